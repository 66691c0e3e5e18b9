/*
 * Hosts two tabs, id1 and id2, which swap a Benxixiangqingfragment or a BenxiFragment into
 * fragment_container. The long intent extra "type" picks the starting tab: 0, which is also the
 * default, shows Benxixiangqingfragment, and 1 shows BenxiFragment. Any other value adds no
 * fragment and keeps the initial flags. The isid1 and isid2 flags record which tab can be switched
 * to. A true flag means that tab is not showing, so clicking it replaces the fragment and flips
 * both flags; clicking the tab already shown does nothing.
 */
package com.belvovia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.belvovia.fragment.BenxiFragment;
import com.belvovia.fragment.Benxixiangqingfragment;

public class DkinDetailActivity extends BaseFragmentActivity{
	private LinearLayout id1;
	private LinearLayout id2;
	/**
	 * When isid1 is true, the first tab is not current and a click on id1 will switch to it; isid2
	 * works the same way for id2. After every branch below, exactly one of the two flags is true.
	 */
	private boolean isid1=false;
	private boolean isid2=true;
	private ImageView top_view_back;
	private TextView top_view_text;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dkdetailactivity);
		id1=(LinearLayout)findViewById(R.id.id1);
		id2=(LinearLayout)findViewById(R.id.id2);
		top_view_back=(ImageView)findViewById(R.id.top_view_back);
		top_view_text=(TextView)findViewById(R.id.top_view_text);
		top_view_text.setVisibility(View.VISIBLE);
		top_view_text.setText("还款详情");
		top_view_back.setVisibility(View.VISIBLE);
		// Read as a long, so the caller must put a long extra. A missing extra, or an int stored
		// under the same key, falls back to 0 and selects the first tab.
		long type=getIntent().getLongExtra("type", 0);
		
		if(type==0){
			isid1=false;
			isid2=true;
			id1.setBackgroundResource(R.drawable.leftischeck);
			id2.setBackgroundResource(R.drawable.rightcheck);
			FragmentManager fm = getSupportFragmentManager(); 
			FragmentTransaction transaction = fm.beginTransaction();  
			Benxixiangqingfragment mBenxiFragment = new Benxixiangqingfragment();
			// add is used for the first fragment; each tab switch then replaces whatever is in
			// the container.
			transaction.add(R.id.fragment_container, mBenxiFragment);		        
			transaction.commit();  
		}else if(type==1){
			// Second tab selected: it gets the checked drawable and the first tab gets the
			// unchecked one, the reverse of the branch above.
			id2.setBackgroundResource(R.drawable.rightischeck);
			id1.setBackgroundResource(R.drawable.leftcheck);
			 isid2=false;isid1=true;
				FragmentManager fm = getSupportFragmentManager(); 
				FragmentTransaction transaction = fm.beginTransaction();  
				BenxiFragment mBenxiFragment = new BenxiFragment();
				transaction.add(R.id.fragment_container, mBenxiFragment);		        
				transaction.commit();  
		
		}
		
		id1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This branch runs only while the first tab is not showing, so a repeated click
				// does not rebuild the fragment already there.
				if(isid1){
					isid2=true;isid1=false;
					id1.setBackgroundResource(R.drawable.leftischeck);
					id2.setBackgroundResource(R.drawable.rightcheck);
					FragmentManager fm = getSupportFragmentManager(); 
					FragmentTransaction transaction = fm.beginTransaction();  
					Benxixiangqingfragment mBenxiFragment = new Benxixiangqingfragment();
					transaction.replace(R.id.fragment_container, mBenxiFragment);		        
					transaction.commit();  
				}
			}
		});
		top_view_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same guard for the second tab: the flag must be true, meaning BenxiFragment is
				// not the current content.
				if(isid2){
					// Both flags flip together so that the other tab becomes the clickable one.
					isid1=true;isid2=false;
					id2.setBackgroundResource(R.drawable.rightischeck);
					id1.setBackgroundResource(R.drawable.leftcheck);
					FragmentManager fm = getSupportFragmentManager(); 
					FragmentTransaction transaction = fm.beginTransaction();  
					BenxiFragment mBenxiFragment = new BenxiFragment();
					transaction.replace(R.id.fragment_container, mBenxiFragment);		        
					transaction.commit();  
				}
			}
		});
	}
}
