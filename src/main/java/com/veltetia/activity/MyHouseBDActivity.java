/*
 * Shows the detail of one bill, chosen by the "billId" extra. Each onResume, and each login reply,
 * requests the bill again. The getBill reply is read from dao.myBill.data. Its type field decides
 * which header is built: type 1 uses the item layout through initView, while types 0 and 2 use the
 * head layout through initView1. The header is always the only content shown, because the list's
 * adapter reports no rows.
 */
package com.veltetia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.veltetia.dao.HouseTrustDao;
import com.veltetia.dao.VelteTiaBusinessResponse;
import com.veltetia.modle.MyHouseBillBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** * 我的房源账单详情*/
public class MyHouseBDActivity extends BaseActivity implements VelteTiaBusinessResponse,View.OnClickListener{
	private TextView text_titel;
	private ImageView img_black;
	/**
	 * One holder is shared by both header builders. Each rebuild points its fields at the views of
	 * the newly inflated header.
	 */
	ViewHolder holder;
	private HouseTrustDao dao;
	/**
	 * Read once in onCreate and sent with every bill request.
	 */
	private String billId;
	private ListView listView;
	private View headView;
	private List<MyHouseBillBean.Detail> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhousebilldetail);
		Util.activities.add(this);
		listView = (ListView)findViewById(R.id.list_);
		img_black = (ImageView)findViewById(R.id.img_black);
		img_black.setOnClickListener(this);
		text_titel = (TextView)findViewById(R.id.text_titel);
		text_titel.setText("账单详情");
		dao = new HouseTrustDao(this);
		dao.addResponseListener(this);
		billId = getIntent().getStringExtra("billId");
	}
	/**
	 * Builds the header for bill types 0 and 2 from the head layout, with the total price shown at
	 * the top and a deposit row.
	 */
	private void initView1(int type)
	{
		// the bill is reloaded on every resume; drop the previous header first
		if(headView!=null)
		{
			listView.removeHeaderView(headView);
		}
		headView = View.inflate(MyHouseBDActivity.this, R.layout.myhousebilldetail_head, null);
		if(holder==null)
		{
			holder = new ViewHolder();
		}
    	holder.price = (TextView)headView.findViewById(R.id.price);
    	holder.isGet = (TextView)headView.findViewById(R.id.isGet);
    	holder.userInfo = (TextView)headView.findViewById(R.id.userInfo);
    	holder.houseAddr = (TextView)headView.findViewById(R.id.houseAddr);
    	holder.contractDate = (TextView)headView.findViewById(R.id.contractDate);
    	holder.rentPrice = (TextView)headView.findViewById(R.id.rentPrice);
    	holder.mode = (TextView)headView.findViewById(R.id.mode);
    	holder.pledgePrice = (TextView)headView.findViewById(R.id.pledgePrice);
    	holder.pledgePrice_linear = (LinearLayout)headView.findViewById(R.id.pledgePrice_linear);
    	
    	
    	// Filled in by the DAO when the getBill reply arrives. Both header builders are called
    	// only from that reply.
    	MyHouseBillBean.Detail  d = dao.myBill.data;
    	holder.price.setText(d.totalPrice);//总价
    	holder.isGet.setText(d.status);
    	holder.userInfo.setText(d.name+"     "+d.phone);
    	holder.houseAddr.setText(d.addr);
    	holder.contractDate.setText(d.date);
    	holder.rentPrice.setText(d.rentPrice);
    	holder.mode.setText(d.payType);
    	holder.pledgePrice.setText(d.depositPrice);
    	// Type 0 hides the whole deposit row. Type 2 keeps it visible with depositPrice.
    	if( type==0)
    	{
    		holder.pledgePrice_linear.setVisibility(View.GONE);
    	}
    	// The header is added before setAdapter, which older Android releases require for ListView
    	// headers.
    	listView.addHeaderView(headView);
    	listView.setAdapter(new Myadapter());
	}
	
	/**
	 * Builds the header for bill type 1 from the item layout. It shows the room title and puts the
	 * total price in its own field instead of at the top.
	 */
	private void initView()
	{
		// the bill is reloaded on every resume; drop the previous header first
		if(headView!=null)
		{
			listView.removeHeaderView(headView);
		}
		// This layout has a room field and an allPrice field, which the type 0/2 head layout does
		// not use.
		headView = View.inflate(MyHouseBDActivity.this, R.layout.myhousebilldetail_item, null);
		if(holder==null)
    	{
    		holder = new ViewHolder();

    	}
    		listView.addHeaderView(headView);
    		
        	holder.room = (TextView)headView.findViewById(R.id.room);
        	holder.isGet = (TextView)headView.findViewById(R.id.isGet);
        	holder.userInfo = (TextView)headView.findViewById(R.id.userInfo);
        	holder.houseAddr = (TextView)headView.findViewById(R.id.houseAddr);
        	holder.contractDate = (TextView)headView.findViewById(R.id.contractDate);
        	holder.rentPrice = (TextView)headView.findViewById(R.id.rentPrice);
        	holder.mode = (TextView)headView.findViewById(R.id.mode);
        	holder.pledgePrice = (TextView)headView.findViewById(R.id.pledgePrice);
        	holder.allPrice = (TextView)headView.findViewById(R.id.allPrice);

        	MyHouseBillBean.Detail  d = dao.myBill.data;
        	holder.room.setText(d.title);//房间title
        	holder.isGet.setText(d.status);
        	holder.userInfo.setText(d.name+"     "+d.phone);
        	holder.houseAddr.setText(d.addr);
        	holder.contractDate.setText(d.date);
        	holder.rentPrice.setText(d.rentPrice);
        	holder.mode.setText(d.payType);
        	holder.pledgePrice.setText(d.depositPrice);
        	holder.allPrice.setText(d.totalPrice);
        	listView.setAdapter(new Myadapter());
    
	}
	public class ViewHolder
	{
    	public TextView room;
    	public TextView isGet;
    	public TextView userInfo;
    	public TextView houseAddr;
    	public TextView contractDate;
    	public TextView rentPrice;
    	public TextView mode;
    	public TextView pledgePrice;
    	public TextView allPrice;
    	
    	public TextView price;
    	public LinearLayout pledgePrice_linear;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_black:
			this.finish();
			break;

		default:
			break;
		}
	}
		/**
		 * Sorts replies by the end of their URL. A bill reply builds the header for its type, and
		 * a login reply requests the same bill again.
		 */
		@Override
		public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
			if (url.endsWith("/api/AptOrderApi/getBill")) {
				// Only the strings "0", "1" and "2" are handled. Any other type leaves the current
				// screen as it is.
				if(dao.myBill.data.type.equals("0"))
				{
					initView1(0);
				}else if(dao.myBill.data.type.equals("1"))
				{
					initView();
				}else if(dao.myBill.data.type.equals("2"))
				{
					initView1(2);
				}
			   	
			}else if (url.endsWith("/api/telsaVanApi/login")) {
				dao.getMyBillDetail(billId);
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
			// Runs on the first show as well as on every return, so the bill shown is refreshed
			// each time the screen comes back.
			dao.getMyBillDetail(billId);
		}
		
	 /**
	  * getCount returns 0, so the ListView never asks this adapter for a row view, and the header
	  * set beside it is all that appears.
	  */
	 public class Myadapter extends BaseAdapter
	    {
	    	List<MyHouseBillBean.Detail> list;
	    	public List<MyHouseBillBean.Detail> getList() {
				return list;
			}

			public void setList(List<MyHouseBillBean.Detail> list) {
				this.list = list;
			}

			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
		    	if(convertView==null)
		    	{
		    		holder = new ViewHolder();
		    		convertView = View.inflate(MyHouseBDActivity.this, R.layout.myhousebilldetail_item, null);
		        	holder.room = (TextView)convertView.findViewById(R.id.room);//房间title
		        	holder.isGet = (TextView)convertView.findViewById(R.id.isGet);//房间状态
		        	holder.userInfo = (TextView)convertView.findViewById(R.id.userInfo);
		        	holder.houseAddr = (TextView)convertView.findViewById(R.id.houseAddr);
		        	holder.contractDate = (TextView)convertView.findViewById(R.id.contractDate);
		        	holder.rentPrice = (TextView)convertView.findViewById(R.id.rentPrice); //租金
		        	holder.mode = (TextView)convertView.findViewById(R.id.mode);
		        	holder.pledgePrice = (TextView)convertView.findViewById(R.id.pledgePrice);
		        	holder.allPrice = (TextView)convertView.findViewById(R.id.allPrice);

		    		convertView.setTag(holder);
		    	}else
		    	{
		    		holder = (ViewHolder)convertView.getTag();
		    	}
		    	MyHouseBillBean.Detail  d = list.get(position);
		    	holder.room.setText(d.title);//房间title
		    	holder.isGet.setText(d.status);
		    	holder.userInfo.setText(d.name+"     "+d.phone);
		    	holder.houseAddr.setText(d.addr);
		    	holder.contractDate.setText(d.date);
		    	holder.rentPrice.setText(d.rentPrice);
		    	holder.mode.setText(d.payType);
		    	holder.pledgePrice.setText(d.depositPrice);
		    	holder.allPrice.setText(d.totalPrice);
				return convertView;
			}
	    	
	    }
}
