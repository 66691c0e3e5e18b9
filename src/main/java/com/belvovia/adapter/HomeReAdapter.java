/*
 * Feeds a RecyclerView of home-screen entry tiles from a list of label strings, where each
 * recognised label selects a fixed icon, title and subtitle. The tiles at positions 0 and 4 get an
 * extra outer margin. Click handling uses a listener type from PosterAdapter. The row click is
 * wired during binding and only if a listener is already set, so the listener must be set before
 * items are bound.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.List;

public class HomeReAdapter extends RecyclerView.Adapter<HomeReAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<String> mDates;
    private Context context;
    /**
     * The list is kept by reference; getItemCount treats null as empty, but binding needs non-null
     * entries because equals is called on each.
     */
    public HomeReAdapter(Context context, List<String> result2) {
        mInflater = LayoutInflater.from(context);
        mDates = result2;
        this.context=context;
    }

    private PosterAdapter.OnItemClickListener mOnItemClickListener;
    private PosterAdapter.OnItemLongClickListener mOnItemLongClickListener;

    /**
     * Affects only holders bound after this call, since the listener is attached inside
     * onBindViewHolder.
     */
    public void setOnItemClickListener(PosterAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(PosterAdapter.OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.home_recycler_item, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.title);
        viewHolder.priceTxt = (TextView) view.findViewById(R.id.content);
        viewHolder.dianji = (LinearLayout) view.findViewById(R.id.layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The first tile gets a 38-pixel left margin (setMargins takes pixels), and
        // setLayoutParams is called after changing the params so the new margin is laid out.
        if (position==0){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)holder.dianji.getLayoutParams();
            layoutParams.setMargins(38,0,0,0);
            holder.dianji.setLayoutParams(layoutParams);
        }
        // The tile at position 4 gets a 38-pixel right margin in the same way.
        if (position==4){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)holder.dianji.getLayoutParams();
            layoutParams.setMargins(0,0,38,0);
            holder.dianji.setLayoutParams(layoutParams);
        }
        // Content is chosen by exact, case-sensitive equality with each label; the labels differ,
        // so at most one branch applies per tile.
        if (mDates.get(position).equals("积分商城")){
            holder.mImg.setBackgroundResource(R.drawable.jifenshangcheng);
            holder.mTxt.setText("积分商城");
            holder.priceTxt.setText("小积分大玩法");
        }
        if (mDates.get(position).equals("在线客服")){
            holder.mImg.setBackgroundResource(R.drawable.helpme);
            holder.mTxt.setText("在线客服");
            holder.priceTxt.setText("为你排忧解难");
        }
        if (mDates.get(position).equals("团购活动")){
            holder.mImg.setBackgroundResource(R.drawable.hainandic);
            holder.mTxt.setText("团购活动");
            holder.priceTxt.setText("优惠又划算");
        }
        if (mDates.get(position).equals("众筹房源")){
            holder.mImg.setBackgroundResource(R.drawable.zongc);
            holder.mTxt.setText("众筹房源");
            holder.priceTxt.setText("筹款更容易");
        }
        if (mDates.get(position).equals("VR看房")){
            holder.mImg.setBackgroundResource(R.drawable.jifen);
            holder.mTxt.setText("VR看房");
            holder.priceTxt.setText("切身体验看房");
        }
        if (mDates.get(position).equals("积分任务")){
            holder.mTxt.setText("积分任务");
            holder.priceTxt.setText("轻松赚积分");
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time rather than the bound position, so
                    // the reported index follows the item if it has moved since binding.
                    int pos = holder.getPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mDates == null ? 0 : mDates.size();
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Holds the tile's image, title, subtitle and the clickable container whose margins are
     * adjusted at the edge positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        LinearLayout dianji;
        TextView priceTxt;
        public ViewHolder(View arg0) {
            super(arg0);
        }

    }


}
