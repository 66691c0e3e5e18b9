/*
 * A commercial-loan calculator screen that reads the amount, rate and number of years, checks them
 * and asks JisuanDao for a result. The DAO answers through OnMessageResponse, and doMath then
 * fills in the interest, total, monthly payment, the two percentage labels and a two-slice chart
 * from jisuanDao.fund. An empty rate field means 4.9. The repayment mode ck comes from the radio
 * group; once a result has been shown, switching it re-runs check so the figures update.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.belvovia.Util;
import com.belvovia.activity.DkinDetailActivity;
import com.belvovia.base.ChartData;
import com.belvovia.dao.JisuanDao;
import com.belvovia.model.Fund;
import com.belvovia.view.JerryChartView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangyejisuanFragment extends Fragment implements BusinessResponse {
	private EditText lilv;
	private EditText moneyb;
	private Button jisuan;
	private TextView textview1,lilv2;
	private TextView dkze,lixi,myyg,mydj;
	private TextView bfblixi,bfbze,textview2;
	private LinearLayout getxq, benjinshow,xianshi,anjie,xinxi;
	private RadioGroup radio_btn;
	private RadioButton ck_benxi, ck_benjin;
	private JerryChartView jcv3;
	private TextView change;
	private int Type=-1;
	private TextView anjienianfen;
	private EditText daikuannianfen;
	/**
	 * 0 when ck_benxi is checked and 1 for ck_benjin; sent to getresult and to DkinDetailActivity
	 * as "type", and doMath picks its layout by it.
	 */
	private Long ck=0L;
	/**
	 * Passed unchanged as the last argument of getresult.
	 */
	private Long title=0L;
 	private BigDecimal rate; 
 	private BigDecimal money; 
	private Integer year; 	
	private Integer yearb;
	private BigDecimal  moneya ;
	private BigDecimal ratb; 
	private JisuanDao jisuanDao;
	/**
	 * Becomes true once doMath has shown a result; after that, a radio change recalculates at
	 * once.
	 */
	private boolean isdoMath;
	private TextView qishu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.gongjijijn, null);
		lilv2=(TextView) view.findViewById(R.id.lilv2);
		anjie = (LinearLayout) view.findViewById(R.id.anjienianshu);
		benjinshow = (LinearLayout) view.findViewById(R.id.benjinshow);
		radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);
		getxq = (LinearLayout) view.findViewById(R.id.getxq);
		ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
		moneyb = (EditText) view.findViewById(R.id.daikuanjine);
		lilv = (EditText) view.findViewById(R.id.lilv);
		jisuan = (Button) view.findViewById(R.id.jisuan);
		radio_btn.setOnCheckedChangeListener(radiogpchange);
		dkze = (TextView) view.findViewById(R.id.dkze);
		jcv3 = (JerryChartView) view.findViewById(R.id.jcv3);
		lixi = (TextView) view.findViewById(R.id.lixi);
		myyg = (TextView) view.findViewById(R.id.myyg);
		mydj = (TextView) view.findViewById(R.id.mydj);
		textview1 = (TextView) view.findViewById(R.id.textview1);
		daikuannianfen = (EditText) view.findViewById(R.id.daikuannianfen);
		change = (TextView) view.findViewById(R.id.change);
		bfbze = (TextView) view.findViewById(R.id.bfbze);
		bfblixi = (TextView) view.findViewById(R.id.bfblixi);
		textview2 = (TextView) view.findViewById(R.id.textview2);   
		// textview1 mirrors the rate field through the watcher below and falls back to 4.9
		// whenever the field is emptied.
		textview1.setText("4.9");
		textview2.setText("商业贷款利率");
		lilv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				textview1.setText(lilv.getText().toString());
				if ("".equals(lilv.getText().toString())) {
					textview1.setText("4.9");
				}
			}
		});

		xinxi = (LinearLayout) view.findViewById(R.id.xinxi);
		// Created once, with this fragment registered to receive its responses.
		if (jisuanDao==null) {
			jisuanDao=new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		getxq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						DkinDetailActivity.class);
				// Passes the amount text as typed, plus the rate and year stored by the last check
				// call.
				intent.putExtra("money", moneyb.getText().toString());
				intent.putExtra("rate", rate.doubleValue());
				intent.putExtra("year", year);
				intent.putExtra("type", ck);
				startActivity(intent);
			}
		});

		jisuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				check();

			}
		});

		return view;
	}

	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId==ck_benxi.getId()){
				ck=0L;
				if (isdoMath) {
					check();
				}
			}else if(checkedId==ck_benjin.getId()){
				ck=1L;
				if (isdoMath) {
					check();
				}
			}
  		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
 		// Only the fund calculator response leads to doMath.
 		if (url.endsWith("/rs/calculator/fund")) {
 			doMath();

 		}
 	}


    public void doMath() {
		isdoMath=true;
		BigDecimal b=new BigDecimal(jisuanDao.fund.lixi);
		BigDecimal f=new BigDecimal(10000);
		// The interest is divided by 10000 and rounded half-up to one decimal, e.g. 1234567
		// becomes 123.4567 and then 123.5.
		double lixib= b.divide(f,1,RoundingMode.HALF_UP).doubleValue();
		lixi.setText(lixib+"");
		dkze.setText(moneyb.getText().toString() );
		
		// With an empty field, the rate set in check is shown with two decimals, e.g. 4.9 becomes
		// "4.90%"; otherwise the typed text is shown as is.
		if ("".equals(lilv.getText().toString())) {
			lilv2.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP)+ "%");
		} else {
			lilv2.setText(lilv.getText().toString() + "%");
		}
		xinxi.setVisibility(View.VISIBLE);
 		// For ck 1 the label reads as first-month payment, the benjinshow row shows monthDec, and
 		// myyg is the first entry's monthPay rounded to one decimal (setScale mode 4 is half-up),
 		// e.g. 5432.16 becomes 5432.2.
 		if(ck==1L){
			change.setText("首月月供:");
 			benjinshow.setVisibility(View.VISIBLE);
			mydj.setText(String.valueOf(jisuanDao.fund.monthDec));
			BigDecimal e=new BigDecimal(jisuanDao.fund.getInfos().get(0).getMonthPay());
			myyg.setText(String.valueOf(e.setScale(1, 4).doubleValue()));
 		}else{
			benjinshow.setVisibility(View.GONE);
			change.setText("月均还款:");
			BigDecimal e=new BigDecimal(jisuanDao.fund.avgMonthPay);
			BigDecimal ds=new BigDecimal(1);
			// Dividing by 1 at scale 1 half-up only rounds, e.g. 3456.78 becomes 3456.8.
			double g=e.divide(ds,1,RoundingMode.HALF_UP).doubleValue();
			myyg.setText(g+"");
		}
		List<ChartData> datas = new ArrayList<ChartData>();
		// Interest share and principal share of the total, e.g. sum 1500000 and lixi 500000 give
		// 33.33% and 66.67% with the "0.00%" format.
		double zb = jisuanDao.fund.lixi / jisuanDao.fund.sum;
		DecimalFormat df2 = new DecimalFormat("0.00%");
		double zb1 = (jisuanDao.fund.sum - jisuanDao.fund.lixi )
				/ jisuanDao.fund.sum;
		bfbze.setText(df2.format(zb1));
		bfblixi.setText(df2.format(zb));
		// Interest is the first slice and principal the second; the order added is the order
		// passed to setData.
		ChartData cd = new ChartData(0xffbeef5c, (float) zb, 0xffbeef5c,
				false);
		ChartData cd1 = new ChartData(0xff5899eb, (float) zb1, 0xff5899eb,
				false);
		datas.add(cd);
		datas.add(cd1);
		jcv3.setData(datas);

	}

	private void check() {

		// The rate field's check only matters when the field is non-empty, since an empty field
		// means the 4.9 default.
		boolean isMathL = Util.isMathNo(lilv.getText().toString());
		boolean isMathM = Util.isMathNo(moneyb.getText().toString());
		boolean isMathY = Util.isMathNo(daikuannianfen.getText()
				.toString());
		if (isMathM && isMathY ) {
			money = BigDecimal.valueOf(Double.valueOf(moneyb.getText().toString())
					.doubleValue());
			try {
				// Text that passes isMathNo can still fail integer parsing; that shows a toast and
				// sends no request.
				year = Integer.valueOf(daikuannianfen.getText().toString());
			} catch (NumberFormatException e) {
				Util.showToastView(getActivity(),
						"请输入正确的贷款金额或年份");
				return;
			}
			// 30 years is allowed; anything above shows a toast and sends no request.
			if (year > 30) {
				Util.showToastView(getActivity(), "贷款不能超过30年");
			}else {
				if ("".equals(lilv.getText().toString())) {
					rate = BigDecimal.valueOf(4.9);
					if (rate.doubleValue() > 10) {
						Util.showToastView(getActivity(), "利率不能高于10%");
						return;
					}
				} else if (isMathL) {
					rate = BigDecimal.valueOf(Double.valueOf(lilv.getText()
							.toString()).doubleValue());
				} else {
					Util.showToastView(getActivity(), "请输入正确的利率");
					return;
				}
				// The amount, rate and year are each passed twice, followed by ck and title; the
				// result comes later through OnMessageResponse.
				jisuanDao.getresult(money,rate,year,money,rate,year,ck,title);
			}
		}else {
			Util.showToastView(getActivity(), "请输入正确的数字");
		}
	}


 }
