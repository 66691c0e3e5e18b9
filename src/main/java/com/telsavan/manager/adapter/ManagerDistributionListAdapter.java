/*
 * Lists ManagerDistribution entries by admin name and count, and makes each row a launcher for
 * other screens. The row and its yewu area open the detail screen with name and id extras, jigou
 * opens the serve-organize list with a userId extra, and comehere opens the history screen with an
 * id extra. showPopWindow builds a popup offering the detail and serve-organize choices, placing
 * it above the anchor for the last two rows and below it otherwise.
 */
package com.telsavan.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerDistributionDetailActivity;
import com.telsavan.manager.activity.ManagerDistributionHistoryActivity;
import com.telsavan.manager.activity.ManagerDistributionServeOrganizeListActivity;
import com.telsavan.manager.model.ManagerDistribution;

import java.util.ArrayList;

public class ManagerDistributionListAdapter extends BaseAdapter {
	/**
	 * The constructor overwrites this list and keeps the caller's list by reference.
	 */
	private ArrayList<ManagerDistribution> listDistributions = new ArrayList<ManagerDistribution>();
	private Context mContext;

	public ManagerDistributionListAdapter(Context context, ArrayList<ManagerDistribution> listDistributions) {
		mContext = context;
		this.listDistributions = listDistributions;
	}

	@Override
	public int getCount() {
		return listDistributions.size();
	}

	@Override
	public Object getItem(int position) {
		return listDistributions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.newmanager_activity_distribution_list_item, null);
			holder.llDistributionItem = (LinearLayout) convertView.findViewById(R.id.llDistributionItem);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvServeNum = (TextView) convertView.findViewById(R.id.tvServeNum);
			holder.jigou = (LinearLayout) convertView.findViewById(R.id.jigou);
			holder.yewu = (LinearLayout) convertView.findViewById(R.id.yewu);
			holder.comehere = (LinearLayout) convertView.findViewById(R.id.comehere);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ManagerDistribution distribution = listDistributions.get(position);
		holder.tvName.setText(distribution.adminName);
		holder.tvServeNum.setText(distribution.count);
		// The row listener uses the distribution captured at bind time. yewu, jigou and the popup
		// read the list by position when tapped, so they follow any change made to the list after
		// binding.
		holder.llDistributionItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManagerDistributionDetailActivity.class);
				intent.putExtra("name", distribution.adminName);
				intent.putExtra("id", distribution.adminId);
				mContext.startActivity(intent);
			}
		});
		holder.yewu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManagerDistributionDetailActivity.class);
				intent.putExtra("name", listDistributions.get(position).adminName);
				intent.putExtra("id", listDistributions.get(position).adminId);
				mContext.startActivity(intent);
			}
		});

		holder.jigou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManagerDistributionServeOrganizeListActivity.class);
				intent.putExtra("userId", listDistributions.get(position).adminId);
				mContext.startActivity(intent);
			}
		});
		// Passes adminId under the key id, the same key the detail screen gets, not jigou's
		// userId.
		holder.comehere.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManagerDistributionHistoryActivity.class);
				intent.putExtra("id", distribution.adminId); 
 				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	 
	/**
	 * Uses the upward layout when position is one of the last two; for example, with 10 entries
	 * that means positions 8 and 9, and those popups are shown above the anchor.
	 */
	private void showPopWindow(View v, final int position) {
		View contentView = null;
		if (position >= listDistributions.size() - 2) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.manager_serve_organize_list_popwindow_up, null);
		} else {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.manager_serve_organize_list_popwindow, null);
		}

		final PopupWindow popupWindow = new PopupWindow(mContext);
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView tvBusiness = (TextView) contentView.findViewById(R.id.tvBusiness);
		TextView tvOrganize = (TextView) contentView.findViewById(R.id.tvOrganize);

		// Each choice closes the popup after starting its screen.
		tvBusiness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManagerDistributionDetailActivity.class);
				intent.putExtra("name", listDistributions.get(position).adminName);
				intent.putExtra("id", listDistributions.get(position).adminId);
				mContext.startActivity(intent);
				popupWindow.dismiss();
			}
		});
		tvOrganize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ManagerDistributionServeOrganizeListActivity.class);
				intent.putExtra("userId", listDistributions.get(position).adminId);
				mContext.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Alpha is applied to the popup's default background, which the next line replaces; a set
		// background together with focusable and outside-touchable lets a tap outside close the
		// popup.
		popupWindow.getBackground().setAlpha(100);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		// Measured with unspecified size before showing, because a popup that has not been shown
		// has no width or height to read yet.
		contentView.measure(0, 0);
		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();

		int location[] = new int[2];
		v.getLocationOnScreen(location);

		// The upward case uses screen coordinates. y puts the popup's bottom 20 px below the
		// anchor's top; for example, a top at 800 with height 200 gives 620. x is the anchor width
		// minus the popup width minus 20; for example, 1080 - 300 - 20 = 760.
		if (position >= listDistributions.size() - 2) {
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, v.getWidth() - popupWidth - 20,
					location[1] - popupHeight + 20);
		} else {
			// Drops below the anchor with its right edge 20 px in from the anchor's right, pulled
			// up 20 px so it overlaps the anchor.
			popupWindow.showAsDropDown(v, v.getWidth() - popupWidth - 20, -20);
		}
	}

	/**
	 * Holds views found once per inflated row and reused through the tag.
	 */
	class ViewHolder {
		LinearLayout llDistributionItem;
		TextView tvName;
		TextView tvServeNum;
		LinearLayout jigou;
		LinearLayout yewu; 
		LinearLayout comehere;
 	}
}
