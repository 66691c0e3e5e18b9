/*
 * Holds one promotion record as text fields, built from a JSON object by fromJson, read and
 * changed through getters and setters, and turned back into a new JSON object by toJson. Every
 * value is kept as the string received, including counts and money amounts, and none of them is
 * parsed or checked here. Both converters use the same key names, but type and url are only read
 * in by fromJson and are never written out by toJson.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion extends Model {

	public String shareNum;//优惠活动分享领取数
	public String rewardType;//红包规则
	public String couponType;
	/**
	 * Primary key of the promotion as text. getPid and setPid read and write this field, and
	 * toJson writes it under the key id.
	 */
	public String id;
	private String desc;//优惠活动描述
	private String productId;//所属楼盘id
	private String adId;//父级优惠id
	private String title;//优惠活动标题
	private String imageUrl;//优惠活动图标
	private String shareProfit;//分享后平台补贴客户金额
	/**
	 * currentCount, totalRestCount and todayRestCount are plain strings. fromJson fills them
	 * without checking that they are numbers, so a caller doing arithmetic must parse them first.
	 */
	private String currentCount;
	private String totalRestCount;
	private String todayRestCount;
	private String type;//分享后，用户点击分享带来奖励的类型
	private String url;//	详情页
	/**
	 * Reached through getEnd_title and setEnd_title rather than an accessor named after it. The
	 * JSON key is end_date in both directions.
	 */
	private String end_date;//优惠活动结束时间
	public String area;
	public String isAreaControl;
	private String validTime;
	
	/**
	 * Returns null for a null argument. Otherwise it returns a new Promotion in which each field
	 * comes from the key of the same name through Util.optString, with no validation, so a missing
	 * key leaves whatever that helper yields for it.
	 */
	public static Promotion fromJson(JSONObject jsonItemObject) throws JSONException{
		if(jsonItemObject == null){
			return null;
		}
		Promotion item = new Promotion();
		item.shareNum = Util.optString(jsonItemObject, "shareNum");
		item.rewardType = Util.optString(jsonItemObject, "rewardType");
		item.couponType = Util.optString(jsonItemObject, "couponType");
		item.id = Util.optString(jsonItemObject, "id");
		item.desc = Util.optString(jsonItemObject, "desc");
		item.productId = Util.optString(jsonItemObject, "productId");
		item.adId = Util.optString(jsonItemObject, "adId");
		item.title = Util.optString(jsonItemObject, "title");
		item.end_date = Util.optString(jsonItemObject, "end_date");
		item.shareProfit = Util.optString(jsonItemObject, "shareProfit");
		item.imageUrl = Util.optString(jsonItemObject, "imageUrl");
		item.currentCount = Util.optString(jsonItemObject, "currentCount");
		item.todayRestCount = Util.optString(jsonItemObject, "todayRestCount");
		item.totalRestCount = Util.optString(jsonItemObject, "totalRestCount");
		item.type = Util.optString(jsonItemObject, "type");
		item.url = Util.optString(jsonItemObject, "url");
		item.validTime = Util.optString(jsonItemObject, "validTime");
		item.area = Util.optString(jsonItemObject, "area");
		// Read with org.json's own optString instead of Util.optString, so a missing key gives the
		// empty string that org.json uses as its default.
		item.isAreaControl = jsonItemObject.optString("isAreaControl");
		return item;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}

	public String getRewardType() {
		return rewardType;
	}
	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}
	public String getCouponType() {
		return couponType;
	}
	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Accessor pair for the id field; the names say pid but the value is id.
	 */
	public String getPid() {
		return id;
	}
	public void setPid(String id) {
		this.id = id;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getAdId() {
		return adId;
	}
	public void setAdId(String adId) {
		this.adId = adId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getShareProfit() {
		return shareProfit;
	}
	public void setShareProfit(String shareProfit) {
		this.shareProfit = shareProfit;
	}
	public String getCurrentCount() {
		return currentCount;
	}
	public void setCurrentCount(String currentCount) {
		this.currentCount = currentCount;
	}
	public String getTotalRestCount() {
		return totalRestCount;
	}
	public void setTotalRestCount(String totalRestCount) {
		this.totalRestCount = totalRestCount;
	}
	public String getTodayRestCount() {
		return todayRestCount;
	}
	public void setTodayRestCount(String todayRestCount) {
		this.todayRestCount = todayRestCount;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Despite the name, this returns end_date, and setEnd_title below stores into end_date.
	 */
	public String getEnd_title() {
		return end_date;
	}
	public void setEnd_title(String end_title) {
		this.end_date = end_title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getIsAreaControl() {
		return isAreaControl;
	}
	public String getShareNum() {
		return shareNum;
	}
	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}
	public void setIsAreaControl(String isAreaControl) {
		this.isAreaControl = isAreaControl;
	}
	
	/**
	 * Builds a fresh JSON object from the current fields. Because type and url are not written,
	 * fromJson(toJson()) leaves them at whatever Util.optString gives for a missing key.
	 * org.json's put removes the key when the value is null, so null fields are absent from the
	 * result instead of appearing as JSON null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject jsonItemObject = new JSONObject();
		
		jsonItemObject.put("desc", desc);
		jsonItemObject.put("shareNum", shareNum);
		jsonItemObject.put("id", id);
		jsonItemObject.put("title", title);
		jsonItemObject.put("productId", productId);
		jsonItemObject.put("adId", adId);
		jsonItemObject.put("imageUrl", imageUrl);
		jsonItemObject.put("shareProfit", shareProfit);
		jsonItemObject.put("currentCount", currentCount);
		jsonItemObject.put("totalRestCount", totalRestCount);
		jsonItemObject.put("todayRestCount", todayRestCount);
		jsonItemObject.put("end_date", end_date);
		jsonItemObject.put("validTime", validTime);
		jsonItemObject.put("rewardType", rewardType);
		jsonItemObject.put("couponType", couponType);
		jsonItemObject.put("area", area);
		jsonItemObject.put("isAreaControl", isAreaControl);
		return jsonItemObject;
	}
	public String getValidTime() {
		return validTime;
	}
	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}
}
