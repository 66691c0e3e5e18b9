/*
 * Lists the user's service orders in a pull-to-refresh list that pages by pageNo and pageSize,
 * filtered by two status tabs and three type tabs, and lets the user cancel, complete or pay for
 * an order. Every list request goes through getData, whose response setData parses and either
 * appends to listAll or, on page 1, replaces it, before handing it to the adapter. The adapter
 * reports row actions through myHandler, which stores the chosen order's id in the shared id field
 * that cancelOrder, completeService and orderPay then send. Wallet payment first encrypts the
 * typed password with KEY, fetched once in onCreate, and has the server check it before orderPay
 * runs, while WeChat payment is handed to HttpUtils.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.AESUtil;
import com.belvovia.Util;
import com.belvovia.view.DialogView;
import com.veltetia.Util.HttpUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.adapter.MyOrderAdapt;
import com.veltetia.modle.MyOrderBean;
import com.veltetia.modle.MyOrderBean.OrderList;
import com.veltetia.view.CustomPopupWindow;
import com.veltetia.view.CustomPopupWindow.OnItemClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderActivity extends BaseActivity implements IXListViewListener, CompoundButton.OnCheckedChangeListener,OnClickListener {
	private ImageView top_view_back,no_message,clean_password;
	private TextView now_order,historu_order,now_pay;
	public CheckBox wechat_pay,qianbao_pay;
	private LinearLayout alldetil,incomedetil,outdetil;
	private TextView view1,view2,view3;
	private TextView textview1,textview2,textview3;
	private XListView list_view;
	private RelativeLayout pay_page_show;
	private EditText password;
	private ImageView pay_cancel;
	private FrameLayout layout_passwork;
	private TextView pay_monney;
	/**
	 * Status filter sent with every list request: "2" for the now_order tab and "1" for the
	 * historu_order tab; it starts at "2" to match now_order being the selected tab.
	 */
	String status="2";
	/**
	 * Rows from every page loaded so far, in load order; setData clears it on page 1 and appends
	 * otherwise, then passes it to the adapter.
	 */
	List<OrderList> listAll=new ArrayList<OrderList>();
	/**
	 * Type filter set by the alldetil, incomedetil and outdetil tabs to "1", "2" and "3".
	 */
	private String type="1";
	private boolean ishistoru=false;
	/**
	 * pageNo is 1-based and is reset to 1 on every filter change, refresh, resume and successful
	 * order action; only onLoadMore raises it.
	 */
	private int pageNo=1,pageSize=10;
	private String payType;
	private Gson gson;
	private MyOrderBean myOrderBean;
	private MyProgressDialog loadingUtils;
	private MyOrderAdapt myOrderAdapt;
	/**
	 * Id of the order last picked through myHandler messages 0 or 2; cancelOrder, completeService
	 * and orderPay all send this value.
	 */
	private String id;
	private String price;
	private Dialog imgdialong;
	/**
	 * Key used to AES-encrypt the wallet password; it keeps its initial value until the
	 * getEncryptionKey response arrives.
	 */
	private String KEY="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		Util.activities.add(this);
		// Shown only just before the WeChat pay call and dismissed in onResume.
		loadingUtils= new MyProgressDialog(this,"正在调起微信支付...");
		loadingUtils.setCanceledOnTouchOutside(false);
		myOrderAdapt=new MyOrderAdapt(MyOrderActivity.this);
		initView();
		setOnclick();
		// The key request runs asynchronously and does not block setup; onResponse stores the
		// response's data field in KEY.
		OkHttpUtils.post()
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/getEncryptionKey")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						JSONObject object;
						try {
							object = new JSONObject(response);
							KEY=object.optString("data");
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(Call call, Exception e, int id) {
						baseDao.onError(e.getMessage());
					}
				});
	}
	/**
	 * Back closes the payment panel first if it is showing, and finishes the screen only when it
	 * is not. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK )   //确定按下退出键
		{
			if(pay_page_show.isShown()){
				pay_page_show.setVisibility(View.GONE);
			}else{
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initView() {
		top_view_back=findViewById(R.id.top_view_back);
		now_order=findViewById(R.id.now_order);
		historu_order=findViewById(R.id.historu_order);
		no_message=findViewById(R.id.no_message);
		wechat_pay=findViewById(R.id.wechat_pay);
		qianbao_pay=findViewById(R.id.qianbao_pay);
		alldetil=findViewById(R.id.alldetil);
		incomedetil=findViewById(R.id.incomedetil);
		outdetil=findViewById(R.id.outdetil);
		view1=findViewById(R.id.view1);
		view2=findViewById(R.id.view2);
		view3=findViewById(R.id.view3);
		textview1=findViewById(R.id.textview1);
		textview2=findViewById(R.id.textview2);
		textview3=findViewById(R.id.textview3);
		list_view=findViewById(R.id.list_view);
		// Pull-to-load starts off and is turned on only when setData sees a page that reports more
		// rows; pull-to-refresh is always on.
		list_view.setXListViewListener(this,0);
		list_view.setRefreshTime();
		list_view.setPullLoadEnable(false);
		list_view.setPullRefreshEnable(true);
		pay_page_show=findViewById(R.id.pay_page_show);
		// 拦截支付页面的触摸事件，避免穿透到下层列表
		pay_page_show.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		now_pay=findViewById(R.id.now_pay);
		password=findViewById(R.id.password);
		layout_passwork=findViewById(R.id.layout_passwork);
		pay_cancel=findViewById(R.id.pay_cancel);
		clean_password=findViewById(R.id.clean_password);
		pay_monney=findViewById(R.id.pay_monney);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the loading dialog opened before HttpUtils.wechatPay, so it does not stay up once
		// this screen resumes.
		if(loadingUtils!=null){
			loadingUtils.dismiss();
		}
		// onResume also runs right after onCreate, so this is the first load as well; each resume
		// reloads page 1 with the current type and status.
		pageNo=1;
		getData(type, status, pageSize,pageNo);

	}
	private void setOnclick() {
		top_view_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyOrderActivity.this.finish();
			}
		});
		// Checking either pay option unchecks the other, so at most one is checked when now_pay
		// reads them.
		wechat_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					qianbao_pay.setChecked(false);
				}
			}
		});
		// The password row is visible exactly while the wallet option is checked, including when
		// the pay and cancel handlers uncheck it in code.
		qianbao_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					wechat_pay.setChecked(false);
					layout_passwork.setVisibility(View.VISIBLE);
				}else{
					layout_passwork.setVisibility(View.GONE);
				}
			}
		});
		now_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The adapter flag is set on every tap, but the list is cleared and reloaded only
				// when the tab actually changes, so tapping the selected tab does nothing more.
				myOrderAdapt.ishourt=false;
				if(!status.equals("2")){
					pageNo=1;
					status ="2";
					now_order.setBackgroundResource(R.drawable.myorder_bk_left);
					now_order.setTextColor(Color.parseColor("#ffffff"));
					historu_order.setBackgroundResource(R.drawable.myorder_bd_right);
					historu_order.setTextColor(Color.parseColor("#fd8238"));
					listAll.clear();
					getData(type,status, pageSize,pageNo);
				}
				
			}
		});
		historu_order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myOrderAdapt.ishourt=true;
				if(!status.equals("1")){
					pageNo=1;
					status ="1";
					now_order.setBackgroundResource(R.drawable.myorder_bd_left);
					now_order.setTextColor(Color.parseColor("#fd8238"));
					historu_order.setBackgroundResource(R.drawable.myorder_bk_right);
					historu_order.setTextColor(Color.parseColor("#ffffff"));
					listAll.clear();
					getData(type,status, pageSize,pageNo);
				}
				
			}
		});
		// Unlike the status tabs, each type tab reloads page 1 even when it is already selected,
		// resetting the three underline views and labels to show which one is active.
		alldetil.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 pageNo=1;
				 type="1";
				 view1.setBackgroundColor(Color.parseColor("#fd8238"));
				 view2.setBackgroundColor(Color.parseColor("#eeeeee"));
				 view3.setBackgroundColor(Color.parseColor("#eeeeee"));
				 textview1.setTextColor(Color.parseColor("#fd8238"));
				 textview2.setTextColor(Color.parseColor("#555555"));
				 textview3.setTextColor(Color.parseColor("#555555"));
				 listAll.clear();
				 getData(type,status, pageSize,pageNo);
			}
		});
		incomedetil.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 pageNo=1;
				 type="2";
				 view1.setBackgroundColor(Color.parseColor("#eeeeee"));
				 view2.setBackgroundColor(Color.parseColor("#fd8238"));
				 view3.setBackgroundColor(Color.parseColor("#eeeeee"));
				 textview1.setTextColor(Color.parseColor("#555555"));
				 textview2.setTextColor(Color.parseColor("#fd8238"));
				 textview3.setTextColor(Color.parseColor("#555555"));
				 listAll.clear();
				 getData(type,status, pageSize,pageNo);
			}
		});
		outdetil.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				 pageNo=1;
				 type="3";
				 view1.setBackgroundColor(Color.parseColor("#eeeeee"));
				 view2.setBackgroundColor(Color.parseColor("#eeeeee"));
				 view3.setBackgroundColor(Color.parseColor("#fd8238"));
				 textview1.setTextColor(Color.parseColor("#555555"));
				 textview2.setTextColor(Color.parseColor("#555555"));
				 textview3.setTextColor(Color.parseColor("#fd8238"));
				 listAll.clear();
				 getData(type,status, pageSize,pageNo);
			}
		});
		
		/**
		 * 支付页面确定支付
		 */
		now_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The token is read before the branch and is used only by the wallet password
				// check.
				String token= HttpUtils.getToken(MyOrderActivity.this);
				if(wechat_pay.isChecked()||qianbao_pay.isChecked()){
					// The panel is hidden before either branch runs, so when the empty-password
					// toast shows, the panel is already closed.
					pay_page_show.setVisibility(View.GONE);
					if(wechat_pay.isChecked()){
						loadingUtils.show();
						// Passes the selected order id to HttpUtils.wechatPay; this class handles
						// no result from it, and the list is next reloaded in onResume.
						HttpUtils.wechatPay(MyOrderActivity.this, id,"2","");
						wechat_pay.setChecked(false);
					}else{
						if(password.getText().toString().trim().equals("")){
							Toast.makeText(MyOrderActivity.this, "请输入支付密码", Toast.LENGTH_LONG).show();
						}else{
							String mipsd="";
							try {
								// Encrypts the raw, untrimmed text with KEY, while the emptiness
								// check above used the trimmed text.
								mipsd= AESUtil.encryptAES(password.getText().toString(),KEY);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The field is cleared as soon as the text is encrypted, before the
							// request is sent.
							password.setText("");
							gson = new Gson();
							Map<String, String> map = new HashMap<String, String>();
							map.put("password",mipsd);
							OkHttpUtils
									.postString()
									.mediaType(MediaType.parse("application/json"))
									.addHeader("authorization",token)
									.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/judgePaypPassword")
									.content(gson.toJson(map))
									.build()
									.execute(new StringCallback() {
										@Override
										public void onResponse(String response, int id) {
											JSONObject obj = null;
											try {
												obj = new JSONObject(response);
											}catch (JSONException e) {
												e.printStackTrace();
											}
											// The server reports success as status.succeed equal
											// to "1"; only then does orderPay post the payment for
											// id, otherwise status.error_desc is shown as a toast.
											if(obj.optJSONObject("status").optString("succeed").equals("1")){
												orderPay();
											}else{
												Toast.makeText(MyOrderActivity.this, obj.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG).show();
											}
										}

										@Override
										public void onError(Call call, Exception e, int id) {
											Toast.makeText(MyOrderActivity.this, "支付失败", Toast.LENGTH_LONG).show();
										}
									});
							// Unchecked right after the request is sent, not when it answers; the
							// wallet listener then hides the password row.
							qianbao_pay.setChecked(false);
						}
					}
				}else{
					Toast.makeText(MyOrderActivity.this, "请选择支付类型", Toast.LENGTH_LONG).show();
				}

			}
		});
		// Resets the whole panel, unchecking both options and clearing the password, so the next
		// time it opens it starts blank.
		pay_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				pay_page_show.setVisibility(View.GONE);
				wechat_pay.setChecked(false);
				qianbao_pay.setChecked(false);
				password.setText("");
			}
		});
		clean_password.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				password.setText("");
			}
		});

	}
	/**
	 * The parameters shadow the fields of the same names. All four values go into the JSON body as
	 * strings, so type 1, status 2, pageSize 10 and pageNo 1 are sent as "1", "2", "10" and "1".
	 * Responses go to setData and errors to baseDao.
	 */
	void getData(String type,String status,int pageSize,int pageNo){
		gson = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", type);
		map.put("status", status);
		map.put("pageSize", pageSize+"");
		map.put("pageNo", pageNo+"");
		String token=HttpUtils.getToken(this);
		OkHttpUtils
				.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization",token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptServiceApi/getMyServiceOrder")
				.content(gson.toJson(map))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						setData(response);
					}
					@Override
					public void onError(Call call, Exception e, int id) {
						baseDao.onError(e.getMessage());
					}
				});

	}
	private void setData(String result) {
		// Both pull indicators are stopped first, so whichever gesture started the request stops
		// spinning.
		list_view.stopRefresh();;
		list_view.stopLoadMore();;
		// Parses with the gson field that getData set just before sending this request.
		myOrderBean =gson.fromJson(result, new TypeToken<MyOrderBean>(){}.getType());
		// isMore of 0 turns pull-to-load off; any other value turns it on.
		if(myOrderBean.data.page.isMore==0){
			list_view.setPullLoadEnable(false);
		}else{
			list_view.setPullLoadEnable(true);
		}
		// Example: after pages 1 and 2 of 10 rows each, listAll holds 20; a new page-1 response
		// clears it first, so it holds only the fresh 10.
		if(pageNo==1&&listAll.size()>0){
			listAll.clear();
		}
		listAll.addAll(myOrderBean.data.list);
		// onCreate already builds the adapter, so the else branch runs on each response, rebinding
		// the list, the adapter and the handler every time.
		if(myOrderAdapt==null){
			myOrderAdapt=new MyOrderAdapt(MyOrderActivity.this);
		}else{
			myOrderAdapt.setOrderList(listAll);
			list_view.setAdapter(myOrderAdapt);
			myOrderAdapt.setHandler(myHandler);
		}
		myOrderAdapt.notifyDataSetChanged();
		// When no rows are loaded, the list is hidden and the no_message image is shown in its
		// place.
		if(listAll.size()==0){
			list_view.setVisibility(View.GONE);
			no_message.setVisibility(View.VISIBLE);
		}else{
			list_view.setVisibility(View.VISIBLE);
			no_message.setVisibility(View.GONE);
		}
	}
	/**
	 * Runs only after the server accepts the wallet password, and pays for the order whose id the
	 * handler stored.
	 */
	private void orderPay() {
		gson = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String token=HttpUtils.getToken(this);
		OkHttpUtils
				.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization",token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/contractServicePay")
				.content(gson.toJson(map))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						JSONObject obj = null;
							try {
							   obj = new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// This reloads from page 1, so setData replaces what is already
							// shown.
							if(obj.optJSONObject("status").optString("succeed").equals("1")){
								Toast.makeText(MyOrderActivity.this,"支付成功",Toast.LENGTH_LONG).show();
								pageNo=1;
								getData(type, status, pageSize,pageNo);
							}
							else{
								Toast.makeText(MyOrderActivity.this,obj.optJSONObject("status").optString("error_desc"),Toast.LENGTH_LONG).show();
							}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						baseDao.onError(e.getMessage());
					}
				});

	}
	/**
	 * Marks the order stored in id as completed. It is triggered by adapter message 2 and reloads
	 * the list from page 1 on success.
	 */
	private void completeService() {
		gson = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String token=HttpUtils.getToken(this);
		OkHttpUtils
				.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization",token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptServiceApi/completeService")
				.content(gson.toJson(map))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						JSONObject obj = null;
						try {
							obj = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(obj.optJSONObject("status").optString("succeed").equals("1")){
							Toast.makeText(MyOrderActivity.this,"完成服务",Toast.LENGTH_LONG).show();
							pageNo=1;
							getData(type, status, pageSize,pageNo);
						}
						else{
							Toast.makeText(MyOrderActivity.this,obj.optJSONObject("status").optString("error_desc"),Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						baseDao.onError(e.getMessage());
					}
				});

	}
	@Override
	public void onClick(View view) {
	}

	@Override
	public void onRefresh(int id) {
		// A pull-to-refresh drops all loaded rows and starts again from page 1.
		pageNo=1;
		listAll.clear();
		getData(type,status, pageSize,pageNo);
	}

	@Override
	public void onLoadMore(int id) {
		// The next page is appended, because setData clears the list only when pageNo is 1.
		pageNo++;
		getData(type,status, pageSize,pageNo);
	}
	/**
	 * Receives row actions from the adapter by msg.what: 0 stores the order id and opens the
	 * cancel prompt, 1 shows a notice, and 2 stores the id and completes the service. For 0 and 2,
	 * msg.obj must be an OrderList.
	 */
	Handler myHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					id=((OrderList)msg.obj).id;
					showDialog();
				break;
				case 1:
					// The notice has a single confirm button: the cancel button is hidden and the
					// confirm button only dismisses the dialog.
					final DialogView dialogView=new DialogView(MyOrderActivity.this,R.layout.dialog_layout_simple);
					dialogView.setViewContent(R.id.confirm,"知道了");
					dialogView.getView(R.id.cancel).setVisibility(View.GONE);
					dialogView.setViewContent(R.id.dialog_message,"暂不支持支付功能，请到智寓APP支付");
					dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
						@Override
						public void onclick(int btnIndex) {
							dialogView.dismiss();
						}
					});
					dialogView.show();
					break;
				case 2:
					id=((OrderList)msg.obj).id;
					completeService();
					break;
			}
			super.handleMessage(msg);
		}
	};
	private CustomPopupWindow popupWindow;
	/**
	 * Cancels the order whose id the handler stored when the prompt opened, and reloads page 1 on
	 * success.
	 */
	public void cancelOrder() {
		Gson gson = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String token=HttpUtils.getToken(this);
		OkHttpUtils
				.postString()
				.mediaType(MediaType.parse("application/json"))
				.addHeader("authorization",token)
				.url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptServiceApi/cancellation")
				.content(gson.toJson(map))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onResponse(String response, int id) {
						JSONObject jo = null;
						try {
							jo = new JSONObject(response);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// This call reads succeed from the top level of the response, while the
						// other order calls read it under status.
						if(jo.optString("succeed").equals("1")){
							Toast.makeText(MyOrderActivity.this, "取消成功",Toast.LENGTH_LONG).show();
							pageNo=1;
							getData(type, status, pageSize,pageNo);
						}else{
							Toast.makeText(MyOrderActivity.this, "取消失败",Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						baseDao.onError(e.getMessage());
					}
				});
	}
	/**
	 * Opens a bottom popup anchored on alldetil. The title row is disabled, so only the two option
	 * rows respond: "yes" calls cancelOrder, and any other click just dismisses the popup.
	 */
	public void showDialog() {
		popupWindow = new CustomPopupWindow(this);
		popupWindow.setViewContext(R.id.text_forgive_psw, "是否取消预约？",  Color.parseColor("#000000"));
		popupWindow.getView(R.id.text_forgive_psw).setEnabled(false);
		popupWindow.setViewContext(R.id.text_number_shenshu, "是的",Color.parseColor("#fd8238"));
		popupWindow.setViewContext(R.id.text_canlce, "不取消");
		popupWindow.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void setOnItemClick(View v) {
				switch (v.getId()) {
				case R.id.text_canlce:
					popupWindow.dismiss();
					break;
				case R.id.text_number_shenshu:
					cancelOrder();
					popupWindow.dismiss();
					break;
				default:
					popupWindow.dismiss();
					break;
				}
			}
		});
		popupWindow.showAtLocation(alldetil, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Fills the same three prompt texts and colours on a given view and sends clicks on its two
	 * option rows to this activity's onClick.
	 */
	public void lookId(View dilongView) {
		TextView camera = (TextView) dilongView.findViewById(R.id.text_forgive_psw);
		TextView Photo = (TextView) dilongView.findViewById(R.id.text_number_shenshu);
		TextView text_canlce = (TextView) dilongView.findViewById(R.id.text_canlce);
		camera.setText("是否取消预约？");
		camera.setTextColor(Color.parseColor("#000000"));
		Photo.setText("是的");
		Photo.setTextColor(Color.parseColor("#fd8238"));
		text_canlce.setText("不了");
		text_canlce.setTextColor(Color.parseColor("#000000"));
		
		Photo.setOnClickListener(this);
		text_canlce.setOnClickListener(this);

	}
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
		super.ZhiYOnMessageResponse(url, jo);
		if(url.endsWith("/api/telsaVanApi/login")){
			pageNo=1;
			getData(type, status, pageSize,pageNo);
		}
	}
	
}
