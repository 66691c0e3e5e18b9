/*
 * Shows one text line per item of a list whose element type is open. State beans show their name,
 * and any other item shows its String.valueOf text.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerTuiJianBean;

import java.util.List;

/**
 * 推荐筛选的状态列表：项可以是文字，也可以是服务器给的状态（显示其名称）；type 未用
 */
public class ManagerTuiJianAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Public so the owner can swap or edit the list; the adapter reads it fresh on every getCount
	 * and getView.
	 */
	public List<?> list;

	public ManagerTuiJianAdapter(Context context, List<?> list, int type) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.manager_laiyuan_area, parent, false);
		}
		Object item = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.id_area);
		// For example, a String item appears as it is, and a null item appears as the text "null".
		name.setText(item instanceof ManagerTuiJianBean ? ((ManagerTuiJianBean) item).getName() : String.valueOf(item));
		return convertView;
	}
}
