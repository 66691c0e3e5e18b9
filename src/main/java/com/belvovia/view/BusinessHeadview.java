/*
 * Builds a six-row vertical progress timeline for the 报备→带看→成交 workflow: each row is a
 * business_status_item inflated from the stored activity and appended to the caller's
 * LinearLayout. Each constructor stores the activity plus one of three records, so the caller must
 * pair it with the add method that reads that record: addview for BaoBei, adddaikanview for
 * DaiKanInfo, addchengjiaoview for ChengJiaoInfo. In every row, the record's status codes choose
 * the label, time, icon and connector colors. The bianji action view starts follow-up screens with
 * startActivityForResult, using request codes 4, 5 and 6 so the host activity can tell their
 * results apart in onActivityResult.
 */
package com.belvovia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.model.BaoBei;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.DaiKan;
import com.belvovia.model.DaiKanInfo;

/**
 * 业务流程
 *
 */
public class BusinessHeadview {

	/**
	 * Used both as the Context for inflating rows and as the activity that launches follow-up
	 * screens, so that results come back to it.
	 */
	public Activity activity;
	public Context context;
	/**
	 * Each constructor sets only one of these three records and leaves the other two null.
	 */
	public BaoBei baoBei;
	public DaiKanInfo daiKanInfo;
	public ChengJiaoInfo chengJiaoInfo;

	/**
	 * Pairs with addview, which reads only baoBei.
	 */
	public BusinessHeadview(Activity activity, BaoBei baoBei) {
		this.activity = activity;
		this.baoBei = baoBei;
	}

	/**
	 * Pairs with adddaikanview and with intent(), which read only daiKanInfo.
	 */
	public BusinessHeadview(Activity activity, DaiKanInfo daiKanInfo) {
		this.activity = activity;
		this.daiKanInfo = daiKanInfo;
	}

	/**
	 * Pairs with addchengjiaoview, which reads only chengJiaoInfo.
	 */
	public BusinessHeadview(Activity activity, ChengJiaoInfo chengJiaoInfo) {
		this.activity = activity;
		this.chengJiaoInfo = chengJiaoInfo;
	}

	/**
	 * 报备--->带看--->成交
	 *
	 * @param layout
	 */
	public void addchengjiaoview(LinearLayout layout) {
		// The index i picks the timeline step: rows 0–1 are the filing, rows 2–3 the viewing, and
		// rows 4–5 the deal and its review. Only rows 0, 2 and 4 show the step label.
		for (int i = 0; i < 6; i++) {
			// The item is inflated with no parent, so the item root's layout_ attributes are not
			// applied; addView at the end attaches it with the LinearLayout's default parameters.
			View view = LayoutInflater.from(activity).inflate(
					R.layout.business_status_item, null);

			final TextView textView = (TextView) view.findViewById(R.id.step);
			final TextView id_top_line = (TextView) view
					.findViewById(R.id.id_top_line);
			final TextView id_buttom_line = (TextView) view
					.findViewById(R.id.id_buttom_line);
			final TextView bianji = (TextView) view.findViewById(R.id.bianji);

			final TextView id_circular = (TextView) view
					.findViewById(R.id.id_circular);
			final TextView id_state = (TextView) view.findViewById(R.id.id_state);
			final TextView id_time = (TextView) view.findViewById(R.id.id_time);

			// Hidden by default. In this method only row 5 shows it, when status is 1 and
			// filingType is 1.
			bianji.setVisibility(View.GONE);
			// The listener is attached to every row, but a click can only reach it on row 5, where
			// the view is shown. It reopens the deal screen with option_type 3 and the whole
			// ChengJiaoInfo under request code 6. Any exception is swallowed, so a failed launch
			// does nothing.
			bianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (chengJiaoInfo != null) {
							Intent mIntent = new Intent(activity, MyChengJiaoCommitActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("option_type", 3);// 重新编辑
							bundle.putSerializable("chengjiao_info", chengJiaoInfo);
							mIntent.putExtras(bundle);
							activity.startActivityForResult(mIntent, 6);
						}
					} catch (Exception e) {
					}
				}
			});
			// INVISIBLE rather than GONE keeps the label's space, so rows without a step label
			// stay aligned with those that have one.
			textView.setVisibility(View.INVISIBLE);
			// The first row has nothing above it, so its top connector is hidden.
			if (i == 0) {
				id_top_line.setVisibility(View.INVISIBLE);
				textView.setText("报备");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("发起报备");
				id_time.setText(chengJiaoInfo.baobei_create_time);
			}
			if (i == 1) {
				id_state.setText("报备有效");
				id_time.setText(chengJiaoInfo.baobei_audit_time);
			}
			if (i == 2) {
				textView.setText("带看");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("已转带看");
				id_time.setText(chengJiaoInfo.daikan_create_time);
			}
			if (i == 3) {
				id_state.setText("审核通过");
				id_time.setText(chengJiaoInfo.daikan_audit_time);
			}
			if (i == 4) {
				id_time.setText(chengJiaoInfo.deal_date);
				textView.setText("成交");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("已转成交");
				// When status is 1, this row's bottom connector gets the same color as row 5's top
				// connector (123), so the link into the failed review step looks continuous.
				if (chengJiaoInfo.status == 1) {
					id_buttom_line.setBackgroundColor(0xfffa3d20);
				}
			}
			// The status checks below are separate ifs on one value, so at most one of them
			// applies. Any other status leaves the row with the item layout's default look and
			// only the time set.
			if (i == 5) {
				id_time.setText(chengJiaoInfo.audit_time);
				if (chengJiaoInfo.status == 1) {// 审核不通过
					id_top_line.setBackgroundColor(0xfffa3d20);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					id_circular.setBackgroundResource(R.drawable.unpass_icon);
					id_state.setTextColor(0xffda3d20);
					id_state.setText("审核不通过");
					bianji.setBackgroundResource(R.drawable.biankuangfa3d201fp);
					bianji.setText("重新编辑");
					bianji.setTextColor(0xffda3d20);
					bianji.setVisibility(View.VISIBLE);
					// The re-edit action is offered only when filingType is 1. Otherwise it is
					// hidden again straight after being set up.
					if (chengJiaoInfo.filingType != 1) {
						bianji.setVisibility(View.GONE);
					}
				}
				// Statuses 2, 3 and 5 all show as under review with the current-step icon.
				if (chengJiaoInfo.status == 2 || chengJiaoInfo.status == 3 || chengJiaoInfo.status == 5) {// 审核中
					id_state.setText("审核中");
					id_circular.setBackgroundResource(R.drawable.status_current_icon);
					id_buttom_line.setVisibility(View.INVISIBLE);
				}
				if (chengJiaoInfo.status == 4) {
					id_state.setText("交易成功");
					id_circular.setBackgroundResource(R.drawable.pass_icon);
				}
				// This is the last row, so its bottom connector is hidden whatever the status.
				id_buttom_line.setVisibility(View.INVISIBLE);
			}
			layout.addView(view);
		}
	}

	/**
	 * 报备--->带看--->成交
	 *
	 * @param layout
	 */
	public void adddaikanview(LinearLayout layout) {

		for (int i = 0; i < 6; i++) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.business_status_item, null);

			final TextView textView = (TextView) view.findViewById(R.id.step);
			final TextView id_top_line = (TextView) view
					.findViewById(R.id.id_top_line);
			final TextView id_buttom_line = (TextView) view
					.findViewById(R.id.id_buttom_line);
			final TextView bianji = (TextView) view.findViewById(R.id.bianji);
			final TextView id_circular = (TextView) view
					.findViewById(R.id.id_circular);
			final TextView id_state = (TextView) view.findViewById(R.id.id_state);
			final TextView id_time = (TextView) view.findViewById(R.id.id_time);

			// Hidden by default. None of the branches below make it visible again, because the
			// status 2 and 3/4 branches set GONE and the status 5 branch leaves it unchanged.
			bianji.setVisibility(View.GONE);
			textView.setVisibility(View.INVISIBLE);
			// The click action is decided at click time by intent() from daiKanInfo.status, not by
			// which row was tapped.
			bianji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent();
				}
			});

			if (i == 0) {
				id_top_line.setVisibility(View.INVISIBLE);
				textView.setText("报备");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("发起报备");
				id_time.setText(daiKanInfo.baobei_create_time);
			}
			if (i == 1) {
				id_state.setText("报备有效");
				id_time.setText(daiKanInfo.baobei_audit_time);
			}
			if (i == 2) {
				textView.setText("带看");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("已转带看");
				id_time.setText(daiKanInfo.create_time);

				// For statuses 3 and 4, this colors the connector leading down into row 3 to match
				// row 3's failed top connector (221).
				if (daiKanInfo.status == 3 || daiKanInfo.status == 4) {
					id_buttom_line.setBackgroundColor(0xffda3d20);
				}
				id_time.setText(daiKanInfo.create_time);
			}
			// Row 3 shows the viewing review. Status 1 means under review, 2 passed, 3 rejected, 4
			// expired, and 5 passed with the deal submitted directly. Any other value keeps the
			// layout defaults with only the audit time.
			if (i == 3) {
				id_time.setText(daiKanInfo.audit_time);
				if (daiKanInfo.status == 1) {
					id_state.setText("审核中");
					id_circular.setBackgroundResource(R.drawable.status_current_icon);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
				}
				if (daiKanInfo.status == 2) {
					id_state.setText("审核通过");
					id_circular.setBackgroundResource(R.drawable.pass_icon);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					id_state.setTextColor(0xFF27a0ff);
					bianji.setText("提交成交");
					bianji.setBackgroundResource(R.drawable.biankuang27a0ff1fp);
					bianji.setVisibility(View.GONE);
				}
				if (daiKanInfo.status == 3 || daiKanInfo.status == 4) {
					id_top_line.setBackgroundColor(0xfffa3d20);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					id_state.setTextColor(0xffda3d20);
					id_circular.setBackgroundResource(R.drawable.unpass_icon);

					// Statuses 3 and 4 share the failed styling and differ only in their label.
					if (daiKanInfo.status == 3) {
						id_state.setText("审核不通过");
					} else {
						id_state.setText("带看失效");
					}
					bianji.setBackgroundResource(R.drawable.biankuangfa3d201fp);
					bianji.setText("重新编辑");
					bianji.setTextColor(0xffda3d20);

					bianji.setVisibility(View.GONE);
				}
				if (daiKanInfo.status == 5) {// 直接提交成交了
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					id_circular.setBackgroundResource(R.drawable.pass_icon);
					id_state.setTextColor(0xFF27a0ff);
					id_state.setText("审核通过");
					bianji.setBackgroundResource(R.drawable.biankuang27a0ff1fp);
					bianji.setText("提交成交");
					bianji.setTextColor(0xFF27a0ff);
				}
			}
			// The row first gets the grey pending look (time hidden, null_icon), and the later
			// blocks override it. This order matters, because each block overwrites only the
			// properties it sets.
			if (i == 4) {
				id_time.setVisibility(View.INVISIBLE);
				textView.setText("成交");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("待转成交");
				id_state.setTextColor(0xff999999);
				id_top_line.setBackgroundColor(0xFFe0e0e0);
				id_buttom_line.setBackgroundColor(0xFFe0e0e0);
				id_circular.setBackgroundResource(R.drawable.null_icon);

				// Status 2 marks the deal step as the current one. A later block can still
				// override it, for example status 2 with chengjiao_status 4 ends up with pass_icon
				// and "已转成交".
				if (daiKanInfo.status == 2) {
					id_state.setTextColor(0xFF27a0ff);// 27a0ff
					id_circular.setBackgroundResource(R.drawable.status_current_icon);
					id_top_line.setBackgroundColor(0xFF27a0ff);
				}
				// Any chengjiao_status other than -1 counts as converted, as does status 5. With
				// status 5 and chengjiao_status -1, the row still shows "已转成交" and
				// chengjiao_create_time.
				if (daiKanInfo.status == 5 || daiKanInfo.chengjiao_status != -1) {
					id_state.setText("已转成交");
					id_state.setTextColor(0xFF27a0ff);
					id_circular.setBackgroundResource(R.drawable.pass_icon);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					id_time.setVisibility(View.VISIBLE);
					id_time.setText(daiKanInfo.chengjiao_create_time);
				}

				// A rejected deal colors this row's bottom connector to match row 5's failed top
				// connector (299).
				if (daiKanInfo.chengjiao_status == 1) {
					id_time.setVisibility(View.VISIBLE);
					id_time.setText(daiKanInfo.chengjiao_create_time);
					id_buttom_line.setBackgroundColor(0xffda3d20);
				}
			}
			// Last row: the bottom connector is always hidden. It starts as grey "成交审核".
			// chengjiao_status 2 or 3 turns it into under review, 1 into rejected, and 4 into
			// success. Any other value, including -1, stays grey with no time.
			if (i == 5) {
				id_time.setVisibility(View.INVISIBLE);
				id_state.setText("成交审核");
				id_state.setTextColor(0xff999999);
				id_top_line.setBackgroundColor(0xFFe0e0e0);
				id_buttom_line.setBackgroundColor(0xFFe0e0e0);
				id_circular.setBackgroundResource(R.drawable.null_icon);
				id_buttom_line.setVisibility(View.INVISIBLE);

				if (daiKanInfo.chengjiao_status == 2 || daiKanInfo.chengjiao_status == 3) {
					id_state.setText("审核中");
					id_state.setTextColor(0xFF27a0ff);
					id_circular.setBackgroundResource(R.drawable.status_current_icon);
					id_top_line.setBackgroundColor(0xFF27a0ff);
				}
				if (daiKanInfo.chengjiao_status == 1) {
					id_time.setVisibility(View.VISIBLE);
					id_state.setText("审核不通过");
					id_time.setText(daiKanInfo.chengjiao_audit_time);
					id_circular.setBackgroundResource(R.drawable.unpass_icon);
					id_top_line.setBackgroundColor(0xffda3d20);
				}
				if (daiKanInfo.chengjiao_status == 4) {
					id_time.setVisibility(View.VISIBLE);
					id_state.setText("交易成功");
					id_state.setTextColor(0xFF27a0ff);
					id_time.setText(daiKanInfo.chengjiao_audit_time);
					id_circular.setBackgroundResource(R.drawable.pass_icon);
					id_top_line.setBackgroundColor(0xFF27a0ff);
				}
			}
			layout.addView(view);
		}
	}

	/**
	 * 带看数据转换为带看基数据
	 */
	private void intent() {
		// Any exception during the copy or the launch is swallowed below, so a click that fails
		// simply does nothing.
		try {
			if (daiKanInfo != null) {
				// The DaiKanInfo fields are copied one by one into a new DaiKan, and that object
				// is what the launched screens receive under "dai_kan".
				DaiKan daikan = new DaiKan();
				daikan.id = daiKanInfo.id;
				daikan.sn = daiKanInfo.sn;
				daikan.customer_id = daiKanInfo.customer_id;
				daikan.customer_name = daiKanInfo.customer_name;
				daikan.customer_phone = daiKanInfo.customer_phone;
				daikan.customer_url = daiKanInfo.customer_url;
				daikan.realty_id = daiKanInfo.realty_id;
				daikan.realty_name = daiKanInfo.realty_name;
				daikan.visit_time = daiKanInfo.visit_time;
				daikan.visit_content = daiKanInfo.visit_content;
				daikan.evidence_url = daiKanInfo.evidence_url;
				daikan.evidence_urls = daiKanInfo.evidence_urls;
				daikan.status = daiKanInfo.status;
				// customerIdsAndName is copied only when it is non-null, not the literal text
				// "null", and not empty. Otherwise the DaiKan keeps whatever its own default is.
				if (daiKanInfo.customerIdsAndName != null
						&& !daiKanInfo.customerIdsAndName.equals("null")
						&& daiKanInfo.customerIdsAndName.length() > 0) {
					daikan.customerIdsAndName = daiKanInfo.customerIdsAndName;
				}

				// Status 3 reopens the viewing form with option_type 2 under request code 5.
				// Status 2 opens deal submission with option_type 1 under request code 6. Any
				// other status launches nothing.
				if (daiKanInfo.status == 3) {
					Intent myDaiKanIntent = new Intent(activity, MyBaobeiToDaikanActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 2);// 重新编辑
					bundle.putSerializable("dai_kan", daikan);
					myDaiKanIntent.putExtras(bundle);
					activity.startActivityForResult(myDaiKanIntent, 5);
				} else if (daiKanInfo.status == 2) {

					Intent mIntent = new Intent(activity, MyChengJiaoCommitActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("option_type", 1);
					bundle.putSerializable("dai_kan", daikan);
					mIntent.putExtras(bundle);
					activity.startActivityForResult(mIntent, 6);

				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 报备--->带看--->成交
	 *
	 * @param layout
	 */
	public void addview(LinearLayout layout) {
		// Each row is styled from baoBei.status first and then from daikan_status and
		// chengjiao_status. Later checks override earlier ones, so within a row the most advanced
		// stage's status decides what is shown.
		for (int i = 0; i < 6; i++) {
			View view = LayoutInflater.from(activity).inflate(
					R.layout.business_status_item, null);

			final TextView textView = (TextView) view.findViewById(R.id.step);
			final TextView id_top_line = (TextView) view
					.findViewById(R.id.id_top_line);
			final TextView id_buttom_line = (TextView) view
					.findViewById(R.id.id_buttom_line);
			final TextView bianji = (TextView) view.findViewById(R.id.bianji);
			final TextView id_circular = (TextView) view
					.findViewById(R.id.id_circular);
			final TextView id_state = (TextView) view.findViewById(R.id.id_state);
			final TextView id_time = (TextView) view.findViewById(R.id.id_time);

			bianji.setVisibility(View.GONE);
			textView.setVisibility(View.INVISIBLE);
			// The filing row always shows pass_icon, because a filing that exists has been
			// started.
			if (i == 0) {
				id_time.setText(baoBei.create_time);
				textView.setVisibility(View.VISIBLE);
				textView.setText("报备");
				id_top_line.setVisibility(View.INVISIBLE);
				id_state.setText("发起报备");

				id_circular.setBackgroundResource(R.drawable.pass_icon);
				// Statuses 6 and 7 color the connector into row 1 to match row 1's failed top
				// connector (407, 429).
				if (baoBei != null
						&& (baoBei.status == 6 || baoBei.status == 7)) {
					id_buttom_line.setBackgroundColor(0xfffa3d20);
				}
			}
			// Row 1 shows the filing review. Status 1 means under review, 6 expired, 7 invalid,
			// and 2 or 5 valid. Only the 6 and 2 branches prepare the action view and attach a
			// listener, and both leave it GONE.
			if (i == 1) {// 报备审核
				if (baoBei != null) {
					id_time.setText(baoBei.audit_time);
					if (baoBei.status == 1) {
						id_circular.setBackgroundResource(R.drawable.status_current_icon);
						id_state.setText("审核中");
						id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					}
					if (baoBei.status == 6) {// 报备失效
						id_top_line.setBackgroundColor(0xfffa3d20);
						id_circular.setBackgroundResource(R.drawable.unpass_icon);
						id_state.setTextColor(0xffda3d20);
						id_state.setText("报备失效");
						bianji.setBackgroundResource(R.drawable.biankuangfa3d201fp);
						bianji.setText("重新提交");
						bianji.setTextColor(0xffda3d20);

						bianji.setVisibility(View.GONE);

						id_buttom_line.setBackgroundColor(0xFFe0e0e0);

						// Re-submitting an expired filing goes through createBaoBei(), which opens
						// the filing form under request code 4.
						bianji.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// 重新创建报备
								// 报备编辑
								createBaoBei();
							}
						});
					}
					if (baoBei.status == 7) {// 报备无效
						id_top_line.setBackgroundColor(0xfffa3d20);
						id_circular.setBackgroundResource(R.drawable.unpass_icon);
						id_state.setTextColor(0xffda3d20);
						id_state.setText("报备无效");
						id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					}
					if (baoBei.status == 2) {// 报备有效
						id_top_line.setBackgroundColor(0xFF27a0ff);
						id_circular.setBackgroundResource(R.drawable.pass_icon);
						id_state.setText("报备有效");
						id_buttom_line.setBackgroundColor(0xFF27a0ff);
						bianji.setBackgroundResource(R.drawable.biankuang27a0ff1fp);
						bianji.setText("提交带看");
						bianji.setTextColor(0xFF27a0ff);
						bianji.setVisibility(View.GONE);
						if (baoBei.filingType == 1) {
							bianji.setVisibility(View.GONE);
						}
						// Converting a valid filing to a viewing passes the whole BaoBei with
						// option_type 1 under request code 5. Any exception is swallowed.
						bianji.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									// 报备转带看
									Intent mIntent = new Intent(activity, MyBaobeiToDaikanActivity.class);
									Bundle bundle = new Bundle();
									bundle.putInt("option_type", 1);
									bundle.putSerializable("bao_bei", baoBei);
									mIntent.putExtras(bundle);
									activity.startActivityForResult(mIntent, 5);
								} catch (Exception e) {
								}
							}
						});
					}
					if (baoBei.status == 5) {// 报备有效
						id_top_line.setBackgroundColor(0xFF27a0ff);
						id_circular.setBackgroundResource(R.drawable.pass_icon);
						id_state.setText("报备有效");
						id_buttom_line.setBackgroundColor(0xFF27a0ff);
					}
				}
			}
			// The viewing row defaults to "待转带看" with the time hidden. Statuses 1, 6 and 7 grey it
			// out, 2 marks it current, and 5 marks it done. The daikan_status checks that follow
			// then set the time and the bottom connector.
			if (i == 2) {// 带看
				id_time.setVisibility(View.INVISIBLE);
				textView.setText("带看");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("待转带看");

				id_buttom_line.setBackgroundColor(0xFFe0e0e0);

				if (baoBei != null
						&& (baoBei.status == 1 || baoBei.status == 7)) {
					id_state.setTextColor(0xff999999);
					id_top_line.setBackgroundColor(0xFFe0e0e0);
					id_circular.setBackgroundResource(R.drawable.null_icon);
				}

				if (baoBei.status == 2) {
					id_circular.setBackgroundResource(R.drawable.status_current_icon);
					id_top_line.setBackgroundColor(0xFF27a0ff);// 27a0ff
					id_state.setTextColor(0xff1c262e);
				}

				if (baoBei.status == 6){//报备失效
					id_circular.setBackgroundResource(R.drawable.null_icon);
					id_top_line.setBackgroundColor(0xFFe0e0e0);
					id_state.setTextColor(0xff999999);
					id_state.setText("待转带看");
				}

				if (baoBei.status == 5) {
					id_circular.setBackgroundResource(R.drawable.pass_icon);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_state.setTextColor(0xFF27a0ff);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					id_state.setText("已转带看");
					id_time.setVisibility(View.VISIBLE);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					// The viewing creation time is filled in only when daikan_status is not -1.
					// Otherwise the time view is visible but keeps whatever text the layout gives
					// it.
					if(baoBei.daikan_status != -1) {
						id_time.setVisibility(View.VISIBLE);
						id_time.setText(baoBei.daikan_create_time);
					}
				}
				// daikan_status 3 and 4 color the bottom connector to match row 3's failed top
				// connector (548, 557). Status 2 uses the passed color, so the line into row 3
				// follows that row's result. For example, status 5 with daikan_status 3 gives a
				// passed row 2, a connector in the failure color, and a rejected row 3.
				if (baoBei.daikan_status == 3) {// 审核不通过
					id_time.setText(baoBei.daikan_create_time);
					id_time.setVisibility(View.VISIBLE);
					id_buttom_line.setBackgroundColor(0xffda3d20);
				}
				if (baoBei.daikan_status == 4) {// 带看失效
					id_time.setText(baoBei.daikan_create_time);
					id_time.setVisibility(View.VISIBLE);
					id_buttom_line.setBackgroundColor(0xffda3d20);
				}
				if (baoBei.daikan_status == 2) {// 带看审核
					id_time.setText(baoBei.daikan_create_time);
					id_time.setVisibility(View.VISIBLE);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
				}
			}
			// The base look comes from baoBei.status: 5 means the viewing was submitted and is
			// under review, and anything else is grey pending. daikan_status 3, 4, 2 or 5 then
			// replaces it with rejected, expired or passed, and shows daikan_audit_time.
			if (i == 3) {// 带看审核
				id_time.setVisibility(View.INVISIBLE);
				if (baoBei.status == 5) {// 带看提交了
					id_state.setText("审核中");
					id_state.setTextColor(0xff1c262e);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					id_circular
							.setBackgroundResource(R.drawable.status_current_icon);
				} else {
					id_state.setText("带看审核");
					id_state.setTextColor(0xff999999);
					id_top_line.setBackgroundColor(0xFFe0e0e0);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					id_circular.setBackgroundResource(R.drawable.null_icon);
				}

				if (baoBei.daikan_status == 3) {// 审核不通过
					id_state.setText("审核不通过");
					id_state.setTextColor(0xffda3d20);
					id_top_line.setBackgroundColor(0xffda3d20);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					id_circular.setBackgroundResource(R.drawable.unpass_icon);
					id_time.setText(baoBei.daikan_audit_time);
					id_time.setVisibility(View.VISIBLE);
				}
				if (baoBei.daikan_status == 4) {// 带看失效
					id_state.setText("带看失效");
					id_state.setTextColor(0xffda3d20);
					id_top_line.setBackgroundColor(0xffda3d20);
					id_buttom_line.setBackgroundColor(0xFFe0e0e0);
					id_circular.setBackgroundResource(R.drawable.unpass_icon);
					id_time.setText(baoBei.daikan_audit_time);
					id_time.setVisibility(View.VISIBLE);
				}
				if (baoBei.daikan_status == 2 || baoBei.daikan_status == 5) {// 审核通过,直接提交成交
					id_state.setText("审核通过");
					id_state.setTextColor(0xFF27a0ff);// 27a0ff
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					id_circular.setBackgroundResource(R.drawable.pass_icon);
					id_time.setText(baoBei.daikan_audit_time);
					id_time.setVisibility(View.VISIBLE);
				}
			}
			// The deal row starts grey pending. daikan_status 2 makes it the current step, and any
			// chengjiao_status other than -1 marks it converted and shows chengjiao_create_time.
			if (i == 4) {// 成交
				id_time.setVisibility(View.INVISIBLE);
				textView.setText("成交");
				textView.setVisibility(View.VISIBLE);
				id_state.setText("待转成交");
				id_state.setTextColor(0xff999999);
				id_top_line.setBackgroundColor(0xFFe0e0e0);
				id_buttom_line.setBackgroundColor(0xFFe0e0e0);
				id_circular.setBackgroundResource(R.drawable.null_icon);

				if (baoBei.daikan_status == 2) {
					id_state.setTextColor(0xFF27a0ff);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_circular.setBackgroundResource(R.drawable.status_current_icon);
				}

				if (baoBei.chengjiao_status != -1) {
					id_state.setText("已转成交");
					id_state.setTextColor(0xFF27a0ff);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_buttom_line.setBackgroundColor(0xFF27a0ff);
					id_circular
							.setBackgroundResource(R.drawable.pass_icon);
					id_time.setText(baoBei.chengjiao_create_time);
					id_time.setVisibility(View.VISIBLE);
					// A rejected deal (chengjiao_status 1) colors the bottom connector to match
					// row 5's failed top connector (632).
					if(baoBei.chengjiao_status == 1) {
						id_buttom_line.setBackgroundColor(0xffda3d20);
					}
				}
			}
			// Last row: the bottom connector is always hidden. chengjiao_status 2 or 3 means under
			// review, 1 rejected, and 4 success. Other values, including -1, stay grey with no
			// time.
			if (i == 5) {// 成交审核
				id_time.setVisibility(View.INVISIBLE);
				id_state.setText("成交审核");
				id_state.setTextColor(0xff999999);
				id_top_line.setBackgroundColor(0xFFe0e0e0);
				id_buttom_line.setBackgroundColor(0xFFe0e0e0);
				id_circular.setBackgroundResource(R.drawable.null_icon);
				id_buttom_line.setVisibility(View.INVISIBLE);

				if (baoBei.chengjiao_status == 2 || baoBei.chengjiao_status == 3) {
					id_state.setText("审核中");
					id_state.setTextColor(0xFF27a0ff);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_circular
							.setBackgroundResource(R.drawable.status_current_icon);
					id_time.setVisibility(View.VISIBLE);
					// While under review, the audit time is shown only when it is neither empty by
					// TextUtil.isEmpty nor the literal text "null". Either of those hides the time
					// view instead.
					if(TextUtil.isEmpty(baoBei.chengjiao_audit_time)) {
						id_time.setVisibility(View.INVISIBLE);
					} else {
						if("null".equals(baoBei.chengjiao_audit_time)) {
							id_time.setVisibility(View.INVISIBLE);
						} else {
							id_time.setText(baoBei.chengjiao_audit_time);
						}
					}
				}
				if (baoBei.chengjiao_status == 1) {
					id_state.setText("审核不通过");
					id_state.setTextColor(0xffda3d20);
					id_top_line.setBackgroundColor(0xffda3d20);
					id_circular.setBackgroundResource(R.drawable.unpass_icon);
					id_time.setText(baoBei.chengjiao_audit_time);
					id_time.setVisibility(View.VISIBLE);
				}
				if (baoBei.chengjiao_status == 4) {
					id_state.setText("交易成功");
					id_state.setTextColor(0xFF27a0ff);
					id_top_line.setBackgroundColor(0xFF27a0ff);
					id_circular
							.setBackgroundResource(R.drawable.pass_icon);
					id_time.setText(baoBei.chengjiao_audit_time);
					id_time.setVisibility(View.VISIBLE);
				}
			}

			layout.addView(view);
		}
	}

	/**
	 * 编辑状态转换为报备基本数据
	 */
	private void createBaoBei() {
		// Does nothing when baoBei is null.
		if (baoBei != null) {
			Intent mIntent = new Intent(activity, NewRealtyBaoBeiCreateActivity.class);
			// realty_id, realty_name and filingId (the BaoBei id) go in as separate extras, while
			// the whole BaoBei goes in a bundle under "bao_bei". putExtras merges the bundle into
			// the existing extras, so the form receives both. Request code 4 lets the host
			// activity tell this result apart from codes 5 and 6.
			mIntent.putExtra("realty_id", baoBei.realty_id);
			mIntent.putExtra("realty_name", baoBei.realty_name);
			mIntent.putExtra("filingId", baoBei.id);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bao_bei", baoBei);
			mIntent.putExtras(bundle);
			activity.startActivityForResult(mIntent, 4);
		}
	}

}
