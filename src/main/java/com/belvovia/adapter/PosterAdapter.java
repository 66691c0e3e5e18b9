/*
 * Shows poster template images in a RecyclerView and highlights the item at currentPos with a
 * drawable background, while the others get black. Items come from a list of Posterbean, each
 * supplying an image URL loaded through the shared ImageLoader. A click listener set before
 * binding is attached to each bound row and receives the row's position at the moment of the tap.
 * setCurrentPos and setData store new values without refreshing the list, so the caller must
 * notify the adapter.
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

public class PosterAdapter extends RecyclerView.Adapter<PosterAdapter.ViewHolder>
{
    /**
     * Starts at 1, so the second item is highlighted until a caller changes it.
     */
    private int currentPos = 1;

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }
    private LayoutInflater mInflater;
    private List<Posterbean> mDates;
    private Context context;
    public PosterAdapter(Context context, List<Posterbean> result2)
    {
        mInflater = LayoutInflater.from(context);
        mDates = result2;
        this.context=context;
    }

    public void setData(List<Posterbean> data) {
        this.mDates = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        View view_item;
        ImageView mImg;
        TextView mTxt;
        TextView typeTxt;
        TextView priceTxt;
        LinearLayout dianji;

        public ViewHolder(View arg0)
        {
            super(arg0);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty instead of failing.
        return mDates == null ? 0 : mDates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // attachToRoot is false because the RecyclerView adds the item view itself, while the
        // parent still supplies the layout params.
        View view = mInflater.inflate(R.layout.posteritem,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImg = (ImageView) view.findViewById(R.id.mubanimg);
        viewHolder.dianji = (LinearLayout)view.findViewById(R.id.dianji);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i)
    {

        ImageLoader.getInstance().displayImage(mDates.get(i).image, viewHolder.mImg, ZalteZaApp.options);

        // 当前选中项显示高亮背景
        if (i == currentPos){
            viewHolder.dianji.setBackgroundResource(R.drawable.linebg);
        }else{
            viewHolder.dianji.setBackgroundColor(Color.parseColor("#000000"));
        }

        // The listener is attached only while binding; rows bound before setOnItemClickListener
        // stay without clicks until they are bound again.
        if (mOnItemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads the holder's position at click time instead of the captured i, which
                    // may be outdated if items moved.
                    int pos = viewHolder.getPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }
    }

    public static interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    public static interface OnItemLongClickListener
    {
        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l)
    {
        this.mOnItemLongClickListener = l;
    }
}
