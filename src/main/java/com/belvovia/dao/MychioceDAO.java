/*
 * Fetches the user's coupon list by phone number and type, keeps it in lilist, and mirrors it to a
 * cache per user so it can be restored without a request. getChioceList posts plain form fields.
 * On a reply whose status succeed is 1, it stores data.count in optInt, fills lilist from
 * data.list and refreshes paginated. It then writes the cache and calls OnMessageResponse.
 * readCacheData loads the same cache key, lilist_ plus the user id, back into lilist.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AbstractAQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.model.LiQuan;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MychioceDAO extends BaseModel
{
	private  long count;
	public int optInt;
	/**
	 * Filled by getChioceList and readCacheData; both move it through Gson as a List of LiQuan.
	 */
	public List<LiQuan> lilist=new ArrayList<LiQuan>();
	
	private String cacheFileName;
	public Paginated paginated;
	public static final int PAGE_COUNT = 10;

	public MychioceDAO(Context context)
	{
		super(context);
		Session.getInstance();
		cacheFileName = "chioce" + Session.uid;
	}

	/**
	 * page only decides whether lilist is cleared before new items are added. The form sends
	 * mobile, type as text, and a request for page 1 with count 80.
	 */
	public void getChioceList(final int page,int type, String phome)
	{
		String url = "/rs/pay/myCoupon";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				MychioceDAO.this.callback(url, jo, status);
				if (jo == null)
				{
					System.out.println("jo是 null");				} else
				{

					try
					{
						Status responseStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (responseStatus.succeed == 1)
						{

							JSONObject obj = jo.optJSONObject("data");
							JSONArray dataJsonArray = obj.optJSONArray("list");
							
							// optInt yields 0 when count is missing or not numeric.
							optInt = obj.optInt("count");
							
							if (page == 1)
							{
								lilist.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0)
							{
								Gson gson = new Gson();
								List<LiQuan> infDaos = gson
								.fromJson(
										dataJsonArray.toString(),
										new TypeToken<List<LiQuan>>()
										{
										}.getType());


								lilist.addAll(infDaos);
								System.out.println(lilist.size()+"lilist---------dedaxiao");

							}
							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
							// The cache is written after each successful reply, so it holds the
							// whole accumulated list, not just this page.
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		};

		Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		Map<String , String> params = new HashMap<String, String>();
		params.put("mobile", phome);
		params.put("page", "1");
		params.put("count", "80");
		params.put("type", "" + type);

		cb.url(url).type(JSONObject.class).params(params)
				.method(AbstractAQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
		System.out.println(lilist.size()+"---------wwwwww----");
	}

	/**
	 * Stores lilist as Gson JSON under lilist_ followed by Session.uid; failures are printed and
	 * not rethrown.
	 */
	public void writeCacheData()
	{
		try
		{
			Gson gson = new Gson();
			String result = gson.toJson(lilist);
			CacheUtil.getInstance(mContext);
			Session.getInstance();
			CacheUtil.writeCacheData(
					result,
					"lilist_" + Session.uid);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when a cached copy exists and parses to at least one item.
	 */
	public boolean readCacheData(int type)
	{
		boolean direct = false;
		try
		{

			CacheUtil.getInstance(mContext);

			Session.getInstance();
			String result = CacheUtil
					.readCacheData("lilist_" + Session.uid);

			if (result != null)
			{
				// lilist is cleared before parsing, so a cache that fails to parse leaves lilist
				// empty and returns false.
				lilist.clear();
				Gson gson = new Gson();
				
				List<LiQuan> list = gson.fromJson(
						result, new TypeToken<List<LiQuan>>()
						{
						}.getType());
				lilist.addAll(list);
				if(lilist.size()>0)
					direct = true;
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return direct;
	}


}
