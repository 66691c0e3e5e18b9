/*
 * Switches a single fragment_container between XinfangFragment and ErshoufangFragment using two
 * text tabs. init adds XinfangFragment on a fresh start. Each tap sets the tapped tab's text to
 * 0xff999999 and the other to 0xff313131, then replaces the container's contents with a new
 * fragment instance. The two TextView fields are assigned in onCreate before any listener can use
 * them.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.ErshoufangFragment;
import com.belvovia.fragment.XinfangFragment;

public class ShuifeijisuanActivity extends BaseFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suifeijisuanactivity);
		 xinfang = (TextView) findViewById(R.id.xinfang);
		 ershoufang = (TextView) findViewById(R.id.ershoufang);
		// On recreation the FragmentManager restores the fragment already in the container, so
		// adding another here would stack a second one.
		if (savedInstanceState == null) {
			init();
		}
		xinfang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ershoufang.setTextColor(0xff313131);
				xinfang.setTextColor(0xff999999);
				FragmentManager manager = getSupportFragmentManager(); /*
																		 * 获得FragmentManager对象
																		 */
				FragmentTransaction transaction = manager
						.beginTransaction(); // 获得FragmentTransaction对象
				// This local shadows the xinfang TextView field inside the listener; it holds the
				// fragment.
				XinfangFragment xinfang = new XinfangFragment();
				// replace swaps out any fragment already in the container for the new one.
				transaction.replace(R.id.fragment_container, xinfang);
				transaction.commit();

			}
		});

		ershoufang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xinfang.setTextColor(0xff313131);
				ershoufang.setTextColor(0xff999999);
				FragmentManager manager = getSupportFragmentManager(); /*
																		 * 获得FragmentManager对象
																		 */
				FragmentTransaction transaction = manager
						.beginTransaction(); // 获得FragmentTransaction对象
				// A fresh ErshoufangFragment is built on each tap, even if one is already shown.
				ErshoufangFragment ershoufang = new ErshoufangFragment();
				transaction.replace(R.id.fragment_container, ershoufang);
				transaction.commit();
			}
		});

	}

	private void init() {
		FragmentManager manager = getSupportFragmentManager(); /*
																 * 获得FragmentManager对象
																 */
		FragmentTransaction transaction = manager.beginTransaction(); // 获得FragmentTransaction对象
		XinfangFragment xinfang = new XinfangFragment();
		transaction.add(R.id.fragment_container, xinfang);
		transaction.commit();

	}

	private TextView xinfang, ershoufang;

}
