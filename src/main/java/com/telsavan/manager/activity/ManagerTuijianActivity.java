/*
 * Shows recommendation records in a pull-to-refresh list above a drop-down panel with two more
 * lists, used either as a status picker or as a two-level area picker. ManagerTuiJianDAO holds
 * five record lists, and initData binds one of them, chosen by position, to the main list; each
 * row then opens a detail, audit or assignment screen. ManagerAbroadLandDAO drives the area
 * picker: a request for one parent's areas is answered in OnMessageResponse, which refreshes both
 * area adapters and shows the panel. Both DAOs report to this activity, so OnMessageResponse
 * dispatches on the URL suffix.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.adapter.ManagerTuiJianAdapter;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerAbroadLandDAO;
import com.telsavan.manager.dao.ManagerTuiJianDAO;
import com.telsavan.manager.model.ManagerAbroadLandArea;
import com.telsavan.manager.model.ManagerAbroadLandRealty;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerTuijian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外推荐首页页面
 */
public class ManagerTuijianActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	private XListView xlistView, xlListView1, xlListView2;
	private int page = 1;
	private boolean headViewAdded = false;
	private LinearLayout areaLinearLayout, closeLinearLayout;
	/**
	 * selectPosition1 starts at 0, so the first top-level area is highlighted; selectPosition2 is
	 * -1, meaning no second-level row is highlighted.
	 */
	public int selectPosition1 = 0, selectPosition2 = -1;
	public TextView topLeftText, tjqy;
	private ManagerTuiJianDAO tuijiandao;
	private View view;
	public ManagerCommonAdapter<ManagerTuijian> adapter;
	private FrameLayout topleftbutton, xuanze, right, mindbt;
	private ManagerTuiJianAdapter tuiAdappter;
	public ManagerCommonAdapter<ManagerRegions> adapterregions, adapterregions2;
	private String parentId2 = "1";
	public String id;
	private ManagerFilter filter;
	public String parentId;
	/**
	 * Flipped by each status pick; the panel is hidden in both branches.
	 */
	public Boolean isView = false;
	public String areaName, sourceArea, areaId;
	public ManagerCommonAdapter<ManagerAbroadLandArea> adapter1, adapter2;
	public ManagerCommonAdapter<ManagerAbroadLandRealty> adapter4;
	private ManagerAbroadLandDAO abroadao;
	/**
	 * Raw list of status labels, filled once on the first status-button click and reused after
	 * that.
	 */
	public List list = null;
	public List<ManagerAbroadLandArea> abroadLandAreaslist1 = null;
	public List<ManagerAbroadLandArea> abroadLandAreaslist2 = new ArrayList<ManagerAbroadLandArea>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijian_activity);
		xlListView1 = (XListView) findViewById(R.id.area_list_view1);
		xlListView2 = (XListView) findViewById(R.id.area_list_view2);
		xlistView = (XListView) findViewById(R.id.list_view);
		// Only the main list pulls to refresh, with listener id 0; load-more is off, and the two
		// panel lists neither refresh nor load.
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlListView1.setPullLoadEnable(false);
		xlListView1.setPullRefreshEnable(false);
		xlListView2.setPullLoadEnable(false);
		xlListView2.setPullRefreshEnable(false);
		closeLinearLayout = (LinearLayout) findViewById(R.id.id_close_linearLayout);
		areaLinearLayout = (LinearLayout) findViewById(R.id.id_area_linearLayout);
		topleftbutton = (FrameLayout) findViewById(R.id.top_left_button);
		mindbt = (FrameLayout) findViewById(R.id.mindbt);
		tjqy = (TextView) findViewById(R.id.text_center_tjqy);
		if (tuijiandao == null) {
			tuijiandao = new ManagerTuiJianDAO(this);
			tuijiandao.addResponseListener(this);
		}
		if (abroadao == null) {
			abroadao = new ManagerAbroadLandDAO(this);
			abroadao.addResponseListener(this);
		}
		// The clicked position goes straight to initData, so positions 1 to 5 choose a DAO list
		// and any other position gives an empty list.
		xlListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isView == true) {
					isView = false;
					areaLinearLayout.setVisibility(View.GONE);
				} else {
					isView = true;
					areaLinearLayout.setVisibility(View.GONE);
				}
				initData(position);
			}
		});
		// Opens or closes the panel as a status picker. Only the first list is shown, and it gets
		// a fresh ManagerTuiJianAdapter over the three labels on each click.
		topleftbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (areaLinearLayout.getVisibility() == View.GONE) {
					areaLinearLayout.setVisibility(View.VISIBLE);
				} else {
					areaLinearLayout.setVisibility(View.GONE);
				}
				xlListView1.setVisibility(View.VISIBLE);
				xlListView2.setVisibility(View.GONE);
				if (list == null) {
					list = new ArrayList<String>();
					list.add("全部状态");
					list.add("拒接状态");
					list.add("通过状态");
				}

				tuiAdappter = new ManagerTuiJianAdapter(ManagerTuijianActivity.this, list, 0);
				xlListView1.setAdapter(tuiAdappter);

			}

		});
		// Opening shows both lists. initDatas runs on every click, and when the /rs/abroad/area
		// answer arrives, OnMessageResponse makes the panel visible.
		mindbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (areaLinearLayout.getVisibility() == View.GONE) {
					areaLinearLayout.setVisibility(View.VISIBLE);
					xlListView1.setVisibility(View.VISIBLE);
					xlListView2.setVisibility(View.VISIBLE);
				} else {
					areaLinearLayout.setVisibility(View.GONE);
				}
				if (abroadLandAreaslist1 == null) {
					abroadLandAreaslist1 = new ArrayList<ManagerAbroadLandArea>();
				}

				initDatas();
			}
		});
		right = (FrameLayout) findViewById(io.rong.imkit.R.id.right);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaLinearLayout.setVisibility(View.VISIBLE);
				xlListView1.setVisibility(View.VISIBLE);
				xlListView2.setVisibility(View.VISIBLE);

			}

		});
		// Clearing the DAO area lists on close means the next opening starts empty until initDatas
		// fetches again.
		closeLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				areaLinearLayout.setVisibility(View.GONE);
				abroadao.abroadLandAreas1.clear();
				abroadao.abroadLandAreas2.clear();
			}
		});

	}

	/**
	 * Example: initData(3) binds tuijiandao.tuijianlist3, while initData(0) binds a new empty
	 * list.
	 */
	private void initData(final int position) {
		List<ManagerTuijian> list = new ArrayList<ManagerTuijian>();
		if (position == 1) {
			list = tuijiandao.tuijianlist;
		} else if (position == 2) {
			list = tuijiandao.tuijianlist2;
		} else if (position == 3) {
			list = tuijiandao.tuijianlist3;
		} else if (position == 4) {
			list = tuijiandao.tuijianlist4;
		} else if (position == 5) {
			list = tuijiandao.tuijianlist5;
		}
		adapter = new ManagerCommonAdapter<ManagerTuijian>(ManagerTuijianActivity.this, list, R.layout.manager_tuijian_list) {

			@Override
			public void convert(final ManagerViewHolder holder, ManagerTuijian t) {
				holder.setText(R.id.tuijian_customer_name, t.name);
				holder.setText(R.id.remarks, t.remarks);
				holder.setText(R.id.tuijian_create_time, t.createTime);
				holder.setText(R.id.tuijian_id, t.sn);
				holder.setText(R.id.tuijian_area_name, t.areaName);
				holder.setText(R.id.tuiijan_jjr, t.name + t.mobile);
				holder.setText(R.id.tuijian_area, t.sourceAreaName);

				if (t.status == 0) {
					holder.setText(R.id.tuijian_status, t.statusName);
				}
				if (t.status == 1) {
					holder.setText(R.id.tuijian_status, t.statusName);
				}
				// Every button in the row sends this filing id as "tuijianid", not the row
				// position; the local variable shadows the activity's id field.
				final String id = t.abroadCustomerFilingId;
				holder.getView(R.id.referral_details).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ManagerTuijianActivity.this, ManagerTuijianinfoActivity.class);
						intent.putExtra("tuijianid", id);
						startActivity(intent);

					}
				});

				// Rows with status 0 get an audit button that opens ManagerTuiJianaSHctivity. Rows
				// with any other status get an assign button that opens ManagerTuiJianaZPctivity,
				// which parses this id as a long.
				if (t.status == 0) {
					holder.getView(R.id.layout_referral_audit).setVisibility(View.VISIBLE);
					holder.setText(R.id.text_status_name, "审核");
					holder.getView(R.id.layout_referral_audit).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ManagerTuijianActivity.this, ManagerTuiJianaSHctivity.class);
							intent.putExtra("tuijianid", id);
							startActivity(intent);

						}

					});
				}

				else {
					holder.getView(R.id.layout_referral_audit).setVisibility(View.VISIBLE);
					holder.setText(R.id.text_status_name, "指派");
					holder.getView(R.id.layout_referral_audit).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(ManagerTuijianActivity.this, ManagerTuiJianaZPctivity.class);
							intent.putExtra("tuijianid", id);
							startActivity(intent);

						}
					});
				}
			}
		};
		xlistView.setAdapter(adapter);
	}

	/**
	 * Builds fresh adapters for both area levels over the DAO's two lists, then asks for the areas
	 * under parentId. parentId is null until a parent row is picked and is set back to null once a
	 * selectable area is chosen.
	 */
	private void initDatas() {
		adapter1 = new ManagerCommonAdapter<ManagerAbroadLandArea>(ManagerTuijianActivity.this, abroadao.abroadLandAreas1, R.layout.manager_laiyuan_area) {

			@Override
			public void convert(final ManagerViewHolder holder, final ManagerAbroadLandArea t) {
				holder.setText(R.id.id_area, t.getAreaName());
				// The highlight follows the stored index, so a click must call
				// notifyDataSetChanged to move it.
				if (selectPosition1 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectPosition1 = holder.getPosition();
						// 显示下一级
						if (t.getSelectable() == 0) {
							parentId = t.getAreaId();
							abroadao.getAbroadLandAreaList(t.getAreaId(), 0);
							selectPosition2 = -1;
							adapter1.notifyDataSetChanged();

						} else { // 选好地区直接返回
							areaId = t.getAreaId();
							parentId = null;
							areaLinearLayout.setVisibility(View.GONE);
							abroadao.abroadLandAreas1.clear();
							abroadao.abroadLandAreas2.clear();
							adapter1.notifyDataSetChanged();
						}
					}
				});

			}
		};
		adapter2 = new ManagerCommonAdapter<ManagerAbroadLandArea>(ManagerTuijianActivity.this, abroadao.abroadLandAreas2, R.layout.manager_laiyuan_area) {

			@Override
			public void convert(final ManagerViewHolder holder, final ManagerAbroadLandArea t) {

				holder.setText(R.id.id_area, t.getAreaName());
				if (selectPosition2 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A second-level pick sets areaId, shows the area name in the centre title
						// and rebinds the main list to tuijianlist4.
						selectPosition2 = holder.getPosition();
						areaId = t.getAreaId();
						tjqy.setText(t.getAreaName());
						areaLinearLayout.setVisibility(View.GONE);

						initData(4);
					}
				});

			}
		};
		xlListView1.setAdapter(adapter1);
		xlListView2.setAdapter(adapter2);
		abroadao.getAbroadLandAreaList(parentId, 0);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// adapter is created only by initData and tuiAdappter only by the status button, so these
		// branches rely on those having run first.
		if (url.endsWith("/rs/manager/abroadCustomerFilingListData")) {
			adapter.notifyDataSetChanged();
		}
		if (url.endsWith("/rs/area/list")) {
			adapterregions.notifyDataSetChanged();
			adapterregions2.notifyDataSetChanged();

		}
		if (url.endsWith("/rs/manager/abroadCustomerFilingStatus")) {
			tuiAdappter.notifyDataSetChanged();
		}
		if (url.endsWith("/rs/abroad/area")) {
			// String concatenation turns the area value into text, for example 12 becomes "12".
			if (tuijiandao.tuij != null) {
				areaId = tuijiandao.tuij.area + "";
			}
			adapter1.notifyDataSetChanged();
			adapter2.notifyDataSetChanged();
			areaLinearLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onRefresh(int id) {
		// page is reset on pull-to-refresh and stepped on load-more; load-more is turned off on
		// the main list in onCreate.
		page = 1;
	}

	@Override
	public void onLoadMore(int id) {
		page++;
	}

}
