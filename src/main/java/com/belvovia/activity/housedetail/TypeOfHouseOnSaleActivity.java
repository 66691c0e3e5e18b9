/*
 * Requests the property record through RealtyDAO. Once the getRealtyInfo reply has a parsed
 * record, it lists the hu_xing_photo entries through a new NewHousehuxingAdapter each time. The
 * no-data label shows only when that list is empty, and a null record changes neither view.
 */
package com.belvovia.activity.housedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.adapter.NewHousehuxingAdapter;
import com.belvovia.dao.RealtyDAO;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在售户型: the floor plans on sale for one property ("realty_id").
 */
public class TypeOfHouseOnSaleActivity extends BaseActivity implements BusinessResponse {

	private ListView listView;
	private TextView noData;
	private RealtyDAO realtyDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_of_house_on_sale_activity);
		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("在售户型");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView);
		noData = (TextView) findViewById(R.id.no_data);
		realtyDao = new RealtyDAO(this);
		realtyDao.addResponseListener(this);
		// The realty_id extra is sent unchanged, and nothing shows until the DAO reports back
		// through OnMessageResponse.
		realtyDao.getRealtyInfoById(getIntent().getStringExtra("realty_id"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/realty/getRealtyInfo") && realtyDao.realtyInfo != null) {
			// This adapter takes the list first and the context second, the reverse of the
			// argument order used for the news list adapter.
			listView.setAdapter(new NewHousehuxingAdapter(realtyDao.realtyInfo.hu_xing_photo, this));
			noData.setVisibility(realtyDao.realtyInfo.hu_xing_photo.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
