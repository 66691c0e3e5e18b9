/*
 * Flat holder for one bill or order record. Every value, prices and dates included, is kept as a
 * string, and there is no parsing or checking.
 */
package com.veltetia.modle;

public class HouseStateBean {

    public String id ;
    public String title ;
    public String name ;
    public String date ;
    public String status ;
    public String addr ;
    public String payType ;
    public String type ;
    public String produceDate ;
    public String payTypes ;
    public String totalPrice ;
    public String rentPrice ;
    public String depositPrice ;
    public String phone;
}
