/*
 * Shows a list of image strings as a swipeable pager of full-size ImageViews, each loaded through
 * MyUtils.setImag. onCreateView inflates the layout, and addHeadView attaches an AdvAdapter to the
 * Mypager, whose page count follows the list. When the fragment is built with a Handler, tapping
 * an image posts a Message with what 1 and the page index in arg1, so the host can react to the
 * tapped item.
 */
package com.veltetia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldatec.newhouse.R;
import com.belvovia.model.PagerItem;
import com.belvovia.view.MyViewPager;
import com.belvovia.view.PagerTitle;
import com.veltetia.Util.MyUtils;
import com.veltetia.view.Mypager;

import java.util.ArrayList;
import java.util.List;

/**
 * ValidFragment is suppressed because the fragment's only constructors take arguments, which that
 * lint check flags.
 */
@SuppressLint("ValidFragment")
public class PagerFragment extends Fragment implements MyViewPager.onSimpleClickListener {
    private View view;
    private Mypager mPager;
    private List<PagerTitle> mItems = new ArrayList<PagerTitle>();
    /**
     * Stored as the caller's own reference, so the adapter reads the list as it stands at each
     * call.
     */
    private List<String> mTitles;
    private Handler myHandler;
    /**
     * Without a Handler, myHandler stays null and image clicks send no message.
     */
    public PagerFragment(List<String> mTitles) {
        this.mTitles=mTitles;
    }
    public PagerFragment(List<String> mTitles,Handler myHandler) {
        this.mTitles=mTitles;
        this.myHandler=myHandler;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_head_view1, null);
        addHeadView();
        return view;
    }
    @Override
    public void setOnSimpleClickListenr(int position) {

    }
    private void addHeadView() {

        mPager=(Mypager) view.findViewById(R.id.fragment_view_pager);
        AdvAdapter mAdapter = new AdvAdapter();
        mPager.setAdapter(mAdapter);
        // A single image gets setposition(1) and any other count gets setposition(2); mTitles must
        // be non-null here because size() is called on it.
        if (mTitles.size()==1){
            mPager.setposition(1);
        }else {
            mPager.setposition(2);
        }
    }

    private PagerItem setPagerItem(String title, String content) {
        PagerItem mItem = new PagerItem();
        mItem.content = "";
        mItem.time = title;
        mItem.title = content;
        return mItem;
    }
    public class AdvAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // A null or empty list gives a count of 0, so the pager shows no pages.
            return (mTitles != null && mTitles.size() != 0) ? mTitles.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return arg0 == arg1;
        }

        /**
         * Removes the same view that instantiateItem added, which keeps the container in step with
         * the adapter.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Needs getActivity() to be non-null, so pages can only be created while the fragment
            // is attached.
            ImageView mImageView = new ImageView(getActivity().getApplicationContext());
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so each image fills the pager in both
            // directions.
            ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(-1,
                    -1);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;

             int mPagerHeight = (int) (width / 1.4);
            mParams.height = -1;
            mParams.width = -1;
            mImageView.setLayoutParams(mParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No message is sent when no Handler was given or when the first entry is the
                    // literal "12345". position is captured as final, so each page reports its own
                    // index; for example, the third page sends arg1 = 2.
                    if (mTitles != null && mTitles.size() >= 0 && !"12345".equals(mTitles.get(0)) && myHandler != null) {
                        Message m = new Message();
                        m.what=1;
                        m.arg1=position;
                        myHandler.sendMessage(m);
                    }
                }
            });
            // position indexes mTitles directly, which holds because getCount returns the list's
            // size.
            MyUtils.setImag(getActivity(), mTitles.get(position), mImageView);
            ((ViewPager) container).addView(mImageView);
            return mImageView;
        }
    }
}
