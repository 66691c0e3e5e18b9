/*
 * Renders one user-center row: avatar, phone, name, company, message count and app version, plus
 * buttons for messages, password change and logout, and a checkbox that switches code login.
 * Avatar taps, logout taps and every bind are sent to the public parentHandler as Messages with
 * what 3, 1 and 4, so parentHandler must be set before the list draws. The checkbox calls
 * UserDAO.openCodeLogin. The response listener registered in the constructor then writes the last
 * chosen state into the "managerInfo" preferences, and getView writes user.is_open_code_landing to
 * the same key on each bind.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.activity.ManagerMyMessageActivity;
import com.telsavan.manager.activity.ManagerUserPasswordEditActivity;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.dao.UserDAO;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUserCenterFragmentAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public so the owner can swap in a new user; getView reads it on every bind and getItem
	 * returns it for any position.
	 */
	public ManagerUser user;
	private SharedPreferences shared;
	private SharedPreferences userInfo;
	private SharedPreferences.Editor editor;
	private String uid;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public Handler parentHandler;
	private UserDAO userDAO;
	/**
	 * Set by the checkbox listener before the request goes out and read later by the DAO response
	 * listener. If two toggles happen before a response arrives, the stored value is whichever
	 * toggle came last.
	 */
	private boolean isOpen;
	public ManagerUserCenterFragmentAdapter(Context context,ManagerUser user) {
		this.context = context;
		userDAO = new UserDAO(context);
		// The listener ignores the url, JSON and status and commits isOpen on every response
		// delivered to it.
		userDAO.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
				editor.putBoolean("is_open_code_landing", isOpen).commit();
			}
		});
		this.user = user;
		inflater = LayoutInflater.from(context);
		shared = context.getSharedPreferences("managerInfo",Context.MODE_PRIVATE);
		userInfo = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// The editor belongs to "managerInfo", the same preferences the uid comes from. The uid is
		// read only once here, so later changes to it are not seen by this adapter.
		editor = shared.edit();
		uid = shared.getString("uid","");
	}

	@Override
	public int getCount() {
		// Only one row is ever shown; getItem returns user and getItemId returns 0 for any
		// position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return this.user;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.manager_user_center_item, null);

			viewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
			viewHolder.user_id = (TextView)convertView.findViewById(R.id.user_id);
			viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.user_company_name = (TextView)convertView.findViewById(R.id.user_company_name);

			viewHolder.messageNumTextView = (TextView)convertView.findViewById(R.id.my_message_num);
			viewHolder.version_name = (TextView)convertView.findViewById(R.id.version_name);
			viewHolder.myMessageLinearLayout = (LinearLayout) convertView.findViewById(R.id.my_message);
			viewHolder.myMessageTipsLinearLayout = (LinearLayout) convertView.findViewById(R.id.layout_new_message);
			viewHolder.settingLayout = (LinearLayout) convertView.findViewById(R.id.user_setting);
			viewHolder.user_pwd_edit = (LinearLayout) convertView.findViewById(R.id.user_pwd_edit);
			viewHolder.yanzhengma = (CheckBox) convertView.findViewById(R.id.yanzhengma);
			viewHolder.logoutLayout = (LinearLayout) convertView.findViewById(R.id.user_logout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.user_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// handleMessage is called directly, so the parent's handling runs at once on the
				// click's thread instead of being queued; arg1 and arg2 both carry the row
				// position.
				Message msg= new Message();
				msg.what=3;
				msg.arg1=position;
				msg.arg2=position;
				parentHandler.handleMessage(msg);
			}
		});
		viewHolder.myMessageLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ManagerMyMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
		viewHolder.settingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		viewHolder.user_pwd_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ManagerUserPasswordEditActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		// Preferences are refreshed from the user object on every bind, so the saved flag matches
		// what the checkbox is about to show.
		boolean isOpenCode = user.is_open_code_landing;
		shared.edit().putBoolean("is_open_code_landing", isOpenCode).commit();
		// Checked state is set before the listener is attached; the listener from an earlier pass
		// is detached first so restoring it on a recycled view sends no request.
		viewHolder.yanzhengma.setOnCheckedChangeListener(null);
		viewHolder.yanzhengma.setChecked(isOpenCode);
		viewHolder.yanzhengma.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isOpen records the choice for the response listener; "1" asks to turn code login
				// on and "0" asks to turn it off.
				isOpen = isChecked;
				if (isChecked) {
					userDAO.openCodeLogin("1");
				} else {
					userDAO.openCodeLogin("0");
				}

			}
		});
		//退出
		viewHolder.logoutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg= new Message();
				msg.what=1;
				msg.arg1=position;
				msg.arg2=position;
				parentHandler.handleMessage(msg);
			}
		});

		// A non-empty logo URL is loaded through the shared ImageLoader with rounded corners and a
		// default image for loading, empty or failed URLs. Otherwise a cached file named uid plus
		// "-info.jpg" under external storage is shown, if it exists and uid is not empty.
		if(!TextUtils.isEmpty(user.logo)) {
			DisplayImageOptions options;
			options = new DisplayImageOptions.Builder()
					// 设置图片下载期间显示的图片
					.showStubImage(R.drawable.default_image)
					// 设置图片Uri为空或是错误的时候显示的图片
					.showImageForEmptyUri(R.drawable.default_image)
					// 设置图片加载或解码过程中发生错误显示的图片
					.showImageOnFail(R.drawable.default_image)
					// 设置下载的图片是否缓存在内存中
					.cacheInMemory(true)
					// 设置下载的图片是否缓存在SD卡中
					.cacheOnDisc(true)
					.displayer(new RoundedBitmapDisplayer(90))//设置图片圆角
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(user.logo, viewHolder.user_icon, options);
		}else {
			File file = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
			if(file.exists() && !uid.equals("")){
				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				viewHolder.user_icon.setImageBitmap(bitmap);
			}

		}

		viewHolder.user_id.setText(user.phone);
		viewHolder.user_name.setText(user.name);
		viewHolder.user_company_name.setText(user.company_name);

		// The count becomes text by string concatenation, so 0 shows "0"; the new-message marker
		// is shown only for counts above zero.
		viewHolder.messageNumTextView.setText(""+user.message_num);
		if(user.message_num>0){
			viewHolder.myMessageTipsLinearLayout.setVisibility(View.VISIBLE);
		}else{
			viewHolder.myMessageTipsLinearLayout.setVisibility(View.GONE);
		}

		// Each bind sends what 4 to the parent synchronously, so whatever the parent does with it
		// runs every time the list redraws this row.
		Message msg= new Message();
		msg.what=4;
		msg.arg1=position;
		msg.arg2=position;
		parentHandler.handleMessage(msg);

		PackageManager manager;

		PackageInfo info = null;

		try {

			manager = context.getPackageManager();

			// The version is looked up by a fixed package name. If the lookup throws, the
			// exception is printed and the version text keeps whatever it held before.
			info = manager.getPackageInfo("com.soldatec.newhouse", 0);

			String versionname = info.versionName;

			viewHolder.version_name.setText(versionname);

		} catch (Exception e) {

			e.printStackTrace();

		}
		return convertView;
	}

	/**
	 * Caches the row's child views in its tag so findViewById runs only when the row is first
	 * inflated.
	 */
	class ViewHolder {

		ImageView user_icon;
		TextView user_id;
		TextView user_name;
		TextView user_company_name;

		TextView version_name;
		TextView messageNumTextView;
		//消息中心
		LinearLayout myMessageLinearLayout;
		LinearLayout myMessageTipsLinearLayout;
		//设置
		LinearLayout settingLayout;
		//修改密码
		LinearLayout user_pwd_edit;
		//开启验证码
		CheckBox yanzhengma;
		//退出
		LinearLayout logoutLayout;
	}
}
