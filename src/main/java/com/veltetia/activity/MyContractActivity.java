/*
 * Shows the user's contracts as a paged list with pull-to-refresh, and lets a row open its house
 * or contract screen, cancel the contract, or pay it from a wallet. getData posts a page number
 * with the auth token, and intJson merges the reply into contracInfolist, which the adapter reads
 * by reference. Row buttons store the contract id in the shared fields id or ID before an
 * asynchronous call: showDialog then canle, or userDao.checklogin, whose reply arrives in
 * ZhiYOnMessageResponse. Payment has a fixed order. onCreate fetches a key into KEY, pay encrypts
 * the password with it and has the server check it, and only then does orderPay charge the
 * contract stored in id. Every reload after refresh, resume, login, payment or cancellation
 * restarts from page 1.
 */
package com.veltetia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.AESUtil;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.view.DialogView;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.dao.UserDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.ContracInfo;
import com.veltetia.modle.RoomPayBean;
import com.veltetia.view.CustomPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's refresh and load-more listener and as the response listener registered on
 * userDao, so login-check results come back through ZhiYOnMessageResponse.
 */
public class MyContractActivity extends BaseActivity implements
		XListView.IXListViewListener, CompoundButton.OnCheckedChangeListener ,View.OnClickListener,VelteTiaBusinessResponse{
	/**
	 * Page number sent as pageNo, starting at 1. onLoadMore increments it, every reload path
	 * resets it to 1, and intJson clears the list only when it is 1.
	 */
	private int pager = 1;
	private XListView listview;
	public Paginated paginated;
	private Gson gson = new Gson();
	private RoomPayBean roomPayBean;
	/**
	 * Rows from every page loaded so far, in arrival order. The adapter holds this same list
	 * object, so appending here plus notifyDataSetChanged is enough to show new rows.
	 */
	private List<ContracInfo> contracInfolist = new ArrayList<ContracInfo>();
	private ContracInfo contracInfo;
	private ImageView pay_cancel;
	private TextView now_pay;
	private TextView pay_monney;
	private RelativeLayout pay_page_show;
	private EditText password;
	public CheckBox wechat_pay;
	public CheckBox qianbao_pay;
	private int type = 1;
	private FrameLayout layout_passwork;
	private ImageView no_message;
	private ImageView img_black;
	private ImageView clean_password;
	private TextView text_titel;
	/**
	 * Key used to encrypt the pay password. It is filled asynchronously by the getEncryptionKey
	 * request in onCreate.
	 */
	private String KEY = "";
	private CustomPopupWindow popupWindow;
	private MyProgressDialog loadingUtils;
	/**
	 * Contract id used by canle and orderPay. A row's cancel button sets it just before
	 * showDialog.
	 */
	private String id;
	private Myadapter myadapter;
	/**
	 * Contract id handed to ContractDetelActivity. It is set before userDao.checklogin and read
	 * when that reply reaches ZhiYOnMessageResponse.
	 */
	private String ID;
	private UserDao userDao;
	private Dialog imgdialong;
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Util.activities.add(this);
		setContentView(R.layout.activity_mycontrac);
		
		Util.activities.add(this);
		// Kept as a field so onResume can dismiss it when the screen comes back to the front.
		loadingUtils = new MyProgressDialog(this, "正在调起微信支付...");
		loadingUtils.setCanceledOnTouchOutside(false);
		wechat_pay = (CheckBox) findViewById(R.id.wechat_pay);
		qianbao_pay = (CheckBox) findViewById(R.id.qianbao_pay);
		layout_passwork = (FrameLayout) findViewById(R.id.layout_passwork);
		userDao = new UserDao(this);
    	// Without this registration the checklogin and login replies would not reach
    	// ZhiYOnMessageResponse, and the contract screen would never open.
    	userDao.addResponseListener(this);
		img_black = (ImageView) findViewById(R.id.top_view_back);
		text_titel = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		text_titel.setText("我的合同");
		no_message = (ImageView) findViewById(R.id.no_message);
		listview = (XListView) findViewById(R.id.list_my_contrac);
		// Load-more starts disabled. intJson enables it only once a reply's paging data says more
		// pages exist.
		listview.setXListViewListener(this, 0);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		pay_cancel = (ImageView) findViewById(R.id.pay_cancel);
		password = (EditText) findViewById(R.id.password);
		now_pay = (TextView) findViewById(R.id.now_pay);
		pay_monney = (TextView) findViewById(R.id.pay_monney);
		pay_page_show = (RelativeLayout) findViewById(R.id.pay_page_show);
		// Swallow touches so the list underneath the pay page does not react
		pay_page_show.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		now_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pay();
			}
		});
		pay_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pay_page_show.setVisibility(View.GONE);
				wechat_pay.setChecked(false);
				qianbao_pay.setChecked(false);
				password.setText("");
			}
		});
		clean_password = (ImageView) findViewById(R.id.clean_password);
		clean_password.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				password.setText("");
			}
		});
		img_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Checking this box unchecks the wallet box, whose own listener then hides the password
		// field.
		wechat_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1)
					qianbao_pay.setChecked(false);
			}
		});
		// Keeps the two boxes exclusive. The password field is shown only while the wallet box is
		// checked.
		qianbao_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1) {
					wechat_pay.setChecked(false);
					layout_passwork.setVisibility(View.VISIBLE);
				} else {
					layout_passwork.setVisibility(View.GONE);
				}
			}
		});
		// Fetches the encryption key once per creation without an auth header. The key is read
		// from the reply's data field. A reply that fails to parse leaves KEY unchanged.
		OkHttpUtils.post().url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/user/getEncryptionKey").build().execute(new StringCallback(){
			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject object = new JSONObject(response);
					KEY= object.optString("data");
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




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open pay page and only finishes the activity when none is showing.
		// Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pay_page_show.isShown()) {
				pay_page_show.setVisibility(View.GONE);
			} else
				finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Builds a JSON body like {"pageSize":"10","pageNo":"3"} for page 3, sends it with the token
	 * in the authorization header, and passes the raw reply to intJson. A reply that fails to
	 * parse is only printed.
	 */
	private void getData(String pager) {
		Gson gson = new Gson();
		final Map<String, String> map = new HashMap<String, String>();
		String token = HttpUtils.getToken(MyContractActivity.this);
		map.put("pageSize","10");
		map.put("pageNo",pager);
		OkHttpUtils.postString().addHeader("authorization", token).mediaType(MediaType.parse("application/json")).url(
				VelteTiaAppConst.SERVER_PRODUCTION+"/api/AptOrderApi/selectOrderPage").content(gson.toJson(map)).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				try {
					intJson(response);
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
	 * Merges one page of results into the list and updates the list controls.
	 */
	public void intJson(String json) throws JSONException {
		// The refresh and load-more indicators are stopped first, so they stop even when the reply
		// carries no list.
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime();
		JSONObject obj = new JSONObject(json);
		if (obj != null) {
			JSONObject oj = obj.optJSONObject("data");
			// When data or its list is missing, nothing below runs. The list and the adapter keep
			// what they had.
			JSONArray jsonArray = oj == null ? null : oj.optJSONArray("list");

			if(jsonArray != null){
				// Paging info is read from the pading object. isMore of 0 turns load-more off, and
				// any other value turns it on.
				paginated = Paginated.fromJson(oj.optJSONObject("pading"));
				if (paginated.isMore == 0) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
				}
				// Page 1 replaces the rows and later pages append. For example, a refresh after
				// three pages drops all 30 rows, then adds the new first 10.
				if (pager == 1)
					contracInfolist.clear();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject ob = jsonArray.getJSONObject(i);
						contracInfo = ContracInfo.fromJson(ob);
						// Only items that carry a housing object are added, because getView reads
						// housing fields for every row.
						if (ob.optJSONObject("housing") != null)
							contracInfolist.add(contracInfo);
					}
				}

				// With no rows, the list is hidden and the no_message image takes its place. This
				// includes a first page whose items all lack housing.
				if (contracInfolist.size() == 0) {
					listview.setVisibility(View.GONE);
					no_message.setVisibility(View.VISIBLE);
				} else {
					// The adapter is created and attached only once. Later pages reuse it and just
					// refresh the shared list.
					if (myadapter == null){
						myadapter = new Myadapter();
						listview.setAdapter(myadapter);
					}

					listview.setVisibility(View.VISIBLE);
					no_message.setVisibility(View.GONE);
					myadapter.setData(contracInfolist);
					myadapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void onRefresh(int id) {
		pager = 1;
		// Resets to page 1, so intJson will replace the rows rather than append.
		if (roomPayBean != null && roomPayBean.data != null) {
			roomPayBean.data.clear();
		}
		getData(pager + "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the progress dialog if it is still showing when the screen returns.
		if (loadingUtils != null)
			loadingUtils.dismiss();
		// Returning to the screen reloads from the first page. This also refreshes a row whose state
		// changed in another screen.
		if (roomPayBean != null && roomPayBean.data != null) {
			roomPayBean.data.clear();
		}
		pager = 1;
		getData(pager +"");

	}

	@Override
	public void onLoadMore(int id) {
		// Incremented before the request, so with 2 pages loaded this asks for pageNo 3 and
		// intJson appends its rows.
		pager++;
		getData(pager + "");
	}

	// 支付
	private void pay() {
		// Checks run in a fixed order: a pay type must be chosen, the wechat option only shows a
		// notice dialog, and the wallet option needs a non-blank password. Only then is a request
		// sent.
		String token = HttpUtils.getToken(MyContractActivity.this);
		if (!wechat_pay.isChecked() && !qianbao_pay.isChecked())
			Toast.makeText(MyContractActivity.this, "请选择支付类型", Toast.LENGTH_LONG)
					.show();
		else if (wechat_pay.isChecked()) {
			pay_page_show.setVisibility(View.GONE);
			final DialogView dialogView = new DialogView(this, R.layout.dialog_layout_simple);
			dialogView.setViewContent(R.id.confirm, "知道了");
			dialogView.setViewContent(R.id.cancel, "取消");
			dialogView.setViewContent(R.id.dialog_message, "暂不支持微信支付功能，请到智寓APP支付");
			dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
				@Override
				public void onclick(int id) {
					dialogView.dismiss();
				}
			});
			dialogView.show();
		} else if (password.getText().toString().trim().equals(""))
			Toast.makeText(MyContractActivity.this, "请输入支付密码", Toast.LENGTH_LONG)
					.show();
		else {
			String mipsd="";
			try {
				// The raw password text is encrypted with whatever KEY holds at this moment. An
				// exception is printed and leaves mipsd as initialised.
				mipsd=AESUtil.encryptAES(password.getText().toString(), KEY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The field is cleared before the verification reply arrives, so a second attempt
			// needs the password typed again.
			password.setText("");
			gson = new Gson();
			Map<String, String> map = new HashMap<String, String>();
			map.put("password", mipsd);
			OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).addHeader("authorization", token).url(
					VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/judgePaypPassword").content(gson.toJson(map)).build().execute(new StringCallback() {
				@Override
				public void onResponse(String response, int id) {
					JSONObject obj = null;
					try {
						obj = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A succeed value of "1" under status means the password matched. orderPay
					// then charges the contract in id, and the pay page closes. Otherwise the
					// server's error_desc is shown.
					if (obj.optJSONObject("status").optString("succeed").equals("1")) {
						orderPay();
						pay_page_show.setVisibility(View.GONE);
					} else {
						Toast.makeText(MyContractActivity.this, obj.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG)
								.show();
					}
				}
				@Override
				public void onError(Call call, Exception e, int id) {
					baseDao.onError(e.getMessage());
				}
			});
			// Unchecking the wallet box also hides the password field through its listener.
			qianbao_pay.setChecked(false);
		}
	}

	/**
	 * Posts {"id": id} with the token, using the id a row stored earlier. Success shows a toast
	 * and reloads from page 1 so the row shows its new status.
	 */
	private void orderPay() {
		gson = new Gson();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String token = HttpUtils.getToken(MyContractActivity.this);
		OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).addHeader("authorization", token).url(
				VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptTradingApi/contractPay").content(gson.toJson(map)).build().execute(new StringCallback() {
			@Override
			public void onResponse(String response, int id) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj.optJSONObject("status").optString("succeed").equals("1")) {
					Toast.makeText(MyContractActivity.this, "支付成功", Toast.LENGTH_LONG)
							.show();
					// Reloads from the first page so the paid order shows its new state.
					pager = 1;
					getData(pager + "");
				} else {
					Toast.makeText(MyContractActivity.this, obj.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG)
							.show();
				}

			}
			@Override
			public void onError(Call call, Exception e, int id) {
				baseDao.onError(e.getMessage());
			}
		});

	}

	/**
	 * Cancels the contract in id with a GET request that carries id as a query parameter. Success
	 * reloads from page 1. Otherwise the error_desc under status is shown.
	 */
	private void canle() {
		String token = HttpUtils.getToken(MyContractActivity.this);
		OkHttpUtils.get().addHeader("authorization", token).addHeader("content-type", "application/json").url(
				VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/cancelOrder").addParams("id", id).build().execute(new StringCallback() {

			@Override
			public void onResponse(String response, int id) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj.optString("succeed").equals("1")) {
					Toast.makeText(MyContractActivity.this, "取消成功", Toast.LENGTH_LONG)
							.show();
					pager = 1;
					getData(pager + "");
				} else {
					Toast.makeText(MyContractActivity.this, obj.optJSONObject("status").optString("error_desc"), Toast.LENGTH_LONG)
							.show();
				}

			}

			@Override
			public void onError(Call call, Exception e, int id) {
				baseDao.onError(e.getMessage());
			}
		});

	}

	/**
	 * Adapter over the activity's contract list. getCount returns 0 until setData has been called.
	 */
	public class Myadapter extends BaseAdapter {
		private List<ContracInfo> data;

		public void setData(List<ContracInfo> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag, then sets the buttons and texts from
		 * that row's status string in start.
		 */
		@Override
		public View getView(int position, View contview, ViewGroup parent) {
			ViewHolder holder;
			if (contview == null) {
				holder=new ViewHolder();
				contview = View.inflate(MyContractActivity.this,
						R.layout.activity_room_pay_list_item, null);
				holder.yue_time = (TextView) contview.findViewById(R.id.yue_time);
				holder.yue_momny = (TextView) contview.findViewById(R.id.yue_momny);
				holder.name = (TextView) contview.findViewById(io.rong.imlib.R.id.name);
				holder.recommend_info = (TextView) contview
						.findViewById(R.id.recommend_info);
				holder.view_address = (TextView) contview
						.findViewById(R.id.view_address);
				holder.view_address = (TextView) contview
						.findViewById(R.id.view_address);
				holder.text_canle = (TextView) contview.findViewById(R.id.text_canle);
				holder.text_pay = (TextView) contview
						.findViewById(R.id.text_pay);
				holder.realty_photo = (ImageView) contview.findViewById(R.id.realty_photo);
				holder.yue_sure = (TextView) contview.findViewById(R.id.yue_sure);
				holder.look = (LinearLayout) contview.findViewById(R.id.lookxiangqing);
				holder.housing_item_price = (TextView) contview.findViewById(R.id.housing_item_price);
				holder.look_on_text_payispay = (TextView) contview.findViewById(R.id.look_on_text_payispay);
				contview.setTag(holder);
			}
			else {
				holder=(ViewHolder) contview.getTag();
			}

			// Every row is first reset to the default look: only a view-contract button, grey
			// styling, no cancel link. Without this, a recycled pending-payment row would keep its
			// extra buttons on a row with another status.
			holder.text_canle.setVisibility(View.GONE);
			holder.text_canle.setBackgroundResource(R.drawable.img_btom_hui);
			holder.text_canle.setTextColor(Color.parseColor("#919191"));
			holder.look_on_text_payispay.setVisibility(View.GONE);
			holder.text_pay.setText("查看合同");
			holder.yue_time.setText("签约时间:");
			final ContracInfo roomPayBeanInfo = data.get(position);
			holder.yue_sure.setText(roomPayBeanInfo.start);
			// Pending payment: text_pay offers payment, text_canle turns orange and opens the
			// contract, and the extra link cancels. Pending signing: text_canle cancels and
			// text_pay opens the contract. Any other status keeps the default.
			if (roomPayBeanInfo.start.equals("待支付")) {
				holder.text_canle.setVisibility(View.VISIBLE);
				holder.text_pay.setText("立即支付");
				holder.look_on_text_payispay.setVisibility(View.VISIBLE);
				holder.look_on_text_payispay.setText("取消合同");
				holder.text_canle.setBackgroundResource(R.drawable.img_top_chen);
				holder.text_canle.setText("查看合同");
				holder.text_canle.setTextColor(Color.parseColor("#fd8238"));
			} else if (roomPayBeanInfo.start.equals("待签约")) {
				holder.text_canle.setVisibility(View.VISIBLE);
				holder.text_pay.setText("查看合同");
				holder.text_canle.setText("取消合同");
			} else if (roomPayBeanInfo.start.equals("已取消")) {
			}
			holder.yue_momny.setText(roomPayBeanInfo.date);
			holder.name.setText(roomPayBeanInfo.housing.name);
			holder.recommend_info.setText(roomPayBeanInfo.housing.floor+ "层");
			holder.view_address
					.setText(roomPayBeanInfo.housing.moneyList.rentPrice);
			holder.housing_item_price
					.setText(roomPayBeanInfo.housing.rentType);
			MyUtils.setImag(MyContractActivity.this, roomPayBeanInfo.housing.url, holder.realty_photo);
			// Opens the house detail screen that matches rentType, passing the house id. A
			// rentType other than the three handled does nothing.
			holder.look.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (roomPayBeanInfo.housing.rentType.equals("整租")) {
						Intent intent = new Intent(MyContractActivity.this,
								HouseDetailActivity.class);
						intent.putExtra("rentType", roomPayBeanInfo.housing.rentType);
						intent.putExtra("id", roomPayBeanInfo.housing.id);
						startActivity(intent);
					} else if (roomPayBeanInfo.housing.rentType.equals("合租")) {
						Intent intent = new Intent(MyContractActivity.this,
								HouseRoomDetailActivity.class);
						intent.putExtra("rentType", roomPayBeanInfo.housing.rentType);
						intent.putExtra("id", roomPayBeanInfo.housing.id);
						startActivity(intent);
					} else if (roomPayBeanInfo.housing.rentType.equals("日租")) {
						Intent intent = new Intent(MyContractActivity.this,
								HouseDetailDayActivity.class);
						intent.putExtra("rentType", roomPayBeanInfo.housing.rentType);
						intent.putExtra("id", roomPayBeanInfo.housing.id);
						startActivity(intent);
					}

				}
			});
			// For any status except pending payment, this stores the row id in ID and asks userDao
			// to check the login. The contract screen opens only when that reply arrives. Pending
			// payment only shows a notice dialog.
			holder.text_pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!roomPayBeanInfo.start.equals("待支付")) {
						ID = roomPayBeanInfo.id;
						userDao.checklogin();
					} else{
						final DialogView dialogView = new DialogView(MyContractActivity.this, R.layout.dialog_layout_simple);
						dialogView.setViewContent(R.id.confirm, "知道了");
						dialogView.getView(R.id.cancel).setVisibility(View.GONE);
						dialogView.setViewContent(R.id.dialog_message, "暂不支持支付功能，请到智寓APP支付");
						dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
							@Override
							public void onclick(int id) {
								dialogView.dismiss();
							}
						});
						dialogView.show();
					}

				}
			});
			// id is set before the dialog opens, because the confirm button calls canle, which
			// reads id.
			holder.look_on_text_payispay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					id = roomPayBeanInfo.id;
					showDialog();
				}
			});
			// On a pending-payment row this button opens the contract through the login check. On
			// other rows it cancels, matching the labels set above.
			holder.text_canle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (roomPayBeanInfo.start.equals("待支付")) {
						ID = roomPayBeanInfo.id;
						userDao.checklogin();
					} else {
						id = roomPayBeanInfo.id;
						showDialog();
					}
				}
			});
			return contview;
		}
	}

	/**
	 * Builds a new bottom popup on every call. Confirming cancels the contract in id, and every
	 * tap dismisses the popup.
	 */
	public void showDialog() {
		popupWindow = new CustomPopupWindow(this);
		popupWindow.setViewContext(R.id.text_forgive_psw, "您要取消合同吗？",
				Color.parseColor("#000000"));
		// The prompt line is disabled so tapping it does not count as a choice.
		popupWindow.getView(R.id.text_forgive_psw).setEnabled(false);
		popupWindow.setViewContext(R.id.text_number_shenshu, "是的",
				Color.parseColor("#fd8238"));
		popupWindow.setViewContext(R.id.text_canlce, "不取消");
		popupWindow
				.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {

					@Override
					public void setOnItemClick(View v) {
						switch (v.getId()) {
							case R.id.text_number_shenshu:
								canle();
								popupWindow.dismiss();
								break;
							case R.id.text_canlce:
								popupWindow.dismiss();
								break;
							default:
								popupWindow.dismiss();
								break;
						}
					}
				});
		popupWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Sets the cancel prompt texts and colours on a given dialog view and routes both option taps
	 * to this activity's onClick.
	 */
	public void lookId(View dilongView) {
		TextView camera = (TextView) dilongView.findViewById(R.id.text_forgive_psw);
		TextView Photo = (TextView) dilongView.findViewById(R.id.text_number_shenshu);
		TextView text_canlce = (TextView) dilongView.findViewById(R.id.text_canlce);
		camera.setText("您要取消合同吗？");
		camera.setTextColor(Color.parseColor("#000000"));
		Photo.setText("是的");
		Photo.setTextColor(Color.parseColor("#fd8238"));
		text_canlce.setText("不取消");
		text_canlce.setTextColor(Color.parseColor("#000000"));
		Photo.setOnClickListener(this);
		text_canlce.setOnClickListener(this);
	}

	/**
	 * Holds one inflated row's views. It is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder{
		public TextView yue_time;
		public TextView yue_momny;
		public TextView name;
		public TextView recommend_info;
		public TextView view_address;
		public TextView text_canle;
		public TextView text_pay;
		public ImageView realty_photo;
		public TextView yue_sure;
		public LinearLayout look;
		public TextView housing_item_price;
		public TextView look_on_text_payispay;
	}

	/**
	 * Sets the other box to the opposite state and shows the password field only when the wallet
	 * box is the one that changed. For example, checking wechat_pay unchecks qianbao_pay and hides
	 * the field.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.wechat_pay:
				layout_passwork.setVisibility(View.GONE);
				qianbao_pay.setChecked(isChecked ? false : true);
				break;
			case R.id.qianbao_pay:
				layout_passwork.setVisibility(View.VISIBLE);
				wechat_pay.setChecked(isChecked ? false : true);
				break;
			default:
				break;
		}
	}

	/**
	 * After the base handling, a login reply reloads from page 1. A login-check reply opens the
	 * contract screen with the ID that is stored when the reply arrives.
	 */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)throws JSONException {
		super.ZhiYOnMessageResponse(url, jo);
		if(url.endsWith("/api/telsaVanApi/login")){
			pager=1;
			getData("" + pager);
		}else if(url.endsWith("/api/user/checkLogion")){
			Intent intent = new Intent(this, ContractDetelActivity.class);
			intent.putExtra("id", ID);
			startActivity(intent);
		}
	}

}
