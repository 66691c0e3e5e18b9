/*
 * Holds one taxi order as a mutable, serializable bean of strings, dates and prices, with a getter
 * and setter for each field. Two paths fill it from JSON. The constructor taking a JSONObject
 * reads an order that carries a nested "driver3" object. The static formJson reads a flat object
 * and builds the Driver from top-level keys instead. The two paths read partly different keys, for
 * example "status" against "sstatus" and "createTimeStr" against "createTime", so which fields end
 * up set depends on which path built the order.
 */
package com.belvovia.taxi.entity;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class TaxiOrder implements Serializable{

	/**
	 * Filled by formJson from the "sn" key; the JSON constructor leaves it null.
	 */
	private String sn;
	private String passengerName;
	private String passengerPhoneNum;
	private String useEndTime; //行程结束时间
	private String payTimeStr;
	private String carTypeId;   //类型ID
	private String type; //类型名称
	private boolean bondReback;//保单退回
	private String passengerComplaint;//乘客投诉标记
	private String driverComplaint;//司机投诉标记
	private int bondId;//保单Id
	
	private String createTimeStr;// 创建时间
	/**
	 * status is read by the JSON constructor from "status", while sstatus is read only by formJson
	 * from "sstatus", so a caller must check the field that matches how the order was built.
	 */
	private String status;
	private String sstatus;
	/**
	 * Kept as text. The JSON constructor turns the integer "id" into its decimal string, so 1024
	 * becomes "1024", while formJson copies whatever optString returns for "id".
	 */
	private String orderId;// 最好用long
	private String startLng;
	private String startLat;
	private String startAddr;
	private String endLng;

	private String endLat;
	private String endAddr;
	private String userID;// 用户(乘客id)
	private String driversID;// 司机id

	/**
	 * Primitive, so it stays 0.0 when the JSON constructor finds no "price" key; formJson never
	 * sets it.
	 */
	private double price;
	private String priceDecrypt;
	/**
	 * Null unless the JSON constructor found a "driver3" key; formJson always assigns a new
	 * Driver.
	 */
	private Driver driver;
	private String operationId;
	private String audioFileID;
	private Date bookDate;// 下单时间
	private Date createDate;
	private Date driverReceiveDate;// 司机接单时间
	/**
	 * Neither JSON path fills this field; formJson puts the "carNum" key into the Driver's car
	 * code instead.
	 */
	private String carNum;// 车牌号
	/**
	 * Decimal text of the integer "tips" key, so 5 becomes "5".
	 */
	private String tip;
	private String mapType;
	private String orderCode;
	
	/**
	 * Decimal text from getInt in the constructor, or the raw optString result in formJson.
	 */
	private String peopleCount; //乘车人数
	
	/**
	 * Set only through its setter; neither JSON path touches it.
	 */
	private double countPrice;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerPhoneNum() {
		return passengerPhoneNum;
	}

	public void setPassengerPhoneNum(String passengerPhoneNum) {
		this.passengerPhoneNum = passengerPhoneNum;
	}

	public String getUseEndTime() {
		return useEndTime;
	}

	public void setUseEndTime(String useEndTime) {
		this.useEndTime = useEndTime;
	}

	public String getPayTimeStr() {
		return payTimeStr;
	}

	public void setPayTimeStr(String payTimeStr) {
		this.payTimeStr = payTimeStr;
	}

	public String getCarTypeId() {
		return carTypeId;
	}

	public void setCarTypeId(String carTypeId) {
		this.carTypeId = carTypeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isBondReback() {
		return bondReback;
	}

	public void setBondReback(boolean bondReback) {
		this.bondReback = bondReback;
	}

	public String getPassengerComplaint() {
		return passengerComplaint;
	}

	public void setPassengerComplaint(String passengerComplaint) {
		this.passengerComplaint = passengerComplaint;
	}

	public String getDriverComplaint() {
		return driverComplaint;
	}

	public void setDriverComplaint(String driverComplaint) {
		this.driverComplaint = driverComplaint;
	}

	public int getBondId() {
		return bondId;
	}

	public void setBondId(int bondId) {
		this.bondId = bondId;
	}

	private String fromPassengerCommentText;

	/**
	 * Boxed so it can be null. It stays null when the constructor sees no "payPrice" key, while
	 * formJson stores NaN from optDouble when that key is absent.
	 */
	private Double payPrice;

	private String payType;

	private Date payTime;

	/**
	 * Both JSON paths read this from the "useTimeStr" key.
	 */
	private String useTime;// 用车时间

	public String getFromPassengerCommentText() {
		return fromPassengerCommentText;
	}

	public void setFromPassengerCommentText(String fromPassengerCommentText) {
		this.fromPassengerCommentText = fromPassengerCommentText;
	}

	public Double getPayPrice() {
		return payPrice;
	}

	public void setPayPrice(Double payPrice) {
		this.payPrice = payPrice;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public Date getPayTime() {
		return payTime;
	}

	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSstatus() {
		return sstatus;
	}

	public void setSstatus(String sstatus) {
		this.sstatus = sstatus;
	}

	public String getCreateTimeStr() {
		return createTimeStr;
	}

	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}

	/**
	 * Leaves every field at its default; formJson starts from this and fills fields through the
	 * setters.
	 */
	public TaxiOrder() {

	}

	/**
	 * Copies each field whose key is present, so absent keys keep Java defaults (null, 0, 0.0,
	 * false). The typed getters throw JSONException when a value can't be read as the requested
	 * type. The catch then prints the trace and stops, so fields read before the failing key stay
	 * set and later ones keep their defaults. A null obj makes the first has call throw
	 * NullPointerException, which the same catch absorbs, giving an empty order.
	 */
	public TaxiOrder(JSONObject obj) {
		try {
			if (obj.has("id"))
				orderId = obj.getInt("id")+"";
			if (obj.has("lati"))
				startLat = obj.getString("lati");
			if (obj.has("longti"))
				startLng = obj.getString("longti");
			if (obj.has("addr"))
				startAddr = obj.getString("addr");
			if (obj.has("endLati"))
				endLat = obj.getString("endLati");
			if (obj.has("endLongti"))
				endLng = obj.getString("endLongti");
			if (obj.has("destination"))
				endAddr = obj.getString("destination");
			// The nested object goes to Driver's own JSON constructor; a "driver3" value that is
			// not an object throws, and parsing ends here.
			if (obj.has("driver3"))
				driver = new Driver(obj.getJSONObject("driver3"));
			if (obj.has("createTimeStr"))
				createTimeStr = obj.getString("createTimeStr");
			if (obj.has("status"))
				status = obj.getString("status");
			if (obj.has("price"))
				price = obj.getDouble("price");
			if (obj.has("tips"))
				tip = obj.getInt("tips")+"";
			if (obj.has("payPrice"))
				payPrice = obj.getDouble("payPrice");
			if (obj.has("payType"))
				payType = obj.getString("payType");
			if (obj.has("fromPassengerCommentText"))
				fromPassengerCommentText = obj.getString("fromPassengerCommentText");
			if (obj.has("useTimeStr"))
				useTime = obj.getString("useTimeStr");
			if (obj.has("bondId"))
				bondId = obj.getInt("bondId");
			if (obj.has("peopleCount"))
				peopleCount = obj.getInt("peopleCount")+"";
			if (obj.has("passengerCancelReason"))
				passengerCancelReason = obj.getString("passengerCancelReason");
			if (obj.has("driverCancelReason"))
				driverCancelReason = obj.getString("driverCancelReason");
			if (obj.has("passengerComplaint"))
				passengerComplaint = obj.getString("passengerComplaint");
			if (obj.has("driverComplaint"))
				driverComplaint = obj.getString("driverComplaint");
			if (obj.has("bondReback"))
				bondReback = obj.getBoolean("bondReback");
			if (obj.has("payTimeStr"))
				payTimeStr = obj.getString("payTimeStr");
			

		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	
	/**
	 * Declared after the constructor but still assigned in it, since field order does not limit
	 * which fields a constructor body can use.
	 */
	private String passengerCancelReason;//乘客取消原因
	private String driverCancelReason;//司机取消原因
	
	
	public String getPassengerCancelReason() {
		return passengerCancelReason;
	}

	public void setPassengerCancelReason(String passengerCancelReason) {
		this.passengerCancelReason = passengerCancelReason;
	}


	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
	

	public String getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(String peopleCount) {
		this.peopleCount = peopleCount;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public double getCountPrice() {
		return countPrice;
	}

	public void setCountPrice(double countPrice) {
		this.countPrice = countPrice;
	}

	public String getDriverCancelReason() {
		return driverCancelReason;
	}

	public void setDriverCancelReason(String driverCancelReason) {
		this.driverCancelReason = driverCancelReason;
	}

	public String getPriceDecrypt() {
		return priceDecrypt;
	}

	public void setPriceDecrypt(String priceDecrypt) {
		this.priceDecrypt = priceDecrypt;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Date getDriverReceiveDate() {
		return driverReceiveDate;
	}

	public void setDriverReceiveDate(Date driverReceiveDate) {
		this.driverReceiveDate = driverReceiveDate;
	}

	public Driver getDriver() {
		return driver;
	}

	public void setDriver(Driver driver) {
		this.driver = driver;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getAudioFileID() {
		return audioFileID;
	}

	public void setAudioFileID(String audioFileID) {
		this.audioFileID = audioFileID;
	}

	public Date getBookDate() {
		return bookDate;
	}

	public void setBookDate(Date bookDate) {
		this.bookDate = bookDate;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartAddr() {
		return startAddr;
	}

	public void setStartAddr(String startAddr) {
		this.startAddr = startAddr;
	}

	public String getEndLng() {
		return endLng;
	}

	public void setEndLng(String endLng) {
		this.endLng = endLng;
	}

	public String getEndLat() {
		return endLat;
	}

	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}

	public String getEndAddr() {
		return endAddr;
	}

	public void setEndAddr(String endAddr) {
		this.endAddr = endAddr;
	}

	public String getDriversID() {
		return driversID;
	}

	public void setDriversID(String driversID) {
		this.driversID = driversID;
	}

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	/**
	 * Builds an order from a flat JSON object without throwing on missing keys. A null argument is
	 * replaced by an empty object, and the opt getters give "" for absent string keys, NaN for
	 * payPrice and 0 for driverId. Unlike the constructor, it reads "createTime" and "sstatus" and
	 * always attaches a Driver. With a null input the result holds empty strings, a NaN payPrice
	 * and a Driver given id 0.
	 */
	public static TaxiOrder formJson(JSONObject jsonObject){
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}
		TaxiOrder taxiOrder = new TaxiOrder();
		taxiOrder.setOrderId(jsonObject.optString("id"));
		taxiOrder.setCreateTimeStr(jsonObject.optString("createTime"));
		taxiOrder.setStartAddr(jsonObject.optString("addr"));
		// A "destination" key wins over "endAddr". With both set to "A" and "B", the end address
		// becomes "A"; with neither present, it is "".
		if (jsonObject.has("destination")) {
			taxiOrder.setEndAddr(jsonObject.optString("destination"));
		}else {
			taxiOrder.setEndAddr(jsonObject.optString("endAddr"));
		}
		taxiOrder.setPayPrice(jsonObject.optDouble("payPrice"));
		taxiOrder.setPayTimeStr(jsonObject.optString("payTimeStr"));
		taxiOrder.setSstatus(jsonObject.optString("sstatus"));
		taxiOrder.setUseTime(jsonObject.optString("useTimeStr"));
		taxiOrder.setStartLat(jsonObject.optString("lati"));
		taxiOrder.setStartLng(jsonObject.optString("longti"));
		taxiOrder.setEndLat(jsonObject.optString("endLati"));
		taxiOrder.setEndLng(jsonObject.optString("endLongti"));
		taxiOrder.setPassengerName(jsonObject.optString("passengerName"));
		taxiOrder.setPassengerPhoneNum(jsonObject.optString("passengerPhoneNum"));
		taxiOrder.setPeopleCount(jsonObject.optString("peopleCount"));
		taxiOrder.setSn(jsonObject.optString("sn"));
		
		// The Driver is built from top-level keys of the same object. For carNum and driverName
		// the literal text "null" becomes "", so {"carNum":"null"} gives car code "", while any
		// other text is kept as is.
		Driver driver2 = new Driver();
		if ("null".equals(jsonObject.optString("carNum"))) {
			driver2.setCarCode("");
		}else {
			driver2.setCarCode(jsonObject.optString("carNum"));
		}
		if("null".equals(jsonObject.optString("driverName"))){
			driver2.setDriverName("");
		}else{
			driver2.setDriverName(jsonObject.optString("driverName"));
		}
		
		// Phone and id get no such mapping; an absent driverId is passed as 0.
		driver2.setTel(jsonObject.optString("driverMobile"));
		driver2.setDriverId(jsonObject.optInt("driverId"));
		taxiOrder.setDriver(driver2);
		
		return taxiOrder;
	}
}
