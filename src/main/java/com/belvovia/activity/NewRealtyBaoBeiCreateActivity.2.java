package com.belvovia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.activity.mycustomer.TimePickerCreate;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.BaoBei;
import com.belvovia.model.Customer;
import com.belvovia.model.LinkageDetails;
import com.belvovia.model.Realty;
import com.belvovia.model.ReferralDetails;
import com.belvovia.model.Uimodle.ViewMan;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.DateTimeSettingDialog;
import com.belvovia.view.IdCardView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener{
	   private IdCardView idCardView1;
	   private ImageView manimg1,wumanimg1;
	   private TextView manimgt1,wumanimgt1;
	   private TextView title, top_right_text, plan_time,txtview_realty_name, ready_house_type,number_tip;
	   private EditText customer_name1, customer_phone1, other_content;
	   private EditText customer_name2, customer_phone2;
	   private EditText customer_name3, customer_phone3;
	   private EditText customer_name4, customer_phone4;
	   private EditText customer_name5, customer_phone5;
	   private EditText person_num;
	   private String realty_id,realty_name;
	   private EditText viewMan,viewTel;
	   private LinearLayout layout_ready_house_type, layout_plan_time, phones2, phones3, phones4, phones5, detail_fee,realty_name_linearlayout;
	   private ImageView back;
	   private String name,phone;
	   private String str;
	   private TextView tijiaobaobei,tongxunlu;
	   private LinearLayout top_right_button;
	   private LinearLayout xuxian;
	   private BaoBeiDAO baobeiDao;
	   private List<Realty> selectList = new ArrayList<Realty>();
	   private SparseArray<String> customerIds = new SparseArray<String>(5);
	   private SparseArray<String> tmpcustomerinfos = new SparseArray<String>(5);
	   private LinearLayout bao_hu;

	   private int fast;
	   private TextView filling_valid,filling_valid1, detail_fee_value;
	   private View line_view, line_view1;
	   private String url,filingId;
	   String customerId;
	   int add=1,add1=0,add2=0,add3=0,add4=0;
	   boolean ad, ad2, ad3, ad4;

	    private SharedPreferences sharedPreferences;
	    //意向案场用户类型
	    private LinearLayout layout_case_users_type;
	    private TextView case_users_type;
	    private ImageView caseImg;
	    private View case_line_view;
	    private List<ViewMan> savelist=new ArrayList<ViewMan>();
        private boolean isman1;
        private String idCardLast6;
        private boolean idCardLast6Show;
        private String dkname;
        private String dktel;
	    private String Tag;
	    private Customer customer;

		private PromotionDAO promotion;

		TimePickerDialog mDialogAll;
		private int sex1=-1;
		
		
		int mMaxLenth=20;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.new_realty_baobei_creatheadview);
			
			sharedPreferences=this.getSharedPreferences("viewman",MODE_PRIVATE);
			idCardLast6Show = getIntent().getBooleanExtra("idCardLast6Show", idCardLast6Show);
			idCardLast6 = getIntent().getStringExtra("idCardLast6");
			if(null == promotion){
	            promotion = new PromotionDAO(this);
	        }
			// The saved viewMan list is loaded on a best-effort basis. Any parse error is
			// swallowed, and entries read before the error stay in savelist.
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

	        // The result of isValid() is not used here. Only the call's effect matters.
	        promotion.isValid();

			Intent intent=this.getIntent();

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
			Realty realty = new Realty();
			realty.id = realty_id;
			realty.name = realty_name;

			realty.idCardLast6Show = this.idCardLast6Show;
			if (baobeiDao == null) {
				baobeiDao = new BaoBeiDAO(this);
			}
			baobeiDao.addResponseListener(this);

			// The protected-time request is made only when a realty id was passed. filingId may be
			// null. Responses reach this activity through the listener registered just above.
			if (realty_id != null) {
				baobeiDao.getFilingProtectedTime(realty_id, filingId);
			}
			realty.url = url;
			
			// With no realty name and not in fast mode (fast == 1), the incoming list is
			// discarded. Otherwise the realty built from the intent is appended, except in fast
			// mode, where the passed list is kept as is.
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
			
            // The customer rows are created before they are used. The fields filled below, such as
            // customer_name1, manimg1 and idCardView1, must exist before prefill runs.
            addkehu();
            addcontrol();
            findtipview();

			// customerInfo must be present when Tag is "from_customer_details". A null customer or
			// a null sex throws here. Only the exact string "(女士)" selects female.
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
					Intent intent = new Intent(Intent.ACTION_PICK,
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
					// Request code 100 identifies a phone number picked from contacts. Request
					// code 3 below identifies the realty picker result.
					startActivityForResult(intent, 100);
				}
			});

	        tijiaobaobei = (TextView) findViewById(R.id.tijiaobaobei);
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
						 // Disabling the button blocks repeated submits while the request runs. It
						 // is not re-enabled in this method.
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
						creatdialog();//报备类型选择
					}
				}
			});
	        
	        plan_time = (TextView) findViewById(R.id.plan_time);
	        number_tip=(TextView) findViewById(R.id.number_tip);
	        layout_plan_time = (LinearLayout) findViewById(R.id.layout_plan_time);

			final TimePickerCreate create = new TimePickerCreate(this);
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
			
		      // passemoji is applied first, and then the watcher keeps enforcing the rule. Text
		      // that contains an emoji is reverted to the text before the change.
		      passemoji(other_content, 100);
		      
			other_content.addTextChangedListener(new TextWatcher() {
				private String inputAfterText;
				final int maxLength=100;
				int selectionEnd=0;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The counter shows characters used out of 100, for example "37/100".
					number_tip.setHint(s.toString().length()+"/"+maxLength);
					 if (CommonUtils.containsEmoji(s.toString())) {  
						 // Calling setText inside onTextChanged fires this watcher again. It stops
						 // because the restored text holds no emoji.
						 other_content.setText(inputAfterText);      
						 other_content.setSelection(other_content.length());
	                }
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					inputAfterText = s.toString();
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});


	        
	        realty_name_linearlayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					Intent intent = new Intent(NewRealtyBaoBeiCreateActivity.this,RealtyMoreActivity.class);
					// The current selection is handed to the picker so it can show what is already
					// chosen. The list must be Serializable; ArrayList is.
					intent.putExtra("selectList", (Serializable) selectList);
					startActivityForResult(intent, 3);
				}
			});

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

            // The visitor count is limited to the range 1 to 9999.
            CommonUtils.setRegion(this, person_num, 1, 9999);

            viewMan = (EditText)findViewById(R.id.baobeiren);
            viewTel = (EditText)findViewById(R.id.baobeirendianhua);

            viewMan.addTextChangedListener(new TextWatcher() {

				private int cou=0;
				int selectionEnd=0;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every edit goes through stringFilter. The cursor is moved to the end because
					// setText resets the selection.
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
					// A name longer than mMaxLenth (20) is cut back to 20 characters, measured
					// from the cursor end.
					if (cou > mMaxLenth) {
						selectionEnd= viewMan.getSelectionEnd();
						arg0.delete(mMaxLenth, selectionEnd);
			        }
				      // When the typed name exactly matches a saved viewMan entry, its phone fills
				      // viewTel. If several entries match, the last one wins.
				      if(savelist.size()>0){
				      for(int i=0;i<savelist.size();i++){
				    	  if(viewMan.getText().toString().equals(savelist.get(i).name)){
				    		  viewTel.setText(savelist.get(i).phone);
				    	  }
				      }
				      }
				}
            });
            
            LinkageDetails linkageDetails = (LinkageDetails)intent.getParcelableExtra("linkageDetails");
            // A linkage or referral prefill locks the validity fields and clears the realty name.
            // If both are present, the referral data is applied last and overrides the linkage
            // data.
            if(linkageDetails != null){
            	customer_name1.setText(linkageDetails.getCustomerName());
            	customer_phone1.setText(linkageDetails.getMobile());

                filling_valid.setEnabled(false);
				filling_valid1.setEnabled(false);

            	txtview_realty_name.setText(null);
            	// Only the exact string "男" selects male. null or any other value falls through to
            	// female.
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
            	 if(!TextUtil.isEmpty(linkageDetails.getIdCardLast6())){
            		 idCardView1.setIdNum(linkageDetails.getIdCardLast6());
            	 }
            }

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
		      // plan_time defaults to now. A formatting failure leaves the field empty rather than
		      // stopping onCreate.
		      try {
				Calendar cal = Calendar.getInstance();
				plan_time.setText(DateTimeSettingDialog.sdf.format(cal.getTime()));
			} catch (Exception e) {
		    }

            BaoBei baobei_temp = (BaoBei)getIntent().getSerializableExtra("bao_bei");

            //单个客户回显
            if(baobei_temp!=null && baobei_temp.customerIdsAndName.split(",").length<=1){

				customerId=baobei_temp.customer_id;
				customer_name1.setText(baobei_temp.customer_name);
				customer_phone1.setText(baobei_temp.customer_phone);

				// customerIdsAndName is split on ":" and field 3 is read, so a single-customer
				// record must hold at least four colon-separated fields. Fewer throws
				// ArrayIndexOutOfBoundsException. Any value other than "male" selects female.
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
				// add is reset to 1, so the record counts as a single customer. The name and phone
				// are locked because they identify an existing customer.
				add=1;
				customer_name1.setEnabled(false);
				customer_phone1.setEnabled(false);
            }

            //多个客户回显，格式为 id:姓名:电话,...
            if(baobei_temp!=null && baobei_temp.customerIdsAndName.split(",").length>1){
            	String[] tmparr1=baobei_temp.customerIdsAndName.split(",");
            	for(int k=0;k<tmparr1.length;k++){
                     String[] tmparr2=tmparr1[k].split(":");
					 if(k==0){
						 // Both SparseArrays are keyed by the EditText's view id, not by slot
						 // index. The name fields must therefore have distinct ids.
						 customerIds.put(customer_name1.getId(), tmparr2[0]);
						 // tmpcustomerinfos stores "phone:name", the reverse of the input order.
						 // With input "7:Li:138" the stored value is "138:Li".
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
						 // Slot 4 sets add3 but leaves ad4 alone. ad4 is set only by slot 5.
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
            	
            	 // Slot 1 is filled after the loop, from the first entry, so its text matches the
            	 // id stored for it at k == 0.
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
				realty_id = selectList.get(0).id;
				realty_name=selectList.get(0).name;

				// Only the first realty with idCardLast6Show set matters. The loop stops after
				// calling isShowIdCards once.
				for ( int i=0; i<selectList.size(); i++) {
					if (selectList.get(i).idCardLast6Show) {
						this.idCardLast6Show = this.idCardLast6Show;
						isShowIdCards();
						break;
					}
				}

				detail_fee.setVisibility(View.GONE);
				bao_hu.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
				line_view1.setVisibility(View.GONE);
				//意向案场用户类型
				layout_case_users_type.setVisibility(View.GONE);
				case_line_view.setVisibility(View.GONE);

				String r = "";
				int i = 0;
				// The names are joined with commas, and a null name adds an empty segment. For A,
				// null, B the result is "A,,B".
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
	}
}
