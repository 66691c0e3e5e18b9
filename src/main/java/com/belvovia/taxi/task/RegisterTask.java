/*
 * Registers a passenger with the server on a background thread. It posts the phone number,
 * nickname and registration ID to the register endpoint and parses the JSON reply. Any returned
 * passenger is stored on the application object, and the outcome goes to the login screen's
 * handler as a message code. The context must be a LoginActivity, because it is cast to Activity
 * here and to LoginActivity when the result is sent.
 */
package com.belvovia.taxi.task;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.LoginActivity;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.util.Constant;
import com.belvovia.taxi.util.StreamUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask implements Runnable,Constant {
    String nickname;
    String phoneNum;
    String registrationID;

    Context mContext;
    Activity activity;
    private BelvoviaApp myApp;

    public RegisterTask(Context context,String phoneNum,String nickname,String registrationID) {
        this.mContext=context;
        // If the context is not an Activity, this cast throws on the thread that builds the task,
        // before any request is made.
        activity=(Activity)context;
        myApp=(BelvoviaApp)activity.getApplication();
        this.phoneNum = phoneNum;
        this.nickname = nickname;
        this.registrationID = registrationID;
        Log.d("TAXI_PASSENGER","Thread RegisterTask started...");
    }

    @Override
    public void run() {
        // When the thread is already interrupted, no request is sent and the handler never gets a
        // message.
        if (!Thread.currentThread().isInterrupted()) {
            String url=mContext.getResources().getString(R.string.api_http_url)+"/taxi_passenger/register.faces";
            Message msg = new Message();
            // ERROR is the default, so a null reply, unparsable JSON, a missing "result" key or an
            // unknown result value all report failure.
            msg.what=SUBMIT.ERROR;
            Map<String,String> params=new HashMap<String, String>();
            params.put("phoneNum",phoneNum);
            params.put("nickname",nickname);
            params.put("deviceType","a");
            params.put("registrationID",registrationID);
            Log.d("TAXI_PASSENGER", "url:" + url);
            String jsonText= StreamUtil.sendHttpClientPOSTRequestString4ReturnId(url,params,"utf-8");
            Log.d("TAXI_PASSENGER","response text:"+jsonText);
            if (jsonText!=null) {
				jsonText=jsonText.trim();

              try {
                    JSONObject jsonObject = new JSONObject(jsonText);
                    if (jsonObject.has("result")) {
                        String result = jsonObject.getString("result");
                        if (result.equals("error")) {
                            msg.what = SUBMIT.ERROR;
                        } else if (result.equals("ok")) {
                            if (jsonObject.has("passenger")) {
                                Passenger passenger = new Passenger(jsonObject.getJSONObject("passenger"));
                                myApp.SetCurPassenger(passenger);
                            }
                            // OK is reported even when no "passenger" object comes back, and in
                            // that case the app's current passenger is left as it was.
                            msg.what = SUBMIT.OK;
                        } else if (result.equals("had_data")) {
                            msg.what = SUBMIT.HAD_DATA;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((LoginActivity)activity).getHandler().sendMessage(msg);
        }
    }
}
