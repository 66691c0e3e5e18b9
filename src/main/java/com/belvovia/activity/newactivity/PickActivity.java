/*
 * Shows a pull-to-refresh list of activities, loaded page by page through HaiNanDAO, and lets the
 * user pick one. Tapping a row hands its title and id back to the calling screen and closes.
 * onCreate builds the adapter over haidao.haiactList and registers this class as the DAO's
 * response listener. It then wires the views in initdata and asks for page 1. Each reply lands in
 * OnMessageResponse, which updates load-more and the header of recommended houses, then refreshes
 * the list while keeping the scroll position. page, isHave and isjiazai carry state between
 * requests and replies.
 */
package com.belvovia.activity.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.HainActiveBean;
import com.belvovia.model.Realty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PickActivity extends BaseActivity implements IXListViewListener, BusinessResponse {
	private XListView xlistView;
	/**
	 * Bound directly to haidao.haiactList, so rows show whatever the DAO holds in that list when
	 * the adapter is notified.
	 */
	private CommonAdapter<HainActiveBean> adapter;
	private HaiNanDAO haidao;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout add_abroad_land;
	/**
	 * Stays true until the recommended houses are first added to header_ll; addcountview appends
	 * views without clearing, so later replies must not call it again.
	 */
	private boolean isjiazai = true;
	private View headerView;
	private View isnull;
	private LinearLayout header_ll;
	private LinearLayout wait_service;
	ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Page sent with the next request: reset to 1 by onRefresh and incremented by onLoadMore.
	 */
	int page = 1;
	/**
	 * Tracks whether headerView is attached to the list, so that add and remove each happen once;
	 * initdata sets it after the first add.
	 */
	private boolean isHave = false;
	private LinearLayout join, llRecommend;
	private TextView text_call, text_baom, text_number, text_status, text_titel, content;
	private ImageView img_big_one;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hain_list_ditel);
		if (haidao == null) {
			haidao = new HaiNanDAO(this);
		}
		// Each row shows the activity's state, title, count, content and image; the status and
		// show views are hidden.
		adapter = new CommonAdapter<HainActiveBean>(this, haidao.haiactList, R.layout.hain_list_ditel_item) {
			public void convert(ViewHolder holder, final HainActiveBean t) {
				holder.setText(R.id.text_status, t.state);
				holder.setVisibility(R.id.status, View.GONE);
				holder.setText(R.id.text_titel, t.title);
				holder.setText(R.id.text_number, t.count + "");// count
				holder.setText(R.id.text_titel, t.title);
				holder.setText(R.id.content, t.content);
				holder.setVisibility(R.id.show, View.GONE);
				holder.setVisibility(R.id.status, View.GONE);
				ImageLoader.getInstance().displayImage(t.image, (ImageView) holder.getView(R.id.img_big_one),
						ZalteZaApp.options);
				holder.getConvertView().setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("name", t.title);
						intent.putExtra("id", t.id);
						// A caller that started this screen for a result gets result code 10086
						// with the title under "name" and the id under "id"; finish closes the
						// picker right away.
						setResult(10086, intent);
						finish();
					}
				});
			}
		};
		// Registered before the first request so that its reply reaches OnMessageResponse.
		haidao.addResponseListener(this);
		initdata();
		haidao.getHaiList(page);
	}

	@SuppressLint("InflateParams")
	private void initdata() {
		join = (LinearLayout) findViewById(R.id.join);
		wait_service = (LinearLayout) findViewById(R.id.wait_service);
		join.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PickActivity.this, HistoryAndAciticyList.class);
				intent.putExtra("type", "1");// 0为待费用确认；1历史参加
				startActivity(intent);
			}
		});
		wait_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PickActivity.this, HistoryAndAciticyList.class);
				intent.putExtra("type", "0");// 0为待费用确认；1历史参加
				startActivity(intent);
			}
		});
		// Inflated without a parent, which the InflateParams suppression covers; it is attached
		// later with addHeaderView.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_home_header, null);
		header_ll = (LinearLayout) headerView.findViewById(R.id.header_ll);
		text_call = ((TextView) headerView.findViewById(R.id.text_call));
		text_baom = (TextView) headerView.findViewById(R.id.text_baom);
		text_number = ((TextView) headerView.findViewById(R.id.text_number));
		text_status = ((TextView) headerView.findViewById(R.id.text_status));
		text_titel = ((TextView) headerView.findViewById(R.id.text_titel));
		img_big_one = ((ImageView) headerView.findViewById(R.id.img_big_one));
		add_abroad_land = (LinearLayout) findViewById(R.id.add_abroad_land);
		add_abroad_land.setVisibility(View.GONE);
		llRecommend = (LinearLayout) headerView.findViewById(R.id.llRecommend);
		content = (TextView) headerView.findViewById(R.id.content);
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		isnull = findViewById(R.id.isnull);
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setVisibility(View.VISIBLE);
		top_view_text.setText("活动选择");
		xlistView = (XListView) findViewById(R.id.hain_list_ditel);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a reply reports more pages through paginated.isMore.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		// The header is added before setAdapter, an order that older ListView versions require.
		xlistView.addHeaderView(headerView);
		isHave = true;
		xlistView.setAdapter(adapter);
		top_view_back.setVisibility(View.VISIBLE);
		top_view_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint("InflateParams")
	private void addcountview(ArrayList<Realty> arry) {
		// at most 10 recommended houses are shown in the header
		for (int i = 0; i < 10 && i < haidao.realtyList.size(); i++) {
			final View coupon_home_ad_item = LayoutInflater.from(this).inflate(R.layout.home_item, null);
			ImageView icon = (ImageView) coupon_home_ad_item.findViewById(R.id.coupon_ad_iv);
			TextView text = (TextView) coupon_home_ad_item.findViewById(R.id.text_name);
			// The index is copied to a final local for the click listener, which reads realtyList
			// at click time.
			final int position = i;
			ImageLoader.getInstance().displayImage(haidao.realtyList.get(i).url, icon, ZalteZaApp.options);
			text.setText(haidao.realtyList.get(i).name);
			coupon_home_ad_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PickActivity.this, HousesmainActivity.class);
					intent.putExtra("realty_id", haidao.realtyList.get(position).id);
					intent.putExtra("realty_url", haidao.realtyList.get(position).url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			header_ll.addView(coupon_home_ad_item);
		}
	}

	@Override
	public void onRefresh(int id) {
		// A refresh always starts again from the first page.
		page = 1;
		haidao.getHaiList(page);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, so the second load-more asks for page 3.
		page++;
		haidao.getHaiList(page);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen reloads page 1.
		onRefresh(0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both indicators are stopped on every reply, whichever gesture started the request.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		// isMore 0 turns load-more off and any other value turns it on; without paginated the
		// previous setting stays.
		if (haidao.paginated != null) {
			if (haidao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
		}
		// When the DAO sets isShowHouse, the header is kept attached, and the recommended block is
		// shown only if there are houses.
		if (haidao.isShowHouse) {
			if (haidao.realtyList != null && haidao.realtyList.size() > 0) {
				if (isjiazai) {
					isjiazai = false;
					addcountview(haidao.realtyList);
				}
				isnull.setVisibility(View.GONE);
				llRecommend.setVisibility(View.VISIBLE);
			} else {
				llRecommend.setVisibility(View.GONE);
			}
			if (!isHave) {
				xlistView.addHeaderView(headerView);
				isHave = true;
			}
		} else {
			llRecommend.setVisibility(View.GONE);
			// The header is hidden and also removed from the list, so no blank header row is left.
			headerView.setVisibility(View.GONE);
			if (isHave) {
				xlistView.removeHeaderView(headerView);
				isHave = false;
			}
		}
		// The first visible row and its pixel offset are saved before the adapter is reset: first
		// visible 5 with top -30 comes back to row 5 shifted 30 px up.
		int firstVisible = xlistView.getFirstVisiblePosition();
		View topChild = xlistView.getChildAt(0);
		int topOffset = topChild == null ? 0 : topChild.getTop();
		adapter.notifyDataSetChanged();
		// The adapter is set again after every reply, not only notified, and the scroll position
		// is then restored.
		xlistView.setAdapter(adapter);
		xlistView.setSelectionFromTop(firstVisible, topOffset);
	}
}
