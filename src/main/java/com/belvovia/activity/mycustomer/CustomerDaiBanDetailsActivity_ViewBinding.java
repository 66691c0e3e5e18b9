/*
 * Binds sixteen views of a CustomerDaiBanDetailsActivity layout into the activity's fields and
 * clears them again. Each field is looked up by id under a root view, which is the window's decor
 * view by default, and checked against the field's declared type. Calling unbind nulls every field
 * so the views can be released, and a second unbind fails.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belvovia.view.ImageViewPlus;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of CustomerDaiBanDetailsActivity to the views of its layout and clears them on unbind.
 */
public class CustomerDaiBanDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private CustomerDaiBanDetailsActivity target;

  /**
   * Must run on the main thread after setContentView, because the views are looked up in the
   * window's decor view.
   */
  @UiThread
  public CustomerDaiBanDetailsActivity_ViewBinding(CustomerDaiBanDetailsActivity target) {
    // Uses the whole window as the search root, so each id must be unique within the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view can be any root that contains all sixteen ids, not only the activity window.
   */
  @UiThread
  public CustomerDaiBanDetailsActivity_ViewBinding(CustomerDaiBanDetailsActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when its id is missing or the view is
    // of another type, so layout changes surface at bind time rather than later as a null field.
    target.topViewText = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.idIcon = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.id_icon, "field 'idIcon'", ImageViewPlus.class);
    target.layout_name = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.layout_name, "field 'layout_name'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.sex, "field 'sex'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.date, "field 'date'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.phone, "field 'phone'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.message, "field 'message'", ImageView.class);
    target.tixingDate = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tixing_date, "field 'tixingDate'", TextView.class);
    target.daibanDetails = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.daiban_details, "field 'daibanDetails'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tv_2, "field 'tv2'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tv_1, "field 'tv1'", TextView.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.content_title, "field 'contentTitle'", TextView.class);
    target.bianji = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.bianji, "field 'bianji'", TextView.class);
    target.layTixingTime = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.lay_tixing_time, "field 'layTixingTime'", RelativeLayout.class);
  }

  /**
   * Subclasses overriding this must call super so that these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    CustomerDaiBanDetailsActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so an exception further down still leaves this binding marked as
    // used.
    this.target = null;

    // The fields are nulled one by one so the activity holds no views once its window is gone.
    target.topViewText = null;
    target.idIcon = null;
    target.layout_name = null;
    target.name = null;
    target.sex = null;
    target.date = null;
    target.tvPhone = null;
    target.phone = null;
    target.message = null;
    target.tixingDate = null;
    target.daibanDetails = null;
    target.tv2 = null;
    target.tv1 = null;
    target.contentTitle = null;
    target.bianji = null;
    target.layTixingTime = null;
  }
}
