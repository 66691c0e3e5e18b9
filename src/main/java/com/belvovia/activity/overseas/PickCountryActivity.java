/*
 * Lists countries from OverSeasDao in a paged, pull-to-refresh XListView with keyword search.
 * Every request goes through getcityList(page, keword), and every reply comes back through
 * OnMessageResponse, which stops the list animations and calls setdata(). Tapping a country either
 * returns it to the caller with result code 100 or opens Country_Activity for it, depending on the
 * "result" intent extra. An optional "all" row returns an overseas-wide choice instead.
 */
package com.belvovia.activity.overseas;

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

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.OverSeasDao;
import com.belvovia.model.overseas.Country;

import org.json.JSONException;
import org.json.JSONObject;

public class PickCountryActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener{
    private XListView main_list;
    private CommonAdapter adapter;
    private OverSeasDao overSeasDao;
    /**
     * When this equals "result", a tap returns the country to the caller; any other value,
     * including null, opens Country_Activity.
     */
    private String result;
    private EditText search;


    /**
     * Search keyword; it is null until the first search, and that null is what the first fetch
     * sends.
     */
    private String keword;
    private ImageView top_view_back;
    private TextView top_view_text;
    private int page=1;

    /**
     * Records whether the no-data header is attached, so that it is added once and removed only if
     * it is present.
     */
    private boolean isheadview;
    private View headview;
    private LinearLayout all;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickcountry_avtivity);
        result = getIntent().getStringExtra("result");
        headview=LayoutInflater.from(this).inflate(R.layout.listivew_nodata_header, null);
        overSeasDao=new OverSeasDao(this);
        overSeasDao.addResponseListener(this);
        // The first page is requested before initView(); the reply is drawn by setdata() once it
        // arrives.
        overSeasDao.getcityList(page,keword);

        initView();

    }

    private void initView() {
        all= (LinearLayout) findViewById(R.id.all);
        // Hidden by default; shown only when the caller passes a non-empty "lookhouse" extra.
        all.setVisibility(View.GONE);
        String lookhouse = getIntent().getStringExtra("lookhouse");
        if (lookhouse != null && !"".equals(lookhouse)) {
            all.setVisibility(View.VISIBLE);
        }

        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole-overseas choice is returned with an empty id and areaid, the fixed
                // e_name "overseas" and the name 海外.
                intent.putExtra("id", "");
                intent.putExtra("areaid","");
                intent.putExtra("e_name", "overseas");
                intent.putExtra("name", "海外");
                setResult(100, intent);
                finish();
            }
        });


        top_view_back= (ImageView) findViewById(R.id.top_view_back);
        top_view_text= (TextView) findViewById(R.id.top_view_text);
        search= (EditText) findViewById(R.id.search);
        main_list= (XListView) findViewById(R.id.main_list);
        main_list.setRefreshTime();
        // Load-more stays off until a reply shows that more pages exist.
        main_list.setPullLoadEnable(false);
        main_list.setXListViewListener(this, 0);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text.setText("国家");

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    try {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // The keyword is stored before onRefresh, so the reload from page 1 and
                        // any later load-more use it.
                        keword = search.getText().toString();
                        onRefresh(0);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return false;

            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both animations are stopped on every reply, whether it came from a refresh or a
        // load-more.
        main_list.stopRefresh();
        main_list.stopLoadMore();
        main_list.setRefreshTime();
        setdata();
    }

    private void setdata(){
        // Does nothing until the DAO holds a country list.
        if(overSeasDao!=null&&overSeasDao.countryList!=null){
            if (overSeasDao.paginated!=null){
                // isMore == 0 turns off load-more; any other value turns it on. With no paginated
                // data, the current setting is kept.
                if (overSeasDao.paginated.isMore==0){
                    main_list.setPullLoadEnable(false);
                }else{
                    main_list.setPullLoadEnable(true);
                }
            }
            // An empty result shows the no-data header instead of an empty list; the header comes
            // off again when countries arrive.
            if(overSeasDao.countryList.size()==0){
                if(!isheadview){
                    main_list.addHeaderView(headview);
                    isheadview=true;
                }

            }else {
                if (isheadview){
                    main_list.removeHeaderView(headview);
                    isheadview=false;
                }
            }
            // The adapter is built once, over the list the DAO holds at that time; later replies
            // only call notifyDataSetChanged.
            if(adapter==null){
                adapter=new CommonAdapter<Country>(PickCountryActivity.this,overSeasDao.countryList,R.layout.pick_country_item) {
                    @Override
                    public void convert(ViewHolder holder, final Country country) {
                        holder.setText(R.id.name,country.CountryName+"-"+country.englishName);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("result".equals(result)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("id", country.id);
                                    // Every country tap, in either branch, sends the same four
                                    // extras: id, areaid (taken from productcategory), e_name and
                                    // name.
                                    intent.putExtra("areaid",country.productcategory);
                                    intent.putExtra("e_name", country.englishName);
                                    intent.putExtra("name", country.CountryName);
                                    // Result code 100 is also used by the whole-overseas row, so
                                    // the caller handles both choices the same way.
                                    setResult(100, intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(PickCountryActivity.this,Country_Activity.class);
                                    intent.putExtra("id", country.id);
                                    intent.putExtra("areaid",country.productcategory);
                                    intent.putExtra("e_name", country.englishName);
                                    intent.putExtra("name", country.CountryName);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                };
                main_list.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onRefresh(int id) {
        // A refresh, whether pulled or started by search, always restarts at page 1 with the
        // current keyword.
        page=1;
        overSeasDao.getcityList(page,keword);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the next page; for example, after pages 1 and 2 have loaded, page becomes 3.
        page=page+1;
        overSeasDao.getcityList(page,keword);
    }
}
