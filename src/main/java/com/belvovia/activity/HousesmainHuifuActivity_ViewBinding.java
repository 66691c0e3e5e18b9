/*
 * Connects HousesmainHuifuActivity's five annotated fields to views in its layout and later
 * releases them. The one-argument constructor searches the activity's decor view. The two-argument
 * one looks up each id under the given root and assigns it. unbind nulls the fields so the views
 * are no longer held.
 */
package com.belvovia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.uuzuche.lib_zxing.R;

public class HousesmainHuifuActivity_ViewBinding implements Unbinder {
    private HousesmainHuifuActivity target;

    @UiThread
    public HousesmainHuifuActivity_ViewBinding(HousesmainHuifuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HousesmainHuifuActivity_ViewBinding(HousesmainHuifuActivity target, View source) {
        this.target = target;

        // Each lookup is required: if the id is missing or the view has another type,
        // findRequiredViewAsType throws, naming the field from the quoted description.
        target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.content, "field 'content'", TextView.class);
        target.edittext = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.edittext, "field 'edittext'", EditText.class);
        target.cout = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.cout, "field 'cout'", TextView.class);
        target.fasong = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.fasong, "field 'fasong'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HousesmainHuifuActivity target = this.target;
        // A second unbind call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topViewText = null;
        target.content = null;
        target.edittext = null;
        target.cout = null;
        target.fasong = null;
    }
}
