/*
 * Binds the overbrokeragechargesfragment layout, whose root has no header views, to three public
 * fields: a total TextView, a select TextView and an XListView. The static inflate overloads load
 * the layout, while bind validates an existing view's tag before it builds the binding. The
 * constructor pulls all views from one mapBindings pass and casts them, clears the root tag, and
 * marks the binding dirty. mDirtyFlags is the only shared state and is touched only inside
 * synchronized(this).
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.external.maxwin.view.XListView;

/**
 * Binding for overbrokeragechargesfragment. The root is a LinearLayout.
 */
public class OverbrokeragechargesfragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // total takes slot 1, select slot 2 and xlistview slot 3. Slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.total, 1);
        sViewsWithIds.put(R.id.select, 2);
        sViewsWithIds.put(R.id.xlistview, 3);
    }

    /**
     * All bits set at the start, so the binding is pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView select;
    @NonNull
    public final TextView total;
    @NonNull
    public final XListView xlistview;

    public OverbrokeragechargesfragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 4 is the three ids plus the root. For example, R.id.select was put at 2, so
        // bindings[2] becomes the select field.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag that bind checked, now that mapBindings no longer needs it.
        this.mboundView0.setTag(null);
        this.select = (TextView) bindings[2];
        this.total = (TextView) bindings[1];
        // The view with R.id.xlistview must be an XListView, or construction fails with a
        // ClassCastException.
        this.xlistview = (XListView) bindings[3];
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Starts the first rebind request, so hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    /**
     * Sets the lone dirty bit and has the base class schedule executeBindings.
     */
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is stored, because no variable ids exist, and true comes back for every input.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No local field ids are tracked, so this never triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Clears the flags under the lock, ending the pending state without writing to any view.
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
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<OverbrokeragechargesfragmentBinding>inflate(inflater, com.soldatec.newhouse.R.layout.overbrokeragechargesfragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OverbrokeragechargesfragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates unattached with no parent, then passes the view through bind for the tag check.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.overbrokeragechargesfragment, null, false), bindingComponent);
    }
    @NonNull
    public static OverbrokeragechargesfragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OverbrokeragechargesfragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's _0 tag. A null or foreign tag throws, and the message
        // includes the tag that was found.
        if (!"layout/overbrokeragechargesfragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OverbrokeragechargesfragmentBinding(bindingComponent, view);
    }
}
