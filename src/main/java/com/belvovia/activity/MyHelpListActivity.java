/*
 * Shows the user's submitted feedback as a paged, pull-to-refresh list that can be filtered by
 * handling status. onCreate sets up a CustomerDAO with this activity as its response listener and
 * requests page 1. onRefresh, onLoadMore and the filter picker change the shared page and status
 * fields and then call the DAO again. Every reply arrives in OnMessageResponse, which stops the
 * spinners and calls setdata to rebuild the empty-state header, the load-more switch and the
 * adapter from the DAO's helpList and paginated fields. Tapping a row opens HelpDetailActivity
 * with that item's id.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Help;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的疑问
 * 
 */
public class MyHelpListActivity extends BaseActivity implements BusinessResponse,
		XListView.IXListViewListener {

	private ImageView top_view_back;
	private LinearLayout top_right_button;
	private TextView top_view_text;
	private TextView top_right_text;

	/**
	 * Set from Util.admin in onCreate but not read anywhere else in this class.
	 */
	private int type;

	/**
	 * One-based page number sent with each request; refresh resets it to 1 and load-more
	 * increments it.
	 */
	private int page = 1;

	private View headview;
	/**
	 * Records whether headview is attached, so the header is added or removed only when the empty
	 * state changes.
	 */
	private boolean isheadview;

	private XListView main_list;

	private CommonAdapter adapter;
	private  CustomerDAO dao;
	
	/**
	 * Index picked in showchoose, passed as the filter on every request; it starts at 0, the first
	 * option "全部" (all).
	 */
	private int status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overseasmain_activity);

		dao = new CustomerDAO(MyHelpListActivity.this);
		dao.addResponseListener(this);
		type = Util.admin(MyHelpListActivity.this);

		initView();

		// The listener is registered before this first request, so its reply reaches
		// OnMessageResponse.
		dao.findhelplist(status,page);
	}

	private void initView() {

		// Inflated once with no parent; setdata attaches it as a list header only while the result
		// is empty.
		headview = LayoutInflater.from(MyHelpListActivity.this).inflate(
				R.layout.listivew_nodata_header, null);

		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText("我的反馈");

		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("筛选");
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showchoose();
			}
		});
		top_right_button.setVisibility(View.VISIBLE);

		main_list = (XListView) findViewById(R.id.main_list);
		main_list.setRefreshTime();
		// Load-more stays off until setdata sees a reply that reports more pages.
		main_list.setPullLoadEnable(false);
		main_list.setXListViewListener(this, 0);
	}

	@Override
	public void onRefresh(int id) {
		page = 1;
		dao.findhelplist(status,page);
	}

	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, so after pages 1 and 2 are shown, the next pull
		// sends page 3 with the current status filter.
		page++;
		dao.findhelplist(status,page);
	}

	/**
	 * Inside this method, status is the reply's AjaxStatus and hides the filter field. The url is
	 * not checked, so any reply from the DAO rebuilds the list.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		main_list.setRefreshTime();
		// Both the refresh and the load-more spinners are stopped here.
		main_list.stopRefresh();
		main_list.stopLoadMore();
		setdata();
	}

	private void setdata() {
		if (dao.helpList.size() == 0) {
			if (isheadview == false) {
				main_list.addHeaderView(headview);
				isheadview = true;
			}

		} else {
			if (isheadview == true) {

				main_list.removeHeaderView(headview);
				isheadview = false;
			}

		}
		// When paginated is null, the load-more setting from the previous reply is kept; isMore of
		// 0 turns it off and any other value turns it on.
		if (dao.paginated != null) {

			if (dao.paginated.isMore == 0) {
				main_list.setPullLoadEnable(false);
			} else {
				main_list.setPullLoadEnable(true);
			}

		}

		// The adapter is built once over dao.helpList, and later replies only call
		// notifyDataSetChanged, so new rows appear only if the DAO refills that same list object.
		if (adapter == null) {

			adapter = new CommonAdapter<Help>(MyHelpListActivity.this,
					dao.helpList, R.layout.help_item) {

				@Override
				public void convert(ViewHolder holder, final Help help) {

					holder.setText(io.rong.imkit.R.id.time, "创建时间："+help.createDate);
					
					holder.setText(R.id.status, help.statusStr);
					
					holder.setText(com.lzy.widget.R.id.content, "反馈内容："+help.content);
					// A null description, an empty one or the literal text "null" all show "暂无"
					// instead.
					if(help.handleDescription != null && !"".equals(help.handleDescription)  && !"null".equals(help.handleDescription)){
						holder.setText(R.id.handleDescription, "处理结果："+help.handleDescription);
					}else{
						holder.setText(R.id.handleDescription, "处理结果："+"暂无");
					}
					
					// help is final, so the listener opens the item bound in this convert call; a
					// recycled row gets a new listener the next time convert runs.
					holder.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											MyHelpListActivity.this,
											HelpDetailActivity.class);
									intent.putExtra("id", help.id);
									startActivity(intent);
								}
							});

				}
			};
			main_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * The picked index becomes status, so 0, 1 and 2 are what findhelplist gets for all, pending
	 * and handled.
	 */
	final String[] items = new String[] { "全部", "待处理", "已处理" };
	private void showchoose(){
		final OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("客户审核");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				top_right_text.setText(item);
				status = index;
				picker.dismiss();
				// onRefresh resets page to 1, so a new filter always reloads from the first page.
				onRefresh(0);
			}
		});
		picker.show();
	}

}
