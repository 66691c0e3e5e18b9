// Stand-in for com.youth.banner.loader.ImageLoader (youth banner 1.4.x, not served by any registry):
// the code's loaders extend it and show each banner image in the ImageView the Banner makes.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	public abstract void displayImage(Context context, Object path, ImageView imageView);

	public ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
}
