/*
 * Compresses a local image, overwrites the file with the smaller bytes and posts it with uid and
 * sid in a blocking request, returning the URL from the reply or null; it also saves a remote
 * image to external storage through Picasso. The static baobeiid decides whose credentials go with
 * the next upload: when set, ManagerSession is used, otherwise Session, and each upload clears it
 * before compressing. getInstance keeps one shared instance tied to the application context, and
 * pendingTargets holds download targets until Picasso reports back.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.Utils.LogUtils;
import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.model.ManagerSession;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.UploadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileDAO extends BaseModel
{
	/**
	 * Shared instance from getInstance; replaced whenever a different application context is
	 * passed in.
	 */
	private static UploadFileDAO  instance;
	/**
	 * Static, so the two-argument constructor sets it for every instance; the next uploadFile or
	 * upload call reads it and resets it.
	 */
	public static String   baobeiid;
	
	/**
	 * A synchronized set, so adds from download and removes from Picasso callbacks go through one
	 * lock.
	 */
	private static final Set<Target> pendingTargets = Collections.synchronizedSet(new HashSet<Target>());
	
	public UploadFileDAO(Context context)
	{
		super(context);
	}
	public UploadFileDAO(Context context,String id)
	{
		super(context);
		this.baobeiid = id;
	}
	
	public static UploadFileDAO getInstance(Context context)
	{
		// Keying on the application context keeps no activity alive; the check compares by
		// reference, so any other context object builds a fresh instance.
		Context applicationContext = context.getApplicationContext();
		if ( instance == null || instance.mContext != applicationContext )
			instance = new UploadFileDAO(applicationContext);
		return instance;
	}
	
	/**
	 * Scales the file at path to reqWidth by reqHeight, then recompresses it by quality with the
	 * size limit; any exception, such as an unreadable path, yields null rather than partial
	 * bytes.
	 */
	private byte[] getImageBytes(String path,  int reqWidth, int reqHeight, int size)
	{
		byte[] imageBytes = null;
		try {
			long start = System.currentTimeMillis();
			debug("compressImage start time:" + start);
			System.out.println(path);
			System.out.println(reqWidth);
			System.out.println(reqHeight);
			Bitmap bmp = ImageUtils.compressImageBySize(path, reqWidth, reqHeight);
			long end = System.currentTimeMillis();
			debug("compressImage end time:" + end);
			
			debug("compressImage diff time:" + (end - start));
			
			imageBytes = ImageUtils.compressImageByQualityToByte(bmp, size);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return imageBytes;
		
	}

	public String uploadFile(String path,int reqWidth, int reqHeight, int size)
	{
		return uploadFile("/rs/home/fileupload", path, reqWidth, reqHeight, size);
	}
	/**
	 * Same steps as uploadFile below, except that exceptions are only printed and not written to
	 * the log.
	 */
	public String upload(String path,int reqWidth, int reqHeight, int size)
	{
		return upload("/rs/home/fileupload", path, reqWidth, reqHeight, size);
	}
	
	/**
	 * Logo images go to their own endpoint but use the same uploadFile steps.
	 */
	public String uploadLogo(String path, int reqWidth, int reqHeight, int size)
	{
		return uploadFile("/rs/home/logofileupload", path, reqWidth, reqHeight, size);
	}

	/**
	 * Blocks the calling thread until the server answers, so keep it off the UI thread. Returns
	 * null when compression fails, the reply is null, succeed is not 1, or anything throws.
	 */
	public String uploadFile(String apiurl, String path, int reqWidth, int reqHeight, int size)
	{
		
		FileOutputStream fos = null;
		String url = null;
		
		try
		{
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					UploadFileDAO.this.callback(url, jo, status);
				}
			};
			
			Map<String, Object> params = new HashMap<String, Object>();
			if (baobeiid!=null) {
				ManagerSession ms = ManagerSession.getInstance();
				params.put("uid", ms.uid);
				params.put("sid", ms.sid);
				
			}else {
				Session session = Session.getInstance();
				params.put("uid", session.uid);
				params.put("sid", session.sid);
			}
			
			// Cleared before compressing so that even an early null return leaves the next upload
			// on Session credentials.
			baobeiid = null;
			
			byte[] imageBytes = getImageBytes(path, reqWidth, reqHeight, size);
			if (imageBytes == null)
				return null;
			
			// The source file is overwritten in place with the compressed bytes, and the original
			// image at path is lost. If getImageBytes returned null, the method returns before the
			// file is touched.
			File f = new File(path);
			if ( f.exists() )
				f.delete();
			
			fos = new FileOutputStream(f);
			// The bytes are written before the request is built, so the posted File holds the
			// compressed image.
			fos.write(imageBytes);
			
			params.put("filename", f.getName());
			params.put("file", f);
			
			cb.url(apiurl).type(JSONObject.class).params(params).method(1);
			// sync returns only when the request ends; cb.getResult then holds the parsed reply or
			// null.
			aq.sync(cb);
		
			JSONObject jo = cb.getResult();
			if ( jo != null )
			{
				try
				{
					Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					if ( resultStatus.succeed == 1 )
					{
						JSONObject j = jo.optJSONObject("data");	
					    UploadFile file = UploadFile.fromJson(j);
					    // url stays null unless succeed is 1.
					    url = file.getUrl();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
					
			
			
		}
		catch (Exception ex)
		{
			
			ex.printStackTrace();
			// String.valueOf turns a null exception message into the text null, so Log.e always
			// receives a string.
			Log.e("telsavan", String.valueOf(ex.getMessage()));
		}
		finally
		{
			// fos is still null after an early return, so only an opened stream is closed, and
			// only after the upload has finished.
			if (fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		return url;
	}
	public String upload(String apiurl, String path, int reqWidth, int reqHeight, int size)
	{
		
		FileOutputStream fos = null;
		String url = null;
		
		try
		{
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					UploadFileDAO.this.callback(url, jo, status);
				}
			};
			
			Map<String, Object> params = new HashMap<String, Object>();
			if (baobeiid!=null) {
				ManagerSession ms = ManagerSession.getInstance();
				params.put("uid", ms.uid);
				params.put("sid", ms.sid);
				
			}else {
				Session session = Session.getInstance();
				// uid and sid are read here as static members of Session.
				params.put("uid", Session.uid);
				params.put("sid", Session.sid);
			}
			
			baobeiid = null;
			
			byte[] imageBytes = getImageBytes(path, reqWidth, reqHeight, size);
			if (imageBytes == null)
				return null;
			
			File f = new File(path);
			if ( f.exists() )
				f.delete();
			
			fos = new FileOutputStream(f);
			fos.write(imageBytes);
			
			params.put("filename", f.getName());
			params.put("file", f);
			
			cb.url(apiurl).type(JSONObject.class).params(params).method(1);
			aq.sync(cb);
		
			JSONObject jo = cb.getResult();
			if ( jo != null )
			{
				try
				{
					Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					if ( resultStatus.succeed == 1 )
					{
						JSONObject j = jo.optJSONObject("data");	
					    UploadFile file = UploadFile.fromJson(j);
					    url = file.getUrl();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
					
			
			
		}
		catch (Exception ex)
		{
			
			ex.printStackTrace();
		}
		finally
		{
			if (fos!=null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
		}
		return url;
	}

	protected void debug(String text)
	{
		LogUtils.debug(text);
	}
	
	/*
	 * 保存图片
	 */
	public void download(String imageUrl,final Context context){
		// Saves the image at imageUrl as a PNG in a fixed folder on external storage, named by a
		// random non-negative int such as 123456789.png, then asks the media scanner to index it
		// and shows a toast with the outcome.
		Target target = new Target() {
		    @Override
		    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
		    	// Removing first drops the strong reference whatever happens during the save
		    	// below.
		    	pendingTargets.remove(this);
		       
		        // 保存图片
		    	final String savePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/MicroMsg/WeiXin/";
		    	// When storage is not mounted, nothing is written and neither toast appears.
		    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		    		String filename = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
		    		Bitmap mbitmap = bitmap;
		    		FileOutputStream outStream = null;
		    		File file = new File(savePath+filename+".png");
		    		try {
		    		    // mkdirs creates the whole folder chain on first use; its result is
		    		    // ignored, and a folder that cannot be made shows up as an exception from
		    		    // the stream.
		    		    file.getParentFile().mkdirs();
		    		    outStream = new FileOutputStream(file);
		    		    // PNG is lossless, so the quality value of 100 has no effect here.
		    		    mbitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		    		    outStream.flush();
		    		    outStream.close();

		    			Uri uri = Uri.fromFile(file);
		    			// The scan broadcast lets gallery apps see the new file without waiting
		    			// for a full rescan.
		    			Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri); 
						 context.sendBroadcast(intent);
		    		    System.out.println("保存图片成功");
		    		    
		    		} catch (Exception e) {
		    		    e.printStackTrace();
		    		    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
		    		    return;
		    		}
		    		// The success toast is skipped when saving throws or external storage is not
		    		// mounted.
		    		Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
		       }
		    }

		    @Override
		    public void onBitmapFailed(Drawable errorDrawable) { pendingTargets.remove(this); }

		    @Override
		    public void onPrepareLoad(Drawable placeHolderDrawable) {
		    	 
		    }
		};

		// Picasso keeps targets weakly, so the target is held in pendingTargets until the load
		// finishes.
		pendingTargets.add(target);
		Picasso.with(context).load(imageUrl).into(target);
	}
}
