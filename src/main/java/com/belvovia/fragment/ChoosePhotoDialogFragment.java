/*
 * Bottom dialog offering take-photo, gallery and cancel buttons, plus an optional extra button.
 * Take and gallery clicks go to an OnDialogItemClickListener without dismissing the dialog; cancel
 * or any other id dismisses it. The extra button appears only if addOther was called before the
 * view is created, and its clicks go straight to the given listener.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class ChoosePhotoDialogFragment extends DialogFragment implements
		View.OnClickListener {
	/**
	 * Set through setOnDialogItemClickListener; with no listener, take and gallery clicks do
	 * nothing.
	 */
	public interface OnDialogItemClickListener {
		public void onTake();

		public void onGallery();
	}

	private OnDialogItemClickListener listener;

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		// The dialog stays open here; the listener decides whether to dismiss.
		case R.id.dialog_choose_photo_take:
			if (listener != null)
				listener.onTake();
			break;

		case R.id.dialog_choose_photo_gallery:
			if (listener != null)
				listener.onGallery();
			break;
		case R.id.dialog_choose_photo_cancel:
			dismiss();
			break;
		// Any unexpected view id also dismisses the dialog.
		default:
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NORMAL, R.style.dialog_bottom);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle) {

		View view = layoutInflater.inflate(R.layout.dialog_choose_photo,
				viewGroup, false);
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		Window window = getDialog().getWindow();
		windowParams.copyFrom(window.getAttributes());
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度铺满屏幕
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.BOTTOM;
		window.setAttributes(windowParams);

		view.findViewById(R.id.dialog_choose_photo_take).setOnClickListener(this);
		view.findViewById(R.id.dialog_choose_photo_gallery).setOnClickListener(this);
		view.findViewById(R.id.dialog_choose_photo_cancel).setOnClickListener(this);
		// When an extra action was added, the gallery button's background changes and the second
		// section with the extra text button is shown.
		if(otherlistener!=null){
			view.findViewById(R.id.dialog_choose_photo_gallery).setBackgroundResource(R.drawable.btn_white2_simple);
			view.findViewById(R.id.dialog_choose_photo_secondview).setVisibility(View.VISIBLE);
			TextView others = (TextView)view.findViewById(R.id.dialog_choose_photo_other);
			others.setText(otherName);
			others.setOnClickListener(otherlistener);
			others.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void setOnDialogItemClickListener(
			OnDialogItemClickListener listener) {
		this.listener = listener;
	}
	private View.OnClickListener otherlistener;

	private String otherName;
	/**
	 * Takes effect only at the next onCreateView, because the existing view is not updated here.
	 */
	public void addOther(String name,View.OnClickListener listener){
		this.otherlistener = listener;
		otherName = name;
	}
}
