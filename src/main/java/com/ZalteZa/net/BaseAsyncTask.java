/*
 * AsyncTask base that runs the subclass's boolean work off the UI thread and reports it through
 * onFinished, then onSuccess or onFailed.
 */
package com.ZalteZa.net;

import android.os.AsyncTask;
import android.os.Handler;

import com.ZalteZa.Utils.AndroidUtils;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Boolean>{
	/**
	 * Created when the class loads, so it is bound to the Looper of the thread that loads it.
	 */
	private static Handler handler = new Handler();
	protected Exception exception;
	
	protected void onFinished(){}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		// The callbacks are posted again rather than run directly, so they run as a later message
		// on the handler's thread.
		postSafety(new Runnable() {
			@Override
			public void run() {
				// onFinished always runs first, before either outcome callback.
				onFinished();
				if(result){
					onSuccess();
				}else{
					onFailed();
				}
			}
		});
	}
	
	protected void postSafety(final Runnable runnable) {
		AndroidUtils.postSafety(handler, runnable);
	}
	
	/**
	 * Any exception from the subclass body becomes false and so ends in onFailed; the exception
	 * field then holds it.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		try{
			return doInBackground();
		}catch(Exception e){
			exception = e;
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Subclass contract: return true for onSuccess; return false or throw for onFailed.
	 */
	protected abstract void onFailed();
	protected abstract boolean doInBackground() throws Exception;
	protected abstract void onSuccess();
}
