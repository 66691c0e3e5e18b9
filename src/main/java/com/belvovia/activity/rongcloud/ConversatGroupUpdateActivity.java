/*
 * Edits a group name either to rename an existing group or to create a new one, chosen by the
 * isUpdate extra. In rename mode the field is prefilled and the finish text calls refershGroup
 * with groupId; otherwise it calls createGroup. Both requests are sent only after the name passes
 * the checks for being empty and for length. A rename response shows a toast and closes the
 * screen. A create response opens ConversatGroupUserAddActivity with the dao's groupRongId and the
 * entered name.
 */
package com.belvovia.activity.rongcloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.ixdetec.bqmmplugin.rc.baseframe.utils.StringUtils;
import com.belvovia.dao.ConversationDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatGroupUpdateActivity extends BaseActivity implements BusinessResponse{
	
	private ImageView back;
	private TextView toptext;
	private TextView rightText;
	private LinearLayout linearLayoutRight;
	
	private EditText nameText;
	private ConversationDao dao;
	private Long groupId;
	private String groupName;
	private String targetId;
	private boolean isUpdate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_group_update);
		ConversationGroupListActivity.activities.add(this);
		Intent intent=getIntent();
		targetId=intent.getStringExtra("targetId");
		groupName=intent.getStringExtra("groupName");
		// Defaults to 0 when the extra is absent; the value is only sent in rename mode.
		groupId=intent.getLongExtra("groupId", 0);
		isUpdate=intent.getBooleanExtra("isUpdate", false);
		back = (ImageView) findViewById(R.id.top_view_back);
		toptext = (TextView) findViewById(R.id.top_view_text);
		// This view id comes from io.rong.imlib.R, not from the app's own R.
		nameText=(EditText) findViewById(io.rong.imlib.R.id.name);
		linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView) findViewById(R.id.top_right_customer_finish_text);
        
		linearLayoutRight.setVisibility(View.VISIBLE);
		rightText.setText("完成");
		toptext.setText("群聊名称");
		back.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
			}
		});
		rightText.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: empty text, then a length over 10, then the choice of
				// mode. Length counts UTF-16 chars, so 10 characters pass and 11 show the limit
				// toast.
				if(StringUtils.isEmpty(nameText.getText().toString()))
					Toast.makeText(ConversatGroupUpdateActivity.this, "群名称不能为空", Toast.LENGTH_SHORT).show();
				else if(nameText.getText().length()>10)
					Toast.makeText(ConversatGroupUpdateActivity.this, "群名称不能超过10个字符", Toast.LENGTH_SHORT).show();
				else if(isUpdate)
					dao.refershGroup(nameText.getText().toString(), groupId);
				else 
					dao.createGroup(nameText.getText().toString());
			}
		});
		// Only rename mode prefills the field; in create mode it starts empty.
		if(isUpdate){
			nameText.setText(groupName);
		}
		// The click handlers above use dao only when tapped, which happens after onCreate has
		// created it here.
		if(dao==null){
			dao=new ConversationDao(this);
			dao.addResponseListener(this);
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The handler matches only on the URL suffix and shows success without reading jo. Once
		// this screen closes, the details screen's onResume reloads the new name.
		if(url.endsWith("/rs/rongCloud/refershGroup")){
			Toast.makeText(ConversatGroupUpdateActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
			ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
		} else if(url.endsWith("/rs/rongCloud/createGroup")){
			Toast.makeText(ConversatGroupUpdateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
			// The create path leaves this screen open and passes the new group's dao.groupRongId
			// on as targetId to the member-adding screen.
			Intent intent=new Intent(ConversatGroupUpdateActivity.this, ConversatGroupUserAddActivity.class);
			intent.putExtra("targetId", dao.groupRongId);
			intent.putExtra("isCreate", true);
			intent.putExtra("groupName", nameText.getText().toString());
			startActivity(intent);
		}
	}

}
