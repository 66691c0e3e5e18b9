/*
 * Shows a customer list sorted by the first pinyin letter of each name, with a letter side bar, a
 * search box, and an empty-state view holding an add button. Data comes from CustomerListDAO:
 * lazyLoad() or search() asks for the list and the DAO replies through OnMessageResponse.
 * setCustomerAdapter() then converts and sorts the names on a worker thread, and the handler
 * refreshes the adapter on its own thread. addCustomer() and removeCustomer() edit the DAO's list
 * in place, rebuild the sorted copy, mark group ends and write the DAO cache. One static instance
 * is shared through getInstance(), which GrabCustomerListFragment uses to add grabbed customers.
 */
package com.belvovia.fragment.support.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.activity.CustomerFromPhoneListActivity;
import com.belvovia.activity.CustomerNewActivity;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.CustomerAdapter;
import com.belvovia.dao.CustomerListDAO;
import com.belvovia.fragment.SelectCustomerAddFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.model.Customer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListFragment extends LazyBaseFragment {
    /**
     * Created on the first getInstance() call and never reset in this class, so onDestroy() leaves
     * the same object in place for reuse.
     */
    private static CustomerListFragment instance;

    public static CustomerListFragment getInstance() {
        if (instance == null) {
            instance = new CustomerListFragment();
        }
        return instance;
    }

    /**
     * Count text; setListView() fills it from the DAO list, and filterData() fills it from the
     * filtered list.
     */
    private TextView allcount;

    /**
     * Empty-state layout holding the add button; setListView() shows it instead of the list when
     * the DAO list is empty.
     */
    private FrameLayout listEmpty;

    private SideBar sideBar;

    private Resources resource;

    /**
     * Letter pop-up handed to the side bar through setTextView().
     */
    private TextView dialog;

    /**
     * Public and created lazily by getAdapter(); the side-bar listener checks it for null, while
     * the row listeners read it directly because rows exist only once it is set.
     */
    public CustomerAdapter adapter;

    private ListView sortListView;

    private Customer selectedCustomer;//单击的customer

    /**
     * Sorted copy of the DAO list without nameless entries, which the adapter shows; filledData()
     * rebuilds it on each load, add and remove, and the worker thread in setCustomerAdapter()
     * writes it.
     */
    public List<Customer> customerList;

    private PinyinComparator pinyinComparator;

    private Button btnAdd;

    /**
     * Public so GrabCustomerListFragment can ask it to reload; onDestroy() sets it to null, and
     * onCreateView() or search() rebuilds it.
     */
    public CustomerListDAO customerListDao;

    /**
     * Set to 1 by search() and never reset in this class, so after the first search every list
     * reload reapplies the stored keyword.
     */
    private long type1;

    private ClearEditText mClearEditText;//上半部分搜索框

    public ImageView searchImageView;//搜索框的imageView
    public ImageView searchClearImageView;//搜索框内delete按钮
    public EditText searchInputEditText;//搜索框输入的数据

    /**
     * Last non-blank keyword submitted with the keyboard's search action; the search icon and the
     * clear button leave it unchanged, and search() emptying the box does not clear it.
     */
    private String type = "";

    /**
     * Created in setCustomerAdapter() just before the worker thread starts, so it is already set
     * when the handler dismisses it.
     */
    MyProgressDialog myProgressDialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The worker thread replaced customerList, so the adapter gets the new list before
                // it is attached, and then the count and visibility are updated.
                getAdapter().updateListView(customerList);
                sortListView.setAdapter(getAdapter());
                setListView();
                // After a reload started by search(), the last typed keyword is applied again, on
                // the sorted list, so the view stays filtered.
                if (type1 == 1) {
                    filterData(type);
                }
                myProgressDialog.dismiss();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.customer_list, null);

        initViews(view);
        resource = getResources();
        pinyinComparator = new PinyinComparator();
        if (customerListDao == null) {
            customerListDao = new CustomerListDAO(getActivity());
        }
        // Registers this fragment for the DAO's replies, which arrive at OnMessageResponse();
        // onDestroy() unregisters it.
        customerListDao.addResponseListener(this);

        // Marks the view as ready; LazyBaseFragment then calls lazyLoad() once, when the fragment
        // is or becomes visible.
        isPrepared = true;
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Requests the list with argument 0; the reply reaches OnMessageResponse() under the
        // "/rs/customer/list" URL.
        customerListDao.findList(0);
    }

    private void initViews(View view) {
        allcount = (TextView) view.findViewById(R.id.allcount);
        sideBar = (SideBar) view.findViewById(R.id.sidebar);
        dialog = (TextView) view.findViewById(R.id.customer_dialog);
        sideBar.setTextView(dialog);
        listEmpty = (FrameLayout) view.findViewById(R.id.noCustomer);
        btnAdd = (Button) listEmpty.findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCustomerAddFromCustomer(v);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (adapter != null) {
                    // Only the first character of the touched label is used; -1 from the adapter
                    // means no customer has that letter, so the list is not moved.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1)
                        sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) view.findViewById(R.id.customer_list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen and passes the tapped customer's id under the
                // "customer_id" extra.
                String customerId = ((Customer) adapter.getItem(position)).id;
                Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
                intent.putExtra("customer_id", customerId);
                startActivity(intent);
            }
        });
        //长按点击事件
        customerOnLongClick();

        searchInputEditText = (EditText) view.findViewById(R.id.search_input);
        searchClearImageView = (ImageView) view.findViewById(R.id.search_clear);
        searchImageView = (ImageView) view.findViewById(R.id.search);
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager)
                                v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden only while the input method is active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);
                        }
                        String keywords = searchInputEditText.getText().toString();
                        // Blank or whitespace-only input resets the box and shows the whole list;
                        // for example, "  " becomes "" and filterData("") lists every customer.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                        } else {
                            filterData(keywords);
                            // Only this path stores the keyword for the handler to reapply after a
                            // reload.
                            type = keywords;
                        }
                        // Returning true consumes the search action; an exception is printed and
                        // falls through to false, which lets the default handling run.
                        return true;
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
                // The box is cleared, so the whole list is shown again.
                if (keywords != null && keywords.length() > 0) {
                    searchInputEditText.setText("");
                }
                if (keywords != null)
                    filterData("");
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                // Same blank check as the keyboard action, but the keyword is not stored in type.
                if (keywords.trim().length() < 1) {
                    searchInputEditText.setText("");
                    filterData("");
                } else
                    filterData(keywords);
            }
        });
    }

    //长按点击事件
    private void customerOnLongClick() {
        sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because the delete reply in OnMessageResponse() removes
                // whichever customer this holds when the reply arrives.
                selectedCustomer = (Customer) adapter.getItem(position);
                new AlertDialog.Builder(getActivity()).setTitle(selectedCustomer.user_name)
                        .setItems(R.array.customerAction, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] actions = getResources()
                                        .getStringArray(R.array.customerAction);
                                // Only the action whose text equals "删除" does anything; the other
                                // items in R.array.customerAction just close the dialog.
                                if (actions[which].equals("删除")) {
                                    final MyDialog confirmDialog = new MyDialog(getActivity(),
                                            resource.getString(R.string.customer_delete_title),
                                            resource.getString(R.string.customer_delete_sure));
                                    confirmDialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                                    confirmDialog.positive.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Sends the delete request; the list changes only when
                                            // the "/rs/customer/delete" reply reaches
                                            // OnMessageResponse(), while the success toast shows
                                            // at once.
                                            customerListDao.deleteCustomerById(selectedCustomer.id);
                                            Toast.makeText(getActivity(), "删除成功！",
                                                    Toast.LENGTH_LONG).show();
                                            confirmDialog.dismiss();
                                        }
                                    });

                                    confirmDialog.negative.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.show();
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    /**
     * Builds a new list holding the same Customer objects, skipping those with an empty name and
     * setting each one's sort key in place: the upper-case first pinyin letter if it is A–Z,
     * otherwise "#". For example, a name whose pinyin begins with "z" gets "Z", and one whose
     * converted first character is a digit gets "#".
     */
    private List<Customer> filledData(List<Customer> date) {
        List<Customer> mSortList = new ArrayList<Customer>();
        for (Customer sortModel : date) {
            if (TextUtils.isEmpty(sortModel.user_name))
                continue;
            // 汉字转换成拼音
            String sortString = Hanyu.getInstance().getStringPinYin(sortModel.user_name).substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortKey(sortString.toUpperCase());
            } else {
                sortModel.setSortKey("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // With an empty filter the shared customerList itself is used, not a copy, so the sort
        // below reorders customerList in place. With a filter, a name matches if it contains the
        // text, if its full pinyin starts with it, or if its first letters start with it.
        List<Customer> filterDateList = new ArrayList<Customer>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = this.customerList;
            // A null customerList shows a count of 0 and is replaced by an empty list before
            // sorting.
            allcount.setText("共找到" + (filterDateList == null ? 0 : filterDateList.size()) + "条数据");

        } else {
            filterDateList.clear();
            if (this.customerList != null) {
                for (Customer sortCustomer : this.customerList) {
                    String name = sortCustomer.user_name;
                    if (!TextUtils.isEmpty(name) && (name.indexOf(filterStr.toString()) != -1 ||
                            Hanyu.getInstance().getStringPinYin(name).startsWith(filterStr.toString()) ||
                            Hanyu.getInstance().getFirstLeter(name).startsWith(filterStr.toString()))) {
                        filterDateList.add(sortCustomer);
                    }
                }
            }
            allcount.setText("共找到" + filterDateList.size() + "条数据");
        }
        if (pinyinComparator == null)
            pinyinComparator = new PinyinComparator();
        if (filterDateList == null)
            filterDateList = new ArrayList<Customer>();
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Only the adapter's rows change; customerList and the DAO list keep all customers.
        getAdapter().updateListView(filterDateList);
    }

    /**
     * Creates the adapter on first use with whatever customerList holds at that moment; later data
     * goes in through updateListView().
     */
    private CustomerAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CustomerAdapter(getActivity(), customerList);
        }
        return adapter;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are routed by URL suffix; the side bar is usable only when the loaded list has
        // at least one entry.
        if (url.endsWith("/rs/customer/list")) {
            if (customerListDao.customerList.size() > 0) {
                sideBar.setEnabled(true);
            } else {
                sideBar.setEnabled(false);
            }
            setCustomerAdapter();

        } else if (url.endsWith("/rs/customer/delete")) {
            // Removes the customer last long-pressed, as held in selectedCustomer.
            removeCustomer(selectedCustomer);
        }
    }

    /**
     * Appends to the DAO's own list, then rebuilds and re-sorts customerList, marks group ends,
     * saves the DAO cache, and refreshes the adapter and count. The adapter gets the full list, so
     * an active search filter is not reapplied.
     */
    public void addCustomer(Customer customer) {
        customerListDao.customerList.add(customer);
        customerList = filledData(customerListDao.customerList);

        // 根据a-z进行排序源数据
        Collections.sort(customerList, pinyinComparator);
        Customer preCustomer = null;
        // An item is marked as ending its group when the next item has a different sort key; with
        // keys A, A, B the second A is marked, and the last item is marked after the loop. The
        // flags are only set here, never cleared.
        for (Customer item : customerList) {
            if (preCustomer != null) {
                if (!item.getSortKey().equals(preCustomer.getSortKey())) {
                    preCustomer.groupEnd = true;
                }
            }
            preCustomer = item;
        }
        if (preCustomer != null) {
            if (!preCustomer.groupEnd) {
                preCustomer.groupEnd = true;
            }
        }
        customerListDao.writeCacheData();
        getAdapter().updateListView(customerList);
        setListView();
    }

    public void findList() {
        lazyLoad();
    }

    /**
     * Works like addCustomer() but first removes the first entry equal to customer from the DAO's
     * list; a customer not in the list leaves it unchanged, yet the rebuild and cache write still
     * run.
     */
    public void removeCustomer(Customer customer) {
        customerListDao.customerList.remove(customer);
        customerList = filledData(customerListDao.customerList);

        // 根据a-z进行排序源数据
        Collections.sort(customerList, pinyinComparator);
        Customer preCustomer = null;
        for (Customer item : customerList) {
            if (preCustomer != null) {
                if (!item.getSortKey().equals(preCustomer.getSortKey())) {
                    preCustomer.groupEnd = true;
                }
            }
            preCustomer = item;
        }
        if (preCustomer != null) {
            if (!preCustomer.groupEnd) {
                preCustomer.groupEnd = true;
            }
        }
        customerListDao.writeCacheData();
        getAdapter().updateListView(customerList);
        setListView();
    }

    /**
     * With customers present, shows a progress dialog and runs the pinyin conversion and sort on a
     * new thread, which then posts what = 1 to the handler to update the adapter and dismiss the
     * dialog. With no customers, it only updates the count and the empty view.
     */
    private void setCustomerAdapter() {
        if (customerListDao.customerList.size() > 0) {
            myProgressDialog = new MyProgressDialog(getActivity(), "请稍等");
            myProgressDialog.show();
            Thread th = new Thread(new Runnable() {
                public void run() {
                    // customerList is replaced from this worker thread; the handler reads it only
                    // after the message below is sent.
                    customerList = filledData(customerListDao.customerList);

                    // 根据a-z进行排序源数据
                    Collections.sort(customerList, pinyinComparator);
                    Customer preCustomer = null;
                    for (Customer item : customerList) {
                        if (preCustomer != null) {
                            if (!item.getSortKey().equals(preCustomer.getSortKey())) {
                                preCustomer.groupEnd = true;
                            }
                        }
                        preCustomer = item;
                    }
                    if (preCustomer != null) {
                        if (!preCustomer.groupEnd) {
                            preCustomer.groupEnd = true;
                        }
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
            th.start();
        } else {
            setListView();
        }
    }

    /**
     * The count comes from the DAO's raw list, which still includes the customers filledData()
     * dropped for having no name.
     */
    public void setListView() {
        if (customerListDao != null) {
            allcount.setText("共找到" + customerListDao.customerList.size() + "条数据");
            if (customerListDao.customerList.size() == 0) {
                listEmpty.setVisibility(View.VISIBLE);
                sortListView.setVisibility(View.GONE);
            } else {
                sortListView.setVisibility(View.VISIBLE);
                listEmpty.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerListDao != null) {
            customerListDao.removeResponseListener(this);
            // Setting it to null makes onCreateView() or search() build and register a fresh DAO.
            customerListDao = null;
        }
    }

    /**
     * 通过反射清空 mChildFragmentManager
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child-manager field by reflection after
            // detaching; if the field is missing or inaccessible, the checked exception is
            // rethrown unchecked, so detaching fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected BelvoviaMainActivity getMainActivity() {
        // Casts the host activity; returns null when detached and throws ClassCastException under
        // any other activity type.
        return (BelvoviaMainActivity) this.getActivity();
    }

    public void onClickCustomerAddFromCustomer(View v) {
        // Shows a chooser tagged "addCustomer"; the R.id.addFromPhone choice opens
        // CustomerFromPhoneListActivity, and any other id opens CustomerNewActivity.
        SelectCustomerAddFragment fragment = SelectCustomerAddFragment.newInstance();
        fragment.setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {
            @Override
            public void OnSelect(int id) {
                if (id == R.id.addFromPhone) {
                    Intent intent = new Intent(getActivity(), CustomerFromPhoneListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CustomerNewActivity.class);
                    startActivity(intent);
                }
            }
        });
        fragment.show(getFragmentManager(), "addCustomer");
    }

    /**
     * Requests a reload with argument 1 and flags the reply to reapply the stored keyword; the box
     * is emptied but type keeps the keyword, so the reloaded list can be filtered while the box
     * shows nothing.
     */
    public void search() {
        if (customerListDao == null) {
            customerListDao = new CustomerListDAO(getActivity());
        }
        customerListDao.addResponseListener(this);
        this.type1 = 1;
        this.searchInputEditText.setText("");
        customerListDao.findList(1);
    }
}
