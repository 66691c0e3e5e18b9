/*
 * Binds the views of the manager_peroninfo_activity layout to typed public fields, so callers
 * reach each view without looking it up by id. Every path ends in the constructor: the inflate
 * overloads, and bind on a root that is already inflated. The constructor walks the hierarchy once
 * with mapBindings and casts each slot of the result to its field. No layout variables or
 * observable fields are bound, so the dirty-flag methods only track whether a rebind is pending,
 * and executeBindings just clears that flag.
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
import com.belvovia.view.ImageViewPlus;

public class ManagerPeroninfoActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * the ids fill slots 1 to 15 and the array length is 16.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView brandInfo;
    @NonNull
    public final LinearLayout brandinfo;
    @NonNull
    public final LinearLayout idChangeName;
    @NonNull
    public final TextView idCompanyName;
    @NonNull
    public final LinearLayout idGender;
    @NonNull
    public final ImageViewPlus idIcon;
    @NonNull
    public final TextView idName;
    @NonNull
    public final TextView idPhone;
    @NonNull
    public final TextView idSex;
    @NonNull
    public final LinearLayout idUpdateimageLinearlayout;
    @NonNull
    public final ImageView renzheng;
    @NonNull
    public final FrameLayout topView;
    @NonNull
    public final ImageView topViewBack;
    @NonNull
    public final TextView topViewText;
    @NonNull
    public final View view9;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Pending-rebind bits, read and written only while holding the lock on this. Any nonzero value
     * makes hasPendingBindings report true.
     */
    private long mDirtyFlags;

    static {
        // The layout declares no included layouts, so mapBindings gets null for them.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // For example, the view with id top_view lands in bindings[1], which the constructor casts
        // to the FrameLayout field topView. If a slot number changes here, the matching index in
        // the constructor must change with it.
        sViewsWithIds.put(R.id.top_view, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.id_updateimage_linearlayout, 4);
        sViewsWithIds.put(R.id.id_icon, 5);
        sViewsWithIds.put(R.id.id_change_name, 6);
        sViewsWithIds.put(R.id.id_name, 7);
        sViewsWithIds.put(R.id.id_gender, 8);
        sViewsWithIds.put(R.id.id_sex, 9);
        sViewsWithIds.put(R.id.id_phone, 10);
        sViewsWithIds.put(R.id.id_company_name, 11);
        sViewsWithIds.put(R.id.view9, 12);
        sViewsWithIds.put(R.id.brandinfo, 13);
        sViewsWithIds.put(R.id.renzheng, 14);
        sViewsWithIds.put(R.id.brandInfo, 15);
    }

    public ManagerPeroninfoActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The third argument is the number of observed local fields. Zero matches onFieldChange
        // never reacting to anything.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // One pass over the hierarchy fills all 16 slots. A cast below throws ClassCastException
        // if the layout gives a view a different type than its field.
        Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.brandInfo = (TextView) bindings[15];
        this.brandinfo = (LinearLayout) bindings[13];
        this.idChangeName = (LinearLayout) bindings[6];
        this.idCompanyName = (TextView) bindings[11];
        this.idGender = (LinearLayout) bindings[8];
        this.idIcon = (ImageViewPlus) bindings[5];
        this.idName = (TextView) bindings[7];
        this.idPhone = (TextView) bindings[10];
        this.idSex = (TextView) bindings[9];
        this.idUpdateimageLinearlayout = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag has already been checked by bind, so it is cleared here.
        // setRootTag below then attaches this binding to the root.
        this.mboundView0.setTag(null);
        this.renzheng = (ImageView) bindings[14];
        this.topView = (FrameLayout) bindings[1];
        this.topViewBack = (ImageView) bindings[2];
        this.topViewText = (TextView) bindings[3];
        this.view9 = (View) bindings[12];
        // Stores this binding on the root view so DataBindingUtil.getBinding can find it later.
        setRootTag(root);
        // Overwrites the -1 set above with the single dirty bit and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    @NonNull
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent set on DataBindingUtil, which is null when none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil finds the binding class from the layout id and attaches the view to root
        // only when attachToRoot is true.
        return (ManagerPeroninfoActivityBinding) DataBindingUtil.inflate(inflater, R.layout.manager_peroninfo_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerPeroninfoActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then passes through bind for
        // the tag check.
        return bind(inflater.inflate(R.layout.manager_peroninfo_activity, null, false), bindingComponent);
    }

    @NonNull
    public static ManagerPeroninfoActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerPeroninfoActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. A null or different tag fails equals
        // and reaches the exception, whose message shows that tag, e.g. "view tag isn't correct on
        // view:null".
        if ("layout/manager_peroninfo_activity_0".equals(view.getTag())) {
            return new ManagerPeroninfoActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Called after the lock is released. It asks the base class to run executeBindings later.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and reports true for every variable id.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever handled.
        return false;
    }

    /**
     * With nothing bound, a pass only clears the flags. Afterwards hasPendingBindings returns
     * false until invalidateAll runs again.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
