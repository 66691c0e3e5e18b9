/*
 * Shows a horizontal-style list of Posterbean images in RecyclerView rows of qcodeitem, loading
 * each image through the Universal Image Loader singleton with the app's shared options. The row
 * whose index equals currentPos gets the linebg drawable as background and every other row a black
 * background. Callers swap data and the highlighted index through setters that do not redraw, so
 * they must notify the adapter themselves. Taps are forwarded to an optional click listener with
 * the row's current layout position.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.model.Posterbean;

import java.util.List;

public class CfdRcAdapter extends RecyclerView.Adapter<CfdRcAdapter.ViewHolder> {

    private Context context;
    private List<Posterbean> mDates;
    private LayoutInflater mInflater;
    /**
     * Index of the highlighted row; starts at 1, so the second item is marked until a caller
     * changes it.
     */
    private int currentPos = 1;

    /**
     * Does not notify the adapter; call notifyDataSetChanged or notifyItemChanged afterwards for
     * both the old and new index to update the highlight.
     */
    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public CfdRcAdapter(Context context, List<Posterbean> dates) {
        mInflater = LayoutInflater.from(context);
        mDates = dates;
        this.context = context;
    }

    /**
     * 替换数据（不刷新界面）
     *
     * @param dates
     */
    public void setData(List<Posterbean> dates) {
        this.mDates = dates;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return mDates == null ? 0 : mDates.size();

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {


        ImageLoader.getInstance().displayImage(mDates.get(i).image, viewHolder.mImg, ZalteZaApp.options);

        // Both branches set the background, so a recycled holder never keeps the highlight of the
        // row it showed before.
        if (i == currentPos) {
            viewHolder.dianji.setBackgroundResource(R.drawable.linebg);
        } else {
            viewHolder.dianji.setBackgroundColor(Color.parseColor("#000000"));
        }
        // The listener is attached only if one was registered before this bind; rows bound earlier
        // get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at click time instead of the bound index i, so
                    // the callback still reports the right row if items moved after binding.
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, so the row keeps its layout params; only
        // mImg and dianji are looked up here and used in binding.
        final View view = mInflater.inflate(R.layout.qcodeitem, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.mubanimg);
        viewHolder.dianji = (LinearLayout) view.findViewById(R.id.dianji);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;
        ImageView mImg;
        View view_item;
        LinearLayout dianji;
        TextView typeTxt;
        TextView priceTxt;

        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 自定义接口，用于回调点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }


    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }


}
