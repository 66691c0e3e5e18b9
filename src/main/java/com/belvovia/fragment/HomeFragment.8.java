package com.belvovia.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.ZalteZa.activity.WebViewActivity;
import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.example.util.TextUtil;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;
import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.FangdaijisuanActivity;
import com.belvovia.activity.HainListActivity;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.IndexRewardActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.RealtyHotActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.fastbaobei.FastBaobeiActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.dao.HomeDAO;
import com.belvovia.dao.LiquanAdmin;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Filter;
import com.belvovia.model.Icon;
import com.belvovia.taxicall.utils.Utils;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.DialogView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.dao.VelteTiaBusinessResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment that loads sections and function icons and routes icon taps to screens,
 * WeChat mini programs or web pages.
 */
public class HomeFragment extends BaseFragment implements
		XListView.IXListViewListener, BusinessResponse,VelteTiaBusinessResponse, OnGetGeoCoderResultListener {

    public int show;
	public BelvoviaMainActivity activity;

	private HomeDAO homeDao;
	private PromotionDAO promotiondao;
	Filter filter;
	private LiquanAdmin liquanAdmin;
	private SharedPreferences liquan;
	private DialogView dialog12;
	private IWXAPI wxApi;
	private int islogintype;
	private String id;
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	private List<TextView> textViewList = new ArrayList<TextView>();
	private int[] icon = new int[] { R.drawable.aa, R.drawable.bb,
			R.drawable.cc, R.drawable.dd, R.drawable.ee, R.drawable.ff,
			R.drawable.gg, R.drawable.mm };

	/**
	 * Opens an external page in the shareable web view. The same title is sent under both "title"
	 * and "webtitle", and id and description are left empty.
	 */
	public void addclick(String weburl,String webtitle,String imageUrl){

		Intent intent = new Intent(getActivity(),
				SharedWebViewActivity.class);
		intent.putExtra("weburl", weburl);
		intent.putExtra("title", webtitle);
		intent.putExtra("webtitle", webtitle);
		intent.putExtra("id", "");
		intent.putExtra("description", "");
		intent.putExtra("photo_url", imageUrl);
		intent.putExtra("isExtUrl", true);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);

	}

    /**
     * The DAO is created and registered as a listener only once, so repeated refreshes never add
     * duplicate listeners.
     */
    private void getHomeData() {
        if (homeDao == null) {
            homeDao = new HomeDAO(activity);
            homeDao.addResponseListener(this);
        }
        // Only indices 0, 3, 4 and 5 send a request; 1 and 2 send nothing. The second argument
        // always equals the index, so responses can be told apart by it.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                homeDao.getNewData("/rs/home/data2SplitOne", 0, filter);
            } else if (i == 3) {
                homeDao.getNewData("/rs/home/data2SplitFour", 3, filter);
            } else if (i == 4) {
                homeDao.getNewData("/rs/home/data2SplitFive", 4, filter);
            } else if (i == 5) {
                homeDao.getNewData("/rs/iconFunction/getIconFunction", 5, filter);
            }
        }
    }

	/**
	 * Only icons with functionType 0 go on the home grid. They are bound by position, so
	 * imageViewList and textViewList must hold at least as many views as there are such icons.
	 */
	private void newIconadd() {
		List<Icon> iconList = new ArrayList<Icon>();
		for (int i = 0; i < homeDao.iconList.size(); i++) {
			Icon icon = homeDao.iconList.get(i);
			if (icon.functionType == 0) {
				iconList.add(icon);
			}

		}
		for (int i = 0; i < iconList.size(); i++) {
			OkUtils.setImag(getActivity(), iconList.get(i).logo,
					imageViewList.get(i));
			textViewList.get(i).setText(iconList.get(i).name);
			// Packs the fields as "url,type,name,appId" for click(). A comma inside any field
			// shifts the later fields when the tag is split. A null appId is stored as the text
			// "null".
			imageViewList.get(i).setTag(
					iconList.get(i).url + "," + iconList.get(i).type + ","
							+ iconList.get(i).name + "," + iconList.get(i).appId);
		}

	}

	/**
	 * Handles a tap on a home icon. Nothing happens when the tag is empty or when the url or type
	 * part is empty.
	 */
	public void click(ImageView imageView) {
		if (!TextUtils.isEmpty((String) imageView.getTag())) {
			// 标签格式：url,type,name,appId
			String[] tag = ((String) imageView.getTag()).split(",");
			if (!TextUtil.isEmpty(tag[0]) && !TextUtil.isEmpty(tag[1])) {
				// type "APP" opens a built-in screen picked by the url key. The MINI, THIRD_PARTY
				// and H5 checks below are separate ifs, but none of them match once the type is
				// "APP".
				if (tag[1].equals("APP")) {
					// 热门楼盘
					if ("hotHouses".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								RealtyHotActivity.class);
						startActivity(intent);
						// 海外频道
					} else if ("abroadHouses".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								OverseasMainActivity.class);
						startActivity(intent);
						// 随心游
					} else if ("sojournService".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								TripMainActivity.class);
						startActivity(intent);
						// 推广分享
					} else if ("promotionShare".equals(tag[0])) {
						Intent intent = new Intent(getActivity(),
								IndexRewardActivity.class);
						startActivity(intent);
						// 地图找房
					} else if ("mapHouses".equals(tag[0])) {
						// The location check runs before the permission check. Request code 100 is
						// shared by every location request in this method.
						if (!isOPen(activity)) {
							Util.showToastView(activity, "定位权限没有开启");
							return;
						} else {
							if (!checklocation()) {
								Util.showToastView(activity, "定位权限没有开启");
								// 申请定位权限
								requestPermissions(
										new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
										100);
							} else {
								if (!isOPen(activity)) {
									Util.showToastView(activity, "定位权限没有开启");
									return;
								} else {

									if (!checklocation()) {
										Util.showToastView(getActivity(),
												"定位权限没有开启");
										requestPermissions(
												new String[] {
														android.Manifest.permission.ACCESS_COARSE_LOCATION,
														android.Manifest.permission.ACCESS_FINE_LOCATION,
														android.Manifest.permission.READ_PHONE_STATE },
												100);
									} else {
										Intent intent = new Intent(
												getActivity(),
												HouseDataMapActivity.class);
										// The map screen opens on the area currently held in
										// filter.
										intent.putExtra("areaid", filter.areaId);
										intent.putExtra("name", filter.areaName);
										startActivity(intent);

									}
								}

							}
						}
						// 顾客引荐
					} else if ("customeruReferrals".equals(tag[0])) {
						if (!Util.isLogin(activity)) {
							return;
						} else {
							if (Util.isadmin(activity)) {
								return;
							} else {
								// 获取到的用户值
								if (UserDAO.user != null) {
									if (UserDAO.user.company_name == null) {
										if (activity != null) {
											Util.showToastView(activity,
													"请到个人中心之后在重复此操作");
										}
										return;
									} else {
										if (UserDAO.user.company_name
												.contains("普通用户")) {
											Util.showToastView(getActivity(),
													"普通用户不支持该操作");
											return;
										}
									}
								}
								// islogintype records which action started the check, 7 for
								// referrals and 11 for the car helper. It must be set before
								// isValid2(), whose response is handled elsewhere.
								islogintype = 7;
								promotiondao.isValid2();
							}
						}
						// 叫车助手
					} else if ("helpCar".equals(tag[0])) {
						if (!isOPen(activity)) {
							Util.showToastView(activity, "定位权限没有开启");
							return;
						} else {
							if (!checklocation()) {
								Util.showToastView(activity, "定位权限没有开启");
								// 申请定位权限
								requestPermissions(
										new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION },
										100);

							} else {
								if (!Util.isLogin(activity)) {
									return;
								} else {
									if (Util.isadmin(activity)) {
										return;
									} else {
										islogintype = 11;
										promotiondao.isValid2();
									}
								}
							}
						}
						// 查看更多
					} else if ("more".equals(tag[0])) {
						Intent intent1 = new Intent(activity,
								SuishouToolsActivity.class);
						intent1.putExtra("filter", filter);
						intent1.putExtra("iconList",
								(Serializable) homeDao.iconList);
						startActivity(intent1);
					} else if ("dataCount".equals(tag[0])) {// 数据统计
						if (!Util.isLogin(getActivity())) {
							return;
						}
						SharedPreferences sp = getActivity()
								.getSharedPreferences("logininfor", 0);
						// A missing "logininfor" counts as 1 here, so that user may open
						// statistics. A stored 0 is let through only with one of the four admin
						// flags.
						int logininfor = sp.getInt("logininfor", 1);
						if (logininfor != 0
								|| ManagerUserDAO.getUser(getActivity()).isDeveloperAdmin
								|| ManagerUserDAO.getUser(getActivity()).isAreaAdmin
								|| ManagerUserDAO.getUser(getActivity()).isPlatformAdmin
								|| ManagerUserDAO.getUser(getActivity()).isAgentAdmin) {
							Intent intent = new Intent(getActivity(),
									StaticAccountActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "该管理员暂不支持查看数据统计功能",
									Toast.LENGTH_SHORT).show();
						}
					} else if ("quickCustomerFiling".equals(tag[0])) {// 快速报备
						if (!Util.isLogin(getActivity())) {
							return;
						}
						if (Util.isadmin(getActivity())) {
							return;
						}
						Intent intent = new Intent(getActivity(),
								FastBaobeiActivity.class);
						startActivity(intent);
					} else if ("filing".equals(tag[0])) {// 报备
						if (!Util.isLogin(getActivity())) {
							return;
						}
						if (Util.isadmin(getActivity())) {
							return;
						}
						// 获取到的用户值
						if (UserDAO.user != null) {
							if (UserDAO.user.company_name == null) {
								if (activity != null) {
									Util.showToastView(activity,
											"请到个人中心之后在重复此操作");
								}
								return;
							} else {
								// A company name containing "普通用户" blocks filing.
								if (UserDAO.user.company_name.contains("普通用户")) {
									Util.showToastView(getActivity(),
											"普通用户不支持该操作");
									return;
								}
							}
						}
						Intent intent = new Intent(getActivity(),
								NewRealtyBaoBeiCreateActivity.class);
						startActivity(intent);
					} else if ("crowdfundHouses".equals(tag[0])) {// 众筹优质楼盘

						if (!Util.isLogin(getActivity())) {
							return;
						} else {
							// This screen uses isadmin1 rather than the isadmin check used by the
							// other entries.
							if (Util.isadmin1(getActivity())) {
								return;
							}
						}
						Intent intent = new Intent(getActivity(),
								CrowdFundingActivity.class);
						startActivity(intent);
					} else if ("newsHeadlines".equals(tag[0])) {// 新闻头条
						Intent intent = new Intent(getActivity(),
								IndexNewsActivity.class);
						startActivity(intent);
					} else if ("cardCouponManagement".equals(tag[0])) {// 卡卷单管理
						// An empty or missing coupon token opens the admin login dialog instead of
						// the shop screen.
						String token = liquan.getString("token", "");

						if (token == null || "".equals(token)) {
							liquanadaminlogin();
						} else {
							Intent intent = new Intent(getActivity(),
									LiquanShopingAcitivity.class);
							startActivity(intent);
						}
					} else if ("groupBuyActivity".equals(tag[0])) {
						if (!Util.isLogin(getActivity())) {
							return;
						}
						SharedPreferences sp = getActivity()
								.getSharedPreferences("logininfor", 0);
						// The default here is 0, so a missing value is refused. Only a stored 1
						// opens the group-buy list.
						int logininfor = sp.getInt("logininfor", 0);
						if (logininfor == 1) {
							Intent intent = new Intent(getActivity(),
									HainListActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(getActivity(), "该模块当前只支持经纪人",
									Toast.LENGTH_SHORT).show();
						}
					} else if ("microChat".equals(tag[0])) {
						Utils.showToastView(getActivity(), "敬请期待");
						return;
					} else if ("courseLearn".equals(tag[0])) {// 随手学
						if (!Util.isLogin(getActivity())) {
							return;
						}
						String appid = "YOUR_WECHAT_APP_ID";
						IWXAPI wxApi = WXAPIFactory.createWXAPI(getActivity(),
								appid); // 将app注册到微信
						// A fresh API instance is created and registered on every tap. openWXApp
						// brings WeChat forward before the launch request is sent.
						wxApi.registerApp("YOUR_WECHAT_APP_ID");
						WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
						req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
						req.path = "study/pages/courselist/courselist";
						req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开
																								// 开发版，体验版和正式版
						wxApi.openWXApp();
						wxApi.sendReq(req);

					} else if ("onlineService".equals(tag[0])) {// 在线客服
						Utils.showToastView(getActivity(), "敬请期待");
						return;
					} else if ("houseCalculation".equals(tag[0])) {// 房贷计算
						Intent intent = new Intent(getActivity(),
								FangdaijisuanActivity.class);
						startActivity(intent);
					}
					else if ("intelligenceProduct".equals(tag[0])) {// 销售智能产品
						Intent intent = new Intent(getActivity(),
								IntelligentActivity.class);
						startActivity(intent);
					}else {
						Utils.showToastView(getActivity(), "该功能暂未开放");
						return;
					}
				}
				 // Reuses the wxApi field, so the field must already be set before a MINI icon is
				 // tapped. tag[0] is used as the mini-program path.
				 if (tag[1].equals("MINI")) {
					 String url =tag[0];
					 wxApi.registerApp("YOUR_WECHAT_APP_ID");
					 WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					 req.userName = "YOUR_MINI_PROGRAM_ID";
					 req.path = url;
					 req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
					 wxApi.openWXApp();
					 wxApi.sendReq(req);
				 }
				 // For third-party mini programs, tag[3] (the appId part) is the target user name
				 // and tag[0] is the path. A tag with fewer than four parts fails here.
				 if (tag[1].equals("THIRD_PARTY")) {
					 String appId = "YOUR_WECHAT_APP_ID";
					 IWXAPI wxApi1 = WXAPIFactory.createWXAPI(activity,appId);
							 // 将app注册到微信
					 wxApi1.registerApp("YOUR_WECHAT_APP_ID");
					 WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					 req.userName = tag[3];
					 req.path = tag[0];
					 req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;//可选打开
					 wxApi1.openWXApp();
					 wxApi1.sendReq(req);
				}
			    // tag[2], the icon name, becomes the page title.
			    if (tag[1].equals("H5")) {
					Intent intent = new Intent(activity, WebViewActivity.class);
					intent.putExtra("weburl", tag[0]);
					intent.putExtra("webtitle", tag[2]);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
			    }

			}
		}
	}

	/**
	 * The admin DAO is created and given its listener only once. A new dialog is built on every
	 * call.
	 */
	private void liquanadaminlogin() {
		if (liquanAdmin == null) {
			liquanAdmin = new LiquanAdmin(getActivity());
			liquanAdmin.addResponseListener(this);
		}
		dialog12 = new DialogView(getActivity(), R.layout.liquanadminlogin);
		final EditText name1 = (EditText) dialog12
				.getView(R.id.edit_name);
		final EditText psd1 = (EditText) dialog12
				.getView(R.id.edit_pwd);

		dialog12.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
			public void onclick(int p) {

				// Button 1 is confirm; any other button only closes the dialog.
				if (p == 1) {
					String adminname = name1.getText().toString();
					String psd = psd1.getText().toString();
					// The dialog stays open when either field is empty, so the user can correct
					// the input. It closes right after the login request is sent, before any reply
					// comes back.
					if (!"".equals(adminname) && !"".equals(psd)) {
						liquanAdmin.login(adminname, psd);
						dialog12.dismiss();
					} else {
						Util.showToastView(getActivity(),
								"账号或密码不能为空");
					}
				} else {
					dialog12.dismiss();
				}
			}
		});
		dialog12.show();
	}

}
