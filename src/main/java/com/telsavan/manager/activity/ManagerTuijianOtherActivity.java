/*
 * Shows a manager's paged list of referred customers, with a right-hand drawer of search filters,
 * a per-row audit dialog, and single or bulk assignment of customers to staff. Requests go through
 * a CustomerDAO whose results come back in OnMessageResponse, which stops the list's refresh
 * state, sets paging and the empty header, then binds or refreshes the adapter over the DAO's
 * customTjBeans list. Selection state lives in each bean's ischeck flag and in the activity's
 * isall, checkpos and zhipaipostio fields, and the reset paths clear these together. Area picking
 * and assignment run as child activities whose results arrive in onActivityResult, and isopen
 * blocks most list actions while the drawer is open.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.SearchListActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.CustomTjBean;
import com.belvovia.model.CustomTjStatusBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the DAO's response listener and as the list's pull-to-refresh listener, so
 * network results and refresh or load-more gestures all arrive as callbacks on this activity.
 */
public class ManagerTuijianOtherActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
	private DrawerLayout drawerLayout;
	private TextView find;
	private LinearLayout all;//全选
	private ImageView dealYesImg;//是否选中
	private TextView id_quxiao,id_queding;
	private EditText kehuphone;
	private EditText kehuname;
	private TextView tuijianArea;
	private LinearLayout zhuangtai;
	private TextView statetxt;
	private LinearLayout ruijianquyu;
	private TextView rest;
	private EditText jingjirenname,jingjirenphone;
	
	private LinearLayout show;
	private TextView allcount;
	private TextView count;
	private TextView more;
	private TextView log;
	private CommonAdapter adapter;
	/**
	 * True while bulk-assignment mode is on; it shows the bottom select bar and lets rows in the
	 * assignable states show their check box.
	 */
	private boolean ismore;
	/**
	 * Tracks whether the no-data header is attached, so it is added or removed only once per
	 * change.
	 */
	private boolean isheadview;
	private View headview;
	/**
	 * Number of checked rows shown in the "共N个客户" label; the select-all, row check and reset paths
	 * keep it in step with the ischeck flags.
	 */
	private int checkpos;
	/**
	 * True when the select-all toggle is on.
	 */
	private boolean isall;
	private int checkpostion=-1;//点击位置
	private List<Integer> zhipaipostio = new ArrayList<Integer>();//用于批量指派的位置
	/**
	 * Request code for the assignee chooser, kept apart from request code 100 used for the area
	 * chooser.
	 */
	private static int ZHIPAI_SUCCESS = 0x006a;
	/**
	 * Copied from isall when a bulk assignment starts and cleared for a single-row assignment;
	 * onActivityResult reads it to choose how the saved positions are marked.
	 */
	private boolean isallzhipai = false;
	
	/**
	 * Page number sent with each list request; onRefresh sets it back to 1 and onLoadMore raises
	 * it.
	 */
	private int page = 1;
	private XListView xListView;
	/**
	 * Set while the filter drawer is open; most list and toolbar clicks do nothing while it is
	 * true.
	 */
	private boolean isopen;
	private CustomerDAO customerDAO;
	/**
	 * Filter values sent with every list request. The reset and cancel buttons set all six back to
	 * empty strings, the confirm button copies the four text fields in, and area and state are set
	 * by their own pickers.
	 */
	private String customerName = "";
	private String customerPhone = "";
	private String area = "";
	private String state = "";
	private String memberName = "";
	private String memberPhone = "";
	private ImageView back;
	
	
	/************************************客户审核对话框*******************************/
	private AlertDialog.Builder builder ;
	/**
	 * Audit choice of the open dialog: "-1" until picked, "0" for the first option and "1" for the
	 * second; it is read again when the audit response arrives.
	 */
	private String statevalue;
	private Dialog log1;
	private View logView;
		/**
		 * Options for the audit picker; index 0 maps to statevalue "0" and index 1 to "1".
		 */
		final String[] items = { "通过", "不通过" };
		private boolean isupdate;// 是更新需要刷新
		
	
	/**
	 * Creates the DAO once and registers this activity as its listener, then loads page 1 with
	 * empty filters and fetches the status options used by the state picker.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_customer_tuijian_activity);
		if(customerDAO == null){
			customerDAO = new CustomerDAO(this);
			customerDAO.addResponseListener(this);
		}
		customerDAO.getcustomerReferralList(page,customerName, customerPhone, area, state, memberName, memberPhone);
		customerDAO.getManagerCustomersTJStatus();
		findview();
	}
	
	/**
	 * Looks up the views and wires the click and drawer listeners; the reset, cancel and confirm
	 * buttons share the filter fields declared above.
	 */
	private void findview(){
		rest = (TextView) findViewById(R.id.rest);
		// Clears both the filter inputs and the stored filter values but, unlike the cancel
		// button, leaves the drawer open.
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				kehuphone.setText("");
				customerPhone = "";		
				kehuname.setText("");
				jingjirenname.setText("");
				memberName = "";
				jingjirenphone.setText("");
				memberPhone = "";
				customerName = "";				
				tuijianArea.setText("");
				area = "";
				statetxt.setText("");
				state = "";
			}
		});
		zhuangtai = (LinearLayout) findViewById(R.id.zhuangtai);
		statetxt = (TextView) findViewById(R.id.statetxt);
		kehuname = (EditText) findViewById(R.id.kehuname);
		jingjirenname = (EditText) findViewById(R.id.jingjirenname);
		// passemoji is applied to each text input with a length argument: 20 for the two member
		// fields and the customer name, 11 for the customer phone.
		passemoji(jingjirenname, 20);
		jingjirenphone = (EditText) findViewById(R.id.jingjirenphone);
		passemoji(jingjirenphone, 20);
		passemoji(kehuname, 20);
		kehuphone = (EditText) findViewById(R.id.kehuphone);
		passemoji(kehuphone, 11);
		tuijianArea = (TextView) findViewById(R.id.tuijianArea);
		ruijianquyu = (LinearLayout) findViewById(R.id.ruijianquyu);
		// Opens the area list with request code 100; onActivityResult stores the returned areaId
		// as the filter and shows areaName.
		ruijianquyu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(ManagerTuijianOtherActivity.this, ManagerAreaListActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		zhuangtai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the status options have not loaded yet, a tap only requests them again, and
				// the picker opens on a later tap.
				if(customerDAO.customTjStatusBeans.size() == 0){
					customerDAO.getManagerCustomersTJStatus();
				}
				else{
					// The picker lists names, and the chosen index maps back into
					// customTjStatusBeans to get the value stored as the state filter, so both
					// rely on the list keeping its order between building and picking.
					final List<String> items = new ArrayList<String>();
					for (CustomTjStatusBean bean : customerDAO.customTjStatusBeans) {
						items.add(bean.name);
					}
					final OptionPicker picker = new OptionPicker(ManagerTuijianOtherActivity.this, items);
					picker.setAnimationStyle(R.style.AnimationPicker);
					picker.setSelectedIndex(-1);
					picker.setTextSize(12);
					picker.setTitleText("设置客户状态");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));//dcdcdc
					picker.setCancelTextColor(getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
					picker.setLineColor(getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"),0xFFCCCCCC);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						@Override
						public void onOptionPicked(int items, String option) {
							state = customerDAO.customTjStatusBeans.get(items).value;
							statetxt.setText(option);
							picker.dismiss();
						}
					});
					picker.show();
				}

			}
		});
		id_queding = (TextView) findViewById(R.id.id_queding);
		id_quxiao = (TextView) findViewById(R.id.id_quxiao);
		// Closes the drawer and clears all filters without reloading, so the list keeps the
		// results of the previous filters.
		id_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				kehuphone.setText("");
				customerPhone = "";
				kehuname.setText("");
				jingjirenphone.setText("");
				jingjirenname.setText("");
				memberPhone = "";
				memberName = "";
				customerName = "";
				tuijianArea.setText("");
				area = "";
				statetxt.setText("");
				state = "";
			}
		});
		// Only the four text fields are read here because area and state were already stored by
		// their pickers; onRefresh(0) then reloads from page 1.
		id_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				customerName = kehuname.getText().toString();
				customerPhone = kehuphone.getText().toString();
				memberPhone = jingjirenphone.getText().toString();
				memberName = jingjirenname.getText().toString();
				onRefresh(0);
			}
		});
		allcount = (TextView) findViewById(R.id.allcount);
		//无数据
		headview =  LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		log = (TextView) findViewById(R.id.log);
		// Builds a comma-joined id list from the checked rows, records their positions in
		// zhipaipostio and takes the area of the last checked row; for example ids a, b, c with
		// rows 0 and 2 checked give "a,c", while rows 0 and 1 checked give "a,b,".
		log.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isDoubleClick()){
					String ids="";
					String areaid = "";
					zhipaipostio.clear();
					for(int i=0;i<customerDAO.customTjBeans.size();i++){
						if(i==customerDAO.customTjBeans.size()-1){
							if(customerDAO.customTjBeans.get(i).ischeck){
								ids = ids+customerDAO.customTjBeans.get(i).id;
								zhipaipostio.add(i);
								areaid = customerDAO.customTjBeans.get(i).areaId;
							}
						}
						else{
							if(customerDAO.customTjBeans.get(i).ischeck){
								ids = ids+customerDAO.customTjBeans.get(i).id+",";
								zhipaipostio.add(i);
								areaid = customerDAO.customTjBeans.get(i).areaId;
							}
						}
					}
					// With nothing checked no chooser opens; otherwise the chooser gets the ids,
					// the area and the assignment endpoint path, and its result returns under
					// ZHIPAI_SUCCESS.
					if(TextUtil.isEmpty(ids)){
						Util.showToastView(ManagerTuijianOtherActivity.this, "请先选择需要指派的客户");
					}
					else{
						// isall is saved here because onActivityResult uses it to pick how
						// zhipaipostio is applied.
						isallzhipai = isall;
						Intent intent = new Intent(ManagerTuijianOtherActivity.this, SearchListActivity.class);
						intent.putExtra("title", "选择指派人员");
						intent.putExtra("url", "/rs/manager/customerReferral/customerReferralAssign");
						intent.putExtra("do", true);
						intent.putExtra("isManagerTuijianOtherActivity", true);
						intent.putExtra("ids", ids);
						intent.putExtra("areaid", areaid);
						startActivityForResult(intent, ZHIPAI_SUCCESS);
					}
				
				}
			}
		});
		dealYesImg = (ImageView) findViewById(R.id.dealYesImg);
		all = (LinearLayout) findViewById(R.id.all);
		// Toggles between clearing every flag and checking the eligible rows; both branches set
		// checkpos to zero first so the label is counted afresh.
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isopen){
					if (isall) {
						isall = false;
						dealYesImg.setBackgroundResource(R.drawable.weixuan);
						for(int i=0;i<customerDAO.customTjBeans.size();i++){
							customerDAO.customTjBeans.get(i).ischeck = false;
						}
						checkpos = 0;
						allcount.setText("共0个客户");
					}
					else{
						isall = true;
						dealYesImg.setBackgroundResource(R.drawable.check_gou);
						checkpos = 0;
						// Only operable rows in the waiting-for-assignment or in-service states and
						// in the area of the first such row can be assigned together, so only those
						// are checked, and checkpos counts them for the total label.
						String allareaid = null;
						// For example, three operable rows in the assignable states with areas X,
						// Y, X check rows 0 and 2 and show "共2个客户"; row 1 stays unchecked because
						// its area differs from the first match.
						for(int i=0;i<customerDAO.customTjBeans.size();i++){
							if((customerDAO.customTjBeans.get(i).state.equals("待指派")||customerDAO.customTjBeans.get(i).state.equals("支持服务中"))&&customerDAO.customTjBeans.get(i).isOperation
									&&(allareaid==null||allareaid.equals(customerDAO.customTjBeans.get(i).areaId))){
								if(allareaid==null){
									allareaid = customerDAO.customTjBeans.get(i).areaId;
								}
								customerDAO.customTjBeans.get(i).ischeck = true;
								checkpos++;
							}
							else{
								customerDAO.customTjBeans.get(i).ischeck = false;
							}
						}
						allcount.setText("共"+checkpos+"个客户");
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				 }
			}
		});
		//返回
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/***************************************列表搜索侧滑***********************************/
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		// The opened and closed callbacks keep isopen current; the slide callback does nothing.
		drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener(){
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				isopen = true;
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				isopen = false;
			}
		});
		find = (TextView) findViewById(R.id.find);
		find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		show = (LinearLayout) findViewById(R.id.show);
		count = (TextView) findViewById(R.id.count);
		more = (TextView) findViewById(R.id.more);
		xListView = (XListView) findViewById(R.id.customerlist);
		xListView.setRefreshTime();
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this, 0);
		// Toggles bulk mode: turning it off hides the select bar, restores the bulk label and icon
		// and clears all selection state, while turning it on shows the bar and zeroes the counter
		// without touching the ischeck flags.
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!isopen){
					if(ismore){
						more.setText("批量指派");
						ismore =false;
						show.setVisibility(View.GONE);
						Drawable drawable_n = getResources().getDrawable(R.drawable.piliang);
						// setCompoundDrawables draws a drawable only within its bounds, so the
						// bounds are set to its minimum size first.
						drawable_n.setBounds(0, 0, drawable_n.getMinimumWidth(), drawable_n.getMinimumHeight());//设置显示图标尺寸。
						more.setCompoundDrawables(drawable_n, null, null, null);
						isall = false;
						dealYesImg.setBackgroundResource(R.drawable.weixuan);
						for(int i=0;i<customerDAO.customTjBeans.size();i++){
							customerDAO.customTjBeans.get(i).ischeck = false;
						}
						checkpos = 0;
						allcount.setText("共0个客户");
					}
					else{
						ismore =true;
						show.setVisibility(View.VISIBLE);
						more.setText("取消指派");
						Drawable drawable_n = getResources().getDrawable(R.drawable.tuijianquxiao);
						drawable_n.setBounds(0, 0, drawable_n.getMinimumWidth(), drawable_n.getMinimumHeight());//设置显示图标尺寸。
						more.setCompoundDrawables(drawable_n, null, null, null);
						checkpos = 0;
						allcount.setText("共0个客户");
					}
					if(adapter != null){
						adapter.notifyDataSetChanged();
					}
				 }
			}
		});
	}
	/**
	 * Requests page 1 with the current filters and clears selection on the beans held now; the
	 * response then rebinds the list through setdata.
	 */
	@Override
	public void onRefresh(int id) {
		page =1;
		customerDAO.getcustomerReferralList(page,customerName, customerPhone, area, state, memberName, memberPhone);
		isall = false;
		dealYesImg.setBackgroundResource(R.drawable.weixuan);
		for(int i=0;i<customerDAO.customTjBeans.size();i++){
			customerDAO.customTjBeans.get(i).ischeck = false;
		}
		checkpos = 0;
		allcount.setText("共0个客户");
	}
	/**
	 * Requests the next page with the same filters; pull-to-load is enabled only while the last
	 * list response had pagination with isMore other than 0.
	 */
	@Override
	public void onLoadMore(int id) {
		page++;
		customerDAO.getcustomerReferralList(page,customerName, customerPhone, area, state, memberName, memberPhone);
	}

	/**
	 * Creates the adapter over customerDAO.customTjBeans on the first list response and attaches
	 * it to the list; later responses only notify it, so the adapter keeps reading that same list
	 * object.
	 */
	private void setdata(){
		if(adapter == null){
			adapter = new CommonAdapter<CustomTjBean>(this,customerDAO.customTjBeans,R.layout.manager_customer_tuijian_item) {
				// Binds one bean per row and installs new click listeners on every bind, because
				// row views are reused and each listener captures this row's bean and holder.
				@Override
				public void convert(final ViewHolder holder, final CustomTjBean T) {
					holder.setText(R.id.customName, T.customerName);
					holder.setText(R.id.phone, T.customerPhone);
					holder.setText(R.id.sex, T.gender);
					holder.setText(R.id.area, T.area);
					holder.setText(R.id.remark, T.remarks);
					// The literal text "null" for productName is shown as "无".
					if("null".equals(T.productName)){
						holder.setText(R.id.area_realty,"无");
					}
					else{
						holder.setText(R.id.area_realty, T.productName);
					}
					holder.setText(R.id.name, T.state);
					// The audit button appears only for operable rows in the pending-audit state,
					// and is hidden again at the end of this method when the manager authorities
					// have customerRecommendCheck set to false.
					if(T.state.equals("待审核") && T.isOperation){
						holder.setVisibility(R.id.layout_baobei_audit, View.VISIBLE);
					}else {
						holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
					}
					// The check box shows only in bulk mode and only for operable rows in the two
					// assignable states, the same rows select-all can check.
					if(ismore){
						holder.setVisibility(R.id.check, View.GONE);
						if((T.state.equals("待指派")||T.state.equals("支持服务中"))&&T.isOperation){
							holder.setVisibility(R.id.check, View.VISIBLE);
						}
						else{
							holder.setVisibility(R.id.check, View.GONE);
						}
					}else{
						holder.setVisibility(R.id.check, View.GONE);
					}
					if(T.ischeck){
						holder.setBackgroundResource(R.id.dealYesImg, R.drawable.check_gou);
					}else{
						holder.setBackgroundResource(R.id.dealYesImg, R.drawable.weixuan);
					}
					// The single-assign button uses the same state and isOperation test, whether
					// or not bulk mode is on.
					if((T.state.equals("待指派")||T.state.equals("支持服务中"))&&T.isOperation){
						holder.setVisibility(R.id.li_buttom, View.VISIBLE);
					}
					else{
						holder.setVisibility(R.id.li_buttom, View.GONE);
					}
					
					holder.getConvertView().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!isopen){
								Intent it = new Intent(ManagerTuijianOtherActivity.this, ManagerCustomerTuijianOtherDetailActivity.class);
								it.putExtra("customer_id",T.id );
								startActivity(it);
							}

						}
					});
					
					// Single assignment replaces zhipaipostio with this row's position and clears
					// isallzhipai, so onActivityResult marks just this row.
					holder.setOnClickListener(R.id.li_buttom, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!isDoubleClick()){
								if(!isopen){
									zhipaipostio.clear();
									zhipaipostio.add(holder.getPosition());
									isallzhipai = false;
									Intent intent = new Intent(ManagerTuijianOtherActivity.this, SearchListActivity.class);
									intent.putExtra("title", "选择指派人员");
									intent.putExtra("url", "/rs/manager/customerReferral/customerReferralAssign");
									intent.putExtra("do", true);
									intent.putExtra("isManagerTuijianOtherActivity", true);
									intent.putExtra("areaid", T.areaId);
									intent.putExtra("ids", T.id);
									startActivityForResult(intent, ZHIPAI_SUCCESS);
								}
							}
						}
					});
					// A row may be checked only if its area equals that of the first checked row;
					// otherwise a toast shows and nothing changes.
					holder.setOnClickListener(R.id.check, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!isopen){
								String areaid = "";
								for(int i=0;i<customerDAO.customTjBeans.size();i++){
									if(customerDAO.customTjBeans.get(i).ischeck){
										areaid = customerDAO.customTjBeans.get(i).areaId;
										break;
									}
								}
								// areaid stays empty when no row is checked, so the first check
								// accepts any area.
								if(!"".equals(areaid)){
									if(!areaid.equals(customerDAO.customTjBeans.get(holder.getPosition()).areaId)){
										Util.showToastView(ManagerTuijianOtherActivity.this,"用户区域类型不一致，请重新选择");
										return;
									}
						 		}
								if(customerDAO.customTjBeans.get(holder.getPosition()).ischeck){
									checkpos--;
									isall = false;
									dealYesImg.setBackgroundResource(R.drawable.weixuan);
									customerDAO.customTjBeans.get(holder.getPosition()).ischeck = false;
									allcount.setText("共"+checkpos+"个客户");
								}
								else{
									checkpos++;
									customerDAO.customTjBeans.get(holder.getPosition()).ischeck = true;
									allcount.setText("共"+checkpos+"个客户");
									// After a check, isall turns on when checkpos equals the
									// number of rows in the two assignable states, counted without
									// isOperation; e.g. with 3 such rows and 2 checked, a third
									// check makes checkpos 3 and shows the select-all icon as
									// checked.
									int adaoterpos = 0;
									for(int i=0;i<customerDAO.customTjBeans.size();i++){
										if(customerDAO.customTjBeans.get(i).state.equals("待指派")||customerDAO.customTjBeans.get(i).state.equals("支持服务中")){
											adaoterpos++;
										}
									}
									if(checkpos == adaoterpos){
										isall = true;
										dealYesImg.setBackgroundResource(R.drawable.check_gou);
									}
								}
								adapter.notifyDataSetChanged();
							}
						}
					});
					
					// Saves the row position so the audit response knows which bean to update,
					// then opens the audit dialog for this id.
					holder.setOnClickListener(R.id.layout_baobei_audit, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(!isopen){
								checkpostion = holder.getPosition();
								creatdialog(T.id);
							}
						}
					});
					if (ManagerUserDAO.managerUserAuthories != null){
						if (!ManagerUserDAO.managerUserAuthories.customerRecommendCheck){
							holder.setVisibility(R.id.layout_baobei_audit, View.GONE);
						}
					}
				}

			};
			xListView.setAdapter(adapter);
		}
		else{
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Handles three cases by URL: an empty url flags a reload for onResume, the audit save updates
	 * the saved row in place, and the list response updates paging, the empty header and the
	 * adapter.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if("".equals(url)){
			isupdate = true;
		}
		if(url.endsWith("/rs/manager/customerReferral/customerSaveCheck")){
			// statevalue decides the local update: "-1" changes nothing, "0" moves the row to
			// waiting-for-assignment and clears select-all, and any other value marks it as failed
			// audit; checkpostion goes back to -1 afterwards.
			if(statevalue.equals("-1")){
				return;
			}
			else if(statevalue.equals("0")){
				if(checkpostion==-1){
					return;
				}
				customerDAO.customTjBeans.get(checkpostion).state = "待指派";
				isall = false;
				dealYesImg.setBackgroundResource(R.drawable.weixuan);
				adapter.notifyDataSetChanged();
				checkpostion = -1;
			}
			else{
				customerDAO.customTjBeans.get(checkpostion).state = "审核不通过";
				checkpostion = -1;
				adapter.notifyDataSetChanged();
			}
		}
		if(url.endsWith("/rs/manager/customerReferral/customerReferralList")){
			xListView.stopRefresh();
			xListView.stopLoadMore();
			xListView.setRefreshTime();
			// totalRow from the DAO's pagination is shown as the found count; without pagination
			// the previous count text stays.
			if(customerDAO.paginated!=null){
				count.setText("共找到"+customerDAO.paginated.totalRow+"个客户");
			}
			// Without pagination data no further pages are offered.
			if(customerDAO.paginated == null || customerDAO.paginated.isMore == 0){
				xListView.setPullLoadEnable(false);
			}else{
				xListView.setPullLoadEnable(true);
			}
			// An empty result hides the bulk button, makes the background white and attaches the
			// no-data header once; a non-empty one restores the gray background and removes the
			// header if it is attached.
			if(customerDAO.customTjBeans.size() == 0){
				more.setVisibility(View.GONE);
				xListView.setBackgroundColor(Color.rgb(255, 255, 255));
				if(!isheadview){
					xListView.addHeaderView(headview);
					isheadview = true;
				}
			}
			else{
				xListView.setBackgroundColor(Color.rgb(238, 238, 238));
				if(isheadview){
					xListView.removeHeaderView(headview);
					isheadview = false;
				}
			}
			setdata();
		}
		

	}
	/**
	 * Handles the area chooser (code 100) and the assignee chooser (ZHIPAI_SUCCESS); a null data
	 * Intent from either is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100 && data != null){
			area = data.getStringExtra("areaId");
			tuijianArea.setText(data.getStringExtra("areaName"));
		}
		if(requestCode == ZHIPAI_SUCCESS && data!=null){
			String ok = data.getStringExtra("OK");
			// A result whose OK extra equals "OK" counts as success: bulk mode is turned off,
			// selection is cleared and the assigned rows are marked in service in place.
			if(!ok.equals("")&&ok.equals("OK")){
				Util.showToastView(ManagerTuijianOtherActivity.this, "指派成功");
				more.setText("批量指派");
				ismore =false;
				show.setVisibility(View.GONE);
				Drawable drawable_n = getResources().getDrawable(R.drawable.piliang);
				drawable_n.setBounds(0, 0, drawable_n.getMinimumWidth(), drawable_n.getMinimumHeight());//设置显示图标尺寸。
				more.setCompoundDrawables(drawable_n, null, null, null);
				isall = false;
				dealYesImg.setBackgroundResource(R.drawable.weixuan);
				for(int i=0;i<customerDAO.customTjBeans.size();i++){
					customerDAO.customTjBeans.get(i).ischeck = false;
				}
				checkpos = 0;
				allcount.setText("共0个客户");
				// Only the positions saved in zhipaipostio are marked as in service locally, so
				// no reload is needed.
				if(isallzhipai){
					for(int i=0;i<customerDAO.customTjBeans.size();i++){
						if(zhipaipostio.contains(i)){
							customerDAO.customTjBeans.get(i).state = "支持服务中";
						}
					}
					isallzhipai=false;
				}
				else{
					for(int i=0;i<zhipaipostio.size();i++){
						customerDAO.customTjBeans.get(zhipaipostio.get(i)).state = "支持服务中";
					}
					zhipaipostio.clear();
				}
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	/**
	 * Shows the pass/fail picker, stores the choice in statevalue as "0" or "1" and puts the
	 * option text into the given view.
	 */
	private void showchoose(final TextView view){
		final OptionPicker picker = new OptionPicker(ManagerTuijianOtherActivity.this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("客户审核");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));//dcdcdc
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"),0xFFCCCCCC);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int items, String option) {
				if(items==0){
					statevalue="0";
				}else{
					statevalue="1";
				}
				view.setText(option);
				picker.dismiss();
			}
		});
		picker.show();
	}
	
	/**
	 * Resets statevalue to "-1" so each audit dialog starts with no choice, builds the dialog from
	 * setlogandtag, and lets its confirm button send admincheck only once both a choice and a
	 * remark exist.
	 */
	private void creatdialog(final String id) {
		statevalue="-1";
		logView = LayoutInflater.from(ManagerTuijianOtherActivity.this).inflate(
				R.layout.setlogandtag, null);
		builder = new AlertDialog.Builder(ManagerTuijianOtherActivity.this)
				.setInverseBackgroundForced(true);
		builder.setView(logView);
		log1 = builder.show();
		TextView typetitel =  (TextView) logView
				.findViewById(R.id.type);
		final EditText tag = (EditText) logView.findViewById(R.id.tag);
		LinearLayout layout = (LinearLayout) logView.findViewById(R.id.shoow1);
		final EditText mark = (EditText) logView.findViewById(R.id.mark);
		passemoji(mark, 100);
		TextView queren = (TextView) logView.findViewById(R.id.queren);
		typetitel.setText("客户审核");
		mark.setHint("填写备注信息");
		tag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showchoose(tag);
			}
		});
		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The dialog closes as soon as the request is sent; the row updates later,
					// when OnMessageResponse sees the customerSaveCheck url.
					if(statevalue.equals("-1")){
						Util.showToastView(ManagerTuijianOtherActivity.this, "请选择客户状态");
					}
					else if(TextUtil.isEmpty(mark.getText().toString())){
						Util.showToastView(ManagerTuijianOtherActivity.this,"请填写备注信息");
					}
					else{
						
						customerDAO.admincheck(id, statevalue, mark
								.getText().toString());
						log1.dismiss();
					}

			}
		});
	}
	/**
	 * Reloads page 1 when an empty-url response set isupdate, then clears the flag so the reload
	 * runs once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		//当手机返回刷新列表
		if(isupdate){
			onRefresh(0);
			isupdate = false;
		}
	}

}
