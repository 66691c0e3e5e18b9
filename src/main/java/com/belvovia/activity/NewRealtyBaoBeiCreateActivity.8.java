package com.belvovia.activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.view.IdCardView;
import java.util.ArrayList;
import java.util.List;

/**
 * 新建报备界面
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    private List<Realty> selectList = new ArrayList<Realty>();

    private String realty_id;
    // 是否显示证件号后六位
    private boolean idCardLast6Show;

    private ImageView manimg1, manimg2, manimg3, manimg4, manimg5;
    private TextView manimgt1, manimgt2, manimgt3, manimgt4, manimgt5;
    private ImageView wumanimg1, wumanimg2, wumanimg3, wumanimg4, wumanimg5;
    private TextView wumanimgt1, wumanimgt2, wumanimgt3, wumanimgt4, wumanimgt5;

    private EditText customer_name1, customer_name2, customer_name3, customer_name4, customer_name5;

    private LinearLayout addkehu1, addkehu2, addkehu3, addkehu4, addkehu5;
    private LinearLayout phones1, phones2, phones3, phones4, phones5;
    private LinearLayout man1, man2, man3, man4, man5;
    private LinearLayout wuman1, wuman2, wuman3, wuman4, wuman5;

    /**
     * Mirrors the matching sexN field as a boolean, but stays false both when female is picked and
     * before any choice is made.
     */
    private boolean isman1, isman2, isman3, isman4, isman5;


    private HousetypeAdapter houseAdapter;


    private IdCardView idCardView1;
    private IdCardView idCardView2;
    private IdCardView idCardView3;
    private IdCardView idCardView4;
    private IdCardView idCardView5;




    private TextView delete1, delete2, delete3, delete4, delete5;


    /**
     * Slot flags for the five customer rows: 1 means the row is shown, 0 means it is hidden. The
     * first row starts open.
     */
    int add = 1, add1 = 0, add2 = 0, add3 = 0, add4 = 0;

    private DaiKanDAO daikanDao;
    /**
     * Sex per customer row: -1 means not chosen yet, 1 is male, 0 is female. Set only by the man
     * and wuman click handlers.
     */
    private int sex1 = -1, sex2 = -1, sex3 = -1, sex4 = -1, sex5 = -1;

    /**
     * Shows or hides all five ID card inputs together according to idCardLast6Show. This must run
     * after the views are bound, or it throws on null.
     */
    public void isShowIdCards() {
        if (idCardLast6Show) {
            idCardView1.setVisibility(View.VISIBLE);
            idCardView2.setVisibility(View.VISIBLE);
            idCardView3.setVisibility(View.VISIBLE);
            idCardView4.setVisibility(View.VISIBLE);
            idCardView5.setVisibility(View.VISIBLE);

        } else {
            idCardView1.setVisibility(View.GONE);
            idCardView2.setVisibility(View.GONE);
            idCardView3.setVisibility(View.GONE);
            idCardView4.setVisibility(View.GONE);
            idCardView5.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Info is fetched only while the selection holds exactly one realty, or when the list is
        // null. With zero or several selections nothing is loaded here.
        if (selectList == null || selectList.size() == 1) {
            // The DAO is made once and kept, so returning to this screen reuses the same instance
            // and registers this screen as its listener again.
            if (daikanDao == null) {
                daikanDao = new DaiKanDAO(this);
            }
            daikanDao.addResponseListener(this);
            // With no realty_id set, the listener is still registered but no request is sent.
            if (realty_id != null) {
                daikanDao.getDaiKanInfos(realty_id);
            }
        }
    }

    public void visible() {
        // Every delete button is re-enabled first, since adding a row means at least two customers
        // exist and any of them may be removed.
        delete1.setEnabled(true);
        delete1.setTextColor(0xff1c262e);
        delete2.setEnabled(true);
        delete2.setTextColor(0xff1c262e);
        delete3.setEnabled(true);
        delete3.setTextColor(0xff1c262e);
        delete4.setEnabled(true);
        delete4.setTextColor(0xff1c262e);
        delete5.setEnabled(true);
        delete5.setTextColor(0xff1c262e);

        // All five slot flags set to 1 means every customer row is already shown, so the click
        // only shows a toast and changes nothing.
        if (add == 1 && add1 == 1 && add2 == 1 && add3 == 1 && add4 == 1) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "最多添加5个客户");
            return;
        }

        // Rows fill in slot order: the first slot whose flag is not 1 is opened, and each branch
        // returns so that only one row is added per call.
        if (add != 1) {
            add = 1;
            phones1.setVisibility(View.VISIBLE);
            addkehu1.setVisibility(View.GONE);
            delete1.setTextColor(0xff1c262e);

            return;
        } else if (add1 != 1) {
            add1 = 1;
            phones2.setVisibility(View.VISIBLE);


            // The add-customer link stays only on the last open row, so slot 2 hides its link when
            // any later slot is already open.
            if (add2 == 1 || add3 == 1 || add4 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            } else {
                addkehu2.setVisibility(View.VISIBLE);
                delete2.setTextColor(0xff1c262e);
            }

            // Opening slot 2 after slot 1 moves the add link off slot 1, otherwise two add links
            // would show at once.
            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            return;
        } else if (add2 != 1) {
            add2 = 1;
            phones3.setVisibility(View.VISIBLE);


            if (add3 == 1 || add4 == 1) {
                addkehu3.setVisibility(View.GONE);
                delete3.setTextColor(0xff1c262e);
            } else {
                addkehu3.setVisibility(View.VISIBLE);
                delete3.setTextColor(0xff1c262e);
            }

            if (add1 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            return;
        } else if (add3 != 1) {
            add3 = 1;
            phones4.setVisibility(View.VISIBLE);


            if (add4 == 1) {
                addkehu4.setVisibility(View.GONE);
                delete4.setTextColor(0xff1c262e);
            } else {
                addkehu4.setVisibility(View.VISIBLE);
                delete4.setTextColor(0xff1c262e);
            }

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            if (add1 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add2 == 1) {
                addkehu3.setVisibility(View.GONE);
                delete3.setTextColor(0xff1c262e);
            }

            return;
        } else if (add4 != 1) {
            add4 = 1;
            phones5.setVisibility(View.VISIBLE);
            // Slot 5 shows addkehu4 rather than addkehu5, and the add3 check below hides it again
            // whenever slot 4 is open.
            addkehu4.setVisibility(View.VISIBLE);
            delete4.setTextColor(0xff1c262e);

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            if (add1 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add2 == 1) {
                addkehu3.setVisibility(View.GONE);
                delete3.setTextColor(0xff1c262e);
            }

            if (add3 == 1) {
                addkehu4.setVisibility(View.GONE);
                delete4.setTextColor(0xff1c262e);
            }

            return;
        }

    }

    public void gone() {
        //最后一个客户
        if (add == 1 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 0) {

            delete1.setEnabled(false);
            // This colour is overwritten two lines below by 0xffc2c2c2, so only the later grey is
            // what shows.
            delete1.setTextColor(0xffdcdcdc);
            addkehu1.setVisibility(View.VISIBLE);
            delete1.setTextColor(0xffc2c2c2);
        } else {
            delete1.setTextColor(0xff1c262e);
        }
        // Each of these five checks matches exactly one slot being the only open one, so at most
        // one of them fires per call.
        if (add == 0 && add1 == 1 && add2 == 0 && add3 == 0 && add4 == 0) {

            delete2.setEnabled(false);
            delete2.setTextColor(0xffc2c2c2);
            addkehu2.setVisibility(View.VISIBLE);
        } else {
            delete2.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 0 && add2 == 1 && add3 == 0 && add4 == 0) {

            delete3.setEnabled(false);
            delete3.setTextColor(0xffc2c2c2);
            addkehu3.setVisibility(View.VISIBLE);
        } else {
            delete3.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 1 && add4 == 0) {

            delete4.setEnabled(false);
            delete4.setTextColor(0xffc2c2c2);
            addkehu4.setVisibility(View.VISIBLE);
        } else {
            delete4.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 1) {

            delete5.setEnabled(false);
            delete5.setTextColor(0xffc2c2c2);
            addkehu5.setVisibility(View.VISIBLE);
        } else {
            delete5.setTextColor(0xff1c262e);
        }

        // Picks which row shows the add link after a removal: the highest open slot below the
        // first closed one among slots 5, 4 and 3.
        if (add4 == 0) {
            if (add3 == 1) {
                addkehu4.setVisibility(View.VISIBLE);
            } else if (add2 == 1) {
                addkehu3.setVisibility(View.VISIBLE);
            } else if (add1 == 1) {
                addkehu2.setVisibility(View.VISIBLE);
            }
        } else if (add3 == 0) {
            if (add4 == 1) {
                addkehu5.setVisibility(View.VISIBLE);
            } else if (add2 == 1) {
                addkehu3.setVisibility(View.VISIBLE);
            } else if (add1 == 1) {
                addkehu2.setVisibility(View.VISIBLE);
            }
        } else if (add2 == 0) {
            if (add4 == 1) {
                addkehu5.setVisibility(View.VISIBLE);
            } else if (add3 == 1) {
                addkehu4.setVisibility(View.VISIBLE);
            } else if (add1 == 1) {
                addkehu2.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Returns false when exactly one slot flag is 1 and true for every other mix, including when
     * none is set.
     */
    public boolean ismore() {
        boolean aa = true;
        if (add == 1 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 0) {
            aa = false;
        }
        if (add == 0 && add1 == 1 && add2 == 0 && add3 == 0 && add4 == 0) {
            aa = false;
        }
        if (add == 0 && add1 == 0 && add2 == 1 && add3 == 0 && add4 == 0) {
            aa = false;
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 1 && add4 == 0) {
            aa = false;
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 1) {
            aa = false;
        }

        return aa;
    }

    private void dataChanged() {
        // Tells the house type list to redraw after houseAdapter's backing data changes.
        houseAdapter.notifyDataSetChanged();
    }

    private void addcontrol() {
        // Each row has a male/female pair. A click marks the picked icon as selected, greys the
        // other label and records the choice in sexN and ismanN.
        man1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                isman1 = true;
                sex1 = 1;
                manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt1.setTextColor(0xffc2c2c2);
                manimgt1.setTextColor(0xff1c262e);
            }
        });

        wuman1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                sex1 = 0;
                isman1 = false;
                wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt1.setTextColor(0xff1c262e);
                manimgt1.setTextColor(0xffc2c2c2);
            }
        });

        man2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v2) {
                isman2 = true;
                sex2 = 1;
                manimg2.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(0xffc2c2c2);
                manimgt2.setTextColor(0xff1c262e);
            }
        });

        wuman2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v2) {
                isman2 = false;
                sex2 = 0;
                wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
                manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(0xff1c262e);
                manimgt2.setTextColor(0xffc2c2c2);
            }
        });

        man3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v3) {
                isman3 = true;
                sex3 = 1;
                manimg3.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(0xffc2c2c2);
                manimgt3.setTextColor(0xff1c262e);
            }
        });

        wuman3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v3) {
                isman3 = false;
                sex3 = 0;
                wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
                manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(0xff1c262e);
                manimgt3.setTextColor(0xffc2c2c2);
            }
        });

        man4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v4) {
                isman4 = true;
                sex4 = 1;
                manimg4.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(0xffc2c2c2);
                manimgt4.setTextColor(0xff1c262e);
            }
        });

        wuman4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v4) {
                isman4 = false;
                sex4 = 0;
                wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
                manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(0xff1c262e);
                manimgt4.setTextColor(0xffc2c2c2);
            }
        });

        man5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v5) {
                isman5 = true;
                sex5 = 1;
                manimg5.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(0xffc2c2c2);
                manimgt5.setTextColor(0xff1c262e);
            }
        });

        wuman5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v5) {
                isman5 = false;
                sex5 = 0;
                wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
                manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(0xff1c262e);
                manimgt5.setTextColor(0xffc2c2c2);
            }
        });


        // Limits each customer name field to 20 characters through passemoji. The order of these
        // calls does not matter.
        passemoji(customer_name1, 20);
        passemoji(customer_name2, 20);
        passemoji(customer_name3, 20);
        passemoji(customer_name5, 20);
        passemoji(customer_name4, 20);

    }
}
