/*
 * Lists featured topics for one area in a pull-to-refresh XListView and opens a topic's page in
 * TripWebViewActivity when a row is tapped. onCreate registers this activity as the OverSeasDao
 * listener, reads the areaid extra and requests page 1. Refresh and load-more request again with
 * the same areaid. Each response stops the pull animations, and setData rebinds the list from the
 * DAO's subjectList and paginated fields.
 */
package com.belvovia.activity.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.trip.TripWebViewActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.OverSeaNew;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAvtivity extends BaseActivity implements BusinessResponse,
        XListView.IXListViewListener {
    private ImageView top_view_back;
    private TextView top_view_text;
    private XListView main_list;
    private CommonAdapter adapter;
    private View headview;
    private boolean isheadview;
    /**
     * 1-based page sent with each request: reset to 1 on refresh, incremented on load-more.
     */
    private int page = 1;
    private OverSeasDao overSeasDao;
    /**
     * Read once in initView and used to size each row's image.
     */
    private DisplayMetrics displayMetrics;
    private String areaid;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overSeasDao = new OverSeasDao(SubjectAvtivity.this);
        // The listener is registered before the first request, so its response reaches
        // OnMessageResponse.
        overSeasDao.addResponseListener(this);
        setContentView(R.layout.overseasmain_activity);
        initView();
        // Passed to the DAO unchanged on every request, including null when the extra is missing.
        areaid = getIntent().getStringExtra("areaid");
        overSeasDao.getsubjectList(page, areaid);
    };

    @Override
    public void onRefresh(int id) {
        page = 1;
        overSeasDao.getsubjectList(page, areaid);
    }

    @Override
    public void onLoadMore(int id) {
        // Incremented before the request, so the first load-more asks for page 2.
        page++;
        overSeasDao.getsubjectList(page, areaid);
    }

    private void initView() {
        displayMetrics = getResources().getDisplayMetrics();
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("精选专题");
        main_list = (XListView) findViewById(R.id.main_list);
        // 空列表时显示的头部
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        // 首先不允许加载更多
        main_list.setRefreshTime();
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Every response is handled the same way regardless of URL, since this activity issues
        // only getsubjectList requests.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        main_list.setRefreshTime();
        setData();
    }

    private void setData() {
        if (overSeasDao.paginated != null) {
            // isMore of 0 disables load-more and any other value enables it; when paginated is
            // null the previous setting stays.
            if (overSeasDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        // isheadview keeps the empty header from being added twice or removed when it is absent.
        if (overSeasDao.subjectList.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // Built on the first response from subjectList; later responses only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CommonAdapter<OverSeaNew>(SubjectAvtivity.this, overSeasDao.subjectList,
                    R.layout.zhuanti_item) {

                @Override
                public void convert(ViewHolder holder,
                                    final OverSeaNew overseasHous) {
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.first_img);
                    // The cast requires the image's parent in zhuanti_item to be a FrameLayout.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
                            .getLayoutParams();
                    // Height keeps a 750:500 ratio to the screen width, e.g. 1080 * 500 / 750 =
                    // 720 pixels. Multiplying before the integer division keeps the result from
                    // being truncated early.
                    layoutParams.height = displayMetrics.widthPixels * 500
                            / 750;
                    imageView.setLayoutParams(layoutParams);
                    // Uses the app-wide display options from ZalteZaApp.
                    ImageLoader.getInstance().displayImage(
                            overseasHous.image, imageView, ZalteZaApp.options);
                    holder.setText(R.id.first_txt, overseasHous.title);
                    holder.getConvertView().setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Opens the page with a fixed title "专题详情" and passes the
                                    // topic's title as Sharetitle, simage as thumbnail and its
                                    // url.
                                    Intent intent = new Intent(
                                            SubjectAvtivity.this,
                                            TripWebViewActivity.class);
                                    intent.putExtra("title", "专题详情");
                                    intent.putExtra("Sharetitle",
                                            overseasHous.title);
                                    intent.putExtra("thumbnail",
                                            overseasHous.simage);
                                    intent.putExtra("url", overseasHous.url);
                                    startActivity(intent);
                                }
                            });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
