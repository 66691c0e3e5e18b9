/*
 * Shows a manager a paged list of platform-recommended customers, with a right-side drawer of
 * filters and a flow for assigning customers to staff singly or in batches. onCreate loads page 1
 * through CustomerDAO with empty filters and the "type" extra as status. commit copies the drawer
 * fields into the filter strings and calls onRefresh, while onLoadMore asks for the next page.
 * Each list reply reaches OnMessageResponse, which updates the count, the empty header and
 * load-more, and builds the row adapter on the first reply. Selection state
 * (selectcustomerServiceList, ischose, isAllchose) is shared by the rows, the select-all toggle
 * and onActivityResult, which clears it after a successful request-105 assignment from
 * SearchListActivity.
 */
package com.telsavan.manager.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerPtCustomerActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.SearchListActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomerService;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so CustomerDAO replies come back to OnMessageResponse, and
 * IXListViewListener so the list's pull-to-refresh and load-more gestures call onRefresh and
 * onLoadMore.
 */
public class ManagerTuiJianCustomerActivity extends BaseActivity implements
		BusinessResponse, IXListViewListener {
	private ImageView back;
	private TextView title;
	private TextView more;
	/**
	 * True while batch-assign mode is on; row check boxes are shown only in this mode and the
	 * adapter is re-notified whenever it flips.
	 */
	private boolean ischose;
	private XListView customer;
	private CustomerDAO customerDAO;
	/**
	 * One-based page number passed to the DAO; onRefresh resets it to 1 and onLoadMore advances
	 * it.
	 */
	private int page = 1;
	private TextView rTex;
	private LinearLayout rbtn;
	private EditText kehuname, kehuphone;
	
	
	private TextView startTime;
	private LinearLayout tuijianstartTime;
	private TextView endtime;
	private LinearLayout tuijianendTime;
	private TextView timeup;
	private LinearLayout followstartTime;
	private TextView timeend;
	private LinearLayout followendTime;
	private TextView count;
	private DrawerLayout drawerLayout;
	private LinearLayout show;
	private TextView log;
	private LinearLayout all;
	private ImageView allimg;
	/**
	 * Tracks whether the select-all image shows checked; convert recomputes it on every row bind
	 * by comparing the selection size with the loaded list size.
	 */
	private boolean isAllchose;
	private CommonAdapter adapter;
	/**
	 * Records whether the no-data header is attached, so OnMessageResponse adds it or removes it
	 * only when the empty state actually changes.
	 */
	private boolean haveheadview;
	private View headview;
	/**
	 * Customers picked for batch assignment; rows match against it by id, not by object identity.
	 */
	private List<CustomerService> selectcustomerServiceList = new ArrayList<>();
	private LinearLayout zhipai;
	/**
	 * Shared by all six date pickers, so every time filter sent to the server uses this same text
	 * format.
	 */
	private DateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private TextView zhipaipeople;
	private LinearLayout kehu;
	private TextView kehubiaoqian;
	/**
	 * Label filter code set by creatdialog; an empty string means no label filter, and reset
	 * returns it to that.
	 */
	private String lable = "";
	private TextView allcount;
	private TextView rest;
	private TextView id_queding;
	private TextView id_quxiao;
	private LinearLayout zhipaiStart;
	private TextView zhipaistart;
	private LinearLayout zhipaiEnd;
	private TextView zhipaiend;
	/**
	 * Filter values sent by onRefresh and onLoadMore; they stay null until the reset button or
	 * commit assigns them, while onCreate passes empty strings directly instead.
	 */
	private String name, phone, startRecommondTime, endRecommondTime,
			startFollowTime, endFollowTime, endAssignedTime, startAssignedTime, status;
	/**
	 * Row index whose single-assign button started the current request-105 flow; -1 means the flow
	 * came from the batch button.
	 */
	private int postion = -1;
	/**
	 * Ids sent in the current batch assignment, kept so those rows can be dropped locally once the
	 * server reports success.
	 */
	private List<String> deleteids = new ArrayList<>();
	/**
	 * Assignee id used as a filter, filled from the request-100 result; an empty string means no
	 * assignee filter.
	 */
	private String servicer = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The DAO listener is registered before the first request so its reply reaches
		// OnMessageResponse; findview runs after the request is issued.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_tuijianactivity);
		customerDAO = new CustomerDAO(this);
		customerDAO.addResponseListener(this);
		status = getIntent().getStringExtra("type");
		customerDAO.managertuijianfindcustomerlist(page, "", "", "", "", "",
				"", "", "", status, servicer, lable);
		findview();
	}

	/**
	 * Binds every view and wires every listener, including the six date pickers and the drawer
	 * buttons; nothing is requested from the server here.
	 */
	private void findview() {
		kehu = (LinearLayout) findViewById(R.id.kehu);
		kehubiaoqian = (TextView) findViewById(R.id.kehubiaoqian);
		
		// The label row opens the option picker, which sets both the shown label text and the
		// lable code.
		kehu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatdialog();
			}
		});

		zhipaipeople = (TextView) findViewById(R.id.zhipaipeople);
		zhipai = (LinearLayout) findViewById(R.id.zhipai);
		// Request code 100 picks an assignee only as a filter; onActivityResult stores its name
		// and id, and nothing is assigned.
		zhipai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					Intent intent = new Intent(ManagerTuiJianCustomerActivity.this,
							SearchListActivity.class);
					intent.putExtra("title", "选择指派人员");
					intent.putExtra("url",
							"/rs/manager/platformRecommond/getAdmins.jhtml");
					startActivityForResult(intent, 100);
				}
			}
		});
		rest = (TextView) findViewById(R.id.rest);
		id_queding = (TextView) findViewById(R.id.id_queding);
		// Closing the drawer first and then calling commit applies the drawer fields as filters
		// and reloads from page 1.
		id_queding.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				commit();
			}
		});
		id_quxiao = (TextView) findViewById(R.id.id_quxiao);
		id_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		// Reset clears both the visible drawer fields and the stored filter strings but sends no
		// request; the list changes only after confirm or a pull-to-refresh.
		rest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = "";
				phone = "";
				startRecommondTime = "";
				endRecommondTime = "";
				startFollowTime = "";
				endFollowTime = "";
				endAssignedTime = "";
				startAssignedTime = "";
				kehuphone.setText("");
				kehuname.setText("");
				startTime.setText("");
				endtime.setText("");
				timeend.setText("");
				timeup.setText("");
				zhipaiend.setText("");
				zhipaistart.setText("");

				zhipaipeople.setText("");
				servicer = "";
				
				kehubiaoqian.setText("");
				lable = "";
			}
		});
		show = (LinearLayout) findViewById(R.id.show);
		// The batch action bar stays hidden until the more button turns on selection mode.
		show.setVisibility(View.GONE);
		log = (TextView) findViewById(R.id.log);
		log.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					// With nothing selected, only a toast is shown and no picker screen opens.
					if (selectcustomerServiceList.size() == 0) {
						Util.showToastView(ManagerTuiJianCustomerActivity.this,
								"请先选择需要指派的客户");
					} else {
						// Builds a comma-joined id string, e.g. ids a, b, c give "a,b,c", with no
						// trailing comma because the last id is appended alone.
						String ids = "";
						for (int i = 0; i < selectcustomerServiceList.size(); i++) {
							// Each id is also kept in deleteids so the matching rows can be
							// removed locally after a successful assignment; onActivityResult
							// clears the list.
							deleteids.add(selectcustomerServiceList.get(i).id);
							if (i == selectcustomerServiceList.size() - 1) {
								ids = ids + selectcustomerServiceList.get(i).id;
							} else {
								ids = ids + selectcustomerServiceList.get(i).id
										+ ",";
							}
						}
						Intent intent = new Intent(ManagerTuiJianCustomerActivity.this,
								SearchListActivity.class);
						intent.putExtra("title", "选择指派人员");
						intent.putExtra("url",
								"/rs/manager/platformRecommond/getAdmins.jhtml");
						// The "do" flag and the ids tell the picker screen to perform the
						// assignment itself; its result comes back under request code 105.
						intent.putExtra("do", true);
						intent.putExtra("ids", ids);
						startActivityForResult(intent, 105);
					}
				}
			}
		});
		allimg = (ImageView) findViewById(R.id.dealYesImg);
		all = (LinearLayout) findViewById(R.id.all);
		all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unchecking clears the whole selection, and checking replaces it, so the
				// selection never mixes manual picks with a select-all.
				if (isAllchose) {
					allimg.setBackgroundResource(R.drawable.weixuan);
					selectcustomerServiceList.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					isAllchose = false;
				} else {
					isAllchose = true;
					allimg.setBackgroundResource(R.drawable.check_gou);
					selectcustomerServiceList.clear();
					// Only customers already loaded into customerServices are selected; pages not
					// yet fetched are not included.
					for (int i = 0; i < customerDAO.customerServices.size(); i++) {
						selectcustomerServiceList
								.add(customerDAO.customerServices.get(i));
					}
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}

			}
		});
		zhipaiStart = (LinearLayout) findViewById(R.id.zhipaiStart);
		zhipaistart = (TextView) findViewById(R.id.zhipaistart);
		zhipaiEnd = (LinearLayout) findViewById(R.id.zhipaiEnd);
		zhipaiend = (TextView) findViewById(R.id.zhipaiend);
		allcount = (TextView) findViewById(R.id.allcount);
		// The no-data header is inflated once here and is later attached or detached rather than
		// recreated.
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("平台推荐");
		count = (TextView) findViewById(R.id.count);
		more = (TextView) findViewById(R.id.more);
		// Toggles selection mode; switching it off also clears the selection and select-all state
		// and restores the batch icon and text.
		more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ischose) {
					ischose = true;
					if (adapter != null)
						adapter.notifyDataSetChanged();
					more.setText("取消指派");
					show.setVisibility(View.VISIBLE);
					// setBounds is needed because setCompoundDrawables draws with the drawable's
					// own bounds, and without them the icon would have zero size.
					Drawable drawable_n = getResources().getDrawable(
							R.drawable.tuijianquxiao);
					drawable_n.setBounds(0, 0,
							drawable_n.getMinimumWidth(),
							drawable_n.getMinimumHeight());
					more.setCompoundDrawables(drawable_n, null, null,
							null);
					allimg.setBackgroundResource(R.drawable.weixuan);
				} else {
					show.setVisibility(View.GONE);
					ischose = false;
					isAllchose = false;
					more.setText("批量指派");
					selectcustomerServiceList.clear();
					Drawable drawable_n = getResources().getDrawable(
							R.drawable.piliang);
					drawable_n.setBounds(0, 0,
							drawable_n.getMinimumWidth(),
							drawable_n.getMinimumHeight());
					more.setCompoundDrawables(drawable_n, null, null,
							null);
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
			}
		});
		rbtn = (LinearLayout) findViewById(R.id.top_right_button);
		rbtn.setVisibility(View.VISIBLE);
		rTex = (TextView) findViewById(R.id.top_right_text);
		rTex.setText("筛选客户");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		rbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

		// Load-more starts disabled; OnMessageResponse enables it once a reply reports further
		// pages.
		customer = (XListView) findViewById(R.id.customer);
		customer.setRefreshTime();
		customer.setPullLoadEnable(false);
		customer.setXListViewListener(this, 0);

		kehuname = (EditText) findViewById(R.id.kehuname);
		kehuphone = (EditText) findViewById(R.id.kehuphone);
		tuijianstartTime = (LinearLayout) findViewById(R.id.tuijianstartTime);
		startTime = (TextView) findViewById(R.id.startTime);
		tuijianendTime = (LinearLayout) findViewById(R.id.tuijianendTime);
		endtime = (TextView) findViewById(R.id.endtime);
		followstartTime = (LinearLayout) findViewById(R.id.followstartTime);
		timeup = (TextView) findViewById(R.id.timeup);
		followendTime = (LinearLayout) findViewById(R.id.followendTime);
		timeend = (TextView) findViewById(R.id.timeend);
		// Each date row opens a picker limited to ten years on either side of now; the picked time
		// goes only into its TextView and becomes a filter at commit.
		tuijianstartTime.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// 10 × 365 days × 86,400,000 ms per day is 315,360,000,000 ms. The leading 10L
				// keeps the product in long arithmetic, and leap days are not counted.
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date d = new Date(millseconds);
								startTime.setText(dateFormat.format(d));
							}
						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年")
						.setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - tenYears)
						.setMaxMillseconds(System.currentTimeMillis() + tenYears)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});

		// Same picker setup; the chosen time fills endtime, which commit reads as
		// endRecommondTime.
		tuijianendTime.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date d = new Date(millseconds);
								endtime.setText(dateFormat.format(d));
							}
						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年")
						.setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - tenYears)
						.setMaxMillseconds(System.currentTimeMillis() + tenYears)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Same picker setup; the chosen time fills timeup, which commit reads as startFollowTime.
		followstartTime.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView,
									long millseconds) {
								Date d = new Date(millseconds);
								timeup.setText(dateFormat.format(d));
							}
						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年")
						.setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - tenYears)
						.setMaxMillseconds(System.currentTimeMillis() + tenYears)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
						.setWheelItemTextSize(12).build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Same picker setup; the chosen time fills timeend, which commit reads as endFollowTime.
		followendTime.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date d = new Date(millseconds);
								timeend.setText(dateFormat.format(d));
							}
						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年")
						.setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - tenYears)
						.setMaxMillseconds(System.currentTimeMillis() + tenYears)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Same picker setup; the chosen time fills zhipaistart, which commit reads as
		// startAssignedTime.
		zhipaiStart.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date d = new Date(millseconds);
								zhipaistart.setText(dateFormat.format(d));
							}
						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年")
						.setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - tenYears)
						.setMaxMillseconds(System.currentTimeMillis() + tenYears)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Same picker setup; the chosen time fills zhipaiend, which commit reads as
		// endAssignedTime.
		zhipaiEnd.setOnClickListener(new OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
						.setCallBack(new OnDateSetListener() {
							@Override
							public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
								Date d = new Date(millseconds);
								zhipaiend.setText(dateFormat.format(d));
							}
						}).setCancelStringId("取消").setSureStringId("确认")
						.setTitleStringId("时间选择器").setYearText("年")
						.setMonthText("月").setDayText("日").setHourText("时")
						.setMinuteText("分").setCyclic(false)
						.setMinMillseconds(System.currentTimeMillis() - tenYears)
						.setMaxMillseconds(System.currentTimeMillis() + tenYears)
						.setCurrentMillseconds(System.currentTimeMillis())
						.setThemeColor(getResources().getColor(R.color.white))
						.setType(Type.ALL)
						.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
						.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1)).setWheelItemTextSize(12)
						.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
	}

	/**
	 * Ignores the list id and reloads page 1 with the stored filters, status, assignee and label;
	 * commit and batch assignment both reuse it.
	 */
	@Override
	public void onRefresh(int id) {
		page = 1;
		customerDAO.managertuijianfindcustomerlist(page, name, phone,
				startRecommondTime, endRecommondTime, startFollowTime,
				endFollowTime, startAssignedTime, endAssignedTime, status, servicer, lable);
	}

	/**
	 * The page is advanced before the request is sent and is not rolled back here if the reply
	 * never arrives.
	 */
	@Override
	public void onLoadMore(int id) {
		page++;
		customerDAO.managertuijianfindcustomerlist(page, name, phone,
				startRecommondTime, endRecommondTime, startFollowTime,
				endFollowTime, startAssignedTime, endAssignedTime, status, servicer, lable);
	}

	/**
	 * Only replies for the list URL are handled, and others are ignored. The status parameter
	 * hides the status field inside this method.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/manager/platformRecommond/list.jhtml")) {
				// The total comes from the server's paging data, not from the number of rows
				// loaded so far.
				count.setText("共找到" + customerDAO.paginated.totalRow + "个客户");
				customer.setRefreshTime();
				customer.stopRefresh();
				if (customerDAO.customerServices.size() == 0) {
					if (!haveheadview) {
						customer.addHeaderView(headview);
						haveheadview = true;
					}
				} else {
					if (haveheadview) {
						customer.removeHeaderView(headview);
						haveheadview = false;
					}
				}
				// An isMore of 0 marks the last page, so the load-more gesture is turned off.
				if (customerDAO.paginated.isMore == 0) {
					customer.setPullLoadEnable(false);
				} else {
					customer.setPullLoadEnable(true);
				}

				// The adapter is built on the first reply around the DAO's customerServices list;
				// later replies only notify it, so the rows shown are whatever that list holds.
				if (adapter == null) {
					adapter = new CommonAdapter<CustomerService>(
							ManagerTuiJianCustomerActivity.this,
							customerDAO.customerServices, R.layout.managercustomertuijian_item) {

						@SuppressLint("ResourceAsColor")
						@Override
						public void convert(final ViewHolder holder, final CustomerService customerService) {
							// A missing label, the text "null", an empty label or 未标识 all show the
							// weibiaoshi image; the four known labels each choose their own tag
							// image.
							if (customerService.label != null && !customerService.label.equals("null") && !"".equals(customerService.label) && !"未标识".equals(customerService.label)) {
								holder.setVisibility(R.id.tag, View.VISIBLE);
								if ("成交".equals(customerService.label)){
									holder.setBackgroundResource(R.id.tag, R.drawable.tuijianchengjiao);
								}
								if("意向".equals(customerService.label)){
									holder.setBackgroundResource(R.id.tag, R.drawable.tuijianyixiang);
								}
								if ("潜在".equals(customerService.label)){
									holder.setBackgroundResource(R.id.tag, R.drawable.tuijianqianzai);
								}
								if ("无效".equals(customerService.label)){
									holder.setBackgroundResource(R.id.tag, R.drawable.tuijianwuxiao);
								}
							} else {
								holder.setVisibility(R.id.tag, View.VISIBLE);
								holder.setBackgroundResource(R.id.tag, R.drawable.weibiaoshi);
							}
							holder.setText(R.id.customername, customerService.name);
							holder.setText(R.id.customertel, customerService.mobile);
							// Check boxes follow ischose, so toggling selection mode needs only a
							// notify and no reload.
							if (ischose) {
								holder.setVisibility(R.id.check, View.VISIBLE);
							} else {
								holder.setVisibility(R.id.check, View.GONE);
							}
							// The row image is first reset to unchecked because row views are
							// reused, and it is then set checked only if this customer's id is in
							// the selection.
							holder.setBackgroundResource(R.id.dealYesImg, R.drawable.weixuan);
							for (int i = 0; i < selectcustomerServiceList.size(); i++) {
								if (selectcustomerServiceList.get(i).id.equals(customerService.id)) {
									holder.setBackgroundResource(R.id.dealYesImg, R.drawable.check_gou);
									break;
								} else {
									holder.setBackgroundResource(R.id.dealYesImg, R.drawable.weixuan);
								}
							}
							// Select-all is recomputed on each bind, e.g. 3 selected of 3 loaded
							// shows it checked, while 2 of 3 shows it unchecked.
							if (selectcustomerServiceList.size() == customerDAO.customerServices.size()) {
								isAllchose = true;
								allimg.setBackgroundResource(R.drawable.check_gou);
							} else {
								isAllchose = false;
								allimg.setBackgroundResource(R.drawable.weixuan);
							}
							// Tapping the check box toggles this customer's membership by id, and
							// select-all turns on once the selection size reaches the loaded size.
							holder.setOnClickListener(R.id.check, new OnClickListener() {

								@Override
								public void onClick(View v) {
									// When the selection is empty, the customer is simply added,
									// with no search and no select-all update.
									if (selectcustomerServiceList.size() != 0) {
										String id = customerService.id;
										boolean a = false;
										int pos = 0;
										for (int i = 0; i < selectcustomerServiceList.size(); i++) {
											if (id.equals(selectcustomerServiceList.get(i).id)) {
												a = true;
												pos = i;
												break;
											}
										}
										if (a) {
											selectcustomerServiceList.remove(pos);
											if (isAllchose) {
												isAllchose = false;
												allimg.setBackgroundResource(R.drawable.weixuan);
											}
										} else {
											selectcustomerServiceList.add(customerService);
											if (selectcustomerServiceList.size() == customerDAO.customerServices.size()) {
												isAllchose = true;
												allimg.setBackgroundResource(R.drawable.check_gou);
											}
										}
									} else {
										selectcustomerServiceList.add(customerService);
									}
									adapter.notifyDataSetChanged();
								}
							});
							// The selected count is refreshed every time any row binds, so it
							// follows each notifyDataSetChanged.
							allcount.setText("共" + selectcustomerServiceList.size()
									+ "个客户");
							// Opens this customer's detail screen with its id; the double-click
							// guard stops two screens from opening.
							holder.setOnClickListener(R.id.call, new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (!isDoubleClick()) {
										Intent intent = new Intent(ManagerTuiJianCustomerActivity.this, ManagerPtCustomerActivity.class);
										intent.putExtra("id", customerService.id);
										startActivity(intent);
									}
								}
							});
							holder.setOnClickListener(R.id.genjin, new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (!isDoubleClick()) {
										Intent intent = new Intent(ManagerTuiJianCustomerActivity.this,
												SearchListActivity.class);
										intent.putExtra("title", "选择指派人员");
										intent.putExtra("url",
												"/rs/manager/platformRecommond/getAdmins.jhtml");
										intent.putExtra("do", true);
										intent.putExtra("ids", customerService.id);
										// Storing the row position marks this as a single
										// assignment, so onActivityResult removes just this row;
										// deleteids is left untouched on this path.
										postion = holder.getPosition();
										startActivityForResult(intent, 105);
									}
								}
							});
						}
					};
					customer.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
	}

	/**
	 * Copies the text of every drawer field into the filter strings; servicer and lable were
	 * already set by their pickers. It then reloads page 1.
	 */
	private void commit() {
		name = kehuname.getText().toString();
		phone = kehuphone.getText().toString();
		startRecommondTime = startTime.getText().toString();
		endRecommondTime = endtime.getText().toString();
		startFollowTime = timeup.getText().toString();
		endFollowTime = timeend.getText().toString();
		endAssignedTime = zhipaiend.getText().toString();
		startAssignedTime = zhipaistart.getText().toString();
		onRefresh(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static user is reloaded from storage when it is null, so the permission check also
		// works after that field has been emptied.
		if (ManagerUserDAO.user == null) {
			ManagerUserDAO.user = ManagerUserDAO.getUser(this);
		}
		if (ManagerUserDAO.user != null) {
			if (ManagerUserDAO.user.isAssignedAble) {// 有指派权限
				if (more != null) {
					more.setVisibility(View.VISIBLE);
				}
			} else {// 没指派权限
				// Without assign permission, the batch controls are hidden and any selection is
				// dropped, so no assignment can start from this screen.
				if (show != null && more != null && selectcustomerServiceList != null) {
					selectcustomerServiceList.clear();
					more.setVisibility(View.GONE);
					show.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 100 only fills the assignee filter; every other request code is treated as an
		// assignment result from request 105.
		if (requestCode == 100) {// 筛选指派人
			if (data != null) {
				zhipaipeople.setText(data.getStringExtra("name"));
				servicer = data.getStringExtra("id");
			}
		} else {
			if (data != null) {
				String ok = data.getStringExtra("OK");
				if (!ok.equals("")) {
					// Only an "OK" result resets the batch bar, the selection and the more button;
					// any other value leaves the screen unchanged.
					if (ok.equals("OK")) {
						Util.showToastView(this, "指派成功");
						allimg.setBackgroundResource(R.drawable.weixuan);
						show.setVisibility(View.GONE);
						selectcustomerServiceList.clear();
						more.setText("批量指派");
						Drawable drawable_n = getResources()
								.getDrawable(R.drawable.piliang);
						drawable_n.setBounds(0, 0,
								drawable_n.getMinimumWidth(),
								drawable_n.getMinimumHeight());
						more.setCompoundDrawables(drawable_n, null, null,
								null);
						// Rows are removed locally only in the "assigned" status list; in other
						// lists an assigned customer stays visible.
						if (status.equals("assigned")) {
							if (postion != -1) {//单个指派
								// The stored position is used only if it is still inside the list,
								// and then the total drops by exactly one.
								if (customerDAO.customerServices.size() > postion) {
									customerDAO.customerServices.remove(postion);
									if (customerDAO.paginated != null)
										customerDAO.paginated.totalRow -= 1;
									count.setText("共找到"
											+ customerDAO.paginated.totalRow
											+ "个客户");
								}
							}else{
								// Removes every row whose id was sent, e.g. deleteids [a, c] over
								// rows [a, b, c] leaves [b] with count1 = 2, so a total of 10
								// becomes 8.
								int count1 = 0;
								if (deleteids.size() > 0) {
									for (int i = 0; i < deleteids.size(); i++) {
										String id = deleteids.get(i);
										for (int j = 0; j < customerDAO.customerServices.size(); j++) {
											if (id.equals(customerDAO.customerServices.get(j).id)) {
												customerDAO.customerServices.remove(j);
												count1++;
											}
										}
									}
									if (customerDAO.paginated != null)
										customerDAO.paginated.totalRow -= count1;
									count.setText("共找到"
											+ customerDAO.paginated.totalRow
											+ "个客户");
								}
								// After a batch assignment, page 1 is reloaded with the current
								// filters on top of the local removal.
								onRefresh(0);
							}
						}
						if (adapter != null)
							adapter.notifyDataSetChanged();
						// Selection mode is switched off in code, matching the hidden bar and the
						// reset more button above.
						ischose = false;
						isAllchose = false;
						// the next assignment starts without a leftover single position or id list
						postion = -1;
						deleteids.clear();
					}
				}
			}else{
				// With no result data, the single and batch markers are cleared so the next
				// assignment flow starts fresh.
				postion = -1;
				deleteids.clear();
			}
		}
	}
	/**
	 * Shows the five label choices and maps the picked index to the code the server expects; the
	 * choice applies only after the drawer is confirmed.
	 */
	private void creatdialog() {
		String[] items = { "成交", "潜在", "意向", "无效", "未标识" };
		final OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("设置客户标签");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OnOptionPickListener() {

			@Override
			public void onOptionPicked(int items, String option) {
					// For example, picking index 2 (意向) sets lable to "intent" and shows 意向 in the
					// label row; index 4 (未标识) sends "isnull".
					if (items == 0) {// 成交
						lable = "deal";
					} else if (items == 1) {// 潜在 maybe
						lable = "maybe";
					} else if (items == 2) {// 意向 intent
						lable = "intent";
					} else if (items == 3) {// 无效 unable
						lable = "unable";
					} else {// 未标识
						lable = "isnull";
					}
					kehubiaoqian.setText(option);
					picker.dismiss();
			}
		});
		picker.show();
	}
}
