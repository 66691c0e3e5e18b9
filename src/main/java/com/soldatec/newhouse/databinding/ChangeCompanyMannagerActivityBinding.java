/*
 * Binds the change_company_mannager_activity layout, giving typed access to three EditText fields
 * (name, phone and msgcode), the getcode and commit TextViews, and a header made of layoutBackout,
 * topViewBack and topViewText. A caller obtains it through inflate or bind. bind checks the layout
 * tag, the constructor casts each of nine mapBindings slots into a field, and invalidateAll then
 * sets the one dirty bit that executeBindings later clears.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class ChangeCompanyMannagerActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The slot numbers fixed here are the indexes the constructor reads; msgcode is 6, so its
        // EditText arrives as bindings[6].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.phone, 5);
        sViewsWithIds.put(R.id.msgcode, 6);
        sViewsWithIds.put(R.id.getcode, 7);
        sViewsWithIds.put(R.id.commit, 8);
    }

    /**
     * Guarded by this object's monitor in every method that reads or writes it.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final TextView commit;
    @NonNull
    public final TextView getcode;
    @NonNull
    public final FrameLayout layoutBackout;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final EditText msgcode;
    @NonNull
    public final EditText name;
    @NonNull
    public final EditText phone;
    @NonNull
    public final ImageView topViewBack;
    @NonNull
    public final TextView topViewText;

    public ChangeCompanyMannagerActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: the root LinearLayout at 0 and the eight ids above. A view whose class does
        // not match its cast throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.commit = (TextView) bindings[8];
        this.getcode = (TextView) bindings[7];
        this.layoutBackout = (FrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msgcode = (EditText) bindings[6];
        this.name = (EditText) bindings[4];
        this.phone = (EditText) bindings[5];
        this.topViewBack = (ImageView) bindings[2];
        this.topViewText = (TextView) bindings[3];
        setRootTag(root);
        // Called after every field is assigned, so setting the dirty flag and requesting a rebind
        // happen on a fully built binding.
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
     * Ignores both arguments and returns true.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no field is observed, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; the value read is not applied to any view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ChangeCompanyMannagerActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.change_company_mannager_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then runs bind, so this overload also passes through
        // the tag check.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.change_company_mannager_activity, null, false), bindingComponent);
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ChangeCompanyMannagerActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // equals is called on the literal, so a view with a null tag fails the check and throws
        // this exception instead of a NullPointerException.
        if (!"layout/change_company_mannager_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ChangeCompanyMannagerActivityBinding(bindingComponent, view);
    }
}
