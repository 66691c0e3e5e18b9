/*
 * Fills each check-in row with five text fields: name, phone, organization, place and time. A
 * ViewHolder kept in the row's tag means the child views are looked up only when a row is first
 * inflated.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.model.DistribuHistory;

import java.util.List;

/**
 * 分销用户的打卡记录：姓名、电话、机构、打卡地点和时间
 */
public class ManagerDistributionHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<DistribuHistory> list;

	public ManagerDistributionHistoryAdapter(Context context, List<DistribuHistory> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list instead of failing.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their views found once; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.manager_distribution_history_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.tvBrandName = (TextView) convertView.findViewById(R.id.tvBrandName);
			holder.tvPositionName = (TextView) convertView.findViewById(R.id.tvPositionName);
			holder.tvCreateDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, so a recycled row never keeps text from the record it
		// showed before.
		DistribuHistory history = list.get(position);
		holder.tvName.setText(history.name);
		holder.tvPhone.setText(history.phone);
		holder.tvBrandName.setText(history.brandName);
		holder.tvPositionName.setText(history.positionName);
		holder.tvCreateDate.setText(history.createDate);
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
		TextView tvPhone;
		TextView tvBrandName;
		TextView tvPositionName;
		TextView tvCreateDate;
	}
}
