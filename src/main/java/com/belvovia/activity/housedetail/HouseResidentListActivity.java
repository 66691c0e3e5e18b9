/*
 * One ResidentAdapter is attached in onCreate over a list the activity owns, and each
 * getRealtyInfo reply refills that list and notifies the adapter. Each row shows the consultant's
 * name, labels and head image. Its two buttons hand the consultant's mobile number to PhoneUtils
 * for a call or a message.
 */
package com.belvovia.activity.housedetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.activity.mycustomer.PhoneUtils;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ResidentCommissioners;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 驻场顾问: the resident sales consultants of one property ("realty_id"), each with call and SMS.
 */
public class HouseResidentListActivity extends BaseActivity implements BusinessResponse {

	private ListView listView;
	private TextView noData;
	private RealtyDAO realtyDao;
	/**
	 * Read directly by ResidentAdapter, so it is refilled in place and never reassigned; a new
	 * list object would leave the adapter reading the old one.
	 */
	private List<ResidentCommissioners> residents = new ArrayList<ResidentCommissioners>();
	private ResidentAdapter adapter = new ResidentAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_resident_list_activity);
		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("驻场顾问");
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
		// Attached before any data arrives, so getCount returns 0 and the list is empty until the
		// reply.
		listView.setAdapter(adapter);
		realtyDao = new RealtyDAO(this);
		realtyDao.addResponseListener(this);
		realtyDao.getRealtyInfoById(getIntent().getStringExtra("realty_id"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/realty/getRealtyInfo") && realtyDao.realtyInfo != null) {
			// Clearing first means a repeated reply replaces the rows instead of appending
			// duplicates. notifyDataSetChanged then redraws with the new count.
			residents.clear();
			residents.addAll(realtyDao.realtyInfo.residentCommissioners);
			adapter.notifyDataSetChanged();
			noData.setVisibility(residents.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	class ResidentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return residents.size();
		}

		@Override
		public Object getItem(int position) {
			return residents.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since the rows have no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row is reused as it is, but every text, the image and both click
			// listeners are set again below, so nothing from its previous resident survives.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.house_resident_list_item, parent, false);
			}
			// Declared final so the click listeners below capture this row's resident. The labels
			// text treats both null and the string "null" as empty.
			final ResidentCommissioners resident = residents.get(position);
			((TextView) view.findViewById(R.id.name)).setText(resident.residentCommissionerName);
			((TextView) view.findViewById(R.id.labels)).setText(resident.labels == null || "null".equals(resident.labels) ? "" : resident.labels);
			ImageLoader.getInstance().displayImage(resident.residentCommissionerImageUrl, (ImageView) view.findViewById(R.id.head_img));
			view.findViewById(R.id.call_phone).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PhoneUtils.getInstance(HouseResidentListActivity.this).callPhone(resident.residentCommissionerMobile);
				}
			});
			view.findViewById(R.id.send_msg).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes an empty string as the message text, so only the number is supplied.
					PhoneUtils.getInstance(HouseResidentListActivity.this).sendMessage(resident.residentCommissionerMobile, "");
				}
			});
			return view;
		}
	}
}
