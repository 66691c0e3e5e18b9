/*
 * Handles the coupon manager's session and requests: it logs in, lists coupon records page by
 * page, and submits scanned codes for consumption. showlogin opens a dialog whose confirm button
 * calls login. A successful login writes the returned profile and token into the "liquanadmin"
 * preferences. getlist and xiaofei read that token back from the preferences on every call, so
 * they send an empty token until a login has succeeded. Every request packs its JSON into one form
 * field named "json" and shows a progress dialog while it runs. Results land in the public list
 * and paginated fields, and listeners are notified through OnMessageResponse.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.belvovia.Util;
import com.belvovia.model.Liquanlistforadamin;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Status;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiquanAdmin extends BaseModel
{
	/**
	 * Holds the rows from every page loaded so far; only a successful page-1 response empties it.
	 */
	public List<Liquanlistforadamin> list = new ArrayList<Liquanlistforadamin>();
	/**
	 * Replaced on each successful list response; it stays null until the first one.
	 */
	public Paginated paginated;
	private Context context;
	private SharedPreferences liquanadamin;
	/**
	 * This editor is created once and reused by login; xiaofei clears the preferences through a
	 * fresh editor instead.
	 */
	private SharedPreferences.Editor editor;
	private int type = 0;
	/**
	 * Kept in a field so the button listener can dismiss the same dialog it belongs to.
	 */
	private DialogView dialog;

	public LiquanAdmin(Context context)
	{
		super(context);
		this.context = context;
		// getlist and xiaofei reopen this same preferences file to read the token, so all three
		// methods share one store.
		liquanadamin = context.getSharedPreferences("liquanadmin",
				Context.MODE_PRIVATE);
		editor = liquanadamin.edit();
	}

	public void login(final String name, String password)
	{
		String url = "/rs/couponManager/login.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{

			public void callback(String url, JSONObject jo, AjaxStatus status)
			{

				// A null response produces neither a toast nor a notification, so the caller hears
				// nothing.
				if (jo != null)
				{
					try
					{
						Status paster = Status.fromJson(jo
								.optJSONObject("status"));

						// error_code 6 is tested before succeed, so a response carrying code 6
						// only shows error_desc and never stores a profile.
						if (6 == paster.error_code)
						{
							Util.showToastView(context, paster.error_desc);
						}
						else if (paster.succeed == 1)
						{
							/**
							 * 获取卡券管理员相关信息
							 */
							JSONObject dataJsonObject = jo
									.optJSONObject("data");
							// optString stores "" for any missing field. The value saved under
							// "token" comes from the response key "toten".
							editor.putString("username",
									dataJsonObject.optString("username"));
							editor.putString("userId",
									dataJsonObject.optString("userId"));
							editor.putString("tel",
									dataJsonObject.optString("tel"));
							editor.putString("name",
									dataJsonObject.optString("name"));
							editor.putString("area",
									dataJsonObject.optString("area"));
							editor.putString("token",
									dataJsonObject.optString("toten"));
							// commit writes synchronously, so the token is already stored when
							// listeners react to OnMessageResponse.
							editor.commit();

							OnMessageResponse(url, jo, status);
						}
						else if (paster.succeed == -1)
						{
							// On failure the "data" field holds the message text, which is shown
							// directly.
							Util.showToastView(context,
									jo.optString("data"));
						}
					}
					catch (JSONException e)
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
			requestJsonObject.put("username", name);
			requestJsonObject.put("password", password);
		}
		catch (JSONException e1)
		{
		}
		// The server receives the whole request object as a single serialized string in the "json"
		// parameter.
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		// aq comes from BaseModel; the progress dialog is tied to this request while it runs.
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Button 1 validates the two fields and calls login; any other button closes the dialog. A
	 * successful login does not close the dialog here.
	 */
	public void showlogin(int type)
	{
		this.type = type;
		dialog = new DialogView(context, R.layout.liquanadminlogin);

		final EditText name = (EditText) dialog.getView(R.id.edit_name);
		final EditText psd = (EditText) dialog.getView(R.id.edit_pwd);
		dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener()
		{
			public void onclick(int i)
			{
				if (i == 1)
				{
					String adminname = name.getText().toString();
					String psd1 = psd.getText().toString();
					// Both fields must be non-empty; input made only of spaces still passes this
					// check.
					if (!"".equals(adminname) && !"".equals(psd1))
					{
						login(adminname, psd1);
					}
					else
					{
						Util.showToastView(context, "账号或密码不能为空");
					}
				}
				else
				{
					dialog.dismiss();
				}
			}
		});
		dialog.show();

	}

	/**
	 * Loads 10 rows per page. For example, page 1 gives 10 rows and page 2 appends up to 10 more,
	 * so the list holds 20. The filter strings are sent as given; org.json drops a key whose value
	 * is null.
	 */
	public void getlist(final int page, String bandname, String menbername,
			String start, String end)
	{
		String url = "/rs/couponManager/list.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{

			public void callback(String url, JSONObject jo, AjaxStatus status)
			{

				if (jo != null)
				{
					try
					{
						Status otherstatus = Status
								.fromJson(jo
										.optJSONObject("status"));

						if (otherstatus.succeed == 1)
						{
							if (page == 1)
							{
								list.clear();
							}
							// getJSONArray throws if "data" is missing or is not an array. The
							// catch below then skips OnMessageResponse, and on page 1 the list has
							// already been emptied.
							JSONArray jsonArray = jo
									.getJSONArray("data");

							if (jsonArray != null && jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject obj = jsonArray
											.getJSONObject(i);
									Liquanlistforadamin liquanlistforadamin = Liquanlistforadamin
											.fromJson(obj);

									list.add(liquanlistforadamin);
								}
							}

							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
						}
						
						// Unlike login, listeners are notified whenever parsing succeeds, even if
						// succeed is not 1.
						OnMessageResponse(url, jo, status);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		Pagination pagination = new Pagination();
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		liquanadamin = context.getSharedPreferences("liquanadmin",
				Context.MODE_PRIVATE);
		// The token is read fresh on each call and is "" when no login has been stored.
		String token = liquanadamin.getString("token", "");

		try
		{
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("token", token);
			requestJsonObject.put("memberName", menbername);
			requestJsonObject.put("brandName", bandname);
			requestJsonObject.put("beginDate", start);
			requestJsonObject.put("endDate", end);
		}
		catch (JSONException e1)
		{
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Sends the scanned code content with the stored token. The outcome reaches the user only
	 * through toasts and OnMessageResponse.
	 */
	public void xiaofei(String code)
	{
		String url = "/rs/couponManager/consumption.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{

			public void callback(String url, JSONObject jo, AjaxStatus status)
			{

				if (jo != null)
				{
					try
					{
						Status paster = Status.fromJson(jo
								.optJSONObject("status"));

						if (paster.succeed == 1)
						{
							Util.showToastView(context,
									jo.optString("data"));
							OnMessageResponse(url, jo, status);
						}
						else if (201 == paster.error_code)
						{
							// error_code 201 wipes every stored admin field, token included, so
							// later requests send an empty token until the next login.
							liquanadamin.edit().clear().commit();
							Util.showToastView(context, paster.error_desc);
							OnMessageResponse(url, jo, status);

						}
						else if (8 == paster.error_code)
						{

							// error_code 8 only shows a toast. Any other failure code produces no
							// feedback at all.
							Util.showToastView(context, paster.error_desc);
						}

					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		};

		Pagination pagination = new Pagination();

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		liquanadamin = context.getSharedPreferences("liquanadmin",
				Context.MODE_PRIVATE);
		String token = liquanadamin.getString("token", "");

		try
		{
			requestJsonObject.put("token", token);
			requestJsonObject.put("qrcodeContent", code);

		}
		catch (JSONException e1)
		{
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

}
