/*
 * Shows a paged, pull-to-refresh list of chengjiao records in an XListView. Pages are loaded
 * through a ManagerChengJiaoDAO, and the view is rebuilt when the DAO calls back into
 * OnMessageResponse. Loading starts lazily: it runs once the view exists and the fragment is
 * visible, whichever of onCreateView and setUserVisibleHint comes last. Row actions arrive from
 * the adapter as Messages on messageHandler, which stores the tapped row index in position. Later
 * audit results and log additions reuse that index to update or drop the row and to notify
 * parentHandler. The public setters change the keyword filter or the statFilter shared with the
 * DAO, and ksearch and followsearch also reload from page one.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.activity.ManagerChengJiaoAuditAgentActivity;
import com.telsavan.manager.activity.ManagerChengJiaoAuditPlatfromActivity;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.adapter.ManagerChengJiaoAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoFragment extends Fragment implements
		XListView.IXListViewListener, BusinessResponse {

	private XListView xlistView;
	private ManagerChengJiaoDAO chengjiaoDao;
	private ManagerChengJiaoAdapter adapter;
	private View headView;
	public Handler messageHandler;
	/**
	 * List category read from the "status_type" argument; it is passed to the DAO and adapter and
	 * compared with ManagerAppConst constants to decide how audit results and follow-ups are
	 * reported.
	 */
	private int status_type;
	private TextView count;
	/**
	 * Tracks whether the empty-list header is attached, so it is added or removed at most once per
	 * change of list emptiness.
	 */
	private boolean headViewAdded = false;
	/**
	 * Never assigned here; it must be set before an audit result or follow-up arrives, because
	 * those paths call its handleMessage directly with what codes 0 to 3.
	 */
	public Handler parentHandler;
	/**
	 * One-based page of the latest request: reset to 1 by refreshes and searches, incremented by
	 * onLoadMore.
	 */
	private int page=1;
	/**
	 * Index of the row last acted on through messageHandler; addLog, deleteRecord and change all
	 * read it, so it must still point at the same row when they run.
	 */
	private int position;
	private boolean isOnCreateView = false;
	/**
	 * Together with isOnCreateView and isVisibleToUser, this makes initData run once, on the first
	 * visible moment after the view exists.
	 */
	public boolean isLoadData = false;
	/**
	 * Holds only the plain keyword used by getChengJiaoList.
	 */
	private ManagerFilter filter = new ManagerFilter();
	/**
	 * Starts empty and is replaced in onCreate when the arguments carry "stat_filter"; its isStat
	 * flag switches every load to the date-range request.
	 */
	private ManagerStatFilter statFilter = new ManagerStatFilter();
	/**
	 * Inflated once and reused, so the list, DAO and handler survive view recreation.
	 */
	private View rootView;
	private boolean isVisibleToUser;
	private ManagerChengJiaoMainFragment avtivity;
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments; a fragment created without them fails here.
		status_type = getArguments().getInt("status_type");
		if(getArguments().getSerializable("stat_filter")!=null){
			statFilter = (ManagerStatFilter) getArguments().getSerializable("stat_filter");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		// On later calls only the detach step below runs, because the view tree was already built.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.new_manager_chengjiao,container,false);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header, null);
			count =(TextView)rootView.findViewById(R.id.count);
			if(chengjiaoDao == null){
				// An empty adminId selects the unscoped DAO; otherwise the DAO is scoped to that
				// admin and given statFilter.
				if(statFilter.adminId.equals("")){
					chengjiaoDao = new ManagerChengJiaoDAO(getActivity(),status_type);
				}else{
					chengjiaoDao = new ManagerChengJiaoDAO(getActivity(),status_type,statFilter.adminId);
					chengjiaoDao.setStatFilter(statFilter);
				}
			}
			chengjiaoDao.addResponseListener(this);
			xlistView = (XListView)rootView.findViewById(R.id.chengjiao_listview);
			xlistView.setXListViewListener(this, 0);
			// Paging starts off; OnMessageResponse turns it on when the server reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setRefreshTime();
			// msg.arg1 carries the row index; what 11 toggles the row's ishowview flag, 10086
			// opens the log dialog, 1 opens the info screen, and 7 opens an audit screen chosen by
			// the row's status.
			messageHandler = new Handler(){
				public void handleMessage(Message msg) {
					try {
						position=msg.arg1;
						// The row is fetched before dispatch, so an out-of-range arg1 throws for
						// any code and is absorbed by the catch below.
						ManagerChengJiao chengjiao = chengjiaoDao.chengjiaoList.get(position);
						if(msg.what==11){
							if(chengjiaoDao.chengjiaoList.get(position).ishowview){
								chengjiaoDao.chengjiaoList.get(position).ishowview=false;
							}else{
								chengjiaoDao.chengjiaoList.get(position).ishowview=true;
							}
							adapter.notifyDataSetChanged();
						}
						if(msg.what==10086){
							addLog();
						}
						if(msg.what==1){
							String chengjiaoId = chengjiao.id;
							// Only a non-blank id opens the info screen.
							if(chengjiaoId != null && chengjiaoId.trim().length()>0){
								Intent intent = new Intent(getActivity(),ManagerChengJiaoInfoActivity.class);
								if(statFilter != null){
									intent.putExtra("type", statFilter.type);
								}
								intent.putExtra("chengjiao_id", chengjiaoId);
								// onActivityResult ignores request codes and reacts only to result
								// code 7.
								startActivityForResult(intent, 6);
								
							}
						}else if (msg.what == 7) {
							// The platform audit screen also receives the commission fields and
							// filingType, while the agent audit screen gets only id, sn, zongjia
							// and name; any other status opens nothing.
							if (chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML) {
								Intent intent = new Intent(getActivity(),
										ManagerChengJiaoAuditPlatfromActivity.class);
								intent.putExtra("chengjiao_id", chengjiao.id);
								intent.putExtra("chengjiao_sn", chengjiao.sn);
								intent.putExtra("zongjia", chengjiao.zongjia);
								intent.putExtra("zhenshi", chengjiao.customerRealName);
								intent.putExtra("agent_yongjinbili", chengjiao.agent_yongjinbili);
								intent.putExtra("agent_yongjin", chengjiao.agent_yongjin);
								intent.putExtra("filingType", chengjiao.filingType);
								startActivityForResult(intent, 7);
							} else if (chengjiao.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT) {
								Intent intent = new Intent(getActivity(),
										ManagerChengJiaoAuditAgentActivity.class);
								intent.putExtra("chengjiao_id", chengjiao.id);
								intent.putExtra("chengjiao_sn", chengjiao.sn);
								intent.putExtra("zongjia", chengjiao.zongjia);
								intent.putExtra("zhenshi", chengjiao.customerRealName);
								startActivityForResult(intent, 7);
							}
						
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			// Covers a setUserVisibleHint(true) call that arrived before the view existed.
			if(isVisibleToUser && !isLoadData && isOnCreateView)
			{
				isLoadData = true;
				initData();
			}
		}
		// A reused rootView may still be attached to its old container, and returning it while it
		// has a parent would make the framework throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			 parent.removeView(rootView);
		}
		return rootView;
	}
	/**
	 * Shows a dialog with a text box watched by MyTextWatcher; on confirm, the text is sent for
	 * the row at position with type "deal". This fragment listens on that DAO, so the addLog
	 * response reaches OnMessageResponse and triggers change().
	 */
	private void addLog() {
		final ManagerBaoBeiDAO baobeiDao = new ManagerBaoBeiDAO(avtivity);
		baobeiDao.addResponseListener(this);
		final MyViewDialog viewDialog = new MyViewDialog(getActivity());
		LayoutInflater inflater = LayoutInflater.from(getActivity());
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.log_view, null);

        final EditText editText = (EditText)view.findViewById(R.id.log);
        TextView number_tip = (TextView) view.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, number_tip));
        number_tip.setHint("还可输入100字");
        viewDialog.setView(view);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					// Empty input shows a toast and leaves the dialog open.
					if(edit == null || "".equals(edit)){
						Util.showToastView(getActivity(),"请填写日志");
					}else{
						// Guards against the list having shrunk while the dialog was open; if the
						// index is out of range, nothing is sent and the dialog stays open.
						if (position < chengjiaoDao.chengjiaoList.size()) {
							baobeiDao.Addlogfollow(chengjiaoDao.chengjiaoList
									.get(position).id, edit, "deal");
							viewDialog.dismiss();
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
		}
	
	/**
	 * Stores visibility for onCreateView and starts the first load when the view already exists.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && isOnCreateView && !isLoadData)
		{
			initData();
			isLoadData = true;
		}
	}
	
	/**
	 * Rebuilds the DAO if missing, then issues either the date-range request or the keyword
	 * request. In keyword mode zhanshi is hidden while a keyword is set, and the pending-approval
	 * list always hides it.
	 */
	private void initData(){
		if(chengjiaoDao == null){
			if(statFilter.adminId.equals("")){
				chengjiaoDao = new ManagerChengJiaoDAO(getActivity(),status_type);
			}else{
				chengjiaoDao = new ManagerChengJiaoDAO(getActivity(),status_type,statFilter.adminId);
			}
		}
		chengjiaoDao.addResponseListener(this);
		if(statFilter != null && statFilter.isStat)
		{
			chengjiaoDao.getChengJiaoListForStat(page,statFilter.beginDate,statFilter.endDate);
		}
		else
		{
			chengjiaoDao.getChengJiaoList(page, filter.keywords);
			if(!TextUtil.isEmpty(filter.keywords)){
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}else
				rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
		}
		if(status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL){
			rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
		}
	}
	

	/**
	 * Restarts from page 1 with the same stat-or-keyword choice as initData; it returns early only
	 * when neither a DAO nor statFilter exists.
	 */
	@Override
	public void onRefresh(int id) {
		page=1;
		if (chengjiaoDao == null) {
			if(statFilter == null){
				return;
			}
			if(statFilter.adminId.equals("")){
				chengjiaoDao = new ManagerChengJiaoDAO(getActivity(),status_type);
			}else{
				chengjiaoDao = new ManagerChengJiaoDAO(getActivity(),status_type,statFilter.adminId);
			}
		}
		if(statFilter != null && statFilter.isStat)
		{
			chengjiaoDao.getChengJiaoListForStat(page,statFilter.beginDate,statFilter.endDate);
		}
		else
		{
			chengjiaoDao.getChengJiaoList(page, filter.keywords);
			if (!TextUtil.isEmpty(filter.keywords)) {
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}else
				rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Increments page before requesting, so a load-more right after refresh asks for page 2;
	 * paging is only enabled after a list response, by which time the DAO exists.
	 */
	@Override
	public void onLoadMore(int id) {
		page ++;
		if(statFilter != null && statFilter.isStat)
		{
			chengjiaoDao.getChengJiaoListForStat(page,statFilter.beginDate,statFilter.endDate);
		}
		else
			chengjiaoDao.getChengJiaoList(page, filter.keywords);
	}
	/**
	 * Removes the row at position locally and rewrites the DAO cache instead of refetching, then
	 * fixes the empty header and the total. For example, totalRow 5 becomes 4 and count shows "4";
	 * a total already at 0 is left as is.
	 */
	private void deleteRecord() {
		chengjiaoDao.chengjiaoList.remove(position);
		adapter.list=chengjiaoDao.chengjiaoList;
		adapter.notifyDataSetChanged();
		chengjiaoDao.writeCacheData();
		if(chengjiaoDao.chengjiaoList.size() == 0){
			if(!headViewAdded){
				xlistView.addHeaderView(headView);
				xlistView.setBackgroundColor(Color.WHITE);
				headViewAdded = true;
				// An emptied list also turns paging off.
				xlistView.setPullLoadEnable(false);
			}
		}else if(headViewAdded){
			xlistView.removeHeaderView(headView);
			headViewAdded = false;
		}
		if (chengjiaoDao.paginated != null) {
			if(chengjiaoDao.paginated.totalRow > 0){
				chengjiaoDao.paginated.totalRow -- ;
				count.setText(""+chengjiaoDao.paginated.totalRow);
			}
		}
	}
	
	/**
	 * Only result code 7 is handled, and a missing audit_result counts as 1. The all-records list
	 * reloads page 1 and sends what 1; the pending list sends what 0, drops the row for results 1,
	 * 4 and 0, and reloads for 2 and 3. Then results 1 or 4 send what 2 and result 0 sends what 3.
	 * Example: pending list, result 4 sends what 0, removes the row, then sends what 2.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if(resultCode == 7){
				int auditResult = data.getIntExtra("audit_result", 1);
				if (status_type == ManagerAppConst.CHENGJIAO_STATUS_ALL) {
					page=1;
					if(statFilter != null && statFilter.isStat)
					{
						chengjiaoDao.getChengJiaoListForStat(page,statFilter.beginDate,statFilter.endDate);
					}
					else
						chengjiaoDao.getChengJiaoList(page, filter.keywords);
					Message msg = new Message();
					msg.what = 1;
					parentHandler.handleMessage(msg);
				} else if (status_type == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL) {
					Message msg = new Message();
					msg.what = 0;
					parentHandler.handleMessage(msg);
					if (auditResult == 1||auditResult==4||auditResult==0) {
						deleteRecord();
					}
					if (auditResult == 2||auditResult==3) {
						page=1;
						if(statFilter != null && statFilter.isStat)
						{
							chengjiaoDao.getChengJiaoListForStat(page,statFilter.beginDate,statFilter.endDate);
						}
						else
							chengjiaoDao.getChengJiaoList(page, filter.keywords);
					}
				}
				if (auditResult == 1 || auditResult == 4) {
					Message msg = new Message();
					msg.what = 2;
					parentHandler.handleMessage(msg);
				} else if (auditResult == 0) {
					Message msg = new Message();
					msg.what = 3;
					parentHandler.handleMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Static flag read and cleared here, so the row at position is marked as followed up at
		// most once per set.
		if (Util.isAddLog) {
			Util.isAddLog = false;
			change();
		}
	}
	/**
	 * Sets the row's isFollowup label, then reports by list type. In the all-records list, a
	 * pending platform or agent status sends what 1, finished sends 2 and invalid sends 3. Any
	 * other list always sends what 0, and an out-of-range position does nothing.
	 */
	private void change() {
		if (position < chengjiaoDao.chengjiaoList.size()) {
			chengjiaoDao.chengjiaoList.get(position).isFollowup = "已跟进";
			adapter.notifyDataSetChanged();
			Message message = new Message();
			if (status_type == ManagerAppConst.CHENGJIAO_STATUS_ALL) {
				if (chengjiaoDao.chengjiaoList.get(position).status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML
						|| chengjiaoDao.chengjiaoList.get(position).status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT) {
					Message msg = new Message();
					msg.what = 1;
					parentHandler.handleMessage(msg);
				}
				if (chengjiaoDao.chengjiaoList.get(position).status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_FINISHED) {
					Message msg = new Message();
					msg.what = 2;
					parentHandler.handleMessage(msg);
				}
				if (chengjiaoDao.chengjiaoList.get(position).status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_INVALID) {
					Message msg = new Message();
					msg.what = 3;
					parentHandler.handleMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 0;
				parentHandler.handleMessage(msg);
			}
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// Every response stops both spinners first, including the log response.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		if(url.endsWith("/rs/customerFollowopLog/addLog.jhtml")){
			change();
		}
		// The normal and stat list URLs share one handling path.
		if(url.endsWith("/rs/manager/baobei/chenjiaolist") || url.endsWith("/rs/manager/count/deallist")){
			// Without pagination data, paging stays disabled.
			if(chengjiaoDao.paginated == null || chengjiaoDao.paginated.isMore == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			if(chengjiaoDao.paginated != null){
				count.setText(""+chengjiaoDao.paginated.totalRow);
			}
			// An empty list gets the no-data header on a white background; once rows return, the
			// header is removed and the grey background restored.
			if(chengjiaoDao.chengjiaoList.size() == 0){
				if(!headViewAdded){
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(Color.WHITE);
					headViewAdded = true;
				}
			}else if(headViewAdded){
				xlistView.removeHeaderView(headView);
				xlistView.setBackgroundColor(Color.parseColor("#f5f5f5"));
				headViewAdded = false;
			}
			// The adapter is created on the first list response and wired to messageHandler so row
			// actions come back here; later responses only repoint it at the DAO's list.
			if(adapter == null){
				adapter = new ManagerChengJiaoAdapter(getActivity(),chengjiaoDao.chengjiaoList,status_type);
				adapter.list=chengjiaoDao.chengjiaoList;
				xlistView.setAdapter(adapter);
				adapter.parentHandler = messageHandler;
			}else{
				adapter.list=chengjiaoDao.chengjiaoList;
				adapter.notifyDataSetChanged();
			}
			// A non-empty statFilter.title hides zhanshi after every list response.
			if(!TextUtil.isEmpty(statFilter.title))
			{
				rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the DAO no longer calls back into a destroyed fragment.
		if(chengjiaoDao != null){
			chengjiaoDao.removeResponseListener(this);
		}
	}
	
	/**
	 * Stores the keyword and reloads from page 1, setting zhanshi visibility again to match the
	 * keyword.
	 */
	public void ksearch(String keyword){
		filter.keywords = keyword;
		onRefresh(0);
		if(!TextUtil.isEmpty(keyword))
			rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
		else
			rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
	}
	/**
	 * Only stores the keyword; the next load uses it.
	 */
	public void setkeyword(String keywords){
		if(filter!=null){
			filter.keywords = keywords;
		}
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The attached context must be a ManagerChengJiaoMainFragment, or this cast throws
		// ClassCastException during attach.
		avtivity = (ManagerChengJiaoMainFragment) context;
	}

	/**
	 * Shows the remaining character count against maxLength and rolls back any edit that
	 * introduces emoji. For example, after 30 characters the hint reports 70 left.
	 */
	class MyTextWatcher implements TextWatcher {
		final int maxLength = 100;
		private String inputBeforeText;
		private EditText meditText;
		private TextView mtextView;
		public MyTextWatcher(EditText editText, TextView textView) {
			meditText = editText;
			mtextView = textView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshots the text before each edit so an emoji edit can be undone.
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			mtextView.setHint("还可输入"+(maxLength-(s.toString().length()))+"字");
			if (CommonUtils.containsEmoji(s.toString())) {
				// Restoring the text fires the watcher again with emoji-free text, so the rollback
				// stops there; the cursor is then moved to the end.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}


	
	/**
	 * Updates the search fields in statFilter, pushes them to the DAO if one exists, and reloads
	 * from page 1.
	 */
	public void followsearch(String keyword,int search_type,int followup) {
		statFilter.keyword = keyword;
		statFilter.search_type = search_type; //搜索
		statFilter.followup = followup; //跟进
		if(this.chengjiaoDao != null){
			chengjiaoDao.setStatFilter(statFilter);
		}
		page = 1;
		onRefresh(0);
	}
	/**
	 * Same update as followsearch, without reloading.
	 */
	public void setKeywordfollow(String keyword,int search_type,int followup) {
		statFilter.keyword = keyword;
		statFilter.search_type = search_type; //搜索
		statFilter.followup = followup; //跟进
		if(this.chengjiaoDao != null){
			chengjiaoDao.setStatFilter(statFilter);
		}
	}
	/**
	 * Stores the date range used by getChengJiaoListForStat on the next load and hands it to the
	 * DAO if one exists.
	 */
	public void setdate(String beginDate, String endDate) {
		statFilter.beginDate = beginDate;
		statFilter.endDate = endDate;
		if(this.chengjiaoDao != null){
			chengjiaoDao.setStatFilter(statFilter);
		}
		
	}
	/**
	 * Stores the sort order in statFilter and hands it to the DAO if one exists; nothing reloads
	 * here.
	 */
	public void setorder(String order) {
		statFilter.paixuorder = order;
		if(this.chengjiaoDao != null){
			chengjiaoDao.setStatFilter(statFilter);
		}
	}
}
