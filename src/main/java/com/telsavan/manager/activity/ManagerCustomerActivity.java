/*
 * Shows a paginated customer list fetched through ManagerBaoBeiDAO, with a right-side drawer of
 * text filters and a dialog that picks an enabled state. The filter fields (customerName,
 * customerPhone, adminName, isEnabled) are shared state that onRefresh, onLoadMore and onResume
 * all pass to getCustomerList, so each request uses the last confirmed filters. Responses come
 * back through OnMessageResponse, which updates the count, toggles the empty-list header and
 * pull-to-load, and builds or notifies the list adapter. The open flag, set while the drawer
 * shows, is read whenever a row is bound to disable its buttons, and the shuxin flag decides
 * whether the next onResume reloads.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerCustomer;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.fragment.CustomerServiceFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCustomerActivity extends BaseActivity implements BusinessResponse,
		XListView.IXListViewListener {

	/**
	 * Built in OnMessageResponse on the first non-empty response and null before that, which is
	 * why the drawer callbacks check it before notifying.
	 */
	private CommonAdapter adapter;
	private ImageView back;
	private DrawerLayout drawerLayout;
	private TextView top_view_add_customer;
	private TextView count;
	private XListView xListView;
	private ImageView imgpaixu;

	/**
	 * One-based page number sent to getCustomerList; onRefresh and a reloading onResume reset it
	 * to 1, and onLoadMore increments it.
	 */
	private int page = 1;

	/**
	 * Created in onResume on each reloading resume, or in onRefresh if still null; this activity
	 * registers as its listener so results arrive in OnMessageResponse.
	 */
	private ManagerBaoBeiDAO managerBaoBeiDAO;

	/**
	 * True while headview is attached as a list header, so the header is added or removed at most
	 * once per change between empty and non-empty results.
	 */
	private boolean head;

	private View headview;
	private EditText kehuname;
	private EditText kehuphone;
	private EditText zhiyename;
	private LinearLayout zhiyeguwen;
	private View zhiyeview;
	private TextView rest;
	private TextView id_quxiao;
	private TextView id_queding;
	private TextView search_input;

	/**
	 * Committed filter values, filled only when id_queding is tapped and reset to empty strings by
	 * rest.
	 */
	private String customerName = "";
	private String customerPhone = "";
	private String adminName = "";
	/**
	 * Index last picked in the enabled-state dialog and handed back to it as the initial
	 * selection; 0 maps to an empty isEnabled, 1 to "true", 2 to "false".
	 */
	private int choosepos;
	private String isEnabled = "";
	/**
	 * Read by convert, so rows bound while it is true get genjin, call and dianji disabled.
	 */
	private boolean open;
	/**
	 * When true, the next onResume skips reloading and only clears it.
	 */
	boolean shuxin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managercustomeractivity);
		findview();
	}

	private void findview() {
		// Inflated once with no parent and reused as the no-data header that OnMessageResponse
		// attaches and detaches.
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		top_view_add_customer = (TextView) findViewById(R.id.top_view_add_customer);
		// imgpaixu is assigned further down in findview, but these callbacks only run after
		// findview returns, so it is set by the time they disable or enable it.
		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int arg0) {
			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {
				open = true;
				if (adapter != null) {
					// Rebinding the visible rows makes convert reapply their button states from
					// the new value of open.
					adapter.notifyDataSetChanged();
				}
				imgpaixu.setEnabled(false);
				top_view_add_customer.setEnabled(false);
			}

			@Override
			public void onDrawerClosed(View arg0) {
				open = false;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				imgpaixu.setEnabled(true);
				top_view_add_customer.setEnabled(true);
			}
		});

		search_input = (TextView) findViewById(R.id.search_input);
		search_input.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// open is set before the drawer finishes opening, so rows bound during the slide
				// already disable their buttons.
				open = true;
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		});

		top_view_add_customer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ManagerCustomerActivity.this,
						ManagerAddCustomerActivity.class);
				// Request code 1008 is what onActivityResult matches to reload after the
				// add-customer screen returns.
				startActivityForResult(intent, 1008);
			}
		});
		count = (TextView) findViewById(R.id.count);
		xListView = (XListView) findViewById(R.id.customer_grab_listview);
		// Pull-to-load stays off until a response reports more pages through paginated.isMore.
		xListView.setPullLoadEnable(false);
		xListView.setRefreshTime();
		xListView.setXListViewListener(this, 0);

		imgpaixu = (ImageView) findViewById(R.id.imgpaixu);
		imgpaixu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The option order must match the index mapping in OnSelect: default, valid,
				// invalid.
				final List<String> data = new ArrayList<String>();
				data.add("默认");
				data.add("有效");
				data.add("无效");

				CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
				customerServiceFragment.data = data;
				customerServiceFragment.postion = choosepos;
				customerServiceFragment
						.setListener(new CustomerServiceFragment.OnSelectChangeListener() {
							@Override
							public void OnSelect(int pos) {
								choosepos = pos;
								// For example, picking the second option gives pos 1, sets
								// isEnabled to "true" and reloads page 1 with that filter; a pos
								// outside 0 to 2 leaves isEnabled as it was.
								if (pos == 0) {
									isEnabled = "";
								} else if (pos == 1) {
									isEnabled = "true";
								} else if (pos == 2) {
									isEnabled = "false";
								}
								onRefresh(0);
							}
						});
				customerServiceFragment.show(getSupportFragmentManager(),
						"evaluate_dialog");
			}
		});

		// 顾问姓名，客户姓名，客户电话
		kehuname = (EditText) findViewById(R.id.kehuname);
		kehuphone = (EditText) findViewById(R.id.kehuphone);
		zhiyeguwen = (LinearLayout) findViewById(R.id.zhiyeguwen);
		zhiyeview = findViewById(R.id.zhiyeview);
		// When the signed-in user has isDynatown set, the zhiyeguwen row and its divider are
		// hidden; with no user both stay visible.
		if (ManagerUserDAO.user != null) {
			if (ManagerUserDAO.user.isDynatown) {
				zhiyeguwen.setVisibility(View.GONE);
				zhiyeview.setVisibility(View.GONE);
			}
		}
		zhiyename = (EditText) findViewById(R.id.zhiyename);
		// passemoji is applied with 20 to the two name fields but not to kehuphone.
		passemoji(kehuname, 20);
		passemoji(zhiyename, 20);

		id_quxiao = (TextView) findViewById(R.id.id_quxiao);
		id_queding = (TextView) findViewById(R.id.id_queding);

		id_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the drawer; typed text is not copied into the filter fields,
				// so later requests keep the previously confirmed values.
				drawerLayout.closeDrawer(Gravity.RIGHT);

			}
		});

		id_queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The three inputs become the committed filters before the reload, so onRefresh
				// sends them; closing the drawer also fires onDrawerClosed, which clears open.
				customerName = kehuname.getText().toString();
				customerPhone = kehuphone.getText().toString();
				adminName = zhiyename.getText().toString();
				drawerLayout.closeDrawer(Gravity.RIGHT);
				onRefresh(0);
			}
		});

		rest = (TextView) findViewById(R.id.rest);
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both the inputs and the committed text filters but sends no request, so
				// the list keeps its results until the next refresh; isEnabled and choosepos are
				// left as they are.
				kehuname.setText("");
				kehuphone.setText("");
				zhiyename.setText("");
				adminName = "";
				customerPhone = "";
				customerName = "";
			}
		});
	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh, the sort dialog, the drawer confirm and the add-customer return all
		// come here to restart from page 1 with the current filters.
		page = 1;
		if (managerBaoBeiDAO == null) {
			managerBaoBeiDAO = new ManagerBaoBeiDAO(this);
			managerBaoBeiDAO.addResponseListener(this);
		}
		managerBaoBeiDAO.getCustomerList(page, customerName, customerPhone,
				isEnabled, adminName);
	}

	@Override
	public void onLoadMore(int id) {
		// Requests the next page with unchanged filters; for example after page 1 with a non-zero
		// isMore, page becomes 2.
		page++;
		managerBaoBeiDAO.getCustomerList(page, customerName, customerPhone,
				isEnabled, adminName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the add-customer screen reloads page 1, whatever the result code.
		// shuxin keeps the following onResume from sending a second request on a new DAO.
		if (requestCode == 1008) {
			onRefresh(0);
			shuxin = true;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Only the customer-list endpoint is handled; stopping both refresh and load-more ends
		// whichever gesture started the request.
		if (url.endsWith("/rs/comingCustomer/findComingCustomers.jhtml")) {
			xListView.stopRefresh();
			xListView.stopLoadMore();
			xListView.setRefreshTime();
			// The total comes from the DAO's pagination, not from the list size; a totalRow of 37
			// shows as "found 37 customers".
			count.setText("共找到" + managerBaoBeiDAO.paginated.totalRow + "个客户");
			xListView.setRefreshTime();
			xListView.setVisibility(View.VISIBLE);
			// An empty result shows a white list with the no-data header; a non-empty one uses a
			// light grey background and drops the header.
			if (managerBaoBeiDAO.customerServices.size() == 0) {
				xListView.setBackgroundColor(Color.WHITE);
				if (!head) {
					xListView.addHeaderView(headview);
					head = true;
				}
			} else {
				xListView.setBackgroundColor(0xfff5f5f5);
				if (head) {
					xListView.removeHeaderView(headview);
					head = false;
				}
			}

			// An isMore of 0 disables pull-to-load and any other value enables it.
			if (managerBaoBeiDAO.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}

			if (managerBaoBeiDAO.customerServices.size() == 0) {
				// Detaching the adapter leaves the adapter field set, so the next non-empty page-1
				// response takes the else branch and installs a new adapter.
				xListView.setAdapter(null);
			} else {
				if (adapter == null) {
					adapter = new CommonAdapter<ManagerCustomer>(this,
							managerBaoBeiDAO.customerServices,
							R.layout.customerlistfragments_item) {
						@Override
						public void convert(ViewHolder holder,
								ManagerCustomer customerService) {
							holder.setText(R.id.customername,
									customerService.name);
							holder.setText(R.id.customertel, customerService.phone);
							// Row values are copied into final locals so the anonymous click
							// listeners below can use them.
							final String id = customerService.id;
							final String name = customerService.name;
							final String phone = customerService.phone;

							// Only a sex exactly equal to "男" (male) picks xxxx; any other value,
							// including null, picks nvxxxx.
							if ("男".equals(customerService.sex)) {
								holder.setBackgroundResource(R.id.id_icon,
										R.drawable.xxxx);
							} else {
								holder.setBackgroundResource(R.id.id_icon,
										R.drawable.nvxxxx);
							}
							// Every bind sets all three buttons from open, so rows rebound by the
							// drawer callbacks match the drawer state.
							if (open) {
								holder.getConvertView()
										.findViewById(R.id.genjin)
										.setEnabled(false);
								holder.getConvertView()
										.findViewById(R.id.call).setEnabled(
												false);
								holder.getConvertView()
										.findViewById(R.id.dianji).setEnabled(
												false);
							} else {
								holder.getConvertView()
										.findViewById(R.id.genjin)
										.setEnabled(true);
								holder.getConvertView()
										.findViewById(R.id.call).setEnabled(
												true);
								holder.getConvertView()
										.findViewById(R.id.dianji).setEnabled(
												true);
							}
							// genjin is hidden for users without isDynatown and otherwise opens
							// the detail screen for this id under request code 100; with no user
							// neither happens.
							if (ManagerUserDAO.user != null) {
								if (!ManagerUserDAO.user.isDynatown) {
									holder.setVisibility(R.id.genjin,
											View.GONE);
								} else {
									holder.setOnClickListener(R.id.genjin,
											new android.view.View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													Intent intent = new Intent(ManagerCustomerActivity.this,
														ManagerCustomerDetailActivity.class);
												// Set before launching so returning from the detail
												// screen keeps the current list.
												shuxin=true;
												intent.putExtra("id", id);
												startActivityForResult(intent, 100);
												}
											});
								}

							}
							holder.setOnClickListener(R.id.call,
									new android.view.View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

											Intent intent = new Intent(
													"android.intent.action.DIAL");
											// ACTION_DIAL opens the dialer with the number filled
											// in rather than placing the call; shuxin makes the
											// return skip reloading.
											Uri data = Uri.parse("tel:" + phone);
											intent.setData(data);
											startActivity(intent);
											shuxin = true;
										}
									});

							holder.setOnClickListener(R.id.dianji,
									new android.view.View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

											Intent intent = new Intent(
													ManagerCustomerActivity.this,
													ManagerCustomerDetailActivity.class);
											shuxin = true;
											intent.putExtra("id", id);
											startActivityForResult(intent, 100);

										}

									});
						}
					};
					xListView.setAdapter(adapter);
				} else {
					// The adapter is notified before the page check, so for page 1 the old adapter
					// is refreshed once more before being replaced.
					adapter.notifyDataSetChanged();
					// Later pages only notify the current adapter, which keeps the scroll position.
					if (page > 1) {
						return;
					}
					// For page 1 a new adapter is built over the DAO's current list and set again,
					// which resets the scroll position.
					adapter = new CommonAdapter<ManagerCustomer>(this,
							managerBaoBeiDAO.customerServices,
							R.layout.customerlistfragments_item) {
						// Binds each row's name, phone, icon, button states and the genjin, call
						// and dianji handlers for the replacement adapter.
						@Override
						public void convert(ViewHolder holder,
								ManagerCustomer customerService) {
							holder.setText(R.id.customername,
									customerService.name);
							holder.setText(R.id.customertel, customerService.phone);
							final String id = customerService.id;
							final String name = customerService.name;
							final String phone = customerService.phone;

							if ("男".equals(customerService.sex)) {
								holder.setBackgroundResource(R.id.id_icon,
										R.drawable.xxxx);
							} else {
								holder.setBackgroundResource(R.id.id_icon,
										R.drawable.nvxxxx);
							}

							if (open) {
								holder.getConvertView()
										.findViewById(R.id.genjin)
										.setEnabled(false);
								holder.getConvertView()
										.findViewById(R.id.call).setEnabled(
												false);
								holder.getConvertView()
										.findViewById(R.id.dianji).setEnabled(
												false);
							} else {
								holder.getConvertView()
										.findViewById(R.id.genjin)
										.setEnabled(true);
								holder.getConvertView()
										.findViewById(R.id.call).setEnabled(
												true);
								holder.getConvertView()
										.findViewById(R.id.dianji).setEnabled(
												true);
							}

							if (ManagerUserDAO.user != null) {
								if (!ManagerUserDAO.user.isDynatown) {
									holder.setVisibility(R.id.genjin,
											View.GONE);
								} else {
									holder.setOnClickListener(R.id.genjin,
											new android.view.View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													Intent intent = new Intent(ManagerCustomerActivity.this,
															ManagerCustomerDetailActivity.class);
													shuxin=true;
													intent.putExtra("id", id);
													startActivityForResult(intent, 100);
												}
											});
								}

							}
							holder.setOnClickListener(R.id.call,
									new android.view.View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

											Intent intent = new Intent(
													"android.intent.action.DIAL");
											Uri data = Uri.parse("tel:" + phone);
											shuxin = true;
											intent.setData(data);
											startActivity(intent);
										}
									});

							holder.setOnClickListener(R.id.dianji,
									new android.view.View.OnClickListener() {

										@Override
										public void onClick(View arg0) {

											Intent intent = new Intent(
													ManagerCustomerActivity.this,
													ManagerCustomerDetailActivity.class);
											intent.putExtra("id", id);
											shuxin = true;
											// Here dianji starts the detail screen without a
											// request code, so onActivityResult is not called on
											// return; shuxin still keeps onResume from reloading.
											startActivity(intent);
										}

									});
						}
					};
					xListView.setAdapter(adapter);
				}

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Detail and dialer launches and returns from the add-customer screen set shuxin, so
		// coming back from them keeps the current list and only clears the flag. Every other
		// resume, including the first one after onCreate, builds a fresh DAO and fetches page 1
		// with the current filters. This is the only place the list is first loaded.
		if(shuxin){
			shuxin = false;
		}else{
			page = 1;
			// A page-1 response builds its adapter from managerBaoBeiDAO.customerServices, so
			// after this replacement the rows come from the new DAO's list.
			managerBaoBeiDAO = new ManagerBaoBeiDAO(this);
			managerBaoBeiDAO.addResponseListener(this);
			managerBaoBeiDAO.getCustomerList(page, customerName,
					customerPhone, isEnabled, adminName);
		}
		
	}

}
