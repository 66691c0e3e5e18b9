/*
 * Lists the overseas properties linked to one counselor and opens a property screen when a row is
 * tapped. onCreateView starts a counselor-detail request through OverSeasDao with this fragment as
 * listener, and every response calls setadapter. setadapter switches a no-data header on or off by
 * list size, builds the row adapter the first time data exists and afterwards only notifies it.
 * The host activity, cast in onAttach, is the context for inflation, the dao, the adapter and the
 * launched intent.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.AbroadLandRealty;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorHouseFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
    private View headview;
    /**
     * True while headview is attached to main_list, so the header is added or removed once per
     * change of state.
     */
    private boolean isheadview;
    private String id;
    private View rootView;
    private OverSeasDao overSeasDao;
    private XListView main_list;
    /**
     * Created on the first setadapter call that finds data; later calls only refresh it.
     */
    private CommonAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, where it is first used.
     */
    private CounselorDeatialActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present; if the "id" key is missing, id is null and no request is
        // sent.
        id = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation so the list and adapter survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list, container, false);
        }
        headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
        overSeasDao = new OverSeasDao(activity);
        // The listener is registered before the request so its response reaches OnMessageResponse.
        overSeasDao.addResponseListener(this);
        if (id != null) {
            overSeasDao.getcounselorDetail(id);
        }
        // A reused rootView may still sit in its old container; it is detached before returning,
        // because adding a view that already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        initView(rootView);
        // Returns early while the dao has no data yet; the response callback calls it again.
        setadapter();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View rootView) {
        main_list = (XListView) rootView.findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // The refresh callbacks below have empty bodies, so pulling to refresh triggers no reload.
        main_list.setXListViewListener(this, 0);
        main_list.setPullLoadEnable(false);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        setadapter();
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    private void setadapter() {
        // Waits until the detail response has filled overseasUser and its property list.
        if (overSeasDao == null || overSeasDao.overseasUser == null || overSeasDao.overseasUser.realtyAbroad == null)
            return;
        if (overSeasDao.overseasUser.realtyAbroad.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // The adapter keeps the list passed here, so notifyDataSetChanged shows new rows only if
        // that same list object is the one updated.
        if (adapter == null) {
            adapter = new CommonAdapter<AbroadLandRealty>(activity, overSeasDao.overseasUser.realtyAbroad, R.layout.house_item) {
                @Override
                public void convert(ViewHolder holder, final AbroadLandRealty abroadLandRealty) {
                    holder.setText(R.id.house_name, abroadLandRealty.getName());
                    holder.setText(R.id.postion, abroadLandRealty.getAreaName());
                    holder.setText(R.id.priceunit, abroadLandRealty.getPriceUnit());
                    holder.setText(R.id.price, abroadLandRealty.getPrice());
                    holder.setText(R.id.house_info, abroadLandRealty.getAreaSize());
                    // Rows are recycled, so all three tag views are hidden first; the branches
                    // below show only the ones they fill.
                    holder.setVisibility(R.id.land_type, View.GONE);
                    holder.setVisibility(R.id.house_type, View.GONE);
                    holder.setVisibility(R.id.realty_area, View.GONE);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, HousesmainActivity.class);
                            intent.putExtra("realty_id", abroadLandRealty.getId());
                            intent.putExtra("realty_url", abroadLandRealty.getUrl());
                            intent.putExtra("iscollect", abroadLandRealty.isIscollect());
                            intent.putExtra("isabroad", true);
                            // Needed when the context starting the activity is not itself an
                            // activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.house_img);
                    ImageLoader.getInstance().displayImage(abroadLandRealty.getUrl(), imageView, ZalteZaApp.options_head1);
                    // Fills the tag views in order land_type, house_type, realty_area with the
                    // non-empty values of land type, house type and special info, skipping empty
                    // ones. Example: land type "", house type "Villa", special info "Sea view"
                    // puts "Villa" in land_type and "Sea view" in house_type, leaving realty_area
                    // hidden. Only the empty string counts as empty; a null value takes the
                    // non-empty branch.
                    if ("".equals(abroadLandRealty.getLanType())) {
                        if ("".equals(abroadLandRealty.getHouseType())) {
                            if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                holder.setVisibility(R.id.land_type, View.GONE);
                            } else {
                                holder.setVisibility(R.id.land_type, View.VISIBLE);
                                holder.setText(R.id.land_type, " " + abroadLandRealty.getSpecialInfo() + " ");
                            }
                        } else {
                            holder.setVisibility(R.id.land_type, View.VISIBLE);
                            holder.setText(R.id.land_type, " " + abroadLandRealty.getHouseType() + " ");
                            if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                holder.setVisibility(R.id.house_type, View.GONE);
                            } else {
                                holder.setVisibility(R.id.house_type, View.VISIBLE);
                                holder.setText(R.id.house_type, " " + abroadLandRealty.getSpecialInfo() + " ");
                            }
                        }
                    } else {
                        holder.setVisibility(R.id.land_type, View.VISIBLE);
                        holder.setText(R.id.land_type, "  " + abroadLandRealty.getLanType() + " ");
                        if ("".equals(abroadLandRealty.getHouseType())) {
                            if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                holder.setVisibility(R.id.house_type, View.GONE);
                            } else {
                                holder.setVisibility(R.id.house_type, View.VISIBLE);
                                holder.setText(R.id.house_type, " " + abroadLandRealty.getSpecialInfo() + " ");
                            }
                        } else {
                            holder.setVisibility(R.id.house_type, View.VISIBLE);
                            holder.setText(R.id.house_type, "  " + abroadLandRealty.getHouseType() + " ");
                            if ("".equals(abroadLandRealty.getSpecialInfo())) {
                                holder.setVisibility(R.id.realty_area, View.GONE);
                            } else {
                                holder.setVisibility(R.id.realty_area, View.VISIBLE);
                                holder.setText(R.id.realty_area, " " + abroadLandRealty.getSpecialInfo() + " ");
                            }
                        }
                    }
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other activity.
        activity = (CounselorDeatialActivity) context;
    }
}
