/*
 * Edits either the manager's nickname or login name, chosen by the "type" extra, and returns the
 * new value to the caller. onCreate binds the layout through data binding, registers itself on a
 * ManagerUserDAO and sets the title, label, input limits and hint (the current name) for that
 * type. Save sends the trimmed input through changeName; OnMessageResponse then toasts, returns
 * the entered text under "name" with result code 1234 and finishes.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.ManagerChangenameActivityBinding;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.taxicall.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChangeNamaeActivity extends BaseActivity implements BusinessResponse
{
    ManagerChangenameActivityBinding binding;
    /**
     * 0 edits the nickname; any other value edits the login name, and 1 also shows the tips view.
     */
    int type;
    ManagerUserDAO userDAO;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        type = getIntent().getIntExtra("type", 0);
        userDAO = new ManagerUserDAO(this);
        userDAO.addResponseListener(this);
        binding = DataBindingUtil.setContentView(ManagerChangeNamaeActivity.this, R.layout.manager_changename_activity);
        if (type == 1)
        {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }
        binding.topViewBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        if (type == 0)
        {
            binding.topViewText.setText("更改昵称");
            binding.nicheng.setText("昵称");
            // passemoji gets 10 for the nickname field here and 50 for the login-name field below.
            passemoji(binding.newName, 10);
        } else
        {
            passemoji(binding.newName, 50);
            binding.topViewText.setText("更改登录名");
            binding.nicheng.setText("登录名");
            // Login names accept only ASCII letters, digits and underscore as typed keys.
            binding.newName.setKeyListener(DigitsKeyListener.getInstance("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890_"));
        }
        // The current name from the "name" extra becomes the hint, so the field itself starts
        // empty.
        binding.newName.setHint(getIntent().getStringExtra("name"));
        binding.topViewSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Whitespace-only input counts as empty and is not sent.
                if (TextUtil.isEmpty(binding.newName.getText().toString().trim()))
                {
                    Util.showToastView(ManagerChangeNamaeActivity.this, "字数不能为空");
                } else
                {
                    // type is sent along so the DAO knows whether the nickname or the login name
                    // is being changed.
                    userDAO.changeName(binding.newName.getText().toString().trim(), type);
                }
            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Every reply, from either endpoint, shows the success toast.
        Utils.showToastView(this, "操作成功");
        // Both branches end the same way: the field text, untrimmed, goes back to the caller with
        // result code 1234 and the screen closes.
        if (url.endsWith("/rs/manager/editAdminUsername"))
        {
            Intent intent = new Intent();
            intent.putExtra("name", binding.newName.getText().toString());
            setResult(1234, intent);
            finish();
        } else
        {
            Intent intent = new Intent();
            intent.putExtra("name", binding.newName.getText().toString());
            setResult(1234, intent);
            finish();
        }
    }

}
