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

/**
 * Screen for creating a property filing (报备) for up to five customers; field groups suffixed 1 to
 * 5 each belong to one customer slot.
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

    private BaoBeiDAO baobeiDao;
    private DaiKanDAO daikanDao;
    private PromotionDAO promotion;
    /**
     * Format has minute precision and no seconds, so any time parsed or shown through it drops
     * seconds.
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
    private String case_user_id = "";// 经纪人ID
    private List<Realty> selectList = new ArrayList<Realty>();// 客户保备接口Realty集合
    private boolean isShowDetailFee = false;// 标记是否显示费用说明
    private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();// 经纪人列表集合
    private CaseUserDAO caseUserDAO;
    /**
     * Flags ad to ad5 are left to default false until set elsewhere in the class.
     */
    boolean ad, ad1, ad2, ad3, ad4, ad5;
    /**
     * Stays -1 until an agent row in the list is selected, so -1 means no selection.
     */
    private int tmp = -1;// 选中经纪人LSITVIEW
    /**
     * Keyed by customer slot rather than list position, so an empty slot leaves a gap instead of
     * shifting later entries; the initial capacity of 5 matches the five slots.
     */
    private SparseArray<String> customerIds = new SparseArray<String>(5);// 客户保备id集合
    private List<String> customerNameAndcustomerPhones = new ArrayList<String>();
    /**
     * Same slot keys as customerIds; an entry holds a slot's input as recorded for the valid-input
     * check.
     */
    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);// 标记是否有效输入
    private Customer customer;
    private AlertDialog.Builder builder;
    /**
     * Set semantics: adding a value already present leaves the set unchanged, which allows
     * repeated entries to be detected.
     */
    private HashSet<String> isrepeat = new HashSet<String>();
    /**
     * Starts at 1, so one customer entry is counted before any is added.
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
     * add starts at 1 while add1 to add4 start at 0, so the first slot begins counted and the
     * others do not.
     */
    int add = 1;
    int add1 = 0;
    int add2 = 0;
    int add3 = 0;
    int add4 = 0;
    /**
     * -1 marks that no position is selected yet.
     */
    public int selectPosition1 = -1;
    private ArrayList<String> hosetypelist = new ArrayList<String>();
    private ArrayList<String> hosetypelist2 = new ArrayList<String>();
    private boolean quanxuan = false;
    private LinearLayout addkehu1;
    private LinearLayout addkehu2;
    private LinearLayout addkehu3;
    private LinearLayout addkehu4;
    private LinearLayout addkehu5;
    private LinearLayout phones1, phones2, phones3, phones4, phones5;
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

    /**
     * Only one last-six-digits ID value is kept for the whole screen, not one per customer.
     */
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
    private int fast;//快速报备tag
    private TextView tijiaobaobei;
    private String Tag;
    /**
     * Stays null until assigned; it must be created before any element is read.
     */
    boolean[] selected;
    private int showPhone;
    private String str;
    private TextView number_tip;
    private boolean isquanxuan = false;
    private boolean showinfor = true;
    private List<ViewMan> list = new ArrayList<ViewMan>();
    private List<ViewMan> savelist = new ArrayList<ViewMan>();
    private ViewTreeObserver viewTreeObserver;
    /**
     * -1 means no sex has been chosen yet for that customer slot; each slot starts unset.
     */
    private int sex1 = -1,sex2 = -1,sex3 = -1,sex4 = -1,sex5 = -1;
    private List<TextView> tips = new ArrayList<TextView>();
    private List<ImageView> yinhao_list = new ArrayList<ImageView>();
    /**
     * -1 means no position is held yet.
     */
    int pos = -1;
    int requestCode;
    private View line_view,line_view1,case_line_view;
    private SharedPreferences sharedPreferences;
    private TextView filling_valid,filling_valid1;
    private LinearLayout bao_hu;
    /**
     * Twenty is the maximum length used by this screen.
     */
    int mMaxLenth = 20;
    TimePickerDialog mDialogAll;


}
