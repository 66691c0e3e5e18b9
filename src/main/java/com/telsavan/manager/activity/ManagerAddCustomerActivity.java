/*
 * Lets a manager add a customer. findview wires up the form, the choice buttons and the photo
 * area, and onActivityResult fills in the chosen property, consultant or deal-report image.
 * commiData checks the form and then passes every value to ManagerBaoBeiDAO.addCustomer. The
 * fields sex, deal, use, houseid, adminId and evidence_url keep the user's choices between those
 * steps. A deal-report photo comes from the gallery or the camera through
 * ChoosePhotoDialogFragment, is re-encoded into one fixed cache file and uploaded in the
 * background, and the returned URL becomes evidence_url. When the DAO answers through
 * OnMessageResponse, the screen returns result 1008 and closes.
 */
package com.telsavan.manager.activity;

import android.app.Activity;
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

public class ManagerAddCustomerActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener{

	private TextView title;
	private LinearLayout business;
	
	private ImageView back;// 返回
	private TextView topRightText;
	private LinearLayout commitBtn;// 提交报备

	private ImageView  dealYesImg, dealNoImg, useYesImg, useNoImg;
	private LinearLayout dealYes, dealNo, useYes, useNo;
	/**
	 * Defaults to true, so unless dealNo is tapped the submit sends deal=true together with
	 * whatever evidence_url holds.
	 */
	private boolean deal = true;
	private boolean use = true;

	private ManagerBaoBeiDAO dao;

	private EditText buyMax,buyIntent,customerName,customerEmail, customerEmailNum, customerAddress, customerMark,customerTel,customerSex;
	private LinearLayout report, houseList,empty;
	/**
	 * Request codes for the two SearchListActivity pickers. They must stay distinct from
	 * REQUEST_LOAD_IMAGE (101) and REQUEST_TAKE_PHOTO (102), because onActivityResult dispatches
	 * on the request code alone.
	 */
	private int housResult = 1001;
	private int adminResult = 1002;
	private String houseid;
	/**
	 * Starts empty rather than null, so addCustomer receives an empty id when no consultant is
	 * picked, as happens for users whose isDynatown flag fixes the consultant to themselves.
	 */
	private String adminId="";
	private TextView housName,businessName;
	private TextView tips;
	private ImageView myphoto,allphoto;
	private LinearLayout photo;
	private LinearLayout man,wuman;
	private ImageView manimg,wumanimg;
	
	
	private ChoosePhotoDialogFragment choosePhoneDialog;
	
	/**
	 * Set by onActivityResult just before uploadImageByUri runs; uploadImageByUri does nothing
	 * while this is null.
	 */
	Uri imageUri;// The Uri to store the big bitmap
	// 上传后的成交报告图片地址
	private String evidence_url;
	/**
	 * Empty until man or wuman is tapped, after which it holds "male" or "female". commiData
	 * rejects the form while it is still empty.
	 */
	private String sex="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageraddcustomeractivity);
		
		// The DAO reports back to OnMessageResponse through this listener, so it is registered
		// before any submit can happen.
		dao = new ManagerBaoBeiDAO(this);
		dao.addResponseListener(this);
		
		findview();
		
	}
	
	/**
	 * A new dialog is created on each call, and the field keeps the latest one so that onGallery
	 * and onTake can dismiss it after they launch their intents.
	 */
	private void showChoosePhotoDialog() {
		choosePhoneDialog = new ChoosePhotoDialogFragment();
		choosePhoneDialog.setOnDialogItemClickListener(ManagerAddCustomerActivity.this);
		choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
	}

	/**
	 * Looks up the views and installs the listeners. Listeners read fields only when clicked, so
	 * empty can be assigned after the allphoto listener that uses it.
	 */
	private void findview() {
		tips = (TextView) findViewById(R.id.tips);
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
	
		photo = (LinearLayout) findViewById(R.id.photo);
		photo.setVisibility(View.GONE);
		myphoto = (ImageView) findViewById(R.id.myphoto);
		allphoto = (ImageView) findViewById(R.id.allphoto);
		// A long press on the preview reveals allphoto. Tapping allphoto discards the uploaded
		// report by clearing evidence_url and brings back the empty placeholder, which reopens the
		// photo chooser.
		myphoto.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				allphoto.setVisibility(View.VISIBLE);
				return true;
			}
		});
		allphoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				evidence_url ="";
				photo.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			}
		});
		
		empty = (LinearLayout) findViewById(com.lzy.widget.R.id.empty);
		empty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoosePhotoDialog();				
			}
		});
		
		title.setText("添加客户");
		topRightText = (TextView) findViewById(R.id.top_right_text);
		topRightText.setText("提交信息");
		
		topRightText.setTextColor(0xff17b6cc);
		
		commitBtn = (LinearLayout) findViewById(R.id.top_right_button);
		commitBtn.setVisibility(View.VISIBLE);
		commitBtn.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {//提交报备
				// The click submits only when isDoubleClick() returns false.
				if(!isDoubleClick()){
					commiData();
				}
			}
		});
		
		// 初始化控件		
		customerName = (EditText) findViewById(R.id.customerName);
		customerSex = (EditText) findViewById(R.id.customerSex);
		customerTel = (EditText) findViewById(R.id.customerTel);
		
		houseList = (LinearLayout) findViewById(R.id.housList);
		// Opens the search list on the product endpoint; the selected name and id come back in
		// onActivityResult under housResult.
		houseList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManagerAddCustomerActivity.this, SearchListActivity.class);
				intent.putExtra("title", "归属楼盘");
				intent.putExtra("url", "/rs/comingCustomer/getProducts.jhtml");
				startActivityForResult(intent, housResult);
			}
		});
		housName = (TextView) findViewById(R.id.houseName);
		
		business = (LinearLayout) findViewById(R.id.business);
		business.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// For a user with isDynatown set, the consultant is the user's own name, filled in
				// below, so no picker opens. Otherwise the admin list is searched and the result
				// arrives under adminResult.
				if (null!=ManagerUserDAO.user && ManagerUserDAO.user.isDynatown) {
					
				} else {
					Intent intent = new Intent(ManagerAddCustomerActivity.this, SearchListActivity.class);
					intent.putExtra("title", "置业顾问");
					intent.putExtra("url", "/rs/comingCustomer/getAdmins.jhtml");
					startActivityForResult(intent, adminResult);
				}
			}
		});
		businessName = (TextView) findViewById(R.id.businessName);
		
		if (null!=ManagerUserDAO.user && ManagerUserDAO.user.isDynatown) {
			businessName.setText(ManagerUserDAO.user.name);
		}
		
		buyIntent = (EditText) findViewById(R.id.buyIntent);
		buyMax = (EditText) findViewById(R.id.buyMax);
		customerEmail = (EditText) findViewById(R.id.customerEmail);
		customerEmailNum = (EditText) findViewById(R.id.customerEmailNum);
		customerAddress = (EditText) findViewById(R.id.customerAddress);
		
		man = (LinearLayout) findViewById(R.id.man);
		manimg = (ImageView) findViewById(R.id.manimg);
		wuman = (LinearLayout) findViewById(R.id.wuman);
		wumanimg = (ImageView) findViewById(R.id.wumanimg);
		
		// Each sex option sets the value sent to the server and swaps the two circle drawables so
		// that only one appears selected.
		man.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sex = "male";
				manimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				wumanimg.setBackgroundResource(R.drawable.morenyuanxing);
				
			}
		});
		wuman.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				sex = "female";
				wumanimg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				manimg.setBackgroundResource(R.drawable.morenyuanxing);
				
			}
		});

		dealYes = (LinearLayout) findViewById(R.id.dealYes);
		dealNo = (LinearLayout) findViewById(R.id.dealNo);
		dealYesImg = (ImageView) findViewById(R.id.dealYesImg);
		dealNoImg = (ImageView) findViewById(R.id.dealNoImg);
		
		
		report = (LinearLayout) findViewById(R.id.report);
		
		// Choosing a deal shows the report section. If a report was already uploaded, evidence_url
		// is reloaded into the preview through ImageLoader; otherwise the empty placeholder is
		// offered for a new photo.
		dealYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deal = true;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxing);

				report.setVisibility(View.VISIBLE);
				
				if (null!=evidence_url && !evidence_url.equals("")) {
					empty.setVisibility(View.GONE);
					photo.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(evidence_url, myphoto, ZalteZaApp.options);
				}else {
					empty.setVisibility(View.VISIBLE);
					photo.setVisibility(View.GONE);
				}
				tips.setVisibility(View.VISIBLE);
			}
		});
		// Choosing no deal hides the report, placeholder, preview and tips but keeps evidence_url;
		// commiData clears it at submit time when deal is false.
		dealNo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deal = false;
				dealYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				dealNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);

				report.setVisibility(View.GONE);
				
				empty.setVisibility(View.GONE);
				photo.setVisibility(View.GONE);
				tips.setVisibility(View.GONE);
			}
		});
		
		useYes = (LinearLayout) findViewById(R.id.useYes);
		useYesImg = (ImageView) findViewById(R.id.useYesImg);
		useNo = (LinearLayout) findViewById(R.id.useNo);
		useNoImg = (ImageView) findViewById(R.id.useNoImg);
		
		// The use choice only flips the flag and the two drawables; its value is read at submit.
		useYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				use = true;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxing);
			}
		});
		useNo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				use = false;
				useYesImg.setBackgroundResource(R.drawable.morenyuanxing);
				useNoImg.setBackgroundResource(R.drawable.morenyuanxingxuanzhong);
			}
		});
		
		customerMark = (EditText) findViewById(R.id.customerMark);
		
		// passemoji is applied with a number per field. The phone field gets 11, the same length
		// commiData demands as its minimum.
		passemoji(customerAddress,100);
		passemoji(customerEmail,100);
		passemoji(customerEmailNum,20);
		passemoji(customerMark,100);
		passemoji(buyMax,20);
		passemoji(buyIntent,50);
		
		passemoji(customerName,10);
		passemoji(customerTel,11);
		passemoji(customerSex,10);
		
	}
	
	/**
	 * 添加客户；
	 */
	private void commiData(){
		
		// Checks run in this order and stop at the first failure with a toast. For example, a
		// name, a sex and the phone "1381234567" (10 characters) fail at the length check and
		// never reach the property check.
		if("".equals(customerName.getText().toString())){
			Util.showToastView(this, "客户姓名不能为空");
		} else if("".equals(sex)){
			Util.showToastView(this, "请选择客户性别");
		} else if("".equals(customerTel.getText().toString())){
			Util.showToastView(this, "客户电话不能为空");
		} else if(customerTel.getText().toString().length() < 11){
			Util.showToastView(this, "客户电话格式错误");
		} else if("".equals(housName.getText().toString())){
			Util.showToastView(this, "归属楼盘不能为空");
		} 
		else if (null!=ManagerUserDAO.user && !ManagerUserDAO.user.isDynatown 
				&& "".equals(businessName.getText().toString())){
			Util.showToastView(this, "置业顾问不能为空");
		} else {
			// Clearing here keeps a report uploaded before the switch to no-deal from being sent.
			if (!deal) {
				evidence_url="";
			}
			dao.addCustomer(customerName.getText().toString(), customerTel.getText().toString(), sex, houseid, adminId, buyIntent.getText().toString(), buyMax.getText().toString(),
				 customerEmail.getText().toString(), customerEmailNum.getText().toString(), customerAddress.getText().toString(), deal, use, customerMark.getText().toString(), 
				 evidence_url);
		}
	}

	/**
	 * Handles the response to addCustomer. Without inspecting url, jo or status, it hands result
	 * code 1008 back to the caller and closes the screen.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		Intent intent = new Intent();
		setResult(1008, intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Picker results are read whenever data is non-null. The ids stored here are what
		// addCustomer sends, while the visible names are what commiData validates.
		if (requestCode == housResult && null != data) {// APP添加客户随手客搜索归属楼盘
			housName.setText(data.getStringExtra("name"));
			houseid = data.getStringExtra("id");
		}

		if (requestCode == adminResult && null != data) {// APP添加客户随手客搜索归属顾问
			
			businessName.setText(data.getStringExtra("name"));
			adminId = data.getStringExtra("id");
		}

		// CommonUtils.getPath may return no file path for the picked content, in which case the
		// content Uri is decoded directly. A path is used only if the file exists, is non-empty
		// and is not the cache directory itself.
		if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
			String picked = CommonUtils.getPath(ManagerAddCustomerActivity.this, data.getData());
			File file = new File(picked != null ? picked : "");
			if (picked == null) {
				imageUri = data.getData();
				uploadImageByUri();
			} else if (file.exists() && file.length() > 0 && !file.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")) {
				imageUri = Uri.fromFile(file);
				uploadImageByUri();
			}
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			imageUri = Uri.fromFile(getPhotoFile());
			uploadImageByUri();
		}
	}
	
	
	@Override
	public void onGallery() {
		// 从相册中选择照片
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_LOAD_IMAGE);
		if (null != choosePhoneDialog) {
			choosePhoneDialog.dismiss();
		}
		
	}

	@Override
	public void onTake() {
		// 拍照添加照片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		if (null != choosePhoneDialog) {
			choosePhoneDialog.dismiss();
		}
		
	}
	
	/**
	 * Camera capture and the re-encoded upload both use this one fixed file, so each new photo
	 * overwrites the previous one.
	 */
	private File getPhotoFile() {
		String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
		return new File(photoDir, "bbqrd.jpg");
	}
	
	public static final int REQUEST_LOAD_IMAGE = 101;
	public static final int REQUEST_TAKE_PHOTO = 102;
	/**
	 * Decodes before deleting the target. For a camera photo the source and the destination are
	 * the same file, so reversing the order would delete the picture before it is read.
	 */
	protected void uploadImageByUri() {
		if (null != imageUri) {
			Bitmap bitmap = decodeUriAsBitmap(imageUri);

			if (bitmap == null) {
				Util.showToastView(this,"图片路径错误。请重新选择");
			} else {
				File file = getPhotoFile();
				if (file.exists()) {
					file.delete();
				}
				// The rewritten file, not the picked content, is what uploadImage sends.
				BitmapUtils.writeImage(file, bitmap);
				uploadImage(file.getAbsolutePath());
				if (bitmap != null && !bitmap.isRecycled()) {
					// 置为null
					bitmap = null;
				}
			}
		}
	}
	
	/**
	 * inSampleSize 2 halves each dimension: a 4000x3000 photo decodes to 2000x1500, a quarter of
	 * the pixels. A Uri that cannot be opened yields null, which uploadImageByUri reports with a
	 * toast.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}
	
	/**
	 * Runs the upload through executeSingleTask. doInBackground succeeds only when uploadFile
	 * returns a URL, and onSuccess then stores it in evidence_url, shows the local file as the
	 * preview and makes a tap open it in GalleryImageActivity. The progress message shown in
	 * onPreExecute is closed in onFinished.
	 */
	private void uploadImage(final String path) {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				executeSingleTask(new BaseAsyncShowExceptionTask(ManagerAddCustomerActivity.this) {
					private String url;
					
					@Override
					protected boolean doInBackground() throws Exception {
						url = UploadFileDAO.getInstance(ManagerAddCustomerActivity.this).uploadFile(path,480,800,100);
						if (url != null) {
							return true;
						}
						return false;
					}
					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("成交报告上传失败");
					}
					@Override
					protected void onFinished() {
						ManagerAddCustomerActivity.this.toCloseProgressMsg();
					}
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						ManagerAddCustomerActivity.this.toShowProgressMsg("正在上传成交报告");
					}
					@Override
					protected void onSuccess() {
						evidence_url = url;
						myphoto.setImageBitmap(BitmapFactory.decodeFile(path));
						empty.setVisibility(View.GONE);
						photo.setVisibility(View.VISIBLE);
						
						myphoto.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The gallery receives a one-item list whose full and small URLs
								// are both the uploaded address.
								ArrayList<Photo> photo_list = new ArrayList<Photo>();
								Photo photo = new Photo();
								photo.url = evidence_url ;
								photo.small = evidence_url ;
								photo_list.add(photo);
								
								Intent intent = new Intent(ManagerAddCustomerActivity.this,GalleryImageActivity.class);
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

	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
