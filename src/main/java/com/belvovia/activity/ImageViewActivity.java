/*
 * Shows one image from the intent. When the "surl" extra is non-empty it is loaded into a resized
 * image view; otherwise the "url" extra goes into a second view. Tapping the back view closes the
 * activity.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewactivity);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // width holds the display height in pixels, and both image sizes are derived from it; for
        // a 1920-pixel height the image becomes 1520 wide and 480 tall.
        int width = dm.heightPixels;

        ImageView image = (ImageView) findViewById(com.lzy.widget.R.id.image);
        ImageView image1 = (ImageView) findViewById(R.id.image1);
        String surl = getIntent().getStringExtra("surl");
        String url = getIntent().getStringExtra("url");
        // Only one of the two views is made visible, so whichever extra is used decides which view
        // shows.
        if (surl != null && !"".equals(surl)) {
            image.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image
                    .getLayoutParams();
            params.width = width - 400;
            params.height = width / 4;
            image.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(surl, image, ZalteZaApp.options);
        } else {
            image1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(url, image1, ZalteZaApp.options);
        }
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
}
