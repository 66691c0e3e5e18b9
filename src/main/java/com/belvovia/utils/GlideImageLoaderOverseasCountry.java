/*
 * Banner loader like GlideImageLoader, but it passes path.toString() to MyUtils.setImagpkb3
 * instead.
 */
package com.belvovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.veltetia.Util.MyUtils;

public class GlideImageLoaderOverseasCountry extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyUtils.setImagpkb3(context, path.toString(), imageView);
    }

}
