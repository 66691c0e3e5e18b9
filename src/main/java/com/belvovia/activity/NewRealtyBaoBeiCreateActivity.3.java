package com.belvovia.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Realty;
import com.belvovia.model.Session;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.IdCardView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * 新增报备界面
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse,OnWheelScrollListener {

    private String realty_name;
    private String realty_id;


    private EditText person_num;
    private TextView ready_house_type;
    private TextView plan_time;
    private EditText customer_name1;
    private EditText customer_phone1;
    private EditText customer_name2;
    private EditText customer_phone2;
    private EditText customer_name3;
    private EditText customer_phone3;
    private EditText customer_name4;
    private EditText customer_phone4;
    private EditText customer_name5;
    private EditText customer_phone5;
    private EditText other_content;
    private EditText viewMan;
    private EditText viewTel;

    private IdCardView idCardView1;
    private IdCardView idCardView2;
    private IdCardView idCardView3;
    private IdCardView idCardView4;
    private IdCardView idCardView5;

    private TextView tipcustomer_phone1;
    private TextView tipcustomer_phone2;
    private TextView tipcustomer_phone3;
    private TextView tipcustomer_phone4;
    private TextView tipcustomer_phone5;
    private TextView tipviewman;
    private TextView tipviewtel;
    private ImageView baobei_yinhao1;
    private ImageView baobei_yinhao2;
    private ImageView baobei_yinhao3;
    private ImageView baobei_yinhao4;
    private ImageView baobei_yinhao5;
    private TextView tipcustomer_name1;
    private TextView tipcustomer_name2;
    private TextView tipcustomer_name3;
    private TextView tipcustomer_name4;
    private TextView tipcustomer_name5;

    String customerId;


    private LinearLayout top_right_button;   //确定按钮
    private String case_user_id = "";  //经纪人ID
    private List<Realty> selectList = new ArrayList<Realty>();


    private SparseArray<String> customerIds = new SparseArray<String>(5);//customerId的尺寸：0,1,2,3,4
    private List<String> customerNameAndcustomerPhones = new ArrayList<String>();

    private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);

    private HashSet<String> isrepeat=new HashSet<String>();

    private SharedPreferences sharedPreferences;

    private String url;




    private BaoBeiDAO baobeiDao;


    private int pnum = 1;

    int add = 1;//判断第一个手机号和姓名输入框是否有无输入内容   0表示无输入，1表示有输入
    int add1 = 0;//判断第二个手机号和姓名输入框是否有无输入内容
    int add2 = 0;//判断第三个手机号和姓名输入框是否有无输入内容
    int add3 = 0;//判断第四个手机号和姓名输入框是否有无输入内容
    int add4 = 0;//判断第五个手机号和姓名输入框是否有无输入内容
    private String name;
    private String phone;

    private List<ViewMan> savelist = new ArrayList<>();
    private int showPhone;

    /**是否需要填写客户身份证后6位**/
    private boolean idCardLast6Show;


    private int sex1 = -1;//第一个客户的性别，-1表示未选择
    private int sex2 = -1;//第二个客户的性别
    private int sex3 = -1;//第三个客户的性别
    private int sex4 = -1;//第四个客户的性别
    private int sex5 = -1;//第五个客户的性别
    private boolean isman1;  //是否是男
    private boolean isman2;  //是否是男
    private boolean isman3;  //是否是男
    private boolean isman4;  //是否是男
    private boolean isman5;  //是否是男

    /**
     * These label views are turned red to point at the field that failed a check.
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
    protected void createBaoBei() {

        viewTel.getText().toString().trim();
        // A project id and name are required before anything else is checked.
        if (realty_id == null || realty_id.trim().length() < 1 || realty_name == null || realty_name.trim().length() < 1) {
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this, R.string.baobei_create_realty_info);
            top_right_button.setClickable(true);
            return;
        }

        top_right_button.setClickable(true);
        // The primary customer is taken from the first filled slot in the order 1, 3, 2, 4, 5, not
        // in slot order; every later block that marks errors red follows the same order.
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
        int customer_num = 1;
        // An empty person count field defaults to 1 person.
        if (person_num.getText().toString().trim().length() >= 1) {
            customer_num = Integer.parseInt(person_num.getText().toString());
        }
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
            // A customer phone shorter than 11 characters is refused.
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
            Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"客户名字不能包含逗号或者冒号");
            top_right_button.setClickable(true);
            return;
        }

        // The lists are cleared so that values from an earlier tap do not feed the duplicate
        // checks of this one.
        if(customerNameAndcustomerPhones.size()>0){
            customerNameAndcustomerPhones.clear();
        }
        if(isrepeat.size()>0){
            isrepeat.clear();
        }

        BaoBei baobei = new BaoBei();
        // case_user is only set when an agent id was chosen, so an empty id is never sent.
        if (case_user_id != null && !case_user_id.equals("")) {
            baobei.case_user = case_user_id;
        }
        baobei.realty_url = url;

        baobei.realty_id = realty_id;
        baobei.realty_name = realty_name;
        baobei.customer_id = customerId;
        baobei.customer_name = name;
        baobei.customer_phone = phone;
        // The picked time gains a seconds field, so for example 14:30 becomes 14:30:00.
        baobei.plan_time = plan_time.getText().toString().trim() + ":00";

        if(idCardLast6Show){
            baobei.idCardLast6 = idCardView1.getIdNum();
        }

        baobei.ready_house_type = house_type;
        baobei.other_content = other_content.getText().toString().trim();


        //添加看房人******************************
        baobei.viewMan = viewMan.getText().toString().trim();

        baobei.viewTel = viewTel.getText().toString().trim();

        // This keeps a per-user history of viewers, newest first, stored as JSON under "viewman" +
        // uid. An entry with the same name is moved to the front instead of duplicated.
        try {
            ViewMan viewMan = new ViewMan();
            if (baobei.viewMan != null && !"".equals(baobei.viewMan)) {
                viewMan.name = baobei.viewMan;
            }
            if (baobei.viewTel != null && !"".equals(baobei.viewTel)) {
                viewMan.phone = baobei.viewTel;
            }
            // On an empty history the entry is added, then removed by the name match below, then
            // re-added at index 0, so the list ends with exactly one entry.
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
            sharedPreferences.edit().putString("viewman" + Session.getInstance().uid, result).commit();
        } catch (Exception e) {

        }
        //添加看房人******************************


        baobei.fastlist = selectList;

        int j = 0;
        String realtyIds = "";
        // Selected project ids are joined with commas, with no leading comma. For example, ids 12
        // and 34 give "12,34".
        for (Realty realty : selectList) {
            if (j == 0) {
                realtyIds += realty.id;
            } else {
                realtyIds += ("," + realty.id);
            }
            j++;
        }
        baobei.realtyIds = realtyIds;

        // With exactly one selected project, its id and name replace the ones the page was opened
        // with.
        if (selectList.size() == 1) {
            baobei.realty_id = selectList.get(0).id;
            baobei.realty_name = selectList.get(0).name;

        }
        Log.d("test", baobei.realtyIds);
        // The larger of pnum and the typed person count is used.
        if (pnum < customer_num) {
            baobei.customer_num = customer_num;
        } else {
            baobei.customer_num = pnum;

        }

        baobei.customerIds = "";
        // Each entry is phone:name:male|female:hidden flag, plus ":" and the last six ID digits
        // when idCardLast6Show is set. Entries are joined with commas, which is why names may not
        // contain commas or colons.
        baobei.customerNameAndcustomerPhone = "";  //最后拼接的报备客户信息：手机号:姓名:性别:隐号[:身份证后6位]

        isrepeat.add(phone);

        List<String> tempArray = new ArrayList<String>();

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

                // This removes keys from customerIds.size() - pnum down to 1 in both sparse
                // arrays. For example, with size 4 and pnum 2, keys 2 and 1 are removed.
                for (int i = customerIds.size() - pnum; i > 0; i--) {
                    customerIds.remove(i);
                    tmpcustomerinfos.remove(i);
                }

            }

        }

        if(showPhone == 0){//显示手机号
            // Both collections were cleared above and isrepeat then got only the primary phone, so
            // here the set of size 1 is compared with 0 + 1.
            if(isrepeat.size() < customerNameAndcustomerPhones.size()+1){
                Util.showToastView(NewRealtyBaoBeiCreateActivity.this,"手机号码有重复！");
                customerNameAndcustomerPhones.clear();
                top_right_button.setClickable(true);
                return;
            }

        }

        // The DAO is created once and registered with this activity as listener, so server replies
        // arrive through BusinessResponse.
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(NewRealtyBaoBeiCreateActivity.this);
            baobeiDao.addResponseListener(this);
        }

        // Gender is checked again before each slot is used. The male or female text comes from the
        // isman flags, while sex1 to sex5 only decide whether a choice was made.
        if (ismore()) {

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
            // isrepeat already holds the primary phone, which is also one of the slot phones, so
            // the set matches the list size only when every phone is distinct. For example, phones
            // A, B, A give the set {A, B}, size 2 against 3, so the report is refused.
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



            List<String> phoneandname = new ArrayList<String>();
            if (add == 1) {
                if (sex1 == -1) {
                    Util.showToastView(NewRealtyBaoBeiCreateActivity.this, "请选择性别");
                    return;
                }
                String isYinhao;
                if (baobei_yinhao1.isSelected()){
                    isYinhao = "1";
                }else {
                    // In the multi-customer path, a slot also counts as hidden when
                    // TextUtil.isEmpty holds for the name and the name is "" or "*", since
                    // "*".contains only matches those two.
                    if(TextUtil.isEmpty(customer_name1.getText().toString()) && "*".contains(customer_name1.getText().toString())){
                        isYinhao = "1";
                    }else{
                        isYinhao = "0";
                    }
                }
                String idCardLast6 = "";
                if (idCardLast6Show) {
                    if(TextUtil.isEmpty(idCardView1.getIdNum())){
                        // A missing ID suffix ends the submission without a toast. The button was
                        // already made clickable again above, so the user can retry.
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

            for (int i = 0; i < phoneandname.size(); i++) {
                if (i == phoneandname.size()-1) {
                    baobei.customerNameAndcustomerPhone += phoneandname.get(i);
                } else {
                    baobei.customerNameAndcustomerPhone += phoneandname.get(i) + ",";
                }
            }
            // This overrides the count chosen from pnum and person_num, so in the multi path the
            // reported number of people always equals the number of entries sent.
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

            baobeiDao.createBaoBei(baobei,1);
        } else {
            // The same pairing rule for viewer name and phone applies in the single-customer path
            // before its entry is built.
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
                // In the single-customer path, only the hidden toggle decides the flag, and the
                // name is not looked at.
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
            // The single-customer path sends only the first built entry, while the multi path
            // sends all of them. The second argument to createBaoBei tells the two modes apart, 0
            // here and 1 there.
            baobei.customerNameAndcustomerPhone = phoneandname.get(0);

            baobeiDao.createBaoBei(baobei,0);
        }
    }


}
