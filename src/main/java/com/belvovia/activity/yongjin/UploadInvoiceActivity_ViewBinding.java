/*
 * Looks up each view that UploadInvoiceActivity needs by id, checks its type and stores it in the
 * activity's field; unbind later sets all of them back to null. The constructor must run after the
 * activity's layout is set, because every lookup is required and fails at once if the id is
 * missing or the view has another class. A binding can be unbound once only; a second unbind call
 * throws.
 */
package com.belvovia.activity.yongjin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.belvovia.view.MyGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of UploadInvoiceActivity to the views of its layout and clears them on unbind.
 */
public class UploadInvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private UploadInvoiceActivity target;

  @UiThread
  public UploadInvoiceActivity_ViewBinding(UploadInvoiceActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadInvoiceActivity_ViewBinding(UploadInvoiceActivity target, View source) {
    this.target = target;

    // Each string names the field in the error that findRequiredViewAsType raises when the id is
    // absent or the view has another type; the first failure stops binding and leaves later fields
    // unset.
    target.tijiao = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tijiao, "field 'tijiao'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.img_back, "field 'imgBack'", ImageView.class);
    target.genghuan = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.genghuan, "field 'genghuan'", TextView.class);
    target.daijieCommission = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.daijieCommission, "field 'daijieCommission'", TextView.class);
    target.Commission = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.Commission, "field 'Commission'", TextView.class);
    target.boda = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.boda, "field 'boda'", ImageView.class);
    target.mobile = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.mobile, "field 'mobile'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.name, "field 'name'", TextView.class);
    target.bankName = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.bankName, "field 'bankName'", TextView.class);
    target.bankNum = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.bankNum, "field 'bankNum'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.companyName, "field 'companyName'", TextView.class);
    target.taxpayerNumber = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.taxpayerNumber, "field 'taxpayerNumber'", TextView.class);
    target.registeredAddress = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.registeredAddress, "field 'registeredAddress'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tel, "field 'tel'", TextView.class);
    target.openBlank = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.openBlank, "field 'openBlank'", TextView.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.bankAccount, "field 'bankAccount'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.address, "field 'address'", TextView.class);
    target.addressee = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.addressee, "field 'addressee'", TextView.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.addressPhone, "field 'addressPhone'", TextView.class);
    target.fuzhi = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.fuzhi, "field 'fuzhi'", TextView.class);
    target.fuzhi1 = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.fuzhi1, "field 'fuzhi1'", TextView.class);
    // gridView is typed as MyGridView, so the layout's grid_view must be that class or a subclass
    // of it.
    target.gridView = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.grid_view, "field 'gridView'", MyGridView.class);
    target.tijiao1 = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.tijiao1, "field 'tijiao1'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadInvoiceActivity target = this.target;
    // target is cleared before the field writes, so any later unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference; code that reads these fields after unbind gets null.
    target.tijiao = null;
    target.imgBack = null;
    target.genghuan = null;
    target.daijieCommission = null;
    target.Commission = null;
    target.boda = null;
    target.mobile = null;
    target.name = null;
    target.bankName = null;
    target.bankNum = null;
    target.companyName = null;
    target.taxpayerNumber = null;
    target.registeredAddress = null;
    target.tel = null;
    target.openBlank = null;
    target.bankAccount = null;
    target.address = null;
    target.addressee = null;
    target.addressPhone = null;
    target.fuzhi = null;
    target.fuzhi1 = null;
    target.gridView = null;
    target.tijiao1 = null;
    target.title = null;
  }
}
