/*
 * Shows a single-choice list as a full-width dialog pinned to the bottom of the screen. Callers
 * fill data and postion before the view is created, and onCreateView reads them once to build the
 * adapter and set the initial check. A tap reports the index to the target fragment first and to
 * the listener second, then dismisses. Cancel dismisses without notifying either of them.
 */
package com.belvovia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldatec.newhouse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog listing the options in data, with the one at postion checked. A pick is handed
 * to the target fragment's onActivityResult (extra "pos") and to the listener, then the dialog
 * closes.
 */
public class CustomerServiceFragment extends DialogFragment {

	public interface OnSelectChangeListener {
		void OnSelect(int pos);
	}

	/**
	 * The adapter wraps this list directly, so it must be filled before the view is created; later
	 * changes are not announced to the adapter.
	 */
	public List<String> data = new ArrayList<String>();
	/**
	 * An out-of-range value such as -1 leaves nothing checked; a tap overwrites it with the chosen
	 * row.
	 */
	public int postion;
	private OnSelectChangeListener listener;

	public void setListener(OnSelectChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NORMAL, R.style.dialog_bottom);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.customer_service_dialog, container, false);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
		// Copying the current attributes first means only width, height and gravity change.
		windowParams.copyFrom(window.getAttributes());
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度铺满屏幕
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.BOTTOM;
		window.setAttributes(windowParams);

		ListView listView = (ListView) view.findViewById(R.id.customer_service_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, data));
		// Guards against an empty list or an unset index.
		if (postion >= 0 && postion < data.size()) {
			listView.setItemChecked(postion, true);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				postion = position;
				if (getTargetFragment() != null) {
					Intent intent = new Intent();
					intent.putExtra("pos", position);
					// The result is delivered by calling onActivityResult directly, with RESULT_OK
					// and the row index under "pos".
					getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
				}
				if (listener != null) {
					listener.OnSelect(position);
				}
				// Dismissal comes after both notifications, so each receiver gets the choice while
				// the dialog is still showing.
				dismiss();
			}
		});
		TextView cancel = (TextView) view.findViewById(R.id.customer_service_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without any callback, so neither receiver learns that nothing was chosen.
				dismiss();
			}
		});
		return view;
	}
}
