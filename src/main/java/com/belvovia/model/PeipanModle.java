/*
 * Plain holder for one list entry: an id, a name, an image, price fields, several descriptive
 * strings and a result flag. The class has no JSON conversion.
 */
package com.belvovia.model;

/**
 * 配盘发起列表
 */
public class PeipanModle {
    public long id;
    public String name;
    public String imageUrl;
    public String price;
    public String priceUnit;
    public String apartment;
    public String area;
    public String customerAge;
    public String property;
    public String objective;
    public String targetCategory;
    public String returnPrice;
    public String customerCome;
    public boolean isHaveResult;
}
