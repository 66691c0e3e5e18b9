/*
 * Collects and submits a BaoBei record for one or more realties and up to five customers. The
 * first customer uses fixed fields; the others use rows that addCustomers builds at runtime.
 * onCreate wires the views and prefills them from intent extras, and chooser screens report back
 * through onActivityResult under request codes 1 and 3. Each customer row is tracked in
 * customerIds and tmpcustomerinfos, both keyed by the id of that row's picker image, while
 * myindex, myindex1 and pnum count generated ids and rows. createBaoBei validates the form, merges
 * the rows into a BaoBei and hands it to BaoBeiDAO; server replies, including those requested in
 * onResume and casesTypeSelect, are routed by URL suffix in OnMessageResponse.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.fragment.MyBaoBeiMainFragment;
import com.belvovia.model.BaoBei;
import com.belvovia.model.CaseUser;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.Realty;
import com.belvovia.model.ReferralDetails;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the BusinessResponse listener of each DAO it creates, so every network
 * result for this screen arrives in OnMessageResponse.
 */
public class RealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse {

    private ImageView back;
    private TextView title;
    private ImageView layout_customer_name;
    private LinearLayout layout_plan_time;
    private LinearLayout layout_ready_house_type;

    private TextView ready_house_type;
    private TextView plan_time;

    private EditText customer_name;
    private EditText customer_phone;

    private EditText other_content;
    private EditText person_num;

    /**
     * Checked state for each entry of R.array.ready_house_type. initHouseType rebuilds it from the
     * label text each time the dialog opens, and the dialog's multi-choice listener writes into
     * it.
     */
    boolean[] selected;
    private String realty_id;
    /**
     * Picker image whose chooser result is pending. onActivityResult stores the chosen customer
     * under this view's id, so it must point at the right row before the result returns.
     */
    private ImageView selectImageView;
    private String realty_name;
    private String filingId;
    private String dkname;
    private String dktel;
    private EditText viewMan;
    private EditText viewTel;
    private LinearLayout top_right_button;
    private TextView top_right_text;

    private DaiKanDAO daikanDao;
    /**
     * Picker image of the bottom customer row. phoneDelete removes this id's entries from both
     * SparseArrays before deleting the row's views.
     */
    private ImageView lastImageView;
    /**
     * Customer id for the fixed first row, taken from the bao_bei extra or the chooser. A missing
     * chooser extra becomes the text "null" because it is concatenated with an empty string.
     */
    String customerId;
    String id;
    private BaoBeiDAO baobeiDao;
    /**
     * Maps a row's picker image id to the id of a customer picked from the list, or to an empty
     * string for a blank row. The fixed row uses key 1000, generated rows use 200 upward.
     */
    private SparseArray<String> customerIds = new SparseArray<String>(5);
    /**
     * Rebuilt on each submit. Holds the "phone:name" pairs of generated rows whose text matches no
     * tmpcustomerinfos value, that is, customers typed by hand.
     */
    private List<String> customerNameAndcustomerPhones = new ArrayList<String>();
    /**
     * Same keys as customerIds, holding "phone:name" as last picked or prefilled, or ":" for a
     * blank row. createBaoBei compares row text against these values to tell picked customers from
     * typed ones.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
    /**
     * Phones gathered on submit for the duplicate test: the fixed phone plus each hand-typed row
     * phone. Because it is a set, a repeated phone leaves it smaller than the number of phones
     * added.
     */
    private HashSet<String> isrepeat = new HashSet<String>();
    /**
     * Index checked in the case-user dialog. The value -1 means none, which lets the first entry
     * flagged as default take the slot.
     */
    private int tmp = -1;
    /**
     * Next id for generated EditTexts, starting at 1. Each row takes two ids, name then phone, so
     * with n generated rows the name ids are 1, 3, 5… and the last phone id is myindex - 1.
     */
    private int myindex = 1;
    /**
     * Count of customer rows including the fixed one. phoneAdd caps it at 5, and createBaoBei uses
     * it as the minimum customer_num.
     */
    private int pnum = 1;
    /**
     * Next id for generated picker images, starting at 200 with one per row. The first generated
     * row gets 200 and the bottom row gets myindex1 - 1.
     */
    private int myindex1 = 200;
    /**
     * Case user sent with the BaoBei. It is set from the protection reply's caseID or from the
     * case dialog, and cleared when a single realty is chosen again.
     */
    private String case_user_id;
    private ImageView caseImg;
    private List<CaseUser> caseUserLists = new ArrayList<>();
    private TextView case_users_type;
    private LinearLayout layout_case_users_type;
    private CaseUserDAO caseUserDAO;
    private TextView detail_fee_value;
    private LinearLayout detail_fee;
    /**
     * Set once a recommendation fee arrives, so the fee row can be shown again after the realty
     * list shrinks back to one.
     */
    private boolean isShowDetailFee = false;
    private TextView txtview_realty_name;
    /**
     * Realties currently chosen. This list is exchanged with RealtyMoreActivity under request code
     * 3 and joined into realtyIds on submit. Its size decides whether onResume fetches per-realty
     * data.
     */
    private List<Realty> selectList = new ArrayList<Realty>();
    private LinearLayout realty_name_linearlayout;
    private LinearLayout phones;
    private Button phoneAdd;
    private Button phoneDelete;
    private PromotionDAO promotion;
    private LinearLayout bao_hu;
    private View line_view1;
    private View case_line_view;
    private View line_view;
    String customerName;
    String customerPhone;
    private TextView filling_valid;
    private TextView filling_valid1;
    /**
     * Limits the filingTypeContent toast to one showing per activity, even though onResume
     * requests protection data on every resume.
     */
    private boolean isshow;
    private TextView number_tip;
    /**
     * Character limit applied by every name watcher's afterTextChanged.
     */
    int mMaxLenth = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.realty_baobei_create);
        if (promotion == null) {
            promotion = new PromotionDAO(RealtyBaoBeiCreateActivity.this);
        }
        promotion.isValid();
        Intent intent = getIntent();
        // realty_id and realty_name seed both the single-realty fields and selectList. filingId is
        // only passed on to getFilingProtectedTime in onResume.
        realty_id = intent.getStringExtra("realty_id");
        realty_name = intent.getStringExtra("realty_name");
        filingId = intent.getStringExtra("filingId");
        dkname = intent.getStringExtra("viewMan");
        dktel = intent.getStringExtra("viewTel");

        Realty realty = new Realty();
        realty.id = realty_id;
        realty.name = realty_name;
        // A realty without a name stays out of selectList, leaving it empty. isSelect is set
        // afterwards, which still marks the listed entry because it is the same instance.
        if (realty.name == null || realty.name.equals("") || realty.name.length() < 1) {
            selectList.clear();
        } else {
            selectList.add(realty);
        }
        realty.isSelect = true;
        bao_hu = (LinearLayout) findViewById(R.id.bao_hu_linear_layout);
        line_view = findViewById(R.id.line_view);
        line_view1 = findViewById(R.id.line_view1);
        txtview_realty_name = (TextView) findViewById(R.id.txtview_realty_name);
        realty_name_linearlayout = (LinearLayout) findViewById(R.id.realty_name_linearlayout);
        if (realty_name != null) {
            txtview_realty_name.setText(realty_name);
        }
        realty_name_linearlayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealtyBaoBeiCreateActivity.this, RealtyMoreActivity.class);
                // selectList is passed as Serializable. onActivityResult reads the reply only when
                // it comes back with result code 3.
                intent.putExtra("selectList", (Serializable) selectList);
                startActivityForResult(intent, 3);
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phones = (LinearLayout) findViewById(R.id.phones);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText(R.string.baobei_create);

        layout_customer_name = (ImageView) findViewById(R.id.create_customer_name);
        layout_customer_name.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // selectImageView is set to the fixed row's picker here so that onActivityResult
                // knows which key to store the pick under.
                selectImageView = layout_customer_name;
                Intent intent = new Intent(RealtyBaoBeiCreateActivity.this, CustomerChosenListActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        layout_plan_time = (LinearLayout) findViewById(R.id.layout_plan_time);
        layout_plan_time.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // plan_time is assigned further down in onCreate. A click can only happen after
                // onCreate returns, so the field is set by then.
                DateTimeSettingDialog.dateTimeSetting(
                        RealtyBaoBeiCreateActivity.this, plan_time);
            }
        });
        layout_ready_house_type = (LinearLayout) findViewById(R.id.layout_ready_house_type);
        layout_ready_house_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                houseTypeSelect();
            }
        });
        layout_case_users_type = (LinearLayout) findViewById(R.id.layout_case_users_type);
        case_line_view = findViewById(R.id.case_line_view);
        layout_case_users_type.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                casesTypeSelect();
            }
        });
        ready_house_type = (TextView) findViewById(R.id.ready_house_type);
        case_users_type = (TextView) findViewById(R.id.case_users_type);
        customer_name = (EditText) findViewById(R.id.customer_name);
        customer_phone = (EditText) findViewById(R.id.customer_phone);

        other_content = (EditText) findViewById(R.id.other_content);
        viewMan = (EditText) findViewById(R.id.baobeiren);
        viewTel = (EditText) findViewById(R.id.baobeirendianhua);
        number_tip = (TextView) findViewById(R.id.number_tip);
        person_num = (EditText) findViewById(R.id.person_num);
        // Strips every character that stringFilter rejects. setText re-enters this watcher, but
        // the second pass finds nothing to strip and stops there. The cursor is then moved to the
        // end, which afterTextChanged relies on.
        viewMan.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                String editable = viewMan.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    viewMan.setText(str);
                }
                viewMan.setSelection(viewMan.length());
                cou = viewMan.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // With the cursor at the end, deleting from mMaxLenth to the selection end cuts
                // the text to 20 characters; for example, 23 characters lose the last 3.
                if (cou > mMaxLenth) {
                    int selectionEnd = viewMan.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
        });
        // Hands the head-count field and the range 1 to 9999 to CommonUtils.setRegion.
        CommonUtils.setRegion(this, person_num, 1, 9999);

        caseImg = (ImageView) findViewById(R.id.caseImg);
        detail_fee_value = (TextView) findViewById(R.id.detail_fee_value);
        detail_fee = (LinearLayout) findViewById(R.id.detail_fee);
        filling_valid = (TextView) findViewById(R.id.filling_valid);
        filling_valid1 = (TextView) findViewById(R.id.filling_valid1);

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_button.setVisibility(View.VISIBLE);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText(R.string.baobei_create);

        LinkageDetails linkageDetails = intent.getParcelableExtra("linkageDetails");
        // A linkage record prefills the fixed customer, with the phone reduced by number(), locks
        // the validity fields and blanks the realty label. realty_id and selectList still hold the
        // intent's realty.
        if (linkageDetails != null) {
            customer_name.setText(linkageDetails.getCustomerName());
            customer_phone.setText(number(linkageDetails.getMobile()));
            filling_valid.setEnabled(false);
            filling_valid1.setEnabled(false);
            txtview_realty_name.setText(null);
        }

        ReferralDetails referralDetails = intent.getParcelableExtra("referralDetails");
        // Applies the same prefill for a referral record. If both extras are present, this one
        // wins because it runs last.
        if (referralDetails != null) {
            customer_name.setText(referralDetails.getName());
            customer_phone.setText(number(referralDetails.getMobile()));
            filling_valid.setEnabled(false);
            filling_valid1.setEnabled(false);
            txtview_realty_name.setText(null);
        }
        top_right_button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The submit button is disabled before createBaoBei runs. Each validation
                    // failure, and a reply with null status, turns it back on. An exception thrown
                    // here is only printed.
                    top_right_button.setClickable(false);
                    createBaoBei();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        other_content.addTextChangedListener(new TextWatcher() {
            final int maxLength = 100;
            private int selectionEnd = 0;
            private String inputBeforeText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a live character count out of 100 as the hint of number_tip.
                number_tip.setHint(s.toString().length() + "/100");
                // Text that contains emoji is replaced with the text saved in beforeTextChanged,
                // which undoes the whole edit.
                if (CommonUtils.containsEmoji(s.toString())) {
                    other_content.setText(inputBeforeText);
                    other_content.setSelection(other_content.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputBeforeText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims anything past 100 characters, deleting from index 100 up to the cursor.
                if (other_content.length() > maxLength) {
                    selectionEnd = other_content.getSelectionEnd();
                    s.delete(maxLength, selectionEnd);
                }
            }
        });

        // Applies the same filtering and 20-character cut as the viewMan watcher.
        customer_name.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                String editable = customer_name.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    customer_name.setText(str);
                }
                customer_name.setSelection(customer_name.length());
                cou = customer_name.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                int selectionEnd;
                if (cou > mMaxLenth) {
                    selectionEnd = customer_name.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
        });

        plan_time = (TextView) findViewById(R.id.plan_time);
        // Defaults the planned time to now, formatted with DateTimeSettingDialog.sdf. A formatting
        // failure leaves the field as it was laid out.
        try {
            Calendar cal = Calendar.getInstance();
            plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
        } catch (Exception e) {
        }

//        新建报备信息处理回显
        BaoBei baobei_temp = (BaoBei) intent.getSerializableExtra("bao_bei");

        // A bao_bei extra whose customerIdsAndName has at most one comma-separated entry prefills
        // the fixed row from the extra's own customer fields. It then locks name and phone and
        // resets the planned time to now.
        if (baobei_temp != null && baobei_temp.customerIdsAndName.split(",").length <= 1) {
            customerId = baobei_temp.customer_id;
            customer_name.setText(baobei_temp.customer_name);
            customer_phone.setText(number(baobei_temp.customer_phone));
            baobei_temp.customer_phone = number(baobei_temp.customer_phone);
            ready_house_type.setText(baobei_temp.ready_house_type);
            other_content.setText(baobei_temp.other_content);
            person_num.setText("" + baobei_temp.customer_num);

            viewMan.setText(baobei_temp.viewMan);
            viewTel.setText(baobei_temp.viewTel);
            Calendar cal = Calendar.getInstance();
            plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
            customer_name.setEnabled(false);
            customer_phone.setEnabled(false);
        }

        // Gives the fixed picker id 1000 before any SparseArray use, which keeps its key apart
        // from the generated ids 1 upward and 200 upward.
        layout_customer_name.setId(1000);
        // Several customers arrive as "id:name:phone" entries joined by commas, such as
        // "a:Ann:123,b:Bo:456". The first entry maps to the fixed row and each later one gets a
        // generated row. Every row is keyed with "phone:name", with the phone run through
        // number().
        if (baobei_temp != null && baobei_temp.customerIdsAndName.split(",").length > 1) {
            String[] tmparr1 = baobei_temp.customerIdsAndName.split(",");
            for (int k = 0; k < tmparr1.length; k++) {
                String[] tmparr2 = tmparr1[k].split(":");
                if (k == 0) {
                    lastImageView = layout_customer_name;
                    customerIds.put(layout_customer_name.getId(), tmparr2[0]);
                    tmpcustomerinfos.put(layout_customer_name.getId(),
                            number(tmparr2[2]) + ":" + tmparr2[1]);
                } else {
                    // addCustomers receives the raw phone and locks both prefilled fields. Each
                    // new picker becomes lastImageView, so after the loop it points at the bottom
                    // row.
                    View view = addCustomers(tmparr2[1], tmparr2[2]);
                    lastImageView = (ImageView) view;
                    customerIds.put(view.getId(), tmparr2[0]);
                    tmpcustomerinfos.put(view.getId(),
                            number(tmparr2[2]) + ":" + tmparr2[1]);
                }
            }
            // The fixed row's fields are filled from the first entry once the loop has run.
            String[] tmparr2 = tmparr1[0].split(":");
            customer_name.setText(tmparr2[1]);
            customer_phone.setText(number(tmparr2[2]));
            tmparr2[2] = number(tmparr2[2]);
            customer_name.setEnabled(false);
            customer_phone.setEnabled(false);

            ready_house_type.setText(baobei_temp.ready_house_type);
            other_content.setText(baobei_temp.other_content);
            person_num.setText("" + baobei_temp.customer_num);

            viewMan.setText(baobei_temp.viewMan);
            viewTel.setText(baobei_temp.viewTel);
            Calendar cal = Calendar.getInstance();
            plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
        } else {
            // With no multi-customer extra, the fixed picker is the only row and therefore the
            // last one.
            lastImageView = layout_customer_name;
            // customer_phone is the EditText itself and not null at this point, so this branch
            // always runs. The string stored here is built from the fields' current text.
            if (customer_phone != null) {
                customerIds.put(layout_customer_name.getId(), customerId);
                tmpcustomerinfos.put(layout_customer_name.getId(),
                        customer_phone.getText().toString() + ":" + customer_name.getText().toString());
            } else {
                customerIds.put(layout_customer_name.getId(), "");
                tmpcustomerinfos.put(layout_customer_name.getId(), ":");
            }
        }

        phoneAdd = (Button) findViewById(R.id.phoneAdd);
        phoneAdd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows are capped at five including the fixed one. A new blank row is keyed with
                // an empty id and ":" as its info.
                if (pnum < 5) {
                    View view = addCustomers("", "");
                    lastImageView = (ImageView) view;

                    customerIds.put(view.getId(), "");
                    tmpcustomerinfos.put(view.getId(), ":");
                } else {
                    ToastView toast = new ToastView(getApplicationContext(),
                            "最多只能添加5个客户！");
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        phoneDelete = (Button) findViewById(R.id.phoneDelete);
        phoneDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The base layout of phones is treated as five children, so more than five means
                // there is at least one generated row to remove.
                if (phones.getChildCount() > 5) {
                    // Rolls the id counters back by one row. Afterwards myindex is the removed
                    // row's name id and myindex1 is its picker id.
                    myindex = myindex - 2;
                    myindex1 = myindex1 - 1;
                    pnum--;
                    if (isrepeat.size() > 0) {
                        EditText tmp;
                        // When other generated rows remain, this reads the phone field just above
                        // the removed row. Otherwise it reads id 1, the removed row's name field,
                        // which is still attached at this point.
                        if (myindex > 1) {
                            tmp = (EditText) findViewById(myindex - 1);
                        } else {
                            tmp = (EditText) findViewById(myindex);
                        }
                        isrepeat.remove(tmp.getText().toString());
                    }

                    // Removes the bottom row's entries by lastImageView's id, unless only one
                    // entry is left in the map.
                    if (customerIds.size() > 1) {
                        customerIds.removeAt(customerIds.indexOfKey(lastImageView.getId()));
                    }
                    if (tmpcustomerinfos.size() > 1) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(lastImageView.getId()));
                    }

                    // Four removals at childCount - 2 delete the row's two lines and two dividers,
                    // which addCustomers placed just before the last child.
                    phones.removeViewAt(phones.getChildCount() - 2);
                    phones.removeViewAt(phones.getChildCount() - 2);
                    phones.removeViewAt(phones.getChildCount() - 2);
                    phones.removeViewAt(phones.getChildCount() - 2);
                    // Only the new bottom row's picker stays visible. That is the last remaining
                    // generated row's image (id myindex1 - 1, or 200 when one row remains) or,
                    // with none left, the fixed picker, which becomes lastImageView again.
                    if (myindex1 > 200) {
                        layout_customer_name.setVisibility(View.GONE);
                        if (myindex1 > 201) {
                            for (int j = 200; j < myindex1 - 1; j++) {
                                ImageView tmpimg = (ImageView) findViewById(myindex1 - 1);
                                tmpimg.setVisibility(View.GONE);
                            }
                            ImageView tmpimg = (ImageView) findViewById(myindex1 - 1);
                            tmpimg.setVisibility(View.VISIBLE);
                            lastImageView = tmpimg;
                        }
                        if (myindex1 == 201) {
                            ImageView tmpimg = (ImageView) findViewById(200);
                            tmpimg.setVisibility(View.VISIBLE);
                            lastImageView = tmpimg;
                        }
                    } else {
                        if (phones.getChildCount() == 5) {
                            layout_customer_name.setVisibility(View.VISIBLE);
                            lastImageView = layout_customer_name;
                        }
                    }
                }
            }
        });
    }

    /**
     * Marks a dialog entry as checked when its text equals one of the ";"-separated parts of the
     * current label; for example, the label "A;C" checks those two entries. An empty label matches
     * nothing unless an entry is itself empty.
     */
    private void initHouseType() {
        String[] data = getResources().getStringArray(R.array.ready_house_type);
        String[] houseType = ready_house_type.getText().toString().trim().split(";");
        selected = new boolean[data.length];
        for (int i = 0; i < data.length; i++) {
            selected[i] = false;
            for (int j = 0; j < houseType.length; j++) {
                if (data[i].equals(houseType[j])) {
                    selected[i] = true;
                    break;
                }
            }
        }
    }

    /**
     * Requests the case users of the current realty. The reply reaches OnMessageResponse under
     * /rs/case/getCaseUsers, which shows the pick dialog. Nothing is requested while realty_id is
     * null.
     */
    private void casesTypeSelect() {
        if (caseUserDAO == null) {
            caseUserDAO = new CaseUserDAO(this);
        }
        caseUserDAO.addResponseListener(this);
        if (realty_id != null) {
            caseUserDAO.getCaseUsers(realty_id);
        }
    }

    /**
     * Opens a multi-choice dialog seeded by initHouseType. Toggles write straight into selected,
     * but only the OK button copies them to the label. Dismissing the dialog therefore leaves the
     * label unchanged, and the next opening rebuilds selected from it.
     */
    private void houseTypeSelect() {
        initHouseType();
        AlertDialog.Builder builder = new AlertDialog.Builder(
                RealtyBaoBeiCreateActivity.this);
        builder.setTitle("户型选择");

        DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which,
                                boolean isChecked) {
                selected[which] = isChecked;
            }
        };

        builder.setMultiChoiceItems(R.array.ready_house_type, selected,
                mutiListener);

        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                // Joins the checked entry names with ";" in array order, so entries 0 and 2 give
                // "first;third". The trailing ";" is cut, and no checks produce an empty label.
                String selectedStr = "";
                for (int k = 0; k < selected.length; k++) {
                    if (selected[k]) {
                        selectedStr = selectedStr
                                + getResources().getStringArray(
                                R.array.ready_house_type)[k] + ";";

                    }
                }
                if (selectedStr.endsWith(";")) {
                    selectedStr = selectedStr.substring(0,
                            selectedStr.length() - 1);
                }
                ready_house_type.setText(selectedStr);
            }
        };
        builder.setPositiveButton("确定", btnListener);
        builder.create().show();
    }

    /**
     * Validates the form and, on success, sends one BaoBei through BaoBeiDAO.createBaoBei. Each
     * rejection shows a toast and re-enables the submit button before returning. Mode 1 is used
     * when generated rows exist and fills customerIds and customerNameAndcustomerPhone; mode 0
     * sends only the fixed customer's fields.
     */
    private void createBaoBei() {
        String tel = viewTel.getText().toString().trim();
        @SuppressWarnings("unused")
        Boolean B = Util.isMobileNO(tel);
        // A realty id and name must be present. With several realties chosen, they come from the
        // first entry of selectList.
        if (realty_id == null || realty_id.trim().length() < 1 || realty_name == null
                || realty_name.trim().length() < 1) {
            Util.showToastView(RealtyBaoBeiCreateActivity.this,
                    R.string.baobei_create_realty_info);
            top_right_button.setClickable(true);
            return;
        }
        String name = customer_name.getText().toString().trim();
        String phone = customer_phone.getText().toString().trim();
        String house_type = ready_house_type.getText().toString().trim();
        int customer_num = 1;
        // An empty head count defaults to 1. Non-numeric text throws from parseInt, and the submit
        // click handler catches it.
        if (person_num.getText().toString().trim().length() >= 1) {
            customer_num = Integer
                    .parseInt(person_num.getText().toString());
        }

        // The fixed customer needs a name and a phone. A viewer phone, when given, must pass
        // Util.isMobileNO.
        if (name.length() < 1 || customer_phone.length() < 1) {
            Util.showToastView(RealtyBaoBeiCreateActivity.this,
                    R.string.baobei_create_empty_info);
            top_right_button.setClickable(true);
            return;
        } else {
            if (viewTel.length() > 0) {
                boolean A = Util.isMobileNO(viewTel.getText().toString().trim());
                if (!A) {
                    Util.showToastView(RealtyBaoBeiCreateActivity.this, "带看人手机格式不对，请重新输入,！");
                    top_right_button.setClickable(true);
                    return;
                }
            }
            // An 11-character viewer phone requires a viewer name, and a viewer name requires a
            // viewer phone of at least 11 characters.
            if (viewTel.length() == 11 && viewMan.length() < 1) {
                Util.showToastView(RealtyBaoBeiCreateActivity.this, "请输入带看人姓名");
                top_right_button.setClickable(true);
                return;
            } else if (viewMan.length() != 0 && viewTel.length() < 11) {
                Util.showToastView(RealtyBaoBeiCreateActivity.this, "请输入带看人电话");
                top_right_button.setClickable(true);
                return;
            }
            // A customer phone longer than one character must pass both CommonUtils.isValidData
            // and Util.isMobileNO.
            if (phone.length() > 1) {
                if (!CommonUtils.isValidData(phone)) {
                    Util.showToastView(RealtyBaoBeiCreateActivity.this,
                            "手机格式不对，请重新输入！");
                    top_right_button.setClickable(true);
                    return;
                }

                Boolean C = Util.isMobileNO(phone);
                if (!C) {
                    Util.showToastView(RealtyBaoBeiCreateActivity.this,
                            "手机格式不对，请重新输入！");
                    top_right_button.setClickable(true);
                    return;
                }
            }
            // Rejects names that CommonUtils.isHas flags or that contain a full-width comma or
            // colon, because "," and ":" separate the entries in the strings built below.
            if (CommonUtils.isHas(name) || name.contains("，") || name.contains("：")) {
                Util.showToastView(RealtyBaoBeiCreateActivity.this,
                        "客户名字不能包含逗号或者冒号");
                top_right_button.setClickable(true);
                return;
            }
            // Both collections are rebuilt on every attempt, so leftovers from a rejected try
            // don't count.
            if (customerNameAndcustomerPhones.size() > 0) {
                customerNameAndcustomerPhones.clear();
            }
            if (isrepeat.size() > 0) {
                isrepeat.clear();
            }
            BaoBei baobei = new BaoBei();

            // The text "null" is treated the same as no case user.
            if (case_user_id != null && !case_user_id.equals("null")) {
                baobei.case_user = case_user_id;
            }

            baobei.realty_id = realty_id;
            baobei.realty_name = realty_name;
            baobei.customer_id = customerId;
            baobei.customer_name = name;
            baobei.customer_phone = phone;
            baobei.plan_time = plan_time.getText().toString().trim()
                    + ":00";
            baobei.ready_house_type = house_type;
            baobei.other_content = other_content.getText().toString().trim();
            baobei.viewMan = viewMan.getText().toString().trim();
            baobei.viewTel = viewTel.getText().toString().trim();

            // realtyIds joins the ids in selectList with commas, so ids 3 and 8 give "3,8"; an
            // empty list gives "".
            String realtyIds = "";
            int j = 0;
            for (Realty realty : selectList) {
                if (j == 0) {
                    realtyIds += realty.id;
                } else {
                    realtyIds += "," + realty.id;
                }
                j++;
            }
            baobei.realtyIds = realtyIds;
            if (selectList.size() == 1) {
                baobei.realty_id = selectList.get(0).id;
                baobei.realty_name = selectList.get(0).name;
            }
            Log.d("test", baobei.realtyIds);
            // customer_num is the larger of the typed head count and the number of rows; for
            // example, a typed 2 with 3 rows sends 3.
            if (pnum < customer_num) {
                baobei.customer_num = customer_num;
            } else {
                baobei.customer_num = pnum;
            }
            baobei.customerIds = "";
            baobei.customerNameAndcustomerPhone = "";
            boolean matched = true;
            // The fixed phone seeds isrepeat, and the loop below adds hand-typed row phones.
            isrepeat.add(phone);
            if (customerIds.size() == 1) {
                isrepeat.add(phone);
            }

            List<String> tempArray = new ArrayList<String>();
            // Walks generated rows bottom-up, where i is a phone id and i - 1 is the name id of
            // the same row. For example, with myindex 5 it reads ids 4 and 3, then 2 and 1.
            if (myindex > 1) {
                for (int i = myindex - 1; i >= 1; i -= 2) {
                    EditText phoneEdit = (EditText) findViewById(i);
                    EditText nameEdit = (EditText) findViewById(i - 1);
                    if (phoneEdit.getText().toString().length() < 1 || nameEdit.getText().toString().length() < 1) {
                        Util.showToastView(RealtyBaoBeiCreateActivity.this,
                                R.string.baobei_create_empty_info);
                        baobei.customerNameAndcustomerPhone = "";
                        top_right_button.setClickable(true);
                        return;
                    }
                    if (!CommonUtils.isValidData(phoneEdit.getText().toString())) {
                        Util.showToastView(RealtyBaoBeiCreateActivity.this,
                                "手机格式不对!");
                        baobei.customerNameAndcustomerPhone = "";
                        top_right_button.setClickable(true);
                        return;
                    }
                    tempArray.add(phoneEdit.getText().toString());
                    if (!CommonUtils.isHas(nameEdit.getText().toString())) {
                        if (nameEdit.getText().toString().contains("，")
                                || nameEdit.getText().toString().contains("：")) {
                            Util.showToastView(RealtyBaoBeiCreateActivity.this,
                                    "客户名字不能包含逗号或者冒号");
                            top_right_button.setClickable(true);
                            return;
                        }
                        matched = false;

                        // A row whose "phone:name" equals a stored tmpcustomerinfos value counts
                        // as picked or prefilled and is sent by id. Any other row is sent as text,
                        // and its phone joins isrepeat.
                        for (int z = 0, nsize = tmpcustomerinfos.size(); z < nsize; z++) {
                            String s = tmpcustomerinfos.valueAt(z);
                            if (s.equals(phoneEdit.getText().toString() + ":"
                                    + nameEdit.getText().toString())) {
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            customerNameAndcustomerPhones.add(phoneEdit
                                    .getText().toString()
                                    + ":"
                                    + nameEdit.getText().toString());
                            isrepeat.add(phoneEdit.getText().toString());
                        }

                    } else {
                        Util.showToastView(RealtyBaoBeiCreateActivity.this,
                                "客户名字不能包含逗号或者冒号");
                        top_right_button.setClickable(true);
                        return;
                    }
                }
            }
            // When customerIds has more entries than there are rows, SparseArray.remove is called
            // with keys from that surplus down to 1. An entry is removed only where such a key
            // exists.
            if (customerIds.size() != pnum) {
                if (customerIds.size() > pnum) {
                    for (int i = customerIds.size() - pnum; i > 0; i--) {
                        customerIds.remove(i);
                        tmpcustomerinfos.remove(i);
                    }
                }
            }
            // isrepeat holds the fixed phone plus each hand-typed phone, so it is smaller than
            // customerNameAndcustomerPhones.size() + 1 exactly when one of those phones repeats.
            // For example, a fixed phone and one typed row both using 123 give size 1, which is
            // less than 2.
            if (isrepeat.size() < customerNameAndcustomerPhones.size() + 1) {
                Util.showToastView(
                        RealtyBaoBeiCreateActivity.this,
                        "手机号码有重复！");
                customerNameAndcustomerPhones.clear();
                top_right_button.setClickable(true);

            } else {
                if (baobeiDao == null) {
                    baobeiDao = new BaoBeiDAO(RealtyBaoBeiCreateActivity.this);
                    baobeiDao.addResponseListener(this);
                }
                // Scans the string form of tmpcustomerinfos, which SparseArray renders as
                // "{key=value, key=value}". Splitting on "," and then "=" yields pieces such as
                // "{1000" and "123:Ann" for entry i.
                for (int i = 0, nsize = tmpcustomerinfos.size(); i < nsize; i++) {
                    String[] s = tmpcustomerinfos.toString()
                            .split(",")[i]
                            .split("=");
                    matched = false;
                    // An entry is marked matched when its value, after number(), equals a
                    // hand-typed pair after number(). number() keeps only digits, so "123:Ann}"
                    // and "123:Ann" both reduce to "123".
                    if (customerNameAndcustomerPhones.size() > 0) {
                        if (s.length > 1) {
                            for (String str : customerNameAndcustomerPhones) {
                                if (number(s[1]).equals(
                                        number(str))) {
                                    matched = true;
                                }
                            }
                        } else {
                            for (String str : customerNameAndcustomerPhones) {
                                if (number(s[0]).equals(
                                        number(str))) {
                                    matched = true;
                                }
                            }
                        }
                    }
                    // The phone part fails number(s[0]).equals(s[0]) when it has non-digits or
                    // more than 11 digits. Only then is it compared with the digits of the fixed
                    // customer's pair, and matched entries lose their customerIds key below.
                    if (s.length > 1) {
                        s = s[1].split(":");
                        if (s.length > 0) {
                            if (!number(s[0]).equals(s[0])) {
                                if (number(s[0]).equals(
                                        number(baobei.customer_phone
                                                + ":"
                                                + baobei.customer_name))) {
                                    matched = true;
                                }
                            }
                        }
                    } else {
                        s = s[0].split(":");
                        if (s.length > 0) {
                            if (!number(s[0]).equals(s[0])) {
                                if (number(s[0]).equals(
                                        number(baobei.customer_phone
                                                + ":"
                                                + baobei.customer_name))) {
                                    matched = true;
                                }
                            }
                        }
                    }
                    // The entry is removed by the key of the same row in tmpcustomerinfos, so
                    // earlier removals do not shift which customer id is dropped.
                    if (matched) {
                        customerIds.remove(tmpcustomerinfos.keyAt(i));
                    }
                }
                // The customer lists are filled only when generated rows exist. customerIds
                // contributes its non-empty ids in key order, joined by commas, such as "7,9".
                if (myindex > 1) {

                    if (customerIds.size() > 0) {
                        for (int i = 0, nsize = customerIds.size(); i < nsize; i++) {
                            String str = customerIds.valueAt(i);
                            if (str != null && !"".equals(str)) {
                                baobei.customerIds = baobei.customerIds
                                        + str + ",";
                            }
                        }
                        if (baobei.customerIds.length() > 0) {
                            baobei.customerIds = baobei.customerIds.substring(0,
                                    baobei.customerIds.length() - 1);
                        }
                    } else {
                        baobei.customerIds = "";
                    }

                    // Hand-typed pairs are joined with commas, such as "123:Ann,456:Bo".
                    if (customerNameAndcustomerPhones.size() > 0) {
                        for (String str : customerNameAndcustomerPhones) {
                            baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone
                                    + str + ",";
                        }
                        baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone
                                .substring(
                                        0,
                                        baobei.customerNameAndcustomerPhone
                                                .length() - 1);
                    } else {
                        baobei.customerNameAndcustomerPhone = "";
                    }
                    // If the fixed customer's "phone:name" is not a stored value, it counts as
                    // typed. It is then appended to the pairs, or becomes the only pair when no
                    // row was typed.
                    matched = false;
                    for (int z = 0, nsize = tmpcustomerinfos.size(); z < nsize; z++) {
                        String s = tmpcustomerinfos.valueAt(z);
                        if (s.equals(phone + ":" + name)) {
                            matched = true;
                            break;
                        }
                    }
                    if (!matched) {
                        if (!customerNameAndcustomerPhones
                                .contains(phone + ":" + name)
                                && pnum > 1) {
                            if (customerNameAndcustomerPhones
                                    .size() >= 1) {
                                baobei.customerNameAndcustomerPhone = baobei.customerNameAndcustomerPhone
                                        + ","
                                        + phone
                                        + ":"
                                        + name;
                            }
                        }
                        if (!customerNameAndcustomerPhones
                                .contains(phone + ":" + name)
                                && customerNameAndcustomerPhones.size() == 0) {
                            baobei.customerNameAndcustomerPhone = phone + ":"
                                    + name;
                        }
                    }
                    // Runs a final duplicate check across the fixed phone and the phones of all
                    // generated rows, picked ones included. For example, two picked customers
                    // sharing 456 are caught here even though isrepeat skipped them.
                    tempArray.add(phone);
                    Set<String> set = new HashSet<String>();
                    set.addAll(tempArray);
                    if (tempArray.size() > set.size()) {
                        Util.showToastView(
                                RealtyBaoBeiCreateActivity.this,
                                "手机号码有重复！");
                        customerNameAndcustomerPhones.clear();
                        top_right_button.setClickable(true);
                        return;
                    }
                    // Sends mode 1 with generated rows and mode 0 otherwise; the reply arrives in
                    // OnMessageResponse.
                    baobeiDao.createBaoBei(baobei, 1);
                } else {
                    baobeiDao.createBaoBei(baobei, 0);
                }
            }
        }

    }

    /**
     * Handles request code 1 for the customer chooser, code 2 with result 2 for a single realty id
     * and name, and code 3 with result 3 for the realty list. A null data intent is ignored in
     * every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                // A missing id becomes the text "null". An id already held by any row is refused
                // with a toast.
                customerId = data.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    for (int z = 0, nsize = customerIds.size(); z < nsize; z++) {
                        String s = customerIds.valueAt(z);
                        if (customerId.equals(s)) {
                            ToastView toast = new ToastView(
                                    getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }

                customerName = data.getStringExtra("customer_name") + "";
                customerPhone = data.getStringExtra("customer_phone") + "";
                // With generated rows, the pick goes to the bottom row (name id myindex - 2, phone
                // id myindex - 1), because only that row's picker is visible. Its map entries are
                // replaced under selectImageView's id.
                if (myindex > 1) {
                    EditText phoneEdit = (EditText) findViewById(myindex - 1);
                    EditText nameEdit = (EditText) findViewById(myindex - 2);
                    phoneEdit.setText(number(customerPhone));
                    nameEdit.setText(customerName.toString());
                    phoneEdit.setEnabled(false);
                    nameEdit.setEnabled(false);
                    if (customerIds.size() >= 1) {
                        if (customerIds.indexOfKey(selectImageView.getId()) > 0) {
                            customerIds.remove(selectImageView.getId());
                            tmpcustomerinfos.remove(selectImageView.getId());
                        }

                        customerIds.put(selectImageView.getId(), customerId);
                        tmpcustomerinfos.put(selectImageView.getId(), customerPhone + ":"
                                + customerName);
                    } else {
                        customerIds.put(selectImageView.getId(), customerId);
                        tmpcustomerinfos.put(selectImageView.getId(), customerPhone + ":"
                                + customerName);
                    }
                } else {
                    // Without generated rows, both maps are reset to the single picked customer,
                    // and the fixed fields are filled and locked.
                    if (customerIds.size() > 0) {
                        customerIds.clear();
                        tmpcustomerinfos.clear();
                        customerIds.put(selectImageView.getId(), customerId);
                        tmpcustomerinfos.put(selectImageView.getId(), customerPhone + ":"
                                + customerName);

                    } else {
                        customerIds.put(selectImageView.getId(), customerId);
                        tmpcustomerinfos.put(selectImageView.getId(), customerPhone + ":"
                                + customerName);
                    }
                    customer_name.setText(customerName);
                    customer_phone.setText(number(customerPhone));
                    customer_name.setEnabled(false);
                    customer_phone.setEnabled(false);
                }
            }
        } else if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                // Replaces realty_id, realty_name and the label; selectList is left unchanged.
                realty_id = data.getStringExtra("realty_id");
                realty_name = data.getStringExtra("realty_name");
                txtview_realty_name.setText(realty_name);
            }
        } else if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                // Builds a label that joins realty names with commas, such as "A,B", writing an
                // empty string for a null name.
                selectList = (List<Realty>) data.getSerializableExtra("selectList");
                String r = "";
                int i = 0;
                for (Realty realty : selectList) {
                    if (i == 0) {
                        r += realty.name == null ? "" : realty.name;
                    } else {
                        r += "," + (realty.name == null ? "" : realty.name);
                    }
                    i++;
                }

                // With several realties, the first one supplies realty_id and realty_name, and the
                // fee, protection and case rows are hidden.
                if (selectList.size() > 1) {
                    realty_id = selectList.get(0).id;
                    realty_name = selectList.get(0).name;
                    detail_fee.setVisibility(View.GONE);
                    bao_hu.setVisibility(View.GONE);
                    line_view.setVisibility(View.GONE);
                    line_view1.setVisibility(View.GONE);
                    layout_case_users_type.setVisibility(View.GONE);
                    case_line_view.setVisibility(View.GONE);
                } else {
                    // With one realty, the case user is reset and the rows are shown again. The
                    // fee row returns only if a fee reply has already arrived.
                    if (isShowDetailFee) {
                        detail_fee.setVisibility(View.VISIBLE);
                    }
                    case_users_type.setText("");
                    case_user_id = "";
                    bao_hu.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                    line_view1.setVisibility(View.VISIBLE);

                    realty_id = selectList.get(0).id;
                    realty_name = selectList.get(0).name;
                    layout_case_users_type.setVisibility(View.VISIBLE);
                    case_line_view.setVisibility(View.VISIBLE);
                }
                txtview_realty_name.setText(r);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Per-realty data is fetched only when selectList is null or holds exactly one realty.
        // This runs on every resume, including returns from the chooser screens.
        if (selectList == null || selectList.size() == 1) {
            if (daikanDao == null) {
                daikanDao = new DaiKanDAO(RealtyBaoBeiCreateActivity.this);
            }
            daikanDao.addResponseListener(this);
            if (realty_id != null) {
                daikanDao.getDaiKanInfos(realty_id);
            }
            if (baobeiDao == null) {
                baobeiDao = new BaoBeiDAO(RealtyBaoBeiCreateActivity.this);
            }
            baobeiDao.addResponseListener(this);
            if (realty_id != null) {
                baobeiDao.getFilingProtectedTime(realty_id, filingId);
            }
        }

    }

    /**
     * Dispatches replies by URL suffix, with each block checked independently. Keys read through
     * getJSONObject or getString throw JSONException out of this method when absent, as org.json
     * does.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        if (url.endsWith("/rs/baobei/create")
                || url.endsWith("/rs/baobei/create1")) {
            // A null status re-enables submit. Any other status is treated as a created record: it
            // shows a toast, starts the intent built for MyBaoBeiMainFragment, returns it with
            // result code 4 and finishes.
            if (status == null) {
                top_right_button.setClickable(true);
                return;
            }
            Util.showToastView(RealtyBaoBeiCreateActivity.this,
                    R.string.baobei_create_success);
            Intent intent = new Intent(RealtyBaoBeiCreateActivity.this, MyBaoBeiMainFragment.class);
            startActivity(intent);
            setResult(4, intent);
            finish();

        }
//		推薦費用
        if (url.endsWith("/rs/product/daikanMoney")) {

            // For the fee reply, data.daikanMoney.sMoney is shown, and isShowDetailFee remembers
            // it for later realty changes.
            JSONObject obj = jo.getJSONObject("data").getJSONObject("daikanMoney");
            if (obj != null) {
                if (obj.getString("sMoney") != null) {
                    detail_fee_value.setText(obj.getString("sMoney"));
                    isShowDetailFee = true;
                    detail_fee.setVisibility(View.VISIBLE);
                } else {
                    detail_fee.setVisibility(View.GONE);
                }
            }
        }
        if (url.endsWith("/rs/baobei/protect.jhtml")) {
            // For the protection reply, filingProtectedTime gates showing filingExpiryTime and
            // viewExpiryTime in the locked validity fields. A non-empty filingTypeContent is
            // toasted once, and caseID with caseStr become the default case user.
            JSONObject obj = jo.getJSONObject("data");
            if (obj != null) {
                if (obj.getString("filingProtectedTime") != null) {
                    filling_valid.setText(obj.getString("filingExpiryTime"));
                    filling_valid1.setText(obj.getString("viewExpiryTime"));

                    filling_valid.setEnabled(false);
                    filling_valid1.setEnabled(false);
                }
                if (obj.getString("filingTypeContent") != null && !isshow && !obj.getString("filingTypeContent").toString().equals("")) {
                    isshow = true;
                    Util.showToastView(RealtyBaoBeiCreateActivity.this, obj.getString("filingTypeContent"));
                }
//                案场信息
                if (obj.getString("caseID") != null) {
                    case_user_id = obj.getString("caseID");
                    case_users_type.setText(obj.getString("caseStr"));
                }
            }
        }
//        案场人员
        if (url.endsWith("/rs/case/getCaseUsers")) {
            // Case users come from caseUserDAO.caseUserList, and each item reads "username
            // mobile".
            caseUserLists = caseUserDAO.caseUserList;
            if (caseUserLists.size() > 0) {
                caseImg.setVisibility(View.VISIBLE);
                final String[] items = new String[caseUserLists.size()];
                for (int j = 0; j < caseUserLists.size(); j++) {
                    CaseUser cUser = caseUserLists.get(j);
                    items[j] = cUser.getUsername() + "   " + cUser.getMobile();
                    // tmp takes the first default entry only while nothing is chosen, so an
                    // earlier pick stays checked when the dialog reopens.
                    if (cUser.getIsDefault().equals("1") && tmp == -1) {
                        tmp = j;
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(RealtyBaoBeiCreateActivity.this);
                builder.setTitle("案场人员选择");
                builder.setSingleChoiceItems(items, tmp, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        case_users_type.setText(items[which]);
                        // The case user id sent on submit is the picked entry's getProduct()
                        // value.
                        case_user_id = caseUserLists.get(which).getProduct();
                        tmp = which;
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel clears the choice and resets tmp, so the default entry is
                        // preselected next time.
                        case_users_type.setText("");
                        case_user_id = null;
                        tmp = -1;
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                ToastView toast = new ToastView(getApplicationContext(),
                        "案场人员为空！");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only baobeiDao's listener is removed here.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }
    }

    /**
     * Builds one customer row pair (a name line with a picker image and a phone line, each
     * followed by a divider) and inserts the four views just before the last child of phones. The
     * name and phone EditTexts take the next two myindex ids and the image takes myindex1. pnum
     * grows by one, and the image is returned as the row's map key; non-empty arguments prefill
     * and lock the fields.
     */
    @SuppressLint("RtlHardcoded")
    private ImageView addCustomers(String name, String phone) {
        LinearLayout customerLinearLayout = new LinearLayout(this);
        customerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams customerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        customerLayoutParams.setMargins(0, dip2px(this, 2), 0, dip2px(this, 2));
        customerLinearLayout.setLayoutParams(customerLayoutParams);

        TextView tv = new TextView(this);
        tv.setText("* 客户姓名");
        tv.setTextAppearance(RealtyBaoBeiCreateActivity.this,
                R.style.key_value_key);

        LayoutParams customerNameLayoutParams = new LayoutParams(
                dip2px(this, 85), LayoutParams.MATCH_PARENT);
        customerNameLayoutParams.setMargins(dip2px(this, 5), 0, dip2px(this, 10), 0);
        tv.setLayoutParams(customerNameLayoutParams);
        tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        customerLinearLayout.addView(tv);

        View splitView1 = new View(this);
        LayoutParams splitLayoutParams = new LayoutParams(dip2px(this, 1),
                LayoutParams.MATCH_PARENT);
        splitLayoutParams.setMargins(0, dip2px(this, 10), 0, dip2px(this, 10));
        splitView1.setLayoutParams(splitLayoutParams);
        splitView1.setBackgroundResource(R.drawable.item_grid_filter_bg_line);
        customerLinearLayout.addView(splitView1);

        final EditText nameev = new EditText(this);
        LayoutParams customerNameEditLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        customerNameEditLayoutParams.weight = 1;
        nameev.setLayoutParams(customerNameEditLayoutParams);
        // The name field takes the next odd id: 1, 3, 5 and so on.
        nameev.setId(myindex++);
        if (name.length() > 0) {
            nameev.setText(name);
            nameev.setEnabled(false);
        }
        nameev.setTextAppearance(RealtyBaoBeiCreateActivity.this,
                R.style.edittext_style);
        nameev.setBackgroundColor(Color.parseColor("#ffffff"));
        customerLinearLayout.addView(nameev);

        nameev.addTextChangedListener(new TextWatcher() {
            private int cou = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cou = before + count;
                String editable = nameev.getText().toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    nameev.setText(str);
                }
                nameev.setSelection(nameev.length());
                cou = nameev.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (cou > mMaxLenth) {
                    int selectionEnd = nameev.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
        });

        final ImageView imgView = new ImageView(this);
        // After the increment, myindex1 is at least 201, so the fixed picker is always hidden.
        // From the second generated row on, every earlier generated picker is hidden too, leaving
        // only the new one visible.
        imgView.setId(myindex1++);
        LayoutParams imageLayoutParams = new LayoutParams(
                dip2px(this, 14), dip2px(this, 14));
        imageLayoutParams.setMargins(0, dip2px(this, 12), dip2px(this, 12), 0);
        imgView.setImageDrawable(getResources().getDrawable(R.drawable.jump_to));
        imgView.setLayoutParams(imageLayoutParams);
        if (myindex1 > 200) {
            layout_customer_name.setVisibility(View.GONE);
            if (myindex1 > 201) {
                for (int j = 200; j < myindex1 - 1; j++) {
                    ImageView tmpimg = (ImageView) findViewById(j);
                    tmpimg.setVisibility(View.GONE);
                }
            }
        }
        // selectImageView is set right after the chooser is launched, which is still before its
        // result can arrive.
        imgView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealtyBaoBeiCreateActivity.this, CustomerChosenListActivity.class);
                startActivityForResult(intent, 1);
                selectImageView = imgView;
            }
        });
        customerLinearLayout.addView(imgView);

        View splitView2 = new View(this);
        splitView2.setLayoutParams(new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, dip2px(this, 0.5F)));
        splitView2.setBackgroundColor(Color.parseColor("#c4c4c4"));

        LinearLayout customerPhoneLinearLayout = new LinearLayout(this);
        customerPhoneLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams customerPhoneLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        customerPhoneLayoutParams.setMargins(0, dip2px(this, 2), 0, dip2px(this, 2));
        customerPhoneLinearLayout.setLayoutParams(customerPhoneLayoutParams);
        customerPhoneLinearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        TextView phonetv = new TextView(this);
        phonetv.setText("* 联系电话");
        phonetv.setTextAppearance(RealtyBaoBeiCreateActivity.this,
                R.style.key_value_key);
        LayoutParams phoneLayoutParams = new LayoutParams(
                dip2px(this, 85), LayoutParams.MATCH_PARENT);
        phoneLayoutParams.setMargins(dip2px(this, 5), 0, dip2px(this, 10), 0);

        phonetv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        phonetv.setLayoutParams(phoneLayoutParams);
        customerPhoneLinearLayout.addView(phonetv);

        View splitView3 = new View(this);
        splitView3.setLayoutParams(splitLayoutParams);
        splitView3.setBackgroundResource(R.drawable.item_grid_filter_bg_line);
        customerPhoneLinearLayout.addView(splitView3);

        final EditText phoneev = new EditText(this);
        // Shares the name field's weighted layout params, and the LengthFilter below caps the
        // phone at 11 characters.
        phoneev.setLayoutParams(customerNameEditLayoutParams);
        phoneev.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneev.setId(myindex++);

        int maxLength = 11;
        phoneev.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        if (phone.length() > 0) {
            phoneev.setText(phone);
            phoneev.setEnabled(false);
        }
        phoneev.setTextAppearance(RealtyBaoBeiCreateActivity.this,
                R.style.edittext_style);
        phoneev.setBackgroundColor(Color.parseColor("#ffffff"));
        customerPhoneLinearLayout.addView(phoneev);

        View splitView4 = new View(this);
        splitView4.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                dip2px(this, 0.5F)));
        splitView4.setBackgroundColor(Color.parseColor("#c4c4c4"));

        // Each insert uses the current child count minus one, so the four views land in order
        // ahead of the last child. For example, with five children they occupy indexes 4 to 7 and
        // the old last child moves to 8.
        phones.addView(customerLinearLayout, phones.getChildCount() - 1);
        phones.addView(splitView2, phones.getChildCount() - 1);
        phones.addView(customerPhoneLinearLayout, phones.getChildCount() - 1);
        phones.addView(splitView4, phones.getChildCount() - 1);
        pnum++;
        return imgView;
    }

    /**
     * Keeps only ASCII letters, digits and characters U+4E00 to U+9FA5, then trims, so "Li-Na 2!"
     * becomes "LiNa2". The pattern is compiled on every call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母、数字和汉字，清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Converts pixels to dp, rounding half up by adding 0.5 before truncating; for example, 100 px
     * at density 3 gives 33.83, so 33.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Converts dp to pixels with the same rounding; for example, 14 dp at density 3 gives 42.5, so
     * 42, and 0.5 dp gives 2.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private static String number(String tel) {// 只保留数字，超过11位时取最后11位
        // Splitting on each non-digit and joining the pieces yields the digits, so "+86
        // 123-4567-8901" gives "8612345678901", which is cut to "12345678901". Applied to
        // "phone:name" strings, it also keeps any digits in the name.
        String[] num = tel.split("[^\\d]");
        String tel1 = "";
        for (int i = 0; i < num.length; i++) {
            tel1 += num[i];
        }
        if (tel1.length() > 11) {
            tel1 = tel1.substring(tel1.length() - 11, tel1.length());
        }
        return tel1;
    }
}
