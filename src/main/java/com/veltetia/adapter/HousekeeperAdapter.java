/*
 * Pages through housekeeper profiles, one page per item, each with a photo, name, remarks and a
 * contact button. instantiateItem inflates a page, fills it and adds it to the container, then
 * returns the view itself, which is why isViewFromObject can match pages by identity. destroyItem
 * removes pages again. Tapping contact opens a confirm dialog built by getToas, whose confirm
 * button places a phone call. A single ViewHo is shared by every page, so its fields point only at
 * the page most recently built.
 */
package com.veltetia.adapter;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.view.ImageViewPlus;
import com.veltetia.Util.MyUtils;
import com.veltetia.modle.HousekeeperInfo;

import java.util.List;

public class HousekeeperAdapter extends PagerAdapter {

    private List<HousekeeperInfo> data;

    private Context context;
    /**
     * Reused for every page and overwritten on each instantiateItem call, so its fields are
     * meaningful only during that call.
     */
    private ViewHo viewHo;
    private LayoutInflater inflater;


    public HousekeeperAdapter(Context context, List<HousekeeperInfo> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        viewHo = new ViewHo();
        this.data = data;

    }

    public void setData(List<HousekeeperInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {

        // The list must be non-null, whether it came from the constructor or from setData.
        return this.data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        System.out.println("###%%%******destroyItem==" + position);
        // Pages are removed only when there is more than one item; with a single item its view
        // stays in the container.
        if (data.size() > 1) {
            container.removeView((View) object);
        }

    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        View view = null;

        // The page is inflated without a parent; it is attached by the container.addView call
        // below.
        view = inflater.inflate(R.layout.guanjia_list_item, null, false);


        viewHo.img = (ImageViewPlus) view.findViewById(R.id.img_icon);
        // This name view is looked up with an ID from io.rong.imlib.R, not from the app's own R
        // class.
        viewHo.name = (TextView) view.findViewById(io.rong.imlib.R.id.name);
        viewHo.jieshao = (TextView) view.findViewById(R.id.jieshao);
        viewHo.lianxi = (TextView) view.findViewById(R.id.lianxi);

        MyUtils.setImag(context, data.get(position).photo, viewHo.img);
        viewHo.name.setText(data.get(position).name);
        // An empty remarks string shows the placeholder text "暂无信息" instead of a blank
        // introduction.
        if ("".equals(data.get(position).remarks)) {
            viewHo.jieshao.setText("暂无信息");
        } else {
            viewHo.jieshao.setText(data.get(position).remarks);
        }
        viewHo.lianxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this page's position, so each page's button dials that
                // item's own phone number.
                getToas("拨打电话：", data.get(position).phone);
            }
        });

        container.addView(view);
        return view;

    }

    /**
     * Builds and shows a centred dialog whose title is label followed by phone, with a cancel
     * button and a confirm button.
     */
    public void getToas(String label, final String phone) {
        final Dialog dialonggender = new Dialog(context, R.style.Dialog);
        View dilongView = View.inflate(context, R.layout.gender_dialong, null);
        final TextView text_titel_canle = (TextView) dilongView.findViewById(R.id.text_titel_canle);
        final TextView text_titel_bander = (TextView) dilongView.findViewById(R.id.text_titel_bander);
        TextView text_titel_call = (TextView) dilongView.findViewById(R.id.text_titel_call);

        text_titel_call.setText(label + phone);
        text_titel_canle.setText("取消");
        text_titel_bander.setText("确定");
        text_titel_bander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL with a tel: URI dials the number directly rather than opening the
                // dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // 检查拨打电话权限
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // When CALL_PHONE has not been granted, the click starts nothing and the
                    // dialog stays open.
                    context.startActivity(intent);
                    dialonggender.cancel();
                }
            }
        });
        text_titel_canle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialonggender.cancel();
            }
        });

        dialonggender.setContentView(dilongView);
        dialonggender.getWindow().setGravity(Gravity.CENTER);
        dialonggender.show();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages match by identity because instantiateItem returns the page view itself as its key
        // object.
        return view == object;
    }

    class ViewHo {
        private ImageViewPlus img;
        private TextView name;
        private TextView jieshao;
        private TextView lianxi;


    }
}
