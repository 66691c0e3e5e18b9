/*
 * Lets a manager review one closed deal and send a pass or fail audit for it. onCreate reads the
 * deal id, serial, total price and a name from the launching Intent, and the two radio buttons
 * show or hide the commission sections. The commission ratio and fixed commission fields share one
 * watcher that caps them at two decimals and recomputes the total commission; losing focus
 * normalizes each field. On submit a JSON request goes through a lazily created
 * ManagerChengJiaoDAO, and OnMessageResponse tells the replies apart by URL suffix.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerChengJiaoAuditAgentActivity extends BaseActivity implements BusinessResponse{
	private ImageView back;
	private TextView title;
	
	private ManagerChengJiaoDAO chengjiaoDao;
	private String chengjiao_id;
	private String chengjiao_sn;
	private Double zongjia;
	
	private EditText audit_content;
	
	private RadioButton radioOK;
	private RadioButton radioNo;
	private TextView textChengjiaoId;
	private TextView textZongJia;
	
	private EditText yongjinbili;
	private EditText yongjin;
	
	private LinearLayout layout_yongjin_realtor;
	private LinearLayout layout_zhenshixingming;
	
	private TextView zongyongjin;
	/**
	 * Set just before each audit request and read back in OnMessageResponse for the result Intent,
	 * so it reflects the last request that was sent.
	 */
	private int auditResult = 1; //审核是否通过，0通过，1不通过
	private String name;
	private TextView zhenshi;
	
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private TextView layout_shenhe_buton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_manager_chengjiao_audit_agent);//审核布局界面
		
		Intent intent=getIntent();
		chengjiao_id=intent.getStringExtra("chengjiao_id");
		chengjiao_sn=intent.getStringExtra("chengjiao_sn");
		// When the extra is missing this is 0.00, which makes the ratio part of the total
		// commission zero.
		zongjia = intent.getDoubleExtra("zongjia", 0.00);
		name = intent.getStringExtra("zhenshi");

		// finish() does not return from onCreate, so the views below are still wired; submitAudit
		// repeats the id check for that reason.
		if(chengjiao_id==null||chengjiao_id.trim().length()<=0){//id不可为空
			ManagerUtil.showToastView(this, R.string.manager_chengjiao_audit_id_can_not_empty);
			finish();
		}		
		layout_shenhe_buton=(TextView)findViewById(R.id.layout_shenhe_buton);
		
		back=(ImageView)findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	     title = (TextView) findViewById( com.uuzuche.lib_zxing.R.id.top_view_text );
	     title.setText("成交审核");
	     title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	     
	     layout_yongjin_realtor = (LinearLayout) findViewById( R.id.layout_yongjin_realtor );
	     layout_zhenshixingming = (LinearLayout) findViewById( R.id.layout_zhenshixingming );
		//审核说明
		audit_content=(EditText)this.findViewById(R.id.audit_content);
		passemoji(audit_content,100);//超了100 就提示截取
		radioOK=(RadioButton)this.findViewById(R.id.radioOK);	
		
			
		radioNo=(RadioButton)this.findViewById(R.id.radioNo);
		textChengjiaoId=(TextView)this.findViewById(R.id.chengjiao_id);
		textZongJia=(TextView)this.findViewById(R.id.zongjia);
		textChengjiaoId.setText(chengjiao_sn);

		textZongJia.setText(ManagerUtil.amountFormat.format(zongjia));
		yongjinbili=(EditText)this.findViewById(R.id.yongjinbili);
		yongjin=(EditText)this.findViewById(R.id.yongjin);
		
		zongyongjin=(TextView)this.findViewById(R.id.zongyongjin);
		
		zhenshi=(TextView)this.findViewById(R.id.zhenshi);
		
		zhenshi.setText(name);
		
		initEditText();
		
		// Each listener acts only when its own button becomes checked. The initial visibility of
		// both sections comes from the layout, not from here.
		radioNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(radioNo.isChecked()){
					layout_yongjin_realtor.setVisibility(View.GONE);
					layout_zhenshixingming.setVisibility(View.GONE);
				}
			}
		});

		radioOK.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(radioOK.isChecked()){
					layout_yongjin_realtor.setVisibility(View.VISIBLE);
					layout_zhenshixingming.setVisibility(View.VISIBLE);
				}
			}
		});
		
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.GONE);
		
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText(R.string.manager_audit_finished);
		
		// An empty audit explanation is rejected before submitAudit runs. JSONException and number
		// parse errors thrown inside it are caught and only printed, so the screen stays open.
		layout_shenhe_buton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
					if(TextUtil.isEmpty(audit_content.getText().toString().trim()))
					{
						ManagerUtil.showToastView(ManagerChengJiaoAuditAgentActivity.this, "请填写审核说明");						
					}else{
						submitAudit();
					}
					
				}catch(Exception e){

					e.printStackTrace();
				}
			}
		});
	}
	private void initEditText(){
		setDefault();
		autoCalForJingjiren();
	}

	private void autoCalForJingjiren(){
		// One watcher instance serves both commission fields, so editing either one recomputes the
		// same total.
		TextWatcher commissionWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		
			@Override
			public void afterTextChanged(Editable edt) {
				// dealDecimal edits the Editable in place, which fires afterTextChanged again;
				// each pass removes one extra digit until at most two decimals remain.
				dealDecimal(edt);
				autoCaltZongYongJin();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		};

		yongjinbili.addTextChangedListener(commissionWatcher);
		yongjin.addTextChangedListener(commissionWatcher);
	}
	private void setDefault(){
				yongjinbili.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					decimalSetDefault(yongjinbili);
				}				
			}
		});
		yongjin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					decimalSetDefault(yongjin);
				}
			}
		});
	}
	/**
	 * 自动计算总佣金
	 */
	private void  autoCaltZongYongJin(){
		try
		{
			Double bili_temp=0.00;		
			Double yongjin_temp=0.00;	
			
			String yongjinbiliStr=yongjinbili.getText().toString().trim();	
			if(yongjinbiliStr.length()>0)
			{
				bili_temp=Double.parseDouble(yongjinbiliStr);
			}
			
			String yongjinStr=yongjin.getText().toString().trim();			
			if(yongjinStr.length()>0)
			{
				yongjin_temp=Double.parseDouble(yongjinStr);
			}
			
			// The ratio is a percentage of the deal total. Example: ratio 2.5, zongjia 1000000,
			// yongjin 3000 gives 2.5*0.01*1000000+3000 = 28000. A field that does not parse
			// throws, and the catch leaves the old total shown.
			Double zongyongjin_temp=bili_temp*0.01*zongjia+yongjin_temp;
			
			zongyongjin.setText(ManagerUtil.amountFormat.format(zongyongjin_temp));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs on focus loss. "12." becomes "12" before formatting, and an empty field becomes "0". If
	 * parsing fails, the stripped raw text is written back. setText re-triggers the watcher, so
	 * the total is recomputed.
	 */
	private void decimalSetDefault(EditText edittext)
	{
		String temp="0";
		
		try
		{

			temp=edittext.getText().toString().trim();
			if(temp.endsWith("."))
			{
				temp=temp.substring(0,temp.length()-1);
			}
			
			if(temp.length()>0)
			{
				Double d=Double.parseDouble(temp);
				
				 temp=ManagerUtil.decimalFormat.format(d);
			}
			else
			{
				temp="0";
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		edittext.setText(temp);
	}
	private void submitAudit()throws JSONException{
		if(chengjiao_id==null||chengjiao_id.trim().length()<1){
			ManagerUtil.showToastView(this, "获取成交单号失败，无法审核！");
			
			return ;
		}
		// Created once, on the first submit, with this activity registered as its listener;
		// onDestroy removes the listener only if this ran.
		if(chengjiaoDao==null){
			chengjiaoDao=new ManagerChengJiaoDAO(this);
			chengjiaoDao.addResponseListener(this);
		}
		// Requests the deal info on every submit. Its reply later overwrites zhenshi, but the
		// request below reads zhenshi immediately, so it carries the name shown at this moment.
		chengjiaoDao.getChengJiaoInfoById(chengjiao_id);
		String auditContent=audit_content.getText().toString().trim();		
			JSONObject requestJsonObject=new JSONObject();
		    requestJsonObject.put("chengjiao_id", chengjiao_id);
		    requestJsonObject.put("audit_content", auditContent);
		    requestJsonObject.put("customerRealName", zhenshi.getText().toString());//放的是真实姓名
			// The fail path sends no commission fields, only the id, explanation, name and result.
			if(radioNo.isChecked()){//不通过	
				auditResult=1;
				
				if(auditContent.length()<1){
					ManagerUtil.showToastView(this, "审核不通过时必须填写审核说明！");
				}else{
				    requestJsonObject.put("audit_result", auditResult);
					chengjiaoDao.chengjiaoAudit(requestJsonObject);	
				}
			}
			else{//通过
				// Unlike decimalSetDefault, an empty field stays empty here, so checkEmpty can
				// reject it instead of it silently becoming 0.
				decimalCheck(yongjinbili);
				if(checkEmpty(yongjinbili.getText().toString(),"经济人的佣金比例不能为空！"))
				{
					decimalCheck(yongjin);
					if(checkEmpty(yongjin.getText().toString(),"经济人的特殊佣金不能为空！"))
					{
						// Commas are removed so the formatted total shown on screen can be parsed
						// back into a number.
						String zongyongjinStr=zongyongjin.getText().toString().trim().replaceAll(",", "");
						
						double temp_yongjinbili=Double.parseDouble(yongjinbili.getText().toString().trim());
						double temp_yongjin=Double.parseDouble(yongjin.getText().toString().trim());
						double temp_zongyongjin=Double.parseDouble(zongyongjinStr);
						
						// Only the upper bound of the ratio is checked here; there is no
						// lower-bound check.
						if(temp_yongjinbili>100){
							ManagerUtil.showToastView(this, "经济人的佣金比例不能大于100！");
						}else{
						    requestJsonObject.put("yongjinbili", temp_yongjinbili);
						    requestJsonObject.put("yongjin", temp_yongjin);
						    requestJsonObject.put("zongyongjin", temp_zongyongjin);
							// If neither radio button is checked, this path builds the request but
							// sends nothing and shows no message.
							if(radioOK.isChecked()){
								auditResult=0;//通过
							    requestJsonObject.put("audit_result", auditResult);
								chengjiaoDao.chengjiaoAudit(requestJsonObject);	
							}
						}
					}
				}
			}
		}
	
	private void decimalCheck(EditText edittext)
	{
		String temp="";
		
		try
		{
			temp=edittext.getText().toString().trim();
			if(temp.endsWith("."))
			{
				temp=temp.substring(0,temp.length()-1);
			}
			
			if(temp.length()>0)
			{
				Double d=Double.parseDouble(temp);
				
				 temp=ManagerUtil.decimalFormat.format(d);
			}
			else
			{
				temp="";
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		edittext.setText(temp);
	}
	/**
	 * Returns true when the text is non-blank, meaning the check passed; otherwise it shows msg
	 * and returns false.
	 */
	private boolean checkEmpty(String text,String msg){
		boolean result=true;
		if(text.trim().length()<1){
			ManagerUtil.showToastView(this, msg);
			result=false;
		}
		return result;
	}
	
	/**
	 * posDot>0 skips a leading dot. It deletes the character three places after the dot: "12.345"
	 * has posDot 2 and three decimals, so delete(5,6) gives "12.34". A pasted "1.23456" loses one
	 * digit per re-entry until it reaches "1.23".
	 */
	private void dealDecimal(Editable edt){
		String temp=edt.toString();
		int posDot=temp.indexOf(".");
		if(posDot>0)
		{
			
			if((temp.length()-posDot-1)>2)
			{
				edt.delete(posDot+3, posDot+4);
			}
		}
	}

	/**
	 * Replies are matched only by URL suffix; neither jo nor status is examined before reporting
	 * success.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {

		if(url.endsWith("/rs/manager/baobei/chenjiaoAudit")){
			
			ManagerUtil.showToastView(this, "审核成功！");
			Intent intent=new Intent();
			intent.putExtra("audit_result", auditResult);
			// Result code 7 goes back to the caller with audit_result, so it can tell a pass (0)
			// from a fail (1).
			setResult(7, intent);
			finish();
		}
		if(url.endsWith("/rs/manager/baobei/chenjiao")){
			zhenshi.setText(chengjiaoDao.chengjiaoInfo.customerRealName);
		}
	}
	@Override
	public void onDestroy(){
	    super.onDestroy();
		if(chengjiaoDao!=null){
		    	chengjiaoDao.removeResponseListener(this);
		}
	}
}
