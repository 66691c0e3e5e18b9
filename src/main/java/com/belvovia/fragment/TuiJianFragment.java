/*
 * Shows a pull-to-refresh list of customer filings for one `status_type`, read from the fragment
 * arguments. Requests go through a single `AbroadLandMyCustomerFilingDAO`, and its results come
 * back in `OnMessageResponse`. Paging, the status filter, the keyword filter and the search type
 * are kept in fields that every request sends together. The view is built and the first request is
 * made once in `onCreateView`. Each row can open a details screen or ask to phone the customer or
 * the initiator.
 */
package com.belvovia.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandMyCustomerFilingDAO;
import com.belvovia.model.AbroadLandMyCustomerFiling;
import com.belvovia.model.Filter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  报备
 */
public class TuiJianFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Sent as a string with every request; a value of 1 also hides the `fqr` view in each row.
	 */
	public int status_type;
	/**
	 * Built on the first list response and reused afterwards, so later responses only notify it.
	 */
	public CommonAdapter<AbroadLandMyCustomerFiling> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `getArguments()` must be non-null here; `Bundle.getInt` returns 0 if the `status_type`
		// key is absent.
		status_type = getArguments().getInt("status_type");
	}

	/**
	 * Created once in `initView`, which registers this fragment as its response listener; every
	 * request method assumes it exists.
	 */
	private AbroadLandMyCustomerFilingDAO abroadLandMyCustomerFilingDAO;
	private boolean isVisibleToUser;
	/**
	 * Empty-state header, added to the list only while the response list is empty and tracked by
	 * `headViewAdded`.
	 */
	public View headView;
	private TextView nodata;
	private ImageView noimage;

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Lets `setUserVisibleHint` know the view, and with it the DAO, now exists before it loads
		// data.
		isOnCreateView = true;
		// The root view is cached across view recreations, so inflation, `initView` and the first
		// request happen only once.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.newtuijian, null);

			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有推荐客户\n人生本来就是从无到有的过程嘛");
			initView();
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	private XListView xlistView;
	private View rootView;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;

	public FrameLayout topLeftButton;
	public TextView topLeftText;
	/**
	 * One-based page number; searches, filter changes and refresh reset it to 1, while load-more
	 * increments it.
	 */
	private int page = 1;
	private boolean headViewAdded = false;
	/**
	 * Status filter sent to the DAO, where -1 stands for the first picker entry; picker index i
	 * maps to status i − 1.
	 */
	private int status = -1;

	private void initView() {
		xlistView = (XListView) rootView.findViewById(R.id.listview);
		// Routes pull-to-refresh and load-more to `onRefresh` and `onLoadMore`; load-more stays
		// off until a response reports more pages.
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);// 是否可以上拉刷新
		xlistView.setPullRefreshEnable(true);// 是否可以下拉刷新
		xlistView.setRefreshTime();

		searchInputEditText = (EditText) rootView.findViewById(R.id.search_input);
		searchClearImageView = (ImageView) rootView.findViewById(R.id.search_clear);
		searchImageView = (ImageView) rootView.findViewById(R.id.search);
		topLeftButton = (FrameLayout) rootView.findViewById(R.id.top_left_button);
		topLeftText = (TextView) rootView.findViewById(R.id.top_left_text);
		tip_linearLayout = (LinearLayout) rootView.findViewById(R.id.tip_linearLayout);
		tip_text = (TextView) rootView.findViewById(R.id.tip_text);
		tip_text.setText("推荐单号");
		searchInputEditText.setHint("请输入推荐单号进行搜索");

		// Wires the search controls before the DAO exists; their listeners only reach the DAO when
		// the user acts.
		search();

		if (abroadLandMyCustomerFilingDAO == null) {
			abroadLandMyCustomerFilingDAO = new AbroadLandMyCustomerFilingDAO(getActivity());
			abroadLandMyCustomerFilingDAO.addResponseListener(this);
		}
		// First request: page 1, no keyword filter, status -1 and search type 3.
		initData();

		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] array = new String[] { "全部", "待审核中", "待指派", "审核不通过", "服务中", "已失效", "已结束" };
				final List<String> arrays = new ArrayList<>();
				for (int i = 0; i < array.length; i++) {
					arrays.add(array[i]);
				}

				OptionPicker picker = new OptionPicker(getActivity(), array);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// Converts the stored status back to a picker index, so -1 preselects index 0.
				picker.setSelectedIndex(status + 1);
				picker.setTextSize(12);
				picker.setTitleText("状态选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), 0xFFCCCCCC);

				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int item, String option) {
						// Example: picking index 3 stores status 2, shows `array[3]`, then reloads
						// from page 1 through `onRefresh`.
						status = item - 1;
						topLeftText.setText(array[status + 1]);
						onRefresh(0);
					}
				});
				picker.show();
			}
		});
	}

	/**
	 * Stays null until a non-blank keyword is searched, and each such search replaces it with a
	 * new `Filter`; blank searches only clear its keywords.
	 */
	private Filter filter;

	private void search() {
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(getActivity(), searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// `select` and the chosen index point into the parallel arrays `searchTypes` and
				// `searchTypeValues`.
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), 0xFFCCCCCC);

				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int item, String option) {
						select = item;
						tip_text.setText(searchTypes[select]);
						searchInputEditText.setHint("请输入" + searchTypes[item] + "进行搜索");
						// Example: choosing index 2 sets the search type to `searchTypeValues[2]`
						// = 2, then requests page 1 with the current filter.
						searchTypeValue = searchTypeValues[select];
						page = 1;
						abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type,
								searchTypeValue);
					}
				});
				picker.show();
			}
		});

		searchInputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable str) {
				// Emptying the box only blanks the stored keywords without requesting; the next
				// request of any kind then sends no keyword.
				if (searchInputEditText.getText().toString().equals("") && filter != null) {
					filter.keywords = "";
				}
			}
		});
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				boolean handled = false;
				try {
					// Only the keyboard's search action is handled; for any other action this
					// returns false so the system can process it.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {

						InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {// 隐藏键盘
							imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
						}
						String keywords = searchInputEditText.getText().toString();
						// Blank or whitespace-only input clears the box and, if a filter exists,
						// reloads page 1 without keywords; if none exists, no request is made.
						if (keywords.trim().length() < 1) {
							searchInputEditText.setText("");
							if (filter != null) {
								filter.keywords = "";
								page = 1;
								abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type,
										searchTypeValue);
							}
						} else {
							filter = new Filter();
							filter.keywords = keywords.trim();
							page = 1;
							abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type,
									searchTypeValue);
						}

						// Returning true marks the search action as consumed; if an exception is
						// thrown first, the method returns false.
						handled = true;
					}
				} catch (Exception e) {
					// 捕获异常
					e.printStackTrace();
				}
				return handled;
			}
		});

		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if (keywords != null && keywords.length() > 0) {
					searchInputEditText.setText("");
				}

				// With no filter yet, the list is already unfiltered, so clearing sends no
				// request.
				if (filter != null) {
					filter.keywords = "";
					page = 1;
					abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type,
							searchTypeValue);
				}
			}
		});
		// Same blank-versus-keyword logic as the keyboard search action, without hiding the
		// keyboard.
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 搜索
				String keywords = searchInputEditText.getText().toString();
				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type,
								searchTypeValue);
					}
				} else {
					filter = new Filter();
					filter.keywords = keywords.trim();
					page = 1;
					abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type,
							searchTypeValue);
				}
			}
		});
	}

	private LinearLayout tip_linearLayout;
	private TextView tip_text;

	private boolean isOnCreateView = false;
	public boolean isLoadData = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// Loads at most once through this path, and only after `onCreateView` has run, because the
		// DAO exists only from then on; `initView` has already made the first request by then.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type, searchTypeValue);
	}

	private String[] searchTypes = { "推荐单号", "客户姓名", "客户电话", "海外楼盘" };
	int select = 0;
	/**
	 * Parallel to `searchTypes`; index 0 maps to 3, matching the defaults `select` = 0 and
	 * `searchTypeValue` = 3.
	 */
	private int[] searchTypeValues = { 3, 1, 2, 4 };
	private int position = 0;
	private int searchTypeValue = 3;

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Inside this method `status` is the `AjaxStatus` parameter, not the status filter field;
		// only responses whose URL ends with this path are handled.
		if (url.endsWith("/rs/abroad_customer_filing/myAbroadCustomerFiling")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// The DAO's paging info decides whether load-more is offered; `isMore` == 0 turns it
			// off.
			if (abroadLandMyCustomerFilingDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Adds or removes the empty-state header only when its state changes, so it is never
			// added twice.
			if (abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings.size() == 0) {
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
			if (adapter == null) {
				// The adapter gets the DAO's list object once; later updates appear through
				// `notifyDataSetChanged` only if that same list is changed in place.
				adapter = new CommonAdapter<AbroadLandMyCustomerFiling>(getActivity(), abroadLandMyCustomerFilingDAO.abroadLandMyCustomerFilings,
						R.layout.abroad_land_my_list_item) {
					@Override
					public void convert(ViewHolder holder, final AbroadLandMyCustomerFiling t) {

						if (status_type == 1) {
							holder.setVisibility(R.id.fqr, View.GONE);
						} else {
							holder.setVisibility(R.id.fqr, View.VISIBLE);
						}
						holder.setText(R.id.sn, t.getSn());
						holder.setText(R.id.create_time, t.getCreateTime());
						holder.setText(R.id.customer_name, t.getName());
						holder.setText(R.id.mobile, t.getMobile());
						// Blank, null or the literal text "null" all show the placeholder instead
						// of a product name.
						if (t.getProductName() == null || "".equals(t.getProductName()) || "null".equals(t.getProductName())) {
							holder.setText(R.id.area, "暂无");
						} else {
							holder.setText(R.id.area, t.getProductName());
						}

						holder.setText(R.id.menber, t.getInitiatorName());
						holder.setText(R.id.menberphone, t.getInitiatorMobile());
						// The customer and initiator phone fields are hidden when empty so that no
						// blank line shows.
						if (t.getInitiatorMobile().equals("")) {
							holder.setVisibility(R.id.menberphone, View.GONE);
						} else {
							holder.setVisibility(R.id.menberphone, View.VISIBLE);
						}
						if (t.getMobile().equals("")) {
							holder.setVisibility(R.id.mobile, View.GONE);
						} else {
							holder.setVisibility(R.id.mobile, View.VISIBLE);
						}
						holder.setText(R.id.area1, t.getAreaName());
						holder.setText(R.id.remarks, t.getRemarks());
						holder.setText(R.id.status, t.getStatus());

						/** 卡片条目的点击事件响应*/
						LinearLayout abroadLand = (LinearLayout) holder.getView(R.id.my_abroad_item_layout);
						// Copied into final locals so that the click listener uses this row's
						// values when the row view is rebound.
						final String sn = t.getSn();
						final long id = t.getId();
						final String status2 = t.getStatus();
						abroadLand.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyAbroadCustomerDetailsActivity.class);
								intent.putExtra("sn", sn);
								intent.putExtra("id", id);
								intent.putExtra("status2", status2);
								// Passes along the list's `status_type` so that the details screen
								// can tell which list opened it.
								intent.putExtra("status_type", status_type);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						});
						/** 发起人的电话监听*/
						holder.setOnClickListener(R.id.menber_phonecall, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Empty numbers do nothing, so no dialog opens without a number to
								// call.
								if (!TextUtil.isEmpty(t.getInitiatorMobile())) {
									confirmCall(t.getInitiatorMobile(), "是否拨打发起人电话？");
								}
							}
						});
						/** 客户的电话监听*/
						holder.setOnClickListener(R.id.phonecall, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!TextUtil.isEmpty(t.getMobile())) {
									confirmCall(t.getMobile(), "是否拨打客户电话？");
								}
							}
						});
					}
				};
				// Attached only on the first response; later responses take the else branch.
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onRefresh(int id) {
		// Starts again from page 1, keeping the current filter, status and search type.
		page = 1;
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type, searchTypeValue);
	}

	@Override
	public void onLoadMore(int id) {
		// Example: after the first page, load-more requests page 2.
		page = page + 1;
		abroadLandMyCustomerFilingDAO.getAbroadLandMyCustomerFilingList(page, filter, status, "" + status_type, searchTypeValue);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 电话开始拨打
	 */
	public void confirmCall(final String phone, String text) {
		// This method asks for confirmation and then places a call. ACTION_CALL
		// dials immediately and needs the call-phone permission.
		final MyDialog dialog = new MyDialog(getActivity(), "提示", text);
		Drawable drawable = getResources().getDrawable(android.R.drawable.ic_dialog_alert);
		dialog.setIcon(drawable);
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL);
				// A `tel:` URI carries the number for `ACTION_CALL`.
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				// Without `CALL_PHONE` granted, no call starts, yet the dialog is still dismissed
				// below.
				if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					startActivity(intent);
				}
				// Closes the dialog in both cases, whether or not the call started.
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
