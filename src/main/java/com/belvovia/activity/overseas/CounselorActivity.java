/*
 * Lists counselors from OverSeasDao, filtered by the category id passed in the intent extra "id"
 * and by an optional search keyword, with pull-to-refresh and paging. Submitting the search field
 * stores the keyword and reloads page 1. Tapping a row opens the counselor detail screen. Tapping
 * the booking button stores the row position and asks promotionDAO.isValid2; the reply whose url
 * ends with "/rs/user/isLoginTimeout" then opens the order screen for that stored row. Both DAOs
 * report to this one listener, so every reply stops the refresh indicators and rebinds the list
 * through setdata.
 */
package com.belvovia.activity.overseas;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.dao.PromotionDAO;
import com.belvovia.model.overseas.OverseasUser;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener {

    private OverSeasDao overSeasDao;
    private PromotionDAO promotionDAO;
    private XListView main_list;
    private CommonAdapter adapter;
    private ImageView top_view_back;
    private TextView top_view_text;
    private int page = 1;
    private EditText editSearchKey;
    private LinearLayout serachview;
    /**
     * Category filter from the intent; null when the extra is absent.
     */
    private String abroadProductcategory = "";
    /**
     * Null until the first search; sent with every list request.
     */
    private String keyword;
    private View headview;
    /**
     * Whether the empty-list header is currently attached, so that add and remove each happen
     * once.
     */
    private boolean isheadview;
    /**
     * Row index of the last booking tap, read later when the login-check reply arrives.
     */
    private int postion;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overseasmain_activity);
        headview = LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        abroadProductcategory = getIntent().getStringExtra("id");
        overSeasDao = new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        promotionDAO = new PromotionDAO(this);
        // Both DAOs share this listener; OnMessageResponse tells their replies apart by url.
        promotionDAO.addResponseListener(this);
        initView();
        overSeasDao.getCounselorList(page, keyword, abroadProductcategory);
    }

    @Override
    public void onRefresh(int id) {
        page = 1;
        overSeasDao.getCounselorList(page, keyword, abroadProductcategory);
    }

    @Override
    public void onLoadMore(int id) {
        page++;
        overSeasDao.getCounselorList(page, keyword, abroadProductcategory);
    }

    private void initView() {
    	editSearchKey = (EditText) findViewById(R.id.editSearchKey);
		serachview = (LinearLayout) findViewById(R.id.serachview);
		serachview.setVisibility(View.VISIBLE);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("顾问列表");
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this, 0);
        // Load-more stays off until a reply reports more pages.
        main_list.setPullLoadEnable(false);
        main_list.setRefreshTime();
		editSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the search action is handled; returning true consumes it, while other
				// actions return false and get default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
						}
						// The new keyword goes out through onRefresh, so results for a search
						// always start at page 1.
						keyword = editSearchKey.getText().toString();
						onRefresh(0);
						flag = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return flag;
			}
		});

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/user/isLoginTimeout")) {
              // The list may have shrunk since the tap, for example after a refresh; the early
              // return also skips stopping the indicators and setdata for this reply.
              if (overSeasDao.overseasUserList.size() <= postion) return;
                Intent intent = new Intent(CounselorActivity.this, OverSeasOrderActivity.class);
                intent.putExtra("id", overSeasDao.overseasUserList.get(postion).id);
                startActivity(intent);

        }
        main_list.setRefreshTime();
        main_list.stopRefresh();
        main_list.stopLoadMore();
        setdata();
    }

    private void setdata() {
        // isMore 0 disables load-more and any other value enables it; without paginated the
        // setting is unchanged.
        if (overSeasDao.paginated != null) {
            if (overSeasDao.paginated.isMore == 0) {
                main_list.setPullLoadEnable(false);
            } else {
                main_list.setPullLoadEnable(true);
            }
        }
        // An empty result attaches the no-data header layout; a non-empty one removes it.
        if (overSeasDao.overseasUserList.size() == 0) {
            if (!isheadview) {
                main_list.addHeaderView(headview);
                isheadview = true;
            }
        } else {
            if (isheadview) {
                main_list.removeHeaderView(headview);
                isheadview = false;
            }
        }
        // The adapter is created on the first reply over overseasUserList; later replies only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CommonAdapter<OverseasUser>(this, overSeasDao.overseasUserList, R.layout.guwen_item) {
                @Override
                public void convert(final ViewHolder holder, final OverseasUser o) {
                    holder.setText(R.id.name, o.name);
                    holder.setVisibility(R.id.remarkss, View.GONE);
                    holder.setText(R.id.e_name, "(" + o.e_name+")");
                    // Both an empty string and the literal text "null" count as missing and show
                    // the placeholder text.
                    if (!"".equals(o.introduce) && !"null".equals(o.introduce)) {
                        holder.setText(R.id.remarkss, o.introduce);
                    } else {
                        holder.setText(R.id.remarkss, "暂无");
                    }
                    TextView textView = (TextView) holder.getConvertView().findViewById(R.id.remarks);
                    textView.setMaxLines(2);
                    if (!"".equals(o.professional) && !"null".equals(o.professional)) {
                        textView.setText(o.professional);
                    } else {
                        textView.setText("暂无");
                    }
                    // statu 0 gives the overseas_yuyue background; any other value gives yueman.
                    if (o.statu == 0) {
                        holder.setBackgroundResource(R.id.yuyue, R.drawable.overseas_yuyue);
                    } else {
                        holder.setBackgroundResource(R.id.yuyue, R.drawable.yueman);
                    }
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.id_icon);
                    ImageLoader.getInstance().displayImage(o.image, imageView, ZalteZaApp.options);
                    holder.setOnClickListener(R.id.yuyue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When Util.isadmin1 returns true, the booking tap is ignored.
                            if(Util.isadmin1(CounselorActivity.this))
                              return;
                            // The position is saved before the asynchronous check, because the
                            // reply handler has no other way to know which row was tapped.
                            postion = holder.getPosition();
                            promotionDAO.isValid2();
                        }
                    });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CounselorActivity.this, CounselorDeatialActivity.class);
                            intent.putExtra("id", o.id);
                            startActivity(intent);
                        }
                    });
                }
            };
            main_list.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
