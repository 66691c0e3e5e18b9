/*
 * Shows one status-filtered list of records in a pull-to-refresh list and loads it lazily, the
 * first time the fragment is both created and visible. initData builds the DAO for the status_type
 * argument, shows cached rows or an empty-state header, then requests a page. OnMessageResponse
 * updates the total, the header, load-more and the adapter when the list request returns. Row
 * actions arrive on messageHandler with the row index in arg1 and open other screens. Their
 * results, in onActivityResult, mark sibling tabs for reload through parentHandler and then reload
 * or prune this list.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.adapter.MyDaiKanAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDaiKanFragment extends Fragment implements XListView.IXListViewListener,
		BusinessResponse{

	private View rootView;
	private View headView;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * Tracks whether headView is attached as a list header, so every add or remove is guarded and
	 * never repeated.
	 */
	private boolean headViewAdded = false;
	private XListView xlistView;
	/**
	 * 1-based page index sent with each request: reset to 1 by refresh, search and result
	 * handling, and raised by load-more.
	 */
	private int page = 1;
	private MyDaiKanAdapter adapter;
	private DaiKanDAO daikanDao;
	/**
	 * Search type sent with every request; the hosting screen overwrites it with one of its
	 * searchTypeValues entries.
	 */
	private int searchType = 4;
	/**
	 * Read from the arguments in onCreate; it selects the DAO list, and its values -1, 2 and 3
	 * choose the branches in onActivityResult.
	 */
	private int status_type;
	public Handler parentHandler;
	/**
	 * Index of the last row acted on through messageHandler; onActivityResult removes this index
	 * from the list when status_type is 2 or 3.
	 */
	private int position;
	public Handler messageHandler;

	private TextView totalTextView;
	private boolean isVisibleToUser; // 是否显示到用户
	private boolean isOnCreateView = false; // 是否视图创建完毕
	public boolean isLoadData = false; // 当前视图是否加载过数据

	private String keyword;


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Arguments must already be set; the host gives each tab a bundle in initView.
		this.status_type = getArguments().getInt("status_type");
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;

		// The view is inflated once and reused when the pager recreates the page, so list state
		// and the handler survive.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_daikan, container, false);

			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.listivew_nodata_header, null);

			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有带看\n是时候展示你真正的技术了");
			noimage.setImageResource(R.drawable.baobeinodata);
		
		
			xlistView = (XListView) rootView.findViewById(R.id.daikan_listview);
			xlistView.setXListViewListener(this, 0);

			// Load-more stays off until a response reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			totalTextView = (TextView) rootView.findViewById(R.id.total);
			// The adapter posts row actions here (it receives this handler as parentHandler). Each
			// branch reads the row at arg1 first, so an index outside daikanList throws before any
			// branch runs.
			messageHandler = new Handler() {
				public void handleMessage(Message msg) {
					position = msg.arg1;
					DaiKan daikan = daikanDao.daikanList.get(position);
					// what 11 toggles the row's ishowview and redraws; this check stands apart
					// from the chain below, which handles the other codes.
					if (msg.what == 11) {
						if (daikanDao.daikanList.get(position).ishowview) {
							daikanDao.daikanList.get(position).ishowview = false;
						} else {
							daikanDao.daikanList.get(position).ishowview = true;
						}
						adapter.notifyDataSetChanged();
					} 
					if (msg.what == 1) {
						Intent intent = new Intent(getActivity(),MyBaobeiToDaikanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 2);
						bundle.putSerializable("dai_kan", daikan);
						intent.putExtras(bundle);
						// Results come back to onActivityResult, which branches on resultCode, not
						// on this request code.
						startActivityForResult(intent, 5);
					} else if (msg.what == 2) {  //客户
						String customerId = daikan.customer_id;
						// The customer screen opens only when customer_id is not blank.
						if (customerId != null && customerId.trim().length() > 0) {
							Intent intent = new Intent(getActivity(),CustomerViewActivity.class);
							intent.putExtra("customer_id", customerId);
							intent.putExtra("read_only", 1);
							startActivity(intent);
						}
					} else if (msg.what == 3) {  //已成交
						Intent intent = new Intent(getActivity(),MyChengJiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 1);
						bundle.putSerializable("dai_kan", daikan);
						intent.putExtras(bundle);
						startActivityForResult(intent, 6);
					} else if (msg.what == 4) {  //我的带看凭证
						try {
							String url = daikan.evidence_url;
							if (url != null && url.trim().length() >= 1) {
								// The single evidence URL is wrapped as a one-item photo list,
								// with the same URL for every size, because the gallery takes a
								// list.
								ArrayList<Photo> photo_list = new ArrayList<Photo>();
								Photo photo = new Photo();
								photo.url = url;
								photo.small = url;
								photo.thumb = url;
								photo_list.add(photo);
								Intent intent = new Intent(getActivity(),GalleryImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (msg.what == 5) {  //带看详情
						Intent intent = new Intent(getActivity(),MyDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", daikan.id);
						intent.putExtra("baobeizhuandaikanren",daikan.baobeizhuandaikanren);
						startActivityForResult(intent, 6);
					}
				}
			};
			// Covers the case where setUserVisibleHint(true) arrived before the view existed.
			if(isVisibleToUser && !isLoadData && isOnCreateView){
				isLoadData = true;
				initData();
			}
		}
		// A reused rootView may still belong to its old container; detaching it lets the caller
		// add it again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && isOnCreateView && !isLoadData){
			initData();
			isLoadData = true;
		}
	}

	private void initData(){
		if (daikanDao == null) {
			daikanDao = new DaiKanDAO(getActivity(), this.status_type);
		}
		// Cache present: an empty cached list shows the no-data header; otherwise the header is
		// removed and the adapter is bound to the cached rows.
		if (daikanDao.readCacheData()) {  //有缓存数据
			if(daikanDao.daikanList.size() == 0){
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				if (adapter == null) {
					adapter = new MyDaiKanAdapter(getActivity(),daikanDao.daikanList,this.status_type);
				}
				// Reassigned so row actions always reach this fragment's handler.
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
		} else {
			// No cache: the empty-state header stays until the response arrives.
			if (adapter == null) {
				xlistView.setAdapter(null);
			}
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanList(page, keyword, searchType);
		// The total shown here comes from the last stored paging data; OnMessageResponse sets it
		// again from the new response.
		if(daikanDao.paginated != null){
			totalTextView.setText(""+ daikanDao.paginated.totalRow);
		}
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		// Refresh restarts from the first page.
		daikanDao.getDaiKanList(page, keyword, searchType);
	}

	@Override
	public void onLoadMore(int id) {
		// For example, after pages 1 and 2 have loaded, pulling up requests page 3.
		page += 1;
		daikanDao.getDaiKanList(page, keyword, searchType);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// parentHandler.handleMessage is called directly, so the host marks the given tabs
			// stale synchronously. On the "all" tab (-1), code 5 marks tabs 1 and 3 stale and
			// reloads page 1.
			if (resultCode == 5) {
				if(status_type == -1){
					Message msg = new Message();
					msg.what = 1;
					parentHandler.handleMessage(msg);
					
					Message msg1 = new Message();
					msg1.what = 3;
					parentHandler.handleMessage(msg1);
					
					page = 1;
					daikanDao.getDaiKanList(page, keyword, searchType);
				}else if(status_type == 3){
					//从审核没通过删除，并刷新审核中
					Message msg = new Message();
					msg.what = 0;
					// Marks tabs 0 and 1 stale, then drops the acted-on row locally and rewrites
					// the cache instead of requesting the list again.
					parentHandler.handleMessage(msg);
					
					Message msg1 = new Message();
					msg1.what = 1;
					parentHandler.handleMessage(msg1);
					
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					//更新显示条数
					totalTextView.setText("" + daikanDao.daikanList.size());
					daikanDao.writeCacheData();
					//设置成无数据了
					if (daikanDao.daikanList.size() == 0) {
						xlistView.setPullLoadEnable(false);
						if (!headViewAdded) {
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					}
				}
				
			}else if(resultCode == 6){
				// On the "all" tab, code 6 marks tabs 2 and 4 stale and reloads page 1.
				if(status_type == -1){
					Message msg = new Message();
					msg.what = 2;
					parentHandler.handleMessage(msg);
					
					Message msg1 = new Message();
					msg1.what = 4;
					parentHandler.handleMessage(msg1);
					
					page = 1;
					daikanDao.getDaiKanList(page, keyword, searchType);
				}else if(status_type == 2){
					//从审核通过删除，并跳到已转成交
					Message msg = new Message();
					// Marks tabs 0 and 4 stale; unlike the status-3 branch, the total text is left
					// unchanged here.
					msg.what = 0;
					parentHandler.handleMessage(msg);
					
					Message msg1 = new Message();
					msg1.what = 4;
					parentHandler.handleMessage(msg1);
					
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					daikanDao.writeCacheData();
					//设置成无数据了
					if (daikanDao.daikanList.size() == 0) {
						xlistView.setPullLoadEnable(false);
						if (!headViewAdded) {
							xlistView.addHeaderView(headView);
							headViewAdded = true;
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure in these branches, such as an unset parentHandler or an invalid
			// position, is printed and swallowed.
			e.printStackTrace();
		}
	}
	
	

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every response updates the total; only the list URL drives the list updates below.
		if(daikanDao.paginated != null){
			totalTextView.setText("" + daikanDao.paginated.totalRow);
		}
		if (url.endsWith("/rs/baobei/daikanList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore of 0 means the last page has arrived, so load-more is turned off.
			if (daikanDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (daikanDao.daikanList.size() == 0) {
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
				// The adapter shares daikanList with the DAO, so after the first response
				// notifying it is enough.
				adapter = new MyDaiKanAdapter(getActivity(),daikanDao.daikanList,this.status_type);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Needs daikanDao, which initData creates; the host calls this only on the current tab.
	 */
	public void search(String keyword, int searchType) {
		page = 1;
		this.keyword = keyword;
		this.searchType = searchType;
		daikanDao.getDaiKanList(page, keyword, searchType);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (daikanDao != null) {
			// Stops DAO responses from reaching this fragment after it is destroyed.
			daikanDao.removeResponseListener(this);
		}

	}

	
	/**
	 * These setters only stage state and send no request; the next initData, refresh or load-more
	 * uses them.
	 */
	public void setPage(int page) {
		this.page = page;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

}
