/*
 * Wraps the waitbrokeragechares_activity layout so callers can reach its views through fields
 * instead of repeated lookups. It exposes a back ImageView, four TextViews and an XListView, and
 * keeps the root LinearLayout private. Every inflate and bind path ends in the constructor, which
 * maps the views once, tags the root and marks the binding dirty. No variables or observed fields
 * exist, so the dirty flag is the only state, and a rebind only clears it.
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

import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;

public class WaitbrokeragecharesActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id its slot in the array that mapBindings returns. Slot 0 belongs to the
     * root, so the six ids take slots 1 to 6; for example, R.id.xlistview lands in bindings[6].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.totalcount, 3);
        sViewsWithIds.put(R.id.total, 4);
        sViewsWithIds.put(R.id.select, 5);
        sViewsWithIds.put(R.id.xlistview, 6);
    }

    // views
    @NonNull
    public final ImageView imgBack;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView select;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView total;
    @NonNull
    public final TextView totalcount;
    @NonNull
    public final XListView xlistview;

    public WaitbrokeragecharesActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 7 is one slot for the root plus the six mapped ids. It must stay at least one
        // more than the largest slot in sViewsWithIds, or reading bindings[6] runs past the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout marker that bind checked, so the root keeps no layout tag once it is
        // bound.
        this.mboundView0.setTag(null);
        this.select = (TextView) bindings[5];
        this.title = (TextView) bindings[1];
        this.total = (TextView) bindings[4];
        this.totalcount = (TextView) bindings[3];
        this.xlistview = (XListView) bindings[6];
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the rebind it schedules never meets an
        // unset field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the all-ones start value with bit 0 alone; any nonzero value counts as pending
        // for hasPendingBindings.
        synchronized (this) {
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
        // Reports success for any id without keeping the value, because this class has no variable
        // field to hold it.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the same lock as invalidateAll. A call racing with this
        // one either is cleared here or leaves a fresh nonzero value. No view is updated
        // afterwards, so the only effect is that hasPendingBindings turns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates with the given parent and attach choice and builds this binding
        // from the resulting view.
        return DataBindingUtil.<WaitbrokeragecharesActivityBinding>inflate(inflater, R.layout.waitbrokeragechares_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragecharesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then routes through bind so the root's
        // tag is still checked.
        return bind(inflater.inflate(R.layout.waitbrokeragechares_activity, null, false), bindingComponent);
    }
    @NonNull
    public static WaitbrokeragecharesActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragecharesActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout fails this test and throws. So does a view with no tag,
        // whose message then shows null.
        if (!"layout/waitbrokeragechares_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaitbrokeragecharesActivityBinding(bindingComponent, view);
    }
}
