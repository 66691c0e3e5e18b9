/*
 * Collects search criteria for a matching query and shows the results on another screen. Six radio
 * groups write zero-based option codes into the static params map, and the city and district are
 * picked in NewRegionPickActivity with request codes 555 and 888. Searching requires at least one
 * criterion and calls IntegralDao.getPeipan. The DAO's reply is passed as a JSON string to
 * PeipanListActivity, and a result of 200 from that screen clears the form.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.IntegralDao;
import com.belvovia.newactivity.NewRegionPickActivity;
import com.belvovia.view.RadioGroupLayout;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能配盘
 */

public class IntelligentActivity extends BaseActivity implements BusinessResponse, View.OnClickListener{
	private TextView title;
	private ImageView back;
	private RadioGroup mudi_group,age_group;
	private RadioGroupLayout leixing_group,huxing_group,
							mianji_group,jiage_group;
	private EditText edit_city, edit_key;
	private TextView city, qu;
	private IntegralDao dao;
	/**
	 * Static, so every instance shares one map; onCreate and reset clear it. Each key holds the
	 * zero-based index of the chosen option.
	 */
	public static Map<String, Integer> params=new ArrayMap<String, Integer>(); //搜索参数容器
	/**
	 * An empty string means nothing is chosen; a chosen district id takes precedence over the city
	 * id when searching.
	 */
	String cityId="", quId = "";

	@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhineng_peipan);

		initView();
		// Clears choices a previous instance may have left in the shared static map.
		params.clear();

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the form and the shared params before leaving, so nothing carries over to
				// the next visit.
				reset();
				finish();
			}
		});
		if (dao == null) {
			dao = new IntegralDao(IntelligentActivity.this);
			dao.addResponseListener(IntelligentActivity.this);
		}
	}

	private void initView(){
		title=(TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("智能配盘");
		back=(ImageView)findViewById(R.id.top_view_back);
		edit_city = (EditText) findViewById(R.id.edit_city);
		edit_key = (EditText) findViewById(R.id.edit_key);
		age_group = (RadioGroup) findViewById(R.id.age_group);
		mudi_group = (RadioGroup) findViewById(R.id.mudi_group);
		leixing_group = (RadioGroupLayout) findViewById(R.id.leixing_group);
		huxing_group = (RadioGroupLayout) findViewById(R.id.huxing_group);
		mianji_group = (RadioGroupLayout) findViewById(R.id.mianji_group);
		jiage_group = (RadioGroupLayout) findViewById(R.id.jiage_group);
		city = (TextView) findViewById(R.id.city);
		qu = (TextView) findViewById(R.id.qu);

		findViewById(R.id.city_go).setOnClickListener(this);
		findViewById(R.id.qu_go).setOnClickListener(this);
		findViewById(R.id.sousuo).setOnClickListener(this);
		findViewById(R.id.peipan_chongzhi).setOnClickListener(this);
		group();
	}

	/**
	 * Each listener removes its key first, then stores the chosen index. Any id outside its cases,
	 * such as the -1 a RadioGroup reports when cleared, leaves the key absent.
	 */
	private void group() {
		age_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						params.remove("customerAge");

						// Maps the option to its index, e.g. age_radio_2 stores customerAge = 1.
						switch (checkedId) {
							case R.id.age_radio_1:
								params.put("customerAge", 0);
								break;
							case R.id.age_radio_2:
								params.put("customerAge", 1);
								break;
							case R.id.age_radio_3:
								params.put("customerAge", 2);
								break;
							default:
								break;
						}
					}
				});
		mudi_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						params.remove("objective");

						switch (checkedId) {
							case R.id.mudi_radio_1:
								params.put("objective", 0);
								break;
							case R.id.mudi_radio_2:
								params.put("objective", 1);
								break;
							case R.id.mudi_radio_3:
								params.put("objective", 2);
								break;

							default:
								break;
						}
					}
				});

		leixing_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						params.remove("property");

						// leixing_radio_n stores n - 1, giving property values 0 through 15.
						switch (checkedId) {
							case R.id.leixing_radio_1:
								params.put("property", 0);
								break;
							case R.id.leixing_radio_2:
								params.put("property", 1);
								break;
							case R.id.leixing_radio_3:
								params.put("property", 2);
								break;
							case R.id.leixing_radio_4:
								params.put("property", 3);
								break;
							case R.id.leixing_radio_5:
								params.put("property", 4);
								break;
							case R.id.leixing_radio_6:
								params.put("property", 5);
								break;
							case R.id.leixing_radio_7:
								params.put("property", 6);
								break;
							case R.id.leixing_radio_8:
								params.put("property", 7);
								break;
							case R.id.leixing_radio_9:
								params.put("property", 8);
								break;
							case R.id.leixing_radio_10:
								params.put("property", 9);
								break;
							case R.id.leixing_radio_11:
								params.put("property", 10);
								break;
							case R.id.leixing_radio_12:
								params.put("property", 11);
								break;
							case R.id.leixing_radio_13:
								params.put("property", 12);
								break;
							case R.id.leixing_radio_14:
								params.put("property", 13);
								break;
							case R.id.leixing_radio_15:
								params.put("property", 14);
								break;
							case R.id.leixing_radio_16:
								params.put("property", 15);
								break;

							default:
								break;
						}
					}
				});

		huxing_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						params.remove("apartment");

						// huxing_radio_n stores n - 1, giving apartment values 0 through 9.
						switch (checkedId) {
							case R.id.huxing_radio_1:
								params.put("apartment", 0);
								break;
							case R.id.huxing_radio_2:
								params.put("apartment", 1);
								break;
							case R.id.huxing_radio_3:
								params.put("apartment", 2);
								break;
							case R.id.huxing_radio_4:
								params.put("apartment", 3);
								break;
							case R.id.huxing_radio_5:
								params.put("apartment", 4);
								break;
							case R.id.huxing_radio_6:
								params.put("apartment", 5);
								break;
							case R.id.huxing_radio_7:
								params.put("apartment", 6);
								break;
							case R.id.huxing_radio_8:
								params.put("apartment", 7);
								break;
							case R.id.huxing_radio_9:
								params.put("apartment", 8);
								break;
							case R.id.huxing_radio_10:
								params.put("apartment", 9);
								break;

							default:
								break;
						}
					}
				});
		mianji_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						params.remove("area");

						// mianji_radio_n stores n - 1, giving area values 0 through 4.
						switch (checkedId) {
							case R.id.mianji_radio_1:
								params.put("area", 0);
								break;
							case R.id.mianji_radio_2:
								params.put("area", 1);
								break;
							case R.id.mianji_radio_3:
								params.put("area", 2);
								break;
							case R.id.mianji_radio_4:
								params.put("area", 3);
								break;
							case R.id.mianji_radio_5:
								params.put("area", 4);
								break;

							default:
								break;
						}
					}
				});
		jiage_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						params.remove("price");

						// jiage_radio_n stores n - 1, giving price values 0 through 4.
						switch (checkedId) {
							case R.id.jiage_radio_1:
								params.put("price", 0);
								break;
							case R.id.jiage_radio_2:
								params.put("price", 1);
								break;
							case R.id.jiage_radio_3:
								params.put("price", 2);
								break;
							case R.id.jiage_radio_4:
								params.put("price", 3);
								break;
							case R.id.jiage_radio_5:
								params.put("price", 4);
								break;

							default:
								break;
						}
					}
				});

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Every reply from the DAO is treated as a search result and sent on as a string extra;
		// request code 1000 lets onActivityResult reset the form when that screen returns 200.
		System.out.println("IntelligentActivity====" + jo.toString());
		Intent i = new Intent(IntelligentActivity.this, PeipanListActivity.class);
		i.putExtra("data", jo.toString());
		startActivityForResult(i, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new city (555) clears the district, since the old district belonged to the previous
		// city. A district pick (888) sets only quId, and a 200 from the result screen (1000)
		// resets the form. Any other code pair changes nothing.
		if (requestCode == 555 && resultCode == 200) {
			city.setText(data.getStringExtra("areaName"));
			qu.setText("地区名称");
			cityId = data.getStringExtra("areaId");
			quId = "";
		}else if (requestCode == 888 && resultCode == 200) {
			qu.setText(data.getStringExtra("areaName"));
			quId = data.getStringExtra("areaId");
		}else if (requestCode == 1000 && resultCode == 200) {
			reset();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.city_go://选择城市
				Intent i = new Intent(IntelligentActivity.this, NewRegionPickActivity.class);
				i.putExtra("PEIPAN", "city");
				startActivityForResult(i, 555);
				break;
			case R.id.qu_go:
				// The label still showing the text reset() writes means no city has been picked,
				// so the district picker is not opened.
				if (city.getText().toString().equals("城市名称")) {
					Toast.makeText(IntelligentActivity.this, "请先选择城市", Toast.LENGTH_LONG).show();
					return;
				}
				Intent i2 = new Intent(IntelligentActivity.this, NewRegionPickActivity.class);
				i2.putExtra("PEIPAN", "diqu");
				// Passes the chosen city so the picker can offer districts within it.
				i2.putExtra("cityId", cityId);
				
				startActivityForResult(i2, 888);
				
				break;
			case R.id.peipan_chongzhi:
		    	reset();
				break;
			case R.id.sousuo:
				// All five inputs empty (both ids, both text fields and params) means no
				// criterion, so no request is sent.
				if (quId.equals("") && cityId.equals("") && edit_city.getText().toString().trim().equals("")
						&& edit_key.getText().toString().trim().equals("") && params.size()==0 ) {
					Toast.makeText(IntelligentActivity.this, "至少要选择一个搜索条件", Toast.LENGTH_LONG).show();
					return;
				}
				// Always asks for page 1. The region sent is quId when set, else cityId: cityId
				// "12" with quId "" sends "12".
				dao.getPeipan(1, edit_key.getText().toString().trim(), (quId.equals("") ? cityId : quId)
							 , edit_city.getText().toString().trim(), params);
				break;

			default:
				break;
		}
	}

	/**
	 * Returns every input, label, id and the shared params to the empty state. Clearing the groups
	 * may fire their listeners, which only remove keys that are already gone.
	 */
	private void reset() {
		edit_city.setText("");
		edit_key.setText("");
		cityId="";
		quId="";
		city.setText("城市名称");
		qu.setText("地区名称");
		params.clear();
		age_group.clearCheck();
		mianji_group.clearCheck();
		mudi_group.clearCheck();
		jiage_group.clearCheck();
		huxing_group.clearCheck();
		leixing_group.clearCheck();
	}
}
