/*
 * Shows one summary row of today, week and month figures drawn from a string map, with the row's
 * category chosen by the kind read from the ManagerRangeDAO when the adapter is built. Kind 0, 1
 * and 2 select the baobei, daikan and chengjiao key families. For each period the row shows a
 * count with its label, and a name line. Tapping a period opens ManagerRangeTabFragmentActivity
 * with that period's index and the DAO's kind, both passed as strings. The map is held by
 * reference, so changes made to it by the caller appear the next time getView runs.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerRangeTabFragmentActivity;
import com.telsavan.manager.dao.ManagerRangeDAO;

import java.util.HashMap;

public class ManagerRangeMainPageFragmentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ManagerRangeDAO rangeDAO;
	/**
	 * Copy of rangeDAO.kind taken in the constructor. getView uses this copy, while the click
	 * handlers read rangeDAO.kind afresh, so the two can differ if kind changes later. Values
	 * other than 0, 1 or 2 leave every text untouched.
	 */
	private int type = 0;
	/**
	 * Keys are built as period_family_number and period_family_name, for example
	 * week_daikan_number or month_chengjiao_name. The constructor replaces this empty default with
	 * the caller's map.
	 */
	private HashMap<String, String> myMap = new HashMap<String, String>();

	public ManagerRangeMainPageFragmentAdapter(Context context,
			ManagerRangeDAO rangeDAO, HashMap<String, String> myMap) {
		this.context = context;
		this.rangeDAO = rangeDAO;
		inflater = LayoutInflater.from(context);
		this.myMap = myMap;
		type = rangeDAO.kind;
	}

	@Override
	public int getCount() {
		// Always a single row, because the three periods live inside one layout rather than being
		// separate items.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return myMap;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored as the view's tag, so a recycled view skips the twelve findViewById
		// lookups and only the first inflate pays for them.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.manager_range_item, null);
			holder.todayTotal = (TextView) convertView
					.findViewById(R.id.today_numbers);
			holder.weekTotal = (TextView) convertView
					.findViewById(R.id.week_numbers);
			holder.txt_type = (TextView) convertView
					.findViewById(R.id.txt_type);
			holder.txt_type1 = (TextView) convertView
					.findViewById(R.id.txt_type1);
			holder.txt_type2 = (TextView) convertView
					.findViewById(R.id.txt_type2);
			holder.monthTotal = (TextView) convertView
					.findViewById(R.id.month_numbers);
			holder.txt_today = (TextView) convertView
					.findViewById(R.id.txt_today_name);
			holder.txt_week = (TextView) convertView
					.findViewById(R.id.txt_week_name);
			holder.txt_month = (TextView) convertView
					.findViewById(R.id.txt_month_name);
			holder.layout_today = (LinearLayout) convertView
					.findViewById(R.id.layout_today);
			holder.layout_week = (LinearLayout) convertView
					.findViewById(R.id.layout_week);
			holder.layout_month = (LinearLayout) convertView
					.findViewById(R.id.layout_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// For each period the count and its label are hidden together when the value is null,
		// empty, the literal text "null" or "0". A map with today_baobei_number set to "0" shows
		// no count for today, while "3" shows 3 beside the report label.
		if (type == 0) {
			if (myMap.get("today_baobei_number") == null
					|| myMap.get("today_baobei_number").equals("")
					|| myMap.get("today_baobei_number").equals("null")
					|| myMap.get("today_baobei_number").equals("0")) {
				holder.todayTotal.setVisibility(View.GONE);
				holder.txt_type.setVisibility(View.GONE);
			} else {
				holder.todayTotal.setText(myMap.get("today_baobei_number"));
				holder.txt_type.setText("报备量:");
			}
			if (myMap.get("week_baobei_number") == null
					|| myMap.get("week_baobei_number").equals("")
					|| myMap.get("week_baobei_number").equals("null")
					|| myMap.get("week_baobei_number").equals("0")) {
				holder.weekTotal.setVisibility(View.GONE);
				holder.txt_type1.setVisibility(View.GONE);
			} else {
				holder.weekTotal.setText(myMap.get("week_baobei_number"));
				holder.txt_type1.setText("报备量:");
			}
			if (myMap.get("month_baobei_number") == null
					|| myMap.get("month_baobei_number").equals("")
					|| myMap.get("month_baobei_number").equals("null")
					|| myMap.get("month_baobei_number").equals("0")) {
				holder.monthTotal.setVisibility(View.GONE);
				holder.txt_type2.setVisibility(View.GONE);
			} else {
				holder.monthTotal.setText(myMap.get("month_baobei_number"));
				holder.txt_type2.setText("报备量:");
			}
			// Names fall back to the placeholder text only when the key is missing or mapped to
			// null. An empty string or the text "null" is shown as it is.
			if (myMap.get("today_baobei_name") != null) {
				holder.txt_today.setText(myMap.get("today_baobei_name"));
			} else {
				holder.txt_today.setText("暂无");
			}
			if (myMap.get("week_baobei_name") != null) {
				holder.txt_week.setText(myMap.get("week_baobei_name"));
			} else {
				holder.txt_week.setText("暂无");
			}
			if (myMap.get("month_baobei_name") != null) {
				holder.txt_month.setText(myMap.get("month_baobei_name"));
			} else {
				holder.txt_month.setText("暂无");
			}
		}
		// Same checks as kind 0, but reading the daikan keys and using the daikan label.
		if (type == 1) {
			if (myMap.get("today_daikan_number") == null
					|| myMap.get("today_daikan_number").equals("")
					|| myMap.get("today_daikan_number").equals("null")
					|| myMap.get("today_daikan_number").equals("0")) {
				holder.todayTotal.setVisibility(View.GONE);
				holder.txt_type.setVisibility(View.GONE);
			} else {
				holder.todayTotal.setText(myMap.get("today_daikan_number"));
				holder.txt_type.setText("带看量:");
			}
			if (myMap.get("week_daikan_number") == null
					|| myMap.get("week_daikan_number").equals("")
					|| myMap.get("week_daikan_number").equals("null")
					|| myMap.get("week_daikan_number").equals("0")) {
				holder.weekTotal.setVisibility(View.GONE);
				holder.txt_type1.setVisibility(View.GONE);
			} else {
				holder.weekTotal.setText(myMap.get("week_daikan_number"));
				holder.txt_type1.setText("带看量:");
			}
			if (myMap.get("month_daikan_number") == null
					|| myMap.get("month_daikan_number").equals("")
					|| myMap.get("month_daikan_number").equals("null")
					|| myMap.get("month_daikan_number").equals("0")) {
				holder.monthTotal.setVisibility(View.GONE);
				holder.txt_type2.setVisibility(View.GONE);
			} else {
				holder.monthTotal.setText(myMap.get("month_daikan_number"));
				holder.txt_type2.setText("带看量:");
			}
			if (myMap.get("today_daikan_name") != null) {
				holder.txt_today.setText(myMap.get("today_daikan_name"));
			} else {
				holder.txt_today.setText("暂无");
			}
			if (myMap.get("week_daikan_name") != null) {
				holder.txt_week.setText(myMap.get("week_daikan_name"));
			} else {
				holder.txt_week.setText("暂无");
			}
			if (myMap.get("month_daikan_name") != null) {
				holder.txt_month.setText(myMap.get("month_daikan_name"));
			} else {
				holder.txt_month.setText("暂无");
			}
		}
		// Same again for the chengjiao keys and their label.
		if (type == 2) {
			if (myMap.get("today_chengjiao_number") == null
					|| myMap.get("today_chengjiao_number").equals("")
					|| myMap.get("today_chengjiao_number").equals("null")
					|| myMap.get("today_chengjiao_number").equals("0")) {
				holder.todayTotal.setVisibility(View.GONE);
				holder.txt_type.setVisibility(View.GONE);
			} else {
				holder.todayTotal.setText(myMap.get("today_chengjiao_number"));
				holder.txt_type.setText("成交量:");
			}
			if (myMap.get("week_chengjiao_number") == null
					|| myMap.get("week_chengjiao_number").equals("")
					|| myMap.get("week_chengjiao_number").equals("null")
					|| myMap.get("week_chengjiao_number").equals("0")) {
				holder.weekTotal.setVisibility(View.GONE);
				holder.txt_type1.setVisibility(View.GONE);
			} else {
				holder.weekTotal.setText(myMap.get("week_chengjiao_number"));
				holder.txt_type1.setText("成交量:");
			}
			if (myMap.get("month_chengjiao_number") == null
					|| myMap.get("month_chengjiao_number").equals("")
					|| myMap.get("month_chengjiao_number").equals("null")
					|| myMap.get("month_chengjiao_number").equals("0")) {
				holder.monthTotal.setVisibility(View.GONE);
				holder.txt_type2.setVisibility(View.GONE);
			} else {
				holder.monthTotal.setText(myMap.get("month_chengjiao_number"));
				holder.txt_type2.setText("成交量:");
			}
			if (myMap.get("today_chengjiao_name") != null) {
				holder.txt_today.setText(myMap.get("today_chengjiao_name"));
			} else {
				holder.txt_today.setText("暂无");
			}
			if (myMap.get("week_chengjiao_name") != null) {
				holder.txt_week.setText(myMap.get("week_chengjiao_name"));
			} else {
				holder.txt_week.setText("暂无");
			}
			if (myMap.get("month_chengjiao_name") != null) {
				holder.txt_month.setText(myMap.get("month_chengjiao_name"));
			} else {
				holder.txt_month.setText("暂无");
			}
		}
		// Listeners are attached on every getView call and replace the ones already on a recycled
		// view. The time extra is "0" for today, "1" for week and "2" for month, and kind is sent
		// as a string taken from the live DAO field.
		holder.layout_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ManagerRangeTabFragmentActivity.class);
				intent.putExtra("time", "0");
				intent.putExtra("kind", String.valueOf(rangeDAO.kind));
				context.startActivity(intent);
			}
		});
		holder.layout_week.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						ManagerRangeTabFragmentActivity.class);
				intent.putExtra("time", "1");
				intent.putExtra("kind", String.valueOf(rangeDAO.kind));
				context.startActivity(intent);
			}
		});
		holder.layout_month.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,
						ManagerRangeTabFragmentActivity.class);
				intent.putExtra("time", "2");
				intent.putExtra("kind", String.valueOf(rangeDAO.kind));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views. txt_type, txt_type1 and txt_type2 are the labels shown beside the
	 * today, week and month counts.
	 */
	class ViewHolder {
		LinearLayout layout_today, layout_week, layout_month;
		TextView todayTotal, weekTotal, monthTotal, txt_today, txt_week,
				txt_month, txt_type, txt_type1, txt_type2;
	}

}
