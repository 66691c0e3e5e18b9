/*
 * Creates a new customer or edits an existing one, depending on whether the "Type" extra equals
 * "Add". onCreate picks the layout, requests the group list and, in edit mode, asks CustomerDAO
 * for the record named by user_id. Every server reply arrives in OnMessageResponse, which routes
 * by URL suffix: it fills the form, turns a createGroup reply into a create request, or finishes
 * with result 1000. The add button checks name, phone and gender; in add mode it then shows a
 * group dialog whose MyAdapter checkboxes fill groupIds before the Customer, reminder and to-do
 * text are posted.
 */
package com.belvovia.activity.mycustomer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.meetsl.scardview.R;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.event.AddRiChengEvent;
import com.belvovia.model.Customer;
import com.belvovia.model.GroupBean;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.ReferralDetails;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.view.DialogView;
import com.belvovia.view.KehuIdCardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomerActivity extends BaseActivity implements OnWheelScrollListener {
    @BindView(com.soldatec.newhouse.R.id.sex)
    TextView sex;
    @BindView(com.soldatec.newhouse.R.id.nan)
    RadioButton nan;
    @BindView(com.soldatec.newhouse.R.id.nv)
    RadioButton nv;
    @BindView(com.soldatec.newhouse.R.id.ra_sex)
    RadioGroup raSex;
    /**
     * Stays null until a gender radio button is checked or the edit record loads; the add handler
     * refuses to submit while it is null.
     */
    private Customer.Gender Sex;
    @BindView(com.soldatec.newhouse.R.id.beizhu)
    EditText beizhu;
    @BindView(com.soldatec.newhouse.R.id.id_top_linearlayout)
    LinearLayout idTopLinearlayout;
    @BindView(com.soldatec.newhouse.R.id.edit_phone)
    EditText editPhone;
    @BindView(com.soldatec.newhouse.R.id.edit_name)
    EditText editName;
    /**
     * Value of the "Type" extra; only the exact string "Add" selects add mode, and any other
     * value, including a missing extra, means edit mode.
     */
    private String Type1;
    /**
     * Carries the group-list, createGroup, create and update requests; this activity is registered
     * as its listener in onCreate and removed in onDestroy.
     */
    private MyCustomerDAO dao;
    /**
     * Rebuilt from the current form contents right before each create or update request.
     */
    private Customer customer;
    @BindView(com.soldatec.newhouse.R.id.tixing_time)
    TextView tixingTime;
    @BindView(com.soldatec.newhouse.R.id.head_unread_num)
    TextView headUnreadNum;
    @BindView(com.soldatec.newhouse.R.id.layout_backout)
    FrameLayout layoutBackout;
    @BindView(io.rong.imlib.R.id.name)
    TextView name;
    @BindView(com.soldatec.newhouse.R.id.phone)
    TextView phone;
    @BindView(com.soldatec.newhouse.R.id.tv_1)
    TextView tv1;
    @BindView(com.soldatec.newhouse.R.id.tv_2)
    TextView tv2;
    @BindView(com.soldatec.newhouse.R.id.tv_3)
    TextView tv3;
    @BindView(com.soldatec.newhouse.R.id.yixiang)
    TextView yixiang;
    @BindView(com.soldatec.newhouse.R.id.tv_4)
    TextView tv4;
    @BindView(com.soldatec.newhouse.R.id.yusuan)
    TextView yusuan;
    @BindView(com.soldatec.newhouse.R.id.richeng)
    TextView richeng;
    @BindView(R.id.add)
    TextView add;
    @BindView(com.soldatec.newhouse.R.id.top_view_back)
    ImageView topViewBack;
    @BindView(com.uuzuche.lib_zxing.R.id.top_view_text)
    TextView topViewText;
    @BindView(com.soldatec.newhouse.R.id.top_view_dmap)
    ImageView topViewDmap;
    @BindView(com.soldatec.newhouse.R.id.top_right_text)
    TextView topRightText;
    @BindView(com.soldatec.newhouse.R.id.top_right_text1)
    TextView topRightText1;
    @BindView(com.soldatec.newhouse.R.id.top_right_button)
    LinearLayout topRightButton;
    @BindView(com.soldatec.newhouse.R.id.top_view_customer_edit_button)
    LinearLayout topViewCustomerEditButton;
    @BindView(com.soldatec.newhouse.R.id.top_right_customer_edit_text)
    TextView topRightCustomerEditText;
    @BindView(com.soldatec.newhouse.R.id.top_view_add_customer)
    ImageView topViewAddCustomer;
    @BindView(com.soldatec.newhouse.R.id.top_view_add_customer_finish_button)
    LinearLayout topViewAddCustomerFinishButton;
    @BindView(com.soldatec.newhouse.R.id.top_right_customer_finish_text)
    TextView topRightCustomerFinishText;
    private Unbinder unbinder;

    /**
     * Labels for flGoufangyixiang. In edit mode, stored user_intent values are matched against
     * these strings by exact text, so renaming an entry stops older records from preselecting it.
     */
    private String[] yixiangStr = {"一居", "两居", "三居", "四居", "五居", "六居", "复式", "别墅", "楼层", "其他"};
    /**
     * Labels for flGoufangyusuan, matched against stored user_budget values by exact text in the
     * same way.
     */
    private String[] yusuanStr = {"100万以下", "100-200万", "200-300万", "300-400万", "400-500万", "500万以上"};
    @BindView(com.soldatec.newhouse.R.id.fl_goufangyixiang)
    FlowLayout flGoufangyixiang;
    @BindView(com.soldatec.newhouse.R.id.fl_goufangyusuan)
    FlowLayout flGoufangyusuan;
    private KehuIdCardView idCardView;
    /**
     * Value of the "type" extra, distinct from Type1 despite the similar key; "liandong" and
     * "zhuanjie" prefill the form from a parcelable extra.
     */
    private String type;
    /**
     * Id of the customer to load and then update in edit mode; it is unused in add mode.
     */
    private String user_id;
    /**
     * Created lazily, and only in edit mode, so it stays null when adding; onDestroy checks for
     * that.
     */
    private CustomerDAO customerDao;
    private long tixiangT;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Format of the time line that onScrollingFinished writes into the picker: the date, two
     * spaces, a bar, two spaces, then hours and minutes.
     */
    private DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd  |  HH:mm");
    private TimePickerDialog mDialogAll;
    /**
     * Shared by both flow-layout listeners. Each clears it with setLength(0) before joining
     * labels, so text from one list never leaks into the other.
     */
    StringBuilder builder = new StringBuilder();
    /**
     * Request body reused for createGroup and for create in add mode. It is cleared before each
     * use, so each request carries only the keys put in just before it.
     */
    Map<Object, Object> map = new HashMap<>();
    /**
     * Appended to by each group-list reply rather than replaced, and read by MyAdapter as its
     * rows.
     */
    List<GroupBean.DataBean> groups = new ArrayList<>();
    /**
     * Ids of the groups checked in the dialog, kept as strings. They are cleared each time the add
     * dialog opens and joined by groupStr.
     */
    List<String> groupIds = new ArrayList<>();
    /**
     * Indexes into yixiangStr that the loaded edit record preselects.
     */
    List<Integer> yixiangs = new ArrayList<>();
    /**
     * Indexes into yusuanStr that the loaded edit record preselects.
     */
    List<Integer> yusuans = new ArrayList<>();
    /**
     * Only looked up in add mode; tapping it opens the contact picker.
     */
    TextView daoru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Type1 = intent.getStringExtra("Type");
        type = intent.getStringExtra("type");
        user_id = intent.getStringExtra("user_id");
        setStatusBar(com.soldatec.newhouse.R.color.white);
        // Both modes share this activity, but the add layout and the edit layout are inflated
        // separately, so view lookups below must exist in whichever one is chosen.
        setContentView("Add".equals(Type1) ? com.soldatec.newhouse.R.layout.my_customer_add_activity : com.soldatec.newhouse.R.layout.my_customer_edit_activity);
        // Binding has to follow setContentView, because ButterKnife resolves the annotated views
        // from the inflated layout.
        unbinder = ButterKnife.bind(this);
        dao = new MyCustomerDAO(this);
        // The listener is registered before the first post so the group-list reply is delivered to
        // OnMessageResponse, where it lands in the final else branch.
        dao.addResponseListener(this);
        dao.postObj("/rs/customer/groupList", null);

        if ("Add".equals(Type1)) {
            daoru = findViewById(com.soldatec.newhouse.R.id.daoru);
            daoru.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picks a single phone entry from contacts; the result comes back to
                    // onActivityResult under request code 100.
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                    startActivityForResult(intent, 100);
                }
            });
        } else {
            if (null == customerDao) {
                customerDao = new CustomerDAO(this);
                customerDao.addResponseListener(this);
            }
            // Loads the record to edit; OnMessageResponse then fills the form from
            // customerDao.customerDetail.
            customerDao.getCustomerById(user_id);
        }
        // Any checked id other than nan yields female, including the -1 a RadioGroup reports when
        // its check is cleared.
        raSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int RadId) {
                if (RadId == com.soldatec.newhouse.R.id.nan) {
                    Sex = Customer.Gender.male;
                } else {
                    Sex = Customer.Gender.female;
                }
            }
        });
        // In edit mode the labels are set later, from the customer reply, so that the stored
        // selections can be passed in; here add mode starts with nothing selected.
        if ("Add".equals(Type1)) {
            flGoufangyixiang.setFlowLayoutData(yixiangStr, true, null);
            flGoufangyusuan.setFlowLayoutData(yusuanStr, true, null);
        }

        // Looked up by hand rather than through a binding; both prefill branches below and every
        // submit path use it.
        idCardView = (KehuIdCardView) findViewById(com.soldatec.newhouse.R.id.edit_idcard);

        if ("liandong".equals(type)) {
            LinkageDetails linkageDetails = intent.getParcelableExtra("linkageDetails");
            editName.setText(linkageDetails.getCustomerName());
            editPhone.setText(linkageDetails.getMobile());
            idCardView.setIdNum(linkageDetails.getIdCardLast6());
            // The RadioGroup listener was attached above, so checking a button here also sets Sex.
            // Only the exact text "男" checks nan; any other value checks nv.
            if (linkageDetails.getGender().equals("男")) {
                nan.setChecked(true);
            } else {
                nv.setChecked(true);
            }
        }

        // Same prefill as above, taken from a ReferralDetails extra instead.
        if ("zhuanjie".equals(type)) {
            ReferralDetails referralDetails = intent.getParcelableExtra("referralDetails");
            editName.setText(referralDetails.getName());
            editPhone.setText(referralDetails.getMobile());
            idCardView.setIdNum(referralDetails.getIdCardLast6());
            if (referralDetails.getGender().equals("男")) {
                nan.setChecked(true);
            } else {
                nv.setChecked(true);
            }
        }

        flGoufangyixiang.setOnSelectItemListener(new FlowLayout.OnSelectItemListener() {
            @Override
            public void onSelect(int position, boolean selected) {
                // The whole labelList is joined on every change rather than using position. For
                // example, a labelList of the first and third labels gives "一居,三居" in yixiang.
                builder.setLength(0);
                for (int i = 0; i < flGoufangyixiang.labelList.size(); i++) {
                    // The last element is appended without a trailing comma; an empty list leaves
                    // the text empty.
                    if (i == flGoufangyixiang.labelList.size() - 1) {
                        builder.append(flGoufangyixiang.labelList.get(i));
                    } else {
                        builder.append(flGoufangyixiang.labelList.get(i)).append(",");
                    }

                }

                yixiang.setText(builder.toString());
            }
        });
        flGoufangyusuan.setOnSelectItemListener(new FlowLayout.OnSelectItemListener() {
            @Override
            public void onSelect(int position, boolean selected) {
                // Same join as for the first list, written into yusuan.
                builder.setLength(0);
                for (int i = 0; i < flGoufangyusuan.labelList.size(); i++) {
                    if (i == flGoufangyusuan.labelList.size() - 1) {
                        builder.append(flGoufangyusuan.labelList.get(i));
                    } else {
                        builder.append(flGoufangyusuan.labelList.get(i)).append(",");
                    }

                }
                yusuan.setText(builder.toString());
            }
        });
        // The name field gets a limit of 10 and the remark a limit of 80; the to-do dialog also
        // uses 80, which matches its n/80 counter.
        UIUtils.setEtFilters(editName, 10);
        UIUtils.setEtFilters(beizhu, 80);
        TimePickerCreate timePickerCreate = new TimePickerCreate(this);
        // This activity is passed as the wheel scroll listener, so onScrollingFinished updates the
        // dialog that is stored in mDialogAll.
        mDialogAll = timePickerCreate.onCreate(tixingTime, this);

        tixingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A reminder time can only be chosen after to-do text exists in richeng; otherwise
                // a toast is shown and the picker stays closed.
                if (richeng.getText().toString().equals("")) {
                    Toast.makeText(AddCustomerActivity.this, "请先输入日程", Toast.LENGTH_LONG).show();
                } else {
                    timePickerCreate.show();
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: name, phone, gender.
                // They compare with "", so text made only of spaces passes.
                if (editName.getText().toString().equals("")) {
                    Toast.makeText(AddCustomerActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
                } else if (editPhone.getText().toString().equals("")) {
                    Toast.makeText(AddCustomerActivity.this, "请输入电话", Toast.LENGTH_LONG).show();
                } else if (Sex == null) {
                    Toast.makeText(AddCustomerActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
                } else {
                    if ("Add".equals(Type1)) {
                        // Clears earlier choices, so every box in a newly opened dialog starts
                        // unchecked.
                        groupIds.clear();
                        DialogView dialogView = new DialogView(AddCustomerActivity.this, com.soldatec.newhouse.R.layout.my_customer_xuanzefenzu_dialog);
                        dialogView.setListData(com.soldatec.newhouse.R.id.list, new MyAdapter());
                        dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                            @Override
                            public void onclick(int btnPosition) {
                                if (btnPosition == 0) {
                                    // A non-empty new group name is created first. The customer is
                                    // then posted from the createGroup reply, which adds the new
                                    // group id to the checked ones.
                                    if (!((EditText) dialogView.getView(com.soldatec.newhouse.R.id.add_fenzu)).getText().toString().equals("")) {
                                        //有必要输入 创建的分组
                                        map.clear();
                                        map.put("groupName", ((EditText) dialogView.getView(com.soldatec.newhouse.R.id.add_fenzu)).getText().toString());
                                        dao.postObj("/rs/customer/createGroup", map);
                                        dialogView.dismiss();
                                    } else {
                                        // With no new group name, the customer is posted at once
                                        // with the checked groupIds joined by groupStr.
                                        dialogView.dismiss();
                                        customer = new Customer();
                                        customer.user_name = editName.getText().toString();
                                        customer.user_phone = editPhone.getText().toString();
                                        customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
                                        customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
                                        customer.user_remark = beizhu.getText().toString();
                                        customer.user_sex = Sex;
                                        customer.idCardLast6 = idCardView.getIdNum();
                                        map.clear();
                                        map.put("customer", customer);
                                        // The picked text gets ":00" seconds appended, so
                                        // "yyyy-MM-dd HH:mm" becomes "yyyy-MM-dd HH:mm:00"; an
                                        // empty field is sent as "".
                                        map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
                                        map.put("todoContent", richeng.getText().toString());
                                        map.put("groupIds", groupStr());
                                        dao.postObj("/rs/customer/create", map);
                                    }
                                } else {
                                    // The other button posts the customer without any groupIds
                                    // key, ignoring boxes checked in the dialog.
                                    dialogView.dismiss();
                                    customer = new Customer();
                                    customer.user_name = editName.getText().toString();
                                    customer.user_phone = editPhone.getText().toString();
                                    customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
                                    customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
                                    customer.user_remark = beizhu.getText().toString();
                                    customer.user_sex = Sex;
                                    customer.idCardLast6 = idCardView.getIdNum();
                                    map.clear();
                                    map.put("customer", customer);
                                    map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
                                    map.put("todoContent", richeng.getText().toString());
                                    dao.postObj("/rs/customer/create", map);
                                }
                            }
                        });
                        dialogView.getView(com.soldatec.newhouse.R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogView.dismiss();
                            }
                        });
                        // Whenever the system UI visibility changes, the dialog window reapplies
                        // the hide-navigation and layout flags, so the navigation bar is hidden
                        // again.
                        dialogView.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                                dialogView.getWindow().getDecorView().setSystemUiVisibility(flags);
                            }
                        });
                        dialogView.show();
                    } else {
                        // Edit mode skips the group dialog, sets the id from user_id and posts to
                        // update. It uses a local map, so the shared field is left untouched.
                        customer = new Customer();
                        customer.id = user_id;
                        customer.user_name = editName.getText().toString();
                        customer.user_phone = editPhone.getText().toString();
                        customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
                        customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
                        customer.user_remark = beizhu.getText().toString();
                        customer.user_sex = Sex;
                        customer.idCardLast6 = idCardView.getIdNum();
                        Map<Object, Object> map = new HashMap<>();
                        map.put("customer", customer);
                        map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
                        map.put("todoContent", richeng.getText().toString());
                        dao.postObj("/rs/customer/update", map);
                    }
                }
            }
        });

        richeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits the to-do text in a dialog; only button 0 copies the typed text back into
                // richeng.
                DialogView dialogView = new DialogView(AddCustomerActivity.this, com.soldatec.newhouse.R.layout.my_customer_tianjia_daiban_dialog);
                final EditText editText = ((EditText) dialogView.getView(com.soldatec.newhouse.R.id.edit_shixiang));
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int position) {
                        if (position == 0) {
                            dialogView.dismiss();
                            richeng.setText(editText.getText().toString());
                        } else {
                            dialogView.dismiss();
                        }
                    }
                });
                dialogView.getView(com.soldatec.newhouse.R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogView.dismiss();
                    }
                });
                // Prefills the current to-do and places the cursor at its end. The counter starts
                // at the text length, so 12 characters show "12/80".
                editText.setText(richeng.getText().toString());
                UIUtils.setEtFilters(editText, 80);
                dialogView.setViewContent(com.soldatec.newhouse.R.id.zishu, richeng.getText().toString().length() + "/80");
                editText.setSelection(richeng.getText().toString().length());
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                // Forces the soft keyboard open so typing can start without tapping the field.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Refreshes the counter after each edit, using the same length-over-80
                        // format.
                        dialogView.setViewContent(com.soldatec.newhouse.R.id.zishu, s.toString().length() + "/80");
                    }
                });
                dialogView.show();
            }
        });
    }

    /**
     * Joins groupIds with commas and no trailing comma, so ["3","7"] gives "3,7" and an empty list
     * gives "".
     */
    private String groupStr() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < groupIds.size(); i++) {
            if (i == groupIds.size() - 1) {
                builder.append(groupIds.get(i));
            } else {
                builder.append(groupIds.get(i)).append(",");
            }
        }
        return builder.toString();
    }

    /**
     * Routes each reply by URL suffix. Any URL not matched by the first four branches is parsed as
     * a group list.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/customer/createGroup")) {
            // The reply's data object holds the new groupId, which is merged with the checked ids;
            // for example, "3,7" plus 12 becomes "3,7,12".
            JSONObject optJSONObject = jo.optJSONObject("data");
            customer = new Customer();
            customer.user_name = editName.getText().toString();
            customer.user_phone = editPhone.getText().toString();
            customer.user_intent = flGoufangyixiang.getValueToStr(flGoufangyixiang.labelList);
            customer.user_budget = flGoufangyusuan.getValueToStr(flGoufangyusuan.labelList);
            customer.user_remark = beizhu.getText().toString();
            customer.user_sex = Sex;
            customer.idCardLast6 = idCardView.getIdNum();
            map.clear();
            map.put("customer", customer);
            map.put("reminderTime", tixingTime.getText().toString().equals("") ? "" : tixingTime.getText().toString() + ":00");
            map.put("todoContent", richeng.getText().toString());
            if (groupStr().equals("")) {
                // With nothing checked, the new id is put in as a long rather than a string.
                map.put("groupIds", optJSONObject.optLong("groupId"));
            } else {
                map.put("groupIds", groupStr() + "," + optJSONObject.optLong("groupId"));
            }
            dao.postObj("/rs/customer/create", map);
        } else if (url.endsWith("/rs/customer/create")) {
            // AddRiChengEvent is posted only when to-do text was entered. Result 1000 is then
            // returned to the caller before the activity finishes.
            if (!richeng.getText().toString().equals("")) {
                EventBus.getDefault().post(AddRiChengEvent.getInstance());
            }
            Toast.makeText(this, "添加客户成功", Toast.LENGTH_LONG).show();
            setResult(1000);
            finish();
        } else if (url.endsWith("/rs/customer/update")) {
            Toast.makeText(this, "修改客户成功", Toast.LENGTH_LONG).show();
            setResult(1000);
            finish();
        } else if (url.endsWith("/rs/customer/view")) {
            // Fills the edit form. Phone and remark are written only when non-empty, so the fields
            // otherwise keep their layout defaults.
            editName.setText(customerDao.customerDetail.user_name);
            String user_phone = customerDao.customerDetail.user_phone;
            idCardView.setIdNum(customerDao.customerDetail.idCardLast6);
            if (!TextUtil.isEmpty(user_phone))
                editPhone.setText(user_phone);
            String user_intent = customerDao.customerDetail.user_intent;
            if (!TextUtil.isEmpty(user_intent)) {
                // Stored values are split on commas and matched against every label, so the
                // indexes follow yixiangStr order: "三居,一居" gives [0, 2].
                String[] split = user_intent.split(",");

                for (int i = 0; i < yixiangStr.length; i++) {
                    for (int j = 0; j < split.length; j++) {
                        if (yixiangStr[i].equals(split[j])) {
                            yixiangs.add(i);
                        }
                    }
                }
            }

            // Called even when nothing is stored, in which case the list is empty and no label is
            // preselected.
            flGoufangyixiang.setFlowLayoutData(yixiangStr, true, yixiangs);

            String user_budget = customerDao.customerDetail.user_budget;
            if (!TextUtil.isEmpty(user_budget)) {
                String[] split = user_budget.split(",");
                for (int i = 0; i < yusuanStr.length; i++) {
                    for (int j = 0; j < split.length; j++) {
                        if (yusuanStr[i].equals(split[j])) {
                            yusuans.add(i);
                        }
                    }
                }
            }
            flGoufangyusuan.setFlowLayoutData(yusuanStr, true, yusuans);
            String user_remark = customerDao.customerDetail.user_remark;
            if (!TextUtil.isEmpty(user_remark))
                beizhu.setText(user_remark);
            // Sex comes straight from the record. If it is neither male nor female, no button is
            // checked, and a null value keeps the submit blocked.
            Sex = customerDao.customerDetail.user_sex;
            if (customerDao.customerDetail.user_sex == Customer.Gender.male) {
                nan.setChecked(true);
            } else if (customerDao.customerDetail.user_sex == Customer.Gender.female) {
                nv.setChecked(true);
            }
        } else {
            Gson gson = new Gson();
            // The whole reply is mapped by Gson onto GroupBean, and its data rows are appended to
            // groups for MyAdapter.
            GroupBean groupBean = gson.fromJson(jo.toString(), GroupBean.class);
            groups.addAll(groupBean.getData());
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Shows the wheel's current time in dateFormat2, then the time left from now split into
        // three parts that the text labels as days, hours and minutes.
        Date date = new Date(mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(io.rong.imkit.R.id.time, dateFormat2.format(date));
        long[] longs = PickerConfig.jisuanxiangchashijian(System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());
        mDialogAll.setTextViewContent(com.soldatec.newhouse.R.id.tishi, "距离提醒时间还有" + longs[0] + "天" + longs[1] + "小时" + longs[2] + "分钟");
    }

    /**
     * Lists the groups in the group dialog. A box's checked state is restored from groupIds when the
     * row is rebound.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Holds the holder of whichever row was bound last; each getView call reassigns it before
         * use.
         */
        ViewHoled viewHoled;

        @Override
        public int getCount() {
            return groups.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // New rows are inflated once and keep their holder in the tag; recycled rows reuse
            // both.
            if (null == view) {
                viewHoled = new ViewHoled();
                view = LayoutInflater.from(AddCustomerActivity.this).inflate(com.soldatec.newhouse.R.layout.my_customer_xuanzefenzu_dialog_list_item, null);
                viewHoled.id_icon = (CheckBox) view.findViewById(io.rong.imlib.R.id.name);
                view.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) view.getTag();
            }
            viewHoled.id_icon.setText(groups.get(i).getGroupName());
            // The old listener is removed before the checked state is restored, so rebinding a
            // recycled row does not add or remove ids.
            viewHoled.id_icon.setOnCheckedChangeListener(null);
            viewHoled.id_icon.setChecked(groupIds.contains(String.valueOf(groups.get(i).getGroupId())));
            viewHoled.id_icon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Ids are stored as String.valueOf(getGroupId()), the same form that the
                        // contains check above and groupStr use.
                        groupIds.add(String.valueOf(groups.get(i).getGroupId()));
                    } else {
                        groupIds.remove(String.valueOf(groups.get(i).getGroupId()));
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only the contact pick from daoru; the result code is not checked, only that data
        // is present.
        if (requestCode == 100 && data != null) {
            if (data != null) {
                Uri uri = data.getData();
                String num = "";
                if (uri != null) {
                    // Reads columns "data1" and "display_name" from the picked row. If several
                    // rows come back, each one overwrites the fields, so the last row wins.
                    Cursor cursor = getContentResolver().query(uri, new String[]{"data1", "display_name"}, null, null, null);
                    while (cursor.moveToNext()) {
                        num = cursor.getString(0);
                        // Spaces are removed first, then a leading "+86", then dashes: "+86
                        // 138-1234-5678" becomes "13812345678".
                        num = num.replace(" ", "");
                        String name = cursor.getString(1);
                        if (num.startsWith("+86")) {
                            num = num.substring(3);
                        }
                        if (num.contains("-")) {
                            num = num.replace("-", "");
                        }
                        editName.setText(name);
                        editPhone.setText(num);

                    }
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // title comes from BaseActivity and is set again on every resume according to the mode.
        title.setText("Add".equals(Type1) ? "添加客户" : "编辑客户");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both DAO listeners are removed so that late replies no longer reach this activity;
        // customerDao is null in add mode, hence the check.
        dao.removeResponseListener(this);
        if (customerDao != null) {
            customerDao.removeResponseListener(this);
        }
        unbinder.unbind();
    }

    /**
     * Holder for a group row's checkbox, kept in the row view's tag by MyAdapter.
     */
    class ViewHoled {
        CheckBox id_icon;
    }
}
