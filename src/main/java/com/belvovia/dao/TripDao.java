/*
 * Client for the backend's trip, activity, city, custom-plan and order endpoints. Each public
 * method builds a JSON body holding the current Session plus its own arguments, sends it as the
 * single form field "json" through the inherited aq with a progress dialog, and returns at once.
 * The reply arrives later in an anonymous BeeCallback. That callback always forwards to the
 * inherited callback first; then, only when the reply's status reports succeed == 1, it parses the
 * data into one of the public fields and calls OnMessageResponse. Callers therefore read results
 * from the public fields after that notification, not from return values. Paged lists are cleared
 * on page 1 and appended on later pages, so pages must be requested in order.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.TripCityInfo;
import com.belvovia.model.TripPersional;
import com.belvovia.model.WeiXinPayment;
import com.belvovia.model.trip.Trip;
import com.belvovia.model.trip.TripMaindata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no request state of its own beyond the result fields below. Every request shares them, so
 * two overlapping requests that write the same field leave whichever reply was handled last.
 */
public class TripDao extends BaseModel {

    /**
     * Page size sent by getothertriplist and getmaintriplist. It is read when each request is
     * built, so changing it affects only later requests. getlookhoustlist and getpersionalList use
     * their own literal 10 and ignore this value.
     */
    public static int PAGE_COUNT = 10;

    /**
     * Paging info from the most recent reply of any method that reads "paginated":
     * getothertriplist, getmaintriplist, getcityList, getlookhoustlist, getpersionalList,
     * gethotpostion and gethotkey. Read it right after the matching OnMessageResponse, before
     * another paged request overwrites it.
     */
    public Paginated paginated;

    /**
     * Single trip parsed from the data object of getlookhousedetail's reply.
     */
    public Trip trip;

    /**
     * Written by both getTrimaindata and getallactivity from their data objects. The field holds
     * whichever of the two replies arrived last.
     */
    public TripMaindata tripMaindata;

    /**
     * Written by both getordertail and getordertail1, which differ only in the endpoint prefix
     * they call.
     */
    public Trip tripdetail;

    /**
     * Single plan parsed by getpersionaldetail.
     */
    public TripPersional tripPersional;

    /**
     * Payment data parsed from the reply to addorder or addorder1. Both write this one field.
     */
    public WeiXinPayment weiXinPayment;

    /**
     * Filled by getsearchkey with the "value" string of each keywordInfos entry. It is replaced on
     * every successful reply.
     */
    public List<String> keywordList = new ArrayList<>();

    /**
     * firstList through fourList receive getothertriplist results for type 0, 1, 2 and 3
     * respectively.
     */
    public List<Trip> firstList = new ArrayList<>();
    public List<Trip> twoList = new ArrayList<>();
    public List<Trip> threeList = new ArrayList<>();
    public List<Trip> fourList = new ArrayList<>();
    /**
     * Results of getmaintriplist, accumulated across pages.
     */
    public List<Trip> tripList = new ArrayList<>();
    /**
     * Results of getcityList. Entries are parsed as Trip even though they come from the city
     * endpoint.
     */
    public List<Trip> cutyList = new ArrayList<>();

    /**
     * Citytrips and TuijianList are both rebuilt by getcityInfo, from the reply's tripList and
     * hotDestinationList arrays respectively.
     */
    public List<Trip> Citytrips = new ArrayList<>();
    public List<Trip> TuijianList = new ArrayList<>();
    /**
     * Results of getlookhoustlist, accumulated across pages.
     */
    public List<Trip> lookhouselist = new ArrayList<>();
    /**
     * Results of getpersionalList, accumulated across pages.
     */
    public List<TripPersional> persionalList = new ArrayList<>();

    /**
     * Filled by gethotpostion, which requests up to 1000 entries in one page and replaces the list
     * each time.
     */
    public List<TripCityInfo> hotpostion = new ArrayList<>();

    /**
     * Filled by gethotkey. It comes from the same endpoint as keywordList but is kept as a
     * separate list.
     */
    public List<String> keylist = new ArrayList<>();

    /**
     * City summary parsed by getcityInfo from data.cityInfo.
     */
    public TripCityInfo cityInfo;

    /**
     * Optional city filter read only by getothertriplist. When it is null or empty, no
     * sojournCityId key is sent. getmaintriplist takes its own parameter of the same name instead
     * of this field.
     */
    public String sojournCityId;

    /**
     * The context goes to the base class. mContext, used below for the dialog text and toasts, is
     * the inherited field.
     */
    public TripDao(Context context) {
        super(context);
    }

    /**
     * Fetches the index data. On success it replaces tripMaindata and then notifies. The request
     * carries only the session.
     */
    public void getTrimaindata() {
        String url = "/rs/sojournActivity/getIndexList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // Runs before any status check, so the base handling sees every reply, including
                // null and failed ones.
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        // Any succeed value other than 1 leaves every field untouched and skips
                        // OnMessageResponse, so listeners hear nothing about a failed reply.
                        if (mStatus.succeed == 1) {
                            tripMaindata = TripMaindata.fromJson(jo.optJSONObject("data"));
                            // The field is assigned before this call, so code triggered by the
                            // notification reads the new value.
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        // A parse error is only printed. The notification is skipped, and any
                        // field assigned before the error keeps its new value.
                        e.printStackTrace();
                    }
                }
            }
        };

        // The same request-building pattern follows in every method: session JSON under "session",
        // extra keys, then the whole object serialized into one "json" form parameter.
        Session session = Session.getInstance();
        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            // The catch is empty. If a put fails, the request is still sent with whatever keys
            // were added before the failure.
            jsonObject.put("session", session.toJson());
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        // The url is a path only, so the base address must be supplied by the inherited aq setup.
        // method(1) is passed the same way by every request in this class.
        cb.url(url).type(JSONObject.class).params(params).method(1);
        // A new dialog is built per request, with the hold_on string as its text, and handed to
        // aq.progress so it is tied to this one call.
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // Returns immediately. All results arrive through the callback above.
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads the hot-search keywords into keywordList without sending a keyword or pagination.
     * gethotkey calls the same endpoint but with both.
     */
    public void getsearchkey() {
        String url = "/rs/sojournActivity/hotSearch.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // The keywords sit at data.keywordInfos, and each entry contributes
                            // only its "value" string.
                            JSONArray array = jo.optJSONObject("data").optJSONArray("keywordInfos");
                            // The list is cleared before the array is checked, so a reply with no
                            // keywords leaves keywordList empty rather than stale.
                            keywordList.clear();
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    String str = array.getJSONObject(i).optString("value");
                                    keywordList.add(str);
                                }
                            }
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Searches all activities by keyword. The result overwrites the same tripMaindata field that
     * getTrimaindata uses.
     */
    public void getallactivity(final String keyword) {
        String url = "/rs/sojournActivity/getAllActivityList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            tripMaindata = TripMaindata.fromJson(jo.optJSONObject("data"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            // With Android's org.json, putting a null value removes the key, so a null keyword
            // sends no "keyword" key at all.
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads one page of a categorised list. type 0 calls the trip-list endpoint; every other type
     * calls the activity-list endpoint and is also sent as "type". The items land in firstList,
     * twoList, threeList or fourList for types 0 to 3. For example, type 2 with page 1 clears
     * threeList and then adds that page's items.
     */
    public void getothertriplist(final int page, String keyword, final int type) {
        String url;
        if (type == 0) {
            url = "/rs/sojournTrip/getTripList.jhtml";
        } else {
            url = "/rs/sojournActivity/getActivityList.jhtml";
        }

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // Here data is a bare array, not an object wrapping one as in
                            // getsearchkey.
                            JSONArray array = jo.optJSONArray("data");

                            // Only page 1 clears its list; later pages append. Calling page 1,
                            // then 2, then 3 with 10 items each yields up to 30 entries, while
                            // skipping page 1 after a new search would keep the old results.
                            if (type == 0 && page == 1) {
                                firstList.clear();
                            }

                            if (type == 1 && page == 1) {
                                twoList.clear();
                            }

                            if (type == 2 && page == 1) {
                                threeList.clear();
                            }

                            if (type == 3 && page == 1) {
                                fourList.clear();
                            }

                            // An empty or missing array adds nothing but still updates paginated
                            // and notifies, so listeners can tell that the last page was reached.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Trip trip = Trip.fromJson(jsonObject);
                                    // A type outside 0 to 3 parses each item but stores none of
                                    // them. paginated is still overwritten.
                                    if (type == 0) {
                                        firstList.add(trip);
                                    }

                                    if (type == 1) {
                                        twoList.add(trip);
                                    }
                                    if (type == 2) {
                                        threeList.add(trip);
                                    }
                                    if (type == 3) {
                                        fourList.add(trip);
                                    }
                                }
                            }
                            // Overwrites the shared paging state. An overlapping request from
                            // another list method can replace it before the listener reads it.
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        // page and count go into a Pagination object serialized under "pagination".
        pagination.count = PAGE_COUNT;
        pagination.page = page;

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("keyword", keyword);
            jsonObject.put("pagination", pagination.toJson());
            jsonObject.put("type", type);
            // The filter is added only when the sojournCityId field has text. Set the field before
            // calling, because it is read when the request is built, not when the reply arrives.
            if (!TextUtil.isEmpty(sojournCityId)) {
                jsonObject.put("sojournCityId", sojournCityId);
            }
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads one page of trips into tripList, filtered by keyword and by the sojournCityId
     * argument. The argument shadows the field, so the field's value is ignored here.
     */
    public void getmaintriplist(final int page, String keyword, String sojournCityId) {
        final String url = "/rs/sojournTrip/getTripList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");

                            // Same accumulation rule as getothertriplist: page 1 resets, later
                            // pages append.
                            if (page == 1) {
                                tripList.clear();
                            }

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Trip trip = Trip.fromJson(jsonObject);
                                    tripList.add(trip);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("keyword", keyword);
            jsonObject.put("pagination", pagination.toJson());
            // Always put, but a null argument removes the key under org.json rules, so null means
            // no city filter.
            jsonObject.put("sojournCityId", sojournCityId);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads the city list into cutyList. The keyword is sent as "searchValue", not "keyword".
     */
    public void getcityList(final int page, String keyword) {
        String url = "/rs/sojournCity/getCityList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // Unlike the trip lists, the items here are read from data.content
                            // rather than from data directly.
                            JSONArray array = jo.optJSONObject("data").optJSONArray("content");

                            if (page == 1) {
                                cutyList.clear();
                            }

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Trip trip = Trip.fromJson(jsonObject);
                                    cutyList.add(trip);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        // count 1000 lets one request return the whole list in practice, so callers normally only
        // ask for page 1.
        pagination.count = 1000;
        pagination.page = page;

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("searchValue", keyword);
            jsonObject.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads the city page for one sojourn city. A single reply fills cityInfo, TuijianList and
     * Citytrips, and one notification follows once all three are set.
     */
    public void getcityInfo(String sojournCityId) {
        String url = "/rs/sojournActivity/getCityBrief.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // cityInfo, hotDestinationList and tripList are all read from the same
                            // data object.
                            JSONObject object = jo.optJSONObject("data").optJSONObject("cityInfo");
                            cityInfo = TripCityInfo.fromJson(object);

                            // The list is cleared unconditionally. This endpoint is not paged, so
                            // each reply replaces the previous contents.
                            JSONArray array = jo.optJSONObject("data").optJSONArray("hotDestinationList");
                            TuijianList.clear();
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Trip trip = Trip.fromJson(jsonObject);
                                    TuijianList.add(trip);
                                }
                            }

                            // Handled like TuijianList: cleared, then refilled from the tripList
                            // array.
                            JSONArray array1 = jo.optJSONObject("data").optJSONArray("tripList");
                            Citytrips.clear();
                            if (array1 != null && array1.length() > 0) {
                                for (int i = 0; i < array1.length(); i++) {
                                    JSONObject jsonObject = array1.getJSONObject(i);
                                    Trip trip = Trip.fromJson(jsonObject);
                                    Citytrips.add(trip);
                                }
                            }
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("sojournCityId", sojournCityId);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Submits a custom plan request. The six strings are sent unchanged under their own keys, and
     * a null one drops its key under org.json rules.
     */
    public void addpersional(String name, String phone, String expectedTime, String joinNumber, String idea, String place) {
        String url = "/rs/sojournExclusivePlan/saveSojournExclusivePlan.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // On success, data is a plain string, shown verbatim as a toast before
                            // listeners are notified.
                            String data = jo.optString("data");
                            Util.showToastView(mContext, data);
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("expectedTime", expectedTime);
            jsonObject.put("place", place);
            jsonObject.put("joinNumber", joinNumber);
            jsonObject.put("idea", idea);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Fetches one trip by id into the trip field.
     */
    public void getlookhousedetail(String id) {
        String url = "/rs/sojournTrip/getTripInfo.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            trip = Trip.fromJson(jo.optJSONObject("data"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Places a trip order with the payment fields fixed to "weixin" and "app". On success it
     * stores the returned payment data in weiXinPayment for the caller to pass on.
     */
    public void addorder(String id, String couponId, String name, String phone
            , String number) {
        String url = "/rs/sojournEntity/launchSojournEntity.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            weiXinPayment = WeiXinPayment.fromJson(jo.optJSONObject("data"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            // The id argument is sent under "sojournTripId", not "id".
            jsonObject.put("sojournTripId", id);
            jsonObject.put("couponId", couponId);
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("number", number);
            // These two values are constants, so callers cannot select another payment channel or
            // source through this method.
            jsonObject.put("paymentState", "weixin");
            jsonObject.put("source", "app");
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads one page of the user's trip entities into lookhouselist. Page size is the literal 10,
     * independent of PAGE_COUNT.
     */
    public void getlookhoustlist(final int page) {
        String url = "/rs/sojournEntity/getTripEntityList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");

                            // page 1 resets the list, and later pages append to it.
                            if (page == 1) {
                                lookhouselist.clear();
                            }

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    Trip trip = Trip.fromJson(jsonObject);
                                    lookhouselist.add(trip);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = 10;
        pagination.page = page;

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads one page of custom plans into persionalList. Items are parsed as TripPersional, not
     * Trip.
     */
    public void getpersionalList(final int page) {
        String url = "/rs/sojournExclusivePlan/getExclusivePlanList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");

                            // page 1 resets the list, and later pages append to it.
                            if (page == 1) {
                                persionalList.clear();
                            }

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    TripPersional trip = TripPersional.fromJson(jsonObject);
                                    persionalList.add(trip);
                                }
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        Pagination pagination = new Pagination();
        pagination.count = 10;
        pagination.page = page;

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("pagination", pagination.toJson());
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Fetches one custom plan by id into tripPersional.
     */
    public void getpersionaldetail(String id) {
        String url = "/rs/sojournExclusivePlan/getExclusivePlanInfo.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONObject object = jo.optJSONObject("data");
                            tripPersional = TripPersional.fromJson(object);
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Fetches one trip entity by id from the sojournEntity endpoint into tripdetail.
     */
    public void getordertail(String id) {
        String url = "/rs/sojournEntity/getTripEntityInfo.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONObject object = jo.optJSONObject("data");
                            tripdetail = Trip.fromJson(object);
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Same as getordertail but against the abroadEntity endpoint. Both methods write tripdetail.
     */
    public void getordertail1(String id) {
        String url = "/rs/abroadEntity/getTripEntityInfo.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONObject object = jo.optJSONObject("data");
                            tripdetail = Trip.fromJson(object);
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Cancels a sojourn trip entity by id. Nothing is stored; success shows a toast and then
     * notifies.
     */
    public void cancleorder(String id) {
        String url = "/rs/sojournEntity/cancelSojournEntity.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // The toast appears before OnMessageResponse. A failed status shows
                            // nothing and does not notify.
                            Util.showToastView(mContext, "操作成功");
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Cancel for the abroadEntity endpoint. Its handling matches cancleorder.
     */
    public void cancleorder1(String id) {
        String url = "/rs/abroadEntity/cancelAbroadEntity.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            Util.showToastView(mContext, "操作成功");
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("id", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Asks the payment-check endpoint about the given serial, sent as "sn". No field is written.
     * The only signal is whether OnMessageResponse fires, which happens only when succeed is 1.
     */
    public void checkpaystate(final String id) {
        String url = "/rs/miniProgram/pay/wechat/check.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // Listeners that need details must read them from the jo passed here,
                            // because nothing is parsed into a field.
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("sn", id);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Starts payment for an existing serial, sent as "sn", with the same fixed "weixin" and "app"
     * values as addorder. The result goes to the same weiXinPayment field.
     */
    public void addorder1(String id) {
        String url = "/rs/miniProgram/pay/wechat/order.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            weiXinPayment = WeiXinPayment.fromJson(jo.optJSONObject("data"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();
        JSONObject jsonObject = new JSONObject();

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("sn", id);
            jsonObject.put("paymentState", "weixin");
            jsonObject.put("source", "app");
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Loads hot destinations matching key into hotpostion, asking for page 1 with count 1000.
     */
    public void gethotpostion(final String key) {
        String url = "/rs/sojournCity/gethotDestinationList.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // The list is cleared before parsing, so each reply replaces it and
                            // nothing accumulates.
                            hotpostion.clear();
                            // The array is read from data directly, and each item is parsed as
                            // TripCityInfo.
                            JSONArray array = jo.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array.getJSONObject(i);
                                    TripCityInfo trip = TripCityInfo.fromJson(jsonObject);
                                    hotpostion.add(trip);
                                }
                            }

                            // Also overwrites the shared paginated field even though only page 1
                            // is ever requested here.
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Pagination pagination = new Pagination();
        pagination.count = 1000;
        pagination.page = 1;

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("pagination", pagination.toJson());
            jsonObject.put("keyword", key);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Same endpoint as getsearchkey, but it sends key and pagination and fills keylist, so the two
     * keyword lists stay independent.
     */
    public void gethotkey(final String key) {
        String url = "/rs/sojournActivity/hotSearch.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                TripDao.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        Status mStatus = Status.fromJson(jo.optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // Cleared before the array is read, so an empty reply leaves keylist
                            // empty.
                            keylist.clear();
                            JSONArray array = jo.optJSONObject("data").optJSONArray("keywordInfos");

                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    String str = array.getJSONObject(i).optString("value");
                                    keylist.add(str);
                                }
                            }
                            // Unlike getsearchkey, this reply handler also updates the shared
                            // paginated field.
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            TripDao.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Session session = Session.getInstance();

        JSONObject jsonObject = new JSONObject();

        Pagination pagination = new Pagination();
        // A single page of up to 1000 keywords, requested always as page 1.
        pagination.count = 1000;
        pagination.page = 1;

        Map<String, String> params = new HashMap<String, String>();

        try {
            jsonObject.put("session", session.toJson());
            jsonObject.put("pagination", pagination.toJson());
            jsonObject.put("keyword", key);
        } catch (JSONException e) {
        }

        params.put("json", jsonObject.toString());
        cb.url(url).type(JSONObject.class).params(params).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

}
