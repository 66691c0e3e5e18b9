/*
 * Sends two calculator requests, one for a loan fund result and one for house tax fees, each as a
 * JSON body under the form field json together with the user Session. On a reply whose
 * status.succeed is 1, Gson maps the data object into fund or shuifei before OnMessageResponse
 * fires, so listeners read those fields inside their handler. A failed reply leaves the earlier
 * value of the field in place.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belvovia.model.Fund;
import com.belvovia.model.Session;
import com.belvovia.model.Shuifei;
import com.belvovia.model.Status;

import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JisuanDao extends BaseModel {

	public ArrayList<Fund> list = new ArrayList<Fund>();
	/**
	 * Replaced by each successful getresult reply.
	 */
	public Fund fund;
	/**
	 * Replaced by each successful getresultsf reply.
	 */
	public Shuifei shuifei;
	public JisuanDao(Context context) {
		super(context);
	}

	/**
	 * Each b-suffixed value is sent under its own key beside the unsuffixed one. A null argument
	 * leaves its key out of the body, because JSONObject.put drops a key whose value is null.
	 */
	public void getresult( BigDecimal money, BigDecimal rate,
			Integer year , BigDecimal moneyb, BigDecimal rateb,
			Integer yearb ,Long type, Long title) {
		String tag = "/rs/calculator/fund";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs for every reply before the status check, including failures.
				JisuanDao.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							JSONObject o = jo.optJSONObject("data");
							
							// Besides the static and transient fields that Gson skips by default,
							// final fields are also left out of the mapping.
							GsonBuilder gb = new GsonBuilder();
					        gb.excludeFieldsWithModifiers(
					        	Modifier.FINAL,
					        	Modifier.TRANSIENT,
					        	Modifier.STATIC
					        );				      
					        Gson gson = gb.create();						
							// Gson fills the fields of Fund by matching JSON member names to field
							// names.
							fund=gson.fromJson(o.toString(), Fund.class);
							
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("money", money);// 基金金额(商业贷款)
			jo.put("moneyb", moneyb);
			jo.put("rate", rate);// 年利率（商业贷款）
			jo.put("rateb", rateb);
			jo.put("type", type); // 还款方式有(等额本息-0，等额本金-1)
			jo.put("title", title);// 历史房价 (有(0)无(1))
			jo.put("year", year);
			jo.put("yearb", yearb);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	public void getresultsf(Long house, BigDecimal area,
			BigDecimal money, Long years , Long title) {
		String tag = "/rs/calculator/house";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				JisuanDao.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							JSONObject o = jo.optJSONObject("data");
							// A default Gson, so unlike Fund, the final fields of Shuifei are
							// mapped too.
							Gson gson = new Gson();
							shuifei=gson.fromJson(o.toString(), Shuifei.class);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("house", house);//房产类型
			jo.put("area", area);//面积
			jo.put("money", money);//房价
			jo.put("years", years);//是否满五年
			jo.put("title",title);//产权人
		} catch (JSONException e) {
		}
		// The server receives the whole body as one string in the json form field.
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
