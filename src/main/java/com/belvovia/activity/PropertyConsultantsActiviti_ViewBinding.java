/*
 * Binds each annotated field of the activity to its view and clears them later. The one-argument
 * constructor searches the window's decor view. The two-argument constructor looks up every field
 * by resource id and casts it to the field's type, so the layout must contain all eleven views.
 * unbind sets every field to null and can run only once per binding.
 */
package com.belvovia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.external.maxwin.view.XListView;

import io.rong.imkit.R;

public class PropertyConsultantsActiviti_ViewBinding implements Unbinder {
  private PropertyConsultantsActiviti target;

  @UiThread
  public PropertyConsultantsActiviti_ViewBinding(PropertyConsultantsActiviti target) {
    // The activity's layout must already be set, because the lookup starts from the window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyConsultantsActiviti_ViewBinding(PropertyConsultantsActiviti target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or the view has a different type; the
    // quoted field name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.iconClose = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.icon_close, "field 'iconClose'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.content, "field 'content'", EditText.class);
    target.numberTip = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.number_tip, "field 'numberTip'", TextView.class);
    target.xingming = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.xingming, "field 'xingming'", TextView.class);
    target.jiantou = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.jiantou, "field 'jiantou'", ImageView.class);
    target.xuanze = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.xuanze, "field 'xuanze'", LinearLayout.class);
    target.no = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.no, "field 'no'", TextView.class);
    target.yes = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.yes, "field 'yes'", TextView.class);
    target.tanchaung = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tanchaung, "field 'tanchaung'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.listView, "field 'listView'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyConsultantsActiviti target = this.target;
    // A second unbind throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind fails fast.
    this.target = null;

    target.title = null;
    target.iconClose = null;
    target.content = null;
    target.numberTip = null;
    target.xingming = null;
    target.jiantou = null;
    target.xuanze = null;
    target.no = null;
    target.yes = null;
    target.tanchaung = null;
    target.listView = null;
  }
}
