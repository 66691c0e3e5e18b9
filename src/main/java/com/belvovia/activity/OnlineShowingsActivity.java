/*
 * Shows a paged, pull-to-refresh list of realties for online viewing, lets the user add or remove
 * each one as a favourite, and opens a web view to tour it. onCreate builds the DAOs and an
 * adapter over realtyDAO.realtyList, then requests page 1. Every server reply comes back through
 * OnMessageResponse, which picks its action from the end of the request URL. Clicks on a row store
 * the tapped Realty, and for favourites its id, in fields before sending a request; the matching
 * branch of OnMessageResponse reads those fields when the reply arrives. onRefresh and onLoadMore
 * move the page counter, which decides whether a list reply attaches the adapter or only refreshes
 * it.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

//在线看房
public class OnlineShowingsActivity extends BaseActivity implements
        BusinessResponse, XListView.IXListViewListener {
    // 列表对象
    private XListView mListView;
    // 头部View
    private View headView;
    // 是否已经添加头部的标识
    private boolean headViewAdded = false;

    /**
     * Created on the first favourite action in OnMessageResponse, so it stays null until then.
     */
    private CollectDAO collectDAO;
    // 待收藏或取消收藏的楼盘ID
    private String collectid;
    /**
     * Holds realtyList, paginated and resourses, which the adapter and OnMessageResponse read
     * directly after each reply.
     */
    private RealtyDAO realtyDAO;
    /**
     * Only starts the favourite flow, through isValid2, from the favourite button.
     */
    private PromotionDAO promotionDAO;

    // 当前页码
    private int page = 1;
    // 当前操作的楼盘
    private Realty realty;
    // 适配器对象
    public CommonAdapter<Realty> adapter;

    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_showings);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 对头部View进行初始化
        headView = LayoutInflater.from(this).inflate(
                R.layout.listivew_nodata_header, null);

        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("在线看房");

        // 对ListView进行初始化
        mListView = (XListView) findViewById(R.id.listview);
        // Load-more starts off and is turned on only when a list reply reports further pages.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        // The DAOs have to exist before the adapter below, because the adapter is given
        // realtyDAO.realtyList itself.
        if (realtyDAO == null) {
            realtyDAO = new RealtyDAO(this);
            realtyDAO.addResponseListener(this);
        }
        if (promotionDAO == null) {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }

        adapter = new CommonAdapter<Realty>(this, realtyDAO.realtyList,
                R.layout.online_showings_list_item) {
            @SuppressWarnings("deprecation")
            @Override
            public void convert(final ViewHolder holder, final Realty t) {
                holder.setText(R.id.realty_name, t.name);
                holder.setText(R.id.realty_price, t.priceUnit);
                holder.setText(R.id.area_name, t.areaName);

                // A price of 价格待定 is shown as it stands, in the smaller size 16 and with no unit.
                // priceUnit is dereferenced here, so every row needs a non-null priceUnit.
                if (t.priceUnit.equals("价格待定")) {
                    holder.setText(R.id.realty_price, t.priceUnit);
                    holder.setText(R.id.danwei, "");
                    holder.setTextSize(R.id.realty_price, 16);
                } else {
                    holder.setTextSize(R.id.realty_price, 22);
                    // When priceUnit carries a currency symbol, the number comes from t.price with
                    // 万 and 千 removed, and the magnitude is read back from t.price. For example,
                    // price 3万 with a priceUnit containing $ and /m² shows 3 and " 万$/m²".
                    if (t.priceUnit.contains("$") || t.priceUnit.contains("€")
                            || t.priceUnit.contains("¥")) {
                        holder.setText(R.id.realty_price, t.price.replace("万", "").replace("千", ""));
                        if (t.priceUnit.contains("/m²")) {
                            if (t.priceUnit.contains("$")) {
                                if (t.price.contains("万")) {
                                    holder.setText(R.id.danwei, " 万$/m²");
                                } else if(t.price.contains("千")){
                                    holder.setText(R.id.danwei, " 千$/m²");
                                }else{
                                    holder.setText(R.id.danwei, " $/m²");
                                }
                            }
                            if (t.priceUnit.contains("€")) {
                                if (t.price.contains("万")) {
                                    holder.setText(R.id.danwei, " 万€/m²");
                                } else if(t.price.contains("千")){
                                    holder.setText(R.id.danwei, " 千€/m²");
                                }else {
                                    holder.setText(R.id.danwei, " €/m²");
                                }
                            }
                            // The per-m² branch here and the total-price branch below both accept
                            // ￥ and ¥. The outer test at 112 admits only ¥.
                            if (t.priceUnit.contains("￥") || t.priceUnit.contains("¥")) {
                                if (t.price.contains("万")) {
                                    holder.setText(R.id.danwei, " 万¥/m²");
                                } else if(t.price.contains("千")){
                                    holder.setText(R.id.danwei, " 千¥/m²");
                                }else {
                                    holder.setText(R.id.danwei, " ¥/m²");
                                }
                            }

                        } else {
                            // Without /m² the unit is a total price spelled out in words. For
                            // example, price 8千 with $ shows 8 and 千美元.
                            if (t.priceUnit.contains("$")) {
                                if (t.price.contains("万")) {
                                    holder.setText(R.id.danwei, "万美元");
                                } else if(t.price.contains("千")){
                                    holder.setText(R.id.danwei, "千美元");
                                }else {
                                    holder.setText(R.id.danwei, "美元");
                               }
                            }
                            if (t.priceUnit.contains("€")) {
                                if (t.price.contains("万")) {
                                    holder.setText(R.id.danwei, " 万欧元");
                                } else if(t.price.contains("千")){
                                    holder.setText(R.id.danwei, " 千欧元");
                                } else {
                                    holder.setText(R.id.danwei, " 欧元");
                                }
                            }
                            if (t.priceUnit.contains("￥") || t.priceUnit.contains("¥")) {
                                if (t.price.contains("万")) {
                                    holder.setText(R.id.danwei, " 万元");
                                } else if(t.price.contains("千")){
                                    holder.setText(R.id.danwei, " 千元");
                                } else {
                                    holder.setText(R.id.danwei, " 元");
                                }
                            }
                        }
                    } else {
                        // Without a symbol, the number is priceUnit itself with every unit word
                        // removed. For example, 1.2万元/m² shows 1.2.
                        holder.setText(R.id.realty_price,t.priceUnit.replace("万","").replace("千","").replace("元","").replace("美","")
                                .replace("欧","").replace("/m²",""));
                        // Each chain tests the longer suffixes first, because 元/m² is also
                        // contained in 万元/m². Testing it earlier would drop the 万 or 千 magnitude
                        // from the unit.
                        if (t.priceUnit.contains("万元/m²")) {
                            holder.setText(R.id.danwei, " 万元/m²");
                           } else if (t.priceUnit.contains("千元/m²")) {
                            holder.setText(R.id.danwei, " 千元/m²");
                        } else if (t.priceUnit.contains("元/m²")) {
                            holder.setText(R.id.danwei, " 元/m²");
                        } else if (t.priceUnit.contains("万元")) {
                            holder.setText(R.id.danwei, " 万元");
                        } else if (t.priceUnit.contains("千元")) {
                            holder.setText(R.id.danwei, " 千元");
                        } else if (t.priceUnit.contains("元")) {
                            holder.setText(R.id.danwei, " 元");
                        }

                        // The three chains run one after another, and a later match overwrites an
                        // earlier one. For 5000美元 the first chain sets " 元", because 美元 contains
                        // 元, and this chain then replaces it with " 美元".
                        if (t.priceUnit.contains("万美元/m²")) {
                            holder.setText(R.id.danwei, " 万美元/m²");
                        } else if (t.priceUnit.contains("千美元/m²")) {
                            holder.setText(R.id.danwei, " 千美元/m²");
                        } else if (t.priceUnit.contains("美元/m²")) {
                            holder.setText(R.id.danwei, " 美元/m²");
                        } else if (t.priceUnit.contains("万美元")) {
                            holder.setText(R.id.danwei, " 万美元");
                        } else if (t.priceUnit.contains("千美元")) {
                            holder.setText(R.id.danwei, " 千美元");
                        } else if (t.priceUnit.contains("美元")) {
                            holder.setText(R.id.danwei, " 美元");
                        }

                        // The same overwrite happens for 欧元 units, which the first chain also
                        // matched on 元.
                        if (t.priceUnit.contains("万欧元/m²")) {
                            holder.setText(R.id.danwei, " 万欧元/m²");
                        } else if (t.priceUnit.contains("千欧元/m²")) {
                            holder.setText(R.id.danwei, " 千欧元/m²");
                        } else if (t.priceUnit.contains("欧元/m²")) {
                            holder.setText(R.id.danwei, " 欧元/m²");
                        } else if (t.priceUnit.contains("万欧元")) {
                            holder.setText(R.id.danwei, " 万欧元");
                        } else if (t.priceUnit.contains("千欧元")) {
                            holder.setText(R.id.danwei, " 千欧元");
                        } else if (t.priceUnit.contains("欧元")) {
                            holder.setText(R.id.danwei, " 欧元");
                        }
                    }
                }

                // 显示推荐信息，没有时显示提示文字
                if (t.recommend_info != null && !t.recommend_info.equals("")) {
                    holder.setText(R.id.online_link, t.recommend_info);
                } else {
                    holder.setText(R.id.online_link, "暂无地址数据");
                }

                // 渲染收藏按钮
                View iscollect = holder.getView(R.id.iscollect);
                // The icon follows t.iscollect, which the favourite replies in OnMessageResponse
                // flip before the list is re-rendered.
                if (t.iscollect) {
                    iscollect.setBackgroundResource(R.drawable.sc);
                } else {
                    iscollect.setBackgroundResource(R.drawable.meisc);
                }

                ImageLoader.getInstance().displayImage(t.url,(ImageView) holder.getView(R.id.realty_url),ZalteZaApp.options);

                // 对收藏按钮进行设置，先校验登录状态
                iscollect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The id and the Realty are kept in fields because the add or delete
                        // request is sent later, from the isLoginTimeout branch of
                        // OnMessageResponse. A second tap before that reply arrives replaces the
                        // target.
                        collectid = realtyDAO.realtyList.get(holder
                                .getPosition()).id;
                        realty = t;
                        // Starts the favourite flow; the actual toggle happens when a reply whose
                        // URL ends with /rs/user/isLoginTimeout arrives.
                        promotionDAO.isValid2();
                    }
                });

                // 对列表项添加事件处理，进入在线看房
                holder.getConvertView().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Stored for OnMessageResponse, which reads this realty's
                                // addressToTake, name and imageUrl when the resources reply comes
                                // back.
                                realty = t;
                                // Non-custom realties first need their floor-plan options fetched
                                // by productCode; custom ones open addressToTake directly.
                                if (!t.isCustom){
                                    if (t.productCode != null && !"".equals(t.productCode)){
                                        realtyDAO.getOnlineShowingsResources(t.productCode);
                                    }else {
                                        Toast.makeText(OnlineShowingsActivity.this,"无户型选择",Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    // Custom realties go straight to the web view as a shareable
                                    // external URL, with the realty name as the title.
                                    Intent intent = new Intent(OnlineShowingsActivity.this,
                                            OnlineWebviewActivity.class);
                                    intent.putExtra("weburl", t.addressToTake);
                                    intent.putExtra("title", realty.name);
                                    intent.putExtra("photo_url", realty.imageUrl);
                                    intent.putExtra("webtitle", realty.name );
                                    intent.putExtra("description", realty.name + "-" + "3D全景在线看房");
                                    intent.putExtra("isExtUrl", 1);
                                    intent.putExtra("isNeedShare", true);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_right_in,
                                            R.anim.push_right_out);
                                }



                            }
                        });
            }
        };
        realtyDAO.addResponseListener(this);
        // Asks for the first page; the list appears only once the reply reaches OnMessageResponse
        // while page is still 1.
        realtyDAO.getOnlineShowingsRealtyList(page);
    }

    /**
     * The one callback for every DAO registered with this activity; the ending of the request URL
     * selects which reply is being handled.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // The refresh and load-more indicators are stopped for every reply, whichever request it
        // answers.
        mListView.setRefreshTime();
        mListView.stopRefresh();
        mListView.stopLoadMore();

        if (url.endsWith("/rs/realty/getOnlineShowingsRealtyList")) {// 获取楼盘列表
            // An isMore of 0 means the server has no further page, so pulling up to load more is
            // turned off.
            if (realtyDAO.paginated.isMore == 0) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }

            // An empty list shows the no-data header. headViewAdded stops it from being added
            // twice, or removed when it is not there.
            if (realtyDAO.realtyList.size() == 0) {
                if (!headViewAdded) {
                    mListView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    mListView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // Page 1, from the first load or a refresh, attaches the adapter; later pages only
            // notify it, since it already reads realtyList.
            if (page == 1) {
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // collectDAO is created once and registered with this activity, so its add and delete
            // replies come back through this method.
            if (collectDAO == null) {
                collectDAO = new CollectDAO(this);
                collectDAO.addResponseListener(this);
            }
            // Toggles against the stored realty's current state: a realty that is already a
            // favourite is deleted, otherwise it is added.
            if (realty.iscollect) {
                collectDAO.deleteCollectById(collectid);
            } else {
                collectDAO.addCollectById(collectid);
            }
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            // The flag changes only after the server replies, and the list is then redrawn so the
            // icon switches from sc to meisc.
            realty.iscollect = false;
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_cancel_success);
        } else if (url.endsWith("/rs/realty/addFavorites")) {
            // Same pattern for adding: mark the realty, redraw so the icon becomes sc, then
            // confirm with a toast.
            realty.iscollect = true;
            adapter.notifyDataSetChanged();
            Util.showToastView(this, R.string.collect_success);
        }else if (url.endsWith("/rs/realty/getOnlineShowingsResources")){
            // An empty floor-plan list gets the same "无户型选择" toast as a realty with no
            // productCode.
            if (realtyDAO.resourses.size() == 0){
                Toast.makeText(OnlineShowingsActivity.this,"无户型选择",Toast.LENGTH_SHORT).show();
            }else {
                // Titles are copied in resourses order, so the picker's index maps straight back
                // into resourses in the confirm handler.
                String[] strs = new String[realtyDAO.resourses.size()];
                for (int i = 0;i < realtyDAO.resourses.size();i++){
                    strs[i] = realtyDAO.resourses.get(i).getTitle();
                }
                OptionPicker picker = new OptionPicker(this,strs);
                picker.setAnimationStyle(R.style.AnimationPicker);
                // The picker opens on the first option.
                picker.setSelectedIndex(0);
                picker.setTextSize(12);
                picker.setTitleText("户型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(final int item, String option) {

                        // Asks for confirmation before opening the tour, warning that the link
                        // uses a lot of data.
                        final MyDialog dialog = new MyDialog(OnlineShowingsActivity.this,
                                getResources().getString(R.string.info),
                                "当前观看链接消耗流量较大，确定继续前往吗");

                        dialog.positive.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // item is the picker index, so it selects the same entry whose
                                // title was shown at that position.
                                String rid = realtyDAO.resourses.get(item).getRid();
                                String title = realtyDAO.resourses.get(item).getTitle();

                                Intent intent = new Intent(OnlineShowingsActivity.this,
                                        OnlineWebviewActivity.class);
                                // rid and the user fields are appended directly onto
                                // addressToTake, so that address must already end in a query
                                // separator. For example, an address ending in ? with rid 42 gives
                                // ...?rid=42&phone=..., with &source=pkb last.
                                intent.putExtra("weburl", realty.addressToTake + "rid=" + rid
                                        + "&phone=" + UserDAO.getUser(OnlineShowingsActivity.this).phone
                                        + "&name=" + UserDAO.getUser(OnlineShowingsActivity.this).name
                                        + "&avatar=" + UserDAO.getUser(OnlineShowingsActivity.this).logo
                                        +"&source=pkb");
                                // The title joins the realty name and the chosen floor-plan title,
                                // for example "Name-Title".
                                intent.putExtra("title", realty.name + "-" + title + "");
                                intent.putExtra("photo_url", realty.imageUrl);
                                intent.putExtra("webtitle", realty.name + "-" + title + "");
                                intent.putExtra("description", realty.name + "-" + title + "3D全景在线看房");
                                intent.putExtra("isExtUrl", 1);
                                intent.putExtra("isNeedShare", true);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                                // The dialog is closed only after the web view has been started;
                                // the negative button just closes it.
                                dialog.dismiss();
                            }

                        });
                        dialog.negative.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                picker.show();
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Resetting page to 1 makes the reply attach the adapter again instead of only notifying
        // it.
        page = 1;
        realtyDAO.getOnlineShowingsRealtyList(page);
    }

    @Override
    public void onLoadMore(int id) {
        // page is advanced before the request, so the reply for the new page takes the notify
        // path.
        page += 1;
        realtyDAO.getOnlineShowingsRealtyList(page);
    }
}
