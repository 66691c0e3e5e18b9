/*
 * Shows the user's commission records in a paged list, under a banner header that displays the
 * balance, with data loaded through YongJinDAO. onCreate builds the views, shows any cached data
 * and registers the activity as the DAO listener. onResume then requests page 1, and refresh and
 * load-more request further pages with the same type. OnMessageResponse handles the
 * /rs/baobei/yongjin reply by updating the load-more switch, the empty-state header, the balance
 * text and the adapter. A popup menu lets the user pick a label for the type text view. The
 * listener is removed in onDestroy.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyYongJinAdapter;
import com.belvovia.adapter.PopMenuAdapter;
import com.belvovia.dao.YongJinDAO;
import com.belvovia.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*我的佣金*/
public class MyYongJinActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private ImageView back;
	private TextView title;
	private MyYongJinAdapter adapter;
	private Resources resource;
	private TextView nodata;
	private MyListView mListView;
	private YongJinDAO yongjinDao;
	private View headView;
	private ImageView noimage;
	/**
	 * Records whether the empty-state header is attached, so the code never adds it twice or
	 * removes it when absent.
	 */
	private boolean headViewAdded = false;
	private int page = 1;
	/**
	 * Sent as the filter with every getYongJinList call, together with page.
	 */
	private int type = 0;
	private PopupWindow popupWindow;
	private List<String> groups;
	private View view;
	private ListView listview;
	/**
	 * The banner is the list's first header, and the same view is also handed to MyListView
	 * through its bannerView field.
	 */
	LinearLayout bannerView;
	private LinearLayout layout_withdraw;
	private TextView typeTextView;
	private TextView amountTextView;
	public Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.my_yongjin);
        resource = getBaseContext().getResources();

    	back = (ImageView)findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

        headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        nodata = (TextView)headView.findViewById(R.id.no_data);
        noimage = (ImageView)headView.findViewById(R.id.noimage);
        noimage.setVisibility(View.GONE);
        nodata.setText("一毛钱都没有");
        title = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(resource.getString(R.string.my_qianbao));

		bannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.my_yongjin_banner, null);
		amountTextView = (TextView) bannerView.findViewById(R.id.yongjin_amount);

		LinearLayout right_button = (LinearLayout) findViewById(R.id.top_right_button);
		TextView right_text = (TextView) findViewById(R.id.top_right_text);

		right_button.setVisibility(View.GONE);
		right_text.setText("提现");
		right_text.setTextColor(getResources().getColor(R.color.gray1));
		layout_withdraw = (LinearLayout) bannerView.findViewById(R.id.layout_withdraw);

		right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// 余额不足时提示
					if(yongjinDao == null || !(yongjinDao.balance > 0)){
						Util.showToastView(MyYongJinActivity.this,R.string.not_sufficient_funds);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});

        mListView = (MyListView) findViewById(R.id.yongjin_listview);
        // The banner is added before any empty-state header, so it stays above the "一毛钱都没有"
        // message.
        mListView.addHeaderView(bannerView);
        mListView.bannerView = bannerView;
        // Load-more starts off and is switched on only when a response reports more pages.
        mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();
        typeTextView = (TextView) bannerView.findViewById(R.id.yongjin_type);
        typeTextView.setVisibility(View.GONE);
		typeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWindow(v);
			}
		});

        if (yongjinDao == null) {
        	yongjinDao = new YongJinDAO(this);
		}

		//第一次进入页面，如果有数据，直接显示出来
		if (yongjinDao.readCacheData()) {
			if (yongjinDao.yongjinList.size() == 0) {
				if (!headViewAdded) {
					mListView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else {
				if (headViewAdded) {
					mListView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new MyYongJinAdapter(this, yongjinDao.yongjinList);
				}
				mListView.setAdapter(adapter);
				amountTextView.setText("¥"+ Util.amountFormat.format(yongjinDao.balance));
			}
		} else {
			mListView.setAdapter(null);
			if (!headViewAdded) {
				mListView.addHeaderView(headView);
				headViewAdded = true;
			}

		}

		// Registered at the end of onCreate; the first request is sent from onResume, which runs
		// later, so its response reaches this listener.
		yongjinDao.addResponseListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground reloads from page 1, and pages fetched earlier by
		// load-more are requested again only if the user scrolls for them.
		page = 1;
		yongjinDao.getYongJinList(page, type);
	}


	private void showWindow(View parent) {

		// The popup's view, list and adapter are built on the first call only; later calls just
		// show the same popup again.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.pop_menu, null);
			listview = (ListView) view.findViewById(R.id.listivew);
			groups = new ArrayList<String>();
			groups.add("所有");
			groups.add("分享奖励");
			groups.add("收入佣金");
			groups.add("红包奖励");
			PopMenuAdapter groupAdapter = new PopMenuAdapter(this, groups);
			listview.setAdapter(groupAdapter);
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// 使其聚集
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// popupWindow.getWidth() returns the width passed to the constructor, WRAP_CONTENT (-2).
		// On a 1080-pixel-wide screen that gives 540 - (-1) = 541.
		int xPos = manager.getDefaultDisplay().getWidth() / 2 - popupWindow.getWidth() / 2;
		// The x offset is measured from the anchor's left edge, and the popup appears directly
		// below the anchor.
		popupWindow.showAsDropDown(parent, xPos, 0);

		// The listener is set again on every show. A tap copies the chosen group name into
		// typeTextView and closes the popup.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				typeTextView.setText(groups.get(position));
                if(popupWindow != null){
                	popupWindow.dismiss();
                }
			}
		});


	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		yongjinDao.getYongJinList(page, type);
	}

	@Override
	public void onLoadMore(int id) {
		// Page advances before the request is sent; onResume and onRefresh later reset it to 1.
		page++;
		yongjinDao.getYongJinList(page, type);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Refresh and load-more indicators stop for every response URL, not only the one handled
		// below.
		mListView.setRefreshTime();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		if (url.endsWith("/rs/baobei/yongjin")) {
			// paginated.isMore equal to 0 means no further pages, so pull-to-load is disabled; any
			// other value enables it.
			if (yongjinDao.paginated.isMore == 0) {
				mListView.setPullLoadEnable(false);
			}else {
				mListView.setPullLoadEnable(true);
			}
			if (yongjinDao.yongjinList.size() == 0) {
				if (!headViewAdded) {
					mListView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else {
				if (headViewAdded) {
					mListView.removeHeaderView(headView);
					headViewAdded = false;
				}
			}
			// The balance text is updated on every matching response, even when the list is empty.
			amountTextView.setText("¥"+ Util.amountFormat.format(yongjinDao.balance));
			// The adapter is created and bound on the first response only; later responses call
			// notifyDataSetChanged on the list reference it holds.
			if (adapter == null) {
				adapter = new MyYongJinAdapter(this, yongjinDao.yongjinList);
				mListView.setAdapter(adapter);
			}else {

				adapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
        if (yongjinDao != null) {
			// Unregistering keeps the DAO from calling back into this destroyed activity.
			yongjinDao.removeResponseListener(this);
		}
	}

}
