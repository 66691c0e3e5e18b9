/*
 * Shows the members of the group named by the targetId extra in a pull-to-refresh list and lets
 * the user mark up to ten of them for removal. Member pages come from ConversationDao.queryUser
 * into dao.groupUsers, which the list adapter reads directly. OnMessageResponse then refreshes the
 * list and switches load-more on or off from the paginated flag. Marks live in mData, which also
 * feeds a horizontal strip shown only while it is non-empty. Confirming sends the marked ids
 * through quitGroup, and its response clears the marks and reloads page one with the current
 * keyword.
 */
package com.belvovia.activity.rongcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.adapter.ConversatGroupUserOptAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationDao;
import com.belvovia.model.Filter;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the DAO response listener and the XListView refresh and load-more listener, so
 * network results and pull gestures all arrive in this activity's methods.
 */
public class ConversatGroupUserDeleteActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private ImageView back;
    private TextView rightText;
    private LinearLayout linearLayoutRight;
    private TextView toptext;
    private ConversationDao dao;
    private XListView listView;
    /**
     * Current search; its keywords are reused by refresh, by load-more and by the reload after
     * deletion. Each non-blank search replaces it with a new Filter.
     */
    private Filter filter;
    /**
     * 1-based page for queryUser; it is reset to 1 on every new query and advanced only by
     * onLoadMore.
     */
    private int page = 1;
    private CommonAdapter<GroupUser> commonAdapter;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String targetId;
    /**
     * Members marked for deletion, shared with the strip adapter and capped at 10 by the row click
     * handler.
     */
    private List<GroupUser> mData = new ArrayList<GroupUser>();
    private RecyclerView mRecycleView;
    private ConversatGroupUserOptAdapter myAdapter;
    public EditText searchInputEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ConversationGroupListActivity.activities.add(this);
        // Avatars use rounded corners of radius 8, memory and disc caching, and RGB_565, which
        // takes two bytes per pixel instead of four for ARGB_8888; missing or failed images show
        // the group user icon.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_image)//default loading
                .showImageForEmptyUri(R.drawable.group_user_icon)//empty icon
                .showImageOnFail(R.drawable.group_user_icon)//on failed icon
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        setContentView(R.layout.conversation_group_users_delete);
        targetId = getIntent().getStringExtra("targetId");
        back = (ImageView) findViewById(R.id.top_view_back);
        toptext = (TextView) findViewById(R.id.top_view_text);
        linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView) findViewById(R.id.top_right_customer_finish_text);
        linearLayoutRight.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        toptext.setText("删除成员");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationGroupListActivity.finishActivity(ConversatGroupUserDeleteActivity.class);
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mData.size() == 0) {
                    Toast.makeText(ConversatGroupUserDeleteActivity.this, "至少要选择一个", Toast.LENGTH_SHORT).show();
                } else {
                    final MyDialog dialog = new MyDialog(ConversatGroupUserDeleteActivity.this, "提示", "确定要删除这些成员吗");
                    dialog.positive.setText("确定");
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies the marked ids into an array in selection order, e.g. three
                            // marks give an array of length 3.
                            Long[] ids = new Long[mData.size()];
                            int i = 0;
                            for (GroupUser user : mData) {
                                ids[i] = user.getId();
                                i++;
                            }
                            // The dialog closes right away; the success toast and the reload come
                            // later from the quitGroup response.
                            dao.quitGroup(ids);
                            dialog.dismiss();
                        }
                    });
                    dialog.negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchInputEditText.setHint("输入成员名称");
        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords = searchInputEditText.getText().toString();
                        // Blank input clears the box and, when a filter exists, reloads page 1
                        // with no keyword; non-blank input is trimmed into a fresh Filter before
                        // querying.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            if (filter != null) {
                                filter.keywords = "";
                                page = 1;
                                dao.queryUser(page, targetId, filter.keywords, 1);
                            }
                            return true;
                        }
                        filter = new Filter();
                        filter.keywords = keywords.trim();
                        page = 1;
                        dao.queryUser(page, targetId, filter.keywords, 1);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // The DAO is created after the listeners are wired but before initview, whose list adapter
        // binds dao.groupUsers as its data.
        if (null == dao) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);
        }
        filter = new Filter();
        filter.keywords = "";
        // First load: page 1 with an empty keyword.
        dao.queryUser(page, targetId, filter.keywords, 1);
        initview();
    }

    private void initview() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        myAdapter = new ConversatGroupUserOptAdapter(this, mData);
        mRecycleView.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(this);
        linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManagermaintain);
        listView = (XListView) findViewById(R.id.list_view);
        listView.setXListViewListener(this, 0);
        // Load-more stays off until a queryUser response reports more pages; pull-to-refresh is on
        // from the start.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setRefreshTime();

        commonAdapter = new CommonAdapter<GroupUser>(this, dao.groupUsers, R.layout.conversation_group_user_select_item) {
            @Override
            public void convert(final ViewHolder holder, final GroupUser groupUser) {
                holder.setText(R.id.name, groupUser.getName());
                ImageView imageView = holder.getView(R.id.icon);
                imageLoader.displayImage(groupUser.getImage(), imageView, options);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click toggles the mark. A match by id in mData removes it; otherwise
                        // the member is added, unless 10 are already marked, in which case only a
                        // toast shows and nothing changes.
                        GroupUser selectUser = null;
                        for (GroupUser user : mData) {
                            if (user.getId().equals(groupUser.getId())) {
                                selectUser = user;
                                break;
                            }
                        }
                        ImageView select = holder.getView(R.id.select);
                        if (selectUser != null) {
                            mData.remove(selectUser);
                            select.setImageResource(R.drawable.group_user_no_select);
                        } else {
                            if (mData.size() == 10) {
                                Toast.makeText(ConversatGroupUserDeleteActivity.this, "最多只能选择10个", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            mData.add(groupUser);
                            select.setImageResource(R.drawable.group_user_select);
                        }
                        // The strip is shown only while at least one member is marked.
                        if (mData.size() > 0) {
                            mRecycleView.setVisibility(View.VISIBLE);
                        } else {
                            mRecycleView.setVisibility(View.GONE);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                });
                // On every bind the mark icon is set from mData by id, so a reused row never keeps
                // the previous member's icon.
                GroupUser selectUser = null;
                for (GroupUser user : mData) {
                    if (user.getId().equals(groupUser.getId())) {
                        selectUser = user;
                        break;
                    }
                }
                ImageView select = holder.getView(R.id.select);
                if (selectUser == null) {
                    select.setImageResource(R.drawable.group_user_no_select);
                } else {
                    select.setImageResource(R.drawable.group_user_select);
                }
                // The group owner gets a suffix on the name and a disabled row, so touching it
                // does not run the toggle; other rows are re-enabled explicitly because rows are
                // reused.
                if (groupUser.getIsMainGroup()) {
                    holder.setText(R.id.name, groupUser.getName() + "(群主不能删除)");
                    holder.getConvertView().setEnabled(false);
                } else {
                    holder.getConvertView().setEnabled(true);
                }
            }
        };
        listView.setAdapter(commonAdapter);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The refresh and load-more indicators are stopped for every response, whatever the URL.
        listView.setRefreshTime();
        listView.stopRefresh();
        listView.stopLoadMore();
        if (url.endsWith("/rs/rongCloud/queryUser")) {
            // An isMore of 0 turns load-more off; any other value turns it on.
            if (dao.paginated.isMore == 0) {
                listView.setPullLoadEnable(false);
            } else {
                listView.setPullLoadEnable(true);
            }
            // The adapter reads dao.groupUsers directly, so notifying it is enough to show the new
            // data.
            commonAdapter.notifyDataSetChanged();
        } else if (url.endsWith("/rs/rongCloud/quitGroup")) {
            Toast.makeText(ConversatGroupUserDeleteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
            // After deletion the list restarts at page 1 with the current keyword, and the marks
            // and strip are cleared.
            page = 1;
            dao.queryUser(page, targetId, filter.keywords, 1);
            mData.clear();
            myAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onRefresh(int id) {
        // Restarts from page 1 with the current keyword.
        page = 1;
        dao.queryUser(page, targetId, filter.keywords, 1);
    }

    @Override
    public void onLoadMore(int id) {
        // Requests the next page with the current keyword, e.g. moving from page 2 to page 3.
        page += 1;
        dao.queryUser(page, targetId, filter.keywords, 1);
    }
}
