/*
 * Binds the seventeen views of SearchCustomerListActivity with Butter Knife. The constructor finds
 * each id under the root view and assigns the view to the matching package-private field of the
 * activity. unbind clears target and then nulls every field. The one-argument constructor uses the
 * window's decor view as the root, so the content view must be set before binding. Four rows of
 * three views each make up most of the bindings.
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

public class SearchCustomerListActivity_ViewBinding implements Unbinder {
  private SearchCustomerListActivity target;

  @UiThread
  public SearchCustomerListActivity_ViewBinding(SearchCustomerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCustomerListActivity_ViewBinding(SearchCustomerListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from the layout
    // or the view has a different type.
    target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.layTop = Utils.findRequiredViewAsType(source, R.id.lay_top, "field 'layTop'", RelativeLayout.class);
    // beijing is declared as a plain View, so the untyped lookup is used and no type check is
    // made.
    target.beijing = Utils.findRequiredView(source, R.id.beijing, "field 'beijing'");
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    // The three views of each numbered row are bound together: its title, its count label and the
    // clickable container that opens the list.
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name_1, "field 'name1'", TextView.class);
    target.renshu1 = Utils.findRequiredViewAsType(source, R.id.renshu_1, "field 'renshu1'", TextView.class);
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay_1, "field 'lay1'", RelativeLayout.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name_2, "field 'name2'", TextView.class);
    target.renshu2 = Utils.findRequiredViewAsType(source, R.id.renshu_2, "field 'renshu2'", TextView.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay_2, "field 'lay2'", RelativeLayout.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.name_3, "field 'name3'", TextView.class);
    target.renshu3 = Utils.findRequiredViewAsType(source, R.id.renshu_3, "field 'renshu3'", TextView.class);
    target.lay3 = Utils.findRequiredViewAsType(source, R.id.lay_3, "field 'lay3'", RelativeLayout.class);
    target.name4 = Utils.findRequiredViewAsType(source, R.id.name_4, "field 'name4'", TextView.class);
    target.renshu4 = Utils.findRequiredViewAsType(source, R.id.renshu_4, "field 'renshu4'", TextView.class);
    target.lay4 = Utils.findRequiredViewAsType(source, R.id.lay_4, "field 'lay4'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCustomerListActivity target = this.target;
    // Guards against a second unbind, since target is null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quxiao = null;
    target.search = null;
    target.layTop = null;
    target.beijing = null;
    target.cancel = null;
    target.name1 = null;
    target.renshu1 = null;
    target.lay1 = null;
    target.name2 = null;
    target.renshu2 = null;
    target.lay2 = null;
    target.name3 = null;
    target.renshu3 = null;
    target.lay3 = null;
    target.name4 = null;
    target.renshu4 = null;
    target.lay4 = null;
  }
}
