/*
 * Builds and submits a filing for one or more properties with up to five customers. onCreate fills
 * the form from intent extras (a customer record, linkage or referral details, or an earlier
 * filing) and asks BaoBeiDAO for the property's protection settings, and OnMessageResponse applies
 * each server reply by URL suffix. The five customer slots share parallel state: the add to add4
 * flags, sex1 to sex5, isman1 to isman5, and two SparseArrays keyed by each slot's name-field id.
 * Picks return through onActivityResult or onNewIntent under request codes 1, 6, 7, 8 and 9, and
 * createBaoBei validates the active slots and sends one joined customer string.
 */
package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.adapter.CasepeopleAdapter;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Customer;
import com.belvovia.model.Realty;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.view.IdCardView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import com.ZalteZa.view.ToastView;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.BaoBei;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.ReferralDetails;
import com.belvovia.model.Session;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.wheel.WheelView;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    private BaoBeiDAO baobeiDao;
    private DaiKanDAO daikanDao;
    private PromotionDAO promotion;
    /**
     * Formats the picked appointment time as year-month-day hour:minute for the picker's header in
     * onScrollingFinished.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView top_right_text, txtview_realty_name;
    private LinearLayout top_right_button, layout_ready_house_type, layout_case_users_type, layout_plan_time,realty_name_linearlayout;
    private TextView title, ready_house_type, case_users_type, plan_time, detail_fee_value;
    private EditText person_num, other_content;
    private LinearLayout detail_fee;
    private ImageView back;
    private Dialog log;
    private LinearLayout xuxian;
    private String realty_id;// 楼盘id
    private String realty_name;// 楼盘名称
    private String url;
    /**
     * Starts empty. It is set from the protect reply's caseID or from the case picker, and reset
     * when the property selection changes. createBaoBei copies it into the BaoBei only when it is
     * neither null nor empty.
     */
    private String case_user_id = "";// 经纪人ID
    private List<Realty> selectList = new ArrayList<Realty>();// 客户保备接口Realty集合
    private boolean isShowDetailFee = false;// 标记是否显示费用说明
    private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();// 经纪人列表集合
    private CaseUserDAO caseUserDAO;
    boolean ad, ad1, ad2, ad3, ad4, ad5;
    private int tmp = -1;// 选中经纪人LSITVIEW
    /**
     * Keys are the view ids of each slot's name EditText, and values are the picked customer ids.
     * Pick handlers scan the values to refuse a customer already placed in a slot, and each delete
     * handler removes its own slot's key.
     */
    private SparseArray<String> customerIds = new SparseArray<String>(5);// 客户保备id集合
    private List<String> customerNameAndcustomerPhones = new ArrayList<String>();
    /**
     * Uses the same keys as customerIds and holds "phone:name" for that slot, for example
     * "12345678901:Li" after a pick. The pick and delete handlers keep both arrays in step.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);// 标记是否有效输入
    private Customer customer;
    private AlertDialog.Builder builder;
    /**
     * Phones collected during one submit to catch repeats. createBaoBei clears it at the start of
     * each attempt, so nothing carries over between attempts.
     */
    private HashSet<String> isrepeat = new HashSet<String>();
    /**
     * Floor for the customer count sent with the filing: createBaoBei keeps the larger of this
     * value and the party-size field.
     */
    private int pnum = 1;
    private TextView tongxunlu;
    private TextView chosekehu1;
    private TextView tipcustomer_name1, tipcustomer_phone1;
    private TextView delete1;
    private TextView tipcustomer_name2, tipcustomer_phone2;
    private TextView chosekehu2;
    private TextView delete2;
    private EditText customer_name1;
    private EditText customer_phone1;
    private EditText customer_phone2;
    private EditText customer_name2;
    private TextView cancle;
    private String name;
    private String phone;
    private TextView queren;
    private TextView queren1;
    /**
     * Slot flags: add is slot one, add1 slot two, add2 slot three, add3 slot four and add4 slot
     * five, and 1 means the slot is shown and in use. Slot one starts active. visible() sets the
     * next free flag, each delete button clears its own, and gone(), ismore() and createBaoBei
     * branch on the pattern. The sex fields, request codes 1, 6, 7, 8, 9 and the numbered views
     * follow this slot order.
     */
    int add = 1;
    int add1 = 0;
    int add2 = 0;
    int add3 = 0;
    int add4 = 0;
    /**
     * Row confirmed in the case-user picker. It is saved only when a real user is confirmed, not
     * the skip entry.
     */
    public int selectPosition1 = -1;
    /**
     * Every intended house type from the ready_house_type string array, loaded once by
     * initHouseType. Positions match the rows of the house-type dialog and the keys of the
     * adapter's selection map.
     */
    private ArrayList<String> hosetypelist = new ArrayList<String>();
    /**
     * House types ticked in the dialog, in tick order. On confirm they are joined with semicolons
     * into ready_house_type.
     */
    private ArrayList<String> hosetypelist2 = new ArrayList<String>();
    /**
     * Next action of the select-all button: true selects every type and false clears them, and
     * each tap flips it. Starting from false, the first tap clears all and the second selects all.
     */
    private boolean quanxuan = false;
    private LinearLayout addkehu1;
    private LinearLayout addkehu2;
    private LinearLayout addkehu3;
    private LinearLayout addkehu4;
    private LinearLayout addkehu5;
    private LinearLayout phones1, phones2, phones3, phones4, phones5;
    /**
     * Gender used when each customer's entry is built: true writes "male" and false writes
     * "female". Every handler sets it together with the matching sex field.
     */
    private boolean isman1, isman2, isman3, isman4, isman5;
    private CasepeopleAdapter adaptCasepeopleAdapter;
    private int casechose;

    private LinearLayout wuman1, wuman2, wuman3, wuman4, wuman5;
    private ImageView wumanimg1, wumanimg2, wumanimg3, wumanimg4, wumanimg5;
    private TextView wumanimgt1, wumanimgt2, wumanimgt3, wumanimgt4, wumanimgt5;

    private LinearLayout man1, man2, man3, man4, man5;
    private ImageView manimg1, manimg2, manimg3, manimg4, manimg5;
    private TextView manimgt1, manimgt2, manimgt3, manimgt4, manimgt5;
    private IdCardView idCardView1, idCardView2, idCardView3, idCardView4, idCardView5;

    /**
     * isshow makes filingTypeContent be taken from the first protect reply that has it. isshow2
     * stops the mark dialog from appearing again once it has been shown.
     */
    private boolean isshow, isshow2;

    private View headview;
    private EditText viewMan, viewTel;
    private View view;
    private TextView tipviewman, tipviewtel;

    private HousetypeAdapter houseAdapter;
    private ImageView caseImg;
    private View caseview;
    private TextView tv;
    private ListView houstypelistview;

    private String idCardLast6;//身份证号码后6位 只显示一个
    private boolean idCardLast6Show;//身份证号码是否显示
    private String dktel,dkname;
    private CheckBox cb;
    private TextView allcheck;
    private EditText customer_name3,customer_phone3,customer_name4,customer_phone4,customer_name5,customer_phone5;
    private TextView delete3,delete4,delete5;
    private TextView tipcustomer_name3,tipcustomer_name4,tipcustomer_name5;
    private TextView tipcustomer_phone3,tipcustomer_phone4,tipcustomer_phone5;
    private TextView chosekehu3,chosekehu4,chosekehu5;
    private ImageView baobei_yinhao1,baobei_yinhao2,baobei_yinhao3,baobei_yinhao4,baobei_yinhao5;
    private ListView caselistview;
    private String filingId ;//报备备案唯一ID
    private String filingTypeContent;//客服选择的意向套型
    String customerPhone;
    String customerName;
    String customerId;
    /**
     * When 1, the property named in the intent is not added to selectList, so only the list passed
     * by the caller is used.
     */
    private int fast;//快速报备tag
    private TextView tijiaobaobei;
    private String Tag;
    boolean[] selected;
    /**
     * Phone-masking mode from the protect reply. 0 hides and disables the mask buttons, restores
     * full numbers and turns on the duplicate-phone check. 1 shows and enables the mask buttons.
     */
    private int showPhone;
    private String str;
    private TextView number_tip;
    private boolean isquanxuan = false;
    private boolean showinfor = true;
    private List<ViewMan> list = new ArrayList<ViewMan>();
    /**
     * Saved viewer entries, most recent first. onCreate loads them from preferences, the
     * viewer-name watcher uses them to fill viewTel when a known name is typed, and each submit
     * rewrites them.
     */
    private List<ViewMan> savelist = new ArrayList<ViewMan>();
    private ViewTreeObserver viewTreeObserver;
    /**
     * Per-slot gender: -1 means none chosen, 0 female and 1 male. Submitting stops with a prompt
     * while an active slot is still at -1, and the delete handlers put it back to -1.
     */
    private int sex1 = -1,sex2 = -1,sex3 = -1,sex4 = -1,sex5 = -1;
    /**
     * Hint labels under the five phone fields, in slot order. They are shown or hidden together
     * with the mask buttons in yinhao_list whenever the masking mode changes.
     */
    private List<TextView> tips = new ArrayList<TextView>();
    private List<ImageView> yinhao_list = new ArrayList<ImageView>();
    /**
     * Row highlighted in the case-user picker, or -1 when none is. The adapter colours that row
     * blue and the confirm button reads it.
     */
    int pos = -1;
    /**
     * Each slot's pick button sets this before starting the customer list. onNewIntent gets no
     * request code of its own, so it reads this field to know which slot the reply fills.
     */
    int requestCode;
    private View line_view,line_view1,case_line_view;
    private SharedPreferences sharedPreferences;
    private TextView filling_valid,filling_valid1;
    private LinearLayout bao_hu;
    /**
     * Length limit for the viewer name; the name watcher cuts longer text back to this many
     * characters.
     */
    int mMaxLenth = 20;
    /**
     * Appointment picker built in onCreate. onScrollingFinished reads its current time to refresh
     * the header.
     */
    TimePickerDialog mDialogAll;


		/**
		 * Order matters here. addkehu looks up the slot views before anything fills them, and the
		 * protect request goes out while the rest of the form is set up. The prefill sources are
		 * applied one after another, so a later source overwrites slot one when several extras are
		 * present. The multi-property block runs last, so it overrides the rows shown for a single
		 * property.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_realty_baobei_creatheadview);
			
			// Viewer history lives in the "viewman" preferences file under a key that adds the
			// session uid, so each signed-in user sees only their own list.
			sharedPreferences=this.getSharedPreferences("viewman",MODE_PRIVATE);
			// Falls back to the field's current value, false, when the extra is absent.
			idCardLast6Show = getIntent().getBooleanExtra("idCardLast6Show", idCardLast6Show);
			idCardLast6 = getIntent().getStringExtra("idCardLast6");
			if(null == promotion){
	            promotion = new PromotionDAO(this);
	        }
			// A parse failure is swallowed. Entries read before a bad item stay in savelist, the
			// rest are dropped, and the screen still opens.
			try {
				String data=getSaveList();
				if (data != null && !"".equals(data)) {
					JSONArray jsonArray = new JSONArray(data);
					if (jsonArray != null && jsonArray.length() > 0) {
						ViewMan message;
						for (int i = 0, size = jsonArray.length(); i < size; i++) {
							message = ViewMan.fromJson(jsonArray.getJSONObject(i));
							savelist.add(message);
						}
					}
				}
			} catch (Exception e) {
			}

	        promotion.isValid();

			Intent intent=this.getIntent();

			// This may be null when the caller sent no list. Each branch below replaces null with
			// an empty list.
			selectList = ( List<Realty>)intent.getSerializableExtra("selectList");
			fast = intent.getIntExtra("fast", 0);

			realty_id = intent.getStringExtra("realty_id");
			realty_name = intent.getStringExtra("realty_name");
			filingId=intent.getStringExtra("filingId");
			dkname= intent.getStringExtra("viewMan");
			dktel= intent.getStringExtra("viewTel");

			url = intent.getStringExtra("url");
			Tag=intent.getStringExtra("Tag");
			customer=(Customer) this.getIntent().getSerializableExtra("customerInfo");
			// Represents the single property named in the extras. It is added to selectList below
			// only when it has a name and fast is not 1.
			Realty realty = new Realty();
			realty.id = realty_id;
			realty.name = realty_name;

			realty.idCardLast6Show = this.idCardLast6Show;
			if (baobeiDao == null) {
				baobeiDao = new BaoBeiDAO(this);
			}
			// The activity registers itself before the first request is issued, and its
			// OnMessageResponse branches on each reply's URL.
			baobeiDao.addResponseListener(this);

			// The protect reply later sets the masking mode, the filing expiry texts, any prompt
			// dialog and a preset case user.
			if (realty_id != null) {
				baobeiDao.getFilingProtectedTime(realty_id, filingId);
			}
			realty.url = url;
			
			// There are three outcomes. No name and not fast gives an empty list. A name without
			// fast appends this property, marked selected. Fast keeps whatever list the caller
			// passed; for example, fast=1 with three properties keeps all three and ignores
			// realty_id.
			if (realty.name == null && fast!=1) {
				if (selectList == null) selectList = new ArrayList<Realty>();
				selectList.clear();
			} else {
				if (selectList == null) selectList = new ArrayList<Realty>();
				if (fast!=1) {
					selectList.add(realty);
					realty.isSelect = true;
				}
			}
			
            // addkehu must run first, because addcontrol wires the gender buttons that addkehu
            // looks up and the prefill code below writes into its fields. findtipview supplies the
            // labels that createBaoBei colours red.
            addkehu();
            addcontrol();
            findtipview();

			// Prefills slot one from a customer record. A sex of exactly "(女士)" selects female and
			// any other value selects male. The customerInfo extra must be present whenever this
			// tag is passed.
			if (Tag!= null && "from_customer_details".equals(Tag)) {

				customer_name1.setText(customer.user_name);
				customer_phone1.setText(customer.user_phone);
                if (customer.sex.equals("(女士)")){
                	sex1 = 0;
                    isman1 = false;
                    wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                	manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                	wumanimgt1.setTextColor(0xff1c262e);
                	manimgt1.setTextColor(0xffc2c2c2);

                } else {
                	isman1 = true;
                	sex1 = 1;
                	manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                	wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                	wumanimgt1.setTextColor(0xffc2c2c2);
                	manimgt1.setTextColor(0xff1c262e);
                }
			}

	        xuxian = (LinearLayout) findViewById(R.id.xuxian);

	        tongxunlu = (TextView) findViewById(R.id.tongxunlu);
	        tongxunlu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The contacts picker returns under request code 100, and onActivityResult
					// writes the chosen contact into slot one.
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					startActivityForResult(intent, 100);
				}
			});

	        tijiaobaobei = (TextView) findViewById(R.id.tijiaobaobei);
	        // Submits directly; unlike the top-right button, this one does not make itself
	        // unclickable first.
	        tijiaobaobei.setOnClickListener(new View.OnClickListener() {

	        	public void onClick(View v) {
	        		createBaoBei();
	        	}
		});
	        
	        bao_hu = (LinearLayout) findViewById(R.id.bao_hu_linear_layout);
	        line_view = findViewById(R.id.line_view);
	        line_view1 = findViewById(R.id.line_view1);

            //意向案场用户类型
            case_line_view= findViewById(R.id.case_line_view);

	        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);

            initHouseType();

	        top_right_button.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					 try {
						 // Disabled to block a second submit. createBaoBei makes it clickable
						 // again once the property check passes, and a create reply with a null
						 // status does the same.
						 top_right_button.setClickable(false);
						 createBaoBei();
	 		        } catch (Exception e) {
	 		            e.printStackTrace();
	 		        }				
				}
			});
	        top_right_button.setVisibility(View.VISIBLE);
	        detail_fee_value = (TextView) findViewById(R.id.detail_fee_value);
	        detail_fee = (LinearLayout) findViewById(R.id.detail_fee);

	        filling_valid = (TextView) findViewById(R.id.filling_valid);
	        filling_valid1 = (TextView) findViewById(R.id.filling_valid1);

            //意客案场用户类型
            layout_case_users_type = (LinearLayout)findViewById(R.id.layout_case_users_type);
            case_users_type = (TextView) findViewById(R.id.case_users_type);
            caseImg = (ImageView) findViewById(R.id.caseImg);

	        txtview_realty_name = (TextView) findViewById(R.id.txtview_realty_name);
	        realty_name_linearlayout = (LinearLayout) findViewById(R.id.realty_name_linearlayout);
	        other_content = (EditText) findViewById(R.id.other_content);
	        ready_house_type = (TextView) findViewById(R.id.ready_house_type);

            //意向案场用户类型
            layout_case_users_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isDoubleClick is BaseActivity's guard. Passing it asks the server for the
                    // property's case users, and the picker opens from the getCaseUsers reply.
                    if(!isDoubleClick()) {
                        //意向案场用户类型选择
                    	casesTypeSelect();
                    }
                }
            });

			layout_ready_house_type = (LinearLayout) findViewById(R.id.layout_ready_house_type);
		      
	        layout_ready_house_type.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if(!isDoubleClick()) {
						// Opens the multi-select dialog; confirming it writes the joined types
						// into ready_house_type.
						creatdialog();//报备类型选择
					}
				}
			});
	        
	        plan_time = (TextView) findViewById(R.id.plan_time);
	        number_tip=(TextView) findViewById(R.id.number_tip);
	        layout_plan_time = (LinearLayout) findViewById(R.id.layout_plan_time);

			final TimePickerCreate create = new TimePickerCreate(this);
			// The picker writes its chosen time into plan_time. This activity, which implements
			// OnWheelScrollListener, is passed in as well, and its onScrollingFinished refreshes
			// the dialog header.
			mDialogAll = create.businessonCreate(plan_time, this,"预约");
			layout_plan_time.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						create.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		      passemoji(other_content, 100);
		      
			// beforeTextChanged saves the text, and onTextChanged puts it back when an emoji
			// arrives, moving the cursor to the end. The restoring setText re-enters this watcher,
			// but the restored text has no emoji, so it stops there. The hint shows the count
			// against 100, for example "12/100".
			other_content.addTextChangedListener(new TextWatcher() {
				private String inputBeforeText;
				final int maxLength=100;
				int selectionEnd=0;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					number_tip.setHint(s.toString().length()+"/"+maxLength);
					 if (CommonUtils.containsEmoji(s.toString())) {  
						 other_content.setText(inputBeforeText);      
						 other_content.setSelection(other_content.length());
	                }
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					inputBeforeText = s.toString();
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});


	        
	        // Opens the property list with the current selection. The list must answer with result
	        // code 3 for onActivityResult to apply it.
	        realty_name_linearlayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,RealtyMoreActivity.class);
					intent.putExtra("selectList", (Serializable) selectList);
					startActivityForResult(intent, 3);
				}
			});

	        // The fee, protection and divider rows belong to a named property, so without a name
	        // they start hidden.
	        if (realty_name != null) {
	        	txtview_realty_name.setText(realty_name);
	        	findViewById(R.id.detail_fee).setVisibility(View.VISIBLE);
	        	findViewById(R.id.bao_hu_linear_layout).setVisibility(View.VISIBLE);
	        	findViewById(R.id.line_view1).setVisibility(View.VISIBLE);
	        	findViewById(R.id.line_view).setVisibility(View.VISIBLE);
              } else {
			    findViewById(R.id.line_view1).setVisibility(View.GONE);
	       	    findViewById(R.id.line_view).setVisibility(View.GONE);
	       	    findViewById(R.id.detail_fee).setVisibility(View.GONE);
	       	    findViewById(R.id.bao_hu_linear_layout).setVisibility(View.GONE);
		     }

	         back = (ImageView) findViewById(R.id.top_view_back);
		     back.setVisibility(View.VISIBLE);
		     back.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
			 finish();
			 }
		   });

            title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
            title.setText(R.string.baobei_create);
            title.setVisibility(View.VISIBLE);
	        top_right_text = (TextView) findViewById(R.id.top_right_text);
	        top_right_text.setText("提交");
	        top_right_text.setTextColor(0xff27a0ff);
	        top_right_text.setTextSize(16);
            person_num = (EditText) findViewById(R.id.person_num);

            // Passes 1 and 9999 to CommonUtils as the bounds of the party-size field.
            CommonUtils.setRegion(this, person_num, 1, 9999);

            viewMan = (EditText)findViewById(R.id.baobeiren);
            viewTel = (EditText)findViewById(R.id.baobeirendianhua);

            // onTextChanged strips every character that stringFilter rejects and keeps the cursor
            // at the end. Its setText re-enters the watcher, where the text now matches, so
            // nothing more happens. afterTextChanged cuts the name to mMaxLenth characters and
            // fills viewTel from savelist when the name equals a saved one.
            viewMan.addTextChangedListener(new TextWatcher() {

				private int cou=0;
				int selectionEnd=0;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// cou is overwritten a few lines down with the filtered length, and that
					// length is what afterTextChanged compares with the limit.
					cou = before + count;
				      String editable =viewMan.getText().toString();
				      String str = stringFilter(editable);
				      if (!editable.equals(str)) {
				    	  viewMan.setText(str);
				      }
				      viewMan.setSelection(viewMan.length());
				      cou = viewMan.length();
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					// Deletes from index mMaxLenth up to the cursor. With a 23-character name and
					// the cursor at the end, characters 20 to 22 go, which leaves 20.
					if (cou > mMaxLenth) {
						selectionEnd= viewMan.getSelectionEnd();
						arg0.delete(mMaxLenth, selectionEnd);
			        }
				      // Only an exact name match counts. If several saved entries share the name,
				      // each one sets the phone in turn, so the last one wins; since savelist is
				      // most recent first, that is the oldest entry.
				      if(savelist.size()>0){
				      for(int i=0;i<savelist.size();i++){
				    	  if(viewMan.getText().toString().equals(savelist.get(i).name)){
				    		  viewTel.setText(savelist.get(i).phone);
				    	  }
				      }
				      }
				}
            });
            
            // Prefills slot one from linkage details, locks the two filing expiry fields and
            // blanks the shown property name. realty_id itself is left unchanged.
            LinkageDetails linkageDetails = (LinkageDetails)intent.getParcelableExtra("linkageDetails");
            if(linkageDetails != null){
            	customer_name1.setText(linkageDetails.getCustomerName());
            	customer_phone1.setText(linkageDetails.getMobile());

                filling_valid.setEnabled(false);
				filling_valid1.setEnabled(false);

            	txtview_realty_name.setText(null);
            	// Gender "男" selects male; any other value, including null, selects female.
            	if("男".equals(linkageDetails.getGender())){
            		isman1 = true;
            		sex1 = 1;
            		manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                	wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                	wumanimgt1.setTextColor(0xffc2c2c2);
                	manimgt1.setTextColor(0xff1c262e);

            	}else{
            		sex1 = 0;
            		isman1 = false;
            		wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                	manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                	wumanimgt1.setTextColor(0xff1c262e);
                	manimgt1.setTextColor(0xffc2c2c2);
            	}
            	 // The ID card digits are filled in only when the details carry them.
            	 if(!TextUtil.isEmpty(linkageDetails.getIdCardLast6())){
            		 idCardView1.setIdNum(linkageDetails.getIdCardLast6());
            	 }
            }

            // Same prefill as for linkage details, taken from referral details instead.
            ReferralDetails referralDetails = (ReferralDetails)intent.getParcelableExtra("referralDetails");
            if (referralDetails != null) {
            	customer_name1.setText(referralDetails.getName());
            	customer_phone1.setText(referralDetails.getMobile());
            	if("男".equals(referralDetails.getGender())){
            		isman1 = true;
            		sex1 = 1;
            		manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                	wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                	wumanimgt1.setTextColor(0xffc2c2c2);
                	manimgt1.setTextColor(0xff1c262e);
            	}else {
            		sex1 = 0;
            		isman1 = false;
            		wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                	manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                	wumanimgt1.setTextColor(0xff1c262e);
                	manimgt1.setTextColor(0xffc2c2c2);
            	}
            	 if(!TextUtil.isEmpty(referralDetails.getIdCardLast6())){
            		 idCardView1.setIdNum(referralDetails.getIdCardLast6());
            	 }
                 filling_valid.setEnabled(false);
				 filling_valid1.setEnabled(false);
            	 txtview_realty_name.setText(null);
            }
		      // Defaults the appointment to the current time in DateTimeSettingDialog's format.
		      // Any formatting error leaves the field as laid out.
		      try {
				Calendar cal = Calendar.getInstance();
				plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
			} catch (Exception e) {
		    }

            // An earlier filing to show again. Its customerIdsAndName holds comma-separated
            // entries whose colon fields are id, name and phone; in the single-entry case, the
            // gender is at index 3.
            BaoBei baobei_temp = (BaoBei)getIntent().getSerializableExtra("bao_bei");

            //单个客户回显
            if(baobei_temp!=null && baobei_temp.customerIdsAndName.split(",").length<=1){

				// With one entry, slot one is filled and locked. The gender field at index 3 must
				// exist, or the lookup throws. "male" selects male and anything else female; for
				// example, "7:Li:12345678901:male" selects male.
				customerId=baobei_temp.customer_id;
				customer_name1.setText(baobei_temp.customer_name);
				customer_phone1.setText(baobei_temp.customer_phone);

				if("male".equals(baobei_temp.customerIdsAndName.split(":")[3])){
					isman1 = true;
					sex1 = 1;
					manimg1.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				} else {
					sex1 = 0;
					isman1 = false;
					wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
					manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
				}
				 // The ID card digits here come from the idCardLast6 extra, not from the filing
				 // record.
				 if(!TextUtil.isEmpty(idCardLast6)){
					 idCardView1.setIdNum(idCardLast6);
				 }

				baobei_temp.customer_phone =baobei_temp.customer_phone;
				ready_house_type.setText(baobei_temp.ready_house_type);
				other_content.setText(baobei_temp.other_content);
				person_num.setText("" + baobei_temp.customer_num);
				viewMan.setText(baobei_temp.viewMan);
				viewTel.setText(baobei_temp.viewTel);

				Calendar cal = Calendar.getInstance();
				plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
				// Slot one is the only active slot in this case.
				add=1;
				customer_name1.setEnabled(false);
				customer_phone1.setEnabled(false);
            }

            //多个客户回显，格式为 id:姓名:电话,...
            if(baobei_temp!=null && baobei_temp.customerIdsAndName.split(",").length>1){
            	// Several entries fill the slots in order: the first goes into slot one and the
            	// next four into slots two to five, and entries past the fifth are skipped. Each
            	// slot records its id and "phone:name" and shows locked fields. Genders are not
            	// restored here. For "1:A:p1,2:B:p2", slot one gets id 1 with "p1:A" and slot two
            	// gets id 2 with "p2:B".
            	String[] tmparr1=baobei_temp.customerIdsAndName.split(",");
            	for(int k=0;k<tmparr1.length;k++){
                     String[] tmparr2=tmparr1[k].split(":");
					 if(k==0){
						 customerIds.put(customer_name1.getId(), tmparr2[0]);
						 tmpcustomerinfos.put(customer_name1.getId(), tmparr2[2] + ":" + tmparr2[1]);
						 ad = true;
					 } else if(k==1){
						 add1=1;
						 customerIds.put(customer_name2.getId(), tmparr2[0]);
						 tmpcustomerinfos.put(customer_name2.getId(), tmparr2[2] + ":" + tmparr2[1]);
		            	 phones2.setVisibility(View.VISIBLE);
		            	 customer_name2.setText(tmparr2[1]);
		            	 customer_phone2.setText(tmparr2[2]);
		            	 customer_name2.setEnabled(false);
		            	 customer_phone2.setEnabled(false);
						 ad2 = true;
		             } else if(k==2){
		            	 add2=1;
		            	 phones3.setVisibility(View.VISIBLE);
		            	 customerIds.put(customer_name3.getId(), tmparr2[0]);
						 tmpcustomerinfos.put(customer_name3.getId(), tmparr2[2] + ":" + tmparr2[1]);
		            	 customer_name3.setText(tmparr2[1]);
		            	 customer_phone3.setText(tmparr2[2]);
		            	 customer_name3.setEnabled(false);
		            	 customer_phone3.setEnabled(false);
						 ad3 = true;
		             } else if(k==3){
		            	 add3=1;
		            	 phones4.setVisibility(View.VISIBLE);
		            	 customerIds.put(customer_name4.getId(), tmparr2[0]);
						 tmpcustomerinfos.put(customer_name4.getId(), tmparr2[2] + ":" + tmparr2[1]);
		            	 customer_name4.setText(tmparr2[1]);
		            	 customer_phone4.setText(tmparr2[2]);
		            	 customer_name4.setEnabled(false);
		            	 customer_phone4.setEnabled(false);
		             } else if(k==4){
		            	 add4=1;
						 ad4 = true;
		            	 phones5.setVisibility(View.VISIBLE);
		            	 customerIds.put(customer_name5.getId(), tmparr2[0]);
						 tmpcustomerinfos.put(customer_name5.getId(), tmparr2[2] + ":" + tmparr2[1]);
		            	 customer_name5.setText(tmparr2[1]);
		            	 customer_phone5.setText(tmparr2[2]);
		            	 customer_name5.setEnabled(false);
		            	 customer_phone5.setEnabled(false);
		             }
            	}
            	
            	 // Slot one's text is set after the loop from the first entry; its map entries
            	 // were already stored when k was 0.
            	 String[] tmparr2=tmparr1[0].split(":");
            	 customer_name1.setText(tmparr2[1]);
            	 customer_phone1.setText(tmparr2[2]);


            	 tmparr2[2]=tmparr2[2];
     			 customer_name1.setEnabled(false);
     			 customer_phone1.setEnabled(false);
    			 
    			ready_house_type.setText(baobei_temp.ready_house_type);
    			other_content.setText(baobei_temp.other_content);
    			person_num.setText("" + baobei_temp.customer_num);
    			viewMan.setText(baobei_temp.viewMan);
    			viewTel.setText(baobei_temp.viewTel);
    			
    			Calendar cal = Calendar.getInstance();
    			plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
             }
            
            //选择了多个楼盘
			if(selectList!=null && selectList.size()>1) {
				// With several properties, the first one supplies realty_id and realty_name, which
				// createBaoBei needs to pass its property check.
				realty_id = selectList.get(0).id;
				realty_name=selectList.get(0).name;

				// The ID card fields are shown if any selected property asks for them.
				for ( int i=0; i<selectList.size(); i++) {
					if (selectList.get(i).idCardLast6Show) {
						this.idCardLast6Show = true;
						isShowIdCards();
						break;
					}
				}

				// The fee, protection and case-user rows apply to a single property only, so they
				// are hidden here.
				detail_fee.setVisibility(View.GONE);
				bao_hu.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
				line_view1.setVisibility(View.GONE);
				//意向案场用户类型
				layout_case_users_type.setVisibility(View.GONE);
				case_line_view.setVisibility(View.GONE);

				// Joins the names with commas, using an empty string for a missing name; for the
				// names A, null and C the text is "A,,C".
				String r = "";
				int i = 0;
				for (Realty fast : selectList) {
					if (i == 0) {
						r = r + (fast.name == null ? "" : fast.name);
					} else {
						r = r + "," + (fast.name == null ? "" : fast.name);
					}
					i++;
				}
				txtview_realty_name.setText(r);
			}
	}  //是否是男

    /**
     * Looks up the tip labels that createBaoBei turns red when the matching input fails
     * validation.
     */
    private void findtipview(){
        tipcustomer_name1 = (TextView)findViewById(R.id.tipcustomer_name1);
        tipcustomer_name2 = (TextView)findViewById(R.id.tipcustomer_name2);
        tipcustomer_name3 = (TextView)findViewById(R.id.tipcustomer_name3);
        tipcustomer_name4 = (TextView)findViewById(R.id.tipcustomer_name4);
        tipcustomer_name5 = (TextView)findViewById(R.id.tipcustomer_name5);

        tipcustomer_phone1 = (TextView)findViewById(R.id.tipcustomer_phone1);
        tipcustomer_phone2 = (TextView)findViewById(R.id.tipcustomer_phone2);
        tipcustomer_phone3 = (TextView)findViewById(R.id.tipcustomer_phone3);
        tipcustomer_phone4 = (TextView)findViewById(R.id.tipcustomer_phone4);
        tipcustomer_phone5 = (TextView)findViewById(R.id.tipcustomer_phone5);
        tipviewman = (TextView)findViewById(R.id.tipviewman);
        tipviewtel = (TextView)findViewById(R.id.tipviewtel);
    }
    /**
     * Validates in a fixed order: property, primary customer, viewer phone, then customer phones
     * and names. It then saves the viewer history and builds the BaoBei and its joined customer
     * string. With more than one active slot it sends every slot's entry with 1 as the second
     * argument; with exactly one slot it sends that slot's entry with 0. Each failed check shows a
     * toast or stops quietly, and returns before any request is made.
     */
    protected void createBaoBei() {

        viewTel.getText().toString().trim();
        // A property id and a property name are both required; with several properties they come
        // from the first one.
        if (realty_id == null || realty_id.trim().length() < 1 || realty_name == null || realty_name.trim().length() < 1) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_realty_info);
            top_right_button.setClickable(true);
            return;
        }

        top_right_button.setClickable(true);
        // Picks the primary customer from the first active slot, checked in the order slot one,
        // slot three, slot two, slot four, slot five. Its name and phone fill the fields that the
        // checks below and the BaoBei use.
        if (add == 1){
            name = customer_name1.getText().toString().trim();
            phone = customer_phone1.getText().toString().trim();
            if(sex1 == -1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                return;
            }
        }else if(add2 == 1){
            if(sex3 == -1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                return;
            }
            name = customer_name3.getText().toString().trim();
            phone = customer_phone3.getText().toString().trim();
        }else if(add1 == 1){
            if(sex2 == -1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                return;
            }
            name = customer_name2.getText().toString().trim();
            phone = customer_phone2.getText().toString().trim();
        }else if(add3 == 1){
            if(sex4 == -1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                return;
            }
            name = customer_name4.getText().toString().trim();
            phone = customer_phone4.getText().toString().trim();
        }else if(add4 == 1){
            if(sex5 == -1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                return;
            }
            name = customer_name5.getText().toString().trim();
            phone = customer_phone5.getText().toString().trim();
        }
        String house_type = ready_house_type.getText().toString().trim();
        // Party size defaults to 1 when the field is empty.
        int customer_num = 1;
        if (person_num.getText().toString().trim().length() >= 1) {
            customer_num = Integer.parseInt(person_num.getText().toString());
        }
        // Marks the primary slot's labels red, using the same slot order as above.
        if (name.length() < 1 || phone.length() < 1) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
            top_right_button.setClickable(true);
            if (add == 1){
                tipcustomer_name1.setTextColor(Color.RED);
                tipcustomer_phone1.setTextColor(Color.RED);
            }else if(add2 == 1){
                tipcustomer_name3.setTextColor(Color.RED);
                tipcustomer_phone3.setTextColor(Color.RED);
            }else if(add1 == 1){
                tipcustomer_name2.setTextColor(Color.RED);
                tipcustomer_phone2.setTextColor(Color.RED);
            }else if(add3 == 1){
                tipcustomer_name4.setTextColor(Color.RED);
                tipcustomer_phone4.setTextColor(Color.RED);
            }else if(add4 == 1){
                tipcustomer_name5.setTextColor(Color.RED);
                tipcustomer_phone5.setTextColor(Color.RED);
            }
            return;
        }
        //看房人手机号验证
        if (viewTel.length() > 0 && viewTel.length() != 11) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"带看人手机格式不对，请重新输入,！");
            tipviewtel.setTextColor(Color.RED);
            top_right_button.setClickable(true);
            return;
        }

        if (viewMan.length() == 11 && viewMan.length() < 1) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"请输入带看人姓名");
            viewMan.setTextColor(Color.RED);
            viewMan.setTextColor(Color.RED);
            top_right_button.setClickable(true);
            return;
        }

        //对于客户的手机号验证
        if (phone.length() > 0) {
            // A primary phone shorter than 11 characters is rejected. A masked number such as
            // "123****8901" is 11 characters long and passes.
            if (phone.length() < 11) {
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机格式不对，请重新输入！");
                top_right_button.setClickable(true);
                return;
            }

            Util.isMobileNO(phone);

            if (phone.length() < 11) {
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "手机格式不对，请重新输入！");
                top_right_button.setClickable(true);
                return;
            }

        }


        /**客户姓名不能带 逗号和冒号**/
        if (CommonUtils.isHas(name) || name.contains("，") || name.contains("：")) {
            // Names may not contain full-width commas or colons, nor whatever CommonUtils.isHas
            // flags, because the customer string uses colons and commas as separators.
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
            top_right_button.setClickable(true);
            return;
        }

        // Clears the duplicate-check state left by any earlier attempt.
        if(customerNameAndcustomerPhones.size()>0){
            customerNameAndcustomerPhones.clear();
        }
        if(isrepeat.size()>0){
            isrepeat.clear();
        }

        BaoBei baobei = new BaoBei();
        // Only a non-empty case user is copied; null and empty both leave the BaoBei's field as
        // constructed.
        if (case_user_id != null && !case_user_id.equals("")) {
            baobei.case_user = case_user_id;
        }
        baobei.realty_url = url;

        baobei.realty_id = realty_id;
        baobei.realty_name = realty_name;
        baobei.customer_id = customerId;
        baobei.customer_name = name;
        baobei.customer_phone = phone;
        // Adds seconds to the picker text, so a value ending in "10:30" is sent ending in
        // "10:30:00".
        baobei.plan_time = plan_time.getText().toString().trim() + ":00";

        // Only slot one's ID digits go into this field. Each slot's digits also travel in its own
        // customer entry below.
        if(idCardLast6Show){
            baobei.idCardLast6 = idCardView1.getIdNum();
        }

        baobei.ready_house_type = house_type;
        baobei.other_content = other_content.getText().toString().trim();


        //添加看房人******************************
        baobei.viewMan = viewMan.getText().toString().trim();

        baobei.viewTel = viewTel.getText().toString().trim();

        // Moves the current viewer to the front of the saved list. An empty list gets the entry
        // first, then the first entry with the same name is removed and the entry is inserted at
        // index 0. For a list [A, B] and viewer B, the result is [B, A]. Any exception skips the
        // save without stopping the submit.
        try {
            ViewMan viewMan = new ViewMan();
            if (baobei.viewMan != null && !"".equals(baobei.viewMan)) {
                viewMan.name = baobei.viewMan;
            }
            if (baobei.viewTel != null && !"".equals(baobei.viewTel)) {
                viewMan.phone = baobei.viewTel;
            }
            if (savelist.size() == 0) {
                savelist.add(viewMan);
            }
            for (int i = 0; i < savelist.size(); i++) {
                String id = savelist.get(i).name;
                if (viewMan.name.equals(id)) {
                    savelist.remove(i);
                    break;
                }
            }

            savelist.add(0, viewMan);

            JSONArray array = new JSONArray();
            for (int i = 0; i < savelist.size(); i++) {
                array.put(savelist.get(i).toJson());
            }
            String result = array.toString();
            // commit writes synchronously, so the history is stored before the request goes out.
            sharedPreferences.edit().putString("viewman" + Session.getInstance().uid, result).commit();
        } catch (Exception e) {

        }
        //添加看房人******************************


        baobei.fastlist = selectList;

        // Joins every selected property id with commas; for example, ids 11 and 12 give "11,12".
        int j = 0;
        String realtyIds = "";
        for (Realty realty : selectList) {
            if (j == 0) {
                realtyIds += realty.id;
            } else {
                realtyIds += ("," + realty.id);
            }
            j++;
        }
        baobei.realtyIds = realtyIds;

        // With one property, that property's id and name replace the ones taken from the form
        // state.
        if (selectList.size() == 1) {
            baobei.realty_id = selectList.get(0).id;
            baobei.realty_name = selectList.get(0).name;

        }
        Log.d("test", baobei.realtyIds);
        // Sends the larger of pnum and the party size, so the count is at least 1; an entry of 3
        // sends 3. In the multi-slot path, this is later replaced by the number of entries.
        if (pnum < customer_num) {
            baobei.customer_num = customer_num;
        } else {
            baobei.customer_num = pnum;

        }

        // Built below as comma-separated entries of the form phone:name:gender:mask, plus ":" and
        // the six ID digits when ID cards are required.
        baobei.customerIds = "";
        baobei.customerNameAndcustomerPhone = "";  //最后拼接的报备客户信息：手机号:姓名:性别:隐号[:身份证后6位]

        // Seeds the duplicate set with the primary phone. The multi-slot check below adds every
        // active slot's phone to it.
        isrepeat.add(phone);

        List<String> tempArray = new ArrayList<String>();

        // Checks each active slot in order one to five: a gender must be chosen and the phone must
        // be at least 11 characters long. For slots two to five, the name must also be non-empty
        // and free of separators. The first failure returns.
        if (ismore()) {
            if (add == 1){
                if(customer_name1.getText().toString().length() < 0  || customer_phone1.getText().toString().length() < 0){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_name1.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    if(sex1 == -1){
                        Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    }
                    return;
                }
                if(sex1 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                Util.isMobileNO(customer_phone1.getText().toString());

                if (customer_phone1.getText().toString().length() < 11) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "手机格式不对，请重新输入！");
                    tipcustomer_phone1.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                tempArray.add(customer_phone1.getText().toString());


                if(CommonUtils.isHas(customer_name2.getText().toString())
                        || customer_name2.getText().toString().contains("，") || customer_name2.getText().toString().contains("：")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
                    top_right_button.setClickable(true);
                    return;
                }
            }
            if(add1 == 1){
                if(sex2 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                if(customer_name2.getText().toString().length() < 0 || customer_phone2.getText().toString().length() < 0){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_name2.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                Util.isMobileNO(customer_phone2.getText().toString());

                if (customer_phone2.getText().toString().length() < 11) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机格式不对，请重新输入！");
                    tipcustomer_phone2.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                tempArray.add(customer_phone2.getText().toString());
                if(customer_name2.getText().toString().equals("")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_name2.setTextColor(Color.RED);
                    top_right_button.setClickable(true);
                    return;
                }
                if(CommonUtils.isHas(customer_name2.getText().toString()) || customer_name2.getText().toString().contains("，") || customer_name2.getText().toString().contains("：")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
                    top_right_button.setClickable(true);
                    return;
                }
            }
            if (add2 == 1){
                if(sex3 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                if(customer_name3.getText().toString().length() < 0 || customer_phone3.getText().toString().length() < 0){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_name3.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                Util.isMobileNO(customer_phone3.getText().toString());

                if (customer_phone3.getText().toString().length() < 11) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机格式不对，请重新输入！");
                    tipcustomer_phone3.setTextColor(Color.RED);
                    top_right_button.setClickable(true);
                    baobei.customerNameAndcustomerPhone = "";
                    return;
                }
                tempArray.add(customer_phone3.getText().toString());
                if(customer_name3.getText().toString().equals("")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_name3.setTextColor(Color.RED);
                    top_right_button.setClickable(true);
                    return;
                }
                if(CommonUtils.isHas(customer_name3.getText().toString()) ||customer_name3.getText().toString() .contains("，") || customer_name3.getText().toString().contains("：")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
                    top_right_button.setClickable(true);
                    return;
                }

            }
            if(add3==1){
                if(sex4 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                if(customer_name4.getText().toString().length() < 0 || customer_phone4.getText().toString().length() < 0){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_phone4.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                Util.isMobileNO(customer_phone4.getText().toString());
                if (customer_phone4.getText().toString().length() < 11) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机格式不对，请重新输入！");
                    tipcustomer_phone4.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                tempArray.add(customer_phone4.getText().toString());
                if(customer_name4.getText().toString().equals("")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_name4.setTextColor(Color.RED);
                    top_right_button.setClickable(true);
                    return;
                }
                if(CommonUtils.isHas(customer_name4.getText().toString()) || customer_name4.getText().toString() .contains("，") || customer_name4.getText().toString().contains("：")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
                    top_right_button.setClickable(true);
                    return;
                }

            }
            if(add4==1){
                if(sex5 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                if(customer_name5.getText().toString().length() < 0 || customer_phone5.getText().toString().length() < 0){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    baobei.customerNameAndcustomerPhone = "";
                    tipcustomer_phone5.setTextColor(Color.RED);
                    top_right_button.setClickable(true);
                    return;
                }
                Util.isMobileNO(customer_phone5.getText().toString());
                if (customer_phone5.getText().toString().length() < 11) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机格式不对，请重新输入！");
                    customer_phone5.setTextColor(Color.RED);
                    baobei.customerNameAndcustomerPhone = "";
                    top_right_button.setClickable(true);
                    return;
                }
                tempArray.add(customer_phone5.getText().toString());
                if(customer_name5.getText().toString().equals("")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_empty_info);
                    tipcustomer_phone5.setTextColor(Color.RED);
                    top_right_button.setClickable(true);
                    return;
                }
                if(CommonUtils.isHas(customer_name5.getText().toString()) || customer_name5.getText().toString() .contains("，") || customer_name5.getText().toString().contains("：")){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
                    top_right_button.setClickable(true);
                    return;
                }
            }
        }


        if (customerIds.size() != pnum) {
            if (customerIds.size() > pnum) {

                for (int i = customerIds.size() - pnum; i > 0; i--) {
                    customerIds.remove(i);
                    tmpcustomerinfos.remove(i);
                }

            }

        }

        if(showPhone == 0){//显示手机号
            if(isrepeat.size() < customerNameAndcustomerPhones.size()+1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机号码有重复！");
                customerNameAndcustomerPhones.clear();
                top_right_button.setClickable(true);
                return;
            }

        }

        // The DAO does not exist yet when onCreate had no realty_id to request with, so it is
        // created and registered here before sending.
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(NewRealtyBaoBeiCreateActivity.this);
            baobeiDao.addResponseListener(this);
        }

        if (ismore()) {

            // Collects the phones of all active slots. In masking mode 0 they go into isrepeat,
            // and a set smaller than the list means a repeat: for phones [A, B, A], isrepeat is
            // {A, B}, so size 2 against 3 stops the submit. The primary phone seeded earlier comes
            // from one of these slots.
            List<String> phone = new ArrayList<String>();
            if (add == 1){
                if(sex1 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                phone.add(customer_phone1.getText().toString());
            }
            if (add1 == 1){
                if(sex2 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                phone.add(customer_phone2.getText().toString());
            }
            if (add2 == 1){
                if(sex3 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                phone.add(customer_phone3.getText().toString());
            }
            if (add3 == 1){
                if(sex4 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                phone.add(customer_phone4.getText().toString());
            }
            if (add4 == 1){
                if(sex5 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                phone.add(customer_phone5.getText().toString());
            }
            if(showPhone == 0){//显示手机号
                for (int i = 0; i < phone.size(); i++) {
                    isrepeat.add(phone.get(i));
                }

                if (isrepeat.size() != phone.size()) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机号码有重复！");
                    top_right_button.setClickable(true);
                    return;
                }

            }



            // Builds one entry per active slot in slot order, for example "12345678901:Li:male:0",
            // or "12345678901:Li:male:1:123456" when ID cards are required.
            List<String> phoneandname = new ArrayList<String>();
            if (add == 1) {
                if (sex1 == -1) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                // The mask flag is "1" when the slot's mask button is selected. Otherwise, the
                // test that follows yields "1" only for an empty name and "0" for everything else.
                if (baobei_yinhao1.isSelected()){
                    isYinhao = "1";
                }else {
                    if(TextUtil.isEmpty(customer_name1.getText().toString()) && "*".contains(customer_name1.getText().toString())){
                        isYinhao = "1";
                    }else{
                        isYinhao = "0";
                    }
                }
                String idCardLast6 = "";
                // When ID cards are required and the slot's field is empty, the submit stops here
                // without a message.
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView1.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView1.getIdNum();
                    }
                }
                if (isman1) {
                    phoneandname.add(customer_phone1.getText().toString() + ":"+customer_name1.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone1.getText().toString() + ":"+customer_name1.getText().toString()+":female:" + isYinhao + idCardLast6);
                }

            }
            if (add1 == 1) {
                if(sex2 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao2.isSelected()){
                    isYinhao = "1";
                }else{
                    if(TextUtil.isEmpty(customer_name2.getText().toString()) && "*".contains(customer_name2.getText().toString())){
                        isYinhao = "1";
                    }else{
                        isYinhao = "0";
                    }
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView2.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView2.getIdNum();
                    }
                }
                if (isman2) {
                    phoneandname.add(customer_phone2.getText().toString() + ":"+customer_name2.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone2.getText().toString() + ":"+customer_name2.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add2 == 1) {
                if(sex3 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao3.isSelected()){
                    isYinhao = "1";
                }else{
                    if(TextUtil.isEmpty(customer_name3.getText().toString()) && "*".contains(customer_name3.getText().toString())){
                        isYinhao = "1";
                    }else{
                        isYinhao = "0";
                    }
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView3.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView3.getIdNum();
                    }
                }
                if (isman3) {
                    phoneandname.add(customer_phone3.getText().toString() + ":"+customer_name3.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone3.getText().toString() + ":"+customer_name3.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add3 == 1) {
                if(sex4 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao4.isSelected()){
                    isYinhao = "1";
                }else{
                    if(TextUtil.isEmpty(customer_name4.getText().toString()) && "*".contains(customer_name4.getText().toString())){
                        isYinhao = "1";
                    }else{
                        isYinhao = "0";
                    }
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView4.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView4.getIdNum();
                    }
                }
                if (isman4) {
                    phoneandname.add(customer_phone4.getText().toString() + ":"+customer_name4.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone4.getText().toString() + ":"+customer_name4.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add4 == 1) {
                if(sex5 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao5.isSelected()){
                    isYinhao = "1";
                }else{
                    if(TextUtil.isEmpty(customer_name5.getText().toString()) && "*".contains(customer_name5.getText().toString())){
                        isYinhao = "1";
                    }else{
                        isYinhao = "0";
                    }
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView5.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView5.getIdNum();
                    }
                }
                if (isman5) {
                    phoneandname.add(customer_phone5.getText().toString() + ":"+customer_name5.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone5.getText().toString() + ":"+customer_name5.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }

            // Joins the entries with commas and no trailing comma. Three entries give "e1,e2,e3",
            // and customer_num becomes 3.
            for (int i = 0; i < phoneandname.size(); i++) {
                if (i == phoneandname.size()-1) {
                    baobei.customerNameAndcustomerPhone += phoneandname.get(i);
                } else {
                    baobei.customerNameAndcustomerPhone += phoneandname.get(i) + ",";
                }
            }
            baobei.customer_num = phoneandname.size();
            //如果输入看房人就必须输入电话
            if (baobei.viewMan != null && !baobei.viewMan.equals("") && (baobei.viewTel == null || baobei.viewTel.equals(""))) {
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请输入带看人电话");
                top_right_button.setClickable(true);
                return;
            } else if (baobei.viewTel != null && !baobei.viewTel.equals("") && (baobei.viewMan == null || baobei.viewMan.equals(""))) {//如果输入电话就必须输入看房人
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请输入带看人姓名");
                top_right_button.setClickable(true);
                return;
            }

            // The viewer name and phone have been checked as a pair; this path passes 1 as the
            // second argument, and the single-customer path passes 0.
            baobeiDao.createBaoBei(baobei,1);
        } else {
            // Exactly one slot is active here, because ismore returned false, so one entry is
            // built. The viewer pair is checked first.
            if (baobei.viewMan != null && !baobei.viewMan.equals("") && (baobei.viewTel == null || baobei.viewTel.equals(""))) {
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请输入带看人电话");
                top_right_button.setClickable(true);
                return;
            } else if (baobei.viewTel != null && !baobei.viewTel.equals("") && (baobei.viewMan == null || baobei.viewMan.equals(""))) {//如果输入电话就必须输入看房人
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请输入带看人姓名");
                top_right_button.setClickable(true);
                return;
            }

            List<String> phoneandname = new ArrayList<String>();

            if (add == 1){
                if(sex1 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                // On this path the mask flag comes only from the mask button.
                if (baobei_yinhao1.isSelected()){
                    isYinhao = "1";
                }else{
                    isYinhao = "0";
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView1.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView1.getIdNum();
                    }
                }
                if (isman1) {
                    phoneandname.add(customer_phone1.getText().toString() + ":"+customer_name1.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone1.getText().toString() + ":"+customer_name1.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add1 == 1) {
                if(sex2 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao2.isSelected()){
                    isYinhao = "1";
                }else{
                    isYinhao = "0";
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView2.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView2.getIdNum();
                    }
                }
                if (isman2) {
                    phoneandname.add(customer_phone2.getText().toString() + ":"+customer_name2.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone2.getText().toString() + ":"+customer_name2.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add2 == 1) {
                if(sex3 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao3.isSelected()){
                    isYinhao = "1";
                }else{
                    isYinhao = "0";
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView3.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView3.getIdNum();
                    }
                }
                if (isman3) {
                    phoneandname.add(customer_phone3.getText().toString() + ":"+customer_name3.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone3.getText().toString() + ":"+customer_name3.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add3 == 1) {
                if(sex4 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao4.isSelected()){
                    isYinhao = "1";
                }else{
                    isYinhao = "0";
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView4.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView4.getIdNum();
                    }
                }
                if (isman4) {
                    phoneandname.add(customer_phone4.getText().toString() + ":"+customer_name4.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone4.getText().toString() + ":"+customer_name4.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            if (add4 == 1) {
                if(sex5 == -1){
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao5.isSelected()){
                    isYinhao = "1";
                }else{
                    isYinhao = "0";
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView5.getIdNum())){
                        return;
                    }else{
                        idCardLast6 = ":" + idCardView5.getIdNum();
                    }
                }
                if (isman5) {
                    phoneandname.add(customer_phone5.getText().toString() + ":"+customer_name5.getText().toString()+":male:" + isYinhao + idCardLast6);
                }else {
                    phoneandname.add(customer_phone5.getText().toString() + ":"+customer_name5.getText().toString()+":female:" + isYinhao + idCardLast6);
                }
            }
            // The only entry becomes the customer string and is sent with 0.
            baobei.customerNameAndcustomerPhone = phoneandname.get(0);

            baobeiDao.createBaoBei(baobei,0);
        }
    }


    /**
     * Looks up every slot's views and wires their handlers. It must run before addcontrol and
     * before any code in onCreate that fills a slot. It ends by showing or hiding the ID card
     * fields for the current idCardLast6Show.
     */
    private void addkehu() {

        baobei_yinhao1 = (ImageView) findViewById(R.id.baobei_yinhao1);
        baobei_yinhao2 = (ImageView) findViewById(R.id.baobei_yinhao2);
        baobei_yinhao3 = (ImageView) findViewById(R.id.baobei_yinhao3);
        baobei_yinhao4 = (ImageView) findViewById(R.id.baobei_yinhao4);
        baobei_yinhao5 = (ImageView) findViewById(R.id.baobei_yinhao5);
        // Both lists are in slot order. When the masking mode changes, they are shown, hidden,
        // enabled or disabled as a group.
        yinhao_list.add(baobei_yinhao1);
        yinhao_list.add(baobei_yinhao2);
        yinhao_list.add(baobei_yinhao3);
        yinhao_list.add(baobei_yinhao4);
        yinhao_list.add(baobei_yinhao5);
        tips.add((TextView) findViewById(R.id.tip1));
        tips.add((TextView) findViewById(R.id.tip2));
        tips.add((TextView) findViewById(R.id.tip3));
        tips.add((TextView) findViewById(R.id.tip4));
        tips.add((TextView) findViewById(R.id.tip5));
        // Toggling a mask button hides digits 4-7 of the phone or restores the full number kept in the tag
        baobei_yinhao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao1.isSelected()) {
                    baobei_yinhao1.setSelected(false);
                    // The tag holds the last full number that was typed or picked; restoring it
                    // undoes the mask.
                    String phone = (String) customer_phone1.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone1.setText("");
                    }
                    customer_phone1.setText(phone);
                } else {
                    baobei_yinhao1.setSelected(true);
                    // Masks only an 11-character number, replacing characters 3 to 6, so
                    // "12345678901" becomes "123****8901". Shorter text stays visible, and the
                    // phone watcher masks it once it reaches 11 digits.
                    if (customer_phone1.getText().toString().length() == 11) {
                        customer_phone1.setText(customer_phone1.getText().toString().substring(0, 3) + "****" + customer_phone1.getText().toString().substring(7, customer_phone1.getText().toString().length()));
                    }
                }

            }
        });
        baobei_yinhao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao2.isSelected()) {
                    baobei_yinhao2.setSelected(false);
                    String phone = (String) customer_phone2.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone2.setText("");

                    }
                    customer_phone2.setText(phone);
                } else {
                    baobei_yinhao2.setSelected(true);
                    if (customer_phone2.getText().toString().length() == 11) {

                        customer_phone2.setText(customer_phone2.getText().toString().substring(0, 3) + "****" + customer_phone2.getText().toString().substring(7, customer_phone2.getText().toString().length()));
                    }
                }

            }
        });
        baobei_yinhao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao3.isSelected()) {
                    baobei_yinhao3.setSelected(false);
                    String phone = (String) customer_phone3.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone3.setText("");
                    }
                    customer_phone3.setText(phone);
                } else {
                    baobei_yinhao3.setSelected(true);
                    if (customer_phone3.getText().toString().length() == 11) {
                        customer_phone3.setText(customer_phone3.getText().toString().substring(0, 3) + "****" + customer_phone3.getText().toString().substring(7, customer_phone3.getText().toString().length()));
                    }
                }

            }
        });
        baobei_yinhao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao4.isSelected()) {
                    baobei_yinhao4.setSelected(false);
                    String phone = (String) customer_phone4.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone4.setText("");
                    }
                    customer_phone4.setText(phone);
                } else {
                    baobei_yinhao4.setSelected(true);
                    if (customer_phone4.getText().toString().length() == 11) {
                        customer_phone4.setText(customer_phone4.getText().toString().substring(0, 3) + "****" + customer_phone4.getText().toString().substring(7, customer_phone4.getText().toString().length()));
                    }
                }

            }
        });
        baobei_yinhao5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baobei_yinhao5.isSelected()) {
                    baobei_yinhao5.setSelected(false);
                    String phone = (String) customer_phone5.getTag();
                    if (TextUtil.isEmpty(phone)) {
                        customer_phone5.setText("");
                    }

                    customer_phone5.setText(phone);
                } else {
                    baobei_yinhao5.setSelected(true);
                    if (customer_phone5.getText().toString().length() == 11) {
                        customer_phone5.setText(customer_phone5.getText().toString().substring(0, 3) + "****" + customer_phone5.getText().toString().substring(7, customer_phone5.getText().toString().length()));
                    }
                }

            }
        });

        // Gender views for the five slots. addcontrol wires them, which is why addkehu must run
        // before it.
        man1 = (LinearLayout) findViewById(R.id.man);
        wuman1 = (LinearLayout) findViewById(R.id.wuman);
        manimg1 = (ImageView) findViewById(R.id.manimg);
        manimgt1 = (TextView) findViewById(R.id.manimgt1);
        wumanimgt1 = (TextView) findViewById(R.id.wumanimgt1);
        wumanimg1 = (ImageView) findViewById(R.id.wumanimg);
        man2 = (LinearLayout) findViewById(R.id.man2);
        wuman2 = (LinearLayout) findViewById(R.id.wuman2);
        manimg2 = (ImageView) findViewById(R.id.manimg2);
        wumanimg2 = (ImageView) findViewById(R.id.wumanimg2);
        wumanimgt2 = (TextView) findViewById(R.id.wumanimgt2);
        manimgt2 = (TextView) findViewById(R.id.manimgt2);
        man3 = (LinearLayout) findViewById(R.id.man3);
        wuman3 = (LinearLayout) findViewById(R.id.wuman3);
        manimg3 = (ImageView) findViewById(R.id.manimg3);
        wumanimg3 = (ImageView) findViewById(R.id.wumanimg3);
        manimgt3 = (TextView) findViewById(R.id.manimgt3);
        wumanimgt3 = (TextView) findViewById(R.id.wumanimgt3);
        man4 = (LinearLayout) findViewById(R.id.man4);
        wuman4 = (LinearLayout) findViewById(R.id.wuman4);
        manimg4 = (ImageView) findViewById(R.id.manimg4);
        wumanimg4 = (ImageView) findViewById(R.id.wumanimg4);
        manimgt4 = (TextView) findViewById(R.id.manimgt4);
        wumanimgt4 = (TextView) findViewById(R.id.wumanimgt4);
        man5 = (LinearLayout) findViewById(R.id.man5);
        wuman5 = (LinearLayout) findViewById(R.id.wuman5);
        manimg5 = (ImageView) findViewById(R.id.manimg5);
        wumanimg5 = (ImageView) findViewById(R.id.wumanimg5);
        manimgt5 = (TextView) findViewById(R.id.manimgt5);
        wumanimgt5 = (TextView) findViewById(R.id.wumanimgt5);

        // phones1 to phones5 are the slot containers that visible() shows and the delete buttons
        // hide. addkehu1 to addkehu5 are the matching add buttons.
        phones1 = (LinearLayout) findViewById(R.id.phones1);
        phones2 = (LinearLayout) findViewById(R.id.phones2);
        phones3 = (LinearLayout) findViewById(R.id.phones3);
        phones4 = (LinearLayout) findViewById(R.id.phones4);
        phones5 = (LinearLayout) findViewById(R.id.phones5);
        addkehu1 = (LinearLayout) findViewById(R.id.addkehu1);
        addkehu2 = (LinearLayout) findViewById(R.id.addkehu2);
        addkehu3 = (LinearLayout) findViewById(R.id.addkehu3);
        addkehu4 = (LinearLayout) findViewById(R.id.addkehu4);
        addkehu5 = (LinearLayout) findViewById(R.id.addkehu5);

        delete1 = (TextView) findViewById(R.id.deletkehu1);
        delete2 = (TextView) findViewById(R.id.deletkehu2);
        delete3 = (TextView) findViewById(R.id.deletkehu3);
        delete4 = (TextView) findViewById(R.id.deletkehu4);
        delete5 = (TextView) findViewById(R.id.deletkehu5);
        customer_name1 = (EditText) findViewById(R.id.customer_name1);
        customer_name2 = (EditText) findViewById(R.id.customer_name2);
        customer_name3 = (EditText) findViewById(R.id.customer_name3);
        customer_name4 = (EditText) findViewById(R.id.customer_name4);
        customer_name5 = (EditText) findViewById(R.id.customer_name5);
        customer_phone2 = (EditText) findViewById(R.id.customer_phone2);
        customer_phone3 = (EditText) findViewById(R.id.customer_phone3);
        customer_phone4 = (EditText) findViewById(R.id.customer_phone4);
        customer_phone5 = (EditText) findViewById(R.id.customer_phone5);
        customer_phone1 = (EditText) findViewById(R.id.customer_phone1);
        // A full unmasked number is saved in the tag; a masked number may only hide the middle four digits
        customer_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only 11-character text is handled. Text without a star is saved in the tag and
                // masked when the mask is on; the masking setText re-enters this watcher with
                // stars at positions 3 to 6, and it stops there. A star anywhere else, as in
                // "12*45678901", replaces the text with "****" and shows a toast.
                if (customer_phone1.getText().toString().length() == 11) {
                    if (!customer_phone1.getText().toString().contains("*")) {
                        customer_phone1.setTag(customer_phone1.getText().toString());
                        if (baobei_yinhao1.isSelected())
                            customer_phone1.setText(customer_phone1.getText().toString().substring(0, 3) + "****" + customer_phone1.getText().toString().substring(7, customer_phone1.getText().toString().length()));
                    } else {
                        if (!customer_phone1.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone1.setText("****");
                            customer_phone1.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        // Slots two to five repeat slot one's watcher, each with its own field, tag and mask
        // button.
        customer_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone2.getText().toString().length() == 11) {
                    if (!customer_phone2.getText().toString().contains("*")) {
                        customer_phone2.setTag(customer_phone2.getText().toString());
                        if (baobei_yinhao2.isSelected())
                            customer_phone2.setText(customer_phone2.getText().toString().substring(0, 3) + "****" + customer_phone2.getText().toString().substring(7, customer_phone2.getText().toString().length()));
                    } else {
                        if (!customer_phone2.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone2.setText("****");
                            customer_phone2.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone3.getText().toString().length() == 11) {
                    if (!customer_phone3.getText().toString().contains("*")) {
                        customer_phone3.setTag(customer_phone3.getText().toString());
                        if (baobei_yinhao3.isSelected())
                            customer_phone3.setText(customer_phone3.getText().toString().substring(0, 3) + "****" + customer_phone3.getText().toString().substring(7, customer_phone3.getText().toString().length()));
                    } else {
                        if (!customer_phone3.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone3.setText("****");
                            customer_phone3.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone4.getText().toString().length() == 11) {
                    if (!customer_phone4.getText().toString().contains("*")) {
                        customer_phone4.setTag(customer_phone4.getText().toString());
                        if (baobei_yinhao4.isSelected())
                            customer_phone4.setText(customer_phone4.getText().toString().substring(0, 3) + "****" + customer_phone4.getText().toString().substring(7, customer_phone4.getText().toString().length()));
                    } else {
                        if (!customer_phone4.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone4.setText("****");
                            customer_phone4.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        customer_phone5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (customer_phone5.getText().toString().length() == 11) {
                    if (!customer_phone5.getText().toString().contains("*")) {
                        customer_phone5.setTag(customer_phone5.getText().toString());
                        if (baobei_yinhao5.isSelected())
                            customer_phone5.setText(customer_phone5.getText().toString().substring(0, 3) + "****" + customer_phone5.getText().toString().substring(7, customer_phone5.getText().toString().length()));
                    } else {
                        if (!customer_phone5.getText().toString().substring(3, 7).equals("****")) {
                            customer_phone5.setText("****");
                            customer_phone5.setSelection(0);
                            Utils.showToastView(NewRealtyBaoBeiCreateActivity.this, "只能隐藏中间4位");
                        }
                    }
                }
            }
        });
        chosekehu1 = (TextView) findViewById(R.id.chosekehu1);
        chosekehu2 = (TextView) findViewById(R.id.chosekehu2);
        chosekehu3 = (TextView) findViewById(R.id.chosekehu3);
        chosekehu4 = (TextView) findViewById(R.id.chosekehu4);
        chosekehu5 = (TextView) findViewById(R.id.chosekehu5);
        // Each pick button stores its slot's request code in the field before starting the
        // customer list: 1, 6, 7, 8 and 9 for slots one to five. Both onActivityResult and
        // onNewIntent can then tell which slot to fill.
        chosekehu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 1;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 6;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 7;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 8;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);

            }
        });
        chosekehu5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 9;
                Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,
                        AllCustomerListActivity.class);
                intent.putExtra("url", "selectCustomer");
                intent.putExtra("tag", "newBaoBei_");
                startActivityForResult(intent, requestCode);
            }
        });
        // Every add button calls visible(), which opens the next free slot; this one also hides
        // itself first.
        addkehu1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(Color.parseColor("#1C262E"));
                visible();
            }
        });
        addkehu2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        addkehu5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                visible();
            }
        });
        delete1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before gone() runs, so the layout is worked out from the
                // remaining slots only.
                add = 0;
                sex1 = -1;
                wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg1.setBackgroundResource(R.drawable.unselected_icon);
                wumanimgt1.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt1.setTextColor(Color.parseColor("#C2C2C2"));
                gone();
                ad = false;
                phones1.setVisibility(View.GONE);
                // Removes this slot's picked customer from both arrays, so that customer can be
                // picked again for another slot.
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name1.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name1.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name1.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name1.getId()));
                    }
                }
                // Clears the fields and unlocks them, since an echoed filing leaves them locked.
                customer_name1.setText("");
                customer_phone1.setText("");
                customer_name1.setEnabled(true);
                customer_phone1.setEnabled(true);
            }
        });
        // Same clean-up as for slot one, applied to slot two.
        delete2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add1 = 0;
                sex2 = -1;
                wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt2.setTextColor(Color.parseColor("#C2C2C2"));
                gone();
                ad1 = false;
                phones2.setVisibility(View.GONE);
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name2.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name2.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name2.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name2.getId()));
                    }
                }
                customer_name2.setText("");
                customer_phone2.setText("");
                customer_name2.setEnabled(true);
                customer_phone2.setEnabled(true);
            }
        });
        // Same clean-up applied to slot three.
        delete3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                add2 = 0;
                gone();
                sex3 = -1;
                wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt3.setTextColor(Color.parseColor("#C2C2C2"));
                phones3.setVisibility(View.GONE);
                ad3 = false;
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name3.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name3.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name3.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name3.getId()));
                    }
                }
                customer_name3.setText("");
                customer_phone3.setText("");
                customer_name3.setEnabled(true);
                customer_phone3.setEnabled(true);
            }
        });
        // Same clean-up applied to slot four; gone() is called twice here, and the second call
        // sees the same flags.
        delete4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add3 = 0;
                gone();
                sex4 = -1;
                wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt4.setTextColor(Color.parseColor("#C2C2C2"));
                phones4.setVisibility(View.GONE);
                gone();
                ad3 = false;
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name4.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name4.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name4.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name4.getId()));
                    }
                }
                customer_name4.setText("");
                customer_phone4.setText("");
                customer_phone4.setEnabled(true);
                customer_name4.setEnabled(true);
            }
        });
        // Same clean-up applied to slot five.
        delete5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                add4 = 0;
                gone();
                sex5 = -1;
                wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(Color.parseColor("#C2C2C2"));
                manimgt5.setTextColor(Color.parseColor("#C2C2C2"));
                phones5.setVisibility(View.GONE);
                ad4 = false;
                if (customerIds.size() > 0) {
                    int index = customerIds.indexOfKey(customer_name5.getId());
                    if (index >= 0) {
                        customerIds.removeAt(customerIds.indexOfKey(customer_name5.getId()));
                    }
                }
                if (tmpcustomerinfos.size() > 0) {
                    int index = tmpcustomerinfos.indexOfKey(customer_name5.getId());
                    if (index >= 0) {
                        tmpcustomerinfos.removeAt(tmpcustomerinfos.indexOfKey(customer_name5.getId()));
                    }
                }
                customer_name5.setText("");
                customer_phone5.setText("");
                customer_name5.setEnabled(true);
                customer_name5.setEnabled(true);
            }
        });

        idCardView1 = (IdCardView) findViewById(R.id.edit_idcard_1);
        idCardView2 = (IdCardView) findViewById(R.id.edit_idcard_2);
        idCardView3 = (IdCardView) findViewById(R.id.edit_idcard_3);
        idCardView4 = (IdCardView) findViewById(R.id.edit_idcard_4);
        idCardView5 = (IdCardView) findViewById(R.id.edit_idcard_5);
        // Runs after the ID card views are found. onCreate and the property-result handler call it
        // again when idCardLast6Show changes.
        isShowIdCards();
    }

	private void houseTypeSelect() {
	}

	/**
	 * Keeps only ASCII letters, digits and characters from U+4E00 to U+9FA5, dropping spaces and
	 * punctuation, then trims. "Li Ming-2" becomes "LiMing2", and an empty string stays empty.
	 */
	public static String stringFilter(String str)throws PatternSyntaxException {
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return m.replaceAll("").trim();
    }
	
	/**
	 * Dispatches on the end of the request URL. Each getString call throws JSONException for a
	 * missing key; that leaves the rest of the branch undone and passes the exception to the
	 * caller.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Either create endpoint. A null status re-enables the submit button and keeps the screen
		// open. Otherwise a success toast is shown and the screen closes with result code 4.
		if (url.endsWith("/rs/baobei/create") || url.endsWith("/rs/baobei/create1")) {
			if (status == null) {
				top_right_button.setClickable(true);

				return;
			}
			Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_success);
			Intent intent = new Intent();
			setResult(4, intent);
			finish();
		}
		if(url.endsWith("/rs/product/daikanMoney")) {
			JSONObject obj = jo.getJSONObject("data");
			
			// A missing fee object hides the fee row and its divider.
			if (obj.optJSONObject("daikanMoney") == null) {
				isShowDetailFee = false;
				detail_fee.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
			}
			obj = obj.optJSONObject("daikanMoney");

			if (obj != null) {
				// An empty fee text hides the row as well; any other text shows it.
				if( obj.getString("sMoney")!=null ){
					detail_fee_value.setText(obj.getString("sMoney"));
					isShowDetailFee = true;
					// 看房服务费为空则不显示费用明细
					if (detail_fee_value.getText().toString().equals("")) {
						isShowDetailFee = false;
						detail_fee.setVisibility(View.GONE);
						line_view.setVisibility(View.GONE);
					} else {
						detail_fee.setVisibility(View.VISIBLE);
						line_view.setVisibility(View.VISIBLE);
					}
				} else {
					detail_fee.setVisibility(View.GONE);
					line_view.setVisibility(View.GONE);
				}
				
			}
		}
		if (url.endsWith("/rs/baobei/protect.jhtml")) {

			JSONObject obj = jo.getJSONObject("data");
			// showPhone is 0 when the key is missing.
			showPhone = jo.optJSONObject("data").optInt("showPhone",0);

			// Stored on the single selected property, so the multi-property handler in
			// onActivityResult can read each property's mode later.
			if (selectList.size() == 1) {
				selectList.get(0).showPhone = showPhone;
			}
			
			// Mode 0 turns masking off. The buttons are unselected, disabled and hidden, the tips
			// are hidden, and each phone field is set back to the full number in its tag, or
			// emptied when there is none.
			if (showPhone == 0) {
				baobei_yinhao1.setEnabled(false);
				baobei_yinhao2.setEnabled(false);
				baobei_yinhao3.setEnabled(false);
				baobei_yinhao4.setEnabled(false);
				baobei_yinhao5.setEnabled(false);
				
				baobei_yinhao1.setSelected(false);
				baobei_yinhao2.setSelected(false);
				baobei_yinhao3.setSelected(false);
				baobei_yinhao4.setSelected(false);
				baobei_yinhao5.setSelected(false);

				for(int i =0;i<yinhao_list.size();i++) {
					yinhao_list.get(i).setVisibility(View.GONE);
				}

				for (int t = 0; t < tips.size(); t++) {
					tips.get(t).setVisibility(View.GONE);
				}

				// 恢复保存在 tag 中的原始手机号
				String phone1 = (String) customer_phone1.getTag();
				if (!TextUtil.isEmpty(phone1)) {
					customer_phone1.setText(phone1);
				} else {
					customer_phone1.setText("");
				}

				String phone2 = (String) customer_phone2.getTag();
				if (!TextUtil.isEmpty(phone2)) {
					customer_phone2.setText(phone2);
				} else {
					customer_phone2.setText("");
				}

				String phone3 = (String) customer_phone3.getTag();
				if (!TextUtil.isEmpty(phone3)) {
					customer_phone3.setText(phone3);
				} else {
					customer_phone3.setText("");
				}

				String phone4 = (String) customer_phone4.getTag();
				if (!TextUtil.isEmpty(phone4)) {
					customer_phone4.setText(phone4);
				} else {
					customer_phone4.setText("");
				}

				String phone5 = (String) customer_phone5.getTag();
				if (!TextUtil.isEmpty(phone5)) {
					customer_phone5.setText(phone5);
				} else {
					customer_phone5.setText("");
				}
			} else if (showPhone == 1) {
				// Mode 1 shows and enables the mask buttons and tips. Values other than 0 and 1
				// leave them as they are.
				for(int i =0;i<yinhao_list.size();i++) {
					yinhao_list.get(i).setVisibility(View.VISIBLE);
				}

				for (int t = 0; t < tips.size(); t++) {
					tips.get(t).setVisibility(View.VISIBLE);
				}
				
				baobei_yinhao1.setEnabled(true);
				baobei_yinhao2.setEnabled(true);
				baobei_yinhao3.setEnabled(true);
				baobei_yinhao4.setEnabled(true);
				baobei_yinhao5.setEnabled(true);

			}
			if (obj != null) {
				// Shows the filing and viewing expiry times as read-only fields.
				if( obj.getString("filingProtectedTime") !=null ){
					filling_valid.setText(obj.getString("filingExpiryTime"));
					filling_valid1.setText(obj.getString("viewExpiryTime"));
					filling_valid.setEnabled(false);
					filling_valid1.setEnabled(false);
				}
				// The content is taken from the first reply that has a non-empty value.
				if( obj.getString("filingTypeContent") !=null && !isshow && !obj.getString("filingTypeContent").toString().equals("")){
					isshow = true;
					filingTypeContent = obj.getString("filingTypeContent").toString();
					
				}
				
				if ( obj.getString("mark")!=null && !isshow2) {
					// An empty mark, or the text "null", shows a dialog with only
					// filingTypeContent, when there is any. This branch does not set isshow2, so
					// the dialog can appear again on a later reply. A real mark is shown together
					// with the content, once.
					if (obj.getString("mark").toString().equals("") || obj.getString("mark").toString().equals("null")) {// 如果没有报备提示信息
						if (filingTypeContent != null) {
							
							final MyDialog dialog = new MyDialog(this,getResources().getString(R.string.info), "", filingTypeContent);
							dialog.positive.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							//添加关闭按钮
							dialog.negative.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}

					} else {
						
						isshow2 = true;
						final MyDialog dialog = new MyDialog(this,getResources().getString(R.string.info), 
								obj.getString("mark").toString(), filingTypeContent);
						
						dialog.positive.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						//添加关闭按钮
						dialog.negative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();
							}
						});

						dialog.show();
					}

				}

				// Preselects the case user named by the server.
				if( obj.getString("caseID")!=null ){
					case_user_id=obj.getString("caseID");
					case_users_type.setText(obj.getString("caseStr"));
					
				}
			}

		}
		
		if(url.endsWith("/rs/case/getCaseUsers")){//案场人员userlist
	
				// caseUserLists becomes the same list object as the DAO's, so the skip entry
				// appended next is added to the DAO's list as well.
				caseUserLists= caseUserDAO.caseUserList;

			// A skip entry is appended to a non-empty list; confirming that entry clears the case
			// user.
			if(caseUserDAO.caseUserList.size()>0){
				CaseUser caseUser = new CaseUser();
				caseUser.setUsername("暂不选择");
				caseUserLists.add(caseUser);
			}
			
			if(caseUserLists.size()>0){
			
		
	        	caseImg.setVisibility(View.VISIBLE);
	        	
				LayoutInflater inflater =LayoutInflater.from(this);
				 view=inflater.inflate(R.layout.houstype, null);
				TextView title=(TextView) view.findViewById(io.rong.imkit.R.id.title);
				title.setText("选择案场人员");
				
				houstypelistview = (ListView) view.findViewById(R.id.listview);

				// Rows are coloured blue when their position equals pos. A tap stores the position
				// and refreshes the list so the previous highlight goes.
				adaptCasepeopleAdapter=new CasepeopleAdapter<CaseUser>(NewRealtyBaoBeiCreateActivity.this, caseUserLists,R.layout.casepeople) {
					@Override
					public void convert(final ViewHolder holder, CaseUser t) {
						holder.setText(R.id.casepeoplename, t.getUsername());
						holder.setText(R.id.casepeoplephone, t.getMobile());
							if (pos == holder.getPosition()) {
								holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
								holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
							} else {
								holder.setTextColor(R.id.casepeoplename, 0xff1c262e);
								holder.setTextColor(R.id.casepeoplephone, 0xff1c262e);
							}

						// 点击条目时记录选中位置
						holder.getConvertView().setOnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										pos = holder.getPosition();
									
											
											holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
											
											holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
										adaptCasepeopleAdapter.notifyDataSetChanged();

									}

								});

					}
				};
		
		        houstypelistview.setAdapter(adaptCasepeopleAdapter);
		
				// Sizes the list as the first row's measured height times the row count, capped at
				// 8, plus 10 pixels. Twelve users with 60-pixel rows give 60 × 8 + 10 = 490.
				ListAdapter listAdapter = houstypelistview.getAdapter();  
		        if (listAdapter == null) {  
		            return;  
		        }  
		  
		        View listItem = listAdapter.getView(0, null, houstypelistview);  
		        listItem.measure(0, 0);  
		        listItem.getMeasuredHeight();
		        //最多显示8个人员的高度
		        int x1=caseUserLists.size();
		        if(x1>8){
		        	x1=8;
		        }
		        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) houstypelistview  
		                .getLayoutParams();
		
		        params.height = listItem.getMeasuredHeight()*x1+10;  
		        houstypelistview.setLayoutParams(params);
		        builder = new AlertDialog.Builder(this).setInverseBackgroundForced(true);
				builder.setView(view);
				log = builder.show() ;
				log.show();
                 
				// The select-all label is blanked because this picker takes a single choice.
				queren=(TextView) view.findViewById(R.id.bt_selectall);
				queren.setText("");
				queren1=(TextView) view.findViewById(R.id.queren);
	            
				
				cancle=(TextView) view.findViewById(R.id.cancle);
				
				cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Cancelling forgets the highlighted row only when no case user is set
						// yet.
						if(case_user_id != null && case_user_id.equals("")) {
							pos = -1;
						}
						log.dismiss();
					}
				});
				queren1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// With no row highlighted, confirm does nothing and the dialog stays open.
						// The skip entry clears the shown name and sets case_user_id to null; any
						// other row shows its username and takes getProduct() as the id.
						if(pos >= 0) {
							if(caseUserLists.get(pos).getUsername().equals("暂不选择")) {
								case_users_type.setText("");
								case_user_id = null;
							} else if(pos>=0) {
								case_users_type.setText(caseUserLists.get(pos).getUsername());
								case_user_id = caseUserLists.get(pos).getProduct();
								selectPosition1=pos;//保存当前的选项 
							} else {
								return;
							}
							log.dismiss();
						}
						
					}
				});
			
			}else{
				// An empty reply only shows a centred toast.
				ToastView toast = new ToastView(getApplicationContext(),"案场人员为空！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		
			
				
		}
	}


	/**
	 * Called once from onCreate, so the list is filled only once.
	 */
	private void initHouseType() {
		String[] data = getResources().getStringArray(R.array.ready_house_type);
		for (int i = 0; i < data.length; i++) {
			hosetypelist.add(data[i]);
		}
	}

	/**
	 * Sends only when a property id exists; the picker opens from the getCaseUsers reply.
	 */
	private void casesTypeSelect() {
		if (caseUserDAO == null) {
			caseUserDAO = new CaseUserDAO(this);
		}
		caseUserDAO.addResponseListener(this);

		if (realty_id != null)
			caseUserDAO.getCaseUsers(realty_id);
	}

    /**
     * Handles a customer pick that arrives as a new intent. There is no request code here, so it
     * uses the field set by the pick button. Unlike onActivityResult, it does not read ID card
     * digits or set the mask button.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (requestCode == 1) {
            if (intent != null) {
                // A missing extra becomes the text "null".
                customerId = intent.getStringExtra("customer_id") + "";
                // A customer id already held by any slot, including this one, is refused with a
                // toast.
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                String sex = intent.getStringExtra("customer_sex");
                // The gender is compared with Customer.Gender.male; anything else selects female.
                if (Customer.Gender.male.equals(sex)) {
                    isman1 = true;
                    sex1 = 1;
                    manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xffc2c2c2);
                    manimgt1.setTextColor(0xff1c262e);
                } else {
                    sex1 = 0;
                    isman1 = false;
                    wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt1.setTextColor(0xff1c262e);
                    manimgt1.setTextColor(0xffc2c2c2);
                }
                // put overwrites an existing key, so the slot ends up with exactly one entry in
                // each SparseArray.
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name1.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name1.getId());
                        tmpcustomerinfos.remove(customer_name1.getId());
                    }
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name1.getId(), customerId);
                    tmpcustomerinfos.put(customer_name1.getId(), customerPhone + ":" + customerName);
                }

                ad = true;
                customer_name1.setText(customerName);
                customer_phone1.setText(customerPhone);
            }
        } else if (requestCode == 7) {
            // Codes 7, 8, 9 and 6 repeat the same steps for slots three, four, five and two.
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }

                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name3.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name3.getId());
                        tmpcustomerinfos.remove(customer_name3.getId());
                    }
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name3.getId(), customerId);
                    tmpcustomerinfos.put(customer_name3.getId(), customerPhone + ":" + customerName);
                }
                ad2 = true;
                customer_name3.setText(customerName);
                customer_phone3.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman3 = true;
                    sex3 = 1;
                    manimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xffc2c2c2);
                    manimgt3.setTextColor(0xff1c262e);
                } else {
                    sex3 = 0;
                    isman3 = false;
                    wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt3.setTextColor(0xff1c262e);
                    manimgt3.setTextColor(0xffc2c2c2);
                }
            }
        } else if (requestCode == 8) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name4.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name4.getId());
                        tmpcustomerinfos.remove(customer_name4.getId());
                    }
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name4.getId(), customerId);
                    tmpcustomerinfos.put(customer_name4.getId(), customerPhone + ":" + customerName);
                }
                customer_name4.setText(customerName);
                customer_phone4.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman4 = true;
                    sex4 = 1;
                    manimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xffc2c2c2);
                    manimgt4.setTextColor(0xff1c262e);
                } else {
                    sex4 = 0;
                    isman4 = false;
                    wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt4.setTextColor(0xff1c262e);
                    manimgt4.setTextColor(0xffc2c2c2);
                }
            }
        } else if (requestCode == 9) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name5.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name5.getId());
                        tmpcustomerinfos.remove(customer_name5.getId());
                    }
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name5.getId(), customerId);
                    tmpcustomerinfos.put(customer_name5.getId(), customerPhone + ":" + customerName);
                }
                ad4 = true;
                customer_name5.setText(customerName);
                customer_phone5.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman5 = true;
                    sex5 = 1;
                    manimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xffc2c2c2);
                    manimgt5.setTextColor(0xff1c262e);
                } else {
                    sex5 = 0;
                    isman5 = false;
                    wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt5.setTextColor(0xff1c262e);
                    manimgt5.setTextColor(0xffc2c2c2);
                }
            }
        } else if (requestCode == 6) {
            if (intent != null) {
                customerId = intent.getStringExtra("customer_id") + "";
                if (customerIds.size() > 0) {
                    int nsize = customerIds.size();
                    for (int z = 0; z < nsize; z++) {
                        if (customerId.equals(customerIds.valueAt(z))) {
                            ToastView toast = new ToastView(getApplicationContext(), "该客户已经选择过！");
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            top_right_button.setClickable(true);
                            return;
                        }
                    }
                }
                customerName = intent.getStringExtra("customer_name") + "";
                customerPhone = intent.getStringExtra("customer_phone") + "";
                if (customerIds.size() >= 1) {
                    int key = customerIds.indexOfKey(customer_name2.getId());
                    if (key > 0) {
                        customerIds.remove(customer_name2.getId());
                        tmpcustomerinfos.remove(customer_name2.getId());
                    }
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);
                } else {
                    customerIds.put(customer_name2.getId(), customerId);
                    tmpcustomerinfos.put(customer_name2.getId(), customerPhone + ":" + customerName);
                }
                ad1 = true;
                customer_name2.setText(customerName);
                customer_phone2.setText(customerPhone);
                String sex = intent.getStringExtra("customer_sex");
                if (Customer.Gender.male.equals(sex)) {
                    isman2 = true;
                    sex2 = 1;
                    manimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xffc2c2c2);
                    manimgt2.setTextColor(0xff1c262e);
                } else {
                    sex2 = 0;
                    isman2 = false;
                    wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
                    manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                    wumanimgt2.setTextColor(0xff1c262e);
                    manimgt2.setTextColor(0xffc2c2c2);
                }
            }
        }
    }

	/**
	 * Routes replies by request code. Codes 1, 6, 7, 8 and 9 fill slots one to five from the
	 * customer list, 2 and 3 change the property selection, and 100 fills slot one from a contact.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {// 联系人选择
			if (data != null) {
				// Prefixing "" turns a missing extra into the text "null".
				customerId = "" + data.getStringExtra("customer_id");
				if(customerIds.size() >0) {
					int nsize = customerIds.size();
					for(int z = 0;z<nsize;z++) {
						if(customerId.equals(customerIds.valueAt(z))) {
							ToastView toast = new ToastView(
									getApplicationContext(),"该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}

				customerName = "" + data.getStringExtra("customer_name");
				customerPhone = "" + data.getStringExtra("customer_phone");
				String sex = data.getStringExtra("customer_sex");
				// Slot one always takes the ID digits from the result; the other slots take them
				// only when ID cards are required.
				String idCardLaset6 = data.getStringExtra("idCardLast6");
				idCardView1.setIdNum(idCardLaset6);
				// The sex extra must be present. "male" selects male and anything else female.
				if(sex.equals("male")) {
					isman1 = true;
					sex1 = 1;
					manimg1.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt1.setTextColor(0xffc2c2c2);
					manimgt1.setTextColor(0xff1c262e);
				} else {
					sex1 = 0;
					isman1 = false;
					wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
					manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt1.setTextColor(0xff1c262e);
					manimgt1.setTextColor(0xffc2c2c2);
				}

				// put overwrites, so the slot keeps one entry keyed by its name field's id.
				if(customerIds.size() >= 1 ) {
					if(customerIds.indexOfKey(customer_name1.getId())>0) {
						customerIds.remove(customer_name1.getId());
						tmpcustomerinfos.remove(customer_name1.getId());
					}

					customerIds.put(customer_name1.getId(),customerId);
					tmpcustomerinfos.put(customer_name1.getId(),customerPhone+":"+customerName);
				} else {
					customerIds.put(customer_name1.getId(),customerId);
					tmpcustomerinfos.put(customer_name1.getId(),customerPhone+":"+customerName);
				}
				ad = true;
				// A picked number that contains a star selects the mask button. Setting the text
				// first lets the watcher accept it, because in "123****8901" characters 3 to 6 are
				// stars. The tag then holds the number as received, and an 11-character number is
				// shown masked only when the button is selected.
				if(customerPhone.contains("*")) {
					baobei_yinhao1.setSelected(true);
				} else {
					baobei_yinhao1.setSelected(false);
				}
				customer_name1.setText(customerName);
				customer_phone1.setText(customerPhone);
				customer_phone1.setTag(customerPhone);
				if(baobei_yinhao1.isSelected() && customerPhone.length() == 11) {
					customer_phone1.setText(customerPhone.substring(0,3) + "****" + customerPhone.substring(7,customerPhone.length()));
				}
			}
		} else if (requestCode == 7) {// 第三位客户选择
			// Slot three; slots four, five and two follow with the same steps.
			if (data != null) {
				customerId = "" + data.getStringExtra("customer_id");
				if(customerIds.size() >0){
					int nsize = customerIds.size();
					for(int z = 0;z<nsize;z++) {
						if(customerId.equals(customerIds.valueAt(z))) {
							ToastView toast = new ToastView(
									getApplicationContext(),"该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}

				customerName = "" + data.getStringExtra("customer_name");
				customerPhone = "" + data.getStringExtra("customer_phone");
				if(idCardLast6Show){
					String idCardLaset6 = data.getStringExtra("idCardLast6");
					idCardView3.setIdNum(idCardLaset6);
				}
				if(customerIds.size() >= 1 ){
					if(customerIds.indexOfKey(customer_name3.getId())>0){
						customerIds.remove(customer_name3.getId());
						tmpcustomerinfos.remove(customer_name3.getId());
					}

					customerIds.put(customer_name3.getId(),customerId);
					tmpcustomerinfos.put(customer_name3.getId(),customerPhone+":"+customerName);
				}else{
					customerIds.put(customer_name3.getId(),customerId);
					tmpcustomerinfos.put(customer_name3.getId(),customerPhone+":"+customerName);
				}
				ad2 = true;
				if(customerPhone.contains("*")) {
					baobei_yinhao3.setSelected(true);
				} else {
					baobei_yinhao3.setSelected(false);
				}
				customer_name3.setText(customerName);
				customer_phone3.setText(customerPhone);
				customer_phone3.setTag(customerPhone);
				if(baobei_yinhao3.isSelected() && customerPhone.length() == 11) {
					customer_phone3.setText(customerPhone.substring(0,3) + "****" + customerPhone.substring(7,customerPhone.length()));
				}
				String sex = data.getStringExtra("customer_sex");
				if(sex.equals("male")) {
					isman3 = true;
					sex3 = 1;
					manimg3.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt3.setTextColor(0xffc2c2c2);
					manimgt3.setTextColor(0xff1c262e);
				} else {
					sex3 = 0;
					isman3 = false;
					wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
					manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt3.setTextColor(0xff1c262e);
					manimgt3.setTextColor(0xffc2c2c2);
				}
			}
		} else if (requestCode == 8) {// 第四位客户选择
			if (data != null) {
				customerId = "" + data.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					int nsize = customerIds.size();
					for (int z = 0; z < nsize; z++) {
						if (customerId.equals(customerIds.valueAt(z))) {
							ToastView toast = new ToastView(
									getApplicationContext(),
									"该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}

				customerName = "" + data.getStringExtra("customer_name");
				customerPhone = "" + data.getStringExtra("customer_phone");
				if (idCardLast6Show) {
					String idCardLaset6 = data.getStringExtra("idCardLast6");
					idCardView4.setIdNum(idCardLaset6);
				}
				if (customerIds.size() >= 1) {
					if (customerIds.indexOfKey(customer_name4.getId()) > 0) {
						customerIds.remove(customer_name4.getId());
						tmpcustomerinfos.remove(customer_name4.getId());
					}

					customerIds.put(customer_name4.getId(), customerId);
					tmpcustomerinfos.put(customer_name4.getId(), customerPhone
							+ ":" + customerName);
				} else {
					customerIds.put(customer_name4.getId(), customerId);
					tmpcustomerinfos.put(customer_name4.getId(), customerPhone
							+ ":" + customerName);
				}
				if (customerPhone.contains("*")) {
					baobei_yinhao4.setSelected(true);
				} else {
					baobei_yinhao4.setSelected(false);
				}
				customer_name4.setText(customerName);
				customer_phone4.setText(customerPhone);
				customer_phone4.setTag(customerPhone);
				if (baobei_yinhao4.isSelected() && customerPhone.length() == 11) {
					customer_phone4.setText(customerPhone.substring(0, 3)
							+ "****"
							+ customerPhone.substring(7,
									customerPhone.length()));
				}
				String sex = data.getStringExtra("customer_sex");
				if (sex.equals("male")) {
					isman4 = true;
					sex4 = 1;
					manimg4.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg4
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt4.setTextColor(0xffc2c2c2);
					manimgt4.setTextColor(0xff1c262e);
				} else {
					sex4 = 0;
					isman4 = false;
					wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
					manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt4.setTextColor(0xff1c262e);
					manimgt4.setTextColor(0xffc2c2c2);
				}
			}
		} else if (requestCode == 9) {// 第五位客户选择
			if (data != null) {
				customerId = "" + data.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					int nsize = customerIds.size();
					for (int z = 0; z < nsize; z++) {
						if (customerId.equals(customerIds.valueAt(z))) {
							ToastView toast = new ToastView(
									getApplicationContext(),
									"该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}
				}

				customerName = "" + data.getStringExtra("customer_name");
				customerPhone = "" + data.getStringExtra("customer_phone");
				if (idCardLast6Show) {
					String idCardLaset6 = data.getStringExtra("idCardLast6");
					idCardView5.setIdNum(idCardLaset6);
				}
				if (customerIds.size() >= 1) {
					if (customerIds.indexOfKey(customer_name5.getId()) > 0) {
						customerIds.remove(customer_name5.getId());
						tmpcustomerinfos.remove(customer_name5.getId());
					}

					customerIds.put(customer_name5.getId(), customerId);
					tmpcustomerinfos.put(customer_name5.getId(), customerPhone
							+ ":" + customerName);
				} else {
					customerIds.put(customer_name5.getId(), customerId);
					tmpcustomerinfos.put(customer_name5.getId(), customerPhone
							+ ":" + customerName);
				}
				ad4 = true;
				if (customerPhone.contains("*")) {
					baobei_yinhao5.setSelected(true);
				} else {
					baobei_yinhao5.setSelected(false);
				}
				customer_name5.setText(customerName);
				customer_phone5.setText(customerPhone);
				customer_phone5.setTag(customerPhone);
				if (baobei_yinhao5.isSelected() && customerPhone.length() == 11) {
					customer_phone5.setText(customerPhone.substring(0, 3)
							+ "****"
							+ customerPhone.substring(7,
									customerPhone.length()));
				}
				String sex = data.getStringExtra("customer_sex");
				if (sex.equals("male")) {
					isman5 = true;
					sex5 = 1;
					manimg5.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg5
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt5.setTextColor(0xffc2c2c2);
					manimgt5.setTextColor(0xff1c262e);
				} else {
					sex5 = 0;
					isman5 = false;
					wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
					manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt5.setTextColor(0xff1c262e);
					manimgt5.setTextColor(0xffc2c2c2);
				}
			}
		} else if (requestCode == 6) {// 第二位客户选择
			if (data != null) {
				customerId = "" + data.getStringExtra("customer_id");
				if (customerIds.size() > 0) {
					int nsize = customerIds.size();
					for (int z = 0; z < nsize; z++) {
						if (customerId.equals(customerIds.valueAt(z))) {
							ToastView toast = new ToastView(
									getApplicationContext(),
									"该客户已经选择过！");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							top_right_button.setClickable(true);
							return;
						}
					}

				}

				customerName = "" + data.getStringExtra("customer_name");
				customerPhone = "" + data.getStringExtra("customer_phone");
				if (idCardLast6Show) {
					String idCardLaset6 = data.getStringExtra("idCardLast6");
					idCardView2.setIdNum(idCardLaset6);
				}
				if (customerIds.size() >= 1) {
					if (customerIds.indexOfKey(customer_name2.getId()) > 0) {
						customerIds.remove(customer_name2.getId());
						tmpcustomerinfos.remove(customer_name2.getId());
					}

					customerIds.put(customer_name2.getId(), customerId);
					tmpcustomerinfos.put(customer_name2.getId(), customerPhone
							+ ":" + customerName);
				} else {
					customerIds.put(customer_name2.getId(), customerId);
					tmpcustomerinfos.put(customer_name2.getId(), customerPhone
							+ ":" + customerName);
				}
				ad1 = true;
				if (customerPhone.contains("*")) {
					baobei_yinhao2.setSelected(true);
				} else {
					baobei_yinhao2.setSelected(false);
				}
				customer_name2.setText(customerName);
				customer_phone2.setText(customerPhone);
				customer_phone2.setTag(customerPhone);
				if (baobei_yinhao2.isSelected() && customerPhone.length() == 11) {
					customer_phone2.setText(customerPhone.substring(0, 3)
							+ "****"
							+ customerPhone.substring(7,
									customerPhone.length()));
				}
				String sex = data.getStringExtra("customer_sex");
				if (sex.equals("male")) {
					isman2 = true;
					sex2 = 1;
					manimg2.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg2
							.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt2.setTextColor(0xffc2c2c2);
					manimgt2.setTextColor(0xff1c262e);
				} else {
					sex2 = 0;
					isman2 = false;
					wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
					manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
					wumanimgt2.setTextColor(0xff1c262e);
					manimgt2.setTextColor(0xffc2c2c2);
				}
			}
		} else if (requestCode == 2 && resultCode == 2) {// 楼盘单选
			// Single-property result, code 2 with result code 2: only the id, the name and the
			// shown name change.
			if (data != null) {
				realty_id = data.getStringExtra("realty_id");
				realty_name = data.getStringExtra("realty_name");
				txtview_realty_name.setText(realty_name);
			}
		} else if (requestCode == 3 && resultCode == 3) {// 楼盘多选
			if (data != null) {
				// The returned list replaces the selection, and its names are joined with commas
				// for display.
				selectList = (List<Realty>) data.getSerializableExtra("selectList");
				String r = "";
				int i = 0;
				for (Realty realty : selectList) {
					if (0 == i) {
						r = r + (realty.name == null ? "" : realty.name);
					} else{
						r = r + "," + (realty.name == null ? "" : realty.name);
					}
					i++;
				}
				// With several properties, the first supplies the id and name, the single-property
				// rows are hidden and the case user is cleared.
				if(selectList.size()>1){
					realty_id = selectList.get(0).id;
					realty_name = selectList.get(0).name;
					detail_fee.setVisibility(View.GONE);
					bao_hu.setVisibility(View.GONE);
					line_view.setVisibility(View.GONE);
					line_view1.setVisibility(View.GONE);
					layout_case_users_type.setVisibility(View.GONE);
					case_line_view.setVisibility(View.GONE);
					case_users_type.setText("");
					case_user_id = "";
					// Masking is turned off when any property's stored mode is 0; otherwise it is
					// turned on and the tip text is set.
					boolean isShowPhone = false;
					for (int j = 0; j < selectList.size(); j++) {
						if(selectList.get(j).showPhone==0){
							isShowPhone = true;
							break;
						}
					}
					// ID cards are required when any selected property requires them.
					idCardLast6Show = false;
					for (int j = 0; j < selectList.size(); j++) {
						if(selectList.get(j).idCardLast6Show){
							idCardLast6Show = true;
							break;
						}
					}
					isShowIdCards();
					
					// The mask buttons are disabled first; only the masking-on branch enables them
					// again.
					baobei_yinhao1.setEnabled(false);
					baobei_yinhao2.setEnabled(false);
					baobei_yinhao3.setEnabled(false);
					baobei_yinhao4.setEnabled(false);
					baobei_yinhao5.setEnabled(false);
					
					if(isShowPhone){
						baobei_yinhao1.setSelected(false);
						baobei_yinhao2.setSelected(false);
						baobei_yinhao3.setSelected(false);
						baobei_yinhao4.setSelected(false);
						baobei_yinhao5.setSelected(false);
						showPhone = 0;
						for (int k = 0; k < yinhao_list.size(); k++) {
							yinhao_list.get(k).setVisibility(View.GONE);//隐藏
						}
						for (int t = 0; t < tips.size(); t++) {
							tips.get(t).setVisibility(View.GONE);//隐藏
						}
						//还原成未模糊状态
						String phone1 = (String) customer_phone1.getTag();
						if(!TextUtil.isEmpty(phone1)){
							customer_phone1.setText(phone1);
						}else{
							customer_phone1.setText("");
						}
						String phone2 = (String) customer_phone2.getTag();
						if(!TextUtil.isEmpty(phone2)){
							customer_phone2.setText(phone2);
						}else{
							customer_phone2.setText("");
						}
						String phone3 = (String) customer_phone3.getTag();
						if(!TextUtil.isEmpty(phone3)){
							customer_phone3.setText(phone3);
						}else{
							customer_phone3.setText("");
						}
						String phone4 = (String) customer_phone4.getTag();
						if(!TextUtil.isEmpty(phone4)){
							customer_phone4.setText(phone4);
						}else{
							customer_phone4.setText("");
						}
						String phone5 = (String) customer_phone5.getTag();
						if(!TextUtil.isEmpty(phone5)){
							customer_phone5.setText(phone5);
						}else{
							customer_phone5.setText("");
						}
					}else{
						
						baobei_yinhao1.setEnabled(true);
						baobei_yinhao2.setEnabled(true);
						baobei_yinhao3.setEnabled(true);
						baobei_yinhao4.setEnabled(true);
						baobei_yinhao5.setEnabled(true);
						
						showPhone = 1;
						for (int t = 0; t < yinhao_list.size(); t++) {
							yinhao_list.get(t).setVisibility(View.VISIBLE);//显示
						}
						for (int k = 0; k < tips.size(); k++) {
							tips.get(k).setVisibility(View.VISIBLE);//显示
						}
						for (int j = 0; j < tips.size(); j++) {
							tips.get(j).setText("（注：开启隐藏功能后，号码隐藏部分他人不可见）");
						}
					}
					
				}else{
					// With one property, the fee row returns if a fee was shown before. The
					// protect request is sent again for the new property, and the case user stays
					// reset until that reply arrives.
					if(isShowDetailFee){
						detail_fee.setVisibility(View.VISIBLE);
					}
					realty_id = selectList.get(0).id;
					if(baobeiDao == null){
						baobeiDao = new BaoBeiDAO(this);
					}
					baobeiDao.addResponseListener(this);
					if(realty_id != null){
						baobeiDao.getFilingProtectedTime(realty_id,filingId);
						
					}
					case_users_type.setText("");
					case_user_id = "";
					bao_hu.setVisibility(View.VISIBLE);
					line_view.setVisibility(View.VISIBLE);
					line_view1.setVisibility(View.VISIBLE);
					
					realty_id = selectList.get(0).id;
					realty_name = selectList.get(0).name;
					layout_case_users_type.setVisibility(View.VISIBLE);
					case_line_view.setVisibility(View.VISIBLE);
					// The ID card fields follow that property's own setting.
					idCardLast6Show = selectList.get(0).idCardLast6Show;
					isShowIdCards();
				}
				txtview_realty_name.setText(r);

			}
		} else if (requestCode == 100) {// 通讯录选择联系人
			if (data != null) {
				if (data != null) {
					// Reads the phone-number and display-name columns; for the phone content URI,
					// "data1" is the number. Spaces, a leading +86 and hyphens are removed, so
					// "+86 123-4567-8901" becomes "12345678901". Every returned row is written
					// into slot one, so the last row wins.
					Uri uri = data.getData();
					if (uri != null) {
						Cursor cursor;
						cursor = getContentResolver().query(uri,
								new String[] { "data1", "display_name" }, null,
								null, null);
						while (cursor.moveToNext()) {
							String number = cursor.getString(0);
							number = number.replace(" ", "");
							String name = cursor.getString(1);
							if (number.startsWith("+86")) {
								number = number.substring(3);
							}
							if (number.contains("-")) {
								number = number.replace("-", "");
							}
							customer_name1.setText(name);
							customer_phone1.setText(number);
						}
					}
				}
			}
		}
	}

    /**
     * Shows or hides all five ID card fields together, according to idCardLast6Show.
     */
    public void isShowIdCards() {
        if (idCardLast6Show) {
            idCardView1.setVisibility(View.VISIBLE);
            idCardView2.setVisibility(View.VISIBLE);
            idCardView3.setVisibility(View.VISIBLE);
            idCardView4.setVisibility(View.VISIBLE);
            idCardView5.setVisibility(View.VISIBLE);

        } else {
            idCardView1.setVisibility(View.GONE);
            idCardView2.setVisibility(View.GONE);
            idCardView3.setVisibility(View.GONE);
            idCardView4.setVisibility(View.GONE);
            idCardView5.setVisibility(View.GONE);
        }
    }

    /**
     * Requests fee information on every resume, but only when no property or a single property is
     * selected and a property id is known.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (selectList == null || selectList.size() == 1) {
            if (daikanDao == null) {
                daikanDao = new DaiKanDAO(this);
            }
            daikanDao.addResponseListener(this);
            if (realty_id != null) {
                daikanDao.getDaiKanInfos(realty_id);
            }
        }
    }

    /**
     * Enables every delete button, then opens the first inactive slot in order one to five and
     * hides the add buttons of earlier slots, so only the newest slot offers one. When all five
     * are already active, it shows the five-customer limit toast instead.
     */
    public void visible() {
        delete1.setEnabled(true);
        delete1.setTextColor(0xff1c262e);
        delete2.setEnabled(true);
        delete2.setTextColor(0xff1c262e);
        delete3.setEnabled(true);
        delete3.setTextColor(0xff1c262e);
        delete4.setEnabled(true);
        delete4.setTextColor(0xff1c262e);
        delete5.setEnabled(true);
        delete5.setTextColor(0xff1c262e);

        if (add == 1 && add1 == 1 && add2 == 1 && add3 == 1 && add4 == 1) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "最多添加5个客户");
            return;
        }

        if (add != 1) {
            add = 1;
            phones1.setVisibility(View.VISIBLE);
            addkehu1.setVisibility(View.GONE);
            delete1.setTextColor(0xff1c262e);

            return;
        } else if (add1 != 1) {
            add1 = 1;
            phones2.setVisibility(View.VISIBLE);


            // The new slot keeps its add button only when no later slot is active. With slots one
            // and two active and three to five empty, addkehu2 stays visible and addkehu1 is
            // hidden.
            if (add2 == 1 || add3 == 1 || add4 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            } else {
                addkehu2.setVisibility(View.VISIBLE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            return;
        } else if (add2 != 1) {
            add2 = 1;
            phones3.setVisibility(View.VISIBLE);


            if (add3 == 1 || add4 == 1) {
                addkehu3.setVisibility(View.GONE);
                delete3.setTextColor(0xff1c262e);
            } else {
                addkehu3.setVisibility(View.VISIBLE);
                delete3.setTextColor(0xff1c262e);
            }

            if (add1 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            return;
        } else if (add3 != 1) {
            add3 = 1;
            phones4.setVisibility(View.VISIBLE);


            if (add4 == 1) {
                addkehu4.setVisibility(View.GONE);
                delete4.setTextColor(0xff1c262e);
            } else {
                addkehu4.setVisibility(View.VISIBLE);
                delete4.setTextColor(0xff1c262e);
            }

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            if (add1 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add2 == 1) {
                addkehu3.setVisibility(View.GONE);
                delete3.setTextColor(0xff1c262e);
            }

            return;
        } else if (add4 != 1) {
            add4 = 1;
            phones5.setVisibility(View.VISIBLE);
            // Slot four's add button is made visible here and hidden again below, since slot four
            // must be active to reach this branch.
            addkehu4.setVisibility(View.VISIBLE);
            delete4.setTextColor(0xff1c262e);

            if (add == 1) {
                addkehu1.setVisibility(View.GONE);
                delete1.setTextColor(0xff1c262e);
            }

            if (add1 == 1) {
                addkehu2.setVisibility(View.GONE);
                delete2.setTextColor(0xff1c262e);
            }

            if (add2 == 1) {
                addkehu3.setVisibility(View.GONE);
                delete3.setTextColor(0xff1c262e);
            }

            if (add3 == 1) {
                addkehu4.setVisibility(View.GONE);
                delete4.setTextColor(0xff1c262e);
            }

            return;
        }

    }

    /**
     * Called after a slot's flag is cleared. When one slot remains, its delete button is disabled
     * and greyed and its add button is shown; otherwise the delete buttons are dark. The final
     * block shows an add button after the highest remaining slot: with slots one to three active,
     * deleting slot three leaves add2 at 0, so addkehu2 becomes visible.
     */
    public void gone() {
        //最后一个客户
        if (add == 1 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 0) {

            delete1.setEnabled(false);
            delete1.setTextColor(0xffdcdcdc);
            addkehu1.setVisibility(View.VISIBLE);
            delete1.setTextColor(0xffc2c2c2);
        } else {
            delete1.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 1 && add2 == 0 && add3 == 0 && add4 == 0) {

            delete2.setEnabled(false);
            delete2.setTextColor(0xffc2c2c2);
            addkehu2.setVisibility(View.VISIBLE);
        } else {
            delete2.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 0 && add2 == 1 && add3 == 0 && add4 == 0) {

            delete3.setEnabled(false);
            delete3.setTextColor(0xffc2c2c2);
            addkehu3.setVisibility(View.VISIBLE);
        } else {
            delete3.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 1 && add4 == 0) {

            delete4.setEnabled(false);
            delete4.setTextColor(0xffc2c2c2);
            addkehu4.setVisibility(View.VISIBLE);
        } else {
            delete4.setTextColor(0xff1c262e);
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 1) {

            delete5.setEnabled(false);
            delete5.setTextColor(0xffc2c2c2);
            addkehu5.setVisibility(View.VISIBLE);
        } else {
            delete5.setTextColor(0xff1c262e);
        }

        if (add4 == 0) {
            if (add3 == 1) {
                addkehu4.setVisibility(View.VISIBLE);
            } else if (add2 == 1) {
                addkehu3.setVisibility(View.VISIBLE);
            } else if (add1 == 1) {
                addkehu2.setVisibility(View.VISIBLE);
            }
        } else if (add3 == 0) {
            if (add4 == 1) {
                addkehu5.setVisibility(View.VISIBLE);
            } else if (add2 == 1) {
                addkehu3.setVisibility(View.VISIBLE);
            } else if (add1 == 1) {
                addkehu2.setVisibility(View.VISIBLE);
            }
        } else if (add2 == 0) {
            if (add4 == 1) {
                addkehu5.setVisibility(View.VISIBLE);
            } else if (add3 == 1) {
                addkehu4.setVisibility(View.VISIBLE);
            } else if (add1 == 1) {
                addkehu2.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * Returns true unless exactly one slot is active, so zero active slots also count as more;
     * slots one and three active give true.
     */
    public boolean ismore() {
        boolean more = true;
        if (add == 1 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 0) {
            more = false;
        }
        if (add == 0 && add1 == 1 && add2 == 0 && add3 == 0 && add4 == 0) {
            more = false;
        }
        if (add == 0 && add1 == 0 && add2 == 1 && add3 == 0 && add4 == 0) {
            more = false;
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 1 && add4 == 0) {
            more = false;
        }
        if (add == 0 && add1 == 0 && add2 == 0 && add3 == 0 && add4 == 1) {
            more = false;
        }

        return more;
    }

    /**
     * Needs houseAdapter, which creatdialog creates on first use.
     */
    private void dataChanged() {
        houseAdapter.notifyDataSetChanged();
    }

    /**
     * Each gender button sets the slot's sex and isman together and swaps the icon and text
     * colours, and submitting reads both. passemoji is then called on each name field with a limit
     * of 20.
     */
    private void addcontrol() {
        man1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                isman1 = true;
                sex1 = 1;
                manimg1.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt1.setTextColor(0xffc2c2c2);
                manimgt1.setTextColor(0xff1c262e);
            }
        });

        wuman1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                sex1 = 0;
                isman1 = false;
                wumanimg1.setBackgroundResource(R.drawable.selected_iconsex);
                manimg1.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt1.setTextColor(0xff1c262e);
                manimgt1.setTextColor(0xffc2c2c2);
            }
        });

        man2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v2) {
                isman2 = true;
                sex2 = 1;
                manimg2.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(0xffc2c2c2);
                manimgt2.setTextColor(0xff1c262e);
            }
        });

        wuman2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v2) {
                isman2 = false;
                sex2 = 0;
                wumanimg2.setBackgroundResource(R.drawable.selected_iconsex);
                manimg2.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt2.setTextColor(0xff1c262e);
                manimgt2.setTextColor(0xffc2c2c2);
            }
        });

        man3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v3) {
                isman3 = true;
                sex3 = 1;
                manimg3.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(0xffc2c2c2);
                manimgt3.setTextColor(0xff1c262e);
            }
        });

        wuman3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v3) {
                isman3 = false;
                sex3 = 0;
                wumanimg3.setBackgroundResource(R.drawable.selected_iconsex);
                manimg3.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt3.setTextColor(0xff1c262e);
                manimgt3.setTextColor(0xffc2c2c2);
            }
        });

        man4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v4) {
                isman4 = true;
                sex4 = 1;
                manimg4.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(0xffc2c2c2);
                manimgt4.setTextColor(0xff1c262e);
            }
        });

        wuman4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v4) {
                isman4 = false;
                sex4 = 0;
                wumanimg4.setBackgroundResource(R.drawable.selected_iconsex);
                manimg4.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt4.setTextColor(0xff1c262e);
                manimgt4.setTextColor(0xffc2c2c2);
            }
        });

        man5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v5) {
                isman5 = true;
                sex5 = 1;
                manimg5.setBackgroundResource(R.drawable.selected_iconsex);
                wumanimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(0xffc2c2c2);
                manimgt5.setTextColor(0xff1c262e);
            }
        });

        wuman5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v5) {
                isman5 = false;
                sex5 = 0;
                wumanimg5.setBackgroundResource(R.drawable.selected_iconsex);
                manimg5.setBackgroundResource(R.drawable.unselected_iconsex);
                wumanimgt5.setTextColor(0xff1c262e);
                manimgt5.setTextColor(0xffc2c2c2);
            }
        });


        passemoji(customer_name1, 20);
        passemoji(customer_name2, 20);
        passemoji(customer_name3, 20);
        passemoji(customer_name5, 20);
        passemoji(customer_name4, 20);

    }

	/**
	 * The adapter is created once, so the ticks kept in HousetypeAdapter's selection map survive
	 * reopening. hosetypelist2 also keeps the chosen types between openings.
	 */
	private void creatdialog() {
		view = LayoutInflater.from(this).inflate(R.layout.houstype, null);
		houstypelistview = (ListView) view.findViewById(R.id.listview);
		if (houseAdapter == null) {
			houseAdapter = new HousetypeAdapter(hosetypelist, this);
		}
		houstypelistview.setAdapter(houseAdapter);

		ListAdapter adapter = houstypelistview.getAdapter();
		if (adapter == null) {
			return;
		}

		// Size the list to show eight and a half rows
		View listItem = adapter.getView(0, null, houstypelistview);
		listItem.measure(0, 0);
		int totalHeight = listItem.getMeasuredHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) houstypelistview.getLayoutParams();
		int h = 8;
		// With 60-pixel rows, this gives 60 × 8 + 30 = 510 pixels.
		totalHeight = totalHeight * h + totalHeight / 2;
		params.height = totalHeight;
		houstypelistview.setLayoutParams(params);

		houstypelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap flips the row's checkbox, records the state by position in the adapter's
				// shared map, and adds the type to hosetypelist2 or removes it.
				HousetypeAdapter.ViewHolderw holder = (HousetypeAdapter.ViewHolderw) view.getTag();
				holder.cb.setVisibility(View.GONE);
				holder.cb.toggle();
				HousetypeAdapter.getIsSelected().put(position, holder.cb.isChecked());
				houseAdapter.notifyDataSetChanged();
				queren.setTextColor(0xff1c262e);
				if (holder.cb.isChecked() == true) {
					holder.tv.setTextColor(0xff27a0ff);
					hosetypelist2.add(hosetypelist.get(position));
					houseAdapter.notifyDataSetChanged();
				} else {
					holder.tv.setTextColor(0xff1c262e);
					// Removal matches with endsWith on the tapped type.
					for (int i = 0; i < hosetypelist2.size(); i++) {
						if (hosetypelist.get(position).endsWith(hosetypelist2.get(i))) {
							hosetypelist2.remove(i);
						}
					}
					houseAdapter.notifyDataSetChanged();
				}

			}
		});

		builder = new AlertDialog.Builder(this).setInverseBackgroundForced(true);
		builder.setView(view);
		// builder.show() creates and shows the dialog; the view lookups below use the inflated
		// view.
		log = builder.show();
		log.show();

		queren = (TextView) view.findViewById(R.id.bt_selectall);
		if (quanxuan) {
			queren.setTextColor(0xff27a0ff);
		} else {
			queren.setTextColor(0xff1c262e);
		}
		queren1 = (TextView) view.findViewById(R.id.queren);
		cancle = (TextView) view.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log.dismiss();

			}
		});

		// One choice is shown as is, several are joined with semicolons, for example "A;B;C", and
		// none clears the field.
		queren1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				str = "";
				if (hosetypelist2 != null) {
					if (hosetypelist2.size() == 1) {
						ready_house_type.setText(hosetypelist2.get(0));
					} else {
						for (int i = 0; i < hosetypelist2.size(); i++) {
							if (i == hosetypelist2.size() - 1) {
								str = str + hosetypelist2.get(i);
							} else {
								str = str + hosetypelist2.get(i) + ";";
							}
						}
						ready_house_type.setText(str);
					}
				}
				log.dismiss();

			}
		});

		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When quanxuan is true, every type is selected and hosetypelist2 is reset to the
				// full list; when false, both are cleared. The flag flips on each tap and starts
				// as false, so the first tap clears.
				if (quanxuan) {
					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, true);
					}
					queren.setTextColor(0xff27a0ff);
					hosetypelist2.clear();
					for (int i = 0; i < hosetypelist.size(); i++) {
						hosetypelist2.add(hosetypelist.get(i));
					}
					quanxuan = false;
					dataChanged();
				} else {
					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, false);
					}
					queren.setTextColor(0xff1c262e);

					hosetypelist2.clear();
					quanxuan = true;

					dataChanged();

				}

			}
		});
	}


	/**
	 * Returns the saved JSON array text for the current uid, or an empty string when nothing is
	 * saved.
	 */
	public String getSaveList() {
		String value;
		value = sharedPreferences.getString("viewman" + Session.getInstance().uid,"");
		return value;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
		
	}

	/**
	 * Refreshes the picker header with the chosen time and the gap from now. The gap is read as
	 * days, hours and minutes from the three values that PickerConfig returns.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		
		Date date = new Date(mDialogAll.getmCurrentMillSeconds());
		mDialogAll.setTextViewContent(io.rong.imkit.R.id.time, dateFormat.format(date));
		long[] chashijian = PickerConfig.jisuanxiangchashijian(System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());
		mDialogAll.setTextViewContent(R.id.tishi,"距离预约时间还有" + chashijian[0] + "天" + chashijian[1] + "小时" + chashijian[2] + "分钟");
	}
}
