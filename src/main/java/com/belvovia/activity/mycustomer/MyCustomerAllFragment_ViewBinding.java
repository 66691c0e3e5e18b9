/*
 * Butter Knife view binding for MyCustomerAllFragment. The constructor looks up eighteen views
 * (thirteen TextViews, one ImageView and four RelativeLayouts) in the given view tree and stores
 * each in the matching fragment field. unbind later sets every one of those fields back to null.
 * The fragment can use these fields only between construction and unbind, and unbind may run only
 * once per binding object.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.newhouse.R;

public class MyCustomerAllFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is non-null from construction until unbind, and that null check is what
   * detects a second unbind.
   */
  private MyCustomerAllFragment target;

  @UiThread
  public MyCustomerAllFragment_ViewBinding(MyCustomerAllFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException that names the field in the quoted
    // string if the id is absent from source or the view has another type, so a layout missing any
    // of these ids fails at bind time rather than later.
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.baobei = Utils.findRequiredViewAsType(source, R.id.baobei, "field 'baobei'", TextView.class);
    target.daikan = Utils.findRequiredViewAsType(source, R.id.daikan, "field 'daikan'", TextView.class);
    target.chengjiao = Utils.findRequiredViewAsType(source, R.id.chengjiao, "field 'chengjiao'", TextView.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", ImageView.class);
    target.kTotal = Utils.findRequiredViewAsType(source, R.id.k_total, "field 'kTotal'", TextView.class);
    target.No1 = Utils.findRequiredViewAsType(source, R.id.No_1, "field 'No1'", TextView.class);
    target.No2 = Utils.findRequiredViewAsType(source, R.id.No_2, "field 'No2'", TextView.class);
    target.No3 = Utils.findRequiredViewAsType(source, R.id.No_3, "field 'No3'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.zQuyu = Utils.findRequiredViewAsType(source, R.id.z_quyu, "field 'zQuyu'", TextView.class);
    target.tv_huoyue = Utils.findRequiredViewAsType(source, R.id.tv_huoyue, "field 'tv_huoyue'", TextView.class);
    target.totalUnread = Utils.findRequiredViewAsType(source, R.id.total_unread, "field 'totalUnread'", TextView.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay_1, "field 'lay1'", RelativeLayout.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay_2, "field 'lay2'", RelativeLayout.class);
    target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay3'", RelativeLayout.class);
    target.lay4 = Utils.findRequiredViewAsType(source, R.id.lay_4, "field 'lay4'", RelativeLayout.class);
    target.lay_quyu_fenbu = Utils.findRequiredViewAsType(source, R.id.lay_quyu_fenbu, "field 'lay_quyu_fenbu'", RelativeLayout.class);
  }

  /**
   * Copies target to a local and clears the field before nulling the views. A second call finds
   * null and throws. Nulling the fields drops the fragment's references to views of a layout that
   * is no longer in use.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCustomerAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.total = null;
    target.baobei = null;
    target.daikan = null;
    target.chengjiao = null;
    target.map = null;
    target.kTotal = null;
    target.No1 = null;
    target.No2 = null;
    target.No3 = null;
    target.more = null;
    target.zQuyu = null;
    target.tv_huoyue = null;
    target.totalUnread = null;
    target.lay1 = null;
    target.lay2 = null;
    target.lay3 = null;
    target.lay4 = null;
    target.lay_quyu_fenbu = null;
  }
}
