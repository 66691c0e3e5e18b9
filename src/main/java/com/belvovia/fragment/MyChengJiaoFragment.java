/*
 * Shows the user's deal list in a pull-to-refresh XListView and loads it only once the view exists
 * and the page is visible. The iszhiyeguwen argument picks one of two paths: 1 uses
 * ManagerChengJiaoDAO and its chengjiaoList1, and any other value uses ChengJiaoDAO and its
 * chengjiaoList. Requests go through the chosen DAO, and replies come back in OnMessageResponse,
 * which updates the total, the load-more switch, the empty-list header and the adapter. The
 * adapter posts row taps to messageHandler, which opens detail or commit screens with request code
 * 6. onActivityResult then notifies parentHandler and reloads or drops the row.
 */
package com.belvovia.fragment;

import android.content.Context;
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
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.adapter.MyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的成交Fragment
 */
public class MyChengJiaoFragment extends Fragment implements
		XListView.IXListViewListener, BusinessResponse {

	/**
	 * Set in onAttach; onRefresh uses it to build a DAO when none exists yet.
	 */
	private MyChengJiaoMainFragment avtivity;

	private XListView xlistView;
	private TextView nodata;

	private ChengJiaoDAO chengjiaoDao;
	private ManagerChengJiaoDAO jiaoDAO;

	private MyChengJiaoAdapter adapter;

	private View rootView;
	private View headView;
	private ImageView noimage;
	/**
	 * Records whether headView is attached, so the empty-list header is never added or removed
	 * twice.
	 */
	private boolean headViewAdded = false;
	
	/**
	 * 页码
	 */
	private int page = 1;
	
	/**
	 * Passed to the DAO constructors and the adapter; onActivityResult only acts for the values -1
	 * and 1.
	 */
	private int status_type;
	
	/**
	 * 1 selects the manager DAO and chengjiaoList1; every other value selects ChengJiaoDAO.
	 */
	private int iszhiyeguwen;
	
	/**
	 * 用来表示index-viewPage的
	 */
	public Handler parentHandler;
	
	/**
	 * 一些成交总数的展示
	 */
	private TextView totalTextView;

	/**
	 * 是否已经创建了
	 */
	private boolean isOnCreateView = false;
	
	/**
	 * Latest value from setUserVisibleHint; together with isOnCreateView and isLoadData it gates
	 * the first load.
	 */
	private boolean isVisibleToUser;

	/**
	 * 是否过了这个初始值就不需要在初始化了
	 */
	public boolean isLoadData = false;
	
	/**
	 * 搜索条件;输入框的关键字
	 */
	private String keyword;
	
	/**
	 * 搜索类型
	 */
	private int searchType = 4;

	/**
	 * Handed to the adapter as its parentHandler; each message carries the row index in arg1.
	 */
	public Handler messageHandler;
	
	/**
	 * Row index of the last handled message; for status_type 1, onActivityResult removes the row
	 * at this index.
	 */
	private int position;

	/**
	 * Defaults to true and is only forwarded to the manager detail screen.
	 */
	private boolean isAddlogs;

	private int pos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 for a missing key, so a missing iszhiyeguwen falls into the non-manager
		// path.
		status_type = getArguments().getInt("status_type");
		iszhiyeguwen = getArguments().getInt("iszhiyeguwen");
		isAddlogs = getArguments().getBoolean("isAddlogs", true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;

		// The view is built once and reused, so later onCreateView calls skip inflation and only
		// detach it below.
		if (rootView==null) {
			
			rootView = inflater.inflate(R.layout.my_chengjiao, container,false);
			// Inflated without a parent because it is attached as a list header only while the
			// list is empty.
			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有成交，多报备，多带看\n总有一天成交属于你！");
			xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
			xlistView.setXListViewListener(this, 0);
			// Load-more stays off until a response reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			
			totalTextView = (TextView) rootView.findViewById(R.id.total);
			
			messageHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The row is looked up before what is checked, so every branch shares it; an
					// index past the list end would throw here.
					position = msg.arg1;
					ChengJiao chengjiao = null;
					if (iszhiyeguwen==1) {
						chengjiao = jiaoDAO.chengjiaoList1.get(position);
					}else {
						chengjiao = chengjiaoDao.chengjiaoList.get(position);
					}
					// what 11 flips the row's isshowview flag, and notifyDataSetChanged redraws
					// that row expanded or collapsed.
					if (msg.what==11) {
						if (iszhiyeguwen!=1) {
							if (chengjiaoDao.chengjiaoList.get(position).isshowview) {
								chengjiaoDao.chengjiaoList.get(position).isshowview = false;
							} else {
								chengjiaoDao.chengjiaoList.get(position).isshowview = true;
							}
							adapter.notifyDataSetChanged();
							
						}else {
							if (jiaoDAO.chengjiaoList1.get(position).isshowview) {
								jiaoDAO.chengjiaoList1.get(position).isshowview = false;
							} else {
								jiaoDAO.chengjiaoList1.get(position).isshowview = true;
							}
							adapter.notifyDataSetChanged();
							
						}
					}
					// what 1 opens the detail screen only for a non-blank id; request code 6 sends
					// the result back to onActivityResult.
					if (msg.what==1) {
						if (iszhiyeguwen==1) {
							
							String chengjiaoId = chengjiao.id;
							if (chengjiaoId!= null && chengjiaoId.trim().length()>0) {
								Intent intent = new Intent(getActivity(),ManagerChengJiaoInfoActivity.class);
								intent.putExtra("chengjiao_id", chengjiaoId);
								intent.putExtra("iszhiyeguwen", iszhiyeguwen);
								intent.putExtra("isAddlogs", isAddlogs);
								startActivityForResult(intent, 6);
							}
						}else {
							
							String chengjiaoId = chengjiao.id;
							if (chengjiaoId!= null && chengjiaoId.trim().length()>0) {
								Intent intent = new Intent(getActivity(),MyChengJiaoInfoActivity.class);
								intent.putExtra("chengjiao_id", chengjiaoId);
								startActivityForResult(intent, 6);
							}
						}
					}else if(msg.what==4){
					}else if(msg.what==2){
						// what 2 opens the commit screen with option_type 2 and the row id.
						Intent intent = new Intent(getActivity(),MyChengJiaoCommitActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 2);
						bundle.putString("chengjiao_id", chengjiao.id);
						bundle.putInt("iszhiyeguwen", iszhiyeguwen);
						intent.putExtra("infotype", 1);
						intent.putExtras(bundle);
						startActivityForResult(intent, 6);
					}
				}

			};
			
			// If the page is already visible when the view is first built, load now; otherwise
			// setUserVisibleHint triggers the load later. isLoadData keeps it to one load.
			if (isVisibleToUser&&!isLoadData&&isOnCreateView) {
				isLoadData = true;
				initData();
			}
			
		}
		
		// A reused rootView can still be attached to an old container, and Android rejects
		// returning a view that already has a parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent!=null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored before the check so that a later onCreateView also sees the current visibility.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser&&isOnCreateView&&!isLoadData) {// 视图已创建但尚未加载数据时，在变为可见时加载
			initData();
			isLoadData = true;
		}
	}

	/** 异步数据*/
	private void initData() {
		
		// DAOs are created lazily with status_type, and the reply to the request arrives in
		// OnMessageResponse. The total set here reflects whatever paginated already held.
		if (iszhiyeguwen==1) {
			if (jiaoDAO==null) {
				jiaoDAO = new ManagerChengJiaoDAO(getActivity(), status_type);
			}
		}else {
			if (chengjiaoDao==null) {
				chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
			}
		}
		
		if (iszhiyeguwen==1) {
			jiaoDAO.addResponseListener(this);
			jiaoDAO.getChengJiaoList(page, keyword);
			if (jiaoDAO.paginated!=null) {
				totalTextView.setText("" + jiaoDAO.paginated.totalRow);
			}
			
		}else {
			chengjiaoDao.addResponseListener(this);
			chengjiaoDao.getChengJiaoList(page, keyword, searchType);
			if (chengjiaoDao.paginated!=null) {
				totalTextView.setText("" + chengjiaoDao.paginated.totalRow);
			}
		}
	}

	/**
	 * 下拉
	 */
	@Override
	public void onRefresh(int id) {
		// A refresh always restarts at page 1. If no DAO exists yet, one is built from avtivity
		// without status_type and registered; if avtivity is also null, nothing is requested.
		page = 1;
		if (iszhiyeguwen==1) {
			if (jiaoDAO==null&&avtivity!=null) {
				jiaoDAO = new ManagerChengJiaoDAO(avtivity);
				jiaoDAO.addResponseListener(this);
			}
			if (jiaoDAO!=null) {
				jiaoDAO.getChengJiaoList(page, keyword);
			}
		}else {
			if (chengjiaoDao==null&&avtivity!=null) {
				chengjiaoDao = new ChengJiaoDAO(avtivity);
				chengjiaoDao.addResponseListener(this);
			}
			if (chengjiaoDao!=null) {
				chengjiaoDao.getChengJiaoList(page, keyword,searchType);
			}
		}
	}

	/**
	 * 上拉
	 */
	@Override
	public void onLoadMore(int id) {
		// Advances the page, for example from 1 to 2, and depends on the DAO created by an earlier
		// load.
		page = page + 1;
		if (iszhiyeguwen==1) {
			// In this mode later pages are requested with the current search keyword.
			jiaoDAO.getChengJiaoList(page, keyword);
		}else {
			chengjiaoDao.getChengJiaoList(page, keyword, searchType);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			try {
				// For status_type -1, parentHandler gets what 1 then 3 and page 1 is reloaded. For
				// status_type 1, it gets 0 then 1, and the opened row is removed locally before a
				// refresh.
				if (resultCode==6) {
					if (status_type==-1) {
						Message msg = new Message();
						msg.what = 1;
						// handleMessage is called directly, so the parent reacts synchronously
						// rather than through the message queue.
						parentHandler.handleMessage(msg);
						
						Message msg0 = new Message();
						msg0.what = 3;
						parentHandler.handleMessage(msg0);
						
						page = 1;
						if (iszhiyeguwen==1) {
							jiaoDAO.getChengJiaoList(page, keyword);
						}else{
							chengjiaoDao.getChengJiaoList(page, keyword, searchType);
						}
					}else if(status_type==1){
						Message msg = new Message();
						msg.what = 0;
						parentHandler.handleMessage(msg);
						
						Message msg1 = new Message();
						msg1.what = 1;
						parentHandler.handleMessage(msg1);
						
						
						if (iszhiyeguwen==1) {
							// Removes the row last opened through messageHandler and points the
							// adapter at the DAO's list again.
							jiaoDAO.chengjiaoList1.remove(position);
							adapter.list = jiaoDAO.chengjiaoList1;
						}else {
							chengjiaoDao.chengjiaoList.remove(position);
							adapter.list = chengjiaoDao.chengjiaoList;
						}
						if (iszhiyeguwen==1) {
							// Saves the shortened list so cached data matches what is shown.
							jiaoDAO.writeCacheData();
						}else {
							chengjiaoDao.writeCacheData();
						}
						if (iszhiyeguwen==1) {
							if (jiaoDAO.chengjiaoList1.size()==0){
								if (!headViewAdded) {
									xlistView.addHeaderView(headView);
									headViewAdded = true;
									xlistView.setPullLoadEnable(false);
								}
							}else {
								if (headViewAdded) {
									xlistView.removeHeaderView(headView);
									headViewAdded = false;
								}
							}
						}else {
							if (chengjiaoDao.chengjiaoList.size()==0){
								if (!headViewAdded) {
									xlistView.addHeaderView(headView);
									headViewAdded = true;
									xlistView.setPullLoadEnable(false);
								}
							}else {
								if (headViewAdded) {
									xlistView.removeHeaderView(headView);
									headViewAdded = false;
								}
							}
						}
						// Reloads page 1 from the server after the local removal.
						onRefresh(0);
					}
				}else {
					// 不管返回什么resuletCode都要刷新一次下
					onRefresh(0);
				}
				
			} catch (Exception e) {
				// Any failure here, for example a null parentHandler, is only printed and the
				// result is otherwise ignored.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Refresh and load-more indicators stop for every reply; the URL suffix then selects which
		// DAO's data to show.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if (url.endsWith("/rs/manager/baobei/chenjiaolist")) {
			if (jiaoDAO.paginated!=null) {
				totalTextView.setText("" + jiaoDAO.paginated.totalRow);
			}
			// isMore 0, or no pagination data, disables pull-up loading.
			if (jiaoDAO.paginated == null || jiaoDAO.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// An empty list shows the header message, and a non-empty one removes it.
			if (jiaoDAO.chengjiaoList1.size() == 0) {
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
			// The adapter is created on the first reply and bound to the DAO's list. Later replies
			// only call notifyDataSetChanged, so it shows whatever that list now holds.
			if (adapter == null) {
				adapter = new MyChengJiaoAdapter(getActivity(),	jiaoDAO.chengjiaoList1,status_type);
				adapter.iszhiyeguwen = iszhiyeguwen;
				xlistView.setAdapter(adapter);
				adapter.parentHandler = messageHandler;
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		
		// Same handling as above for the ChengJiaoDAO list.
		if (url.endsWith("/rs/baobei/chenjiaolist")) {// 获取成交列表
			if (chengjiaoDao.paginated!=null) {
				totalTextView.setText("" + chengjiaoDao.paginated.totalRow);
			}
			if (chengjiaoDao.paginated == null || chengjiaoDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			if (chengjiaoDao.chengjiaoList.size() == 0) {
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
				adapter = new MyChengJiaoAdapter(getActivity(),	chengjiaoDao.chengjiaoList,status_type);
				adapter.iszhiyeguwen = iszhiyeguwen;
				xlistView.setAdapter(adapter);
				adapter.parentHandler = messageHandler;
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the ChengJiaoDAO listener is detached here.
		if (chengjiaoDao!=null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}
	/**
	 * 根据搜索关键字和搜索类型搜索
	 * @param keyword 关键字
	 * @param searchType 搜索类型
	 * */
	public void search(String keyword,int searchType) {
		// Keyword and type are stored so that later refreshes and load-more requests reuse them,
		// and the search restarts at page 1.
		this.keyword = keyword;
		this.searchType = searchType;
		page = 1;
		if (iszhiyeguwen==1) {
			jiaoDAO.getChengJiaoList(page, keyword);
		}else {
			chengjiaoDao.getChengJiaoList(page, keyword, searchType);
		}
	}
	
	/**
	 * This setter and the two below only store values; the next request uses them.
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

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The attaching context is cast to MyChengJiaoMainFragment; any other type throws
		// ClassCastException.
		avtivity = (MyChengJiaoMainFragment) context;
	}
}
