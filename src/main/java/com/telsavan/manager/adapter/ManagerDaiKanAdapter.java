/*
 * Binds ManagerDaiKan records to list rows that show a sequence number, customer, realty name,
 * visit time, visit content, creation time and status text. The row buttons do not act on their
 * own: each builds a Message whose what code names the action (10086 follow-up, 5 row tap, 7 audit
 * or edit, 8 chengjiao) and whose arg1 and arg2 both hold the row position, then passes it to
 * parentHandler. Which buttons appear depends on the record's status, on user flags read from
 * ManagerUserDAO, and on isAddlogs and iszhiyeguwen, which are read at bind time. One shared
 * timestamp throttles taps across all rows.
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
import com.telsavan.manager.model.ManagerDaiKan;
import com.telsavan.manager.model.ManagerUser;

import java.util.List;

public class ManagerDaiKanAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Must be assigned before any button is tapped, because the constructor leaves it null and
	 * every click handler calls it.
	 */
	public Handler parentHandler;
	public List<ManagerDaiKan> list;
	/**
	 * Compared with DAIKAN_STATUS_TYPE_ALLL when choosing the status-text branch.
	 */
	private int status_type;
	/**
	 * Read at bind time: the follow-up button shows only for distribution users when this is true.
	 */
	public boolean isAddlogs;
	/**
	 * When 1, rows offer edit (invalid) or chengjiao (OK, to-chengjiao) in place of the audit
	 * button; any other value allows audit on pending records.
	 */
	public int iszhiyeguwen;

	public ManagerDaiKanAdapter(Context context, List<ManagerDaiKan> list,
			int status_type) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.new_manager_daikan_list_item, null);

			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.areadly = (ImageView) convertView.findViewById(R.id.areadly);
			holder.writefollow = (TextView) convertView
					.findViewById(R.id.writefollow);
			holder.layout_daikan_chengjiao = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_chengjiao);
			holder.daikan_item_layout = (LinearLayout) convertView
					.findViewById(R.id.daikan_item_layout);
			holder.layout_daikan_audit = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_audit);
			holder.layout_daikan_edit = (LinearLayout) convertView
					.findViewById(R.id.layout_daikan_edit);
			holder.daikan_customer_name = (TextView) convertView
					.findViewById(R.id.daikan_customer_name);
			holder.daikan_customer_phone = (TextView) convertView
					.findViewById(R.id.daikan_customer_phone);
			holder.daikan_realty_name = (TextView) convertView
					.findViewById(R.id.daikan_realty_name);
			holder.visit_time = (TextView) convertView
					.findViewById(R.id.visit_time);
			holder.visit_content = (TextView) convertView
					.findViewById(R.id.visit_content);
			holder.daikan_status = (TextView) convertView
					.findViewById(R.id.daikan_status);
			holder.layout_option = (LinearLayout) convertView
					.findViewById(R.id.layout_option);
			holder.zhankai = (TextView) convertView.findViewById(R.id.zhankai);
			holder.view2 = convertView.findViewById(R.id.view2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ManagerDaiKan daikan = list.get(position);
		holder.zhankai.setText(daikan.create_time);
		// The index is one-based, so position 0 shows (1).
		holder.num.setText("(" + (position + 1) + ")");
		

		// customerIdsAndName holds comma-separated id:name pairs. With more than one pair, only
		// the first name is shown, followed by the suffix added here, and the phone is blanked;
		// for example, 3:A,7:B gives A plus that suffix. A single customer has no comma and falls
		// through to the record's own name and phone fields. The first pair must contain a colon,
		// or tmpArr[1] is out of range.
		if(daikan.customerIdsAndName != null && !daikan.customerIdsAndName.equals("null") && daikan.customerIdsAndName.length()>0 && daikan.customerIdsAndName.contains(",") ){
			String tmp = "";
			String[] tmpArr = daikan.customerIdsAndName.split(",")[0].split(":", -1);
			tmp = tmp + tmpArr[1] + "  等";
			holder.daikan_customer_name.setText(tmp);
			holder.daikan_customer_phone.setText("");
		}else{
			holder.daikan_customer_name.setText(daikan.customer_name);
			holder.daikan_customer_phone.setText(daikan.customer_phone);
		}

		holder.daikan_realty_name.setText(daikan.realty_name);
		holder.visit_time.setText(daikan.visit_time);

		// TextUtil.isEmpty decides this case; empty content shows a dash instead of a blank line.
		if (TextUtil.isEmpty(daikan.visit_content)) {
			holder.visit_content.setText("-");
		} else {
			holder.visit_content.setText(daikan.visit_content);
		}

		// 跟进
		holder.writefollow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// isDoubleClick also records this tap's time, so a second tap on any button of any
				// row within one second is dropped.
				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 10086;
					msg.arg1 = position;
					msg.arg2 = position;
					// handleMessage runs immediately on the UI thread instead of being queued
					// through sendMessage; the handler tells actions apart by what and reads the
					// row from arg1.
					parentHandler.handleMessage(msg);
				}

			}
		});

		holder.daikan_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 5;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}

			}
		});

		holder.layout_daikan_audit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		// Sends the same code 7 as audit, so the handler sees edit and audit taps as the same
		// action code.
		holder.layout_daikan_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 7;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		holder.layout_daikan_chengjiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isDoubleClick()) {
					Message msg = new Message();
					msg.what = 8;
					msg.arg1 = position;
					msg.arg2 = position;
					parentHandler.handleMessage(msg);
				}
			}
		});

		// Every optional control is hidden first because rows are recycled. Most checks below only
		// turn controls on, so without this reset a reused row would keep buttons from the record
		// it showed before.
		holder.layout_option.setVisibility(View.GONE);
		holder.layout_daikan_audit.setVisibility(View.GONE);
		holder.layout_daikan_edit.setVisibility(View.GONE);
		holder.layout_daikan_chengjiao.setVisibility(View.GONE);
		holder.writefollow.setVisibility(View.GONE);
		holder.areadly.setVisibility(View.GONE);

		// These flags come from ManagerUserDAO.getUser(context), while the audit check below reads
		// the static ManagerUserDAO.user. The followed-up marker shows for any of these four roles
		// when isFollowup equals the literal tested, so isFollowup must not be null for those
		// users.
		ManagerUser user = ManagerUserDAO.getUser(context);
		if( user.isDistributionUser || user.isDistributionBrand || user.isDistributionManager ||user.aty_manager){
			if (daikan.isFollowup.equals("已跟进")) {
				holder.areadly.setVisibility(View.VISIBLE);
			}
			if (user.isDistributionUser) {
				if(!isAddlogs){
					holder.writefollow.setVisibility(View.GONE);
				}else{
					holder.writefollow.setVisibility(View.VISIBLE);
				}
			}
		}

		// Audit needs a pending record, a non-null static user and authorities with both
		// view-check flags set, and iszhiyeguwen other than 1.
		if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL
				&& ManagerUserDAO.user != null
				&& ManagerUserDAO.managerUserAuthories != null
				&& ManagerUserDAO.user.aty_customerViewCheck
				&& ManagerUserDAO.managerUserAuthories.viewCheck) {
			if(iszhiyeguwen != 1){
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_daikan_audit.setVisibility(View.VISIBLE);
			}
		}

		// Invalid records get the edit button only when iszhiyeguwen is 1.
		if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID && (iszhiyeguwen == 1) ) {
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_daikan_audit.setVisibility(View.GONE);
			holder.layout_daikan_edit.setVisibility(View.VISIBLE);
		}

		// FAILURE also turns the chengjiao button on here, but the status block below hides it
		// again, so only OK and to-chengjiao records keep it.
		if ((daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK || daikan.status == ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO || daikan.status == ManagerAppConst.DAIKAN_STATUS_FAILURE) && (iszhiyeguwen == 1)) {
			holder.layout_option.setVisibility(View.VISIBLE);
			holder.layout_daikan_audit.setVisibility(View.GONE);
			holder.layout_daikan_edit.setVisibility(View.GONE);
			holder.layout_daikan_chengjiao.setVisibility(View.VISIBLE);
		}

		// Both branches show the label and map each status to the same texts; any other status
		// keeps whatever text a recycled row already had.
		if (status_type == ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL) {
			holder.daikan_status.setVisibility(View.VISIBLE);
			if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
				holder.daikan_status.setText("待审核");
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_ok);
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_invalid);
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_to_chengjiao);
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_FAILURE) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_failure);
				holder.layout_daikan_chengjiao.setVisibility(View.GONE);
			}

		} else {
			holder.daikan_status.setVisibility(View.VISIBLE);
			if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL) {
				holder.daikan_status.setText("待审核");
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_OK) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_ok);
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_invalid);
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_to_chengjiao);
			} else if (daikan.status == ManagerAppConst.DAIKAN_STATUS_FAILURE) {
				holder.daikan_status
						.setText(R.string.manager_daikan_status_failure);
				holder.layout_daikan_chengjiao.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	/**
	 * Starts at 0, so the first tap always passes; this value is shared by all rows.
	 */
	private long preTime;
	private int delaySecond = 1000;

	/**
	 * Returns true when fewer than delaySecond milliseconds have passed since the previous call;
	 * for example, calls at 5000 and 5600 give 600 < 1000, which is true. preTime is updated even
	 * when it returns true, so tapping steadily every 600 ms stays blocked.
	 */
	public boolean isDoubleClick() {
		long lastTime = System.currentTimeMillis();
		boolean b = (lastTime - preTime) < delaySecond;
		preTime = lastTime;
		return b;
	}

	/**
	 * Caches a row's views once per inflated row and is stored in that view's tag.
	 */
	class ViewHolder {

		TextView daikan_id;
		ImageView daikan_customer_url;
		TextView daikan_customer_name;
		TextView daikan_realty_name;
		TextView daikan_customer_phone;
		TextView daikan_failure_time;
		ImageView areadly;
		TextView daikan_create_time, visit_time, visit_content;
		TextView daikan_status;
		LinearLayout daikan_failure_time_layout;
		TextView baobei_brand;
		LinearLayout daikan_item_layout, layout_daikan_audit,
				layout_daikan_edit, layout_daikan_chengjiao, layout_option;
		TextView writefollow;
		TextView num;
		LinearLayout showviwe;
		TextView zhankai;
		View view2;
		ImageView zhankaiimg;
	}
}
