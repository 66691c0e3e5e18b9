/*
 * Shows follow-up statistics for the date range passed in through the intent. onCreate reads the
 * start and end dates, initView fills the header and the four section labels with that range, and
 * initdata asks a FollewDao for the counts. The counts come back through OnMessageResponse. Only
 * the business-statistics reply is handled there: it copies the dao's followed and not-followed
 * figures into four pairs of labels.
 */
package com.telsavan.manager.activity.count;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.FollewDao;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DateFollowActivity extends BaseActivity implements
		BusinessResponse {
	/**
	 * Both dates come from the intent extras "sdate" and "edate". They are used for the labels and
	 * for the count query.
	 */
	private Date sdate;
	private Date edate;
	private TextView followbt, followdt, followt, followzt;
	private TextView doneb, doned, donet, donez;
	private TextView ondoneb, ondoned, ondonet, ondonez;
	private LinearLayout today, month, week;
	private FollewDao follewDao;
	private String type;
	private ImageView top_view_back;
	private TextView top_view_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_follow_activity);
		// The extras must be Date objects and must be present, because initView formats both of
		// them straight away.
		sdate = (Date) getIntent().getSerializableExtra("sdate");
		edate = (Date) getIntent().getSerializableExtra("edate");
		initView();
		// The type is set to empty before initdata, so the count request carries "" as its type
		// filter.
		type = "";
		initdata();
	}

	private void initdata() {
		// The dao is created only on the first call, so later calls reuse it and the listener is
		// registered once.
		if (follewDao == null) {
			follewDao = new FollewDao(this);
			follewDao.addResponseListener(this);
		}
		follewDao.getcount(type, sdate, edate);
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(R.id.top_view_text);
		top_view_text.setTextSize(14);

		// The title reads as start date, then 至, then end date, then 跟进, with both dates formatted
		// as yyyy-MM-dd.
		top_view_text.setText(new SimpleDateFormat("yyyy-MM-dd").format(sdate)
				+ "至" + new SimpleDateFormat("yyyy-MM-dd").format(edate) + "跟进");

		followbt = (TextView) findViewById(R.id.followbt);
		doneb = (TextView) findViewById(R.id.doneb);
		ondoneb = (TextView) findViewById(R.id.ondoneb);
		today = (LinearLayout) findViewById(R.id.today);
		followdt = (TextView) findViewById(R.id.followdt);
		doned = (TextView) findViewById(R.id.doned);
		ondoned = (TextView) findViewById(R.id.ondoned);
		week = (LinearLayout) findViewById(R.id.week);
		followt = (TextView) findViewById(R.id.followt);
		donet = (TextView) findViewById(R.id.donet);
		ondonet = (TextView) findViewById(R.id.ondonet);
		followzt = (TextView) findViewById(R.id.followzt);
		donez = (TextView) findViewById(R.id.donez);
		ondonez = (TextView) findViewById(R.id.ondonez);
		month = (LinearLayout) findViewById(R.id.month);
		// The same bracketed date range is written into each of the four section headers.
		followbt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)
				+ "至" + new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		followdt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)
				+ "至" + new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		followt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)
				+ "至" + new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
		followzt.setText("(" + new SimpleDateFormat("yyyy-MM-dd").format(sdate)
				+ "至" + new SimpleDateFormat("yyyy-MM-dd").format(edate) + ")");
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies for any other URL are ignored, so the labels keep their empty layout text until
		// this reply arrives.
		if (url.endsWith("/rs/customerFollowopLog/businessStatistics.jhtml")) {

			// Each row pairs the dao's followed count with its "Not" counterpart: filing, view,
			// deal and referral in turn.
			doneb.setText("已跟进   " + follewDao.count.filing);
			ondoneb.setText("未跟进   " + follewDao.count.filingNot);
			doned.setText("已跟进   " + follewDao.count.view);
			ondoned.setText("未跟进   " + follewDao.count.viewNot);
			donet.setText("已跟进   " + follewDao.count.deal);
			ondonet.setText("未跟进   " + follewDao.count.dealNot);
			donez.setText("已跟进   " + follewDao.count.referral);
			ondonez.setText("未跟进   " + follewDao.count.referralNot);
		}
	}
}
