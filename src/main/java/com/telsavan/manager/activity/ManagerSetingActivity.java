/*
 * Manager settings screen: it binds its views through data binding, opens the profile, company,
 * about and account screens, and wires version checking, cache clearing and logout. onCreate
 * registers the activity as listener on three DAOs, starts a version check and, last, asks
 * ManagerUserDAO for the manager's info. OnMessageResponse then fills name, phone, company, avatar
 * and certification badge from the static ManagerUserDAO.user. Cache clearing runs in clearCache
 * on a worker thread, and its result comes back to the UI through handler. A name edited in the
 * profile screen returns through onActivityResult.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.ManagerSettingActivityBinding;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.AboutUsActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.utils.CacheDataManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSetingActivity extends BaseActivity implements BusinessResponse {
    private Resources resource;
    private ManagerUserDAO userDAO;
    /**
     * Assigned in onCreate; OnMessageResponse checks it for null before touching views.
     */
    ManagerSettingActivityBinding binding;
    private VersionInfoDAO versionInfoDAO;
    /**
     * The field has the same name as its type; in onCreate, new UserDAO(this) still names the
     * class, while UserDAO.getlogintype and addResponseListener call on the field.
     */
    private UserDAO UserDAO;
    /**
     * Progress dialog shown while the cache is cleared and dismissed by handler.
     */
    MyProgressDialog mPro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(R.color.white);
        resource = getBaseContext().getResources();
        mPro = new MyProgressDialog(this, getResources().getString(R.string.hold_on));
        binding = DataBindingUtil.setContentView(this, R.layout.manager_setting_activity);

        binding.topViewText.setText("设置");
        binding.gerenxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerSetingActivity.this, ManagerPersonInfoActivity.class);
                intent.putExtra("name", binding.name.getText().toString());
                // Request code 100; the reply is recognised in onActivityResult by result code
                // 1234, not by this request code.
                startActivityForResult(intent, 100);
            }
        });
        binding.companyinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerSetingActivity.this, CompanyInfoActivity.class);
                startActivity(intent);
            }
        });
        binding.adoutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerSetingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        binding.Updatereminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Version check started by a tap; the start-up check in onCreate uses
                // getVersionInfo1 instead.
                versionInfoDAO.getVersionInfo(true);
            }
        });
        binding.version.setText("v" + Util.getVersionName(this));

        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each DAO gets this activity as its response listener, so all their replies come to
        // OnMessageResponse.
        if (userDAO == null) {
            userDAO = new ManagerUserDAO(this);
            userDAO.addResponseListener(this);
        }
        if (UserDAO == null) {
            UserDAO = new UserDAO(this);
            UserDAO.addResponseListener(this);
        }
        versionInfoDAO = new VersionInfoDAO(this);
        versionInfoDAO.addResponseListener(this);
        // Start-up version check; its reply also arrives in OnMessageResponse.
        versionInfoDAO.getVersionInfo1(false);

        // If measuring fails, the label keeps the text it had from the layout.
        try {
            binding.cleanCash.setText("" + CacheDataManager.getTotalCacheSize(this));
        } catch (Exception e) {
        }
        binding.cleanCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The confirmation text shows the size measured again at the moment of the
                    // tap.
                    final MyDialog dialog = new MyDialog(ManagerSetingActivity.this, "提示", "是否清空缓存" + CacheDataManager.getTotalCacheSize(ManagerSetingActivity.this));
                    dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            // The clearing runs off the UI thread; showing the progress dialog
                            // after start is fine because the finishing message is handled on the
                            // UI thread only after this click handler returns, so dismiss always
                            // comes after show.
                            Thread thread = new Thread(new clearCache());
                            thread.start();
                            mPro.show();
                            mPro.setCanceledOnTouchOutside(false);
                            dialog.dismiss();
                        }
                    });
                    dialog.negative.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Login type saved at sign-in; the empty default means none was stored.
        String type = getSharedPreferences("logininfor", Context.MODE_PRIVATE).getString("type", "");
        // The login row and its divider end hidden whenever iscodelogin is set or a type was
        // stored; only with iscodelogin is the login type also requested from UserDAO.
        if (!Util.iscodelogin) {
            if (!TextUtil.isEmpty(type)) {
                if (type.equals("0")) {
                    binding.loginviewline.setVisibility(View.GONE);
                    binding.loginview.setVisibility(View.GONE);
                } else {
                    binding.loginviewline.setVisibility(View.GONE);
                    binding.loginview.setVisibility(View.GONE);
                }
            }
        } else {
            binding.loginview.setVisibility(View.GONE);
            binding.loginviewline.setVisibility(View.GONE);
            if (UserDAO != null) {
                UserDAO.getlogintype("2user", "2user");
            }
        }
        binding.out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog = new MyDialog(ManagerSetingActivity.this, resource.getString(R.string.manager_info),
                        resource.getString(R.string.manager_message_logout_sure));
                dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout order: the DAO logs out, the static stlist is emptied, the push
                        // service is asked for its tags, then the login screen starts and this
                        // screen finishes.
                        if (userDAO != null) {
                            userDAO.logout();
                        }
                        ManagerUserDAO.stlist.clear();
                        PushManager.listTags(ManagerSetingActivity.this);
                        Intent intent = new Intent(ManagerSetingActivity.this, LoginActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                        ManagerSetingActivity.this.finish();
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        binding.zhanghaoguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerSetingActivity.this, ManagerZhglActivity.class);
                startActivity(intent);
            }
        });
        // Called last in onCreate, after every listener is registered, so the info reply reaches
        // OnMessageResponse; userDAO is non-null here because it was created above.
        userDAO.getManagerInfo();
    }

    /**
     * Main-thread handler: message 0 means the cache was cleared, so the dialog closes and the
     * label shows the remaining size.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        mPro.dismiss();
                        // A null size falls back to the text 0.0B.
                        binding.cleanCash.setText(msg.obj != null ? "" + msg.obj : "0.0B");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    /**
     * Clears the cache on a worker thread and reports the remaining size to handler as message 0,
     * with the size string as obj.
     */
    class clearCache implements Runnable {
        @Override
        public void run() {
            try {
                CacheDataManager.clearAllCache(ManagerSetingActivity.this);
                // Waits 2 s before measuring again, then passes the new size to the handler,
                // which closes the progress dialog.
                Thread.sleep(2000);
                String k = CacheDataManager.getTotalCacheSize(ManagerSetingActivity.this);
                // handler was created on the UI thread along with this activity, so the message is
                // handled there and may update the views.
                handler.obtainMessage(0, k).sendToTarget();
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.equals("xxxxxx")) {
            binding.Updatereminder.setVisibility(View.GONE);
        }
        if (url.equals("xxx")) {
            binding.Updatereminder.setVisibility(View.VISIBLE);
        }

        // Reads the static ManagerUserDAO.user for this reply; the binding must exist before any
        // view is set.
        if (url.endsWith("/rs/manager/info") && binding != null) {
            binding.brandName.setText(ManagerUserDAO.user.company_name);
            binding.name.setText(ManagerUserDAO.user.name);
            binding.phone.setText(ManagerUserDAO.user.phone);
            // With a logo URL, the image loader shows it rounded, with a stub while loading and a
            // fallback icon for empty or failed URIs, cached in memory and on disk; without one, a
            // saved file named after the user id in the external cache folder is shown if it
            // exists.
            if (!TextUtil.isEmpty(ManagerUserDAO.user.logo)) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.default_image)
                        .showImageForEmptyUri(R.drawable.new_error_user_icon)
                        .showImageOnFail(R.drawable.new_error_user_icon).cacheInMemory(true)
                        .cacheOnDisc(true)
                        .displayer(new RoundedBitmapDisplayer(90))
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                ImageLoader.getInstance().displayImage(ManagerUserDAO.getUser(this).logo, binding.topViewRight, options);
            } else {
                String path = Environment.getExternalStorageDirectory()
                        + "/Belvovia/cache";
                File f = new File(path, ManagerUserDAO.user.id + "-info.jpg");
                if (f.exists()) {
                    // The saved file is decoded only when the user id is non-empty.
                    if (!ManagerUserDAO.user.id.equals("")) {
                        binding.topViewRight.setImageBitmap(BitmapFactory
                                .decodeFile(f.getAbsolutePath()));
                    }
                }
            }
            // Only brandStatus 3 counts as certified; every other value shows the uncertified
            // text, grey colour and badge.
            if (ManagerUserDAO.user.brandStatus != 3) {
                binding.brandInfo.setText("未认证");
                binding.brandInfo.setTextColor(0xff999999);
                binding.renzheng.setBackgroundResource(R.mipmap.meirenzheng);
            } else {
                binding.brandInfo.setText("已认证");
                binding.brandInfo.setTextColor(0xff28a0ff);
                binding.renzheng.setBackgroundResource(R.mipmap.renzheng);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the result code the profile screen uses to return the edited name; a null data
        // intent is ignored.
        if (resultCode == 1234 && data != null) {
            binding.name.setText(data.getStringExtra("name"));
        }
    }
}
