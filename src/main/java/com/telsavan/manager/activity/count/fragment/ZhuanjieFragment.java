/*
 * Shows header counts of followed and not-followed records for today, this week and this month,
 * requested from a FollewDao with the argument "3", in an XListView used only for its
 * pull-to-refresh header. The view and FollewDao are created once on the first onCreateView, which
 * also sends the first request. Each reply fills the counts and date ranges and installs the
 * followed-count tap handlers, which open AreadyFollowActivitys. initView installs the
 * not-followed handlers, which build a ManagerStatFilter and open ManagerReferralActivity. Every
 * handler waits for follewDao.count and passes the shared isDoubleClick debounce.
 */
package com.telsavan.manager.activity.count.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.FollewDao;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanjieFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
	private FollewDao follewDao;
	private View rootView, headview;
	private XListView xListView;

	/**
	 * 按钮 已跟进未跟进文字
	 */
	private TextView doneb, doned, donet, ondoneb, ondoned, ondonet;
	/**
	 * 日期范围文字
	 */
	private TextView followt, followdt, followbt;
	/**
	 * 按钮 条目
	 */
	private LinearLayout followb, follwd, layout_today;
	/**
	 * Host activity captured in onAttach and used to start the next screens and to read the stored
	 * user.
	 */
	private ManagerFollowActivity activity;
	/**
	 * Last tap time in milliseconds, shared by all six tap handlers through isDoubleClick.
	 */
	private long preTime;
	/**
	 * Taps closer together than this many milliseconds count as repeats.
	 */
	private int delaySecond = 1000;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to any host other than ManagerFollowActivity makes this cast throw
		// ClassCastException.
		activity = (ManagerFollowActivity) context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only the first call inflates the views, creates follewDao and requests the counts. Later
		// calls reuse the cached tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_list, null);
			headview = inflater.inflate(R.layout.follow_fragment_baobei, null);
			xListView = (XListView) rootView.findViewById(R.id.main_list);
			xListView.addHeaderView(headview);
			xListView.setRefreshTime();
			// Load-more is disabled, which matches the empty onLoadMore; only pull-down refresh
			// reaches onRefresh.
			xListView.setPullLoadEnable(false);
			xListView.setXListViewListener(this, 0);
			xListView.setAdapter(null);
			follewDao = new FollewDao(activity);
			// The listener is added before getcount so that the reply arrives in
			// OnMessageResponse.
			follewDao.addResponseListener(this);
			follewDao.getcount("3",null,null);

		}

		// The cached rootView may still be attached to the container from a previous view.
		// Removing it first avoids adding a view that already has a parent.
		ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(rootView);
		}
		// Called on every onCreateView, so the header fields and not-followed listeners are
		// refreshed against the cached headview.
		initView(headview);
		return rootView;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The refresh indicator is stopped for every reply, even one with no count.
		xListView.setRefreshTime();
		xListView.stopRefresh();
		if (follewDao.count != null) {
			doneb.setText("已跟进   " + follewDao.count.Day);
			ondoneb.setText("未跟进   " + follewDao.count.DayNot);
			doned.setText("已跟进   " + follewDao.count.week);
			ondoned.setText("未跟进   " + follewDao.count.weekNot);
			donet.setText("已跟进   " + follewDao.count.month);
			ondonet.setText("未跟进   " + follewDao.count.monthNot);
			followbt.setText("(" + follewDao.count.today + ")");
			followdt.setText("(" + follewDao.count.weekFirst + "至" + follewDao.count.weekLast + ")");
			followt.setText("(" + follewDao.count.monthFirst + "至" + follewDao.count.monthLast + ")");


			// These listeners are rebuilt on each reply and read follewDao.count when tapped, so a
			// later refresh changes the dates they send.
			doneb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (follewDao != null && follewDao.count != null) {
						if (!isDoubleClick()) {
							try {
								// The day strings gain 00:00:00 and 23:59:59 to form inclusive
								// whole-day Date bounds. If parsing fails, the catch leaves the
								// tap with no effect.
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String stime = follewDao.count.today + " 00:00:00";
								String etime = follewDao.count.today + " 23:59:59";
								Date sdate = df.parse(stime);
								Date edate = df.parse(etime);

								Intent intent = new Intent(activity, AreadyFollowActivitys.class);
								intent.putExtra("sd", sdate);
								intent.putExtra("ed", edate);
								// All followed-count handlers here send postion 4 with the sd and
								// ed Date extras.
								intent.putExtra("postion", 4);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			});

			doned.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (follewDao != null && follewDao.count != null) {
						if (!isDoubleClick()) {
							try {
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String stime = follewDao.count.weekFirst + " 00:00:00";
								String etime = follewDao.count.weekLast + " 23:59:59";
								Date sdate = df.parse(stime);
								Date edate = df.parse(etime);

								Intent intent = new Intent(activity, AreadyFollowActivitys.class);
								intent.putExtra("sd", sdate);
								intent.putExtra("ed", edate);
								intent.putExtra("postion", 4);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			});


			donet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (follewDao != null && follewDao.count != null) {
						if (!isDoubleClick()) {
							try {
								DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String stime = follewDao.count.monthFirst + " 00:00:00";
								String etime = follewDao.count.monthLast + " 23:59:59";
								Date sdate = df.parse(stime);
								Date edate = df.parse(etime);

								Intent intent = new Intent(activity, AreadyFollowActivitys.class);
								intent.putExtra("sd", sdate);
								intent.putExtra("ed", edate);
								intent.putExtra("postion", 4);
								startActivity(intent);
							} catch (Exception e) {
							}
						}
					}
				}
			});
		}
	}
	/**
	 * 加载Fragment 所对应的View
	 */
	private void initView(View rootView){
		//跟进条目text
		followbt = (TextView) rootView.findViewById(R.id.followbt);
		doneb = (TextView) rootView.findViewById(R.id.doneb);
		ondoneb = (TextView) rootView.findViewById(R.id.ondoneb);
		followb = (LinearLayout) rootView.findViewById(R.id.followb);
		followdt = (TextView) rootView.findViewById(R.id.followdt);
		doned = (TextView) rootView.findViewById(R.id.doned);
		ondoned = (TextView) rootView.findViewById(R.id.ondoned);
		follwd = (LinearLayout) rootView.findViewById(R.id.follwd);
		followt = (TextView) rootView.findViewById(R.id.followt);
		donet = (TextView) rootView.findViewById(R.id.donet);
		ondonet = (TextView) rootView.findViewById(R.id.ondonet);
		layout_today = (LinearLayout) rootView.findViewById(R.id.layout_today);
		ondoneb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// follewDao is always created before initView runs, so only count needs checking
				// here.
				if (follewDao.count!=null) {
					if (!isDoubleClick()) {
						// "今日" uses count.today for both ends, limiting the filter to one day.
						open("今日",follewDao.count.today,follewDao.count.today);
					}

				}
			}
		});

		ondoned.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (follewDao.count!=null && !isDoubleClick()) {
					open("本周",follewDao.count.weekFirst,follewDao.count.weekLast);
				}

			}
		});
		ondonet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (follewDao.count!=null && !isDoubleClick()) {
					open("本月",follewDao.count.monthFirst,follewDao.count.monthLast);
				}

			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && follewDao != null) {
			// Before the first onCreateView, follewDao is null and no request is made. Afterwards,
			// each time the page becomes visible the counts are fetched again.
			follewDao.getcount("3",null,null);
		}
	}
	/**
	 * 跳转到客户看详情
	 * @param time 属于今日 或者 本周 本月
	 * @param startdate 开始时间
	 * @param endtate 结束时间
	 */
	private void open(String time,String startdate,String endtate) {
		if(follewDao.count != null) {
			ManagerStatFilter filter = new ManagerStatFilter();
			ManagerUser user = ManagerUserDAO.getUser(activity);
			filter.title = time;
			filter.isStat = true;
			filter.beginDate = startdate;
			filter.endDate = endtate;
			// adminId is taken from the user that ManagerUserDAO returns for the host activity.
			filter.adminId = user.id;
			filter.followup = 1;
			openFragment(filter);
		}
	}


	/**
	 * 打开 客户转介页面
	 */
	private void openFragment(ManagerStatFilter filter) {
		// The period label gains the suffix, so "本周" becomes "本周转介".
		filter.title += "转介";
		Intent intent = new Intent(activity, ManagerReferralActivity.class);
		if (intent != null) {
			filter.type = 0;
			Bundle bundle = new Bundle();
			// The filter is sent as a Serializable under stat_filter, with fixed type, isfollow
			// and selected_tab_index extras.
			bundle.putSerializable("stat_filter", filter);
			intent.putExtras(bundle);
			intent.putExtra("type", 0);
			intent.putExtra("isfollow", true);
			intent.putExtra("selected_tab_index", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}


	@Override
	public void onRefresh(int id) {
		// Refresh sends the same "3" request as onCreateView; the reply stops the refresh
		// animation.
		follewDao.getcount("3",null,null);

	}

	@Override
	public void onLoadMore(int id) {

	}
	/**
	 * 快速点击
	 *
	 * @return 快速点击为true 非快速点击为false
	 */
	public boolean isDoubleClick() {
		// preTime moves forward on every tap, accepted or not. For example, taps at 2000, 2900 and
		// 3700 ms have gaps of 900 and 800, both under 1000, so only the 2000 ms tap is accepted.
		long timestamp = System.currentTimeMillis();
		boolean isDouble = timestamp - preTime < delaySecond;
		preTime = timestamp;
		return isDouble;
	}
}
