/*
 * Holds sales totals for today, the week, the month and the year, together with the date strings
 * that bound each period. The constructor gives every field a non-null default, and fromJson
 * starts from those defaults before reading each key. toJson writes the same keys back.
 */
package com.telsavan.manager.model;

import com.external.activeandroid.Model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSaleStat extends Model implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String year;
	public String today;
	public String weekFirst;
	public String weekLast;
	public String monthFirst;
	public String monthLast;
	
	public Double todaySaleTotal;
	public Double weekSaleTotal;
	public Double monthSaleTotal;
	public Double yearSale;
	
	/**
	 * Sets every String to "" and every total to 0.0, so an instance built directly has no null
	 * fields.
	 */
	public ManagerSaleStat() {
		this.year = "";
		this.today = "";
		this.weekFirst = "";
		this.weekLast = "";
		this.monthFirst = "";
		this.monthLast = "";
		this.todaySaleTotal = 0.0;
		this.weekSaleTotal = 0.0;
		this.monthSaleTotal = 0.0;
		this.yearSale = 0.0;
	}
	
	public static ManagerSaleStat fromJson(JSONObject value) throws JSONException {

		if (value == null) { 
			return null;
		}

		ManagerSaleStat item = new ManagerSaleStat();

		// optString replaces the "" defaults, and it still gives "" for a missing key, so the date
		// strings never become null here.
		item.today = value.optString("today");
		item.weekFirst = value.optString("weekFirst");
		item.weekLast = value.optString("weekLast");
		item.monthFirst = value.optString("monthFirst");
		item.monthLast = value.optString("monthLast");
		// The explicit 0.0 fallback replaces optDouble's NaN. A missing or non-numeric value such
		// as "abc" becomes 0.0.
		item.todaySaleTotal = value.optDouble("todaySaleTotal", 0.0);
		item.weekSaleTotal = value.optDouble("weekSaleTotal", 0.0);
		item.monthSaleTotal = value.optDouble("monthSaleTotal", 0.0);
		item.year = value.optString("year");
		item.yearSale = value.optDouble("yearSale", 0.0);

		return item;
	}

	/**
	 * Writes the same ten keys that fromJson reads, in the same order.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("today", today);
		obj.put("weekFirst", weekFirst);
		obj.put("weekLast", weekLast);
		obj.put("monthFirst", monthFirst);
		obj.put("monthLast", monthLast);
		obj.put("todaySaleTotal", todaySaleTotal);
		obj.put("weekSaleTotal", weekSaleTotal);
		obj.put("monthSaleTotal", monthSaleTotal);
		obj.put("year", year);
		obj.put("yearSale", yearSale);
		return obj;
	}

}
