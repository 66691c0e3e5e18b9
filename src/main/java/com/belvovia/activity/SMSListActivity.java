/*
 * Shows a paged list of filing notifications fetched through DevelopersDAO, filtered by a status
 * value and optional search text, and lets the user copy, forward or mark items as handled. Each
 * request goes out through getSMSList or onceDone, and every reply comes back through
 * OnMessageResponse. That method resets the selection, points SMSList at one of the DAO's lists
 * and refreshes the adapter, which reads SMSList directly. The right-hand title button toggles a
 * batch mode (isOneDone) that shows per-row selection areas and a bottom bar. Selected rows are
 * kept in developersSMSList and matched to rows by id, so the selection outlives redraws but is
 * cleared whenever the list reloads.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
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
 * Besides handling clicks and list paging callbacks, the activity registers itself with
 * DevelopersDAO in onCreate and receives server replies in OnMessageResponse.
 */
public class SMSListActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
    private XListView listView;
    private LinearLayout no_sms;
    private RelativeLayout bottom;
    private TextView text_titel;
    private TextView right_tv;
    private TextView item_total;
    private EditText ed_search;
    private CustomPopupWindow popupWindow;
    private TextView weichuli;
    /**
     * Set by the select-all checkbox; getView reads them to fill checkMap for every position once
     * per toggle.
     */
    private boolean isAllCheck = false;
    private boolean isAllNoCheck = false;
    /**
     * True while batch selection mode is on; it controls the row selection areas, the bottom bar,
     * the title button text and which status a search or reload uses.
     */
    private boolean isOneDone = false;
    /**
     * Guards so getView fills checkMap only on the first redraw after a select-all toggle; each
     * list reply resets both to true.
     */
    private boolean isFirstT = true;
    private boolean isFirstF = true;


    private TextView yijianchuli,xuanzhong_count;
    private CheckBox quanxuan;
    private int check_count = 0;
    /**
     * One-based page index sent to getSMSList; onLoadMore increments it, and filter changes,
     * searches and the handle reply reset it to 1.
     */
    private int page = 1;
    /**
     * Status filter sent to getSMSList: the popup labels pair 0 with pending, 1 with handled and 3
     * with all. A value of 0 also makes the list reply show the DAO's undisposedSMS list instead
     * of its SMSList.
     */
    private long status = 0;
    private boolean isDange = false;
    private boolean isDuoge = false;
    /**
     * Search text from ed_search, passed on later requests; the first request in onCreate sends
     * null.
     */
    private String content;
    private String delectID;
    private int delectItem;

    private int code = 5;
    private SMSAdapter adapter;
    private DevelopersDAO developersDAO;
    /**
     * Rows the user has selected; membership is tested by id, so row check icons are rebuilt from
     * this list on every getView.
     */
    private List<DevelopersSMS> developersSMSList = new ArrayList<DevelopersSMS>();



    Map<Integer,Boolean> checkMap = new HashMap<Integer,Boolean>();
    List<String> ids = new ArrayList<String>();
    /**
     * Rows currently displayed; each list reply replaces this reference with a DAO list, and the
     * adapter counts and reads it.
     */
    ArrayList<DevelopersSMS> SMSList = new ArrayList<DevelopersSMS>();
    /**
     * Holds the first row's msg field, which the total label shows as the unhandled count, or "0"
     * when the list is empty; the title button refuses to enter batch mode while it is "0".
     */
    String msg0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_list);
        initView();
        developersDAO = new DevelopersDAO(this);
        developersDAO.addResponseListener(this);
        // Requests page 1 with 10 rows of status 0 and no search text; the rows are shown once
        // OnMessageResponse handles the reply.
        developersDAO.getSMSList(page, 10, status,null);
        adapter = new SMSAdapter(this);

        listView.setXListViewListener(this, 0);
        // Pull-to-refresh is off and onRefresh is empty, so the list only grows through load-more
        // paging.
        listView.setPullRefreshEnable(false);
        listView.setRefreshTime();
        listView.setAdapter(adapter);


        // The bottom bar with select-all and batch handle stays hidden until batch mode is
        // entered.
        bottom.setVisibility(View.GONE);

    }

    private void initView(){
        text_titel = (TextView) findViewById(R.id.text_titel);
        text_titel.setText("报备通知");
        right_tv = (TextView) findViewById(R.id.text_svfe);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setTextColor(Color.parseColor("#17b6cc"));
        right_tv.setText("一键处理");
        right_tv.setOnClickListener(this);
        findViewById(R.id.img_black).setOnClickListener(this);
        listView = (XListView)findViewById(R.id.sms_list);
        weichuli = (TextView)findViewById(R.id.weichuli);
        weichuli.setOnClickListener(this);
        item_total = (TextView)findViewById(R.id.item_total);
        ed_search = (EditText)findViewById(R.id.ed_search);

        yijianchuli = (TextView)findViewById(R.id.yijianchuli);
        yijianchuli.setOnClickListener(this);
        xuanzhong_count = (TextView)findViewById(R.id.xuanzhong_count);

        quanxuan = (CheckBox)findViewById(R.id.quanxuan);
        quanxuan.setOnClickListener(this);

        bottom = (RelativeLayout) findViewById(R.id.bottom);

        no_sms = (LinearLayout)findViewById(R.id.no_sms);

        popupWindow = new CustomPopupWindow(this);
        // Status filter menu: every choice resets page to 1 and clears the selection, but a
        // request is only sent when the status actually changes.
        popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener(){
            @Override
            public void setOnItemClick(View v) {
                page = 1;
                switch (v.getId()){
                    case R.id.popup_tv_1:
                        developersSMSList.clear();
                        if(status != 0) {
                            status = 0;
                            weichuli.setText("待处理");
                            // Pending items are requested 100 at a time, while the other filters
                            // use pages of 10.
                            developersDAO.getSMSList(page, 100, status,content);
                        }
                        break;
                    case R.id.popup_tv_2:
                        developersSMSList.clear();
                        if(status != 1) {
                            status = 1;
                            // In batch mode this goes through onceDoneStatusChange, which sees
                            // isOneDone true, leaves batch mode, sets the status and label, and
                            // reloads page 1.
                            if(isOneDone){
                                onceDoneStatusChange(status, "已处理");
                                isOneDone = false;
                            }else {
                                weichuli.setText("已处理");
                                developersDAO.getSMSList(page, 10, status, content);
                            }
                        }
                        break;
                    case R.id.popup_tv_3:
                        developersSMSList.clear();
                        if(status != 3) {
                            status = 3;
                            if(isOneDone){
                                onceDoneStatusChange(status, "全部状态");
                                isOneDone = false;
                            }else {
                                weichuli.setText("全部状态");
                                developersDAO.getSMSList(page, 10, status, content);
                            }
                        }
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        });
        // On the keyboard search action it hides the keyboard and starts at page 1. In batch mode
        // or under the pending filter it searches pending items 100 at a time, otherwise it
        // searches the current status 10 at a time.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    page = 1;
                    content = ed_search.getText().toString();
                    if(isOneDone || status == 0){
                        developersDAO.getSMSList(page, 100, 0, content);
                    }else {
                        developersDAO.getSMSList(page, 10, status, content);

                    }
                }
                // Returning false leaves the editor action unconsumed, so default handling can
                // still run.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_black:
                finish();
                break;
            // Select-all copies every displayed row into the selection; unticking empties the
            // selection and ids. The redraw then sets each row's icon from the selection.
            case R.id.quanxuan:
                if(quanxuan.isChecked()){
                    isAllCheck = true;
                    isAllNoCheck = false;
                    code = 0;
                    developersSMSList.clear();
                    for(int i = 0;i < SMSList.size();i++){
                        developersSMSList.add(SMSList.get(i));
                    }
                }else{
                   isAllNoCheck = true;
                    isAllCheck = false;
                    ids.clear();
                    code = 1;
                    developersSMSList.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            // Title button toggles batch mode. Entering is refused when msg0 is "0" outside batch
            // mode; leaving switches to all statuses (3), while entering passes pending (0).
            case R.id.text_svfe:
                developersSMSList.clear();
                if("0".equals(msg0) && isOneDone == false){
                    Toast.makeText(this,"暂无待处理消息",Toast.LENGTH_LONG).show();
                    break;
                }
                if(isOneDone){
                    onceDoneStatusChange(3,"全部状态");
                }else {
                    onceDoneStatusChange(0, "待处理");
                }
                break;
            case R.id.weichuli:
                // Opens the status filter menu below weichuli, shifted 100 by 25 pixels.
                popupWindow.showAsDropDown(weichuli, 100, 25);
               break;
            // Sends the ids of all selected rows in one onceDone call and keeps batch mode on; the
            // reply arrives in the dealMsg branch, which reloads pending items.
            case R.id.yijianchuli:
                if(developersSMSList.size() == 0 ){
                    Toast.makeText(this,"您没有选中任何信息",Toast.LENGTH_LONG).show();
                }else {
                    isOneDone = true;
                    isDuoge = true;
                    ids.clear();
                    for (int i = 0; i < developersSMSList.size(); i++) {
                        ids.add(developersSMSList.get(i).id);
                    }
                    developersDAO.onceDone(ids);
                    checkMap.clear();
                }

                break;
        }


    }

    /**
     * Toggles batch mode according to isOneDone. Entering shows the bottom bar and relabels the
     * button, but reloads only when status is not already 0. For example, from status 3 it
     * switches to statust 0 and reloads; from status 0 the current rows stay. Leaving always sets
     * the status and label, resets page and reloads.
     */
    private void onceDoneStatusChange(long statust,String tv) {
        if(!isOneDone){
            isOneDone = true;
            bottom.setVisibility(View.VISIBLE);
            right_tv.setText("取消");
            if(status != 0){
                status = statust;
                weichuli.setText(tv);
                developersDAO.getSMSList(1,10,status,content);
            }
        }else {
            isOneDone = false;
            bottom.setVisibility(View.GONE);
            right_tv.setText("一键处理");
            status = statust;
            page = 1;
            weichuli.setText(tv);
            developersDAO.getSMSList(page, 10, status,content);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 判断当前账户是否有报备通知权限
        if (ManagerUserDAO.managerUserAuthories != null && !ManagerUserDAO.managerUserAuthories.filingNotice) {
            finish();
        }
    }

    @Override
    public void onRefresh(int id) {

    }

    int isMore;
    @Override
    public void onLoadMore(int id) {
        page++;
        developersDAO.getSMSList(page,10, status,content);
    }

    /**
     * Dispatches server replies by the end of the request URL.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A new list replaces the old rows, so positions in ids, checkMap and the select-all state
        // would no longer match; they are all reset here first.
        if(url.endsWith("/rs/developerMsg/list")){     //拉取短信列表
            JSONObject jsonObject = jo.optJSONObject("paginated");
            ids.clear();
            check_count = 0;
            xuanzhong_count.setText("共选"+ids.size()+"条信息");
            checkMap.clear();
            isAllNoCheck = false;
            isAllCheck = false;
            isFirstF = true;
            isFirstT = true;
            quanxuan.setChecked(false);
            if(this.status == 0){
                SMSList = developersDAO.undisposedSMS;
            }else {
                SMSList = developersDAO.SMSList;
            }

            // The first row's msg is shown as the unhandled count; for example totalRow 25 and msg
            // "3" give "共计25条信息，3条未处理".
            if(SMSList.size() > 0) {
                msg0 = SMSList.get(0).msg;
                no_sms.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                item_total.setText("共计" + jsonObject.optInt("totalRow")+ "条信息，" + SMSList.get(0).msg + "条未处理");
            }else {
                msg0 = "0";
                item_total.setText("共计" + jsonObject.optInt("totalRow")+ "条信息");
                no_sms.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }


            // Load-more is enabled only when the server reports isMore as 1.
            if(jsonObject.optInt("isMore") == 1){
                listView.setPullLoadEnable(true);
            }else {
                listView.setPullLoadEnable(false);
            }
            adapter.notifyDataSetChanged();
        }else if(url.endsWith("/rs/developerMsg/dealMsg")){//单条或多个信息处理
            Toast.makeText(this,jo.optString("data"),Toast.LENGTH_LONG).show();
            page = 1;
            developersSMSList.clear();
            if(!isOneDone && this.status != 0){
                developersDAO.getSMSList(page, 10, 3,content);
            }else {
                developersDAO.getSMSList(page, 10, 0,content);
            }

        }
    }

    /**
     * Row view holder, stored as the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHol{
        TextView img_xuanze;//是否选中的图
        TextView date_time;//时间
        TextView content;//文本
        LinearLayout show;//显示选中
        LinearLayout chuli;
        LinearLayout copy;
        LinearLayout zhuanfa;
        TextView tv_1,tv_2,tv_3,tv_4;
    }
    /**
     * Reads the activity's SMSList and selection directly; getItem and getItemId return
     * placeholders, so row listeners find their item through the position stored in view tags.
     */
    private class SMSAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private ViewHol viewHol;
        private int temp = -1;
        /**
         * Reused one-element id list for handling a single row through onceDone.
         */
        List<String> id = new ArrayList<String>();

        public SMSAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }
        public void setData(ArrayList<DevelopersSMS> data){
            SMSList = data;
        }

        @Override
        public int getCount() {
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
            // Returns 1 for rows whose status text is the pending label and 2 for all others.
            return "待处理".equals(SMSList.get(position).status) ? 1 : 2;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHol = new ViewHol();
                convertView = inflater.inflate(R.layout.sms_list_item, null);
                viewHol.img_xuanze = (TextView) convertView.findViewById(R.id.img_xuanze);
                viewHol.show = (LinearLayout) convertView.findViewById(R.id.show);//勾勾
                viewHol.date_time = (TextView) convertView.findViewById(R.id.date_time);//时间

                viewHol.content = (TextView) convertView.findViewById(R.id.content);//文本内容

                viewHol.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
                viewHol.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
                viewHol.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
                viewHol.tv_4 = (TextView) convertView.findViewById(R.id.tv_4);


                viewHol.copy = (LinearLayout) convertView.findViewById(R.id.copy);
                viewHol.zhuanfa = (LinearLayout) convertView.findViewById(R.id.zhuanfa);
                viewHol.chuli = (LinearLayout) convertView.findViewById(R.id.chuli);

                // Tags carry the position being bound, so click listeners that read v.getTag() act
                // on the row currently shown even after recycling.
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
                convertView.setTag(viewHol);
            }else {
                viewHol = (ViewHol) convertView.getTag();
                // A recycled row gets the new position in every tag, since its listeners and text
                // lookups read these tags.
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
            viewHol.date_time.setText(SMSList.get((Integer)viewHol.date_time.getTag()).createDate);

            viewHol.tv_1.setText("报备楼盘："+SMSList.get((Integer)viewHol.tv_1.getTag()).productName);
            viewHol.tv_2.setText("报备人员："+SMSList.get((Integer)viewHol.tv_2.getTag()).memberName);
            viewHol.tv_3.setText("报备时间："+SMSList.get((Integer)viewHol.tv_3.getTag()).filingDate);
            viewHol.tv_4.setText(SMSList.get((Integer)viewHol.tv_4.getTag()).status);
            // Rows already marked handled hide their handle button.
            if("已处理".equals(SMSList.get(position).status)){
                viewHol.chuli.setVisibility(View.GONE);
            }else {
                viewHol.chuli.setVisibility(View.VISIBLE);
            }
            viewHol.content.setText(SMSList.get((Integer)viewHol.content.getTag()).content);

            // Selection areas are shown only in batch mode.
            if(isOneDone){
                viewHol.show.setVisibility(View.VISIBLE);
            }else {
                viewHol.show.setVisibility(View.GONE);
            }



           // Copies the row's message text to the clipboard as plain text.
           viewHol.copy.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                   // 创建普通字符型ClipData
                   ClipData mClipData = ClipData.newPlainText("Label", SMSList.get((Integer)v.getTag()).content);
                   cm.setPrimaryClip(mClipData);
                   Toast.makeText(SMSListActivity.this,"复制文本成功",Toast.LENGTH_LONG).show();
               }
           });
            // Handles one row: it sends only that id, drops the row from the selection if present
            // and records its position and id.
            viewHol.chuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isDange = true;
                    id.clear();
                    id.add(SMSList.get((Integer) v.getTag()).id);

                    for(int i = 0; i < developersSMSList.size(); i++){
                        if(SMSList.get((Integer) v.getTag()).id.equals(developersSMSList.get(i).id)){
                            developersSMSList.remove(i);
                            break;
                        }
                    }

                    developersDAO.onceDone(id);
                    delectItem = (Integer) v.getTag();
                    delectID = SMSList.get((Integer) v.getTag()).id;

                }
            });

            // Opens the system SMS composer, through the mms-sms MIME type, with the row text as
            // the message body.
            viewHol.zhuanfa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentFinalMessage = new Intent(Intent.ACTION_VIEW);
                    intentFinalMessage.setType("vnd.android-dir/mms-sms");
                    intentFinalMessage.putExtra("sms_body", SMSList.get((Integer) v.getTag()).content);
                    startActivity(intentFinalMessage);

                }
            });
            // Fills checkMap for every position once after a select-all toggle; flipping the
            // guards makes later redraws skip this until the next toggle or list reply.
            if(isAllCheck && isFirstT){
                isFirstT = false;
                isFirstF = true;
                for(int i = 0;i < SMSList.size();i++){
                    checkMap.put(i, true);
                }
            }else if(isAllNoCheck && isFirstF){
                isFirstF = false;
                isFirstT = true;
                for(int i = 0;i < SMSList.size();i++){
                    checkMap.put(i, false);
                }
            }
            // The icon starts unselected and turns ticked only if the row's id is found in the
            // selection; with an empty selection the loop does not run and the row's check flag is
            // left as it was.
            viewHol.img_xuanze.setBackgroundResource(R.drawable.weixuan);
            for(int i = 0;i < developersSMSList.size();i++){
                if(SMSList.get(position).id.equals(developersSMSList.get(i).id)){
                    viewHol.img_xuanze.setBackgroundResource(R.drawable.check_gou);
                    SMSList.get(position).check = true;
                    break;
                }else {
                    viewHol.img_xuanze.setBackgroundResource(R.drawable.weixuan);
                    SMSList.get(position).check = false;
                }
            }
            // Toggles this row's selection: a ticked row is removed by id and select-all is
            // unticked, while an unticked row is added and select-all is ticked once every row is
            // selected. The redraw then rebuilds all icons from the selection.
            viewHol.show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    code = 5;
                    if(SMSList.get(position).check){
                        viewHol.img_xuanze.setBackgroundResource(R.drawable.weixuan);
                        SMSList.get(position).check = false;
                        if(developersSMSList.size() > 0){
                            for(int i = 0 ; i < developersSMSList.size() ;i++){
                                if(SMSList.get(position).id.equals(developersSMSList.get(i).id)){
                                    developersSMSList.remove(i);
                                }
                            }
                        }
                        quanxuan.setChecked(false);
                    }else {
                        SMSList.get(position).check = true;
                        developersSMSList.add(SMSList.get(position));
                        viewHol.img_xuanze.setBackgroundResource(R.drawable.check_gou);

                        if(developersSMSList.size() == SMSList.size()){
                            quanxuan.setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Keeps select-all in step with the selection; with 10 rows it is ticked only when all
            // 10 are selected.
            if(developersSMSList.size() == SMSList.size()){
                quanxuan.setChecked(true);
            }else {
                quanxuan.setChecked(false);
            }

           // Refreshes the selected-count label on every row bind.
           xuanzhong_count.setText("共选"+developersSMSList.size()+"条信息");

            return convertView;
        }
    }

}
