/*
 * Collects a brand-certification application and posts it through CompanyDao. The form takes a
 * company name, a work area, a street address, ID front and back images, a business licence image,
 * up to six evidence images and bank account details. A handler message re-arms itself every
 * second and runs submit(), so the submit button only sends once every field is filled and the
 * agreement check is selected. Gallery or camera images come back in onActivityResult, are decoded
 * at half size, written to one cache file and uploaded in a background task, and TAG decides which
 * URL field or evidence slot receives the result. Server replies reach OnMessageResponse keyed by
 * URL suffix: brandAut prefills an earlier application, areaProtocol controls the agreement link,
 * and saveBrandRegister closes the page.
 */
package com.belvovia.activity.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.NewWebViewActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通品牌认证页面
 */

public class CommitCompanyInfoActivity extends BaseActivity implements OnClickListener, ChoosePhotoDialogFragment.OnDialogItemClickListener{

    private ImageView top_view_back;
    private TextView top_view_text;

    private TextView tips;
    private EditText company_name;
    private TextView company_address;
    private EditText other_address;
    private ImageView idface;
    private LinearLayout view1;
    private ImageView idback;
    private LinearLayout view2;
    private ImageView company_photo;
    private LinearLayout view3;
    private MyGridView grid_view;
    private EditText card_name;
    private EditText card_bank;
    private EditText card_num;

    /**
     * URLs of the uploaded ID back, ID front and licence images. They stay empty until an upload
     * succeeds or brandAut fills them, and submit() treats an empty value as not yet uploaded.
     */
    private String idbackurl = "";
    private String idfaceurl = "";
    private String companyidurl = "";

    private TextView tijiaobaobei;

    /**
     * Target of the next image upload: 0 is the ID back, 1 the ID front, 2 the licence and 4 the
     * evidence grid. onSuccess reads it when the upload finishes, so the value set by the most
     * recent tap decides where the URL goes.
     */
    private int TAG = 0;
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    /**
     * Written by onActivityResult and read by uploadImageByUri, which does nothing while it is
     * still null.
     */
    Uri imageUri;

    private ChoosePhotoDialogFragment choosePhoneDialog;
    private CompanyDao companyDao;
    private ViewTreeObserver viewTreeObserver;

    private CommonAdapter adapter;

    /**
     * Set only by submit(), and only when every field is complete; the submit button sends nothing
     * while it is false.
     */
    private boolean commit;
    private boolean delete;
    /**
     * Taken from the intent extra "type" with a default of 0; the value 2 makes initView request
     * and prefill an existing application.
     */
    private int brandStatus;
    private ScrollView scrollview;
    private TextView fuwuxieyi;
    private ImageView check;
    /**
     * Comes from the area picker or from brandAut; submit() reports a missing work address while
     * it is empty.
     */
    private String areaId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.commit_company_info_activity);
        brandStatus =getIntent().getIntExtra("type",0);
        companyDao=new CompanyDao(CommitCompanyInfoActivity.this);
        companyDao.addResponseListener(this);
        // Seeds the evidence grid with one "" entry, which the adapter draws as the upload tile;
        // the submit join treats a list of size 1 as no evidence.
        evidence_url_list.add("");
        // Requests the agreement for area "1" before any area is picked, which matches
        // protocolAreaOne starting as true.
        companyDao.getAreaProtocol("1");

        // Starts the one-second validation loop; onDestroy removes it again.
        handler.sendEmptyMessageDelayed(1,1000);

        initView();
    }

    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("提交认证");

        tips = (TextView) findViewById(R.id.tips);
        company_name = (EditText) findViewById(R.id.company_name);
        company_name.setText(getIntent().getStringExtra("companyname"));
        company_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the cursor to the end of the prefilled name when the field is tapped.
                company_name.setSelection(company_name.getText().toString().length());
            }
        });
        company_address = (TextView) findViewById(R.id.company_address);
        other_address = (EditText) findViewById(R.id.other_address);
        idface = (ImageView) findViewById(R.id.idface);
        view1 = (LinearLayout) findViewById(R.id.view1);
        idback = (ImageView) findViewById(R.id.idback);
        view2 = (LinearLayout) findViewById(R.id.view2);
        company_photo = (ImageView) findViewById(R.id.company_photo);
        view3 = (LinearLayout) findViewById(R.id.view3);
        grid_view = (MyGridView) findViewById(R.id.grid_view);
        grid_view.setFocusable(false);
        grid_view.setFocusableInTouchMode(false);
        grid_view.requestFocus();
        card_name = (EditText) findViewById(R.id.card_name);
        card_bank = (EditText) findViewById(R.id.card_bank);
        card_num = (EditText) findViewById(R.id.card_num);
        check = (ImageView) findViewById(R.id.check);
        fuwuxieyi = (TextView) findViewById(R.id.fuwuxieyi);

        tijiaobaobei = (TextView) findViewById(R.id.tijiaobaobei);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.setOnClickListener(this);

        passemoji(company_name,50);
        passemoji(other_address,100);

        company_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 155 is handled in onActivityResult, which fills company_address and
                // areaId and then requests that area's agreement.
                Intent intent = new Intent(CommitCompanyInfoActivity.this,AreaListActivity.class);
                startActivityForResult(intent,155);
            }
        });




        viewTreeObserver = view1.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first so it runs only once, because the
                        // setLayoutParams calls below start another layout pass.
                        view1.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        int width = view1.getWidth();
                        // Integer arithmetic gives a 160:104 card ratio; for example, a width of
                        // 320 px gives a height of 320 * 104 / 160 = 208 px, and view4 is sized
                        // the same way.
                        int heigth = width * 104 / 160;

                        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
                        ViewGroup.LayoutParams layoutParams1 = view2.getLayoutParams();
                        ViewGroup.LayoutParams layoutParams2 = view3.getLayoutParams();
                        ViewGroup.LayoutParams layoutParams3 = findViewById(R.id.view4).getLayoutParams();

                        layoutParams.width = width;
                        layoutParams.height = heigth;

                        layoutParams1.width = width;
                        layoutParams1.height = heigth;

                        layoutParams2.width = width;
                        layoutParams2.height = heigth;

                        layoutParams3.width = width;
                        layoutParams3.height = heigth;

                        view1.setLayoutParams(layoutParams);
                        view2.setLayoutParams(layoutParams1);
                        view3.setLayoutParams(layoutParams2);
                        findViewById(R.id.view4).setLayoutParams(layoutParams3);

                    }
                });//通过监听器获取宽度并把高度设置成宽度的104/160

        // Called once with the still-empty URLs; the handler and the brandAut response call these
        // again after real URLs arrive.
        OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, idbackurl, idback);
        OkUtils.setIdfaceImag(CommitCompanyInfoActivity.this, idfaceurl, idface);
        OkUtils.setComPanyImag(CommitCompanyInfoActivity.this, companyidurl, company_photo);

        // Each of the three image views sets its own TAG before opening the shared photo chooser,
        // and that TAG routes the uploaded URL in onSuccess.
        idback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TAG = 0;
                showChoosePhotoDialog();
            }
        });
        idface.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TAG = 1;
                showChoosePhotoDialog();
            }
        });
        company_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TAG = 2;
                showChoosePhotoDialog();
            }
        });




        grid_view.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // Building the adapter here rather than in onCreate means convert always has a
                // measured cell width; a 900 px grid gives 300 px cells.
                grid_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 每列宽度为网格宽度的三分之一
                width = grid_view.getWidth() / 3;
                setdata();

            }

        });

        tijiaobaobei.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit reflects the last tick of the validation loop, so a tap made while the
                // form is incomplete does nothing, and the tips line already names the missing
                // field.
                if (commit) {
                    if (check.isSelected()){
                        String evidence_url="";
                        // A size of 1 means only the "" placeholder is present. Otherwise the list
                        // is joined with commas and a trailing comma is dropped. With a trailing
                        // "" entry the join ends in ",", which this strips, for example "a,b,".
                        if (evidence_url_list.size()>1){
                            evidence_url = CommonUtils.ListToString(evidence_url_list, ",");
                            if (evidence_url.endsWith(",")){
                                evidence_url=evidence_url.substring(0,evidence_url.length()-1);
                            }
                        }
                        // Sends the values captured by the last submit() pass, not a fresh read of
                        // the views.
                        companyDao.commitInfo(Company_name, address, areaId, idfaceurl, idbackurl, companyidurl, evidence_url, Card_name, bank, num);
                    }else {
                        Util.showToastView(CommitCompanyInfoActivity.this,"请同意下方的示例平台企业认证服务协议");
                    }

                }
            }
        });

        findViewById(R.id.fuwuview).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state of check is the agreement flag that the submit button tests,
                // and the background drawable only mirrors it.
                if (check.isSelected()){
                    check.setSelected(false);
                    check.setBackgroundResource(R.drawable.unselect_icon);
                }else {
                    check.setSelected(true);
                    check.setBackgroundResource(R.drawable.select_icon);
                }
            }
        });

        // Status 2 loads the saved application so it can be edited, and the agreement counts as
        // already accepted.
        if (brandStatus==2){
            companyDao.getBrandAut();
            check.setSelected(true);
            check.setBackgroundResource(R.drawable.select_icon);
        }



    }

    @Override
    public void onClick(View v) {
        // Clicks on the scroll view are received but do nothing.
        switch (v.getId()){
            case R.id.scrollview:
                break;
        }
    }

    /**
     * Backing list of the evidence grid: uploaded URLs in order, followed by at most one "" upload
     * tile, which is dropped once six images are present.
     */
    private List<String> evidence_url_list=new ArrayList<>();
    /**
     * Snapshot of the form values taken by submit() and sent by commitInfo.
     */
    String Company_name;
    String address;
    String Card_name;
    String bank;
    String num;
    /**
     * Checks the fields in the order shown on screen and writes the first missing one into tips.
     * commit is reset on every pass and set to true only when all fields are complete. The field
     * values captured here are what commitInfo sends.
     */
    private void submit() {
        commit=false;
        Company_name = company_name.getText().toString().trim();
        if (TextUtils.isEmpty(Company_name)){
            tips.setText("提醒：您还未填写企业名称");
        }else {
            address = other_address.getText().toString().trim();
            if (TextUtils.isEmpty(address)){
                tips.setText("提醒：您还未填写常用办公地址的详细街道信息");
            }else {

                if (TextUtils.isEmpty(areaId)){
                    tips.setText("提醒：您还未选择工作地址");
                }else {
                    if (TextUtils.isEmpty(idfaceurl)){
                        tips.setText("提醒：您还未上传身份证正面");
                    }else
                        if (TextUtils.isEmpty(idbackurl)){
                        tips.setText("提醒：您还未上传身份证反面");
                    }else
                            if (TextUtils.isEmpty(companyidurl)){
                        tips.setText("提醒：您还未上传营业执照");
                    }else {
                                Card_name=card_name.getText().toString().trim();
                                if (TextUtils.isEmpty(Card_name)){
                                    tips.setText("提醒：您还未填写开户名称");
                                }else {
                                    bank = card_bank.getText().toString().trim();
                                    if (TextUtils.isEmpty(bank)){
                                        tips.setText("提醒：您还未填写开户银行");
                                    }else {
                                        num=card_num.getText().toString();
                                        if (TextUtils.isEmpty(num)){
                                            tips.setText("提醒：您还未填写银行账号");
                                        }else {
                                            tips.setText("提醒：信息完整，可以提交");
                                            commit=true;
                                        }

                                    }
                                }
                    }
                }
            }
        }

    }


    private void showChoosePhotoDialog() {
        // A new chooser is created on every tap, and its onGallery and onTake callbacks return to
        // this activity.
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    //相册
    @Override
    public void onGallery() {
        // Opens any image picker; the result comes back as REQUEST_LOAD_IMAGE, and the chooser is
        // dismissed after the launch.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
        i.setType("image/*");
        startActivityForResult(i, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }
    //拍照
    @Override
    public void onTake() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full-size photo straight into the fixed cache file, which every
        // upload reuses and overwrites.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    private File getPhotoFile() {
        // Builds the path under the root of external storage; getPhotoFile always returns a File,
        // whether or not it exists.
        String fileDir = Environment.getExternalStorageDirectory()+ "/Belvovia/cache";
        return new File(fileDir,"cjqrd.jpg");
    }

    //处理选图、拍照及选择地区的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK
                && data != null) {
            // Resolves the picked content URI to a file path where CommonUtils can, and otherwise
            // keeps the original URI for decoding.
            String picked = CommonUtils.getPath(CommitCompanyInfoActivity.this, data.getData());
            imageUri = picked != null ? Uri.fromFile(new File(picked)) : data.getData();
            uploadImageByUri();
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // The camera returns no data here, so the photo is read back from the file it was told
            // to write.
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();
        }
        // The area result is applied whenever data is present, without checking resultCode.
        if (requestCode == 155 &&data!=null ) {
            company_address.setText(data.getStringExtra("areaName"));
            areaId=data.getStringExtra("areaId");
            // protocolAreaOne is true only when area "1" was picked, so the empty-URL fallback in
            // the areaProtocol response fires at most once per pick.
            protocolAreaOne="1".equals(areaId);
            companyDao.getAreaProtocol(areaId);
        }

    }

    /**
     * Decodes the chosen image, writes the decoded bitmap back into the cache file, and uploads
     * that file together with the bitmap's dimensions and byte count.
     */
    protected void uploadImageByUri() {
        if (imageUri != null) {
            Bitmap bmp = decodeUriAsBitmap(imageUri); // 解码URI获取图片
            File file = getPhotoFile();
            // getPhotoFile never returns null, so a failed decode always ends here with a toast
            // and no upload.
            if (bmp == null && file != null) {
                Util.showToastView(CommitCompanyInfoActivity.this, "图片路径不对，请重新选择");
                return;
            }
            BitmapUtils.writeImage1(file, bmp);
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // With the default ARGB_8888 config this is width * height * 4; for example, a 2000 x
            // 1500 decode gives 12,000,000 bytes.
            int number = bmp.getByteCount();
            uploadImage(file.getAbsolutePath(), width, height, number);
            if (bmp != null && !bmp.isRecycled()) {
                System.gc();
            }
        }
    }

    /**
     * Returns null when the URI cannot be opened, and uploadImageByUri treats that as a bad path.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A sample size of 2 halves each dimension, so a 4000 x 3000 photo decodes to 2000 x
            // 1500, a quarter of the pixels.
            opts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri), null, opts);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    private void uploadImage(final String path,
                             final int imageWidth, final int imageHeight, final int size) {

        // The upload task is started through the activity's UI-thread helper, and the file upload
        // itself runs in doInBackground.
        this.runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(CommitCompanyInfoActivity.this) {
                    String url;
                    @Override
                    protected boolean doInBackground() throws Exception {
                        UploadFileDAO fileDAO = UploadFileDAO.getInstance(CommitCompanyInfoActivity.this);
                        ManagerUploadFileDAO.getInstance(CommitCompanyInfoActivity.this);
                        // A non-null URL from the server counts as success; null makes
                        // doInBackground return false.
                        url=fileDAO.uploadFile(path, imageWidth, imageHeight, size);
                        if (url != null) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    protected void onFinished() {
                        CommitCompanyInfoActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("图片上传失败");
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        CommitCompanyInfoActivity.this.toShowProgressMsg("正在上传图片");
                    }

                    @Override
                    protected void onSuccess() {
                        // A relative URL is prefixed with the server root and "/pic/", so "a.jpg"
                        // becomes SERVER_PRODUCTION + "/pic/a.jpg", while an absolute http URL is
                        // kept as it is. The handler message redraws the image three seconds
                        // later.
                        if (TAG == 0){
                            idbackurl=url;
                            if (!idbackurl.startsWith("http")) {
                                idbackurl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            handler.sendEmptyMessageDelayed(10,3000);
                        }
                        if (TAG==1){
                            idfaceurl=url;
                            if (!idfaceurl.startsWith("http")) {
                                idfaceurl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            handler.sendEmptyMessageDelayed(11,3000);
                        }
                        if (TAG==2){
                            companyidurl=url;
                            if (!companyidurl.startsWith("http")) {
                                companyidurl = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            handler.sendEmptyMessageDelayed(22,3000);
                        }
                        // An evidence URL is inserted at imgnum - 1, just before the "" tile; for
                        // example, ["a",""] with imgnum going from 1 to 2 becomes ["a","b",""].
                        if (TAG==4){
                            if (!url.startsWith("http")) {
                                url = BelvoviaAppConst.SERVER_PRODUCTION + "/pic/" + url;
                            }
                            imgnum++;
                            evidence_url_list.add(imgnum-1,url);
                            // At six images the list is six URLs plus the tile, so removing index
                            // 6 drops the tile and no further upload slot is shown.
                            if (imgnum==6){
                                evidence_url_list.remove(6);
                            }
                            // evidence_url_lists is rebuilt as a copy of the grid list after each
                            // evidence upload.
                            evidence_url_lists.clear();
                            for (int i=0;i<evidence_url_list.size();i++){
                                evidence_url_lists.add(evidence_url_list.get(i));
                            }
                            setdata();
                        }


                        toShowToast("图片单上传成功");



                    }
                });
            }
        });

    }
    private int imgnum=0;
    /**
     * Created on the main thread, so messages run on the UI thread. Message 10 redraws the ID
     * back, 11 the ID front and 22 the licence, each three seconds after its upload.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 re-arms itself every second, so submit() re-validates the form
            // continuously from onCreate until onDestroy. That is what sets commit to true and updates the
            // tips line.
            if (msg.what==1){
                handler.sendEmptyMessageDelayed(1, 1000);
                submit();
            }
            if (msg.what==10){
                OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, idbackurl, idback);
            }
            if (msg.what==11){
                OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, idfaceurl, idface);
            }
            if (msg.what==22){
                OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, companyidurl, company_photo);
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Clears every pending message, including the self-rearming message 1, so the validation
        // loop stops with the activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Cell width set from the grid's measured width and read by convert.
     */
    private int width;
    private List<String> evidence_url_lists=new ArrayList<>();

    /**
     * The first call creates the adapter bound directly to evidence_url_list, so later changes to
     * the list only need notifyDataSetChanged. Later calls refresh at once and again three seconds
     * afterwards.
     */
    private void setdata() {
        if (adapter == null) {

            adapter = new CommonAdapter<String>(CommitCompanyInfoActivity.this, evidence_url_list,
                    R.layout.photo_item2) {
                @Override
                public void convert(final ViewHolder holder, final String name) {
                    FrameLayout layout = ((FrameLayout) holder.getConvertView().findViewById(R.id.view));
                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.width = width;
                    // Cell height follows a 115:139 ratio minus 6 px; a 300 px cell gives 300 *
                    // 139 / 115 = 362, then 356.
                    layoutParams.height = width * 139 / 115;
                    layoutParams.height = layoutParams.height - 6;
                    layout.setLayoutParams(layoutParams);
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
                    // The "" entry is drawn as the upload tile without an image or a delete
                    // button; every other entry shows its image and a delete button.
                    if ("".equals(name)) {
                        holder.setText(R.id.txt1, "上传证明材料");
                        imageView.setVisibility(View.GONE);
                        holder.setVisibility(R.id.show, View.VISIBLE);
                        holder.setVisibility(R.id.delete, View.GONE);
                    } else {
                        OkUtils.setImag(CommitCompanyInfoActivity.this, name, imageView);
                        imageView.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.setVisibility(R.id.delete, View.VISIBLE);
                    }
                    holder.setOnClickListener(R.id.delete, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes no view, so deletePhoto only edits the list and refreshes the
                            // grid.
                            deletePhoto(null, holder.getPosition());
                        }
                    });
                    holder.getConvertView().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping an image opens a gallery of every non-empty URL, while
                            // tapping the tile selects evidence upload with TAG 4 as long as fewer
                            // than six images are present.
                            if (!"".equals(name)) {
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    Photo photo = new Photo();
                                    photo.url = evidence_url_list.get(i);
                                    photo.small = evidence_url_list.get(i);
                                    photo.thumb = evidence_url_list.get(i);
                                    if (!"".equals(photo.url)) {
                                        photo_list.add(photo);
                                    }
                                }

                                Intent intent = new Intent(CommitCompanyInfoActivity.this,GalleryImageActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("photo_list", photo_list);
                                intent.putExtras(b);
                                startActivity(intent);

                            } else {

                                try {
                                    TAG = 4;
                                    if (imgnum<6){
                                    showChoosePhotoDialog();
                                    }else {
                                        ToastView toast = new ToastView(getApplicationContext(), "最多只能上传6张图片!");
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    });
                }
            };

            grid_view.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            },3000);

        }
    }

    /**
     * Asks for confirmation. On confirm it decrements imgnum, removes the entry at pos and then
     * checks the list again. After the scan, delete holds only the result for the last entry, so
     * an upload tile is appended only when the list no longer ends with "".
     */
    public void deletePhoto(final ImageView view, final int pos) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除该证明材料");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imgnum--;
                evidence_url_list.remove(pos);
                for (int i=0;i<evidence_url_list.size();i++){
                    if (!"".equals(evidence_url_list.get(i))){
                        delete=false;
                    }else {
                        delete=true;
                    }
                }
                // For example, six images with no tile, after one deletion, end in a URL, so a ""
                // tile is appended again; a list that still ends with the tile is left unchanged.
                if (!delete){
                    evidence_url_list.add(evidence_url_list.size(),"");
                }

                adapter.notifyDataSetChanged();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    /**
     * Dispatches CompanyDao responses by the ending of the request URL.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {


        if (url.endsWith("/rs/manager/brand/brandAut")) {
            CompanyInfo companyInfo=CompanyInfo.fromJson(jo.optJSONObject("data"));
            // The brandAut response also sets the agreement URL that the fuwuxieyi link opens.
            urls=companyInfo.enterpriseApUrl;
            company_name.setText(companyInfo.name);
            areaId=companyInfo.areaId;
            // The area label becomes "parent area" when a parent name exists, and the area name
            // alone otherwise.
            if (TextUtil.isEmpty(companyInfo.parentName)){
                company_address.setText(companyInfo.brandAreaName);
            }else {
                company_address.setText(companyInfo.parentName+" "+companyInfo.brandAreaName);
            }

            other_address.setText(companyInfo.address);

            idbackurl=companyInfo.reverseIdCard;
            idfaceurl=companyInfo.frontIdCard;
            companyidurl=companyInfo.photo;

            // The proofs arrive as one comma-separated string, and the literal text "null" counts
            // as none; for example, "a,b" becomes ["a","b",""] with imgnum 2, and six entries get
            // no tile.
            if (!TextUtil.isEmpty(companyInfo.specialProofs) &&!companyInfo.specialProofs.equals("null")){
                String [] list=companyInfo.specialProofs.split(",");
                if (list.length>0){
                    evidence_url_list.clear();
                    for (int i=0;i<list.length;i++){
                        evidence_url_list.add(list[i]);
                    }
                    imgnum=list.length;
                    if (evidence_url_list.size()<6){
                        evidence_url_list.add(evidence_url_list.size(),"");
                    }
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            OkUtils.setIdbackImag(CommitCompanyInfoActivity.this, idbackurl, idback);
            OkUtils.setIdfaceImag(CommitCompanyInfoActivity.this, idfaceurl, idface);
            OkUtils.setIdfaceImag(CommitCompanyInfoActivity.this, companyidurl, company_photo);

            card_name.setText(companyInfo.companyName);
            card_bank.setText(companyInfo.openBlank);

            card_num.setText(companyInfo.bankAccount);


        }

        if (url.endsWith("/rs/manager/brand/saveBrandRegister")){
            // Returns result code 136 to the caller, opens the status page with the current user's
            // brandStatus and then closes this page.
            setResult(136);
            Intent intent=new Intent(this,CompanyCheckStatusActivity.class);
            intent.putExtra("type", ManagerUserDAO.user.brandStatus);
            startActivity(intent);
            finish();
        }

        // An empty protocol URL for the chosen area falls back to area "1" and auto-accepts the
        // agreement. If area "1" also returns no URL, no further request is made.
        if (url.endsWith("/rs/manager/brand/areaProtocol")){
            // When the response has no data object, urls keeps its previous value and the check
            // below tests that value.
            if (jo.optJSONObject("data")!=null){
                urls=jo.optJSONObject("data").optString("url");
            }
            if (TextUtil.isEmpty(urls)){
                if (!protocolAreaOne){
                    protocolAreaOne=true;
                    companyDao.getAreaProtocol("1");
                }
                check.setSelected(true);
                check.setBackgroundResource(R.drawable.select_icon);
            }else {
                // A non-empty URL shows the agreement row, and its link opens that page in a web
                // view, skipping rapid repeat taps.
                findViewById(R.id.fuwuview).setVisibility(View.VISIBLE);
                fuwuxieyi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isDoubleClick()){
                            Intent intent =new Intent(CommitCompanyInfoActivity.this, NewWebViewActivity.class);
                            intent.putExtra("weburl",urls);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }

                    }
                });
            }

        }

    }

    /**
     * Agreement page URL written by both the brandAut and areaProtocol responses; it is read when
     * the link is tapped, so the latest response wins.
     */
    private String urls="";

    /**
     * True when the latest protocol request was for area "1".
     */
    private boolean protocolAreaOne=true;

}
