/*
 * Lets the user turn a filing into a showing, edit a showing, or attach evidence photos to one,
 * and returns the sent note and time to the caller on success. onCreate binds the views and reads
 * the intent extras into baobeiInfo or daikan. init() then copies that model into the views and
 * into evidence_url_list and imgnum, and a one-time layout callback builds the photo grid from
 * that list. A photo goes from the chooser dialog through onActivityResult, uploadImageByUri and
 * uploadImage, whose success handler inserts the returned URL into evidence_url_list and refreshes
 * the grid; deletePhoto removes entries from the same list. submitData joins the list and sends it
 * through DaiKanDAO, fixphone sends a corrected number through BaoBeiDAO, and both DAOs report to
 * OnMessageResponse, which tells the replies apart by URL suffix.
 */
package com.belvovia.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.DaiKan;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.fragment.MyDaiKanFragment;
import com.belvovia.model.Photo;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.view.MyGridView;
import com.veltetia.Util.MyUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for turning a filing into a showing (option_type 1), editing an existing showing
 * (option_type 2) or uploading the evidence photos of a showing (option_type 3). The evidence photos live in evidence_url_list, which holds the uploaded URLs in
 * order and, while there are fewer than five, one trailing "" entry that the grid draws as the
 * "add photo" cell. imgnum counts only the real URLs, so with three photos the list has four
 * entries and imgnum is 3.
 */
public class MyBaobeiToDaikanActivity extends BaseActivity implements BusinessResponse  ,ChoosePhotoDialogFragment.OnDialogItemClickListener {
    /**
     * The filing read from the "bao_bei" extra when option_type is 1, and null otherwise. Many
     * handlers below choose their branch by testing which of baobeiInfo and daikan is non-null, so
     * at most one of them is set.
     */
    private BaoBei baobeiInfo;
    /**
     * Sends the showing edit or the photo upload from submitData. It is created at the end of
     * onCreate, after init(), and its replies reach OnMessageResponse because this activity
     * registers as its listener.
     */
    private DaiKanDAO daikanDao;
    /**
     * 1 means the screen was opened from a filing (extra "bao_bei"), 2 means an existing showing
     * is edited (extra "dai_kan"). Any other value leaves both models null, and init() then fills
     * in nothing.
     */
    private int option_type = 1;
    /**
     * The showing read from the "dai_kan" extra when option_type is 2 or 3. For option_type 3,
     * submitData writes the time, the note and the joined evidence URLs into this object before
     * passing it to sendDaikanPhoto.
     */
    private DaiKan daikan;
    /**
     * A second submit control. Unlike the top-right button it never disables itself; only
     * isDoubleClick() keeps a quick repeat tap from sending again.
     */
    private TextView tijiaobaobei;
    private TextView title;
    /**
     * Used only by fixphone to send a corrected customer phone. Its reply is handled in
     * OnMessageResponse under the updateFiling URL.
     */
    private BaoBeiDAO baobeiDao;
    private boolean isFirst = true;
    private TextView baobei_or_daikan_id;
    /**
     * Shows the record number (sn) of the filing or showing. submitData also reads this text as
     * the id to send when the matching model is absent.
     */
    private TextView record_id;
    /**
     * Holds the visit time that submitData sends. The text is set in three places: the current
     * time in onCreate, the model's time in init(), and the picker callback.
     */
    private TextView plan_time;
    /**
     * Free-text visit note, limited by the TextWatcher set in onCreate. submitData sends it
     * trimmed.
     */
    private EditText visit_content;
    private LinearLayout layout_realty_name;
    private LinearLayout layout_customer_name;
    private LinearLayout layout_plan_time;

    private LinearLayout top_right_button;
    private TextView top_right_text;
    /**
     * Gets the "length/100" counter as its hint text on every change of the note.
     */
    private TextView number_tip;
    /**
     * Fixed image views for up to five evidence photos. init() and the upload handlers load images
     * into them, but every call in this class leaves them GONE while the grid shows the photos.
     */
    private ImageView evidence;
    private ImageView evidence2;
    private ImageView evidence3;
    private ImageView evidence4;
    private ImageView evidence5;
    private TextView customer_phone;
    private TextView customer_name;
    private TextView btn;
    /**
     * Container of the five fixed image views. The code only ever sets it to GONE.
     */
    private LinearLayout evidences;
    private ImageView back;
    private LinearLayout layout_upload;
    private TextView upload_tips;
    /**
     * Tip shown when there is no evidence photo. deletePhoto shows it when imgnum reaches 0, and a
     * failed upload shows it as well.
     */
    private LinearLayout evidence_tips;
    /**
     * Copied from whichever model is present. A value other than 0, 1 or 2 leaves the phone button
     * as the layout defines it, unless the "isUseBtn" extra is 1.
     */
    private int isShowPhone;
    private TextView fuzhidianhua;
    private TextView txtview_realty_name;
    /**
     * Property id from the model. The property row opens the property page only when this is
     * non-blank.
     */
    private String realtyId;
    private SharedPreferences shared;
    /**
     * Uri of the image to upload next. It is set just before each uploadImageByUri call, either
     * from the gallery result or from the fixed camera file.
     */
    Uri imageUri;
    /**
     * Kept so that onGallery and onTake can dismiss the chooser after they start the picker.
     */
    private ChoosePhotoDialogFragment choosePhoneDialog;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    /**
     * Grid adapter over evidence_url_list. It stays null until setdata() first runs from the
     * grid's layout callback.
     */
    private CommonAdapter adapter;
    private MyGridView myGridView;
    /**
     * Framed area whose height is set from its own width after the first layout pass.
     */
    private LinearLayout biankuang;
    private ViewTreeObserver viewTreeObserver1;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Captured by submitData and put into the result Intent when the save reply arrives, so they
     * hold the values that were actually sent and not the current form text.
     */
    String visitContent;
    String visitTime;
    String customerId;

    /**
     * Comma-joined evidence URLs. submitData rebuilds it from evidence_url_list just before
     * sending. Between sends, onSuccess also uses it to hold the latest uploaded URL.
     */
    String evidence_url = "";
    /**
     * Bound by reference to the grid adapter. Every add or remove here must be followed by
     * notifyDataSetChanged() before the grid matches the list.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    /**
     * Copy of evidence_url_list, rebuilt after every load and every upload. The grid adapter is
     * bound to evidence_url_list itself, not to this copy.
     */
    private List<String> evidence_url_lists = new ArrayList<String>();
    /**
     * The model's single evidence_url, kept unchanged from init() and returned as "evidence_url"
     * in the result Intent.
     */
    String evidence_url_temp = "";
    /**
     * Number of real photo URLs in evidence_url_list, kept between 0 and 5. The upload and delete
     * paths change it together with the list, so the two must stay in step.
     */
    private int imgnum = 0;
    /**
     * Set once the first photo is deleted and never cleared here. After that, a successful upload
     * takes the first-hidden-slot path in onSuccess instead of the switch on imgnum.
     */
    private boolean delete;//确定是否删除图片
    /**
     * Image loader singleton used by the grid cells. init() calls ImageLoader.getInstance()
     * directly, which returns the same instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Format for a time picked in the dialog. submitData sends this text as the visit time.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    TimePickerDialog mDialogAll;
    private SharedPreferences.Editor editor;
    /**
     * Width of one grid cell in pixels, that is the grid width divided by 3. It stays 0 until the
     * grid's first layout pass, so setdata() has to wait for that pass.
     */
    int width=0;
    /**
     * Binds every view and listener, reads option_type and the model from the intent, fills the
     * form through init(), and only then creates daikanDao. The photo grid is not built here. Its
     * adapter is created later by the grid's one-time layout callback, after init() has already
     * filled evidence_url_list, so the first grid already shows the loaded photos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_baobei_to_daikan);
        // Created and registered before any view is bound, so replies to fixphone requests reach
        // OnMessageResponse.
        baobeiDao = new BaoBeiDAO(this);
        baobeiDao.addResponseListener(this);
        isActivityResult=false;
        biankuang= (LinearLayout) findViewById(R.id.biankuang);
        myGridView = (MyGridView) findViewById(R.id.grid_view);
        myGridView.setFocusable(false);
        viewTreeObserver=biankuang.getViewTreeObserver();
        // The frame height can only be set from its real width, which is known after layout. The
        // listener removes itself, so the sizing runs once.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                biankuang.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = biankuang.getLayoutParams();
                int width=biankuang.getWidth();
                // Keeps the frame at a 335:118 aspect ratio. For example, a width of 670 px gives
                // a height of 670*118/335 = 236 px.
                layoutParams.height = width * 118/335;
                biankuang.setLayoutParams(layoutParams);
            }
        });
        viewTreeObserver1 = myGridView.getViewTreeObserver();
        // The adapter is first created only after the grid has a measured width, so the first
        // cells do not get a width of 0.
        viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                myGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                myGridView.getLayoutParams();
                // Three cells per row. For example, a 330 px grid gives cells 110 px wide.
                width = (myGridView.getWidth())/3;
                // First setdata call. Since adapter is still null, this call creates it with the
                // width just computed.
                setdata();
            }
        });
        tijiaobaobei = (TextView) findViewById(R.id.tijiaobaobei);
        tijiaobaobei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops a quick second tap from sending the same showing edit twice.
                if(!isDoubleClick()){
                    submitData();
                }
            }
        });
        // The title view's id comes from another library package's R class. If the layout has no
        // such view, findViewById returns null and the title.setText calls below throw.
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        baobei_or_daikan_id = (TextView) findViewById(R.id.baobei_or_daikan_id);
        record_id = (TextView) findViewById(R.id.record_id);

        // The top bar's right-hand button is made visible and labelled as the submit action.
        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText(R.string.daikan_submit);
        top_right_text.setTextColor(Color.parseColor("#28a0ff"));
        number_tip = (TextView)findViewById(R.id.number_tip);

        visit_content = (EditText) findViewById(R.id.visit_content);
        visit_content.addTextChangedListener(new TextWatcher() {
            // Keeps the visit note to at most 100 characters and without emoji. The counter shows
            // the current length, for example "37/100".
            final int maxLength=100;
            // Cursor end read in afterTextChanged, used to decide where the overflowing characters
            // are cut.
            int selectionEnd = 0;
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                number_tip.setHint(s.toString().length()+"/"+maxLength);
                // Replacing the text with the value saved in beforeTextChanged undoes the whole
                // edit that added the emoji, and the cursor then moves to the end. The setText
                // call runs this watcher again, but with text that has no emoji in it.
                if(CommonUtils.containsEmoji(s.toString())){
                    visit_content.setText(inputBeforeText);
                    visit_content.setSelection(visit_content.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before each edit so onTextChanged can put it back when the edit
                // brings in an emoji.
                inputBeforeText = s.toString();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Deletes the overflowing characters just before the cursor, so input typed or
                // pasted past the limit is cut off. Without room before the cursor, the text past
                // position 100 is cut off instead.
                if (visit_content.length() > maxLength) {
                    selectionEnd = visit_content.getSelectionEnd();
                    // For example, 105 characters with the cursor at 50 give an overflow of 5, so
                    // characters 45 to 50 are deleted. With the cursor at 3, the text from 100 to
                    // 105 is deleted instead. The deletion runs the watcher again, now with 100
                    // characters, so it stops there.
                    int overflow = s.length() - maxLength;
                    if (selectionEnd >= overflow) {
                        s.delete(selectionEnd - overflow, selectionEnd);
                    } else {
                        s.delete(maxLength, s.length());
                    }
                }
            }
        });
        Intent intent = getIntent();
        // Without an "option_type" extra the screen acts as if it was opened from a filing.
        option_type = intent.getIntExtra("option_type", 1);
        if (option_type == 1) {
            // Read before init(), which depends on it when option_type is 1.
            baobeiInfo = (BaoBei) intent.getSerializableExtra("bao_bei");
            baobei_or_daikan_id.setText(R.string.baobei_id2);
            title.setText(R.string.baobei_option_daikan);
            // idCardLast6Show false hides the ID-card row and its divider. When shown, an empty
            // value is displayed as "-".
            if (!baobeiInfo.idCardLast6Show){
                findViewById(R.id.idcardlayout).setVisibility(View.GONE);
                findViewById(R.id.idcardview).setVisibility(View.GONE);
            }
            if (TextUtil.isEmpty(baobeiInfo.idCardLast6)){
                ((TextView)findViewById(R.id.idcard)).setText("-");
            }else {
                ((TextView)findViewById(R.id.idcard)).setText(baobeiInfo.idCardLast6);
            }
        } else if (option_type == 2 || option_type == 3) {
            daikan = (DaiKan) intent.getSerializableExtra("dai_kan");
            baobei_or_daikan_id.setText(R.string.daikan_id);
            // Option 3 uses a literal title string, and options 1 and 2 use string resources.
            title.setText(option_type == 3 ? "上传带看单" : getString(R.string.daikan_edit_title));
            // For a showing, the ID-card row is hidden when the value is empty, while a filing
            // uses its idCardLast6Show flag instead. The "-" set below is then written into a
            // hidden row.
            if (TextUtil.isEmpty(daikan.idCardLast6)){
                findViewById(R.id.idcardlayout).setVisibility(View.GONE);
                findViewById(R.id.idcardview).setVisibility(View.GONE);
            }
            if (TextUtil.isEmpty(daikan.idCardLast6)){
                ((TextView)findViewById(R.id.idcard)).setText("-");
            }else {
                ((TextView)findViewById(R.id.idcard)).setText(daikan.idCardLast6);
            }
        }
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        // Back closes the screen without calling setResult. The caller therefore gets whatever an
        // earlier reply set, such as the 233 result from a phone update.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtview_realty_name = (TextView) findViewById(R.id.realty_name);
        layout_realty_name = (LinearLayout) findViewById(R.id.layout_realty_name);
        layout_realty_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the property page only when there is a non-blank realty id.
                if(realtyId!=null && realtyId.trim().length()>0){
                    Intent intent = new Intent(MyBaobeiToDaikanActivity.this, HousesmainActivity.class);
                    intent.putExtra("realty_id", realtyId);
                    startActivity(intent);
                }
            }
        });
        btn = (TextView) findViewById(R.id.btn);
        customer_phone = (TextView) findViewById(R.id.customer_phone);
        customer_name = (TextView) findViewById(R.id.customer_name);
        layout_customer_name = (LinearLayout) findViewById(R.id.layout_customer_name);
        // Copies the phone number as displayed, so a masked number is copied together with its
        // mask characters.
        fuzhidianhua = (TextView) findViewById(R.id.fuzhidianhua);
        fuzhidianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) MyBaobeiToDaikanActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(customer_phone.getText().toString());
                Util.showToastView(MyBaobeiToDaikanActivity.this,"已添加到粘贴板");
            }
        });

        plan_time = (TextView) findViewById(R.id.plan_time);
        // Default visit time is now. It is overwritten by the model's time in init(). Any
        // formatting error is swallowed, which leaves the text empty, and submitData() then
        // rejects the form.
        try{
            Calendar cal = Calendar.getInstance();
            plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
        }catch (Exception ex){
        }
        layout_plan_time = (LinearLayout) findViewById(R.id.layout_plan_time);
        layout_plan_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ten years of 365 days in milliseconds: 10*365*24*60*60*1000 = 315,360,000,000.
                // This is beyond the int range, so the long literals are needed. The picker allows
                // only times from now up to that limit.
                long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
                // A new picker is built on every tap, and its lower and upper bounds are taken
                // from the clock at that moment. A past time loaded from the model can stay in
                // place, but the picker cannot choose one.
                TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                Date d = new Date(millseconds);
                                // The picked time is written with the field dateFormat,
                                // "yyyy-MM-dd HH:mm:ss". The default value uses
                                // DateTimeSettingDialog.sdf instead, so the two may differ in
                                // format.
                                plan_time.setText(dateFormat.format(d));
                            }
                        })
                        .setCancelStringId("取消")
                        .setSureStringId("确认")
                        .setTitleStringId("时间选择器")
                        .setYearText("年")
                        .setMonthText("月")
                        .setDayText("日")
                        .setHourText("时")
                        .setMinuteText("分")
                        .setCyclic(false)
                        .setMinMillseconds(System.currentTimeMillis())
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCurrentMillseconds(System.currentTimeMillis())
                        .setThemeColor(getResources().getColor(R.color.white))
                        .setType(Type.ALL)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
                        .setWheelItemTextSize(12)
                        .build();
                // Shown through the support fragment manager under the tag "all".
                mDialogAll.show(getSupportFragmentManager(), "all");
            }
        });

        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Disabled until a failed validation, a response with no status, or showDialog
                    // turns it back on. submitData() only queues the request, so the next screen
                    // starts before any result arrives.
                    top_right_button.setClickable(false);
                    submitData();
                    Intent intent=new Intent(MyBaobeiToDaikanActivity.this, MyDaiKanFragment.class);
                    startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        // This row and the grid's "" add cell both open the same photo chooser under the same
        // limit of five.
        layout_upload = (LinearLayout) findViewById(R.id.layout_upload);
        layout_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // At most five evidence photos. The same check is repeated in the grid's add
                    // cell.
                    if(imgnum<5){
                        showChoosePhotoDialog();
                    }else {
                        ToastView toast = new ToastView(getApplicationContext(), "最多只能上传5张成交单!");
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }}catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        upload_tips = (TextView) findViewById(R.id.upload_tips);
        evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);
        // Each fixed view below gets a long-click handler that passes its own slot index as the
        // evidence_url_list position, so slot 0 deletes the first entry, and a tap handler that
        // opens the gallery.
        evidence = (ImageView) findViewById(R.id.evidence);
        evidence2 = (ImageView) findViewById(R.id.evidence2);
        evidence3 = (ImageView) findViewById(R.id.evidence3);
        evidence4 = (ImageView) findViewById(R.id.evidence4);
        evidence5 = (ImageView) findViewById(R.id.evidence5);
        evidences= (LinearLayout) findViewById(R.id.evidences);
        //图片长按删除
        evidence.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePhoto(evidence, 0);
                return true;
            }
        });
        evidence2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePhoto(evidence2, 1);
                return true;
            }
        });
        evidence3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePhoto(evidence3, 2);
                return true;
            }
        });
        evidence4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePhoto(evidence4, 3);
                return true;
            }
        });
        evidence5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                deletePhoto(evidence5, 4);
                return true;
            }
        });
        // A tap on any fixed view opens the gallery with the full list through lookphoto(),
        // whichever slot was tapped.
        evidence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookphoto();
            }
        });
        evidence2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookphoto();
            }
        });
        evidence3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookphoto();
            }
        });
        evidence4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookphoto();
            }
        });
        evidence5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookphoto();
            }
        });
        // Has to run after all views are bound, because init() writes into them and sets their
        // listeners.
        init();
        // daikanDao is created only here, after init(), so init() must not use it.
        if(daikanDao==null) {
            daikanDao = new DaiKanDAO(this);
        }
        daikanDao.addResponseListener(this);
    }

    /**
     * Copies the model chosen by option_type into the views, builds evidence_url_list and imgnum,
     * and sets the customer-name and phone-button listeners. If that model is null it returns
     * before the phone section, which leaves the list empty with no add cell, so the grid draws no
     * cells at all.
     */
    private void init(){
        // Filing to showing: the list starts with only the "" add cell, and imgnum stays 0.
        if(option_type==1){ //从报备转带看
            if(baobeiInfo==null){
                return;
            }
            // The add cell. A filing has no uploaded photos yet, so this is the only entry.
            evidence_url_list.add("");
            realtyId = baobeiInfo.realty_id;
            customerId=baobeiInfo.customer_id;
            record_id.setText(baobeiInfo.sn);
            // customerIdsAndName holds "id:name" pairs joined by commas, and only the names are
            // shown. For example, "7:Li,9:Wang" is displayed as "Li,Wang". Pairs without a ':' are
            // skipped, and the literal text "null" counts as no value.
            if(baobeiInfo.customerIdsAndName!=null && !baobeiInfo.customerIdsAndName.equals("null")){
                String tmp = "";
                String[] tmpArr1 = CommonUtils.getMyArray(",", baobeiInfo.customerIdsAndName);
                for (int i = 0; i < tmpArr1.length; i++) {
                    String[] tmpArr2 = CommonUtils.getMyArray(":", tmpArr1[i]);
                    if(tmpArr2.length>=2) {
                        tmp += tmpArr2[1] + ",";
                    }
                }
                // Drops the trailing comma added by the loop. It is guarded, so a value in which
                // every pair is skipped gives an empty name.
                if(tmp.length()>0) {
                    tmp = tmp.substring(0, tmp.length() - 1);
                }
                customer_name.setText(tmp);
            }else{
                customer_name.setText(baobeiInfo.customer_name);
            }
            txtview_realty_name.setText(baobeiInfo.realty_name);
            // The model's plan time replaces the default set in onCreate, even when it is empty.
            // In that case submitData rejects the form until a time is picked.
            plan_time.setText(baobeiInfo.plan_time);
            // A filing has no note yet, so the note starts blank.
            visit_content.setText("");
            // With several customers, tapping the name opens the customer list. Otherwise it opens
            // the single customer as read-only, and only when customer_id is not blank.
            if(baobeiInfo.customerIdsAndName!=null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length()>0){
                layout_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyBaobeiToDaikanActivity.this, AddCustomerListActivity.class);
                        // "iszhiyeguwen" and "isUseBtn" are passed on to the list screen, together
                        // with the raw "id:name" string.
                        intent.putExtra("iszhiyeguwen", 1);
                        intent.putExtra("isUseBtn",getIntent().getIntExtra("isUseBtn",0));
                        intent.putExtra("customer_ids", baobeiInfo.customerIdsAndName);
                        intent.putExtra("isShowPhone", baobeiInfo.isShowPhone);
                        startActivity(intent);
                    }
                });
            }else {
                layout_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baobeiInfo != null) {
                            String customerId = baobeiInfo.customer_id;
                            if (customerId != null && customerId.trim().length() > 0) {
                                Intent intent = new Intent(MyBaobeiToDaikanActivity.this, CustomerViewActivity.class);
                                intent.putExtra("customer_id", customerId);
                                intent.putExtra("iszhiyeguwen", 1);
                                intent.putExtra("read_only", 1);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
            // Read by the phone section at the end of init().
            isShowPhone=baobeiInfo.isShowPhone;
        }else if(option_type==2 || option_type==3){
            if(daikan==null){
                return;
            }
            // realtyId and customerId come from the showing, as they come from the filing in the
            // other branch.
            realtyId = daikan.realty_id;
            customerId= daikan.customer_id;
            record_id.setText(daikan.sn);
            customer_name.setText(daikan.customer_name);
            // Same "id:name" parsing as in the filing branch. Pairs without a ':' are skipped.
            if(daikan.customerIdsAndName!=null && !daikan.customerIdsAndName.equals("null") && daikan.customerIdsAndName.length()>0){
                String tmp = "";
                String[] tmpArr1 = CommonUtils.getMyArray(",", daikan.customerIdsAndName);
                for(int i=0;i<tmpArr1.length;i++){
                    String[] tmpArr2 = CommonUtils.getMyArray(":", tmpArr1[i]);
                    if(tmpArr2.length>=2) {
                        tmp += tmpArr2[1]+",";
                    }
                }
                if(tmp.length()>0) {
                    tmp = tmp.substring(0,tmp.length()-1);
                }
                customer_name.setText(tmp);
            }else{
                customer_name.setText(daikan.customer_name);
            }

            txtview_realty_name.setText(daikan.realty_name);
            plan_time.setText(daikan.visit_time);
            visit_content.setText(daikan.visit_content);
            evidence_url  = daikan.evidence_url;
            evidence_url_temp = daikan.evidence_url;
            // The field is cleared right after being set. Only evidence_url_temp keeps the model's
            // single URL, and that value is returned to the caller in setResult.
            evidence_url = "";
            // The list is rebuilt from scratch, so nothing from an earlier state remains.
            evidence_url_list.clear();
            // evidence_urls is a comma-separated URL list. An empty value gives no photos, so
            // imgnum is 0.
            if (TextUtil.isEmpty(daikan.evidence_urls)) {
            } else {
                // For example, "u1,u2" gives ["u1","u2"], imgnum 2, and then ["u1","u2",""] once
                // the add cell is appended.
                String[] urlp = daikan.evidence_urls.split(",");
                for (int i = 0; i < urlp.length; i++) {
                    evidence_url_list.add(urlp[i]);
                }
            }
            // Counted before the add cell is appended, so imgnum counts only real URLs.
            imgnum = evidence_url_list.size();
            // Adds the add-photo cell only while there is room. Five saved photos leave no ""
            // entry in the list.
            if (evidence_url_list.size() < 5) {
                evidence_url_list.add("");
            }
            // Keeps the copy in step with the list right after loading.
            evidence_url_lists.clear();
            for (int i = 0; i < evidence_url_list.size(); i++) {
                evidence_url_lists.add(evidence_url_list.get(i));
            }
            // A leading "" means there are no photos, and evidence_url then stays empty. Otherwise
            // the list is joined, and a trailing comma (from the "" add cell) is dropped.
            if (evidence_url_list.size()>0&&!evidence_url_list.get(0).equals("")){
                evidence_url=CommonUtils.ListToString(evidence_url_list, ",");
                if (evidence_url.endsWith(",")){
                    evidence_url = evidence_url.substring(0, evidence_url.length()-1);
                }
            }
            // The fixed evidence..evidence5 image views are hidden in every case. The photos are
            // shown in the grid, so these calls only preload images into hidden views.
            evidences.setVisibility(View.GONE);
            evidence_tips.setVisibility(View.GONE);
            if (evidence_url_list.size() == 1) {
                evidence.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(0), evidence, ZalteZaApp.options);
            } else if (evidence_url_list.size() == 2) {
                evidence.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(0), evidence, ZalteZaApp.options);
                evidence2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(1), evidence2, ZalteZaApp.options);
            } else if (evidence_url_list.size() == 3) {
                evidence.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(0), evidence, ZalteZaApp.options);
                evidence2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(1), evidence2, ZalteZaApp.options);
                evidence3.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(2), evidence3, ZalteZaApp.options);
            } else if (evidence_url_list.size() == 4) {
                evidence.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(0), evidence, ZalteZaApp.options);
                evidence2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(1), evidence2, ZalteZaApp.options);
                evidence3.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(2), evidence3, ZalteZaApp.options);
                evidence4.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(3), evidence4, ZalteZaApp.options);
            } else if (evidence_url_list.size() == 5) {
                evidence.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(0), evidence, ZalteZaApp.options);
                evidence2.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(1), evidence2, ZalteZaApp.options);
                evidence3.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(2), evidence3, ZalteZaApp.options);
                evidence4.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(3), evidence4, ZalteZaApp.options);
                evidence5.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(evidence_url_list.get(4), evidence5, ZalteZaApp.options);
            }
            // Unlike the filing branch, this opens the customer list with the showing's "baobeiId"
            // and without the "isUseBtn" extra.
            if(daikan.customerIdsAndName!=null && !daikan.customerIdsAndName.equals("null") && daikan.customerIdsAndName.length()>0){
                layout_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyBaobeiToDaikanActivity.this, AddCustomerListActivity.class);
                        intent.putExtra("customer_ids",daikan.customerIdsAndName);
                        intent.putExtra("baobeiId",daikan.baobeiId);
                        intent.putExtra("isShowPhone", daikan.isShowphone);
                        intent.putExtra("iszhiyeguwen", 1);
                        startActivity(intent);
                    }
                });
            }else {
                layout_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (daikan != null) {
                            String customerId = daikan.customer_id;
                            if (customerId != null && customerId.trim().length() > 0) {
                                Intent intent = new Intent(MyBaobeiToDaikanActivity.this, CustomerViewActivity.class);
                                intent.putExtra("customer_id", customerId);
                                intent.putExtra("read_only", 1);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
            // Read by the phone section below, as in the filing branch.
            isShowPhone=daikan.isShowphone;
        }
        // The phone number comes from whichever model is present. At most one is set, which
        // depends on option_type.
        if(baobeiInfo!=null){
            customer_phone.setText(baobeiInfo.customer_phone);
        }
        if(daikan!=null){
            customer_phone.setText(daikan.customer_phone);
        }

        // isShowPhone 1 lets the user edit a full number and 0 lets the user fill in a masked one.
        // isUseBtn == 1 skips both, and the block below then turns the button into a call button.
        if(getIntent().getIntExtra("isUseBtn", 0)!=1){
            // Both checks run one after the other. With a value of 0 or 1, exactly one of them
            // sets the label and the listener.
            if(isShowPhone==1){
                btn.setText("修改");
                // The edit action passes the model's stored number to fixphone, not the text shown
                // on screen.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(baobeiInfo!=null){
                            fixphone(baobeiInfo.customer_phone);
                        }
                        if(daikan!=null){
                            fixphone(daikan.customer_phone);
                        }
                    }
                });
            }if(isShowPhone==0){
                btn.setText("补齐");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(baobeiInfo!=null){
                            fixphone(baobeiInfo.customer_phone);
                        }
                        if(daikan!=null){
                            fixphone(daikan.customer_phone);
                        }
                    }
                });
            }
        }

        // Checked after the block above, so with isShowPhone 2 or isUseBtn 1 the button always
        // dials the number. It uses ACTION_CALL, which needs the phone-call permission.
        if(isShowPhone==2 ||getIntent().getIntExtra("isUseBtn", 0)==1){
            btn.setText("拨打");
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(baobeiInfo!=null){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + baobeiInfo.customer_phone));
                        // Without the CALL_PHONE permission the tap does nothing, and no
                        // permission request is made here.
                        if (ActivityCompat.checkSelfPermission(MyBaobeiToDaikanActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                    // Both blocks are checked, but only the model matching option_type is
                    // non-null, so at most one call starts.
                    if(daikan!=null) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + daikan.customer_phone));
                        if (ActivityCompat.checkSelfPermission(MyBaobeiToDaikanActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Validates the form and sends the showing edit. An empty note or an empty time shows a toast
     * and turns the top button back on, and nothing is sent.
     */
    private void submitData(){
        visitContent = visit_content.getText().toString().trim();
        visitTime = plan_time.getText().toString().trim();
        // Both values were trimmed, so a note made only of spaces counts as empty.
        if (visitContent.length() < 1 || visitTime.length() < 1) {
            Util.showToastView(MyBaobeiToDaikanActivity.this, R.string.daikan_empty_info);
            top_right_button.setClickable(true);
        }else{
            // The displayed record number is only a fallback for when the matching model is
            // missing. A filing sends its id as both ids, and an edited showing sends its own id
            // with an empty filing id.
            String daikanId = record_id.getText().toString().trim();
            String baobeiId = record_id.getText().toString().trim();
            if(option_type==1 && baobeiInfo!=null){
                daikanId = baobeiInfo.id;
                baobeiId = baobeiInfo.id;
            }else if(option_type==2 && daikan!=null){
                daikanId = daikan.id;
                baobeiId = "";
            }
            // Reset so that a value from an earlier upload or load is not sent when the list holds
            // no photos.
            evidence_url = "";
            // Same rule as when loading: a leading "" means no photos. Otherwise the joined URLs
            // lose their trailing comma.
            if(evidence_url_list.size()>0&&!evidence_url_list.get(0).equals("")){
                evidence_url=CommonUtils.ListToString(evidence_url_list, ",");
                if (evidence_url.endsWith(",")){
                    evidence_url = evidence_url.substring(0, evidence_url.length()-1);
                }
            }
            // With option_type 3 the ids computed above are not used. The daikan object itself
            // carries them to sendDaikanPhoto.
            if (option_type == 3 && daikan != null) {
                // Upload only: the showing keeps its id and its filing, and gets the photos.
                daikan.visit_time = visitTime;
                daikan.visit_content = visitContent;
                daikan.evidence_urls = evidence_url;
                // daikan is changed before the request is sent, so it keeps the new values
                // whatever the reply is.
                daikanDao.sendDaikanPhoto(daikan);
            } else {
                // For example, a filing with id "12" sends daikanId "12" and baobeiId "12", and an
                // edited showing with id "40" sends "40" and "".
                daikanDao.editDaiKan(daikanId, visitTime, visitContent, evidence_url,baobeiId);
            }
        }
    }

    /**
     * Gets replies from both DAOs. The URL checks are separate if statements, not else-ifs, so
     * each reply is tested against every suffix, and the handlers do not depend on each other.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Phone fix succeeded. Result code 233 returns the new phone to the caller. After this,
        // isShowPhone is 2, but the button text and listener set in init() are not replaced here.
        if(url.endsWith("/rs/baobei/updateFiling")){
            MyUtils.setToas(this,"修改成功!");
            Intent intent = new Intent();
            // phone is the number built in fixphone just before the request, so this handler
            // returns the last number that was sent.
            intent.putExtra("phone", phone);
            setResult(233, intent);
            btn.setText("修改");
            isShowPhone = 2;
            // Only a filing's model and its displayed number are updated here. For a showing, the
            // displayed number stays as it was.
            if(baobeiInfo!=null) {
                baobeiInfo.customer_phone = phone;
                customer_phone.setText(phone);
            }
        }
        if(url.endsWith("/rs/product/daikanMoney")){
            // getJSONObject throws if "data" or "daikanMoney" is missing. With issueFlagReward
            // true, a notice is shown, and showDialog also turns the top button back on.
            JSONObject obj = jo.getJSONObject("data").getJSONObject("daikanMoney");
            // optBoolean gives false when the key is absent, so only an explicit true shows the
            // notice.
            if(obj!=null && obj.optBoolean("issueFlagReward")) {
                String cont = "此楼盘现在无带看费，但是您仍然能提交完成带看！";
                showDialog(cont);
            }
        }

        if (url.endsWith("/rs/baobei/daikan") || url.endsWith("/rs/manager/baobei/viewUpload")) {
            // A null status turns the button back on so the user can try again. Any other status
            // is taken as success: result code 5 returns the note, the time and the original
            // evidence URL, and the screen closes.
            if(status==null) {
                top_right_button.setClickable(true);
            }else {
                // Option 1 reports a completed showing, and options 2 and 3 report a saved edit.
                if (option_type == 1) {
                    Util.showToastView(this, R.string.baobei_to_daikan_success);
                } else if (option_type == 2 || option_type == 3) {
                    Util.showToastView(this, R.string.daikan_edit_success);
                }
                Intent intent = new Intent();
                intent.putExtra("visit_content", visitContent);
                intent.putExtra("visit_time", visitTime);
                // The values put in are the ones captured by submitData, not a new read of the
                // form.
                intent.putExtra("evidence_url", evidence_url_temp);
                // Result code 5 followed by finish() ends the screen without waiting for any other
                // pending reply.
                setResult(5, intent);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the showing DAO's listener. The filing DAO's listener stays registered.
        if (daikanDao != null)
            daikanDao.removeResponseListener(this);
    }


    /**
     * Handles the two picker results and starts an upload for each usable image. A cancelled
     * picker, or a gallery result without data, starts nothing, but isActivityResult is still set
     * at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && null != data){
            // The gallery Uri is turned into a file path. An empty file, or a path equal to the
            // app's cache directory itself, is ignored.
            String picked = CommonUtils.getPath(this, data.getData());
            // A null path becomes an empty File so the checks below have an object to test. The
            // null case itself is handled first.
            File cache_file = new File(picked != null ? picked : "");
            if (picked == null) {
                // When no file path can be found for the Uri, the content Uri itself is used.
                // decodeUriAsBitmap reads it through the ContentResolver.
                imageUri = data.getData();
                uploadImageByUri();
            } else if (cache_file.exists() && cache_file.length()>0 && !cache_file.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")) {
                imageUri = Uri.fromFile(cache_file);
                uploadImageByUri();
            }

        }
        else if(requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK){
            // The camera wrote into the file given in onTake(), so the Uri is built again from the
            // same fixed path.
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();
        }
        // Tells the following onStart() to call onStartNew() in place of the normal onStart.
        isActivityResult=true;
    }

    private boolean isActivityResult=false;

    /**
     * Picks one of two start paths of the base class, depending on whether a picker result came
     * just before.
     */
    @Override
    protected void onStart() {
        if(isActivityResult){
            super.onStartNew();
            // Cleared at once, so only the first onStart after a result takes the other path.
            isActivityResult=false;
        }else {
            super.onStart();
        }
    }
    /**
     * Decodes the chosen image at half size in each dimension, writes it back over the shared
     * cache file, and uploads that file together with the decoded width, height and byte count.
     */
    protected void uploadImageByUri(){
        // Nothing happens when imageUri is null.
        if(imageUri != null){
            Bitmap image = decodeUriAsBitmap(imageUri);
            if (image == null) {
                Util.showToastView(MyBaobeiToDaikanActivity.this, "图片路径错误。请重新选择");
                return;
            }
            // This is the same file the camera writes to. A camera photo has already been read
            // into memory above before its file is deleted here.
            final File cache_file = getPhotoFile();
            // The camera photo and the re-encoded upload share one fixed path. The old file is
            // deleted first, so what gets written is the image just decoded from it.
            if (cache_file.exists()) {
                cache_file.delete();
            }
            BitmapUtils.writeImage1(cache_file, image);
            // These are the width and height of the half-size bitmap, not of the original image.
            final int image_width = image.getWidth();
            final int image_height = image.getHeight();
            // getByteCount is the size of the decoded bitmap in memory. For example, 1000x800 in
            // ARGB_8888 is 3,200,000 bytes. This is not the size of the file.
            int image_size = image.getByteCount();
            uploadImage(cache_file.getAbsolutePath(), image_width, image_height, image_size);
            if (image != null && !image.isRecycled()) {
            }
        }
    }

    /**
     * Wraps one upload in a background task. doInBackground calls UploadFileDAO.uploadFile with
     * the file path, width a, height b and byte count size, and onSuccess or onFailed then updates
     * the list and the views. The progress message is shown in onPreExecute and closed in
     * onFinished.
     */
    private void uploadImage(final String path, final int a, final int b, final int size) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(MyBaobeiToDaikanActivity.this) {
                    // The URL returned by the upload. It is set in doInBackground and read in
                    // onSuccess.
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        UploadFileDAO dao = UploadFileDAO.getInstance(MyBaobeiToDaikanActivity.this);
                        url = dao.uploadFile(path, a, b, size);
                        // A null URL from the upload counts as failure and runs onFailed().
                        if (url != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("确认单上传失败");
                        // Hides the image view for the slot the failed photo would have taken,
                        // then shows the empty-evidence tip. imgnum is not changed on failure.
                        switch (imgnum) {
                            case 1:
                                evidence.setVisibility(View.GONE);
                                break;
                            case 2:
                                evidence2.setVisibility(View.GONE);
                                break;
                            case 3:
                                evidence3.setVisibility(View.GONE);
                                break;
                            case 4:
                                evidence4.setVisibility(View.GONE);
                                break;
                            case 5:
                                evidence5.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                        evidence.setVisibility(View.GONE);
                        evidence_tips.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在上传确认单");
                    }

                    @Override
                    protected void onSuccess() {
                        // Relative names from the server get the production host and "/pic/" put
                        // in front. Full http(s) URLs are kept as they are.
                        evidence_url= url;
                        // Incremented before the insert, so imgnum-1 equals the old count, which
                        // is the index of the "" add cell.
                        imgnum++;
                        if (!evidence_url.startsWith("http")) {
                            evidence_url = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                        }
                        // Inserts the new URL just before the "" add cell. For example, ["a",""]
                        // with imgnum going from 1 to 2 becomes ["a","b",""].
                        evidence_url_list.add(imgnum-1, evidence_url);
                        // With the fifth photo the add cell has moved to index 5 and is removed,
                        // leaving exactly five URLs.
                        if(imgnum==5){
                            evidence_url_list.remove(5);
                        }
                        // The copy is rebuilt so it matches the list after the insert.
                        evidence_url_lists.clear();
                        for(int i=0 ;i<evidence_url_list.size();i++){
                            evidence_url_lists.add(evidence_url_list.get(i));
                        }
                        // Refreshes the grid now and again after 6 seconds. If the grid has not
                        // been laid out yet, this call creates the adapter instead, with a cell
                        // width of 0.
                        setdata();
                        toShowToast("确认单上传成功");
                        // After any deletion, the new bitmap goes into the first fixed view that
                        // is not VISIBLE, or, from the third view on, not GONE. The return skips
                        // the shared hiding at the end.
                        if (delete) {
                            if(evidence.getVisibility()!=View.VISIBLE){
                                evidence.setImageBitmap(BitmapFactory.decodeFile(path));
                                evidence.setVisibility(View.GONE);
                                evidences.setVisibility(View.GONE);
                                evidence_tips.setVisibility(View.GONE);
                                return;
                            }else if (evidence2.getVisibility()!=View.VISIBLE) {
                                evidence2.setImageBitmap(BitmapFactory.decodeFile(path));
                                evidence2.setVisibility(View.GONE);
                                evidences.setVisibility(View.GONE);
                                evidence_tips.setVisibility(View.GONE);
                                return;
                            }else if (evidence3.getVisibility()!=View.GONE) {
                                evidence3.setImageBitmap(BitmapFactory.decodeFile(path));
                                evidence3.setVisibility(View.GONE);
                                evidences.setVisibility(View.GONE);
                                evidence_tips.setVisibility(View.GONE);
                                return;
                            }else if (evidence4.getVisibility()!=View.GONE) {
                                evidence4.setImageBitmap(BitmapFactory.decodeFile(path));
                                evidence4.setVisibility(View.GONE);
                                evidences.setVisibility(View.GONE);
                                evidence_tips.setVisibility(View.GONE);
                                return;
                            }else if (evidence5.getVisibility()!=View.GONE) {
                                evidence5.setImageBitmap(BitmapFactory.decodeFile(path));
                                evidence5.setVisibility(View.GONE);
                                evidences.setVisibility(View.GONE);
                                evidence_tips.setVisibility(View.GONE);
                                return;
                            }
                        }else {
                            // With no earlier deletion, the decoded file goes into the fixed view
                            // numbered by the new imgnum, for example the third view when imgnum
                            // becomes 3. The view stays GONE.
                            switch (imgnum) {
                                case 1:
                                    evidence.setImageBitmap(BitmapFactory.decodeFile(path));
                                    evidence.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    evidence2.setImageBitmap(BitmapFactory.decodeFile(path));
                                    evidence2.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    evidence3.setImageBitmap(BitmapFactory.decodeFile(path));
                                    evidence3.setVisibility(View.GONE);
                                    break;
                                case 4:
                                    evidence4.setImageBitmap(BitmapFactory.decodeFile(path));
                                    evidence4.setVisibility(View.GONE);
                                    break;
                                case 5:
                                    evidence5.setImageBitmap(BitmapFactory.decodeFile(path));
                                    evidence5.setVisibility(View.GONE);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Reached only without an earlier deletion. Now that a photo exists, the
                        // empty-evidence tip is hidden.
                        evidences.setVisibility(View.GONE);
                        evidence_tips.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    /**
     * Reads the image through the ContentResolver, so both file Uris and content Uris work. Only
     * FileNotFoundException is caught, and it becomes a null return.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at 1/2 width and 1/2 height, which is 1/4 of the pixels. For example,
            // 4000x3000 decodes to 2000x1500.
            opts.inSampleSize = 2;
            // The opened stream is not closed here. A decode failure returns null, and the caller
            // then shows the wrong-path toast.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null,opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * A new chooser is created on each call, with this activity as its listener, so the user's
     * choice arrives in onGallery or onTake.
     */
    private void showChoosePhotoDialog() {
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // Both picker results come back in onActivityResult, keyed by REQUEST_LOAD_IMAGE or
        // REQUEST_TAKE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        // Any image MIME type is accepted from the picker.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);

        // The chooser is dismissed only after the picker has been started.
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        // The camera writes full-size output to the fixed cache file, which onActivityResult reads
        // back after RESULT_OK.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file Uri on external storage is used as the camera output. The same path is read back
        // after RESULT_OK.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);

        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    private File getPhotoFile() {
        // One fixed file name is shared by every capture and upload, so only one photo can be in
        // progress at a time.
        String APP_CACHE_PATH = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(APP_CACHE_PATH, "bbqrd.jpg");
    }

    /**
     * Shows a one-button notice under the app's info title. The button only closes it.
     */
    public void showDialog(String content) {
        final MyDialog dialog = new MyDialog(this, getResources().getString(R.string.info), content);
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hiding the negative button leaves a single way to close the notice.
        dialog.negative.setVisibility(View.GONE);
        dialog.show();
        // Every notice shown through here also turns the top submit button back on.
        top_right_button.setClickable(true);
    }


    /**
     * 计算缩放比例
     *
     * @param options         解析图片的配置信息
     * @param minSideLength   缩略图的宽/高较小值
     * @param maxNumOfPixels  指定图片的大小，即宽度乘以高度
     * @return 取整后的 inSampleSize
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Rounds the raw ratio to a sample size. Up to 8 it goes to the next power of two, for
        // example 3 becomes 4 and 5 becomes 8. Above 8 it goes up to a multiple of 8, for example
        // 10 becomes 16 and 17 becomes 24.
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // An initialSize of 1 or less leaves roundedSize at 1, because the loop never runs. An
        // exact power of two such as 8 stays unchanged: 1, 2, 4, 8.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 计算缩略图
     *
     * @param options         解析图片的配置信息
     * @param minSideLength   缩略图的宽/高较小值
     * @param maxNumOfPixels  指定图片的大小，即宽度乘以高度
     * @return inSampleSize 缩放的比例，比例数值越大，图片大小越小
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // Reads options.outWidth and outHeight, so the options must already carry the image size,
        // as after a bounds-only decode.
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest ratio that fits within maxNumOfPixels. For example, 4000x3000
        // with a limit of 1,000,000 gives ceil(sqrt(12)) = 4. A value of -1 disables that limit.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest ratio that keeps the shorter side at least minSideLength. For
        // example, 4000x3000 with a minimum of 500 gives min(8, 6) = 6. A value of -1 gives 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // For example, 4000x3000 with minSideLength 1000 and maxNumOfPixels 1,000,000 gives
        // upperBound 3 and lowerBound 4, so 4 is returned and the pixel limit wins over the
        // minimum side.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // With both limits off, lowerBound is 1 and upperBound is 128, so the check above passes
        // and 1 is returned here.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            // Only the pixel limit is active, so the smallest ratio that meets it is used.
            return lowerBound;
        } else {
            // With a minimum side set, the largest ratio that still keeps it is returned. For
            // example, 4000x3000 with minimum 500 and limit 1,000,000 has bounds 4 and 6, and 6 is
            // returned.
            return upperBound;
        }
    }

    /**
     * Asks for confirmation, then removes list entry pos and lowers imgnum. pos indexes
     * evidence_url_list, so pos must point at a real URL and not at the "" add cell.
     */
    public void deletePhoto(final ImageView view, final int pos) {
        // Nothing changes until the positive button is tapped. The negative button only closes the
        // dialog.
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除该带看图片");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From now on, a successful upload takes the deletion path in onSuccess.
                delete = true;
                // Lowered before the list change, so the checks below compare against the new
                // count.
                imgnum = imgnum - 1;
                // pos is an int, so List.remove(int) removes by index, not by value.
                evidence_url_list.remove(pos);
                // Throws if the grid adapter has not been created yet, which happens before the
                // grid's first layout pass.
                adapter.notifyDataSetChanged();
                // With no photos left, the tip is shown and the joined string is cleared. The ""
                // add cell stays in the list.
                if (imgnum == 0) {
                    evidences.setVisibility(View.GONE);
                    evidence_tips.setVisibility(View.VISIBLE);
                    evidence_url="";
                }
                // Going from five photos to four brings back the "" add cell that was removed when
                // the fifth photo was uploaded.
                if (imgnum == 4) {
                    // Appends at the end, after the four remaining URLs, so the add cell is last
                    // again.
                    evidence_url_list.add(evidence_url_list.size(), "");
                }
                // Grid deletions pass null, because the grid redraws itself from the list. The
                // fixed views pass themselves so that they get hidden.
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
     * Opens the gallery screen with every entry of evidence_url_list as a Photo, after relative
     * entries are made absolute. Nothing opens when the list is empty, and any exception is only
     * printed.
     */
    private void lookphoto() {
        try {
            ArrayList<Photo> photo_list;
            if (evidence_url_list.size() >= 1) {
                // Only the first entry is checked. If it is relative, every entry gets the host
                // and "/pic/" in front, including the "" add cell, and the list is changed in
                // place.
                if (!evidence_url_list.get(0).startsWith("http://")) {
                    for (int i = 0; i < evidence_url_list.size(); i++) {
                        evidence_url_list.set(i, BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + evidence_url_list.get(i));
                    }
                }
                // Each Photo uses the same URL for its full, small and thumbnail image.
                photo_list = new ArrayList<Photo>();
                for (int i = 0; i < evidence_url_list.size(); i++) {
                    Photo photo = new Photo();
                    photo.url = evidence_url_list.get(i);
                    photo.small = evidence_url_list.get(i);
                    photo.thumb = evidence_url_list.get(i);
                    photo_list.add(photo);
                }
                Intent intent = new Intent(MyBaobeiToDaikanActivity.this, GalleryImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("photo_list", photo_list);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the grid adapter on the first call, which comes from the grid's layout callback.
     * Later calls, from a successful upload, refresh it.
     */
    private void setdata() {
        if (adapter == null) {
            // The adapter is created once and bound to evidence_url_list itself. Later changes to
            // the list only need notifyDataSetChanged().
            adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item) {
                @Override
                public void convert(final ViewHolder holder, final String s) {
                    FrameLayout layout= (FrameLayout) holder.getConvertView().findViewById(R.id.view);
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    // The width field is set by the layout callback before the first setdata call,
                    // so the cells get their final size straight away.
                    layoutParams.width = width;
                    // Cell height follows a 115:139 width-to-height ratio, minus 6 px. For
                    // example, a 110 px cell is 110*139/115 = 132 px, minus 6, so 126 px.
                    layoutParams.height = width*139/115;
                    layoutParams.height -=6;
                    layout.setLayoutParams(layoutParams);

                    ImageView imageView= (ImageView) holder.getConvertView().findViewById(R.id.imag);
                    // The "" entry is the add cell: no image, the "add" marker shown, and no
                    // delete button.
                    if ("".equals(s)) {
                        imageView.setVisibility(View.GONE);
                        holder.setVisibility(R.id.show, View.VISIBLE);
                        holder.setVisibility(R.id.delete, View.GONE);
                    } else {
                        imageLoader.displayImage(s,imageView, ZalteZaApp.options);
                        imageView.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.setVisibility(R.id.delete, View.VISIBLE);
                    }
                    // Set on every bind, so a reused cell view always carries the listener for its
                    // current entry.
                    holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the holder's current position so that the right entry is
                            // removed after the list has changed.
                            deletePhoto(null, holder.getPosition());
                        }
                    });
                    // A photo cell opens the gallery. The add cell opens the chooser under the
                    // five-photo limit.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"".equals(s)) {
                                ArrayList<Photo> photo_list;
                                photo_list = new ArrayList<Photo>();
                                // Unlike lookphoto, this passes the URLs as stored, without adding
                                // the host prefix, and leaves the list unchanged.
                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    Photo photo = new Photo();
                                    photo.url = evidence_url_list.get(i);
                                    photo.small = evidence_url_list.get(i);
                                    photo.thumb = evidence_url_list.get(i);
                                    // The add cell is left out, so the gallery shows only real
                                    // photos.
                                    if(!"".equals(photo.url)) {
                                        photo_list.add(photo);
                                    }
                                }
                                Intent intent = new Intent(MyBaobeiToDaikanActivity.this, GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", photo_list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                try{
                                    if(imgnum<5){
                                        showChoosePhotoDialog();
                                    }else {
                                        ToastView toast = new ToastView(getApplicationContext(), "最多只能上传5张成交单!");
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }}catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            };
            // Binding the adapter draws the cells from whatever evidence_url_list holds at this
            // moment.
            myGridView.setAdapter(adapter);
        } else {
            // Refreshes the list now and again after 6 seconds. The delayed Handler is not
            // cancelled if the screen closes first.
            adapter.notifyDataSetChanged();
            // 6 秒后再刷新一次列表
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 6000);
        }
    }


    /**
     * Splits the phone number around positions 3 to 7 so that the middle four digits can be filled
     * in. For example, "138****5678" shows "138", an empty middle field and "5678". The number
     * must have at least 7 characters, or substring throws.
     */
    private void fixphone(String s) {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        LayoutInflater inflater1 = LayoutInflater.from(this);
        View logView = inflater1.inflate(R.layout.fix_phone_dialog, null);
        final TextView one = (TextView) logView.findViewById(R.id.one);
        final TextView three = (TextView) logView.findViewById(R.id.three);
        final EditText two = (EditText) logView.findViewById(R.id.two);
        // The title id comes from another library's R class. If the dialog layout has no view with
        // that id, title is null and the setText below throws when it runs.
        TextView title= (TextView) logView.findViewById(io.rong.imkit.R.id.title);
        // The title changes only for a filing with isShowPhone 0. Showings always keep the
        // layout's default title.
        if(baobeiInfo!=null && baobeiInfo.isShowPhone==0){
            title.setText("请修改客户电话");
        }
        one.setText(s.substring(0, 3));
        // For example, "13812345678" fills the middle field with "1234". A middle part that
        // contains '*' leaves the field empty, so only the "****" hint shows.
        if (!s.substring(3, 7).contains("*")){ // 6666****6666
            two.setText(s.substring(3, 7));
        }
        two.setHint("****");
        // The third part is everything after position 7, so its length depends on the length of
        // the number.
        three.setText(s.substring(7, s.length()));

        viewDialog.setView(logView);
        viewDialog.show();
        viewDialog.negative.setTextColor(Color.parseColor("#252A2E"));
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        // Joins the three parts only after the middle part passes every check.
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The middle part must be exactly four characters with no '*' in it. Only after
                // that are the three parts joined and sent to the filing DAO, using the filing id
                // for a filing or daikan.baobeiId for a showing.
                if (TextUtil.isEmpty(two.getText().toString())) {
                    Utils.showToastView(MyBaobeiToDaikanActivity.this,"请输入补齐数字");
                    return;
                }else if(two.getText().toString().length()!=4){
                    Utils.showToastView(MyBaobeiToDaikanActivity.this,"请输入4位数字");
                }else if(two.getText().toString().contains("*")){
                    Utils.showToastView(MyBaobeiToDaikanActivity.this,"请输入数字");
                }else {
                    // Stored in the phone field so that the reply handler can show and return the
                    // number that was sent.
                    phone = one.getText().toString() + two.getText().toString() + three.getText().toString();
                    if (baobeiInfo != null) {
                        // Long.valueOf throws NumberFormatException if the id is not numeric.
                        baobeiDao.fixPhone(phone, Long.valueOf(baobeiInfo.id));
                    }
                    if (daikan != null) {
                        baobeiDao.fixPhone(phone, Long.valueOf(daikan.baobeiId));
                    }
                    // The dialog closes as soon as the request is queued, before the reply
                    // arrives.
                    viewDialog.dismiss();
                }
            }
        });

    }

    /**
     * Holds the number last sent by fixphone, which is read back when the updateFiling response
     * arrives.
     */
    private String phone;
}
