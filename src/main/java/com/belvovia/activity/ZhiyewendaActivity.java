/*
 * Shows a property's question-and-answer list and lets the user read, reply to and delete
 * questions and answers. onCreate reads the property name and id from the intent and asks
 * RealtyDAO for the first page of questions. Every server reply comes back through
 * OnMessageResponse, which branches on the URL suffix. A comment-list reply rebuilds the question
 * rows. A more-answers reply fills a bottom-sheet answer list. A deletion or removal reply
 * refetches the list, and the open sheet's answers too. cpostion and isDimiss carry the tapped
 * question and the sheet's open state between these callbacks.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.ContentR;
import com.belvovia.view.ImageViewPlus;
import com.belvovia.view.PartColorTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhiyewendaActivity extends BaseActivity implements BusinessResponse {

    /**
     * Shows mingcheng padded with a space on each side; geshu's count text follows it.
     */
    private TextView fangming;
    private TextView geshu;
    private TextView wenda;
    /**
     * Created once in onCreate. It both sends the requests and holds their results (contentRList,
     * contentMoreRList, paginated, realtyInfo), which the callbacks below read back.
     */
    private RealtyDAO realtyDao;
    /**
     * Container for the question rows; emptied and refilled on each getComments reply.
     */
    private LinearLayout contentlistview;
    /**
     * Page number sent to getContent. It starts at 1 and only onLoadMore changes it, by increasing
     * it. So refetches from onResume or after a deletion ask for the highest page reached so far.
     */
    private int contentpage = 1;
    /**
     * ListView of the most recently built answers sheet; showDiaog replaces it each time it runs.
     */
    private ListView clistView;
    /**
     * Answer adapter shared by every sheet: built once, then reused and refreshed with
     * notifyDataSetChanged.
     */
    private CommonAdapter cadapter;
    private TextView huifu;
    private String mingcheng;
    private String realtyName;

    /**
     * True while no answers sheet is open. showDiaog sets it false and the sheet's dismiss
     * listener sets it back. A getDetailMore reply uses it to choose between refreshing the open
     * sheet and opening a new one.
     */
    private boolean isDimiss=true;
    /**
     * Index into realtyDao.contentRList of the question whose answers were last opened; -1 until a
     * row's header or answer link is tapped.
     */
    private int cpostion=-1;
    private String realty_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhiyewenda_activity);

        // All three extras are read once. mingcheng fills the header, and realty_id scopes every
        // getContent call.
        mingcheng = getIntent().getStringExtra("mingcheng");
        realtyName = getIntent().getStringExtra("realtyName");
        realty_id = getIntent().getStringExtra("realty_id");

        if (realtyDao == null) {
            realtyDao = new RealtyDAO(this);
            // Registering the activity routes every reply of this DAO to OnMessageResponse.
            realtyDao.addResponseListener(this);
        }

        // These requests go out before the views below are looked up. The reply handlers need
        // contentlistview and geshu to be set by the time a reply is handled.
        realtyDao.getContent(realty_id, contentpage);
        realtyDao.checkmessage();

        contentlistview = (LinearLayout) findViewById(R.id.content);

        fangming = (TextView) findViewById(R.id.fangming);
        fangming.setText(" " + mingcheng + " ");

        geshu = (TextView) findViewById(R.id.geshu);
        // title is the top-bar TextView field inherited from BaseActivity.
        title = (TextView)findViewById(R.id.top_view_text);
        title.setText("置业问答");

        wenda = (TextView) findViewById(R.id.wenda);
    }

    /**
     * Each branch is a separate if keyed on the URL suffix, so exactly one branch runs per URL.
     * Lists are read from realtyDao, not from jo.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/comment/delComment")) {
            Util.showToastView(this, "删除成功");
            // With the sheet open, its answers are reloaded for the question at cpostion before
            // the question list is refetched. cpostion must still index contentRList here.
            if (!isDimiss){
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }

            realtyDao.getContent(realty_id,contentpage);
        }

        // Refreshes in the same order as the delComment branch, but shows no toast.
        if (url.endsWith("/rs/memberQrcode/removeProduct")) {
            if (!isDimiss){
                realtyDao.getmoreContent(realtyDao.contentRList.get(cpostion).id);
            }

            realtyDao.getContent(realty_id,contentpage);

        }


        if (url.endsWith("/rs/comment/getDetailMore")) {
            // Sheet open: update the adapter in place. Sheet closed: showDiaog builds the sheet
            // and binds the adapter.
            if (!isDimiss){
            if (cadapter == null) {

                cadapter = new CommonAdapter<ContentR>(this, realtyDao.contentMoreRList, R.layout.zhiyewenda) {
                    @Override
                    public void convert(ViewHolder holder, final ContentR contentR) {
                        holder.setText(R.id.name,contentR.name);
                        holder.setText(R.id.creatTime,contentR.createDate);
                        ImageViewPlus imageViewPlus = (ImageViewPlus) holder.getConvertView().findViewById(R.id.id_icon);
                        ImageLoader.getInstance().displayImage(contentR.head,imageViewPlus,ZalteZaApp.options);
                        holder.setText(R.id.content,contentR.content);
                        // The answer rows reuse the question layout, so its answer preview and
                        // reply button are hidden here.
                        holder.setVisibility(R.id.showcontent,View.GONE);
                        holder.setVisibility(R.id.huifu,View.GONE);
                        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDeleteComment(contentR.ids);

                            }
                        });

                    }
                };
                // clistView is the ListView that showDiaog set up for the current sheet.
                clistView.setAdapter(cadapter);
            } else {
                cadapter.notifyDataSetChanged();
            }
                } else {
                showDiaog();
            }
        }

        if (url.endsWith("/rs/comment/getComments")) {
            // Clears all rows, then inflates one per entry of contentRList, so the view always
            // mirrors the DAO's current list.
            contentlistview.removeAllViews();
            View footview = LayoutInflater.from(this).inflate(R.layout.no_more, null);
            TextView footGengduo = (TextView) footview.findViewById(R.id.gengduo);

            for (int i = 0; i < realtyDao.contentRList.size(); i++) {
                // A final copy of the loop index, so the click handlers can store their row's
                // position in cpostion.
                final int finalI = i;
                View itemView = LayoutInflater.from(this).inflate(R.layout.zhiyewenda, null);
                final ContentR contentR = realtyDao.contentRList.get(i);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                ImageViewPlus id_icon = (ImageViewPlus) itemView.findViewById(R.id.id_icon);
                TextView creatTime = (TextView) itemView.findViewById(R.id.creatTime);
                TextView delete = (TextView) itemView.findViewById(R.id.delete);
                TextView huifu = (TextView) itemView.findViewById(R.id.huifu);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteComment(contentR.ids);
                    }
                });

                huifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent huifu = new Intent(ZhiyewendaActivity.this,HousesmainHuifuActivity.class);
                        huifu.putExtra("id",contentR.id);
                        huifu.putExtra("content",contentR.content);
                        // Opens the reply screen for this question with request code 123, passing
                        // its id and text.
                        startActivityForResult(huifu,123);
                    }
                });
                final ImageView imageView = (ImageView) itemView.findViewById(R.id.chakangengduo);

                final TextView content = (TextView) itemView.findViewById(R.id.content);

                // Tapping the text expands it fully and hides the arrow. Unlike the arrow's own
                // handler, it leaves the 13-pixel right padding in place.
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.setEllipsize(null);
                        content.setSingleLine(false);
                        imageView.setVisibility(View.GONE);
                    }
                });

                LinearLayout info = (LinearLayout) itemView.findViewById(R.id.info);
                TextView gengduo = (TextView) itemView.findViewById(R.id.gengduo);
                LinearLayout showcontent = (LinearLayout) itemView.findViewById(R.id.showcontent);
                TextView pname = (TextView) itemView.findViewById(R.id.pname);
                final PartColorTextView pcontent = (PartColorTextView) itemView.findViewById(R.id.pcontent);
                TextView morecontent = (TextView) itemView.findViewById(R.id.morecontent);
                LinearLayout showmorecontent = (LinearLayout) itemView.findViewById(R.id.showmorecontent);

                name.setText(contentR.name);

                ImageLoader.getInstance().displayImage(contentR.head, id_icon, ZalteZaApp.options);

                creatTime.setText(contentR.createDate);

                content.setText(contentR.content);

                // getLineCount is only valid once the TextView has been laid out, so the check is
                // posted to run after layout. Example: a 5-line question is clamped to 2 lines
                // with an ellipsis and shows the arrow; a 2-line one keeps the arrow hidden.
                content.post(new Runnable() {
                    @Override
                    public void run() {
                        int line = content.getLineCount();
                        if (line > 2) {
                            content.setEllipsize(TextUtils.TruncateAt.END);
                            content.setLines(2);
                            // setPadding takes pixels, so this keeps 13 px clear on the right
                            // while the text is collapsed; the arrow handler resets it to 0.
                            content.setPadding(0,0,13,0);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content.setEllipsize(null);
                        content.setSingleLine(false);
                        content.setPadding(0,0,0,0);
                        imageView.setVisibility(View.GONE);
                    }
                });

                // The header opens the detail screen only when there are at least two answers.
                // With 0 or 1 answer it gets no click listener.
                if (contentR.totalChild > 1) {
                    info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ZhiyewendaActivity.this, GerenhuidaActivity.class);
                            intent.putExtra("id", contentR.id);
                            intent.putExtra("type",contentR.type);
                            intent.putExtra("id_icon", contentR.head);
                            intent.putExtra("xingming", contentR.name);
                            intent.putExtra("time", contentR.createDate);
                            intent.putExtra("wen", contentR.content);
                            intent.putExtra("delete_id", contentR.ids);
                            if(realtyDao.realtyInfo != null){
                                intent.putExtra("name",realtyDao.realtyInfo.name);
                            }
                            // Request code 1003. cpostion is set right after launch, so later
                            // delete or getDetailMore callbacks can find this row.
                            startActivityForResult(intent, 1003);
                            overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            cpostion = finalI;
                        }
                    });
                }

                final ImageView pcontentMoreImage = (ImageView) itemView.findViewById(R.id.chakangengduo1);

                // When the question has answers, the first one in child is shown as a preview.
                // Otherwise the preview block is hidden.
                if (contentR.child.size() > 0) {
                    showcontent.setVisibility(View.VISIBLE);
                    pcontent.setText(contentR.child.get(0).content);

                    // Same post-layout 2-line clamp as the question text, applied to the answer
                    // preview with its own arrow.
                    pcontent.post(new Runnable() {
                        @Override
                        public void run() {
                            int line = pcontent.getLineCount();
                            if (line > 2) {
                                pcontent.setEllipsize(TextUtils.TruncateAt.END);
                                pcontent.setLines(2);
                                pcontent.setPadding(0,0,13,0);
                                pcontentMoreImage.setVisibility(View.VISIBLE);
                            } else {
                                pcontentMoreImage.setVisibility(View.GONE);
                            }
                        }
                    });

                    pcontentMoreImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pcontent.setEllipsize(null);
                            pcontent.setSingleLine(false);
                            pcontent.setPadding(0,0,0,0);
                            pcontentMoreImage.setVisibility(View.GONE);
                        }
                    });

                    if (contentR.totalChild > 1) {
                        // Example: totalChild 3 gives "查看3个回答". This link opens the same screen as
                        // the header, but without the delete_id extra.
                        morecontent.setText("查看" + contentR.totalChild + "个回答");
                        morecontent.setVisibility(View.VISIBLE);
                        showmorecontent.setVisibility(View.VISIBLE);

                        showmorecontent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ZhiyewendaActivity.this, GerenhuidaActivity.class);
                                intent.putExtra("id", contentR.id);
                                intent.putExtra("type",contentR.type);
                                intent.putExtra("id_icon", contentR.head);
                                intent.putExtra("xingming", contentR.name);
                                intent.putExtra("time", contentR.createDate);
                                intent.putExtra("wen", contentR.content);
                                if(realtyDao.realtyInfo != null){
                                    intent.putExtra("name",realtyDao.realtyInfo.name);
                                }
                                startActivityForResult(intent, 1003);
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                                cpostion = finalI;
                            }
                        });
                    } else showmorecontent.setVisibility(View.GONE);
                } else showcontent.setVisibility(View.GONE);

                contentlistview.addView(itemView);

                // after the last item, fetch the next page while the server reports more
                if (i == realtyDao.contentRList.size() - 1) {
                    // paginated may be null or report isMore == 0; in either case no further page
                    // is requested.
                    if (realtyDao.paginated != null && realtyDao.paginated.isMore != 0) {
                        onLoadMore(0);
                    }
                }
            }
            // Example: totalRow 12 gives "的12个问题", read as a continuation of the property name in
            // fangming.
            geshu.setText("的" + realtyDao.paginated.totalRow + "个问题");
        }
    }

    /**
     * This asks for confirmation and then deletes the comment with the given id.
     * The result is handled in the delComment branch.
     */
    public void confirmDeleteComment(final String id) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除此评论");
        dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
        // Only the positive button sends the delete request; OnMessageResponse's delComment branch
        // handles the reply. Either button closes the dialog.
        dialog.positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                realtyDao.deletecomment(id);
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

    /**
     * Bottom sheet listing the answers of the question at cpostion. Each call makes a new Dialog
     * and replaces clistView. Only when cadapter is still null does it build the adapter here,
     * with the loupan_content_item layout. Otherwise it binds the existing adapter to the new
     * list and notifies it.
     */
    private void showDiaog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom);
        // Anchors the dialog to the screen bottom so it shows as a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.content_layout);

        clistView = (ListView) dialog.findViewById(R.id.listview);
        LinearLayout guanbi = (LinearLayout) dialog.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        huifu = (TextView) dialog.findViewById(R.id.huifu);
        huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replies only when a question has been picked and its index is still inside the
                // current list.
                if (cpostion!=-1&&cpostion < realtyDao.contentRList.size()) {
                writeContent(realtyDao.contentRList.get(cpostion).type, realtyDao.contentRList.get(cpostion).id);
                }
            }
        });

        if (cadapter == null) {

            // The adapter is built over realtyDao.contentMoreRList and kept in the field, so later
            // sheets reuse this same instance.
            cadapter = new CommonAdapter<ContentR>(this, realtyDao.contentMoreRList, R.layout.loupan_content_item) {
                @Override
                public void convert(ViewHolder holder, final ContentR contentR) {
                    holder.setText(R.id.name,contentR.name);
                    holder.setText(R.id.creatTime,contentR.createDate);
                    ImageViewPlus imageViewPlus = (ImageViewPlus) holder.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(contentR.head,imageViewPlus,ZalteZaApp.options);
                    holder.setText(R.id.content,contentR.content);
                    holder.setVisibility(R.id.showcontent,View.GONE);
                    holder.setVisibility(R.id.huifu,View.GONE);
                    holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDeleteComment(contentR.ids);

                        }
                    });

                }
            };
            clistView.setAdapter(cadapter);
        } else {
            // The new sheet has a new ListView, so the existing adapter must be attached again
            // before notifying it.
            clistView.setAdapter(cadapter);
            cadapter.notifyDataSetChanged();
        }


        dialog.show();
        // Marked open only after show; the dismiss listener marks it closed when the user closes
        // the sheet or taps guanbi.
        isDimiss=false;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDimiss=true;
            }
        });
    }

    /**
     * Bottom-sheet composer for a reply to question id of the given type. The header names the
     * question at cpostion, so cpostion must index contentRList when this runs.
     */
    private void writeContent(final String type, final int id) {
        final Dialog dialog = new Dialog(this, R.style.dialog_bottom);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.write_content);
        TextView pname = (TextView) dialog.findViewById(R.id.pname);
        TextView comfirm = (TextView) dialog.findViewById(R.id.comfirm);
        final TextView cout = (TextView) dialog.findViewById(R.id.cout);
        LinearLayout guanbi = (LinearLayout) dialog.findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final EditText editText = (EditText) dialog.findViewById(R.id.EditText);
        editText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live character counter; for example, 7 typed characters show "7/100".
                cout.setText(editText.getText().toString().length()+"/100" );
            }
        });
        TextView realtyName = (TextView) dialog.findViewById(R.id.realtyName);
        // Without realtyInfo the dialog is never shown, so the tap does nothing visible.
        if(realtyDao.realtyInfo != null){
            realtyName.setText(realtyDao.realtyInfo.name);
            pname.setText("回复：" + realtyDao.contentRList.get(cpostion).name);
           comfirm.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Input that is blank after trimming is ignored and the dialog stays open.
                    // Otherwise the untrimmed text is sent and the dialog closes.
                    if(!TextUtil.isEmpty(editText.getText().toString().trim())) {
                        realtyDao.addComment(id,type,editText.getText().toString());
                        dialog.dismiss();
                    }
               }
           });

            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including just after onCreate, so the first display
        // asks for the list twice.
        realtyDao.getContent(realty_id,contentpage);

    }

    /**
     * Moves to the next page before fetching; for example, page 1 becomes 2 and getContent asks
     * for page 2. The id parameter is not read.
     */
    public void onLoadMore(int id) {
        contentpage += 1;
        realtyDao.getContent(realty_id,contentpage);
    }

}
