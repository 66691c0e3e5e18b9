/*
 * Lists the manager's reports page by page in a pull-to-refresh list, filtered by a keyword and a
 * status code, and opens detail screens from the rows. Every load calls
 * baoBeiDAO.getBaoBeiList3(page, keywords, TYPE). The DAO fills its own baobeiList and then calls
 * OnMessageResponse, which updates the count, the load-more switch, the empty-list header and an
 * adapter that shares that same list. The search boxes and status controls only change
 * filter.keywords or TYPE and then call onRefresh, which goes back to page 1. Rows report taps
 * through messageHandler with the row index in arg1, and results from the opened screens trigger a
 * reload or a local phone update.
 */
package com.telsavan.manager.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerBaoBeiAdapter;
import com.telsavan.manager.dao.ManagerBaoBeiDAO;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerFilter;
import com.belvovia.view.SoftKeyBoardListener;
import com.belvovia.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerNewBaobeiActivity extends ManagerBaseActivity implements XListView.IXListViewListener,BusinessResponse{

    private XListView mylistview;
    /**
     * Page for the next request: onRefresh resets it to 1 and onLoadMore raises it by one.
     */
    private int page = 1;
    private ManagerBaoBeiDAO baoBeiDAO;
    private ManagerBaoBeiAdapter adapter;

    /**
     * Only keywords is read from this filter; either search box sets it, and it goes with every
     * list request.
     */
    private ManagerFilter filter = new ManagerFilter();
    public Handler parentHandler;
    public Handler messageHandler;
    /**
     * Index of the last row that sent a message to messageHandler. onActivityResult reuses it for
     * result code 233, so it has to still point at the row that opened that screen.
     */
    private int position;
    private TextView title;
    private TextView count;
    private TextView status2;
    private LinearLayout status;

    private boolean isAddlogs;
    private EditText search_input;
    private ImageView searchimg;
    private ImageView back;
    private LinearLayout tip_linearLayout;
    private EditText search_editText;//搜索名称或电话
    private ImageView search,search1;//搜索
    private TextView tip_text;
    private TextView all,wuxiao,youxiao;//有效无效
    private FrameLayout show;
    /**
     * Wheel choice shifted down by one: -1 is all, 0 is valid, 1 is invalid, so status1+1 indexes
     * {"全部","有效","无效"}.
     */
    private int status1=-1;


    private View headView;
    private boolean headViewAdded = false;//布尔值,用以标示listview是否添加过头部view
    /**
     * Status code sent with each request: 0 for all, 3 for valid, 4 for invalid. The wheel dialog
     * and the three text buttons both produce these same values.
     */
    private int TYPE=0;
    int select = 0;
    private String[] searchTypes = {"客户电话", "楼盘名称"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newzhiyeguwenbaobei);
        headView = LayoutInflater.from(ManagerNewBaobeiActivity.this).inflate(R.layout.manager_listivew_nodata_header, null);
        back=(ImageView)findViewById(R.id.top_view_back);
        searchimg=(ImageView)findViewById(R.id.searchimg);
        searchimg.setVisibility(View.GONE);
        search=(ImageView)findViewById(R.id.ivSearch);
        search_editText=(EditText)findViewById(R.id.search_editText);
        // Shows the search bar and raises the keyboard on its input. The keyboard listener below
        // hides the bar again when the keyboard closes.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
                search_editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(search_editText, InputMethodManager.SHOW_IMPLICIT);
            }

        });
        // Closing the keyboard, including after a search, also collapses the search bar.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyBoardShow(int height) {
            }
            @Override
            public void onKeyBoardHide(int height) {
                findViewById(R.id.layout_search).setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        count=(TextView)findViewById(R.id.count);
        status2=(TextView)findViewById(R.id.top_right_text);
        status2.setText("全部");
        status=(LinearLayout)findViewById(R.id.top_right_button);
        status.setVisibility(View.GONE);
        all=(TextView)findViewById(R.id.all);
        youxiao=(TextView)findViewById(R.id.youxiao);
        wuxiao=(TextView)findViewById(R.id.wuxiao);
        show=(FrameLayout)findViewById(R.id.show);
        title=(TextView)findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("我的报备");
        mylistview=(XListView)findViewById(R.id.list);
        mylistview.setXListViewListener(this,0);
        mylistview.setPullLoadEnable(false);
        mylistview.setRefreshTime();
        tip_linearLayout=(LinearLayout)findViewById(R.id.tip_linearLayout);
        tip_text=(TextView)findViewById(R.id.tip_text);
        search_input=(EditText)findViewById(R.id.search_input);
        tip_text.setText("客户电话");
        tip_text.setVisibility(View.GONE);
        findViewById(R.id.sousuo).setVisibility(View.GONE);
        findViewById(R.id.ivSearch).setVisibility(View.VISIBLE);
        search_input.setHint("请输入客户电话");
        search_editText.setHint("请输入客户电话");
        tip_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // On the search action the keyboard is hidden and input made only of spaces is cleared to
        // "", so the filter never holds bare spaces. onRefresh(0) then reloads from page 1, and
        // true consumes the action. If anything throws, the trace is printed and false is
        // returned, leaving the action to the editor's default handling.
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // 先隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords=search_input.getText().toString();
                        if(keywords.trim().length()<1){
                            search_input.setText("");
                        }
                        filter.keywords = search_input.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same handling as search_input, for the bar opened by the search icon; whichever box
        // searched last decides filter.keywords.
        search_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        // 先隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String keywords=search_editText.getText().toString();
                        if(keywords.trim().length()<1){
                            search_editText.setText("");
                        }
                        filter.keywords = search_editText.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        search_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The DAO is created once and this activity registered as its listener, so each list
        // request ends in OnMessageResponse.
        if (baoBeiDAO == null) {
            baoBeiDAO = new ManagerBaoBeiDAO(this,0);
            baoBeiDAO.addResponseListener(this);
        }

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelView wv;
                View outerView = LayoutInflater.from(ManagerNewBaobeiActivity.this).inflate(R.layout.wheel_view_wv, null);
                wv = (WheelView) outerView.findViewById(R.id.main_wv);
                wv.setOffset(1);

                final String[] array={"全部","有效","无效"};
                List<String> arrays = new ArrayList<String>();
                for (int i=0;i< array.length; i++){
                    arrays.add(array[i]);
                }
                wv.setItems(arrays);
                // Opens the wheel on the current status, e.g. status1 = 0 selects index 1, "有效".
                wv.setSeletion(status1+1);
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {
                        // Maps the picked item back to status1 = index - 1, so "全部" gives -1 and
                        // "无效" gives 1. Entries after the first are matched by reference to the
                        // Strings put into arrays.
                        for(int i=0;i< array.length; i++){
                            if (item == array[i] || item.equals(array[0])) {
                                status1=i-1;
                                break;
                            }
                        }
                    }
                });
                new AlertDialog.Builder(ManagerNewBaobeiActivity.this)
                        .setTitle("状态选择")
                        .setView(outerView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                status2.setText(array[status1+1]);
                                // Turns the choice into TYPE: "全部" gives 0, otherwise status1 + 1
                                // + 2, e.g. "有效" 0+1+2 = 3 and "无效" 1+1+2 = 4, the same codes the
                                // youxiao and wuxiao buttons set.
                                if(status1+1==0){
                                    TYPE=0;
                                }else{
                                    TYPE = status1 +1 + 2;
                                }
                                // Like onRefresh, a new status starts again at page 1.
                                onRefresh(0);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // The three text buttons set the label and TYPE directly, reload from page 1 and hide the
        // show panel. They leave status1 as it was, so the wheel still opens on its last pick.
        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                status2.setText("全部");
                TYPE=0;
                onRefresh(0);
                show.setVisibility(View.GONE);
            }
        });
        youxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                status2.setText("有效");
                TYPE=3;
                onRefresh(0);
                show.setVisibility(View.GONE);
            }
        });
        wuxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                status2.setText("无效");
                TYPE=4;
                onRefresh(0);
                show.setVisibility(View.GONE);
            }
        });

        // Receives row actions from the adapter, which gets this handler in OnMessageResponse,
        // with the row index in arg1. A what of 11 toggles the row's isshowview and redraws. A
        // what of 6 opens the report detail for a result with request code 5. A what of 61 copies
        // the row into a ManagerBaoBeiInfo and opens the visit screen with request code 7.
        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Stored before dispatch so onActivityResult can reach the same row later.
                position = msg.arg1;
                if (msg.what == 11) {
                    if (baoBeiDAO.baobeiList.get(position).isshowview) {
                        baoBeiDAO.baobeiList.get(position).isshowview = false;
                    } else {
                        baoBeiDAO.baobeiList.get(position).isshowview = true;
                    }
                    adapter.notifyDataSetChanged();

                }
                if (msg.what == 6) {  /*报备状态修改*/
                    final ManagerBaoBei baobei = baoBeiDAO.baobeiList.get(position);
                    Intent intent = new Intent(ManagerNewBaobeiActivity.this, NewManagerBaoBeiInforActivity.class);
                    intent.putExtra("isUseBtn", 1);
                    intent.putExtra("baobei_id", baobei.id);
                    intent.putExtra("Type", 1);
                    intent.putExtra("daiwo", 0);
                    intent.putExtra("isAddlogs", isAddlogs);
                    startActivityForResult(intent, 5);
                }
                if (msg.what == 61) {  /*抢客到访*/
                    Intent intent = new Intent(ManagerNewBaobeiActivity.this, NewManagerBaoBeiToDaikanAvtivity.class);
                    Bundle bundle=new Bundle();
                    ManagerBaoBei baobei = baoBeiDAO.baobeiList.get(position);
                    // Only the fields listed below are copied; every other ManagerBaoBeiInfo field
                    // keeps its default.
                    ManagerBaoBeiInfo baobeiInfo=new ManagerBaoBeiInfo();
                    baobeiInfo.id=baobei.id;
                    baobeiInfo.isShowPhone=baobei.isShowPhone;
                    baobeiInfo.sn=baobei.sn;
                    baobeiInfo.realty_id=baobei.realty_id;
                    baobeiInfo.realty_name=baobei.realty_name;
                    baobeiInfo.customerIdsAndName=baobei.customerIdsAndName;
                    baobeiInfo.customer_name=baobei.customer_name;
                    baobeiInfo.plan_time=baobei.plan_time;
                    baobeiInfo.customer_id=baobei.customer_id;
                    baobeiInfo.customer_phone=baobei.customer_phone;
                    baobeiInfo.idCardLast6Show=baobei.idCardLast6Show;
                    baobeiInfo.idCardLast6=baobei.idCardLast6;

                    intent.putExtra("isUseBtn", 1);
                    bundle.putInt("option_type", 1);
                    bundle.putSerializable("bao_bei",baobeiInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 7);
                }
            }
        };

        // First load with page 1, the current keywords and TYPE 0. onResume then calls onRefresh,
        // which asks for page 1 again.
        baoBeiDAO.getBaoBeiList3(page, filter.keywords,TYPE);
    }

    /**
     * Adds the no-data header when the DAO list is empty and removes it once rows exist.
     * headViewAdded keeps addHeaderView and removeHeaderView paired, so the header is never added
     * twice or removed when absent. The background is white while the list is empty and #F5F7F9
     * otherwise.
     */
    private void setHeader() {
        //当listview适配器中不存在数据时,显示nodata_header
        if (baoBeiDAO.baobeiList.size() == 0) {
            if (!headViewAdded) {
                //将headView通过addHeaderView添加给listview
                mylistview.addHeaderView(headView);
                headViewAdded = true;
                mylistview.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else {
            if (headViewAdded) {
                //将headView移除,依然使用addHeaderView添加,还原入场前状态
                mylistview.removeHeaderView(headView);
                headViewAdded = false;
                mylistview.setBackgroundColor(Color.parseColor("#F5F7F9"));
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Starts again at page 1 with the current keywords and TYPE; search, the status controls
        // and onResume all come through here.
        page = 1;
        baoBeiDAO.getBaoBeiList3(page, filter.keywords,TYPE);
    }

    @Override
    public void onLoadMore(int id) {
        // Raises the page before requesting, e.g. after page 1 the next pull asks for page 2.
        // Pull-to-load is only on while the last response reported more rows.
        page++;
        baoBeiDAO.getBaoBeiList3(page, filter.keywords,TYPE);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only list responses are handled and others are ignored. Refresh and load-more are both
        // stopped whichever one ran. When paginated is null the count and load-more state stay as
        // they were, and an isMore of 0 turns pull-to-load off.
        if (url.endsWith("/rs/manager/baobei/list/special")) {
            mylistview.setRefreshTime();
            mylistview.stopRefresh();
            mylistview.stopLoadMore();
            if (baoBeiDAO.paginated != null) {
                count.setText("" + baoBeiDAO.paginated.totalRow );
                if (baoBeiDAO.paginated.isMore == 0) {
                    mylistview.setPullLoadEnable(false);
                } else {
                    mylistview.setPullLoadEnable(true);
                }
            }
            setHeader();
            // The adapter is built once over baoBeiDAO.baobeiList itself, so later responses only
            // need notifyDataSetChanged. Setting parentHandler to messageHandler routes row
            // actions to the handler above.
            if (adapter == null) {
                adapter = new ManagerBaoBeiAdapter(ManagerNewBaobeiActivity.this, baoBeiDAO.baobeiList, -1);
                adapter.parentHandler = messageHandler;
                adapter.isAddlogs = false;
                adapter.showoption = true;
                mylistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back, including after the detail screens
        // opened from messageHandler.
        onRefresh(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a data Intent are ignored. Codes 6, 101, 110 and 100 ask for page 1
        // again with the current filter. Code 233 writes the returned "phone" into the row at
        // position and sets isShowPhone to 0, but only while position is still inside the list.
        if (data != null) {
            if(resultCode==6||resultCode==101||resultCode==110 || resultCode==100){
                baoBeiDAO.getBaoBeiList3(1, filter.keywords,TYPE);
            }
            if (resultCode == 233) {
                if (data != null) {
                    if(baoBeiDAO.baobeiList.size()>position){
                        baoBeiDAO.baobeiList.get(position).customer_phone= data.getStringExtra("phone");
                        baoBeiDAO.baobeiList.get(position).isShowPhone=0;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
