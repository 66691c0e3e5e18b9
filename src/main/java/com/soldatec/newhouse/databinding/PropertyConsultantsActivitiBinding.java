/*
 * Binds the property_consultants_activiti layout: a root LinearLayout plus eleven child views with
 * ids, exposed as public final fields, with no variables or expressions to evaluate. inflate and
 * bind both reach the constructor. It walks the view tree once, casts each view it finds into its
 * field, tags the root with this binding and marks it dirty so the runtime schedules
 * executeBindings. Callers then work on the views directly through the fields, and mDirtyFlags,
 * guarded by the object lock, is the only mutable state.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.external.maxwin.view.XListView;

/**
 * Binding for property_consultants_activiti. The root is a LinearLayout.
 */
public class PropertyConsultantsActivitiBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is reserved
        // for the root, so the ids take slots 1 through 11, and the casts in the constructor must
        // use the same numbers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.icon_close, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.number_tip, 4);
        sViewsWithIds.put(R.id.xuanze, 5);
        sViewsWithIds.put(R.id.xingming, 6);
        sViewsWithIds.put(R.id.jiantou, 7);
        sViewsWithIds.put(R.id.listView, 8);
        sViewsWithIds.put(R.id.tanchaung, 9);
        sViewsWithIds.put(R.id.no, 10);
        sViewsWithIds.put(R.id.yes, 11);
    }

    /**
     * All bits are set at first. invalidateAll in the constructor lowers it to 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final EditText content;
    @NonNull
    public final ImageView iconClose;
    @NonNull
    public final ImageView jiantou;
    @NonNull
    public final XListView listView;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView no;
    @NonNull
    public final TextView numberTip;
    @NonNull
    public final LinearLayout tanchaung;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView xingming;
    @NonNull
    public final LinearLayout xuanze;
    @NonNull
    public final TextView yes;

    public PropertyConsultantsActivitiBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: the root at 0 plus the eleven ids. For example, R.id.listView maps to 8,
        // so bindings[8] is cast to XListView for listView, and a view of another type there would
        // fail the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.content = (EditText) bindings[3];
        this.iconClose = (ImageView) bindings[2];
        this.jiantou = (ImageView) bindings[7];
        this.listView = (XListView) bindings[8];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's layout marker once mapping is done, so calling bind again on this root
        // fails its tag check.
        this.mboundView0.setTag(null);
        this.no = (TextView) bindings[10];
        this.numberTip = (TextView) bindings[4];
        this.tanchaung = (LinearLayout) bindings[9];
        this.title = (TextView) bindings[1];
        this.xingming = (TextView) bindings[6];
        this.xuanze = (LinearLayout) bindings[5];
        this.yes = (TextView) bindings[11];
        // Attaches this binding to the root view so the library can look it up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag, including the 1 set during construction, means a rebind is still
            // due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing; the result is true whatever id or value is passed.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Resets the flags to 0 under the lock. No view is written because the layout has no
     * expressions.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PropertyConsultantsActivitiBinding>inflate(inflater, com.soldatec.newhouse.R.layout.property_consultants_activiti, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates detached (null parent, attachToRoot false) and hands the view to bind, so the tag
     * check also guards this path.
     */
    @NonNull
    public static PropertyConsultantsActivitiBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.property_consultants_activiti, null, false), bindingComponent);
    }
    @NonNull
    public static PropertyConsultantsActivitiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Throws a RuntimeException showing the actual tag when the view's tag differs from this
     * layout's marker string.
     */
    @NonNull
    public static PropertyConsultantsActivitiBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/property_consultants_activiti_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PropertyConsultantsActivitiBinding(bindingComponent, view);
    }
}
