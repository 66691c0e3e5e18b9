/*
 * Binds the realtymoresingle_activity layout: a root LinearLayout and five child views with ids,
 * published as public final fields. There are no variables or expressions. inflate and bind both
 * end in the constructor, which collects the views in one pass, casts them into their fields,
 * attaches the binding to the root and marks it dirty. A later executeBindings call only clears
 * mDirtyFlags, the sole shared state, which is guarded by the object lock.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.external.maxwin.view.XListView;

/**
 * Binding for realtymoresingle_activity. The root is a LinearLayout.
 */
public class RealtymoresingleActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id's number is its index in the array from mapBindings. Index 0 is the root, so
        // these run 1 to 5, and the constructor reads the same indexes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.search_input, 2);
        sViewsWithIds.put(R.id.btn, 3);
        sViewsWithIds.put(R.id.toatl, 4);
        sViewsWithIds.put(R.id.data_list, 5);
    }

    /**
     * All bits are set until the constructor's invalidateAll sets it to 1. executeBindings brings
     * it back to 0.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final TextView btn;
    @NonNull
    public final XListView dataList;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText searchInput;
    @NonNull
    public final TextView toatl;

    public RealtymoresingleActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus five ids. Example: R.id.search_input maps to 2, so bindings[2]
        // becomes the EditText searchInput.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btn = (TextView) bindings[3];
        this.dataList = (XListView) bindings[5];
        this.imgBack = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout marker, so bind cannot be repeated on this root without failing
        // the tag check.
        this.mboundView0.setTag(null);
        this.searchInput = (EditText) bindings[2];
        this.toatl = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, because invalidateAll leaves the
            // flags at 1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps nothing and reports true for every id and value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Reads and zeroes the flags under the lock. No view is written.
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
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<RealtymoresingleActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.realtymoresingle_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates without a parent and sends the view through bind, so the tag check applies.
     */
    @NonNull
    public static RealtymoresingleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.realtymoresingle_activity, null, false), bindingComponent);
    }
    @NonNull
    public static RealtymoresingleActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A view whose tag is not this layout's marker string, such as one inflated from another
     * layout or a root already bound, raises a RuntimeException that includes the tag.
     */
    @NonNull
    public static RealtymoresingleActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/realtymoresingle_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RealtymoresingleActivityBinding(bindingComponent, view);
    }
}
