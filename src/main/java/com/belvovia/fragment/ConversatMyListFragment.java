/*
 * Loads the signed-in user's friend list through ConversationMyListDao, sorts it by the pinyin of
 * each name, and shows it in a ListView with an alphabet side bar, a search box and long-press
 * deletion. lazyLoad starts the request, and OnMessageResponse tells the server replies apart by
 * URL suffix to build the list, reload it or remove a deleted row. Building runs on a worker
 * thread that fills myFriendBeanList and then messages the handler, which updates the adapter and
 * views. The DAO's own list stays the source, myFriendBeanList is the sorted copy of its named
 * entries, and filterData hands the adapter subsets of that copy.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.activity.WeChatActivity;
import com.belvovia.activity.rongcloud.ConversationGroupListActivity;
import com.belvovia.adapter.MyFriendAdapt;
import com.belvovia.dao.ConversationMyListDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.fragment.support.customer.ClearEditText;
import com.belvovia.fragment.support.customer.Hanyu;
import com.belvovia.fragment.support.customer.MyFriendPingYinComparator;
import com.belvovia.fragment.support.customer.SideBar;
import com.belvovia.model.MyFriendBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversatMyListFragment extends LazyBaseFragment {

    private ClearEditText mClearEditText;
    private Resources resource;
    /**
     * User id read from the logininfor preferences in onCreateView and passed to both findList and
     * deletFriendById.
     */
    private int logininfor;
    private ListView sortListView;
    private SideBar sideBar;
    MyProgressDialog myProgressDialog;
    private TextView dialog;
    private TextView allcount;
    private TextView no_friend;
    public MyFriendAdapt adapter;
    private long type1;
    private String type = "";

    private static ConversatMyListFragment instance;
    private MyFriendPingYinComparator pinyinComparator;
    /**
     * Sorted copy the adapter shows when no filter is active; setAdapter and removeListItem
     * rebuild it from the DAO list, and filterData("") sorts it in place.
     */
    public List<MyFriendBean> myFriendBeanList = new ArrayList<MyFriendBean>();
    private WeChatActivity activity;
    private FrameLayout listEmpty;
    public ImageView searchClearImageView;
    public ImageView searchImageView;
    public EditText searchInputEditText;
    private Button btnAdd;
    private TextView allmygroup;
    private PromotionDAO promotionDAO;

    public ConversationMyListDao conversationMyListDao;
    /**
     * Row picked by the last long press; the deleteFriends reply removes this row, so it must
     * still name the deleted friend when that reply arrives.
     */
    private MyFriendBean selectedCustomer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.myfriend_list, null);
        pinyinComparator = new MyFriendPingYinComparator();
        initViews(view);
        resource=getResources();

        // Each DAO is built only once per fragment instance and has this fragment as its response
        // listener, so its replies come back through OnMessageResponse.
        if(null==conversationMyListDao){
            conversationMyListDao=new ConversationMyListDao(getActivity());
        }
        if(promotionDAO==null) {
            promotionDAO = new PromotionDAO(getActivity());
            promotionDAO.addResponseListener(this);
        }
        conversationMyListDao.addResponseListener(this);
        // logininfor falls back to 0 when the preference has never been written.
        SharedPreferences share=getActivity().getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        logininfor=share.getInt("logininfor", 0);
        return view;
    }

    /*
     * 初始化试图
     * **/
    public void initViews(View v) {
        allcount = (TextView) v.findViewById(R.id.allcount);
        allcount.setVisibility(View.GONE);

        sideBar = (SideBar) v.findViewById(R.id.sidebar);
        dialog = (TextView) v.findViewById(R.id.customer_dialog);
        dialog.setVisibility(View.INVISIBLE);
        no_friend = (TextView) v.findViewById(R.id.no_friend);
        sideBar.setTextView(dialog);
        allmygroup = (TextView) v.findViewById(R.id.allmygroup);
        allmygroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ConversationGroupListActivity.class);
                startActivity(intent);
            }
        });
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = getAdapter().getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row starts with that letter, and the list
                // then stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) v.findViewById(R.id.customer_list);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fRongId=((MyFriendBean) adapter.getItem(position)).fRongId;
                String name=((MyFriendBean) adapter.getItem(position)).name;
            }
        });
        listOnLongClick();

        searchInputEditText = (EditText) v.findViewById(R.id.search_input);
        searchClearImageView = (ImageView) v.findViewById(R.id.search_clear);
        searchImageView = (ImageView) v.findViewById(R.id.search);

        searchInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the magnifier icon while the box holds non-blank text; three spaces trim
                // to empty, so the icon stays.
                if (searchInputEditText.getText().toString().trim().length() > 0) {
                    searchImageView.setVisibility(View.GONE);
                } else {
                    searchImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters; any other action returns false and is
                // left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords = searchInputEditText.getText().toString();
                        // Blank input is wiped and the full list restored, so searching for spaces
                        // never filters everything out.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            filterData("");
                        } else {
                            filterData(keywords);
                            type = keywords;
                        }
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
                if (keywords != null && keywords.length() > 0) {
                    searchInputEditText.setText("");
                }
                if (keywords != null) {
                    // the input has just been cleared, so show the whole list again
                    filterData("");
                }
            }
        });
        searchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String keywords = searchInputEditText.getText().toString();
                // Same as the keyboard search action, but the keyboard is left open.
                if (keywords.trim().length() < 1) {
                    searchInputEditText.setText("");
                    filterData("");
                } else {
                    filterData(keywords);
                }
            }
        });


    }
    private void listOnLongClick() {
        sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter, which holds the list currently shown,
                // whether or not a search filter is active.
                selectedCustomer = (MyFriendBean) getAdapter().getItem(position);
                // The picker offers one choice, so index 0 confirms; the row is only removed
                // later, when the server's deleteFriends reply reaches OnMessageResponse.
                String[] items={"您确认删除该好友吗？"};
                OptionPicker picker=new OptionPicker(getActivity(), items);
                picker.setAnimationStyle(R.style.AnimationPicker);
                picker.setTextSize(12);
                picker.setTitleText("删除好友");
                picker.setTopLineColor(Color.parseColor("#dcdcdc"));
                picker.setCancelTextColor(getResources().getColor(R.color.blue1));
                picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
                picker.setLineColor(getResources().getColor(R.color.select_line_color));
                picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        if(index==0) {
                            conversationMyListDao.deletFriendById(logininfor, selectedCustomer.id, selectedCustomer.type);
                        }
                    }
                });
                picker.show();
                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // An isLoginTimeout reply, whatever its content, triggers a fresh friend-list request.
        if(url.endsWith("/rs/user/isLoginTimeout")){
            conversationMyListDao.findList(logininfor);
        }
        if(url.endsWith("/rs/rongCloud/getMyFriends")){
            // The side bar is disabled for an empty list, since there is no letter to jump to.
            if(conversationMyListDao.myFriendBeanList.size()>0 ){
                sideBar.setEnabled(true);
            }else{
                sideBar.setEnabled(false);
            }
            setAdapter();
        }else if(url.endsWith("/rs/rongCloud/deleteFriends")){
            Toast.makeText(getActivity(),"好友删除成功！",Toast.LENGTH_LONG).show();
            // Drops the row chosen by the last long press from both lists and refreshes the views.
            removeListItem(selectedCustomer);
        }
    }

    @Override
    protected void lazyLoad() {
        // Starts the friend-list request; its reply is handled in OnMessageResponse.
        conversationMyListDao.findList(logininfor);
    }

    /**
     * 为ListView填充数据
     *
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Runs when setAdapter's worker thread posts what 1 after sorting; it pushes the list into
        // the adapter, attaches the adapter, sets the empty-state views and closes the progress
        // dialog opened in setAdapter.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                getAdapter().updateListView(myFriendBeanList);
                sortListView.setAdapter(getAdapter());
                setListView();
                myProgressDialog.dismiss();
            }
        };
    };

    private void setAdapter() {
        // With an empty DAO list there is nothing to sort, so only the empty-state views are set
        // and no progress dialog is shown.
        if(conversationMyListDao.myFriendBeanList.size()>0){
            myProgressDialog=new MyProgressDialog(getActivity(),"请稍等");
            myProgressDialog.show();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // filledData sets the sort key on the DAO's own bean objects and leaves out
                    // beans with an empty name.
                    myFriendBeanList = filledData(conversationMyListDao.myFriendBeanList);

                    // 根据a-z进行排序源数据
                    Collections.sort(myFriendBeanList, pinyinComparator);

                    // Marks the last bean of each run of equal sort keys with groupEnd; with keys
                    // A, A, B the second A is flagged when B follows it.
                    MyFriendBean prevCustomer = null;
                    for(MyFriendBean customer : myFriendBeanList) {
                        if(prevCustomer != null) {
                            if(!customer.getSortKey().equals(prevCustomer.getSortKey())) {
                                prevCustomer.groupEnd = true;
                            }
                        }
                        prevCustomer = customer;
                    }
                    // The loop flags a bean only when a different key follows, so the final bean,
                    // B in the example, is flagged here.
                    if(prevCustomer != null && !prevCustomer.groupEnd) {
                        prevCustomer.groupEnd = true;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            });
            thread.start();
        }else{
            setListView();
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<MyFriendBean> filledData(List<MyFriendBean> customers) {
        // The key is the first letter of the name's pinyin, upper-cased; a letter A to Z is used
        // as is and anything else groups under #, so a pinyin starting with w gives W and one
        // starting with 3 gives #.
        List<MyFriendBean> mSortList = new ArrayList<MyFriendBean>();
        for (MyFriendBean customer : customers) {
            if (!TextUtils.isEmpty(customer.name)) {
                String sortString = Hanyu.getInstance().getStringPinYin(customer.name)
                        .substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    customer.setSortKey(sortString.toUpperCase());
                } else {
                    customer.setSortKey("#");
                }

                mSortList.add(customer);
            }
        }
        return mSortList;
    }
    public void setListView() {
        // Decides from the DAO's full list, not from any filtered result, whether to show the
        // no-friends message.
        if (conversationMyListDao != null) {
            allcount.setText("");
            if(conversationMyListDao.myFriendBeanList.size()==0){
                no_friend.setVisibility(View.VISIBLE);
                no_friend.setText("您目前没有好友");
                sortListView.setVisibility(View.GONE);
            }else{
                no_friend.setVisibility(View.GONE);
                sortListView.setVisibility(View.VISIBLE);
            }
        }
    }

    private MyFriendAdapt getAdapter() {
        // Built on first use around the list present at that moment; later data reaches it only
        // through updateListView.
        if(adapter == null) {
            adapter = new MyFriendAdapt(getActivity(),
                    myFriendBeanList);
        }
        return adapter;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<MyFriendBean> filterDateList = new ArrayList<MyFriendBean>();

        // An empty term shows the whole sorted list, and that same list object is then sorted in
        // place below.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = myFriendBeanList;
            allcount.setText("共找到" + filterDateList.size() + "条数据");
        } else {
            filterDateList.clear();
            if(myFriendBeanList != null) {
                for (MyFriendBean sortCustomer : myFriendBeanList) {
                    String name = sortCustomer.name;
                    if (!TextUtils.isEmpty(name)) {
                        // A friend matches if the term occurs anywhere in the name, or the name's
                        // full pinyin or its initials start with it; indexOf and startsWith are
                        // case-sensitive, so the term's case must match Hanyu's output.
                        if (name.indexOf(filterStr.toString()) != -1
                                || Hanyu.getInstance().getStringPinYin(name).startsWith(filterStr.toString())
                                || Hanyu.getInstance().getFirstLeter(name)
                                .startsWith(filterStr.toString())) {
                            filterDateList.add(sortCustomer);
                        }
                    }
                }
            }

            allcount.setText("共找到" + filterDateList.size() + "条数据");
            // The count text is set but its view stays hidden.
            allcount.setVisibility(View.GONE);
        }

        // 根据a-z进行排序
        if(pinyinComparator == null) {
            pinyinComparator = new MyFriendPingYinComparator();
        }

        // Guards the sort against a null myFriendBeanList arriving through the empty-term branch.
        if (filterDateList == null) {
            filterDateList = new ArrayList<MyFriendBean>();
        }
        Collections.sort(filterDateList, pinyinComparator);
        getAdapter().updateListView(filterDateList);
        // An empty result hides the list and shows a not-found message instead of an empty
        // ListView.
        if(filterDateList.size()==0){
            no_friend.setVisibility(View.VISIBLE);
            no_friend.setText("暂无此好友");
            sortListView.setVisibility(View.GONE);
        }else{
            no_friend.setVisibility(View.GONE);
            sortListView.setVisibility(View.VISIBLE);
        }
    }

    public void removeListItem(final MyFriendBean selectedCustomer) {
        // Removes from the DAO's list first, then rebuilds the sorted copy and group flags the
        // same way setAdapter does, but on the calling thread.
        conversationMyListDao.myFriendBeanList.remove(selectedCustomer);

        myFriendBeanList = filledData(conversationMyListDao.myFriendBeanList);

        // 根据a-z进行排序源数据
        Collections.sort(myFriendBeanList,pinyinComparator);

        MyFriendBean prevCustomer = null;
        for(MyFriendBean customer : myFriendBeanList) {
            if(prevCustomer != null) {
                if(!customer.getSortKey().equals(prevCustomer.getSortKey())) {
                    prevCustomer.groupEnd = true;
                }
            }
            prevCustomer = customer;
        }
        if(prevCustomer != null && !prevCustomer.groupEnd) {
            prevCustomer.groupEnd = true;
        }
        // writeCacheData runs only after the DAO list has lost the deleted row.
        conversationMyListDao.writeCacheData();
        getAdapter().updateListView(myFriendBeanList);
        setListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; promotionDAO has this fragment as its listener, so its reply
        // arrives in OnMessageResponse.
        promotionDAO.isValid2();
    }
}
