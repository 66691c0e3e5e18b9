/*
 * Displays one of three kinds of house detail, chosen by which intent extra is present. An "id"
 * extra gives a rent price list fetched from the server. A "stringFacility" extra gives a
 * two-column list of facilities split from that text. A "detailStr" extra gives a plain paragraph
 * under the "detailStrTitle" heading. The shared MyAdapt picks its row layout from the isRentList
 * flag fixed at construction. In rent mode, getPayType issues a GET and getPayData parses the JSON
 * with Gson, then hands the ArtmentPrice list to the adapter. A Handler-driven load-more path
 * copies facility entries, ten per page, from stringFacilityAll into stringFacilityNow, tracked by
 * pager and allPager.
 */
package com.veltetia.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.DetailPayTypeBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HousePayTypeAndFacilityActivity extends BaseActivity implements XListView.IXListViewListener {

    private MyAdapt myAdapt;
    private ImageView cacel_x;

    /**
     * 配套设施或租金
     */
    private TextView bigtitle;

    /**
     * id
     */
    private String stringExtraid;

    /**
     * 配套设施或租金 list
     */
    private XListView paytype_list;

    /**
     * 配套设施
     */
    private String[] stringFacility;
    /**
     * stringFacilityAll holds every parsed facility name; stringFacilityNow receives the entries
     * that addAlltoNow copies page by page.
     */
    private ArrayList<String> stringFacilityAll = new ArrayList<>();
    private ArrayList<String> stringFacilityNow = new ArrayList<>();

    /**
     * 解析租金
     */
    private DetailPayTypeBean detailPayTypeBean;
    private List<DetailPayTypeBean.ArtmentPrice> artmentPrice;
    private Gson gson = new Gson();
    /**
     * Current and last facility page, both 1-based and both starting at 1, so the first page is
     * also the last until allPager changes.
     */
    private int pager = 1;
    private int allPager = 1;

    /**
     * 加载footview
     */
    private View footView;

    /**
     * 特点和特色
     */
    private String detailStr;
    private String detailStrTitle;
    private TextView tv_detail;
    private LinearLayout linear_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_housepaytype);
        paytype_list = (XListView) findViewById(R.id.paytype_list);
        paytype_list.setPullLoadEnable(false);// 禁用上拉加载
        paytype_list.setPullRefreshEnable(false);// 禁用下拉刷新
        paytype_list.setRefreshTime();
        paytype_list.setXListViewListener(this, 0);

        stringExtraid = this.getIntent().getStringExtra("id");
        String str = this.getIntent().getStringExtra("stringFacility");
        detailStr = this.getIntent().getStringExtra("detailStr");
        detailStrTitle = this.getIntent().getStringExtra("detailStrTitle");

        bigtitle = (TextView) findViewById(R.id.bigtitle);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        footView = View.inflate(this, R.layout.paytype_listfoot, null);
        linear_text = (LinearLayout) footView.findViewById(R.id.linear_text);

        // Extras are checked in a fixed order: an id wins over facility text, and facility text
        // wins over detail text. With none of them, only the close button is wired.
        if (stringExtraid != null) {
            myAdapt = new MyAdapt(this, true);
            // The footer is added before setAdapter, which is the order ListView requires for
            // footers on older Android versions.
            paytype_list.addFooterView(footView);
            paytype_list.setAdapter(myAdapt);
            getPayType();

        } else if (str != null) {
            // Full-width commas and enumeration commas are turned into ASCII commas before
            // splitting, so "A，B、C" yields the three entries A, B and C.
            stringFacility = str.replaceAll("，", ",").replaceAll("、", ",").split(",");
            for (int i = 0; i < stringFacility.length; i++) {
                stringFacilityAll.add(stringFacility[i]);
            }

            // An empty extra splits into a single empty string, which is removed so the list shows
            // no rows instead of one blank cell.
            if (stringFacilityAll.size() == 1 && stringFacilityAll.get(0).equals("")) {
                stringFacilityAll.clear();
            }

            linear_text.setVisibility(View.GONE);
            
            // In facility mode the adapter reads the same list instance set here, and
            // notifyDataSetChanged makes the view recompute the row count.
            myAdapt = new MyAdapt(this, false);
            myAdapt.setStringFacility(stringFacilityAll);
            bigtitle.setText("配套设施");
            paytype_list.setAdapter(myAdapt);
            myAdapt.notifyDataSetChanged();

        } else if (detailStr != null) {
            // Detail mode uses no adapter; the paragraph gets a leading indent of full-width
            // spaces.
            bigtitle.setText(detailStrTitle);
            tv_detail.setText("　　"+detailStr);

        }

        cacel_x = (ImageView) findViewById(R.id.cacel_x);
        cacel_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Copies page pager of stringFacilityAll, ten entries per page, into stringFacilityNow at the
     * same indices. The last page (pager equal to allPager) copies through to the end, and any
     * earlier page copies exactly ten. For example, pager 2 with allPager 3 copies indices 10 to
     * 19. An empty source clears stringFacilityNow instead.
     */
    private void addAlltoNow() {
        if (stringFacilityAll.size() == 0) {
            stringFacilityNow.clear();
        } else {
            if (pager == allPager) {
                for (int i = (pager - 1) * 10; i < stringFacilityAll.size(); i++) {
                    stringFacilityNow.add(i, stringFacilityAll.get(i));
                }
            } else {
                for (int i = (pager - 1) * 10; i < pager * 10; i++) {
                    stringFacilityNow.add(i, stringFacilityAll.get(i));
                }
            }
        }
    }

    public class MyAdapt extends BaseAdapter {

        List<DetailPayTypeBean.ArtmentPrice> list;
        ArrayList<String> stringFacility;
        Context context;
        /**
         * Set once in the constructor; it chooses between rent rows drawn from list and facility
         * rows drawn from stringFacility.
         */
        boolean isRentList;// true: 租金列表；false: 配套设施

        public MyAdapt(Context context, boolean isRentList) {
            this.context = context;
            this.isRentList = isRentList;
        }

        public void setList(List<DetailPayTypeBean.ArtmentPrice> list) {
            this.list = list;
        }

        public void setStringFacility(ArrayList<String> stringFacility) {
            this.stringFacility = stringFacility;
        }

        @Override
        public int getCount() {
            // In rent mode a null list, as before the price response arrives, gives zero rows.
            if (isRentList) {
                if (list != null) {
                    return list.size();
                }
            } else {
                if (stringFacility != null) {
                    // 每行两项
                    int number = stringFacility.size() / 2;
                    if (stringFacility.size() % 2 != 0) {
                        number = number + 1;// 奇数个时多一行
                    }
                    return number;
                } else {
                    return 0;
                }
            }

            return 0;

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
            ViewHolder holder;

            // Rows are recycled through the tagged ViewHolder, so each getView call sets every
            // visibility it relies on rather than trusting the inflated defaults.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.house_paytype_item, null);
                holder.ra_1 = (RelativeLayout) convertView.findViewById(R.id.ra_1);
                holder.onerowtext1 = (TextView) convertView.findViewById(R.id.onerowtext1);
                holder.onerowtext2 = (TextView) convertView.findViewById(R.id.onerowtext2);
                holder.onerowtext3 = (ImageView) convertView.findViewById(R.id.onerowtext3);

                holder.two_linearLayout = (LinearLayout) convertView.findViewById(R.id.two_linearLayout);
                holder.tworowtext1 = (TextView) convertView.findViewById(R.id.tworowtext1);
                holder.tworowtext2 = (TextView) convertView.findViewById(R.id.tworowtext2);
                holder.tworowtext3 = (TextView) convertView.findViewById(R.id.tworowtext3);
                holder.tworowtext4 = (TextView) convertView.findViewById(R.id.tworowtext4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rent rows show pay type and rent price on the first line, and deposit and service
            // charge on the second; the onerowtext3 image is hidden.
            if (isRentList) {
                DetailPayTypeBean.ArtmentPrice artmentPrice = list.get(position);
                holder.onerowtext1.setText(artmentPrice.payType);
                holder.onerowtext2.setText(artmentPrice.rentPrice + "");
                holder.onerowtext3.setVisibility(View.GONE);
                holder.two_linearLayout.setVisibility(View.VISIBLE);
                holder.tworowtext1.setText("押金：" + artmentPrice.depositPrice);
                holder.tworowtext2.setText("服务费：" + artmentPrice.serviceCharge);

            } else {

                // Facility rows hide the whole first line and the first two texts of the second
                // line, which leaves tworowtext3 and tworowtext4 as the two columns.
                holder.ra_1.setVisibility(View.GONE);

                holder.onerowtext1.setVisibility(View.GONE);
                holder.onerowtext2.setVisibility(View.GONE);
                holder.onerowtext3.setVisibility(View.GONE);

                holder.tworowtext1.setVisibility(View.GONE);
                holder.tworowtext2.setVisibility(View.GONE);
                holder.tworowtext3.setVisibility(View.VISIBLE);
                holder.tworowtext4.setVisibility(View.VISIBLE);
                // Row p shows entries 2p and 2p+1; with 5 entries, row 2 shows entry 4 and a blank
                // right cell because index 5 is out of range.
                holder.tworowtext3.setText(stringFacility.get(position * 2));

                if ((position * 2 + 1) < stringFacility.size()) {
                    holder.tworowtext4.setText(stringFacility.get(position * 2 + 1));
                } else {
                    holder.tworowtext4.setText("");
                }

                holder.two_linearLayout.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        public class ViewHolder {

            public RelativeLayout ra_1;
            public TextView onerowtext1;
            public TextView onerowtext2;
            public ImageView onerowtext3;

            public LinearLayout two_linearLayout;
            public TextView tworowtext1;
            public TextView tworowtext2;
            public TextView tworowtext3;
            public TextView tworowtext4;

        }

    }

    public void getPayType() {
        // Requests the price list for stringExtraid and passes the raw response string to
        // getPayData.
        OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/aptNewApartmentApi/price")
                .addParams("id", stringExtraid).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {

                getPayData(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println();
            }
        });
    }

    public void getPayData(String data) {

        // Gson builds a DetailPayTypeBean from the whole response body, and its artmentPrice list
        // becomes the adapter's data, replacing any previous list.
        detailPayTypeBean = gson.fromJson(data, new TypeToken<DetailPayTypeBean>() {
        }.getType());
        this.artmentPrice = detailPayTypeBean.artmentPrice;

        myAdapt.setList(artmentPrice);
        myAdapt.notifyDataSetChanged();

    }

    @Override
    public void onRefresh(int topType) {

    }

    @Override
    public void onLoadMore(int topType) {
        // A load-more request is answered after a 500 ms delay, through message 1 on myHandler,
        // rather than directly.
        myHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * A Handler built without a Looper binds to the thread that creates it; this field initializer
     * runs while the activity is constructed on the main thread, so the handler may touch the list
     * view.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Advances one page, copies that page's entries, ends the load-more animation,
                    // and turns off further loading once the last page is reached.
                    pager++;
                    addAlltoNow();

                    paytype_list.stopLoadMore();

                    if (pager == allPager) {
                        paytype_list.setPullLoadEnable(false);
                    }
                    break;

            }
        };
    };

}
