/*
 * Shows a manager's counts of filings, viewings, deals and referrals over a date range, and opens
 * a filtered list for each. onCreate reads the range and an admin id from the launching Intent and
 * builds four DAOs that report back to this activity. findview then binds the views, works out the
 * range, and fires one stat request per section plus a referral-list request. OnMessageResponse
 * matches each reply by URL suffix and copies a count the DAO has stored into its label. Tapping a
 * section fills the shared ManagerStatFilter and starts that section's list screen.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.dao.ManagerDaiKanDAO;
import com.telsavan.manager.dao.ManagerReferralDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerUser;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerjixiaoActivity extends ManagerBaseActivity implements BusinessResponse {
	private LinearLayout zhuanjie,chengjiao,daikan,baobei;
	private ImageView back;
	private TextView title,daikan_today,chengjiaotoday,zhuanjietoday,baobeiday,daikantime;
	/**
	 * date and beginData both start as the "date" extra. endData comes from "edate", and a null
	 * endData later switches findview into whole-month mode.
	 */
	private String date,beginData,endData,adminId;	
	private TextView daikanTotal,chengjiaoTotal,zhuanjieTotal;
	private ManagerBaoBeiDAO baoBeiDAO;
	private ManagerDaiKanDAO daiKanDAO;
	private ManagerChengJiaoDAO chengJiaoDAO;
	private ManagerReferralDAO referralDAO;
	private ManagerFilter filter1;
	/**
	 * One filter object is shared by all four click handlers and changed in place. Fields set by
	 * one tap, such as adminId or type, stay set for later taps on other sections.
	 */
	private ManagerStatFilter filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manangerjixiaoactivity);
		Intent intent=getIntent();
		filter=new ManagerStatFilter();
		date=intent.getStringExtra("date");
		beginData=intent.getStringExtra("date");
		endData=intent.getStringExtra("edate");
		adminId=intent.getStringExtra("adminId");
		// Each DAO registers this activity as its response listener, so every reply reaches
		// OnMessageResponse below. The -1 argument is passed as it stands.
		if(baoBeiDAO == null) {
			baoBeiDAO = new ManagerBaoBeiDAO(this,-1,adminId);
			baoBeiDAO.addResponseListener(this);
		}
		if(daiKanDAO == null) {
			daiKanDAO = new ManagerDaiKanDAO(this,-1,adminId);
			daiKanDAO.addResponseListener(this);
		}
		if(chengJiaoDAO == null) {
			chengJiaoDAO = new ManagerChengJiaoDAO(this,-1,adminId);
			chengJiaoDAO.addResponseListener(this);
		}
		if(referralDAO == null) {
			referralDAO = new ManagerReferralDAO(this, adminId);
			referralDAO.addResponseListener(this);
		}
		findview();
	}
	private void findview() {
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title= (TextView)findViewById(R.id.top_view_text);
		daikantime=(TextView)findViewById(R.id.daikantime); 
		baobeiday=(TextView)findViewById(R.id.baobeiday);
		baobei=(LinearLayout)findViewById(R.id.baobei);
		daikan_today=(TextView)findViewById(R.id.daikan_today);
		daikanTotal=(TextView)findViewById(R.id.daikanTotal);
		daikan=(LinearLayout)findViewById(R.id.daikan);
		chengjiaotoday=(TextView)findViewById(R.id.chengjiaotoday);
		chengjiaoTotal=(TextView)findViewById(R.id.chengjiaoTotal);
		chengjiao=(LinearLayout)findViewById(R.id.chengjiao);
		zhuanjietoday=(TextView)findViewById(R.id.zhuanjietoday);
		zhuanjieTotal=(TextView)findViewById(R.id.zhuanjieTotal);
		zhuanjie=(LinearLayout)findViewById(R.id.zhuanjie);
		// Later checks override earlier ones. With no cached user, or a developer admin, the
		// referral section stays hidden. Otherwise it is hidden when the user is neither
		// distribution brand nor distribution manager, then shown again for agent, platform or
		// area admins, distribution directors or distribution users. For example, a distribution
		// director who is neither brand nor manager is first hidden, then shown.
		if(ManagerUserDAO.user == null || ManagerUserDAO.user.isDeveloperAdmin) {
			zhuanjie.setVisibility(View.GONE);
		}else{
			zhuanjie.setVisibility(View.VISIBLE);
			if(!ManagerUserDAO.user.isDistributionBrand) {
				if(!ManagerUserDAO.user.isDistributionManager) {
					zhuanjie.setVisibility(View.GONE);
				}
			}
			if(ManagerUserDAO.user.isAgentAdmin||ManagerUserDAO.user.isPlatformAdmin||ManagerUserDAO.user.isAreaAdmin){
				zhuanjie.setVisibility(View.VISIBLE);
			}
			if(ManagerUserDAO.user.isDistributionDirector){
				zhuanjie.setVisibility(View.VISIBLE);
			}
			if(ManagerUserDAO.user.isDistributionUser){
				zhuanjie.setVisibility(View.VISIBLE);
			}
		}
		// No end date given: date is a month (yyyy-MM), so span the whole month
		if(endData==null){
		// substring(5) keeps the characters after "yyyy-", so a date of the form yyyy-MM gives
		// "02" for February. date must be non-null and at least five characters long, or this
		// throws.
		String month=date.substring(5);
		// These seven months get day 31 as the end. Every other month, February included, first
		// gets 30, and the leap-year check below corrects February.
		if(month.equals("01")||month.equals("03")||month.equals("05")||month.equals("07")||month.equals("08")||month.equals("10")||month.equals("12")){
			String s=date+"-01"+"至"+date+"-31";
			beginData=date+"-01";
			endData=date+"-31";
		}else{
			String s=date+"-01"+"至"+date+"-30";
			beginData=date+"-01";
			endData=date+"-30";
		}
		// This is the Gregorian leap rule. A year divisible by 4 but not by 100, or divisible by
		// 400, gives February 29 days. So a year divisible by 100 but not 400 gets 28.
		// Integer.valueOf throws NumberFormatException if the first four characters are not
		// digits.
		String year=date.substring(0, 4);
		if(Integer.valueOf(year)%4==0 && Integer.valueOf(year)%100!=0 || Integer.valueOf(year)%400==0){
			if(date.substring(5).equals("02")){
				String s=date+"-01"+"至"+date+"-29";
				beginData=date+"-01";
				endData=date+"-29";
			}
		}else{
			if(date.substring(5).equals("02")){
				String s=date+"-01"+"至"+date+"-28"	;
				beginData=date+"-01";
				endData=date+"-28";
			}
		}
		}
		// When an end date was supplied, the range is the raw "date" and "edate" extras,
		// unchanged. The title and the four range labels all show the same span.
		title.setText(beginData+"至"+endData+"业务");
		// These calls only start requests. Replies arrive later through OnMessageResponse, in
		// whatever order the server answers, so the count labels fill in one by one.
		referralDAO.getRefferralList(1, filter1, 0, -1,beginData,endData);
		daikantime.setText(beginData+"至"+endData);
		daikan_today.setText(beginData+"至"+endData);
		chengjiaotoday.setText(beginData+"至"+endData);
		zhuanjietoday.setText(beginData+"至"+endData);
		baoBeiDAO.getBaoBeiStat1(beginData,endData);
		daiKanDAO.getDaiKanStat1(beginData, endData);
		chengJiaoDAO.getChengJiaoStat1(beginData, endData);
		baoBeiDAO.getzhuanjie1(beginData, endData);
		// The filter is serialized into the Intent under "stat_filter", so the started screen gets
		// a copy with the range, title and isStat flag set above. The extras type 0, tab index 0
		// and isfollow true go with it.
		baobei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filter.beginDate=beginData;
				filter.endDate=endData;
				filter.title=beginData+"至"+endData+"报备";
				filter.isStat=true;
				Intent intent =new Intent(ManagerjixiaoActivity.this,ManagerBaoBeiMainFragment.class);
				ManagerUser user =ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				// The user is fetched fresh on each tap. adminId is copied into the filter only
				// for distribution users, brands, managers or aty_manager, so other roles keep
				// whatever adminId the filter already holds.
				if(user.isDistributionUser||user.isDistributionBrand ||user.isDistributionManager||user.aty_manager){
					filter.adminId=adminId;
				}
				if (intent!=null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("stat_filter", filter);
					intent.putExtras(bundle);
					intent.putExtra("type", 0);
					intent.putExtra("selected_tab_index", 0);
					intent.putExtra("isfollow", true);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		daikan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filter.beginDate=beginData;
				filter.endDate=endData;
				filter.isStat=true;
				filter.title=beginData+"至"+endData+"带看";
				ManagerUser user =ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand ||user.isDistributionManager||user.aty_manager){
					filter.adminId=adminId;
				}
				Intent intent =new Intent(ManagerjixiaoActivity.this,ManagerDaiKanMainFragment.class);
				if (intent!=null){
					// Only this handler sets type on the shared filter. It then carries into any
					// later tap on another section in this activity.
					filter.type=0;
					Bundle bundle = new Bundle();
					bundle.putSerializable("stat_filter", filter);
					intent.putExtras(bundle);
					intent.putExtra("type", 0);
					intent.putExtra("isfollow", true);
					intent.putExtra("selected_tab_index", 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		chengjiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filter.beginDate=beginData;
				filter.endDate=endData;
				filter.title=beginData+"至"+endData+"成交";
				filter.isStat=true;
				ManagerUser user =ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand ||user.isDistributionManager||user.aty_manager){
					filter.adminId=adminId;
				}
				Intent intent =new Intent(ManagerjixiaoActivity.this,ManagerChengJiaoMainFragment.class);
				if (intent!=null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("stat_filter", filter);
					intent.putExtras(bundle);
					intent.putExtra("type", 0);
					intent.putExtra("isfollow", true);
					intent.putExtra("selected_tab_index", 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		zhuanjie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filter.beginDate=beginData;
				filter.endDate=endData;
				filter.title=beginData+"至"+endData+"转介";
				filter.isStat=true;
				ManagerUser user =ManagerUserDAO.getUser(ManagerjixiaoActivity.this);
				if(user.isDistributionUser||user.isDistributionBrand ||user.isDistributionManager||user.aty_manager){
					filter.adminId=adminId;
				}
				// Unlike the other three handlers, this one adds no "type" extra. It sends only
				// the filter, isfollow and the tab index.
				Intent intent =new Intent(ManagerjixiaoActivity.this,ManagerReferralActivity.class);
				if (intent!=null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("stat_filter", filter);
					intent.putExtras(bundle);
					intent.putExtra("isfollow", true);
					intent.putExtra("selected_tab_index", 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Each branch reads a field the matching DAO filled before calling back, and string
		// concatenation turns the number into label text. Replies whose URL ends in none of these
		// four suffixes change nothing here.
		if(url.endsWith("/rs/manager/count/todayFiling")){
			baobeiday.setText(""+baoBeiDAO.baobeiStat.todayFilingTotal);
		}
		if(url.endsWith("/rs/manager/count/todayView")) {
			daikanTotal.setText(""+daiKanDAO.daikanStat.todayViewTotal);
		}
		if(url.endsWith("/rs/manager/count/todayDeal")) {
			chengjiaoTotal.setText(""+chengJiaoDAO.chengjiaoStat.todayDealTotal);
		}
		if(url.endsWith("/rs/manager/referral/list")) {
			// The referral count is the total row count from the paginated list reply, not a
			// separate stat field.
			zhuanjieTotal.setText(""+referralDAO.paginated.totalRow);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
