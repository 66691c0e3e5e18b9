/*
 * Each row shows a friend's avatar and name, with a letter header only on the first row of its
 * letter. getView asks getSectionForPosition for the row's first sort-key character.
 * getPositionForSection then scans from the top for the first row whose uppercased key starts with
 * that character, and the header shows when that row is the current one.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldatec.newhouse.R;
import com.belvovia.model.MyFriendBean;

import java.util.List;

/**
 * 我的好友列表：头像和名称，按拼音首字母分组。
 * The list must already be sorted by sort key (A-Z, "#" last) and every item must carry its
 * sort key; the first row of each letter shows the letter as a catalog header, and groupEnd
 * hides the divider under the last row of a letter.
 */
public class MyFriendAdapt extends BaseAdapter implements SectionIndexer {
	public List<MyFriendBean> list = null;
	private Context mContext;

	public MyFriendAdapt(Context mContext, List<MyFriendBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(List<MyFriendBean> list) {
		// The new list replaces the old reference without copying, and the refresh redraws the
		// visible rows.
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Example: keys A, A, B give sections 65, 65, 66. Row 1 finds A first at row 0, so its header
	 * hides, while row 2 finds B at row 2 and shows it. Each bound row costs one scan from the
	 * top.
	 */
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder = null;
		final MyFriendBean mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.friend_sort_list_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.icon = (ImageView) view.findViewById(R.id.id_icon);
			viewHolder.tvName = (TextView) view.findViewById(R.id.name);
			viewHolder.line = view.findViewById(R.id.line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortKey());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		// Set on every bind because rows are recycled; a row that ends its letter drops its
		// divider.
		viewHolder.line.setVisibility(mContent.groupEnd ? View.GONE : View.VISIBLE);

		ImageLoader.getInstance().displayImage(mContent.image, viewHolder.icon, ZalteZaApp.options);
		viewHolder.tvName.setText(mContent.name);

		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		ImageView icon;
		TextView tvName;
		View line;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的char ascii值
	 */
	public int getSectionForPosition(int position) {
		return list.get(position).getSortKey().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置；没有该字母时返回 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortKey();
			// Only this side is uppercased, so a key starting with lowercase b gives section 98,
			// which never equals 66, and that row gets no header.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
