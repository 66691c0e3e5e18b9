/*
 * Shows one question, with its author, time and text taken from intent extras, and below it the
 * list of answers fetched through RealtyDAO. The activity registers itself as the DAO's response
 * listener, and OnMessageResponse tells results apart by URL suffix. A detail result refreshes the
 * answer list and count, while a delete result shows a toast and fetches again. The reply button
 * opens HousesmainHuifuActivity with the question text and id, and the delete buttons on the
 * question and on each answer all go through confirmDeleteComment.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;
import com.belvovia.view.ImageViewPlus;

import org.json.JSONException;
import org.json.JSONObject;

public class GerenhuidaActivity extends BaseActivity implements BusinessResponse {
    private String icon;
    private String xingming;
    private String time;
    private String wen;
    private String delete_id;
    private int id;
    private RealtyDAO realtyDao;
    private CommonAdapter<ContentR> commonAdapter;
    private int weizhi;
    @BindView(com.uuzuche.lib_zxing.R.id.top_view_text)
    TextView topViewText;
    @BindView(R.id.id_icon)
    ImageViewPlus idIcon;
    @BindView(io.rong.imlib.R.id.name)
    TextView name;
    @BindView(R.id.creatTime)
    TextView creatTime;
    @BindView(R.id.huifu)
    TextView huifu;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(com.lzy.widget.R.id.content)
    TextView content;
    @BindView(R.id.chakangengduo)
    ImageView chakangengduo;
    @BindView(R.id.totalChild)
    TextView totalChild;
    @BindView(R.id.xlistview)
    XListView xlistview;
    @BindView(R.id.huida)
    LinearLayout huida;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gerenhuida_activity);
        // Binding must run right after setContentView and before any of the @BindView fields below
        // are used.
        ButterKnife.bind(this);
        icon = getIntent().getStringExtra("id_icon");
        xingming = getIntent().getStringExtra("xingming");
        time = getIntent().getStringExtra("time");
        wen = getIntent().getStringExtra("wen");
        delete_id = getIntent().getStringExtra("delete_id");
        // id is the numeric key used for fetching answers and for replying, while delete_id is the
        // string key used to delete the question itself.
        id = getIntent().getIntExtra("id", 0);
        topViewText.setText("问答详情");

        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            // The listener is registered before the first getmoreContent call so that its response
            // reaches OnMessageResponse.
            realtyDao.addResponseListener(this);
        }
        ImageLoader.getInstance().displayImage(icon, idIcon, ZalteZaApp.options);
        name.setText(xingming);
        creatTime.setText(time);
        content.setText(wen);
        huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GerenhuidaActivity.this, HousesmainHuifuActivity.class);
                intent.putExtra("content", wen);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDeleteComment(delete_id);
            }
        });
        realtyDao.getmoreContent(id);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The adapter is built only on the first response; later responses reuse it.
        if (url.endsWith("/rs/comment/getDetailMore")) {
            if (commonAdapter == null) {
                // The adapter is given realtyDao.contentMoreRList itself. Later refreshes reach
                // the rows through notifyDataSetChanged only while the DAO keeps filling that same
                // list object.
                commonAdapter = new CommonAdapter<ContentR>(GerenhuidaActivity.this, realtyDao.contentMoreRList, R.layout.zhiyehuida) {
                    @Override
                    public void convert(ViewHolder holder, final ContentR contentR) {
                        ImageViewPlus id_icon = (ImageViewPlus) holder.getConvertView().findViewById(R.id.id_icon);
                        ImageLoader.getInstance().displayImage(contentR.head, id_icon, ZalteZaApp.options);
                        holder.setText(io.rong.imlib.R.id.name, contentR.name);
                        holder.setText(R.id.creatTime, contentR.createDate);
                        holder.setText(R.id.pcontent, contentR.content);
                        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row deletes by its own answer key, contentR.ids, which is
                                // why contentR is captured as final.
                                confirmDeleteComment(contentR.ids);
                            }
                        });
                    }
                };
                xlistview.setAdapter(commonAdapter);
            }
            // The answer block visibility and the "共N个回答" count are updated on every response.
            huida.setVisibility(realtyDao.contentMoreRList.size() == 0 ? View.GONE : View.VISIBLE);
            totalChild.setText("共" + realtyDao.contentMoreRList.size() + "个回答");
            // commonAdapter cannot be null here, because the branch above creates it on the first
            // detail response.
            commonAdapter.notifyDataSetChanged();
        }
        if (url.endsWith("/rs/comment/delComment")) {
            Util.showToastView(GerenhuidaActivity.this, "删除成功");
            // Fetches the answers again so the list, count and visibility reflect the deletion.
            realtyDao.getmoreContent(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on return from the reply screen, so the answers
        // are fetched anew each time the screen comes to the front.
        realtyDao.getmoreContent(id);
    }

    /**
     * Asks the user to confirm deleting the comment with this id.
     */
    public void confirmDeleteComment(final String id) {//提示对话框
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
        dialog.setIcon(this.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete, then closes the dialog and the whole screen without waiting
                // for the server's reply.
                realtyDao.deletecomment(id);
                dialog.dismiss();
                GerenhuidaActivity.this.finish();
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
