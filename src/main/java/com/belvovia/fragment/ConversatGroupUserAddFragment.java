/*
 * Shows one page at a time of group users fetched through ConversationDao and lets the user toggle
 * up to 10 of them into mData. The host shares mData with its own RecyclerView adapter. The host
 * must supply the "type" and "targetId" arguments before onCreate. It must also assign mData,
 * mRecycleView and myAdapter before any row is tapped. The first request is lazy: it fires once,
 * only when the view exists and the fragment is visible. Every DAO reply arrives in
 * OnMessageResponse, which stops the list indicators, updates the empty text and the pull-to-load
 * state, and redraws the rows.
 */
package com.belvovia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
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
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加群成员fragment
 */
public class ConversatGroupUserAddFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    private CommonAdapter<GroupUser> commonAdapter;
    private ConversationDao dao;
    /**
     * Set on the first onCreateView and never cleared, so later visibility changes know the list
     * views exist.
     */
    private boolean isOnCreateView = false;
    /**
     * Guards initData so the lazy first load runs once, whichever of onCreateView or
     * setUserVisibleHint comes last.
     */
    public boolean isLoadData = false;
    private boolean isVisibleToUser;
    private TextView textView;
    private int type;
    private String targetId;
    private XListView xlistView;
    private View rootView;
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public ConversatGroupUserOptAdapter myAdapter;
    /**
     * Selected users, shared with myAdapter. Membership is matched by getId() equality, and the
     * list is capped at 10 by the click handler.
     */
    public List<GroupUser> mData;
    public RecyclerView mRecycleView;
    public Handler parentHandler;

    /**
     * Sent with every request. Set it before calling refresh() so the new filter applies from page
     * 1.
     */
    public String keyword;
    /**
     * Page last requested: reset to 1 by the first load and by a refresh, and increased by one on
     * load-more.
     */
    private int page;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments.
        type = getArguments().getInt("type");
        targetId = getArguments().getString("targetId");
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view and adapter are built only once. Later onCreateView calls reuse the cached
        // rootView, so the list and selection state survive recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.conversation_group_users_add_fragment, container, false);
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_image)          //设置图片在下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.group_user_icon)  //设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.group_user_icon)       //设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)                       //设置下载的图片是否缓存在内存中
                    .displayer(new RoundedBitmapDisplayer(8))  //设置成圆角图片
                    .cacheOnDisc(true)                         // 设置下载的图片是否缓存在SD卡中
                    .bitmapConfig(Bitmap.Config.RGB_565)     // 设置图片的解码类型
                    .build();

            xlistView = (XListView) rootView.findViewById(R.id.list_view);
            xlistView.setXListViewListener(this, 0);
            // Pull-to-load stays off until a reply says there are more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            textView = (TextView) rootView.findViewById(R.id.nodata);

            // Registering this fragment routes DAO replies to OnMessageResponse.
            if (dao == null) {
                dao = new ConversationDao(this.getActivity());
                dao.addResponseListener(this);
            }

            // The adapter is backed directly by dao.groupUsers. After the DAO fills that list,
            // notifyDataSetChanged is enough to show the new rows.
            commonAdapter = new CommonAdapter<GroupUser>(getActivity(), dao.groupUsers, R.layout.conversation_group_user_select_item) {
                @Override
                public void convert(ViewHolder holder, final GroupUser groupUser) {
                    holder.setText(io.rong.imlib.R.id.name, groupUser.getName());
                    final ImageView imageView = (ImageView) holder.getView(io.rong.imkit.R.id.icon);
                    imageLoader.displayImage(groupUser.getImage(), imageView, options);
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Matches by id rather than by reference, because rows reloaded from
                            // the server are new objects even when they are already selected.
                            GroupUser groupUser1 = null;
                            for (GroupUser groupUser2 : mData) {
                                if(groupUser2.getId().equals(groupUser.getId())) {
                                    groupUser1 = groupUser2;
                                    break;
                                }
                            }
                            ImageView imageView1 = (ImageView) holder.getView(R.id.select);
                            if(groupUser1 != null) {
                                mData.remove(groupUser1);
                                imageView1.setImageResource(R.drawable.group_user_no_select);
                            }else {
                               // The deselect branch runs first, so removing works at the cap and
                               // only an eleventh addition is refused, with a toast.
                               if(mData.size() == 10) {
                                   Toast.makeText(getActivity(), "最多只能选择10个", Toast.LENGTH_SHORT).show();
                                   return;
                               }
                               // Stamps the added user with type 1L when this fragment's type is
                               // 0, and with 0L otherwise.
                               if(type == 0) {
                                   groupUser.setType(1L);
                               } else {
                                   groupUser.setType(0L);
                               }
                               mData.add(groupUser);
                               imageView1.setImageResource(R.drawable.group_user_select);
                            }
                            // The selection strip is visible only while at least one user is
                            // selected.
                            if(mData.size() > 0) {
                                mRecycleView.setVisibility(View.VISIBLE);
                            } else {
                                mRecycleView.setVisibility(View.GONE);
                            }
                            myAdapter.notifyDataSetChanged();
                        }
                    });

                    // List rows are recycled, so the check icon is reset from mData on every bind.
                    // Otherwise a reused row would keep the previous user's icon.
                    GroupUser groupUser1 = null;
                    for (GroupUser groupUser2 : mData) {
                        if(groupUser2.getId().equals(groupUser.getId())){
                            groupUser1 = groupUser2;
                            break;
                        }
                    }
                    ImageView imageView1 = (ImageView) holder.getView(R.id.select);
                    if(groupUser1 == null){
                        imageView1.setImageResource(R.drawable.group_user_no_select);
                    }else {
                        imageView1.setImageResource(R.drawable.group_user_select);
                    }

                }
            };
            xlistView.setAdapter(commonAdapter);

            // Handles the case where setUserVisibleHint(true) arrived before the view existed.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }

        // Detaches the cached rootView from its old parent before returning it. Adding a view that
        // still has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Handles the opposite order: the view already exists and the fragment becomes visible
        // later.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The first load asks for page 1, the same page a refresh asks for.
        page = 1;
        dao.getUsers(page, targetId, type, keyword);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Runs for every reply, whatever the URL, so the refresh and load-more indicators never
        // stay spinning.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();
        // Only the three member-list endpoints update the empty text, the paging state and the
        // rows.
        if(url.endsWith("/rs/rongCloud/getAdmins") || url.endsWith("/rs/rongCloud/getMembers") || url.endsWith("/rs/rongCloud/getFXAdmins")) {
            if(dao.groupUsers.size() == 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            // An isMore of 0 means the last page has arrived, so pull-to-load is switched off.
            if(dao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            commonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        dao.getUsers(page, targetId, type, keyword);
    }

    @Override
    public void onLoadMore(int id) {
        // The page number is advanced before the request. For example, after page 1 has loaded,
        // the next load-more asks for page 2.
        page++;
        dao.getUsers(page, targetId, type, keyword);
    }

    /**
     * Public entry point that does the same as onRefresh, for example after the host changes
     * keyword.
     */
    public void refresh(){
        page = 1;
        dao.getUsers(page, targetId, type, keyword);
    }
}
