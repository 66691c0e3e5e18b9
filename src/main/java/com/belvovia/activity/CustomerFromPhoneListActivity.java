/*
 * Shows the phone contacts as an alphabetically grouped, searchable list and hands the tapped
 * contact to the new-customer form. On create it asks the DAO for the phone list and builds the
 * adapter from `customerDao.customerList`. A response for the customer-list path rebuilds the
 * adapter. `filledData` gives each contact a one-letter sort key from its pinyin.
 * `setCustomerAdapter` sorts the contacts and flags where each letter group ends. The side bar
 * jumps the list to a letter, and the search box narrows what the adapter shows.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.CustomerAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.support.customer.ClearEditText;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PinyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFromPhoneListActivity extends BaseActivity implements BusinessResponse {

	public CustomerAdapter adapter;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private ClearEditText mClearEditText;
	private Resources resource;
	private ImageView back;
	private TextView title;
	public CustomerDAO customerDao;
	private PinyinComparator pinyinComparator;
	/**
	 * Full sorted and keyed contact list; `filterData` always searches this list, not what the
	 * adapter currently shows.
	 */
	public List<Customer> customerList;

	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_chosen_list);
		// The listener is registered so replies from the DAO reach `OnMessageResponse`;
		// `onDestroy` removes it again.
		if (customerDao == null) {
			customerDao = new CustomerDAO(this);
		}
		customerDao.addResponseListener(this);

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("通讯录");

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setVisibility(View.VISIBLE);

		initViews();

		resource = getResources();
		pinyinComparator = new PinyinComparator();

		// `setCustomerAdapter` runs straight after this request and reads whatever
		// `customerDao.customerList` holds at that moment; a later list response triggers a
		// rebuild.
		customerDao.findPhoneList(getApplicationContext());

		setCustomerAdapter();
	}

	private void initViews() {
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.customer_dialog);
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is used; -1 means no row has that
				// section, so the list keeps its position.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.customer_list);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row maps to the adapter item at the same position, since the list has no
				// header row.
				if (position < adapter.list.size()) {// 添加客户
					String customerName = ((Customer) adapter.getItem(position)).user_name;
					// `number` strips the phone to at most 11 digits before it is passed to
					// `CustomerNewActivity`, which is started as this screen closes.
					String customerPhone = number(((Customer) adapter.getItem(position)).user_phone);
					Intent intent = new Intent(CustomerFromPhoneListActivity.this, CustomerNewActivity.class);
					intent.putExtra("customer_name", customerName);
					intent.putExtra("customer_phone", number(customerPhone));
					startActivity(intent);
					finish();
				}
			}
		});

		searchInputEditText = (EditText) findViewById(R.id.search_input);
		searchClearImageView = (ImageView) findViewById(R.id.search_clear);
		searchImageView = (ImageView) findViewById(R.id.search);

		searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; returning true consumes it, and
				// blank or whitespace-only input empties the field and shows every contact.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keywords;
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						keywords = searchInputEditText.getText().toString();
						if (keywords.trim().length() < 1) {
							searchInputEditText.setText("");
							filterData("");
							return true;
						} else {
							filterData(keywords);
							return true;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		searchClearImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();

				if (keywords.length() > 0) {
					searchInputEditText.setText("");
				}

				// The full list is reloaded even when the field was already empty.
				filterData("");
			}
		});

		searchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keywords = searchInputEditText.getText().toString();

				if (keywords.trim().length() < 1) {
					searchInputEditText.setText("");
					filterData("");
				} else {
					filterData(keywords);
				}
			}
		});
	}

	/**
	 * Keys each contact by the first letter of its pinyin name, or "#" when that letter is not
	 * A–Z. The customers are changed in place and collected into a new list in input order. For
	 * example, a name whose pinyin starts with "z" gets key "Z".
	 */
	private List<Customer> filledData(List<Customer> date) {
		List<Customer> mSortList = new ArrayList<Customer>();

		for (Customer customer : date) {
			String pinyin = Hanyu.getInstance().getStringPinYin(customer.user_name);
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				customer.setSortKey(sortString.toUpperCase());
			} else {
				customer.setSortKey("#");
			}

			mSortList.add(customer);
		}
		return mSortList;
	}

	private void filterData(String filterStr) {
		List<Customer> filterDateList = new ArrayList<Customer>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses `customerList` itself, so the sort below reorders that same
			// list object.
			filterDateList = customerList;
		} else {
			filterDateList.clear();
			for (Customer sortCustomer : customerList) {
				String name = sortCustomer.user_name;
				// A contact matches when its name contains the text or its pinyin starts with it;
				// both checks are case-sensitive, so "zh" matches pinyin "zhang" but "ZH" does
				// not.
				if (name.indexOf(filterStr.toString()) != -1 || Hanyu.getInstance().getStringPinYin(name).startsWith(
						filterStr.toString())) {
					filterDateList.add(sortCustomer);
				}
			}
		}

		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only list responses rebuild the view; other paths are ignored.
		if (url.endsWith("/rs/customer/list")) {
			setCustomerAdapter();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void setCustomerAdapter() {
		customerList = filledData(customerDao.customerList);
		Collections.sort(customerList, pinyinComparator);

		// After sorting, a customer is flagged as a group end when the next customer has a
		// different key. For example, keys A, A, B flag the second A; the check after the loop
		// then flags B.
		Customer prevCustomer = null;
		for (Customer customer : customerList) {
			if (prevCustomer != null && !customer.getSortKey().equals(prevCustomer.getSortKey())) {
				prevCustomer.groupEnd = true;
			}
			prevCustomer = customer;
		}
		// The last customer always closes the final group; with an empty list `prevCustomer` stays
		// null and nothing is flagged.
		if (prevCustomer != null && !prevCustomer.groupEnd) {
			prevCustomer.groupEnd = true;
		}

		// The first call builds the adapter; later calls push the new list into the same adapter
		// before it is reattached.
		if (adapter == null) {
			adapter = new CustomerAdapter(getApplication(), customerList);
		} else {
			adapter.updateListView(customerList);
		}
		sortListView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (customerDao != null) {
			// Detaches from the DAO so later responses no longer call back into this finished
			// activity.
			customerDao.removeResponseListener(this);
		}
		setContentView(R.layout.view_null);
	}

	/**
	 * Joins every digit of the input and keeps at most the last 11. For example, "+86
	 * 123-4567-8901" joins to "8612345678901" (13 digits) and becomes "12345678901".
	 */
	private static String number(String tel) {
		String[] num = tel.split("[^\\d]");
		String tel1 = "";
		for (int i = 0; i < num.length; i++) {
			tel1 += num[i];
		}
		if (tel1.length() > 11) {
			tel1 = tel1.substring(tel1.length() - 11, tel1.length());
		}

		return tel1;
	}
}
