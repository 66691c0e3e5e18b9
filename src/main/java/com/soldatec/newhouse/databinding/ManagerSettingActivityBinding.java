/*
 * Holds typed references to the views of the manager_setting_activity layout: 21 public view
 * fields plus the private root. The object is built either through inflate, which delegates to
 * DataBindingUtil or to bind, or through bind on a view inflated elsewhere. The constructor fills
 * every field from a single mapBindings pass, indexed by the id table built in the static block.
 * Because the layout binds no data, the dirty flag only records that a rebind was requested, and
 * executeBindings resets it without touching any view.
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

public class ManagerSettingActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView Updatereminder;
    @NonNull
    public final LinearLayout adoutus;
    @NonNull
    public final TextView brandInfo;
    @NonNull
    public final TextView brandName;
    @NonNull
    public final TextView changPeople;
    @NonNull
    public final TextView cleanCash;
    @NonNull
    public final LinearLayout companyinfo;
    @NonNull
    public final LinearLayout gerenxinxi;
    @NonNull
    public final FrameLayout layoutBackout;
    @NonNull
    public final LinearLayout loginview;
    @NonNull
    public final View loginviewline;
    @NonNull
    public final TextView name;
    @NonNull
    public final LinearLayout out;
    @NonNull
    public final TextView phone;
    @NonNull
    public final ImageView renzheng;
    @NonNull
    public final ImageView topViewBack;
    @NonNull
    public final ImageViewPlus topViewRight;
    @NonNull
    public final TextView topViewText;
    @NonNull
    public final TextView version;
    @NonNull
    public final View view9;
    @NonNull
    public final LinearLayout zhanghaoguanli;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 when the field initializer runs after the super call. invalidateAll in the
     * constructor then replaces it with 1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers run from 1 to 21 and slot 0 is the root, which is why the constructor asks
        // for 22 slots. The view with id layout_backout, for example, is read from bindings[1]
        // into layoutBackout.
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.gerenxinxi, 4);
        sViewsWithIds.put(R.id.top_view_right, 5);
        sViewsWithIds.put(R.id.name, 6);
        sViewsWithIds.put(R.id.brandName, 7);
        sViewsWithIds.put(R.id.phone, 8);
        sViewsWithIds.put(R.id.view9, 9);
        sViewsWithIds.put(R.id.companyinfo, 10);
        sViewsWithIds.put(R.id.renzheng, 11);
        sViewsWithIds.put(R.id.brandInfo, 12);
        sViewsWithIds.put(R.id.zhanghaoguanli, 13);
        sViewsWithIds.put(R.id.cleanCash, 14);
        sViewsWithIds.put(R.id.adoutus, 15);
        sViewsWithIds.put(R.id.Updatereminder, 16);
        sViewsWithIds.put(R.id.version, 17);
        sViewsWithIds.put(R.id.loginviewline, 18);
        sViewsWithIds.put(R.id.loginview, 19);
        sViewsWithIds.put(R.id.changPeople, 20);
        sViewsWithIds.put(R.id.out, 21);
    }

    public ManagerSettingActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each index used below must match the number put for that id in the static block. A
        // mismatch either casts the wrong view and throws, or leaves a field holding another view.
        Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        // Field names keep the casing of their ids, so Updatereminder starts with a capital
        // letter, exactly as the view id does.
        this.Updatereminder = (TextView) bindings[16];
        this.adoutus = (LinearLayout) bindings[15];
        this.brandInfo = (TextView) bindings[12];
        this.brandName = (TextView) bindings[7];
        this.changPeople = (TextView) bindings[20];
        this.cleanCash = (TextView) bindings[14];
        this.companyinfo = (LinearLayout) bindings[10];
        this.gerenxinxi = (LinearLayout) bindings[4];
        this.layoutBackout = (FrameLayout) bindings[1];
        this.loginview = (LinearLayout) bindings[19];
        this.loginviewline = (View) bindings[18];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag is no longer needed after bind accepted it, so it is cleared
        // before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[6];
        this.out = (LinearLayout) bindings[21];
        this.phone = (TextView) bindings[8];
        this.renzheng = (ImageView) bindings[11];
        this.topViewBack = (ImageView) bindings[2];
        this.topViewRight = (ImageViewPlus) bindings[5];
        this.topViewText = (TextView) bindings[3];
        this.version = (TextView) bindings[17];
        this.view9 = (View) bindings[9];
        this.zhanghaoguanli = (LinearLayout) bindings[13];
        setRootTag(root);
        // Requests the first binding pass right away, so hasPendingBindings is true as soon as the
        // constructor returns.
        invalidateAll();
    }

    @NonNull
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds because DataBindingUtil picks the binding class registered for this
        // layout id.
        return (ManagerSettingActivityBinding) DataBindingUtil.inflate(inflater, R.layout.manager_setting_activity, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached from any parent, and bind then checks its root tag before
        // constructing.
        return bind(inflater.inflate(R.layout.manager_setting_activity, null, false), bindingComponent);
    }

    @NonNull
    public static ManagerSettingActivityBinding bind(@NonNull View view) {
        // getDefaultComponent may return null. The constructor passes whatever it gets on to the
        // base class.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ManagerSettingActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any root without this exact tag is rejected, including roots from other layouts and
        // roots with no tag. In that case the RuntimeException below carries the tag that was
        // found.
        if ("layout/manager_setting_activity_0".equals(view.getTag())) {
            return new ManagerSettingActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag bit used here. The lock keeps the write consistent with
            // hasPendingBindings and executeBindings, which may run on other threads.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        // True from construction or invalidateAll until the next executeBindings clears the flags.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and value without storing them.
        return true;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, since the super call registered zero, so there is never a change
        // to act on.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reads and zeroes the flags under the lock. No view is updated because the layout
            // binds no expressions.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
