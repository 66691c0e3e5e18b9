/*
 * Shows and edits the signed-in user's profile (name, company, phone, gender and avatar) and
 * uploads a new avatar. initData reads the uid from the "userInfo" preferences and fills the views
 * from UserDAO's cached user. onResume asks the DAO for fresh data, and OnMessageResponse then
 * updates the name. The avatar path runs in order: tap the icon, check permissions, show the
 * choose dialog, start the gallery or camera, send the result to the crop activity, then decode
 * the crop output, write it to the photo file and upload it on a background task. The steps share
 * imageUri and the uid-based file from getPhotoFile, so initData must set uid before any photo
 * step runs.
 */
package com.belvovia.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyGender;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Ghxm;
import com.belvovia.activity.shop.MyADDressActivity;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.User;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInformation  extends BaseActivity implements ChoosePhotoDialogFragment.OnDialogItemClickListener, BusinessResponse{
	public ImageView iconImageView;
	public TextView nameTextView;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout changeName;

	public SharedPreferences.Editor editor;
	private SharedPreferences shared;
	//提交当前活动时的标识码，主要用于重写onActivityResult方法时判断返回结果是从哪个活动执行返回的
	public static final int REQUEST_TAKE_PHOTO = 0x66;
	public static final int REQUEST_LOAD_IMAGE = 0x65;
	public static final int REQUEST_CROP = 0x2B60;

	/**
	 * Kept so onGallery and onTake can dismiss the dialog after starting their activity.
	 */
	private ChoosePhotoDialogFragment choosePhoneDialog;

	/**
	 * Read from preferences in initData and defaults to an empty string; it names the avatar cache
	 * file, so an empty uid gives the file "-info.jpg".
	 */
	public String uid;
	private LinearLayout myadress;
	/**
	 * startPhotoZoom points this at the photo file, and the REQUEST_CROP branch reads the cropped
	 * image back from it, so the two must keep agreeing.
	 */
	public Uri imageUri;
	private LinearLayout gender;
	private TextView companyNameTextView;
	private TextView phoneTextView;
	public UserDAO userDAO;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public TextView sex;
	/**
	 * findView must run before addListener and initData, because both use the view fields it
	 * assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.personal_information);
		findView();
	    addListener();
	    initData();
	    topViewBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		topViewBackImageView = (ImageView)findViewById(R.id.top_view_back);
    	topViewTextView = (TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
    	topViewTextView.setText("个人信息");

		nameTextView = (TextView) findViewById(R.id.id_name);
		companyNameTextView=(TextView)findViewById(R.id.id_company_name);
		phoneTextView=(TextView)findViewById(R.id.id_phone);
		iconImageView = (ImageView) findViewById(R.id.id_icon);
		changeName = (LinearLayout)findViewById(R.id.id_change_name);
		myadress = (LinearLayout)findViewById(R.id.id_myadress);
		gender = (LinearLayout)findViewById(R.id.id_gender);
		sex = (TextView)findViewById(R.id.id_sex);
	}

	private void addListener() {
		iconImageView.setOnClickListener(new View.OnClickListener() {
			// checkSelfPermission and requestPermissions are Activity methods that exist only from
			// API 23.
			@RequiresApi(api = Build.VERSION_CODES.M)
			@Override
			public void onClick(View v) {
				ArrayList<String> permissions = new ArrayList<String>();
				if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.CAMERA);
				}

				if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}

				// The dialog opens only when both permissions are already granted. For example, if
				// camera is granted and storage is not, a one-element array asking only for
				// storage is requested with code 127.
				if (permissions.size() > 0) {
					requestPermissions(permissions.toArray(new String[permissions.size()]), 127);
				} else {
					showChoosePhotoDialog();
				}
			}
		});

		changeName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInformation.this, Ghxm.class);
				startActivity(intent);
			}
		});
		myadress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalInformation.this, MyADDressActivity.class);
				startActivity(intent);
			}
		});

		gender.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog's boolean sex field is true for male, which drives both the value
				// passed to userDAO.gender and the label shown.
				final MyGender gender = new MyGender(PersonalInformation.this, null, null);
				gender.setIcon(PersonalInformation.this.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
				gender.positive.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						userDAO.gender(gender.sex);
						if (gender.sex) {
							sex.setText("男");
						}else {
							sex.setText("女");
						}
						gender.dismiss();
					}
				});
				
				gender.negative.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						gender.dismiss();
					}
				});
			gender.show();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_LOAD_IMAGE
				&& resultCode == RESULT_OK && null != data) {

			//选择照片
			String picked = CommonUtils.getPath(this, data.getData());
			imageUri = picked != null ? Uri.fromFile(new File(picked)) : data.getData();
			startPhotoZoom(imageUri);

		}else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK){

			//拍摄照片
			imageUri = Uri.fromFile(getPhotoFile());
			startPhotoZoom(imageUri);

		}else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && imageUri != null){

			// Reads the crop output that startPhotoZoom directed to imageUri, then rewrites it to
			// the same uid-based file before uploading that path.
			Bitmap bitmap = decodeUriAsBitmap(imageUri);
			File file = getPhotoFile();
			BitmapUtils.writeImage(file, bitmap);
			uploadImage(file.getAbsolutePath());

		}
		if(resultCode==1001011){
			finish();
		}

		// Any result carrying a non-empty "name" extra updates the shown name and stores it as
		// last_login_name in "userInfo".
		if(data!=null && data.getExtras()!=null){
			String name = data.getExtras().getString("name");
			if(name!=null&&!"".equals(name)){
				nameTextView.setText(name);
				SharedPreferences setPreferences = 	getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				setPreferences.edit().putString("last_login_name", name).commit();
			}

		}




	}

	private void showChoosePhotoDialog(){
		choosePhoneDialog = new ChoosePhotoDialogFragment();
		choosePhoneDialog.setOnDialogItemClickListener(this);
		choosePhoneDialog.show(getSupportFragmentManager(),"choosePhotoDialog");
	}

	@Override
	public void onGallery() {
		//执行选择照片操作
		Intent intentAlbum= new Intent(Intent.ACTION_GET_CONTENT,null);
		intentAlbum.setType("image/*");
		startActivityForResult(intentAlbum, REQUEST_LOAD_IMAGE);

		if (choosePhoneDialog != null){
			choosePhoneDialog.dismiss();
		}

	}

	@Override
	public void onTake() {
		//执行拍照操作
		Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		File photo = getPhotoFile();
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(photo));
		startActivityForResult(intentCamera,
				REQUEST_TAKE_PHOTO);

		if (choosePhoneDialog != null){
			choosePhoneDialog.dismiss();
		}

	}

	/**
	 * For uid "42" this gives <external storage>/Belvovia/cache/42-info.jpg. The camera, the crop
	 * activity and the upload all use this one file, and initData builds the same path inline, so
	 * the two must stay in sync.
	 */
	private File getPhotoFile(){
		String photoDir = Environment.getExternalStorageDirectory()
				+ "/Belvovia/cache";// 照片缓存路径
		return new File(photoDir, uid+"-info.jpg");
	}


	/**
	 * 裁剪
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("aspectY", 1);
		intent.putExtra("aspectX", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);

		imageUri = Uri.fromFile(getPhotoFile());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CROP);

	}


	/**
	 * Posts to the UI thread, then runs the upload through executeSingleTask. onPreExecute
	 * previews the local image and shows progress, doInBackground counts a non-null URL as
	 * success, and onFinished closes the progress message.
	 */
	private void uploadImage(final String path){
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				executeSingleTask(new BaseAsyncShowExceptionTask(PersonalInformation.this) {
					String url;
					@Override
					protected boolean doInBackground() throws Exception {
						url = UploadFileDAO.getInstance(PersonalInformation.this).uploadLogo(path,480,800,50);
						return url != null;
					}

					@Override
					protected void onSuccess() {
						toShowToast("头像上传成功");
						File file = getPhotoFile();
						if(file.exists() && !"".equals(uid)){
							iconImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
						}
						// Result code 200 tells the calling activity that the avatar changed.
						setResult(200);
					}

					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("头像上传失败");
					}

					@Override
					protected void onFinished() {
						toCloseProgressMsg();
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						iconImageView.setImageBitmap(BitmapFactory.decodeFile(path));
						toShowProgressMsg("正在上传头像");
					}
				});
			}
		});
	}

	/**
	 * Nothing is filled when readCacheData returns false, and the views keep their layout defaults
	 * until onResume's request answers.
	 */
	private void initData(){
		shared=getSharedPreferences("userInfo", MODE_PRIVATE);
		editor=shared.edit();
		uid=shared.getString("uid", "");
		userDAO = new UserDAO(this);
		userDAO.addResponseListener(this);
		if(userDAO.readCacheData()){
			User user = UserDAO.user;
			nameTextView.setText(user.name);
			companyNameTextView.setText(user.company_name);
			phoneTextView.setText(user.phone!=null?user.phone:"");
			sex.setText(user.gender);
			// Any gender value other than "male", including unknown ones, is shown as 女; this
			// overwrites the raw value set just before.
			if(user.gender.equals("male")){
				sex.setText("男");
			}else{
				sex.setText("女");
			}

			// A remote logo wins and is drawn rounded with radius 90 and RGB_565. Without one, the
			// locally cached crop file is shown, and only when it exists and uid is non-empty.
			if(!TextUtils.isEmpty(UserDAO.user.logo)){

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showStubImage(R.drawable.not_online_icon)
						.showImageForEmptyUri(R.drawable.not_online_icon)
						.showImageOnFail(R.drawable.not_online_icon)
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(90))
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
				imageLoader.displayImage(UserDAO.user.logo, iconImageView, options);
			}else{
				File file = new File(Environment.getExternalStorageDirectory()
						+ "/Belvovia/cache", uid+"-info.jpg");
				if(file.exists() && !"".equals(uid)){
					iconImageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
				}
			}

		}

	}

	/**
	 * Returns null when the Uri cannot be opened, so the caller may receive a null bitmap.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data is refreshed each time the screen returns to the foreground, for example after
		// the name-change screen closes.
		if(userDAO!=null){
			userDAO.getUserInfo();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the user-info response is handled; responses from other URLs are ignored.
		if(url.endsWith("/rs/user/info")){
			nameTextView.setText(userDAO.user.name);
		}
	}
}
