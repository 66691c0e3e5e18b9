/*
 * Draws one faint dot per page of the attached ViewFlow, centred horizontally, with a solid dot
 * over them that follows the flow's horizontal scroll. ViewFlow pushes scroll offsets through
 * onScrolled and page changes through onSwitched. Each of these only stores state and requests a
 * redraw, and onDraw does all the geometry. The dot count comes from getViewsCount, so it follows
 * the side buffer when one is set.
 */
package com.belvovia.flowview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 下面的圆点指示器：每页一个圆点，当前页的圆点随滑动移动。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private float mRadius;
    private float mSpacing;
    private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow mViewFlow;
    private int mCurrentScroll = 0;

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels: on a density-2 screen the radius is 7 px
        // and the gap 12 px.
        mRadius = 3.5f * density;
        mSpacing = 6 * density;
        mPaintInactive.setStyle(Paint.Style.FILL);
        // Half-transparent white for idle dots, opaque white for the current one.
        mPaintInactive.setColor(0x80FFFFFF);
        mPaintActive.setStyle(Paint.Style.FILL);
        mPaintActive.setColor(0xFFFFFFFF);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        mCurrentScroll = h;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        invalidate();
    }

    private int count() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        // With no flow or a single page, nothing is drawn.
        if (count <= 1) {
            return;
        }
        float step = 2 * mRadius + mSpacing;
        float total = count * 2 * mRadius + (count - 1) * mSpacing;
        // Example: 3 dots with radius 7 and gap 12 in a 200 px view give total 66 and step 26. The
        // first centre is 67 + 7 = 74, followed by 100 and 126.
        float left = (getWidth() - total) / 2f + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, mPaintInactive);
        }
        float position = 0;
        int flowWidth = mViewFlow.getChildWidth();
        if (flowWidth > 0) {
            // Fractional page index from the scroll, wrapped to the dot count. A scroll of 1.5
            // widths puts the dot halfway between dots 1 and 2; with 3 dots, a scroll at page 4
            // puts it on dot 1.
            position = ((float) mCurrentScroll / flowWidth) % count;
        }
        canvas.drawCircle(left + position * step, cy, mRadius, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one dot is reserved, so an empty flow still measures to one dot plus padding.
        // The +1 offsets the float-to-int truncation.
        int count = Math.max(count(), 1);
        int desiredWidth = (int) (count * 2 * mRadius + (count - 1) * mSpacing + getPaddingLeft() + getPaddingRight() + 1);
        int desiredHeight = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }
}
