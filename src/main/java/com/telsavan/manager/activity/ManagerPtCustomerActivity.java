/*
 * Shows the details of a customer recommended by the platform, as a header of fields above a
 * timeline of log entries in an XListView. The customer id comes from the "id" intent extra, and
 * ManagerBaoBeiDAO loads it when the screen opens, on pull refresh and after any activity result.
 * The detail reply calls setdata, which reads dao.managerCustomer to fill the header and to
 * rebuild the timeline adapter. The log button, shown only when the current user's isDynatown flag
 * is true, opens a dialog with a live character counter that rejects emoji, and sends the text
 * through dao.addlog.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台推荐的客户详情
 */
public class ManagerPtCustomerActivity extends BaseActivity implements
        BusinessResponse, XListView.IXListViewListener {

    private ImageView back;
    private TextView title;
    private TextView log;
    private XListView list_list;
    private View view;

    private CommonAdapter adapter;

    private TextView customerName;
    private TextView customerSex;
    private TextView customerTel;
    private TextView customerIntent;
    private TextView customerMark;
    private TextView customerAddress;
    private TextView customerEmailNum;
    private TextView customerEmail;
    private TextView customerBuyMax;
    private TextView houseName;
    private TextView adminNmae;
    private TextView isdeal;
    private TextView lookmore;
    private LinearLayout noUseInfo;

    private View headview;
    private LinearLayout toprightbtn;
    private View line;

    private String customerId;
    /**
     * True while the extra block (noUseInfo and its divider) is expanded; it starts collapsed.
     */
    private boolean look = false;
    private ManagerBaoBeiDAO dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuaixnlist);
        findview();
    }

    private void findview() {
        // Inflated without a parent, then added to the list as a header, so the fields scroll
        // together with the log rows.
        headview = LayoutInflater.from(this).inflate(
                R.layout.pingtaicustomerdetailactivity, null);
        toprightbtn = (LinearLayout) findViewById(R.id.top_right_button);
        // This screen has no top-right action, so the shared button is hidden.
        toprightbtn.setVisibility(View.GONE);
        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("客户详情");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        list_list = (XListView) findViewById(R.id.list_list);
        list_list.setRefreshTime();
        list_list.setPullLoadEnable(false);
        list_list.setPullRefreshEnable(true);
        // Only pull-down refresh is on, and it goes to onRefresh, which repeats the detail
        // request.
        list_list.setXListViewListener(this, 0);
        log = (TextView) findViewById(R.id.log);
        log.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addLog();
            }
        });

        customerName = (TextView) headview.findViewById(R.id.customerName);
        customerSex = (TextView) headview.findViewById(R.id.customerSex);
        customerTel = (TextView) headview.findViewById(R.id.customerTel);
        houseName = (TextView) headview.findViewById(R.id.houseName);
        adminNmae = (TextView) headview.findViewById(R.id.businessName);
        customerIntent = (TextView) headview.findViewById(R.id.buyIntent);
        customerBuyMax = (TextView) headview.findViewById(R.id.buyMax);
        customerEmail = (TextView) headview.findViewById(R.id.customerEmail);
        customerEmailNum = (TextView) headview
                .findViewById(R.id.customerEmailNum);
        customerAddress = (TextView) headview.findViewById(R.id.customerAddress);
        isdeal = (TextView) headview.findViewById(R.id.isdeal);
        customerMark = (TextView) headview.findViewById(R.id.customerMark);
        lookmore = (TextView) headview.findViewById(R.id.lookmore);
        noUseInfo = (LinearLayout) headview.findViewById(R.id.noUseInfo);
        line = headview.findViewById(R.id.line);


        // Each tap flips the look flag, shows or hides the extra block and its divider, and swaps
        // the link text to match.
        lookmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (look) {
                    line.setVisibility(View.GONE);
                    noUseInfo.setVisibility(View.GONE);
                    look = false;
                    lookmore.setText("查看更多");
                } else {
                    line.setVisibility(View.VISIBLE);
                    noUseInfo.setVisibility(View.VISIBLE);
                    look = true;
                    lookmore.setText("收起信息");
                }
            }
        });
        // The header is added before any adapter is set, and the null adapter lets the header show
        // with no log rows until data arrives.
        list_list.addHeaderView(headview);
        list_list.setAdapter(null);
        // The listener is registered before the first request so that its reply reaches
        // OnMessageResponse.
        dao = new ManagerBaoBeiDAO(this);
        dao.addResponseListener(this);
        Intent i = getIntent();
        // Passed as read, even when the extra is missing.
        customerId = i.getStringExtra("id");
        dao.getManagerCustomerdetai(customerId);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the user is null, the log button keeps its current visibility.
        if (ManagerUserDAO.user != null) {
            if (!ManagerUserDAO.user.isDynatown) {
                if (log != null) log.setVisibility(View.GONE);
            } else {
                if (log != null) log.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        dao.getManagerCustomerdetai(customerId);
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only the customer detail reply stops the refresh spinner and refills the screen.
        if (url.endsWith("/rs/manager/platformRecommond/viewCustomer.jhtml")) {
            list_list.stopRefresh();
            list_list.setRefreshTime();
            setdata();
        }
    }

    /**
     * Runs only once managerCustomer is set. Field text equal to the string "null" is shown as the
     * placeholder "暂无"; name, sex, mobile, area and recommondTime are set without that check.
     * Fields go into views by layout id, for example area into houseName and recommondTime into
     * the businessName view.
     */
    private void setdata() {
        if (dao.managerCustomer != null) {
            customerName.setText(dao.managerCustomer.name);
            customerSex.setText(dao.managerCustomer.sex);
            customerTel.setText(dao.managerCustomer.mobile);
            houseName.setText(dao.managerCustomer.area);
            adminNmae.setText(dao.managerCustomer.recommondTime);

            if (!"null".equals(dao.managerCustomer.assignedName)) {
                customerIntent.setText(dao.managerCustomer.assignedName);
            } else {
                customerIntent.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.assignedTime)) {
                customerBuyMax.setText(dao.managerCustomer.assignedTime);
            } else {
                customerBuyMax.setText("暂无");
            }

            if (!"null".equals(dao.managerCustomer.email)) {
                customerEmail.setText(dao.managerCustomer.email);
            } else {
                customerEmail.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.label)) {
                customerEmailNum.setText(dao.managerCustomer.label);
            } else {
                customerEmailNum.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.address)) {
                customerAddress.setText(dao.managerCustomer.address);
            } else {
                customerAddress.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.intent)) {
                isdeal.setText(dao.managerCustomer.intent);
            } else {
                isdeal.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.remark)) {
                customerMark.setText(dao.managerCustomer.remark);
            } else {
                customerMark.setText("暂无");
            }
            // With no log list, the adapter is removed and only the header is shown.
            if(dao.managerCustomer.lists==null){
                list_list.setAdapter(null);
            }else{
                // A new adapter is built on each reply, so a refresh replaces the rows instead of
                // adding to them.
                adapter = new CommonAdapter<Logs>(this, dao.managerCustomer.lists, R.layout.linkage_details_list_item) {
                    @Override
                    public void convert(ViewHolder holder, Logs logs) {
                        holder.setText(R.id.id_state, logs.content);
                        holder.setText(R.id.id_time, logs.date);
                        // Row 0 is drawn blue with its top line hidden; every other row is gray,
                        // and the last one hides its bottom line. For example, with 3 entries row
                        // 0 is blue, row 1 is gray with both lines and row 2 is gray without a
                        // bottom line.
                        if (holder.getPosition() != 0) {
                            holder.setVisibility(R.id.id_top_line, View.VISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                            holder.setTextColor(R.id.id_state, 0xffdcdcdc);
                            holder.setTextColor(R.id.id_state, 0xffdcdcdc);

                            if (dao.managerCustomer.lists.size() - 1 == holder.getPosition()) {
                                holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                            }

                        } else {
                            holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line, R.color.referral_blue);
                            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue_bg);
                            holder.setTextColor(R.id.id_state, 0xff17b6cc);
                            holder.setTextColor(R.id.id_state, 0xff17b6cc);
                            // a single entry is also the last one, so it has no line below
                            if (dao.managerCustomer.lists.size() == 1) {
                                holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                            }

                        }
                    }
                };
                list_list.setAdapter(adapter);


            }

        }
    }

    /**
     * Opens a dialog for a new log entry with a 100-character counter; confirming sends the text
     * for the current customerId.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View logView = LayoutInflater.from(this).inflate(
                R.layout.log_view, null);
        final EditText editText = (EditText) logView.findViewById(R.id.log);
        final TextView number_tip = (TextView) logView
                .findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, number_tip));
        number_tip.setHint("还可输入" + 100 + "字");
        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit = editText.getText().toString().trim();
                try {

                    // Blank or whitespace-only input shows a toast and leaves the dialog open.
                    if (edit == null || "".equals(edit)) {
                        Util.showToastView(ManagerPtCustomerActivity.this, "请填写日志");
                    } else {

                        dao.addlog(customerId, edit);
                        viewDialog.dismiss();
                        // Calling onResume here only re-runs the check that shows or hides the log
                        // button.
                        onResume();
                    }
                } catch (Exception e) {
                    // Any exception from the submit is logged, and the dialog stays open.
                    Log.e("ManangerCustomerDetailActivity", "填写日志异常");
                }

            }
        });
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }
    /**
     * Shows how many of 100 characters are left and undoes any change that brings in emoji. For
     * example, 30 typed characters give "还可输入70字". Nothing here stops input past 100, so the count
     * can go below zero.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 100;
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;

        public MyTextWatcher(EditText editText, TextView textView) {
            this.meditText = editText;
            this.mtextView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Keeps a snapshot of the text before each change so that onTextChanged can restore
            // it.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int number = maxLength - (s.toString().length());
            mtextView.setHint("还可输入" + number + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText calls this watcher again, now with the earlier text, which already
                // passed this check, so the restore does not repeat.
                meditText.setText(inputBeforeText);
                // Moves the cursor to the end, because the restore would otherwise leave it at the
                // start.
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity reloads the details, whatever its request or result code.
        if(dao!= null){
            dao.getManagerCustomerdetai(customerId);
        }
    }
}
