/*
 * Connects GerenhuidaActivity's annotated view fields to the views in its layout, and clears them
 * again. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each id in the given root with Utils.findRequiredViewAsType, which fails with the
 * quoted field description if a view is absent or of another type. unbind nulls every field it set
 * and can run only once per binding.
 */
package com.belvovia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.external.maxwin.view.XListView;
import com.belvovia.view.ImageViewPlus;
import com.uuzuche.lib_zxing.R;

public class GerenhuidaActivity_ViewBinding implements Unbinder {
  private GerenhuidaActivity target;

  @UiThread
  public GerenhuidaActivity_ViewBinding(GerenhuidaActivity target) {
    // The decor view is the root of the whole window, so any view in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GerenhuidaActivity_ViewBinding(GerenhuidaActivity target, View source) {
    this.target = target;

    // The ids come from several R classes and must match the ids named in the activity's @BindView
    // annotations, or the lookups fail at runtime.
    target.topViewText = Utils.findRequiredViewAsType(source,
        R.id.top_view_text, "field 'topViewText'", TextView.class);
    target.idIcon = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.id_icon, "field 'idIcon'",
        ImageViewPlus.class);
    target.name =
        Utils.findRequiredViewAsType(source, io.rong.imlib.R.id.name, "field 'name'", TextView.class);
    target.creatTime =
        Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.creatTime, "field 'creatTime'", TextView.class);
    target.huifu =
        Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.huifu, "field 'huifu'", TextView.class);
    target.delete =
        Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.delete, "field 'delete'", TextView.class);
    target.content =
        Utils.findRequiredViewAsType(source, com.lzy.widget.R.id.content, "field 'content'", TextView.class);
    target.chakangengduo = Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.chakangengduo,
        "field 'chakangengduo'", ImageView.class);
    target.totalChild =
        Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.totalChild, "field 'totalChild'", TextView.class);
    target.xlistview =
        Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.xlistview, "field 'xlistview'", XListView.class);
    target.huida =
        Utils.findRequiredViewAsType(source, com.soldatec.newhouse.R.id.huida, "field 'huida'", LinearLayout.class);
  }

  @CallSuper @Override public void unbind() {
    GerenhuidaActivity target = this.target;
    // A second unbind throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topViewText = null;
    target.idIcon = null;
    target.name = null;
    target.creatTime = null;
    target.huifu = null;
    target.delete = null;
    target.content = null;
    target.chakangengduo = null;
    target.totalChild = null;
    target.xlistview = null;
    target.huida = null;
  }
}
