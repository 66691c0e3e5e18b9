/*
 * Shows one feedback entry: onCreate asks CustomerDAO for the detail matching the intent's "id",
 * and OnMessageResponse fills in the status, creation time, content and handling result from
 * customerDAO.help.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.CustomerDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpDetailActivity extends BaseActivity implements BusinessResponse {
	private ImageView top_view_back;
	private TextView top_view_text;
	private CustomerDAO customerDAO;
	private TextView status;
	private TextView creatTime;
	private TextView content;
	private TextView mark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail_activity);
		customerDAO=new CustomerDAO(this);
		customerDAO.addResponseListener(this);
		customerDAO.gethelpDetail(getIntent().getStringExtra("id"));
		initView();
	}
	private void initView() {
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text=(TextView)findViewById(R.id.top_view_text);
		top_view_text.setText("反馈详情");
		status=(TextView)findViewById(R.id.status);
		creatTime=(TextView)findViewById(R.id.creatTime);
		content=(TextView)findViewById(R.id.content);
		mark=(TextView)findViewById(R.id.mark);
		
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus ss)
			throws JSONException {
		// If no detail was parsed, the fields keep their layout text.
		if(customerDAO.help!=null){
			status.setText("状态："+customerDAO.help.statusStr);
			creatTime.setText("创建时间："+customerDAO.help.createDate);
			content.setText("反馈内容："+customerDAO.help.content);
			// A null or empty handling description, or the literal string "null", shows the
			// "暂无处理意见" placeholder instead.
			if(customerDAO.help.handleDescription!=null&&!"".equals(customerDAO.help.handleDescription)&&!"null".equals(customerDAO.help.handleDescription)){
				mark.setText("处理结果："+customerDAO.help.handleDescription);
			}else{
				mark.setText("处理结果："+"暂无处理意见");
			}
		}
	}
}
