/*
 * Shows a swipeable gallery of the photos passed in the photo_list extra, with a page indicator, a
 * position counter and each photo's remark. The indicator is bound to the same ViewPager, and
 * every page change calls initRemark to update the counter and caption.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.viewpagerindicator.PageIndicator;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerGalleryImageAdapter;
import com.belvovia.model.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片幻灯片显示界面
 */
public class ManagerGalleryImageActivity extends ManagerBaseActivity {

	private ViewPager imagePager;

	/**
	 * Replaced in onCreate by the intent's list. That list is null when the extra is absent, which
	 * initRemark checks for.
	 */
	private List<Photo> photoList = new ArrayList<>();

	private ManagerGalleryImageAdapter galleryImageAdapter;

	private PageIndicator mIndicator;

	private LinearLayout layout_text;

	private TextView page_index; // 图片索引

	private TextView photo_remark; // 图片描述

	private boolean textGone = false; // 文本框可见标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_gallery_image);

		photoList = (ArrayList<Photo>) getIntent().getSerializableExtra("photo_list");
		
		imagePager = (ViewPager) findViewById(R.id.image_pager);

		galleryImageAdapter = new ManagerGalleryImageAdapter(this, photoList);

		imagePager.setAdapter(galleryImageAdapter);

		mIndicator = (PageIndicator) findViewById(R.id.indicator);

		mIndicator.setViewPager(imagePager);

		page_index = (TextView) findViewById(R.id.page_index);

		photo_remark = (TextView) findViewById(R.id.photo_remark);

		// The page listener is attached after this call, so the first page's counter and remark
		// are set by hand here.
		initRemark(0);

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
	 * Example: position 2 of 5 photos shows "3/5". A remark is shown only when its trimmed length
	 * is more than one character, so a single-character remark is hidden like an empty one. With
	 * no photos, both labels are hidden.
	 */
	private void initRemark(int position) {
		if (photoList != null && photoList.size() > 0) {
			page_index.setText((position + 1) + "/" + photoList.size());
			String remark = photoList.get(position).remark;
			if (remark != null && remark.trim().length() > 1) {
				photo_remark.setVisibility(View.VISIBLE);
				photo_remark.setText(remark);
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
}
