/*
 * Shows one customer's follow-up or to-do entries, chosen by the "type" argument, as a
 * fixed-height list inside a SignViewPager page hosted by MyCustomerDetailsActivity. onCreateView
 * reads the arguments and posts a customerInfo request, and OnMessageResponse fills the shared
 * list and adapter from the reply. In the to-do variant an add button opens a dialog that posts
 * addCustomerTodo; that reply triggers a fresh customerInfo request. All requests go through one
 * MyCustomerDAO and reuse the single map field for their parameters, so each sender clears or
 * overwrites keys before posting.
 */
package com.belvovia.activity.mycustomer;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.model.CustomerDetailsBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerDetailsGenjinFragment extends Fragment implements BusinessResponse {
    /**
     * Parameter map shared by every request this fragment sends; keys left from an earlier request
     * stay unless the sender clears the map first.
     */
    Map<Object, Object> map = new HashMap<Object, Object>();
    private View view;
    private MyCustomerDAO dao;
    private LinearLayout lay_no_data;
    private TextView no_data;
    /**
     * Must be supplied through setViewPager before onCreateView runs, because onCreateView and the
     * type 0 response path both call into it.
     */
    private SignViewPager viewPager;
    private ImageView noimage, add_button;
    private TextView zuixin_date;
    /**
     * Selects the variant: 0 shows follow entries and passes the parsed bean to the activity, and
     * any other value shows to-do entries.
     */
    int type = 0;
    String id;
    MyCustomerDetailsActivity activity;
    private MyAdapter adapter;
    private SrollowListView listView;
    /**
     * Compared only against "qiangzhan", which hides the add button in the to-do variant.
     */
    private String type1;
    /**
     * Entries shown by MyAdapter; each customerInfo reply appends to it, so callers clear it
     * before re-requesting to avoid duplicates.
     */
    private List<CustomerDetailsBean.DataBean.CustomerMyFollowListBean> list = new ArrayList<>();

    public void setViewPager(SignViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Requires arguments holding "id", "type" and "type1", and sends the first customerInfo
     * request before the views are looked up; the reply arrives later through OnMessageResponse.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.my_customer_details_genjin_listview, null);
        activity = (MyCustomerDetailsActivity) getActivity();
        dao = new MyCustomerDAO(activity);
        dao.addResponseListener(this);
        id = getArguments().getString("id");
        type = getArguments().getInt("type");
        type1 = getArguments().getString("type1");
        map.put("id", id);
        map.put("type", type);
        dao.postObj("/rs/customer/customerInfo", map);
        add_button = (ImageView) view.findViewById(R.id.add_button);
        lay_no_data = (LinearLayout) view.findViewById(R.id.lay_no_data);
        no_data = (TextView) view.findViewById(R.id.no_data);
        // Replaces the empty-state layout params with 5px side margins and a 20dp bottom margin;
        // the cast below assumes no_data sits inside a RelativeLayout.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.leftMargin = 5;
        linearParams.rightMargin = 5;
        linearParams.bottomMargin = ScreenUtils.dp2px(getActivity(), 20);
        lay_no_data.setLayoutParams(linearParams);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) no_data.getLayoutParams();
        relativeParams.topMargin = 10;
        no_data.setLayoutParams(relativeParams);


        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, so its listeners and character counter
                // start fresh each time.
                final DialogView dialogView = new DialogView(getActivity(), R.layout.my_customer_tianjia_daiban_dialog);
                final EditText editText = (EditText) dialogView.getView(R.id.edit_shixiang);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int id) {
                        // Button id 0 is the confirm action; any other id only closes the dialog.
                        if (id == 0) {
                            dialogView.dismiss();
                            // Cleared so the "type" key from the customerInfo request is not sent
                            // with addCustomerTodo.
                            map.clear();
                            map.put("id", MyCustomerDetailsGenjinFragment.this.id);
                            map.put("todoContent", ((EditText) dialogView.getView(R.id.edit_shixiang)).getText());
                            dao.postObj("/rs/customer/addCustomerTodo", map);
                            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                        } else {
                            dialogView.dismiss();
                        }

                    }
                });
                dialogView.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogView.dismiss();
                    }
                });
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Updates the length counter on each edit, e.g. typing 12 characters shows
                        // "12/80".
                        dialogView.setViewContent(R.id.zishu, s.toString().length() + "/80");
                    }
                });
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // Forces the soft keyboard up with focus on the text field before the dialog is
                // shown.
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                dialogView.show();
            }
        });
        zuixin_date = (TextView) view.findViewById(R.id.zuixin_date);
        listView = (SrollowListView) view.findViewById(R.id.listView);
        // Pull-to-load starts disabled and is switched on only when a reply reports more pages.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {

            }

            @Override
            public void onLoadMore(int id) {

            }
        }, 0);
        // Registers this page's root view with the pager under the type index, which the pager
        // later uses in resetHeight.
        viewPager.setObjectForPosition(view, type);
        return view;
    }

    /**
     * Reloads entries for the current id and type; it dereferences adapter, so it must run only
     * after the first reply has created it.
     */
    public void getData() {
        list.clear();
        adapter.notifyDataSetChanged();
        map.clear();
        map.put("id", id);
        map.put("type", type);
        dao.postObj("/rs/customer/customerInfo", map);
    }

    /**
     * Sizes the list to show every row without scrolling: each row is measured unconstrained and
     * then padded by 40dp and one divider, so 3 rows of 100px with 40dp = 120px and a 2px divider
     * give 3 × (100 + 120 + 2) = 666px.
     */
    public void setListViewHeightBasedOnChildren(XListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            getActivity().getWindowManager().getDefaultDisplay()
                    .getWidth();
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高

                totalHeight += listItem.getMeasuredHeight();

                // Extra 40dp per row on top of the measured height, added alongside the divider
                // height.
                totalHeight += ScreenUtils.dp2px(getActivity(), 40);
                totalHeight += listView.getDividerHeight(); // 计算子项之间的高度

            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();

            params.height = totalHeight;

            listView.setLayoutParams(params);
        }
    }

    /**
     * Dispatches on the request URL: an addCustomerTodo reply triggers a reload, and any other
     * reply is parsed as customer details.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/customer/addCustomerTodo")) {
            Toast.makeText(getActivity(), "添加日程完成", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(AddRiChengEvent.getInstance());
            list.clear();
            adapter.notifyDataSetChanged();
            // Reloads with type 1 so the list is refilled with to-do entries, including the one
            // just added.
            map.put("id", id);
            map.put("type", 1);
            dao.postObj("/rs/customer/customerInfo", map);
        } else {
            // The whole reply is mapped onto CustomerDetailsBean by Gson; a missing data or
            // paginated object makes the getters below throw.
            CustomerDetailsBean bean = new Gson().fromJson(jo.toString(), CustomerDetailsBean.class);
            // Only the follow variant updates the activity header and shows the latest entry's
            // date.
            if (type == 0) {
                activity.setData(bean);
                add_button.setVisibility(View.GONE);
                list.addAll(bean.getData().getCustomerMyFollowList());
                if (list.size() > 0) {
                    zuixin_date.setText(list.get(0).getCreateDate());
                    lay_no_data.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    lay_no_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } else {
                // In the to-do variant the add button is visible unless type1 equals "qiangzhan".
                if ("qiangzhan".equals(type1)) {
                    add_button.setVisibility(View.GONE);
                } else {
                    add_button.setVisibility(View.VISIBLE);
                }
                list.addAll(bean.getData().getCustomerTodoList());
                if (list.size() > 0) {
                    zuixin_date.setText(list.get(0).getCreateDate());
                    lay_no_data.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    lay_no_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
            // An isMore value of 1 enables pull-to-load; every other value disables it.
            if (bean.getPaginated().getIsMore() == 1) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            // The adapter is created on the first reply and attached once; later replies only
            // notify it.
            if (adapter == null) {
                adapter = new MyAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Resizing is skipped on an empty list, so the list keeps its previous height while
            // the empty-state layout is shown.
            if (list.size() > 0) {
                setListViewHeightBasedOnChildren(listView);
            }
            // Only the follow page asks the pager to recompute its height for this position.
            if (type == 0) {
                viewPager.resetHeight(type);
            }
        }
    }

    /**
     * Reads the enclosing fragment's list and type directly, so any change to either needs
     * notifyDataSetChanged to show.
     */
    class MyAdapter extends BaseAdapter {
        ViewHoled viewHoled;
        String message;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null and getItemId always returns 0, so callers must read
            // rows from the list by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
             // Reuses the holder stored in the view tag; only the message field is looked up and
             // used.
             if (view == null) {
                viewHoled = new ViewHoled();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.my_customer_details_list_item, null);
                viewHoled.message = (TextView) view.findViewById(com.meetsl.scardview.R.id.message);
                view.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) view.getTag();
            }
            // The follow variant shows getFollowContent and the to-do variant shows
            // getTodoContent.
            if (type == 0) {
                message = list.get(position).getFollowContent();
            } else {
                message = list.get(position).getTodoContent();
            }
            SpannableString spannableString = new SpannableString("【" + list.get(position).getCreateDate() + "】" + message);
            // The colour span set below has a fixed end index of 21, so it covers exactly the
            // bracketed date only when getCreateDate returns 19 characters, e.g. 1 + 19 + 1 = 21.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
            // colours the bracketed creation timestamp
            spannableString.setSpan(foregroundColorSpan, 0, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            viewHoled.message.setText(spannableString);
            return view;
        }
    }

    /**
     * Row holder; only message is assigned by getView, and date and xian stay null.
     */
    class ViewHoled {
        TextView date, message;
        View xian;
    }
}
