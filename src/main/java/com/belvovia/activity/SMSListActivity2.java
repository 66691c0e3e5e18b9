/*
 * Shows a paged list of filing messages (product, member, filing date, status and text) fetched
 * through DevelopersDAO, with a status filter, a search box and a batch mode for marking messages
 * as handled. onCreate and each user action call developersDAO.getSMSList or onceDone, and the
 * results arrive in OnMessageResponse, which updates the header counts and load-more state and
 * then calls notifyDataSetChanged. The adapter reads its rows straight from the DAO's SMSList or
 * undisposedSMS, chosen by isOneDone, so that flag decides both what is shown and which cached
 * counts apply. Selection state lives in checkMap and ids and is shared by the select-all box, the
 * row checkboxes and the batch submit button.
 */
package com.belvovia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.dao.DevelopersDAO;
import com.belvovia.model.DevelopersSMS;
import com.belvovia.view.CustomPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报备通知列表
 */

public class SMSListActivity2 extends BaseActivity implements View.OnClickListener,
        XListView.IXListViewListener {

    private SMSAdapter adapter;
    private XListView listView;
    private TextView item_total, xuanzhong_count;
    private TextView text_titel, right_tv, weichuli, yijianchuli;
    private EditText ed_search;
    private RelativeLayout bottom;
    private LinearLayout no_sms;
    private CustomPopupWindow popupWindow;
    private DevelopersDAO developersDAO;
    private CheckBox quanxuan;
    /**
     * Select-all and select-none modes; at most one is true at a time, and getView uses them to
     * refill checkMap.
     */
    private boolean isAllCheck = false;
    private boolean isAllNoCheck = false;
    /**
     * True while batch mode is on: the adapter then shows the DAO's undisposedSMS with checkboxes,
     * requests ask for up to 100 rows, and the bottom bar is visible. The popup handler also sets
     * it briefly to force onceDoneStatusChange into its leaving branch.
     */
    private boolean isOneDone = false;
    /**
     * One-shot guards so checkMap is filled only on the first getView after select-all (isFirstT)
     * or select-none (isFirstF); each branch re-arms the other.
     */
    private boolean isFirstT = true;
    private boolean isFirstF = true;
    /**
     * Last submitted search text, null until a search; every later request passes it, so the
     * filter persists.
     */
    private String content;
    /**
     * Page for normal-mode requests; reset to 1 on each new filter and advanced by onLoadMore.
     */
    private int page = 1;
    /**
     * Status filter passed to getSMSList: 0 pending, 1 handled and 3 all, matching the popup
     * labels.
     */
    private long status = 3;
    /**
     * Row position to checked state for batch mode; keys are list positions, not message ids.
     */
    Map<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
    /**
     * Ids of the rows ticked in batch mode, sent by the bottom submit button through onceDone.
     */
    List<String> ids = new ArrayList<String>();
    /**
     * Reassigned by the adapter's getCount to whichever DAO list is current; every other reader
     * treats it as that list.
     */
    ArrayList<DevelopersSMS> SMSList = new ArrayList<DevelopersSMS>();
    /**
     * isDoned0 and isDoned3 are set when a handle request succeeds in batch or normal mode, and
     * cleared by the next list response of that mode. onClick merges them into isDoned, which
     * makes onceDoneStatusChange refetch instead of reusing cached counts.
     */
    private boolean isDoned = false;
    private boolean isDoned0 = false;
    private boolean isDoned3 = false;
    private LinearLayout sms_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_list);
        initView();
        developersDAO = new DevelopersDAO(this);
        developersDAO.addResponseListener(this);
        // First load: page 1, 10 rows, status 3 (all), no search text.
        developersDAO.getSMSList(page, 10, status, null);
        adapter = new SMSAdapter(this);
        listView.setXListViewListener(this, 0);
        // Pull-to-refresh is off, matching the empty onRefresh; only load-more at the bottom is
        // used.
        listView.setPullRefreshEnable(false);
        listView.setRefreshTime();
        listView.setAdapter(adapter);
        // The screen starts outside batch mode, so the bottom selection bar is hidden.
        bottom.setVisibility(View.GONE);
    }

    // 初始化控件
    private void initView() {
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("报备通知");
        right_tv = (TextView) findViewById(R.id.text_svfe);
        
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setTextColor(Color.parseColor("#17b6cc")); 
        right_tv.setText("一键处理");
        right_tv.setOnClickListener(this);
        findViewById(R.id.img_black).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.sms_list);
        weichuli = (TextView) findViewById(R.id.weichuli);
        weichuli.setOnClickListener(this);
        item_total = (TextView) findViewById(R.id.item_total);
        ed_search = (EditText) findViewById(R.id.ed_search);
        yijianchuli = (TextView) findViewById(R.id.yijianchuli);
        yijianchuli.setOnClickListener(this);
        xuanzhong_count = (TextView) findViewById(R.id.xuanzhong_count);
        quanxuan = (CheckBox) findViewById(R.id.quanxuan);
        quanxuan.setOnClickListener(this);
        bottom = (RelativeLayout) findViewById(io.rong.imkit.R.id.bottom);
        no_sms = (LinearLayout) findViewById(R.id.no_sms);
        sms_data = (LinearLayout) findViewById(R.id.sms_data);
        popupWindow = new CustomPopupWindow(this);
        // Each popup choice resets to page 1 and reloads only when the status actually changes.
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
            @Override
            public void setOnItemClick(View v) {
                page = 1;
                switch (v.getId()) {
                    case R.id.popup_tv_1:// 待处理页面
                        if(status != 0){
                            status = 0;
                            weichuli.setText("待处理");
                            // Pending loads up to 100 rows in one page without touching isOneDone,
                            // so the adapter keeps showing whichever DAO list the current mode
                            // selects.
                            developersDAO.getSMSList(page, 100, status, content);
                        }
                        break;
                    case R.id.popup_tv_2:// 已处理页面
                        if(status != 1){
                            status = 1;
                            // Setting isOneDone and isDoned first forces onceDoneStatusChange into
                            // its leaving branch with a fresh request: it sets status 1, page 1,
                            // hides the bar and calls getSMSList(1, 10, 1, content). The reset to
                            // false afterwards matches what that branch already set.
                            isOneDone = true;
                            isDoned = true;
                            onceDoneStatusChange(status, "已处理");
                            isOneDone = false;
                        }
                        break;
                    case R.id.popup_tv_3:// 全部状态页面
                        if(status != 3){
                            status = 3;
                            isOneDone = true;
                            isDoned = true;
                            onceDoneStatusChange(status, "全部状态");
                            isOneDone = false;
                        }
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        });

        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 搜索按钮
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    content = ed_search.getText().toString();
                    // The search starts again from the first page with the current status, and the text stays in
                    // content so later reloads and load-more requests keep the same filter.
                    page = 1;
                    developersDAO.getSMSList(page, 10, status, content);
                }
                // Returning false lets the default editor action handling run as well.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any handle request that succeeded since the last matching list response makes the next
        // mode switch refetch.
        isDoned = isDoned0 || isDoned3;
        switch (v.getId()) {
            case R.id.img_black:
                finish();
                break;
            case R.id.quanxuan:// 全选
                if (!isAllCheck) {
                    isAllCheck = true;
                    isAllNoCheck = false;
                    // In batch mode the count comes from the DAO's undisposed list; otherwise it
                    // comes from the list the adapter last picked.
                    if (isOneDone) {
                        xuanzhong_count.setText("共选" + developersDAO.undisposedSMS.size()
                                + "条信息");
                    } else {
                        xuanzhong_count.setText("共选" + SMSList.size() + "条信息");
                    }
                } else {
                    isAllNoCheck = true;
                    isAllCheck = false;
                    xuanzhong_count.setText("共选0条信息");
                }
                // The redraw makes getView copy the new select-all state into checkMap.
                adapter.notifyDataSetChanged();
                break;
            case R.id.weichuli:// 弹出框
                popupWindow.showAsDropDown(weichuli, 100, 25);
                break;
            case R.id.yijianchuli:
                // Submits every ticked id; the dealMsg response then reloads the list.
                developersDAO.onceDone(ids);
                break;
            case R.id.text_svfe:// 一键处理按钮
                // msg0 and msg3 hold the unhandled-count text from the last list responses, and a
                // "0" in either blocks switching modes. Both are null before any response, which
                // never matches.
                if ("0".equals(msg0) || "0".equals(msg3)) {
                    Toast.makeText(this, "暂无待处理消息", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // Toggles batch mode: leaving it returns to all statuses, entering it shows
                    // pending messages.
                    if (isOneDone) {
                        onceDoneStatusChange(3, "全部状态");
                    } else {
                        onceDoneStatusChange(0, "待处理");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles batch mode and sets the status filter and label. Entering shows the bottom bar and,
     * unless status is already 0, switches to statust and either fetches up to 100 rows or, when
     * undisposedSMS is filled and no handle request succeeded since, just reuses total0 and msg0.
     * Leaving hides the bar, always sets statust and page 1, and refetches 10 rows or reuses
     * total3, msg3 and isMore the same way.
     */
    private void onceDoneStatusChange(long statust, String tv) {
        if (!isOneDone) {
            isOneDone = true;
            bottom.setVisibility(View.VISIBLE);
            right_tv.setText("取消");
            // With status already 0 nothing below runs, so no request and no redraw are made here.
            if (status != 0) {
                status = statust;
                weichuli.setText(tv);

                if (developersDAO.undisposedSMS.size() == 0 || isDoned) {
                    developersDAO.getSMSList(1, 100, status, content);
                } else {
                    item_total.setText("共计" + total0 + "条信息，" + msg0
                            + "条未处理");
                    // A batch list is loaded in one request of 100, so load-more stays off.
                    listView.setPullLoadEnable(false);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            isOneDone = false;
            bottom.setVisibility(View.GONE);
            right_tv.setText("一键处理");
            status = statust;
            page = 1;
            weichuli.setText(tv);
            if (developersDAO.SMSList.size() == 0 || isDoned) {
                developersDAO.getSMSList(page, 10, status, content);
            } else {
                item_total.setText("共计" + total3 + "条信息，" + msg3
                        + "条未处理");
                // Restores the load-more state saved from the last normal-mode response.
                if (isMore==1) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
        // Next page of 10 with the same status and search text.
        page++;
        developersDAO.getSMSList(page, 10, status, content);
    }

    /**
     * Totals and unhandled counts cached from the last batch (0) and normal (3) list responses,
     * plus the last normal-mode isMore, so onceDoneStatusChange can restore the header without a
     * request.
     */
    int total0, total3;
    String msg0, msg3;
    int isMore;
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        // List responses carry paging data under "paginated": totalRow for the header and isMore
        // for load-more. The unhandled count is read from the msg field of the first row.
        if (url.endsWith("/rs/developerMsg/list")) {
            JSONObject jsonObject = jo.optJSONObject("paginated");
            if (isOneDone) {
                isDoned0 = false;
                // Example: totalRow 25 with a first-row msg of "4" gives the header 共计25条信息，4条未处理
                // and caches total0 = 25, msg0 = "4".
                if (SMSList.size() > 0) {
                    no_sms.setVisibility(View.GONE);
                    sms_data.setVisibility(View.VISIBLE);
                    total0 = jsonObject.optInt("totalRow");
                    msg0 = SMSList.get(0).msg;
                    item_total.setText("共计" + jsonObject.optInt("totalRow")
                            + "条信息，" + SMSList.get(0).msg+"条未处理");
                } else {
                    no_sms.setVisibility(View.VISIBLE);
                    sms_data.setVisibility(View.GONE);
                }
            } else {
                isDoned3 = false;
                isMore = jsonObject.optInt("isMore");
                if (SMSList.size() > 0) {
                    no_sms.setVisibility(View.GONE);
                    sms_data.setVisibility(View.VISIBLE);
                    total3 = jsonObject.optInt("totalRow");
                    msg3 = SMSList.get(0).msg;
                    item_total.setText("共计" + jsonObject.optInt("totalRow")
                            + "条信息，" + SMSList.get(0).msg+"条未处理");
                } else {
                    no_sms.setVisibility(View.VISIBLE);
                    sms_data.setVisibility(View.GONE);
                }
            }

            // The header is written again for either mode, so empty results also update it,
            // showing only the total.
            if (SMSList.size() > 0) {
                item_total.setText("共计" + jsonObject.optInt("totalRow")
                        + "条信息，" + SMSList.get(0).msg+"条未处理");
            } else {
                item_total.setText("共计" + jsonObject.optInt("totalRow")
                        + "条信息");
            }
            // An isMore of 1 enables pulling for the next page; any other or missing value
            // disables it.
            if (jsonObject.optInt("isMore") == 1) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }
            adapter.notifyDataSetChanged();
        } else if (url.endsWith("/rs/developerMsg/dealMsg")) {
            // The server message under "data" is shown as is.
            Toast.makeText(this, jo.optString("data"), Toast.LENGTH_LONG)
                    .show();
            // After handling, the list reloads from page 1 in the current mode: batch mode always
            // asks for pending rows (status 0), while normal mode keeps the chosen status.
            if (isOneDone) {
                isDoned0 = true;
                page = 1;
                developersDAO.getSMSList(page, 100, 0, content);
            } else {
                isDoned3 = true;
                page = 1;
                developersDAO.getSMSList(page, 10, SMSListActivity2.this.status, content);
            }
        }
    }

    /**
     * Binds rows from the DAO list selected in getCount and keeps checkbox state in checkMap, ids
     * and check_count.
     */
    private class SMSAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Number of ticked rows, shown in xuanzhong_count; select-all sets it to the list size and
         * select-none sets it to 0.
         */
        private int check_count = 0;
        private int temp = -1;
        /**
         * Holds the single id for the per-row handle button, separate from the activity's ids so
         * handling one row leaves the batch selection alone.
         */
        List<String> id = new ArrayList<String>();

        public SMSAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Choosing the list here keeps SMSList in step with isOneDone on every layout pass.
            SMSList = isOneDone ? developersDAO.undisposedSMS
                    : developersDAO.SMSList;
            return SMSList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return "待处理".equals(SMSList.get(position).status) ? 1 : 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHol = new ViewHol();
                convertView = inflater.inflate(R.layout.sms_list_item, null);
                viewHol.img_xuanze = (CheckBox) convertView
                        .findViewById(R.id.img_xuanze);
                viewHol.date_time = (TextView) convertView
                        .findViewById(R.id.date_time);
                viewHol.content = (TextView) convertView
                        .findViewById(com.lzy.widget.R.id.content);
                viewHol.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                viewHol.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
                viewHol.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
                viewHol.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);
                viewHol.copy = (LinearLayout) convertView.findViewById(R.id.copy);
                viewHol.zhuanfa = (LinearLayout) convertView
                        .findViewById(R.id.zhuanfa);
                viewHol.chuli = (LinearLayout) convertView.findViewById(R.id.chuli);
                // Every child view is tagged with the row position so its listener reads the
                // current row from v.getTag().
                viewHol.date_time.setTag(position);
                viewHol.content.setTag(position);
                viewHol.tv_1.setTag(position);
                viewHol.tv_2.setTag(position);
                viewHol.tv_3.setTag(position);
                viewHol.tv_4.setTag(position);
                viewHol.copy.setTag(position);
                viewHol.chuli.setTag(position);
                viewHol.zhuanfa.setTag(position);
                // The checkbox id is set to the position so onCheckedChanged can tell whether the
                // box still belongs to the row its listener was built for.
                viewHol.img_xuanze.setId(position);
                convertView.setTag(viewHol);
            } else {
                viewHol = (ViewHol) convertView.getTag();
                // A recycled view may have belonged to another row, so the tags are rewritten for
                // this position.
                viewHol.date_time.setTag(position);
                viewHol.content.setTag(position);
                viewHol.tv_1.setTag(position);
                viewHol.tv_2.setTag(position);
                viewHol.tv_3.setTag(position);
                viewHol.tv_4.setTag(position);
                viewHol.copy.setTag(position);
                viewHol.chuli.setTag(position);
                viewHol.zhuanfa.setTag(position);
                viewHol.img_xuanze.setId(position);
            }

            viewHol.date_time.setText(SMSList.get((Integer) viewHol.date_time
                    .getTag()).createDate);
            viewHol.tv_1.setText("报备楼盘：" + SMSList.get((Integer) viewHol.tv_1.getTag()).productName);
            viewHol.tv_2.setText("报备人员：" + SMSList.get((Integer) viewHol.tv_2.getTag()).memberName);
            viewHol.tv_3.setText("报备时间：" + SMSList.get((Integer) viewHol.tv_3.getTag()).filingDate);
            viewHol.tv_4.setText(SMSList.get((Integer) viewHol.tv_4.getTag()).status);

            if("已处理".equals(SMSList.get(position).status)){
                viewHol.chuli.setVisibility(View.GONE);
            }else{
                viewHol.chuli.setVisibility(View.VISIBLE);
            }

            viewHol.content.setText(SMSList.get((Integer) viewHol.content
                    .getTag()).content);

            if (isOneDone) {
                viewHol.img_xuanze.setVisibility(View.VISIBLE);
            } else {
                viewHol.img_xuanze.setVisibility(View.GONE);
            }

            viewHol.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the message text of the tapped row to the clipboard.
                    ClipData mClipData = ClipData.newPlainText("Label",SMSList.get((Integer)v.getTag()).content);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(SMSListActivity2.this, "复制文本成功", Toast.LENGTH_LONG).show();
                }
            });

            viewHol.chuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handles just this row; the dealMsg response reloads the list.
                    id.clear();
                    id.add(SMSList.get((Integer)v.getTag()).id);
                    developersDAO.onceDone(id);
                }
            });

            viewHol.zhuanfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the SMS composer with the row's text as the body.
                    Intent intentFinalMessage = new Intent(Intent.ACTION_VIEW);  
                    intentFinalMessage.setType("vnd.android-dir/mms-sms");  
                    intentFinalMessage.putExtra("sms_body",SMSList.get((Integer)v.getTag()).content);  
                    startActivity(intentFinalMessage);  
                }
            });

            // Select-all or select-none is copied into checkMap for the whole list once, on the
            // first row drawn after the change.
            if (isAllCheck) {
                if (isFirstT) {
                    isFirstT = false;
                    isFirstF = true;
                    for (int i = 0; i < SMSList.size(); i++) {
                        checkMap.put(i, true);
                    }
                }
            } else if (isAllNoCheck) {
                if (isFirstF) {
                    isFirstF = false;
                    isFirstT = true;
                    for (int i = 0; i < SMSList.size(); i++) {
                        checkMap.put(i, false);
                    }
                }
            }
            // checkMap keys are positions and can have gaps, so a missing key (get returns null)
            // is read as unchecked.
            if (Boolean.TRUE.equals(checkMap.get(position))) {
                viewHol.img_xuanze.setChecked(true);
            } else {
                viewHol.img_xuanze.setChecked(false);
            }

            // A direct touch on a row checkbox ends select-all or select-none mode and re-arms its
            // guard, so the change it causes is counted per row; returning false lets the checkbox
            // still toggle.
            viewHol.img_xuanze.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (isAllCheck) {
                        isAllCheck = false;
                        isFirstT = true;
                    } else if (isAllNoCheck) {
                        isAllNoCheck = false;
                        isFirstF = true;
                    }
                    return false;
                }
            });

            // setChecked above runs before this new listener is attached, so it fires the listener
            // from the view's previous binding. Example: a row view recycled from position 0 to 12
            // already has id 12, so the old listener's position 0 fails the id check and the
            // counts stay unchanged.
            viewHol.img_xuanze
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                            // In select-all mode every change rebuilds ids from the whole list; in
                            // select-none mode it empties them.
                            if (isAllCheck) {
                                ids.clear();
                                check_count = SMSList.size();
                                for (DevelopersSMS sms : SMSList) {
                                    ids.add(sms.id);
                                }
                            } else if (isAllNoCheck) {
                                check_count = 0;
                                ids.clear();
                            } else {
                                if (buttonView.getId() == position) {
                                    if (isChecked) {
                                        check_count++;
                                        checkMap.put(position, true);
                                        ids.add(SMSList.get(position).id);
                                        xuanzhong_count.setText("共选" + check_count
                                                + "条信息");
                                        // Ticking the last unticked row also ticks the select-all
                                        // box; setChecked does not fire that box's click listener,
                                        // so the mode flags stay off.
                                        if (check_count == SMSList.size()) {
                                            quanxuan.setChecked(true);
                                        }
                                    } else {
                                        check_count--;
                                        checkMap.put(position, false);
                                        // Removes the first matching id from the selection.
                                        ids.remove(SMSList.get(position).id);
                                        xuanzhong_count.setText("共选" + check_count
                                                + "条信息");
                                        if (check_count < SMSList.size()) {
                                            quanxuan.setChecked(false);
                                        }
                                    }
                                }
                            }
                        }
                    });
            return convertView;
        }
        private ViewHol viewHol;
        /**
         * Holds the child views of one row and is stored as the row view's tag.
         */
        class ViewHol {
            CheckBox img_xuanze;
            TextView date_time;
            TextView content;
            LinearLayout copy;
            TextView tv_1, tv_2, tv_3, tv_4;
            LinearLayout zhuanfa;
            LinearLayout chuli;
        }
    }
}
