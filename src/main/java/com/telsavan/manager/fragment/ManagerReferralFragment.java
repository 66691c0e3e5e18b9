/*
 * Shows a paged, pull-to-refresh list of referrals and lets the user filter them by status,
 * keyword and statistics dates. The fragment sends list requests through ManagerReferralDAO and
 * receives the results in OnMessageResponse, which fills the list or shows an empty-list header.
 * The shared page counter decides whether a response replaces the list or adds to it. The first
 * load waits until the view exists and the page is visible. A follow-up log dialog sends its entry
 * through ManagerBaoBeiDAO, and the stored position marks which row becomes followed-up.
 */
package com.telsavan.manager.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerReferralAuditActivity;
import com.telsavan.manager.activity.ManagerReferralDetailsActivity;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerReferral;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;
import com.telsavan.manager.view.ManagerWheelView;
import com.belvovia.Util;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint flags the int constructor as an invalid fragment constructor; user_type is saved in
 * onSaveInstanceState so recreation through the no-arg constructor keeps it.
 */
@SuppressLint({ "ValidFragment", "ValidFragment" })
public class ManagerReferralFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	private View rootView;
	// Set once onCreateView runs; together with isLoadData it lets initData run a single time,
	// only after the view exists and the page is visible.
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	private XListView xlistView;
	private ManagerReferralDAO referralDAO;
	public ManagerCommonAdapter<ManagerReferral> adapter;
	// One-based page sent with every list request; OnMessageResponse reads it to choose between
	// resetting the adapter (page 1) and appending.
	private int page = 1;
	public View headView;
	private LinearLayout tip_linearLayout;
	// Tracks whether the empty-list header is attached, so the header is never added or removed
	// twice.
	private boolean headViewAdded = false;
	// Compared with 1 and 2 to decide which audit buttons appear.
	public int user_type;
	public int status_type;
	public int followup;
	// -1 means every status; any other value is the wheel index minus one, so the wheel selection
	// is this value plus one.
	public int referral_status_type = -1;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	public TextView top_left_text;
	public FrameLayout top_left_button;
	// Empty defaults unless a "stat_filter" argument replaces it; supplies adminId, followup and
	// the begin and end dates for requests.
	private ManagerStatFilter statFilter = new ManagerStatFilter();
	/**
	 * 临时搜索用的过滤器field
	 */
	private ManagerFilter filter;

	// Mirrors setUserVisibleHint, which can arrive before onCreateView, so onCreateView can start
	// the deferred load.
	private boolean isVisibleToUser;
	public String order = "";

	/**
	 * 搜索用的变量组
	 */
	public EditText searchInputEditText;
	// Used when the system recreates the fragment; user_type then comes back from saved state in
	// onCreate.
	public ManagerReferralFragment(){
	}
	public ManagerReferralFragment(int user_type){
		this.user_type=user_type;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("user_type", user_type);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// Falls back to the current value if the key is absent.
			user_type = savedInstanceState.getInt("user_type", user_type);
		}
		// The argument replaces the default filter only when present.
		if((ManagerStatFilter)getArguments().getSerializable("stat_filter")!=null){
			statFilter = (ManagerStatFilter)getArguments().getSerializable("stat_filter");
	  	}
	}
	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		isOnCreateView = true;
		//如果传入分析统计过滤器,使用过滤器adminid如果没有adminid说明没有数据传递。
		if(referralDAO==null){
			// An empty adminId gives an unscoped DAO; otherwise the DAO is scoped to that admin
			// and takes the filter's followup value.
			if(statFilter.adminId.equals("")){
				referralDAO = new ManagerReferralDAO(getActivity());
				referralDAO.addResponseListener(this);
			}else{
				referralDAO = new ManagerReferralDAO(getActivity(), statFilter.adminId);
				referralDAO.addResponseListener(this);
				referralDAO.followup = statFilter.followup;
			}
		}
		// The inflated view is cached, so views and listeners are built only on the first call and
		// reused after that.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.manager_referral, container, false);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_listivew_nodata_header, null);
	        //controll package
			tip_linearLayout = (LinearLayout) rootView.findViewById(R.id.tip_linearLayout);
			tip_linearLayout.setVisibility(View.GONE);
			//listview package	
	        xlistView = (XListView) rootView.findViewById(R.id.referral_listview);	
			xlistView.setXListViewListener(ManagerReferralFragment.this, 0);
			// Load-more stays off until a list response reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();
			
			// If the page became visible before the view existed, the load starts here; otherwise
			// setUserVisibleHint starts it.
			if(isVisibleToUser){
				if(isLoadData==false&&isOnCreateView==true){
					isLoadData=true;
					initData();
				}
			} 
			//top navi
			top_left_button=(FrameLayout)rootView.findViewById(R.id.top_left_button);
			top_left_text = (TextView)rootView.findViewById(R.id.top_left_text);
			//search
			searchInputEditText=(EditText)rootView.findViewById(R.id.search_input);
			searchInputEditText.setPadding(20, 0, 8, 0);
			searchClearImageView=(ImageView) rootView.findViewById(R.id.search_clear);
			searchImageView=(ImageView)rootView.findViewById(R.id.search);
			
			top_left_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.manager_wheel_view_wv, null);
					final ManagerWheelView wv = (ManagerWheelView) outerView.findViewById(R.id.main_wv);
					wv.setOffset(1);
					// Index 0 is the catch-all entry; entry i maps to referral_status_type i-1.
					final String[] array=new String[]{"全部","发起转介","转出审核","平台审核","转入审核","接待审核","正在服务","转介完成","转介终止","转介无效"};
					List<String> arrays = new ArrayList<String>();
					for(int i=0;i<array.length;i++){ 
						arrays.add(array[i]);
					}
					wv.setItems(arrays);
					// Preselects the current status, for example -1 selects index 0.
					wv.setSeletion(referral_status_type+1); 
					wv.setOnWheelViewListener(new ManagerWheelView.OnWheelViewListener() {
						public void onSelected(int selectedIndex, String item) {
							// Maps the picked item back to a status: the third entry (index 2)
							// gives 1, and the first entry matches at i=0 and gives -1.
							for(int i=0;i<10;i++){
								if(item==array[i]||item.equals(array[0])){
									referral_status_type=i-1;
									break;
								}
							}
						}
					});
					
					new AlertDialog.Builder(getActivity()).setTitle("状态选择").setView(outerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Labels the button from the chosen entry and reloads from page 1 with
							// the new status.
							top_left_text.setText(array[referral_status_type+1]);
							onRefresh(0);
						}
					}).setNegativeButton("取消", null).show();
				}
			});
			  
			search();
		}
        //缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		
		return rootView;
	}
	/**
	 * 搜索响应代码
	 */
	private void search(){
		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {  
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	try {
		    		// Only the IME search action is handled; other actions return false so default
		    		// handling continues.
		    		if (actionId == EditorInfo.IME_ACTION_SEARCH) {  
		    			InputMethodManager imn = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    			if(imn.isActive()) {
		    				imn.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		    			}
		    			String keywords = searchInputEditText.getText().toString();
		    			// Blank input clears the field; a request follows only if a keyword filter
		    			// already exists, and it goes out with empty keywords.
		    			if(keywords.trim().length()<1){
		    				searchInputEditText.setText("");
		      				if(filter!=null){
		    					filter.keywords = "";
		    					onRefresh(0);
		    				}
		    			}else{
		    		    	// A new filter replaces the old one, and the page is reset before
		    		    	// requesting, as onRefresh does.
		    		    	filter = new ManagerFilter();
			    			filter.keywords = keywords.trim();
			    			page = 1;
			    			referralDAO.getRefferralList(page, filter, status_type,referral_status_type, statFilter.beginDate, statFilter.endDate);
			    		}
		    			return true;  
		    		} 
				} catch (Exception e) {
					e.printStackTrace();
				}

		        return false;  
		    }  
		});  
		// Clears the text; reloads only when a keyword filter exists, so clearing before any
		// search sends nothing.
		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if(keywords!=null&&keywords.length()>0){
					searchInputEditText.setText("");
				}
				
				if(filter!=null){
					filter.keywords="";
					onRefresh(0);
				}
			}
		});
		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();
				if(keywords.trim().length()<1){
					searchInputEditText.setText("");
      				if(filter!=null){
    					filter.keywords = "";
    					onRefresh(0);
    				}
				}else{
			    	// Same rules as the keyboard search, but the keyboard is not hidden.
			    	filter = new ManagerFilter();
	    			filter.keywords = keywords.trim();
	    			onRefresh(0);
	    		}
			}
		});
	}
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before any early return so onCreateView can check it if the view is not built
        // yet.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
        	// Loads only once and only after the view exists.
        	if(isOnCreateView==true&&isLoadData==false){
        		initData();
        		isLoadData=true;
        	}
        }
        	
    }
	/**
	 * init referral data
	 */
	private void initData(){
		
		// The adapter wraps the DAO's own referrals list, so rows the DAO adds show up after
		// notifyDataSetChanged.
		adapter = new ManagerCommonAdapter<ManagerReferral>(getActivity(), referralDAO.referrals, R.layout.manager_referral_list_item) {
				@Override
				public void convert(final ManagerViewHolder helper, final ManagerReferral item) {
					helper.setText(R.id.referral_id,item.getSn());
					helper.setText(R.id.referral_create_time, item.getCreateDate());
					helper.setText(R.id.referral_status, item.getStatus());
					helper.setText(R.id.referral_customer_name, item.getCustomerName());
					helper.setText(R.id.referral_customer_phone,item.getMobile());
					helper.setText(R.id.referral_area,item.getArea());
					helper.setText(R.id.sender_brand_name,item.getSenderBrandName());
				    helper.setText(R.id.sender_member_name,item.getSenderMemberName());
				    helper.setText(R.id.receive_brand_name,item.getReceiveBrandName());
				    helper.setText(R.id.receive_member_name,item.getReceiveMemberName());
				    helper.setText(R.id.remarks,item.getRemarks());

				    ManagerUser user = ManagerUserDAO.getUser(getActivity());
				    
				    // The follow-up button starts hidden and becomes visible only for distribution
				    // users.
				    helper.setVisibility(R.id.writefollow , View.GONE);
					// For distribution roles or aty_manager, the followed marker shows when the
					// follow-up text equals the followed value; a null value leaves it unchanged.
					if (user.isDistributionUser || user.isDistributionBrand ||user.isDistributionManager ||user.aty_manager){
					if (item.getIsFollowup() != null) {
						if (item.getIsFollowup().equals("已跟进")) {
							helper.setVisibility(R.id.areadly, View.VISIBLE);
						} else {
							helper.setVisibility(R.id.areadly, View.GONE);
						}
					}
                        if (user.isDistributionUser){
                            helper.setVisibility(R.id.writefollow , View.VISIBLE);
                        }else{
                            helper.setVisibility(R.id.writefollow , View.GONE);
                        }
						
					}

					// Records the row's position before opening the log dialog so the later
					// response can mark that row.
					helper.setOnClickListener(R.id.writefollow, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            position = helper.getPosition();
							addLog();
                        }
                    });
						
					// Captured so the audit click handler sees this row's status.
					final String referral_status=item.getStatus();
					
				    // Distribution roles get no audit button; otherwise type 2 users audit
				    // outgoing or incoming referrals when their company is the sender or receiver,
				    // and type 1 users audit at the platform stage.
				    if(ManagerUserDAO.user.isDistributionBrand||ManagerUserDAO.user.isDistributionUser||ManagerUserDAO.user.isDistributionManager){
				    	helper.setVisibility(R.id.layout_referral_audit, View.GONE);
					}else{
						if(referral_status.equals("转出审核")&&item.getSenderBrandId().equals(ManagerUserDAO.user.company_id)&&user_type==2){
							helper.setVisibility(R.id.layout_referral_audit, View.VISIBLE);
				        }else if(referral_status.equals("转入审核")&&item.getReceiveBrandId().equals(ManagerUserDAO.user.company_id)&&user_type==2){
				        	helper.setVisibility(R.id.layout_referral_audit, View.VISIBLE);
						}else if(referral_status.equals("平台审核")&&user_type==1){
							helper.setVisibility(R.id.layout_referral_audit, View.VISIBLE);
						}else{
							helper.setVisibility(R.id.layout_referral_audit, View.GONE);
						}
					}

					helper.setOnClickListener(R.id.referral_details, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							position = helper.getPosition();
							Intent intent = new Intent(getActivity(), ManagerReferralDetailsActivity.class);
							intent.putExtra("sn", item.getSn());
							intent.putExtra("type", status_type);
							intent.putExtra("id", item.getId());
							getActivity().startActivity(intent);
						}
					});

					// Each audit status maps to auditType 2, 0 or 1; request code 4, and
					// onActivityResult reloads when the result code is 7.
					helper.setOnClickListener(R.id.layout_referral_audit, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(referral_status.equals("转出审核")){
								Intent intent = new Intent(getActivity(),ManagerReferralAuditActivity.class);
								intent.putExtra("sn", item.getSn());
								intent.putExtra("auditType", 2);
								startActivityForResult(intent, 4);
							}else if(referral_status.equals("平台审核")){
								Intent intent = new Intent(getActivity(), ManagerReferralAuditActivity.class);
								intent.putExtra("sn", item.getSn());
								intent.putExtra("auditType", 0);
								startActivityForResult(intent, 4);
							}else if(referral_status.equals("转入审核")){
								Intent intent = new Intent(getActivity(), ManagerReferralAuditActivity.class);
								intent.putExtra("sn", item.getSn());
								intent.putExtra("auditType", 1);
								startActivityForResult(intent, 4);
							}
						}
					});
				}
		};
		// Cached data is shown at once (rows, or the empty header if the cache is empty); with no
		// cache, the adapter is cleared and the header added. The network request follows in every
		// case.
		if (referralDAO.readCacheData(status_type)) {
			if (referralDAO.referrals.size()==0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					xlistView.setBackgroundColor(Color.WHITE);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				xlistView.setBackgroundColor(Color.WHITE);
				headViewAdded = true;
			}
		}
		referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with result 7 reloads from page 1.
		if(resultCode==7){
			onRefresh(1);
		}
	}
	// Index of the row whose follow-up log was last started; checked against the list size before
	// use.
	private int position;
	@Override
	public void onResume() {
		super.onResume();
		// The flag is reset first so the row is marked only once per log.
		if (Util.isAddLog) {
			Util.isAddLog = false;
			if (position < referralDAO.referrals.size()) {
				referralDAO.referrals.get(position).setIsFollowup(
						"已跟进");
			}
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		
		// Every response stops both spinners, whatever its URL.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		
		// A successful log response marks the recorded row as followed-up.
		if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
			if (position < referralDAO.referrals.size()) {
				referralDAO.referrals.get(position).setIsFollowup(
						"已跟进");
			}
			adapter.notifyDataSetChanged();
		}
		
		if (url.endsWith("/rs/manager/referral/list")) {
			// isMore 0 means no further pages, so pull-to-load is turned off.
			if(referralDAO.paginated.isMore==0){
				xlistView.setPullLoadEnable(false);		
			}else{
				xlistView.setPullLoadEnable(true);
			}
			
			if (referralDAO.referrals.size()==0) {
				if (!headViewAdded) {
					xlistView.addHeaderView(headView);
					xlistView.setHeaderBackground(Color.WHITE);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					xlistView.setHeaderBackground(Color.parseColor("#F5F5F5"));
					headViewAdded = false;
				}
				
			}
			// Page 1 reattaches the adapter to reset the list; later pages only notify because the
			// DAO's list grows in place.
			if (page == 1) {
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
	}
	@Override
	public void onLoadMore(int id) {
		// Moves to the next page before requesting, for example from 1 to 2.
		page += 1;
		referralDAO.getRefferralList(page,filter,status_type,referral_status_type,statFilter.beginDate,statFilter.endDate);
	}
	
	// Copies the follow-up flag and order into the DAO and the dates into statFilter, then reloads
	// page 1; referralDAO must already exist, which happens in onCreateView.
	public void setfollowup(int i,String beginDate,String endDate,String order) {
		followup=i;
		referralDAO.followup=followup;
		referralDAO.order=order;
		statFilter.beginDate=beginDate;
		statFilter.endDate=endDate;
		onRefresh(0);
	}
	private void addLog() {
		// A new DAO for each dialog; registering this fragment routes the addLog response to
		// OnMessageResponse.
		final ManagerBaoBeiDAO baobeiDao = new ManagerBaoBeiDAO(getActivity());
		baobeiDao.addResponseListener(this);
		final MyViewDialog viewDialog = new MyViewDialog(getActivity());
		View last = LayoutInflater.from(getActivity()).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) last.findViewById(R.id.log);
		TextView textView = (TextView) last.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText, textView));
		textView.setHint("还可输入" + 100 + "字");

		viewDialog.setView(last);
		viewDialog.positive.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						String edit = editText.getText().toString().trim();
						try {
							// An empty entry shows a toast and leaves the dialog open.
							if (edit == null || "".equals(edit)) {
								Util.showToastView(getActivity(), "请填写日志");
							} else {
								// Sends the log for the referral at the recorded position, then
								// closes the dialog.
								if(position<=referralDAO.referrals.size()){
									String id=String.valueOf(referralDAO.referrals.get(position).getId());
									baobeiDao.Addlogfollow(id,edit,"referral");
									viewDialog.dismiss();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
	}
	// Updates the remaining-count hint on each edit and undoes any edit that adds an emoji.
	class MyTextWatcher implements TextWatcher {
		/**
		 * Used only for the hint count; 30 typed characters show 70 remaining.
		 */
		final int maxLength = 100;
		private EditText meditText;
		private TextView mtextView;
		private String inputBeforeText;

		public MyTextWatcher(EditText editText, TextView textView) {
			meditText = editText;
			mtextView = textView;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Snapshot taken before each change so an emoji edit can be undone.
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int number = maxLength - s.toString().length();
			mtextView.setHint("还可输入" + number + "字");
			// Restoring the earlier text fires this watcher again with that text; the cursor then
			// goes to the end.
			if (CommonUtils.containsEmoji(s.toString())) {
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}
		}

	}

}
