/*
 * Lets the user pick one abroad property from a searchable, paged list. Tapping 完成 returns
 * realty_id and realty_name with result code 1001; 取消 finishes without setting a result. The
 * current choice lives in realty_id and realty_name. The adapter is built lazily on the first list
 * response over the DAO's list, and it highlights the row whose id matches realty_id. Keyboard
 * search, the clear icon and emptying the text each reset page to 1 and request again.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.AbroadLandDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Filter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外楼盘选择
 * 
 */
public class AbroadSelectActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {

	private View headView;

	private InputFilter inputFilter;
	/**
	 * Adapter position of the highlighted row; only convert updates it.
	 */
	private int postion; // 被选中的位置

	/**
	 * Starts from the intent extra. If that extra is missing it is null, and rows get no highlight
	 * change until one is tapped.
	 */
	private String realty_id = "";// 楼盘ID
	private String realty_name;// 楼盘名称
	private XListView xlistView; // 上拉下拉列表
	private int page = 1; // 页数
	private boolean headViewAdded = false;

	private CommonAdapter adapter;
	private Filter filter;
	private AbroadLandDAO abroadLandDAO;
	private TextView realtyMoreChooseTextView;// 取消
	/**
	 * Passed as the first argument of every list request; it stays 0 in this screen.
	 */
	public int type = 0;
	public long aid;
	public int price = 0;
	private FrameLayout topview;// 头
	private EditText searchInputEditText;
	private ImageView searchClearImageView;
	private TextView finishTextView;// 完成

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realtymore1);

		if (abroadLandDAO == null) {
			abroadLandDAO = new AbroadLandDAO(this);
			abroadLandDAO.addResponseListener(this);
		}

		realty_id = getIntent().getStringExtra("realty_id");// 楼盘id
		realty_name = getIntent().getStringExtra("realty_name");// 楼盘名称
		Intent requestIntent = AbroadSelectActivity.this.getIntent();
		// A filter is created here, so it is never null and blank searches always re-query.
		filter = new Filter();
		headView = AbroadSelectActivity.this.getLayoutInflater().inflate(
				R.layout.listivew_nodata_header, null);
		
		topview = (FrameLayout) findViewById(R.id.tpview);
		topview.setBackgroundColor(Color.WHITE);
		realtyMoreChooseTextView = (TextView) findViewById(R.id.realty_more_choose_text);
		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		finishTextView=(TextView)findViewById(R.id.realty_more_confirm_text);
		// Returns whatever selection is current, including the preselected one if the user never
		// tapped a row.
		finishTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("realty_id", realty_id);
				intent.putExtra("realty_name", realty_name);
				setResult(1001, intent);
				AbroadSelectActivity.this.finish();
			}
		});
		
		searchInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						try {
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								// Re-enables both pull directions before a new search, since a
								// previous last-page reply may have disabled loading more.
								xlistView.setPullRefreshEnable(true);
								xlistView.setPullLoadEnable(true);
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
								// Blank input clears the box and reloads page 1 without a keyword.
								if (keywords.trim().length() < 1) {
									searchInputEditText.setText("");
									if (filter != null) {
										filter.keywords = "";
										page = 1;
										abroadLandDAO
												.getAbroadLandRealtyList(type,
														page, filter, "");
									}
									return true;
								} else {
									// A non-blank search replaces the filter with a fresh one
									// holding the trimmed keyword.
									filter = new Filter();
									filter.keywords = keywords.trim();
									page = 1;
									abroadLandDAO.getAbroadLandRealtyList(type,
											page, filter, "");
								}

								return true;
							}
						} catch (Exception e) {
							Log.e("AbroadSelectActivity.java", "搜索框异常");
						}

						return false;
					}
				});

		// Whenever the box becomes empty, including through setText("") calls in this class, the
		// unfiltered list is reloaded from page 1.
		searchInputEditText.addTextChangedListener(new TextWatcher() {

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
				if (searchInputEditText.getText().toString().equals("")) {
					if (filter != null) {
						filter.keywords = "";
						page = 1;
						abroadLandDAO.getAbroadLandRealtyList(type, page,
								filter, "");
					}
				}
			}
		});

		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();// 输入框文本
				if (keywords != null && keywords.length() > 0) {
					searchInputEditText.setText("");
				}
				if (filter != null) {
					xlistView.setPullRefreshEnable(true);
					xlistView.setPullLoadEnable(true);
					filter.keywords = "";
					filter.keywords = "";
					page = 1;
					abroadLandDAO.getAbroadLandRealtyList(type, page, filter,
							"");
				}
			}
		});
		
		realtyMoreChooseTextView.setText("取消");
		realtyMoreChooseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AbroadSelectActivity.this.finish();
			}
		});

		// The list is looked up after the listeners above, which is fine because they only run
		// after onCreate returns.
		xlistView = (XListView) this.findViewById(R.id.realty_more_list_view);
		xlistView.setXListViewListener(this, 0);
		xlistView.setRefreshTime();

		// The initial request asks for page 1 with an empty keyword.
		filter.keywords = "";
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply ends the refresh and load-more indicators, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/rs/abroad/listProduct2")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore value of 0 marks the last page and disables pulling up.
			if (abroadLandDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// An empty result shows the no-data header; otherwise the header is removed if
			// present.
			if (abroadLandDAO.abroadLandRealties.size() == 0) {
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

			// The adapter is created on the first matching reply and wraps the DAO's list; later
			// replies only refresh it.
			if (adapter == null) {
				adapter = new CommonAdapter<AbroadLandRealty>(
						AbroadSelectActivity.this,
						abroadLandDAO.abroadLandRealties,
						R.layout.realty_more_list_item) {

					@Override
					public void convert(final ViewHolder holder,
							final AbroadLandRealty realty) {

						// The row matching the current selection gets the selected background and
						// the others get the default. When realty_id is null, backgrounds are left
						// untouched.
						if (realty_id != null) {
							if (realty_id.equals(realty.getId())) {
								holder.setBackgroundResource(R.id.realty_price,
										R.drawable.xuanzelp);
								postion = holder.getPosition();
								realty_id = realty.getId();
							} else {
								holder.setBackgroundResource(R.id.realty_price,
										R.drawable.morenlp);
							}
						}

						ImageView imageView = (ImageView) holder
								.getConvertView().findViewById(
										R.id.realty_phone);
						// Loads the property image asynchronously using the app-wide display
						// options.
						ImageLoader.getInstance().displayImage(realty.getUrl(),
								imageView, ZalteZaApp.options);

						
						holder.setText(R.id.realty_name, realty.getName());
						// Tapping a row makes it the selection and redraws the list, so only that
						// row stays highlighted.
						holder.getConvertView().setOnClickListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										realty_id = realty.getId();
										realty_name = realty.getName();
										adapter.notifyDataSetChanged();

									}
								});
					}
				};
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Pull-down refresh restarts from page 1 with the current filter.
		page = 1;
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
	}

	@Override
	public void onLoadMore(int id) {
		// Increments the page before requesting it with the same filter.
		page++;
		abroadLandDAO.getAbroadLandRealtyList(type, page, filter, "");
	}

}
