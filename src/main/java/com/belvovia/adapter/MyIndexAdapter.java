/*
 * Shows a list of Icon entries, each labelled by its name and image, and routes taps by matching
 * that name against fixed strings. Each getView call builds a new row, wires its click through
 * addListener, then adds a count badge for some names. The badge counts come from the User loaded
 * by UserDAO or, for "项目点位", from the "num" key of the "dianweinum" preferences. Tapping "项目点位"
 * sets that key to 0, so its badge disappears on the next bind. An Icon whose name is null renders
 * as an empty cell with no listener.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.activity.DianWeiActivity;
import com.belvovia.activity.KeHuTuiJianActivity;
import com.belvovia.activity.LinkageActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.belvovia.activity.MyReferralActivity;
import com.belvovia.activity.MySalesActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.OrderTripListActivity;
import com.belvovia.activity.PlanOrderActivity;
import com.belvovia.activity.TuiJianActivity;
import com.belvovia.activity.customerservice.CustomerServiceActivity;
import com.belvovia.activity.overseas.MyOverseasOrderListActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.model.User;

import java.util.ArrayList;
import java.util.List;

public class MyIndexAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list, kept by reference rather than copied,
	 * so outside edits appear after notifyDataSetChanged.
	 */
	public List<Icon> list = new ArrayList<Icon>();
	public Context context;
	/**
	 * Holds the "项目点位" badge count under "num". getView reads it, and the click handler zeroes it.
	 */
	public SharedPreferences sp ;

	public MyIndexAdapter(Context context, List<Icon> list) {
		this.list = list;
		this.context = context;
		sp = context.getSharedPreferences("dianweinum",Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// An empty list gives getCount 0, so this guard only matters if getView is called outside
		// normal list layout.
		if (list.size() >= 1) {
			// A fresh inflate on every call ignores convertView, so no badge or listener from a
			// previously shown row can carry over.
			convertView = View.inflate(context, R.layout.my_index_item, null);
			addListener(position, convertView);
			TextView title = (TextView) convertView
					.findViewById(io.rong.imlib.R.id.name);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			TextView tip = (TextView) convertView.findViewById(R.id.tip);

			// A null name hides all three views, leaving a blank cell. addListener also skips it,
			// so it has no click.
			if (list.get(position).name == null) {
				title.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
				tip.setVisibility(View.GONE);
			} else {
				Icon icon = list.get(position);
				// The User is loaded again for each row, so badges reflect whatever UserDAO
				// returns at bind time.
				User user = UserDAO.getUser(context);
				title.setText(icon.name);

				image.setImageResource(icon.image);
				// Each badge shows only for a positive count: linkage_number 5 shows "5", while 0
				// leaves the tip as the layout defines it.
				if(icon.name.equals("我的联动") && user.linkage_number>0){
					tip.setVisibility(View.VISIBLE);
					tip.setText(user.linkage_number+"" );
				}

				if(icon.name.equals("我的转介") && user.referral_num>0){
					tip.setVisibility(View.VISIBLE);
					tip.setText(user.referral_num+"");
				}

				if(icon.name.equals("我的销售")){

				}
				if(icon.name.equals("我的推荐") && user.recommend_num>0){
					tip.setVisibility(View.VISIBLE);
					tip.setText(user.recommend_num+"");
				}
				if(icon.name.equals("我的众筹") && user.crowdfunding_num>0){
					tip.setVisibility(View.VISIBLE);
					tip.setText(user.crowdfunding_num +"");
				}
				// Unlike the other badges, this count comes from preferences rather than the User,
				// and it is cleared when the entry is tapped.
				if(icon.name.equals("项目点位") && sp != null){
					int numtip = sp.getInt("num",0);
					if(numtip > 0){
						tip.setVisibility(View.VISIBLE);
						tip.setText(numtip+"");
					}
				}
			}

		}
		return convertView;
	}

	/**
	 * Picks at most one handler by exact name match. A name that matches none of these strings
	 * gets no click listener.
	 */
	private void addListener(final int position, View convertView) {
		if (list.get(position).name != null) {

			if (list.get(position).name.equals("我的联动")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Most entries set the static BelvoviaTabsFragment.singSelect before
						// leaving. "我的预约", "我的旅居", "推荐客户" and "看房团" do not set it.
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context,
								LinkageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("我的转介")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context, MyReferralActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("我的销售")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context, MySalesActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("我的推荐")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context,
								TuiJianActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("我的众筹")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context,
								MyCrowdFundingActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("我的预约")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This entry starts without FLAG_ACTIVITY_NEW_TASK, so it relies on
						// context being an Activity.
						Intent intent = new Intent(context, PlanOrderActivity.class);
						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("我的分享")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context, MySharedActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}

			if (list.get(position).name.equals("我的旅居")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, OrderTripListActivity.class);

						context.startActivity(intent);
					}
				});
			}

			if (list.get(position).name.equals("推荐客户")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, KeHuTuiJianActivity.class);

						context.startActivity(intent);
					}
				});
			}



			if (list.get(position).name.equals("项目点位")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context,
								DianWeiActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The count is zeroed with commit before the activity starts, so the next
						// bind of this row shows no badge.
						sp.edit().putInt("num",0).commit();

						context.startActivity(intent);
					}
				});
			}
			if (list.get(position).name.equals("看房团")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, MyOverseasOrderListActivity.class);
						context.startActivity(intent);
					}
				});

			}
			if (list.get(position).name.equals("服务客户")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BelvoviaTabsFragment.singSelect = true;
						Intent intent = new Intent(context, CustomerServiceActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}
	}

}
