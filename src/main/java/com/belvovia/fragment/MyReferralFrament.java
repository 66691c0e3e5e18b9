/*
 * Shows a paged, searchable list of referrals for the status_type passed in the fragment
 * arguments. Loading is deferred until the view exists and the fragment is visible to the user, as
 * setUserVisibleHint reports. ReferralDAO holds the referrals list that the adapter shows and
 * reports each result through OnMessageResponse. That method turns the empty-state header and
 * pull-to-load-more on or off. A picker sets the search type and the keyboard's search action sets
 * the keywords, and both reload from page 1. The root view is built once and reused.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Referral;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralFrament extends Fragment implements XListView.IXListViewListener, BusinessResponse {

	/**
	 * Holds the referrals list and paging state the adapter and OnMessageResponse read from; it is
	 * created once and registered as this fragment's response source.
	 */
	private ReferralDAO referralDAO;

	/**
	 * Taken from the arguments and sent with every list request and to the details screen.
	 */
	public int status_type;
	public CommonAdapter<Referral> adapter;
	private boolean isVisibleToUser;
	private View rootView;
	/**
	 * Together with isVisibleToUser and isLoadData, decides when the first load runs, so that it
	 * runs only once.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	/**
	 * Set back to 1 by refreshes and searches, and incremented by each load-more.
	 */
	private int page = 1;
	public View headView;
	private TextView nodata;
	private ImageView noimage;

	private XListView xlistView;
	/**
	 * Tracks whether the empty-state header is attached, so it is never added or removed twice.
	 */
	private boolean headViewAdded = false;
	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	private EditText search_input;
	/**
	 * Null until the first keyboard search; clearing the input later empties its keywords.
	 */
	private Filter filter;

	/**
	 * Labels and codes are parallel arrays read by the same index. For example, picking index 1,
	 * "客户姓名", sets searchType to 1, and index 0 gives the default 3.
	 */
	private String[] searchTypes = { "转介单号", "客户姓名", "客户电话", "转入经纪人", "转出经纪人", "转出人电话 " };
	/**
	 * Index of the last picked type, so the picker reopens on it.
	 */
	int select = 0;
	private int[] searchTypeValues = { 3, 1, 2, 4, 5, 6 };

	/**
	 * Not assigned in this class, so it stays 0 unless set from outside, and it is sent with every
	 * request.
	 */
	public int referral_status_type;
	public int searchType = 3;// 默认转介单号
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The fragment must be created with an arguments Bundle; getInt gives 0 if "status_type"
		// is missing.
		status_type = getArguments().getInt("status_type");
	}

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before the load check below so that a fragment already visible can load here.
		isOnCreateView = true;
		if (referralDAO == null) {
			referralDAO = new ReferralDAO(getActivity());
			referralDAO.addResponseListener(this);
		}
		// The view and its listeners are built only on the first call; later calls reuse them.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_referral, container, false);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = ((TextView) headView.findViewById(R.id.no_data));
			noimage = ((ImageView) headView.findViewById(R.id.noimage));
			nodata.setText("暂时没有转介，生活有时候要靠运气\n今天你有转入，明天他有转出");

			xlistView = (XListView) rootView.findViewById(R.id.referral_listview);

			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();

			// Covers the case where setUserVisibleHint(true) came before the view existed.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();

			}
			tip_linearLayout = (LinearLayout) rootView.findViewById(R.id.tip_linearLayout);
			tip_text = (TextView) rootView.findViewById(R.id.tip_text);
			search_input = (EditText) rootView.findViewById(R.id.search_input);
			this.search();
		}
		// A view can have only one parent, so the cached root is detached from its old container
		// before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void search() {

		tip_text.setText("转介单号");
		search_input.setHint("搜索转介单号");
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OptionPicker picker = new OptionPicker(getActivity(), searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12); // 设置选项文字大小
				// 设置标题
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));

				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int item, String option) {
						// Picking a type keeps the current filter keywords but restarts from page
						// 1 with the new search code.
						select = item;
						tip_text.setText(searchTypes[item]);
						search_input.setHint("搜索" + searchTypes[item]);
						searchType = searchTypeValues[item];
						page = 1;
						referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
					}

				});
				picker.show();

			}
		});

		search_input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text only empties the keywords; the next request, not this one,
				// runs unfiltered.
				if (search_input.getText().toString().equals("") && filter != null) {
					filter.keywords = "";
				}

			}
		});

		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean handled = false;
				// Only the search action is consumed; any other action returns false and keeps its
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String keywords = search_input.getText().toString();
						// Whitespace-only input is cleared from the box, and the trimmed keywords
						// become "", so the search runs without keywords.
						if (keywords.trim().length() < 1) {
							search_input.setText("");
						}

						// Each search replaces the previous filter rather than editing it.
						filter = new Filter();
						filter.keywords = keywords.trim();

						page = 1;

						referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);

						handled = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return handled;
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// This may arrive before onCreateView. The load then waits because isOnCreateView is still
		// false, and onCreateView runs it.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isOnCreateView && !isLoadData) {

			initData();
			isLoadData = true;
		}
	}

	private void initData() {

		// The adapter is built over referralDAO.referrals, so it shows whatever that list holds
		// when the view is drawn or notified.
		adapter = new CommonAdapter<Referral>(this.getActivity(), referralDAO.referrals,
				R.layout.my_referral_list_item) {
			@Override
			public void convert(ViewHolder holder, final Referral t) {
				holder.setText(R.id.id_name, t.getName());
				holder.setText(R.id.id_time, t.getTime());
				holder.setText(R.id.id_status, t.getStatus());
				holder.setText(R.id.id_tel, t.getTel());

				holder.getConvertView().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), MyReferralDetailsActivity.class);
						intent.putExtra("sn", t.getSn());
						intent.putExtra("type", status_type);
						// Started from the activity, so the result with code 100 reaches the
						// activity's onActivityResult rather than this fragment's.
						getActivity().startActivityForResult(intent, 100);
					}
				});
			}
		};

		// Cached data is shown first: an empty cache shows the header, and a non-empty cache shows
		// the adapter. Without a cache the list is cleared and the header shown.
		if (referralDAO.readCacheData(status_type)) {

			if (referralDAO.referrals.size() == 0) {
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
		// The server is always asked for the current page, even when cached data was shown.
		referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// The spinners stop on every response, even for URLs handled elsewhere.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/rs/referralCustomerMobile/myReferralCustomer")) {

			// isMore of 0 means no further pages, so pull-to-load-more is turned off.
			if (referralDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			if (referralDAO.referrals.size() == 0) {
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

			// Page 1 rebinds the adapter so the list scrolls back to the top, while later pages
			// only refresh the rows.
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
		// Guards a refresh that arrives before onCreateView has created the DAO.
		if (referralDAO == null) {
			referralDAO = new ReferralDAO(getActivity());
			referralDAO.addResponseListener(this);
		}
		referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);
	}

	@Override
	public void onLoadMore(int id) {
		// Incremented before the request; the next refresh or search resets it to 1.
		page++;
		if (referralDAO == null) {
			referralDAO = new ReferralDAO(getActivity());
			referralDAO.addResponseListener(this);
		}
		referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);

	}

	/**
	 * The parameter shadows the searchType field: this request uses the given code, but the field
	 * and the picker label stay unchanged.
	 */
	public void search(int searchType) {

		page = 1;
		referralDAO.getMyRefferralList(page, filter, status_type, referral_status_type, searchType);

	}
}
