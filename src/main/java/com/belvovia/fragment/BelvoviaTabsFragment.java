/*
 * Shows a bottom bar of five image tabs and swaps the matching content fragment into
 * R.id.fragment_container. Tabs one and two switch at once on click. Tabs three, four and five
 * first call promotionDAO.isValid2() and store a code in checktype; the tab is only switched when
 * the "/rs/user/isLoginTimeout" response reaches OnMessageResponse. selectFragment and the lazily
 * created child fragments are reused between switches, so a tab that is already showing is not
 * committed again. The "logininfor" preference picks the manager or the other variant of the fifth
 * tab, and the static drawables supply replacement tab icons.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.MyCustomerFragment;
import com.belvovia.dao.MessageDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.newfragmentbusiness.EmptyFragment;
import com.belvovia.model.Session;
import com.belvovia.service.ResetIconService;
import com.belvovia.utils.ImageTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the BusinessResponse listener of its DAOs, so their network results come
 * back through OnMessageResponse.
 */
public class BelvoviaTabsFragment extends Fragment implements BusinessResponse {
	private SharedPreferences loginsp;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Preferences file holding the "logininfor" key. A value of 0 selects the manager variant.
	 * Most reads default to 1 when the key is missing, but newMessageTips defaults to 0.
	 */
	private SharedPreferences loginshared;
	private String uid;
	private PromotionDAO promotionDAO;
	private MessageDAO messageDAO;
	private boolean isChangeTitleBackground = false;
	public int logininfor = 1;// 登录状态
	public int type = 0;
	/**
	 * Set by the click handlers of tabs three, four and five and read when the login-check
	 * response arrives: 2 means tab three, 1 means tab four, anything else means tab five.
	 */
	private int checktype = 0;
	public String business = "";
	/**
	 * Set in onAttach and used by the click handlers, setNetImg and getRNewMess, so none of these
	 * may run before the fragment is attached.
	 */
	private BelvoviaMainActivity activity;
	private String id;
	private LinearLayout layout_dibu;
	private String sid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves adding the view to the container to the fragment
		// framework.
		View mainView = inflater.inflate(R.layout.toolbar, container, false);

		layout_dibu = (LinearLayout) mainView.findViewById(R.id.layout_dibu);
		// Runs before the DAOs are created. Its listeners only use promotionDAO once a tab is
		// clicked, and its initial "tab_one" selection touches neither DAO nor loginshared.
		init(mainView);
		
		// Because the instance is retained, the DAOs survive view re-creation. promotionDAO gets
		// addResponseListener on every onCreateView, while messageDAO gets it only when it is
		// first created.
		if (promotionDAO == null) {
			promotionDAO = new PromotionDAO(getActivity());
		}
		promotionDAO.addResponseListener(this);
		if (messageDAO == null) {
			messageDAO = new MessageDAO(getActivity());
			messageDAO.addResponseListener(this);
		}
		layout_new_message = (LinearLayout) mainView
				.findViewById(R.id.layout_new_message);
		rmess = (LinearLayout) mainView.findViewById(R.id.layout_new_rmessage);
		// Created on the main thread, so messages are handled there. Child fragments receive it as
		// parentHandler and send what == 1 to ask for a fresh message count.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					newMessageTips();
				}
			}
		};
		// Loaded after init, which is why the first tab selection made inside init cannot depend
		// on loginshared.
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		loginshared = getActivity().getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		// uid and id both take the session's uid at the time the view is created.
		Session session = Session.getInstance();
		uid = session.uid;
		id = session.uid;
		return mainView;

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle paramBundle) {
		super.onActivityCreated(paramBundle);
		// Keeps this instance, with its cached child fragments, DAOs and selectFragment, across
		// re-creation of the host activity.
		setRetainInstance(true);
	}

	// 首页-----------------------------------------------------------
	ImageView tab_one;
	private LinearLayout one;
	private LinearLayout five;
	ImageView tab_five;

	ImageView tab_two;
	private LinearLayout two;

	ImageView tab_three;
	private FrameLayout three;

	ImageView tab_four;
	private FrameLayout four;

	/**
	 * Looks up the five tab views, wires their click handlers and shows tab one, which starts out
	 * highlighted.
	 */
	void init(View mainView) {
		// 首页的数据-----------------------------------------------------------------
		tab_one = (ImageView) mainView.findViewById(R.id.toolbar_tabone);
		tab_one.setSelected(true);
		one = (LinearLayout) mainView.findViewById(R.id.one);
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singSelect = true;
				OnTabSelected("tab_one");

					// When setChangeClor has stored "1", a tab-one click keeps the current icons
					// instead of reapplying the network images.
					if (!"1".equals(changerClor)) {
						setNetImg(1);
					}
			}
		});
		tab_two = (ImageView) mainView.findViewById(R.id.toolbar_tabtwo);
		two = (LinearLayout) mainView.findViewById(R.id.two);
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singSelect = true;
				setNetImg(2);
				OnTabSelected("tab_two");
			}
		});
		tab_three = (ImageView) mainView.findViewById(R.id.toolbar_tabthree);


		three = (FrameLayout) mainView.findViewById(R.id.three);
		three.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				singSelect = true;
				// Does not switch tabs here. The switch to tab three happens in OnMessageResponse,
				// which reads checktype == 2 when the isValid2 response arrives.
				promotionDAO.isValid2();
				checktype = 2;
			}
		});
		tab_four = (ImageView) mainView.findViewById(R.id.toolbar_tabfour);
		four = (FrameLayout) mainView.findViewById(R.id.four);
		four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click does nothing unless the user is logged in and not an admin. Only in
				// that case is the check sent with checktype 1.
				if (Util.isLogin(activity)) {
					if (!Util.isadmin(activity)) {
						singSelect = true;
						promotionDAO.isValid2();
						checktype = 1;
						return;
					}
				}
			}
		});
		tab_five = (ImageView) mainView.findViewById(R.id.tab_five);
		five = (LinearLayout) mainView.findViewById(R.id.five);
		five.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other tabs, this click clears singSelect and sets Util.ismyIndex.
				// checktype 0 leads to the fallback branch of OnMessageResponse, which opens tab
				// five.
				singSelect = false;
				promotionDAO.isValid2();

				Util.ismyIndex = true;
				checktype = 0;
			}
		});
		OnTabSelected("tab_one");
	}

	/**
	 * clickPos is not read. For each tab whose two static drawables are both non-null, the pair is
	 * combined by ImageTools.getSelectorFromDrawable into a StateListDrawable, so the icon follows
	 * the view's selected state. A tab missing either drawable keeps its current icon.
	 */
	public void setNetImg(int clickPos) {// 用网络图片更换底部标签图标
		if (drawabletab1 != null && drawabletab11 != null) {
			StateListDrawable SelectorFromDrawable = ImageTools
					.getSelectorFromDrawable(activity, drawabletab1,
							drawabletab11);
			tab_one.setImageDrawable(SelectorFromDrawable);
		}

		if (drawabletab2 != null && drawabletab22 != null) {
			StateListDrawable SelectorFromDrawable = ImageTools
					.getSelectorFromDrawable(activity, drawabletab2, drawabletab22);
			tab_two.setImageDrawable(SelectorFromDrawable);
		}
		if (drawabletab3 != null && drawabletab33 != null) {
			StateListDrawable SelectorFromDrawable = ImageTools
					.getSelectorFromDrawable(activity, drawabletab3, drawabletab33);
			tab_three.setImageDrawable(SelectorFromDrawable);
		}
		if (drawabletab4 != null && drawabletab44 != null) {
			StateListDrawable SelectorFromDrawable = ImageTools
					.getSelectorFromDrawable(activity, drawabletab4, drawabletab44);
			tab_four.setImageDrawable(SelectorFromDrawable);
		}
		if (drawabletab5 != null && drawabletab55 != null) {
			StateListDrawable SelectorFromDrawable = ImageTools
					.getSelectorFromDrawable(activity, drawabletab5, drawabletab55);
			tab_five.setImageDrawable(SelectorFromDrawable);
		}
	}

	/**
	 * Only stores the value in the public field business; nothing else in this class reads it.
	 */
	public void OnBusiness(String business) {
		this.business = business;
	}

	/**
	 * The child fragment currently in the container. Each branch compares against it so that
	 * reselecting the visible tab commits no transaction.
	 */
	private Fragment selectFragment;

	/**
	 * Child fragments are created on first use and reused afterwards, so their state lasts across
	 * tab switches.
	 */
	private HomeFragment homeFragment;
	private NewHouseListFragment newTransactionFragment;
	private MyCustomerFragment newMassageFragment;
	private ManagerHomeFragment managerhomefragment;
	private MyIndexFragment myIndexFragment;
	private LinearLayout rmess;
	private LinearLayout layout_new_message;
	private StatisticFragment statisticFragment;
	private Handler handler;
	private String changerClor;
	private EmptyFragment emptyFragment;

	@SuppressLint("NewApi")
	public void OnTabSelected(String tabName) {
		// Tabs are matched against the same literals that this class passes in. Any other name,
		// including null, changes nothing.
		if (tabName == "tab_one") {
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				homeFragment.setTabsFragment(this);
			}

			if (((BelvoviaMainActivity) getActivity()).getprice() == 8) {
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					homeFragment.setTabsFragment(this);

				}
			}
				// isHide is reset on every replace so the home fragment knows it is visible again.
				if (!homeFragment.equals(selectFragment)) { // 先判断是否为当前显示的
				homeFragment.isHide = false;
				FragmentTransaction localFragmentTransaction = getFragmentManager()
						.beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container,
						homeFragment, tabName);
				// commitAllowingStateLoss lets the switch happen after the activity has saved its
				// state, for example from onActivityResult or a network callback, without
				// throwing. The change may be lost if the activity is later restored.
				localFragmentTransaction.commitAllowingStateLoss();
				selectFragment = homeFragment;

			}

			tab_one.setSelected(true);
			tab_two.setSelected(false);
			tab_three.setSelected(false);
			tab_four.setSelected(false);
			tab_five.setSelected(false);
			// Network icons are reapplied here only when all ten drawables are loaded. A tab-one
			// click calls setNetImg separately.
			if(drawabletab1 != null && drawabletab11 != null && drawabletab1 != null && drawabletab11 != null && drawabletab2 != null&& drawabletab2 != null && drawabletab22 != null && drawabletab33 != null
					&& drawabletab3 != null && drawabletab4 != null && drawabletab44 != null &&drawabletab5 != null && drawabletab55 != null){
				setNetImg(1);
			}
						// Each branch passes its own code to the activity's setVisible. Tab one
						// checks getActivity() for null first; the other branches do not.
						if ((BelvoviaMainActivity) getActivity() != null) {
				((BelvoviaMainActivity) getActivity()).setVisible(1);
			}
		} else if (tabName == "tab_two") {
			if (newTransactionFragment == null) {
				newTransactionFragment = new NewHouseListFragment();
			}
			if (!newTransactionFragment.equals(selectFragment)) { // 先判断是否为当前显示的
				FragmentTransaction localFragmentTransaction = getFragmentManager()
						.beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container,
						newTransactionFragment, tabName);
				localFragmentTransaction.commitAllowingStateLoss();
				selectFragment = newTransactionFragment;
			}
			tab_one.setSelected(false);
			tab_two.setSelected(true);
			tab_three.setSelected(false);
			tab_four.setSelected(false);
			tab_five.setSelected(false);
			((BelvoviaMainActivity) getActivity()).setVisible(19);
		} else if (tabName == "tab_three") {
			if (newMassageFragment == null) {
				newMassageFragment = new MyCustomerFragment();
			}
			if (!newMassageFragment.equals(selectFragment)) {
				FragmentTransaction localFragmentTransaction = getFragmentManager()
						.beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container,
						newMassageFragment, tabName);
				localFragmentTransaction.commitAllowingStateLoss();
				selectFragment = newMassageFragment;
			}
			tab_one.setSelected(false);
			tab_two.setSelected(false);
			tab_three.setSelected(true);
			tab_four.setSelected(false);
			tab_five.setSelected(false);

			((BelvoviaMainActivity) getActivity()).setVisible(11);
		} else if (tabName == "tab_five") {

			// With logininfor 0 the fifth tab shows ManagerHomeFragment, otherwise
			// MyIndexFragment. A missing key counts as 1, which gives MyIndexFragment.
			if (loginshared.getInt("logininfor", 1) == 0) {// 判断为管家版
				if (managerhomefragment == null) {
					managerhomefragment = new ManagerHomeFragment();
					managerhomefragment.parentHandler = handler;
				}
				if (!managerhomefragment.equals(selectFragment)) {
					FragmentTransaction localFragmentTransaction = getFragmentManager()
							.beginTransaction();
					localFragmentTransaction.replace(R.id.fragment_container,
							managerhomefragment);
					localFragmentTransaction.commitAllowingStateLoss();
					selectFragment = managerhomefragment;
				}
				tab_one.setSelected(false);
				tab_two.setSelected(false);
				tab_three.setSelected(false);
				tab_four.setSelected(false);
				tab_five.setSelected(true);
			} else {
				if (myIndexFragment == null) {
					myIndexFragment = new MyIndexFragment();
					// Gives the child a way to send what == 1 back here, which triggers
					// newMessageTips.
					myIndexFragment.parentHandler = handler;
				}
				if (!myIndexFragment.equals(selectFragment)) { // 先判断是否为当前显示的
					FragmentTransaction localFragmentTransaction = getFragmentManager()
							.beginTransaction();
					localFragmentTransaction.replace(R.id.fragment_container,
							myIndexFragment, tabName);
					localFragmentTransaction.commitAllowingStateLoss();
					selectFragment = myIndexFragment;
				}
				tab_one.setSelected(false);
				tab_two.setSelected(false);
				tab_three.setSelected(false);
				tab_four.setSelected(false);
				tab_five.setSelected(true);
				((BelvoviaMainActivity) getActivity()).setVisible(9);
			}
		} else if (tabName == "tab_four") {
			SharedPreferences shared = getActivity().getSharedPreferences(
					"rong_token", Context.MODE_PRIVATE);
			String rongToken = shared.getString("rong_token", "");

			// When Util.admin returns 0 the tab shows EmptyFragment. Otherwise it shows
			// StatisticFragment, which is linked back to this fragment.
			if (Util.admin(getContext()) == 0) {
				if (emptyFragment == null) {
					emptyFragment = new EmptyFragment();
				}

				if (!emptyFragment.equals(selectFragment)) {
					FragmentTransaction localFragmentTransaction = getFragmentManager()
							.beginTransaction();
					localFragmentTransaction.replace(R.id.fragment_container,
							emptyFragment, tabName);
					localFragmentTransaction.commitAllowingStateLoss();
					selectFragment = emptyFragment;
				}
			} else {

				if (statisticFragment == null) {
					statisticFragment = new StatisticFragment();
					statisticFragment.setRe(true);
					statisticFragment.setTabsFragment(this);
				}
				if (!statisticFragment.equals(selectFragment)) {
					FragmentTransaction localFragmentTransaction = getFragmentManager()
							.beginTransaction();
					localFragmentTransaction.replace(R.id.fragment_container,
							statisticFragment, tabName);
					localFragmentTransaction.commitAllowingStateLoss();
					selectFragment = statisticFragment;
					// setRe(true) runs again every time the statistics fragment is swapped back
					// in, not only when it is created.
					statisticFragment.setRe(true);
				}
			}

			tab_one.setSelected(false);
			tab_two.setSelected(false);
			tab_three.setSelected(false);
			tab_four.setSelected(true);
			tab_five.setSelected(false);

			((BelvoviaMainActivity) getActivity()).setVisible(99);
		} else if (tabName == "tab_six") {
			// No click handler here passes "tab_six". It picks the same fifth-tab variant as
			// "tab_five", highlights tab five, calls setVisible(9) in both branches and then
			// refreshes the icons.
			if (loginshared.getInt("logininfor", 1) == 0) {
				if (managerhomefragment == null) {
					managerhomefragment = new ManagerHomeFragment();
					managerhomefragment.parentHandler = handler;
				}
				if (!managerhomefragment.equals(selectFragment)) {
					FragmentTransaction localFragmentTransaction = getFragmentManager()
							.beginTransaction();
					localFragmentTransaction.replace(R.id.fragment_container,
							managerhomefragment);
					localFragmentTransaction.commitAllowingStateLoss();
					selectFragment = managerhomefragment;
				}
				tab_one.setSelected(false);
				tab_two.setSelected(false);
				tab_three.setSelected(false);
				tab_four.setSelected(false);
				tab_five.setSelected(true);
				((BelvoviaMainActivity) getActivity()).setVisible(9);
			} else {
				if (myIndexFragment == null) {
					myIndexFragment = new MyIndexFragment();
					myIndexFragment.parentHandler = handler;
				}
				if (!myIndexFragment.equals(selectFragment)) { // 先判断是否为当前显示的
					FragmentTransaction localFragmentTransaction = getFragmentManager()
							.beginTransaction();
					localFragmentTransaction.replace(R.id.fragment_container,
							myIndexFragment, tabName);
					localFragmentTransaction.commitAllowingStateLoss();
					selectFragment = myIndexFragment;
				}
				tab_one.setSelected(false);
				tab_two.setSelected(false);
				tab_three.setSelected(false);
				tab_four.setSelected(false);
				tab_five.setSelected(true);
				((BelvoviaMainActivity) getActivity()).setVisible(9);
			}
			setNetImg(6);
		}
	}

	/**
	 * Only results that carry data switch tabs. Request 1 restores the fifth-tab variant chosen by
	 * logininfor, and request 3 shows the statistics fragment. Neither path calls the activity's
	 * setVisible.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (data != null) {
				if (loginshared.getInt("logininfor", 1) == 0) {
					if (managerhomefragment == null) {
						managerhomefragment = new ManagerHomeFragment();
						managerhomefragment.parentHandler = handler;
					}

					if (!managerhomefragment.equals(selectFragment)) {
						FragmentTransaction localFragmentTransaction = getFragmentManager()
								.beginTransaction();
						localFragmentTransaction.replace(R.id.fragment_container,
								managerhomefragment, "tab_five");
						localFragmentTransaction.commitAllowingStateLoss();
						selectFragment = managerhomefragment;
					}
					tab_one.setSelected(false);
					tab_two.setSelected(false);
					tab_three.setSelected(false);
					tab_four.setSelected(false);
					tab_five.setSelected(true);
				} else {
					if (myIndexFragment == null) {
						myIndexFragment = new MyIndexFragment();
						myIndexFragment.parentHandler = handler;
					}

					if (!myIndexFragment.equals(selectFragment)) { // 先判断是否为当前显示的
						FragmentTransaction localFragmentTransaction = getFragmentManager()
								.beginTransaction();
						localFragmentTransaction.replace(R.id.fragment_container,
								myIndexFragment, "tab_five");

						localFragmentTransaction.commitAllowingStateLoss();
						selectFragment = myIndexFragment;
					}
					tab_one.setSelected(false);
					tab_two.setSelected(false);
					tab_three.setSelected(false);
					tab_five.setSelected(true);
					tab_four.setSelected(false);
				}
			}
		} else if (requestCode == 3) {
			if (data != null) {
				// This path always commits a replace, even if the statistics fragment is already
				// showing. A fragment created here does not get setRe or setTabsFragment.
				if (statisticFragment == null) {
					statisticFragment = new StatisticFragment();
				}
				FragmentTransaction localFragmentTransaction = getFragmentManager()
						.beginTransaction();
				localFragmentTransaction.replace(R.id.fragment_container,
						statisticFragment, "tab_four");
				// Assigned before the commit. The order does not matter because a commit only
				// schedules the transaction.
				selectFragment = statisticFragment;
				localFragmentTransaction.commitAllowingStateLoss();
				tab_one.setSelected(false);
				tab_two.setSelected(false);
				tab_three.setSelected(false);
				tab_five.setSelected(false);
				tab_four.setSelected(true);
			}

		}
		// Runs for every request code and result, with or without data, so the message count is
		// always refreshed.
		newMessageTips();
	}

	@Override
	public void onResume() {
		super.onResume();
		getRNewMess();
	}

	/**
	 * Reads the stored "rong_token" and calls connect only when it is non-empty. It relies on
	 * activity, which onAttach sets before onResume can run.
	 */
	private void getRNewMess() {
		SharedPreferences shared = activity.getSharedPreferences(
				"rong_token", Context.MODE_PRIVATE);
		String rongToken = shared.getString("rong_token", "");
		if (!"".equals(rongToken)) {
			connect(rongToken, true);
		}
	}

	/**
	 * Asks messageDAO for the count using logininfor, defaulting to 0 when the key is absent. The
	 * response is handled by the countMsg branches of OnMessageResponse.
	 */
	private void newMessageTips() {
		int logininfor = loginshared.getInt("logininfor", 0);
		messageDAO.getmessagemun(logininfor);
	}

	/**
	 * Picks the static unread count by login state: UserDAO when logininfor is 1, ManagerUserDAO
	 * otherwise. For example, logininfor 1 with UserDAO.NEW_MESSAGE_NUM = 3 starts
	 * ResetIconService with "num" = 3, while a count of 0 stops the service.
	 */
	private void resetIcon() {
		int logininfor = loginshared.getInt("logininfor", 1);// 登录状态
		// 1为经纪人
		// 0 为管家
		if (logininfor == 1) {
			Intent intent = new Intent(getActivity(), ResetIconService.class);
			intent.putExtra("num", UserDAO.NEW_MESSAGE_NUM);
			if (UserDAO.NEW_MESSAGE_NUM > 0) {
				getActivity().startService(intent);
			} else {
				getActivity().stopService(intent);
			}

		} else {
			Intent intent = new Intent(getActivity(), ResetIconService.class);
			intent.putExtra("num", ManagerUserDAO.NEW_MESSAGE_NUM);
			if (ManagerUserDAO.NEW_MESSAGE_NUM > 0) {
				getActivity().startService(intent);
			} else {
				getActivity().stopService(intent);
			}
		}
	}

	/**
	 * Only stores the flag; nothing in this class reads isChangeTitleBackground.
	 */
	public void setTitleBackgroud(boolean isChange) {
		isChangeTitleBackground = isChange;
	}

	/**
	 * Routes on the end of the request URL; jo and status are not read. Either count response
	 * hides the new-message layout whatever the count. For the login check, checktype chooses the
	 * tab: for example, after a tab-four click checktype is 1, so icons are set with 4 and
	 * "tab_four" is selected. With checktype 2 an admin stays on the current tab.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/msg/countMsg")) {
			layout_new_message.setVisibility(View.GONE);
		} else if (url.endsWith("/rs/manager/countMsg")) {
			layout_new_message.setVisibility(View.GONE);
		} else if (url.endsWith("/rs/user/isLoginTimeout")) {
			if (checktype == 1) {
				setNetImg(4);
				OnTabSelected("tab_four");
			} else if (checktype == 2) {
				if (!Util.isadmin(getActivity())) {
					setNetImg(3);
					OnTabSelected("tab_three");
				}
			} else {// 我的
				setNetImg(5);
				OnTabSelected("tab_five");
			}
		}
	}

	/**
	 * A value of "1" stops tab-one clicks from reapplying the network icons.
	 */
	public void setChangeClor(String string) {
		changerClor = string;
	}
	/**
	 * Static, so it is shared by every instance. Clicks on tabs one to four set it to true and tab
	 * five sets it to false; this class never reads it.
	 */
	public static boolean singSelect = true;
	private void connect(String token, boolean isReturn) {
	}

	/**
	 * Assumes the host is a BelvoviaMainActivity. Any other host makes the cast throw
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BelvoviaMainActivity) context;
	}

	/**
	 * One pair per tab, used as (drawabletabN, drawabletabNN) by setNetImg. They are static and
	 * assigned outside this class, so they outlive any single fragment instance, and a pair is
	 * applied only when both halves are non-null.
	 */
	public static Drawable drawabletab5;
	public static Drawable drawabletab55;
	public static Drawable drawabletab4;
	public static Drawable drawabletab44;
	public static Drawable drawabletab3;
	public static Drawable drawabletab33;
	public static Drawable drawabletab2;
	public static Drawable drawabletab22;
	public static Drawable drawabletab1;
	public static Drawable drawabletab11;
}
