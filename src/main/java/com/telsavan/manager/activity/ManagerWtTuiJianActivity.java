/*
 * Shows a pull-to-refresh list of recommendation records from ManagerTuiJianDAO, filtered by a
 * status value, a target area (whareaId), a source area (lyid), a search text (memberService) and
 * a time sort (timeSort). Three header buttons open dropdown panels, and each button hides the
 * other two panels: a status list, a two-level area list fed by ManagerAbroadLandDAO, and a
 * drill-down source-region list fed by ManagerRegionDAO through a Handler. Every filter change
 * resets page to 1 and calls getlistId with all current filter fields. DAO responses arrive at
 * OnMessageResponse, which routes by URL suffix to the adapters that must redraw. Rows offer call,
 * detail, audit and assign actions, and results from child screens decide through isonfresh
 * whether onResume reloads.
 */
package com.telsavan.manager.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.adapter.ManagerRegionPickAdapter;
import com.telsavan.manager.adapter.ManagerTuiJianAdapter;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerAbroadLandDAO;
import com.telsavan.manager.dao.ManagerRegionDAO;
import com.telsavan.manager.dao.ManagerTuiJianDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerAbroadLandArea;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerRegions;
import com.telsavan.manager.model.ManagerTuijian;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so pull gestures call onRefresh and onLoadMore, and
 * BusinessResponse so each DAO registered with addResponseListener(this) reports back through
 * OnMessageResponse.
 */
public class ManagerWtTuiJianActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	/**
	 * Created only when the source-region panel is first opened in comeRecom, so the region
	 * handler and the "/rs/area/list" branch depend on comeRecom having run.
	 */
	private ManagerRegionDAO regionDao;
	private EditText search_input;

	/**
	 * Holds the server results that the adapters read directly: tuijianlist for rows, zhuanTaiList
	 * for status options, plus paginated and tuij.
	 */
	private ManagerTuiJianDAO tuijiandao;
	private ListView area_list_view0;
	private ManagerTuiJianAdapter tadapter;

	/**
	 * Main result list; pull-to-load is switched on or off after each list response from
	 * paginated.isMore.
	 */
	private XListView xlListView;

	/**
	 * Rebuilt by addTuiJianAdapter over tuijiandao.tuijianlist and notified at the end of every
	 * response.
	 */
	public ManagerCommonAdapter<ManagerTuijian> tuiAdappter;
	public ManagerCommonAdapter<ManagerRegions> adapterregions;
	public ManagerCommonAdapter<ManagerRegions> adapterregions2;
	/**
	 * Source-region adapter, built on the first "/rs/area/list" response and only notified
	 * afterwards.
	 */
	private ManagerRegionPickAdapter adapter;
	private ManagerAbroadLandDAO abroadao;
	private String areaId;
	public Handler handler;

	private ImageView top_view_back;
	private TextView text_center_tjqy;
	private TextView text_rigt_lyqy;
	private TextView top_left_text;
	private FrameLayout topleftbutton;
	private FrameLayout mindbt;
	private FrameLayout right;
	private LinearLayout tip_linearLayout;
	private ImageView paixu;

	private ListView xlListView1;
	private ListView xlListView2;
	private ListView xlListView3;
	private LinearLayout areaLinearLayout;
	private LinearLayout areaLinearLayout2;
	public ManagerCommonAdapter<ManagerAbroadLandArea> haiadapter;
	public ManagerCommonAdapter<ManagerAbroadLandArea> haiadapter2;
	private ListView xlListView4;
	/**
	 * Row highlighted in the first-level area list; initDatas does not reset it, so the highlight
	 * carries over between openings.
	 */
	public int selectPosition1 = 0;
	/**
	 * Highlighted row in the second-level list; -1 means none and is restored whenever a
	 * first-level area with children is picked.
	 */
	public int selectPosition2 = -1;

	/**
	 * Source area id sent with every list query; stays 0 until a selectable region is picked in
	 * comeRecom's handler.
	 */
	private long lyid;
	private View view;
	/**
	 * Parent for the first-level area query; set when an area with children is picked and set to
	 * null after a final pick.
	 */
	public String parentId;
	/**
	 * Parent for the source-region query; the source button resets it to "1" each time, so
	 * drilling restarts from that root.
	 */
	public String parentId2 = "1";
	private String areaName = "全国";
	private View headView;
	public List<String> TuiJianList = null;
	/**
	 * Target area filter, parsed with Long.valueOf from the picked area's id string; a non-numeric
	 * id throws NumberFormatException.
	 */
	public long whareaId;
	private long sourceArea;
	/**
	 * Status filter taken from the chosen zhuanTaiList entry; null until a status is picked, while
	 * onCreate sends "6" instead.
	 */
	private String value;
	/**
	 * Tracks whether headView is attached to xlListView, so the no-data header is added or removed
	 * only once per state change.
	 */
	private boolean headViewAdded = false;
	private ManagerFilter filter;
	/**
	 * 1-based page number: onLoadMore increments it and every filter change resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set true by onStop and adjusted by onActivityResult; onResume reloads page 1 when it is
	 * true.
	 */
	private Boolean isonfresh = false;

	/**
	 * Search text sent with every list query; updated on each keystroke, but a query is only sent
	 * by the keyboard search action or another refresh.
	 */
	private String memberService = "";
	private String timeSort = ""; // 0: 升，1：降
	/**
	 * reglist gets a region name on each drill-down step and reglist2 on each final region pick.
	 */
	private List<String> reglist = new ArrayList<String>();
	private List<String> reglist2 = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijian_activity);
		// Starts false so the first onResume does not repeat the load that onCreate sends.
		isonfresh = false;
		// 设置状态栏的背景色
		setStatusBarcolor(0xff27a0ff);

		// Order matters: the DAOs must exist and views must be found before the listeners and
		// addTuiJianAdapter use tuijiandao and xlListView.
		createDao();
		looKViewById();
		addOnclickListener();
		addOnItemclickListener();
		addTuiJianAdapter();

		// Initial load of page 1 with the fixed status "6", since value is still null here.
		tuijiandao.getlistId(page, "6", whareaId, lyid, memberService, timeSort);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads page 1 with the current filters after the screen comes back from being stopped,
		// unless onActivityResult cleared the flag.
		if (isonfresh) {
			onRefresh(0);
		}
		// Leaves the screen as soon as the user's authority flags no longer grant the
		// recommendation list.
		if (!ManagerUserDAO.managerUserAuthories.recommendList) {
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop, such as another activity opening on top, marks the list for reload on the next
		// onResume.
		isonfresh = true;
	}

	private void createDao() {
		// The null checks keep one instance of each DAO and register this activity as listener
		// only once.
		if (tuijiandao == null) {
			tuijiandao = new ManagerTuiJianDAO(this);
			tuijiandao.addResponseListener(this);
		}
		if (abroadao == null) {
			abroadao = new ManagerAbroadLandDAO(this);
			abroadao.addResponseListener(this);
		}
	}

	private void looKViewById() {
		// No-data header, inflated once here and attached or detached by OnMessageResponse.
		headView = View.inflate(this,
				R.layout.manager_listivew_nodata_header, null);
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_linearLayout.setVisibility(View.GONE);

		search_input = (EditText) findViewById(R.id.search_input);
		paixu = (ImageView) findViewById(R.id.paixu);
		paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				shoupaixu();
			}
		});
		search_input.setHint("请输入经纪人名称或经纪人电话搜索");
		search_input.setGravity(Gravity.CENTER);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);

		text_center_tjqy = (TextView) findViewById(R.id.text_center_tjqy);
		top_left_text = (TextView) findViewById(R.id.top_left_text);
		text_rigt_lyqy = (TextView) findViewById(R.id.text_rigt_lyqy);

		xlListView = (XListView) findViewById(R.id.list_view);
		area_list_view0 = (ListView) findViewById(R.id.area_list_view0);
		xlListView1 = (ListView) findViewById(R.id.area_list_view1);
		xlListView2 = (ListView) findViewById(R.id.area_list_view2);
		xlListView4 = (ListView) findViewById(R.id.area_list_view4);
		topleftbutton = (FrameLayout) findViewById(R.id.top_left_button);
		mindbt = (FrameLayout) findViewById(R.id.mindbt);
		right = (FrameLayout) findViewById(io.rong.imkit.R.id.right);
		areaLinearLayout = (LinearLayout) findViewById(R.id.id_area_linearLayout);
		areaLinearLayout2 = (LinearLayout) findViewById(R.id.id_area_linearLayout2);
		view = findViewById(R.id.view_view);
		// Pull-to-refresh is enabled; load-more stays off until a response reports more pages.
		xlListView.setXListViewListener(this, 0);
		xlListView.setPullLoadEnable(false);
		xlListView.setPullRefreshEnable(true);

		search_input.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action queries: it hides the keyboard, takes the text and
				// reloads page 1, returning true to consume the action; other actions return false
				// so default handling proceeds.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						memberService = search_input.getText().toString();
						onRefresh(0);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		search_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps memberService in step with the box without querying, so the next refresh
				// of any kind uses the typed text.
				memberService = search_input.getText().toString();

			}
		});
	}

	private void shoupaixu() {
		// Index 0 maps to timeSort "0" (ascending per the field's comment) and any other index to
		// "1"; the picker always opens on index 0 whatever the current sort.
		final String[] items = { "推荐时间升序", "推荐时间降序" };
		OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(0);
		picker.setTextSize(12);
		picker.setTitleText("推荐时间排序");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));

		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OnOptionPickListener() {
			public void onOptionPicked(int i, String item) {
				if (i == 0) {
					timeSort = "0";
				} else {
					timeSort = "1";
				}
				// Reloads from page 1 with the new sort order.
				onRefresh(0);
			}
		});
		picker.show();
	}

	private void addOnclickListener() {
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Status button closes the other two panels, toggles the status list and requests the
		// options each time; the "/rs/manager/abroadCustomerFilingStatus" response fills
		// area_list_view0.
		topleftbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (areaLinearLayout2.getVisibility() == View.VISIBLE) {
					areaLinearLayout2.setVisibility(View.GONE);
				}
				if (areaLinearLayout.getVisibility() == View.VISIBLE) {
					areaLinearLayout.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
					xlListView2.setVisibility(View.GONE);
				}
				if (area_list_view0.getVisibility() == View.VISIBLE) {
					area_list_view0.setVisibility(View.GONE);
				} else {
					area_list_view0.setVisibility(View.VISIBLE);
				}
				tuijiandao.getTuiJianzt();
			}
		});

		// Area button closes the other panels and toggles the two-level area panel; initDatas runs
		// on both open and close, rebuilding both adapters and requesting areas for the current
		// parentId.
		mindbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (areaLinearLayout2.getVisibility() == View.VISIBLE) {
					areaLinearLayout2.setVisibility(View.GONE);
				}
				if (area_list_view0.getVisibility() == View.VISIBLE) {
					area_list_view0.setVisibility(View.GONE);
				}

				if (areaLinearLayout.getVisibility() == View.GONE) {
					areaLinearLayout.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
					xlListView2.setVisibility(View.VISIBLE);
				} else {
					areaLinearLayout.setVisibility(View.GONE);
				}
				initDatas();
			}
		});
		// Source button resets drilling to the root id "1", toggles its panel and rebuilds the
		// handler and request through comeRecom.
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				area_list_view0.setVisibility(View.GONE);
				areaLinearLayout.setVisibility(View.GONE);

				parentId2 = "1";
				if (areaLinearLayout2.getVisibility() == View.GONE) {
					areaLinearLayout2.setVisibility(View.VISIBLE);
				} else {
					areaLinearLayout2.setVisibility(View.GONE);
				}

				comeRecom();

			}
		});

	}

	public void addOnItemclickListener() {
		area_list_view0.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a status hides the list, shows its name, rebuilds the row adapter,
				// stores the status value and reloads page 1; rows appear when the response
				// notifies tuiAdappter.
				area_list_view0.setVisibility(View.GONE);
				top_left_text.setText(tuijiandao.zhuanTaiList.get(position)
						.getName());
				addTuiJianAdapter();
				value = tuijiandao.zhuanTaiList.get(position).getValue();

				onRefresh(0);
				xlListView.setAdapter(tuiAdappter);
				tuiAdappter.notifyDataSetChanged();

			}
		});
	}

	/**
	 * This asks for confirmation and then starts ACTION_CALL to the given
	 * number.
	 */
	public void confirmCall(final String phone, final String text) {
		// The positive button dials only when CALL_PHONE is already granted; otherwise the dialog
		// just closes and nothing is dialed.
		final MyDialog dialog = new MyDialog(this, "提示", text);
		dialog.setIcon(getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				if (ActivityCompat.checkSelfPermission(ManagerWtTuiJianActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}
				dialog.dismiss();

			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void addTuiJianAdapter() {
		// The adapter binds rows straight from tuijiandao.tuijianlist, so changes the DAO makes to
		// that list show after notifyDataSetChanged; each call replaces the adapter on xlListView.
		tuiAdappter = new ManagerCommonAdapter<ManagerTuijian>(this,
				tuijiandao.tuijianlist, R.layout.manager_tuijian_list) {
			@Override
			public void convert(ManagerViewHolder holder,
					final ManagerTuijian t) {
				holder.setOnClickListener(R.id.phonecall,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Calls only when the number is non-null and non-empty; otherwise
								// the tap does nothing.
								if (t.mobile != null && !t.mobile.equals("")) {
									confirmCall(t.mobile, "是否拨打客户电话");
								}
							}
						});

				holder.setOnClickListener(R.id.phonecall_jjr,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (t.memberTel != null
										&& !t.memberTel.equals("")) {
									confirmCall(t.memberTel, "是否拨打经纪人电话");
								}
							}
						});

				holder.setText(R.id.tuijian_customer_name, t.name);
				// 备注显示
				if ("null".equals(t.remarks)) {
					holder.setText(R.id.remarks, "");
				} else {
					holder.setText(R.id.remarks, t.remarks);
				}

				// 销售模式
				if (t.productName != null && !t.productName.equals("")
						&& !"null".equals(t.productName)) {
					holder.setText(R.id.tuijian_area_name1, t.productName);
				} else {
					holder.setText(R.id.tuijian_area_name1, "暂无");
				}

				if (!TextUtil.isEmpty(t.brandName)) {
					holder.setText(R.id.tuijianjigou, t.brandName); // 品牌名称
				} else {
					holder.setText(R.id.tuijianjigou, "- -"); // 品牌名称
				}
				holder.setText(R.id.tuijian_create_time, t.createTime); // 推荐时间
				holder.setText(R.id.referral_customer_phone, t.mobile); // 客户电话
				holder.setText(R.id.tuijian_id, t.sn); // 贵宾编号

				holder.setText(R.id.jjrdh, t.memberTel); // 经纪人电话
				holder.setText(R.id.tuijian_area_name, t.areaName);
				// 代表企业
				holder.setText(R.id.tuiijan_jjr, t.memberName); // 经纪人
				// 来源区域
				holder.setText(R.id.tuijian_area, t.sourceAreaName); // 来源区域
				// 服务人 tuijian_fuwuren
				holder.setText(R.id.fuwu_ren, t.assignMember);

				holder.setText(R.id.tuijian_status, t.statusName);
				if ((t.status == 0)) {
					holder.setText(R.id.tuijian_status, t.statusName);
				}
				if ((t.status == 1)) {
					holder.setText(R.id.tuijian_status, t.statusName);
				}

				// Captured per row so the click listeners open the record of the row that was
				// bound, even after the view is recycled for another row.
				final String id = t.abroadCustomerFilingId;
				holder.getView(R.id.referral_details).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										ManagerWtTuiJianActivity.this,
										ManagerTuijianinfoActivity.class);
								intent.putExtra("tuijianid", id);
								// Detail screen uses request code 10086, which onActivityResult
								// treats as needing no reload.
								startActivityForResult(intent, 10086);
							}
						});

				final String name = t.name;
				final String mobile = t.mobile;
				final String sn = t.sn;

				// Audit action shows only when the server flag is "1"; its result returns with
				// code 10087 and triggers a reload on resume if it carries data.
				if ("1".equals(t.isShowCheckBnt)) {// 审核
					holder.getView(R.id.layout_referral_audit).setVisibility(
							View.VISIBLE);
					holder.getView(R.id.layout_shenhe_buton).setVisibility(
							View.VISIBLE);
					holder.getView(R.id.layout_shenhe_buton)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											ManagerWtTuiJianActivity.this,
											ManagerTuiJianaSHctivity.class); // 查看审核
									intent.putExtra("tuijianid", id);
									intent.putExtra("status", value);
									startActivityForResult(intent, 10087);
								}
							});
				} else {
					holder.getView(R.id.layout_shenhe_buton).setVisibility(
							View.GONE);
					holder.getView(R.id.layout_referral_audit).setVisibility(
							View.GONE);
				}

				// The assign click is set on the layout_referral_audit container, so that
				// container shows when audit or assign applies; the else branch removes the
				// listener because row views are recycled.
				if ("1".equals(t.isShowAssginBnt)) {// 指派
					holder.getView(R.id.layout_referral_audit).setVisibility(
							View.VISIBLE);
					holder.getView(R.id.layout_zhip_buton).setVisibility(
							View.VISIBLE);
					holder.getView(R.id.layout_referral_audit)
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(
											ManagerWtTuiJianActivity.this,
											ManagerTuiJianaZPctivity.class);
									intent.putExtra("tuijianid", id);
									intent.putExtra("name", name);
									intent.putExtra("mobile", mobile);
									intent.putExtra("sn", sn);
									startActivityForResult(intent, 10087);
								}
							});
				} else {
					holder.getView(R.id.layout_zhip_buton).setVisibility(
							View.GONE);
					holder.getView(R.id.layout_referral_audit)
							.setOnClickListener(null);
				}

				// Runs last so that, without audit authority, the audit button and the container
				// holding the assign click stay hidden even when server flags showed them.
				if (ManagerUserDAO.managerUserAuthories != null) {
					if (!ManagerUserDAO.managerUserAuthories.recommendCheck) {
						holder.getView(R.id.layout_shenhe_buton).setVisibility(
								View.GONE);
						holder.getView(R.id.layout_referral_audit)
								.setVisibility(View.GONE);
					}
				}

			}
		};
		xlListView.setAdapter(tuiAdappter);
	}

	private void initDatas() {

		// First-level list over abroadao.abroadLandAreas1, highlighting the row at
		// selectPosition1.
		haiadapter = new ManagerCommonAdapter<ManagerAbroadLandArea>(this,
				abroadao.abroadLandAreas1, R.layout.manager_laiyuan_area) {
			@Override
			public void convert(final ManagerViewHolder holder,
					final ManagerAbroadLandArea t) {

				holder.setText(R.id.id_area, t.getAreaName());
				if (selectPosition1 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(
							getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(
							getResources().getColor(R.color.white));
				}
				holder.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selectPosition1 = holder.getPosition();
								// 查询子区域和子集列表,子集区域居中显示
								if (t.getSelectable() == 0) {
									parentId = t.getAreaId();
									abroadao.getAbroadLandAreaList(
											t.getAreaId(), 0);
									selectPosition2 = -1;
									haiadapter.notifyDataSetChanged();
									text_center_tjqy.setText(t.getAreaName());
								} else {
									final String areaIds = t.getAreaId();
									whareaId = Long.valueOf(areaIds);
									parentId = null;
									text_center_tjqy.setText(t.getAreaName());
									areaLinearLayout.setVisibility(View.GONE);
									// This path sends the current value from page 1, like the
									// second-level pick below.
									page = 1;
									tuijiandao.getlistId(page, value, whareaId,
											lyid, memberService, timeSort);

									// Clearing both lists empties the panel, so the next opening
									// shows only what initDatas requests afresh.
									abroadao.abroadLandAreas1.clear();
									abroadao.abroadLandAreas2.clear();
									haiadapter.notifyDataSetChanged();
								}
							}
						});
			}
		};

		// Second-level list over abroadLandAreas2; every entry here is applied as the target area
		// and reloads page 1.
		haiadapter2 = new ManagerCommonAdapter<ManagerAbroadLandArea>(this,
				abroadao.abroadLandAreas2, R.layout.manager_laiyuan_area) {
			@Override
			public void convert(final ManagerViewHolder holder,
					final ManagerAbroadLandArea t) {

				holder.setText(R.id.id_area, t.getAreaName());
				if (selectPosition2 == holder.getPosition()) {
					holder.getConvertView().setBackgroundColor(
							getResources().getColor(R.color.select_color));
				} else {
					holder.getConvertView().setBackgroundColor(
							getResources().getColor(R.color.white));
				}

				holder.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								selectPosition2 = holder.getPosition();
								page = 1;

								final String areaIds = t.getAreaId();
								whareaId = Long.valueOf(areaIds);

								text_center_tjqy.setText(t.getAreaName());
								areaLinearLayout.setVisibility(View.GONE);
								addTuiJianAdapter();
								tuijiandao.getlistId(page, value, whareaId,
										lyid, memberService, timeSort); // 推荐列表
							}
						});
			}
		};
		xlListView1.setAdapter(haiadapter);
		xlListView2.setAdapter(haiadapter2);

		// Requests areas under the current parentId, null at first and after a final pick; the
		// "/rs/abroad/area" response notifies both adapters.
		abroadao.getAbroadLandAreaList(parentId, 0);
	}

	@SuppressLint("HandlerLeak")
	public void comeRecom() {
		// Handles what == 1 with arg1 as an index into regionDao.regionsList; the handler is
		// passed to ManagerRegionPickAdapter as parentHandler when that adapter is first built in
		// OnMessageResponse.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					int position = msg.arg1;
					ManagerRegions region = regionDao.regionsList.get(position);
					if (region != null) {

						// Selectable 0 drills down: the region becomes parentId2 and its children
						// are requested. Otherwise the region id becomes lyid and the list reloads
						// from page 1, while sourceArea takes the parent id, e.g. a final pick
						// directly under root "1" sets sourceArea to 1.
						if (region.selectable == 0) {
							reglist.add(region.areaName);
							parentId2 = region.areaId;
							regionDao.getRegionsList(parentId2);
						} else {
							sourceArea = Long.valueOf(parentId2);
							areaName = region.areaName;
							text_rigt_lyqy.setText(areaName);
							areaLinearLayout2.setVisibility(View.GONE);
							lyid = Long.valueOf(region.areaId);
							reglist2.add(region.areaName);
							page = 1;
							addTuiJianAdapter();
							tuijiandao.getlistId(page, value, whareaId, lyid,
									memberService, timeSort);
						}
					}
				}
			}
		};

		if (regionDao == null) {
			regionDao = new ManagerRegionDAO(this);
		}
		// Registers this activity for region responses and requests the children of parentId2,
		// which the button has just reset to "1".
		regionDao.addResponseListener(this);
		regionDao.getRegionsList(parentId2);
		remYuan();

	}

	private void remYuan() {

	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every response stops any refresh or load-more animation, whichever request it answers.
		xlListView.setRefreshTime();
		xlListView.stopRefresh();
		xlListView.stopLoadMore();

		if (url.endsWith("/rs/manager/abroadCustomerFilingListData")) {

			// isMore 0 means no further page, so pull-to-load is turned off.
			if (tuijiandao.paginated.isMore == 0) {
				xlListView.setPullLoadEnable(false);
			} else {
				xlListView.setPullLoadEnable(true);
			}

			// An empty result adds the no-data header once on a white background; a non-empty one
			// removes it and restores the grey background.
			if (tuijiandao.tuijianlist.size() == 0) {
				if (!headViewAdded) {
					xlListView.setBackgroundColor(Color.WHITE);
					xlListView.addHeaderView(headView);

					xlListView.setFocusable(true);
					xlListView.setFocusableInTouchMode(true);
					xlListView.requestFocus();
					xlListView.requestFocusFromTouch();
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlListView.setBackgroundColor(0xfff5f5f5);
					xlListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
		}

		if (url.endsWith("/rs/abroad/area")) {
			haiadapter.notifyDataSetChanged();
			haiadapter2.notifyDataSetChanged();
		}

		// The area response also copies tuij.area into areaId when tuij is present, then redraws
		// the rows.
		if (url.endsWith("/rs/abroad/area")) {
			if (tuijiandao.tuij != null) {
				areaId = "" + tuijiandao.tuij.area;
			}
			tuiAdappter.notifyDataSetChanged();
		}

		if (url.endsWith("/rs/area/list")) {
			// The first region response builds the adapter and hands it the handler; later
			// responses only notify the existing adapter.
			if (adapter == null) {
				adapter = new ManagerRegionPickAdapter(this,
						regionDao.regionsList);
				adapter.parentHandler = handler;
				xlListView4.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			adapter.notifyDataSetChanged();
		}

		if (url.endsWith("/rs/manager/abroadCustomerFilingStatus")) {
			// The status adapter is created once, but its list is reassigned on each response so
			// the latest zhuanTaiList is shown.
			if (tadapter == null) {
				tadapter = new ManagerTuiJianAdapter(this,
						tuijiandao.zhuanTaiList, 0);
				area_list_view0.setAdapter(tadapter);
			}
			tadapter.list = tuijiandao.zhuanTaiList;

			tadapter.notifyDataSetChanged();
		}
		// The row adapter is notified after every response, whatever its URL.
		tuiAdappter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(int id) {
		// Pull-down and every filter change reload page 1 with all current filters.
		page = 1;
		tuijiandao.getlistId(page, value, whareaId, lyid, memberService,
				timeSort);
	}

	@Override
	public void onLoadMore(int id) {
		// Loads the next page; e.g. after pages 1 and 2 have been shown, page becomes 3.
		page++;
		tuijiandao.getlistId(page, value, whareaId, lyid, memberService,
				timeSort);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen (10086) never asks for a reload; other codes reload only when the
		// child returned data. This runs before onResume and so overrides the true set by onStop.
		if (requestCode == 10086) {
			isonfresh = false;
		} else {
			if (data != null) {
				isonfresh = true;
			} else {
				isonfresh = false;
			}
		}
	}
}
