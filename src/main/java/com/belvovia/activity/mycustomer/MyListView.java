/*
 * An XListView that shows a no-data view as a full-height header whenever its adapter is empty.
 * setAdapter attaches the adapter only once; on every call it then removes the header and adds it
 * back if the adapter has no items. setViewContent, setImageView and getView all reach into that
 * header, inflating it on first use from the layout given to setNoDataLayout. The header is
 * inflated only once, so setNoDataLayout must be called before any of these.
 */
package com.belvovia.activity.mycustomer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;

public class MyListView extends XListView {

    private Context context;
    /**
     * Default no-data layout, used unless setNoDataLayout is called before the header is first
     * inflated.
     */
    private int layout = R.layout.my_customer_no_data;
    View headerview;

    public MyListView(Context context) {
        super(context);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Has no effect once headerview has been inflated, because later calls reuse the existing
     * header.
     */
    public void setNoDataLayout(int layout) {
        this.layout = layout;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        super.setHeaderDividersEnabled(headerDividersEnabled);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Later calls keep the first adapter attached. The adapter passed in is still the one used
        // for the empty check and the notify below.
        if (getAdapter() == null) {
            super.setAdapter(adapter);
        }
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        // The header is removed first so that repeated calls never add it twice.
        removeHeaderView(headerview);
        // With zero items the header is added and sized to fill the list. Both branches cast to
        // BaseAdapter, so any other ListAdapter throws a ClassCastException here.
        if (adapter.getCount() == 0) {
            addHeaderView(headerview);
            // This uses the list's current measured height, which is 0 before the first measure
            // pass.
            int h = getMeasuredHeight();
            if (headerview != null) {
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
                layoutParams.height = h;
                headerview.setLayoutParams(layoutParams);
                requestLayout();
            }
            ((BaseAdapter) adapter).notifyDataSetChanged();
        } else {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    public void setViewContent(int id, String content) {
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        // The id must belong to a TextView inside the no-data layout.
        TextView view = (TextView) headerview.findViewById(id);
        view.setText(content);
    }

    public void setImageView(int resource) {
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        Drawable drawable1 = context.getResources().getDrawable(resource);
        drawable1.setBounds(10, 0, 0, 0);
        // The drawable is placed above the text of the no_data view, so the layout must contain
        // that id.
        TextView view = (TextView) headerview.findViewById(R.id.no_data);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable1, null, null);
    }

    /**
     * Returns a view from the no-data header, not from a list row.
     */
    public View getView(int id) {
        if (headerview == null) {
            headerview = View.inflate(context, layout, null);
        }
        return headerview.findViewById(id);
    }
}
