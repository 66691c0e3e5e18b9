/*
 * Binds the brokeragecharges_dialog layout. bind confirms the root's layout tag, then the
 * constructor runs mapBindings over 14 slots and casts thirteen views with ids plus the root
 * LinearLayout into final fields that callers read directly. No variables are declared, so the
 * dirty-flag methods serve only the rebind cycle: construction sets a flag through invalidateAll,
 * hasPendingBindings reports it, and executeBindings clears it without setting any view content.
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
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class BrokeragechargesDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Assigns slots in the order listed, close at 1 through comfirm at 13; the constructor's
        // casts use the same numbers, so a slot changed here must change there too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.produtLatout, 2);
        sViewsWithIds.put(R.id.productName, 3);
        sViewsWithIds.put(R.id.createDate, 4);
        sViewsWithIds.put(R.id.dealStartTime, 5);
        sViewsWithIds.put(R.id.dealEndTime, 6);
        sViewsWithIds.put(R.id.deal_date, 7);
        sViewsWithIds.put(R.id.finishStartTime, 8);
        sViewsWithIds.put(R.id.finishEndTime, 9);
        sViewsWithIds.put(R.id.deal_pro, 10);
        sViewsWithIds.put(R.id.finishImg, 11);
        sViewsWithIds.put(R.id.rest, 12);
        sViewsWithIds.put(R.id.comfirm, 13);
    }

    /**
     * Shared by invalidateAll, hasPendingBindings and executeBindings, each of which touches it
     * only inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayout close;
    @NonNull
    public final TextView comfirm;
    @NonNull
    public final LinearLayout createDate;
    @NonNull
    public final LinearLayout dealDate;
    @NonNull
    public final TextView dealEndTime;
    @NonNull
    public final LinearLayout dealPro;
    @NonNull
    public final TextView dealStartTime;
    @NonNull
    public final TextView finishEndTime;
    @NonNull
    public final ImageView finishImg;
    @NonNull
    public final TextView finishStartTime;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView productName;
    @NonNull
    public final LinearLayout produtLatout;
    @NonNull
    public final TextView rest;

    public BrokeragechargesDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns 14 entries, slot 0 being the root; for example R.id.finishImg maps to 11 in the
        // table above, so bindings[11] becomes the ImageView finishImg.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.close = (LinearLayout) bindings[1];
        this.comfirm = (TextView) bindings[13];
        this.createDate = (LinearLayout) bindings[4];
        this.dealDate = (LinearLayout) bindings[7];
        this.dealEndTime = (TextView) bindings[6];
        this.dealPro = (LinearLayout) bindings[10];
        this.dealStartTime = (TextView) bindings[5];
        this.finishEndTime = (TextView) bindings[9];
        this.finishImg = (ImageView) bindings[11];
        this.finishStartTime = (TextView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is dropped here; setRootTag then ties this binding to the same
        // view.
        this.mboundView0.setTag(null);
        this.productName = (TextView) bindings[3];
        this.produtLatout = (LinearLayout) bindings[2];
        this.rest = (TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags outright with the single bit 0x1 rather than adding to them;
                // no other bit is used anywhere in this class.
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
     * Accepts any variableId and returns true; the argument is ignored.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The empty switch means no field is observed, so a change notification never triggers a
        // rebind and false is returned.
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
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Delegates to DataBindingUtil, which inflates into the given parent and attaches the
        // result to it when attachToRoot is true.
        return DataBindingUtil.<BrokeragechargesDialogBinding>inflate(inflater, com.soldatec.newhouse.R.layout.brokeragecharges_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrokeragechargesDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.brokeragecharges_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static BrokeragechargesDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrokeragechargesDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the constructor's casts: a view from another layout is rejected here, before any
        // cast runs.
        if (!"layout/brokeragecharges_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrokeragechargesDialogBinding(bindingComponent, view);
    }
}
