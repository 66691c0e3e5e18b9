/*
 * Shows a web page passed in by Intent extras inside an in-app WebView, and lets the user share it
 * to WeChat as a chat link, a timeline link or a mini-program card. onCreate reads the extras into
 * fields that the share code later reads. The header's right button asks the PromotionDAO for a
 * check, and the reply arriving in OnMessageResponse opens the share dialog. After a page on the
 * same host as the starting URL finishes loading, the current Session is handed to the page as
 * JSON. The page can call back through the "demo" bridge to open a property screen.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FangyuanWebViewActivity extends BaseActivity implements BusinessResponse
{
	/**
	 * Intent extra keys. WEBTITLE supplies the share title and is the fallback header title when
	 * no "title" extra is given.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";
	private ImageView web_back;
	WebView webView;
	private String url;
	private Boolean isExtUrl;
	private TextView top_right_text;
	private ImageView goForward;
	private ImageView reload;
	private TextView titleTextView;
	private LinearLayout top_right_button;
	private String toptitle;
	private ImageView photo_temp;
	private ImageView photo_temp_small;
	private String photo_url;
	/**
	 * Set in onCreate only when photo_url is non-blank and not the literal text "null". It gates
	 * use of the loaded image bitmaps as share thumbnails.
	 */
	private Boolean hasPhoto = false;
	private String uid;
	private String id;
	private String description ;
	private String webtitle;
	private String smallPhotoUrl;
	private Boolean isNeedShare = true;
	/**
	 * Records that onPause reached the WebView, so onResume resumes it only after a matching
	 * pause.
	 */
	private boolean isOnPause;
	/**
	 * When true, the share dialog also shows the chat and mini-program options.
	 */
	private boolean isMini;
	private PromotionDAO promotionDAO;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangyuan_webview);
		if(promotionDAO == null){
			promotionDAO = new PromotionDAO(this);
			// Registering this activity as listener routes the DAO's replies to OnMessageResponse.
			promotionDAO.addResponseListener(this);
		}
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		findViewById(R.id.mFrameLayout).setVisibility(View.GONE);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setVisibility(View.GONE);
		top_right_text.setTextColor(Color.parseColor("#28A0FF"));

		top_right_button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The dialog is not opened here; it opens when the DAO's reply reaches
				// OnMessageResponse.
				promotionDAO.isValid2();
			}
		});

		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings mWebSettings = webView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setLoadWithOverviewMode(true);
		// Exposes JavaScriptInterface to page scripts under the name "demo".
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");


		Intent intent = this.getIntent();
		url = intent.getStringExtra(WEBURL);
		// A "title" extra takes priority for the header; otherwise WEBTITLE is used. webtitle
		// below always comes from WEBTITLE and is what gets shared.
		if(intent.getStringExtra("title")!=null && intent.getStringExtra("title").length()>=0){
			toptitle = intent.getStringExtra("title");
		}else{
			toptitle = intent.getStringExtra(WEBTITLE);
		}
		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");
		isExtUrl = intent.getBooleanExtra("isExtUrl", false);

		photo_url = intent.getStringExtra("photo_url");
		if (photo_url != null && photo_url.trim().length() > 0 && !photo_url.equals("null"))
		{
			hasPhoto = true;

			// For the default thumbnail path, hasPhoto stays true but nothing is loaded into
			// photo_temp, so the share code finds whatever drawable the layout supplies.
			if (!photo_url.equals("/upload/image/default_thumbnail.jpg")){

				imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options);
			}
		}

		isMini = intent.getBooleanExtra("isMini",false);
		smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");

		if (smallPhotoUrl != null){
			imageLoader.displayImage(smallPhotoUrl, photo_temp_small, ZalteZaApp.options);
		}

		if (url != null)
		{
			// For this header title, "?from=app" is appended, e.g. "news.html" becomes
			// "news.html?from=app". Without the title, the URL is loaded unchanged.
			if ("新闻详情".equals(toptitle)){
				webView.loadUrl(url+"?from=app");
			} else {
				webView.loadUrl(url);
			}
		}

		if (toptitle != null && !toptitle.trim().equals("null"))
		{
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}

		back.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});
		isNeedShare = intent.getBooleanExtra("isNeedShare", true);
		if(isNeedShare == false){
			top_right_button.setVisibility(View.GONE);
		}
		// The share button is hidden for pages opened with isNeedShare false and for the
		// privacy-policy and user-agreement pages.
		if(url != null && (url.contains("privacypolicy.html")||url.contains("/docs/userAgreement.html"))){
			top_right_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true for every key, so no key reaches default handling. Back closes the activity
	 * with the slide animation, and the volume keys adjust the music stream directly, showing the
	 * system volume UI.
	 */
	@SuppressLint("NewApi")

	public boolean onKeyDown(int keyCode, KeyEvent event)

	{
		AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)//调大手机音量，VolumeUp

		{
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)//调小手机音量，VolumeDown

		{
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);

		}
		return true;

	}

	/**
	 * Builds a non-cancelable-by-outside-touch dialog whose rows call wechatShare with 0 (chat), 1
	 * (timeline) or 3 (mini program) and then dismiss it. The chat and mini-program rows are
	 * forced visible only when isMini is set; otherwise their visibility comes from the layout.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);

		if (isMini){
			scene_session.setVisibility(View.VISIBLE);
			smallapp.setVisibility(View.VISIBLE);
		}

		TextView negative = (TextView) view.findViewById(R.id.no);

		smallapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(3);
				mDialog.dismiss();

			}
		});
		scene_session.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();

			}
		});
		scene_timeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(1);
				mDialog.dismiss();

			}
		});
		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();

			}
		});
		mDialog.show();
	}

	/**
	 * flag 3 sends a mini-program card. Any other flag sends a web link, to chat when it is 0 and
	 * to the timeline otherwise. After each send, the share details are written to ShareDAO's
	 * static fields for later use.
	 */
	private void wechatShare(int flag) {
		if(flag == 3){
			String shareType = "weixin_mini";
			Date date = new Date();

			WXMiniProgramObject miniProgram = new WXMiniProgramObject();

			// With id "12" and webtitle "Flat", the path becomes
			// "/pages/fangyuanlist/xiangqing/xiangqing?id=12&title=Flat". The values are appended
			// without URL encoding.
			StringBuilder pathStr = new StringBuilder();
			pathStr.append("/pages/fangyuanlist/xiangqing/xiangqing");
			pathStr.append("?");
			pathStr.append("id");
			pathStr.append("=");
			pathStr.append(id);
			pathStr.append("&");
			pathStr.append("title");
			pathStr.append("=");
			pathStr.append(webtitle);

			miniProgram.webpageUrl = url;  //低版本的应用
			miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE; // 正式版:0，测试版:1，体验版:2
			miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
			miniProgram.path = pathStr.toString();
			WXMediaMessage msg = new WXMediaMessage(miniProgram);
			msg.title = webtitle;
			if (description !=null && !"".equals(description)){
				msg.description = description;
			}else{
				msg.description = "暂无简介";
			}
			// The mini card's thumbnail comes from the small image at quality 30, and only if it
			// has been loaded as a bitmap. Otherwise no thumbnail is set.
			if(hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable){
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap(), 30);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareType;
			ShareDAO.shareUrl = pathStr.toString();
			ShareDAO.shareType = shareType;
			ShareDAO.type = "ad";

		}else{
			try{
				Date date = new Date();
				String shareType = "";
				if(flag == 0){
					shareType = "weixin_friend";
				}else{
					shareType = "weixin_timeline";
				}

				// Link sharing requires a logged-in user id. Without one, the user is sent to
				// login() instead.
				UserDAO.user = UserDAO.getUser(this);
				if(UserDAO.user.id !=null && !"".equals(UserDAO.user.id)){
					uid = UserDAO.user.id;
					String sign = id+"-"+uid+"-"+shareType+"-"+date.getTime();
					String url_temp = url;

					SharedPreferences pre=getSharedPreferences("logininfor",MODE_PRIVATE);
					// When the "logininfor" flag is 1 and the URL contains "memberId=", the user
					// id is appended to the end of the URL. For example, "p?memberId=" with id
					// "42" becomes "p?memberId=42".
					if (pre.getInt("logininfor", 0)==1&&url_temp.contains("memberId=")&&UserDAO.user !=null){
						if (TextUtil.isEmpty(UserDAO.user.id)) {
							Util.showToastView(FangyuanWebViewActivity.this, "请退出到个人中心之后重试");
							return;

						}else{
							url_temp = url_temp + UserDAO.user.id;
						}
					}

					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url_temp;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = webtitle;
					if (description !=null && !"".equals(description)){
						msg.description = description;
					}else{
						msg.description = "暂无简介";
					}
					// Falls back to the app logo bitmap when there is no photo or photo_temp holds
					// no BitmapDrawable.
					if(hasPhoto && photo_temp.getDrawable() instanceof BitmapDrawable){
						msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)photo_temp.getDrawable()).getBitmap(), 32);
					}else{
						Bitmap thumb = ((BitmapDrawable)getResources().getDrawable(R.drawable.logo1)).getBitmap();
						msg.setThumbImage(thumb);
					}


					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					wxApi.sendReq(req);
					ShareDAO.adid = id;
					ShareDAO.shareKey = shareType;
					ShareDAO.shareUrl = url_temp;
					ShareDAO.shareType = shareType;
					ShareDAO.type = "ad";
				}else{
					Util.showToastView(FangyuanWebViewActivity.this, "请登录后进行操作");
					login();

				}
			}catch (Exception e) {
				e.printStackTrace();
				Util.showToastView(FangyuanWebViewActivity.this, "分享失败!");
			}

		}

	}
	/**
	 * Only the login-timeout check's reply is acted on. It opens the share dialog, so sharing
	 * follows the button's server round trip.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/rs/user/isLoginTimeout")){
			shareToWeixin();
		}
	}

	/**
	 * Opens the login screen and clears the stored uid, sid and taxiToken. The emptied values are
	 * also copied into Session's static fields, so in-memory state matches storage. commit writes
	 * synchronously.
	 */
	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);

		SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();
		Session.getInstance();
		Session.uid = shared.getString("uid", "");
		Session.getInstance();
		Session.sid = shared.getString("sid", "");
		PreferenceManager.getDefaultSharedPreferences(FangyuanWebViewActivity.this).edit().putString("taxiToken","").commit();
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.startsWith("tel:")){
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				startActivity(intent);
			}else{
				view.loadUrl(url);
			}
			return true;
		}


		@Override
		public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
			super.onPageFinished(webView, s);
			// The WebView cache is cleared after every page load.
			webView.clearCache(true);
			String pageHost = s == null ? null : Uri.parse(s).getHost();
			// Session data is passed only to pages whose host equals the starting URL's host.
			// Pages on other hosts, or loads with no URL, get nothing.
			if (url == null || pageHost == null || !pageHost.equals(Uri.parse(url).getHost())) {
				return;
			}

			String mes = "";
			try {
				Session session = Session.getInstance();
				mes = session.toJson().toString();

			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			final String mes1 = mes;
			webView.post(new Runnable() { //给h5传递session参数
				@Override
				public void run() {
					// JSONObject.quote wraps the session JSON as one JavaScript string literal, so
					// its quotes cannot break the getsession(...) call.
					webView.evaluateJavascript("javascript:getsession("+JSONObject.quote(mes1)+")", new ValueCallback() {
						@Override
						public void onReceiveValue(Object ret) {
						}
					});
				}
			});

		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				// onPause and onResume are invoked reflectively on the WebView. Any failure is
				// caught and printed, so it never stops the activity's lifecycle.
				webView.getClass()
						.getMethod("onPause")
						.invoke(webView, (Object[]) null);
				isOnPause = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (isOnPause) {
				if (webView != null) {
					webView.getClass()
							.getMethod("onResume")
							.invoke(webView, (Object[]) null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the superclass teardown.
		webView.destroy();
		super.onDestroy();
	}


	final class JavaScriptInterface {

		JavaScriptInterface() {

		}


		/**
		 * Called from page script with a property id. The work is posted to mHandler, which then
		 * starts HousesmainActivity with the id as "realty_id".
		 */
		@JavascriptInterface
		public void toViewLoupan(final String id){

			mHandler.post(new Runnable() {
				@Override
				public void run() {

					Intent intent =new Intent(FangyuanWebViewActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id",id);
					startActivity(intent );
					System.out.println("ttttttttttt");
				}
			});

		}
	}



}
