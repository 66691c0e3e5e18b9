/*
 * Feedback screen: the user types an opinion into a text field, a counter shows its length out of
 * 100, and the submit control sends the trimmed text through CustomerDAO, whose reply callback
 * clears the field. The top-right button opens MyHelpListActivity and the back arrow closes the
 * screen.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ComitHelpActivity extends BaseActivity  implements BusinessResponse {
    private CustomerDAO dao;
    private ImageView back;
    private TextView title;
    private TextView commit;
    private TextView commithelp;
    private LinearLayout top_right_btn;
    private TextView top_right_txt;
    private TextView max;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout);
        // The DAO is created once and this activity registers as its listener, so replies to
        // commithelp arrive in OnMessageResponse.
        if(dao == null){
            dao = new CustomerDAO(this);
            dao.addResponseListener(this);
        }
        back=(ImageView) findViewById(  R.id.top_view_back  );
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        commit=(TextView) findViewById(R.id.commit);
        commithelp=(TextView) findViewById(R.id.commithelp);
        top_right_btn=  (LinearLayout) findViewById(R.id.top_right_button);
        // Opens MyHelpListActivity on top of this screen without finishing it, so back returns
        // here.
        top_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComitHelpActivity.this, MyHelpListActivity.class);
                startActivity(intent);
            }
        });
        top_right_btn.setVisibility(View.VISIBLE);
        top_right_txt=  (TextView) findViewById(R.id.top_right_text);
        top_right_txt.setText("我的反馈");
        max=(TextView) findViewById(R.id.max);
        title.setText("意见反馈");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses the untrimmed text, so "abc " shows 4/100 even though only "abc"
                // is sent.
                max.setText(commit.getText().length()+"/100");
            }
        });
        commithelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Whitespace-only input is rejected with a toast and no request is made;
                 // otherwise the trimmed text is sent.
                 if("".equals(commit.getText().toString().trim())){
                     Util.showToastView(ComitHelpActivity.this,"意见不能为空");
                 }else{
                     dao.commithelp(commit.getText().toString().trim());
                 }

            }
        });
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
            // Runs for every DAO reply without checking the url or status, and empties the input,
            // which also drives the watcher back to 0/100.
            commit.setText("");
    }
}
