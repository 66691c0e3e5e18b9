/*
 * Shows a paged list of shop items from ShopDao, with a category menu on the side and a slide-in
 * filter panel. onCreate creates the DAO and registers this activity as its response listener.
 * findAllAndInitViews then sends the first getmainlist request, and OnMessageResponse rebuilds the
 * menu and item list from shopdao.shopmenu and shopdao.shopmain. The fields pos, areatype,
 * paixutype, type and page are shared by the menu click, the filter confirm button,
 * pull-to-refresh and load-more. Menu positions 0 to 2 query getmainlist with exchangeType; higher
 * positions query getmainlist2 with the category name.
 */
package com.belvovia.activity.shop;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ShopDao;
import com.belvovia.model.shop.Shop;
import com.belvovia.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopMainActivity extends BaseActivity implements
		XListView.IXListViewListener, BusinessResponse
{
	/**
	 * Holds the most recently created instance of this activity; it is assigned in onCreate.
	 */
	public static Activity instance = null;

	/**
	 * Set to the clicked menu position. Its initial 0 is what the first request sends.
	 */
	private int exchangeType = 0;
	public ImageView topViewBackImageView;
	public TextView topViewTextView;
	public LinearLayout toprightbutton;
	public TextView toprightText;
	public View headView;
	private boolean headViewAdded = false;

	public CommonAdapter<Shop> adapter;
	private CommonAdapter<Shop> menuadapter;
	private ShopDao shopdao;
	private XListView xlistView;
	/**
	 * One-based page number. Refresh, filter confirm and menu clicks reset it to 1; load-more
	 * increments it.
	 */
	private int page = 1;
	private ListView menu;
	private ImageView noimage;
	private TextView nodata;

	private LinearLayout ssr, close,idsr;

	private FlowLayout sflowLayout;
	private LayoutInflater mInflater;

	/**
	 * Index of the selected menu row, starting at 0. Values up to 2 route requests to getmainlist,
	 * and larger values route them to getmainlist2.
	 */
	private int pos;
	private List<String> area = new ArrayList<String>();
	private List<String> paixu = new ArrayList<String>();
	private List<String> shangpin = new ArrayList<String>();
	private FlowLayout flowLayout;
	private TextView chongzhi, queren, hot_city_text, hot_laout_text;
	private FlowLayout mFlowLayout;
	/**
	 * Index into area of the chosen points band; -1 means no band is chosen, and the first request
	 * and the reset button both use -1.
	 */
	private int areatype = -1;
	private int shoptype;
	/**
	 * Tracks whether headView is already in the list, so an empty result adds it only once.
	 */
	private boolean addhead;
	/**
	 * Index into paixu of the chosen sort order. The default 0 matches the first sort chip, which
	 * setdata highlights.
	 */
	private int paixutype;
	/**
	 * Category name of the selected menu row beyond position 2, passed to getmainlist2.
	 */
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoplistview);
		// The DAO must exist before findAllAndInitViews runs, because that method sends the first
		// request through it.
		if (shopdao == null)
		{
			shopdao = new ShopDao(this);
			shopdao.addResponseListener(this);
		}

		instance = this;

		mInflater = LayoutInflater.from(this);
		findAllAndInitViews();
		// Inflated without a parent and attached to the list only when a response returns no
		// items.
		headView = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有商品记录，去别的地方吧！");
		xlistView = (XListView) findViewById(R.id.referral_listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports through paginated.isMore that more pages
		// exist.
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		menu = (ListView) findViewById(R.id.menu);
	}

	private void findAllAndInitViews()
	{
		topViewBackImageView = (ImageView) findViewById(R.id.top_view_back);

		topViewBackImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		topViewBackImageView.setVisibility(View.VISIBLE);

		topViewTextView = (TextView) findViewById(R.id.top_view_text);
		topViewTextView.setText("积分商城");
		ssr = (LinearLayout) findViewById(R.id.ssr);
		close = (LinearLayout) findViewById(R.id.close);
		idsr = (LinearLayout) findViewById(R.id.idsr);

		toprightbutton = (LinearLayout) findViewById(R.id.top_right_button);
		toprightbutton.setVisibility(View.VISIBLE);
		toprightText = (TextView) findViewById(R.id.top_right_text);
		toprightText.setText("筛选");
		toprightText.setTextColor(0xff555555);
		// Worked example for a 1080 px wide screen: x is 270 and y is 810. The filter panel idsr
		// ends up 810 wide on the right, and the close strip is 270 wide on the left.
		int screenW = getResources().getDisplayMetrics().widthPixels;
		int x = (int) (screenW * 0.25);// x的值
		int y = (int) (screenW * 0.75);// y的值
		int screenh = getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				x, screenh);
		idsr.setLayoutParams(params1);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				y, screenh);
		params.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				params);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Replaces the x-wide params set just above, so the panel keeps width y and is aligned to
		// the right edge.
		idsr.setLayoutParams(layoutParams);
		ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(
				x, screenh);
		params2.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				params2);
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		close.setLayoutParams(layoutParams2);

		toprightbutton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Opening shows the panel and close strip, then slides ssr left by y over 100 ms
				// (0 to -810 px on a 1080 px screen), so the panel takes its place.
				idsr.setVisibility(View.VISIBLE);
				close.setVisibility(View.VISIBLE);
				int screenW = getResources().getDisplayMetrics().widthPixels;
				int x = (int) (screenW * 0.25);// x的值
				int y = (int) (screenW * 0.75);// y的值
				int screenh = getResources().getDisplayMetrics().heightPixels;
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ssr,
						"translationX", 0, -y);
				objectAnimator.setDuration(100);
				objectAnimator.start();
			}
		});
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Closing hides both views and slides ssr from -y back to 0, undoing the open
				// animation.
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenW = getResources().getDisplayMetrics().widthPixels;
				int x = (int) (screenW * 0.25);// x的值
				int y = (int) (screenW * 0.75);// y的值
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ssr,
						"translationX", -y, 0);
				objectAnimator.setDuration(100);
				objectAnimator.start();

			}
		});

		addclick();

		// First load: page 1, exchangeType 0, no points band (-1) and sort 0.
		shopdao.getmainlist(page, exchangeType, -1, 0);
	}

	private void addclick()
	{
		sflowLayout = (FlowLayout) findViewById(R.id.type_shop);
		flowLayout = (FlowLayout) findViewById(R.id.hot_city);
		mFlowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);

		hot_laout_text = (TextView) findViewById(R.id.hot_laout_text);
		hot_city_text = (TextView) findViewById(R.id.hot_city_text);

		// Chip order sets the meaning of the index: areatype and paixutype are positions in these
		// lists.
		area.add("我可兑换");
		area.add("1千以下");
		area.add("1千-2千");
		area.add("2千-3千");
		area.add("3千-4千");
		area.add("4千以上");

		paixu.add("综合排序");
		paixu.add("从少到多");
		paixu.add("从多到少");

		// This must run after both lists are filled and after mInflater is set in onCreate, since
		// it creates one chip per entry.
		setdata();
		chongzhi = (TextView) findViewById(R.id.chongzhishop);
		queren = (TextView) findViewById(R.id.queren);

		queren.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Confirm starts again from page 1 with the current filters, using the same branch
				// on pos as refresh, then closes the panel with the close animation.
				page = 1;
				if (pos <= 2)
				{
					shopdao.getmainlist(page, exchangeType, areatype, paixutype);
				} else
				{
					shopdao.getmainlist2(page, type, areatype, paixutype);
				}
				idsr.setVisibility(View.GONE);
				close.setVisibility(View.GONE);
				int screenW = getResources().getDisplayMetrics().widthPixels;
				int x = (int) (screenW * 0.25);// x的值
				int y = (int) (screenW * 0.75);// y的值
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ssr,
						"translationX", -y, 0);
				objectAnimator.setDuration(100);
				objectAnimator.start();
			}

		});
		chongzhi.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// Reset rebuilds every chip, so no band is highlighted and the first sort chip is,
				// then restores the matching defaults. It only changes state; it sends no request
				// until confirm is pressed.
				flowLayout.removeAllViews();
				mFlowLayout.removeAllViews();
				setdata();
				areatype = -1;
				paixutype = 0;
			}

		});

	}

	private void setdata()
	{
		// Each band chip, when clicked, highlights itself, stores its index in areatype and
		// restores the others to the plain style. This depends on child index j matching the list
		// index.
		for (int i = 0; i < area.size(); i++)
		{

			final TextView tv = (TextView) mInflater.inflate(
					R.layout.shopforsearch, flowLayout, false);
			tv.setText(area.get(i));
			final int index = i;
			flowLayout.addView(tv);

			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);
					areatype = index;
					for (int j = 0; j < flowLayout.getChildCount(); j++)
					{
						if (index != j)
						{

							flowLayout.getChildAt(j).setBackgroundResource(
									R.drawable.shop);

							((TextView) flowLayout.getChildAt(j).findViewById(
									R.id.view)).setTextColor(0xff555555);
						}
					}

				}
			});
		}

		// Sort chips work the same way. The first chip is pre-highlighted to match paixutype's
		// default of 0.
		for (int i = 0; i < paixu.size(); i++)
		{

			final TextView tv = (TextView) mInflater.inflate(
					R.layout.shopforsearch, mFlowLayout, false);
			tv.setText(paixu.get(i));
			final int index = i;
			if (i == 0)
			{
				tv.setBackgroundResource(R.drawable.dianji);
				tv.setTextColor(0xffffffff);
			}
			mFlowLayout.addView(tv);

			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					paixutype = index;
					tv.setBackgroundResource(R.drawable.dianji);
					tv.setTextColor(0xffffffff);

					for (int j = 0; j < mFlowLayout.getChildCount(); j++)
					{
						if (index != j)
						{

							mFlowLayout.getChildAt(j).setBackgroundResource(
									R.drawable.shop);

							((TextView) mFlowLayout.getChildAt(j).findViewById(
									R.id.view)).setTextColor(0xff555555);

						}
					}
					
				}
			});

		}

	}


	@Override
	public void onRefresh(int id)
	{
		// Pull-to-refresh reloads page 1 with the same menu and filter state.
		page = 1;
		if (pos <= 2)
		{

			shopdao.getmainlist(page, exchangeType, areatype, paixutype);
		} else
		{
			shopdao.getmainlist2(page, type, areatype, paixutype);
		}

	}

	@Override
	public void onLoadMore(int id)
	{
		// Advances the page before requesting, so the DAO receives the next page number.
		page++;
		if (pos <= 2)
		{
			shopdao.getmainlist(page, exchangeType, areatype, paixutype);
		} else
		{
			shopdao.getmainlist2(page, type, areatype, paixutype);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		// Both indicators are stopped for every response, so a refresh or load-more spinner never
		// stays on.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		// Only mall list responses update the views; any other URL just stops the indicators.
		if (url.endsWith("/rs/integralMall/mall"))
		{

			initmenu();

			// When isMore is 0, pull-up loading is turned off; any other value turns it on.
			if (shopdao.paginated.isMore == 0)
			{
				xlistView.setPullLoadEnable(false);
			} else
			{
				xlistView.setPullLoadEnable(true);
			}
			// An empty result shows the no-data header once, guarded by addhead. A non-empty
			// result removes it and clears the flag.
			if (shopdao.shopmain.size() == 0)
			{

				if (!addhead)
				{
					xlistView.addHeaderView(headView);
				}
				addhead = true;
			} else
			{
				xlistView.removeHeaderView(headView);
				addhead = false;
			}

			initData();
		}
	}

	private void initData()
	{
		// The adapter is built on the first response over shopdao.shopmain. Later responses only
		// call notifyDataSetChanged.
		if (adapter == null)
		{
			adapter = new CommonAdapter<Shop>(ShopMainActivity.this,
					shopdao.shopmain, R.layout.shopmainitem)
			{
				public void convert(final ViewHolder holder,
						final Shop t)
				{
					holder.setText(R.id.name, t.name);
					// Shows the remaining count, for example num 5 gives "剩余5份"; jiage shows the
					// integral value as text.
					holder.setText(R.id.shengyu, "剩余" + t.num + "份");
					holder.setText(R.id.jiage, String.valueOf(t.integral));
					ImageLoader.getInstance().displayImage(t.imageUrl,
							(ImageView) holder.getConvertView().findViewById(
									R.id.img), ZalteZaApp.options);
					// The more button opens ShopDetail and passes the item's id and type as
					// extras.
					holder.setOnClickListener(R.id.more,
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									Intent intent = new Intent(
											ShopMainActivity.this,
											ShopDetail.class);
									intent.putExtra("id", t.id);
									intent.putExtra("type", t.type);
									startActivity(intent);

								}
							});
				}
			};
			xlistView.setAdapter(adapter);
		} else
		{
			adapter.notifyDataSetChanged();
		}
	}

	private void initmenu()
	{
		if (menuadapter == null)
		{
			menuadapter = new CommonAdapter<Shop>(ShopMainActivity.this,
					shopdao.shopmenu, R.layout.shopmenu)
			{
				@Override
				public void convert(final ViewHolder holder,
						final Shop t)
				{
					// The selected row gets a white background and orange text. Rows 0 to 2 use
					// bundled highlighted drawables, and other rows load selectedImage from its
					// URL.
					if (pos == holder.getPosition())
					{

						holder.setBackRoundColor(R.id.menu, 0xffffffff);
						holder.setTextColor(R.id.name, 0xfffd8238);
						if (pos == 0)
						{
							holder.setBackgroundResource(R.id.img,
									R.drawable.tuijianc);
						} else if (pos == 1)
						{
							holder.setBackgroundResource(R.id.img,
									R.drawable.liquanc);
						} else if (pos == 2)
						{
							holder.setBackgroundResource(R.id.img,
									R.drawable.xianjinc);
						} else
						{
							ImageLoader.getInstance().displayImage(
									t.selectedImage,
									(ImageView) holder.getConvertView()
											.findViewById(R.id.img),
									ZalteZaApp.options);
						}
					} else
					{
						// Unselected rows are grey. Rows beyond 2 load imageUrl, and rows 0 to 2
						// use their plain drawables.
						holder.setBackRoundColor(R.id.menu, 0xffeeeeee);
						holder.setTextColor(R.id.name, 0xff919191);
						if (holder.getPosition() != 0
								&& holder.getPosition() != 1
								&& holder.getPosition() != 2)
						{
							ImageLoader.getInstance().displayImage(t.imageUrl,
									(ImageView) holder.getConvertView()
											.findViewById(R.id.img),
									ZalteZaApp.options);
						} else if (holder.getPosition() == 1)
						{
							holder.setBackgroundResource(R.id.img,
									R.drawable.liquanh);
						} else if (holder.getPosition() == 0)
						{
							holder.setBackgroundResource(R.id.img,
									R.drawable.tuijianh);
						} else if (holder.getPosition() == 2)
						{
							holder.setBackgroundResource(R.id.img,
									R.drawable.xianjinh);
						}
					}
					holder.setText(R.id.name, t.name);
					holder.setOnClickListener(R.id.menu,
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									// A menu click stores the position, redraws the menu so the
									// highlight moves, copies the position into exchangeType and
									// restarts from page 1 before requesting.
									pos = holder.getPosition();

									menuadapter.notifyDataSetChanged();
									exchangeType = holder.getPosition();
									page = 1;

									if (pos <= 2)
									{
										shopdao.getmainlist(page, exchangeType,
												areatype, paixutype);
									} else
									{
										// The category name is stored only for rows beyond
										// position 2. Later refreshes, load-more and confirm reuse
										// it through type.
										type = t.name;
										shopdao.getmainlist2(page, type,
												areatype, paixutype);
									}
								}
							});
				}
			};
			menu.setAdapter(menuadapter);
		} else
		{
			menuadapter.notifyDataSetChanged();
		}
	}

}
