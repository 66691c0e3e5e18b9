/*
 * Shows a pull-to-refresh, pageable list of ChengJiao records and keeps it in step with server
 * responses. The iszhiyeguwen argument picks one path for the whole fragment: value 1 uses
 * ManagerChengJiaoDAO and its chengjiaoList1, and any other value uses ChengJiaoDAO and its
 * chengjiaoList. The first request is made lazily, once the fragment is both visible and has a
 * view. Later requests come from refresh, load-more, search or a returning screen. Every answer
 * arrives in OnMessageResponse, which updates the total, the load-more switch, the empty-list
 * header and the adapter. Row actions reach messageHandler from the adapter and open detail or
 * commit screens, whose results flow back through onActivityResult to parentHandler and a reload.
 */
package com.belvovia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerChengJiaoInfoActivity;
import com.telsavan.manager.dao.ManagerChengJiaoDAO;
import com.belvovia.activity.MyChengJiaoCommitActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.adapter.NewMyChengJiaoAdapter;
import com.belvovia.dao.ChengJiaoDAO;
import com.belvovia.model.ChengJiao;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMyChengJiaoFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private NewMyChengJiaoAdapter adapter;
    private ChengJiaoDAO chengjiaoDao;
    private ManagerChengJiaoDAO jiaoDAO;
    private XListView xlistView;
    private View headView;
    /**
     * Tracks whether the empty-list header is attached, so it is added or removed at most once per
     * change between an empty and a non-empty list.
     */
    private boolean headViewAdded = false;
    private View rootView;
    private TextView totalTextView;
    /**
     * 1-based page number sent with each list request; reset to 1 by refresh, search and the
     * status -1 result path, and incremented by onLoadMore.
     */
    private int page = 1;// 第一页
    /**
     * Together with isLoadData this gates the one-time initial load; it is set true at the start
     * of onCreateView.
     */
    private boolean isOnCreateView = false;// 对应fragment 是否创建
    public boolean isLoadData = false;// 对应 fragment 是否已经加载

    private int searchType = 4;
    private String keyword;
    private TextView nodata;
    private ImageView noimage;
    public Handler parentHandler;
    /**
     * Row index from the last handler message; onActivityResult removes this row, so it must still
     * point at the row whose screen has returned.
     */
    private int position;
    private int iszhiyeguwen;
    private boolean isAddlogs;
    /**
     * Attached host cast in onAttach; used only by onRefresh to build a DAO when none exists yet.
     */
    private MyChengJiaoMainFragment avtivity;
    private int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. Missing int keys read as 0, so a fragment without
        // iszhiyeguwen takes the ChengJiaoDAO path; isAddlogs defaults to true.
        status_type = getArguments().getInt("status_type");
        iszhiyeguwen = getArguments().getInt("iszhiyeguwen");
        isAddlogs = getArguments().getBoolean("isAddlogs", true);
    }

    private boolean isVisibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // The view tree and handler are built once and reused when the view is recreated, so the
        // list, header state and adapter survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_my_chengjiao, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("暂时没有成交，多报备，多带看\n总有一天成交属于你！");
            xlistView = (XListView) rootView.findViewById(R.id.chengjiao_listview);
            xlistView.setXListViewListener(this, 0);
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            totalTextView = (TextView) rootView.findViewById(R.id.total);
            // Handed to the adapter in OnMessageResponse; msg.arg1 carries a row index and
            // msg.what the action code.
            messageHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    position = msg.arg1;
                    // The row is looked up before the code is checked, so every message, whatever
                    // its code, needs an arg1 inside the current list or get throws.
                    ChengJiao chengjiao;
                    if (iszhiyeguwen == 1) {
                        chengjiao = jiaoDAO.chengjiaoList1.get(position);
                    } else {
                        chengjiao = chengjiaoDao.chengjiaoList.get(position);
                    }
                    // Code 11 flips the row's isshowview flag and redraws; it matches none of the
                    // branches below.
                    if (msg.what == 11) {
                        if (iszhiyeguwen == 1) {
                            if (jiaoDAO.chengjiaoList1.get(position).isshowview) {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = false;
                            } else {
                                jiaoDAO.chengjiaoList1.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (chengjiaoDao.chengjiaoList.get(position).isshowview) {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = false;
                            } else {
                                chengjiaoDao.chengjiaoList.get(position).isshowview = true;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // Code 1 opens the detail screen only for a row with a non-blank id; the
                    // manager path also passes iszhiyeguwen and isAddlogs.
                    if (msg.what == 1) {
                        if (iszhiyeguwen == 1) {
                            String chengjiaoId = chengjiao.id;
                            if (chengjiaoId != null && chengjiaoId.trim().length() > 0) {
                                Intent intent = new Intent(getActivity(),
                                        ManagerChengJiaoInfoActivity.class);
                                intent.putExtra("chengjiao_id", chengjiaoId);
                                intent.putExtra("iszhiyeguwen", iszhiyeguwen);
                                intent.putExtra("isAddlogs", isAddlogs);
                                // Request code 6; onActivityResult tests resultCode, not this
                                // request code.
                                startActivityForResult(intent, 6);
                            }
                        } else {
                            String chengjiaoId = chengjiao.id;
                            if (chengjiaoId != null && chengjiaoId.trim().length() > 0) {
                                Intent intent = new Intent(getActivity(),
                                        MyChengJiaoInfoActivity.class);
                                intent.putExtra("chengjiao_id", chengjiaoId);
                                startActivityForResult(intent, 6);
                            }
                        }
                    } else if (msg.what == 4) {
                    } else if (msg.what == 2) {
                        // Code 2 opens the commit screen with option_type 2, the row id and
                        // infotype 1.
                        Intent intent = new Intent(getActivity(), MyChengJiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 2);
                        bundle.putString("chengjiao_id", chengjiao.id);
                        bundle.putInt("iszhiyeguwen", iszhiyeguwen);
                        intent.putExtra("infotype", 1);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 6);

                    }
                }
            };
            // isOnCreateView was just set, so this loads only when setUserVisibleHint(true)
            // arrived before the view existed.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A reused rootView may still sit in the container of an earlier onCreateView; Android
        // refuses to add a view that already has a parent, so detach it first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public Handler messageHandler;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored so onCreateView can run the deferred load when the hint comes before the view.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // If the view already exists, the first visible hint starts loading; otherwise
        // onCreateView does it.
        if (isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    private int status_type;

    /**
     * Creates the DAO for the chosen path once, with status_type, registers this fragment for its
     * responses and requests the current page. Both callers set isLoadData, so it runs once per
     * fragment.
     */
    private void initData() {
        if (iszhiyeguwen == 1) {
            if (jiaoDAO == null) {
                jiaoDAO = new ManagerChengJiaoDAO(getActivity(), status_type);
            }
        } else {
            if (chengjiaoDao == null) {
                chengjiaoDao = new ChengJiaoDAO(getActivity(), status_type);
            }
        }
        if (iszhiyeguwen == 1) {
            jiaoDAO.addResponseListener(this);
            jiaoDAO.getChengJiaoList(page, keyword);
            // Shows whatever total the DAO's paginated holds right now, if any; OnMessageResponse
            // rewrites it when the answer arrives.
            if (jiaoDAO.paginated != null) {
                totalTextView.setText("" + jiaoDAO.paginated.totalRow);
            }
            // The zhanshi view is hidden while a keyword is set and shown otherwise.
            if (!TextUtil.isEmpty(keyword)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
        } else {
            chengjiaoDao.addResponseListener(this);
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
            if (chengjiaoDao.paginated != null) {
                totalTextView.setText("" + chengjiaoDao.paginated.totalRow);
            }

        }

    }

    @Override
    public void onRefresh(int id) {
        // Always restarts at page 1. A missing DAO is built from the host alone, without
        // status_type, and registered. With neither a DAO nor a host, no request is sent.
        page = 1;
        if (iszhiyeguwen == 1) {
            if (jiaoDAO == null && avtivity != null) {
                jiaoDAO = new ManagerChengJiaoDAO(avtivity);
                jiaoDAO.addResponseListener(this);
            }
            if (jiaoDAO != null) {
                jiaoDAO.getChengJiaoList(page, keyword);
            }
        } else {
            if (chengjiaoDao == null && avtivity != null) {
                chengjiaoDao = new ChengJiaoDAO(avtivity);
                chengjiaoDao.addResponseListener(this);
            }
            if (chengjiaoDao != null) {
                chengjiaoDao.getChengJiaoList(page, keyword, searchType);
            }
        }


    }

    /**
     * The manager branch pages with the current search keyword. A null DAO
     * throws here.
     */
    @Override
    public void onLoadMore(int id) {
        // The page advances before the request, so the next call asks for the following page.
        page++;
        if (iszhiyeguwen == 1) {
            jiaoDAO.getChengJiaoList(page, keyword);
        } else {
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ignores the whole result, even with result code 6.
        if (data != null) {
            try {
                // Result 6 with status -1 sends messages 1 then 3 to the parent and reloads page
                // 1. With status 1 it sends 0 then 1, removes the returned row, writes the cache,
                // updates the header and refreshes. Other statuses do nothing, and any other
                // result code just refreshes.
                if (resultCode == 6) {
                    if (status_type == -1) {
                        Message msg = new Message();
                        msg.what = 1;
                        // handleMessage is called directly, so the parent runs synchronously on
                        // this thread rather than through the message queue; a null parentHandler
                        // ends in the catch below.
                        parentHandler.handleMessage(msg);

                        Message msg1 = new Message();
                        msg1.what = 3;
                        parentHandler.handleMessage(msg1);

                        page = 1;
                        if (iszhiyeguwen == 1) {
                            jiaoDAO.getChengJiaoList(page, keyword);
                        } else {
                            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
                        }
                    } else if (status_type == 1) {
                        Message msg = new Message();
                        msg.what = 0;
                        parentHandler.handleMessage(msg);

                        Message msg1 = new Message();
                        msg1.what = 1;
                        parentHandler.handleMessage(msg1);
                        if (iszhiyeguwen == 1) {
                            // Removes by the stored index, so the list must be unchanged since the
                            // row was tapped; position 3 removes the fourth row.
                            jiaoDAO.chengjiaoList1.remove(position);
                            adapter.list = jiaoDAO.chengjiaoList1;
                        } else {
                            chengjiaoDao.chengjiaoList.remove(position);
                            adapter.list = chengjiaoDao.chengjiaoList;
                        }

                        if (iszhiyeguwen == 1) {
                            // Asks the DAO to write its cache after the removal, before the
                            // empty-state check and the server refresh.
                            jiaoDAO.writeCacheData();
                        } else {
                            chengjiaoDao.writeCacheData();
                        }
                        if (iszhiyeguwen == 1) {
                            // An empty list gets the header, a white background and load-more off;
                            // otherwise any header is removed and the grey background restored.
                            if (jiaoDAO.chengjiaoList1.size() == 0) {
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
                                    headViewAdded = true;
                                    xlistView.setPullLoadEnable(false);
                                }
                            } else {
                                if (headViewAdded) {
                                    xlistView.removeHeaderView(headView);
                                    xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
                                    headViewAdded = false;
                                }
                            }

                        } else {
                            if (chengjiaoDao.chengjiaoList.size() == 0) {
                                if (!headViewAdded) {
                                    xlistView.addHeaderView(headView);
                                    xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
                                    headViewAdded = true;
                                    xlistView.setPullLoadEnable(false);
                                }
                            } else {
                                if (headViewAdded) {
                                    xlistView.removeHeaderView(headView);
                                    xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
                                    headViewAdded = false;
                                }
                            }
                        }
                        onRefresh(0);
                    }
                } else {
                    onRefresh(0);
                }

            } catch (Exception e) {
                // Any exception here, such as a null handler, DAO or adapter or a bad index, is
                // printed and swallowed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
            AjaxStatus status) throws JSONException {
        // Every response, whether its URL matches or not, stops both the refresh and the load-more
        // indicators.
        xlistView.setRefreshTime();
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        // The URL suffix selects the path, and each branch reads only the DAO of that path.
        if (url.endsWith("/rs/manager/baobei/chenjiaolist")) {
            if (jiaoDAO.paginated != null) {
                totalTextView.setText("" + jiaoDAO.paginated.totalRow);
            }
            // isMore equal to 0, or no pagination data, turns off pull-to-load-more.
            if (jiaoDAO.paginated == null || jiaoDAO.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            // Header and background follow the same empty-list rule as in onActivityResult,
            // guarded by headViewAdded.
            if (jiaoDAO.chengjiaoList1.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                    xlistView.setBackgroundColor(Color.parseColor("#ffffff"));

                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
                }
            }

            // Built on the first response and bound to the DAO's list object, with messageHandler
            // passed so rows can send actions; later responses only notify, so the adapter shows
            // whatever that list holds.
            if (adapter == null) {
                adapter = new NewMyChengJiaoAdapter(getActivity(), jiaoDAO.chengjiaoList1, status_type);
                adapter.iszhiyeguwen = iszhiyeguwen;
                xlistView.setAdapter(adapter);
                adapter.parentHandler = messageHandler;
            } else {
                adapter.notifyDataSetChanged();
            }
            // Status type 5 hides zhanshi whatever the keyword.
            if (status_type == 5
                    ) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            }
        }

        // Same steps for the ChengJiaoDAO path, without the zhanshi handling.
        if (url.endsWith("/rs/baobei/chenjiaolist")) {
            if (chengjiaoDao.paginated != null) {
                totalTextView.setText("" + chengjiaoDao.paginated.totalRow);
            }
            if (chengjiaoDao.paginated == null || chengjiaoDao.paginated.isMore == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            if (chengjiaoDao.chengjiaoList.size() == 0) {
                if (!headViewAdded) {
                    xlistView.addHeaderView(headView);
                    headViewAdded = true;
                    xlistView.setBackgroundColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (headViewAdded) {
                    xlistView.removeHeaderView(headView);
                    headViewAdded = false;
                    xlistView.setBackgroundColor(Color.parseColor("#F5F7F9"));
                }
            }

            if (adapter == null) {
                adapter = new NewMyChengJiaoAdapter(getActivity(), chengjiaoDao.chengjiaoList, status_type);
                adapter.iszhiyeguwen = iszhiyeguwen;
                xlistView.setAdapter(adapter);
                adapter.parentHandler = messageHandler;
            } else {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the ChengJiaoDAO it registered with in initData or
        // onRefresh.
        if (chengjiaoDao != null) {
            chengjiaoDao.removeResponseListener(this);
        }
    }

    /**
     * Needs the DAO for the current path to exist already, created by initData or onRefresh;
     * otherwise the call throws. Stores the filters and restarts at page 1.
     */
    public void search(String keyword, int searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
        page = 1;
        if (iszhiyeguwen == 1) {
            jiaoDAO.getChengJiaoList(page, keyword);
            if (!TextUtil.isEmpty(keyword)) {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
            }
        } else {
            chengjiaoDao.getChengJiaoList(page, keyword, searchType);
        }


        // Applies the zhanshi rule for both paths after the request.
        if (!TextUtil.isEmpty(keyword)) {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.zhanshi).setVisibility(View.VISIBLE);
        }

    }

    /**
     * These setters only store values; they take effect on the next request.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a MyChengJiaoMainFragment, or the cast throws
        // ClassCastException.
        avtivity = (MyChengJiaoMainFragment) context;
    }
}
