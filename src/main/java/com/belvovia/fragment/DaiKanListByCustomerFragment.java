/*
 * Shows one customer's viewing visits (带看) in a pull-to-refresh XListView, backed by a DaiKanDAO
 * that first draws cached rows and then asks the server for page 1. Loading waits until the view
 * exists and the fragment is visible. isOnCreateView and isLoadData make it run once until a host
 * clears isLoadData. The adapter sends row actions as messages to messageHandler, which records
 * the row position and opens the follow-up, customer, comment, photo or detail screen. Results
 * from those screens come back through onActivityResult, which notifies parentHandler and then
 * reloads or drops the row. Server replies reach OnMessageResponse, which sets load-more, the
 * empty header and the adapter.
 */
package com.belvovia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyDaiKanInfoActivity;
import com.belvovia.adapter.MyDaiKanAdapter;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.model.DaiKan;
import com.belvovia.model.Photo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//带看列表
public class DaiKanListByCustomerFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Built once, in initData or OnMessageResponse from daikanDao.daikanList; after that it is
     * only notified or given the list again.
     */
    private MyDaiKanAdapter adapter;
    private LinearLayout total;
    private DaiKanDAO daikanDao;
    public Handler parentHandler; //处理父类消息
    public Handler messageHandler;
    /**
     * Set from msg.arg1 in messageHandler and read again in onActivityResult to remove that row,
     * so it must still point at the row whose screen was opened.
     */
    private int position; //要处理的数据在列表中的位置
    private XListView xlistView;
    private View headView;
    /**
     * Tracks whether the empty-state header is attached, so every add or remove is guarded and the
     * header is never attached twice.
     */
    private boolean headViewAdded = false;
    /**
     * One-based page sent to the DAO: reset to 1 by refresh and reload, raised by one on load
     * more.
     */
    private int page = 1;
    private View rootView;
    /**
     * Comes from the arguments; -1 lists all statuses, and 3 or 2 make onActivityResult remove the
     * handled row instead of reloading.
     */
    private int status_type;
    private boolean isOnCreateView = false; //Fragment 的onCreateView 方法是否执行过
    /**
     * Set when initData runs; public so the hosting screen can clear it and allow another load.
     */
    public boolean isLoadData = false;
    private boolean isVisibleToUser;

    /**
     * Sent with every list request and written to the saved state so onCreate can restore it.
     */
    private String customerId ;
    /**
     * The customer id comes through the constructor, not the arguments Bundle. If the system
     * recreates this fragment with its no-arg constructor, customerId is restored from the saved state.
     */
    public DaiKanListByCustomerFragment(){
    }

    /**
     * The id is kept only in this field; the arguments Bundle carries just status_type.
     */
    public DaiKanListByCustomerFragment(String customer_id){
        customerId = customer_id ;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved id takes the place of the constructor value when the fragment is rebuilt.
        if (null != savedInstanceState && savedInstanceState.containsKey("customer_id")) {
            customerId = savedInstanceState.getString("customer_id");
        }

        // Arguments must be set before onCreate; status_type is needed later by the DAO and the
        // adapter.
        status_type = getArguments().getInt("status_type");
    }

    @SuppressLint("HandlerLeak")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // rootView is kept after the first inflate, so later calls reuse the same list, header,
        // handler and data instead of building them again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.my_daikan, container, false);

            total = (LinearLayout) rootView.findViewById(R.id.totalshow);
            total.setVisibility(View.GONE);

            // Inflated without a parent and attached as a list header only while there are no
            // rows.
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            xlistView = (XListView) rootView.findViewById(R.id.daikan_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a server reply reports more pages.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();

            messageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Stored in the field first, so the result handling can find the same row
                    // after the launched screen returns.
                    position = msg.arg1;
                    // arg1 must be a valid index into the current daikanList, or get throws before
                    // any branch runs.
                    DaiKan daikan = daikanDao.daikanList.get(position);
                    if (msg.what == 1) { //启动跟进页面
                        Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 2); //跟进
                        bundle.putSerializable("dai_kan", daikan);

                        intent.putExtras(bundle);

                        // onActivityResult branches on resultCode, not on this request code, so
                        // the launched screen decides which branch runs by the result it sets.
                        startActivityForResult(intent, 5);
                    } else if (msg.what == 2) { //显示客户详细信息，并且不能修改
                        // This local shadows the field and holds the row's own customer id.
                        String customerId = daikan.customer_id;
                        if (null == customerId || customerId.trim().length() <= 0) { //没有客户ID不需要链接
                            return;
                        }
                        //启动客户显示页面
                        Intent intent = new Intent(getActivity(), CustomerViewActivity.class);
                        intent.putExtra("customer_id", customerId);
                        intent.putExtra("read_only", 1); //不能编辑
                        startActivity(intent);
                    } else if (msg.what == 3) { //启动点评的输入界面
                        Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1); //点评
                        bundle.putSerializable("dai_kan", daikan);

                        intent.putExtras(bundle);

                        startActivityForResult(intent, 6);
                    } else if (msg.what == 4) { //图片显示
                        try {
                            String url = daikan.evidence_url;
                            // A blank evidence URL does nothing.
                            if (null == url || url.trim().length() < 1) {
                                //没有上传过凭证
                            } else { //查看照片
                                // Wraps the single URL in a one-item list, used as the full, small
                                // and thumbnail image alike.
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                Photo photo = new Photo();
                                photo.url = url;
                                photo.small = url;
                                photo.thumb = url;
                                photo_list.add(photo);

                                Intent intent = new Intent(getActivity(), GalleryImageActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("photo_list", photo_list);
                                intent.putExtras(bundle);

                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (msg.what == 5) { //启动带看详细信息页面
                        Intent intent = new Intent(getActivity(), MyDaiKanInfoActivity.class);
                        intent.putExtra("daikan_id", daikan.id); //带代看ID 字段
                        // Uses request code 6, as the comment screen does; what follows again
                        // depends only on the result code returned.
                        startActivityForResult(intent, 6);
                    }
                }
            };

            // Covers the case where setUserVisibleHint(true) arrived before the view existed, so
            // the load could not run then.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A reused rootView may still be attached to its previous container; Android throws
        // IllegalStateException if a view that has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    //Fragment 是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the check so that a later onCreateView can start the load if the view is
        // not built yet.
        this.isVisibleToUser = isVisibleToUser;

        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the view is built and nothing has been loaded yet; otherwise
        // onCreateView does it later.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private void initData() {
        // The DAO is created only here, so onRefresh and onLoadMore depend on initData having run
        // first.
        if (null == daikanDao) {
            daikanDao = new DaiKanDAO(getActivity(), status_type);
        }

        // Cached rows are drawn at once; the network request at the end runs in every case and
        // replaces them.
        if (daikanDao.readCacheData()) { //有缓存
            if (daikanDao.daikanList.size() == 0) { //会有空的效果图显示
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }

                if (null == adapter) {
                    adapter = new MyDaiKanAdapter(getActivity(), daikanDao.daikanList, status_type);
                }
                // Set each time so rows post their actions to this fragment's handler.
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            }
        } else { //无缓存
            if (null == adapter) {
                // Clears the list only when no adapter exists yet, so rows already shown stay
                // until the reply arrives.
                xlistView.setAdapter(null);
            }
            if (!headViewAdded) {
                xlistView.addHeaderView(headView);
                headViewAdded = true;
            }
        }

        // Registers for OnMessageResponse; onDestroy removes it again.
        daikanDao.addResponseListener(this);

        daikanDao.getCustomerDaiKanList(page, customerId); //还要刷新
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always goes back to the first page.
        page = 1;
        daikanDao.getCustomerDaiKanList(page, customerId);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is raised before the request, so after the first load, load more asks for page
        // 2.
        page++;
        daikanDao.getCustomerDaiKanList(page, customerId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The parent's handleMessage is called directly, so it runs at once on this thread rather
        // than through the message queue.
        Message msg;
        try {
            // Result 5 follows a follow-up. For all statuses the parent gets what 1 and 3 and page
            // 1 is loaded again. For status 3 the parent gets 0 and 1 and the row is removed.
            if (resultCode == 5) { //跟进
                if (status_type == -1) { //全部状态
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);

                    msg = new Message();
                    msg.what = 3;
                    parentHandler.handleMessage(msg);

                    page = 1;
                    daikanDao.getCustomerDaiKanList(page, customerId);
                } else if (status_type == 3) {
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    msg = new Message();
                    msg.what = 1;
                    parentHandler.handleMessage(msg);

                    //删除列表中的这条记录
                    daikanDao.daikanList.remove(position);
                    adapter.list = daikanDao.daikanList;
                    adapter.notifyDataSetChanged();
                    daikanDao.writeCacheData();

                    if (daikanDao.daikanList.size() == 0) {
                        xlistView.setPullLoadEnable(false);

                        if (!headViewAdded) {
                            xlistView.addHeaderView(headView);
                            headViewAdded = true;
                        }
                    }
                }
            } else if (resultCode == 6) { //点评
                if (status_type == -1) { //全部状态
                    msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);

                    msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);

                    page = 1;
                    daikanDao.getCustomerDaiKanList(page, customerId);
                } else if (status_type == 2) {
                    msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);

                    msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);

                    //删除列表中的这条记录
                    daikanDao.daikanList.remove(position);
                    adapter.list = daikanDao.daikanList;
                    adapter.notifyDataSetChanged();
                    daikanDao.writeCacheData();

                    if (daikanDao.daikanList.size() == 0) {
                        xlistView.setPullLoadEnable(false);

                        if (!headViewAdded) {
                            xlistView.addHeaderView(headView);
                            headViewAdded = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The DAO reports replies by URL; only the customer list reply is handled here.
        if (url.endsWith("/rs/baobei/daikanListByCustomer")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            // isMore 0 means the server has no further page, so pulling up to load more is turned
            // off.
            if (daikanDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            if(daikanDao.daikanList.size() == 0) {
                if(!headViewAdded) { //头部视图还没有显示
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                }
            } else {
                if(headViewAdded) { //头部视图已经显示了
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                }
            }

            // The first reply creates the adapter when the cache produced none; later replies only
            // notify it.
            if (null == adapter) {
                adapter = new MyDaiKanAdapter(getActivity(), daikanDao.daikanList, status_type);
                adapter.parentHandler = messageHandler;
                xlistView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }





    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate, since the id is not kept in the arguments.
        outState.putString("customer_id", customerId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null!=daikanDao) {
            // Stops the DAO from calling back into this fragment after it is destroyed.
            daikanDao.removeResponseListener(this);
        }
    }
}
