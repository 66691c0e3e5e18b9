/*
 * Shows the signed-in user's abroad customer filings in a pull-to-refresh list that loads pages
 * through a DAO. The DAO reports back through OnMessageResponse. The search box, the clear icon,
 * the search icon and the status wheel dialog each reset page to 1 and request again with the
 * current filter and status. The adapter is built over the DAO's own list, so responses only need
 * to toggle the no-data header and either re-attach or refresh the adapter. Cached data read at
 * startup decides what is shown before the first network reply arrives.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandMyCustomerFilingDAO;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.Filter;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推荐
 * 
 */
public class AbroadLandMyCustomerFilingActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {

	public ImageView topViewBackImageView;// 顶部返回按钮图片
	public TextView topViewTextView;// 顶部界面名字
	public FrameLayout topLeftButton;// 顶部左按钮
	public TextView topLeftText;// 顶部选择按钮
	private XListView xlistView;// 下拉刷新上拉加载
	/**
	 * One-based page number sent with every request. Each new query resets it to 1, onLoadMore
	 * increments it, and OnMessageResponse checks it to choose between re-attaching the adapter
	 * and refreshing it.
	 */
	private int page = 1;
	public EditText searchInputEditText;// 搜索输入框
	public ImageView searchClearImageView;// 搜索框上的叉
	public ImageView searchImageView;// 搜索按钮
	public View headView;

	private AbroadLandMyCustomerFilingDAO abroadLandMyCustomerFilingDAO;
	public CommonAdapter<AbroadLandMyCustomerFiling> adapter;
	/**
	 * Stays null until a non-blank keyword is searched, and is passed as null to the DAO before
	 * that. Blank searches only re-query once a filter exists.
	 */
	private Filter filter;
	/**
	 * Tracks whether the no-data header is attached, so the header is added or removed only when
	 * its state actually changes.
	 */
	private boolean headViewAdded = false;
	/**
	 * -1 means all statuses. The wheel index is status + 1; for example, "审核通过" at index 2 gives
	 * status 1.
	 */
	private int status = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abroad_land_my_customer_filing);

		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		topViewTextView.setText("我的推荐");
		topViewBackImageView.setVisibility(View.VISIBLE);
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setXListViewListener(this, 0);
		// Loading more stays off until a response reports further pages.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();

		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);
		topLeftButton = (FrameLayout) findViewById(R.id.top_left_button);
		topLeftText = (TextView) findViewById(R.id.top_left_text);

		// Only attaches listeners. They use the DAO created just below, which exists before any
		// user input can trigger them.
		search();

		// The DAO is created once and registers this activity, so its replies arrive in
		// OnMessageResponse.
		if (abroadLandMyCustomerFilingDAO == null) {
			abroadLandMyCustomerFilingDAO = new AbroadLandMyCustomerFilingDAO(
					this);
			abroadLandMyCustomerFilingDAO.addResponseListener(this);
		}
		// Must run after the DAO exists, because the adapter wraps the DAO's list.
		initData();

		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View outerView = LayoutInflater
						.from(AbroadLandMyCustomerFilingActivity.this).inflate(
								R.layout.wheel_view_wv, null);
				WheelView wv = (WheelView) outerView.findViewById(R.id.main_wv);
				wv.setOffset(1);
				final String[] array = new String[] { "全部", "待审核中", "审核通过", "审核不通过" };
				List<String> arrays = new ArrayList<String>();
				for (int i = 0; i < array.length; i++) {
					arrays.add(array[i]);
				}
				wv.setItems(arrays);
				// Preselects the current status; for example, status -1 selects index 0, "全部".
				wv.setSeletion(status + 1);
				// Turning the wheel sets status to the chosen index minus one but sends no
				// request; the request only happens on confirm.
				wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						for (int i = 0; i < 5; i++) {
							if (item == array[i] || item.equals(array[0])) {
								status = i - 1;
								break;
							}
						}
					}
				});
				new AlertDialog.Builder(AbroadLandMyCustomerFilingActivity.this)
						.setTitle("状态选择")
						.setView(outerView)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Shows the chosen label and reloads from page 1 with the
										// new status.
										topLeftText.setText(array[status + 1]);
										onRefresh(0);
									}
								}).setNegativeButton("取消", null).show();
			}
		});
	}

	/**
	 * 搜索
	 */
	private void search() {
		searchInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						try {
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								// Hides the keyboard before running the search.
								InputMethodManager imm = (InputMethodManager) v
										.getContext()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);

								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											v.getApplicationWindowToken(), 0);
								}

								String keywords = searchInputEditText.getText()
										.toString();// 输入框文本
								// Blank input clears the box. If a filter exists, its keyword is
								// dropped and page 1 is reloaded; with no filter there is nothing
								// to undo, so no request is sent.
								if (keywords.trim().length() < 1) {
									searchInputEditText.setText("");
									if (filter != null) {
										filter.keywords = "";
										page = 1;
										abroadLandMyCustomerFilingDAO
												.getAbroadLandMyCustomerFilingList(
														page, filter, status,
														"1", 0);
									}
								} else {
									// Each non-blank search builds a fresh Filter holding the
									// trimmed keyword.
									filter = new Filter();
									filter.keywords = keywords.trim();
									page = 1;
									abroadLandMyCustomerFilingDAO
											.getAbroadLandMyCustomerFilingList(
													page, filter, status,
													"1", 0);
								}

								// Returning true consumes the search action; any other editor
								// action falls through and returns false.
								return true;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});

		// The clear icon empties the box and, when a filter exists, reloads page 1 without a
		// keyword.
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();// 输入框文本
				if (keywords != null && keywords.length() > 0) {
					searchInputEditText.setText("");
				}
				if (filter != null) {
					filter.keywords = "";
					page = 1;
					abroadLandMyCustomerFilingDAO
							.getAbroadLandMyCustomerFilingList(page, filter,
									status, "1", 0);
				}
			}
		});

		// The search icon follows the same rules as the keyboard search action.
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();// 输入框文本
				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						abroadLandMyCustomerFilingDAO
								.getAbroadLandMyCustomerFilingList(page, filter,
										status, "1", 0);
					}
				} else {
					filter = new Filter();
					filter.keywords = keywords.trim();
					page = 1;
					abroadLandMyCustomerFilingDAO
							.getAbroadLandMyCustomerFilingList(page, filter,
									status, "1", 0);
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Binds over the DAO's list reference, so when the DAO refills that list,
		// notifyDataSetChanged shows the new rows.
		adapter = new CommonAdapter<AbroadLandMyCustomerFiling>(this,
				abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings,
				R.layout.abroad_land_my_list_item) {

			@Override
			public void convert(ViewHolder holder, AbroadLandMyCustomerFiling t) {
				holder.setText(R.id.sn, t.getSn());
				holder.setText(R.id.create_time, t.getCreateTime());
				holder.setText(R.id.customer_name, t.getName());
				holder.setText(R.id.mobile, t.getMobile());
				holder.setText(R.id.area, t.getAreaName());
				holder.setText(R.id.remarks, t.getRemarks());
				holder.setText(R.id.status, t.getStatus());
				LinearLayout abroadLand = holder
						.getView(R.id.my_abroad_item_layout);
				// Copied into a final local so the click listener opens the detail screen for this
				// row's sn.
				final String sn = t.getSn();
				abroadLand.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								AbroadLandMyCustomerFilingActivity.this,
								MyAbroadCustomerDetailsActivity.class);
						intent.putExtra("sn", sn);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				});
			}
		};
		// With cache present, an empty list shows the no-data header and a non-empty one shows the
		// adapter. Without cache, the list is cleared and the header is shown.
		if (abroadLandMyCustomerFilingDAO.readCacheData()) {
			if (abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings
					.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// A network request is always sent after the cached view is set up.
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page,
				filter, status, "1", 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies from the filing-list endpoint update the list.
		if (url.endsWith("/rs/abroad_customer_filing/myAbroadCustomerFiling")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore value of 0 means the last page arrived, so pulling up to load more is
			// turned off.
			if (abroadLandMyCustomerFilingDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings
					.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// Page 1 re-attaches the adapter after a new query or header change; later pages only
			// append and refresh.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page,
				filter, status, "1", 0);
	}

	@Override
	public void onLoadMore(int id) {
		// Advances to the next page before requesting it; the reply is handled in
		// OnMessageResponse.
		page++;
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page,
				filter, status, "1", 0);
	}
}
