/*
 * Holds typed references to the views of the compnycheckstatus_activity layout so screen code can
 * reach them without looking each one up by id. At class load a static table maps each view id to
 * a slot number. The constructor has mapBindings fill 32 slots from the inflated tree, casts each
 * slot into its field and tags the root with this object. The static inflate and bind methods are
 * the only ways in; bind checks the root's layout tag before constructing. There are no variables
 * or observed fields, so the dirty-flag methods only record whether a rebind is pending, and
 * executeBindings just clears that state.
 */
package com.soldatec.newhouse.databinding;

import android.view.View;

import com.soldatec.newhouse.R;

public class CompnycheckstatusActivityBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because the layout has no included layouts, so mapBindings creates no nested bindings
     * for this tree.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array the constructor reads; it is filled once at class
     * load and only read after that.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 1 because slot 0 holds the root LinearLayout, which has no entry
        // here; the highest slot is 31, which is why the constructor asks for 32 slots.
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.status, 4);
        sViewsWithIds.put(R.id.img1, 5);
        sViewsWithIds.put(R.id.view1, 6);
        sViewsWithIds.put(R.id.txt1, 7);
        sViewsWithIds.put(R.id.view2, 8);
        sViewsWithIds.put(R.id.img2, 9);
        sViewsWithIds.put(R.id.view3, 10);
        sViewsWithIds.put(R.id.txt2, 11);
        sViewsWithIds.put(R.id.view4, 12);
        sViewsWithIds.put(R.id.img3, 13);
        sViewsWithIds.put(R.id.txt3, 14);
        sViewsWithIds.put(R.id.img, 15);
        sViewsWithIds.put(R.id.tips, 16);
        sViewsWithIds.put(R.id.tips2, 17);
        sViewsWithIds.put(R.id.remark, 18);
        sViewsWithIds.put(R.id.btn, 19);
        sViewsWithIds.put(R.id.step2view, 20);
        sViewsWithIds.put(R.id.companyName, 21);
        sViewsWithIds.put(R.id.openBlank, 22);
        sViewsWithIds.put(R.id.bankAccount, 23);
        sViewsWithIds.put(R.id.timetip, 24);
        sViewsWithIds.put(R.id.price, 25);
        sViewsWithIds.put(R.id.tipse, 26);
        sViewsWithIds.put(R.id.incomeId, 27);
        sViewsWithIds.put(R.id.copy, 28);
        sViewsWithIds.put(R.id.incomeName, 29);
        sViewsWithIds.put(R.id.incomeBlank, 30);
        sViewsWithIds.put(R.id.areaName, 31);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.TextView areaName;
    @android.support.annotation.NonNull
    public final android.widget.TextView bankAccount;
    @android.support.annotation.NonNull
    public final android.widget.TextView btn;
    @android.support.annotation.NonNull
    public final android.widget.TextView companyName;
    @android.support.annotation.NonNull
    public final android.widget.TextView copy;
    @android.support.annotation.NonNull
    public final android.widget.ImageView img;
    @android.support.annotation.NonNull
    public final android.widget.TextView img1;
    @android.support.annotation.NonNull
    public final android.widget.TextView img2;
    @android.support.annotation.NonNull
    public final android.widget.TextView img3;
    @android.support.annotation.NonNull
    public final android.widget.TextView incomeBlank;
    @android.support.annotation.NonNull
    public final android.widget.TextView incomeId;
    @android.support.annotation.NonNull
    public final android.widget.TextView incomeName;
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout layoutBackout;
    /**
     * Slot 0 of the mapped array, the root of the tree; it stays private because callers already
     * hold it as the view they inflated or bound.
     */
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.TextView openBlank;
    @android.support.annotation.NonNull
    public final android.widget.TextView price;
    @android.support.annotation.NonNull
    public final android.widget.TextView remark;
    @android.support.annotation.NonNull
    public final android.widget.TextView status;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout step2view;
    @android.support.annotation.NonNull
    public final android.widget.TextView timetip;
    @android.support.annotation.NonNull
    public final android.widget.TextView tips;
    @android.support.annotation.NonNull
    public final android.widget.TextView tips2;
    @android.support.annotation.NonNull
    public final android.widget.TextView tipse;
    @android.support.annotation.NonNull
    public final android.widget.ImageView topViewBack;
    @android.support.annotation.NonNull
    public final android.widget.TextView topViewText;
    @android.support.annotation.NonNull
    public final android.widget.TextView txt1;
    @android.support.annotation.NonNull
    public final android.widget.TextView txt2;
    @android.support.annotation.NonNull
    public final android.widget.TextView txt3;
    @android.support.annotation.NonNull
    public final android.view.View view1;
    @android.support.annotation.NonNull
    public final android.view.View view2;
    @android.support.annotation.NonNull
    public final android.view.View view3;
    @android.support.annotation.NonNull
    public final android.view.View view4;

    /**
     * Precondition: root must be the top view of compnycheckstatus_activity, with each id in
     * sViewsWithIds present under it and of the type cast below, or the cast throws
     * ClassCastException.
     */
    public CompnycheckstatusActivityBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 0 tells the base class there are no observed fields, which matches onFieldChange
        // never reacting to anything.
        super(bindingComponent, root, 0);
        // Walks the tree once and returns 32 slots indexed by the numbers in sViewsWithIds; for
        // example, R.id.areaName was put at 31, so the next line reads bindings[31].
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.areaName = (android.widget.TextView) bindings[31];
        this.bankAccount = (android.widget.TextView) bindings[23];
        this.btn = (android.widget.TextView) bindings[19];
        this.companyName = (android.widget.TextView) bindings[21];
        this.copy = (android.widget.TextView) bindings[28];
        this.img = (android.widget.ImageView) bindings[15];
        this.img1 = (android.widget.TextView) bindings[5];
        this.img2 = (android.widget.TextView) bindings[9];
        this.img3 = (android.widget.TextView) bindings[13];
        this.incomeBlank = (android.widget.TextView) bindings[30];
        this.incomeId = (android.widget.TextView) bindings[27];
        this.incomeName = (android.widget.TextView) bindings[29];
        this.layoutBackout = (android.widget.FrameLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag string from the root after mapping, so passing this same root to
        // bind again fails the tag check there and throws instead of building a second binding.
        this.mboundView0.setTag(null);
        this.openBlank = (android.widget.TextView) bindings[22];
        this.price = (android.widget.TextView) bindings[25];
        this.remark = (android.widget.TextView) bindings[18];
        this.status = (android.widget.TextView) bindings[4];
        this.step2view = (android.widget.LinearLayout) bindings[20];
        this.timetip = (android.widget.TextView) bindings[24];
        this.tips = (android.widget.TextView) bindings[16];
        this.tips2 = (android.widget.TextView) bindings[17];
        this.tipse = (android.widget.TextView) bindings[26];
        this.topViewBack = (android.widget.ImageView) bindings[2];
        this.topViewText = (android.widget.TextView) bindings[3];
        this.txt1 = (android.widget.TextView) bindings[7];
        this.txt2 = (android.widget.TextView) bindings[11];
        this.txt3 = (android.widget.TextView) bindings[14];
        this.view1 = (android.view.View) bindings[6];
        this.view2 = (android.view.View) bindings[8];
        this.view3 = (android.view.View) bindings[10];
        this.view4 = (android.view.View) bindings[12];
        // Links the root view back to this binding so lookups that start from the view can find
        // it.
        setRootTag(root);
        // Marks the binding dirty and schedules a pass; hasPendingBindings returns true until
        // executeBindings runs.
        invalidateAll();
    }

    /**
     * Overwrites the flags with the single bit instead of OR-ing, which is enough because bit 0 is
     * the only flag; requestRebind then queues executeBindings.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags, which the scheduled pass and callers on other threads can
        // both reach.
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until the first executeBindings pass sets the flags to zero.
     */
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
     * Accepts any variable id and value, stores nothing and always returns true, because the class
     * has no variable fields to assign.
     */
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Always false: with no observed fields, no change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags to zero under the lock; there are no expressions to evaluate or views
     * to update, so a pass just ends the pending state.
     */
    @Override
    protected void executeBindings() {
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
    public static CompnycheckstatusActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component; DataBindingUtil.inflate may attach the new tree
        // to root when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CompnycheckstatusActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root and builds this binding for the inflated
        // tree.
        return android.databinding.DataBindingUtil.<CompnycheckstatusActivityBinding>inflate(inflater, R.layout.compnycheckstatus_activity, root, attachToRoot, bindingComponent);
    }
    /**
     * For a standalone tree: forwards with the default component to the detached overload below.
     */
    public static CompnycheckstatusActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CompnycheckstatusActivityBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, so the root gets no parent layout params,
        // then validates and wraps it through bind.
        return bind(inflater.inflate(R.layout.compnycheckstatus_activity, null, false), bindingComponent);
    }
    public static CompnycheckstatusActivityBinding bind(@android.support.annotation.NonNull android.view.View view) {
        // Forwards with the default component; the tag check is in the overload below.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static CompnycheckstatusActivityBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views from another layout and roots already bound: the tag must equal this exact
        // string, and a null or any other tag throws.
        if (!"layout/compnycheckstatus_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompnycheckstatusActivityBinding(bindingComponent, view);
    }
}
