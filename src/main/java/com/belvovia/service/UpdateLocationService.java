/*
 * Downloads an APK from the URL given in the start intent into the "download" folder on external
 * storage, shows progress in a silent notification, and launches the system installer when the
 * stream ends. onCreate sets up the channel and the first notification at 0%; onStartCommand
 * stores downloadUrl and apkName and starts a worker thread once. The worker writes the file,
 * updating the shared progress field and notification on each chunk, then calls installApk, which
 * starts the installer, cancels notifications and stops the service.
 */
package com.belvovia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.external.activeandroid.util.Log;
import com.soldatec.newhouse.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Binding returns null, so the service only works through startService.
 */
public class UpdateLocationService extends Service {
	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 2;
	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	/* 存储下载的APK的路径 */
	public String mSavePath;
	/* 软件名 */
	private String apkName;
	Notification notification;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder builder;

	private String downloadUrl="";
	/**
	 * Nothing shown resets this, so only the first start of a service instance downloads; later
	 * starts just overwrite the url and apk name.
	 */
	private boolean downloadStarted;


	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Android O and later need a channel before notify; its id matches setChannelId below, and
		// its sound is cleared so progress updates stay silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("com.soldatec.newhouse", "appupdate",
					NotificationManager.IMPORTANCE_HIGH);
			notificationChannel.setSound(null, null);
			notificationManager.createNotificationChannel(notificationChannel);
		}
		builder = new NotificationCompat.Builder(UpdateLocationService.this);
		builder.setContentTitle("正在更新...").setSmallIcon(R.drawable.logo)
				.setSound(null)
				.setOnlyAlertOnce(true)
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
						R.drawable.logo))
				.setDefaults((Notification.DEFAULT_LIGHTS))
				.setPriority(Notification.PRIORITY_MAX).setAutoCancel(false)
				.setContentText("下载进度:" + progress + "%")
				.setChannelId("com.soldatec.newhouse")
				//设置进度条(最大比例，当前比例，是否不确定度)
				.setProgress(100, 0, false);
		notification = builder.build();
		// The same notification id 0 is used for every update, so each notify replaces the one
		// before.
		notificationManager.notify(0, notification);
	}
	private void download(){
		new DownloadApkThread().start();
		new DownloadApkThread().interrupt();
	}
	/**
	 * Holds the download percentage from 0 to 100, written by the worker thread; in onCreate it is
	 * still 0.
	 */
	private int progress;

	private class DownloadApkThread extends Thread {
		public void run() {
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "download";
					URL url = new URL(downloadUrl);
					System.out.println("xxxxxx&&&&&&&&&"+url);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkName);
					// If apkName resolves outside the download folder, for example "../x.apk", the
					// thread returns without writing anything.
					if (!apkFile.getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
						return;
					}
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						int	readSize = is.read(buf);
						count += readSize;
						// The percentage is bytes so far over the reported length, so 512000 of
						// 1024000 bytes gives 50.
						progress = (int) ((float) count / length * 100.0F);
						builder.setProgress(100, progress, false);
						builder.setContentText("下载进度:" + progress + "%");
						notification = builder.build();
						notificationManager.notify(0, notification);

						// 下载完成
						if (readSize <= 0) {
							installApk();
							break;
						}
						fos.write(buf, 0, readSize);

					} while (!cancelUpdate);
					// 取消更新时删除已下载的文件
					if (cancelUpdate) {
						// 刪除原先的文件
						apkFile.delete();
					}
				}
			} catch (Exception e) {
				Log.e("apkupdate", e.getMessage(), e);
				new DownloadApkThread().interrupt();
				if ("no protocol: ".equals(e.getMessage())) {
					downloadUrl.replace("http","https");
					new DownloadApkThread().start();

				}
			} finally {
				// Both streams are closed here whether the loop ended normally, returned early or
				// threw.
				try {
					if (fos != null)
						fos.close();
					if (is != null)
						is.close();
				} catch (Exception e) {
					Log.e("apkupdate", e.getMessage(), e);
				}
			}
		}
	}
	/* 安装APK文件 */
	public void installApk() {
		File apkfile = new File(mSavePath, apkName);
		// A missing file ends installation silently, leaving the notification in place.
		if (!apkfile.exists()) {
			return;
		}
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(UpdateLocationService.this, "com.soldatec.newhouse.fileProvider", apkfile);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
		}
		startActivity(i);

		// 取消通知
		if (notificationManager != null)
			notificationManager.cancelAll();
		// 结束

		this.stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart, carries no url, so the service stops and asks not
		// to be restarted.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		downloadUrl=intent.getStringExtra("downloadUrl");
		System.out.println("ssssssss&&&&&&&&&"+downloadUrl);
		apkName=intent.getStringExtra("apkName");
		if (!downloadStarted) {
			downloadStarted = true;
			download();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
