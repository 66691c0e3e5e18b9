/*
 * Shows a web page in an X5 WebView, configured from intent extras, and lets the user share it to
 * WeChat as a chat or timeline link or as a mini-program card. Tapping the share button does not
 * open the dialog directly. It calls promotionDAO.isValid2(), and OnMessageResponse carries the
 * flow on: a response ending in /rs/user/isLoginTimeout requests page 1 of the index news list,
 * and a response ending in /rs/article/articlePage fills in the title and description and then
 * opens the dialog. wechatShare builds the WeChat request and records the share in ShareDAO's
 * static fields. The web clients keep id, url and webtitle current as the user navigates, and they
 * push session JSON into pages from the configured server host.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.IndexNewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWebViewActivitys extends BaseActivity implements
		BusinessResponse {
	WebView webView;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	/**
	 * Used as the share message title. Starts from the WEBTITLE extra and is overwritten by
	 * onReceivedTitle or by the matching news item in OnMessageResponse.
	 */
	private String webtitle;
	private FrameLayout mFrameLayout;
	private TextView titleTextView;
	private ImageView goForward;
	private ImageView reload;
	private ImageView web_back;
	private IndexNewsDAO indexNewsDAO;
	public int articleCategory;
	private String photo_url;
	private ImageView photo_temp;
	private ImageView photo_temp_small;
	/**
	 * Becomes true only when the photo_url extra is non-blank and not the text "null". It decides
	 * whether share thumbnails come from the loaded image views or from the bundled logo.
	 */
	private Boolean hasPhoto = false;
	public static final String WEBURL = "weburl";
	public static final String WEBTITLE = "webtitle";
	private String description;
	/**
	 * Comes from the "id" extra and is replaced when navigation reaches an /rs/article/view/ URL.
	 * When it is null, the share dialog opens without a news-list lookup.
	 */
	private String id;
	private String uid;
	private String toptitle;// 页面顶部的标题
	private PromotionDAO promotionDAO;
	private Boolean isNeedShare = true;// 是否需要分享按钮
	private Boolean isExtUrl;
	private String url;
	private IWXAPI wxApi;
	/**
	 * When true, the share dialog also shows the mini-program option.
	 */
	private boolean isMini;
	private String smallPhotoUrl;

	/** 当前加载的图片异步类加载器 **/
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		setContentView(R.layout.webview);

		// Registering this activity as listener is what routes the share request's response into
		// OnMessageResponse.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}

		// The API must be created and registered here, before any sendReq call in wechatShare.
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Categories 5 and 6 switch sharing to tracked links and to the "news" or "productNews"
		// share types. The default is 0.
		articleCategory = getIntent().getIntExtra("articleCategory", 0);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);

		titleTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);

		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);

		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText("");
		top_right_text.setBackgroundResource(R.drawable.white_share_icon);

		// Sharing starts with this request, and its response chain in OnMessageResponse ends in
		// shareToWeixin.
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				promotionDAO.isValid2();
			}
		});

		mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);

		webView = (WebView) findViewById(R.id.webview_webView);

		webView.setWebChromeClient(new InsideWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
// 设置是否允许webView调用JS的window.open方法来打开一个新窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setLoadWithOverviewMode(true);
		// Exposes JavaScriptInterface to page scripts as the global object "demo", so a page can
		// call demo.toViewLoupan(id).
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");

		Intent intent = getIntent();
		url = intent.getStringExtra(WEBURL);
		// A non-null "title" extra wins over the WEBTITLE extra for the toolbar text. webtitle
		// itself always starts from WEBTITLE.
		if (intent.getStringExtra("title") != null
				&& intent.getStringExtra("title").length() >= 0) {
			toptitle = intent.getStringExtra("title");
		} else {
			toptitle = intent.getStringExtra(WEBTITLE);
		}

		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");
		isExtUrl = intent.getBooleanExtra("isExtUrl",false);
		photo_url = intent.getStringExtra("photo_url");
		// For the default thumbnail path no image is loaded into photo_temp, yet hasPhoto is still
		// set.
		if (photo_url != null && photo_url.trim().length() > 0
				&& !photo_url.equals("null")) {
			hasPhoto = true;
			if (!photo_url.equals("/upload/image/default_thumbnail.jpg")) {
				imageLoader.displayImage(photo_url, photo_temp,
						ZalteZaApp.options);
			}
		}
		if (url != null) {
			if ("新闻详情".equals(toptitle)){
				webView.loadUrl(url+"?from=app");
			} else{
				webView.loadUrl(url);
			}
		}
		// Also rejects the literal text "null", which can arrive as a stringified missing value.
		if (toptitle != null && !toptitle.trim().equals("null")) {
			titleTextView.setText(toptitle);
			titleTextView.setVisibility(View.VISIBLE);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		isNeedShare = intent.getBooleanExtra("isNeedShare", true);
		// With the button hidden, the share flow can't be started from this screen.
		if (!isNeedShare) {
			top_right_button.setVisibility(View.GONE);
		}
		isMini = intent.getBooleanExtra("isMini", false);
		smallPhotoUrl = intent.getStringExtra("smallPhotoUrl");
		// photo_temp_small supplies the mini-program thumbnail in wechatShare.
		if (smallPhotoUrl != null) {
			imageLoader.displayImage(smallPhotoUrl, photo_temp_small,
					ZalteZaApp.options);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity at once with the slide animation and consumes the
		// event, so WebView history is not walked here.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds a dialog that can't be dismissed by an outside tap. Chat, timeline and mini-program
	 * options call wechatShare with flags 0, 1 and 3, then dismiss it. The negative button only
	 * dismisses.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout scene_session = (LinearLayout) view
				.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view
				.findViewById(R.id.scene_timeline);
		LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
		// When isMini is false, these rows keep whatever visibility the layout gives them.
		if (isMini) {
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
	 * Flag 3 sends a mini-program card. Any other flag sends a webpage link: 0 goes to chat and
	 * every other value goes to the timeline.
	 */
	private void wechatShare(int flag) {
		if (flag == 3) {
			String url_temp = "";
			String shareType = "weixin_mini";
			Date date = new Date();
			long time = date.getTime();
			User user = UserDAO.getUser(this);
			// Example: id "42", webtitle "T", user id 7 and time 1000 give
			// "?title=T&s=42-7-weixin_mini-1000".
			if (articleCategory == 6 || articleCategory == 5) {
				url_temp = "?title=" + webtitle + "&s=" + id + "-" + user.id
						+ "-" + shareType + "-" + time;
			}
			WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
			// Path for categories other than 5 and 6. It is also the default ShareDAO.shareUrl.
			StringBuilder builder=new StringBuilder("/pages/fangyuanlist/xiangqing/xiangqing?id=");
			builder.append(id).append("&title=").append(webtitle);
			miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
			miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
			miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
			if(articleCategory == 6 || articleCategory == 5){
				miniProgramObj.path = "/pages/fangyuanlist/xiangqing/xiangqing"+url_temp;// 小程序页面路径；
			}else{
				miniProgramObj.path = builder.toString();
			}

			WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
			msg.title = webtitle; // 小程序消息title
			if (description != null && !"".equals(description)) {
				msg.description = description;
			} else {
				msg.description = "暂无简介";
			}
			// A thumbnail is attached only if the small image view actually holds a bitmap,
			// compressed at quality 50. Otherwise the card has no thumbData.
			if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
				msg.thumbData = ImageUtils
						.compressImageByQualityToByte2(
								((BitmapDrawable) photo_temp_small
										.getDrawable()).getBitmap(), 50);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A millisecond timestamp gives each request its own transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = 0; //分享到朋友
			wxApi.sendReq(req);

			// Recorded after sendReq in ShareDAO's static fields, which any code reading ShareDAO
			// sees. type defaults to "ad", and categories 6 and 5 override type, realty_id,
			// shareKey and shareUrl.
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareType;
			ShareDAO.shareUrl = builder.toString();
			ShareDAO.shareType = shareType;
			ShareDAO.type = "ad";
			if (articleCategory == 6 || articleCategory == 5) {
				if (articleCategory == 6) {
					ShareDAO.type = "productNews";
				} else {
					ShareDAO.type = "news";
				}
				ShareDAO.realty_id = id;
				ShareDAO.shareKey = id + "-" + user.id + "-" + shareType + "-"
						+ time;
				ShareDAO.shareUrl = "/pages/fangyuanlist/xiangqing/xiangqing"+url_temp;
			}
		}else {
			try {
				Date date = new Date();
				long time = date.getTime();
				String shareType;
				if (flag == 0) {
					shareType = "weixin_friend";
				} else {
					shareType = "weixin_timeline";
				}
				String url_temp = url;
				WXWebpageObject webpage = new WXWebpageObject();
				// Categories 5 and 6 replace the page URL with a tracked server link, for example
				// SERVER_DEVELOPMENT + "/rs/news_shared/share/42.jhtml?s=42-7-weixin_friend-1000".
				if (articleCategory == 6 || articleCategory == 5) {
					User user = UserDAO.getUser(this);
					url_temp = BelvoviaAppConst.SERVER_DEVELOPMENT
							+ "/rs/news_shared/share/" + id + ".jhtml?s=" + id
							+ "-" + user.id + "-" + shareType + "-" + time;
				}
				webpage.webpageUrl = url_temp;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = webtitle;
				if (description != null && !"".equals(description)) {
					msg.description = description;
				} else {
					msg.description = "暂无简介";
				}
				// Uses the loaded photo compressed at quality 32 when there is one. Otherwise it
				// uses the logo1 resource through setThumbImage.
				if (hasPhoto) {
					msg.thumbData = ImageUtils
							.compressImageByQualityToByte2(
									((BitmapDrawable) photo_temp.getDrawable()).getBitmap(),
									32);
				} else {
					Bitmap thumb = ((BitmapDrawable) getResources()
							.getDrawable(R.drawable.logo1)).getBitmap();
					msg.setThumbImage(thumb);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Flag 0 maps to WXSceneSession. Every other non-3 flag maps to WXSceneTimeline.
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				wxApi.sendReq(req);
				User user = UserDAO.getUser(this);

				ShareDAO.adid = id;
				ShareDAO.shareKey = shareType;
				ShareDAO.shareType = shareType;
				if (articleCategory == 6 || articleCategory == 5) {
					if (articleCategory == 6) {
						ShareDAO.type = "productNews";
					} else {
						ShareDAO.type = "news";
					}
					ShareDAO.realty_id = id;
					ShareDAO.shareKey = id + "-" + user.id + "-" + shareType
							+ "-" + time;
				} else {
					ShareDAO.type = "ad";
				}
				ShareDAO.shareUrl = url_temp;

			} catch (Exception e) {
				e.printStackTrace();
				Util.showToastView(this, "分享失败!");
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (indexNewsDAO == null) {
				indexNewsDAO = new IndexNewsDAO(this);
				indexNewsDAO.addResponseListener(this);
			}
			indexNewsDAO.getIndexNewsList2(1);
		}
		if (url.endsWith("/rs/article/articlePage")) {
			// With no id, the share uses the title and description as they currently stand.
			if (id == null) {
				shareToWeixin();
			} else {
				// Relies on indexNewsDAO already existing, and only the isLoginTimeout branch
				// above creates it.
				if (indexNewsDAO.indexNewsList.size() > 0) {
					// The loop does not break, so if several items share the id, the last match
					// supplies the title and description.
					for (int i = 0; i < indexNewsDAO.indexNewsList.size(); i++) {
						if (id.equals(indexNewsDAO.indexNewsList.get(i)
								.getNewsid())) {
							webtitle = indexNewsDAO.indexNewsList.get(i)
									.getTitle();
							description = indexNewsDAO.indexNewsList.get(i)
									.getShortContent();
						}
					}
				}
				shareToWeixin();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Portrait leaves fullscreen and landscape enters it. Each case clears the opposite flag
		// first so both are never set together.
		switch (config.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the WebView's pause and resume in step with the activity.
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before the activity tears down.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * Tracks page titles for sharing and hosts fullscreen custom views, such as video, in
	 * mFrameLayout in place of the WebView.
	 */
	private class InsideWebChromeClient extends WebChromeClient {
		private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
		private View mCustomView;

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
			// These titles leave webtitle untouched, as does any title containing "html" such as
			// "index.html". Every other title becomes the share title.
			if ("资格查询结果".equals(title) || "分享详情".equals(title)
					|| title.contains("html") || "区域选择".equals(title)) {
			} else {
				webtitle = title;
			}
		}

		@Override
		public void onShowCustomView(View view,
				IX5WebChromeClient.CustomViewCallback customViewCallback) {
			super.onShowCustomView(view, customViewCallback);
			// Only one custom view is held at a time. A second request is told to hide
			// immediately.
			if (mCustomView != null) {
				customViewCallback.onCustomViewHidden();
			} else {
				mCustomView = view;
				mFrameLayout.addView(mCustomView);
				mCustomViewCallback = customViewCallback;
				webView.setVisibility(View.GONE);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		@Override
		public void onHideCustomView() {
			webView.setVisibility(View.VISIBLE);
			// Without a shown custom view, only the WebView's visibility is restored.
			if (mCustomView != null) {
				mCustomView.setVisibility(View.GONE);
				mFrameLayout.removeView(mCustomView);
				mCustomViewCallback.onCustomViewHidden();
				mCustomView = null;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				super.onHideCustomView();
			}

		}
	}

	/**
	 * Keeps every navigation inside this WebView, hands tel: links to the system, and injects
	 * session data into server pages.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Example: ".../rs/article/view/123?from=app" has last segment "123?from=app".
			// Splitting on "from" gives "123?", and removing "?" leaves id "123". The outer url
			// field is also updated, so the next share uses this article.
			if (url.contains("/rs/article/view/")) {
				String[] ids = url.split("/");
				String[] idParts = ids[ids.length - 1].split("from");
				id = idParts[0].replace("?", "");
				ShareWebViewActivitys.this.url = url;
			}
			// tel: links open through ACTION_VIEW. Every other URL is loaded here, and returning
			// true stops the WebView's own handling.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
			String mes = "";
			try {
				// If serialization fails, the message is logged and mes keeps its initial value.
				Session session = Session.getInstance();
				mes = session.toJson().toString() ;
			} catch (Exception e) {
				Log.e("pkb",e.getMessage());
			}
			// Session JSON is injected only into pages from the configured server host, and only
			// through the page's getsession function.
			if (!isServerPage(url)) {
				return;
			}
			// quote the session JSON so it is passed as a safe JS string literal
			webView.loadUrl("javascript:getsession(" + JSONObject.quote(mes) + ")");
		}


	}

	private boolean isServerPage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		String scheme = page.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String serverHost = Uri.parse(BelvoviaAppConst.SERVER_DEVELOPMENT).getHost();
		return serverHost != null && serverHost.equalsIgnoreCase(page.getHost());
	}

	/**
	 * Methods here are called by page scripts through the "demo" object. WebView calls them off
	 * the UI thread, so the work is posted to mHandler.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void toViewLoupan(final String id) {

			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Opens HousesmainActivity with the script's id as the "realty_id" extra.
					Intent intent = new Intent(ShareWebViewActivitys.this,
							HousesmainActivity.class);
					intent.putExtra("realty_id", id);
					startActivity(intent);
					System.out.println("ttttttttttt");
				}
			});
		}
	}

}
