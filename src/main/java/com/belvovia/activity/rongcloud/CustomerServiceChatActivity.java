/*
 * Shows the customer-service chat screen with a top bar. Back closes the screen, and the
 * right-hand button opens the help web page. The title comes from the "title" query parameter of
 * the launching intent's data URI, with a fixed default when that parameter is absent.
 */
package com.belvovia.activity.rongcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.activity.HelpWebViewActivity;

public class CustomerServiceChatActivity extends BaseActivity {
    private ImageView back;
    private TextView toptext;
    private LinearLayout topbt;
    private TextView topright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        back = (ImageView) findViewById(R.id.top_view_back);
        toptext = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        topright = (TextView) findViewById(R.id.top_right_text);
        topright.setText("常见问题");
        topbt = (LinearLayout) findViewById(R.id.top_right_button);
        topbt.setVisibility(View.VISIBLE);
        topbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerServiceChatActivity.this, HelpWebViewActivity.class);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceChatActivity.this.finish();
            }
        });
        Intent intent = getIntent();
        // The launching intent must carry a data URI, because getData() returns null otherwise and
        // this query call would throw.
        String title = intent.getData().getQueryParameter("title");
        if (title != null) {
            toptext.setText(title);
        } else {
            toptext.setText("益家人工客服");
        }
    }
}
