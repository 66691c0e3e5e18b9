/*
 * Shows a paged, pull-to-refresh list of baobei records for one status_type, and loads it lazily
 * the first time the fragment is both visible to the user and has a view. The adapter reports row
 * actions as Messages to messageHandler, with the action in what and the row index in arg1. These
 * open delete or edit dialogs or start other activities. Requests go through BaoBeiDAO, and each
 * reply comes back to OnMessageResponse, which tells replies apart by URL and updates baobeiList,
 * the adapter, the cache and the empty-list header. Results from started activities are passed on
 * to parentHandler so the host can refresh.
 */
package com.belvovia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.adapter.MyBaoBeiAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.view.DateTimeSettingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaoBeiFragment extends Fragment implements XListView.IXListViewListener,
		BusinessResponse {

	private XListView xlistView;
	private View headView;
	/**
	 * Tracks whether headView is currently attached, so setHeader adds or removes it at most once
	 * per change.
	 */
	private boolean headViewAdded = false;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * Row index from the arg1 of the most recent handler message; the dialogs, createBaoBei and
	 * the daikan reply all read it.
	 */
	private int position;
	/**
	 * Copy of position taken when a delete or edit is sent, so the reply changes that row even if
	 * later messages have moved position.
	 */
	private int pendingPosition;
	private MyBaoBeiAdapter adapter;
	private BaoBeiDAO baobeiDao;
	private DaiKanDAO daikanDao;
	/**
	 * One-based page number: refresh and search set it to 1, and load-more increments it before
	 * requesting.
	 */
	private int page = 1;
	/**
	 * Values from the edit dialog's last accepted confirm; the update reply copies them into the
	 * edited row.
	 */
	private String other_content = "", ready_house_type = "", plan_time = "";
	/**
	 * Read from the fragment arguments; it is passed to the DAO and adapter, and it decides which
	 * messages onActivityResult sends to parentHandler.
	 */
	private int status_type;
	/**
	 * Assigned by the host; onActivityResult calls handleMessage on it directly, so the host runs
	 * its handling at once on the calling thread.
	 */
	public Handler parentHandler;
	public Handler messageHandler;
	private TextView totalTextView;

	/**
	 * isOnCreateView, isLoadData and isVisibleToUser together make sure the first load starts only
	 * once, after both a view exists and the page is visible.
	 */
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	private boolean isVisibleToUser;
	/**
	 * Kept across view recreation, so later onCreateView calls return the same views, list and
	 * adapter.
	 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt returns 0 when the key is missing; getArguments must not be null here.
		status_type = getArguments().getInt("status_type");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		isOnCreateView = true;
		// Only the first call builds the views and handler; later calls skip to detaching and
		// returning the cached root.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.my_baobei, container, false);

			// Inflated without a parent; setHeader attaches it to the list only while the list is
			// empty.
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);

			xlistView = (XListView) rootView.findViewById(R.id.baobei_listview);
			xlistView.setXListViewListener(this, 0);
			// Load-more stays off until a list reply reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			nodata = (TextView) headView.findViewById(R.id.no_data);
			noimage = (ImageView) headView.findViewById(R.id.noimage);
			nodata.setText("暂时没有报备，赶紧撸起袖子去添加");
			noimage.setImageResource(R.drawable.baobeinodata);

			totalTextView = (TextView) rootView.findViewById(R.id.total);

			messageHandler = new Handler() {
				public void handleMessage(Message msg) {
					position = msg.arg1;
					// This is a separate if, so what 11 only toggles the row's expanded flag and
					// matches nothing in the chain below.
					if (msg.what == 11) {
						if (baobeiDao.baobeiList
								.get(position).isshowview) {
							baobeiDao.baobeiList
									.get(position).isshowview = false;
						} else {
							baobeiDao.baobeiList
									.get(position).isshowview = true;
						}
						adapter.notifyDataSetChanged();
					}
					// Codes 1 and 3 open the delete and edit dialogs, and 5 calls createBaoBei.
					// Codes 2 and 6 start activities with request code 5, and code 4 opens the
					// customer view.
					if (msg.what == 1) {
						dealDeleteBaoBei();
					} else if (msg.what == 2) {
						BaoBei baobei = baobeiDao.baobeiList
								.get(position);
						Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type",
								1);
						bundle.putSerializable("bao_bei", baobei);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					} else if (msg.what == 3) {
						dealEditDaiKan();
					}  else if (msg.what == 5) {
						createBaoBei();
					}  else if (msg.what == 4) {
						BaoBei baobei = baobeiDao.baobeiList
								.get(position);
						String customerId = baobei.customer_id;
						// A row without a customer id opens nothing.
						if (customerId == null || customerId.trim().length() <= 0) {
							return;
						}
						Intent intent = new Intent(getActivity(),
								CustomerViewActivity.class);
						intent.putExtra("customer_id", customerId);
						intent.putExtra("read_only", 1);
						startActivity(intent);
					}   else if (msg.what == 6) {
						BaoBei baobei = baobeiDao.baobeiList
								.get(position);
						Intent intent = new Intent(getActivity(), MyBaoBeiInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type",
								1);
						bundle.putSerializable("bao_bei", baobei);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					}

				}
			};
			// Covers the case where the page became visible before its view existed, so
			// setUserVisibleHint could not load yet.
			if (isVisibleToUser == true && isLoadData ==false && isOnCreateView == true ) {
			 	isLoadData = true;
				initData();
			}
		}

		// A cached rootView may still be attached to the previous container, and Android refuses
		// to add a view that already has a parent.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null){
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * Can run before onCreateView; in that case only the flag is stored, and onCreateView starts
	 * the load later.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser){
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
        if( isVisibleToUser==true && isOnCreateView == true && isLoadData ==false)
		{
			initData();
			isLoadData = true;
		}
	}

	/**
	 * Creates the DAOs on first use, registers this fragment for replies and requests the current
	 * page with the current keyword and searchType.
	 */
	private void initData(){
		if (baobeiDao == null) {
			baobeiDao = new BaoBeiDAO(getActivity(), status_type);
		}
		baobeiDao.addResponseListener(this);
		baobeiDao.getBaoBeiList(page, keyword,searchType);

		if (daikanDao == null) {
			daikanDao = new DaiKanDAO(getActivity());
		}
		daikanDao.addResponseListener(this);

		// Shows any total the DAO already holds; the list reply updates it again in
		// OnMessageResponse.
		if (baobeiDao.paginated != null) {
			totalTextView.setText(baobeiDao.paginated.totalRow + "");
		}
	}

	private void createBaoBei() {
		BaoBei baobei = baobeiDao.baobeiList.get(position);
		Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
		intent.putExtra("realty_id", baobei.realty_id);
		intent.putExtra("realty_name", baobei.realty_name);
		intent.putExtra("filingId", baobei.id);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bao_bei", baobei);
		intent.putExtras(bundle);
		// Request code 4; the created activity reports back through resultCode in
		// onActivityResult.
		startActivityForResult(intent, 4);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Branches on resultCode, not requestCode. For example, with status_type -1 and result
			// 5, page 1 is reloaded and what 2 is sent to the host.
			if (resultCode == 5) {
				onRefresh(0);
				if(status_type==-1){
					//通知主activity更新数据
					Message message=new Message();
					message.what=2;
					parentHandler.handleMessage(message);
				}else
				if(status_type==2){
					//通知主activity更新数据
					Message message=new Message();
					message.what=0;
					parentHandler.handleMessage(message);
				}
			}else
				if (resultCode == 4) {
				// Result 4: status 6 sends what 0 then 1, and status -1 sends what 4 then 1 and
				// reloads page 1. Other status types do nothing.
				if(status_type==6){
					Message message = new Message();
					message.what = 0;
					parentHandler.handleMessage(message);

					Message message2 = new Message();
					message2.what = 1;
					parentHandler.handleMessage(message2);
				}else if (status_type==-1){
					//通知主activity更新数据
					Message message  = new Message();
					message.what = 4;
					parentHandler.handleMessage(message);

					Message message2 = new Message();
					message2.what = 1;
					parentHandler.handleMessage(message2);

					//重新搜索一遍数据
					page = 1;
					baobeiDao.getBaoBeiList(page, keyword, searchType);

				}
			}
		} catch (Exception e) {
			// Any exception here, including one from parentHandler, is printed and not rethrown.
			e.printStackTrace();
		}
	}

	/**
	 * Edit dialog for the row at position, filled in from that row. Confirm needs a plan time and
	 * a house type, and the remark may be empty.
	 */
	private void dealEditDaiKan() {
		final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_baobei_edit_dialog,
				null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		TextView dialog_title = (TextView) view
				.findViewById(R.id.dialog_title);
		TextView time_text = (TextView) view.findViewById(R.id.time_text);
		TextView remark_text = (TextView) view.findViewById(R.id.remark_text);
		LinearLayout booked_time_layout = (LinearLayout) view
				.findViewById(R.id.booked_time_layout);
		final TextView date_time = (TextView) view
				.findViewById(R.id.date_time);
		final EditText content_text = (EditText) view
				.findViewById(R.id.content_text);

		final EditText house_type = (EditText) view.findViewById(R.id.ready_house_type);
		final TextView dialog_tips = (TextView) view
				.findViewById(R.id.dialog_tips);

		LinearLayout layout_ready_house_type = (LinearLayout) view.findViewById(R.id.layout_ready_house_type);
		layout_ready_house_type.setVisibility(View.VISIBLE);
		dialog_title.setText(R.string.baobei_edit_info);
		time_text.setText(R.string.baobei_plan_time);
		remark_text.setText(R.string.baobei_remark);

		final BaoBei baobei = baobeiDao.baobeiList
				.get(position);
		date_time.setText(baobei.plan_time);
		content_text.setText(baobei.other_content);
		house_type.setText(baobei.ready_house_type);

		TextView positive = (TextView) view.findViewById(R.id.yes);
		TextView negative = (TextView) view.findViewById(R.id.no);

		booked_time_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The date-time picker writes its choice into date_time, and confirm reads it back
				// from there.
				DateTimeSettingDialog.dateTimeSetting(getActivity(), date_time);
			}
		});
		positive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				plan_time = date_time.getText().toString().trim();
				other_content = content_text.getText().toString().trim();
				ready_house_type = house_type.getText().toString() .trim();

				// For example, with plan_time empty the tip is shown, nothing is sent and the
				// dialog stays open.
				if (ready_house_type.length()<1||plan_time.length() < 1) {
					dialog_tips.setText(R.string.baobei_empty_info);
					dialog_tips.setVisibility(View.VISIBLE);
				} else {
					// The fields above are set before the request, because the update reply reads
					// them rather than the dialog.
					pendingPosition = position;
					baobeiDao.editBaoBeiById(baobei.id, plan_time,
							ready_house_type, other_content);
					mDialog.dismiss();
				}
			}
		});
		negative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Delete dialog for the row at position. A non-empty reason is required before
	 * deleteBaoBeiById is called with the row's id.
	 */
	private void dealDeleteBaoBei() {
		final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.my_baobei_delete_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		TextView dialog_title = (TextView) view
				.findViewById(R.id.dialog_title);
		final TextView dialog_tips = (TextView) view
				.findViewById(R.id.dialog_tips);
		final EditText dialog_message = (EditText) view
				.findViewById(R.id.dialog_message);

		dialog_title.setText(R.string.baobei_delete_info);

		TextView positive = (TextView) view.findViewById(R.id.yes);
		TextView negative = (TextView) view.findViewById(R.id.no);

		positive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String delete_info = dialog_message.getText().toString().trim();
				// A reason of only spaces trims to empty and is rejected the same as no reason.
				if (delete_info.length() < 1) {
					dialog_tips.setText(R.string.baobei_delete_empty_info);
					dialog_tips.setVisibility(View.VISIBLE);
				} else {
					dialog_tips.setVisibility(View.GONE);
					String baobei_id = baobeiDao.baobeiList
							.get(position).id;
					pendingPosition = position;
					baobeiDao.deleteBaoBeiById(baobei_id, delete_info);
					mDialog.dismiss();
				}
			}
		});
		negative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		// Keeps the current keyword and searchType, so a refresh repeats the last search from page
		// 1.
		baobeiDao.getBaoBeiList(page, keyword,searchType);
	}

	@Override
	public void onLoadMore(int id) {
		// The list reply decides whether load-more stays enabled after this page.
		page++;
		baobeiDao.getBaoBeiList(page, keyword,searchType);
	}

	/**
	 * Stores the keyword and searchType for later refreshes and load-more, and restarts at page 1.
	 * If no DAO exists yet, it creates one with the single-argument constructor and registers for
	 * replies.
	 */
	public void search(String keyword,int searchType) {
		this.keyword = keyword;
		this.searchType = searchType;
		page = 1;
		if (baobeiDao == null) {
			baobeiDao = new BaoBeiDAO(getActivity());
			baobeiDao.addResponseListener(this);
		}
		baobeiDao.getBaoBeiList(page, keyword,searchType);
	}

	   private String keyword;
	   /**
	    * Defaults to 4; keyword stays null until search or setKeyword sets it.
	    */
	   private int searchType = 4;

	/**
	 * Shows the "no data" header only while baobeiList is empty, and uses headViewAdded to avoid
	 * adding or removing it twice.
	 */
	private void setHeader() {
		if (baobeiDao.baobeiList.size() == 0) {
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
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The total label is refreshed on every reply, whatever its URL.
		if (baobeiDao.paginated != null) {
			totalTextView.setText(baobeiDao.paginated.totalRow + "");
		}
		// Responses are told apart by URL suffix. Delete and update edit the row saved in
		// pendingPosition when the request was sent; daikan edits the row at position.
		if (url.endsWith("/rs/baobei/list")) {
			// Both indicators are stopped because the reply may answer either a refresh or a
			// load-more.
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore 0 or no pagination data means the last page was reached; pull-to-load is off.
			if (baobeiDao.paginated == null || baobeiDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			setHeader();
			// The first list reply creates the adapter over the DAO's list and gives it
			// messageHandler; later replies only call notifyDataSetChanged.
			if (adapter == null) {
				adapter = new MyBaoBeiAdapter(getActivity(), baobeiDao.baobeiList,
						status_type);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else

			if (url.endsWith("/rs/baobei/delete")) {
			// Removal uses pendingPosition, the row saved when the delete was sent; the cache is
			// rewritten to match the list after the change.
			baobeiDao.baobeiList.remove(pendingPosition);
			// The adapter is pointed at baobeiList again before notifying, so it draws the list
			// after the removal.
			adapter.list = baobeiDao.baobeiList;
			adapter.notifyDataSetChanged();
			baobeiDao.writeCacheData();
			Util.showToastView(getActivity(), R.string.baobei_delete_success);
			setHeader();
			// With the last row deleted there is nothing to page from, so load-more is turned off.
			if (baobeiDao.baobeiList.size() == 0) {
				xlistView.setPullLoadEnable(false);
			}
		} else if (url.endsWith("/rs/baobei/update")) {
			// Applies the dialog values saved in the fields to the row at pendingPosition, then
			// saves the cache.
			BaoBei baobei = baobeiDao.baobeiList
					.get(pendingPosition);
			baobei.plan_time = plan_time;
			baobei.ready_house_type = ready_house_type;
			baobei.other_content = other_content;
			adapter.list = baobeiDao.baobeiList;
			adapter.notifyDataSetChanged();
			baobeiDao.writeCacheData();
			Util.showToastView(getActivity(), R.string.baobei_edit_success);
		} else if (url.endsWith("/rs/baobei/daikan")) {
			// Marks the row at position with status 5 and saves the cache.
			baobeiDao.baobeiList.get(
					position).status 		= 5;
			adapter.list = baobeiDao.baobeiList;
			setHeader();
			adapter.notifyDataSetChanged();
			baobeiDao.writeCacheData();
			Util.showToastView(getActivity(), R.string.baobei_to_daikan_success);
			if (baobeiDao.baobeiList.size() == 0) {
				xlistView.setPullLoadEnable(false);
			}
		}
	}

	/**
	 * Lets the host preset page, keyword and searchType; they take effect on the next request.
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

	/**
	 * Unregisters from both DAOs so later replies no longer reach this fragment once it is
	 * destroyed.
	 */
	public void onDestroy() {
		if (baobeiDao != null)
			baobeiDao.removeResponseListener(this);
		if (daikanDao != null)
			daikanDao.removeResponseListener(this);
		super.onDestroy();
	}
}
