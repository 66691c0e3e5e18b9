package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.IndexViewPrice;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带看奖励（看房有礼）列表
 */
public class IndexViewPriceDAO extends BaseModel {

	public static final int PAGE_COUNT = 10;

	public ArrayList<IndexViewPrice> indexViewPriceList = new ArrayList<IndexViewPrice>();
	public Paginated paginated;

	public IndexViewPriceDAO(Context context) {
		super(context);
	}

	/**
	 * 第 1 页替换列表，之后的页追加
	 */
	public void getIndexViewPriceList(final int page) {
		String url = "/rs/product/viewPrice";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IndexViewPriceDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							if (page == 1) {
								indexViewPriceList.clear();
							}
							JSONArray array = jo.optJSONArray("data");
							if (array != null) {
								for (int i = 0; i < array.length(); i++) {
									indexViewPriceList.add(IndexViewPrice.fromJson(array.getJSONObject(i)));
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject request = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			request.put("session", Session.getInstance().toJson());
			request.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", request.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
