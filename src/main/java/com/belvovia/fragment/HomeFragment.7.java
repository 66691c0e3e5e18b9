package com.belvovia.fragment;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.RecommendRealty;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.util.List;

public class HomeFragment extends BaseFragment implements XListView.IXListViewListener,
        BusinessResponse, VelteTiaBusinessResponse, OnGetGeoCoderResultListener {

    private HomeDAO homeDao;
    private LinearLayout addview;
    private String id;
    public BelvoviaMainActivity activity;
    private ViewTreeObserver viewTreeObserver;
    private static int type = 0;


    //生成商品楼盘条目
    private void addview(List<RecommendRealty> recomend, List<Advertisement> ad, List<AbroadLandRealty> abroad, final List<Advertisement> homead) {
        // Every call rebuilds the list from scratch, so any rows or ads from an earlier call are
        // dropped before new ones are added.
        addview.removeAllViews();
        // Index of the next ad to insert. It grows by one per inserted ad, so each ad is shown at
        // most once and insertion stops when the list runs out.
        int adrealtynum = 0;

        View mview = null;
        // A non-null recommended list always wins. The abroad list is only read when recomend is
        // null, so abroad must then be non-null.
        if (recomend != null) {
            if (recomend.size() > 0) {
                // Each pass appends at most one ad view and then this item's row, so an ad always
                // sits directly above the row that triggered it.
                for (int i = 0; i < recomend.size(); i++) {
                    //-----------国内楼盘列表类型
                    if (recomend.get(i).type == 0) {
                        // activity is the context for inflating views and for the click intents,
                        // so it must be set before this method runs.
                        mview = LayoutInflater.from(activity).inflate(R.layout.home_list_item, null);

                        //商品图片
                        ImageView original_picture = (ImageView) mview.findViewById(R.id.realty_photo);
                        ImageLoader.getInstance().displayImage(recomend.get(i).realty_url, original_picture, ZalteZaApp.options_head1);

                        //商品名称
                        TextView name = (TextView) mview.findViewById(R.id.name);
                        name.setText(recomend.get(i).realty_name);

                        TextView view_number = (TextView) mview.findViewById(R.id.view_number);
                        view_number.setText(recomend.get(i).customerViewCount);

                        //商品简介
                        TextView recommend_info = (TextView) mview.findViewById(R.id.recommend_info);
                        // An empty string, the literal text "null" and a real null all show the
                        // placeholder text instead.
                        if ((recomend.get(i).recommend_info != null)&&(!recomend.get(i).recommend_info.equals(""))&&(!recomend.get(i).recommend_info.equals("null"))) {
                            recommend_info.setText(recomend.get(i).recommend_info);
                        } else {
                            recommend_info.setText("暂无数据");
                        }
                        //价格
                        TextView price = (TextView) mview.findViewById(R.id.price);
                        TextView danwei = (TextView) mview.findViewById(R.id.danwei);
                        TextView danwei1 = (TextView) mview.findViewById(R.id.danwei1);
                        // Both unit labels are cleared first. If no currency keyword below
                        // matches, the number appears with no unit.
                        danwei.setText("");
                        danwei1.setText("");
                        // priceUnit must not be null here, because equals and contains are called
                        // on it directly.
                        if (!recomend.get(i).priceUnit.equals("价格待定")) {
                            // This strips unit words so only the number remains, and the unit is
                            // shown in danwei. For example, "1.5万元/m²" becomes "1.5" with danwei
                            // "万元/m²".
                            price.setText(recomend.get(i).priceUnit.replace("万", "").replace("/m²","").replace("元","").replace("美","").replace("欧",""));
                            // Numeric prices use 22sp. The "价格待定" placeholder text is shown at
                            // 16sp so it fits.
                            price.setTextSize((float) 22.0);
                        } else {
                            price.setText(recomend.get(i).priceUnit);
                            price.setTextSize((float) 16.0);
                        }
                        // The currency symbol view stays hidden even though the checks below set
                        // its text.
                        danwei1.setVisibility(View.GONE);
                        //---------------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万元/m²")) {
                            danwei.setText("万元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("千元/m²")) {
                            danwei.setText("千元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("元/m²")) {
                            danwei.setText("元/m²");
                            danwei1.setText("¥");
                        }else if (recomend.get(i).priceUnit.contains("万元")) {
                            danwei.setText("万元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("千元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万美元/m²")) {
                            danwei.setText("万美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("美元/m²")) {
                            danwei.setText("美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("千美元/m²")) {
                            danwei.setText("千美元/m²");
                            danwei1.setText("$");
                        }else if (recomend.get(i).priceUnit.contains("万美元")) {
                            danwei.setText("万美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("千美元")) {
                            danwei.setText("千美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("美元")) {
                            danwei.setText("美元");
                            danwei1.setText("$");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万欧元/m²")) {
                            danwei.setText("万欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("千欧元/m²")) {
                            danwei.setText("千欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元/m²")) {
                            danwei.setText("欧元/m²");
                            danwei1.setText("€");
                        }else if (recomend.get(i).priceUnit.contains("万欧元")) {
                            danwei.setText("万欧元");
                            danwei1.setText("€");
                        }
                        else if (recomend.get(i).priceUnit.contains("千欧元")) {
                            danwei.setText("千欧元");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元")) {
                            danwei.setText("欧元");
                            danwei1.setText("€");
                        }

                        //是否有带看有奖
                        final ImageView view_reward_notice = (ImageView) mview.findViewById(R.id.view_reward_notice);
                        FrameLayout view_reward_noticel = (FrameLayout) mview.findViewById(R.id.view_reward_noticel);
                        TextView youjiang = (TextView) mview.findViewById(R.id.youjiang);
                        // Both branches hide the icon here. The reward checks below decide whether
                        // it becomes visible again.
                        if ("".equals(recomend.get(i).remark3)) {
                            view_reward_notice.setVisibility(View.GONE);
                        } else {
                            view_reward_notice.setVisibility(View.GONE);
                        }
                        TextView land_type = (TextView) mview.findViewById(R.id.land_type);
                        TextView house_type = (TextView) mview.findViewById(R.id.house_type);
                        TextView realty_area = (TextView) mview.findViewById(R.id.realty_area);

                        LinearLayout my_realty = (LinearLayout) mview.findViewById(R.id.my_realty);//商品的外围
                        // The anonymous listener can only capture an effectively final copy of the
                        // loop index.
                        final int finalI = i;
                        // Taps on the whole item open the detail screen, passing the item's id and
                        // image url.
                        my_realty.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击商品转向楼盘详情
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", recomend.get(finalI).realty_id)
                                        .putExtra("realty_url", recomend.get(finalI).realty_url);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        //特色那个格子隐藏了---------------------------------------------------------------------------
                        land_type.setText("");
                        house_type.setText("");
                        realty_area.setText("");
                        land_type.setVisibility(View.GONE);
                        house_type.setVisibility(View.GONE);
                        realty_area.setVisibility(View.GONE);
                        // The reward badge starts hidden and only becomes visible if one of the
                        // two reward fields is non-empty.
                        view_reward_noticel.setVisibility(View.GONE);

                        if (!"".equals(recomend.get(i).remark3)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("带看有奖");

                        }

                        //报备有奖
                        if (!"".equals(recomend.get(i).customerFillingprice)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("报备有奖");
                        }

                        // An empty area keeps its space as INVISIBLE, so the row height stays the
                        // same across items.
                        if (!"".equals(recomend.get(i).realty_area)) {
                            realty_area.setVisibility(View.VISIBLE);
                            realty_area.setText(recomend.get(i).realty_area);
                        } else {
                            realty_area.setText("");
                            realty_area.setVisibility(View.INVISIBLE);
                        }
                        if (!"".equals(recomend.get(i).house_type)) {
                            house_type.setVisibility(View.VISIBLE);
                            // Comma-separated values are shown with " | " between them. For
                            // example, "住宅,商铺" becomes "住宅 | 商铺".
                            house_type.setText(recomend.get(i).house_type.replace(",", " | "));
                        }
                        if (!"".equals(recomend.get(i).land_type)) {
                            land_type.setVisibility(View.VISIBLE);
                            land_type.setText(recomend.get(i).land_type.replace(",", " | "));
                        }
                        //全无
                        if (realty_area.getVisibility() == View.GONE && land_type.getVisibility() == View.GONE && house_type.getVisibility() == View.GONE) {
                            realty_area.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // Three-image layout for non-zero types. The overseas block and its
                        // divider are hidden for domestic items.
                        mview = LayoutInflater.from(activity).inflate(R.layout.home_list_itemtwo, null);
                        LinearLayout haiwai_layout = (LinearLayout) mview.findViewById(R.id.haiwai_layout);
                        haiwai_layout.setVisibility(View.GONE);
                        ImageView split5_layout = (ImageView) mview.findViewById(R.id.split5_layout);
                        split5_layout.setVisibility(View.GONE);
                        TextView id_price = (TextView) mview.findViewById(R.id.id_price);
                        TextView danwei = (TextView) mview.findViewById(R.id.danwei);
                        TextView danwei1 = (TextView) mview.findViewById(R.id.danwei1);
                        danwei.setText("");
                        danwei1.setText("");
                        danwei1.setVisibility(View.GONE);
                        // The same price-stripping and 22sp/16sp sizing as the single-image
                        // layout.
                        if (!recomend.get(i).priceUnit.equals("价格待定")) {
                            id_price.setText(recomend.get(i).priceUnit.replace("万", "").replace("/m²", "").replace("元","").replace("美","").replace("欧",""));
                            id_price.setTextSize((float) 22.0);
                        } else {
                            id_price.setText(recomend.get(i).priceUnit);
                            id_price.setTextSize((float) 16.0);
                        }


                        // The same ordered unit matching as above. Later currency groups overwrite
                        // the yuan label when they match.
                        if (recomend.get(i).priceUnit.contains("万元/m²")) {
                            danwei.setText("万元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("千元/m²")) {
                            danwei.setText("千元/m²");
                            danwei1.setText("¥");
                        } else if (recomend.get(i).priceUnit.contains("元/m²")) {
                            danwei.setText("元/m²");
                            danwei1.setText("¥");
                        }else if (recomend.get(i).priceUnit.contains("万元")) {
                            danwei.setText("万元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("千元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        else if (recomend.get(i).priceUnit.contains("元")) {
                            danwei.setText("元");
                            danwei1.setText("¥");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万美元/m²")) {
                            danwei.setText("万美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("美元/m²")) {
                            danwei.setText("美元/m²");
                            danwei1.setText("$");
                        } else if (recomend.get(i).priceUnit.contains("千美元/m²")) {
                            danwei.setText("千美元/m²");
                            danwei1.setText("$");
                        }else if (recomend.get(i).priceUnit.contains("万美元")) {
                            danwei.setText("万美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("千美元")) {
                            danwei.setText("千美元");
                            danwei1.setText("$");
                        }
                        else if (recomend.get(i).priceUnit.contains("美元")) {
                            danwei.setText("美元");
                            danwei1.setText("$");
                        }
                        //----------------------------------------------------------------------
                        if (recomend.get(i).priceUnit.contains("万欧元/m²")) {
                            danwei.setText("万欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("千欧元/m²")) {
                            danwei.setText("千欧元/m²");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元/m²")) {
                            danwei.setText("欧元/m²");
                            danwei1.setText("€");
                        }else if (recomend.get(i).priceUnit.contains("万欧元")) {
                            danwei.setText("万欧元");
                            danwei1.setText("€");
                        }
                        else if (recomend.get(i).priceUnit.contains("千欧元")) {
                            danwei.setText("千欧元");
                            danwei1.setText("€");
                        } else if (recomend.get(i).priceUnit.contains("欧元")) {
                            danwei.setText("欧元");
                            danwei1.setText("€");
                        }

                        FrameLayout view_reward_noticel = (FrameLayout) mview.findViewById(R.id.view_reward_noticel);
                        // The badge starts hidden and is shown only by the reward checks below.
                        view_reward_noticel.setVisibility(View.GONE);
                        TextView id_bigadress = (TextView) mview.findViewById(R.id.id_bigadress);
                        id_bigadress.setText(recomend.get(i).realty_name);
                        TextView viewnum = (TextView) mview.findViewById(R.id.viewnum);
                        // The view count goes into viewnum. In this layout id_adress carries
                        // recommend_info.
                        viewnum.setText(recomend.get(i).customerViewCount);

                        TextView id_adress = (TextView) mview.findViewById(R.id.id_adress);
                        id_adress.setText(recomend.get(i).recommend_info);
                        id_adress.setVisibility(View.VISIBLE);
                        ImageView fimg = (ImageView) mview.findViewById(R.id.fimg);
                        ImageView simg = (ImageView) mview.findViewById(R.id.simg);
                        ImageView timg = (ImageView) mview.findViewById(R.id.timg);
                        LinearLayout my_realtytow = (LinearLayout) mview.findViewById(R.id.my_realtytow);
                        // Effectively final copy of i for the click listener.
                        final int finalI1 = i;
                        my_realtytow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", recomend.get(finalI1).realty_id)
                                        .putExtra("realty_url", recomend.get(finalI1).realty_url);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        //商品图片
                        ImageLoader.getInstance().displayImage(recomend.get(i).realty_url, fimg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(recomend.get(i).imgUrl2, simg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(recomend.get(i).imgUrl1, timg, ZalteZaApp.options_head1);
                        final ImageView view_reward_notice = (ImageView) mview.findViewById(R.id.view_reward_notice);
                        // Both branches hide the icon. The reward checks below may show it again.
                        if ("".equals(recomend.get(i).remark3)) {
                            view_reward_notice.setVisibility(View.GONE);
                        } else {
                            view_reward_notice.setVisibility(View.GONE);
                        }

                        TextView land_type = (TextView) mview.findViewById(R.id.land_type);
                        TextView house_type = (TextView) mview.findViewById(R.id.house_type);
                        TextView realty_area = (TextView) mview.findViewById(R.id.realty_area);

                        //特色那个格子隐藏了
                        land_type.setText("");
                        house_type.setText("");
                        realty_area.setText("");
                        land_type.setVisibility(View.GONE);
                        house_type.setVisibility(View.GONE);
                        realty_area.setVisibility(View.GONE);

                        TextView youjiang = (TextView) mview.findViewById(R.id.youjiang);
                        if (!"".equals(recomend.get(i).remark3)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("带看有奖");

                        }

                        //报备有奖
                        if (!"".equals(recomend.get(i).customerFillingprice)) {
                            view_reward_noticel.setVisibility(View.VISIBLE);
                            view_reward_notice.setVisibility(View.VISIBLE);
                            youjiang.setText("报备有奖");
                        }


                        // This places "带看有奖" in the land_type tag. A non-empty land_type checked
                        // further down replaces it.
                        if (!"".equals(recomend.get(i).remark3)) {
                            land_type.setVisibility(View.VISIBLE);
                            land_type.setText("带看有奖");
                        }
                        if (!"".equals(recomend.get(i).realty_area)) {
                            realty_area.setVisibility(View.VISIBLE);
                            realty_area.setText(recomend.get(i).realty_area);
                        }
                        if (!"".equals(recomend.get(i).land_type)) {
                            land_type.setVisibility(View.VISIBLE);
                            land_type.setText(recomend.get(i).land_type.replace(",", " | "));
                        }
                        if (!"".equals(recomend.get(i).house_type)) {
                            house_type.setVisibility(View.VISIBLE);
                            house_type.setText(recomend.get(i).house_type.replace(",", " | "));
                        }


                    }
                    // A value of 0 turns off ad insertion. It also keeps the modulo below from
                    // dividing by zero.
                    if (homeDao.homeAdNumber == 0) {
                        //homeDao.homeAdNumber 为 0 时不插入广告
                    } else {
                        // An ad goes in before item i when i is a multiple of homeAdNumber,
                        // skipping i = 0. With homeAdNumber 3, ads appear before items 3, 6, 9 and
                        // so on, until the ad list runs out.
                        if (ad.size() > 0 && i % homeDao.homeAdNumber == 0) {
                            if (adrealtynum <= ad.size() - 1) {
                                if (i != 0) {
                                    View advertisemenView = LayoutInflater.from(activity).inflate(R.layout.advertisemen_list_item, null);
                                    final ImageView adimg = (ImageView) advertisemenView.findViewById(R.id.imgAdvertismen);

                                    // The listener needs a frozen copy of the current ad index,
                                    // because adrealtynum keeps changing.
                                    final int finalAdrealtynum1 = adrealtynum;
                                    adimg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            addclick(ad.get(finalAdrealtynum1).getUrl(), ad.get(finalAdrealtynum1).getTitle(), ad.get(finalAdrealtynum1).getImageUrl());
                                        }
                                    });
                                    // The image width is only known after layout, so sizing is
                                    // deferred to the first global layout pass.
                                    ViewTreeObserver viewTreeObserver = adimg.getViewTreeObserver();
                                    final int finalAdrealtynum = adrealtynum;
                                    viewTreeObserver.addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                @SuppressWarnings("deprecation")
                                                public void onGlobalLayout() {
                                                    // The listener removes itself first so the resize
                                                    // and image load run only once, even though later
                                                    // layouts fire again.
                                                    adimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                    ViewGroup.LayoutParams linearParams = adimg.getLayoutParams(); //取控件当前的布局参数

                                                    // The height is set to width × 75 / 375, which is
                                                    // one fifth of the width, using integer division.
                                                    // For example, 1080 px wide gives 216 px high.
                                                    linearParams.height = adimg.getWidth() * 75 / 375;// 控件的高设成自身宽度的1/5


                                                    adimg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                                                    // The image is loaded only after the view has been
                                                    // resized, so it is drawn into the final height.
                                                    ImageLoader.getInstance().displayImage(ad.get(finalAdrealtynum).getImageUrl(), adimg, ZalteZaApp.options);
                                                }
                                            });
                                    // The index advances only when an ad view is actually added.
                                    adrealtynum++;
                                    addview.addView(advertisemenView);
                                }
                            }

                        }
                    }

                    addview.addView(mview);
                }

            }

        } else {
            // This is the overseas branch. It runs only when recomend is null.
            if (abroad.size() > 0) {
                for (int i = 0; i < abroad.size(); i++) {
                    //海外土地列表
                    if (abroad.get(i).getType() == 0) {

                        mview = LayoutInflater.from(activity).inflate(R.layout.abroad_land_list_item, null);
                        LinearLayout abroadLand = (LinearLayout) mview.findViewById(R.id.my_abroad);
                        final int finalI = i;
                        // Taps open the detail screen with the overseas item's id and url, passed
                        // as realty_id and realty_url.
                        abroadLand.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击商品转向楼盘详情
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", abroad.get(finalI).getId())
                                        .putExtra("realty_url", abroad.get(finalI).getUrl());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        final ImageView imgHousesIcon = (ImageView) mview.findViewById(R.id.image_view);
                        TextView tvHousesName = (TextView) mview.findViewById(R.id.name);
                        TextView tvAreaName = (TextView) mview.findViewById(R.id.areaName);
                        TextView tvAreaSize = (TextView) mview.findViewById(R.id.areaSize);
                        TextView tvPrice = (TextView) mview.findViewById(R.id.price);
                        TextView tvLandType = (TextView) mview.findViewById(R.id.land_type);
                        TextView tvHouseType = (TextView) mview.findViewById(R.id.house_type);
                        TextView tvRealtyArea = (TextView) mview.findViewById(R.id.realty_area);
                        LinearLayout layout = (LinearLayout) mview.findViewById(R.id.haiwai_layout);
                        ImageView view = (ImageView) mview.findViewById(R.id.split4_layouts);
                        tvHousesName.setText(abroad.get(i).getName());
                        ImageLoader.getInstance().displayImage(abroad.get(i).getUrl(), imgHousesIcon, ZalteZaApp.options_head1);
                        tvHousesName.setText(abroad.get(i).getName());
                        tvAreaName.setText(abroad.get(i).getAreaName());
                        tvAreaSize.setText(abroad.get(i).getAreaSize());
                        // The raw priceUnit shows first. It is replaced by the stripped number
                        // whenever a currency symbol is found below.
                        tvPrice.setText(abroad.get(i).getPriceUnit());

                        TextView danwei = (TextView) mview.findViewById(R.id.danwei);
                        TextView danwei1 = (TextView) mview.findViewById(R.id.danwei1);
                        danwei.setText("");
                        danwei1.setText("");
                        // The currency symbol view stays hidden. Only danwei shows the unit.
                        danwei1.setVisibility(View.GONE);
                        // A priceUnit containing "/m²" selects per-area labels. The magnitude (万
                        // or 千) is read from getPrice, not from priceUnit. For example, price "3万"
                        // with unit "$/m²" shows "3" and " 万$/m²".
                        if (abroad.get(i).getPriceUnit().contains("/m²")) {
                            if (abroad.get(i).getPriceUnit().contains("$")) {
                                //美元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                danwei.setText("$/m²");
                                danwei1.setText("$");
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText(" 万$/m²");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText(" 千$/m²");
                                } else {
                                    danwei.setText(" $/m²");
                                }
                            }
                            // The three currency checks are independent, so if more than one
                            // symbol appears, the last match wins.
                            if (abroad.get(i).getPriceUnit().contains("€")) {
                                //欧元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                danwei.setText("€/m²");
                                danwei1.setText("€");
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText(" 万€/m²");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText(" 千€/m²");
                                } else {
                                    danwei.setText(" €/m²");
                                }
                            }
                            // This matches the full-width "￥" in the data but displays the
                            // half-width "¥".
                            if (abroad.get(i).getPriceUnit().contains("￥")) {
                                //人民币
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                danwei.setText("¥/m²");
                                danwei1.setText("¥");
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText(" 万¥/m²");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText(" 千¥/m²");
                                } else {
                                    danwei.setText(" ¥/m²");
                                }
                            }
                        } else {
                            // Totals without "/m²" use word units. For example, price "500万" with
                            // "€" shows "500" and "万欧元".
                            if (abroad.get(i).getPriceUnit().contains("$")) {
                                //美元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText("万美元");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText("千美元");
                                } else {
                                    danwei.setText("美元");
                                }
                                danwei1.setText("$");
                            }
                            if (abroad.get(i).getPriceUnit().contains("€")) {
                                //欧元
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText("万欧元");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText("千欧元");
                                } else {
                                    danwei.setText("欧元");
                                }
                                danwei1.setText("€");
                            }
                            if (abroad.get(i).getPriceUnit().contains("￥")) {
                                //人民币
                                tvPrice.setText(abroad.get(i).getPrice().replace("万", "").replace("千", ""));
                                if (abroad.get(i).getPrice().contains("万")) {
                                    danwei.setText("万元");
                                } else if (abroad.get(i).getPrice().contains("千")) {
                                    danwei.setText("千元");
                                } else {
                                    danwei.setText("元");
                                }
                                danwei1.setText("¥");
                            }
                        }
                        // The "价格待定" check comes last, so it replaces any number and unit set
                        // above and uses the smaller 16sp text.
                        if (abroad.get(i).getPriceUnit().equals("价格待定")) {

                            tvPrice.setText(abroad.get(i).getPriceUnit());
                            tvPrice.setTextSize((float) 16.0);
                            danwei.setText("");
                        } else {
                            tvPrice.setTextSize((float) 22.0);
                        }

                        // Tags start empty and GONE before any of the checks below fill them.
                        tvLandType.setText("");
                        tvHouseType.setText("");
                        tvRealtyArea.setText("");
                        tvLandType.setVisibility(View.GONE);
                        tvHouseType.setVisibility(View.GONE);
                        tvRealtyArea.setVisibility(View.GONE);
                        if ("".equals(abroad.get(i).getLanType())) {
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvLandType.setVisibility(View.GONE);
                                } else {
                                    tvLandType.setVisibility(View.VISIBLE);
                                    tvLandType.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                tvLandType.setVisibility(View.VISIBLE);
                                tvLandType.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvHouseType.setVisibility(View.GONE);
                                } else {
                                    tvHouseType.setVisibility(View.VISIBLE);
                                    tvHouseType.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        } else {
                            tvLandType.setVisibility(View.VISIBLE);
                            tvLandType.setText(abroad.get(i).getLanType().replace(",", " | "));
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvLandType.setVisibility(View.GONE);
                                } else {
                                    tvLandType.setVisibility(View.VISIBLE);
                                    tvHouseType.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                tvHouseType.setVisibility(View.VISIBLE);
                                tvHouseType.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tvRealtyArea.setVisibility(View.GONE);
                                } else {
                                    tvRealtyArea.setVisibility(View.VISIBLE);
                                    tvRealtyArea.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        }
                        // These three independent checks run last, so they decide the final text
                        // and visibility of each tag.
                        if (!"".equals(abroad.get(i).getLanType())) {
                            tvLandType.setVisibility(View.VISIBLE);
                            tvLandType.setText(abroad.get(i).getLanType().replace(",", " | "));
                        } else {
                            tvLandType.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getHouseType())) {
                            tvHouseType.setVisibility(View.VISIBLE);
                            tvHouseType.setText(abroad.get(i).getHouseType().replace(",", " | "));
                        } else {
                            tvHouseType.setVisibility(View.GONE);
                        }
                        // An empty special-info field keeps its slot as INVISIBLE, so the row
                        // height does not change.
                        if (!"".equals(abroad.get(i).getSpecialInfo())) {
                            tvRealtyArea.setVisibility(View.VISIBLE);
                            tvRealtyArea.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                        } else {
                            tvRealtyArea.setText("");
                            tvRealtyArea.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        //------------------------------------------
                        mview = LayoutInflater.from(activity).inflate(R.layout.home_list_itemtwo, null);
                        ImageView view_reward_notice = (ImageView) mview.findViewById(R.id.view_reward_notice);
                        TextView id_price = (TextView) mview.findViewById(R.id.id_price);
                        TextView id_bigadress = (TextView) mview.findViewById(R.id.id_bigadress);
                        TextView id_adress = (TextView) mview.findViewById(R.id.id_adress);
                        ImageView fimg = (ImageView) mview.findViewById(R.id.fimg);
                        ImageView simg = (ImageView) mview.findViewById(R.id.simg);
                        ImageView timg = (ImageView) mview.findViewById(R.id.timg);
                        TextView viewnum = (TextView) mview.findViewById(R.id.viewnum);
                        TextView tland_type = (TextView) mview.findViewById(R.id.land_type);
                        TextView thouse_type = (TextView) mview.findViewById(R.id.house_type);
                        TextView trealty_area = (TextView) mview.findViewById(R.id.realty_area);
                        LinearLayout layout = (LinearLayout) mview.findViewById(R.id.haiwai_layout);
                        LinearLayout my_realtytow = (LinearLayout) mview.findViewById(R.id.my_realtytow);
                        // Effectively final copy of i for the click listener.
                        final int finalI1 = i;
                        my_realtytow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, HousesmainActivity.class)
                                        .putExtra("realty_id", abroad.get(finalI1).getId())
                                        .putExtra("realty_url", abroad.get(finalI1).getUrl());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });

                        // The empty-string prefix turns the value into text, so a null shows as
                        // "null" instead of throwing.
                        id_price.setText("" + abroad.get(i).getPriceUnit());
                        id_bigadress.setText("" + abroad.get(i).getName());
                        // In this layout viewnum shows the area name, and id_adress is hidden.
                        viewnum.setText(abroad.get(i).getAreaName());
                        id_adress.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(abroad.get(i).getUrl(), fimg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(abroad.get(i).getImgUrl2(), simg, ZalteZaApp.options_head1);
                        ImageLoader.getInstance().displayImage(abroad.get(i).getImgUrl1(), timg, ZalteZaApp.options_head1);
                        view_reward_notice.setVisibility(View.GONE);
                        //特色那个格子隐藏了
                        tland_type.setText("");
                        thouse_type.setText("");
                        trealty_area.setText("");
                        tland_type.setVisibility(View.GONE);
                        thouse_type.setVisibility(View.GONE);
                        trealty_area.setVisibility(View.GONE);
                        if ("".equals(abroad.get(i).getLanType())) {
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tland_type.setVisibility(View.GONE);
                                } else {
                                    tland_type.setVisibility(View.VISIBLE);
                                    tland_type.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                tland_type.setVisibility(View.VISIBLE);
                                tland_type.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    thouse_type.setVisibility(View.GONE);
                                } else {
                                    thouse_type.setVisibility(View.VISIBLE);
                                    thouse_type.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        } else {
                            tland_type.setVisibility(View.VISIBLE);
                            tland_type.setText(abroad.get(i).getLanType().replace(",", " | "));
                            if ("".equals(abroad.get(i).getHouseType())) {
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    tland_type.setVisibility(View.GONE);
                                } else {
                                    tland_type.setVisibility(View.VISIBLE);
                                    thouse_type.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            } else {
                                thouse_type.setVisibility(View.VISIBLE);
                                thouse_type.setText(abroad.get(i).getHouseType().replace(",", " | "));
                                if ("".equals(abroad.get(i).getSpecialInfo())) {
                                    trealty_area.setVisibility(View.GONE);
                                } else {
                                    trealty_area.setVisibility(View.VISIBLE);
                                    trealty_area.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                                }
                            }
                        }
                        // These later checks decide the final state of each tag.
                        if (!"".equals(abroad.get(i).getLanType())) {
                            tland_type.setVisibility(View.VISIBLE);
                            tland_type.setText(abroad.get(i).getLanType().replace(",", " | "));
                        } else {
                            tland_type.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getHouseType())) {
                            thouse_type.setVisibility(View.VISIBLE);
                            thouse_type.setText(abroad.get(i).getHouseType().replace(",", " | "));
                        } else {
                            thouse_type.setVisibility(View.GONE);
                        }
                        if (!"".equals(abroad.get(i).getSpecialInfo())) {
                            trealty_area.setVisibility(View.VISIBLE);
                            trealty_area.setText(abroad.get(i).getSpecialInfo().replace(",", " | "));
                        } else {
                            trealty_area.setVisibility(View.GONE);
                        }
                        // The special-info tag is always hidden in this layout, whatever the check
                        // above set.
                        trealty_area.setVisibility(View.GONE);
                    }
                    // A value of 0 disables ads here too and keeps the modulo from dividing by
                    // zero.
                    if (homeDao.homeAdNumber == 0) {
                    } else {
                        // The overseas list draws ads from homead, not from ad.
                        if (homead.size() > 0) {
                            // The ad goes in before item i when i + 1 is a multiple of
                            // homeAdNumber. With 3, that is before items 2, 5, 8 and so on, so one
                            // ad follows every two items, then every three. Insertion stops when
                            // homead runs out.
                            if (homeDao.homeAdNumber != 0 && ((i + 1) % homeDao.homeAdNumber == 0)
                                    && adrealtynum <= homead.size() - 1) {
                                View advertisementView = LayoutInflater.from(activity).inflate(R.layout.advertisemen_list_item, null);
                                final ImageView adimg = (ImageView) advertisementView.findViewById(R.id.imgAdvertismen);
                                // The listener needs a frozen copy of the current ad index,
                                // because adrealtynum keeps changing.
                                final int finalAdrealtynum1 = adrealtynum;
                                adimg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        addclick(homead.get(finalAdrealtynum1).getUrl(), homead.get(finalAdrealtynum1).getTitle(), homead.get(finalAdrealtynum1).getImageUrl());
                                    }
                                });
                                // The resize waits for the first layout, because the width is 0
                                // until then.
                                ViewTreeObserver viewTreeObserver = adimg.getViewTreeObserver();
                                final int finalAdrealtynum = adrealtynum;
                                viewTreeObserver.addOnGlobalLayoutListener(
                                        new ViewTreeObserver.OnGlobalLayoutListener() {
                                            @Override
                                            @SuppressWarnings("deprecation")
                                            public void onGlobalLayout() {
                                                // The listener removes itself first so it runs only
                                                // once.
                                                adimg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                                ViewGroup.LayoutParams linearParams = adimg.getLayoutParams(); //取控件当前的布局参数
                                                // The height is set to width × 75 / 375, which is
                                                // one fifth of the width. For example, 720 px wide
                                                // gives 144 px high.
                                                linearParams.height = adimg.getWidth() * 75 / 375;// 控件的高设成自身宽度的1/5


                                                adimg.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                                                ImageLoader.getInstance().displayImage(homead.get(finalAdrealtynum).getImageUrl(), adimg, ZalteZaApp.options);
                                            }
                                        });
                                // The index advances only when an ad view is actually added.
                                adrealtynum++;
                                addview.addView(advertisementView);
                            }
                        }
                    }
                    addview.addView(mview);
                }
            }
        }


    }

}
