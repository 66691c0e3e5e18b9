/*
 * Builds the customer summary screen: a header of counts, a region breakdown with the top three
 * regions, and a list of recent customer entries below it. MyCustomerDAO posts
 * /rs/customer/myCustomerList on creation, on pull refresh, from refreshData and on each
 * GrabCustomerEvent. OnMessageResponse writes all header views from the reply's data object,
 * replaces customerBeans and notifies MyAdapter. MyAdapter shows at most six entries until a
 * load-more pull expands it. Header tiles open other activities with extras from the last reply,
 * and RoundBackGroundColorSpan draws the new-customer count as a small pill after the total.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.SubscriptSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.GrabCustomerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerAllFragment extends Fragment implements BusinessResponse {

    private XListView listView;
    private MyAdapter adapter;
    /**
     * Passed on to AllCustomerListActivity by the first tile; it is only set from outside, through
     * setHasQiangkehu.
     */
    private boolean hasQiangkehu;

    /**
     * The bound views are set by ButterKnife.bind near the end of onCreateView and released by
     * unbind in onDestroyView.
     */
    @BindView(R.id.total)
    TextView total;
    @BindView(R.id.baobei)
    TextView baobei;
    @BindView(R.id.daikan)
    TextView daikan;
    @BindView(R.id.chengjiao)
    TextView chengjiao;
    @BindView(R.id.z_quyu)
    TextView zQuyu;
    @BindView(R.id.k_total)
    TextView kTotal;
    @BindView(R.id.No_1)
    TextView No1;
    @BindView(R.id.No_2)
    TextView No2;
    @BindView(R.id.No_3)
    TextView No3;
    @BindView(R.id.map)
    ImageView map;
    @BindView(R.id.total_unread)
    TextView totalUnread;
    @BindView(R.id.tv_huoyue)
    TextView tv_huoyue;
    /**
     * Null until the first reply, then the reply's url and url2; the region tile forwards whatever
     * values are current when it is tapped.
     */
    private String Url;
    private String Url2;

    @BindView(R.id.lay_1)
    RelativeLayout lay1;
    @BindView(R.id.lay_2)
    RelativeLayout lay2;
    @BindView(R.id.lay_3)
    RelativeLayout lay3;
    @BindView(R.id.lay_4)
    RelativeLayout lay4;

    @BindView(R.id.lay_quyu_fenbu)
    RelativeLayout lay_quyu_fenbu;

    @BindView(R.id.more)
    TextView more;

    Unbinder unbinder;
    private MyCustomerDAO myCustomerDAO;
    /**
     * Replaced by a new list on each reply rather than edited in place. MyAdapter and the click
     * handler read this field each time, so they see the new list.
     */
    private List<CustomerBean> customerBeans = new ArrayList<>();
    private List<AreaBean> areaBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.my_customer_all_listview, null);
        View headView = inflater.inflate(R.layout.my_customer_all, null);
        // Registered once per view creation and unregistered in onDestroyView, so a recreated view
        // does not register twice.
        EventBus.getDefault().register(this);
        myCustomerDAO = new MyCustomerDAO(getActivity());
        myCustomerDAO.addResponseListener(this);
        // OnMessageResponse returns early while getView() is null, so a reply handled before this
        // method returns is dropped.
        myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
        listView = (XListView) view.findViewById(R.id.listView);
        // The summary layout goes in as a header before setAdapter. Header rows count in click
        // positions, hence the offset in onItemClick.
        listView.addHeaderView(headView);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
            }

            @Override
            public void onLoadMore(int id) {
                // Clearing isFirst lets getCount return the full list, and getCount then turns
                // load-more off. isFirst is never set back to true, so the list expands only once
                // per view.
                adapter.isFirst = false;
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }
        }, 0);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyCustomerDetailsActivity.class);
                // Positions include the rows ahead of the data, taken here as 2, so position 2
                // opens customerBeans[0]. Header taps, and positions past getCount (at most 6
                // while collapsed), give an out-of-range index and are ignored.
                int index = position - 2;
                if (index < 0 || index >= adapter.getCount()) {
                    return;
                }
                intent.putExtra("id", customerBeans.get(index).id);
                startActivity(intent);
            }
        });
        unbinder = ButterKnife.bind(this, view);

        lay_quyu_fenbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CustomerDistributionDetailsActivity.class);
                intent.putExtra("Url", Url);
                intent.putExtra("Url2", Url2);
                // The two header texts are joined by a backslash followed by n, since "\\n"
                // escapes the backslash in Java source.
                intent.putExtra("message", zQuyu.getText().toString() + "\\n" + kTotal.getText().toString());
                startActivity(intent);
            }
        });

        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile passes "allCustomer" as url plus hasQiangkehu. The other three tiles
                // open BaoBeiCustomerListActivity and differ only in the title extra.
                Intent intent = new Intent(getActivity(), AllCustomerListActivity.class);
                intent.putExtra("hasQiangkehu", hasQiangkehu);
                intent.putExtra("url", "allCustomer");
                startActivity(intent);
            }
        });

        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoBeiCustomerListActivity.class);
                intent.putExtra("title", "报备客户");
                startActivity(intent);
            }
        });

        lay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoBeiCustomerListActivity.class);
                intent.putExtra("title", "带看客户");
                startActivity(intent);
            }
        });
        lay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BaoBeiCustomerListActivity.class);
                intent.putExtra("title", "成交客户");
                startActivity(intent);
            }
        });
        return view;
    }

    public void refreshData() {
        myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
    }

    public void setHasQiangkehu(boolean hasQiangkehu) {
        this.hasQiangkehu = hasQiangkehu;
    }

    /**
     * MyAdapter reads the outer customerBeans directly. getItem and getItemId return placeholders,
     * so clicks resolve entries by index instead.
     */
    class MyAdapter extends BaseAdapter {

        ViewHoled viewHoled;
        public boolean isFirst = true;

        @Override
        public int getCount() {
            // Each call also switches the list's load-more footer. Example: 8 entries give a count
            // of 6 with load-more on; 4 entries give 4 with it off; after onLoadMore, 8 entries
            // give 8.
            int count;
            // only the first 6 items are shown until "load more" is triggered
            if (isFirst && customerBeans.size() > 5) {
                listView.setPullLoadEnable(true);
                count = 6;
            } else {
                listView.setPullLoadEnable(false);
                count = customerBeans.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHoled = new ViewHoled();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.my_customer_all_listview_item, null);
                viewHoled.name = (TextView) convertView.findViewById(R.id.name);
                viewHoled.date = (TextView) convertView.findViewById(R.id.date);
                viewHoled.text = (TextView) convertView.findViewById(R.id.text);
                viewHoled.xian = convertView.findViewById(R.id.xian);
                convertView.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) convertView.getTag();
            }
            // The divider xian is hidden only on the last entry of customerBeans. The check uses
            // the list size, not getCount, so with six of eight shown the sixth row keeps its
            // divider.
            if (position == customerBeans.size() - 1) {
                viewHoled.xian.setVisibility(View.GONE);
            } else {
                viewHoled.xian.setVisibility(View.VISIBLE);
            }

            viewHoled.name.setText(customerBeans.get(position).name);
            viewHoled.date.setText(customerBeans.get(position).time);
            return convertView;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Skips replies that arrive when the fragment has no view, before creation or after
        // onDestroyView.
        if (getView() == null) {
            return;
        }
        listView.stopRefresh();
        // getJSONObject throws JSONException when data is missing, which ends the update after
        // only the refresh indicator has stopped.
        JSONObject jsonObject = jo.getJSONObject("data");
        total.setText(jsonObject.optString("customerWan"));
        baobei.setText(jsonObject.optString("customerFilingCount"));
        daikan.setText(jsonObject.optString("customerViewCount"));
        chengjiao.setText(jsonObject.optString("customerDealCount"));

        String aa = jsonObject.optString("areaCount");
        // The red span covers only the count: "中国 " is three characters, so an areaCount of "12"
        // spans indices 3 to 5.
        SpannableString spannableString = new SpannableString("中国 " + jsonObject.optString("areaCount") + " 个省行政区域");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FA3D20"));
        spannableString.setSpan(span, 3, 3 + aa.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        zQuyu.setText(spannableString);
        kTotal.setText("我的" + jsonObject.optString("customerCount") + "位客户“占领”了");
        Url = jsonObject.optString("url");
        Url2 = jsonObject.optString("url2");

        long newCustomer = jsonObject.optLong("newCustomerCount");
        long todoCount = jsonObject.optLong("unreadTodoCount");
        long customerYuYueCount = jsonObject.optLong("unreadFollowCount");

        // customerWan is the total as displayed; the new count becomes "+" plus its digits, so 7
        // gives "+7".
        String customerCount = jsonObject.optString("customerWan");
        String newCustomerCount = "+" + jsonObject.optLong("newCustomerCount");
        if (jsonObject.optLong("newCustomerCount") > 0) {
            // When the total contains 万, the text size drops to 16sp for a one-digit "+n" and to
            // 15sp for longer ones; "+7" has length 2 and gets 16.
            if (customerCount.contains("万")) {
                total.setTextSize(TypedValue.COMPLEX_UNIT_SP, newCustomerCount.length() == 2 ? 16 : 15);
                SpannableString ss = new SpannableString(customerCount + newCustomerCount);
                // The spans cover only the "+n" suffix; with customerWan "35" and "+7" that is
                // indices 2 to 4. The suffix is drawn at half size, lowered as a subscript, inside
                // a pill whose height argument is 8 here and 11 in the other branch.
                ss.setSpan(new RoundBackGroundColorSpan(Color.parseColor("#fa3e33"), Color.parseColor("#FFFFFF"), 8), customerCount.length(), customerCount.length() + newCustomerCount.length(), Spannable.SPAN_COMPOSING);
                ss.setSpan(new RelativeSizeSpan(0.5f), customerCount.length(), customerCount.length() + newCustomerCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new SubscriptSpan(), customerCount.length(), customerCount.length() + newCustomerCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                total.setText(ss);

            } else {
                SpannableString ss = new SpannableString(customerCount + newCustomerCount);
                ss.setSpan(new RoundBackGroundColorSpan(Color.parseColor("#fa3e33"), Color.parseColor("#FFFFFF"), 11), customerCount.length(), customerCount.length() + newCustomerCount.length(), Spannable.SPAN_COMPOSING);
                ss.setSpan(new RelativeSizeSpan(0.5f), customerCount.length(), customerCount.length() + newCustomerCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new SubscriptSpan(), customerCount.length(), customerCount.length() + newCustomerCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                total.setText(ss);
            }
        } else {
            // A count of zero or less shows the total alone, with no pill.
            total.setText(jsonObject.optString("customerWan"));
        }

        Gson mGson = new Gson();
        areaBeans = mGson.fromJson(jsonObject.optJSONArray("CustomerAreaList").toString(), new TypeToken<List<AreaBean>>() {
        }.getType());
        // Shows up to three regions in reply order and hides the rows that have no entry; for
        // example, two regions hide only No3.
        if (areaBeans.size() >= 3) {
            No1.setVisibility(View.VISIBLE);
            No2.setVisibility(View.VISIBLE);
            No3.setVisibility(View.VISIBLE);
            No1.setText(areaBeans.get(0).areaNameAndCount);
            No2.setText(areaBeans.get(1).areaNameAndCount);
            No3.setText(areaBeans.get(2).areaNameAndCount);
        } else if (areaBeans.size() == 2) {
            No1.setVisibility(View.VISIBLE);
            No2.setVisibility(View.VISIBLE);
            No3.setVisibility(View.GONE);
            No1.setText(areaBeans.get(0).areaNameAndCount);
            No2.setText(areaBeans.get(1).areaNameAndCount);
        } else if (areaBeans.size() == 1) {
            No1.setVisibility(View.VISIBLE);
            No2.setVisibility(View.GONE);
            No3.setVisibility(View.GONE);
            No1.setText(areaBeans.get(0).areaNameAndCount + "");
        } else {
            No1.setVisibility(View.GONE);
            No2.setVisibility(View.GONE);
            No3.setVisibility(View.GONE);
        }

        // A new list replaces customerBeans, and tv_huoyue is shown only when that list has
        // entries.
        customerBeans = mGson.fromJson(jsonObject.optJSONArray("DynamicList").toString(), new TypeToken<List<CustomerBean>>() {
        }.getType());
        if (customerBeans.size() == 0) {
            tv_huoyue.setVisibility(View.GONE);
        } else {
            tv_huoyue.setVisibility(View.VISIBLE);
        }
        // Notifying reruns getCount, which also resets load-more for the new size.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind and register in onCreateView; events posted after this no longer
        // reach refersh.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by GrabCustomerListActivity's back button after a grab reply; the summary reloads so
     * its counts reflect the grab.
     */
    @Subscribe
    public void refersh(GrabCustomerEvent event) {
        myCustomerDAO.postObj("/rs/customer/myCustomerList", null);
    }

    class ViewHoled {
        TextView name;
        TextView date;
        TextView text;
        View xian;
    }

    /**
     * Draws its text in textColor over a rounded rectangle in bgColor. height is passed to dp2px,
     * and the result is taken off the rectangle's bottom and off the text baseline.
     */
    public class RoundBackGroundColorSpan extends ReplacementSpan {
        private int bgColor;
        private int textColor;
        private int height;

        public RoundBackGroundColorSpan(int bgColor, int textColor, int height) {
            super();
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.height = height;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The width is the text width plus dp2px(4), which covers the dp2px(2) inset the text
            // gets in draw and the space after it.
            return (int) paint.measureText(text, start, end) + ScreenUtils.dp2px(getActivity(), 4);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            // The Paint is shared with the rest of the line, so its color is saved here and
            // restored at the end.
            int color1 = paint.getColor();
            paint.setColor(this.bgColor);

            // The rectangle runs across from x+dp2px(2) to x+text width+dp2px(4), and down from
            // top+1 to bottom-dp2px(height), with 15-pixel corners; height 8 trims dp2px(8) from
            // the bottom.
            canvas.drawRoundRect(new RectF(x + ScreenUtils.dp2px(getActivity(), 2), top + 1,
                    (int) paint.measureText(text, start, end) + x + ScreenUtils.dp2px(getActivity(), 4), bottom - ScreenUtils.dp2px(getActivity(), height)), 15, 15, paint);

            paint.setColor(this.textColor);
            // The baseline is raised by dp2px(height-1), for example dp2px(7) for height 8, to
            // keep the text within the shortened rectangle.
            canvas.drawText(text, start, end, x + ScreenUtils.dp2px(getActivity(), 2), y - ScreenUtils.dp2px(getActivity(), height - 1), paint);

            paint.setColor(color1);
        }
    }

    /**
     * Entries of DynamicList, filled by Gson through matching keys. name and time fill the rows,
     * and id goes to MyCustomerDetailsActivity.
     */
    class CustomerBean {
        public String id;
        public String name;
        public String time;
    }

    /**
     * Entries of CustomerAreaList; only areaNameAndCount is displayed.
     */
    class AreaBean {
        public String areaNameAndCount;
        public String areaName;
        public String count;
    }
}
