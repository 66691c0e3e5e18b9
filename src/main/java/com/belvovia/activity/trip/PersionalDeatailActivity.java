/*
 * Shows the details of one custom plan. onCreate creates a TripDao, registers this activity as its
 * listener, wires the views and requests the plan named by the intent's "id" extra. When the
 * plan-info response arrives, setdata copies the fields of tripDao.tripPersional into the text
 * views. Responses for other URLs are ignored.
 */
package com.belvovia.activity.trip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.TripDao;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionalDeatailActivity extends BaseActivity{
	private TripDao tripDao;
	private TextView name;
	private TextView phone;
	private TextView time;
	private TextView num;
	private TextView idea;
	private TextView postion;
	private ImageView top_view_back;
	private TextView top_view_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persional_deatail_activity);
		tripDao = new TripDao(this);
		tripDao.addResponseListener(this);
		// The views are looked up before the request is sent, so setdata has its text views when
		// the response comes back.
		initView();
		tripDao.getpersionaldetail(getIntent().getStringExtra("id"));
	}

	private void initView() {
		top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_view_text.setText("定制详情");
		name = (TextView) findViewById(io.rong.imlib.R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		time = (TextView) findViewById(io.rong.imkit.R.id.time);
		idea = (TextView) findViewById(R.id.idea);
		postion = (TextView) findViewById(R.id.postion);
		num = (TextView) findViewById(R.id.num);
	}

	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
		if (url.endsWith("/rs/sojournExclusivePlan/getExclusivePlanInfo.jhtml")) {
			setdata();
		}
	}
	
	private void setdata() {
		// If the DAO holds no plan, every view keeps the text from its layout.
		if (tripDao.tripPersional!=null) {
			name.setText(tripDao.tripPersional.name);
			phone.setText(tripDao.tripPersional.phone);
			time.setText(tripDao.tripPersional.expectedTime);
			name.setText(tripDao.tripPersional.name);
			idea.setText(tripDao.tripPersional.idea);
			postion.setText(tripDao.tripPersional.place);
			num.setText(tripDao.tripPersional.joinNumber);
			}
	}

}
