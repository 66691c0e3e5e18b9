/*
 * onCreateView returns the no-data layout with a fixed message text and a 50dp bottom margin. The
 * other members page recommendation rows. onRefresh and onLoadMore post requests through dao to
 * the customerRecommend path, sending the type field. OnMessageResponse appends the parsed rows to
 * list, then creates MyAdapter or notifies it. Each row offers a call, a text message, and a popup
 * whose dialog posts a to-do to addCustomerTodo. The adapter's item field carries the row picked
 * in getView over to that dialog.
 */
package com.belvovia.activity.mycustomer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.belvovia.dao.MyCustomerDAO;
import com.belvovia.model.TuiJianBean;
import com.belvovia.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomerTuijianFragment extends Fragment implements BusinessResponse, XListView.IXListViewListener {

    private CheckBox checkBox;
    private TextView quanbu;
    private MyAdapter adapter;
    private MyCustomerDAO dao;
    private Map<Object, Object> map = new HashMap<>();
    List<TuiJianBean.DataBean> list = new ArrayList<>();
    /**
     * Value sent as the type parameter in every recommendation request.
     */
    private int type;//推荐类型
    /**
     * The 1-based page of the latest recommendation request.
     */
    private int page = 1;
    private MyListView xListView;
    ImageView img_all;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its size comes from the MATCH_PARENT (-1)
        // margin params set below.
        View view = View.inflate(getActivity(), R.layout.my_customer_no_data, null);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1,-1);
        params.bottomMargin = ScreenUtils.dp2px(getActivity(),50);
        view.setLayoutParams(params);
        TextView message = (TextView) view.findViewById(R.id.no_data);
        message.setText("开发小哥正在努力开发中...");
        return view;
    }

    @Override
    public void onRefresh(int id) {
        // list is cleared and the adapter notified before the request goes out, so the rows
        // disappear at once, and the reply's appended rows start a fresh list.
        page = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        map.clear();
        map.put("type", type);
        dao.postList("/rs/customer/customerRecommend", 1, map);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is incremented first, so the request asks for the next page. Its reply is
        // appended in OnMessageResponse.
        page++;
        map.clear();
        map.put("type", type);
        dao.postList("/rs/customer/customerRecommend", page, map);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The add-to-do reply only shows a toast. Every other URL is treated as a page of
        // recommendation rows.
        if (url.endsWith("/rs/customer/addCustomerTodo")) {
            Toast.makeText(getActivity(), "添加日程完成", Toast.LENGTH_LONG).show();
        } else {
            TuiJianBean bean = new Gson().fromJson(jo.toString(), TuiJianBean.class);
            // Rows are always appended here; clearing for a refresh happens in onRefresh, before
            // the request is sent.
            list.addAll(bean.getData());
            if (bean.getPaginated().getIsMore() == 1) {
                xListView.setPullLoadEnable(true);
            } else {
                xListView.setPullLoadEnable(false);
            }
            // The first reply creates the adapter and attaches it. Later replies only notify it,
            // because MyListView keeps the first adapter it was given.
            if (adapter == null) {
                adapter = new MyAdapter();
                xListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    class MyAdapter extends BaseAdapter {

        /**
         * Index of the row whose edit icon last opened the popup; the dialog's confirm button
         * reads it to pick the customer id.
         */
        int item = 0;
        /**
         * A single holder field, reassigned on every getView call to the holder of the row being
         * bound.
         */
        ViewHoled viewHoled;
        /**
         * Built with getActivity() when the adapter is constructed, so the adapter must be created
         * while the fragment is attached.
         */
        private CustomPopupWindow popupWindow = new CustomPopupWindow(getActivity(), R.layout.popwindows_tianjia_daiban);

        MyAdapter() {
            popupWindow.setPopWidth(200);
            popupWindow.setOnItemClickListener(new CustomPopupWindow.OnItemClickListener() {
                @Override
                public void setOnItemClick(View v) {
                    // Only the first popup entry opens the add-to-do dialog.
                    switch (v.getId()) {
                        case R.id.popup_tv_1:
                            final DialogView dialogView = new DialogView(getActivity(), R.layout.my_customer_tianjia_daiban_dialog);
                            dialogView.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
                                @Override
                                public void onclick(int i) {
                                    // Index 0 posts the customer id of the row at item together
                                    // with the typed text. Any other index just closes the dialog.
                                    if (i == 0) {
                                        dialogView.dismiss();
                                        map.clear();
                                        map.put("id", list.get(item).getCustomerId());
                                        map.put("todoContent", ((EditText)dialogView.getView(R.id.edit_shixiang)).getText());
                                        dao.postObj("/rs/customer/addCustomerTodo", map);
                                    } else {
                                        dialogView.dismiss();
                                    }
                                }
                            });
                            // The cancel view closes the dialog without sending anything.
                            dialogView.getView(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogView.dismiss();
                                }
                            });
                            EditText text = (EditText) dialogView.getView(R.id.edit_shixiang);
                            text.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    // The counter shows the current length against 80; for
                                    // example, 12 typed characters show "12/80". The watcher only
                                    // updates the counter and does not limit input.
                                    dialogView.setViewContent(R.id.zishu, editable.toString().length() + "/80");
                                }
                            });
                            dialogView.show();
                            popupWindow.dismiss();
                            break;
                    }
                }
            });
        }

        @Override
        public int getCount() {
            // The row count follows list directly, so list must change before the adapter is
            // notified.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A layout is inflated and its views looked up only when no recycled view is given; a
            // recycled view reuses the holder stored in its tag.
            if (view == null) {
                viewHoled = new ViewHoled();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.my_customer_tuijian_item, null);
                viewHoled.name = (TextView) view.findViewById(io.rong.imlib.R.id.name);
                viewHoled.sex = (TextView) view.findViewById(R.id.sex);
                viewHoled.state = (ImageView) view.findViewById(R.id.status);
                viewHoled.time = (TextView) view.findViewById(io.rong.imkit.R.id.time);
                viewHoled.message = (TextView) view.findViewById(com.meetsl.scardview.R.id.message);
                viewHoled.phone = (TextView) view.findViewById(R.id.phone);
                viewHoled.img_phone = (ImageView) view.findViewById(R.id.img_phone);
                viewHoled.img_msg = (ImageView) view.findViewById(R.id.img_msg);
                viewHoled.bianji = (ImageView) view.findViewById(R.id.bianji);
                view.setTag(viewHoled);
            } else {
                viewHoled = (ViewHoled) view.getTag();
            }
            viewHoled.name.setText(list.get(i).getCustomerName());
            viewHoled.sex.setText("(" + list.get(i).getGender() + ")");
            // The status icon is shown only when type equals the literal 已售. Every other value
            // hides it, which also resets recycled rows.
            if (list.get(i).getType().equals("已售")) {
                viewHoled.state.setVisibility(View.VISIBLE);
            } else {
                viewHoled.state.setVisibility(View.GONE);
            }
            viewHoled.time.setText("历史楼盘 | " + list.get(i).getProductName());
            // The prefix 楼盘动态： is 5 characters long, so both spans start at index 5 and cover only
            // the dynamic text. For example, a dynamic value "ab" gives length 7 and spans 5 to 7.
            SpannableString s_anyou = new SpannableString("楼盘动态：" + list.get(i).getDynamic());
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#28A0FF"));
            s_anyou.setSpan(span, 5, s_anyou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            s_anyou.setSpan(underlineSpan, 5, s_anyou.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHoled.message.setText(s_anyou);
            viewHoled.phone.setText("联系电话：" + list.get(i).getMobile());
            // The listeners are set again on every bind, so a recycled row's clicks capture the
            // current position i and not an earlier one.
            viewHoled.img_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(i).getMobile()));
                    // The call starts only when the CALL_PHONE permission is already granted.
                    // Otherwise the tap does nothing and no permission is requested.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
            });
            viewHoled.img_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhoneUtils.getInstance(getActivity()).sendMessage(list.get(i).getMobile(), "");
                }
            });
            viewHoled.bianji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row index is stored before the popup opens, so the dialog acts on this
                    // row. The offsets of -90dp and -25dp place the popup to the left of and above
                    // the icon.
                    item = i;
                    popupWindow.showAsDropDown(view, ScreenUtils.dp2px(getActivity(), -90), ScreenUtils.dp2px(getActivity(), -25));
                }
            });
            return view;
        }
    }

    /**
     * Holds one row's views, stored in the row's tag so recycled rows skip findViewById.
     */
    class ViewHoled {
        TextView name, sex, time, message, phone;
        ImageView state, img_phone, img_msg, bianji;
    }
}
