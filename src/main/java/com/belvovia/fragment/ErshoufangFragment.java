/*
 * Collects floor area, total price, years and a payment-type choice, sends them to JisuanDao when
 * the button is pressed, and shows the fees in the reply. The reply for "/rs/calculator/house"
 * fills seven text fields rounded to one decimal. It also draws a chart of six fee parts, each as
 * a share of totalFees. house follows the radio group: 0 or 1.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.base.ChartData;
import com.belvovia.dao.JisuanDao;
import com.belvovia.view.JerryChartView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ErshoufangFragment extends Fragment implements BusinessResponse{
    private RadioButton ck_benjin;
    private RadioButton ck_benxi;
    private RadioGroup radio_btn;
    public LinearLayout wylx;
    public Long years;
    public BigDecimal area; //建筑面积
    public BigDecimal money; //房产总价
    private Button zuhejs;
    private EditText jzmj; //建筑面积
    private EditText fczj; //房产总价
    private EditText fcnx; //年限
    /**
     * Changed only by radiogpchange and read when the button builds the request.
     */
    public Long house = 0L; //0 等额本息，1 等额本金
    private TextView qs;
    private TextView yhs;
    private TextView gzf;
    private TextView wtblcqsxf;
    private TextView fwmmsxf;
    private TextView zzs;
    private TextView fkzj;
    private TextView sjze;
    private JisuanDao jisuanDao;
    private JerryChartView jcv3;
    /**
     * Never changed here, so every request passes 1 as the last argument.
     */
    private Long title = 1L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.ershoufangfragment, null);
        findview(view);
        // The DAO and its listener are made once per fragment instance, even when the view is
        // built again.
        if(jisuanDao==null) {
            jisuanDao = new JisuanDao(getActivity());
            jisuanDao.addResponseListener(this);
        }

        zuhejs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检測項
                try {
                // The checks are nested, so any empty field sends nothing; with years "20" and
                // area empty, years is set but no request goes out.
                if (!"".equals(fcnx.getText().toString())) {
                    years = Long.valueOf(fcnx.getText().toString());
                    if (!"".equals(jzmj.getText().toString())) {
                        // Parsed through Double, so "89.5" becomes 89.5; BigDecimal.valueOf uses
                        // the double's shortest decimal form.
                        area = BigDecimal.valueOf(Double.valueOf(jzmj.getText().toString()));
                        if (!"".equals(fczj.getText().toString())) {
                            money = BigDecimal.valueOf(Double.valueOf(fczj.getText().toString()));
                            jisuanDao.getresultsf(house, area, money, years, title);
                        }
                    }
                }
                } catch (NumberFormatException e) {
                    // Text that is not a number sends nothing, like a missing field.
                }
            }
        });

        return view;
    }

    /**
     * Initialized with the fragment, before findview attaches it to the radio group.
     */
    private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id matching neither button leaves house unchanged.
            if(checkedId == ck_benxi.getId()){
                house = 0L;
            }
            else if(checkedId == ck_benjin.getId()){
                house = 1L;
            }

        }
    };

    private void findview(View view) {
        radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);
        ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
        ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
        radio_btn.setOnCheckedChangeListener(radiogpchange);
        jzmj = (EditText) view.findViewById(R.id.jzmj);
        fczj = (EditText) view.findViewById(R.id.fczj);
        fcnx = (EditText) view.findViewById(R.id.fcnx);
        zuhejs = (Button) view.findViewById(R.id.zuhejs);
        qs = (TextView) view.findViewById(R.id.qs);
        yhs = (TextView) view.findViewById(R.id.yhs);
        jcv3 = (JerryChartView) view.findViewById(R.id.jcv3);
        gzf = (TextView) view.findViewById(R.id.gzf);
        wtblcqsxf = (TextView) view.findViewById(R.id.wtblcqsxf);
        fwmmsxf = (TextView) view.findViewById(R.id.fwmmsxf);
        zzs = (TextView) view.findViewById(R.id.zzs);
        sjze = (TextView) view.findViewById(R.id.sjze);
        fkzj = (TextView) view.findViewById(R.id.fkzj);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/calculator/house")) {
            // Each reply value is turned into a BigDecimal and rounded half-up to one decimal for
            // display, so 1234.56 shows as 1234.6.
            BigDecimal qsdata = new BigDecimal(jisuanDao.shuifei.deed);
            BigDecimal qsdata1 = qsdata.setScale(1,BigDecimal.ROUND_HALF_UP);
            qs.setText(String.valueOf(qsdata1));
            BigDecimal yhsdata = new BigDecimal(jisuanDao.shuifei.duty);
            BigDecimal gzfdata = new BigDecimal(jisuanDao.shuifei.fees);
            BigDecimal wtblcqsxfdata = new BigDecimal(jisuanDao.shuifei.leave);
            BigDecimal fwmmsxfdata = new BigDecimal(jisuanDao.shuifei.deal);
            BigDecimal sjzedata = new BigDecimal(jisuanDao.shuifei.totalFees);
            // apply is shown as text only; it is not one of the six chart parts.
            BigDecimal fkzjdata = new BigDecimal(jisuanDao.shuifei.apply);
            BigDecimal zzsdata = new BigDecimal(jisuanDao.shuifei.value);
            yhs.setText(String.valueOf(yhsdata.setScale(1,BigDecimal.ROUND_HALF_UP)));
            gzf.setText(String.valueOf(gzfdata.setScale(1,BigDecimal.ROUND_HALF_UP)));
            wtblcqsxf.setText(String.valueOf(wtblcqsxfdata.setScale(1,BigDecimal.ROUND_HALF_UP)));
            fwmmsxf.setText(String.valueOf(fwmmsxfdata.setScale(1,BigDecimal.ROUND_HALF_UP)));
            fkzj.setText(String.valueOf(fkzjdata.setScale(1,BigDecimal.ROUND_HALF_UP)));
            sjze.setText(String.valueOf(sjzedata.setScale(1,BigDecimal.ROUND_HALF_UP)));
            zzs.setText(String.valueOf(zzsdata.setScale(1,BigDecimal.ROUND_HALF_UP)));

            List<ChartData> datas = new ArrayList<ChartData>();
            int color0 = 0xff5899eb;
            int color1 = 0xfff1df41;
            int color2 = 0xff72f460;
            int color3 = 0xff9869f5;
            int color4 = 0xffb9ed5d;
            int color5 = 0xfff48533;
            // Each chart value is a part divided by totalFees, so a deed of 3000 out of 12000
            // gives a share of 0.25.
            float data0 = (float) (jisuanDao.shuifei.deed/jisuanDao.shuifei.totalFees);
            float data1 = (float) (jisuanDao.shuifei.duty/jisuanDao.shuifei.totalFees);
            float data2 = (float) (jisuanDao.shuifei.fees/jisuanDao.shuifei.totalFees);
            float data3 = (float) (jisuanDao.shuifei.leave/jisuanDao.shuifei.totalFees);
            float data4 = (float) (jisuanDao.shuifei.deal/jisuanDao.shuifei.totalFees);
            float data5 = (float) (jisuanDao.shuifei.value/jisuanDao.shuifei.totalFees);
            ChartData yysrb0 = new ChartData(color0,data0,0xffffffff,false);
            ChartData yysrb1 = new ChartData(color1,data1,0xffffffff,false);
            ChartData yysrb2 = new ChartData(color2,data2,0xffffffff,false);
            ChartData yysrb3 = new ChartData(color3,data3,0xffffffff,false);
            ChartData yysrb4 = new ChartData(color4,data4,0xffffffff,false);
            ChartData yysrb5 = new ChartData(color5,data5,0xffffffff,false);

            datas.add(yysrb0);
            datas.add(yysrb1);
            datas.add(yysrb2);
            datas.add(yysrb3);
            datas.add(yysrb4);
            datas.add(yysrb5);
            // The chart is given a new list on every reply, replacing the earlier slices.
            jcv3.setData(datas);
        }

    }
}
