/*
 * Hosts the manager's main screen, restoring the session from "managerInfo" preferences and
 * routing push notification data to the screen it targets. onCreate handles a payload carried by
 * the launching intent, and later intents reach the same router through onNewIntent and
 * handleIntent. pushIntent is that router: a payload without a usable action id, or with an
 * unrecognized action, opens the message detail screen; the "deal", "view" and "filing" actions
 * open their info screens with the id; and no payload opens the message list when a uid is stored
 * or the login screen when it is not. logout blanks uid and sid through the editor opened in
 * onCreate.
 */
package com.telsavan.manager.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerPermissionsChecker;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.activity.PermissionsActivity;
import com.belvovia.model.PushData;

public class ManagerMainActivity extends BaseFragmentActivity {
    protected static final String ACTION_LOGIN = "com.baidu.pushdemo.action.LOGIN";
    public static final String ACTION_MESSAGE = "com.baiud.pushdemo.action.MESSAGE";
    public static final String ACTION_PUSHCLICK = "bccsclient.action.PUSHCLICK";
    public static final String ACTION_RESPONSE = "bccsclient.action.RESPONSE";
    public static final String ACTION_SHOW_MESSAGE = "bccsclient.action.SHOW_MESSAGE";
    public static String API_KEY;
    public static final String CUSTOM_CONTENT = "CustomContent";
    protected static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_MESSAGE = "dingbu";
    private static final int REQUEST_CODE = 0;
    public static final String RESPONSE_CONTENT = "content";
    public static final String RESPONSE_ERRCODE = "errcode";
    public static final String RESPONSE_METHOD = "method";

    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    SharedPreferences shared;
    SharedPreferences.Editor editor;
    private ManagerHomeFragment homeFragment;
    private ManagerPermissionsChecker mPermissionsChecker;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_main);

        // pushIntent is only given a non-null payload here, so its branch that reads shared is not
        // reached before shared is assigned below.
        if (getIntent().getSerializableExtra(CUSTOM_CONTENT) != null){
            pushIntent((PushData) getIntent().getSerializableExtra(CUSTOM_CONTENT));
        }

        shared = getBaseContext().getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        String uid = shared.getString("uid", "");
        // uid is an empty string when no login was stored or after a cancel or logout blanked it.
        ManagerSession.getInstance().uid = uid;
        String serverUrl = shared.getString("serverUrl", "");
        // A non-blank stored server URL replaces both the production and development constants, so
        // either setting talks to the same server.
        if (null != serverUrl && !serverUrl.trim().equals("")) {
            ManagerAppConst.SERVER_PRODUCTION = serverUrl;
            ManagerAppConst.SERVER_DEVELOPMENT = serverUrl;
        }

        mPermissionsChecker = new ManagerPermissionsChecker(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handleIntent reads the payload through getIntent(), so the new intent has to be set
        // first or the previous intent's extras would be routed.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        // The response, login and message actions are accepted but do nothing; only the push-click
        // action is routed.
        if (ACTION_RESPONSE.equals(action)) {
        } else if (ACTION_LOGIN.equals(action)) {
        } else if (ACTION_MESSAGE.equals(action)) {
        } else if (ACTION_PUSHCLICK.equals(action)) {

            PushData pushData = (PushData) getIntent().getSerializableExtra(CUSTOM_CONTENT);
            pushIntent(pushData);
        }
    }

    public void pushIntent(PushData pushData) {
        if (pushData != null){
            Intent intentPush = new Intent();
            // An action id that is null, empty or the literal text "null" counts as absent, and
            // the payload is shown as a plain message.
            if (null == pushData.getActionId() || "".equals(pushData.getActionId()) || "null".equals(pushData.getActionId())){
                intentPush.setClass(ManagerMainActivity.this, ManagerMyMessageDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", pushData.getTitle());
                bundle.putString("time", pushData.getCreateDate());
                bundle.putString("content", pushData.getContent());
                intentPush.putExtra("msgBundle", bundle);
                startActivity(intentPush);
            } else {
                // Each known action passes the action id under its own extra key and starts the
                // screen for a result, with request code 6 for "deal" and "view" and 5 for
                // "filing".
                if (pushData.getAction().equals("deal")) {
                    intentPush.setClass(ManagerMainActivity.this, ManagerChengJiaoInfoActivity.class);
                    intentPush.putExtra("chengjiao_id", pushData.getActionId());
                    startActivityForResult(intentPush, 6);
                } else if (pushData.getAction().equals("view")) {
                    intentPush.setClass(ManagerMainActivity.this, ManagerDaiKanInfoActivity.class);
                    intentPush.putExtra("daikan_id", pushData.getActionId());
                    startActivityForResult(intentPush, 6);
                } else if (pushData.getAction().equals("filing")) {
                    intentPush.setClass(ManagerMainActivity.this, ManagerBaoBeiInfoActivity.class);
                    intentPush.putExtra("baobei_id", pushData.getActionId());
                    startActivityForResult(intentPush, 5);
                } else {
                    // Any other action falls back to the same message detail bundle used when
                    // there is no action id.
                    intentPush.setClass(ManagerMainActivity.this, ManagerMyMessageDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", pushData.getTitle());
                    bundle.putString("time", pushData.getCreateDate());
                    bundle.putString("content", pushData.getContent());
                    intentPush.putExtra("msgBundle", bundle);
                    startActivity(intentPush);
                }
            }
        } else {
            //启动消息列表
            String uid =shared.getString("uid", "");
            if (null != uid && !uid.trim().equals("")) {
                //判断用户是否登录
                Intent intentMsg = new Intent(this, ManagerMyMessageActivity.class);
                // NEW_TASK flag set on the message list intent before starting it.
                intentMsg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentMsg);
            } else {
                //跳转至登录页
                Intent intent = new Intent(ManagerMainActivity.this, ManagerLoginActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * editor is null only before onCreate has run, in which case nothing is cleared; commit writes
     * the blank uid and sid synchronously.
     */
    public void logout() {
        if (editor != null) {
            editor.putString("uid", "");
            editor.putString("sid", "");
            editor.commit();
        }
    }

}
