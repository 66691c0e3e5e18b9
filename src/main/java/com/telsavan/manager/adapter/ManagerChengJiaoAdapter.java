/*
 * Binds a list of ManagerChengJiao deal records to list rows and forwards row taps to
 * parentHandler as Message objects by calling handleMessage directly. getView recycles rows
 * through a ViewHolder kept in the view tag and fills in customer, room, realty, price and time
 * text. It then attaches listeners and shows the follow-up, write-follow and audit controls
 * according to the record status, filingType and the user's roles and permissions in
 * ManagerUserDAO. Row and audit taps pass through the shared isDoubleClick throttle; write-follow
 * and zhankai taps do not.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerUser;

import java.util.List;

public class ManagerChengJiaoAdapter extends BaseAdapter {
	private int status_type;
	private LayoutInflater inflater;
	private Context context;
	public List<ManagerChengJiao> list;
	public Handler parentHandler;
	private long preTime;
	private int delaySecond = 1000;
	
	/**
	 * Returns true when under delaySecond ms passed since the previous call; each call moves
	 * preTime, so with taps at t, t+600 and t+1500 both later taps are rejected.
	 */
	public boolean isDoubleClick() {
		long current = System.currentTimeMillis();
		
		boolean flag = (current - preTime) < delaySecond;
		preTime = current;
		return flag;
	}

	/**
	 * Keeps the caller's list reference and status_type, which only chooses between the two
	 * status-label branches.
	 */
	public ManagerChengJiaoAdapter(Context context, List<ManagerChengJiao> list, int status_type) {
		super();
		this.context = context;
		this.list = list;
		this.status_type=status_type;
		inflater = LayoutInflater.from(context);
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
	
	/**
	 * Caches a row's child views for reuse; only the views looked up in getView are assigned.
	 */
	class ViewHolder {
		TextView chengjiao_id;
		TextView chengjiao_customer_name;
		TextView customerMobile;
		TextView fanghao;
		TextView chengjiao_realty_info;
		TextView chengjiao_deal_date;
		TextView chengjiao_zongjia;
		TextView chengjiao_status;
		ImageView chengjiao_customer_url;
		LinearLayout showviwe;
		LinearLayout chengjiao_layout;
		LinearLayout layout_option;
		LinearLayout layout_chengjiao_audit;
		// 是否 跟进
		ImageView areadly;
		// 写跟进
		TextView writefollow;
		// 编号
		TextView num;
		View view2;
		TextView zhankai;
		ImageView zhankaiimg;
		TextView chengjiao_huxing;//户型
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.new_manager_chengjiao_list_item, null);
			holder.chengjiao_layout = (LinearLayout) convertView
					.findViewById(R.id.chengjiao_layout);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.layout_option = (LinearLayout) convertView
					.findViewById(R.id.layout_option);
			holder.layout_chengjiao_audit = (LinearLayout) convertView
					.findViewById(R.id.layout_chengjiao_audit);
			holder.areadly = (ImageView) convertView.findViewById(R.id.areadly);
			holder.writefollow = (TextView) convertView.findViewById(R.id.writefollow);
			holder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.chengjiao_customer_name);
			holder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
			holder.chengjiao_zongjia = (TextView) convertView.findViewById(R.id.chengjiao_zongjia);
			holder.customerMobile = (TextView) convertView.findViewById(R.id.customerMobile);
			holder.chengjiao_status = (TextView) convertView.findViewById(R.id.chengjiao_status);
			holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
			holder.fanghao = (TextView) convertView.findViewById(R.id.fanghao);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ManagerChengJiao chengjiao = list.get(position);
		
		// Codes sent are 10086 for write-follow, 11 for zhankai, 1 for the row and 7 for audit,
		// each with the position in arg1 and arg2.
		holder.writefollow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10086;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
			
		});
		
		
		holder.zhankai.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 11;
				msg.arg1 = position;
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
			
		});
		
		
		
		// Shows a 1-based number, so position 4 appears as (5).
		holder.num.setText("("+(position+1)+")");
		holder.fanghao.setText(chengjiao.fanghao);
		// The zhankai view shows the record's create_time and is also a tap target.
		holder.zhankai.setText(chengjiao.create_time);
		// With several customers, the first id:name entry is shown: "7:Ann,9:Bob" gives "Ann  等".
		// If that entry has no colon, the split yields one element and customer_name is shown
		// instead.
		if(chengjiao.customerIdsAndName!=null && !chengjiao.customerIdsAndName.equals("null") && chengjiao.customerIdsAndName.length()>0 && chengjiao.customerIdsAndName.contains(",")){
			String tmp="";
			String tmpArr[]= chengjiao.customerIdsAndName.split(",", -1);
			tmpArr = tmpArr[0].split(":");
			if(tmpArr.length>1){
				tmp = tmp + tmpArr[1]+"  等";//只显示第一个
				holder.chengjiao_customer_name.setText(tmp);
			}else{
				holder.chengjiao_customer_name.setText(chengjiao.customer_name);
			}
		}else{
			holder.chengjiao_customer_name.setText(chengjiao.customer_name);
		}
		holder.customerMobile.setText(chengjiao.customerMobile);
		holder.chengjiao_realty_info.setText(chengjiao.realty_name);
		// zongjia is formatted through the shared ManagerUtil.amountFormat, so every row uses the
		// same number format.
		holder.chengjiao_zongjia.setText(ManagerUtil.amountFormat
				.format(chengjiao.zongjia));
		holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(!isDoubleClick()){
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});
		holder.layout_chengjiao_audit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if(!isDoubleClick()){
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});
		

		// All optional controls are hidden first because the row may be recycled from a record
		// that showed them.
		holder.layout_option.setVisibility(View.GONE);
		holder.layout_chengjiao_audit.setVisibility(View.GONE);
		holder.writefollow.setVisibility(View.GONE);
		holder.areadly.setVisibility(View.GONE);
		// 分销可见
		ManagerUser mu = ManagerUserDAO.getUser(context);
		if (mu.isDistributionUser || mu.isDistributionBrand
				|| mu.isDistributionManager || mu.aty_manager) {

			if (chengjiao.isFollowup.equals("已跟进")) {
				holder.areadly.setVisibility(View.VISIBLE);
			}
			
			if(mu.isDistributionUser){
				holder.writefollow.setVisibility(View.VISIBLE);
			}
		}

		
		// Three separate checks can each show the option and audit panels, and none hides them, so
		// matching any one is enough. This check needs platform-pending status, a platform, area
		// or abroad platform admin, and dealCheck in the authorities.
		if (chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML && ((ManagerUserDAO.getUser(context).isPlatformAdmin||ManagerUserDAO.getUser(context).isAreaAdmin||ManagerUserDAO.getUser(context).isAbroadPlatformAdmin) && ManagerUserDAO.managerUserAuthories != null && ManagerUserDAO.managerUserAuthories.dealCheck)) {
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_chengjiao_audit.setVisibility(View.VISIBLE);
		}
		
		// Developer admins may also audit platform-pending records, but only when filingType is 1.
		if(chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML && ManagerUserDAO.getUser(context).isDeveloperAdmin==true && chengjiao.filingType==1){
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_chengjiao_audit.setVisibility(View.VISIBLE);
		}
		
		
		
		// Agent-pending records are auditable by agent or abroad developer admins who hold both
		// aty_customerDealCheck and dealCheck.
		if ((chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT && (ManagerUserDAO.getUser(context).isAgentAdmin||ManagerUserDAO.getUser(context).isAbroadDevelopersAdmin)) && ManagerUserDAO.user.aty_customerDealCheck && ManagerUserDAO.managerUserAuthories != null && ManagerUserDAO.managerUserAuthories.dealCheck) {
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_chengjiao_audit.setVisibility(View.VISIBLE);
		}
		
		
		
		
		// Only four statuses set the label text: finished, invalid shown as 审核不通过,
		// platform-pending and agent-pending.
		if(status_type!=ManagerAppConst.CHENGJIAO_STATUS_ALL & status_type!=ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL){
			holder.chengjiao_status.setVisibility(View.VISIBLE);
			if(chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_FINISHED){
				holder.chengjiao_status.setText(R.string.manager_chengjiao_status_finished);
			}
			if(chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_INVALID){
				holder.chengjiao_status.setText("审核不通过");
			}
			if(chengjiao.status==ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML){
				holder.chengjiao_status.setText("待平台审核");
			}
			if(chengjiao.status==ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT){
				holder.chengjiao_status.setText("待机构审核");
			}
		}else{
			holder.chengjiao_status.setVisibility(View.VISIBLE);
			if(chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_FINISHED){
				holder.chengjiao_status.setText(R.string.manager_chengjiao_status_finished);
			}
			if(chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_INVALID){
				holder.chengjiao_status.setText("审核不通过");
			}
			if(chengjiao.status==ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML){
				holder.chengjiao_status.setText("待平台审核");
			}
			if(chengjiao.status==ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT){
				holder.chengjiao_status.setText("待机构审核");
			}
		
		}

		return convertView;
	}
	
	
}
