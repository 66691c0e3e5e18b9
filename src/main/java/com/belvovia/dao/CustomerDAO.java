/*
 * Builds and sends the app's customer, referral, grab-task and help-feedback requests, and parses
 * each JSON reply into public lists and fields that screens read after being notified. Each
 * network method follows one pattern: it picks a Session or a ManagerSession (by the iszhiyeguwen
 * field, the logininfor preference or a type argument), packs it with filters into one JSON
 * object, and posts that as a string under the single form key json with a progress dialog. An
 * anonymous BeeCallback first passes the raw reply to the inherited callback, then, when
 * status.succeed is 1, fills shared state and calls OnMessageResponse. Paged lists are cleared
 * only for page 1 and appended to for later pages. Several methods share paginated,
 * customerServices, scustomerServices and customTjBeans, so the last reply to arrive decides what
 * screens see.
 */
package com.belvovia.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.Util;
import com.belvovia.model.CustomTjBean;
import com.belvovia.model.CustomTjStatusBean;
import com.belvovia.model.Customer;
import com.belvovia.model.CustomerDetail;
import com.belvovia.model.CustomerService;
import com.belvovia.model.Help;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mContext, aq, callback and OnMessageResponse are used throughout but not declared here, so they
 * are inherited from BaseModel. All reply state below is public and mutable, so a screen reads it
 * straight from the fields after OnMessageResponse fires. Nothing guards against concurrent
 * requests writing the same field.
 */
public class CustomerDAO extends BaseModel {

    /**
     * Holds the most recently constructed DAO. It stays null until the first constructor call and
     * is replaced by each later construction.
     */
    private static CustomerDAO instance = null;
    private static final String CUSTOMER_ID = "id";
    /**
     * Opened once in the constructor on the preferences file logininfor. Its int key, also named
     * logininfor, decides between ManagerSession and Session in most requests. A missing key is
     * read as 1 here, which selects Session.
     */
    private SharedPreferences loginshared;

    /**
     * Filled only by findPhoneList from the device contacts, with one Customer for each contact
     * phone row that has a non-empty number.
     */
    public List<Customer> customerList = new ArrayList<Customer>();
    /**
     * Replaced as a whole by a successful findQiangList reply, even when that reply has an empty
     * data array. A failed reply leaves it as it was.
     */
    public List<Customer> grabCustomerList = new ArrayList<Customer>();
    /**
     * Set by grabCustomerById. It holds the parsed customer when succeed is 1 and is null when
     * succeed is 0. Any other reply leaves it unchanged.
     */
    public Customer grabCustomer;

    /**
     * When this is 1, grabCustomerById, GrabCustomerById, getCustomerInfo, addlog, finish and
     * addCustomersTJLog send a ManagerSession. Any other value, including the default 0 of a new
     * instance, makes them send Session.
     */
    public int iszhiyeguwen;


    /**
     * Filled by both getCustomersTJ and getcustomerReferralList. A page 1 reply from either one
     * clears the entries the other stored.
     */
    public List<CustomTjBean> customTjBeans = new ArrayList<CustomTjBean>();
    /**
     * Appended to by getCustomersTJStatus and getManagerCustomersTJStatus. Neither of them clears
     * it, so each call adds to whatever earlier calls left.
     */
    public List<CustomTjStatusBean> customTjStatusBeans = new ArrayList<CustomTjStatusBean>();
    /**
     * Set by getCustomersTJXQ and getManagerCustomersTJXQ from the data object nested inside data,
     * and only when the outer data object is present.
     */
    public CustomTjBean customTjBean;

    public int getIszhiyeguwen() {
        return iszhiyeguwen;
    }

    /**
     * Call this before any request that reads iszhiyeguwen. The session is serialized when each
     * request is built, so changing the flag later does not affect requests already sent.
     */
    public void setIszhiyeguwen(int iszhiyeguwen) {
        this.iszhiyeguwen = iszhiyeguwen;
    }

    /**
     * Paging info from the latest successful paged reply. Every paged list method overwrites it,
     * whichever list it fills, so read it right after the matching notification.
     */
    public Paginated paginated;
    /**
     * Set only by a successful getCustomerById reply. It keeps its previous value when the reply
     * fails.
     */
    public CustomerDetail customerDetail;
    /**
     * Page size for most paged requests. For example, page 2 is requested as page 2 with count 10.
     * managerfindcustomerlist3 and findcustomerlist3 send 10000 instead.
     */
    private int PAGE_COUNT = 10;


    /**
     * Returns the last constructed DAO, or null if none has been built. Nothing here creates one,
     * so a caller must construct it first.
     */
    public static CustomerDAO getInstance() {
        return instance;
    }

    /**
     * The static instance is set after the base constructor and the preferences lookup.
     * getInstance therefore returns this newest object even while an older DAO is still in use
     * elsewhere.
     */
    public CustomerDAO(Context context) {
        super(context);
        // MODE_PRIVATE limits the file to this app. getCustomerById reopens the same file by name
        // rather than through this field.
        loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        instance = this;
    }

    //获取客户列表
    public List<CustomerService> customerServices = new ArrayList<CustomerService>();
    /**
     * Holds the grab-task pages from the seven-argument findcustomerlist2 and from
     * managerfindcustomerlist2. customerServices, declared just above, collects the pages of the
     * other customer lists, so screens for those lists share one buffer.
     */
    public List<CustomerService> scustomerServices = new ArrayList<CustomerService>();
    /**
     * Help entries from findhelplist. It is cleared only when page 1 is requested.
     */
    public List<Help> helpList = new ArrayList<Help>();
    /**
     * Reads the contacts synchronously on the calling thread and blocks until every row is copied.
     * ContentResolver.query throws SecurityException without the contacts read permission. The
     * list is cleared first, so a null cursor or an empty address book leaves it empty. Nothing is
     * sent over the network and no listener is notified; callers read customerList once this
     * returns.
     */
    public void findPhoneList(Context mContext) {
        customerList.clear();
        ContentResolver resolver = mContext.getContentResolver();
        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers
        // becomes two Customer entries with the same name. The null projection fetches every
        // column.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // The column index is looked up for each row. getString returns null for a contact
                // stored without a display name, and that null goes into user_name as it is.
                int nameIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                String name = phoneCursor.getString(nameIndex);
                int phoneIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1);
                String number = phoneCursor.getString(phoneIndex);
                // Rows whose number is null or empty are skipped. The name is kept even when it is
                // null.
                if (!TextUtils.isEmpty(number)) {
                    Customer customerService = new Customer();
                    customerService.user_name = name;
                    customerService.user_phone = number;
                    customerList.add(customerService);
                }
            }
            phoneCursor.close();
        }
    }

    //抢任务获取抢单客户列表
    public void findQiangList(){
        // Every reply reaches the inherited callback first. Parsing and notification happen only
        // for a non-null body whose status.succeed is 1, so a failed reply neither changes
        // grabCustomerList nor calls OnMessageResponse.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            JSONArray jsonArray = jo.optJSONArray("data");
                            // An absent or empty data array still clears the list through the else
                            // branch. A successful reply with nothing in it therefore shows no
                            // customers instead of the previous ones.
                            if (jsonArray != null && jsonArray.length() > 0) {
                                grabCustomerList.clear();
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    // getJSONObject throws when an element is not an object. The
                                    // catch below then prints the trace after the earlier elements
                                    // were already added, and no notification follows, so the list
                                    // can be left partly filled.
                                    JSONObject itemJson = jsonArray.getJSONObject(index);
                                    Customer item = Customer.fromJson(itemJson);
                                    grabCustomerList.add(item);
                                }
                            }else{
                                grabCustomerList.clear();
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                }catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };

        // Only Session is sent here, regardless of iszhiyeguwen or the login preference.
        Session session = Session.getInstance();
        JSONObject param0 = new JSONObject();
        Map<String, String> params = new HashMap<String, String>();
        try {
            // If building the session JSON fails, the exception is only printed and the request
            // still goes out with an empty payload.
            param0.put("session", session.toJson());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives the whole payload as one string under the form key json, for example
        // json={"session":{...}}. Every request in this class is sent this way.
        params.put("json", param0.toString());
        // Sets the relative path, the JSONObject response type, the form parameters and the same
        // method code that every request here uses.
        cb.url("/rs/customer/getCustomers").type(JSONObject.class).params(params).method(1);
        // The dialog text comes from the hold_on string resource, and the dialog is handed to aq
        // together with the request.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        // Starts the asynchronous request. findQiangList returns at once and the results arrive
        // later through the callback.
        aq.progress(pd.mDialog).ajax(cb);

    }

    /**
     * 抢任务--》单击抢单  --顾问处理
     * id:客户id
     * @param customerId
     */
    public void grabCustomerById(String customerId) {
        // Handles three outcomes. With succeed 1 it stores the parsed customer, and with succeed 0
        // it shows error_desc as a toast and sets grabCustomer to null. Both then notify
        // listeners. Any other succeed value goes only to the inherited callback.
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            // getJSONObject throws when data is missing or is not an object. The
                            // catch then prints the trace, grabCustomer keeps its old value and no
                            // notification is sent.
                            grabCustomer = Customer.fromJson(jo.getJSONObject("data"));
                            OnMessageResponse(url, jo, status);
                        } else if (status1.succeed == 0) {

                            Util.showToastView(mContext, status1.error_desc);
                            grabCustomer=null;
                            OnMessageResponse(url, jo, status);

                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            // The session follows iszhiyeguwen. For example, a DAO with iszhiyeguwen 1 posts
            // {"session": ManagerSession JSON, "id": customerId}, and any other value posts the
            // Session JSON instead.
            if (iszhiyeguwen==1){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }
            // A null customerId removes the id key, because org.json drops the mapping when put
            // receives a null value.
            param0.put("id", customerId);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/customer/qiang").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * 添加客户信息
     *
     */
    public void addCustomer(Customer customer) {
        // Only a succeed of 1 reaches OnMessageResponse. Failures and null bodies are seen only by
        // the inherited callback, and no parsed data is stored from the reply.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Always sends Session, so manager logins cannot create customers through this method.
        Session session = Session.getInstance();
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            param0.put("session", session.toJson());
            // customer must not be null, or toJson throws NullPointerException, which the
            // JSONException catch does not handle. If toJson itself throws JSONException, the
            // session is already in the payload but the customer is not, and the request is still
            // sent.
            param0.put("customer", customer.toJson());
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/customer/create").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
    /**
     * 修改用户信息
     */
    public void updateCustomer(Customer customer) {
        // Handles replies the same way as addCustomer. The two differ only in the endpoint path,
        // so a listener tells them apart by the url passed to OnMessageResponse.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Session session = Session.getInstance();
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            param0.put("session", session.toJson());
            param0.put("customer", customer.toJson());
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/customer/update").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Loads one customer's detail into customerDetail and notifies only on success. The session is
     * chosen from the login preference, read with a different default from the other methods.
     */
    public void getCustomerById(String customerId){
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            customerDetail = CustomerDetail.fromJson(jo.getJSONObject("data"));
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
           // Reads the same preference file by name with default 0. A missing flag therefore
           // selects ManagerSession here, while the methods that use loginshared default to 1 and
           // send Session.
           int customertype = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 0);

            if (customertype==0){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }

            param0.put("id", customerId);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/customer/view").type(JSONObject.class).params(map).method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }




    /**
     * Posts help or suggestion text. The type key mirrors the session choice: 0 goes with
     * ManagerSession and 1 with Session. On success the server's data string is shown as a toast.
     * Any non-null body then notifies listeners, whether it succeeded or not.
     */
    public void commithelp(final String content) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            String mesg = jo.optString("data");
                            Util.showToastView(mContext,  mesg);
                        }
                        // This call sits outside the succeed check, so listeners must check the
                        // status in the JSON themselves.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if(loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("content", content);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/helpAndSuggest/saveSuggest").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);

    }

    //我的客户接口
    public void findcustomerlist(final int pager, String name, String phone, String startRecommondTime,
                                 String endRecommondTime, String startFollowTime, String endFollowTime,
                                 String recommendIsASC, String followIsASC, int type, String lebel){
        // Loads one page of customers into customerServices. For a reply that has error_code 100
        // and also succeed 1, listeners are notified twice: first with an empty url, then with the
        // real url after the list has been updated.
        String url = "/rs/memberRecommond/findRecommondCustomers.jhtml";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        // A reply with error_code 100 is reported early with an empty url, so a
                        // listener that branches on the url can single it out. Processing
                        // continues below in either case.
                        if (status1.error_code==100){
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            // Page 1 resets the list and later pages append to it. For example,
                            // page 1 with 10 items gives 10 entries, and page 2 then brings the
                            // total to 20. pager is captured when the request is built, not read
                            // from the reply.
                            if(pager==1){
                                customerServices.clear();
                            }
                            // Paginated is parsed on every successful reply, even when the data
                            // array is empty, so the paging info of the last page is still
                            // recorded.
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    customerServices.add(customerService);
                                }
                            }
                        }
                        // Runs for any non-null body, successful or not. Only a JSONException
                        // thrown while parsing an item stops it.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Asks for page pager holding PAGE_COUNT items, for example page 3 with count 10.
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {

            // A login flag of 0 sends ManagerSession with type 0. Any other value, or no stored
            // value, sends Session with type 1.
            if(loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            // This put replaces the type written in the branch above, so the server receives the
            // caller's type argument rather than the 0 or 1 taken from the login flag.
            param0.put("type", type);
            param0.put("pagination", pagination.toJson());
            // Null filter values are left out of the payload, because put with a null value
            // removes the key. Empty strings are sent as they are.
            param0.put("name", name);
            param0.put("phone", phone);
            param0.put("startRecommondTime", startRecommondTime);
            param0.put("endRecommondTime", endRecommondTime);
            param0.put("startFollowTime", startFollowTime);
            param0.put("endFollowTime", endFollowTime);
            // The label goes under the key label, and only when it is non-null and non-empty.
            if (lebel != null && !"".equals(lebel)) {
                param0.put("label", lebel);
            }
            // The sort flags have three states. The exact strings true and false become JSON
            // booleans. Anything else, including null or a different capitalisation, leaves the
            // key out.
            if ("true".equals(followIsASC)) {
                param0.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                param0.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                param0.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                param0.put("recommendIsASC", false);
            }
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //获取抢任务
    public void findcustomerlist2(final int pager, String name, String phone, String beginTime, String endTime, String beginTime2, String endTime2){
        // Grab-task list using the session chosen by the login flag. Results go into
        // scustomerServices rather than customerServices, so the customer list on another screen
        // stays intact, but the shared paginated is still overwritten.
        String url = "/rs/memberRecommond/getRobbingCustomers.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (pager == 1) {
                                scustomerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    scustomerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {

            if (loginshared.getInt("logininfor", 1) == 0) {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            param0.put("name", name);
            param0.put("phone", phone);
            // beginTime and endTime are sent as the recommend-time range, and beginTime2 and
            // endTime2 as the follow-time range.
            param0.put("startRecommondTime", beginTime);
            param0.put("endRecommondTime", endTime);
            param0.put("startFollowTime", beginTime2);
            param0.put("endFollowTime", endTime2);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }


    /**
     * Platform recommendation list with extra assignment filters. Its pages go into
     * customerServices, the same list that findcustomerlist and managerfindcustomerlist fill, so a
     * reply from one replaces or extends what another stored.
     */
    public void managertuijianfindcustomerlist(final int pager, String name, String phone,
                                        String beginTime, String endTime, String beginTime2,
                                        String endTime2,String beginTime3, String endTime3,
                                        String assignState,String servicerId,String labelId
                                        ){
        String url = "/rs/manager/platformRecommond/list.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (pager == 1) {
                                customerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    customerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {

            if (loginshared.getInt("logininfor", 1) == 0) {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            // assignState is skipped only when it equals the empty string. A null assignState
            // passes this check, but put with null then removes the key anyway.
            if (!"".equals(assignState)){
                param0.put("status", assignState);
            }
            if (!"".equals(servicerId)){
                // servicerId must be empty or a decimal long. Otherwise, including null,
                // Long.valueOf throws NumberFormatException, which the JSONException catch does
                // not handle, so it reaches the caller and no request is sent.
                param0.put("servicer", Long.valueOf(servicerId));
            }

            param0.put("pagination", pagination.toJson());
            param0.put("name", name);
            // The phone filter goes under the key mobile here, not phone as in the other customer
            // lists.
            param0.put("mobile", phone);
            param0.put("startRecommondTime", beginTime);
            param0.put("endRecommondTime", endTime);
            param0.put("startFollowTime", beginTime2);
            param0.put("endFollowTime", endTime2);
            // beginTime3 and endTime3 bound the assignment time, sent as startAssignedTime and
            // endAssignedTime.
            param0.put("endAssignedTime", endTime3);
            param0.put("startAssignedTime", beginTime3);

            // The empty branch means the label is added only when labelId is non-null and
            // non-empty.
            if (null==labelId ||"".equals(labelId)){
            }else{
                param0.put("label",labelId);
            }
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //我的客户接口
    public void managerfindcustomerlist(final int pager, String name, String phone, String startRecommondTime,
                                        String endRecommondTime, String startFollowTime, String endFollowTime,
                                        String recommendIsASC, String followIsASC, int type, String label){
        // Same request and parsing as findcustomerlist, but on the manager serverRecommond path.
        // It fills the shared customerServices and paginated and gives the same double
        // notification for error_code 100.
        String url = "/rs/manager/serverRecommond/findRecommondCustomers.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (pager == 1) {
                                customerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    customerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            param0.put("name", name);
            param0.put("phone", phone);
            param0.put("startRecommondTime", startRecommondTime);
            param0.put("endRecommondTime", endRecommondTime);
            param0.put("startFollowTime", startFollowTime);
            param0.put("endFollowTime", endFollowTime);
            if (null==label||"".equals(label)){
            }else{
                param0.put("label",label);
            }
            // type is put after the session branch, so the caller's value replaces the 0 or 1
            // written there.
            param0.put("type",type);
            if ("true".equals(followIsASC)) {
                param0.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                param0.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                param0.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                param0.put("recommendIsASC", false);
            }

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //我的客户接口
    public void managerfindcustomerlist3(final int pager, String name, String phone, String startRecommondTime,
                                         String endRecommondTime, String startFollowTime, String endFollowTime,
                                         String recommendIsASC, String followIsASC){
        // Same endpoint and parsing as managerfindcustomerlist, but it sends no type or label
        // filter and asks for much larger pages.
        String url = "/rs/manager/serverRecommond/findRecommondCustomers.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (pager == 1) {
                                customerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    customerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        // With a count of 10000 one page can hold up to that many items. With pager 1 the list is
        // cleared and refilled from that single reply.
        pagination.count = 10000;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            param0.put("name", name);
            param0.put("phone", phone);
            param0.put("startRecommondTime", startRecommondTime);
            param0.put("endRecommondTime", endRecommondTime);
            param0.put("startFollowTime", startFollowTime);
            param0.put("endFollowTime", endFollowTime);
            if ("true".equals(followIsASC)) {
                param0.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                param0.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                param0.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                param0.put("recommendIsASC", false);
            }

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //我的客户接口
    public void findcustomerlist3(final int pager, String name, String phone, String startRecommondTime,
                                  String endRecommondTime, String startFollowTime, String endFollowTime,
                                  String recommendIsASC, String followIsASC){
        // Uses the same path as findcustomerlist with the large page size of findcustomerlist3's
        // manager counterpart, and sends no type or label.
        String url = "/rs/memberRecommond/findRecommondCustomers.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (pager == 1) {
                                customerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    customerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        // Matches managerfindcustomerlist3: a single request with pager 1 normally fills the whole
        // list.
        pagination.count = 10000;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1) == 0) {
                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            param0.put("name", name);
            param0.put("phone", phone);
            param0.put("startRecommondTime", startRecommondTime);
            param0.put("endRecommondTime", endRecommondTime);
            param0.put("startFollowTime", startFollowTime);
            param0.put("endFollowTime", endFollowTime);
            if ("true".equals(followIsASC)) {
                param0.put("followIsASC", true);
            } else if ("false".equals(followIsASC)) {
                param0.put("followIsASC", false);
            }
            if ("true".equals(recommendIsASC)) {
                param0.put("recommendIsASC", true);
            } else if ("false".equals(recommendIsASC)) {
                param0.put("recommendIsASC", false);
            }

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //获取抢任务
    public void managerfindcustomerlist2(final int pager, String name, String phone,
                                         String beginTime, String endTime, String beginTime2, String endTime2){
        // Manager grab-task list. Like the seven-argument findcustomerlist2, it fills
        // scustomerServices, so pages from the two methods replace or extend each other.
        String url = "/rs/manager/serverRecommond/getRobbingCustomers.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (pager == 1) {
                                scustomerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    scustomerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1) == 0) {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            param0.put("name", name);
            param0.put("phone", phone);
            param0.put("startRecommondTime", beginTime);
            param0.put("endRecommondTime", endTime);
            param0.put("startFollowTime", beginTime2);
            param0.put("endFollowTime", endTime2);

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //按给定地址获取客户列表
    public void findcustomerlist2(String urls, final int page){
        // An overload of findcustomerlist2 that posts to the path the caller passes in. It sends
        // only the session, type and pagination, with no filters, and parses the reply as a
        // customer page into customerServices, not scustomerServices. urls is used exactly as
        // given.
        String url = urls;
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (page == 1) {
                                customerServices.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomerService customerService = CustomerService.fromJson(itemJson);
                                    customerServices.add(customerService);
                                }
                            }
                        }
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = page;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1) == 0) {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Its name differs from grabCustomerById only in letter case, but it posts to
     * saveRobbingCustomers and stores no customer. On success it shows the server's data string as
     * a toast and notifies. With succeed 0 it shows error_desc without notifying.
     */
    public void GrabCustomerById(String customerId) {
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            String mesg = jo.optString("data");
                            Util.showToastView(mContext,  mesg);
                            OnMessageResponse(url, jo, status);
                        } else if (status1.succeed == 0) {
                            Util.showToastView(mContext, status1.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (iszhiyeguwen==1){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }
            param0.put("id", customerId);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/memberRecommond/saveRobbingCustomers.jhtml").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Always sends ManagerSession, ignoring iszhiyeguwen and the login flag, and posts to the
     * manager serverRecommond path. Replies are handled as in GrabCustomerById: a toast in both
     * cases, and a notification only on success.
     */
    public void ManagerGrabCustomerById(String id) {
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            String mesg = jo.optString("data");
                            Util.showToastView(mContext,  mesg);
                            OnMessageResponse(url, jo, status);
                        } else if (status1.succeed == 0) {
                            Util.showToastView(mContext, status1.error_desc);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());

            param0.put("id", id);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/manager/serverRecommond/saveRobbingCustomers.jhtml").type(JSONObject.class).params(map).method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //获取我的客户详情
    public CustomerService customerService;
    /**
     * Stores the parsed detail in the public customerService field declared just above. A reply
     * with error_code 100 notifies listeners with an empty url even though customerService is left
     * untouched.
     */
    public void getCustomerInfo(String customerId){
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code==100){
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            // optJSONObject gives null when data is absent, and whatever fromJson
                            // returns for that is assigned as it is.
                            customerService = CustomerService.fromJson(jo.optJSONObject("data"));
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (iszhiyeguwen==1){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }
            param0.put("id", customerId);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/memberRecommond/viewCustomer.jhtml").type(JSONObject.class).params(map).method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Always sends ManagerSession and reads the serverRecommond view path. It writes the same
     * customerService field as getCustomerInfo, so whichever reply lands last is what screens see.
     */
    public void managergetCustomerInfo(String customerId){
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            customerService = CustomerService.fromJson(jo.optJSONObject("data"));
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            param0.put("id", customerId);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/manager/serverRecommond/viewCustomer.jhtml").type(JSONObject.class).params(map).method(1);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //添加日志
    public void manageraddlog(String customerId,String content) {
        // Posts a follow-up log entry for customerId under ManagerSession, ignoring iszhiyeguwen.
        // Nothing is stored; listeners learn of success only through the notification and the url.
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());

            param0.put("id", customerId);
            param0.put("content", content);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/manager/serverRecommond/saveFollowLogs.jhtml").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //添加日志
    public void addlog(String customerId,String content) {
        // Log entry on the memberRecommond path. The session follows iszhiyeguwen, so with
        // iszhiyeguwen 1 a ManagerSession is posted to this path.
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (iszhiyeguwen==1){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }
            param0.put("id", customerId);
            param0.put("content", content);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/memberRecommond/saveFollowLogs.jhtml").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * 结束服务
     * @param customerId
     */
    public void finish(String customerId) {
        // Ends service for a referral customer. On success it shows a fixed toast and then
        // notifies. A reply with error_code 100 gets only the empty-url notification.
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code==100){
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed==1){
                            Util.showToastView(mContext,"成功结束服务");
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (iszhiyeguwen==1){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }
            param0.put("id", customerId);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        // This path is under customerReferral, not memberRecommond, although the session choice is
        // the same as in addlog.
        cb.url("/rs/member/customerReferral/endServiceCustomerReferralCustomer").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //设置标签
    public void setTag(int type, String customerId,String content) {

        // type 0 selects the memberRecommond path and Session. Any other value selects the manager
        // path and ManagerSession, so type 2, for example, behaves like type 1.
        String url = "";
        if (type == 0) {
            url = "/rs/memberRecommond/customerLabel.jhtml";
        } else {
            url = "/rs/manager/serverRecommond/customerLabel.jhtml";
        }
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            // The callback parameter url hides the local url, so OnMessageResponse receives the
            // url handed to the callback.
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed==1){
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (type==0){
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }else{
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }
            param0.put("id", customerId);
            // The label text is sent as it is. A null content removes the key from the payload.
            param0.put("label", content);

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    //推荐客户量
    public void getcount() {

        // Sends only a ManagerSession. The count is not parsed here, so listeners read it from the
        // JSON passed to OnMessageResponse.
        String url = "/rs/manager/platformRecommond/count.jhtml";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed==1){
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
    //我的报备列表
    public void getCustomersTJ(final int pager, String assignStatus, String customerName,
                               String customerPhone, String area, String state){

        // Fills customTjBeans from the caller's referral list. Unlike findcustomerlist it notifies
        // only on success, so a failed page gives no listener call apart from the possible
        // error_code 100 one.
        String url = "/rs/member/customerReferral/myCustomerReferralList";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if(pager==1){
                                customTjBeans.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomTjBean customTjBean = CustomTjBean.fromJson(itemJson);
                                    customTjBeans.add(customTjBean);
                                }
                            }
                            // Notifies after paginated and the list are updated, so a listener
                            // sees the new page in customTjBeans.
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            // The filters are sent as they are. Null ones drop out of the payload and empty
            // strings are kept.
            param0.put("assignStatus", assignStatus);
            param0.put("customerName", customerName);
            param0.put("customerPhone", customerPhone);
            param0.put("area", area);
            param0.put("state", state);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
    //提交报备客户
    public void sendCustomersTJ(String customerName, String customerPhone, String area, String sex,
                                String mark,String productId){

        // Creates a referral customer. Nothing is stored locally, and success is signalled only by
        // the notification.
        String url = "/rs/member/customerReferral/addCustomerReferralCustomer";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("customerName", customerName);
            param0.put("customerPhone", customerPhone);
            param0.put("area", area);
            // productId is sent as a string. A null productId drops the key.
            param0.put("productId", productId);
            // Only the exact string 男 sends gender 0. Any other value, including null or an empty
            // string, sends 1.
            if ("男".equals(sex)) {
                param0.put("gender", 0);
            } else {
                param0.put("gender", 1);
            }
            param0.put("remarks", mark);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);

    }

    //获取详细信息
    public void getCustomersTJXQ(String id){

        // Reads the detail one level deeper, from the data object nested inside data, into
        // customTjBean. When the outer data object is missing, customTjBean keeps its old value,
        // but listeners are still notified on success.
        String url = "/rs/member/customerReferral/customerReferralInfo";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONObject array = jo.optJSONObject("data");
                            if(array!=null){
                                customTjBean = CustomTjBean.fromJson(array.optJSONObject("data"));
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("id", id);

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);

    }

    /**
     * Parses the status options into customTjStatusBeans without clearing it first. Calling it
     * twice therefore gives each status twice, and a caller that reloads must clear the list
     * itself.
     */
    public void getCustomersTJStatus(){

        String url = "/rs/member/customerReferral/customerReferralStatus";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    // A non-object element throws after the earlier ones were
                                    // appended. The catch then prints the trace and no
                                    // notification is sent.
                                    customTjStatusBeans.add(CustomTjStatusBean.fromJson(array.getJSONObject(index)));
                                }
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Manager-path version of getCustomersTJStatus that appends into the same list. The session
     * still follows the login flag, not a fixed ManagerSession.
     */
    public void getManagerCustomersTJStatus(){

        String url = "/rs/manager/customerReferral/customerReferralStatus";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    customTjStatusBeans.add(CustomTjStatusBean.fromJson(array.getJSONObject(index)));
                                }
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    /**
     * Saves a referral log entry. Unlike the other referral calls, the session follows
     * iszhiyeguwen rather than the login flag.
     */
    public void addCustomersTJLog(String customerId, String content) {
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (iszhiyeguwen==1){
                ManagerSession session = ManagerSession.getInstance();
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("session", session.toJson());
            }
            param0.put("id", customerId);
            param0.put("content", content);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/member/customerReferral/saveLog").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
    //所有渠道报备列表
    public void getcustomerReferralList(final int pager, String customerName, String customerPhone,
                                         String area, String state,String memberName,String memberPhone){

        // Manager-only referral list across all channels. It shares customTjBeans and paginated
        // with getCustomersTJ and sends the area filter as areaId rather than area.
        String url = "/rs/manager/customerReferral/customerReferralList";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONArray array = jo.optJSONArray("data");
                            if(pager==1){
                                customTjBeans.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (array != null && array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject itemJson = array.getJSONObject(index);
                                    CustomTjBean customTjBean = CustomTjBean.fromJson(itemJson);
                                    customTjBeans.add(customTjBean);
                                }
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {

                // ManagerSession and type 0 are fixed here, regardless of the login flag.
                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());

            param0.put("pagination", pagination.toJson());
            param0.put("customerName", customerName);
            param0.put("customerPhone", customerPhone);
            param0.put("memberPhone", memberPhone);
            param0.put("memberName", memberName);
            param0.put("areaId", area);
            param0.put("state", state);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);

    }
    //审核
    public void admincheck(String id, String state,String str){

        // Posts a review decision under ManagerSession. The id goes under
        // customerReferralCustomerId, and on success a fixed toast is shown before listeners are
        // notified.
        String url = "/rs/manager/customerReferral/customerSaveCheck";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            Util.showToastView(mContext,"审核成功！");
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            ManagerSession session = ManagerSession.getInstance();
            param0.put("session", session.toJson());
            param0.put("customerReferralCustomerId", id);
            param0.put("state", state);
            // The review text str is sent as content. A null str removes the key.
            param0.put("content", str);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }

    public void getManagerCustomersTJXQ(String id){

        // Parses the nested data object into customTjBean in the same way as getCustomersTJXQ, but
        // against the manager path. The session is still picked by the login flag.
        String url = "/rs/manager/customerReferral/customerReferralInfo";
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONObject array = jo.optJSONObject("data");
                            if(array!=null){
                                customTjBean = CustomTjBean.fromJson(array.optJSONObject("data"));
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("id", id);

        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);

    }
    //帮助查看
    public void findhelplist(final int status, final int pager){

        // Inside this callback the name status refers to the AjaxStatus parameter and hides the
        // int status argument. The int is used only when the request is built below.
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.succeed == 1) {
                            JSONArray jsonArray = jo.optJSONArray("data");
                            // Page 1 clears helpList and later pages append to it. The paginated
                            // field parsed next is shared with the customer lists.
                            if(pager==1){
                                helpList.clear();
                            }
                            paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject itemJson = jsonArray.getJSONObject(index);
                                    Help item = Help.fromJson(itemJson);
                                    helpList.add(item);
                                }
                            }
                        }
                        // Notifies for any non-null body, successful or not, so listeners must
                        // check the status JSON.
                        OnMessageResponse(url, jo, status);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Pagination pagination = new Pagination();
        pagination.count = PAGE_COUNT;
        pagination.page = pager;
        JSONObject param0 = new JSONObject();
        Map<String, String> map = new HashMap<String, String>();
        try {

            if (loginshared.getInt("logininfor", 1) == 0) {

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            } else {
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("pagination", pagination.toJson());
            // Here status is the int parameter, because the callback's AjaxStatus is out of scope
            // at this point.
            param0.put("status", status);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url("/rs/helpAndSuggest/mySuggest").type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);



    }

    /**
     * Single help entry set by gethelpDetail. Unlike the referral detail calls, it is parsed from
     * data directly, not from a nested data object.
     */
    public Help help;
    //获取帮助详情
    public void gethelpDetail(String id){

        // When the reply has no data object, help keeps its previous value, yet listeners are
        // still notified on success.
        String url = "/rs/helpAndSuggest/viewSuggestedFeedback";

        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            JSONObject array = jo.optJSONObject("data");
                            if(array!=null){
                                help = Help.fromJson(array);
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("id", id);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);

    }

    //关闭客户
    public void closecustomer(String id){
        // The login flag picks the path and the session together. A flag of 0 uses the manager
        // path with ManagerSession and type 0; any other value, or no stored value, uses the
        // memberRecommond path with Session and type 1.
        String url="";
        if (loginshared.getInt("logininfor", 1)==0){
            url = "/rs/manager/serverRecommond/customerClosed.jhtml";
        }else{
            url = "/rs/memberRecommond/customerClosed.jhtml";
        }
        BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CustomerDAO.this.callback(url, jo, status);
                try {
                    if (jo != null) {
                        Status status1 = Status.fromJson(jo.optJSONObject("status"));
                        if (status1.error_code == 100) {
                            OnMessageResponse("", jo, status);
                        }
                        if (status1.succeed == 1) {
                            // On success the server's data text is shown as a toast before
                            // listeners are notified.
                            Util.showToastView(mContext,jo.optString("data"));
                            OnMessageResponse(url, jo, status);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject param0=new JSONObject();
        Map<String,String> map=new HashMap<String, String>();
        try {
            if (loginshared.getInt("logininfor", 1)==0){

                ManagerSession session = ManagerSession.getInstance();
                param0.put("type", 0);
                param0.put("session", session.toJson());
            }else{
                Session session = Session.getInstance();
                param0.put("type", 1);
                param0.put("session", session.toJson());
            }
            param0.put("id", id);
        } catch (JSONException e) {
        }
        map.put("json", param0.toString());
        cb.url(url).type(JSONObject.class).params(map).method(1);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.mDialog).ajax(cb);
    }
}
