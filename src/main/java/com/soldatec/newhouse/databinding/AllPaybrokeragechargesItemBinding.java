/*
 * Holds typed references to the eight views with ids in the all_paybrokeragecharges_item layout,
 * so callers reach them without findViewById. Callers enter through the static inflate and bind
 * methods: inflation produces the root, bind checks its tag and calls the constructor, and the
 * constructor fills a slot array with mapBindings and copies each slot into a field. The
 * dirty-flag methods follow the ViewDataBinding contract, but with no stored variables and no
 * observed fields, a rebind only clears the flag.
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

/**
 * Binding for all_paybrokeragecharges_item. The root is a LinearLayout.
 */
public class AllPaybrokeragechargesItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array from mapBindings; slot 0 is the root, so ids
     * start at 1 and nine slots are needed in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.price, 1);
        sViewsWithIds.put(R.id.statuscolor, 2);
        sViewsWithIds.put(R.id.type, 3);
        sViewsWithIds.put(R.id.product, 4);
        sViewsWithIds.put(R.id.roomNo, 5);
        sViewsWithIds.put(R.id.dealTime, 6);
        sViewsWithIds.put(R.id.createDate, 7);
        sViewsWithIds.put(R.id.btn, 8);
    }

    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor
     * calls invalidateAll. Every read and write happens under the instance lock.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final TextView btn;
    @NonNull
    public final TextView createDate;
    @NonNull
    public final TextView dealTime;
    /**
     * The root LinearLayout has no entry in the id map, so it only appears at slot 0 and stays
     * private; callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView price;
    @NonNull
    public final TextView product;
    @NonNull
    public final TextView roomNo;
    @NonNull
    public final TextView statuscolor;
    @NonNull
    public final TextView type;

    public AllPaybrokeragechargesItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root and places each mapped view in its slot, so R.id.btn ends up
        // at slot 8 and then in the btn field. If a view's type in the layout no longer matches
        // its field, the casts below throw ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btn = (TextView) bindings[8];
        this.createDate = (TextView) bindings[7];
        this.dealTime = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker that bind checked; setRootTag then attaches this binding to the
        // root instead.
        this.mboundView0.setTag(null);
        this.price = (TextView) bindings[1];
        this.product = (TextView) bindings[4];
        this.roomNo = (TextView) bindings[5];
        this.statuscolor = (TextView) bindings[2];
        this.type = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is only one thing to rebind, the whole
                // layout.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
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
     * Accepts any id and returns true without storing anything.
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
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AllPaybrokeragechargesItemBinding>inflate(inflater, com.soldatec.newhouse.R.layout.all_paybrokeragecharges_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AllPaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters from a parent are not applied;
        // the result is then validated by bind.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.all_paybrokeragecharges_item, null, false), bindingComponent);
    }
    @NonNull
    public static AllPaybrokeragechargesItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AllPaybrokeragechargesItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries the matching tag; any other view, or one
        // whose tag was already replaced by a binding, throws with the tag it actually had.
        if (!"layout/all_paybrokeragecharges_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllPaybrokeragechargesItemBinding(bindingComponent, view);
    }
}
