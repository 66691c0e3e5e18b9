/*
 * Lists the express entries of one ManagerReferralDetails as a timeline, with position 0 as a
 * header row and each later position showing express entry position minus one. Each entry is split
 * on "~" into a time and a state. getView reads the count field that getCount last computed, so
 * rendering depends on getCount having run first, which the list framework does before asking for
 * views.
 */
package com.telsavan.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soldatec.newhouse.R;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.model.ManagerReferralDetails;

public class ManagerReferralDetailsAdapter extends BaseAdapter {
    // 两种不同的布局样式标记
    private static final int TYPE_TOP = 0;
    private static final int TYPE_ITEM = 1;
    
    /**
     * Row total cached by getCount and reused by getView to find the last row. It keeps its
     * previous value while referralDetails is null.
     */
    int count = 0;
    private Context mContext;
    private int select;
    public ManagerReferralDetails referralDetails;

    private int mtype;

    public ManagerReferralDetailsAdapter(Context context, int type) {
        mContext = context;
        this.mtype = type;
    }
    
    @Override
    public int getCount() {
    	if(referralDetails != null) {
    		if(referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) {
    			// One extra row is added for the header, so three entries give a count of 4.
    			count = referralDetails.getExpress().length+1;
    		} else {
    			count = 1;
    		}
    	}
    	return count;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
    	// Two view types are reported only when entries exist; otherwise there is just the header.
    	return (referralDetails != null && referralDetails.getExpress() != null && referralDetails.getExpress().length != 0) ? 2 : 1;
    }
    
    @Override
    public int getItemViewType(int position) {
    	return (position == 0) ? TYPE_TOP : TYPE_ITEM;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	int layoutId = R.layout.manager_referral_details_list_item;
        ManagerViewHolder holder = new ManagerViewHolder(mContext, parent, layoutId, position);
          if(getItemViewType(position) == TYPE_ITEM) {
        	  holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray)
        	  .setBackgroundResource(R.id.id_top_line, R.color.referral_gray)
              .setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg)
              .setVisibility(R.id.id_line, View.VISIBLE)
              .setVisibility(R.id.id_item_top_line, View.GONE)
              .setVisibility(R.id.id_item_buttom_line, View.GONE)
              .setTextColor(R.id.id_state, Color.rgb(191, 191, 191))
              .setTextColor(R.id.id_time, Color.rgb(191, 191, 191))
              ;
        	  // The last row, for example position 3 when count is 4, shows the bottom section and
        	  // ends the connecting line.
        	  if(position == count - 1) {
        		  holder.setVisibility(R.id.id_buttom, View.VISIBLE)
        		  .setVisibility(R.id.id_item_buttom_line, View.VISIBLE)
        		  .setBackgroundResource(R.id.id_buttom_line, android.R.color.white)
        		  .setVisibility(R.id.id_line, View.GONE);
        	  } else {
        		  holder.setVisibility(R.id.id_buttom, View.GONE).setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
        	  }
        	  // Position 1 is the first entry; it is highlighted in blue with no line above it,
        	  // and the other entries stay grey. A single entry is both first and last, so both
        	  // branches apply to it.
        	  if(position == 1) {
        	      holder.setBackgroundResource(R.id.id_top_line, android.R.color.white)
        		  .setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg)
        		  .setVisibility(R.id.id_item_top_line, View.VISIBLE)
        		  .setTextColor(R.id.id_state, Color.rgb(23, 182, 204))
        	      .setTextColor(R.id.id_time, Color.rgb(23, 182, 204));     
        	  } else {
        		  holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
        	  }
        	  // An entry such as time~state puts part 0 in the time view and part 1 in the state
        	  // view. Entries without a "~" leave both texts unset.
        	  String[] express = referralDetails.getExpress()[position - 1].split("~");
        	  if(express.length >= 2) {
			      holder.setText(R.id.id_state, express[1]);
            	  holder.setText(R.id.id_time, express[0]);
        	  }
          } else {
        	  // The header row hides the item part of the shared layout.
        	  holder.setVisibility(R.id.id_item_list, View.GONE);
          }
     
        return holder.getConvertView();
    }
    
}
