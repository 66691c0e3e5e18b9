/*
 * Feeds a RecyclerView with house entries, each row showing a photo, a name and a rent price. Each
 * created row sizes its image from the screen height and sets its two texts to size 10. Binding
 * fills the texts and shows a marker view under the last entry only. When an item click listener
 * has been set, binding also forwards taps with the row's position. The context must be a
 * BaseActivity, because the sizing step reads the window through it.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.modle.HouseKeepBean;

import java.util.List;

public class YouLikeAdapter extends RecyclerView.Adapter<YouLikeAdapter.ViewHolder>{
	private List<HouseKeepBean.HouseKeepInfoBean> mDates;
	private LayoutInflater mInflater;
	private Context context;
	private View v;
	public YouLikeAdapter(Context context, List<HouseKeepBean.HouseKeepInfoBean> data) {
		mInflater = LayoutInflater.from(context);
		mDates=data;
		this.context = context;
	}
	public YouLikeAdapter(Context context, List<HouseKeepBean.HouseKeepInfoBean> data,View v) {
		mInflater = LayoutInflater.from(context);
		mDates=data;
		this.context = context;
		this.v = v;
	}
  @Override
  public int getItemCount() {
      return mDates == null ? 0 : mDates.size();
  }
  @Override
  public YouLikeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
  	View view = mInflater.inflate(R.layout.clear_recyc_view_item,viewGroup,false);
  	ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view.findViewById(R.id.img_view);
		viewHolder.mTxt = (TextView) view.findViewById(R.id.text_location);
		viewHolder.priceTxt = (TextView) view.findViewById(R.id.text_price);
		viewHolder.view_item = view.findViewById(R.id.view_item);
		viewHolder.payType = (TextView) view.findViewById(R.id.text_jif);
		// 适配
		DisplayMetrics dm = new DisplayMetrics();
		((BaseActivity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) viewHolder.mImg
				.getLayoutParams();

		  // Image height is the screen height minus 80, divided by 7, minus 22, and the width is
		  // 1.5 times that height. On a 1920-pixel screen, (1920-80)/7 gives 262 in integer
		  // division, so h is 240 and the width is 360.
		  int h =  (dm.heightPixels-80)/7-22;		 
			 p.height = h;
			 p.width = (int) (h * 1.5);			 
			 viewHolder.mImg.setLayoutParams(p);
			 // The one-argument setTextSize uses scaled pixels, so both texts are 10sp.
			 viewHolder.mTxt.setTextSize(10);

			 viewHolder.priceTxt.setTextSize(10);
  	return viewHolder;
  }
  @Override
  public void onBindViewHolder(final YouLikeAdapter.ViewHolder viewHolder, final int position) {
  	HouseKeepBean.HouseKeepInfoBean houseKeepInfoBean = mDates.get(position);
  	MyUtils.setImag(context, houseKeepInfoBean.url, viewHolder.mImg);
  	viewHolder.mTxt.setText(houseKeepInfoBean.name);
  	// Entries without a price object show "暂时没有价格信息" instead, which also replaces any price left
  	// on a recycled row.
  	if(houseKeepInfoBean.moneyList!=null){
  		viewHolder.priceTxt.setText(houseKeepInfoBean.moneyList.rentPrice);
  	}else{
  		viewHolder.priceTxt.setText("暂时没有价格信息");
  	}
  	// The marker view appears only under the final entry. The else branch hides it again on rows
  	// recycled from that position.
  	if(position == mDates.size()-1){
  		viewHolder.view_item.setVisibility(View.VISIBLE);
  	}else {
  		viewHolder.view_item.setVisibility(View.GONE);
		}
	 // The listener is attached only if it was set before binding, so rows bound earlier get no
	 // listener until they are bound again. The position passed to onItemClick is the one captured
	 // at bind time.
	 if(mOnItemClickListener!=null){
		 viewHolder.itemView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				mOnItemClickListener.onItemClick(viewHolder.itemView,position);
			}
			 
		 });
	 }
  }    
  public static interface OnItemClickListener{    
      void onItemClick(View view,int position);    
  }   
  public static interface OnItemLongClickListener{    
      void onItemLongClick(View view,int position);    
  }  
  private OnItemClickListener mOnItemClickListener;   
  private OnItemLongClickListener mOnItemLongClickListener;  
  public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {    
      this.mOnItemClickListener = mOnItemClickListener;    
  }  
  public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {    
      this.mOnItemLongClickListener = mOnItemLongClickListener;    
  } 
  /**
   * Its child views are looked up in onCreateViewHolder rather than in the constructor.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {
      ImageView mImg;
      TextView mTxt;
      TextView priceTxt;
      LinearLayout allLinea;
      TextView payType;
      View view_item;
      public ViewHolder(View view) {
          super(view);
      }
  
  }
}
