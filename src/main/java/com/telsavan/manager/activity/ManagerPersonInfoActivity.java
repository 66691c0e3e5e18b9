/*
 * Shows and edits the manager's profile: name, phone, company, brand certification, gender and
 * avatar. Values come from the static ManagerUserDAO.user and the "name" extra. Name edits go
 * through ManagerChangeNamaeActivity and come back with result code 1234, which is also passed on
 * to this activity's caller. An avatar change chains activity results (gallery or camera, then
 * crop, then upload), all using the one cache file from getPhotoFile. A gender change calls
 * changeSex, and the label only updates when the editAdminGender reply arrives.
 */
package com.telsavan.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyGender;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.ManagerPeroninfoActivityBinding;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class ManagerPersonInfoActivity extends BaseActivity implements BusinessResponse,ChoosePhotoDialogFragment.OnDialogItemClickListener {

	ManagerPeroninfoActivityBinding binding;
	private ChoosePhotoDialogFragment choosePhoneDialog;
	public static final int REQUEST_TAKE_PHOTO = 102;
	public static final int REQUEST_CROP = 11104;
	public static final int REQUEST_LOAD_IMAGE = 101;
	/**
	 * Set only by the gallery and camera branches of onActivityResult, and checked before a crop
	 * result is used.
	 */
	Uri imageUri;
	/**
	 * Holds the uploaded logo URL after a successful upload.
	 */
	private String avatarUrl;
	/**
	 * Built on first tap and then reused. Its sex flag is read again in OnMessageResponse to
	 * decide the new label.
	 */
	MyGender gender;
	ManagerUserDAO userDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBar(R.color.white);
		binding= DataBindingUtil.setContentView(this, R.layout.manager_peroninfo_activity);

		userDAO = new ManagerUserDAO(ManagerPersonInfoActivity.this);
		userDAO.addResponseListener(this);

		binding.topViewText.setText("个人信息");

		binding.brandinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(ManagerPersonInfoActivity.this, CompanyInfoActivity.class);
				startActivity(intent);
			}
		});

		binding.idName.setText(getIntent().getStringExtra("name"));
		binding.idPhone.setText(ManagerUserDAO.user.phone);
		binding.idCompanyName.setText(ManagerUserDAO.user.company_name);

		// Only a brandStatus of 3 shows the certified text, colour and icon; any other value shows
		// the uncertified ones.
		if(ManagerUserDAO.user.brandStatus != 3){
			binding.brandInfo.setText("未认证");
			binding.brandInfo.setTextColor(0xff999999);
			binding.renzheng.setBackgroundResource(R.mipmap.meirenzheng);
		}else{
			binding.brandInfo.setText("已认证");
			binding.brandInfo.setTextColor(0xff28a0ff);
			binding.renzheng.setBackgroundResource(R.mipmap.renzheng);
		}

		// Any value other than "male" shows the female label.
		if(ManagerUserDAO.user.adminGender.equals("male")){
			binding.idSex.setText("男士");
		}
		else{
			binding.idSex.setText("女士");
		}

		binding.idIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showChoosePhotoDialog();
			}
		});

		binding.idChangeName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ManagerPersonInfoActivity.this,ManagerChangeNamaeActivity.class);
				intent.putExtra("name",binding.idName.getText().toString());
				intent.putExtra("type",0);
				startActivityForResult(intent, 100);
			}
		});

		// A user with a logo URL gets a rounded image loaded through ImageLoader. Otherwise the
		// locally cached crop file is shown if it exists.
		if (!TextUtil.isEmpty(ManagerUserDAO.user.logo)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.new_error_user_icon).showImageOnFail(R.drawable.new_error_user_icon).cacheInMemory(true).cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(90)).bitmapConfig(Bitmap.Config.RGB_565).build();

			ImageLoader.getInstance().displayImage(ManagerUserDAO.getUser(this).logo, binding.idIcon, options);
		}
		else {
			String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
			String pathName = userDAO.user.id + "-info.jpg";

			File photoFile = new File(photoDir, pathName);
			// The id must be non-empty, since an empty id would give the bare file name
			// "-info.jpg".
			if (photoFile.exists()&& !userDAO.user.id.equals("")) {
				binding.idIcon.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
			}
		}

		binding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("name",binding.idName.getText().toString());
				// Result code 1234 carries the current name back to the caller. onActivityResult
				// checks the same code for replies from the name editor.
				setResult(1234,intent);
				finish();

			}
		});

		binding.idGender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gender==null){
					gender = new MyGender(ManagerPersonInfoActivity.this, null, null);
					gender.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
					gender.positive.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// sex true sends 0 and false sends 1. OnMessageResponse maps true to
							// "male", so a true flag ends as label 男士 and adminGender "male".
							if(gender.sex){
								userDAO.changeSex(0);
							}
							else{
								userDAO.changeSex(1);
							}
							gender.dismiss();
						}
					});
					gender.negative.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gender.dismiss();
						}
					});
					gender.show();
				}
				else{
					gender.show();
				}
			}
		});
	}

	private void showChoosePhotoDialog() {
		choosePhoneDialog = new ChoosePhotoDialogFragment();
		choosePhoneDialog.setOnDialogItemClickListener(this);
		choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
	}

	@Override
	public void onGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_LOAD_IMAGE);
		if (choosePhoneDialog != null)
			choosePhoneDialog.dismiss();
	}

	@Override
	public void onTake() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo into the cache file, which then becomes the crop
		// input.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
		if (choosePhoneDialog != null) {
			choosePhoneDialog.dismiss();
		}
	}

	/**
	 * Always the same path for a given user id. The camera, the crop and BitmapUtils.writeImage
	 * all overwrite it.
	 */
	private File getPhotoFile() {
		String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
		String pathName = userDAO.user.id + "-info.jpg";

		return new File(photoDir, pathName);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This checks only the result code, not the request code. Any returning activity with code
		// 1234 and data updates the name and re-sets this activity's result so the new name
		// reaches its caller.
		if (resultCode==1234&&data!=null){
			binding.idName.setText(data.getStringExtra("name"));
			Intent intent=new Intent();
			intent.putExtra("name",data.getStringExtra("name"));
			setResult(1234,intent);
		}
		if (requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			// The gallery content URI is resolved to a file path so the crop step gets a file URI,
			// or kept as it is when it has none; its output goes to getPhotoFile().
			imageUri = Uri.fromFile(getPhotoFile());
			String picked = CommonUtils.getPath(this, data.getData());
			startPhotoZoom(picked != null ? Uri.fromFile(new File(picked)) : data.getData());
		} else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			// The photo is already in the cache file, so it is cropped in place onto the same
			// file.
			imageUri = Uri.fromFile(getPhotoFile());
			startPhotoZoom(imageUri);
		} else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && null != imageUri) {
			// The crop output file is decoded and written back through BitmapUtils.writeImage
			// before its path is uploaded.
			Bitmap mImageBitmap = decodeUriAsBitmap(imageUri);
			File f = getPhotoFile();
			BitmapUtils.writeImage(f, mImageBitmap);
			uploadImage(f.getAbsolutePath());
		}
	}

	/**
	 * Returns null when the URI cannot be opened. decodeStream also gives null for data it cannot
	 * decode.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * This requests a square 1:1 crop scaled to 300x300. Since return-data is false, the result is
	 * only available in the output file getPhotoFile(), not in the returned intent.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("aspectX", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", false);
		// The output is the same cache file the camera used as input, so a camera crop overwrites
		// its own source.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, REQUEST_CROP);
	}

	private void uploadImage(final String path) {
		runOnUiThreadSafety(new Runnable() {
			@Override
			public void run() {
				// The upload runs through executeSingleTask. doInBackground's boolean chooses
				// between onSuccess and onFailed.
				executeSingleTask(new BaseAsyncShowExceptionTask(ManagerPersonInfoActivity.this) {

					String url;

					@Override
					protected boolean doInBackground() throws Exception {
						url = ManagerUploadFileDAO.getInstance(ManagerPersonInfoActivity.this).uploadLogo(path, 480, 800, 50);

						// Success means uploadLogo returned a non-null URL.
						return url != null;
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// The local image is shown as a preview before the upload starts, and it
						// stays visible even if the upload fails.
						binding.idIcon.setImageBitmap(BitmapFactory.decodeFile(path));
						toShowProgressMsg("正在上传头像");
					}

					@Override
					protected void onFinished() {
						toCloseProgressMsg();
					}

					@Override
					protected void onSuccess() {
						// Only avatarUrl is set here; ManagerUserDAO.user.logo is left unchanged.
						avatarUrl = url;
						toShowToast("头像上传成功");

						File photoFile=getPhotoFile();
						if (photoFile.exists()&& !userDAO.user.id.equals("")) {
							binding.idIcon.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
						}
					}

					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("头像上传失败");
					}
				});
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the editAdminGender reply is handled. The label and the cached user gender follow
		// the dialog's current sex flag, not anything read from the reply.
		if (url.endsWith("/rs/manager/editAdminGender")){
			// A reply that arrives when no gender dialog was ever created changes nothing.
			if (gender!=null){
				if (gender.sex){
					binding.idSex.setText("男士");
					userDAO.user.adminGender="male";
				}
				else {
					binding.idSex.setText("女士");
					userDAO.user.adminGender="female";
				}
			}
		}
	}
}
