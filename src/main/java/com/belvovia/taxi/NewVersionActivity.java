/*
 * Shows the details of a new app version passed in the launching intent and, when the user taps
 * update, downloads the package on a background thread into the external storage root. The worker
 * thread reports each stage only through Handler messages, so all view updates happen in
 * handleMessage on the main thread. handleMessage reads the shared fileSize and downLoadFileSize
 * fields to compute the percentage. The cancel button sets a flag that the download loop checks
 * before every read. After a finished download, the file must exist and carry this app's package
 * name and signing certificates before the system installer is launched; otherwise it is deleted.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Version;
import com.belvovia.taxi.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * 新版本下载页面
 */
public class NewVersionActivity extends Activity implements Constant,
		Handler.Callback {

	/**
	 * Message codes posted by the download thread and switched on in handleMessage; the two
	 * failure codes are negative.
	 */
	private static final int READY_TO_DOWNLOAD = 1230;
	private static final int DOWNLOADING = 1231;
	private static final int DOWLOAD_DONE = 1232;
	private static final int DOWNLOAD_ERROR = -1231;
	private static final int TIME_OUT = -1232;

	private ProgressBar downloadProgressBar;
	private TextView percentText;
	private TextView versionText;
	private TextView sizeText;
	private TextView updateMsgText;
	private LinearLayout notUpdateLayout;
	private LinearLayout updateLayout;
	private LinearLayout btnLayout;
	private LinearLayout downloadingLayout;
	private Button cancelBtn;
	private BelvoviaApp myApp;
	private Handler handler;
	/**
	 * Written by the cancel button on the main thread and read by the download loop before each
	 * chunk. When set, the loop deletes the partial file and skips the completion message.
	 */
	private boolean cancelDownload = false;
	private Version version;
	/**
	 * Content length reported by the server. It is the divisor of the progress percentage, so
	 * downloadFile stops with an error when it is zero or negative.
	 */
	private int fileSize;
	/**
	 * Bytes written so far, reset to zero before the read loop and increased by each chunk.
	 */
	private int downLoadFileSize;
	private String filename;
	/**
	 * Full path of the downloaded file. It stays null until downloadFile has a valid size and
	 * stream, and the completion checks treat null as nothing downloaded.
	 */
	private String localhostFilePath;
	

	public String getLocalhostFilePath() {
		return localhostFilePath;
	}

	public void setLocalhostFilePath(String localhostFilePath) {
		this.localhostFilePath = localhostFilePath;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_new_version);
		myApp = (BelvoviaApp) getApplication();
		// Created on the main thread, so messages sent from the worker thread are delivered to
		// handleMessage on the main thread.
		handler = new Handler(this);
		findViews();
		setListeners();
	}

	private void findViews() {
		versionText = (TextView) findViewById(R.id.versionText);
		sizeText = (TextView) findViewById(R.id.sizeText);
		updateMsgText = (TextView) findViewById(R.id.updateMsgText);
		notUpdateLayout = (LinearLayout) findViewById(R.id.notUpdateLayout);
		updateLayout = (LinearLayout) findViewById(R.id.updateLayout);
		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		downloadingLayout = (LinearLayout) findViewById(R.id.downloadingLayout);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);

		downloadProgressBar = (ProgressBar) findViewById(R.id.downloadProgressBar);
		percentText = (TextView) findViewById(R.id.percentText);
		Intent intent = getIntent();
		// The Version extra fills the three text views; without it the layout's own texts remain.
		version = (Version) intent.getSerializableExtra("version");
		if (version != null) {
			versionText.setText(version.getVersionNo());
			updateMsgText.setText(version.getIntroductions());
			sizeText.setText(version.getFileSize());
		}
	}

	private void setListeners() {
		notUpdateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		updateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the button row for the progress area before the download thread starts.
				btnLayout.setVisibility(View.GONE);
				downloadingLayout.setVisibility(View.VISIBLE);
				startDownloadNewEdition();

			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before finish() so a running download stops at its next chunk instead of
				// continuing after the screen is gone.
				cancelDownload = true;
				finish();
			}
		});
	}

	private void sendMsg(int flag) {
		// Each call posts a fresh message, so every chunk produces its own progress update in
		// order.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);

	}

	protected void startDownloadNewEdition() {
		// Nothing happens when the version has no download URL. The network work runs on a new
		// thread because it blocks.
		if (version.getDownloadHttp() != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = version.getDownloadHttp();
					System.out.println("下载地址：" + url);
					downloadFile(url);
				}
			}).start();
		}

	}

	// 下载安装包到外部存储根目录，并通过 handler 报告进度
	public void downloadFile(String url) {
		// Takes the name after the last slash, so ".../files/taxi.apk" gives "taxi.apk", and
		// writes the file under the external storage root. Each failure before the loop sends
		// DOWNLOAD_ERROR and returns before READY_TO_DOWNLOAD, and the finally block closes
		// whichever streams were opened.
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			filename = url.substring(url.lastIndexOf("/") + 1);
			System.out.println("filename:" + filename);
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.connect();
			is = conn.getInputStream();
			this.fileSize = conn.getContentLength();// 根据响应获取文件大小
			 Log.i("value", "length = "+this.fileSize);
			// A length of -1 means the server sent none; in that case, as with zero, no percentage
			// could be computed.
			if (this.fileSize <= 0) {
				Log.d("TAXI_PASSENGER", "无法获知文件大小");
				sendMsg(DOWNLOAD_ERROR);
				return;
			}
			if (is == null) {
				Log.d("TAXI_PASSENGER", "stream is null");
				sendMsg(DOWNLOAD_ERROR);
				return;
			}

			String localfile = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			filename = localfile + File.separator + filename;
			System.out.println("111file name:" + filename);
			setLocalhostFilePath(filename);
			// 把数据存入路径+文件名
			File file = new File(filename);
			fos = new FileOutputStream(file);
			// Reads chunks of up to 1024 bytes. If each read fills the buffer, a 3000-byte file
			// takes reads of 1024, 1024 and 952 bytes plus a final read returning -1, which sends
			// three DOWNLOADING messages.
			byte buf[] = new byte[1024];
			downLoadFileSize = 0;
			sendMsg(READY_TO_DOWNLOAD);
			do {
				// 循环读取，直到读取完毕
				if (cancelDownload) {
					System.out.println("取消下载。");
					file.delete();
					break;
				}
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				fos.write(buf, 0, numread);
				downLoadFileSize += numread;
				// 更新进度条
				sendMsg(DOWNLOADING);
			} while (true);

			// A cancelled download sends no completion message, so no install is attempted.
			if (!cancelDownload) {
				sendMsg(DOWLOAD_DONE);
			}
		} catch (IOException e) {
			// Any I/O failure, whether while connecting, reading or writing, ends with the error
			// toast.
			sendMsg(DOWNLOAD_ERROR);
			com.external.activeandroid.util.Log.e("telsavan",
					e.getMessage(), e);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				com.external.activeandroid.util.Log.e("telsavan",
						e.getMessage(), e);
			}
		}

	}

	/**
	 * Runs on the main thread for every code sent by sendMsg. Returning false lets the Handler go
	 * on to its own handleMessage, which is not overridden here.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case DOWNLOAD_ERROR:
			myApp.displayToast("下载失败，请稍后再试！");
			break;
		case READY_TO_DOWNLOAD:
			myApp.displayToast("开始下载");
			break;
		case DOWNLOADING:
			// Integer percentage; the product is computed before dividing. For example, 512000 *
			// 100 / 1024000 = 50. The multiplication is done in long, so large downloads do not
			// overflow int.
			int tempN = (int) (downLoadFileSize * 100L / fileSize);
			System.out.println(tempN);
			refreshProgress(tempN);
			break;
		case DOWLOAD_DONE:
			// Sets the bar to 100 on completion, then checks the file before installing.
			refreshProgress(100);
			if (isNewEditionDownloadedSuc()) {
				startInstall();
			} else {
				myApp.displayToast("请检查空间是否充足！");
			}
			break;
		}
		return false;
	}

	// 更新下载进度
	public void refreshProgress(int progress) {
		downloadProgressBar.setProgress(progress);
		percentText.setText(progress + "%");
	}

	// 格式化当前已下载数据
	public String formatDataSize(int nFileSizeKB) {
		// Values below 1048576 are divided by 1024 with integer division and shown with "K", so
		// 500000 gives "488K". Larger values are shown with one decimal and "M", so 3145728 gives
		// "3.0M".
		String formatStr = "";
		if (nFileSizeKB < 1024 * 1024) {
			formatStr = String.format("%dK", nFileSizeKB / 1024);
		} else {
			formatStr = String.format("%.1fM", (double) nFileSizeKB
					/ (1024 * 1024));
		}
		return formatStr;
	}

	// 下载完成后检查安装包是否存在
	public boolean isNewEditionDownloadedSuc() {
		// True only when a path was recorded and a file exists there; its size and content are not
		// checked here.
		boolean isLegel = false;
		String localFilePath = getLocalhostFilePath();
		if (localFilePath != null) {
			File apkfile = new File(getLocalhostFilePath());
			if (apkfile.exists() == true) {
				isLegel = true;
			} else {
				isLegel = false;
			}
		}

		return isLegel;
	}

	// 下载完成后还需进行安装
	public void startInstall() {
		// A package that fails the signature check is deleted and never handed to the installer.
		String localFilePath = getLocalhostFilePath();

		if (localFilePath != null) {
			if (!isSignedAsThisApp(localFilePath)) {
				new File(localFilePath).delete();
				myApp.displayToast("下载失败，请稍后再试！");
				return;
			}
			Intent intent = getIntentForInstallApk(localFilePath);
			startActivity(intent);
		}

	}

	// 安装包须与当前应用包名一致且签名相同
	private boolean isSignedAsThisApp(String apkPath) {
		// Parses the downloaded archive without installing it. A missing or unparsable file, an
		// archive without signatures, or a different package name all return false.
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			// Arrays.equals compares the two certificate arrays element by element in order, so
			// both must hold the same signatures in the same order.
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] own = installed.signatures;
			return own != null && own.length > 0
					&& Arrays.equals(own, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 获取 安装APK 的 Intent 对象
	public Intent getIntentForInstallApk(String filePath) {
		// A file URI with the package-archive MIME type lets the system installer handle the view
		// action. NEW_TASK starts the installer in its own task.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);

		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");

		return intent;
	}

}
