/*
 * Lets the user pick people to add to a group chat, identified by the targetId and groupName
 * extras, and sends the picks through ConversationDao. The pager holds two or three
 * ConversatGroupUserAddFragment tabs, depending on the signed-in user's admin flags. Every tab is
 * handed the same selection list, horizontal strip adapter and RecyclerView, so a pick made in any
 * tab shows in one shared strip and is read back here when the user confirms. A keyboard search
 * pushes its keyword into every tab and refreshes them. The confirm dialog posts the picks via
 * joinGroup, and the joinGroup response clears the selection and refreshes every tab.
 */
package com.belvovia.activity.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.adapter.ConversatGroupUserOptAdapter;
import com.belvovia.dao.ConversationDao;
import com.belvovia.fragment.ConversatGroupUserAddFragment;
import com.belvovia.model.conversation.GroupUser;
import com.belvovia.view.ViewPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the DAO's response listener, so results of the requests it issues arrive in
 * OnMessageResponse.
 */
public class ConversatGroupUserAddActivity extends BaseActivity implements BusinessResponse {

    private ImageView back;
    private TextView rightText;
    private LinearLayout linearLayoutRight;
    private TextView title;
    private ConversationDao dao;
    private ViewPageIndicator viewPageIndicator;
    private ViewPager mViewPager;
    /**
     * Tabs in pager order, filled by initView and read lazily by the pager adapter, so its size (3
     * for admins, 2 otherwise) is the page count.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private ConversatGroupUserAddFragment tab00;
    private ConversatGroupUserAddFragment tab01;
    private ConversatGroupUserAddFragment tab02;
    private FragmentPagerAdapter mAdapter;
    private String targetId;
    private String groupName;
    private RecyclerView mRecycleView;
    private ConversatGroupUserOptAdapter myAdapter;
    /**
     * Shared selection: the same list object goes to the strip adapter and to each tab fragment,
     * so all of them see and change one set of picks; on confirm it is turned into the joinGroup
     * request.
     */
    private List<GroupUser> mData = new ArrayList<GroupUser>();
    public EditText searchInputEditText;
    public Handler messageHandler;
    /**
     * Read from the isCreate extra, defaulting to false when absent; when true the back button
     * also returns a title result and closes the update screen.
     */
    private Boolean isCreate;
    /**
     * Tab titles for admin users; their order matches tab00, tab01 and tab02 as added in initView.
     */
    private List<String> mTitile = Arrays.asList("经纪人", "管理员", "分销人员");
    /**
     * Titles for other users, matching only tab01 and tab02.
     */
    private List<String> mTitile1 = Arrays.asList("管理员", "分销人员");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_group_users_add);
        // Added to the shared list so that finishActivity calls, here and in other screens, can
        // close this activity by class.
        ConversationGroupListActivity.activities.add(this);
        // Creates the DAO and subscribes this activity to it, so request results come back through
        // OnMessageResponse.
        if (null == dao) {
            dao = new ConversationDao(this);
            dao.addResponseListener(this);
        }
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetId");
        groupName = intent.getStringExtra("groupName");
        isCreate = intent.getBooleanExtra("isCreate", false);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without isCreate only this screen closes. With it, the result intent carries the
                // group name followed by the member count from dao.group, sent with result code
                // 200, and the update screen is closed as well.
                if (!isCreate) {
                    ConversationGroupListActivity.finishActivity(ConversatGroupUserAddActivity.class);
                } else {
                    ConversationGroupListActivity.finishActivity(ConversatGroupUserAddActivity.class);
                    Intent intent = new Intent();
                    intent.putExtra("title", dao.group.getGroupName() + dao.group.getNum());
                    setResult(200, intent);
                    ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
                }
            }
        });
        title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText("添加成员");
        searchInputEditText = (EditText) findViewById(R.id.search_input);
        searchInputEditText.setHint("输入名称搜索");
        mRecycleView = (RecyclerView) findViewById(R.id.recycleview);
        // The strip adapter must exist before initView runs, because each tab is handed this
        // adapter and the RecyclerView reference.
        myAdapter = new ConversatGroupUserOptAdapter(this, mData);
        mRecycleView.setAdapter(myAdapter);
        LinearLayoutManager linearLayoutManagermaintain = new LinearLayoutManager(this);
        linearLayoutManagermaintain.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycleView.setLayoutManager(linearLayoutManagermaintain);
        // Admins get the three-title indicator and everyone else the two-title one; the same check
        // in initView decides the fragment list, which keeps titles and pages aligned.
        if (ManagerUserDAO.getUser(this).isAgentAdmin || ManagerUserDAO.getUser(this).isAbroadDevelopersAdmin) {
            viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator);
            viewPageIndicator.setTabsItemTitles(mTitile);
        } else {
            viewPageIndicator = (ViewPageIndicator) findViewById(R.id.id_viewPageIndicator1);
            viewPageIndicator.setTabsItemTitles(mTitile1);
        }
        viewPageIndicator.setVisibility(View.VISIBLE);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // Fills mFragments before the pager adapter is attached, so the first count query already
        // sees every tab.
        initView();
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Binds the indicator after the pager has its adapter, starting on the first tab.
        viewPageIndicator.setViewPager(mViewPager, 0);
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
                        // A blank or whitespace-only query clears the box and resets every tab to
                        // an empty keyword, e.g. three spaces become an empty string; a non-blank
                        // query is passed on untrimmed.
                        if (keywords.trim().length() < 1) {
                            searchInputEditText.setText("");
                            for (Fragment fragment : mFragments) {
                                ConversatGroupUserAddFragment conversatGroupUserAddFragment = (ConversatGroupUserAddFragment) fragment;
                                conversatGroupUserAddFragment.keyword = "";
                                conversatGroupUserAddFragment.refresh();
                            }
                            return true;
                        }
                        for (Fragment fragment : mFragments) {
                            ConversatGroupUserAddFragment conversatGroupUserAddFragment = (ConversatGroupUserAddFragment) fragment;
                            conversatGroupUserAddFragment.keyword = keywords;
                            conversatGroupUserAddFragment.refresh();
                        }
                        // Returning true consumes the search action; other actions, or an
                        // exception caught below, fall through to false.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        linearLayoutRight = (LinearLayout) findViewById(R.id.top_view_add_customer_finish_button);
        rightText = (TextView) findViewById(R.id.top_right_customer_finish_text);
        linearLayoutRight.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With nothing selected only a toast shows and no dialog opens.
                if (mData.size() == 0) {
                    Toast.makeText(ConversatGroupUserAddActivity.this, "至少要选择一个", Toast.LENGTH_SHORT).show();
                } else {
                    final MyDialog dialog = new MyDialog(ConversatGroupUserAddActivity.this, "提示", "确定要添加这些成员吗");
                    dialog.positive.setText("确定");
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Keyed by the id as a string, with the user's type as value; two
                            // picks with the same id leave one entry, holding the later type.
                            Map<String, Long> map = new HashMap<String, Long>();
                            for (GroupUser user : mData) {
                                map.put(user.getId().toString(), user.getType());
                            }
                            dao.joinGroup(map, targetId, groupName);
                            // Both screens are closed right after the request is sent, without
                            // waiting for the joinGroup response.
                            ConversationGroupListActivity.finishActivity(ConversatGroupUserAddActivity.class);
                            ConversationGroupListActivity.finishActivity(ConversatGroupUpdateActivity.class);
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
    }

    /**
     * Builds one fragment each for types 0, 1 and 2. Each gets the group's targetId in its
     * arguments, direct references to the shared selection list, strip adapter and RecyclerView,
     * and messageHandler as it stands at this point. Type 0 is added only for admin users, so
     * other users see the type 1 and type 2 tabs, in that order.
     */
    private void initView() {
        tab00 = new ConversatGroupUserAddFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putString("targetId", targetId);
        tab00.mData = mData;
        tab00.myAdapter = myAdapter;
        tab00.mRecycleView = mRecycleView;
        tab00.setArguments(args);
        tab00.parentHandler = messageHandler;

        tab01 = new ConversatGroupUserAddFragment();
        Bundle args1 = new Bundle();
        args1.putInt("type", 1);
        args1.putString("targetId", targetId);
        tab01.setArguments(args1);
        tab01.mData = mData;
        tab01.myAdapter = myAdapter;
        tab01.mRecycleView = mRecycleView;
        tab01.parentHandler = messageHandler;

        tab02 = new ConversatGroupUserAddFragment();
        Bundle args2 = new Bundle();
        args2.putInt("type", 2);
        args2.putString("targetId", targetId);
        tab02.mData = mData;
        tab02.myAdapter = myAdapter;
        tab02.mRecycleView = mRecycleView;
        tab02.setArguments(args2);
        tab02.parentHandler = messageHandler;

        if (ManagerUserDAO.getUser(this).isAgentAdmin || ManagerUserDAO.getUser(this).isAbroadDevelopersAdmin) {
            mFragments.add(tab00);
            mFragments.add(tab01);
            mFragments.add(tab02);
        } else {
            mFragments.add(tab01);
            mFragments.add(tab02);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/rongCloud/joinGroup")) {
            Toast.makeText(ConversatGroupUserAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
            mData.clear();
            myAdapter.notifyDataSetChanged();
            mRecycleView.setVisibility(View.GONE);
            for (Fragment fragment : mFragments) {
                ConversatGroupUserAddFragment conversatGroupUserAddFragment = (ConversatGroupUserAddFragment) fragment;
                conversatGroupUserAddFragment.refresh();
            }
        }
    }
}
