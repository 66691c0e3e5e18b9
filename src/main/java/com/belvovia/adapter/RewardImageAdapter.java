/*
 * Shows a banner image per URL using Universal Image Loader and opens a target screen on tap. The
 * banner at each position is read from playList at the same index. Type "0" opens the realty
 * detail screen; any other type opens a web view with title, description and image. Any exception
 * during the tap is caught and printed.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.RewardBanner;

import java.util.List;

public class RewardImageAdapter extends BaseAdapter {

	/**上下文对象**/
    private Context context;
    /**图片列表**/
    public List<String> imgList;
    public LayoutInflater inflater;

    /**
     * Both the loader and its options are rebuilt on every getView call.
     */
    private ImageLoader imageLoader1;
    private DisplayImageOptions options1;
    public List<RewardBanner> playList;
    
    /**
     * 构造器
     * @param context
     * @param list
     * @param playList
     */
    public RewardImageAdapter(Context context, List<String> list, List<RewardBanner> playList) {
        this.context = context;
        imgList = list;
        inflater = LayoutInflater.from(this.context);
        this.playList = playList;
    }

    @Override
    public int getCount() {
        // The count follows imgList, while taps index playList. If playList is shorter, get
        // throws, and the click handler catches it.
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    	// The inflated row is reused when the list passes one back.
    	if (convertView == null) {
            convertView = inflater.inflate(R.layout.viewflow_imageviewitem, null);
        }
    	
    	FrameLayout tittle_layout = (FrameLayout)convertView.findViewById(R.id.layout_tittel);
    	// The title overlay in the shared layout is hidden for every banner.
    	tittle_layout.setVisibility(View.GONE);
    	
        ImageView news_pic = (ImageView)convertView.findViewById(R.id.banner_img);
        
        imageLoader1 = ImageLoader.getInstance();
		imageLoader1
				.init(ImageLoaderConfiguration
						.createDefault(context));

		// Shows a stub while loading and default_image for an empty URL or a failed load; caches
		// in memory and on disk.
		options1 = new DisplayImageOptions.Builder()

				.showStubImage(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.default_image)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageLoader1.displayImage(imgList.get(position),
				news_pic, options1);
        
		convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	try {
            		RewardBanner player = playList.get(position);
                    if(player != null) {
                    	// A null type throws here and is caught below.
                    	if (player.getType().equals("0")) {

    						Intent mIntent = new Intent(context,
    								RealtyDetailActivity.class);
    						mIntent.putExtra("realty_id", player.getProductId());
    						mIntent.putExtra("realty_url",
    								player.getImageUrl());
    						context.startActivity(mIntent);

    					} else {
    						Intent mIntent = new Intent(
    								context,
    								SharedWebViewActivity.class);
    						mIntent.putExtra("weburl",
    								player.getUrl());
    						// A null title, or one that trims to the text "null", is sent as an
    						// empty string; the description gets the same treatment.
    						mIntent.putExtra(
    								"webtitle",
    								!(player.getTitle() == null || player
    										.getTitle().trim().equals("null")) ? player
    										.getTitle() : "");
    						mIntent.putExtra(
    								"title",
    								!(player.getTitle() == null || player
    										.getTitle().trim().equals("null")) ? player
    										.getTitle() : "");
    						mIntent.putExtra("id",
    								player.getProductId());
    						mIntent.putExtra(
    								"description",
    								!(player.getDesc() == null || player
    										.getDesc().trim()
    										.equals("null")) ? player
    										.getDesc() : "");
    						mIntent.putExtra("photo_url",
    								player.getImageUrl());
    						mIntent.putExtra("isExtUrl", 1);
    						context.startActivity(mIntent);
    						// 跳转动画
    						((Activity) context).overridePendingTransition(
    								R.anim.push_right_in, R.anim.push_right_out);
    					}
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
		
        return convertView;
    }

}
