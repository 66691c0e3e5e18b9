/*
 * Binds a list of YongJin records to rows of a list, inflating each row once and reusing it
 * through a ViewHolder kept in the view's tag. For each row, getView shows the deal date and a
 * signed, formatted amount. It also picks a text label from payType, or from type when payType is
 * "income", and shows a name that falls back from realty_name to title. The row logo is loaded
 * asynchronously by the shared ImageLoader. The adapter reads the public list on every call, so it
 * must be non-null and its size must match what the list view was last told.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.model.YongJin;

import java.util.List;

public class MyYongJinAdapter extends BaseAdapter {
	private Context context; 
	public List<YongJin> list;
	private LayoutInflater inflater;
	
	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated, not on
	 * every rebind.
	 */
	class ViewHolder {
		ImageView yongjin_realty_logo;
		TextView yongjin_realty_name;
		TextView yongjin_income_date;
		TextView yongjin_amount;
		TextView yongjin_type;
	}

	public MyYongJinAdapter(Context context,List<YongJin> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
        // Reset on every bind, so a payType that matches no branch below leaves the type label
        // blank instead of showing a recycled row's old text.
        String show_text = "";
    	if (convertView == null) {
    		 holder = new ViewHolder();
    		 convertView = inflater.inflate(R.layout.my_yongjin_list_item, null);
    		 holder.yongjin_realty_logo = (ImageView)convertView.findViewById(R.id.yongjin_realty_logo);
    		 holder.yongjin_realty_name = (TextView)convertView.findViewById(R.id.yongjin_realty_name);
    		 holder.yongjin_income_date = (TextView)convertView.findViewById(R.id.yongjin_income_date);
    		 holder.yongjin_amount = (TextView)convertView.findViewById(R.id.yongjin_amount);
    		 holder.yongjin_type = (TextView)convertView.findViewById(R.id.yongjin_type);
    		 convertView.setTag(holder);
    	}else {
    		 holder = (ViewHolder) convertView.getTag();
    	}
    	
		YongJin yongjin  = list.get(position);
		
		// Every field below is rewritten on each call because convertView may still show another
		// record's data.
		holder.yongjin_income_date.setText(yongjin.deal_date);
		
		// Sign comes from the trimmed payType: for example " cash " trims to "cash", which gives
		// "-" followed by the formatted zongyongjin. Any other payType gets "+". payType must be
		// non-null, since trim() is called on it.
		String temp="+";
		if(yongjin.payType.trim().equals("payment_car")||yongjin.payType.trim().equals("cash")){
			temp="-";
		}
		
		
		holder.yongjin_amount.setText(temp+Util.amountFormat.format(yongjin.zongyongjin));
		
		// For income rows, the default label is replaced when type names a known share or viewing
		// source. An unknown type keeps that default, and an unknown payType leaves the label
		// blank.
		if(yongjin.payType.trim().equals("income")){
			
			show_text = "红包";
			
			if(yongjin.type.trim().equals("product")){
				
				show_text = "分享楼盘";
			}else if(yongjin.type.trim().equals("ad")){
				
				show_text = "分享广告";
			}else if(yongjin.type.trim().equals("content")){
				
				show_text = "分享内容";
			}else if(yongjin.type.trim().equals("link")){
				
				show_text = "分享链接";
			}else if(yongjin.type.trim().equals("customerViewMoney")){
				
				show_text = "带看费";
			}else if(yongjin.type.trim().equals("weixin_timeline")){
				
				show_text = "分享";
			}
			
			
		}else if(yongjin.payType.trim().equals("recharg")){
			
			show_text = "充值";
		
		}else if(yongjin.payType.trim().equals("cash")){
			
			yongjin.status.trim();
			
			show_text = "提现";
			
		}else if(yongjin.payType.trim().equals("payment_car")){
			
			show_text = "呼车";
			
		}else if(yongjin.payType.trim().equals("crowdfundingMoney")){
			
			show_text = "众筹收益";
			
		}else if(yongjin.payType.trim().equals("payment_car")){
			
			show_text = "呼车消费";
			
		}else if(yongjin.payType.trim().equals("customerViewMoney")){
			
			show_text = "带看费";
			
		}else if(yongjin.payType.trim().equals("chenjiaoCheckMoney")){
			
			show_text = "成交费";
			
		}else if(yongjin.payType.trim().equals("referral")){
			
			show_text = "转介红包";
			
		}else if(yongjin.payType.trim().equals("referralView")){
			
			show_text = "转介带看红包";
			
		}else if(yongjin.payType.trim().equals("regisAward")){
			
			show_text = "红包奖励";
			
		}else if(yongjin.payType.trim().equals("customerFilingMoney")){
			
			show_text = "报备费";
			
		}
		
		holder.yongjin_type.setText(show_text);
		
		// realty_name wins only when it is non-null, not the literal text "null", and not empty.
		// Otherwise title is used, and title is checked for null and "null" but not for emptiness.
		if(yongjin.realty_name!=null&&!yongjin.realty_name.equals("null")&&!"".equals(yongjin.realty_name)){
			holder.yongjin_realty_name.setText(yongjin.realty_name);
		}
		else{
			
			if(yongjin.title!=null&&!yongjin.title.equals("null")){
				
				holder.yongjin_realty_name.setText(yongjin.title);
			}else{
				
				// Cleared first so a recycled row never keeps an old name. A cash row then gets
				// the same withdrawal label used for its type.
				holder.yongjin_realty_name.setText("");
				if(yongjin.payType.trim().equals("cash")){
					
					holder.yongjin_realty_name.setText("提现");
				}
			}
		}
		// Called on every bind so a recycled ImageView is pointed at this record's URL.
		ImageLoader.getInstance().displayImage(
				yongjin.realty_url, holder.yongjin_realty_logo,
				ZalteZaApp.options_money);
		
    	return convertView;
    }


}
