/*
 * Butter Knife view binding for MyCustomerDaiKanAndChengJiaoListActivity. The constructor fills
 * the activity's five view fields from a view tree, and unbind clears them again. The
 * top_view_text id comes from the imported lib_zxing R class and the other ids from
 * com.soldatec.newhouse.R, matching the activity's @BindView annotations.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.uuzuche.lib_zxing.R;

public class MyCustomerDaiKanAndChengJiaoListActivity_ViewBinding implements Unbinder {
  private MyCustomerDaiKanAndChengJiaoListActivity target;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public MyCustomerDaiKanAndChengJiaoListActivity_ViewBinding(MyCustomerDaiKanAndChengJiaoListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCustomerDaiKanAndChengJiaoListActivity_ViewBinding(MyCustomerDaiKanAndChengJiaoListActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different type.
    target.topViewText = Utils.findRequiredViewAsType(source, R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.listView2 = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.listView, "field 'listView2'", MyListView.class);
    target.listView = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.listView2, "field 'listView'", MyListView.class);
    target.count = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.count, "field 'count'", TextView.class);
    target.tianjiaBaobei = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tianjia_baobei, "field 'tianjiaBaobei'", ImageView.class);
  }

  /**
   * A second call to unbind throws, because target is cleared on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyCustomerDaiKanAndChengJiaoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.listView2 = null;
    target.listView = null;
    target.count = null;
    target.tianjiaBaobei = null;
  }
}
