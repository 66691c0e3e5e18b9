/*
 * Shows the user's income bank accounts one server page at a time and returns the chosen one to
 * the caller. onCreate binds the views, registers as the BroKerageDao listener and requests page
 * 1. The arrows change the page and request it again, and every reply lands in OnMessageResponse,
 * which either reloads after a delete or redraws the list from broKerageDao.bankBeanList. Tapping
 * a row stores it in cbankBean and redraws, which rebinds the confirm button. Edit and add open
 * AddBankCountActivity with request code 360, and onActivityResult reloads the current page when
 * that screen returns data.
 */
package com.belvovia.activity.yongjin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择银行列表
 */
public class BankChooseListActivity extends BaseActivity implements BusinessResponse {

    private BroKerageDao broKerageDao;
    private TextView title;
    private TextView addbtn, btn;
    private LinearLayout img_back;
    private ListView listview;
    private View headview;
    private TextView pagenum;
    private ImageView down, up;
    /**
     * 1-based page number shown in pagenum; the down arrow is hidden whenever it is 1.
     */
    private int page = 1;
    private CommonAdapter adapter;
    /**
     * Row the user last tapped; it is null until then, so the confirm button's first listener can
     * return a null "data" extra.
     */
    private BankBean cbankBean;//选中实体
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_chooselist_activity);
        // Placeholder header, inflated once and added to the list only while the loaded page is
        // empty.
        headview = LayoutInflater.from(this).inflate(R.layout.manager_listivew_nodata_header1, null);
        initView();
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        broKerageDao.getIncomeBankList(page);
        // Page 1 has no previous page, so the down arrow starts hidden.
        down.setVisibility(View.INVISIBLE);
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on page 2 a tap loads page 1 and hides the arrow again; on page 1 the
                // tap does nothing.
                if (page != 1) {
                    page--;
                    broKerageDao.getIncomeBankList(page);
                    pagenum.setText("" + page);
                    if (page == 1) {
                        down.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no upper bound here; instead OnMessageResponse hides the up arrow when
                // the server reports no more pages. Reaching page 2 is the only step that shows
                // the down arrow again.
                page++;
                broKerageDao.getIncomeBankList(page);
                pagenum.setText("" + page);
                if (page == 2) {
                    down.setVisibility(View.VISIBLE);
                }
            }
        });
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankChooseListActivity.this, AddBankCountActivity.class);
                intent.putExtra("title", "添加账户");
                startActivityForResult(intent, 360);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Initial confirm action, which returns the selection with result code 10096 and
                // finishes. Once a row is selected, the adapter replaces this listener with one
                // that also marks that account as default.
                Intent mIntent = new Intent().putExtra("data", cbankBean);
                setResult(10096, mIntent);
                finish();

            }
        });


    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        addbtn = (TextView) findViewById(R.id.addbtn);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        listview = (ListView) findViewById(R.id.listview);
        down = (ImageView) findViewById(R.id.down);
        pagenum = (TextView) findViewById(R.id.pagenum);
        up = (ImageView) findViewById(R.id.up);
        btn = (TextView) findViewById(R.id.btn);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A delete reply carries no list, so the current page is requested again; any other URL is
        // treated as a list reply.
        if (url.endsWith("/rs/manager/brokerage/deleteIncomeBank.jhtml")) {
            broKerageDao.getIncomeBankList(page);
        } else {
            // An isMore of 0 means the server has no further page, so the up arrow is hidden.
            if (broKerageDao.paginated.isMore == 0) {
                up.setVisibility(View.INVISIBLE);
            } else {
                up.setVisibility(View.VISIBLE);
            }
            // The header count check keeps the placeholder from being added twice when several
            // empty pages arrive in a row.
            if (broKerageDao.bankBeanList.size() == 0) {
                if (listview.getHeaderViewsCount() == 0) {
                    listview.addHeaderView(headview);
                }
            } else {
                listview.removeHeaderView(headview);
            }
            // The adapter is created once over broKerageDao.bankBeanList. Later replies only call
            // notifyDataSetChanged, so they redraw whatever that same list object then holds.
            if (adapter == null) {
                adapter = new CommonAdapter<BankBean>(BankChooseListActivity.this, broKerageDao.bankBeanList, R.layout.bank_item) {
                    @Override
                    public void convert(ViewHolder holder, final BankBean bankBean) {
                        holder.setText(R.id.bankname, bankBean.name);
                        holder.setText(R.id.bandothername, bankBean.bankName);
                        holder.setText(R.id.cardnum, bankBean.bankNum);
                        // isDefault sets the check icon first, but once any row is selected the
                        // selection overrides it: the selected row shows the tick and every other
                        // row shows none, default or not.
                        if (bankBean.isDefault) {
                            holder.setBackgroundResource(R.id.check, R.mipmap.bankyes);
                        } else {
                            holder.setBackgroundResource(R.id.check, R.mipmap.bankno);
                        }
                        if (cbankBean != null) {
                            // Ids are compared rather than references, so a selected account still
                            // matches a row that holds the same id in a different object.
                            if (cbankBean.id.equals(bankBean.id)) {
                                holder.setBackgroundResource(R.id.check, R.mipmap.bankyes);
                                //同步到接口
                                btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent mIntent = new Intent().putExtra("data", cbankBean);
                                        setResult(10096, mIntent);
                                        broKerageDao.editBankDefault(cbankBean.id, true);
                                        finish();
                                    }
                                });
                            } else {
                                holder.setBackgroundResource(R.id.check, R.mipmap.bankno);
                            }
                        }


                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Storing the tapped row and redrawing runs convert again for the
                                // visible rows, which moves the tick and rebinds the confirm
                                // button.
                                cbankBean = bankBean;
                                adapter.notifyDataSetChanged();
                            }
                        });
                        // Position 1 gets cardbg and every other position gets cardbgb.
                        if (holder.getPosition() == 0) {
                            holder.setBackgroundResource(R.id.layout, R.mipmap.cardbgb);
                        } else if (holder.getPosition() == 1) {
                            holder.setBackgroundResource(R.id.layout, R.mipmap.cardbg);
                        } else {
                            holder.setBackgroundResource(R.id.layout, R.mipmap.cardbgb);
                        }
                        holder.setOnClickListener(R.id.edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent1 = new Intent(BankChooseListActivity.this, AddBankCountActivity.class);
                                intent1.putExtra("title", "修改账户");
                                intent1.putExtra("data", bankBean);
                                startActivityForResult(intent1, 360);
                            }
                        });
                        holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final MyDialog dialog = new MyDialog(BankChooseListActivity.this, "提示", "是否删除该账户信息");
                                dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
                                dialog.positive.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row is sent with all its fields; the list is
                                        // reloaded when the delete reply arrives.
                                        broKerageDao.deleteIncomeBank(bankBean.id, bankBean.name, bankBean.bankName, bankBean.bankNum);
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
                        });
                    }
                };
                listview.setAdapter(adapter);

            }
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AddBankCountActivity sets a result Intent on every server reply, so non-null data means
        // it reached the server. Backing out without a reply gives null data and no reload.
        if (requestCode == 360) {
            if (data != null) {
                broKerageDao.getIncomeBankList(page);
            }
        }
    }
}
