/*
 * Runs the manager sign-in screen and remembers user names and passwords between launches.
 * setupLayout reads the private "passwordFile" preferences to offer saved names as suggestions,
 * restore the save-password checkbox and prefill the last name with its decrypted password, and
 * onClick wires the listeners that trigger ManagerUserDAO.login. A login reply then arrives in
 * OnMessageResponse, which stores or drops the encrypted password under the user name, records the
 * last name, writes the user's id as "uid" into "managerInfo" and closes the screen. Every cancel
 * path instead blanks that uid before closing.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.baidu.android.pushservice.PushManager;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.AESUtil;
import com.belvovia.Util;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLoginActivity extends ManagerBaseActivity implements BusinessResponse {
    private TextView title;
    private ImageView back;
    private Button login_exit;
    private AutoCompleteTextView login_name;
    private EditText login_password;
    private CheckBox checkbox_save_password;
    private Button login;
    private ManagerUserDAO userDao;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Saved keys from "passwordFile" offered as name suggestions; filled once in setupLayout and
     * not refreshed afterwards.
     */
    private String[] allkey;
    /**
     * name and psd are captured when the login button is tapped and read again in
     * OnMessageResponse, so the reply is stored against the values sent, not the current field
     * text.
     */
    private String name;
    private String psd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_login);
        setupLayout();
        onClick();
    }

    private void setupLayout() {
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(R.string.manager_login_login);
        back = (ImageView) findViewById(R.id.top_view_back);
        login_name = (AutoCompleteTextView) findViewById(R.id.login_name);
        login_password = (EditText) findViewById(R.id.login_password);
        // In "passwordFile" each user name key holds an encrypted password, next to the control
        // keys "checkbox_save_password" and "last_login_name".
        sp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        checkbox_save_password = (CheckBox) findViewById(R.id.checkbox_save_password);
        checkbox_save_password.setChecked(true);
        // Threshold 1 shows suggestions once the first character is typed.
        login_name.setThreshold(1);
        Set<String> keyset = sp.getAll().keySet();
        // Drops the checkbox flag key so it is not offered as a user name.
        keyset.remove("checkbox_save_password");
        allkey = new String[keyset.size()];
        allkey = keyset.toArray(new String[0]);
        // Defaults to true when the flag was never stored, matching the initial check above.
        if (sp.getBoolean("checkbox_save_password", true)) {
            checkbox_save_password.setChecked(true);
        } else {
            checkbox_save_password.setChecked(false);
        }
        login = (Button) findViewById(R.id.login_login);
        login_exit = (Button) findViewById(R.id.login_exit);

        String lastLoginId = sp.getString("last_login_name", "");
        if (lastLoginId.trim().length() > 0) {
            login_name.setText(lastLoginId);
            // Fills the password saved for the restored name, then moves focus to the password
            // field.
            initPassWordText();
            login_password.setFocusable(true);
            login_password.requestFocus();
        }
    }

    private void onClick() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginCanel();
            }
        });
        login_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginCanel();
            }
        });
        login_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rebuilds the adapter from allkey on every edit; allkey itself stays as read in
                // setupLayout.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(ManagerLoginActivity.this, android.R.layout.simple_dropdown_item_1line, allkey);
                login_name.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the name refills the password from that name's saved entry, or sets
                // it to an empty string when the name has no entry.
                initPassWordText();
            }
        });
        checkbox_save_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // Persisted at once so the next launch restores the same checkbox state.
                sp.edit().putBoolean("checkbox_save_password", isChecked).commit();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                name = login_name.getText().toString();
                psd = login_password.getText().toString();
                // Only an exactly empty field is rejected; it gets focus and a toast and no
                // request is sent.
                if (name.equals("")) {
                    login_name.setFocusable(true);
                    login_name.requestFocus();
                    Util.showToastView(ManagerLoginActivity.this, R.string.manager_user_name_cannot_be_empty);

                } else if (psd.equals("")) {
                    login_password.setFocusable(true);
                    login_password.requestFocus();
                    Util.showToastView(ManagerLoginActivity.this, R.string.manager_password_cannot_be_empty);
                } else {
                    // The DAO is created and registered on first use and then reused for later
                    // taps; onDestroy unregisters it.
                    if (userDao == null) {
                        userDao = new ManagerUserDAO(ManagerLoginActivity.this);
                        userDao.addResponseListener(ManagerLoginActivity.this);
                    }
                    userDao.login(name, psd, 0L);

                }
            }
        });
    }

    /**
     * Looks up the value stored under the current name, decrypts it only when non-blank, and on
     * any exception prints it and leaves the field empty.
     */
    private void initPassWordText() {
        String strDes = "";
        try {
            String strEnc = sp.getString(login_name.getText().toString(), "");
            if (strEnc.trim().length() > 0)
                strDes = AESUtil.decrypt(strEnc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        login_password.setText(strDes);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies to the login URL save state and close the screen; other replies only reach
        // listTags below.
        if (url.endsWith("/rs/manager/login")) {
            // 保存登录信息
            if (checkbox_save_password.isChecked()) {
                String strEnc = "";
                try {
                    strEnc = AESUtil.encrypt(psd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sp.edit().putString(name, strEnc).commit();
            } else {
                sp.edit().remove(name).commit();
            }
            sp.edit().putString("last_login_name", name).commit();

            shared = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
            editor = shared.edit();
            // The uid written here is what ManagerMainActivity copies into ManagerSession when it
            // is created.
            editor.putString("uid", ManagerUserDAO.user.id);
            editor.commit();
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        // Runs for every reply this activity receives, not only the login one.
        PushManager.listTags(this);
    }

    /**
     * Blanks the stored uid so the main screen treats the user as logged out, then closes this
     * screen.
     */
    private void loginCanel() {
        shared = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        editor.putString("uid", "");
        editor.commit();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userDao != null) {
            // Stops the DAO from calling back into this destroyed activity.
            userDao.removeResponseListener(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // A repeat count of 0 limits cancelling to the first back event of a held key; repeats go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            loginCanel();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
