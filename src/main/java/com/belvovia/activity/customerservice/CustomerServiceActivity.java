/*
 * Runs a two-tab customer screen: a ViewPager holds a customer list page and a grab-customer page,
 * and a right-side drawer holds a filter form with name, phone, two date ranges and a customer
 * label. Each tab keeps its own saved copy of the form in two sets of string fields. Confirm and
 * reset save into the set chosen by postion, and click(), called by the indicator on a tab change,
 * loads the other set back into the form. Confirm passes the form to the Sendmsg listener given to
 * setSendmsg, and open(boolean) tells that listener whether the drawer is showing.
 */
package com.belvovia.activity.customerservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.view.ViewPageIndicator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.core.Arrays;

public class CustomerServiceActivity extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface{

	/**
	 * Tab titles; the adapter's page count and titles and the indicator's tab titles all come from
	 * this array, so its two entries fix the number of pages.
	 */
	private static final String[] CONTENT = new String[]{"推荐客户","抢客户"};
	private List<String> mTitile = Arrays.asList(CONTENT);
	private ImageView back;
	private ViewPageIndicator viewPageIndicator;
	ViewPager mPager;
	FragmentPagerAdapter mAdapter;
	/**
	 * shared reads the "userInfo" file (for uid); shareds reads the "logininfor" file, which is
	 * checked on create and restart.
	 */
	private SharedPreferences shared,shareds;
	private SharedPreferences.Editor editor;
	private String uid;
	private TextView addCustomerIcon,tuijianed,tuijian;
	
	private DrawerLayout drawerLayout;
	private LinearLayout kehu,tuijianstartTime,tuijianendTime,followstartTime,followendTime;
	private TextView rest,startTime,endtime,timeup,timeend,kehubiaoqian,id_queding,id_quxiao;
	private EditText kehuname,kehuphone;
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public boolean table=true;
	public boolean table2 =true;
	/**
	 * These two fragment instances are created lazily by CustomerPagerAdapter.getItem and reused
	 * after that.
	 */
	private CustomerListFragments customerListFragments;
	private ScratchFragment scratchFragment;
	public boolean refsh;
	/**
	 * Holds a code set by creatdialog ("deal", "maybe", "intent", "unable" or "isnull"), not the
	 * Chinese text shown; it is null until a label is picked or the form is reset.
	 */
	private String label;//客户标签
	/**
	 * Last tab index passed to click(); it starts at 0 and selects which saved set confirm and
	 * reset write to.
	 */
	private int postion;//滑动的位置
	/**
	 * Saved form values for tab 0: name, phone, recommend start and end (ts/te) and follow start
	 * and end (gs/ge); empty strings mean an unset field.
	 */
	private String name0="",phone0="",ts0="",te0="",gs0="",ge0="";
	/**
	 * Same layout as the tab 0 set, used for tab 1.
	 */
	private String name1="",phone1="",ts1="",te1="",gs1="",ge1="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customerservice);
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		shareds = getSharedPreferences("logininfor",MODE_PRIVATE);
		// The default of 1 keeps the activity open when the key is missing; only a stored 0
		// finishes it, and the rest of onCreate still runs before the activity closes.
		int logininfor = shareds.getInt("logininfor", 1);
		if(logininfor==0){
			finish();	
		}
		editor = shared.edit();
		uid = shared.getString("uid", "");
		// The top bar's add-customer view is reused here as the filter button that opens the
		// drawer.
		addCustomerIcon=(TextView)findViewById(R.id.top_view_add_customer);
		addCustomerIcon.setVisibility(View.VISIBLE);
		addCustomerIcon.setText("筛选客户");
		addCustomerIcon.setTextSize(12);
		back=(ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tuijianed=(TextView)findViewById(R.id.tuijianed);
		tuijian=(TextView)findViewById(R.id.tuijian);
		// The adapter is set on the pager before setViewPager, and the indicator gets this
		// activity as its interface so tab changes reach click().
		mAdapter = new CustomerPagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager)findViewById(R.id.customer_pager);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		viewPageIndicator = (ViewPageIndicator)findViewById(R.id.id_viewPageIndicator);
		viewPageIndicator.setViewPageIndicatorInterface(this);
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mPager, 0);
		
		drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
		addCustomerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is told the drawer is open before the drawer animates in.
				sendmsg.open(true);
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});
		kehu=(LinearLayout)findViewById(R.id.kehu);
		kehubiaoqian=(TextView)findViewById(R.id.kehubiaoqian);
		kehu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creatdialog();
			}
		});
		kehuname=(EditText)findViewById(R.id.kehuname);
		kehuphone=(EditText)findViewById(R.id.kehuphone);
		tuijianstartTime=(LinearLayout)findViewById(R.id.tuijianstartTime);
		startTime=(TextView)findViewById(R.id.startTime);
		tuijianendTime=(LinearLayout)findViewById(R.id.tuijianendTime);
		endtime=(TextView)findViewById(R.id.endtime);
		followstartTime=(LinearLayout)findViewById(R.id.followstartTime);
		timeup=(TextView)findViewById(R.id.timeup);
		followendTime=(LinearLayout)findViewById(R.id.followendTime);
		timeend=(TextView)findViewById(R.id.timeend);
		tuijianstartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ten 365-day years in milliseconds, ignoring leap days: 365*24*60*60*1000 =
				// 31,536,000,000 per year, times 10 = 315,360,000,000. This is beyond int range,
				// so the 10L makes the product a long from the first step. The picker allows now
				// plus or minus that span.
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
							// The picked milliseconds are written as "yyyy-MM-dd HH:mm:ss" text;
							// that text, not a number, is what confirm later saves and sends.
							Date d = new Date(millseconds);
							startTime.setText(dateFormat.format(d));
						}
					})
					.setCancelStringId("取消")
					.setSureStringId("确认")
					.setTitleStringId("时间选择器")
					.setYearText("年")
					.setMonthText("月")
					.setDayText("日")
					.setHourText("时")
					.setMinuteText("分")
					.setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - tenYears)
					.setMaxMillseconds(System.currentTimeMillis() + tenYears)
					.setCurrentMillseconds(System.currentTimeMillis())
					.setThemeColor(getResources().getColor(R.color.white))
					.setType(Type.ALL)
					.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
					.setWheelItemTextSize(12)
					.build();
				// All four pickers use the same fragment tag "all".
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Same picker as the start-time one, but the chosen time goes into endtime.
		tuijianendTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
							Date d = new Date(millseconds);
							endtime.setText(dateFormat.format(d));
						}
					})
					.setCancelStringId("取消")
					.setSureStringId("确认")
					.setTitleStringId("时间选择器")
					.setYearText("年")
					.setMonthText("月")
					.setDayText("日")
					.setHourText("时")
					.setMinuteText("分")
					.setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - tenYears)
					.setMaxMillseconds(System.currentTimeMillis() + tenYears)
					.setCurrentMillseconds(System.currentTimeMillis())
					.setThemeColor(getResources().getColor(R.color.white))
					.setType(Type.ALL)
					.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
					.setWheelItemTextSize(12)
					.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			
			}
		});
		// Picker for the follow-up range start; the result fills timeup.
		followstartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
							Date d = new Date(millseconds);
							timeup.setText(dateFormat.format(d));
						}
					})
					.setCancelStringId("取消")
					.setSureStringId("确认")
					.setTitleStringId("时间选择器")
					.setYearText("年")
					.setMonthText("月")
					.setDayText("日")
					.setHourText("时")
					.setMinuteText("分")
					.setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - tenYears)
					.setMaxMillseconds(System.currentTimeMillis() + tenYears)
					.setCurrentMillseconds(System.currentTimeMillis())
					.setThemeColor(getResources().getColor(R.color.white))
					.setType(Type.ALL)
					.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
					.setWheelItemTextSize(12)
					.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		// Picker for the follow-up range end; the result fills timeend.
		followendTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
				TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
					.setCallBack(new OnDateSetListener() {
						@Override
						public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
							Date d = new Date(millseconds);
							timeend.setText(dateFormat.format(d));
						}
					})
					.setCancelStringId("取消")
					.setSureStringId("确认")
					.setTitleStringId("时间选择器")
					.setYearText("年")
					.setMonthText("月")
					.setDayText("日")
					.setHourText("时")
					.setMinuteText("分")
					.setCyclic(false)
					.setMinMillseconds(System.currentTimeMillis() - tenYears)
					.setMaxMillseconds(System.currentTimeMillis() + tenYears)
					.setCurrentMillseconds(System.currentTimeMillis())
					.setThemeColor(getResources().getColor(R.color.white))
					.setType(Type.ALL)
					.setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
					.setWheelItemTextSelectorColor(getResources().getColor(R.color.orange1))
					.setWheelItemTextSize(12)
					.build();
				mDialogAll.show(getSupportFragmentManager(), "all");
			}
		});
		tuijianed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These two buttons switch tabs through the indicator, so click() runs and reloads
				// that tab's saved form.
				viewPageIndicator.setTab(0);
			}
		});
		tuijian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPageIndicator.setTab(1);
			}
		});
		id_quxiao=(TextView)findViewById(R.id.id_quxiao);
		id_queding=(TextView)findViewById(R.id.id_queding);
		id_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the drawer without saving, so text typed since the last confirm
				// stays in the views but not in the saved set; a tab switch overwrites it.
				drawerLayout.closeDrawer(Gravity.RIGHT);
				sendmsg.open(false);
			}
		});
		
		id_queding.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				// The form is saved into the current tab's set first so click() can restore it
				// after a switch away and back.
				if(postion==0){
					name0=kehuname.getText().toString();
					phone0=kehuphone.getText().toString();
					ts0=startTime.getText().toString();
					te0=endtime.getText().toString();
					gs0=timeup.getText().toString();
					ge0=timeend.getText().toString();
				}else{
					name1=kehuname.getText().toString();
					phone1=kehuphone.getText().toString();
					ts1=startTime.getText().toString();
					te1=endtime.getText().toString();
					gs1=timeup.getText().toString();
					ge1=timeend.getText().toString();
				}
				// All fields are sent as raw view text in the interface's parameter order; unset
				// fields arrive as empty strings, and label may be null if none was picked yet.
				sendmsg.sendmsg(kehuname.getText().toString(), kehuphone.getText().toString(), startTime.getText().toString(), endtime.getText().toString(), timeup.getText().toString(), timeend.getText().toString(), label);
				sendmsg.open(false);
				drawerLayout.closeDrawer(Gravity.RIGHT);
			}
		});
	
		
		// Closing the drawer by swiping also sends open(false); after confirm or cancel this means
		// the listener gets open(false) twice.
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				sendmsg.open(false);
			}
		});
		rest=(TextView)findViewById(R.id.rest);
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears every view and the label, then copies the now-empty values into the
				// current tab's set, so the cleared form is saved at once even without confirm.
				// Nothing is sent to the listener.
				kehuname.setText("");
				kehuphone.setText("");
				startTime.setText("");
				endtime.setText("");
				timeup.setText("");
				timeend.setText("");
				kehubiaoqian.setText("");
				label="";
				if(postion==0){
					name0=kehuname.getText().toString();
					phone0=kehuphone.getText().toString();
					ts0=startTime.getText().toString();
					te0=endtime.getText().toString();
					gs0=timeup.getText().toString();
					ge0=timeend.getText().toString();
				}else{
					name1=kehuname.getText().toString();
					phone1=kehuphone.getText().toString();
					ts1=startTime.getText().toString();
					te1=endtime.getText().toString();
					gs1=timeup.getText().toString();
					ge1=timeend.getText().toString();
				}
			}
		});
	}

	@Override
	public void click(int post) {
		postion=post;
		if(post==0){
			kehuname.setText(name0);
			kehuphone.setText(phone0);
			startTime.setText(ts0);
			endtime.setText(te0);
			timeup.setText(gs0);
			timeend.setText(ge0);
			tuijianed.setBackgroundResource(R.drawable.left);
			tuijian.setBackgroundResource(R.drawable.right2);
			tuijianed.setTextColor(getResources().getColor(R.color.white));
			tuijian.setTextColor(getResources().getColor(R.color.blue10));
			addCustomerIcon.setVisibility(View.VISIBLE);
		}else{
			kehuname.setText(name1);
			kehuphone.setText(phone1);
			startTime.setText(ts1);
			endtime.setText(te1);
			timeup.setText(gs1);
			timeend.setText(ge1);
			tuijian.setBackgroundResource(R.drawable.right);
			tuijianed.setBackgroundResource(R.drawable.left2);
			tuijianed.setTextColor(getResources().getColor(R.color.blue10));
			tuijian.setTextColor(getResources().getColor(R.color.white));
			addCustomerIcon.setVisibility(View.GONE);
		}
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Like onCreate, this reads "logininfor" from the "logininfor" preferences file.
		int logininfor = shareds.getInt("logininfor", 1);
		if(logininfor==0){
			finish();			
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns the pager to tab 0, so the tab the user left on is not kept.
		mPager.setCurrentItem(0);
	}
	
	/**
	 * Receiver of the filter form; it is set from outside through setSendmsg.
	 */
	public Sendmsg sendmsg;
	
	/**
	 * Both send methods take name, phone, recommend start and end, follow start and end, then the
	 * label code; only sendmsg and open are called in this class.
	 */
	public interface Sendmsg{
		void sendmsg(String name,String tel,String startime,String endtime,String startime1,String endtime1,String kehubiaoqian);
		void sendmsgs(String name,String tel,String startime,String endtime,String startime1,String endtime1,String kehubiaoqian);
		void open(boolean open);
	}
	
	public void setSendmsg(Sendmsg sendmsg){
		this.sendmsg = sendmsg;
	}
	
	/**
	 * Pages come from the activity's two cached fragment fields, so position 0 always returns the
	 * same CustomerListFragments and any other position the same ScratchFragment.
	 */
	class CustomerPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		public CustomerPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			LazyBaseFragment fragment = null;
			if(position==0){
				if(customerListFragments==null){
					customerListFragments = new CustomerListFragments();
				}
				fragment=customerListFragments;
			}else{
				if(scratchFragment==null){
					scratchFragment = new ScratchFragment();
				}
				fragment=scratchFragment;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range; with two titles, position 3 maps to index 1.
			return CONTENT[position % CONTENT.length];
		}
		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows a single-choice picker of five Chinese labels and maps the picked index to a code in
	 * label: 0 gives "deal", 1 "maybe", 2 "intent", 3 "unable", and 4 or any other index "isnull".
	 */
	private void creatdialog() {
		String[] items = new String[]{"成交","潜在","意向","无效","未标识"};
		final OptionPicker picker = new OptionPicker(this, items);
		picker.setAnimationStyle(R.style.AnimationPicker);
		picker.setSelectedIndex(-1);
		picker.setTextSize(12);
		picker.setTitleText("设置客户标签");
		picker.setTopLineColor(Color.parseColor("#dcdcdc"));
		picker.setCancelTextColor(getResources().getColor(R.color.blue1));
		picker.setSubmitTextColor(getResources().getColor(R.color.blue1));
		picker.setLineColor(getResources().getColor(R.color.select_line_color));
		picker.setTextColor(Color.parseColor("#fd8238"),Color.LTGRAY);
		picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
			@Override
			public void onOptionPicked(int post, String option) {
				if(post==0){
					label="deal";
				}else if(post==1){
					label="maybe";
				}else if(post==2){
					label="intent";
				}else if(post==3){
					label="unable";
				}else{
					label="isnull";
				}
				// The view shows the Chinese option text while label keeps the English code that
				// confirm sends.
				kehubiaoqian.setText(option);
				picker.dismiss();
			}
		});
		picker.show();
	}
}
