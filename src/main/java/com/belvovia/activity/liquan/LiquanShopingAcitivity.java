/*
 * Lists coupon consumption records for the account stored in the "liquanadmin" preferences,
 * fetched page by page through a LiquanAdmin whose responses arrive in OnMessageResponse, keyed by
 * request URL. Records reload on resume, on pull-to-refresh, on load-more and when the filter
 * panel (brand, member, start and end time) is confirmed through commit. A code returned by
 * CaptureActivity is passed to liquanAdmin.xiaofei. Error code 201 on the consumption or list
 * response clears the stored account and opens a login dialog. A login response dismisses that
 * dialog and reloads page 1.
 */
package com.belvovia.activity.liquan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.model.Liquanlistforadamin;
import com.belvovia.model.Status;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.view.DialogView;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LiquanShopingAcitivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener{

	private LiquanAdmin liquanAdmin;
	private TextView tips;
	private ImageView admin;
	private XListView xlistView;
	/**
	 * Set to this activity in onCreate; LiquanAdmininfoActivity finishes it through this field on
	 * logout.
	 */
	public static Activity instance=null;
	private View headView;
	/**
	 * True while headView is attached, so the header is added and removed at most once each.
	 */
	private boolean isheadview;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * 1-based page number sent to getlist; onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int page=1;
	private ImageView back;
	private TextView titie;
	private LinearLayout top_right;
	private TextView top_right_text;
	private LinearLayout show;
	private LinearLayout close;
	private EditText search_input;
	private EditText xiaofeijigou;
	private EditText xiaofeijingjiren;
	private LinearLayout kaishi;
	private LinearLayout over;
	private TextView queding;
	private TextView cancle;
	private TextView endtime;
	private TextView starttime;
	/**
	 * The four filter values stay null until commit or the reset button sets them, and are passed
	 * to getlist as they are.
	 */
	private String bandname;
	private String menbername;
	private String start;
	private String end;
	private TextView chongzhi;
	/**
	 * Picker times are written in this format into the start and end text views, and commit later
	 * reads that text back as the filter values.
	 */
	private DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Whether the previous list response contained rows.
	 */
	private boolean has;
	private CommonAdapter adapter;
	private SharedPreferences liquanadamin;
	/**
	 * Login dialog created by showlogin; the login response dismisses it, so showlogin must have
	 * run before that response arrives.
	 */
	private DialogView dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liquanshopingacitivity);
		// Registers this activity as the listener so every LiquanAdmin response is routed to
		// OnMessageResponse.
		if (liquanAdmin==null) {
			liquanAdmin=new LiquanAdmin(this);
			liquanAdmin.addResponseListener(this);
		}
		instance=this;
		tips=(TextView) findViewById(R.id.tips);
		liquanadamin=getSharedPreferences("liquanadmin", Activity.MODE_PRIVATE);
		// Called here, before the scan button set up in findview can launch CaptureActivity.
		ZXingLibrary.initDisplayOpinion(this);
		findview();
		
	}

	private void findview() {
		top_right = (LinearLayout) findViewById(R.id.top_right_button);
		top_right.setVisibility(View.VISIBLE);
		top_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 二维码
				Intent intent = new Intent(LiquanShopingAcitivity.this,
						CaptureActivity.class);
				// Request code 10010 is matched in onActivityResult.
				startActivityForResult(intent, 10010);
			}
		});
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("扫一扫");
		back=(ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titie=(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		titie.setText("礼券消费详情");
		// Inflated once as the empty-list header; OnMessageResponse attaches it or detaches it
		// according to the row count.
		headView = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage=(ImageView) headView.findViewById(R.id.noimage);
		noimage.setEnabled(false);
		noimage.setEnabled(false);
		headView.setEnabled(false);
		nodata.setText("还没有礼券消费哦，扫一扫消费吧");
		xlistView = (XListView) findViewById(R.id.area_list_view2);
		xlistView.setXListViewListener(this, 0);
		// Load-more starts off and is switched on only after a list response reports isMore other
		// than 0.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		
		show = (LinearLayout) findViewById(R.id.show);
		close = (LinearLayout) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show.setVisibility(View.GONE);
				top_right.setEnabled(true);
			}
		});
		search_input = (EditText) findViewById(R.id.search_input);
		search_input.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the filter panel disables the scan button; the close, cancel and confirm
				// handlers turn it back on.
				show.setVisibility(View.VISIBLE);
				top_right.setEnabled(false);
			}
		});
		admin=(ImageView) findViewById(R.id.admin);
		admin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LiquanShopingAcitivity.this,LiquanAdmininfoActivity.class);
				startActivity(intent);
			}
		});
		//筛选
		xiaofeijigou=(EditText) findViewById(R.id.xiaofeijigou);
		xiaofeijingjiren=(EditText) findViewById(R.id.kehuphone);
		kaishi=(LinearLayout) findViewById(R.id.id_kaishitime);
		over=(LinearLayout) findViewById(R.id.id_overtime);
		cancle=(TextView) findViewById(R.id.cancle);
		queding=(TextView) findViewById(R.id.queding);
		endtime=(TextView) findViewById(R.id.endtime);
		starttime=(TextView) findViewById(R.id.startTime);
		chongzhi=(TextView) findViewById(R.id.chongzhi);
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show.setVisibility(View.GONE);
				top_right.setEnabled(true);
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				show.setVisibility(View.GONE);
				top_right.setEnabled(true);
				// The panel is hidden first; commit then copies the form into the filter fields
				// and reloads page 1.
				commit();
			}
		});
		chongzhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears both the form and the stored filter values to "" but sends no request, so
				// the list changes only on the next refresh.
				xiaofeijigou.setText("");
				bandname="";
				xiaofeijingjiren.setText("");
				menbername="";
				starttime.setText("");
				start="";
				endtime.setText("");
				end="";
			}
		});
		kaishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 10 × 365 days in ms = 315,360,000,000, giving the picker a range of roughly ten
				// years either side of now. The leading 10L keeps the product in long arithmetic.
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						Date d = new Date(millseconds);
						// Only the label changes here; the start filter value is updated when
						// commit reads this text.
						starttime.setText(dateFormat.format(d));
					}
				})
				.setCancelStringId("取消")
				.setSureStringId("确认")
				.setTitleStringId("时间选择器")
				.setYearText("年")
				.setMonthText("月")
				.setDayText("日")
				.setHourText("时")
				.setMinuteText("分")
				.setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis() - tenYears)
				.setMaxMillseconds(System.currentTimeMillis() + tenYears)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.white))
				.setType(Type.ALL)
				.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
				.setWheelItemTextSize(12)
				.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		over.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
				.setCallBack(new OnDateSetListener() {
					@Override
					public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
						Date d = new Date(millseconds);
						// Same picker setup as the start time, but the result goes to the end-time
						// label.
						endtime.setText(dateFormat.format(d));
					}
				})
				.setCancelStringId("取消")
				.setSureStringId("确认")
				.setTitleStringId("时间选择器")
				.setYearText("年")
				.setMonthText("月")
				.setDayText("日")
				.setHourText("时")
				.setMinuteText("分")
				.setCyclic(false)
				.setMinMillseconds(System.currentTimeMillis() - tenYears)
				.setMaxMillseconds(System.currentTimeMillis() + tenYears)
				.setCurrentMillseconds(System.currentTimeMillis())
				.setThemeColor(getResources().getColor(R.color.white))
				.setType(Type.ALL)
				.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
				.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
				.setWheelItemTextSize(12)
				.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Each block tests its own URL suffix independently, and responses for any other URL are
		// ignored.
		if (url.endsWith("/rs/couponManager/consumption.jhtml")) {//消费
			Status status4 = Status.fromJson(jo.optJSONObject("status"));
			// On error code 201 the stored account is wiped, error_desc is shown and the login
			// dialog opens; on any other code page 1 is reloaded so the new consumption appears.
			if (status4.error_code == 201) {
				liquanadamin.edit().clear().commit();
				Util.showToastView(this, status4.error_desc);
				showlogin();
			} else {
				onRefresh(0);
			}
		}
		if (url.endsWith("/rs/couponManager/login.jhtml")) {//登录
			Util.showToastView(this, "登录成功");
			// Uses the dialog created by showlogin, then reloads page 1 with the current filters.
			dialog.dismiss();
			onRefresh(0);
		}
		if (url.endsWith("/rs/couponManager/list.jhtml")) {//消费列表
			// Stopped before the status check, so the pull indicator ends on both the error path
			// and the success path.
			xlistView.stopRefresh();
			Status status4 = Status.fromJson(jo.optJSONObject("status"));
			if (status4.error_code == 201) {
				liquanadamin.edit().clear().commit();
				Util.showToastView(this, status4.error_desc);
				showlogin();
			} else {
				xlistView.setRefreshTime();
				if(liquanAdmin.paginated.isMore==0){
					xlistView.setPullLoadEnable(false);
				}else {
					xlistView.setPullLoadEnable(true);
				}
				// No rows: attach the empty header once, hide the totals line and use a white
				// background.
				if (liquanAdmin.list.size()==0) {
					if (!isheadview) {
						xlistView.addHeaderView(headView);
						isheadview = true;
					} 
					tips.setVisibility(View.GONE);
					xlistView.setBackgroundColor(Color.WHITE);
					xlistView.setPullRefreshEnable(true);
					// has records whether the last result had rows. The inner size checks repeat
					// the outer branch condition, so the empty branch notifies the adapter and
					// returns before the adapter code and the non-empty branch never does.
					if (has) {
						if(liquanAdmin.list.size()==0){
							adapter.notifyDataSetChanged();
							return;
						}
						has=false;
					}
				}else {
					xlistView.setBackgroundColor(0xffeeeeee);
					if (isheadview) {
						xlistView.removeHeaderView(headView);
						isheadview = false;
					} 
					tips.setVisibility(View.VISIBLE);
					// The total count comes from paginated.totalRow, while both amounts are read
					// from the first row of the list.
					tips.setText("礼券消费 "+liquanAdmin.paginated.totalRow+"张，总金额"+liquanAdmin.list.get(0).totalPrice+"，实际金额"+liquanAdmin.list.get(0).tatolRealAmount);

					if (!has) {
						if(liquanAdmin.list.size()==0){
							return;
						}
						has=true;
					}
				}
				// The adapter is built once over liquanAdmin.list; later responses only call
				// notifyDataSetChanged, so new rows must appear in that same list.
				if (adapter==null) {
					adapter=new CommonAdapter<Liquanlistforadamin>(this, liquanAdmin.list, R.layout.liquanforadminitem) {
						
						@Override
						public void convert(ViewHolder holder, Liquanlistforadamin liquan) {
							try {
								holder.setText(R.id.title,liquan.title);
								holder.setText(R.id.date,"消费时间："+liquan.useDate);
								holder.setText(R.id.bandname,liquan.brandName);
								holder.setText(R.id.menbername, liquan.memberName);
								holder.setText(R.id.duizhang, liquan.reconciliationStatus);
								holder.setText(R.id.duizhangdate, "对账时间："+liquan.reconciliationTime);
								// The reconciliation time and the show and show2 rows are visible
								// only when reconciliationTime is not the text "null" and the
								// status is neither "坏账" nor "未对账".
								if (!"null".equals(liquan.reconciliationTime)&&!"坏账".equals(liquan.reconciliationStatus)&&!"未对账".equals(liquan.reconciliationStatus)) {
									holder.setVisibility(R.id.duizhangdate, View.VISIBLE);
									holder.setVisibility(R.id.show, View.VISIBLE);
									holder.setVisibility(R.id.show2, View.VISIBLE);
								}else {
									holder.setVisibility(R.id.duizhangdate, View.GONE);
									holder.setVisibility(R.id.show, View.GONE);
									holder.setVisibility(R.id.show2, View.GONE);
								}
								// The literal text "null" shows as blank; any other value has "元"
								// removed.
								if ("null".equals(liquan.realAmount)) {
									holder.setText(R.id.shijixiaofei,"");
								}else {
									holder.setText(R.id.shijixiaofei,liquan.realAmount.replace("元", ""));
								}	
								holder.setText(R.id.duizhangbandname, liquan.reconciliationBrandName);
							} catch (Exception e) {
								Log.e("telsavan", e.getMessage());
							}
						}
					};
					xlistView.setAdapter(adapter);
				}else {
					adapter.notifyDataSetChanged();
				}	
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the activity comes to the front: after onCreate and on return from the
		// scanner or the admin info screen. It reloads the current page with the current filters.
		liquanAdmin.getlist(page,bandname,menbername,start,end);
	}

	@Override
	public void onRefresh(int id) {
		// Refresh always returns to the first page.
		page=1;
		liquanAdmin.getlist(page,bandname,menbername,start,end);
	}

	@Override
	public void onLoadMore(int id) {
		// The page number advances before the request is sent.
		page++;
		liquanAdmin.getlist(page,bandname,menbername,start,end);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the scan started with 10010 is handled; a missing intent or extras bundle is
		// ignored.
		if (requestCode == 10010) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle == null) {
					return;
				}
				// result_type 1: scan succeeded
				if (bundle.getInt("result_type") == 1) {
					String result = bundle.getString("result_string");
					String code=result;
					// The scanned string is passed to xiaofei unchanged.
					liquanAdmin.xiaofei(code);
				}
			}
		}
	}
	/**
	 * Builds a new dialog on each call, replacing the field. Button 1 submits the login, but an
	 * empty name or password only shows a toast and keeps the dialog open. Any other button
	 * dismisses the dialog and finishes this activity.
	 */
	public void showlogin() {
		dialog  =new DialogView(this,R.layout.liquanadminlogin);
		final EditText nameEdit=(EditText) dialog.getView(R.id.edit_name);
		final EditText psdEdit=(EditText) dialog.getView(R.id.edit_pwd);
		dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
			
			@Override
			public void onclick(int i) {
				if (i==1) {
					String adminname=nameEdit.getText().toString();
					String psd=psdEdit.getText().toString();
					if ("".equals(adminname)||"".equals(psd)) {
						Util.showToastView(LiquanShopingAcitivity.this, "账号或密码不能为空");
					}else {
						liquanAdmin.login(adminname,psd);
					}
				}else {
					dialog.dismiss();
					finish();
				}	
			}
		});
		dialog.show();
	}
	/**
	 * Copies the four form texts into the filter fields: start and end hold picker-formatted text
	 * or "". It then reloads from page 1 through onRefresh.
	 */
	private void commit() {
		bandname=xiaofeijigou.getText().toString();
		menbername=xiaofeijingjiren.getText().toString();
		start=starttime.getText().toString();
		end=endtime.getText().toString();
		onRefresh(0);
	}
}
