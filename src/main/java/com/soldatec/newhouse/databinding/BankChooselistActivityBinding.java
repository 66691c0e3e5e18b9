/*
 * Binds the bank_chooselist_activity layout to typed fields. The static inflate overloads produce
 * a root view, bind checks its layout tag, and the constructor takes eight views with ids plus the
 * root LinearLayout from one mapBindings pass. With no variables or observed fields, the dirty
 * flag only records that a rebind is pending: the constructor's invalidateAll sets it and requests
 * a rebind, and executeBindings clears it without writing to any view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class BankChooselistActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the array that mapBindings returns; slot 0 is the root, so
     * these run 1 to 8 and the size 9 passed below covers every slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.addbtn, 2);
        sViewsWithIds.put(R.id.img_back, 3);
        sViewsWithIds.put(R.id.listview, 4);
        sViewsWithIds.put(R.id.down, 5);
        sViewsWithIds.put(R.id.pagenum, 6);
        sViewsWithIds.put(R.id.up, 7);
        sViewsWithIds.put(R.id.btn, 8);
    }

    /**
     * Starts as -1 with every bit set, so a rebind is pending even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final android.widget.TextView addbtn;
    @NonNull
    public final android.widget.TextView btn;
    @NonNull
    public final ImageView down;
    @NonNull
    public final LinearLayout imgBack;
    @NonNull
    public final ListView listview;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView pagenum;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final ImageView up;

    public BankChooselistActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once; R.id.listview was given slot 4, so bindings[4] is the ListView
        // assigned below. A view whose class differs from its cast throws ClassCastException here.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.addbtn = (android.widget.TextView) bindings[2];
        this.btn = (android.widget.TextView) bindings[8];
        this.down = (ImageView) bindings[5];
        this.imgBack = (LinearLayout) bindings[3];
        this.listview = (ListView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked, before setRootTag records this binding on the
        // root view.
        this.mboundView0.setTag(null);
        this.pagenum = (android.widget.TextView) bindings[6];
        this.title = (android.widget.TextView) bindings[1];
        this.up = (ImageView) bindings[7];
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports true for any variableId and stores nothing, as the class holds no variable fields.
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
     * Takes and zeroes the flags under the lock; no view is written, and hasPendingBindings
     * returns false until the next invalidateAll.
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
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BankChooselistActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.bank_chooselist_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BankChooselistActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.bank_chooselist_activity, null, false), bindingComponent);
    }
    @NonNull
    public static BankChooselistActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BankChooselistActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view, including one
        // with a null tag, throws here.
        if (!"layout/bank_chooselist_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankChooselistActivityBinding(bindingComponent, view);
    }
}
