/*
 * Shows the commission totals fetched from getSum above two list pages that share one container,
 * and switches which page is visible instead of replacing either one. onCreate adds both
 * fragments, hides the settled one, then select(0) colours the tabs and passes the header view to
 * the list in front. The totals arrive later through OnMessageResponse, which BroKerageDao calls
 * because this activity registered itself as its listener. current records the fragment on show so
 * that select only hides and shows when the tab really changes, and activity results are passed on
 * to BrokerageChargesDialog.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.Util;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.BrokeragechargesmainActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 佣金结算: the commission totals (total, to settle, settled) above two pages: all statements
 * with their invoices, and the settled commissions. 账户 opens the receiving bank accounts.
 */
public class BrokerageChargesMainActivity extends BaseActivity implements BusinessResponse {

	private BrokeragechargesmainActivityBinding binding;
	private BroKerageDao broKerageDao;
	private AllBroKerageChargesFragment allFragment;
	private OverBrokerageChargesFragment overFragment;
	/**
	 * Fragment on show; select compares against it, so it must point at one of the two added
	 * fragments before the first select call.
	 */
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.brokeragechargesmain_activity);
		binding.title.setText("佣金结算");
		binding.imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		binding.zhanghu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BrokerageChargesMainActivity.this, BankChooseListActivity.class));
			}
		});
		binding.view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(0);
			}
		});
		// select picks the settled page for any value but 0, so this tab and the settled total
		// below lead to the same page.
		binding.view3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(2);
			}
		});
		binding.yijie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(2);
			}
		});
		// No page lists the commissions still to be settled; only the total is shown.
		binding.view2.setVisibility(View.GONE);

		allFragment = new AllBroKerageChargesFragment();
		overFragment = new OverBrokerageChargesFragment();
		// commitNow runs the adds at once, so both fragments are attached before select hides or
		// shows them; the settled page is added hidden, so only the full list is visible at start.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, allFragment)
				.add(R.id.fragment_container, overFragment)
				.hide(overFragment)
				.commitNow();
		current = allFragment;
		// current already equals allFragment, so this call skips the transaction and only sets the
		// tab colours and hands the header view to the full list.
		select(0);

		broKerageDao = new BroKerageDao(this);
		broKerageDao.addResponseListener(this);
		// The request is sent after the fragments exist; its reply comes back through
		// OnMessageResponse.
		broKerageDao.getSum();
	}

	/**
	 * 0 shows all statements, 2 the settled commissions; the header pager scrolls the shown list.
	 */
	private void select(int tab) {
		Fragment target = tab == 0 ? allFragment : overFragment;
		if (target != current) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// Hide and show run in one synchronous transaction, so the old page is gone before the
			// header view is handed to the new one below.
			transaction.hide(current).show(target).commitNow();
			current = target;
		}
		// Tab 0 colours the first tab blue and the second gray; tab 2 does the reverse.
		int blue = getResources().getColor(R.color.blue1);
		int gray = Color.parseColor("#666666");
		binding.allbrotxt.setTextColor(tab == 0 ? blue : gray);
		binding.overbrotxt.setTextColor(tab == 2 ? blue : gray);
		binding.allbroimg.setSelected(tab == 0);
		binding.overbroimg.setSelected(tab == 2);
		if (tab == 0) {
			allFragment.setMainview(binding.mainview);
		} else {
			overFragment.setMainview(binding.mainview);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded without checking requestCode, so BrokerageChargesDialog must
		// pick out its own.
		BrokerageChargesDialog.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the getSum path is handled here, and a reply without a data object leaves the
		// totals as they were.
		if (url.endsWith("/rs/manager/brokerage/getSum.jhtml")) {
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				// optString gives an empty string for a missing key, so money receives "" rather
				// than null; the raw strings are also kept on the dao.
				broKerageDao.zong = data.optString("zong");
				broKerageDao.daijie = data.optString("daijie");
				broKerageDao.yijie = data.optString("yijie");
				binding.zong.setText(money(broKerageDao.zong));
				binding.daijie1.setText(money(broKerageDao.daijie));
				binding.yijie1.setText(money(broKerageDao.yijie));
			}
		}
	}

	/**
	 * "1234.5" shows as "1,234.50"; a missing or non-numeric amount shows as it came.
	 */
	private String money(String amount) {
		try {
			return Util.fomat(amount);
		} catch (RuntimeException e) {
			return amount;
		}
	}
}
