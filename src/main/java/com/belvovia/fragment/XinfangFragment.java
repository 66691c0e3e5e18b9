/*
 * Fragment that sends house purchase figures to a calculator endpoint through JisuanDao and shows
 * the cost breakdown it returns. The user enters years, floor area and price; a radio group sets
 * the house flag to 0 or 1. The button converts the three fields and calls getresultsf. The reply
 * arrives in OnMessageResponse, which reads jisuanDao.shuifei, shows each amount rounded to one
 * decimal place, and fills a chart with each part's share of totalFees.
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

public class XinfangFragment extends Fragment implements BusinessResponse {
	private RadioButton ck_benjin, ck_benxi;
	private EditText fczj, fcnx, jzmj;
	private TextView qs, yhs, gzf, wtblcqsxf, fwmmsxf, zzs, sjze, fkzj;
	private Button zuhejs;
	private JerryChartView jcv3;
	private JisuanDao jisuanDao;
	public LinearLayout wylx;
	private RadioGroup radio_btn;
	/**
	 * years, area and money are filled by the button handler and keep their last values between
	 * clicks.
	 */
	public Long years;
	public BigDecimal area;
	public BigDecimal money;
	/**
	 * Starts at 0, the same value set when ck_benxi is checked.
	 */
	public Long house = 0l;
	/**
	 * Never changed here, so every request sends 0 for it.
	 */
	private Long title = 0l;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.xinfangfragment, null);
		radio_btn = (RadioGroup) view.findViewById(R.id.radio_btn);
		ck_benxi = (RadioButton) view.findViewById(R.id.ck_benxi);
		ck_benjin = (RadioButton) view.findViewById(R.id.ck_benjin);
		// radiogpchange is an instance field initialised at construction, so it is already
		// non-null here.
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

		// The DAO and its listener are created once and reused across recreated views.
		if (jisuanDao == null) {
			jisuanDao = new JisuanDao(getActivity());
			jisuanDao.addResponseListener(this);
		}
		zuhejs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
				// A request is sent only when all three fields are non-empty. They are checked in
				// this order, and each value is stored before the next check. For example, with
				// fcnx "20" and jzmj "", years becomes 20 and nothing is sent.
				if (!"".equals(fcnx.getText().toString())) {
					// Years must parse as a whole number; "20.5" throws NumberFormatException,
					// which is caught below.
					years = Long.valueOf(fcnx.getText().toString());

					if (!"".equals(jzmj.getText().toString())) {
						// Parsing through Double accepts decimals such as "89.5".
						// BigDecimal.valueOf(double) then uses the double's shortest string,
						// giving 89.5.
						area = BigDecimal.valueOf(Double.valueOf(jzmj
								.getText().toString()));

						if (!"".equals(fczj.getText().toString())) {
							money = BigDecimal.valueOf(Double.valueOf(fczj
									.getText().toString()));

							jisuanDao.getresultsf(house, area, money, years,
									title);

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

	private RadioGroup.OnCheckedChangeListener radiogpchange = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other id leaves house unchanged.
			if (checkedId == ck_benxi.getId()) {
				house = 0l;
			} else if (checkedId == ck_benjin.getId()) {
				house = 1l;
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only replies from the house calculator URL update the display.
		if (url.endsWith("/rs/calculator/house")) {
			BigDecimal deed = new BigDecimal(jisuanDao.shuifei.deed);
			// Every amount is shown at one decimal place rounded half up; for example, 1234.56
			// shows as 1234.6.
			qs.setText(String.valueOf(deed.setScale(1, BigDecimal.ROUND_HALF_UP)));
			BigDecimal duty = new BigDecimal(jisuanDao.shuifei.duty);
			BigDecimal fees = new BigDecimal(jisuanDao.shuifei.fees);
			BigDecimal leave = new BigDecimal(jisuanDao.shuifei.leave);
			BigDecimal deal = new BigDecimal(jisuanDao.shuifei.deal);
			BigDecimal totalFees = new BigDecimal(jisuanDao.shuifei.totalFees);
			BigDecimal apply = new BigDecimal(jisuanDao.shuifei.apply);
			BigDecimal value = new BigDecimal(jisuanDao.shuifei.value);
			yhs.setText(String.valueOf(duty.setScale(1, BigDecimal.ROUND_HALF_UP)));
			gzf.setText(String.valueOf(fees.setScale(1, BigDecimal.ROUND_HALF_UP)));
			wtblcqsxf.setText(String.valueOf(leave.setScale(1, BigDecimal.ROUND_HALF_UP)));
			fwmmsxf.setText(String.valueOf(deal.setScale(1, BigDecimal.ROUND_HALF_UP)));
			fkzj.setText(String.valueOf(apply.setScale(1, BigDecimal.ROUND_HALF_UP)));
			sjze.setText(String.valueOf(totalFees.setScale(1, BigDecimal.ROUND_HALF_UP)));
			zzs.setText(String.valueOf(value.setScale(1, BigDecimal.ROUND_HALF_UP)));

			
			// Each y value is one part divided by totalFees; with deed 3000.0 and totalFees
			// 12000.0, y1 is 0.25. apply is shown as text but not charted.
			List<ChartData> datas = new ArrayList<ChartData>();
			float y1 = (float) (jisuanDao.shuifei.deed / jisuanDao.shuifei.totalFees);
			float y2 = (float) (jisuanDao.shuifei.duty / jisuanDao.shuifei.totalFees);
			float y3 = (float) (jisuanDao.shuifei.fees / jisuanDao.shuifei.totalFees);
			float y4 = (float) (jisuanDao.shuifei.leave / jisuanDao.shuifei.totalFees);
			float y5 = (float) (jisuanDao.shuifei.deal / jisuanDao.shuifei.totalFees);
			float y6 = (float) (jisuanDao.shuifei.value / jisuanDao.shuifei.totalFees);
			// Each of the six entries pairs its own colour with one share, in the same order as
			// the y values.
			ChartData cd0 = new ChartData(0xFF5899EB, y1, 0xFFFFFFFF, false);
			ChartData cd1 = new ChartData(0xFFF1DF41, y2, 0xFFFFFFFF, false);
			ChartData cd2 = new ChartData(0xFF72F460, y3, 0xFFFFFFFF, false);
			ChartData cd3 = new ChartData(0xFF9869F5, y4, 0xFFFFFFFF, false);
			ChartData cd4 = new ChartData(0xFFB9ED5D, y5, 0xFFFFFFFF, false);
			ChartData cd5 = new ChartData(0xFFF48533, y6, 0xFFFFFFFF, false);
			datas.add(cd0);
			datas.add(cd1);
			datas.add(cd2);
			datas.add(cd3);
			datas.add(cd4);
			datas.add(cd5);
			// The chart is replaced with the new list on every reply.
			jcv3.setData(datas);
		}

	}

}
