/*
 * Shows the detail screen for one customer referral, found by the "id" extra, and lets the user
 * add log entries or end the service. Each onResume asks CustomerDAO for the details. Because the
 * activity registers itself as the DAO's listener, the reply comes back through OnMessageResponse,
 * which reads customerDAO.customTjBean to fill the list header and to build the log timeline below
 * it. Saving a log triggers another detail request. The end-service button's visibility comes from
 * the bean's state and isOperation flag.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互荐详情
 */
public class KeHuTuiJianHuXQActivity extends BaseActivity {
	private FrameLayout layout_backout;
	private ListView listview;
	private LinearLayout allmessage;
	private View headview;
	private ImageView top_view_back,id_add_baobei;
	private ImageView top_view_dmap;
	private ImageView top_view_add_customer;
	private LinearLayout top_view_add_customer_finish_button;
	private LinearLayout top_view_customer_edit_button;
	private TextView top_view_text;
	private TextView top_right_text, top_right_text1;
	private TextView head_unread_num;
	private TextView top_right_customer_finish_text;
	private TextView top_right_customer_edit_text;
	private LinearLayout top_right_button;
	private CustomerDAO customerDAO;
	/**
	 * id is the referral key that every CustomerDAO call on this screen passes along; seviceId and
	 * state are copied from the launching intent.
	 */
	private String id,seviceId,state;
	private TextView tv_jsfw,tv_txrz;
	private LinearLayout id_top_linearlayout,llPhone;
	private TextView id_realty;//楼盘
	private TextView id_name;//客户名称
	private TextView id_gender;//性别
	private TextView id_tel;//电话
	private TextView id_menber_name;//会员
	private TextView id_menber_message;//区域
	private TextView id_sn;
	private TextView id_tag;//备注
	private ImageView add_customer;
	private TextView id_current_status;//当前状态
	private LinearLayout id_express_linearlayout;
	private View id_express_line;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because every findViewById lookup there reads views from this
		// layout.
		setContentView(R.layout.activity_kehuxq);
		id = getIntent().getStringExtra("id");
		customerDAO = new CustomerDAO(this);
		// Registering here sends every DAO reply for this screen into OnMessageResponse.
		customerDAO.addResponseListener(this);
		seviceId = getIntent().getStringExtra("serviceid");
		state = getIntent().getStringExtra("state");
		initView();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if(url.endsWith("/rs/member/customerReferral/customerReferralInfo")){
			if(customerDAO.customTjBean!=null){
				// When state is null the end-service button keeps whatever visibility it already
				// has. Nothing in this class makes it VISIBLE again once it is GONE.
				if(customerDAO.customTjBean.state!=null){
					// The button stays only while the state equals the in-service string and the
					// bean's isOperation is true. Any other non-null state hides it.
					if("支持服务中".equals(customerDAO.customTjBean.state)){
						boolean isOperation=getIntent().getBooleanExtra("isOperation",false);
						if(customerDAO.customTjBean.isOperation!=true){
							tv_jsfw.setVisibility(View.GONE);
						}
					}else{
						tv_jsfw.setVisibility(View.GONE);
					}
				}
				id_realty.setText(customerDAO.customTjBean.productName);
				id_name.setText(customerDAO.customTjBean.customerName);
				id_gender.setText(customerDAO.customTjBean.gender);
				id_tel.setText(customerDAO.customTjBean.customerPhone);
				id_menber_message.setText(customerDAO.customTjBean.area);
				id_tag.setText(customerDAO.customTjBean.remarks);
				// A null log list leaves adapter null, so setAdapter clears the rows while the
				// header view stays.
				CommonAdapter<Logs> adapter=null;
				if(customerDAO.customTjBean.lists!=null){
					 adapter=new CommonAdapter<Logs>(KeHuTuiJianHuXQActivity.this, customerDAO.customTjBean.lists, R.layout.linkage_details_list_item) {
						@Override
						public void convert(ViewHolder holder, Logs s) {
							holder.setText(R.id.id_state, s.content);
							holder.setText(R.id.id_time, s.date);
							// Draws a vertical timeline. With three logs, row 0 hides its top
							// connector and gets the blue dot and highlight text, row 2 hides its
							// bottom connector, and row 1 shows both gray connectors. A single log
							// hides both of row 0's connectors.
							if(holder.getPosition()==0){
								holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
								holder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
								holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
								holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
								holder.setTextColor(R.id.id_state, 0xFF17B6CC);
								holder.setTextColor(R.id.id_time, 0xFF17B6CC);
								if(customerDAO.customTjBean.lists.size()==1){
									holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
								}
							}else{
								// Rows are recycled, so this branch resets the top line's
								// visibility, the backgrounds and the text colors that a view may
								// carry over from being row 0.
								holder.setVisibility(R.id.id_top_line, View.VISIBLE);
								holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
								holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
								holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
								holder.setTextColor(R.id.id_state, 0xFFDCDCDC);
								holder.setTextColor(R.id.id_time, 0xFFDCDCDC);
								if(customerDAO.customTjBean.lists.size()-1==holder.getPosition()){
									holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
								}
							}
						}
					};
				}
				listview.setAdapter(adapter);
			}
		}else if(url.endsWith("/rs/member/customerReferral/saveLog")){
			// A saved log only shows up after the details, including the log list, are fetched
			// again.
			customerDAO.getCustomersTJXQ(id);
		}
	}
	/**
	 * Opens a dialog for a new log entry. Confirming with non-blank text sends it through
	 * addCustomersTJLog and closes the dialog. The timeline refreshes when the saveLog reply
	 * reaches OnMessageResponse.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) view.findViewById(R.id.log);
		final TextView textView = (TextView) view.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,textView));
		// Starts at the full 255-character allowance, the same maxLength that MyTextWatcher counts
		// down from.
		textView.setHint("还可输入" + 255 + "字");
		viewDialog.setView(view);
		viewDialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					// The text is trimmed first, so input made only of spaces gets a toast and the
					// dialog stays open.
					if (edit == null || "".equals(edit)) {
						Util.showToastView(KeHuTuiJianHuXQActivity.this, "请填写日志");
					} else {
						customerDAO.addCustomersTJLog(id, edit);
						viewDialog.dismiss();
						// onResume here runs another getCustomersTJXQ(id) request right away.
						onResume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		viewDialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
	}

	/**
	 * java与XML之间的关联
	 */
	private void initView(){
		// The end-service button; OnMessageResponse hides it once details arrive, depending on the
		// bean.
		tv_jsfw=(TextView)findViewById(R.id.tv_jsfw);
		tv_jsfw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmFinishService();
			}
		});
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		top_view_text=(TextView)findViewById(R.id.top_view_text);
		top_view_text.setText("客户详情");
		top_view_add_customer=(ImageView)findViewById(R.id.top_view_add_customer);
		top_view_dmap=(ImageView)findViewById(R.id.top_view_dmap);
		top_right_customer_finish_text=(TextView)findViewById(R.id.top_right_customer_finish_text);
		top_view_add_customer_finish_button =(LinearLayout)findViewById(R.id.top_view_add_customer_finish_button);
		top_right_customer_edit_text=(TextView)findViewById(R.id.top_right_customer_edit_text);
		top_view_customer_edit_button =(LinearLayout)findViewById(R.id.top_view_customer_edit_button);

		top_right_text=(TextView)findViewById(R.id.top_right_text);
		top_right_button=(LinearLayout) findViewById(R.id.top_right_button);
		top_right_text1=(TextView)findViewById(R.id.top_right_text1);
		head_unread_num=(TextView)findViewById(R.id.head_unread_num);
		layout_backout=(FrameLayout)findViewById(R.id.layout_backout);
		id_top_linearlayout = (LinearLayout) findViewById(R.id.id_top_linearlayout);
		listview=(ListView)findViewById(R.id.listview);
		// Inflated without a parent and added before any adapter is set, so the header shows even
		// while the adapter is null.
		headview= LayoutInflater.from(this).inflate(R.layout.khtjactivity, null);
		listview.addHeaderView(headview);
		listview.setAdapter(null);
		tv_txrz = (TextView)findViewById(R.id.tv_txrz);
		tv_txrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addLog();
			}
		});
		// Needs headview to be inflated already, since it looks up every detail field inside it.
		initHeadView();
	}
	private void initHeadView() {
		id_realty = (TextView) headview.findViewById(R.id.id_realty);
		id_name = (TextView) headview.findViewById(R.id.id_name);
		id_gender = (TextView) headview.findViewById(R.id.id_gender);
		id_tel = (TextView) headview.findViewById(R.id.id_tel);
		llPhone = (LinearLayout)headview.findViewById(R.id.llPhone);
		id_menber_name = (TextView) headview.findViewById(R.id.id_menber_name);
		id_menber_message = (TextView) headview.findViewById(R.id.id_menber_message);
		allmessage = (LinearLayout) headview.findViewById(R.id.allmessage);
		id_sn = (TextView)headview.findViewById(R.id.id_sn);
		id_tag = (TextView) headview.findViewById(R.id.id_tag);
		add_customer = (ImageView) headview.findViewById(R.id.add_customer);
		id_add_baobei = (ImageView) headview.findViewById(R.id.id_add_baobei);
		id_current_status = (TextView) headview.findViewById(R.id.id_current_status);
		id_express_linearlayout =(LinearLayout) headview.findViewById(R.id.id_express_linearlayout);
		id_express_line = headview.findViewById(R.id.id_express_line);
	}
	/**
	 *生命周期
	 */
@Override
protected void onResume() {
	super.onResume();
	// Runs on the first start and again on every return to the screen, so the details and logs are
	// always fetched fresh.
	customerDAO.getCustomersTJXQ(id);
}

	/**
	 * Attached to the log EditText to keep the remaining-character hint current and to undo any
	 * edit that adds an emoji.
	 */
	class MyTextWatcher implements TextWatcher {
		final int maxLength=255;
		private EditText meditText;
		private String inputBeforeText;

		private TextView mtextView;

		public MyTextWatcher(EditText editText,TextView textView) {
			meditText = editText;
			mtextView = textView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps the text as it was before each edit, so onTextChanged can put it back.
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// For example, 10 typed characters show 255 - 10 = 245 remaining.
			mtextView.setHint("还可输入"
					+ (maxLength - s.toString().length()) + "字");
			if(CommonUtils.containsEmoji(s.toString())){
				// Putting back the saved text fires this watcher again, but that text has no
				// emoji, so it stops after one pass. setSelection is needed because setText moves
				// the cursor to the start.
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 提示框 结束当前服务用的
	 */
	public void confirmFinishService(){
		final MyDialog dialog = new MyDialog(this, "提示", "是否结束当前服务？");
		dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
		dialog.positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the end-service request for this referral, then closes the prompt.
				customerDAO.finish(id);
				dialog.dismiss();
			}
		});
		dialog.negative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
