package com.ZalteZa.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ZalteZa.Utils.AndroidUtils;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.ToastView;
import com.belvovia.utils.CommonUtils;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.veltetia.dao.BaseDao;
import com.veltetia.dao.VelteTiaBusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * Base of the app's screens: the title bar (title = top_view_text, back = top_view_back, which
 * closes the screen), progress and toast helpers, the status bar colour, emoji filtering and the
 * empty reply callbacks that screens override.
 */
public class BaseActivity extends FragmentActivity implements BusinessResponse, VelteTiaBusinessResponse,
		Handler.Callback {

	protected TextView title;
	protected View back;
	protected Dialog progressDialog;
	protected BaseAsyncShowExceptionTask singleTask;
	/** Turns the failures of the rental module's OkHttp requests into toasts (401 asks to log in again). */
	protected BaseDao baseDao;

	/** Posts to the main thread (the web pages' JavaScript bridges use it). */
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	private long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before a subclass's onCreate body runs, because subclasses call super first.
		baseDao = new BaseDao(this);
	}

	@Override
	public void onContentChanged() {
		// Runs after every setContentView. A layout without top_view_text leaves title null, so
		// users of title must check for null.
		super.onContentChanged();
		View t = findViewById(R.id.top_view_text);
		if (t instanceof TextView) {
			title = (TextView) t;
		}
		back = findViewById(R.id.top_view_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/** The normal start of the screen, for subclasses that skip their own onStart work. */
	protected void onStartNew() {
		// Skips onStart work in subclasses. A subclass onStart that does not call super must call
		// this instead, or the framework throws SuperNotCalledException.
		super.onStart();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	}

	/** Replies of the rental module and the car service (VelteTiaBusinessResponse). */
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
	}

	/** Messages of handlers built with new Handler(this); screens that send some override it. */
	@Override
	public boolean handleMessage(Message msg) {
		// false means the message is not handled here.
		return false;
	}

	/** 白色状态栏（深色图标） */
	public void setStatusBar() {
		setStatusBar(R.color.white);
	}

	/** 状态栏颜色：colorId 是颜色资源 */
	public void setStatusBar(int colorId) {
		// Below API 21 the status bar is left unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(colorId));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// This replaces the whole system UI flag set, including the layout flags that
				// setHideBar sets.
				window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	/** 状态栏颜色：color 是颜色值（如 0xffffffff） */
	public void setStatusBarcolor(int color) {
		// No light-icon flag is set here, so the icons keep whatever flag was set earlier.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
		}
	}

	/** 沉浸式：内容铺到状态栏下面，状态栏透明 */
	public void setHideBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// Content is laid out under the status bar. LAYOUT_STABLE keeps insets steady when
			// bars show or hide.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
		}
	}

	/** 输入框过滤表情，并限制最多 maxLength 个字 */
	public void passemoji(TextView editText, int maxLength) {
		InputFilter emojiFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Only the inserted text is checked. Returning "" drops the whole insertion, so a
				// paste with one emoji loses all of it. Returning null keeps the input.
				if (CommonUtils.containsEmoji(source.subSequence(start, end).toString())) {
					toShowToast("不支持输入表情");
					return "";
				}
				return null;
			}
		};
		// setFilters replaces any existing filters, including a maxLength from the layout. The
		// emoji filter runs before the length filter.
		editText.setFilters(new InputFilter[] { emojiFilter, new InputFilter.LengthFilter(maxLength) });
	}

	/** 防止连续点击：与上次点击相隔不到 1 秒时为 true */
	public boolean isDoubleClick() {
		long now = System.currentTimeMillis();
		// A rejected click does not move lastClickTime. Example: taps at 0, 600 and 1100 ms; the
		// tap at 600 is rejected and the tap at 1100 is accepted.
		if (now - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** 有值（非 null、非空白、非 "null"）时为 true：调用处以 !isempty(x) 判断值缺失 */
	protected boolean isempty(String s) {
		// Only the exact lowercase "null" is treated as empty, so "NULL" or " null" counts as a
		// value.
		return !(s == null || s.trim().length() == 0 || "null".equals(s));
	}

	/**
	 * Only one task is tracked: a still-running predecessor is cancelled before the new one starts.
	 */
	protected void executeSingleTask(BaseAsyncShowExceptionTask task) {
		// The previous task is cancelled before the new one starts, so at most one is tracked.
		AndroidUtils.cancelTask(singleTask);
		task.execute();
		singleTask = task;
	}

	public void runOnUiThreadSafety(final Runnable runnable) {
		AndroidUtils.runOnUiThreadSafety(this, runnable);
	}

	protected void toShowToast(final String msg) {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				ToastView toast = new ToastView(BaseActivity.this, msg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}

	protected void toCloseProgressMsg() {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				AndroidUtils.clossDialog(progressDialog);
			}
		});
	}

	/**
	 * A dialog that is already showing only gets its text updated; otherwise a new one is shown.
	 */
	protected void toShowProgressMsg(final String msg) {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					if (progressDialog instanceof ProgressDialog) {
						((ProgressDialog) progressDialog).setMessage(msg);
					} else {
						// Custom dialog types can take text through a public setMessage(String).
						// If a dialog has none, it keeps its old text and the exception is only
						// logged.
						try {
							Method method = progressDialog.getClass().getMethod("setMessage", String.class);
							method.invoke(progressDialog, msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					progressDialog = getProgressDialog(msg);
					progressDialog.show();
				}
			}
		});
	}

	protected Dialog getProgressDialog(String msg) {
		ProgressDialog progressdialog = new ProgressDialog(this);
		progressdialog.setIndeterminate(true);
		progressdialog.setMessage(msg);
		return progressdialog;
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog before the screen goes away keeps its window from leaking.
		AndroidUtils.cancelTask(singleTask);
		AndroidUtils.clossDialog(progressDialog);
		super.onDestroy();
	}
}
