/*
 * A ViewPager subclass whose constructors both call initview, which inflates a layout, finds two
 * text views and a list view in it, and binds the list to an inner adapter. The adapter reads the
 * shared list li, so its rows show li's strings in order. Each call to initview inflates a fresh
 * view and appends three more strings to li, so calling it again duplicates the rows.
 */
package com.belvovia.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.ArrayList;
import java.util.List;

public class Taxipager extends ViewPager  {
	public View view;
	public TextView number,look;
	public ListView listView;
	public List<String> li=new ArrayList<String>();
	private Myadapter Myadapter;

	public Taxipager(Context context) {
		super(context);
		initview();
	}

	public Taxipager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview();
	}

	public View initview() {
		view = View.inflate(getContext(), R.layout.wt_liquan_viewpager, null);
		initdate();
		return view;
	}

	private void initdate() {
		number=(TextView) view.findViewById(R.id.changer_number);
		look=(TextView) view.findViewById(R.id.look_quan);
		listView = (ListView) view.findViewById(R.id.fragment_list);
		li.add("a");
		li.add("b");
		li.add("c");
		// The adapter reads li, so the list must be filled before it is set on the ListView for
		// the first layout to show all three rows.
		Myadapter = new Myadapter();
		listView.setAdapter(Myadapter);
	}
	private class Myadapter extends BaseAdapter {

		private TextView textView;
		@Override
		public int getCount() {
				// A null list yields zero rows instead of a crash.
				return li == null ? 0 : li.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only once; a recycled convertView gets this position's text.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.wt_list_item,
						null);
			}
			// The textView field only holds the most recently bound row, so it cannot be used to
			// reach other rows.
			textView = (TextView) convertView.findViewById(R.id.date);
			textView.setText(li.get(position));
			return convertView;
		}

	}
}
