/*
 * Reuses the parent screen, then retitles it and fills the two commission fields from intent
 * extras after super.onCreate has run.
 */
package com.telsavan.manager.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerUtil;

/**
 * 成交的平台审核：与代理审核同一表单，经纪人佣金比例和特殊佣金预先填入成交单上的值
 */
public class ManagerChengJiaoAuditPlatfromActivity extends ManagerChengJiaoAuditAgentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text)).setText("平台审核");
		// Missing extras give 0.00, which ManagerUtil.decimalFormat then formats for the fields.
		double agentYongjinbili = getIntent().getDoubleExtra("agent_yongjinbili", 0.00);
		double agentYongjin = getIntent().getDoubleExtra("agent_yongjin", 0.00);
		((EditText) findViewById(R.id.yongjinbili)).setText(ManagerUtil.decimalFormat.format(agentYongjinbili));
		((EditText) findViewById(R.id.yongjin)).setText(ManagerUtil.decimalFormat.format(agentYongjin));
	}
}
