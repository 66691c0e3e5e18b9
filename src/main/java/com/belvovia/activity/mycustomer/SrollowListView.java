/*
 * XListView subclass whose onMeasure always replaces the height limit with a very large AT_MOST
 * bound, so the list measures to the height its rows need instead of the parent's height.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.util.AttributeSet;

import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;

public class SrollowListView extends XListView {
	private Context context;

	public SrollowListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	public SrollowListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public SrollowListView(Context context) {
		super(context);
		this.context = context;
	}

	private int layout = R.layout.my_customer_all;

	public void setLayout(int layout) {
		this.layout = layout;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Integer.MAX_VALUE >> 2, which is 536870911, keeps the size inside the bits a MeasureSpec
		// leaves free beside its two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		setMeasuredDimension(widthMeasureSpec, expandSpec);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
