/*
 * Fetches a commission by the "id" extra. On the yesCommissionInfo reply it fills the amounts,
 * builds one foldable card per deal into listLayout and draws the payment log with ExcelView.
 * Views are looked up once in onCreate and reused for every reply. Both containers are emptied
 * before they are refilled, so a repeated reply does not duplicate rows. Each card keeps its fold
 * state on its own deal bean through setIszhankai.
 */
package com.belvovia.activity.yongjin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.Util;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结佣详情: a commission that is being paid in parts ("id"): amounts, every deal it covers (tap a
 * deal title to fold it) and the payments made so far.
 */
public class PayBrokerageChargesDetailListActivity extends BaseActivity implements BusinessResponse {

	private BroKerageDao broKerageDao;
	private TextView brand, yingjieCommission, daijieCommission, yijieCommission;
	private LinearLayout listLayout, excleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybrokeragecharges_detail_list);
		((TextView) findViewById(R.id.title)).setText("结佣详情");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		brand = (TextView) findViewById(R.id.brand);
		yingjieCommission = (TextView) findViewById(R.id.yingjieCommission);
		daijieCommission = (TextView) findViewById(R.id.daijieCommission);
		yijieCommission = (TextView) findViewById(R.id.yijieCommission);
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		excleLayout = (LinearLayout) findViewById(R.id.excleLayout);
		broKerageDao = new BroKerageDao(this);
		broKerageDao.addResponseListener(this);
		// The handler below matches replies only by the yesCommissionInfo path, so this request
		// must answer on that URL for the screen to fill.
		broKerageDao.yesCommissionInfo(getIntent().getStringExtra("id"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/manager/brokerage/yesCommissionInfo.jhtml") && broKerageDao.payBrokerageInfoBean != null) {
			PayBrokerageInfoBean.DataBean data = broKerageDao.payBrokerageInfoBean.getData();
			brand.setText(data.getBrand());
			yingjieCommission.setText(money(data.getYingjieCommission()));
			daijieCommission.setText(money(data.getDaijieCommission()));
			yijieCommission.setText(money(data.getYijieCommission()));
			// Cleared so that a second reply rebuilds the cards instead of appending a duplicate
			// set.
			listLayout.removeAllViews();
			for (final PayBrokerageInfoBean.DataBean.DealProductInfoListBean bean : data.getDealProductInfoList()) {
				// Inflated without a parent, so the card root's own layout attributes are not
				// applied and listLayout gives it default params in addView.
				View view = LayoutInflater.from(this).inflate(R.layout.list_layout_item_brokercharges, null);
				((TextView) view.findViewById(R.id.sn)).setText(bean.getSn());
				TextView title = (TextView) view.findViewById(R.id.title);
				// The heading joins product and room number; for example, product A and room 1201
				// give 成交项目信息：A/1201.
				title.setText("成交项目信息：" + bean.getProduct() + "/" + bean.getRoomNo());
				((TextView) view.findViewById(R.id.Product)).setText(bean.getProduct());
				((TextView) view.findViewById(R.id.customerName)).setText(bean.getCustomerName());
				((TextView) view.findViewById(R.id.customerRealName)).setText(bean.getCustomerRealName());
				((TextView) view.findViewById(R.id.daikansn)).setText(bean.getDaikansn());
				((TextView) view.findViewById(R.id.viewMan)).setText(bean.getViewMan());
				((TextView) view.findViewById(R.id.viewTel)).setText(bean.getViewTel());
				((TextView) view.findViewById(R.id.daikanzhuan)).setText(bean.getDaikanzhuan());
				((TextView) view.findViewById(R.id.dealTime)).setText(bean.getDealTime());
				((TextView) view.findViewById(R.id.roomNo)).setText(bean.getRoomNo());
				((TextView) view.findViewById(R.id.apartment)).setText(bean.getApartment());
				((TextView) view.findViewById(R.id.area)).setText(bean.getArea() + " ㎡");
				((TextView) view.findViewById(R.id.totalPrice)).setText(money(bean.getTotalPrice()) + " 元");
				((TextView) view.findViewById(R.id.unitPrice)).setText(money(bean.getUnitPrice()) + " 元/㎡");
				((TextView) view.findViewById(R.id.payment)).setText(bean.getPayment());
				final ImageView contentbtn = (ImageView) view.findViewById(R.id.contentbtn);
				final LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
				// bean is captured as final, so each listener toggles its own deal. The flag
				// starts false on a fresh bean, so the first tap sets it true, shows content and
				// switches the arrow to xiala; a second tap folds the card back.
				title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bean.setIszhankai(!bean.isIszhankai());
						content.setVisibility(bean.isIszhankai() ? View.VISIBLE : View.GONE);
						contentbtn.setBackgroundResource(bean.isIszhankai() ? R.drawable.xiala : R.drawable.right_bian);
					}
				});
				listLayout.addView(view);
			}
			// Emptied before the new ExcelView draws into it, for the same reason as listLayout.
			excleLayout.removeAllViews();
			new ExcelView(excleLayout, this, broKerageDao.payBroKerageChargesBean)
					.setTile("结佣金额", "结佣日期", "状态")
					.setContext1(true);
		}
	}

	/**
	 * Returns the input unchanged when Util.fomat throws, so an empty or non-numeric amount still
	 * shows.
	 */
	private String money(String amount) {
		try {
			return Util.fomat(amount);
		} catch (RuntimeException e) {
			return amount;
		}
	}
}
