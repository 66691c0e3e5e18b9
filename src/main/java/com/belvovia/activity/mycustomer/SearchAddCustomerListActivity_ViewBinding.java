/*
 * Binds the six views of SearchAddCustomerListActivity with Butter Knife. The constructor looks up
 * each id under the given root view and stores the view in the activity's package-private field,
 * and unbind sets those fields back to null. The one-argument constructor uses the window's decor
 * view as the root, so setContentView must already have run.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.newhouse.R;

public class SearchAddCustomerListActivity_ViewBinding implements Unbinder {
  private SearchAddCustomerListActivity target;

  @UiThread
  public SearchAddCustomerListActivity_ViewBinding(SearchAddCustomerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAddCustomerListActivity_ViewBinding(SearchAddCustomerListActivity target,
      View source) {
    this.target = target;

    // If the id is missing from the layout or the view has another type, Butter Knife's error
    // names the quoted field.
    target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.lay_top, "field 'layTop'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.addCustomer = Utils.findRequiredViewAsType(source, R.id.add_customer, "field 'addCustomer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAddCustomerListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quxiao = null;
    target.search = null;
    target.cancel = null;
    target.layTop = null;
    target.listView = null;
    target.addCustomer = null;
  }
}
