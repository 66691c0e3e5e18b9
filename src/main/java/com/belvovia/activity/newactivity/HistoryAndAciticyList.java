/*
 * Shows a pull-to-refresh, paged list of people signed up for activities, filtered from a
 * right-hand drawer, and opens a detail screen for a tapped row. Each request goes through
 * HaiNanDAO.peopleList, and its reply comes back through OnMessageResponse. That callback toggles
 * the empty-state header and the count, enables load-more from the paging info, and builds or
 * refreshes one shared adapter over haiNanDAO.haiactList. The drawer's text fields and the
 * picker-chosen label and followState fields make up the filter that every request sends. onResume
 * copies a label changed on the detail screen back into the list, using the static Util fields and
 * the tapped row position.
 */
package com.belvovia.activity.newactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.HainActiveBean;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryAndAciticyList extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	private XListView listview;
	/**
	 * Page sent with the next request: getdata resets it to 1 and submit increments it before each
	 * call.
	 */
	private int page = 1;
	private HaiNanDAO haiNanDAO;
	private CommonAdapter adapter;

	Intent intent;
	private TextView top_right_text;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout top_right_button;
	private TextView count;
	private View headview;
	/**
	 * Tracks whether the no-data header is attached, so it is added once and not stacked on
	 * repeated empty replies.
	 */
	private boolean isheadview;
	/**
	 * Request code checked in onActivityResult to receive an activity name for the filter field.
	 */
	public static int ACTIVITY_NAME_CODE = 10086;
	private String type;
	private DrawerLayout drawerLayout;
	private TextView id_quxiao;
	private TextView id_queding;
	private EditText kehuname;
	private LinearLayout id_paixu;
	private EditText kehuphone;
	private EditText activityname;
	private LinearLayout activity;
	private TextView rest;
	/**
	 * True while the filter drawer is open; row clicks are ignored then.
	 */
	boolean isopen;
	private LinearLayout zhuangtai;
	private TextView kehuzhuangtai;
	private LinearLayout kehu;
	private TextView kehubiaoqian;
	/**
	 * Position of the last tapped row, or -1 when no label change is waiting to be copied back in
	 * onResume.
	 */
	private int postion = -1;
	/**
	 * Filter codes chosen in the two pickers; they start empty and are sent as they are until a
	 * picker sets them.
	 */
	private String label = "";
	private String followState = "";
	/**
	 * Set by a reply with an empty url, so the next onResume reloads the list once.
	 */
	private boolean isupdate = false;
	private int CHAGE_CODE = 100;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyandlistactivity);
		haiNanDAO = new HaiNanDAO(HistoryAndAciticyList.this);
		haiNanDAO.addResponseListener(this);
		headview = LayoutInflater.from(HistoryAndAciticyList.this).inflate(
				R.layout.listivew_nodata_header, null);
		intent = getIntent();
		type = intent.getStringExtra("type");
		// First load uses page 1 and empty filters, before the drawer fields exist.
		haiNanDAO.peopleList(page, type, "", "", "", "", "");
		initView();
	}

	private void initView() {
		zhuangtai = (LinearLayout) findViewById(R.id.zhuangtai);
		kehuzhuangtai = (TextView) findViewById(R.id.kehuzhuangtai);
		zhuangtai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				creatdialog2(kehuzhuangtai);
			}
		});
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(View drawerView) {
				isopen = true;
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				isopen = false;
			}
		});
		kehu = (LinearLayout) findViewById(R.id.kehu);
		kehubiaoqian = (TextView) findViewById(R.id.kehubiaoqian);
		kehu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				creatdialog1(kehubiaoqian);
			}
		});

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		// The title depends on the type extra, which is also forwarded to every request and to the
		// detail screen.
		if (type.equals("1")) {
			top_view_text.setText("待我服务");
		} else {
			top_view_text.setText("报名记录");
		}
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		top_right_text.setText("筛选客户");
		count = (TextView) findViewById(R.id.count);
		listview = (XListView) findViewById(R.id.listview);
		// Load-more stays off until a reply reports more pages.
		listview.setPullLoadEnable(false);
		listview.setRefreshTime();
		listview.setXListViewListener(this, 0);
		id_quxiao = (TextView) findViewById(R.id.id_quxiao);
		id_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
		id_queding = (TextView) findViewById(R.id.id_queding);
		id_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Confirming the filter closes the drawer and reloads from page 1 with the current
				// field values.
				onRefresh(0);
			}
		});
		kehuname = (EditText) findViewById(R.id.kehuname);
		id_paixu = (LinearLayout) findViewById(R.id.id_paixu);
		kehuphone = (EditText) findViewById(R.id.kehuphone);
		activityname = (EditText) findViewById(R.id.activityname);
		activity = (LinearLayout) findViewById(R.id.activity);
		activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		rest = (TextView) findViewById(R.id.rest);
		// Reset only clears the fields and codes; the list is not reloaded until the filter is
		// confirmed again.
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kehuname.setText("");
				kehuphone.setText("");
				activityname.setText("");
				kehubiaoqian.setText("");
				label = "";
				followState = "";
				kehuzhuangtai.setText("");
			}
		});
	}

	/**
	 * Starts a fresh query: page goes back to 1 and every filter field is read again at call time.
	 */
	private void getdata() {
		page = 1;
		haiNanDAO.peopleList(page, type, kehuname.getText().toString(),
				kehuphone.getText().toString(), activityname.getText()
						.toString(), label, followState);
	}

	/**
	 * Fetches the next page with the same filters; page is incremented before the call, so page 1
	 * is followed by page 2.
	 */
	private void submit() {
		page++;
		haiNanDAO.peopleList(page, type, kehuname.getText().toString(),
				kehuphone.getText().toString(), activityname.getText()
						.toString(), label, followState);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// An empty url marks a reply that carries no list; it only schedules a reload on resume
		// and leaves the list view untouched.
		if(url.equals("")){
			isupdate = true;
			return;
		}
		// Both stop calls run on every list reply, so whichever gesture started the request ends
		// its indicator.
		listview.stopRefresh();
		listview.stopLoadMore();
		if (haiNanDAO.haiactList.size() == 0) {
			listview.setBackgroundColor(Color.WHITE);
			count.setVisibility(View.GONE);
			if (isheadview == false) {
				listview.addHeaderView(headview);
				isheadview = true;
			}
		} else {
			listview.setBackgroundColor(0xffeeeeee);
			count.setVisibility(View.VISIBLE);
			count.setText("共" + haiNanDAO.paginated.totalRow + "个客户");
			listview.removeHeaderView(headview);
			isheadview = false;
		}

		if (haiNanDAO.paginated != null) {
			// isMore equal to 0 disables pull-up loading; any other value enables it.
			if (haiNanDAO.paginated.isMore == 0) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
		}
		// The adapter is built once around haiNanDAO.haiactList; later replies only call
		// notifyDataSetChanged, so new rows appear through that same list.
		if (adapter == null) {
			adapter = new CommonAdapter<HainActiveBean>(HistoryAndAciticyList.this,
					haiNanDAO.haiactList, R.layout.activity_customer_item) {
				@Override
				public void convert(final ViewHolder holder,
									final HainActiveBean hainActiveBean) {
					// 赋值
					holder.setText(R.id.activityname, hainActiveBean.activityName);
					if (hainActiveBean.state != null) {
						holder.setText(R.id.state, hainActiveBean.state);
					} else {
						holder.setText(R.id.state, "暂无状态");
					}
					holder.setText(R.id.name, hainActiveBean.name);
					holder.setText(R.id.tel, hainActiveBean.mobile);
					holder.setText(R.id.time, hainActiveBean.createDate);
					// A label that matches none of these five values leaves the tag view as the
					// holder already had it.
					if (hainActiveBean.label.equals("成交")) {
						holder.setText(R.id.tag, hainActiveBean.label + "客户");
						holder.setTextColor(R.id.tag, 0xFFFE5D41);
					}
					if (hainActiveBean.label.equals("潜在")) {
						holder.setText(R.id.tag, hainActiveBean.label + "客户");
						holder.setTextColor(R.id.tag, 0xFF4DA0FF);
					}
					if (hainActiveBean.label.equals("意向")) {
						holder.setText(R.id.tag, hainActiveBean.label + "客户");
						holder.setTextColor(R.id.tag, 0xFF44C6AC);
					}
					if (hainActiveBean.label.equals("未标识")) {
						holder.setText(R.id.tag, hainActiveBean.label + "客户");
						holder.setTextColor(R.id.tag, 0XFFE8BF53);
					}
					if (hainActiveBean.label.equals("无效")) {
						holder.setText(R.id.tag, hainActiveBean.label + "客户");
						holder.setTextColor(R.id.tag, 0XFFE8BF53);
					}
					holder.setOnClickListener(R.id.customer,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Taps made while the drawer is open are dropped, so that
									// closing the drawer does not open a customer.
									if (isopen)
										return;

									// The row position is saved so that onResume can write a label
									// changed on the detail screen back into this row.
									postion = holder.getPosition();
									Intent intent = new Intent(
											HistoryAndAciticyList.this, HaiNCustomerActivity.class);
									intent.putExtra("id", hainActiveBean.id);
									intent.putExtra("activityId",hainActiveBean.activityId);
									intent.putExtra("type", type);
									startActivityForResult(intent,CHAGE_CODE);
								}
							});
				}
			};
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the activity-name request is handled here; changes made on the detail screen come
		// back through Util in onResume instead.
		if (requestCode == ACTIVITY_NAME_CODE) {
			if (data != null)
				activityname.setText(data.getStringExtra("name"));
		}
	}
	@Override
	public void onRefresh(int id) {
		getdata();
	}
	@Override
	public void onLoadMore(int id) {
		submit();
	}
	private void creatdialog2(final TextView view) {
		// 添加选项
		final String[] items = { "待审核", "拒接", "待指派", "服务中" };
		final OptionPicker picker = new OptionPicker(HistoryAndAciticyList.this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("选择客户状态");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				if (index == 0) {
					followState = "baoming";
				} else if (index == 1) {
					followState = "jujue";
				} else if (index == 2) {
					followState = "daizhipai";
				} else {
					followState = "fuwu";
				}
				view.setText(item);
			}
		});
		picker.show();
	}
	private void creatdialog1(final TextView view) {
		// 添加选项
		final String[] items = { "成交", "潜在", "意向", "无效", "未标识" };
		final OptionPicker picker = new OptionPicker(HistoryAndAciticyList.this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("选择客户标签");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				if (index == 0) {
					label = "deal";
				} else if (index == 1) {
					label = "maybe";
				} else if (index == 2) {
					label = "intent";
				} else if (index == 3) {
					label = "unable";
				} else {
					label = "isnull";
				}
				view.setText(item);
			}
		});
		picker.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (haiNanDAO != null && haiNanDAO.haiactList != null) {
			// Util.isupdate and Util.label are shared static state; the row at postion takes the
			// new label.
			if (postion >= 0 && Util.isupdate) {
				haiNanDAO.haiactList.get(postion).label = Util.label;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					// The flag, position and label are cleared only after the adapter has been
					// notified; with no adapter yet, they stay set for a later resume.
					Util.isupdate = false;
					postion = -1;
					Util.label = "";
				}
			}
		}
		// A pending reload from an empty-url reply runs here and fetches page 1 again with the
		// current filters.
		if(isupdate){
			onRefresh(0);
			isupdate = false;
		}
	}
}
