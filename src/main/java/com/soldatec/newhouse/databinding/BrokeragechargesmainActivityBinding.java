/*
 * Binds the brokeragechargesmain_activity layout, whose root is a FrameLayout; among its 23 views
 * with ids is a HeaderViewPager named mainview. The factories either inflate the layout or take an
 * existing view, bind rejects any view without this layout's tag, and the constructor fills every
 * public field from a single 24-slot mapBindings result. The binding keeps no variables, so its
 * dirty-flag methods only mark and clear a pending rebind; nothing in executeBindings writes to
 * the views.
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
import com.belvovia.view.HeaderViewPager;

public class BrokeragechargesmainActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 23 follow listing order; fragment_container gets the last, 23, which is why
        // mapBindings below is asked for 24 entries including the root at 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.zhanghu, 3);
        sViewsWithIds.put(R.id.mainview, 4);
        sViewsWithIds.put(R.id.topLayout, 5);
        sViewsWithIds.put(R.id.zong, 6);
        sViewsWithIds.put(R.id.daijie, 7);
        sViewsWithIds.put(R.id.daijie1, 8);
        sViewsWithIds.put(R.id.yijie, 9);
        sViewsWithIds.put(R.id.yijie1, 10);
        sViewsWithIds.put(R.id.view1, 11);
        sViewsWithIds.put(R.id.allbroimg, 12);
        sViewsWithIds.put(R.id.allbrotxt, 13);
        sViewsWithIds.put(R.id.allpronum, 14);
        sViewsWithIds.put(R.id.view2, 15);
        sViewsWithIds.put(R.id.waitbroimg, 16);
        sViewsWithIds.put(R.id.waitbrotxt, 17);
        sViewsWithIds.put(R.id.waitpronum, 18);
        sViewsWithIds.put(R.id.view3, 19);
        sViewsWithIds.put(R.id.overbroimg, 20);
        sViewsWithIds.put(R.id.overbrotxt, 21);
        sViewsWithIds.put(R.id.overpronum, 22);
        sViewsWithIds.put(R.id.fragment_container, 23);
    }

    /**
     * Nonzero means a rebind is pending: -1 at creation, 0x1 after invalidateAll, 0 after
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ImageView allbroimg;
    @NonNull
    public final TextView allbrotxt;
    @NonNull
    public final TextView allpronum;
    @NonNull
    public final LinearLayout daijie;
    @NonNull
    public final TextView daijie1;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final ImageView imgBack;
    /**
     * Typed as the library's HeaderViewPager, so the view at slot 4 must be that class or the
     * constructor's cast fails.
     */
    @NonNull
    public final HeaderViewPager mainview;
    /**
     * Kept private: callers reach the root through getRoot instead of a field.
     */
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ImageView overbroimg;
    @NonNull
    public final TextView overbrotxt;
    @NonNull
    public final TextView overpronum;
    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout topLayout;
    @NonNull
    public final LinearLayout view1;
    @NonNull
    public final LinearLayout view2;
    @NonNull
    public final LinearLayout view3;
    @NonNull
    public final ImageView waitbroimg;
    @NonNull
    public final TextView waitbrotxt;
    @NonNull
    public final TextView waitpronum;
    @NonNull
    public final LinearLayout yijie;
    @NonNull
    public final TextView yijie1;
    @NonNull
    public final TextView zhanghu;
    @NonNull
    public final TextView zong;

    public BrokeragechargesmainActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // One traversal yields all 24 views; for example R.id.zhanghu was assigned 3, so
        // bindings[3] is cast to TextView and stored as zhanghu.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.allbroimg = (ImageView) bindings[12];
        this.allbrotxt = (TextView) bindings[13];
        this.allpronum = (TextView) bindings[14];
        this.daijie = (LinearLayout) bindings[7];
        this.daijie1 = (TextView) bindings[8];
        this.fragmentContainer = (FrameLayout) bindings[23];
        this.imgBack = (ImageView) bindings[2];
        this.mainview = (HeaderViewPager) bindings[4];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Drops the layout tag from the root so that setRootTag can record the binding there.
        this.mboundView0.setTag(null);
        this.overbroimg = (ImageView) bindings[20];
        this.overbrotxt = (TextView) bindings[21];
        this.overpronum = (TextView) bindings[22];
        this.title = (TextView) bindings[1];
        this.topLayout = (LinearLayout) bindings[5];
        this.view1 = (LinearLayout) bindings[11];
        this.view2 = (LinearLayout) bindings[15];
        this.view3 = (LinearLayout) bindings[19];
        this.waitbroimg = (ImageView) bindings[16];
        this.waitbrotxt = (TextView) bindings[17];
        this.waitpronum = (TextView) bindings[18];
        this.yijie = (LinearLayout) bindings[9];
        this.yijie1 = (TextView) bindings[10];
        this.zhanghu = (TextView) bindings[3];
        this.zong = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Asks the base class to schedule executeBindings; the flag set just above is what that
        // pass clears.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks on this so that a flag written by invalidateAll on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true whatever variableId is passed; no field changes.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No case exists, so every localFieldId falls through to false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads the flags and resets them to zero in one locked step, so a concurrent
        // invalidateAll is not lost between the read and the reset.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BrokeragechargesmainActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.brokeragechargesmain_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attach, so the root's layout_ attributes yield no
        // LayoutParams, then checks the tag through bind.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.brokeragechargesmain_activity, null, false), bindingComponent);
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BrokeragechargesmainActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag check runs before construction, so a mismatched or untagged view never reaches
        // the casts.
        if (!"layout/brokeragechargesmain_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrokeragechargesmainActivityBinding(bindingComponent, view);
    }
}
