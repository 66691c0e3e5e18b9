/*
 * Lets the user edit a realty poster template: text fields are filled first from the launching
 * Intent and then, after an asynchronous RealtyDAO request, from the listing details delivered to
 * OnMessageResponse. The poster picture in `pic` can come from the gallery, the camera, a crop of
 * the edit panel or the listing's photo library. Gallery, camera and crop images are written to
 * one fixed cache file and uploaded, and on success the returned server URL replaces `pic` through
 * a delayed Handler message. The edit panel pans `img_edit` inside the `img_edit_linear` frame by
 * scrolling its content, and buttons resize, rotate or change the frame's aspect ratio. Submit
 * returns every field to the caller with result code 10, while preview opens PoSterActivity with
 * nearly the same extras and keeps this screen open.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

// 编辑模板
public class PosterEditActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    /**
     * These request codes route results in onActivityResult; REQUEST_REALTY_PHOTO is also the
     * result code expected back from the photo library screen.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    public static final int REQUEST_REALTY_PHOTO = 103;
    public static final int REQUEST_REPLACE_HOUSE = 12;

    /**
     * Set when a replacement listing comes back and consumed once in setdata, so the listing's
     * first photo replaces `pic` only after a replacement, not on the initial load.
     */
    public boolean isReplaceBack = false;

    private ImageView back, allclean, lpdtclean, lpimg, phoneallclean;
    private ImageView img_edit;
    private TextView img_edit_button1, img_edit_button2, img_edit_button3, img_edit_button4;

    private ScrollView scrooview;
    private EditText lpdt, name, phone;
    private TextView edit_quantity, replace_img, lpname, lpjj, kpsj, jfsj, sldz, jzlb, kfs, changlp;
    private LinearLayout btn;
    private TextView topright;
    private TextView title;

    Bitmap bitmap;
    private Uri imageUri;

    private String developer_name;

    private String productQcode;

    /**
     * Listing id: read from the Intent, overwritten by a replacement result, and then used for the
     * DAO request, the photo library, the preview and the result.
     */
    private String id;

    /**
     * Holds whichever bitmap was last taken from, rotated or cropped out of img_edit;
     * getViewBitmap2 refreshes it from the drawable before cropping.
     */
    private Bitmap edit_bitmap;
    private LinearLayout img_edit_linear;
    private TextView img_edit_save, img_edit_cancel;

    private ChoosePhotoDialogFragment choosePhoneDialog;

    private TextView weight1, weight2, weight3, weight4, weight5;// 编辑图片选择图片长宽比重

    /**
     * Shared by rotateBitmap; setRotate resets it on each call, so rotations never accumulate
     * inside the matrix itself.
     */
    private Matrix matrix;
    /**
     * The press position is also replaced after every move, so each ACTION_MOVE pans by the change
     * since the previous event, not since the press.
     */
    private float mPosX = 0;// 保存手指刚按下的位置
    private float mPosY = 0;
    private float mCurPosX = 0;// 手指当前位置
    private float mCurPosY = 0;

    private String lookurl;
    /**
     * Current picture as a URL, file URI or local path; setImg displays it, and after a successful
     * upload it becomes the server URL.
     */
    private String pic;
    /**
     * Passed through unchanged to the photo library, the result and nothing else, except when a
     * replacement listing supplies a new value.
     */
    private String zs_pic;

    private RealtyDAO realtydao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.postereditactivity);

        // Registers the activity as a listener so the getRealtyInfo reply reaches
        // OnMessageResponse.
        if (realtydao == null) {
            realtydao = new RealtyDAO(this);
            realtydao.addResponseListener(this);
        }
        getCacheDir().getPath();
        // Views must be bound before the Intent values are written into them; lpdt.setText below
        // also fires the text watcher, which needs edit_quantity already bound.
        findview();

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name.setText(intent.getStringExtra("name"));
        phone.setText(intent.getStringExtra("phone"));
        lookurl = intent.getStringExtra("lookurl");
        pic = intent.getStringExtra("img");
        zs_pic = intent.getStringExtra("zs_pic");
        kfs.setText(intent.getStringExtra("developer_name"));
        lpdt.setText(intent.getStringExtra("dongtai"));
        productQcode = intent.getStringExtra("productQcode");

        // Shows the Intent's picture in both the preview and the edit panel before any listing
        // data arrives.
        setImg(true);


        // Asynchronous; setdata runs when the reply arrives and may overwrite the developer name
        // just set from the Intent.
        realtydao.getRealtyInfoById(id);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });


        allclean = (ImageView) findViewById(R.id.allclean);
        allclean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PosterEditActivity.this.name.setText("");
            }
        });
        //编辑经纪人电话号码的清空按钮
        phoneallclean = (ImageView) findViewById(R.id.phoneallclean);
        phoneallclean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                phone.setText("");
            }
        });
        lpdtclean = (ImageView) findViewById(R.id.lpdtclean);
        lpdtclean.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PosterEditActivity.this.lpdt.setText("");
            }
        });

        lpimg = (ImageView) findViewById(R.id.lpimg);

        lpdt = (EditText) findViewById(R.id.lpdt);
        // Recomputes the counter from the whole field text on each change; the watcher itself only
        // shows the count and limits nothing.
        lpdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String cache = PosterEditActivity.this.lpdt.getText().toString();
                int length = cache.length();
                // For example, 12 characters display as "12/60".
                edit_quantity.setText(length + "/60");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        edit_quantity = (TextView) findViewById(R.id.edit_quantity);
        changlp = (TextView) findViewById(R.id.changlp);
        changlp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosterEditActivity.this, PoSterReplaceActivity.class);
                // Handled under REQUEST_REPLACE_HOUSE in onActivityResult, which checks only that
                // data is non-null, not the result code.
                startActivityForResult(intent, REQUEST_REPLACE_HOUSE);
            }
        });

        replace_img = (TextView) findViewById(R.id.replace_img);
        replace_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showChoosePhotoDialog();
            }
        });

        lpname = (TextView) findViewById(R.id.lpname);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        lpjj = (TextView) findViewById(R.id.lpjj);
        sldz = (TextView) findViewById(R.id.sldz);
        kpsj = (TextView) findViewById(R.id.kpsj);
        jfsj = (TextView) findViewById(R.id.jfsj);
        jzlb = (TextView) findViewById(R.id.jzlx);
        kfs = (TextView) findViewById(R.id.kfs);
        submit_edit_porter = (TextView) findViewById(R.id.submit_edit_porter);
        submit_edit_porter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks run in order and the first failure shows a toast and stops: an empty
                // name, a name with an inner space after trimming ("a b" is rejected, " ab "
                // passes and is sent trimmed), then a phone that Util.isMobileNO rejects.
                if (name.getText().toString().equals("")) {
                    Util.showToastView(PosterEditActivity.this, "经纪人名字不能为空!");
                } else if (name.getText().toString().trim().contains(" ")) {
                    Util.showToastView(PosterEditActivity.this, "经纪人名字不能包含空格!");
                } else if (!Util.isMobileNO(phone.getText().toString())) {
                    Util.showToastView(PosterEditActivity.this, "请正确填写手机号!");
                } else {
                    // The caller gets these extras with result code 10 rather than RESULT_OK, so
                    // it must test for 10.
                    Intent intent = new Intent();
                    intent.putExtra("title", lpname.getText().toString());
                    intent.putExtra("price", lpjj.getText().toString());
                    intent.putExtra("pic", pic);
                    intent.putExtra("zs_pic", zs_pic);
                    intent.putExtra("jianzhuleibie", jzlb.getText().toString());
                    intent.putExtra("kaipan", kpsj.getText().toString());
                    intent.putExtra("jiaofang", jfsj.getText().toString());
                    intent.putExtra("address", sldz.getText().toString());
                    intent.putExtra("dongtai", lpdt.getText().toString());
                    intent.putExtra("id", id);
                    intent.putExtra("name", name.getText().toString().trim());
                    intent.putExtra("phone", phone.getText().toString());
                    intent.putExtra("description", "");
                    intent.putExtra("ishowedit", false);//不用展示编辑界面
                    intent.putExtra("developer_name", kfs.getText().toString());
                    intent.putExtra("productQcode", productQcode);
                    setResult(10, intent);
                    finish();
                }

            }
        });

        topright = (TextView) findViewById(R.id.top_right_text);
        btn = (LinearLayout) findViewById(R.id.top_right_button);
        btn.setVisibility(View.VISIBLE);
        topright.setText("预览");
        topright.setTextColor(0xFF17B6CC);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("编辑模板");

        // Same validation as submit, but starts PoSterActivity without finishing and omits zs_pic
        // from the extras.
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (name.getText().toString().equals("")) {
                    Util.showToastView(PosterEditActivity.this, "经纪人名字不能为空!");
                } else if (name.getText().toString().trim().contains(" ")) {
                    Util.showToastView(PosterEditActivity.this, "经纪人名字不能包含空格!");
                } else if (!Util.isMobileNO(phone.getText().toString())) {
                    Util.showToastView(PosterEditActivity.this, "请正确填写手机号!");
                } else {
                    Intent intent = new Intent(PosterEditActivity.this, PoSterActivity.class);
                    intent.putExtra("title", lpname.getText().toString());
                    intent.putExtra("price", lpjj.getText().toString());
                    intent.putExtra("pic", pic);
                    intent.putExtra("jianzhuleibie", jzlb.getText().toString());
                    intent.putExtra("kaipan", kpsj.getText().toString());
                    intent.putExtra("jiaofang", jfsj.getText().toString());
                    intent.putExtra("address", sldz.getText().toString());
                    intent.putExtra("dongtai", lpdt.getText().toString());
                    intent.putExtra("id", id);
                    intent.putExtra("name", name.getText().toString().trim());
                    intent.putExtra("phone", phone.getText().toString());
                    intent.putExtra("description", "");
                    intent.putExtra("ishowedit", false);//不用展示编辑海报的布局
                    intent.putExtra("developer_name", kfs.getText().toString());
                    intent.putExtra("productQcode", productQcode);
                    startActivity(intent);
                }
            }
        });

        //图片编辑空间
        matrix = new Matrix();
        scrooview = (ScrollView) findViewById(R.id.scrooview);
        img_edit = (ImageView) findViewById(R.id.img_edit);
        // Pans the image inside the crop frame by scrolling img_edit's content, and consumes the
        // whole gesture.
        img_edit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        scrooview.requestDisallowInterceptTouchEvent(true); // 设置父控件不拦截子view的触摸事件
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();

                        int vW = img_edit.getWidth();
                        int vH = img_edit.getHeight();
                        int pW = img_edit_linear.getWidth();
                        int pH = img_edit_linear.getHeight();
                        // Half of the amount by which the image exceeds the frame, i.e. the slack
                        // on each side when it is centred; an image 300 px tall in a 200 px frame
                        // gives JUL_H 50.
                        int JUL_H = (vH - pH) / 2;
                        int JUL_W = (vW - pW) / 2;
                        int sy = img_edit.getScrollY();
                        int sx = img_edit.getScrollX();
                        // A downward finger move scrolls negatively so the image follows the
                        // finger, and it is allowed only while the remaining slack stays positive;
                        // with JUL_H 50 and sy 0, a 20 px move gives 50+0-20=30 and scrolls to sy
                        // -20, but a further 40 px move gives 50-20-40=-10 and is refused outright
                        // rather than clamped.
                        if (mCurPosY - mPosY > 0) {
                            if (vH > pH && JUL_H + sy - (mCurPosY - mPosY) > 0) {
                                v.scrollBy(0, -(int) Math.abs(mCurPosY - mPosY));
                            }
                        } else if (mCurPosY - mPosY < 0) {
                            if (vH > pH && JUL_H - sy + (mCurPosY - mPosY) > 0) {
                                v.scrollBy(0, (int) Math.abs(mCurPosY - mPosY));
                            }
                        }
                        // Horizontal panning uses the same slack rule with JUL_W and scrollX.
                        if (mCurPosX - mPosX > 0) {
                            if (vW - pW > 0 && JUL_W + sx - (mCurPosX - mPosX) > 0) {
                                v.scrollBy(-(int) Math.abs(mCurPosX - mPosX), 0);
                            }
                        } else if (mCurPosX - mPosX < 0) {
                            if (vW - pW > 0 && JUL_W - sx + (mCurPosX - mPosX) > 0) {
                                v.scrollBy((int) Math.abs(mCurPosX - mPosX), 0);
                            }
                        }
                        // Resets the reference point so the next move uses only the new delta.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        scrooview.requestDisallowInterceptTouchEvent(false); // 设置父控件允许拦截子view的视图触摸事件
                        break;
                }
                // Returning true for every action keeps the DOWN, MOVE and UP events coming to
                // this view.
                return true;
            }
        });

        img_edit_button1 = (TextView) findViewById(R.id.img_edit_button1);
        img_edit_button1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Grows the width by addsize pixels and derives the height from the frame ratio
                // using integer division first: with a 3:2 ratio and width 331, 331/3=110, times 2
                // gives 220.
                int wight = img_edit.getWidth() + addsize;
                int hight = wight / weightW * weightH;
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                para.gravity = Gravity.CENTER;
                img_edit.setLayoutParams(para);//需要重新布局
                // Re-centres after a resize so the old pan offset cannot exceed the new slack.
                img_edit.scrollTo(0, 0);
            }
        });
        img_edit_button2 = (TextView) findViewById(R.id.img_edit_button2);
        img_edit_button2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shrinking is applied only while the new size still exceeds the frame in width or
                // in height; otherwise the tap does nothing.
                int wight = img_edit.getWidth() - addsize;
                int hight = wight / weightW * weightH;
                if (wight > img_edit_linear.getWidth() || hight > img_edit_linear.getHeight()) {
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                    para.gravity = Gravity.CENTER;
                    img_edit.setLayoutParams(para);//需要重新布局
                    img_edit.scrollTo(0, 0);
                }
            }
        });
        img_edit_button3 = (TextView) findViewById(R.id.img_edit_button3);
        img_edit_button3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The drawable must be a BitmapDrawable; rotateBitmap recycles the old bitmap when
                // it returns a new one, and the rotated bitmap replaces the drawable.
                BitmapDrawable bd = (BitmapDrawable) img_edit.getDrawable();
                edit_bitmap = bd.getBitmap();
                edit_bitmap = rotateBitmap(edit_bitmap, 90f);
                img_edit.setImageBitmap(edit_bitmap);
            }
        });
        img_edit_button4 = (TextView) findViewById(R.id.img_edit_button4);
        img_edit_button4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                BitmapDrawable bd = (BitmapDrawable) img_edit.getDrawable();
                edit_bitmap = bd.getBitmap();
                edit_bitmap = rotateBitmap(edit_bitmap, -90f);
                img_edit.setImageBitmap(edit_bitmap);
            }
        });
        img_edit_linear = (LinearLayout) findViewById(R.id.img_edit_linear);
        img_edit_save = (TextView) findViewById(R.id.img_edit_save);
        img_edit_save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps less than 1000 ms after the last accepted tap are refused; lastClickTime
                // advances only on accepted taps.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime < 1000) {
                    Util.showToastView(PosterEditActivity.this, "请勿重复点击");
                    return;
                }
                lastClickTime = currentTime;
                // Crops what the frame shows, writes it to the shared cache file and uploads it
                // with false, so after the upload only the preview reloads and the edit panel
                // keeps its current picture.
                edit_bitmap = getViewBitmap2(img_edit_linear, img_edit);

                File imgFile = getPhotoFile();
                BitmapUtils.writeImageNoCompress(imgFile, edit_bitmap);
                pic = getPhotoFile().getAbsolutePath();
                uploadImage(pic, false);
            }
        });
        img_edit_cancel = (TextView) findViewById(R.id.img_edit_cancel);
        img_edit_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message 1 restores the 110 dp square size after 10 ms, while the scroll offset
                // is cleared at once.
                myHandler.sendEmptyMessageDelayed(1, 10);
                img_edit.scrollTo(0, 0);
            }
        });

        weight1 = (TextView) findViewById(R.id.weight1);
        weight2 = (TextView) findViewById(R.id.weight2);
        weight3 = (TextView) findViewById(R.id.weight3);
        weight4 = (TextView) findViewById(R.id.weight4);
        weight5 = (TextView) findViewById(R.id.weight5);

        // Each ratio button sets weightW and weightH for the resize buttons and sizes the frame so
        // its longer side is 110 dp; at 220 px, 3:2 gives 220/3=73 and 73*2=146 px high.
        weight1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                weightW = 1;
                weightH = 1;

                int wight = DensityUtil.dip2px(PosterEditActivity.this, 110);
                int hight = wight / weightW * weightH;

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                para.gravity = Gravity.CENTER;
                img_edit_linear.setLayoutParams(para);//需要重新布局
                img_edit.scrollTo(0, 0);//需要显示出全部图片，否则截取的图片会有问题
            }
        });
        weight2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                weightW = 1;
                weightH = 2;
                // For 1:2 the height is fixed at 110 dp and the width is half of it.
                int hight = DensityUtil.dip2px(PosterEditActivity.this, 110);
                int wight = hight / weightH;

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                para.gravity = Gravity.CENTER;
                img_edit_linear.setLayoutParams(para);//需要重新布局
                img_edit.scrollTo(0, 0);
            }
        });
        weight3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                weightW = 2;
                weightH = 1;
                int wight = DensityUtil.dip2px(PosterEditActivity.this, 110);
                int hight = wight / weightW;

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                para.gravity = Gravity.CENTER;
                img_edit_linear.setLayoutParams(para);//需要重新布局
                img_edit.scrollTo(0, 0);
            }
        });
        weight4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                weightW = 3;
                weightH = 1;
                int wight = DensityUtil.dip2px(PosterEditActivity.this, 110);
                int hight = wight / weightW;

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                para.gravity = Gravity.CENTER;
                img_edit_linear.setLayoutParams(para);//需要重新布局
                img_edit.scrollTo(0, 0);
            }
        });
        weight5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                weightW = 3;
                weightH = 2;
                int wight = DensityUtil.dip2px(PosterEditActivity.this, 110);
                int hight = wight / weightW * weightH;

                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wight, hight);
                para.gravity = Gravity.CENTER;
                img_edit_linear.setLayoutParams(para);//需要重新布局
                img_edit.scrollTo(0, 0);//需要显示出全部图片，否则截取的图片会有问题
            }
        });
    }

    /**
     * Always reloads the preview image; the edit panel reloads only when asked, and both loads go
     * through ImageLoader with the app's shared options.
     */
    public void setImg(boolean isSetImg_edit) {
        ImageLoader.getInstance().displayImage(pic, lpimg, ZalteZaApp.options);
        if(isSetImg_edit){
            ImageLoader.getInstance().displayImage(pic, img_edit, ZalteZaApp.options);
            // Clears any pan offset left over from the previous picture.
            img_edit.scrollTo(0, 0);
        }
    }

    /**
     * Created without a Looper, so it runs on the thread that builds the activity; message 0
     * refreshes images after an upload using the flag in its Bundle, and message 1 resets the edit
     * image to 110 dp square.
     */
    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle data=msg.getData();
                    setImg(data.getBoolean("isSetImg_edit"));
                    break;
                case 1:
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(DensityUtil.dip2px(PosterEditActivity.this, 110), DensityUtil.dip2px(PosterEditActivity.this, 110));
                    para.gravity = Gravity.CENTER;
                    img_edit.setLayoutParams(para);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/realty/getRealtyInfo")) {
            setdata();
        }

    }

    /**
     * Copies the fetched listing into the text views and does nothing when no info has been
     * loaded.
     */
    private void setdata() {

        if (realtydao.realtyInfo != null) {

            lpname.setText(realtydao.realtyInfo.name);
            lpjj.setText(realtydao.realtyInfo.priceUnit);
            kpsj.setText(realtydao.realtyInfo.kaipanshijian);
            jfsj.setText(realtydao.realtyInfo.jiaofang);
            sldz.setText(realtydao.realtyInfo.sale_address);
            jzlb.setText(realtydao.realtyInfo.jianzhuleibie);
            kfs.setText(realtydao.realtyInfo.developer_name);

            // The flag is cleared first so later replies do not reapply the photo; if the listing
            // has no photos, `pic` keeps the value from the replacement result.
            if (isReplaceBack) {
                isReplaceBack = false;
                if (realtydao.realtyInfo.realty_photo.size() > 0) {
                    pic = realtydao.realtyInfo.realty_photo.get(0).thumb;
                    setImg(true);
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A replacement listing swaps id, pic and zs_pic, shows the new picture and re-requests
        // the details, and setdata may then replace the picture with the listing's first photo.
        if (requestCode == REQUEST_REPLACE_HOUSE && data != null) {
            if (data != null) {
                id = data.getStringExtra("id");
                pic = data.getStringExtra("pic");
                zs_pic = data.getStringExtra("zs_pic");
                setImg(true);
                isReplaceBack = true;
                realtydao.getRealtyInfoById(id);
            }
        }
        // Resolves a file path from the picked URI and falls back to the URI itself when none is
        // found, decodes at half size, re-encodes into the cache file and uploads with true so
        // both views show the uploaded URL.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            String picked = CommonUtils.getPath(this, data.getData());
            imageUri = picked != null ? Uri.fromFile(new File(picked)) : data.getData();
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            if (bitmap == null) {
                Util.showToastView(PosterEditActivity.this, "图片读取失败");
            } else {
                File imgFile = getPhotoFile();
                BitmapUtils.writeImage(imgFile, bitmap);
                bitmap.recycle();
                pic = getPhotoFile().getAbsolutePath();
                uploadImage(pic, true);
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {// 打开照相机
            pic = Uri.fromFile(getPhotoFile()).toString();
            setImg(true);

            pic = getPhotoFile().getAbsolutePath();
            uploadImage(pic, true);
        } else if (requestCode == REQUEST_REALTY_PHOTO && resultCode == REQUEST_REALTY_PHOTO && data != null) {//判断选一张回调
            pic = data.getStringExtra("url");

            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 110), DensityUtil.dip2px(this, 110));
            para.gravity = Gravity.CENTER;
            img_edit.setLayoutParams(para);//需要重新布局

            setImg(true);
        }

    }

    /**
     * 显示选择照片的对话框
     */
    private void showChoosePhotoDialog() {
        // Adds a "楼盘图库" entry that opens the listing's photo library; gallery and camera choices
        // come back through onGallery and onTake.
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.addOther("楼盘图库", new OnClickListener() {

            @Override
            public void onClick(View v) {
                choosePhoneDialog.dismiss();

                Intent intent = new Intent(PosterEditActivity.this, PosterEditPhotoLibAcrivity.class);
                intent.putExtra("id", id);
                intent.putExtra("zs_pic", zs_pic);
                startActivityForResult(intent, REQUEST_REALTY_PHOTO);
            }
        });
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // Any image type can be picked; the dialog is dismissed after the picker starts.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();
    }

    @Override
    public void onTake() {
        // The camera writes its photo straight into the shared cache file, which onActivityResult
        // then reads.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);

        if (choosePhoneDialog != null)
            choosePhoneDialog.dismiss();
    }

    /**
     * One fixed file under external storage is shared by the camera, gallery and crop-save paths,
     * so each overwrites the last.
     */
    private File getPhotoFile() {
        String photoName = "poster_img.jpg";
        String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(photoDir, photoName);
    }

    /**
     * inSampleSize 2 halves each dimension, so 4000x3000 decodes as 2000x1500; returns null when
     * the URI cannot be opened or BitmapFactory fails to decode it.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts1=new BitmapFactory.Options();
            opts1.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),null,opts1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * Posts to the UI thread and runs the upload through executeSingleTask; the task counts as
     * successful only when UploadFileDAO returns a non-null URL.
     */
    private void uploadImage(final String path, final boolean isSetImg_edit) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(PosterEditActivity.this) {

                    boolean result = false;
                    String url = null;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        String serverUrl = UploadFileDAO.getInstance(PosterEditActivity.this).uploadFile(path, 480, 800, 50);
                        url = serverUrl;
                        if (serverUrl != null) {
                            result = true;
                        }
                        return result;
                    }

                    @Override
                    protected void onSuccess() {
                        Util.showToastView(PosterEditActivity.this, "图片上传成功!");
                        // The server URL becomes the current picture, and the refresh is delayed
                        // 1000 ms through message 0 carrying the flag.
                        pic = url;
                        Message msg = Message.obtain();
                        msg.what = 0;
                        Bundle data=new Bundle();
                        data.putBoolean("isSetImg_edit",isSetImg_edit);
                        msg.setData(data);
                        myHandler.sendMessageDelayed(msg, 1000);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        Util.showToastView(PosterEditActivity.this, "图片上传失败!");
                    }

                    @Override
                    protected void onFinished() {
                        // Closes the progress message whether the upload succeeded or failed.
                        toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        toShowProgressMsg("图片上传中，可返回继续填写");
                    }

                });
            }
        });


    }

    /**
     * 旋转图片
     */
    private Bitmap rotateBitmap(Bitmap bm, float orientationDegree) {

        // Returns null for null input; createBitmap fits the output to the rotated bounds, so
        // 400x300 turned 90 degrees becomes 300x400, and the input is recycled only when a
        // different bitmap comes back.
        if (bm == null) {
            return null;
        }
        int bm_w = bm.getWidth();
        int bm_h = bm.getHeight();
        matrix.setRotate(orientationDegree);

        Bitmap retVal = Bitmap.createBitmap(bm, 0, 0, bm_w, bm_h, matrix, false);
        if (!retVal.equals(bm)) {
            bm.recycle();
        }
        return retVal;
    }

    /**
     * 将view转化为bitmap
     */
    Bitmap getViewBitmap(View addViewContent) {
        // The view must already be laid out: Bitmap.createBitmap throws when the width or height
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(addViewContent.getWidth(), addViewContent.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        addViewContent.draw(canvas);
        return bitmap;
    }

    /**
     * 按取景框截取图片中可见的部分
     */
    private Bitmap getViewBitmap2(View addViewContent, ImageView img) {

        // Maps the frame's window onto bitmap pixels; the drawable must be a BitmapDrawable.
        BitmapDrawable bd = (BitmapDrawable) img.getDrawable();
        edit_bitmap = bd.getBitmap();

        // The image is centred inside the frame, so a larger image has a negative left; left -50
        // with scrollX 0 gives l = 50, the view-pixel distance from the image edge to the frame
        // edge.
        float l = img.getScrollX() - img.getLeft();
        float t = img.getScrollY() - img.getTop();
        float viewWidth = img.getWidth();
        float viewHeight = img.getHeight();
        float w = addViewContent.getWidth();
        float h = addViewContent.getHeight();
        float bitmapWidth = edit_bitmap.getWidth();
        float bitmapHeight = edit_bitmap.getHeight();

        // Scales view pixels to bitmap pixels: a 300 px view of a 600 px bitmap with offset 50 and
        // a 200 px frame gives x = 100 and width = 400.
        int x = (int) (Math.abs(l) / viewWidth * bitmapWidth);
        int y = (int) (Math.abs(t) / viewHeight * bitmapHeight);
        int width = (int) (w / viewWidth * bitmapWidth);
        int hight = (int) (h / viewHeight * bitmapHeight);
        // Trims the crop so x+width and y+height never exceed the bitmap, which createBitmap would
        // otherwise reject.
        if (x + width > bitmapWidth) {
            width = (int) (bitmapWidth - x);
        }
        if (y + hight > bitmapHeight) {
            hight = (int) (bitmapHeight - y);
        }
        return Bitmap.createBitmap(edit_bitmap, x, y, width, hight, null, false);
    }

    /**
     * Time in milliseconds of the last accepted crop-save tap.
     */
    private long lastClickTime = 0;
    /**
     * Frame aspect ratio, starting at 1:1; the buttons only ever set weightW to 1, 2 or 3, so the
     * resize division never divides by zero.
     */
    private int weightH = 1;
    private int weightW = 1;
    /**
     * Pixels added or removed per enlarge or shrink tap.
     */
    private int addsize = 20;
    private TextView submit_edit_porter;//编辑完成之后提交
}
