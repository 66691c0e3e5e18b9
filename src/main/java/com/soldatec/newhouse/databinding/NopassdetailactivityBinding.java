/*
 * Gives typed access to the views of the nopassdetailactivity layout through public fields, so
 * callers can reach its text views, images and layouts without looking each one up by id. A static
 * table assigns each view id a slot. The constructor has mapBindings fill a 19-slot array from the
 * view tree, copies each slot into its field, and then schedules one rebind. No variables or
 * expressions are bound, so a rebind only clears the dirty flag. Instances come from the inflate
 * overloads, or from bind on an already inflated view whose root carries this layout's tag.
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

public class NopassdetailactivityBinding extends ViewDataBinding {
    /**
     * This layout has no included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id is mapped to a slot in the bindings array. Slot 0 is kept for the root FrameLayout,
     * so the ids run from 1 to 18 and the array needs 19 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.step, 4);
        sViewsWithIds.put(R.id.excleLayout, 5);
        sViewsWithIds.put(R.id.jin_e, 6);
        sViewsWithIds.put(R.id.ticketlist, 7);
        sViewsWithIds.put(R.id.zhankaibtn, 8);
        sViewsWithIds.put(R.id.zhankai, 9);
        sViewsWithIds.put(R.id.contentbtn, 10);
        sViewsWithIds.put(R.id.brand, 11);
        sViewsWithIds.put(R.id.name, 12);
        sViewsWithIds.put(R.id.bankNum, 13);
        sViewsWithIds.put(R.id.bankName, 14);
        sViewsWithIds.put(R.id.list_layout, 15);
        sViewsWithIds.put(R.id.uploadtbn, 16);
        sViewsWithIds.put(R.id.operator, 17);
        sViewsWithIds.put(R.id.opContent, 18);
    }
    // views
    @NonNull
    public final TextView bankName;
    @NonNull
    public final TextView bankNum;
    @NonNull
    public final TextView brand;
    @NonNull
    public final ImageView contentbtn;
    @NonNull
    public final LinearLayout excleLayout;
    @NonNull
    public final ImageView imgBack;
    @NonNull
    public final TextView jinE;
    @NonNull
    public final LinearLayout listLayout;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView opContent;
    @NonNull
    public final TextView operator;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final LinearLayout step;
    @NonNull
    public final LinearLayout ticketlist;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView uploadtbn;
    @NonNull
    public final TextView zhankai;
    @NonNull
    public final LinearLayout zhankaibtn;
    // runtime
    private long mDirtyFlags = -1;
    /**
     * Root FrameLayout from slot 0. It is private because callers reach the root through getRoot.
     */
    @NonNull
    private final FrameLayout mboundView0;

    /**
     * The 0 passed to super is the number of observed fields, which is why onFieldChange never has
     * anything to react to.
     */
    public NopassdetailactivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
        // Walks the tree from root and puts each view whose id is in the table into its slot. For
        // example, R.id.jin_e maps to slot 6, so bindings[6] becomes jinE. The size 19 must cover
        // the highest slot, 18, plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.bankName = (TextView) bindings[14];
        this.bankNum = (TextView) bindings[13];
        this.brand = (TextView) bindings[11];
        this.contentbtn = (ImageView) bindings[10];
        this.excleLayout = (LinearLayout) bindings[5];
        this.imgBack = (ImageView) bindings[2];
        this.jinE = (TextView) bindings[6];
        this.listLayout = (LinearLayout) bindings[15];
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the layout tag that bind checked. setRootTag then attaches this binding to the
        // root so it can be found from the view later.
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[12];
        this.opContent = (TextView) bindings[18];
        this.operator = (TextView) bindings[17];
        this.scrollView = (ScrollView) bindings[3];
        this.step = (LinearLayout) bindings[4];
        this.ticketlist = (LinearLayout) bindings[7];
        this.title = (TextView) bindings[1];
        this.uploadtbn = (TextView) bindings[16];
        this.zhankai = (TextView) bindings[9];
        this.zhankaibtn = (LinearLayout) bindings[8];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is a single dirty bit because no variables are declared. Setting it
                // replaces the initial -1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed. Zero means executeBindings has already
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is handled here. Every id is reported as set, and the value is not kept.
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
                // There is nothing to write into the views, so a rebind only clears the dirty bit
                // under the same lock.
                mDirtyFlags = 0x0L;
        }
    }

    @NonNull
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout against root and attaches it only when attachToRoot
        // is true.
        return DataBindingUtil.<NopassdetailactivityBinding>inflate(inflater, R.layout.nopassdetailactivity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NopassdetailactivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then validates the result through bind.
        return bind(inflater.inflate(R.layout.nopassdetailactivity, null, false), bindingComponent);
    }
    @NonNull
    public static NopassdetailactivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NopassdetailactivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with no tag, fails here. The message shows the tag
        // actually found, for example null.
        if (!"layout/nopassdetailactivity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NopassdetailactivityBinding(bindingComponent, view);
    }
}
