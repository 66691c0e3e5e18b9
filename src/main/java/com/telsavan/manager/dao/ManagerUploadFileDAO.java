/*
 * Shrinks a local image, overwrites the source file with the compressed bytes, and posts that file
 * together with the session's uid and sid to a server endpoint, returning the URL from the reply.
 * The two short upload methods only choose the endpoint path and pass everything on to the general
 * upload method. That method gets the bytes from getImageBytes, sends the request synchronously
 * through aq, and reads a status object and a data object from the JSON reply. A single shared
 * instance is kept and is rebuilt whenever the application context changes.
 */
package com.telsavan.manager.dao;

import android.content.Context;
import android.graphics.Bitmap;

import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.Utils.LogUtils;
import com.ZalteZa.model.BeeCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ManagerUploadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerUploadFileDAO extends BaseModel
{
	/**
	 * Shared instance handed out by getInstance; it holds the application context, not the
	 * caller's activity.
	 */
	private static ManagerUploadFileDAO instance;

	public static ManagerUploadFileDAO getInstance(Context activityContext)
	{
		activityContext = activityContext.getApplicationContext();

		// A new instance replaces the cached one when the stored mContext is not the current
		// application context.
		if (instance == null || instance.mContext != activityContext)
			instance = new ManagerUploadFileDAO(activityContext);

		return instance;
	}

	public ManagerUploadFileDAO(Context context)
	{
		super(context);
	}
	
	/**
	 * Resizes the file to the given width and height, then encodes it at qualitySize; any
	 * exception is printed and the result stays null.
	 */
	private byte[] getImageBytes(String filepath, int inWidth, int inHeight, int qualitySize) {
		byte[] imageBytes = null;
		try {			
			long start_time = System.currentTimeMillis();
			debug("compressImage start time:" + start_time);
			System.out.println(filepath);
			System.out.println(inWidth);
			System.out.println(inHeight);
			
			Bitmap bm = ImageUtils.compressImageBySize(filepath, inWidth, inHeight);
			long end_time = System.currentTimeMillis();
			debug("compressImage end time:" + end_time);
			debug("compressImage diff time:" + (end_time - start_time));
			imageBytes = ImageUtils.compressImageByQualityToByte(bm, qualitySize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageBytes;
	}

	public String uploadFile(String imagepath, int inWidth, int inHeight, int qualitySize) {
		String apiUrl = "/rs/home/fileupload";
		return uploadFile(apiUrl, imagepath, inWidth, inHeight, qualitySize);
	}

	public String uploadLogo(String imagepath, int inWidth, int inHeight, int qualitySize) {
		String apiUrl = "/rs/manager/logofileupload";
		return uploadFile(apiUrl, imagepath, inWidth, inHeight, qualitySize);
	}
	
	/**
	 * The do/while(false) lets each failure path break to the single return, so the result is null
	 * unless the server reports success.
	 */
	public String uploadFile(String apiUrl, String imagepath, int inWidth, int inHeight, int qualitySize)
	{
		FileOutputStream fos = null;
		String fullpath = null;
		do
		{
			try {
				// Forwards the reply to the inherited callback so shared handling still runs; the
				// result is read later with getResult.
				final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
					{
						@Override
						public void callback(String url, JSONObject jo, AjaxStatus status)
						{
							ManagerUploadFileDAO.this.callback(url, jo, status);
						}
					};
				{
					ManagerSession session = ManagerSession.getInstance();
					Map<String,Object> params = new HashMap<String,Object>();
					params.put("uid", session.uid);
					params.put("sid", session.sid);

					// If this is null, the source file is left untouched and the method returns null.
					byte[] imageBytes = getImageBytes(imagepath, inWidth, inHeight, qualitySize);
					if (imageBytes == null)
						break;
					
					// the source file is replaced by its compressed version before upload
					File rs = new File(imagepath);
					if (rs.exists()) {
						rs.delete();
					}
					fos = new FileOutputStream(rs);
					fos.write(imageBytes);
					
					params.put("filename", rs.getName());
					params.put("file", rs);

					cb.url(apiUrl).type(JSONObject.class).params(params).method(1);
					aq.sync(cb);

					JSONObject jo = cb.getResult();
					if (jo != null)
					{
						try {
							JSONObject j_status = jo.optJSONObject("status");
							ManagerStatus status = ManagerStatus.fromJson(j_status);
							// Only a succeed value of 1 sets fullpath; any other value, a missing
							// reply or a JSON error returns null.
							if (status.succeed == 1)
							{
								ManagerUploadFile uploadFile = ManagerUploadFile.fromJson(jo.optJSONObject("data"));
								fullpath = uploadFile.getUrl();
								break;
							}
						} catch(JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every exit, including the breaks, so the output stream is closed once.
				if (fos != null) {
					try {
						fos.close();
						fos = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
			}
		} while (false);
		return fullpath;
	}

	protected void debug(String msg)
	{
		LogUtils.debug(msg);
	}
}
