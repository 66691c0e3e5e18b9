/*
 * Lets the user edit the title and subtitle of a property share, then sends it to WeChat as a
 * mini-program card, a chat link or a timeline link. onCreate reads the share data from intent
 * extras, registers with the WeChat API and requests the blocked-word list, whose reply arrives
 * later in OnMessageResponse. The confirm button checks for an empty title and for blocked words,
 * then calls promotiondao.isValid2(). A response for /rs/user/isLoginTimeout starts wechatShare
 * with the intent's flag. wechatShare builds a share key, sends the request, records the share in
 * ShareDAO's static fields and finishes the activity.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseShareActivity extends BaseActivity {

	private IWXAPI wxApi;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private RealtyInfo realtyInfo;
	private String photoUrl;
	private String smallPhotoUrl;
	private String mTitle;
	private String dTitle;
	private String houseId;
	private String shareUrl;

	private ImageView back;
	private TextView title;

	private TextView sure;
	private TextView clear;
	private EditText mainTitle;
	private EditText deputyTitle;
	private TextView deputyTitleNum;
	private TextView mainTitleNum;
	private ImageView mainImg;
	private ImageView deputyImg;
	private ImageView photo_temp;
	private ImageView photo_temp_small;
	private boolean hasPhoto;
	/**
	 * Share target for wechatShare: 3 sends a mini program, 0 a chat link, and any other value,
	 * including the 10086 default, a timeline link.
	 */
	private int flags;
	private String cTitle;
	private String cDTitle;

	/**
	 * Static, so the last shared title and subtitle stay set after this activity finishes; each
	 * send in wechatShare writes them.
	 */
	public static String titles;
	public static String subtitles;

	private String username;
	private String userphone;
	private String userlogo;
	private String manageruid;
	private String uid;
	private RealtyDAO realtyDao;
	private PromotionDAO promotiondao;
	/**
	 * Comma-separated blocked words from the server. The field stays null until that reply
	 * arrives, and isEnableCommit blocks sending while it is null.
	 */
	private String sensitiveChars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.houseshareactivity);

		// mTitle and dTitle must be present in the intent, because trim() is called on them
		// directly.
		realtyInfo = (RealtyInfo) getIntent().getSerializableExtra("info");
		// 缩略图
		smallPhotoUrl = getIntent().getStringExtra("smallPhotoUrl");
		// 主标题
		mTitle = getIntent().getStringExtra("mTitle").trim();

		// 小标题
		dTitle = getIntent().getStringExtra("dTitle").trim();

		houseId = getIntent().getStringExtra("houseId");

		shareUrl = getIntent().getStringExtra("shareUrl");

		photoUrl = getIntent().getStringExtra("photoUrl");

		// 标示是否有图片
		hasPhoto = getIntent().getBooleanExtra("hasPhoto", false);

		// 分享到微信的类型 朋友圈或者是会话
		flags = getIntent().getIntExtra("flag", 10086);

		// 通过WXAPIFactory的工厂方法创建出IWXAPI接口对象
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID");

		// 将该应用注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		if (realtyDao == null) {
			realtyDao = new RealtyDAO(this);
			realtyDao.addResponseListener(this);
		}

		// The word list is requested before the view is built. Until the reply sets
		// sensitiveChars, the confirm button only reports that the check failed.
		realtyDao.getSensitiveChars();

		if (promotiondao == null) {
			promotiondao = new PromotionDAO(this);
			promotiondao.addResponseListener(this);
		}

		iniView();
	}

	private void iniView() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(R.id.top_view_text);
		title.setVisibility(View.VISIBLE);
		title.setText("分享标题定制");

		mainTitleNum = (TextView) findViewById(R.id.mainTitleNum);
		deputyTitleNum = (TextView) findViewById(R.id.deputyTitleNum);

		mainTitle = (EditText) findViewById(R.id.mainTitle);
		// Each change is passed through stringFilter. When characters were removed, the field is
		// rewritten, which fires this watcher again with text that is already filtered, so the
		// second pass changes nothing and stops. The counter shows the length out of 20 and does
		// not cut the text.
		mainTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();

				String contentString2 = stringFilter(str);
				if (!str.equals(contentString2)) {
					mainTitle.setText(contentString2);
					// 新字符串重新设置光标位置
					mainTitle.setSelection(mainTitle.length());
				}

				mainTitleNum.setText(mainTitle.getText().toString().length()
						+ "/20");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				cTitle = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// The title is set after the watcher is attached, so it is filtered and the counter filled
		// at once; for example "A-B" shows as "AB" with 2/20.
		mainTitle.setText(mTitle);

		deputyTitle = (EditText) findViewById(R.id.deputyTitle);
		// Works like the main-title watcher, with the subtitle counter out of 40.
		deputyTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();

				String contentString = stringFilter(str.toString());
				if (!str.equals(contentString)) {
					deputyTitle.setText(contentString);
					// 新字符串重新设置光标位置
					deputyTitle.setSelection(deputyTitle.length());
				}

				deputyTitleNum.setText(deputyTitle.getText().toString()
						.length() + "/40");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				cDTitle = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		deputyTitle.setText(dTitle);

		mainImg = (ImageView) findViewById(R.id.mainImg);

		// Both clear icons start hidden. A tap empties their field, which runs the watcher and
		// sets the counter to 0.
		mainImg.setVisibility(View.GONE);
		mainImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainTitle.setText("");
			}
		});

		deputyImg = (ImageView) findViewById(R.id.deputyImg);
		deputyImg.setVisibility(View.GONE);
		deputyImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deputyTitle.setText("");
			}
		});

		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		// These views hold the downloaded images. wechatShare later uses their bitmaps as
		// thumbnails: the large one for links and the small one for the mini program.
		imageLoader.displayImage(photoUrl, photo_temp,
				ZalteZaApp.sharoptions);

		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
		imageLoader.displayImage(smallPhotoUrl, photo_temp_small,
				ZalteZaApp.shareHouseMini_option);

		clear = (TextView) findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainTitle.setText("");
				deputyTitle.setText("");
			}
		});

		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A title of only spaces counts as empty. isValid2 is called only when
				// isEnableCommit returns false; the share itself starts from its response in
				// OnMessageResponse.
				if (mainTitle.getText().toString().equals("")
						|| mainTitle.getText().toString().trim().length() == 0) {
					Util.showToastView(HouseShareActivity.this, "主标题不能为空，请修改后再提交");
				} else {
					if (!isEnableCommit()) {
						promotiondao.isValid2();
					}
				}
			}
		});
	}

	/**
	 * Matching characters are removed, not rejected. The ranges cover code points U+1F000 to
	 * U+1F7FF, U+2600 to U+27FF, the hyphen, em dash, horizontal bar, full-width hyphen and both
	 * yen signs, so "A-B¥" becomes "AB".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 用来过滤emoji表情
		String regEx = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]|[-\u2014\u2014]|[-]|[\uFF0D]|[-]|[\u2015\u2015]|[\u00A5\uFFE5]";

		Pattern p = Pattern.compile(regEx);

		Matcher m = p.matcher(str);
		return m.replaceAll(""); // 这里把特殊字符替换为空
	}

	/**
	 * 判断是否敏感词
	 */
	private boolean isEnableCommit() {
		// Returns true to block sending: when the word list has not arrived, or when either title
		// contains a listed word.
		if (sensitiveChars != null) {
			// Full-width commas are normalised so the server list may use either separator. An
			// empty entry, which contains("") would match in every title, is skipped.
			String[] key = sensitiveChars.replace("，", ",").split(",");
			String mtitle = mainTitle.getText().toString();
			String dTitle = deputyTitle.getText().toString();
			// For the list "房，价," the keys are 房 and 价, because split drops the trailing empty
			// entry. A title 好房子 matches 房, the toast names that word, and the scan stops at the
			// first hit.
			for (int i = 0; i < key.length; i++) {
				String keyName = key[i];
				if (!keyName.isEmpty() && (mtitle.contains(keyName) || dTitle.contains(keyName))) {
					Util.showToastView(HouseShareActivity.this, "存在敏感字符:"
							+ keyName + ",请修改后再发布");
					return true;
				}
			}
		} else {
			Util.showToastView(HouseShareActivity.this, "敏感字符判断获取失败");
			return true;
		}
		return false;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses are told apart by URL suffix. A login-timeout response starts the share with
		// the intent's flag.
		if (url.endsWith("/rs/user/isLoginTimeout")) {
			wechatShare(flags);
		} else if (url.endsWith("/rs/product/getSensitiveChars")) {

			// optString gives "" when data is missing. That splits to a single empty key, which
			// isEnableCommit skips, so nothing is blocked.
			sensitiveChars = jo.optString("data");

		}

	}

	/**
	 * Dialog that maps its choices to wechatShare flags: mini program 3, chat 0, timeline 1. The
	 * chat option is hidden, and each choice dismisses the dialog after sending.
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

		scene_session.setVisibility(View.GONE);
		smallapp.setVisibility(View.VISIBLE);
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

		UserDAO.user = UserDAO.getUser(HouseShareActivity.this);
		ManagerUserDAO.user = ManagerUserDAO.getUser(HouseShareActivity.this);
		SharedPreferences sharedPre_login = getSharedPreferences("logininfor",
				MODE_PRIVATE);
		// A stored value of 1, which is also the default, selects the member account from UserDAO;
		// any other value selects the consultant account from ManagerUserDAO.
		int loginshared = sharedPre_login.getInt("logininfor", 1);
		if (flag == 3) {
			String shareType = "weixin_mini";
			if (loginshared == 1) {
				if (UserDAO.getUser(HouseShareActivity.this) == null) {
					Util.showToastView(HouseShareActivity.this, "数据获取失败，请重新登录");
					// With no account, the screen stays open and the login screen opens without
					// anything being sent.
					login();
					return;
				}
			} else {
				if (ManagerUserDAO.getUser(HouseShareActivity.this) == null) {
					Util.showToastView(HouseShareActivity.this, "数据获取失败，请重新登录");
					login();
					return;
				}
			}
			Date shareTime = new Date();
			if (!isempty(uid)) {
				if (loginshared == 1) {
					uid = UserDAO.getUser(HouseShareActivity.this).id;
				} else {
					uid = ManagerUserDAO.getUser(HouseShareActivity.this).id;
					manageruid = ManagerUserDAO.getUser(HouseShareActivity.this).id;
				}

			}

			if (!isempty(uid)) {
				Util.showToastView(HouseShareActivity.this, "请重新登录后进行操作");
				login();
				finish();
				return;
			}
			// The key joins house, user, channel and millisecond time: house 42 and user 7 give
			// 42-7-weixin_mini- followed by the current time. It is appended to shareUrl and to
			// the mini-program path, and saved in ShareDAO.
			String shareKey = houseId + "-" + uid + "-" + shareType + "-"
					+ shareTime.getTime();
			UserDAO.getUser(HouseShareActivity.this);
			ManagerUserDAO.getUser(HouseShareActivity.this);
			StringBuilder weChatUrl = new StringBuilder(
					"/newhouseproject/projectIndex/projectIndex?id=");
			if (!isempty(username)) {
				if (loginshared == 1) {
					username = UserDAO.getUser(HouseShareActivity.this).name;
				} else {
					username = ManagerUserDAO.getUser(HouseShareActivity.this).name;

				}
			}
			if (!isempty(userphone))
				if (loginshared == 1) {
					userphone = UserDAO.getUser(HouseShareActivity.this).phone;
				} else {

					userphone = ManagerUserDAO.getUser(HouseShareActivity.this).phone;
				}
			if (!isempty(userlogo))
				if (loginshared == 1) {
					userlogo = UserDAO.getUser(HouseShareActivity.this).logo;
				} else {
					userlogo = ManagerUserDAO.getUser(HouseShareActivity.this).logo;
				}

			if (username == null
					|| "".equals(username == null ? "" : username)
					|| userphone == null) {
				Util.showToastView(HouseShareActivity.this, "数据获取失败，请重新登录");
				login();
			}
			// 普通用户作为member传递，顾问用户作为guwenId传递
			String wxisgw = "";
			String guwid = "";
			String memberId = "";
			if (loginshared == 1) {
				wxisgw = "false";
				memberId = uid;
			} else {
				wxisgw = "true";
				guwid = uid;
			}

			// For a member the query reads
			// id=42&name=…&member=7&mobile=…&url=…&wxisGuwen=false&guwenId=&s=<key>. For a
			// consultant, member is empty, guwenId carries the id and wxisGuwen is true.
			weChatUrl.append(houseId);
			weChatUrl.append("&name=");
			weChatUrl.append(username);
			weChatUrl.append("&member=");
			weChatUrl.append(memberId);
			weChatUrl.append("&mobile=");
			weChatUrl.append(userphone);
			weChatUrl.append("&url=");
			weChatUrl.append(userlogo);
			weChatUrl.append("&wxisGuwen=");
			weChatUrl.append(wxisgw);
			weChatUrl.append("&guwenId=");
			weChatUrl.append(guwid);

			weChatUrl.append("&s=");
			weChatUrl.append(shareKey);

			WXMiniProgramObject miniProgram = new WXMiniProgramObject();

			miniProgram.webpageUrl = shareUrl + shareKey;
			miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
			miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
			miniProgram.path = weChatUrl.toString();

			WXMediaMessage msg = new WXMediaMessage(miniProgram);
			titles = mainTitle.getText().toString();
			String jianjie = deputyTitle.getText().toString();
			// An empty subtitle, or the literal text "null", is replaced by 暂无简介.
			if (!"".equals(jianjie) && !"null".equals(jianjie)) {
				subtitles = jianjie;
			} else {
				subtitles = "暂无简介";
			}

			msg.title = mainTitle.getText().toString();
			msg.description = subtitles;
			if (hasPhoto && photo_temp_small.getDrawable() instanceof BitmapDrawable) {
				// The cast runs only once the image loader has put a BitmapDrawable in the view;
				// the mini program uses the small photo and web shares use the large one.
				Bitmap btp = ((BitmapDrawable) photo_temp_small.getDrawable())
						.getBitmap();

				msg.thumbData = ImageUtils.compressImageByQualityToByte2(btp,
						30);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			// Mini-program cards always go to the chat scene.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);

			// ShareDAO's static fields keep this share's details after the activity closes. Here
			// shareUrl holds the mini-program path; the link branch stores the full web URL
			// instead.
			ShareDAO.realty_id = houseId;
			ShareDAO.shareKey = shareKey;
			ShareDAO.shareUrl = weChatUrl.toString();
			ShareDAO.shareType = shareType;
			ShareDAO.type = "product";
			// Cleared after each send so the next share does not reuse this id.
			uid = "";
		} else {
			// This branch runs for flag 0 and for every value other than 3, so the 10086 default
			// shares to the timeline. Any exception inside is printed and shown as 分享失败!, and
			// finish() below still runs.
			try {
				if (loginshared == 1) {
					if (UserDAO.getUser(HouseShareActivity.this) == null) {
						Util.showToastView(HouseShareActivity.this, "数据获取失败，请重新登录");
						return;
					}
				} else {
					if (ManagerUserDAO.getUser(HouseShareActivity.this) == null) {
						Util.showToastView(HouseShareActivity.this, "数据获取失败，请重新登录");
						return;
					}
				}
				if (!isempty(uid)) {
					if (loginshared == 1) {
						uid = UserDAO.getUser(HouseShareActivity.this).id;
					}
				}
				// For a member login, uid is always taken from the stored user. For a consultant,
				// uid is not read here, and a null value becomes "0" so the key keeps its four
				// parts.
				if (loginshared == 1) {
					uid = UserDAO.getUser(HouseShareActivity.this).id;
				}
				if (loginshared == 1) {
					if (!isempty(uid)) {
						Util.showToastView(HouseShareActivity.this, "参数错误，请返回重试");
						finish();
						return;
					}
				} else {
					if (uid == null) {
						uid = "0";
					}

				}

				Date shareTime = new Date();
				String shareType;
				if (flag == 0) {
					shareType = "weixin_friend";
				} else {
					shareType = "weixin_timeline";
				}
				String shareKey = houseId + "-" + uid + "-" + shareType + "-"
						+ shareTime.getTime();
				String jianjie = deputyTitle.getText().toString();
				// The link is shareUrl followed by the key, and that same URL is recorded in
				// ShareDAO.
				String shareUrlKey = shareUrl + shareKey;
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareUrlKey;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = mainTitle.getText().toString();
				if (!"".equals(jianjie) && !"null".equals(jianjie)) {
					msg.description = jianjie;
					subtitles = jianjie;
				} else {
					msg.description = "暂无简介";
					subtitles = "暂无简介";
				}
				titles = mainTitle.getText().toString();
				// The large preview becomes the thumbnail, compressed by ImageUtils with a quality
				// argument of 30.
				if (hasPhoto) {
					Bitmap btp = ((BitmapDrawable) photo_temp.getDrawable())
							.getBitmap();

					msg.thumbData = ImageUtils
							.compressImageByQualityToByte2(btp, 30);
				}

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// Flag 0 posts to a chat; any other value here posts to the timeline.
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;

				wxApi.sendReq(req);

				ShareDAO.realty_id = houseId;
				ShareDAO.shareKey = shareKey;
				ShareDAO.shareUrl = shareUrlKey;
				ShareDAO.shareType = shareType;
				ShareDAO.type = "product";
				uid = "";
			} catch (Exception e) {

				e.printStackTrace();

				Util.showToastView(HouseShareActivity.this, "分享失败!");
			}
		}
		// Every path that did not return earlier closes the screen, including after a failed send.
		finish();
	}

	/**
	 * Opens the login screen flagged with sessionError 1, then clears the stored uid and sid.
	 */
	private void login() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("sessionError", 1);
		startActivity(intent);
		// 清除配置信息
		SharedPreferences sp = getSharedPreferences("userInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putString("uid", "");
		spEditor.putString("sid", "");
		// commit() writes synchronously, and reading back afterwards sets the Session singleton's
		// uid and sid to the cleared empty strings.
		spEditor.commit();
		Session.getInstance().uid = sp.getString("uid", "");
		Session.getInstance().sid = sp.getString("sid", "");
		// The taxiToken entry in the default preferences is emptied as well.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putString("taxiToken", "").commit();
	}

}
