/*
 * Loan calculator screen: check() validates the amount, years and optional rate fields and asks
 * JisuanDao for a result, sending the repayment type held in ck. When the DAO reports the fund
 * calculator URL through OnMessageResponse, doMath() reads jisuanDao.fund and fills the totals,
 * the monthly payment and a two-slice chart. The radio group switches ck between 0 and 1, and
 * after the first result it recomputes at once. The getxq row opens a detail activity with the
 * last rate, year and type, so a calculation should have been requested first.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.graphics.Color;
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

public class FangdaijisuanFragment extends Fragment implements BusinessResponse{
	private RadioGroup radio_btn;
	private RadioButton ck_benxi,ck_benjin;
	private EditText moneyb;
	private TextView bfbze,dkze,bfblixi,lixi,myyg,mydj,textview1,change;
	private LinearLayout anjie,xianshi,benjinshow,xinxi,getxq;
	private EditText lilv,daikuannianfen;
	private TextView anjienianfen;
	private TextView qishu;
	private TextView lilv2;
	private BigDecimal money;
	private BigDecimal rate;
	private BigDecimal ratb;
	private BigDecimal moneya;
	private Integer year,yearb;
	private int Type=-1;
	private JisuanDao jisuanDao;
	private Button jisuan;
	/**
	 * Repayment type sent to the DAO and to the detail screen: 0 when ck_benxi is checked, 1 when
	 * ck_benjin is; starts at 0.
	 */
	private Long ck=0L;
	/**
	 * Never reassigned in this class, so every request passes 0 here.
	 */
	private Long title=0L;
	private JerryChartView jcv3;
	/**
	 * Set only in doMath and never cleared, so once one result has arrived every later type change
	 * triggers a new request.
	 */
	private boolean isdoMath;//判断计算的状态，防止没有按计算按钮就选择类型出现数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=View.inflate(getActivity(), R.layout.gongjijijn, null);
		anjie=(LinearLayout) view.findViewById(R.id.anjienianshu);
		benjinshow=(LinearLayout) view.findViewById(R.id.benjinshow);
		radio_btn=(RadioGroup) view.findViewById(R.id.radio_btn);
		getxq=(LinearLayout) view.findViewById(R.id.getxq);
		ck_benxi=(RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin=(RadioButton) view.findViewById(R.id.ck_benjin);
		moneyb=(EditText) view.findViewById(R.id.daikuanjine);
		lilv=(EditText) view.findViewById(R.id.lilv);
		lilv2=(TextView) view.findViewById(R.id.lilv2);
		bfbze=(TextView) view.findViewById(R.id.bfbze);
		bfblixi=(TextView) view.findViewById(R.id.bfblixi);
		jisuan=(Button) view.findViewById(R.id.jisuan);
		radio_btn.setOnCheckedChangeListener(radiogpchange);
		dkze=(TextView) view.findViewById(R.id.dkze);
		jcv3=(JerryChartView) view.findViewById(R.id.jcv3);
		lixi=(TextView) view.findViewById(R.id.lixi);
		myyg=(TextView) view.findViewById(R.id.myyg);
		mydj=(TextView) view.findViewById(R.id.mydj);
		textview1=(TextView) view.findViewById(R.id.textview1);
		daikuannianfen=(EditText) view.findViewById(R.id.daikuannianfen);
		change=(TextView) view.findViewById(R.id.change);
		lilv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the rate field into textview1, and falls back to 3.25 when it is empty,
				// the same default check() applies.
				textview1.setText(lilv.getText().toString());
				
				if("".equals(lilv.getText().toString())){
					textview1.setText("3.25");
				}
			}
		});
		xinxi=(LinearLayout) view.findViewById(R.id.xinxi);
		// The DAO is created once per fragment instance, and this fragment is registered so its
		// results reach OnMessageResponse.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		getxq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							DkinDetailActivity.class);
					// The amount goes as raw field text, the rate as a double, the year as an
					// Integer and the type as a Long; rate is assigned only in check().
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
	private RadioGroup.OnCheckedChangeListener radiogpchange=new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId==ck_benxi.getId()) {
				ck=0L;//判断类型0本息
				if(isdoMath){//判断是否点击了计算按钮
					check();//本息
				}
			}else if (checkedId==ck_benjin.getId()) {
				ck=1L;
				if(isdoMath){
					check();
				}
			}
		}
	};
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the fund calculator response fills the result views; any other URL from this DAO is
		// ignored.
		if (url.endsWith("/rs/calculator/fund")) {
			doMath();
		}
	}
	public void doMath() {
		isdoMath=true;
		BigDecimal b = new BigDecimal(jisuanDao.fund.lixi);//利息
		BigDecimal f1 = new BigDecimal(10000);
		// Interest is divided by 10000 and rounded half-up to one decimal, e.g. 123456 becomes
		// 12.3.
		double f2=b.divide(f1,1,BigDecimal.ROUND_HALF_UP).doubleValue();
		lixi.setText(f2+"");

		BigDecimal b1 = new BigDecimal(jisuanDao.fund.loan);
		 dkze.setText(moneyb.getText().toString());
		 // With an empty rate field, the rate chosen by check() is shown to two decimals, so the
		 // default appears as "3.25%".
		 if("".equals(lilv.getText().toString())){
			lilv2.setText(rate.setScale(2, BigDecimal.ROUND_HALF_UP)+"%"); 
		 }else{
			lilv2.setText(lilv.getText().toString()+"%"); 
		 }
		 xinxi.setVisibility(View.VISIBLE);
		 // Type 1 shows the first month's payment from the first info entry plus monthDec; any
		 // other type hides that block and shows the average monthly payment.
		 if (ck == 1) {
				change.setText("首月月供:");
				benjinshow.setVisibility(View.VISIBLE);
				mydj.setText(String.valueOf(jisuanDao.fund.monthDec));
				BigDecimal j = new BigDecimal(jisuanDao.fund.getInfos().get(0).getMonthPay());
				// Rounded half-up to one decimal, e.g. 4321.46 shows as 4321.5.
				myyg.setText(String.valueOf(j.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()));
			} else {
				benjinshow.setVisibility(View.GONE);
				change.setText("月均还款:");
				BigDecimal c=new BigDecimal(jisuanDao.fund.avgMonthPay);
				BigDecimal b2 = new BigDecimal(1);
				// Dividing by 1 at scale 1 only rounds, e.g. 2876.55 becomes 2876.6.
				double f3=c.divide(b2,1,BigDecimal.ROUND_HALF_UP).doubleValue();
				myyg.setText(f3+"");
			}
		 List<ChartData> datas=new ArrayList<ChartData>();
			 
			 // Interest share and principal share of the total repaid, which add up to 1; for sum
			 // 1500000 and lixi 500000 they are 0.3333 and 0.6667.
			 double y11=jisuanDao.fund.lixi/jisuanDao.fund.sum;
			 // The percent pattern multiplies by 100, so 0.3333 is shown as "33.33%".
			 DecimalFormat fmt = new DecimalFormat("0.00%");// 格式后的百分比
			 double y12=(jisuanDao.fund.sum-jisuanDao.fund.lixi)/jisuanDao.fund.sum;
			 bfbze.setText(fmt.format(y12));
			 bfblixi.setText(fmt.format(y11));
			 // The interest slice is added first in green, then the principal slice in blue.
			 ChartData c1=new ChartData(Color.rgb(190, 239, 92), (float)y11,Color.rgb(190, 239, 92),false);
			 ChartData c2=new ChartData(Color.rgb(88, 153, 235), (float)y12,Color.rgb(88, 153, 235),false);
			 datas.add(c1);
			 datas.add(c2);
			 jcv3.setData(datas);
	}
	/**
	 * Amount and years must both pass Util.isMathNo before anything else is checked; the rate is
	 * checked after the year limit.
	 */
	private void check() {
		boolean isMathL = Util.isMathNo(lilv.getText().toString());
		boolean isMathM = Util.isMathNo(moneyb.getText().toString());
		boolean isMathY = Util.isMathNo(daikuannianfen.getText().toString());
		if (isMathM && isMathY) {
			// A decimal year such as "2.5" passes isMathNo only if Util allows it, and then
			// Integer.valueOf throws and the input is refused with a toast.
			money = BigDecimal.valueOf(Double.valueOf(moneyb.getText().toString()));
			try {
				year = Integer.valueOf(daikuannianfen.getText().toString());
			} catch (NumberFormatException e) {
				Util.showToastView(getActivity(),
						"请输入正确的贷款金额或年份");
				return;
			}
			// More than 30 years only shows a toast and sends no request; exactly 30 is accepted.
			if(year>30){
				Util.showToastView(getActivity(), "贷款不能超过30年");
			}else {
			// The empty case must be tested before isMathL, so that a blank rate falls back to
			// 3.25 instead of being refused.
			if ("".equals(lilv.getText().toString())) {
				rate = BigDecimal.valueOf(3.25);
			} else if (isMathL) {
				rate = BigDecimal.valueOf(Double.valueOf(lilv.getText().toString()));
				// Rates above 10 are refused; exactly 10 passes.
				if(rate.doubleValue()>10){
					Util.showToastView(getActivity(), "利率不能高于10%");
					return;
				}
			} else {
				Util.showToastView(getActivity(), "请输入正确的利率");
				return;
			}
			// The same amount, rate and year fill both the general and the fund loan slots.
			jisuanDao.getresult(money, rate, year, money, rate, year,ck,title);//贷款额，利率，年限，公积金贷款额，公积金贷款利率，公积金贷款年限
			}
		}
		else {
			Util.showToastView(getActivity(),
					"请输入正确的贷款金额或年份");
			return;
		}
	}
}
