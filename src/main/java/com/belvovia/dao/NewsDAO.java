/*
 * Loads paged news for a realty, and a single news body by id, keeping the results in newsList and
 * newsContext. getNewsList posts the session, realty_id and pagination as one JSON string. On
 * success it builds News objects one by one from the data array, refreshes paginated, caches the
 * whole list under a name tied to that realty, then calls OnMessageResponse. readCacheData
 * restores newsList from the cache for the same realty_id.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AbstractAQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.News;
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

public class NewsDAO extends BaseModel
{
	public Paginated paginated;
	public ArrayList<News> newsList = new ArrayList<News>();
	/**
	 * Holds, as text, the data field of the last successful getNewsInfoById reply; it is empty
	 * until then.
	 */
	public String newsContext="";
	private String cacheFileName;
	public static final int PAGE_COUNT = 10;

	public NewsDAO(Context context)
	{
		super(context);
		// Base of the cache name, so each realty gets its own entry: realty_id 42 is stored as
		// realty_news_42.
		cacheFileName = "realty_news";
	}

	public void getNewsList(final int page, final String realty_id)
	{
		String url = "/rs/realty/getNewsList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				NewsDAO.this.callback(url, jo, status);

				if (jo == null)
				{
				} else
				{

					try
					{
						Status responseStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (responseStatus.succeed == 1)
						{
							JSONArray dataJsonArray = jo.optJSONArray("data");

							// Page 1 starts a fresh list; later pages append after the earlier
							// items.
							if (page == 1)
							{
								newsList.clear();
							}
							if (dataJsonArray != null
									&& dataJsonArray.length() > 0)
							{
								for (int i = 0; i < dataJsonArray.length(); i++)
								{
									// getJSONObject throws if an element is not an object. The
									// catch below then ends the loop, keeping the items added so
									// far but skipping the paginated update, the cache write and
									// OnMessageResponse.
									JSONObject object = dataJsonArray
											.getJSONObject(i);
									News news = News.fromJson(object);
									newsList.add(news);
								}
							}
							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
							// The cache is rewritten with the accumulated list, so after page 3 it
							// holds pages 1 to 3.
							writeCacheData(realty_id);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}

		};

		Session session = Session.getInstance();

		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try
		{
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("realty_id", realty_id);
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e)
		{
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(AbstractAQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Requests one news item; unlike getNewsList, the body carries only the id and no session.
	 */
	public void getNewsInfoById(String news_id)
	{
		String url = "/rs/realty/getNews";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				NewsDAO.this.callback(url, jo, status);
				if (jo == null)
				{
				} else
				{

					try
					{
						Status responseStatus = Status.fromJson(jo
								.optJSONObject("status"));

						if (responseStatus.succeed == 1)
						{

							// optString gives an empty string when data is missing, so newsContext
							// is then reset to empty.
							newsContext=jo.optString("data");
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try
		{
			requestJsonObject.put("id", news_id);
		} catch (JSONException e)
		{
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params)
				.method(AbstractAQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Each News is turned back into JSON through toJson, so readCacheData can rebuild it with
	 * News.fromJson.
	 */
	public void writeCacheData(String realty_id)
	{
		try
		{
			JSONArray array = new JSONArray();
			for (int i = 0; i < newsList.size(); i++)
			{
				array.put(newsList.get(i).toJson());
			}
			String result = array.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(
					result,
					cacheFileName + "_" + realty_id);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the cached array for this realty has at least one element. A missing
	 * or empty cache leaves newsList untouched.
	 */
	public boolean readCacheData(String realty_id)
	{
		boolean direct = false;
		try
		{

			CacheUtil.getInstance(mContext);

			String result = CacheUtil
					.readCacheData(cacheFileName + "_" + realty_id);
			if (result != null)
			{
				JSONArray dataJsonArray = new JSONArray(result);
				if (dataJsonArray != null && dataJsonArray.length() > 0)
				{
					// Clearing happens only after the cache has parsed as a non-empty array. A bad
					// element later in the loop leaves a partial list and returns false.
					newsList.clear();
					for (int i = 0; i < dataJsonArray.length(); i++)
					{
						JSONObject object = dataJsonArray.getJSONObject(i);
						News news = News.fromJson(object);
						newsList.add(news);
					}
					direct = true;
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return direct;
	}
}
