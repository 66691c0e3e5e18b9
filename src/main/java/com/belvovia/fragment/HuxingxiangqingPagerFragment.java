/*
 * Shows a swipeable strip of listing images, one page per URL in the title list. Page 0 opens a
 * gallery of the listing's photo, and page 1 carries a play icon that opens a video player.
 * newInstance stores the Photo and URL list both in fields and in arguments. onCreateView refills
 * empty fields from the arguments, builds the pager through addHeadView, then attaches a page
 * counter listener. The inner adapter reads mTitles and realty_photo from the enclosing fragment
 * on every call, so both must be set before the pager lays out pages.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.housedetail.VideoPlayerActivity;
import com.belvovia.model.PagerItem;
import com.belvovia.model.Photo;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the custom pager's simple-click callback, which here only prints the clicked
 * index.
 */
public class HuxingxiangqingPagerFragment extends Fragment implements  MyViewPager.onSimpleClickListener{

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Photo realty_photo;
    public static final String BUNDLE_TITLE = "title";
    /**
     * Optional page counter label that nothing in this class assigns, so onPageSelected writes to
     * it only once outside code has set it.
     */
    public TextView textView;
    private List<PagerTitle> mItems = new ArrayList<PagerTitle>();
    private String mTitle = "DefaultValue";
    private ViewPager mPager;
    private View view;
    /**
     * Image URIs, one per page: each entry is handed to ImageLoader as the image to show, and the
     * list size is the page count.
     */
    private List<String> mTitles;

    /**
     * Arguments go into fields directly and are also kept in the Bundle passed to setArguments. Both
     * realty_photo and mTitles must be non-null before the pager asks for pages.
     */
    public static HuxingxiangqingPagerFragment newInstance(Photo realty_photo, List<String> mTitles) {
        // 可以在bundle里传递参数
        Bundle args = new Bundle();
        HuxingxiangqingPagerFragment localFragment = new HuxingxiangqingPagerFragment();
        localFragment.realty_photo = realty_photo;
        localFragment.mTitles = mTitles;
        args.putSerializable("realty_photo", realty_photo);
        args.putStringArrayList("titles", mTitles == null ? null : new ArrayList<String>(mTitles));
        localFragment.setArguments(args);
        return localFragment;
    }

    /**
     * Inflating with a null parent means the layout root's own layout params are not applied from
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflaer, ViewGroup container, Bundle savedInstanceState) {
        view = inflaer.inflate(R.layout.fragment_head_view, null);
        Bundle args = getArguments();
        // Fields are empty when the framework recreates the fragment through its no-arg
        // constructor, so they are refilled from the Bundle written by newInstance; fields that
        // are already set take priority over the arguments.
        if (args != null) {
            if (realty_photo == null) {
                realty_photo = (Photo) args.getSerializable("realty_photo");
            }
            if (mTitles == null) {
                mTitles = args.getStringArrayList("titles");
            }
        }

        // Must run first, because it assigns mPager, which the next statement dereferences.
        addHeadView();
        // Added with addOnPageChangeListener, so it does not replace the listener set in
        // addHeadView; position is 0-based, so selecting the third page shows "3".
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                if (textView != null) {
                    textView.setText(String.valueOf(position + 1));
                }
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        return view;
    }



    /**
     * Needs view to be inflated already; each call builds a fresh adapter over the current
     * mTitles.
     */
    private void addHeadView() {
        //添加切换图片的广告栏
        mPager = (ViewPager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter mAdapter = new AdvAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int paramInt) {

            }

            public void onPageScrolled(int paramInt1, float paramFloat,
                                       int paramInt2) {

            }

            // Scroll states are the ViewPager constants 0 idle, 1 dragging and 2 settling; they
            // are only printed.
            public void onPageScrollStateChanged(int paramInt) {
                System.out.println(""+paramInt );
            }
        });
    }

    /**
     * The title argument is stored in time and the content argument in title, while content itself
     * is always left empty.
     */
    private PagerItem setPagerItem(String title, String content) {
        PagerItem pagerItem = new PagerItem();
        pagerItem.content = "";
        pagerItem.time = title;
        pagerItem.title = content;
        return pagerItem;
    }


    @Override
    public void setOnSimpleClickListenr(int paramInt) {
        System.out.println(""+paramInt);
    }


    /**
     * Builds pages on demand from mTitles; pages are plain views, so isViewFromObject compares
     * identity and destroyItem removes the same view that instantiateItem added and returned.
     */
    public class AdvAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty list gives zero pages, so instantiateItem is never asked for a page
            // and never touches mTitles.
            if(mTitles == null||mTitles.size()==0){
                return 0;

            }
            return mTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * Each page is a FrameLayout filling the pager, with a center-cropped image loaded
         * asynchronously from mTitles at this index; the pager only asks for positions below
         * getCount.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
            ImageView imageView = new ImageView(getActivity().getApplicationContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams srceenLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = (int)(screenWidth/1.25);
            srceenLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            srceenLayoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            frameLayout.setLayoutParams(layoutParams);
            imageView.setLayoutParams(srceenLayoutParams);
            frameLayout.addView(imageView);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(mTitles.get(position), imageView);


            // Only the second page gets a 100x100 px play icon centered over the image; the width
            // and height set here override the MATCH_PARENT passed to the constructor.
            if(position == 1){
                ImageView  imageBtn  = new ImageView(getActivity().getApplicationContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity= Gravity.CENTER;
                params.width=100;
                params.height=100;
                imageBtn.setLayoutParams(params);
                imageBtn.setBackgroundResource(R.mipmap.playimg);
                frameLayout.addView(imageBtn);

            }
            ((ViewPager) container).addView(frameLayout);
            // position is a final parameter captured per page, so each listener knows its own
            // page. Only pages 0 and 1 react, and taps on later pages do nothing; both branches
            // read realty_photo, so it must be non-null for those taps.
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTitles != null){
                        if(position == 0){
                            // The gallery receives a one-item list holding only the listing
                            // photo's URL, not the pager's images, and is started at index 0 taken
                            // from position.
                            ArrayList<Photo>photolist  = new ArrayList<Photo>();
                            Photo photo = new Photo();
                            photo.url= realty_photo.url;
                            photolist .add(photo);
                            Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photo_list", photolist);
                            intent.putExtras(bundle);
                            // Sets the static Util flag just before the gallery starts; nothing
                            // here clears it afterwards.
                            Util.isneedstart=true;
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }else if(position == 1){
                            //播放视频
                            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                            intent.putExtra("url",realty_photo.videoUrl);
                            startActivity(intent);
                        }
                    }


                }
            });

            return frameLayout;

        }
    }
}
