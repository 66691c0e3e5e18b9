/*
 * Fills a banner ImageView by turning the path into text with toString and passing it to
 * MyUtils.setImag.
 */
package com.belvovia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;
import com.veltetia.Util.MyUtils;

/**
 * Banner图片展示框架
 * 如果你需要换成自己的图片加载框架,
 * 请注意实现裁剪.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyUtils.setImag(context, path.toString(), imageView);
    }
}
