/*
 * Shows a property's floor plans on sale: a horizontal strip of layout names above a list of
 * photos for the selected layout. Once the fragment is visible and its view exists, initData asks
 * RealtyDAO for the property info. OnMessageResponse then fills the strip through initdata and
 * lists the photos of the first layout. Tapping a strip item calls geilist, which rebuilds infDaos
 * and the photo adapter for that layout. The same infDaos list backs the photo adapters and is
 * handed to the gallery, and isheadview records whether the no-data header is attached.
 */
package com.belvovia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.adapter.HouseAdapter;
import com.belvovia.adapter.HuxingAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HousessaleFragment extends Fragment implements XListView.IXListViewListener,
		BusinessResponse {
	private View rootView;
	private XListView listView;
	private HorizontalListView horizontalListView;
	private TextView nodata;
	private HuxingAdapter adapter;
	/**
	 * Lists the Photo objects of infDaos for the selected layout.
	 */
	private HouseAdapter<Photo> saleadapter;
	private boolean isVisibleToUser;
	private RealtyDAO realtyDao;
	/**
	 * Set from the DAO in OnMessageResponse; initdata and the strip click handler read it, so they
	 * depend on a response having arrived.
	 */
	RealtyInfo realtyInfo;
	private View headView;
	private View mainheadview;
	private TextView text;
	private View view;

	private ImageView noimage;
	private boolean isOnCreateView = false;
	/**
	 * 是否已经加载数据,防止重复加载
	 */
	public boolean isLoadData = false;
	public int selectPosition1 = 0;
	/**
	 * Photos of the selected layout; geilist clears and refills it, OnMessageResponse appends to
	 * it, and the same object goes to the adapters and the gallery intent.
	 */
	private List<Photo> infDaos = new ArrayList<Photo>();
	public Handler parentHandler;
	private String realty_id;
	private String realty_url;
	/**
	 * True while headView is attached to listView, so the header is added at most once.
	 */
	private boolean isheadview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		realty_id = getArguments().getString("realty_id");
		realty_url = getArguments().getString("realty_url");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isOnCreateView = true;
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.houselistview, container,false);
			mainheadview = inflater.inflate(R.layout.listivew_nodata_header, container, false);
			headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
			nodata = (TextView) headView.findViewById(R.id.no_data);
			nodata.setText("暂时没有在售户型，去看看其他楼盘吧！");
			view = rootView.findViewById(R.id.view);
			text = (TextView) rootView.findViewById(io.rong.imlib.R.id.text);
			view.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			horizontalListView = (HorizontalListView) rootView.findViewById(R.id.huxing_listview);
			// Lets the strip keep horizontal drags inside the vertical list: any sideways movement
			// asks the parent not to intercept.
			horizontalListView.setOnTouchListener(new View.OnTouchListener() {
				// On MOVE the distances are measured from the DOWN point.
				float startY = 0;
				float startX = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						startY = event.getY();
						startX = event.getX();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						float endY = event.getY();
						float distanceY = endY - startY;
						// Both checks run on each MOVE and the horizontal one runs last, so it
						// wins: DOWN at (100,200), MOVE to (130,205) gives distanceY 5, allow,
						// then distanceX 30, disallow.
						if (distanceY < 0 || distanceY > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
						float endX = event.getX();
						float distanceX = endX - startX;
						if ( distanceX < 0 ||distanceX > 0) {
							v.getParent().requestDisallowInterceptTouchEvent(true);
						}
					}
					// Lifting the finger hands touch handling back to the parent.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}
					// Returning false leaves the event to the strip itself, so its scrolling and
					// item clicks still work.
					return false;
				}
			});
			listView = (XListView) rootView.findViewById(R.id.realty_listview);
			listView.setXListViewListener(this, 0);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			listView.setRefreshTime();

			if (isVisibleToUser && !isLoadData && isOnCreateView) {
				isLoadData = true;
				initData();
			}

		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isOnCreateView && !isLoadData) {
			initData();
			isLoadData = true;
		}
	}

	private void initData() {
		if (realtyDao == null) {
			realtyDao = new RealtyDAO(getActivity());
			realtyDao.addResponseListener(this);
		}
		// The cache result is only logged; nothing is drawn until the network response arrives.
		if (realtyDao.readRealtyInfoCacheData(realty_id)) {
			System.out.println("加载成功");
		} else {
			System.out.println("加载失败");
		}
		realtyDao.getRealtyInfoById(realty_id);
	}

	/**
	 * Passed to HuxingAdapter; not reassigned in this class, so it stays 0.
	 */
	private int position = 0;

	/**
	 * Builds the layout-name strip from realtyInfo.huXingName and wires taps to geilist.
	 */
	private void initdata() {

		// The null check runs first, so a missing huXingName skips the strip.
		if (realtyInfo.huXingName != null
				&& realtyInfo.huXingName.size() > 0) {
			adapter = new HuxingAdapter(realtyInfo.huXingName, getActivity(),
					position);
			horizontalListView.setAdapter(adapter);
			horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int itemPosition, long id) {
					HuxingAdapter.ViewHolderw holder = (HuxingAdapter.ViewHolderw) itemView
							.getTag();
					try {
						// Loads the tapped layout's photos, then records the index on the strip
						// adapter and redraws it; parse errors are printed, not rethrown.
						geilist(realtyInfo.huXingName.get(itemPosition));
						adapter.positionw = itemPosition;
						adapter.notifyDataSetChanged();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only getRealtyInfo responses are handled; others are ignored.
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
			realtyInfo = realtyDao.realtyInfo;
			initdata();
			// Looks up the first layout name in realtyDao.huXing and parses its text as a JSON
			// array; with no names the array is empty and the no-data branch runs.
			JSONArray jsonArray = (realtyInfo.huXingName == null || realtyInfo.huXingName.isEmpty())
					? new JSONArray() : new JSONArray(realtyDao.huXing
					.get(realtyInfo.huXingName.get(0)).toString());
			if (jsonArray.length() > 0) {
				// Appends without clearing infDaos, unlike geilist.
				for (int i = 0; i < jsonArray.length(); i++) {
					Photo hPhoto = Photo.fromJson(jsonArray.getJSONObject(i));
					infDaos.add(hPhoto);
				}
				if (infDaos.size() != 0 && infDaos != null) {
					// The photo adapter is created on the first non-empty response.
					if (saleadapter == null) {
						saleadapter = new HouseAdapter<Photo>(getActivity(),
								infDaos, R.layout.saleitem) {

							public void convert(final ViewHolder holder,
									final Photo t) {
								// The tbremark view appears only on row 0.
								if(holder.getPosition() == 0){
									holder.setVisibility(R.id.tbremark, View.VISIBLE);
								}else{
									holder.setVisibility(R.id.tbremark, View.GONE);
								}
								ImageLoader
										.getInstance()
										.displayImage(
												t.url,
												(ImageView) holder
														.getConvertView()
														.findViewById(R.id.img),
												ZalteZaApp.options);
								holder.setText(R.id.hous, t.huxing);
								if ("".equals(t.title)) {
									holder.setText(io.rong.imkit.R.id.title, "");
								} else {
									holder.setText(io.rong.imkit.R.id.title, t.title);
								}
								// A remark equal to the literal "null㎡" is shown blank instead.
								if (t.remark.equals("null㎡")) {
									holder.setText(R.id.remak, "");
								} else {
									holder.setText(R.id.remak, t.remark);
								}

								holder.setOnClickListener(R.id.look,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														getActivity(),
														GalleryImageActivity.class);
												Bundle bundle = new Bundle();
												// The gallery receives the whole photo list plus the
												// tapped row's position.
												bundle.putSerializable(
														"photo_list",
														(Serializable) infDaos);
												intent.putExtra("position",
														holder.getPosition());
												intent.putExtras(bundle);
												startActivity(intent);
											}
										});
							}
						};
						
						// Shows the list state: divider view visible, grey background, header
						// removed, list enabled.
						view.setVisibility(View.VISIBLE);
						listView.setBackgroundColor(0xffeeeeee);
						listView.removeHeaderView(headView);
						listView.setEnabled(true);
						listView.setAdapter(saleadapter);
						isheadview = false;
					} else {
						view.setVisibility(View.VISIBLE);
						listView.setBackgroundColor(0xffeeeeee);
						listView.removeHeaderView(headView);
						listView.setEnabled(true);
						adapter.notifyDataSetChanged();
						isheadview = false;
					}
				}
			}else{
				// No-data state: divider hidden, white background, header added once, adapter
				// cleared and list disabled.
				view.setVisibility(View.GONE);
				listView.setBackgroundColor(Color.WHITE);
				if(!isheadview){
					listView.addHeaderView(headView);}
				isheadview = true;
				listView.setAdapter(null);
				listView.setEnabled(false);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		realtyDao.getRealtyInfoById(realty_id);

	}

	@Override
	public void onLoadMore(int id) {
		realtyDao.getRealtyInfoById(realty_id);

	}

	/**
	 * Replaces the photo list with the photos stored under key in realtyDao.huXing and shows them,
	 * or the no-data header when there are none.
	 */
	public void geilist(String key) throws JsonSyntaxException,
			org.json.JSONException {

		// Cleared first so the previous layout's photos do not stay in the list.
		infDaos.clear();
		JSONArray jsonArray = new JSONArray(realtyDao.huXing.get(key)
				.toString());

		if (jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				Photo hPhoto = Photo.fromJson(jsonArray.getJSONObject(i));
				infDaos.add(hPhoto);
			}
			// A fresh adapter is built on every call around the same infDaos list.
			saleadapter = new HouseAdapter<Photo>(getActivity(), infDaos,
					R.layout.saleitem) {

				public void convert(ViewHolder holder, final Photo t) {

					ImageLoader
							.getInstance()
							.displayImage(
									t.url,
									(ImageView) holder.getConvertView()
											.findViewById(R.id.img),
									ZalteZaApp.options);
					holder.setText(R.id.hous, t.huxing);
					holder.setText(R.id.remak, t.remark);
					if(holder.getPosition() == 0){
						holder.setVisibility(R.id.tbremark, View.VISIBLE);
					}else{
						holder.setVisibility(R.id.tbremark, View.GONE);
					}
					if ("".equals(t.title)) {
						holder.setText(io.rong.imkit.R.id.title, "");
					} else {
						holder.setText(io.rong.imkit.R.id.title, t.title);

					}
					if (t.remark.equals("null㎡")) {
						holder.setText(R.id.remak, "");
					} else {
						holder.setText(R.id.remak, t.remark);
					}

					holder.setOnClickListener(R.id.look,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(),
											GalleryImageActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("photo_list",
											(Serializable) infDaos);
									intent.putExtras(bundle);
									// Unlike the first adapter, the gallery gets a "show" extra
									// and no position.
									intent.putExtra("show", "show");
									startActivity(intent);
								}
							});
				}
			};
			view.setVisibility(View.VISIBLE);
			listView.setBackgroundColor(0xffeeeeee);
			listView.removeHeaderView(headView);
			listView.setEnabled(true);
			isheadview = false;
			listView.setAdapter(saleadapter);
			// Redraws the new adapter right after it is attached.
			saleadapter.notifyDataSetChanged();
			
		} else {
			// Same no-data state as OnMessageResponse: divider hidden, header once, list emptied
			// and disabled.
			view.setVisibility(View.GONE);
			listView.setBackgroundColor(Color.WHITE);
			if(!isheadview){
				listView.addHeaderView(headView);
				
			}
			listView.setAdapter(null);
			listView.setEnabled(false);
			isheadview = true;

		}
	}
}
