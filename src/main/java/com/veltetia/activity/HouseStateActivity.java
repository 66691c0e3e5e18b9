/*
 * Shows the status of one apartment. The house fields passed in the launching Intent fill a
 * header, and the id is posted as JSON, with an authorization header from HttpUtils.getToken, to
 * the apartment-order endpoint. The reply's "data" array is parsed with Gson into HouseStateBean
 * rows, which the inner adapter binds to a ListView. The list's height is then fixed by measuring
 * its rows. Clicks on back close the screen, the top-right text opens order history for the id,
 * and the house block opens the detail screen with the same extras.
 */
package com.veltetia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.Util;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.HouseStateBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseStateActivity extends BaseActivity implements View.OnClickListener {
    private ImageView top_view_back;
    private TextView top_view_text, house_name, area_floor, adrees,
            top_right_text1;
    private ImageView img;

    private ListView data_list;

    private HouseStateAdapter adapter;

    /**
     * Shared with the adapter, which reads it directly; resolverJson only appends, so a second
     * response would add its rows after the first.
     */
    private List<HouseStateBean> data = new ArrayList<HouseStateBean>();

    /**
     * Request body; cleared before use so only the "id" key is serialized, giving {"id": "<id>"}.
     */
    private Map<String, String> map = new HashMap<String, String>();

    private ScrollView scrollView;

    /**
     * Read by the adapter to get the display height when there is exactly one row.
     */
    private WindowManager WM;
    private LinearLayout aaaa, ssss;

    /**
     * Extras from the launching Intent; getStringExtra gives null for any missing key, and string
     * concatenation then prints "null", e.g. in the area|floor text.
     */
    private String id;
    private String name;
    private String status;
    private String area;         //面积
    private String address;
    private String floor;        //楼层
    private String url;          //图片url

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_state);
        // Adds this activity to the shared Util.activities collection.
        Util.activities.add(this);
        WM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        status = intent.getStringExtra("status");
        area = intent.getStringExtra("area");
        address = intent.getStringExtra("address");
        floor = intent.getStringExtra("floor");
        url = intent.getStringExtra("url");
        // Must run before the request is sent, because resolverJson uses data_list, which initView
        // looks up.
        initView();

        map.clear();
        map.put("id", id);
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json")).addHeader("authorization", HttpUtils.getToken(this)).url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/AptOrderApi/getApartmentOrder").content(new Gson().toJson(map)).build().execute(new StringCallback() {

            @Override
            public void onError(Call arg0, Exception arg1, int arg2) {
                // Network failures only pass the exception message to baseDao.onError; the list
                // stays empty.
                baseDao.onError(arg1.getMessage());
            }

            @Override
            public void onResponse(String arg0, int arg1) {
                System.out.println("OrderFollowActivity=====" + arg0);
                try {
                    // A malformed body is only printed; no adapter is set in that case.
                    resolverJson(arg0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("OrderFollowActivity=====" + e.toString());
                }
            }
        });
    }

    /**
     * Returns without touching the list when "data" is missing or not an array. Otherwise each
     * element is turned back into text by optString and parsed by Gson into a HouseStateBean, so
     * three objects yield three beans and three rows.
     */
    private void resolverJson(String str) throws JSONException {
        Gson g = new Gson();
        JSONObject object = new JSONObject(str);
        JSONArray array = object.optJSONArray("data");
        if (array == null) {
            return;
        }
        System.out.println("OrderFollowActivity=====" + array.length());
        for (int i = 0; i < array.length(); i++) {
            System.out.println("OrderFollowActivity=====" + array.optString(i));
            data.add(g.fromJson(array.optString(i), HouseStateBean.class));
        }
        // A new adapter is built over the same shared list each time a response arrives.
        adapter = new HouseStateAdapter(this, data);
        data_list.setAdapter(adapter);
        data_list.setFocusable(false);
        // Must follow setAdapter, since the height calculation reads the adapter from the list.
        setListViewHeightBasedOnChildren(data_list);
    }

    /**
     * Returns early when there is no adapter or exactly one row; the single-row case is sized
     * instead by getView. Otherwise it adds each row's measured height plus one divider, then 60
     * pixels. For three 150-pixel rows and 2-pixel dividers this gives 3 × 152 + 60 = 516. With
     * zero rows the loop is skipped and the height becomes 60.
     */
    private void setListViewHeightBasedOnChildren(ListView lv_assess) {
        // 获取listview的adapter
        ListAdapter listAdapter = lv_assess.getAdapter();
        if (listAdapter == null) {
            return;
        }

        if (listAdapter.getCount() == 1) {
            return;
        }
        int totalHeight = 0;
        System.out.println("###########WWWWW====" + listAdapter.getCount());
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, lv_assess);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight() + lv_assess.getDividerHeight();
        }

        ViewGroup.LayoutParams params = lv_assess.getLayoutParams();

        params.height = totalHeight + 60;

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        lv_assess.setLayoutParams(params);

    }

    /**
     * Looks up the views and fills the header from the Intent extras. Image loading goes through
     * MyUtils.setImag with the url extra. The aaaa block is hidden, and ssss is made clickable.
     */
    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(this);
        img = (ImageView) findViewById(R.id.img);
        MyUtils.setImag(this, url, img);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("房源状态");
        top_right_text1 = (TextView) findViewById(R.id.top_right_text1);
        top_right_text1.setVisibility(View.VISIBLE);
        top_right_text1.setOnClickListener(this);
        data_list = (ListView) findViewById(R.id.data_list);


        house_name = (TextView) findViewById(R.id.house_name);
        house_name.setText(name);
        area_floor = (TextView) findViewById(R.id.area_floor);
        area_floor.setText(area + "|" + floor);
        adrees = (TextView) findViewById(R.id.adrees);
        adrees.setText(address);
        aaaa = (LinearLayout) findViewById(R.id.aaaa);
        aaaa.setVisibility(View.GONE);
        ssss = (LinearLayout) findViewById(R.id.ssss);
        ssss.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    private void itemOnClick() {
        data_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });
    }

    /**
     * Dispatches on the clicked view's id. Back finishes the screen, and top_right_text1 passes
     * only the id to HistoryOrderListActivity. ssss forwards every extra to HouseDetailActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.top_right_text1:
                Intent intent = new Intent(this, HistoryOrderListActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.ssss:
                Intent i = new Intent(this, HouseDetailActivity.class);
                i.putExtra("id", id);
                i.putExtra("name", name);
                i.putExtra("status", status);
                i.putExtra("area", area);
                i.putExtra("address", address);
                i.putExtra("floor", floor);
                i.putExtra("url", url);
                // The detail screen always receives "整租" (whole rental) as the rent type, whatever
                // status the house had.
                i.putExtra("rentType", "整租");
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Row count follows the activity's shared list because the adapter keeps a reference to it
     * rather than a copy.
     */
    class HouseStateAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        /**
         * Both bean and viewHo are single fields rewritten on every getView call, so they only
         * hold the row bound most recently.
         */
        private HouseStateBean bean;
        private ViewHo viewHo;
        private List<HouseStateBean> data;
        private String type = "";

        public HouseStateAdapter(Context context, List<HouseStateBean> data) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            viewHo = new ViewHo();
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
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
            // A new row is inflated on every call and convertView is ignored. That way each call
            // returns a distinct view, which the height calculation relies on when it calls
            // getView with null.
            convertView = inflater.inflate(R.layout.house_state_item, null);
            bean = data.get(position);
            viewHo.name = (TextView) convertView.findViewById(R.id.name);
            viewHo.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHo.dizhi = (TextView) convertView.findViewById(R.id.dizhi);
            viewHo.riqi = (TextView) convertView.findViewById(R.id.riqi);
            viewHo.zujin = (TextView) convertView.findViewById(R.id.zujin);
            viewHo.fangshi = (TextView) convertView.findViewById(R.id.fangshi);
            viewHo.heji = (TextView) convertView.findViewById(R.id.heji);
            viewHo.zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
            viewHo.jiezhishijian = (TextView) convertView.findViewById(R.id.jiezhishijian);
            viewHo.yajin_layout = (RelativeLayout) convertView.findViewById(R.id.yajin_layout);
            viewHo.yajin = (TextView) convertView.findViewById(R.id.yajin);
            viewHo.zhuwo = (TextView) convertView.findViewById(R.id.zhuwo);
            // Type "0" hides the deposit block but keeps its space (INVISIBLE). Any other type
            // shows depositPrice.
            if (bean.type.equals("0")) {
                viewHo.yajin_layout.setVisibility(View.INVISIBLE);
            } else {
                viewHo.yajin.setText(bean.depositPrice);
            }

            //是否是主卧
            if (bean.type.equals("1")) {
                viewHo.zhuwo.setVisibility(View.VISIBLE);
                viewHo.zhuwo.setText(bean.title);
            } else {
                viewHo.zhuwo.setVisibility(View.GONE);
            }
            viewHo.name.setText(bean.name);
            viewHo.phone.setText(bean.phone);
            viewHo.dizhi.setText(bean.addr);
            viewHo.riqi.setText(bean.date);
            viewHo.zujin.setText(bean.rentPrice);
            viewHo.fangshi.setText(bean.payType);
            viewHo.heji.setText(bean.totalPrice);
            viewHo.zhuangtai.setText(bean.status);
            // Prefixes the produce date with the label "截止缴付时间：" (payment deadline).
            viewHo.jiezhishijian.setText("截止缴付时间： " + bean.produceDate);

            // A lone row is stretched to the display height minus the pixel value MyUtils.dip2px
            // returns for 200. For example, if that value is 600 on a 1920-pixel display, the row
            // is 1320 pixels tall. setListViewHeightBasedOnChildren leaves the list's height alone
            // in this case.
            if (data.size() == 1) {
                int height = MyUtils.dip2px(context, 200);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        (WM.getDefaultDisplay().getHeight() - height));
                convertView.setLayoutParams(layoutParams);
            }
            return convertView;
        }

    }

    /**
     * Holds the views of the row being bound; one instance is shared across all rows.
     */
    class ViewHo {
        public TextView name, phone, zhuangtai, dizhi, jiezhishijian, riqi, zhuwo,
                zujin, yajin, fangshi, heji;
        public RelativeLayout yajin_layout;
    }
}
