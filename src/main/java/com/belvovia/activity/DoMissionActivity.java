/*
 * Lists reward rules for the task package id passed as the long extra "taskPackageId", with
 * pull-to-refresh and load-more paging. onCreate sets up the list and the title bar, creates one
 * TaskPageDao with this activity as its listener, and asks for page 1. onRefresh and onLoadMore
 * call the same DAO method, with the page reset to 1 or increased by one. OnMessageResponse
 * handles only the reward-rules reply: it switches load-more from the DAO's paginated.isMore and
 * builds the adapter over the DAO's rewardRulesList on the first reply. The adapter is given a
 * Handler whose messages set position from arg1.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.RewardRulesListAdapter;
import com.belvovia.dao.TaskPageDao;

import org.json.JSONException;
import org.json.JSONObject;

public class DoMissionActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse
{
	private XListView xlistView;
	private TextView title;
	private ImageView back;
	private LinearLayout topright;
	private TextView toprighttext;
	private RewardRulesListAdapter adapter;
	/**
	 * Starts at 1, so the first request and a refresh ask for the same page.
	 */
	private int page = 1;
	private LinearLayout showw;
	private View show;
	private View line;
	private TaskPageDao dao;
	private long taskPackageId;
	/**
	 * Set from arg1 of each message the adapter sends through thishandeler.
	 */
	private int position;
	private Handler thishandeler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_chengjiao);
		xlistView = (XListView) findViewById(R.id.chengjiao_listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a reply reports that more pages exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		showw = (LinearLayout) findViewById(R.id.showw);
		showw.setVisibility(View.GONE);
		show = findViewById(R.id.show);
		show.setVisibility(View.VISIBLE);
		line = findViewById(R.id.line);
		line.setVisibility(View.VISIBLE);
		topright = (LinearLayout) findViewById(R.id.top_right_button);
		topright.setVisibility(View.VISIBLE);
		toprighttext = (TextView) findViewById(R.id.top_right_text);
		toprighttext.setText("查看积分");
		toprighttext.setTextColor(0xff555555);
		toprighttext.setVisibility(View.VISIBLE);
		// Becomes 0 when the extra is missing or was not stored as a long, and that 0 is still
		// sent to the DAO.
		taskPackageId = getIntent().getLongExtra("taskPackageId", 0);

		topright.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(DoMissionActivity.this, MyIntegral.class);
				startActivity(intent);
			}
		});

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("任务列表");

		if (dao == null)
		{
			dao = new TaskPageDao(this);
			dao.addResponseListener(this);

		}
		// Asks for page 1 of the rules for taskPackageId; the reply comes back through
		// OnMessageResponse.
		dao.getrewardRulesList(page, taskPackageId);
		thishandeler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				position=msg.arg1;
			}
		};
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{

		// The spinners are stopped only for this url; replies for any other url leave the list's
		// refresh state unchanged.
		if (url.endsWith("/rs/taskPackage/rewardRulesList"))
		{
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			// An isMore of 0 disables pull-up; any other value enables it for the next page.
			if (dao.paginated.isMore == 0)
			{
				xlistView.setPullLoadEnable(false);
			}
			else
			{
				xlistView.setPullLoadEnable(true);
			}
			// Built on the first reply only. Its handler is assigned right after setAdapter, and
			// later replies just notify the same adapter.
			if (adapter == null)
			{
				adapter = new RewardRulesListAdapter(DoMissionActivity.this, dao.rewardRulesList);
				xlistView.setAdapter(adapter);
				adapter.handler=thishandeler;
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onRefresh(int id)
	{
		page = 1;
		dao.getrewardRulesList(page, taskPackageId);
	}

	@Override
	public void onLoadMore(int id)
	{
		// For example, after the first page, a pull-up sets page to 2; a refresh sets it back to 1
		// so paging starts over.
		page = page + 1;
		dao.getrewardRulesList(page, taskPackageId);
	}

}
