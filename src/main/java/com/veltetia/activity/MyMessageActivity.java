/*
 * Shows the user's messages in a pull-to-refresh list, taking the cached list first and then
 * asking the server for unread messages. The message DAO owns messageList, and the adapter is
 * pointed at that same list after each change. Row actions and the "clear all" button reach the
 * activity as Handler messages: 1 deletes one item after confirmation, 3 clears every item after
 * confirmation, 8 opens the detail screen, 100 deletes without asking, and 2 only saves the cache.
 * Each change is written back to the cache and the list is redrawn. A server reply for the message
 * list switches between the list and an empty-state image; a login reply triggers a new request.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.view.DialogView;
import com.veltetia.adapter.MyMessageAdapter;
import com.veltetia.dao.Massagedao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 *
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener  {

    private View view;
    private XListView xlistView;
    private ImageView back;
    private TextView title;
    private LinearLayout top_right_button;
    private TextView top_right_text;
    private Massagedao messageDao;
    private Resources resource;
    String s;
    /**
     * Index of the item the latest handler message refers to; every handled message overwrites it
     * from arg1, and the confirm callback of message 1 reads it when the button is pressed.
     */
    private int position;
    private MyMessageAdapter adapter;
    private ImageView no_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 最初启动时执行的事件
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_massage);
        Util.activities.add(this);
        findview();
        addonclick();
        // Built before getdata() runs, because getdata() hands this handler to the adapter as its
        // parent handler.
        messageHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                position = msg.arg1;

                // Codes 1, 8 and 100 carry the row index in arg1; code 3 comes from
                // sendEmptyMessage, so its arg1 is 0.
                if (msg.what==1){
                    final DialogView dialogView = new DialogView(MyMessageActivity.this,R.layout.dialog_layout_simple);
                    dialogView.setViewContent(R.id.dialog_message, "消息删除之后无法恢复,确定删除本消息么");
                    dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                        @Override
                        public void onclick(int which) {
                            // Button index 0 confirms; any other index only closes the dialog.
                            if (which == 0) {
                                dialogView.dismiss();
                                try {
                                    // Removing by index shifts later rows down: deleting index 2
                                    // of 5 leaves 4 items, and the old index 3 becomes index 2. An
                                    // exception here is caught and ignored, so the cache write and
                                    // redraw are skipped.
                                    messageDao.messageList.remove(position);
                                    adapter.list=messageDao.messageList;
                                    messageDao.writeCacheData();
                                    adapter.notifyDatasetChanged();
                                }catch (Exception e){}
                            } else {
                                dialogView.dismiss();
                            }
                        }
                    });
                    dialogView.show();

                }else if (msg.what==2){
                    // Persists the DAO's current list without changing the adapter.
                    messageDao.writeCacheData();
                }else if (msg.what == 3) {  // 点击 全部清空
                    // With an empty list only a toast is shown and no dialog opens.
                    if (messageDao.messageList.size() == 0) {
                        Toast.makeText(MyMessageActivity.this, "当前没有消息", Toast.LENGTH_LONG).show();
                    } else {
                        final DialogView dialogView = new DialogView(MyMessageActivity.this,R.layout.dialog_layout_simple);
                        dialogView.setViewContent(R.id.dialog_message, "消息删除之后无法恢复,确定删除本消息么");
                        dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                            @Override
                            public void onclick(int which) {
                                if (which == 0) {
                                    dialogView.dismiss();
                                    try {
                                        // Empties the DAO's list itself, so the cache written next
                                        // is empty too.
                                        messageDao.messageList.clear();
                                        adapter.list=messageDao.messageList;
                                        messageDao.writeCacheData();
                                        adapter.notifyDatasetChanged();
                                    }catch (Exception e){}
                                } else {
                                    dialogView.dismiss();
                                }
                            }
                        });
                        dialogView.show();
                    }
                }else if (msg.what==8) {
                    // Fields are read from the DAO's list, not the adapter's, using the index
                    // stored from arg1.
                    String title = messageDao.messageList.get(position).title;
                    String content = messageDao.messageList.get(position).content;
                    String mytime = messageDao.messageList.get(position).createDate;
                    Intent intent = new Intent(MyMessageActivity.this, MyMessageDetailActivity.class);
                    Bundle bundle = new Bundle();                // 保存 消息内容
                    // The index travels as a string, for example 3 becomes "3".
                    bundle.putString("position", position + "");// 位置保存
                    bundle.putString("title", title);           // 标题保存
                    bundle.putString("content", content);       // 消息详情内容保存
                    bundle.putString("time", mytime);            // 消息时间保存
                    intent.putExtra("msgBundle", bundle);
                    // Request code 0 is used for the detail screen.
                    startActivityForResult(intent, 0);
                }else if(msg.what==100){
                    try {
                        // Unlike code 1, this removes the row at once with no confirmation dialog,
                        // and it logs any exception instead of ignoring it.
                        messageDao.messageList.remove(msg.arg1);
                        adapter.list=messageDao.messageList;
                        adapter.notifyDataSetChanged();
                        messageDao.writeCacheData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        getdata();
    }

    private void getdata(){
        // The DAO and its listener registration are made only once, even if getdata() runs again.
        if (messageDao==null){
            messageDao = new  Massagedao(this);
            messageDao.addResponseListener(this);
        }

        // The adapter is bound only when the cache read succeeds; otherwise the server reply later
        // creates and binds it.
        if (messageDao.readCacheData()) {//读缓存
            if (adapter==null){
                adapter = new MyMessageAdapter(this, messageDao.messageList);
            }
            adapter.parentHandler=messageHandler;
            xlistView.setAdapter(adapter);
            // The unread-message request that follows runs whether or not the cache was read.
            if (messageDao.messageList.size() != 0) {
                adapter.list=messageDao.messageList;
                adapter.notifyDataSetChanged();
            }
        }
        /**
         * 请求未读消息
         */
        messageDao.getnoreadmassage();

    }
    private void addonclick(){


    }
    private void findview(){
        back=(ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title view id is taken from the zxing library's R class, not the app's.
        title=(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("我的消息");

        top_right_button = (LinearLayout) findViewById(R.id.top_right_button);
        top_right_text = (TextView) findViewById(R.id.top_right_text);
        top_right_text.setText("全部清空");
        top_right_button.setVisibility(View.VISIBLE);
        top_right_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through the handler as code 3, so clearing shares the confirmation path
                // above.
                messageHandler.sendEmptyMessage(3);

            }
        });


        xlistView= (XListView) findViewById(R.id.message_listview);
        no_message=(ImageView) findViewById(R.id.no_message);
        // Refresh and load-more both re-request unread messages, but load-more is turned off on
        // the next line.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
    }

    @Override
    public void onClick(View v) {


    }
    @Override
    public void onRefresh(int id) {
        messageDao.getnoreadmassage();
    }

    @Override
    public void onLoadMore(int id) {
        messageDao.getnoreadmassage();
    }

    /**
     * Assigned in onCreate; findview() only uses it inside click callbacks, which run after it is
     * set.
     */
    public Handler messageHandler;

    @Override
    public void ZhiYOnMessageResponse(String url, JSONObject jo) throws JSONException {
        // Reply to the message-list request; it ends the refresh spinner before updating views.
        if (url.endsWith("/api/dingbu/findList")){
            xlistView.stopRefresh();
            // Covers the case where no cache was read, so getdata() never created the adapter.
            if (adapter == null) {
                adapter = new MyMessageAdapter(this, messageDao.messageList);
                adapter.parentHandler=messageHandler;
                xlistView.setAdapter(adapter);
            }
            // With no messages, the list is hidden and the placeholder image shown instead.
            if (messageDao.messageList.size()==0){
                xlistView.setVisibility(View.GONE);
                no_message.setVisibility(View.VISIBLE);

            }else {
                xlistView.setVisibility(View.VISIBLE);
                no_message.setVisibility(View.GONE);
                adapter.list=messageDao.messageList;
                adapter.notifyDataSetChanged();
            }

        }else if(url.endsWith("/api/telsaVanApi/login")){
            // After a login reply the message list is requested again.
            messageDao.getnoreadmassage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
