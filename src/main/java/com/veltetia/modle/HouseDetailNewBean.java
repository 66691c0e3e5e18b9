/*
 * Builds one house-detail model from a parsed JSON response. fromJson uses Gson to read three
 * keyed maps, then reads the payment and reservation strings. It flattens the nested "apartment"
 * object, with its "aptCommunity" and "moneyList" children and two string arrays, into fields on a
 * single new bean. A missing object is replaced by an empty JSONObject so each opt call still
 * runs, which leaves fields as empty strings or false rather than null. The three maps are the
 * exception and stay null when absent. Some empty text fields get a placeholder as the final step.
 */
package com.veltetia.modle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailNewBean {

    /**
     * Filled by Gson from the "monthPrice" object; it stays null when the response lacks that
     * object, so readers must check for null before use.
     */
    public Map<String, String> monthPrice;
    /**
     * Gson converts each value to a Boolean; for example {"2":true} gives key "2" mapped to
     * Boolean.TRUE.
     */
    public Map<String, Boolean> isRent;
    public Map<String, String> rentMap;

    public String payMoney;
    public String isReservation;

    /**
     * Never null: fromJson writes into this instance field by field rather than replacing it.
     */
    public Apartment apartment = new Apartment();
    /**
     * Holds the top-level "apartmentImage" strings in array order, and is empty when that array is
     * absent.
     */
    public List<String> apartmentImage = new ArrayList<>();

    /**
     * Non-static inner class, so each instance belongs to an enclosing HouseDetailNewBean;
     * fromJson fills the one the apartment field creates.
     */
    public class Apartment {

        public String id;
        public boolean isNewRecord;
        public String remarks;
        public String name;
        /**
         * 面积
         */
        public String area;
        /**
         * 室、厅、卫
         */
        public String unit;
        public String style;
        /**
         * 周边介绍
         */
        public String aroundIntroduce;
        /**
         * 设施
         */
        public String facility;
        /**
         * 房屋亮点
         */
        public String feature;
        /**
         * 管家点评
         */
        public String comments;
        /**
         * 交通
         */
        public String traffic;
        /**
         * 地址
         */
        public String address;
        /**
         * 第几楼
         */
        public String position;
        /**
         * 第几层
         */
        public String floor;
        /**
         * 朝向
         */
        public String orientation;
        /**
         * 出租方式
         */
        public String status;

        /**
         * 房间名
         */
        public String roomName;
        public String dayPrice;
        /**
         * 是否在退租中，0-非退租，1-退租
         */
        public String isRetreat;
        /**
         * 是否在变动中，0-非变动，1-变动中
         */
        public String isChanged;
        /**
         * 是否在置顶状态，0-没有置顶，1-置顶
         */
        public String isTop;
        /**
         * 是否管家住房，0-非管家住房，1-管家住房
         */
        public String isHousing;
        /**
         * 是否被收藏
         */
        public boolean isCollection;
        /**
         * 租金
         */
        public MoneyList moneyList = new MoneyList();
        /**
         * 房间特色
         */
        public List<String> featureList = new ArrayList<>();

        /**
         * 小区名
         */
        public String communityName;
        /**
         * 小区标题
         */
        public String communityTitle;
    }

    /**
     * Never returns null: a null argument is read as an empty object, giving null maps, empty
     * strings, false flags, empty lists and the placeholder texts. JSONException can arise from
     * reading array elements and is passed to the caller.
     */
    public static HouseDetailNewBean fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            json = new JSONObject();
        }
        // One Gson instance serves all three map conversions below.
        Gson gson = new Gson();
        HouseDetailNewBean localItem = new HouseDetailNewBean();


        JSONObject monthPrice = json.optJSONObject("monthPrice");
        if (monthPrice != null) {
            // The anonymous TypeToken subclass keeps the full Map<String, String> type, which a
            // bare Map.class would lose, so Gson yields string values; {"1":"3000"} becomes key
            // "1" mapped to "3000".
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            // Gson reparses the object's JSON text rather than walking the JSONObject itself.
            localItem.monthPrice = gson.fromJson(monthPrice.toString(), type);
        }

        JSONObject isRent = json.optJSONObject("isRent");
        if (isRent != null) {
            Type type = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            localItem.isRent = gson.fromJson(isRent.toString(), type);
        }

        JSONObject rentMap = json.optJSONObject("rentMap");
        if (rentMap != null) {
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            localItem.rentMap = gson.fromJson(rentMap.toString(), type);
        }

        // optString gives an empty string for a missing key, so these two fields are not null
        // after parsing.
        localItem.payMoney = json.optString("payMoney");
        localItem.isReservation = json.optString("isReservation");

        JSONObject apartment = json.optJSONObject("apartment");
        // The empty substitute keeps the long run of opt calls below free of null checks; each
        // apartment string then comes out as "".
        if (apartment == null) {
            apartment = new JSONObject();
        }
        localItem.apartment.id = apartment.optString("id");
        localItem.apartment.isNewRecord = apartment.optBoolean("isNewRecord");
        localItem.apartment.remarks = apartment.optString("remarks");
        localItem.apartment.name = apartment.optString("name");
        localItem.apartment.area = apartment.optString("area");
        localItem.apartment.unit = apartment.optString("unit");
        localItem.apartment.style = apartment.optString("style");
        localItem.apartment.aroundIntroduce = apartment.optString("aroundIntroduce");
        localItem.apartment.facility = apartment.optString("facility");
        localItem.apartment.feature = apartment.optString("feature");
        localItem.apartment.comments = apartment.optString("comments");
        localItem.apartment.traffic = apartment.optString("traffic");
        localItem.apartment.address = apartment.optString("address");
        localItem.apartment.position = apartment.optString("position");
        localItem.apartment.floor = apartment.optString("floor");
        localItem.apartment.orientation = apartment.optString("orientation");
        localItem.apartment.status = apartment.optString("status");
        localItem.apartment.roomName = apartment.optString("roomName");
        localItem.apartment.dayPrice = apartment.optString("dayPrice");
        localItem.apartment.isRetreat = apartment.optString("isRetreat");
        localItem.apartment.isChanged = apartment.optString("isChanged");
        localItem.apartment.isTop = apartment.optString("isTop");
        localItem.apartment.isHousing = apartment.optString("isHousing");
        // A missing or non-boolean value gives false, the same as optBoolean without a default.
        localItem.apartment.isCollection = apartment.optBoolean("isCollection", false);

        // Despite the variable name, this holds the whole "aptCommunity" object, whose "name" and
        // "title" feed two apartment fields.
        JSONObject communityName = apartment.optJSONObject("aptCommunity");
        if (communityName == null) {
            communityName = new JSONObject();
        }
        localItem.apartment.communityName = communityName.optString("name");

        localItem.apartment.communityTitle = communityName.optString("title");

        // The empty substitute matters because MoneyList.fromJson returns null for null input;
        // with it, moneyList is a non-null record with empty-string fields.
        JSONObject moneyList = apartment.optJSONObject("moneyList");
        if (moneyList == null) {
            moneyList = new JSONObject();
        }
        localItem.apartment.moneyList = MoneyList.fromJson(moneyList);


        /**
         * 房间特色json的提取
         */
        JSONArray jsonArray = apartment.optJSONArray("featureList");
        // Elements are appended in array order to the list the field initializer created;
        // getString can throw JSONException, which fromJson passes on.
        if (jsonArray != null) {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    localItem.apartment.featureList.add(jsonArray.getString(i));
                }
            }
        }


        // Images are read from the top level of the response, not from inside "apartment".
        JSONArray jsonArrays = json.optJSONArray("apartmentImage");
        if (jsonArrays != null) {
            if (jsonArrays.length() > 0) {
                for (int i = 0; i < jsonArrays.length(); i++) {
                    localItem.apartmentImage.add(jsonArrays.getString(i));
                }
            }
        }

        // Runs after all parsing, so an absent or empty community title, surrounding introduction
        // or remarks shows the placeholder, and any non-empty value is kept unchanged.
        if("".equals(localItem.apartment.communityTitle)){
            localItem.apartment.communityTitle="暂无";
        }

        if("".equals(localItem.apartment.aroundIntroduce)){
            localItem.apartment.aroundIntroduce="暂无";
        }
        if("".equals(localItem.apartment.remarks)){
            localItem.apartment.remarks="暂无";
        }

        return localItem;
    }

}
