/*
 * Binds a list of ManagerServeOrganize records to rows that show brand name, admin name, status in
 * parentheses and a partly masked phone number. Each row has four tap targets. weizhi and
 * xiugai_zhuangtai send messages to the owner's parentHandler, call dials the admin, and history
 * opens ManagerDistributionHistoryActivity. The owner must set parentHandler before those taps and
 * may set userId. One debounce timestamp is shared by every row.
 */
package com.telsavan.manager.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerDistributionHistoryActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerServeOrganize;
import com.belvovia.view.DialogView;
import com.belvovia.view.DialogView.OnBtnClickListener;

import java.util.ArrayList;

public class ManagerDistributionServeOrganizeListAdapter extends BaseAdapter {
	private ArrayList<ManagerServeOrganize> list = new ArrayList<ManagerServeOrganize>();
	private Context mContext;
	/**
	 * Despite the name, this value is in milliseconds and is compared against the gap between
	 * successive isDoubleClick calls.
	 */
	private int delaySecond = 1000;// 间隔时间控制按钮防连击
	/**
	 * Starts at 0, so the first tap always passes the debounce.
	 */
	private long preTime;
	/**
	 * Its handleMessage is called directly, so the owner's code runs synchronously on the click
	 * thread rather than through the message queue.
	 */
	public Handler parentHandler;
	public String userId;
	public ManagerDistributionServeOrganizeListAdapter(Context context,
			ArrayList<ManagerServeOrganize> list) {
		this.mContext = context;
		// The caller's list is kept by reference, so the caller's later edits show up once the
		// view refreshes.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when there is nothing to recycle. Recycled rows reuse the
		// views found here through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.manager_activity_distribution_serve_organize_list_item,null);
			holder.history=(LinearLayout)convertView.findViewById(R.id.history);
			holder.tvOrganizeName = (TextView) convertView.findViewById(R.id.tvOrganizeName);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
			holder.tv_weizhi = (TextView) convertView.findViewById(R.id.tv_weizhi);
			holder.weizhi=(LinearLayout)convertView.findViewById(R.id.weizhi);
			holder.call=(LinearLayout)convertView.findViewById(R.id.call);
			holder.xiugai_zhuangtai=(LinearLayout)convertView.findViewById(R.id.xiugai_zhuangtai);
			// Recycled rows move between positions, so the tag is set again on every bind.
			holder.tv_weizhi.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.tv_weizhi.setTag(position);
		}
		final ManagerServeOrganize serveOrganize = list.get(position);
		holder.tvOrganizeName.setText(serveOrganize.brandName);
		holder.tvName.setText(serveOrganize.adminName+": ");
		holder.zhuangtai.setText("("+serveOrganize.businessStatus+")");
		StringBuilder sb = new StringBuilder();
		// Characters at indices 3 to 6 become asterisks. For example, "13812345678" becomes
		// "138****5678", and the five-character "12345" becomes "123**".
		for(int i=0;i<serveOrganize.adminTel.length();i++){
			char n = serveOrganize.adminTel.charAt(i);
			if(i>=3&&i<=6){
				sb.append('*');
			}else{
				sb.append(n);
			}
		}
		// Location counts as reported only when both latitude and longitude are non-empty. This
		// choice picks both the button label and the phone suffix.
		if(!"".equals(serveOrganize.latitude)&&!"".equals(serveOrganize.longitude)){
			holder.tv_weizhi.setText("修改位置");
			holder.tvPhone.setText(sb.toString()+" (已上传位置)");
		}else{
			holder.tv_weizhi.setText("上报位置");
			holder.tvPhone.setText(sb.toString()+"");
		}
		// Listeners are attached again on each bind so they capture this row's position and
		// record, not those of a recycled row.
		holder.weizhi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					Message msg = new Message();
					// what=2 marks a location action; arg1 and arg2 both carry the row position.
					msg.what=2;
					msg.arg1=position;
					msg.arg2=position;
					parentHandler.handleMessage(msg);
				}
			}
		});
		holder.call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = serveOrganize.adminTel;
				Intent phoneIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + phone));
				// Without CALL_PHONE already granted, the tap does nothing and no permission
				// request is made. This button is also not debounced.
				if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					mContext.startActivity(phoneIntent);
				}
			}
		});
		holder.history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					// History opens only for rows with a reported location; otherwise a toast is
					// shown instead.
					if (!"".equals(serveOrganize.latitude)&&!"".equals(serveOrganize.longitude)) {
						Intent intent = new Intent(mContext, ManagerDistributionHistoryActivity.class);
						// The id extra is added only when userId is neither null nor empty.
						if (userId!=null&&!userId.equals("")) {
							intent.putExtra("id", userId);
						}
						intent.putExtra("brandId", serveOrganize.brandId);
						intent.putExtra("brandName", serveOrganize.brandName);
						mContext.startActivity(intent);
					}else{
						Toast.makeText(mContext, "该机构位置未上报，请先上报位置信息!", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		holder.xiugai_zhuangtai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					final DialogView dialogView=new DialogView(mContext,R.layout.dialog_layout_simple);
					dialogView.setViewContent(R.id.dialog_message, "是否要修改状态");
					dialogView.setOnBtnClickListener(new OnBtnClickListener() {
						@Override
						public void onclick(int id) {
							// Button id 0 dismisses the dialog and sends what=1 with the position;
							// any other id only dismisses.
							if(id==0){
								dialogView.dismiss();
								Message msg = new Message();
								msg.what=1;
								msg.arg1=position;
								msg.arg2=position;
								parentHandler.handleMessage(msg);
							}else{
								dialogView.dismiss();
							}
						}
					});
					dialogView.show();
				}
			}
		});
		// When no user is loaded, visibility is left as the recycled view had it. History is shown
		// only to users who are neither distribution managers nor distribution brands.
		if(ManagerUserDAO.user!=null){
			if(!ManagerUserDAO.user.isDistributionManager&&!ManagerUserDAO.user.isDistributionBrand){
				holder.history.setVisibility(View.VISIBLE);
			}else{
				holder.history.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout history;
		LinearLayout weizhi;
		LinearLayout call;
		LinearLayout xiugai_zhuangtai;
		TextView tvOrganizeName;
		TextView tvName;
		TextView tvPhone;
		TextView zhuangtai;
		TextView tv_weizhi;
	}
	
	/**
	 * Returns true when less than delaySecond has passed since the previous call. preTime updates
	 * even on rejected taps, so after a tap at 0 ms, taps at 600 and 1500 ms are both rejected
	 * (gaps 600 and 900).
	 */
	public boolean isDoubleClick() {
		long currentTime = System.currentTimeMillis();
		boolean isLastClick;
		if ((currentTime - preTime) < delaySecond) {
			isLastClick = true;
		} else {
			isLastClick = false;
		}
		preTime = currentTime;
		return isLastClick;
	}
	
}
