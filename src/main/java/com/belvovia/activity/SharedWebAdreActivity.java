/*
 * Shows a web page passed in through the launching Intent and lets the user share it to WeChat as
 * a link card. onCreate reads the URL, titles, description, id and thumbnail URL from the extras,
 * loads the page and preloads the thumbnail into photo_temp. Each time a page finishes loading on
 * the same host as the starting URL, the app session is handed to that page's getsession function.
 * The share button opens a dialog whose choice calls wechatShare, which builds the request from
 * the stored extras and records the share in ShareDAO's static fields.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.external.activeandroid.util.Log;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

public class SharedWebAdreActivity extends Activity {
	WebView webView;
	private TextView titleTextView;
	
	/** 访问的url地址 */
	public static final String WEBURL = "weburl";

	/**
	 * Intent extra key for the share card title; it also supplies the top-bar title when no
	 * "title" extra is given.
	 */
	public static final String WEBTITLE = "webtitle";
	private String url;
	
	private String toptitle;
	private String webtitle;
	private String id;
	private String description;
	/**
	 * Set in onCreate when photo_url is non-blank and not the literal "null"; wechatShare attaches
	 * a thumbnail only when this is true.
	 */
	private Boolean hasPhoto = false;
	/**
	 * When true, Mywebclass skips the session hand-off for every page.
	 */
	private Boolean isExtUrl;
	private String photo_url;
	
	private ImageView web_back;
	private ImageView goForward;
	private ImageView reload;
	private ImageView share;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private IWXAPI wxApi;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Receives the thumbnail loaded from photo_url; wechatShare reads its bitmap back as the card
	 * thumbnail, so a share started before the image loads has none.
	 */
	private ImageView photo_temp;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		// Creates and registers the share API once per activity; wechatShare sends every request
		// through this instance.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		titleTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		titleTextView.setVisibility(View.VISIBLE);
		
		top_right_button = (LinearLayout)findViewById(R.id.top_right_button);
		top_right_text = (TextView)findViewById(R.id.top_right_text);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text.setText(R.string.realty_share);
		top_right_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareToWeixin();
			}
		});
		
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		share = (ImageView) findViewById(R.id.share);
		
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebViewClient(new WebViewClient() {  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url); // 在当前的webview中跳转到新的url
                return true;
            }  
        });
		
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new Mywebclass());
		
		Intent intent = getIntent();
		url = intent.getStringExtra(WEBURL);
		// Because length() is never negative, the "title" extra wins whenever it is present, and
		// WEBTITLE fills in only when it is absent.
		if (intent.getStringExtra("title") != null && intent.getStringExtra("title").length() >= 0) {
			toptitle = intent.getStringExtra("title");
		} else {
			toptitle = intent.getStringExtra(WEBTITLE);
		}
		
		webtitle = intent.getStringExtra(WEBTITLE);
		id = intent.getStringExtra("id");
		description = intent.getStringExtra("description");
		isExtUrl = intent.getBooleanExtra("isExtUrl", false);
		photo_url = intent.getStringExtra("photo_url");
		// The text "null" counts as no photo, just like null and blank values.
		if((photo_url != null) && (photo_url.trim().length() > 0) && !(photo_url.equals("null"))) {
			hasPhoto = true;
			// The default thumbnail path still sets hasPhoto but is not loaded into photo_temp, so
			// wechatShare's instanceof check decides whether a thumbnail is attached.
			if (!photo_url.equals("/upload/image/default_thumbnail.jpg")) {
				imageLoader.displayImage(photo_url, photo_temp,ZalteZaApp.options);
			};
			
		}
		if (url != null) {
			// Only for this exact title is "?from=app" appended; every other title loads the URL
			// unchanged, and a null URL loads nothing.
			if ("新闻详情".equals(toptitle)) {
				webView.loadUrl(url + "?from=app");
			} else {
				webView.loadUrl(url);
			}
		}
		
		// A null title or the text "null" leaves the title view's existing text in place.
		if (toptitle != null && !toptitle.trim().equals("null")) {
			titleTextView.setText(toptitle);
		};
		
		back.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
	}

	// 监听手机的返回键
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity outright instead of stepping back through web history,
		// with the same slide animation as the back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private class Mywebclass extends WebViewClient {
		
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// External pages and pages on any other host return early, so the session JSON reaches
			// only the starting URL's host; hosts that differ only in letter case still match.
			if (isExtUrl || !isSameHost(url, SharedWebAdreActivity.this.url)) {
				return;
			}
			String mes = "";
			try {
				Session session=Session.getInstance();
				// If building the session JSON fails, mes stays empty and the page still receives
				// a getsession call with an empty string.
				mes=session.toJson().toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
			// JSONObject.quote turns the JSON into an escaped, quoted JavaScript string literal,
			// so quotes inside the session data cannot break the call.
			view.loadUrl("javascript:getsession(" + JSONObject.quote(mes) + ")");
		}

	}
	/**
	 * Compares the two hosts case-insensitively; a null URL, or a base URL without a host, gives
	 * false.
	 */
	private static boolean isSameHost(String pageUrl, String baseUrl) {
		if (pageUrl == null || baseUrl == null) {
			return false;
		}
		String host = Uri.parse(baseUrl).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}
	/**
	 * Builds a dialog that closes only through its buttons: friend calls wechatShare(0), timeline
	 * calls wechatShare(1), and each choice dismisses the dialog after sending.
	 */
	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this,R.style.dialog);
		View view=LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		
		LinearLayout scene_session = (LinearLayout)view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout)view.findViewById(R.id.scene_timeline);
		TextView negative = (TextView)view.findViewById(R.id.no);
		scene_session.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//微信好友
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
	 * Flag 0 targets a chat session and records "weixin_friend"; any other value targets the
	 * timeline and records "weixin_timeline".
	 */
	private void wechatShare(int flag) {
		try {
			String shareType = "weixin_friend";
			if (flag == 0) {
				shareType = "weixin_friend";
			} else {
				shareType = "weixin_timeline";
			}
			
			String url_temp = url;
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = url_temp;
			WXMediaMessage msg = new WXMediaMessage(webPage);
			msg.title = webtitle;
			msg.description = description;
			
			// A thumbnail is attached only when a photo was given and photo_temp actually holds a
			// bitmap.
			if (hasPhoto && photo_temp.getDrawable() instanceof BitmapDrawable) {
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable)photo_temp.getDrawable()).getBitmap(),32);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the transaction id of this request.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			// The share details are written to ShareDAO's static fields after sending, so they
			// stay visible process-wide until the next share overwrites them.
			ShareDAO.adid = id;
			ShareDAO.shareKey = shareType;
			ShareDAO.shareUrl = url_temp;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "ad";

		} catch (Exception e) {
			// Any exception while building or sending ends here with a failure toast; if it
			// happens before the ShareDAO writes, those fields keep their earlier values.
			e.printStackTrace();
			Util.showToastView(this,"分享失败!");
		}
		
	}


}
