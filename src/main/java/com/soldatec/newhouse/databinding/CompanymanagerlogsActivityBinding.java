/*
 * Binds the companymanagerlogs_activity layout, which holds a header with a back control and title
 * plus one XListView, to four public fields. Creation goes either through inflate, which loads the
 * layout, or bind, which wraps a view that is already inflated. Both paths check the root tag and
 * then run the constructor. The constructor fills the fields from a single mapBindings array and
 * starts a rebind cycle. That cycle only clears mDirtyFlags, because no variables or observable
 * fields exist.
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
import com.external.maxwin.view.XListView;

/**
 * Binding for companymanagerlogs_activity. The root is a LinearLayout.
 */
public class CompanymanagerlogsActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 3 hold the header views and slot 4 holds the list. Slot 0 stays free for the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.listview, 4);
    }

    /**
     * -1L sets all 64 bits, so pending bindings are reported before the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final FrameLayout layoutBackout;
    @NonNull
    public final XListView listview;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView topViewBack;
    @NonNull
    public final TextView topViewText;

    public CompanymanagerlogsActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 5 means four id slots plus the root. mapBindings fills each slot by id as it walks
        // the view tree.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutBackout = (FrameLayout) bindings[1];
        // The view with R.id.listview must really be an XListView in the layout, or this cast
        // throws during construction.
        this.listview = (XListView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout marker tag from the root now that the views have been mapped.
        this.mboundView0.setTag(null);
        this.topViewBack = (ImageView) bindings[2];
        this.topViewText = (TextView) bindings[3];
        setRootTag(root);
        // Sets the dirty bit and queues a rebind, so the binding starts out pending.
        invalidateAll();
    }

    /**
     * Uses 0x1 as the only meaningful bit, because the binding has no variables that need their
     * own bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock that executeBindings uses to clear them.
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
     * Ignores the id and value and returns true for every call; no variable is stored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No local field ids are registered, so this method never requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Clears the flags atomically with respect to invalidateAll, and no view state changes.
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
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CompanymanagerlogsActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.companymanagerlogs_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompanymanagerlogsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached from any parent, and bind must still accept its layout
        // tag.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.companymanagerlogs_activity, null, false), bindingComponent);
    }
    @NonNull
    public static CompanymanagerlogsActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CompanymanagerlogsActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this exact tag makes this method throw a RuntimeException that includes
        // the tag it found.
        if (!"layout/companymanagerlogs_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompanymanagerlogsActivityBinding(bindingComponent, view);
    }
}
