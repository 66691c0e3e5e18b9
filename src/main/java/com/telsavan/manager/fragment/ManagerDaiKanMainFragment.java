/*
 * Hosts five list tabs, one ManagerDaiKanFragment per status, in a ViewPager with a tab indicator,
 * and forwards keyword, follow-up, date and order filters from its own inputs and a right-hand
 * drawer to those tabs. onCreate reads the intent extras and wires every control. It then builds
 * messageHandler, and initView fills mFragments before the adapter is attached, so the list is
 * complete when the pager first asks for items. Each filter action pushes the same settings into
 * every tab, clears isLoadData on every tab except the one at position, and runs the search only
 * on that current tab. position follows the indicator through click(), and onResume closes the
 * screen when the stored authorities allow neither list viewing nor gateway admin.
 */
package com.telsavan.manager.fragment;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
 * Implements BusinessResponse to receive the authorities reply in OnMessageResponse, and
 * ViewPageIndicatorInterface so the indicator can report tab changes through click().
 */
public class ManagerDaiKanMainFragment extends BaseFragmentActivity
		implements BusinessResponse, YeqianPage.ViewPageIndicatorInterface {
	private LinearLayout tip_linearLayout;
	private LinearLayout tip_linearLayout_follow;
	private TextView tip_text;
	private TextView tip_text_follow;
	private EditText search_input;
	private EditText search_input_follow;
	private ImageView back;
	private TextView title;
	private LinearLayout btn;
	/**
	 * Optional filter from the stat_filter extra. When present it is passed to every tab and
	 * supplies the fallback date range. With isStat set, it also switches the screen to stat mode,
	 * with a fixed tab and its own title.
	 */
	private ManagerStatFilter statFilter;
	/**
	 * Read from the isD extra, with the field's own initial false as the default; it matters only
	 * in stat mode with isfollow, where it hides the follow bar.
	 */
	private boolean isD;
	private boolean isfollow;
	private TextView txt;
	private ImageView search;
	private EditText search_editText;
	private View follow;
	private View show;
	/**
	 * Start and end days picked in the drawer, parsed from the yyyy-MM-dd text. They are null
	 * until picked and set back to null by the reset button. They are only used to validate the
	 * range; the strings beginDate and endDate are what the tabs receive.
	 */
	private Date sd;
	private Date ed;
	private LinearLayout s;
	private LinearLayout e;
	private TextView start_y;
	private TextView start_m;
	private TextView start_d;
	private TextView end_y;
	private TextView end_m;
	private TextView end_d;
	private TextView order;
	private TextView queding;
	private TextView paixu;
	private DrawerLayout drawerLayout;
	private ImageView rest;
	/**
	 * True when the extra is absent, and copied into each tab's arguments.
	 */
	private boolean isAddlogs;
	/**
	 * Range taken from statFilter at creation and pushed to the tabs whenever no day is picked;
	 * both stay null without a statFilter.
	 */
	private String lastendDate;
	private String lastStartDate;
	/**
	 * 0 when the extra is absent, and handed unchanged to every tab.
	 */
	private int iszhiyeguwen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_daikan_main_fragment);

		Intent intent = getIntent();
		// Tab to open first. It is applied only at the end of onCreate, once the adapter exists,
		// and only when above 0, because the indicator already starts on tab 0.
		int currentItem = intent.getIntExtra("selected_tab_index", 0);
		iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
		statFilter = (ManagerStatFilter) intent.getSerializableExtra("stat_filter");
		isD = getIntent().getBooleanExtra("isD", isD);
		isfollow = intent.getBooleanExtra("isfollow", false);
		isAddlogs = intent.getBooleanExtra("isAddlogs", true);
		// -1 when the extra is missing, which keeps the filter label hidden below.
		adminType = intent.getIntExtra("adminType", -1);
		if (statFilter != null) {
			lastendDate = statFilter.endDate;
			lastStartDate = statFilter.beginDate;
		}
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		queding = (TextView) findViewById(R.id.confirm);

		rest = (ImageView) findViewById(R.id.rest);
		s = (LinearLayout) findViewById(R.id.s);
		e = (LinearLayout) findViewById(R.id.e);
		start_y = (TextView) findViewById(R.id.start_y);
		start_m = (TextView) findViewById(R.id.start_m);
		start_d = (TextView) findViewById(R.id.start_d);
		end_y = (TextView) findViewById(R.id.end_y);
		end_m = (TextView) findViewById(R.id.end_m);
		end_d = (TextView) findViewById(R.id.end_d);
		order = (TextView) findViewById(R.id.order);
		// The start block opens the day picker with type 0 and the end block with type 1;
		// choosetime writes the pick into the matching fields.
		s.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(0);
			}
		});

		e.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				choosetime(1);
			}
		});
		paixu = (TextView) findViewById(R.id.paixu);
		paixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Index 0 of searchTypes_paixu maps to an empty order and index 1 to "1", so
				// picking 正序 stores "1" and shows that label. Nothing reaches the tabs until the
				// confirm button is pressed.
				OptionPicker picker = new OptionPicker(ManagerDaiKanMainFragment.this, searchTypes_paixu);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"),
						Color.parseColor("#cccccc"));
				picker.setOnOptionPickListener(
						new OptionPicker.OnOptionPickListener() {
							@Override
							public void onOptionPicked(int item, final String option) {
								if (item == 0) {
									paixuorder = "";
								} else {
									paixuorder = "1";
								}
								paixu.setText(searchTypes_paixu[item]);
							}
						});
				picker.show();
			}
		});

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawer closes before validation, so an invalid range shows its toast with
				// the drawer already shut and leaves every tab untouched.
				drawerLayout.closeDrawer(Gravity.RIGHT);
				// Two picked days must not run backwards, and a single picked day is rejected.
				// Only the both-null and the valid-pair cases go on to update the tabs.
				if (sd != null && ed != null) {
					if (sd.getTime() > ed.getTime()) {
						Util.showToastView(ManagerDaiKanMainFragment.this, "开始时间不能大于结束时间");
						return;
					}
				} else if (sd == null && ed != null) {
					Util.showToastView(ManagerDaiKanMainFragment.this, "开始时间不能为空");
					return;
				} else if (ed == null && sd != null) {
					Util.showToastView(ManagerDaiKanMainFragment.this, "结束时间不能为空");
					return;
				}

				// tfl is the current tab. Every tab, tfl included, first gets the follow keyword
				// and the mapped indexes: 经纪人姓名 (0) with 全部 (0) is sent as 1 and -1, and 未跟进 (2)
				// as 1 and 1.
				ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
						.get(position);
				Iterator<Fragment> iterators = mFragments.listIterator();
				while (iterators.hasNext()) {
					ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
							.next();
					f.setKeywordfollow(
							search_input_follow.getText().toString(),
							select_follow + 1, select_follow_status - 1);
					// A picked range is applied when the start is on or before the end, so the
					// same day for both is passed on as a one-day range.
					if (sd != null && ed != null) {
						if (sd.getTime() <= ed.getTime()) {
							f.setdate(beginDate, endDate);
						}
					}
					// With no picked days the tabs fall back to the statFilter range, which
					// replaces any range sent by an earlier confirm.
					if (sd == null && ed == null) {
						f.setdate(lastStartDate, lastendDate);
					}
					f.setorder(paixuorder);
					// Only tabs other than the current one get isLoadData cleared; the current one
					// is searched directly below.
					if (!f.equals(tfl)) {
						f.isLoadData = false;
					}
				}

				// tfl already received these settings in the loop; they are set again just before
				// followsearch runs on it.
				if (sd != null && ed != null) {
					if (sd.getTime() <= ed.getTime()) {
						tfl.setdate(beginDate, endDate);
					}
				}
				if (sd == null && ed == null) {
					tfl.setdate(lastStartDate, lastendDate);
				}

				tfl.setorder(paixuorder);
				tfl.followsearch(search_input_follow.getText().toString(),
						select_follow + 1, select_follow_status - 1);
			}
		});

		rest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset clears the picked days, the status and the order, together with their
				// labels, and then sends the cleared filter through the same all-tabs loop as
				// confirm.
				drawerLayout.closeDrawer(Gravity.RIGHT);

				sd = null;
				ed = null;
				start_y.setText("");
				start_m.setText("");
				start_d.setText("");
				end_y.setText("");
				end_m.setText("");
				end_d.setText("");
				order.setText("");
				paixu.setText("");
				// select_follow and the follow keyword are left as they are, so the re-search
				// keeps the chosen search type and text, with status 全部 sent as -1.
				select_follow_status = 0;
				paixuorder = "";
				ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
						.get(position);
				Iterator<Fragment> iterators = mFragments.listIterator();
				while (iterators.hasNext()) {
					ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
							.next();

					f.setKeywordfollow(
							search_input_follow.getText().toString(),
							select_follow + 1, select_follow_status - 1);

					// sd and ed were set to null above, so this branch always runs and restores
					// the statFilter range.
					if (sd == null && ed == null) {
						f.setdate(lastStartDate, lastendDate);
					}
					f.setorder(paixuorder);
					if (!f.equals(tfl)) {
						f.isLoadData = false;
					}
				}
				if (sd == null && ed == null) {
					tfl.setdate(lastStartDate, lastendDate);
				}
				tfl.setorder(paixuorder);
				tfl.followsearch(search_input_follow.getText().toString(),
						select_follow + 1, select_follow_status - 1);

			}
		});
		follow = findViewById(R.id.follow);
		btn = (LinearLayout) findViewById(R.id.top_right_button);

		txt = (TextView) findViewById(R.id.top_right_text);
		// The 筛选 label stays visible only for adminType 6, 7, 12 or 14; every other value,
		// including the -1 default, hides it.
		if (adminType != 6 && adminType != 7 && adminType != 12
				&& adminType != 14) {
			txt.setVisibility(View.GONE);
		}
		txt.setText("筛选");
		txt.setTextColor(0xff28a0ff);

		show = findViewById(R.id.show);
		// Stat mode sets position: the follow layout uses tab 0 and the plain list tab 1. The
		// follow bar shows only when isfollow is set and isD is not, and the drawer button is
		// shown only with isfollow.
		if (statFilter != null && statFilter.isStat) {
			show.setVisibility(View.GONE);
			if (isfollow) {
				position = 0;
				follow.setVisibility(View.VISIBLE);
				if (isD) {
					follow.setVisibility(View.GONE);
				}
				btn.setVisibility(View.VISIBLE);
			} else {
				position = 1;
				follow.setVisibility(View.GONE);
				btn.setVisibility(View.GONE);
			}
		}
		show.setVisibility(View.GONE);
		search_editText = (EditText) findViewById(R.id.search_editText);
		search_input_follow = (EditText) findViewById(R.id.search_input_follow);
		search = (ImageView) findViewById(R.id.ivSearch);
		// The search icon is made visible only when no statFilter came in.
		if (statFilter == null) {
			search.setVisibility(View.VISIBLE);
		}
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opening the search row focuses its field and asks for the keyboard; the keyboard
				// listener below hides the row again once the keyboard closes.
				findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
				search_editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		SoftKeyBoardListener.setListener(ManagerDaiKanMainFragment.this,
				new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
					@Override
					public void onKeyBoardShow(int height) {
					}

					@Override
					public void onKeyBoardHide(int height) {
						// Any keyboard hide, including after a search is sent, removes the
						// floating search row.
						findViewById(R.id.layout_search)
								.setVisibility(View.GONE);
					}
				});

		tip_linearLayout_follow = (LinearLayout) findViewById(
				R.id.tip_linearLayout_follow);
		tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The top-right button is the only shown way to open the filter drawer.
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OptionPicker picker = new OptionPicker(
						ManagerDaiKanMainFragment.this, searchTypes_follow_statys);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// The picker opens on the current status index. A pick only stores it and updates
				// the label; the value reaches the tabs on confirm, reset or the next follow
				// search.
				picker.setSelectedIndex(select_follow_status);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(
						getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(
						getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(
						getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"),
						Color.parseColor("#cccccc"));
				picker.setOnOptionPickListener(
						new OptionPicker.OnOptionPickListener() {
							@Override
							public void onOptionPicked(int item, final String option) {
								select_follow_status = item;
								order.setText(searchTypes_follow_statys[item]);
							}
						});
				picker.show();
			}
		});
		tip_linearLayout_follow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OptionPicker picker = new OptionPicker(
						ManagerDaiKanMainFragment.this, searchTypes_follow);
				picker.setAnimationStyle(R.style.AnimationPicker);
				// Unlike the status and order pickers, a follow search type acts at once. It
				// updates the hint, pushes the new type to every tab and searches the current tab
				// with the existing keyword.
				picker.setSelectedIndex(select_follow);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(
						getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(
						getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(
						getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"),
						Color.parseColor("#cccccc"));
				picker.setOnOptionPickListener(
						new OptionPicker.OnOptionPickListener() {
							@Override
							public void onOptionPicked(int item, final String option) {
								select_follow = item;
								tip_text_follow
										.setText(searchTypes_follow[item]);
								search_input_follow.setHint(
										"请输入" + searchTypes_follow[item]);
								ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
										.get(position);
								Iterator<Fragment> iterators = mFragments
										.listIterator();
								while (iterators.hasNext()) {
									ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
											.next();
									f.setKeywordfollow(
											search_input_follow.getText()
													.toString(),
											select_follow + 1,
											select_follow_status - 1);
									if (!f.equals(tfl)) {
										f.isLoadData = false;
									}
								}

								tfl.followsearch(
										search_input_follow.getText()
												.toString(),
										select_follow + 1,
										select_follow_status - 1);
							}
						});
				picker.show();
			}
		});
		search_input_follow
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView textView, int actionId,
							KeyEvent event) {
						// Only the IME search action is handled. Returning true consumes it; any
						// other action, or an exception inside, returns false so the editor keeps
						// its default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							try {
								InputMethodManager imm = (InputMethodManager) textView
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											textView.getApplicationWindowToken(), 0);
								}
								String keywords = search_input_follow.getText()
										.toString();
								// Whitespace-only input is cleared, so the tabs receive an empty
								// keyword instead of spaces.
								if (keywords.trim().length() < 1) {
									search_input_follow.setText("");
								}
								ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
										.get(position);
								Iterator<Fragment> iterators = mFragments
										.listIterator();
								while (iterators.hasNext()) {
									ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
											.next();
									f.setKeywordfollow(
											search_input_follow.getText()
													.toString(),
											select_follow + 1,
											select_follow_status - 1);
									if (!f.equals(tfl)) {
										f.isLoadData = false;
									}
								}

								tfl.followsearch(
										search_input_follow.getText()
												.toString(),
										select_follow + 1,
										select_follow_status - 1);

								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return false;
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
		if (statFilter != null && statFilter.isStat) {
			title.setText(statFilter.title);
		} else {
			title.setText(R.string.manager_daikan_list_title);
		}
		tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
		tip_linearLayout.setVisibility(View.GONE);
		tip_text = (TextView) findViewById(R.id.tip_text);
		search_input = (EditText) findViewById(R.id.search_input);

		// The search row starts on the first search type, and its starting hint also mentions the
		// building name.
		tip_text.setText(searchTypes[0]);
		search_input.setHint("请输入" + searchTypes[0] + "或楼盘名称进行搜索");
		tip_linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				OptionPicker picker = new OptionPicker(
						ManagerDaiKanMainFragment.this, searchTypes);
				picker.setAnimationStyle(R.style.AnimationPicker);
				picker.setSelectedIndex(select);
				picker.setTextSize(12);
				picker.setTitleText("类型选择");
				picker.setTopLineColor(Color.parseColor("#dcdcdc"));
				picker.setCancelTextColor(
						getResources().getColor(R.color.referral_blue1));
				picker.setSubmitTextColor(
						getResources().getColor(R.color.referral_blue1));
				picker.setLineColor(
						getResources().getColor(R.color.select_line_color));
				picker.setTextColor(Color.parseColor("#28a0ff"),
						Color.parseColor("#cccccc"));
				picker.setOnOptionPickListener(
						new OptionPicker.OnOptionPickListener() {
							@Override
							public void onOptionPicked(int item, final String option) {
								// Picking a type here clears isLoadData on the other tabs and runs
								// ksearch on the current tab with the current text. The type is
								// only kept in select and the label, and is not passed to the
								// tabs.
								select = item;
								tip_text.setText(searchTypes[item]);
								search_input
										.setHint("请输入" + searchTypes[item]);
								ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
										.get(position);
								Iterator<Fragment> iterators = mFragments
										.listIterator();
								while (iterators.hasNext()) {
									ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
											.next();
									if (!f.equals(tfl)) {
										f.isLoadData = false;
									}
								}

								tfl.ksearch(search_input.getText().toString());
							}
						});
				picker.show();
			}
		});

		search_input.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Both search inputs write the trimmed text into the static searchkey, so it holds
				// whichever input changed last.
				searchkey = search_input.getText().toString().trim();
			}
		});

		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) textView
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									textView.getApplicationWindowToken(), 0);
						}
						ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
								.get(position);
						String keywords = search_input.getText().toString();
						if (keywords.trim().length() < 1) {
							search_input.setText("");
						}
						Iterator<Fragment> iterators = mFragments
								.listIterator();
						while (iterators.hasNext()) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
									.next();
							// Every tab gets the keyword through setkeyword, but only the current
							// tab runs ksearch now.
							f.setkeyword(search_input.getText().toString());
							if (!f.equals(tfl)) {
								f.isLoadData = false;
							}
						}

						tfl.ksearch(search_input.getText().toString());

						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		search_editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				searchkey = search_editText.getText().toString().trim();
			}
		});

		search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) textView
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									textView.getApplicationWindowToken(), 0);
						}
						ManagerDaiKanFragment tfl = (ManagerDaiKanFragment) mFragments
								.get(position);
						String keywords = search_editText.getText().toString();
						if (keywords.trim().length() < 1) {
							search_editText.setText("");
						}
						Iterator<Fragment> iterators = mFragments
								.listIterator();
						while (iterators.hasNext()) {
							ManagerDaiKanFragment f = (ManagerDaiKanFragment) iterators
									.next();
							f.setkeyword(search_editText.getText().toString());
							if (!f.equals(tfl)) {
								f.isLoadData = false;
							}
						}

						tfl.ksearch(search_editText.getText().toString());

						// The floating search row is hidden once its search is sent.
						findViewById(R.id.layout_search)
								.setVisibility(View.GONE);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		// Created before initView, because each tab takes this handler as its parentHandler there.
		// msg.what 0 to 4 picks the tab in mFragments order and clears its isLoadData; other
		// values are ignored.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					tab00.isLoadData = false;
				} else if (msg.what == 1) {
					tab01.isLoadData = false;
				} else if (msg.what == 2) {
					tab02.isLoadData = false;
				} else if (msg.what == 3) {
					tab03.isLoadData = false;
				} else if (msg.what == 4) {
					tab04.isLoadData = false;
				}
			}
		};
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		viewPageIndicator = (YeqianPage) findViewById(R.id.id_viewPageIndicator);

		initView();

		// The adapter serves the fixed list built by initView; the position parameter of getItem
		// shadows the field of the same name.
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

		// Five visible tabs match the five fragments and the five titles in mTitile.
		viewPageIndicator.setVisibleTabCount(5);
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mViewPager, 0);
		// Registers this activity so that tab changes reach click() and move position.
		viewPageIndicator.setViewPageIndicatorInterface(this);

		if (currentItem > 0) {
			mViewPager.setCurrentItem(currentItem);
		}
	}

	/**
	 * Builds the five tabs in a fixed order: all, pending, passed, rejected and moved to deal.
	 * This index must match mTitile and the msg.what values in messageHandler. Each tab gets the
	 * same stat_filter (when present), iszhiyeguwen and isAddlogs, differs only in status_type,
	 * and shares messageHandler, so that handler must exist first.
	 */
	private void initView() {
		tab00 = new ManagerDaiKanFragment();
		Bundle b0 = new Bundle();
		if (statFilter != null) {
			b0.putSerializable("stat_filter", statFilter);
		}
		b0.putInt("status_type", ManagerAppConst.DAIKAN_STATUS_TYPE_ALLL);
		b0.putInt("iszhiyeguwen", iszhiyeguwen);
		b0.putBoolean("isAddlogs", isAddlogs);
		tab00.setArguments(b0);
		tab00.parentHandler = messageHandler;

		tab01 = new ManagerDaiKanFragment();
		Bundle b1 = new Bundle();
		if (statFilter != null) {
			b1.putSerializable("stat_filter", statFilter);
		}
		b1.putInt("iszhiyeguwen", iszhiyeguwen);
		b1.putInt("status_type", ManagerAppConst.DAIKAN_STATUS_TYPE_PENDING_APPROVAL);
		b1.putBoolean("isAddlogs", isAddlogs);
		tab01.setArguments(b1);
		tab01.parentHandler = messageHandler;

		tab02 = new ManagerDaiKanFragment();
		Bundle b2 = new Bundle();
		if (statFilter != null) {
			b2.putSerializable("stat_filter", statFilter);
		}
		b2.putBoolean("isAddlogs", isAddlogs);
		b2.putInt("iszhiyeguwen", iszhiyeguwen);
		b2.putInt("status_type", ManagerAppConst.DAIKAN_STATUS_TYPE_OK);
		tab02.setArguments(b2);
		tab02.parentHandler = messageHandler;

		tab03 = new ManagerDaiKanFragment();
		Bundle b3 = new Bundle();
		if (statFilter != null) {
			b3.putSerializable("stat_filter", statFilter);
		}
		b3.putBoolean("isAddlogs", isAddlogs);
		b3.putInt("iszhiyeguwen", iszhiyeguwen);
		b3.putInt("status_type", ManagerAppConst.DAIKAN_STATUS_TYPE_INVALID);
		tab03.setArguments(b3);
		tab03.parentHandler = messageHandler;

		tab04 = new ManagerDaiKanFragment();
		Bundle b4 = new Bundle();
		if (statFilter != null) {
			b4.putSerializable("stat_filter", statFilter);
		}
		b4.putBoolean("isAddlogs", isAddlogs);
		b4.putInt("iszhiyeguwen", iszhiyeguwen);
		b4.putInt("status_type", ManagerAppConst.DAIKAN_STATUS_TO_CHENGJIAO);
		tab04.setArguments(b4);
		tab04.parentHandler = messageHandler;

		mFragments.add(tab00);
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tab04);
	}

	/**
	 * Holds the five tabs once initView has run; every filter handler casts its entries to
	 * ManagerDaiKanFragment.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private YeqianPage viewPageIndicator;
	private FragmentPagerAdapter mAdapter;
	ManagerDaiKanFragment tab00;
	ManagerDaiKanFragment tab01;
	ManagerDaiKanFragment tab02;
	ManagerDaiKanFragment tab03;
	ManagerDaiKanFragment tab04;
	private List<String> mTitile = Arrays.asList("全部", "待审核", "通过", "不通过",
			"已转成交");
	/**
	 * Public and static, so it outlives this activity instance and is overwritten by either search
	 * input.
	 */
	public static String searchkey;
	public Handler messageHandler;
	int select = 0;
	/**
	 * Index of the tab that receives immediate searches. It starts at 0, is moved by click() when
	 * the indicator changes tab, and is forced to 0 or 1 in stat mode. It must stay below
	 * mFragments.size() (5).
	 */
	private int position = 0;
	private String[] searchTypes = { "客户电话", "楼盘名称" };
	private String[] searchTypes_follow = { "经纪人姓名", "楼盘名称" };
	private String[] searchTypes_follow_statys = { "全部", "已跟进", "未跟进" };
	/**
	 * Index into searchTypes_follow; it is sent to the tabs plus one, so 0 becomes 1.
	 */
	int select_follow = 0;
	/**
	 * Index into searchTypes_follow_statys; it is sent minus one, so 全部, 已跟进 and 未跟进 become -1, 0
	 * and 1.
	 */
	int select_follow_status = 0;
	private String[] searchTypes_paixu = { "倒序", "正序" };
	/**
	 * Empty for 倒序 and "1" for 正序; reset returns it to empty.
	 */
	private String paixuorder = "";
	private int adminType = -1;

	@Override
	protected void onResume() {
		super.onResume();

		// With cached authorities the check runs at once. Without them the DAO request is sent
		// with this activity as listener, and the same check runs in OnMessageResponse. Because it
		// runs on every resume, the screen closes when the user comes back without permission.
		if (ManagerUserDAO.managerUserAuthories != null) {
			if (!ManagerUserDAO.managerUserAuthories.viewList
					&& !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
				finish();
				return;
			}
		} else {
			ManagerUserDAO dao = new ManagerUserDAO(this);
			dao.addResponseListener(this);
			dao.getAuthories();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Reads the static ManagerUserDAO.managerUserAuthories directly, so it relies on that
		// field being filled when the reply arrives.
		if (!ManagerUserDAO.managerUserAuthories.viewList
				&& !ManagerUserDAO.managerUserAuthories.isGatewayAdmin) {
			finish();
		}
	}

	@Override
	public void click(int post) {
		// The indicator callback that keeps position equal to the shown tab, so searches run on
		// the tab the user sees.
		position = post;
	}

	/**
	 * Formatted yyyy-MM-dd days from choosetime; these strings, not sd and ed, are what setdate
	 * receives.
	 */
	private String beginDate;
	private String endDate;

	/**
	 * Opens a year-month-day picker; type 0 fills the start day and any other value fills the end
	 * day.
	 */
	private void choosetime(final int type) {

		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);// 月份是从0开始的，比正常的月份小1
		int date = cal.get(Calendar.DATE);
		selectedDate.set(year, 8, 31);
		startDate.set(1990, 0, 1);
		// The picker opens on today and allows days from the start of 1990 up to today, so a
		// future day cannot be chosen. Only the year, month and day columns are shown.
		endDate.set(year, month, date);
		TimePickerView pvTime = new TimePickerView.Builder(this,
				new TimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date, View v) {
						try {
							String time = getTime(date);
							// Splitting the yyyy-MM-dd text on "-" gives exactly three parts:
							// year, month and day, each shown in its own label.
							String[] times = time.split("-");

							if (type == 0) {
								beginDate = time;
								// sd is parsed back from the formatted day, so it is the start of
								// that day, and comparing sd with ed compares whole days.
								sd = new SimpleDateFormat("yyyy-MM-dd").parse(time);
								start_y.setText(times[0]);
								start_m.setText(times[1]);
								start_d.setText(times[2]);
							} else {
								ed = new SimpleDateFormat("yyyy-MM-dd").parse(time);
								// The qualified name is needed because the local Calendar endDate
								// shadows the String field here.
								ManagerDaiKanMainFragment.this.endDate = time;
								end_y.setText(times[0]);
								end_m.setText(times[1]);
								end_d.setText(times[2]);
							}

						} catch (Exception e) {
						}

					}
				}).setType(new boolean[]{true, true, true, false, false, false})
				.setDate(endDate)
				.setRangDate(startDate, endDate)
				.setLabel("年", "月", "日", "", "", "")
				.isCenterLabel(false)
				.build();

		pvTime.show();
	}

	private String getTime(Date date) {
		// Same yyyy-MM-dd pattern that the picker callback parses back.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

}
