/*
 * Shows a customer picker that loads customers through CustomerListDAO, builds a pinyin-keyed
 * sorted list off the main thread, and displays it in a ListView with an alphabet sidebar and a
 * name or pinyin search. onCreate calls findList(0) and then setCustomerAdapter. Each list
 * response reaching OnMessageResponse calls setCustomerAdapter again. Its worker thread fills
 * customerList and posts message 1 to the handler, which binds the adapter and dismisses the
 * progress dialog. Tapping a row returns the customer's id, name, phone and sex through setResult
 * and closes the screen. A refresh broadcast or dismissing the top-right popup sends further list
 * requests.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.CustomerAdapter;
import com.belvovia.dao.CustomerListDAO;
import com.belvovia.fragment.SelectCustomerAddFragment;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.PinyinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.Customer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerChosenListActivity extends BaseActivity implements BusinessResponse {
    /**
     * Created anew by each setCustomerAdapter call and dismissed by the handler once the list has
     * been bound.
     */
    MyProgressDialog myProgressDialog;

    private LinearLayout topright;
    private TextView toprighttext;
    private SharedPreferences shareds;
    private TextView allcount;
    private TextView title;
    private ImageView addCustomerIcon;
    private ImageView back;
    /**
     * Set when the popup is dismissed; from then on, a refresh follow-up request uses findList(1)
     * instead of findList(0).
     */
    private boolean lookall;
    private LinearLayout show;

    private View prantView;

    private SideBar sideBar;
    private TextView dialog;
    public CustomerAdapter adapter;
    private ListView sortListView;
    public EditText searchInputEditText;
    public ImageView searchClearImageView;
    public ImageView searchImageView;

    public CustomerListDAO customerListDao;
    /**
     * Sorted, pinyin-keyed list built from the DAO's list. It is written by the worker thread in
     * setCustomerAdapter and read by filterData when searching.
     */
    public List<Customer> customerList;
    /**
     * Set by the refresh broadcast so that the next list response sends one more findList call;
     * cleared after every list response.
     */
    private boolean isneedfindlist;

    private PinyinComparator pinyinComparator;

    private Resources resource;

    /**
     * Runs on the main thread. Message 1 from setCustomerAdapter's worker means customerList is
     * ready; the first time it creates the adapter, and later it reuses the adapter with the new
     * list.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (adapter == null) {
                    adapter = new CustomerAdapter(CustomerChosenListActivity.this.getApplication(), customerList);
                } else {
                    adapter.updateListView(customerList);
                }

                sortListView.setAdapter(adapter);
                myProgressDialog.dismiss();
            }
        }
    };
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in onCreate. It requests the list with argument 0 and
            // marks that the response needs a follow-up request.
            if (intent.getAction().equals("action.customer.refresh")) {
                customerListDao.findList(0);
                isneedfindlist = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareds = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        // finish() only schedules closing, so the rest of onCreate still runs when the stored flag
        // is 0.
        if (shareds.getInt("logininfor", 1) == 0) {
            finish();
        }
        setContentView(R.layout.customer_chosen_list);
        prantView = View.inflate(this, R.layout.customer_chosen_list, null);

        topright = (LinearLayout) findViewById(R.id.top_right_button);
        toprighttext = (TextView)findViewById(R.id.top_right_text);

        topright.setVisibility(View.VISIBLE);
        toprighttext.setText("");
        toprighttext.setBackgroundResource(R.drawable.downla);
        toprighttext.setVisibility(View.VISIBLE);

            title = (TextView) findViewById(R.id.top_view_text);
        allcount = (TextView) findViewById(R.id.allcount);
        title.setText("选择客户");
        addCustomerIcon = (ImageView) findViewById(R.id.top_view_add_customer);

        toprighttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindown(v);
                // Shows the overlay while the popup is open; tapping the overlay hides it again.
                show.setVisibility(View.VISIBLE);
            }
        });
        addCustomerIcon.setVisibility(View.GONE);

        back = (ImageView) findViewById(R.id.top_view_back);
        show=(LinearLayout) findViewById(R.id.show);
        show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                show.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setVisibility(View.VISIBLE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.customer.refresh");
        // Registered here, and unregistered in onDestroy only while customerListDao is still set.
        registerReceiver(mRefreshBroadcastReceiver, intentFilter);
        initViews();

        resource = getResources();
        pinyinComparator = new PinyinComparator();

        if (customerListDao == null) {
            customerListDao = new CustomerListDAO(this);
        }
        // The listener is added before findList so that the response reaches OnMessageResponse.
        customerListDao.addResponseListener(this);
         customerListDao.findList(0);
        // Sorts whatever the DAO already holds and shows the progress dialog; the list response
        // later calls this again with the fetched data.
        setCustomerAdapter();


    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.customer_dialog);
        sideBar.setTextView(dialog);

        sortListView = (ListView) findViewById(R.id.customer_list);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no customer's sort key matches the touched
                // letter; the list is then left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row maps to the adapter item at the same position, since the list has no
                // header row. Positions that fall outside the adapter are ignored.
                if (position != adapter.getCount() && position >= 0) {
                    String customerId = ((Customer)adapter.getItem(position)).id;
                    String customerName = ((Customer) adapter.getItem(position)).user_name;
                    String customerPhone = ((Customer) adapter.getItem(position)).user_phone;
                    Customer.Gender sex = ((Customer) adapter.getItem(position)).user_sex;

                    Intent intent = new Intent();
                    intent.putExtra("customer_id",customerId);
                    intent.putExtra("customer_name",customerName);
                    intent.putExtra("customer_phone",customerPhone);
                    intent.putExtra("customer_sex",sex);

                    // The caller reads the four extras; sex is passed as the Customer.Gender
                    // value.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchClearImageView = (ImageView) findViewById(R.id.search_clear);
        searchImageView = (ImageView) findViewById(R.id.search);
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled here; other editor actions return false so the
                // framework handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        String keywords = searchInputEditText.getText().toString();
                        // Input that is blank or whitespace only, e.g. "  ", clears the field and
                        // shows the whole list, the same as "".
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                            return true;
                        }

                        /* filter the customer list locally */
                        filterData(keywords);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        searchClearImageView.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keywords = searchInputEditText.getText().toString();
                if (keywords.length() > 0) {
                    searchInputEditText.setText("");
                }
                // The field is cleared, so the full list is shown again.
                filterData("");

            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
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

    /*
     * 为ListView填充数据

     */
    private List<Customer> filledData(List<Customer> date) {
        // Skips customers with empty names and sets each remaining customer's sort key to the
        // upper-cased first letter of its name's pinyin, or "#" when that letter is not A–Z. For
        // example, pinyin starting with "z" gives "Z" and pinyin starting with a digit gives "#".
        // The passed Customer objects are changed in place, and a new list of the kept ones is
        // returned.
        List<Customer> mSortList = new ArrayList<Customer>();

        for (Customer user : date) {
            if (TextUtil.isEmpty(user.user_name)) {
                continue;
            }

            String pinyin = Hanyu.getInstance().getStringPinYin(user.user_name);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                user.setSortKey(sortString.toUpperCase());
            } else {
                user.setSortKey("#");
            }
            mSortList.add(user);
        }

        return mSortList;

    }
    
    /**
     * A customer matches when its name contains filterStr or its pinyin starts with it, so "li"
     * matches a name whose pinyin begins with "li". An empty filter uses customerList itself, so
     * the sort below reorders that shared list in place. The count label shows the number of
     * matches.
     */
    private void filterData(String filterStr) {
        List<Customer> filterDateList = new ArrayList<Customer>();

        if (TextUtil.isEmpty(filterStr)) {
            filterDateList = customerList;
        } else {
            filterDateList.clear();
            for (Customer sortCustomer : customerList) {
                String name = sortCustomer.user_name;
                if (TextUtil.isEmpty(name)) {
                    continue;
                }

                if (name.indexOf(filterStr.toString()) != -1
                        || Hanyu.getInstance().getStringPinYin(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortCustomer);
                }
            }
        }   
        allcount.setText("共找到" + filterDateList.size() + "条数据");
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only list responses are handled. The list is rebuilt, and the count shows the DAO's full
        // total before any filter is applied. If a refresh broadcast set isneedfindlist, one more
        // request is sent, with 1 after the popup has been dismissed and 0 otherwise. The flag is
        // then cleared so that the follow-up response does not request again.
        if (url.endsWith("/rs/customer/list")) {
            setCustomerAdapter();
            allcount.setText("共找到" + customerListDao.customerList.size() + "条数据");
            if (isneedfindlist) {
            	if (lookall) {
            		customerListDao.findList(1);
				} else {
					customerListDao.findList(0);
				}
                
            }
            isneedfindlist = false;
        }
    }

    /**
     * Each call dismisses any earlier progress dialog, then creates and shows a new one for the
     * handler to dismiss.
     */
    private void setCustomerAdapter() {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
        myProgressDialog = new MyProgressDialog(CustomerChosenListActivity.this, "请稍等");
        myProgressDialog.show();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread. customerList is replaced here, and the handler reads
                // it after receiving message 1.
                customerList = filledData(customerListDao.customerList);
                //根据a-z进行排序源数据
                Collections.sort(customerList, pinyinComparator);

                // Flags the last customer of each run of equal sort keys with groupEnd. With keys
                // A, A, B, the second A is flagged inside the loop and B is flagged after it.
                Customer last = null;
                for (Customer u : customerList) {
                    if (last != null) {
                        if (!u.getSortKey().equals(last.getSortKey())) {
                            last.groupEnd = true;
                        }
                    }
                    last = u;
                }

                // The final customer always closes its group.
                if (last != null && (!last.groupEnd)) {
                    last.groupEnd = true;
                }
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);

            }
        });
        thread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both removing the listener and unregistering the receiver depend on the DAO still being
        // set. Nulling it keeps a repeated pass from unregistering twice.
        if (customerListDao != null) {
            customerListDao.removeResponseListener(this);
            customerListDao = null;
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
        setContentView(R.layout.view_null);
    }
    
    public void onClickCustomerAddFromCustomer(View view) {
        // The addFromPhone choice opens phone-contact import; any other choice opens the
        // new-customer form with FLAG_ACTIVITY_NEW_TASK.
        SelectCustomerAddFragment selCustomerAddFragment = SelectCustomerAddFragment.newInstance();
        selCustomerAddFragment.setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {
            @Override
            public void OnSelect(int position) {
                if (position == R.id.addFromPhone) {
                    Intent intent = new Intent(CustomerChosenListActivity.this, CustomerFromPhoneListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CustomerChosenListActivity.this, CustomerNewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        selCustomerAddFragment.show(getSupportFragmentManager(), "addCustomer");
    }


    /**
     * Keeps only the digits and, if more than 11 remain, the last 11. For example, "+86
     * 138-0000-0000" becomes "8613800000000" and then "13800000000". Empty pieces from the split
     * add nothing.
     */
    private static String number(String tel) {
        String[] num = tel.split("[^\\d]");
        String tel1 = "";
        for (int i = 0; i < num.length; i++) {
            tel1 += num[i];
        }
        if (tel1.length() > 11)
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        return tel1;
    }
    /**
     * Drops a popup below the tapped view. Its first item closes it and opens the add-customer
     * chooser; its second item only closes it. Every dismissal, including by the back key,
     * requests the list with 1, clears the search field and sets lookall.
     */
    private void showPopupWindown(View v) {

            View customView = getLayoutInflater().inflate(R.layout.kehu_popup_window, null, false);
        final PopupWindow popupWindow = new PopupWindow(customView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);

            TextView tvInland = (TextView) customView.findViewById(R.id.tvInland);
            TextView tvForeign = (TextView) customView.findViewById(R.id.tvForeign);

            tvInland.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    onClickCustomerAddFromCustomer(v);
                    show.setVisibility(View.GONE);
                }
            });

            tvForeign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    show.setVisibility(View.GONE);
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Runs on every dismissal, so closing the popup by either item or by back
                    // switches the screen to the lookall request.
                    customerListDao.findList(1);
                    searchInputEditText.setText("");
                    lookall = true;
                    show.setVisibility(View.GONE);
                }
            });

            //自己来处理back事件
            customView.setOnKeyListener(new View.OnKeyListener(){
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null){
                        popupWindow.dismiss();
                        show.setVisibility(View.GONE);
                    }
                    return false;
                }

            });
           popupWindow.showAsDropDown(v);

            // The opening click handler sets the overlay visible again right after this returns,
            // so the overlay shows while the popup is open.
            show.setVisibility(View.GONE);


    }
}
