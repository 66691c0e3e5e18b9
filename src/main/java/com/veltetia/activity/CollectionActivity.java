/*
 * Lists the user's collected listings from /api/user/myCollection in a pull-to-refresh XListView
 * whose rows swipe open to show a delete button. getInfo requests one page with the authorization
 * token, and intJson parses it with Gson, appends its items to listAll, enables load-more when
 * isNext is true, and switches between the list and the no_message image. The adapter reads
 * listAll through the activity field mData1, so both names refer to one list. Pull-to-refresh,
 * result 200 from a detail screen and a login response each set pager back to 1, clear the list
 * and fetch again; load-more advances pager.
 */
package com.veltetia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyProgressDialog;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.Util;
import com.belvovia.utils.DensityUtil;
import com.elvodex.SwipeLayout;
import com.elvodex.adapters.BaseSwipeAdapter;
import com.veltetia.Util.HttpUtils;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.CollectionBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Last parsed page; its date list is cleared, along with listAll, whenever the screen goes
     * back to page 1.
     */
    private CollectionBean collectionBean;
    /**
     * Every item received since the last reset, page after page; it is the list the adapter draws
     * and the one item clicks index into.
     */
    private List<CollectionBean.CollectionInfo> listAll;
    Gson gson = new Gson();
    private XListView listview;
    private ImageView no_message;
    /**
     * Page number sent as pageNo, starting at 1; load-more raises it by one and each reset sets it
     * back to 1.
     */
    private int pager = 1;
    private ImageView img_black;
    private TextView text_titel;
    private MyProgressDialog dialog;
    /**
     * Set by Myadapter.setdata to the same instance as listAll, so removing from it in
     * initCollection also removes from listAll.
     */
    private List<CollectionBean.CollectionInfo> mData1;
    private Myadapter myadapter;
    interface OnClose {
        public void close();
    }

    public OnClose onclose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        Util.activities.add(this);
        dialog = new MyProgressDialog(this, "正在加载...");
        no_message = (ImageView) findViewById(R.id.no_message);
        img_black = (ImageView) findViewById(R.id.img_black);
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("我的收藏");
        listview = (XListView) findViewById(R.id.list_collection);
        // Load-more stays off until a response reports isNext; only pull-to-refresh is active
        // before the first page arrives.
        listview.setXListViewListener(this, 0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        // The adapter gets the empty listAll before any request, so getCount is 0 until data
        // arrives, and later appends need no second setdata call.
        myadapter = new Myadapter(this) ;
        listAll = new ArrayList<>();
        myadapter.setdata(listAll);
        listview.setAdapter(myadapter);
        getInfo(pager);
        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests one page of ten items for the given page number, which shadows the field, and keeps
     * the progress dialog up until the request ends, with a 2000 ms connect timeout. For example,
     * pager 3 sends pageSize=10 and pageNo=3. Responses go to intJson, and both network failures
     * and parse exceptions are passed to baseDao.onError.
     */
    public void getInfo(int pager) {
        dialog.show();
        OkHttpUtils.get()
                .addHeader("authorization", HttpUtils.getToken(this))
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/myCollection")
                .addParams("pageSize", "10")
                .addParams("pageNo", pager + "")
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String result, int id) {
                        // The dialog is dismissed before the response is parsed, and a response
                        // that cannot be parsed is reported like a failed request.
                        dialog.dismiss();
                        try {
                            intJson(result);
                        } catch (RuntimeException e) {
                            baseDao.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * Turns one page of JSON into a CollectionBean and merges it into the screen. If Gson reads
     * the body as null, or if date is null, a NullPointerException is thrown here, and getInfo's
     * callback catches and reports it.
     */
    public void intJson(String info) {
        collectionBean = gson.fromJson(info, new TypeToken<CollectionBean>() {
        }.getType());
        if (collectionBean.isNext) {
            listview.setPullLoadEnable(true);
        } else {
            listview.setPullLoadEnable(false);
        }
        // Items are appended, not replaced; every reset path clears listAll first so page 1 is not
        // shown twice.
        listAll.addAll(collectionBean.date);
        // The click listener is set again on every response and replaces the previous one; it
        // reads listAll at click time, so it also sees later pages.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is taken as one less than the list position, so one row is
                // assumed to come before the data; the bounds check drops taps on that row and on
                // any row past the last item.
                position = position - 1;
                if (position < 0 || position >= listAll.size()) {
                    return;
                }
                Intent in;
                // The rentType picks the detail screen: 整租 opens HouseDetailActivity, 合租 opens
                // HouseRoomDetailActivity, 日租 opens HouseDetailDayActivity, and any other value
                // opens nothing. Each is started with request code 100, which onActivityResult
                // checks.
                if ("整租".equals(listAll.get(position).rentType)) {
                    in = new Intent(CollectionActivity.this, HouseDetailActivity.class);
                    in.putExtra("id", listAll.get(position).id);
                    in.putExtra("rentType", "整租");
                    startActivityForResult(in, 100);

                } else if ("合租".equals(listAll.get(position).rentType)) {
                    in = new Intent(CollectionActivity.this, HouseRoomDetailActivity.class);
                    in.putExtra("id", listAll.get(position).id);
                    in.putExtra("rentType", "合租");
                    startActivityForResult(in, 100);
                } else if ("日租".equals(listAll.get(position).rentType)) {
                    in = new Intent(CollectionActivity.this, HouseDetailDayActivity.class);
                    in.putExtra("id", listAll.get(position).id);
                    in.putExtra("rentType", "日租");
                    startActivityForResult(in, 100);
                }
            }
        });
        // Redraw, then end both the pull-down and the load-more indicators, whichever one started
        // this request.
        myadapter.notifyDataSetChanged();
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();

        // An empty result hides the list and shows no_message instead.
        if (listAll.size() == 0) {
            listview.setVisibility(View.GONE);
            no_message.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            no_message.setVisibility(View.GONE);
        }

    }

    /**
     * Pull-to-refresh starts again at page 1; listAll is cleared and the adapter notified before
     * the request, so no old rows stay on screen while it runs.
     */
    @Override
    public void onRefresh(int id) {
        pager = 1;
        if (collectionBean != null && collectionBean.date != null) {
            collectionBean.date.clear();
        }
        if (listAll != null) {
            listAll.clear();
            myadapter.notifyDataSetChanged();
        }
        getInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page: pager 2 becomes 3 and pageNo=3 is sent, and intJson appends the
        // result.
        pager++;
        getInfo(pager);
    }

    public void setOnClose(OnClose listener) {
        onclose = listener;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A detail screen opened from a row that finishes with result 200 causes the same full
        // reload as pull-to-refresh.
        if (requestCode == 100 && resultCode == 200) {
            pager = 1;
            if (collectionBean != null && collectionBean.date != null) {
                collectionBean.date.clear();
            }
            if (listAll != null) {
                listAll.clear();
                myadapter.notifyDataSetChanged();
            }
            getInfo(pager);
        }
    }

    /**
     * Swipe-row adapter over mData1: generateView builds each row's view and its delete handler,
     * and fillValues binds one row's data into that view.
     */
    public class Myadapter extends BaseSwipeAdapter {

        private Context context;

        public Myadapter(Context context) {
            this.context = context;

        }

        /**
         * Stores the list in the activity's mData1 field rather than in the adapter, which is how
         * initCollection and the delete handler share it.
         */
        public void setdata(List<CollectionBean.CollectionInfo> date) {
            mData1 = date;
        }

        @Override
        public int getCount() {
            return mData1 == null ? 0 : mData1.size();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Id of the SwipeLayout inside housing_item that is used as the row's swipe view.
            return R.id.swipe;
        }

        /**
         * The delete listener reads the row's current position from the trash2 tag set in
         * fillValues, and initCollection later removes the row at that index.
         */
        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(R.layout.housing_item, null);
            final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.setClickToClose(true);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            // Dragging from the right edge reveals bottom_wrapper_2, which holds the trash2
            // button.
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, v.findViewById(R.id.bottom_wrapper_2));
            v.findViewById(R.id.trash2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final int pos = (Integer) view.getTag();
                    String stringExtraid = mData1.get(pos).id;

                    // The SwipeLayout is passed on so the response handler can close the opened
                    // row.
                    initCollection(stringExtraid, swipeLayout, pos);

                }
            });
            return v;
        }

        /**
         * Looks up the row's views on every bind and resizes the photo to 105 by 70 dp. It hides
         * the price, the pay type, the position icon, land_house_linear and recommend_info views,
         * though their text is still set below.
         */
        @Override
        public void fillValues(int position, View convertView) {
            ViewHodler houder = new ViewHodler();
            houder.img_view = (ImageView) convertView.findViewById(R.id.realty_photo);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) houder.img_view.getLayoutParams();
            layoutParams.height = DensityUtil.dip2px(CollectionActivity.this, 70f);
            layoutParams.width = DensityUtil.dip2px(CollectionActivity.this, 105f);
            houder.img_view.setLayoutParams(layoutParams);
            houder.name = (TextView) convertView.findViewById(io.rong.imlib.R.id.name);
            houder.recommend_info = (TextView) convertView.findViewById(R.id.recommend_info);
            houder.housing_item_price = (TextView) convertView.findViewById(R.id.housing_item_price);
            houder.housing_item_price.setVisibility(View.GONE);
            houder.view_address = (TextView) convertView.findViewById(R.id.view_address);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) houder.view_address.getLayoutParams();
            layoutParams1.setMargins(0, DensityUtil.dip2px(CollectionActivity.this, 20f), 0, 0);
            houder.view_address.setLayoutParams(layoutParams1);
            houder.land_type = (TextView) convertView.findViewById(R.id.land_type);
            houder.house_type = (TextView) convertView.findViewById(R.id.house_type);
            houder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
            houder.housing_item_ = (TextView) convertView.findViewById(R.id.housing_item_);
            houder.housing_item_.setVisibility(View.GONE);
            houder.delete = (ImageView) convertView.findViewById(R.id.trash2);
            // Storing the position on trash2 at each bind lets the delete listener created in
            // generateView read the index of the row it is on now.
            houder.delete.setTag(position);
            houder.position_icon = (ImageView) convertView.findViewById(R.id.position_icon);
            houder.position_icon.setVisibility(View.GONE);
            houder.land_house_linear = (LinearLayout) convertView.findViewById(R.id.land_house_linear);
            houder.land_house_linear.setVisibility(View.GONE);
            MyUtils.setImag(context, mData1.get(position).url, houder.img_view);
            houder.name.setText(mData1.get(position).rentType + "·" + mData1.get(position).name);

            // The text is the floor plus 层, followed by | and rentPrice when moneyList exists;
            // floor 5 and rentPrice 2000 give "5层|2000". view_address shows the same text while
            // recommend_info is hidden.
            houder.recommend_info.setText(mData1.get(position).moneyList != null ? mData1.get(position).floor + "层|" + mData1.get(position).moneyList.rentPrice : mData1.get(position).floor + "层");
            houder.recommend_info.setVisibility(View.GONE);
            houder.view_address.setText(mData1.get(position).moneyList != null ? mData1.get(position).floor + "层|" + mData1.get(position).moneyList.rentPrice : mData1.get(position).floor + "层");
            if (mData1.get(position).moneyList != null) {
                houder.housing_item_price.setText("￥" + mData1.get(position).moneyList.rentPrice + "/");
                // When moneyList is present, featureList must be non-null, and its size decides
                // the tag views. Size 1 hides all three, 2 shows only the first item, 3 shows two,
                // and more than 3 shows three, so ["a","b","c","d"] gives land_type a, house_type
                // b and realty_area c. Size 0 leaves their visibility unchanged.
                List<String> featureList = mData1.get(position).featureList;
                if (featureList.size() == 1) {
                    houder.land_type.setVisibility(View.GONE);
                    houder.house_type.setVisibility(View.GONE);
                    houder.realty_area.setVisibility(View.GONE);
                }
                if (featureList.size() == 2) {
                    houder.land_type.setText(" " + mData1.get(position).featureList.get(0) + " ");
                    houder.land_type.setVisibility(View.VISIBLE);
                    houder.house_type.setVisibility(View.GONE);
                    houder.realty_area.setVisibility(View.GONE);
                }
                if (featureList.size() == 3) {
                    houder.land_type.setText(" " + featureList.get(0) + " ");
                    houder.house_type.setText(" " + featureList.get(1) + " ");
                    houder.land_type.setVisibility(View.VISIBLE);
                    houder.house_type.setVisibility(View.VISIBLE);
                    houder.realty_area.setVisibility(View.GONE);
                }
                if (featureList.size() > 3) {
                    houder.land_type.setText(" " + featureList.get(0) + " ");
                    houder.house_type.setText(" " + featureList.get(1) + " ");
                    houder.realty_area.setText(" " + featureList.get(2) + " ");
                    houder.land_type.setVisibility(View.VISIBLE);
                    houder.house_type.setVisibility(View.VISIBLE);
                    houder.realty_area.setVisibility(View.VISIBLE);
                }

                houder.housing_item_.setText(mData1.get(position).moneyList.payType);
            }
        }

        /**
         * Holder for one bind's views; a new one is made in every fillValues call and is not kept
         * on the view.
         */
        public class ViewHodler {
            public ImageView img_view;
            public TextView name;
            public TextView recommend_info;
            public TextView housing_item_price;
            public TextView view_address;
            public TextView land_type;
            public TextView house_type;
            public TextView realty_area;
            public TextView housing_item_;
            public ImageView delete;
            public ImageView position_icon;
            public LinearLayout land_house_linear;

        }

    }

    /**
     * Sends the row's id to /api/user/addCollection with the token and shows no progress dialog.
     * An error_code of "2" shows error_desc, closes the swiped row and removes the item at
     * position from mData1. Any other code shows 收藏成功 and leaves the list unchanged, and a body
     * that is not JSON only prints a stack trace.
     */
    public void initCollection(String stringExtraid, final SwipeLayout swipeLayout, final int position) {
        OkHttpUtils.get()
                .url(VelteTiaAppConst.SERVER_PRODUCTION + "/api/user/addCollection")
                .addHeader("authorization", HttpUtils.getToken(this))
                .addParams("id", stringExtraid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String info, int id) {

                        try {
                            JSONObject obj = new JSONObject(info);
                            String optString = obj.optString("error_code");
                            String optdesc = obj.optString("error_desc");
                            if ("2".equals(optString)) {
                                Toast.makeText(CollectionActivity.this, optdesc, Toast.LENGTH_LONG).show();
                                swipeLayout.close();
                                // This uses the position read when delete was tapped; if the list
                                // changed since then, a different row may be removed.
                                mData1.remove(position);
                                myadapter.notifyDatasetChanged();
                            } else {
                                Toast.makeText(CollectionActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        baseDao.onError(e.getMessage());
                    }
                });
    }

    /**
     * A response from a URL ending in the login path reloads the collection from page 1. Unlike
     * onRefresh, this clears listAll without notifying the adapter, which is redrawn when intJson
     * runs.
     */
    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        super.ZhiYOnMessageResponse(url, jo);
        if (url.endsWith("/api/telsaVanApi/login")) {
            pager = 1;
            if (collectionBean != null && collectionBean.date != null) {
                collectionBean.date.clear();
            }
            if (listAll != null) {
                listAll.clear();
            }
            getInfo(pager);
        }
    }
}
