/*
 * Feeds a news list with three row layouts chosen per item from its image list strings and its
 * banner image bImage: a three-image grid, a large banner row and a single-thumbnail row.
 * getItemViewType picks the layout. getView then inflates or recycles the matching holder, stored
 * under a per-type tag key, fills in the text and starts image loads through the shared
 * ImageLoader instance. Image heights are fixed after a layout pass by global layout listeners,
 * and the grid height, once measured, is kept in the height field and reused by later grid rows.
 * Tapping a row opens ShareWebViewActivitys on the article's page URL.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.overseas.OverSeaNew;

import java.util.List;

public class OverSeaNewsListAdapter extends BaseAdapter{
    private List<OverSeaNew> overSeaNews;
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * View type codes; ListView uses them as indices into its recycle pools, so they must run from
     * 0 to getViewTypeCount() - 1.
     */
    private static final int NEWS_TYPE1=0;
    private static final int NEWS_TYPE2=1;
    private static final int NEWS_TYPE3=2;

    public  ViewGroup.LayoutParams layoutParams;
    /**
     * Each inflation of a grid or banner row overwrites this and viewTreeObserver1, while the
     * listeners re-read the observer from their own view when removing themselves.
     */
    private ViewTreeObserver viewTreeObserver;
    /**
     * Width in pixels of the first measured grid image, used as the square height of all three
     * grid images; while it is 0, every grid row inflated also registers its own measuring
     * listener.
     */
    private int  height;
    private ViewTreeObserver viewTreeObserver1;



    public OverSeaNewsListAdapter(Context context, List<OverSeaNew> overSeaNews){
        this.overSeaNews=overSeaNews;
        this.context = context;
        layoutInflater  = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return overSeaNews.size();
    }

    @Override
    public Object getItem(int position) {
        return overSeaNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Three images: grid layout; banner image or no images: large layout; one or two images: thumbnail layout
    @Override
    public int getItemViewType(int position) {
        // The order of checks matters. An item with three images uses the grid layout even if it
        // also has a banner image.
        if (overSeaNews.get(position).strings.size() == 3) {
            return NEWS_TYPE3;
        }else if( overSeaNews.get(position).bImage!=null&&!"".equals(overSeaNews.get(position).bImage) || overSeaNews.get(position).strings.size()==0){
            return NEWS_TYPE2;
        }else  if(overSeaNews.get(position).strings.size()==1 || overSeaNews.get(position).strings.size()==2){
            return NEWS_TYPE1;
        }
        // Reached with four or more images and no banner; BaseAdapter returns 0 here, the same
        // code as NEWS_TYPE1, so such an item shows as a thumbnail row with its first image.
        // strings must be non-null for every item, since its size is read first.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct codes getItemViewType can return.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // ListView hands back a convertView only from the pool of the same type, so reading the
        // tag under this type's key finds the matching holder.
        int type= getItemViewType(position);
        ViewHolder1 holder1=null;
        ViewHolder2 holder2=null;
        ViewHolder3 holder3=null;
        if (convertView==null){
            switch (type){
                case NEWS_TYPE1:
                    holder1 = new ViewHolder1();
                    // Passing parent with attachToRoot false lets the root's layout attributes
                    // become list layout params without adding the view to the list here.
                    convertView = layoutInflater.inflate(R.layout.overseanewslist_item1, parent,false);
                    holder1.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                    // The title id comes from the io.rong.imkit R class, so each of the three
                    // layouts must declare its title view with that id.
                    holder1.txt_title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
                    holder1.txt_creatTime = (TextView) convertView.findViewById(R.id.creatTime);
                    holder1.txt_pickNum = (TextView) convertView.findViewById(R.id.picknum);
                    // A keyed tag per type keeps the three holder classes from overwriting one
                    // another on the same view.
                    convertView.setTag(R.id.Tag_Type1, holder1);
                    break;

                case NEWS_TYPE2:
                    holder2 = new ViewHolder2();
                    convertView = layoutInflater.inflate(R.layout.overseanewslist_item2,parent,false);
                    holder2.txt_title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
                    holder2.txt_creatTime = (TextView) convertView.findViewById(R.id.creatTime);
                    holder2.txt_pickNum = (TextView) convertView.findViewById(R.id.picknum);
                    holder2.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                    final ImageView imageView4 = holder2.img_icon;
                    viewTreeObserver1 = holder2.img_icon.getViewTreeObserver();
                    // A one-shot listener: it removes itself at the first layout pass in which the
                    // image has a width. It then
                    // sets the banner height to two thirds of the measured width, so a width of
                    // 300 gives a height of 200.
                    viewTreeObserver1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Layout passes before the image is measured report width 0; returning
                            // here keeps the listener registered for a later pass.
                            if (imageView4.getWidth() == 0) {
                                return;
                            }
                            imageView4.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            ViewGroup.LayoutParams layoutParams = imageView4.getLayoutParams();
                            layoutParams.height =imageView4.getWidth()*2/3;
                            imageView4.setLayoutParams(layoutParams);
                        }
                    });
                    convertView.setTag(R.id.Tag_Type2, holder2);
                    break;

                case NEWS_TYPE3:
                    holder3 = new ViewHolder3();
                    convertView = layoutInflater.inflate(R.layout.overseanewslist_item3, parent, false);
                    holder3.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                    holder3.img2 = (ImageView) convertView.findViewById(R.id.img2);
                    holder3.img3 = (ImageView) convertView.findViewById(R.id.img3);

                    // Measuring happens only until a width is cached; afterwards rows take the
                    // stored height at once.
                    if (height==0){
                        viewTreeObserver = holder3.img_icon.getViewTreeObserver();
                        final ImageView imageView = holder3.img_icon;
                        final ImageView imageView1=holder3.img2;
                        final ImageView imageView2=holder3.img3;
                        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                              @Override
                              public void onGlobalLayout() {
                                  // This listener removes itself on its first pass even if the
                                  // width is still 0; height then stays 0 and the next grid
                                  // inflation registers again.
                                  imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                  height = imageView.getWidth();
                                  // The cast requires the images' parent to be a LinearLayout. The
                                  // same params object is then given to all three images, so they
                                  // share one instance and one height, for example 240 by 240 when
                                  // the first image is 240 wide.
                                  LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                  layoutParams.height = height;
                                  imageView.setLayoutParams(layoutParams);
                                  imageView1.setLayoutParams(layoutParams);
                                  imageView2.setLayoutParams(layoutParams);
                              }
                          });
                    }else {
                        // Reuses the cached height, so grid rows after the first measurement get
                        // square images without waiting for a layout pass.
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder3.img_icon.getLayoutParams();
                        layoutParams.height = height;
                        holder3.img_icon.setLayoutParams(layoutParams);
                        holder3.img3.setLayoutParams(layoutParams);
                        holder3.img2.setLayoutParams(layoutParams);
                    }

                    holder3.txt_title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
                    holder3.txt_creatTime = (TextView) convertView.findViewById(R.id.creatTime);
                    holder3.txt_pickNum = (TextView) convertView.findViewById(R.id.picknum);
                    convertView.setTag(R.id.Tag_Type3, holder3);
                    break;
            }
        }else {
            switch (type) {
                case NEWS_TYPE1:
                    holder1 = (ViewHolder1) convertView.getTag(R.id.Tag_Type1);
                    break;
                case NEWS_TYPE2:
                    holder2 = (ViewHolder2) convertView.getTag(R.id.Tag_Type2);
                    break;
                case NEWS_TYPE3:
                    holder3 = (ViewHolder3) convertView.getTag(R.id.Tag_Type3);
                    break;
            }
        }

        // Captured by the click listener, which is replaced on every bind so a recycled row opens
        // its current article.
        final OverSeaNew overSeaNew = overSeaNews.get(position);
        if (convertView !=null){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = overSeaNew.id;
                    // The page URL is built from the item id, for example id 42 gives
                    // SERVER_PRODUCTION + "/rs/article/view/42.jhtml".
                    String weburl = BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/"
                            + id + ".jhtml";
                    Intent it = new Intent(context, ShareWebViewActivitys.class);
                    it.putExtra("weburl", weburl);
                    it.putExtra("title", "新闻详情");
                    it.putExtra("webtitle", overSeaNew.title);
                    it.putExtra("articleCategory",
                            overSeaNew.articleCategory);
                    it.putExtra("photo_url",
                            "https://images.example/upload/image/pkb.png");
                    // A null shortContent or the literal text "null" both send an empty
                    // description.
                    if(overSeaNew.shortContent==null ? false :
                            !overSeaNew.shortContent.equals("null")){

                        it.putExtra("description", overSeaNew.shortContent);

                    }else {
                        it.putExtra("description", "");
                    }
                    it.putExtra("isExtUrl", 1);
                    it.putExtra("id",overSeaNew.id);
                    it.putExtra("isMini",true);
                    // context must be an Activity, since it is cast to one below to set the
                    // transition animation.
                    context.startActivity(it);
                    ((Activity)context).overridePendingTransition(
                            R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        }

        if (type==NEWS_TYPE1){
            if(holder1!=null) {
                // A thumbnail row has at least one image, so index 0 exists.
                ImageLoader.getInstance().displayImage(overSeaNew.strings.get(0),
                        holder1.img_icon, ZalteZaApp.options);
                holder1.txt_title.setText(overSeaNew.title);
                holder1.txt_creatTime.setText("发布时间："+overSeaNew.creatTime);
                holder1.txt_pickNum.setText("点击量："+overSeaNew.pickNum+"次");
            }
        }else if (type==NEWS_TYPE2){
            if (holder2!=null ){
                holder2.txt_title.setText(overSeaNew.title);
                holder2.txt_creatTime.setText("发布时间："+overSeaNew.creatTime);
                holder2.txt_pickNum.setText("点击量："+overSeaNew.pickNum+"次");
                 // The banner row is also used when the image list is empty, so with no banner the
                 // image view is removed from the layout.
                 if (overSeaNew.bImage!=null && !overSeaNew.bImage.equals("")){
                    holder2.img_icon.setVisibility(View.VISIBLE);//显示图片
                    ImageLoader.getInstance().displayImage(overSeaNew.bImage,
                            holder2.img_icon, ZalteZaApp.options);
                }else{
                    holder2.img_icon.setVisibility(View.GONE);
                }
            }

        }else if(type == NEWS_TYPE3){
          if (holder3!=null){
              // A grid row is chosen only for exactly three images, so indices 0 to 2 exist.
              ImageLoader.getInstance().displayImage(overSeaNew.strings.get(0),
                      holder3.img_icon, ZalteZaApp.options);
              ImageLoader.getInstance().displayImage(overSeaNew.strings.get(1), holder3.img2,
                      ZalteZaApp.options);
              ImageLoader.getInstance().displayImage(overSeaNew.strings.get(2), holder3.img3,
                      ZalteZaApp.options);
              holder3.txt_title.setText(overSeaNew.title);
              holder3.txt_creatTime.setText("发布时间："+overSeaNew.creatTime);
              holder3.txt_pickNum.setText("点击量："+overSeaNew.pickNum+"次");
          }
        }
        return convertView;
    }

    /**
     * One holder class per layout; only the grid holder carries the two extra image views.
     */
    private static class ViewHolder1{
        ImageView img_icon;
        TextView txt_title;
        TextView txt_creatTime;
        TextView txt_pickNum;
    }

    private static class ViewHolder2{
        ImageView img_icon;
        TextView txt_title;
        TextView txt_creatTime;
        TextView txt_pickNum;
    }

    private static class ViewHolder3{
        ImageView img_icon;
        ImageView img2;
        ImageView img3;
        TextView txt_title;
        TextView txt_creatTime;
        TextView txt_pickNum;
    }
}
