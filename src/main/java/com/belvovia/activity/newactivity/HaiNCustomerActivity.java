/*
 * Shows one customer's details for an activity and lets the user add follow-up logs or a customer
 * label. onCreate reads id, activityId and type from the launching Intent, registers this screen
 * as a listener on a HaiNanDAO, and asks it for the customer record. OnMessageResponse routes each
 * finished request by the end of its URL. A detail response fills the header from
 * haiNanDAO.haibean and rebuilds the timeline adapter. A saved log or label triggers another
 * detail request so the screen reloads. Pull-to-refresh and onResume send the same detail request,
 * and label submission depends on followState, which only the option picker sets.
 */
package com.belvovia.activity.newactivity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.HaiNanDAO;
import com.belvovia.model.Logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessResponse delivers the DAO's request results to OnMessageResponse, and IXListViewListener
 * delivers pull-to-refresh events to onRefresh.
 */
public class HaiNCustomerActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private String id;
    private String activityId;
    /**
     * Label code chosen in the picker. Null means no label has been chosen, which blocks label
     * submission. It is cleared only after the server confirms a label.
     */
    private String followState = null;
    private HaiNanDAO haiNanDAO;
    private ListView list;
    private ImageView back;
    private View view;
    private TextView customertag;
    private TextView log;
    private TextView title;
    private AlertDialog.Builder builder;
    private View logView;
    private Dialog log1;
    /**
     * Intent extra read in onCreate; initView uses it only to decide whether the label button is
     * shown.
     */
    private String type;
    /**
     * The list actually shown. The plain ListView in the field list is hidden in initView.
     */
    private XListView list_list;
    private View headView;
    private TextView id_name;
    private TextView id_tel;
    private TextView id_followstatus;
    private LinearLayout tel;
    private LinearLayout llPhone;
    private TextView id_remark;
    private TextView id_status;
    private TextView id_brank;
    private TextView id_jiontime;
    private TextView id_endfollow;
    private TextView id_servicepeople;
    private TextView id_customermark;
    private LinearLayout id_express_linearlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_main);
        id = getIntent().getStringExtra("id");
        activityId = getIntent().getStringExtra("activityId");
        type = getIntent().getStringExtra("type");
        haiNanDAO = new HaiNanDAO(this);
        haiNanDAO.addResponseListener(this);
        // The result comes back through OnMessageResponse, which uses list_list and the header
        // views that initView sets up.
        haiNanDAO.peoplexq(id, activityId);
        initView();
    }

    private void initView() {
        view = this.findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        log = (TextView) this.findViewById(R.id.log);
        // The label button stays visible when type is null or equals "1", and is hidden for any
        // other value.
        if (type != null && !type.equals("1")) {
            log.setVisibility(View.GONE);
        }
        log.setText("打标签");
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any nonzero argument opens the dialog in label mode; 0 opens it in log mode.
                creatdialog(1);
            }
        });

        log.setBackgroundResource(R.drawable.color_red_point);
        customertag = (TextView) this.findViewById(R.id.customertag);
        customertag.setText("填写日志");
        customertag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatdialog(0);
            }
        });
        customertag.setBackgroundResource(R.drawable.lanse);
        // The header is inflated without a parent and added to the XListView, so the customer
        // fields scroll together with the timeline rows below them.
        headView = LayoutInflater.from(this).inflate(
                R.layout.haincustomeractivity, null);

        list = (ListView) this.findViewById(R.id.list_list);
        list.setVisibility(View.GONE);
        list_list = (XListView) this.findViewById(R.id.list_list1);
        list_list.setVisibility(View.VISIBLE);
        list_list.addHeaderView(headView);
        // There are no rows until the first detail response builds an adapter.
        list_list.setAdapter(null);
        list_list.setRefreshTime();
        // The listener id 0 reaches onRefresh as listId, which ignores it.
        list_list.setXListViewListener(this, 0);
        // Loading more is turned off, so onLoadMore is never needed.
        list_list.setPullLoadEnable(false);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title TextView id comes from the zxing library's R class, not the app's own R.
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("客户详情");
        id_name = (TextView) headView.findViewById(R.id.id_name);
        id_tel = (TextView) headView.findViewById(R.id.id_tel);
        tel = (LinearLayout) headView.findViewById(R.id.tel);
        tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A call is placed only once a record with a mobile number has loaded. If the
                // CALL_PHONE permission is not granted, the tap does nothing and no permission
                // request is made.
                if (haiNanDAO.haibean != null
                        && haiNanDAO.haibean.mobile != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + haiNanDAO.haibean.mobile));
                    if (ActivityCompat.checkSelfPermission(HaiNCustomerActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            }
        });
        llPhone = (LinearLayout) headView.findViewById(R.id.llPhone);
        id_remark = (TextView) headView.findViewById(R.id.id_remark);
        id_status = (TextView) headView.findViewById(R.id.id_status);
        id_brank = (TextView) headView.findViewById(R.id.id_brank);
        id_jiontime = (TextView) headView.findViewById(R.id.id_jiontime);
        id_followstatus = (TextView) headView.findViewById(R.id.id_followstatus);
        id_endfollow = (TextView) headView.findViewById(R.id.id_endfollow);
        id_servicepeople = (TextView) headView.findViewById(R.id.id_servicepeople);
        id_customermark = (TextView) headView.findViewById(R.id.id_customermark);
        id_express_linearlayout = (LinearLayout) headView.findViewById(R.id.id_express_linearlayout);
    }

    /**
     * Copies the loaded record into the header views. It reads haibean fields directly and is
     * called only from the detail response branch.
     */
    private void setData() {
        if (haiNanDAO != null) {
            id_name.setText(haiNanDAO.haibean.name);
            id_tel.setText(haiNanDAO.haibean.mobile);
            // Only the remark gets a placeholder when it is null; every other field is set as
            // received.
            if (haiNanDAO.haibean.mark != null) {
                id_remark.setText(haiNanDAO.haibean.mark);
            } else {
                id_remark.setText("暂无备注");
            }
            id_status.setText(haiNanDAO.haibean.state);
            id_brank.setText(haiNanDAO.haibean.brand);
            id_jiontime.setText(haiNanDAO.haibean.createDate);
            id_endfollow.setText(haiNanDAO.haibean.endFollow);
            id_servicepeople.setText(haiNanDAO.haibean.memberService);
            id_followstatus.setText(haiNanDAO.haibean.label);
            // Colors only the four labels the picker offers; any other label keeps the layout's
            // default text color.
            if (haiNanDAO.haibean.label.equals("成交")) {
                id_followstatus.setTextColor(-107199);
            }
            if (haiNanDAO.haibean.label.equals("潜在")) {
                id_followstatus.setTextColor(-11689729);
            }
            if (haiNanDAO.haibean.label.equals("意向")) {
                id_followstatus.setTextColor(-12269908);
            }
            if (haiNanDAO.haibean.label.equals("无效")) {
                id_followstatus.setTextColor(-1523885);
            }
            id_customermark.setText(haiNanDAO.haibean.followStateMark);
        }
    }

    // 动态加载日志/标签对话框，type 为 0 时填写日志，否则打标签
    private void creatdialog(final int type) {
        // Every call inflates a new view and builder, so logView, builder and log1 always refer to
        // the most recently opened dialog.
        logView = LayoutInflater.from(this).inflate(R.layout.setlogandtag,
                null);
        builder = new AlertDialog.Builder(this).setInverseBackgroundForced(
                true);
        builder.setView(logView);
        // show() returns the created dialog; it is kept in log1 so the confirm handler can dismiss
        // it.
        log1 = builder.show();
        TextView typetitel = (TextView) logView.findViewById(R.id.type);
        final EditText tag = (EditText) logView.findViewById(R.id.tag);
        LinearLayout shoow1 = (LinearLayout) logView.findViewById(R.id.shoow1);
        final EditText mark = (EditText) logView.findViewById(R.id.mark);
        passemoji(mark, 100);
        TextView queren = (TextView) logView.findViewById(R.id.queren);
        // Here type is the int parameter, which shadows the String field of the same name.
        if (type == 0) {
            shoow1.setVisibility(View.GONE);// 不显示标签
            tag.setVisibility(View.GONE);
            typetitel.setText("填写日志");
            mark.setHint("填写备注信息");
        }
        // The tag field is filled only through the picker, which also sets followState.
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatdialog1(tag);
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log mode requires non-empty text. Label mode requires a chosen label and then
                // non-empty text. On any failure a toast is shown and the dialog stays open.
                if (type == 0) {
                    if (TextUtil.isEmpty(mark.getText().toString())) {
                        Util.showToastView(HaiNCustomerActivity.this, "请填写日志信息");
                        return;
                    }
                    haiNanDAO.addlog(id, mark.getText().toString());
                } else {
                    // followState is not cleared when a dialog is closed, so a label picked in an
                    // earlier dialog still counts here until a label response resets it.
                    if (followState == null) {
                        Util.showToastView(HaiNCustomerActivity.this, "请选择客户标签");
                        return;
                    }
                    if (TextUtil.isEmpty(mark.getText().toString())) {
                        Util.showToastView(HaiNCustomerActivity.this, "请填写备注信息");
                        return;
                    }
                    haiNanDAO.addtag(id, followState, mark.getText().toString());// 添加标签
                }
                // The dialog closes as soon as the request is sent, without waiting for the
                // server's reply.
                log1.dismiss();
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Responses are told apart only by the URL suffix. A saved log just reloads the details.
        if (url.endsWith("/rs/groupPurchase/saveFollowLogs.jhtml")) {
            haiNanDAO.peoplexq(id, activityId);
        }
        if (url.endsWith("/rs/groupPurchase/customerLabel.jhtml")) {// 为客户打标签
            followState = null;
            haiNanDAO.peoplexq(id, activityId);
            // Sets a shared static flag in Util after a successful label change.
            Util.isupdate = true;
        }
        if (url.endsWith("/rs/groupPurchase/getActivityEntryInfo.jhtml")) {
            list_list.setRefreshTime();
            // Ends the pull-to-refresh animation whichever request caused this reload.
            list_list.stopRefresh();
            setData();
            // A null list leaves the timeline empty, while an empty list gets a placeholder row.
            if (haiNanDAO.haibean.lists == null) {
                list_list.setAdapter(null);
            } else {
                // The placeholder entry has an empty date and is added to haibean.lists itself, so
                // the adapter and the position checks below count it as a real row of size 1.
                if (haiNanDAO.haibean.lists.size() == 0) {
                    Logs logs = new Logs();
                    logs.content = "暂无跟进";
                    logs.date = "";
                    haiNanDAO.haibean.lists.add(logs);
                }
                // A new adapter is built for every detail response, wrapping the current
                // haibean.lists.
                CommonAdapter<Logs> adapter = new CommonAdapter<Logs>(this,
                        haiNanDAO.haibean.lists,
                        R.layout.linkage_details_list_item) {
                    @Override
                    public void convert(ViewHolder holder,
                                        Logs logs) {
                        holder.setText(R.id.id_state, logs.content);
                        holder.setText(R.id.id_time, logs.date);

                        // Row 0 is blue with a hidden top line; every other row is gray. For
                        // example, with 3 entries row 0 is blue, rows 1 and 2 are gray, and row
                        // 2's bottom line is hidden because 3 - 1 == 2.
                        if (holder.getPosition() != 0) {
                            holder.setVisibility(R.id.id_top_line, View.VISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line,
                                    R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_buttom_line,
                                    R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular,
                                    R.drawable.corners_gray_bg);
                            holder.setTextColor(R.id.id_state,
                                    0xffdcdcdc);
                            holder.setTextColor(R.id.id_time,
                                    0xffdcdcdc);
                            // Hides the connector below the last row so the timeline ends at its
                            // final entry.
                            if ((haiNanDAO.haibean.lists.size() - 1) == holder
                                    .getPosition()) {
                                holder.setVisibility(R.id.id_buttom_line,
                                        View.INVISIBLE);
                            }
                        } else {
                            holder.setVisibility(R.id.id_top_line,
                                    View.INVISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line,
                                    R.color.referral_blue1);
                            holder.setBackgroundResource(R.id.id_buttom_line,
                                    R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular,
                                    R.drawable.corners_blue1_bg2);
                            holder.setTextColor(R.id.id_state,
                                    0xff28a0ff);
                            holder.setTextColor(R.id.id_time,
                                    0xff28a0ff);
                            // With a single entry, row 0 is also the last row, so its bottom line
                            // is hidden here instead.
                            if (haiNanDAO.haibean.lists.size() == 1) {
                                holder.setVisibility(R.id.id_buttom_line,
                                        View.INVISIBLE);
                            }
                        }
                    }
                };
                list_list.setAdapter(adapter);
            }
        }
    }

    /**
     * **********************选择客户标签*****************************
     */
    private void creatdialog1(final EditText view) {
        // The order of these items must match the index-to-code mapping in the pick listener
        // below.
        final String[] items = new String[]{"成交", "潜在", "意向", "无效"};
        OptionPicker picker = new OptionPicker(HaiNCustomerActivity.this, items);
        picker.setAnimationStyle(R.style.AnimationPicker);
        // Starts the picker with no item preselected.
        picker.setSelectedIndex(-1);
        picker.setTextSize(12);
        picker.setTitleText("设置客户标签");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), 0xffcccccc);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                String label;
                // Display index maps to a server code: 0 to "deal", 1 to "maybe", 2 to "intent",
                // and anything else to "unable".
                if (index == 0) {
                    label = "deal";
                } else if (index == 1) {
                    label = "maybe";
                } else if (index == 2) {
                    label = "intent";
                } else {
                    label = "unable";
                }
                followState = label;
                view.setText(item);
                // Also stores the displayed label text in a shared static field on Util.
                Util.label = item;
            }
        });
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start, onCreate and this method both send the detail request. The guard skips
        // it if any required extra was missing.
        if (haiNanDAO != null && id != null && activityId != null) {
            haiNanDAO.peoplexq(id, activityId);
        }
    }

    @Override
    public void onRefresh(int listId) {
        // Pull-to-refresh resends the detail request, and the response branch then stops the
        // refresh animation.
        if (haiNanDAO != null && id != null && activityId != null) {
            haiNanDAO.peoplexq(id, activityId);
        }
    }

    @Override
    public void onLoadMore(int id) {

    }
}
