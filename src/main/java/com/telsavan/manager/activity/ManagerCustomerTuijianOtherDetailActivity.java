/*
 * Shows one customer's details and a timeline of follow-up log entries. onCreate reads the
 * customer id from the intent and builds the screen around a list whose header holds the detail
 * fields. Each onResume asks the CustomerDAO for the details, and the DAO's response callback
 * fills the header and binds the log list from the DAO's customTjBean. The DAO is created once and
 * kept, so the activity registers itself as its listener only once. addLog opens a dialog with a
 * remaining-character hint, saves the entry through the DAO and then repeats the detail request.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyViewDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.model.Logs;
import com.belvovia.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerCustomerTuijianOtherDetailActivity extends BaseActivity implements
        BusinessResponse {
    /**
     * Checked in setdata to decide between binding a new adapter and only refreshing the current
     * one.
     */
    private CommonAdapter adapter;
    private View view, line;
    private ImageView back;
    private ListView listView;
    private View headview;
    private TextView title, tv_realty, tv_name, tv_sex, tv_phone, tv_remark,
            tv_area, status, log;
    /**
     * Created lazily in onResume and reused; setdata reads its customTjBean, which a response has
     * filled.
     */
    private CustomerDAO customerDAO;
    /**
     * Taken from the "customer_id" extra and passed unchanged to both the detail request and
     * addlog; it is null if the extra is missing.
     */
    private String customerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuaixnlist);
        // The id is read before the first onResume, so the first detail request already has it.
        customerID = getIntent().getStringExtra("customer_id");
        initView();
    }

    private void initView() {
        view = findViewById(R.id.view);
        view.setVisibility(View.VISIBLE);
        line = findViewById(R.id.line);
        line.setVisibility(View.GONE);
        // The header is inflated with no parent and added to the list in initView, before setdata
        // can set any adapter.
        headview = LayoutInflater.from(this).inflate(
                R.layout.managercustomerxiangxixinxi, null);
        listView = (ListView) findViewById(R.id.list_list);
        listView.addHeaderView(headview);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        title.setText("客户详情");
        // These fields live in the inflated header, so they are looked up on headview; log is
        // looked up in the activity layout.
        tv_realty = (TextView) headview.findViewById(R.id.tv_realty);
        tv_name = (TextView) headview.findViewById(R.id.tv_name);
        tv_sex = (TextView) headview.findViewById(R.id.tv_sex);
        tv_phone = (TextView) headview.findViewById(R.id.tv_phone);
        tv_remark = (TextView) headview.findViewById(R.id.tv_remark);
        tv_area = (TextView) headview.findViewById(R.id.tv_area);
        status = (TextView) headview.findViewById(R.id.status);
        log = (TextView) findViewById(R.id.log);
        // A stored "logininfor" of 0, which is also the default when the key is absent, hides the
        // log button; any other value shows it.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "logininfor", Context.MODE_PRIVATE);
        int logininfor = sharedPreferences.getInt("logininfor", 0);
        if (logininfor == 0) {
            log.setVisibility(View.GONE);
        } else {
            log.setVisibility(View.VISIBLE);
        }
        log.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Every response, whatever its url or status, triggers setdata, which reads the DAO's bean
     * rather than jo.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException {
        setdata();
    }

    /**
     * Nothing on screen changes while the DAO has no bean.
     */
    private void setdata() {
        if (customerDAO.customTjBean != null) {
            tv_realty.setText(customerDAO.customTjBean.productName);
            tv_name.setText(customerDAO.customTjBean.customerName);
            tv_phone.setText(customerDAO.customTjBean.customerPhone);
            tv_sex.setText(customerDAO.customTjBean.gender);
            tv_remark.setText(customerDAO.customTjBean.remarks);
            tv_area.setText(customerDAO.customTjBean.area);
            // When state is empty, the status view keeps whatever text it already shows.
            if (!TextUtil.isEmpty(customerDAO.customTjBean.state)) {
                status.setText("跟进日志" + "  (" + "当前状态：" +
                        customerDAO.customTjBean.state + ")");
            }
            // An empty list gets one placeholder entry so the timeline shows a single row; this
            // changes the DAO's own list, so the placeholder counts in the size checks below.
            if (customerDAO.customTjBean.lists.size() == 0) {
                Logs temp = new Logs();
                temp.content = "暂无跟进";
                temp.date = "";
                customerDAO.customTjBean.lists.add(temp);
            }
            if (adapter == null) {
                // a new adapter is built for each response; the field itself stays unset
                CommonAdapter<Logs> adapter = new CommonAdapter<Logs>(this,
                        customerDAO.customTjBean.lists,
                        R.layout.linkage_details_list_item) {
                    @Override
                    public void convert(ViewHolder holder, Logs item) {
                        holder.setText(R.id.id_state, item.content);
                        holder.setText(R.id.id_time, item.date);
                        if (holder.getPosition() != 0) {
                            holder.setVisibility(R.id.id_top_line, View.VISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line,
                                    R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_buttom_line,
                                    R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_gray_bg);
                            // Both text views use the same opaque light gray ARGB color.
                            holder.setTextColor(R.id.id_state, 0xffdcdcdc);
                            holder.setTextColor(R.id.id_time, 0xffdcdcdc);
                            // Only the last row hides its bottom connector, so the timeline ends
                            // at the last dot.
                            if (customerDAO.customTjBean.lists.size() - 1 == holder.getPosition()) {
                                holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                            }
                        } else {
                            holder.setVisibility(R.id.id_top_line, View.INVISIBLE);
                            holder.setBackgroundResource(R.id.id_top_line,
                                    R.color.referral_blue1);
                            holder.setBackgroundResource(R.id.id_buttom_line,
                                    R.color.referral_gray);
                            holder.setBackgroundResource(R.id.id_circular, R.drawable.corners_blue1_bg2);
                            holder.setTextColor(R.id.id_state, 0xff28a0ff);
                            holder.setTextColor(R.id.id_time, 0xff28a0ff);
                            // With a single entry, row 0 is also the last row, so it hides its
                            // bottom line too.
                            if (customerDAO.customTjBean.lists.size() == 1) {
                                holder.setVisibility(R.id.id_buttom_line, View.INVISIBLE);
                            }
                        }

                    }
                };
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The request runs on every resume, so returning to the screen reloads the details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Lazy creation keeps the activity from being added as a listener more than once.
        if (customerDAO == null) {
            customerDAO = new CustomerDAO(this);
            customerDAO.addResponseListener(this);
        }
        customerDAO.getManagerCustomersTJXQ(customerID);
    }

    private void addLog() {
    	final MyViewDialog viewDialog=new MyViewDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.log_view, null);
        final EditText editText = (EditText) view.findViewById(R.id.log);
    	TextView textView=(TextView) view.findViewById(R.id.number_tip);
    	editText.addTextChangedListener(new MyTextWatcher(editText, textView));
    	// Before any typing, the hint shows the full allowance of 100.
    	textView.setHint("还可输入"+100+"字");
        viewDialog.setView(view);
        viewDialog.positive.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // Text is trimmed, so input made only of spaces is rejected with the toast.
                String edit = editText.getText().toString().trim();
                try {
                    if (edit != null && !"".equals(edit)) {
                        customerDAO.addlog(customerID, edit);
                        viewDialog.dismiss();
                        // Calling onResume directly repeats the detail request, so the list is
                        // rebuilt from a new response.
                        onResume();
                    } else {
                        Util.showToastView(
                        		ManagerCustomerTuijianOtherDetailActivity.this,
                                "请填写日志");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viewDialog.negative.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
            	viewDialog.dismiss();
            }
        });
        viewDialog.show();
    }
    /**
     * Updates the remaining-character hint on each change and reverts any change that introduces
     * emoji. maxLength only feeds the hint: 30 characters show 70 left.
     */
    class MyTextWatcher implements TextWatcher {
    	final int maxLength=100;
    	private String inputBeforeText;
    	private EditText meditText;
    	private TextView mtextView;
    	public MyTextWatcher(EditText editText,TextView textView) {
    		meditText=editText;
    		mtextView=textView;
		}

    	@Override
    	public void beforeTextChanged(CharSequence s, int start, int count,
    			int after) {
    		// Snapshot of the text before the edit, used to restore it in onTextChanged.
    		inputBeforeText = s.toString();
    	}

    	@Override
    	public void onTextChanged(CharSequence s, int start, int before, int count) {
    		mtextView.setHint("还可输入"+(maxLength-s.toString().length())+"字");
    		// If the new text contains emoji, the whole field reverts to the snapshot and the
    		// cursor moves to the end. The nested change this setText causes sees the restored
    		// text, so it reverts again only if the snapshot itself held emoji.
    		if (CommonUtils.containsEmoji(s.toString())) {
    			meditText.setText(inputBeforeText);
    			meditText.setSelection(meditText.length());
    		}
    	}

    	@Override
    	public void afterTextChanged(Editable s) {



    	}

    }
}
