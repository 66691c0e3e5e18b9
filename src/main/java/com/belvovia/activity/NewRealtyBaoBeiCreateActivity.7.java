package com.belvovia.activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.view.IdCardView;
import java.util.ArrayList;
import java.util.List;

/**
 * 新楼盘保备案客源
 */
public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {
	// 各客户栏是否已选择客户
	boolean ad;
	boolean ad1;
	boolean ad2;
	boolean ad4;
	private String case_user_id = "";// 案件报备人的ID
	private LinearLayout bao_hu;// 保护时间的整体布局
	private TextView case_users_type;// 案件报备人类型
	private LinearLayout layout_case_users_type;// 案件报备人类型的整体布局
	private View case_line_view;// 案件报备人类型下方的横线
	private View line_view;// 保护时间整体布局下方的横线
	private View line_view1;// 客户布局上方的横线
	private LinearLayout top_right_button;
	private TextView txtview_realty_name;
	private String realty_id, realty_name;

	String customerId, customerPhone, customerName;
	private String name;
	private String phone;
	private List<Realty> selectList = new ArrayList<Realty>();// 选择的楼盘
	private LinearLayout detail_fee;//详细费客信息
	private String filingId;
	private BaoBeiDAO baobeiDao;
	private boolean isShowDetailFee = false;

	/**是否需要展示身份证后6位*/
	private boolean idCardLast6Show;
	private IdCardView idCardView1;
	private IdCardView idCardView2;
	private IdCardView idCardView3;
	private IdCardView idCardView4;
	private IdCardView idCardView5;

	private ImageView baobei_yinhao1;
	private ImageView baobei_yinhao2;
	private ImageView baobei_yinhao3;
	private ImageView baobei_yinhao4;
	private ImageView baobei_yinhao5;
	private EditText customer_name1;
	private EditText customer_name2;
	private EditText customer_name3;
	private EditText customer_name4;
	private EditText customer_name5;
	private EditText customer_phone1;
	private EditText customer_phone2;
	private EditText customer_phone3;
	private EditText customer_phone4;
	private EditText customer_phone5;
	private boolean isman1;
	private boolean isman2;
	private boolean isman3;
	private boolean isman4;
	private boolean isman5;
	private ImageView manimg1;
	private ImageView manimg2;
	private ImageView manimg3;
	private ImageView manimg4;
	private ImageView manimg5;
	private TextView manimgt1;
	private TextView manimgt2;
	private TextView manimgt3;
	private TextView manimgt4;
	private TextView manimgt5;
	private ImageView wumanimg1;
	private ImageView wumanimg2;
	private ImageView wumanimg3;
	private ImageView wumanimg4;
	private ImageView wumanimg5;
	private TextView wumanimgt1;
	private TextView wumanimgt2;
	private TextView wumanimgt3;
	private TextView wumanimgt4;
	private TextView wumanimgt5;
	private int showPhone;
	// 以客户姓名输入框的id为键
	private SparseArray<String> customerIds = new SparseArray<String>(5);
	private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
	private int sex1 = -1;
	private int sex2 = -1;
	private int sex3 = -1;
	private int sex4 = -1;
	private int sex5 = -1;
	private List<TextView> tips = new ArrayList<TextView>();
	private List<ImageView> yinhao_list = new ArrayList<ImageView>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {// 联系人选择
			if (data != null) {
				// Prefixing "" turns a missing extra into the text "null" rather than a null
				// reference, so the equals call below cannot throw on it.
				customerId = "" + data.getStringExtra("customer_id");
				// A customer may occupy only one slot. The scan covers every slot, and on a match
				// it returns before anything in this slot is changed. It also makes
				// top_right_button clickable again so the user can retry.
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
				String idCardLaset6 = data.getStringExtra("idCardLast6");
				idCardView1.setIdNum(idCardLaset6);
				// Any value other than "male" is treated as female. sex1 becomes 1 or 0; its
				// initial -1 means no sex has been chosen.
				if(sex.equals("male")) {
					isman1 = true;
					sex1 = 1;
					manimg1.setBackgroundResource(R.drawable.selected_iconsex);
					wumanimg1.setBackgroundResource(R.drawable.unselected_iconsex);
					// The chosen option's label gets the dark colour and the other label is
					// greyed.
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

				if(customerIds.size() >= 1 ) {
					if(customerIds.indexOfKey(customer_name1.getId())>0) {
						customerIds.remove(customer_name1.getId());
						tmpcustomerinfos.remove(customer_name1.getId());
					}

					// Both arrays are keyed by the slot's name field id, so re-picking a slot
					// replaces its customer instead of adding another entry.
					customerIds.put(customer_name1.getId(),customerId);
					// Stored as "phone:name", for example "13812345678:Zhang". The phone comes
					// first.
					tmpcustomerinfos.put(customer_name1.getId(),customerPhone+":"+customerName);
				} else {
					customerIds.put(customer_name1.getId(),customerId);
					tmpcustomerinfos.put(customer_name1.getId(),customerPhone+":"+customerName);
				}
				ad = true;
				// A number that already contains '*' arrives masked, so the hide toggle starts
				// switched on for it.
				if(customerPhone.contains("*")) {
					baobei_yinhao1.setSelected(true);
				} else {
					baobei_yinhao1.setSelected(false);
				}
				customer_name1.setText(customerName);
				customer_phone1.setText(customerPhone);
				// The tag keeps the full number even while the field shows a masked one. The
				// multi-realty branch restores the field text from this tag.
				customer_phone1.setTag(customerPhone);
				// Only 11-character numbers are masked. For example, 13812345678 becomes
				// 138****5678, which keeps the first 3 and the last 4 characters. Other lengths
				// are shown unchanged.
				if(baobei_yinhao1.isSelected() && customerPhone.length() == 11) {
					customer_phone1.setText(customerPhone.substring(0,3) + "****" + customerPhone.substring(7,customerPhone.length()));
				}
			}
		} else if (requestCode == 7) {// 第三位客户选择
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
				// In slots 2 to 5 the ID number is only filled when idCardLast6Show is set. Slot 1
				// always fills it.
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
				// Here the sex is applied after the phone fields, unlike slot 1. The result is the
				// same because the two steps touch separate views.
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
			if (data != null) {
				realty_id = data.getStringExtra("realty_id");
				realty_name = data.getStringExtra("realty_name");
				txtview_realty_name.setText(realty_name);
			}
		} else if (requestCode == 3 && resultCode == 3) {// 楼盘多选
			if (data != null) {
				// Names are joined with commas in list order, and a null name adds an empty part.
				// Two realties named A and B give "A,B".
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
				// With more than one realty, the first one supplies realty_id and realty_name. The
				// protection-time, fee-detail and case-reporter sections are hidden. The reporter
				// choice is cleared so that a previous single-realty selection does not carry
				// over.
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
					boolean isShowPhone = false;
					// Phone hiding applies only if no chosen realty has showPhone equal to 0. A
					// single realty with 0 switches hiding off for the whole filing.
					for (int j = 0; j < selectList.size(); j++) {
						if(selectList.get(j).showPhone==0){
							isShowPhone = true;
							break;
						}
					}
					for (int j = 0; j < selectList.size(); j++) {
						if(selectList.get(j).idCardLast6Show){
							idCardLast6Show = true;
							break;
						}
					}
					idCardLast6Show = false;
					isShowIdCards();
					
					// The hide toggles are disabled first and re-enabled only in the branch where
					// hiding is allowed.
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
						// showPhone is 0 when full numbers must be shown and 1 when the hide
						// toggle is offered.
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
							// Every tip gets the same notice text.
							tips.get(j).setText("（注：开启隐藏功能后，号码隐藏部分他人不可见）");
						}
					}
					
				}else{
					// With exactly one realty, the fee detail only reappears if isShowDetailFee
					// allows it.
					if(isShowDetailFee){
						detail_fee.setVisibility(View.VISIBLE);
					}
					realty_id = selectList.get(0).id;
					// The DAO is created once and reused. This activity is registered as its
					// listener before the protection-time request is made.
					if(baobeiDao == null){
						baobeiDao = new BaoBeiDAO(this);
					}
					baobeiDao.addResponseListener(this);
					// No protection-time request is made when the realty has no id.
					if(realty_id != null){
						baobeiDao.getFilingProtectedTime(realty_id,filingId);
						
					}
					// The reporter choice is cleared here as well, because it depends on the
					// chosen realty.
					case_users_type.setText("");
					case_user_id = "";
					bao_hu.setVisibility(View.VISIBLE);
					line_view.setVisibility(View.VISIBLE);
					line_view1.setVisibility(View.VISIBLE);
					
					realty_id = selectList.get(0).id;
					realty_name = selectList.get(0).name;
					layout_case_users_type.setVisibility(View.VISIBLE);
					case_line_view.setVisibility(View.VISIBLE);
					// With a single realty, that realty's own flag decides whether the ID-number
					// views are shown.
					idCardLast6Show = selectList.get(0).idCardLast6Show;
					isShowIdCards();
				}
				// The label shows all chosen names, even though only the first realty's id is
				// kept.
				txtview_realty_name.setText(r);

			}
		} else if (requestCode == 100) {// 通讯录选择联系人
			if (data != null) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						Cursor cursor;
						// "data1" holds the phone number and "display_name" holds the contact
						// name, which are read as columns 0 and 1.
						cursor = getContentResolver().query(uri,
								new String[] { "data1", "display_name" }, null,
								null, null);
						// Each row overwrites slot 1, so if the URI yields several rows, the last
						// one is what stays in the fields.
						while (cursor.moveToNext()) {
							String number = cursor.getString(0);
							// Spaces are removed, a leading +86 is dropped and dashes are removed.
							// For example, "+86 138-1234-5678" becomes "13812345678".
							number = number.replace(" ", "");
							String name = cursor.getString(1);
							if (number.startsWith("+86")) {
								number = number.substring(3);
							}
							if (number.contains("-")) {
								number = number.replace("-", "");
							}
							// A contact chosen this way fills only the text fields. It does not
							// record a customer id in customerIds, so the duplicate check above
							// does not see it.
							customer_name1.setText(name);
							customer_phone1.setText(number);
						}
					}
				}
			}
		}
	}
}
