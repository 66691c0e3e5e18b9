/*
 * Gives typed access to the views of the paybrokeragecharges_item layout: seven text views under a
 * root LinearLayout. The static table maps each view id to a slot, mapBindings fills an 8-slot
 * array from the view tree, and the constructor copies the slots into fields before scheduling one
 * rebind. No variables are bound, so a rebind only clears the dirty bit. Instances come from the
 * inflate overloads or from bind on a view whose root carries this layout's tag.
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

public class PaybrokeragechargesItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is left for the root LinearLayout. The seven ids take slots 1 to 7, giving an array
     * of 8.
     */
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
    /**
     * Root view from slot 0. It stays private because getRoot already exposes it.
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
    // runtime
    private long mDirtyFlags = -1;

    public PaybrokeragechargesItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
        // For example, R.id.createDate maps to slot 7, so bindings[7] becomes createDate. Every
        // slot in the table must hold a TextView, or the casts below fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.createDate = (TextView) bindings[7];
        this.dealTime = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the tag bind checked. setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        this.price = (TextView) bindings[1];
        this.product = (TextView) bindings[4];
        this.roomNo = (TextView) bindings[5];
        this.statuscolor = (TextView) bindings[2];
        this.type = (TextView) bindings[3];
        setRootTag(root);
        // Leaves the binding dirty, so hasPendingBindings stays true until executeBindings clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because no variables are declared.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value means a rebind has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id by returning true. The value is not stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // A rebind writes nothing to the views and just resets the flag.
                mDirtyFlags = 0x0L;
        }
    }

    @NonNull
    public static PaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout against root and attaches it only when attachToRoot
        // is true.
        return DataBindingUtil.<PaybrokeragechargesItemBinding>inflate(inflater, R.layout.paybrokeragecharges_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaybrokeragechargesItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.paybrokeragecharges_item, null, false), bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaybrokeragechargesItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag differs, including a null tag, which appears in the message
        // as null.
        if (!"layout/paybrokeragecharges_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaybrokeragechargesItemBinding(bindingComponent, view);
    }
}
