/*
 * Shows the installed version name and lets the user ask the server whether a newer version
 * exists. Tapping the check row runs checkVersion, which opens a progress dialog and starts a
 * background thread running GetVersionNowTask with this activity. Results come back as messages to
 * handleMessage on the activity's Handler. On VERSION_OK it compares the version stored through
 * setVersion against the installed version name, and opens NewVersionActivity when the server's is
 * higher.
 */
package com.belvovia.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Version;
import com.belvovia.taxi.task.GetVersionNowTask;
import com.belvovia.taxi.util.CommMethod;
import com.belvovia.taxi.util.Constant;

public class About extends Activity implements Constant , Callback{
	private Button backBtn;
	private LinearLayout backLayout;
	private LinearLayout checkNewLayout;
	private TextView tvTitle;
	private TextView tvVersionName;
	private BelvoviaApp myApp;
	/**
	 * Latest server version, read by handleMessage when VERSION_OK arrives; stays null until
	 * something calls setVersion.
	 */
	private Version version;
	ProgressDialog dialog=null;
	/**
	 * Background thread of the most recent check; kept so a repeated tap can interrupt a
	 * still-running one.
	 */
	Thread thread;
	private Handler handler;
	public Version getVersion() {
		return version;
	}
	public void setVersion(Version version) {
		this.version = version;
	}
	public Handler getHandler() {
		return handler;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_about);
		myApp = (BelvoviaApp) this.getApplication();
		// Created before any check can start, since getHandler hands this Handler out and
		// handleMessage is its callback.
		handler=new Handler(this);
		findViews();
		setListeners();
		// Must follow findViews, because it writes into tvVersionName.
		setAboutTitle();
		
	}
	private void findViews(){
		tvTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvTitle.setText("关于");
		tvVersionName=(TextView) findViewById(R.id.title_version);
		backLayout = (LinearLayout) findViewById(R.id.leftLayout);
		backBtn = (Button) findViewById(R.id.leftBtn);
		checkNewLayout=(LinearLayout)findViewById(R.id.checkNewLayout);
	}
	private void setAboutTitle(){
		 try {
			 PackageInfo packageInfo = myApp.getPackageManager().getPackageInfo(myApp.getPackageName(), PackageManager.GET_SIGNATURES);
   		 String versionName = packageInfo.versionName;
   		 tvVersionName.setText(versionName);	
			
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			Log.d("TAXI_PASSENGER", "获取本版本号出错！");
		}
	}
	
	private void setListeners(){
		
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//检查新版本
		checkNewLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkVersion();
			}
		});
	}

	/**
	 * 检查版本更新，判断当前版本号是否小于服务器最新的版本号，如果是小于，则提示下载新版本。
	 */
	public void checkVersion() {
		// Without a network it shows a toast and starts no thread, so no dialog is left open.
		if(!myApp.isNetworkAvailable()){
			myApp.displayToast(getResources().getString(R.string.no_network));
			return;
		}
		showProgressDialog();
		// A second tap while a check is running interrupts the old thread before starting a new
		// one; the old task's reply can still arrive.
		if(thread!=null && thread.isAlive()){
			thread.interrupt();
		}
		thread = new Thread(new GetVersionNowTask(this));
		thread.start();	
	}

	/**
	 * show progress dialog
	 */
	protected void showProgressDialog() {
		dialog = ProgressDialog.show(this, null, "正在发送，请稍后…");
		// Cancelling only hides the dialog; the background thread keeps running and its message is
		// still handled.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * this is to close progress dialog
	 */
	protected void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes repeated calls do nothing.
			dialog = null;
		}
	}
	


	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case VERSION_OK: //获取版本信息成功
			closeProgressDialog();
			if(getVersion()!=null){
				try {
					PackageInfo packageInfo = myApp.getPackageManager().getPackageInfo(myApp.getPackageName(), PackageManager.GET_SIGNATURES);
		    		String curVersionName = packageInfo.versionName;
					String version=getVersion().getVersionNo();
						if(!CommMethod.isEmpty(version)){
							Log.d("TAXI_PASSENGER", "curVersionName-=="+curVersionName);
							Log.d("TAXI_PASSENGER", "version-=="+version);
							// Both strings are turned into integers by dropping the dots (and a
							// "V" on the local name). For example, local "V1.2.3" becomes 123 and
							// server "1.2.4" becomes 124; since 123 < 124, the upgrade screen
							// opens.
							int curVersionIntValue=Integer.parseInt(curVersionName.replaceAll("\\.", "").replaceAll("V", ""));
							int versionIntValue=Integer.parseInt(version.replaceAll("\\.", ""));
							Log.d("TAXI_PASSENGER", "curVersionIntValue-=="+curVersionIntValue);
							Log.d("TAXI_PASSENGER", "versionIntValue-=="+versionIntValue);
							// Equal or higher local value means no upgrade is offered.
							if(curVersionIntValue>=versionIntValue){
								myApp.displayToast("已经是最新版本。");
							}else{
								//启动升级界面
								Intent i=new Intent(About.this,NewVersionActivity.class);
								Bundle b=new Bundle();
								// The whole Version object goes to NewVersionActivity as a
								// Serializable extra under key "version".
								b.putSerializable("version", getVersion());
								i.putExtras(b);
								startActivity(i);
							}
						}else{
							myApp.displayToast("无法获取版本信息，请稍后再试。");
						}

					} catch (NameNotFoundException e) {
						e.printStackTrace();
						Log.d("TAXI_PASSENGER", "获取本版本号出错！");
					}				
			}
			break;		
		// A fixed code whose toast text comes from SMresultEnum.getMsg.
		case 10000:
			closeProgressDialog();
			myApp.displayToast(SMresultEnum.getMsg(10000));
			break;
		default:
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
	
}
