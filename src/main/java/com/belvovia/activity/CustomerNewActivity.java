/*
 * Collects a new customer's name, phone, gender, intent, budget and remark, then sends them to the
 * server through `CustomerDAO`. Name and phone come from intent extras: plain strings from the
 * contact picker, or a `ReferralDetails` or `LinkageDetails` parcel whose values and gender
 * override them. A range seek bar with steps 0–20 is scaled by 50 to fill the budget field as
 * "min万-max万". Saving runs checks, calls `addCustomer` and broadcasts "action.customer.refresh".
 * The reply for the create path closes the screen and reloads `CustomerListFragment`.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.model.Customer;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.ReferralDetails;
import com.belvovia.ui.widget.RangeSeekBar;
import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerNewActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	protected EditText name;
	protected EditText phone;
	protected EditText intent;
	protected EditText budget;
	protected EditText remark;
	protected TextView number_tip;
	protected Resources resource;

	protected ImageView back;
	protected TextView title;
	protected LinearLayout toprigeht;
	protected TextView textView;

	protected LinearLayout finish;
	protected Button btnSave;
	protected RadioButton btnBoy;
	protected RadioButton btnGirls;
	protected RadioGroup sexGroup;
	public CustomerDAO customerDao;
	public Customer customer;
	protected EditText from;

	protected ImageView manm;
	protected ImageView wumanm;

	/**
	 * Remark length used only for the "还可输入N字" hint; for example, 30 typed characters show 70.
	 */
	private final int maxLength = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_activity);
		resource = getBaseContext().getResources();
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(resource.getString(R.string.customer_new_title));
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);

		toprigeht = (LinearLayout) findViewById(R.id.top_right_button);
		toprigeht.setVisibility(View.VISIBLE);
		textView = (TextView) findViewById(R.id.top_right_text);
		textView.setText("保存");
		textView.setVisibility(View.VISIBLE);

		manm = (ImageView) findViewById(R.id.manm);
		wumanm = (ImageView) findViewById(R.id.wumanm);

		// The two images act as visible gender toggles; each click swaps the checkmark images and
		// sets the hidden radio buttons, which `getSex` reads.
		manm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				manm.setImageResource(R.drawable.check_gou);
				wumanm.setImageResource(R.drawable.weixuan);
				btnBoy.setChecked(true);
				btnGirls.setChecked(false);
			}
		});

		wumanm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				wumanm.setImageResource(R.drawable.check_gou);
				manm.setImageResource(R.drawable.weixuan);
				btnGirls.setChecked(true);
				btnBoy.setChecked(false);
			}
		});

		toprigeht.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFinishClick();
			}
		});

		name = (EditText) findViewById(R.id.customer_name);
		phone = (EditText) findViewById(R.id.customer_phone);
		intent = (EditText) findViewById(R.id.customer_intent);
		budget = (EditText) findViewById(R.id.customer_budget);
		remark = (EditText) findViewById(R.id.customer_remark);
		number_tip = (TextView) findViewById(R.id.number_tip);
		// Each change refreshes the remaining-character hint. If the new text contains an emoji,
		// the text captured in `beforeTextChanged` is restored, or cleared when that text is
		// literally "null". The cursor is then moved to the end.
		remark.addTextChangedListener(new TextWatcher() {

			private String inputBeforeText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				number_tip.setHint(("还可输入" + (maxLength - s.toString().length()) + "字"));
				if (CommonUtils.containsEmoji(s.toString())) {
					if ("null".equals(inputBeforeText))
						remark.setText("");
					else
						remark.setText(inputBeforeText);
					remark.setSelection(remark.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				inputBeforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		initSexGroup();

		finish = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);

		initBudgetView();

		Intent intent = getIntent();
		ReferralDetails referralDetails = null;
		LinkageDetails linkageDetails = null;
		if (null != intent) {
			String strName = intent.getStringExtra("customer_name");
			String strPhone = intent.getStringExtra("customer_phone");
			name.setText(strName);
			phone.setText(strPhone);

			// Either parcel, when present, overwrites the name and phone set from the plain extras
			// just above; `linkageDetails` is applied last, so it wins if both are present.
			referralDetails = intent.getParcelableExtra("referralDetails");
			linkageDetails = intent.getParcelableExtra("linkageDetails");
		}

		if (null != referralDetails) {
			name.setText(referralDetails.getName());
			phone.setText(referralDetails.getMobile());
			// Gender "男" selects male; any other value, including null, selects female.
			if ("男".equals(referralDetails.getGender())) {
				manm.setImageResource(R.drawable.check_gou);
				wumanm.setImageResource(R.drawable.weixuan);
				btnBoy.setChecked(true);
				btnGirls.setChecked(false);
			} else {
				manm.setImageResource(R.drawable.weixuan);
				wumanm.setImageResource(R.drawable.check_gou);
				btnGirls.setChecked(true);
				btnBoy.setChecked(false);
			}
		}
		if (null != linkageDetails) {
			name.setText(linkageDetails.getCustomerName());
			phone.setText(linkageDetails.getMobile());
			if ("男".equals(linkageDetails.getGender())) {
				manm.setImageResource(R.drawable.check_gou);
				wumanm.setImageResource(R.drawable.weixuan);
				btnBoy.setChecked(true);
				btnGirls.setChecked(false);
			} else {
				manm.setImageResource(R.drawable.weixuan);
				wumanm.setImageResource(R.drawable.check_gou);
				btnGirls.setChecked(true);
				btnBoy.setChecked(false);
			}
		}

		// Strips each edit down to letters, digits and CJK characters through `stringFilter` and
		// moves the cursor to the end. `afterTextChanged` then cuts the name back to `mMaxLenth`
		// (20) characters. For example, with 22 characters and the cursor at the end, characters
		// 20–22 are deleted.
		name.addTextChangedListener(new TextWatcher() {
			private int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou = (before + count);

				String name0ld = name.getText().toString();
				String name0ldFilter = stringFilter(name0ld);
				if (!name0ld.equals(name0ldFilter))
					name.setText(name0ldFilter);
				name.setSelection(name.length());
				cou =name.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (cou > mMaxLenth) {
					selectionEnd = name.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}

			}
		});
	}

	/**
	 * 初始化性别选择
	 */
	protected void initSexGroup() {

		sexGroup = (RadioGroup) findViewById(R.id.vgSelectGroup);
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup rg, int arg1) {

			}
		});

		btnBoy = (RadioButton) findViewById(R.id.sex_boy);
		btnGirls = (RadioButton) findViewById(R.id.sex_girls);
		// Male is preselected, so `getSex` returns male unless the female toggle is chosen.
		btnBoy.setChecked(true);
	}

	/**
	 * 获取选中的性别
	 * 
	 */
	protected Customer.Gender getSex() {
		// Returns female whenever the male button is missing or unchecked.
		if (btnBoy != null && btnBoy.isChecked()) {
			return Customer.Gender.male;
		} else {
			return Customer.Gender.female;
		}
	}

	@Override
	public void onClick(View v) {
		// Both the finish button and `btnSave` save, and the back arrow closes the screen.
		switch (v.getId()) {
		case R.id.top_view_add_customer_finish_button:
		case R.id.btnSave:
			onFinishClick();
			break;
		case R.id.top_view_back:
			finish();
			break;
		}
	}

	public void onFinishClick() {
		String customerName = name.getText().toString();
		String customerPhone = phone.getText().toString();
		String customerIntent = intent.getText().toString();
		String customerRemark = remark.getText().toString();
		String customerBudget = budget.getText().toString();

		String name_valid = resource.getString(R.string.customer_name_valid);
		String phone_valid = resource.getString(R.string.customer_phone_valid);

		// Checks run in this order: the phone must be exactly 11 characters, then the name must be
		// non-empty, then the phone must be non-empty. Only the first failing check shows its
		// toast.
		Util.isMobileNO(customerPhone);
		if (customerPhone.length() != 11) {
			Util.showToastView(this, R.string.phonefalse);
		} else if ("".equals(customerName)) {
			ToastView tipToast = new ToastView(this, name_valid);
			tipToast.setGravity(Gravity.CENTER, 0, 0);
			tipToast.show();
			name.requestFocus();
		} else if ("".equals(customerPhone)) {
			ToastView tipToast = new ToastView(this, phone_valid);
			tipToast.setGravity(Gravity.CENTER, 0, 0);
			tipToast.show();
			phone.requestFocus();
		} else {
			// The DAO is created on the first successful save and registered so the create reply
			// reaches `OnMessageResponse`.
			if (customerDao == null) {
				customerDao = new CustomerDAO(this);
				customerDao.addResponseListener(this);
			}

			customer = new Customer();
			customer.user_name = customerName;
			customer.user_phone = customerPhone;
			customer.user_intent = customerIntent;
			customer.user_budget = customerBudget;
			customer.user_remark = customerRemark;
			customer.user_sex = getSex();
			customerDao.addCustomer(customer);

			// The refresh broadcast goes out right after the request is queued, without waiting
			// for the server reply.
			final Intent intentBroadcast = new Intent();
			intentBroadcast.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentBroadcast.setAction("action.customer.refresh");
			sendBroadcast(intentBroadcast);
		}
	}

	/**
	 * Budget bounds in the units written to the budget text as "万", each equal to seek-bar step ×
	 * 50.
	 */
	protected int maxPrice;
	protected int minPrice;

	int mMaxLenth = 20;
	protected TextView mMinText;
	protected TextView mMaxText;
	@SuppressWarnings("rawtypes")
	protected RangeSeekBar seekBar;

	protected void initBudgetView() {
		mMinText = (TextView) findViewById(R.id.minText);
		mMaxText = (TextView) findViewById(R.id.maxText);

		// Seek bar steps run 0–20; `getMaxText` treats step 20 as no upper limit.
		seekBar = new RangeSeekBar<Integer>(0, 20, this);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
				setTextPos(minValue, maxValue);
			}
		});

		ViewGroup layout = (ViewGroup) findViewById(R.id.rootview);
		layout.addView(seekBar);
	}

	protected String priceText;

	/**
	 * Positions each label at the seek bar's current left or right margin and sets its text.
	 * Because `getMinText` and `getMaxText` each rebuild the budget field, the min update is
	 * written with the previous max before the max update follows.
	 */
	protected void setTextPos(int minPos, int maxPos) {
		RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParams.leftMargin = (int) seekBar.getLeftMargin();
		mMinText.setLayoutParams(linearParams);
		mMinText.setText(getMinText(minPos));

		RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		linearParams1.leftMargin = (int) seekBar.getRightMargin();
		mMaxText.setLayoutParams(linearParams1);
		mMaxText.setText(getMaxText(maxPos));
	}

	/**
	 * Step × 50 gives the maximum; for example step 6 gives 300, while step 20 (1000) shows "不限".
	 */
	protected String getMaxText(int pos) {
		maxPrice = pos * 50;
		setPriceText(false);
		String tm;
		if (pos >= 20) {
			tm = "不限";
		} else {
			tm = maxPrice + "";
		}
		return tm;
	}

	protected String getMinText(int pos) {
		minPrice = pos * 50;
		setPriceText(false);
		return minPrice + "";
	}

	/**
	 * Builds e.g. "100万-300万" for steps 2 and 6, or "100万-不限" once `maxPrice` reaches 1000. A true
	 * `chongzhi` only recomputes `priceText` and leaves the budget field unchanged.
	 */
	protected void setPriceText(boolean chongzhi) {
		if (minPrice >= 0) {
			priceText = minPrice + "万" + "-";
		}

		if (maxPrice >= 1000) {
			priceText = priceText + "不限";
		} else {
			priceText = priceText + maxPrice + "万";
		}

		if (!chongzhi) {
			setBudgetText();
		}
	}

	protected void setBudgetText() {
		// A missing text or the literal string "null" clears the budget field instead of showing
		// it.
		if ("null".equals(priceText) || priceText == null) {
			budget.setText("");

		} else {
			budget.setText(priceText);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the create reply closes the form; it then reloads the shared customer list fragment
		// and clears its search box.
		if (url.endsWith("/rs/customer/create")) {
			finish();
			CustomerListFragment.getInstance().findList();
			CustomerListFragment.getInstance().searchInputEditText.setText("");
		}
	}

	@Override
	public void finish() {
		// Every close, including the one after a successful save, uses the slide-left animation.
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (customerDao != null) {
			customerDao.removeResponseListener(this);
		}
		// Detaches from the DAO so no reply reaches this destroyed screen, then swaps in an empty
		// layout.
		setContentView(R.layout.view_null);
	}

	/**
	 * Removes every character other than ASCII letters, digits and CJK ideographs U+4E00–U+9FA5,
	 * then trims; for example "A-b 张!" becomes "Ab张".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; // 清除掉所有特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
}
