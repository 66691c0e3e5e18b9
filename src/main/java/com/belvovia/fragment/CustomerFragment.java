/*
 * Hosts a two-page ViewPager, a customer list and a grab-customer page, with a ViewPageIndicator
 * and two tab labels that switch pages and are restyled through the click callback. It finishes on
 * create or restart when the logininfor preference holds 0. The top-bar icon opens a popup whose
 * two entries either open a dialog choosing between adding from phone contacts and a new-customer
 * form, or call search on the fragment that CustomerListFragment.getInstance() returns. The show
 * overlay is visible while that popup is open and hidden when it closes.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.activity.CustomerFromPhoneListActivity;
import com.belvovia.activity.CustomerNewActivity;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.fragment.support.customer.GrabCustomerListFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.List;

import net.tsz.afinal.core.Arrays;

public class CustomerFragment extends BaseActivity implements ViewPageIndicator.ViewPageIndicatorInterface {

    private TextView addCustomerIcon;
    private ImageView back;
    private SharedPreferences shared;
    private SharedPreferences shareds;
    private SharedPreferences.Editor editor;
    private String uid;
	private LinearLayout show;
	private int type;
	private TextView tuijianed;
	private TextView tuijian;
	private ViewPageIndicator viewPageIndicator;


    /**
     * Page titles for the adapter; mTitile holds the same titles for the indicator, so both must
     * keep the same order.
     */
    private final static String[] CONTENT = new String[]{"客户列表", "抢客户"};

    private List<String> mTitile = Arrays.asList(new String[]{"客户列表", "抢客户"});
	private boolean isChangeTitle = false;
	ViewPager mPager;
	FragmentPagerAdapter mAdapter;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer);
        
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        shareds=getSharedPreferences("logininfor", MODE_PRIVATE);
		// The default is 1 here, so an absent preference keeps the screen open; only a stored 0
		// closes it.
		int from = shareds.getInt("logininfor", 1);
		if(from == 0){
			// finish() does not return early, so the rest of onCreate still runs before the
			// activity closes.
			finish();
		}
        editor = shared.edit();
        uid = shared.getString("uid", "");
        getResources();
        
		addCustomerIcon = (TextView)findViewById(R.id.top_view_add_customer);
		addCustomerIcon.setVisibility(View.VISIBLE); 
        back=(ImageView) findViewById(R.id.top_view_back);
		
		show=(LinearLayout) findViewById(R.id.show);
		show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			show.setVisibility(View.GONE);	
			}
		});
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
       
        addCustomerIcon.setText("");
        addCustomerIcon.setBackgroundResource(R.drawable.downla);
        addCustomerIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPopupWindown(v);
				// showPopupWindown ends by hiding show, so it is made visible here after that
				// call; the popup's dismiss listener hides it again.
				show.setVisibility(View.VISIBLE);
			}
		});
	
        tuijianed=(TextView) findViewById(R.id.tuijianed);
        tuijian=(TextView) findViewById(R.id.tuijian);
        tuijianed.setOnClickListener(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) { 
				// The left label selects page 0 and the right label page 1.
				viewPageIndicator.setTab(0);
			} 
		});
        tuijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPageIndicator.setTab(1);
			}
		});

		//默认加载的页面
		mAdapter = new CustomerPagerAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.customer_pager);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);


		/*
		 * 指示器
		 */
		viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
		viewPageIndicator.setViewPageIndicatorInterface(this);
		viewPageIndicator.setTabsItemTitles(mTitile);
		viewPageIndicator.setViewPager(mPager, 0);

    }

	public void setTitleBackground(boolean isChange){
		isChangeTitle = isChange;
	}

	class CustomerPagerAdapter extends FragmentPagerAdapter {
		
		private FragmentManager fm;
		public CustomerPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			
			// Page 0 comes from CustomerListFragment.getInstance(), the same call the popup's
			// search entry uses; FragmentPagerAdapter calls getItem only when a page's fragment is
			// not already in the manager.
			return position == 0 ? CustomerListFragment.getInstance() : new GrabCustomerListFragment() ;
	
		}
		@Override
		public CharSequence getPageTitle(int position) {
			
			// The modulo keeps any position inside the two titles, so position 2 would map back to
			// the first.
			return CONTENT[position % CONTENT.length];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	@Override
	public void onResume() { 
		super.onResume();
		// Each resume returns to the customer list page, including when coming back from an
		// activity started here.
		mPager.setCurrentItem(0);
	}
	   
	
	public void onClickCustomerAddFromCustomer(View v) {
		SelectCustomerAddFragment frag = SelectCustomerAddFragment.newInstance();
		frag.setListener(new SelectCustomerAddFragment.OnSelectChangeListener() {
			
			@Override
			public void OnSelect(int resId) {
				// Any pick other than addFromPhone opens the new-customer form.
				if (resId == R.id.addFromPhone) {
					Intent intent = new Intent(CustomerFragment.this, CustomerFromPhoneListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CustomerFragment.this, CustomerNewActivity.class);
					startActivity(intent);
				}
				
			}
		});
		frag.show(getSupportFragmentManager(),"addCustomer");
		
	}
	@Override
	public void click(int post) { 
		// Position 0 highlights the left label in white on its selected drawable; any other
		// position highlights the right label.
		if(post==0){
			tuijianed.setBackgroundResource(R.drawable.left);
			tuijian.setBackgroundResource(R.drawable.right2);
			tuijianed.setTextColor(getResources().getColor(R.color.white));
			tuijian.setTextColor(getResources().getColor(R.color.blue1));
		}else{
			tuijian.setBackgroundResource(R.drawable.right);
			tuijianed.setBackgroundResource(R.drawable.left2);
			tuijianed.setTextColor(getResources().getColor(R.color.blue1));
			tuijian.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
    protected void onRestart() {
        super.onRestart();
        // Like onCreate, this reads "logininfor" from the "logininfor" preferences file.
        int from = shareds.getInt("logininfor", 1);
        // A stored 0 closes the screen on return, just as it does at creation.
        if (from == 0) {
            finish();
        }
    }
	//显示标题的小窗口
	private void showPopupWindown(View v) {
		View view = getLayoutInflater().inflate(R.layout.kehu_popup_window, null, false);

		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);

		TextView tvInland = (TextView) view.findViewById(R.id.tvInland);
		TextView tvForeign = (TextView) view.findViewById(R.id.tvForeign);

		tvInland.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				onClickCustomerAddFromCustomer(v);
				show.setVisibility(View.GONE);
			}
		});
		
		tvForeign.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				CustomerListFragment customerListFragment = CustomerListFragment.getInstance();
				// Calls search on the fragment returned by CustomerListFragment.getInstance(), the
				// same call getItem uses for page 0.
				customerListFragment.search();
				show.setVisibility(View.GONE);
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				show.setVisibility(View.GONE);
			}
		});
		// Back dismisses the popup and hides the overlay; false is returned, so the key event is
		// not consumed here.
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null
						) {

					popupWindow.dismiss();
					show.setVisibility(View.GONE);
				}
				return false;
			}

		});
		popupWindow.showAsDropDown(v);
		// Hides show right after the popup opens; the caller in onCreate makes it visible again.
		show.setVisibility(View.GONE);
	}

}
