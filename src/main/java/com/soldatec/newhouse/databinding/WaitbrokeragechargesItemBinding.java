/*
 * Holds the views of one waitbrokeragecharges_item row: seven TextViews, with the root
 * LinearLayout kept private. The static inflate and bind methods all reach the constructor, which
 * resolves each view once by its slot, retags the root and queues a rebind. The binding has no
 * variables and watches no fields, so mDirtyFlags is its whole state. executeBindings only resets
 * that flag, and hasPendingBindings reads it.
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

public class WaitbrokeragechargesItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.price, 1);
        sViewsWithIds.put(R.id.statuscolor, 2);
        sViewsWithIds.put(R.id.type, 3);
        sViewsWithIds.put(R.id.product, 4);
        sViewsWithIds.put(R.id.roomNo, 5);
        sViewsWithIds.put(R.id.dealTime, 6);
        sViewsWithIds.put(R.id.createDate, 7);
    }

    // views
    @NonNull
    public final TextView createDate;
    @NonNull
    public final TextView dealTime;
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

    public WaitbrokeragechargesItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 8 covers the root plus seven ids. Adding an id at slot 8 would need this count
        // raised to 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Fields are filled in field order, not slot order. Each cast must match the view type
        // placed at that slot, so moving an id in sViewsWithIds without changing its index here
        // would hand a field the wrong view.
        this.createDate = (TextView) bindings[7];
        this.dealTime = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout marker that bind matched before the binding tag is set on the root.
        this.mboundView0.setTag(null);
        this.price = (TextView) bindings[1];
        this.product = (TextView) bindings[4];
        this.roomNo = (TextView) bindings[5];
        this.statuscolor = (TextView) bindings[2];
        this.type = (TextView) bindings[3];
        setRootTag(root);
        // Must follow all field assignments because it schedules executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Any nonzero value marks work as pending, and bit 0 is enough. This replaces the
                // all-ones value the field starts with.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing, since no variable field exists here.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so there is no change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags inside the lock keeps a concurrent invalidateAll from
            // being lost. The local copy is not used afterwards, so the call just clears the
            // pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate under the given parent, attaching only if attachToRoot is
        // true.
        return DataBindingUtil.<WaitbrokeragechargesItemBinding>inflate(inflater, R.layout.waitbrokeragecharges_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attach set to false, then relies on bind to check the
        // tag before building the binding.
        return bind(inflater.inflate(R.layout.waitbrokeragecharges_item, null, false), bindingComponent);
    }
    @NonNull
    public static WaitbrokeragechargesItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragechargesItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The check fails, and the code throws, for a view from another layout or one with no tag.
        // With no tag, the message ends in null.
        if (!"layout/waitbrokeragecharges_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaitbrokeragechargesItemBinding(bindingComponent, view);
    }
}
