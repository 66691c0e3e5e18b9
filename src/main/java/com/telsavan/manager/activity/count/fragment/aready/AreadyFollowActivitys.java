/*
 * Shows follow-up records as five pager tabs, each an AreadyAllFragment with its own type argument
 * ("" for the first tab, "0" to "3" for the rest) and the date range and order value taken from
 * the launching intent. Two controls set filter state that is kept in activity fields: a search
 * row (a field-type picker plus a text box) and a right-hand drawer (a date range, four id text
 * fields and a sort order). The shared fields are keyType, the keyword, the four *t strings,
 * orders, startDate and endDate. Each search passes these to every fragment through setSearch, and
 * only the fragment at index postion runs doSearch.
 */
package com.telsavan.manager.activity.count.fragment.aready;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.bigkoo.pickerview.TimePickerView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.view.ViewPageIndicator;
import com.belvovia.view.ViewPageIndicator.ViewPageIndicatorInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class AreadyFollowActivitys extends BaseActivity implements OnClickListener,
        ViewPageIndicatorInterface {
	private TextView adminId,adminId1,directorId,brandId,order;
	/**
	 * Drawer filter values, copied from the four id text views when the drawer is confirmed or
	 * reset; until then searches pass them as null.
	 */
	String adminId1t;
	String adminIdt;
	String brandIdt;
	String directorIdt;
	private TextView start_y, start_m, start_d, end_y, end_m, end_d;
	private ImageView rest, confirm, btnBack;
	private LinearLayout startLayout, endLayout;
	private LinearLayout li_right;
	private TextView tvTitle,jixiao;

	private TextView tip_text_follow;
	private EditText search_input_follow;
	/**
	 * The default dates keep the intent's range so that reset can restore it, while startDate and
	 * endDate follow the picker.
	 */
	private Date defaultStartDate;
	private Date defaultEndDate;
	private Date startDate;
	private Date endDate;
	private ViewPageIndicator id_viewPageIndicator;
	private ViewPager id_viewpager;

	private FragmentPagerAdapter mAdapter;
	// 存放fragment的集合
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Index order matches mFragments and postion, so title i labels page i.
	 */
	private List<String> mTitile = Arrays.asList("全部", "报备", "带看", "成交","转介");

	private AreadyAllFragment tab01;
	private AreadyAllFragment tab02;
	private AreadyAllFragment tab03;
	private AreadyAllFragment tab04;
	private AreadyAllFragment tab05;
    private DrawerLayout drawerLayout;
	/**
	 * Index of the current page: it starts at the intent value (default 1, the second tab), click
	 * updates it, and it selects the fragment that runs doSearch.
	 */
	private int postion;
    private View follow;
    private String []searchTypes_follow = {"业务单号", "日志内容", "分销机构",
			"渠道总监", "渠道经理", "渠道专员"};
    /**
     * Code sent to the fragments for the search field; "2" pairs with picker item 0, the default
     * label set in initView.
     */
    private String keyType = "2";
    private String keyword = "";
    private String []searchTypes_order_statys = {"按时间正序", "按时间倒序"};
	/**
	 * Sort code, item+1 from the order picker (1 or 2); reset puts it back to 1.
	 */
	int orders=1;
	/**
	 * Read from the intent's "order" extra and used only in the fragments' initial arguments.
	 */
	int followorder=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aready_follow_activity);
        Util.isAddLog = false;
        // The same extras fill both the working and the default dates; either may be null when the
        // intent lacks it, and confirm and reset accept that only if both are null.
        startDate = (Date) getIntent().getSerializableExtra("sd");
		endDate = (Date) getIntent().getSerializableExtra("ed");
		defaultStartDate = (Date) getIntent().getSerializableExtra("sd");
		defaultEndDate = (Date) getIntent().getSerializableExtra("ed");
		postion = getIntent().getIntExtra("postion", 1);
		followorder = getIntent().getIntExtra("order", 0);

		follow = findViewById(R.id.follow);
		if (postion == 0){
			follow.setVisibility(View.VISIBLE);
		}
        // initView must run first, since setadapter uses the pager and indicator views that
        // initView looks up.
        initView();
        setadapter();
    }

	private void setadapter() {
		// Each tab gets its own Bundle, differing only in "type", so the fragments share the range
		// and order but query different categories.
		Bundle bundle = new Bundle();
		tab01 = new AreadyAllFragment();
		bundle.putString("type", "");
		bundle.putSerializable("sd", startDate);
		bundle.putSerializable("ed", endDate);
		bundle.putInt("followorder", followorder);
		tab01.setArguments(bundle);
		
		Bundle bundle2 = new Bundle();
		tab02 = new AreadyAllFragment();
		bundle2.putString("type", "0");
		bundle2.putSerializable("sd", startDate);
		bundle2.putSerializable("ed", endDate);
		bundle2.putInt("followorder", followorder);
		tab02.setArguments(bundle2);
		
		Bundle bundle3 = new Bundle();
		bundle3.putString("type", "1");
		bundle3.putSerializable("sd", startDate);
		bundle3.putSerializable("ed", endDate);
		bundle3.putInt("followorder", followorder);
		tab03 = new AreadyAllFragment();
		tab03.setArguments(bundle3);
		
		Bundle bundle4 = new Bundle();
		bundle4.putString("type", "2");
		bundle4.putSerializable("sd", startDate);
		bundle4.putSerializable("ed", endDate);
		bundle4.putInt("followorder", followorder);
		tab04 = new AreadyAllFragment();
		tab04.setArguments(bundle4);
		
		Bundle bundle5 = new Bundle();
		bundle5.putString("type", "3");
		bundle5.putSerializable("sd", startDate);
		bundle5.putSerializable("ed", endDate);
		bundle5.putInt("followorder", followorder);
		tab05 = new AreadyAllFragment();
		tab05.setArguments(bundle5);

		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
		mFragments.add(tab05);

		// The adapter hands out the instances held in mFragments instead of creating new ones, so
		// setSearch and doSearch reach the same fragments the pager shows.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments.get(position);
			}
			

		};

		id_viewpager.setAdapter(mAdapter);
		id_viewPageIndicator.setVisibleTabCount(5);
		id_viewPageIndicator.setTabsItemTitles(mTitile);
		// Opens on page postion, so the tab chosen by the caller is selected first.
		id_viewPageIndicator.setViewPager(id_viewpager,postion);
		// Registers click(int) so that postion follows the user's tab changes.
		id_viewPageIndicator.setViewPageIndicatorInterface(this);
	}

	private void initView() {

       tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
       search_input_follow = (EditText) findViewById(R.id.search_input_follow);
		tip_text_follow.setText("业务单号");
		search_input_follow.setHint("请输入业务单号");
		tip_text_follow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				OptionPicker picker = null;
				// The option list depends on the user's role flags; each matching if replaces
				// picker, so the last matching flag wins, e.g. a user with both
				// isDistributionManager and aty_manager gets the five-entry list. With no flag
				// set, picker stays null and nothing is shown.
				final ManagerUser managerUser = ManagerUserDAO.getUser(AreadyFollowActivitys.this);
				if (managerUser.isDistributionUser) {
					String[] searchTypes_follow_user = { "业务单号", "日志内容",
							"分销机构"};
					picker = new OptionPicker(AreadyFollowActivitys.this,
							searchTypes_follow_user);
				}
				if (managerUser.isDistributionManager ) {
					String[] searchTypes_follow_user = { "业务单号", "日志内容",
							"分销机构", "渠道专员"};
					picker = new OptionPicker(AreadyFollowActivitys.this,
							searchTypes_follow_user);
				}
				if (managerUser.aty_manager) {
					String[] searchTypes_follow_user = { "业务单号", "日志内容",
							"分销机构", "渠道专员", "渠道经理"};
					picker = new OptionPicker(AreadyFollowActivitys.this,
							searchTypes_follow_user);
				}
				if (managerUser.isDistributionBrand) {
					String[] searchTypes_follow_user = { "业务单号", "日志内容",
							"分销机构", "渠道专员", "渠道经理"};
					picker = new OptionPicker(AreadyFollowActivitys.this,
							searchTypes_follow_user);
				}

				if (picker != null){
					picker.setAnimationStyle(R.style.AnimationPicker);
					picker.setTextSize(12);
					picker.setTitleText("类型选择");
					picker.setTopLineColor(Color.parseColor("#dcdcdc"));
					picker.setCancelTextColor(AreadyFollowActivitys.this.getResources().getColor(R.color.blue1));
					picker.setSubmitTextColor(AreadyFollowActivitys.this.getResources().getColor(R.color.blue1));
					picker.setLineColor(AreadyFollowActivitys.this.getResources().getColor(R.color.select_line_color));
					picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
					picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
						@Override
						public void onOptionPicked(int item, String option) {
							// The same arrays are rebuilt in the same order, so item indexes the
							// label the user saw, and the label and hint update before any search
							// check.
							if (managerUser.isDistributionUser) {
								String[] searchTypes_follow_user = { "业务单号",
										"日志内容", "分销机构"};
								tip_text_follow.setText(searchTypes_follow_user[item]);
								search_input_follow.setHint("请输入"+ searchTypes_follow_user[item]);
							}
							if (managerUser.isDistributionManager) {
								String[] searchTypes_follow_user = { "业务单号",
										"日志内容", "分销机构", "渠道专员"};
								tip_text_follow.setText(searchTypes_follow_user[item]);
								search_input_follow.setHint("请输入"+ searchTypes_follow_user[item]);
							}
							if (managerUser.aty_manager) {
								String[] searchTypes_follow_user = { "业务单号",
										"日志内容", "分销机构", "渠道专员", "渠道经理"};
								tip_text_follow.setText(searchTypes_follow_user[item]);
								search_input_follow.setHint("请输入"+ searchTypes_follow_user[item]);
							}
							if (managerUser.isDistributionBrand) {
								String[] searchTypes_follow_user = { "业务单号",
										"日志内容", "分销机构", "渠道专员", "渠道经理" };
								tip_text_follow.setText(searchTypes_follow_user[item]);
								search_input_follow.setHint("请输入"+ searchTypes_follow_user[item]);
							}
							// On page 0, item 0 only shows a toast; the label has already changed,
							// but keyType keeps its previous value.
							if (AreadyFollowActivitys.this.postion == 0 && item == 0) {
								Util.showToastView(AreadyFollowActivitys.this, "全部页面不支持此搜索");
							} else {
								// Maps the picked index to the fragment's search code, e.g. item 1
								// gives "0" and item 2 gives "5"; item 3 gives "4", replaced by
								// "6" when any of the three higher role flags is set.
								if (item == 0) {
									keyType = "2";
								} else if (item == 1) {
									keyType = "0";
								} else if (item == 2) {
									keyType = "5";
								} else if (item == 3) {
									keyType = "4";
									if (managerUser.isDistributionManager || managerUser.aty_manager
											|| managerUser.isDistributionBrand) {
										keyType = "6";
									}
								} else if (item == 4) {
									keyType = "3";
								} else if (item == 5) {
									keyType = "6";
								}
								// Every fragment stores the new filters so a later page switch
								// uses them, but only the current page reloads now.
								AreadyAllFragment tab = (AreadyAllFragment) mFragments
										.get(postion);
								ListIterator<Fragment> iterators = mFragments
										.listIterator();
								while (iterators.hasNext()) {
									AreadyAllFragment all = (AreadyAllFragment) iterators
											.next();
									all.setSearch(keyType,
											search_input_follow.getText().toString(), adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
								}
								tab.doSearch(keyType,
										search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
							}
						}
					});
					picker.show();
				}
			}


        });
		// Reacts only to the keyboard's search action and returns true to consume it; other
		// actions return false so default handling continues.
		search_input_follow.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						// Hides the soft keyboard before the search so results aren't covered.
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						// On the first page, searching with the default field code is refused with
						// a toast, matching the picker's rule for item 0.
						if (postion == 0 && keyType == "2") {
							Util.showToastView(AreadyFollowActivitys.this, "全部页面不支持此搜索");
						} else {
							// Only this path stores keyword; the picker, confirm and reset paths
							// read the text box or pass literals directly.
							keyword = search_input_follow.getText().toString();
							AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);
							ListIterator<Fragment> iterators = mFragments
									.listIterator();
							while (iterators.hasNext()) {
								AreadyAllFragment all = (AreadyAllFragment) iterators
										.next();
								all.setSearch(keyType, keyword,adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
							}
							tab.doSearch(keyType, keyword,adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
						}
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}

		});
		adminId=(TextView) findViewById(R.id.adminId);
		adminId1=(TextView) findViewById(R.id.adminId1);
		directorId=(TextView) findViewById(R.id.directorId);
		brandId=(TextView) findViewById(R.id.brandId);
		order=(TextView) findViewById(R.id.order);
		order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picking an order only sets orders and the label; the new order takes effect with
				// the next search, not immediately.
				OptionPicker picker = new OptionPicker(AreadyFollowActivitys.this,searchTypes_order_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(AreadyFollowActivitys.this.getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(AreadyFollowActivitys.this.getResources().getColor(R.color.blue1));
				picker.setLineColor(AreadyFollowActivitys.this.getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int item, String option) {
						// Item 0 ("按时间正序") gives 1 and item 1 gives 2.
						orders=item+1;
						order.setText(searchTypes_order_statys[item]);
					}
				});
				picker.show();
			}
		});
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("跟进记录");
		jixiao = (TextView) findViewById(R.id.jixiao);
		jixiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the filter drawer; confirm and reset close it.
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);

		id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);

		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		rest = (ImageView) findViewById(R.id.rest);
		confirm = (ImageView) findViewById(R.id.confirm);
		li_right = (LinearLayout) findViewById(R.id.li_right);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		startLayout = (LinearLayout) findViewById(R.id.s);
		endLayout = (LinearLayout) findViewById(R.id.e);
		startLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Argument 0 makes choosetime fill the start date, 1 the end date.
				choosetime(0);
			}
		});
		endLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(1);
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both dates null is accepted (no date filter), a single null date is rejected,
				// and a start after the end is rejected; e.g. start 2020-05-10 00:00:00 with end
				// 2020-05-09 23:59:59 shows the third toast.
				if (startDate == null && endDate != null) {
					Util.showToastView(AreadyFollowActivitys.this, "开始时间不能为空");
				} else if (endDate == null && startDate != null) {
					Util.showToastView(AreadyFollowActivitys.this, "结束时间不能为空");
				} else if (startDate != null && endDate != null
						&& startDate.getTime() > endDate.getTime()) {
					Util.showToastView(AreadyFollowActivitys.this, "开始时间不能大于结束时间");
				} else {
					// The drawer's text is copied into the *t fields only when validation passes,
					// and the drawer closes only then; on failure it stays open for correction.
					adminIdt=adminId.getText().toString();
					adminId1t=adminId1.getText().toString();
					directorIdt=directorId.getText().toString();
					brandIdt=brandId.getText().toString();
					AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);
					ListIterator<Fragment> iterators = mFragments.listIterator();
					while (iterators.hasNext()) {
						AreadyAllFragment all = (AreadyAllFragment) iterators.next();
						all.setSearch(keyType, search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
					}
					tab.doSearch(keyType, search_input_follow.getText().toString(),adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
					drawerLayout.closeDrawer(Gravity.RIGHT);
				}
			}
		});

		li_right.setOnClickListener(this);
		rest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the date and id text views, then restores the intent's dates; the drawer
				// closes before validation, so any toast shows over the list.
				start_y.setText("");
				start_d.setText("");
				start_m.setText("");
				end_d.setText("");
				end_m.setText("");
				end_y.setText("");
				adminId1.setText("");
				adminId.setText("");
				brandId.setText("");
				directorId.setText("");
				adminId1t="";
				adminId1t="";
				brandIdt="";
				directorIdt="";
				startDate = defaultStartDate;
				endDate = defaultEndDate;
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// The restored intent dates go through the same checks as confirm, and the search
				// runs only if they pass.
				if (startDate == null && endDate != null) {
					Util.showToastView(AreadyFollowActivitys.this, "开始时间不能为空");
				} else if (endDate == null && startDate != null) {
					Util.showToastView(AreadyFollowActivitys.this, "结束时间不能为空");
				} else if (startDate != null && endDate != null
						&& startDate.getTime() > endDate.getTime()) {
					Util.showToastView(AreadyFollowActivitys.this, "开始时间不能大于结束时间");
				} else {
					order.setText("");
					orders=1;
					// Re-reads the now-empty text views, so every id filter is sent as an empty
					// string.
					adminIdt=adminId.getText().toString();
					adminId1t=adminId1.getText().toString();
					directorIdt=directorId.getText().toString();
					brandIdt=brandId.getText().toString();
					AreadyAllFragment tab = (AreadyAllFragment) mFragments.get(postion);
					ListIterator<Fragment> iterators = mFragments.listIterator();
					while (iterators.hasNext()) {
						AreadyAllFragment all = (AreadyAllFragment) iterators.next();
						// Sends empty literals for the field code and keyword, but the keyType
						// field keeps its value for later searches.
						all.setSearch("", "",adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
					}
					tab.doSearch("", "",adminIdt,adminId1t,directorIdt,brandIdt,orders,startDate,endDate);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_right:
			break;

		default:
			break;
		}
	}


	@Override
	public void click(int post) {
		postion = post;
		if (postion == 0){
			if (follow != null){
				follow.setVisibility(View.VISIBLE);
			}
		}else{
			follow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens a year-month-day picker limited to 1990-01-01 through today and starting on today; the
	 * callback stores the result in the start or end field depending on type.
	 */
	private void choosetime(int type) {
		Calendar selectedDate = Calendar.getInstance();
		// These local Calendars hide the startDate and endDate fields, which is why the callback
		// writes through AreadyFollowActivitys.this.
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();

		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DATE);

		selectedDate.set(year, 8, 31);

		// Calendar months are zero-based, so 0 is January.
		startDate.set(1990, 0, 1);
		endDate.set(year, month, date);

		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {// 选中事件回调
				try {
					// getTime yields "yyyy-MM-dd", so the split always gives year, month and day;
					// e.g. "2020-05-10" fills the views with "2020", "05" and "10".
					String time = getTime(date);
					String times[] = time.split("-");
					if (type == 0) {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						// A start date gets midnight and an end date the last second of its day,
						// so an end date of 2020-05-10 becomes 2020-05-10 23:59:59 and records
						// made that day stay in the range.
						time = time + " 00:00:00";
						// The text views are set only after the parse succeeds; a thrown exception
						// leaves both the date field and the views unchanged.
						AreadyFollowActivitys.this.startDate = sdf.parse(time);
						start_y.setText(times[0]);
						start_m.setText(times[1]);
						start_d.setText(times[2]);

					} else {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						time = time + " 23:59:59";
						AreadyFollowActivitys.this.endDate = sdf.parse(time);
						end_y.setText(times[0]);
						end_m.setText(times[1]);
						end_d.setText(times[2]);
					}
				} catch (Exception e) {

				}
			}
		})
				//年月日时分秒 的显示与否，不设置则默认全部显示
				.setType(new boolean[]{true, true, true, false, false, false})
				.setDate(endDate)
				.setRangDate(startDate, endDate)//起始终止年月日设定
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.build();

		pvTime.show();
	}

	/**
	 * Formats with the default time zone and zero-padded fields, the layout the callback splits on
	 * "-" and parses back with a time appended.
	 */
	private String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
}
