/*
 * Shows either the system message list or the property news list in a pull-to-refresh list, chosen
 * by the boolean "product" launch extra, with rows backed by one of two lists held in MessageDAO.
 * onCreate fills the list from the DAO's cache, passes messageHandler to the adapter, registers
 * this activity as the DAO's response listener and starts a network fetch. OnMessageResponse then
 * redraws from the refreshed list. messageHandler turns integer codes into actions:
 * delete-after-confirm, cache writes and opening detail pages. While the active list is empty, an
 * empty-state view is attached as a list header, and headViewAdded tracks whether it is attached.
 */
package com.belvovia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.MyMessageAdapter;
import com.belvovia.dao.MessageDAO;
import com.belvovia.fragment.BelvoviaTabsFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements XListView.IXListViewListener,
		BusinessResponse {
	/**
	 * Holds both lists: messageListp when isProduct is true, messageList otherwise. Each clear or
	 * delete edits these lists in place and then writes the matching cache.
	 */
	private MessageDAO messageDao;
	/**
	 * Public so the adapter can post codes to it. arg1 carries a row index into whichever list is
	 * active.
	 */
	public Handler messageHandler;
	private MyMessageAdapter adapter;
	private XListView xlistView;
	private LinearLayout top_right_button;
	private TextView top_right_text;
	private TextView nodata;
	private ImageView noimage;
	/**
	 * Mirrors whether headView is attached to xlistView. Every add or remove checks it first, so
	 * the header is never attached twice or removed when absent.
	 */
	private boolean headViewAdded = false;
	private View headView;
	private ImageView back;
	private TextView tvMsgContent = null;
	/**
	 * Written from msg.arg1 on every handled message. The delete-confirm listener reads it when
	 * the button is pressed, not when the dialog opens.
	 */
	private int position;
	private Resources resource;
	/**
	 * Full-screen view filled by showMask. While it is visible, the back button hides it instead
	 * of closing the activity.
	 */
	private LinearLayout mMaskLayout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_message);
		// Defaults to false. It selects the list, the cache read and write methods, the fetch call
		// and the title text everywhere below.
		isProduct = getIntent().getBooleanExtra("product", false);
		resource = getBaseContext().getResources();
		tvMsgContent = (TextView) findViewById(R.id.bb);

		mMaskLayout = (LinearLayout) findViewById(R.id.maskLayout);
		back = (ImageView) this.findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Back first closes the mask view and restores the list and its title. Only when
				// no mask is showing does it finish the activity.
				if (mMaskLayout.isShown()) {
					mMaskLayout.setVisibility(View.GONE);
					xlistView.setVisibility(View.VISIBLE);
					if (isProduct) {
						title.setText("房产资讯");
					} else {
						title.setText("系统消息");
					}
				} else {
					finish();
				}
			}
		});
		// Inflated with no parent because it is attached only as a list header, and only while the
		// active list is empty.
		headView = LayoutInflater.from(MyMessageActivity.this).inflate(R.layout.listivew_nodata_header, null);
		nodata = (TextView) headView.findViewById(R.id.no_data);
		noimage = (ImageView) headView.findViewById(R.id.noimage);
		nodata.setText("暂时没有消息，一会儿在来看看");
		title = (TextView) this
				.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		if (isProduct) {
			title.setText("房产资讯");
		} else {
			title.setText("系统消息");
		}

		top_right_button = (LinearLayout) this
				.findViewById(R.id.top_right_button);
		top_right_button.setVisibility(View.VISIBLE);
		top_right_text = (TextView) this.findViewById(R.id.top_right_text);
		top_right_text.setText("全部清空");
		top_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens before the DAO exists. An empty list only gets a toast, so no
				// confirmation dialog appears.
				if (messageDao != null) {
					if (isProduct) {
						if (messageDao.messageListp.size() == 0) {
							Util.showToastView(getApplicationContext(),
									"没有消息可清了");
							return;
						}
					} else {
						if (messageDao.messageList.size() == 0) {
							Util.showToastView(getApplicationContext(),
									"没有消息可清了");
							return;
						}
					}
					final MyDialog dialog = new MyDialog(
							MyMessageActivity.this,
							resource.getString(R.string.info),
							resource.getString(R.string.message_delete_all_sure));
					dialog.setIcon(resource
							.getDrawable(android.R.drawable.ic_dialog_alert));
					dialog.positive
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									try {
										if (messageDao != null) {
											if (isProduct) {
												// The DAO list is cleared in place and re-set on the
												// adapter. The empty header is attached, then the
												// cleared list is written to cache, so the next
												// cache read also comes back empty.
												messageDao.messageListp.clear();
												adapter.list = messageDao.messageListp;
											} else {
												messageDao.messageList.clear();
												adapter.list = messageDao.messageList;
											}
											// The list is now empty for sure, so the only check is
											// the flag.
											if (!headViewAdded) {
												xlistView.addHeaderView(headView);
												headViewAdded = true;
											}
											adapter.notifyDataSetChanged();
											if (isProduct) {
												messageDao.writeCacheData2();
											} else {
												messageDao.writeCacheData();
											}

											Util.showToastView(
													MyMessageActivity.this,
													R.string.message_delete_all_success);
										}
									} catch (Exception e) {
									}
								}
							});
					dialog.negative
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
				}
			}
		});

		xlistView = (XListView) findViewById(R.id.message_listview);
		// Loading more is off, and onLoadMore does nothing. Pull-to-refresh reaches onRefresh,
		// which refetches the whole list.
		xlistView.setXListViewListener(this, 0);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();

		// Built on the main thread inside onCreate, so handleMessage runs on the UI thread and may
		// touch views directly.
		messageHandler = new Handler() {
			@SuppressLint("ShowToast")
			public void handleMessage(Message msg) {
				// Every field of the row is read through get(position) before the code is
				// examined. So arg1 must be a valid index into the active list for every code,
				// including 2 and 100.
				position = msg.arg1;
				String action_id = null;
				String title = null;
				String content = null;
				String mytime = null;
				String image_url = null;
				String url = null;
				if (isProduct) {
					action_id = messageDao.messageListp.get(position).action_id;
					title = messageDao.messageListp.get(position).title;
					content = messageDao.messageListp.get(position).context;
					mytime = messageDao.messageListp.get(position).receive_time;
					image_url = messageDao.messageListp.get(position).image_url;
					url = messageDao.messageListp.get(position).url;
				} else {
					action_id = messageDao.messageList.get(position).action_id;
					title = messageDao.messageList.get(position).title;
					content = messageDao.messageList.get(position).context;
					mytime = messageDao.messageList.get(position).receive_time;
					image_url = messageDao.messageList.get(position).image_url;
					url = messageDao.messageList.get(position).url;
				}
				// Code 1 asks for confirmation. The removal below runs only when the positive
				// button is pressed, and it uses the position field as it stands at that moment.
				if (msg.what == 1) {
					final MyDialog dialog = new MyDialog(
							MyMessageActivity.this,
							resource.getString(R.string.info),
							resource.getString(R.string.message_delete_sure));
					dialog.setIcon(resource
							.getDrawable(android.R.drawable.ic_dialog_alert));
					dialog.positive
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									try {
										if (isProduct) {
											// position is an int, so this is List.remove(int),
											// which removes by index. For example, position 2
											// drops the third row and shifts later rows up by one.
											messageDao.messageListp
													.remove(position);
											adapter.list = messageDao.messageListp;
											if (messageDao.messageListp.size() == 0
													&& headViewAdded == false) {
												xlistView
														.addHeaderView(headView);
												headViewAdded = true;
											}
										} else {
											messageDao.messageList
													.remove(position);
											adapter.list = messageDao.messageList;
											if (messageDao.messageList.size() == 0
													&& headViewAdded == false) {
												xlistView
														.addHeaderView(headView);
												headViewAdded = true;
											}
										}
										// The adapter is notified before the cache write. Any
										// exception ends the handler silently and skips the
										// success toast.
										adapter.notifyDataSetChanged();
										if (isProduct) {
											messageDao.writeCacheData2();
										} else {
											messageDao.writeCacheData();
										}

										Util.showToastView(
												MyMessageActivity.this,
												R.string.message_delete_success);
									} catch (Exception e) {
									}
								}
							});
					dialog.negative
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					dialog.show();
				} else if (msg.what == 2) {
					if (isProduct) {
						messageDao.writeCacheData2();
					} else {
						messageDao.writeCacheData();
					}
				}

				else if (msg.what == 5) {
					// Codes 5, 6 and 7 open a detail page for the row's action_id, and only when
					// that id is not blank. Each passes isHide as true.
					if (action_id != null && action_id.trim().length() > 0) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyBaoBeiInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("option_type", 2);
						bundle.putString("baobei_id", action_id);
						intent.putExtra("isHide", true);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
					}
				} else if (msg.what == 6) {
					if (action_id != null && action_id.trim().length() > 0) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyDaiKanInfoActivity.class);
						intent.putExtra("daikan_id", action_id);
						intent.putExtra("isHide", true);
						startActivityForResult(intent, 6);
					}
				} else if (msg.what == 7) {
					if (action_id != null && action_id.trim().length() > 0) {
						Intent intent = new Intent(MyMessageActivity.this,
								MyChengJiaoInfoActivity.class);
						intent.putExtra("chengjiao_id", action_id);
						intent.putExtra("isHide", true);
						startActivityForResult(intent, 6);
					}
				} else if (msg.what == 8) {
					// Code 8 opens the in-app detail page with position as a string and request
					// code 0. A delete confirmed there comes back through onActivityResult case 0.
					Intent intent = new Intent(MyMessageActivity.this,
							MyMessageDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("position", position + "");
					b.putString("title", title);
					b.putString("content", content);
					b.putString("time", mytime);
					intent.putExtra("msgBundle", b);
					startActivityForResult(intent, 0);
				} else if (msg.what == 9) { // 国内
					Intent intent = new Intent(MyMessageActivity.this,
							InformationDetailsActivity.class);
					intent.putExtra("realty_id", action_id);
					intent.putExtra("realty_url", image_url);
					intent.putExtra("title", title);
					intent.putExtra("date", mytime);
					intent.putExtra("dingbu", content);
					intent.putExtra("position", position);
					intent.putExtra("type", "国内");
					startActivityForResult(intent, 0);
				} else if (msg.what == 10) { // 海外
					Intent intent = new Intent(MyMessageActivity.this,
							InformationDetailsActivity.class);
					intent.putExtra("realty_id", action_id);
					intent.putExtra("realty_url", image_url);
					intent.putExtra("title", title);
					intent.putExtra("date", mytime);
					intent.putExtra("dingbu", content);
					intent.putExtra("position", position);
					intent.putExtra("type", "海外");
					startActivityForResult(intent, 0);
				} else if (msg.what == 11) {
					Intent intent = new Intent(MyMessageActivity.this,
							ShareWebViewActivitys.class);
					intent.putExtra("weburl", url);
					intent.putExtra("title", title);
					intent.putExtra("webtitle", title);
					intent.putExtra("id", action_id);
					intent.putExtra("description", content);
					intent.putExtra("photo_url", image_url);
					intent.putExtra("isExtUrl", true);
					startActivity(intent);
				} else if (msg.what == 12) {
					Intent intent = new Intent(MyMessageActivity.this,
							SharedWebViewActivity.class);
					intent.putExtra("weburl", url);
					intent.putExtra("title", title);
					intent.putExtra("webtitle", title);
					intent.putExtra("id", action_id);
					intent.putExtra("description", content);
					intent.putExtra("photo_url", image_url);
					intent.putExtra("isExtUrl", true);
					startActivity(intent);
				} else if (msg.what == 13) {
					// A static flag on the tabs fragment is set before the shared-items screen is
					// started in a new task.
					BelvoviaTabsFragment.singSelect = true;
					Intent intent = new Intent(MyMessageActivity.this,
							MySharedActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyMessageActivity.this.startActivity(intent);
				} else if (msg.what == 100) {
					try {
						if (isProduct) {
							messageDao.messageListp.remove(msg.arg1);
							adapter.list = messageDao.messageListp;
							if (messageDao.messageListp.size() == 0
									&& headViewAdded == false) {
								xlistView.addHeaderView(headView);
								headViewAdded = true;
							}
						} else {
							messageDao.messageList.remove(msg.arg1);
							adapter.list = messageDao.messageList;
							if (messageDao.messageList.size() == 0
									&& headViewAdded == false) {
								xlistView.addHeaderView(headView);
								headViewAdded = true;
							}
						}
						adapter.notifyDataSetChanged();
						if (isProduct) {
							messageDao.writeCacheData2();
						} else {
							messageDao.writeCacheData();
						}

						Util.showToastView(MyMessageActivity.this,
								R.string.message_delete_success);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		// The DAO is created once per activity and is reused by onRestart and onRefresh.
		if (messageDao == null) {
			messageDao = new MessageDAO(this);
		}
		if (isProduct) {
			// A false return from the cache read leaves the list with no adapter and shows the
			// empty header. A true return decides the header from the list's size.
			if (messageDao.readCacheData2()) {
				if (messageDao.messageListp.size() == 0) {
					if (headViewAdded == false) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}
				if (this.adapter == null) {
					this.adapter = new MyMessageAdapter(this,
							messageDao.messageListp);
				}
				// The handler is reattached each time so rows from a reused adapter still post to
				// this activity.
				this.adapter.parentHandler = messageHandler;
				xlistView.setAdapter(this.adapter);
			} else {
				xlistView.setAdapter(null);
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			// The listener is registered before the fetch starts so the reply reaches
			// OnMessageResponse. onDestroy unregisters it.
			messageDao.addResponseListener(this);
			messageDao.getProductList();
		} else {
			if (messageDao.readCacheData()) {
				if (messageDao.messageList.size() == 0) {
					if (headViewAdded == false) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}
				if (this.adapter == null) {
					this.adapter = new MyMessageAdapter(this,
							messageDao.messageList);
				}
				this.adapter.parentHandler = messageHandler;
				xlistView.setAdapter(this.adapter);
			} else {
				xlistView.setAdapter(null);
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			}
			messageDao.addResponseListener(this);
			messageDao.getMessageList();
		}
	}

	/**
	 * Coming back to this activity from another screen refetches the active list so server-side
	 * changes show up.
	 */
	public void onRestart() {
		super.onRestart();
		if (isProduct) {
			messageDao.getProductList();
		} else {
			messageDao.getMessageList();
		}
	}

	/**
	 * Set only in onCreate from the launch extra and never changed afterwards.
	 */
	private boolean isProduct = false;

	@Override
	public void onRefresh(int id) {
		if (isProduct) {
			messageDao.getProductList();
		} else {
			messageDao.getMessageList();
		}
		// The refresh spinner stops as soon as the request is sent. OnMessageResponse stops it
		// again when the reply arrives.
		xlistView.stopRefresh();
	}

	@Override
	public void onLoadMore(int id) {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The reply is routed by URL suffix, and each branch updates only its own list. If the
		// cache read failed earlier, the adapter is created here, and from then on later replies
		// just swap the list and notify.
		if (url.endsWith("/rs/msg/getMsgList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (this.adapter == null) {
				this.adapter = new MyMessageAdapter(MyMessageActivity.this,
						messageDao.messageList);
				this.adapter.parentHandler = messageHandler;
				xlistView.setAdapter(this.adapter);
			}
			// An empty reply shows the header and skips notify, so the adapter keeps whatever list
			// reference it had.
			if (messageDao.messageList.size() == 0) {
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				this.adapter.list = messageDao.messageList;
				this.adapter.notifyDataSetChanged();
			}
		} else if (url.endsWith("/rs/msg/getProductList")) {
			xlistView.setRefreshTime();
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			if (this.adapter == null) {
				this.adapter = new MyMessageAdapter(MyMessageActivity.this,
						messageDao.messageListp);
				this.adapter.parentHandler = messageHandler;
				xlistView.setAdapter(this.adapter);
			}
			if (messageDao.messageListp.size() == 0) {
				if (headViewAdded == false) {
					xlistView.addHeaderView(headView);
					headViewAdded = true;
				}
			} else {
				if (headViewAdded) {
					xlistView.removeHeaderView(headView);
					headViewAdded = false;
				}
				this.adapter.list = messageDao.messageListp;
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Unregisters so the DAO stops calling back into a destroyed activity.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (messageDao != null) {
			messageDao.removeResponseListener(this);
		}
	}

	/**
	 * Points at the top bar label. onCreate, the back button and showMask all rewrite its text.
	 */
	private TextView title;

	/**
	 * Puts one message's title, content and date into the mask view and hides the list. The back
	 * button in onCreate reverses this.
	 */
	public void showMask(String sTitle, String cont, String showTime) {
		TextView tvMsgTitle = (TextView) findViewById(R.id.msgTitle);
		TextView showt = (TextView) findViewById(R.id.stime);
		title.setText("消息详情");
		tvMsgTitle.setText(sTitle);
		tvMsgContent.setText(cont);
		showt.setText("消息日期：" + showTime);
		mMaskLayout.setVisibility(View.VISIBLE);
		xlistView.setVisibility(View.GONE);
	}

	/**
	 * Only request code 0 is handled here, which covers codes 8, 9 and 10. Results from codes 5 to
	 * 7 are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// the detail page deleted a message; remove it at the returned position
				String positionStr = data.getStringExtra("position");
				Message msg = new Message();
				msg.what = 100;
				// The detail page sends the position as the same string it received. "4" becomes
				// arg1 = 4, and the handler then removes row 4.
				msg.arg1 = Integer.valueOf(positionStr);
				msg.arg2 = Integer.valueOf(positionStr);
				messageHandler.sendMessage(msg);
			} else if (resultCode == 110) {
				// Result 110 redraws from messageListp and resets the header to match its size,
				// without fetching again.
				if (messageDao.messageListp.size() == 0) {
					if (headViewAdded == false) {
						xlistView.addHeaderView(headView);
						headViewAdded = true;
					}
				} else {
					if (headViewAdded) {
						xlistView.removeHeaderView(headView);
						headViewAdded = false;
					}
				}
				adapter.list = messageDao.messageListp;
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
}
