/*
 * Wraps the bank_add_activity layout, exposing its title, a back container, two text buttons and
 * three EditText fields as typed fields. Callers inflate or bind through the static methods; bind
 * accepts only a root tagged with this layout's marker, and the constructor maps the view tree
 * into slots and assigns each field from its slot. The binding tracks one dirty bit under the
 * instance lock, but declares no variables, so a rebind changes no view content.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;

/**
 * Binding for bank_add_activity. The root is a LinearLayout.
 */
public class BankAddActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each id a slot from 1 to 7 in layout order; slot 0 is the root, so eight slots are
     * passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.addbtn, 3);
        sViewsWithIds.put(R.id.mingcheng, 4);
        sViewsWithIds.put(R.id.zhanghu, 5);
        sViewsWithIds.put(R.id.yinhang, 6);
        sViewsWithIds.put(R.id.btn, 7);
    }

    /**
     * Begins with all bits set, which counts as pending even before invalidateAll; read and
     * written only under the instance lock.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final TextView addbtn;
    @NonNull
    public final TextView btn;
    /**
     * The back control is a LinearLayout rather than an ImageView, so click handling goes on the
     * container.
     */
    @NonNull
    public final LinearLayout imgBack;
    /**
     * The root LinearLayout in slot 0; with no id entry it stays private and is reached through
     * getRoot.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText mingcheng;
    @NonNull
    public final TextView title;
    @NonNull
    public final EditText yinhang;
    @NonNull
    public final EditText zhanghu;

    public BankAddActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills the slot array from the view tree; R.id.mingcheng, for example, maps to slot 4 and
        // becomes the mingcheng EditText. A view type in the layout that differs from its field
        // makes the cast throw.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.addbtn = (TextView) bindings[3];
        this.btn = (TextView) bindings[7];
        this.imgBack = (LinearLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the marker tag that bind verified, so setRootTag can record this binding on the
        // root.
        this.mboundView0.setTag(null);
        this.mingcheng = (EditText) bindings[4];
        this.title = (TextView) bindings[1];
        this.yinhang = (EditText) bindings[6];
        this.zhanghu = (EditText) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is the only state tracked.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any id is reported as set, though nothing is stored.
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
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates through DataBindingUtil with the default component; the parent is optional and
        // attachToRoot decides whether the root joins it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BankAddActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.bank_add_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BankAddActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means no parent layout parameters are applied to the root; bind then
        // checks the tag.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.bank_add_activity, null, false), bindingComponent);
    }
    @NonNull
    public static BankAddActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BankAddActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one already retagged by a binding, fails this
        // check and throws with the tag it actually has.
        if (!"layout/bank_add_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankAddActivityBinding(bindingComponent, view);
    }
}
