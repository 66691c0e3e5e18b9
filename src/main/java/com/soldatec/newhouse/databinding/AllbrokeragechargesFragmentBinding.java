/*
 * Binds the allbrokeragecharges_fragment layout, whose two id-carrying views are a
 * ViewPageIndicatorb and a ViewPager under a LinearLayout root. The static inflate and bind entry
 * points lead to the constructor, which resolves the views by slot through mapBindings and stores
 * them in typed fields. The dirty-flag handling keeps the ViewDataBinding protocol but has no
 * variables to apply, so executing bindings only resets the pending state.
 */
package com.soldatec.newhouse.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicatorb;

/**
 * Binding for allbrokeragecharges_fragment. The root is a LinearLayout.
 */
public class AllbrokeragechargesFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table: the indicator takes slot 1 and the pager slot 2, and slot 0 is the root,
     * which is why mapBindings is asked for three slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.id_viewPageIndicator, 1);
        sViewsWithIds.put(R.id.id_viewpager, 2);
    }

    /**
     * All bits set at construction, so the binding reads as pending until its first
     * executeBindings; it is always accessed under the instance lock.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ViewPageIndicatorb idViewPageIndicator;
    @NonNull
    public final ViewPager idViewpager;
    /**
     * The root view, kept private because it has no id entry; getRoot exposes it.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public AllbrokeragechargesFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills slots from the view tree under root; a type mismatch between the layout and a
        // field shows up here as a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.idViewPageIndicator = (ViewPageIndicatorb) bindings[1];
        this.idViewpager = (ViewPager) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag held the layout marker used by bind; it is cleared before setRootTag
        // records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit stands for the whole layout.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending whenever any flag bit is still set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every id and keeps no value.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and lets DataBindingUtil create the binding for the inflated
        // root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AllbrokeragechargesFragmentBinding>inflate(inflater, com.soldatec.newhouse.R.layout.allbrokeragecharges_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root is inflated without a parent, so no parent layout parameters apply, and bind
        // then checks its tag.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.allbrokeragecharges_fragment, null, false), bindingComponent);
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AllbrokeragechargesFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from this layout, or one whose tag was already replaced, fails the
        // comparison and throws with the tag it actually carries.
        if (!"layout/allbrokeragecharges_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllbrokeragechargesFragmentBinding(bindingComponent, view);
    }
}
