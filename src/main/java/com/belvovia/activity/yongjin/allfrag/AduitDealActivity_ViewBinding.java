/*
 * Binds the views of an AduitDealActivity to its fields and later clears them, following the
 * Butter Knife Unbinder contract. The one-argument constructor passes the window's decor view as
 * the search root to the two-argument constructor. That constructor looks up each view by id and
 * casts it to its field's type, and unbind nulls the same fields. Binding runs on the UI thread
 * after the activity's layout is set, and unbind may run only once.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AduitDealActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity's fields; it is set to null once unbind has run, which
     * marks the binding as cleared.
     */
    private AduitDealActivity target;

    @UiThread
    public AduitDealActivity_ViewBinding(AduitDealActivity target) {
        // The decor view is the root of the whole window, so every view added by setContentView
        // lies below it; binding before the content view is set makes the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AduitDealActivity_ViewBinding(AduitDealActivity target, View source) {
        this.target = target;

        // Every lookup is required: findRequiredViewAsType throws if the id is missing under
        // source or the view is not of the given class, and the quoted field name appears in that
        // error message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.img_back, "field 'imgBack'", ImageView.class);
        target.step = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.step, "field 'step'", LinearLayout.class);
        target.excleLayout = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.excleLayout, "field 'excleLayout'", LinearLayout.class);
        target.jinE = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.jin_e, "field 'jinE'", TextView.class);
        target.ticketlist = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.ticketlist, "field 'ticketlist'", LinearLayout.class);
        target.brand = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.brand, "field 'brand'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, io.rong.imlib.R.id.name, "field 'name'", TextView.class);
        target.bankNum = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.bankNum, "field 'bankNum'", TextView.class);
        target.bankName = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.bankName, "field 'bankName'", TextView.class);
        target.listLayout = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.list_layout, "field 'listLayout'", LinearLayout.class);
        target.uploadtbn = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.uploadtbn, "field 'uploadtbn'", TextView.class);
        target.operator = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.operator, "field 'operator'", TextView.class);
        target.opContent = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.opContent, "field 'opContent'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.zhankai = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.zhankai, "field 'zhankai'", TextView.class);
        target.contentbtn = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.contentbtn, "field 'contentbtn'", ImageView.class);
        target.zhankaibtn = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.zhankaibtn, "field 'zhankaibtn'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AduitDealActivity target = this.target;
        // A second call throws instead of passing silently, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer refers to the activity even while
        // the views are being released.
        this.target = null;

        // Each field bound in the constructor is nulled here, so the activity holds no view
        // references after unbind.
        target.title = null;
        target.imgBack = null;
        target.step = null;
        target.excleLayout = null;
        target.jinE = null;
        target.ticketlist = null;
        target.brand = null;
        target.name = null;
        target.bankNum = null;
        target.bankName = null;
        target.listLayout = null;
        target.uploadtbn = null;
        target.operator = null;
        target.opContent = null;
        target.scrollView = null;
        target.zhankai = null;
        target.contentbtn = null;
        target.zhankaibtn = null;
    }
}
