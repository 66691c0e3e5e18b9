/*
 * Lets a manager approve or reject a recommendation record whose id arrives as the intent extra
 * tuijianid. onCreate parses the id and sets up the title bar and a watcher that undoes emoji
 * input. The top-right button calls submitAudit, which checks the choice and the note and sends
 * them through ManagerShenHeTijiaoDAO. When the DAO's reply for the filing-check URL arrives,
 * OnMessageResponse shows a success toast, returns result code 100 and closes the screen.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerShenHeTijiaoDAO;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerTuiJianaSHctivity extends ManagerBaseActivity implements BusinessResponse {
    private ImageView back;
    private LinearLayout top_right_button;
    private TextView top_riht_text;
    private TextView title;
    private RadioButton radioOK;
    /**
     * Kept as text so submitAudit can refuse an empty id; s_id holds the same id parsed to a long
     * for the request.
     */
    private String shen_id;
    private long s_id;
    private ManagerShenHeTijiaoDAO shenDao;
    private EditText audit_content;
    /**
     * 1 when the radio button marks approval, 2 otherwise.
     */
    private long auditResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_tuijianshenh);
        shen_id = getIntent().getStringExtra("tuijianid");
        s_id = Long.parseLong(shen_id);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("审批审核");
        radioOK = (RadioButton) findViewById(R.id.radioOK);
        audit_content = (EditText) this.findViewById(R.id.audit_content);
        top_right_button = (LinearLayout) this.findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_riht_text = (TextView) this.findViewById(R.id.top_right_text);
        top_riht_text.setText(R.string.manager_audit_finished);
        top_riht_text.setVisibility(View.VISIBLE);
        // Any exception thrown while submitting is logged, and the screen stays open.
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    submitAudit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Rejects emoji input by restoring the previous text
        audit_content.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each change, restored when the change brings in emoji;
            // the restore re-enters the watcher, but the restored text has no emoji, so it stops
            // there.
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (CommonUtils.containsEmoji(s.toString())) {
                    audit_content.setText(inputBeforeText);
                    // Puts the cursor at the end of the restored text.
                    audit_content.setSelection(audit_content.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputBeforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Example: with radioOK unchecked and a note of only spaces, the trimmed note is empty, so a
     * toast is shown and nothing is sent; with radioOK checked, an empty note is allowed and
     * result 1 is sent.
     */
    private void submitAudit() {
        if (shen_id == null || shen_id.trim().length() < 1) {
            ManagerUtil.showToastView(ManagerTuiJianaSHctivity.this, "获取单号失败，无法审批");
            return;
        }
        String content = audit_content.getText().toString().trim();
        auditResult = 1L;
        if (radioOK.isChecked()) {
            auditResult = 1L;
        } else {
            auditResult = 2L;
            if (content.length() < 1) {
                ManagerUtil.showToastView(ManagerTuiJianaSHctivity.this, "无效时必须填写审批说明");
                return;
            }
        }
        // Created on the first valid submit and registered once, so later submits reuse it.
        if (shenDao == null) {
            shenDao = new ManagerShenHeTijiaoDAO(this);
            shenDao.addResponseListener(this);
        }
        shenDao.shenheAudit(s_id, auditResult, content);
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/manager/abroadCustomerFilingSaveCheck")) {
            ManagerUtil.showToastView(ManagerTuiJianaSHctivity.this, "审批成功");
            Intent intent = new Intent();
            intent.putExtra("ss", "ss");
            // The caller receives result code 100 with the extra ss before this screen closes.
            setResult(100, intent);
            finish();
        }
    }
}
