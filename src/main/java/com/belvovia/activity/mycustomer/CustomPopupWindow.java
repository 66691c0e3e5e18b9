/*
 * A popup window that inflates either its default layout or a layout the caller passes in, then
 * looks up TextViews by five fixed ids and sends their clicks to one OnItemClickListener. Both
 * constructors follow the same order: init inflates mPopView, setPopupWindow makes it the content
 * view and applies size and touch settings, then whichever of the five views exist get this class
 * as their click listener.
 */
package com.belvovia.activity.mycustomer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Zero means the default layout; the one-argument constructor passes this value to init, which
	 * then picks R.layout.custom_popup_window.
	 */
	private int layout = 0;
	/**
	 * Starts at 100 pixels; setPopWidth changes both this field and the live window width.
	 */
	private int popWidth = 100;
	private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	private View mPopView;
	private Context context;
	private TextView btnTakePhoto, btnSelect, btnCancel;
    private TextView popup_tv_4,popup_tv_5;
	private OnItemClickListener mListener;
	
	public  interface OnItemClickListener {
		 	void setOnItemClick(View v);
	    }
	
	/* 可通过调用setPopWidth和setPopHeight来更改宽高 */
	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	public CustomPopupWindow(Context context) {
		super(context);
		this.context = context;
		// Must run before setPopupWindow, because it creates the mPopView that setPopupWindow sets
		// as the content view.
		init(context, layout);

		// 设置弹出窗体的View
		setPopupWindow();
		// A custom layout may lack any of the ids popup_tv_1 to popup_tv_5, so findViewById
		// returns null for those and they are skipped.
		if (btnTakePhoto != null)
			btnTakePhoto.setOnClickListener(this);
		if (btnSelect != null)
			btnSelect.setOnClickListener(this);
		if (btnCancel != null)
			btnCancel.setOnClickListener(this);
		if (popup_tv_4 != null)
			popup_tv_4.setOnClickListener(this);
		if (popup_tv_5 != null)
			popup_tv_5.setOnClickListener(this);
	}
	
	/* 可通过调用setPopWidth和setPopHeight来更改宽高 */
	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	public CustomPopupWindow(Context context, int Layout) {
		super(context);
		this.context = context;
		init(context, Layout);

		// 设置弹出窗体的View
		setPopupWindow();
		if (btnTakePhoto != null)
			btnTakePhoto.setOnClickListener(this);
		if (btnSelect != null)
			btnSelect.setOnClickListener(this);
		if (btnCancel != null)
			btnCancel.setOnClickListener(this);
		if (popup_tv_4 != null)
			popup_tv_4.setOnClickListener(this);
		if (popup_tv_5 != null)
			popup_tv_5.setOnClickListener(this);
	}
	
	/**
	 * 获取指定id的TextView
	 */
	public TextView getTextView(@NonNull int textid){
		// Returns null if the id is not in the inflated layout, and the cast throws if the view
		// found is not a TextView.
		return (TextView)mPopView.findViewById(textid);
	}
	public View getView(int textid){
		return mPopView.findViewById(textid);
	}

	// 设置宽度
	public void setPopWidth(int popWidth) {
		this.popWidth = popWidth;
		setWidth(popWidth);
	}

	// 设置高度
	public void setPopHeight(int popHeight) {
		this.popHeight = popHeight;
		setHeight(popHeight);
	}

	/**
	 * Lets a view outside the five fixed ids report to the same listener; the id must be in the
	 * layout, or getTextView returns null and this call throws.
	 */
	public void setTextViewOnCilck(int id) {
		getTextView(id).setOnClickListener(this);
	}

	private void init(Context context, int Layout) {
		// 这是布局控制，Layout为0时使用默认布局
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null parent, layout params set on the layout's root are not applied; the popup
		// size comes from popWidth and popHeight instead.
		mPopView = inflater.inflate( Layout == 0 ? R.layout.custom_popup_window: Layout, null);

		btnTakePhoto = (TextView) mPopView.findViewById(R.id.popup_tv_1);
		btnSelect = (TextView) mPopView.findViewById(R.id.popup_tv_2);
		btnCancel = (TextView) mPopView.findViewById(R.id.popup_tv_3);
		popup_tv_4 = (TextView) mPopView.findViewById(R.id.popup_tv_4);
		popup_tv_5 = (TextView) mPopView.findViewById(R.id.popup_tv_5);
	}

	// 设置弹出窗体的View
	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		this.setContentView(mPopView);
		// 设置弹出窗体的宽
		this.setWidth(popWidth);
		// 设置弹出窗体的高
		this.setHeight(popHeight);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体透明背景
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 设置点击窗口外边窗口消失
		this.setOutsideTouchable(true);
	}
	
	public void setOnItemClickListener(OnItemClickListener l) {
		this.mListener = l;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored; the listener tells items apart by the id of v.
		if(mListener!=null){
			mListener.setOnItemClick(v);
			
		}

	}
}
