/*
 * Encodes bitmaps as JPEG bytes and decodes image files at a reduced size. The three static
 * methods share no state and can be called in any order.
 */
package com.ZalteZa.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩：按尺寸解码、按质量压成 JPEG 字节。
 */
public class ImageUtils {

	/**
	 * 按质量压缩：从质量 100 起每次降 10，直到不超过 size KB（最低质量 10）。
	 */
	public static byte[] compressImageByQualityToByte(Bitmap image, int size) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Example: with size 100 and a 250 KB first pass, the loop retries at quality 90, 80 and
		// so on. Integer KB division lets anything under 101 KB pass. At quality 10 the bytes are
		// returned even if still too large.
		while (baos.toByteArray().length / 1024 > size && options > 10) {
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * 以给定的 JPEG 质量（0–100）压缩一次，用作分享的缩略图。
	 */
	public static byte[] compressImageByQualityToByte2(Bitmap image, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/**
	 * 按尺寸压缩：解码 path 的图片，采样率取能使宽高都不小于 reqWidth×reqHeight 的最大 2 的幂。
	 */
	public static Bitmap compressImageBySize(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int inSampleSize = 1;
		int height = opts.outHeight;
		int width = opts.outWidth;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// Example: a 4000×3000 file with req 1000×750 has halves 2000×1500. The sample goes 1,
			// 2, 4 and stops when 2000/4 < 1000, so sample 4 decodes to 1000×750.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		opts.inSampleSize = inSampleSize;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}
}
