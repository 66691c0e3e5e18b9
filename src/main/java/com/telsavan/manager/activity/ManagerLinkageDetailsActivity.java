/*
 * Shows one linkage's customer details, identified by the sn and type extras, and labels its
 * current status. onResume asks linkageDAO for the details each time the screen comes back. The
 * reply in OnMessageResponse copies the details into the adapter and maps the numeric status onto
 * LinkageCustomerStatus. Pull-to-refresh and load-more are both switched off, so the request made
 * on resume is the only reload path shown.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerLinkageDetailsAdapter;
import com.telsavan.manager.dao.ManagerLinkageDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新联动详情,联动列表中的顶部客户信息,通用界面
 */
public class ManagerLinkageDetailsActivity extends ManagerBaseActivity implements
		BusinessResponse {

	/**
	 * The server's status number is matched against each constant's ordinal, so the declaration
	 * order is the mapping, from 0 for sender_commit to 5 for terminal. Reordering or inserting
	 * constants changes which label a status gets.
	 */
	public enum LinkageCustomerStatus  {
		sender_commit,// 联动发起
		receiveragent_auidt,// 接收审核
		servering,// 正在服务
		done,//联动完成
		invalid,//联动无效
		terminal //联动失效
	}
	
	public XListView listView;
	public ManagerLinkageDetailsAdapter adapter;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout buttomLinearLayout;
	public TextView leftBtn;
	public TextView rightBtn;
	public ManagerLinkageDAO linkageDAO;
	
	public TextView current_status;

	public String sn;// 外链的SN号码
	public int type;// 列表类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_linkage_details_top_list_item);

		Intent intent = getIntent();
		sn = intent.getStringExtra("sn");
		// type defaults to 0 when the extra is missing. It is passed both to the adapter and to
		// every detail request.
		type = intent.getIntExtra("type", 0);
		initView();
		addListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The DAO is created on the first resume and kept, so later resumes only send a new
		// request and add no second listener.
		if (null == linkageDAO) {
			linkageDAO = new ManagerLinkageDAO(ManagerLinkageDetailsActivity.this);
			linkageDAO.addResponseListener(this);
		}
		linkageDAO.linkageCustomerDetail(sn, type);
	}

	private void addListener() {
		topViewBackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initView() {
		
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);

		topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		
		current_status = (TextView) findViewById(R.id.id_current_status);

		listView = (XListView) findViewById(R.id.linkage_list_view);

		topViewBackImageView.setVisibility(View.VISIBLE);

		topViewTextView.setVisibility(View.VISIBLE);
		topViewTextView.setText(R.string.manager_linkage_customer_details_title);

		// The adapter starts with no details; the reply fills in its linkageDetails.
		adapter = new ManagerLinkageDetailsAdapter(this, type);
		listView.setAdapter(adapter);
		
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setRefreshTime();

		// Pulling never triggers this, because pull refresh is turned off above.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				linkageDAO.linkageCustomerDetail(sn, type);
			}

			@Override
			public void onLoadMore(int id) {
			}
		}, 0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for any other endpoint are ignored.
		if (url.endsWith("/rs/manager/linkage/linkageDetail")) {
			
			if (null != linkageDAO.linkageDetails) {
				// The requested sn is stored on the details before the adapter receives them.
				linkageDAO.linkageDetails.setSn(sn);
				adapter.linkageDetails = linkageDAO.linkageDetails;
				// Setting the adapter again makes the list redraw with the new details.
				listView.setAdapter(adapter);
			}
			
			// A reply without details or with an empty status matches no status; parseInt throws
			// when the status is not a number.
			String statusText = null == linkageDAO.linkageDetails ? null : linkageDAO.linkageDetails.getStatus();
			int linkage_status = (statusText == null || "".equals(statusText)) ? -1 : Integer.parseInt(statusText);
			
			// Example: a status of "2" parses to 2, which is servering's ordinal, so the label
			// shows 正在服务. A value of -1 or anything above 5 matches no branch and leaves the
			// previous label text unchanged.
			if (LinkageCustomerStatus.sender_commit.ordinal() == linkage_status) { // 联动发起
				
				current_status.setText("(当前状态：联动发起)");
				
			} else if(LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkage_status){ // 接收审核
				
				current_status.setText("(当前状态：接收审核)");
				
			}else if(LinkageCustomerStatus.servering.ordinal() == linkage_status){ // 正在服务
				
				current_status.setText("(当前状态：正在服务)");
				
			}else if(LinkageCustomerStatus.done.ordinal() == linkage_status){ // 联动完成
				
				current_status.setText("(当前状态：联动完成)");
				
			}else if(LinkageCustomerStatus.invalid.ordinal() == linkage_status){ // 联动无效
				
				current_status.setText("(当前状态：联动无效)");
				
			}else if(LinkageCustomerStatus.terminal.ordinal() == linkage_status){ // 联动失效
				
				current_status.setText("(当前状态：联动失效)");
			}
		}
	}

}
