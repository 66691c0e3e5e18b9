/*
 * Fetches one settled commission by the "id" extra and fills the screen when the yesCommissionInfo
 * reply arrives. OnMessageResponse reads the dao's payBrokerageInfoBean and
 * payBroKerageChargesBean fields. The amounts and the first deal go into bound views, the deal's
 * evidence URLs into a photo grid, and the payment log into an ExcelView table. Amounts pass
 * through money, so one that cannot be formatted is shown as received.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Photo;
import com.external.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.PaybrokeragechargesdetailActivityBinding;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已结佣金详情: a settled commission ("id"): amounts, the deal, its evidence photos and the
 * payments made.
 */
public class PayBrokerageChargesDetailActivity extends BaseActivity implements BusinessResponse {

	private PaybrokeragechargesdetailActivityBinding binding;
	private BroKerageDao broKerageDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.paybrokeragechargesdetail_activity);
		binding.title.setText("已结佣金详情");
		binding.imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		broKerageDao = new BroKerageDao(this);
		broKerageDao.addResponseListener(this);
		// getStringExtra gives null when the extra is absent; the screen is filled by the reply,
		// not by this call.
		broKerageDao.yesCommissionInfoyes(getIntent().getStringExtra("id"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The screen is filled only when the URL matches and the dao holds an info bean; otherwise
		// the reply is ignored.
		if (url.endsWith("/rs/manager/brokerage/yesCommissionInfo.jhtml") && broKerageDao.payBrokerageInfoBean != null) {
			PayBrokerageInfoBean.DataBean data = broKerageDao.payBrokerageInfoBean.getData();
			binding.brand.setText(data.getBrand());
			binding.yingjieCommission.setText(money(data.getYingjieCommission()));
			binding.daijieCommission.setText(money(data.getDaijieCommission()));
			binding.yijieCommission.setText(money(data.getYijieCommission()));
			// Only the first deal is shown; with an empty list the deal fields and the photo grid
			// keep their layout defaults.
			if (!data.getDealProductInfoList().isEmpty()) {
				PayBrokerageInfoBean.DataBean.DealProductInfoListBean bean = data.getDealProductInfoList().get(0);
				binding.sn.setText(bean.getSn());
				binding.Product.setText(bean.getProduct());
				binding.customerName.setText(bean.getCustomerName());
				binding.customerRealName.setText(bean.getCustomerRealName());
				binding.daikansn.setText(bean.getDaikansn());
				binding.viewMan.setText(bean.getViewMan());
				binding.viewTel.setText(bean.getViewTel());
				binding.daikanzhuan.setText(bean.getDaikanzhuan());
				binding.dealTime.setText(bean.getDealTime());
				binding.roomNo.setText(bean.getRoomNo());
				binding.apartment.setText(bean.getApartment());
				// Area is shown raw with its unit, while the two prices go through money before
				// their units are appended.
				binding.area.setText(bean.getArea() + " ㎡");
				binding.payment.setText(bean.getPayment());
				binding.totalPrice.setText(money(bean.getTotalPrice()) + " 元");
				binding.unitPrice.setText(money(bean.getUnitPrice()) + " 元/㎡");
				showEvidence(bean.getEvidence_url());
			}
			// Cleared first so that a second reply replaces the payment table instead of adding
			// another one under it.
			binding.excleLayout.removeAllViews();
			new ExcelView(binding.excleLayout, this, broKerageDao.payBroKerageChargesBean)
					.setTile("结佣金额", "结佣日期", "状态")
					.setContext1(true);
		}
	}

	/**
	 * Evidence URLs come as one comma-separated string; a tap opens them in the gallery.
	 */
	private void showEvidence(String urls) {
		final List<String> urlList = new ArrayList<String>();
		// Null or blank input gives an empty grid; split drops trailing empty parts, so "a,b,"
		// yields two URLs, but spaces after commas stay part of a URL.
		if (urls != null && urls.trim().length() > 0) {
			for (String url : urls.split(",")) {
				urlList.add(url);
			}
		}
		binding.gridView.setAdapter(new CommonAdapter<String>(this, urlList, R.layout.photo_item3) {
			@Override
			public void convert(ViewHolder holder, String item) {
				ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
				// The item layout's delete and show views are hidden, leaving a plain image.
				holder.setVisibility(R.id.delete, View.GONE);
				holder.setVisibility(R.id.show, View.GONE);
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
			}
		});
		binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap sends the whole list, with each URL used as the full, small and thumb
				// image; the tapped position is not passed on.
				ArrayList<Photo> photoList = new ArrayList<Photo>();
				for (String url : urlList) {
					Photo photo = new Photo();
					photo.url = url;
					photo.small = url;
					photo.thumb = url;
					photoList.add(photo);
				}
				Intent intent = new Intent(PayBrokerageChargesDetailActivity.this, GalleryImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("photo_list", photoList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Returns the amount unchanged when Util.fomat throws any RuntimeException, so a blank or
	 * non-numeric value still shows.
	 */
	private String money(String amount) {
		try {
			return Util.fomat(amount);
		} catch (RuntimeException e) {
			return amount;
		}
	}
}
