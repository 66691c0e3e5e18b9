/*
 * Startup screen built on StartActivity. On creation it fills the shared ManagerSession
 * singleton's uid and sid from the private "managerInfo" preferences when the session lacks them.
 * Its redirect hook opens BelvoviaMainActivity and then closes this screen. It also forwards
 * resume and pause to JPush, and hides the navigation bar whenever the window regains focus.
 */
package com.belvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ZalteZa.activity.StartActivity;
import com.github.zackratos.ultimatebar.UltimateBar;
import com.telsavan.manager.model.ManagerSession;

public class BelvoviaStartActivity extends StartActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManagerSession session = ManagerSession.getInstance();
        SharedPreferences managerInfo = getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        String uid = managerInfo.getString("uid", "");
        String sid = managerInfo.getString("sid", "");
        // A uid the session already holds is kept. The stored value, or "" if none was saved, is
        // copied in only when the session's uid is empty.
        if (session.uid.equals("")) {
            session.uid = uid;
            ManagerSession.getInstance().uid = uid;
        }
        // Unlike uid, sid is also filled in when it is null.
        if (session.sid == null || session.sid.equals("")) {
            session.sid = sid;
            ManagerSession.getInstance().sid = sid;
        }

    }

    @Override
    protected void redirectto() {
        // Calling finish after starting the main screen drops this screen from the back stack, so
        // Back from the main screen does not return here.
        Intent intent = new Intent(this, BelvoviaMainActivity.class);
        startActivity(intent);
        System.out.println("######+++++SuishoukeStartActivity");
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
//      推送
        JPushInterface.onResume(this);
    }
    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            //隐藏虚拟按键（导航栏）
            UltimateBar.newHideBuilder().applyNav(false).build(this).apply();
        }
    }
}
