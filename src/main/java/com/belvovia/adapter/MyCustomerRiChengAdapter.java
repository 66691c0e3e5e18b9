/*
 * Binds customer schedule entries to list rows, opens a detail screen on row click and deletes an
 * entry after a confirm dialog. Each getView fills the row from the entry at that position and
 * attaches two listeners. The row click clears the entry's state and starts
 * CustomerDaiBanDetailsActivity. The chakan view opens a DialogView whose confirm button posts a
 * delete request through the shared MyCustomerDAO. The adapter stores the entry in deleteBean
 * before posting, and the listener set in the constructor takes that field back, removes the entry
 * and redraws; a later confirm overwrites deleteBean, so only one delete is tracked at a time.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.activity.mycustomer.MyBaseAdapter;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.GenJinBean;
import com.belvovia.view.DialogView;

import io.rong.imlib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe : 客户详情日程的适配器
 */

public class MyCustomerRiChengAdapter extends MyBaseAdapter {

    /**
     * Created once in the constructor and reused for every delete request, so every response
     * reaches the one listener registered there.
     */
    MyCustomerDAO dao;
    List<GenJinBean.DataBean> list = new ArrayList<>();

    /**
     * One DAO per adapter; its single listener drops deleteBean from the list when the pending
     * delete succeeds.
     */
    public MyCustomerRiChengAdapter(Context context) {
        this.context = context;

        dao = new MyCustomerDAO(context);
        dao.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // Removes the pending entry by identity, so a replaced or reordered list cannot
                // lose a different row.
                GenJinBean.DataBean bean = deleteBean;
                // Clearing the field before the removal means a second response with no new
                // confirm in between finds null and changes nothing.
                deleteBean = null;
                if (bean == null) {
                    return;
                }
                list.remove(bean);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return list.size();
    }


    /**
     * Assigns the caller's list by reference without refreshing; the DAO listener later removes
     * from this same list object, so the caller's list loses the entry too.
     */
    public void setList(List<GenJinBean.DataBean> list) {
        this.list = list;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Set to the row position when a delete is confirmed; the removal itself goes by deleteBean,
     * not by this index.
     */
    int deleteItem;

    /** Entry whose delete request is pending, or null when none is. */
    GenJinBean.DataBean deleteBean;

    /**
     * Request body reused for every delete; it is cleared before filling, so keys from an earlier
     * request never carry over.
     */
    Map<Object, Object> map = new HashMap<>();

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView = super.getView(position,convertView,parent);

        viewHoled.name = (TextView) convertView.findViewById(R.id.name);
        viewHoled.time = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
        viewHoled.date = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.date);
        viewHoled.hongdian = (ImageView) convertView.findViewById(com.soldatec.newhouse.R.id.hongdian);
        viewHoled.message = (TextView) convertView.findViewById(com.meetsl.scardview.R.id.message);
        viewHoled.goufang_yixiang = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.goufang_yixiang);
        viewHoled.goufang_yusuan = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.goufang_yusuan);
        viewHoled.chakan = (TextView) convertView.findViewById(com.soldatec.newhouse.R.id.chakan);



        viewHoled.name.setText(list.get(position).getCustomerName());



        // The label "日程：" is three characters, two plus the full-width colon, hence the span from
        // 0 to 3.
        SpannableString  spannablestr = new SpannableString("日程："+ list.get(position).getTodoContent());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
        spannablestr.setSpan(span, 0 , 3,  Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        viewHoled.message.setText(spannablestr);
        // The time view is hidden on every schedule row.
        viewHoled.time.setVisibility(View.GONE);

        viewHoled.goufang_yixiang.setText("购房意向： " + list.get(position).getIntent());
        viewHoled.goufang_yusuan.setText("购房预算： " + list.get(position).getBudget());
        viewHoled.date.setText(list.get(position).getCreateDate());



        if ("1".equals(list.get(position).getState())) {
            viewHoled.hongdian.setVisibility(View.VISIBLE);
        } else {
            viewHoled.hongdian.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomerDaiBanDetailsActivity.class);
                intent.putExtra("id",list.get(position).getCustomerTodoId()+"");
                intent.putExtra("Type","richeng");
                // The state is set to "0" and the rows are rebound before the detail screen
                // starts, and no result is requested from it.
                list.get(position).setState("0");
                notifyDataSetChanged();
                context.startActivity   (intent);
            }
        });

        /** 删除日程 */
        viewHoled.chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DialogView dialogView = new DialogView(context, com.soldatec.newhouse.R.layout.my_customer_biaojiyidu_dialog);
                dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                    @Override
                    public void onclick(int number) {
                        // Button 0 is the one that deletes; any other value only closes the
                        // dialog.
                        if (number == 0) {
                            dialogView.dismiss();

                            deleteItem = position;
                            // The entry is captured as an object here, so the response removes
                            // this object wherever it sits in the list by then.
                            deleteBean = list.get(position);
                            map.clear();
                            // The body is type 2 plus the entry's customerTodoId, posted to the
                            // update path; this is the request behind the delete prompt.
                            map.put("type",2);
                            map.put("customerTodoId",list.get(position).getCustomerTodoId());
                            dao.postObj("/rs/customer/customerTodoUpdate",map);


                        } else {
                            dialogView.dismiss();

                        }
                    }
                });
                // Sets the dialog's title view to the question asking whether to delete this
                // schedule.
                dialogView.setViewContent(io.rong.imkit.R.id.title, "是否确定删除这条日程");
                dialogView.show();
            }
        });

        return convertView;
    }

}
