/*
 * Lists members who follow a project. The id extra is parsed as an int and passed to
 * ShareDAO.getGuanZhuInfo together with a page and a type of 0 or 1, chosen by two tabs. Responses
 * from the getGuanZhuInfo endpoint set load-more from paginated.isMore, toggle the no-data header,
 * refresh the adapter over shareDAO.shareHouses, and show the count from the data object under a
 * label picked by type. Layout, header and tab handling mirror ShareDetailActivity, except that
 * both tabs read the same count field.
 */
package com.belvovia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.ShareHouse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注项目成员列表
 */
public class ShareHouseActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
	private XListView listview;
	private CommonAdapter<ShareHouse> adapter;
	private ShareDAO shareDAO;
	private ImageView noimage;
	private TextView nodata;
	private View headview;
	private boolean have;
	/**
	 * Must hold a decimal integer string, because every request passes it through
	 * Integer.parseInt, which throws NumberFormatException otherwise.
	 */
	private String id;
	private int page = 1;
	private ImageView back;
	private TextView title;
	/**
	 * Selected tab: 0 for forwards, 1 for views. It is sent with every request and picks the label
	 * for the count.
	 */
	private int type = 0;
	private TextView zhuanfa,chakan,zhuanfat,chakant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedetailactivity);
		id = getIntent().getStringExtra("id");
		findview();
		if (shareDAO == null) {
			shareDAO = new ShareDAO(this);
			shareDAO.addResponseListener(this);
		}
		// Initial load asks for page 1 of tab 0, matching the starting values of page and type.
		shareDAO.getGuanZhuInfo(1,Integer.parseInt(id),0);
	}

	private void findview() {
		headview = View.inflate(this, R.layout.listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		listview = (XListView) findViewById(R.id.sharelistview);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this, 0);
		chakan = (TextView) findViewById(R.id.toview);
		zhuanfa = (TextView) findViewById(R.id.toshare);
		nodata = (TextView) headview.findViewById(R.id.no_data);
		noimage = (ImageView) headview.findViewById(R.id.noimage);
		nodata.setText("暂时没有分享详情，耐心等一等吧！");
		zhuanfat = (TextView) findViewById(R.id.zhuanfa);
		chakant = (TextView) findViewById(R.id.chakan);
		title.setText("我的分享");
		zhuanfat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				zhuanfat.setBackgroundResource(R.drawable.lanseleft);
				zhuanfat.setTextColor(Color.WHITE);
				// Tab switches always ask for page 1 and reset the page field to match.
				page = 1;
				shareDAO.getGuanZhuInfo(1,Integer.parseInt(id),0);
				type = 0;
				chakant.setBackgroundResource(R.drawable.baiseright);
				chakant.setTextColor(0XFF555555);
			}
		});
		chakant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chakant.setBackgroundResource(R.drawable.lanseright);
				chakant.setTextColor(Color.WHITE);
				zhuanfat.setTextColor(0XFF555555);
				zhuanfat.setBackgroundResource(R.drawable.baiseleft);
				page = 1;
				shareDAO.getGuanZhuInfo(1,Integer.parseInt(id),1);
				type = 1;
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		listview.setRefreshTime();
		listview.stopRefresh();
		listview.stopLoadMore();
		// Only the getGuanZhuInfo endpoint updates the list. Any other response just stops the
		// spinners.
		if (url.endsWith("/rs/realty/getGuanZhuInfo.jhtml")) {
			if (shareDAO.paginated.isMore == 0) {
				listview.setPullLoadEnable(false);
			} else {
				listview.setPullLoadEnable(true);
			}
			// have keeps the no-data header from being attached twice or removed when it is not
			// there.
			if (shareDAO.shareHouses.size() == 0) {
				if (!have) {
					listview.addHeaderView(headview);
				}
				have = true;
			} else {
				if (have) {
					listview.removeHeaderView(headview);
				}
				have = false;
			}
			initdata();
			// Both branches read the same "count" field; only the label prefix changes with type.
			if (type == 0) {
				chakan.setText("转发量:"+jo.optJSONObject("data").optString("count"));
			}else {
				chakan.setText("点击量:"+jo.optJSONObject("data").optString("count"));
			}
		}
	}

	private void initdata() {
		if (adapter == null) {
			// Built once over shareDAO.shareHouses. Later responses only notify, since the DAO
			// refills that list.
			adapter = new CommonAdapter<ShareHouse>(ShareHouseActivity.this, shareDAO.shareHouses, R.layout.shareitem) {
				@Override
				public void convert(ViewHolder holder, ShareHouse shareView) {
					ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.id_icon);
					ImageLoader.getInstance().displayImage(shareView.headimgurl, imageView,
							ZalteZaApp.options);
					holder.setText(R.id.name, shareView.nickname);
					holder.setText(R.id.shjjian, shareView.createDate);
					// The status view is set GONE before its text is filled in below.
					holder.setVisibility(R.id.zhuangtai, View.GONE);
					if (shareView.isView) {
						// An empty hits or countShared value is shown as 0, so an empty hits
						// string gives "0点击".
						if (TextUtil.isEmpty(shareView.hits)) {
							holder.setText(R.id.zhuangtai, 0 + "点击");
						}else {
							holder.setText(R.id.zhuangtai, shareView.hits + "点击");
						}
					} else {
						if (TextUtil.isEmpty(shareView.countShared)) {
							holder.setText(R.id.zhuangtai, 0 + "转发");
						}else {
							holder.setText(R.id.zhuangtai, shareView.countShared + "转发");
						}
					}
				}
			};
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(int index) {
		// Refresh reloads page 1 of the current tab.
		page = 1;
		shareDAO.getGuanZhuInfo(page,Integer.parseInt(id), type);
	}

	@Override
	public void onLoadMore(int index) {
		// Load-more asks for the next page of the current tab. A tab switch sets page back to 1,
		// so paging restarts there.
		page++;
		shareDAO.getGuanZhuInfo(page,Integer.parseInt(id), type);
	}
}
