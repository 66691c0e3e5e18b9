/*
 * Holder for a payment breakdown under data, with deposit, pay type, service charge, rent and
 * total money as strings.
 */
package com.veltetia.modle;

public class PayMoneyBean {

    public PayBean data;

    public class PayBean{

       public String depositPrice;
       public String payType;
       public String serviceCharge;
       public String rentPrice;
       public String money;
    }
}
