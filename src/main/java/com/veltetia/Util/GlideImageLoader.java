/*
 * Banner image loader that turns each path into a string and passes it to MyUtils.setImag for
 * display.
 */
package com.veltetia.Util;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        MyUtils.setImag(context, path.toString(), imageView);
    }
}
