package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.CasepeopleAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CaseUserDAO;
import com.belvovia.model.CaseUser;
import com.belvovia.model.Realty;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.view.MyDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import org.json.JSONException;
import org.json.JSONObject;

public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements
		BusinessResponse, OnWheelScrollListener {
	private boolean isShowDetailFee = false;
	// 报备类型说明是否已获取
	private boolean isshow = false;
	private boolean isshow2 = false;
	// 报备类型说明
	private String filingTypeContent;
	int add = 1;
	public int selectPosition1 = -1;
	// 案场人员dialog
	private AlertDialog.Builder builder;

	private TextView title;
	private LinearLayout top_right_button;
	private LinearLayout detail_fee;
	private TextView detail_fee_value;
	private View line_view;
	private TextView filling_valid;
	private TextView filling_valid1;
	private EditText customer_phone1;
	private EditText customer_phone2;
	private EditText customer_phone3;
	private EditText customer_phone4;
	private EditText customer_phone5;
	private ArrayList<String> hosetypelist = new ArrayList<String>();
	private List<TextView> tips = new ArrayList<TextView>();
	private List<ImageView> yinhao_list = new ArrayList<ImageView>();

	private void houseTypeSelect() {
	}

	/**
	 * Keeps only ASCII letters, digits and CJK characters in the U+4E00 to U+9FA5 range, then
	 * trims. For example, "a-b 1!中" becomes "ab1中". A null str throws NullPointerException.
	 */
	public static String stringFilter(String str)throws PatternSyntaxException {
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return m.replaceAll("").trim();
    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Both create endpoints take this branch. A null status re-enables the submit button so
		// the user can try again, and the activity stays open. Any non-null status counts as
		// success: result code 4 is returned to the caller and the screen closes.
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
		// A missing daikanMoney object hides the fee row and its divider. If it is present, the
		// row is shown only when sMoney gives non-empty text.
		if(url.endsWith("/rs/product/daikanMoney")) {
			JSONObject obj = jo.getJSONObject("data");
			
			if (obj.optJSONObject("daikanMoney") == null) {
				isShowDetailFee = false;
				detail_fee.setVisibility(View.GONE);
				line_view.setVisibility(View.GONE);
			}
			obj = obj.optJSONObject("daikanMoney");

			if (obj != null) {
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
			// showPhone is read with a default of 0, so a response without the key counts as
			// "hidden-number mode off". When exactly one realty is selected, that realty also
			// keeps the value.
			showPhone = jo.optJSONObject("data").optInt("showPhone",0);

			if (selectList.size() == 1) {
				selectList.get(0).showPhone = showPhone;
			}
			
			// Mode 0 disables and deselects the five hide toggles, hides their icons and tips, and
			// puts back the full numbers kept in each field's tag. A field whose tag is empty is
			// cleared.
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
				// Only the presence of filingProtectedTime is checked, but the two expiry keys are
				// read with getString, which throws JSONException if either one is missing.
				if( obj.getString("filingProtectedTime") !=null ){
					filling_valid.setText(obj.getString("filingExpiryTime"));
					filling_valid1.setText(obj.getString("viewExpiryTime"));
					filling_valid.setEnabled(false);
					filling_valid1.setEnabled(false);
				}
				// The filing-type text is stored only the first time a non-empty value arrives.
				// After that, isshow keeps later responses from replacing it.
				if( obj.getString("filingTypeContent") !=null && !isshow && !obj.getString("filingTypeContent").toString().equals("")){
					isshow = true;
					filingTypeContent = obj.getString("filingTypeContent").toString();
					
				}
				
				// A real mark sets isshow2, so that dialog appears at most once. With an empty or
				// literal "null" mark, isshow2 stays false, so the filing-type dialog is shown
				// again on every protect response.
				if ( obj.getString("mark")!=null && !isshow2) {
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

				if( obj.getString("caseID")!=null ){
					case_user_id=obj.getString("caseID");
					case_users_type.setText(obj.getString("caseStr"));
					
				}
			}

		}
		
		// Any non-empty list gets a trailing "暂不选择" entry. That entry is added to the DAO's own
		// list object, not a copy, so each repeated response adds another one.
		if(url.endsWith("/rs/case/getCaseUsers")){//案场人员userlist
	
				caseUserLists= caseUserDAO.caseUserList;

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

				adaptCasepeopleAdapter=new CasepeopleAdapter<CaseUser>(NewRealtyBaoBeiCreateActivity.this, caseUserLists,R.layout.casepeople) {
					@Override
					public void convert(final ViewHolder holder, CaseUser t) {
						holder.setText(R.id.casepeoplename, t.getUsername());
						holder.setText(R.id.casepeoplephone, t.getMobile());
							// pos is the selected row. Rows matching it are drawn in the highlight
							// blue, and all others in the default dark color.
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
										// A tap only records the position and redraws the list.
										// The choice is applied when the confirm button is
										// pressed.
										pos = holder.getPosition();
									
											
											holder.setTextColor(R.id.casepeoplename, 0xff27a0ff);
											
											holder.setTextColor(R.id.casepeoplephone, 0xff27a0ff);
										adaptCasepeopleAdapter.notifyDataSetChanged();

									}

								});

					}
				};
		
		        houstypelistview.setAdapter(adaptCasepeopleAdapter);
		
				ListAdapter listAdapter = houstypelistview.getAdapter();  
		        if (listAdapter == null) {  
		            return;  
		        }  
		  
		        // Row 0 is measured as a sample height. It is multiplied by the row count, capped
		        // at 8, plus 10 px. For example, 12 users with 60 px rows give 60*8+10 = 490 px,
		        // and the list scrolls beyond that.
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
		        // builder.show() already shows the dialog, so the extra show() call on the result
		        // has no further visible effect.
		        builder = new AlertDialog.Builder(this).setInverseBackgroundForced(true);
				builder.setView(view);
				log = builder.show() ;
				log.show();
                 
				queren=(TextView) view.findViewById(R.id.bt_selectall);
				queren.setText("");
				queren1=(TextView) view.findViewById(R.id.queren);
	            
				
				cancle=(TextView) view.findViewById(R.id.cancle);
				
				cancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// pos resets to -1 only when case_user_id is the empty string. After a
						// real choice, or after choosing "暂不选择" (which sets the id to null), the
						// last highlighted row is kept for the next time the dialog opens.
						if(case_user_id != null && case_user_id.equals("")) {
							pos = -1;
						}
						log.dismiss();
					}
				});
				queren1.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// With nothing selected (pos -1), confirm does nothing and the dialog
						// stays open. The "暂不选择" row clears both the text and the id. Any other
						// row stores getProduct() as the id and remembers the row in
						// selectPosition1.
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
				ToastView toast = new ToastView(getApplicationContext(),"案场人员为空！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		
			
				
		}
	}

	private ImageView baobei_yinhao1;
	private ImageView baobei_yinhao2;
	private ImageView baobei_yinhao3;
	private ImageView baobei_yinhao4;
	private ImageView baobei_yinhao5;


	/**
	 * Appends each item of the array resource to hosetypelist and never clears it first, so
	 * calling this twice duplicates the entries.
	 */
	private void initHouseType() {
		String[] data = getResources().getStringArray(R.array.ready_house_type);
		for (int i = 0; i < data.length; i++) {
			hosetypelist.add(data[i]);
		}
	}

	/**
	 * The DAO is created once and then reused. The listener is registered on every call, and the
	 * case-user request is sent only when realty_id is set.
	 */
	private void casesTypeSelect() {
		if (caseUserDAO == null) {
			caseUserDAO = new CaseUserDAO(this);
		}
		caseUserDAO.addResponseListener(this);

		if (realty_id != null)
			caseUserDAO.getCaseUsers(realty_id);
	}

	private String case_user_id = "";
	private List<Realty> selectList = new ArrayList<Realty>();
	private String realty_id;
	//接口需要的值
	private int showPhone;
	private String phone;
	//设置案场人员
	private ImageView caseImg;
	private TextView case_users_type;
	//案场人员
	private TextView queren,queren1,cancle;
	private ListView houstypelistview;
	private CasepeopleAdapter adaptCasepeopleAdapter;
	private View view;
	private Dialog log;
	private List<CaseUser> caseUserLists = new ArrayList<CaseUser>();
	private CaseUserDAO caseUserDAO;
	int pos=-1;
}
