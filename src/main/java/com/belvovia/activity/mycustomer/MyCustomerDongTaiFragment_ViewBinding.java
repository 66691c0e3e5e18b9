/*
 * Performs ButterKnife's view binding for MyCustomerDongTaiFragment: the constructor looks up its
 * three header views in the given source view and assigns them to the fragment's fields, and
 * unbind clears them again.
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

public class MyCustomerDongTaiFragment_ViewBinding implements Unbinder {
  private MyCustomerDongTaiFragment target;

  @UiThread
  public MyCustomerDongTaiFragment_ViewBinding(MyCustomerDongTaiFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.quanbu = Utils.findRequiredViewAsType(source, R.id.quanbu, "field 'quanbu'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.imgAll = Utils.findRequiredViewAsType(source, R.id.img_all, "field 'imgAll'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCustomerDongTaiFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quanbu = null;
    target.checkbox = null;
    target.imgAll = null;
  }
}
