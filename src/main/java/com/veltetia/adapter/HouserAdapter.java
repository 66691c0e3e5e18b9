/*
 * Drives a fixed menu in a RecyclerView. Each row shows an icon taken from the list of drawable
 * resource IDs and a label chosen by the row's position. Clicks are wired in onBindViewHolder, so
 * a listener passed to setOnItemClickListener applies only to rows bound after it was set.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.List;

public class HouserAdapter extends RecyclerView.Adapter<HouserAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemLongClickListener(
            OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    private LayoutInflater mInflater;
    /**
     * Drawable resource IDs, one per row; the size of this list sets the row count.
     */
    private List<Integer> mDates;

    public HouserAdapter(Context context, List<Integer> datats) {
        mInflater = LayoutInflater.from(context);
        mDates = datats;
    }

    public int getItemCount() {
        return mDates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false lets the layout take the RecyclerView's
        // layout params without being attached twice.
        View view = mInflater.inflate(R.layout.houserfragment_recyview_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_appointment);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.text_appointment);
        // The divider view keeps the visibility set in its layout unless position 5 or 6 makes it
        // visible.
        viewHolder.view = view.findViewById(R.id.view_view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        viewHolder.mImg.setImageResource(mDates.get(i));
        // Labels are fixed by position from 0 to 6; for example, position 5 shows "入住指南" and
        // reveals the divider. A position above 6 sets no label, so the text keeps whatever the
        // layout or a recycled holder held.
        switch (i) {
            case 0:
                viewHolder.mTxt.setText("预约中");
                break;
            case 1:
                viewHolder.mTxt.setText("待支付");
                break;
            case 2:
                viewHolder.mTxt.setText("待评价");
                break;
            case 3:
                viewHolder.mTxt.setText("我的订单");
                break;
            case 4:
                viewHolder.mTxt.setText("我的合同");
                break;
            case 5:
                viewHolder.mTxt.setText("入住指南");
                viewHolder.view.setVisibility(View.VISIBLE);
                break;
            case 6:
                viewHolder.mTxt.setText("我的钥匙");
                viewHolder.view.setVisibility(View.VISIBLE);
                break;
        }

        // Only rows bound after a listener is set get a click handler.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position is read at click time rather than using the captured
                    // i, so the reported position reflects where the row is now.
                    int position = viewHolder.getPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
