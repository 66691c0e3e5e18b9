/*
 * Shows one question passed under "data" together with the replies loaded for the parent id passed
 * under "id". From here the user can delete the question or a reply, or open
 * CommentCallbackActivity to add one. RealtyDAO answers arrive in OnMessageResponse, which
 * branches on the URL suffix. getDetailMore fills or refreshes the list from
 * realtyDAO.contentMoreRList, and delComment applies whichever deletion the delete field records.
 * Changes are reported to the caller with result code 609: the updated ContentR after a reply is
 * added or removed, or a "delete" flag after the question itself is removed.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.CommentDetailListActivityBinding;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailListActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private CommentDetailListActivityBinding binding;
    private RealtyDAO realtyDAO;
    private ContentR contentR;
    /**
     * Index in contentMoreRList of the reply chosen for deletion. It stays -1 until a row's delete
     * button is tapped.
     */
    private int pos = -1;
    /**
     * Records whether headview is attached, so the empty-list header is added or removed only when
     * the state actually changes.
     */
    private boolean isheadview;
    private View headview;
    /**
     * Read from the "id" extra with a default of 0. It is used for the first load and again for
     * the reload after a reply is posted.
     */
    private int parentid;
    // -1: nothing to delete, 0: a reply in the list, 1: the question itself
    private int delete = -1;
    /**
     * Created on the first getDetailMore response and bound directly to the DAO's list, so later
     * responses only need notifyDataSetChanged.
     */
    private CommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.comment_detail_list_activity);
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.topViewText.setText("问答详情");
        // Inflated once and reused each time the list turns empty again.
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        realtyDAO = new RealtyDAO(this);
        realtyDAO.addResponseListener(this);
        binding.xlistview.setRefreshTime();
        binding.xlistview.setPullLoadEnable(false);
        binding.xlistview.setXListViewListener(this, 0);
        binding.xlistview.setPullRefreshEnable(false);
        parentid = getIntent().getIntExtra("id", 0);
        contentR = (ContentR) getIntent().getSerializableExtra("data");
        // The request is only started here; the replies arrive later in OnMessageResponse, after
        // the question fields below are filled.
        realtyDAO.getmoreContent(parentid);
        ImageLoader.getInstance().displayImage(contentR.head, binding.idIcon, ZalteZaApp.options);
        binding.name.setText(contentR.name);
        binding.time.setText(contentR.createDate);
        binding.q.setText(contentR.content);
        // totalChild is adjusted locally when replies are added or deleted, so this label stays
        // current without a new request.
        binding.count.setText("共 " + contentR.totalChild + " 个回答");
        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting delete before confirmDeleteComment is required, because it shows no dialog while
                // delete is -1.
                delete = 1;
                confirmDeleteComment(contentR.ids);
            }
        });
        binding.callback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommentDetailListActivity.this, CommentCallbackActivity.class);
                intent.putExtra("data", contentR);
                // The reply screen's result is matched in onActivityResult by result code only.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/comment/getDetailMore")) {
            // An empty reply list shows the "no data" header, and a non-empty list removes it
            // again.
            if (realtyDAO.contentMoreRList.size() == 0) {
                if (!isheadview) {
                    binding.xlistview.addHeaderView(headview);
                    isheadview = true;
                }
            } else {
                if (isheadview) {
                    binding.xlistview.removeHeaderView(headview);
                    isheadview = false;
                }
            }
            if (adapter == null) {
                adapter = new CommonAdapter<ContentR>(this, realtyDAO.contentMoreRList, R.layout.comment_detail_item) {
                    @Override
                    public void convert(final ViewHolder holder, final ContentR contentR) {
                        ImageLoader.getInstance().displayImage(contentR.head, (ImageView) holder.getConvertView().findViewById(R.id.id_icon), ZalteZaApp.options);
                        holder.setText(R.id.name, contentR.name);
                        holder.setText(R.id.time, contentR.createDate);
                        holder.setText(R.id.q, contentR.content);
                        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delete = 0;
                                // The row's position is captured at tap time, and the delComment
                                // branch later uses it to remove the item from the list.
                                pos = holder.getPosition();
                                confirmDeleteComment(contentR.ids);
                            }
                        });
                    }
                };
                binding.xlistview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        if (url.endsWith("/rs/comment/delComment")) {
            // The reply is removed only while pos is still inside the list. totalChild then drops
            // by one, so 5 answers become "共 4 个回答", and the updated ContentR goes back with
            // result 609.
            if (delete == 0) {
                if (realtyDAO.contentMoreRList.size() > pos) {
                    realtyDAO.contentMoreRList.remove(pos);
                    adapter.notifyDataSetChanged();
                    contentR.totalChild = contentR.totalChild - 1;
                    binding.count.setText("共 " + contentR.totalChild + " 个回答");
                    Intent intent = new Intent();
                    intent.putExtra("data", contentR);
                    setResult(609, intent);
                }
            }
            // For the question itself, the result carries a true "delete" flag instead of the
            // ContentR.
            if(delete==1){
                Intent intent = new Intent();
                intent.putExtra("delete", true);
                setResult(609, intent);
            }

        }
    }

    /**
     * Left empty because pull refresh and load more are both disabled in onCreate.
     */
    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * This asks for confirmation and deletes the comment with the given id; it
     * does nothing while delete is -1.
     */
    public void confirmDeleteComment(final String id) {
        if (delete != -1) {
            final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
            dialog.setIcon(this.getResources().getDrawable(android.R.drawable.ic_dialog_alert));
            dialog.positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    realtyDAO.deletecomment(id);
                    dialog.dismiss();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The non-short-circuit & evaluates both sides. It passes only for result 100 with a
        // non-null intent, the pair CommentCallbackActivity returns after a successful reply. The
        // list is then reloaded and the count raised by one, e.g. 3 to 4.
        if ((resultCode == 100) & (data != null ? true : false)) {
            realtyDAO.getmoreContent(parentid);
            contentR.totalChild = contentR.totalChild + 1;
            binding.count.setText("共 " + contentR.totalChild + " 个回答");
            Intent intent = new Intent();
            intent.putExtra("data", contentR);
            setResult(609, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Any result set earlier with code 609 is still delivered, because the default back
        // handling finishes the activity.
        super.onBackPressed();
    }
}
