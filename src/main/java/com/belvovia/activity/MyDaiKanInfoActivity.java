/*
 * Shows one record fetched by the id in the launching intent, opens related screens from it, and
 * manages a grid of evidence photos that can be picked or shot and then uploaded. onCreate wires
 * the views and sends the record request. The reply comes back through OnMessageResponse, which
 * routes by URL suffix to init, and init fills the views and picks the action bar from the
 * record's status. The bottom bar calls intent(), which forwards a copied DaiKan to another screen
 * chosen by status and evidence fields. Photos go from onGallery or onTake through
 * onActivityResult, uploadImageByUri and uploadImage, whose success handler inserts the URL into
 * evidence_url_list and refreshes the grid through setdata.
 */
package com.belvovia.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.DaiKan;
import com.belvovia.model.DaiKanInfo;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.BusinessHeadview;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the DAOs can deliver their replies to OnMessageResponse.
 * Implements the chooser dialog's listener so its two choices arrive as onGallery and onTake.
 */
public class MyDaiKanInfoActivity extends BaseActivity implements BusinessResponse,ChoosePhotoDialogFragment.OnDialogItemClickListener {


    /**
     * Created once in onCreate and registered as a response source. init reads its daikanInfo
     * field after each reply, and onDestroy unregisters this activity from it.
     */
    private DaiKanDAO daiKanDao;
    /**
     * Null until the first record reply reaches init. The click handlers set in onCreate check for
     * null, because a tap can come before the reply.
     */
    private DaiKanInfo daikanInfo;
    /**
     * Read from the intent extra "daikan_id". It is sent again on every reload, after an upload
     * notice or a child screen's result.
     */
    private String daikanId;
    private ImageView back;
    private TextView title;
    private TextView name;
    private TextView tips;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private TextView viewMan;
    private LinearLayout layout_realty_name;
    private TextView viewTel;
    private MyGridView grid_view;
    /**
     * Grid width in pixels, set once by the layout listener in onCreate. It stays 0 until that
     * first layout pass, and setdata sizes each cell from it.
     */
    private int width;
    /**
     * Backing list of the grid adapter, shared by init, the upload success handler and
     * deletePhoto. An empty-string entry stands for the "add photo" cell rather than an image.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    private CommonAdapter adapter;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Request code for the gallery pick started in onGallery, matched in onActivityResult.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    /**
     * Request code for the camera capture started in onTake. onActivityResult then reads the photo
     * back from getPhotoFile().
     */
    public static final int REQUEST_TAKE_PHOTO = 102;
    /**
     * Kept in a field so onGallery and onTake can dismiss the chooser after starting their intent.
     */
    private ChoosePhotoDialogFragment choosePhoneDialog;
    private LinearLayout buttom_linearLayout;
	private TextView idcard;

    private TextView daikan_id;
    private TextView customer_name;
    private TextView customer_gender;
    private TextView realty_name;
    private TextView customer_phone;
    private TextView visit_time;
    private TextView visit_content;
    private TextView create_time;
    private TextView limit_time;
    private TextView audit_name;
    private TextView audit_time;
    private TextView audit_content;
    private TextView current_status;
    private LinearLayout layout_limit_time;
    private LinearLayout evidence_tips;
    /**
     * Absolute URL of the most recent upload, prefixed with the server base when the reply is
     * relative. deletePhoto resets it to an empty string when the count drops to zero.
     */
    String evidence_url;
    private ScrollView scollview;
    private ImageView evidence;
    private ImageView evidence2;
    private ImageView evidence3;
    private ImageView evidence4;
    private ImageView evidence5;
    private BusinessHeadview businessHeadview;
    private LinearLayout status_view;
    private LinearLayout layout_customer_name;
    /**
     * Photos added in this screen: incremented on upload success and decremented on delete. The
     * grid opens the chooser only while it is below 5.
     */
    private int imgnum;
	private TextView idlog;
    /**
     * Created afresh for each record reply that carries an sn. Its reply is handled in
     * OnMessageResponse under the getCaseUserInfoByView suffix.
     */
    private CaseUserDAO caseUserDAO;
    private TextView baobeizhuandaikanren;
    private LinearLayout baobeizhuan ;
	
     /** Called when the activity is first created. */
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        // The whole setup sits in one try. If any lookup or the request throws, the stack trace is
        // printed and the screen stays partly wired.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.my_daikan_info);
            Intent intent = getIntent();
            daikanId = intent.getStringExtra("daikan_id");
            // When true, init hides both action bars after its status branches, so the record is
            // shown read-only.
            isHide = intent.getBooleanExtra("isHide",false);
            scollview = (ScrollView) findViewById(R.id.scollview);
            tips = (TextView) findViewById(R.id.tips);
			idlog = (TextView) findViewById(R.id.idlog);
            buttom_linearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
            grid_view = (MyGridView) findViewById(R.id.grid_view);
            idcard = (TextView) findViewById(R.id.idcard);
            grid_view.setFocusable(false);
            // The listener removes itself on its first call, so width is captured once after the
            // grid is laid out. Before that, getWidth() would return 0.
            viewTreeObserver = grid_view.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    grid_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    width = grid_view.getWidth();
                }
            });
            // Looked up by an id from another package's R class. It shows realty_name once init
            // runs.
            name = (TextView) findViewById(io.rong.imlib.R.id.name);
            status_view = (LinearLayout) findViewById(R.id.status_view);
            back = (ImageView) findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            viewMan = (TextView) findViewById(R.id.viewman);
            baobeizhuandaikanren = (TextView) findViewById(R.id.baobeizhuandaikanren);
            baobeizhuan = (LinearLayout) findViewById(R.id.baobeizhuan);
            viewTel = (TextView) findViewById(R.id.viewtel);
            top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
            top_right_text = (TextView) findViewById(R.id.top_right_text);
            // The bottom bar has no fixed target. intent() picks the next screen from the loaded
            // record's status and evidence fields.
            buttom_linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent();
                }
            });
            title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
            title.setText(R.string.daikan_info_title);
            daikan_id = (TextView) findViewById(R.id.daikan_id);
            customer_name = (TextView) findViewById(R.id.customer_name);
            customer_gender = (TextView) findViewById(R.id.customer_gender);
            realty_name = (TextView) findViewById(R.id.realty_name);
            realty_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            realty_name.getPaint().setAntiAlias(true);
            customer_phone = (TextView) findViewById(R.id.customer_phone);
            visit_time = (TextView) findViewById(R.id.visit_time);
            visit_content = (TextView) findViewById(R.id.visit_content);
            create_time = (TextView) findViewById(R.id.create_time);
            limit_time = (TextView) findViewById(R.id.limit_time);
            audit_name = (TextView) findViewById(R.id.audit_name);
            audit_time = (TextView) findViewById(R.id.audit_time);
            audit_content = (TextView) findViewById(R.id.audit_content);
            current_status = (TextView) findViewById(R.id.current_status);
            layout_limit_time = (LinearLayout) findViewById(R.id.layout_limit_time);
            evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);
            evidence = (ImageView) findViewById(R.id.evidence);
            evidence2 = (ImageView) findViewById(R.id.evidence2);
            evidence3 = (ImageView) findViewById(R.id.evidence3);
            evidence4 = (ImageView) findViewById(R.id.evidence4);
            evidence5 = (ImageView) findViewById(R.id.evidence5);
            evidences = (LinearLayout) findViewById(R.id.evidences);
            // Tapping the evidence strip splits evidence_urls on commas and builds one Photo per
            // part, using the same URL for url, small and thumb. For example, "a,b" opens the
            // gallery with two photos. A null or blank string opens nothing, and any exception is
            // only printed.
            evidences.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (daikanInfo != null) {
                        try {
                            String url = daikanInfo.evidence_urls;
                            if (url!=null&&url.trim().length() >= 1) {
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                String[] urls = url.split(",");
                                for (int i = 0; i < urls.length; i++) {
                                    Photo photo = new Photo();
                                    photo.url = urls[i];
                                    photo.small = urls[i];
                                    photo.thumb = urls[i];
                                    photo_list.add(photo);
                                }
                                Intent intent = new Intent(MyDaiKanInfoActivity.this, GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", photo_list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            layout_customer_name = (LinearLayout) findViewById(R.id.layout_customer_name);
            final LinearLayout look = (LinearLayout) findViewById(R.id.look);
            final LinearLayout more_info = (LinearLayout) findViewById(R.id.more_info);
            LinearLayout retract = (LinearLayout) findViewById(R.id.retract);
            // "look" and "retract" toggle the same pair of views in opposite directions, so
            // exactly one of "look" and more_info is visible after either tap.
            look.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    look.setVisibility(View.GONE);
                    more_info.setVisibility(View.VISIBLE);
                }
            });
            retract.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    look.setVisibility(View.VISIBLE);
                    more_info.setVisibility(View.GONE);
                }
            });
            layout_realty_name = (LinearLayout) findViewById(R.id.layout_realty_name);
            // Opens the house screen only when the record is loaded and its realty_id is
            // non-blank; otherwise the tap does nothing.
            layout_realty_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (daikanInfo != null) {
                        String realtyId = daikanInfo.realty_id;
                        if (realtyId!=null&&realtyId.trim().length() > 0) {
                            Intent intent = new Intent(MyDaiKanInfoActivity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", realtyId);
                            startActivity(intent);
                        }
                    }
                }
            });
            // The DAO is made and registered before the request is sent, so the reply can reach
            // OnMessageResponse.
            if (daiKanDao == null) {
                daiKanDao = new DaiKanDAO(this);
                daiKanDao.addResponseListener(this);
            }
            // Asynchronous. The views stay empty until the reply arrives and OnMessageResponse
            // calls init.
            daiKanDao.getDaiKanInfoById(daikanId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the loaded record into a new DaiKan, which goes into the bundle with putSerializable,
     * and starts a screen chosen by status. Child screens started with request 5 or 6 may return
     * result code 5 or 6, which onActivityResult passes on to this screen's caller. Statuses not
     * matched below, such as 4, start nothing. Any exception, including a tap before the record
     * loads, is swallowed without a message.
     */
    private void intent() {
        try{  if (daikanInfo != null) {
        final DaiKan daikan = new DaiKan();
        daikan.id = daikanInfo.id;
        daikan.sn = daikanInfo.sn;
        daikan.customer_id =daikanInfo.customer_id;
        daikan.customer_name =daikanInfo.customer_name;
        daikan.customer_phone = daikanInfo.customer_phone;
        daikan.customer_url = daikanInfo.customer_url;
        daikan.realty_id = daikanInfo.realty_id;
        daikan.realty_name = daikanInfo.realty_name;
        daikan.visit_time = daikanInfo.visit_time;
        daikan.visit_content = daikanInfo.visit_content;
        daikan.evidence_url = daikanInfo.evidence_url;
        daikan.evidence_urls = daikanInfo.evidence_urls;
        daikan.status  = daikanInfo.status;
        daikan.baobeiId = daikanInfo.baobeiId;
        daikan.isShowphone = daikanInfo.isShowphone;
        daikan.idCardLast6 = daikanInfo.idCardLast6;
	   // The multi-customer string is copied only when it is not null, not the literal text "null"
	   // and not empty. Otherwise the DaiKan keeps its own default.
	   if (daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null") && daikanInfo.customerIdsAndName.length() > 0) {
		      daikan.customerIdsAndName = daikanInfo.customerIdsAndName;
		   }
        // Status 1 with no evidence at all opens the edit screen with option_type 3, the same
        // option the upload paths below use.
        if (daikanInfo.status == 1&& TextUtil.isEmpty(daikanInfo.evidence_url)&& TextUtil.isEmpty(daikanInfo.evidence_urls)) {
            Intent intent = new Intent(this, MyBaobeiToDaikanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("option_type", 3);
            bundle.putSerializable("dai_kan", daikan);
            intent.putExtras(bundle);
            startActivityForResult(intent, 5);
        } else if (daikanInfo.status == 3) {
            Intent intent = new Intent(this, MyBaobeiToDaikanActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("option_type", 2);
            bundle.putSerializable("dai_kan", daikan);
            intent.putExtras(bundle);
            startActivityForResult(intent, 5);
        } else if (daikanInfo.status == 2 || daikanInfo.status == 5) {
            if (TextUtil.isEmpty(daikanInfo.evidence_urls)&&TextUtil.isEmpty(daikanInfo.evidence_url)&&daikanInfo.uploadView){
                Intent intent = new Intent(this, MyBaobeiToDaikanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("option_type", 3);
                bundle.putSerializable("dai_kan", daikan);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
            }else if("null".equals(daikanInfo.evidence_urls)&&"null".equals(daikanInfo.evidence_url)&&daikanInfo.uploadView){
                Intent intent = new Intent(this, MyBaobeiToDaikanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("option_type", 3);
                bundle.putSerializable("dai_kan", daikan);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5);
            }else if ( TextUtil.isEmpty(daikanInfo.evidence_urls)&&TextUtil.isEmpty(daikanInfo.evidence_url)&&!daikanInfo.uploadView&&daikanInfo.status!=5){
	            Resources resource = this.getResources();
	            final MyDialog dialog = new MyDialog(this, "友情提示", "您还有带看单未上传\n是否需要上传?");
	            dialog.dialog_title.setVisibility(View.VISIBLE);
	            Drawable drawable = resource.getDrawable(android.R.drawable.ic_dialog_alert);
	            dialog.setIcon(drawable);
	            dialog.positive.setText("继续转成交");
	            dialog.negative.setText("上传带看单");
	            dialog.positive.setTextColor(Color.BLACK);
	            dialog.negative.setTextColor(Color.BLACK);
	            // The negative button is the upload choice. It starts the same option_type 3
	            // screen with request 5 before dismissing the dialog.
	            dialog.negative.setOnClickListener(new View.OnClickListener(){
		            @Override
		            public void onClick(View v) {
			            Intent intent = new Intent(MyDaiKanInfoActivity.this, MyBaobeiToDaikanActivity.class);
			            Bundle bundle = new Bundle();
			            bundle.putInt("option_type", 3);
			            bundle.putSerializable("dai_kan", daikan);
			            intent.putExtras(bundle);
			            startActivityForResult(intent, 5);
			            dialog.dismiss();
		            }
	            });
	            // The positive button continues to the commit screen with option_type 1 and
	            // request 6, as the final else does.
	            dialog.positive.setOnClickListener(new View.OnClickListener(){
		            @Override
		            public void onClick(View v) {
			            Intent intent = new Intent(MyDaiKanInfoActivity.this, MyChengJiaoCommitActivity.class);
			            Bundle bundle = new Bundle();
			            bundle.putInt("option_type", 1);
			            bundle.putSerializable("dai_kan", daikan);
			            intent.putExtras(bundle);
			            startActivityForResult(intent, 6);
			            dialog.dismiss();
		            }
	            });
	            dialog.show();

	            }else{
                Intent intent = new Intent(this, MyChengJiaoCommitActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("option_type", 1);
                bundle.putSerializable("dai_kan", daikan);
                intent.putExtras(bundle);
                startActivityForResult(intent, 6);
            }
        }
    } }catch (Exception e){

    }
    }

    /**
     * Builds the grid adapter on the first call and attaches it to grid_view. Later calls only
     * refresh the existing adapter, because it already holds evidence_url_list and sees in-place
     * changes.
     */
    private void setdata(){
        if (adapter == null) {
            adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item) {
                @Override
                public void convert(final ViewHolder helper, final String string) {
                    final FrameLayout layout = (FrameLayout) helper.getConvertView().findViewById(R.id.view);
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    // Each cell is a third of the grid width, with a 110:129 width-to-height ratio
                    // less 6 pixels. For example, width 330 gives a 110-pixel cell, 110*129/110 =
                    // 129, minus 6 is 123 tall. With width still 0, cells get width 0 and height
                    // -6.
                    layoutParams.width = width / 3;
                    layoutParams.height = layoutParams.width * 129 / 110;
                    layoutParams.height -= 6;
                    layout.setLayoutParams(layoutParams);
                    final ImageView imageView = (ImageView) helper.getConvertView().findViewById(R.id.imag);
                    helper.setVisibility(R.id.delete, View.GONE);
                    // The image is first requested through the shared ImageLoader options. For a
                    // non-empty URL, OkUtils.setImag below also loads into the same view.
                    ImageLoader.getInstance().displayImage(string, imageView, ZalteZaApp.options);
                    imageView.setVisibility(View.VISIBLE);
                    helper.setVisibility(R.id.show, View.GONE);
                    // An empty entry is the "add photo" cell: the image is hidden and the "show"
                    // placeholder appears instead of the delete marker.
                    if ("".equals(string)) {
                        imageView.setVisibility(View.GONE);
                        helper.setVisibility(R.id.show, View.VISIBLE);
                        helper.setVisibility(R.id.delete, View.GONE);
                    } else  {
                        OkUtils.setImag(MyDaiKanInfoActivity.this, string, imageView);
                        imageView.setVisibility(View.VISIBLE);
                        helper.setVisibility(R.id.show, View.GONE);
                        helper.setVisibility(R.id.delete, View.VISIBLE);
                    }
                    // Tapping a photo opens the gallery over every entry in evidence_url_list, not
                    // only the tapped one. Tapping the add cell opens the chooser while imgnum is
                    // below 5, or shows a centred toast about the limit once it reaches 5.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!"".equals(string)) {
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    Photo photo = new Photo();
                                    photo.url = evidence_url_list.get(i);
                                    photo.small = evidence_url_list.get(i);
                                    photo.thumb = evidence_url_list.get(i);
                                    photo_list.add(photo);
                                }
                                Intent intent = new Intent(MyDaiKanInfoActivity.this, GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", photo_list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                try {
                                    if( imgnum<5){
                                        showChoosePhotoDialog();
                                    }else {
                                        ToastView  toast = new ToastView(getApplicationContext(), "最多只能上传5张成交单!");
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
                }
            };

            grid_view.setAdapter(adapter);
            // The grid was made non-focusable in onCreate. Here the scroll view takes focus once
            // the grid has its adapter.
            scollview.setFocusable(true);
            scollview.setFocusableInTouchMode(true);
            scollview.requestFocus();
        } else {
            adapter.notifyDataSetChanged();
            // A second refresh is posted 6000 ms later on a Handler bound to the calling thread's
            // looper, so it runs on the UI thread when setdata is called from there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 6000);
        }
    }
    /**
     * After confirmation, removes the entry at pos and lowers imgnum. When the count drops from 5
     * to 4, an empty add-cell entry is appended again, restoring the cell that the upload handler
     * removed at 5. For example, five photos and no add cell become four photos plus one "" entry.
     * A non-null view is hidden as well.
     */
    public void deletePhoto(final   ImageView view ,final int pos) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除该带看图片");
        Drawable drawable = MyDaiKanInfoActivity.this.getResources()
                .getDrawable(android.R.drawable.ic_dialog_alert);
        dialog.setIcon(drawable);
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgnum--;
                evidence_url_list.remove(pos);
                adapter.notifyDataSetChanged();
                if( imgnum==0){
                    evidence_url="";
                }
                if(imgnum==4){
                    evidence_url_list.add(evidence_url_list.size(),"");
                }
                if(view!=null){
                    view.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * A new chooser fragment is made on each call. Its choices come back through onGallery and
     * onTake on this activity.
     */
    private void showChoosePhotoDialog(){
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(),"choosePhotoDialog");
    }
    /**
     * Runs on every record reply, so it must stay safe to repeat. The status header container is
     * cleared before a new header is added, so reloads do not stack headers. Nothing happens when
     * the DAO holds no record.
     */
    private void init(){
        if (daiKanDao.daikanInfo != null) {
            daikanInfo = daiKanDao.daikanInfo;
            status_view.removeAllViews();
			// The id-card row is hidden when the value is empty, but the text is set first either
			// way.
			idcard.setText(daikanInfo.idCardLast6);
	        if(TextUtil.isEmpty(daikanInfo.idCardLast6)){
		        findViewById(R.id.idcardlayout).setVisibility(View.GONE);
	        }
            businessHeadview = new BusinessHeadview(this,daikanInfo);
            businessHeadview.adddaikanview(status_view);
            daikan_id.setText(daikanInfo.sn);
            // This value comes from the launching intent, not from the server. It overwrites the
            // record's field on every reload, and its row is hidden when empty.
            daikanInfo.baobeizhuandaikanren =  getIntent().getStringExtra("baobeizhuandaikanren");
            if (!TextUtil.isEmpty(daikanInfo.baobeizhuandaikanren )){
                baobeizhuandaikanren.setText(daikanInfo.baobeizhuandaikanren);
            }else {
                baobeizhuan.setVisibility(View.GONE);
            }
            // customerIdsAndName is a comma-separated list of id:name pairs. Only the names are
            // joined for display, and the trailing comma is cut off. For example, "a:Li,b:Wang"
            // shows as "Li,Wang". An entry with no ':' is skipped.
            if(daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null") && daikanInfo.customerIdsAndName.length()  > 0){
            	String   tmp = "";
	            String[] tmpArr1 = CommonUtils.getMyArray(",", daikanInfo.customerIdsAndName);
	            for (int i = 0; i < tmpArr1.length; i++) {
	                String[] tmpArr2 =CommonUtils.getMyArray(":", tmpArr1[i]);
	                if(tmpArr2.length>=2) {
	                    tmp += tmpArr2[1] +",";
	                }
	            }
	            if(tmp.length()>0) {
	                tmp = tmp.substring(0,tmp.length() -1);
	            }
	            customer_name.setText(tmp);
	            customer_gender.setText(daikanInfo.customer_gender);
	            customer_phone.setText(daikanInfo.customer_phone);
	            // Tapping the phone number places a call through Util.callphone with the record's
	            // phone. The copy control next to it puts the displayed text on the clipboard.
	            customer_phone.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
			            Util.callphone(MyDaiKanInfoActivity.this,daikanInfo.customer_phone);
		            }
	            });
	            findViewById(R.id.fuzhidianhua1).setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
			            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			            cm.setText(customer_phone.getText().toString());
			            Util.showToastView(MyDaiKanInfoActivity.this, "已添加到粘贴板");
		            }
	            });
            }else{
	            // Single-customer records show customer_name directly, with the same call and copy
	            // handlers as the multi-customer branch.
	            customer_name.setText(daikanInfo.customer_name);
	            customer_gender.setText(daikanInfo.customer_gender);
	            customer_phone.setText(daikanInfo.customer_phone);
	            customer_phone.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
			            Util.callphone(MyDaiKanInfoActivity.this,daikanInfo.customer_phone);
		            }
	            });
	            findViewById(R.id.fuzhidianhua1).setOnClickListener(new View.OnClickListener() {
		            public void onClick(View view) {
			            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			            cm.setText(customer_phone.getText().toString());
			            Util.showToastView(MyDaiKanInfoActivity.this, "已添加到粘贴板");
		            }
	            });
            }
            name.setText(daikanInfo.realty_name);
            realty_name.setText(daikanInfo.realty_name);
            visit_time.setText(daikanInfo.visit_time);
            visit_content.setText(daikanInfo.visit_content);
            create_time.setText(daikanInfo.create_time);
            // An empty limit_time is replaced by a fixed label meaning no expiry, and the real
            // value is shown otherwise.
            if(daikanInfo.limit_time.toString()!=""&&!daikanInfo.limit_time.toString().equals("")){
                limit_time.setText(daikanInfo.limit_time);
            }else {
                limit_time.setText("长期有效");
            }
            audit_name.setText(daikanInfo.audit_name);
            audit_time.setText(daikanInfo.audit_time);
            audit_content.setText(daikanInfo.audit_content);
            // The server can send the literal text "null" for the viewer fields, which is shown as
            // blank. For viewTel, the call handler is only attached when a real value is present.
            if(daikanInfo.viewMan.equals("null")){
                viewMan.setText("");
            }else{
                viewMan.setText(daikanInfo.viewMan);
            }
            if(daikanInfo.viewTel.equals("null")){
                viewTel.setText("");
            }else {
                viewTel.setText(daikanInfo.viewTel);
                viewTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.callphone(MyDaiKanInfoActivity.this,daikanInfo.viewTel);
                    }
                });
            }
            // A non-blank evidence_urls other than "null" replaces the grid list with its
            // comma-separated parts and fills up to five fixed image views in order. For example,
            // "u1,u2,u3" shows evidence, evidence2 and evidence3. Counts above five match no case,
            // so the fixed views keep their previous state.
            String url = daikanInfo.evidence_urls;
            if (url!=null&&url.trim().length() > 0&&!"null".equals(url)) {
                evidence_tips.setVisibility(View.GONE);
                String[] url_list = url.split(",");
                evidence_url_list.clear();
                for (int i =0;i < url_list.length;i ++){
                    evidence_url_list.add(url_list[i]);
                }
                setdata();
                switch (url_list.length) {
                    case 1:
                        evidence.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[0], evidence, ZalteZaApp.options);
                        break;
                    case 2:
                        evidence.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[0], evidence, ZalteZaApp.options);
                        evidence2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
                        break;
                    case 3:
                        evidence.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[0], evidence, ZalteZaApp.options);
                        evidence2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
                        evidence3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[2], evidence3, ZalteZaApp.options);
                        break;
                    case 4:
                        evidence.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[0], evidence, ZalteZaApp.options);
                        evidence2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
                        evidence3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[2], evidence3, ZalteZaApp.options);
                        evidence4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[3], evidence4, ZalteZaApp.options);
                        break;
                    case 5:
                        evidence.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[0], evidence, ZalteZaApp.options);
                        evidence2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
                        evidence3.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[2], evidence3, ZalteZaApp.options);
                        evidence4.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[3], evidence4, ZalteZaApp.options);
                        evidence5.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url_list[4], evidence5, ZalteZaApp.options);
                        break;
                    case 0:
                        break;
                }
            } else {
                // Without evidence, the tip is shown and all five fixed views are hidden. setdata
                // is not called here, so the grid keeps whatever list it had.
                evidence_tips.setVisibility(View.VISIBLE);
                evidence.setVisibility(View.GONE);
                evidence2.setVisibility(View.GONE);
                evidence3.setVisibility(View.GONE);
                evidence4.setVisibility(View.GONE);
                evidence5.setVisibility(View.GONE);
            }
            // The bottom bar starts hidden on every pass, and each status branch reveals it only
            // where an action applies.
            buttom_linearLayout.setVisibility(View.GONE);
            // Status 1 offers the upload action only while both evidence fields are empty,
            // matching the first branch in intent().
            if (daikanInfo.status == 1) {
                current_status.setText("带看单审核中");
                tips.setTextColor(0xff27a0ff);
                tips.setText("*带看单审核中");
                top_right_button.setVisibility(View.GONE);
                layout_limit_time.setVisibility(View.VISIBLE);
	          if(TextUtil.isEmpty(daikanInfo.evidence_urls)&&TextUtil.isEmpty(daikanInfo.evidence_url)) {
                buttom_linearLayout.setVisibility(View.VISIBLE);
                idlog.setVisibility(View.VISIBLE);
                idlog.setText("上传带看单");
              }else{
		          buttom_linearLayout.setVisibility(View.GONE);
		          idlog.setVisibility(View.GONE);
	          }
            } else if (daikanInfo.status == 2) {
                current_status.setText(R.string.daikan_status_ok);
                tips.setText("*带看单审核通过");
                tips.setTextColor(0xff24ccaa);
                // For status 2, filingType 1 keeps both bars hidden and the limit row off. Other
                // filing types show the bar, labelled for the commit step by default, or for
                // upload under the same two conditions that make intent() open the upload screen.
                if(daikanInfo.filingType == 1) {
	                top_right_button.setVisibility(View.GONE);
                    top_right_text.setText(R.string.daikan_option_to_chengjiao);
                    layout_limit_time.setVisibility(View.GONE);
                }else {
	                top_right_button.setVisibility(View.GONE);
                    top_right_text.setText(R.string.daikan_option_to_chengjiao);
                    layout_limit_time.setVisibility(View.VISIBLE);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    idlog.setText(R.string.daikan_option_to_chengjiao);
                    idlog.setVisibility(View.VISIBLE);
                    if ( TextUtil.isEmpty(daikanInfo.evidence_url)&&  TextUtil.isEmpty(daikanInfo.evidence_urls)&&daikanInfo.uploadView){
                        idlog.setText("上传带看单");
                    }else if("null".equals(daikanInfo.evidence_url)&&"null".equals(daikanInfo.evidence_urls)&&daikanInfo.uploadView){
                        idlog.setText("上传带看单");
                    }
                }
            } else if (daikanInfo.status == 3) {
                current_status.setText(R.string.daikan_status_invalid);
                tips.setTextColor(0xfffa3d20);
                tips.setText("*带看单审核不通过");
                top_right_button.setVisibility(View.GONE);
                top_right_text.setText(R.string.daikan_option_edit);
                layout_limit_time.setVisibility(View.GONE);
                buttom_linearLayout.setVisibility(View.VISIBLE);
                buttom_linearLayout.setBackgroundColor(0xfffa3d20);
                idlog.setBackgroundColor(0xfffa3d20);
                idlog.setText("重新提交");
                idlog.setTextColor(Color.WHITE);
                idlog.setVisibility(View.VISIBLE);
            } else if(daikanInfo.status == 5) {
                if (daikanInfo.filingType != 1) {
                    tips.setTextColor(0xff24ccaa);
                    tips.setText("*带看单审核通过");
                    current_status.setText(R.string.daikan_status_to_chengjiao);
                    layout_limit_time.setVisibility(View.GONE);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    idlog.setText(R.string.daikan_option_to_chengjiao);
                    idlog.setVisibility(View.VISIBLE);
                }else {
                    buttom_linearLayout.setVisibility(View.GONE);
                }
            }else if(daikanInfo.status == 4){
                current_status.setText(R.string.daikan_status_failure);
                layout_limit_time.setVisibility(View.GONE);
                tips.setText("*带看单过期失效");
                tips.setTextColor(0xfffa3d20);
            }
            // Must come after the status branches, because those can make the bars visible again.
            if(isHide){
                top_right_button.setVisibility(View.GONE);
                buttom_linearLayout.setVisibility(View.GONE);
            }
            // Multi-customer records open the customer list with the raw id:name string. Other
            // records open a read-only detail screen, with read_only set to 1, only when
            // customer_id is non-blank.
            if(daikanInfo.customerIdsAndName != null && !daikanInfo.customerIdsAndName.equals("null") && daikanInfo.customerIdsAndName.length()  > 0){
                layout_customer_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(MyDaiKanInfoActivity.this, AddCustomerListActivity.class);
                        intent.putExtra("customer_ids", daikanInfo.customerIdsAndName);
                        startActivity(intent);
                    }
                });
            }else{
                layout_customer_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (daikanInfo != null) {
                            String customerId = daikanInfo.customer_id;
                            if (customerId!=null&&customerId.trim().length() > 0) {
                                Intent intent = new Intent(MyDaiKanInfoActivity.this, MyCustomerDetailsActivity.class);
                                intent.putExtra("id", customerId);
                                intent.putExtra("read_only", 1);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Request-code checks and result-code checks are separate if-chains, so a result code of 133,
     * 5, 6 or 233 is acted on whatever the request was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK) {
            if (data == null) return;
            String picked = CommonUtils.getPath(this, data.getData());
            // new File(String) throws on null, so an empty path is used when the picker gave no
            // file path.
            File file = new File(picked != null ? picked : "");
            // With no file path, the content URI from the picker is decoded directly. A real,
            // non-empty file is used through a file URI, unless its path equals the cache
            // directory path.
            if (picked == null) {
                imageUri = data.getData();
                uploadImageByUri();
            } else if (file.exists() && file.length() > 0) {
                if(!file.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")){
                    imageUri = Uri.fromFile(file);
                    uploadImageByUri();
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The camera wrote the photo to getPhotoFile() through EXTRA_OUTPUT in onTake,
                    // so it is read back from that file.
                    imageUri = Uri.fromFile(getPhotoFile());
                    uploadImageByUri();

                    break;
                case Activity.RESULT_CANCELED:
                    break;
                default:
                    break;
            }
        } if (resultCode == 133) {
            if (data == null) return;
            daiKanDao.getDaiKanInfoById(daikanId);
            Intent intent = new Intent();
            intent.putExtra("photo", "www.sample.example");
            setResult(133, intent);
        }  if (resultCode == 5) {
            Intent intent = new Intent();
            setResult(5, intent);
            finish();
        } else if (resultCode == 6) {
            Intent intent = new Intent();
            setResult(6, intent);
            finish();
        } else if (resultCode == 233) {
            if (data == null) return;
            daiKanDao.getDaiKanInfoById(daikanId);
            setResult(233, data);
        }

    }

    /**
     * Dispatches DAO replies by URL suffix. An upload notice triggers a reload. A record reply
     * runs init and then asks for the case user by the record's sn. The case-user reply fills the
     * case_name row.
     */
    @Override
    public void OnMessageResponse(final String url, final JSONObject jo, final AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/manager/baobei/viewUpload")) {
            Util.showToastView(this, "保存带看单成功");
            daiKanDao.getDaiKanInfoById(daikanId);
        }
        if (url.endsWith("/rs/baobei/daikaninfo")) {
            init();
            // A new CaseUserDAO is made on each record reply, so each reload issues one more
            // case-user request.
            if(daiKanDao.daikanInfo != null && daiKanDao.daikanInfo.sn != null){
                caseUserDAO = new CaseUserDAO(this);
                caseUserDAO.addResponseListener(this);
                caseUserDAO.getCaseUserInfoByView(daiKanDao.daikanInfo.sn);
            }
        }
        if (url.endsWith("/rs/case/getCaseUserInfoByView")) {
            // Shows username and mobile separated by two spaces. A tap calls only when mobile is
            // non-empty. With no caseUserInfo object, a dash in dark text is shown instead.
            JSONObject obj = jo.optJSONObject("data").optJSONObject("caseUserInfo");
            if(obj != null){
                final TextView case_name = (TextView) findViewById(R.id.case_name);
                case_name.setText(obj.optString("username") + "  " + obj.optString("mobile"));
                final JSONObject finalObj = obj;
                case_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!TextUtil.isEmpty(finalObj.optString("mobile"))) {
                            Util.callphone(MyDaiKanInfoActivity.this, finalObj.optString("mobile"));
                        }
                        }
                });
            }else{
                ((TextView) findViewById(R.id.case_name)).setText("-");
	            ((TextView) findViewById(R.id.case_name)).setTextColor(Color.parseColor("#1c262e"));
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (daiKanDao  != null) {
            daiKanDao.removeResponseListener(this);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Asks any content provider for an image. The chooser is dismissed after the intent is
     * started, and the result returns with REQUEST_LOAD_IMAGE.
     */
    @Override
    public void onGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * The camera is told to save the full image to the fixed photo file. onActivityResult then
     * loads it from there, so the capture and the later re-encode use the same path.
     */
    @Override
    public void onTake() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }

    }
    /**
     * The same file name under external storage is used for every capture and every re-encoded
     * upload, so each one overwrites the last.
     */
    private File getPhotoFile(){
        String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(photoDir,"bbqrd.jpg");
    }
    /**
     * Set in onActivityResult just before uploadImageByUri reads it.
     */
    Uri imageUri;
    private LinearLayout evidences;
    private boolean isHide;
    /**
     * Decodes the chosen image at reduced size, deletes any old copy of the photo file, writes the
     * bitmap there, and uploads that file with the bitmap's size data. A URI that cannot be opened
     * gives a toast asking the user to choose again.
     */
    protected void uploadImageByUri() {
        if (imageUri != null) {
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            if (bitmap == null) {
                Util.showToastView(this, "图片路径错误。请重新选择");
            } else {

                File file = getPhotoFile();
                if (file.exists()) {
                    file.delete();
                }
                BitmapUtils.writeImage1(file, bitmap);
                final int bitmapWidth = bitmap.getWidth();
                final int bitmapHeight = bitmap.getHeight();
                // getByteCount is the in-memory size of the decoded bitmap. For example, a
                // 2000x1600 source decoded at inSampleSize 2 gives 1000x800, and at 4 bytes per
                // pixel that is 3,200,000.
                final int size = bitmap.getByteCount();
                uploadImage(file.getAbsolutePath(), bitmapWidth, bitmapHeight, size);
                if (bitmap != null && !bitmap.isRecycled()) {
                }
            }
        }
    }
    /**
     * inSampleSize 2 halves each side, so the bitmap holds about a quarter of the source pixels. A
     * missing stream returns null, as does a stream that BitmapFactory cannot decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),
                    null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
    /**
     * Posts to the UI thread and runs one task through executeSingleTask. The upload happens in
     * doInBackground, and success means a non-null URL came back. The progress message opens in
     * onPreExecute and closes in onFinished. A null URL leads to onFailed and its toast.
     */
    private void uploadImage(final String path, final int bitmapWidth, final int bitmapHeight, final int size) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(MyDaiKanInfoActivity.this) {
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = UploadFileDAO.getInstance(MyDaiKanInfoActivity.this).uploadFile(path, bitmapWidth, bitmapHeight, size);
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("确认单上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        MyDaiKanInfoActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        MyDaiKanInfoActivity.this.toShowProgressMsg("正在上传确认单");
                    }

                    @Override
                    protected void onSuccess() {
                        evidence_url = url;
                        imgnum++;
                        // A relative reply gets the production server base and "/pic/" prefixed.
                        // For example, "x.jpg" becomes SERVER_PRODUCTION + "/pic/x.jpg".
                        if (!evidence_url.startsWith("http")) {
                            evidence_url = BelvoviaAppConst.SERVER_PRODUCTION +
                                    "/pic/" + url;
                        }
                        // Inserted at index imgnum-1 after the increment, so the first upload goes
                        // to index 0 and the fifth to index 4.
                        evidence_url_list.add(imgnum-1, evidence_url);
                        // at the limit, drop the trailing empty "add photo" slot
                        if(imgnum==5){
                            evidence_url_list.remove(5);
                        }
                       // The adapter already exists by now, so this refreshes the grid immediately
                       // and again after the delayed post.
                       setdata();
                        toShowToast("确认单上传成功");
                    }
                });
            }
        });
    }
}
