/*
 * Binds a single profile row showing one User's phone, name, company, activity counts and avatar,
 * plus a set of tappable entries. Most entries start an activity directly through the stored
 * context. The avatar, update and logout entries, and every bind itself, instead pass a Message to
 * parentHandler, so the host must assign that field before the first getView. The avatar comes
 * from user.logo through the shared ImageLoader, or else from a cached file named by the uid read
 * from the "userInfo" preferences at construction. ViewHolder keeps the looked-up views on the
 * row's tag so that a recycled row skips findViewById.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.AboutUsActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.MyPasswordEditActivity;
import com.belvovia.activity.MyReferralActivity;
import com.belvovia.activity.MySalesActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.MyYongJinActivity;
import com.belvovia.fragment.MyBaoBeiMainFragment;
import com.belvovia.fragment.MyChengJiaoMainFragment;
import com.belvovia.fragment.MyDaiKanMainFragment;
import com.belvovia.model.User;

import java.io.File;

public class MyFragmentAdapter extends BaseAdapter {

	/**
	 * ImageLoader.getInstance returns the library-wide singleton, which has to be configured
	 * before displayImage runs.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * getItem returns this object and getView reads it on every bind, so it must be non-null
	 * whenever the list lays out.
	 */
	public User user;
	/**
	 * Receives what codes 3 (avatar tapped), 2 (update), 1 (logout) and 4 (row bound).
	 * handleMessage is called directly, so the handler runs synchronously inside the click or
	 * getView, not through its message queue.
	 */
	public Handler parentHandler;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String uid;

	public MyFragmentAdapter(Context context,User user){
		this.context = context;
		this.user = user;
		this.inflater = LayoutInflater.from(context);
		shared=context.getSharedPreferences("userInfo", context.MODE_PRIVATE); //私有数据
		editor=shared.edit();
		// Read once here, with "" when the key is absent; later changes to the preference are not
		// seen by this adapter.
		uid=shared.getString("uid", "");
	}
	
	@Override
	public int getCount() {
		// The whole page is one row, so position is always 0 in practice.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return user;
	}

	@Override
	public long getItemId(int position) {
		// With a single row, a constant id is enough.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			
			// Inflating with a null parent drops the root element's layout_* attributes from the
			// XML.
			convertView = inflater.inflate(R.layout.my_main_page_item, null);
			holder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			holder.user_id = (TextView) convertView.findViewById(R.id.user_id);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_company_name = (TextView) convertView.findViewById(R.id.user_company_name);
			holder.baobeiNumTextView = (TextView) convertView.findViewById(R.id.my_baobei_num);
			holder.daikanNumTextView = (TextView) convertView.findViewById(R.id.my_daikan_num);
			holder.chenjiaoNumTextView = (TextView) convertView.findViewById(R.id.my_chengjiao_num);
			holder.yongjinNumTextView = (TextView) convertView.findViewById(R.id.my_yongjin_num);
			holder.collectNumTextView = (TextView) convertView.findViewById(R.id.my_collect_num);
			holder.messageNumTextView = (TextView) convertView.findViewById(R.id.my_message_num);
			holder.version_name = (TextView) convertView.findViewById(R.id.version_name);
			holder.myBaobeiLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_baobei);
			holder.myDaiKanLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_daikan);
			holder.myChengJiaoLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_chengjiao);
			holder.myYongJinLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_yongjin);
			holder.myCollectLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_collect);
			holder.myMessageLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_message);
			holder.myMessageTipsLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_new_message);
			holder.myCrowdfundingLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_crowdfunding);
			holder.myReferralLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_referral);
			holder.mySharedLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_shared);
			holder.mySalesLinearLayout=(LinearLayout)convertView.findViewById(R.id.my_sales);
			holder.myJiaoYiLinearLayout=(LinearLayout)convertView.findViewById(R.id.my_jiaoyi);
			//设置，头像，更新，关于我们，退出当前用户
			holder.settingLayout=(LinearLayout)convertView.findViewById(R.id.user_setting);
			holder.updateLayout=(LinearLayout)convertView.findViewById(R.id.user_update);
			holder.user_pwd_edit=(LinearLayout)convertView.findViewById(R.id.user_pwd_edit);
			holder.about_us=(LinearLayout)convertView.findViewById(R.id.aboutUs);
			holder.logoutLayout = (LinearLayout) convertView.findViewById(R.id.user_logout);
			// Storing the holder lets the else branch reuse these lookups when the list recycles
			// the row.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Listeners are set again on every bind and replace the previous ones on a recycled view,
		// so they always capture the current position.
		holder.user_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
				
			}
		});
		
		holder.myBaobeiLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These entries add FLAG_ACTIVITY_NEW_TASK, which lets startActivity work even
				// when context is not an Activity.
				Intent intent = new Intent(context, MyBaoBeiMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		
		holder.myDaiKanLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyDaiKanMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		holder.myChengJiaoLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyChengJiaoMainFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		holder.myYongJinLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyYongJinActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		holder.mySalesLinearLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MySalesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		holder.myCollectLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyCollectActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		holder.mySharedLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MySharedActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		
		
		holder.myMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
		holder.myCrowdfundingLinearLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// No FLAG_ACTIVITY_NEW_TASK here, so this entry relies on context being an
				// Activity.
				Intent intent = new Intent(context, MyCrowdFundingActivity.class);
				context.startActivity(intent);
			}
		});
		holder.myReferralLinearLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyReferralActivity.class);
				context.startActivity(intent);
			}
		});
		//我的交易
		holder.myJiaoYiLinearLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		//我的设置
		holder.settingLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
		});
		//检查更新
		holder.updateLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// The host's handler decides what code 2 does; arg1 and arg2 both carry the row
				// position, 0 here.
				msg.what = 2;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		//密码修改
		holder.user_pwd_edit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyPasswordEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		//关于我们
		holder.about_us.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AboutUsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		//退出登录
		holder.logoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				// Code 1 goes to the host rather than clearing state here, so the host must handle
				// it.
				msg.what = 1;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});
		
		// A non-empty logo URL wins. Only an empty or null one falls back to the local cache file.
		if(!TextUtils.isEmpty(user.logo)){
			imageLoader.displayImage(user.logo, holder.user_icon, ZalteZaApp.options_head);
		}else {
			// For uid "42" this resolves to <external storage>/Belvovia/cache/42-info.jpg.
			File file = new File(Environment.getExternalStorageDirectory()+"/Belvovia/cache", uid+"-info.jpg");
			// With no file or no uid, nothing is set and the icon keeps whatever the layout or a
			// previous bind left in it.
			if(!file.exists() || uid.equals("")){

			}else{
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				holder.user_icon.setImageBitmap(bitmap);
			}
		}
		
		holder.user_id.setText(user.phone);
		holder.user_name.setText(user.name);
		holder.user_company_name.setText(user.company_name);
		// Counts are turned into strings first, because TextView.setText(int) would treat the
		// number as a string resource id.
		holder.baobeiNumTextView.setText(""+user.baobei_num);
		holder.daikanNumTextView.setText(""+user.daikan_num);
		holder.chenjiaoNumTextView.setText(""+user.chenjiao_num);
		// The amount goes through the shared Util.amountFormat rather than plain concatenation, so
		// its display follows that formatter.
		holder.yongjinNumTextView.setText(Util.amountFormat.format(user.yongjin_num));
		holder.collectNumTextView.setText(""+user.collect_num);
		holder.messageNumTextView.setText(""+user.message_num);
		// The new-message marker follows the count: 3 shows it, 0 hides it with GONE so it takes
		// no space.
		if(user.message_num > 0){
			holder.myMessageTipsLinearLayout.setVisibility(View.VISIBLE);
		}else {
			holder.myMessageTipsLinearLayout.setVisibility(View.GONE);
		}
		// Code 4 is sent on every bind, and getView can run several times per layout pass, so the
		// host may see it repeatedly.
		Message msg = new Message();
		msg.what = 4;
		msg.arg1 = position;
		msg.arg2 = position;
		parentHandler.handleMessage(msg);

		//捕获异常
		try {
			// Looks up the version by a fixed package name. If the lookup throws, the stack trace
			// is printed and the label keeps its previous text.
			String versionnam = context.getPackageManager().getPackageInfo("com.soldatec.newhouse", 0).versionName;
			holder.version_name.setText(versionnam);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


	/**
	 * Holds the looked-up child views of one inflated row, so getView can rebind it without
	 * calling findViewById again.
	 */
	class ViewHolder{
		ImageView user_icon;//头像 
		TextView user_id;//ID 
		TextView user_name;//名字 
		TextView user_company_name;//机构名字
		TextView baobeiNumTextView; //报备数量
		TextView daikanNumTextView; //待看房数量
		TextView chenjiaoNumTextView; //成交数量
		TextView yongjinNumTextView; //佣金数量
		TextView collectNumTextView; //收藏数量 
		TextView messageNumTextView; //消息数量 
		TextView version_name;//版本号;
		LinearLayout myBaobeiLinearLayout; //报备数量
		LinearLayout myDaiKanLinearLayout; //待看房数量
		LinearLayout myChengJiaoLinearLayout; //成交数量
		LinearLayout myYongJinLinearLayout; //佣金数量
		LinearLayout myCollectLinearLayout; //收藏数量 
		LinearLayout myMessageLinearLayout; //消息数量
		LinearLayout myMessageTipsLinearLayout; //新消息数量
		LinearLayout myCrowdfundingLinearLayout;//我的众筹
		LinearLayout myReferralLinearLayout;//转介成功
		LinearLayout mySharedLinearLayout;//我的分享
		LinearLayout mySalesLinearLayout;//我的销售
		LinearLayout myJiaoYiLinearLayout;//我的交易
		LinearLayout settingLayout;//我的设置
		LinearLayout updateLayout;//检查更新
		LinearLayout logoutLayout; //退出登录
		LinearLayout about_us; //关于我们
		LinearLayout user_pwd_edit;//密码修改

	}
	
}
