/*
 * Hosts five MyDaiKanFragment tabs in a ViewPager with a tab indicator and one shared search bar.
 * initView gets each tab, restored by tag or new, and gives it a status_type argument and the
 * shared messageHandler. Tabs use that handler to clear another tab's isLoadData flag. Choosing a
 * search type or submitting the keyboard search gives every tab the keyword, the type and page 1,
 * clears isLoadData on every tab except the current one so each reloads when next shown, and
 * searches the current tab at once.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class MyDaiKanMainFragment extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {

	private TextView title;
	private ImageView back;
	private ViewPageIndicator viewPageIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;

	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Titles follow the order of mFragments, so title i labels tab0i.
	 */
	private List<String> mTitile = Arrays.asList("全部", "审核中", "通过", "不通过", "已转成交");

	MyDaiKanFragment tab00, tab01, tab02, tab03, tab04;

	private LinearLayout tip_linearLayout;
	private TextView tip_text;
	private EditText search_input;

	/**
	 * Parallel to searchTypeValues: label i is shown, value i is sent; for example, picking index
	 * 1 sends 4.
	 */
	private String[] searchTypes = { "客户姓名", "带看单号", "楼盘名称", "客户电话" };
	/**
	 * Index of the chosen search type, kept so the picker reopens on it.
	 */
	int select = 0;
	/**
	 * Current page index, changed only through click; it starts at 0, matching the indicator's
	 * start page.
	 */
	int position = 0;
	private int searchTypeValues[] = { 1, 4, 3, 2 };
	
	public Handler messageHandler;


	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_daikan_main_fragment);

		/******** top view **********/
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_text = (TextView) findViewById(R.id.tip_text);
		search_input = (EditText) findViewById(R.id.search_input);

		tip_text.setText("客户姓名");
		search_input.setHint("输入客户姓名");

		tip_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OptionPicker picker = new OptionPicker(
						MyDaiKanMainFragment.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
				picker.setLineColor(getResources().getColor(
						R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#fd8238"),
						Color.LTGRAY);
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(int index, String item) {
						 select = index;
						 tip_text.setText(searchTypes[index]);
						 search_input.setHint("输入" + searchTypes[index]);
						 // The current tab is fetched before the loop so the equals check can
						 // exclude it.
						 MyDaiKanFragment fragment = (MyDaiKanFragment) mFragments.get(position);
						 Iterator<Fragment> iterators = mFragments.listIterator();
						 while (iterators.hasNext()) {
							 MyDaiKanFragment fragment1 = (MyDaiKanFragment) iterators.next();
							 fragment1.setKeyword(search_input.getText().toString());
							 fragment1.setSearchType(searchTypeValues[select]);
							 fragment1.setPage(1);
							 if(!fragment1.equals(fragment))
							 {
								 fragment1.isLoadData = false;
							 } 
						 }
						// 当前项立即搜索
						fragment.search(search_input.getText().toString(),searchTypeValues[select]);
					}
				});
				picker.show();
			}
		});
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// Only the search action is handled; other actions return false.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
						}

						MyDaiKanFragment fragment = (MyDaiKanFragment) mFragments.get(position);
						String keywords = search_input.getText().toString();
						// Whitespace-only input is cleared, so the keyword sent is an empty
						// string.
						if(keywords.trim().length() <  1){
							search_input.setText(""); 
						}
						 Iterator<Fragment> iterators = mFragments.listIterator();
							while (iterators.hasNext()) {
								 MyDaiKanFragment fragment1 = (MyDaiKanFragment) iterators.next();
								 fragment1.setKeyword(search_input.getText().toString());
								 fragment1.setSearchType(searchTypeValues[select]);
								 fragment1.setPage(1);
								if(!fragment1.equals(fragment)){
									fragment1.isLoadData = false;
								}
							}
						fragment.search(search_input.getText().toString(),
								searchTypeValues[select]);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});

		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.my_daikan);
		title.setVisibility(View.VISIBLE);

		// Codes 0 to 4 clear isLoadData on tab00 to tab04; any other code is ignored.
		messageHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					tab00.isLoadData = false;
				}else if(msg.what == 1){
					tab01.isLoadData = false;
				}else if(msg.what == 2){
					tab02.isLoadData = false;
				}else if(msg.what == 3){
					tab03.isLoadData = false;
				}else if(msg.what == 4){
					tab04.isLoadData = false;
				}
			}
		};

		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		// Must run after messageHandler is created, because tabs copy its reference, and after
		// mViewPager is found, because findTab uses its id.
		initView();

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Returns the prepared instances; the pager asks for one only when the fragment
				// manager has no page under its tag.
				return mFragments.get(arg0);
			}
		};
		mViewPager.setAdapter(mAdapter);
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mViewPager, 0);
		viewPageIndicator.setViewPageIndicatorInterface(this);

	}

	private void initView() {
		// 全部
		tab00 = findTab(0);
		Bundle tab00Bundle = new Bundle();
		tab00Bundle.putInt("status_type", -1);
		// Arguments are set only when absent, so a restored fragment keeps its saved status_type.
		if (tab00.getArguments() == null) tab00.setArguments(tab00Bundle);
		tab00.parentHandler = messageHandler;

		tab01 = findTab(1);
		Bundle tab01Bundle = new Bundle();
		tab01Bundle.putInt("status_type", 1);
		if (tab01.getArguments() == null) tab01.setArguments(tab01Bundle);
		tab01.parentHandler = messageHandler;

		tab02 = findTab(2);
		Bundle tab02Bundle = new Bundle();
		tab02Bundle.putInt("status_type", 2);
		if (tab02.getArguments() == null) tab02.setArguments(tab02Bundle);
		tab02.parentHandler = messageHandler;

		tab03 = findTab(3);
		Bundle tab03Bundle = new Bundle();
		tab03Bundle.putInt("status_type", 3);
		if (tab03.getArguments() == null) tab03.setArguments(tab03Bundle);
		tab03.parentHandler = messageHandler;

		tab04 = findTab(4);
		Bundle tab04Bundle = new Bundle();
		// This tab uses status 5, while handler code 4 still targets it by position.
		tab04Bundle.putInt("status_type", 5); //已成交
		if (tab04.getArguments() == null) tab04.setArguments(tab04Bundle);
		tab04.parentHandler = messageHandler;

		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
	}

	/**
	 * FragmentPagerAdapter tags its pages this way, so after recreation the existing fragment is
	 * reused instead of a second copy being created.
	 */
	private MyDaiKanFragment findTab(int index) {
		Fragment restored = getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + mViewPager.getId() + ":" + index);
		return restored instanceof MyDaiKanFragment ? (MyDaiKanFragment) restored : new MyDaiKanFragment();
	}

	@Override
	public void click(int post) {
		position = post;
	}
	
}
