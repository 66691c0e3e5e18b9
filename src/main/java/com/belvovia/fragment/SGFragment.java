/*
 * Shows the user's coupons in a pull-to-refresh list that pages through the LiQquanDAO, which
 * calls back into OnMessageResponse when a request finishes. onCreateView builds the views once
 * and keeps them in rootView, then initDate builds the adapter over the DAO's liquanlist1 and
 * shows either the cached rows or an empty-state header. Refresh and resume clear that shared list
 * and request page 1, while load-more asks for the next page. Each response turns load-more on or
 * off from paginated.isMore and swaps the header and the adapter depending on whether rows
 * arrived.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.ShixiaoActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiQquanDAO;
import com.belvovia.model.LiQuan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SGFragment extends Fragment  implements XListView.IXListViewListener, BusinessResponse {

	public CommonAdapter<LiQuan> adapter;
	public XListView xlistView;
	public View view;
	private ImageView noimage;
	private TextView nodata;
	private boolean isVisibleToUser = false;
	public boolean isLoadData = false;
	/**
	 * Created once in onCreateView with this fragment as its response listener; its liquanlist1 is
	 * the list the adapter shows.
	 */
	private LiQquanDAO liquanDAO;
	/**
	 * Kept across onCreateView calls, so the inflate and listener setup below run once per
	 * fragment instance.
	 */
	private View rootView;
	/**
	 * Records whether the empty-state header is attached, so add and remove are each called only
	 * when the state really changes.
	 */
	private boolean headViewAdded = false;
	/**
	 * Set once the views and adapter exist; setUserVisibleHint checks it before calling onResume.
	 */
	private boolean isOnCreateView = false;

	public int status_type;

	public TextView look;
	public View headView;
	public TextView number;
	public List<String> li=new ArrayList<String>();
    /**
     * 1-based page number sent to getLiQuanList: reset to 1 by refresh and resume, incremented by
     * load-more.
     */
    private int page=1;
	int status = 0;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    }
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		if (liquanDAO == null) {
			liquanDAO = new LiQquanDAO(getActivity());
			liquanDAO.addResponseListener(this);
		}
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.wt_liquan_viewpager, null);
			// Empty-state header holding the message and image, attached to the list only while
			// there are no coupons.
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("这年头谁还能没点券呢，快去找劵");
			noimage.setImageResource(R.drawable.liquannodata);
			xlistView = (XListView) rootView.findViewById(R.id.fragment_list);
			xlistView.setXListViewListener(this, 0);
			// Load-more starts off; OnMessageResponse turns it on when paginated.isMore is not 0.
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			if (isVisibleToUser && !isLoadData &&isOnCreateView) {
				isLoadData = true;
				liquanDAO.liquanlist1.clear();
            }
			look= (TextView) rootView.findViewById(R.id.look_quan);
			look.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), ShixiaoActivity.class);
					startActivity(intent);
				}
			});
        }
		liquanDAO.liquanlist1.clear();
		initDate();
		number= (TextView) rootView.findViewById(R.id.changer_number);
     	return rootView;
   }

	private void initDate() {
		// The adapter wraps the DAO's list directly, so rows the DAO adds appear after
		// notifyDataSetChanged without being copied.
		adapter = new CommonAdapter<LiQuan>(getActivity(), liquanDAO.liquanlist1, R.layout.wt_list_item) {
			@Override
			public void convert(ViewHolder holder, final LiQuan t) {
				holder.setText(R.id.taxi_q, t.getTitle());
				holder.setText(R.id.rl_price, t.getDenomination());
				holder.setText(R.id.share, t.getAreaName());
				holder.setText(R.id.shijian, t.getEndTime());
				// The count label is rewritten from the DAO's optInt each time a row is bound.
				number.setText(liquanDAO.optInt+"");
				holder.setOnClickListener(R.id.rl_3, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only a coupon with a non-null, non-empty qrcode is passed to Util.start;
						// any other shows a toast.
						if (t.getQrcode() != null && !"".equals(t.getQrcode())) {
							Util.start(getActivity(), t);
						} else {
							Util.showToastView(getActivity(), "这张礼券暂无二维码");
						}
					}
				});
			}
		};
		// When the cache read succeeds, an empty list shows the header and a non-empty one removes
		// it and attaches the adapter; when it fails, the adapter is detached and the header
		// shown.
		if (liquanDAO.readCacheData(2)) {
			if (liquanDAO.liquanlist1.size() == 0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter); }
		}
		else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		liquanDAO.liquanlist1.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

		// The refresh and load-more indicators are stopped for every response, before the URL is
		// checked.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/coupon/myList")) {
			if (liquanDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (liquanDAO.liquanlist1.size() == 0) {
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
			// The adapter is reattached only for page 1; later pages add to the same list and only
			// need notifyDataSetChanged.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onRefresh(int id) {

		// Cleared before page 1 is requested, so the response's rows replace the old ones.
		liquanDAO.liquanlist1.clear();
		adapter.notifyDataSetChanged();
		page=1;
		liquanDAO.getLiQuanList(page,2,1);

	}

	@Override
	public void onLoadMore(int id) {
		page++;
		liquanDAO.getLiQuanList(page,2,1);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
		// onResume uses the adapter and the DAO, which exist only after onCreateView, so a
		// visibility change before then is only stored.
		if (isVisibleToUser && isOnCreateView) {
			onResume();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Clears the list and requests page 1 again on every resume, so rows are never appended twice.
		liquanDAO.liquanlist1.clear();
		adapter.notifyDataSetChanged();
		page=1;
		liquanDAO.getLiQuanList(page,2,1);
   }

    int type;


}
