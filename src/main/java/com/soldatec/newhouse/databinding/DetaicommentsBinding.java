/*
 * Gives typed access to the six views of the detaicomments layout: a header bar, a name label and
 * an XListView. mapBindings fills six slots from the tree, with the root in slot 0. The
 * constructor casts each slot into its field and tags the root with this binding. No variables or
 * observed fields exist, so a rebind pass only clears the pending flag. Callers come in through
 * the static inflate or bind methods.
 */
package com.soldatec.newhouse.databinding;

import android.view.View;

import com.soldatec.newhouse.R;

public class DetaicommentsBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts, so mapBindings builds no nested bindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 map the named views, and slot 0 is left for the root, giving the array size
        // of 6 used in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_backout, 1);
        sViewsWithIds.put(R.id.top_view_back, 2);
        sViewsWithIds.put(R.id.top_view_text, 3);
        sViewsWithIds.put(R.id.realty_name, 4);
        sViewsWithIds.put(R.id.xlistview, 5);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout layoutBackout;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;
    @android.support.annotation.NonNull
    public final android.widget.TextView realtyName;
    @android.support.annotation.NonNull
    public final android.widget.ImageView topViewBack;
    @android.support.annotation.NonNull
    public final android.widget.TextView topViewText;
    @android.support.annotation.NonNull
    public final com.external.maxwin.view.XListView xlistview;

    /**
     * Each mapped id must exist under root with the type cast below; for example, slot 5 must hold
     * an XListView, or the cast throws ClassCastException.
     */
    public DetaicommentsBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns slots 0 to 5; R.id.xlistview was put at 5, so xlistview reads bindings[5].
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.layoutBackout = (android.widget.FrameLayout) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag string from the root, so a later bind on this root fails its tag
        // check instead of wrapping the tree twice.
        this.mboundView0.setTag(null);
        this.realtyName = (android.widget.TextView) bindings[4];
        this.topViewBack = (android.widget.ImageView) bindings[2];
        this.topViewText = (android.widget.TextView) bindings[3];
        this.xlistview = (com.external.maxwin.view.XListView) bindings[5];
        setRootTag(root);
        // Starts with the single dirty bit set and a pass scheduled, so hasPendingBindings is true
        // until that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag, so assigning it is the same as setting every flag.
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
        // Any id and value are accepted and ignored, because there is no variable field to assign.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so nothing can trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only zeroes the flags under the lock; there is nothing to bind.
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
    public static DetaicommentsBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetaicommentsBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DetaicommentsBinding>inflate(inflater, R.layout.detaicomments, root, attachToRoot, bindingComponent);
    }
    public static DetaicommentsBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetaicommentsBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with null parent and attachToRoot false, then goes through bind so
        // the tag check still runs.
        return bind(inflater.inflate(R.layout.detaicomments, null, false), bindingComponent);
    }
    public static DetaicommentsBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DetaicommentsBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying exactly this tag is accepted; a null tag or one from another layout
        // throws.
        if (!"layout/detaicomments_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DetaicommentsBinding(bindingComponent, view);
    }
}
