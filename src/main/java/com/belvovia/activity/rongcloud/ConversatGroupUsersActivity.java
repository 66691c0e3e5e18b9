/*
 * Shows the members of one group conversation in a five-column grid and loads further pages as the
 * user scrolls. onCreate reads the group's targetId from the intent, builds the grid and asks
 * ConversationDao for page 1. The dao's queryUser reply comes back through OnMessageResponse,
 * which copies dao.groupUsers into the adapter's list and tells the scroll listener whether
 * another page exists. Reaching the end of the grid calls loadMoreData, which either stops paging
 * or increments page and queries again. The activity adds itself to
 * ConversationGroupListActivity.activities so that the back button can close it through that
 * shared list.
 */
package com.belvovia.activity.rongcloud;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.ConversatGroupUserAdapter;
import com.belvovia.base.EndLessOnScrollListener;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupUsersActivity extends BaseActivity implements BusinessResponse {
	private TextView toptext;
	private ImageView back;
	/**
	 * This list is handed to ConversatGroupUserAdapter in initview, so it is refilled in place
	 * rather than replaced.
	 */
	private List<GroupUser> mData = new ArrayList<GroupUser>();
	private ConversatGroupUserAdapter myAdapter;
	private RecyclerView mRecycleView;
	private ConversationDao dao;
	private String targetId;
	/**
	 * Page number sent to queryUser, starting at 1; it only grows, each time loadMoreData finds
	 * that more pages exist.
	 */
	private int page=1;
private EndLessOnScrollListener listener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_group_users);
		ConversationGroupListActivity.activities.add(this);
		targetId=getIntent().getStringExtra("targetId");
		back=(ImageView) findViewById(R.id.top_view_back);
		toptext=(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		toptext.setText("群成员");
	
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ConversationGroupListActivity.finishActivity(ConversatGroupUsersActivity.class);
			}
		});
		initview();
		if (dao == null) {
			dao = new ConversationDao(this);
			dao.addResponseListener(this);
		}
		dao.queryUser(page, targetId,null, 0);
	}

	private void initview() {
		mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
		myAdapter=new ConversatGroupUserAdapter(this, mData);
		mRecycleView.setAdapter(myAdapter);
		GridLayoutManager layoutManager=  new GridLayoutManager(this, 5);
		mRecycleView.setLayoutManager(layoutManager);
		listener = new EndLessOnScrollListener(layoutManager) {

			@Override
			public void onLoadMore(int currentPage) {
				loadMoreData();
			}
		};
		mRecycleView.addOnScrollListener(listener);
	}
	private void loadMoreData(){
		// An isMore of 0 from the last reply means there is no further page, so paging is switched
		// off instead of requesting page+1.
		if (dao.paginated.isMore == 0) {
			listener.setMore(false);
			listener.setFinish(true);
		}else{
			page++;
			dao.queryUser(page, targetId, null, 0);
		}
	
	
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/rongCloud/queryUser")) {
			mData.clear();
			mData.addAll(dao.groupUsers);
			if (dao.paginated.isMore == 1) {
				listener.setMore(true);
			} else {
				listener.setMore(false);
			}
				listener.setFinish(true);
			myAdapter.notifyDataSetChanged();
		}
		
	}
	
}
