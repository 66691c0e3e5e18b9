/*
 * Holds one property project's details as public fields and converts them from and to org.json
 * objects. fromJson builds a fresh instance, copies scalar keys with the lenient opt readers, then
 * fills each list from a JSON array by calling the element type's own fromJson. toJson goes the
 * other way and turns each list back into a JSONArray through the elements' toJson. The two
 * methods are not symmetric: several fields are read but never written, some are neither read nor
 * written, and the three newPhoto lists, residentCommissioners, productShareTrackInfo and
 * pinpaiArrayList are only read. Instances are Serializable, so every non-transient field here is
 * part of the serialized form.
 */
package com.belvovia.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>这是楼盘的基本信息</p>
 */
public class RealtyInfo implements Serializable {
    /**
     * Fixed serialization version; changing it makes instances serialized before the change fail
     * to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 楼盘照片
     */
    public ArrayList<Photo> realty_photo = new ArrayList<Photo>();
    /**
     * 园内实景
     */
    public ArrayList<Photo> shijing_photo = new ArrayList<Photo>();
    /**
     * 户型和间
     */
    public ArrayList<Photo> hu_xing_photo = new ArrayList<Photo>();
    /**
     * 效果图
     */
    public ArrayList<Photo> xiaoguo_photo = new ArrayList<Photo>();
    /**
     * 样板间
     */
    public ArrayList<Photo> yangban_photo = new ArrayList<Photo>();
    //位置地图
    public ArrayList<Photo> weizhi_newPhoto = new ArrayList<Photo>();
    //沙盘图 shapan_newPhoto，
    public ArrayList<Photo> shapan_newPhoto = new ArrayList<Photo>();
    //其它照片 qita_newPhoto；
    public ArrayList<Photo> qita_newPhoto = new ArrayList<Photo>();

    /**
     * 楼盘关联的楼栋数据集合
     */
    public ArrayList<Realties> realties = new ArrayList<Realties>();
    /**
     * Filled by fromJson from the huXingName string array. Each element there must be a JSON
     * string, because fromJson casts it directly.
     */
    public ArrayList<String> huXingName = new ArrayList<String>();

    /**
     * 转介绍记录条数
     */
    public String countProduct;
    /**
     * 查看楼盘动态时所需要的key值
     */
    public String shareKey;
    /**
     * 物业类别
     */
    public String wuyeleibie;
    /**
     * 项目特色
     */
    public String xiangmutese;
    /**
     * 建筑类别
     */
    public String jianzhuleibie;

    /**
     * After fromJson this is an empty string, never null, when the key is absent, as with every
     * field read through optString.
     */
    public String addressToTake;

    /**
     * fromJson reads goufangzige but toJson does not write it, so the value is lost once the
     * instance is turned into JSON.
     */
    public String goufangzige;
    /**
     * 装修情况
     */
    public String zhuangxiu;
    /**
     * 环线：
     */
    public String huanxian;
    /**
     * 商圈
     */
    public String shangquan;
    /**
     * 容积率
     */
    public String rongjilv;
    /**
     * 绿化率
     */
    public String lvhualv;
    /**
     * 开盘时间
     */
    public String kaipanshijian;
    /**
     * 交房时间
     */
    public String jiaofang;
    /**
     * 物业费
     */
    public String wuyefei;
    /**
     * 物业公司
     */
    public String wuyegongsi;
    /**
     * 开发盘商
     */
    public String developer_name;
    /**
     * 车位
     */
    public String chewei;
    public String louceng;
    /**
     * Neither fromJson nor toJson touches jiazhi, so it stays null unless assigned directly.
     */
    public String jiazhi;
    /**
     * point is read by fromJson but left out by toJson.
     */
    public String point;
    /**
     * 卖点
     */
    public String maidian;

    /**
     * Read and written under the key mark; in toJson it sits between zhandimianji and
     * jianzhumianji, which has no effect on the resulting object.
     */
    public String mark;
    /**
     * 预售许可证
     */
    public String pre_sale_license;
    /**
     * 销售地址
     */
    public String sale_address;
    /**
     * 物业地址
     */
    public String wuyedizhi;
    /**
     * 参考价
     */
    public String price;
    /**
     * 占地面积
     */
    public String zhandimianji;
    /**
     * 建筑面积
     */
    public String jianzhumianji;
    /**
     * 套内面积
     */
    public String taoneimianji;
    /**
     * 开工时间
     */
    public String kaigong;
    /**
     * 竣工时间
     */
    public String jungong;
    /**
     * 分销平台负责人的名字
     */
    public String agent_name;
    /**
     * 银行
     */
    public String yinghang;
    /**
     * 楼盘的进度
     */
    public String jindu;
    /**
     * 户数
     */
    public String hushu;
    /**
     * 产权
     */
    public String chanquan;
    /**
     * 交通
     */
    public String jiaotong;
    /**
     * 配套
     */
    public String peitao;
    /**
     * 简介
     */
    public String jianjie;
    /**
     * 周边
     */
    public String zhoubian;
    /**
     * Outside both conversions, like huxing, huXing, maidian, taoneimianji and zhoubian, so these
     * stay null after fromJson.
     */
    public String image;
    /**
     * 户型的名称
     */
    public String huxing;
    /**
     * 户型数据集合
     */
    public JSONObject huXing;
    /**
     * Filled through ProductShareTrackInfo.fromJson, one entry per array element in order; toJson
     * does not write this list back.
     */
    public ArrayList<ProductShareTrackInfo> productShareTrackInfo = new ArrayList<ProductShareTrackInfo>();
    /**
     * Filled through ResidentCommissioners.fromJson; like productShareTrackInfo it is read only
     * and never appears in toJson output.
     */
    public ArrayList<ResidentCommissioners> residentCommissioners = new ArrayList<ResidentCommissioners>();
    /**
     * 是否显示身份证后6位
     */
    public boolean idCardLast6Show;

    /**
     * This field and the fee and rate fields after it, through chanquandengjifei, are never set by
     * fromJson or written by toJson; they stay null unless assigned directly.
     */
    public String zichanzengzhishui;

    public String gerensuodeshui;

    public String maifangjiaoyishui;

    public String daikuanlilv;

    public String shizhengfei;

    public String baoxianfei;

    public String chanquandengjifei;

    /**
     * stockMemo is also outside both conversions.
     */
    public String stockMemo;

    //项目周边数据集合
    public ArrayList<IndexNews> articleInfos = new ArrayList<IndexNews>();
    public String name;
    /**
     * city, area, areaId, parentAreaId, areaName and country are not read from JSON. A parsed
     * instance leaves them null, and toJson never writes them.
     */
    public String city;
    public String area;
    public String areaId;
    public String parentAreaId;
    public String areaName;
    public String country;
    /**
     * 楼盘数据的id
     **/
    public String id;
    /**
     * 佣金的比率
     */
    public String agentCommissionPercent;
    /**
     * 跟进联系人的名字
     */
    public String residentCommissionerName;
    /**
     * 跟进联系人的电话号码
     */
    public String residentCommissionerMobile;
    public String residentCommissionerImageUrl;
    /**
     * Read with optBoolean, so a missing key gives false. toJson does not write it.
     */
    public boolean isAbroad;
    /**
     * 该楼盘的地址
     */
    public String project_address;

    /**
     * filingMoney is read from JSON but not written back. chengjiaoMoney, by contrast, is written.
     */
    public String filingMoney;

    /**
     * No conversion touches daikanMoney. The separate daikanMoney2 field is the one both fromJson
     * and toJson handle.
     */
    public String daikanMoney;

    public String chengjiaoMoney;

    //锁定时间
    public String filingExpiryTime;
    //保护期
    public String filingProtectedTime;

    //楼盘的状态
    public String isFiling;
    //保护到期时间
    public String viewExpiryTime;

    public String viewProtectedTime;

    public String developer_brand;
    public boolean isShowAddress;
    /**
     * 楼盘的价格的单位
     */
    public String priceUnit;
    public String shareUrl;
    /**
     * 竖版图片对应链接
     */
    public String imageUrl;
    /**
     * 楼盘的头部版图片的链接
     */
    public String headUrl;
    /**
     * 楼盘的底部版的图片的链接
     */
    public String endUrl;
    /**
     * 楼盘的优惠消息
     */
    public String youhuixinxi;
    public String daikanMoney2;
    /**
     * remark1 to remark3 are copied both ways under keys of the same names.
     */
    public String remark1;
    public String remark2;
    public String remark3;
    /**
     * 经度
     */
    public String longti;
    /**
     * 楼盘的更新时间信息
     */
    public String updateDate;
    /**
     * 该楼盘介绍
     */
    public String jieshao;
    /**
     * 是否收藏
     */
    public boolean iscollect;
    /**
     * 楼盘的动态
     */
    public String loupandongtai;
    /**
     * 是否自己定制
     */
    public boolean isCustom;
    /**
     * 是否展示海报。
     */
    public boolean isShowPoster;
    /**
     * 产品编码
     */
    public String productCode;
    /**
     * 楼盘的原始类型
     */
    public String land_type;
    /**
     * 产品的户型
     */
    public String house_type;
    /**
     * 纬度
     */
    public String lati;
    /**
     * 二维码地址
     */
    public String productQcode;
    /**
     * 售价区间
     */
    public String aboutPrice;

    /** 客户端独有属性 **/
    public ArrayList<Pinpai> pinpaiArrayList = new ArrayList<Pinpai>();
    /**
     * 客服电话
     */
    public String kefudianhua;

    /**
     * 解析json，返回本类对象
     */
    public static RealtyInfo fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument returns null instead of throwing, so callers must check the result
        // before using it.
        if (jsonObject == null) {
            return null;
        }
        // Each list field starts as a new empty ArrayList, so a key missing from the input leaves
        // its list empty, not null.
        RealtyInfo realtyInfo = new RealtyInfo();
        // Scalars go through optString and optBoolean: a missing key gives an empty string or
        // false, and parsing continues.
        realtyInfo.idCardLast6Show = jsonObject.optBoolean("idCardLast6Show");
        realtyInfo.developer_brand = jsonObject.optString("developer_brand");
        realtyInfo.aboutPrice = jsonObject.optString("aboutPrice");
        realtyInfo.shareKey = jsonObject.optString("shareKey");
        realtyInfo.productQcode = jsonObject.optString("productQcode");
        realtyInfo.isCustom = jsonObject.optBoolean("isCustom");
        realtyInfo.filingMoney = jsonObject.optString("filingMoney");

        realtyInfo.residentCommissionerName = jsonObject.optString("residentCommissionerName");
        realtyInfo.residentCommissionerMobile = jsonObject.optString("residentCommissionerMobile");
        realtyInfo.goufangzige = jsonObject.optString("goufangzige");
        realtyInfo.residentCommissionerImageUrl = jsonObject.optString("residentCommissionerImageUrl");
        realtyInfo.countProduct = jsonObject.optString("countProduct");
        realtyInfo.addressToTake = jsonObject.optString("addressToTake");
        realtyInfo.productCode = jsonObject.optString("productCode");
        realtyInfo.isShowAddress = jsonObject.optBoolean("isShowAddress");
        realtyInfo.chengjiaoMoney = jsonObject.optString("chengjiaoMoney");
        realtyInfo.id = jsonObject.optString("id");
        realtyInfo.name = jsonObject.optString("name");
        realtyInfo.wuyeleibie = jsonObject.optString("wuyeleibie");
        realtyInfo.xiangmutese = jsonObject.optString("xiangmutese");
        realtyInfo.jianzhuleibie = jsonObject.optString("jianzhuleibie");
        realtyInfo.zhuangxiu = jsonObject.optString("zhuangxiu");
        realtyInfo.huanxian = jsonObject.optString("huanxian");
        realtyInfo.shangquan = jsonObject.optString("shangquan");
        realtyInfo.rongjilv = jsonObject.optString("rongjilv");
        realtyInfo.lvhualv = jsonObject.optString("lvhualv");
        realtyInfo.kaipanshijian = jsonObject.optString("kaipanshijian");
        realtyInfo.jiaofang = jsonObject.optString("jiaofang");
        realtyInfo.wuyefei = jsonObject.optString("wuyefei");
        realtyInfo.wuyegongsi = jsonObject.optString("wuyegongsi");
        realtyInfo.developer_name = jsonObject.optString("developer_name");
        realtyInfo.pre_sale_license = jsonObject.optString("pre_sale_license");
        realtyInfo.sale_address = jsonObject.optString("sale_address");
        realtyInfo.wuyedizhi = jsonObject.optString("wuyedizhi");
        realtyInfo.price = jsonObject.optString("price");
        realtyInfo.louceng = jsonObject.optString("louceng");

        realtyInfo.point = jsonObject.optString("point");
        realtyInfo.chewei = jsonObject.optString("chewei");
        realtyInfo.zhandimianji = jsonObject.optString("zhandimianji");
        realtyInfo.jianzhumianji = jsonObject.optString("jianzhumianji");
        realtyInfo.kaigong = jsonObject.optString("kaigong");
        realtyInfo.jungong = jsonObject.optString("jungong");
        realtyInfo.agent_name = jsonObject.optString("agent_name");
        realtyInfo.yinghang = jsonObject.optString("yinghang");
        realtyInfo.jindu = jsonObject.optString("jindu");
        realtyInfo.chanquan = jsonObject.optString("chanquan");
        realtyInfo.hushu = jsonObject.optString("hushu");
        realtyInfo.jiaotong = jsonObject.optString("jiaotong");
        realtyInfo.peitao = jsonObject.optString("peitao");

        realtyInfo.jianjie = jsonObject.optString("jianjie");

        realtyInfo.lati = jsonObject.optString("lati");

        realtyInfo.kefudianhua = jsonObject.optString("kefudianhua");

        realtyInfo.daikanMoney2 = jsonObject.optString("daikanMoney2");
        realtyInfo.filingExpiryTime = jsonObject.optString("filingExpiryTime");

        realtyInfo.filingProtectedTime = jsonObject.optString("filingProtectedTime");

        realtyInfo.viewExpiryTime = jsonObject.optString("viewExpiryTime");

        realtyInfo.viewProtectedTime = jsonObject.optString("viewProtectedTime");

        realtyInfo.isFiling = jsonObject.optString("isFiling");

        realtyInfo.shareUrl = jsonObject.optString("shareUrl");
        realtyInfo.isAbroad = jsonObject.optBoolean("isAbroad");
        realtyInfo.land_type = jsonObject.optString("land_type");
        realtyInfo.house_type = jsonObject.optString("house_type");
        realtyInfo.youhuixinxi = jsonObject.optString("youhuixinxi");
        realtyInfo.remark1 = jsonObject.optString("remark1");
        realtyInfo.remark2 = jsonObject.optString("remark2");
        realtyInfo.remark3 = jsonObject.optString("remark3");
        realtyInfo.priceUnit = jsonObject.optString("priceUnit");
        realtyInfo.longti = jsonObject.optString("longti");
        realtyInfo.updateDate = jsonObject.optString("updateDate");
        realtyInfo.project_address = jsonObject.optString("project_address");
        // Unlike its neighbours this uses getBoolean. A missing iscollect, or one that cannot be
        // read as a boolean, makes the whole parse throw JSONException, and nothing is returned.
        realtyInfo.iscollect = jsonObject.getBoolean("iscollect");
        realtyInfo.mark = jsonObject.optString("mark");
        realtyInfo.endUrl = jsonObject.optString("endUrl");
        realtyInfo.headUrl = jsonObject.optString("headUrl");
        realtyInfo.isShowPoster = jsonObject.optBoolean("isShowPoster");

        // getString is strict as well. Without a loupandongtai key the parse throws, so this key
        // and iscollect are the only scalar keys the input must carry.
        realtyInfo.loupandongtai = jsonObject.getString("loupandongtai");
        realtyInfo.imageUrl = jsonObject.optString("imageUrl");
        // Each array section below follows one pattern. optJSONArray returns null for an absent or
        // non-array key, and the section is skipped. Otherwise each element is read with
        // getJSONObject, which throws JSONException for a non-object element, and is converted by
        // the element type's fromJson. Example: a realty_photo array holding two objects appends
        // two Photo instances in that order, and duplicates are kept.
        JSONArray subItemArray = jsonObject.optJSONArray("realty_photo");
        // subItemObject and subItem are shared by all the sections. Each loop assigns them before
        // use, so no value carries over from one section to the next.
        JSONObject subItemObject;
        Photo subItem;
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.realty_photo.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("shijing_photo");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.shijing_photo.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("xiaoguo_photo");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.xiaoguo_photo.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("yangban_photo");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.yangban_photo.add(subItem);
            }
        }

        // The element type here is ResidentCommissioners, not Photo.
        subItemArray = jsonObject.optJSONArray("residentCommissioners");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                ResidentCommissioners residentCommissioners = ResidentCommissioners.fromJson(subItemObject);
                realtyInfo.residentCommissioners.add(residentCommissioners);
            }

        }

        subItemArray = jsonObject.optJSONArray("hu_xing_photo");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.hu_xing_photo.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("weizhi_newPhoto");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.weizhi_newPhoto.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("shapan_newPhoto");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.shapan_newPhoto.add(subItem);
            }
        }
        subItemArray = jsonObject.optJSONArray("qita_newPhoto");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                subItem = Photo.fromJson(subItemObject);
                realtyInfo.qita_newPhoto.add(subItem);
            }
        }
        // Building entries go through Realties.fromJson. toJson writes them back under the same
        // realties key.
        subItemArray = jsonObject.optJSONArray("realties");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                Realties realties = Realties.fromJson(subItemObject);
                realtyInfo.realties.add(realties);
            }
        }

        // The elements are plain strings, not objects, so they are fetched with get and cast. A
        // number or object in this array raises ClassCastException rather than JSONException.
        subItemArray = jsonObject.optJSONArray("huXingName");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                String huxing = (String) subItemArray.get(i);
                realtyInfo.huXingName.add(huxing);
            }
        }

        // Read only: productShareTrackInfo has no counterpart in toJson.
        subItemArray = jsonObject.optJSONArray("productShareTrackInfo");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                ProductShareTrackInfo news = ProductShareTrackInfo.fromJson(subItemObject);
                realtyInfo.productShareTrackInfo.add(news);
            }
        }

        // Entries are built with IndexNews.fromJson and written back by toJson through
        // IndexNews.toJson.
        subItemArray = jsonObject.optJSONArray("articleInfos");
        if (subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                subItemObject = subItemArray.getJSONObject(i);
                IndexNews news = IndexNews.fromJson(subItemObject);
                realtyInfo.articleInfos.add(news);
            }
        }
        // pinpai is a single object, not an array. When present it becomes the sole element of the
        // new instance's pinpaiArrayList, so after parsing that list holds zero or one entry.
        JSONObject pinpaiObject = jsonObject.optJSONObject("pinpai");
        if (pinpaiObject != null) {
            Pinpai pinpai = Pinpai.fromJson(pinpaiObject);
            realtyInfo.pinpaiArrayList.add(pinpai);
        }
        // Each call returns a new instance with its own lists; nothing is cached or shared between
        // calls.
        return realtyInfo;
    }

    /**
     * Builds a new JSONObject from the current field values. org.json removes a key whose value is
     * null, so fields never assigned, as on a fresh instance rather than one from fromJson, are
     * absent from the output instead of written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // Booleans are primitives, so they are always written, false by default.
        localItemObject.put("idCardLast6Show", idCardLast6Show);
        localItemObject.put("developer_brand", developer_brand);
        localItemObject.put("aboutPrice", aboutPrice);
        localItemObject.put("shareKey", shareKey);

        localItemObject.put("residentCommissionerName", residentCommissionerName);
        localItemObject.put("residentCommissionerMobile", residentCommissionerMobile);
        localItemObject.put("residentCommissionerImageUrl", residentCommissionerImageUrl);
        localItemObject.put("imageUrl", imageUrl);
        localItemObject.put("addressToTake", addressToTake);
        localItemObject.put("productCode", productCode);
        localItemObject.put("isShowAddress", isShowAddress);
        localItemObject.put("chengjiaoMoney", chengjiaoMoney);
        localItemObject.put("id", id);
        localItemObject.put("name", name);
        localItemObject.put("wuyeleibie", wuyeleibie);
        localItemObject.put("xiangmutese", xiangmutese);
        localItemObject.put("jianzhuleibie", jianzhuleibie);
        localItemObject.put("zhuangxiu", zhuangxiu);
        localItemObject.put("huanxian", huanxian);
        localItemObject.put("shangquan", shangquan);
        localItemObject.put("rongjilv", rongjilv);
        localItemObject.put("lvhualv", lvhualv);
        localItemObject.put("kaipanshijian", kaipanshijian);
        localItemObject.put("jiaofang", jiaofang);
        localItemObject.put("wuyefei", wuyefei);
        localItemObject.put("wuyegongsi", wuyegongsi);
        localItemObject.put("developer_name", developer_name);
        localItemObject.put("pre_sale_license", pre_sale_license);
        localItemObject.put("sale_address", sale_address);
        localItemObject.put("wuyedizhi", wuyedizhi);
        localItemObject.put("price", price);
        localItemObject.put("louceng", louceng);

        localItemObject.put("chewei", chewei);
        localItemObject.put("zhandimianji", zhandimianji);

        localItemObject.put("mark", mark);

        localItemObject.put("jianzhumianji", jianzhumianji);
        localItemObject.put("kaigong", kaigong);
        localItemObject.put("jungong", jungong);
        localItemObject.put("agent_name", agent_name);
        localItemObject.put("yinghang", yinghang);
        localItemObject.put("jindu", jindu);
        localItemObject.put("chanquan", chanquan);
        localItemObject.put("hushu", hushu);

        localItemObject.put("jiaotong", jiaotong);
        localItemObject.put("peitao", peitao);
        localItemObject.put("jianjie", jianjie);
        localItemObject.put("shareUrl", shareUrl);
        localItemObject.put("daikanMoney2", daikanMoney2);
        localItemObject.put("filingExpiryTime", filingExpiryTime);

        localItemObject.put("filingProtectedTime", filingProtectedTime);

        localItemObject.put("viewExpiryTime", viewExpiryTime);

        localItemObject.put("viewProtectedTime", viewProtectedTime);

        localItemObject.put("isFiling", isFiling);

        localItemObject.put("youhuixinxi", youhuixinxi);
        localItemObject.put("remark1", remark1);
        localItemObject.put("remark2", remark2);
        localItemObject.put("remark3", remark3);
        localItemObject.put("priceUnit", priceUnit);
        localItemObject.put("longti", longti);
        localItemObject.put("updateDate", updateDate);
        localItemObject.put("kefudianhua", kefudianhua);
        localItemObject.put("project_address", project_address);
        localItemObject.put("isShowPoster", isShowPoster);
        // iscollect and loupandongtai, the two keys fromJson requires, are both written here.
        // Output of this method can therefore be parsed again, provided loupandongtai is non-null,
        // since a null value drops the key.
        localItemObject.put("iscollect", iscollect);
        localItemObject.put("lati", lati);
        localItemObject.put("endUrl", endUrl);
        localItemObject.put("headUrl", headUrl);
        localItemObject.put("loupandongtai", loupandongtai);
        // itemData and itemJSONObject are reused across the photo loops. Each list gets its own
        // new JSONArray, in list order, built from each element's toJson; a null element in a list
        // throws NullPointerException.
        Photo itemData;
        JSONObject itemJSONObject;

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < realty_photo.size(); i++) {
            itemData = realty_photo.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("realty_photo", itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for (int i = 0; i < shijing_photo.size(); i++) {
            itemData = shijing_photo.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("shijing_photo", itemJSONArray1);

        JSONArray itemJSONArray2 = new JSONArray();
        for (int i = 0; i < hu_xing_photo.size(); i++) {
            itemData = hu_xing_photo.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray2.put(itemJSONObject);
        }
        localItemObject.put("hu_xing_photo", itemJSONArray2);

        JSONArray itemJSONArray3 = new JSONArray();
        for (int i = 0; i < xiaoguo_photo.size(); i++) {
            itemData = xiaoguo_photo.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray3.put(itemJSONObject);
        }
        localItemObject.put("xiaoguo_photo", itemJSONArray3);

        JSONArray itemJSONArray4 = new JSONArray();
        for (int i = 0; i < yangban_photo.size(); i++) {
            itemData = yangban_photo.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray4.put(itemJSONObject);
        }
        localItemObject.put("yangban_photo", itemJSONArray4);

        // Same pattern with Realties.toJson. An empty list still writes an empty array, so the key
        // is present even with no entries.
        JSONArray itemJSONArray5 = new JSONArray();
        for (int i = 0; i < realties.size(); i++) {
            Realties itemData1 = realties.get(i);
            itemJSONObject = itemData1.toJson();
            itemJSONArray5.put(itemJSONObject);
        }
        localItemObject.put("realties", itemJSONArray5);

        // The names are added to the array as they are, with no conversion.
        JSONArray itemJSONArray6 = new JSONArray();
        for (int i = 0; i < huXingName.size(); i++) {
            String huXingname = huXingName.get(i);
            itemJSONArray6.put(huXingname);
        }
        localItemObject.put("huXingname", itemJSONArray6);
        // Article entries are written through IndexNews.toJson, in list order.
        JSONArray itemJSONArray7 = new JSONArray();
        for (int i = 0; i < articleInfos.size(); i++) {
            IndexNews itemData1 = articleInfos.get(i);
            itemJSONObject = itemData1.toJson();
            itemJSONArray7.put(itemJSONObject);
        }
        localItemObject.put("articleInfos", itemJSONArray7);
        // Any exception from an element's toJson ends the call before this return, so the caller
        // gets the complete object or none.
        return localItemObject;
    }
}
