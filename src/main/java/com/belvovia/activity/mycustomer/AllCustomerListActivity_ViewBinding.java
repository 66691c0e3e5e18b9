/*
 * Binds the all-customer screen's views into AllCustomerListActivity's annotated fields and clears
 * them on unbind. Each field set in the constructor is set back to null in unbind, and a second
 * unbind throws.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldatec.newhouse.R;

public class AllCustomerListActivity_ViewBinding implements Unbinder {
  private AllCustomerListActivity target;

  @UiThread
  public AllCustomerListActivity_ViewBinding(AllCustomerListActivity target) {
    // Searches the whole window, so setContentView must come first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCustomerListActivity_ViewBinding(AllCustomerListActivity target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'search'", TextView.class);
    target.qiangkehu = Utils.findRequiredViewAsType(source, R.id.qiangkehu, "field 'qiangkehu'", TextView.class);
    target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
    target.addImg = Utils.findRequiredViewAsType(source, R.id.add_img, "field 'addImg'", ImageView.class);
    target.hongdian = Utils.findRequiredViewAsType(source, R.id.hongdian, "field 'hongdian'", ImageView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // MyListView is not imported, so it resolves from this package; the layout view must be of
    // that type or binding fails.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", MyListView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'edSearch'", EditText.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.kehuFenzu = Utils.findRequiredViewAsType(source, R.id.kehu_fenzu, "field 'kehuFenzu'", TextView.class);
    // beijing is declared as a plain View, so it is found without a typed cast.
    target.beijing = Utils.findRequiredView(source, R.id.beijing, "field 'beijing'");
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCustomerListActivity target = this.target;
    // target is null after the first unbind, so a repeat call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the view tree; any later
    // access to these fields sees null.
    target.search = null;
    target.qiangkehu = null;
    target.quxiao = null;
    target.addImg = null;
    target.hongdian = null;
    target.checkbox = null;
    target.listView = null;
    target.edSearch = null;
    target.cancel = null;
    target.kehuFenzu = null;
    target.beijing = null;
    target.linear = null;
  }
}
