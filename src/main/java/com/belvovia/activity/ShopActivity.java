/*
 * Runs only the base class's onCreate; it sets no layout or views.
 */
package com.belvovia.activity;

import android.os.Bundle;

import com.ZalteZa.activity.BaseActivity;

public class ShopActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }
}
