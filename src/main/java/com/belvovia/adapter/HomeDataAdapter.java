/*
 * Merges two listing lists into one ListView sequence and interleaves banner ads. The entries of
 * list form the first section, with a list3 ad after every homeAdNum rows, and the entries of
 * list2 form the second section, with list4 ads on the same spacing. getCount works out how many
 * ads each section holds and stores the counts in ad1Size and ad2Size. getItemViewType and the
 * position helpers read those counts, so getCount has to run before them; a ListView asks for the
 * count before it binds rows. For each row, getView inflates the layout for its view type once,
 * caches the child views in a ViewHolder and binds the entry, and taps start a detail activity or
 * a web view through the stored context.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.RecommendRealty;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.AdvertisementImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeDataAdapter extends BaseAdapter {
	public List<RecommendRealty> lists = new ArrayList<RecommendRealty>();
	/**
	 * Listing rows of the first section; each entry's type field picks view type 0 when it is 0
	 * and 5 otherwise.
	 */
	public ArrayList<RecommendRealty> list;
	/**
	 * Listing rows of the second section; getType() picks view type 1 when it is 0 and 6
	 * otherwise.
	 */
	public ArrayList<AbroadLandRealty> list2;
	/**
	 * Ad pool for the first section; at most ad1Size of its entries are placed, taken from the
	 * front.
	 */
	public ArrayList<Advertisement> list3;
	/**
	 * Ad pool for the second section; at most ad2Size of its entries are placed, taken from the
	 * front.
	 */
	public ArrayList<Advertisement> list4;
	/**
	 * Used for image loading and for starting activities; when it is null, images go through the
	 * shared ImageLoader and taps do nothing.
	 */
	private Context context;
	private LayoutInflater inflater;
	private final int typeone = 0;
	private final int typetwo = 1;
	/**
	 * Number of listings in each group before an ad; 0 turns ads off. The row formulas divide by
	 * homeAdNum + 1, the length of one group plus its ad.
	 */
	public int homeAdNum = 3;
    /**
     * Ad counts for the two sections, recomputed on each getCount call; between a data change and
     * the next getCount they describe the old lists.
     */
    private int ad1Size = 0;
    private int ad2Size = 0;
    /**
     * Set through setClor; 1 selects the first of two background colors for the second-section
     * header strip, and any other value selects the second.
     */
    private int changeClor;
    
	public HomeDataAdapter(Context mContext,
			ArrayList<RecommendRealty> list,
			ArrayList<AbroadLandRealty> list2,
			ArrayList<Advertisement> list3,
			ArrayList<Advertisement> list4,
			int homeAdNum) {
		this.list = list;
		this.list2 = list2;
		this.list3 = list3;
		this.list4 = list4;
		this.homeAdNum = homeAdNum;
		this.context = mContext;
		// The inflater is bound to this constructor's context, so a later setData changes the
		// context used for images and launches but not the one used for inflating.
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces every input without notifying the list; the caller must call notifyDataSetChanged
	 * so the ListView calls getCount again and ad1Size and ad2Size match the new lists.
	 */
	public void setData(Context mContext,
			ArrayList<RecommendRealty> list,
			ArrayList<AbroadLandRealty> list2,
			ArrayList<Advertisement> list3,
			ArrayList<Advertisement> list4,
			int homeAdNum) {
		this.context = mContext;
		this.list = list;
		this.list2 = list2;
		this.list3 = list3;
		this.list4 = list4;
		this.homeAdNum = homeAdNum;
	}
	
	public void setClor(int i){
		changeClor = i;
	}

	/**
	 * Returns listings plus ads. Each section gets one ad per full group of homeAdNum listings,
	 * capped by the ads in its pool: list.size() 7, homeAdNum 3 and list3.size() 5 give ad1Size =
	 * min(2, 5) = 2; list2.size() 4 with two list4 ads gives ad2Size = min(1, 2) = 1; the count is
	 * 7 + 4 + 2 + 1 = 14.
	 */
	@Override
	public int getCount() {
		int count = 0;
		// With zero spacing both sections are plain listings, and this branch keeps homeAdNum out
		// of the divisions below.
		if(homeAdNum == 0) {
			ad1Size = 0;
			ad2Size = 0;
			count = list.size() + list2.size();
		} else {
			// An empty section gets no ads, even when its pool has entries.
			if(list.size() != 0) {
				if(list.size()/homeAdNum < list3.size())
					ad1Size = list.size()/homeAdNum;
				else
					ad1Size = list3.size();
			} else {
				ad1Size = 0;
			}
			if(list2.size() != 0) {
				if(list2.size()/homeAdNum < list4.size())
					ad2Size = list2.size()/homeAdNum;
				else
					ad2Size = list4.size();
			} else {
				ad2Size = 0;
			}
			count = list.size() + list2.size() + ad1Size + ad2Size;
		}
		return count;
	}

	/**
	 * Chooses the backing list from the view type and converts the row position into an index in
	 * that list with homeAdNum arithmetic; getView does not call this and uses the getList*Pos
	 * helpers instead.
	 */
	@Override
	public Object getItem(int position) {
		if(getItemViewType(position) == 0)
			return list.get(position - (position + 1)/(homeAdNum + 1));
		else if(getItemViewType(position) == 1)
			return list2.get(position + 1 - list.size() - list.size()/(homeAdNum + 1) - (position + 1 - list.size() - list.size())/(homeAdNum + 1));
		else if(getItemViewType(position) == 2)
			return list3.get((position + 1)/(homeAdNum + 1) - 1);
		else
			return list4.get((position + 1 - list.size() - list.size()/(homeAdNum + 1))/(homeAdNum + 1) - 1);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	/**
	 * ListView keeps one recycle pool per type and needs every getItemViewType result to be below
	 * this count; the results produced are 0, 1, 2, 3, 5 and 6.
	 */
	@Override
	public int getViewTypeCount() {
		return 7;
	}
	
	/**
	 * Maps the type of the entry at the raw position, with no ad offset, to 0 or 1, and any other
	 * value to -1; getView relies on getItemViewType, not on this method.
	 */
	public int getItemViewtype(int position) {
		RecommendRealty recommend = list.get(position);
		int RECOMMEND_HOUSES_TWO = 0;
		int AREAHTML_ADVERTISEMENT = 1;
		int type1;
		switch (recommend.type.intValue()) {
			case 0:
			type1 = RECOMMEND_HOUSES_TWO;
			break;
			case 1:
			type1 = AREAHTML_ADVERTISEMENT;
			break;
			default:
			type1 = -1;
		}
		return type1;
	}
	
	/**
	 * Returns 2 for a first-section ad and 3 for a second-section ad. First-section listings get 0
	 * when their type is 0 and 5 otherwise; second-section listings get 1 or 6 by the same rule.
	 * The result depends on ad1Size and ad2Size from the last getCount: with homeAdNum 3 and
	 * ad1Size 2, positions 3 and 7 are ads because position + 1 is 4 and 8.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		// Positions below list.size() + ad1Size belong to the first section.
		if(position < list.size() + ad1Size){
			// Row 0 is never an ad.
			if(position != 0) {
                // Allows ads only in the first ad1Size slots, after which every row is a listing:
                // with ad1Size 1 and homeAdNum 3, position 7 gives 8 / 4 = 2, which is not below
                // 2.
                if((position+1)/(homeAdNum + 1) < ad1Size + 1){
                    // Counting rows from 1, every (homeAdNum + 1)-th row is the ad slot.
                    if((position+1)%(homeAdNum + 1) == 0){
                        type = 2;// 广告
                    }else {
                        if(list.get(getList1Pos(position)).type == 0){
                            type = 0; //房源
                        }else{
                            type = 5; //楼盘
                        }
                    }
                }else {
                    if(list.get(getList1Pos(position)).type == 0){
                        type = 0; //房源
                    }else{
                        type = 5; //楼盘
                    }
                }
            } else {
                if(list.get(getList1Pos(position)).type == 0){
                    type = 0; //房源
                }else{
                    type = 5; //楼盘
                }
            }
		} else {
			// 1-based offset into the second section. Its first row gives temp 1, and its ad slots
			// fall where temp is a multiple of homeAdNum + 1, the same spacing as the first
			// section.
			int temp = (position + 1 - list.size() - ad1Size);
			if(position != 0) {
                if(temp != 0){
                    // Same cap as the first section: only the first ad2Size slots hold ads.
                    if(temp/(homeAdNum + 1) < ad2Size + 1){
                        if(temp%(homeAdNum + 1) == 0){
                            type = 3;// 广告
                        }else{
                            if(list2.get(getList2Pos(position)).getType() == 0) {
                                type = 1; //房源
                            }else{
                                type = 6; //楼盘
                            }
                        }
                    }else {
                        if(list2.get(getList2Pos(position)).getType() == 0) {
                            type = 1; //房源
                        }else{
                            type = 6; //楼盘
                        }
                    }
                } else {
                    if(list2.get(getList2Pos(position)).getType() == 0) {
                        type = 1; //房源
                    }else{
                        type = 6; //楼盘
                    }
                }
            } else {
                if(list2.get(getList2Pos(position)).getType() == 0) {
                    type = 1; //房源
                }else{
                    type = 6; //楼盘
                }
            }
		}
		return type;
	}
	
	/**
	 * Turns a first-section row into an index in list by subtracting the ads above it. While
	 * (position + 1) / (homeAdNum + 1) is below ad1Size, that quotient counts the ads passed so
	 * far; after that, all ad1Size ads lie above the row. With homeAdNum 3 and ad1Size 2: position
	 * 5 gives 6 / 4 = 1 and index 4, and position 8 gives 9 / 4 = 2 and index 8 - 2 = 6.
	 */
	private int getList1Pos(int position) {
		int pos = 0;
		if((position+1)/(homeAdNum + 1) < ad1Size)
			pos = position - (position+1)/(homeAdNum + 1);
		else
			pos = position - ad1Size;
		return pos;
	}
	
	/**
	 * Does the same subtraction inside the second section, starting from the 0-based offset. With
	 * list.size() 7, ad1Size 2, homeAdNum 3 and ad2Size 1, position 13 has offset 4; 4 / 4 = 1 is
	 * not below 1, so the index is 4 - 1 = 3.
	 */
	private int getList2Pos(int position) {
		int pos = position - list.size() - ad1Size;
		if(pos/(homeAdNum + 1) < ad2Size)
			pos = pos - (pos)/(homeAdNum + 1);
		else
			pos = pos - ad2Size;
		return pos;
	}
	
	/**
	 * Index in list3 of the ad on this row, meaningful only for type 2 rows: with homeAdNum 3,
	 * position 3 gives 4 / 4 - 1 = 0 and position 7 gives 1.
	 */
	private int getList3Pos(int position) {
		return (position+1)/(homeAdNum + 1) - 1;
	}
	
	/**
	 * Index in list4 from the 1-based second-section offset. With list.size() 7, ad1Size 2 and
	 * homeAdNum 3, the first second-section ad sits at position 12 and gives (12 - 9 + 1) / 4 - 1
	 * = 0.
	 */
	private int getList4Pos(int position) {
		return (position - list.size() - ad1Size + 1)/(homeAdNum + 1) - 1;
	}

	/**
	 * Inflates the layout for the row's type when there is no view to recycle, and keeps its child
	 * views in a ViewHolder stored as the view's tag. Because types are declared, a recycled
	 * convertView comes from the same type's pool and its holder has the fields that type needs.
	 * Binding first resets each text and visibility it may change, because a recycled row keeps
	 * whatever the previous entry set.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.home_list_item, null);
				holder.realty_photo = (ImageView) convertView.findViewById(R.id.realty_photo);
				holder.view_reward_notice = (ImageView) convertView.findViewById(R.id.view_reward_notice);
				holder.my_realty = (LinearLayout) convertView.findViewById(R.id.my_realty);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.land_type = (TextView) convertView.findViewById(R.id.land_type);
				holder.house_type = (TextView) convertView.findViewById(R.id.house_type);
				holder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
				holder.view_number = (TextView) convertView.findViewById(R.id.view_number);
				holder.land_type = (TextView) convertView.findViewById(R.id.land_type);
				holder.house_type = (TextView) convertView.findViewById(R.id.house_type);
				holder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
				holder.view_number = (TextView) convertView.findViewById(R.id.view_number);
				holder.land_type = (TextView) convertView.findViewById(R.id.land_type);
				holder.house_type = (TextView) convertView.findViewById(R.id.house_type);
				holder.realty_area = (TextView) convertView.findViewById(R.id.realty_area);
				holder.view_number = (TextView) convertView.findViewById(R.id.view_number);
				holder.recommend_info = (TextView) convertView.findViewById(R.id.recommend_info);
				holder.price = (TextView) convertView.findViewById(R.id.price);
			} else if (getItemViewType(position) == 1) {
				convertView = inflater.inflate(R.layout.abroad_land_list_item,
						null);
				holder.abroadLand = (LinearLayout) convertView
						.findViewById(R.id.my_abroad);
				holder.imgHousesIcon = (ImageView) convertView
						.findViewById(R.id.image_view);
				holder.tvHousesName = (TextView) convertView
						.findViewById(R.id.name);
				holder.tvAreaName = (TextView) convertView
						.findViewById(R.id.areaName);
				holder.tvAreaSize = (TextView) convertView
						.findViewById(R.id.areaSize);
				holder.tvPrice = (TextView) convertView
						.findViewById(R.id.price);
				holder.tvLandType = (TextView) convertView
						.findViewById(R.id.land_type);
				holder.tvHouseType = (TextView) convertView
						.findViewById(R.id.house_type);
				holder.tvRealtyArea = (TextView) convertView
						.findViewById(R.id.realty_area);
				holder.haiwai_layout = (LinearLayout) convertView
						.findViewById(R.id.haiwai_layout);
				holder.split4_layouts = (ImageView) convertView.findViewById(R.id.split4_layouts);
				holder.split5_layout = convertView.findViewById(R.id.split5_layout);
				// This strip is shown at inflate time, but binding sets it and the header again
				// for every type 1 row.
				holder.split5_layout.setVisibility(View.VISIBLE);
			} else if(getItemViewType(position) == 2){
				convertView = inflater.inflate(R.layout.advertisemen_list_item, null);
				holder.imgAdvertisement = (AdvertisementImageView)convertView.findViewById(R.id.imgAdvertismen);
			} else if(getItemViewType(position) == 5){
				// Types 5 and 6 share this three-image layout; my_realtytow is not cached here and
				// is looked up at bind time.
				convertView = inflater.inflate(R.layout.home_list_itemtwo, null);
				holder.view_reward_notice = (ImageView) convertView.findViewById(R.id.view_reward_notice);
				holder.price2 = (TextView) convertView.findViewById(R.id.id_price);
				holder.id_bigadress = (TextView) convertView.findViewById(R.id.id_bigadress);
				holder.id_adress = (TextView) convertView.findViewById(R.id.id_adress);
				holder.fimg = (ImageView) convertView.findViewById(R.id.fimg);
				holder.simg = (ImageView) convertView.findViewById(R.id.simg);
				holder.timg = (ImageView) convertView.findViewById(R.id.timg);
				holder.viewnum = (TextView) convertView.findViewById(R.id.viewnum);
				holder.tland_type = (TextView) convertView.findViewById(R.id.land_type);
				holder.thouse_type = (TextView) convertView.findViewById(R.id.house_type);
				holder.trealty_area = (TextView) convertView.findViewById(R.id.realty_area);
				holder.haiwai_layout = (LinearLayout) convertView
						.findViewById(R.id.haiwai_layout);
				holder.split5_layout = convertView.findViewById(R.id.split5_layout);
			} else if ( getItemViewType(position) == 6) {        /*海外楼盘*/

				convertView = inflater.inflate(R.layout.home_list_itemtwo, null);
				holder.view_reward_notice = (ImageView) convertView.findViewById(R.id.view_reward_notice);
				holder.price2 = (TextView) convertView.findViewById(R.id.id_price);
				holder.id_bigadress = (TextView) convertView.findViewById(R.id.id_bigadress);
				holder.id_adress = (TextView) convertView.findViewById(R.id.id_adress);
				holder.fimg = (ImageView) convertView.findViewById(R.id.fimg);
				holder.simg = (ImageView) convertView.findViewById(R.id.simg);
				holder.timg = (ImageView) convertView.findViewById(R.id.timg);
				holder.viewnum = (TextView) convertView.findViewById(R.id.viewnum);
				holder.tland_type = (TextView) convertView.findViewById(R.id.land_type);
				holder.thouse_type = (TextView) convertView.findViewById(R.id.house_type);
				holder.trealty_area = (TextView) convertView.findViewById(R.id.realty_area);
				holder.haiwai_layout = (LinearLayout) convertView
						.findViewById(R.id.haiwai_layout);
				holder.split5_layout = convertView.findViewById(R.id.split5_layout);

			} else {
				// Type 3, the second-section ad, reuses the type 2 ad layout.
				convertView = inflater.inflate(R.layout.advertisemen_list_item, null);
				holder.imgAdvertisement = (AdvertisementImageView)convertView.findViewById(R.id.imgAdvertismen);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (getItemViewType(position) == 0) {
			final RecommendRealty realty = list.get(getList1Pos(position));
			
			if(realty.type == 0){
				
				
				// Without a context the image goes through the shared Universal Image Loader
				// instance; with one, OkUtils loads it at 161 by 115.
				if(context == null){
					imageLoader.displayImage(realty.realty_url,holder.realty_photo, ZalteZaApp.options);
				}else{
					OkUtils.setImag(context, realty.realty_url, holder.realty_photo, 161,115);
				}

				// A new listener is set on every bind and captures this entry, so a recycled row
				// opens the entry it now shows.
				holder.my_realty.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(context != null){
							Intent intent = new Intent(context,HousesmainActivity.class);
							intent.putExtra("realty_id", realty.realty_id); // 房源的id
							intent.putExtra("realty_url", realty.realty_url); // 房源的url
							// NEW_TASK lets startActivity succeed when context is not an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
						
					}
				});
				holder.view_number.setText(realty.customerViewCount);

				// A null value, an empty string and the literal text "null" all show the
				// placeholder.
				if (realty.recommend_info == null || "null".equals(realty.recommend_info) || "".equals(realty.recommend_info)) {
					holder.recommend_info.setText("暂无数据");
				} else {
					holder.recommend_info.setText(realty.recommend_info);
				}
				holder.price.setText(realty.priceUnit);
				holder.name.setText(realty.realty_name);
				// The reward badge shows whenever remark3 is anything other than the empty string.
				if("".equals(realty.remark3)){
					holder.view_reward_notice.setVisibility(View.GONE);
				}else{
					holder.view_reward_notice.setVisibility(View.VISIBLE);
				}
				// Clears all three tag slots first, since a recycled row may still show the
				// previous entry's tags.
				holder.land_type.setText("");
				holder.house_type.setText("");
				holder.realty_area.setText("");
				holder.land_type.setVisibility(View.GONE);// 土地性质
				holder.house_type.setVisibility(View.GONE);// 房屋类型
				holder.realty_area.setVisibility(View.GONE);// 区域
				// Packs the non-empty values of land_type, house_type and realty_area into the
				// slots from left to right, so no gap is left, and pads each value with one space
				// on either side. For example, land_type "", house_type "A" and realty_area "B"
				// put " A " in the first slot and " B " in the second and leave the third hidden.
				// Only the empty string counts as missing.
				if("".equals(realty.land_type)){ //3个都没有
					if("".equals(realty.house_type)){ // 判断第二个
						if("".equals(realty.realty_area)){ //判断第三个
							holder.land_type.setVisibility(View.GONE);
						}else { //第三个有数据
							holder.land_type.setVisibility(View.VISIBLE);
							holder.land_type.setText(" "+realty.realty_area+" ");
						}
					}else {  //第二个有数据
						holder.land_type.setVisibility(View.VISIBLE);
						holder.land_type.setText(" "+realty.house_type+" ");
						if("".equals(realty.realty_area)){ //判断第三个
							holder.house_type.setVisibility(View.GONE);
						}else {  // 三个全有数据
							holder.house_type.setVisibility(View.VISIBLE);
							holder.house_type.setText(" "+realty.realty_area+" ");
						}
					}
				}else{  //第一个有数据的情况
					holder.land_type.setVisibility(View.VISIBLE);
					holder.land_type.setText(" "+realty.land_type+" ");
					if("".equals(realty.house_type)){ // 判断第二个
						if("".equals(realty.realty_area)){ //判断第三个
							// With only land_type present, the second tag stays hidden.
							holder.house_type.setVisibility(View.GONE);
						}else { //第三个有数据
							holder.house_type.setVisibility(View.VISIBLE);
							holder.house_type.setText(" "+realty.realty_area+" ");
						}
					}else {  //第二个有数据
						holder.house_type.setVisibility(View.VISIBLE);
						holder.house_type.setText(" "+realty.house_type+" ");
						if("".equals(realty.realty_area)){ //判断第三个
							holder.realty_area.setVisibility(View.GONE);
						}else {  // 三个全有数据
							holder.realty_area.setVisibility(View.VISIBLE);
							holder.realty_area.setText(" "+realty.realty_area+" ");
						}
					}
				}

			}
		}else if(getItemViewType(position) == 5){
			final RecommendRealty realty = list.get(getList1Pos(position));
			// The header strip belongs only to the first row of the second section, so
			// first-section rows always hide it.
			holder.haiwai_layout.setVisibility(View.GONE);
			holder.split5_layout.setVisibility(View.GONE);

			holder.price2.setText(""+realty.priceUnit);
			holder.id_bigadress.setText(""+realty.realty_name);
			holder.viewnum.setText(realty.customerViewCount);
			holder.id_adress.setText(realty.areaName);
			if(context != null){
				OkUtils.setImag(context, realty.realty_url, holder.fimg, 161,115);
				// Fills the three image slots from realty_url, imgUrl2 and imgUrl1 in that order,
				// in both branches.
				OkUtils.setImag(context, realty.imgUrl2, holder.simg, 161,115);
				OkUtils.setImag(context, realty.imgUrl1, holder.timg, 161,115);
			}else{
				imageLoader.displayImage(realty.realty_url,holder.fimg, ZalteZaApp.options);
				imageLoader.displayImage(realty.imgUrl2,holder.simg, ZalteZaApp.options);
				imageLoader.displayImage(realty.imgUrl1,holder.timg, ZalteZaApp.options);
			}
			holder.id_adress.setVisibility(View.VISIBLE);
			// Looked up on every bind because the holder does not set it at inflate time.
			holder.my_realtytow = (LinearLayout) convertView.findViewById(R.id.my_realtytow);
			holder.my_realtytow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context != null){
						Intent intent = new Intent(context,HousesmainActivity.class);
						intent.putExtra("realty_id", realty.realty_id); // 房源的id
						intent.putExtra("realty_url", realty.realty_url); // 房源的url
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
			if("".equals(realty.remark3)){
				holder.view_reward_notice.setVisibility(View.GONE);
			}else{
				holder.view_reward_notice.setVisibility(View.VISIBLE);
			}
			// Same left-packed tag rule as type 0, applied to this layout's tland_type,
			// thouse_type and trealty_area slots.
			holder.tland_type.setText("");
			holder.thouse_type.setText("");
			holder.trealty_area.setText("");
			holder.tland_type.setVisibility(View.GONE);// 土地性质
			holder.thouse_type.setVisibility(View.GONE);// 房屋类型
			holder.trealty_area.setVisibility(View.GONE);// 区域
			if("".equals(realty.land_type)){ //3个都没有
				if("".equals(realty.house_type)){ // 判断第二个
					if("".equals(realty.realty_area)){ //判断第三个
						holder.tland_type.setVisibility(View.GONE);
					}else { //第三个有数据
						holder.tland_type.setVisibility(View.VISIBLE);
						holder.tland_type.setText(" "+realty.realty_area+" ");
					}
				}else {  //第二个有数据
					holder.tland_type.setVisibility(View.VISIBLE);
					holder.tland_type.setText(" "+realty.house_type+" ");
					if("".equals(realty.realty_area)){ //判断第三个
						holder.thouse_type.setVisibility(View.GONE);
					}else {  // 三个全有数据
						holder.thouse_type.setVisibility(View.VISIBLE);
						holder.thouse_type.setText(" "+realty.realty_area+" ");
					}
				}
			}else{  //第一个有数据的情况
				holder.tland_type.setVisibility(View.VISIBLE);
				holder.tland_type.setText(" "+realty.land_type+" ");
				if("".equals(realty.house_type)){ // 判断第二个
					if("".equals(realty.realty_area)){ //判断第三个
						holder.thouse_type.setVisibility(View.GONE);
					}else { //第三个有数据
						holder.thouse_type.setVisibility(View.VISIBLE);
						holder.thouse_type.setText(" "+realty.realty_area+" ");
					}
				}else {  //第二个有数据
					holder.thouse_type.setVisibility(View.VISIBLE);
					holder.thouse_type.setText(" "+realty.house_type+" ");
					if("".equals(realty.realty_area)){ //判断第三个
						holder.trealty_area.setVisibility(View.GONE);
					}else {  // 三个全有数据
						holder.trealty_area.setVisibility(View.VISIBLE);
						holder.trealty_area.setText(" "+realty.realty_area+" ");
					}
				}
			}
		} else if (getItemViewType(position) == 1) {
			// Only the first row of the second section shows the header and its split lines; every
			// other row hides them, so a recycled header row does not carry them along.
			if(position == list.size() + ad1Size){
				if(changeClor == 1){
					holder.split4_layouts.setBackgroundColor(0xffea410c);
				}else{
					holder.split4_layouts.setBackgroundColor(0xff17b6cc);
				}
				holder.haiwai_layout.setVisibility(View.VISIBLE);
				holder.split5_layout.setVisibility(View.VISIBLE);
			}else{
				holder.haiwai_layout.setVisibility(View.GONE);
				holder.split5_layout.setVisibility(View.GONE);
			}

			final AbroadLandRealty realty = list2.get(getList2Pos(position));
			holder.tvHousesName.setText(realty.getName());
			if(context != null){
				OkUtils.setImag(context, realty.getUrl(), holder.imgHousesIcon, 161,115);
			}else{
				ImageLoader.getInstance().displayImage(realty.getUrl(), holder.imgHousesIcon, ZalteZaApp.options);
			}
			
			holder.tvHousesName.setText(realty.getName());
			holder.tvAreaName.setText(realty.getAreaName());
			holder.tvAreaSize.setText(realty.getAreaSize());
			holder.tvPrice.setText(realty.getPriceUnit());


			holder.tvLandType.setText("");
			holder.tvHouseType.setText("");
			holder.tvRealtyArea.setText("");
			holder.tvLandType.setVisibility(View.GONE);// 土地性质
			holder.tvHouseType.setVisibility(View.GONE);// 房屋类型
			holder.tvRealtyArea.setVisibility(View.GONE);// 区域
			// Same packing as the listing tags, with getSpecialInfo() as the third value.
			if("".equals(realty.getLanType())){ //3个都没有
				if("".equals(realty.getHouseType())){ // 判断第二个
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.tvLandType.setVisibility(View.GONE);
					}else { //第三个有数据
						holder.tvLandType.setVisibility(View.VISIBLE);
						holder.tvLandType.setText(" "+realty.getSpecialInfo()+" ");
					}
				}else {  //第二个有数据
					holder.tvLandType.setVisibility(View.VISIBLE);
					holder.tvLandType.setText(" "+realty.getHouseType()+" ");
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.tvHouseType.setVisibility(View.GONE);
					}else {  // 三个全有数据
						holder.tvHouseType.setVisibility(View.VISIBLE);
						holder.tvHouseType.setText(" "+realty.getSpecialInfo()+" ");
					}
				}
			}else{  //第一个有数据的情况
				holder.tvLandType.setVisibility(View.VISIBLE);
				holder.tvLandType.setText(" "+realty.getLanType()+" ");
				if("".equals(realty.getHouseType())){ // 判断第二个
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.tvHouseType.setVisibility(View.GONE);
					}else { //第三个有数据
						holder.tvHouseType.setVisibility(View.VISIBLE);
						holder.tvHouseType.setText(" "+realty.getSpecialInfo()+" ");
					}
				}else {  //第二个有数据
					holder.tvHouseType.setVisibility(View.VISIBLE);
					holder.tvHouseType.setText(" "+realty.getHouseType()+" ");
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.tvRealtyArea.setVisibility(View.GONE);
					}else {  // 三个全有数据
						holder.tvRealtyArea.setVisibility(View.VISIBLE);
						holder.tvRealtyArea.setText(" "+realty.getSpecialInfo()+" ");
					}
				}
			}

			// A fresh listener holds this entry for the tap.
			holder.abroadLand.setOnClickListener(new MyAdapterListener(realty));

		}else if( getItemViewType(position) == 6){
			final AbroadLandRealty realty = list2.get(getList2Pos(position));
			if(position == list.size() + ad1Size){
				holder.haiwai_layout.setVisibility(View.VISIBLE);
				holder.split5_layout.setVisibility(View.VISIBLE);
			}else{
				holder.haiwai_layout.setVisibility(View.GONE);
				holder.split5_layout.setVisibility(View.GONE);
			}
			holder.price2.setText(""+realty.getPriceUnit());
			holder.id_bigadress.setText(""+realty.getName());
			// In this layout the view-count field shows the area name, and the address line is
			// hidden.
			holder.viewnum.setText(realty.getAreaName());
			holder.id_adress.setVisibility(View.GONE);


			// Both branches put getUrl, getImgUrl1 and getImgUrl2 into fimg, simg and timg.
			if(context == null){
				imageLoader.displayImage(realty.getUrl(),holder.fimg, ZalteZaApp.options);
				imageLoader.displayImage(realty.getImgUrl1(),holder.simg, ZalteZaApp.options);
				imageLoader.displayImage(realty.getImgUrl2(),holder.timg, ZalteZaApp.options);
			}else{
				OkUtils.setImag(context, realty.getUrl(), holder.fimg, 161,115);
				OkUtils.setImag(context, realty.getImgUrl2(), holder.timg, 161,115);
				OkUtils.setImag(context, realty.getImgUrl1(), holder.simg, 161,115);
			}


			holder.my_realtytow = (LinearLayout) convertView.findViewById(R.id.my_realtytow);
			holder.my_realtytow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context != null){
						Intent intent = new Intent(context,HousesmainActivity.class);
						intent.putExtra("realty_id", realty.getId()); // 房源的id
						intent.putExtra("realty_url", realty.getUrl()); // 房源的url
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});

			// The reward badge is always hidden for type 6 rows.
			holder.view_reward_notice.setVisibility(View.GONE);

			holder.tland_type.setText("");
			holder.thouse_type.setText("");
			holder.trealty_area.setText("");
			holder.tland_type.setVisibility(View.GONE);// 土地性质
			holder.thouse_type.setVisibility(View.GONE);// 房屋类型
			holder.trealty_area.setVisibility(View.GONE);// 区域
			if("".equals(realty.getLanType())){ //3个都没有
				if("".equals(realty.getHouseType())){ // 判断第二个
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.tland_type.setVisibility(View.GONE);
					}else { //第三个有数据
						holder.tland_type.setVisibility(View.VISIBLE);
						holder.tland_type.setText(" "+realty.getSpecialInfo()+" ");
					}
				}else {  //第二个有数据
					holder.tland_type.setVisibility(View.VISIBLE);
					holder.tland_type.setText(" "+realty.getHouseType()+" ");
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.thouse_type.setVisibility(View.GONE);
					}else {  // 三个全有数据
						holder.thouse_type.setVisibility(View.VISIBLE);
						holder.thouse_type.setText(" "+realty.getSpecialInfo()+" ");
					}
				}
			}else{  //第一个有数据的情况
				holder.tland_type.setVisibility(View.VISIBLE);
				holder.tland_type.setText(" "+realty.getLanType()+" ");
				if("".equals(realty.getHouseType())){ // 判断第二个
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.thouse_type.setVisibility(View.GONE);
					}else { //第三个有数据
						holder.thouse_type.setVisibility(View.VISIBLE);
						holder.thouse_type.setText(" "+realty.getSpecialInfo()+" ");
					}
				}else {  //第二个有数据
					holder.thouse_type.setVisibility(View.VISIBLE);
					holder.thouse_type.setText(" "+realty.getHouseType()+" ");
					if("".equals(realty.getSpecialInfo())){ //判断第三个
						holder.trealty_area.setVisibility(View.GONE);
					}else {  // 三个全有数据
						holder.trealty_area.setVisibility(View.VISIBLE);
						holder.trealty_area.setText(" "+realty.getSpecialInfo()+" ");
					}
				}
			}

		}else if(getItemViewType(position) == 2){
			// Ads load through OkUtils at 500 by 100, or through the shared loader with
			// ZalteZaApp.options_ad when there is no context.
			final Advertisement realty = list3.get(getList3Pos(position));
			if(context == null){
				imageLoader.displayImage(realty.getImageUrl(), holder.imgAdvertisement, ZalteZaApp.options_ad);
			}else{
				OkUtils.setImag(context, realty.getImageUrl(), holder.imgAdvertisement, 500, 100);
			}
			// Each bind installs a listener holding this ad's link, title and image URL.
			holder.imgAdvertisement.setOnClickListener(new AdOnClick(realty.getUrl(),realty.getTitle(),realty.getImageUrl()));
		} else {
			// The only type that reaches this branch is 3, a second-section ad.
			final Advertisement realty = list4.get(getList4Pos(position));
			if(context != null){
				OkUtils.setImag(context, realty.getImageUrl(), holder.imgAdvertisement, 500, 100);
			}else{
				imageLoader.displayImage(realty.getImageUrl(), holder.imgAdvertisement, ZalteZaApp.options_ad);
			}
			holder.imgAdvertisement.setOnClickListener(new AdOnClick(realty.getUrl(),realty.getTitle(),realty.getImageUrl()));
		}
		return convertView;
	}
	
	/**
	 * Opens an ad's link in SharedWebViewActivity, passing the title under both "title" and
	 * "webtitle" and setting isExtUrl to true. After starting the activity it casts context to
	 * Activity for the slide transition, so ad taps require the context to be an Activity.
	 */
	class AdOnClick implements View.OnClickListener{
		
		private String weburl;
		private String webtitle;
		private String imgUrl;
		
		public AdOnClick(String url,String title,String imageUrl){
			this.weburl = url;
			this.webtitle = title;
			this.imgUrl = imageUrl;
		}

		@Override
		public void onClick(View v) {
			if(context != null){
				//跳转到外部链接
				Intent intent = new Intent(context, SharedWebViewActivity.class);
				intent.putExtra("weburl",weburl);
				intent.putExtra("title",webtitle);
				intent.putExtra("webtitle",webtitle);
				intent.putExtra("id","");
				intent.putExtra("description","");
				intent.putExtra("photo_url",imgUrl);
				intent.putExtra("isExtUrl",true);
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		}
		
	}

	/**
	 * Opens the detail screen for the second-section entry captured at bind time, sending the same
	 * realty_id and realty_url extras that first-section rows send.
	 */
	class MyAdapterListener implements View.OnClickListener {
		AbroadLandRealty realty = null ;
		public MyAdapterListener(AbroadLandRealty list) {
			this.realty = list;
		}
		@Override
		public void onClick(View v) {
			if(context != null){
				Intent intent = new Intent(context,HousesmainActivity.class);
				intent.putExtra("realty_id", realty.getId());	// 房源的id
				intent.putExtra("realty_url",realty.getUrl());	//房源的url
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * One holder class serves every layout; getView fills only the fields of the row's type, and
	 * the others stay null.
	 */
	class ViewHolder {
		LinearLayout abroadLand ;
		AdvertisementImageView imgAdvertisement;
		ImageView imgHousesIcon;
		TextView tvHousesName;
		TextView tvAreaName;
		TextView tvAreaSize;
		TextView tvPrice;
		TextView tvLandType;
		TextView tvHouseType;
		TextView tvRealtyArea;


		LinearLayout abroad;
		LinearLayout my_realty;
		LinearLayout my_realtytow;
		TextView name;
		TextView land_type;
		TextView house_type;
		TextView realty_area;
		TextView view_number;
		TextView recommend_info;
		TextView price;
		ImageView realty_photo;
		
		ImageView view_reward_notice;

		ImageView fimg;
		ImageView simg;
		ImageView timg;

		TextView price2;
		TextView id_bigadress;
		TextView id_adress;
		TextView viewnum;

		TextView tland_type;// 土地性质
		TextView thouse_type;// 房屋类型
		TextView trealty_area;// 区域

		LinearLayout haiwai_layout;
		ImageView split4_layouts;
		View split5_layout;

	}
	/**
	 * Shared Universal Image Loader instance used whenever context is null; field initializers run
	 * before the constructor body, so it is set before any getView call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
}
