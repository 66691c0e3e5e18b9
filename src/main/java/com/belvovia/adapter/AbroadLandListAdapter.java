/*
 * Feeds a ListView with overseas land listings from list1 and inserts one advertisement from list2
 * after every `separate` listings. getCount works out how many ads fit and stores that in adSize.
 * getItemViewType, getList1Pos and getAdPos read adSize to map each adapter position to a listing
 * index or an ad index, so getCount must run before them, as the list widget ensures. getView
 * binds either a listing row (image, name, area, price with unit label, tags, collect icon) or an
 * ad banner. Clicks either start activities or go as Message objects to parentHandler, which the
 * owner must assign before any click.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.dao.CollectDAO;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.AdvertisementImageView;

import java.util.ArrayList;
import java.util.List;

public class AbroadLandListAdapter extends BaseAdapter {
	private CollectDAO collectDAO;
	private PromotionDAO promotionDAO;
	public List<AbroadLandRealty> list1 = new ArrayList<AbroadLandRealty>();
	private List<Advertisement> list2 =new ArrayList<Advertisement>();
	private Context context;
	private int type;
	/**
	 * Number of listings between two ads; 0 turns ads off. It is parsed from a string in the
	 * constructor and in setData, where a non-numeric string makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	private int separate;
	/**
	 * Ads actually shown, cached by getCount and read by the position-mapping methods; it stays
	 * stale until getCount runs again after the data changes.
	 */
	private int adSize = 0;
	public Handler parentHandler;

	public AbroadLandListAdapter(Context c, List<AbroadLandRealty> list, List<Advertisement> advertismen, String sep) {
		context = c;
		this.list1 = list;
		this.list2 = advertismen;
		this.separate = Integer.valueOf(sep);
	}

	/**
	 * Replaces both lists and the spacing. The list redraws only after notifyDataSetChanged, which
	 * this method does not call.
	 */
	public void setData(List<AbroadLandRealty> list, List<Advertisement> advertismen, String sep) {
		this.list1 = list;
		this.list2 = advertismen;
		this.separate = Integer.valueOf(sep);
	}

	@Override
	public int getCount() {
		// Shows as many ads as fit, capped by the ads available: with 10 listings, separate 3 and
		// 5 ads, adSize is min(10/3, 5) = 3, so the count is 13. With no listings, no ads are
		// shown even if list2 has some.
		if (list1.size() == 0) {
			adSize = 0;
		} else {
			if (separate != 0) {
				if ((list1.size() / separate) < list2.size()) {
					adSize = list1.size() / separate;

				} else {
					adSize = list2.size();
				}
			} else {
				adSize = 0;
			}
		}
		return list1.size() + adSize;
	}

	@Override
	public Object getItem(int position) {
		// Dispatches on row type so each index goes to the list it belongs to.
		return getItemViewType(position) == 0 ? list1.get(getList1Pos(position)) : list2.get(getAdPos(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the ListView hand back only a recycled view of the same kind, which
		// getView relies on when it reuses a holder from the tag.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// An ad sits where (position + 1) is a multiple of (separate + 1), up to adSize of them:
		// with separate 3 and adSize 3, positions 3, 7 and 11 are ads, and position 15 would not
		// be.
		return separate != 0 && position != 0 && ((position + 1) / (separate + 1)) < adSize + 1 && (position + 1) % (separate + 1) == 0 ? 1 : 0;
	}

	private int getList1Pos(int pos) {
		// Subtracts the ads placed before this position, or all of them past the last ad: with
		// separate 3 and adSize 3, position 4 gives 5/4 = 1 and index 3; position 12 gives 13/4 =
		// 3, which is not below 3, so the index is 12 - 3 = 9.
		return (pos + 1) / (separate + 1) < adSize ? pos - (pos + 1) / (separate + 1) : pos - adSize;
	}

	private int getAdPos(int pos) {
		// Counts the completed groups of listing plus ad: with separate 3, positions 3, 7 and 11
		// give ads 0, 1 and 2. It is only valid for positions getItemViewType marks as 1.
		return (pos + 1) / (separate + 1) - 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The layout is inflated by row type, so the holder fills either the listing fields or
		// imgAdvertismen, and the rest stay null.
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				convertView = View.inflate(context, R.layout.new_abroad_land_list_item, null);
				holder.show = (LinearLayout) convertView.findViewById(R.id.show);
				holder.danwei = (TextView) convertView.findViewById(R.id.danwei);
				holder.abroadLand = (LinearLayout) convertView.findViewById(R.id.my_abroad);
				holder.imgHousesIcon = (ImageView) convertView.findViewById(R.id.image_view);
				holder.tvHousesName = (TextView) convertView.findViewById(io.rong.imlib.R.id.name);
				holder.tvAreaName = (TextView) convertView.findViewById(R.id.areaName);
				holder.tvAreaSize = (TextView) convertView.findViewById(R.id.areaSize);
				holder.tvPrice = (TextView) convertView.findViewById(R.id.price);
				holder.tvLandType = (TextView) convertView.findViewById(R.id.land_type);
				holder.tvHouseType = (TextView) convertView.findViewById(R.id.house_type);
				holder.tvRealtyArea = (TextView) convertView.findViewById(R.id.realty_area);
				holder.map = (ImageView) convertView.findViewById(R.id.map);
				holder.layout_collect = (ImageView) convertView.findViewById(R.id.layout_collect);
				holder.iscollect = (ImageView) convertView.findViewById(R.id.iscollect);
			} else {
				convertView = View.inflate(context, R.layout.advertisemen_list_item, null);
				holder.imgAdvertismen = (AdvertisementImageView) convertView.findViewById(R.id.imgAdvertismen);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (getItemViewType(position) == 0) {
			if (position == list1.size() - 1) {
				holder.show.setVisibility(View.GONE);
			} else {
				holder.show.setVisibility(View.GONE);
			}
			final AbroadLandRealty realty = list1.get(getList1Pos(position));
			// Falls back to the listing URL as the image source when no image string is set.
			if (realty.getImage().isEmpty()){
				ImageLoader.getInstance().displayImage(realty.getUrl(), holder.imgHousesIcon, ZalteZaApp.options_head);
			}else {
				ImageLoader.getInstance().displayImage(realty.getImage(), holder.imgHousesIcon, ZalteZaApp.options_head);

			}
			holder.tvHousesName.setText(realty.getName());

			holder.tvHousesName.setText(realty.getName());
			holder.tvAreaName.setText(realty.getAreaName());
			holder.tvAreaSize.setText(realty.getAreaSize());
			// For the price-pending text, that text replaces the price at 16sp and the unit label
			// is cleared; any other unit sets 22sp. Both branches run on every bind because rows
			// are recycled.
			if(realty.getPriceUnit().equals("价格待定")){
				holder.tvPrice.setText(realty.getPriceUnit());
				holder.tvPrice.setTextSize(16);
				holder.danwei.setText("");
			}else{
				holder.tvPrice.setTextSize(22);
			}

			// The 万 or 千 magnitude is moved from the price into the unit label: price "3.5万" with
			// unit "$/m²" shows "3.5" and " 万$/m²". Units without "/m²" use currency words
			// instead, e.g. " 万美元".
			if(realty.getPriceUnit().contains("/m²")){
				if(realty.getPriceUnit().contains("$")){
					holder.tvPrice.setText(realty.getPrice().replace("万","").replace("千",""));
					if(realty.getPrice().contains("万")){
						holder.danwei.setText(" 万$/m²");
					}else if(realty.getPrice().contains("千")){
						holder.danwei.setText(" 千$/m²");
					}else{
						holder.danwei.setText(" $/m²");
					}
				}
				if(realty.getPriceUnit().contains("€")){
					holder.tvPrice.setText(realty.getPrice().replace("万","").replace("千",""));
					holder.danwei.setText("€/m²");
					if(realty.getPrice().contains("万")){
						holder.danwei.setText(" 万€/m²");
					}else if(realty.getPrice().contains("千")){
						holder.danwei.setText(" 千€/m²");
					}else{
						holder.danwei.setText(" €/m²");
					}
				}
				// The unit is matched on the fullwidth ￥ sign, while the label shows the ordinary
				// ¥ sign.
				if(realty.getPriceUnit().contains("￥")){
					holder.tvPrice.setText(realty.getPrice().replace("万","").replace("千",""));
					holder.danwei.setText("¥/m²");
					if(realty.getPrice().contains("万")){
						holder.danwei.setText(" 万¥/m²");
					}else if(realty.getPrice().contains("千")){
						holder.danwei.setText(" 千¥/m²");
					}else{
						holder.danwei.setText(" ¥/m²");
					}
				}
			}else{
				if(realty.getPriceUnit().contains("$")){
					holder.tvPrice.setText(realty.getPrice().replace("万","").replace("千",""));
					holder.danwei.setText(" 美元");
					if(realty.getPrice().contains("万")){
						holder.danwei.setText(" 万美元");
					}else if(realty.getPrice().contains("千")){
						holder.danwei.setText(" 千美元");
					}else{
						holder.danwei.setText(" 美元");
					}
				}
				if(realty.getPriceUnit().contains("€")){
					holder.tvPrice.setText(realty.getPrice().replace("万","").replace("千",""));
					holder.danwei.setText(" 欧元");
					if(realty.getPrice().contains("万")){
						holder.danwei.setText(" 万欧元");
					}else if(realty.getPrice().contains("千")){
						holder.danwei.setText(" 千欧元");
					}else{
						holder.danwei.setText(" 欧元");
					}
				}
				if(realty.getPriceUnit().contains("￥")){
					holder.tvPrice.setText(realty.getPrice().replace("万","").replace("千",""));
					holder.danwei.setText(" 元");
					if(realty.getPrice().contains("万")){
						holder.danwei.setText(" 万元");
					}else if(realty.getPrice().contains("千")){
						holder.danwei.setText(" 千元");
					}else{
						holder.danwei.setText(" 元");
					}
				}
			}

			// The three tag views are cleared and hidden first, so a recycled row keeps no tags
			// from its previous listing.
			holder.tvLandType.setText("");
			holder.tvHouseType.setText("");
			holder.tvRealtyArea.setText("");
			holder.tvLandType.setVisibility(View.GONE);
			holder.tvHouseType.setVisibility(View.GONE);
			holder.tvRealtyArea.setVisibility(View.GONE);
			holder.iscollect.setVisibility(View.VISIBLE);
			// The icon background follows the listing's collected flag.
			if(realty.isIscollect()){
				holder.iscollect.setBackgroundResource(R.drawable.img_hwsc);
			}else{
				holder.iscollect.setBackgroundResource(R.drawable.img_hwwsc);
			}

			holder.layout_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Sends message 9 for an already collected listing and 1 otherwise, with the
					// listing index (not the adapter position) in both arg1 and arg2.
					// handleMessage is called directly, so the handler runs at once on the click
					// thread instead of being queued.
					if (!Util.isLogin(context) || !Util.isadmin(context)){

						if (realty.isIscollect()) {
							Message msg = new Message();
							msg.what = 9;
							msg.arg1 = getList1Pos(position);
							msg.arg2 = getList1Pos(position);
							parentHandler.handleMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = getList1Pos(position);
							msg.arg2 = getList1Pos(position);
							parentHandler.handleMessage(msg);

						}
					}
				}
			});

			// Fills the tag views from land type, house type and special info according to which
			// of them are empty. "".equals also treats a null field as non-empty here.
			if("".equals(realty.getLanType())){
				if("".equals(realty.getHouseType())){
					if("".equals(realty.getSpecialInfo())){
						holder.tvLandType.setVisibility(View.GONE);
					}else{
						holder.tvLandType.setVisibility(View.VISIBLE);
						holder.tvLandType.setText(" " + realty.getSpecialInfo() + " ");
					}
				}else{
					holder.tvLandType.setVisibility(View.VISIBLE);
					holder.tvLandType.setText(" " + realty.getHouseType() + " ");
					if("".equals(realty.getSpecialInfo())){
						holder.tvHouseType.setVisibility(View.GONE);
					}else{
						holder.tvHouseType.setVisibility(View.VISIBLE);
						holder.tvHouseType.setText(" " + realty.getSpecialInfo() + " ");
					}
				}
			}else{
				holder.tvLandType.setVisibility(View.VISIBLE);
				holder.tvLandType.setText(" " + realty.getLanType() + " ");
				if("".equals(realty.getHouseType())){
					if("".equals(realty.getSpecialInfo())){
						holder.tvLandType.setVisibility(View.GONE);
					}else{
						holder.tvLandType.setVisibility(View.VISIBLE);
						holder.tvHouseType.setText(" " + realty.getSpecialInfo() + " ");
					}
				}else{
					holder.tvHouseType.setVisibility(View.VISIBLE);
					holder.tvHouseType.setText(" " + realty.getHouseType() + " ");
					if("".equals(realty.getSpecialInfo())){
						holder.tvRealtyArea.setVisibility(View.GONE);
					}else{
						holder.tvRealtyArea.setVisibility(View.VISIBLE);
						holder.tvRealtyArea.setText(" " + realty.getSpecialInfo() + " ");
					}
				}
			}
			// These checks run after the block above: each non-empty field shows its own view with
			// unpadded text, overriding the padded text set above for those views.
			if (!realty.getLanType().equals("")){
				holder.tvLandType.setVisibility(View.VISIBLE);
				holder.tvLandType.setText(realty.getLanType());
			}
			if (!realty.getHouseType().equals("")){
				holder.tvHouseType.setVisibility(View.VISIBLE);
				holder.tvHouseType.setText(realty.getHouseType());
			}
			if (!realty.getSpecialInfo().equals("")){
				holder.tvRealtyArea.setVisibility(View.VISIBLE);
				holder.tvRealtyArea.setText(realty.getSpecialInfo());
			}


			// The realty area tag ends up hidden for every listing, whatever the steps above set.
			holder.tvRealtyArea.setVisibility(View.GONE);

			holder.abroadLand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When ads are present, opens the detail activity with the listing id, url and
					// collected flag. Otherwise it asks the parent handler with message 11.
					if(list2.size() > 0){
						Intent intent = new Intent(context, HousesmainActivity.class);
						intent.putExtra("realty_id", realty.getId());
						intent.putExtra("realty_url", realty.getUrl());
						intent.putExtra("iscollect", realty.isIscollect());
						intent.putExtra("isabroad", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}else{
						// Here arg1 and arg2 hold the raw adapter position. With list2 empty
						// adSize is 0, so that position equals the listing index.
						Message msg = new Message();
						msg.what = 11;
						msg.arg1 = position;
						msg.arg2 = position;
						parentHandler.handleMessage(msg);
					}
				}
			});

		} else {
			// Ads are binned by their own index from getAdPos, not by the adapter position.
			final Advertisement advertisement = list2.get(getAdPos(position));
			OkUtils.setaImag(context, advertisement.getImageUrl(), holder.imgAdvertismen, 155, 45);
			holder.imgAdvertismen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SharedWebViewActivity.class);
					intent.putExtra("weburl", advertisement.getUrl());
					intent.putExtra("title", advertisement.getTitle());
					intent.putExtra("webtitle", advertisement.getTitle());
					intent.putExtra("id", "");//-------------(分享用到的）
					intent.putExtra("description", "");//-------------(分享用到的）
					intent.putExtra("photo_url", advertisement.getImageUrl());//-------------（分享用到的）
					intent.putExtra("isExtUrl", true);
					// The transition call after this casts context to Activity, so an ad click
					// needs the adapter to be built with an Activity context.
					context.startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}

		return convertView;
	}

	/**
	 * One holder class serves both layouts; only the fields of the inflated layout are non-null.
	 */
	class ViewHolder {
		LinearLayout show;
		LinearLayout abroadLand;
		ImageView imgHousesIcon;
		TextView tvHousesName;
		TextView tvAreaName;
		TextView tvAreaSize;
		TextView tvPrice;
		TextView danwei;
		TextView tvLandType;
		TextView tvHouseType;
		TextView tvRealtyArea;
		ImageView map;
		ImageView layout_collect;
		ImageView iscollect;
		AdvertisementImageView imgAdvertismen;
	}

}
