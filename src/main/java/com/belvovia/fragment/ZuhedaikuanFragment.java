/*
 * Computes a combined housing-fund and commercial loan through JisuanDao and shows the result.
 * Tapping the calculate button runs check(), which validates and parses the six inputs, fills in
 * default rates, aligns both terms and calls jisuanDao.getresult. The DAO reports back through
 * OnMessageResponse, which calls doMath to draw totals, rates, the monthly payment and a two-slice
 * chart from jisuanDao.fund. The repayment mode ck is shared state: switching radio buttons
 * re-runs check() only once doMath has shown a result, and the detail screen gets the rates and
 * years from the last parse.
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuhedaikuanFragment extends Fragment implements
		BusinessResponse {

	private JisuanDao jisuanDao;
	private BigDecimal money;
	private BigDecimal moneyb;
	private BigDecimal rate;// 公积金利率
	private BigDecimal ratb;// 商业贷款利率
	/**
	 * Once check() gets past the term alignment, year and yearb both hold the larger of the two
	 * entered terms, so they are equal when sent to the DAO.
	 */
	private Integer year;//公积金贷款年份
	private Integer yearb;// 商业贷款年份
	private EditText gjjdkje, sydkje, gjjlv, sylv, daikuannianfen,
			daikuannianfensy;
	private TextView dkze, lixi, myyg, mydj, lilv, lilv2, bfbze, bfblixi,
			textview1, textview4, lilv3, change,change1;
	private LinearLayout xiangq, xinxi, gjjajns, syajns, syxianshi,
			ggxianshi, benjinshow;
	private Button zhjs;
	private RadioButton ck_benjin, ck_benxi;
	private RadioGroup radio_btn;
	private int type = -1;
	/**
	 * Repayment mode sent to the DAO and the detail screen: 0 for ck_benxi, 1 for ck_benjin. It
	 * starts at 0, so doMath takes the average-payment branch until ck_benjin is checked.
	 */
	private long ck;
	private Long title=1L;
	/**
	 * Set by doMath and never cleared here, so switching the repayment mode recalculates only
	 * after a result has been shown.
	 */
	private boolean isdoMath;
	private JerryChartView jcv3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.zuhedaikuanfragment,
				null);
		radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);
		lilv3 = (TextView) view.findViewById(R.id.lilv3);
		ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
		change = (TextView)view.findViewById(R.id.change);
		change1=(TextView)view.findViewById(R.id.changt);
		bfbze = (TextView) view.findViewById(R.id.bfbze);
		bfblixi = (TextView) view.findViewById(R.id.bfblixi);
		xinxi = (LinearLayout) view.findViewById(R.id.xinxi);
		benjinshow = (LinearLayout) view.findViewById(R.id.benjinshow);
		zhjs = (Button) view.findViewById(R.id.zuhejs);
		jcv3 = (JerryChartView) view.findViewById(R.id.jcv3);
		dkze = (TextView) view.findViewById(R.id.dkze);
		lixi = (TextView) view.findViewById(R.id.lixi);
		myyg = (TextView) view.findViewById(R.id.myyg);
		lilv = (TextView) view.findViewById(R.id.lilv);
		gjjdkje = (EditText) view.findViewById(R.id.gjjdkje);
		sydkje = (EditText) view.findViewById(R.id.sydkje);

		radio_btn.setOnCheckedChangeListener(radiogpchange);

		xiangq = (LinearLayout) view.findViewById(R.id.xiangqing);
		gjjlv = (EditText) view.findViewById(R.id.gjjlv);
		daikuannianfen = (EditText) view.findViewById(R.id.daikuannianfen);
		daikuannianfensy = (EditText) view.findViewById(R.id.daikuannianfensy);
		textview1 = (TextView) view.findViewById(R.id.textview1);
		textview4 = (TextView) view.findViewById(R.id.textview4);
		lilv2 = (TextView) view.findViewById(R.id.lilv2);
		lilv3 = (TextView) view.findViewById(R.id.lilv3);
		sylv = (EditText) view.findViewById(R.id.sylv);
		mydj = (TextView) view.findViewById(R.id.mydj);

		// Mirrors the commercial rate into textview4 as it is typed, and shows 4.9 when the field
		// is empty, the same default check() uses.
		sylv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				textview4.setText(sylv.getText().toString());
				if ("".equals(sylv.getText().toString()))
					textview4.setText("4.9");
			}
		});

		// Mirrors the fund rate into textview1, and shows 3.25 when the field is empty, matching
		// the default in check().
		gjjlv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				textview1.setText(gjjlv.getText().toString());
				if ("".equals(gjjlv.getText().toString()))
					textview1.setText("3.25");
			}
		});

		// Created only when null, so a recreated view reuses the same DAO and its registered
		// listener.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}

		xiangq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Amounts go as raw field text, but rates and years are the values parsed by the
				// last check(), not the current field contents.
				Intent intent = new Intent(getActivity(),
						DkinDetailActivity.class);
				intent.putExtra("money", gjjdkje.getText().toString());
				intent.putExtra("moneyb", sydkje.getText().toString());
				intent.putExtra("rate", rate.doubleValue());
				intent.putExtra("rateb", ratb.doubleValue());
				intent.putExtra("yearb", yearb);
				intent.putExtra("year", year);
				intent.putExtra("title", title);
				intent.putExtra("type", ck);
				startActivity(intent);
			}
		});

		zhjs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				check();
			}
		});
		return view;
	}

	/**
	 * Reads ck_benxi and ck_benjin only when the selection changes, which happens after
	 * onCreateView has bound them.
	 */
	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == ck_benxi.getId()) {
				ck = 0;
				if (isdoMath)
					check();
			} else if (checkedId == ck_benjin.getId()) {
				ck = 1;
				if (isdoMath)
					check();
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Other responses delivered to this listener are ignored; only the fund calculator result
		// triggers rendering.
		if (url.endsWith("/rs/calculator/fund")) {
			doMath();
		}
	}

	public void doMath() {
		xinxi.setVisibility(View.VISIBLE);
		isdoMath = true;
		BigDecimal b = new BigDecimal(jisuanDao.fund.lixi);
		BigDecimal f = new BigDecimal(10000);
		// Interest is shown in units of 10000, rounded half-up to one decimal, e.g. 123456 becomes
		// 12.3456 and shows as 12.3; the loan total below uses the same scaling.
		double interest = b.divide(f, 1, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		lixi.setText(interest + "");
		
		BigDecimal c=new BigDecimal(jisuanDao.fund.loan);
		BigDecimal n=new BigDecimal(10000);
		double loanTotal=c.divide(n, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
		dkze.setText(loanTotal+"");
		
		// An empty field means check() used the default, so the parsed rate is shown with two
		// decimals, e.g. 3.25%; otherwise the typed text is shown as is.
		if ("".equals(gjjlv.getText().toString()))
			lilv3.setText(rate.setScale(2,BigDecimal.ROUND_HALF_UP)+ "%");
		else
			lilv3.setText(gjjlv.getText().toString() + "%");
		
		if ("".equals(sylv.getText().toString()))
			lilv2.setText(ratb.setScale(2,BigDecimal.ROUND_HALF_UP) + "%");
		else
			lilv2.setText(sylv.getText().toString() + "%");

		if(ck==1){
			change.setText("首月月供:");
			change1.setText("元/月");
			benjinshow.setVisibility(View.VISIBLE);
			mydj.setText(jisuanDao.fund.monthDec+"");
			// 首月月供
			BigDecimal c1=new BigDecimal(jisuanDao.fund.getInfos().get(0).getMonthPay());
			BigDecimal f1=new BigDecimal(1);
			double monthPay=c1.divide(f1, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
			myyg.setText(monthPay+"");
			
			if ("".equals(gjjlv.getText().toString()))
				lilv3.setText(rate.setScale(2,BigDecimal.ROUND_HALF_UP)+ "%");
			else
				lilv3.setText(gjjlv.getText().toString() + "%");
			
			if ("".equals(sylv.getText().toString()))
				lilv2.setText(ratb.setScale(2,BigDecimal.ROUND_HALF_UP) + "%");
			else
				lilv2.setText(sylv.getText().toString() + "%");
		}else{
			benjinshow.setVisibility(View.GONE);
			change.setText("月均还款:");
			BigDecimal c2=new BigDecimal(jisuanDao.fund.avgMonthPay);
			// Unlike the first-month figure, the average payment is divided by 10000, which
			// matches the per-10000 unit label set just below.
			double monthPay=c2.divide(f, 1, BigDecimal.ROUND_HALF_UP).doubleValue();
			myyg.setText(monthPay+"");
			change1.setText("万/月");
		}

		// The two slices are the interest share lixi/sum and the remaining share of sum, so
		// together they make 1.
		List<ChartData> chartDatas = new ArrayList<ChartData>();
		chartDatas.add(new ChartData(-4264100,
				(float) (jisuanDao.fund.lixi / jisuanDao.fund.sum), -4264100,
				false));
		chartDatas.add(new ChartData(-10970645,
				(float) ((jisuanDao.fund.sum - jisuanDao.fund.lixi) / jisuanDao.fund.sum),
				-10970645, false));

		DecimalFormat fnum = new DecimalFormat("0.00%");

		// DecimalFormat 0.00% multiplies by 100, e.g. lixi 300000 and sum 1300000 give 23.08%
		// interest and 76.92% for the rest.
		double zclixi = jisuanDao.fund.lixi / jisuanDao.fund.sum;// 利息
		double bfb = (jisuanDao.fund.sum - jisuanDao.fund.lixi) / jisuanDao.fund.sum;

		bfbze.setText(fnum.format(bfb));
		bfblixi.setText(fnum.format(zclixi));

		jcv3.setData(chartDatas);
	}

	private void check() {

		boolean isMath = Util.isMathNo(gjjlv.getText().toString());
		boolean isMathb = Util.isMathNo(sylv.getText().toString());
		boolean isMathM = Util.isMathNo(gjjdkje.getText().toString());
		boolean isMathM1 = Util.isMathNo(sydkje.getText().toString());
		boolean isMathY = Util.isMathNo(daikuannianfen.getText().toString());
		boolean isMathY1 = Util.isMathNo(daikuannianfensy.getText().toString());

		// Rates are not checked here because an empty rate is allowed and replaced by a default
		// further down.
		if (!isMathM || !isMathY||!isMathM1||!isMathY1) {
			Util.showToastView(getActivity(), "请输入正确的贷款金额或年份");
			return;
		}

		money = BigDecimal.valueOf(Double.valueOf(gjjdkje.getText().toString()));
		moneyb = BigDecimal.valueOf(Double.valueOf(sydkje.getText().toString()));
		try {
			// If either term does not parse as an integer, the same toast is shown and nothing is
			// sent.
			year = Integer.valueOf(daikuannianfen.getText().toString());
			yearb = Integer.valueOf(daikuannianfensy.getText().toString());
		} catch (NumberFormatException e) {
			Util.showToastView(getActivity(), "请输入正确的贷款金额或年份");
			return;
		}

		// Both loans are given the longer term, e.g. 20 and 25 years both become 25.
		if(year>yearb){
			yearb=year;
		} else if(yearb>year){
			year=yearb;
		}
		
		// 如果年份大于30年
		if (year > 30) {
			Util.showToastView(getActivity(), "贷款不能超过30年");
			return;
		}

		// An empty fund rate falls back to 3.25; a typed rate must pass Util.isMathNo and be no
		// higher than 10.
		if ("".equals(gjjlv.getText().toString())) {
			rate = BigDecimal.valueOf(3.25);
		} else {
			if (!isMath) {
				Util.showToastView(getActivity(), "请输入正确的利率");
				return;
			}
			rate = BigDecimal.valueOf(Double.valueOf(gjjlv.getText()
					.toString()));
			if(rate.doubleValue()>10){
				Util.showToastView(getActivity(), "利率不能高于10%");
				return;
			}
		}
		if ("".equals(sylv.getText().toString())) {
			ratb = BigDecimal.valueOf(4.9);
		} else {
			if (!isMathb) {
				Util.showToastView(getActivity(), "请输入正确的利率");
				return;
			}
			ratb = BigDecimal.valueOf(Double.valueOf(sylv.getText().toString()));
			if(ratb.doubleValue()>10){
				Util.showToastView(getActivity(), "利率不能高于10%");
				return;
			}
		}
		// The result arrives asynchronously through OnMessageResponse; if any check above fails,
		// no request is made and the last result stays on screen.
		jisuanDao.getresult(money,rate,year,moneyb,ratb,yearb,ck, title);
	}
}
