/*
 * Shows one sales-summary row with today, week, month and year totals, and opens a detail activity
 * when the today, week or month block is tapped. getView fills the row from the public saleStat
 * field and wires the click listeners. Each listener builds a ManagerStatFilter with a title and a
 * date range and passes it to openFragment, which puts it in the Intent under "stat_filter".
 * Replacing saleStat and redrawing the list changes both the labels and the ranges that later taps
 * send.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.activity.ManagerSaleActivity;
import com.telsavan.manager.model.ManagerSaleStat;
import com.telsavan.manager.model.ManagerStatFilter;

public class ManagerThirdTabFragmentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read on every bind and again inside each click listener at tap time, so a listener uses
	 * whatever object the field holds when it is tapped, not when it was bound.
	 */
	public ManagerSaleStat saleStat;
	public ManagerThirdTabFragmentAdapter(Context context,ManagerSaleStat saleStat) {
		this.context = context;
		this.saleStat = saleStat;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The adapter always exposes exactly one row whatever saleStat holds; getItem returns
		// saleStat and getItemId returns 0 for any position.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return this.saleStat;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up once per inflated row and cached in its tag; a recycled
		// convertView reuses that holder, so only text and listeners are set again.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.manager_tab_third_item, null);

			viewHolder.todayTotal = (TextView)convertView.findViewById(R.id.todayTotal);
			viewHolder.weekTotal = (TextView)convertView.findViewById(R.id.weekTotal);
			viewHolder.monthTotal = (TextView)convertView.findViewById(R.id.monthTotal);

			viewHolder.txt_today = (TextView)convertView.findViewById(R.id.txt_today);
			viewHolder.txt_week = (TextView)convertView.findViewById(R.id.txt_week);
			viewHolder.txt_month = (TextView)convertView.findViewById(R.id.txt_month);

			viewHolder.layout_today = (LinearLayout) convertView.findViewById(R.id.layout_today);
			viewHolder.layout_week = (LinearLayout) convertView.findViewById(R.id.layout_week);
			viewHolder.layout_month = (LinearLayout) convertView.findViewById(R.id.layout_month);

			viewHolder.txt_year = (TextView)convertView.findViewById(R.id.txt_year);
			viewHolder.yearSale = (TextView)convertView.findViewById(R.id.yearSale);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Each amount gets the yuan sign and goes through the shared ManagerUtil formatter, so all
		// four totals use the same number format.
		viewHolder.todayTotal.setText("￥"+ManagerUtil.amountFormat.format(saleStat.todaySaleTotal));
		viewHolder.weekTotal.setText("￥"+ManagerUtil.amountFormat.format(saleStat.weekSaleTotal));
		viewHolder.monthTotal.setText("￥"+ManagerUtil.amountFormat.format(saleStat.monthSaleTotal));

		viewHolder.txt_today.setText(saleStat.today);
		// Ranges are shown as the two strings joined by " 至 ", unchanged; the week reads as
		// weekFirst, the separator, then weekLast.
		viewHolder.txt_week.setText(saleStat.weekFirst+" 至 "+saleStat.weekLast);
		viewHolder.txt_month.setText(saleStat.monthFirst+" 至 "+saleStat.monthLast);
		viewHolder.txt_year.setText(saleStat.year+"年(元)");
		viewHolder.yearSale.setText("￥"+ManagerUtil.amountFormat.format(saleStat.yearSale));

		// Setting a listener replaces any earlier one on the same view, so binding a recycled row
		// again does not stack handlers; each tap builds a fresh filter object.
		viewHolder.layout_today.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ManagerStatFilter statFilter = new ManagerStatFilter();

				statFilter.title = "今日绩效明细";
				statFilter.isStat = true;
				// The today filter uses the same string for both ends, which makes a one-day
				// range.
				statFilter.beginDate = saleStat.today;
				statFilter.endDate = saleStat.today;

				openFragment(statFilter);
			}
		});

		viewHolder.layout_week.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ManagerStatFilter statFilter = new ManagerStatFilter();

				statFilter.title = "本周绩效明细";
				statFilter.isStat = true;
				statFilter.beginDate = saleStat.weekFirst;
				statFilter.endDate = saleStat.weekLast;

				openFragment(statFilter);
			}
		});

		viewHolder.layout_month.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ManagerStatFilter statFilter = new ManagerStatFilter();

				statFilter.title = "本月绩效明细";
				statFilter.isStat = true;
				statFilter.beginDate = saleStat.monthFirst;
				statFilter.endDate = saleStat.monthLast;

				openFragment(statFilter);
			}
		});

		return convertView;
	}
	/**
	 * Starts ManagerSaleActivity with the filter serialized in a Bundle under the key
	 * "stat_filter", so the receiving side must read that same key.
	 */
	private void openFragment(ManagerStatFilter statFilter){

		Intent intent = new Intent(context, ManagerSaleActivity.class);

		Bundle bundle = new Bundle();//该类用作携带数据
		bundle.putSerializable("stat_filter", statFilter);
		intent.putExtras(bundle);

		// Starting an activity from a context that is not an Activity requires a new task, so this
		// flag lets the call work whatever context was passed in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);;
	}

	/**
	 * Holds the cached child views of one inflated row so findViewById runs only when the row is
	 * first created.
	 */
	class ViewHolder {

		//本月
		TextView monthTotal;
		//本周
		TextView weekTotal;
		//今日
		TextView todayTotal;

		TextView txt_today;
		TextView txt_week;
		TextView txt_month;

		LinearLayout layout_today;
		LinearLayout layout_week;
		LinearLayout layout_month;

		TextView txt_year;
		TextView yearSale;
	}
}
