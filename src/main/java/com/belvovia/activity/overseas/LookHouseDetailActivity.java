/*
 * Shows the detail page of one group-tour item. onCreate asks OverSeasDao for the item by the
 * intent's id. When the reply reaches OnMessageResponse, setdata fills the title, labels, prices
 * and images from tripDao.trip and loads one of four page URLs into a newly inflated WebView. The
 * four tabs switch that URL through setchange, and each switch rebuilds the WebView with addview.
 * When a page finishes, the session JSON is passed to it only if its origin matches url, and
 * Mobile resizes the WebView to its content height. The share button first goes through a
 * PromotionDAO check, and the reply opens a dialog that sends either a mini-program card or a
 * rendered poster image through the WeChat SDK.
 */
package com.belvovia.activity.overseas;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.view.FlowLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import datetime.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is the response listener for both DAOs it creates, so every network reply for this
 * screen passes through OnMessageResponse.
 */
public class LookHouseDetailActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Item id taken from the launching intent's "id" extra and passed unchanged to
	 * getlookhousedetail.
	 */
	private String id;
	/**
	 * Page currently meant for the WebView. setdata and setchange overwrite it with one of the
	 * trip's URLs. Mobile reloads it and isRequestedOrigin compares against it, so it is expected
	 * to match the last loadUrl.
	 */
	private String url = "http://203.0.113.10/rs/article/view/1894.jhtml";
	/**
	 * webView sits inside view, the inflated webview_ layout added to main_view. addview replaces
	 * both together, so neither should be kept anywhere else.
	 */
	private WebView webView;
	private View view;
	private TextView title, tw, xc, fy, gm, price, lprice, llprice, baoming,
			pay_count, viptype;
	private View twview, xcview, fyview, gmview;
	private FlowLayout id_flowlayout;
	private LayoutInflater mInflater;
	private DisplayMetrics displayMetrics;
	private OverSeasDao tripDao;
	private ImageView photo_temp_small, top_img;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout shouye, fenxiang;
	private boolean isfirst;
	private LinearLayout  main_view; 
	/**
	 * Last poster captured by loadBitmapFromView. The save handler compresses it and then recycles
	 * it, so it is unusable after one save.
	 */
	private Bitmap bmp;
	/**
	 * Set by setdata to whether the discounted or free layout is shown, then forwarded to
	 * JionActivity.
	 */
	private boolean isShowVip;
	private ScrollView scollview;

	/**
	 * The share API is created and registered here, before any click can reach wxApi.sendReq. The
	 * detail request goes out before initView, but setdata reads views that initView looks up, so
	 * the reply has to be handled after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_activity_deatial_pay);
		 wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
	      wxApi.registerApp("WECHAT_APP_ID");
		isfirst = true;
		mInflater = LayoutInflater.from(this);
		displayMetrics = getResources().getDisplayMetrics();
		id = getIntent().getStringExtra("id");
		tripDao = new OverSeasDao(this);
		tripDao.addResponseListener(this);
		tripDao.getlookhousedetail(id);

		initView();
	}

	private void initView() {
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
		shouye = (LinearLayout) findViewById(R.id.shouye);
		// Opens the main activity and sets the static BelvoviaTabsFragment.singSelect flag, which
		// is shared with that fragment.
		shouye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(LookHouseDetailActivity.this,
						BelvoviaMainActivity.class);
				startActivity(intent1);
				BelvoviaTabsFragment.singSelect=true;
			}
		});
		fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new PromotionDAO is made for each tap, with this activity as its listener. Its
				// reply arrives in OnMessageResponse, and the isLoginTimeout branch there is what
				// opens shareToWeixin.
				PromotionDAO promotionDAO=new PromotionDAO(LookHouseDetailActivity.this);
				promotionDAO.addResponseListener(LookHouseDetailActivity.this);
				promotionDAO.isValid2();
			}

		});
		viptype = (TextView) findViewById(R.id.type);
		main_view = (LinearLayout) findViewById(R.id.main_view);
		scollview = (ScrollView) findViewById(R.id.scollview);
		top_img = (ImageView) findViewById(R.id.top_img);
		// The top image gets a 75:60 width-to-height ratio using integer math; a 1080 px wide
		// screen gives 1080 * 60 / 75 = 864 px.
		int width = displayMetrics.widthPixels;
		int height = width * 60 / 75;
		ViewGroup.LayoutParams para3 = top_img.getLayoutParams();
		para3.height = height;
		top_img.setLayoutParams(para3);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				LookHouseDetailActivity.this.finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setText("团购详情");
		title = (TextView) findViewById(R.id.title);
		id_flowlayout = (FlowLayout) findViewById(R.id.id_flowlayout);

		lprice = (TextView) findViewById(R.id.lprice);
		price = (TextView) findViewById(R.id.price);
		pay_count = (TextView) findViewById(R.id.pay_count);

		tw = (TextView) findViewById(R.id.tw);
		twview = findViewById(R.id.twview);
		xc = (TextView) findViewById(R.id.xc);
		xcview = findViewById(R.id.xcview);
		fy = (TextView) findViewById(R.id.fy);
		fyview = findViewById(R.id.fyview);
		gm = (TextView) findViewById(R.id.gm);
		gmview = findViewById(R.id.gmview);

		// Tabs 1 to 4 map in setchange to the picture intro, route, cost and purchase-notes URLs.
		tw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setchange(1);

			}
		});
		xc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setchange(2);

			}
		});
		fy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setchange(3);
			}
		});
		gm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setchange(4);
			}
		});

		llprice = (TextView) findViewById(R.id.llprice);
		baoming = (TextView) findViewById(R.id.baoming);
		baoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sign-up only proceeds for a logged-in user for whom isadmin1 is false, and only
				// after the detail has loaded. In every other case the tap does nothing and shows
				// no message.
				if (Util.isLogin(LookHouseDetailActivity.this)) {
					if (!Util.isadmin1(LookHouseDetailActivity.this)
							) {
						if (tripDao.trip != null) {
							// types false means sign-up is closed for this item; setdata shows the
							// same state by greying the button.
							if (!tripDao.trip.types) {
								Util.showToastView(
										LookHouseDetailActivity.this,
										"该活动暂时不能报名");
							} else {

								Intent intent = new Intent(
										LookHouseDetailActivity.this,
										JionActivity.class);
								intent.putExtra("id", tripDao.trip.id);
								// isShowVip reflects the price branch chosen in setdata, so
								// JionActivity sees the same discounted or free state the user
								// just saw.
								intent.putExtra("isShowVip", isShowVip);
								startActivity(intent);
								
							}
						}

					}
				}

			}
		});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart only by URL suffix, and any other URL is ignored. When isadmin is
		// true, no share dialog opens.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (Util.isadmin(LookHouseDetailActivity.this)){
				return;
			}
			shareToWeixin();
		}
		if (url.endsWith("/rs/abroadTrip/getTripInfo.jhtml")) {

			setdata();
		}

	}

	/**
	 * Does nothing until tripDao.trip is set. It creates the WebView through addview before
	 * calling loadUrl, because webView stays null until addview has run.
	 */
	private void setdata() {
		if (tripDao.trip != null) {

			// Light grey when sign-up is closed and blue when it is open; the click handler
			// enforces the same types flag.
			if (!tripDao.trip.types) {
				baoming.setBackgroundColor(0xFFEEEEEE);
			} else {
				baoming.setBackgroundColor(0xFF27A0FF);
			}
			// The first tab's URL is loaded by default, matching tab 1 in setchange.
			url = tripDao.trip.pictureIntroductionURL;
			// photo_temp_small holds the small image that shareToWeixin later uses as the
			// mini-program thumbnail.
			ImageLoader
		       .getInstance()
		       .displayImage(
		               tripDao.trip.imageScale1,
		               photo_temp_small,
		               ZalteZaApp.shareHouseMini_option);
			addview();

			webView.loadUrl(url);

			ImageLoader.getInstance().displayImage(tripDao.trip.imageScale3,
					top_img, ZalteZaApp.options);
			pay_count.setText(tripDao.trip.joinNumber + "人付款");
			title.setText(tripDao.trip.title);
			id_flowlayout.removeAllViews();
			List<String> list = new ArrayList<String>();
			// Labels are one comma-separated string, with one chip per piece. "a,b" gives two
			// chips, "" gives one empty chip, and "," gives none because split drops trailing
			// empty strings. labels must not be null.
			String[] a = tripDao.trip.labels.split(",");
			if (a.length > 0) {
				for (int i = 0; i < a.length; i++) {
					TextView tv = (TextView) mInflater.inflate(
							R.layout.trip_detial_lable, id_flowlayout, false);
					tv.setText(a[i]);
					id_flowlayout.addView(tv);
				}
			}
			price.setText("¥ " + tripDao.trip.price);
			// Prices are compared as exact strings, so only "0.0" counts as zero; "0" or "0.00"
			// fall into the discounted branch. A preferential amount of 0.0 with a nonzero price
			// shows only the normal price and hides the badge.
			if (tripDao.trip.preferentialAmount.equals("0.0")
					&& !"0.0".equals(tripDao.trip.price)) {

				price.setVisibility(View.GONE);
				lprice.setText("¥ " + tripDao.trip.price);
				llprice.setText("¥ " + tripDao.trip.price);
				viptype.setVisibility(View.GONE);
				isShowVip=false;
			} else if (tripDao.trip.preferentialAmount.equals("0.0")
					&& tripDao.trip.price.equals("0.0")) {

				price.setVisibility(View.GONE);
				llprice.setText("免费");
				lprice.setText("免费");

				viptype.setVisibility(View.VISIBLE);
				isShowVip=true;
				// The three-character prefix is painted with alpha 0. It keeps three characters of
				// blank width at the start of the title while the viptype badge is visible.
				SpannableStringBuilder builder = new SpannableStringBuilder(
						"缩进进" + tripDao.trip.title);
				ForegroundColorSpan red = new ForegroundColorSpan(0x00000000);
				builder.setSpan(red, 0, 3,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				title.setText(builder);


			} else {

				// Any other preferentialAmount is shown as the payable price, with the list price
				// labelled as the original.
				price.setText("原价 ¥" + tripDao.trip.price);
				lprice.setText("¥ " + tripDao.trip.preferentialAmount);
				llprice.setText("¥ " + tripDao.trip.preferentialAmount);
				viptype.setVisibility(View.VISIBLE);
				isShowVip=true;
				SpannableStringBuilder builder = new SpannableStringBuilder(
						"缩进进" + tripDao.trip.title);
				ForegroundColorSpan red = new ForegroundColorSpan(0x00000000);
				builder.setSpan(red, 0, 3,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				title.setText(builder);

			}

		
		}

	}

	/**
	 * Highlights the chosen tab in dark grey, greys the others, shows only the chosen tab's
	 * underline view and picks its URL. With no trip loaded yet, url keeps its old value. A pos
	 * outside 1 to 4 changes no tab, but the WebView is still rebuilt and reloaded.
	 */
	private void setchange(int pos) {
		if (pos == 1) {
			tw.setTextColor(0xFF202020);

			xc.setTextColor(0xFFA4A4A4);
			fy.setTextColor(0xFFA4A4A4);
			gm.setTextColor(0xFFA4A4A4);
			twview.setVisibility(View.VISIBLE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.GONE);
			if (tripDao.trip != null) {

				url = tripDao.trip.pictureIntroductionURL;
			}

		}
		if (pos == 2) {

			tw.setTextColor(0xFFA4A4A4);
			xc.setTextColor(0xFF202020);
			fy.setTextColor(0xFFA4A4A4);
			gm.setTextColor(0xFFA4A4A4);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.VISIBLE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.GONE);
			if (tripDao.trip != null) {
				url = tripDao.trip.travelRouteURL;
			}

		}
		if (pos == 3) {

			tw.setTextColor(0xFFA4A4A4);

			xc.setTextColor(0xFFA4A4A4);
			fy.setTextColor(0xFF202020);
			gm.setTextColor(0xFFA4A4A4);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.VISIBLE);
			gmview.setVisibility(View.GONE);
			if (tripDao.trip != null) {
				url = tripDao.trip.costDescriptionURL;
			}

		}
		if (pos == 4) {
			tw.setTextColor(0xFFA4A4A4);

			xc.setTextColor(0xFFA4A4A4);
			fy.setTextColor(0xFFA4A4A4);
			gm.setTextColor(0xFF202020);
			twview.setVisibility(View.GONE);
			xcview.setVisibility(View.GONE);
			fyview.setVisibility(View.GONE);
			gmview.setVisibility(View.VISIBLE);
			if (tripDao.trip != null) {
				url = tripDao.trip.purchaseInstructionsURL;
			}

		}
		// A new WebView is built on every tab switch, so the previous page's height and state go
		// away with the old one.
		addview();
		webView.loadUrl(url);
	}
	/**
	 * Removes the previous view from main_view and clears both references before inflating a new
	 * one, so main_view holds at most one web layout.
	 */
	private void addview() {
		if (view != null) {
			main_view.removeView(view);
			view = null;
			webView = null;
		}
		view = LayoutInflater.from(this).inflate(R.layout.webview_,
				null);

		 webView = (WebView) view
				.findViewById(R.id.webview_webView);
		 // setWebViewClient replaces any earlier client, so Mywebclass, set last, is the client in
		 // effect.
		 webView.setWebViewClient(new WebViewClient(){
	           @Override
	           public boolean shouldOverrideUrlLoading(WebView view, String url){
	               view.loadUrl(url);
	               return true;
	           }
	       });
		 webView.getSettings().setJavaScriptEnabled(true);
	      webView.setWebViewClient(new Mywebclass());
		

		// addView with no index appends the web layout as the last child of main_view.
		main_view.addView(view);
	}

	/**
	 * On every finished page it asks Mobile to resize the WebView, then passes the session to the
	 * page. If building the session JSON throws, mes stays "" and an empty string is still sent to
	 * matching pages.
	 */
	private class Mywebclass extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Called directly rather than from page script, so the resize runs for every finished
            // page, including pages on other hosts.
            mobile.onGetWebContentHeight();
            String mes="";
            try {
				 Session session = Session.getInstance();
				 mes=session.toJson().toString();
				
			} catch (Exception e) {
				Log.e("pkb", e.getMessage());
			}
            // 把会话信息传给页面，作为 JS 字符串字面量转义
            if (isRequestedOrigin(s)) {
                webView.loadUrl("javascript:getsession(" + JSONObject.quote(mes) + ")");
            }
        }

        private boolean isRequestedOrigin(String pageUrl) {
            if (pageUrl == null || url == null) {
                return false;
            }
            Uri page = Uri.parse(pageUrl);
            Uri requested = Uri.parse(url);
            String scheme = requested.getScheme();
            String host = requested.getHost();
            return scheme != null && host != null
                    && scheme.equalsIgnoreCase(page.getScheme())
                    && host.equalsIgnoreCase(page.getHost())
                    && requested.getPort() == page.getPort();
        }
    }
	/**
	 * The direct chat option is hidden. The dialog offers the mini-program card, the poster for
	 * the timeline and cancel, and tapping outside does not close it.
	 */
	private void shareToWeixin(){
		final Dialog mDialog = new Dialog(this, R.style.dialog);
	    View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
	    mDialog.setContentView(view);
	    mDialog.setCanceledOnTouchOutside(false);

	    LinearLayout scene_session = (LinearLayout)view.findViewById(R.id.scene_session);
	    LinearLayout scene_timeline = (LinearLayout)view.findViewById(R.id.scene_timeline);
	    LinearLayout smallapp = (LinearLayout)view.findViewById(R.id.smallapp);
	    scene_session.setVisibility(View.GONE);
	    smallapp.setVisibility(View.VISIBLE);
	    TextView negative = (TextView)view.findViewById(R.id.no);

	    scene_session.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	    smallapp.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {

	
				// Needs the detail to be loaded. The card carries the user id and the trip id in
				// the mini-program path, so a user id of null, "0" or "" sends the user to login
				// instead and leaves this dialog open.
				if (tripDao.trip != null) {
					Util.sharetype=3;
					 User user=UserDAO.getUser(LookHouseDetailActivity.this);		
						if (user != null
								&& user.id != null &&!user.id.equals("0")&&!user.id.equals("")) {
							  
	 
							WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
							miniProgramObj.webpageUrl = "http://www.baidu.com"; // 兼容低版本的网页链接
							miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
							miniProgramObj.userName = "MINI_PROGRAM_ID";     // 小程序原始id

							miniProgramObj.path =  "/overseas_property/pages/condotour/condotourdetails/condotourdetails?member="+user.id+"&id="+tripDao.trip.id; //小程序页面路径
						
							WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
							msg.title =tripDao.trip.title; // 小程序消息title
							// Labels are joined with a middle dot, so "a,b,c" becomes "a·b·c" and
							// the last piece gets no separator.
							String[] a = tripDao.trip.labels.split(",");
							StringBuffer s=new StringBuffer();
							if (a.length > 0) {
								for (int i = 0; i < a.length; i++) {
									if(i+1==a.length){
									s.append(a[i]);
									}else{
									s.append(a[i]+"·");	
									}
								}
							}
						
							msg.description =s.toString(); // 小程序消息desc
							// The thumbnail is attached only once photo_temp_small shows a loaded
							// bitmap; before that, the card is sent without one.
							if (photo_temp_small.getDrawable() instanceof BitmapDrawable) {
							    Bitmap image = ((BitmapDrawable)photo_temp_small.getDrawable()).getBitmap();
				                msg.thumbData = ImageUtils.compressImageByQualityToByte2(image, 30);               //小程序消息封面图片
							}

						           SendMessageToWX.Req req = new SendMessageToWX.Req();
						
						           // The send time in milliseconds is used as the request's
						           // transaction tag.
						           req.transaction = String.valueOf(System.currentTimeMillis());
							req.message = msg;  
							req.scene = SendMessageToWX.Req.WXSceneSession;  //发送给朋友
						  
						           wxApi.sendReq(req);
						        
								mDialog.dismiss();
							} else {
								
								//没有登录,提示登录
								
								
								login();
							}
				}
			}
			
		});
	    scene_timeline.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showview();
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
	 * Builds a poster dialog from the trip and the current user. Saving renders the dialog view to
	 * a bitmap, writes it as a PNG and shares that image to the timeline. Nothing happens when the
	 * trip or the user is missing.
	 */
	private void showview(){
		if (tripDao.trip != null) {
			 
           User user=UserDAO.getUser(this);
			if (user != null) {
		
			
					LayoutInflater inflater = LayoutInflater.from(this);

					// 引入窗口配置文件
					final View view = inflater.inflate(
							R.layout.trip_dialog_fenxiang, null);
					final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
					mDialog.setContentView(view);
					mDialog.setCanceledOnTouchOutside(true);

					mDialog.show();

					
					TextView down = (TextView) view.findViewById(R.id.title);
					final ImageView id_icon = (ImageView) view
							.findViewById(R.id.id_icon);
					// The avatar is loaded only when user.logo is non-empty, although the URL
					// actually passed is the static UserDAO.user.logo.
					if (!TextUtil.isEmpty(user.logo)) {
						final  DisplayImageOptions options =
						           new DisplayImageOptions.Builder()
						           .showStubImage(R.drawable.morenincon) // 设置图片下载期间显示的图片
						           .showImageForEmptyUri(R.drawable.morenincon) // 设置空URL时显示的图片
						           .showImageOnFail(R.drawable.morenincon) // 设置下载失败时显示的图片
						           .cacheInMemory(true)
						           .cacheOnDisc(true)
						           .displayer(new RoundedBitmapDisplayer(90))  //显示圆角图片
						           .bitmapConfig(Bitmap.Config.RGB_565)
						           .build();
						ImageLoader.getInstance().displayImage(
						        UserDAO.user.logo, id_icon,
					         	options);
					}
					ImageView imageView = (ImageView) view
							.findViewById(R.id.view);
					
					down.setText(tripDao.trip.title);
					
					ImageLoader.getInstance().displayImage(
							tripDao.trip.imageScale3, imageView,
							ZalteZaApp.options);
					TextView lprice = (TextView) view.findViewById(R.id.lprice);
					TextView price = (TextView) view.findViewById(R.id.price);
					ImageView qcode = (ImageView) view.findViewById(R.id.qcode);
					final TextView lable = (TextView) view
							.findViewById(R.id.lable);
					
					TextView name = (TextView) view.findViewById(R.id.name);
					name.setText(user.name);
					ImageLoader.getInstance().displayImage(
							tripDao.trip.qcode, qcode,
							ZalteZaApp.options);
					// Same label join as the mini-program card, but with ■ between the pieces.
					String[] a = tripDao.trip.labels.split(",");
					StringBuffer s=new StringBuffer();
					if (a.length > 0) {
						for (int i = 0; i < a.length; i++) {
							if(i+1==a.length){
							s.append(a[i]);
							}else{
							s.append(a[i]+"■");	
							}
						}
					}
					lable.setText(s.toString());
					// llprice here is the activity's field, not a view in the poster, so these
					// writes change the detail screen's bottom price.
					if (tripDao.trip.preferentialAmount.equals("0.0")) {
						price.setVisibility(View.GONE);
						lprice.setText("¥ " + tripDao.trip.price);
						llprice.setText(tripDao.trip.price);
					} else if (tripDao.trip.preferentialAmount.equals("0.0")
							&& tripDao.trip.price.equals("0.0")) {
						price.setVisibility(View.GONE);
						llprice.setText("免费");
						lprice.setText("免费");
					} else {
						price.setText("原价 ¥" + tripDao.trip.price);
						lprice.setText("¥ "
								+ tripDao.trip.preferentialAmount);
					}
					// This second check runs after the first and sets the final text. Both zero
					// gives 免费, and any nonzero preferentialAmount is shown next to the original
					// price.
					if (tripDao.trip.preferentialAmount.equals("0.0")
							&& tripDao.trip.price.equals("0.0")) {
						price.setVisibility(View.GONE);
						llprice.setText("免费");
						lprice.setText("免费");
					} else if (!tripDao.trip.preferentialAmount.equals("0.0")) {
						price.setText("原价 ¥" + tripDao.trip.price);
						lprice.setText("¥ "
								+ tripDao.trip.preferentialAmount);
					}
	
				final TextView save = (TextView) view.findViewById(R.id.save);
				save.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hidden first so the save button is not part of the captured image.
						save.setVisibility(View.GONE);
						 String dir = Environment.getExternalStorageDirectory()
					                .getAbsolutePath() + "/tencent/MicroMsg/WeiXin/";
					            // Skipped entirely when external storage is not mounted, which
					            // leaves the button hidden and the dialog open.
					            if (Environment.getExternalStorageState().equals(
					                    Environment.MEDIA_MOUNTED)) {
					                Random random=new Random();
					                // nextInt(2147483647) yields a name from 0 to 2147483646. An
					                // existing file with that name is overwritten by
					                // FileOutputStream.
					                String fileName2 = String.valueOf(random.nextInt(2147483647));
					                FileOutputStream out;
					                try {
					                	// Fills bmp from the dialog view while the dialog is still
					                	// shown, then closes the dialog.
					                	loadBitmapFromView(view);
					                    mDialog.dismiss();
					                    File file = new File(dir + fileName2 + ".png");
					                    out = new FileOutputStream(file);
					                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					                    out.flush();
					                    out.close();

					                    Uri uri = Uri.fromFile(file);
					                    sendBroadcast(new Intent(
					                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					                    System.out.println("保存图片成功");
					                    Util.showToastView(LookHouseDetailActivity.this, "图片已保存至相册");
					                    WXImageObject imageObject;
					                    String path = file.getPath();
					                    if (StringUtil.isBlank(path)) {
					                        imageObject = new WXImageObject();
					                        imageObject.setImagePath(path);
					                       
					                    } else {
					                        // 设置 Bitmap 类型的图片到图片对象里
					                        imageObject = new WXImageObject(bmp);
					                    }
										Util.sharetype=3;
					                    WXMediaMessage msg = new WXMediaMessage();
					                    SendMessageToWX.Req req = new SendMessageToWX.Req();
					                    msg.mediaObject = imageObject;
					                    // The thumbnail is taken from scaledBitmap, which is
					                    // created before bmp is recycled.
					                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(),
					                        bmp.getHeight(), true);
					                    bmp.recycle();
                                        msg.thumbData = ImageUtils.compressImageByQualityToByte2(scaledBitmap, 1);
					                  
					                    req.transaction = String.valueOf(System.currentTimeMillis());
					                    req.message = msg;
						
					                    req.scene = SendMessageToWX.Req.WXSceneTimeline;  //发送朋友圈
					                
					                    wxApi.sendReq(req);
					                   
					                } catch (Exception e) {
					                    e.printStackTrace();
					                }
					            }

					}
				});


			}
		}
	}
	private IWXAPI wxApi;
	/**
	 * Draws v into a new ARGB_8888 bitmap of its current size over a white background, so
	 * transparent areas come out white. The result is stored in bmp as well as returned. A view
	 * with zero width or height makes createBitmap throw.
	 */
	private Bitmap loadBitmapFromView(View v) {      
        int w = v.getWidth();      
        int h = v.getHeight();     
       
         bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);      
        Canvas c = new Canvas(bmp);      

        c.drawColor(Color.WHITE);      
        v.layout(0, 0, w, h);
        v.draw(c);       

        return bmp; 
    }
	/**
	 * Posts the resize to webView's queue, and webView is read when the Runnable runs, so after a
	 * tab switch it is the new WebView. Measuring with UNSPECIFIED gives the height the content
	 * wants, and that height is set on the WebView. A height of 0 shows one progress dialog and
	 * reloads url. The finished load calls back here again, so this repeats until the page reports
	 * a height.
	 */
	private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight() {
            webView.post(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    webView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    final int height = webView.getMeasuredHeight();

                    int webViewHeight = webView.getHeight();
                    LinearLayout.LayoutParams para=(LinearLayout.LayoutParams) webView.getLayoutParams();
                    ViewGroup.LayoutParams para2=view.getLayoutParams();
                    para.height=height;
                    if(height==0){
                    	if(mPro==null){
                    	mPro = new MyProgressDialog(LookHouseDetailActivity.this, "正在加载团购信息");
        					mPro.show();
                    	}
                    	
                    	webView.loadUrl(url);
                    }else{
                    	if(mPro!=null){
            				mPro.dismiss();
            				mPro=null;
            			}
                    }
                  
                    view.setLayoutParams(para2);
                    webView.setLayoutParams(para);
                    
                   

                }
            });
        }
    }
	/**
	 * At most one progress dialog exists: it is created on the first zero height, then dismissed
	 * and cleared once a height arrives.
	 */
	MyProgressDialog mPro ;
	/**
	 * 清除登录信息并跳转到登录页
	 */
	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("sessionError", 1);
		startActivity(intent);

		// Clears uid and sid in userInfo, then reads them back into the static Session fields so
		// both hold "". taxiToken in the default preferences is cleared as well, and commit writes
		// synchronously.
		SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("uid", "");
		editor.putString("sid", "");
		editor.commit();
		Session.getInstance();
		Session.uid = shared.getString("uid", "");
		Session.getInstance();
		Session.sid = shared.getString("sid", "");
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("taxiToken", "").commit();
	}
	/**
	 * The single Mobile instance that Mywebclass calls after each finished page.
	 */
	Mobile mobile=new Mobile();
	public static String sn;
}
