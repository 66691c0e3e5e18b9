/*
 * Lets the user edit the title of a share card and sends it to WeChat as a mini-program message.
 * onCreate starts two requests, one through PosterDao and one for the list of blocked words. Both
 * replies arrive in OnMessageResponse, which tells them apart by URL suffix. The sure button
 * checks the title against the blocked words. When none is found, it asks PromotionDAO for a check
 * whose reply falls into the last branch of OnMessageResponse, where the user's profile is
 * verified and the message is built and sent. The image URL passed in the Intent feeds both
 * previews, and the small preview's bitmap becomes the message thumbnail.
 */
package com.belvovia.activity.qrcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.LoginActivity;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QrcodeShareActivity extends BaseActivity implements
		BusinessResponse {
	/**
	 * Image URL from the launching Intent, shown in both previews; OnMessageResponse has a
	 * parameter with the same name that hides this field inside that method.
	 */
	private String url;
	private ImageView back;
	private TextView title;
	private ImageView photo_temp_small;
	private EditText editText;
	private PosterDao posterDao;
	private InputFilter inputFilter;
	/**
	 * Raw blocked-word list from the server; it stays null until its reply arrives, and while it
	 * is null every submission is refused.
	 */
	private String sensitiveChars;
	private ImageView photo;
    private ViewTreeObserver viewTreeObserver;
    /**
     * WeChat API handle created in onCreate and used only to send the share request.
     */
    private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcodeshareactivity);
		url = getIntent().getStringExtra("url");
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		RealtyDAO realtyDao = new RealtyDAO(this);
		realtyDao.addResponseListener(this);
		posterDao = new PosterDao(this);
		posterDao.addResponseListener(this);
		posterDao.setqrcode("", "", "", "", "", "");
		realtyDao.getSensitiveChars();
		// Rejects an entire typed or pasted chunk if any character in it falls in the listed emoji
		// ranges: returning "" drops the chunk, returning null keeps it as typed.
		inputFilter = new InputFilter() {
			Pattern emoji = Pattern
					.compile(
							"[\ud83c\udC00-\ud83c\udFFF]|[\ud83d\udC00-\ud83d\udFFF]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]",
							Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				Matcher emojiMatcher = emoji.matcher(source);
				if (emojiMatcher.find()) {
					return "";
				}
				return null;
			}

		};
		findview();
	}

	private void findview() {
		editText = (EditText) findViewById(R.id.mainTitle);
		passemoji(editText, 40);
		// The greeting is set before setFilters, so it is not cut by the 25-character limit or the
		// emoji filter; only later edits are.
		editText.setText("你好，我是" + UserDAO.user.name + "。这是我的名片，请惠存");
		editText.setFilters(new InputFilter[] { inputFilter,
				new InputFilter.LengthFilter(25) });
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QrcodeShareActivity.this.finish();
			}
		});
		photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
		ImageLoader
				.getInstance()
				.displayImage(url, photo_temp_small,
						ZalteZaApp.shareHouseMini_option1);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("分享标题");
		title.setVisibility(View.VISIBLE);
		photo = (ImageView) findViewById(R.id.photo);
        viewTreeObserver = photo.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the resize runs only on the first layout, when the
                        // width is known; otherwise each layout pass would reset the params and
                        // trigger another pass.
                        photo.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) photo.getLayoutParams();
                        // Height is four fifths of the width with integer division, e.g. a width
                        // of 1000 gives a height of 800.
                        linearParams.height = (photo.getWidth() * 4) / 5;// 控件的高强制设成矮的
                        photo.setLayoutParams(linearParams);
                        ImageLoader.getInstance().displayImage(url, photo, ZalteZaApp.shareHouseMini_option2);
                    }
                });
		findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty title is refused; otherwise isEnableCommit returning false (no blocked
				// word found) lets the PromotionDAO check go out, and its reply is handled in the
				// last branch of OnMessageResponse.
				if (editText.getText().toString().equals("")) {
					Util.showToastView(QrcodeShareActivity.this,
							"主标题不能为空，请修改后再提交");
				} else {
					if(!isEnableCommit()){
						PromotionDAO dao=new PromotionDAO(QrcodeShareActivity.this);
						dao.addResponseListener(QrcodeShareActivity.this);
						dao.isValid2();
					}
				}
			}
		});
	}

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL suffix; any URL other than the two listed takes the
        // profile check and share branch.
        if (url.endsWith("/rs/memberQrcode/createQrcode")) {
            editText.setText("你好，我是" + posterDao.erweima.name + "。这是我的名片，请惠存");
        } else if (url.endsWith("/rs/product/getSensitiveChars")) {
            // optString never returns null here, so after this reply the field is non-null even
            // when data is missing.
            sensitiveChars = jo.optString("data");
        } else {
            if (UserDAO.user == null) {
                Util.showToastView(QrcodeShareActivity.this, "数据获取失败，请重新登录");
            } else {
                // A profile missing name, phone or logo sends the user to login and wipes the
                // stored uid and sid, the in-memory Session copies and the saved taxi token.
                if (UserDAO.user.name == null || UserDAO.user.phone == null || UserDAO.user.logo == null) {
                    Util.showToastView(QrcodeShareActivity.this, "数据获取失败，请重新登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    SharedPreferences shared = getSharedPreferences("userInfo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString("uid", "");
                    editor.putString("sid", "");
                    editor.commit();
                    // Session is reloaded from the just-written preferences so it matches the
                    // cleared values.
                    Session.getInstance().uid = shared.getString("uid", "");
                    Session.getInstance().sid = shared.getString("sid", "");
					PreferenceManager.getDefaultSharedPreferences(this).edit().putString("taxiToken", "").commit();
                } else {


					WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
					miniProgramObj.webpageUrl = "https://xf.example"; // 兼容低版本的网页链接
					miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
					miniProgramObj.userName = "YOUR_MINI_PROGRAM_USER_NAME";     // 小程序原始id
					// The card page receives the user id as its scene query.
					miniProgramObj.path = "pages/card/card?scene="+UserDAO.user.id;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
					WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
					msg.title = editText.getText().toString();                    // 小程序消息title
					msg.description = "";
					// When the small preview holds a BitmapDrawable, it is read as the message
					// thumbnail.
					Bitmap thumb = photo_temp_small.getDrawable() instanceof BitmapDrawable
							? ((BitmapDrawable) photo_temp_small.getDrawable()).getBitmap() : null;
					if (thumb != null) {
						// Here url is the response URL parameter, not the image field; when it is
						// set and is not the listed timeout URL, the thumbnail is compressed at
						// quality 30, otherwise at 100.
						if (url != null && !"".equals(url) && !url.equals("null") && !"https://xf.example/rs/user/isLoginTimeout".equals(url)) {
							msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);
						}else{
							msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 100);
						}

						SendMessageToWX.Req req = new SendMessageToWX.Req();
						// The current time in milliseconds serves as the transaction id of the
						// request.
						req.transaction = String.valueOf(System.currentTimeMillis());
						req.message = msg;
						req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前只支持会话，暂不支持分享到朋友圈
						wxApi.sendReq(req);
					} else {
						Util.showToastView(this,
								"图片上传失败，请编辑上传图片");
					}
                }
            }
        }
    }
	// 判断是否有敏感字符开始
	private boolean isEnableCommit() {
		// Returns true when submission must be blocked: either a blocked word is found or the list
		// has not arrived. Full-width commas are turned into ASCII ones before splitting, so
		// "a，b,c" gives a, b and c, and a title "abc" then stops at "a" with a toast.
		if (sensitiveChars != null) {
			String s[] = sensitiveChars.replace("，", ",").split(",");
			String mtitleStr = editText.getText().toString();
			String itemStr;
			for (int i = 0; i < s.length; i++) {
				itemStr = s[i];
				// An empty item, e.g. from a trailing comma, is skipped.
				if (!itemStr.isEmpty() && mtitleStr.contains(itemStr)) {
					Util.showToastView(this, "存在敏感字符:" + itemStr
							+ ",请修改后再发布");
					return true;
				}
			}
			return false;
		} else {
			Util.showToastView(this, "敏感字符判断获取失败");
			return true;
		}
	}
	// 判断是否有敏感字符结束
}
