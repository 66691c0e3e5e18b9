/*
 * Lists hot travel destinations in a grid, with a search box that narrows the list. onCreate sends
 * a first request with an empty keyword, and each search sends the typed keyword through the same
 * DAO call. Every DAO response, whatever its URL, leads to setdata, which rebuilds the grid
 * adapter over the DAO's hotpostion list and shows or hides the empty view. Tapping a destination
 * opens the city page with its id and the first part of its name.
 */
package com.belvovia.activity.trip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.TripDao;
import com.belvovia.model.TripCityInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TripHotPostonActivity extends BaseActivity implements BusinessResponse {
    private View nodata;
    private ImageView top_view_back;
    private TextView top_view_text;
    private TripDao tripDao;
    private EditText search_input;
    private GridView grid_photo;
    private CommonAdapter mAdapter = null;
    /**
     * Overwritten for every grid cell that is bound; each value is used only within that bind.
     */
    private ViewTreeObserver viewTreeObserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_hot_postion_activity);
        tripDao = new TripDao(this);
        tripDao.addResponseListener(this);
        initView();
        // An empty keyword asks for the unfiltered list.
        tripDao.gethotpostion("");
    }
    private void initView(){
        nodata = findViewById(R.id.nodata);
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        top_view_text.setText("热门目的地");
        grid_photo = (GridView) findViewById(R.id.grid_photo);
        search_input = (EditText) findViewById(R.id.search_input);
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions fall through and return false, which leaves the default
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(), 0);

                        }
                        String key = search_input
                                .getText().toString();
                        // A whitespace-only entry is cleared, so the request below sends an empty
                        // keyword, the same as the first load.
                        if (key.trim().length() < 1) {
                            search_input.setText("");
                        }
                        tripDao.gethotpostion(search_input.getText().toString());
                        // Returning true marks the search action as handled; if anything in the
                        // block throws, false is returned instead.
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
        // The url is not checked, so any response from this DAO rebuilds the grid.
        setdata();
    }
    private void  setdata(){
        if(tripDao.hotpostion.size() ==0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
        }
        // A new adapter is built and set on each response instead of notifying the old one.
        mAdapter = new CommonAdapter<TripCityInfo>(this, tripDao.hotpostion, R.layout.trip_new_hot_postion) {
            @Override
            public void convert(ViewHolder holder, final TripCityInfo tripCityInfo) {
                // "A-B" shows as "A" and "B" on two lines; any parts after the second are dropped;
                // a name with no hyphen is shown whole.
                final String[] txt = tripCityInfo.name.split("-");
                if (txt.length > 1) {
                    String name = txt[0] + "\n" + txt[1];
                    holder.setText(R.id.text, name);
                } else {
                    holder.setText(R.id.text, tripCityInfo.name);
                }

                final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                viewTreeObserver = imageView.getViewTreeObserver();
                // The cell's width is only known after layout, so a one-time listener sets the
                // height to 1.5 times the width, for example 200 pixels wide gives 300 high, and
                // then removes itself.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.height = imageView.getWidth() * 15 / 10;
                        imageView.setLayoutParams(layoutParams);
                    }
                });
                ImageLoader.getInstance().displayImage(tripCityInfo.imageScale3, imageView,
                        ZalteZaApp.options_head1);
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TripHotPostonActivity.this, TripCtiyMainActivity.class);
                        intent.putExtra("sojournCityId", tripCityInfo.id);
                        // split drops trailing empty strings, so a name made only of hyphens
                        // yields an empty array, and the full name is sent instead of txt[0].
                        if (txt.length > 0) {
                            intent.putExtra("name", txt[0]);
                        } else {
                            intent.putExtra("name", tripCityInfo.name);
                        }
                        startActivity(intent);
                    }
                });
            }
        };
        grid_photo.setAdapter(mAdapter);
    }

}
