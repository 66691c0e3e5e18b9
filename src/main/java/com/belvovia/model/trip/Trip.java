/*
 * Holds one trip record as public string and flag fields and builds it from a JSON object through
 * the static fromJson factory. Callers pass fromJson a parsed JSONObject. Nearly every field is
 * filled from the key of the same name using the opt getters, so a missing key never stops
 * parsing, and the caller then reads the fields directly. Prices, counts and dates all stay as
 * strings, so any number or date handling falls to the caller.
 */
package com.belvovia.model.trip;

import org.json.JSONException;
import org.json.JSONObject;

public class Trip {
    public String                   id;
    public String                   thumbnail;
    public boolean                  types;
    public boolean                  isEnabled;
    public String                   url;
    public String                   qrcode;
    public String                   qcode;
    public String                   abroadTripId;
    public String                   abroadProductcategory;
    public String                   sojournTripId;
    public String                   number;
    public String                   preferentialAmount;
    public String                   total;/*总费用*/

    public String                   state;
    public String                   txt;
    public String                   createDate;
    public String                   numberBrowse;
    public String                   pictureIntroduction;
    public String                   travelRoute;
    public String                   costDescription;
    public String                   purchaseInstructions;
    public String                   sojournCity;
    public String                   joinNumber;
    public String                   sn;
    public String                   pricedes;
    public String                   price;
    public String                   title;
    public String                   subtitles;
    public String                   labels;
    public String                   phone;
    public String                   name;
    public String                   imageScale1;
    public String                   imageScale2;
    public String                   imageScale3;
    public String                   travelRouteURL;
    public String                   costDescriptionURL;
    public String                   purchaseInstructionsURL;
    public String                   pictureIntroductionURL;
    


    /**
     * Returns null for a null object instead of failing. A missing string key gives an empty
     * string and a missing boolean key gives false, so absent data cannot be told apart from an
     * empty or false value.
     */
    public static Trip fromJson(JSONObject jo) throws JSONException {
    	 if (jo == null) {
    	    	return null;
    	    }
    	Trip trip = new Trip();
    	// optBoolean also accepts the strings "true" and "false", so the server may send either
    	// form for these two flags.
    	trip.types = jo.optBoolean("types");
    	trip.isEnabled = jo.optBoolean("isEnabled");
    	trip.thumbnail = jo.optString("thumbnail");
    	trip.abroadTripId = jo.optString("abroadTripId");
    	trip.abroadProductcategory = jo.optString("abroadProductcategory");
    	trip.sojournTripId = jo.optString("sojournTripId");
    	trip.imageScale2 = jo.optString("imageScale2");
    	trip.thumbnail = jo.optString("thumbnail");
    	trip.imageScale3 = jo.optString("imageScale3");
    	trip.phone = jo.optString("phone");
    	trip.pricedes = jo.optString("pricedes");
    	trip.sn = jo.optString("sn");
    	trip.url = jo.optString("url");
    	trip.name = jo.optString("name");
    	trip.state = jo.optString("state");
    	trip.number = jo.optString("number");
    	trip.id = jo.optString("id");
    	trip.total = jo.optString("total");
    	trip.createDate = jo.optString("createDate");
    	trip.title = jo.optString("title");
    	trip.labels = jo.optString("labels");
    	trip.imageScale1 = jo.optString("imageScale1");
    	trip.sojournCity = jo.optString("sojournCity");
    	trip.numberBrowse = jo.optString("numberBrowse");
    	trip.subtitles = jo.optString("subtitles");

    	trip.purchaseInstructions = jo.optString("purchaseInstructions");
    	trip.pictureIntroduction = jo.optString("pictureIntroduction");
    	trip.joinNumber = jo.optString("joinNumber");
    	trip.price = jo.optString("price");
    	trip.preferentialAmount = jo.optString("preferentialAmount");
    	// The key here is "text", not "txt"; renaming the field must leave the key alone, or this
    	// value silently becomes an empty string.
    	trip.txt = jo.optString("text");

    	// The four URL fields are read separately from the matching text fields above, so a record
    	// may carry a text body, a link, both or neither for the same section.
    	trip.pictureIntroductionURL = jo.optString("pictureIntroductionURL");
    	trip.travelRouteURL = jo.optString("travelRouteURL");
    	trip.costDescriptionURL = jo.optString("costDescriptionURL");
    	trip.purchaseInstructionsURL = jo.optString("purchaseInstructionsURL");
       	trip.qrcode = jo.optString("qrcode");
       	trip.qcode = jo.optString("qcode");
    	return trip;
    }

}
