/*
 * Lets the user pick a map position and attach a photo, then sends both to the server. onCreate
 * wires the Baidu map, a LocationClient and a GeoCoder. Without "lat"/"longt" extras it relies on
 * the device fix. With them it also reverse-geocodes the given point, and that result places a
 * marker. Device fixes, map taps and reverse-geocode results all overwrite the shared lat/longt
 * strings. The submit dialog takes a photo. onActivityResult then decodes and uploads it, and the
 * returned URL is kept in url and photo_list. Commit sends longt, lat, id and url through
 * ManagerServeOrganizeListDAO. A response from the position endpoint sets result 1000 and
 * finishes. Leaving is blocked until a handler countdown reaches five ticks.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerServeOrganizeListDAO;
import com.belvovia.Util;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateLocationMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	MapView mapView;
	
	/**
	 * Latest chosen point, kept as strings. Each device fix, map tap or reverse-geocode answer
	 * updates it, and commit sends it.
	 */
	private String lat, longt;
	private LocationClient mLocClient;
	private TextView locationT;
	private ManagerServeOrganizeListDAO mServeOrganizeListDao;
	private Dialog log;
	private View bview;
	ArrayList<Photo> photo_list = new ArrayList<Photo>();
	private String id;
	/**
	 * Photo URL: it starts from the "url" extra, a successful upload replaces it, and cancel
	 * clears it to "". Commit needs it non-empty.
	 */
	private String url;
	/**
	 * True when the activity was started with coordinates; only then does a reverse-geocode answer
	 * create the marker.
	 */
	private boolean isUpDataLocation = true;
	int num = 0;
	BaiduMap baiduMap;
	/**
	 * Each message 33 adds one to num and re-posts itself a second later. The first post is at 1
	 * s, so num reaches 5 at about 5 s and sets isback, which unlocks both back paths.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 33) {
				num++;
				if (num == 5) {
					isback = true;
				} else {
					handler.sendEmptyMessageDelayed(33, 1000);
				}
			}
		};
	};
	private boolean isback;
	private Uri imageUri;
	/**
	 * Holds the marker, added at most once. A map tap clears the map but not this list, so the
	 * next reverse-geocode answer draws the marker again.
	 */
	List<OverlayOptions> options = new ArrayList<OverlayOptions>();
	GeoCoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updata_location);
		mapView = (MapView) findViewById(R.id.map);
		locationT = (TextView) findViewById(R.id.location);
		url = getIntent().getStringExtra("url");
		
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isback) {
					Util.showToastView(UpdateLocationMapActivity.this, "操作过快，请稍候");
				} else {
					finish();
				}
			}
		});
		
		// Starts the countdown that later sets isback.
		handler.sendEmptyMessageDelayed(33, 1000);

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				creatadiog();
			}
		});
		geocoder = GeoCoder.newInstance();
		geocoder.setOnGetGeoCodeResultListener(this);
		
		if (mServeOrganizeListDao == null) {
			mServeOrganizeListDao = new ManagerServeOrganizeListDAO(this);
			mServeOrganizeListDao.addResponseListener(this);
		}
		baiduMap = mapView.getMap();
		mLocClient = new LocationClient(this);

		mLocClient.registerLocationListener(new MyLocationListenner());

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Requests "bd09ll", Baidu's latitude/longitude system, which the map and geocoder here
		// also use.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		baiduMap.setMyLocationEnabled(true);
		Intent intent = getIntent();
		lat = intent.getStringExtra("lat");
		longt = intent.getStringExtra("longt");
		id = intent.getStringExtra("id");
		// Both extras must be present. If either is empty, only the device fix positions the map.
		// Otherwise the given point is also reverse-geocoded to get its address and the marker.
		if (lat.equals("") || longt.equals("")) {
			isUpDataLocation = false;
			mLocClient.restart();
		} else {
			isUpDataLocation = true;
			mLocClient.restart();
			geocoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.parseDouble(lat), Double.parseDouble(longt))));
		}
		baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public void onMapPoiClick(MapPoi arg0) {
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
				double latitude = latLng.latitude;
				double longitude = latLng.longitude;
				// Clearing removes the drawn overlays. The tapped point then becomes the location
				// dot, and its reverse-geocode answer fills in the address text.
				baiduMap.clear();
				lat = latitude+"";
				longt = longitude+"";
				// 构造定位数据
				MyLocationData locData = new MyLocationData.Builder().latitude(latLng.latitude).longitude(latLng.longitude).build();
				// 设置定位数据
				baiduMap.setMyLocationData(locData);
				
				ReverseGeoCodeOption op = new ReverseGeoCodeOption();
				op.location(latLng);
				geocoder.reverseGeoCode(op);
			}
		});
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		LatLng latLng = reverseGeoCodeResult.getLocation();
		if (null == latLng) {
			Util.showToastView(UpdateLocationMapActivity.this, "数据错误，请返回重试");
		} else {
			lat = latLng.latitude+"";
			longt = latLng.longitude+"";
			// Adds the marker only for a start with coordinates and only while the list is still
			// empty.
			if (isUpDataLocation && options.size() == 0) {
				BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
				MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(lat), Double.parseDouble(longt))).icon(bd_temp).anchor(0.5f, 1).zIndex(1);
				options.add(marker);
			}
			
			if (baiduMap == null) {
				Util.showToastView(UpdateLocationMapActivity.this, "地图初始化失败。请重新进入");
				UpdateLocationMapActivity.this.finish();
			} else {
				baiduMap.addOverlays(options);
				// Zooms to 18, one level closer than the 17 used for a device fix, then pans to
				// the answered point.
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
				baiduMap.setMapStatus(msu);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
				baiduMap.animateMapStatus(u);
				locationT.setText(reverseGeoCodeResult.getAddress());
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the position-upload endpoint counts as success here; it returns result code 1000 to
		// the caller.
		if (url.endsWith("/rs/manager/distributionBusiness/agentBrandPosition.jhtml")) {
			Util.showToastView(UpdateLocationMapActivity.this, "上传位置成功");
			setResult(1000);
			finish();
		}
	}

	class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null)
				return;
			lat = location.getLatitude()+"";
			longt = location.getLongitude()+"";
			String country = location.getCountryCode();
			String city = location.getCity();
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder().latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// 设置定位数据
			baiduMap.setMyLocationData(locData);
			MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
			baiduMap.setMapStatus(msu);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
			baiduMap.animateMapStatus(u);
			locationT.setText(location.getAddrStr());
			// Stopping after the first fix means later fixes cannot move the map away from a point
			// the user taps.
			mLocClient.stop();
		}
	}

	/**
	 * onPause while finishing and onDestroy both call destroy_2; this flag makes the release run
	 * only once.
	 */
	private boolean isDestroyed = false;
	private void destroy_2() {
		if (!isDestroyed) {
			baiduMap.setMyLocationEnabled(false);
			mapView.onDestroy();
			mapView = null;
			mLocClient.stop();
			mLocClient = null;
			baiduMap.clear();
			baiduMap = null;
			handler.removeCallbacksAndMessages(null);
			handler = null;
			isDestroyed = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity is finishing, map and location resources are released already in
		// onPause; otherwise the map view is only paused.
		if (isFinishing()) {
			destroy_2();
		} else {
			mapView.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		destroy_2();
		super.onDestroy();
	}

	/**
	 * 提交位置及照片的对话框
	 */
	private void creatadiog() {
		// A new dialog is built on each submit tap, and img is rebound to that dialog's image
		// view.
		log = new Dialog(this, R.style.NormalDialogStyle);
		bview = LayoutInflater.from(this).inflate(R.layout.setaddress, null);
		log.setContentView(bview);
		TextView textView = (TextView) bview.findViewById(R.id.commit);
		TextView paizhao = (TextView) bview.findViewById(R.id.paizhao);
		TextView photo = (TextView) bview.findViewById(R.id.photo);
		TextView cancle = (TextView) bview.findViewById(R.id.cancle);
		img = (ImageView) bview.findViewById(R.id.img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gallery opens only after an upload has put a photo in photo_list.
				if (photo_list.size() > 0) {
					Intent intent = new Intent(UpdateLocationMapActivity.this, GalleryImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("photo_list", photo_list);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		paizhao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTake();
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showToastView(UpdateLocationMapActivity.this, "当前页面不支持照片上传");
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log.dismiss();
				// Clearing url means commit will refuse until a new photo is uploaded.
				url = "";
			}
		});
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (url != null && !url.equals("")) {
					mServeOrganizeListDao.setaddres(longt, lat, id, url);
				} else {
					Util.showToastView(UpdateLocationMapActivity.this, "请先上传照片");
				}

				log.dismiss();
			}
		});
		log.show();
	}

	private ImageView img;

	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera shot.
	 */
	public static final int REQUEST_LOAD_IMAGE = 0x65;
	public static final int REQUEST_TAKE_PHOTO = 0x66;

	public void onGallery() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_LOAD_IMAGE);
	}

	public void onTake() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its full image to the fixed scwz.jpg file, which uploadImageByUri
		// later reads and overwrites.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	/**
	 * Points to <external storage>/Belvovia/cache/scwz.jpg; the camera output and the file that is
	 * uploaded share this one path.
	 */
	private File getPhotoFile() {
		String photoDir = Environment
				.getExternalStorageDirectory()
				+ "/"
				+ "Belvovia" + "/" + "cache";
		return new File(photoDir, "scwz.jpg");
	}

	protected void uploadImageByUri() {
		if (imageUri != null) {
			Bitmap bp = decodeUriAsBitmap(imageUri);
			// 压缩后存储的文件
			File tempFile = getPhotoFile();
			if (bp == null) {
				Util.showToastView(UpdateLocationMapActivity.this, "图片路径错误，请重新选择");
			} else {
				BitmapUtils.writeImage(tempFile, bp);
				uploadImage(tempFile.getAbsolutePath());
				if (bp != null && !bp.isRecycled()) {
				}
				System.gc();
			}
		}
	}

	//把uri资源转成bitmap
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// A sample size of 2 halves each side, so a 4000x3000 photo decodes to 2000x1500, a
			// quarter of the pixels.
			o.inSampleSize = 2;
			// An unopenable Uri is caught and yields null, which uploadImageByUri reports with a
			// toast.
			bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri),null,o);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void uploadImage(final String path) {
		runOnUiThreadSafety(new Runnable() {

			@Override
			public void run() {

				executeSingleTask(new BaseAsyncShowExceptionTask(UpdateLocationMapActivity.this) {

					String url;

					@Override
					protected boolean doInBackground() throws Exception {
						UploadFileDAO uploadDao = UploadFileDAO.getInstance(UpdateLocationMapActivity.this);
						url = uploadDao.upload(path, 480, 800, 100);
						// A null URL from the upload returns false, which leads to onFailed and
						// its failure toast.
						if (url != null) {
							return true;
						}
						return false;
					}

					@Override
					protected void onFailed() {
						super.onFailed();
						toShowToast("照片上传失败");
					}

					@Override
					protected void onFinished() {
						UpdateLocationMapActivity.this.toCloseProgressMsg();
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						UpdateLocationMapActivity.this.toShowProgressMsg("正在上传照片");
					}

					@Override
					protected void onSuccess() {
						toShowToast("照片上传成功");
						img.setImageBitmap(BitmapFactory.decodeFile(path));
						// Copies the task's own url field into the activity's url. photo_list is
						// replaced by a single entry, so the gallery always shows only the latest
						// upload.
						UpdateLocationMapActivity.this.url = url;
						photo_list.clear();
						Photo photo = new Photo();
						photo.url = url;
						photo_list.add(photo);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(
	        int requestCode,
	        int resultCode,
	        Intent data) {
		
	    super.onActivityResult(requestCode, resultCode, data);
	    
		if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
	      // The picked content uri is converted to a file path before decoding, or kept
	      // as it is when CommonUtils.getPath finds no path.
	      String picked = CommonUtils.getPath(this, data.getData());
	      imageUri = picked != null ? Uri.fromFile(new File(picked)) : data.getData();
	      uploadImageByUri();
	    }else if(requestCode == REQUEST_TAKE_PHOTO&&resultCode == RESULT_OK){
	    	// The camera returns no data to read; the photo is taken from the fixed file passed as
	    	// EXTRA_OUTPUT.
	    	imageUri = Uri.fromFile(getPhotoFile());
	    	uploadImageByUri();
	    }
	}
	
	@Override
	public void onBackPressed() {
		// The hardware back key follows the same five-tick rule as the on-screen back button.
		if (!isback) {
			Util.showToastView(UpdateLocationMapActivity.this, "操作过快，请稍候");
		} else {
			finish();
		}
	}
}
