/*
 * Binds the waituploadticketdetail layout to sixteen view fields under a private root FrameLayout.
 * These are ten TextViews, four LinearLayouts, an ImageView and a ScrollView. All static entry
 * points funnel into the constructor, which resolves the views once by slot, swaps the root's
 * layout tag for a binding tag and marks the binding dirty. The class binds no variables and
 * observes no fields, so mDirtyFlags is its only state. invalidateAll sets that flag,
 * hasPendingBindings reads it and executeBindings clears it.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class WaituploadticketdetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.step, 4);
        sViewsWithIds.put(R.id.excleLayout, 5);
        sViewsWithIds.put(R.id.ticketlist, 6);
        sViewsWithIds.put(R.id.jin_e, 7);
        sViewsWithIds.put(R.id.upload, 8);
        sViewsWithIds.put(R.id.brand, 9);
        sViewsWithIds.put(R.id.name, 10);
        sViewsWithIds.put(R.id.bankNum, 11);
        sViewsWithIds.put(R.id.bankName, 12);
        sViewsWithIds.put(R.id.list_layout, 13);
        sViewsWithIds.put(R.id.uploadtbn, 14);
        sViewsWithIds.put(R.id.operator, 15);
        sViewsWithIds.put(R.id.opContent, 16);
    }

    // views
    @NonNull
    public final TextView bankName;
    @NonNull
    public final TextView bankNum;
    @NonNull
    public final TextView brand;
    @NonNull
    public final LinearLayout excleLayout;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final TextView jinE;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView opContent;
    @NonNull
    public final TextView operator;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout step;
    @NonNull
    public final LinearLayout ticketlist;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView upload;
    @NonNull
    public final TextView uploadtbn;

    public WaituploadticketdetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 is the sixteen mapped ids plus the root. Adding an id in sViewsWithIds requires
        // raising this count, or the new slot falls outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        // Indexes must agree with sViewsWithIds and the casts with the view type at each slot. For
        // example, bindings[13] is the LinearLayout listLayout and bindings[3] the ScrollView. A
        // mismatch makes the cast throw.
        this.bankName = (TextView) bindings[12];
        this.bankNum = (TextView) bindings[11];
        this.brand = (TextView) bindings[9];
        this.excleLayout = (LinearLayout) bindings[5];
        this.imgBack = (ImageView) bindings[2];
        this.jinE = (TextView) bindings[7];
        this.listLayout = (LinearLayout) bindings[13];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removes the layout marker that bind compared, before setRootTag puts the binding on the
        // root.
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[10];
        this.opContent = (TextView) bindings[16];
        this.operator = (TextView) bindings[15];
        this.scrollView = (ScrollView) bindings[3];
        this.step = (LinearLayout) bindings[4];
        this.ticketlist = (LinearLayout) bindings[6];
        this.title = (TextView) bindings[1];
        this.upload = (TextView) bindings[8];
        this.uploadtbn = (TextView) bindings[14];
        // Links the root view to this binding so it can be looked up from the view.
        setRootTag(root);
        // Placed after all assignments since it requests a rebind that runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0 alone signals pending work, and it overwrites the initial all-ones value;
                // hasPendingBindings tests for nonzero.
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
        // Answers true for any id while keeping nothing, as the class has no variable field.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change is ever reported as handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The read and reset share the lock with invalidateAll, so a racing invalidation is
            // either cleared here or leaves a fresh nonzero value. With no views updated
            // afterwards, the call only ends the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates under the given parent, attaching only when attachToRoot is
        // true, and builds the binding from the result.
        return DataBindingUtil.<WaituploadticketdetailBinding>inflate(inflater, R.layout.waituploadticketdetail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaituploadticketdetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, then goes through bind so the root tag is checked
        // before construction.
        return bind(inflater.inflate(R.layout.waituploadticketdetail, null, false), bindingComponent);
    }
    @NonNull
    public static WaituploadticketdetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaituploadticketdetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a root from another layout and for an untagged view, whose message then shows
        // null.
        if (!"layout/waituploadticketdetail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaituploadticketdetailBinding(bindingComponent, view);
    }
}
