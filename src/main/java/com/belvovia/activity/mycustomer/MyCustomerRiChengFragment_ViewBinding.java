/*
 * Binds three view fields of MyCustomerRiChengFragment from the inflated view in its constructor,
 * and unbind reverses this exactly once.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.newhouse.R;

public class MyCustomerRiChengFragment_ViewBinding implements Unbinder {
  private MyCustomerRiChengFragment target;

  @UiThread
  public MyCustomerRiChengFragment_ViewBinding(MyCustomerRiChengFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted field
    // name appears in that error.
    target.quanbu = Utils.findRequiredViewAsType(source, R.id.quanbu, "field 'quanbu'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.imgAll = Utils.findRequiredViewAsType(source, R.id.img_all, "field 'imgAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCustomerRiChengFragment target = this.target;
    // A second call to unbind throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quanbu = null;
    target.checkbox = null;
    target.imgAll = null;
  }
}
