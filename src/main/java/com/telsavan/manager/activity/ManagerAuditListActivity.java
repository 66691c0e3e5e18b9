/*
 * Hosts the audit record screen: one ManagerAuditFragment inside a ViewPager, with a search bar
 * whose type and keyword are passed to that fragment. onCreate sets the layout, then initView
 * looks up views and attaches listeners, then initfrg creates the fragment and pager adapter. The
 * listeners reach the fragment only through tab00, which initfrg fills before onCreate returns. A
 * type picked in the dialog or a keyword submitted from the keyboard is stored on the fragment,
 * followed by a call to its onRefresh.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.ZalteZa.activity.BaseFragmentActivity;
import com.soldatec.newhouse.R;
import com.telsavan.manager.fragment.ManagerAuditFragment;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManagerAuditListActivity extends BaseFragmentActivity {

	private ImageView top_view_back;
	private EditText search_input;
	private TextView tip_text;
	private ImageView searchimg;
	private  LinearLayout tip_linearLayout;
	private LinearLayout layout_search_input;
	private EditText search_input_follow;
	private TextView tip_text_follow;
	private  LinearLayout tip_linearLayout_follow;
	private ViewPageIndicator id_viewPageIndicator;
	private ViewPager id_viewpager;
    private FragmentPagerAdapter mAdapter;
    ManagerAuditFragment tab00;
    ManagerAuditFragment tab01;
    ManagerAuditFragment tab02;

   	private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private TextView start_y;
    private TextView start_m;
    private TextView start_d;
    private TextView end_d;
	private TextView end_m;
	private TextView end_y;
    private TextView order;
    private TextView paixu;
    private ImageView confirm;
    private ImageView rest;
    private LinearLayout li_right;
	private DrawerLayout drawerLayout;
	private TextView top_view_text;
	/**
	 * Labels offered by the type picker; their order fixes the type code sent to the fragment,
	 * position plus one, so 客户姓名 is 1 and 带看单号 is 4.
	 */
	private String[] searchTypes = new String[]{"客户姓名","客户电话","楼盘名称","带看单号"};
	private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Titles handed to the indicator in initfrg, which then hides it.
     */
    private List<String> mTitile = Arrays.asList("全部","通过", "不通过");

	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.manager_auditlist_avtivity);
	        
	        // initfrg uses the pager and indicator that initView looks up, so these two calls must
	        // keep this order.
	        initView();
	        initfrg();
	}
		private void initView() {

		    top_view_back = (ImageView) findViewById(R.id.top_view_back);
		    top_view_text = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
			search_input = (EditText) findViewById(R.id.search_input);
			tip_text = (TextView) findViewById(R.id.tip_text);
			searchimg = (ImageView) findViewById(R.id.searchimg);
			tip_linearLayout = (LinearLayout) findViewById(R.id.tip_linearLayout);
			layout_search_input = (LinearLayout) findViewById(R.id.layout_search_input);
			search_input_follow = (EditText) findViewById(R.id.search_input_follow);
			tip_text_follow = (TextView) findViewById(R.id.tip_text_follow);
			tip_linearLayout_follow = (LinearLayout) findViewById(R.id.tip_linearLayout_follow);
			id_viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
			id_viewpager = (ViewPager) findViewById(R.id.id_viewpager);

			start_y = (TextView) findViewById(R.id.start_y);
	        start_m = (TextView) findViewById(R.id.start_m);
	        start_d = (TextView) findViewById(R.id.start_d);
	        startDateLayout = (LinearLayout) findViewById(R.id.s);
	        
	        end_y = (TextView) findViewById(R.id.end_y);
	        end_m = (TextView) findViewById(R.id.end_m);
	        end_d = (TextView) findViewById(R.id.end_d);
	        endDateLayout = (LinearLayout) findViewById(R.id.e);
		
	        order = (TextView) findViewById(R.id.order);
	        paixu = (TextView) findViewById(R.id.paixu);
	        rest = (ImageView) findViewById(R.id.rest);
	        confirm = (ImageView) findViewById(R.id.confirm);
	        
	        li_right = (LinearLayout) findViewById(R.id.li_right);
	        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
	        
	        top_view_text.setText("审核记录");
	        
	        top_view_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        //搜索
	        tip_linearLayout.setVisibility(View.VISIBLE);
	        // The starting hint and label name the last search type, 带看单号.
	        search_input.setHint("请输入带看单号");
	        tip_text.setText("带看单号");

	        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // A fresh picker is built on every tap, listing the four searchTypes labels.
	                OptionPicker picker = new OptionPicker(ManagerAuditListActivity.this,searchTypes);
	                picker.setAnimationStyle(R.style.AnimationPicker);
	                picker.setTextSize(12);
	                picker.setTitleText("类型选择");
	                picker.setTopLineColor(Color.parseColor("#dcdcdc") );
	                picker.setCancelTextColor(getResources().getColor(R.color.blue1) );
	                picker.setSubmitTextColor(getResources().getColor(R.color.blue1) );
	                picker.setLineColor(getResources().getColor(R.color.select_line_color) );
	                picker.setTextColor(Color.parseColor("#fd8238"), Color.LTGRAY);
	                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
	                    @Override
	                    public void onOptionPicked(int index, String item) {
	                        // Every case sends index plus one, so picking 楼盘名称 at index 2 sets
	                        // type 3; the cases cover indices 0 to 3, which is every index the
	                        // four-item picker can return.
	                        if (tab00!=null){
	                            switch (index){
	                                case 0:
	                                    tab00.setType(index+1);
	                                    break;
	                                case 1:
	                                	tab00.setType(index+1);
	                                    break;
	                                case 2:
	                                	tab00.setType(index+1);
	                                    break;
	                                case 3:
	                                	tab00.setType(index+1);
	                                    break;
	                            }
	                        }
	                        // Reloads the fragment straight after the type change so its list
	                        // reflects the new type.
	                        tab00.onRefresh(0);

	                        // Label and hint follow the chosen type; index 1 gives 客户电话 and the
	                        // hint 请输入客户电话.
	                        tip_text.setText(searchTypes[index]);
	                        search_input.setHint("请输入"+searchTypes[index]);
	                    }
	                });
	                picker.show();
	            }
	        });
	        
	        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {            
	            @Override
	            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
	                // The search action hides the keyboard, passes the typed text to the fragment,
	                // reloads it, and returns true to consume the action; other actions, or a
	                // thrown exception, fall through to false.
	                if (arg1 == EditorInfo.IME_ACTION_SEARCH) { 
	                	try {
	                		InputMethodManager imm = (InputMethodManager)arg0
	                				.getContext().getSystemService(
	                						Context.INPUT_METHOD_SERVICE);
	                		if (imm.isActive()) {
	                			imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
	                		}

	                        if (tab00!=null){
	                        	tab00.setKeyword(search_input.getText().toString());
	                        	tab00.onRefresh(0);
	                        }
	                        return true; 
						} catch (Exception e) {
							e.printStackTrace();
						}
	                }  
	                return false; 
	            } 
	        }); 
		}

		private void initfrg() {
			// Only this fragment is added, so the pager has a single page and getCount returns 1.
			tab00 = new ManagerAuditFragment();
			mFragments.add(tab00);
			// The adapter reads mFragments on each call, so getCount and getItem reflect whatever
			// the list holds when the pager asks.
			mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

	            @Override
	            public int getCount() {
	                return mFragments.size();
	            }

	            @Override
	            public Fragment getItem(int arg0) {
	                return mFragments.get(arg0);
	            }

	        };
	        id_viewpager.setAdapter(mAdapter);
	        // The indicator is given one visible tab and the three titles and is bound to page 0,
	        // then hidden, so only the fragment content shows.
	        id_viewPageIndicator.setVisibleTabCount(1);

			id_viewPageIndicator.setTabsItemTitles(mTitile); // 添加tab名称
	        id_viewPageIndicator.setViewPager(id_viewpager, 0);
	        id_viewPageIndicator.setVisibility(View.GONE);
		}

	}
