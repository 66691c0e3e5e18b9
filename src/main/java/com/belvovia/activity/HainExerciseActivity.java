/*
 * Shows one activity's web page in an embedded WebView, shows a sign-up button while the activity
 * is running, and shares the page to WeChat friends or timeline. onCreate reads the launch extras,
 * loads the share image into photo_temp, binds the views in initData and wires clicks in
 * addlistners. Tapping the share icon calls promotionDAO.isValid2, and when a response for the
 * login-timeout endpoint arrives, OnMessageResponse opens the share dialog, whose choice goes to
 * wechatShare. After each page on the launch URL's host finishes loading, the WebView client
 * passes the current session to the page's getsession function.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.newactivity.JustJoinActivity;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HainExerciseActivity extends BaseActivity implements BusinessResponse { // 活动详情

	private TextView top_right_text;
	private LinearLayout top_right_button;
	private ImageView top_view_dmap1;
	private ImageView top_view_back;
	private TextView top_view_text;
	private WebView webView;
	private LinearLayout sure_baom;
	/**
	 * Launch-intent values: url is the page base, id the activity id, state the status text read
	 * from the "sate" extra, and sImage the thumbnail image URL.
	 */
	private String id,url,state,sImage;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Receives the image loaded from sImage; wechatShare reads its drawable as the share
	 * thumbnail, so the thumbnail is whatever has finished loading when the user shares.
	 */
	private ImageView photo_temp;
	/**
	 * Recomputed on each share: true when sImage is non-empty and differs from the one fixed URL
	 * that falls back to the bundled thumbnail.
	 */
	private boolean hasPhoto = false;
	private PromotionDAO promotionDAO;
	private LinearLayout layout_my_customer;
	private IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newactivitydetail);	
		// Client used by wechatShare to send the share request.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		
		getIntent();
		 url=getIntent().getStringExtra("url");
		 id=getIntent().getStringExtra("id");
		 sImage=getIntent().getStringExtra("simage");
		 state=getIntent().getStringExtra("sate");
		 	photo_temp = (ImageView) findViewById(R.id.photo_temp);
		    ImageLoader.getInstance().displayImage(sImage, photo_temp, ZalteZaApp.options);
		// Registering this activity as listener routes the DAO's responses to OnMessageResponse.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(this);
			promotionDAO.addResponseListener(this);
		}
		// initData must run before the state check below because it assigns sure_baom.
		initData();
		// The sign-up button is visible only when the status text contains "进行"; with no state
		// extra, the layout's own visibility is kept.
		if (state!=null) {
			if (state.contains("进行")) {
				sure_baom.setVisibility(View.VISIBLE);
			}else {
				sure_baom.setVisibility(View.GONE);
			}	
			
		}

		addlistners();
	}
	private void addlistners() {
		// The share icon does not open the dialog directly: it starts a server check, and the
		// dialog opens from OnMessageResponse.
		top_view_dmap1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				promotionDAO.isValid2();
			}
		});
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Opens the join screen for the same activity id.
		sure_baom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(HainExerciseActivity.this, JustJoinActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
	}
	private void initData() {
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("分享");
		top_right_text.setTextColor(getResources().getColor(R.color.gray1));
		top_right_text.setVisibility(View.VISIBLE);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.GONE);
		top_view_dmap1 = (ImageView) findViewById(R.id.top_view_dmap1);
		top_view_dmap1.setVisibility(View.VISIBLE);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("活动详情");
		top_view_text.setVisibility(View.VISIBLE);
		top_view_back.setVisibility(View.VISIBLE);
		sure_baom=(LinearLayout)findViewById(R.id.sure_baom);
		webView = (WebView) findViewById(R.id.webview_webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		
		WebSettings settings = webView.getSettings();
		// JavaScript is needed for the getsession call run after each page load and for the "demo"
		// bridge.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new JavaScriptInterface(), "demo");
		// The id is appended with "&", so url is expected to already carry a query string; for
		// example, "detail?x=1" becomes "detail?x=1&id=12".
		webView.loadUrl(url+"&id="+id);
	}
	
	//选择分享的方式
	private void shareToWeixin(){
		// The dialog can't be dismissed by tapping outside it. Each of its three buttons closes
		// it, and the two share buttons first call wechatShare with 0 (friend) or 1 (timeline).
		final Dialog 	mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		
		mDialog.setCanceledOnTouchOutside(false);
		
		LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		TextView negative = (TextView) view.findViewById(R.id.no);
		
		//发送给朋友
		scene_session.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});
		//发送到朋友圈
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
	};
	
	/**
	 * Builds and sends one web-page share for this activity. A null, empty or "0" user id stops
	 * early with a re-login toast, and any exception is caught and shown as a failure toast.
	 */
	private void wechatShare(int flag) {// 0为分享给朋友，1为分享到朋友圈
		try {
			User user = UserDAO.getUser(this);

			if (user.id == null || user.id.equals("0") || user.id.equals("")) {
				Util.showToastView(HainExerciseActivity.this,"数据获取失败，请重新登录");
				return;
			}
			String shareKey = "";
			String shareType = "";
			if (flag == 0) {
				shareType = "weixin_friend";
			} else {
				shareType = "weixin_timeline";
			}
			// For example, id "12", user id "34" and flag 1 give
			// "&memberId=34&s=12-34-weixin_timeline", which is appended to url to form the shared
			// link; unlike the page load, no "&id=" is added.
			shareKey = "&memberId=" + user.id + "&s="+id+"-"+ user.id + "-" + shareType;
			String 	loadUrl = url+ shareKey;

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = loadUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// Title and description both come from the "titel" extra.
			msg.title = getIntent().getStringExtra("titel");
			msg.description =  getIntent().getStringExtra("titel");
			// 判断缩略图是否为空
			if(sImage!= null&& !"".equals(sImage)){
				if("http://images.example/upload/image/201707/dc121bcd-4fa8-418e-9fd5-36dc347ce0d0.jpg".equals(sImage)){
					hasPhoto = false;
				}else{
					returnBitmap(sImage);
					hasPhoto = true;
				}
			}else{
				hasPhoto = false;
			}
		
			
			if (hasPhoto) {
				// The cast requires photo_temp to be showing a BitmapDrawable by this point.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) photo_temp.getDrawable();
				Bitmap bitmap = bitmapDrawable.getBitmap();
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(bitmap, 32);;
			}else{
				// 使用默认缩略图
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.fxxtb);
				msg.setThumbImage(thumb);
				msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb,30);
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction tag.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Flag 0 targets a chat session, and any other value targets the timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			
			// The share's values go into ShareDAO's static fields, replacing those of any earlier
			// share; they are set only after sendReq returns without throwing.
			ShareDAO.realty_id = id;
			ShareDAO.shareKey = shareKey;
			ShareDAO.shareUrl = loadUrl;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "product";

		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(HainExerciseActivity.this,"分享失败!");
		}
	}
	/**
	 * Ignores its argument and returns photo_temp's current bitmap; wechatShare does not use the
	 * result.
	 */
	private Bitmap returnBitmap(String url) {
		 return ((BitmapDrawable)photo_temp.getDrawable()).getBitmap();
    }
	/**
	 * True only when both URLs are non-null, pageUrl uses http or https, and its host matches the
	 * launch URL's host ignoring case; for example, hosts "Act.Example" and "act.example" match,
	 * while a file: page fails the scheme test.
	 */
	private boolean isActivityHost(String pageUrl) {
		if (pageUrl == null || url == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri base = Uri.parse(url);
		String scheme = page.getScheme();
		return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			
	  // Only the login-timeout check's answer opens the share dialog; responses for other URLs are
	  // ignored.
	  if (url.endsWith("/rs/user/isLoginTimeout")) {
		   
			shareToWeixin();
		}
	}
	 private class MyWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                if (url.startsWith("tel:")) {
	                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	                    startActivity(intent);
	                } else {
	                    view.loadUrl(url);
	                }
	                return true;
	            }
	        @Override
	        public void onPageFinished(WebView webView, String s) {
	        	super.onPageFinished(webView, s);
	        	// Session data is passed only to http(s) pages on the launch URL's host; other
	        	// pages receive nothing.
	        	if (!isActivityHost(s)) {
	        		return;
	        	}
	        	
				// If reading the session throws, the empty string is sent instead, so getsession
				// still runs.
				String mobile = "";
				try {
					Session currentSession = Session.getInstance();
					mobile = currentSession.toJson().toString();
				} catch (Exception e) {
					Log.e("pkb", e.getMessage());
				}
				// JSONObject.quote wraps the JSON text in double quotes and escapes it, so the
				// page receives it as one JavaScript string literal.
				webView.loadUrl("javascript:getsession(" + JSONObject.quote(mobile) + ")");
			}
	    }
		/**
		 * Exposed to page scripts under the name "demo"; toViewLoupan is callable from JavaScript
		 * and posts an empty task to mHandler.
		 */
		final class JavaScriptInterface {
			@JavascriptInterface
			public void toViewLoupan(String loupan_id) {
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
		}
	 
}
