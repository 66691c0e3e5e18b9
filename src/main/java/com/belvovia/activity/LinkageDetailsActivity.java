/*
 * Shows one linkage customer's details, loaded by sn and type, and offers action buttons that
 * change the linkage's status or add a log entry to it. Each onResume asks LinkageDAO for the
 * details, and the answer comes back through OnMessageResponse. That method shows the list and
 * picks the button labels and visibility from the returned numeric status and type. The button
 * handlers open confirm dialogs, a reason picker or a text dialog, send linkageCustomerbnt with a
 * status code and optional text, then call onResume to fetch the details again. The field
 * reject_select carries the picked rejection reason from the picker into tipDialog. MyTextWatcher
 * drives the remaining-character hint and undoes emoji input in every text dialog here.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.LinkageDetailsAdapter;
import com.belvovia.adapter.LinkageDetailsAdapter.LinkageCustomerStatus;
import com.belvovia.dao.LinkageDAO;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联动详情
 */
public class LinkageDetailsActivity extends BaseActivity implements
        BusinessResponse {
    public ImageView topViewBackImageView;
    public TextView topViewTextView;
    public XListView listView;
    public TextView leftBtn;
    public TextView rightBtn;
    public LinearLayout buttomLinearLayout;
    public LinkageDetailsAdapter adapter;
    /**
     * Starts as the caller's "type" extra (0 when absent) and is replaced by the type in each
     * detail response; the values 0 and 1 lead to different button sets.
     */
    public int type;
    /**
     * Key of the linkage record, sent with every detail request.
     */
    public String sn;
    /**
     * Created lazily in onResume and registered so its responses reach OnMessageResponse; it also
     * holds the last loaded details that the click handlers read.
     */
    public LinkageDAO linkageDAO;
    /**
     * Stays null until a detail response after the first one arrives; once set, the back button
     * returns it with result code 100.
     */
    Intent intent;
    /**
     * True until the first detail response is handled, so the initial load is not reported to the
     * caller as a change.
     */
    private boolean iscreatview;
    /**
     * Rejection reason picked in reject: 1, 2 or 3 for the first, second or third option;
     * tipDialog reads it to choose its message and status code.
     */
    private int reject_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkage_details);
        iscreatview = true;
        // This local variable only reads the launch extras; the field of the same name is not
        // assigned here.
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        type = intent.getIntExtra("type", 0);
        // Views must be bound before addListener, which attaches to the back button.
        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a single DAO and a single listener registration across real resumes
        // and the direct onResume calls made after each action.
        if (linkageDAO == null) {
            linkageDAO = new LinkageDAO(this);
            linkageDAO.addResponseListener(this);
        }
        // Every resume reloads the details, including returns from other screens and the calls
        // made after an action.
        linkageDAO.linkageCustomerDetail(sn, type);
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The Ok result is only returned once the details were reloaded at least once
                // after the first load; otherwise the screen closes with no result set here.
                if (intent != null) {
                    setResult(100, intent);
                }
                LinkageDetailsActivity.this.finish();
            }
        });

    }

    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(R.id.top_view_text);
        listView = (XListView) findViewById(R.id.linkage_list_view);
        buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
        leftBtn = (TextView) findViewById(R.id.id_left_btn);
        rightBtn = (TextView) findViewById(R.id.id_right_btn);
        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.linkage_customer_details_title);
        // The adapter is built with the launch type; its details are filled in later from each
        // response.
        adapter = new LinkageDetailsAdapter(this, type);
        listView.setAdapter(adapter);
        // Pull-to-refresh re-runs the detail request; load-more is disabled and its callback below
        // does nothing.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        listView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh(int id) {
                linkageDAO.linkageCustomerDetail(sn, type);
            }

            @Override
            public void onLoadMore(int id) {
            }
        }, 0);
        // The list and the action bar stay hidden until details arrive.
        listView.setVisibility(View.GONE);
        buttomLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // NoPower sets the shared flag Util.linkerefsh and closes the screen.
        if ("NoPower".equals(url)) {
            Util.linkerefsh = true;
            LinkageDetailsActivity.this.finish();
        }

        // refsh goes through onResume, which requests the details again.
        if ("refsh".equals(url)) {
            onResume();
        }
        if (url.endsWith("/rs/linkage/linkageDetail")) {
            // Ends the pull-to-refresh animation whether or not details were parsed.
            listView.stopRefresh();
            // Example: the first load after onCreate only clears the flag; a later load, after an
            // action or a refresh, creates the Ok result intent.
            if (iscreatview) {
                iscreatview = false;
            } else {
                intent = new Intent();
                intent.putExtra("Ok", "Ok");
            }
            // With no parsed details, every view keeps its earlier visibility.
            if (linkageDAO.linkageDetails != null) {
                // The server's type replaces the launch type, and the click handlers below read
                // this field when clicked.
                type = linkageDAO.linkageDetails.getType();
                listView.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.VISIBLE);
                buttomLinearLayout.setVisibility(View.VISIBLE);
                // A null or empty status becomes -1, so no status ordinal matches it;
                // Integer.parseInt throws NumberFormatException for any other non-numeric text.
                String statusText = linkageDAO.linkageDetails.getStatus();
                // 状态为空时不匹配任何状态
                final int linkageStatus = (statusText == null || "".equals(statusText))
                        ? -1 : Integer.parseInt(statusText);
                // This first chain only sets labels or hides the bar; a status matching none of
                // its branches keeps whatever labels were there before.
                if (linkageDAO.linkageDetails.getStatus() == null
                        || "".equals(linkageDAO.linkageDetails.getStatus())) {
                    buttomLinearLayout.setVisibility(View.GONE);
                } else if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
                    leftBtn.setText("接收");
                    rightBtn.setText("拒绝");
                } else if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                    leftBtn.setText("填写日志");
                    rightBtn.setText("联动完成");
                }
                // The second chain decides visibility from type and status. Example: an empty
                // status hid the bar above, and with type 1 only the left button is made visible
                // inside the still hidden bar, so nothing shows.
                if (type == 0
                        && (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus || LinkageCustomerStatus.servering
                                .ordinal() == linkageStatus)) {
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                } else if (type == 1) {
                    leftBtn.setText("填写日志");
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.GONE);
                } else if (type == 0
                        && LinkageCustomerStatus.done.ordinal() == linkageStatus) {
                    leftBtn.setText("重新激活");
                    leftBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.GONE);
                } else {
                    // Any other pair, such as type 0 with an unmatched status, hides the whole
                    // bar.
                    buttomLinearLayout.setVisibility(View.GONE);
                }

                // New listeners are set on every response, so they capture the status of the
                // latest load.
                leftBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Type 1 or a servering status opens the log dialog; otherwise only type 0
                        // reaches the confirm dialog.
                        if (type == 1
                                || LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                            // 联动服务中
                            // 填写日志
                            addLog();
                        } else if (type == 0) {
                            // 接收或重新激活
                            String message = "";
                            // With type 0 and neither of these statuses, the message stays empty
                            // and confirming only dismisses the dialog.
                            if (LinkageCustomerStatus.receiveragent_auidt
                                    .ordinal() == linkageStatus) {
                                message = "确定接收该联动服务?";
                            } else if (LinkageCustomerStatus.done.ordinal() == linkageStatus) {
                                message = "确定重新激活？";
                            }
                            final MyDialog dialog = new MyDialog(
                                    LinkageDetailsActivity.this, "提示", message);
                            dialog.positive.setText("确定");
                            dialog.positive.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Accepting sends the current status plus one, and
                                    // reactivating sends it minus one; for example, status "3"
                                    // becomes "4" or "2". The status text is parsed again here
                                    // with Integer.valueOf.
                                    if (LinkageCustomerStatus.receiveragent_auidt
                                            .ordinal() == linkageStatus) {
                                        linkageDAO
                                                .linkageCustomerbnt(
                                                        linkageDAO.linkageDetails
                                                                .getSn(),
                                                        String.valueOf(Integer
                                                                .valueOf(linkageDAO.linkageDetails
                                                                        .getStatus()) + 1),
                                                        "");
                                        // The details are requested again at once; the change
                                        // response also triggers its own detail request.
                                        onResume();
                                    } else if (LinkageCustomerStatus.done
                                            .ordinal() == linkageStatus) {
                                        linkageDAO
                                                .linkageCustomerbnt(
                                                        linkageDAO.linkageDetails
                                                                .getSn(),
                                                        String.valueOf(Integer
                                                                .valueOf(linkageDAO.linkageDetails
                                                                        .getStatus()) - 1),
                                                        "");
                                        onResume();
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.negative
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.show();
                        }
                    }
                });

                rightBtn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // For any other status the right button does nothing.
                        if (LinkageCustomerStatus.receiveragent_auidt
                                .ordinal() == linkageStatus) {
                            // 拒绝
                            reject(linkageStatus);
                        } else if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                            // 完成
                            tipDialog(linkageStatus);
                        }

                    }
                });

                // Setting the adapter again makes the list redraw with the new details.
                if (linkageDAO.linkageDetails != null) {
                    adapter.linkageDetails = linkageDAO.linkageDetails;
                    listView.setAdapter(adapter);
                }

            }
        } else if (url
                .endsWith("/rs/linkage/changeLinkageStatusOrAddLog")) {
            // Result 100 with no data tells the caller that a change was made, and the details are
            // then fetched again.
            setResult(100);
            linkageDAO.linkageCustomerDetail(sn, type);
        }
    }

    /**
     * Confirms finishing a servering linkage, or rejecting one in the receiveragent_auidt status
     * by the reason in reject_select. On confirm it sends the literal code 4 for reason 1, 5 for
     * reason 2, or the done ordinal for finishing, then reloads. For any other status the message
     * stays null and confirming only dismisses.
     */
    private void tipDialog(final int linkageStatus) {
        String message = null;
        if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
            message = "确定完成该联动业务";
        } else if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
            if (reject_select == 1) {
                message = "确定拒绝该联动，结束联动业务？";
            } else if (reject_select == 2) {
                message = "确定拒绝该联动，移交给下一个经纪人？";
            }
        }
        final MyDialog dialog = new MyDialog(LinkageDetailsActivity.this, "提示",
                message);
        dialog.positive.setText("确定");
        dialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (LinkageCustomerStatus.receiveragent_auidt.ordinal() == linkageStatus) {
                    if (reject_select == 1) {
                        linkageDAO.linkageCustomerbnt(
                                linkageDAO.linkageDetails.getSn(), "4", "");
                        onResume();
                    } else if (reject_select == 2) {
                        linkageDAO.linkageCustomerbnt(
                                linkageDAO.linkageDetails.getSn(), "5", "");
                        onResume();
                    }
                } else if (LinkageCustomerStatus.servering.ordinal() == linkageStatus) {
                    // 确定完成
                    linkageDAO.linkageCustomerbnt(
                            linkageDAO.linkageDetails.getSn(),
                            String.valueOf(LinkageCustomerStatus.done
                                    .ordinal()), "");
                    onResume();
                }
                dialog.dismiss();
            }
        });
        dialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens a text dialog for a log entry. Non-empty trimmed text is sent with status code -1 and
     * the screen reloads; empty text only shows a toast and leaves the dialog open.
     */
    private void addLog() {
        final MyViewDialog viewDialog = new MyViewDialog(this);
        View logView = LayoutInflater.from(this).inflate(R.layout.log_view,
                null);
        final EditText editText = (EditText) logView.findViewById(R.id.log);
        final TextView textView = (TextView) logView
                .findViewById(R.id.number_tip);
        // The watcher updates the counter below and undoes emoji input in the field.
        editText.addTextChangedListener(new MyTextWatcher(editText, textView));
        // Starting hint for the counter; MyTextWatcher replaces it on the first edit.
        textView.setHint("还可输入100字");
        viewDialog.setView(logView);
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String edit = editText.getText().toString().trim();
                try {
                    if (edit == null || "".equals(edit)) {
                        Util.showToastView(LinkageDetailsActivity.this, "请填写日志");
                    } else {
                        viewDialog.dismiss();
                        linkageDAO
                                .linkageCustomerbnt(
                                        linkageDAO.linkageDetails.getSn(),
                                        "-1", editText.getText().toString()
                                                .trim());
                        onResume();
                    }

                } catch (Exception e) {
                    // Any exception from the request is only printed; nothing is shown to the
                    // user.
                    e.printStackTrace();
                }

            }
        });
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                viewDialog.dismiss();
            }
        });
        viewDialog.show();

    }

    /**
     * Shows a picker of three rejection reasons and stores the choice in reject_select. Reasons 1
     * and 2 go straight to tipDialog; reason 3 asks for free text and, after a second confirm,
     * sends code 5 with it.
     */
    private void reject(final int linkageStatus) {
        // Preset so that reject_select holds 1 even before a choice is made.
        reject_select = 1;
        final String data[] = {"客户无效（关闭联动）", "个人原因", "其他原因"};
        List<String> arrays = new ArrayList<String>();
        arrays.add(data[0]);
        arrays.add(data[1]);
        arrays.add(data[2]);
        final OptionPicker picker = new OptionPicker(
                LinkageDetailsActivity.this, data);
        picker.setAnimationStyle(R.style.AnimationPicker);
        picker.setTextSize(12);
        picker.setTitleText("选择拒绝原因");
        picker.setTopLineColor(Color.parseColor("#dcdcdc"));
        picker.setCancelTextColor(getResources().getColor(R.color.blue1));
        picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
        picker.setLineColor(getResources().getColor(R.color.select_line_color));
        picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {

                // The reference check is backed by equals, so an item equal in text but not the
                // same object still matches. Example: picking the second entry sets reject_select
                // to 2.
                if (item == data[0] || item.equals(data[0])) {
                    reject_select = 1;
                } else if (item == data[1] || item.equals(data[1])) {
                    reject_select = 2;
                } else if (item == data[2] || item.equals(data[2])) {
                    reject_select = 3;
                }

                // Reasons 1 and 2 share tipDialog, which tells them apart by reject_select.
                if (reject_select == 1) {
                    // 客户无效
                    tipDialog(linkageStatus);

                } else if (reject_select == 2) {
                    // 个人原因
                    tipDialog(linkageStatus);
                } else if (reject_select == 3) {
                    // 其他原因
                    final MyViewDialog viewDialog = new MyViewDialog(
                            LinkageDetailsActivity.this);
                    View logView = LayoutInflater.from(
                            LinkageDetailsActivity.this).inflate(
                            R.layout.log_view, null);
                    final EditText editText = (EditText) logView
                            .findViewById(R.id.log);
                    final TextView textView = (TextView) logView
                            .findViewById(R.id.number_tip);
                    textView.setHint("请输入拒绝原因");
                    editText.addTextChangedListener(new MyTextWatcher(
                            editText, textView));
                    textView.setHint("还可输入100字");
                    viewDialog.setView(logView);
                    viewDialog.positive
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        // A blank or whitespace-only reason shows a toast and
                                        // keeps the text dialog open.
                                        if (editText.getText().toString()
                                                .trim() == null
                                                || editText.getText()
                                                .toString().trim()
                                                .equals("")) {
                                            Util.showToastView(
                                                    LinkageDetailsActivity.this,
                                                    "请输入拒绝原因");
                                        } else {
                                            // The text dialog closes before the confirm dialog
                                            // opens, so cancelling that confirm discards the typed
                                            // reason.
                                            viewDialog.dismiss();

                                            final MyDialog dialog = new MyDialog(
                                                    LinkageDetailsActivity.this,
                                                    getResources()
                                                            .getString(
                                                                    R.string.info),
                                                    "确定拒绝该联动业务？");
                                            dialog.positive
                                                    .setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View arg0) {
                                                            dialog.dismiss();
                                                            // Reason 3 sends the same code 5 as reason 2, but
                                                            // carries the typed text.
                                                            linkageDAO
                                                                    .linkageCustomerbnt(
                                                                            linkageDAO.linkageDetails
                                                                                    .getSn(),
                                                                            "5",
                                                                            editText.getText()
                                                                                    .toString()
                                                                                    .trim());
                                                            onResume();
                                                        }
                                                    });
                                            dialog.negative
                                                    .setOnClickListener(new OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View arg0) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            dialog.show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                    viewDialog.negative
                            .setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    viewDialog.dismiss();
                                }
                            });
                    viewDialog.show();
                }

            }
        });
        picker.show();
    }

    /**
     * Keeps the previous text so that an edit adding an emoji can be undone, and shows how many of
     * 100 characters remain.
     */
    class MyTextWatcher implements TextWatcher {
        private EditText meditText;
        private TextView mtextView;
        private String inputBeforeText;
        /**
         * Used only for the counter; this watcher itself does not cut text longer than 100.
         */
        final int maxLength = 100;

        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Saved before every change, including the change caused by the revert below.
            inputBeforeText = s.toString();
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Example: 30 characters give 70; 105 characters give -5.
            int number = maxLength - s.toString().length();
            mtextView.setHint("还可输入" + number + "字");

            // setText calls back into this watcher with the restored text, which resets the
            // counter for that text.
            if (CommonUtils.containsEmoji(s.toString())) {
                // The whole earlier text is put back, so a paste that contained an emoji is
                // dropped completely.
                meditText.setText(inputBeforeText);
                // 设置新的光标所在位置
                meditText.setSelection(meditText.length());
            }

        }

        public void afterTextChanged(Editable s) {
        }
    }

}
