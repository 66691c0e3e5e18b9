/*
 * Holds one DataInfo that groups three parts: a ListInfo describing the housing with a nested
 * Money price entry, a Quali with emergency contact fields, and a Cretific with certificate and
 * contact fields. All values are Strings.
 */
package com.veltetia.modle;

public class SigningBean {

    public DataInfo data;

    public static class DataInfo {

        public ListInfo list;
        /**
         * The fields Qualification and Certificate start with a capital letter, unlike the other
         * fields in these classes.
         */
        public Quali Qualification;
        public Cretific Certificate;


    }

    public static class ListInfo {

        public String floor;
        public String url;
        public String area;
        public String address;
        /**
         * This holds a single Money object, not a collection.
         */
        public Money moneyList;
        public String id;
        public String rentType;
        public String name;


    }

    public static class Money {

        public String isNewRecord;
        public String payType;
        public String rentPrice;

    }

    public static class Quali {

        public String emergencyContact;
        public String isNewRecord;
        public String emergencyContactPhone;

    }

    public static class Cretific {

        public String certificate;
        public String certificateType;
        public String contact;
        public String contactCall;
        public String isNewRecord;
        public String phone;

    }
}
