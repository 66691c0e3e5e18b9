/*
 * Shows a list of ManagerBroker entries, each with its name and serving count, so the user can
 * pick one broker. Tapping a row sends the chosen broker's id and name back to the starting
 * activity as result code 33 and closes the screen, so the context passed in must be an Activity.
 */
package com.telsavan.manager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerBroker;

import java.util.ArrayList;
import java.util.List;

public class ManagerChioceListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this empty list, and the caller's list is kept by reference, not
	 * copied.
	 */
	private List<ManagerBroker> list = new ArrayList<ManagerBroker>();
	private Context mContext;

	public ManagerChioceListAdapter(Context context, List<ManagerBroker> listDistributions) {
		mContext = context;
		this.list = listDistributions;
	}
	
	/**
	 * Swaps only the backing list; the rows redraw only after notifyDataSetChanged is called.
	 */
	public void setData(List<ManagerBroker> listDistributions){
		this.list = listDistributions;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.manager_activity_broker_list_item, null);
			holder.llDistributionItem = (LinearLayout) convertView.findViewById(R.id.llDistributionItem);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvServeNum = (TextView) convertView.findViewById(R.id.tv_fuwu_member);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ManagerBroker broker = list.get(position);
		holder.tvName.setText(broker.name);
		holder.tvServeNum.setText("(正在服务" + broker.serverNumber + ")");
		// Set again on every bind so that a recycled row's listener points at the broker now at
		// this position.
		holder.llDistributionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extras use the keys id and brokerName, and the cast fails unless mContext is
				// an Activity.
				Intent i = new Intent();
				String name = broker.name;
				i.putExtra("id", broker.id);
				i.putExtra("brokerName", name);
				
				((Activity) mContext).setResult(33, i);
				((Activity) mContext).finish();
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout llDistributionItem;
		TextView tvName;
		TextView tvServeNum;

	}
}
