/*
 * Lets a manager accept or reject one referral, identified by the "sn" extra, as one of three
 * audit types read from the "auditType" extra. onCreate first asks the DAO for the candidate
 * institutions or reception members. OnMessageResponse then reads assignType from the DAO and
 * preselects the first candidate or hides the picker. The submit button checks the inputs and
 * sends referralAudit. The dealReferral response reports the outcome and closes the screen with
 * result code 7. The fields id, name, assignType and result carry the user's choices from the
 * pickers and the radio group to the submit call.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

//转介审核
public class ManagerReferralAuditActivity extends ManagerBaseActivity implements BusinessResponse {

    /**
     * Referral serial number from the intent, sent with both the candidate-list request and the
     * audit request.
     */
    private String sn;
    public RadioGroup radiogroup;
    public RadioButton agree, reject;
    /**
     * Comes from an int extra that defaults to -1 when absent. -1 matches none of the 0/1/2
     * branches, so no title override or hiding happens and type is left as it was.
     */
    private Long auditType;
    /**
     * Stays null until the candidate-list response sets it, except for auditType 2, which sets it
     * to 1 during view setup. While it is null, submit only re-requests the list.
     */
    private Long assignType;
    /**
     * Static, so the value is shared by every instance of this screen. If auditType is not 0, 1 or
     * 2, the value left by an earlier instance is what gets sent.
     */
    private static int type = 0;
    private ManagerReferralDAO referralDAO;
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public LinearLayout top_right_button;
    public TextView top_right_text;
    public TextView referral_member_name, referral_leavetime, referral_arrivetime, referral_reception_mechanism;
    public LinearLayout referral_layout_leavetime, referral_layout_arrivetime, referral_layout_member_name, referral_layout_reception_mechanism;
    public EditText referral_travel_mode, referral_remarks;
    private String name;
    /**
     * Starts at 1 (reject), so submitting without touching the radio group sends a rejection.
     */
    private int result = 1; // 审核结果 接受=0，拒绝=1

    /**
     * -1 until a candidate is chosen, either picked from a dialog or defaulted to the first list
     * entry. It is sent as-is by the submit call.
     */
    private Long id = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_referral_in_audit);

        Intent intent = getIntent();
        // The int extra is widened to a boxed Long. Later comparisons such as auditType == 0 unbox
        // it and compare numerically.
        auditType = (long) intent.getIntExtra("auditType", -1);  //0平台审核(转出)  1机构审核(转入)  2经纪人审核(转出)

        if (auditType == 0) {
            // Audit types 1 and 2 both ask for type 1; only platform audit asks for type 0.
            type = 0;  //type为0 平台审核(转出),获取其他机构（品牌）的列表
        } else if (auditType == 1) {
            type = 1;
        } else if (auditType == 2) {
            type = 1;
        }

        sn = intent.getStringExtra("sn");

        // The DAO must exist before findAllAndInitViews, because that method writes assignType
        // into referralDAO.referralAudit for audit type 2.
        if (referralDAO == null) {
            referralDAO = new ManagerReferralDAO(this);
            referralDAO.addResponseListener(this);
        }

        findAllAndInitViews();

        // Sent after the views are bound, because the response handler writes into
        // referral_reception_mechanism and referral_member_name.
        referralDAO.referralBrandOrMemberList(sn, type, auditType);

    }


    private void findAllAndInitViews() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        top_right_button=(LinearLayout) findViewById((R.id.top_right_button));
        top_right_text=(TextView) findViewById((R.id.top_right_text));
        top_right_text.setText("提交");
        top_right_button.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.manager_referral_audit_in);
        topViewBackImageView.setVisibility(View.VISIBLE);
        referral_member_name = (TextView) findViewById(R.id.referral_member_name);

        referral_leavetime = (TextView) findViewById(R.id.referral_leavetime);
        referral_arrivetime = (TextView) findViewById(R.id.referral_arrivetime);

        referral_reception_mechanism=(TextView)findViewById(R.id.referral_reception_mechanism);
        referral_layout_leavetime = (LinearLayout) findViewById(R.id.referral_layout_leavetime);
        referral_layout_arrivetime = (LinearLayout) findViewById(R.id.referral_layout_arrivetime);
        referral_layout_member_name = (LinearLayout) findViewById(R.id.referral_layout_member_name);
        referral_layout_reception_mechanism=(LinearLayout)findViewById(R.id.referral_layout_reception_mechanism);
        referral_travel_mode = (EditText) findViewById(R.id.referral_travel_mode);
        referral_remarks = (EditText) findViewById(R.id.referral_remarks);

        radiogroup = (RadioGroup) findViewById(R.id.referral_radiogroup);
        agree = (RadioButton) radiogroup.findViewById(R.id.referral_agree);
        reject = (RadioButton) findViewById(R.id.referral_reject);

        referral_travel_mode.addTextChangedListener(new MyTextWatcher(referral_travel_mode));
        referral_remarks.addTextChangedListener(new MyTextWatcher(referral_remarks));



        // Platform audit shows the institution picker. Institution audit shows the member picker.
        // Agent audit hides both and fixes assignType to 1 in the DAO, so the later response reads
        // 1 back.
        if (auditType == 0) {
            topViewTextView.setText(R.string.manager_referral_audit_platform);

            referral_layout_member_name.setVisibility(View.GONE);

        } else if (auditType == 1) {
            topViewTextView.setText(R.string.manager_referral_audit_in);

            referral_layout_reception_mechanism.setVisibility(View.GONE);

        } else if (auditType == 2) {
            topViewTextView.setText(R.string.manager_referral_audit_out);

            assignType = 1L;
            referralDAO.referralAudit.setAssignType(assignType);
            referral_layout_member_name.setVisibility(View.GONE);
            referral_layout_reception_mechanism.setVisibility(View.GONE);

        }



        addListener();
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to block repeated taps. Every early return below and a failed
                // dealReferral response turn it back on.
                top_right_button.setClickable(false);
                // The list response has not arrived yet, so the list is requested again instead of
                // submitting. The user must tap again afterwards.
                if (assignType == null) {
                    top_right_button.setClickable(true);
                    referralDAO.referralBrandOrMemberList(sn, type, auditType);
                    return;
                }
                // Required-field checks apply only when assignType is 0. With assignType 1 the
                // audit is sent without them.
                if (assignType == 0) {

                    if(auditType == 0){   //平台审核(转出)
                        //当结果是接受时， 接待机构不能为空。
                        if(result == 0 &&(referral_reception_mechanism.getText().toString().trim() == null||referral_reception_mechanism.getText().toString().trim().equals(""))) {
                            ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "接待机构不能为空！");

                            top_right_button.setClickable(true);
                            return;
                        }
                    }else if(auditType == 1){   //机构审核(转入)
                        //当结果是接受时，  接待人员不能为空。
                        if(result == 0 &&(referral_member_name.getText().toString().trim() == null||referral_member_name.getText().toString().trim().equals(""))) {
                            ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "接待人员不能为空");

                            top_right_button.setClickable(true);
                            return;
                        }
                    }

                }

                // Each non-empty picked time gets ":00" appended as a seconds field, and empty
                // times are sent as "". id is whichever candidate was picked or defaulted last.
                referralDAO.referralAudit(sn, result, referral_remarks.getText().toString(), ("".equals(referral_leavetime.getText().toString()) ? "" : referral_leavetime.getText().toString() + ":00"), ("".equals(referral_arrivetime.getText().toString()) ? "" : referral_arrivetime.getText().toString() + ":00"), referral_travel_mode.getText().toString(), assignType, id, auditType);

            }
        });

        //接待人员选择
        referral_layout_member_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog labels are built in list order, so the clicked index i points at the same
                // referralIdAndName entry used below.
                if (referralDAO.referralIdAndName.size() > 0) {
                    String[] items = new String[referralDAO.referralIdAndName.size()];

                    for (int i = 0; i < referralDAO.referralIdAndName.size(); i++) {
                        items[i] = referralDAO.referralIdAndName.get(i).getName();
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(ManagerReferralAuditActivity.this);
                    builder.setTitle("接待人员选择：");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Overwrites the id shared with the submit handler, replacing any
                            // default taken from the first list entry.
                            id = referralDAO.referralIdAndName.get(i).getId();
                            name = referralDAO.referralIdAndName.get(i).getName();
                            referral_member_name.setText(name);

                        }
                    });
                    builder.show();
                } else if (referralDAO.referralIdAndName.size() == 0) {
                    ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "没有检索到相关接待人员！");
                }
            }
        });
        //接待机构选择
        referral_layout_reception_mechanism.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The institution picker works only in platform audit. For audit types 1 and 2 its
                // layout is hidden and the click does nothing.
                if(auditType == 0) { //平台审核转出
                    if (referralDAO.referralIdAndName.size() > 0) {
                        String[] items = new String[referralDAO.referralIdAndName.size()];

                        for (int i = 0; i < referralDAO.referralIdAndName.size(); i++) {
                            items[i] = referralDAO.referralIdAndName.get(i).getName();
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(ManagerReferralAuditActivity.this);
                        builder.setTitle("接待机构选择：");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                id = referralDAO.referralIdAndName.get(i).getId();
                                name = referralDAO.referralIdAndName.get(i).getName();
                                referral_reception_mechanism.setText(name);

                            }
                        });
                        builder.show();
                    } else {
                        ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "没有检索到相关机构！");
                    }
                }

            }
        });
        //出发时间选择
        referral_layout_leavetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog helper is given the TextView, and the submit handler later reads the
                // chosen time from that same view.
                DateTimeSettingDialog.dateTimeSetting(ManagerReferralAuditActivity.this, referral_leavetime);
            }
        });
        //抵达时间选择
        referral_layout_arrivetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeSettingDialog.dateTimeSetting(ManagerReferralAuditActivity.this, referral_arrivetime);
            }
        });

        //结果选择
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int Id) {
                // Agree maps to 0 and reject to 1. Any other checked id leaves result unchanged.
                if (Id == agree.getId()) {
                    result = 0;
                } else if (Id == reject.getId()) {
                    result = 1;
                }
            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Once this branch runs, assignType holds the DAO's value, so the next submit tap goes
        // past the null check if that value is non-null.
        if (url.endsWith("/rs/manager/referral/referralBrandOrMember")) {

                 assignType = referralDAO.referralAudit.getAssignType();
                   if (auditType == 0) {
                       // The first candidate becomes the default selection, so id and the label
                       // are filled without opening the picker. With no candidates a toast appears
                       // and id stays unchanged.
                       if (assignType == 0) {   //给其它机构（品牌）初始化
                           if (referralDAO.referralIdAndName.size() == 0) {
                               ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "没有检索到相关机构！");
                           } else {
                               id = referralDAO.referralIdAndName.get(0).getId();
                               name = referralDAO.referralIdAndName.get(0).getName().trim();
                               referral_reception_mechanism.setText(name);

                           }
                       } else if (assignType == 1) {
                           referral_layout_reception_mechanism.setVisibility(View.GONE);
                       }

                   } else if (auditType == 1) {
                       if (assignType == 0) {
                           if (referralDAO.referralIdAndName.size() == 0) {
                               ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "没有检索到相关接待人员！");
                           } else {
                               id = referralDAO.referralIdAndName.get(0).getId();
                               name = referralDAO.referralIdAndName.get(0).getName().trim();
                               referral_member_name.setText(name);

                           }
                       } else if (assignType == 1) {
                           referral_layout_member_name.setVisibility(View.GONE);
                       }
                   }

        }

        // A null status is treated as failure and the button is re-enabled for a retry. Otherwise
        // the caller receives result code 7 and the screen closes.
        if (url.endsWith("/rs/manager/referral/dealReferral")) {
            if (status == null) {
                ManagerUtil.showToastView(ManagerReferralAuditActivity.this, "提交失败");
                top_right_button.setClickable(true);
            } else {
                ManagerUtil.showToastView(ManagerReferralAuditActivity.this, R.string.manager_referral_audit_success);
                Intent intent = new Intent();
                setResult(7, intent);
                finish();
            }
        }
    }

    /**
     * Rejects any edit that introduces an emoji by restoring the text from before that edit.
     */
    class MyTextWatcher implements TextWatcher {

        final int maxLength = 100;
        private EditText meditText;
        private String inputBeforeText;

        public MyTextWatcher(EditText medittext) {
            meditText = medittext;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Saved before every change so onTextChanged can roll the edit back.
            inputBeforeText = charSequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (CommonUtils.containsEmoji(charSequence.toString())) {
                // setText fires this watcher again. The restored text is what gets checked then,
                // so it is not reverted a second time unless it also contains an emoji.
                meditText.setText(inputBeforeText);
                // setText leaves the cursor at the start, so it is moved to the end of the
                // restored text.
                meditText.setSelection(meditText.length());
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

}
