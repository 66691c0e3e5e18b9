/*
 * Shows one company record fetched through CompanyDao and lets the user act on it according to its
 * brandStatus. onCreate makes the activity the DAO's response listener and asks for the record.
 * OnMessageResponse handles two kinds of response, told apart by URL suffix: the fetch result,
 * which replaces the shared companyInfo field and redraws the views, and the rename result. The
 * rename dialog stores the typed name in CompanyName so that the rename response can apply it.
 * Screens started for a result can either trigger a new fetch or close this one.
 */
package com.belvovia.activity.company;

import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.CompanyInfoActivityBinding;
import com.belvovia.Util;
import com.belvovia.activity.NewWebViewActivity;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoActivity extends BaseActivity implements BusinessResponse {
    private CompanyInfoActivityBinding binding;
    private CompanyDao companyDao;
    /**
     * Latest record received from the server. It stays null until a fetch returns usable data, so
     * the status-row handler must check it before reading it.
     */
    private CompanyInfo companyInfo;
    /**
     * Name typed in the rename dialog. It is kept here until the editBrandName response arrives
     * and then copied into the view and the record.
     */
    private String CompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        companyDao.getCompanyInfo();
        binding = DataBindingUtil.setContentView(this, R.layout.company_info_activity);
        binding.topViewText.setText("企业信息");
        binding.topViewBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Nothing happens before a record exists or when brandStatus is 3. Status 0 opens the
        // submission screen with the displayed name, and status 2 also passes the status as
        // "type". Status 1 matches neither branch, so the tap is ignored. Request code 123 makes
        // onActivityResult fetch the record again.
        binding.companystatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (companyInfo == null) {
                    return;
                }
                if (companyInfo.brandStatus == 3) {
                    return;
                }
                if (companyInfo.brandStatus == 0) {
                    Intent intent = new Intent(CompanyInfoActivity.this, CommitCompanyInfoActivity.class);
                    intent.putExtra("companyname", binding.companyname.getText().toString());
                    startActivityForResult(intent,
                            123);
                } else if (companyInfo.brandStatus == 2) {
                    Intent intent = new Intent(CompanyInfoActivity.this, CommitCompanyInfoActivity.class);
                    intent.putExtra("type", companyInfo.brandStatus);
                    intent.putExtra("companyname", binding.companyname.getText().toString());
                    startActivityForResult(intent, 123);
                }
            }
        });
        // Opens the administrator log list; it does not depend on companyInfo.
        binding.nomsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompanyInfoActivity.this, CompanyManagerLogsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // This branch reads neither jo nor status and applies the name the rename dialog stored.
        // Raising count changes the next changename call: once count equals 1, it shows the
        // already-renamed warning instead of the input dialog.
        if (url.endsWith("/rs/manager/brand/editBrandName")) {
            binding.companyname.setText(CompanyName);
            companyInfo.brandName = CompanyName;
            companyInfo.count++;
        }
        if (url.endsWith("/rs/manager/brand/getBrandInfo")) {
            // fromJson may give null, for example when "data" is missing. The earlier record is
            // then kept, and the null checks below cover the case where none has arrived yet.
            CompanyInfo fetchedInfo = CompanyInfo.fromJson(jo.optJSONObject("data"));
            if (fetchedInfo != null) {
                companyInfo = fetchedInfo;
            }
            // The extra info row starts hidden for every response. It is shown only for brandType
            // 0, and status 0 hides it again below.
            binding.checkyesinfo.setVisibility(View.GONE);
            if (companyInfo != null) {
                binding.companyname.setText(companyInfo.brandName);
                // Type labels: 0 gives distributor, 1 gives developer, and any other value gives
                // the platform label.
                if (companyInfo.brandType == 0) {
                    binding.checkyesinfo.setVisibility(View.VISIBLE);
                    binding.companytype.setText("分销商");
                } else if (companyInfo.brandType == 1) {
                    binding.companytype.setText("开发商");
                } else {
                    binding.companytype.setText("房金周平台");
                }
                // Status 3 shows the admin section with a certified label and hides the prompt
                // rows. Every other status hides the admin section, then status 0 shows the
                // not-submitted row, 1 shows under review and 2 shows rejected, resubmit.
                if (companyInfo.brandStatus == 3) {
                    binding.adminview.setVisibility(View.VISIBLE);
                    binding.checkno.setVisibility(View.GONE);
                    binding.checkyes.setText("已认证");
                    binding.view2.setVisibility(View.GONE);
                    binding.tips.setVisibility(View.GONE);
                } else {
                    binding.adminview.setVisibility(View.GONE);
                    if (companyInfo.brandStatus == 0) {
                        binding.checkno.setVisibility(View.VISIBLE);
                        binding.view2.setVisibility(View.VISIBLE);
                        binding.checkyesinfo.setVisibility(View.GONE);
                    }
                    if (companyInfo.brandStatus == 1) {
                        binding.checkno.setVisibility(View.GONE);
                        binding.checkyes.setText("审核中");
                        binding.view2.setVisibility(View.GONE);
                    }
                    if (companyInfo.brandStatus == 2) {
                        binding.checkno.setVisibility(View.GONE);
                        binding.checkyes.setText("未通过，重新提交");
                        binding.view2.setVisibility(View.VISIBLE);
                    }
                }

                // Listeners are attached again on every fetch response. Each one reads the
                // companyInfo field at click time, so it always sees the newest record.
                binding.pkbxy.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick()) return;
                        // A link is rejected when it is empty or is the literal text "null", which
                        // can come from a JSON null turned into a string.
                        if (!TextUtil.isEmpty(companyInfo.url) && !"null".equals(companyInfo.url)) {
                            Intent intent = new Intent(CompanyInfoActivity.this, NewWebViewActivity.class);
                            intent.putExtra(
                                    "weburl", companyInfo.url);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_right_in,
                                    R.anim.push_right_out);
                        } else {
                            Util.showToastView(CompanyInfoActivity.this, "不是有效的链接");
                        }


                    }
                });
                // view1 is hidden for certified (3) and under-review (1) records. This method
                // never sets it back to visible.
                if (companyInfo.brandStatus == 3 || companyInfo.brandStatus == 1) {
                    binding.view1.setVisibility(View.GONE);
                }
                binding.managername.setText(companyInfo.adminName);
                binding.managerphone.setText(companyInfo.adminTel);
                binding.companyname.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Renaming follows the same rule as the status row: it is blocked while
                        // the record is under review or certified.
                        if (companyInfo.brandStatus != 3 && companyInfo.brandStatus != 1) {
                            changename();
                        } else {
                            Util.showToastView(CompanyInfoActivity.this, "当前状态不可更改");
                        }
                    }
                });
                binding.changemanager.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CompanyInfoActivity.this, ChangeCompanyManagerActivity.class);
                        // Putting the record into the Intent requires CompanyInfo to be
                        // Serializable or Parcelable. Request code 100 gets no special handling;
                        // only the result code matters on return.
                        intent.putExtra("data", companyInfo);
                        startActivityForResult(intent, 100);

                    }
                });
            }
            if (companyInfo != null) {
                // The change-manager button is hidden when admintype is 0 and shown for any other
                // value.
                if (companyInfo.admintype == 0) {
                    binding.changemanager.setVisibility(View.GONE);
                } else {
                    binding.changemanager.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void changename() {
        // count == 1 means the single allowed rename has been used. For status 0 the positive
        // button sends the user to certification, where the name can still be changed. For other
        // statuses it only closes the dialog.
        if (companyInfo.count == 1) {
            Resources resource = getResources();
            final MyDialog dialog = new MyDialog(this, "提示", "企业名称只允许修改一次，您已更改过企业名称");
            dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
            if (companyInfo.brandStatus == 0) {
                dialog.setcontent("*如若需要修改，可在企业认证时进行最后的更改", 0xFFFA3D20);
                dialog.positive.setText("去认证");
                dialog.positive.setTextColor(0xFFFA3D20);
            } else {
                dialog.positive.setText("确定");
                dialog.positive.setTextColor(0xFF1A252E);
            }
            dialog.negative.setTextColor(0xFF1A252E);
            dialog.positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (companyInfo.brandStatus == 0) {
                        Intent intent = new Intent(CompanyInfoActivity.this, CommitCompanyInfoActivity.class);
                        intent.putExtra("companyname", binding.companyname.getText().toString());
                        // Request code 101 is not 123, so returning from this screen does not
                        // fetch the record again. Only result codes 102 or 1234 act on it.
                        startActivityForResult(intent,
                                101);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.negative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            // Input dialog for a new name, limited to 50 characters by MyTextWatcher, with a live
            // remaining-count hint.
            final MyViewDialog viewDialog = new MyViewDialog(this);
            View logView = LayoutInflater.from(this).inflate
                    (R.layout.addlog_view, null);
            final EditText editText = (EditText) logView.findViewById(R.id.log);
            TextView title = (TextView) logView.findViewById(io.rong.imkit.R.id.title);
            title.setText("更改企业名称");
            editText.setHint("请输入企业名称");
            TextView tips_number = (TextView) logView.findViewById(R.id.number_tip);
            ImageView colse = (ImageView) logView.findViewById(R.id.colse);
            colse.setVisibility(View.GONE);
            editText.addTextChangedListener(new MyTextWatcher(editText, tips_number));
            tips_number.setHint("还可输入50字");
            viewDialog.setView(logView);
            viewDialog.positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact empty string is rejected. Whitespace-only input is sent to
                    // the server.
                    if (editText.getText().toString().equals("")) {
                        Util.showToastView(CompanyInfoActivity.this, "请先输入");
                    } else {
                        CompanyName = editText.getText().toString();
                        // The view is not updated here. The stored CompanyName is applied when the
                        // editBrandName response reaches OnMessageResponse.
                        companyDao.updateCompanyName(CompanyName, companyInfo.brandId,
                                companyInfo.brandStatus);
                        viewDialog.dismiss();
                    }

                }
            });
            viewDialog.negative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDialog.dismiss();
                }
            });
            viewDialog.show();
        }

    }

    /**
     * Limits the field to 50 characters, shows how many remain, and undoes any edit that brings in
     * an emoji.
     */
    class MyTextWatcher implements TextWatcher {
        final int maxLength = 50;
        private String inputBeforeText;
        private EditText meditText;
        private TextView mtextView;

        public MyTextWatcher(EditText editText, TextView textView) {
            meditText = editText;
            mtextView = textView;
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            // A snapshot is taken before each edit so onTextChanged can restore it if the edit
            // added an emoji.
            inputBeforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Example: after typing 12 characters the hint reads that 38 can still be entered.
            mtextView.setHint("还可输入" + (50 - s.toString().length()) + "字");
            // Restore the previous text when an emoji was entered
            if (CommonUtils.containsEmoji(s.toString())) {
                // setText on the watched field runs this watcher again with the restored text.
                // That nested call reverts nothing unless the restored text also contains an
                // emoji.
                meditText.setText(inputBeforeText);
                // setText moves the cursor to the start, so it is placed back at the end.
                meditText.setSelection(meditText.length());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 closes the screen for any request code. Otherwise request 123 fetches again
        // and result 1234 closes. For example, request 123 with result 1234 sends a fetch and then
        // finishes.
        if (resultCode == 102) {
            finish();
        } else {
            if (requestCode == 123) {
                companyDao.getCompanyInfo();
            }
            if (resultCode == 1234) {
                finish();
            }
        }

    }
}
