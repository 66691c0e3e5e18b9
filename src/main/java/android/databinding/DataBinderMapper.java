/*
 * Maps layout resource ids to their binding classes, maps layout tags back to layout ids, and
 * turns binding-resource ids into names. getLayoutId takes a tag string of the form
 * "layout/<name>_0" and returns the matching R.layout id. getDataBinder takes such an id with a
 * root View and returns what that layout's binding class produces from its bind method, so a
 * caller can chain a tag lookup into a binding. Both switches list the same set of layouts, so any
 * id that getLayoutId resolves also has a case in the single-view getDataBinder.
 * convertBrIdToString reads the fixed key table held in InnerBrLookup, and the class keeps no
 * per-instance state between calls.
 */
package android.databinding;

import android.view.View;

import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.AllPaybrokeragechargesItemBinding;
import com.soldatec.newhouse.databinding.AllbrokeragechargesFragmentBinding;
import com.soldatec.newhouse.databinding.AreaListBinding;
import com.soldatec.newhouse.databinding.BankAddActivityBinding;
import com.soldatec.newhouse.databinding.BankChooselistActivityBinding;
import com.soldatec.newhouse.databinding.BrokeragechargesDialogBinding;
import com.soldatec.newhouse.databinding.BrokeragechargesmainActivityBinding;
import com.soldatec.newhouse.databinding.ChangeCompanyMannagerActivityBinding;
import com.soldatec.newhouse.databinding.CommentDetailListActivityBinding;
import com.soldatec.newhouse.databinding.CommentcallbackActivityBinding;
import com.soldatec.newhouse.databinding.CompanyInfoActivityBinding;
import com.soldatec.newhouse.databinding.CompanymanagerlogsActivityBinding;
import com.soldatec.newhouse.databinding.CompnycheckstatusActivityBinding;
import com.soldatec.newhouse.databinding.DetaicommentsBinding;
import com.soldatec.newhouse.databinding.GogleWebviewBinding;
import com.soldatec.newhouse.databinding.HousedetailActivityBinding;
import com.soldatec.newhouse.databinding.HousedetailNewslistActivityBinding;
import com.soldatec.newhouse.databinding.ManagerChangenameActivityBinding;
import com.soldatec.newhouse.databinding.ManagerPeroninfoActivityBinding;
import com.soldatec.newhouse.databinding.ManagerSettingActivityBinding;
import com.soldatec.newhouse.databinding.ManagerZhglActivityBinding;
import com.soldatec.newhouse.databinding.NopassdetailactivityBinding;
import com.soldatec.newhouse.databinding.OverbrokeragechargesfragmentBinding;
import com.soldatec.newhouse.databinding.PaybrokeragechargesActivityBinding;
import com.soldatec.newhouse.databinding.PaybrokeragechargesItemBinding;
import com.soldatec.newhouse.databinding.PaybrokeragechargesdetailActivityBinding;
import com.soldatec.newhouse.databinding.PaybrokeragechargesdetaillistActivityBinding;
import com.soldatec.newhouse.databinding.PropertyConsultantsActivitiBinding;
import com.soldatec.newhouse.databinding.RealtymoresingleActivityBinding;
import com.soldatec.newhouse.databinding.ResidentlistActivityBinding;
import com.soldatec.newhouse.databinding.WaitbrokeragecharesActivityBinding;
import com.soldatec.newhouse.databinding.WaitbrokeragechargesItemBinding;
import com.soldatec.newhouse.databinding.WaitbrokeragechargesdetailActivityBinding;
import com.soldatec.newhouse.databinding.WaitbrokeragechargesfragmentBinding;
import com.soldatec.newhouse.databinding.WaituploadticketdetailBinding;

/**
 * Package-private, with a public no-argument constructor; an instance holds no fields of its own
 * and only dispatches through the switches below.
 */
class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }

  /**
   * Dispatches on layoutId and passes view and bindingComponent unchanged to the bind method of
   * that layout's binding class, returning whatever it produces. The view is expected to be the
   * root of an inflated instance of the same layout, but nothing here checks that they match. Ids
   * with no case, including 0 as returned by getLayoutId for an unknown tag, fall out of the
   * switch and yield null, so callers must treat null as "no binding for this layout".
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      // For example, R.layout.area_list selects its case below and returns
      // AreaListBinding.bind(view, bindingComponent); each case pairs one layout with the class
      // named after its file in camel case with Binding appended.
      case  R.layout.all_paybrokeragecharges_item: {
        return AllPaybrokeragechargesItemBinding.bind(view, bindingComponent);
      }
      case  R.layout.allbrokeragecharges_fragment: {
        return AllbrokeragechargesFragmentBinding.bind(view, bindingComponent);
      }
      case  R.layout.area_list: {
        return AreaListBinding.bind(view, bindingComponent);
      }
      case  R.layout.bank_add_activity: {
        return BankAddActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.bank_chooselist_activity: {
        return BankChooselistActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.brokeragecharges_dialog: {
        return BrokeragechargesDialogBinding.bind(view, bindingComponent);
      }
      case  R.layout.brokeragechargesmain_activity: {
        return BrokeragechargesmainActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.change_company_mannager_activity: {
        return ChangeCompanyMannagerActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.comment_detail_list_activity: {
        return CommentDetailListActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.commentcallback_activity: {
        return CommentcallbackActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.company_info_activity: {
        return CompanyInfoActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.companymanagerlogs_activity: {
        return CompanymanagerlogsActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.compnycheckstatus_activity: {
        return CompnycheckstatusActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.detaicomments: {
        return DetaicommentsBinding.bind(view, bindingComponent);
      }
      case  R.layout.gogle_webview: {
        return GogleWebviewBinding.bind(view, bindingComponent);
      }
      case  R.layout.housedetail_activity: {
        return HousedetailActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.housedetail_newslist_activity: {
        return HousedetailNewslistActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.manager_changename_activity: {
        return ManagerChangenameActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.manager_peroninfo_activity: {
        return ManagerPeroninfoActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.manager_setting_activity: {
        return ManagerSettingActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.manager_zhgl_activity: {
        return ManagerZhglActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.nopassdetailactivity: {
        return NopassdetailactivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.overbrokeragechargesfragment: {
        return OverbrokeragechargesfragmentBinding.bind(view, bindingComponent);
      }
      case  R.layout.paybrokeragecharges_activity: {
        return PaybrokeragechargesActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.paybrokeragecharges_item: {
        return PaybrokeragechargesItemBinding.bind(view, bindingComponent);
      }
      case  R.layout.paybrokeragechargesdetail_activity: {
        return PaybrokeragechargesdetailActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.paybrokeragechargesdetaillist_activity: {
        return PaybrokeragechargesdetaillistActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.property_consultants_activiti: {
        return PropertyConsultantsActivitiBinding.bind(view, bindingComponent);
      }
      case  R.layout.realtymoresingle_activity: {
        return RealtymoresingleActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.residentlist_activity: {
        return ResidentlistActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.waitbrokeragechares_activity: {
        return WaitbrokeragecharesActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.waitbrokeragecharges_item: {
        return WaitbrokeragechargesItemBinding.bind(view, bindingComponent);
      }
      case  R.layout.waitbrokeragechargesdetail_activity: {
        return WaitbrokeragechargesdetailActivityBinding.bind(view, bindingComponent);
      }
      case  R.layout.waitbrokeragechargesfragment: {
        return WaitbrokeragechargesfragmentBinding.bind(view, bindingComponent);
      }
      case  R.layout.waituploadticketdetail: {
        return WaituploadticketdetailBinding.bind(view, bindingComponent);
      }
    }
    // Reached only when no case matched; an unsupported id gives null rather than an exception.
    return null;
  }

  /**
   * Multi-root overload: it has no case for any layout, so it returns null for every layoutId and
   * every array, including an empty or null one. A caller binding any of the layouts above from
   * several root views therefore gets null back.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Resolves a view tag to its R.layout id for use with getDataBinder. Each accepted tag is
   * "layout/" plus the layout file name plus "_0". A tag that matches none of the listed strings
   * returns 0, which is not a valid resource id, so 0 serves as the "not found" result.
   */
  int getLayoutId(String tag) {
    // Checked before hashCode so that a null tag returns 0 instead of throwing
    // NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Match on the tag's hash first, then confirm with equals
    final int code = tag.hashCode();
    // The case constants are compared against String.hashCode of the tag, so the int switch jumps
    // straight to at most one candidate string instead of comparing the tag with all of them in
    // turn. Trace: "layout/area_list_0" lands in the case whose equals names it, passes that check
    // and returns R.layout.area_list.
    switch(code) {
      case -2122278328: {
        // The equals check guards against a different string that happens to share this hash code;
        // without it such a tag would be mapped to the wrong layout.
        if(tag.equals("layout/brokeragechargesmain_activity_0")) {
          return R.layout.brokeragechargesmain_activity;
        }
        // A tag with this hash but different text breaks out here rather than falling into the
        // next case, then reaches the final return 0.
        break;
      }
      case -2110516020: {
        if(tag.equals("layout/change_company_mannager_activity_0")) {
          return R.layout.change_company_mannager_activity;
        }
        break;
      }
      case -1943097604: {
        if(tag.equals("layout/property_consultants_activiti_0")) {
          return R.layout.property_consultants_activiti;
        }
        break;
      }
      case -1901137224: {
        if(tag.equals("layout/comment_detail_list_activity_0")) {
          return R.layout.comment_detail_list_activity;
        }
        break;
      }
      case -1852624262: {
        if(tag.equals("layout/realtymoresingle_activity_0")) {
          return R.layout.realtymoresingle_activity;
        }
        break;
      }
      case -1814945910: {
        if(tag.equals("layout/company_info_activity_0")) {
          return R.layout.company_info_activity;
        }
        break;
      }
      case -1813355889: {
        if(tag.equals("layout/waitbrokeragechares_activity_0")) {
          return R.layout.waitbrokeragechares_activity;
        }
        break;
      }
      case -1736959000: {
        if(tag.equals("layout/nopassdetailactivity_0")) {
          return R.layout.nopassdetailactivity;
        }
        break;
      }
      case -1528930498: {
        if(tag.equals("layout/gogle_webview_0")) {
          return R.layout.gogle_webview;
        }
        break;
      }
      case -1295825305: {
        if(tag.equals("layout/paybrokeragecharges_item_0")) {
          return R.layout.paybrokeragecharges_item;
        }
        break;
      }
      case -1145977916: {
        if(tag.equals("layout/compnycheckstatus_activity_0")) {
          return R.layout.compnycheckstatus_activity;
        }
        break;
      }
      case -1069203109: {
        if(tag.equals("layout/housedetail_newslist_activity_0")) {
          return R.layout.housedetail_newslist_activity;
        }
        break;
      }
      case -880017934: {
        if(tag.equals("layout/paybrokeragechargesdetail_activity_0")) {
          return R.layout.paybrokeragechargesdetail_activity;
        }
        break;
      }
      case -795542091: {
        if(tag.equals("layout/manager_zhgl_activity_0")) {
          return R.layout.manager_zhgl_activity;
        }
        break;
      }
      case -748388852: {
        if(tag.equals("layout/manager_peroninfo_activity_0")) {
          return R.layout.manager_peroninfo_activity;
        }
        break;
      }
      case -640279716: {
        if(tag.equals("layout/bank_add_activity_0")) {
          return R.layout.bank_add_activity;
        }
        break;
      }
      case -342686068: {
        if(tag.equals("layout/bank_chooselist_activity_0")) {
          return R.layout.bank_chooselist_activity;
        }
        break;
      }
      case -311460236: {
        if(tag.equals("layout/waitbrokeragechargesfragment_0")) {
          return R.layout.waitbrokeragechargesfragment;
        }
        break;
      }
      case -158377143: {
        if(tag.equals("layout/waituploadticketdetail_0")) {
          return R.layout.waituploadticketdetail;
        }
        break;
      }
      case 311389708: {
        if(tag.equals("layout/residentlist_activity_0")) {
          return R.layout.residentlist_activity;
        }
        break;
      }
      case 363962643: {
        if(tag.equals("layout/overbrokeragechargesfragment_0")) {
          return R.layout.overbrokeragechargesfragment;
        }
        break;
      }
      case 394296596: {
        if(tag.equals("layout/paybrokeragechargesdetaillist_activity_0")) {
          return R.layout.paybrokeragechargesdetaillist_activity;
        }
        break;
      }
      case 556698752: {
        if(tag.equals("layout/commentcallback_activity_0")) {
          return R.layout.commentcallback_activity;
        }
        break;
      }
      case 600361947: {
        if(tag.equals("layout/waitbrokeragechargesdetail_activity_0")) {
          return R.layout.waitbrokeragechargesdetail_activity;
        }
        break;
      }
      case 843297680: {
        if(tag.equals("layout/waitbrokeragecharges_item_0")) {
          return R.layout.waitbrokeragecharges_item;
        }
        break;
      }
      case 868371531: {
        if(tag.equals("layout/allbrokeragecharges_fragment_0")) {
          return R.layout.allbrokeragecharges_fragment;
        }
        break;
      }
      case 923016411: {
        if(tag.equals("layout/companymanagerlogs_activity_0")) {
          return R.layout.companymanagerlogs_activity;
        }
        break;
      }
      case 935188828: {
        if(tag.equals("layout/area_list_0")) {
          return R.layout.area_list;
        }
        break;
      }
      case 1003868198: {
        if(tag.equals("layout/manager_setting_activity_0")) {
          return R.layout.manager_setting_activity;
        }
        break;
      }
      case 1012196058: {
        if(tag.equals("layout/brokeragecharges_dialog_0")) {
          return R.layout.brokeragecharges_dialog;
        }
        break;
      }
      case 1360174355: {
        if(tag.equals("layout/housedetail_activity_0")) {
          return R.layout.housedetail_activity;
        }
        break;
      }
      case 1576184909: {
        if(tag.equals("layout/manager_changename_activity_0")) {
          return R.layout.manager_changename_activity;
        }
        break;
      }
      case 1594391877: {
        if(tag.equals("layout/all_paybrokeragecharges_item_0")) {
          return R.layout.all_paybrokeragecharges_item;
        }
        break;
      }
      case 1807140323: {
        if(tag.equals("layout/paybrokeragecharges_activity_0")) {
          return R.layout.paybrokeragecharges_activity;
        }
        break;
      }
      case 2004179323: {
        if(tag.equals("layout/detaicomments_0")) {
          return R.layout.detaicomments;
        }
        break;
      }
    }
    // Reached when no case constant equals the hash or when a matching hash failed its equals
    // check; "layout/area_list_1" ends here by one route or the other and yields 0.
    return 0;
  }

  /**
   * Returns the name stored for a binding-resource id, or null when the id lies outside the table.
   * With the one-entry table below, id 0 gives "_all", while -1 or 1 gives null.
   */
  String convertBrIdToString(int id) {
    // Both bounds are tested so that neither a negative id nor one past the end reaches the array
    // access and raises ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    // The id is used directly as the array index, so the order of the table defines the mapping
    // from id to name.
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Holds the id-to-name table; as a nested static class it is initialized on first access to
   * sKeys, which happens on the first call to convertBrIdToString that passes the bounds check.
   */
  private static class InnerBrLookup {
    /**
     * Index 0 holds "_all" and it is the only entry, so 0 is the only id convertBrIdToString
     * resolves to a name.
     */
    static String[] sKeys = new String[]{
        "_all"};
  }
}
