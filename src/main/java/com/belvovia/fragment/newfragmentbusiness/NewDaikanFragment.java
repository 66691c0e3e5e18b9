/*
 * Shows a pull-to-refresh, paged list of DaiKan records for one status_type, which comes from the
 * fragment arguments. Data is loaded only once both the view exists and the fragment is visible:
 * initData shows any cached list, then asks a DaiKanDAO for the page, and OnMessageResponse
 * updates the list, the total, paging and the empty-state header. Rows report taps through
 * messageHandler, using msg.what as the action and arg1 as the row index, and those actions open
 * other activities. Their results come back to onActivityResult, which edits the DAO's shared list
 * at the stored position and reports to parentHandler.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.newbusinessadapter.NewDanKanAdapter;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the list for refresh and load-more callbacks, and with the DAO for network
 * responses.
 */
public class NewDaikanFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse{

	/**
	 * Owns the list that the adapter and the message handler index into; initData and search each
	 * replace it with a new instance.
	 */
	private DaiKanDAO daikanDao;
	
	private TextView totalTextView;
	
	private XListView xlistView;
	private NewDanKanAdapter adapter;
	private View headView;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * Records whether the empty-state header is attached, so it is never added or removed twice.
	 */
	private boolean headViewAdded = false;
	/**
	 * One-based page number: refresh and search reset it to 1, and load-more increments it.
	 */
	private int page = 1;
	private View rootView;
	private int status_type;
	/**
	 * Set together with isVisibleToUser so lazy loading starts only when both the view exists and
	 * the fragment is visible.
	 */
	private boolean isOnCreateView = false;
	private boolean isVisibleToUser;
    private BelvoviaMainActivity activity;
    private String keyword;
	
	/**
	 * Assigned from outside; onActivityResult calls its handleMessage directly, so it must be set
	 * before any result with code 5 or 6 arrives.
	 */
	public Handler parentHandler;
	public  Handler messageHandler;
	/**
	 * Row index of the last message the handler received; onActivityResult uses it to find the row
	 * the opened activity was working on.
	 */
	private int position;
	public boolean isLoadData = false;
	private Resources resource;
	/**
	 * Sent with every list request until search or setSearchType changes it.
	 */
	private int searchType = 4; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be present; a missing key gives 0.
		status_type = getArguments().getInt("status_type");
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		isOnCreateView = true;
		// The view is built once and kept; later calls skip straight to detaching and returning
		// it.
		if(rootView == null){
		rootView = inflater.inflate(R.layout.my_daikan, container,false);
		// Empty-state header, shown as a list header only while the list has no rows.
		headView = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
	    nodata = (TextView)headView.findViewById(R.id.no_data); //没有数据
	    noimage = (ImageView)headView.findViewById(R.id.noimage);
	    nodata.setText("这里空荡荡的，什么都没有");
	    noimage.setBackgroundResource(R.drawable.qs_yewu_icon);
		xlistView = (XListView)rootView.findViewById(R.id.daikan_listview);
		xlistView.setXListViewListener(this,0);
		// Load-more stays off until a response reports more pages.
		xlistView.setPullLoadEnable(false);	
		xlistView.setRefreshTime();
		xlistView.setBackgroundColor(0xfff5f5f5);
		xlistView.setHeadColor(0xfff5f5f5);
		totalTextView = (TextView)rootView.findViewById(R.id.total);
		// Handles actions sent by adapter rows: what selects the action and arg1 gives the row.
		messageHandler = new Handler(){
			public void handleMessage(Message msg) {
				position = msg.arg1;
				// Looked up before what is checked, so every message, including 11, needs a valid
				// index in the current list.
				final DaiKan daikan = daikanDao.daikanList.get(position);
				if(msg.what == 11){//改变显示状态
					if(daikanDao.daikanList.get(position).ishowview){
						daikanDao.daikanList.get(position).ishowview = false;
					}else{
						daikanDao.daikanList.get(position).ishowview = true;
					}
					adapter.notifyDataSetChanged();
				}
				// Request code 5 is used for launches of MyBaobeiToDaikanActivity and 6 for
				// launches of MyChengJiaoCommitActivity and MyDaiKanInfoActivity; onActivityResult
				// acts on result codes, not on these request codes.
				if (msg.what == 1) {
					Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 2);
					bundle.putSerializable("dai_kan", daikan);
					intent.putExtras(bundle);
					startActivityForResult(intent, 5);
				} else if (msg.what == 2) {
					String customerId = daikan.customer_id;
					// A null or blank customer id does nothing.
					if(customerId != null && customerId.trim().length()>0){
						 Intent intent = new Intent(activity, CustomerViewActivity.class);
			             intent.putExtra("customer_id", customerId);
			             intent.putExtra("read_only", 1);
			             startActivity(intent);
					}
				} else if (msg.what == 3) {
					Intent intent = new Intent(activity, MyChengJiaoCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 1);
					bundle.putSerializable("dai_kan", daikan);
					intent.putExtras(bundle);
					startActivityForResult(intent, 6);
				} else if (msg.what == 4) {
					try {
						String url = daikan.evidence_url;
						// Wraps the single evidence url as a one-photo gallery, using the same url
						// for all three sizes.
						if (url != null && url.trim().length() >= 1) {
								ArrayList<Photo> photo_list = new ArrayList<Photo>();
								Photo photo = new Photo();
								photo.url = url;
								photo.small = url;
								photo.thumb = url;
								photo_list.add(photo);

								Intent intent = new Intent(activity,GalleryImageActivity.class);
								final Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(msg.what ==5){
					Intent intent = new Intent(activity, MyDaiKanInfoActivity.class);
					intent.putExtra("daikan_id", daikan.id);
					intent.putExtra("baobeizhuandaikanren", daikan.baobeizhuandaikanren);
					startActivityForResult(intent, 6);
				}else if(msg.what == 17){//上传带看提交的凭证
					// A record with status 1, or one with uploadView set, goes straight to the
					// upload screen (option_type 3); otherwise a dialog lets the user choose
					// between uploading and continuing to the deal screen.
					if(daikan.status==1){
						Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 3);
						bundle.putSerializable("dai_kan", daikan);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					}else if(daikan.uploadView){
						Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 3);
						bundle.putSerializable("dai_kan", daikan);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					}else{
						
						resource=getActivity().getResources();
						final MyDialog dialog = new MyDialog(getActivity(), "友情提示", "您还有带看单未上传\n是否需要上传?");
						dialog.dialog_title.setVisibility(View.VISIBLE);
						dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
						dialog.positive.setText("继续转成交");
						dialog.negative.setText("上传带看单");
						dialog.positive.setTextColor(Color.BLACK);
						dialog.negative.setTextColor(Color.BLACK);
						dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
						dialog.negative.setOnClickListener(new View.OnClickListener() {
					
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, MyBaobeiToDaikanActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("option_type", 3);
								bundle.putSerializable("dai_kan", daikan);
								intent.putExtras(bundle);
								startActivityForResult(intent, 5);
								dialog.dismiss();
							}
						});
						dialog.positive.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, MyChengJiaoCommitActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("option_type", 1);
								bundle.putSerializable("dai_kan", daikan);
								intent.putExtras(bundle);
								startActivityForResult(intent, 6);
								dialog.dismiss();
							}
						});
						dialog.show();
					}
				}
			}
		};
		// When the view is created while the fragment is already visible, data loads here;
		// otherwise setUserVisibleHint loads it later.
		if (isVisibleToUser && !isLoadData && isOnCreateView) {
			isLoadData = true;
			initData();
		}
 		}
		// The reused root view may still belong to an earlier container, and a view cannot have
		// two parents, so it is detached first.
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
		// Whichever of this method and onCreateView first sees both conditions true loads data;
		// isLoadData limits loading to once.
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData =true;
		}
	}

	private void initData() {
		// A new DAO means a new list, so the adapter must be pointed at it again (done here and in
		// OnMessageResponse).
		daikanDao = new DaiKanDAO(activity,status_type);
		// If cached data is readable, it is shown before the network reply; an empty cache, or no
		// cache, shows the empty header instead.
		if(daikanDao.readCacheData()){
			if(daikanDao.daikanList.size() == 0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(0xffffffff);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					xlistView.setBackgroundColor(0xfff5f5f5);
					headViewAdded = false;
				}
				if(adapter == null){
					adapter = new NewDanKanAdapter(activity, daikanDao.daikanList,status_type);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}		
		} else {
			if (adapter == null) {
				xlistView.setAdapter(null);
			}
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				xlistView.setBackgroundColor(0xffffffff);
				headViewAdded = true;
			}
		}
		// The listener must be registered before the request so that the reply reaches
		// OnMessageResponse.
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanList(page,keyword,searchType);
		
		// Shows the total right away if the DAO already holds pagination data; each response
		// updates it again.
		if(daikanDao.paginated != null)totalTextView.setText(daikanDao.paginated.totalRow + "");
	}
	
	@Override
	public void onRefresh(int id) {
		page =1 ;
		daikanDao.getDaiKanList(page,keyword,searchType);
	}

	@Override
	public void onLoadMore(int id) {
		// The page advances before the request, so load-more on page 2 asks for page 3.
		page++;
		daikanDao.getDaiKanList(page,keyword,searchType);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			if(resultCode == 133 && data != null){
				// Returns if the list has shrunk so that the stored position no longer exists.
				if(daikanDao.daikanList.size() <= position) return;
				// Filling both evidence fields with a non-empty value makes the row count as
				// having evidence.
				daikanDao.daikanList.get(position).evidence_url = "www.uploaded.example";
				daikanDao.daikanList.get(position).evidence_urls = "www.uploaded.example";
				adapter.notifyDataSetChanged();
			}
			if(resultCode == 5){
				// For status_type -1 the parent is told with what 1 and 3 and the list reloads
				// from page 1; for 3 the parent gets 0 and 1 and the row is removed locally.
				if(status_type == -1){
					Message msg = new Message();
					msg.what = 1;
					// A direct call, so the parent handles the message at once on this thread
					// rather than through its queue.
					parentHandler.handleMessage(msg);
					Message msg1 = new Message();
					msg1.what = 3;
					parentHandler.handleMessage(msg1);
					page =1;
					daikanDao.getDaiKanList(page,keyword,searchType);
				}else if(status_type == 3){
					Message msg = new Message();
					msg.what = 0;
					parentHandler.handleMessage(msg);
					Message msg1 = new Message();
					msg1.what = 1;
					parentHandler.handleMessage(msg1);
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					// After a local removal the total is the remaining list size, not a server
					// count.
					totalTextView.setText(daikanDao.daikanList.size() + "");
					// Saves the shortened list so the next readCacheData in initData does not
					// bring the removed row back.
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size() == 0){
						xlistView.setPullLoadEnable(false);
						if(!headViewAdded){
							xlistView.addHeaderView(headView);
							xlistView.setBackgroundColor(0xffffffff);
							headViewAdded = true;
						}
					}
				}
			}else if(resultCode == 6){
				if(status_type == -1){
					Message msg = new Message();
					msg.what = 2;
					parentHandler.handleMessage(msg);
					Message msg1 = new Message();
					msg1.what = 4;
					parentHandler.handleMessage(msg1);
					page =1;
					daikanDao.getDaiKanList(page,keyword,searchType);
				}else if(status_type == 2){
					Message msg = new Message();
					msg.what = 0;
					parentHandler.handleMessage(msg);
					Message msg1 = new Message();
					msg1.what = 4;
					parentHandler.handleMessage(msg1);
					daikanDao.daikanList.remove(position);
					adapter.list = daikanDao.daikanList;
					adapter.notifyDataSetChanged();
					daikanDao.writeCacheData();
					if(daikanDao.daikanList.size() == 0){
						xlistView.setPullLoadEnable(false);
						if(!headViewAdded){
							xlistView.addHeaderView(headView);
							xlistView.setBackgroundColor(0xffffffff);
							headViewAdded = true;
						}
					}
				}
			}else if(resultCode == 233){
				if(data != null){
					if(daikanDao.daikanList.size() <= position) return;
					daikanDao.daikanList.get(position).customer_phone = data.getStringExtra("phone");
					daikanDao.daikanList.get(position).isShowphone = 0;
					adapter.notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Runs for every response, whatever its url.
		if(daikanDao.paginated != null)totalTextView.setText(daikanDao.paginated.totalRow + "");
		if (url.endsWith("/rs/baobei/daikanList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// A list response without pagination data turns paging off.
			if(daikanDao.paginated == null || daikanDao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			// For status_type 2 the total goes to the parent StatisticFragment; with no such
			// parent the method returns here, skipping the header and adapter updates.
			if(status_type == 2){
				StatisticFragment statisticFragment = (StatisticFragment) getParentFragment();
				if(statisticFragment == null){
					return;
				}else if(daikanDao.paginated != null){
					statisticFragment.setDaikanTips(daikanDao.paginated.totalRow);
				}
			}
			if(daikanDao.daikanList.size() == 0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(0xffffffff);
					headViewAdded = true;
				}
			}else{
				if(headViewAdded){
					xlistView.removeHeaderView(headView);
					xlistView.setBackgroundColor(0xfff5f5f5);
					headViewAdded = false;
				}		
			}
			// The adapter is created on the first response; later responses point it at the DAO's
			// current list, which may be a new object after search or initData.
			if(adapter == null){
				
				adapter = new NewDanKanAdapter(activity, daikanDao.daikanList, status_type);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}else{
				adapter.list = daikanDao.daikanList;
				adapter.notifyDataSetChanged();
			}
		} 
	}
	
	/**
	 * Starts a fresh query from page 1 with a new DAO; the reply rebinds the adapter through
	 * OnMessageResponse.
	 */
	public void  search(String keyword,int searchType){
		page = 1;
		this.keyword = keyword;
		this.searchType = searchType;
		daikanDao = new DaiKanDAO(getActivity(),status_type);
		daikanDao.addResponseListener(this);
		daikanDao.getDaiKanList(page,keyword,searchType);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The DAO is null if data was never loaded.
		if(daikanDao != null){
			daikanDao.removeResponseListener(this);
		}
	}
	/**
	 * These setters change only the stored values; the next request sends them.
	 */
	public void setPage(int page){
		this.page = page;
	}
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}
	public void setSearchType(int type){
		this.searchType = type;
	}
	
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		// The host must be a BelvoviaMainActivity, or this cast throws. activity is used for
		// every Intent and for the DAO.
		activity = (BelvoviaMainActivity) context;
	}
}
