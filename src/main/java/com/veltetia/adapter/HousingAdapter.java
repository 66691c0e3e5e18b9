/*
 * Shows housing listings, one row per item: a photo, a "rentType·name" title, the floor, and the
 * price, address and up to three feature tags. setData stores the list, and getView reads it
 * through a holder that is cached in each row's tag. While binding, getView writes a placeholder
 * url back into items that have none. All three tag slots are hidden first and then shown only for
 * non-blank features, so recycled rows never keep stale tags.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.veltetia.Util.MyUtils;
import com.veltetia.modle.ListInfoBean;

import java.util.List;

public class HousingAdapter extends BaseAdapter {


    private Context context;

    public HousingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null until setData is called; getCount treats null as empty.
     */
    private List<ListInfoBean> mData1;

    @Override
    public int getCount() {
        return mData1 == null ? 0 : mData1.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the constant 0 whatever the position; no item lookup happens here.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler houder = null;
        if (convertView == null) {
            houder = new ViewHodler();
            // The row layout is inflated only for a new row; recycled rows reuse the holder stored
            // in their tag.
            convertView = View.inflate(context, R.layout.housing_item, null);
            houder.img_view = (ImageView) convertView.findViewById(R.id.realty_photo);
            houder.name = (TextView) convertView.findViewById(io.rong.imlib.R.id.name);
            houder.recommend_info = (TextView) convertView.findViewById(R.id.recommend_info);
            houder.housing_item_price = (TextView) convertView.findViewById(R.id.housing_item_price);
            houder.view_address = (TextView) convertView.findViewById(R.id.view_address);
            houder.land_type = (TextView) convertView.findViewById(R.id.land_type);
            houder.house_type = (TextView) convertView.findViewById(R.id.house_type);
            houder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
            houder.housing_item_ = (TextView) convertView.findViewById(R.id.housing_item_);
            convertView.setTag(houder);
        } else {
            houder = (ViewHodler) convertView.getTag();
        }

        // A missing or empty url is replaced with "1" in the item itself, so the change persists
        // in the list across later binds.
        if (mData1.get(position).url == null || mData1.get(position).url.equals("")) {
            mData1.get(position).url="1";
        }
        MyUtils.setImag(context, mData1.get(position).url, houder.img_view);

        // For example, a rentType of "X" and a name of "Y" give the title "X·Y", and floor 5 below
        // shows as "5层".
        houder.name.setText(mData1.get(position).rentType + "·" + mData1.get(position).name);
        houder.recommend_info.setText(mData1.get(position).floor+"层");


        // All tag slots start hidden; when moneyList is null, price and address are cleared.
        houder.land_type.setVisibility(View.GONE);
        houder.house_type.setVisibility(View.GONE);
        houder.realty_area.setVisibility(View.GONE);
        // Price and address are shown only when moneyList is present.
        if (mData1.get(position).moneyList!=null){
            houder.housing_item_price.setText(mData1.get(position).moneyList.rentPrice);
            houder.view_address.setText(mData1.get(position).address);


            // featureList must be non-null here. Up to three tags are shown, one per slot; blank
            // entries leave their slot hidden.
            List<String> featureList = mData1.get(position).featureList;
            // With an empty list all tags stay hidden. With one or two features, the unused
            // slots stay hidden.
            if (featureList.size() == 0) {
                houder.land_type.setVisibility(View.GONE);
                houder.house_type.setVisibility(View.GONE);
                houder.realty_area.setVisibility(View.GONE);
            }
            // A feature that is blank after trimming leaves its slot hidden; shown tags are padded
            // with one space on each side.
            if (featureList.size() == 1 && !mData1.get(position).featureList.get(0).trim().equals("")) {
                houder.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                houder.land_type.setVisibility(View.VISIBLE);
            }
            if (featureList.size() == 2) {
                if (!mData1.get(position).featureList.get(0).trim().equals("")) {
                    houder.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    houder.land_type.setVisibility(View.VISIBLE);
                }
                if (!mData1.get(position).featureList.get(1).trim().equals("")) {
                    houder.house_type.setText(" " + mData1.get(position).featureList.get(1) + " ");
                    houder.house_type.setVisibility(View.VISIBLE);
                }
            }
            // Features beyond the third are ignored; for example, ["A", "", "C", "D"] shows " A "
            // and " C ", with the middle slot hidden.
            if (featureList.size() > 2) {
                if (!mData1.get(position).featureList.get(0).trim().equals("")) {
                    houder.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    houder.land_type.setVisibility(View.VISIBLE);
                }
                if (!mData1.get(position).featureList.get(1).trim().equals("")) {
                    houder.house_type.setText(" " + mData1.get(position).featureList.get(1) + " ");
                    houder.house_type.setVisibility(View.VISIBLE);
                }
                if (!mData1.get(position).featureList.get(2).trim().equals("")) {
                    houder.realty_area.setText(" " + mData1.get(position).featureList.get(2) + " ");
                    houder.realty_area.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Both fields are cleared so that a recycled row does not keep the previous item's
            // price and address.
            houder.housing_item_price.setText("");
            houder.view_address.setText("");
        }
        return convertView;
    }

    public void setData(List<ListInfoBean> infoBeanList) {
        // Only the reference is replaced; the caller must call notifyDataSetChanged to redraw the
        // list.
        this.mData1 = infoBeanList;
    }

    public class ViewHodler {
        public ImageView img_view, trash2;
        public TextView name, recommend_info, housing_item_price, view_address, land_type, house_type, realty_area, housing_item_;

    }
}
