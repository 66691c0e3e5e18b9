/*
 * Handles a tap on a push notification whose custom payload is JSON: it parses the payload into
 * PushData, copies the notification's own title and text onto it, and opens a screen chosen from
 * the payload. When MyPushMessageReceiver reports the app process alive, type "2" payloads route
 * to manager screens and all other types to the regular user screens, each picked by the action
 * string, with actionId as the record key. When the app is not alive, every tap launches
 * BelvoviaMainActivity with the PushData attached under "CustomContent" instead. Missing action
 * ids and unknown actions fall back to a plain message detail screen.
 */
package com.belvovia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telsavan.manager.activity.ManagerBaoBeiInfoActivity;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.activity.ManagerDaiKanInfoActivity;
import com.telsavan.manager.activity.ManagerMyMessageDetailActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.InformationDetailsActivity;
import com.belvovia.activity.KeHuTuiJianHuXQActivity;
import com.belvovia.activity.LinkageDetailsActivity;
import com.belvovia.activity.MyAbroadCustomerDetailsActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.activity.MyReferralDetailsActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.fragment.BelvoviaTabsFragment;
import com.belvovia.model.PushData;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * Only the custom-action callback is overridden, so other click behaviours keep what
 * UmengNotificationClickHandler does by default.
 */
public class UMNotifyClickHandler extends UmengNotificationClickHandler {
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		String title = msg.title;
		String content = msg.text;
		Gson gson = new Gson();
		String custom = msg.custom;
		PushData data = new PushData();
		// Gson returns null for a null or empty custom string, so the check below swaps in an
		// empty PushData and only the title and text then carry any content.
		data = gson.fromJson(custom, PushData.class);
		if (data == null) {
			data = new PushData();
		}
		// The notification's title and text always overwrite any title or content the JSON held,
		// so every screen below sees the displayed text.
		data.setTitle(title);
		data.setContent(content);
		// 判断应用是否活着
		if (MyPushMessageReceiver.isAppAlive(context, context.getPackageName())) {
			Intent intent = new Intent();
			// One Intent is reused by almost every branch, and the flag is needed because the
			// context handed to this callback need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Type "2" selects the manager screens; any other type, including a missing one, takes
			// the user branch further down.
			if (data.getType() != null && data.getType().equals("2")) {
				// A null, empty or literal "null" actionId means there is no record to open, so
				// only the message text is shown, packed into the "msgBundle" bundle.
				if (data.getActionId() == null || "".equals(data.getActionId()) || "null".equals(data.getActionId())) {
					intent.setClass(context, ManagerMyMessageDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", data.getTitle());
					bundle.putString("time", data.getCreateDate());
					bundle.putString("content", data.getContent());
					intent.putExtra("msgBundle", bundle);
					context.startActivity(intent);
				} else {
					// 成交
					if (data.getAction().equals("deal")) {
						intent.setClass(context, ManagerChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id", data.getActionId());
						context.startActivity(intent);
						// 客流跟进
					} else if (data.getAction().equals("customerFollowup")) {
						// This branch builds its own Intent with its own new-task flag and sets
						// the static singSelect flag on BelvoviaTabsFragment before launching.
						Intent intentFollow = new Intent(context, ManagerFollowActivity.class);
						intentFollow.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						BelvoviaTabsFragment.singSelect = true;
						context.startActivity(intentFollow);
						// 带看
					} else if (data.getAction().equals("view")) {
						intent.setClass(context, ManagerDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", data.getActionId());
						context.startActivity(intent);
						// 报备
					} else if (data.getAction().equals("filing")) {
						intent.setClass(context, ManagerBaoBeiInfoActivity.class);
						intent.putExtra("baobei_id", data.getActionId());
						context.startActivity(intent);
						// 广告
					} else if (data.getAction().equals("ad")) {
						// In the manager branch "ad" opens ShareWebViewActivitys while "resources"
						// below opens SharedWebViewActivity, with the same extras; "isExtUrl" is a
						// boolean here but an int in the news branch, so readers must use the
						// matching getter.
						intent.setClass(context, ShareWebViewActivitys.class);
						intent.putExtra("weburl", data.getUrl());
						intent.putExtra("title", title);
						intent.putExtra("webtitle", title);
						intent.putExtra("id", data.getActionId());
						intent.putExtra("description", content);
						intent.putExtra("photo_url", data.getImageUrl());
						intent.putExtra("isExtUrl", true);
						context.startActivity(intent);
						// 资料
					} else if (data.getAction().equals("resources")) {
						intent.setClass(context, SharedWebViewActivity.class);
						intent.putExtra("weburl", data.getUrl());
						intent.putExtra("title", title);
						intent.putExtra("webtitle", title);
						intent.putExtra("id", data.getActionId());
						intent.putExtra("description", content);
						intent.putExtra("photo_url", data.getImageUrl());
						intent.putExtra("isExtUrl", true);
						context.startActivity(intent);
						// 楼盘动态
					} else if (data.getAction().equals("product")) {
						// A productType of "0" gets the domestic label and any other value the
						// overseas label; the extras are otherwise identical, and productType must
						// be non-null.
						if (data.getProductType().equals("0")) {
							intent.setClass(context, InformationDetailsActivity.class);
							intent.putExtra("realty_id", data.getActionId());
							intent.putExtra("title", data.getTitle());
							intent.putExtra("date", data.getCreateDate());
							intent.putExtra("dingbu", data.getContent());
							intent.putExtra("type", "国内");
							intent.putExtra("realty_url", data.getImageUrl());
							context.startActivity(intent);
						} else {
							intent.setClass(context, InformationDetailsActivity.class);
							intent.putExtra("realty_id", data.getActionId());
							intent.putExtra("title", data.getTitle());
							intent.putExtra("date", data.getCreateDate());
							intent.putExtra("dingbu", data.getContent());
							intent.putExtra("type", "国外");
							intent.putExtra("realty_url", data.getImageUrl());
							context.startActivity(intent);
						}
					} else {
						// The article page URL is built from the server base and the actionId; for
						// actionId "123" it becomes SERVER_PRODUCTION +
						// "/rs/article/view/123.jhtml".
						if (data.getAction().equals("newsInformation") || data.getAction().equals("productDynamic")) {
							intent.setClass(context, ShareWebViewActivitys.class);
							String fromString = data.getActionId();
							fromString = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + fromString
									+ ".jhtml";
							intent.putExtra("weburl", fromString);
							intent.putExtra("title", "新闻详情");
							intent.putExtra("place", 0);
							intent.putExtra("webtitle", "新闻详情");
							// The article category extra is 5 for "newsInformation" and 6 for
							// "productDynamic"; it is the only extra that differs between the two
							// actions.
							if (data.getAction().equals("newsInformation")) {
								intent.putExtra("articleCategory", 5);
							} else {
								intent.putExtra("articleCategory", 6);
							}
							// A null or empty image URL falls back to a fixed default picture, so
							// the share screen always gets a photo_url.
							if (TextUtils.isEmpty(data.getImageUrl())) {
								intent.putExtra("photo_url", "http://www.imagehost.example/upload/image/pkb.png");
							} else {
								intent.putExtra("photo_url", data.getImageUrl());
							}
							// A title that trims to the literal text "null" counts as absent and
							// yields an empty description.
							if (data.getTitle() != null && !data.getTitle().trim().equals("null")) {
								intent.putExtra("description", data.getTitle());
							} else {
								intent.putExtra("description", "");
							}
							intent.putExtra("isExtUrl", 1);
							intent.putExtra("id", data.getActionId());
							intent.putExtra("isMini", true);
							context.startActivity(intent);

						} else {
							// Any action not matched above still opens the manager message detail
							// screen, so a tap never does nothing.
							intent.setClass(context, ManagerMyMessageDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("title", data.getTitle());
							bundle.putString("time", data.getCreateDate());
							bundle.putString("content", data.getContent());
							intent.putExtra("msgBundle", bundle);
							context.startActivity(intent);
						}
					}
				}
			} else {
				// The user branch follows the same empty-actionId rule but shows
				// MyMessageDetailActivity.
				if (data.getActionId() == null || "".equals(data.getActionId()) || "null".equals(data.getActionId())) {
					intent.setClass(context, MyMessageDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("title", data.getTitle());
					bundle.putString("time", data.getCreateDate());
					bundle.putString("content", data.getContent());
					intent.putExtra("msgBundle", bundle);
					context.startActivity(intent);
				} else {
					// 客源分享
					if (data.getAction().equals("myShare")) {
						// The shared-customer list opens without any id, so actionId only has to
						// be present to reach this branch.
						intent.setClass(context, MySharedActivity.class);
						context.startActivity(intent);
						// 日程提醒
					} else if (data.getAction().equals("customerTodo")) {
						intent.setClass(context, CustomerDaiBanDetailsActivity.class);
						intent.putExtra("id", data.getActionId());
						intent.putExtra("Type", "richeng");
						context.startActivity(intent);
						// 成交
					} else if (data.getAction().equals("deal")) {
						intent.setClass(context, MyChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id", data.getActionId());
						// The user detail screens all receive "isHide" set to true when opened
						// from a push.
						intent.putExtra("isHide", true);
						context.startActivity(intent);
						// 带看
					} else if (data.getAction().equals("view")) {
						intent.setClass(context, MyDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", data.getActionId());
						intent.putExtra("isHide", true);
						context.startActivity(intent);
						// 报备
					} else if (data.getAction().equals("filing")) {
						intent.setClass(context, MyBaoBeiInfoActivity.class);
						Bundle bundle = new Bundle();
						// option_type travels in a separate Bundle that putExtras merges into the
						// same Intent next to baobei_id.
						bundle.putInt("option_type", 2);
						intent.putExtra("baobei_id", data.getActionId());
						intent.putExtra("isHide", true);
						intent.putExtras(bundle);
						context.startActivity(intent);
						// 楼盘动态
					} else if (data.getAction().equals("product")) {
						if (data.getProductType().equals("0")) {
							intent.setClass(context, InformationDetailsActivity.class);
							intent.putExtra("realty_id", data.getActionId());
							intent.putExtra("title", data.getTitle());
							intent.putExtra("date", data.getCreateDate());
							intent.putExtra("dingbu", data.getContent());
							intent.putExtra("type", "国内");
							intent.putExtra("realty_url", data.getImageUrl());
							context.startActivity(intent);
						} else {
							intent.setClass(context, InformationDetailsActivity.class);
							intent.putExtra("realty_id", data.getActionId());
							intent.putExtra("title", data.getTitle());
							intent.putExtra("date", data.getCreateDate());
							intent.putExtra("dingbu", data.getContent());
							intent.putExtra("type", "国外");
							intent.putExtra("realty_url", data.getImageUrl());
							context.startActivity(intent);
						}
						// 广告
					} else if (data.getAction().equals("ad")) {
						// Unlike the manager branch, "ad" here opens SharedWebViewActivity, and
						// "resources" below passes an empty photo_url instead of the payload's
						// image.
						intent.setClass(context, SharedWebViewActivity.class);
						intent.putExtra("weburl", data.getUrl());
						intent.putExtra("title", title);
						intent.putExtra("webtitle", title);
						intent.putExtra("id", data.getActionId());
						intent.putExtra("description", content);
						intent.putExtra("photo_url", data.getImageUrl());
						intent.putExtra("isExtUrl", true);
						context.startActivity(intent);
						// 资料
					} else if (data.getAction().equals("resources")) {
						intent.setClass(context, SharedWebViewActivity.class);
						intent.putExtra("weburl", data.getUrl());
						intent.putExtra("title", title);
						intent.putExtra("webtitle", title);
						intent.putExtra("id", data.getActionId());
						intent.putExtra("description", content);
						intent.putExtra("photo_url", "");
						intent.putExtra("isExtUrl", true);
						context.startActivity(intent);
						// 介绍费
					} else if (data.getAction().equals("referral")) {
						// The referral, linkage and abroad-customer screens all take the actionId
						// as "sn" plus an int type of 1.
						intent.setClass(context, MyReferralDetailsActivity.class);
						intent.putExtra("sn", data.getActionId());
						intent.putExtra("type", 1);
						context.startActivity(intent);
					} else if (data.getAction().equals("linkage")) {
						intent.setClass(context, LinkageDetailsActivity.class);
						intent.putExtra("sn", data.getActionId());
						intent.putExtra("type", 1);
						context.startActivity(intent);
					} else if (data.getAction().equals("abrodCustomerFiling")) {
						intent.setClass(context, MyAbroadCustomerDetailsActivity.class);
						intent.putExtra("sn", data.getActionId());
						intent.putExtra("type", 1);
						context.startActivity(intent);
					} else if(data.getAction().equals("customerRecommend")){
						intent.setClass(context, KeHuTuiJianHuXQActivity.class);
						intent.putExtra("id", data.getActionId());
						context.startActivity(intent);
					} else {
						// The same article URL, category, image and description rules apply here
						// as in the manager branch.
						if (data.getAction().equals("newsInformation") || data.getAction().equals("productDynamic")) {
							intent.setClass(context, ShareWebViewActivitys.class);
							String fromString = data.getActionId();
							fromString = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/" + fromString
									+ ".jhtml";
							intent.putExtra("weburl", fromString);
							intent.putExtra("title", "新闻详情");
							intent.putExtra("place", 0);
							intent.putExtra("webtitle", "新闻详情");
							if (data.getAction().equals("newsInformation")) {
								intent.putExtra("articleCategory", 5);
							} else {
								intent.putExtra("articleCategory", 6);
							}
							if (TextUtils.isEmpty(data.getImageUrl())) {
								intent.putExtra("photo_url", "http://www.imagehost.example/upload/image/pkb.png");
							} else {
								intent.putExtra("photo_url", data.getImageUrl());
							}
							if (data.getTitle() != null && !data.getTitle().trim().equals("null")) {
								intent.putExtra("description", data.getTitle());
							} else {
								intent.putExtra("description", "");
							}
							intent.putExtra("isExtUrl", 1);
							intent.putExtra("id", data.getActionId());
							intent.putExtra("isMini", true);
							context.startActivity(intent);

						} else {
							// Unmatched actions on the user side fall back to the user message
							// detail screen.
							intent.setClass(context, MyMessageDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("title", data.getTitle());
							bundle.putString("time", data.getCreateDate());
							bundle.putString("content", data.getContent());
							intent.putExtra("msgBundle", bundle);
							context.startActivity(intent);
						}
					}
				}
			}
		} else {
			// When the app is not alive both branches start the main activity the same way; type
			// "2" starts it from the given context, every other type from the application context.
			if (data.getType() != null && data.getType().equals("2")) {
				// The custom action string marks this launch as a push click, while setClass makes
				// the Intent explicit for BelvoviaMainActivity.
				Intent pushIntent = new Intent("bccsclient.action.PUSHCLICK");
				pushIntent.setClass(context, BelvoviaMainActivity.class);
				pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// CustomContent is attached only when the raw custom string was non-null, so an
				// empty payload sends just the action.
				if (custom != null) {
					pushIntent.putExtra("CustomContent", data);
				}
				context.startActivity(pushIntent);
			} else {
				Intent pushIntent = new Intent("bccsclient.action.PUSHCLICK");
				pushIntent.setClass(context, BelvoviaMainActivity.class);
				pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (custom != null) {
					pushIntent.putExtra("CustomContent", data);
				}
				context.getApplicationContext().startActivity(pushIntent);
			}

		}

	}
}
