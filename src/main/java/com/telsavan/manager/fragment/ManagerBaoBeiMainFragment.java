/*
 * Hosts a five-tab pager of ManagerBaoBeiFragment lists that share one set of filters: a keyword
 * search, a follow-up search with a type and a status, a date range, and a sort order kept in a
 * right-side drawer. onCreate reads the launch extras, wires every control, and builds the tabs
 * through initView before attaching them to the pager and the YeqianPage indicator. Each filter
 * action writes the same settings into all five fragments, clears isLoadData on the tabs not
 * shown, and runs the search only on the fragment at position. On each resume the activity checks
 * the manager authorities, cached or freshly fetched, and finishes when neither list right is
 * granted.
 */
package com.telsavan.manager.fragment;

import android.content.Context;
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

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.ZalteZa.model.BusinessResponse;
import com.bigkoo.pickerview.TimePickerView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerStatFilter;
import com.belvovia.Util;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.YeqianPage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an activity through BaseFragmentActivity. It implements BusinessResponse to receive the
 * authority fetch, and the indicator interface so that tab taps reach click.
 */
public class ManagerBaoBeiMainFragment extends BaseFragmentActivity implements BusinessResponse, YeqianPage.ViewPageIndicatorInterface {
	/**
	 * Five list fragments in tab order. messageHandler reaches them through these fields, so a
	 * message.what of 0 to 4 maps to tab00 through tab04.
	 */
	ManagerBaoBeiFragment tab00, tab01, tab02, tab03, tab04;
	private TextView end_d;
	private TextView end_m;
	private TextView end_y;
	private LinearLayout endDateLayout;
	private DrawerLayout mDrawerLayout;
	private View follow;
	private TextView order;
	private TextView paixu;
	private ImageView rest;
	private LinearLayout start;
	private TextView start_d;
	private TextView start_m;
	private TextView start_y;
	private TextView txt;
	private TextView queding;
	private ImageView back;
	private ImageView search;
	private EditText search_editText;
	private ViewPager mViewPager;
	
	private YeqianPage mIndicator;
	
	public Handler messageHandler;
	private TextView title;
	private View show;
	private EditText search_input;
	private TextView tip_text;
	private LinearLayout tip_linearLayout;
	/**
	 * Labels for the keyword search type, indexed by select.
	 */
	private String[] searchTypes = {"客户电话","楼盘名称"};
	/**
	 * Labels for the follow-up search type, indexed by select_follow. The index is sent to
	 * fragments as select_follow+1, so index 0 becomes 1 and index 1 becomes 2.
	 */
	private String[] searchTypes_follow = {"经纪人姓名","楼盘名称"};
	/**
	 * Follow-up status labels, indexed by select_follow_status. The index is sent as
	 * select_follow_status-1, so the first entry becomes -1, the second 0 and the third 1.
	 */
	private String[] searchTypes_follow_statys = { "全部" ,"已跟进","未跟进"};
	int select = 0;
	int select_follow = 0;
	int select_follow_status = 0;
	/**
	 * Launch filter from the intent. When present it is passed to every tab and supplies the
	 * fallback date range; with isStat it also switches the screen to its stat layout and title.
	 */
	private ManagerStatFilter statFilter;
	private boolean isfollow;
	/**
	 * Read from the intent, with its own default of false as the fallback. In a stat follow view
	 * it hides the follow panel but keeps the drawer button.
	 */
	private boolean isD ;
	/**
	 * Index of the tab whose fragment gets the immediate search; it starts at 1, is set to 0 or 1
	 * for stat views, is synced to the shown tab once the pager is set up, and is then updated by
	 * the tab indicator through click().
	 */
	private int position = 1;
	/**
	 * Sort labels. Index 0 sets paixuorder to an empty string and index 1 sets it to "1".
	 */
	private String[] searchTypes_paixu = {"倒序","正序"};
	private String paixuorder = "";
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Picked start day as yyyy-MM-dd text. It is sent to fragments through setdate only when both
	 * days are picked and are in order.
	 */
	private String beginDate;

	/**
	 * Picked end day text. Inside choosetime a Calendar local named endDate hides this field, so
	 * that method writes it through ManagerBaoBeiMainFragment.this.
	 */
	private String endDate;
	/**
	 * Admin type from the intent, -1 when the extra is absent. It only decides whether the drawer
	 * label stays visible.
	 */
	private int adminType = - 1;
	private LinearLayout btn;
	private TextView tip_text_follow;
	private LinearLayout tip_linearLayout_follow;
	private EditText search_input_follow;
	/**
	 * Picked days parsed back from their text, so both sit at midnight and compare by day. Null
	 * means no pick, and the confirm checks treat a missing day separately from a set one.
	 */
	private Date startDateSelected;
	private Date endDateSelected;
	/**
	 * Dates from the launch filter, null when there is no filter. They are sent to fragments
	 * whenever neither day is picked, so clearing the picks restores the launch range.
	 */
	private String lastendDate ;
	private String lastStartDate;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Tab titles. Their order must match the order in which initView adds fragments and the what
	 * values that messageHandler handles.
	 */
	private List<String> mTitile = Arrays.asList("全部", "待审核", "有效", "无效","失效");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_baobei_main_fragment);
		// Tab to show first. A value of 0, or a missing extra, leaves the pager on its first tab.
		int selectedTabIndex = getIntent().getIntExtra("selected_tab_index", 0);
		statFilter = (ManagerStatFilter) getIntent().getSerializableExtra("stat_filter");
		isfollow = getIntent().getBooleanExtra("isfollow", false);
		isD = getIntent().getBooleanExtra("isD", isD);
		adminType = getIntent().getIntExtra("adminType", -1);
		// Keeps the launch range so that later filter actions can fall back to it.
		if(statFilter!=null){
			lastendDate = statFilter.endDate;
			lastStartDate = statFilter.beginDate;
		}
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		queding = (TextView) findViewById(R.id.confirm);
		rest = (ImageView) findViewById(R.id.rest);
		start = (LinearLayout) findViewById(R.id.s);
		endDateLayout = (LinearLayout) findViewById(R.id.e);
		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		order = (TextView) findViewById(R.id.order);
		// Both date rows open the same picker. The argument 0 fills the start fields and any other
		// value fills the end fields.
		start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});
		endDateLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(1);

			}
		});
		paixu = (TextView) findViewById(R.id.paixu);
		paixu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes_paixu);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int position, String option) {
						if(position==0){
							paixuorder = "";
						}else{
							paixuorder = "1";
						}
						paixu.setText(searchTypes_paixu[position]);
					}
				});
				picker.show();
			}
		});
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawer closes before validation, so a rejected range still closes it and
				// only the toast appears.
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				// Three checks stop the apply: start after end, end without start, and start
				// without end. For example, a start one day past the end gives the first toast and
				// sends nothing to any tab.
				if(startDateSelected!=null && endDateSelected!=null && startDateSelected.getTime()>endDateSelected.getTime()){
					Util.showToastView(ManagerBaoBeiMainFragment.this, "开始时间不能大于结束时间");
					return;
				}
				if(startDateSelected==null && endDateSelected!=null ){
					Util.showToastView(ManagerBaoBeiMainFragment.this, "开始时间不能为空");
					return;
				}
				if(endDateSelected==null && startDateSelected!=null ){
					Util.showToastView(ManagerBaoBeiMainFragment.this, "结束时间不能为空");
					return;
				}
				// The confirm button is the only path that rejects a start date after the end
				// date; a start equal to the end is accepted and applied as a one-day range.
				ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
				// Every tab receives the same follow keyword, type, status, dates and order, so
				// switching tabs later shows results under the same filters. Tabs other than the
				// current one get isLoadData cleared instead of a search.
				Iterator<Fragment> iterators = mFragments.listIterator();
				while (iterators.hasNext()) {
					ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
					fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
					// A start on or before the end applies the chosen range, so picking the same
					// day for both filters on that day.
					if(startDateSelected!=null && endDateSelected!=null && startDateSelected.getTime()<=endDateSelected.getTime()){
						fragment.setdate(beginDate, endDate);
					}
					// With no day picked the launch range is sent, which is null at both ends when
					// the screen opened without a stat filter.
					if(startDateSelected==null && endDateSelected==null){
						fragment.setdate(lastStartDate, lastendDate);
					}
					fragment.setorder(paixuorder);
					// Only the current tab keeps its isLoadData value, because it is searched
					// directly below.
					if(!fragment.equals(fragment0)){
						fragment.isLoadData = false;
					}
				} 
				if(startDateSelected!=null && endDateSelected!=null && startDateSelected.getTime()<=endDateSelected.getTime()){
					fragment0.setdate(beginDate, endDate);
				}
				if(startDateSelected==null && endDateSelected==null){
					fragment0.setdate(lastStartDate, lastendDate);
				}
				fragment0.setorder(paixuorder);
				// The search runs on the tab at position with the same values the loop stored.
				fragment0.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
			}
		});
		rest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset clears the picked days, the status choice and the sort order. It keeps the
				// follow keyword text and the follow type choice, then applies the launch range
				// and reruns the follow search on the current tab.
				startDateSelected = null;
				endDateSelected = null;
				start_y.setText("");
				start_m.setText("");
				start_d.setText("");
				end_y.setText("");
				end_m.setText("");
				end_d.setText("");
				order.setText("");
				select_follow_status = 0;
				paixuorder ="";
				paixu.setText("");
				mDrawerLayout.closeDrawer(Gravity.RIGHT);
				// Propagation mirrors the confirm handler, with the launch dates standing in for
				// picked ones.
				ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
				Iterator<Fragment> iterators = mFragments.listIterator();
				while (iterators.hasNext()) {
					ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
					fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
					if(startDateSelected==null && endDateSelected==null){
						fragment.setdate(lastStartDate, lastendDate);
					}
					fragment.setorder(paixuorder);
					if(!fragment.equals(fragment0)){
						fragment.isLoadData = false;
					}
				} 
				if(startDateSelected==null && endDateSelected==null){
					fragment0.setdate(lastStartDate, lastendDate);
				}
				fragment0.setorder(paixuorder);
				fragment0.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
			}
		});
		follow = findViewById(R.id.follow);
		btn = (LinearLayout) findViewById(R.id.top_right_button);
		txt = (TextView) findViewById(R.id.top_right_text);
		// Only adminType 6, 7, 12 or 14 keeps the filter label visible. Any other value, including
		// the default -1, hides it.
		if(adminType==6 || adminType==7 || adminType==12 || adminType==14){
		}else{
			txt.setVisibility(View.GONE);
		}
		txt.setText("筛选");
		txt.setTextColor(0xff28A0FF);
		show = findViewById(R.id.show);
		// In a stat view the show area is hidden, and isfollow decides the follow panel and the
		// drawer button. Outside a stat view those two keep their layout visibility here.
		if(statFilter!=null && statFilter.isStat){
			show.setVisibility(View.GONE);
			if(isfollow){
				position = 0;
				follow.setVisibility(View.VISIBLE);
				if(isD){
					follow.setVisibility(View.GONE);
				}
				btn.setVisibility(View.VISIBLE);
			}else{
				position = 1;
				follow.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
				
			}
		}
		search_input_follow = (EditText) findViewById(R.id.search_input_follow);
		tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
		tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
		// Opens the right-side drawer that holds the date, status and sort controls together with
		// the confirm and reset actions.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.RIGHT); 
			}
		});
		order.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes_follow_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// The picker opens on the current status choice. A pick is only stored and shown;
				// it takes effect on the next confirm, reset, follow type pick or follow search.
				picker.setSelectedIndex(select_follow_status);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String option) {
						select_follow_status = index;
						order.setText(searchTypes_follow_statys[index]);
					}
				});
				picker.show();
			}
		});
		// Picking a follow type reapplies the follow filters at once and reruns the follow search
		// on the current tab. Unlike confirm, this path does not send the sort order.
		tip_linearLayout_follow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes_follow);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select_follow);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String option) {
						select_follow = index;
						tip_text_follow.setText(searchTypes_follow[index]);
						search_input_follow.setHint("请输入"+searchTypes_follow[index]);
						ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
						Iterator<Fragment> iterators = mFragments.listIterator();
						while (iterators.hasNext()) {
							ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
							fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
							// When the picked pair is incomplete or reversed, this path makes no
							// setdate call and shows no toast.
							if(startDateSelected!=null && endDateSelected!=null && startDateSelected.getTime()<=endDateSelected.getTime()){
								fragment.setdate(beginDate, endDate);
							}
							if(startDateSelected==null && endDateSelected==null){
								fragment.setdate(lastStartDate, lastendDate);
							}
							if(!fragment.equals(fragment0)){
								fragment.isLoadData = false;
							}
						}
						fragment0.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
					}
				});
				picker.show();
			}
		});
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		// Stat views show the filter's own title; other views show the fixed list title.
		if(statFilter!=null&&statFilter.isStat){
			title.setText(statFilter.title);
		}else{
			title.setText(R.string.manager_baobei_list_title);
		}
		
		search_editText = (EditText) findViewById(R.id.search_editText);
		search = (ImageView) findViewById(R.id.ivSearch);
		// The top search icon appears only when the screen opened without a stat filter.
		if(statFilter==null){
			search.setVisibility(View.VISIBLE);
		}
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Shows the search bar and raises the keyboard on its field.
				findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
				search_editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);

			}
		});
		// Hiding the keyboard by any means hides the search bar again, so the bar stays visible
		// only while typing.
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void onKeyBoardShow(int keyHeight) {
			}

			@Override
			public void onKeyBoardHide(int keyHeight) {
				findViewById(R.id.layout_search).setVisibility(View.GONE);
			}
		});
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		// The search type row and the show area are hidden in every mode. The initial label and
		// hint match the first search type, which matches the starting value of select.
		tip_linearLayout.setVisibility(View.GONE);
		tip_text = (TextView) findViewById(R.id.tip_text);
		show.setVisibility(View.GONE);
		search_input = (EditText) findViewById(R.id.search_input);
		tip_text.setText("客户电话");
		search_input.setHint("请输入客户电话或楼盘名称进行搜索");
		// Picking a type updates the label, the hint and select, then sends the current text to
		// every tab and searches on the current tab. The fragments receive only the text, not the
		// type index.
		tip_linearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(ManagerBaoBeiMainFragment.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"), Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String option) {
						select = index;
						tip_text.setText(searchTypes[index]);
						search_input.setHint("请输入"+searchTypes[index]);
						ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
						Iterator<Fragment> iterators = mFragments.listIterator();
						while (iterators.hasNext()) {
							ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
							fragment.setKeyword(search_input.getText().toString());
							if(!fragment.equals(fragment0)){
								fragment.isLoadData = false;
							}
						}
						fragment0.search(search_input.getText().toString());
					}
				});
				picker.show();
			}
		});
		search_input_follow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 搜索框的回车键监听
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Only the keyboard search action is handled, and the keyboard is hidden
					// first. Any exception is printed and reported as unhandled by returning
					// false.
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						String content = search_input_follow.getText().toString();
						// Input made only of whitespace, such as three spaces, is replaced by an
						// empty field, so fragments receive an empty keyword instead of spaces.
						// Other text is sent untrimmed.
						if (content.trim().length() < 1) {
							search_input_follow.setText("");
						}

						ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
						Iterator<Fragment> iterators = mFragments.listIterator();
						while (iterators.hasNext()) {
							ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
							fragment.setKeywordfollow(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
							if(startDateSelected!=null && endDateSelected!=null && startDateSelected.getTime()<=endDateSelected.getTime()){
								fragment.setdate(beginDate, endDate);
							}
							if(startDateSelected==null && endDateSelected==null){
								fragment.setdate(lastStartDate, lastendDate);
							}
							if(!fragment.equals(fragment0)){
								fragment.isLoadData = false;
							}
						}
						fragment0.followsearch(search_input_follow.getText().toString(),select_follow+1,select_follow_status-1);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
				return false;
			}
		});
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 搜索框的回车键监听
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						// Follows the same flow as the follow search, but through setKeyword and
						// search, with no dates, type or status.
						ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
						String content = search_input.getText().toString();
						if (content.trim().length() < 1) {
							search_input.setText("");
						}
						Iterator<Fragment> iterators = mFragments.listIterator();
						while (iterators.hasNext()) {
							ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
							fragment.setKeyword(search_input.getText().toString());
							if(!fragment.equals(fragment0)){
								fragment.isLoadData = false;
							}
						} 
						fragment0.search(search_input.getText().toString());
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
				return false;
			}
		});

		search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 搜索框的回车键监听
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}

						// The top-bar field uses the same keyword path as search_input, then hides
						// its bar once the search has started.
						ManagerBaoBeiFragment fragment0 = (ManagerBaoBeiFragment) mFragments.get(position);
						String content = search_editText.getText().toString();
						if (content.trim().length() < 1) {
							search_editText.setText("");
						}

						Iterator<Fragment> iterators = mFragments.listIterator();
						while (iterators.hasNext()) {
							ManagerBaoBeiFragment fragment = (ManagerBaoBeiFragment) iterators.next();
							fragment.setKeyword(search_editText.getText().toString());
							if(!fragment.equals(fragment0)){
								fragment.isLoadData = false;
							}
						}
						fragment0.search(search_editText.getText().toString());
						findViewById(R.id.layout_search).setVisibility(View.GONE);
						return true;

					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
				return false;
			}

		});

		// Created before initView so that each fragment is given a non-null parentHandler. A
		// no-argument Handler binds to the looper of the thread that creates it, which here is the
		// main thread. A message.what of 0 to 4 clears isLoadData on the matching tab, and other
		// values are ignored.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == 0) {
					tab00.isLoadData = false;
				} else if (message.what == 1) {
					tab01.isLoadData = false;
				} else if (message.what == 2) {
					tab02.isLoadData = false;
				} else if (message.what == 3) {
					tab03.isLoadData = false;
				} else if (message.what == 4) {
					tab04.isLoadData = false;
				}
			}
		};
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		mIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);

		// initView needs messageHandler and statFilter already set, and it must fill mFragments
		// before the adapter below reads it.
		initView();
		
		// The adapter serves the prebuilt fragments by index instead of creating new ones, so the
		// order of mFragments is the tab order.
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
		// 设置adapter
		mViewPager.setAdapter(mAdapter);
		// 设置Tab上的标题
		mIndicator.setVisibleTabCount(5);
		mIndicator.setTabsItemTitles(mTitile);
		// The indicator starts on tab 0, and a positive selectedTabIndex then moves the pager. For
		// example, a value of 2 shows the third tab.
		mIndicator.setViewPager(mViewPager, 0);
		mIndicator.setViewPageIndicatorInterface(this);
		if(selectedTabIndex>0){
			mViewPager.setCurrentItem(selectedTabIndex);
		}
		position = mViewPager.getCurrentItem();
	
	}

	/**
	 * Builds the five tabs in title order. Each gets the shared launch filter when present and its
	 * own status_type constant, and each is wired to messageHandler.
	 */
	private void initView() {

		tab00 = new ManagerBaoBeiFragment();
		Bundle bundle00 = new Bundle();
		if (statFilter != null) {
			bundle00.putSerializable("stat_filter", statFilter);
		}
		bundle00.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL);
		tab00.setArguments(bundle00);
		tab00.parentHandler = messageHandler;

		tab01 = new ManagerBaoBeiFragment();
		Bundle bundle01 = new Bundle();
		if (statFilter != null) {
			bundle01.putSerializable("stat_filter", statFilter);
		}
		bundle01.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_PENDING_APPROVAL);
		tab01.setArguments(bundle01);
		tab01.parentHandler = messageHandler;

		tab02 = new ManagerBaoBeiFragment();
		Bundle bundle02 = new Bundle();
		if (statFilter != null) {
			bundle02.putSerializable("stat_filter", statFilter);
		}
		bundle02.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_EFFECTIVE);
		tab02.setArguments(bundle02);
		tab02.parentHandler = messageHandler;

		tab03 = new ManagerBaoBeiFragment();
		Bundle bundle03 = new Bundle();
		if (statFilter != null) {
			bundle03.putSerializable("stat_filter", statFilter);
		}
		bundle03.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_INVALID);
		tab03.setArguments(bundle03);
		tab03.parentHandler = messageHandler;

		tab04 = new ManagerBaoBeiFragment();
		Bundle bundle04 = new Bundle();
		if (statFilter != null) {
			bundle04.putSerializable("stat_filter", statFilter);
		}
		bundle04.putInt("status_type", ManagerAppConst.BAOBEI_STATUS_TYPE_FAILURE);
		tab04.setArguments(bundle04);
		tab04.parentHandler = messageHandler;

		// The add order fixes each tab's index for the pager, the titles and messageHandler.
		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
		
	
	}

	/**
	 * Runs on every resume. Cached authorities are checked at once; without a cache, a fetch
	 * starts with this activity as listener, so OnMessageResponse repeats the check.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (ManagerUserDAO.managerUserAuthories != null) {
			if (!(ManagerUserDAO.managerUserAuthories.filingList || ManagerUserDAO.managerUserAuthories.isGatewayAdmin)) {
				finish();
			}
		} else {
			ManagerUserDAO managerUserDAO = new ManagerUserDAO(this);
			managerUserDAO.addResponseListener(this);
			managerUserDAO.getAuthories();
		}
	}

	/**
	 * Reads the static authorities after any response from the fetch, ignoring url and status. The
	 * activity finishes when neither filingList nor isGatewayAdmin is set.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (!(ManagerUserDAO.managerUserAuthories.filingList || ManagerUserDAO.managerUserAuthories.isGatewayAdmin)) {
			finish();
		}
	}

	/**
	 * Called by the indicator with the tapped tab index, which becomes the target of the next
	 * immediate search.
	 */
	@Override
	public void click(int post) {
		position = post;
	}

	/**
	 * Shows a year, month and day picker that allows days from the year 1990 up to the current day
	 * and opens on the current day. Type 0 fills the start fields and any other value fills the
	 * end fields.
	 */
	private void choosetime(final int type) {
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		// Calendar months are zero-based, both as read here and as passed to set, so endDate lands
		// on the current day.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		selectedDate.set(year, 8, 31);
		startDate.set(1990, 0, 1);
		endDate.set(year, month, date);
		TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				try{
					// The picked date is formatted, then split on '-' into year, month and day
					// text for the three labels. The same text is parsed back into a Date for the
					// range checks.
					String time = getTime(date);
					String[] split = time.split("-");
					if(type == 0){
						beginDate = time;
						startDateSelected = new SimpleDateFormat("yyyy-MM-dd").parse(time);
						start_y.setText(split[0]);
						start_m.setText(split[1]);
						start_d.setText(split[2]);
						
					}else{
						endDateSelected = new SimpleDateFormat("yyyy-MM-dd").parse(time);
						ManagerBaoBeiMainFragment.this.endDate = time;
						end_y.setText(split[0]);
						end_m.setText(split[1]);
						end_d.setText(split[2]);
					}
				}catch(Exception e){
				}
			}
		}).setType(new boolean[] { true, true, true, false, false, false }).setDate(endDate)
				.setRangDate(startDate, endDate).setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false).build();
		pvTime.show();
	}

	/**
	 * Uses the device's default time zone and pads month and day to two digits; for example, month
	 * 3 and day 5 become 03 and 05.
	 */
	private String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
}
