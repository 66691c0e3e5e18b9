/*
 * Binds the waitbrokeragechargesdetail_activity layout to twenty-four public view fields under a
 * private root FrameLayout. These are twenty TextViews, a LinearLayout, a MyGridView, an ImageView
 * and a ScrollView. Callers get an instance from inflate or bind, and both paths end in the
 * constructor. The constructor looks each view up once through mapBindings, moves the root from
 * its layout tag to a binding tag and marks the binding dirty. Because no variables or observed
 * fields exist, the dirty flag is the only state, and executeBindings only clears it.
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
import com.belvovia.view.MyGridView;

public class WaitbrokeragechargesdetailActivityBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.scollview, 3);
        sViewsWithIds.put(R.id.brand, 4);
        sViewsWithIds.put(R.id.yingjieCommission, 5);
        sViewsWithIds.put(R.id.daijieCommission, 6);
        sViewsWithIds.put(R.id.yijieCommission, 7);
        sViewsWithIds.put(R.id.excleLayout, 8);
        sViewsWithIds.put(R.id.sn, 9);
        sViewsWithIds.put(R.id.Product, 10);
        sViewsWithIds.put(R.id.customerName, 11);
        sViewsWithIds.put(R.id.customerRealName, 12);
        sViewsWithIds.put(R.id.daikansn, 13);
        sViewsWithIds.put(R.id.viewMan, 14);
        sViewsWithIds.put(R.id.viewTel, 15);
        sViewsWithIds.put(R.id.daikanzhuan, 16);
        sViewsWithIds.put(R.id.dealTime, 17);
        sViewsWithIds.put(R.id.grid_view, 18);
        sViewsWithIds.put(R.id.roomNo, 19);
        sViewsWithIds.put(R.id.apartment, 20);
        sViewsWithIds.put(R.id.area, 21);
        sViewsWithIds.put(R.id.payment, 22);
        sViewsWithIds.put(R.id.totalPrice, 23);
        sViewsWithIds.put(R.id.unitPrice, 24);
    }

    // views
    @NonNull
    public final TextView Product;
    @NonNull
    public final TextView apartment;
    @NonNull
    public final TextView area;
    @NonNull
    public final TextView brand;
    @NonNull
    public final TextView customerName;
    @NonNull
    public final TextView customerRealName;
    @NonNull
    public final TextView daijieCommission;
    @NonNull
    public final TextView daikansn;
    @NonNull
    public final TextView daikanzhuan;
    @NonNull
    public final TextView dealTime;
    @NonNull
    public final LinearLayout excleLayout;
    @NonNull
    public final MyGridView gridView;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView payment;
    @NonNull
    public final TextView roomNo;
    @NonNull
    public final ScrollView scollview;
    @NonNull
    public final TextView sn;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView totalPrice;
    @NonNull
    public final TextView unitPrice;
    @NonNull
    public final TextView viewMan;
    @NonNull
    public final TextView viewTel;
    @NonNull
    public final TextView yijieCommission;
    @NonNull
    public final TextView yingjieCommission;

    public WaitbrokeragechargesdetailActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 25 is the twenty-four mapped slots plus the root at slot 0. The largest slot, 24 for
        // R.id.unitPrice, must stay below this size.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        // Assignments run in field order while indexes follow sViewsWithIds. For example, slot 18
        // must hold the MyGridView and slot 8 the LinearLayout excleLayout, or the casts here
        // throw ClassCastException.
        this.Product = (TextView) bindings[10];
        this.apartment = (TextView) bindings[20];
        this.area = (TextView) bindings[21];
        this.brand = (TextView) bindings[4];
        this.customerName = (TextView) bindings[11];
        this.customerRealName = (TextView) bindings[12];
        this.daijieCommission = (TextView) bindings[6];
        this.daikansn = (TextView) bindings[13];
        this.daikanzhuan = (TextView) bindings[16];
        this.dealTime = (TextView) bindings[17];
        this.excleLayout = (LinearLayout) bindings[8];
        this.gridView = (MyGridView) bindings[18];
        this.imgBack = (ImageView) bindings[2];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the root's layout tag, the marker bind matched, before setRootTag attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.payment = (TextView) bindings[22];
        this.roomNo = (TextView) bindings[19];
        this.scollview = (ScrollView) bindings[3];
        this.sn = (TextView) bindings[9];
        this.title = (TextView) bindings[1];
        this.totalPrice = (TextView) bindings[23];
        this.unitPrice = (TextView) bindings[24];
        this.viewMan = (TextView) bindings[14];
        this.viewTel = (TextView) bindings[15];
        this.yijieCommission = (TextView) bindings[7];
        this.yingjieCommission = (TextView) bindings[5];
        // Records this binding on the root so it can be recovered from the view.
        setRootTag(root);
        // Comes after every field assignment because it queues executeBindings through
        // requestRebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Setting only bit 0 is enough: hasPendingBindings treats any nonzero value as
                // pending. It also replaces the all-ones value set by the field initializer.
                mDirtyFlags = 0x1L;
        }
        // Asks the library to schedule executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from construction or invalidateAll until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id, but the value is dropped because there is no variable field to
        // store it in.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so every change report is answered with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing inside the lock means a concurrent invalidateAll is either
            // cleared here or leaves a new nonzero flag. Nothing is written to the views
            // afterwards, so the visible effect is that hasPendingBindings becomes false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @NonNull
    public static WaitbrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands inflation to DataBindingUtil with the caller's parent and attach flag. A null
        // parent with attach false yields a detached root.
        return DataBindingUtil.<WaitbrokeragechargesdetailActivityBinding>inflate(inflater, R.layout.waitbrokeragechargesdetail_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WaitbrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragechargesdetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then passes through bind so the root
        // tag is checked.
        return bind(inflater.inflate(R.layout.waitbrokeragechargesdetail_activity, null, false), bindingComponent);
    }
    @NonNull
    public static WaitbrokeragechargesdetailActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WaitbrokeragechargesdetailActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from a different layout fails this comparison and throws. So does an untagged
        // view, whose message then reads null.
        if (!"layout/waitbrokeragechargesdetail_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaitbrokeragechargesdetailActivityBinding(bindingComponent, view);
    }
}
