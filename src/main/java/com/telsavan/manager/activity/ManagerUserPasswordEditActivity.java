/*
 * Lets a manager change the login password. The top-right button runs checkPassword, which checks
 * the three fields in a fixed order and either shows one error toast or sends the old and new
 * passwords through ManagerUserDAO. When the reply for the edit URL arrives, it shows a success
 * toast, opens LoginActivity with "isupdatepwd", sets Util.ismyIndex, logs out through the DAO,
 * and closes. onDestroy unregisters the listener if the DAO was ever created.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUserPasswordEditActivity extends ManagerBaseActivity implements BusinessResponse {
    private ImageView back;
    private TextView title;
    private LinearLayout top_right_button;
    private TextView top_right_text;

    private EditText old_password;
    private EditText new_password;
    private EditText new_password_again;

    private ManagerUserDAO userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_user_password_edit);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.manager_password_edit_title);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);

        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText(R.string.manager_password_submit);

        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from the check is printed rather than passed on, so a tap never
                // ends the activity.
                try {
                    checkPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        new_password_again = (EditText) findViewById(R.id.new_password_again);
    }

    private void checkPassword() {
        try {
            String old_password_temp = old_password.getText().toString().trim();
            String new_password_temp = new_password.getText().toString().trim();
            String new_password_again_temp = new_password_again.getText().toString().trim();
            // Only the first failing check shows a toast, in this order: empty, same as old,
            // shorter than 6, confirmation mismatch. The values are trimmed, so spaces alone count
            // as empty. For example, old "abc123" with new and confirm "abc12" passes the first
            // two checks and stops at the length check. An empty confirmation field is caught by
            // the mismatch check, because the new password is already non-empty there.
            if (old_password_temp.length() < 1 || new_password_temp.length() < 1) {
                ManagerUtil.showToastView(ManagerUserPasswordEditActivity.this, R.string.manager_password_can_not_empty);
            } else if (old_password_temp.equals(new_password_temp)) {
                ManagerUtil.showToastView(ManagerUserPasswordEditActivity.this, R.string.manager_password_can_not_same);
            } else if (new_password_temp.length() < 6) {
                ManagerUtil.showToastView(ManagerUserPasswordEditActivity.this, R.string.manager_new_password_length);
            } else if (!new_password_temp.equals(new_password_again_temp)) {
                ManagerUtil.showToastView(ManagerUserPasswordEditActivity.this, R.string.manager_new_password_not_same);
            } else {
                // The DAO is created on the first valid submit only, so its listener is added
                // once.
                if (userDao == null) {
                    userDao = new ManagerUserDAO(ManagerUserPasswordEditActivity.this);
                    userDao.addResponseListener(this);
                }
                // The trimmed values are sent, not the raw field text.
                userDao.editPassword(old_password_temp, new_password_temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies for the edit URL trigger the success path.
        if (url.endsWith("/rs/manager/pwd/edit")){
            ManagerUtil.showToastView(ManagerUserPasswordEditActivity.this, R.string.manager_password_edit_success);
            Intent intent = new Intent(ManagerUserPasswordEditActivity.this, LoginActivity.class);
            Util.ismyIndex = true;
            intent.putExtra("isupdatepwd", true);
            // The same intent is returned as the result under code 1001011, just before this
            // activity finishes.
            setResult(1001011, intent);
            startActivity(intent);
            if (userDao != null) {
                // Logout runs after LoginActivity has been started, and before this screen
                // finishes.
                userDao.logout();
            }
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed only when the DAO exists, because it is created lazily on the
        // first valid submit.
        if (userDao != null) {
            userDao.removeResponseListener(this);
        }
    }
}
