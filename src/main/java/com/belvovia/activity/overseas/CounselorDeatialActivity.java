/*
 * Shows one overseas counselor's profile, keyed by the "id" intent extra, and lets the user book
 * or share it. onCreate starts the detail request on OverSeasDao with this activity as listener,
 * then builds the views. OnMessageResponse later fills the header and booking state from
 * overSeasDao.overseasUser. Click handlers read that same object and skip their work while it is
 * still null. Sharing is gated on login and offers two routes: a WeChat mini-program card sent to
 * a chat, or a poster dialog that is drawn into the bmp field, saved as a PNG and sent to the
 * WeChat timeline.
 */
package com.belvovia.activity.overseas;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Photo;
import com.belvovia.model.User;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.ViewPageIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zzhoujay.richtext.RichText;

import datetime.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorDeatialActivity extends BaseActivity implements BusinessResponse {
    private LinearLayout shouye;
    private LinearLayout fenxiang;
    private TextView title;
    private ImageView back;
    private TextView setorder;
    private String id;
    private OverSeasDao overSeasDao;
    private ImageViewPlus id_icon;
    private TextView name;
    private TextView mark;
    private ImageView jinggao;
    private LinearLayout info_view;
    private ViewPageIndicator id_viewPageIndicator;
    private ViewPager id_viewpager;
    private FragmentPagerAdapter mAdapter;
    private TextView price;
    private CounselorInfoFragment tab01;
    private CounselorCaseFragment tab02;
    private CounselorHouseFragment tab03;
    private ImageView photo_temp_small;
    /**
     * Tab titles, in the same order as the fragments added in initfragment, so title i labels page
     * i: introduction, cases, recommended listings.
     */
    private List<String> mTitile = Arrays.asList("个人介绍", "置业案例", "推荐房源");
    private List<Fragment> mFragments = new ArrayList<>();
    private IWXAPI wxApi;
    private DisplayMetrics displayMetrics;
    /**
     * Holds the last poster rendered by loadBitmapFromView; the save handler reads this field
     * rather than the return value.
     */
    private Bitmap bmp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which uses widthPixels to size the header.
        displayMetrics = getResources().getDisplayMetrics();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
        // A missing extra leaves id null; the same value is passed to the DAO request and to all
        // three fragments.
        id = this.getIntent().getStringExtra("id");
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        // The request is issued before setContentView, so OnMessageResponse must only run after
        // initView has assigned the views it writes to.
        overSeasDao.getcounselorDetail(id);
        setContentView(R.layout.counselor_deatial_activity);
        initView();
    }

    private void initView() {
        shouye = (LinearLayout) findViewById(R.id.shouye);
        shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CounselorDeatialActivity.this, BelvoviaMainActivity.class);
                startActivity(intent);
                // Sets a static flag on the tabs fragment right after launching the main activity;
                // that class reads it, not this one.
                BelvoviaTabsFragment.singSelect = true;
            }
        });
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        fenxiang = (LinearLayout) findViewById(R.id.fenxiang);
        fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing proceeds only when Util.isLogin returns true.
                if (Util.isLogin(CounselorDeatialActivity.this)) {
                    shareToWeixin();
                }
            }
        });
        photo_temp_small = (ImageView) findViewById(R.id.photo_temp_small);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("顾问详情");
        id_icon = (ImageViewPlus) findViewById(R.id.id_icon);
        name = (TextView) findViewById(R.id.name);
        mark = (TextView) findViewById(R.id.mark);
        info_view = (LinearLayout) findViewById(R.id.info_view);
        ViewGroup.LayoutParams layoutParams = info_view.getLayoutParams();
        // Keeps the header at a 750:375 ratio, half the screen width; a 1080-pixel-wide screen
        // gives a height of 1080 * 375 / 750 = 540. The params object is changed in place before
        // the first layout pass.
        layoutParams.height = displayMetrics.widthPixels * 375 / 750;
        id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
        id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);
        price = (TextView) findViewById(R.id.price);
        jinggao = (ImageView) findViewById(R.id.jinggao);
        jinggao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinfo();
            }
        });
        setorder = (TextView) findViewById(R.id.setorder);
        setorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order screen only when Util.isadmin1 returns false and the detail
                // response has arrived. Before that, overseasUser is null and taps do nothing.
                if (!Util.isadmin1(CounselorDeatialActivity.this) && overSeasDao.overseasUser != null) {
                    Intent intent = new Intent(CounselorDeatialActivity.this, OverSeasOrderActivity.class);
                    // Passes the id from the loaded record, not the intent extra.
                    intent.putExtra("id", overSeasDao.overseasUser.id);
                    startActivity(intent);
                }
            }
        });
        // Must run before the adapter is created, because getCount and getItem read mFragments
        // directly.
        initfragment();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }
        };
        id_viewpager.setAdapter(mAdapter);
        // The indicator is configured before setViewPager binds it to the pager, starting on page
        // 0.
        id_viewPageIndicator.colorchage(true);
        id_viewPageIndicator.setVisibleTabCount(3);
        id_viewPageIndicator.setTabsItemTitles(mTitile);
        id_viewPageIndicator.setViewPager(id_viewpager, 0);
    }

    /**
     * Builds the three tab fragments, each with its own Bundle carrying the same counselor id.
     */
    private void initfragment() {
        tab01 = new CounselorInfoFragment();
        Bundle bundle01 = new Bundle();
        bundle01.putString("id", id);
        tab01.setArguments(bundle01);
        tab02 = new CounselorCaseFragment();
        Bundle bundle02 = new Bundle();
        bundle02.putString("id", id);
        tab02.setArguments(bundle02);
        tab03 = new CounselorHouseFragment();
        Bundle bundle03 = new Bundle();
        bundle03.putString("id", id);
        tab03.setArguments(bundle03);
        // Clearing first keeps the list at exactly three entries if this method is called again.
        mFragments.clear();
        mFragments.add(tab01);
        mFragments.add(tab02);
        mFragments.add(tab03);
    }

    /**
     * Opens a dismissible explanation dialog for the price warning icon; the "zhidao" text closes
     * it, as does a touch outside.
     */
    private void showinfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.counselor_price_info, null);
        final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        TextView textView = (TextView) view.findViewById(R.id.zhidao);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Ignores responses that arrive before the DAO has parsed a counselor, so a failed or
        // empty reply leaves the layout unchanged.
        if (overSeasDao != null && overSeasDao.overseasUser != null) {
            // The image loaded into photo_temp_small is later used as the thumbnail source for the
            // mini-program share.
            ImageLoader.getInstance().displayImage(overSeasDao.overseasUser.qcode, photo_temp_small, ZalteZaApp.shareHouseMini_option);
            price.setText("￥" + overSeasDao.overseasUser.cost);
            // For example, name "Li" and e_name "Lee" display as "Li(Lee)".
            name.setText(overSeasDao.overseasUser.name + "(" + overSeasDao.overseasUser.e_name + ")");
            if ("null".equals(overSeasDao.overseasUser.professional) && !"".equals(overSeasDao.overseasUser.professional)) {
                mark.setText("暂无");
            } else {
                mark.setText(overSeasDao.overseasUser.professional);
            }
            ImageLoader.getInstance().displayImage(overSeasDao.overseasUser.image, id_icon, ZalteZaApp.options);
            // Attached on every response, so a later response replaces the listener instead of
            // adding another.
            id_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the gallery with a one-photo list at position 0, and only when the
                    // image URL is non-empty.
                    if (overSeasDao.overseasUser.image != null && !overSeasDao.overseasUser.image.equals("")) {
                        ArrayList<Photo> realty_photo = new ArrayList<>();
                        Photo photo = new Photo();
                        photo.url = overSeasDao.overseasUser.image;
                        realty_photo.add(photo);
                        Intent intent = new Intent(CounselorDeatialActivity.this, GalleryImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list", realty_photo);
                        intent.putExtras(bundle);
                        intent.putExtra("position", 0);
                        startActivity(intent);
                    }
                }
            });
            // statu 0 shows the price and enables booking. statu 1 hides the price, disables the
            // button, greys it and labels it fully booked. Any other value leaves the layout as
            // inflated.
            if (overSeasDao.overseasUser.statu == 0) {
                price.setVisibility(View.VISIBLE);
                setorder.setEnabled(true);
            } else if (overSeasDao.overseasUser.statu == 1) {
                price.setVisibility(View.GONE);
                setorder.setEnabled(false);
                setorder.setBackgroundResource(R.drawable.a4a4a4);
                setorder.setText("已约满");
            }
        }
    }

    /**
     * The share menu hides the chat row and shows the mini-program row, leaving three live
     * choices: mini-program card, timeline poster, and cancel. The dialog can only be closed
     * through these rows.
     */
    private void shareToWeixin() {
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
        LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
        LinearLayout smallapp = (LinearLayout) view.findViewById(R.id.smallapp);
        scene_session.setVisibility(View.GONE);
        smallapp.setVisibility(View.VISIBLE);
        TextView negative = (TextView) view.findViewById(R.id.no);
        scene_session.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        smallapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until counselor data is loaded, and the dialog then stays open.
                if (overSeasDao.overseasUser != null) {
                    Util.sharetype = 3;
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    miniProgramObj.webpageUrl = "http://www.baidu.com";
                    miniProgramObj.miniprogramType = 0;
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
                    // The mini-program page receives the counselor id as a query parameter, so the
                    // card opens this same counselor.
                    miniProgramObj.path = "/overseas_property/pages/adviser/adviserdetails/adviserdetails?id=" + overSeasDao.overseasUser.id;
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    msg.title = overSeasDao.overseasUser.name;
                    msg.description = overSeasDao.overseasUser.professional;
                    // Before the QR image has finished loading, the drawable is not a
                    // BitmapDrawable, and the message is sent without thumbData.
                    if (photo_temp_small.getDrawable() instanceof BitmapDrawable) {
                        msg.thumbData = ImageUtils.compressImageByQualityToByte2(((BitmapDrawable) photo_temp_small.getDrawable()).getBitmap(), 30);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current millisecond time serves as a unique transaction string for the
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // The mini-program card is always sent to a chat session, never to the
                    // timeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                    mDialog.dismiss();
                }
            }
        });
        scene_timeline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster dialog is opened before the menu is dismissed; showview builds its
                // own dialog.
                showview();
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

    /**
     * Builds a share poster from the counselor record and the logged-in user. Nothing is shown
     * unless both exist.
     */
    private void showview() {
        if (overSeasDao.overseasUser != null) {
            User user = UserDAO.getUser(this);
            if (user != null) {
                final View view = LayoutInflater.from(this).inflate(R.layout.overseas_guwen_fenxiang, null);
                final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
                mDialog.setContentView(view);
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.show();
                ImageView id_icon = (ImageView) view.findViewById(R.id.id_icon);
                // Refreshes the static UserDAO.user from storage; the logo check below reads that
                // static, not the local user.
                UserDAO.user = UserDAO.getUser(CounselorDeatialActivity.this);
                if (!TextUtil.isEmpty(UserDAO.user.logo)) {
                    // The rounded options are built only for this poster avatar, with the same
                    // placeholder for loading, empty URI and failure.
                    DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.morenincon) // 设置图片下载期间显示的图片
                            .showImageForEmptyUri(R.drawable.morenincon)
                            // 设置图片Uri为空或是错误的时候显示的图片
                            .showImageOnFail(R.drawable.morenincon)
                            // 设置图片加载或解码过程中发生错误显示的图片
                            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                            .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                            .displayer(new RoundedBitmapDisplayer(90)) // 设置成圆角图片
                            .bitmapConfig(Bitmap.Config.RGB_565) // 防止内存溢出
                            .build(); // 构建完成
                    ImageLoader.getInstance().displayImage(UserDAO.user.logo, id_icon, options);
                }

                ImageView imageView = (ImageView) view.findViewById(R.id.view);
                // The counselor's qcode image fills the poster's main image view.
                ImageLoader.getInstance().displayImage(overSeasDao.overseasUser.qcode, imageView, ZalteZaApp.options);
                TextView lable = (TextView) view.findViewById(R.id.lable);
                TextView name = (TextView) view.findViewById(R.id.name);
                // The poster shows the sharing user's name, with the counselor's name and
                // professional field as content and label.
                name.setText(user.name);
                TextView content = (TextView) view.findViewById(R.id.content);
                content.setText(overSeasDao.overseasUser.name);
                lable.setText(overSeasDao.overseasUser.professional);
                final TextView save = (TextView) view.findViewById(R.id.save);
                // 保存图片
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding the button first keeps it out of the captured bitmap, since GONE
                        // children are not drawn.
                        save.setVisibility(View.GONE);
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/WeiXin/";
                        // When external storage is not mounted nothing is saved, and the dialog
                        // stays open with the save button hidden.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // A random non-negative int names the file, for example 123456789.png
                            // in the WeChat folder under external storage.
                            String fileName2 = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
                            try {
                                // Capture must happen while the dialog is still showing so the
                                // view keeps its measured size; dismissal comes after.
                                loadBitmapFromView(view);
                                mDialog.dismiss();
                                File file = new File(dir + fileName2 + ".png");
                                FileOutputStream out;
                                // Any failure from here on, such as a missing directory, is caught
                                // below and only printed. The dialog is already dismissed by then.
                                out = new FileOutputStream(file);
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                Uri uri = Uri.fromFile(file);
                                // The media scan broadcast makes the saved PNG appear in the
                                // device gallery.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                System.out.println("保存图片成功");
                                Util.sharetype = 3;
                                //微信发送图片逻辑
                                Util.showToastView(CounselorDeatialActivity.this, "图片已保存至相册");
                                String path = file.getPath();
                                WXImageObject imageObject;
                                if (StringUtil.isBlank(path)) {
                                    imageObject = new WXImageObject();
                                    imageObject.setImagePath(path);
                                } else {
                                    imageObject = new WXImageObject(bmp);
                                }
                                WXMediaMessage msg = new WXMediaMessage();
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                msg.mediaObject = imageObject;
                                // The thumbnail copy is made before bmp is recycled, because a
                                // recycled bitmap cannot be read again.
                                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth(), bmp.getHeight(), true);
                                bmp.recycle();
                                msg.thumbData = ImageUtils.compressImageByQualityToByte2(scaledBitmap, 1);
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // The poster is sent to the timeline, unlike the mini-program
                                // card, which goes to a chat.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                wxApi.sendReq(req);
                            } catch (Exception e) {
                                // Errors are printed only; the user gets no toast on failure.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Renders the view onto a white canvas at its current size and stores the result in the bmp
     * field. A view that has not been laid out has width 0, so createBitmap throws, and the
     * caller's catch ends the save.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Filling with white first makes transparent areas of the poster opaque white in the saved
        // PNG.
        c.drawColor(Color.WHITE);
        // Lays the view out at the origin with its own size, so drawing starts at the canvas
        // corner whatever its on-screen position.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears RichText state registered for this activity once it is destroyed.
        RichText.clear(this);
    }
}
