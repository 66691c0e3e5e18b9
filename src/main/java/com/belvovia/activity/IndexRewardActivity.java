/*
 * Shows a paged list of promotions with an auto-scrolling banner header, and one PromotionDAO
 * feeds both. onCreate inflates the banner, sizes it to the screen, adds it as the list header and
 * requests page 1 with type 0. Each reply takes the DAO's rewardBannerList, rebuilds the banner
 * from entries with usable image URLs, binds or notifies the promotion adapter and sets load-more
 * from paginated.isMore. The first reply also starts one extra page-1 refresh, guarded by
 * firstload.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.adapter.PromotionListAdapter;
import com.belvovia.adapter.RewardImageAdapter;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.flowview.CircleFlowIndicator;
import com.belvovia.flowview.ViewFlow;
import com.belvovia.model.RewardBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexRewardActivity<Fragement> extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private XListView xlistView;
    private PromotionListAdapter adapter;
    private int page = 1;
    private PromotionDAO promotionDao;
    private ImageView back;
    private int isMore;
    /**
     * False until the first reply has been handled; once set, the extra refresh in
     * OnMessageResponse cannot happen again.
     */
    private boolean firstload;
    /**
     * imgList and playList are filled together, so index i in both refers to the same banner.
     */
    private List<String> imgList;
    private List<RewardBanner> playList;
    public List<RewardBanner> playersList = new ArrayList<RewardBanner>();
    LinearLayout rewardBannerView;
    private ViewFlow viewFlow;
    FrameLayout banner_layout;
    private CircleFlowIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_reward);
        // Inflated without a parent and later added as the list header, so the banner scrolls with
        // the rows.
        rewardBannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.reward_banner, null);
        viewFlow = (ViewFlow) rewardBannerView.findViewById(R.id.viewflow);
        banner_layout = (FrameLayout) rewardBannerView.findViewById(R.id.banner_layout);

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewGroup.LayoutParams params1 = viewFlow.getLayoutParams();
        params1.width = getDisplayMetricsWidth();
        // Keeps a 484:200 aspect ratio; a 1080 px short side, for example, gives 1080 / 484 * 200
        // ≈ 446.28, which truncates to 446.
        params1.height = (int) (params1.width * 1.0 / 484 * 200);
        viewFlow.setLayoutParams(params1);
        playList = new ArrayList<>();
        indicator = (CircleFlowIndicator) rewardBannerView.findViewById(R.id.viewflowindicator);
        viewFlow.setFlowIndicator(indicator);
        imgList = new ArrayList<String>();

        xlistView = (XListView) findViewById(R.id.reward_listview);
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // The header is added before OnMessageResponse first calls setAdapter.
        xlistView.addHeaderView(rewardBannerView);

        if (promotionDao == null) {
            promotionDao = new PromotionDAO(this);
        }
        promotionDao.addResponseListener(this);

        promotionDao.getPromotionLists(page, 0);
    }


    public void addBannerView() {
        // Both lists are cleared first, so a repeated reply rebuilds the banner instead of
        // appending duplicates.
        imgList.clear();
        playList.clear();
        if (playersList.size() > 0) {
            for (int i = 0; i < playersList.size(); i++) {
                RewardBanner rewardBanner = playersList.get(i);
                // Entries whose largeUrl is empty or the literal text null are skipped; largeUrl
                // itself must be non-null, or equals throws.
                if (!rewardBanner.largeUrl.equals("") && !rewardBanner.largeUrl.equals("null")) {
                    imgList.add(rewardBanner.largeUrl);
                    playList.add(rewardBanner);
                }
            }
            // A new adapter is built on each rebuild from the filtered lists.
            viewFlow.setAdapter(new RewardImageAdapter(this, imgList, playList));
            viewFlow.setmSideBuffer(imgList.size()); // 实际图片张数

            viewFlow.setTimeSpan(3000);
            viewFlow.startAutoFlowTimer(); // 启动自动播放

        }

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    public int getDisplayMetricsWidth() {
        // The smaller side is the screen's short edge in either orientation; 1920 × 1080, for
        // example, gives 1080.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int heigth = getWindowManager().getDefaultDisplay().getHeight();
        return Math.min(width, heigth);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        playersList.clear();
        // From here playersList is the DAO's own list object, so the activity reads whatever the
        // DAO last stored.
        playersList = promotionDao.rewardBannerList;

        // The banner is rebuilt only when promotions exist as well; banners alone never reach
        // addBannerView.
        if (promotionDao.promotionList.size() > 0) {
            if (playersList.size() > 0) {
                addBannerView();
            }
            ImageView icon = (ImageView) findViewById(R.id.reward_title_img);
            TextView tit = (TextView) findViewById(R.id.reward_title);

            findViewById(R.id.no_list_data).setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            tit.setVisibility(View.VISIBLE);

            if (adapter == null) {
                adapter = new PromotionListAdapter(this, promotionDao.promotionList);
                xlistView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
        }


        // The no-data view appears only when both banners and promotions are empty.
        if (playersList.size() == 0 && promotionDao.promotionList.size() == 0) {
            promotionDao.rewardBannerList.clear();
            View alter = findViewById(R.id.no_list_data);
            alter.setVisibility(View.VISIBLE);
        }

        JSONObject paginated = jo.getJSONObject("paginated");
        isMore = paginated.getInt("isMore");
        // Both branches reset the spinners and differ only in whether pull-to-load is enabled.
        if (isMore == 1) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setPullLoadEnable(true);
        } else {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setPullLoadEnable(false);
        }

        // As a result, the first reply to the onCreate request is followed by a second page-1
        // request.
        if (!firstload) {
            onRefresh(0);
            firstload = true;
        }
    }

    @Override
    public void onLoadMore(int id) {
        // Load-more keeps type 0, the same value that onCreate and onRefresh use.
        this.page++;
        promotionDao.getPromotionLists(page, 0);
    }

    @Override
    public void onRefresh(int id) {
        this.page = 1;
        promotionDao.getPromotionLists(page, 0);

        new RewardImageAdapter(this, imgList, playList).notifyDataSetChanged();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes the activity and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
