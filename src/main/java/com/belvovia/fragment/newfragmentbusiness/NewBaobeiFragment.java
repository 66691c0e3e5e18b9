/*
 * Shows one paged list of filings, filtered by a status_type passed in the arguments, and loads it
 * through BaoBeiDAO, whose network replies come back to OnMessageResponse. The first load is lazy:
 * onCreateView and setUserVisibleHint both call initData only once the view exists and the
 * fragment is visible, and isLoadData stops a second load. Row actions from NewBaobeiAdapter
 * arrive as Messages on messageHandler. Each one records the row index in position, then opens a
 * dialog or an activity or sends a DAO request. Results from started activities and some responses
 * are passed on to the host through parentHandler as numeric message codes.
 */
package com.belvovia.fragment.newfragmentbusiness;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.CustomerViewActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.dao.DaiKanDAO;
import com.belvovia.fragment.StatisticFragment;
import com.belvovia.fragment.newfragmentbusiness.newbusinessadapter.NewBaobeiAdapter;
import com.belvovia.model.BaoBei;
import com.belvovia.utils.OkUtils;
import com.belvovia.view.DateTimeSettingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBaobeiFragment extends Fragment implements XListView.IXListViewListener, BusinessResponse {
    private BelvoviaMainActivity activity;
    private XListView xlistView;
    private NewBaobeiAdapter adapter;
    private BaoBeiDAO baobeiDao;
    private BaoBei baoBei;
    private DaiKanDAO daikanDao;
    private View headView;
    private ImageView noimage;
    private TextView nodata;
    /**
     * Read from the arguments in onCreate and passed to the DAO and the adapter. The values 2, -1
     * and 6 also decide which parentHandler codes are sent and whether a row is removed after a
     * status check.
     */
    private int status_type;
    private boolean headViewAdded = false;
    /**
     * One-based page number. onRefresh, search and the resultCode 4 path reset it to 1, and
     * onLoadMore increments it before requesting.
     */
    private int page = 1;
    private String keyword;
    private TextView totalTextView;
    /**
     * other_content, ready_house_type and plan_time hold what was typed in the edit dialog until
     * the update response arrives, when they are copied onto the row at requestPosition.
     */
    private String other_content = "";
    private String ready_house_type = "";
    private String plan_time = "";
    /**
     * Becomes true once onCreateView has run. Together with isVisibleToUser and isLoadData it
     * gates the first load, whichever of onCreateView and setUserVisibleHint happens last.
     */
    private boolean isOnCreateView = false;
    public boolean isLoadData = false;
    private View rootView;
    /**
     * The QR dialog opened by todaikan. While it is non-null and showing, each status-check
     * response starts another checkStatus, so dismissing it and setting it to null ends that
     * polling loop.
     */
    Dialog mDialog;
    private boolean isVisibleToUser;

    /**
     * Set by the host. onActivityResult and OnMessageResponse call handleMessage on it directly
     * and synchronously with codes 0, 1, 2 and 4, so it must be assigned before those paths run.
     */
    public Handler parentHandler;
    /**
     * Created in onCreateView and handed to the adapter as its parentHandler. msg.what picks the
     * action and msg.arg1 carries the row index.
     */
    public Handler messageHandler;

    /**
     * Index of the row touched last, overwritten by every messageHandler message. Most dialogs and
     * responses read the row through it.
     */
    private int position;
    /**
     * Copy of position taken when a delete or edit request is sent, so that the response updates
     * the row the request was made for.
     */
    private int requestPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments have no status_type key, getInt returns 0.
        status_type = getArguments().getInt("status_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isOnCreateView = true;
        // rootView is cached, so inflation, handler creation and the visible-first load happen
        // once per fragment instance. Later calls only reuse the view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_baobei, container, false);
            headView = LayoutInflater.from(getActivity()).inflate(R.layout.listivew_nodata_header, null);
            xlistView = (XListView) rootView.findViewById(R.id.baobei_listview);
            xlistView.setXListViewListener(this, 0);
            // Load-more stays off until a list response reports a nonzero isMore.
            xlistView.setPullLoadEnable(false);
            xlistView.setRefreshTime();
            xlistView.setBackgroundColor(0xfff5f5f5);
            xlistView.setHeadColor(0xfff5f5f5);

            nodata = (TextView) headView.findViewById(R.id.no_data);
            noimage = (ImageView) headView.findViewById(R.id.noimage);
            nodata.setText("这里空荡荡的，什么都没有");
            noimage.setBackgroundResource(R.drawable.qs_yewu_icon);

            totalTextView = (TextView) rootView.findViewById(R.id.total);

            // Codes: 11 toggles a row's expansion, 1 deletes, 2 goes to viewing, 3 edits, 5 starts
            // a quick filing, 4 opens the customer and 6 opens the detail screen.
            messageHandler = new Handler() {
                public void handleMessage(Message msg) {
                    // 展开/收起
                    position = msg.arg1;
                    if (msg.what == 11) {
                        if (baobeiDao.baobeiList.get(position).isshowview) {
                            baobeiDao.baobeiList.get(position).isshowview = false;
                        } else {
                            baobeiDao.baobeiList.get(position).isshowview = true;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // 删除
                    if (msg.what == 1) {
                        dealDeleteBaoBei();
                        // -----跳转到带看界面
                    } else if (msg.what == 2) {

                        // Kept in the field because the QR dialog listeners and the status-check
                        // response read it later.
                        baoBei = new BaoBei();
                        baoBei = baobeiDao.baobeiList.get(position);
                        // With scan-code auditing on and a QR code present, the QR dialog is shown
                        // first. Otherwise MyBaobeiToDaikanActivity opens directly with request
                        // code 5.
                        if (baoBei.scanCodeAuditing && !TextUtil.isEmpty(baoBei.qrcode)) {
                            todaikan(baoBei);
                        } else {
                            Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("option_type", 1);
                            bundle.putSerializable("bao_bei", baoBei);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 5);
                        }

                        // 编辑
                    } else if (msg.what == 3) {
                        dealEditDaiKan();
                        // 快速报备
                    } else if (msg.what == 5) {
                        createBaoBei();
                        // 点击item
                    } else if (msg.what == 4) {

                        BaoBei baobei = baobeiDao.baobeiList.get(position);
                        String customerId = baobei.customer_id;
                        // The customer screen opens only for a non-blank customer id, and
                        // read_only 1 is passed along with it.
                        if (customerId != null
                                && customerId.trim().length() > 0) {
                            Intent intent = new Intent(getActivity(),
                                    CustomerViewActivity.class);
                            intent.putExtra("customer_id", customerId);
                            intent.putExtra("read_only", 1);
                            startActivity(intent);
                        }
                        // 查看详情
                    } else if (msg.what == 6) {
                        BaoBei baobei = baobeiDao.baobeiList.get(position);
                        Intent intent = new Intent(getActivity(), MyBaoBeiInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("bao_bei", baobei);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    }

                }

            };
            // Covers the case where the visible hint arrived before the view was created, because
            // setUserVisibleHint skipped the load then.
            if (isVisibleToUser && !isLoadData && isOnCreateView) {
                isLoadData = true;
                initData();
            }
        }
        // A reused rootView may still be attached to the previous container. It is detached here
        // because returning a view that already has a parent makes the framework throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Starts a status check first. Its reply reaches the isToview branch of OnMessageResponse,
     * which repeats the check while this dialog is showing. When filingType is 1, todaikan_dialog1
     * is used and no button listeners are attached.
     */
    private void todaikan(final BaoBei baoBei) {
        // 查询报备状态
        if (baobeiDao != null) {
            baobeiDao.checkStatus(baoBei.id);
        }
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view;
        if (baoBei.filingType != 1) {
            view = inflater.inflate(R.layout.todaikan_dialog, null);
        } else {
            view = inflater.inflate(R.layout.todaikan_dialog1, null);
        }
        mDialog = new Dialog(getActivity(), R.style.BaseDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

        TextView textView = (TextView) view.findViewById(R.id.realty_name);
        textView.setText(baoBei.realty_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.code);
        OkUtils.setImag(getActivity(), baoBei.qrcode, imageView);
        if (baoBei.filingType != 1) {
            view.findViewById(R.id.todaikan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("option_type", 1);
                    bundle.putSerializable("bao_bei", baoBei);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 5);
                    // Setting the field to null as well as dismissing the dialog stops the status
                    // re-check in OnMessageResponse.
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
            view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            });
        }
    }

    /**
     * This can run before onCreateView. The flag is recorded first so that onCreateView can do the
     * deferred load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisibleToUser && isOnCreateView && !isLoadData) {
            initData();
            isLoadData = true;
        }
    }

    /**
     * Registers this fragment as the response listener on both DAOs and requests the current page.
     * The total is shown here only if the DAO already holds pagination data; otherwise the list
     * response fills it in.
     */
    private void initData() {
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(getActivity(), status_type);
        }
        baobeiDao = new BaoBeiDAO(getActivity(), status_type);
        baobeiDao.addResponseListener(this);
        baobeiDao.getBaoBeiList(page, keyword, searchType);

        if (daikanDao == null) {
            daikanDao = new DaiKanDAO(getActivity());
        }
        daikanDao.addResponseListener(this);

        if (baobeiDao.paginated != null) {
            totalTextView.setText(baobeiDao.paginated.totalRow + "");
        }
    }

    // 创建报备
    private void createBaoBei() {
        // Copies the row's realty and ID-card fields into NewRealtyBaoBeiCreateActivity with
        // request code 4. The returned resultCode 4 is handled in onActivityResult.
        BaoBei baobei = baobeiDao.baobeiList.get(position);
        Intent intent = new Intent(getActivity(), NewRealtyBaoBeiCreateActivity.class);
        intent.putExtra("realty_id", baobei.realty_id);
        intent.putExtra("realty_name", baobei.realty_name);
        intent.putExtra("filingId", baobei.id);
        intent.putExtra("idCardLast6Show", baobei.idCardLast6Show);
        intent.putExtra("idCardLast6", baobei.idCardLast6);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bao_bei", baobei);
        intent.putExtras(bundle);
        startActivityForResult(intent, 4);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == 5) {
                onRefresh(0);
                if (status_type == -1) {
                    Message msg = new Message();
                    msg.what = 2;
                    parentHandler.handleMessage(msg);
                } else if (status_type == 2) {
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                }
            }
            // 创建报备成功结束页面
            else if (resultCode == 4) {
                if (status_type == 6) {
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    parentHandler.handleMessage(msg1);
                } else if (status_type == -1) {
                    Message msg = new Message();
                    msg.what = 4;
                    parentHandler.handleMessage(msg);
                    Message msg1 = new Message();
                    msg1.what = 1;
                    parentHandler.handleMessage(msg1);
                    page = 1;
                    baobeiDao.getBaoBeiList(page, keyword, searchType);
                }
            }

            // The size check keeps position in range in case the list shrank while the other
            // activity was open.
            if (resultCode == 233 && data != null && baobeiDao.baobeiList.size() > position) {
                baobeiDao.baobeiList.get(position).customer_phone = data.getStringExtra("phone");
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 编辑信息dialog
    private void dealEditDaiKan() {
        // This local dialog hides the mDialog field, so closing it has no effect on the status
        // polling. The fields are prefilled from the row at position.
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_baobei_edit_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        final TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        final TextView time_text = (TextView) view.findViewById(R.id.time_text);
        final TextView remark_text = (TextView) view.findViewById(R.id.remark_text);
        final LinearLayout booked_time_layout = (LinearLayout) view.findViewById(R.id.booked_time_layout);
        final TextView date_time = (TextView) view.findViewById(R.id.date_time);
        final EditText content_text = (EditText) view.findViewById(R.id.content_text);
        final EditText house_type = (EditText) view.findViewById(R.id.ready_house_type);
        final TextView dialog_tips = (TextView) view.findViewById(R.id.dialog_tips);
        final LinearLayout housr_tape = (LinearLayout) view.findViewById(R.id.layout_ready_house_type);
        housr_tape.setVisibility(View.VISIBLE);
        dialog_title.setText(R.string.baobei_edit_info);
        time_text.setText(R.string.baobei_plan_time);
        remark_text.setText(R.string.baobei_remark);

        final BaoBei baobei = baobeiDao.baobeiList.get(position);
        date_time.setText(baobei.plan_time);
        content_text.setText(baobei.other_content);
        house_type.setText(baobei.ready_house_type);

        final TextView positive = (TextView) view.findViewById(R.id.yes);
        final TextView negative = (TextView) view.findViewById(R.id.no);

        booked_time_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The date-time picker writes the chosen value straight into date_time, which the
                // confirm button reads.
                DateTimeSettingDialog.dateTimeSetting(getActivity(), date_time);
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                plan_time = date_time.getText().toString().trim();
                other_content = content_text.getText().toString().trim();
                ready_house_type = house_type.getText().toString().trim();
                // Plan time and house type are required, remarks are optional. On a blank required
                // field the dialog stays open and shows the tip.
                if (ready_house_type.length() < 1 || plan_time.length() < 1) {
                    dialog_tips.setText(R.string.baobei_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                } else {
                    // The trimmed values stay in the fields so that the /rs/baobei/update response
                    // can copy them onto the row at requestPosition.
                    requestPosition = position;
                    baobeiDao.editBaoBeiById(baobei.id, plan_time, ready_house_type, other_content);
                    mDialog.dismiss();
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    // 删除报备dialog
    private void dealDeleteBaoBei() {
        // A reason is required. An empty one keeps the dialog open with a tip, and a non-empty one
        // sends the delete and closes the dialog.
        final Dialog mDialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_baobei_delete_dialog, null);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        final TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        final TextView dialog_tips = (TextView) view.findViewById(R.id.dialog_tips);
        final EditText dialog_message = (EditText) view.findViewById(R.id.dialog_message);
        dialog_title.setText(R.string.baobei_delete_info);

        final TextView positive = (TextView) view.findViewById(R.id.yes);
        final TextView negative = (TextView) view.findViewById(R.id.no);

        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String delete_info = dialog_message.getText().toString().trim();
                if (delete_info.length() < 1) {
                    dialog_tips.setText(R.string.baobei_delete_empty_info);
                    dialog_tips.setVisibility(View.VISIBLE);
                } else {
                    dialog_tips.setVisibility(View.GONE);
                    // The row id is read at click time from the current position, and the same
                    // index is saved as requestPosition for the response.
                    String baobei_id = baobeiDao.baobeiList.get(position).id;
                    requestPosition = position;
                    baobeiDao.deleteBaoBeiById(baobei_id, delete_info);
                    mDialog.dismiss();
                }
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.show();
    }

    /**
     * Restarts from page 1 with the current keyword and searchType. The list response stops the
     * refresh animation and resets load-more.
     */
    public void onRefresh(int id) {
        page = 1;
        baobeiDao.getBaoBeiList(page, keyword, searchType);
    }

    /**
     * For example, after page 1 is shown the counter becomes 2 and page 2 is requested with the
     * same keyword and searchType.
     */
    public void onLoadMore(int id) {
        page++;
        baobeiDao.getBaoBeiList(page, keyword, searchType);
    }

    /**
     * Default search type, sent unchanged to getBaoBeiList until search or setSearchType replaces
     * it.
     */
    private int searchType = 4;

    /**
     * Can run before initData, so it creates the DAO and registers the listener if needed. keyword
     * and searchType are kept and reused by later refresh and load-more calls.
     */
    public void search(String keyword, int searchType) {
        this.keyword = keyword;
        this.searchType = searchType;
        page = 1;
        if (baobeiDao == null) {
            baobeiDao = new BaoBeiDAO(getActivity(), status_type);
            baobeiDao.addResponseListener(this);
        }
        baobeiDao.getBaoBeiList(page, keyword, searchType);
    }

    /**
     * Keeps the empty-state header in sync with the list, with headViewAdded stopping it being
     * added or removed twice. The background turns white while empty and back to grey
     * otherwise.
     */
    private void setHeader() {
        if (baobeiDao.baobeiList.size() == 0) {
            if (!headViewAdded) {

                xlistView.addHeaderView(headView);
                xlistView.setBackgroundColor(Color.WHITE);
                headViewAdded = true;
            }
        } else {
            if (headViewAdded) {
                xlistView.setBackgroundColor(0xfff5f5f5);
                xlistView.removeHeaderView(headView);
                headViewAdded = false;
            }
        }
    }

    /**
     * Dispatches DAO responses by URL suffix. Each branch acts on the row at position; delete and
     * update act on requestPosition, the row saved when the request was sent.
     */
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // This branch sits outside the following if/else, so after it control also reaches the
        // else part and refreshes the total text. When the returned status is not 2, it closes the
        // QR dialog and asks the parent StatisticFragment to refresh its counts. With status_type
        // 2 it also removes the row and sends code 0 to the host.
        if (url.endsWith("/rs/baobei/isToview") && baobeiDao.baobeiList.size() > position) {
            baobeiDao.baobeiList.get(position).status = jo.optJSONObject("data").optInt("status");
            if (jo.optJSONObject("data").optInt("status") != 2) {
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                StatisticFragment fragment = (StatisticFragment) getParentFragment();
                if (fragment == null) {
                    // Without a parent fragment the method ends here, so the row is not removed
                    // and no re-check is sent.
                    return;
                }
                ((StatisticFragment) getParentFragment()).getnum();
                if (status_type == 2) {
                    baobeiDao.baobeiList.remove(position);
                    if (baobeiDao.paginated != null) {
                        totalTextView.setText(baobeiDao.paginated.totalRow-- + "");
                    }
                    Message msg = new Message();
                    msg.what = 0;
                    parentHandler.handleMessage(msg);
                }
                adapter.notifyDataSetChanged();
            }
            // The status is checked again only while the QR dialog is still showing, which repeats
            // the cycle until it is closed.
            if (mDialog!=null&&mDialog.isShowing()&&baobeiDao != null) {
                baobeiDao.checkStatus(baoBei.id);
            }
        }
        // Builds a QR dialog from the response's url and filingType. It uses a local Dialog rather
        // than the field, so this dialog does not drive the status polling.
        if (url.endsWith("/rs/baobei/getWxAuditingQcode")) {
            final String code = jo.optJSONObject("data").optString("url");
            final int type = jo.optJSONObject("data").optInt("filingType");
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            final View view;
            if (type != 1) {
                view = inflater.inflate(R.layout.todaikan_dialog, null);
            } else {
                view = inflater.inflate(R.layout.todaikan_dialog1, null);
            }
            final Dialog mDialog = new Dialog(getActivity(), R.style.BaseDialog);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();

            TextView textView = (TextView) view.findViewById(R.id.realty_name);
            textView.setText(baoBei.realty_name);
            ImageView imageView = (ImageView) view.findViewById(R.id.code);
            OkUtils.setImag(getActivity(), code, imageView);
            if (type != 1) {
                view.findViewById(R.id.todaikan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyBaobeiToDaikanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("option_type", 1);
                        bundle.putSerializable("bao_bei", baoBei);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                        //自己结束
                        mDialog.dismiss();
                    }
                });
                view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        } else {
            // The total is refreshed for every response except the QR one.
            if (baobeiDao.paginated != null) {
                totalTextView.setText(baobeiDao.paginated.totalRow + "");
            }
            if (url.endsWith("/rs/baobei/list")) {
                xlistView.setRefreshTime();
                xlistView.stopRefresh();
                xlistView.stopLoadMore();

                // An isMore of 0, or no pagination data, means the last page has been reached.
                if (baobeiDao.paginated == null || baobeiDao.paginated.isMore == 0) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
                // The status_type 2 list pushes its total to the parent's badge. Returning early
                // without a parent skips setHeader and the adapter update for this response.
                if (status_type == 2) {
                    StatisticFragment fragment = (StatisticFragment) getParentFragment();
                    if (fragment == null) {
                        return;
                    }
                    if (baobeiDao.paginated != null)
                        ((StatisticFragment) getParentFragment()).setBaobeiTips(baobeiDao.paginated.totalRow);
                }
                setHeader();
                // The adapter is built on the first list response and wired to messageHandler.
                // Later responses give it the DAO's current list reference and notify it.
                if (adapter == null) {
                    adapter = new NewBaobeiAdapter(getActivity(), baobeiDao.baobeiList, status_type);
                    adapter.parentHandler = messageHandler;
                    xlistView.setAdapter(adapter);
                } else {
                    adapter.list = baobeiDao.baobeiList;
                    adapter.notifyDataSetChanged();
                }
            } else if (url.endsWith("/rs/baobei/delete")) {
                // Removes the row recorded when the delete was sent, saves the list to the DAO
                // cache, then adds the empty header if the list is now empty.
                baobeiDao.baobeiList.remove(requestPosition);
                adapter.list = baobeiDao.baobeiList;
                adapter.notifyDataSetChanged();
                baobeiDao.writeCacheData();
                Util.showToastView(getActivity(), R.string.baobei_delete_success);
                setHeader();
                if (baobeiDao.baobeiList.size() == 0) {
                    xlistView.setPullLoadEnable(false);
                }
            } else if (url.endsWith("/rs/baobei/update")) {

                // Applies the edited values locally instead of reloading, then saves them to the
                // cache.
                BaoBei baobei = baobeiDao.baobeiList.get(requestPosition);
                baobei.plan_time = plan_time;
                baobei.ready_house_type = ready_house_type;
                baobei.other_content = other_content;
                adapter.list = baobeiDao.baobeiList;
                adapter.notifyDataSetChanged();
                baobeiDao.writeCacheData();
                Util.showToastView(getActivity(), R.string.baobei_edit_success);
            } else if (url.endsWith("/rs/baobei/daikan")) {
                // Marks the row at position with status 5 and saves it to the cache.
                baobeiDao.baobeiList.get(position).status = 5;
                adapter.list = baobeiDao.baobeiList;
                setHeader();
                adapter.notifyDataSetChanged();
                baobeiDao.writeCacheData();
                Util.showToastView(getActivity(), R.string.baobei_to_daikan_success);
                if (baobeiDao.baobeiList.size() == 0) {
                    xlistView.setPullLoadEnable(false);
                }
            }
        }
    }

    /**
     * setPage, setKeyword and setSearchType only change the state used by the next request. None
     * of them sends one.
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
    public void onDestroy() {

        // Unregistering stops DAO callbacks from reaching this fragment after it is destroyed.
        if (baobeiDao != null) {
            baobeiDao.removeResponseListener(this);
        }

        if (daikanDao != null) {
            daikanDao.removeResponseListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BelvoviaMainActivity, or this cast throws ClassCastException.
        activity = (BelvoviaMainActivity) context;
    }
}
