/*
 * Shows a searchable, paged list of distribution managers. Every request goes through
 * distributionDao, which holds the managerDistributions list and the paginated summary that the
 * screen draws from. When a reply arrives, OnMessageResponse stops the list's refresh and
 * load-more animations, and setdata redraws from that shared DAO state. page and keyword carry the
 * current query between onRefresh, onLoadMore and the search box. Each row opens one of three
 * further screens, each keyed by that manager's adminId.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerDistributionDao;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerDistribution;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.BelvoviaTabsFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分销管理
 */
public class ManagerFxActivity extends BaseActivity implements
		BusinessResponse, XListView.IXListViewListener {

	/**
	 * Page asked for next: onRefresh resets it to 1 and onLoadMore increments it before calling
	 * the DAO.
	 */
	private int page = 1;
	private ManagerDistributionDao distributionDao;
	private XListView xListView;
	private TextView title, total;
	private ImageView back;
	private CommonAdapter adapter;
	/**
	 * Search text sent with every request. It stays null until the user searches or clears the
	 * box, so the first load from onCreate passes null.
	 */
	private String keyword;
	private EditText editKeyword;
	private View headview;
	/**
	 * Records whether the no-data header is attached, so setdata adds or removes it only once
	 * instead of stacking copies.
	 */
	private boolean have;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_activity_distribution);
		distributionDao = new ManagerDistributionDao(this);
		distributionDao.addResponseListener(this);
		// The first page is requested before the views are looked up. findview's own setdata call
		// then draws whatever the DAO holds at that moment, and the reply redraws again through
		// OnMessageResponse.
		distributionDao.getManagerDistributionList(page, keyword);
		findview();
	}

	private void findview() {
		// Inflated once and reused as the empty-list header that setdata attaches and detaches.
		headview = LayoutInflater.from(ManagerFxActivity.this).inflate(
				R.layout.listivew_nodata_header, null);
		editKeyword = (EditText) findViewById(R.id.editKeyword);
		editKeyword.setHint("输入姓名或电话号码");
		total = (TextView) findViewById(R.id.total);
		title = (TextView) findViewById(R.id.tvTitle);
		title.setText("分销经理");
		back = (ImageView) findViewById(R.id.imgBack);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		xListView = (XListView) findViewById(R.id.listDistribution);
		xListView.setRefreshTime();
		// Load-more stays off until a reply's paginated.isMore reports another page.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this, 0);

		passemoji(editKeyword, 10);
		editKeyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reload the full list once the search box is cleared
				if ("".equals(editKeyword.getText().toString())) {
					keyword = editKeyword.getText().toString();
					onRefresh(0);
				}
			}
		});
		// Searches only on the keyboard's search action. Returning true consumes every editor
		// action, including actions other than search.
		editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = editKeyword.getText().toString();
					onRefresh(0);
				}
				return true;
			}
		});
		setdata();
	}
	
	@Override
	public void onRefresh(int id) {
		// Starts again from page 1 with the current keyword, and the reply is drawn through
		// OnMessageResponse.
		page = 1;
		distributionDao.getManagerDistributionList(page, keyword);

	}

	@Override
	public void onLoadMore(int id) {
		// Example: after pages 1 and 2 are shown, the next pull asks for page 3 with the same
		// keyword.
		page ++;
		distributionDao.getManagerDistributionList(page, keyword);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Both animations are stopped whatever the request was, because either a refresh or a
		// load-more may be waiting.
		xListView.stopRefresh();
		xListView.stopLoadMore();
		setdata();
	}

	private void setdata() {
		xListView.setRefreshTime();
		if (distributionDao.paginated != null) {
			total.setText("共计" + distributionDao.paginated.totalRow + "分销经理");
			
		}
		// The header follows whether the list is empty. For example, a search with no matches
		// attaches it once, and the next non-empty reply removes it.
		if (distributionDao.managerDistributions.size() > 0) {
			if (have == true) {
				xListView.removeHeaderView(headview);
				have = false;
			}
		} else {
			if (have == false) {
				xListView.addHeaderView(headview);
				have = true;
			}
		}
		if (distributionDao.paginated != null) {
			// An isMore of 0 means no further page; any other value turns pull-to-load on.
			if (distributionDao.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}
		}
		// The adapter is built once around the DAO's list object, and later calls only notify it.
		// Those calls show new rows only as long as the DAO updates that same list object.
		if (adapter == null) {
			adapter = new CommonAdapter<ManagerDistribution>(
					ManagerFxActivity.this,
					distributionDao.managerDistributions,
					R.layout.managerfxactivity_item) {
				@Override
				public void convert(ViewHolder holder,
						final ManagerDistribution managerDistribution) {
					holder.setText(R.id.tvName, managerDistribution.adminName);
					holder.setText(R.id.phone, managerDistribution.mobile);
					holder.setOnClickListener(R.id.comehere,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ManagerFxActivity.this,
											ManagerDistributionActivity.class);
									intent.putExtra("adminId",
											managerDistribution.adminId);
									startActivity(intent);
								}
							});
					holder.setOnClickListener(R.id.yewu,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ManagerFxActivity.this,
											ManagerDistributionDetailActivity.class);
									intent.putExtra("name", "");
									// The shared tab flag is set on every tap, but the detail
									// screen opens only while a manager user is loaded.
									BelvoviaTabsFragment.singSelect = true;
									if (ManagerUserDAO.user != null) {
										intent.putExtra("id",
												managerDistribution.adminId);
										startActivity(intent);
									} 
								}
							});
					holder.setOnClickListener(R.id.jigou,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ManagerFxActivity.this,
											ManagerDistributionServeOrganizeListActivity.class);
									intent.putExtra("userId",
											managerDistribution.adminId);
									startActivity(intent);
								}
							});
				}
			};
			xListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
