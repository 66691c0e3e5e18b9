/*
 * Shows one message's title, date and body, passed in through Intent extras, and offers three
 * actions: open HousesmainActivity for the linked realty, go back, or delete the message. Deleting
 * removes the entry at the passed position from MessageDAO's messageListp and calls
 * writeCacheData2. It then sets result code 110 for the caller and finishes.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.MessageDAO;

public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener{
    private String titleName;
    private String date;
    private String message;
    private String type;
    /**
     * Obtained from MessageDAO.getInstance(); deletion edits its messageListp directly.
     */
    private MessageDAO messageDao = MessageDAO.getInstance();
    /**
     * Index of this message in messageListp; it is -1 when the caller passed no position extra,
     * and then nothing is removed.
     */
    private int position;
    private TextView title, msgTitle, time, details, go;
    private String realty_id;
    private String realty_url;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_my_message_detail_activity);
        Intent intent = getIntent();
         realty_id = intent.getStringExtra("realty_id");
         realty_url = intent.getStringExtra("realty_url");
        titleName = intent.getStringExtra("title");
        date = intent.getStringExtra("date");
        // The body text comes from the dingbu extra.
        message = intent.getStringExtra("dingbu");

        type = intent.getStringExtra("type");
        position = intent.getIntExtra("position", -1);
        findViewById(R.id.btnRight).setOnClickListener(this);
        title = (TextView) findViewById(io.rong.imkit.R.id.title);
        title.setText("资讯详情");
        msgTitle = (TextView) findViewById(R.id.msgTitle);
        msgTitle.setText(titleName);
        time = (TextView) findViewById(R.id.stime);
        time.setText(date);
        details = (TextView) findViewById(R.id.bb);
        details.setText(message);

        go = (TextView) findViewById(R.id.go);
        go.setVisibility(View.VISIBLE);
        go.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go:
                Intent intent;
                // Both branches open HousesmainActivity; type must be non-null here, or equals
                // throws.
                if(type.equals("国内")){
                    intent = new Intent(InformationDetailsActivity.this, HousesmainActivity.class);
                }else{
                    intent = new Intent(InformationDetailsActivity.this, HousesmainActivity.class);
                }
                // realty_id and realty_url are passed on unchanged from this activity's own
                // extras.
                intent.putExtra("realty_id", realty_id);
                intent.putExtra("realty_url", realty_url);
                startActivity(intent);
                break;
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnRight:
                final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.info), getResources().getString(R.string.message_delete_sure));
                dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Removal needs a position of 0 or more; later entries shift down by one,
                        // so removing 2 from [a, b, c, d] leaves [a, b, d].
                        if (messageDao != null && position >= 0) {
                            messageDao.messageListp.remove(position);
                            // writeCacheData2 is called after the in-memory removal, so it runs on
                            // the shortened list.
                            messageDao.writeCacheData2();
                            Util.showToastView(InformationDetailsActivity.this, R.string.message_delete_success);
                        }
                        // Result 110 is set on every confirmed delete, even when nothing was
                        // removed because position was -1.
                        setResult(110);
                        finish();
                    }
                });
                // Cancelling only closes the dialog; the message and the screen stay.
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
}
