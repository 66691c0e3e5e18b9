/*
 * Shows a pull-to-refresh list of linkage records fetched page by page through ManagerLinkageDAO,
 * with a status picker and a keyword search that both restart the list at page 1. Loading waits
 * until the view exists and the fragment is visible; initData then shows any cached rows and
 * requests the first page. Every request goes through getLinkageList with the current page,
 * filter, status_type and linkage_status_type. The answer arrives in OnMessageResponse, which
 * toggles the no-data header and load-more and then either installs or refreshes the adapter. Both
 * paths share the header and its flag and keep them in step.
 */
package com.telsavan.manager.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerLinkageDetailsActivity;
import com.telsavan.manager.base.ManagerCommonAdapter;
import com.telsavan.manager.base.ManagerViewHolder;
import com.telsavan.manager.dao.ManagerLinkageDAO;
import com.telsavan.manager.model.ManagerFilter;
import com.telsavan.manager.model.ManagerLinkage;
import com.telsavan.manager.view.ManagerWheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerLinkageFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse
{
	private View rootView;
	/**
	 * Set once the view has been created; together with isVisibleToUser and isLoadData it decides
	 * when the first load may run.
	 */
	private boolean isOnCreateView = false;
	private XListView xlistView;
	/**
	 * Guards initData so the first load happens only once, whichever of onCreateView or
	 * setUserVisibleHint is last to see both conditions true.
	 */
	public boolean isLoadData = false;
	/**
	 * One-based page of the last request; onRefresh resets it to 1 and onLoadMore increments it,
	 * and OnMessageResponse uses page 1 to decide whether to install the adapter afresh.
	 */
	private int page = 1;
	private ManagerLinkageDAO linkageDAO;
	public ManagerCommonAdapter<ManagerLinkage> adapter;
	/**
	 * Tracks whether headView is attached to the list, so the no-data header is never added or
	 * removed twice.
	 */
	private boolean headViewAdded = false;
	private boolean isVisibleToUser;
	public View headView;
	/**
	 * List type passed to the cache read, the list request and the details screen; it is not
	 * assigned in this class, so it stays 0 unless set from outside.
	 */
	public int status_type;
	public FrameLayout top_left_button;
	public TextView top_left_text;
	public EditText searchInputEditText;
	public ImageView searchClearImageView;
	public ImageView searchImageView;
	private ManagerFilter filter;
	/**
	 * Selected status filter: -1 means all, otherwise it is the wheel index minus one, e.g. the
	 * entry at wheel index 3 gives 2.
	 */
	public int linkage_status_type = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@SuppressLint(
	{ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		isOnCreateView = true;

		// The DAO is created once and this fragment is registered as its listener, so list
		// responses arrive in OnMessageResponse.
		if (linkageDAO == null)
		{
			linkageDAO = new ManagerLinkageDAO(getActivity());
			linkageDAO.addResponseListener(this);
		}
		// The inflated view is kept and reused, so the list, header and listeners are set up only
		// the first time the view is created.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.manager_linkage, null);

			headView = LayoutInflater.from(getActivity()).inflate(
					R.layout.manager_listivew_nodata_header, null);

			xlistView = (XListView) rootView.findViewById(R.id.linkage_listview);
			xlistView.setXListViewListener(this, 0);
			// Pull-up loading starts disabled; OnMessageResponse enables it when the server
			// reports more pages.
			xlistView.setPullLoadEnable(false);
			xlistView.setPullRefreshEnable(true);
			xlistView.setRefreshTime();

			// Covers the case where the visibility hint arrived before the view existed and the
			// load was postponed until now.
			if (isVisibleToUser && !isLoadData && isOnCreateView)
			{
				isLoadData = true;
				initData();
			}
			rootView.findViewById(R.id.tip_linearLayout).setVisibility(
					View.GONE);

			top_left_button = (FrameLayout) rootView
					.findViewById(R.id.top_left_button);
			top_left_text = (TextView) rootView
					.findViewById(R.id.top_left_text);
			searchInputEditText = (EditText) rootView
					.findViewById(R.id.search_input);
			searchInputEditText.setPadding(20, 0, 8, 0);
			searchClearImageView = (ImageView) rootView
					.findViewById(R.id.search_clear);
			searchImageView = (ImageView) rootView.findViewById(R.id.search);
			top_left_button.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					View outerView = LayoutInflater.from(getActivity())
							.inflate(R.layout.manager_wheel_view_wv, null);
					ManagerWheelView wv = (ManagerWheelView) outerView
							.findViewById(R.id.main_wv);
					wv.setOffset(1);
					final String array[] =
					{ "全部", "联动发起", "接收审核", "正在服务", "联动完成", "联动无效", "联动失效" };
					List<String> arrays = new ArrayList<String>();
					for (int i = 0; i < array.length; i++)
					{
						arrays.add(array[i]);
					}
					wv.setItems(arrays);
					// The wheel index is the status plus one, so the default -1 opens the wheel on
					// the all entry at index 0.
					wv.setSeletion(linkage_status_type + 1);
					// A single-element array lets the anonymous listener record the pending
					// choice, which is committed only when the dialog is confirmed.
					final int[] selected = { linkage_status_type };
					wv.setOnWheelViewListener(new ManagerWheelView.OnWheelViewListener()
					{
						@Override
						public void onSelected(int selectedIndex, String item)
						{
							for (int i = 0; i < array.length; i++)
							{
								if (item == array[i])
								{
									// Converts a wheel position to a status value, e.g. position 0
									// becomes -1 and position 2 becomes 1.
									selected[0] = i - 1;
									break;
								}
								else if (item.equals(array[0]))
								{
									selected[0] = i - 1;
									break;
								}
							}
						}
					});
					new AlertDialog.Builder(getActivity()).setTitle("状态选择")
							.setView(outerView)
							.setPositiveButton("确定", new  DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int which)
								{
									// Commits the choice, shows its label (status plus one is its
									// array index) and reloads from page 1 with the new status.
									linkage_status_type = selected[0];
									top_left_text.setText(array[linkage_status_type+1]);
									onRefresh(0);
								}
							}).setNegativeButton("取消", null).show();
				}
			});
			search();
		}

		// A reused rootView may still be attached to the container of an earlier view; Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
		{
			parent.removeView(rootView);
		}
		return rootView;
	}

	/**
	 * 搜索
	 */
	private void search()
	{
		searchInputEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						// Only the keyboard's search action is handled; returning false for other
						// actions leaves them to the default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH)
						{
							try
							{
								// 隐藏掉软键盘
								InputMethodManager imm = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								if (imm.isActive())
								{
									imm.hideSoftInputFromWindow(
											v.getApplicationWindowToken(), 0);
								}

								// 设置关键字
								String keywords = searchInputEditText.getText()
										.toString();
								// Blank input clears the field; if a filter exists its keywords
								// are emptied and the list reloads, otherwise no request is sent.
								if (keywords.trim().length() < 1)
								{
									searchInputEditText.setText("");
									if (filter != null)
									{
										filter.keywords = "";
										onRefresh(0);
									}
									return true;
								}
								else
								{
									// A fresh filter is built for each search, so it holds only
									// the trimmed keywords.
									filter = new ManagerFilter();
									filter.keywords = keywords.trim();
									onRefresh(0);
									return true;
								}
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
						return false;
					}
				});

		// 清除
		searchClearImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String keywords = searchInputEditText.getText().toString();
				if (keywords != null && keywords.length() > 0)
				{
					searchInputEditText.setText("");
				}

				// The list reloads only when a filter exists, so clearing text that was never
				// searched sends no request.
				if (filter != null)
				{
					filter.keywords = "";
					onRefresh(0);
				}
			}
		});

		// 搜索
		searchImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String keywords = searchInputEditText.getText().toString();
				// Same rules as the keyboard search action: blank input resets the keywords, and
				// anything else becomes a new filter and reloads page 1.
				if (keywords.trim().length() < 1)
				{
					searchInputEditText.setText("");
					if (filter != null)
					{
						filter.keywords = "";
						onRefresh(0);
					}
					return;
				}
				else
				{
					filter = new ManagerFilter();
					filter.keywords = keywords.trim();
					onRefresh(0);
				}
			}
		});
	}

	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		this.isVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);

		// Lazy-load trigger for a pager page: the first load runs when the page becomes visible
		// after its view exists.
		if (isVisibleToUser && isOnCreateView && !isLoadData)
		{
			initData();
			isLoadData = true;
		}
	}

	private void initData()
	{
		// The adapter is given linkageDAO.linkage; each row shows the fields of one ManagerLinkage
		// and opens the details screen for its sn.
		adapter = new ManagerCommonAdapter<ManagerLinkage>(getActivity(),
				linkageDAO.linkage, R.layout.manager_linkage_list_item)
		{
			@Override
			public void convert(ManagerViewHolder holder,
					final ManagerLinkage linkage)
			{
				holder.setText(R.id.linkage_id, linkage.getSn());
				holder.setText(R.id.linakge_create_time,
						linkage.getCreateDate());
				holder.setText(R.id.linkage_status, linkage.getStatus());
				holder.setText(R.id.name, linkage.getCustomerName());
				holder.setText(R.id.tels, linkage.getMobile());
				holder.setText(R.id.linkage_receiveMemberName,
						linkage.getReceiveMemberName());
				holder.setText(R.id.linkage_senderMemberName,
						linkage.getSenderMemberName());
				holder.setText(R.id.linkage_remarks, linkage.getRemarks());
				holder.getConvertView().setOnClickListener(
						new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(getActivity(),
										ManagerLinkageDetailsActivity.class);
								intent.putExtra("sn", linkage.getSn());
								// Passes the list's status_type, not the wheel's
								// linkage_status_type.
								intent.putExtra("type", status_type);
								getActivity().startActivity(intent);
							}
						});
			}
		};

		// Shows cached rows before the network answer arrives. A cache hit with rows installs the
		// adapter; a hit with no rows, or a miss, shows the no-data header on white.
		if (linkageDAO.readCacheData(status_type))
		{
			if (linkageDAO.linkage.size() == 0)
			{
				if (!headViewAdded)
				{
					xlistView.setBackgroundColor(Color.WHITE);
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			else
			{
				if (headViewAdded)
				{
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				xlistView.setAdapter(adapter);
			}
		}
		else
		{
			xlistView.setAdapter(null);
			if (!headViewAdded)
			{
				xlistView.setBackgroundColor(Color.WHITE);
				xlistView.addHeaderView(headView);
				headViewAdded = true;
			}
		}
		// The request is sent in every case, and its response then updates what the cache showed.
		linkageDAO.getLinkageList(page,filter,status_type,linkage_status_type);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		// Refresh and load-more indicators are stopped for every response, before the URL is
		// checked.
		xlistView.setRefreshTime();
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.endsWith("/rs/manager/linkage/list"))
		{
			// An isMore of 0 means no further pages, so pull-up loading is turned off.
			if (linkageDAO.paginated.isMore == 0)
			{
				xlistView.setPullLoadEnable(false);
			}
			else
			{
				xlistView.setPullLoadEnable(true);
			}

			if (linkageDAO.linkage.size() == 0)
			{
				if (!headViewAdded)
				{
					xlistView.setBackgroundColor(Color.WHITE);
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			else
			{
				if (headViewAdded)
				{
					xlistView.removeHeaderView(headView);
					// Restores the grey list background that the no-data header had replaced with
					// white.
					xlistView.setBackgroundColor(0xfff5f5f5);
					headViewAdded = false;
				}
			}
				
			// Page 1 installs the adapter anew; later pages only notify the existing adapter that
			// its data changed.
			if (page == 1)
			{
				xlistView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh(int id)
	{
		// Refresh restarts from page 1 with the current filter and status.
		page = 1;
		linkageDAO.getLinkageList(page,filter,status_type,linkage_status_type);
	}

	@Override
	public void onLoadMore(int id)
	{
		// The page is incremented before the request, e.g. from 1 to 2 on the first pull-up.
		page++;
		linkageDAO.getLinkageList(page,filter,status_type,linkage_status_type);
	}
}
