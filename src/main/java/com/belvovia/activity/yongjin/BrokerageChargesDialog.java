/*
 * Builds a full-width dialog pinned to the top of the screen that holds the filter values in its
 * views and a few fields, and reports them through a listener only when confirm is tapped. Picking
 * a property leaves the dialog through the host activity's startActivityForResult. A static
 * reference therefore remembers which dialog to fill, and the host must forward its result to the
 * static onActivityResult. A list prefills the dates and property name and chooses which rows are
 * visible through the setters before calling show().
 */
package com.belvovia.activity.yongjin;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.belvovia.activity.RealtySelectActivity;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.BrokeragechargesDialogBinding;

import java.util.Calendar;
import java.util.Locale;

/**
 * 筛选: filter for the commission lists: property (picked in RealtySelectActivity), deal date
 * range, and optionally the settlement date range and "settled only". 确定 hands every value to
 * the listener and then asks it to reload (getData); 重置 clears them.
 */
public class BrokerageChargesDialog {

	/**
	 * Request code of the property picker; the host activity passes its result to onActivityResult.
	 */
	public static final int REQUEST_PRODUCT = 3101;
	/**
	 * The dialog that most recently opened the property picker. The static onActivityResult writes
	 * the picked id and name into it. It is set on every picker tap and is not cleared anywhere in
	 * this class.
	 */
	private static BrokerageChargesDialog showing;

	/**
	 * On confirm the value callbacks are called in declaration order and getData comes last, so a
	 * listener can store each value and then reload with all of them in place.
	 */
	public interface BrokerageChargesDialogListen {
		void productId(String productId);

		void productName(String productName);

		void dealStartTime(String dealStartTime);

		void dealEndTime(String dealEndTime);

		void finishStartTime(String finishStartTime);

		void finishEndTime(String finishEndTime);

		void finishSelect(boolean select);

		void getData();
	}

	private BaseActivity activity;
	private Dialog dialog;
	private BrokeragechargesDialogBinding binding;
	private BrokerageChargesDialogListen listen;
	private int type;
	private String tag;
	/**
	 * An empty string means no property is chosen, and reset returns it to that. It can become
	 * null if a picker result arrives without the realty_id extra.
	 */
	private String productId = "";
	/**
	 * Mirrors the selected state of finishImg. Change it only through setSelect, so that the flag,
	 * the view state and the icon stay in step.
	 */
	private boolean select;

	public BrokerageChargesDialog(BaseActivity activity) {
		this.activity = activity;
		binding = BrokeragechargesDialogBinding.inflate(activity.getLayoutInflater());
		// The window attributes are changed after setContentView, giving a dialog as wide as the
		// screen and anchored to the top edge.
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(binding.getRoot());
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.TOP;
		window.setAttributes(params);
		// The settlement rows are shown only where a list asks for them.
		binding.dealDate.setVisibility(View.GONE);
		binding.dealPro.setVisibility(View.GONE);

		binding.close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disimiss();
			}
		});
		binding.produtLatout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This must be recorded before the picker starts, because the result comes back to
				// the host activity rather than to this object.
				showing = BrokerageChargesDialog.this;
				Intent intent = new Intent(BrokerageChargesDialog.this.activity, RealtySelectActivity.class);
				// The current id and name go out under the same realty_id and realty_name keys
				// that onActivityResult reads back.
				intent.putExtra("realty_id", productId);
				intent.putExtra("realty_name", binding.productName.getText().toString());
				// This starts on the host activity, so the host's onActivityResult receives the
				// result and has to pass it on to this class's static method.
				BrokerageChargesDialog.this.activity.startActivityForResult(intent, REQUEST_PRODUCT);
			}
		});
		pickDate(binding.dealStartTime);
		pickDate(binding.dealEndTime);
		pickDate(binding.finishStartTime);
		pickDate(binding.finishEndTime);
		binding.finishImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelect(!select);
			}
		});
		binding.rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset only clears the fields and the switch. The listener hears nothing until
				// confirm is tapped.
				productId = "";
				binding.productName.setText("");
				binding.dealStartTime.setText("");
				binding.dealEndTime.setText("");
				binding.finishStartTime.setText("");
				binding.finishEndTime.setText("");
				setSelect(false);
			}
		});
		binding.comfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, confirm just closes the dialog.
				if (listen == null) {
					disimiss();
					return;
				}
				// Values are sent as the raw field text, so a cleared field arrives as an empty
				// string. The confirm path does not dismiss the dialog itself.
				listen.productId(productId);
				listen.productName(binding.productName.getText().toString());
				listen.dealStartTime(binding.dealStartTime.getText().toString());
				listen.dealEndTime(binding.dealEndTime.getText().toString());
				listen.finishStartTime(binding.finishStartTime.getText().toString());
				listen.finishEndTime(binding.finishEndTime.getText().toString());
				listen.finishSelect(select);
				listen.getData();
			}
		});
	}

	/**
	 * A tap on the text opens a date picker; the date is shown as yyyy-MM-dd.
	 */
	private void pickDate(final TextView textView) {
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens on today's date, not on the date already in the field.
				Calendar calendar = Calendar.getInstance();
				new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1. Month 0 and day 5 come
						// out as "01" and "05".
						textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/**
	 * Hands the property picked in RealtySelectActivity (result code 2) to the dialog that asked.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code 2 must match. A missing intent or no recorded
		// dialog drops the result.
		if (requestCode == REQUEST_PRODUCT && resultCode == 2 && data != null && showing != null) {
			showing.productId = data.getStringExtra("realty_id");
			showing.binding.productName.setText(data.getStringExtra("realty_name"));
		}
	}

	public BrokerageChargesDialog setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * Hides the deal date rows, for lists filtered by settlement date instead.
	 */
	public BrokerageChargesDialog setGone() {
		binding.createDate.setVisibility(View.GONE);
		binding.dealStartTime.setVisibility(View.GONE);
		binding.dealEndTime.setVisibility(View.GONE);
		return this;
	}

	public BrokerageChargesDialog setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public void setBrokerageChargesDialogListen(BrokerageChargesDialogListen listen) {
		this.listen = listen;
	}

	/**
	 * Shows the "settled only" switch.
	 */
	public void setDealpro(boolean show) {
		binding.dealPro.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the settlement date rows.
	 */
	public void setDealDate(boolean show) {
		// The label and both settlement date fields are switched together.
		int visibility = show ? View.VISIBLE : View.GONE;
		binding.dealDate.setVisibility(visibility);
		binding.finishStartTime.setVisibility(visibility);
		binding.finishEndTime.setVisibility(visibility);
	}

	/**
	 * The lists keep dates as "yyyy-MM-dd HH:mm:ss"; only the day is shown.
	 */
	public void setDealStartTime(String dealStartTime) {
		binding.dealStartTime.setText(day(dealStartTime));
	}

	public void setDealEndTime(String dealEndTime) {
		binding.dealEndTime.setText(day(dealEndTime));
	}

	public void setProductName(String productName) {
		// A null name is shown as empty.
		binding.productName.setText(productName == null ? "" : productName);
	}

	/**
	 * Used by the switch tap, by reset, and by callers that prefill the filter.
	 */
	public void setSelect(boolean select) {
		this.select = select;
		binding.finishImg.setSelected(select);
		binding.finishImg.setImageResource(select ? R.drawable.xuanzelp : R.drawable.morenlp);
	}

	private String day(String time) {
		// Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
		// Text with no space comes back whole, and null becomes "".
		return time == null ? "" : time.split(" ")[0];
	}

	public void show() {
		dialog.show();
	}

	/**
	 * Dismissing keeps the dialog object and its field values, so a later show() brings back the
	 * same filter.
	 */
	public void disimiss() {
		dialog.dismiss();
	}
}
