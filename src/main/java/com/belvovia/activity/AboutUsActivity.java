/*
 * Runs the about screen, which shows the app version, links to web pages, cache clearing, a
 * support phone number and a hidden panel for switching servers. onCreate looks up every view,
 * attaches the listeners, and creates two DAOs with this activity as their response listener;
 * their network results come back through OnMessageResponse, which picks an action from the url.
 * Switching servers rewrites the static server fields of BelvoviaAppConst and the "serverUrl" key
 * in the "userInfo" preferences. Because the privacy and function links read SERVER_PRODUCTION
 * when they are clicked, they follow the current choice. On Android 8.0 and later an update
 * install may first send the user to the unknown-sources settings screen, and isStart or request
 * code 10012 resumes the install afterwards.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.SalesDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.utils.CacheDataManager;
import com.veltetia.Util.MyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends BaseActivity implements BusinessResponse {

    /**
     * Created once in onCreate and registered with this activity; OnMessageResponse reads its tel
     * field when the customer service phone response arrives.
     */
    private SalesDAO dao;
    private TextView id_tip;
    private ImageView back;
    private TextView title;
    private LinearLayout about_us;
    private LinearLayout privacyPolicy;
    private LinearLayout aboutFunction;
    private LinearLayout instructions;
    private LinearLayout about_version_check;
    private TextView callPhone;
    private TextView versions;
    private LinearLayout clean;
    private TextView text,model,onlin,test,onlin1;
    private ImageView img;
    private Resources resource;
    private TextView UpdateReminder;
    private int VersionCode;
    private LinearLayout show;
    private SharedPreferences shared;
    private VersionInfoDAO dao1;
    /**
     * Set to true only when the install-permission settings screen is opened; onResume uses it to
     * retry the install after the user comes back, then clears it.
     */
    private boolean isStart;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        resource = getBaseContext().getResources();

        back = (ImageView)findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The null check keeps an existing SalesDAO, so the listener is only registered on a newly
        // created instance.
        if ( null == dao ) {
            dao = new SalesDAO( this );
            dao.addResponseListener( this );
        }

        // dao1 serves both the version query made when the screen opens and the manual check
        // button; its responses reach OnMessageResponse because this activity is registered before
        // the query starts.
        dao1 = new VersionInfoDAO(this);
        dao1.addResponseListener(this);
        dao1.getVersionInfo1(false);

        model = (TextView) findViewById(R.id.model);
        onlin = (TextView) findViewById(R.id.onlin);
        onlin1= (TextView) findViewById(R.id.onlin1);
        test= (TextView) findViewById(R.id.test);

        UpdateReminder= (TextView) findViewById(R.id.Updatereminder);

        VersionCode= MyUtils.getVersionCode(AboutUsActivity.this);

        // The same preferences object is used by all three server buttons, and each writes
        // "serverUrl" with commit(), which saves synchronously before the handler goes on.
        shared= getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Chooses which server button starts highlighted from the current BelvoviaAppConst values:
        // the label in model is set and the matching button gets white text on shape_lanse. Any
        // value that matches no branch falls through to the last branch, which highlights the test
        // button.
        if(BelvoviaAppConst.SERVER_PRODUCTION == "http://203.0.113.10:8989" |
                BelvoviaAppConst.SERVER_DEVELOPMENT == "http://203.0.113.10:8989"){
            model.setText("(测试)");
            test.setTextColor(Color.parseColor("#FFFFFF"));
            test.setBackgroundResource(R.drawable.shape_lanse);
        }else if(BelvoviaAppConst.SERVER_PRODUCTION == "https://app-server.example" |
                BelvoviaAppConst.SERVER_DEVELOPMENT == "https://app-server.example"){
            model.setText("(现网)");
            onlin.setTextColor(Color.parseColor("#FFFFFF"));
            onlin.setBackgroundResource(R.drawable.shape_lanse);
        }else if(BelvoviaAppConst.SERVER_PRODUCTION == "http://203.0.113.10:8989" |
                BelvoviaAppConst.SERVER_DEVELOPMENT == "http://203.0.113.10:8989"){
            model.setText("(现网1)");
            onlin1.setTextColor(Color.parseColor("#FFFFFF"));
            onlin1.setBackgroundResource(R.drawable.shape_lanse);
        }else {
            model.setText("(测试)");
            test.setTextColor(Color.parseColor("#FFFFFF"));
            test.setBackgroundResource(R.drawable.shape_lanse);
        }
        img= (ImageView) findViewById(R.id.img);
        show= (LinearLayout) findViewById(R.id.show);
        // The server panel starts hidden and only appears after a long press on img, so ordinary
        // users do not see it.
        show.setVisibility(View.GONE);
        img.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View arg0) {
                show.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so the click listener below does not
                // also fire for the same gesture.
                return true;
            }

        });
        img.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
            }
        });


        // Points both static server fields and the saved "serverUrl" at the same value, then
        // repaints all three buttons. Each of the three handlers greys the other two (#999999 on
        // shape_huise), which keeps exactly one button highlighted; a new button would need the
        // same reset in every handler.
        onlin.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                BelvoviaAppConst.SERVER_PRODUCTION = "https://app-server.example";
                BelvoviaAppConst.SERVER_DEVELOPMENT = "https://app-server.example";
                shared.edit().putString("serverUrl", "https://app-server.example").commit();
                model.setText("(现网)");
                onlin.setTextColor(Color.parseColor("#FFFFFF"));
                onlin.setBackgroundResource(R.drawable.shape_lanse);
                test.setTextColor(Color.parseColor("#999999"));
                test.setBackgroundResource(R.drawable.shape_huise);

                onlin1.setTextColor(Color.parseColor("#999999"));
                onlin1.setBackgroundResource(R.drawable.shape_huise);

            }
        });
        // Same pattern as the handler above, with onlin1 highlighted and the other two greyed.
        onlin1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                BelvoviaAppConst.SERVER_PRODUCTION = "http://203.0.113.10:8989";
                BelvoviaAppConst.SERVER_DEVELOPMENT = "http://203.0.113.10:8989";
                shared.edit().putString("serverUrl","http://203.0.113.10:8989").commit();
                model.setText("(现网1)");
                onlin1.setTextColor(Color.parseColor("#ffffff"));
                onlin1.setBackgroundResource(R.drawable.shape_lanse);
                onlin.setTextColor(Color.parseColor("#999999"));
                onlin.setBackgroundResource(R.drawable.shape_huise);
                test.setTextColor(Color.parseColor("#999999"));
                test.setBackgroundResource(R.drawable.shape_huise);
            }
        });
        // Same pattern again, with test highlighted and the other two greyed.
        test.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                BelvoviaAppConst.SERVER_PRODUCTION = "http://203.0.113.10:8989";
                BelvoviaAppConst.SERVER_DEVELOPMENT = "http://203.0.113.10:8989";
                shared.edit().putString("serverUrl", "http://203.0.113.10:8989").commit();
                model.setText("(测试)");
                test.setTextColor(Color.parseColor("#ffffff"));
                test.setBackgroundResource(R.drawable.shape_lanse);
                onlin.setTextColor(Color.parseColor("#999999"));
                onlin.setBackgroundResource(R.drawable.shape_huise);
                onlin1.setTextColor(Color.parseColor("#999999"));
                onlin1.setBackgroundResource(R.drawable.shape_huise);
            }
        });
        title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.about_us);
        title.setTextColor(Color.parseColor("#1C262E"));

        versions=(TextView)findViewById(io.rong.imkit.R.id.version);
        // Prefixes the version name with "v"; for example, a version name of 2.1.0 is shown as
        // "v2.1.0".
        versions.setText("v"+ Util.getVersionName(this));

        clean= (LinearLayout)findViewById(R.id.clean);
        text= (TextView)findViewById(io.rong.imlib.R.id.text);
        // Asks for confirmation and shows the current cache size from CacheDataManager in the
        // prompt. If building the dialog throws, the error is printed and no dialog appears.
        clean.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                try {
                    final MyDialog  dialog = new MyDialog(AboutUsActivity.this,"提示", "是否清空缓存"+CacheDataManager.getTotalCacheSize(AboutUsActivity.this));

                    Drawable drawable = resource.getDrawable(android.R.drawable.ic_dialog_alert);
                    dialog.setIcon(drawable);

                    dialog.positive.setOnClickListener(new OnClickListener () {

                        @Override
                        public void onClick(View view) {
                            // Clearing runs on a new thread, so the file deletion and the
                            // three-second wait in clearCache never block the UI thread; the
                            // dialog is dismissed straight away without waiting for the result.
                            new Thread(new clearCache()).start();
                            dialog.dismiss();
                        }
                    });
                    dialog.negative.setOnClickListener(new OnClickListener () {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

        });


        about_us=(LinearLayout)findViewById(R.id.about_us);
        about_us.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // This page uses a fixed host, unlike the privacy and function pages, which are
                // built from SERVER_PRODUCTION and so change with the server switch.
                String webUrl =  "https://app-server.example/docs/introduce/index.html";
                Intent it2 = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                it2.putExtra("weburl", webUrl);
                it2.putExtra("webtitle","安居宝介绍");
                it2.putExtra("title","安居宝介绍");
                it2.putExtra("description","欢迎您了解安居宝");
                it2.putExtra("photo_url", "https://app-server.example/upload/image/pkb.png");
                it2.putExtra("isExtUrl",1);
                startActivity(it2);
                AboutUsActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }

        });

        privacyPolicy=(LinearLayout)findViewById(R.id.privacypolicy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String webUrl=BelvoviaAppConst.SERVER_PRODUCTION+"/docs/privacypolicy.html";
                Intent it2 = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                it2.putExtra("weburl", webUrl);
                it2.putExtra("webtitle", "隐私政策和用户协议");
                it2.putExtra("title","隐私政策和用户协议");
                it2.putExtra("description","欢迎您了解隐私政策和用户协议");
                it2.putExtra("photo_url", "https://app-server.example/upload/image/pkb.png");
                it2.putExtra("isExtUrl",1);
                startActivity(it2);
                AboutUsActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
        
        aboutFunction = (LinearLayout)findViewById(R.id.about_function);
        aboutFunction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Also read at click time, so a server switch made earlier on this screen takes
                // effect without reopening it.
                String webUrl=BelvoviaAppConst.SERVER_PRODUCTION+"/html/pkb/introduction.html";
                Intent it2 = new Intent(AboutUsActivity.this, SharedWebViewActivity.class);
                it2.putExtra("weburl", webUrl);
                it2.putExtra("webtitle", "安居宝功能介绍");
                it2.putExtra("title", "安居宝功能介绍");
                it2.putExtra("description", "欢迎您了解安居宝功能");
                it2.putExtra("isExtUrl",1);
                it2.putExtra("photo_url", "https://app-server.example/upload/image/pkb.png");
                startActivity(it2);
                AboutUsActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });

        instructions=(LinearLayout)findViewById(R.id.instructions);
        instructions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it=new Intent(AboutUsActivity.this, UserMakeActivity.class);
                startActivity(it);
            }
        });

        //判断APP版本
        id_tip=(TextView)findViewById(R.id.id_tip);
        try {
            // Looks up the version name by an explicit package name; if no package has that name,
            // the exception is printed and id_tip keeps the text from the layout.
            String versionname = getPackageManager().getPackageInfo("com.soldatec.newhouse", 0).versionName;
            id_tip.setText(versionname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        about_version_check= (LinearLayout)findViewById(R.id.about_version_check);
        about_version_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the automatic query in onCreate, which passes false, the button passes
                // true to getVersionInfo; the response reaches OnMessageResponse just like the
                // automatic one.
                dao1.getVersionInfo(true);
            }
        });

        callPhone = (TextView)findViewById(R.id.about_call_phone);

        callPhone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        callPhone.setOnClickListener(new View.OnClickListener(){
            // Read once when the listener is built, which happens before any response updates
            // callPhone, so later text changes do not change the number that is dialed.
            String phone = callPhone.getText().toString().trim();
            @Override
            public void onClick(View v) {

                // ACTION_CALL needs the CALL_PHONE permission; without it, startActivity throws a
                // SecurityException, which is caught here and reported with a toast instead of a
                // crash.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                try {
                    startActivity(intent);
                } catch (Exception ex){
                    Toast.makeText(AboutUsActivity.this,"没有打电话权限",Toast.LENGTH_SHORT).show();
                }

            }

        });
    }


    /**
     * Clears every cache through CacheDataManager and waits three seconds, then posts message 0
     * only if the new size string starts with "0". If some cache remains, or anything throws, no
     * message is posted and the user sees nothing.
     */
    class clearCache implements Runnable{

        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(AboutUsActivity.this);
                Thread.sleep(3000);
                if(CacheDataManager.getTotalCacheSize(AboutUsActivity.this).startsWith("0")){
                    // The toast cannot be shown from this worker thread, so the result is handed
                    // to the handler, which runs on the main thread.
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Created together with the activity on the main thread, so it is bound to the main looper and
     * handleMessage can safely show a Toast. Only message 0 is acted on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){

                case 0:
                    Toast.makeText(AboutUsActivity.this, "清理完成", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };

    /**
     * Sorts responses by url using separate if statements rather than else-if, so every check runs
     * for each response and more than one branch could act on the same url.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.equals("wwwwww")) {
            // canRequestPackageInstalls exists only from API 26, so older versions skip the check
            // and install directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                boolean haveInstallPermission = AboutUsActivity.this.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    // isStart is set before the settings screen opens, so onResume knows to check
                    // the permission again when the user returns.
                    isStart = true;

                    Uri packageURI = Uri.parse("package:" + AboutUsActivity.this.getPackageName());
                    //注意这个是8.0新API

                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AboutUsActivity.this.startActivityForResult(intent, 10012);

                } else {
                    dao1.installApk();
                }
            } else {
                dao1.installApk();
            }
        }

        if("".equals(url)){
            Util.showToastView(this,"当前已经是最新版本");
        }
        if(url.endsWith("/rs/area/getAreaCustomerServiceTel.jhtml")){
            // dao.tel is read here because this branch runs only after the customer service phone
            // request has completed.
            callPhone.setText(dao.tel);
        }
        // These two urls control the update reminder badge: one hides it and the other shows it.
        if (url.equals("xxxxxx")){
            UpdateReminder.setVisibility(View.GONE);
        }
        if (url.equals("xxx")){
            UpdateReminder.setVisibility(View.VISIBLE);

        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onDestroy () {
        super.onDestroy();
        // Swaps the content view for view_null after the superclass has finished its own teardown.
        setContentView(com.soldatec.newhouse.R.layout.view_null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installs only when the settings screen returns RESULT_OK for request 10012; any other
        // result leaves onResume and isStart to handle the retry.
        if (requestCode == 10012 && Activity.RESULT_OK == resultCode){
            if (10012 == requestCode){
                dao1.installApk();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isStart is only ever set on Android 8.0 or later, so the API 26 call below is never
        // reached on older versions. If permission is still missing, the flag stays true and the
        // check repeats on the next resume.
        if (isStart){
            boolean haveInstallPermission = AboutUsActivity.this.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission){
                dao1.installApk();
                isStart = false;
            }
        }
    }
}
