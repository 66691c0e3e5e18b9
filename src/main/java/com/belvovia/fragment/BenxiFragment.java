/*
 * Displays the result of a calculation requested through JisuanDao. onCreateView reads amounts,
 * rates and years from the hosting activity's intent, finds the summary TextViews and the
 * ListView, and starts the request. When the /rs/calculator/fund response reaches
 * OnMessageResponse, the summary fields are filled from jisuanDao.fund and a twelve-row Myadapter
 * is set, whose rows read entries of the same fund object.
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

public class BenxiFragment extends Fragment implements BusinessResponse{

    private JisuanDao jisuanDao;
    private TextView zdk;
    private TextView zys;
    private TextView zlx;
    private TextView yjhk;
    private ListView xiangqing;
    /**
     * When the 'title' extra is 1, a second amount 'moneyb' is read and added into the displayed
     * total.
     */
    private long       title    = 0;
    private BigDecimal money;
    private BigDecimal moneyb;
    private TextView   lilv;
    private BigDecimal rate;
    private BigDecimal ratb;
    private Integer    year;
    private Integer    yearb;
    /**
     * Passed to getresult as 1, where Benxixiangqingfragment passes 0.
     */
    private Long       ck       = 1l;
    private TextView   ygbk;
    private TextView   yueg;
    private TextView   yeary;
    private Adapter adapter;

    /**
     * The 'money' extra, and 'moneyb' when title is 1, must be numeric strings, because
     * Double.valueOf throws on null or other text. Missing rate, rateb, year and yearb extras
     * become 0.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=View.inflate(getActivity(),R.layout.benjinlistlyaout,null);

        Intent intent = getActivity().getIntent();
        title = intent.getLongExtra("title", 0);

        money = BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("money")));

        if (title == 1) {
            moneyb = BigDecimal.valueOf(Double.valueOf(intent.getStringExtra("moneyb")));
        }
        rate         = BigDecimal.valueOf(intent.getDoubleExtra( "rate", 0));
        ratb      =BigDecimal.valueOf(intent.getDoubleExtra("rateb", 0));

        year  = intent.getIntExtra(
                "year", 0);
        yearb  =intent.getIntExtra("yearb",0);

        zdk = (TextView) view.findViewById(R.id.zdk);
        zys = (TextView) view.findViewById(R.id.yueshu);
        zlx = (TextView) view.findViewById(R.id.zlx);
        yjhk = (TextView)view.findViewById(R.id.yjhk);
        xiangqing = (ListView) view.findViewById(R.id.xiangqing);

        // The null check keeps a single DAO and a single listener registration if the view is
        // created again for this fragment instance.
        if (jisuanDao == null) {
            jisuanDao = new JisuanDao(getActivity());
            jisuanDao.addResponseListener(this);
        }
        // The views are looked up first, so they are set by the time the response reaches
        // OnMessageResponse.
        jisuanDao.getresult(money, rate, year, moneyb, ratb, yearb, ck,title);



        return view;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // Only responses whose URL ends with /rs/calculator/fund are handled; other responses from
        // the DAO are ignored.
        if (url.endsWith("/rs/calculator/fund")) {

            xiangqing.setAdapter(new Myadapter());
            if (title == 1) {
                // The total shows as a double in 万, e.g. money 50 and moneyb 30 give '80.0万'.
                zdk.setText(String.valueOf(money.doubleValue()
                        + moneyb.doubleValue())
                        + "万");
            } else {
                zdk.setText(String.valueOf(money.doubleValue()) + "万");
            }
            BigDecimal g = new BigDecimal(jisuanDao.fund.lixi);
            BigDecimal gs = new BigDecimal(10000);

            // Divides by 10000 to one decimal, rounding half up, e.g. 123456 shows as '12.3万';
            // avgMonthPay below is treated the same way.
            double doubleValue = g.divide(gs,1, RoundingMode.HALF_UP)
                    .doubleValue();
            zlx.setText(doubleValue
                    + "万");
            BigDecimal h = new BigDecimal(jisuanDao.fund.avgMonthPay);

            double doubleValues = h.divide(gs,1, RoundingMode.HALF_UP)
                    .doubleValue();
            yjhk.setText(doubleValues+"万");
            // year * 12 / 12 gives year back in integer arithmetic, so 20 years shows '240月(20年)'.
            zys.setText(String.valueOf(year * 12) + "月(" + year
                    * 12 / 12 + "年)");

            System.gc();
        }
    }
    /**
     * Always reports twelve rows. Row Index reads entry Index of jisuanDao.fund.getInfos(), so
     * that list needs at least twelve entries once the adapter is set.
     */
    private class Myadapter extends BaseAdapter{

        private double capitals;
        private  double capitalg;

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
        public View getView(int Index, View contentview, ViewGroup parent) {
            // A view is inflated only when none is recycled; every row is then filled with its
            // own numbers.
            if (contentview == null) {
                  contentview=    View.inflate(getActivity(),R.layout.benxilistietem,null);
            }
                BigDecimal a = new BigDecimal(jisuanDao.fund.getInfos().get(Index).getMonthPrincipal());

                BigDecimal b = new BigDecimal(jisuanDao.fund.getInfos().get(Index).getMonthPay());
                BigDecimal c = new BigDecimal(jisuanDao.fund.getInfos().get(Index).getMonthlixi());
                BigDecimal D = new BigDecimal(jisuanDao.fund.getInfos().get(Index).getSurplus());

                // yeary, yueg and ygbk are fragment fields that every call overwrites, so
                // afterwards they refer to the views of the last row drawn.
                yeary=(TextView)contentview.findViewById(R.id.year);
                yueg=(TextView)contentview.findViewById(R.id.yueg);
                ygbk=(TextView)contentview.findViewById(R.id.yuegongbenjin);
                TextView yglx=(TextView)contentview.findViewById(R.id.yglx);
                TextView shengy=(TextView)contentview.findViewById(R.id.shengy);
                // setScale(1, 4) rounds to one decimal with mode 4, BigDecimal.ROUND_HALF_UP, e.g.
                // 1234.56 shows '1234.6'.
                ygbk.setText(String.valueOf(a.setScale(1,4)));
                yueg.setText(String.valueOf(b.setScale(1,4)));
                yglx.setText(String.valueOf(c.setScale(1,4)));
                shengy.setText(String.valueOf(D.setScale(1,4)));

                // Row Index is labelled Index + 1, e.g. row 0 shows 1 and row 11 shows 12; both
                // branches set that same text.
                for(int i=1;i<13;i++) {
                    if (Index+1== i&&i==12) {
                        yeary.setText(String.valueOf(i));
                        }
                    else if(Index+1==i){
                        yeary.setText(String.valueOf(i));
                }
            }

            return contentview;
        }
    }

}
