/*
 * Binds a list of AccountDetail records to account rows in a ListView, reusing rows through a
 * ViewHolder kept in each view's tag. Each row shows the remark, time, operation and balance, plus
 * an amount coloured orange for an outlay or green for income.
 */
package com.belvovia.taxi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.taxi.entity.AccountDetail;
import com.belvovia.taxi.util.Constant;

import java.util.List;

public class AdapterAccountDetail extends BaseAdapter implements Constant {
	private LayoutInflater layout;
	private List<AccountDetail> list;
	private Context context;
	private ListView listView;

	public AdapterAccountDetail(Context context, List<AccountDetail> list,
			ListView listView) {
		layout = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.listView = listView;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers must read
	 * records from their own list rather than through the adapter.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled view is offered, and the
		// holder saves those lookups on later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layout.inflate(R.layout.taxi_view_account_item, null);
			holder.remarkTV = (TextView) convertView
					.findViewById(R.id.remarkTV);
			holder.timeTxt = (TextView) convertView
					.findViewById(R.id.timeTxt);
			holder.amountTxt = (TextView) convertView
					.findViewById(R.id.amountTxt);
			holder.operateTv = (TextView) convertView
					.findViewById(R.id.operateTv);
			holder.balanceTv = (TextView) convertView
					.findViewById(R.id.balanceTv);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountDetail accountDetail = list.get(position);
		holder.remarkTV.setText(accountDetail.getRemark());
		holder.timeTxt.setText(accountDetail.getCreateTime());
		holder.operateTv.setText(accountDetail.getOperate());
		// The balance is the overage followed by one fixed suffix character.
		holder.balanceTv.setText(accountDetail.getOverage()+"\u052a");
		// An outlay wins over income when both are set. When neither is set, the amount view keeps
		// the text and colour left over from the record its recycled row showed before.
		if(accountDetail.getOutlay() != null){
			holder.amountTxt.setText(""+accountDetail.getOutlay());
			holder.amountTxt.setTextColor(this.context.getResources().getColor(R.color.orange_font_color));
		}
		else if(accountDetail.getIncome() != null){
			holder.amountTxt.setText(""+accountDetail.getIncome());
			holder.amountTxt.setTextColor(this.context.getResources().getColor(R.color.green_font_color));
		}
		

		return convertView;
	}

	/**
	 * Only the five TextViews looked up in getView are ever assigned, so the other holder fields
	 * stay null.
	 */
	static class ViewHolder {
		public ImageView callImage;
		public TextView remarkTV;
		public TextView timeTxt;
		public TextView amountTxt;
		public TextView operateTv;
		public LinearLayout reserveDriverLayout;
		public LinearLayout cancelCollectLayout;
		public LinearLayout callCollectDriverLayout;
		public Button cancelBtn;
		public TextView balanceTv;

	}

}
