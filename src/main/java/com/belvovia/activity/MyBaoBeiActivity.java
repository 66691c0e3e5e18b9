/*
 * Lists the user's BaoBei records with pull-to-refresh and paged load-more. Each row can be
 * deleted, edited, marked as DaiKan or opened as a read-only customer view. messageHandler, which
 * is given to the adapter, receives row actions with the action code in what and the row index in
 * arg1, and opens a dialog whose confirm button sends a request through BaoBeiDAO or DaiKanDAO.
 * OnMessageResponse applies the change to the cached row at requestPosition, refreshes the adapter
 * and writes the DAO's cache. Cached rows are shown while page 1 loads, and an empty-list header
 * is added or removed to match the list size.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyBaoBeiAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.view.DateTimeSettingDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBaoBeiActivity extends BaseActivity implements
		IXListViewListener, BusinessResponse {
	private ImageView back;
	private XListView xlistView;
	private View headView;
	private TextView title;
	private MyBaoBeiAdapter adapter;
	private BaoBeiDAO baobeiDao;
	/**
	 * Tracks whether headView is attached, so it is never added twice or removed when absent.
	 */
	private boolean headViewAdded = false;
	/**
	 * Page of the latest list request, starting at 1; refresh resets it and load-more raises it.
	 */
	private int page = 1;
	private DaiKanDAO daikanDao;
	/**
	 * These three hold the edit dialog's values until the update response copies them into the
	 * row.
	 */
	private String other_content = "";
	private String ready_house_type = "";
	private String plan_time = "";
	private int position;
	private int requestPosition;
	public Handler messageHandler;
	private Resources resource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_baobei);
		resource = this.getBaseContext().getResources();
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(resource.getString(R.string.my_baobei));

		xlistView = (XListView) findViewById(R.id.baobei_listview);
		// The activity itself handles refresh and load-more for this list.
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a list response reports that more pages exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Every action saves the row index in position. Each request copies it into
				// requestPosition when sent, and the response uses that to find the row.
				position = msg.arg1;
				// Codes: 1 delete, 2 DaiKan, 3 edit, 4 open the row's customer read-only, which is
				// done only when customer_id is non-blank.
				if (msg.what == 1) {
					dealDeleteBaoBei();
				} else if (msg.what == 2) {
					dealDaiKan();
				} else if (msg.what == 3) {
					dealEditDaiKan();
				} else if (msg.what == 4) {
					BaoBei baoBei = baobeiDao.baobeiList.get(position);
					String customer_id = baoBei.customer_id;
					if (customer_id != null && customer_id.trim().length() > 0) {
						Intent intent = new Intent(MyBaoBeiActivity.this,
								CustomerViewActivity.class);
						intent.putExtra("customer_id", customer_id);
						intent.putExtra("read_only", 1);
						startActivity(intent);
					}
				}
			};

		};

		if (baobeiDao == null) {
			baobeiDao = new BaoBeiDAO(this);
		}

		// When a cache was read, its rows are shown at once while the request below fetches page
		// 1. With no cache, the adapter is cleared and the empty header is shown until the first
		// response.
		if (baobeiDao.readCacheData()) {
			setHeader();
			if (baobeiDao.baobeiList.size() > 0) {
				if (adapter == null) {
					adapter = new MyBaoBeiAdapter(this, baobeiDao.baobeiList, 1);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);

			}
		} else {
			xlistView.setAdapter(null);
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		baobeiDao.addResponseListener(this);
		// Page 1 is always requested on creation, even when cached rows are already on screen.
		baobeiDao.getBaoBeiList(page, "", 0);

		// 带看
		if (daikanDao == null) {
			daikanDao = new DaiKanDAO(this);
		}
		// The DaiKan DAO reports to the same OnMessageResponse, which tells its responses apart by
		// URL.
		daikanDao.addResponseListener(this);

	}

	// 带看信息
	private void dealDaiKan() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.my_baobei_edit_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		TextView dialog_title = (TextView) view
				.findViewById(R.id.dialog_title);
		TextView time_text = (TextView) view.findViewById(R.id.time_text);
		TextView remark_text = (TextView) view.findViewById(R.id.remark_text);
		LinearLayout booked_time_layout = (LinearLayout) view
				.findViewById(R.id.booked_time_layout);
		final TextView date_time = (TextView) view.findViewById(R.id.date_time);
		final EditText content_text = (EditText) view
				.findViewById(R.id.content_text);
		final TextView dialog_tips = (TextView) view
				.findViewById(R.id.dialog_tips);
		dialog_title.setText(R.string.daikan_finished_info);
		time_text.setText(R.string.daikan_visit_time);
		remark_text.setText(R.string.daikan_visit_content);

		final BaoBei baobei = baobeiDao.baobeiList.get(position);

		// preset the visit time to now
		try {
			Calendar cal = Calendar.getInstance();
			date_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
		} catch (Exception e) {
		}
		content_text.setText("");

		final TextView positive = (TextView) view.findViewById(R.id.yes);
		final TextView negative = (TextView) view.findViewById(R.id.no);

		// Tapping the time row opens the date-time picker, which writes its choice into date_time.
		booked_time_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimeSettingDialog.dateTimeSetting(MyBaoBeiActivity.this,
						date_time);
			}
		});

		positive.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				String visit_content = content_text.getText().toString()
						.trim();
				String visit_time = date_time.getText().toString().trim();
				if (visit_content.length() >= 1 && visit_time.length() >= 1) {
					requestPosition = position;
					daikanDao.editDaiKan(baobei.id, visit_time, visit_content,
							"", baobei.id);
					mDialog.dismiss();
				} else {
					dialog_tips.setText(R.string.daikan_empty_info);
					dialog_tips.setVisibility(View.VISIBLE);
				}
			}
		});

		negative.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Reuses the DaiKan dialog layout with the house-type row shown and prefilled from the row.
	 * Plan time and house type are required, while the remark may be empty.
	 */
	private void dealEditDaiKan() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.my_baobei_edit_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		TextView dialog_title = (TextView) view
				.findViewById(R.id.dialog_title);
		TextView time_text = (TextView) view.findViewById(R.id.time_text);
		TextView remark_text = (TextView) view.findViewById(R.id.remark_text);
		LinearLayout booked_time_layout = (LinearLayout) view
				.findViewById(R.id.booked_time_layout);
		final TextView date_time = (TextView) view.findViewById(R.id.date_time);
		final EditText content_text = (EditText) view
				.findViewById(R.id.content_text);
		final EditText house_type = (EditText) view
				.findViewById(R.id.ready_house_type);
		final TextView dialog_tips = (TextView) view
				.findViewById(R.id.dialog_tips);
		LinearLayout layout_ready_house_type = (LinearLayout) view
				.findViewById(R.id.layout_ready_house_type);
		layout_ready_house_type.setVisibility(View.VISIBLE);

		dialog_title.setText(R.string.baobei_edit_info);
		time_text.setText(R.string.baobei_plan_time);
		remark_text.setText(R.string.baobei_remark);

		final BaoBei baobei = baobeiDao.baobeiList.get(position);
		date_time.setText(baobei.plan_time);
		content_text.setText(baobei.other_content);
		house_type.setText(baobei.ready_house_type);

		final TextView positive = (TextView) view.findViewById(R.id.yes);
		final TextView negative = (TextView) view.findViewById(R.id.no);

		booked_time_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimeSettingDialog.dateTimeSetting(MyBaoBeiActivity.this,
						date_time);
			}
		});

		positive.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// Stored in fields rather than locals, because the update response writes these
				// values into the cached row.
				plan_time = date_time.getText().toString().trim();
				other_content = content_text.getText().toString().trim();
				ready_house_type = house_type.getText().toString().trim();
				if (ready_house_type.length() >= 1 && plan_time.length() >= 1) {
					requestPosition = position;
					baobeiDao.editBaoBeiById(baobei.id, plan_time,
							ready_house_type, other_content);
					mDialog.dismiss();
				} else {
					dialog_tips.setText(R.string.baobei_empty_info);
					dialog_tips.setVisibility(View.VISIBLE);
				}
			}
		});

		negative.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Asks for a reason before deleting. An empty reason keeps the dialog open with a tip; a
	 * non-empty one sends the delete with the row's id.
	 */
	private void dealDeleteBaoBei() {
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.my_baobei_delete_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		TextView dialog_title = (TextView) view
				.findViewById(R.id.dialog_title);
		final TextView dialog_tips = (TextView) view
				.findViewById(R.id.dialog_tips);
		final EditText dialog_message = (EditText) view
				.findViewById(R.id.dialog_message);
		dialog_title.setText(R.string.baobei_delete_info);

		TextView positive = (TextView) view.findViewById(R.id.yes);
		TextView negative = (TextView) view.findViewById(R.id.no);
		positive.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				String delete_info = dialog_message.getText().toString().trim();
				if (delete_info.length() < 1) {
					dialog_tips.setText(R.string.baobei_delete_empty_info);
					dialog_tips.setVisibility(View.VISIBLE);
				} else {
					dialog_tips.setVisibility(View.GONE);
					String baobei_id = baobeiDao.baobeiList.get(position).id;
					requestPosition = position;
					baobeiDao.deleteBaoBeiById(baobei_id, delete_info);
					mDialog.dismiss();
				}
			}
		});

		negative.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		baobeiDao.getBaoBeiList(page, "", 0);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		baobeiDao.getBaoBeiList(page, "", 0);
	}

	/**
	 * Shows the empty-list header only when the list has no rows, and otherwise keeps it detached.
	 */
	private void setHeader() {
		if (baobeiDao.baobeiList.size() == 0) {
			if (!headViewAdded) {
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		} else {
			if (headViewAdded) {
				xlistView.removeHeaderView(headView);
				headViewAdded = false;
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/baobei/list")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// isMore of 0 means the server has no further pages, so load-more is turned off.
			if (baobeiDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}
			// Without cached rows, the first response builds the adapter; later responses only
			// notify the existing one.
			if (adapter == null) {
				adapter = new MyBaoBeiAdapter(this, baobeiDao.baobeiList, 1);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			setHeader();
		} else if (url.endsWith("/rs/baobei/delete")) {
			// remove data from list
			baobeiDao.baobeiList.remove(requestPosition);
			// The list is handed to the adapter again before notifying, then saved to cache so a
			// restart shows the deletion.
			adapter.list = baobeiDao.baobeiList;
			adapter.notifyDataSetChanged();
			baobeiDao.writeCacheData();
			Util.showToastView(this, R.string.baobei_delete_success);
			setHeader();
			// Once the last row is gone, load-more is turned off so an empty list cannot page.
			if (baobeiDao.baobeiList.size() == 0) {
				xlistView.setPullLoadEnable(false);
			}
		} else if (url.endsWith("/rs/baobei/update")) {
			// Copies the values kept from the edit dialog into the row that was sent with the
			// request.
			BaoBei baobei = baobeiDao.baobeiList.get(requestPosition);
			baobei.plan_time = plan_time;
			baobei.ready_house_type = ready_house_type;
			baobei.other_content = other_content;
			adapter.list = baobeiDao.baobeiList;
			adapter.notifyDataSetChanged();
			baobeiDao.writeCacheData();
			Util.showToastView(this, R.string.baobei_edit_success);
		} else if (url.endsWith("/rs/baobei/daikan")) {
			// change data status to "daikan"
			baobeiDao.baobeiList.get(requestPosition).status = 5;
			adapter.list = baobeiDao.baobeiList;
			adapter.notifyDataSetChanged();
			// Saved to cache so the new status survives a restart until the next list response.
			baobeiDao.writeCacheData();
			Util.showToastView(this, R.string.baobei_to_daikan_success);
			setHeader();
			if (baobeiDao.baobeiList.size() == 0) {
				xlistView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		if (baobeiDao != null) {
			baobeiDao.removeResponseListener(this);
		}
		if (daikanDao != null) {
			daikanDao.removeResponseListener(this);
		}
		super.onDestroy();

	}
}
