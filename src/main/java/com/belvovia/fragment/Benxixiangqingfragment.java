/*
 * Builds a calculation screen from intent extras. onCreate creates JisuanDao and registers this
 * fragment as its listener. onCreateView reads the amounts, rates and years, finds the views and
 * calls getresult. OnMessageResponse then fills the summary fields from jisuanDao.fund.lixi and
 * avgMonthPay and a month count from year, and it attaches a twelve-row adapter that reads
 * jisuanDao.fund.getInfos() by position.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.JisuanDao;
import com.belvovia.model.Fund;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class Benxixiangqingfragment extends Fragment implements
        BusinessResponse {

    private JisuanDao  jisuanDao;
    private TextView   zdk;
    private TextView   zys;
    private TextView   zlx;
    private TextView   yjhk;
    private ListView   xiangqing;
    private long       title    = 0;
    private BigDecimal money;
    private BigDecimal moneyb;
    private TextView   lilv;
    private BigDecimal rate;
    private BigDecimal ratb;
    private Integer    year;
    private Integer    yearb;
    /**
     * Passed to getresult as 0, where BenxiFragment passes 1.
     */
    private Long       ck       = 0l;
    private TextView   ygbk;
    private TextView   yueg;
    private TextView   yeary;
    private Adapter adapter;

    /**
     * Creating the DAO here, before onCreateView, means it exists when onCreateView makes the
     * request; the null check keeps one listener registration per fragment instance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (jisuanDao == null) {
            jisuanDao = new JisuanDao(getActivity());
            jisuanDao.addResponseListener(this);
        }
    }

    /**
     * The 'money' extra, and 'moneyb' when title is 1, must be numeric strings, because
     * Double.valueOf throws on null or other text. Missing rate, rateb, year and yearb extras
     * default to 0.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.benxilistlayout, null);
        Intent intent = getActivity().getIntent();
        title = intent.getLongExtra("title", 0);
        money = BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("money")));
        // moneyb stays null unless title is 1, which is the only case in which OnMessageResponse
        // adds it to the total.
        if (title == 1) {
            moneyb = BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("moneyb")));
        }

        rate = BigDecimal.valueOf(
                intent.getDoubleExtra( "rate", 0));
        ratb = BigDecimal.valueOf(
                intent.getDoubleExtra( "rateb", 0));
        year = intent.getIntExtra("year", 0);
        yearb = intent.getIntExtra("yearb", 0);
        zdk = (TextView) view.findViewById(R.id.zdk);
        zys = (TextView) view.findViewById(R.id.yueshu);
        zlx = (TextView) view.findViewById(R.id.zlx);
        yjhk = (TextView) view.findViewById(R.id.yjhk);
        xiangqing = (ListView) view.findViewById(R.id.xiangqing);
        // All views are found before this call, so OnMessageResponse can fill them when the result
        // comes back.
        jisuanDao.getresult(money, rate, year, moneyb, ratb, yearb, ck, title);
        return view;
    }
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only responses whose URL ends with /rs/calculator/fund are handled; other URLs from the
        // same DAO are ignored.
        if (url.endsWith("/rs/calculator/fund")) {

            xiangqing.setAdapter(new Myadapter());


            // With title 1, money 40 and moneyb 25 show '65.0万'; with any other title, money 120.5
            // alone shows '120.5万'.
            if (title == 1) {
                zdk.setText(String.valueOf(money.doubleValue()
                        + moneyb.doubleValue())
                        + "万");
            } else {
                zdk.setText(String.valueOf(money.doubleValue()) + "万");
            }
            BigDecimal g = new BigDecimal(jisuanDao.fund.lixi);
            BigDecimal f = new BigDecimal(10000);

            // Scales lixi down by 10000 to one decimal, half up, e.g. 98765 becomes 9.9 and shows
            // '9.9万'.
            double doubleValue = g.divide(f, 1, RoundingMode.HALF_UP)
                    .doubleValue();
            zlx.setText(doubleValue
                    + "万");
            BigDecimal h = new BigDecimal(jisuanDao.fund.avgMonthPay);
            // The same scaling applies to avgMonthPay, e.g. 4567 gives 0.4567, which rounds to
            // 0.5.
            double doubleValues = h.divide(f,1, RoundingMode.HALF_UP)
                    .doubleValue();
            yjhk.setText(doubleValues+"万");


            // Integer arithmetic returns year unchanged in the brackets, so 30 years shows
            // '360月(30年)'.
            zys.setText(String.valueOf(year * 12) + "月(" + year
                    * 12 / 12 + "年)");


        }
    }
            /**
             * Always reports twelve rows. Row index reads entry index of
             * jisuanDao.fund.getInfos(), so that list needs at least twelve entries once the
             * adapter is attached.
             */
            private class Myadapter extends BaseAdapter{
                @Override
                public int getCount() {
                    return 12;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int index, View contentview, ViewGroup parent) {
                    // A view is inflated only when none is reused; every row is then populated
                    // with its own figures.
                    if (contentview==null){
                        contentview=    View.inflate(getActivity(),R.layout.benxilistietem,null);
                    }
                        BigDecimal a = new BigDecimal(jisuanDao.fund.getInfos().get(index).getMonthPrincipal());
                        BigDecimal b = new BigDecimal(jisuanDao.fund.getInfos().get(index).getMonthPay());
                        BigDecimal c = new BigDecimal(jisuanDao.fund.getInfos().get(index).getMonthlixi());

                        BigDecimal D = new BigDecimal(jisuanDao.fund.getInfos().get(index).getSurplus());

                        // yueg, ygbk and yeary are fragment fields that each call overwrites, so
                        // afterwards they refer to the last row drawn.
                        yueg=(TextView)contentview.findViewById(R.id.yueg);
                        ygbk=(TextView)contentview.findViewById(R.id.yuegongbenjin);
                        TextView yglx=(TextView)contentview.findViewById(R.id.yglx);
                        yeary=(TextView)contentview.findViewById(R.id.year);
                        TextView shengy=(TextView)contentview.findViewById(R.id.shengy);
                        // Mode 4 is BigDecimal.ROUND_HALF_UP, so each value shows one decimal,
                        // e.g. 87.25 becomes '87.3'.
                        ygbk.setText(String.valueOf(a.setScale(1,4)));
                        yueg.setText(String.valueOf(b.setScale(1,4)));
                        yglx.setText(String.valueOf(c.setScale(1,4)));
                        shengy.setText(String.valueOf(D.setScale(1,4)));

                        // The loop labels row index with index + 1, e.g. row 5 shows 6 and row 11
                        // shows 12.
                        for(int i=1;i<13;i++) {
                            if (index+1 == i) {
                                 yeary.setText(String.valueOf(i));
                            }
                        }

                    return contentview;
                }
            }

    }
