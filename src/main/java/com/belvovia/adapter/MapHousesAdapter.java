/*
 * Binds a list of Realty records into RecyclerView rows showing an image, name, area and price,
 * and marks a chosen row with the xuanzhong image. The list comes from a constructor or setData,
 * and getItemCount reads it directly, so a null list shows no rows. setDefSelect stores the chosen
 * index and rebinds every row, while the payload bind path only shows the mark on the row it is
 * given. The bt_chakan view opens HousesmainActivity for its row, and taps on the whole row go to
 * an OnItemClickListener if one was set before the row was bound.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.model.Realty;

import java.util.List;

public class MapHousesAdapter extends RecyclerView.Adapter<MapHousesAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Realty> mDates;
    private Context context;
    String Name;
    ViewHolder viewHolder;
    /**
     * Index of the marked row; -1 means none is chosen, and binding then leaves xuanzhong's
     * visibility as the layout or an earlier bind left it.
     */
    private int defItem = -1;

    /**
     * Only swaps the list reference and notifies nothing, so the caller must trigger a refresh
     * before the RecyclerView redraws.
     */
    public void setData(List<Realty> mDates) {
        this.mDates = mDates;
    }

    /**
     * The listener is attached in onBindViewHolder, so rows bound before this call get it only
     * once they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    //构造函数。
    public MapHousesAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public MapHousesAdapter(Context context, List<Realty> mDates) {
        this.mInflater = LayoutInflater.from(context);
        this.mDates = mDates;
        this.context = context;
    }


    /**
     * Example: setDefSelect(2) rebinds all rows, so row 2 shows xuanzhong and every other row
     * hides it; passing -1 stops binding from changing the mark.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDates == null ? 0 : mDates.size();
    }


    protected ImageLoader imageLoader = ImageLoader.getInstance();

    //创建视图。
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = mInflater.inflate(R.layout.map_loupan_item, viewGroup, false);
        // The child views are looked up once per holder here, so binding only sets their contents.
        viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.img_view);
        viewHolder.xuanzhong = (ImageView) view.findViewById(R.id.xuanzhong);
        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.place = (TextView) view.findViewById(R.id.place);
        viewHolder.priceTxt = (TextView) view.findViewById(R.id.price);
        viewHolder.bt_chakan = (TextView) view.findViewById(R.id.bt_chakan);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (defItem != -1) {

            if (defItem == position) {
                viewHolder.xuanzhong.setVisibility(View.VISIBLE);
            } else {
                viewHolder.xuanzhong.setVisibility(View.GONE);
            }
        }
        imageLoader.displayImage(mDates.get(position).url, viewHolder.mImg, ZalteZaApp.options);
        viewHolder.place.setText(mDates.get(position).areaName);
        Name = mDates.get(position).name;
        viewHolder.name.setText(Name);
        viewHolder.priceTxt.setText(mDates.get(position).priceUnit);//均价

        // position is captured at bind time, so a tap opens the record that held this index when
        // the row was bound; the intent carries its id and url under realty_id and realty_url.
        viewHolder.bt_chakan.setOnClickListener(new View.OnClickListener() {  //房子全部信息
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, HousesmainActivity.class);
                intent.putExtra("realty_id", mDates.get(position).id);
                intent.putExtra("realty_url", mDates.get(position).url);
                context.startActivity(intent);
            }
        });
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike bt_chakan, this reads the holder's current adapter position at the
                    // moment of the tap.
                    int position = viewHolder.getAdapterPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full bind, while any payload only makes xuanzhong visible
        // on this row and leaves its other views and the other rows untouched.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            RadioButton radioButton = new RadioButton(context);
            Drawable myImage = context.getResources().getDrawable(R.drawable.home);
            radioButton.setCompoundDrawables(null, null, myImage, null);
        } else {

            holder.xuanzhong.setVisibility(View.VISIBLE);
            System.out.println("#####$$$@@@@@===" + position);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, place;
        TextView priceTxt;
        TextView bt_chakan;
        ImageView mImg, xuanzhong;


        public ViewHolder(View view) {
            super(view);
        }

    }
}
