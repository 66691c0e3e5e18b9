/*
 * Shows a pull-to-refresh list of business follow-up records that FollewDao fetches, filtered by
 * type, date range and search fields. Loading is lazy: the first request goes out only once the
 * view exists and the fragment is visible, which the flags isOnCreateView, isVisibleToUser and
 * isLoadData track. OnMessageResponse handles both list results and add-log results, building the
 * adapter on the first list response and refreshing it afterwards. Each row can open its detail
 * screen, dial a number through a confirm dialog, or write a log through addLog, which stores the
 * row in postion so a successful add can bump that row's count.
 */
package com.telsavan.manager.activity.count.fragment.aready;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.FollowDetailActivity;
import com.telsavan.manager.activity.count.modle.BusinessFollow;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.CommonUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AreadyAllFragment extends Fragment implements BusinessResponse,XListView.IXListViewListener{
	private View rootView;
	private XListView main_list;
	private TextView count;
	private View headview;
	private CommonAdapter adapter;
	private FollewDao follewDao;//所有和总监的
	/**
	 * Tracks whether the empty-data header is attached, so it is added or removed only on a change
	 * of state.
	 */
	private boolean isheadview;
	private Date sd;
	private Date ed;
	/**
	 * Search filters from here through order are passed to every getbusiness call; they keep these
	 * defaults until setSearch or doSearch replaces them.
	 */
	private String keytype="0";
	private String type;//跟踪日志种类
	private String keyword="";
	private String adminId="";
	private String adminId1="";
	private String directorId="";
	private String brandId="";
	private int order=1;
	/**
	 * Reset to 1 on refresh and incremented on load-more.
	 */
	private int page=1;
	private AreadyFollowActivitys activitys;
	private boolean isVisibleToUser;
	private boolean isOnCreateView = false;
	public boolean isLoadData = false;
	/**
	 * Read from the arguments and copied into follewDao before each initData request.
	 */
	int followorder;
	/**
	 * Index of the row whose write-log button was last tapped; addLog and the add-log response
	 * both use it.
	 */
	public int postion;//跟踪位置
	
	
    @Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the attaching context is not an AreadyFollowActivitys.
		activitys = (AreadyFollowActivitys) context;
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires a non-null arguments bundle holding type, sd and ed; followorder falls back to
		// 0.
		type=getArguments().getString("type");
		sd=(Date)getArguments().getSerializable("sd");
		ed=(Date)getArguments().getSerializable("ed");
		followorder=getArguments().getInt("followorder", 0);
		
	}


	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		isOnCreateView = true;
		// The view is built once and cached, so a later call reuses it without running initView
		// again.
		if(rootView==null){
			rootView=inflater.inflate(R.layout.fragment_list,null);
			headview=inflater.inflate(R.layout.listivew_nodata_header,null);
			initView(rootView);
			// isOnCreateView is already true here, so this loads only when the fragment is visible
			// and not yet loaded.
			if (isVisibleToUser && !isLoadData && isOnCreateView) {
	            isLoadData= true;
				initData();
	        }
		}
		// A cached view can still be attached to its old container, and returning it without
		// detaching would raise IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initData() {
		// Created once, so refresh and load-more reuse the same DAO and its single listener
		// registration.
		if(follewDao==null){
			follewDao = new FollewDao(getActivity());
			follewDao.addResponseListener(this);
		}
		follewDao.followorder=followorder;
		follewDao.getbusiness(page, type, keytype, keyword, adminId,adminId1,directorId, brandId, order, sd, ed);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored first because this can run before onCreateView, which reads the flag.
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
	        // Util.isAddLog is static and reset here, so only the first fragment made visible
	        // afterwards adds one to the total of row postion.
	        if (Util.isAddLog) {
				Util.isAddLog = false;
				if(follewDao==null||follewDao.businessFollows==null){//为空了
					return;
				}
				if(postion<follewDao.businessFollows.size()){
				follewDao.businessFollows.get(postion).total = follewDao.businessFollows.get(
						postion).total + 1;
				adapter.notifyDataSetChanged();
				}
	        }
           // Covers visibility that arrives after view creation: the first load starts here
           // instead of in onCreateView.
           if(isOnCreateView && !isLoadData){
            	initData();
    			isLoadData = true;
           }
		}
	}
	private void initView(View rootView) {
		count = (TextView) rootView.findViewById(R.id.count);// 共找到几条数据
		count.setVisibility(View.VISIBLE);
		main_list = (XListView) rootView.findViewById(R.id.main_list);
		main_list.setXListViewListener(this, 0);
		// Load-more stays off until a list response reports more pages.
		main_list.setPullLoadEnable(false);// 设置是否要上拉刷新
		main_list.setRefreshTime();
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		 // An added log adds one to the stored row's total, if that index is still inside the
		 // list.
		 if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
			if(postion<follewDao.businessFollows.size()){
		  	  follewDao.businessFollows.get(postion).total = follewDao.businessFollows.get(postion).total + 1;
		  	  adapter.notifyDataSetChanged();
			}
 		 }
		 if(url.endsWith("/rs/customerFollowopLog/list.jhtml")){
          main_list.stopRefresh();
          main_list.stopLoadMore();
          main_list.setRefreshTime();
          // With no rows, the no-data header is shown once and the count text is hidden.
          if (follewDao.businessFollows.size() == 0) {// 没有查询数据
        	  if(!isheadview){
        		  main_list.addHeaderView(headview);
        		  isheadview=true;
        	  }
		    count.setVisibility(View.GONE);
		  } else {
			if(isheadview){
       		  main_list.removeHeaderView(headview);
       		  isheadview=false;
	    	 }
			count.setVisibility(View.VISIBLE);
		  }
		 if (follewDao.paginated != null) {// 判断是否显示刷新
			 // isMore of 0 means no further page, so pull-to-load is disabled.
			 if (follewDao.paginated.isMore == 0) {
				main_list.setPullLoadEnable(false);
			 } else {
				main_list.setPullLoadEnable(true);
			 }
			count.setText("共找到" +follewDao.followcount+ "条数据");
		 }
		 // The adapter is built once over follewDao.businessFollows and keeps that list reference,
		 // so later responses only notify it.
		 if (adapter == null) {
			adapter=new CommonAdapter<BusinessFollow>(activitys,follewDao.businessFollows,R.layout.business_item_follow) {
				@Override
				public void convert(final ViewHolder holder, final BusinessFollow businessFollow) {
					holder.setText(R.id.sn, businessFollow.sn);
					holder.setText(R.id.creatTime, businessFollow.createDate);
					// "filing", "view" and "deal" map to their labels; any other type gets the
					// fourth label.
					if(businessFollow.businessType.equals("filing")){
						holder.setText(R.id.type,"报备");
					}else  if(businessFollow.businessType.equals("view")){
						holder.setText(R.id.type,"带看");
					}else  if(businessFollow.businessType.equals("deal")){
						holder.setText(R.id.type,"成交");
					}else{
						holder.setText(R.id.type,"转介");
					}
					holder.setText(R.id.membername, businessFollow.memberName);
					holder.setText(R.id.memberphone, businessFollow.memberPhone);
					holder.setText(R.id.brandname, businessFollow.brandName);
					holder.setText(R.id.dname, businessFollow.adminName);
					holder.setText(R.id.dphone, businessFollow.adminPhone);
					holder.setText(com.lzy.widget.R.id.content,businessFollow.content);
					holder.setText(R.id.toatl,"共计"+businessFollow.total+"条日志>");
					// Tapping the row opens FollowDetailActivity with show set to false.
					holder.getConvertView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(activitys, FollowDetailActivity.class);
							intent.putExtra("id",businessFollow.businessId);
							intent.putExtra("type",businessFollow.businessType);
							intent.putExtra("show",false);
							startActivity(intent);
						}
					});
					holder.setOnClickListener(R.id.phonecall,new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dial prompt appears only for a non-empty number.
							if(businessFollow.memberPhone!=null&&!"".equals(businessFollow.memberPhone)){
							    getToas("拨打经纪人电话",businessFollow.memberPhone);
						      }
				           }
					});

					holder.setOnClickListener(R.id.phonecall1,new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(businessFollow.adminPhone!=null&&!"".equals(businessFollow.adminPhone)){
							   getToas("拨打渠道专员电话",businessFollow.adminPhone);
				          }
						}
					});
					// Read on every bind; brand-channel, distribution-manager and aty_manager
					// users do not get the write-log button.
					ManagerUser managerUser = ManagerUserDAO.getUser(activitys); 
				  	if (managerUser.isDistributionBrand || managerUser.isDistributionManager || managerUser.aty_manager) {//品牌渠道和总监
				  		holder.setVisibility(R.id.writefollow, View.GONE);
					} else {
						holder.setVisibility(R.id.writefollow, View.VISIBLE);
					}
					holder.setOnClickListener(R.id.writefollow,new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is recorded before the dialog opens, so the confirm
							// handler and the add-log response target this row.
							postion=holder.getPosition();
							addLog(businessFollow.businessType);
						}
					});
				}
			};
			main_list.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	  }
	 }
	
	private void addLog(final String type) {
		// A new DAO for each dialog, registered with this fragment, so its add-log result reaches
		// OnMessageResponse.
		final ManagerBaoBeiDAO baobeiDao=new ManagerBaoBeiDAO(activitys);
		baobeiDao.addResponseListener(this);
		    final MyViewDialog viewDialog= new MyViewDialog(getActivity());
			View logV = LayoutInflater.from(getActivity()).inflate(R.layout.log_view,null);
			final EditText editText = (EditText) logV.findViewById(R.id.log);
			final TextView textView = (TextView) logV.findViewById(R.id.number_tip);
		    editText.addTextChangedListener(new MyTextWatcher(editText, textView));
		    textView.setHint("还可输入100字");
		    viewDialog.setView(logV);
		    viewDialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty input shows a toast and leaves the dialog open; any exception is
					// printed and swallowed.
					final String edit=editText.getText().toString().trim();
					try {
						if(edit!=null&&!"".equals(edit)){
							// If this index check fails, nothing is sent and the dialog stays
							// open.
							if(postion<=follewDao.businessFollows.size()){
							   baobeiDao.Addlogfollow(follewDao.businessFollows.get(postion).businessId,edit,type);
							   viewDialog.dismiss();
							}
					   }else{
						 Util.showToastView(getActivity(), "请填写日志");
					   }
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
			});
			viewDialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewDialog.dismiss();
				}
			});
			viewDialog.show();
	}
	
	/**
	 * Builds a confirm dialog titled with the label and number; confirm dials only when CALL_PHONE
	 * is granted, otherwise the dialog stays open.
	 */
	public void getToas(String label,final String phone){
		final Dialog dialonggender = new Dialog(activitys,R.style.Dialog);
		View dilongView=View.inflate(activitys,R.layout.gender_dialong,null);
			TextView text_titel_canle=(TextView) dilongView.findViewById(R.id.text_titel_canle);
			TextView text_titel_bander=(TextView) dilongView.findViewById(R.id.text_titel_bander);
		TextView text_titel_call=(TextView) dilongView.findViewById(R.id.text_titel_call);
		text_titel_call.setText(label+phone);
		text_titel_canle.setText("取消");
		text_titel_bander.setText("确定");
		text_titel_bander.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phone));
				if (ActivityCompat.checkSelfPermission(activitys, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
					activitys.startActivity(intent);
					dialonggender.cancel();
				}
			}
		});
		text_titel_canle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialonggender.cancel();
			}
		});
		dialonggender.setContentView(dilongView);
		dialonggender.getWindow().setGravity(Gravity.CENTER);
		dialonggender.show();
	}
	
	/**
	 * Updates the remaining-character hint from a limit of 100, so 30 typed characters show 70
	 * remaining, and reverts any edit that adds emoji.
	 */
	class MyTextWatcher implements TextWatcher {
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
			/* 记录变更前的文本 */
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
			// Restoring the saved text runs the watcher again, and the cursor is moved to the end
			// of the restored text.
			if (CommonUtils.containsEmoji(s.toString())) {
				meditText.setText(inputBeforeText);
				int selectionStart = meditText.length();
				meditText.setSelection(selectionStart);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Relies on follewDao already existing, which initData guarantees once the first load has
		// run.
		page = 1;
		follewDao.getbusiness(page, type, keytype, keyword, adminId,adminId1,directorId, brandId, order, sd, ed);
	}
	@Override
	public void onLoadMore(int id) {
		// The page is incremented before the request, so the DAO receives the next page number.
		page++;
		follewDao.getbusiness(page, type, keytype, keyword, adminId,adminId1,directorId, brandId, order, sd, ed);
	}
	
	//初始化搜索条件,不刷新
	public void setSearch(String ky,String key,String id,String id1,String did,String bid,int od,Date dd1,Date dd2) {
		// Unlike doSearch, page is left unchanged and no request is sent, so the values apply to
		// the next load.
		keytype = ky;
		keyword = key;
		adminId = id;
		adminId1=id1;
		directorId = did;
		brandId = bid;
		order = od;
		sd = dd1;
		ed = dd2;
	}
	
	/**
	 * Same assignments as setSearch, then resets to page 1 and refreshes at once; the id passed to
	 * onRefresh is not used.
	 */
	public void doSearch(String ky,String key,String id,String id1,String did,String bid,int od,Date dd1,Date dd2) {
		keytype = ky;
		keyword = key;
		adminId = id;
		adminId1=id1;
		directorId = did;
		brandId = bid;
		order = od;
		sd = dd1;
		ed = dd2;
		page = 1;
		onRefresh(0);
	}
}
