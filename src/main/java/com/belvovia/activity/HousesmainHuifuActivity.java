/*
 * Shows a piece of text passed in the intent and lets the user type a reply of up to 100
 * characters, with a live counter. onCreate reads the "content" and "id" extras and wires a
 * RealtyDAO that reports back to this activity. Tapping the send view calls addComment.
 * OnMessageResponse then reacts to the addComment endpoint by showing a toast and closing the
 * screen.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.lzy.widget.R;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class HousesmainHuifuActivity extends BaseActivity implements BusinessResponse {

    @BindView(com.uuzuche.lib_zxing.R.id.top_view_text)
    TextView topViewText;

    @BindView(R.id.content)
    TextView content;
    @BindView(com.soldatec.newhouse.R.id.edittext)
    EditText edittext;
    @BindView(com.soldatec.newhouse.R.id.cout)
    TextView cout;
    @BindView(com.soldatec.newhouse.R.id.fasong)
    TextView fasong;
    private String contents;
    private int id;
    private RealtyDAO realtyDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soldatec.newhouse.R.layout.housesmainhuifu_activity);
        ButterKnife.bind(this);

        // Registering this activity as the listener is what routes the DAO's responses into
        // OnMessageResponse below.
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }

        topViewText.setText("回复Ta");
        contents = getIntent().getStringExtra("content");
        // A missing "id" extra falls back to 0, and that value is passed to addComment unchanged.
        id = getIntent().getIntExtra("id", 0);
        passemoji(edittext, 100);
        content.setText(contents);
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the whole current text, spaces included; for example 12 typed characters
                // show as "12/100".
                cout.setText(edittext.getText().toString().length() + "/100");
            }
        });
        fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isDoubleClick reports are dropped. The empty check uses trimmed text,
                // so whitespace-only input sends nothing, but the untrimmed text is what gets
                // sent, with an empty string as the second argument.
                if (!isDoubleClick()) {
                    if (!TextUtil.isEmpty(edittext.getText().toString().trim())) {
                        realtyDao.addComment(id, "", edittext.getText().toString());
                    }

                }

            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject Jo, AjaxStatus status)
            throws JSONException {

        // Responses are told apart by URL suffix; the addComment reply shows the toast and
        // finishes, so the user returns to the previous screen.
        if (url.endsWith("/rs/comment/addComment")) {
            Util.showToastView(this, "回复成功");
            finish();
        }

    }
}
