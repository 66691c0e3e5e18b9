/*
 * Relative API paths that callers append to a server base URL. AccountActivity tests response URLs
 * with endsWith against these values, so changing a path also changes which responses a screen
 * reacts to. Some names share a path: COLECTION and COLLECTIONHOUSE are the same, and so are
 * HOUSEDETAILSHARE and GET_HOUSEDETAIL.
 */
package com.veltetia;

public class VelteTiaApiInterface {

    /**
     * AccountActivity treats any response URL ending in this path as a finished login and reloads
     * the first page.
     */
    public final static String USER_LOGIN = "/api/telsaVanApi/login";
    public final static String THEREARE = "/api/telsaVanApi/checkAre";
    public final static String MAINDATA = "/api/telsaVanApi";
    public final static String COLECTION = "/api/user/addCollection";
    public final static String CGECK_LOGIN = "/api/user/checkLogion";
    public final static String APPONTLOOKSUBMIT = "/api/aptReservation/aptReservation";
    public final static String HOUSEDETAILSHARE = "/api/aptNewApartmentApi/apartmentDetails";
    public final static String SPECIALDATA = "/api/ProjectApi";
    public final static String SPECIALDETAILDATA = "/api/ProjectApi/SubjectUnit";
    public final static String GETCITYID = "/api/region/citiesId";
    /**
     * Same path as HOUSEDETAILSHARE.
     */
    public final static String GET_HOUSEDETAIL = "/api/aptNewApartmentApi/apartmentDetails";
    public final static String APARTMENTDETAILS = "/api/ApartmentApi/apartmentDetails";
    public final static String APARTMENTUNIT = "/api/ApartmentApi/apartmentUnit";
    public final static String GETHOUSEKEEPER = "/api/ApartmentApi/getManagement";
    /**
     * Same path as COLECTION.
     */
    public final static String COLLECTIONHOUSE = "/api/user/addCollection";
    public final static String GUESSLIKE = "/api/ApartmentApi/guessLike";
    public final static String GET_HOUSEDETAILTALK = "/api/userReviewApi/apartmentUserReview";
    public final static String GET_APPOINTMENT = "/api/AptOrderApi/selectOrderData";
    public final static String GET_YOULIKENEW = "/api/aptNewApartmentApi/guessLike";
    public final static String HOUSEDETAILSHARENEW = "/api/aptShareApi/share";
    public final static String SIGNINGPAYTYPE = "/api/AptOrderApi/selectApartmentPriceNmae";
    public final static String GETPAYTYPE = "/api/ApartmentApi/price";
    public final static String SIGNINGPAYTYPEINFO = "/api/AptOrderApi/selectApartmentPrice";
    public final static String SIGNINGSUBMIT = "/api/AptOrderApi/submitOrder";
}
