/*
 * Lets a manager edit an existing customer record: onCreate asks ManagerBaoBeiDAO for the customer
 * named by the "id" extra, and the DAO's reply comes back through OnMessageResponse, which calls
 * setdata to fill the form. The user edits text fields and radio-style toggles for sex, deal and
 * availability, and picks a property and consultant in SearchListActivity, whose results return
 * through onActivityResult. When the deal toggle is on, a report image can be taken or picked,
 * re-encoded into one fixed cache file and uploaded in the background; its returned URL is stored
 * in evidence_url. commiData validates the form and sends everything through addCustomer1, and any
 * DAO reply other than the detail request closes the screen with result 1008.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.SearchListActivity;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DAO's response listener and as the photo dialog's item listener, so both network
 * replies and gallery or camera choices come back to this activity.
 */
public class ManagerEditCustomerActivity extends BaseActivity implements BusinessResponse,ChoosePhotoDialogFragment.OnDialogItemClickListener {
	private TextView title;
	private TextView topRightText;
	private ImageView back;
	private ManagerBaoBeiDAO dao;
	private LinearLayout photo,report;
	private ImageView myphoto, allphoto;
	private LinearLayout man;
	private ImageView manimg;
	private LinearLayout wuman;
	private ImageView wumanimg;
	private LinearLayout dealYes;//成交
	private LinearLayout dealNo;//报备
	private ImageView dealYesImg;
	private ImageView dealNoImg;
	/**
	 * True means the deal option is selected; it is sent as-is on submit and decides whether the
	 * report image section is shown.
	 */
	private boolean deal=true;
	
	private LinearLayout useYes;//可用
	private LinearLayout useNo;//不可用
	private ImageView useYesImg;
	private ImageView useNoImg;
	/**
	 * Availability flag sent on submit; setdata overwrites it from the loaded record's isEnabled.
	 */
	private boolean use=true;
	
	private LinearLayout empty;
	private TextView tips;
	private EditText customerName;//名字
	private EditText customerSex;//性别
	private EditText customerTel;//电话
	private LinearLayout houseList;
	private TextView housName; //归属楼盘
	/**
	 * Request codes for the two SearchListActivity pickers; they differ from each other and from
	 * 101 and 102 so onActivityResult can tell the replies apart.
	 */
	private int housResult=1001;
	private int adminResult=1002;
	/**
	 * Consultant id; it stays empty until setdata or the consultant picker sets it, and commiData
	 * rejects "", null or the text "null" when the rule applies.
	 */
	private String adminId="";
	/**
	 * Holds "male", "female" or "" while nothing is chosen; commiData refuses to submit while it
	 * is "".
	 */
	private String sex="";
	private LinearLayout business; //置业顾问
	private TextView businessName;
	private EditText buyIntent;//购买意向
	private EditText buyMax;//购买最大总价
	private EditText customerEmail;//电子邮箱
	private EditText customerEmailNum;//邮编
	private EditText customerAddress;//地址
	
	
	private EditText customerMark;//备注
	private LinearLayout commitBtn; //提交信息
	private String customerId;
	/**
	 * Property id from the loaded record or the property picker; commiData also treats the text
	 * "null" as missing.
	 */
	private String houseid;
	
	
	
	public static final int REQUEST_LOAD_IMAGE = 101;
	public static final int REQUEST_TAKE_PHOTO = 102;
	private ChoosePhotoDialogFragment choosePhoneDialog;
	/**
	 * Source of the image handed to uploadImageByUri, either a content URI from the gallery or a
	 * file URI.
	 */
	Uri imageUri;
	
	/**
	 * URL of the uploaded or loaded deal report image; the empty string means there is none, and
	 * this value is what gets submitted.
	 */
	private String evidence_url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageraddcustomeractivity);
		dao=new ManagerBaoBeiDAO(this);
		// The listener is registered before the detail request so the reply reaches
		// OnMessageResponse.
		dao.addResponseListener(this);
		customerId=getIntent().getStringExtra("id");
		// setdata writes into views that findview assigns, so the form views must be looked up
		// before this reply is handled.
		dao.getCustomerdetai(customerId);
		findview();
	}
	//显示选择对话框
		private void showChoosePhotoDialog() {
			// Picks from this dialog come back to onGallery or onTake, both of which dismiss it
			// through this field.
			choosePhoneDialog = new ChoosePhotoDialogFragment();
			choosePhoneDialog.setOnDialogItemClickListener(this);
			choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
		}
	private void findview(){
		tips=(TextView)findViewById(R.id.tips);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ManagerEditCustomerActivity.this.finish();
			}
		});
		title =(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		photo=(LinearLayout)findViewById(R.id.photo);
		// The preview starts hidden; setdata or a successful upload makes it visible.
		photo.setVisibility(View.GONE);
		myphoto=(ImageView)findViewById(R.id.myphoto);
		allphoto=(ImageView)findViewById(R.id.allphoto);
		report=(LinearLayout)findViewById(R.id.report);
		// A long press on the preview reveals the delete button instead of opening the image.
		myphoto.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				allphoto.setVisibility(View.VISIBLE);
				return true;
			}
		});
		// Deleting only clears evidence_url and swaps the preview back to the empty picker; no
		// server call is made, so the removal takes effect on the next submit.
		allphoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//图片删除
				evidence_url="";
				photo.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
				
			}
		});
		empty=(LinearLayout)findViewById(com.lzy.widget.R.id.empty);
		// Tapping the empty placeholder opens the gallery-or-camera chooser.
		empty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChoosePhotoDialog();
				
			}
		});
		title.setText("编辑客户");
		topRightText =(TextView) findViewById(R.id.top_right_text);
		topRightText.setText("提交信息");
		topRightText.setTextColor(0xFF17B6CC);
		commitBtn = (LinearLayout) findViewById(R.id.top_right_button);
		commitBtn.setVisibility(View.VISIBLE);
		commitBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commiData runs only when isDoubleClick() returns false.
				if (!isDoubleClick()) {
					commiData();
				}
			}
		});
		customerName = (EditText) findViewById(R.id.customerName);
		customerSex = (EditText) findViewById(R.id.customerSex);
		customerTel = (EditText) findViewById(R.id.customerTel);
		houseList = (LinearLayout) findViewById(R.id.housList);
		houseList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker is given the title and the endpoint it lists from; its name and id
				// come back under housResult.
				Intent intent = new Intent(ManagerEditCustomerActivity.this, SearchListActivity.class);
				intent.putExtra("title", "归属楼盘");
				intent.putExtra("url", "/rs/comingCustomer/getProducts.jhtml");
				startActivityForResult(intent, housResult);
				
			}
		});
		housName = (TextView) findViewById(R.id.houseName);
		business =(LinearLayout) findViewById(R.id.business);
		business.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The consultant picker opens only when there is no user or the user is not
				// isDynatown; for isDynatown users the field is fixed to their own name below.
				if(ManagerUserDAO.user == null || !ManagerUserDAO.user.isDynatown){
					Intent intent = new Intent(ManagerEditCustomerActivity.this, SearchListActivity.class);
					intent.putExtra("title", "置业顾问");
					intent.putExtra("url", "/rs/comingCustomer/getAdmins.jhtml");
					startActivityForResult(intent, adminResult);
				}
				
			}
		});
		businessName = (TextView) findViewById(R.id.businessName);
		if(ManagerUserDAO.user != null && ManagerUserDAO.user.isDynatown){
			businessName.setText(ManagerUserDAO.user.name);
		}
		buyIntent = (EditText) findViewById(R.id.buyIntent);
		buyMax = (EditText) findViewById(R.id.buyMax);
		customerEmail = (EditText) findViewById(R.id.customerEmail);
		customerEmailNum = (EditText) findViewById(R.id.customerEmailNum);
		customerAddress = (EditText) findViewById(R.id.customerAddress);
		man =(LinearLayout) findViewById(R.id.man);
		manimg =(ImageView) findViewById(R.id.manimg);
		wuman = (LinearLayout) findViewById(R.id.wuman);
		wumanimg=(ImageView) findViewById(R.id.wumanimg);
		// The two sex options act as a radio pair: each click sets sex and swaps the selected and
		// unselected drawables.
		man.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex="male";
				manimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				wumanimg.setBackgroundResource(R.drawable.morenyuanxing);
				
			}
		});
		wuman.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sex="female";
				wumanimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				manimg.setBackgroundResource(R.drawable.morenyuanxing);
				
			}
		});
		
		dealYes  = (LinearLayout) findViewById(R.id.dealYes);
		dealNo =(LinearLayout) findViewById(R.id.dealNo);
		dealYesImg = (ImageView) findViewById(R.id.dealYesImg);
		dealNoImg  =(ImageView) findViewById(R.id.dealNoImg);
		// Choosing deal shows the report section and either the existing report preview or the
		// empty picker, depending on whether evidence_url is set.
		dealYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deal=true;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxing);
				report.setVisibility(View.VISIBLE);
				if(evidence_url !=null && !evidence_url.equals("")){
					empty.setVisibility(View.GONE);
					photo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(evidence_url, myphoto, ZalteZaApp.options);
				}else{
					empty.setVisibility(View.VISIBLE);
					photo.setVisibility(View.GONE);
				}
				tips.setVisibility(View.VISIBLE);
				
				
			}
		});
		// Choosing no deal hides the whole report section but leaves evidence_url untouched, so a
		// stored URL is still submitted.
		dealNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deal=false;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				empty.setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
				report.setVisibility(View.GONE);
				tips.setVisibility(View.GONE);
				
			}
		});
		
		useYes=(LinearLayout)findViewById(R.id.useYes);
		useYesImg=(ImageView)findViewById(R.id.useYesImg);
		useNo=(LinearLayout)findViewById(R.id.useNo);
		useNoImg = (ImageView)findViewById(R.id.useNoImg);
		// Radio pair for availability, handled the same way as the sex and deal pairs.
		useYes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				use=true;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		useNo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				use=false;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			}
		});
		
		
		customerMark = (EditText) findViewById(R.id.customerMark);
		passemoji(customerAddress, 100);
		passemoji(customerEmail, 100);//电子邮箱
		passemoji(customerEmailNum, 20);//邮编
		passemoji(customerMark, 100);//备注
		passemoji(buyMax, 20);
		passemoji(buyIntent, 50);
		
		passemoji(customerName, 10);//姓名
		passemoji(customerTel, 11);//电话
		passemoji(customerSex, 10);//性别
	}
	private void commiData(){
		// Checks run in order and only the first failure is shown; for example, an empty name with
		// no sex chosen reports only the name.
		if ("".equals(customerName.getText().toString())) {
			Util.showToastView(ManagerEditCustomerActivity.this, "客户姓名不能为空");
		} else if ("".equals(sex)) {
			Util.showToastView(ManagerEditCustomerActivity.this, "请选择客户性别");
		} else if ("".equals(customerTel.getText().toString())) {
			Util.showToastView(ManagerEditCustomerActivity.this, "客户电话不能为空");
		}else if(customerTel.getText().toString().length()<11){
			Util.showToastView(ManagerEditCustomerActivity.this, "客户电话格式错误");
		} else if ("".equals(housName.getText().toString()) || houseid==null || "".equals(houseid) || houseid.equals("null")) {
			Util.showToastView(ManagerEditCustomerActivity.this, "归属楼盘不能为空");
		} else if (ManagerUserDAO.user != null && !ManagerUserDAO.user.isDynatown &&( "".equals(businessName.getText().toString()) || adminId==null || "".equals(adminId) || "null".equals(adminId))) {
			Util.showToastView(ManagerEditCustomerActivity.this, "置业顾问不能为空");
		} else {
			// Submits the record id with every field; the DAO's reply lands in OnMessageResponse,
			// which closes the screen.
			dao.addCustomer1(customerId, customerName.getText().toString(), customerTel.getText().toString(), sex, houseid, adminId, buyIntent.getText().toString(), buyMax.getText().toString(), customerEmail.getText().toString(), customerEmailNum.getText().toString(), customerAddress.getText().toString(), deal, use, customerMark.getText().toString(), evidence_url);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker replies are accepted whenever data is present, whatever the result code, so a
		// picker returning data without RESULT_OK still updates the field.
		if(requestCode==housResult && data!=null){
			housName.setText(data.getStringExtra("name"));
			houseid =data.getStringExtra("id");
		}
		if(requestCode==adminResult&& data!=null){
			businessName.setText((data.getStringExtra("name")));
			adminId  = data.getStringExtra("id");
		}
		
		if(requestCode == REQUEST_LOAD_IMAGE
				&& resultCode == RESULT_OK && null != data) {
			// Resolves the picked content URI to a file path; when that fails, the URI itself is
			// decoded, otherwise the file must exist and be non-empty.
			String picked = CommonUtils.getPath(ManagerEditCustomerActivity.this, data.getData());
			File file = new File(picked != null ? picked : "");
			if (picked == null) {
				imageUri = data.getData();
				uploadImageByUri();
			} else if (file != null && file.exists() && file.length() > 0
					&& !file.getAbsolutePath().equals(Environment.getExternalStorageDirectory()+"/Belvovia/cache")) {
				imageUri = Uri.fromFile(file);
				uploadImageByUri();
			}
		}else if(requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK){
			// The camera wrote its image to getPhotoFile(), the same file onTake passed as
			// EXTRA_OUTPUT.
			imageUri = Uri.fromFile(getPhotoFile());
			uploadImageByUri();
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the detail request fills the form; every other reply reaching this listener is
		// taken as a finished save.
		if(url.endsWith("/rs/comingCustomer/viewCustomer.jhtml")){
			setdata();
		}else{
			Intent intent=new Intent();
			// Result code 1008 tells the caller the customer was saved.
			setResult(1008, intent);
			finish();
		}
		
	}
	private void setdata(){
			// Nothing is filled when the DAO has no record.
			if(dao.managerCustomer!=null){
				adminId=dao.managerCustomer.adminId;
				houseid=dao.managerCustomer.productId;
				customerName.setText(dao.managerCustomer.name);//姓名
				// Any value other than "男" selects female.
				if(dao.managerCustomer.sex.equals("男")){
					sex="male";
					manimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
					wumanimg.setBackgroundResource(R.drawable.morenyuanxing);
				}else{
					sex="female";
					wumanimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
					manimg.setBackgroundResource(R.drawable.morenyuanxing);
				}
				customerTel.setText(dao.managerCustomer.phone);//电话
				housName.setText(dao.managerCustomer.product);//楼盘
				businessName.setText(dao.managerCustomer.admin);//置业顾问
				// The server may return the text "null" for absent fields, so that text is shown
				// as an empty field.
				if(!"null".equals(dao.managerCustomer.intent)){
					buyIntent.setText(dao.managerCustomer.intent);//客户意向
				}else{
					buyIntent.setText("");
				}
				if(!"null".equals(dao.managerCustomer.budget)){
					buyMax.setText(dao.managerCustomer.budget);//最大购买总价
				}else{
					buyMax.setText("");
				}
				if(!"null".equals(dao.managerCustomer.email)){
					customerEmail.setText(dao.managerCustomer.email);//邮箱
				}else{
					customerEmail.setText("");
				}
				if(!"null".equals(dao.managerCustomer.zipCode)){
					customerEmailNum.setText(dao.managerCustomer.zipCode);//邮编
				}else{
					customerEmailNum.setText("");
				}
				if(!"null".equals(dao.managerCustomer.address)){
					customerAddress.setText(dao.managerCustomer.address);//地址
				}else{
					customerAddress.setText("");
				}
				if(dao.managerCustomer.isEnabled){
					use=true;
					useYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
					useNoImg.setBackgroundResource(R.drawable.morenyuanxing);
				}else{
					use=false;
					useYesImg.setBackgroundResource(R.drawable.morenyuanxing);
					useNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				}
				if(!"null".equals(dao.managerCustomer.remark)){
					customerMark.setText(dao.managerCustomer.remark);//客户备注
				}else{
					customerMark.setText("");
				}
					// A report URL counts only when it is non-null, non-empty and not the text
					// "null"; then it becomes evidence_url and its preview replaces the empty
					// picker.
					if(dao.managerCustomer.dealReportUrl !=null &&  !"".equals(dao.managerCustomer.dealReportUrl) && !"null".equals(dao.managerCustomer.dealReportUrl)){
						evidence_url=dao.managerCustomer.dealReportUrl;
						photo.setVisibility(View.VISIBLE);//图片内容
						empty.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(dao.managerCustomer.dealReportUrl, myphoto, ZalteZaApp.options);
						// This listener reads dealReportUrl at click time; a later successful
						// upload replaces it with one that uses evidence_url.
						myphoto.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ArrayList<Photo> photo_list=new ArrayList<Photo>();
								Photo photo=new Photo();
								photo.url=dao.managerCustomer.dealReportUrl;
								photo.small=dao.managerCustomer.dealReportUrl;
								photo_list.add(photo);
								Intent intent = new Intent(ManagerEditCustomerActivity.this,
										GalleryImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
								
							}
						});
					}
					
					// Mirrors the deal toggle handlers; in the no-deal case the whole report
					// section is hidden even if a report URL was loaded.
					if(dao.managerCustomer.isBusiness){
						deal=true;
						dealYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
						dealNoImg.setBackgroundResource(R.drawable.morenyuanxing);
						tips.setVisibility(View.VISIBLE);
					}else{
						deal=false;
						dealNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
						dealYesImg.setBackgroundResource(R.drawable.morenyuanxing);
						empty.setVisibility(View.GONE);
						photo.setVisibility(View.GONE);
						report.setVisibility(View.GONE);
						tips.setVisibility(View.GONE);
					}
					
			}
	}
	@Override
	public void onGallery() {
		// Opens any app that returns an image; the reply arrives under REQUEST_LOAD_IMAGE.
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT, null);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, REQUEST_LOAD_IMAGE);
		
		// The null check covers being called without the dialog having been created.
		if(choosePhoneDialog!=null)choosePhoneDialog.dismiss();
	}
	
	private File getPhotoFile(){
		// The name is fixed, so camera shots and re-encoded gallery picks always share one file
		// and each overwrites the last.
		String photo_name = "bbqrd.jpg";
		String photo_dir = Environment.getExternalStorageDirectory()+"/Belvovia/cache"; 
		
		return new File(photo_dir, photo_name);
	}
	
	@Override
	public void onTake() {
		// The camera is told to write straight into getPhotoFile(), so the reply carries no image
		// data and onActivityResult reads the file instead.
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(getPhotoFile()));
		
		startActivityForResult(getImageByCamera, REQUEST_TAKE_PHOTO);
		
		if(choosePhoneDialog!=null)choosePhoneDialog.dismiss();
	}
	private Bitmap decodeUriAsBitmap(Uri uri){
		  Bitmap bitmap = null;
		  try {
		   BitmapFactory.Options opts=new BitmapFactory.Options ();
		   // A sample size of 2 halves each dimension, so a 4000x3000 photo decodes as 2000x1500,
		   // a quarter of the pixels.
		   opts.inSampleSize=2;
		   bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri) ,null,opts);
		  } catch (FileNotFoundException e) {
		   e.printStackTrace();
		   return null;
		  }
		  return bitmap;
	}
	
	protected void uploadImageByUri() {
		// Nothing happens when no URI is set.
		if(imageUri != null) {
			Bitmap bitmap = decodeUriAsBitmap(imageUri);
			if(bitmap == null) {
				Util.showToastView(ManagerEditCustomerActivity.this, "图片路径错误。请重新选择");
			} else {
				// The bitmap is already in memory, so deleting the target file is harmless even
				// when the camera's image was read from this same file.
				File file = getPhotoFile();
				if(file.exists()) {
					file.delete();
				}
				
				// The image is written back into the fixed file, and that file, not the original
				// source, is what gets uploaded.
				BitmapUtils.writeImage(file, bitmap);
				
				uploadImage(file.getAbsolutePath());
				
				if (bitmap != null && !bitmap.isRecycled()) {
				}
			}
		}
	}
	
	private void uploadImage(final String path) {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				// The task is started from runOnUiThreadSafety and executeSingleTask; the progress
				// message opens in onPreExecute and closes in onFinished.
				executeSingleTask(new BaseAsyncShowExceptionTask(ManagerEditCustomerActivity.this) {
					String url = "";
					@Override
					protected boolean doInBackground() throws Exception {
						// The upload runs off the UI thread; the returned URL is kept in the
						// task's own field until onSuccess copies it.
						url = UploadFileDAO.getInstance(ManagerEditCustomerActivity.this).uploadFile(path, 480, 800, 100);
						// A null URL counts as failure and leads to onFailed's toast, which leaves
						// evidence_url as it was.
						return url != null;
					}
					
					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("成交报告上传失败");
					}
					
					@Override
					protected void onFinished() {
						ManagerEditCustomerActivity.this.toCloseProgressMsg();
					}
					
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						ManagerEditCustomerActivity.this.toShowProgressMsg("正在上传成交报告");
					}
					
					@Override
					protected void onSuccess() {
						// Only a successful upload replaces evidence_url, which commiData then
						// submits.
						evidence_url = url;
						
						// The preview shows the local re-encoded file rather than downloading the
						// uploaded image again.
						myphoto.setImageBitmap(BitmapFactory.decodeFile(path));
						empty.setVisibility(View.GONE);
						photo.setVisibility(View.VISIBLE);
						// Replaces any listener set by setdata, so tapping the preview opens the
						// gallery on the newly uploaded URL.
						myphoto.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ArrayList<Photo> photo_list=new ArrayList<Photo>();
								Photo photo=new Photo();
								photo.url=evidence_url;
								photo.small=evidence_url;
								photo_list.add(photo);
								Intent intent = new Intent(ManagerEditCustomerActivity.this,
										GalleryImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
								
							}
						});
					}
				});
			}
		});
	}
}
