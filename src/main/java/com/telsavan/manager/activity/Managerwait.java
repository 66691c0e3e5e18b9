/*
 * Shows a pull-to-refresh list of manager records that loads page by page through
 * ManagerBaoBeiDAO, filtered by a search keyword and a status code. Every reload (keyboard search,
 * search-type picker, status dialog, the three status buttons, pull-to-refresh and a matching
 * activity result) sets page to 1 and calls getBaoBeiList2 with filter.keywords and TYPE, while
 * load-more advances page instead. Results arrive in OnMessageResponse, which stops the list's
 * animations, turns load-more on or off from the DAO's paging flag, swaps an empty-state header in
 * or out, and binds or refreshes the adapter over the DAO's list. Row buttons reach the activity
 * through messageHandler, which stores the tapped row in position so a later result can update
 * that same row.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerBaoBeiAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerFilter;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the list's refresh/load-more listener and the DAO's response listener, so user
 * gestures start requests here and their answers come back to OnMessageResponse.
 */
public class Managerwait extends ManagerBaseActivity implements XListView.IXListViewListener,BusinessResponse{
	private ImageView back;
	private TextView title;
	private EditText search_input;
	private LinearLayout status;
	private TextView status2;
	private TextView all;
	private TextView youxiao;
	private TextView wuxiao;
	/**
	 * The page that the next request asks for; it starts at 1 and only onLoadMore raises it.
	 */
	private int page = 1;
	private FrameLayout show;
	private  XListView mylistview;
	private ManagerBaoBeiAdapter adapter;
	/**
	 * Only the keywords of this filter are read, and they are sent with every list request.
	 */
	private ManagerFilter filter = new ManagerFilter();
	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	public Handler parentHandler;
	private  View headView;
	/**
	 * Index of the status chosen in the wheel dialog, shifted down by one, so it runs from -1 for
	 * the first item to 1 for the last.
	 */
	private  int status1=-1;
	/**
	 * Tracks whether headView is attached, because the header is added and removed from several
	 * places and must not be added twice.
	 */
	private boolean headViewAdded = false;
	/**
	 * Status code sent with each request: 0 for the first status, 3 and 4 for the other two, as
	 * set by both the buttons and the wheel dialog.
	 */
	private  int TYPE = 0;
    /**
     * The last picked search-type index, kept so the picker reopens on it.
     */
    int select = 0;
	public Handler messageHandler;
	/**
	 * Row index of the most recent row message; onActivityResult reuses it for the row whose
	 * screen was opened.
	 */
	private  int position ;
	private  ManagerBaoBeiDAO baoBeiDAO;
	private String[] searchTypes = {"客户电话", "楼盘名称"};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.managerwait);
		// Empty-state header shown at the top of the list whenever the DAO's list is empty.
		headView =  LayoutInflater.from(this).inflate(R.layout.manager_listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		status2 = (TextView) findViewById(R.id.top_right_text);
		status2.setText("全部");
		status = (LinearLayout) findViewById(R.id.top_right_button); 
		status.setVisibility(View.VISIBLE);
		//状态弹出框
		all = (TextView) findViewById(R.id.all);
		youxiao = (TextView) findViewById(R.id.youxiao);
		wuxiao = (TextView) findViewById(R.id.wuxiao);
		show = (FrameLayout) findViewById(R.id.show);
		
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("待我服务");
		mylistview = (XListView) findViewById(R.id.list);
		mylistview.setXListViewListener(this,0);
		// Load-more stays off until a response reports more pages.
		mylistview.setPullLoadEnable(false);
		mylistview.setRefreshTime();
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_linearLayout.setVisibility(View.GONE);
        tip_text = (TextView) findViewById(R.id.tip_text);
        search_input = (EditText) findViewById(R.id.search_input);
        tip_text.setText("客户电话");
        search_input.setHint("请输入客户姓名或电话进行搜索");
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionPicker picker = new OptionPicker(Managerwait.this, searchTypes);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setSelectedIndex(select);
                picker.setTextSize(12);
                picker.setTitleText("类型选择");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor( getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor( getResources().getColor(R.color.blue1));

                picker.setLineColor( getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        select = index;
                        tip_text.setText(searchTypes[index]);
                        search_input.setHint("请输入" + searchTypes[index]);
                        // Picking a type reloads at once with whatever text is already in the box,
                        // without waiting for a search key press.
                        filter.keywords = search_input.getText().toString();
                        onRefresh(0);
                    }

                });
                picker.show();
            }
        });
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; other actions fall through and return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords = search_input.getText().toString();
                        // Whitespace-only input such as "   " is cleared, so the request then
                        // sends "" instead of the spaces.
                        if (keywords.trim().length() < 1) {
                            search_input.setText("");
                        }
                        filter.keywords = search_input.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
		// The DAO registers this activity as its listener, so every list response is handed to
		// OnMessageResponse.
		if(baoBeiDAO==null){
			baoBeiDAO = new ManagerBaoBeiDAO(Managerwait.this,0);
			baoBeiDAO.addResponseListener(this);
		}
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View parent3=LayoutInflater.from(Managerwait.this).inflate(R.layout.wheel_view_wv, null);
				final WheelView wv  = (WheelView) parent3.findViewById(R.id.main_wv);
				wv.setOffset(1);
				final String array[] = { "全部",  "有效",  "无效"};
				List<String> arrays = new ArrayList<String>();
                for (int i = 0; i < array.length; i++) { 
                    arrays.add(array[i]); 
                } 
                wv.setItems(arrays);
                // Shifting status1 up by one turns its -1..1 range into the wheel's 0..2 item
                // index, so the wheel reopens on the current status.
                wv.setSeletion(status1+1);
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                    	for (int i = 0; i < array.length; i++) {
    						if(item==array[i]||item.equals(array[0])){
    							status1 = i-1;
    							break;
    					}
                    	
                    }	
                    }
                });
                new AlertDialog.Builder(Managerwait.this)
    			.setTitle("状态选择")
    			.setView(parent3)
    			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    					// The label is taken from the same shifted index, and the TYPE below is
    					// worked out from it.
    					status2.setText(array[status1+1]);
    					if((status1+1)==0){
    						TYPE=0;
    					}else{
    						// For status1 = 0 this gives 1 + 2 = 3, and for status1 = 1 it gives
    						// 4, the same codes the second and third buttons set.
    						TYPE=(status1+1)+2;
    					}
    					// Like onRefresh, a new status starts again at page 1.
    					page=1;
    					baoBeiDAO.getBaoBeiList2(page,filter.keywords, TYPE);
    				}
    			})
    			.setNegativeButton("取消",null).show();
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				status2.setText("全部");
		    	TYPE = 0;
		    	page=1;
		    	baoBeiDAO.getBaoBeiList2(page,filter.keywords, TYPE);
		    	// Hides the status panel after the choice, since the request has already been
		    	// sent.
		    	show.setVisibility(View.GONE);
			}
		});
		
		youxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				status2.setText("有效");
		    	TYPE = 3;
		    	page=1;
		    	baoBeiDAO.getBaoBeiList2(page,filter.keywords, TYPE);
		    	show.setVisibility(View.GONE);
			}
		});
		
		wuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				status2.setText("无效");
		    	TYPE = 4;
		    	page=1;
		    	baoBeiDAO.getBaoBeiList2(page,filter.keywords, TYPE);
		    	show.setVisibility(View.GONE);
			}
		});
// 处理各listview按钮消息
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				position =(Integer) msg.arg1;
					if (msg.what == 11) {
						// Message 11 flips the row's isshowview flag, and notifyDataSetChanged
						// redraws the list so the row shows the new state.
						if(baoBeiDAO.baobeiList.get(position).isshowview==true){
							baoBeiDAO.baobeiList.get(position).isshowview = false;
						}else{
							baoBeiDAO.baobeiList.get(position).isshowview = true;
						}
						adapter.notifyDataSetChanged();
					}
					if(msg.what == 6){
						ManagerBaoBei baobei = baoBeiDAO.baobeiList.get(position);
						Intent intent = new Intent(Managerwait.this,ManagerBaoBeiInfoActivity.class);
						intent.putExtra("baobei_id",baobei.id);
						intent.putExtra("Type", 1);
						// Request code 5 opens the detail screen; whatever result code it returns
						// is handled in onActivityResult.
						startActivityForResult(intent, 5);
					}
			}
		};
			
		// A cached list is shown at once, before the network answers; the header is set first so
		// it matches whether the cache is empty.
		if(baoBeiDAO.readCacheData()){
			setHeader();
			if(baoBeiDAO.baobeiList.size()>0){
				if(adapter==null){
					adapter = new ManagerBaoBeiAdapter(this,baoBeiDAO.baobeiList,-1);
				}
				adapter.parentHandler = messageHandler;
				mylistview.setAdapter(adapter);
			}
		}else{
			// With no cache, the empty-state header stands in until the first response arrives.
			if(adapter==null){
				mylistview.setAdapter(null);
			}
			if(!headViewAdded){
				mylistview.addHeaderView(headView);
				headViewAdded=true;
			}
			
		}
		// The first load always runs, even when the cache was shown, so fresh data replaces it.
		baoBeiDAO.getBaoBeiList2(page,filter.keywords, TYPE);
	}
	/**
	 * Attaches headView only when the list is empty and detaches it when rows exist, and the flag
	 * keeps each change from repeating.
	 */
	private void setHeader() {
		if(baoBeiDAO.baobeiList.size()==0){
			if(!headViewAdded){
				mylistview.addHeaderView(headView);
				headViewAdded=true;
			}
		}else{
			if(headViewAdded){
				mylistview.removeHeaderView(headView);
				headViewAdded=false;
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		// Going back to page 1 makes the DAO send the first page again for the current keywords
		// and status.
		page=1;
		baoBeiDAO.getBaoBeiList2(page, filter.keywords, TYPE);
	}
	
	@Override
	public void onLoadMore(int id) {
		// page is raised before the request, so page 2 is asked for after page 1 has loaded.
		page++;
		baoBeiDAO.getBaoBeiList2(page, filter.keywords, TYPE);
		
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Only responses from the list endpoint are handled here; any other URL is ignored.
		if(url.endsWith("/rs/manager/baobei/list")){
			mylistview.setRefreshTime();
			mylistview.stopRefresh();
			mylistview.stopLoadMore();
			// When isMore is 0 the list is on its last page, so pull-to-load is switched off; any
			// other value switches it back on.
			if(baoBeiDAO.paginated.isMore==0){
				mylistview.setPullLoadEnable(false);
			}else{
				mylistview.setPullLoadEnable(true);
			}
			setHeader();
			// The adapter is made on the first response and shares the DAO's list, so later
			// responses only need notifyDataSetChanged.
			if(adapter==null){
				adapter = new ManagerBaoBeiAdapter(this,baoBeiDAO.baobeiList,-1);
				adapter.parentHandler = messageHandler;
				mylistview.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any of these four result codes reloads the first page with the current keyword and
		// status.
		if(resultCode==6||resultCode==101||resultCode==110||resultCode==100){
			page=1;
			baoBeiDAO.getBaoBeiList2(page,filter.keywords, TYPE);
		}
		if(resultCode == 233){
			if (data != null){
				// The size check stops an out-of-range position from throwing if the list got
				// shorter while the other screen was open.
				if (baoBeiDAO.baobeiList.size() > position) {
					baoBeiDAO.baobeiList.get(position).customer_phone = data.getStringExtra("phone");
					// Stores the returned phone on the row last tapped and sets isShowPhone to 1,
					// then redraws the list so the row shows the new number.
					baoBeiDAO.baobeiList.get(position).isShowPhone = 1;
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
