/*
 * Lets the user edit a contact card (name, phone, company, remark, a WeChat-style ID, a card photo
 * and an avatar) and submit it through PosterDao. onCreate reads the incoming Erweima, the lookurl
 * extra and the stored uid, then findview wires every view: each text field keeps its clear button
 * in step through show, and both the preview and commit buttons run creatcode, which validates and
 * calls posterDao.setqrcode. The yulan flag records which button was pressed, so OnMessageResponse
 * can return it with result code 10 before finishing. A photo goes from ChoosePhotoDialogFragment
 * to the gallery or camera, then to the system crop activity, then onActivityResult decodes the
 * cropped file and uploads it. The userimg flag, set by whichever area was tapped, picks the
 * avatar or card-photo crop shape and upload routine.
 */
package com.belvovia.activity.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.dao.PosterDao;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Erweima;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑名片
 */
public class QrcodeEditActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    /**
     * Created once in onCreate with this activity registered as listener, so the createQrcode
     * reply arrives in OnMessageResponse.
     */
    private PosterDao posterDao;
    private ImageView back;
    /**
     * The all* images are the per-field clear buttons, plus allphoto which removes the card photo;
     * myphoto and id_icon show the card photo and avatar.
     */
    private ImageView allname, allmark, allweixin, alltel, allgs, allphoto, myphoto, id_icon;
    private LinearLayout right;
    private LinearLayout id_updateimage_linearlayout;
    private TextView topright, title, commit;
    private EditText name, tel, gs, mark, weixin;
    /**
     * The lookurl extra, passed back unchanged in the result intent.
     */
    private String surl;
    /**
     * Card photo URL sent with setqrcode; it comes from erweima.wxImage, from a finished upload,
     * or becomes empty when the photo is removed, and stays null if none of these happen.
     */
    private String photourl;
    private String weixinnum;
    private FrameLayout photo;
    /**
     * True after preview, false after commit; read only when the server reply arrives, so it
     * reflects the last button pressed.
     */
    private boolean yulan;
    private SharedPreferences shared;
    public SharedPreferences.Editor editor;
    public String uid;
    private LinearLayout empty;
    /**
     * True when the avatar area was tapped, false for the card photo area; it selects crop aspect
     * and upload routine, and uploadImage1 resets it to false.
     */
    private boolean userimg;
    /**
     * Measured width of the photo placeholder; zero until the first layout pass runs the listener
     * in findview.
     */
    private int width;
    /**
     * Always four fifths of width, e.g. width 1000 gives height 800.
     */
    private int height;
    private ViewTreeObserver observer;
    private Erweima erweima;
    /**
     * Clear buttons in fixed order: 0 name, 1 tel, 2 gs, 3 mark, 4 weixin, matching the indexes
     * given to show.
     */
    private List<ImageView> clean = new ArrayList<ImageView>();
    public static final int REQUEST_TAKE_PHOTO = 102;
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_CROP = 11104;
    /**
     * Source image handed to the crop activity, from either the gallery or the camera file.
     */
    public Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcodeeditactivity);

        // Guard keeps a single DAO and a single listener registration if onCreate's body runs with
        // posterDao already set.
        if (posterDao == null) {
            posterDao = new PosterDao(this);
            posterDao.addResponseListener(this);
        }

        Intent intent = getIntent();
        surl = intent.getStringExtra("lookurl");
        // Read under the key "eweima"; the text fields are filled from it only when it is
        // non-null.
        erweima = (Erweima) intent.getSerializableExtra("eweima");
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        // Defaults to an empty string, which later stops the cached avatar file from being shown.
        uid = shared.getString("uid", "");
        findview();
    }

    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                QrcodeEditActivity.this.finish();
            }
        });
        right = (LinearLayout) findViewById(R.id.top_right_button);
        topright = (TextView) findViewById(R.id.top_right_text);
        right.setVisibility(View.VISIBLE);
        topright.setText("预览");
        // Preview sets yulan before creatcode so the later reply tells QrcodeActivity this was a
        // preview.
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                yulan = true;
                creatcode();
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("编辑名片");
        allname = (ImageView) findViewById(R.id.allname);
        alltel = (ImageView) findViewById(R.id.alltel);
        allgs = (ImageView) findViewById(R.id.allgs);
        allmark = (ImageView) findViewById(R.id.allmark);
        allweixin = (ImageView) findViewById(R.id.allweixin);


        // Insertion order defines the indexes used by show; changing it would toggle the wrong
        // buttons.
        clean.add(allname);
        clean.add(alltel);
        clean.add(allgs);
        clean.add(allmark);
        clean.add(allweixin);

        // Clearing the text also fires the watcher below, so the explicit show call and the
        // watcher agree on hiding the button.
        allname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                show(0, false);
            }
        });
        alltel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tel.setText("");
                show(1, false);
            }
        });
        allgs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gs.setText("");
                show(2, false);
            }
        });
        allmark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mark.setText("");
                show(3, false);
            }
        });
        allweixin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                weixin.setText("");
                show(4, false);
            }
        });
        name = (EditText) findViewById(R.id.name);
        passemoji(name, 20);
        tel = (EditText) findViewById(R.id.tel);
        gs = (EditText) findViewById(R.id.gs);
        passemoji(gs, 20);
        mark = (EditText) findViewById(R.id.mark);
        weixin = (EditText) findViewById(R.id.weixin);
        // Blocks typed spaces in the ID field; this replaces any filters the field already had.
        setEditTextInhibitInputSpace(weixin);
        // Each watcher keeps its field's clear button visible exactly while the field holds text.
        weixin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (weixin.getText().toString().equals("")) {
                    show(4, false);
                } else {
                    show(4, true);
                }
            }
        });
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                if (name.getText().toString().equals("")) {
                    show(0, false);
                } else {
                    show(0, true);
                }
            }
        });
        tel.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                if (tel.getText().toString().equals("")) {
                    show(1, false);
                } else {
                    show(1, true);
                }
            }
        });
        gs.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                if (gs.getText().toString().equals("")) {
                    show(2, false);
                } else {
                    show(2, true);
                }
            }
        });
        mark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (mark.getText().toString().equals("")) {
                    show(3, false);
                } else {
                    show(3, true);
                }
            }
        });

        // Fills the fields from the passed card and sets each clear button from the loaded text.
        if (erweima != null) {
            name.setText(erweima.name);
            tel.setText(erweima.mobile);
            gs.setText(erweima.brandName);
            mark.setText(erweima.mark);
            weixin.setText(erweima.weixin);

            if (name.getText().toString().equals("")) {
                show(0, false);
            } else {
                show(0, true);
            }
            if (tel.getText().toString().equals("")) {
                show(1, false);
            } else {
                show(1, true);
            }
            if (mark.getText().toString().equals("")) {
                show(3, false);
            } else {
                show(3, true);
            }
            if (gs.getText().toString().equals("")) {
                show(2, false);
            } else {
                show(2, true);
            }
            if (weixin.getText().toString().equals("")) {
                show(4, false);
            } else {
                show(4, true);
            }
        }

        commit = (TextView) findViewById(R.id.commit);

        // Commit clears yulan so the reply is treated as a final save rather than a preview.
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                yulan = false;
                creatcode();
            }
        });
        empty = (LinearLayout) findViewById(R.id.empty);
        photo = (FrameLayout) findViewById(R.id.photo);
        // Sizing needs the placeholder's real width, which is only known after layout, so it is
        // done in a global layout listener.
        observer = empty.getViewTreeObserver();
        observer
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the layout changes made below do not run this listener
                        // again.
                        empty.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        width = empty.getWidth();
                        // Keeps the photo at a 5:4 width-to-height ratio; the same width and
                        // height later size the crop output and the upload.
                        height = width * 4 / 5;
                        LayoutParams layout = (LayoutParams) empty
                                .getLayoutParams();
                        LayoutParams player = (LayoutParams) photo
                                .getLayoutParams();
                        // Placeholder and photo frame get identical sizes so swapping their
                        // visibility does not shift the layout.
                        layout.width = width;
                        layout.height = height;
                        player.width = width;
                        player.height = height;
                        empty.setLayoutParams(layout);
                        photo.setLayoutParams(player);
                        // myphoto is looked up here, so it is null until this first layout pass;
                        // uploadImage's success handler relies on it.
                        myphoto = (ImageView) findViewById(R.id.myphoto);
                        // An existing card photo is shown only if wxImage is not null, the text
                        // "null", empty, or the listed fixed URL; photourl is then set so a
                        // resubmit keeps it.
                        if (erweima.wxImage != null
                                && !"null".equals(erweima.wxImage)
                                && !"".equals(erweima.wxImage) && !"http://img.cardshop.examplenull".equals(erweima.wxImage)) {
                            ImageLoader.getInstance().displayImage(
                                    erweima.wxImage,
                                    myphoto, ZalteZaApp.options);
                            photo.setVisibility(View.VISIBLE);
                            allphoto.setVisibility(View.VISIBLE);
                            empty.setVisibility(View.GONE);
                            photourl = erweima.wxImage;
                        }
                    }
                });
        // The empty placeholder opens the chooser for the card photo, so userimg is cleared.
        empty.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                userimg = false;
                showChoosePhotoDialog();
            }
        });
        allphoto = (ImageView) findViewById(R.id.allphoto);
        // Removing the photo empties photourl, so the next submit sends an empty string for it.
        allphoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                photo.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                photourl = "";
                allphoto.setVisibility(View.GONE);
            }
        });

        id_updateimage_linearlayout = (LinearLayout) findViewById(R.id.id_updateimage_linearlayout);
        // The avatar area opens the same chooser but sets userimg so the crop is square and
        // uploadImage1 is used.
        id_updateimage_linearlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userimg = true;
                showChoosePhotoDialog();
            }
        });

        id_icon = (ImageView) findViewById(R.id.id_icon);
        // The avatar loads from erweima.image with rounded corners; otherwise a cached
        // uid-info.jpg under external storage is shown, only when it exists and uid is non-empty.
        if (!TextUtil.isEmpty(erweima.image)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.morenincon) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.morenincon) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.morenincon) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(90))
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 构建完成
            ImageLoader.getInstance().displayImage(erweima.image, id_icon,
                    options);
        } else {
            File catchpath = new File(Environment.getExternalStorageDirectory() + "/Belvovia/cache", uid + "-info.jpg");
            if (catchpath.exists()) {
                if (!uid.equals("")) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(catchpath
                            .getAbsolutePath());
                    id_icon.setImageBitmap(myBitmap);
                }
            }
        }
    }

    /**
     * Sets visibility of the clean entry at postion; an index outside 0 to 4 matches no entry and
     * changes nothing.
     */
    private void show(int postion, boolean show) {
        if (!show) {
            for (int i = 0; i < clean.size(); i++) {
                if (postion == i) {
                    clean.get(i).setVisibility(View.GONE);
                }
            }
        } else {
            for (int i = 0; i < clean.size(); i++) {
                if (postion == i) {
                    clean.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Reacts only to the createQrcode URL; any other URL is ignored. It returns the server's card,
     * lookurl and yulan under result code 10 and closes the screen.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith("/rs/memberQrcode/createQrcode")) {

            Intent intent = new Intent(QrcodeEditActivity.this,
                    QrcodeActivity.class);
            Erweima erweima = new Erweima();
            erweima = posterDao.erweima;
            intent.putExtra("erweima", erweima);
            intent.putExtra("lookurl", surl);
            intent.putExtra("yulan", yulan);
            setResult(10, intent);
            finish();
        }
    }

    /**
     * Checks run in order: name, phone, phone format via Util.isMobileNO, company, then the
     * optional ID pattern; the first failure shows a toast and nothing is sent. Remark is never
     * checked and may be empty.
     */
    private void creatcode() {
        String menbername = name.getText().toString();
        String menbertel = tel.getText().toString();
        String menbergs = gs.getText().toString();
        String menbermark = mark.getText().toString();
        String weixinnum = weixin.getText().toString();
        if (menbername.equals("")) {
            Util.showToastView(QrcodeEditActivity.this, "姓名不能为空");
        } else if (menbertel.equals("")) {
            Util.showToastView(QrcodeEditActivity.this, "手机号不能为空");
        } else {
            Boolean isMobile = Util.isMobileNO(menbertel);
            if (!isMobile) {
                Util.showToastView(QrcodeEditActivity.this, "手机号格式错误");
            } else if ("".equals(menbergs)) {
                Util.showToastView(QrcodeEditActivity.this, "归属公司不能为空");
            } else {
                // An empty ID is allowed; only a non-empty one must match isQQOrWX.
                if (!"".equals(weixinnum)) {
                    boolean isValid = isQQOrWX(weixinnum);
                    if (!isValid) {
                        Util.showToastView(QrcodeEditActivity.this, "微信号仅支持6-20个字母、数字、下划线或减号组成");
                        return;
                    }
                }
                posterDao.setqrcode(menbername, menbertel, menbergs, menbermark,weixinnum,
                        photourl);
            }
        }
    }

    // 禁止输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Empty input returns false; otherwise the whole string must be 6 to 20 letters, digits,
     * underscores or hyphens, e.g. "ab_12-x" (7 characters) passes and "abc" fails.
     */
    public static boolean isQQOrWX(String qqorwx) {
        boolean flag = false;
        if (TextUtil.isEmpty(qqorwx)) {
            return flag;
        } else {
            Pattern p = Pattern.compile("^[a-zA-Z0-9_-]{6,20}$");
            Matcher m = p.matcher(qqorwx);
            return m.matches();
        }
    }

    /**
     * Kept so onGallery and onTake can dismiss the dialog after starting their activity.
     */
    public ChoosePhotoDialogFragment choosePhoneDialog;

    private void showChoosePhotoDialog() {
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    // 从相册选择
    @Override
    public void onGallery() {
        // Any app handling image content can answer; its reply arrives in onActivityResult under
        // REQUEST_LOAD_IMAGE.
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();
    }

    /**
     * Crop target file set by startPhotoZoom; a non-null value is what lets the crop result be
     * uploaded.
     */
    Uri outputUri = null;

    // 拍摄照片
    @Override
    public void onTake() {
        // The camera writes the full image to getPhotoFile, which is later overwritten by the
        // decoded crop in uploadImageByUri.
        Intent getCameraImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                .fromFile(getPhotoFile()));
        startActivityForResult(getCameraImage, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();
    }

    // 拍照及裁剪后图片的缓存文件
    private File getPhotoFile() {
        // One fixed file serves as camera output, as the copy of the cropped bitmap, and as the
        // avatar image reloaded after a successful avatar upload.
        String photoDir = Environment.getExternalStorageDirectory()
                + "/Belvovia/cache";
        return new File(photoDir, "qcode-info.jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three results feeds the next step: gallery or camera lead into cropping, and
        // a finished crop leads to upload.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            // A gallery pick is turned into a file path before cropping, or kept as its Uri when
            // CommonUtils.getPath finds no path for it.
            String picked = CommonUtils.getPath(this, data.getData());
            imageUri = picked != null ? Uri.fromFile(new File(picked)) : data.getData();
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO
                && resultCode == RESULT_OK) {
            // The camera returns no usable data, so the photo is read back from the file given as
            // EXTRA_OUTPUT.
            imageUri = Uri.fromFile(getPhotoFile());
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop result is read from outputUri rather than from the returned intent, because
            // return-data is false.
            if (outputUri != null) {
                uploadImageByUri();
            }
        }
    }

    /**
     * 图片裁剪
     */
    public void startPhotoZoom(Uri uri) {
        // Any exception here ends the method without starting the crop, so no upload follows.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            File cutfile = new File(Environment.getExternalStorageDirectory()
                    .getPath(), "cutcamera.png");
            // cutcamera.png is deleted and recreated empty on every crop, so each crop writes into
            // a fresh file.
            if (cutfile.exists()) { // 如果已经存在,删除文件
                cutfile.delete();
            }
            // 从新创建新文件
            cutfile.createNewFile();
            // 根据路径获得URI
            outputUri = Uri.fromFile(cutfile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // Avatar crops are square at 300 by 300; card photos use a 5:4 aspect sized to the
            // measured width and height.
            if (userimg) {
                intent.putExtra("aspectY", 1);
                intent.putExtra("aspectX", 1);
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
            } else {
                intent.putExtra("aspectY", 4);
                intent.putExtra("aspectX", 5);
                intent.putExtra("outputX", width);
                intent.putExtra("outputY", height);
            }
            // The crop image is not returned in the intent; it is written to outputUri instead.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true); // no face detection
            startActivityForResult(intent, REQUEST_CROP);
        } catch (Exception e) {

        }
    }

    /**
     * Decodes the crop at reduced size, replaces the shared photo file with that bitmap, then
     * uploads the crop file's own path through the avatar or card routine; a failed decode shows
     * an error toast and nothing is uploaded.
     */
    protected void uploadImageByUri() {
        if (outputUri != null) {
            Bitmap bitmap = decodeUriAsBitmap(outputUri);
            File profile = getPhotoFile();
            if (profile.exists()) {
                profile.delete();
            }
            if (bitmap == null) {
                Util.showToastView(QrcodeEditActivity.this, "路径错误,请重新选择");
            } else {
                BitmapUtils.writeImage(profile, bitmap);
                if (userimg) {

                    uploadImage1(getRealPathFromURI(this, outputUri));
                } else {
                    uploadImage(getRealPathFromURI(this, outputUri));
                }
                if ((bitmap != null) && (!bitmap.isRecycled())) {

                }
            }

        }
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Sample size 2 halves each dimension, e.g. a 600 by 600 crop decodes as 300 by 300.
            opts.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri), null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    private void uploadImage(final String path) {
        // Posted to the UI thread so the task and its view updates start there; the upload itself
        // runs in doInBackground.
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(
                        QrcodeEditActivity.this) {

                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // Uploads with the measured card width and height and 100 as the last
                        // argument; a null URL counts as no result.
                        url = UploadFileDAO.getInstance(
                                QrcodeEditActivity.this).uploadFile(path,
                                width, height, 100);
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("名片上传失败");
                        // On failure the placeholder is shown again so the user can pick another
                        // image.
                        photo.setVisibility(View.GONE);
                        allphoto.setVisibility(View.GONE);
                        empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("正在上传名片");
                    }

                    @Override
                    protected void onSuccess() {
                        photourl = url;
                        // A relative reply is made absolute, e.g. "a.jpg" becomes
                        // SERVER_PRODUCTION + "/pic/a.jpg"; a reply already starting with "http"
                        // is kept.
                        if (!photourl.startsWith("http")) {
                            photourl = BelvoviaAppConst.SERVER_PRODUCTION
                                    + "/pic/" + url;
                        }
                        // The preview is decoded from the local crop file rather than downloaded
                        // from the returned URL.
                        Bitmap mBitmap = BitmapFactory.decodeFile(path);
                        myphoto.setImageBitmap(mBitmap);
                        toShowToast("名片上传成功");
                        photo.setVisibility(View.VISIBLE);
                        allphoto.setVisibility(View.VISIBLE);
                        empty.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Avatar upload: the square crop is shown at once in onPreExecute, before the upload finishes,
     * and userimg is reset so the next pick defaults to the card photo.
     */
    private void uploadImage1(final String path) {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(
                        QrcodeEditActivity.this) {

                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        // The avatar uses uploadLogo with fixed 480, 800 and 50 arguments instead
                        // of the measured card size.
                        url = UploadFileDAO.getInstance(
                                QrcodeEditActivity.this).uploadLogo(path, 480,
                                800, 50);
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Bitmap mBitmap = BitmapFactory.decodeFile(path);
                        id_icon.setImageBitmap(mBitmap);
                        userimg = false;
                        toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        toShowToast("头像上传成功");
                        // After success the avatar is redrawn from the shared photo file, only
                        // when that file exists and uid is non-empty.
                        File catchpath = getPhotoFile();
                        if (catchpath.exists()) {
                            if (!uid.equals("")) {
                                Bitmap myBitmap = BitmapFactory
                                        .decodeFile(catchpath.getAbsolutePath());
                                id_icon.setImageBitmap(myBitmap);
                            }
                        }
                        // Result code 200 is only recorded here; a later createQrcode reply sets
                        // result 10 before finishing.
                        setResult(200);
                    }
                });
            }
        });
    }

    // uri转路径
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Looks up the image's DATA column for a file path; if the query returns no cursor, the
        // Uri's own path is used instead.
        String result = null;
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

}
