/*
 * Loads one customer by id through CustomerDAO and fills the card from the DAO's customerDetail
 * once the view reply comes back. The call and SMS buttons and the record links read the same
 * customerDetail, so before that reply they do nothing, or pass no customer, respectively. Two
 * MyCustomerDetailsGenjinFragment pages sit in a SignViewPager whose height follows the current
 * page. Returning from the editor with result 1000 reloads the customer.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Customer;
import com.belvovia.model.CustomerDetail;
import com.belvovia.model.CustomerDetailsBean;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情: the customer's card (name, phone, intent, budget, remark) with call and SMS, links to
 * the customer's filing, viewing and deal records, and two pages below: follow-ups (type 0) and
 * to-dos (type 1). Extras: "id" (customer id), "read_only" (1 hides editing), "type"
 * ("qiangzhan" for a customer being grabbed) and "iszhiyeguwen".
 */
public class MyCustomerDetailsActivity extends BaseActivity implements BusinessResponse {

	/**
	 * The customer id from the extras; passed to the fragments, the editor and the record lists.
	 */
	private String id;
	private int readOnly;
	/**
	 * May be null; "qiangzhan" hides editing, and the value is passed to the pages as "type1".
	 */
	private String type;
	private int iszhiyeguwen;
	/**
	 * Holds customerDetail after the view reply; read by the buttons, the record links and
	 * OnMessageResponse.
	 */
	private CustomerDAO customerDao;

	private TextView name, sex, mobile, intent, budget, remark, edit;
	private TextView tabGenjin, tabDaiban;
	private SignViewPager viewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_customer_details);
		id = getIntent().getStringExtra("id");
		readOnly = getIntent().getIntExtra("read_only", 0);
		type = getIntent().getStringExtra("type");
		iszhiyeguwen = getIntent().getIntExtra("iszhiyeguwen", 0);

		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("客户详情");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		name = (TextView) findViewById(R.id.customer_name);
		sex = (TextView) findViewById(R.id.customer_sex);
		mobile = (TextView) findViewById(R.id.customer_mobile);
		intent = (TextView) findViewById(R.id.customer_intent);
		budget = (TextView) findViewById(R.id.customer_budget);
		remark = (TextView) findViewById(R.id.customer_remark);
		edit = (TextView) findViewById(R.id.edit);
		// Editing is shown only when read_only is 0 and the type is not "qiangzhan"; for example
		// read_only 1 hides it whatever the type is.
		edit.setVisibility(readOnly == 0 && !"qiangzhan".equals(type) ? View.VISIBLE : View.GONE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent editIntent = new Intent(MyCustomerDetailsActivity.this, AddCustomerActivity.class);
				editIntent.putExtra("Type", "Edit");
				editIntent.putExtra("user_id", id);
				// Request code 200 is the one onActivityResult checks before reloading.
				startActivityForResult(editIntent, 200);
			}
		});
		findViewById(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// customerDetail is null until the view reply arrives, so an early tap does
				// nothing.
				if (customerDao.customerDetail != null) {
					PhoneUtils.getInstance(MyCustomerDetailsActivity.this).callPhone(customerDao.customerDetail.user_phone);
				}
			}
		});
		findViewById(R.id.send_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (customerDao.customerDetail != null) {
					PhoneUtils.getInstance(MyCustomerDetailsActivity.this).sendMessage(customerDao.customerDetail.user_phone, "");
				}
			}
		});
		openRecords(R.id.baobei_record, "报备记录");
		openRecords(R.id.daikan_record, "带看记录");
		openRecords(R.id.chengjiao_record, "成交记录");

		// Must be found before newPage runs, because each fragment is handed the pager there.
		viewPager = (SignViewPager) findViewById(R.id.viewpager);
		// Page 0 holds the follow-ups and page 1 the to-dos; the tabs and selectTab use the same
		// indexes.
		fragments.add(newPage(0));
		fragments.add(newPage(1));
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		// A limit of 2 keeps both pages alive, so switching never recreates a page or its
		// registered view.
		viewPager.setOffscreenPageLimit(2);
		tabGenjin = (TextView) findViewById(R.id.tab_genjin);
		tabDaiban = (TextView) findViewById(R.id.tab_daiban);
		tabGenjin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tabDaiban.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				// Tells the pager to measure again using the new page's view, so the height fits
				// the page now shown.
				viewPager.resetHeight(position);
			}
		});
		// Marks the follow-up tab as selected at start, since onPageSelected does not fire for the
		// initial page.
		selectTab(0);

		customerDao = new CustomerDAO(this);
		customerDao.addResponseListener(this);
		// Set before the request so the DAO builds the lookup with this flag.
		customerDao.setIszhiyeguwen(iszhiyeguwen);
		customerDao.getCustomerById(id);
	}

	/**
	 * The int "type" picks the page's kind (0 or 1), while "type1" carries the string type extra
	 * unchanged.
	 */
	private MyCustomerDetailsGenjinFragment newPage(int pageType) {
		MyCustomerDetailsGenjinFragment fragment = new MyCustomerDetailsGenjinFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putInt("type", pageType);
		bundle.putString("type1", type);
		fragment.setArguments(bundle);
		fragment.setViewPager(viewPager);
		return fragment;
	}

	private void openRecords(int viewId, final String recordTitle) {
		findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent recordIntent = new Intent(MyCustomerDetailsActivity.this, MyCustomerDaiKanAndChengJiaoListActivity.class);
				recordIntent.putExtra("title", recordTitle);
				recordIntent.putExtra("customerId", id);
				// the record lists send "type" with the customer id, so it is handed on never null
				recordIntent.putExtra("type", type == null ? "" : type);
				// the report form reads the customer's sex as VioceBaobeiActivity writes it
				if (customerDao.customerDetail != null) {
					// For example a female customer gets "(女士)" and anyone else "(先生)", the same
					// form VioceBaobeiActivity writes.
					customerDao.customerDetail.sex = customerDao.customerDetail.user_sex == Customer.Gender.female ? "(女士)" : "(先生)";
				}
				// The detail is passed as a Customer; before the view reply it is null and the
				// record list gets no customer.
				recordIntent.putExtra("customer", (Customer) customerDao.customerDetail);
				startActivity(recordIntent);
			}
		});
	}

	private void selectTab(int position) {
		tabGenjin.setSelected(position == 0);
		tabDaiban.setSelected(position == 1);
	}

	/**
	 * Called by the follow-up page with the customer's follow-ups and to-dos.
	 */
	public void setData(CustomerDetailsBean bean) {
		if (bean != null && bean.getData() != null && bean.getData().getCustomerMyFollowList() != null) {
			// Only the follow-up tab shows a count, e.g. three entries give 跟进记录(3); the to-do tab
			// text is left as it is.
			tabGenjin.setText("跟进记录(" + bean.getData().getCustomerMyFollowList().size() + ")");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The editor returns 1000 after saving.
		if (requestCode == 200 && resultCode == 1000) {
			customerDao.getCustomerById(id);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the view reply fills the card; it relies on the DAO having stored customerDetail
		// before notifying.
		if (url.endsWith("/rs/customer/view")) {
			CustomerDetail detail = customerDao.customerDetail;
			name.setText(detail.user_name);
			// Any value other than female, including none, shows 男士.
			sex.setText(detail.user_sex == Customer.Gender.female ? "女士" : "男士");
			mobile.setText(detail.user_phone);
			intent.setText(orNone(detail.user_intent));
			budget.setText(orNone(detail.user_budget));
			remark.setText(orNone(detail.user_remark));
		}
	}

	private String orNone(String value) {
		// Null, empty or the literal "null" all show 暂无; for example a budget of "null" is shown
		// as 暂无.
		return value == null || value.length() == 0 || "null".equals(value) ? "暂无" : value;
	}
}
