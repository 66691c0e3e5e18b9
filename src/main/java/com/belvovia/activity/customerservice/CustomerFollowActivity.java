/*
 * Shows one customer's follow-up details, fetched by the "id" string extra of the launching
 * intent, and lets the user close the customer, add a follow-up log or set a tag. Each action goes
 * through the CustomerDAO, and its reply comes back to OnMessageResponse, which picks a branch by
 * the request URL's suffix. The save-log and set-tag replies both trigger a fresh getCustomerInfo.
 * Only the viewCustomer reply redraws the header fields and the log list from
 * customerDAO.customerService.
 */
package com.belvovia.activity.customerservice;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the DAO's response listener, so every network reply for this screen arrives
 * through OnMessageResponse.
 */
public class CustomerFollowActivity extends BaseActivity implements
		BusinessResponse {

	private View view;
	private TextView title, log;
	private LinearLayout top_right_btn;
	private TextView top_right_txt;
	private TextView id_tag, name, gender, id_tel, id_menber_message, id_sn;
	private TextView customertag;
	/**
	 * Created once in onCreate; its customerService field holds the last fetched customer and is
	 * read by setview and by the list adapter.
	 */
	private CustomerDAO customerDAO;

	/**
	 * Inflated header with the customer fields, placed above the follow-up log rows in the same
	 * ListView.
	 */
	private View headview;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_main);

		// The listener must be registered before the first request in this method, or the reply to
		// getCustomerInfo would have no receiver.
		if (customerDAO == null) {
			customerDAO = new CustomerDAO(this);
			customerDAO.addResponseListener(this);
		}
		view = findViewById(R.id.view);
		view.setVisibility(View.VISIBLE);

		findViewById(R.id.top_view_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomerFollowActivity.this.finish();
					}
				});
		log = (TextView) findViewById(R.id.log);
		log.setVisibility(View.VISIBLE);
		customertag = (TextView) findViewById(R.id.customertag);
		customertag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				creatdialog();
			}
		});

		customertag.setVisibility(View.VISIBLE);
		log.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addLog();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("跟进详情");

		top_right_btn = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_btn.setVisibility(View.VISIBLE);
		top_right_txt = (TextView) findViewById(R.id.top_right_text);
		top_right_txt.setText("关闭客户");
		// Closing asks for confirmation first; the DAO call runs only from the dialog's positive
		// button.
		top_right_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Resources resource = CustomerFollowActivity.this.getResources();
				final MyDialog dialog = new MyDialog(
						CustomerFollowActivity.this, "提示", "是否关闭客户");
				Drawable drawable = resource
						.getDrawable(android.R.drawable.ic_dialog_alert);
				dialog.setIcon(drawable);
				dialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						customerDAO.closecustomer(getIntent().getStringExtra(
								"id"));
						dialog.dismiss();
					}
				});
				dialog.negative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// The header is added before any adapter is set, and the TextViews below are looked up
		// inside it rather than in the activity layout.
		headview = LayoutInflater.from(this).inflate(
				R.layout.customerfollowactivity, null);
		list = (ListView) findViewById(R.id.list_list);
		list.addHeaderView(headview);
		// 标签
		id_tag = (TextView) headview.findViewById(R.id.id_tag);
		// 简称
		name = (TextView) headview.findViewById(R.id.id_name);

		// 性别
		gender = (TextView) headview.findViewById(R.id.id_gender);

		// 联系电话
		id_tel = (TextView) headview.findViewById(R.id.id_tel);

		// 区域
		id_menber_message = (TextView) headview
				.findViewById(R.id.id_menber_message);

		// 楼盘
		id_sn = (TextView) headview.findViewById(R.id.id_sn);

		// onResume also calls getCustomerInfo, so opening the screen sends this request twice.
		customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));

	}

	/**
	 * Builds a dialog for a new follow-up log whose counter and emoji filter come from
	 * MyTextWatcher.
	 */
	private void addLog() {
		final MyViewDialog viewDialog = new MyViewDialog(this);
		View view = LayoutInflater.from(this).inflate(R.layout.log_view, null);
		final EditText editText = (EditText) view.findViewById(R.id.log);
		TextView after_number = (TextView) view.findViewById(R.id.number_tip);

		editText.addTextChangedListener(new MyTextWatcher(editText,after_number));
		after_number.setHint("还可输入100字");
		viewDialog.setView(view);
		viewDialog.positive.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text made only of spaces trims to empty and gets the "fill in the log" toast
				// instead of a request.
				String edit = editText.getText().toString().trim();
				try {
					if (null != edit && !"".equals(edit)) {
						customerDAO.addlog(getIntent()
								.getStringExtra("id"), edit);
						viewDialog.dismiss();
						// Calling onResume directly re-runs its getCustomerInfo request, in
						// addition to the refresh done when the save reply arrives.
						onResume();
					} else {
						Util.showToastView(CustomerFollowActivity.this,
								"请填写日志");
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
	 * The branches are independent if statements, so a URL matching none of the suffixes changes
	 * nothing.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// An empty URL sets result code 1000 and closes the screen; it then matches none of the
		// suffix checks below.
		if (("").equals(url)) {
			this.setResult(1000);
			this.finish();
		}
		// 删除客户
		if (url.endsWith("/rs/memberRecommond/customerClosed.jhtml")) {
			// Result code 100 with extra "delete" tells the caller that this customer was closed.
			Intent intent = new Intent();
			intent.putExtra("delete", "delete");
			setResult(100, intent);
			this.finish();
		}
		// 客户信息
		if (url.endsWith("/rs/memberRecommond/viewCustomer.jhtml")) {
			// The header and the list are redrawn only here, after the DAO has stored the reply in
			// customerService.
			setview();
		}
		// 添加日志
		if (url.endsWith("/rs/memberRecommond/saveFollowLogs.jhtml")) {
			if (null != customerDAO)
				customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));
		}
		// 设置客户标签
		if (url.endsWith("/rs/memberRecommond/customerLabel.jhtml")) {
			// Sets a shared static flag in Util, then refetches so the new tag appears in id_tag.
			Util.refsh = true;
			if (null != customerDAO)
				customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));
		}
	}

	/**
	 * Does nothing when no customer has been loaded, so the header keeps its layout defaults.
	 */
	private void setview() {
		if (null != customerDAO.customerService) {
			name.setText(customerDAO.customerService.name);
			gender.setText(customerDAO.customerService.sex);
			id_tel.setText(customerDAO.customerService.phone);
			// Area, intent and label each count as empty when null, the literal text "null" or "",
			// and are then shown as "暂无".
			if (null == customerDAO.customerService.area
					|| "null".equals(customerDAO.customerService.area)
					|| "".equals(customerDAO.customerService.area)) {
				id_menber_message.setText("暂无");
			} else {
				id_menber_message.setText(customerDAO.customerService.area);
			}
			if (null == customerDAO.customerService.intent
					|| "null".equals(customerDAO.customerService.intent)
					|| "".equals(customerDAO.customerService.intent)) {
				id_sn.setText("暂无");
			} else {
				id_sn.setText(customerDAO.customerService.intent);
			}
			if (null == customerDAO.customerService.label
					|| "null".equals(customerDAO.customerService.label)
					|| "".equals(customerDAO.customerService.label)) {
				id_tag.setText("暂无");
			} else {
				id_tag.setText(customerDAO.customerService.label);
			}
			// A null log list clears the adapter so that only the header is left.
			if (customerDAO.customerService.lists == null) {
				list.setAdapter(null);
			} else {
				// 跟进流程
				CommonAdapter<Logs> adapter = new CommonAdapter<Logs>(this,
						customerDAO.customerService.lists,
						R.layout.linkage_details_list_item) {

					@Override
					public void convert(ViewHolder holder, Logs t) {
						holder.setText(R.id.id_state, t.content);
						holder.setText(R.id.id_time, t.date);
						// Row 0, the newest state, is drawn in blue with its top line hidden, and
						// every later row is gray. For three rows: row 0 is blue, row 1 is gray
						// with both lines, and row 2 is gray with its bottom line hidden.
						if (holder.getPosition() != 0) {
							holder.setVisibility(R.id.id_top_line,
									View.VISIBLE);
							holder.setBackgroundResource(R.id.id_top_line,
									R.color.referral_gray);
							holder.setBackgroundResource(R.id.id_buttom_line,
									R.color.referral_gray);
							holder.setBackgroundResource(R.id.id_circular,
									R.drawable.corners_gray_bg);
							holder.setTextColor(R.id.id_state, 0xffdcdcdc);
							holder.setTextColor(R.id.id_time, 0xffdcdcdc);
							// The last row hides its bottom connector so the timeline ends at its
							// dot.
							if ((customerDAO.customerService.lists.size() - 1) == holder
									.getPosition()) {
								holder.setVisibility(R.id.id_buttom_line,
										View.INVISIBLE);
							}
						} else {
							// The first row hides the line above its dot, since nothing comes
							// before it.
							holder.setVisibility(R.id.id_top_line,
									View.INVISIBLE);
							holder.setBackgroundResource(R.id.id_top_line,
									R.color.referral_blue);
							holder.setBackgroundResource(R.id.id_buttom_line,
									R.color.referral_gray);
							holder.setBackgroundResource(R.id.id_circular,
									R.drawable.corners_blue_bg);
							holder.setTextColor(R.id.id_state, 0xff17b6cc);
							holder.setTextColor(R.id.id_time, 0xff17b6cc);
							// With one row, that row is both first and last, so it also hides its
							// bottom line.
							if (customerDAO.customerService.lists.size() == 1) {
								holder.setVisibility(R.id.id_buttom_line,
										View.INVISIBLE);
							}

						}
					}
				};
				list.setAdapter(adapter);

			}

		}

	}

	/**
	 * Refreshes the customer every time the screen comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (null != customerDAO)
			customerDAO.getCustomerInfo(getIntent().getStringExtra("id"));
	}

	/**
	 * 设置标签
	 */
	private void creatdialog() {

		// The order of these labels must match the index-to-code mapping in onOptionPicked.
		String[] country = new String[] { "成交", "潜在", "意向", "无效" };

		OptionPicker picker = new OptionPicker(this, country);

		picker.setAnimationStyle(R.style.AnimationPicker);
		// An index of -1 opens the picker with nothing preselected.
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("设置客户标签");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int index, String item) {
				String strs = "";
				// Index 0 sends "deal", 1 "maybe" and 2 "intent"; index 3, or any other index,
				// sends "unable".
				if (index == 0) {
					strs = "deal";
				} else if (index == 1) {
					strs = "maybe";
				} else if (index == 2) {
					strs = "intent";
				} else {
					strs = "unable";
				}
				// The first argument is always 0 here, and the reply comes back through the
				// customerLabel branch.
				customerDAO.setTag(0, getIntent().getStringExtra("id"), strs);
			}
		});
		picker.show();
	}

	/**
	 * 处理输入的文字信息
	 */
	class MyTextWatcher implements TextWatcher {

		private EditText meditText;
		private TextView mtextView;
		/**
		 * Text captured just before each edit, used to undo an edit that adds an emoji.
		 */
		private String inputBeforeText;
		/**
		 * Used only for the hint counter; nothing here truncates the input.
		 */
		final int maxLength = 100;

		public MyTextWatcher(EditText medittext, TextView textview) {
			this.meditText = medittext;
			this.mtextView = textview;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			inputBeforeText = s.toString();

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts String length, so 30 typed characters show "还可输入70字".
			mtextView.setHint("还可输入" + (maxLength - s.toString().length())
					+ "字");

			// Restoring the old text fires this watcher again with that text, which normally has
			// no emoji, so no second undo follows. The cursor is then moved to the end.
			if (CommonUtils.containsEmoji(s.toString())) {
				meditText.setText(inputBeforeText);
				meditText.setSelection(meditText.length());
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
