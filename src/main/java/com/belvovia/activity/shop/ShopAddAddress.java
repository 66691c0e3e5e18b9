/*
 * Form for adding or editing a delivery address: name, phone, street and a default flag. The
 * intent's type sets the mode. Type 0 pre-fills the fields from extras and submits with the given
 * id; any other value starts with empty fields, and type 1 submits with an empty id. commitdata
 * checks the fields and calls ShopDao.addorupdateaddress, and the screen closes when the
 * "/rs/integralMall/updateAddress" reply reaches OnMessageResponse.
 */
package com.belvovia.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.ShopDao;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAddAddress extends BaseActivity implements BusinessResponse {

    private TextView save;
    private ImageView back;
    private TextView title;
    private LinearLayout address;
    private TextView dizhi;
    private TextView cancle;
    private EditText stree;
    private EditText name;
    private EditText phone;
    private ShopDao dao;
    /**
     * Mode flag read from the intent: 0 means edit, and the default of 1 means add.
     */
    private int type = 1;
    private String id;
    private InputFilter inputFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addaddressactivity);
        if (dao == null) {
            dao = new ShopDao(this);
            dao.addResponseListener(this);
        }
        // Built before finview, because finview installs it on the name and street fields.
        inputFilter = new InputFilter() {
            Pattern emoji = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\ud83e\udd10-\ud83e\udd18]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);


            // Returning "" drops the entire inserted text when any character in it matches the
            // pattern, not only the matching characters. Returning null accepts the input
            // unchanged. Pasting "ab" followed by a matching symbol therefore inserts nothing.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    return "";
                }
                return null;
            }
        };

        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        // These locals shadow the fields of the same names, which is why the views are reached
        // through this.name and this.phone below.
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        String address = intent.getStringExtra("address");
        // Read before finview, which picks the initial check image from isdefault.
        isdefault = intent.getBooleanExtra("isDefault", false);
        id = intent.getStringExtra("id");
        finview();
        if (type == 0) {
            this.name.setText(name);
            // Places the cursor after the pre-filled name. In edit mode the caller must supply a
            // name extra, because length() is called on it.
            this.name.setSelection(name.length());
            stree.setText(address);

            this.phone.setText(phone);
        }

    }

    private ImageView img;
    private LinearLayout defalut;
    private boolean isdefault;

    private void finview() {
        defalut = (LinearLayout) findViewById(R.id.defalut);

        img = (ImageView) findViewById(R.id.img);

        // The image reflects isdefault, and the click handler below flips both together, so the
        // flag sent on save matches what is shown.
        if (isdefault) {
            img.setBackgroundResource(R.drawable.yesshop);
        } else {
            img.setBackgroundResource(R.drawable.noshop);
        }
        defalut.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isdefault) {
                    img.setBackgroundResource(R.drawable.noshop);
                    isdefault = false;
                } else {
                    img.setBackgroundResource(R.drawable.yesshop);
                    isdefault = true;
                }
            }
        });
        back = (ImageView) findViewById(R.id.top_view_back);
        title = (TextView) findViewById(R.id.top_view_text);

        dizhi = (TextView) findViewById(R.id.dizhi);
        save = (TextView) findViewById(R.id.save);
        cancle = (TextView) findViewById(R.id.cancle);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (type == 0) {
            title.setText("编辑地址");
            save.setText("确认修改");
        } else {
            title.setText("添加地址");
            save.setText("确认添加");
        }


        address = (LinearLayout) findViewById(R.id.address);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        // The emoji filter runs first, then the length cap: at most 10 characters for the name and
        // 1000 for the street.
        name.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
        stree = (EditText) findViewById(R.id.stree);
        stree.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(1000)});
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitdata();
            }
        });
    }

    /**
     * Validates in the order name, phone, street; the first failure shows its toast and stops, so
     * a request is sent only when all three pass.
     */
    private void commitdata() {
        String name = this.name.getText().toString();
        if (!"".equals(name) && name != null) {
            String phone = this.phone.getText().toString();
            // The phone format is decided by Util.isMobileNO.
            boolean a = Util.isMobileNO(phone);
            if (a) {
                String address = this.stree.getText().toString();
                if (!"".equals(address) && address != null) {
                    // Any type other than 1 sends the id from the intent so the existing address
                    // is updated; type 1 sends an empty id to add a new address.
                    if (type != 1) {
                        dao.addorupdateaddress(id, name, phone, isdefault, address);
                    } else {
                        dao.addorupdateaddress("", name, phone, isdefault, address);
                    }
                } else {
                    Util.showToastView(this, "电话或姓名或联系地址不能为空");
                }

            } else {
                Util.showToastView(this, "请输入正确的手机号码");
            }
        } else {
            Util.showToastView(this, "电话或姓名或联系地址不能为空");
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Closes the screen on any reply to the update URL; the reply body is not inspected.
        if (url.endsWith("/rs/integralMall/updateAddress")) {
            finish();
        }

    }

}
