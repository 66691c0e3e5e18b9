/*
 * Lists brokers for the id passed in the launching intent and hands the tapped one back with
 * result code 123. The ManagerBrokerDAO is created in onResume, which also requests the current
 * page, so the list reloads every time the screen returns to the front. Searches and clears set
 * bandName and call onRefresh, which restarts at page 1; onLoadMore asks for the next page. After
 * each reply, OnMessageResponse sets paging, the empty-list header and the adapter from the DAO's
 * state.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerBrokerDAO;
import com.telsavan.manager.model.ManagerBroker;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerBandActivity extends BaseActivity implements
		BusinessResponse,XListView.IXListViewListener {

	private EditText editKeyword;
	private CommonAdapter adapter;
	private XListView xListView;
	public ManagerBrokerDAO brokerDao;
	private ImageView back;
	private String id;
	/**
	 * Page sent with every request; onRefresh resets it to 1, onLoadMore adds one, and onResume
	 * resends whatever value it holds.
	 */
	private int page = 1;
	private View headview;
	/**
	 * Tracks whether headview is attached, so it is added or removed only when the list changes
	 * between empty and non-empty.
	 */
	private boolean ishave;
	private ImageView img_crear;
	/**
	 * Name filter sent with each request; it starts empty and changes only on a search action or
	 * when the field becomes empty.
	 */
	private String bandName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.managerbandactivity);

		id = getIntent().getStringExtra("id");

		findview();
		
	}

	private void findview() {
	    img_crear = (ImageView) findViewById(R.id.img_crear);
	    img_crear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged below, which resets the filter and
                // reloads.
                editKeyword.setText("");
            }
        });
		headview = LayoutInflater.from(this).inflate(
				R.layout.listivew_nodata_header, null);

		back = (ImageView) findViewById(R.id.imgBack);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		xListView = (XListView) findViewById(R.id.listDistribution);
		xListView.setRefreshTime();
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this,0);

		editKeyword = (EditText) findViewById(R.id.editKeyword);

		editKeyword.addTextChangedListener(new TextWatcher() {

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Only an empty field reloads here; other typed text waits for the search
						// action.
						if ("".equals(editKeyword.getText().toString())) {
							bandName = "";
							onRefresh(0);
						}
					}
				});

		editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // IME_NULL also covers the enter key on a hardware keyboard; both branches
                        // return true, so every editor action is consumed.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || actionId == EditorInfo.IME_NULL) {

                            bandName = editKeyword.getText().toString();

                            onRefresh(0);

                            return true;
                        }
                        return true;
                    }

                });

	}


	@Override
	public void onRefresh(int id) {
		this.page = 1;
		brokerDao.getBandList(page,this.id,bandName);
	}

	@Override
	public void onLoadMore(int id) {
		this.page++;
		brokerDao.getBandList(page,this.id,bandName);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The DAO is created here rather than in onCreate, so onRefresh and onLoadMore depend on
		// onResume having run first.
		if (brokerDao == null) {
			brokerDao = new ManagerBrokerDAO(this);
			brokerDao.addResponseListener(this);
		}
		brokerDao.getBandList(page,this.id,bandName);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		xListView.setRefreshTime();
		xListView.stopRefresh();

		// Pull-to-load stays on only while paginated exists and isMore is not 0; a null paginated
		// or an isMore of 0 turns it off.
		if (brokerDao.paginated != null) {
			if (brokerDao.paginated.isMore == 0) {
				xListView.setPullLoadEnable(false);
			} else {
				xListView.setPullLoadEnable(true);
			}
		} else {
			xListView.setPullLoadEnable(false);
		}

		// The no-data header shows while brokerList is empty and is removed once rows arrive;
		// ishave stops it from being added twice.
		if (brokerDao.brokerList.size() == 0) {
			if (!ishave) {
				xListView.addHeaderView(headview);
				ishave = true;
			}
		} else {
			if (ishave) {
				xListView.removeHeaderView(headview);
				ishave = false;
			}
		}

		if (adapter == null) {
			adapter = new CommonAdapter<ManagerBroker>(this,brokerDao.brokerList, R.layout.manager_activity_broker_list_item) {
             /**
              * 在需要点击的控件上设置并注册监听
              * */
                        @Override
                        public void convert(ViewHolder holder, final ManagerBroker managerBroker) {
                            holder.setVisibility(R.id.tv_fuwu_member, View.GONE);
                            holder.setText(R.id.tvName,managerBroker.name);
                            holder.setOnClickListener(R.id.llDistributionItem, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();

                                    // The id is appended to an empty string, so the caller reads
                                    // both extras as strings.
                                    intent.putExtra("id", managerBroker.id+"");
                                    intent.putExtra("name", managerBroker.name);
                                    setResult(123,intent);
                                    finish();
                                }
                            });
                        }
                    };
			xListView.setAdapter(adapter);

		}else{
			adapter.notifyDataSetChanged();
		}

	}
}
