// Stand-in for cn.qqtheme.framework.picker.OptionPicker (qqtheme WheelPicker, not served by any registry):
// a bottom dialog with a cancel button, a title, a submit button and a wheel of the options; submit calls
// the code's OnOptionPickListener with the index and text of the option shown.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionPicker {

	public interface OnOptionPickListener {
		void onOptionPicked(int index, String item);
	}

	private final Activity activity;
	private final String[] options;
	private Dialog dialog;
	private int selectedIndex;
	private int animationStyle;
	private int textSize = 16;
	private String titleText = "";
	private int topLineColor = 0xFFDDDDDD;
	private int cancelTextColor = Color.BLACK;
	private int submitTextColor = Color.BLACK;
	private int lineColor = 0xFFDDDDDD;
	private int textColorFocus = Color.BLACK;
	private OnOptionPickListener onOptionPickListener;

	public OptionPicker(Activity activity, String[] options) {
		this.activity = activity;
		this.options = options == null ? new String[0] : options;
	}

	public OptionPicker(Activity activity, List<String> options) {
		this(activity, options == null ? new String[0] : options.toArray(new String[0]));
	}

	public void setAnimationStyle(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setTopLineColor(int color) {
		this.topLineColor = color;
	}

	public void setCancelTextColor(int color) {
		this.cancelTextColor = color;
	}

	public void setSubmitTextColor(int color) {
		this.submitTextColor = color;
	}

	public void setLineColor(int color) {
		this.lineColor = color;
	}

	/**
	 * This stub ignores normalColor, unlike the library's picker, which draws the rows that are
	 * not selected in that colour.
	 */
	public void setTextColor(int focusColor, int normalColor) {
		this.textColorFocus = focusColor;
	}

	public void setOnOptionPickListener(OnOptionPickListener listener) {
		this.onOptionPickListener = listener;
	}

	public void show() {
		if (dialog == null) {
			dialog = makeDialog();
		}
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private Dialog makeDialog() {
		final Dialog d = new Dialog(activity);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		View topLine = new View(activity);
		topLine.setBackgroundColor(topLineColor);
		root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

		LinearLayout header = new LinearLayout(activity);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView cancel = headerText("取消", cancelTextColor);
		TextView title = headerText(titleText, Color.BLACK);
		title.setGravity(Gravity.CENTER);
		TextView submit = headerText("确定", submitTextColor);
		header.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
		header.addView(title, new LinearLayout.LayoutParams(0, dp(44), 1));
		header.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
		root.addView(header);

		View line = new View(activity);
		line.setBackgroundColor(lineColor);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));

		final NumberPicker wheel = new NumberPicker(activity);
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		if (options.length > 0) {
			wheel.setMinValue(0);
			wheel.setMaxValue(options.length - 1);
			wheel.setDisplayedValues(options);
			wheel.setValue(Math.max(0, Math.min(selectedIndex, options.length - 1)));
		}
		wheel.setWrapSelectorWheel(false);
		// Colour and size reach the wheel only on Android 10 and up, where NumberPicker gained
		// setTextColor and setTextSize. On older versions this stub leaves the platform defaults,
		// unlike the library, whose own wheel view applies them on any version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			wheel.setTextColor(textColorFocus);
			wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize * 1.5f,
					activity.getResources().getDisplayMetrics()));
		}
		root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (onOptionPickListener != null && options.length > 0) {
					int index = wheel.getValue();
					onOptionPickListener.onOptionPicked(index, options[index]);
				}
			}
		});

		d.setContentView(root);
		Window window = d.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (animationStyle != 0) {
				window.setWindowAnimations(animationStyle);
			}
		}
		return d;
	}

	private TextView headerText(String text, int color) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(dp(16), 0, dp(16), 0);
		return tv;
	}

	private int dp(int value) {
		return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
