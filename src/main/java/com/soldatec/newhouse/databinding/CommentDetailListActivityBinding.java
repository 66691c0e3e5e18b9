/*
 * Exposes the eleven id-carrying views of the comment_detail_list_activity layout as typed fields:
 * a top bar with back button and title, a comment header with icon, name, time and text, delete,
 * reply and count labels, and an XListView. The static inflate and bind methods produce a tagged
 * root, and the constructor maps the view tree into slots and assigns each field. The dirty-flag
 * methods keep the ViewDataBinding contract with a single bit, and executing bindings only clears
 * it because nothing is bound.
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
import com.external.maxwin.view.XListView;

/**
 * Binding for comment_detail_list_activity. The root is a LinearLayout.
 */
public class CommentDetailListActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 11 follow layout order; slot 0 is the root, so twelve slots are requested.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.id_icon, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.q, 7);
        sViewsWithIds.put(R.id.delete, 8);
        sViewsWithIds.put(R.id.callback, 9);
        sViewsWithIds.put(R.id.count, 10);
        sViewsWithIds.put(R.id.xlistview, 11);
    }

    /**
     * Starts fully set, so the binding is pending from construction; it is always accessed under
     * the instance lock.
     */
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    public final ImageView back;
    @NonNull
    public final TextView callback;
    @NonNull
    public final TextView count;
    @NonNull
    public final TextView delete;
    @NonNull
    public final ImageView idIcon;
    @NonNull
    public final FrameLayout layoutBackout;
    /**
     * The root LinearLayout in slot 0, kept private because no id maps to it; getRoot returns it.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView name;
    @NonNull
    public final TextView q;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView topViewText;
    @NonNull
    public final XListView xlistview;

    public CommentDetailListActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the tree under root and fills each mapped slot, e.g. R.id.xlistview at slot 11
        // becomes the xlistview field. If any view's class in the layout changes, its cast below
        // throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.back = (ImageView) bindings[2];
        this.callback = (TextView) bindings[9];
        this.count = (TextView) bindings[10];
        this.delete = (TextView) bindings[8];
        this.idIcon = (ImageView) bindings[4];
        this.layoutBackout = (FrameLayout) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root carried the layout marker checked by bind; it is cleared so setRootTag can hold
        // this binding instead.
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[5];
        this.q = (TextView) bindings[7];
        this.time = (TextView) bindings[6];
        this.topViewText = (TextView) bindings[3];
        this.xlistview = (XListView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit represents the whole layout.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true while any flag bit remains.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every id and stores nothing.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; the parent may be null, and attachToRoot controls
        // whether the root is added.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<CommentDetailListActivityBinding>inflate(inflater, com.soldatec.newhouse.R.layout.comment_detail_list_activity, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentDetailListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The root is inflated without a parent, so no parent layout parameters are applied, and
        // bind then validates it.
        return bind(inflater.inflate(com.soldatec.newhouse.R.layout.comment_detail_list_activity, null, false), bindingComponent);
    }
    @NonNull
    public static CommentDetailListActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CommentDetailListActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root still carrying this layout's marker passes; anything else throws with the
        // tag it actually carries.
        if (!"layout/comment_detail_list_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentDetailListActivityBinding(bindingComponent, view);
    }
}
