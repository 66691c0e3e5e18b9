/*
 * Shows one referral's details and the bottom buttons that move that referral to a new status or
 * add a log entry to it. onCreate reads sn and type from the launching Intent. onResume creates
 * the ReferralDAO once, registers this activity as its listener and requests the details.
 * OnMessageResponse handles each reply by its URL suffix. A details reply rebuilds the adapter and
 * uses type and status to pick the buttons. A status-change reply closes the screen with result
 * 200, and a log reply calls onResume to reload the details.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyReferralDetailsAdapter;
import com.belvovia.dao.ReferralDAO;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralDetailsActivity extends BaseActivity implements BusinessResponse {

    public TextView topViewTextView;
    public ImageView topViewBackImageView;
    public XListView listView;
    public MyReferralDetailsAdapter adapter;
    /**
     * Referral key from the Intent extra "sn"; every DAO request sends it, and it is copied onto
     * the returned details.
     */
    public String sn;
    public String id;
    public ReferralDAO referralDAO;
    //类型
    public int type;
    public LinearLayout buttomLinearLayout;
    public TextView leftBtn;
    public TextView rightBtn;
    /**
     * Handed to each new adapter as its parentHandler.
     */
    public Handler handler;
    public TextView minBtn;
    /**
     * Set to true only by the type/status branches that show the log button; the log button opens
     * its dialog only when this is true.
     */
    public Boolean addlog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_referral_details);
        Intent intent = getIntent();
        sn = intent.getStringExtra("sn");
        id = intent.getStringExtra("id");
        // Defaults to 0 when the extra is missing; the first details reply overwrites it with the
        // server's type.
        type = intent.getIntExtra("type", 0);
        initView();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The DAO and its listener are set up only once, so later onResume calls, including the
        // one after a log is added, just re-request the details and don't register the listener
        // again.
        if (referralDAO == null) {
            referralDAO = new ReferralDAO(this);
            referralDAO.addResponseListener(this);
        }
        referralDAO.referralCustomerDetail(sn, type);
    }

    private void addListener() {
        topViewBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);
        topViewTextView = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        listView = (XListView) findViewById(R.id.my_referral_list_view);
        buttomLinearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);
        leftBtn = (TextView) findViewById(R.id.id_left_btn);
        rightBtn = (TextView) findViewById(R.id.id_right_btn);
        minBtn = (TextView) findViewById(R.id.idlog);

        topViewBackImageView.setVisibility(View.VISIBLE);
        topViewTextView.setVisibility(View.VISIBLE);
        topViewTextView.setText(R.string.referral_customer_details_title);

        // Pull-to-refresh re-requests the details using referralDAO, which onResume has already
        // created because onResume runs before the user can touch the list.
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh(int id) {
                referralDAO.referralCustomerDetail(sn, type);
            }

            @Override
            public void onLoadMore(int id) {
            }
        }, 0);
        // The list and the bottom bar stay hidden until a details reply with non-null details
        // arrives.
        listView.setVisibility(View.GONE);
        buttomLinearLayout.setVisibility(View.GONE);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // onResume is reused here to fetch fresh details after a log is saved; the later checks on
        // url still run but match nothing.
        if (url.endsWith("/rs/referralCustomerMobile/addLog")) {
            onResume();
        }

        if (url.endsWith("/rs/referralCustomerMobile/referralCustomerDetail")) {
            // The refresh spinner stops even when the details are null, and in that case the list
            // stays hidden.
            listView.stopRefresh();
            if (referralDAO.referralDetails != null) {
                // The server's type replaces the Intent value, and every later button choice,
                // dialog text and DAO call uses it.
                type = referralDAO.referralDetails.getType();
                adapter = new MyReferralDetailsAdapter(this, type);
                adapter.parentHandler = handler;
                listView.setAdapter(adapter);
                listView.setPullRefreshEnable(true);
                listView.setPullLoadEnable(false);
                listView.setRefreshTime();
                listView.setVisibility(View.VISIBLE);
                leftBtn.setVisibility(View.VISIBLE);
                final String referralStatus = referralDAO.referralDetails.getStatus();
                // Default for the left button: status "4" gets the reception label, "5" the
                // complete label, and a null, empty or other status hides it. The blocks below may
                // override this.
                if (referralDAO.referralDetails.getStatus() != null && !"".equals(referralDAO.referralDetails.getStatus())) {
                    if ("4".equals(referralStatus)) {
                        leftBtn.setText("接待");
                        leftBtn.setEnabled(true);
                    } else if ("5".equals(referralStatus)) {
                        leftBtn.setText("完成");
                        leftBtn.setEnabled(true);
                    } else {
                        leftBtn.setVisibility(View.GONE);
                    }
                } else {
                    leftBtn.setVisibility(View.GONE);
                }
                buttomLinearLayout.setVisibility(View.VISIBLE);
                // For type 1 with any status except 6, 7 or 8, only the terminate button shows.
                // For example, type 1 with status 4 ends with the left and log buttons hidden,
                // because no later branch matches it.
                if (type == 1 && !"6".equals(referralStatus) && !"7".equals(referralStatus) && !"8".equals(referralStatus)) {
                    rightBtn.setText("终止");
                    minBtn.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.GONE);

                    buttomLinearLayout.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.VISIBLE);
                }
                // The first matching branch sets the final layout. Type 0 with status 4 shows
                // reject, reception and log. Type 1 with status 5 shows complete, terminate and
                // log. Type 0 with status 5 shows only log. Each of these sets addlog.
                if (type == 0 && "4".equals(referralStatus)) {
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                    rightBtn.setText("拒绝");
                    leftBtn.setText("接待");
                    leftBtn.setVisibility(View.VISIBLE);
                    minBtn.setVisibility(View.VISIBLE);

                    addlog = true;
                } else if (type == 1 && "5".equals(referralStatus)) {
                    leftBtn.setText("完成");
                    rightBtn.setText("终止");
                    leftBtn.setVisibility(View.VISIBLE);
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.VISIBLE);
                    minBtn.setVisibility(View.VISIBLE);
                    addlog = true;
                } else if (type == 0 && "5".equals(referralStatus)) {
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                    minBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.GONE);
                    addlog = true;
                } else if ((type == 0 && "6".equals(referralStatus)) || (type == 1 && ("5".equals(referralStatus) || "6".equals(referralStatus)))) {
                    buttomLinearLayout.setVisibility(View.VISIBLE);
                    minBtn.setVisibility(View.VISIBLE);
                    rightBtn.setVisibility(View.GONE);
                    leftBtn.setVisibility(View.GONE);
                    addlog = true;
                } else if ((type != 1 || ("7".equals(referralStatus) || "8".equals(referralStatus)))) {
                    buttomLinearLayout.setVisibility(View.GONE);
                }
                // Runs after the chain, so type 1 with status 6 ends with the reactivate and log
                // buttons.
                if (type == 1 && "6".equals(referralStatus)) {
                    leftBtn.setText("重新激活");
                    leftBtn.setEnabled(true);
                    leftBtn.setVisibility(View.VISIBLE);
                }
                // referralStatus is fixed to this reply's value, but type is a field and is read
                // when the button is tapped.
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reactivate sends status "5". Otherwise status "4" sends "5" and status
                        // "5" sends "6"; the left button is visible only in these cases.
                        if (type == 1 && "6".equals(referralStatus)) {
                            String message = "确定重新激活该转介业务?";
                            final MyDialog dialog = new MyDialog(MyReferralDetailsActivity.this, getResources().getString(R.string.info), message);
                            dialog.positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    referralDAO.referralCustomerbnt(sn, "5");
                                    dialog.dismiss();
                                }
                            });
                            dialog.negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {

                            String message = "";
                            if ("4".equals(referralStatus)) {
                                message = "确定接待该客户，进行转介业务?";
                            } else if ("5".equals(referralStatus)) {
                                message = "确定完成该转介业务?";
                            }
                            final MyDialog dialog = new MyDialog(MyReferralDetailsActivity.this, getResources().getString(R.string.info), message);
                            dialog.positive.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if ("4".equals(referralStatus)) {
                                        referralDAO.referralCustomerbnt(sn, "5");
                                    } else if ("5".equals(referralStatus)) {
                                        referralDAO.referralCustomerbnt(sn, "6");
                                    }
                                    dialog.dismiss();
                                }
                            });
                            dialog.negative.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });

                // The log button opens the log dialog only after a branch above has set addlog.
                minBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addlog) {
                            addLog();
                        }
                    }
                });
                // Confirming sends status "3" (reject) for type 0 and "7" (terminate) for any
                // other type.
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String message;
                        if (type == 0) {
                            message = "确定拒绝接收该转介业务？";
                        } else {
                            message = "确定终止该转介业务？";
                        }
                        final MyDialog dialog = new MyDialog(MyReferralDetailsActivity.this, getResources().getString(R.string.info), message);
                        dialog.positive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type == 0) {
                                    referralDAO.referralCustomerbnt(sn, "3");
                                } else {
                                    referralDAO.referralCustomerbnt(sn, "7");
                                }
                                dialog.dismiss();
                            }
                        });
                        dialog.negative.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                // Copies the requested sn onto the details, gives them to the adapter and sets the
                // adapter again so the list binds with the details filled in.
                if (referralDAO.referralDetails != null) {
                    referralDAO.referralDetails.setSn(sn);
                    adapter.referralDetails = referralDAO.referralDetails;
                    listView.setAdapter(adapter);
                }
            }
        } else if (url.endsWith("/rs/referralCustomerMobile/changeReferralCustomerStatus2")) {
            // Both branches set result 200, re-request the details and finish. The only difference
            // is that a non-null AjaxStatus also shows a success toast.
            if (status == null) {
                setResult(200);
                referralDAO.referralCustomerDetail(sn, type);
                finish();
            } else {
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                setResult(200);
                referralDAO.referralCustomerDetail(sn, type);
                finish();
            }
        }
    }

    /**
     * Shows a dialog with a text field watched by MyTextWatcher. Confirm sends the trimmed,
     * non-blank text through referralDAO.addlog with the current sn and type; its addLog reply
     * reloads the details. Blank input keeps the dialog open and shows a toast.
     */
    private void addLog() {

        final MyViewDialog viewDialog = new MyViewDialog(this);
        View customView = LayoutInflater.from(this).inflate(R.layout.log_view, null);
        final EditText editText = (EditText) customView.findViewById(R.id.log);
        TextView hint = (TextView) customView.findViewById(R.id.number_tip);
        editText.addTextChangedListener(new MyTextWatcher(editText, hint));
        // The first hint shows the full allowance of 100 before anything is typed.
        hint.setHint("还可输入" + 100 + "字");
        viewDialog.setView(customView);
        viewDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and is not sent.
                String edit = editText.getText().toString().trim();
                try {
                    if (edit != null && !"".equals(edit)) {
                        viewDialog.dismiss();
                        referralDAO.addlog(sn, editText.getText().toString().trim(),type);
                    } else {
                        Util.showToastView(MyReferralDetailsActivity.this, "请填写日志");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
     * Keeps the remaining-characters hint up to date and undoes any edit that adds an emoji by
     * restoring the text saved before that edit.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 100;
        private String inputBeforeText;
        private TextView mtextView;
        private EditText meditText;

        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text before each edit so an emoji edit can be rolled back.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining is 100 minus the current length; for example, 30 characters shows 70.
            mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText runs this watcher again on the restored text; the cursor is then moved
                // to the end so typing goes on from there.
                meditText.setText(inputBeforeText);
                meditText.setSelection(meditText.length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
