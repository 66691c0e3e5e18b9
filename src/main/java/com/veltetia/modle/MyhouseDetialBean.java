/*
 * Holder for one rented house's detail. Top-level strings cover rent, deposit, contacts and
 * certificates. apartment holds the listing and its MoneyList record. list is a single DateList
 * object with another ApartmentPrice breakdown. There is no parsing code.
 */
package com.veltetia.modle;

public class MyhouseDetialBean {

    public AllData data;
    public static class AllData{
        public String id;
        public String totalRent;
        public String priceMonth;
        public String address;
        public String phone;
        public String serviceCharge;
        public String rentPrice;
        public String payType;
        public String date;
        public String start;
        public String depositPrice;
        public String contact;
        public String contactCall;
        public String certificateType;
        public String certificate;
        public String emergencyContact;
        public String emergencyPhone;
        public String number;
        /**
         * Listing summary, with its rent record under the field moneylist.
         */
        public Apatment apartment;
        /**
         * A single DateList object, not a collection, despite the field name.
         */
        public DateList list;
    }

    public static class DateList{
        public String id;
        public String isNewRecord;
        public String start;
        public String createDate;
        public String updateDate;
        public String emergencyContact;
        public String phone;
        public String emergencyPhone;
        public String contact;
        public String contactCall;
        public String certificateType;
        public String certificate;
        public String rentPrice;
        public String payTypeId;
        public String serialNumber;
        /**
         * Price breakdown of money, deposit, rent, service charge and pay type, all as strings.
         */
        public ApartmentPrice apartmentPrice;
    }
    public static class ApartmentPrice{
        public String isNewRecord;
        public String money;
        public String depositPrice;
        public String rentPrice;
        public String serviceCharge;
        public String payType;

    }
    public static class Apatment{
        public String id;
        public String url;
        public String name;
        public String address;
        public String rentType;
        public String floor;
        /**
         * Reuses the shared MoneyList type; the field name is spelled moneylist, with a lower-case
         * l.
         */
        public MoneyList moneylist;


    }

}
