/*
 * Gives typed access to the eighteen id-bearing views of the company_info_activity layout: the
 * header views, several status and info rows, and the manager name, phone and change controls. The
 * static inflate overloads either delegate to DataBindingUtil or inflate the layout directly and
 * pass the result to bind. bind rejects any view whose tag is not this layout's tag and otherwise
 * calls the constructor. The constructor collects every view in one mapBindings pass, keeps each
 * one in a final field, and marks the binding dirty. The dirty bits are read and written only
 * inside synchronized(this), so a rebind request from another thread sees a consistent value.
 */
package com.soldatec.newhouse.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;

/**
 * Binding for company_info_activity. The root is a LinearLayout.
 */
public class CompanyInfoActivityBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other binding layouts, so mapBindings has no nested
     * bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each put pairs a view id with an array slot. The numbers run 1 to 18 in layout order,
        // not in the alphabetical order the fields use below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.companystatus, 4);
        sViewsWithIds.put(R.id.companyname, 5);
        sViewsWithIds.put(R.id.companytype, 6);
        sViewsWithIds.put(R.id.checkyes, 7);
        sViewsWithIds.put(R.id.checkyesinfo, 8);
        sViewsWithIds.put(R.id.checkno, 9);
        sViewsWithIds.put(R.id.nomsg, 10);
        sViewsWithIds.put(R.id.view2, 11);
        sViewsWithIds.put(R.id.tips, 12);
        sViewsWithIds.put(R.id.pkbxy, 13);
        sViewsWithIds.put(R.id.view1, 14);
        sViewsWithIds.put(R.id.adminview, 15);
        sViewsWithIds.put(R.id.managername, 16);
        sViewsWithIds.put(R.id.managerphone, 17);
        sViewsWithIds.put(R.id.changemanager, 18);
    }

    /**
     * All bits start set, so the binding counts as pending from the moment it exists.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout adminview;
    @NonNull
    public final TextView changemanager;
    @NonNull
    public final LinearLayout checkno;
    @NonNull
    public final TextView checkyes;
    @NonNull
    public final LinearLayout checkyesinfo;
    @NonNull
    public final TextView companyname;
    @NonNull
    public final LinearLayout companystatus;
    @NonNull
    public final TextView companytype;
    @NonNull
    public final FrameLayout layoutBackout;
    @NonNull
    public final TextView managername;
    @NonNull
    public final TextView managerphone;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView nomsg;
    @NonNull
    public final TextView pkbxy;
    @NonNull
    public final TextView tips;
    @NonNull
    public final ImageView topViewBack;
    @NonNull
    public final TextView topViewText;
    @NonNull
    public final LinearLayout view1;
    @NonNull
    public final LinearLayout view2;

    public CompanyInfoActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 19 covers the eighteen ids plus slot 0 for the root. Raising an id's slot to
        // 19 or more would need this count raised too.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // The field order is alphabetical while the slots follow the map. For example, adminview
        // reads slot 15, because R.id.adminview was put at 15.
        this.adminview = (LinearLayout) bindings[15];
        this.changemanager = (TextView) bindings[18];
        this.checkno = (LinearLayout) bindings[9];
        this.checkyes = (TextView) bindings[7];
        this.checkyesinfo = (LinearLayout) bindings[8];
        this.companyname = (TextView) bindings[5];
        this.companystatus = (LinearLayout) bindings[4];
        this.companytype = (TextView) bindings[6];
        this.layoutBackout = (FrameLayout) bindings[1];
        this.managername = (TextView) bindings[16];
        this.managerphone = (TextView) bindings[17];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Cleared after mapBindings, because that call relies on the tag still being present on
        // the root.
        this.mboundView0.setTag(null);
        this.nomsg = (TextView) bindings[10];
        this.pkbxy = (TextView) bindings[13];
        this.tips = (TextView) bindings[12];
        this.topViewBack = (ImageView) bindings[2];
        this.topViewText = (TextView) bindings[3];
        this.view1 = (LinearLayout) bindings[14];
        this.view2 = (LinearLayout) bindings[11];
        // Attaches this binding to the root so it can be found from the view afterwards.
        setRootTag(root);
        // Schedules the first pass, although executeBindings has no values to push into these
        // views.
        invalidateAll();
    }

    /**
     * Resets the dirty mask to exactly 0x1 and then requests a rebind from the base class.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit remains. With no child bindings, nothing else is checked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variable ids exist for this layout, so every call is a no-op that reports true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * The switch has no cases because no observable field is tracked, so false is always returned.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Takes and zeroes the flags in one locked step. This is what turns hasPendingBindings back to
     * false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil finds the binding class from the layout id. With a non-null root and
        // attachToRoot true, the inflated view is added to that parent.
        return DataBindingUtil.<CompanyInfoActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.company_info_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompanyInfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.company_info_activity, null, false), bindingComponent);
    }
    @NonNull
    public static CompanyInfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompanyInfoActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The expected tag names this layout with a _0 suffix. Any other tag, including none,
        // throws before the constructor runs.
        if (!"layout/company_info_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompanyInfoActivityBinding(bindingComponent, view);
    }
}
