/*
 * Hosts three list fragments of one type in a ViewPager, with status types all, effective and
 * invalid, and sends search, filter and sort choices into them. Each search or filter action
 * pushes the same keyword, dates and order into every fragment, sets isLoadData to false on every
 * fragment except the one at the current index, then asks that fragment to run the search. A
 * right-side drawer holds the date, follow-status and order pickers, and its confirm button checks
 * the date range first. The position field decides which page counts as current and is updated by
 * the indicator's click callback. onResume closes the screen when the manager's authorities lack
 * list access, fetching them first when none are cached.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerBaoBeiFragment;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.SoftKeyBoardListener.OnSoftKeyBoardChangeListener;
import com.belvovia.view.YeqianPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BusinessResponse supplies OnMessageResponse for the authority fetch started in onResume;
 * ViewPageIndicatorInterface supplies click, which keeps position in step with tab taps.
 */
public class NewManagerwait extends BaseFragmentActivity implements
		BusinessResponse, YeqianPage.ViewPageIndicatorInterface {
	/**
	 * Read from the "isfollow" extra. In stat mode it picks either position 0 with the follow bar
	 * and filter button shown, or position 1 with both hidden.
	 */
	private boolean isfollow;

	/**
	 * Follow search bar container. It is made visible only in stat mode when isfollow is true and
	 * isD is false.
	 */
	private View follow;

	private YeqianPage viewPageIndicator;
	private ViewPager mViewPager;
	/**
	 * Filled by initView in the order tab00, tab01, tab02, so list index, page index and
	 * messageHandler's msg.what all share the values 0 to 2. Every loop below casts each element
	 * to ManagerBaoBeiFragment.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	/**
	 * Tab titles handed to the indicator; their order must match mFragments.
	 */
	private List<String> mStringList = Arrays
			.asList("全部", "有效", "无效");

	private FragmentPagerAdapter mAdapter;
	private TextView title;
	private ImageView back;

	/**
	 * Created in onCreate before initView runs, so each fragment receives a non-null
	 * parentHandler.
	 */
	public Handler messageHandler;

	private EditText search_input;
	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	/**
	 * Options for the plain search-type picker. select indexes into this array, but only the label
	 * and hint depend on it.
	 */
	private String[] searchTypes = { "客户电话", "楼盘名称" };
	/**
	 * Index into searchTypes, used to preselect the picker. The search calls pass only the text,
	 * never this index.
	 */
	int select = 0;

	private EditText search_input_follow;
	private LinearLayout tip_linearLayout_follow;
	private TextView tip_text_follow;
	/**
	 * Options for the follow search-type picker. select_follow is sent to the fragments as
	 * select_follow + 1, so index 0 goes out as 1 and index 1 as 2.
	 */
	private String[] searchTypes_follow = { "经纪人姓名", "楼盘名称" };
	/**
	 * select_follow_status is sent as select_follow_status - 1, so the first option goes out as
	 * -1, the second as 0 and the third as 1.
	 */
	private String[] searchTypes_follow_statys = { "全部", "已跟进", "未跟进" };

	/**
	 * Index into searchTypes_follow. It is preselected when the follow-type picker reopens.
	 */
	int select_follow = 0;

	/**
	 * Index into searchTypes_follow_statys. The order picker sets it, the reset button sets it
	 * back to 0, and the minus-one offset is applied only when it is sent.
	 */
	int select_follow_status = 0;

	private View show;

	private ImageView search;
	private TextView txt;

	private TextView start_y;
	private TextView start_m;
	private TextView start_d;
	private TextView end_y;
	private TextView end_m;
	private TextView end_d;
	private TextView queding;
	private ImageView rest;
	private DrawerLayout drawerLayout;
	private LinearLayout startLayout;
	private LinearLayout endLayout;
	/**
	 * beginDate and endDate hold the picked yyyy-MM-dd text that is sent to the fragments.
	 * startDateTime and endDateTime hold the same days parsed back into Dates and are used only
	 * for null checks and ordering; null means that end has not been picked.
	 */
	private String beginDate;
	private String endDate;
	private Date startDateTime;
	private Date endDateTime;

	/**
	 * Dates taken from the incoming stat filter. They are re-sent whenever neither date is picked,
	 * and stay null when no filter came in.
	 */
	private String lastStartDate;
	private String lastendDate;

	private ManagerStatFilter statFilter;
	private TextView paixu;
	private EditText search_editText;

	/**
	 * Kept as fields so messageHandler can reach each page by index without casting from
	 * mFragments.
	 */
	ManagerBaoBeiFragment tab00;
	ManagerBaoBeiFragment tab01;
	ManagerBaoBeiFragment tab02;
	private LinearLayout btn;
	private TextView order;
	/**
	 * Read from the "isD" extra with the field's current value as default. That value is still
	 * false here, so a missing extra gives false.
	 */
	private boolean isD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.manager_baobei_main_fragment);
		Intent intent = getIntent();
		// Applied only after the adapter is set, and only when above 0.
		int index = intent.getIntExtra("selected_tab_index", 0);
		statFilter = (ManagerStatFilter) intent
				.getSerializableExtra("stat_filter");
		isfollow = intent.getBooleanExtra("isfollow", false);
		isD = intent.getBooleanExtra("isD", isD);
		// Saves the filter's range as the fallback sent to the fragments while the user has picked
		// no dates.
		if (statFilter != null) {
			lastendDate = statFilter.endDate;
			lastStartDate = statFilter.beginDate;
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		queding = (TextView) findViewById(R.id.confirm);
		rest = (ImageView) findViewById(R.id.rest);
		startLayout = (LinearLayout) findViewById(R.id.s);
		endLayout = (LinearLayout) findViewById(R.id.e);
		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		order = (TextView) findViewById(R.id.order);
		// choosetime takes 0 for the start day and any other value for the end day.
		startLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});
		endLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(1);
			}
		});

		paixu = (TextView) findViewById(R.id.paixu);
		// Sort-order picker. It only stores paixuorder and the label; the value reaches the
		// fragments on the next confirm or reset.
		paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(NewManagerwait.this,
						searchTypes_paixu);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setLineColor(getResources()
						.getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OnOptionPickListener() {

					@Override
					public void onOptionPicked(int index, String item) {
						// With two options, index 0 stores "" and index 1 stores "1".
						if (index == 0) {
							paixuorder = "";
						} else {
							paixuorder = "1";
						}
						paixu.setText(searchTypes_paixu[index]);
					}
				});
				picker.show();
			}
		});

		// The drawer closes before validation, so an invalid range shows its toast over the list
		// and nothing is sent.
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// A start day later than the end day, or only one end picked, each stop here with
				// a toast. Only both set in order, or both unset, reach the apply branch.
				if (startDateTime != null && endDateTime != null
						&& startDateTime.getTime() > endDateTime.getTime()) {
					Util.showToastView(NewManagerwait.this, "开始时间不能大于结束时间");
				} else if (startDateTime == null && endDateTime != null) {
					Util.showToastView(NewManagerwait.this, "开始时间不能为空");
				} else if (endDateTime == null && startDateTime != null) {
					Util.showToastView(NewManagerwait.this, "结束时间不能为空");
				} else {
					// position must lie in 0 to 2 here, because it indexes mFragments directly.
					ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
							.get(position);
					for (ListIterator<Fragment> iterators = mFragments
							.listIterator(); iterators.hasNext();) {
						ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
								.next();
						// The keyword, type and status are stored on every fragment, so pages
						// other than the current one use the same filter when they load.
						tmp.setKeywordfollow(search_input_follow.getText()
								.toString(), select_follow + 1,
								select_follow_status - 1);

						// A picked range is applied only when start is not after end, so a
						// one-day range is applied as well.
						if (startDateTime != null && endDateTime != null
								&& startDateTime.getTime() <= endDateTime.getTime()) {
							tmp.setdate(beginDate, endDate);
						}

						// With no days picked, the stat filter's range is re-sent, which may be
						// null when the screen was opened without one.
						if (startDateTime == null && endDateTime == null) {
							tmp.setdate(lastStartDate, lastendDate);
						}
						tmp.setorder(paixuorder);

						// Fragments are compared by equals, so only the fragment at position keeps
						// its isLoadData value.
						if (!tmp.equals(tab)) {
							tmp.isLoadData = false;
						}
					}
					// After the loop, the current fragment gets its dates and order again and then
					// runs followsearch with the same keyword, type and status that
					// setKeywordfollow just stored.
					if (startDateTime != null && endDateTime != null
							&& startDateTime.getTime() <= endDateTime.getTime()) {
						tab.setdate(beginDate, endDate);
					}
					if (startDateTime == null && endDateTime == null) {
						tab.setdate(lastStartDate, lastendDate);
					}
					tab.setorder(paixuorder);
					tab.followsearch(search_input_follow.getText().toString(),
							select_follow + 1, select_follow_status - 1);
				}
			}
		});

		// Reset clears both days, the follow status, the order and their labels, then runs the
		// same apply path. The follow keyword and select_follow are not cleared and are still
		// sent.
		rest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				startDateTime = null;
				endDateTime = null;
				start_y.setText("");
				start_m.setText("");
				start_d.setText("");
				end_y.setText("");
				end_m.setText("");
				end_d.setText("");
				order.setText("");
				select_follow_status = 0;
				paixuorder = "";
				paixu.setText("");

				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Both dates were just set to null, so control reaches the else branch, and the
				// stat filter's range is re-sent with the cleared status (-1) and empty order.
				if (startDateTime != null && endDateTime != null
						&& startDateTime.getTime() > endDateTime.getTime()) {
					Util.showToastView(NewManagerwait.this, "开始时间不能大于结束时间");
				} else if (startDateTime == null && endDateTime != null) {
					Util.showToastView(NewManagerwait.this, "开始时间不能为空");
				} else if (endDateTime == null && startDateTime != null) {
					Util.showToastView(NewManagerwait.this, "结束时间不能为空");
				} else {
					ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
							.get(position);
					for (ListIterator<Fragment> iterators = mFragments
							.listIterator(); iterators.hasNext();) {
						ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
								.next();
						tmp.setKeywordfollow(search_input_follow.getText()
								.toString(), select_follow + 1,
								select_follow_status - 1);

						if (startDateTime != null && endDateTime != null
								&& startDateTime.getTime() < endDateTime.getTime()) {
							tmp.setdate(beginDate, endDate);
						}

						if (startDateTime == null && endDateTime == null) {
							tmp.setdate(lastStartDate, lastendDate);
						}
						tmp.setorder(paixuorder);

						if (!tmp.equals(tab)) {
							tmp.isLoadData = false;
						}
					}
					if (startDateTime != null && endDateTime != null
							&& startDateTime.getTime() < endDateTime.getTime()) {
						tab.setdate(beginDate, endDate);
					}
					if (startDateTime == null && endDateTime == null) {
						tab.setdate(lastStartDate, lastendDate);
					}
					tab.setorder(paixuorder);
					tab.followsearch(search_input_follow.getText().toString(),
							select_follow + 1, select_follow_status - 1);
				}
			}
		});
		follow = findViewById(R.id.follow);

		btn = (LinearLayout) findViewById(R.id.top_right_button);
		txt = (TextView) findViewById(R.id.top_right_text);
		txt.setText("筛选");
		show = findViewById(R.id.show);
		// Stat mode sets the starting position and visibility from isfollow. A selected_tab_index
		// above 0 later overrides this position.
		if (statFilter != null && statFilter.isStat == true) {
			show.setVisibility(View.GONE);
			if (isfollow == true) {
				position = 0;
				follow.setVisibility(View.VISIBLE);
				// isD hides the follow bar even when isfollow showed it, but leaves the filter
				// button visible.
				if(isD){
					follow.setVisibility(View.GONE);
				}
				btn.setVisibility(View.VISIBLE);
			} else {
				position = 1;
				follow.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
			}
		}

		search_input_follow = (EditText) findViewById(R.id.search_input_follow);
		tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
		tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);

		// Opens the drawer on the same right-hand edge that the confirm and reset buttons close.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

		// Follow-status picker. Picking only stores the index and label; the status is sent on the
		// next confirm, follow-type change or follow search.
		order.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(NewManagerwait.this,
						searchTypes_follow_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select_follow_status);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setLineColor(getResources()
						.getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OnOptionPickListener() {

					@Override
					public void onOptionPicked(int index, String item) {

						select_follow_status = index;

						order.setText(searchTypes_follow_statys[index]);
					}
				});
				picker.show();
			}
		});

		// Choosing a follow search type applies at once. Unlike confirm, it sends the keyword,
		// type, status and dates without setorder, so a newly picked order waits for confirm.
		tip_linearLayout_follow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				OptionPicker picker = new OptionPicker(NewManagerwait.this,
						searchTypes_follow);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select_follow);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setLineColor(getResources()
						.getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OnOptionPickListener() {

					@Override
					public void onOptionPicked(int index, String item) {

						select_follow = index;

						tip_text_follow.setText(searchTypes_follow[index]);
						search_input_follow.setHint("请输入"
								+ searchTypes_follow[index]);

						ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
								.get(position);
						for (ListIterator<Fragment> iterators = mFragments
								.listIterator(); iterators.hasNext();) {
							ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
									.next();
							tmp.setKeywordfollow(search_input_follow.getText()
									.toString(), select_follow + 1,
									select_follow_status - 1);

							if (startDateTime != null && endDateTime != null
									&& startDateTime.getTime() <= endDateTime.getTime()) {
								tmp.setdate(beginDate, endDate);
							}

							// Same fallback as in confirm: with no days picked, the stat filter's
							// range is sent.
							if (startDateTime == null && endDateTime == null) {
								tmp.setdate(lastStartDate, lastendDate);
							}

							if (!tmp.equals(tab)) {
								tmp.isLoadData = false;
							}
						}

						tab.followsearch(search_input_follow.getText()
								.toString(), select_follow + 1,
								select_follow_status - 1);

					}
				});
				picker.show();

			}
		});

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("待我服务");

		search_editText = (EditText) findViewById(R.id.search_editText);

		search = (ImageView) findViewById(R.id.ivSearch);
		search.setVisibility(View.VISIBLE);

		// Shows the search layout, focuses its field and asks for the soft keyboard. The
		// keyboard-hide listener below hides the layout again, so dismissing the keyboard also
		// closes the bar.
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
				search_editText.requestFocus();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_editText,
						InputMethodManager.SHOW_IMPLICIT);
			}
		});

		SoftKeyBoardListener.setListener(this, new OnSoftKeyBoardChangeListener() {
			@Override
			public void onKeyBoardShow(int height) {
			}

			@Override
			public void onKeyBoardHide(int height) {
				// Also runs after a search from search_editText, which hides the layout itself as
				// well.
				findViewById(R.id.layout_search).setVisibility(View.GONE);
			}
		});

		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		// The plain search-type chooser and the show view are hidden here unconditionally, after
		// the stat-mode branch has run.
		tip_linearLayout.setVisibility(View.GONE);
		tip_text = (TextView) findViewById(R.id.tip_text);
		show.setVisibility(View.GONE);
		search_input = (EditText) findViewById(R.id.search_input);
		tip_text.setText(searchTypes[0]);
		search_input.setHint("请输入客户姓名或电话进行搜索");
		search_editText.setHint("请输入客户姓名或电话进行搜索");

		// Plain search-type picker. It applies at once with setKeyword and search, which carry
		// only the text, not the chosen type.
		tip_linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(NewManagerwait.this,
						searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(
						R.color.referral_blue1));
				picker.setLineColor(getResources()
						.getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OnOptionPickListener() {

					@Override
					public void onOptionPicked(int index, String item) {

						select = index;
						tip_text.setText(searchTypes[index]);
						search_input.setHint("请输入" + searchTypes[index]);

						ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
								.get(position);
						for (ListIterator<Fragment> iterators = mFragments
								.listIterator(); iterators.hasNext();) {
							ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
									.next();
							tmp.setKeyword(search_input.getText().toString());
							if (!tmp.equals(tab)) {
								tmp.isLoadData = false;
							}
						}

						tab.search(search_input.getText().toString());
					}
				});
				picker.show();

			}
		});

		// Only IME_ACTION_SEARCH is handled and returns true. Other actions return false, so the
		// default editor handling still runs.
		search_input_follow
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {

						try {
							switch (actionId) {
								case EditorInfo.IME_ACTION_SEARCH:
									InputMethodManager imm = (InputMethodManager) v
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(
												v.getApplicationWindowToken(), 0);
										// 输入法关闭
									}

									String keywords = search_input_follow.getText()
											.toString();
									// Text made only of spaces is cleared to "", so the fragments
									// receive an empty keyword rather than the spaces.
									if (keywords.trim().length() < 1) {
										search_input_follow.setText("");
									}
									ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
											.get(position);
									for (ListIterator<Fragment> iterators = mFragments
											.listIterator(); iterators.hasNext();) {
										ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
												.next();
										tmp.setKeywordfollow(
												search_input_follow.getText()
														.toString(),
												select_follow + 1,
												select_follow_status - 1);

										if (startDateTime != null
												&& endDateTime != null
												&& startDateTime.getTime() <= endDateTime
												.getTime()) {
											tmp.setdate(beginDate, endDate);
										}

										if (startDateTime == null
												&& endDateTime == null) {
											tmp.setdate(lastStartDate,
													lastendDate);
										}

										if (!tmp.equals(tab)) {
											tmp.isLoadData = false;
										}
									}

									tab.followsearch(search_input_follow
													.getText().toString(),
											select_follow + 1,
											select_follow_status - 1);

									return true;

								default:
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return false;
					}
				});

		search_input
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {

						try {
							switch (actionId) {
								case EditorInfo.IME_ACTION_SEARCH:
									InputMethodManager imm = (InputMethodManager) v
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(
												v.getApplicationWindowToken(), 0);
										// 输入法关闭
									}

									// The plain keyword goes to every fragment through setKeyword,
									// and the search runs on the fragment at position.
									ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
											.get(position);

									String keywords = search_input
											.getText().toString();
									if (keywords.trim().length() < 1) {
										search_input.setText("");
									}

									for (ListIterator<Fragment> iterators = mFragments
											.listIterator(); iterators.hasNext(); ) {
										ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
												.next();
										tmp.setKeyword(search_input.getText()
												.toString());

										if (!tmp.equals(tab)) {
											tmp.isLoadData = false;
										}
									}

									tab.search(search_input.getText().toString());

									return true;

								default:
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return false;
					}
				});

		search_editText
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {

						try {
							switch (actionId) {
								case EditorInfo.IME_ACTION_SEARCH:
									InputMethodManager imm = (InputMethodManager) v
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(
												v.getApplicationWindowToken(), 0);
										// 输入法关闭
									}

									// Unlike the other search paths, this one picks the target
									// from the pager's current item rather than from position.
									ManagerBaoBeiFragment tab = (ManagerBaoBeiFragment) mFragments
											.get(mViewPager.getCurrentItem());

									String keywords = search_editText
											.getText().toString();
									if (keywords.trim().length() < 1) {
										search_editText.setText("");
									}

									for (ListIterator<Fragment> iterators = mFragments
											.listIterator(); iterators.hasNext(); ) {
										ManagerBaoBeiFragment tmp = (ManagerBaoBeiFragment) iterators
												.next();
										tmp.setKeyword(search_editText.getText()
												.toString());

										if (!tmp.equals(tab)) {
											tmp.isLoadData = false;
										}
									}

									// The layout is hidden after the search so the list is visible
									// again; the keyboard was already hidden above.
									tab.search(search_editText.getText().toString());
									findViewById(R.id.layout_search).setVisibility(View.GONE);

									return true;

								default:
									break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						return false;
					}
				});

		// Fragments post their page index as msg.what to have their own isLoadData cleared. Values
		// other than 0, 1 and 2 are ignored. Without a Looper argument the Handler binds to the
		// thread running onCreate.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					tab00.isLoadData = false;
				} else if (msg.what == 1) {
					tab01.isLoadData = false;
				} else if (msg.what == 2) {
					tab02.isLoadData = false;
				}
			}
		};

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);

		// Must run before the adapter is created, so getCount reports three fragments on the first
		// layout pass.
		initView();
		// Returns the same instances kept in mFragments, so the references used by the search
		// loops match the fragments shown on screen.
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
		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setVisibleTabCount(5);
		viewPageIndicator.setTabsItemTitles(mStringList);
		// The indicator starts on page 0 and calls back click on taps, which keeps position in
		// step.
		viewPageIndicator.setViewPager(mViewPager, 0);
		viewPageIndicator.setViewPageIndicatorInterface(this);
		// With index 0 the pager stays on page 0, and position keeps the value chosen by the
		// stat-mode branch.
		if (index > 0) {
			mViewPager.setCurrentItem(index);
			position = index;
		}
	}

	/**
	 * Builds three fragments that share the stat filter and "daiwo" = 1 and differ only in
	 * status_type. The order of the add calls fixes each fragment's page index.
	 */
	private void initView() {
		tab00 = new ManagerBaoBeiFragment();
		Bundle bundle00 = new Bundle();
		if (statFilter != null) {
			bundle00.putSerializable("stat_filter",
					statFilter);
		}
		bundle00.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL);
		bundle00.putInt("daiwo", 1);
		tab00.setArguments(bundle00);
		// messageHandler must already exist here, since the reference is copied and not read again
		// later.
		tab00.parentHandler = messageHandler;

		tab01 = new ManagerBaoBeiFragment();
		Bundle bundle01 = new Bundle();
		if (statFilter != null) {
			bundle01.putSerializable("stat_filter",
					statFilter);
		}
		bundle01.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE);
		bundle01.putInt("daiwo", 1);
		tab01.setArguments(bundle01);
		tab01.parentHandler = messageHandler;

		tab02 = new ManagerBaoBeiFragment();
		Bundle bundle02 = new Bundle();
		if (statFilter != null) {
			bundle02.putSerializable("stat_filter",
					statFilter);
		}
		bundle02.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID);
		bundle02.putInt("daiwo", 1);
		tab02.setArguments(bundle02);
		tab02.parentHandler = messageHandler;

		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
	}

	/**
	 * Runs on every resume. Cached authorities are checked at once; when none are cached, a fetch
	 * is started and the decision moves to OnMessageResponse.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ManagerUserDAO.managerUserAuthories != null) {
			// The screen stays open only with filingList or isGatewayAdmin set. Otherwise it
			// finishes.
			if (ManagerUserDAO.managerUserAuthories.filingList
					|| ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {

			} else {
				finish();
			}
		} else {
			ManagerUserDAO dao = new ManagerUserDAO(NewManagerwait.this);
			dao.addResponseListener(this);
			dao.getAuthories();
		}
	}

	/**
	 * Ignores url, jo and status and checks the same two flags on the static authorities object as
	 * onResume.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (ManagerUserDAO.managerUserAuthories.filingList
				|| ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {

		} else {
			finish();
		}
	}

	/**
	 * Index of the tab used for searches. It starts at 0, is set to 0 or 1 in stat mode or to the
	 * start tab index, and is then updated by tab clicks.
	 */
	private int position = 0;

	/**
	 * Indicator callback; post is the tapped tab's index and must stay within mFragments.
	 */
	@Override
	public void click(int post) {
		position = post;
	}

	/**
	 * "" for the first sort option and "1" for the second. It is sent through setorder on confirm
	 * and reset.
	 */
	private String paixuorder = "";
	private String[] searchTypes_paixu = { "倒序", "正序" };

	/**
	 * Opens a day-only picker (year, month, day) limited to 1990-01-01 through today and starting
	 * on today. type 0 writes the start fields and any other value writes the end fields.
	 */
	private void choosetime(final int type) {
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();// 起始时间
		Calendar endDate = Calendar.getInstance();// 终止时间
		Calendar cal = Calendar.getInstance();
		int yearCur = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DAY_OF_MONTH);
		selectedDate.set(yearCur, 8, 31);
		startDate.set(1990, 0, 1);
		// Calendar months are zero-based, and the month read from cal is passed straight back, so
		// today's date is reproduced exactly.
		endDate.set(yearCur, month, date);
		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {// 选中事件回调
						try {
							// The text has the form yyyy-MM-dd, so splitting on "-" gives year,
							// month and day in times[0] to times[2], each with its leading zeros.
							String time = getTime(date);
							String[] times = time.split("-");
							if (type == 0) {
								beginDate = time;
								// Parsing the formatted text again drops the time of day, so both
								// ends compare by calendar day. Picking the same day for both
								// gives equal times, which passes confirm's <= check.
								startDateTime = new SimpleDateFormat("yyyy-MM-dd").parse(time);
								start_y.setText(times[0]);
								start_m.setText(times[1]);
								start_d.setText(times[2]);
							} else {
								endDateTime = new SimpleDateFormat("yyyy-MM-dd").parse(time);
								// The qualified name is needed because the local Calendar endDate
								// shadows the String field here.
								NewManagerwait.this.endDate = time;
								end_y.setText(times[0]);
								end_m.setText(times[1]);
								end_d.setText(times[2]);
							}
						} catch (Exception e) {
						}

					}
				}).setType(new boolean[] { true, true, true, false, false, false })
				.setDate(endDate).setRangDate(startDate, endDate)
				.setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
				.build();
		pvTime.show();
	}

	/**
	 * Builds a new formatter on each call and returns the day as yyyy-MM-dd, which choosetime both
	 * shows and parses back.
	 */
	private String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
}
