/*
 * Shows one chat user's profile (avatar, name, phone, organisation) with a single action button
 * that either adds the user as a friend or, once they are friends, goes back to the conversation.
 * onCreate reads tagerId and tagerName from the intent and the logged-in id from the "logininfor"
 * preferences, then asks ConversationDao for the user's info. Server replies from both daos arrive
 * in OnMessageResponse, which tells them apart by URL suffix. It updates the button text, isFriend
 * and the userId/userType that addFriend needs.
 */
package com.belvovia.activity.rongcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Util;
import com.belvovia.dao.ConversationDao;
import com.belvovia.dao.ConversationMyListDao;
import com.belvovia.model.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatUserInfoActivity extends BaseActivity implements BusinessResponse{
private String tagerId;
private  String tagerName;
private ConversationDao dao;
private ImageView img;
private TextView addr,name,phone;
private TextView gonext;
/**
 * Logged-in account id read from preferences; it is 0 when nothing is stored, and it is passed
 * unchanged to addFriend.
 */
private int logininfor;
private String userId,userType;
private ConversationMyListDao conversationMyListDao;
/**
 * Decides what the button does; it starts false and becomes true from an isFriends reply or an
 * addFriends reply.
 */
private boolean isFriend=false;
    /**
     * 顶部返回
     */
    private TextView top_view_text;
    private ImageView top_view_back;
	private ImageView imgsex;
	
	// 图片缓存类
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private MyProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_converdsatuserinfo);	
		
		// Avatars are drawn with 8-pixel rounded corners; an empty or failing image URL shows the
		// group user icon instead.
		options =new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.group_user_icon)
		.showImageOnFail(R.drawable.group_user_icon)
		.cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(8))
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// initView runs before getUserInfo is requested, so the TextViews and ImageView already
		// exist when the reply writes to them.
		initView();
		tagerId=getIntent().getStringExtra("tagerId");
		tagerName=getIntent().getStringExtra("tagerName");
		SharedPreferences share = getSharedPreferences("logininfor",Context.MODE_PRIVATE);
		logininfor=share.getInt("logininfor",0);
		dao=new ConversationDao(this);
		dao.addResponseListener(this);
		dao.getUserInfo(tagerId);
		conversationMyListDao=new ConversationMyListDao(this);
		conversationMyListDao.addResponseListener(this);
	}
	
	
	private void initView() {
		top_view_text=(TextView) this.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText("详细信息");
		top_view_back=(ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name=(TextView) this.findViewById(io.rong.imlib.R.id.name);
		phone=(TextView) this.findViewById(R.id.phone);
		addr=(TextView) this.findViewById(R.id.addr);
		gonext=(TextView) this.findViewById(R.id.gonext);
		gonext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Already friends: this closes the group conversation activity through the shared
				// list, and then closes this screen.
				if (isFriend) {
					ConversationGroupListActivity.finishActivity(ConversatGroupActivity.class);
					finish();
				}else{
					// userId and userType are set only by a getUserInfo reply; until that reply
					// has arrived, the request is repeated and the user is asked to wait.
					if (null!=userId&&null!=userType) {
						conversationMyListDao.addFriend(logininfor, userId, userType);
					}else {
						Util.showToastView(ConversatUserInfoActivity.this,"请稍等");
						dao.getUserInfo(tagerId);
					}
				}
			}
		});
		img=(ImageView) this.findViewById(R.id.img);
		imgsex=(ImageView) this.findViewById(R.id.imgsex);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/rongCloud/isFriends")) {
			Status.fromJson(jo.optJSONObject("status"));
			isFriend=jo.optBoolean("data",false);
			if (isFriend) {		
				gonext.setText("发送消息");
			}else{
				gonext.setText("添加为好友");
			}
		}else if (url.endsWith("/rs/rongCloud/getUserInfo")) {
			JSONObject data=jo.optJSONObject("data");
			String uname=data.optString("name");
			String image=data.optString("image");
			String mobile=data.optString("mobile");
			String brandName=data.optString("brandName");
			imageLoader.displayImage(image, img, options);
			name.setText(uname);
			phone.setText("联系方式："+mobile);
			addr.setText("所属机构："+brandName);
			 // Kept for the button; both values come from this reply and must be present before
			 // addFriend is sent.
			 userId=data.optString("id");
			 userType=data.optString("type");
		}else if(url.endsWith("/rs/rongCloud/addFriends")){//添加之后好友
			gonext.setText("发送消息");
			Util.showToastView(this, "添加成功");
			isFriend=true;
		}
	}
}
