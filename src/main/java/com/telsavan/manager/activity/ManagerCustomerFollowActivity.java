/*
 * Shows a manager's follow-up detail screen for the customer whose id arrives as the "id" intent
 * extra: a header of customer fields above a timeline list of follow-up logs. The top-right
 * button, the tag text and the log text send close, tag and log requests through a CustomerDAO.
 * Replies reach OnMessageResponse, which routes them by URL suffix. Saving a log or a tag triggers
 * a fresh info request, and each info reply rebuilds the header and list in setview from
 * customerDAO.customerService. The DAO is created and this activity registered as its listener
 * before any request is sent, so no reply is missed.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own BusinessResponse listener, so every DAO reply for this screen comes back to
 * OnMessageResponse.
 */
public class ManagerCustomerFollowActivity extends BaseActivity implements BusinessResponse{
	private TextView name, customertag,log;
	private TextView gender, id_tel, id_menber_message, id_sn, id_tag;
	private ListView list;
	private CustomerDAO customerDAO;
	private LinearLayout top_right_btn;
	private TextView title,top_right_txt;
	private View headview;
	private Resources resource;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main);
		if (customerDAO == null) {
			customerDAO = new CustomerDAO(this);
			customerDAO.addResponseListener(this);
		}
		view=findViewById(R.id.view);
		view.setVisibility(View.VISIBLE);
		findViewById(R.id.top_view_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		log=(TextView)findViewById(R.id.log);
		top_right_btn=(LinearLayout)findViewById(R.id.top_right_button);
		top_right_btn.setVisibility(View.VISIBLE);
		top_right_txt=(TextView)findViewById(R.id.top_right_text);
		top_right_txt.setText("关闭客户");
		top_right_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resource = getResources();
				final MyDialog dialog = new MyDialog(ManagerCustomerFollowActivity.this, "提示","是否关闭客户");
				dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The reply to this close request is handled by the customerClosed branch,
						// which ends the screen with a result.
						customerDAO.closecustomer(getIntent().getStringExtra("id"));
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
		});
		customertag = (TextView) findViewById(R.id.customertag);
		customertag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				creatdialog();
			}
		});
		customertag.setVisibility(View.VISIBLE);
		log.setVisibility(View.VISIBLE);
		log.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				addLog();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("跟进详情");
		headview = LayoutInflater.from(this).inflate(R.layout.customerfollowactivity, null);
		list = (ListView) findViewById(R.id.list_list);
		// The header is added before any adapter is set, because setview only attaches the adapter
		// later, once customer info has arrived.
		list.addHeaderView(headview);
		id_tag = (TextView) headview.findViewById(R.id.id_tag);
		name = (TextView) headview.findViewById(R.id.id_name);
		gender = (TextView) headview.findViewById(R.id.id_gender);
		id_tel = (TextView) headview.findViewById(R.id.id_tel);
		id_menber_message = (TextView) headview.findViewById(R.id.id_menber_message);
		id_sn = (TextView) headview.findViewById(R.id.id_sn);
		// onResume runs right after onCreate and sends the same request, so on first start the
		// customer info is requested twice.
		customerDAO.managergetCustomerInfo(getIntent().getStringExtra("id"));
	}

	/**
	 * Builds the log-entry dialog; a MyTextWatcher keeps the remaining-character hint current and
	 * rejects emoji input.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		LayoutInflater li=LayoutInflater.from(this);
		View view=li.inflate(R.layout.log_view,null);
		final EditText editText=(EditText)view.findViewById(R.id.log);
	    final TextView textView=(TextView)view.findViewById(R.id.number_tip);
		editText.addTextChangedListener(new MyTextWatcher(editText,textView));
		 // The starting hint matches the watcher's limit of 100 while the field is still empty.
		 textView.setHint("还可输入100字");
		viewDialog.setView(view);
		viewDialog.positive.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				String edit = editText.getText().toString().trim();
				try {
					// Because the text is trimmed first, input made only of spaces counts as empty
					// and is rejected with a toast.
					if(edit == null || "".equals(edit)){
						Util.showToastView(ManagerCustomerFollowActivity.this, "请填写日志");
					}else{
						customerDAO.manageraddlog(getIntent().getStringExtra("id"),edit);
						viewDialog.dismiss();
						// Calling onResume directly sends another info request at once; the
						// saveFollowLogs reply then sends one more.
						onResume();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		viewDialog.negative.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		viewDialog.show();
	}


	/**
	 * The checks are separate ifs, not else-ifs, so a URL is tested against every suffix in turn.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// An empty URL ends the screen with result code 1000 and no extras.
		if("".equals(url)){
			setResult(1000);
			finish(); 
		}
		if (url.endsWith("/rs/manager/serverRecommond/customerClosed.jhtml")) {
			Intent intent = new Intent();
			intent.putExtra("delete", "delete");
			// Result 100 with the "delete" extra tells the calling screen that this customer was
			// closed.
			setResult(100, intent);
			finish();
		}
		if (url.endsWith("/rs/manager/serverRecommond/viewCustomer.jhtml")) {
			setview();
		}
		if (url.endsWith("/rs/manager/serverRecommond/saveFollowLogs.jhtml")) {
			if(customerDAO != null){
				customerDAO.managergetCustomerInfo(getIntent().getStringExtra("id"));
			}
		}
		if(url.endsWith("/rs/manager/serverRecommond/customerLabel.jhtml")){
			// Sets the shared static Util.refsh flag after a tag change, then reloads this
			// customer's info.
			Util.refsh=true;
			if(customerDAO != null){
				customerDAO.managergetCustomerInfo(getIntent().getStringExtra("id"));
			}
		}
	}

	/**
	 * Does nothing while customerService is null, so the header keeps its previous values until
	 * data arrives.
	 */
	private void setview() {
		if(customerDAO.customerService!=null){
			name.setText(customerDAO.customerService.name);
			gender.setText(customerDAO.customerService.sex);
			id_tel.setText(customerDAO.customerService.phone);
			// A field counts as missing when it is null, empty or the literal text "null"; for
			// example an area of "null" shows "暂无" instead.
			if (null != customerDAO.customerService.area && !"null".equals(customerDAO.customerService.area) &&  !"".equals(customerDAO.customerService.area)) {
				id_menber_message.setText(customerDAO.customerService.area);
			} else {
				id_menber_message.setText("暂无");
			}

			if (customerDAO.customerService.intent != null && !"null".equals(customerDAO.customerService.intent) && !"".equals(customerDAO.customerService.intent)) {
				id_sn.setText(customerDAO.customerService.intent);
			} else {
				id_sn.setText("暂无");
			}
			if (customerDAO.customerService.label != null && !"null".equals(customerDAO.customerService.label) && !"".equals(customerDAO.customerService.label)) {
				id_tag.setText(customerDAO.customerService.label);
			} else {
				id_tag.setText("暂无");
			}
			// A null log list clears the adapter, so no stale rows from an earlier reply remain.
			if (customerDAO.customerService.lists == null) {
				list.setAdapter(null);
			} else {
				CommonAdapter<Logs> Adapter = new CommonAdapter<Logs>(this,customerDAO.customerService.lists, R.layout.linkage_details_list_item) {
					@Override
					public void convert(ViewHolder holder, Logs logs) {
						holder.setText(R.id.id_state, logs.content);
						holder.setText(R.id.id_time, logs.date);
						// Rows other than the first are drawn gray with a visible top connector;
						// the first row is drawn blue with its top connector hidden.
						if (holder.getPosition() != 0) {
							holder.setVisibility(R.id.id_top_line,View.VISIBLE);

							holder.setBackgroundResource(R.id.id_top_line,R.color.referral_gray);
							holder.setBackgroundResource(R.id.id_buttom_line,R.color.referral_gray);
							holder.setBackgroundResource(R.id.id_circular,R.drawable.corners_gray_bg);
							holder.setTextColor(R.id.id_state, 0xffdcdcdc);
							holder.setTextColor(R.id.id_time, 0xffdcdcdc);
							// The last row hides its bottom connector so the timeline stops at the
							// final dot; with 3 logs, the row at position 2 hides it.
							if (customerDAO.customerService.lists.size() - 1 == holder.getPosition()) {
								holder.setVisibility(R.id.id_buttom_line,View.INVISIBLE);
							}
						} else {
							holder.setVisibility(R.id.id_top_line,View.INVISIBLE);

							holder.setBackgroundResource(R.id.id_top_line,R.color.referral_blue);
							holder.setBackgroundResource(R.id.id_buttom_line,R.color.referral_gray);
							holder.setBackgroundResource(R.id.id_circular,R.drawable.corners_blue_bg);
							holder.setTextColor(R.id.id_state, 0xff17b6cc);
							holder.setTextColor(R.id.id_time, 0xff17b6cc);
							// With one log, the first row is also the last, so it hides its bottom
							// connector too.
							if (customerDAO.customerService.lists.size() == 1) {
								holder.setVisibility(R.id.id_buttom_line,View.INVISIBLE);
							}
						}
					}
				};
				list.setAdapter(Adapter);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(customerDAO != null){
			customerDAO.managergetCustomerInfo(getIntent().getStringExtra("id"));
		}
		// Shows the close button again whenever a manager user is stored.
		if (ManagerUserDAO.getUser(this) != null) {
			top_right_btn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Offers four customer tags and sends the chosen one through customerDAO.setTag for this
	 * customer.
	 */
	private void creatdialog() {
		String[] items={"成交","潜在","意向","无效"};
		OptionPicker optionPicker = new OptionPicker(this,items);
		optionPicker.setAnimationStyle(R.style.AnimationPicker);
		optionPicker.setSelectedIndex(-1);
		optionPicker.setTextSize(12);
		optionPicker.setTitleText("设置客户标签");
		optionPicker.setTopLineColor(Color.parseColor("#dcdcdc"));
		optionPicker.setCancelTextColor(getResources().getColor(R.color.blue1));
		optionPicker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		optionPicker.setLineColor(getResources().getColor(R.color.select_line_color));
		optionPicker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
		optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				String status = null;
				// Maps the picked index to a status code: 0 to "deal", 1 to "maybe", 2 to
				// "intent", and any other index, such as 3, to "unable".
				if (index == 0) {
					status = "deal";
				} else if (index == 1) {
					status = "maybe";
				} else if (index == 2) {
					status = "intent";
				} else {
					status = "unable";
				}
				customerDAO.setTag(2,getIntent().getStringExtra("id"),status);
			}
		});
		optionPicker.show();
	}
	/**
	 * Counts down remaining characters from 100 in the hint view and undoes any change that adds
	 * emoji.
	 */
	class MyTextWatcher implements TextWatcher {
		final int maxLength = 100;
		private String inputBeforeText;
		private EditText meditText;
		private TextView mtextView;

		public MyTextWatcher(EditText editText,TextView textView) {
			meditText = editText;
			mtextView=textView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the text as it was before each change, so onTextChanged can put it back.
			inputBeforeText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The remaining count is 100 minus the current length; for example, 30 characters
			// gives a hint of 70.
			int number = maxLength - s.toString().length();
			mtextView.setHint("还可输入"+ number + "字");
			// Emoji input is rejected by restoring the previous text
			if(CommonUtils.containsEmoji(s.toString())){
				// Restoring the old text fires this watcher again, but that text has no emoji, so
				// the second pass only updates the hint.
				meditText.setText(inputBeforeText);
				// Moves the cursor to the end, since setText would otherwise leave it at the
				// start.
				meditText.setSelection(meditText.length());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
