/*
 * Binds a list of ChengJiao records to rows of the new_my_chengjiao_list_item layout, keeping a
 * ViewHolder in each row's tag so a recycled row skips the view lookups. Each bind fills a 1-based
 * index, the customer name, creation time, realty name, fanghao, mobile, formatted zongjia and a
 * status label. It also decides whether the edit options are shown. Clicks on four areas of a row
 * are not handled here: each becomes a Message whose what code names the area and whose arg1 and
 * arg2 both carry the row position, and that Message is passed to parentHandler.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.belvovia.Util;
import com.belvovia.model.ChengJiao;
import com.belvovia.utils.CommonUtils;

import java.util.List;

public class NewMyChengJiaoAdapter extends BaseAdapter{

	/**
	 * Receives every row click as a Message. The constructor does not set it, so the owner must
	 * assign it before any click; handleMessage is called directly, so it runs at once on the
	 * thread that delivered the click instead of being queued.
	 */
	public Handler parentHandler;
	/**
	 * Read directly by getCount, getItem and getView, so it must be non-null, and changes show
	 * after the owner refreshes the list.
	 */
	public List<ChengJiao> list;
	private Context context;
	private LayoutInflater inflater;
	public int iszhiyeguwen;
	/**
	 * Set once by the constructor and compared with -1 in getView when choosing how to fill the
	 * status label.
	 */
	private int status_type;
	/**
	 * Opened from the "logininfor" preferences file; getView reads an int stored under a key of
	 * the same name to decide edit visibility when filingType is 1.
	 */
	private SharedPreferences loginshared;
	/**
	 * Holds the views found in one inflated row; it is stored with setTag so getView can reuse it
	 * when the list recycles that row.
	 */
	class ViewHolder {
		public LinearLayout chengjiao_layout;
		public LinearLayout layout_option;

		public LinearLayout layout_chengjiao_edit;
		public LinearLayout chengjiao_customer_url;
		TextView chengjiao_id;
		TextView num;
		TextView chengjiao_deal_date;
		TextView chengjiao_realty_info;
		TextView chengjiao_customer_name;
		TextView fanghao;
        TextView customerMobile;
		TextView chengjiao_huxing;
		TextView chengjiao_zongjia;
		TextView chengjiao_status;
		TextView zhankai;
		ImageView zhankaiImage;
		TextView option_jilu;
		LinearLayout showview;
		View view2;
	}


	public NewMyChengJiaoAdapter(Context context, List<ChengJiao>datalist,int status_type) {
		this.context = context;
		this.list = datalist;
		this.status_type = status_type;
		inflater = LayoutInflater.from(this.context);
		loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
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
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.new_my_chengjiao_list_item, null);
			
			holder.chengjiao_layout = (LinearLayout) convertView.findViewById(R.id.chengjiao_layout);

			holder.layout_option = (LinearLayout) convertView.findViewById(R.id.layout_option);

			holder.layout_chengjiao_edit = (LinearLayout) convertView.findViewById(R.id.layout_chengjiao_edit);
			holder.chengjiao_customer_url = (LinearLayout) convertView.findViewById(R.id.chengjiao_customer_url);
			holder.chengjiao_customer_name = (TextView) convertView.findViewById(R.id.chengjiao_customer_name);
			holder.zhankai= (TextView) convertView.findViewById(R.id.zhankai);
			holder.view2 = convertView.findViewById(R.id.view2);
			holder.chengjiao_realty_info = (TextView) convertView.findViewById(R.id.chengjiao_realty_info);
			holder.fanghao= (TextView)convertView.findViewById(R.id.fanghao);
            holder.customerMobile = (TextView) convertView.findViewById(R.id.customerMobile);
			holder.chengjiao_zongjia = (TextView)convertView.findViewById(R.id.chengjiao_zongjia);
             holder.chengjiao_status = (TextView)convertView.findViewById(R.id.chengjiao_status);
			holder.num = (TextView)convertView.findViewById(R.id.num);
			holder.option_jilu = (TextView)convertView.findViewById(R.id.option_jilu);
			// Without the tag, the else branch below could not recover the holder for a recycled
			// row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ChengJiao chengjiao = list.get(position);

		// Shows the 1-based index, so position 2 appears as "(3)".
		holder.num.setText("(" + (position + 1) + ")");
		// Several customers: show the first name followed by "etc."
		if (chengjiao.customerIdsAndName!=null&&!chengjiao.customerIdsAndName.equals("null")&&chengjiao.customerIdsAndName.length()>0&&chengjiao.customerIdsAndName.contains(",")){
			StringBuffer stringBuffer = new StringBuffer();
			// The first element of the "," result is split again on ":" and element 1 is shown, so
			// that entry must yield at least two parts or this index throws.
			String tmpArr[] = CommonUtils.getMyArray(":", CommonUtils.getMyArray(",", chengjiao.customerIdsAndName)[0]);
			stringBuffer.append(tmpArr[1]+"  等");

			holder.chengjiao_customer_name.setText(stringBuffer.toString());
		}else {
			holder.chengjiao_customer_name.setText(chengjiao.customer_name);
		}
        // zhankai shows the creation time and also acts as a click target with what code 11.
        holder.zhankai.setText(chengjiao.create_time);
		// Hidden for every row, and INVISIBLE still reserves its space in the layout.
		holder.option_jilu.setVisibility(View.INVISIBLE);
		holder.chengjiao_realty_info.setText(chengjiao.realty_name);
		holder.fanghao.setText(chengjiao.fanghao);
        holder.customerMobile.setText(chengjiao.customerMobile);
		holder.chengjiao_zongjia.setText(Util.amountFormat.format(chengjiao.zongjia));
		// The four listeners differ only in the what code: 11 for zhankai, 1 for the whole row
		// layout, 4 for the customer area, 2 for the edit area. They capture the final position,
		// so new listeners are set on each bind and a recycled row reports its current position.
		holder.zhankai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 11;
				msg.arg1 = position;

				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		holder.chengjiao_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
				
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		holder.chengjiao_customer_url.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = position;
				
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});

		holder.layout_chengjiao_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = position;
				
				msg.arg2 = position;
				parentHandler.handleMessage(msg);
			}
		});


		// Edit options appear only for status 1. When filingType is 1, the int stored under
		// "logininfor" must also be 0, and a missing value counts as 1. If that check fails,
		// the options are hidden.
		if(chengjiao.status == 1){

			if (chengjiao.filingType == 1){

				if(loginshared.getInt("logininfor", 1) == 0){

					holder.layout_option.setVisibility(View.VISIBLE);
					holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);

				}else{
					holder.layout_option.setVisibility(View.GONE);
					holder.layout_chengjiao_edit.setVisibility(View.GONE);
				}
			}else{
				holder.layout_option.setVisibility(View.VISIBLE);
				holder.layout_chengjiao_edit.setVisibility(View.VISIBLE);
			}
			
		}else{

			holder.layout_option.setVisibility(View.GONE);
			holder.layout_chengjiao_edit.setVisibility(View.GONE);

		}

		if(status_type == -1) {

			holder.chengjiao_status.setVisibility(View.VISIBLE);

			// Status text: 2, 3 or 5 map to pending approval, 4 to finished and 1 to invalid.
			if(chengjiao.status == 2||chengjiao.status == 3||chengjiao.status == 5){

				holder.chengjiao_status.setText(R.string.chengjiao_status_pending_approval);

			}else if(chengjiao.status == 4){

				holder.chengjiao_status.setText(R.string.chengjiao_status_finished);

			}else if(chengjiao.status == 1){

				holder.chengjiao_status.setText(R.string.chengjiao_status_invalid);
			}

		}else{
			holder.chengjiao_status.setVisibility(View.VISIBLE);

			if(chengjiao.status == 2||chengjiao.status == 3||chengjiao.status == 5){

				holder.chengjiao_status.setText(R.string.chengjiao_status_pending_approval);

			}else if(chengjiao.status == 4){

				holder.chengjiao_status.setText(R.string.chengjiao_status_finished);

			}else if(chengjiao.status == 1){

				holder.chengjiao_status.setText(R.string.chengjiao_status_invalid);
			}
		}

		return convertView;
	}
}
