/*
 * Lets the user write a reply of up to 300 characters to one content item, shows that item's text
 * above the editor, and posts the reply through RealtyDAO. The activity registers itself as the
 * DAO's response listener, so a successful addComment answer arrives in OnMessageResponse. That
 * method then hands result code 100 and a "data" extra back to the caller and closes the screen.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.CommentcallbackActivityBinding;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCallbackActivity extends BaseActivity implements BusinessResponse {
    private CommentcallbackActivityBinding binding;
    private RealtyDAO realtyDAO;
    private ContentR contentR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.commentcallback_activity);
        // The intent must carry a ContentR under "data". Its content, id and type are all read
        // below, so a missing extra fails at the first setText.
        contentR = (ContentR) getIntent().getSerializableExtra("data");
        realtyDAO = new RealtyDAO(this);
        realtyDAO.addResponseListener(this);
        passemoji(binding.comment, 300);
        binding.q.setText(contentR.content);

        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.topViewText.setText("回复Ta");
        binding.comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt after every edit from the field's full length against the fixed limit,
                // so 12 typed characters show as "12/300".
                binding.count.setText(binding.comment.getText().toString().length() + "/" + "300");
            }
        });

        binding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected here. Text made only of spaces is sent
                // as typed.
                if (binding.comment.getText().toString().length() == 0) {
                    Util.showToastView(CommentCallbackActivity.this, "请先添加内容");
                } else
                    realtyDAO.addComment(contentR.id, contentR.type, binding.comment.getText().toString());
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses for other endpoints are ignored. Result code 100 is the value
        // CommentDetailListActivity checks in onActivityResult to reload replies and raise its
        // answer count.
        if (url.endsWith("/rs/comment/addComment")) {
            Util.showToastView(this, "回复成功!");
            Intent intent = new Intent();
            intent.putExtra("data", "回复成功");
            setResult(100, intent);
            finish();
        }
    }

}
