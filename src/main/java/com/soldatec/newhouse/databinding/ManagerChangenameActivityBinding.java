/*
 * Gives typed access to the views of the manager_changename_activity layout: a header bar with
 * back and save controls, a ClearEditText for the new name and two labels. mapBindings fills 8
 * slots, the constructor casts them into fields and tags the root with this binding. There are no
 * variables or observed fields, so the dirty flag only marks a pending pass that does no view
 * work. Callers come in through the static inflate or bind methods, and bind rejects a view whose
 * tag does not match this layout.
 */
package com.soldatec.newhouse.databinding;

import android.view.View;

import com.soldatec.newhouse.R;

public class ManagerChangenameActivityBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts, so no nested bindings are created.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Here the header FrameLayout is mapped under R.id.top_view at slot 1, and
        // R.id.top_view_save adds a save control at slot 7; slot 0 is the root, giving 8 slots.
        sViewsWithIds.put(R.id.top_view, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.nicheng, 4);
        sViewsWithIds.put(R.id.new_name, 5);
        sViewsWithIds.put(R.id.tips, 6);
        sViewsWithIds.put(R.id.top_view_save, 7);
    }
    // views
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final com.belvovia.taxi.util.ClearEditText newName;
    @android.support.annotation.NonNull
    public final android.widget.TextView nicheng;
    @android.support.annotation.NonNull
    public final android.widget.TextView tips;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout topView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView topViewBack;
    @android.support.annotation.NonNull
    public final android.widget.TextView topViewSave;
    @android.support.annotation.NonNull
    public final android.widget.TextView topViewText;

    /**
     * Every mapped id must be under root with the type cast below; for example, slot 5 must be a
     * ClearEditText or the cast throws ClassCastException.
     */
    public ManagerChangenameActivityBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns slots 0 to 7; R.id.new_name was put at 5, so newName reads bindings[5].
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removing the layout tag string means a second bind on this root fails its tag check and
        // throws.
        this.mboundView0.setTag(null);
        this.newName = (com.belvovia.taxi.util.ClearEditText) bindings[5];
        this.nicheng = (android.widget.TextView) bindings[4];
        this.tips = (android.widget.TextView) bindings[6];
        this.topView = (android.widget.FrameLayout) bindings[1];
        this.topViewBack = (android.widget.ImageView) bindings[2];
        this.topViewSave = (android.widget.TextView) bindings[7];
        this.topViewText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Leaves a pass scheduled with the single dirty bit set, so hasPendingBindings is true
        // until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag, so assigning it marks everything dirty.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        // Any id and value are accepted and dropped, because no variable field exists.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change notification can cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flags under the lock; no view is updated.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static ManagerChangenameActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ManagerChangenameActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ManagerChangenameActivityBinding>inflate(inflater, R.layout.manager_changename_activity, root, attachToRoot, bindingComponent);
    }
    public static ManagerChangenameActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ManagerChangenameActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with null parent and attachToRoot false, then wraps the tree through
        // bind so the tag is checked.
        return bind(inflater.inflate(R.layout.manager_changename_activity, null, false), bindingComponent);
    }
    public static ManagerChangenameActivityBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ManagerChangenameActivityBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged with exactly this string is wrapped; any other or null tag throws.
        if (!"layout/manager_changename_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ManagerChangenameActivityBinding(bindingComponent, view);
    }
}
