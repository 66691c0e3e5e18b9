/*
 * Parses JSON with Gson and loads remote images into ImageViews with Picasso. Each image method
 * first skips a null string, URL-encodes the string as UTF-8, and turns the encoded colon, slash
 * and plus back into ':', '/' and '%20'. It then hands the result to Picasso with a placeholder
 * and error drawable and the RGB_565 config. The variants differ in the drawable, in fit or
 * centerInside scaling, in prefixing relative paths with BelvoviaAppConst.SERVER_DEVELOPMENT, and
 * in resizing through Trans. The float-size overloads convert dp to pixels and then call the
 * int-size methods.
 */
package com.belvovia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.view.AdvertisementImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OkUtils {

    /**
     * A new Gson is made on each call; malformed JSON makes Gson throw JsonSyntaxException up to
     * the caller.
     */
    public static <T> T parseJsonWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(jsonData, type);
    }

    /**
     * Expects a top-level JSON array; an array of type is created by reflection so that Gson
     * builds each element as that class.
     */
    public static <T> List<T> parseJsonArrayWithGson(String jsonData, Class<T> type) {
        Gson gson = new Gson();
        // Parses into an array of the given class so each element is an instance of type.
        @SuppressWarnings("unchecked")
        T[] array = gson.fromJson(jsonData, (Class<T[]>) Array.newInstance(type, 0).getClass());
        // A null result from Gson is passed on as null, not as an empty list.
        if (array == null) {
            return null;
        }
        // Arrays.asList is fixed-size, so the elements are copied into an ArrayList that callers
        // can add to or remove from.
        return new ArrayList<T>(Arrays.asList(array));
    }
    /**
     * Uses img as given, with no server prefix; fit() waits for the view to be measured and scales
     * the image to its bounds.
     */
    public static void setImag(Context context ,String img,ImageView imgview){
        String encodedUrl = "";
        if(img!=null){
            try {
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                // A '+' already in img was encoded as %2B, so only the pluses that came from
                // spaces become %20.
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this branch does not run; if it did,
                // encodedUrl would stay empty.
                e.printStackTrace();
            }
            Picasso.with(context).load(encodedUrl).fit()
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .config(Bitmap.Config.RGB_565)
                    .into(imgview);
        }
    }
    /**
     * Same steps as setImag, with the user icon as placeholder and error image.
     */
    public static void setHeadImg(Context context ,String img,ImageView imgview){
        String encodedUrl = "";
        if(img!=null){
            try {
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Picasso.with(context).load(encodedUrl).fit()
                    .placeholder(R.drawable.new_error_user_icon).error(R.drawable.new_error_user_icon)
                    .config(Bitmap.Config.RGB_565)
                    .into(imgview);
        }
    }
    /**
     * Same as setImag plus centerInside, so the whole image fits inside the view without cropping.
     */
    public static void scollsetImag(Context context ,String img,ImageView imgview){
        String encodedUrl = "";
        if(img!=null){
            try {
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Picasso.with(context).load(encodedUrl).fit()
                    .placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .config(Bitmap.Config.RGB_565).centerInside()
                    .into(imgview);
        }
    }
    public static void setIdbackImag(Context context ,String img,ImageView imgview){

        if(img!=null){
            if(!img.startsWith("http://")){
                img = BelvoviaAppConst.SERVER_DEVELOPMENT+img;
            }
            String encodedUrl = "";
            try {
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        Picasso.with(context).load(encodedUrl).fit()
                .placeholder(R.mipmap.idback).error(R.mipmap.idback)
                .config(Bitmap.Config.RGB_565)
                .into(imgview);
        }
    }
    /**
     * Same steps as setIdbackImag, with the idface drawable.
     */
    public static void setIdfaceImag(Context context ,String img,ImageView imgview){

        if(img!=null){
            if(!img.startsWith("http://")){
                img = BelvoviaAppConst.SERVER_DEVELOPMENT+img;
            }
            String encodedUrl = "";
            try {
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Picasso.with(context).load(encodedUrl).fit()
                    .placeholder(R.mipmap.idface).error(R.mipmap.idface)
                    .config(Bitmap.Config.RGB_565)
                    .into(imgview);
        }
    }
    /**
     * Same steps as setIdbackImag, with the companyid drawable.
     */
    public static void setComPanyImag(Context context ,String img,ImageView imgview){
        if(img!=null){
            if(!img.startsWith("http://")){
                img = BelvoviaAppConst.SERVER_DEVELOPMENT+img;
            }
            String encodedUrl = "";
            try {
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Picasso.with(context).load(encodedUrl).fit()
                    .placeholder(R.mipmap.companyid).error(R.mipmap.companyid)
                    .config(Bitmap.Config.RGB_565)
                    .into(imgview);
        }
    }
    /**
     * Takes the size in dp and loads into an AdvertisementImageView through asetImag.
     */
    public static void setaImag(Context context ,String img,AdvertisementImageView imgview,float width,float height){
        if (TextUtil.isEmpty(img)) {
            // When TextUtil.isEmpty reports the string empty, the non-null "www" is used instead,
            // so the null check in asetImag passes and Picasso still receives a request.
            img = "www";
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds dp to pixels: 100 dp at density 2.0 gives (int)(200 + 0.5) = 200, and 33 dp at
        // density 1.5 gives (int)(49.5 + 0.5) = 50.
        int wid = (int) (width * scale + 0.5f);
        int hei = (int) (height * scale + 0.5f);
        asetImag(context, img, imgview, wid, hei);
    }
    /**
     * Float-size overload; after conversion it calls the int-size setImag, not the three-argument
     * one.
     */
    public static void setImag(Context context ,String img,ImageView imgview,float width,float height){
        if (TextUtil.isEmpty(img)) {
            img = "www";
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        int wid = (int) (width * scale + 0.5f);
        int hei = (int) (height * scale + 0.5f);
        setImag(context, img, imgview, wid, hei);
    }
    /**
     * There is no fit() here; the output size comes only from Trans, and the raw img is printed
     * before encoding.
     */
    public static void asetImag(Context context ,String img,AdvertisementImageView imgview,int width,int height){
        if(img!=null){
            String encodedUrl = "";
            try {
                System.out.println("bitmap.URI"+img);
                encodedUrl = URLEncoder.encode(img,"UTF-8");

                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Picasso.with(context).load(encodedUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .config(Bitmap.Config.RGB_565)
                    .transform(Trans.getInstance(width, height)).into(imgview);
        }
    }
	/**
	 * Same steps as asetImag, but it accepts any ImageView.
	 */
	public static void setImag(Context context ,String img,ImageView imgview,int width,int height){
		if(img!=null){
			String encodedUrl = "";
			try {
				System.out.println("bitmap.URI"+img);
                encodedUrl = URLEncoder.encode(img,"UTF-8");
                
                encodedUrl = encodedUrl.replaceAll("%3A", ":");
                encodedUrl = encodedUrl.replaceAll("%2F", "/");
                encodedUrl = encodedUrl.replaceAll("\\+", "%20");
                
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
            Picasso.with(context).load(encodedUrl).placeholder(R.drawable.default_image).error(R.drawable.default_image)
                    .config(Bitmap.Config.RGB_565)
                    .transform(Trans.getInstance(width, height)).into(imgview);
		}
	}




    /**
     * Each getInstance call returns its own instance holding its own size.
     */
    static class Trans implements Transformation {

        private static Trans trans;
        /**
         * Target size in pixels, passed to createScaledBitmap.
         */
        private int width = 0, height = 0;

        public static Trans getInstance(int width1, int height1) {
            return new Trans(width1, height1);
        }

        private Trans(int width, int height) {
            super();
            this.width = width;
            this.height = height;
        }

        @Override
        public Bitmap transform(Bitmap source) {

            System.out.println("source.getHeight()=" + source.getHeight()
                    + ",source.getWidth()=" + source.getWidth()
                    + ",targetWidth=" + width);

            // A zero-width source is returned unchanged.
            if (source.getWidth() == 0) {
                return source;
            }

            // The source is kept only when it is smaller than the target in both dimensions;
            // otherwise it is stretched to exactly width × height without keeping its aspect
            // ratio. With a 200×100 target, a 150×80 source is kept and a 300×80 source becomes
            // 200×100.
            if (source.getWidth() < width && source.getHeight() < height) {
                return source;
            }

            // Passing false turns off bilinear filtering during scaling.
            Bitmap result = Bitmap.createScaledBitmap(source, width, height,
                    false);
            // Picasso expects a transformation that returns a new bitmap to recycle the source;
            // recycling when the same object came back would destroy the result.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }

        /**
         * For a 200×100 Trans the key is "transformation desiredWidth200x100".
         */
        @Override
        public String key() {
            // The key includes the size, so the memory cache keeps results of different sizes
            // apart.
            return "transformation" + " desiredWidth" + width + "x" + height;
        }
    }
}
