/*
 * Lists sale deals for the period in a ManagerStatFilter passed through the intent. onCreate first
 * shows whatever ManagerChengJiaoDAO reads from its sale cache, then registers the activity as the
 * DAO's response listener. onResume, onRefresh and onLoadMore ask the DAO for a page, and
 * OnMessageResponse updates the list, the pull states and the no-data header when the sale-list
 * reply arrives. The adapter posts row actions back through messageHandler, which uses the
 * message's arg1 as an index into saleList to open a detail or audit screen or to expand a row.
 * The listener is removed again in onDestroy.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerChengJiaoAdapter;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.telsavan.manager.model.ManagerChengJiao;
import com.telsavan.manager.model.ManagerStatFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerSaleActivity extends ManagerBaseActivity implements
        XListView.IXListViewListener, BusinessResponse {
    private ImageView back;
    private TextView title;
    private View headView;
    private Resources resource;

    private XListView xlistView;
    private ManagerChengJiaoAdapter adapter;
    private ManagerChengJiaoDAO chengjiaoDao;
    /**
     * True while the no-data header is attached; each add or remove checks it first, so the header
     * is never added twice or removed when absent.
     */
    private boolean headViewAdded = false;
    /**
     * Row index taken from the last adapter message's arg1.
     */
    private int position;

    /**
     * 1-based page number sent to the DAO: onRefresh resets it to 1, onLoadMore adds one, and
     * onResume resends whatever value it holds.
     */
    private int page = 1;
    public Handler messageHandler;

    private ManagerStatFilter statFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_sale);
        resource = getBaseContext().getResources();
        // May be null when the intent has no such extra; then the default title is shown and no
        // page is ever requested, because every request below needs a non-null filter with isStat
        // set.
        statFilter = (ManagerStatFilter) getIntent().getSerializableExtra("stat_filter");
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView = LayoutInflater.from(this).inflate(
                R.layout.manager_listivew_nodata_header, null);
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        if (statFilter != null && statFilter.isStat) {
            title.setText(statFilter.title);
        } else {
            title.setText(R.string.manager_manage_sale);
        }
        xlistView = (XListView) findViewById(R.id.chengjiao_listview);
        xlistView.setXListViewListener(this, 0);
        // Load-more stays off until a reply reports further pages.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // Messages from the adapter: 1 opens details, 7 opens the audit screen, 11 toggles the expanded view
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    position = msg.arg1;
                    // The lookup runs before any branch, so an arg1 outside saleList throws and
                    // the catch below drops the message.
                    ManagerChengJiao cj = chengjiaoDao.saleList.get(position);
                    if (msg.what == 1) {
                        String id = cj.id;
                        // A null or blank id opens nothing.
                        if (id != null && id.trim().length() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(ManagerSaleActivity.this,
                                    ManagerChengJiaoInfoActivity.class);
                            intent.putExtra("chengjiao_id", id);
                            startActivityForResult(intent, 6);
                        }
                    } else if (msg.what == 7) {
                        // Only the two pending statuses open an audit screen, and both use request
                        // code 7; the platform audit also receives the agent commission ratio. Any
                        // other status ignores the message.
                        if (cj.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVA_PLATFORML) {
                            Intent intent = new Intent(ManagerSaleActivity.this,
                                    ManagerChengJiaoAuditPlatfromActivity.class);
                            intent.putExtra("chengjiao_id", cj.id);
                            intent.putExtra("zongjia", cj.zongjia);
                            intent.putExtra("agent_yongjinbili", cj.agent_yongjinbili);
                            startActivityForResult(intent, 7);
                        } else if (cj.status == ManagerAppConst.CHENGJIAO_STATUS_TYPE_PENDING_APPROVAL_AGENT) {
                            Intent intent = new Intent(ManagerSaleActivity.this,
                                    ManagerChengJiaoAuditAgentActivity.class);
                            intent.putExtra("chengjiao_id", cj.id);
                            intent.putExtra("zongjia", cj.zongjia);
                            startActivityForResult(intent, 7);
                        }
                    } else if (msg.what == 11) {
                        // Flips the row's ishowview flag, then redraws the list so the adapter can
                        // show or hide that row's extra view.
                        if (chengjiaoDao.saleList.get(position).ishowview == true) {
                            chengjiaoDao.saleList.get(position).ishowview = false;
                        } else {
                            chengjiaoDao.saleList.get(position).ishowview = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        if (chengjiaoDao == null) {
            chengjiaoDao = new ManagerChengJiaoDAO(this, -1);
        }
        // When the cache read succeeds, an empty list gets the no-data header and a non-empty one
        // loses it; when it fails, the list has no adapter and only the header shows until
        // OnMessageResponse builds one.
        if (chengjiaoDao.readSaleCacheData()) {
            if (chengjiaoDao.saleList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            if (adapter == null) {
                adapter = new ManagerChengJiaoAdapter(ManagerSaleActivity.this,
                        chengjiaoDao.saleList, -1);
            }
            // Set on this path so that adapter rows post their clicks to this activity's handler.
            adapter.parentHandler = messageHandler;
            xlistView.setAdapter(adapter);
        } else {
            xlistView.setAdapter(null);
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }
        // Registered after the cache pass, so replies reach OnMessageResponse only once the views
        // and handler exist.
        chengjiaoDao.addResponseListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the detail and audit screens, so the
        // list reloads; it sends the current page, e.g. page 3 after two load-mores.
        if (statFilter != null && statFilter.isStat) {
            chengjiaoDao.getChengJiaoListForSale(page, statFilter.beginDate, statFilter.endDate, null);
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        if (statFilter != null && statFilter.isStat) {
            chengjiaoDao.getChengJiaoListForSale(page, statFilter.beginDate, statFilter.endDate, null);
        }
    }

    @Override
    public void onLoadMore(int id) {
        page = page + 1;
        if (statFilter != null && statFilter.isStat) {
            chengjiaoDao.getChengJiaoListForSale(page, statFilter.beginDate, statFilter.endDate, null);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Other replies from the shared DAO are ignored.
        if (url.endsWith("/rs/manager/count/salelist")) {
            xlistView.setRefreshTime();
            // Both stop calls run so that whichever gesture started the request ends its spinner.
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // An isMore of 0 means the last page was reached, so pull-to-load is turned off; any
            // other value turns it on.
            if (chengjiaoDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (chengjiaoDao.saleList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // The adapter is missing only when the cache read failed in onCreate; it is then
            // created here and wired to the handler, otherwise the existing one just redraws.
            if (adapter == null) {
                adapter = new ManagerChengJiaoAdapter(ManagerSaleActivity.this,
                        chengjiaoDao.saleList, -1);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chengjiaoDao is only set in onCreate, so it is checked before the listener is removed.
        if (chengjiaoDao != null) {
            chengjiaoDao.removeResponseListener(this);
        }
    }
}
