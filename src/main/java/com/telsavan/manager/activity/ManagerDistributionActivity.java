/*
 * Shows a searchable, paged list of distribution users for the admin id passed in the intent.
 * onCreate builds the data access object and registers the activity as its response listener. It
 * then wires the views and requests page 1 with an empty keyword. Searching, pull-to-refresh and
 * load-more all call getDistributionList with the shared page counter. Every reply comes back
 * through OnMessageResponse, which updates the total text, the load-more switch, the empty-state
 * header and the adapter.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerDistributionListAdapter;
import com.telsavan.manager.dao.ManagerDistributionDao;
import com.telsavan.manager.dao.ManagerUserDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerDistributionActivity extends ManagerBaseActivity implements BusinessResponse,
        XListView.IXListViewListener {

    private ImageView imgBack;
    private EditText mEditKeyword;
    private XListView mListDistribution;
    private ManagerDistributionListAdapter mAdapter;

    /**
     * Tracks whether headView is attached to the list, so the empty-state header is added at most
     * once and removed only when present.
     */
    private boolean headViewAdded = false;
    private TextView total;
    private View headView;
    /**
     * Page to request next; a new search or a refresh resets it to 1, and each load-more raises it
     * by one.
     */
    private int page = 1;

    private ManagerUserDAO userDAO;

    private ManagerDistributionDao mDistributionDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_activity_distribution);
        isLogin();
        initDistributionDao();
        setupLayout();
    }

    private void isLogin() {
        if (userDAO == null) {
            userDAO = new ManagerUserDAO(this);
        }
    }

    /**
     * The dao is created and registered before any request is sent, so the first reply from
     * setupLayout already reaches OnMessageResponse. getStringExtra gives null for adminId if the
     * caller left the extra out.
     */
    private void initDistributionDao() {
        if (mDistributionDao == null) {
            mDistributionDao = new ManagerDistributionDao(this);
            mDistributionDao.addResponseListener(this);
            mDistributionDao.adminId = getIntent().getStringExtra("adminId");
        }
    }

    private void setupLayout() {
        total = (TextView) findViewById(R.id.total);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        mEditKeyword = (EditText) findViewById(R.id.editKeyword);
        mListDistribution = (XListView) findViewById(R.id.listDistribution);
        headView = View.inflate(ManagerDistributionActivity.this, R.layout.manager_listivew_nodata_header, null);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEditKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused box takes full width for typing and shrinks back to its content width
                // on losing focus, with a layout weight of 16 in both cases.
                if (hasFocus) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 16);
                    mEditKeyword.setLayoutParams(params);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT, 16);
                    mEditKeyword.setLayoutParams(params);
                }
            }
        });

        mEditKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; any other action returns false and
                // is left to the system. A search always restarts at page 1, and clearing focus
                // shrinks the box back through the focus listener.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                    }
                    String keywords = mEditKeyword.getText().toString();
                    page = 1;
                    mDistributionDao.getDistributionList(page, keywords);
                    mEditKeyword.clearFocus();
                    handled = true;
                }
                return handled;
            }
        });

        mListDistribution.setXListViewListener(this, 0);
        mListDistribution.setPullLoadEnable(false);
        mListDistribution.setRefreshTime();

        mDistributionDao.getDistributionList(page, "");
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        // An empty box sends an empty keyword, so refresh reloads the unfiltered first page;
        // otherwise the current text stays the filter.
        if (mEditKeyword.getText().toString().length() != 0) {
            mDistributionDao.getDistributionList(page, mEditKeyword.getText().toString());
        } else {
            mDistributionDao.getDistributionList(page, "");
        }
    }

    @Override
    public void onLoadMore(int id) {
        // The counter moves before the request, so after page 1 the next pull asks for page 2 with
        // whatever keyword the box now holds.
        page++;
        if (mEditKeyword.getText().toString().length() != 0) {
            mDistributionDao.getDistributionList(page, mEditKeyword.getText().toString());
        } else {
            mDistributionDao.getDistributionList(page, "");
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both list indicators are stopped for every reply, even one from another url, so none
        // stays spinning.
        mListDistribution.setRefreshTime();
        mListDistribution.stopRefresh();
        mListDistribution.stopLoadMore();
        String count;
        if (url.endsWith("/rs/manager/distributionBusiness/list")) {
            count = "共找到" + mDistributionDao.paginated.totalRow + "个分销用户";
            total.setText(count);
            // An isMore of 0 means no further page, so load-more is hidden; any other value
            // enables it.
            if (mDistributionDao.paginated.isMore == 0) {
                mListDistribution.setPullLoadEnable(false);
            } else {
                mListDistribution.setPullLoadEnable(true);
            }
            // An empty result shows the no-data header and a non-empty one removes it, with
            // headViewAdded guarding against adding it twice.
            if (mDistributionDao.distributionList.size() == 0) {
                if (!headViewAdded) {
                    mListDistribution.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    mListDistribution.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // The adapter is built once over the dao's list and later replies only notify it, so
            // new rows appear only while the dao keeps filling that same list object.
            if (mAdapter == null) {
                mAdapter = new ManagerDistributionListAdapter(this, mDistributionDao.distributionList);
                mListDistribution.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps later replies from the dao away from this finished activity.
        if (mDistributionDao != null) {
            mDistributionDao.removeResponseListener(this);
        }
    }

}
