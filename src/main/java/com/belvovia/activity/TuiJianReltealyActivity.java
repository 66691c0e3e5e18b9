/*
 * Shows a searchable list of properties for the area named by the "areaId" extra, and returns the
 * one the user taps to the caller. onCreate builds a Filter with that area and empty keywords,
 * registers the activity as the RealtyDAO listener and asks for page 1. Each answer arrives in
 * OnMessageResponse, which ends the pull-to-refresh animation and calls setdata. setdata shows or
 * hides an empty-state header, turns load-more on or off from the paging data, and binds the DAO's
 * realtyList to a single adapter. A keyboard search replaces the keywords and restarts from page
 * 1.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Realty;

import org.json.JSONException;
import org.json.JSONObject;

public class TuiJianReltealyActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {
	/**
	 * Page sent with every request: onRefresh resets it to 1 and onLoadMore advances it first, so
	 * after page 1 the next pull asks for page 2.
	 */
	private int page = 1;
	private ImageView top_view_back;
	private View view;
	private XListView list_list;
	private RealtyDAO realtyDAO;
	private Filter filter;
	private EditText keyword;
	private CommonAdapter adapter;
	private View headview;
	/**
	 * Tracks whether headview is attached, so each state change adds or removes the header only
	 * once.
	 */
	private boolean isheadview;
	private String areaId;
	private TextView top_view_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuaixnlist);
		// Every request passes this through Long.valueOf, so the extra must be a numeric string.
		areaId = getIntent().getStringExtra("areaId");
		filter = new Filter();
		filter.areaId = areaId;
		// The same Filter object is reused by every later request; only the keyboard search action
		// changes its keywords.
		filter.keywords = "";
		// Inflated once so setdata can add and remove the same header instance.
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		initView();
		realtyDAO = new RealtyDAO(this);
		// Registering before the first request makes sure its answer reaches OnMessageResponse.
		realtyDAO.addResponseListener(this);
		realtyDAO.getRealtyListnew(page, filter, false, Long.valueOf(areaId), 0, 0, "");
	}

	private void initView() {
		view = findViewById(R.id.view);
		view.setVisibility(View.VISIBLE);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		keyword = (EditText) findViewById(R.id.keyword);
		keyword.setVisibility(View.VISIBLE);
		keyword.setHint("请输入楼盘名称搜索");
		list_list = (XListView) findViewById(R.id.list_list);
		// Load-more stays off until a response reports more pages through paginated.isMore.
		list_list.setPullLoadEnable(false);
		list_list.setRefreshTime();
		list_list.setXListViewListener(this, 0);
		top_view_text.setText("意向楼盘");
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 软键盘搜索
		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the search action is consumed with true; other actions, or a caught
				// exception, return false so default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}

						filter.keywords = keyword.getText().toString();
						// onRefresh sets page back to 1, so a new keyword always starts from the
						// first page.
						onRefresh(0);
						return true;
					} catch (Exception mE) {
						mE.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	private void submit() {
		String strkeyword = keyword.getText().toString().trim();

	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		realtyDAO.getRealtyListnew(page, filter, false, Long.valueOf(areaId), 0, 0, "");

	}

	@Override
	public void onLoadMore(int id) {
		page++;
		realtyDAO.getRealtyListnew(page, filter, false, Long.valueOf(areaId), 0, 0, "");

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		list_list.setRefreshTime();
		list_list.stopRefresh();
		setdata();
	}

	private void setdata() {
		// An empty result attaches the no-data header and a non-empty one removes it; the flag
		// keeps repeated answers from doing either twice.
		if (realtyDAO.realtyList.size() == 0) {
			if (!isheadview) {
				list_list.addHeaderView(headview);
				isheadview = true;
			}
		} else {
			if (isheadview) {
				list_list.removeHeaderView(headview);
				isheadview = false;
			}
		}

		// An isMore of 0 disables pull-to-load and any other value enables it; a null paginated
		// leaves the current setting as it is.
		if (realtyDAO.paginated != null) {
			if (realtyDAO.paginated.isMore == 0) {
				list_list.setPullLoadEnable(false);
			} else {
				list_list.setPullLoadEnable(true);
			}
		}

		// The adapter wraps realtyDAO.realtyList once and later only calls notify, so new data
		// shows only while the DAO keeps filling that same list object.
		if (adapter == null) {
			adapter = new CommonAdapter<Realty>(this, realtyDAO.realtyList,
					R.layout.realty_more_list_item) {
				@Override
				public void convert(ViewHolder holder, final Realty realty) {
					ImageLoader.getInstance().displayImage(realty.url,
							(ImageView) holder.getConvertView().findViewById(R.id.realty_phone), ZalteZaApp.options);

					holder.setVisibility(R.id.realty_price, View.GONE);
					holder.setText(R.id.realty_name, realty.name);
					holder.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent();
									i.putExtra("realtyId", realty.id);
									i.putExtra("realtyName", realty.name);
									// Hands the tapped property's id and name back with result
									// code 106, then closes.
									setResult(106, i);
									finish();
								}
							});
				}
			};
			list_list.setAdapter(adapter);

		} else {
			adapter.notifyDataSetChanged();
		}
	}
}
