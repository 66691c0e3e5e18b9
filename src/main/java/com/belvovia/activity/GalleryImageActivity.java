/*
 * Shows a full-screen, swipeable gallery of the Photo list passed in the intent, starting at the
 * given index, and lets the user save the photo on screen. onCreate wires up the pager, its page
 * indicator and the top bar. Every page change goes through initRemark, which records the index in
 * postion, updates the "n/total" counter, loads the photo into photo_temp and shows or hides its
 * remark. The save button reads postion, so it acts on the page last passed to initRemark.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.external.viewpagerindicator.PageIndicator;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.adapter.GalleryImageAdapter;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.Photo;

import java.util.ArrayList;
import java.util.List;

public class GalleryImageActivity extends BaseActivity {
    private ViewPager imagePager;
    private int position;
    private GalleryImageAdapter galleryImageAdapter;
    private ImageView photo_temp;
    private PageIndicator mIndicator;
    private TextView page_index;
    private TextView photo_remark;
    private View view;
    private LinearLayout layout_text;
    private LinearLayout layout_text1;
    private TextView page_index1;
    private boolean textGone = false;
    private ImageView top_left_button;
    /**
     * Static, so it outlives this screen; it is set when the intent carries "veltetia" and reset to
     * false in onDestroy.
     */
    public static boolean isVelteTia = false;

    private List<Photo> photoList = new ArrayList<Photo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallery_image);
        Intent intent = getIntent();
        // The extra must be a serialized list of Photo, and the adapter and initRemark both work
        // on this same list object.
        photoList = (ArrayList<Photo>) intent.getSerializableExtra("photo_list");
        // Falls back to the first photo when no start index is given.
        position = intent.getIntExtra("position", 0);
        photo_temp = (ImageView) findViewById(R.id.photo_temp);

        layout_text1 = (LinearLayout) findViewById(R.id.top_right_button);
        layout_text1.setVisibility(View.VISIBLE);
        top_left_button = (ImageView) findViewById(R.id.top_left_button);
        top_left_button.setVisibility(View.VISIBLE);
        top_left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getStringExtra("veltetia") != null) {
            isVelteTia = true;
        }
        page_index1 = (TextView) findViewById(R.id.top_right_text);
        page_index1.setText("保存");
        page_index1.setVisibility(View.VISIBLE);
        page_index1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                UploadFileDAO uploadFileDAO = new UploadFileDAO(GalleryImageActivity.this);
                // postion comes from the last initRemark call. The bounds check keeps get() from
                // throwing when postion points past the end, and shows an error toast instead of
                // downloading.
                if (postion < photoList.size()) {
                    String url = photoList.get(postion).url;

                    uploadFileDAO.download(url, GalleryImageActivity.this);
                } else {
                    Util.showToastView(GalleryImageActivity.this, "未知错误，请退出重试");
                }


            }
        });
        imagePager = (ViewPager) findViewById(R.id.image_pager);

        galleryImageAdapter = new GalleryImageAdapter(this, photoList);
        imagePager.setAdapter(galleryImageAdapter);

        mIndicator = (PageIndicator) findViewById(R.id.indicator);
        // Passing position here makes the pager open on the requested photo rather than on page 0.
        mIndicator.setViewPager(imagePager, position);
        page_index = (TextView) findViewById(R.id.page_index);
        photo_remark = (TextView) findViewById(R.id.photo_remark);
        // The page-change listener fires only on later swipes, so this direct call fills in the
        // counter and remark for the starting page.
        initRemark(position);

        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                initRemark(position);
            }
        });
        layout_text = (LinearLayout) findViewById(R.id.layout_text);

    }

    /**
     * Index of the page on screen, written only by initRemark and read by the save button.
     */
    public int postion;

    private void initRemark(int position) {
        postion = position;
        // An index at or past the list end closes the screen with a toast before any view is
        // updated.
        if(position>=photoList.size()){
            Util.showToastView(this,"数据获取失败，请返回重试");
            finish();
            return;
        }
        if (photoList != null && photoList.size() > 0) {
            // The counter is one-based: position 2 in a list of 5 shows "3/5".
            page_index.setText((position + 1) + "/" + photoList.size());
            // Reads the intent extra again instead of isVelteTia, so another screen changing the
            // static flag does not change which display options are used here.
            if (getIntent().getStringExtra("veltetia") != null) {
                ImageLoader.getInstance().displayImage(photoList.get(position).url, photo_temp, ZalteZaApp.optionszhiyu);

            } else {
                ImageLoader.getInstance().displayImage(photoList.get(position).url, photo_temp, ZalteZaApp.options);

            }
            String remark = photoList.get(position).remark;
            // A remark needs more than one non-blank character to be shown, so a remark of "a" or
            // of spaces hides the remark view.
            if (remark != null && remark.trim().length() > 1) {// 如果有图片说明
                photo_remark.setVisibility(View.VISIBLE);
                // A remark equal to the literal text "null" keeps the view visible but shows it
                // empty.
                if (remark.equals("null")) {
                    photo_remark.setText("");
                } else {
                    photo_remark.setText(remark);
                }
            } else {
                photo_remark.setVisibility(View.GONE);
                photo_remark.setText("");
            }
        } else {
            page_index.setVisibility(View.GONE);
            page_index.setText("");
            photo_remark.setVisibility(View.GONE);
            photo_remark.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag so the next gallery opened without "veltetia" does not inherit it.
        isVelteTia = false;
    }
}
