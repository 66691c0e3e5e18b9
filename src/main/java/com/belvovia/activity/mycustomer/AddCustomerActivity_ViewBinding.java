/*
 * Binds the views of the add-customer screen into fields of AddCustomerActivity and later clears
 * them. A constructor looks up each view by resource id under a root view and assigns it to the
 * matching activity field, and unbind reverses that by setting the same fields to null. The two
 * lists must stay in step, so a field added to one belongs in the other. Binding needs the layout
 * already inflated and runs on the UI thread, and each binding can be unbound only once.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.newhouse.R;

/**
 * Implements ButterKnife's Unbinder, so the caller keeps the returned object and calls unbind when
 * the views should be released.
 */
public class AddCustomerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private AddCustomerActivity target;

  @UiThread
  public AddCustomerActivity_ViewBinding(AddCustomerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCustomerActivity_ViewBinding(AddCustomerActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. ButterKnife
    // throws if the view is absent or of another type, and the quoted text names the field in that
    // error, so every id here must exist in the layout with a matching view type.
    target.topViewBack = Utils.findRequiredViewAsType(source, R.id.top_view_back, "field 'topViewBack'", ImageView.class);
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.topViewAddCustomer = Utils.findRequiredViewAsType(source, R.id.top_view_add_customer, "field 'topViewAddCustomer'", ImageView.class);
    target.topViewDmap = Utils.findRequiredViewAsType(source, R.id.top_view_dmap, "field 'topViewDmap'", ImageView.class);
    target.topRightCustomerFinishText = Utils.findRequiredViewAsType(source, R.id.top_right_customer_finish_text, "field 'topRightCustomerFinishText'", TextView.class);
    target.topViewAddCustomerFinishButton = Utils.findRequiredViewAsType(source, R.id.top_view_add_customer_finish_button, "field 'topViewAddCustomerFinishButton'", LinearLayout.class);
    target.topRightCustomerEditText = Utils.findRequiredViewAsType(source, R.id.top_right_customer_edit_text, "field 'topRightCustomerEditText'", TextView.class);
    target.topViewCustomerEditButton = Utils.findRequiredViewAsType(source, R.id.top_view_customer_edit_button, "field 'topViewCustomerEditButton'", LinearLayout.class);
    target.topRightText = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'topRightText'", TextView.class);
    target.topRightButton = Utils.findRequiredViewAsType(source, R.id.top_right_button, "field 'topRightButton'", LinearLayout.class);
    target.topRightText1 = Utils.findRequiredViewAsType(source, R.id.top_right_text1, "field 'topRightText1'", TextView.class);
    target.headUnreadNum = Utils.findRequiredViewAsType(source, R.id.head_unread_num, "field 'headUnreadNum'", TextView.class);
    target.layoutBackout = Utils.findRequiredViewAsType(source, R.id.layout_backout, "field 'layoutBackout'", FrameLayout.class);
    target.idTopLinearlayout = Utils.findRequiredViewAsType(source, R.id.id_top_linearlayout, "field 'idTopLinearlayout'", LinearLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.nan = Utils.findRequiredViewAsType(source, R.id.nan, "field 'nan'", RadioButton.class);
    target.nv = Utils.findRequiredViewAsType(source, R.id.nv, "field 'nv'", RadioButton.class);
    // The two sex radio buttons are bound one by one and also through their enclosing RadioGroup,
    // so the activity can query either the buttons or the group.
    target.raSex = Utils.findRequiredViewAsType(source, R.id.ra_sex, "field 'raSex'", RadioGroup.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.richeng = Utils.findRequiredViewAsType(source, R.id.richeng, "field 'richeng'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.tixingTime = Utils.findRequiredViewAsType(source, R.id.tixing_time, "field 'tixingTime'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    // FlowLayout is not imported, so it resolves to a type in this same package.
    target.flGoufangyixiang = Utils.findRequiredViewAsType(source, R.id.fl_goufangyixiang, "field 'flGoufangyixiang'", FlowLayout.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.flGoufangyusuan = Utils.findRequiredViewAsType(source, R.id.fl_goufangyusuan, "field 'flGoufangyusuan'", FlowLayout.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
    target.beizhu = Utils.findRequiredViewAsType(source, R.id.beizhu, "field 'beizhu'", EditText.class);
    target.yixiang = Utils.findRequiredViewAsType(source, R.id.yixiang, "field 'yixiang'", TextView.class);
    target.yusuan = Utils.findRequiredViewAsType(source, R.id.yusuan, "field 'yusuan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomerActivity target = this.target;
    // A second call finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null drops the activity's references to the inflated views, and any
    // activity code that touches these fields after unbind sees null.
    target.topViewBack = null;
    target.topViewText = null;
    target.topViewAddCustomer = null;
    target.topViewDmap = null;
    target.topRightCustomerFinishText = null;
    target.topViewAddCustomerFinishButton = null;
    target.topRightCustomerEditText = null;
    target.topViewCustomerEditButton = null;
    target.topRightText = null;
    target.topRightButton = null;
    target.topRightText1 = null;
    target.headUnreadNum = null;
    target.layoutBackout = null;
    target.idTopLinearlayout = null;
    target.name = null;
    target.editName = null;
    target.phone = null;
    target.editPhone = null;
    target.sex = null;
    target.nan = null;
    target.nv = null;
    target.raSex = null;
    target.tv1 = null;
    target.richeng = null;
    target.tv2 = null;
    target.tixingTime = null;
    target.tv3 = null;
    target.flGoufangyixiang = null;
    target.tv4 = null;
    target.flGoufangyusuan = null;
    target.add = null;
    target.beizhu = null;
    target.yixiang = null;
    target.yusuan = null;
  }
}
