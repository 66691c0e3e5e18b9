/*
 * Shows a single-choice list of Realty rows, each with a name, price, image and radio button. The
 * states map keeps each row position's checked flag, and realty_id and realty_name hold the
 * current choice; getView checks a button when its state is true or its id equals realty_id. A tap
 * on the row or on its button records the choice. initRadioButton then clears every state, marks
 * the tapped position, redraws and hands the id and name to parentHandler in a Bundle, so
 * parentHandler must be set before any tap.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.Realty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RealtySelectListAdapter extends BaseAdapter{

	public List<Realty> list;
	private Context context;
	private LayoutInflater inflater;
	public Handler parentHandler;
	/**
	 * Start as the caller's preselected choice and are overwritten by each tap.
	 */
	private String realty_id,realty_name;
	//用于记录每个RadioButton的状态，并保证只可选一个
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	
	public RealtySelectListAdapter(Context context, List<Realty> list,String realty_id,String realty_name) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.realty_id = realty_id;
		this.realty_name = realty_name;
		// A null id leaves every row unchecked until a tap; keys are positions, so they match only
		// while the list order stays the same.
		if(realty_id!=null){
			// When an id is passed in, the item with that id starts checked.
			for (int i = 0; i < list.size(); i++) {
				if (realty_id.equals(list.get(i).id)) {
					states.put(String.valueOf(i), true);
				}
			}
		}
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
		final ViewHolder holder1;
		if (convertView==null) {
			holder1 = new ViewHolder();
			convertView = inflater.inflate(R.layout.realty_select_list_item, null);
			holder1.realty_list_item_layout = (LinearLayout) convertView.findViewById(R.id.realty_list_item_layout);
			holder1.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
			holder1.realty_price = (TextView) convertView.findViewById(R.id.realty_price);
			holder1.realty_url = (ImageView) convertView.findViewById(R.id.realty_url);
			convertView.setTag(holder1);
		}else{
			holder1 = (ViewHolder) convertView.getTag();
		}
		final RadioButton rdBtn = ((RadioButton)convertView.findViewById(R.id.radio_btn));
		holder1.rdBtn = rdBtn;
		final Realty realty = list.get(position);
		
		holder1.realty_name.setText(realty.name);
		holder1.realty_price.setText(realty.price);
		ImageLoader.getInstance().displayImage(realty.url, holder1.realty_url,ZalteZaApp.options);
		
		holder1.realty_list_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	realty_id = realty.id;
        		realty_name= realty.name;
        		// Checked before initRadioButton so that it stores true for this position; a
        		// direct tap on the button checks the button itself before its listener runs.
        		holder1.rdBtn.setChecked(true);
				initRadioButton(position, rdBtn);
            }
        });
		
		holder1.rdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		realty_id = realty.id;
        		realty_name= realty.name;
				initRadioButton(position, rdBtn);
            }
        });
		boolean res = false;
		// An unseen position is stored as false so that the reset loop in initRadioButton covers
		// it later.
		if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position))== false) {
			res = false;
			states.put(String.valueOf(position), false);
		} else {
			res = true;
		}

		// The id match wins over the stored state, so the chosen row stays checked after views are
		// recycled; every id must be non-null.
		if (realty.id.equals(realty_id)) {
			res = true;
		}
		holder1.rdBtn.setChecked(res);

		return convertView;
	}
	
	private void initRadioButton(int position, RadioButton radio) {    
		
        // Only existing keys are rewritten, which is not a structural change, so putting while
        // iterating does not fail.
        Iterator<?> iter = states.keySet().iterator();  
        while (iter.hasNext()) {  
            Object key = iter.next();  
            states.put((String)key, false);                     
        }  
        states.put(String.valueOf(position), radio.isChecked());  
        notifyDataSetChanged();
        Message msg = new Message();
		msg.what = 1;
		msg.arg1 = position;
        msg.arg2 = position;
        Bundle bundle = new Bundle();
        bundle.putString("realty_id", realty_id);
        bundle.putString("realty_name", realty_name);
        msg.setData(bundle);
        // Called directly, not posted, so the parent's handling runs before this click returns.
        parentHandler.handleMessage(msg);
    } 
    

	
	class ViewHolder {
		LinearLayout realty_list_item_layout;
		TextView realty_name;
		TextView realty_price;
		ImageView realty_url;
		RadioButton rdBtn;
	}
}
