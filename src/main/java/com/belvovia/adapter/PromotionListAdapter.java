/*
 * Binds a list of Promotion records to list rows and lets the user share a promotion to WeChat.
 * getView fills each row through a cached ViewHolder, picks reward labels from the reward and
 * coupon type codes, and wires three click targets. The row itself opens a detail screen, and the
 * two share targets show the dialog built by shareToWeixin. The dialog calls wechatShare with
 * scene 0 for a chat or 1 for the timeline. wechatShare builds a tracking key, sends a webpage
 * message through the IWXAPI created in getView, and records the share in static fields of
 * ShareDAO.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.Utils.ImageUtils;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivityad;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.dao.ShareDAO;
import com.belvovia.model.Promotion;
import com.belvovia.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionListAdapter extends BaseAdapter  implements BusinessResponse {
	private Context context;
	public List<Promotion> list;
	public Promotion promotion;
	public ViewHolder holder ;
	/**
	 * Replaced with a new instance on every getView call, so wechatShare sends through whichever
	 * instance the most recent bind created.
	 */
	private IWXAPI wxApi;
	private LayoutInflater inflater;
	/**
	 * Created lazily by the first share click and then reused by every row of this adapter.
	 */
	private PromotionDAO promotionDao;

	public PromotionListAdapter(Context context, List<Promotion> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids are the positions themselves, so they shift whenever the backing list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout once and caches its child views in a ViewHolder stored as
		// the view tag; a recycled row reads that holder back, so findViewById runs only on
		// inflation.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.reward_list_frag_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.list_title);
			holder.validTime = (TextView) convertView.findViewById(R.id.reward_valid_time);
			holder.shareText= (TextView) convertView.findViewById(R.id.share_text);
			holder.rewardMoney = (TextView) convertView.findViewById(R.id.reward_money_value);
			holder.listImg = (ImageView) convertView.findViewById(R.id.list_img);
			holder.share = (ImageView) convertView.findViewById(R.id.share);
			holder.shareImg = (ImageView) convertView.findViewById(R.id.share_img);
			holder.rewardTransmit = (TextView) convertView.findViewById(R.id.reward_transmit_value);
			holder.rewardSurplus = (TextView) convertView.findViewById(R.id.reward_surplus_value);
			holder.rewardValid = (TextView) convertView.findViewById(R.id.reward_valid_value);
			holder.totalRestCount = (TextView) convertView.findViewById(R.id.totalRestCount_value);
			holder.mylist = (LinearLayout) convertView.findViewById(R.id.myrewardlist);
			holder.liquan = (TextView) convertView.findViewById(R.id.red_img);
			holder.area = (TextView) convertView.findViewById(R.id.red_tex);
			holder.danwei = (TextView)convertView.findViewById(R.id.danwei);
			holder.leixing = (TextView)convertView.findViewById(R.id.leixing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The API object is created and registered with the app id on each bind, not once per
		// adapter.
		wxApi = WXAPIFactory.createWXAPI(convertView.getContext(), "YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");
		final Promotion promotion = list.get(position);
		holder.name.setText(promotion.getTitle());
		holder.validTime.setText(promotion.getValidTime());
		// rewardMoney starts with the share profit; coupon rewards (type "1" or coupon type "3")
		// overwrite it with the share count.
		holder.rewardMoney.setText(promotion.getShareProfit());
		holder.rewardTransmit.setText(promotion.getCurrentCount());
		holder.rewardSurplus.setText(promotion.getTodayRestCount());
		holder.rewardValid.setText(promotion.getEnd_title());
		holder.totalRestCount.setText(promotion.getTotalRestCount());
		ImageLoader.getInstance().displayImage(promotion.getImageUrl(), holder.listImg, ZalteZaApp.options);
		// With no reward type only the cash label is set; types "0", "1" and "2" set the label,
		// the caption and the unit for cash, coupons and points respectively.
		if(promotion.getRewardType() == null){
			holder.liquan.setText("现金");
		}else{
			if(promotion.getRewardType().equals("0")){
				holder.liquan.setText("现金");
				holder.leixing.setText("悬赏金额");
				holder.danwei.setText("元");
			}
			if(promotion.getRewardType().equals("1")){
				holder.rewardMoney.setText(promotion.getShareNum());
				holder.danwei.setText("张");
				// For coupon rewards the coupon type "0", "1" or "2" selects the caption, while
				// the label is the same coupon text in every case.
				if(promotion.getCouponType().equals("1")){
					holder.liquan.setText("礼券");
					holder.leixing.setText("水果券");
				}
				if(promotion.getCouponType().equals("2")){
					holder.liquan.setText("礼券");
					holder.leixing.setText("打车券");
				}
				if(promotion.getCouponType().equals("0")){
					holder.liquan.setText("礼券");
					holder.leixing.setText("通用券");
				}
			}
			if(promotion.getRewardType().equals("2")){
				holder.danwei.setText("分");
				holder.leixing.setText("悬赏金额");
				holder.liquan.setText("积分");
			}
		}
		holder.area.setText(promotion.getArea());
		// The area tag is hidden when the area equals the nationwide literal and shown otherwise,
		// which resets the visibility a recycled row may carry.
		if(promotion.getArea().equals("全国")){
			holder.area.setVisibility(View.GONE);
		}else{
			holder.area.setVisibility(View.VISIBLE);
		}
		//优惠券
		if("3".equals(promotion.couponType)){
			holder.leixing.setText("良果券");
			holder.danwei.setText("张");
			holder.liquan.setText("礼券");
			holder.rewardMoney.setText(promotion.getShareNum());
		}
		final String promotion_id=promotion.getProductId();
		holder.mylist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type "0" opens the property screen keyed by the product id; any other type opens
				// the web view with the promotion URL and ad id.
				if(promotion.getType().equals("0")){
				Intent intent = new Intent(context, HousesmainActivity.class);
				intent.putExtra("realty_id", promotion_id);
				intent.putExtra("realty_url", promotion.getImageUrl());
				// NEW_TASK lets the start succeed even when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, SharedWebViewActivityad.class);
	            	intent.putExtra("weburl", promotion.getUrl());
	    			// A title or description that is null or the text "null" is passed as an empty
	    			// string instead.
	    			intent.putExtra("webtitle", (promotion.getTitle()!=null&&!promotion.getTitle().trim().equals("null"))?promotion.getTitle():"");
	    			intent.putExtra("title", (promotion.getTitle()!=null&&!promotion.getTitle().trim().equals("null"))?promotion.getTitle():"");
	    			intent.putExtra("id", promotion.getAdId());
	    			intent.putExtra("description",  (promotion.getDesc()!=null&&!promotion.getDesc().trim().equals("null"))?promotion.getDesc():"");
	    			intent.putExtra("photo_url", promotion.getImageUrl());
	    			intent.putExtra("isExtUrl", 1);
	            	context.startActivity(intent);
	            	((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);	            
				}
			}
		});
		final ViewHolder holder1;
		// A final copy of the holder so the anonymous listeners can pass it to shareToWeixin for
		// its image views.
		holder1 =holder;
		holder.shareImg.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				boolean flag = true ;
				// flag is always true here, so this target shares without the login check the
				// share text performs.
				if(flag){
							try{
								if(promotionDao == null){
									promotionDao = new PromotionDAO(context);
								}
								// Registers the adapter as the DAO's response listener on each
								// click before calling isValid2; the dialog is then shown without
								// waiting for that response.
								promotionDao.addResponseListener(PromotionListAdapter.this);
								Session.getInstance();
								promotionDao.isValid2();
								shareToWeixin(promotion,holder1);
							}catch(Exception e){
								e.printStackTrace();
							}
				}
			}

		});
		holder.shareText.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
					try {
						// Sharing from the text proceeds only when Util.isLogin reports a
						// logged-in user; otherwise the click does nothing.
						boolean flag = Util.isLogin(PromotionListAdapter.this.context);
						if(flag){
							if(promotionDao==null){
								promotionDao = new PromotionDAO(context);
							}
							promotionDao.addResponseListener(PromotionListAdapter.this);
							Session.getInstance();
							promotionDao.isValid2();
							shareToWeixin(promotion,holder1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				
			}
		});
		return convertView;
	}
	
	private void shareToWeixin(final Promotion promotion,final ViewHolder holderv){
		Dialog mDialog = new Dialog(this.context,R.style.dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.share_to_weixin_dialog, null);
		mDialog.setContentView(view);
		// Touching outside does not close the dialog, so it closes only through one of its three
		// buttons.
		mDialog.setCanceledOnTouchOutside(false);
		
		LinearLayout scene_session = (LinearLayout)view.findViewById(R.id.scene_session);
		LinearLayout scene_timeline = (LinearLayout)view.findViewById(R.id.scene_timeline);
		TextView negative = (TextView)view.findViewById(R.id.no);
		
		scene_session.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Scene 0 means a chat; the dialog is dismissed after the share request has been
				// sent.
				wechatShare(promotion,holderv,0);
				mDialog.dismiss();
			}
		});
		scene_timeline.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				wechatShare(promotion,holderv,1);
				mDialog.dismiss();
			}
		});
		negative.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		mDialog.show();


	}
	/**
	 * flag 0 shares to a chat, any other value to the timeline; the same choice picks the flagStr
	 * label and the WeChat scene.
	 */
	private void wechatShare(Promotion promotion,ViewHolder holder,int flag) {
		try {
			Date date = new Date();
			String flagStr = null;
			if (flag == 0) {
				flagStr = "weixin_friend";
			} else {
				flagStr = "weixin_timeline";
			}
			Session session = Session.getInstance();
			// share key: <id>-<uid>-<share type>-<timestamp>
			String key = (promotion.getType().equals("0")?promotion.getProductId()+"-"+session.uid+"-"+flagStr+"-"+date.getTime():promotion.getAdId()+"-"+session.uid+"-"+flagStr+"-"+date.getTime());
			
			WXWebpageObject localWXWebpageObject = new WXWebpageObject();
			if(promotion.getType().equals("1")){
				// The key is appended directly to the promotion URL with no separator added, so
				// the URL must already end where the key belongs.
				localWXWebpageObject.webpageUrl = promotion.getUrl()+key;
			}else{
				localWXWebpageObject.webpageUrl = promotion.getUrl()+key;
			}
			WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
			localWXMediaMessage.title = promotion.getTitle();
			// Only an exactly empty description is replaced by the placeholder text; a null
			// description is passed on as is.
			if("".equals(promotion.getDesc())){
				localWXMediaMessage.description = "暂无简介";
			}else{
				localWXMediaMessage.description = promotion.getDesc();
			}
			
			// For the default thumbnail path or an empty URL, the thumbnail comes from the share
			// icon's drawable; otherwise it comes from the image ImageLoader put in listImg. A
			// drawable that is not a BitmapDrawable, or is null, throws into the catch below.
			if(promotion.getImageUrl().equals("/upload/image/default_thumbnail.jpg")||promotion.getImageUrl().equals("")){
				Bitmap thumb =  ((BitmapDrawable) holder.share.getDrawable()).getBitmap();
				localWXMediaMessage.thumbData = ImageUtils.compressImageByQualityToByte2(thumb,30);			
			}else{
				Bitmap thumb =  ((BitmapDrawable) holder.listImg.getDrawable()).getBitmap();
				localWXMediaMessage.thumbData = ImageUtils.compressImageByQualityToByte2(thumb,30);			
				
			}
			SendMessageToWX.Req localReq = new SendMessageToWX.Req();
			// Current milliseconds serve as a transaction id for the request.
			localReq.transaction = String.valueOf(System.currentTimeMillis());
			localReq.message = localWXMediaMessage;
			localReq.scene = flag==0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(localReq);
			// These ShareDAO fields are static, so each share overwrites the last; realty_id and
			// adid keep their previous value when the promotion's is null.
			if(promotion.getProductId()!= null){
				ShareDAO.realty_id = promotion.getProductId();
			}
			ShareDAO.shareKey = key;
			if(promotion.getType().equals("1")){
				ShareDAO.shareUrl = promotion.getUrl()+key;
			}else{
				ShareDAO.shareUrl = promotion.getUrl()+key;
			}
			ShareDAO.shareType = flagStr;
			if(promotion.getAdId() != null){
				ShareDAO.adid = promotion.getAdId();
			}
			if(promotion.getType().equals("1")){
				ShareDAO.type = "ad";
			} else {
				ShareDAO.type = "product";
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.showToastView(this.context, "分享失败!");
		}
	}

	

	/**
	 * Receives PromotionDAO responses after isValid2; the body does nothing with url, jo or
	 * status.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
	/**
	 * Holds one row's child views so rebinding a recycled row avoids repeated view lookups;
	 * getView fills every field except totalText, transmitText and couponType.
	 */
	class ViewHolder { 
		TextView name;
		TextView validTime;
		TextView shareText;
		TextView rewardMoney;
		ImageView listImg;
		ImageView share;
		ImageView shareImg;
		TextView rewardTransmit;
		TextView rewardSurplus;
		TextView rewardValid;
		TextView totalText;
		TextView transmitText;
		TextView totalRestCount;
		ImageView couponType;
		TextView area;
		TextView liquan;
		TextView danwei;
		TextView leixing;
		LinearLayout mylist;
	}
}
