/*
 * Shows a swipeable row of images, one page per entry in mTitles, and a text counter of the
 * current page. newInstance stores the photo list and the strings in fields and in the arguments;
 * onCreateView reads them back if needed, then addHeadView wires AdvAdapter to the ViewPager. Each
 * page is an ImageView filled by OkUtils.setImag from the string at its index. Tapping a page
 * opens GalleryImageActivity with the whole photo list and that page's index.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.model.PagerItem;
import com.belvovia.model.Photo;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;

import java.util.ArrayList;
import java.util.List;

public class PagerFragment extends Fragment implements MyViewPager.onSimpleClickListener{

    private ViewPager mPager;

    private List<PagerTitle> mItems = new ArrayList<PagerTitle>();

    private String mTitle = "DefaultValue";

    public static final String BUNDLE_TITLE = "title";

    private View view;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The photo list and titles go into fields and into the argument bundle, so a fragment rebuilt
     * by the system after process death reads them back from its arguments.
     */
    public static PagerFragment newInstance(ArrayList<Photo> realty_photo,List<String> mTitles) {

        Bundle args = new Bundle();
        args.putSerializable("photo_list", realty_photo);
        args.putStringArrayList("titles", mTitles == null ? null : new ArrayList<String>(mTitles));
        PagerFragment fragment = new PagerFragment();
        fragment.realty_photo = realty_photo;
        fragment.mTitles = mTitles;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One entry per page: its size is the page count, and the string at each index is what
     * OkUtils.setImag loads into that page's ImageView.
     */
    private List<String> mTitles;
    /**
     * Never shown by the pager itself; it is passed whole to GalleryImageActivity when a page is
     * tapped.
     */
    private ArrayList<Photo> realty_photo;
    /**
     * Assigned by the host after creation; it shows the 1-based number of the selected page.
     */
    public TextView textView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because addHeadView looks up the ViewPager through it.
        view = inflater.inflate(R.layout.fragment_head_view, null);
        Bundle args = getArguments();
        if (args != null) {
            // Fields set by newInstance take priority; the arguments are read only for a field
            // that is still null.
            if (mTitles == null) {
                mTitles = args.getStringArrayList("titles");
            }
            if (realty_photo == null) {
                realty_photo = (ArrayList<Photo>) args.getSerializable("photo_list");
            }
        }
        addHeadView();
        // Added after addHeadView so mPager is already set; textView is assigned from outside, and
        // a fragment rebuilt by the system has none, so the counter is then left alone.
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int arg0) {
                if (textView != null) {
                    // Page indexes are zero-based, so selecting index 2 shows "3".
                    textView.setText(String.valueOf(arg0+1));
                }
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

    private void addHeadView() {
        mPager = (ViewPager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter mAdapter = new AdvAdapter();
        mPager.setAdapter(mAdapter);
        // setOnPageChangeListener fills the pager's single legacy listener slot, separate from the
        // list that addOnPageChangeListener adds to, so this listener and the counter listener
        // both receive events.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            public void onPageScrollStateChanged(int position) {
                System.out.println(position + "");
            }
        });
    }

    /**
     * Builds a PagerItem with the given time and title and empty content.
     */
    private PagerItem setPagerItem(String time, String info) {
        PagerItem pagerItem = new PagerItem();
        pagerItem.content = "";
        pagerItem.time = time;
        pagerItem.title = info;
        return pagerItem;
    }

    public class AdvAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null or empty mTitles gives zero pages, so instantiateItem, which calls
            // mTitles.get, is never reached in that case.
            if (mTitles != null && mTitles.size() != 0) {
                return mTitles.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so a view matches only
            // itself.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            // A new ImageView is made for every instantiated page; none are reused.
            ImageView imageView = new ImageView(getActivity().getApplicationContext());

            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                      ViewGroup.LayoutParams.MATCH_PARENT);

            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = (int) (screenWidth / 1.4);

            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(param);
            // Loads the image for this page from the string at the same index, after the view has
            // its full-size layout params.
            OkUtils.setImag(getActivity(), mTitles.get(position), imageView);
            ((ViewPager) container).addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is final and captured, so the gallery opens at the tapped page's
                    // index in realty_photo.
                    if (mTitles != null) {
                        Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("photo_list",realty_photo);
                        intent.putExtras(bundle);
                        intent.putExtra("position",position);
                        startActivity(intent);
                    }
                }

            });

            return imageView;
        }
    }



    @Override
    public void setOnSimpleClickListenr(int position) {
        System.out.println(position+"");
    }
}
