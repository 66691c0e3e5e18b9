/*
 * Details screen whose only behaviour here is to set its content layout each time a business
 * response is delivered to it.
 */
package com.belvovia.activity;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AbroadLandDetailsActivity extends BaseActivity implements BusinessResponse {
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        setContentView(R.layout.abroad_land_add_main);
    }
}
