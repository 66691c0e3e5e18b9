package com.belvovia.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ToDaiKanInfo  extends Model implements Serializable {

	private static final long serialVersionUID = 144545L;

	public Double money;
	public Long nownumber;
	public Double price;


	public ToDaiKanInfo() {
		super();
	}

	public static ToDaiKanInfo fromJson(JSONObject jo) throws JSONException {
		if (jo == null) {
			return null;
		}
		ToDaiKanInfo item = new ToDaiKanInfo();
		// A missing or non-numeric key gives NaN from optDouble, not null, so both doubles hold
		// NaN rather than staying unset.
		item.money = jo.optDouble("money");
		item.price = jo.optDouble("price");
		// A missing count reads as 0.
		item.nownumber = jo.optLong("nownumber");
		return item;
	}


	/**
	 * This is used to get a JSON representation of this object
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jo = new JSONObject();
		// A NaN value would make put throw JSONException, so money or price holding NaN is
		// left out of the output instead.
		jo.put("money", money != null && money.isNaN() ? null : money);
		jo.put("price", price != null && price.isNaN() ? null : price);
		jo.put("nownumber", nownumber);
		return jo;
	}
}
