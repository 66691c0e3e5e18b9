/*
 * Opens a group chat screen from the intent's data URI, reading the title, targetId and push query
 * parameters and showing the title in the top bar. Tapping the right-hand image issues a queryUser
 * request through a ConversationDao, with this activity as its listener. OnMessageResponse either
 * opens ConversatGroupDetailsActivity for a result or shows the returned text and closes. When the
 * details screen comes back with result 200 and a new title, the top bar is updated. Each instance
 * joins the shared ConversationGroupListActivity.activities list on create and leaves it when the
 * back key is released.
 */
package com.belvovia.activity.rongcloud;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.ConversationDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupActivity extends BaseActivity implements BusinessResponse{
	
	private ImageView back;
	private TextView toptext;
	private ImageView imageView;
	private ConversationDao dao;
	private String title;
	private String targetId;
	private Boolean isUpdate=false;
	private String push;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation);
		ConversationGroupListActivity.finishActivity(ConversatGroupActivity.class);
		// The details and update screens also add themselves to this shared list in onCreate, so
		// it can hold the whole chain of group screens at once.
		ConversationGroupListActivity.activities.add(this);
		back = (ImageView) findViewById(R.id.top_view_back);
		toptext = (TextView) findViewById(R.id.top_view_text);
		imageView = (ImageView) findViewById(R.id.top_view_add_customer);
		imageView.setImageResource(R.drawable.group_right);
		imageView.setVisibility(View.VISIBLE);
		// The launching intent must carry a data URI, because getData() is used three times
		// without a check; a query parameter that is absent comes back as null.
		title=getIntent().getData().getQueryParameter("title");
		targetId=getIntent().getData().getQueryParameter("targetId");
		push=getIntent().getData().getQueryParameter("push");
		toptext.setText(title);
		if(push!=null&&!"".equals(push)&&push.equals("true")){
			SharedPreferences share = getSharedPreferences("rong_token", Activity.MODE_PRIVATE);
			String token=share.getString("rong_token", "");
			if(!"".equals(token)){
			}
		}
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConversationGroupListActivity.finishActivity(ConversatGroupActivity.class);
			}
		});
		imageView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dao is created on the first tap only and then reused, so this activity is
				// registered as its listener just once.
				if(dao==null){
					dao=new ConversationDao(ConversatGroupActivity.this);
					dao.addResponseListener(ConversatGroupActivity.this);
				}
				// ConversatGroupDetailsActivity makes the same call with 1 as the last argument
				// instead of 33.
				dao.queryUser(1, 23, targetId, null, 33);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1000 is the one used in OnMessageResponse, and 200 is the code that
		// ConversatGroupDetailsActivity's back button sets. For example, a URI title "Team5" and a
		// returned "Team6" updates the bar, while a returned "Team5" or an empty string changes
		// nothing.
		if(requestCode == 1000 && resultCode == 200) {
			String title = data.getStringExtra("title");
			if(title != null && !"".equals(title) && !title.equals(this.title)) {
				toptext.setText(title);
				isUpdate = true;
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses for any other URL are ignored. Success requires status.succeed to be 1.
		if(url.endsWith("/rs/rongCloud/queryUser")){
			JSONObject st=jo.optJSONObject("status");
			if(st!=null&&st.optInt("succeed")==1){
				String data=jo.optString("data");
				// optString turns a JSON null into the text "null". So either that text or the
				// group-missing message is shown as a toast and the screen closes, and any other
				// data opens the details screen.
				if(!"null".equals(data)&&!"该群不存在".equals(data)){
					Intent intent=new Intent(this, ConversatGroupDetailsActivity.class);
					intent.putExtra("targetId", targetId);
					startActivityForResult(intent, 1000);
				}else{
					Util.showToastView(this, data);
					finish();
				}
			}else{
				// A failed or missing status shows a retry toast and leaves the screen open.
				Util.showToastView(this, "请重试");
			}
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_UP of back removes this instance from the shared list; the
            // first ACTION_DOWN does nothing. Every key event still goes on to super, so normal
            // back handling follows.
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
