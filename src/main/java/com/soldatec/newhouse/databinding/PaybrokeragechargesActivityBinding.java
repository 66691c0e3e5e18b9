/*
 * Gives typed access to the views of the paybrokeragecharges_activity layout: a title, a back
 * image, two total text views, a select text view and an XListView. The constructor uses the
 * static id table to have mapBindings fill a 7-slot array, then copies each slot into its field
 * and requests a rebind. With no variables declared, binding work amounts to setting and clearing
 * one dirty bit. Instances come from inflate or from bind on a view tagged for this layout.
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

public class PaybrokeragechargesActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 6 hold the id-bearing views. Slot 0 is the root LinearLayout, which is why
     * mapBindings is asked for 7 entries.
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
    /**
     * Root LinearLayout from slot 0. Callers reach it through getRoot rather than a public field.
     */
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
    // runtime
    private long mDirtyFlags = -1;

    public PaybrokeragechargesActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
        // For example, R.id.xlistview maps to slot 6, so bindings[6] is cast to XListView. That
        // cast fails if the layout places a different class under that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imgBack = (ImageView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the tag bind checked, before setRootTag links this binding to the root view.
        this.mboundView0.setTag(null);
        this.select = (TextView) bindings[5];
        this.title = (TextView) bindings[1];
        this.total = (TextView) bindings[4];
        this.totalcount = (TextView) bindings[3];
        this.xlistview = (XListView) bindings[6];
        setRootTag(root);
        // Starts dirty so that hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the only dirty bit there is, since the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero while a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without keeping the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Nothing is bound to the views, so only the flag is reset.
                mDirtyFlags = 0x0L;
        }
    }

    @NonNull
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PaybrokeragechargesActivityBinding>inflate(inflater, R.layout.paybrokeragecharges_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaybrokeragechargesActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks the tag through bind.
        return bind(inflater.inflate(R.layout.paybrokeragecharges_activity, null, false), bindingComponent);
    }
    @NonNull
    public static PaybrokeragechargesActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PaybrokeragechargesActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the root is not tagged for this layout. The message includes the tag found,
        // possibly null.
        if (!"layout/paybrokeragecharges_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PaybrokeragechargesActivityBinding(bindingComponent, view);
    }
}
