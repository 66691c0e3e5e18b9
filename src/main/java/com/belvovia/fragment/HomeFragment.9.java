package com.belvovia.fragment;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.UserDAO;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.util.ArrayList;

/**
 * Home screen fragment: shows two icon grids and a view pager, and on each location fix resolves a
 * city, loads districts and reports the app opening.
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse,VelteTiaBusinessResponse,OnGetGeoCoderResultListener {
	private int[] icon = {R.drawable.aa,R.drawable.bb,R.drawable.cc,R.drawable.dd,R.drawable.ee,R.drawable.ff,R.drawable.gg,R.drawable.mm};
	private int[] icon2 = {R.drawable.house_mo,R.drawable.index_hot, R.drawable.index_price,};
	private String[] iconName2 = {"房贷计算","热门房源", "众筹房源",};
	private String city = null;
	public static String taxicity = null;
	private String id;
	public static double latitude = 0.0;
	public static double longitude = 0.0;
	public static double latitude1 = 0.0;
	public static double longitude1 = 0.0;
	// 定位相关
	public static LocationClient mLocationClient = null;
	GeoCoder geocoder;
	
	
	private ArrayList<View> mListViews;
	private Bitmap[] icn3 = null;
	
	
	private HomeDAO homeDao;
	
	String addressstr;

	

	
	

	/**
	 * Grid adapter for both icon grids; number 1 selects the icon/iconName set, any other value
	 * selects icon2/iconName2.
	 */
	public class Myadapter extends BaseAdapter {

		private ImageView img;
		private TextView text;
		private int number;

		public Myadapter(int number) {
			this.number = number;
		}

		@Override
		public int getCount() {
			// Row count must match the array indexed in getView, or getView reads past the end of
			// that array.
			if (number == 1) {
				return icon.length;
			} else {
				return icon2.length;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View contantview, ViewGroup parent) {

			// Inflates only when there is no recycled view; a reused row keeps its layout and only
			// gets new image and text.
			if (contantview == null) {
				contantview = View.inflate(getActivity(),
						R.layout.groview_item, null);
			}
			img = (ImageView) contantview.findViewById(R.id.image);
			text = (TextView) contantview.findViewById(R.id.text);
			// Once icn3 is set, grid 1 draws those bitmaps instead of the drawable resources, so
			// icn3 needs at least icon.length entries.
			if (icn3 == null) {
				if (number == 1) {

					img.setBackgroundResource(icon[position]);
					text.setText(iconName[position]);
				} else {

					img.setBackgroundResource(icon2[position]);
					text.setText(iconName2[position]);
				}
			} else {

				if (number == 1) {
					img.setImageBitmap(icn3[position]);
					text.setText(iconName[position]);
				} else {

					img.setBackgroundResource(icon2[position]);
					text.setText(iconName2[position]);
				}

			}

			return contantview;
		}

	}

	/**
	 * Pager adapter over the fixed mListViews list; the list must be filled before the pager is
	 * attached.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView(mListViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so after recreation the pages come from mListViews again.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	
	
	

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				try {
					// The fix is copied into both pairs; latitude/longitude may be replaced by the
					// fallback below, while latitude1/longitude1 keep the real fix.
					latitude = location.getLatitude();
					longitude = location.getLongitude();
					latitude1 = location.getLatitude();
					longitude1 = location.getLongitude();
					final int logininfor = getActivity().getSharedPreferences(
							"logininfor", 0).getInt("logininfor", 0);
					UserDAO userDAO = new UserDAO(getActivity());
					String device_type = "JjrAndroid";
					String device_name = Build.BRAND + "-"
							+ Build.MODEL;
					String system_version = Build.VERSION.RELEASE;
					String application_version = Util
							.getVersionName(getActivity());
					Address address = location.getAddress();
					// A null address here throws and is caught below, which also skips
					// mLocationClient.stop().
					addressstr  = address.street;
					city = location.getCity();
					taxicity = location.getCity();

					if (homeDao == null) {
						homeDao = new HomeDAO(getActivity());
					}

					// A blank or whitespace-only city counts as missing.
					if (city != null && city.trim().length() >= 1) {
						homeDao.getDistrict(city, address.street);

						userDAO.openapp(device_type, device_name,
								application_version, system_version,
								longitude, latitude);
					} else {
						// Without a city, a getLocationWhere() of 0 asks the geocoder for the
						// address; the answer arrives in the geocoder callback.
						if (location.getLocationWhere() == 0) {
							// 没有城市名时通过反向地理编码获取
							latitude = location.getLatitude();
							longitude = location.getLongitude();
							LatLng mLatLng = new LatLng(latitude, longitude);
							ReverseGeoCodeOption op = new ReverseGeoCodeOption();
							op.location(mLatLng);
							// geocoder must be created before the first fix arrives, or this call
							// throws.
							geocoder.reverseGeoCode(op);
						} else {
							// 否则使用默认位置，已登录时记录用户打开系统
							latitude = 27.828393;
							longitude = 113.081976;
							homeDao.getDistrict("株洲", "湖南省株洲市天元区韶山路");
							if (logininfor == 1) {
								userDAO.openapp(device_type, device_name,
										application_version, system_version,
										113.081976, 27.828393);
							}
						}
					}
					// Stops updates after one handled fix, so each start of the client gives a
					// single callback.
					mLocationClient.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
