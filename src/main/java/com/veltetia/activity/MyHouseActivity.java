/*
 * Shows the signed-in user's apartments as a paged pull-to-refresh list and opens a detail screen
 * when one is tapped. Each page is requested through HouseTrustDao, and the reply comes back to
 * ZhiYOnMessageResponse, which appends the apartments to allList, the list the adapter draws from.
 * The field pager tracks the page. onResume, onRefresh and a login reply reset it to 1 and clear
 * the list before requesting, while onLoadMore moves it forward one page. Whether more pages can
 * be pulled depends on the isMore flag in each reply.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.veltetia.Util.MyUtils;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.modle.MytrustBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** * @function 我的房源*/
public class MyHouseActivity extends BaseActivity implements XListView.IXListViewListener{

	private ImageView img_black;
	private TextView text_titel;
	private XListView listview;
	/**
	 * One-based page number passed to getMyhose, raised by one on each load-more and reset to 1 on
	 * the first resume, on refresh and after login.
	 */
	private int pager=1;
	private int size =10;
	private HouseTrustDao houseTrustDao;
	private Myadapter myadapter;
	/**
	 * Every page received is appended here. The adapter is built on this same list in onCreate, so
	 * clearing it or adding to it changes the rows once notifyDataSetChanged runs.
	 */
	private List<MytrustBean.Apartment> allList = new ArrayList<MytrustBean.Apartment>();
	private ImageView no_message;//为空时的图片
	/**
	 * Stays true until the first load starts. onResume loads only while it is true, so returning
	 * to this screen later does not reload the list.
	 */
	private boolean isFrishLoader=true;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_mytrust_and_myhouse);
		Util.activities.add(this);
		myadapter=new Myadapter(allList);
		no_message =(ImageView)findViewById(R.id.no_message);
		listview = (XListView)findViewById(R.id.list_my_contrac);
		listview.setXListViewListener(this,0);
		// Pulling up to load more stays off until a reply reports that more pages exist.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setRefreshTime();
		houseTrustDao = new HouseTrustDao(this);
		// Replies to this DAO's requests are delivered to ZhiYOnMessageResponse below.
		houseTrustDao.addResponseListener(this);
		listview.setAdapter(myadapter);
		
		img_black = (ImageView)findViewById(R.id.img_black);
		img_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		text_titel = (TextView)findViewById(R.id.text_titel);
		text_titel.setText("我的房源");
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list reports the row under its header as position 1, so it is shifted down
				// by one. For example, tapping the first apartment gives p = 0. The range check
				// ignores taps on rows with no apartment behind them.
				final int p=position-1;
				if (p < 0 || p >= allList.size()) {
					return;
				}
				// Both branches open the same screen with the same extras. Only items whose status
				// is not "已出租" also get rentType "整租".
				if(allList.get(p).status.equals("已出租"))
				{
					Intent i = new Intent(MyHouseActivity.this,HouseStateActivity.class);
					i.putExtra("id", allList.get(p).id);
					i.putExtra("name", allList.get(p).name);
					i.putExtra("status", allList.get(p).status);
					i.putExtra("area", allList.get(p).area);
					i.putExtra("address", allList.get(p).address);
					i.putExtra("floor", allList.get(p).floor);
					i.putExtra("url", allList.get(p).url);
					startActivity(i);
				}else{
					Intent i = new Intent(MyHouseActivity.this,HouseStateActivity.class);
					i.putExtra("id", allList.get(p).id);
					i.putExtra("name", allList.get(p).name);
					i.putExtra("status", allList.get(p).status);
					i.putExtra("area", allList.get(p).area);
					i.putExtra("address", allList.get(p).address);
					i.putExtra("floor", allList.get(p).floor);
					i.putExtra("url", allList.get(p).url);
					i.putExtra("rentType", "整租");
					startActivity(i);
				}
			}
		});
	}
	public class ViewHolder
	{
		public TextView house_name;
		public TextView area_floor;
		public TextView monney;
		public TextView adrees;
		public TextView isrent;
		public TextView contract;
		public View view_buttom;
		public ImageView img;
		
	}
	public class Myadapter extends BaseAdapter
	{
		List<MytrustBean.Apartment> list;
		public Myadapter(List<MytrustBean.Apartment> list)
		{
			this.list = list;
		}
		public List<MytrustBean.Apartment> getList() {
			return list;
		}
		public void setList(List<MytrustBean.Apartment> list) {
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored in the row's tag, so findViewById
		 * runs only when a row is first inflated.
		 */
		@Override
		public View getView(final int position,View convertView, ViewGroup parent) {
			final ViewHolder holder ;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(MyHouseActivity.this, R.layout.myhouse_list_item, null);
				holder.house_name = (TextView)convertView.findViewById(R.id.house_name);
				holder.area_floor = (TextView)convertView.findViewById(R.id.area_floor);
				holder.monney = (TextView)convertView.findViewById(R.id.monney);
				holder.adrees = (TextView)convertView.findViewById(R.id.adrees);
				holder.isrent = (TextView)convertView.findViewById(R.id.isrent);
				holder.view_buttom = convertView.findViewById(R.id.view_buttom);
				holder.contract = (TextView)convertView.findViewById(R.id.contract);
				holder.img = (ImageView)convertView.findViewById(R.id.img);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			MytrustBean.Apartment data = list.get(position);
			holder.house_name.setText(data.name);
			holder.area_floor.setText(data.area+"|"+data.floor);
			holder.adrees.setText(data.address);
			holder.isrent.setText(data.status);
			// Both branches set the label colour and the visibility of the contract text and
			// divider. Rows are recycled, so a row that once showed a "已出租" item would otherwise
			// keep those views on for the next item.
			if (data.status.equals("已出租")) {
				holder.isrent.setBackgroundColor(Color.parseColor("#66af28"));
				holder.contract.setVisibility(View.VISIBLE);
				holder.contract.setText(data.contract);
				holder.view_buttom.setVisibility(View.VISIBLE);
				
			}else
			{
				holder.isrent.setBackgroundColor(Color.parseColor("#dddddd"));
				holder.contract.setVisibility(View.GONE);
				holder.view_buttom.setVisibility(View.GONE);
			}
			// A null or empty url is replaced by a fixed non-empty string before the image is
			// loaded. The value is written back into the item, so later binds of that item skip
			// this branch.
			if(data.url==null||data.url.equals(""))
			{
				data.url="xxxxxxx";
			}
			MyUtils.setImag(MyHouseActivity.this,data.url,holder.img);
			return convertView;
		}
		
	}
	@Override
	public void ZhiYOnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (url.endsWith("/api/user/myApartment")) {
			// The refresh and load-more indicators are stopped before the null check, so they also
			// stop when the reply carries no data.
			listview.stopLoadMore();
			listview.stopRefresh();
			if (houseTrustDao.myhouse.data == null) {
				return;
			}
			// Appends instead of replacing, so earlier pages stay in place. Refresh, first resume
			// and login clear the list themselves before they request page 1.
			allList.addAll(houseTrustDao.myhouse.data.apartment);
			myadapter.notifyDataSetChanged();
			// Only isMore == 1 enables load-more. Any other value turns it off.
			if(houseTrustDao.myhouse.data.paginated.isMore==1)
			{
				listview.setPullLoadEnable(true);
			}else
			{
				listview.setPullLoadEnable(false);
			}
			// If the list is still empty after the append, the list is hidden and the empty-state
			// image is shown in its place.
			if (allList.size()==0) {
				listview.setVisibility(View.GONE);
				no_message.setVisibility(View.VISIBLE);
				no_message.setBackgroundResource(R.drawable.img_no_house);
			}else{
				listview.setVisibility(View.VISIBLE);
				no_message.setVisibility(View.GONE);
			}
		} else if (url.endsWith("/api/telsaVanApi/login")) {
			// A login reply restarts loading from page 1 with a cleared list and marks the first
			// load as done, so the next onResume does not load again.
			pager=1;
			isFrishLoader=false;
			allList.clear();
			houseTrustDao.getMyhose(pager, size);
			
		}
	}

	@Override
	public void onRefresh(int id) {
		pager = 1;
		houseTrustDao.getMyhose(pager, size);
		// The list is cleared and the adapter notified right away, so old rows disappear while
		// page 1 is being fetched.
		allList.clear();
		myadapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore(int id) {
		// For example, after the first page, pager becomes 2 and page 2 is requested with size 10.
		// The reply's rows are appended after the first ten.
		pager+=1;
		houseTrustDao.getMyhose(pager, size);
	}
	@Override
	protected void onResume() {
		super.onResume();
	   if(isFrishLoader)
	   {
		pager=1;
		isFrishLoader=false;
		allList.clear();
		houseTrustDao.getMyhose(pager, size);
	   }
	}

}
