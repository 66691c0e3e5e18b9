/*
 * Shows a web page passed in by Intent inside a WebView and lets the user share it to WeChat as a
 * chat message, a timeline post or a mini program card. The share button asks promotionDAO to
 * check the login, and OnMessageResponse opens the share dialog when the response for
 * /rs/user/isLoginTimeout arrives. wechatShare then builds the WeChat request from the Intent
 * fields read in onCreate and records the share in ShareDAO's static fields. When a page from the
 * start URL's host finishes loading, the current Session is pushed into it as JSON, and page
 * scripts can call back through the "demo" interface to open a property screen.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives promotionDAO responses through BusinessResponse; only the login-timeout check is acted
 * on.
 */
public class OnlineWebviewActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Intent extra keys for the start URL and the page title; the title also becomes the share
	 * title.
	 */
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";

	WebView webView;
	private ImageView web_back;
	private ImageView reload;
	private ImageView goForward;
	private TextView titleTextView;
	private boolean isOnPause;
	/**
	 * Start URL. It is loaded once, used as the share link, and its host decides which finished
	 * pages get the session injected.
	 */
	private String url;
	private String toptitle;
	private String webtitle;
	private String id;
	private String description;
	private String photo_url;
	private String smallPhotoUrl;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private PromotionDAO promotionDAO;
	private Boolean isExtUrl;
	private ImageView photo_temp;
	private ImageView photo_temp_small;
	/**
	 * True when photo_url is a real value; it picks between the ad photo and the app logo as the
	 * share thumbnail.
	 */
	private Boolean hasPhoto = false;
	private Boolean isNeedShare = true;// 是否需要分享，默认是true
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String uid;
	private IWXAPI wxApi;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onlinewebview_activity);
		if (null == promotionDAO) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}

		// The same ID is used to create and register the API client; wechatShare sends every
		// request through wxApi.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// 返回
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(R.id.top_view_text);

		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);

		top_right_text.setText(R.string.realty_share);
		top_right_text.setTextColor(Color.parseColor("#28A0FF"));
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is not opened here; it opens only when OnMessageResponse sees the
				// login-timeout reply.
				promotionDAO.isValid2();
			}
		});
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

		webView = (WebView) findViewById(R.id.webview_webView);

		webView.setWebChromeClient(new WebChromeClient());

		// mywebviewclient
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= 21) {
			// Lets HTTPS pages load some HTTP content; the mode and its constant exist only from
			// API 21.
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.supportMultipleWindows();
		settings.setAllowContentAccess(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		// Page scripts reach JavaScriptInterface as window.demo; its methods run off the UI
		// thread.
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
		Intent intent = getIntent();

		url = intent.getStringExtra(WEBURL);
		// A non-null "title" extra always wins, even an empty one, because the length test is
		// always true; otherwise the WEBTITLE extra is used.
		if (null != intent.getStringExtra("title") && intent.getStringExtra("title").length() >= 0) {
			toptitle = intent.getStringExtra("title");
		} else {
			toptitle = intent.getStringExtra(WEBTITLE);
		}
		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");
		isExtUrl = intent.getBooleanExtra("isExtUrl", false);
		photo_url = intent.getStringExtra("photo_url");
		// A missing, blank or literal "null" photo URL counts as no photo. The default thumbnail
		// path still sets hasPhoto but is not loaded into photo_temp.
		if (null != photo_url && photo_url.trim().length() > 0 && !photo_url.equals("null")) {
			hasPhoto = true;
			if(!photo_url.equals("/upload/image/default_thumbnail.jpg")){
				imageLoader.displayImage(photo_url, photo_temp, ZalteZaApp.options);
			}
		}
		// isMini decides whether the share dialog offers the mini program option.
		isMini =intent.getBooleanExtra("isMini",false);
		smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");
		// The small image feeds only the mini program thumbnail, so it is loaded only when given.
		if(smallPhotoUrl!=null){
			imageLoader.displayImage(smallPhotoUrl, photo_temp_small, ZalteZaApp.options);
		}
		if (null != url) {
			// For one specific top title the page is loaded with "?from=app" added; for example
			// "…/news/5" becomes "…/news/5?from=app".
			if ("新闻详情".equals(toptitle)) {
				webView.loadUrl(url+"?from=app");
			} else {
				webView.loadUrl(url);
			}
		}
		// A title of the literal text "null" is treated like no title and leaves the title view
		// unchanged.
		if (toptitle != null && !toptitle.trim().equals("null")) {
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// Sharing is on by default; the Intent can hide the share button with isNeedShare=false.
		isNeedShare = intent.getBooleanExtra("isNeedShare", true);
		if (!isNeedShare) {
			top_right_button.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the activity with the slide animation instead of stepping back
		// through web history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 分享到微信
	 */
	private void shareToWeixin() {
		// 创建Dialog并设置样式主题
		// 微信分享
		final Dialog mDialog = new Dialog(OnlineWebviewActivity.this, R.style.dialog);
		// 给该类设置自定义的xml布局
		View view = LayoutInflater.from(OnlineWebviewActivity.this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		LinearLayout smallapp= (LinearLayout) view.findViewById(R.id.smallapp);
		// Only shown here when isMini is set; otherwise these options keep the visibility set in
		// the layout.
		if(isMini)
		{
			scene_session.setVisibility(View.VISIBLE);
			smallapp.setVisibility(View.VISIBLE);
		}

		TextView negative = (TextView) view.findViewById(R.id.no);
		// Each option maps to a wechatShare flag: 3 is the mini program, 0 a chat, 1 the timeline.
		// Each closes the dialog after sending.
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

	private boolean isMini;

	/**
	 * 微信分享具体实现
	 */
	private void wechatShare(int flag) {

		// Flag 3 shares a mini program page built from id and webtitle; for id 42 and title "Sea
		// View" the path ends in "?id=42&title=Sea View". No login check is made on this branch.
		if(flag==3){
			String  shareType="weixin_mini";
			Date date = new Date();
			WXMiniProgramObject miniProgramObje = new WXMiniProgramObject();
			StringBuilder splicingUrlBuilder=new StringBuilder();
			splicingUrlBuilder.append("/pages/fangyuanlist/xiangqing/xiangqing?id=");
			splicingUrlBuilder.append(id);
			splicingUrlBuilder.append("&title=");
			splicingUrlBuilder.append(webtitle);
			// WeChat clients too old for mini programs open this web URL instead.
			miniProgramObje.webpageUrl = url; // 兼容低版本的网页链接
			miniProgramObje.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
			miniProgramObje.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
			miniProgramObje.path = splicingUrlBuilder.toString();            //小程序页面路径
			WXMediaMessage msg = new WXMediaMessage(miniProgramObje);
			msg.title = webtitle;                    // 小程序消息title
			if (null != description && !"".equals(description)) {
				msg.description = description;            // 小程序消息desc
			} else {
				msg.description = "暂无简介";
			}
			// The thumbnail is added only if the small image finished loading as a bitmap;
			// otherwise the card is sent without one.
			if(hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable){
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap(), 30);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as a unique transaction id for the request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Scene 0 is the chat session scene, the only one used for mini programs here.
			req.scene =0;// 目前支持会话
			wxApi.sendReq(req);
			// The ShareDAO static fields keep the details of the last share so other code can read
			// them after WeChat returns.
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareType;
			ShareDAO.shareUrl =splicingUrlBuilder.toString();
			ShareDAO.shareType = shareType;
			ShareDAO.type = "ad";
		} else {
			try {
				Date date = new Date();
				String msg_title = webtitle;
				String shareType;
				if (flag == 0) {
					shareType = "weixin_friend";    // 分享到微信好友
				} else {
					shareType = "weixin_timeline";    // 分享到微信朋友圈
				}
				// Chat and timeline shares need a logged-in user: the user is reloaded and an
				// empty or null id sends the user to login instead.
				UserDAO.user = UserDAO.getUser(this);
				if (!"".equals(UserDAO.user.id) && null != UserDAO.user.id) {
					uid = UserDAO.user.id;
					String shareKey = id + "-" + uid + "-" + shareType + "-" + date.getTime();
					String url_temp = url;
					//如果是经纪圈的，链接中有memberId=时在后面拼接用户id
					int dongTaiInfoTag = this.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);
					if(dongTaiInfoTag == 1){
						if(url_temp.contains("memberId=") && UserDAO.user != null){
							if(TextUtil.isEmpty(UserDAO.user.id)){
								Util.showToastView(OnlineWebviewActivity.this, "请退出到个人中心之后重试");
								return ;
							}
							url_temp = url_temp + UserDAO.user.id;
						}
					}
					
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = url_temp;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					msg.title = msg_title;
					if (null != description && !"".equals(description)) {
						msg.description = description;
					} else {
						msg.description = "暂无简介";
					}
					// With a photo, the loaded ad image is compressed for the thumbnail; without
					// one, the app logo bitmap is used.
					if (hasPhoto) { // 该广告带图片
						msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);
					} else {
						Resources res = getResources();
						Bitmap thumb = ((BitmapDrawable) res.getDrawable(R.drawable.logo1)).getBitmap();
						msg.setThumbImage(thumb);
					}
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					// Flag 0 sends to a chat; any other flag reaching this branch posts to the
					// timeline.
					req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
					wxApi.sendReq(req);
					ShareDAO.adid = id;
					ShareDAO.shareKey = shareType;
					ShareDAO.shareUrl = url_temp;
					ShareDAO.shareType = shareType;
					ShareDAO.type = "ad";

				} else {
					Util.showToastView(OnlineWebviewActivity.this, "请登录后进行操作");
					login();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Util.showToastView(OnlineWebviewActivity.this, "分享失败!");
			}

		}

	}
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Other responses from promotionDAO are ignored.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			shareToWeixin();
		}
	}

	/**
	 * Opens the login screen and clears the stored uid and sid, copies the now empty values into
	 * Session, and clears the saved token. This logs the user out locally before they log in
	 * again.
	 */
	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();
		Session.getInstance().uid = shared.getString("uid", "");
		Session.getInstance().sid = shared.getString("sid", "");
		PreferenceManager.getDefaultSharedPreferences(this).edit().putString("taxiToken", "").commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				// Calls WebView.onPause by reflection and records the pause so onResume only
				// resumes a WebView that was paused here.
				webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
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
			// Skips the resume call when no pause was recorded, such as on the first start.
			if (isOnPause) {
				if (webView != null) {
					webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
				}
				isOnPause = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private  class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to the system handler through ACTION_VIEW. All other links load in
			// this WebView, and returning true stops the WebView's own handling.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);

			}else {
				view.loadUrl(url);
			}

			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// No decision is passed to the handler here; the only change is to allow all mixed
			// content from then on on API 21 and later.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); //注意：MIXED_CONTENT_ALWAYS_ALLOW 是 API 21 中新加的。
			}
		}


		@Override
		public void onPageFinished(WebView webView, String s) {
			super.onPageFinished(webView, s);
			// The WebView cache, disk files included, is cleared after every finished page.
			webView.clearCache(true);
			String mes = "";
			String pageHost = Uri.parse(s).getHost();
			// The session is sent only to pages on the same host as the start URL. A page on
			// another host, or a URL with no host, returns here.
			if (url == null || pageHost == null || !pageHost.equals(Uri.parse(url).getHost())) {
				return;
			}
			try {
				Session session = Session.getInstance();
				// If turning the session into JSON fails, the error is logged and an empty string
				// is passed to the page.
				JSONObject json= session.toJson();
				mes =json .toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			final String mes1 = mes;
			// Posting to the WebView queues the script to run on the UI thread after this callback
			// returns.
			webView.post(new Runnable() {
				@Override
				public void run() {
					// JSONObject.quote turns the JSON into a quoted string literal, so the page's
					// getsession function receives it as one string argument; the return value is
					// ignored.
					webView.evaluateJavascript("javascript:getsession(" + JSONObject.quote(mes1) + ")", new ValueCallback<String>() {

						@Override
						public void onReceiveValue(String o) {

						}
					});
				}
			});
		}
	}
	/**
	 * js调用方法
	 *
	 */
	final class JavaScriptInterface {
		@JavascriptInterface
		public void toViewLoupan(final String id) {
			// mHandler moves the work from the JavaScript thread to the handler's thread before
			// starting HousesmainActivity with the id from the page as realty_id.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(OnlineWebviewActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", id);
					startActivity(intent);
					System.out.println("ttttttttttt");
				}
			});

		}
	}
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity's own teardown runs.
		webView .destroy();

		super.onDestroy();
	}
}
