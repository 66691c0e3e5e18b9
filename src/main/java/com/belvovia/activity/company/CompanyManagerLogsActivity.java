/*
 * Lists administrator log entries in a pull-to-refresh XListView. CompanyDao loads each page into
 * its companyInfos list, and the adapter is built directly on that list, so later responses only
 * need notifyDataSetChanged. Refresh resets page to 1 and load-more advances it, although onCreate
 * calls setPullLoadEnable(false). An empty-state header is attached or detached after each
 * response, depending on whether the list is empty.
 */
package com.belvovia.activity.company;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.CompanymanagerlogsActivityBinding;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyManagerLogsActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {
    private CompanymanagerlogsActivityBinding binding;
    CompanyDao companyDao;
    /**
     * Records whether headview is attached, so it is never added twice or removed while absent.
     */
    boolean isheadview;
    private View headview;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        companyDao = new CompanyDao(this);
        companyDao.addResponseListener(this);
        binding = DataBindingUtil.setContentView(this, R.layout.companymanagerlogs_activity);
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        binding.topViewText.setText("管理员日志");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyManagerLogsActivity.this.finish();
            }
        });
        binding.listview.setXListViewListener(this, 0);
        binding.listview.setRefreshTime();
        binding.listview.setPullLoadEnable(false);
        binding.listview.setPullRefreshEnable(true);
        companyDao.getLogs(page);
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        companyDao.getLogs(page);

    }

    @Override
    public void onLoadMore(int id) {
        page++;
        companyDao.getLogs(page);
    }

    CommonAdapter adapter;

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Every response ends the refresh indicator, whichever page it answers.
        binding.listview.stopRefresh();
        if (companyDao.companyInfos.size() == 0) {
            if (!isheadview) {
                binding.listview.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                binding.listview.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // The adapter is created only once, over the DAO's own list. Later pages appear only
        // because the DAO updates that same list before this callback runs.
        if (adapter == null) {
            adapter = new CommonAdapter<CompanyInfo>(this, companyDao.companyInfos, R.layout.companymanagerlogs_item) {
                @Override
                public void convert(com.belvovia.base.ViewHolder holder, final
                CompanyInfo companyInfo) {
                    // Row 0 is drawn as the top of the timeline, with its upper connector hidden
                    // and highlight styling. Because list rows are recycled, both branches set
                    // every property they touch.
                    if (holder.getPosition() == 0) {
                        holder.setBackRoundColor(R.id.id_buttom_line, 0xFF27A0FF);
                        holder.setBackgroundResource(R.id.id_circular, R.drawable.bule_icon);
                        holder.setBackRoundColor(R.id.id_top_line, Color.rgb(23, 182, 204));
                        holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
                    } else {
                        holder.setBackRoundColor(R.id.id_buttom_line, 0xFFC2C2C2);
                        holder.setBackgroundResource(R.id.id_circular, R.drawable.black_icon);
                        holder.setBackRoundColor(R.id.id_top_line, 0xFFC2C2C2);
                        holder.setVisibility(R.id.id_top_line, View.VISIBLE);
                    }
                    holder.setText(R.id.id_time, companyInfo.createDate);
                    holder.setText(io.rong.imlib.R.id.name, companyInfo.admin);
                    holder.setText(R.id.phone, companyInfo.phone);
                    holder.setOnClickListener(R.id.phone, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A call starts only when a number is present. Without the CALL_PHONE
                            // permission the tap does nothing, and no permission request is made.
                            if (!TextUtil.isEmpty(companyInfo.phone)) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                Uri data = Uri.parse("tel:" + companyInfo.phone);
                                intent.setData(data);
                                if (ActivityCompat.checkSelfPermission(CompanyManagerLogsActivity.this,
                                        Manifest.permission.CALL_PHONE) !=
                                        PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                startActivity(intent);
                            }
                        }
                    });
                }
            };
            binding.listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
