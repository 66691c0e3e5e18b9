/*
 * Checks the server for a newer app version, compares it with the installed one, and reports the
 * result or offers an upgrade. The request callback parses the response into the instance fields,
 * then either compares versions inline (getVersionInfo1) or hands off to checkVersion, which shows
 * dialogs. Accepting an upgrade starts UpdateLocationService with the download URL and apk name. A
 * separate path downloads on a worker thread, reports progress through mHandler, and installApk
 * then opens the saved file, so mSavePath and apkName must be set before installApk is called.
 */
package com.belvovia.dao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.service.UpdateLocationService;
import com.belvovia.view.DialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfoDAO extends BaseModel {
	
	
	/**
	 * Stays -1 until a successful response fills it from "version_code"; checkVersion compares it
	 * against the installed version code.
	 */
	public	int	newVersionCode = -1; 
	private	String	newVersionName = "";
	private String downloadUrl = ""; //下载apk路径
	private String newVersionSize = ""; //apk大小
	public 	String apkName = "";
	private String version = ""; //版本号
	/**
	 * Holds major, minor and patch parsed from the server's "version" string; a two-part version
	 * gets a patch of 0.
	 */
	private int[] newVersionNum = new int[3]; //版本号，x.x.x 形式
	private String version_information = "";
	/**
	 * Polled by DownloadApkThread after each written chunk; once true, the loop stops and the
	 * partial file is deleted.
	 */
	private boolean cancelUpdate = false; // 是否取消更新
	
	private TextView count;

	private ProgressDialog dialog;

	private ProgressBar mProgressBar;

	// 为1时不显示"已是最新版本"对话框
	public int isupdata;

	// 下载状态
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	// 下载保存路径
	public String mSavePath;
	// 记录进度条数量
	private int progress;
	private DialogView dialogView;
	private Context context;
	
	public VersionInfoDAO(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Fetches the latest version and compares it inline without showing any dialog. It reports
	 * only through OnMessageResponse, and the two outcomes are told apart solely by the tag string
	 * passed as the url argument.
	 */
	public void getVersionInfo1(final boolean showProgress) {

		
		String url = "/rs/version/update";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class sees every response first, including failed or null ones; the
				// parsing below runs only for a non-null body whose status has succeed == 1.
				VersionInfoDAO.this.callback(url, jo, status);

				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONObject jsonObject = jo.optJSONObject("data");
							String[] str;
							if (jsonObject != null) {
								newVersionCode = jsonObject
										.optInt("version_code");
								newVersionName = jsonObject
										.optString("version_name");
								newVersionSize = jsonObject
										.optString("version_size");
								downloadUrl = jsonObject
										.optString("download_url");
								apkName = jsonObject
										.optString("apk_name");
								version_information = jsonObject
										.optString("version_information");
								version = jsonObject
										.optString("version");
								// For example, "2.1" splits to ["2","1"] and becomes {2,1,0}. A
								// version with one part or more than three parts matches neither
								// branch, so newVersionNum keeps its earlier contents.
								str = version.split("\\.");
								if (str.length == 2) {
									for (int i = 0; i < str.length; i++) {
										newVersionNum[i] = Integer.parseInt(str[i]);
									}
									newVersionNum[2] = 0;
								} else if (str.length == 3) {
									for (int i = 0; i < str.length; i++) {
										newVersionNum[i] = Integer.parseInt(str[i]);
									}
								}
							}
							
							// The installed version name is parsed the same way into its own
							// array, which starts as all zeros.
							int versionCode = Util.getVersionCode(context); //当前版本code
							Resources resource = context.getResources();
							String version = Util.getVersionName(context); //当前版本
							
							int[] currentVersionNum = new int[3];
							str = version.split("\\.");
							if(str.length == 2) {
								for(int i = 0; i < str.length; i++) {
									currentVersionNum[i] = Integer.parseInt(str[i]);
								}
								currentVersionNum[2] = 0;
							}else if(str.length == 3){
								for(int i = 0; i < str.length; i++) {
									currentVersionNum[i] = Integer.parseInt(str[i]);
								}
							}
							
							// 逐段比较当前版本与最新版本
							boolean versionFlag = false;
							// Segments are compared left to right, and the first one that differs
							// decides. Current {2,0,5} against new {2,1,0} sets the flag at index
							// 1, while current {3,0,0} against {2,9,9} stops at index 0 with the
							// flag still false.
							for(int h = 0; h < currentVersionNum.length; h++) {
								if(currentVersionNum[h] < newVersionNum[h]) {
									versionFlag = true;
									break;
								}
								if(currentVersionNum[h] > newVersionNum[h]) {
									break;
								}
							}
						
						
							// A version that is not newer is reported with one tag and a newer one
							// with the other; both pass an empty JSONObject and a fresh
							// AjaxStatus, and any exception is swallowed.
							if(versionFlag == false ) {
								try {
									JSONObject jj = new JSONObject();
							        AjaxStatus s = new AjaxStatus();
									VersionInfoDAO.this.OnMessageResponse("xxxxxx", jj, s);
								} catch(Exception e)
								{};
								
							

							}else{
								try {
									JSONObject jj = new JSONObject();
							        AjaxStatus s = new AjaxStatus();
									VersionInfoDAO.this.OnMessageResponse("xxx", jj, s);
								} catch(Exception e)
								{};

								 
							}
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};

		// The whole request body is a single "json" form parameter holding the session and
		// clientType "0", sent with method code 1.
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("clientType", "0");
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		// With showProgress set, the request is wrapped in a "hold on" progress dialog.
		if(showProgress) {
			MyProgressDialog mPro = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}else {
			aq.ajax(cb);
		}
	}
	
	/**
	 * Fetches the latest version, fills the same fields as getVersionInfo1, then lets checkVersion
	 * decide what to show; showProgress controls both the request's progress dialog and whether
	 * dialogs may appear.
	 */
	public void getVersionInfo(final boolean showProgress) {

		
		String url = "/rs/version/update";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				VersionInfoDAO.this.callback(url, jo, status);

				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONObject jsonObject = jo.optJSONObject("data");
							String[] str;
							if (jsonObject != null) {
								newVersionCode = jsonObject
										.optInt("version_code");
								newVersionName = jsonObject
										.optString("version_name");
								newVersionSize = jsonObject
										.optString("version_size");
								downloadUrl = jsonObject
										.optString("download_url");
								apkName = jsonObject
										.optString("apk_name");
								version_information = jsonObject
										.optString("version_information");
								version = jsonObject
										.optString("version");
								str = version.split("\\.");
								if (str.length == 2) {
									for (int i = 0; i < str.length; i++) {
										newVersionNum[i] = Integer.parseInt(str[i]);
									}
									newVersionNum[2] = 0;
								} else if (str.length == 3) {
									for (int i = 0; i < str.length; i++) {
										newVersionNum[i] = Integer.parseInt(str[i]);
									}
								}
							}
							
							
							 // Runs only after the fields above are filled, because checkVersion
							 // reads newVersionNum, newVersionCode, newVersionName, newVersionSize
							 // and version_information.
							 checkVersion(showProgress);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};

		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("clientType", "0");
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		if(showProgress) {
			MyProgressDialog mPro = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}else {
			aq.ajax(cb);
		}
	}
	
	/**
	 * Compares the installed version with the parsed server version segment by segment, then
	 * reports or shows dialogs depending on the result.
	 */
	private void checkVersion(boolean showProgress) {
		int versionCode = Util.getVersionCode(context); //当前版本code
		Resources resource = context.getResources();
		String version = Util.getVersionName(context); //当前版本
		
		int[] currentVersionNum = new int[3];
		String str[] = version.split("\\.");
		if(str.length == 2) {
			for(int i = 0; i < str.length; i++) {
				currentVersionNum[i] = Integer.parseInt(str[i]);
			}
			currentVersionNum[2] = 0;
		}else if(str.length == 3){
			for(int i = 0; i < str.length; i++) {
				currentVersionNum[i] = Integer.parseInt(str[i]);
			}
		}
		// 逐段比较当前版本与最新版本
		boolean versionFlag = false;
		for(int h = 0; h < currentVersionNum.length; h++) {
			if(currentVersionNum[h] < newVersionNum[h]) {
				versionFlag = true;
				break;
			}
			if(currentVersionNum[h] > newVersionNum[h]) {
				break;
			}
		}
		
		
		// When the server version is not newer, the result is reported with an empty tag and the
		// method returns; it carries on only if OnMessageResponse throws.
		if(versionFlag == false) {
			try {
				JSONObject jj = new JSONObject();
		        AjaxStatus s = new AjaxStatus();
				OnMessageResponse("", jj, s);
				return;
			} catch(Exception e)
			{};
			
		
		}
		
		
		// The "already latest" dialog needs both a version name that is not newer and an installed
		// code below newVersionCode; every other case falls to the upgrade offer.
		if(!versionFlag && versionCode < newVersionCode) {
			
			// Setting isupdata to 1 through setnumber suppresses this dialog, and it also needs
			// showProgress.
			if(isupdata != 1 && showProgress){
				final DialogView dialogView = new DialogView(context,R.layout.dialog_layout_simple);
				TextView ttext = (TextView) dialogView.getView(R.id.title);
				TextView ttextcancel = (TextView) dialogView.getView(R.id.cancel);
				ttextcancel.setVisibility(View.GONE);
				ttext.setText("版本更新信息");
				ttext.setVisibility(View.VISIBLE);
				dialogView.setViewContent(R.id.confirm, "关闭");
				dialogView.setViewContent(R.id.dialog_message, resource.getString(R.string.version_is_new));
				dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
					@Override
					public void onclick(int which) {
						dialogView.dismiss();
							
					}
				});
				dialogView.show();
			}
		} 
		else {
			// For example, name "2.1.0" and size "12M" produce "发现新的版本2.1.0(12M)，是否更新？", followed
			// by the release notes.
			String info = "发现新的版本" + newVersionName + "(" + newVersionSize
					+ ")，是否更新？\n";
			final DialogView dialogView = new DialogView(context,R.layout.dialog_layout_simple);
			dialogView.setViewContent(R.id.dialog_title, "版本更新信息");
			dialogView.setViewContent(R.id.dialog_message, info + version_information);
			dialogView.setViewContent(R.id.confirm, "升级");
			dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
				@Override
				public void onclick(int which) {
					// Button 0 starts the background download; any other button only closes the
					// dialog.
					if(which == 0){
						dialogView.dismiss();
						showDownloadDialog();
					}else{
						dialogView.dismiss();
						
					}
				}
			});
			dialogView.show();
		}
	}

	/**
	 * Hands the download to UpdateLocationService through intent extras rather than to
	 * DownloadApkThread, so the download outlives this dialog.
	 */
	private void showDownloadDialog() {
		Util.showToastView(mContext, "已在后台下载，下拉通知栏查看");
		Intent intent = new Intent(mContext,UpdateLocationService.class);
		intent.putExtra("downloadUrl", downloadUrl);
		intent.putExtra("apkName",apkName);
		mContext.startService(intent);
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		new DownloadApkThread().start();
	}

	/**
	 * 下载文件线程
	 */
	private class DownloadApkThread extends Thread {
		/**
		 * Does all network and file work off the UI thread; it does nothing when external storage
		 * is not mounted.
		 */
		@Override
		public void run() {
			URL url = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					// Stored in the field so that installApk can later find the file in the same
					// directory.
					mSavePath = sdpath + "download";
					url = new URL(downloadUrl);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获得文件总长度
					int length = conn.getContentLength();
					// 获得输入流
					is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkName);
					// Rejects apk names such as "../x.apk" whose canonical path lands outside the
					// download directory.
					if (!isInsideDir(file, apkFile)) {
						throw new IOException("Invalid apk name: " + apkName);
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte[] buf = new byte[1024];
					// 写入到文件中
					do {
						int numread = is.read(buf);
						// getContentLength returns -1 when the server sends no length, which makes
						// progress negative. With a length of 2048 and a count of 512, progress is
						// 25.
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A read of -1 or 0 ends the loop and posts DOWNLOAD_FINISH, and that last
						// read's value has already been added to count.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					// 取消时删除未下载完的文件
					if (cancelUpdate) {
						// Only a cancelled download is deleted; an exception leaves any partial
						// file in place.
						apkFile.delete();
					}

				}
			} catch (Exception e) {
				Log.e("telsavan", e.getMessage(), e);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
					Log.e("telsavan", e.getMessage(), e);
				}
			}
			
			dialogView.dismiss();
		}
	}

	/**
	 * 安装APK文件
	 */
	public void installApk() {
		// Returns without launching anything unless the file sits inside mSavePath and exists.
		// When mSavePath is null, the check runs against an empty path.
		File apkfile = new File(mSavePath, apkName);
		File saveDir = new File(mSavePath == null ? "" : mSavePath);
		if (!isInsideDir(saveDir, apkfile) || !apkfile.exists()) {
			return;
		}
		
		Intent i = new Intent(Intent.ACTION_VIEW);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(context, "com.soldatec.newhouse.FileProvider", apkfile);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		}else {
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		}
		context.startActivity(i);
	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
	 * this object; the worker thread's messages are handled there, which lets it touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				// 设置进度条
				mProgressBar.setProgress(progress);
				// For example, progress 25 displays "25 / 100".
				count.setText(progress + " / " + 100);
				break;
			case DOWNLOAD_FINISH:
				try {
					JSONObject jj = new JSONObject();
			        AjaxStatus s = new AjaxStatus();
					// Completion is reported through OnMessageResponse with its own tag string,
					// not by calling installApk.
					OnMessageResponse("wwwwww", jj, s);
				} catch(Exception e)
				{};

				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Ignores num and always sets isupdata to 1, which turns off the "already latest" dialog in
	 * checkVersion.
	 */
	public void setnumber(int num)
	{
		isupdata = 1;
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			// The trailing separator keeps a sibling such as "/sdcard/download2/a" from matching
			// the base "/sdcard/download".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

}
