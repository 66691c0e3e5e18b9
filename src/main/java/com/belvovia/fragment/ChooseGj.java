/*
 * Bottom dialog for choosing an area at two levels with AbroadLandDAO. Opening it requests the
 * top-level areas (parent null) and a realty list for the current fields. Clicking a first-list
 * entry whose selectable flag is 0 loads its children into the second list. Clicking any other
 * entry, in either list, sets areaId and requests page 1 of the realty list. Area responses
 * refresh both adapters, and the two selectPosition fields decide which rows are highlighted.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.model.AbroadLandArea;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGj extends DialogFragment implements BusinessResponse {
    private AbroadLandDAO abroadLandDAO;
    private XListView xlListView1;
    private XListView xlListView2;
    private Filter filter;
    public CommonAdapter<AbroadLandArea> adapter1;
    public CommonAdapter<AbroadLandArea> adapter2;

    /**
     * Area passed to realty requests; public, so a caller may set it before the view is created.
     */
    public String areaId;
    
	/**
	 * Id of the first-list entry whose children were requested; cleared when a selectable entry is
	 * chosen.
	 */
	public String parentId;
	
	public int type = 0;
	
	/**
	 * Every realty request made here uses page 1.
	 */
	public int page = 1;

    /**
     * -1 means no second-list row is highlighted; the first list starts with row 0 highlighted.
     */
    public int selectPosition2 = -1;
    public int selectPosition1 = 0;

    public interface OnSelectChangeListener{
        public void OnSelect(int position);
    }

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NORMAL, R.style.dialog_bottom);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.hotitem, viewGroup, false);
		// Copies the window's current attributes and overrides only width, height and gravity, so
		// the dialog spans the width at the bottom.
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		Window window = getDialog().getWindow();
		windowParams.copyFrom(window.getAttributes());
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度铺满屏幕
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.BOTTOM;
		xlListView1 = (XListView) view.findViewById(R.id.area_list_view1);
        xlListView2 = (XListView) view.findViewById(R.id.area_list_view2);

        // Both lists show whole area lists, so pull-to-refresh and load-more are off.
        xlListView1.setPullLoadEnable(false);
        xlListView1.setPullRefreshEnable(false);
        xlListView2.setPullLoadEnable(false);
        xlListView2.setPullRefreshEnable(false);

		window.setAttributes(windowParams);
        // The DAO and its listener are set up once and reused if the view is rebuilt.
        if(null==abroadLandDAO){
            abroadLandDAO = new AbroadLandDAO(getActivity());
            abroadLandDAO.addResponseListener(this);
        }
        // A null parent asks for the top-level areas.
        abroadLandDAO.getAbroadLandAreaList(null,0);
        initData();
		return view;
	}

    private void initData(){
        // The adapters wrap the DAO's two area lists, which OnMessageResponse refreshes through
        // notifyDataSetChanged.
        adapter1 = new CommonAdapter<AbroadLandArea>(getActivity(),abroadLandDAO.abroadLandAreas1,R.layout.abroad_land_area_list_item) {
            @Override
            public void convert(final ViewHolder holder, final AbroadLandArea t) {
                holder.setText(R.id.id_area, t.getAreaName());
                // Highlighting compares row positions; with selectPosition1 at 0, the first row is
                // highlighted on opening.
                if (selectPosition1 == holder.getPosition()) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPosition1 = holder.getPosition();
                        // A flag of 0 treats the entry as a parent: its children are requested and
                        // the second-list highlight is cleared.
                        if(0==t.getSelectable()) {
                            parentId = t.getAreaId();
                            abroadLandDAO.getAbroadLandAreaList(t.getAreaId(),0);
                            selectPosition2 = -1;
                            adapter1.notifyDataSetChanged();
                        } else {
                            areaId = t.getAreaId();
                            parentId = null;
                            // A selectable leaf has no children, so the second list is emptied
                            // and paging restarts at 1 for the new area.
                            page = 1;
                            selectPosition2 = -1;
                            // The second list is emptied and adapter2 notified so no stale
                            // children remain.
                            abroadLandDAO.abroadLandAreas2.clear();
                            adapter1.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                            abroadLandDAO.getAbroadLandRealtyList(type,page, filter,areaId);
                        }
                    }
                });
            }
        };
        adapter2 = new CommonAdapter<AbroadLandArea>(getActivity(),abroadLandDAO.abroadLandAreas2,R.layout.abroad_land_area_list_item) {
            @Override
            public void convert(final ViewHolder holder, final AbroadLandArea t) {
                holder.setText(R.id.id_area, t.getAreaName());
                if (selectPosition2 == holder.getPosition()) {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
                } else {
                    holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each child click restarts paging before requesting that area's realty
                        // list.
                        page = 1;
                        selectPosition2 = holder.getPosition();
                        areaId = t.getAreaId();
                        abroadLandDAO.getAbroadLandRealtyList(type,page, filter,areaId);
                    }
                });
            }
        };

        xlListView1.setAdapter(adapter1);
        xlListView2.setAdapter(adapter2);
        // Initial realty request using whatever type and areaId the fields hold when the view is
        // created.
        abroadLandDAO.getAbroadLandRealtyList(type,page, filter,areaId);
    }

    @Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only area-list responses refresh the lists; other responses are ignored here.
		if (url.endsWith("/rs/abroad/area")) {
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
		}
	}
}
