/*
 * Shows a swipeable pager of photos with one page per entry in mTitles, whose strings are loaded
 * as image URIs, and writes the 1-based current page into an externally set TextView. The Photo at
 * the same index in realty_photo decides whether a page gets a play icon and whether a tap opens
 * the gallery or the video player. newInstance passes both lists through fields, onCreateView
 * builds the pager through addHeadView, and AdvAdapter creates each page when the pager asks for
 * it.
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

import com.example.util.TextUtil;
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

public class NewPagerFragment extends Fragment implements MyViewPager.onSimpleClickListener {

    public static final String BUNDLE_TITLE = "title";
    private List<String> mTitles;
    private ViewPager mPager;
    private List<PagerTitle> mItems = new ArrayList<PagerTitle>();
    private String mTitle = "DefaultValue";
    private View view;
    private ArrayList<Photo> realty_photo;
    /**
     * Must be set by the caller before a page is selected, because onPageSelected writes into it.
     */
    public TextView textView;

    /**
     * Both lists are kept in fields; the arguments bundle stays empty.
     */
    public static NewPagerFragment newInstance(ArrayList<Photo> list,
                                               List<String> Titles) {
        Bundle args = new Bundle();
        NewPagerFragment fragment = new NewPagerFragment();
        fragment.realty_photo = list;
        fragment.mTitles = Titles;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the layout root's own XML layout params are not applied.
        view = inflater.inflate(R.layout.fragment_head_view, null);
        addHeadView();
        // Added alongside the listener set in addHeadView, and ViewPager calls both. Indexes are
        // 0-based, so page 0 shows "1".
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                textView.setText(String.valueOf(arg0 + 1));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        return view;
    }

    /**
     * Universal Image Loader's process-wide singleton; it must be configured before displayImage
     * is called.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * 设置头部
     */
    private void addHeadView() {
        // Finds the pager, attaches a new AdvAdapter and sets a listener that only prints the
        // scroll state.
        mPager = (ViewPager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter mAdapter = new AdvAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                System.out.println("" + position);
            }
        });
    }

    public class AdvAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Null or empty mTitles gives 0 pages. realty_photo must have at least as many
            // entries, because instantiateItem indexes it with the same position.
            if (mTitles != null && mTitles.size() != 0) {
                return mTitles.size();
            } else {
                return 0;
            }

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the FrameLayout itself as the page key, so an identity check
            // matches view and key.
            return arg0 == arg1;
        }

        /**
         * Removes the page view when the pager drops that position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
            ImageView imageView = new ImageView(getActivity().getApplicationContext());

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT);
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int i = (int) (width / 1.25);
            params.height = FrameLayout.LayoutParams.FILL_PARENT;
            params.width = FrameLayout.LayoutParams.FILL_PARENT;
            params1.height = FrameLayout.LayoutParams.FILL_PARENT;
            params1.width = FrameLayout.LayoutParams.FILL_PARENT;
            frameLayout.setLayoutParams(params1);
            imageView.setLayoutParams(params);
            frameLayout.addView(imageView);
            // Center-crop fills the page and trims the image overflow.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(mTitles.get(position),
                    imageView);
            // A photo with a video URL gets a 100x100 pixel play icon centered on top of the
            // image.
            if (!TextUtil.isEmpty(realty_photo.get(
                    position).videoUrl)) {
                ImageView imageView1 = new ImageView(getActivity().getApplicationContext());

                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                params2.gravity = Gravity.CENTER;
                params2.width = 100;
                params2.height = 100;
                imageView1.setLayoutParams(params2);
                imageView1.setBackgroundResource(R.mipmap.playimg);
                frameLayout.addView(imageView1);
            }
            ((ViewPager) container).addView(frameLayout);
            // A tap on a photo without video opens the gallery with the full list and this index,
            // after setting Util.isneedstart; otherwise it opens the video player with that URL.
            frameLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mTitles != null) {
                        if (TextUtil.isEmpty(realty_photo.get(
                                position).videoUrl)) {
                            Intent intent = new Intent(getActivity(),
                                    GalleryImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("photo_list", realty_photo);
                            intent.putExtras(bundle);
                            Util.isneedstart = true;
                            intent.putExtra("position", position);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    VideoPlayerActivity.class);
                            intent.putExtra("url",
                                    realty_photo.get(position).videoUrl);
                            startActivity(intent);
                        }
                    }

                }
            });
            return frameLayout;
        }
    }

    /**
     * 实例化一个PagerItem并返回
     */
    private PagerItem setPagerItem(String time, String title) {
        // Content is always an empty string; time and title are copied as given.
        PagerItem pagerItem = new PagerItem();
        pagerItem.content = "";
        pagerItem.time = time;
        pagerItem.title = title;
        return pagerItem;
    }

    /**
     * Only prints the clicked position to standard output.
     */
    @Override
    public void setOnSimpleClickListenr(int position) {
        System.out.println("" + position);
    }
}
