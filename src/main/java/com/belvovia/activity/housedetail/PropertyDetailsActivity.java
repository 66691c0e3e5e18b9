/*
 * Requests the full property record through RealtyDAO. When the getRealtyInfo reply brings a
 * parsed record, it rebuilds a vertical list of label/value rows. addRow inflates each row from
 * one item layout and puts a placeholder in for blank values, so every label always shows.
 */
package com.belvovia.activity.housedetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.RealtyInfo;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 楼盘详情: every descriptive field of one property ("realty_id"), one labelled row each.
 */
public class PropertyDetailsActivity extends BaseActivity implements BusinessResponse {

	private LinearLayout content;
	private RealtyDAO realtyDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.property_details_activity);
		TextView title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText("楼盘详情");
		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		content = (LinearLayout) findViewById(R.id.content_layout);
		realtyDao = new RealtyDAO(this);
		realtyDao.addResponseListener(this);
		realtyDao.getRealtyInfoById(getIntent().getStringExtra("realty_id"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/realty/getRealtyInfo") && realtyDao.realtyInfo != null) {
			RealtyInfo info = realtyDao.realtyInfo;
			// Clearing before adding keeps a second reply from doubling every row.
			content.removeAllViews();
			// The order of these calls is the on-screen order, so a field is added, removed or
			// moved here.
			addRow("楼盘名称", info.name);
			addRow("参考均价", info.price);
			addRow("物业类别", info.wuyeleibie);
			addRow("项目特色", info.xiangmutese);
			addRow("建筑类别", info.jianzhuleibie);
			addRow("装修状况", info.zhuangxiu);
			addRow("环线位置", info.huanxian);
			addRow("所属商圈", info.shangquan);
			addRow("开发商", info.developer_name);
			addRow("售楼地址", info.sale_address);
			addRow("物业地址", info.wuyedizhi);
			addRow("预售许可证", info.pre_sale_license);
			addRow("开盘时间", info.kaipanshijian);
			addRow("交房时间", info.jiaofang);
			addRow("占地面积", info.zhandimianji);
			addRow("建筑面积", info.jianzhumianji);
			addRow("容积率", info.rongjilv);
			addRow("绿化率", info.lvhualv);
			addRow("规划户数", info.hushu);
			addRow("车位", info.chewei);
			addRow("楼层状况", info.louceng);
			addRow("产权年限", info.chanquan);
			addRow("物业公司", info.wuyegongsi);
			addRow("物业费", info.wuyefei);
			addRow("工程进度", info.jindu);
			addRow("交通状况", info.jiaotong);
			addRow("周边配套", info.peitao);
			addRow("项目简介", info.jianjie);
		}
	}

	/**
	 * A null, empty or literal "null" value all show as 暂无; for example, wuyefei == "null" yields
	 * the row 物业费 | 暂无.
	 */
	private void addRow(String label, String value) {
		// Inflated with the LinearLayout as parent so the item's layout params apply, but with
		// attachToRoot false, because addView below attaches it.
		View row = getLayoutInflater().inflate(R.layout.property_details_item, content, false);
		((TextView) row.findViewById(R.id.label)).setText(label);
		((TextView) row.findViewById(R.id.value)).setText(value == null || value.length() == 0 || "null".equals(value) ? "暂无" : value);
		content.addView(row);
	}
}
