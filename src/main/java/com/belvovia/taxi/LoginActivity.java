/*
 * Binds a phone number to the passenger. The submit button checks that a number is present and
 * well formed, then shows a wait dialog and runs RegisterTask on a background thread.
 * handleMessage, the callback of this activity's handler, closes the dialog. On success it opens
 * the taxi home page; on failure, or when the number is already used, it shows a toast.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.task.RegisterTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

/*
绑定手机号页
 */
public class LoginActivity extends Activity  implements Constant,Handler.Callback {
    /**
     * Created in onCreate with this activity as its callback; getHandler exposes it.
     */
    private Handler handler;
    private Button backBtn;
    private LinearLayout backLayout;
    private BroadcastReceiver receiver;
    private String orderId;
    private EditText phoneNumEdit,nicknameEdit;
    private String reason="我已和的哥协商，取消订单";
    private TextView tvTitle;
    private BelvoviaApp myApp;
    private Button submitBtn;

    public Handler getHandler() {
        return handler;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taxi_login);
        myApp = (BelvoviaApp) getApplication();
        // The handler exists before setListeners wires the submit button, so any task started from
        // that button finds it set.
        handler = new Handler(this);
        findViews();

        setListeners();
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    /**单击空白区域隐藏输入状态*/
    InputMethodManager manager;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger-down on the activity hides the keyboard of the focused view before the default
        // handling runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void findViews() {

        // The title id comes from a library's resource class, and the layout must contain a view
        // with that id for the setText below.
        tvTitle= (TextView) findViewById(io.rong.imkit.R.id.title);
        backLayout= (LinearLayout) findViewById(R.id.leftLayout);
        phoneNumEdit= (EditText) findViewById(R.id.phoneNumEdit);
        backBtn= (Button) findViewById(R.id.leftBtn);
        tvTitle.setText("绑定手机号");
        submitBtn= (Button) findViewById(R.id.submitBtn);

    }

    private void setListeners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three outcomes: an empty field gives one toast, a number rejected by
                // CommMethod.isValidatePhoneNum gives another, and only a valid number starts
                // registration.
                if(TextUtils.isEmpty(phoneNumEdit.getText())){
                    myApp.displayToast("请输入您的手机号");
                }else
                {
                    String phoneNum = phoneNumEdit.getText().toString();
                    if (!CommMethod.isValidatePhoneNum(phoneNum)) myApp.displayToast("请输入正确格式的手机号");
                    else{
                        // The dialog is shown before the thread starts, and the next message to
                        // handleMessage closes it.
                        showProgressDialog();
                        // A still-running earlier registration thread is interrupted before the
                        // field is replaced. interrupt only sets that thread's flag, so whether it
                        // stops depends on RegisterTask.
                        if (thread != null
                                && thread.isAlive())
                            thread.interrupt();
                        // RegisterTask receives this activity, the entered number, null as its
                        // third argument, and the app's registration ID.
                        thread = new Thread(new RegisterTask(LoginActivity.this, phoneNum, null, myApp.getRegistrationID()));
                        thread.start();
                    }
                }
            }
        });
    }

    ProgressDialog dialog = null;

    /**
     * Cancelling only dismisses the dialog; the registration thread keeps running.
     */
    protected void showProgressDialog() {
        dialog = ProgressDialog.show(this, null, "正在处理，请稍后…");
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    /*
    注册
     */
    Thread thread;
    /**
     * The null check and reset make repeated calls harmless no-ops.
     */
    protected void closeProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1366 with RESULT_OK shows a toast; every other result is ignored.
        if(requestCode==1366&&resultCode == RESULT_OK)
        {
            myApp.displayToast("请选择原因。");
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Every message closes the dialog first. Returning false lets the Handler's own
        // handleMessage run as well.
        closeProgressDialog();
        int what=msg.what;
        switch (what) {
            // There is no break, so 20006 falls through and shows the same failure toast as SUBMIT.ERROR.
            case 20006:
                closeProgressDialog();
            case SUBMIT.ERROR:

                myApp.displayToast("请求失败。");
                break;
            // SUBMIT.OK is treated as successful registration: this page closes and the taxi home page
            // opens.
            case SUBMIT.OK:
                //注册成功
                finish();
					/* --启动主页面 --*/
                Intent intent=new Intent(LoginActivity.this,TaxiHome.class);
                startActivity(intent);
                break;

            // HAD_DATA means the number is already taken, and the page stays open so another
            // number can be entered.
            case SUBMIT.HAD_DATA:
                myApp.displayToast("该手机号已存在，请输入其他");
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("TAXI_PASSENGER", "onResume");
        super.onResume();
    }
}
