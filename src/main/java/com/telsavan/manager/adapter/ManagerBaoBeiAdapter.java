/*
 * Binds a list of ManagerBaoBei records to list rows and turns row taps into Message objects for
 * the owning screen. getView reuses recycled rows through a ViewHolder kept in the view tag, fills
 * the text, attaches listeners, then picks which action panels to show from the record status,
 * showoption and the user's roles and permissions in ManagerUserDAO. Messages go straight to
 * parentHandler.handleMessage, so they run synchronously, and parentHandler must be set before any
 * row is tapped.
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

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerUser;

import java.util.List;

public class ManagerBaoBeiAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the caller's list itself; getCount and getView read it on every call.
	 */
	public List<ManagerBaoBei> list;
	/**
	 * When true, effective, invalid and failed records show the option and daikan panels;
	 * pending-approval rows do not depend on it.
	 */
	public boolean showoption;
	private int status_type;

	public Handler parentHandler;
	public boolean isAddlogs = true;
	/**
	 * Time in ms of the last isDoubleClick call, shared by every row's listeners; it starts at 0,
	 * so the first tap always passes.
	 */
	private long preTime;
	private int delaySecond = 1000;

	public ManagerBaoBeiAdapter(Context context, List<ManagerBaoBei> list,
			int status_type) {
		super();
		this.context = context;
		this.list = list;
		this.status_type = status_type;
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
	 * Caches a row's child views so a recycled row skips findViewById; only the views looked up in
	 * getView are assigned.
	 */
	class ViewHolder {
		TextView baobei_id;
		TextView baobei_customer_name;
		TextView baobei_customer_phone;
		TextView baobei_realty_name;
		TextView baobei_brand;
		TextView baobei_plan_time;
		TextView baobei_other_content;
		TextView baobei_ready_house_type;
		TextView baobei_create_time;
		TextView baobei_failure_time;
		TextView baobei_person_num;
		TextView baobei_status;
		ImageView baobei_customer_url;
		LinearLayout showviwe;
		LinearLayout baobei_item_layout;
		LinearLayout layout_option;
		LinearLayout baobei_failure_time_layout;
		LinearLayout baobei_customer_info;
		LinearLayout layout_baobei_audit;
		LinearLayout layout_baobei_daikan;
		// 是否 跟进
		ImageView areadly;
		// 写跟进
		TextView writefollow;
		// 编号
		TextView num;
		View view2;
		TextView zhankai;
		ImageView zhankaiimg;
	}

	/**
	 * Returns true when less than delaySecond ms passed since the previous call, and records the
	 * time on every call, accepted or not. With taps at t, t+600 and t+1500, the second is
	 * rejected (600 < 1000) and so is the third (900 after the rejected one), although 1500 ms
	 * passed since the accepted tap.
	 */
	public boolean isDoubleClick() {
		long current = System.currentTimeMillis();
		boolean flag = (current - preTime) < delaySecond;
		preTime = current;
		return flag;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.new_manager_baobei_list_item,
					null);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.baobei_item_layout = (LinearLayout) convertView
					.findViewById(R.id.baobei_item_layout);
			holder.layout_option = (LinearLayout) convertView
					.findViewById(R.id.layout_option);
			holder.layout_baobei_audit = (LinearLayout) convertView
					.findViewById(R.id.layout_baobei_audit);
			holder.baobei_customer_name = (TextView) convertView
					.findViewById(R.id.baobei_customer_name);
			holder.areadly = (ImageView) convertView.findViewById(R.id.areadly);
			holder.baobei_customer_phone = (TextView) convertView
					.findViewById(R.id.baobei_customer_phone);
			holder.baobei_realty_name = (TextView) convertView
					.findViewById(R.id.baobei_realty_name);
			holder.baobei_plan_time = (TextView) convertView
					.findViewById(R.id.baobei_plan_time);
			holder.baobei_other_content = (TextView) convertView
					.findViewById(R.id.baobei_other_content);
			holder.layout_baobei_daikan = (LinearLayout) convertView
					.findViewById(R.id.layout_baobei_daikan);
			holder.layout_baobei_daikan.setVisibility(View.GONE);
			holder.baobei_create_time = (TextView) convertView
					.findViewById(R.id.baobei_create_time);
			holder.baobei_person_num = (TextView) convertView
					.findViewById(R.id.baobei_person_num);
			holder.baobei_status = (TextView) convertView
					.findViewById(R.id.baobei_status);
			holder.view2 = convertView.findViewById(R.id.view2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ManagerBaoBei baobei = list.get(position);
		holder.num.setText("(" + (position + 1) + ")");
		// A comma means several customers; the literal text "null" counts as missing.
		if (baobei.customerIdsAndName != null
				&& !baobei.customerIdsAndName.equals("null")
				&& baobei.customerIdsAndName.length() > 0
				&& baobei.customerIdsAndName.contains(",")) {
			String tmp = "";
			// Takes the first id:name entry: "12:Ann,15:Bob" gives "12:Ann", which splits to
			// ["12","Ann"] and shows as "Ann  等", and the phone text is cleared.
			String tmpArr[] = baobei.customerIdsAndName.split(",");
			tmpArr = tmpArr[0].split(":", -1);
			tmp = tmp + tmpArr[1] + "  等";// 只显示第一个
			holder.baobei_customer_name.setText(tmp);
			holder.baobei_customer_phone.setText("");
		} else {
			holder.baobei_customer_name.setText(baobei.customer_name);
			holder.baobei_customer_phone.setText(baobei.customer_phone);
		}
		holder.baobei_realty_name.setText(baobei.realty_name);
		holder.baobei_plan_time.setText(baobei.plan_time);
		// Shows a dash when TextUtil.isEmpty reports other_content as empty.
		if (TextUtil.isEmpty(baobei.other_content)) {
			holder.baobei_other_content.setText("-");
		} else {
			holder.baobei_other_content.setText(baobei.other_content);
		}
		if (baobei.ready_house_type != null
				&& !baobei.ready_house_type.equals("null")
				&& baobei.ready_house_type.length() != 0) {
		}
		holder.baobei_create_time.setText(baobei.create_time);
		holder.baobei_person_num.setText(baobei.customer_num + "");
		// Listeners are set on every bind, so a recycled row reports its current position. Codes
		// sent are 6 for the row, 61 for the option panel and 7 for audit, with the position in
		// arg1 and arg2.
		holder.baobei_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 6;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});
		holder.layout_option.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 61;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});
		holder.layout_baobei_audit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});
		// The daikan panel sends the same code 61 as the option panel, so msg.what alone cannot
		// tell the two apart.
		holder.layout_baobei_daikan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 61;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		// Every optional panel is hidden first because rows are recycled; without this, a row
		// could keep a panel that was shown for an earlier record.
		holder.layout_option.setVisibility(View.GONE);
		holder.layout_baobei_audit.setVisibility(View.GONE);
		holder.layout_baobei_daikan.setVisibility(View.GONE);
		holder.areadly.setVisibility(View.GONE);

		// 分销可见
		ManagerUser mu = ManagerUserDAO.getUser(context);
		if (mu.isDistributionUser || mu.isDistributionBrand
				|| mu.isDistributionManager || mu.aty_manager) {

			if (baobei.isFollowup.equals("已跟进")) {
				holder.areadly.setVisibility(View.VISIBLE);
			}

		}

		// The raw status number is set first, so a status not matched below still shows as a
		// number.
		holder.baobei_status.setText(baobei.status + "");
		if (baobei.status == ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE || baobei.status == ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID) {
			if (showoption) {
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_baobei_daikan.setVisibility(View.VISIBLE);
			}

		} else if (baobei.status == ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE) {
			if (showoption) {
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_baobei_daikan.setVisibility(View.VISIBLE);
			}
		} else if (ManagerUserDAO.user != null
				&& ManagerUserDAO.managerUserAuthories != null
				&& baobei.status == ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL && ManagerUserDAO.user.aty_customerFilingCheck && ManagerUserDAO.managerUserAuthories.filingCheck ) {
			// Pending-approval rows get the audit panel regardless of showoption, but only when
			// the static ManagerUserDAO user and authorities are loaded and both filing-check
			// flags are true.
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_baobei_audit.setVisibility(View.VISIBLE);
		}

		// status_type only picks between two branches that label the same five statuses alike;
		// both keep the label visible.
		if (status_type == ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL) {
			holder.baobei_status.setVisibility(View.VISIBLE);
			if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL){
				holder.baobei_status.setText("待审核");
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE){
				holder.baobei_status.setText(R.string.manager_baobei_status_effective);
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID){
				holder.baobei_status.setText(R.string.manager_baobei_status_invalid);
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE){
				holder.baobei_status.setText(R.string.manager_baobei_status_failure);
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN){
				holder.baobei_status.setText(R.string.manager_baobei_status_to_daikan);
			}

		} else {
			holder.baobei_status.setVisibility(View.VISIBLE);
			if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL){
				holder.baobei_status.setText("待审核");
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE){
				holder.baobei_status.setText(R.string.manager_baobei_status_effective);
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID){
				holder.baobei_status.setText(R.string.manager_baobei_status_invalid);
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE){
				holder.baobei_status.setText(R.string.manager_baobei_status_failure);
			}else if(baobei.status==ManagerAppConst.BAOBEI_STATUS_TYPE_TO_DAIKAN){
				holder.baobei_status.setText(R.string.manager_baobei_status_to_daikan);
			}
		}

		return convertView;
	}
}
