/*
 * Shows a paged, pull-to-refresh list of account entries under a balance, loading each page over
 * HTTP in a background task. refresh() checks the network, opens a cancellable wait dialog and
 * starts GetDataTask. The task puts the phone number and page in the URL and the password in the
 * form body, then parses the JSON reply into AccountDetail objects. It reports back through a
 * Message sent from a finally block, and handleMessage appends the results to the shared list and
 * calls processData to redraw. The isRefreshing and isLoadingMore flags keep a pull refresh and a
 * load-more from running at the same time.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.adapter.AdapterAccountDetail;
import com.belvovia.taxi.entity.AccountDetail;
import com.belvovia.taxi.entity.PageList;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.PullDownListView;
import com.belvovia.taxi.util.PullDownListView.OnRefreshListioner;
import com.belvovia.taxi.task.PushOrderTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDetailListActivity extends Activity implements Callback,Constant,OnRefreshListioner{
	private LinearLayout backLayout; 
	private LinearLayout nonContentLayout;
	Button leftBtn;
	TextView tvTitle;
	TextView creditTv;
	BelvoviaApp myApp;
	Handler handler;
	Thread thread;
	private ProgressDialog dialog=null;
	private PullDownListView listView;
	private ListView mListView;
	/**
	 * Shared by the adapter, handleMessage and GetDataTask; each page's results are appended to
	 * it, and gotoFirstPage clears it.
	 */
	private List<AccountDetail> list;
	private PageList pageList;
	private AdapterAccountDetail adapterAccountDetail;
	/**
	 * Set when a pull or load-more starts, and cleared by processData or the error case once the
	 * matching completion call is made.
	 */
	private boolean isRefreshing=false;
	private boolean isLoadingMore=false;

	/**
	 * Written by the background task from the reply's "total" field and shown by processData on
	 * the main thread.
	 */
	private String total;
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_account_detail_list);
		myApp = (BelvoviaApp) this.getApplication();
		// Bound to this activity as its Callback and created on the main thread, so the task's
		// messages reach handleMessage on the UI thread.
		handler=new Handler(this);
		findViews();
		setListeners();
		
		if (list == null) {
			list = new ArrayList<AccountDetail>();
		}
		// The adapter is built over list; later pages are added in place and shown through
		// notifyDataSetChanged.
		adapterAccountDetail = new AdapterAccountDetail(this, list, mListView);
		mListView.setAdapter(adapterAccountDetail);
		refresh(); 
	}

	private void refresh(){
		if(!myApp.isNetworkAvailable()){
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		showWaitDialog("正在获取数据…");
		new GetDataTask().execute();
	}
	private void findViews() {
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("我的钱包");
		creditTv = (TextView)findViewById(R.id.credit);
		
		listView = (PullDownListView) findViewById(R.id.listView);
		listView.setRefreshListioner(this);
		mListView = listView.mListView;
		listView.setAutoLoadMore(true);

		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		nonContentLayout = (LinearLayout) findViewById(R.id.nonContentLayout);
		
		// Holds the curPage and pageSize values that GetDataTask sends with each request.
		pageList = new PageList(10);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// The balance passed in by the caller is shown until a reply carries "total".
			String moneyStr=bundle.getString("money");
			creditTv.setText(moneyStr+"元");
		}
	}

	/**
	 * 显示数据
	 */
	private void processData() {
		// With a non-empty list, the pull list is shown and the empty placeholder hidden;
		// otherwise the reverse.
		if(total!=null){
			creditTv.setText(total+"元");
		}
		if (list != null && list.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});

			listView.setVisibility(View.VISIBLE);
			nonContentLayout.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			nonContentLayout.setVisibility(View.VISIBLE);
		}

		// Ends whichever gesture started this load, then clears both flags so the next pull or
		// load-more is accepted.
		if (isRefreshing) {
			listView.onRefreshComplete();
		}
		if (isLoadingMore) {
			listView.onLoadMoreComplete();
		}
		isRefreshing = false;
		isLoadingMore = false;
		adapterAccountDetail.notifyDataSetChanged();
 
	}

	private void setListeners() {
		leftBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Runs on the main thread; returning false lets the Handler's own handleMessage run
	 * afterwards.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// These codes only show a toast and close the dialog; 201 also redraws the list.
		case 201:
			myApp.displayToast("取消成功！");
			processData();
			closeWaitDialog();
			break;
		case 203:
			myApp.displayToast("取消失败，请稍候再试！");
			closeWaitDialog();
			break;
		case 202:
			closeWaitDialog();
			myApp.displayToast("提交失败，请稍后再试。");
			break;
		// The list is left as it was; only the pull states are ended and the dialog closed.
		case RESULT.ERROR: //加载数据失败
			myApp.displayToast("加载数据失败，请稍候再试！");
			if (isRefreshing) {
				listView.onRefreshComplete();
			}
			if (isLoadingMore) {
				listView.onLoadMoreComplete();
			}
			isRefreshing = false;
			isLoadingMore = false;
			closeWaitDialog();
			break;
		case SUBMIT.OK:
			closeWaitDialog();
			// Drops the list reference before reloading; GetDataTask makes a new list when it
			// finds null.
			list=null;
			refresh();
			break;

		case SUBMIT.ERROR:
			closeWaitDialog();
			myApp.displayToast("提交失败，请稍后再试。");
			break;
		case RESULT.OK: //加载数据成功
			if (msg.obj != null) {
				// Pages accumulate: after gotoFirstPage clears the list and two load-mores at 10
				// rows a page, the list holds up to 30 entries.
				list.addAll((List<AccountDetail>) msg.obj);
			}
			processData();
			closeWaitDialog();
			break;
		case RESULT.NO_DATA: //没有数据
			processData();
			closeWaitDialog();
			break;
		}
		return false;
	}


	/**
	 * show progress dialog
	 */
	protected void showWaitDialog(String msg) {
		dialog = ProgressDialog.show(this, null, msg);
		// Cancelling the dialog while data loads closes the whole screen, not just the dialog.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				finish();
			}
		});
	}

	/**
	 * this is to close progress dialog
	 */
	protected void closeWaitDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field means a second close does nothing.
			dialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// When this request returns OK and a passenger is logged in, the balance is replaced with
		// that passenger's credits.
		case 1376:
			if (resultCode == Activity.RESULT_OK) {
				if (myApp.isLogin()) {
					creditTv.setText(myApp.getCurPassenger().getCredits());
				}
			}
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	private void gotoFirstPage() {
		// Clears the list first so that page 1 replaces the old entries instead of being appended
		// to them.
		list.clear();
		pageList.setCurPage(1);
		isRefreshing = true;
		refresh();
	}

	@Override
	public void onRefresh() { 
		// A refresh is refused while a load-more runs, and the pull header is closed at once so it
		// does not spin.
		if (isLoadingMore) {
			myApp.displayToast("正在加载更多数据，请稍候刷新…");
			listView.onRefreshComplete();
		} else {
			gotoFirstPage();
		}
	}

	@Override
	public void onLoadMore() { 
		if (isRefreshing) {
			myApp.displayToast("正在刷新，请稍候加载更多数据…");
			listView.onLoadMoreComplete();
		} else {
			// Moves to the next page before the request, so curPage 1 becomes 2.
			pageList.setCurPage(pageList.getCurPage() + 1);
			isLoadingMore = true;
			refresh();
		}
	}

	
	/**
	 * The task's result is always null; all output goes through the Message sent to handler.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			
			if(list==null){
				list =new ArrayList<AccountDetail>();
			}
			HttpClient httpclient = new DefaultHttpClient();
			Passenger passenger = myApp.getCurPassenger();

			//请求查询参数
			String url = getResources().getString(R.string.api_http_url);
			// phoneNum is passed through PushOrderTask.enc before it is put in the query string.
			url += "/taxi_passenger/account_detail_list.faces?phoneNum="
					+PushOrderTask.enc(passenger.getPhoneNum())+"&curPage="+pageList.getCurPage()+"&pageSize="+pageList.getRowPerPage();
			// 只记录地址部分；密码放在表单正文中，不进地址
			Log.d("TAXI_PASSENGER", "url:"+url.substring(0, url.indexOf('?')));
			HttpPost request = new HttpPost(url);
			
			Message msg = new Message();
			// Starts as ERROR, so an empty reply or an exception is reported as a failure.
			msg.what = RESULT.ERROR;
			List<AccountDetail> fetched = new ArrayList<AccountDetail>();
			// The message carries the list of new entries, which is filled in below and appended
			// by handleMessage.
			msg.obj = fetched;
			try {
				request.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("password", passenger.getPassword())), "utf-8"));
				String text = httpclient.execute(request, new BasicResponseHandler());
				Log.d("TAXI_PASSENGER", "response text:"+text);
				if (text != null) {
					text = text.trim();
					// A literal "no_data" reply is reported as NO_DATA, which redraws without
					// adding entries.
					if(text.equals("no_data")){ //没有数据
						msg.what = RESULT.NO_DATA;
					}else if(text.equals("")){ //没有数据
						
					}else{
						JSONObject jsonObj = new JSONObject(text);
						// Both keys are optional: without "dataList" the reply still counts as OK
						// and adds nothing.
						if(jsonObj.has("total")){
							total=jsonObj.getString("total");
						}
						if(jsonObj.has("dataList")){
							JSONArray array =jsonObj.getJSONArray("dataList");
							if(array!=null && array.length()>0){
								for(int i=0; array!=null && array.length()>0 && i<array.length(); i++) {
									JSONObject obj =(JSONObject)array.opt(i);
									AccountDetail accountDetail=new AccountDetail(obj);
									fetched.add(accountDetail);
								}
							}else{
								// An empty page during load-more is how the end of the data is
								// detected.
								if(isLoadingMore){
									myApp.displayToast("没有更多数据了");
								}
							}
						}
						msg.what = RESULT.OK;
				}
				}
			} catch (ClientProtocolException e) {
				// Returning here still runs the finally block, so the handler receives the ERROR
				// message.
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}finally {
				// Sent whatever the outcome, so the dialog closes and the pull states end even
				// when the request fails.
				handler.sendMessage(msg);
			}
			return null;
		}
		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			super.onPostExecute(result); 
		}
		
	}

}
