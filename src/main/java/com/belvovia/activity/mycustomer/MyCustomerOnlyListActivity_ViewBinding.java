/*
 * Connects MyCustomerOnlyListActivity to its views with ButterKnife: the constructor looks up the
 * title TextView and the MyListView in a source view and stores them in the activity's
 * package-level fields. The one-argument constructor uses the window's decor view as that source.
 * unbind nulls both fields and drops the target.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.uuzuche.lib_zxing.R;

public class MyCustomerOnlyListActivity_ViewBinding implements Unbinder {
  private MyCustomerOnlyListActivity target;

  @UiThread
  public MyCustomerOnlyListActivity_ViewBinding(MyCustomerOnlyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCustomerOnlyListActivity_ViewBinding(MyCustomerOnlyListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, so a wrong layout
    // fails here at binding time.
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    // The imported R belongs to the zxing library, so the list id needs the app's full R name.
    target.listView = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.listView, "field 'listView'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCustomerOnlyListActivity target = this.target;
    // A second call to unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.listView = null;
  }
}
