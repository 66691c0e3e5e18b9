/*
 * Declares the photo-dialog and wheel-scroll callbacks with empty bodies, so every event they
 * receive is ignored.
 */
package com.belvovia.activity;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;

public class TestActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener, OnWheelScrollListener {

    /**
     * Both dialog choices, taking a photo and picking from the gallery, do nothing here.
     */
    @Override
    public void onTake() {

    }

    @Override
    public void onGallery() {

    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {

    }
}
