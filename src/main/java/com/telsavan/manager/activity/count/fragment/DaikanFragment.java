/*
 * Shows followed and not-followed counts for today, this week and this month in the header of a
 * pull-to-refresh XListView that has no rows. The counts come from a FollewDao queried with the
 * argument "1". The first onCreateView builds the views and sends the request. Each
 * OnMessageResponse writes the counts and date ranges into the header and rebinds the
 * followed-count tap handlers, while initView binds the not-followed handlers. Followed counts
 * open AreadyFollowActivitys with parsed Date bounds; not-followed counts open
 * ManagerDaiKanMainFragment with a ManagerStatFilter. All six handlers share one debounce
 * timestamp.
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
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.activity.count.fragment.aready.AreadyFollowActivitys;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DaikanFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {
	private FollewDao follewDao;
	private View rootView,headview;
	private XListView xListView;

	/** 按钮 已跟进未跟进文字 */
	private TextView doneb,doned,donet,ondoneb,ondoned,ondonet;
	/** 日期范围文字 */
	private TextView followt, followdt, followbt;
	/** 按钮 条目 */
	private LinearLayout followb, follwd, layout_today;
	/**
	 * Set in onAttach and used both as the Intent context and for reading the stored user.
	 */
	private ManagerFollowActivity activity;
	/**
	 * Time in milliseconds of the last tap seen by isDoubleClick. It starts at 0, so the first tap
	 * is never treated as a repeat.
	 */
	private long preTime;
	/**
	 * Debounce window in milliseconds used by isDoubleClick.
	 */
	private int delaySecond = 1000;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the fragment is attached to any other host, so it
		// can only live inside ManagerFollowActivity.
		activity = (ManagerFollowActivity)context;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view tree and the FollewDao are built once and kept when the view is recreated, so
		// the count request here fires only on the first call.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_list, null);
			headview = inflater.inflate(R.layout.follow_fragment_baobei,null);
			xListView = (XListView) rootView.findViewById(R.id.main_list);
			// The header carries all the statistics; with a null adapter the list itself shows no
			// rows.
			xListView.addHeaderView(headview);
			xListView.setRefreshTime();
			// Only pull-down refresh is used, which is why onLoadMore is empty.
			xListView.setPullLoadEnable(false);
			xListView.setXListViewListener(this, 0);
			xListView.setAdapter(null);
			follewDao = new FollewDao(activity);
			// The listener is registered before the request is sent so that its reply is delivered
			// to OnMessageResponse.
			follewDao.addResponseListener(this);
			follewDao.getcount("1",null,null);
		}

		// A cached rootView may still belong to the container of an earlier view. A view with a
		// parent cannot be added again, so it is detached first.
		ViewGroup mViewGroup = (ViewGroup) rootView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(rootView);
		}
		// Runs on every call, finding the header views again and rebinding the not-followed
		// handlers on the same cached headview.
		initView(headview);
		return rootView;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Ends the refresh animation for every reply, including one that leaves count null.
		xListView.setRefreshTime();
		xListView.stopRefresh();
		if (follewDao.count!=null){
			doneb.setText("已跟进   "+ follewDao.count.Day);
			ondoneb.setText("未跟进   "+ follewDao.count.DayNot);
			doned.setText("已跟进   "+ follewDao.count.week);
			ondoned.setText("未跟进   "+ follewDao.count.weekNot);
			donet.setText("已跟进   "+ follewDao.count.month);
			ondonet.setText("未跟进   "+ follewDao.count.monthNot);
			followbt.setText("("+ follewDao.count.today+")");
			followdt.setText("("+ follewDao.count.weekFirst+"至"+ follewDao.count.weekLast+")");
			followt.setText("("+ follewDao.count.monthFirst+"至"+ follewDao.count.monthLast+")");


			// These handlers are replaced on each reply. They read follewDao.count at tap time, so
			// they always use the newest date strings.
			doneb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(follewDao!=null&&follewDao.count!=null){
						if(!isDoubleClick())
						{
							try {
								// Appending 00:00:00 and 23:59:59 turns the day strings into Date
								// bounds that cover whole days. A string not in yyyy-MM-dd form
								// makes parse throw, and the catch leaves the tap with no effect.
								DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String stime=follewDao.count.today + " 00:00:00";
								String etime=follewDao.count.today+ " 23:59:59";
								Date sdate= df.parse(stime);
								Date edate=df.parse(etime);

								Intent intent =new Intent(activity,AreadyFollowActivitys.class);
								intent.putExtra("sd",sdate);
								intent.putExtra("ed",edate);
								// Every followed-count handler in this fragment sends postion 2,
								// together with the Date extras sd and ed.
								intent.putExtra("postion",2);
								startActivity(intent);
							}catch (Exception e)
							{
							}
						}
					}
				}
			});

			doned.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(follewDao!=null&&follewDao.count!=null){
						if(!isDoubleClick())
						{
							try {
								DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String stime=follewDao.count.weekFirst + " 00:00:00";
								String etime=follewDao.count.weekLast+ " 23:59:59";
								Date sdate= df.parse(stime);
								Date edate=df.parse(etime);

								Intent intent =new Intent(activity,AreadyFollowActivitys.class);
								intent.putExtra("sd",sdate);
								intent.putExtra("ed",edate);
								intent.putExtra("postion",2);
								startActivity(intent);
							}catch (Exception e)
							{
							}
						}
					}
				}
			});


			donet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(follewDao!=null&&follewDao.count!=null){
						if(!isDoubleClick())
						{
							try {
								DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String stime=follewDao.count.monthFirst + " 00:00:00";
								String etime=follewDao.count.monthLast+ " 23:59:59";
								Date sdate= df.parse(stime);
								Date edate=df.parse(etime);

								Intent intent =new Intent(activity,AreadyFollowActivitys.class);
								intent.putExtra("sd",sdate);
								intent.putExtra("ed",edate);
								intent.putExtra("postion",2);
								startActivity(intent);
							}catch (Exception e)
							{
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
				// These handlers are bound after follewDao is created in onCreateView, so only
				// count is checked.
				if (follewDao.count!=null) {
					if (!isDoubleClick()) {
						// Today's button passes count.today as both begin and end date, so the
						// filter covers one day.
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
		// follewDao is null until the first onCreateView, so becoming visible before that sends no
		// request. Later visibility changes fetch the counts again.
		if (isVisibleToUser && follewDao != null) {
			follewDao.getcount("1",null,null);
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
			filter.followup = 1;
			filter.isStat = true;
			filter.beginDate = startdate;
			filter.endDate = endtate;
			// adminId comes from the user stored through ManagerUserDAO.
			filter.adminId = user.id;
			openFragment(filter);
		}
	}


	/**
	 * 打开 客户带看页面
	 */
	private void openFragment(ManagerStatFilter filter) {
		// The suffix is appended to the period label, so "今日" becomes "今日带看".
		filter.title += "带看";
		Intent intent = new Intent(activity, ManagerDaiKanMainFragment.class);
		if (intent != null) {
			filter.type = 0;
			Bundle bundle = new Bundle();
			// The filter travels as a Serializable under stat_filter, alongside fixed type,
			// isfollow and tab-index extras.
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
		// Pull-down refresh repeats the creation-time request, and OnMessageResponse then stops
		// the refresh.
		follewDao.getcount("1",null,null);

	}

	@Override
	public void onLoadMore(int id) {

	}
	/**
	 * 快速点击
	 * @return 快速点击为true 非快速点击为false
	 */
	public boolean isDoubleClick() {
		// preTime is updated even when a tap is rejected, so steady fast tapping stays blocked.
		// For example, taps at 5000, 5600 and 6400 ms give gaps of 600 and 800, both under 1000,
		// so only the first tap goes through. Because the timestamp is shared, a tap on one button
		// also blocks the other buttons for a second.
		long timestamp = System.currentTimeMillis();
		boolean isDouble = timestamp - preTime < delaySecond;
		preTime = timestamp;
		return isDouble;
	}
}
