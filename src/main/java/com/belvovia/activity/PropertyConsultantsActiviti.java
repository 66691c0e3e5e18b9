/*
 * Screen that collects a text note and submits one of several record actions, chosen by the
 * "title" extra, for the record named by the "id" extra. onCreate reads the intent extras, creates
 * two DAOs that report back to this activity, requests the first page of the consultant list, then
 * init wires the text box and the two buttons. Every server reply arrives in OnMessageResponse and
 * is dispatched by URL suffix. The consultant list reply builds the picker. Action replies close
 * the screen. adminid is shared state: the picker rows write it and the first review action reads
 * it.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.lzy.widget.R;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.GetAdminsBean;
import com.belvovia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyConsultantsActiviti extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    @BindView(io.rong.imkit.R.id.title)
    TextView title;
    @BindView(com.soldatec.newhouse.R.id.icon_close)
    ImageView iconClose;
    @BindView(R.id.content)
    EditText content;
    @BindView(com.soldatec.newhouse.R.id.number_tip)
    TextView numberTip;
    @BindView(com.soldatec.newhouse.R.id.xingming)
    TextView xingming;
    @BindView(com.soldatec.newhouse.R.id.jiantou)
    ImageView jiantou;
    @BindView(com.soldatec.newhouse.R.id.xuanze)
    LinearLayout xuanze;
    @BindView(com.soldatec.newhouse.R.id.no)
    TextView no;
    @BindView(com.soldatec.newhouse.R.id.yes)
    TextView yes;
    @BindView(com.soldatec.newhouse.R.id.tanchaung)
    LinearLayout tanchaung;
    @BindView(com.soldatec.newhouse.R.id.listView)
    XListView listView;
    /**
     * Only the value 1 shows the consultant picker row; the intent default is 0.
     */
    private int filingType;
    /**
     * yes1 and no1 replace the default button labels when non-empty. titles picks the branch in
     * both click handlers and must equal one of their literal strings exactly, or a click does
     * nothing.
     */
    private String yes1, no1, titles;
    private CommonAdapter adapter;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Only tested for emptiness, to choose the input hint.
     */
    private String neirong;
    /**
     * Record id passed to every DAO request; onRefresh and onLoadMore use this.id because their
     * parameter shadows it.
     */
    private String id;
    private ManagerBaoBeiDAO baobeiDao;
    private ManagerDaiKanDAO daikanDao;
    private List<GetAdminsBean> mingzi = new ArrayList<>();
    /**
     * Page number for the consultant list: reset to 1 by onRefresh and incremented by onLoadMore.
     */
    private int page = 1;
    /**
     * Set only when a picker row is tapped, so the first review action sends the initial value
     * unless a consultant was chosen.
     */
    private String adminid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.soldatec.newhouse.R.layout.property_consultants_activiti);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        titles = getIntent().getStringExtra("title");
        yes1 = getIntent().getStringExtra("yes1");
        no1 = getIntent().getStringExtra("no1");
        neirong = getIntent().getStringExtra("neirong");
        filingType = getIntent().getIntExtra("filingType", 0);
        // Each DAO is created once and registers this activity as listener, so all replies come to
        // OnMessageResponse.
        if (baobeiDao == null) {
            baobeiDao = new ManagerBaoBeiDAO(this);
            baobeiDao.addResponseListener(this);
        }

        if (daikanDao == null) {
            daikanDao = new ManagerDaiKanDAO(this);
            daikanDao.addResponseListener(this);
        }
        listView.setXListViewListener(this, 0);
        // Pull-to-load-more is turned off, so the list only offers refresh.
        listView.setPullLoadEnable(false);

        // Consultant list request goes out before init; the adapter is built only when its reply
        // arrives.
        baobeiDao.getfilingtype1(id, page);

        init();
        viewTreeObserver = tanchaung.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override

            public void onGlobalLayout() {
                // The listener removes itself first so it runs once; setLayoutParams asks for a
                // new layout, which would otherwise call it again.
                tanchaung.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                //弹框适配
                ViewGroup.LayoutParams params = tanchaung.getLayoutParams();
                // Pins the popup width to the pixel width measured in the first layout pass.
                params.width = tanchaung.getWidth();
                tanchaung.setLayoutParams(params);
            }
        });
    }

    private void init() {
        title.setText(titles);
        //提示
        if (TextUtil.isEmpty(neirong)) {
            content.setHint("请输入日志内容");
        } else {
            content.setHint("审核说明...");
        }
        //调用输入限制表情
        passemoji(content, 200);

        content.addTextChangedListener(new TextWatcher() {
            final int maxLength = 100;
            int selectionEnd = 0;
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter shows current length over 200, for example 37 characters gives "37/200".
                numberTip.setHint(s.toString().length() + "/" + 200);
                // An emoji edit is undone by restoring the text saved in beforeTextChanged and
                // moving the cursor to the end. The restored text already passed this check, so
                // the nested callback leaves it alone.
                if (CommonUtils.containsEmoji(s.toString())) {
                    content.setText(inputBeforeText);
                    content.setSelection(content.length());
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
        //文字内容
        if (TextUtil.isEmpty(yes1)) {
            yes.setText("通过");
        } else {
            yes.setText(yes1);
        }
        if (TextUtil.isEmpty(no1)) {
            no.setText("驳回");
        } else {
            no.setText(no1);
        }

        // The consultant picker row is hidden for every filing type except 1.
        if (filingType == 1) {
            xuanze.setVisibility(View.VISIBLE);
        } else {
            xuanze.setVisibility(View.GONE);
        }

        iconClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reject button sends status 1 for the two review titles and requires a
                // non-empty note for them; the other three titles only close the screen.
                if (titles.equals("报备审核")) {
                    //说明不为空判断
                    if (TextUtil.isEmpty(content.getText().toString())) {
                        ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写审核说明");
                    } else {
                        // adminid goes only with this review call, not with the other review call.
                        baobeiDao.baobeiAudit1(id, 1, content.getText().toString(), adminid);
                    }
                } else if (titles.equals("带看审核")) {
                    //说明不为空判断
                    if (TextUtil.isEmpty(content.getText().toString())) {
                        ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写审核说明");
                    } else {
                        daikanDao.daikanAudit(id, 1, content.getText().toString());
                    }
                } else if (titles.equals("完成带看")) {
                    finish();
                } else if (titles.equals("填写日志")) {
                    finish();
                } else if (titles.equals("结束服务")) {
                    finish();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a quick second tap sending the same action twice.
                if (!isDoubleClick()) {
                    if (titles.equals("报备审核")) {
                        // Approve sends status 0, and the two review titles accept an empty note,
                        // unlike the three log titles below.
                        baobeiDao.baobeiAudit1(id, 0, content.getText().toString(), adminid);
                    } else if (titles.equals("带看审核")) {
                        daikanDao.daikanAudit(id, 0, content.getText().toString());
                    } else if (titles.equals("完成带看")) {
                        if (TextUtil.isEmpty(content.getText().toString())) {
                            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写日志");
                        } else {
                            baobeiDao.todaikan(id, content.getText().toString());
                        }
                    } else if (titles.equals("填写日志")) {
                        if (TextUtil.isEmpty(content.getText().toString())) {
                            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写日志");
                        } else {
                            // The log text is trimmed before sending here and for the
                            // end-of-service call, but not for the call above.
                            baobeiDao.Addlog(id, content.getText().toString().trim());
                        }
                    } else if (titles.equals("结束服务")) {
                        if (TextUtil.isEmpty(content.getText().toString())) {
                            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "请填写日志");
                        } else {
                            baobeiDao.finish(id, content.getText().toString().trim());
                        }
                    }

                }
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Consultant list reply: the first one builds the adapter and the picker click handler,
        // and later ones only refresh them.
        if (url.endsWith("/rs/manager/baobei/getAdmins")) {
            if (adapter == null) {
                // The adapter reads baobeiDao.getAdminsBeanList directly, so changes the DAO makes
                // to that list appear after notifyDataSetChanged.
                adapter = new CommonAdapter<GetAdminsBean>(this, baobeiDao.getAdminsBeanList, com.soldatec.newhouse.R.layout.pick_personnel_item) {
                    @Override
                    public void convert(ViewHolder holder, final GetAdminsBean getAdminsBean) {
                        holder.setText(com.soldatec.newhouse.R.id.chenghao, getAdminsBean.text);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a row shows the name, stores its id for the review call,
                                // collapses the list and resets the arrow icon.
                                xingming.setText(getAdminsBean.text);
                                adminid = getAdminsBean.id;
                                listView.setVisibility(View.GONE);
                                jiantou.setImageResource(com.soldatec.newhouse.R.mipmap.xiala);

                            }
                        });
                    }
                };
                listView.setAdapter(adapter);
                xuanze.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no consultants a toast is shown instead of opening an empty list.
                        if (baobeiDao.getAdminsBeanList.size() == 0) {
                            //数据为空不展示
                            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "暂无置业顾问");
                        } else {
                            if (listView.getVisibility() == View.VISIBLE) {
                                jiantou.setImageResource(com.soldatec.newhouse.R.mipmap.xiala);
                                listView.setVisibility(View.GONE);
                            } else {
                                jiantou.setImageResource(com.soldatec.newhouse.R.mipmap.shouqi);
                                listView.setVisibility(View.VISIBLE);
                                // The field is reassigned to the list's observer; the popup's
                                // listener has already removed itself.
                                viewTreeObserver = listView.getViewTreeObserver();
                                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override

                                    public void onGlobalLayout() {
                                        listView.getViewTreeObserver()
                                                .removeGlobalOnLayoutListener(this);
                                        //弹框适配
                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
                                        // Height is capped at 320 px: a measured 450 becomes 320,
                                        // and a measured 200 is written back unchanged.
                                        int height = listView.getHeight();//获取listview的高度
                                        if (height > 320) params.height = 320;
                                        else {
                                            params.height = listView.getHeight();
                                        }
                                        listView.setLayoutParams(params);
                                    }
                                });
                            }
                        }
                    }
                });
            } else {
                // Refresh or later-page replies reuse the existing adapter and end the
                // pull-to-refresh spinner.
                adapter.notifyDataSetChanged();
                listView.stopRefresh();
            }
        }
        // Only the two review replies show a toast and set result code 7 before closing.
        if (url.endsWith("/rs/manager/baobei/audit")) {
            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "审核成功");
            setResult(7);
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/daikanAudit")) {
            ManagerUtil.showToastView(PropertyConsultantsActiviti.this, "审核成功");
            setResult(7);
            finish();
        }
        // The remaining action replies close the screen without setting a result.
        if (url.endsWith("/rs/manager/baobei/addToView")) {
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/addBaobeiLog")) {
            finish();
        }
        if (url.endsWith("/rs/manager/baobei/invalid")) {
            finish();
        }

    }

    @Override
    public void onRefresh(int id) {
        // Refresh restarts from page 1.
        page = 1;
        baobeiDao.getfilingtype1(this.id, page);
    }

    @Override
    public void onLoadMore(int id) {
        // Load more requests the next page.
        page++;
        baobeiDao.getfilingtype1(this.id, page);
    }
}
