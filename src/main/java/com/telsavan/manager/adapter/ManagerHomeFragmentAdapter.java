/*
 * Fills a grid of home-screen shortcut cells from two parallel arrays, titles and drawable ids,
 * and wires each cell to a screen. getView picks one of three layouts for each position.
 * initNumber puts a capped count badge on ordinary cells, and addListener binds a click that
 * starts an activity chosen by the cell's title. Both helpers read counts, ids and admin flags
 * from the ManagerUser given to the constructor. The arrays share positions, so images must have
 * at least as many entries as titles.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerAuditListActivity;
import com.telsavan.manager.activity.ManagerBusinessActivity;
import com.telsavan.manager.activity.ManagerCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerServiceActivity;
import com.telsavan.manager.activity.ManagerDistributionActivity;
import com.telsavan.manager.activity.ManagerDistributionDetailActivity;
import com.telsavan.manager.activity.ManagerDistributionServeOrganizeListActivity;
import com.telsavan.manager.activity.ManagerFxActivity;
import com.telsavan.manager.activity.ManagerIndexRewardActivity;
import com.telsavan.manager.activity.ManagerLinkageActivity;
import com.telsavan.manager.activity.ManagerNewBaobeiActivity;
import com.telsavan.manager.activity.ManagerPerformanceActivity;
import com.telsavan.manager.activity.ManagerReferralActivity;
import com.telsavan.manager.activity.ManagerTuijianOtherActivity;
import com.telsavan.manager.activity.ManagerTuijianTypeActivity;
import com.telsavan.manager.activity.ManagerWtTuiJianActivity;
import com.telsavan.manager.activity.NewManagerwait;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerChengJiaoMainFragment;
import com.telsavan.manager.fragment.ManagerDaiKanMainFragment;
import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.Util;
import com.belvovia.activity.SMSListActivity;
import com.belvovia.activity.yongjin.BrokerageChargesMainActivity;
import com.belvovia.fragment.MyChengJiaoMainFragment;
import com.belvovia.fragment.BelvoviaTabsFragment;

public class ManagerHomeFragmentAdapter extends BaseAdapter {

	/**
	 * Source of the badge counts and of the ids and admin flags put into intents. Click handlers
	 * read this field when the tap happens, so a replaced user affects later taps and cells drawn
	 * afterwards.
	 */
	public ManagerUser user;
	/**
	 * Cell labels: the length sets the cell count, and each entry also selects the badge count and
	 * the click target.
	 */
	private String[] titles = null;
	/**
	 * Drawable ids matching titles by position; 0 together with the title "null" marks an empty
	 * placeholder cell.
	 */
	private int[] images = null;
	private LayoutInflater inflater;
	private DisplayMetrics dm = new DisplayMetrics();
	private Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private String uid;
	public Handler parentHandler;

	public ManagerHomeFragmentAdapter(Context context, ManagerUser user, DisplayMetrics dm, String[] titles, int[] images) {
		this.context = context;
		this.user = user;
		this.dm = dm;
		this.titles = titles;
		this.images = images;
		inflater = LayoutInflater.from(context);
		// Opens the private "managerInfo" preferences once; the uid read below is an empty string
		// when the key is absent.
		shared = context.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");
	}

	@Override
	public int getCount() {
		// One cell per title. getView indexes images at the same positions, so a shorter images
		// array would fail at the first missing index.
		return this.titles.length;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the same ManagerUser rather than a per-cell item.
		return user;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a fresh view on every call and ignores the recycled convertView, so no badge or
	 * listener carries over from another position. The placeholder tests use ==, so a title counts
	 * as "default" or "null" here only when it is the same string instance as the literal.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (images.length >= 1 || titles.length >= 1) {
			// The plus cell needs both the plus drawable and the "default" title; addListener then
			// gives it the toast handler.
			if (images[position] == R.drawable.plus && titles[position] == "default") {
				convertView = View.inflate(context, R.layout.manager_plus, null);
				addListener(position, convertView);
			} else if (images[position] == 0 && titles[position] == "null") {
				// The title "null" matches no branch in addListener, so this placeholder gets the
				// do-nothing listener.
				convertView = View.inflate(context, R.layout.manager_main_null, null);
				// the last cell of each row of four hides its divider
				if ((position + 1) % 4 == 0) {
					convertView.findViewById(R.id.line).setVisibility(View.GONE);
				}
				addListener(position, convertView);
			} else {
				// Ordinary cell: label and icon come from the arrays, then the badge and the click
				// handler are added.
				convertView = View.inflate(context, R.layout.manager_list_item_main, null);
				TextView title = (TextView) convertView.findViewById(io.rong.imkit.R.id.tv_title);
				title.setText(this.titles[position]);
				ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
				image.setImageResource(this.images[position]);
				initNumber(position,convertView);
				addListener(position, convertView);
				// Example: positions 3, 7 and 11 give 4, 8 and 12, all divisible by four, so those
				// cells lose the divider.
				if ((position + 1) % 4 == 0) {
					convertView.findViewById(R.id.line).setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Shows a count badge for the listed titles, taking each count from the matching user field.
	 * Counts above 99 show as "99+", so 150 becomes "99+" while 42 shows as "42". When the count
	 * is zero or below, or the title is not listed, the badge keeps the visibility it has in the
	 * freshly inflated layout.
	 */
	private void initNumber(int position, View convertView) {
		TextView number = (TextView) convertView.findViewById(R.id.baobei_num);
		if (titles[position] == "报备" && user.baobei_num > 0) {
			if (user.baobei_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.baobei_num));
			}
			number.setVisibility(View.VISIBLE);
		} else if (titles[position] == "成交" && user.chenjiao_num > 0) {
			if (user.chenjiao_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.chenjiao_num));
			}
			number.setVisibility(View.VISIBLE);
		} else if (titles[position] == "转介" && user.zhuanjie_num > 0) {
			if (user.zhuanjie_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.zhuanjie_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "带看" && user.daikan_num > 0) {
			if (user.daikan_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.daikan_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "联动" && user.liandong_num > 0) {
			if (user.liandong_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.liandong_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "促销" && user.activity_num > 0) {
			if (user.activity_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.activity_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "推荐" && user.recommend_num > 0) {
			if (user.recommend_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.recommend_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "待我服务" && user.recommend_num > 0) {
			if (user.recommend_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.recommend_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "我的成交" && user.chenjiao_num > 0) {
			if (user.chenjiao_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.chenjiao_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "我的报备" && user.baobei_num > 0) {
			if (user.baobei_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.baobei_num));
			}
			number.setVisibility(View.VISIBLE);
		}else if (titles[position] == "我的带看" && user.daikan_num > 0) {
			if (user.daikan_num > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.daikan_num));
			}
			number.setVisibility(View.VISIBLE);
		}
		
		else if (titles[position] == "报备通知" && user.msgNum > 0) {
			if (user.msgNum > 99) {
				number.setText("99+");
			} else {
				number.setText(String.valueOf(user.msgNum));
			}
			number.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds the click target for a cell by matching its title. Every branch that opens a screen
	 * first sets BelvoviaTabsFragment.singSelect to true, so that flag is raised before any of
	 * these screens starts. A title that matches nothing gets an empty listener.
	 */
	private void addListener(final int position, View convertView) {
		if (ManagerUserDAO.user.brandStatus != 3 || ManagerUserDAO.user.brandStatus == 3) {
			if (titles[position] == "报备") {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerBaoBeiMainFragment.class);
                        BelvoviaTabsFragment.singSelect=true;
						intent.putExtra("selected_tab_index", 1);
						// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
						// Activity, such as an application context.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "成交") {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerChengJiaoMainFragment.class);
						intent.putExtra("selected_tab_index", 1);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "平台推荐") {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerTuijianTypeActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "转介") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerReferralActivity.class);
						// The flags are checked in this order. A user flagged as both developer
						// and platform admin therefore gets 3, and a user with no admin flag gets
						// 0.
						if (user.isDeveloperAdmin) {
							intent.putExtra("user_type", 3);
						} else if (user.isPlatformAdmin) {
							intent.putExtra("user_type", 1);
						} else if (user.isAgentAdmin) {
							intent.putExtra("user_type", 2);
						}
						else {
							intent.putExtra("user_type", 0);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "带看") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerDaiKanMainFragment.class);
						intent.putExtra("selected_tab_index", 1);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "联动") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerLinkageActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "排行") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerMyRangeMainFragment.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "促销") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerIndexRewardActivity.class);
						// brandId is read from user at tap time, not when the cell was drawn.
						intent.putExtra("brandId", user.brandId);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "推荐") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, ManagerWtTuiJianActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "分销用户") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerDistributionActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "分销业务") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerDistributionDetailActivity.class);
						// Both extras are empty strings, so this cell passes no particular name or
						// id to the detail screen.
						intent.putExtra("name", "");
						BelvoviaTabsFragment.singSelect=true;
						intent.putExtra("id", "");
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "分销机构") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerDistributionServeOrganizeListActivity.class);
						// Passes the current user's id so the list screen knows whose
						// organisations to show.
						intent.putExtra("userId", user.id);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "业务") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerBusinessActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "绩效") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerPerformanceActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "待我服务") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, NewManagerwait.class);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position] == "我的成交") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, MyChengJiaoMainFragment.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// iszhiyeguwen 1 and isAddlogs false are also sent by the "我的带看" cell.
						intent.putExtra("iszhiyeguwen", 1);
						intent.putExtra("isAddlogs", false);
						context.startActivity(intent);
					}

				});
			} else if (titles[position] == "报备通知") {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, SMSListActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("iszhiyeguwen", 1);
						// weichuli carries message_num, which can differ from the msgNum shown on
						// this cell's badge.
						intent.putExtra("weichuli", user.message_num);
						context.startActivity(intent);
					}

				});
			} else if (titles[position].equals("default")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Toast.makeText(context.getApplicationContext(), "无更多功能", Toast.LENGTH_SHORT).show();
					}
				});
			}

			else if (titles[position].equals("自来访客户")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerCustomerActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("分销经理")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerFxActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("服务客户")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerCustomerServiceActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("客户推荐")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerTuijianOtherActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("我的报备")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ManagerNewBaobeiActivity.class);
						BelvoviaTabsFragment.singSelect=true;
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("我的带看")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the same screen as "带看", adding the iszhiyeguwen and isAddlogs
						// extras.
						Intent intent = new Intent(context, ManagerDaiKanMainFragment.class);
						intent.putExtra("selected_tab_index", 1);
						intent.putExtra("iszhiyeguwen", 1);
						intent.putExtra("isAddlogs", false);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else if (titles[position].equals("跟进统计")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Util.followcount is a static flag set here before the statistics screen
						// starts. Nothing in this class clears it.
						Util.followcount = true;
						Intent intent = new Intent(context, ManagerFollowActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			}else if (titles[position].equals("审核记录")) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the audit list with no extras; the screen gets nothing about the
					// current user from this cell.
					Intent intent = new Intent(context, ManagerAuditListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					BelvoviaTabsFragment.singSelect=true;
					context.startActivity(intent);
				}
			});
		}
			else if (titles[position].equals("佣金结算")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the brokerage screen with no extras, flagged to start in a new
						// task like most cells here.
						Intent intent = new Intent(context, BrokerageChargesMainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect=true;
						context.startActivity(intent);
					}
				});
			} else {
				// Any other title, including the "null" placeholders, gets a listener that does
				// nothing. Setting it still makes the cell clickable, so taps register but start
				// nothing.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
		}
	}

}
