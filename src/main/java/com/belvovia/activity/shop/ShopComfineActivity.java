/*
 * Order confirmation for exchanging an item for points. The intent supplies the item id, title,
 * image, stock ("num"), starting count, unit price ("integral"), the user's balance ("myIntegral")
 * and a type; type 0 marks an item that needs a delivery address. The plus and minus buttons keep
 * the count between 1 and the stock, recompute the total, and enable submit only while the balance
 * covers it. The address comes from ShopDao.getadress or from MyADDressActivity's result. A
 * successful exchange reply closes the related shop screens, reloads ShopActivity through the
 * static listener and opens the exchange record.
 */
package com.belvovia.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.ShopDao;
import com.belvovia.listener.ActivityDataChangeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopComfineActivity extends BaseActivity implements BusinessResponse {

    private ShopDao shopDao;
    private TextView title;
    private ImageView back;
    private TextView address;
    private LinearLayout add;
    private LinearLayout remove;
    private TextView commit;
    private ImageView img;
    private TextView allcount;
    private TextView allintegral;
    private TextView myintegral;
    private TextView titlename;
    private TextView integral;
    private LinearLayout area;
    private String id;
    /**
     * Available stock, parsed from the "num" extra; count may not go above it.
     */
    private int num;
    private int type;
    /**
     * Address text sent with the order. It is filled from the default address or from the picker
     * result, and stays null if neither arrives.
     */
    private String shouhuodizhi;
    private View showview;
    /**
     * The user's point balance from the "myIntegral" extra, compared against count times the unit
     * price.
     */
    private int c;
    private int count;

    /**
     * Set by ShopActivity and called after a successful exchange so that screen reloads.
     */
    static ActivityDataChangeListener listener;

    /**
     * Static handle that lets other screens finish this one.
     */
    public static Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopcomfineactivity);
        // finview runs before the DAO exists; this works because its handlers only use shopDao
        // later, when clicked.
        instance = this;
        finview();
        if (shopDao == null) {
            shopDao = new ShopDao(this);
            shopDao.addResponseListener(this);
        }
        // Requests the address list; OnMessageResponse handles the reply and shows the default
        // entry.
        shopDao.getadress(3);

    }

    private void finview() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img = (ImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.top_view_text);
        title.setText("兑换订单");
        titlename = (TextView) findViewById(R.id.title);
        myintegral = (TextView) findViewById(R.id.myintegral);
        allintegral = (TextView) findViewById(R.id.allintegral);
        integral = (TextView) findViewById(R.id.integral);
        allcount = (TextView) findViewById(R.id.allcount);
        address = (TextView) findViewById(R.id.address);
        final Intent intent = getIntent();
        id = intent.getStringExtra("id");
        titlename.setText(intent.getStringExtra("title"));
        String string = intent.getStringExtra("num");
        // num and count arrive as string extras and are parsed with Integer.valueOf, which throws
        // on a missing or non-numeric value, so callers must pass numeric strings.
        num = Integer.valueOf(string);
        myintegral.setText("当前账户积分" + intent.getIntExtra("myIntegral", 0));
        type = intent.getIntExtra("type", 0);
        area = (LinearLayout) findViewById(R.id.area);

        showview = findViewById(R.id.showview);
        // Only type 0 shows the address row and its divider; other types submit without asking for
        // an address.
        if (type == 0) {
            area.setVisibility(View.VISIBLE);
            showview.setVisibility(View.VISIBLE);
        } else {
            showview.setVisibility(View.GONE);
            area.setVisibility(View.GONE);
        }
        integral.setText(String.valueOf(intent.getIntExtra("integral", 0)));
        ImageLoader.getInstance().displayImage(intent.getStringExtra("image"), img, ZalteZaApp.options);
        allcount.setText(intent.getStringExtra("count"));
        String string2 = intent.getStringExtra("count");
        count = Integer.valueOf(string2);
        add = (LinearLayout) findViewById(R.id.add);

        remove = (LinearLayout) findViewById(R.id.remove);
        commit = (TextView) findViewById(R.id.commit);
        int a = count;
        int b = intent.getIntExtra("integral", 0);
        c = intent.getIntExtra("myIntegral", 0);
        allintegral.setText(String.valueOf(a * b));
        // Submit is enabled when balance >= count × unit price. For example, 3 items at 50 points
        // cost 150, so a balance of 150 or 200 enables submit and 149 disables it. Both button
        // handlers repeat the same test.
        if (c > a * b || c == a * b) {
            commit.setEnabled(true);
            commit.setBackgroundResource(R.drawable.baocunshop);
        } else {
            commit.setEnabled(false);
            commit.setBackgroundResource(R.drawable.quxiaoshop);
        }
        add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // count is raised before the stock test. With stock 5 and count 5, a tap makes
                // count 6, disables the plus button and leaves the labels at 5; the next minus tap
                // brings count back to 5 and re-enables plus.
                count++;
                if (count > num) {
                    add.setEnabled(false);
                    Util.showToastView(ShopComfineActivity.this, "商品库存不足");
                } else {
                    allcount.setText(String.valueOf(count));
                    int a = count;
                    int b = intent.getIntExtra("integral", 0);
                    allintegral.setText(String.valueOf(a * b));
                    if (c > a * b || c == a * b) {
                        commit.setEnabled(true);
                        commit.setBackgroundResource(R.drawable.baocunshop);
                    } else {
                        commit.setEnabled(false);
                        // Only the minus handler sets the submit text back over this label.
                        commit.setText("积分不足");
                        commit.setBackgroundResource(R.drawable.quxiaoshop);
                    }
                }

            }
        });
        remove.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The minimum is 1; at 1 the tap only shows a toast.
                if (count == 1) {
                    Util.showToastView(ShopComfineActivity.this, "商品不能少于1件");
                } else {
                    count--;
                    add.setEnabled(true);
                    allcount.setText(String.valueOf(count));
                    int a = count;
                    int b = intent.getIntExtra("integral", 0);
                    allintegral.setText(String.valueOf(a * b));
                    if (c > a * b || c == a * b) {
                        commit.setEnabled(true);
                        commit.setBackgroundResource(R.drawable.baocunshop);
                        commit.setText("提交订单");
                    } else {
                        commit.setEnabled(false);
                        commit.setBackgroundResource(R.drawable.quxiaoshop);
                    }

                }


            }
        });
        area.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopComfineActivity.this, MyADDressActivity.class);
                // Request code 1; the chosen address comes back in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        commit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Type 0 requires a non-empty address before sending; other types send
                // shouhuodizhi as it is, possibly null. Count and total are read back from the
                // labels, so they carry the last values displayed.
                if (type == 0) {
                    if (!"".equals(shouhuodizhi) && shouhuodizhi != null) {
                        shopDao.commit(shouhuodizhi, id, allcount.getText().toString(), allintegral.getText().toString());
                    } else {
                        Util.showToastView(ShopComfineActivity.this, "收货地址不能为空");
                    }
                } else {
                    shopDao.commit(shouhuodizhi, id, allcount.getText().toString(), allintegral.getText().toString());
                }


            }

        });

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Scans every address and takes the one flagged as default; if several are flagged, the
        // last one wins. If none is flagged, shouhuodizhi and the label are left as they were.
        if (url.endsWith("/rs/integralMall/address")) {
            if (shopDao.addresslist.size() > 0) {
                for (int i = 0; i < shopDao.addresslist.size(); i++) {
                    if (shopDao.addresslist.get(i).isDefault) {
                        shouhuodizhi = shopDao.addresslist.get(i).adress;
                        address.setText(shopDao.addresslist.get(i).name + "  " + shopDao.addresslist.get(i).phone + "\n\n" + shopDao.addresslist.get(i).adress);
                    }
                }
            } else {
                address.setText("");
            }
        }

        if (url.endsWith("/rs/integralMall/exchange")) {
            String data = jo.optString("data");
            // Any reply data other than this particular stock-shortage message counts as success.
            if (!"该商品库存不足".equals(data)) {
                finish();
                // Finishes the detail, main-list and category screens if they are open, so back
                // navigation does not return to them.
                if (ShopDetail.instance != null) {
                    ShopDetail.instance.finish();
                }
                if (ShopMainActivity.instance != null) {
                    ShopMainActivity.instance.finish();
                }
                if (HotOrIcanexchangActivity.instance != null) {
                    HotOrIcanexchangActivity.instance.finish();
                }
                // Tells ShopActivity to reload its balance and grids, using the listener
                // ShopActivity set most recently.
                listener.setDataChange();
                Intent intent = new Intent(ShopComfineActivity.this, DuihuanActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with result code 1; any other result leaves the current
        // address in place.
        if (resultCode == 1) {
            address.setText(data.getStringExtra("name") + " " + data.getStringExtra("phone") + "\n\n" + data.getStringExtra("address"));
            shouhuodizhi = data.getStringExtra("address");
        }


    }

    /**
     * Re-applies the stock rule to the plus button: disabled with a toast when count exceeds num,
     * enabled otherwise.
     */
    public void bijiao() {
        if (count > num) {
            add.setEnabled(false);
            Util.showToastView(ShopComfineActivity.this, "商品库存不足");
        } else {
            add.setEnabled(true);
        }
    }

    /**
     * Package-private static setter that keeps a single listener, so each call replaces the
     * previous one.
     */
    static void setActivityDataChangeListener(ActivityDataChangeListener listener1) {
        listener = listener1;
    }

}
