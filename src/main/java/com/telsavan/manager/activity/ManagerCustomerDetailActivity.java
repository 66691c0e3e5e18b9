/*
 * Shows one customer's details and their follow-up log timeline in a pull-to-refresh list, and
 * lets the user edit the customer or add a log entry. The customer id comes from the launching
 * intent, and ManagerBaoBeiDAO fetches the details; the activity listens for its responses in
 * OnMessageResponse. A viewCustomer response fills the header and rebuilds the log adapter from
 * dao.managerCustomer. A saveFollowLogs response, a pull-to-refresh, or a return from the edit
 * screen each trigger a new detail request, so the screen always redraws through that same
 * response path.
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

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Logs;
import com.belvovia.model.Photo;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list has the customer details inflated as a header view, with the log entries below it. The
 * class acts as the DAO's response listener and as the list's refresh listener.
 */
public class ManagerCustomerDetailActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private CommonAdapter adapter;
    private TextView title;
    private LinearLayout toprightbtn;
    private TextView text;
    private XListView list_list;

    private View headview;
    private LinearLayout report;
    private TextView customerName;
    private TextView customerSex;
    private TextView customerTel;
    private TextView houseName;
    private TextView adminNmae;
    private TextView customerIntent;
    private TextView customerBuyMax;
    private TextView customerEmail;
    private TextView customerEmailNum;
    private TextView customerAddress;
    private TextView customerMark;
    private TextView log;
    private View line;

    private TextView isdeal;
    private TextView isuse;
    private TextView lookmore;

    private ImageView photo;
    private LinearLayout noUseInfo;

    /**
     * Whether the extra info section (noUseInfo and its divider) is expanded. It starts false, so
     * the section's initial visibility comes from the layout until the first tap.
     */
    private boolean look;

    /**
     * Read once from the "id" intent extra. It is used for every detail request, for saving logs,
     * and is passed on to the edit screen.
     */
    private String customerId;
    private ImageView back;
    /**
     * Created in findview, so it exists from onCreate on. dao.managerCustomer holds the data that
     * setdata draws.
     */
    private ManagerBaoBeiDAO dao;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared list layout supplies the top bar, the list and the log button. The
        // customer-specific fields live in the header inflated in findview.
        setContentView(R.layout.shuaixnlist);
        findview();
    }

    private void findview() {
        headview = LayoutInflater.from(this).inflate(R.layout.manager_customerdetail_activity, null);
        report = (LinearLayout) headview.findViewById(R.id.report);
        photo = (ImageView) headview.findViewById(R.id.photo);
        toprightbtn = (LinearLayout) findViewById(R.id.top_right_button);
        toprightbtn.setVisibility(View.VISIBLE);
        text = (TextView) findViewById(R.id.top_right_text);
        // The edit button does nothing until customerId is known. Request code 100 is not checked,
        // because onActivityResult refetches on any return.
        toprightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customerId != null) {
                    Intent intent = new Intent(ManagerCustomerDetailActivity.this, ManagerEditCustomerActivity.class);
                    intent.putExtra("id", customerId);
                    startActivityForResult(intent, 100);
                }

            }
        });
        text.setText("编辑客户");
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
        // Only pull-to-refresh is enabled. The list has no paging, and onLoadMore is empty.
        list_list.setRefreshTime();
        list_list.setPullLoadEnable(false);
        list_list.setPullRefreshEnable(true);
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
        customerEmailNum = (TextView) headview.findViewById(R.id.customerEmailNum);
        customerAddress = (TextView) headview.findViewById(R.id.customerAddress);
        isdeal = (TextView) headview.findViewById(R.id.isdeal);
        isuse = (TextView) headview.findViewById(R.id.isuse);
        customerMark = (TextView) headview.findViewById(R.id.customerMark);
        lookmore = (TextView) headview.findViewById(R.id.lookmore);
        noUseInfo = (LinearLayout) headview.findViewById(R.id.noUseInfo);
        line = headview.findViewById(R.id.line);
        // Toggles the extra info section and its divider together, and flips the label between the
        // expand and collapse texts.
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

        // The header is added before any adapter is set. The null adapter makes the header show
        // before the data arrives; setdata later sets a real adapter or null again.
        list_list.addHeaderView(headview);
        list_list.setAdapter(null);

        dao = new ManagerBaoBeiDAO(this);
        dao.addResponseListener(this);
        // If the extra is missing, customerId is null. The request still goes out, but the edit
        // button stays inert.
        customerId = getIntent().getStringExtra("id");
        dao.getCustomerdetai(customerId);
    }


    /**
     * Permission for adding logs is re-checked each time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //日志权限
        if (ManagerUserDAO.user != null) {
            if (ManagerUserDAO.user.isDynatown) {
                if (log != null) {
                    log.setVisibility(View.VISIBLE);
                }
            } else {
                if (log != null) {
                    log.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Responses are routed by the URL suffix. Both branches end up calling setdata, because a
     * saved log triggers a fresh detail request.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Ends the pull-to-refresh animation and stamps the refresh time before redrawing, whether
        // or not managerCustomer is set.
        if (url.endsWith("/rs/comingCustomer/viewCustomer.jhtml")) {
            list_list.stopRefresh();
            list_list.setRefreshTime();
            setdata();
        }
        // Refetching after a save makes the new log appear through the viewCustomer branch above.
        if (url.endsWith("/rs/comingCustomer/saveFollowLogs.jhtml")) {
            dao.getCustomerdetai(customerId);
        }
    }

    /**
     * Copies dao.managerCustomer into the header and rebuilds the log adapter. If managerCustomer
     * is null, nothing changes, and the previous content stays on screen.
     */
    private void setdata() {
        if (dao.managerCustomer != null) {
            customerName.setText(dao.managerCustomer.name);
            customerSex.setText(dao.managerCustomer.sex);
            customerTel.setText(dao.managerCustomer.phone);
            houseName.setText(dao.managerCustomer.product);
            adminNmae.setText(dao.managerCustomer.admin);
            // Optional fields are compared with the literal string "null", not Java null. When
            // they match, the placeholder text is shown instead.
            if (!"null".equals(dao.managerCustomer.intent)) {
                customerIntent.setText(dao.managerCustomer.intent);
            } else {
                customerIntent.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.budget)) {
                customerBuyMax.setText(dao.managerCustomer.budget);
            } else {
                customerBuyMax.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.email)) {
                customerEmail.setText(dao.managerCustomer.email);
            } else {
                customerEmail.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.zipCode)) {
                customerEmailNum.setText(dao.managerCustomer.zipCode);
            } else {
                customerEmailNum.setText("暂无");
            }
            if (!"null".equals(dao.managerCustomer.address)) {
                customerAddress.setText(dao.managerCustomer.address);
            } else {
                customerAddress.setText("暂无");
            }
            // The deal report section is shown only for customers with a completed deal. The URL
            // check below can still hide it.
            if (dao.managerCustomer.isBusiness) {
                isdeal.setText("是");
                report.setVisibility(View.VISIBLE);
            } else {
                isdeal.setText("否");
                report.setVisibility(View.GONE);
            }
            if (dao.managerCustomer.isEnabled) {
                isuse.setText("是");
            } else {
                isuse.setText("否");
            }
            if (!"null".equals(dao.managerCustomer.remark)) {
                customerMark.setText(dao.managerCustomer.remark);
            } else {
                customerMark.setText("暂无");
            }
            // The image load is started even when the URL is empty. The check that follows decides
            // whether the report section and its click handler are used.
            ImageLoader.getInstance().displayImage(dao.managerCustomer.dealReportUrl, photo, ZalteZaApp.options);

            // Any of null, an empty string, or "null" counts as having no report. In that case the
            // section is hidden even if isBusiness set it visible above.
            if (dao.managerCustomer.dealReportUrl == null || "".equals(dao.managerCustomer.dealReportUrl) || "null".equals(dao.managerCustomer.dealReportUrl)) {
                report.setVisibility(View.GONE);
            } else {
                // Tapping the image opens the gallery with a one-item list. The same URL is used
                // for both the full-size and the small image.
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                        Photo photo = new Photo();
                        photo.url = dao.managerCustomer.dealReportUrl;
                        photo.small = dao.managerCustomer.dealReportUrl;
                        photo_list.add(photo);
                        Intent intent = new Intent(ManagerCustomerDetailActivity.this, GalleryImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list", photo_list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            // A null log list clears the adapter, leaving only the header visible. A new adapter
            // is built on every response rather than updated in place.
            if (dao.managerCustomer.lists == null) {
                list_list.setAdapter(null);
            } else {
                // Each log row is drawn as a timeline point showing its content and date.
                adapter = new CommonAdapter<Logs>(this, dao.managerCustomer.lists, R.layout.linkage_details_list_item) {
                    @Override
                    public void convert(ViewHolder holder, Logs logs) {
                        holder.setText(R.id.id_state, logs.content);
                        holder.setText(R.id.id_time, logs.date);
                        // The first row (position 0) is styled as the current entry, with a blue
                        // dot and text and no top line. Later rows are gray. For example, with 3
                        // logs, row 0 is blue, and rows 1 and 2 are gray.
                        if (holder.getPosition() != 0) {
                            holder.setVisibility(R.id.id_top_line, View.VISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_buttom_line, R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                            holder.setTextColor(R.id.id_state, 0xffdcdcdc);
                            holder.setTextColor(R.id.id_state, 0xffdcdcdc);
                            // The last row hides its bottom connector so the timeline ends there.
                            // With 3 logs that is position 2.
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
                            // 只有一条日志时，第一条即最后一条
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
     * Shows a dialog for entering a follow-up log. The typed text is checked for emoji and counted
     * against 100 characters by MyTextWatcher.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View logView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) logView.findViewById(R.id.log);
        final TextView textView = (TextView) logView.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, textView));
        textView.setHint("还可输入100字");
        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty and shows the "please fill
                // in" toast instead of saving.
                String edit = editText.getText().toString().trim();
                try {
                    if (edit != null && !"".equals(edit)) {
                        dao.addlog(customerId, edit);
                        viewDialog.dismiss();
                        // Calling onResume re-runs the log permission check. The list itself is
                        // refreshed only when the saveFollowLogs response arrives.
                        onResume();
                    } else {
                        Util.showToastView(ManagerCustomerDetailActivity.this, "请填写日志");
                    }
                } catch (Exception e) {
                    // Any exception from the save call is logged, and the dialog is left open.
                    Log.e("ManangerCustomerDetailActivity", "填写日志异常");
                }

            }
        });
        viewDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }

    /**
     * The id passed by the list is ignored; every refresh reloads the whole customer.
     */
    @Override
    public void onRefresh(int id) {
        dao.getCustomerdetai(customerId);
    }

    @Override
    public void onLoadMore(int id) {
    }

    /**
     * requestCode and resultCode are not inspected, so returning from any launched activity
     * reloads the details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (dao != null) {
            dao.getCustomerdetai(customerId);
        }
    }

    /**
     * Updates the remaining-character hint as the text changes and undoes any edit that introduces
     * emoji.
     */
    class MyTextWatcher implements TextWatcher {
        private String inputBeforeText;
        /**
         * Used only to compute the hint. For example, 30 typed characters give 100 - 30 = 70
         * remaining.
         */
        final int maxLength = 100;
        private EditText meditText;
        private TextView mtextView;


        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
        }

        /**
         * @param s     改动之前的文本
         * @param start 开始改动处下标
         * @param count 即将被替换的字符数
         * @param after 替换后的新文本长度
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text as it was before the edit, so onTextChanged can restore it.
            inputBeforeText = s.toString();
        }

        /**
         * @param s      当前编辑框中的完整字符串
         * @param start  开始改动处下标
         * @param before 被替换的旧文本长度
         * @param count  新输入的字符数
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The count uses String.length(), so it counts UTF-16 units.
            mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
            // Calling setText re-enters this watcher with the restored text, which updates the
            // hint again. The cursor is then moved to the end, because setText does not keep it
            // where the user was typing.
            if (CommonUtils.containsEmoji(s.toString())) {
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        /**
         * @param s 编辑框内最终的完整文本,即改动结束时的完整文本
         */
        @Override
        public void afterTextChanged(Editable s) {
        }

    }
}
