package com.belvovia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.soldatec.newhouse.R;
import com.belvovia.adapter.HousetypeAdapter;
import com.belvovia.model.Session;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.wheel.OnWheelScrollListener;
import com.belvovia.pickerview.wheel.WheelView;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewRealtyBaoBeiCreateActivity extends BaseActivity implements BusinessResponse, OnWheelScrollListener {

	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String str;
	private boolean quanxuan = false;
	private ArrayList<String> hosetypelist = new ArrayList<String>();
	private ArrayList<String> hosetypelist2 = new ArrayList<String>();
	private HousetypeAdapter houseAdapter;
	private View view;
	private ListView houstypelistview;
	private AlertDialog.Builder builder;
	private Dialog log;
	private TextView tv;
	private CheckBox cb;
	private TextView cancle;
	private TextView queren;
	private TextView queren1;
	TimePickerDialog mDialogAll;
	int add = 1;
	private SharedPreferences sharedPreferences;
	private TextView ready_house_type;

	private void creatdialog() {
		view = LayoutInflater.from(this).inflate(R.layout.houstype, null);
		houstypelistview = (ListView) view.findViewById(R.id.listview);
		if (houseAdapter == null) {
			houseAdapter = new HousetypeAdapter(hosetypelist, this);
		}
		houstypelistview.setAdapter(houseAdapter);

		ListAdapter adapter = houstypelistview.getAdapter();
		if (adapter == null) {
			return;
		}

		// Size the list to show eight and a half rows
		View listItem = adapter.getView(0, null, houstypelistview);
		// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height,
		// unconstrained by the list.
		listItem.measure(0, 0);
		int totalHeight = listItem.getMeasuredHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) houstypelistview.getLayoutParams();
		int h = 8;
		// Height is eight and a half rows of the first row's height, e.g. a 40 px row gives 40*8 +
		// 40/2 = 340 px. Every row is taken to be as tall as row 0.
		totalHeight = totalHeight * h + totalHeight / 2;
		params.height = totalHeight;
		houstypelistview.setLayoutParams(params);

		houstypelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HousetypeAdapter.ViewHolderw holder = (HousetypeAdapter.ViewHolderw) view.getTag();
				holder.cb.setVisibility(View.GONE);
				holder.cb.toggle();
				// The selection map is static on HousetypeAdapter and keyed by position, so it is
				// shared across dialogs and follows the order of hosetypelist.
				HousetypeAdapter.getIsSelected().put(position, holder.cb.isChecked());
				houseAdapter.notifyDataSetChanged();
				queren.setTextColor(0xff1c262e);
				if (holder.cb.isChecked() == true) {
					holder.tv.setTextColor(0xff27a0ff);
					// hosetypelist2 holds the chosen labels in the order they were tapped. That
					// order is the one written on confirm.
					hosetypelist2.add(hosetypelist.get(position));
					houseAdapter.notifyDataSetChanged();
				} else {
					holder.tv.setTextColor(0xff1c262e);
					for (int i = 0; i < hosetypelist2.size(); i++) {
						if (hosetypelist.get(position).endsWith(hosetypelist2.get(i))) {
							hosetypelist2.remove(i);
						}
					}
					houseAdapter.notifyDataSetChanged();
				}

			}
		});

		builder = new AlertDialog.Builder(this).setInverseBackgroundForced(true);
		builder.setView(view);
		// queren is assigned only after the dialog is shown. The item listener reads the field
		// when a row is clicked, by which time it is set.
		log = builder.show();
		log.show();

		queren = (TextView) view.findViewById(R.id.bt_selectall);
		// While quanxuan is true, the next tap on this button selects every item. While it is
		// false, the next tap clears them. Each tap flips the flag.
		if (quanxuan) {
			queren.setTextColor(0xff27a0ff);
		} else {
			queren.setTextColor(0xff1c262e);
		}
		queren1 = (TextView) view.findViewById(R.id.queren);
		cancle = (TextView) view.findViewById(R.id.cancle);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log.dismiss();

			}
		});

		queren1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected labels are joined with ";", e.g. ["A", "B"] gives "A;B". A single
				// label is written as is. An empty selection writes "".
				str = "";
				if (hosetypelist2 != null) {
					if (hosetypelist2.size() == 1) {
						ready_house_type.setText(hosetypelist2.get(0));
					} else {
						for (int i = 0; i < hosetypelist2.size(); i++) {
							if (i == hosetypelist2.size() - 1) {
								str = str + hosetypelist2.get(i);
							} else {
								str = str + hosetypelist2.get(i) + ";";
							}
						}
						ready_house_type.setText(str);
					}
				}
				log.dismiss();

			}
		});

		queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (quanxuan) {
					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, true);
					}
					queren.setTextColor(0xff27a0ff);
					hosetypelist2.clear();
					for (int i = 0; i < hosetypelist.size(); i++) {
						hosetypelist2.add(hosetypelist.get(i));
					}
					quanxuan = false;
					dataChanged();
				} else {
					for (int i = 0; i < hosetypelist.size(); i++) {
						HousetypeAdapter.getIsSelected().put(i, false);
					}
					queren.setTextColor(0xff1c262e);

					hosetypelist2.clear();
					quanxuan = true;

					dataChanged();

				}

			}
		});
	}


	public String getSaveList() {
		String value;
		// The key is suffixed with the session uid, so each user has a separate saved value. It
		// defaults to "" when nothing is saved.
		value = sharedPreferences.getString("viewman" + Session.getInstance().uid,"");
		return value;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		
		// The time and countdown labels update only when a wheel stops scrolling, not during the
		// scroll.
		Date date = new Date(mDialogAll.getmCurrentMillSeconds());
		mDialogAll.setTextViewContent(io.rong.imkit.R.id.time, dateFormat.format(date));
		// The result is read as days, hours and minutes from now until the picked time, in that
		// order.
		long[] chashijian = PickerConfig.jisuanxiangchashijian(System.currentTimeMillis(), mDialogAll.getmCurrentMillSeconds());
		mDialogAll.setTextViewContent(R.id.tishi,"距离预约时间还有" + chashijian[0] + "天" + chashijian[1] + "小时" + chashijian[2] + "分钟");
	}
}
