/*
 * Shows one realty's introduction text in a list header and lets a logged-in user open the report
 * screen for it, toggle it as a favorite, or share it to WeChat. onCreate wires the views, creates
 * the DAOs with this activity as their listener and requests the realty info by the id from the
 * launching intent. Every DAO reply comes back through OnMessageResponse, which picks its action
 * by the URL suffix. The info reply fills realtyInfo, which the report button and the share
 * message both read. Favorite replies flip isCollected, so the button switches between adding and
 * deleting.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Particulars extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    /**
     * Null until the getRealtyInfo reply arrives; the report button checks for null, but
     * wechatShare reads it directly and relies on its catch block.
     */
    RealtyInfo realtyInfo;
    private RealtyDAO realtyDao;
    private TextView content;
    /**
     * Taken from the "realty_id" intent extra and used for the info request, both favorite calls
     * and the report screen.
     */
    private String realty_id;
    private String realty_url;
    private MyListView mListView;
    /**
     * List header that holds the introduction text and the photo_temp image; its child views are
     * found through this view, not the activity.
     */
    private View headView;
    private ImageView photo_temp;
    private TextView realty_share, baobei_create, add_collect;
    private PromotionDAO promotiondao;
    private IWXAPI wxApi;
    private CollectDAO collectDao;
    private boolean isCollected = false;
    private ImageView topback;
    private TextView topTextView;
    /**
     * Only when true is photo_temp's drawable compressed into the share thumbnail.
     */
    private Boolean hasPhoto = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.particulars);
        // Inflated with no parent because the list takes it as a header view.
        headView = LayoutInflater.from(this).inflate(R.layout.particularstop, null);
        // Each DAO registers this activity as its listener so its replies arrive in
        // OnMessageResponse.
        if (promotiondao == null) {
            promotiondao = new PromotionDAO(this);
            promotiondao.addResponseListener(this);
        }
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        wxApi.registerApp("WECHAT_APP_ID");
        mListView = (MyListView) findViewById(R.id.realty_listview);
        // The header is added before setAdapter, which older ListView versions require; with a
        // null adapter the list shows only the header.
        mListView.addHeaderView(headView);
        // Pull-to-load is off, and both XListView callbacks below are empty.
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTime();
        mListView.setXListViewListener(this, 1);
        mListView.setAdapter(null);

        topTextView = (TextView) findViewById(R.id.top_view_text);
        topTextView.setVisibility(View.VISIBLE);
        topTextView.setText("楼盘简介");

        photo_temp = (ImageView) headView.findViewById(R.id.photo_temp);
        baobei_create = (TextView) findViewById(R.id.baobei_create);
        baobei_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only once the info reply has set realtyInfo and the user is logged in;
                // Util.persion then decides, and any exception is printed and swallowed.
                if (realtyInfo != null && Util.isLogin(Particulars.this)) {
                    try {
                        if (Util.persion(Particulars.this)) {
                            Intent intent = new Intent(Particulars.this, NewRealtyBaoBeiCreateActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            intent.putExtra("realty_name", realtyInfo.name);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        add_collect = (TextView) findViewById(R.id.add_collect);
        add_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isLogin(Particulars.this)) {
                    if (collectDao == null) {
                        collectDao = new CollectDAO(Particulars.this);
                        collectDao.addResponseListener(Particulars.this);
                    }
                    // isCollected starts false and follows the add and delete responses, so this
                    // button toggles between add-collect and delete-collect.
                    if (isCollected) {
                        collectDao.deleteCollectById(realty_id);
                    } else {
                        collectDao.addCollectById(realty_id);

                    }
                }
            }
        });
        topback = (ImageView) findViewById(R.id.top_view_back);
        topback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The id extra drives the info request sent at the end of onCreate.
        Intent intent = getIntent();
        realty_id = intent.getStringExtra("realty_id");
        realty_url = intent.getStringExtra("realty_url");
        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        realtyDao.getRealtyInfoById(realty_id);
        content = (TextView) headView.findViewById(R.id.content);

    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The URL suffix picks the action; the info and share branches form one chain, and the
        // favorite check below runs separately for every reply.
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            realtyInfo = realtyDao.realtyInfo;
            content.setText(realtyDao.realtyInfo.jianjie);
        } else if (url.endsWith("/rs/user/isLoginTimeout")) {
            // A reply from the login-timeout check opens the share dialog.
            shareToWeixin();

        }
        if (url.endsWith("/rs/realty/addFavorites")) {
            // The flag changes only when a reply arrives, so tapping again before then sends the
            // same add request again.
            isCollected = true;
            Util.showToastView(Particulars.this, R.string.collect_success);
        } else if (url.endsWith("/rs/realty/delFavorites")) {
            isCollected = false;
            Util.showToastView(Particulars.this, R.string.collect_cancel_success);
        }
    }

    /**
     * The dialog stays open on outside touches and closes only through one of its three choices.
     * Friend or timeline calls wechatShare first and then dismisses.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(Particulars.this, R.style.dialog);

        LayoutInflater factory = LayoutInflater.from(Particulars.this);
        View entry = factory.inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(entry);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) entry.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) entry.findViewById(R.id.scene_timeline);
        TextView negative = (TextView) entry.findViewById(R.id.no);
        scene_session.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    private void wechatShare(int shareType) {
        try {
            // The type string goes into both the share key and ShareDAO.shareType.
            String type;
            if (shareType == 0) {
                type = "weixin_friend";
            } else {
                type = "weixin_timeline";
            }
            // For realty id 12, uid 7 and the friend choice, the key is "12-7-weixin_friend",
            // which is appended directly to realtyInfo.shareUrl.
            String shareKey = realtyInfo.id + "-" + Session.getInstance().uid + "-" + type;
            String url = realtyInfo.shareUrl + shareKey;

            WXWebpageObject localWXWebpageObject = new WXWebpageObject();
            localWXWebpageObject.webpageUrl = url;
            WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);

            localWXMediaMessage.title = realtyInfo.name;
            localWXMediaMessage.description = realtyInfo.jianjie;
            if (hasPhoto) {
                BitmapDrawable bmpDraw = (BitmapDrawable) photo_temp.getDrawable();
                // Compresses the bitmap at quality 30 to keep the thumbnail bytes small.
                localWXMediaMessage.thumbData = ImageUtils.compressImageByQualityToByte2(bmpDraw.getBitmap(), 30);
            }
            SendMessageToWX.Req localReq = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction id.
            localReq.transaction = String.valueOf(System.currentTimeMillis());
            localReq.message = localWXMediaMessage;
            // In the WeChat SDK, scene 0 is a chat session and 1 is the timeline.
            localReq.scene = shareType == 0 ? 0 : 1;
            wxApi.sendReq(localReq);

            // These static fields keep the latest share's details, are overwritten by each share,
            // and are set only if sendReq returned without throwing.
            ShareDAO.realty_id = realtyInfo.id;
            ShareDAO.shareKey = shareKey;
            ShareDAO.shareUrl = url;
            ShareDAO.shareType = type;
            ShareDAO.type = "product";
        } catch (Exception e) {
            e.printStackTrace();
            Util.showToastView(this, "分享失败!");
        }

    }


}
