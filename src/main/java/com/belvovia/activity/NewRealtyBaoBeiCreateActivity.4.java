package com.belvovia.activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.view.IdCardView;
import java.util.ArrayList;
import java.util.List;

/**
 * Form for up to five customer rows; each row repeats the same views and handlers with suffixes 1
 * to 5, so a change to one row must be repeated in the other four.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {
    private LinearLayout addkehu1, addkehu2, addkehu3, addkehu4, addkehu5;
    int add = 1;
    int add1 = 0;
    int add2 = 0;
    int add3 = 0;
    int add4 = 0;
    int requestCode;
    private String phone;
    private EditText customer_name1, customer_name2, customer_name3, customer_name4, customer_name5,
            customer_phone1, customer_phone2, customer_phone3, customer_phone4, customer_phone5;
    private LinearLayout phones1, phones2, phones3, phones4, phones5, man1, wuman1, man2, wuman2
            , man3, wuman3, man4, wuman4, man5, wuman5;
    /**
     * Keyed by the view id of the row's name field, so one entry per row; a row that was never
     * filled has no key, and deleting such a row is a no-op.
     */
    private SparseArray<String> customerIds = new SparseArray<>(5);
    /**
     * Shares the name-field view id keys with customerIds, and every delete handler clears both
     * maps for its row.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<>(5);
    private TextView delete1, delete2, delete3, delete4, delete5;
    private ImageView manimg1, wumanimg1, manimg2, wumanimg2, manimg3, wumanimg3, manimg4, wumanimg4, manimg5, wumanimg5;
    private TextView manimgt1, wumanimgt1, manimgt2, wumanimgt2, manimgt3, wumanimgt3, manimgt4, wumanimgt4, manimgt5, wumanimgt5;
    /**
     * -1 means no sex chosen; every delete handler resets its row to this value.
     */
    private int sex1 = -1;
    private int sex2 = -1;
    private int sex3 = -1;
    private int sex4 = -1;
    private int sex5 = -1;
    private TextView chosekehu1, chosekehu2, chosekehu3, chosekehu4, chosekehu5;
    boolean ad1;
    boolean ad;
    boolean ad3;
    boolean ad4;
    private IdCardView idCardView1;
    private IdCardView idCardView2;
    private IdCardView idCardView3;
    private IdCardView idCardView4;
    private IdCardView idCardView5;

    /**
     * Filled in row order inside addkehu, so index 0 is row 1; code that indexes this list relies
     * on that order.
     */
    private List<TextView> tips = new ArrayList<>();

    /**
     * Mask toggle buttons in row order, index 0 for row 1, matching the order of tips.
     */
    private List<ImageView> yinhao_list = new ArrayList<>();
    private ImageView baobei_yinhao1, baobei_yinhao2, baobei_yinhao3, baobei_yinhao4, baobei_yinhao5;


    /**
     * Binds every per-row view and listener; it must run after the layout is set, because each
     * findViewById here returns null before that and the first setOnClickListener would throw.
     */
    private void addkehu() {

        baobei_yinhao1 = (ImageView) findViewById(R.id.baobei_yinhao1);
        baobei_yinhao2 = (ImageView) findViewById(R.id.baobei_yinhao2);
        baobei_yinhao3 = (ImageView) findViewById(R.id.baobei_yinhao3);
        baobei_yinhao4 = (ImageView) findViewById(R.id.baobei_yinhao4);
        baobei_yinhao5 = (ImageView) findViewById(R.id.baobei_yinhao5);
        yinhao_list.add(baobei_yinhao1);
        yinhao_list.add(baobei_yinhao2);
        yinhao_list.add(baobei_yinhao3);
        yinhao_list.add(baobei_yinhao4);
        yinhao_list.add(baobei_yinhao5);
        tips.add((TextView) findViewById(R.id.tip1));
        tips.add((TextView) findViewById(R.id.tip2));
        tips.add((TextView) findViewById(R.id.tip3));
        tips.add((TextView) findViewById(R.id.tip4));
        tips.add((TextView) findViewById(R.id.tip5));
        // Toggling a mask button hides digits 4-7 of the phone or restores the full number kept in the tag
        baobei_yinhao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means masked. Unmasking puts back the full number saved in the phone
                // field's tag, so the digits survive a round trip.
                if (baobei_yinhao1.isSelected()) {
                    baobei_yinhao1.setSelected(false);
                    String phone = (String) customer_phone1.getTag();
                    // The clear runs only when the tag is empty; the setText that follows still
                    // runs with the tag value either way.
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone1.setText("");
                    }
                    customer_phone1.setText(phone);
                } else {
                    baobei_yinhao1.setSelected(true);
                    // Only an 11-digit text gets masked, for example 13812345678 becomes
                    // 138****5678. A shorter number keeps showing in full, but the button still
                    // turns selected, so the mask is applied later by the text watcher once the
                    // number reaches 11 digits.
                    if (customer_phone1.getText().toString().length() == 11) {
                        // Reads the text again on every call, which is fine here because the text
                        // does not change between the reads within this line.
                        customer_phone1.setText(customer_phone1.getText().toString().substring(0, 3) + "****" + customer_phone1.getText().toString().substring(7, customer_phone1.getText().toString().length()));
                    }
                }

            }
        });
        baobei_yinhao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same masking and unmasking logic as row 1, for the row 2 fields.
                if (baobei_yinhao2.isSelected()) {
                    baobei_yinhao2.setSelected(false);
                    String phone = (String) customer_phone2.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone2.setText("");

                    }
                    customer_phone2.setText(phone);
                } else {
                    baobei_yinhao2.setSelected(true);
                    if (customer_phone2.getText().toString().length() == 11) {

                        customer_phone2.setText(customer_phone2.getText().toString().substring(0, 3) + "****" + customer_phone2.getText().toString().substring(7, customer_phone2.getText().toString().length()));
                    }
                }

            }
        });
        // Same masking and unmasking logic as row 1, for the row 3 fields.
        baobei_yinhao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao3.isSelected()) {
                    baobei_yinhao3.setSelected(false);
                    String phone = (String) customer_phone3.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone3.setText("");
                    }
                    customer_phone3.setText(phone);
                } else {
                    baobei_yinhao3.setSelected(true);
                    if (customer_phone3.getText().toString().length() == 11) {
                        customer_phone3.setText(customer_phone3.getText().toString().substring(0, 3) + "****" + customer_phone3.getText().toString().substring(7, customer_phone3.getText().toString().length()));
                    }
                }

            }
        });
        // Same masking and unmasking logic as row 1, for the row 4 fields.
        baobei_yinhao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao4.isSelected()) {
                    baobei_yinhao4.setSelected(false);
                    String phone = (String) customer_phone4.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone4.setText("");
                    }
                    customer_phone4.setText(phone);
                } else {
                    baobei_yinhao4.setSelected(true);
                    if (customer_phone4.getText().toString().length() == 11) {
                        customer_phone4.setText(customer_phone4.getText().toString().substring(0, 3) + "****" + customer_phone4.getText().toString().substring(7, customer_phone4.getText().toString().length()));
                    }
                }

            }
        });
        // Same masking and unmasking logic as row 1, for the row 5 fields.
        baobei_yinhao5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao5.isSelected()) {
                    baobei_yinhao5.setSelected(false);
                    String phone = (String) customer_phone5.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone5.setText("");
                    }

                    customer_phone5.setText(phone);
                } else {
                    baobei_yinhao5.setSelected(true);
                    if (customer_phone5.getText().toString().length() == 11) {
                        customer_phone5.setText(customer_phone5.getText().toString().substring(0, 3) + "****" + customer_phone5.getText().toString().substring(7, customer_phone5.getText().toString().length()));
                    }
                }

            }
        });

        man1 = (LinearLayout) findViewById(R.id.man);
        wuman1 = (LinearLayout) findViewById(R.id.wuman);
        manimg1 = (ImageView) findViewById(R.id.manimg);
        manimgt1 = (TextView) findViewById(R.id.manimgt1);
        wumanimgt1 = (TextView) findViewById(R.id.wumanimgt1);
        wumanimg1 = (ImageView) findViewById(R.id.wumanimg);
        man2 = (LinearLayout) findViewById(R.id.man2);
        wuman2 = (LinearLayout) findViewById(R.id.wuman2);
        manimg2 = (ImageView) findViewById(R.id.manimg2);
        wumanimg2 = (ImageView) findViewById(R.id.wumanimg2);
        wumanimgt2 = (TextView) findViewById(R.id.wumanimgt2);
        manimgt2 = (TextView) findViewById(R.id.manimgt2);
        man3 = (LinearLayout) findViewById(R.id.man3);
        wuman3 = (LinearLayout) findViewById(R.id.wuman3);
        manimg3 = (ImageView) findViewById(R.id.manimg3);
        wumanimg3 = (ImageView) findViewById(R.id.wumanimg3);
        manimgt3 = (TextView) findViewById(R.id.manimgt3);
        wumanimgt3 = (TextView) findViewById(R.id.wumanimgt3);
        man4 = (LinearLayout) findViewById(R.id.man4);
        wuman4 = (LinearLayout) findViewById(R.id.wuman4);
        manimg4 = (ImageView) findViewById(R.id.manimg4);
        wumanimg4 = (ImageView) findViewById(R.id.wumanimg4);
        manimgt4 = (TextView) findViewById(R.id.manimgt4);
        wumanimgt4 = (TextView) findViewById(R.id.wumanimgt4);
        man5 = (LinearLayout) findViewById(R.id.man5);
        wuman5 = (LinearLayout) findViewById(R.id.wuman5);
        manimg5 = (ImageView) findViewById(R.id.manimg5);
        wumanimg5 = (ImageView) findViewById(R.id.wumanimg5);
        manimgt5 = (TextView) findViewById(R.id.manimgt5);
        wumanimgt5 = (TextView) findViewById(R.id.wumanimgt5);

        phones1 = (LinearLayout) findViewById(R.id.phones1);
        phones2 = (LinearLayout) findViewById(R.id.phones2);
        phones3 = (LinearLayout) findViewById(R.id.phones3);
        phones4 = (LinearLayout) findViewById(R.id.phones4);
        phones5 = (LinearLayout) findViewById(R.id.phones5);
        addkehu1 = (LinearLayout) findViewById(R.id.addkehu1);
        addkehu2 = (LinearLayout) findViewById(R.id.addkehu2);
        addkehu3 = (LinearLayout) findViewById(R.id.addkehu3);
        addkehu4 = (LinearLayout) findViewById(R.id.addkehu4);
        addkehu5 = (LinearLayout) findViewById(R.id.addkehu5);

        delete1 = (TextView) findViewById(R.id.deletkehu1);
        delete2 = (TextView) findViewById(R.id.deletkehu2);
        delete3 = (TextView) findViewById(R.id.deletkehu3);
        delete4 = (TextView) findViewById(R.id.deletkehu4);
        delete5 = (TextView) findViewById(R.id.deletkehu5);
        customer_name1 = (EditText) findViewById(R.id.customer_name1);
        customer_name2 = (EditText) findViewById(R.id.customer_name2);
        customer_name3 = (EditText) findViewById(R.id.customer_name3);
        customer_name4 = (EditText) findViewById(R.id.customer_name4);
        customer_name5 = (EditText) findViewById(R.id.customer_name5);
        customer_phone2 = (EditText) findViewById(R.id.customer_phone2);
        customer_phone3 = (EditText) findViewById(R.id.customer_phone3);
        customer_phone4 = (EditText) findViewById(R.id.customer_phone4);
        customer_phone5 = (EditText) findViewById(R.id.customer_phone5);
        customer_phone1 = (EditText) findViewById(R.id.customer_phone1);
        // A full unmasked number is saved in the tag; a masked number may only hide the middle four digits
        customer_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only at exactly 11 characters; any other length leaves the tag and the text
                // as they are.
                if (customer_phone1.getText().toString().length() == 11) {
                    // A text with no asterisk is taken to be the real number and becomes the new
                    // tag value. A text that contains an asterisk is never stored, so the tag
                    // always holds the last full number typed.
                    if (!customer_phone1.getText().toString().contains("*")) {
                        customer_phone1.setTag(customer_phone1.getText().toString());
                        // The setText below runs this watcher again, but the masked text contains
                        // asterisks with 4 of them in positions 3 to 6, so the second call neither
                        // overwrites the tag nor loops.
                        if (baobei_yinhao1.isSelected())
                            customer_phone1.setText(customer_phone1.getText().toString().substring(0, 3) + "****" + customer_phone1.getText().toString().substring(7, customer_phone1.getText().toString().length()));
                    } else {
                        // The asterisks are accepted only as exactly positions 3 to 6, as in
                        // 138****5678. Any other placement replaces the whole text with "****" and
                        // warns that only the middle four digits may be hidden.
                        if (!customer_phone1.getText().toString().substring(3, 7).equals("****")) {
                            // The new 4-character text is shorter than 11, so the watcher that
                            // fires again for it returns without doing anything.
                            customer_phone1.setText("****");
                            customer_phone1.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        // Same watcher as row 1, for the row 2 phone field and mask button.
        customer_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone2.getText().toString().length() == 11) {
                    if (!customer_phone2.getText().toString().contains("*")) {
                        customer_phone2.setTag(customer_phone2.getText().toString());
                        if (baobei_yinhao2.isSelected())
                            customer_phone2.setText(customer_phone2.getText().toString().substring(0, 3) + "****" + customer_phone2.getText().toString().substring(7, customer_phone2.getText().toString().length()));
                    } else {
                        if (!customer_phone2.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone2.setText("****");
                            customer_phone2.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        // Same watcher as row 1, for the row 3 phone field and mask button.
        customer_phone3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone3.getText().toString().length() == 11) {
                    if (!customer_phone3.getText().toString().contains("*")) {
                        customer_phone3.setTag(customer_phone3.getText().toString());
                        if (baobei_yinhao3.isSelected())
                            customer_phone3.setText(customer_phone3.getText().toString().substring(0, 3) + "****" + customer_phone3.getText().toString().substring(7, customer_phone3.getText().toString().length()));
                    } else {
                        if (!customer_phone3.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone3.setText("****");
                            customer_phone3.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        // Same watcher as row 1, for the row 4 phone field and mask button.
        customer_phone4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone4.getText().toString().length() == 11) {
                    if (!customer_phone4.getText().toString().contains("*")) {
                        customer_phone4.setTag(customer_phone4.getText().toString());
                        if (baobei_yinhao4.isSelected())
                            customer_phone4.setText(customer_phone4.getText().toString().substring(0, 3) + "****" + customer_phone4.getText().toString().substring(7, customer_phone4.getText().toString().length()));
                    } else {
                        if (!customer_phone4.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone4.setText("****");
                            customer_phone4.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        // Same watcher as row 1, for the row 5 phone field and mask button.
        customer_phone5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone5.getText().toString().length() == 11) {
                    if (!customer_phone5.getText().toString().contains("*")) {
                        customer_phone5.setTag(customer_phone5.getText().toString());
                        if (baobei_yinhao5.isSelected())
                            customer_phone5.setText(customer_phone5.getText().toString().substring(0, 3) + "****" + customer_phone5.getText().toString().substring(7, customer_phone5.getText().toString().length()));
                    } else {
                        if (!customer_phone5.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone5.setText("****");
                            customer_phone5.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        chosekehu1 = (TextView) findViewById(R.id.chosekehu1);
        chosekehu2 = (TextView) findViewById(R.id.chosekehu2);
        chosekehu3 = (TextView) findViewById(R.id.chosekehu3);
        chosekehu4 = (TextView) findViewById(R.id.chosekehu4);
        chosekehu5 = (TextView) findViewById(R.id.chosekehu5);
        chosekehu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code tells which row receives the picked customer: 1 for row 1, and
                // 6 to 9 for rows 2 to 5. The result handler has to use the same mapping.
                requestCode = 1;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                // The extras ask the list screen to work in customer selection mode for this form;
                // every row sends the same values and differs only in its request code.
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 6;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 7;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 8;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 9;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);
            }
        });
        // Only the first add button hides itself and darkens the row 1 delete text before a new
        // row is shown; the other add buttons just call visible().
        addkehu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(Color.parseColor("#1C262E"));
                visible();
            }
        });
        addkehu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        // Clears row 1: it resets the counter and the sex choice, hides the phone area, removes
        // the row's entries from both maps and makes the fields editable again, because choosing a
        // customer may have locked them.
        delete1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 1 uses add, and rows 2 to 5 use add1 to add4, so each counter is one below
                // its row number.
                add = 0;
                sex1 = -1;
                wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg1.setBackgroundResource(R.drawable.unselected_icon);
                wumanimgt1.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt1.setTextColor(Color.parseColor("#C2C2C2"));
                gone();
                ad = false;
                phones1.setVisibility(View.GONE);
                // The size check only avoids the lookup on an empty map, and the index check
                // avoids removeAt on a missing key, which a negative index would otherwise reach.
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name1.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name1.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name1.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name1.getId()));
                    }
                }
                // Clearing the phone runs the text watcher with length 0, which does nothing, so
                // the old number stays in the tag until an 11-digit number replaces it.
                customer_name1.setText("");
                customer_phone1.setText("");
                customer_name1.setEnabled(true);
                customer_phone1.setEnabled(true);
            }
        });
        // Same reset as row 1, for row 2 with the flag ad1.
        delete2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add1 = 0;
                sex2 = -1;
                wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt2.setTextColor(Color.parseColor("#C2C2C2"));
                gone();
                ad1 = false;
                phones2.setVisibility(View.GONE);
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name2.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name2.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name2.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name2.getId()));
                    }
                }
                customer_name2.setText("");
                customer_phone2.setText("");
                customer_name2.setEnabled(true);
                customer_phone2.setEnabled(true);
            }
        });
        // Same reset as row 1, for row 3 with the flag ad3.
        delete3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                add2 = 0;
                gone();
                sex3 = -1;
                wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt3.setTextColor(Color.parseColor("#C2C2C2"));
                phones3.setVisibility(View.GONE);
                ad3 = false;
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name3.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name3.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name3.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name3.getId()));
                    }
                }
                customer_name3.setText("");
                customer_phone3.setText("");
                customer_name3.setEnabled(true);
                customer_phone3.setEnabled(true);
            }
        });
        // Same reset for row 4; it clears the flag ad3, and ad4 stays as it was.
        delete4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add3 = 0;
                gone();
                sex4 = -1;
                wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt4.setTextColor(Color.parseColor("#C2C2C2"));
                phones4.setVisibility(View.GONE);
                gone();
                ad3 = false;
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name4.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name4.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name4.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name4.getId()));
                    }
                }
                customer_name4.setText("");
                customer_phone4.setText("");
                customer_phone4.setEnabled(true);
                customer_name4.setEnabled(true);
            }
        });
        // Same reset for row 5 with the flag ad4; the last line enables the name field twice and
        // does not touch customer_phone5.
        delete5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add4 = 0;
                gone();
                sex5 = -1;
                wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt5.setTextColor(Color.parseColor("#C2C2C2"));
                phones5.setVisibility(View.GONE);
                ad4 = false;
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name5.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name5.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name5.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name5.getId()));
                    }
                }
                customer_name5.setText("");
                customer_phone5.setText("");
                customer_name5.setEnabled(true);
                customer_name5.setEnabled(true);
            }
        });

        // The ID card views are bound last, right before isShowIdCards, so that method finds all
        // five already set.
        idCardView1 = (IdCardView) findViewById(R.id.edit_idcard_1);
        idCardView2 = (IdCardView) findViewById(R.id.edit_idcard_2);
        idCardView3 = (IdCardView) findViewById(R.id.edit_idcard_3);
        idCardView4 = (IdCardView) findViewById(R.id.edit_idcard_4);
        idCardView5 = (IdCardView) findViewById(R.id.edit_idcard_5);
        isShowIdCards();
    }
}
