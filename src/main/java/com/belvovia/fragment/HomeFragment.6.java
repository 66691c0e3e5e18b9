package com.belvovia.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.activity.ManagerMainActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.NoScrollViewPager;
import com.belvovia.activity.RealtyHotActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.HomeDataAdapter;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.veltetia.dao.VelteTiaBusinessResponse;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse,
		VelteTiaBusinessResponse, OnGetGeoCoderResultListener {
	LinearLayout bannerView;
	public BelvoviaMainActivity activity;
	Filter filter;
	public long aid;
	private HomeDAO homeDao;
	private RealtyDAO realtyDao;
	private HomeDataAdapter listAdapter;
	public int changeClor = 0;
	Dialog mDialog;

	private Dialog dialog1;
	private ImageView morebutton;
	private ImageView close;
	private View inview;
	private String uid;
	private String id;
	public int show;
	private BelvoviaTabsFragment tabsFragment;
	private boolean isremove;
	private boolean isshua = false;
	private int myset = 0;

	private View img_view;

	private AwesomePagerAdapter awesomeAdapter;
	private ArrayList<View> mListViews;
	private NoScrollViewPager viewpager;
	private View view_one;
	private View view_two;

	private RelativeLayout id_hot;
	private RelativeLayout id_look_hainan;
	private RelativeLayout id_look_more;
	private RelativeLayout id_manager;
	private ImageView index_business;
	private ImageView index_car;
	private ImageView index_daikan_reward;
	private ImageView index_deful;
	private ImageView index_hot_fandai;
	private ImageView index_intro;
	private ImageView index_news;
	private ImageView index_shared_reward;

	private List<RelativeLayout> relativeLayoutList = new ArrayList<>();
	private List<ImageView> imageViewList = new ArrayList<>();
	private List<TextView> textViewList = new ArrayList<>();

	private IWXAPI wxApi;

	/**
	 * Only reloads when no activity is attached; once onAttach has set activity this does nothing.
	 */
	private void getButtomTabImg(String tabString) throws MalformedURLException {
		if (activity == null) {
			homeDao.getHomeData(filter);
			getHomeData();
			realtyDao.getRealtyList1(1, filter, true, aid, 0, 0,"");
		}
	}

	/**
	 * Pages are the fixed views held in mListViews; instantiateItem adds the view itself and
	 * returns it as the key, which is why isViewFromObject compares by identity.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so the page position is not restored after recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	public void changeImg(int num) {
		if (num == 0) {
			// num 0 resets the adapter, the title bar and the banner strip to the default colour
			// scheme and records it in changeClor; any other value only clears myset.
			myset = 1;
			listAdapter.setClor(0);
			tabsFragment.setTitleBackgroud(false);
			img_view.setBackgroundColor(0xff17b6cc);
			newIconadd();
			changeClor = 0;
		} else {
			myset = 0;
		}

	}


	/**
	 * Returns the drawable resource id scaled so its width is one seventh of the screen width,
	 * e.g. 1080 px wide gives 154 px (integer division).
	 */
	public Bitmap getWindow(int id) {
		WindowManager wm = this.getActivity().getWindowManager();
		// 得到屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();
		width = width / 7;
		// 把图片转换成Bitmap，然后按屏幕宽度的七分之一缩放
		Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
		Bitmap bitmap2 = zoomImg(bitmap, width);
		return bitmap2;
	}

	/**
	 * Scales uniformly by the width ratio so the aspect ratio is kept: a 300x200 bitmap asked for
	 * 150 wide becomes 150x100. A zero source width would make the ratio infinite.
	 */
	public Bitmap zoomImg(Bitmap bm, int newWidth) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		// The same factor is used on both axes, so newWidth alone fixes the height.
		matrix.postScale(scaleWidth, scaleWidth);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbm;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Marks that the fragment left the screen, so onStart can tell a return from a first
		// start.
		isshua = true;
	};

	@Override
	public void onStart() {
		super.onStart();
		if (isshua) {
			isshua = false;
		}

	};

	/**
	 * Builds the two banner pages, wires their buttons and fills the three parallel lists. Calling
	 * it twice would add duplicate entries to those lists, since they are not cleared here.
	 */
	private void initImageView() {
		mListViews = new ArrayList<View>();
		mListViews = new ArrayList<View>();
		viewpager = (NoScrollViewPager) bannerView.findViewById(R.id.view_page);
		view_one = View.inflate(getActivity(), R.layout.my_home, null);
		view_two = View.inflate(getActivity(), R.layout.my_homes, null);
		mListViews.add(view_one);
		mListViews.add(view_two);
		awesomeAdapter = new AwesomePagerAdapter();
		viewpager.setAdapter(awesomeAdapter);
		// Paging by swipe is turned off, so the page only changes from code.
		isremove = true;
		viewpager.setNoScroll(isremove);

		// 基础信息的id
		index_shared_reward = (ImageView) view_one.findViewById(R.id.index_shared_reward);
		index_daikan_reward = (ImageView) view_one.findViewById(R.id.index_daikan_reward);
		index_news = (ImageView) view_one.findViewById(R.id.index_news);
		index_business = (ImageView) view_one.findViewById(R.id.index_business);
		index_car = (ImageView) view_one.findViewById(R.id.index_car);
		index_intro = (ImageView) view_one.findViewById(R.id.index_intro);
		index_deful = (ImageView) view_one.findViewById(R.id.index_more);
		id_look_hainan = (RelativeLayout) view_one.findViewById(R.id.id_look_hainan);
		id_look_more = (RelativeLayout) view_one.findViewById(R.id.id_look_more);
		id_hot = (RelativeLayout) view_two.findViewById(R.id.id_hot);
		index_hot_fandai = (ImageView) view_one.findViewById(R.id.index_hot_fandai);
		id_manager = (RelativeLayout) view_two.findViewById(R.id.id_manager);
		// The row and its inner icon both forward to click with the same icon, so tapping either
		// gives the same result.
		id_look_hainan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_hot_fandai);
			}
		});
		id_look_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_deful);
			}
		});
		id_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ManagerMainActivity.class);
				startActivity(intent);

			}
		});
		id_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), RealtyHotActivity.class);
				startActivity(intent);
			}
		});
		index_hot_fandai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_hot_fandai);
			}
		});
		index_shared_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_shared_reward);
			}
		});
		index_daikan_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_daikan_reward);
			}
		});
		index_news.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_news);
			}
		});
		index_business.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_business);
			}
		});
		index_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_car);
			}
		});

		index_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(index_intro);
			}
		});

		// These three lists are read by index together, so position i in each must describe the
		// same entry; keep the order of additions matched when adding or moving an entry.
		imageViewList.add(index_hot_fandai);
		imageViewList.add(index_daikan_reward);
		imageViewList.add(index_news);
		imageViewList.add(index_shared_reward);
		imageViewList.add(index_business);
		imageViewList.add(index_intro);
		imageViewList.add(index_car);
		imageViewList.add(index_deful);

		textViewList.add((TextView) view_one.findViewById(R.id.txt1));
		textViewList.add((TextView) view_one.findViewById(R.id.txt2));
		textViewList.add((TextView) view_one.findViewById(R.id.txt3));
		textViewList.add((TextView) view_one.findViewById(R.id.txt4));
		textViewList.add((TextView) view_one.findViewById(R.id.txt5));
		textViewList.add((TextView) view_one.findViewById(R.id.txt6));
		textViewList.add((TextView) view_one.findViewById(R.id.txt7));
		textViewList.add((TextView) view_one.findViewById(R.id.txt8));

		// The layout ids are added out of numeric order (3 before 2, 7 before 6) so that each row
		// lines up with the icon and text at the same index.
		relativeLayoutList.add(id_look_hainan);
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look3));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look2));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look4));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look5));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look7));
		relativeLayoutList.add((RelativeLayout) view_one.findViewById(R.id.id_look6));
		relativeLayoutList.add(id_look_more);
	}

	/**
	 * True when either GPS or network location is switched on in system settings; it says nothing
	 * about whether the app holds location permission.
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * Shows the top-anchored action sheet and hides nothing itself; every option only dismisses
	 * it, and the dismiss listener makes the more button visible again.
	 */
	private void choose() {

		dialog1 = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
		inview = LayoutInflater.from(getActivity()).inflate(R.layout.homebutton, null);
		dialog1.setContentView(inview);

		Window dialogWindow = dialog1.getWindow();
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Offsets the sheet 20 px down from the top gravity edge.
		lp.y = 20;
		dialogWindow.setAttributes(lp);
		dialog1.show();
		LinearLayout cancle = (LinearLayout) inview.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		LinearLayout peipan = (LinearLayout) inview.findViewById(R.id.peipan);
		peipan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		LinearLayout beobei = (LinearLayout) inview.findViewById(R.id.baobei);
		beobei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
		LinearLayout liquanguanli = (LinearLayout) inview.findViewById(R.id.liquanguanli);
		liquanguanli.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog1.dismiss();
			}
		});
		dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				morebutton.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast makes this fragment usable only inside BelvoviaMainActivity; any other host
		// fails here with ClassCastException.
		activity = (BelvoviaMainActivity) context;
	}

	@Override
	public void onPause() {
		super.onPause();
		// activity is set in onAttach, so this relies on onAttach having run before the first
		// pause.
		activity.setStatusBar();
	}

	/**
	 * Only the fine-location permission affects the result; the LOCATION_HARDWARE check leaves it
	 * unchanged.
	 */
	public boolean checklocation() {
		boolean result = true;
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			result = false;
		}
		if (ContextCompat.checkSelfPermission(activity,
				Manifest.permission.LOCATION_HARDWARE) != PackageManager.PERMISSION_GRANTED) {

		}
		return result;
	}

	/**
	 * Opens the promotion dialog for player1 unless one is already showing, so repeated calls
	 * while it is open are ignored.
	 */
	private void showNewYearActivity(final Player player1) {
		View view = LayoutInflater.from(activity).inflate(R.layout.newyearactivity, null);

		if (mDialog == null || !mDialog.isShowing()) {
			mDialog = new Dialog(activity, R.style.BaseDialog);
			mDialog.setContentView(view);
			mDialog.setCanceledOnTouchOutside(true);

			TextView clos = (TextView) view.findViewById(R.id.close);
			clos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();

				}
			});
			LinearLayout down = (LinearLayout) view.findViewById(R.id.join);
			ImageView tostIamga = (ImageView) view.findViewById(R.id.tostIamga);
			ImageLoader.getInstance().displayImage(player1.toastPhoto, tostIamga,
					ZalteZaApp.optionhome);

			down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty, null or literal "null" url makes the join button do nothing, even
					// when a product id is present.
					if (player1.url == null || player1.url.trim().equals("null")
							|| "".equals(player1.url)) {
						return;
					}
					// A usable product id takes priority over urlType, opening the property page
					// instead of the url.
					if (player1.product_id != null && !"".equals(player1.product_id)
							&& !"null".equals(player1.product_id)) {
						Intent intent = new Intent(activity, HousesmainActivity.class);
						intent.putExtra("realty_id", player1.product_id);
						startActivity(intent);
					} else if (player1.urlType == 1) {
						String url = "";
						// Session fields are appended only when the url ends with "memberId=" and
						// a uid exists; otherwise url stays empty and the raw player url is used
						// as the path below.
						if (player1.url.endsWith("memberId=")) {
							User user = UserDAO.getUser(activity);
							Session.getInstance();
							if (!Session.uid.equals("")) {
								url = player1.url + "memberId=" + user.id + "&uid="
										+ Session.uid + "&sid="
										+ Session.sid;
							}
						}
						// 跳转到微信小程序
						wxApi.registerApp("YOUR_WECHAT_APP_ID");
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
						if (!"".equals(url)) {
							req.path = url; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
						} else {
							req.path = player1.url;
						}
						req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
						/*
						 * 开发版： MINIPTOGRAM_TYPE_TEST
						 * 体验版： MINIPTOGRAM_TYPE_PREVIEW
						 * 正式版： MINIPTOGRAM_TYPE_RELEASE
						 */
						wxApi.openWXApp();
						wxApi.sendReq(req);
					} else {
						// 跳转到自己的网页
						Intent intent = new Intent(activity, SharedWebViewActivity.class);
						intent.putExtra("weburl", player1.url);
						intent.putExtra("title", player1.title);
						intent.putExtra("webtitle",
								(player1.title != null && !player1.title.trim().equals("null"))
										? player1.title : "");
						intent.putExtra("id", player1.action_id);
						// A missing, empty or literal "null" description is replaced by a fixed
						// placeholder text.
						if (player1.description == null || "".equals(player1.description)
								|| "null".equals(player1.description)) {
							intent.putExtra("description", "暂无简介");
						} else {
							intent.putExtra("description", player1.description);
						}

						intent.putExtra("photo_url", player1.smallPhoto);
						intent.putExtra("isExtUrl", player1.isExtUrl);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						// Only the web-page branch closes the dialog; the property and mini
						// program branches leave it open.
						mDialog.dismiss();
					}
				}
			});

			mDialog.show();
		}
	}

}
