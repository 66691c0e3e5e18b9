/*
 * Shows a group's name, creator and creation date, and lists its members in a five-column grid.
 * The dao is created once in onCreate, and every onResume issues queryUser again, so returning
 * from the members or rename screens reloads the data. OnMessageResponse copies dao.group and
 * dao.groupUsers into the views and the adapter. The quit button and the rename row are enabled
 * only when the group reports isMainGroup as true. Back hands ConversatGroupActivity result 200
 * with a title built from the loaded group.
 */
package com.belvovia.activity.rongcloud;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.ConversatGroupAdapter;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupDetailsActivity extends BaseActivity implements BusinessResponse {
	
	private ImageView back;
	private TextView toptext;

	private TextView groupNameTextView;
	private TextView usernameTextView;
	private TextView createDateTextView;
	private ConversationDao dao;
	private LinearLayout updateName;
	private Button quit;
	private String targetId;
	/**
	 * Stays null until the first queryUser response parses it from dao.group.getId(). The member
	 * button and the quit dialog pass it as it stands at tap time.
	 */
	private Long groupId;
	
	private RecyclerView mRecycleView;
	private ConversatGroupAdapter myAdapter;
	/**
	 * This same list instance is given to the adapter in initview, so responses refill it in place
	 * instead of replacing it.
	 */
	private List<GroupUser> mData = new ArrayList<GroupUser>();
	
	private TextView lookBtn;
	private LinearLayout more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_group_details);
		
		ConversationGroupListActivity.activities.add(this);
		targetId=getIntent().getStringExtra("targetId");
		back = (ImageView) findViewById(R.id.top_view_back);
		toptext = (TextView) findViewById(R.id.top_view_text);
		
		groupNameTextView = (TextView) findViewById(R.id.group_name);
		usernameTextView = (TextView) findViewById(R.id.user_name);
		createDateTextView = (TextView) findViewById(R.id.create_time);
		updateName = (LinearLayout) findViewById(R.id.updateName);
		more = (LinearLayout) findViewById(R.id.more);
		quit = (Button) findViewById(R.id.quit);
		
		lookBtn=(TextView) findViewById(R.id.look_btn);
		toptext.setText("群信息");
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The returned title is the group name with the member count appended, e.g. a name
				// "Team" and count 5 gives "Team5". dao.group is an empty Group until queryUser has
				// answered, so tapping back before that returns no title.
				if(dao.group.getGroupName()!=null){
					intent.putExtra("title", dao.group.getGroupName()+dao.group.getNum());
				}
				// setResult comes before the screen is finished, so the result reaches
				// ConversatGroupActivity.onActivityResult, which checks for code 200 on request
				// 1000.
				setResult(200, intent);
				ConversationGroupListActivity.finishActivity(ConversatGroupDetailsActivity.class);
			}
		});
		
		lookBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ConversatGroupDetailsActivity.this,ConversatGroupUsersActivity.class);
				intent.putExtra("targetId", targetId);
				intent.putExtra("groupId", groupId);
				startActivity(intent);
			}
		});
		
		quit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(ConversatGroupDetailsActivity.this, "提示","确定要删除并退出群吗") ;
				dialog.positive.setText("确定");
				dialog.positive.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog closes right after deleteGroup is issued, without waiting for
						// the server's response.
						dao.deleteGroup(groupId);
						dialog.dismiss();
					}
				});
				
				dialog.negative.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		// The dao must exist before onResume runs, because onResume calls queryUser on it without
		// a null check; the back button also reads dao.group.
		if(dao==null){
			dao=new ConversationDao(this);
			dao.addResponseListener(this);
		}
		initview();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to this screen. For example, after
		// ConversatGroupUpdateActivity renames the group and closes, the new name is fetched again
		// here.
		dao.queryUser(1, 23, targetId, null, 1);
	}
	
	private void initview() {
		mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
		myAdapter = new ConversatGroupAdapter(this,mData);
		myAdapter.targetId = targetId;
		mRecycleView.setAdapter(myAdapter);
		// With a span count of 5, twelve members fill rows of 5, 5 and 2.
		mRecycleView.setLayoutManager(new GridLayoutManager(this, 5));
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/rs/rongCloud/queryUser")){
			// Shows whatever the dao stored in dao.group for this response; the status in jo is
			// not read here.
			groupNameTextView.setText(dao.group.getGroupName());
			usernameTextView.setText(dao.group.getUsername());
			createDateTextView.setText(dao.group.getCreateDate());
			
			myAdapter.isMainGroup = dao.group.getIsMainGroup();
			myAdapter.groupName = dao.group.getGroupName();
			
			// getIsMainGroup returns a Boolean, and the null check avoids an unboxing exception. A
			// null value is treated like false: quit is hidden and the rename row is disabled.
			if(dao.group.getIsMainGroup()!= null &&  dao.group.getIsMainGroup()){
				quit.setVisibility(View.VISIBLE);
				updateName.setEnabled(true);
			} else {
				quit.setVisibility(View.GONE);
				updateName.setEnabled(false);
			}
			
			// A null or non-numeric id makes Long.parseLong throw NumberFormatException.
			groupId = Long.parseLong(dao.group.getId());
			// The listener is set again on every response and reads dao.group at tap time, so it
			// sends the latest id and name. isUpdate true puts the update screen into rename mode
			// instead of create mode.
			updateName.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ConversatGroupDetailsActivity.this,ConversatGroupUpdateActivity.class);
					intent.putExtra("targetId", targetId);
					intent.putExtra("groupId", Long.parseLong(dao.group.getId()));
					intent.putExtra("groupName", dao.group.getGroupName());
					intent.putExtra("isUpdate", true);
					startActivity(intent);
				}
			});
			
			// Clearing and then adding all members replaces the whole list; notifyDataSetChanged
			// then redraws every cell.
			mData.clear();
			mData.addAll(dao.groupUsers);
			myAdapter.notifyDataSetChanged();
			
			//判断是否显示更多。
			if(dao.paginated.isMore==1){
				more.setVisibility(View.VISIBLE);
			}else{
				more.setVisibility(View.GONE);
			}
		} else if(url.endsWith("/rs/rongCloud/deleteGroup")){
			
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The first ACTION_UP of back removes this instance from the shared list, and the event
		// then goes on to super as usual.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            boolean longPressBack = event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0;
            if (longPressBack) {
            } else if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                ConversationGroupListActivity.activities.remove(this);
            } 
        }
        return super.dispatchKeyEvent(event);
	}

}
