/*
 * Property detail tab: a list whose only content is a header of labelled fields, loaded lazily the
 * first time the fragment has both built its view and been made visible. Whichever of onCreateView
 * and setUserVisibleHint runs last calls initData, which fills the header from RealtyDAO's cache
 * when possible and then requests fresh data. The getRealtyInfo response fills it again through
 * initdata. Empty fields show "暂无", and two taps toggle an extra block and a long description,
 * whose toggle is decided after layout. rootView is kept and reused when the view is recreated.
 */
package com.belvovia.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.RealtyInfo;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class HousesdetaliFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
	private View rootView;
	
	private RealtyDAO realtyDao;
	private HorizontalListView huxing_listview;
	private MyListView xlistView;
	private String realty_id;
	private String realty_url;
	private View headView;
	
	private TextView kpsj,jzlb,wylx,zxzk,jzmj,zdmj,lczk,zhs,cws,rjl,lhv,wygs,wyf,kfs,xmdz,sldz,jfsj,lpzt,ysz;
	private TextView tupianinfo,shouqi,chakan;
	private LinearLayout show;
	/**
	 * Last value passed to setUserVisibleHint, which can arrive before onCreateView has run.
	 */
	private boolean isVisibleToUser;
	
	public Handler parentHandler;
	
	private TextView developer_brand;
	private LinearLayout developer;
	/** nodata Display*/
	private String nodata="暂无";
	/** is create view*/
	private boolean isOnCreateView=false;
	/** is load data*/
	public boolean isLoadData=false;
	/**
	 * longtext: the description exceeds the collapsed height; longtextflag: the description is
	 * collapsed now; showExpanded: the extra block is expanded.
	 */
	private boolean longtext = true;
	private boolean longtextflag=true;
	private boolean showExpanded=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments holding realty_id, which is used for both
		// the cache lookup and the request.
		realty_id=getArguments().getString("realty_id");
		realty_url=getArguments().getString("realty_url");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView=true;
		// The view tree is built only once; later calls reuse rootView with its listeners, fields
		// and toggle state.
		if(rootView==null){
			rootView = inflater.inflate(R.layout.houselistview, container,
					false);
			huxing_listview = (HorizontalListView) rootView.findViewById(R.id.huxing_listview);
			 huxing_listview.setVisibility(View.GONE);
			xlistView = (MyListView)rootView.findViewById(R.id.realty_listview);
			headView = LayoutInflater.from(getActivity()).inflate( R.layout.housedetalfragment,null);
			xlistView.setXListViewListener(this, 0);
			// Pulling is off in both directions; the list only scrolls headView, since the adapter
			// is null.
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(false);
			xlistView.setRefreshTime();
			xlistView.addHeaderView(headView);
			xlistView.setAdapter(null);
			// The developer row is looked up in rootView, not in the header.
			developer_brand = (TextView) rootView.findViewById(R.id.developer_brand);
			developer = (LinearLayout) rootView.findViewById(R.id.developer);
			jzlb = (TextView) headView.findViewById(R.id.jzlb);
			wylx = (TextView) headView.findViewById(R.id.wylb);
			zxzk = (TextView) headView.findViewById(R.id.zxzk);
			jzmj = (TextView) headView.findViewById(R.id.jzmj);
			zhs = (TextView) headView.findViewById(R.id.zhs);
			cws = (TextView) headView.findViewById(R.id.cws);
			rjl = (TextView) headView.findViewById(R.id.rjl);
			lhv = (TextView) headView.findViewById(R.id.lhv);
			wygs = (TextView) headView.findViewById(R.id.wygs);
			xmdz = (TextView) headView.findViewById(R.id.xmdz);
			jzmj = (TextView) headView.findViewById(R.id.jzmj);
			zdmj = (TextView) headView.findViewById(R.id.zdmj);
			kpsj = (TextView) headView.findViewById(R.id.kpsj);
			jfsj = (TextView) headView.findViewById(R.id.jfsj);
			lpzt = (TextView) headView.findViewById(R.id.lpzt);
			ysz = (TextView) headView.findViewById(R.id.ysz);
			tupianinfo=(TextView) headView.findViewById(R.id.tupianinfo);
			shouqi=(TextView) headView.findViewById(R.id.sq);
			show=(LinearLayout) headView.findViewById(R.id.show);
			chakan=(TextView) headView.findViewById(R.id.chakan);
			lczk=(TextView) headView.findViewById(R.id.lczk);
			wyf=(TextView) headView.findViewById(R.id.wyf);
			kfs=(TextView) headView.findViewById(R.id.kfs);
			sldz=(TextView) headView.findViewById(R.id.sldz);
			shouqi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// showExpanded starts true, so the first tap hides the block and relabels the
					// button "查看更多".
					if (showExpanded) {
						showExpanded=false;
					show.setVisibility(View.GONE);
					shouqi.setText("查看更多");
				}else {
					showExpanded=true;
					show.setVisibility(View.VISIBLE);
					shouqi.setText("收起");
				}
				}
			});
			chakan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// longtext is false when the measured description fits in two lines, and then
					// taps do nothing.
					if(longtext){
						
						if (longtextflag) {
							longtextflag=false;
							tupianinfo.setEllipsize(null);
							tupianinfo.setSingleLine(false);
							chakan.setText("收起");
						}else {
							longtextflag=true;
							// Collapsing again limits the text to six lines, while the measured
							// collapse in initdata uses three.
							tupianinfo.setLines(6);
							tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
							chakan.setText("查看更多");
						}
					}
				}
			});
			//if visibleToUser then input visibleToUser method open initData 
			if(isVisibleToUser&&!isLoadData&&isOnCreateView){
				// Setting the flag first stops setUserVisibleHint from loading a second time.
				isLoadData=true;
				initData();
			}
		}
		// A reused rootView can still be attached to its previous container; it is detached so the
		// caller can add it again, because ViewGroup.addView throws IllegalStateException for a
		// view that already has a parent.
		ViewGroup parent = (ViewGroup)rootView.getParent();

        if(parent!=null){
                parent.removeView(rootView);
        }
        return rootView;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser=isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		// Covers a visibility hint that arrives after the view exists; together with the check in
		// onCreateView, the data loads once while isLoadData stays true.
		if(isVisibleToUser&&isOnCreateView&&!isLoadData){
			initData();
			isLoadData=true;
		}
	}
	/**
	 * The DAO is created lazily on the first load; the cached info, if found, is shown at once,
	 * and the network request is sent either way.
	 */
	private void initData(){
		if(realtyDao==null){
			realtyDao = new RealtyDAO(getActivity());
			realtyDao.addResponseListener(this);
		}
		// Only the log text differs between the two branches; the request below runs whether or
		// not the cache was read.
		if(realtyDao.readRealtyInfoCacheData(realty_id)){
			System.out.println("加载成功");
			initdata();
		}else{
			System.out.println("加载失败");
		}
		realtyDao.getRealtyInfoById(realty_id);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the getRealtyInfo response refills the header.
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
			initdata();
		}
	}
	RealtyInfo realtyInfo;
	private void initdata() {
		// Nothing changes when the DAO holds no info yet, so views keep their layout defaults.
		if (realtyDao.realtyInfo != null) {
			realtyInfo=realtyDao.realtyInfo;
			// The developer row is hidden when the brand is empty or the literal text "null".
			if(TextUtils.isEmpty(realtyInfo.developer_brand)||"null".equals(realtyInfo.developer_brand)){
				developer.setVisibility(View.GONE);
			} else {
				developer.setVisibility(View.VISIBLE);
				developer_brand.setText(realtyInfo.developer_brand);
			}
			// Each field follows one pattern: null or "" shows nodata, anything else is shown as
			// is.
			if (realtyInfo.kaipanshijian==null||realtyInfo.kaipanshijian.equals("")) {
				kpsj.setText(nodata);
			} else {
				kpsj.setText(realtyInfo.kaipanshijian);
			}
			
			if (realtyInfo.jianzhuleibie==null||realtyInfo.jianzhuleibie.equals("")) {
				jzlb.setText(nodata);
			} else {
				jzlb.setText(realtyInfo.jianzhuleibie);
			}
			
			if (realtyInfo.wuyeleibie==null||realtyInfo.wuyeleibie.equals("")) {
				wylx.setText(nodata);
			} else {
				wylx.setText(realtyInfo.wuyeleibie);
			}
			
			if (realtyInfo.zhuangxiu==null||realtyInfo.zhuangxiu.equals("")) {
				zxzk.setText(nodata);
			} else {
				zxzk.setText(realtyInfo.zhuangxiu);
			}
			
			if (realtyInfo.zhandimianji==null||realtyInfo.zhandimianji.equals("")) {
				zdmj.setText(nodata);
			} else {
				zdmj.setText(realtyInfo.zhandimianji);
			}
			
			if (realtyInfo.jianzhumianji==null||realtyInfo.jianzhumianji.equals("")) {
				jzmj.setText(nodata);
			} else {
				jzmj.setText(realtyInfo.jianzhumianji);
			}
			if (realtyInfo.louceng==null||realtyInfo.louceng.equals("")) {
				lczk.setText(nodata);
			} else {
				lczk.setText(realtyInfo.louceng);
			}
			
			if (realtyInfo.hushu==null||realtyInfo.hushu.equals("")) {
				zhs.setText(nodata);
			} else {
				zhs.setText(realtyInfo.hushu);
			}
			
			if (realtyInfo.chewei==null||realtyInfo.chewei.equals("")) {
				cws.setText(nodata);
			} else {
				cws.setText(realtyInfo.chewei);
			}
			
			if (realtyInfo.rongjilv==null||realtyInfo.rongjilv.equals("")) {
				rjl.setText(nodata);
			} else {
				rjl.setText(realtyInfo.rongjilv);
			}
			
			if (realtyInfo.lvhualv==null||realtyInfo.lvhualv.equals("")) {
				lhv.setText(nodata);
			} else {
				lhv.setText(realtyInfo.lvhualv);
			}
			
			if (realtyInfo.wuyegongsi==null||realtyInfo.wuyegongsi.equals("")) {
				wygs.setText(nodata);
			} else {
				wygs.setText(realtyInfo.wuyegongsi);
			}
			
			if (realtyInfo.wuyefei==null||realtyInfo.wuyefei.equals("")) {
				wyf.setText(nodata);
			} else {
				wyf.setText(realtyInfo.wuyefei);
			}
			
			if (realtyInfo.developer_name==null||realtyInfo.developer_name.equals("")) {
				kfs.setText(nodata);
			} else {
				kfs.setText(realtyInfo.developer_name);
			}
			
			if (realtyInfo.project_address==null||realtyInfo.project_address.equals("")) {
				xmdz.setText(nodata);
			} else {
				xmdz.setText(realtyInfo.project_address);
			}
			
			if (realtyInfo.sale_address==null||realtyInfo.sale_address.equals("")) {
				sldz.setText(nodata);
			} else {
				sldz.setText(realtyInfo.sale_address);
			}
			
			if (realtyInfo.jiaofang==null||realtyInfo.jiaofang.equals("")) {
				jfsj.setText(nodata);
			} else {
				jfsj.setText(realtyInfo.jiaofang);
			}
			
			if (realtyInfo.loupandongtai==null||realtyInfo.loupandongtai.equals("")) {
				lpzt.setText(nodata);
			} else {
				lpzt.setText(realtyInfo.loupandongtai);
			}
			
			if (realtyInfo.pre_sale_license==null||realtyInfo.pre_sale_license.equals("")) {
				ysz.setText(nodata);
			} else {
				ysz.setText(realtyInfo.pre_sale_license);
			}
			// An empty description shows nodata and hides the toggle, but the post below decides
			// the toggle's final state.
			if (realtyInfo.jianjie==null||realtyInfo.jianjie.equals("")) {
				tupianinfo.setText(nodata);
				chakan.setVisibility(View.GONE);
			} else {
				tupianinfo.setText(realtyInfo.jianjie);
				chakan.setVisibility(View.VISIBLE);
			}
			// The flags are reset on each fill, so new data after the user expanded the text
			// starts collapsed again.
			longtextflag=true;
			longtext=true;
			tupianinfo.setSingleLine(false);
			// Posted so it runs after layout, when getLineCount reflects the wrapped text: 5 lines
			// become 3 with an ellipsis and the toggle shown, while 2 lines hide the toggle.
			tupianinfo.post(new Runnable() {

					@Override
					public void run() {
						int count = tupianinfo.getLineCount();
						if (count > 2) {
							tupianinfo.setEllipsize(TextUtils.TruncateAt.END);
							tupianinfo.setLines(3);
							longtext=true;
							chakan.setVisibility(View.VISIBLE);
						}else {
							longtext=false;
							chakan.setVisibility(View.GONE);
						}
					}
				});
		}
	}
	@Override
	public void onRefresh(int id) {
		// realtyDao exists only after initData has run at least once.
		realtyDao.getRealtyInfoById(realty_id);
	}
	@Override
	public void onLoadMore(int id) {
		
	}

}
