/*
 * Shows one deal record, looked up by the id passed in the launching intent, and lets the user act
 * on it. onCreate binds the views, wires the click listeners and creates the DAO once with this
 * activity as its response listener. onStart asks the DAO for the record each time the screen
 * becomes visible. When the matching response arrives, OnMessageResponse calls init, which copies
 * the DAO's record into chengjiaoInfo and fills the labels, evidence images, status text and edit
 * controls. A result code of 6 from any screen opened here is passed back up and closes this
 * screen.
 */
package com.belvovia.activity;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiaoInfo;
import com.belvovia.model.Photo;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.BusinessHeadview;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the BusinessResponse listener registered on chengjiaoDao, so network replies arrive
 * through OnMessageResponse.
 */
public class MyChengJiaoInfoActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Stays null until init runs with a non-null DAO record, so the listeners wired in onCreate
	 * check it before use; they can be tapped before the first response arrives.
	 */
	private ChengJiaoInfo chengjiaoInfo;
	private TextView customerrealname, name, viewTel, viewMan;
	private TextView audit_name;
	private TextView audit_time;
	private TextView audit_content;

	private ImageView back;
	private TextView tips;

	private ChengJiaoDAO chengjiaoDao;
	/**
	 * Read from the "chengjiao_id" extra and sent to the DAO again on every onStart.
	 */
	private String chengjiaoId;
	/**
	 * Built on the first init from the record current at that time and then reused; later inits
	 * only clear status_view and re-add its views.
	 */
	private BusinessHeadview businessHeadview;
	private ScrollView scollview;

	private LinearLayout status_view, buttom_linearLayout, top_right_button;
	private TextView top_right_text;
	private TextView daikanzhuanchengjiaoren;
	private LinearLayout daikanzhuan;
	private View daikanzhuanview;

	private TextView title;

	// 客户名
	private LinearLayout layout_customer_name;
	private TextView customer_name;
	private TextView customer_gender;
	private TextView customer_phone;
	private TextView idCardLast6;// 身份证后6位
	private TextView chengjiao_id;
	private TextView daikan_id;
	private TextView current_status;

	// 楼盘
	private LinearLayout layout_realty_name;
	private TextView realty_name;
	private TextView deal_date;
	private TextView fanghao;
	private TextView huxing;
	private TextView mianji;
	private TextView fukuan;
	private TextView danjia;
	private TextView zongjia;
	private TextView yongjin;
	private TextView yongjinbili;
	private TextView zongyongjin; // 总佣金
	private TextView idlog;

	// 证据
	private LinearLayout evidence_tips;
	/**
	 * Read from the "isHide" extra, false by default; when true, init hides both edit controls
	 * whatever the record's status.
	 */
	private boolean isHide;

	private ImageView evidence1, evidence2, evidence3, evidence4, evidence5;

	private LinearLayout evidences;

	private LinearLayout layout_yongjin, layout_daikan;
	private MyGridView grid_view;
	/**
	 * Backing list of the grid adapter; init clears and refills this same instance so the adapter,
	 * which holds the reference, sees the new URLs.
	 */
	private List<String> evidence_url_list = new ArrayList<String>();
	private CommonAdapter adapter;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Grid width in pixels, captured on the first layout pass; it stays 0 until then, and
	 * setdata's cells take a third of it.
	 */
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.my_chengjiao_info);

			Intent intent = getIntent();
			chengjiaoId = intent.getStringExtra("chengjiao_id");
			isHide = intent.getBooleanExtra("isHide", false);

			viewTel = (TextView) findViewById(R.id.viewtel);
			viewMan = (TextView) findViewById(R.id.viewman);
			name = (TextView) findViewById(R.id.name);

			status_view = (LinearLayout) findViewById(R.id.status_view);

			scollview = (ScrollView) findViewById(R.id.scollview);
			grid_view = (MyGridView) findViewById(R.id.grid_view);
			grid_view.setFocusable(false);
			viewTreeObserver = grid_view.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call, so width is measured once and
					// later resizes of the grid are not picked up.
					grid_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					width = grid_view.getWidth();
				}
			});

			tips = (TextView) findViewById(R.id.tips);

			idlog = (TextView) findViewById(R.id.idlog);

			idCardLast6 = (TextView) findViewById(R.id.idCardLast6);

			buttom_linearLayout = (LinearLayout) findViewById(R.id.buttom_linearLayout);

			back = (ImageView) findViewById(R.id.top_view_back);

			back.setVisibility(View.VISIBLE);

			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			daikanzhuanchengjiaoren = (TextView) findViewById(R.id.daikanzhuanchengjiaoren);
			daikanzhuan = (LinearLayout) findViewById(R.id.daikanzhuan);
			daikanzhuanview = findViewById(R.id.daikanzhuanview);

			top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
			top_right_text = (TextView) findViewById(R.id.top_right_text);
			top_right_text.setText(R.string.chengjiao_option_edit); // 编辑
			// Opens the commit screen in mode 3 with the loaded record; request code 6 pairs with
			// onActivityResult. Taps before a record is loaded do nothing.
			buttom_linearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						if (chengjiaoInfo != null) {
							Intent intent = new Intent(MyChengJiaoInfoActivity.this, MyChengJiaoCommitActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("option_type", 3);
							bundle.putSerializable("chengjiao_info", chengjiaoInfo);
							intent.putExtras(bundle);
							startActivityForResult(intent, 6);
						}
					} catch (Exception e) {
					}
				}
			});

			title = (TextView) findViewById(R.id.top_view_text);
			title.setText(R.string.chengjiao_info);

			chengjiao_id = (TextView) findViewById(R.id.chengjiao_id);

			customer_name = (TextView) findViewById(R.id.customer_name);
			customer_gender = (TextView) findViewById(R.id.customer_gender);
			customer_phone = (TextView) findViewById(R.id.customer_phone);

			daikan_id = (TextView) findViewById(R.id.daikan_id);

			realty_name = (TextView) findViewById(R.id.realty_name);
			// setFlags replaces every paint flag with the underline flag alone, which is why
			// anti-aliasing is switched back on in the next step.
			realty_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			realty_name.getPaint().setAntiAlias(true);

			deal_date = (TextView) findViewById(R.id.deal_date);
			fanghao = (TextView) findViewById(R.id.fanghao);
			huxing = (TextView) findViewById(R.id.huxing);
			mianji = (TextView) findViewById(R.id.mianji);
			fukuan = (TextView) findViewById(R.id.fukuan);
			danjia = (TextView) findViewById(R.id.danjia);
			zongjia = (TextView) findViewById(R.id.zongjia);
			yongjin = (TextView) findViewById(R.id.yongjin);
			yongjinbili = (TextView) findViewById(R.id.yongjinbili);
			zongyongjin = (TextView) findViewById(R.id.zongyongjin);

			customerrealname = (TextView) findViewById(R.id.customerrealname);

			audit_name = (TextView) findViewById(R.id.audit_name);
			audit_time = (TextView) findViewById(R.id.audit_time);
			audit_content = (TextView) findViewById(R.id.audit_content);

			current_status = (TextView) findViewById(R.id.current_status);
			evidence_tips = (LinearLayout) findViewById(R.id.evidence_tips);

			evidence1 = (ImageView) findViewById(R.id.evidence1);
			evidence2 = (ImageView) findViewById(R.id.evidence2);
			evidence3 = (ImageView) findViewById(R.id.evidence3);
			evidence4 = (ImageView) findViewById(R.id.evidence4);
			evidence5 = (ImageView) findViewById(R.id.evidence5);

			evidences = (LinearLayout) findViewById(R.id.evidences);
			// Builds one Photo per comma-separated evidence URL, using the same URL for url, small
			// and thumb, and opens the gallery; "a,b" gives two photos. A null, empty or blank
			// string opens nothing.
			evidences.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (chengjiaoInfo != null) {
						try {
							String url = chengjiaoInfo.evidence_url;
							if (url != null && url.trim().length() >= 1) {
								ArrayList<Photo> photo_list = new ArrayList<Photo>();
								String urls[] = url.split(",");
								for (int i = 0; i < urls.length; i++) {
									Photo photo = new Photo();
									photo.url = urls[i];
									photo.small = urls[i];
									photo.thumb = urls[i];
									photo_list.add(photo);
								}

								Intent intent = new Intent(MyChengJiaoInfoActivity.this, GalleryImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			layout_yongjin = (LinearLayout) findViewById(R.id.layout_yongjin);

			layout_daikan = (LinearLayout) findViewById(R.id.layout_daikan);

			// Uses request code 6 as well, so a result of 6 from the viewing-record screen also
			// closes this screen through onActivityResult.
			layout_daikan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (chengjiaoInfo != null) {
						String daikanId = chengjiaoInfo.daikan_id;
						if (daikanId != null && daikanId.trim().length() > 0) {
							Intent intent = new Intent(MyChengJiaoInfoActivity.this, MyDaiKanInfoActivity.class);
							intent.putExtra("daikan_id", daikanId);
							startActivityForResult(intent, 6);
						}
					}
				}
			});

			final LinearLayout look = (LinearLayout) findViewById(R.id.look);
			final LinearLayout more_info = (LinearLayout) findViewById(R.id.more_info);
			final LinearLayout retract = (LinearLayout) findViewById(R.id.retract);

			// look and retract switch places with more_info: expanding hides look, collapsing
			// shows it again.
			look.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					more_info.setVisibility(View.VISIBLE);
					look.setVisibility(View.GONE);
				}
			});

			retract.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					more_info.setVisibility(View.GONE);
					look.setVisibility(View.VISIBLE);
				}
			});

			layout_customer_name = (LinearLayout) findViewById(R.id.layout_customer_name);
			layout_realty_name = (LinearLayout) findViewById(R.id.layout_realty_name);

			// Opens the property screen only when the record has a non-blank realty_id.
			layout_realty_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (chengjiaoInfo != null) {
						String realtyId = chengjiaoInfo.realty_id;
						if (realtyId != null && realtyId.trim().length() > 0) {

							Intent intent = new Intent(MyChengJiaoInfoActivity.this, HousesmainActivity.class);
							intent.putExtra("realty_id", realtyId);
							startActivity(intent);
						}
					}
				}
			});
			// The null check keeps a single DAO with a single listener registration for the life
			// of the activity.
			if (chengjiaoDao == null) {
				chengjiaoDao = new ChengJiaoDAO(MyChengJiaoInfoActivity.this);
				chengjiaoDao.addResponseListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing until the DAO holds a record. Because onStart refetches, this can run several
	 * times, so each step must tolerate being repeated.
	 */
	private void init() {
		if (chengjiaoDao.chengjiaoInfo != null) {
			// Clearing first keeps repeated inits from stacking a second set of header views in
			// status_view.
			status_view.removeAllViews();
			if (businessHeadview == null) {
				businessHeadview = new BusinessHeadview(this, chengjiaoDao.chengjiaoInfo);
			}
			businessHeadview.addchengjiaoview(status_view);

			chengjiaoInfo = chengjiaoDao.chengjiaoInfo;
			customerrealname.setText(chengjiaoInfo.customerRealName);

			chengjiao_id.setText(chengjiaoInfo.sn);
			daikan_id.setText(chengjiaoInfo.daikan_sn);

			// When the text is empty, both the row and its divider view are hidden, not just the
			// text.
			if (!TextUtil.isEmpty(chengjiaoInfo.daikanzhuanchengjiaoren)) {
				daikanzhuanchengjiaoren.setText(chengjiaoInfo.daikanzhuanchengjiaoren);
			} else {
				daikanzhuan.setVisibility(View.GONE);
				daikanzhuanview.setVisibility(View.GONE);
			}

			// customerIdsAndName is a comma list of "id:name" pairs. The literal text "null"
			// counts as absent, just like null or empty. Pairs without a ':' are skipped.
			if (chengjiaoInfo.customerIdsAndName != null && !chengjiaoInfo.customerIdsAndName.equals("null") && chengjiaoInfo.customerIdsAndName.length() > 0) {
				String tmp = "";

				// Each piece whose ':' split yields at least two parts adds its second part plus a
				// comma; pieces splitting into ["3","A"] and ["8","B"] build "A,B," before
				// trimming.
				String[] tmpArr1 = CommonUtils.getMyArray(",", chengjiaoInfo.customerIdsAndName);
				for (int i = 0; i < tmpArr1.length; i++) {
					String[] tmpArr2 = CommonUtils.getMyArray(":", tmpArr1[i]);
					if (tmpArr2.length >= 2) {
						tmp += tmpArr2[1] + ",";
					}
				}

				// The length check avoids substring(0, -1) when no piece contributed a name; then
				// the field is set to an empty string.
				if (tmp.length() > 0) {
					tmp = tmp.substring(0, tmp.length() - 1);
				}
				customer_name.setText(tmp);

				customer_gender.setText(chengjiaoInfo.customer_gender);
				customer_phone.setText(chengjiaoInfo.customer_phone);

			} else {
				customer_name.setText(chengjiaoInfo.customer_name);
				customer_gender.setText(chengjiaoInfo.customer_gender);
				customer_phone.setText(chengjiaoInfo.customer_phone);
			}

			idCardLast6.setText(chengjiaoInfo.idCardLast6);

			// Dials the record's customer_phone field, not the shown text. Each init attaches a
			// new listener, replacing the one before.
			customer_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Util.callphone(MyChengJiaoInfoActivity.this, chengjiaoInfo.customer_phone);
				}
			});

			findViewById(R.id.fuzhidianhua1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Copies the text as displayed in customer_phone, which init set from the
					// record's phone field.
					ClipboardManager cm = (ClipboardManager) getSystemService(MyChengJiaoInfoActivity.this.CLIPBOARD_SERVICE);
					// 将文本内容放到系统剪贴板里。
					cm.setText(customer_phone.getText().toString());
					Util.showToastView(MyChengJiaoInfoActivity.this, "已添加到粘贴板");
				}
			});

			// The commission row is always hidden here, even though its fields below are still
			// filled in.
			layout_yongjin.setVisibility(View.GONE);

			realty_name.setText(chengjiaoInfo.realty_name);
			name.setText(chengjiaoInfo.realty_name);

			deal_date.setText(chengjiaoInfo.deal_date);

			fanghao.setText(chengjiaoInfo.fanghao);
			huxing.setText(chengjiaoInfo.huxing);
			mianji.setText(chengjiaoInfo.mianji);
			fukuan.setText(chengjiaoInfo.fukuan);

			danjia.setText(Util.amountFormat.format(chengjiaoInfo.danjia));
			zongjia.setText(Util.amountFormat.format(chengjiaoInfo.zongjia));
			yongjin.setText(Util.amountFormat.format(chengjiaoInfo.yongjin));
			yongjinbili.setText(Util.decimalFormat.format(chengjiaoInfo.yongjinbili));
			zongyongjin.setText(Util.amountFormat.format(chengjiaoInfo.zongyongjin));

			audit_name.setText(chengjiaoInfo.audit_name);
			audit_time.setText(chengjiaoInfo.audit_time);
			audit_content.setText(chengjiaoInfo.audit_content);

			// The literal text "null" is shown as blank. equals is called on the field itself, so
			// viewMan must not be null here; the same holds for viewTel below.
			if (chengjiaoInfo.viewMan.equals("null")) {
				viewMan.setText("");
			} else {
				viewMan.setText(chengjiaoInfo.viewMan);
			}

			if (chengjiaoInfo.viewTel.equals("null")) {
				viewTel.setText("");
			} else {
				viewTel.setText(chengjiaoInfo.viewTel);

				// The dial listener is attached only when viewTel is not "null", and it still
				// skips empty numbers.
				viewTel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!TextUtil.isEmpty(chengjiaoInfo.viewTel)) {
							Util.callphone(MyChengJiaoInfoActivity.this, chengjiaoInfo.viewTel);
						}
					}
				});

			}

			// Evidence is a comma-separated URL list. Every URL goes to the grid, and the first N
			// of the five fixed image views are shown and loaded for N from 1 to 5.
			String url = chengjiaoInfo.evidence_url;
			if (url != null && url.trim().length() > 0) {
				evidence_tips.setVisibility(View.GONE);

				String[] url_list = url.split(",");
				evidence_url_list.clear();
				for (int i = 0; i < url_list.length; i++) {
					evidence_url_list.add(url_list[i]);
				}
				// Refreshes the grid before the fixed views are set, so the grid holds all URLs
				// even when there are more than five.
				setdata();
				// Each case fills the views from the first one up; with 3 URLs evidence1 to
				// evidence3 are shown. Views past the count, and every view when there are more
				// than five URLs, keep their current visibility.
				switch (url_list.length) {
					case 5:
						evidence1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[0], evidence1, ZalteZaApp.options);
						evidence2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
						evidence3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[2], evidence3, ZalteZaApp.options);
						evidence4.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[3], evidence4, ZalteZaApp.options);
						evidence5.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[4], evidence5, ZalteZaApp.options);
						break;
					case 4:
						evidence1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[0], evidence1, ZalteZaApp.options);
						evidence2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
						evidence3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[2], evidence3, ZalteZaApp.options);
						evidence4.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[3], evidence4, ZalteZaApp.options);
						break;
					case 3:
						evidence1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[0], evidence1, ZalteZaApp.options);
						evidence2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
						evidence3.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[2], evidence3, ZalteZaApp.options);
						break;
					case 2:
						evidence1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[0], evidence1, ZalteZaApp.options);
						evidence2.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[1], evidence2, ZalteZaApp.options);
						break;
					case 1:
						evidence1.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(url_list[0], evidence1, ZalteZaApp.options);
						break;
				}
			} else {
				// With no evidence the hint row is shown and all five fixed image views are
				// hidden.
				evidence_tips.setVisibility(View.VISIBLE);

				evidence1.setVisibility(View.GONE);
				evidence2.setVisibility(View.GONE);
				evidence3.setVisibility(View.GONE);
				evidence4.setVisibility(View.GONE);
				evidence5.setVisibility(View.GONE);
			}

			// Status 2, 3 or 5 is pending, with both edit controls hidden. 4 is finished, with
			// only the bottom bar hidden. 1 is rejected. Any other value leaves the status text,
			// tips and controls as they were.
			int status_type = chengjiaoInfo.status;
			if (status_type == 2 || status_type == 3 || status_type == 5) {
				current_status.setText(R.string.chengjiao_status_pending_approval); // 审批中
				top_right_button.setVisibility(View.GONE);
				buttom_linearLayout.setVisibility(View.GONE);
				tips.setText("*成交确认单审核中");
				tips.setTextColor(0xff27a0ff);
			} else if (status_type == 4) {
				current_status.setText(R.string.chengjiao_status_finished); // 已完成
				buttom_linearLayout.setVisibility(View.GONE);
				tips.setText("*成交确认单审核通过");
				tips.setTextColor(0xff24ccaa);
			} else if (status_type == 1) {
				current_status.setText(R.string.chengjiao_status_invalid); // 审批不通过
				tips.setText("*成交确认单审核不通过");
				tips.setTextColor(0xfffa3d20);
				// A rejected record with filingType 1 gets no controls; any other filingType turns
				// the bottom bar into a red resubmit button, which opens the commit screen through
				// the listener wired in onCreate.
				if (chengjiaoInfo.filingType == 1) {
					top_right_button.setVisibility(View.GONE);
					buttom_linearLayout.setVisibility(View.GONE);
				} else {
					top_right_button.setVisibility(View.GONE);
					buttom_linearLayout.setVisibility(View.VISIBLE);
					idlog.setVisibility(View.VISIBLE);
					buttom_linearLayout.setBackgroundColor(0xfffa3d20);
					idlog.setBackgroundColor(0xfffa3d20);
					idlog.setText("重新提交");
				}
			}

			// Runs after the status rules so the isHide extra overrides whatever they made
			// visible.
			if (isHide) {
				top_right_button.setVisibility(View.GONE);
				buttom_linearLayout.setVisibility(View.GONE);
			}

			// Same test as the customer-name block above. A multi-customer record opens the
			// customer list with the raw id:name string; otherwise the single customer's details
			// open with read_only set to 1.
			if (chengjiaoInfo.customerIdsAndName != null && !chengjiaoInfo.customerIdsAndName.equals("null") && chengjiaoInfo.customerIdsAndName.length() > 0) {
				layout_customer_name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyChengJiaoInfoActivity.this, AddCustomerListActivity.class);
						intent.putExtra("customer_ids", chengjiaoInfo.customerIdsAndName);
						startActivity(intent);
					}
				});
			} else {
				layout_customer_name.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (chengjiaoInfo != null) {
							String customerId = chengjiaoInfo.customer_id;
							if (customerId != null && customerId.trim().length() > 0) {

								Intent intent = new Intent(MyChengJiaoInfoActivity.this, MyCustomerDetailsActivity.class);
								intent.putExtra("id", customerId);
								intent.putExtra("read_only", 1);
								startActivity(intent);
							}
						}
					}
				});
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 6) {
			Intent intent = new Intent();
			setResult(6, intent);
			finish();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/rs/baobei/chenjiao")) {
			init();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (chengjiaoDao != null) {
			chengjiaoDao.removeResponseListener(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		chengjiaoDao.getChengJiaoInfoById(chengjiaoId);
	}

	/**
	 * The first call creates the grid adapter over evidence_url_list and attaches it; later calls
	 * only notify it that the shared list has changed.
	 */
	private void setdata() {
		if (adapter == null) {
			adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item) {

				@Override
				public void convert(final ViewHolder holder, final String string) {
					FrameLayout layout = (FrameLayout) holder.getConvertView().findViewById(R.id.view);
					ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
					// Cells are a third of the grid width, with height scaled by 129/110 and then
					// reduced by 6 in integer math; width 330 gives 110 by 123.
					layoutParams.width = width / 3;
					layoutParams.height = layoutParams.width * 129 / 110;
					layoutParams.height = layoutParams.height - 6;
					layout.setLayoutParams(layoutParams);
					ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
					holder.setVisibility(R.id.delete, View.GONE);
					ImageLoader.getInstance().displayImage(string, imageView, ZalteZaApp.options);
					imageView.setVisibility(View.VISIBLE);
					holder.setVisibility(R.id.show, View.GONE);
					holder.getConvertView().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// A tap on any cell with a non-empty URL opens the gallery with every
							// evidence URL, not just the tapped one.
							if (!"".equals(string)) {
								ArrayList<Photo> photo_list = new ArrayList<Photo>();
								for (int j = 0; j < evidence_url_list.size(); j++) {
									Photo photo = new Photo();
									photo.url = evidence_url_list.get(j);
									photo.small = evidence_url_list.get(j);
									photo.thumb = evidence_url_list.get(j);
									photo_list.add(photo);
								}
								Intent intent = new Intent(MyChengJiaoInfoActivity.this, GalleryImageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("photo_list", photo_list);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					});

				}
			};
			grid_view.setAdapter(adapter);
			// Moves focus to the scroll view once, right after the grid first gets its adapter;
			// the grid itself was made non-focusable in onCreate.
			scollview.setFocusable(true);
			scollview.setFocusableInTouchMode(true);
			scollview.requestFocus();
		} else {
			adapter.notifyDataSetChanged();
		}

	}
}
