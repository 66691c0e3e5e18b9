/*
 * Gives typed access to the views of the housedetail_activity layout: a header bar, a
 * HeaderViewPager, a map view, a HorizontalListView, an XListView and several labels. mapBindings
 * fills 13 slots from the tree, and the constructor casts each one into its field, keeping slot 0
 * as the private root. No variables or observed fields exist, so the dirty flag only says whether
 * a scheduled pass is still to come, and executeBindings just clears it. The static inflate
 * overloads reach the constructor either through DataBindingUtil or through bind, which first
 * checks the root's tag.
 */
package com.soldatec.newhouse.databinding;

import android.view.View;

import com.soldatec.newhouse.R;

public class HousedetailActivityBinding extends android.databinding.ViewDataBinding {

    /**
     * Null: the layout includes no other layouts, so there are no nested bindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 1 because slot 0 is the root; the largest number, 12, gives the 13
        // slots requested in the constructor.
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.mainview, 4);
        sViewsWithIds.put(R.id.topLayout, 5);
        sViewsWithIds.put(R.id.realty_name, 6);
        sViewsWithIds.put(R.id.address, 7);
        sViewsWithIds.put(R.id.natives, 8);
        sViewsWithIds.put(R.id.bmapView, 9);
        sViewsWithIds.put(R.id.horizontal, 10);
        sViewsWithIds.put(R.id.list, 11);
        sViewsWithIds.put(R.id.kong, 12);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.TextView address;
    @android.support.annotation.NonNull
    public final com.baidu.mapapi.map.MapView bmapView;
    @android.support.annotation.NonNull
    public final com.belvovia.view.HorizontalListView horizontal;
    @android.support.annotation.NonNull
    public final android.widget.TextView kong;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout layoutBackout;
    @android.support.annotation.NonNull
    public final com.external.maxwin.view.XListView list;
    @android.support.annotation.NonNull
    public final com.belvovia.view.HeaderViewPager mainview;
    /**
     * The root LinearLayout from slot 0, kept private because callers already hold the view they
     * inflated or bound.
     */
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.ImageView natives;
    @android.support.annotation.NonNull
    public final android.widget.TextView realtyName;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout topLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView topViewBack;
    @android.support.annotation.NonNull
    public final android.widget.TextView topViewText;

    /**
     * Each id in sViewsWithIds must be under root with the class cast below; a MapView,
     * HorizontalListView or HeaderViewPager of another type in the layout throws
     * ClassCastException.
     */
    public HousedetailActivityBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // A field count of 0 means no observables are registered, which is why onFieldChange never
        // fires a rebind.
        super(bindingComponent, root, 0);
        // Slots are read by the numbers put in sViewsWithIds; for example, R.id.bmapView maps to
        // 9, so bmapView is bindings[9].
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.address = (android.widget.TextView) bindings[7];
        this.bmapView = (com.baidu.mapapi.map.MapView) bindings[9];
        this.horizontal = (com.belvovia.view.HorizontalListView) bindings[10];
        this.kong = (android.widget.TextView) bindings[12];
        this.layoutBackout = (android.widget.FrameLayout) bindings[1];
        this.list = (com.external.maxwin.view.XListView) bindings[11];
        this.mainview = (com.belvovia.view.HeaderViewPager) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag string after mapping, so bind called again on this root throws
        // rather than building a second binding.
        this.mboundView0.setTag(null);
        this.natives = (android.widget.ImageView) bindings[8];
        this.realtyName = (android.widget.TextView) bindings[6];
        this.topLayout = (android.widget.LinearLayout) bindings[5];
        this.topViewBack = (android.widget.ImageView) bindings[2];
        this.topViewText = (android.widget.TextView) bindings[3];
        // Associates the root with this binding so lookups that start from the view can return it.
        setRootTag(root);
        // Sets the single dirty bit and schedules a pass; hasPendingBindings is true until it
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps writes to mDirtyFlags from threads that call invalidateAll from
        // interleaving with the read and reset in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no fields are observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        // A pass copies and zeroes the flags under the lock and updates no views.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    public static HousedetailActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HousedetailActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, optionally attaching it to root, and builds this
        // binding for the resulting tree.
        return android.databinding.DataBindingUtil.<HousedetailActivityBinding>inflate(inflater, R.layout.housedetail_activity, root, attachToRoot, bindingComponent);
    }
    public static HousedetailActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HousedetailActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment, then hands the tree to bind so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.housedetail_activity, null, false), bindingComponent);
    }
    public static HousedetailActivityBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HousedetailActivityBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag must be exactly this string; views of other layouts, roots already bound and
        // untagged views throw.
        if (!"layout/housedetail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HousedetailActivityBinding(bindingComponent, view);
    }
}
