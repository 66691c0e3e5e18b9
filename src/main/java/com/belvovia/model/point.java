/*
 * Holds one priced item read from JSON, with every value, including point and price, kept as a
 * string. fromJson reads ten distinct keys and toJson writes nine of them, leaving out modifyDate,
 * so that value does not survive a round trip.
 */
package com.belvovia.model;

import org.json.JSONException;
import org.json.JSONObject;

public class point {
	public String priceUnit;
	public String id;
	public String pointType;
    public String name ;
    /**
     * Shares its name with the class, so item.point inside fromJson refers to this field.
     */
    public String point ;
    public String price ;
    public String modifyDate;
    public String mark ;
    public String productId;
	public String effectiveDate;
    
    public point() {
    	super();
    }

    public static point fromJson(JSONObject jo) throws JSONException {
            if (jo == null) {
                    return null;
            }
            point item = new point();
            item.pointType = jo.optString("pointType");
            item.name = jo.optString("name");
            item.point = jo.optString("point");
            item.modifyDate = jo.optString("modifyDate");
            item.mark = jo.optString("mark");
            item.price = jo.optString("price");
            item.id = jo.optString("id");
			item.priceUnit = jo.optString("priceUnit");
			item.price = jo.optString("price");
			item.productId = jo.optString("productId");
			item.effectiveDate = jo.optString("effectiveDate");
            return item;
    }

    /**
     * This is used to get a JSON representation of this object
     */
    public JSONObject toJson() throws JSONException{
    	// String fields that are still null are dropped from the output by put rather than written
    	// as JSON null.
    	JSONObject jo = new JSONObject();
		jo.put("pointType", pointType);
		jo.put("name", name);
		jo.put("point", point);
		jo.put("price", price);
		jo.put("mark", mark);
		jo.put("id", id);
		jo.put("productId", productId);
		jo.put("priceUnit", priceUnit);
		jo.put("effectiveDate", effectiveDate);
		
		return jo;    	
    }


}
