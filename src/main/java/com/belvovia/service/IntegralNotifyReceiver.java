/*
 * A broadcast receiver that waits for a delay given by the intent, then asks IntegralDao for a
 * task tip and gets the reply as that DAO's response listener. If the reply's data object has an
 * id or creation date that differs from the pair stored in the "integral" preferences, a dialog is
 * shown. Any button press stores the new pair, so the same tip does not appear again. The DAO, the
 * preferences and the dialog all use the static context field, not the context passed to
 * onReceive, so that field must be set before a broadcast arrives.
 */
package com.belvovia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.activity.TaskPackageActivity;
import com.belvovia.dao.IntegralDao;
import com.belvovia.view.DialogView;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralNotifyReceiver extends BroadcastReceiver implements BusinessResponse {
    public static Context context;
    IntegralDao dao;
    Handler handler = new Handler();
    long notify = 0;
    String createDate = "";

    @Override
    public void onReceive(Context content, Intent intent) {
        if (dao == null) {
            dao = new IntegralDao(context);
        }
        dao.addResponseListener(this);
        // When the intent has no "time" extra, the delay is 2000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dao.TaskTip();
            }
        }, intent.getIntExtra("time", 2000));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/rs/integralTask/tip")) {
            System.out.println("@@@##INTEGRALTASKTIP===" + jo.toString());
            final SharedPreferences sharedPreferences = context.getSharedPreferences("integral", Context.MODE_PRIVATE);
            // Proceeds only when "data" is present and is a JSON object.
            if (!"".equals(jo.optString("data")) && jo.optJSONObject("data") != null) {
                JSONObject obj = jo.optJSONObject("data");
                // These are kept in fields so the button handler can store them later; a newer
                // reply that arrives before the click replaces them.
                notify = obj.optLong("id");
                createDate = obj.optString("createDate");
                // For example, if id 5 is stored with the same date and id 6 arrives, the dialog
                // is shown. With nothing stored yet, the defaults usually differ from the tip.
                if (notify != sharedPreferences.getLong("notifyId", -1) || !createDate.equals(sharedPreferences.getString("createDate", "asd"))) {
                    showDialog(sharedPreferences, obj);
                }
            }
        }
    }

    private void showDialog(final SharedPreferences sharedPreferences, JSONObject obj) {
        final DialogView dialog = new DialogView(context, R.layout.dialog_integral);
        dialog.setViewContent(io.rong.imkit.R.id.title, obj.optString("describle"));
        dialog.setViewContent(R.id.integral, obj.optString("integral"));
        dialog.setOnBtnClickListener(new DialogView.OnBtnClickListener() {
            @Override
            public void onclick(int position) {
                // Button 1 only closes the dialog; any other button opens TaskPackageActivity
                // first.
                if (position == 1) {
                    dialog.dismiss();
                } else {
                    Intent intent = new Intent(context, TaskPackageActivity.class);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
                // Both paths save the tip's id and date, which stops the dialog from showing again
                // for that tip.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong("notifyId", notify);
                editor.putString("createDate", createDate);
                editor.commit();
            }
        });
        dialog.show();
    }
}
