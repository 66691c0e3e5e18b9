/*
 * Shows a searchable, pull-to-refresh list of chat groups loaded through ConversationDao. netData
 * builds the DAO and the adapter, shows any cached groups, then queries the first page for the
 * type read from the "logininfor" preferences. Each query result comes back through
 * OnMessageResponse, which turns load-more on or off from paginated.isMore and swaps between the
 * adapter and a no-data header. Search, refresh, load-more, resume and activity-result handlers
 * share the page, type and filter fields: they reset page to 1, or advance it for load-more,
 * before calling queryGroup. isUpdate asks onResume to reload, and is set when the group-creation
 * screen opens or a row is tapped.
 */
package com.belvovia.activity.rongcloud;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.Filter;
import com.belvovia.model.conversation.Group;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationGroupListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Registry of live instances. onCreate clears it before adding this, and onDestroy clears it,
     * so it holds at most the latest instance. finishActivity searches it.
     */
    public static List<Activity> activities = new ArrayList<Activity>();

    public XListView listView;
    private ImageView back;
    private TextView toptext;
    public CommonAdapter commonAdapter;
    public ConversationDao conversationDao;
    private Filter filter;
    public EditText searchInputEditText;
    public View headView;
    public boolean headViewAdded;
    /**
     * One-based page number passed to queryGroup. For example, two load-more pulls after a refresh
     * query pages 2 and then 3.
     */
    private int page = 1;
    private TextView rightText;
    private LinearLayout linearLayoutRight;
    /**
     * Account type sent with every query. netData overwrites the initial value from preferences,
     * and onResume compares against it to detect a change.
     */
    private int type = 1;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationgrouplist);
        activities.clear();
        activities.add(this);
        // Groups without an image URI, or whose image fails to load, show the group drawable.
        // Images get corners of radius 8 and use RGB_565, which stores two bytes per pixel instead
        // of four.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.group)
                .showImageOnFail(R.drawable.group)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        listView = (XListView) findViewById(R.id.list_view);

        // Inflated without a parent because it is only attached as a list header while there are
        // no groups to show.
        headView = getLayoutInflater().inflate(R.layout.listivew_nodata_header, null);
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchInputEditText.setHint("输入群名称");
        back = (ImageView) findViewById(R.id.top_view_back);
        toptext = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        // Load-more stays off until a queryGroup response reports further pages.
        listView.setXListViewListener(this, 0);
        listView.setPullLoadEnable(false);
        listView.setRefreshTime();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toptext.setText("群列表");
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard's search action is handled. Other actions return false, so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(ConversationGroupListActivity.this.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }

                        String keywords = searchInputEditText.getText().toString();
                        // An empty search clears the current filter and reloads the full list
                        if (keywords.trim().length() < 1) {
                            // Whitespace-only input such as "   " is also wiped from the box. No
                            // query runs when no filter exists yet.
                            searchInputEditText.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                page = 1;
                                conversationDao.queryGroup(page, type, filter.keywords);
                            }
                            return true;
                        }
                        // A fresh filter replaces the old one, with trimmed keywords, so " abc "
                        // searches for "abc" from the first page.
                        filter = new Filter();
                        filter.keywords = keywords.trim();
                        page = 1;
                        conversationDao.queryGroup(page, type, filter.keywords);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        netData();
        linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView) findViewById(R.id.top_right_customer_finish_text);
        linearLayoutRight.setVisibility(View.VISIBLE);
        rightText.setText("发起群聊");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationGroupListActivity.this, ConversatGroupUpdateActivity.class);
                // Marks the list for reload in onResume. onActivityResult also reloads, but only
                // when the result code is 200.
                isUpdate = true;
                startActivityForResult(intent, 1000);
            }
        });

    }

    /**
     * Creates the DAO and adapter only once, so repeated calls reuse them. Cached groups are shown
     * before the network query returns.
     */
    private void netData() {
        if (conversationDao == null) {
            conversationDao = new ConversationDao(this);
            conversationDao.addResponseListener(this);
        }

        if (commonAdapter == null) {
            // The adapter is built over conversationDao.groups, and each row binds the group name,
            // member count and image.
            commonAdapter = new CommonAdapter<Group>(this, conversationDao.groups, R.layout.group_list_item) {
                @Override
                public void convert(ViewHolder holder, final Group group) {
                    holder.setText(R.id.id_name, group.getGroupName());
                    holder.setText(R.id.id_size, group.getNum());
                    ImageView imageView = (ImageView) holder.getView(R.id.imageView);
                    imageLoader.displayImage(group.getImage(), imageView, options);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a row only marks the list for reload on the next resume.
                            isUpdate = true;
                        }
                    });
                }
            };
        }

        // If the cache read fails or yields no groups, the adapter is cleared and the no-data
        // header is shown. Otherwise the header is removed and the adapter is attached.
        // headViewAdded keeps the header from being added twice.
        if (conversationDao.readCacheData())
            if (conversationDao.groups.size() == 0) {
                listView.setAdapter(null);
                if (!headViewAdded) {
                    listView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    listView.removeHeaderView(headView);
                    headViewAdded = false;
                }
                listView.setAdapter(commonAdapter);
            }
        else {
            listView.setAdapter(null);
            if (!headViewAdded) {
                listView.addHeaderView(headView);
                headViewAdded = true;
            }
        }

        filter = new Filter();
        filter.keywords = "";
        // A missing preference gives type 0.
        SharedPreferences mySharedPreferences = getSharedPreferences("logininfor",
                Activity.MODE_PRIVATE);
        int logininfor = mySharedPreferences.getInt("logininfor", 0);
        type = logininfor;
        conversationDao.queryGroup(page, type, filter.keywords);
    }

    // Set when the group list may have changed and should be reloaded on resume
    private Boolean isUpdate = false;

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences mySharedPreferences = getSharedPreferences("logininfor",
                Activity.MODE_PRIVATE);
        int logininfor = mySharedPreferences.getInt("logininfor", 0);
        // Reloads page 1 only when the stored account type differs from the last one queried, or
        // when isUpdate was set. The flag is then cleared so the next resume does not reload
        // again.
        if (logininfor != type || isUpdate) {
            type = logininfor;
            page = 1;
            conversationDao.queryGroup(page, type, filter.keywords);
            isUpdate = false;
        }
        // The create-group button is hidden when logininfor is 1, or when the user has any of the
        // three distribution or Dynatown flags.
        rightText.setVisibility(View.VISIBLE);
        if (logininfor == 1) {
            rightText.setVisibility(View.GONE);
        } else if (ManagerUserDAO.getUser(this).isDistributionBrand
                || ManagerUserDAO.getUser(this).isDistributionUser || ManagerUserDAO.getUser(this).isDynatown) {
            rightText.setVisibility(View.GONE);
        }
    }

    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // Refresh and load-more indicators stop on every response, but only the queryGroup URL
        // updates the list.
        listView.setRefreshTime();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/rs/rongCloud/queryGroup")) {
            // isMore of 0 means the server has no further page, so pulling up for more is
            // disabled.
            if (conversationDao.paginated.isMore == 0)
                listView.setPullLoadEnable(false);
            else
                listView.setPullLoadEnable(true);

            if (conversationDao.groups.size() == 0) {
                listView.setAdapter(null);
                if (!headViewAdded) {
                    listView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                listView.setAdapter(commonAdapter);
                if (headViewAdded) {
                    listView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }
            // Runs after the adapter or header swap so the list redraws with the current contents
            // of the groups list.
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        conversationDao.queryGroup(page, type, filter.keywords);
    }

    @Override
    public void onLoadMore(int id) {
        // The page advances before the query, for example from 1 to 2.
        page++;
        conversationDao.queryGroup(page, type, filter.keywords);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with result code 200 reloads the first page under the current filter.
        if (resultCode == 200) {
            page = 1;
            conversationDao.queryGroup(page, type, filter.keywords);
        }
    }

    /**
     * Finishes the first registered activity whose class is exactly cls; a subclass does not
     * match. It is removed from the registry first, and nothing happens when none matches.
     */
    public static void finishActivity(Class<?> cls) {
        Activity activity = null;
        for (Activity ac : activities) {
            if (ac.getClass().equals(cls)) {
                activity = ac;
                break;
            }
        }
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activities.clear();
    }
}
