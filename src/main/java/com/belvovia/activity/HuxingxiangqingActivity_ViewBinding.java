/*
 * Binds the nine annotated view fields of HuxingxiangqingActivity and clears them again.
 * Construction resolves every field from a root view, by default the activity's decor view. unbind
 * detaches the target and then resets them all to null.
 */
package com.belvovia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvovia.view.MyListView;
import com.uuzuche.lib_zxing.R;

public class HuxingxiangqingActivity_ViewBinding implements Unbinder {
    private HuxingxiangqingActivity target;

    @UiThread
    public HuxingxiangqingActivity_ViewBinding(HuxingxiangqingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HuxingxiangqingActivity_ViewBinding(HuxingxiangqingActivity target, View source) {
        this.target = target;

        // The ids come from several R classes, matching the ones named in the activity's BindView
        // annotations. Each lookup is required and throws if the view is absent or of another
        // type, with the quoted string naming the field in the message.
        target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.title, "field 'title'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.price, "field 'price'", TextView.class);
        target.chaoxiang = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.chaoxiang, "field 'chaoxiang'", TextView.class);
        target.remark = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.remark, "field 'remark'", TextView.class);
        target.huxing = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.huxing, "field 'huxing'", TextView.class);
        target.seeMore = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.see_more, "field 'seeMore'", LinearLayout.class);
        // realtyListview is cast to MyListView, so the layout must hold that class at this id.
        target.realtyListview = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.realty_listview, "field 'realtyListview'", MyListView.class);
        target.wyle = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.wyle, "field 'wyle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HuxingxiangqingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means a repeated unbind hits the null check above and
        // throws rather than running again.
        this.target = null;

        target.topViewText = null;
        target.title = null;
        target.price = null;
        target.chaoxiang = null;
        target.remark = null;
        target.huxing = null;
        target.seeMore = null;
        target.realtyListview = null;
        target.wyle = null;
    }
}
