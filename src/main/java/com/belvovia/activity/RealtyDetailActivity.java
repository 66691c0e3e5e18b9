/*
 * Shows the detail page of one property whose id comes from the "realty_id" intent extra. Cached
 * property info and news are read first and rendered at once, then fresh requests go out. Every
 * server response returns through OnMessageResponse, which picks its action from the URL suffix:
 * it re-renders through init() and saves to the recently viewed list through writeDate(), updates
 * the news row, flips the favourite state, or opens the WeChat share dialog. Four long text blocks
 * (offers, intro, transport, facilities) are cut to four lines and can be expanded by tapping, and
 * pull-to-refresh asks for the property info again.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.IntputStream;
import com.belvovia.dao.NewsDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.dao.UtisOutp;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.Session;
import com.belvovia.view.MyListView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so the DAOs can call OnMessageResponse with their results, and
 * IXListViewListener so the pull-to-refresh list can call onRefresh and onLoadMore.
 */
public class RealtyDetailActivity extends BaseActivity implements
		BusinessResponse,IXListViewListener {

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Holds the recently viewed properties as last read by getSaveList() from local storage under
	 * the key "mylists".
	 */
	public List<RealtyInfo> lists;
	/**
	 * Created once in onCreate with this activity as its listener. The share button only calls
	 * isValid2(), and the share dialog opens when a response whose URL ends in
	 * /rs/user/isLoginTimeout reaches OnMessageResponse.
	 */
	private PromotionDAO promotiondao;
	/**
	 * Created and registered in onCreate before any click can reach wechatShare(), which sends its
	 * requests through it.
	 */
	private IWXAPI wxApi;

	/**
	 * Key for every cache read, server request, favourite change and report intent on this page;
	 * it is taken unchecked from the intent.
	 */
	private String realty_id;
	private String realty_name;
	/**
	 * Only used in onCreate to decide hasPhoto; the photos themselves come from the loaded
	 * property info.
	 */
	private String realty_url;

	private TextView title;
	private ImageView back;
	private TextView realty_share;

	private RealtyDAO realtyDao;
	private NewsDAO newsDao;
	private CollectDAO collectDao;
	/**
	 * Never gets an adapter, so all content lives in headView, added as its header; the list is
	 * used only for its pull-to-refresh gesture.
	 */
	private MyListView mListView;
	private View headView;

	// 房源基本信息
	private ImageView realty_huxing_photo1;
	private ImageView realty_huxing_photo2;
	private ImageView realty_huxing_photo3;
	/**
	 * Found in the activity layout, not in the header, and loaded with the small version of the
	 * first photo; wechatShare() reads its bitmap for the share thumbnail.
	 */
	private ImageView photo_temp;
	private ImageView realty_photo;
	private TextView realty_huxing_photo_num;
	private TextView realty_photo_number;
	// 物业类别
	private TextView wuyeleibie;
	// 项目特色
	private TextView xiangmutese;
	// 建筑类别
	private TextView jianzhuleibie;
	// 装修
	private TextView zhuangxiu;
	// 环线
	private TextView huanxian;
	// 商圈
	private TextView shangquan;
	// 容积率
	private TextView rongjilv;
	// 绿化率
	private TextView lvhualv;
	// 开盘时间
	private TextView kaipanshijian;
	// 交房
	private TextView jiaofang;
	// 物业费
	private TextView wuyefei;
	// 物业公司
	private TextView wuyegongsi;
	// 开发商名称
	private TextView developer_name;
	// 售楼许可
	private TextView pre_sale_license;
	// 售楼地址
	private TextView sale_address;
	// 物业地址
	private TextView wuyedizhi;
	// 均价
	private TextView price;
	// 楼层状况
	private TextView louceng;
	// 车位
	private TextView chewei;
	// 占地面积
	private TextView zhandimianji;
	// 建筑面积
	private TextView jianzhumianji;
	// 开工时间
	private TextView kaigong;
	// 竣工时间
	private TextView jungong;
	// 中介
	private TextView agent_name;
	// 银行按揭
	private TextView yinghang;
	// 房屋进度
	private TextView jindu;
	// 产权年限
	private TextView chanquan;
	// 户数
	private TextView hushu;
	// 交通
	private TextView jiaotong;
	// 配套
	private TextView peitao;
	// 简介
	private TextView jianjie;
	// 带看费
	private TextView detail_fee;
	// 报备时效提示
	private TextView filingExpiryTime;
	// 报备保护期限
	private TextView filingProtectedTime;
	// 带看时效提示
	private TextView viewExpiryTime;
	// 带看保护期限
	private TextView viewProtectedTime;
	// 优惠信息
	private TextView youhuixinxi;

	private LinearLayout realty_news_layout;
	private ImageView news_accsessory_arrow;
	private TextView news;

	// 优惠信息布局
	private LinearLayout layout_youhui;
	private ImageView youhui_accsessory_arrow;
	/**
	 * While true the offer text is collapsed to four lines; each tap on the offer row flips it.
	 */
	private boolean youhui_flag = true;
	/**
	 * Set in init()'s posted check: true when the offer text needs more than four lines. While
	 * false, taps on the row do nothing.
	 */
	private boolean youhui_long_text = true;

	/**
	 * True only when the intent carried a non-blank "realty_url"; gates whether wechatShare()
	 * attaches a thumbnail.
	 */
	private Boolean hasPhoto = false;

	private LinearLayout realty_huxing_layout;

	private TextView baobei_create;
	private TextView add_collect;

	// 简介布局
	private LinearLayout layout_jianjie;
	private ImageView jianjie_accsessory_arrow;
	/**
	 * Intro, transport and facilities each use this same flag pair: the first means collapsed, the
	 * second enables the toggle.
	 */
	private boolean jianjie_flag = true;
	private boolean jianjie_long_text = true;
	// 配套设施布局
	private LinearLayout layout_peitao;
	private ImageView peitao_accsessory_arrow;
	private boolean peitao_flag = true;
	private boolean peitao_long_text = true;
	// 交通布局
	private LinearLayout layout_jiaotong;
	private ImageView jiaotong_accsessory_arrow;
	private boolean jiaotong_flag = true;
	private boolean jiaotong_long_text = true;

	/**
	 * Starts false and changes only when an add or remove favourite response arrives. It decides
	 * whether the next tap on the favourite button adds or deletes.
	 */
	private boolean isCollected = false;
	/**
	 * Hidden when the "iszhiyeguwen" extra is 1.
	 */
	private LinearLayout show;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realty_detail);

		// The response listener is registered right away so that the share check started by
		// realty_share can be answered.
		if (promotiondao == null) {
			promotiondao = new PromotionDAO(RealtyDetailActivity.this);
			promotiondao.addResponseListener(this);
		}

		// The same app id string is used to create the API object and to register it with WeChat.
		wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
		wxApi.registerApp("WECHAT_APP_ID");

		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		Intent intent = getIntent();
		realty_id = intent.getStringExtra("realty_id");
		realty_url = intent.getStringExtra("realty_url");
		show = (LinearLayout) findViewById(R.id.show);
		// The extra defaults to 0, so only an explicit 1 hides the show layout.
		int iszhiyeguwen = intent.getIntExtra("iszhiyeguwen", 0);
		if (iszhiyeguwen == 1) {
			show.setVisibility(View.GONE);
		}

		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText(R.string.realty_detail);
		realty_share = (TextView) findViewById(R.id.realty_share);
		realty_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog does not open here. The request's response is dispatched in
				// OnMessageResponse, and that branch calls shareToWeixin().
				promotiondao.isValid2();
			}
		});
		mListView = (MyListView) findViewById(R.id.realty_listview);
		// The header is inflated without a parent, and every property field below is looked up
		// inside it rather than in the activity layout.
		headView =  LayoutInflater.from(this).inflate(R.layout.realty_detail_banner, null);
		mListView.addHeaderView(headView);
		//上拉加载更多关闭
		mListView.setPullLoadEnable(false);
		//刷新时间
		mListView.setRefreshTime();
		// Registers this activity for pull-to-refresh with id 1; onRefresh does not use the id.
		mListView.setXListViewListener(this,1);
		// With a null adapter the list shows only its header view.
		mListView.setAdapter(null);
		
		realty_huxing_photo1 = (ImageView) headView.findViewById(R.id.realty_huxing_photo1);
		realty_huxing_photo2 = (ImageView) headView.findViewById(R.id.realty_huxing_photo2);
		realty_huxing_photo3 = (ImageView) headView.findViewById(R.id.realty_huxing_photo3);
		wuyeleibie = (TextView) headView.findViewById(R.id.wuyeleibie);
		xiangmutese = (TextView) headView.findViewById(R.id.xiangmutese);
		jianzhuleibie = (TextView) headView.findViewById(R.id.jianzhuleibie);
		zhuangxiu = (TextView) headView.findViewById(R.id.zhuangxiu);
		huanxian = (TextView) headView.findViewById(R.id.huanxian);
		shangquan = (TextView) headView.findViewById(R.id.shangquan);
		rongjilv = (TextView) headView.findViewById(R.id.rongjilv);
		lvhualv = (TextView) headView.findViewById(R.id.lvhualv);
		kaipanshijian = (TextView) headView.findViewById(R.id.kaipanshijian);
		jiaofang = (TextView) headView.findViewById(R.id.jiaofang);
		wuyefei = (TextView) headView.findViewById(R.id.wuyefei);
		wuyegongsi = (TextView) headView.findViewById(R.id.wuyegongsi);
		developer_name = (TextView) headView.findViewById(R.id.developer_name);
		pre_sale_license = (TextView) headView.findViewById(R.id.pre_sale_license);
		sale_address = (TextView) headView.findViewById(R.id.sale_address);
		wuyedizhi = (TextView) headView.findViewById(R.id.wuyedizhi);
		price = (TextView) headView.findViewById(R.id.price);
		louceng = (TextView) headView.findViewById(R.id.louceng);
		chewei = (TextView) headView.findViewById(R.id.chewei);
		zhandimianji = (TextView) headView.findViewById(R.id.zhandimianji);
		jianzhumianji = (TextView) headView.findViewById(R.id.jianzhumianji);
		kaigong = (TextView) headView.findViewById(R.id.kaigong);
		jungong = (TextView) headView.findViewById(R.id.jungong);
		agent_name = (TextView) headView.findViewById(R.id.agent_name);
		yinghang = (TextView) headView.findViewById(R.id.yinghang);
		jindu = (TextView) headView.findViewById(R.id.jindu);
		chanquan = (TextView) headView.findViewById(R.id.chanquan);
		hushu = (TextView) headView.findViewById(R.id.hushu);
		jiaotong = (TextView) headView.findViewById(R.id.jiaotong);
		peitao = (TextView) headView.findViewById(R.id.peitao);
		jianjie = (TextView) headView.findViewById(R.id.jianjie);
		detail_fee = (TextView) headView.findViewById(R.id.detail_fee);
		filingExpiryTime = (TextView) headView.findViewById(R.id.report_effective_protection);
		filingProtectedTime = (TextView) headView.findViewById(R.id.report_checked_protection);
		viewExpiryTime = (TextView) headView.findViewById(R.id.look_effective_protection);
		viewProtectedTime = (TextView) headView.findViewById(R.id.look_checked_protection);
		youhuixinxi = (TextView) headView.findViewById(R.id.youhuixinxi);
		layout_youhui = (LinearLayout) headView.findViewById(R.id.youhui_layout);
		youhui_accsessory_arrow = (ImageView) headView.findViewById(R.id.youhui_accsessory_arrow);
		// Does nothing unless the text is longer than four lines. When collapsed, it clears the
		// ellipsis and allows multiple lines, and the arrow points up; otherwise it goes back to
		// four lines ending in an ellipsis, and the arrow points down.
		layout_youhui.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (youhui_long_text) {
							if (youhui_flag) {
								youhui_flag = false;
								youhuixinxi.setEllipsize(null);
								youhuixinxi.setSingleLine(false);
								youhui_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
							} else {
								youhui_flag = true;
								youhuixinxi.setLines(4);
								youhuixinxi.setEllipsize(TruncateAt.END);
								youhui_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
							}
						}
					}
				});
		// Same expand and collapse toggle as the offers row, applied to the intro text.
		layout_jianjie = (LinearLayout) headView.findViewById(R.id.layout_jianjie);
		jianjie_accsessory_arrow = (ImageView) headView.findViewById(R.id.jianjie_accsessory_arrow);
		layout_jianjie.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (jianjie_long_text) {
							if (jianjie_flag) {
								jianjie_flag = false;
								jianjie.setEllipsize(null);
								jianjie.setSingleLine(false);
								jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
							} else {
								jianjie_flag = true;
								jianjie.setLines(4);
								jianjie.setEllipsize(TruncateAt.END);
								jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
							}
						}
					}
				});
		// Same expand and collapse toggle, applied to the transport text.
		layout_jiaotong = (LinearLayout) headView.findViewById(R.id.layout_jiaotong);
		jiaotong_accsessory_arrow = (ImageView) headView.findViewById(R.id.jiaotong_accsessory_arrow);
		layout_jiaotong.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (jiaotong_long_text) {
							if (jiaotong_flag) {
								jiaotong_flag = false;
								jiaotong.setEllipsize(null);
								jiaotong.setSingleLine(false);
								jiaotong_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
							} else {
								jiaotong_flag = true;
								jiaotong.setLines(4);
								jiaotong.setEllipsize(TruncateAt.END);
								jiaotong_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
							}
						}
					}
				});
		// Same expand and collapse toggle, applied to the facilities text.
		layout_peitao = (LinearLayout) headView.findViewById(R.id.layout_peitao);
		peitao_accsessory_arrow = (ImageView) headView.findViewById(R.id.peitao_accsessory_arrow);
		layout_peitao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (peitao_long_text) {
							if (peitao_flag) {
								peitao_flag = false;
								peitao.setEllipsize(null);
								peitao.setSingleLine(false);
								peitao_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_top);
							} else {
								peitao_flag = true;
								peitao.setLines(4);
								peitao.setEllipsize(TruncateAt.END);
								peitao_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
							}
						}
					}
				});

		// The main photo is sized square to the screen width, so a 1080 px wide screen gives a
		// 1080 by 1080 view.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		realty_photo_number = (TextView) headView.findViewById(R.id.realty_photo_size);
		realty_huxing_photo_num = (TextView) headView.findViewById(R.id.realty_huxing_photo_num);

		photo_temp = (ImageView) findViewById(R.id.photo_temp);
		realty_photo = (ImageView) headView.findViewById(R.id.realty_photo);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) realty_photo.getLayoutParams();
		params.height = width;
		params.width = width;
		realty_photo.setLayoutParams(params);
		// hasPhoto depends on the intent value only, not on whether the loaded info has photos.
		if (realty_url != null && realty_url.trim().length() > 0) {
			hasPhoto = true;
		}
		realty_photo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Opens the gallery only after the info has loaded and has at least one
						// photo, passing the full photo list.
						if (realtyInfo != null && realtyInfo.realty_photo != null && realtyInfo.realty_photo.size() >= 1) {
							Intent intent = new Intent(RealtyDetailActivity.this, GalleryImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_list", realtyInfo.realty_photo);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				});

		realty_news_layout = (LinearLayout) headView.findViewById(R.id.realty_news_layout);
		news_accsessory_arrow = (ImageView) headView.findViewById(R.id.news_accsessory_arrow);
		news_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_right);
		news = (TextView) headView.findViewById(R.id.news);
		// Passes the property id and realty_name to the news list screen; exceptions are printed
		// and ignored.
		realty_news_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(RealtyDetailActivity.this, RealtyNewsListActivity.class);
							intent.putExtra("realty_id", realty_id);
							intent.putExtra("realty_name", realty_name);
							startActivity(intent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

		realty_huxing_layout = (LinearLayout) headView.findViewById(R.id.realty_huxing_layout);
		// Before the info has loaded, realtyInfo is null. The access then throws, the exception is
		// caught and printed, and no screen opens.
		realty_huxing_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						try {
							Intent intent = new Intent(RealtyDetailActivity.this, GalleryImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("photo_list", realtyInfo.hu_xing_photo);
							intent.putExtras(bundle);
							startActivity(intent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

		baobei_create = (TextView) findViewById(R.id.baobei_create);
		baobei_create.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Creating a report requires loaded info and a logged-in user
						// (Util.isLogin). Otherwise the tap is ignored.
						if (realtyInfo != null && Util.isLogin(RealtyDetailActivity.this)) {
							try {
								Intent intent = new Intent(RealtyDetailActivity.this, RealtyBaoBeiCreateActivity.class);
								intent.putExtra("realty_id", realty_id);
								intent.putExtra("realty_name", realtyInfo.name);
								startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

		add_collect = (TextView) findViewById(R.id.add_collect);
		add_collect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The favourites DAO is created on first use. Add or delete is chosen from
				// isCollected, and the flag changes only when the server response arrives, so a
				// second tap before then sends the same request again.
				if (Util.isLogin(RealtyDetailActivity.this)) {
					if (collectDao == null) {
						collectDao = new CollectDAO(RealtyDetailActivity.this);
						collectDao.addResponseListener(RealtyDetailActivity.this);
					}
					if (isCollected) {
						collectDao.deleteCollectById(realty_id);
					} else {
						collectDao.addCollectById(realty_id);
					}
				}
			}
		});

		// When cached info exists, it is rendered at once so the page is filled before the network
		// answers.
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(RealtyDetailActivity.this);
			realtyDao.addResponseListener(this);
		}
		if (realtyDao.readRealtyInfoCacheData(realty_id)) {
			init();
		}
		// The news DAO gets its listener only at the request below, after the synchronous cache
		// read.
		if (newsDao == null) {
			newsDao = new NewsDAO(RealtyDetailActivity.this);
		}
		// Shows the first cached news title, or hides the news row when the cached list is empty.
		if (newsDao.readCacheData(realty_id)) {
			if (newsDao.newsList.size() > 0) {
				news.setText(newsDao.newsList.get(0).title);
				realty_news_layout.setVisibility(View.VISIBLE);
			} else {
				realty_news_layout.setVisibility(View.GONE);
			}
		}
		// Fresh requests always go out, even when cached data was already shown; their responses
		// re-render the page.
		realtyDao.getRealtyInfoById(realty_id);
		newsDao.addResponseListener(this);
		newsDao.getNewsList(1, realty_id);
	}

	/**
	 * 微信分享
	 */
	private void shareToWeixin() {
		// Builds a dialog with two share targets. Friend chat passes 0 and timeline passes 1 to
		// wechatShare(), and each button closes the dialog afterwards. Touches outside do not
		// close it, so one of the three buttons must be used.
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		LinearLayout scene_session = (LinearLayout) view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout) view.findViewById(R.id.scene_timeline);
		TextView negative = (TextView) view.findViewById(R.id.no);

		scene_session.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0);
				mDialog.dismiss();
			}
		});

		scene_timeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(1);
				mDialog.dismiss();
			}
		});

		negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * Reads the stored list under "mylists", keeps it in the lists field, and returns it; the
	 * result may be null, which writeDate() handles.
	 */
	public List getSaveList() {
		lists = IntputStream.getInstance().readObjectFromLocal(this, "mylists");
		return lists;
	}

	/**
	 * Set by init() from realtyDao.realtyInfo and null until the first successful render. The
	 * click handlers and wechatShare() read it.
	 */
	RealtyInfo realtyInfo;
	/**
	 * Puts the current property at the front of the stored recently viewed list. Lists of more
	 * than 10 entries are first cut to 9 (12 entries become 9, while 10 stay 10). Entries with the
	 * same id are then dropped, the current one is inserted at index 0, and the whole list is
	 * written back under "mylists". This expects realtyInfo to be set, which it is when called
	 * after init() in OnMessageResponse.
	 */
	public void writeDate() {
		List<RealtyInfo> lists = getSaveList();
		if (null == lists) {
			lists = new ArrayList<RealtyInfo>();
		}
			if (lists.size() > 10) {
				while (lists.size() > 9) {
					lists.remove(9);
				}
			}
		for (int i = 0; i < lists.size(); i++)
		{
			String id = lists.get(i).id;
				if (realtyInfo.id.equals(id)) {
					lists.remove(i);
				}
		}

		lists.add(0, realtyInfo);
		UtisOutp.getInstance().writeObjectIntoLocal(this, "mylists", lists);

	}
	/**
	 * Renders whatever realtyDao currently holds; it is called after a cache hit and after each
	 * getRealtyInfo response, and does nothing when the DAO has no info.
	 */
	private void init() {
		if (realtyDao.realtyInfo != null) {
			realtyInfo = realtyDao.realtyInfo;
			title.setText(realtyInfo.name);

			// The count text uses the full photo list. The thumb image goes to the square main
			// view, and the small image goes to the hidden photo_temp used for sharing.
			if (realtyInfo.realty_photo.size() > 0) {
				realty_photo_number.setText("点击图片进入相册(共" + realtyInfo.realty_photo.size() + "张)");
				imageLoader.displayImage(realtyInfo.realty_photo.get(0).thumb, realty_photo,ZalteZaApp.options);
				imageLoader.displayImage(realtyInfo.realty_photo.get(0).small, photo_temp,ZalteZaApp.options);
			}

			// Hides the floor plan row when there are no plans. Otherwise up to three previews
			// load: 1 plan shows photo1, 2 show photos 1 and 2, and 3 or more show the first
			// three. The count label keeps the full number, so 5 plans show "5" with three
			// previews.
			if (realtyInfo.hu_xing_photo.size() == 0) {
				realty_huxing_layout.setVisibility(View.GONE);
			} else {
				realty_huxing_layout.setVisibility(View.VISIBLE);
				realty_huxing_photo_num.setText(realtyInfo.hu_xing_photo.size()+ "");
				int photoNum = realtyInfo.hu_xing_photo.size();
				if ((photoNum > 0) && (photoNum == 1)) {
					realty_huxing_photo1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small, realty_huxing_photo1,ZalteZaApp.options);

					realty_huxing_photo2.setVisibility(View.GONE);
				}
				if ((photoNum > 1) && (photoNum == 2)) {
					realty_huxing_photo1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small, realty_huxing_photo1,ZalteZaApp.options);

					realty_huxing_photo2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(realtyInfo.hu_xing_photo.get(1).small, realty_huxing_photo2,ZalteZaApp.options);

				}
				if (photoNum > 2) {
					realty_huxing_photo1.setVisibility(View.VISIBLE);
					imageLoader.displayImage(realtyInfo.hu_xing_photo.get(0).small, realty_huxing_photo1,ZalteZaApp.options);

					realty_huxing_photo2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(realtyInfo.hu_xing_photo.get(1).small, realty_huxing_photo2,ZalteZaApp.options);

					realty_huxing_photo3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(realtyInfo.hu_xing_photo.get(2).small, realty_huxing_photo3,ZalteZaApp.options);
				}
			}

			// 物业类别
			wuyeleibie.setText(realtyInfo.wuyeleibie);
			// 项目特色
			xiangmutese.setText(realtyInfo.xiangmutese);
			// 建筑类别
			jianzhuleibie.setText(realtyInfo.jianzhuleibie);
			// 装修
			zhuangxiu.setText(realtyInfo.zhuangxiu);
			// 环线
			huanxian.setText(realtyInfo.huanxian);
			// 商圈
			shangquan.setText(realtyInfo.shangquan);
			// 容积率
			rongjilv.setText(realtyInfo.rongjilv);
			// 绿化率
			lvhualv.setText(realtyInfo.lvhualv);
			// 开盘时间
			kaipanshijian.setText(realtyInfo.kaipanshijian);
			// 交房
			jiaofang.setText(realtyInfo.jiaofang);
			// 物业费
			wuyefei.setText(realtyInfo.wuyefei);
			// 物业公司
			wuyegongsi.setText(realtyInfo.wuyegongsi);
			// 开发商名称
			developer_name.setText(realtyInfo.developer_name);
			// 售楼许可
			pre_sale_license.setText(realtyInfo.pre_sale_license);
			// 售楼地址
			sale_address.setText(realtyInfo.sale_address);
			// 物业地址
			wuyedizhi.setText(realtyInfo.wuyedizhi);
			// 均价
			price.setText(realtyInfo.price);
			// 楼层状况
			louceng.setText(realtyInfo.louceng);
			// 车位
			chewei.setText(realtyInfo.chewei);
			// 占地面积
			zhandimianji.setText(realtyInfo.zhandimianji);
			// 建筑面积
			jianzhumianji.setText(realtyInfo.jianzhumianji);
			// 开工时间
			kaigong.setText(realtyInfo.kaigong);
			// 竣工时间
			jungong.setText(realtyInfo.jungong);
			// 中介
			agent_name.setText(realtyInfo.agent_name);
			// 银行按揭
			yinghang.setText(realtyInfo.yinghang);
			// 房屋进度
			jindu.setText(realtyInfo.jindu);
			// 产权年限
			chanquan.setText(realtyInfo.chanquan);
			// 户数
			hushu.setText(realtyInfo.hushu);
			// 交通
			jiaotong.setText(realtyInfo.jiaotong);
			// 配套
			peitao.setText(realtyInfo.peitao);
			// 简介
			jianjie.setText(realtyInfo.jianjie);
			// 带看费
			detail_fee.setText(realtyInfo.daikanMoney2);
			// 报备时效提示
			filingExpiryTime.setText(realtyInfo.filingExpiryTime);
			// 报备保护期限
			filingProtectedTime.setText(realtyInfo.filingProtectedTime);
			// 带看时效提示
			viewExpiryTime.setText(realtyInfo.viewExpiryTime);
			// 带看保护期限
			viewProtectedTime.setText(realtyInfo.viewProtectedTime);
			// 优惠信息
			youhuixinxi.setText(realtyInfo.youhuixinxi);
			
			// Once the property reports isFiling as "true", the report button is greyed and made
			// unclickable.
			if(realtyInfo.isFiling.equals("true")){
				baobei_create.setTextColor(getResources().getColor(R.color.gray));
				baobei_create.setClickable(false);
			}
			
			// 简介信息
			if (realtyInfo.jianjie == null || realtyInfo.jianjie.trim().length() < 1) {
				layout_jianjie.setVisibility(View.GONE);
			} else {
				layout_jianjie.setVisibility(View.VISIBLE);
			}

			// 配套
			if (realtyInfo.peitao == null || realtyInfo.peitao.trim().length() < 1) {
				layout_peitao.setVisibility(View.GONE);
			} else {
				layout_peitao.setVisibility(View.VISIBLE);
			}

			// 交通
			if (realtyInfo.jiaotong == null || realtyInfo.jiaotong.trim().length() < 1) {
				layout_jiaotong.setVisibility(View.GONE);
			} else {
				layout_jiaotong.setVisibility(View.VISIBLE);
			}

			// The offers row is hidden when the offer text is null or blank, like the three rows
			// above.
			if (realtyInfo.youhuixinxi == null || realtyInfo.youhuixinxi.trim().length() < 1) {
				layout_youhui.setVisibility(View.GONE);
			} else {
				layout_youhui.setVisibility(View.VISIBLE);
			}

			// Each render first assumes the text is long and shows the down arrow. The line count
			// is only known after layout, so the real check runs in a posted Runnable: more than
			// four lines collapses the text to four with an ellipsis and keeps the arrow; four or
			// fewer hides the arrow and turns off toggling.
			youhui_flag = true;
			youhui_long_text = true;
			youhui_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
			youhui_accsessory_arrow.setVisibility(View.VISIBLE);
			youhuixinxi.setSingleLine(false);
			youhuixinxi.post(new Runnable() {
				@Override
				public void run() {
					int line = youhuixinxi.getLineCount();
					if (line > 4) {
						youhuixinxi.setEllipsize(TruncateAt.END);
						youhuixinxi.setLines(4);
						youhui_accsessory_arrow.setVisibility(View.VISIBLE);
						youhui_long_text = true;
					} else {
						youhui_accsessory_arrow.setVisibility(View.GONE);
						youhui_long_text = false;
					}
				}
			});

			jianjie_flag = true;
			jianjie_long_text = true;
			jianjie_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
			jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
			jianjie.setSingleLine(false);
			jianjie.post(new Runnable() {
				@Override
				public void run() {
					int line = jianjie.getLineCount();
					if (line > 4) {
						jianjie.setEllipsize(TruncateAt.END);
						jianjie.setLines(4);
						jianjie_accsessory_arrow.setVisibility(View.VISIBLE);
						jianjie_long_text = true;
					} else {
						// Unlike the other three blocks, short intro text is pinned to its
						// measured line count, so 3 lines stay exactly 3.
						jianjie.setLines(line);
						jianjie_accsessory_arrow.setVisibility(View.GONE);
						jianjie_long_text = false;
					}
				}
			});

			// Same measure-after-layout collapse as the offers text, applied to transport.
			jiaotong_flag = true;
			jiaotong_long_text = true;
			jiaotong_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
			jiaotong_accsessory_arrow.setVisibility(View.VISIBLE);
			jiaotong.setSingleLine(false);
			jiaotong.post(new Runnable() {
				@Override
				public void run() {
					int line = jiaotong.getLineCount();
					if (line > 4) {
						jiaotong.setEllipsize(TruncateAt.END);
						jiaotong.setLines(4);
						jiaotong_accsessory_arrow.setVisibility(View.VISIBLE);
						jiaotong_long_text = true;
					} else {
						jiaotong_accsessory_arrow.setVisibility(View.GONE);
						jiaotong_long_text = false;
					}
				}
			});

			// Same measure-after-layout collapse, applied to facilities.
			peitao_flag = true;
			peitao_long_text = true;
			peitao_accsessory_arrow.setImageResource(R.drawable.accsessory_arrow_white_bottom);
			peitao_accsessory_arrow.setVisibility(View.VISIBLE);
			peitao.setSingleLine(false);
			peitao.post(new Runnable() {
				@Override
				public void run() {
					int line = peitao.getLineCount();
					if (line > 4) {
						peitao.setEllipsize(TruncateAt.END);
						peitao.setLines(4);
						peitao_accsessory_arrow.setVisibility(View.VISIBLE);
						peitao_long_text = true;
					} else {
						peitao_accsessory_arrow.setVisibility(View.GONE);
						peitao_long_text = false;
					}
				}
			});
		}
	}

	/**
	 * Every DAO response arrives here, and the branch is chosen by URL suffix. Unmatched URLs are
	 * ignored.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/realty/addFavorites")) {
			isCollected = true;
			Util.showToastView(this, R.string.collect_success);
		} else if (url.endsWith("/rs/realty/delFavorites")) {
			isCollected = false;
			Util.showToastView(this, R.string.collect_cancel_success);
		} else if (url.endsWith("/rs/realty/getRealtyInfo")) {
			// Ends the pull-to-refresh state, re-renders from the DAO, then saves the property to
			// the recently viewed list; writeDate() must follow init() because it reads
			// realtyInfo.
			mListView.setRefreshTime();
			mListView.stopRefresh();
			mListView.stopLoadMore();
			init();
			writeDate();
		} else if (url.endsWith("/rs/realty/getNewsList")) {
			if (newsDao.newsList.size() > 0) {
				news.setText(newsDao.newsList.get(0).title);
				realty_news_layout.setVisibility(View.VISIBLE);
			} else {
				realty_news_layout.setVisibility(View.GONE);
			}
		} else if (url.endsWith("/rs/user/isLoginTimeout")) {
			// The response of the share check started by realty_share; the dialog opens on any
			// response to this URL.
			shareToWeixin();
		}
	}

	/**
	 * Detaches this activity from the favourites and property DAOs, so their later responses no
	 * longer call back into it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (collectDao != null) {
			collectDao.removeResponseListener(this);
		}
		if (realtyDao != null) {
			realtyDao.removeResponseListener(this);
		}
	}

	/**
	 * Pull-to-refresh re-requests the property info, recreating the DAO if needed. The refresh
	 * indicator stops in the getRealtyInfo branch of OnMessageResponse.
	 */
	@Override
	public void onRefresh(int id) {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(RealtyDetailActivity.this);
			realtyDao.addResponseListener(this);
		}
		realtyDao.getRealtyInfoById(realty_id);
	}
	/**
	 * Left empty because loading more is turned off in onCreate.
	 */
	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * A flag of 0 targets a friend chat, and any other value targets the timeline. The share key
	 * joins property id, user id and share type with dashes; id "42", uid "7" and friend chat give
	 * "42-7-weixin_friend", which is appended to realtyInfo.shareUrl. When hasPhoto is set, the
	 * bitmap of photo_temp is compressed with ImageUtils as the thumbnail. The transaction id is
	 * the current time in milliseconds. After sending, the share details are stored in static
	 * ShareDAO fields with type "product". Any exception, such as info not loaded yet, is printed
	 * and reported with a toast.
	 */
	private void wechatShare(int flag) {
		try {
			String shareType;
			if (flag == 0) {
				shareType = "weixin_friend";
			} else {
				shareType = "weixin_timeline";
			}

			String shareKey = realtyInfo.id + "-" + Session.getInstance().uid
					+ "-" + shareType;
			String url = realtyInfo.shareUrl + shareKey;
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = realtyInfo.name;
			msg.description = realtyInfo.jianjie;
			if (hasPhoto) {
				msg.thumbData = ImageUtils
						.compressImageByQualityToByte2(
								((BitmapDrawable) photo_temp.getDrawable())
										.getBitmap(), 30);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
			ShareDAO.realty_id = realtyInfo.id;
			ShareDAO.shareKey = shareKey;
			ShareDAO.shareUrl = url;
			ShareDAO.shareType = shareType;
			ShareDAO.type = "product";
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(RealtyDetailActivity.this, "分享失败!");
		}
	}
}
