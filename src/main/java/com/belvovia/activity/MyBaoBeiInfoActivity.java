/*
 * Shows one filing record as a scrollable detail screen. A header view holding the record's fields
 * sits above an XListView whose rows are the record's log entries. The record comes either as a
 * serialized extra or by id, and is drawn at once from that extra or from a cached copy. It is
 * then reloaded through BaoBeiDAO, and each DAO reply comes back through OnMessageResponse, which
 * dispatches on the URL suffix. The "view" reply replaces baobeiInfo and calls init(), which
 * redraws the fields and rebinds the action buttons from status, filingType and isShowPhone.
 * Actions send a request and reload, and child screens that finish with result 4 or 5 make this
 * screen pass that code on and close.
 */
package com.belvovia.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Logs;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.BusinessHeadview;
import com.veltetia.Util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the BusinessResponse listener for the DAOs it creates and as the pull-to-refresh
 * listener of its list. Load-more stays empty because paging is switched off and the logs arrive
 * inside the record reply.
 */
public class MyBaoBeiInfoActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
    private XListView xlistView;
    private View headerView;
    private int option_type = 1;//1: passed in the intent, 2: loaded by id

    /**
     * Record currently on screen. Each successful "/rs/baobei/view" reply replaces it, and most
     * click handlers read this field when clicked rather than when they were bound, so they always
     * act on the latest copy.
     */
    private BaoBei baobeiInfo;
    /**
     * Id taken from the intent in option_type 2. onRefresh uses it for loading only until
     * baobeiInfo has been set.
     */
    private String baobeiId;

    private TextView btn;
    private ImageView back;
    private TextView logbtn;
    private LinearLayout buttom_linearLayout;
    private BaoBeiDAO baobeiDao;
    /**
     * Dialog from the last getWxAuditingQcode reply. The isToview handler asks for another status
     * check only while this dialog is still showing.
     */
    private Dialog qrDialog;
    private TextView title;


    private TextView companyName ,customer_tel,baobei_id;
    private TextView top_right_text;
    private TextView customer_name;
    private TextView customer_gender;//客户性别
    private TextView customer_phone;
    private TextView realty_name;
    private TextView create_time;
    private TextView failure_time;
    private TextView plan_time;
    private TextView ready_house_type, dynatownName,dynatownTel;

    private TextView person_num;
    private TextView other_content;
    private TextView current_status;
    private TextView name;
    private TextView id_state;

    private LinearLayout show1,show2,zhiyeguwen;
    private View id_top_line;
    private TextView time;
    private TextView id_circular;
    private TextView id_buttom_line;
    private LinearLayout today;
    private LinearLayout top_right_button;
    private TextView idcard;
    private View  view,show3,show4;
    private TextView audit_name,audit_time,audit_content;
    /**
     * Full phone number last submitted from the phone dialog. It is returned to the caller as the
     * "phone" extra once the "/rs/baobei/updateFiling" reply arrives.
     */
    private String phones;
    private TextView case_name,more;
    /**
     * Built on the first init() call from the record present then, and reused by every later
     * render.
     */
    BusinessHeadview businessHeadview;
    private CaseUserDAO caseUserDAO;
    private ImageView bianji;
    private TextView viewMan,viewTel;
    /**
     * Read from the "isHide" extra. When true, init() hides both action bars whatever the status.
     */
    private boolean isHide;
    private LinearLayout layout_case_name,look;
    /**
     * Mobile of the case user from the last getCaseUserInfo reply. The case-name row dials it, and
     * it stays null until that reply arrives.
     */
    private String moblie;
    /**
     * update, updatemark and tips carry a remark edit across a reload. The dialog sets them, and
     * the next view reply either sends the remark if the record is still in status 1 or shows a
     * one-time toast.
     */
    private boolean  update;
    private LinearLayout layout_customer_name,layout_realty_name;
    private String updatemark;
    private boolean tips;
    /**
     * Created once for the first log list. Later replies swap its list and set it on the list view
     * again.
     */
    private Myadapter adapter;
    private LinearLayout status_view;
    private LinearLayout more_info;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is printed and swallowed, so the screen can remain open with
        // only part of its views bound.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.newbaobeiinfor);

            // Inflated without a parent and added below as the list header, so the record's fields
            // scroll together with the log rows.
            headerView  = LayoutInflater.from(this).inflate(R.layout.my_baobei_info, null);
            headerView.setEnabled(false);

            xlistView = (XListView) findViewById(R.id.realty_listview);
            xlistView.setXListViewListener(this,0);
            // Paging is off and only pull-to-refresh is active, which routes to onRefresh.
            xlistView.setPullLoadEnable(false);
            xlistView.setPullRefreshEnable(true);
            xlistView.addHeaderView(headerView);
            btn = (TextView)headerView.findViewById(R.id.btn);
            back = (ImageView) this.findViewById(R.id.top_view_back);
            back.setVisibility(View.VISIBLE);
            logbtn = (TextView) this.findViewById(R.id.idlog);
            buttom_linearLayout = (LinearLayout)findViewById(R.id.buttom_linearLayout);
            // Default handler that opens the log dialog. init() replaces it for the statuses it
            // handles.
            logbtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    addLog();
                }
            });
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            top_right_button = (LinearLayout)findViewById(R.id.top_right_button);
            top_right_text = (TextView)findViewById(R.id.top_right_text);
            layout_case_name = (LinearLayout) findViewById(R.id.layout_case_name);
            title = (TextView) this.findViewById(R.id.top_view_text);
            bianji = (ImageView) this.findViewById(R.id.bianji);
            title.setText(R.string.baobei_detail);

            viewMan  = (TextView) headerView.findViewById(R.id.dkr);
            viewTel  = (TextView) headerView.findViewById(R.id.dkrdh);
            baobei_id = (TextView) headerView.findViewById(R.id.baobei_id);//报备编号
            customer_name = (TextView) headerView.findViewById(R.id.customer_name);
            customer_gender = (TextView) headerView.findViewById(R.id.customer_gender);
            customer_phone = (TextView) headerView.findViewById(R.id.customer_phone);
            companyName = (TextView)findViewById(R.id.companyName);
            customer_tel = (TextView)findViewById(R.id.customer_tel);

            realty_name = (TextView) headerView.findViewById(R.id.realty_name);
            // The underline marks the row that opens the property screen when tapped below.
            realty_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            realty_name.getPaint().setAntiAlias(true);

            status_view = (LinearLayout) headerView.findViewById(R.id.status_view);
            name = (TextView) headerView.findViewById(R.id.name);
            create_time = (TextView) headerView.findViewById(R.id.create_time);
            failure_time = (TextView) headerView.findViewById(R.id.failure_time);
            plan_time = (TextView) headerView.findViewById(R.id.plan_time);
            ready_house_type = (TextView) headerView.findViewById(R.id.ready_house_type);
            dynatownName = ((TextView) headerView.findViewById(R.id.dynatownName));
            show1 = (LinearLayout) headerView.findViewById(R.id.show1);
            show2 = (LinearLayout) headerView.findViewById(R.id.show2);
            zhiyeguwen = (LinearLayout)headerView.findViewById(R.id.zhiyeguwen);
            dynatownTel = ((TextView) headerView.findViewById(R.id.dynatownTel));
            today = (LinearLayout) headerView.findViewById(R.id.today);
            person_num = (TextView) headerView.findViewById(R.id.person_num);
            other_content = (TextView) headerView.findViewById(R.id.other_content);
            current_status = (TextView) headerView.findViewById(R.id.current_status);
            xlistView.setRefreshTime();
            audit_name = (TextView) headerView.findViewById(R.id.audit_name);
            audit_time = (TextView) headerView.findViewById(R.id.audit_time);
            more = (TextView) headerView.findViewById(R.id.more);
            look = (LinearLayout) headerView.findViewById(R.id.look);
            more_info= (LinearLayout) headerView.findViewById(R.id.more_info);
            case_name = (TextView) this.findViewById(R.id.case_name);
            // Places the call directly, and only if CALL_PHONE is already granted. Without the
            // permission, or before a case user has loaded, a tap does nothing.
            layout_case_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moblie!= null) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + moblie));
                        if (ActivityCompat.checkSelfPermission(MyBaoBeiInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        }
                    }

                }
            });
            // Toggles the extra-info block and swaps the link label between its two texts
            // according to the block's current visibility.
            look.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (more_info.getVisibility()== View.VISIBLE){
                        more_info.setVisibility(LinearLayout.GONE);
                        more.setText("查看更多信息");
                    }
                    else{
                        more_info.setVisibility(LinearLayout.VISIBLE);
                        more.setText("收起");
                    }
                }
            });
            audit_content= (TextView) headerView.findViewById(R.id.audit_content);
            view = this.findViewById(R.id.view_fenge);


            layout_customer_name = (LinearLayout) headerView.findViewById(R.id.layout_customer_name);
            idcard = (TextView) headerView.findViewById(R.id.idcard);
            layout_realty_name = (LinearLayout) headerView.findViewById(R.id.layout_realty_name);
            // Opens the property screen only for a loaded record with a non-blank realty_id, which
            // is passed as the "realty_id" extra.
            layout_realty_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baobeiInfo != null) {
                        String  realty_id=baobeiInfo.realty_id;
                        if (realty_id!=null && realty_id.trim().length()>0) {
                            Intent intent = new Intent(MyBaoBeiInfoActivity.this, HousesmainActivity.class);
                            intent.putExtra("realty_id", realty_id);
                            startActivity(intent);
                        }
                    }
                }
            });


            // Copies the text currently shown in customer_tel rather than reading the record, so
            // the copy matches whatever init() last wrote there.
            headerView.findViewById(R.id.fuzhidianhua).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 得到剪贴板管理器
                    ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(customer_tel.getText().toString());

                    Util.showToastView(MyBaoBeiInfoActivity.this,"已添加到粘贴板");
                }
            });


            // option_type chooses the source. With 1, the serialized "bao_bei" extra is drawn at
            // once. With 2, "baobei_id" is read and the record is drawn from cache before the
            // network reply.
            Intent dataIntent = getIntent();
            isHide = dataIntent.getBooleanExtra("isHide",false);
            option_type = dataIntent.getIntExtra("option_type", 1);
            if (option_type == 1) {
                baobeiInfo = (BaoBei)dataIntent.getSerializableExtra("bao_bei");
                if (baobeiDao == null) {
                    baobeiDao = new BaoBeiDAO(this);
                    baobeiDao.addResponseListener(this);
                }
                // The "bao_bei" extra is required here: if it is absent, reading its id throws and
                // the outer catch ends setup. The fresh copy is requested before init() draws the
                // passed one, and its view reply later replaces baobeiInfo and redraws.
                baobeiDao.getBaoBeiInfoById(baobeiInfo.id);
                init();
                // case_user is checked against both null and the literal string "null". Only a
                // real value triggers the case-user request, whose reply fills case_name.
                if (baobeiInfo==null ||baobeiInfo.case_user == null || baobeiInfo.case_user.equals("null")){

                }else{
                    caseUserDAO = new CaseUserDAO(this);
                    caseUserDAO.addResponseListener(this);
                    caseUserDAO.getCaseUserInfo(baobeiInfo.case_user);

                }
            }else if (option_type == 2){
                //网络请求
                baobeiId = dataIntent.getStringExtra("baobei_id");
                if (baobeiId != null) {
                    baobeiDao = new BaoBeiDAO(this);
                    baobeiDao.addResponseListener(this);
                    //try to read cached data first
                    if (baobeiDao.readBaoBeiInfoCacheData(baobeiId)) {
                        if (baobeiDao.baobeiInfo != null) {
                            baobeiInfo = baobeiDao.baobeiInfo;
                            init();
                            if (baobeiInfo==null ||baobeiInfo.case_user == null || baobeiInfo.case_user.equals("null")){

                            }else{
                                caseUserDAO = new CaseUserDAO(this);
                                caseUserDAO.addResponseListener(this);
                                caseUserDAO.getCaseUserInfo(baobeiInfo.case_user);

                            }
                        }
                    }
                    baobeiDao.getBaoBeiInfoById(baobeiId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Copies the fields of baobeiInfo into the header and rebinds the click handlers, so it can
     * run again after each reload. A null record leaves the screen unchanged.
     */
    private void init() {
        if (baobeiInfo != null){
            if (businessHeadview == null){
                businessHeadview = new BusinessHeadview(this,baobeiInfo);
            }
            // isShowPhone picks the phone button's action. 2 dials the stored number; 1 and 0 both
            // open the phone dialog under different labels, and 0 also changes that dialog's
            // title. Any other value keeps the previous label and handler.
            if (baobeiInfo.isShowPhone==2){
                btn.setText("拨打");
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.customer_phone);
                    }
                });
            }
            if (baobeiInfo.isShowPhone==1){
                btn.setText("补齐");
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fixphone(baobeiInfo.customer_phone);
                    }
                });
            }
            if (baobeiInfo.isShowPhone==0){
                btn.setText("修改");
                btn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fixphone(baobeiInfo.customer_phone);
                    }
                });
            }
            // Cleared first so the head view is attached once per render and does not pile up
            // across reloads.
            status_view.removeAllViews();
            businessHeadview.addview(status_view);
            companyName.setText(baobeiInfo.companyName);
            customer_tel.setText(baobeiInfo.customer_phone);
            customer_tel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.customer_phone);
                }
            });

            baobei_id.setText(baobeiInfo.sn);
            // Filing types 1 and 2 show the zhiyeguwen, show1 and show2 sections, and every other
            // type hides all three.
            if (baobeiInfo.filingType == 1||baobeiInfo.filingType == 2) {
                zhiyeguwen.setVisibility(View.VISIBLE);
                show1.setVisibility(View.VISIBLE);
                show2.setVisibility(View.VISIBLE);
            } else {
                zhiyeguwen.setVisibility(View.GONE);
                show1.setVisibility(View.GONE);
                show2.setVisibility(View.GONE);
            }
            // Empty values show "-". Only a non-empty phone turns blue and receives a dial
            // handler.
            if(TextUtil.isEmpty(baobeiInfo.dynatownName)){
                dynatownName.setText("-");
            }else {
                dynatownName.setText(baobeiInfo.dynatownName);
            }
            if (TextUtil.isEmpty(baobeiInfo.dynatownTel)){
                dynatownTel.setText("-");
            }else {
                dynatownTel.setText(baobeiInfo.dynatownTel);
                dynatownTel.setTextColor(Color.parseColor("#28a0ff"));
                dynatownTel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo.dynatownTel);
                    }
                });
            }
            // customerIdsAndName holds comma-separated "id:name" pairs, and only the names are
            // shown. For example, "12:A,15:B" displays as "A,B". The last character is cut off to
            // drop the trailing comma. Pairs without a ':' are skipped.
            if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0) {
                String tmp = "";
                String[] tmpArr1 = CommonUtils.getMyArray(",", baobeiInfo.customerIdsAndName);
                for (int i = 0; i < tmpArr1.length; i++) {
                    String tmpArr2[] = CommonUtils.getMyArray(":", tmpArr1[i]);
                    if (tmpArr2.length >= 2) {
                        tmp += tmpArr2[1] + ",";
                    }
                }
                // The guard keeps substring from failing when no pair produced a name, which
                // leaves an empty name.
                if (tmp.length() > 0) {
                    tmp = tmp.substring(0, tmp.length() - 1);
                }
                customer_name.setText(tmp);
                customer_gender.setText(baobeiInfo.customer_gender);
            }else{
                customer_name.setText(baobeiInfo.customer_name);
                customer_gender.setText(baobeiInfo.customer_gender);
            }
            realty_name.setText(baobeiInfo.realty_name);
            name.setText(baobeiInfo.realty_name);
            create_time.setText(baobeiInfo.create_time);
            failure_time.setText(baobeiInfo.limit_time);
            plan_time.setText(baobeiInfo.plan_time);
            ready_house_type.setText(baobeiInfo.ready_house_type);
            // Appending "" turns the count into a String whatever its type, so the CharSequence
            // overload of setText is used.
            person_num.setText(baobeiInfo.customer_num + "");
            other_content.setText(baobeiInfo.other_content);

            // A missing viewer, whether null or the string "null", blanks the name. The same check
            // in the click handler then keeps the phone row from dialing.
            if (baobeiInfo.viewMan != null && !"null".equals(baobeiInfo.viewMan)){
                viewMan.setText(baobeiInfo.viewMan);
                viewTel.setText(baobeiInfo.viewTel);
            }else{
                viewMan.setText("");
            }

            viewTel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (baobeiInfo.viewMan != null && !"null".equals(baobeiInfo.viewMan)){
                        Util.callphone(MyBaoBeiInfoActivity.this,baobeiInfo. viewTel);
                    }
                }
            });
            // Each branch below sets the status label and decides the bottom bar and logbtn.
            // top_right_button is hidden first and no branch makes it visible again.
            int status_type = baobeiInfo.status;

            top_right_button.setVisibility(View.GONE);
            // Status 1: the bottom button edits the remark through updatemark(), and the view
            // reply sends the edit.
            if (status_type == 1) {
                current_status.setText(R.string.baobei_status_pending_approval);
                buttom_linearLayout.setVisibility(View.VISIBLE);
                logbtn.setVisibility(View.VISIBLE);
                logbtn.setText("修改备注");
                logbtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updatemark();
                    }
                });
            }else if (status_type==5) {
                // Status 5: only filingType 1 keeps a log button; other types hide the bottom bar.
                current_status.setText(R.string.baobei_status_to_daikan);
                if (baobeiInfo.filingType == 1) {
                    logbtn.setText("填写日志");
                    logbtn.setVisibility(View.VISIBLE);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    logbtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addLog();
                        }
                    });
                }else {
                    buttom_linearLayout.setVisibility(View.GONE);
                }
            }else if (status_type == 2) {
                // Status 2: filingType 1 writes logs, and other types get a submit action bound
                // below.
                current_status.setText(R.string.baobei_status_effective);

                if (baobeiInfo.filingType == 1) {
                    top_right_button.setVisibility(View.GONE);
                    bianji.setVisibility(View.GONE);
                    logbtn.setVisibility(View.VISIBLE);
                    logbtn.setText("填写日志");
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    logbtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addLog();
                        }
                    });
                } else {
                    buttom_linearLayout.setVisibility(View.GONE);
                    bianji.setVisibility(View.GONE);
                    top_right_button.setVisibility(View.GONE);
                    top_right_text.setText(R.string.baobei_option_daikan);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    logbtn.setVisibility(View.VISIBLE);
                    logbtn.setText("提交带看");
                    logbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // With scanCodeAuditing set, the QR code is requested and the
                                // dialog appears from its reply. Otherwise the follow-up screen
                                // opens under request code 5 with the record attached, and any
                                // exception is dropped silently.
                                if (baobeiInfo.scanCodeAuditing){
                                    baobeiDao.getWXcode(baobeiInfo.id);
                                }else {
                                    Intent dataIntent = new Intent(MyBaoBeiInfoActivity.this, MyBaobeiToDaikanActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("option_type", 1);
                                    bundle.putSerializable("bao_bei", baobeiInfo);
                                    dataIntent.putExtras(bundle);
                                    startActivityForResult(dataIntent, 5);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                top_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent dataIntent = new Intent(MyBaoBeiInfoActivity.this, MyBaobeiToDaikanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 1);
                            bundle.putSerializable("bao_bei", baobeiInfo);
                            dataIntent.putExtras(bundle);
                            startActivityForResult(dataIntent, 5);
                        } catch (Exception e) {

                        }
                    }
                });

            }  else if (status_type==7) {
                // Status 7 removes the edit icon and the bottom bar, leaving only the status
                // label.
                bianji.setVisibility(View.GONE);
                current_status.setText(R.string.baobei_status_invalid);
                buttom_linearLayout.setVisibility(View.GONE);
            }else if (status_type==6) {
                // Status 6: filingType 1 writes logs, while other types get a red bar whose button
                // starts a new filing through createBaoBei().
                buttom_linearLayout.setVisibility(View.GONE);
                bianji.setVisibility(View.GONE);
                current_status.setText(R.string.baobei_status_failure);
                if (baobeiInfo.filingType == 1) {
                    logbtn.setText("填写日志");
                    logbtn.setVisibility(View.VISIBLE);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    logbtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            addLog();
                        }
                    });
                    top_right_button.setVisibility(View.GONE);
                } else {
                    top_right_button.setVisibility(View.GONE);
                    top_right_text.setText(R.string.baobei_option_again);
                    buttom_linearLayout.setVisibility(View.VISIBLE);
                    logbtn.setVisibility(View.VISIBLE);
                    logbtn.setText("重新报备");
                    buttom_linearLayout.setBackgroundColor(0xfffa3d20);
                    logbtn.setBackgroundColor(0xfffa3d20);
                    logbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createBaoBei();
                        }
                    });
                }

                top_right_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            createBaoBei();
                        } catch (Exception e) {

                        }

                    }
                });

            }
            // Applied after the status branches so it overrides whatever they made visible.
            if (isHide){
                top_right_button.setVisibility(View.GONE);
                buttom_linearLayout.setVisibility(View.GONE);
            }
            // With several linked customers, a tap opens a list screen and passes the raw id:name
            // string. Otherwise it opens the single customer read-only, and only when customer_id
            // is non-blank.
            if (baobeiInfo.customerIdsAndName != null && !baobeiInfo.customerIdsAndName.equals("null") && baobeiInfo.customerIdsAndName.length() > 0) {
                layout_customer_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyBaoBeiInfoActivity.this, AddCustomerListActivity.class);
                        intent.putExtra("customer_ids", baobeiInfo.customerIdsAndName);
                        startActivity(intent);
                    }
                });
            }else{
                layout_customer_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baobeiInfo != null) {
                            String  customer_id=baobeiInfo.customer_id;
                            if (customer_id!=null && customer_id.trim().length()>0) {
                                Intent intent = new Intent(MyBaoBeiInfoActivity.this, MyCustomerDetailsActivity.class);
                                intent.putExtra("id", customer_id);
                                intent.putExtra("read_only", 1);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }

            // 报备审核
            audit_name.setText(baobeiInfo.audit_name);
            audit_time.setText(baobeiInfo.audit_time);
            audit_content.setText(baobeiInfo.audit_content);

        }
    }
    /**
     * Opens the new-filing screen pre-filled from the current record, passing its id as filingId,
     * under request code 4. Nothing happens before a record has loaded.
     */
    private void  createBaoBei(){
        if (baobeiInfo != null) {
            Intent dataIntent = new Intent(MyBaoBeiInfoActivity.this, NewRealtyBaoBeiCreateActivity.class);
            dataIntent.putExtra("realty_id", baobeiInfo.realty_id);
            dataIntent.putExtra("realty_name", baobeiInfo.realty_name);
            dataIntent.putExtra("filingId", baobeiInfo.id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bao_bei", baobeiInfo);
            dataIntent.putExtras(bundle);
            startActivityForResult(dataIntent,4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode==5){
            Intent intent1 = new Intent();
            setResult(5, intent1);
            finish();
        }else if (resultCode==4){
            Intent intent1 = new Intent();
            setResult(4, intent1);
            finish();
        }
        else {
            if (resultCode==233){
                if (intent!=null){
                    onRefresh(0);
                }
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith("/rs/baobei/isToview")){
            // Any status other than 2 ends the wait: result 5 goes to the caller and the screen
            // closes. While the status is still 2 and the QR dialog is open, another check is
            // requested.
            if (jo.optJSONObject("data").optInt("status")!=2){
                Intent intent = new Intent();
                setResult(5, intent);
                finish();
            }else if (qrDialog != null && qrDialog.isShowing()){
                baobeiDao.checkStatus(baobeiInfo.id);
            }
        }
        if(url.endsWith("/rs/baobei/getWxAuditingQcode")){
            // A status check starts as soon as the code URL arrives. The dialog shown next is kept
            // in qrDialog so that later isToview replies know whether to keep checking.
            baobeiDao.checkStatus(baobeiInfo.id);
            String qrcode = jo.optJSONObject("data").optString("url");
            jo.optJSONObject("data").optInt("filingType");
            View view = LayoutInflater.from(this).inflate(R.layout.todaikan_dialog, null);
            final Dialog mDialog = new Dialog(this, R.style.BaseDialog);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            qrDialog = mDialog;
            TextView realty_name = (TextView) view.findViewById(R.id.realty_name);
            realty_name.setText(baobeiInfo.realty_name);
            ImageView code = (ImageView) view.findViewById(R.id.code);
            // Loads the image from the returned URL into the dialog's code view.
            OkUtils.setImag(this, qrcode, code);
            // Lets the user skip the wait: opens the follow-up screen directly under request code
            // 5 and closes the dialog.
            view.findViewById(R.id.todaikan).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dataIntent = new Intent(MyBaoBeiInfoActivity.this, MyBaobeiToDaikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 1);
                    bundle.putSerializable("bao_bei", baobeiInfo);
                    dataIntent.putExtras(bundle);
                    startActivityForResult(dataIntent, 5);
                    mDialog.dismiss();
                }
            });

            view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } else{
            // A phone update succeeded. Result 233 with the submitted number is set for the caller
            // without finishing, and the record reloads to show the new number.
            if(url.endsWith("/rs/baobei/updateFiling")){
                MyUtils.setToas(this,"修改成功!");
                Intent intent=new Intent();
                intent.putExtra("phone",phones);
                setResult(233, intent );
                onRefresh(0);
            }
            // A remark update succeeded, and the reload redraws the record with it.
            if(url.endsWith("/rs/baobei/updateRmark")){
                MyUtils.setToas(this,"修改成功!");
                onRefresh(0);
            }
            // Main record reply. It replaces baobeiInfo, resets the action views, resolves any
            // pending remark edit, rebinds the log list and finally calls init(), which shows the
            // buttons the new status allows.
            if(url.endsWith("/rs/baobei/view")){
                xlistView.stopRefresh();
                baobeiInfo = baobeiDao.baobeiInfo;
                idcard.setText(baobeiInfo.idCardLast6);
                // The ID-card row is hidden when idCardLast6 is empty.
                if(TextUtil.isEmpty(baobeiInfo.idCardLast6)){
                    findViewById(R.id.idcardview).setVisibility(View.GONE);
                }
                // Hidden before init() so that statuses without an action end with no bar. init()
                // shows the bar and button again where the status allows.
                buttom_linearLayout.setVisibility(View.GONE);
                logbtn.setVisibility(View.GONE);
                if (baobeiInfo.status == 1){
                    // A remark saved in the dialog is sent only now, after the fresh record
                    // confirms status 1. The flag is cleared first so a later reload does not send
                    // it again.
                    if (update){
                        update = false;
                        baobeiDao.updatemark(updatemark, Long.valueOf(baobeiInfo.id));
                    }
                    if (!logbtn.isShown()){
                        logbtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    // tips makes the refusal toast appear once per attempted edit.
                    if (tips){
                        MyUtils.setToas(this,"当前状态不能修改备注信息");
                        tips = false;
                    }
                    if (logbtn.isShown()){
                        logbtn.setVisibility(View.GONE);
                    }

                }
                // An empty log list hides the today block, and view_fenge stays hidden in both
                // cases. The log list itself must not be null here.
                if (baobeiInfo.log.size()==0){
                    today.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                }else {
                    today.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }
                    // Swapping the list and setting the adapter again redraws the rows from the
                    // new log entries.
                    if (adapter==null){
                        adapter = new Myadapter(baobeiInfo.log);
                    }
                    adapter.list = (baobeiInfo.log);
                    xlistView.setAdapter(adapter);
                // The case-user lookup repeats on every reload, so case_name follows any change of
                // case user.
                if (baobeiInfo.case_user == null || baobeiInfo.case_user.equals("null")){

                }else{
                    caseUserDAO = new CaseUserDAO(this);
                    caseUserDAO.addResponseListener(this);
                    caseUserDAO.getCaseUserInfo(baobeiInfo.case_user);
                }

                init();
            }

            // Fills the case-name row with username and mobile. An empty username hides the row,
            // and the mobile is stored for the row's call action either way.
            if(url.endsWith("/rs/case/getCaseUserInfo")){
                JSONObject obj1 = jo.optJSONObject("data").optJSONObject("caseUserInfo");
                if (obj1!=null) {
                        if (obj1.optString("username").equals("")){
                            case_name.setVisibility(View.GONE);
                        }else {
                            case_name.setVisibility(View.VISIBLE);
                        }
                        case_name.setText(obj1.optString("username") + "  " + obj1.optString("mobile"));
                    if (TextUtil.isEmpty(case_name.getText().toString())){
                        case_name.setText("-");
                    }
                    case_name.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG );
                    moblie = obj1.optString("mobile");
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Detaches from the record DAO so replies that arrive after destruction no longer reach
        // this screen.
        if (baobeiDao != null)
            baobeiDao.removeResponseListener(this);
        super.onDestroy();
    }

    /**
     * Reloads the record by baobeiInfo.id, or by baobeiId while no record has been loaded yet.
     */
    @Override
    public void onRefresh(int id) {
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(this);
            baobeiDao.removeResponseListener(this);
        }
            // The id argument is unused, and internal callers pass 0. Pull-to-refresh and each
            // action reload go through this one request.
            baobeiDao.getBaoBeiInfoById(baobeiInfo != null ? baobeiInfo.id : baobeiId);
    }

    /**
     * Left empty because paging is disabled in onCreate.
     */
    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Shows the log dialog. Trimmed non-empty text is sent with the record id and the record
     * reloads; empty text keeps the dialog open with a toast. A non-numeric id makes Long.valueOf
     * throw, and the catch prints the error after the dialog has closed.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this,true);
        View logView = LayoutInflater.from(this).inflate(R.layout.addlog_view, null);
        final EditText editText = (EditText) logView.findViewById(R.id.log);
        TextView textView= (TextView) logView.findViewById(R.id.number_tip);
        ImageView imageView = (ImageView)logView.findViewById(R.id.colse);
        editText.addTextChangedListener(new MyTextWatcher(editText,textView));
        // Starts the counter at the 100-character budget that MyTextWatcher counts down from.
        textView.setHint("还可输入100字");
        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String  edit=editText.getText().toString().trim();
                try {
                    if (edit!=null && !"".equals(edit)) {
                        viewDialog.dismiss();
                        baobeiDao.Addlog(editText.getText().toString().trim(), Long.valueOf(baobeiInfo.id));
                        onRefresh(0);

                    } else {
                        Util.showToastView(MyBaoBeiInfoActivity.this,"请填写日志");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();

    }
    /**
     * Does not send the remark itself. Confirming stores the trimmed text, which may be empty,
     * raises update and tips, and reloads, so the view reply decides whether to send it.
     * Cancelling clears both flags.
     */
    private void updatemark() {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View logView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) logView.findViewById(R.id.log);
        editText.setHint("请输入备注信息");
        TextView textView = (TextView) logView.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, textView));
        textView.setHint("还可输入100字");
        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                update = true;
                tips = true;
                String edit = editText.getText().toString().trim();
                updatemark = edit;
                try {
                    onRefresh(0);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                viewDialog.dismiss();
            }
        });
        viewDialog.negative.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                update = false;
                tips = false;
                viewDialog.dismiss();
            }
        });
        viewDialog.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // In option_type 2 the record is requested each time the screen becomes visible. This
        // includes right after onCreate's own request and every return from a child screen.
        if (option_type == 2){
            baobeiDao.getBaoBeiInfoById(baobeiId);
        }
    }

    /**
     * Draws the log entries as a vertical timeline. getItem and getItemId carry no data and return
     * null and 0.
     */
    private class Myadapter extends BaseAdapter {
        List<Logs> list;

        public Myadapter(List<Logs> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View contentview, ViewGroup arg2) {
            // Rows are reused. Both branches below set every color and visibility, so a recycled
            // row never keeps the other row style.
            if (contentview == null) {
                contentview = View.inflate(MyBaoBeiInfoActivity.this, R.layout.baobei_log_item, null);
            }
            // The views found here go into activity fields that each row overwrites, so those
            // fields hold only the most recently bound row.
            id_state = (TextView) contentview.findViewById(R.id.id_state);
            id_top_line = contentview.findViewById(R.id.id_top_line);
            time = (TextView) contentview.findViewById(R.id.id_time);
            id_circular = (TextView) contentview.findViewById(R.id.id_circular);
            id_buttom_line = (TextView) contentview.findViewById(R.id.id_buttom_line);
            // The first row is highlighted and its top line made invisible so the timeline starts
            // at its dot. Later rows are gray with a connecting top line.
            if (position == 0) {
                id_state.setTextColor(0xff27a0ff);
                id_buttom_line.setBackgroundColor(0xff27a0ff);
                id_circular.setBackgroundResource(R.drawable.bule_icon);
                id_top_line.setBackgroundColor(Color.rgb(23, 182, 204));
                id_top_line.setVisibility(View.INVISIBLE);

            } else {
                id_state.setTextColor(0xff1c262e);
                id_buttom_line.setBackgroundColor(0xffC2C2C2);
                id_circular.setBackgroundResource(R.drawable.black_icon);
                id_top_line.setVisibility(View.VISIBLE);
                id_top_line.setBackgroundColor(0xffC2C2C2);
            }
            // Shows each entry's content and createDate from the adapter's current list.
            id_state.setText(list.get(position).content);
            time.setText(list.get(position).createDate);
            return contentview;
        }
    }

    /**
     * Shared by the log and remark dialogs. It shows how many of 100 characters remain and undoes
     * any edit that brings in emoji.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 100;
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;

        public MyTextWatcher(EditText editText, TextView textView){
            meditText = editText;
            mtextView = textView;
        }
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Saves the text before each edit so onTextChanged can put it back.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
                // Remaining count is 100 minus the current length; for example, 30 characters show
                // 70. The value is only displayed and goes below zero past 100.
                int number = maxLength - s.toString().length();
                mtextView.setHint("还可输入"+number+"字");
            // emoji input is rejected by restoring the previous text
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText fires this watcher again with the restored text, which ends that nested
                // pass as long as the earlier text held no emoji. The cursor then moves to the
                // end.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }
    }
    /**
     * Splits the phone into a 3-character prefix, an editable middle of characters 3 to 6, and the
     * rest; the phone must have at least 7 characters or substring throws. For "12345678901" the
     * fields show "123", "4567" and "8901". For "123****8901" the middle stays empty under the
     * "****" hint.
     */
    private void fixphone(String phone) {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View logView = LayoutInflater.from(this).inflate(R.layout.fix_phone_dialog, null);
        final TextView one = (TextView) logView.findViewById(R.id.one);
        final TextView three = (TextView) logView.findViewById(R.id.three);
        final EditText two = (EditText) logView.findViewById(R.id.two);
        two.setHint("****");
        TextView title = (TextView) logView.findViewById(R.id.title);
        // Only isShowPhone 0 changes the title; otherwise the layout's own title stays.
        if (baobeiInfo.isShowPhone==0){
            title.setText("请修改客户电话");
        }
        one.setText(phone.substring(0, 3));
        if (!phone.substring(3, 7).contains("*")){
            two.setText(phone.substring(3, 7));
        }
        two.setHint("****");
        three.setText(phone.substring(7, phone.length()));
        viewDialog.setView(logView);
        viewDialog.show();
        viewDialog.negative.setTextColor(0xff252a2e);
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The middle must be exactly four characters and contain no '*'. On success the
                // three parts are joined, kept in phones and sent with the record id, and the
                // success reply sets result 233.
                if (TextUtil.isEmpty(two.getText().toString())){
                    Utils.showToastView(MyBaoBeiInfoActivity.this,"请输入补齐数字");
                } else if (two.getText().toString().length() != 4){
                    Utils.showToastView(MyBaoBeiInfoActivity.this,"请输入4位数字");
                }else if (two.getText().toString().contains("*")){
                Utils.showToastView(MyBaoBeiInfoActivity.this,"请输入数字");
            }else {
                    phones = one.getText().toString() + two.getText().toString() + three.getText().toString();
                baobeiDao.fixPhone(phones,Long.valueOf(baobeiInfo.id));
                viewDialog.dismiss();
            }
            }
        });
    }
}
