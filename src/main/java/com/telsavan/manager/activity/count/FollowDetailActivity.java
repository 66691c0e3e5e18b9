/*
 * Shows the follow-up log of one record and lets the user add new log entries. The record id, its
 * type and the "show" flag come from the intent, and page 1 of the log is fetched through
 * FollewDao in the current order. Every dao reply arrives in OnMessageResponse. After an add-log
 * reply it sets Util.isAddLog and fetches the list again; any other reply rebuilds the header and
 * the list adapter from follewDao.followLogList. Each row's relative-time label is computed from
 * the entry's createDate, and the first row is highlighted blue.
 */
package com.telsavan.manager.activity.count;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.count.modle.FollowLog;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.telsavan.manager.view.ManagerMyListView;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowDetailActivity extends BaseActivity implements BusinessResponse{
     private FollewDao follewDao;
     private TextView info;
     private LinearLayout zhengxu,daoxu;
     private TextView time;
     /**
      * The sort order sent to getlogs. It starts at -1 and the daoxu button flips it between -1
      * and 1.
      */
     int order=-1;
     private ManagerMyListView realty_listview;
     private CommonAdapter adapter;
     private String id;
     private String type;
     private TextView writeday;
     private FrameLayout show;
     private View Toview;
     private ImageView img;
     private boolean isshow=true;
     private ImageView top_view_back;
	private TextView top_view_text;
	@Override protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.manager_follow_detail_activity);
  		isshow=getIntent().getBooleanExtra("show", true);
  		initView();
  		id=getIntent().getStringExtra("id");
  		type=getIntent().getStringExtra("type");
  		follewDao=new FollewDao(this);
  		follewDao.addResponseListener(this);
  		// The first load always asks for page 1 with the default order -1.
  		follewDao.getlogs(1,id,type,order);
  	}
	
	private void initView(){
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		  top_view_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
  		 top_view_text = (TextView) findViewById(R.id.top_view_text);
  		top_view_text.setText("跟进详情");
  		info=(TextView) findViewById(R.id.info);
  		zhengxu=(LinearLayout) findViewById(R.id.zhengxu);
  		daoxu=(LinearLayout) findViewById(R.id.daoxu);
  		time=(TextView) findViewById(R.id.time);
  		realty_listview=(ManagerMyListView) findViewById(R.id.realty_listview);
  		writeday=(TextView) findViewById(R.id.writeday);
  		Toview=findViewById(R.id.Toview);
  		show=(FrameLayout) findViewById(R.id.show);
  		ManagerUser user = ManagerUserDAO.getUser(this);
  		// Users with any of these three roles do not get the "show" frame.
  		if(user.isDistributionBrand||user.isDistributionManager||user.aty_manager){
  			show.setVisibility(View.GONE);
  		}
  		zhengxu.setVisibility(View.GONE);
  		img=(ImageView) findViewById(R.id.img);
  		img.setBackgroundResource(R.drawable.zhengxu);
  		daoxu.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click flips the order, updates the label and icon, and reloads page 1. The
				// old list stays on screen until the reply rebuilds the adapter.
				if (order==1) {
					time.setText("按时间倒序");
					order=-1;
					follewDao.getlogs(1,id,type,order);
					img.setBackgroundResource(R.drawable.daoxu);	
				}else{
					time.setText("按时间正序");
					order=1;
					follewDao.getlogs(1,id,type,order);
					img.setBackgroundResource(R.drawable.zhengxu);	
				}
			}
		});
  		writeday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addLog();
			
			}
		});
	}
	
	/**
	 * Opens a dialog with a text box whose remaining-character hint is driven by MyTextWatcher.
	 * The confirm button sends the trimmed text to Addlogfollow and closes the dialog. Blank text
	 * shows a toast and leaves the dialog open.
	 */
	private void addLog(){
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View v = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) v.findViewById(R.id.log);
		final TextView hint=(TextView) v.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,hint));
		hint.setHint("还可输入"+100+"字");
		viewDialog.setView(v);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					// After trim, input made only of whitespace counts as empty and is rejected.
					if (edit != null&&!"".equals(edit)) {
				    	follewDao.Addlogfollow(id,edit,type);
				    	viewDialog.dismiss();
					}else{
						Util.showToastView(FollowDetailActivity.this,"请填写日志");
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
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		// Pull-to-refresh is stopped for every reply, whichever URL it came from.
		realty_listview.stopRefresh();
		 realty_listview.setRefreshTime();
		// An add-log reply does not redraw the list itself. It re-requests page 1 with the current
		// order, and that second reply takes the else branch.
		if (url.endsWith("/rs/customerFollowopLog/addLog.jhtml")) {
			Util .isAddLog=true;
		follewDao.getlogs(1,id,type,order);
		
		}else{
		info.setText("跟踪日志");
     if (follewDao.followLogList!=null) {
    	 if (follewDao.followLogList.size()>0) {
    		 // With order -1 the newest entry is taken from index 0; with order 1 it is taken from
    		 // the last index. Either way the header shows the newest createDate.
    		 if (order!=1) {
    		 info.setText("跟踪日志"+"(当前最新: "+follewDao.followLogList.get(0).createDate+")");
    		
    		 }else{
    		 info.setText("跟踪日志"+"(当前最新: "+follewDao.followLogList.get(follewDao.followLogList.size()-1).createDate+")");
    		 }
		}
	// A new adapter is built on every list reply. Row styling reads follewDao.followLogList
	// directly, so it follows whatever list the dao holds.
	adapter=new CommonAdapter<FollowLog>(this ,follewDao.followLogList,R.layout.linkage_details_list_item) {
		@Override
		public void convert(ViewHolder holder, FollowLog logs) {
			holder.setText(R.id.id_state,logs.content);
			holder.setText(R.id.id_time,logs. createDate);
			holder.setVisibility(R.id.timed, View.VISIBLE);
			try {
				// Formatting the current time and parsing it back drops the milliseconds, so the
				// difference is at the same one-second resolution as createDate.
				Date currentTime = new Date();
             	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
             	String dateString = formatter.format(currentTime);
             	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			    Date d1 = df.parse(dateString); 
			    Date d2 = df.parse(logs.createDate); 
			    //现在的时间减去日志的时间，得出两者的时间间隔
			    long diff = d1.getTime() - d2.getTime();//差值为毫秒
			    // Example: a diff of 90,061,000 ms splits into days = 1, hours = 1 and minutes =
			    // 1.
			    long days = diff / (1000 * 60 * 60 * 24);//天数 
			    long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);//去掉天数后求出小时
			    long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);//再去掉小时求出分钟
			    // The checks run in order and each later one overwrites the label. For a 1 day 1
			    // hour gap the label ends as "1天前"; for a 30 minute gap it stays "30分钟前"; for a 0
			    // minute gap it is "刚刚". If createDate fails to parse, the catch swallows the
			    // error and the label is never set.
			    if (minutes<60) {
				   holder.setText(R.id.timed, minutes+"分钟前");
				if (minutes==0) {
					holder.setText(R.id.timed, "刚刚");
				}
			   }
			    if (hours>=1) {
					holder.setText(R.id.timed, hours+"小时前");
				}
				if (days>=1) {
				   holder.setText(R.id.timed, days+"天前");
				} 
				if (days>365) {
					holder.setText(R.id.timed, "一年前");
				}
			} catch (Exception e) {
			}
		 // Row 0 is styled blue with its top line hidden. Every other row is gray, and the last
		 // row also hides its bottom line.
		 if (holder.getPosition()!=0) {
			 holder.setTextColor(R.id.timed,0xFF919191);
				 holder.setVisibility(R.id.id_top_line, View.VISIBLE);
				 holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
				 holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
				 holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
				 holder.setTextColor(R.id.id_state, 0xFFDCDCDC);
				 holder.setTextColor(R.id.id_time, 0xFFDCDCDC);
				 if (follewDao.followLogList.size()-1==holder.getPosition()) {
					 holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
				}
			}else{
				holder.setTextColor(R.id.timed,0xFF17B6CC);
					 holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
					 holder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
					 holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
					 holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
					 holder.setTextColor(R.id.id_state, 0xFF17B6CC);
					 holder.setTextColor(R.id.id_time, 0xFF17B6CC);
					 if (follewDao.followLogList.size()==1) {
						 holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
					}
			 }
		 // The connector line is removed only from the last row.
		 if (holder.getPosition()+1==follewDao.followLogList.size()) {
			 holder.setVisibility(R.id.id_line, View.GONE);	
		}
		}
	};
	realty_listview.setAdapter(adapter);
	   }
	   
	}
 }
	
	
	/**
	 * Updates the remaining-character hint for the log box from a limit of 100. It also rejects
	 * emoji by restoring the text that was there before the change.
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText meditText;
		private TextView mtextView;
		private String inputBeforeText;
		final int maxLength=100;
		public MyTextWatcher(EditText editText,TextView textView) {
			meditText=editText;
			this.mtextView=textView;
			 
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
				// The text is saved before every change so an emoji insertion can be undone.
				inputBeforeText=s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

				// Example: after 30 characters the hint reads "还可输入70字". The hint is only a
				// message; this watcher never trims text that goes past 100.
				mtextView.setHint("还可输入"+(maxLength-s.toString().length())+"字");
		
			// 输入表情时恢复为之前的文字
			if(CommonUtils.containsEmoji(s
					.toString())){
				// Calling setText here fires the watcher again. The restored text had already
				// passed the emoji check, so that second pass makes no further change. The cursor
				// is then put back at the end.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}

		} 

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	
	
}
