/*
 * Settings screen for the signed-in user: it shows cached profile fields, the avatar, the app
 * version and the cache size, and offers logout, cache clearing, avatar replacement, WeChat
 * binding and unbinding, joining an organisation by invite code, and opening a WeChat mini program
 * card. onCreate and onResume start requests through ShopDao, VersionInfoDAO and UserDAO, which
 * all report back to OnMessageResponse. That method dispatches on the request URL to update views
 * or to send the next request. Avatar replacement goes from gallery or camera to the system crop,
 * into a file named after uid, and then to a background upload. WeChat state is shared through
 * static fields on UserDAO, Util and this class's api.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.baidu.android.pushservice.PushManager;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Ghxm;
import com.belvovia.BelvoviaApp;
import com.belvovia.Util;
import com.belvovia.activity.shop.MyADDressActivity;
import com.belvovia.dao.IntputStream;
import com.belvovia.dao.ShopDao;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.UtisOutp;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CacheDataManager;
import com.belvovia.utils.CommonUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing BusinessResponse lets every DAO registered with addResponseListener deliver its
 * replies to OnMessageResponse. The photo-dialog listener supplies the onGallery and onTake
 * callbacks.
 */
public class MyPersonActivity extends BaseActivity implements ChoosePhotoDialogFragment.OnDialogItemClickListener,BusinessResponse{
    private Resources resource;
    public TextView topViewTextView;
	public LinearLayout accountManagement;
	public TextView nameTextView;
	public TextView companyNameTextView,phoneTextView,yongjinTextView;
	public ImageView iconImageView,topViewBackImageView;
	public TextView logoutButton;
    private VersionInfoDAO versionInfoDAO;
    private TextView version,Updatereminder;
    private LinearLayout myadress, bangdingWx,closeWx,qrcode,bangdingjg;
    private ShopDao shopdao;
    private FrameLayout adress;
    /**
     * Preferences file "userInfo", opened in initData. It supplies uid and the editor that logout
     * uses to blank the stored uid and sid.
     */
    private SharedPreferences shared;

	public SharedPreferences.Editor editor;
	/**
	 * Read from "userInfo" with "" as the default. It names the avatar file, so an empty value
	 * yields a shared "-info.jpg" name.
	 */
	public String uid;
	public UserDAO userDAO;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	public LinearLayout updatepassworLinearlayout, updateImageLinearlayout,ggnc;
    private LinearLayout clean,aboutus;
    private TextView txt;
    /**
     * Holds the list stored under the key "mylists". Only deleteData reads or writes it.
     */
    private List<RealtyInfo> readObjectFromLocal;
    private String type;
    private Dialog log1;
    private AlertDialog.Builder builder;
    private View logView;
    private View bangdingview,jiebangview,jigouview;
    public boolean isjiebang;
    /**
     * Shown while clearCache runs on its worker thread. It is dismissed only by message 0 on the
     * handler.
     */
    MyProgressDialog mPro;


    /**
     * Only message 0 is handled; it closes the progress dialog and shows the cache size clearCache
     * measured after clearing. The try/catch covers the activity having been closed while the
     * clear was running.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        mPro.dismiss();
                        // A null size falls back to the text "0.0B".
                        txt.setText(msg.obj != null ? "" + msg.obj : "0.0B");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        };


    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_person);

        // Created before any click handler can run, because the clear-cache confirm button shows
        // it.
        mPro = new MyProgressDialog(this, getResources().getString(
                R.string.hold_on));
        resource = getBaseContext().getResources();
        if(shopdao==null){
            shopdao= new ShopDao(this);
            // Registering the listener routes the address reply to the "/rs/integralMall/address"
            // branch of OnMessageResponse.
            shopdao.addResponseListener(this);
        }
        versionInfoDAO = new VersionInfoDAO(MyPersonActivity.this);
        versionInfoDAO.addResponseListener(this);
        // The reply is matched by exact URL in OnMessageResponse, where it hides or shows the
        // Updatereminder label.
        versionInfoDAO.getVersionInfo1(false);
        shopdao.getadress(1);
        // addListener and initData both use views bound in findView, so findView has to run first.
        findView();
        addListener();
        initData();

    }

    private void findView() {
        Updatereminder = (TextView) findViewById(R.id.Updatereminder);
        version = (TextView) findViewById(R.id.version);
        // Prefixes the version name with "v", so a version name of "2.3" displays as "v2.3".
        version.setText("v" + Util.getVersionName(this));
        myadress= (LinearLayout) findViewById(R.id.myadress);
        myadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPersonActivity.this, MyADDressActivity.class);
                startActivity(intent);
            }
        });
        adress= (FrameLayout) findViewById(R.id.address);
        clean= (LinearLayout) findViewById(R.id.clean);
        txt= (TextView) findViewById(R.id.txt);
        // Shows the starting cache size. If measuring fails, the exception is swallowed and the
        // label keeps its layout text.
        try {
            txt.setText(""+ CacheDataManager.getTotalCacheSize(this));
        }catch (Exception e){
        }
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog;
                try {
                    // The prompt includes the current cache size. Any exception while building the
                    // dialog is caught and logged, so the click then does nothing.
                    dialog = new MyDialog(MyPersonActivity.this, "提示",
                            "是否清空缓存"+ CacheDataManager.getTotalCacheSize(MyPersonActivity.this));
                    dialog.setIcon(resource
                            .getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // The worker sleeps two seconds before posting, so the progress dialog
                            // shown next is already up when the handler dismisses it.
                            new Thread(new clearCache()).start();
                            mPro.show();
                            // The dialog is not cancelable by an outside touch, so it stays until
                            // the handler reports the new size.
                            mPro.setCanceledOnTouchOutside(false);
                            dialog.dismiss();
                        }
                    });

                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        aboutus=(LinearLayout) findViewById(R.id.aboutus);
        bangdingview=findViewById(R.id.bangdingview);
        jiebangview=findViewById(R.id.jiebangview);
        jigouview=findViewById(R.id.jigouview);
        aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyPersonActivity.this,AboutUsActivity.class);
                startActivity(intent);
            }
        });
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        topViewTextView.setText("设置");
        topViewBackImageView.setVisibility(View.VISIBLE);
		nameTextView=(TextView) findViewById(R.id.id_name);
        companyNameTextView=(TextView) findViewById(R.id.id_company_name);
		phoneTextView=(TextView) findViewById(R.id.id_phone);
		yongjinTextView = (TextView) findViewById(R.id.id_yongjin_num);
		iconImageView=(ImageView) findViewById(R.id.id_icon);
        logoutButton=(TextView) findViewById(R.id.id_logout_button);
		updatepassworLinearlayout=(LinearLayout) findViewById(R.id.id_updatepassword_linearlayout);
		updateImageLinearlayout=(LinearLayout) findViewById(R.id.id_updateimage_linearlayout);
		ggnc= (LinearLayout) findViewById(R.id.id_ggnc_linearlayout);

		accountManagement = (LinearLayout) findViewById(R.id.id_account_management);
		accountManagement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyPersonActivity.this,AccountManagement.class);
				startActivity(intent);
			}
		});

        qrcode= (LinearLayout) findViewById(R.id.qrcode);

        qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appId = "YOUR_WX_APP_ID";
                // A local WeChat API instance is created just for launching the mini program,
                // separate from the static api used for binding.
                IWXAPI api = WXAPIFactory.createWXAPI(MyPersonActivity.this, appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // With a known user, the path carries the uid and session sid as query parameters.
                // For example, uid 42 and sid "abc" give "...selfcard?uid=42&sid=abc". Without a
                // user, the bare page path is opened.
                if(UserDAO.user!=null) {
                    Session.getInstance();
                    req.path = "pages/business_card/selfcard/selfcard?uid=" + UserDAO.user.id + "&sid=" + Session.sid;
                } else{
                    req.path = "pages/business_card/selfcard/selfcard";
                }
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        });

        bangdingWx= (LinearLayout) findViewById(R.id.bangdingWx);
        bangdingWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isDoubleClick()) {
                    // A non-empty openid means the account is already bound, so only a toast is
                    // shown.
                    if (!TextUtil.isEmpty(userDAO.user.openid)) {
                        Util.showToastView(MyPersonActivity.this, "您已经绑定过了微信");
                    } else {
                        // The static api is created once and reused by later clicks and later
                        // instances of this activity.
                        if (api == null) {
                            api = WXAPIFactory.createWXAPI(MyPersonActivity.this, APP_ID, true);
                        }
                        if (!api.isWXAppInstalled()) {
                            Util.showToastView(MyPersonActivity.this, "您手机尚未安装微信，请安装后再进行操作");
                        } else {
                            // 将该app注册到微信
                            api.registerApp(APP_ID);

                            // Requests WeChat authorisation with the snsapi_userinfo scope.
                            // onResume later calls getWxOPenId whenever Util.access_token is
                            // non-empty, and the reply continues the binding through the "WxApi"
                            // branch of OnMessageResponse.
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wechat_sdk_xb_live_state";
                            api.sendReq(req);
                            Util.isWxLogin=true;

                        }
                    }
                }
            }
        });
        closeWx= (LinearLayout) findViewById(R.id.closeWx);
        closeWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isDoubleClick()){
                    // Unbinding needs the bound openid; without one, the user is told to bind
                    // first.
                    if (!TextUtil.isEmpty(userDAO.user.openid)) {
                        jiechubangding();
                    } else {
                        Util.showToastView(MyPersonActivity.this, "请先绑定微信");
                    }
                }
            }

        });
        bangdingjg= (LinearLayout) findViewById(R.id.bangdingjg);
        bangdingjg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isDoubleClick()) {
                    // Opens the invite-code dialog; its reply is handled in the
                    // "/rs/user/joinBrand" branch.
                    creatdialog();
                }
            }
        });

	}

	/**
	 * Wires the logout, profile, password, nickname and back controls, using views that findView
	 * has already bound.
	 */
	private void addListener() {
        logoutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		updateImageLinearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyPersonActivity.this,PersonalInformation.class);
				startActivity(intent);
			}
		});
		updatepassworLinearlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(MyPersonActivity.this,MyPasswordEditActivity.class);
				// Request code 1 is not checked in onActivityResult. Only resultCode 1001011 and a
				// returned "name" extra have any effect there.
				startActivityForResult(intent, 1);
			}
		});
		ggnc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The current name is passed in, and a "name" extra returned by Ghxm replaces the
				// label in onActivityResult.
				Intent intent=new Intent(MyPersonActivity.this,Ghxm.class);
				intent.putExtra("name",nameTextView.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

	}
    /**
     * Loads the list stored under "mylists", empties it and writes the empty list back. When
     * nothing is stored (null), nothing is written.
     */
    private void deleteData() {
        readObjectFromLocal = IntputStream.getInstance().readObjectFromLocal(this, "mylists");
        if (readObjectFromLocal != null) {
            readObjectFromLocal.clear();
            UtisOutp<RealtyInfo> utisInfo = UtisOutp.getInstance();
            utisInfo.writeObjectIntoLocal(this, "mylists", readObjectFromLocal);
        }
    }

	/**
	 * Reads uid, creates userDAO with this activity as listener, and fills the views from cached
	 * user data when a cache exists.
	 */
	private void initData() {
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid=shared.getString("uid", "");
		userDAO = new UserDAO(this);

		if(userDAO!=null){
			userDAO.addResponseListener(this);
		}

		// When readCacheData returns false, the views keep their layout defaults until the
		// "/rs/user/info" reply arrives after onResume.
		if (userDAO.readCacheData()) {
			User user = UserDAO.user;

			nameTextView.setText(user.name);
            companyNameTextView.setText(user.company_name);
			// A null phone is shown as an empty string. The numeric yongjin_num is converted with
			// String.valueOf.
			phoneTextView.setText(user.phone != null ? user.phone : "");
			yongjinTextView.setText(String.valueOf(user.yongjin_num));
            if (!TextUtil.isEmpty(UserDAO.user.logo)) {
                // The same placeholder is used while loading, for an empty URI and on failure. The
                // image is cached in memory and on disk and drawn with rounded corners of radius
                // 90.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.not_online_icon) // 设置图片下载期间显示的图片
                        .showImageForEmptyUri(R.drawable.not_online_icon)
                                // 设置图片Uri为空或是错误的时候显示的图片
                        .showImageOnFail(R.drawable.not_online_icon) // 设置图片加载或解码过程中发生错误显示的图片
                        .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                        .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                        .displayer(new RoundedBitmapDisplayer(90)) // 设置成圆角图片
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                imageLoader.displayImage(UserDAO.user.logo, iconImageView, options);

            }else {
                // Without a logo URL, the last locally saved avatar is shown, but only when that
                // file exists and uid is non-empty.
                File file = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
                if (file.exists() && !uid.equals("")) {
                    iconImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
            }
        }
	}

	/**
	 * Asks for confirmation. On confirm, it clears the server session, the static lists, the
	 * stored ids, the taxi token and the current passenger, and then finishes with
	 * LOGOUT_RESULT_CODE.
	 */
	public void logout() {

		final MyDialog dialog = new MyDialog(MyPersonActivity.this, getResources().getString(R.string.info), getResources()	.getString(R.string.message_logout_sure));
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userDAO != null) {
					userDAO.logout();
				}

				UserDAO.stlist.clear();
                PushManager.listTags(MyPersonActivity.this);
				Session.getInstance();
				// The "usid" file is blanked with two separate commits. The static Session fields
				// are blanked next, and then the same keys in "userInfo" through editor.
				SharedPreferences sharedPreferences=getSharedPreferences("usid", MODE_PRIVATE);
				sharedPreferences.edit().putString("uid", "").commit();
				sharedPreferences.edit().putString("sid", "").commit();
				Session.uid = "";
				Session.sid = "";
				editor.putString("uid", "");
				editor.putString("sid", "");
				editor.commit();

				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MyPersonActivity.this);
				// Blanks the taxi token and replaces the app's current passenger with a new, empty
				// Passenger.
				settings.edit().putString("taxiToken", "").commit();
				((BelvoviaApp)getApplication()).SetCurPassenger(new Passenger());

                deleteData();
				// The result code tells the calling activity that a logout happened. The activity
				// finishes before the confirm dialog is dismissed.
				setResult(BelvoviaMainActivity.LOGOUT_RESULT_CODE);
				finish();

				dialog.dismiss();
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


	/**
	 * Request codes that keep the gallery, camera and crop results apart in onActivityResult.
	 */
	public static final int REQUEST_LOAD_IMAGE = 101;
	public static final int REQUEST_TAKE_PHOTO = 102;
	public static final int REQUEST_CROP = 11104;

	/**
	 * When set, it is dismissed right after the gallery or camera intent is started.
	 */
	public ChoosePhotoDialogFragment choosePhoneDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			// The gallery URI is turned into a file path and then into a file URI, because the
			// crop intent reads this URI; its output goes to getPhotoFile().
			String picked = CommonUtils.getPath(this, selectedImage);
			Uri sourceUri = picked != null ? Uri.fromFile(new File(picked)) : selectedImage;
			imageUri = Uri.fromFile(getPhotoFile());
			startPhotoZoom(sourceUri);
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
			imageUri = Uri.fromFile(getPhotoFile());
			startPhotoZoom(imageUri);
		}else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && imageUri != null) {
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            File photoFile = getPhotoFile();
            BitmapUtils.writeImage(photoFile, bitmap);
            uploadImage(photoFile.getAbsolutePath());
        }

        // This check runs for any request code, so any child activity returning 1001011 also
        // closes this screen.
        if (resultCode == 1001011) {
            finish();
        }

        // Any returned intent with a non-empty "name" extra updates the name label and saves it as
        // "last_login_name" in "userInfo".
        if( data != null && data.getExtras() != null ){
            String name =data.getExtras().getString("name");
            if(name != null && !"".equals(name)){
                nameTextView.setText(name);

                SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
                preferences.edit().putString("last_login_name", name).commit();
            }
        }
	}


    @Override
	public void onGallery() {
		// Lets the user pick any image. The result comes back under REQUEST_LOAD_IMAGE.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_LOAD_IMAGE);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	@Override
	public void onTake() {
		// The camera writes the full-size photo straight into getPhotoFile, and the result arrives
		// under REQUEST_TAKE_PHOTO.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	/**
	 * Set when the gallery or camera result arrives and read when the crop result arrives. In both
	 * places it points at getPhotoFile.
	 */
	public Uri imageUri;

	/**
	 * The avatar file is named after the uid, for example uid "42" gives
	 * ".../Belvovia/cache/42-info.jpg". With an empty uid it becomes "-info.jpg", which is why
	 * the readers below also check that uid is not empty.
	 */
	private File getPhotoFile() {
		String dir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
		return new File(dir, uid + "-info.jpg");
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 300x300 JPEG. The result is
	 * written to getPhotoFile() and not returned in the intent ("return-data" false), so the caller
	 * has to read it back from imageUri.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CROP);

	}

    /**
     * Starts the upload from the UI thread through executeSingleTask. The file at path is shown at
     * once in onPreExecute, before the upload finishes.
     */
    private void uploadImage(final String path) {
        runOnUiThreadSafety(new Runnable() {
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(MyPersonActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(MyPersonActivity.this).uploadLogo(path, 480, 800, 50);
                        // The step counts as successful only when uploadLogo returns a non-null
                        // URL; a null URL makes doInBackground return false.
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        iconImageView.setImageBitmap(BitmapFactory.decodeFile(path));
                        toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        toShowToast("头像上传成功");
                        // After a successful upload, the avatar is shown again from the uid-named
                        // file. setResult(200) is then set for the calling activity.
                        File f = getPhotoFile();
                        if (f.exists() && !uid.equals("")) {
                            iconImageView.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
                        }
                        setResult(200);
                    }
                });
            }
        });
    }


    /**
     * Opens the URI through the content resolver and decodes it. A missing file is logged and
     * gives null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }


	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty WeChat access token triggers the openid lookup, whose reply is handled in
		// the "WxApi" branch of OnMessageResponse.
		if (!TextUtil.isEmpty(Util.access_token)) {
			userDAO.getWxOPenId();
		}
        if(userDAO!=null){
            // User info is refetched on every resume, so changes made in child screens show up
            // through the "/rs/user/info" branch.
            userDAO.getUserInfo();
        }

	}

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two exact-match URLs control the update reminder: the first hides it and the second
        // shows it.
        if(url.equals("xxxxxx")){
            Updatereminder.setVisibility(View.GONE);
        }
        if(url.equals("xxx")) {
            Updatereminder.setVisibility(View.VISIBLE);
        }
        if(url.endsWith("/rs/integralMall/address")) {
            // A non-empty address list hides the adress frame; an empty list shows it.
            if (shopdao.addresslist.size() > 0) {
                adress.setVisibility(View.GONE);
            } else {
                adress.setVisibility(View.VISIBLE);
            }
        }
        if(url.contains("WxApi")){
            // With an openid, the next request is chekloginpsdWX, whose reply is handled in the
            // "/rs/user/checkBind" branch.
            if (!TextUtil.isEmpty(userDAO.openId)) {
                userDAO.chekloginpsdWX(userDAO.openId);
            }else {
                Util.showToastView(this,"微信获取信息失败");
            }
        }
        // After unbinding, user info is refetched so the WeChat rows reflect the new state.
        if(url.endsWith("/rs/user/unBind")){
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }
        if(url.endsWith("/rs/user/info")){
            nameTextView.setText(userDAO.user.name);
            companyNameTextView.setText(userDAO.user.company_name);
            // Only users whose company name is "普通用户组" get the invite-code row and its divider.
            if(userDAO.user.company_name.equals("普通用户组")) {
                bangdingjg.setVisibility(View.VISIBLE);
                bangdingview.setVisibility(View.VISIBLE);
            }else {
                bangdingjg.setVisibility(View.GONE);
                bangdingview.setVisibility(View.GONE);
            }
            // With or without an openid, the bind and unbind rows, their dividers and bangdingview
            // all end up hidden here.
            if(TextUtil.isEmpty(userDAO.user.openid)){
                jiebangview.setVisibility(View.GONE);
                closeWx.setVisibility(View.GONE);
                bangdingWx.setVisibility(View.GONE);
                bangdingview.setVisibility(View.GONE);
            }else {
                jiebangview.setVisibility(View.GONE);
                closeWx.setVisibility(View.GONE);
                bangdingWx.setVisibility(View.GONE);
                bangdingview.setVisibility(View.GONE);

            }
            if(!TextUtils.isEmpty(userDAO.user.logo)){
                // Here the logo is loaded without the rounded display options used in initData.
                imageLoader.displayImage(userDAO.user.logo, iconImageView);
            }
        }
        // Joining an organisation is confirmed with a toast, and user info is refetched so the
        // company name updates.
        if(url.endsWith("/rs/user/joinBrand")){
            Util.showToastView(this,"绑定成功");
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }
        if(url.endsWith("/rs/user/checkBind")){
            try {
                Status responseStatus = Status.fromJson(jo.optJSONObject("status"));

                // succeed 0 together with error_code -2 leads to setWXnumber with the fetched
                // openid. For example, {"succeed":0,"error_code":-2} binds it. succeed 1 means the
                // WeChat account is already bound elsewhere, and anything else shows error_desc.
                if (responseStatus.succeed == 0 && responseStatus.error_code == -2) {
                    if (userDAO == null) {
                        userDAO = new UserDAO(this);
                        userDAO.addResponseListener(this);
                    }
                    userDAO.setWXnumber(userDAO.openId);
                } else if (responseStatus.succeed == 1) {
                    Util.showToastView(this,"该微信号已经被绑定");
                } else {
                    Util.showToastView(this,responseStatus.error_desc);
                }

            } catch (Exception e) {

                // A failed parse, including a missing "status" object, is only logged.
                Log.e("pankebaoweixinzhuc", e.getMessage());
            }
        }
        if(url.endsWith("/rs/user/bindWhenLogin")){
            Util.showToastView(this,"绑定成功");
            if (userDAO != null) {
                userDAO.getUserInfo();
            }
        }

    }

    /**
     * Shared across instances and created lazily by the bind click with APP_ID.
     */
    public static IWXAPI api;
    /**
     * Shows a dialog with an invite-code field. passemoji is applied to the field with the value
     * 100.
     */
    private void creatdialog() {
        logView= LayoutInflater.from(this).inflate(R.layout.edit_jion_layout, null);
        builder=new AlertDialog.Builder(this).setInverseBackgroundForced(true);
        builder.setView(logView);
        log1=builder.show();
        final EditText tag = (EditText) logView.findViewById(R.id.tag);
        passemoji(tag,100);
        TextView queren = (TextView) logView.findViewById(R.id.queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed first. A blank entry keeps the dialog open with a toast;
                // otherwise setbrand is sent and the dialog closes.
                if(TextUtil.isEmpty(tag.getText().toString().trim())){
                    Util.showToastView(MyPersonActivity.this,"请填写机构邀请码");
                }else {
                    userDAO.setbrand(tag.getText().toString().trim());
                    log1.dismiss();
                }
            }
        });

    }
    /**
     * Asks for confirmation, then sends the currently bound openid to closeWx.
     */
    public void jiechubangding(){
        final MyDialog dialog;
        dialog = new MyDialog(MyPersonActivity.this, "提示",
                "是否确认解除绑定的微信？");
        dialog.setIcon(MyPersonActivity.this.getResources()
                .getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (userDAO != null) {
                    userDAO.closeWx(userDAO.user.openid);
                }
                dialog.dismiss();
            }
        });

        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public static int WX_LOGIN = 10023;
    /**
     * Used both to create the static api and to register the app with WeChat before the auth
     * request.
     */
    public static String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Runs off the UI thread so that clearing and re-measuring the cache do not block the screen.
     * Exceptions are swallowed.
     */
    class clearCache implements Runnable {
        public void run() {
            try {
                CacheDataManager.clearAllCache(MyPersonActivity.this);
                // The sleep gives the clear a moment before the size is re-read; the new size
                // goes to the handler, which closes the progress dialog.
                Thread.sleep(2000L);
                String k = CacheDataManager.getTotalCacheSize(MyPersonActivity.this);
                // Message 0 carries the new size string as obj; the handler shows it and closes
                // the progress dialog.
                handler.obtainMessage(0, k).sendToTarget();

            } catch (Exception e) {

            }
        }

    }
}
