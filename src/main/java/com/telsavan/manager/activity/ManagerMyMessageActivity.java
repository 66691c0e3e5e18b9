/*
 * Shows one of two message lists held by a ManagerMessageDAO: the product list (messageListp) when
 * the "product" intent extra is true, otherwise the system list (messageList). onCreate fills the
 * screen from the DAO's cache, while onResume and onRefresh ask the DAO for fresh data. The DAO's
 * replies arrive in OnMessageResponse, which tells them apart by URL suffix. messageHandler is
 * given to the adapter as parentHandler and is also fed by onActivityResult. It reads a row index
 * from arg1 and an action code from what, then deletes the row, writes the cache back, or opens a
 * detail screen. headViewAdded and the clear-all button follow whether the active list is empty.
 */
package com.telsavan.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.activity.count.ManagerFollowActivity;
import com.telsavan.manager.adapter.ManagerMyMessageAdapter;
import com.telsavan.manager.dao.ManagerMessageDAO;
import com.belvovia.Util;
import com.belvovia.activity.InformationDetailsActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.fragment.BelvoviaTabsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerMyMessageActivity extends ManagerBaseActivity implements
		XListView.IXListViewListener, BusinessResponse
{
	private ManagerMyMessageAdapter adapter;
	private ImageView back;
	private XListView xlistView;
	private TextView title;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private Resources resource;
	private LinearLayout mMaskLayout;
	private ManagerMessageDAO messageDao;
	/**
	 * Receives the row Messages described in the overview; handed to the adapter as parentHandler
	 * once the adapter exists.
	 */
	public Handler messageHandler;
	/**
	 * Row index of the last handled message. The delete dialog's confirm listener reads this field
	 * when clicked, not when the dialog opened, so a later message before confirmation changes the
	 * row that is removed.
	 */
	private int position;
	private View headView;
	/**
	 * Mirrors whether headView is currently a list header. Every add and remove checks it first,
	 * so the no-data header is never added twice or removed when absent.
	 */
	private boolean headViewAdded = false;
	private int page = 1;
	/**
	 * Selects the list, cache read/write pair and fetch call used throughout: messageListp with
	 * readCacheData2/writeCacheData2/getProductList, or messageList with
	 * readCacheData/writeCacheData/getMessageList.
	 */
	private boolean isProduct = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_my_message);
		resource = getBaseContext().getResources();
		mMaskLayout = (LinearLayout) findViewById(R.id.maskLayout);
		// Missing extra defaults to false, which means the system message list.
		isProduct = getIntent().getBooleanExtra("product", false);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// When the inline detail mask from showMask is visible, back hides it and restores
				// the list and the mode's title instead of finishing.
				if (mMaskLayout.isShown())
				{
					mMaskLayout.setVisibility(View.GONE);
					xlistView.setVisibility(View.VISIBLE);
					if (isProduct)
					{
						title.setText("房产资讯");
					}
					else
					{
						title.setText("系统消息");
					}
				}
				else
				{
					finish();
				}
			}
		});
		// Inflated without a parent; it is attached as a list header only while the active list is
		// empty.
		headView = LayoutInflater.from(ManagerMyMessageActivity.this)
				.inflate(R.layout.manager_listivew_nodata_header, null);
		title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		title.setText(R.string.manager_my_message);
		top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		top_right_text.setText("全部清空");
		top_right_button.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clear-all does nothing until the DAO exists; otherwise it asks for confirmation
				// first.
				if (messageDao != null)
				{
					final MyDialog dialog = new MyDialog(
							ManagerMyMessageActivity.this,
							resource.getString(R.string.manager_info),
							resource.getString(R.string.manager_message_delete_all_sure));
					dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
					dialog.positive.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();
							try
							{
								if (messageDao != null)
								{
									if (isProduct)
									{
										// The DAO list is cleared in place and assigned to
										// adapter.list, so the adapter and DAO share one list
										// object and the cache write below persists the empty
										// list.
										messageDao.messageListp.clear();
										adapter.list = messageDao.messageListp;
										if (!headViewAdded)
										{
											xlistView.addHeaderView(headView);
											headViewAdded = true;
										}
									}
									else
									{
										messageDao.messageList.clear();
										adapter.list = messageDao.messageList;
										if (!headViewAdded)
										{
											xlistView.addHeaderView(headView);
											headViewAdded = true;
										}
									}
									// Nothing is left to clear, so the button is hidden until a
									// response or cache read finds rows again.
									top_right_button.setVisibility(View.GONE);
									adapter.notifyDataSetChanged();
                                    if(isProduct)
                                    {
                                        messageDao.writeCacheData2();
                                    }
                                    else
                                    {
                                        messageDao.writeCacheData();
                                    }
									Util.showToastView(
											ManagerMyMessageActivity.this,
											R.string.manager_message_delete_all_success);
								}
							}
							catch (Exception e)
							{
							}
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		});

		// Listener id 0 is passed back to onRefresh. Pull-load is disabled, so only
		// pull-to-refresh triggers a fetch and onLoadMore stays idle.
		xlistView = (XListView) findViewById(R.id.message_listview);
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		messageHandler = new Handler()
		{
			@Override
			public void handleMessage(final Message msg)
			{
				// The row's fields are read from the active list at arg1 before branching on what.
				// Every branch, deletes included, therefore needs a valid index in the current
				// list.
				position = msg.arg1;
				final String action_id;
				final String title, content, mytime, image_url, url;
				if (isProduct)
				{
					action_id = messageDao.messageListp.get(position).action_id;
					title = messageDao.messageListp.get(position).title;
					content = messageDao.messageListp.get(position).context;
					mytime = messageDao.messageListp.get(position).receive_time;
					image_url = messageDao.messageListp.get(position).image_url;
					url = messageDao.messageListp.get(position).url;
				}
				else
				{
					// A "customerFollowup" action in the system list leaves early, except for
					// delete and cache-write codes (1, 2 and 100), which fall through to their
					// msg.what branches.
					if (msg.what != 1 && msg.what != 2 && msg.what != 100 && messageDao.messageList.get(position).action != null && messageDao.messageList.get(position).action.equals("customerFollowup"))
					{
						try
						{
							// Sets the static BelvoviaTabsFragment.singSelect flag and starts the
							// follow-up screen in a new task; the handler returns without touching
							// the list.
							final Intent intent = new Intent(ManagerMyMessageActivity.this, ManagerFollowActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							BelvoviaTabsFragment.singSelect = true;
							startActivity(intent);
						}
						catch (Exception err)
						{
						}
						return;
					}
					else
					{
						action_id = messageDao.messageList.get(position).action_id;
						title = messageDao.messageList.get(position).title;
						content = messageDao.messageList.get(position).context;
						mytime = messageDao.messageList.get(position).receive_time;
						image_url = messageDao.messageList.get(position).image_url;
						url = messageDao.messageList.get(position).url;
					}
				}
				// Code 1 is a confirmed single delete: nothing changes unless the positive button
				// is pressed.
				if (msg.what == 1)
				{
					final MyDialog dialog = new MyDialog(
							ManagerMyMessageActivity.this,
							resource.getString(R.string.manager_info),
							resource.getString(R.string.manager_message_delete_sure));
					dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
					dialog.positive.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							dialog.dismiss();
							try
							{
								if (isProduct)
								{
									// Removes by int index. If the list becomes empty, the no-data
									// header is shown and clear-all is hidden.
									messageDao.messageListp.remove(position);
									adapter.list = messageDao.messageListp;
									if (messageDao.messageListp.size() == 0)
									{
										if (!headViewAdded)
										{
											xlistView.addHeaderView(headView);
											headViewAdded = true;
										}
										top_right_button.setVisibility(View.GONE);
									}
								}
								else
								{
									messageDao.messageList.remove(position);
									adapter.list = messageDao.messageList;
									if (messageDao.messageList.size() == 0)
									{
										if (!headViewAdded)
										{
											xlistView.addHeaderView(headView);
											headViewAdded = true;
										}
										top_right_button.setVisibility(View.GONE);
									}
								}
								adapter.notifyDataSetChanged();
                                // Each mutation is followed by a cache write to the file pair of
                                // the current mode, so the next onCreate cache read sees the
                                // change.
                                if(isProduct)
                                {
                                    messageDao.writeCacheData2();
                                }
                                else
                                {
                                    messageDao.writeCacheData();
                                }
								Util.showToastView(
										ManagerMyMessageActivity.this,
										R.string.manager_message_delete_success);
							}
							catch (Exception e)
							{
							}
						}
					});
					dialog.negative.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else if (msg.what == 2)
				{
                    // Code 2 only persists the current list; it does not change rows or refresh
                    // the adapter.
                    if(isProduct)
                    {
                        messageDao.writeCacheData2();
                    }
                    else
                    {
                        messageDao.writeCacheData();
                    }
				}
				else if (msg.what == 100)
				{
					// Code 100 deletes without asking. It is sent by onActivityResult when the
					// detail screen returns RESULT_OK with a position. Unlike code 1, it leaves
					// the clear-all button visible when the list empties.
					try
					{
						if(isProduct)
                        {
                            messageDao.messageListp.remove(msg.arg1);
                            adapter.list = messageDao.messageListp;
                            if (messageDao.messageListp.size() == 0)
                            {
                                if (!headViewAdded)
                                {
                                    xlistView.addHeaderView(headView);
                                    headViewAdded = true;
                                }
                            }
                        }
                        else
                        {
                            messageDao.messageList.remove(msg.arg1);
                            adapter.list = messageDao.messageList;
                            if (messageDao.messageList.size() == 0)
                            {
                                if (!headViewAdded)
                                {
                                    xlistView.addHeaderView(headView);
                                    headViewAdded = true;
                                }
                            }
                        }
						adapter.notifyDataSetChanged();
                        if(isProduct)
                        {
                            messageDao.writeCacheData2();
                        }
                        else
                        {
                            messageDao.writeCacheData();
                        }
                        Util.showToastView(ManagerMyMessageActivity.this, R.string.manager_message_delete_success);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				// This check runs after the msg.what branches above. A view message whose
				// action_id is null, empty or the literal text "null" opens the detail screen;
				// delete messages (1 and 100) and cache-write messages (2) do not.
				if (msg.what != 1 && msg.what != 2 && msg.what != 100
						&& (null == action_id || "".equals(action_id) || "null".equals(action_id)))
				{
					final Intent intent = new Intent(
							ManagerMyMessageActivity.this,
							ManagerMyMessageDetailActivity.class);
					final Bundle bundle = new Bundle();
					// Position travels as a string; the detail screen hands it back and
					// onActivityResult parses it with Integer.valueOf to build a code 100 message.
					bundle.putString("position", "" + position);
					bundle.putString("title", title);
					bundle.putString("content", content);
					bundle.putString("time", mytime);
					// Util.isStart toggles: onResume sets it false. A first view message then sets
					// it true and opens the detail screen, and a second one before the next resume
					// sets it back to false and opens nothing.
					if (Util.isStart)
					{
						Util.isStart = false;
					}
					else
					{
						Util.isStart = true;
						intent.putExtra("msgBundle", bundle);
						startActivityForResult(intent, 0);
					}
				}
				else if (msg.what == 5 && action_id != null
						&& action_id.trim().length() > 0)
				{
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							ManagerBaoBeiInfoActivity.class);
					intent.putExtra("baobei_id", action_id);
					startActivityForResult(intent, 5);
				}
				else if (msg.what == 6 && action_id != null
						&& action_id.trim().length() > 0)
				{
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							ManagerDaiKanInfoActivity.class);
					intent.putExtra("daikan_id", action_id);
					startActivityForResult(intent, 6);
				}
				else if (msg.what == 7 && action_id != null
						&& action_id.trim().length() > 0)
				{
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							ManagerChengJiaoInfoActivity.class);
					intent.putExtra("chengjiao_id", action_id);
					startActivityForResult(intent, 6);
				}
				else if (msg.what == 8 || msg.what == 13)
				{
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							ManagerMyMessageDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("position", "" + position);
					bundle.putString("title", title);
					bundle.putString("content", content);
					bundle.putString("time", mytime);
					if (Util.isStart)
					{
						Util.isStart = false;
					}
					else
					{
						Util.isStart = true;
						intent.putExtra("msgBundle", bundle);
						startActivityForResult(intent, 0);
					}
				}
				else if (msg.what == 9)
				{
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							InformationDetailsActivity.class);
					intent.putExtra("realty_id", action_id);
					intent.putExtra("realty_url", image_url);
					intent.putExtra("title", title);
					intent.putExtra("date", mytime);
					intent.putExtra("dingbu", content);
					intent.putExtra("type", "国内");
					startActivityForResult(intent, 0);
				}
				else if (msg.what == 10)
				{
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							InformationDetailsActivity.class);
					intent.putExtra("realty_id", action_id);
					intent.putExtra("realty_url", image_url);
					intent.putExtra("title", title);
					intent.putExtra("date", mytime);
					intent.putExtra("dingbu", content);
					intent.putExtra("type", "海外");
					startActivityForResult(intent, 0);
				}
				else if (msg.what == 12 || msg.what == 11)
				{
					String echobi_url = url;
					Intent intent = new Intent(ManagerMyMessageActivity.this,
							SharedWebViewActivity.class);
					intent.putExtra("weburl", echobi_url);
					intent.putExtra("title", title);
					intent.putExtra("photo_url", image_url);
					startActivityForResult(intent, 123);
				}
			}
		};
		// A fresh activity has no DAO yet, so one is built here before the cache read.
		if (messageDao == null)
		{
			messageDao = new ManagerMessageDAO(ManagerMyMessageActivity.this);
		}
		if (isProduct)
		{
			// A true return means cached rows were loaded into messageListp. The adapter is built
			// once around that same list and given the handler. On false no adapter is set, and
			// OnMessageResponse creates one later.
			if (messageDao.readCacheData2())
			{
				if (messageDao.messageListp.size() == 0)
				{
					if (!headViewAdded)
					{
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
					top_right_button.setVisibility(View.GONE);
				}
				else
				{
					if (headViewAdded)
					{
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
					top_right_button.setVisibility(View.VISIBLE);
				}
				if (null == adapter)
				{
					adapter = new ManagerMyMessageAdapter(
							ManagerMyMessageActivity.this,
							messageDao.messageListp);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			else
			{
				xlistView.setAdapter(null);
				if (!headViewAdded)
				{
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		}
		else
		{
			// Same cache flow as the product branch, using messageList and readCacheData.
			if (messageDao.readCacheData())
			{
				if (messageDao.messageList.size() == 0)
				{
					if (!headViewAdded)
					{
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
					top_right_button.setVisibility(View.GONE);
				}
				else
				{
					if (headViewAdded)
					{
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
					top_right_button.setVisibility(View.VISIBLE);
				}
				if (null == adapter)
				{
					adapter = new ManagerMyMessageAdapter(
							ManagerMyMessageActivity.this,
							messageDao.messageList);
				}
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			else
			{
				xlistView.setAdapter(null);
				if (!headViewAdded)
				{
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
		}
		// Registers for DAO replies so OnMessageResponse is called; onDestroy unregisters.
		messageDao.addResponseListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetches on every resume, including the return from a detail screen, so the list reflects
		// server state after each visit.
		if (isProduct)
		{
			messageDao.getProductList();
		}
		else
		{
			messageDao.getMessageList();
		}
		// Resets the detail-screen toggle so the next view message opens the detail screen.
		Util.isStart = false;
	}

	@Override
	public void onRefresh(int id)
	{
		// page is reset, but the fetch calls take no page argument, so a refresh always reloads
		// the whole list for the mode.
		page = 1;
		if (isProduct)
		{
			messageDao.getProductList();
		}
		else
		{
			messageDao.getMessageList();
		}
	}

	@Override
	public void onLoadMore(int id)
	{
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException
	{
		// Replies are matched by URL suffix. Each branch stops the refresh and load indicators,
		// updates header and button from the list's size, then builds the adapter if the cache
		// read left none or notifies the existing one.
		if (url.endsWith("/rs/manager/getMsgList"))
		{
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (messageDao.messageList.size() == 0)
			{
				if (!headViewAdded)
				{
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
				top_right_button.setVisibility(View.GONE);
			}
			else
			{
				if (headViewAdded)
				{
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				top_right_button.setVisibility(View.VISIBLE);
			}
			// The adapter is built here only when onCreate's cache read failed; its list is the
			// DAO list the DAO filled for this URL.
			if (null == adapter)
			{
				adapter = new ManagerMyMessageAdapter(
						ManagerMyMessageActivity.this, messageDao.messageList);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}
		else if (url.endsWith("/rs/manager/getProductList"))
		{
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (messageDao.messageListp.size() == 0)
			{
				if (!headViewAdded)
				{
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
				top_right_button.setVisibility(View.GONE);
			}
			else
			{
				if (headViewAdded)
				{
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				top_right_button.setVisibility(View.VISIBLE);
			}
			if (null == adapter)
			{
				adapter = new ManagerMyMessageAdapter(
						ManagerMyMessageActivity.this, messageDao.messageListp);
				adapter.parentHandler = messageHandler;
				xlistView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Shows a message inline by filling the mask views and swapping the mask in for the list; the
	 * back button reverses the swap.
	 */
	public void showMask(String sTitle, String cont, String showTime)
	{
		TextView tvMsgTitle = (TextView) findViewById(R.id.msgTitle);
		TextView showt = (TextView) findViewById(R.id.stime);
		TextView tvMsgContent = (TextView) findViewById(R.id.bb);
		title.setText("消息详情");
		tvMsgTitle.setText(sTitle);
		tvMsgContent.setText(cont);
		showt.setText("消息日期：" + showTime);
		mMaskLayout.setVisibility(View.VISIBLE);
		xlistView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (messageDao != null)
		{
			messageDao.removeResponseListener(this);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 0, the detail screen, is handled; other request codes fall through the
		// switch.
		switch (requestCode)
		{
			case 0:
			{
				if (resultCode == Activity.RESULT_OK)
				{
					final String i = data.getStringExtra("position");
					final Message msg = new Message();
					msg.what = 100;
					// arg1 carries the row index the handler reads. arg2 gets the same value but
					// the handler does not read it.
					msg.arg1 = Integer.valueOf(i);
					msg.arg2 = Integer.valueOf(i);
					messageHandler.sendMessage(msg);
				}
				else if (resultCode == 110)
				{
					// Result 110 always checks and rebinds the product list, whichever mode the
					// screen is in, then refreshes the adapter.
					if (messageDao.messageListp.size() == 0)
					{
						if (!headViewAdded)
						{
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
					}
					adapter.list = messageDao.messageListp;
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * Sets the current date's day to 1 and formats it as yyyy-MM-dd in the default time zone, e.g.
	 * any day of a month gives that month's "-01" date.
	 */
	public static String getFirstDayOfThisMonth()
	{
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return myFormatter.format(cal.getTime());
	}

	public static String getMaxDayOfThisMonth()
	{
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// roll changes only the day field and wraps within the month without changing the month.
		// So day 1 rolled by -1 becomes the last day, e.g. 30 in a 30-day month, giving the
		// month's final date.
		cal.roll(Calendar.DAY_OF_MONTH, -1);
		return myFormatter.format(cal.getTime());
	}
}
