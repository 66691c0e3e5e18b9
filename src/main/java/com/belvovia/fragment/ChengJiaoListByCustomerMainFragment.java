/*
 * Hosts one customer's ChengJiao list in a ViewPager, with the title bar showing a back button and
 * the search and indicator views hidden. The customer id from the launching intent goes to the
 * single tab through its constructor, and the tab's arguments set status_type to -1 and kehu to 1.
 * messageHandler becomes the tab's parentHandler; a message with what 0 clears the tab's
 * isLoadData, so it loads again the next time it becomes visible.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChengJiaoListByCustomerMainFragment extends BaseFragmentActivity {
	private LinearLayout view;
    private TextView title;
    private ImageView back;
    private View seach;
    
    /**
     * Only what 0 is acted on; other values are ignored.
     */
    public Handler messageHandler;

	private String customerId;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ViewPageIndicator viewPageIndicator;
	
	ChengJiaoListByCustomerFragment tab00;

	
    @SuppressLint("HandlerLeak")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_chengjiao_main_fragment);
        // The intent extra key is "customerId", while the fragment saves its id under
        // "customer_id".
        customerId = getIntent().getStringExtra("customerId");
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
        title = (TextView)findViewById(R.id.top_view_text);
        title.setText(R.string.my_chengjiao);
        title.setVisibility(View.VISIBLE);

    	messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					tab00.isLoadData = false;
				}
			}
		};
        
    	mViewPager = (ViewPager)findViewById(R.id.id_viewpager);
		viewPageIndicator  = (ViewPageIndicator)findViewById(R.id.id_viewPageIndicator);

    	seach = findViewById(R.id.seach);
    	// These views may be absent from the layout, so each is null-checked before it is hidden.
    	if(seach != null){
    		seach.setVisibility(View.GONE);
    	}
		view = (LinearLayout)findViewById(R.id.view);
		if (view != null){
			view.setVisibility(View.GONE);
		}
		viewPageIndicator.setVisibility(View.GONE);
		
		// Must run before the adapter is set, so mFragments already holds the tab when the pager
		// first asks for the count.
		initView();
		
		// Serves pages straight from mFragments by index, so the count here is 1.
		mAdapter= new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public int getCount()
			{
				return mFragments.size();
			}

			@Override
			public Fragment getItem(int arg0)
			{
				return mFragments.get(arg0);
			}
		};

		mViewPager.setAdapter(mAdapter);

	}

	private void initView() {
		tab00 = new ChengJiaoListByCustomerFragment(customerId);
		Bundle bundle00 = new Bundle();
		bundle00.putInt("status_type",-1);
		bundle00.putInt("kehu",1);
		tab00.setArguments(bundle00);
		// messageHandler was created earlier in onCreate, so the tab never receives a null
		// handler.
		tab00.parentHandler = messageHandler;
		mFragments.add(tab00);
	}

}
