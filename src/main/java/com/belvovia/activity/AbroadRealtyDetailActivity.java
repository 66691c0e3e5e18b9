/*
 * Shows the full detail page for one overseas property, identified by the "realty_id" intent
 * extra, inside the header of a pull-to-refresh list. On creation it renders any cached copy at
 * once and always requests fresh data. Each response from the DAOs comes back through
 * OnMessageResponse, which re-renders the page, updates the favorite state, or opens the share
 * dialog. The page also offers photo galleries, a location map, a call button, favorite toggling,
 * expandable text sections, and sharing to WeChat as a mini program or a web page.
 */
package com.belvovia.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.AbroadRealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the response listener on the promotion, collect and realty DAOs, so all
 * their replies are routed by URL suffix in OnMessageResponse. It also listens to the list's
 * pull-to-refresh through the XListView interface.
 */
public class AbroadRealtyDetailActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener
{
    private ImageView back;
    private TextView title;
    private TextView realty_share;
    
    private ImageView realty_photo, realty_huxing_photo1,realty_huxing_photo2,realty_huxing_photo3;
    private TextView realty_photo_number,realty_huxing_photo_num;
    private TextView jiage, name, jianjie,guojia, city, catagory, areasize, time, kefuxtel, daikuanlilv, jiaoyishui, dengjifei, shizhengfei,
            wuyefei, baoxianfei, suodeshui, zichangsui, zhandimianji, jianzhumianji, louceng, hushu, chewei, rongjilv, lvhualv, touzi, tupianinfo, maidian,
            peitao;
    
    private ImageView touzi_accsessory_arrow, jianjie_accsessory_arrow, maidian_accsessory_arrow, peitao_accsessory_arrow, image_customer_call,realty_location_photo;
    private LinearLayout top_right_button,realty_huxing_layout;
    private LinearLayout layout_touzi, layout_jianjie, layout_maidian, layout_peitao, layout_more;
    private TextView add_collect, customer_recommend, chakan;
    
    /**
     * Each text section has a pair of flags. *_long_text is true when the text exceeds its line
     * limit, and it is set by the measuring runnables in init. *_flag is true while the section is
     * collapsed. Taps only toggle a section while *_long_text is true.
     */
    private boolean jianjie_flag = true;
    private boolean jianjie_long_text = true;
    private boolean peitao_flag = true;
    private boolean peitao_long_text = true;
    private boolean touzi_flag = true;
    private boolean touzi_long_text = true;
    private boolean maidian_flag = true;
    private boolean maidian_long_text = true;
    private boolean tupianinfo_flag = true;
    private boolean tupianinfo_long_text = true;
    /**
     * Read from the launching intent and used for fetching, adding or removing the favorite, and
     * the mini program share.
     */
    private String realty_id;
    private String realty_url;
    /**
     * Null until init runs with loaded data, so click handlers that use it either check it or run
     * inside a try block.
     */
    AbroadRealtyInfo realtyInfo;
    
    private CollectDAO collectDao;
    private RealtyDAO realtyDao;
    private NewsDAO newsDao;
    private PromotionDAO promotionDAO;
    
    private MyListView mListView;
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both of these are found in the activity layout rather than the header, and their loaded
     * bitmaps are read back as share thumbnails.
     */
    private ImageView realty_photo_small;
    private ImageView photo_temp;
    
    private IWXAPI wxApi;
    private String realty_name;
    /**
     * Set to true in init once imageUrl is non-null, and never reset. It gates whether wechatShare
     * attaches a thumbnail.
     */
    private Boolean hasPhoto = false;
    
    /**
     * Starts false each time the page opens and changes only when an add or delete favorite
     * response arrives.
     */
    private boolean isCollected = false;
    private View headView;
    /**
     * Opened in onCreate. wechatShare opens its own local copies instead of using these fields.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abroad_realty_detail);
        // Registering the listener here lets the isValid reply reach OnMessageResponse, which is
        // what opens the share dialog.
        if (promotionDAO == null)
        {
            promotionDAO = new PromotionDAO(this);
            promotionDAO.addResponseListener(this);
        }
        // The app must be registered with the WeChat SDK before wxApi.sendReq can be used in
        // wechatShare.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        Intent intent = getIntent();
        realty_id = intent.getStringExtra("realty_id");
        realty_url = intent.getStringExtra("realty_url");
        
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        title = (TextView)findViewById(R.id.top_view_text);
        title.setText(R.string.realty_detail);
        realty_share = (TextView)findViewById(R.id.realty_share);
        // Tapping share does not open the dialog directly. It sends the isValid request, and the
        // dialog appears once the "/rs/user/isLoginTimeout" reply arrives in OnMessageResponse.
        realty_share.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                promotionDAO.isValid();
            }
        });
        mListView = (MyListView)findViewById(R.id.abroad_realty_listview);
        // All the detail views live in this header. With a null adapter, the list shows only the
        // header and serves as a pull-to-refresh container.
        headView = LayoutInflater.from(this).inflate(R.layout.abroad_realty_detail_banner, null);
        
        mListView.addHeaderView(headView);
        mListView.setPullLoadEnable(false);
        mListView.setRefreshTime();
        // The id 1 is passed back to onRefresh and onLoadMore, neither of which reads it.
        mListView.setXListViewListener(this, 1);
        
        mListView.setAdapter(null);
        
        realty_huxing_photo1 = (ImageView)headView.findViewById(R.id.realty_huxing_photo1);
        realty_huxing_photo2 = (ImageView)headView.findViewById(R.id.realty_huxing_photo2);
        realty_huxing_photo3= (ImageView)headView.findViewById(R.id.realty_huxing_photo3);
        realty_location_photo = (ImageView)headView.findViewById(R.id.realty_location_photo);
        
        image_customer_call = (ImageView)headView.findViewById(R.id.customer_call);
        realty_photo_small = (ImageView)findViewById(R.id.photo_temp_small);
        
        jiage = (TextView)headView.findViewById(R.id.jiage);
        name = (TextView)headView.findViewById(R.id.name);
        guojia = (TextView)headView.findViewById(R.id.guojia);
        city = (TextView)headView.findViewById(R.id.city);
        catagory = (TextView)headView.findViewById(R.id.catagory);
        areasize = (TextView)headView.findViewById(R.id.areasize);
        time = (TextView)headView.findViewById(R.id.date);
        kefuxtel = (TextView)headView.findViewById(R.id.kefuxtel);
        daikuanlilv = (TextView)headView.findViewById(R.id.daikuanlilv);
        jiaoyishui = (TextView)headView.findViewById(R.id.jiaoyishui);
        dengjifei = (TextView)headView.findViewById(R.id.dengjifei);
        shizhengfei = (TextView)headView.findViewById(R.id.shizhengfei);
        wuyefei = (TextView)headView.findViewById(R.id.wuyefei);
        baoxianfei = (TextView)headView.findViewById(R.id.baoxianfei);
        suodeshui = (TextView)headView.findViewById(R.id.suodeshui);
        zichangsui = (TextView)headView.findViewById(R.id.zichangsui);
        zhandimianji = (TextView)headView.findViewById(R.id.zhandimianji);
        jianzhumianji = (TextView)headView.findViewById(R.id.jianzhumianji);
        louceng = (TextView)headView.findViewById(R.id.louceng);
        hushu = (TextView)headView.findViewById(R.id.hushu);
        chewei = (TextView)headView.findViewById(R.id.chewei);
        rongjilv = (TextView)headView.findViewById(R.id.rongjilv);
        lvhualv = (TextView)headView.findViewById(R.id.lvhualv);
        jianjie = (TextView)headView.findViewById(R.id.xm_del_info);
        touzi = (TextView)headView.findViewById(R.id.touzi_jiazhi);
        maidian = (TextView)headView.findViewById(R.id.xiangmumaidian);
        peitao = (TextView)headView.findViewById(R.id.peitao);
        tupianinfo = (TextView)headView.findViewById(R.id.tupianinfo);
        layout_more = (LinearLayout)headView.findViewById(R.id.layout_more);
        realty_photo_number = (TextView)headView.findViewById(R.id.realty_photo_size);
        realty_huxing_photo_num = (TextView)headView.findViewById(R.id.realty_huxing_photo_num);
        photo_temp = (ImageView)findViewById(R.id.photo_temp);
        
        realty_photo = (ImageView)headView.findViewById(R.id.realty_photo);
        // The gallery opens only when at least one property photo exists, and the whole photo list
        // is handed over as a serializable extra.
        realty_photo.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (realtyInfo != null && realtyInfo.realty_photo != null && realtyInfo.realty_photo.size() >= 1)
                {
                    Intent intent = new Intent(AbroadRealtyDetailActivity.this, GalleryImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photo_list", realtyInfo.realty_photo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        realty_huxing_layout = (LinearLayout)headView.findViewById(R.id.realty_huxing_layout);
        realty_huxing_layout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				 // A tap before data has loaded throws on the null realtyInfo, and the catch logs
				 // the exception instead of letting it propagate.
				 try
                 {
                     Intent intent = new Intent(AbroadRealtyDetailActivity.this, GalleryImageActivity.class);
                     Bundle bundle = new Bundle();
                     bundle.putSerializable("photo_list", realtyInfo.hu_xing_photo);
                     intent.putExtras(bundle);
                     startActivity(intent);
                 }
                 catch (Exception e)
                 {
                     e.printStackTrace();
                 }
			}
        	
        });
        
        customer_recommend = (TextView)findViewById(R.id.customer_recommend);
        customer_recommend.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Recommending needs loaded data and a logged-in user. The area name and id come
                // from the loaded property.
                if (realtyInfo != null)
                {
                    if (Util.isLogin(AbroadRealtyDetailActivity.this))
                    {
                        try
                        {
                            Intent intent = new Intent(AbroadRealtyDetailActivity.this, AbroadLandAddActivity.class);
                            intent.putExtra("areaName", realtyInfo.areaName);
                            intent.putExtra("areaId", realtyInfo.areaId);
                            startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                
            }
        });
        add_collect = (TextView)findViewById(R.id.add_collect);
        add_collect.setOnClickListener(new OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                if (Util.isLogin(AbroadRealtyDetailActivity.this))
                {
                    // The collect DAO is created lazily on the first tap. Its replies come back
                    // through OnMessageResponse, which flips isCollected.
                    if (null == collectDao)
                    {
                        collectDao = new CollectDAO(AbroadRealtyDetailActivity.this);
                        collectDao.addResponseListener(AbroadRealtyDetailActivity.this);
                    }
                    // This choice depends on isCollected, which only responses change. So on a
                    // freshly opened page the first tap always sends an add request.
                    if (isCollected)
                    {
                        collectDao.deleteCollectById(realty_id);
                    }
                    else
                    {
                        collectDao.addCollectById(realty_id);
                    }
                }
            }
        });
        layout_jianjie = (LinearLayout)headView.findViewById(R.id.layout_jianjie2);
        jianjie_accsessory_arrow = (ImageView)headView.findViewById(R.id.jianjie_accsessory_arrow);
        layout_jianjie.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When expanding, the text is set to multi-line with no ellipsis and the arrow
                // points up. When collapsing, the text is clamped back to 3 lines ending in an
                // ellipsis and the arrow points down.
                if (jianjie_long_text)
                {
                    if (jianjie_flag)
                    {
                        jianjie_flag = false;
                        jianjie.setEllipsize(null);
                        jianjie.setSingleLine(false);
                        jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
                    }
                    else
                    {
                        jianjie_flag = true;
                        jianjie.setLines(3);
                        jianjie.setEllipsize(TextUtils.TruncateAt.END);
                        jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
                    }
                }
            }
        });
        
        peitao_accsessory_arrow = (ImageView)headView.findViewById(R.id.peitao_accsessory_arrow);
        
        layout_peitao = (LinearLayout)headView.findViewById(R.id.layout_peitao);
        peitao_accsessory_arrow = (ImageView)headView.findViewById(R.id.peitao_accsessory_arrow);
        // Same expand and collapse toggle as the introduction section, driven by peitao_long_text
        // and peitao_flag.
        layout_peitao.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (peitao_long_text)
                {
                    if (peitao_flag)
                    {
                        peitao_flag = false;
                        peitao.setEllipsize(null);
                        peitao.setSingleLine(false);
                        peitao_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
                    }
                    else
                    {
                        peitao_flag = true;
                        peitao.setLines(3);
                        peitao.setEllipsize(TextUtils.TruncateAt.END);
                        peitao_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
                    }
                }
            }
        });
        
        layout_touzi = (LinearLayout)headView.findViewById(R.id.layout_jiazhi);
        touzi_accsessory_arrow = (ImageView)headView.findViewById(R.id.touzi_accsessory_arrow);
        // Same toggle for the investment text, driven by touzi_long_text and touzi_flag.
        layout_touzi.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (touzi_long_text)
                {
                    if (touzi_flag)
                    {
                        touzi_flag = false;
                        touzi.setEllipsize(null);
                        touzi.setSingleLine(false);
                        touzi_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
                    }
                    else
                    {
                        touzi_flag = true;
                        touzi.setLines(3);
                        touzi.setEllipsize(TextUtils.TruncateAt.END);
                        touzi_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
                    }
                }
            }
        });
        
        layout_maidian = (LinearLayout)headView.findViewById(R.id.layout_maidian);
        maidian_accsessory_arrow = (ImageView)headView.findViewById(R.id.maidian_accsessory_arrow);
        // Same toggle for the selling-points text, driven by maidian_long_text and maidian_flag.
        layout_maidian.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (maidian_long_text)
                {
                    if (maidian_flag)
                    {
                        maidian_flag = false;
                        maidian.setEllipsize(null);
                        maidian.setSingleLine(false);
                        maidian_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
                    }
                    else
                    {
                        maidian_flag = true;
                        maidian.setLines(3);
                        maidian.setEllipsize(TextUtils.TruncateAt.END);
                        maidian_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
                    }
                }
            }
        });
        
        chakan = (TextView)headView.findViewById(R.id.chakan);
        // The surroundings text collapses to 2 lines instead of 3 and has no arrow to swap.
        layout_more.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tupianinfo_long_text)
                {
                    if (tupianinfo_flag)
                    {
                        tupianinfo_flag = false;
                        tupianinfo.setEllipsize(null);
                        tupianinfo.setSingleLine(false);
                    }
                    else
                    {
                        tupianinfo_flag = true;
                        tupianinfo.setLines(2);
                        tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            }
        });
        
        // The realty DAO is created once here and reused by onRefresh.
        if (null == realtyDao)
        {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        // When a cached copy exists it is rendered immediately. The network request below is still
        // always sent, and its reply calls init again with fresh data.
        if (realtyDao.readAbroadRealtyInfoCacheData(realty_id))
        {
            init();
        }
        realtyDao.getAbroadRealtyInfoById(realty_id);
    }
    
    /**
     * Builds the share choice dialog, which can only be closed through its buttons because outside
     * taps are ignored. The chat option calls wechatShare(0) and the timeline option calls
     * wechatShare(1).
     */
    private void shareToWeixin()
    {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        
        LinearLayout scene_session = (LinearLayout)view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout)view.findViewById(R.id.scene_timeline);
        TextView negative = (TextView)view.findViewById(R.id.no);
        
        scene_session.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                wechatShare(0);
                mDialog.dismiss();
            }
        });
        
        scene_timeline.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                wechatShare(1);
                mDialog.dismiss();
            }
        });
        
        negative.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
            }
        });
        
        mDialog.show();
    }
    
    /**
     * Copies realtyDao.abroadRealtyInfo into realtyInfo and fills every header view from it. It
     * does nothing if no data is loaded yet. It can run twice per page, once for the cache and
     * once for the network, so it re-binds click listeners and resets every collapse flag each
     * time.
     */
    private void init()
    {
        if (realtyDao.abroadRealtyInfo != null)
        {
            realtyInfo = realtyDao.abroadRealtyInfo;
            
            title.setText(realtyInfo.name);
            
            //房源图片
            if (realtyInfo.realty_photo.size() > 0)
            {
                realty_photo_number.setText("点击图片进入相册" + "(共" + realtyInfo.realty_photo.size() + "张)");
                imageLoader.displayImage(realtyInfo.realty_photo.get(0).thumb, realty_photo, ZalteZaApp.options);
                imageLoader.displayImage(realtyInfo.realty_photo.get(0).thumb, realty_photo_small, ZalteZaApp.shareHouseMini_option);
            }
            
            // photo_temp receives imageUrl and supplies the thumbnail for timeline shares.
            if (realtyInfo.imageUrl != null)
            {
                imageLoader.displayImage(realtyInfo.imageUrl, photo_temp, ZalteZaApp.options);
                hasPhoto = true;
            }
            
            //房型盒子图片
            if (realtyInfo.hu_xing_photo.size() == 0)
            {
                realty_huxing_layout.setVisibility(View.GONE);
            }
            else
            {
                realty_huxing_layout.setVisibility(View.VISIBLE);
                realty_huxing_photo_num.setText(realtyInfo.hu_xing_photo.size()+"");
                int photoNum = realtyInfo.hu_xing_photo.size();
                if (photoNum > 0 && photoNum == 1)
                {
                    realty_huxing_photo1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small, realty_huxing_photo1, ZalteZaApp.options);
                    realty_huxing_photo2.setVisibility(View.GONE);
                }
                if (photoNum > 1 && photoNum == 2)
                {
                    realty_huxing_photo1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small, realty_huxing_photo1, ZalteZaApp.options);
                    realty_huxing_photo2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(realtyInfo.hu_xing_photo.get(1).small, realty_huxing_photo2, ZalteZaApp.options);
                }
                if (photoNum > 2)
                {
                	realty_huxing_photo1.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small, realty_huxing_photo1, ZalteZaApp.options);
                    realty_huxing_photo2.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(realtyInfo.hu_xing_photo.get(1).small, realty_huxing_photo2, ZalteZaApp.options);
                    realty_huxing_photo3.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(realtyInfo.hu_xing_photo.get(2).small, realty_huxing_photo3, ZalteZaApp.options);
                }
            }
            
            jiage.setText(realtyInfo.price);
            name.setText(realtyInfo.name);
            guojia.setText(realtyInfo.country);
            city.setText(realtyInfo.city);
            
            // The literal string "null" is displayed as empty text instead of the word itself.
            if("null".equals(realtyInfo.huxing))
                catagory.setText("");
            else
                catagory.setText(realtyInfo.huxing);
            
            areasize.setText(realtyInfo.taoneimianji);
            time.setText(realtyInfo.jiaofang);
            
            // A number starting with "400" is replaced by a fixed placeholder text and the call
            // button is hidden. Any other number is shown as is.
            if (realtyInfo.kefudianhua.startsWith("400"))
            {
                kefuxtel.setText("暂无");
                image_customer_call.setVisibility(View.GONE);
            }
            else
            {
                kefuxtel.setText(realtyInfo.kefudianhua);
            }
            daikuanlilv.setText(realtyInfo.daikuanlilv);
            jiaoyishui.setText(realtyInfo.maifangjiaoyishui);
            dengjifei.setText(realtyInfo.chanquandengjifei);
            shizhengfei.setText(realtyInfo.shizhengfei);
            wuyefei.setText(realtyInfo.wuyefei);
            baoxianfei.setText(realtyInfo.baoxianfei);
            suodeshui.setText(realtyInfo.gerensuodeshui);
            zichangsui.setText(realtyInfo.zichanzengzhishui);
            zhandimianji.setText(realtyInfo.zhandimianji);
            jianzhumianji.setText(realtyInfo.jianzhumianji);
            louceng.setText(realtyInfo.louceng);
            hushu.setText(realtyInfo.hushu);
            chewei.setText(realtyInfo.chewei);
            rongjilv.setText(realtyInfo.rongjilv);
            lvhualv.setText(realtyInfo.lvhualv);
            
            jianjie.setText(realtyInfo.jieshao);
            touzi.setText(realtyInfo.jiazhi);
            maidian.setText(realtyInfo.maidian);
            peitao.setText(realtyInfo.peitao);
            tupianinfo.setText(realtyInfo.zhoubian);
            
            // static map image of the location
            if(realtyInfo.stockMemo!=null){
            	realty_location_photo.setVisibility(View.VISIBLE);
                String googleMapUrl = "http://ditu.google.cn/maps/api/staticmap?zoom=14&size=640x400&maptype=roadmap&markers=size:mid|color:red|label:S|"+realtyInfo.lati+","+realtyInfo.longti+"&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY";
            	imageLoader.displayImage(googleMapUrl, realty_location_photo, ZalteZaApp.options);
                realty_location_photo.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The web map opens only when both coordinates are non-null, non-empty and
                        // not the literal "null". Otherwise a toast is shown.
                        if (null != realtyInfo.longti && null != realtyInfo.lati && !realtyInfo.lati.equals("") && !realtyInfo.longti.equals("") && !realtyInfo.longti.equals("null") && !realtyInfo.lati.equals("null"))
                        {
                            Intent web = new Intent(AbroadRealtyDetailActivity.this, WebMapActivity.class);
                            web.putExtra("realtyInfo", realtyInfo);
                            startActivity(web);
                        }
                        else
                        {
                            Util.showToastView(AbroadRealtyDetailActivity.this, "该楼盘未填写地址");
                        }
                    }
                });
            }
            
            image_customer_call.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // The call starts only if CALL_PHONE is already granted. Otherwise the tap
                    // does nothing, since no permission request is made here.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + realtyInfo.kefudianhua));
                    if (ActivityCompat.checkSelfPermission(AbroadRealtyDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            });
            
            // Before measuring, the section is reset to expanded multi-line text with a down
            // arrow, so the line count reflects the full text.
            jianjie_flag = true;
            jianjie_long_text = true;
            jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
            jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
            jianjie.setSingleLine(false);
            // getLineCount is only meaningful after layout, so measuring is posted to run later.
            // For example, a 5-line text is clamped to 3 lines with an ellipsis and keeps its
            // arrow. A 2-line text is set to exactly 2 lines, its arrow is hidden, and taps are
            // ignored.
            jianjie.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    int line = jianjie.getLineCount();
                    if (line > 3)
                    {
                        jianjie.setEllipsize(TextUtils.TruncateAt.END);
                        jianjie.setLines(3);
                        jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
                        jianjie_long_text = true;
                    }
                    else
                    {
                        jianjie.setLines(line);
                        jianjie_accsessory_arrow.setVisibility(View.GONE);
                        jianjie_long_text = false;
                    }
                }
            });
            
            // Same reset and measure for the selling-points text. Its runnable is queued through
            // jianjie's post but reads maidian's line count.
            maidian_flag = true;
            maidian_long_text = true;
            maidian_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
            maidian_accsessory_arrow.setVisibility(View.VISIBLE);
            maidian.setSingleLine(false);
            jianjie.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    int line = maidian.getLineCount();
                    if (line > 3)
                    {
                        maidian.setEllipsize(TextUtils.TruncateAt.END);
                        maidian.setLines(3);
                        maidian_accsessory_arrow.setVisibility(View.VISIBLE);
                        maidian_long_text = true;
                    }
                    else
                    {
                        maidian.setLines(line);
                        maidian_accsessory_arrow.setVisibility(View.GONE);
                        maidian_long_text = false;
                    }
                }
            });
            
            // Same reset and measure for the facilities text with a 3-line limit.
            peitao_flag = true;
            peitao_long_text = true;
            peitao_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
            peitao_accsessory_arrow.setVisibility(View.VISIBLE);
            peitao.setSingleLine(false);
            peitao.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    int line = peitao.getLineCount();
                    if (line > 3)
                    {
                        peitao.setEllipsize(TextUtils.TruncateAt.END);
                        peitao.setLines(3);
                        peitao_accsessory_arrow.setVisibility(View.VISIBLE);
                        peitao_long_text = true;
                    }
                    else
                    {
                        peitao.setLines(line);
                        peitao_accsessory_arrow.setVisibility(View.GONE);
                        peitao_long_text = false;
                    }
                }
            });
            
            // Same reset and measure for the investment text with a 3-line limit.
            touzi_flag = true;
            touzi_long_text = true;
            touzi_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
            touzi_accsessory_arrow.setVisibility(View.VISIBLE);
            touzi.setSingleLine(false);
            touzi.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    int line = touzi.getLineCount();
                    if (line > 3)
                    {
                        touzi.setEllipsize(TextUtils.TruncateAt.END);
                        touzi.setLines(3);
                        touzi_accsessory_arrow.setVisibility(View.VISIBLE);
                        touzi_long_text = true;
                    }
                    else
                    {
                        touzi.setLines(line);
                        touzi_accsessory_arrow.setVisibility(View.GONE);
                        touzi_long_text = false;
                    }
                }
            });
            
            // The surroundings text uses a 2-line limit. When it fits, the "chakan" label is
            // hidden instead of an arrow.
            tupianinfo_flag = true;
            tupianinfo_long_text = true;
            tupianinfo.setSingleLine(false);
            tupianinfo.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    int line = tupianinfo.getLineCount();
                    if (line > 2)
                    {
                        tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
                        tupianinfo.setLines(2);
                        tupianinfo_long_text = true;
                    }
                    else
                    {
                        tupianinfo.setLines(line);
                        tupianinfo_long_text = false;
                        chakan.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
    
    /**
     * Handles replies from every DAO this activity listens to, choosing the action by the request
     * URL suffix. The favorite replies set isCollected and show a toast, and the property reply
     * ends the refresh animation and re-renders.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        if (url.endsWith("/rs/realty/addFavorites"))
        {
            isCollected = true;
            Util.showToastView(this, R.string.collect_success);
        }
        else if (url.endsWith("/rs/realty/delFavorites"))
        {
            isCollected = false;
            Util.showToastView(this, R.string.collect_cancel_success);
        }
        else if (url.endsWith("/rs/abroad/getRealtyInfo"))
        {
            mListView.setRefreshTime();
            mListView.stopRefresh();
            mListView.stopLoadMore();
            init();
        }
        
        // This is a separate if rather than part of the chain above. The isValid reply opens the
        // share dialog without reading jo or status.
        if (url.endsWith("/rs/user/isLoginTimeout"))
        {
            shareToWeixin();
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Listeners are detached from the collect and realty DAOs when those exist.
        super.onDestroy();
        if (collectDao != null)
        {
            collectDao.removeResponseListener(this);
        }
        if (realtyDao != null)
        {
            realtyDao.removeResponseListener(this);
        }
    }
    
    /**
     * Pull-to-refresh just re-requests the property. The reply re-renders through
     * OnMessageResponse and init.
     */
    @Override
    public void onRefresh(int id)
    {
        if (null == realtyDao)
        {
            realtyDao = new RealtyDAO(this);
            realtyDao.addResponseListener(this);
        }
        realtyDao.getAbroadRealtyInfoById(realty_id);
    }
    
    @Override
    public void onLoadMore(int id)
    {
        
    }
    
    /**
     * Sends the loaded property to WeChat. Flag 0 sends a mini program card to a chat, and any
     * other flag sends a web page link to the timeline. Both paths build a share key, send the
     * request, and then record the share in ShareDAO's static fields.
     */
    private void wechatShare(int flag)
    {
        // 0: mini program to a chat, otherwise: web page to the timeline
        if (flag == 0)
        {
            try
            {
                String shareType = "weixin_mini";
                Date date = new Date();
                // The share key joins the property id, the session uid, the share type and the
                // current millisecond time with dashes. For example, id "12", uid "7" and time
                // 1000 give "12-7-weixin_mini-1000".
                String shareKey = realty_id + "-" + Session.getInstance().uid + "-" + shareType + "-" + date.getTime();
                // UserDAO.getUser fills the static UserDAO.user, which is read right after.
                UserDAO.getUser(this);
                if (UserDAO.user == null)
                {
                    Util.showToastView(this, "数据获取失败，请重新登录");
                }
                else
                {
                    // If any of name, phone or logo is missing, the share is abandoned. The login
                    // page opens, uid and sid are cleared in the "userInfo" preferences and copied
                    // back into Session as empty strings, and "taxiToken" is cleared in the
                    // default preferences.
                    if (UserDAO.user.name == null || UserDAO.user.phone == null || UserDAO.user.logo == null)
                    {
                        Util.showToastView(this, "数据获取失败，请重新登录");
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                        SharedPreferences shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("uid", "");
                        editor.putString("sid", "");
                        editor.commit();
                        Session.getInstance().uid = shared.getString("uid", "");
                        Session.getInstance().sid = shared.getString("sid", "");
                        PreferenceManager.getDefaultSharedPreferences(AbroadRealtyDetailActivity.this).edit().putString("taxiToken", "").commit();
                    }
                    else
                    {
                        // Builds the mini program page path with the property id, the sharer's
                        // name, phone and logo, and the share key as query parameters.
                        StringBuilder sb = new StringBuilder();
                        sb.append("/pages/fangyuanlist/house_details/details?id=");
                        sb.append(realty_id);
                        sb.append("&name=");
                        sb.append(UserDAO.user.name == null ? "" : UserDAO.user.name);
                        sb.append("&mobile=");
                        sb.append(UserDAO.user.phone == null ? "" : UserDAO.user.phone);
                        sb.append("&url=");
                        sb.append(UserDAO.user.logo == null ? "" : UserDAO.user.logo);
                        sb.append("&s=");
                        sb.append(shareKey);
                        
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        // This web page URL is the shareUrl prefix with the share key appended.
                        miniProgramObj.webpageUrl = realtyInfo.shareUrl + shareKey;
                        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE; // 正式版:0，测试版:1，体验版:2
                        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                        miniProgramObj.path = sb.toString(); //小程序页面路径;
                        
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        
                        // An empty or literal "null" introduction falls back to a fixed
                        // placeholder description.
                        if (!"".equals(realtyInfo.jianjie) && !"null".equals(realtyInfo.jianjie))
                        {
                            msg.description = realtyInfo.jianjie;
                        }
                        else
                        {
                            msg.description = "暂无简介";
                        }
                        msg.title = realtyInfo.name;
                        // The thumbnail comes from the small image loaded in init, compressed by
                        // ImageUtils with the quality argument 30.
                        if (hasPhoto)
                        {// 设置缩略图
                            Bitmap thumb = ((BitmapDrawable)realty_photo_small.getDrawable()).getBitmap();
                            msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);
                        }
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current millisecond time serves as the request's transaction id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession; //目前支持会话
                        wxApi.sendReq(req);
                        // The share details are stored only after sendReq is called. Any exception
                        // in this branch is caught and ignored without a message.
                        ShareDAO.realty_id = realty_id;
                        ShareDAO.shareKey = shareKey;
                        ShareDAO.shareUrl = sb.toString();
                        ShareDAO.shareType = shareType;
                        ShareDAO.type = "product";
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            try
            {
                // With flag 1 from the dialog, this resolves to "weixin_timeline" and the timeline
                // scene below.
                String shareType;
                Date date = new Date();
                if (flag == 0)
                {
                    shareType = "weixin_friend";
                }
                else
                {
                    shareType = "weixin_timeline";
                }
                // This key uses realtyInfo.id rather than realty_id, and the shared link is
                // shareUrl followed by the key.
                String shareKey = realtyInfo.id + "-" + Session.getInstance().uid + "-" + shareType + "-" + date.getTime();
                String url = realtyInfo.shareUrl + shareKey;
                
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = realtyInfo.name;
                if (!"".equals(realtyInfo.jianjie) && !"null".equals(realtyInfo.jianjie))
                {
                    msg.description = realtyInfo.jianjie;
                }
                else
                {
                    msg.description = "暂无简介";
                }
                if (hasPhoto)
                {// 设置缩略图
                    // The timeline thumbnail is taken from photo_temp, which holds imageUrl when
                    // hasPhoto is true.
                    Bitmap thumb = ((BitmapDrawable)photo_temp.getDrawable()).getBitmap();
                    msg.thumbData = ImageUtils.compressImageByQualityToByte2(thumb, 30);
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline; //目前支持会话或朋友圈
                wxApi.sendReq(req);
                ShareDAO.realty_id = realtyInfo.id;
                ShareDAO.shareKey = shareKey;
                ShareDAO.shareUrl = url;
                ShareDAO.shareType = shareType;
                ShareDAO.type = "product";
            }
            catch (Exception e)
            {
                // Any failure while building or sending the share is logged and reported with a
                // failure toast.
                e.printStackTrace();
                Util.showToastView(this, "分享失败!");
            }
        }
    }
}
