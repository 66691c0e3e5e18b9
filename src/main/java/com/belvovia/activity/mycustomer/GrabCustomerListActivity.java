/*
 * Lists customers that can be grabbed and lets the user grab one from a row. onCreate registers
 * the activity with CustomerDAO and calls findQiangList. Every reply comes back through
 * OnMessageResponse, which branches on the URL suffix and reads results from the DAO's
 * grabCustomerList and grabCustomer fields. A row tap reaches messageHandler with its index;
 * grabCustomer then queues that customer's id and sends the request, and the matching reply pops
 * the id to drop the row. The back button posts GrabCustomerEvent after any grab reply, and sets
 * result 1000 when no customers remain.
 */
package com.belvovia.activity.mycustomer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.adapter.GrabCustomerAdapter;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.event.GrabCustomerEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * 抢客户列表界面
 */
public class GrabCustomerListActivity extends BaseActivity implements XListView.IXListViewListener
{
    private MyListView xlistView;

    private CustomerDAO customerDao;

    private GrabCustomerAdapter adapter;

    private View headView;// 头部view

    private boolean haveheadview=false;

    private FrameLayout listEmpty;// 数据为空时

    private Button btnAdd;// 添加按钮

    private TextView noCustomerText;// 无数据时提示

    /**
     * Index of the row last tapped, written by messageHandler just before grabCustomer reads it; a
     * later tap overwrites it.
     */
    private int position;
    
    /**
     * Becomes true on the first grab reply, successful or not, and is never reset. The back button
     * then posts GrabCustomerEvent, which MyCustomerAllFragment handles by reloading its summary.
     */
    private boolean isFinishGrabCustomer;

    /**
     * Ids are added when a grab request is sent and polled when a grab reply arrives, so replies
     * are matched to requests in the order they were sent.
     */
    private final LinkedList<String> grabbingCustomerIds = new LinkedList<String>();// 待回复的抢客户id

    /**
     * Handed to the adapter as parentHandler. It is created in onCreate without a looper argument,
     * so messages are handled on the main thread.
     */
    public Handler messageHandler;// 消息

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_grab);

        setStatusBar(R.color.white);

        xlistView = (MyListView) findViewById(R.id.customer_grab_listview);

        listEmpty = (FrameLayout) findViewById(R.id.noCustomer);
        btnAdd = (Button) listEmpty.findViewById(R.id.btnAdd);
        btnAdd.setVisibility(View.GONE);
        noCustomerText = (TextView) listEmpty.findViewById(R.id.noCustomerText);
        noCustomerText.setText(R.string.customer_grab_null);

        headView= LayoutInflater.from(this).inflate(R.layout.kehu_wushuju, null);

        // Load-more stays off, so a pull refresh is the only request the list itself starts.
        xlistView.setXListViewListener(this, 0);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();

        xlistView.setNoDataLayout(R.layout.my_customer_no_data);
        xlistView.setImageView(R.drawable.qs_kehu_icon);
        xlistView.setViewContent(R.id.no_data, "暂无可抢客户");

        messageHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Rows post GRAB_CUSTOMER with the row index in arg1; it is kept in position to
                // look up the customer to grab.
                if (msg.what == GrabCustomerAdapter.GRAB_CUSTOMER)
                {// 抢客户
                    position = msg.arg1;
                    grabCustomer();
                }
            }
        };

        if (customerDao == null)
        {
            customerDao = new CustomerDAO(this);
        }
        // The listener is added before findQiangList so that the list reply reaches
        // OnMessageResponse.
        customerDao.addResponseListener(this);
        customerDao.findQiangList();

    }

    protected void grabCustomer()
    {
        // Example: a tap on row 2 queues grabCustomerList.get(2).id and sends it. position must
        // still index the list as shown, or a different customer is picked.
        String customerId = customerDao.grabCustomerList.get(position).id;
        grabbingCustomerIds.add(customerId);
        customerDao.grabCustomerById(customerId);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        xlistView.stopRefresh();
        xlistView.stopLoadMore();

        if (url.endsWith("/rs/customer/getCustomers"))
        {// 抢客户列表
            // The adapter is built once, on the first list reply, over
            // customerDao.grabCustomerList, and reused on every later refresh.
            if (adapter == null)
            {
                adapter = new GrabCustomerAdapter(this, customerDao.grabCustomerList);
                adapter.parentHandler = messageHandler;
            }

            // An empty list gets no divider or padding; otherwise rows are separated by dp2px(15)
            // with dp2px(10) of bottom padding.
            if(customerDao.grabCustomerList.size()==0){
                xlistView.setDividerHeight(0);
                xlistView.setPadding(0, 0, 0, 0);
            }else {
                xlistView.setDividerHeight(ScreenUtils.dp2px(this,15));
                xlistView.setPadding(0, 0, 0, ScreenUtils.dp2px(this,10));
            }

            xlistView.setAdapter(adapter);
        }
        else if (url.endsWith("/rs/customer/qiang"))
        {// 抢客户
            isFinishGrabCustomer=true;
            // An id is taken for every grab reply, even a failed one, so the queue stays in step
            // with the requests. poll gives null when the queue is empty, and null matches no row.
            String grabbedId = grabbingCustomerIds.poll();
            if (customerDao.grabCustomer != null)
            {
                // Removes the row of the customer id sent with the request; grabCustomer is only set
                // on success, so a failed grab keeps the row.
                for (int i = 0; i < customerDao.grabCustomerList.size(); i++)
                {
                    if (grabbedId != null && grabbedId.equals(customerDao.grabCustomerList.get(i).id))
                    {
                        customerDao.grabCustomerList.remove(i);
                        break;
                    }
                }

                if(customerDao.grabCustomerList.size()==0){
                    xlistView.setDividerHeight(0);
                    xlistView.setPadding(0, 0, 0, 0);
                }else {
                    xlistView.setDividerHeight(ScreenUtils.dp2px(this,15));
                    xlistView.setPadding(0, ScreenUtils.dp2px(this,10), 0, ScreenUtils.dp2px(this,10));
                }

                xlistView.setAdapter(adapter);

                JSONObject status1 = jo.optJSONObject("status");
                if (status1.optInt("succeed") == 1)
                {
                    Util.showToastView(this, R.string.customer_grab_success);
                }
            }
            else
            {
                // On the failure path the server's status.error_desc is shown as the toast.
                Util.showToastView(this, jo.optJSONObject("status").optString("error_desc"));
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        super.title.setText("抢客户");
        super.back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isFinishGrabCustomer){
                    EventBus.getDefault().post(GrabCustomerEvent.getInstance());
                }
                if(customerDao.grabCustomerList.size()==0){
                    // Result 1000 is set only when no grabbable customers are left; otherwise the
                    // activity closes with the default result.
                    setResult(1000);
                    finish();
                }else{
                    finish();
                }
            }
        });
    }

    public void setGrabView()
    {
        if (customerDao.grabCustomerList.size() == 0)
        {
            listEmpty.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        }
        else
        {
            xlistView.setVisibility(View.VISIBLE);
            listEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh(int id)
    {
        // A pull reloads the whole list; the reply takes the getCustomers branch of
        // OnMessageResponse.
        customerDao.findQiangList();
    }

    /**
     * Left empty because load-more is disabled in onCreate.
     */
    @Override
    public void onLoadMore(int id)
    {

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (customerDao != null)
        {
            // Detaches from the DAO so later replies are not delivered to a destroyed activity.
            customerDao.removeResponseListener(this);
        }
    }
}
