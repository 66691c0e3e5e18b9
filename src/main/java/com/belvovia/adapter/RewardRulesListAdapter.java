/*
 * Lists reward rules, one RewardRules per row, using the view-holder pattern. The row's views are
 * looked up once when the row is inflated and are reused through the view's tag. Each row shows
 * title, description, required and completed counts, an end time, and a status. A status equal to
 * the text "null" is shown as blank.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.RewardRules;

import java.util.List;

public class RewardRulesListAdapter extends BaseAdapter {
	public List<RewardRules> list;
	public Handler handler;
	private LayoutInflater inflater;
	public Context context;

	public RewardRulesListAdapter(Context context, List<RewardRules> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates only for a new row and caches its views in a holder stored as the tag; reused
		// rows read the holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.domissingactivyty, parent,
					false);
			viewHolder.endTimeTextView = ((TextView) convertView
					.findViewById(R.id.endTime_text_view));
			viewHolder.count = ((TextView) convertView.findViewById(R.id.count));
			viewHolder.description = ((TextView) convertView
					.findViewById(R.id.description));
			viewHolder.lingqu=(TextView)convertView.findViewById(R.id.lingqu);
			viewHolder.title = ((TextView) convertView.findViewById(io.rong.imkit.R.id.title));
			viewHolder.Done = ((TextView) convertView.findViewById(R.id.Done));
			viewHolder.show = ((LinearLayout) convertView
					.findViewById(R.id.show));
			viewHolder.shengyu = ((TextView) convertView
					.findViewById(R.id.shengyu));
			viewHolder.allcount = (TextView) convertView
					.findViewById(R.id.allcount);
			viewHolder.sturt=(TextView)convertView.findViewById(R.id.strut);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final RewardRules reapairOrdersModel = this.list.get(position);
        viewHolder.sturt.setVisibility(View.VISIBLE);
		// The literal text "null" counts as no status and gives a blank label. The end time is
		// prefixed with "截止时间：" in both branches.
		if (reapairOrdersModel.status.equals("null")) {
			viewHolder.sturt.setText("");
			viewHolder.endTimeTextView.setText("截止时间：" + reapairOrdersModel.date);
		}else{
			viewHolder.sturt.setText(reapairOrdersModel.status);
			viewHolder.endTimeTextView.setText("截止时间：" + reapairOrdersModel.date);
		}
		// The show block is hidden on every row.
		viewHolder.show.setVisibility(View.GONE);
		viewHolder.description.setText(reapairOrdersModel.description);
		viewHolder.title.setText(reapairOrdersModel.title);
		// need goes into allcount and done into shengyu, both as text through String.valueOf.
		viewHolder.allcount.setText(String.valueOf(reapairOrdersModel.need));
		viewHolder.shengyu.setText(String.valueOf(reapairOrdersModel.done));
		if (!reapairOrdersModel.status.equals("null")) {
			viewHolder.sturt.setText(reapairOrdersModel.status);
		}

		return convertView;
	}

	/**
	 * Holds the row's views so the lookups run only when a row is inflated.
	 */
	class ViewHolder {
		TextView description;
		TextView endTimeTextView;
		TextView count;
		LinearLayout showw;
		TextView title;
		LinearLayout show;
		TextView Done;
		TextView shengyu;
		TextView allcount;
		TextView sturt;
		TextView lingqu;
	}
}
