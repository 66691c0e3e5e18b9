/*
 * Lists linkage orders of one status_type, taken from the fragment arguments, in a pull-to-refresh
 * list, with a status picker, a search-type picker and a keyword box that all narrow the same
 * LinkageDAO request. Data loads lazily: initData runs the first time the fragment is both visible
 * and has its view, shows cached rows and requests a page. Every filter change, refresh or search
 * resets page to 1 and calls getLinkageList with the current filter, status_type,
 * linkage_status_type and searchTypeValue; OnMessageResponse then updates load-more, the empty
 * header and the adapter. onResume reloads only when Util.linkerefsh is set.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LinkageDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Linkage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkageFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry a status_type int, and a fragment created without an arguments
		// Bundle fails here; the value picks which cache is read and is sent with every request.
		status_type = getArguments().getInt("status_type");
	}
	public FrameLayout top_left_button;
	public int status_type;
	public TextView top_left_text;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	private View rootView;
	private TextView nodata;
	private ImageView noimage;
	private XListView xlistView;
	private boolean isVisibleToUser;

	// 适配器
	public CommonAdapter<Linkage> adapter;
	private Filter filter;
	private LinkageDAO linkageDAO;
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;

	private int page = 1;
	public View headView;
	private boolean headViewAdded = false;
	/**
	 * Status filter sent with each request: -1 belongs to the first picker option and every later
	 * option stores its index minus one, so the picker index is this value plus one.
	 */
	public int linkage_status_type = -1;

	/**
	 * searchTypes and searchTypeValues are parallel: the label at index i is sent as
	 * searchTypeValues[i], e.g. the second label sends 1; select starts at 0 and searchTypeValue
	 * at 5 to match index 0.
	 */
	private String[] searchTypes = { "推荐单号", "客户姓名", "客户电话","转入经纪人","转出经纪人" };
	int select = 0;
	private int[] searchTypeValues = { 5, 1, 2, 3,4 };
	private int position=0;
	private int searchTypeValue=5;

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		if (linkageDAO == null) {
			linkageDAO = new LinkageDAO(getActivity());
			linkageDAO.addResponseListener(this);
		}
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.linkage, null);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有联动\n生活多几个转入转出，客户就有了");
			xlistView = (XListView) rootView.findViewById(R.id.linkage_listview);
			xlistView.setXListViewListener(this, 0);
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();

			// Covers setUserVisibleHint(true) arriving before the view existed: the first view
			// creation then loads the data, and isLoadData stops setUserVisibleHint from loading
			// it again.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}
			top_left_button = (FrameLayout) rootView.findViewById(R.id.top_left_button);
			top_left_text = (TextView) rootView.findViewById(R.id.top_left_text);
			searchInputEditText = (EditText) rootView.findViewById(R.id.search_input);
			searchClearImageView = (ImageView) rootView.findViewById(R.id.search_clear);
			searchImageView = (ImageView) rootView.findViewById(R.id.search);
			tip_linearLayout = (LinearLayout) rootView.findViewById(R.id.tip_linearLayout);
			tip_text = (TextView) rootView.findViewById(R.id.tip_text);

			tip_text.setText("联动单号");
			searchInputEditText.setHint("搜索联动单号");
			/** 选择状态筛选 */
			top_left_button.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					final String[] array = { "全部", "联动发起", "接收审核", "正在服务", "联动完成", "联动无效", "联动失效" };
					// 创建集合，添加子项
					List<String> arrays = new ArrayList<>();
					for (int i = 0; i < array.length; i++) {
						arrays.add(array[i]);
					}
					OptionPicker picker = new OptionPicker(getActivity(), array);
					picker.setAnimationStyle(R.style.AnimationPicker);
					// Preselects the current status, offset by one because -1 sits at index 0.
					picker.setSelectedIndex(linkage_status_type + 1);
					picker.setTextSize(12);
					picker.setTitleText("状态选择");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
					picker.setLineColor(getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						
						@Override
						public void onOptionPicked(int item, String option) {
							// Example: picking index 3 stores status 2 and shows the label at
							// index 3.
							linkage_status_type = item - 1;
							top_left_text.setText(array[linkage_status_type + 1]);
							// The assignment inside the call resets paging, so a new status always
							// starts from the first page.
							linkageDAO.getLinkageList(page = 1, filter, status_type, linkage_status_type,
									searchTypeValue);
						}
					});
					picker.show();
				}
			});

			search();
		}
		// rootView is kept across view recreation, so it is detached from any former parent first;
		// a view can have only one parent, and the new container could not add it otherwise.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	
	
	private void search() {
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(getActivity(), searchTypes);

				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));

				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));

				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int item, String option) {

						select = item;
						tip_text.setText(searchTypes[item]);
						searchInputEditText.setHint("搜索" + searchTypes[item]);
						// The value is looked up by the same index as the label, keeping the sent
						// type in step with the shown hint.
						searchTypeValue = searchTypeValues[select];
						page = 1;
						// A new search type reloads page 1 at once, keeping any existing keyword
						// filter.
						linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
					}
				});
				picker.show();

			}
		});
		searchInputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An emptied search box clears the keyword of an existing filter.
				if (filter != null && s.length() == 0) {
					filter.keywords = "";
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				try {
					// Only the keyboard's search action is handled; for other actions handled
					// stays false so the editor's default handling still applies.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						// 搜索功能
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}

						String keywords = searchInputEditText.getText().toString();

						// A blank or whitespace-only query empties the box; a request is made only
						// if a filter already exists, so clearing an earlier keyword reloads the
						// list while a blank first search does nothing.
						if (keywords.trim().length() < 1) {
							searchInputEditText.setText("");
							if (filter != null) {
								filter.keywords = "";

								page = 1;
								linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type,
										searchTypeValue);
							}
						} else {
							// Each non-blank search replaces the filter with a new one holding the
							// trimmed keyword.
							filter = new Filter();

							filter.keywords = keywords.trim();

							page = 1;

							linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
						}

						// Returning true marks the action as consumed; if an exception is thrown
						// before this line, it is printed and false is returned.
						handled = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				return handled;
			}
		});

		searchClearImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = searchInputEditText.getText().toString();
				if (text != null && (text.length() > 0)) {
					searchInputEditText.setText("");
				}

				// As with a blank search, the list reloads only when a keyword filter had been set
				// earlier.
				if (filter != null) {
					filter.keywords = "";
					page = 1;
					linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
				}
			}
		});
		
		searchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The search icon follows the same blank and non-blank rules as the keyboard
				// search action, but leaves the keyboard open.
				String keywords = searchInputEditText.getText().toString();

				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
					}
				} else {
					filter = new Filter();
					filter.keywords = keywords.trim();

					page = 1;

					linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
				}

			}
		});
	}
	
	
	


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// Loads only once, the first time the fragment is visible with its view created; later
		// visibility changes do not reload.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	/**
	 * 联动设置数据展示
	 */
	private void initData() {
		// 加载集合数据设置
		adapter = new CommonAdapter<Linkage>(getActivity(), linkageDAO.linkage, R.layout.linkage_list_item) {

			@Override
			public void convert(ViewHolder holder, final Linkage t) {
				holder.setText(R.id.id_name, t.getName());
				holder.setText(R.id.id_time, t.getTime());
				holder.setText(R.id.id_status, t.getStatus());
				holder.setText(R.id.id_tel, t.getTel());
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), LinkageDetailsActivity.class);
						// The detail screen gets the row id as sn and this list's status_type as
						// type; since it is started from getActivity(), the result for request
						// code 100 goes to the host activity.
						intent.putExtra("sn", t.getId());
						intent.putExtra("type", status_type);
						getActivity().startActivityForResult(intent, 100);
					}
				});

			}

		};

		// If readCacheData(status_type) returns false, the adapter is detached and the empty
		// header shown; if it returns true with no rows the header is shown, and with rows the
		// header is removed and the adapter attached.
		if (!linkageDAO.readCacheData(status_type)) {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		} else {
			if (linkageDAO.linkage.size() == 0) {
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
		}

		// A request for the current page follows in every case, whether or not cached rows were
		// shown.
		linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// Spinners stop for any response, so every pull gesture ends whatever the URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/rs/linkage/myLinkage")) {
			// An isMore of 0 turns pull-to-load off; any other value turns it on.
			if (linkageDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			if (linkageDAO.linkage.size() == 0) {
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

			// Page 1 attaches the adapter again, returning the list to its top; later pages only
			// notify, so rows already loaded keep their place.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh keeps the status, search type and keyword filter, and only resets
		// paging.
		page = 1;
		linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Util.linkerefsh is a shared static flag: resume reloads page 1 only when it is set, then
		// clears it so the next resume does not reload.
		if (Util.linkerefsh) {
			onRefresh(0);
			Util.linkerefsh = false;
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Each pull requests the next page with the same filters, e.g. page 1 becomes 2.
		page += 1;
		linkageDAO.getLinkageList(page, filter, status_type, linkage_status_type, searchTypeValue);
	}

}
