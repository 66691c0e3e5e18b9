/*
 * Shows a pull-to-refresh, paged list of exchange items that TaskPageDao loads, and lets the user
 * confirm and submit an exchange of points for one item. TaskPageDao reports each reply back
 * through OnMessageResponse, which it tells apart by URL suffix: list replies update paging, the
 * adapter or an empty-state header, and exchange replies lower the shared points balance. The
 * adapter sends row actions to the handler with the row index in arg1, and the handler opens the
 * confirmation dialog. Both onCreate and onResume request page 1, so a first launch issues that
 * request twice.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.IntegralExchangeAdapter;
import com.belvovia.dao.TaskPageDao;
import com.belvovia.model.IntegralExchange;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeListActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse {
	/**
	 * Page number sent with every list request; onRefresh resets it to 1 and onLoadMore increments
	 * it before asking for the next page.
	 */
	private int page = 1;
	private TaskPageDao dao;
	private XListView xlistView;
	private IntegralExchangeAdapter adapter;
	private ImageView back, noimage;
	private Handler handler;
	private int position;
	private long count;
	/**
	 * Tracks whether headView is currently attached, so consecutive empty replies add it only
	 * once.
	 */
	private boolean isheadview;
	private LinearLayout showw;
	private TextView title, nodata;
	private View show, line;
	private View headView;
	private String type;
	/**
	 * Fields of the item last picked through the handler; startLocation and the exchange reply
	 * read them later, so they hold whatever row was chosen most recently.
	 */
	private Long  number;
	private BigDecimal integral, denomination;
	private String effectiveTime;
	private Long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chengjiao);
		count = getIntent().getIntExtra("allcount", 0);
		xlistView = (XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		// Loading more stays off until the first list reply reports whether further pages exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		show = findViewById(R.id.show);
		showw = (LinearLayout) findViewById(R.id.showw);
		show.setVisibility(View.VISIBLE);
		showw.setVisibility(View.GONE);
		line = findViewById(R.id.line);
		line.setVisibility(View.VISIBLE);
		// Inflated once and attached to the list only while the reply holds no items.
		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		nodata.setText("暂无兑换项目，好东西是值得等待的！");

		// Receives messages from the adapter, whose handler field is set when the adapter is
		// created; arg1 must be a valid index into dao.exchanges for every message, because the
		// lookup runs before what is checked.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				position = msg.arg1;
				IntegralExchange task = dao.exchanges.get(position);
				// Only what == 4 acts: it copies the row into the fields above and shows the
				// confirmation dialog.
				if (msg.what == 4) {
					type=task.type;
					number=task.number;
					integral=new BigDecimal(task.integral);
					denomination=new BigDecimal(task.denomination);
					effectiveTime=task.effectiveTime;
					id=task.id;
					startLocation();
				} 
			}
		};
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntegralExchangeListActivity.this.finish();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("积分兑换");
		if (dao == null) {
			dao = new TaskPageDao(this);
			dao.addResponseListener(this);
		}

		dao.getintegralExchange(page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both endpoints report through this one callback, so the URL suffix decides which branch
		// runs.
		if (url.endsWith("/rs/taskPackage/integralExchangeList")) {

			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore == 0 means the server has no further page, so pull-up loading is switched
			// off.
			if (dao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			if (dao.exchanges.size() > 0) {
				xlistView.removeHeaderView(headView);
				// The adapter is built once over dao.exchanges itself, so later pages only need
				// notifyDataSetChanged to show the updated list.
				if (adapter == null) {
					adapter = new IntegralExchangeAdapter(this, dao.exchanges,dao.notUsed);
					adapter.handler = handler;
					xlistView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				isheadview = false;
			} else {
				// The header is added only on the first empty reply after non-empty data, so it is
				// never attached twice.
				if (!isheadview) {
					xlistView.addHeaderView(headView);
					if (adapter == null) {
						xlistView.setAdapter(null);
					} else {
						adapter.notifyDataSetChanged();
					}
				}
				isheadview = true;
			}
		} else if(url.endsWith("/rs/taskPackage/exchange")){
			// An exchange reply can arrive before any list reply, so an adapter is created here,
			// though this branch does not attach it to the list.
			if (adapter == null) {
				adapter = new IntegralExchangeAdapter(this, dao.exchanges,dao.notUsed);
			}
			// New balance is notUsed minus the points spent, with any fraction of integral
			// truncated by intValue: 500 - 120 gives 380. It is written back to dao.notUsed so
			// later adapters start from it.
			adapter.allcount= dao.notUsed-integral.intValue();
			dao.notUsed=adapter.allcount;
			adapter.notifyDataSetChanged();
			Util.showToastView(this, "兑换成功");
		}
	}

	public void startLocation() {
		 final MyDialog dialog = new MyDialog(this,getResources().getString(R. string.info),"确定要用"+integral+"积分换"+number+"张"+denomination+"元"+type+"吗？");
		 dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		 dialog.positive.setText("确认");
		 dialog.positive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Runs only when the user confirms; the request uses the field values as they
				// stand at the moment of the click.
				dao.exchange(type, number, integral, denomination, id, effectiveTime);
				dialog.dismiss();
			}
		});
		 dialog.negative.setOnClickListener(new View.OnClickListener() {
			 
			 @Override
			 public void onClick(View v) {
				 dialog.dismiss();
			 }
		 });
        dialog.show();
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		dao.getintegralExchange(page);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		dao.getintegralExchange(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 on every return to the screen, so a finished exchange shows up in the
		// list.
		onRefresh(0);
	}
}
