/*
 * Paged list of overseas trips, filtered by a search keyword and an area id. onCreate requests
 * page 1, and every DAO reply goes to setdata. setdata builds the adapter once over
 * overSeasDao.tripList and afterwards only notifies it. The search action and the country picker
 * both change the filter and reload from page 1 through onRefresh. A "no data" header is added
 * while the list is empty.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.trip.Trip;

import org.json.JSONException;
import org.json.JSONObject;

public class LookHouseActivity extends BaseActivity implements BusinessResponse,
		IXListViewListener {
	private ImageView top_view_back;
	private XListView main_list;
	private CommonAdapter adapter;
	private TextView country_name;
	private OverSeasDao overSeasDao;
	private String keyword = "";
	private int page = 1;
	/**
	 * Comes from the "areaid" extra, so it may be null until the picker returns an area.
	 */
	private String areaid = "";
	private EditText serach_input;
	private View headview;
	/**
	 * Tracks whether headview is attached, so it is added or removed at most once per change.
	 */
	private boolean isheadview;
	private ViewTreeObserver viewTreeObserver;
	private FrameLayout view;
	private String name;
	/**
	 * Container width, read at the first layout. It is 0 until then, and convert skips the image
	 * while it is 0.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		overSeasDao = new OverSeasDao(this);
		overSeasDao.addResponseListener(this);
		areaid = getIntent().getStringExtra("areaid");
		name = getIntent().getStringExtra("name");
		overSeasDao.getOverSeaList(page, keyword, areaid);
		setContentView(R.layout.lookhouse_activity);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}

	private void initView() {
		view = (FrameLayout) findViewById(R.id.view);
		viewTreeObserver = view.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on its first call, so width is taken from
						// that single layout pass only.
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						width = view.getWidth();
					}
				});
		serach_input = (EditText) findViewById(R.id.serach_input);
		country_name = (TextView) findViewById(R.id.country_name);
		if (TextUtil.isEmpty(name)) {
			country_name.setText("海外");
		} else {
			country_name.setText(name);
		}
		country_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LookHouseActivity.this,
						PickCountryActivity.class);
				intent.putExtra("result", "result");
				intent.putExtra("lookhouse", "lookhouse");
				startActivityForResult(intent, 100);
			}
		});
		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		// Load-more is turned off; only pull-to-refresh is enabled on the list.
		main_list.setPullLoadEnable(false);
		main_list.setXListViewListener(this, 0);
		serach_input.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						// 隐藏软键盘
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);

						}
						String keywords = serach_input.getText().toString();
						// Input that is only whitespace is cleared, so the field shows empty and
						// keyword becomes "".
						if (keywords.trim().length() < 1) {
							serach_input.setText("");
						}
						keyword = serach_input.getText().toString().trim();
						onRefresh(0);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// The list id argument is ignored; any refresh restarts at page 1 with the current keyword
		// and area.
		page = 1;
		overSeasDao.getOverSeaList(page, keyword, areaid);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		overSeasDao.getOverSeaList(page, keyword, areaid);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply, whatever its URL, goes to setdata.
		setdata();
	}

	private void setdata() {
		main_list.stopRefresh();
		if (overSeasDao.tripList != null) {
			if (overSeasDao.tripList.size() == 0) {
				if (!isheadview) {
					main_list.addHeaderView(headview);
					isheadview = true;
				}
			} else {
				if (isheadview) {
					main_list.removeHeaderView(headview);
					isheadview = false;
				}
			}
			// The adapter holds the tripList reference it got first. Later notifyDataSetChanged
			// calls show new data only if the DAO updates that same list object.
			if (adapter == null) {
				adapter = new CommonAdapter<Trip>(this,
						overSeasDao.tripList, R.layout.look_house_item) {
					@Override
					public void convert(ViewHolder holder, final Trip trip) {
						if (width != 0) {
							ImageView img = (ImageView) holder
									.getConvertView().findViewById(R.id.img);
							ViewGroup.LayoutParams laParams = img
									.getLayoutParams();
							// Image height is four fifths of the container width, e.g. 1080 × 4 /
							// 5 = 864 pixels. Multiplying first keeps integer rounding to a single
							// step.
							laParams.height = width * 4 / 5;
							img.setLayoutParams(laParams);
							ImageLoader.getInstance().displayImage(
									trip.imageScale3, img,
									ZalteZaApp.options_head1);
						}
						holder.setText(R.id.title, trip.title);
						holder.setText(R.id.type, trip.abroadProductcategory+"  |  "+trip.joinNumber+"人付款  |  "+trip.numberBrowse+"次浏览");
						holder.setText(R.id.lprice,trip.preferentialAmount);
						holder.setText(R.id.price,"原价"+trip.price);
						holder.getConvertView().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												LookHouseActivity.this,
												LookHouseDetailActivity.class);
										intent.putExtra("id", trip.id);
										LookHouseActivity.this
												.startActivity(intent);
										}
								});

						// These branches override the price texts set just above. A price of "0.0"
						// or "0" shows the vip tag and "free" and hides the original price. A zero
						// preferentialAmount shows only "¥" plus price. Otherwise both prices and
						// the vip tag are shown.
						if (trip.price.equals("0.0")||trip.price.equals("0")) {
							holder.setVisibility(R.id.vip,View.VISIBLE);
							holder.setVisibility(R.id.priceview,View.GONE);
							holder.setText(R.id.lprice,"免费");
							}else {
							if("0.0".equals(trip.preferentialAmount)||"0".equals(trip.preferentialAmount)){
								holder.setVisibility(R.id.vip,View.GONE);
								holder.setVisibility(R.id.priceview,View.GONE);
								holder.setText(R.id.lprice, "¥" + trip.price);
							}else {
								holder.setText(R.id.lprice,"¥ "+trip.preferentialAmount);
								holder.setText(R.id.price,"原价："+"¥ "+trip.price);
								holder.setVisibility(R.id.vip,View.VISIBLE);
								holder.setVisibility(R.id.priceview,View.VISIBLE);
							}
						}
					}
				};
				main_list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Request code and result code are ignored. Any returned data replaces the area and its name
	 * and reloads page 1, while null data keeps the current filter.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			areaid = data.getStringExtra("id");
			name = data.getStringExtra("name");
			country_name.setText(name);
			onRefresh(0);
		}
	}
}
