/*
 * Shows a web page from the intent's URL in a Tencent X5 WebView, passes the current session to
 * the page's getsession function after each load, and lets the page open a realty screen through
 * the "demo" bridge. Sharing is a two-step flow: the top-right button calls
 * PromotionDAO.isValid2(), and only when the DAO replies through OnMessageResponse does the WeChat
 * share dialog appear. A chosen scene then sends the page URL, share title and the image currently
 * shown in photo_temp to WeChat.
 */
package com.belvovia.activity.trip;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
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

public class TripWebViewActivity extends BaseActivity implements
		BusinessResponse {

	private WebView webview_webView;
	private ImageView top_view_back;
	private TextView top_right_txt;
	private LinearLayout topright_btn;
	private TextView top_view_text;

	/**
	 * Read once from the intent extras in onCreate. Any of them may be null if the caller did not
	 * supply it.
	 */
	private String title, thumbnail, url, Sharetitle;

	/**
	 * Holds the thumbnail image. Its drawable is reused later as the share thumbnail, so sharing
	 * depends on this view having shown a bitmap.
	 */
	private ImageView photo_temp;

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		title = getIntent().getStringExtra("title");
		Sharetitle = getIntent().getStringExtra("Sharetitle");
		thumbnail = getIntent().getStringExtra("thumbnail");
		url = getIntent().getStringExtra("url");
		// The WeChat API is created and registered here, before any share button can reach
		// wechatShare and call sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		initView();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		final PromotionDAO promotionDAO = new PromotionDAO(this);
		// Registers this activity as the listener, so the DAO's reply arrives in
		// OnMessageResponse, which opens the share dialog.
		promotionDAO.addResponseListener(this);
		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		// With an empty thumbnail nothing is loaded, and photo_temp keeps whatever drawable the
		// layout gave it.
		if (!TextUtil.isEmpty(thumbnail))
			ImageLoader.getInstance().displayImage(thumbnail, photo_temp,
					ZalteZaApp.options);
		topright_btn = (LinearLayout) findViewById(R.id.top_right_button);
		top_view_text = (TextView) findViewById(R.id.top_right_text);
		topright_btn.setVisibility(View.VISIBLE);
		topright_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button does not share directly; the dialog waits for this request's
				// response.
				promotionDAO.isValid2();
			}
		});
		top_view_text.setText("分享");
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		// The field is reassigned to the title view using the zxing library's id. From here on
		// top_view_text no longer refers to the "分享" label.
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText(title);

		webview_webView = (WebView) findViewById(R.id.webview_webView);
		webview_webView.setWebChromeClient(new WebChromeClient());
		webview_webView.setWebViewClient(new MyWebViewClient());
		WebSettings settings = webview_webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setTextZoom(100);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		// The page can call the bridge as window.demo, but only methods marked
		// @JavascriptInterface are reachable.
		webview_webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
		// This client replaces the one set above. It only delegates to MyWebViewClient, so that
		// class's routing still applies.
		webview_webView.setWebViewClient(new MyWebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webview_webView.loadUrl(url);
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links go to the system via ACTION_VIEW, and every other URL loads in the same
			// view. Returning true marks both cases as handled here.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageFinished(final WebView webView, String url) {
			super.onPageFinished(webView, url);
			// The cache is cleared after every finished page, including pages reached by link
			// navigation.
			webView.clearCache(true);
			// If building the session JSON throws, mes stays empty and the page still receives
			// getsession with an empty string.
			String mes = "";
			try {
				Session session = Session.getInstance();
				mes = session.toJson().toString();
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}

			final String mes1 = mes;
			webView.post(new Runnable() {

				@Override
				public void run() {
					// pass the session as a properly escaped JS string literal
					webView.evaluateJavascript(
							"javascript:getsession(" + JSONObject.quote(mes1) + ")",
							new ValueCallback() {
								@Override
								public void onReceiveValue(Object value) {
								}
							});

				}
			});

		}
	}

	/**
	 * Bridge calls arrive off the UI thread, so toViewLoupan posts the activity launch to mHandler
	 * instead of starting it directly.
	 */
	final class JavaScriptInterface {

		@JavascriptInterface
		public void toViewLoupan(final String id) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(TripWebViewActivity.this,
							HousesmainActivity.class);
					// The page's id is forwarded unchanged as the "realty_id" extra.
					intent.putExtra("realty_id", id);
					startActivity(intent);
					System.out.println("ttttttttttt");
				}
			});
		}

	}

	private void shareToWeixin() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		// Touching outside does not close the dialog. Each option, or "no", dismisses it.
		mDialog.setCanceledOnTouchOutside(false);
		LinearLayout scene_session = (LinearLayout) view
				.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view
				.findViewById(R.id.scene_timeline);
		LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
		smallapp.setVisibility(View.GONE);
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

	private void wechatShare(int flag) {
		try {
			// A static share type is set before every send.
			Util.sharetype = 3;
			Date date = new Date();
			String url_temp = url;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url_temp;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = Sharetitle;
			msg.description = "暂无简介";
			// Throws if photo_temp holds no BitmapDrawable. The catch below turns that into a
			// "分享失败!" toast.
			msg.thumbData = ImageUtils.compressImageByQualityToByte2(
					((BitmapDrawable) photo_temp.getDrawable()).getBitmap(), 32);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds tags the request's transaction.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Flag 0 sends to a chat session. Any other flag, such as 1 or 3, sends to the
			// timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(this, "分享失败!");
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		shareToWeixin();
	}
}
