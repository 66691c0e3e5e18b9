/*
 * Exposes the seven id-bearing views of the manager_zhgl_activity layout, plus its root, as typed
 * fields. Callers get an instance from inflate or bind. Both check that the root carries this
 * layout's tag and then run the constructor, which casts the slots of one mapBindings pass into
 * the fields. The layout has no variables or observed fields, so the only state is a dirty flag,
 * guarded by the lock on this, that invalidateAll sets and executeBindings clears.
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
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class ManagerZhglActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Translates each view id into its slot in the mapBindings result. Ids take slots 1 to 7 and
     * the root takes slot 0, giving 8 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout dlzh;
    @NonNull
    public final FrameLayout layoutBackout;
    @NonNull
    public final TextView loginName;
    /**
     * The layout's root, kept in slot 0 and only used to clear its tag.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView phone;
    @NonNull
    public final ImageView topViewBack;
    @NonNull
    public final TextView topViewText;
    @NonNull
    public final LinearLayout updatepwd;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, layout_backout maps to slot 1, which the constructor reads as the
        // FrameLayout layoutBackout.
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.phone, 4);
        sViewsWithIds.put(R.id.dlzh, 5);
        sViewsWithIds.put(R.id.loginName, 6);
        sViewsWithIds.put(R.id.updatepwd, 7);
    }

    public ManagerZhglActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // The 8 passed here is the highest slot number, 7, plus one. Adding an id in the static
        // block needs this count raised to match.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.dlzh = (LinearLayout) bindings[5];
        this.layoutBackout = (FrameLayout) bindings[1];
        this.loginName = (TextView) bindings[6];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the root's layout tag, which bind has already checked, before setRootTag attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        this.phone = (TextView) bindings[4];
        this.topViewBack = (ImageView) bindings[2];
        this.topViewText = (TextView) bindings[3];
        this.updatepwd = (LinearLayout) bindings[7];
        setRootTag(root);
        // Replaces the -1 set above with 1 and asks for the first rebind.
        invalidateAll();
    }

    @NonNull
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The returned binding comes from DataBindingUtil's lookup for this layout id. It is
        // attached to root only when attachToRoot is true.
        return (ManagerZhglActivityBinding) DataBindingUtil.inflate(inflater, R.layout.manager_zhgl_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerZhglActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and hands the result to bind, which throws if the root tag
        // does not match.
        return bind(inflater.inflate(R.layout.manager_zhgl_activity, null, false), bindingComponent);
    }

    @NonNull
    public static ManagerZhglActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerZhglActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or none, falls through to the RuntimeException, whose message includes
        // the tag that was found.
        if ("layout/manager_zhgl_activity_0".equals(view.getTag())) {
            return new ManagerZhglActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is ever used, so any nonzero value means a rebind is pending.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Becomes false only after executeBindings has zeroed the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports true for any id while keeping nothing.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this always answers that no rebind is needed.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Clears the pending state under the lock. There are no bound expressions, so no view
            // changes.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
