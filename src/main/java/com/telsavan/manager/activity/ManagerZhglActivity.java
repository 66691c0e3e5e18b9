/*
 * Shows the manager's phone number and login name, read from ManagerUserDAO.getUser, with rows for
 * changing the login name and the password. The name row opens ManagerChangeNamaeActivity for a
 * result under request code 1234. When that screen returns data, the activity requests the manager
 * info again. The reply for the info URL then refreshes the name label from the static
 * ManagerUserDAO.user.
 */
package com.telsavan.manager.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.ManagerZhglActivityBinding;
import com.telsavan.manager.dao.ManagerUserDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagerZhglActivity extends BaseActivity implements BusinessResponse {
    ManagerZhglActivityBinding binding;
    ManagerUserDAO managerUserDAO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        // The data binding inflates the layout and exposes its views as fields such as
        // topViewText, dlzh and updatepwd.
        binding = DataBindingUtil.setContentView(this,R.layout.manager_zhgl_activity);
        binding.topViewText.setText("账号管理");
        binding.topViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The DAO is made here, before onActivityResult can call getManagerInfo on it.
        if (managerUserDAO == null) {
            managerUserDAO = new ManagerUserDAO(this);
            managerUserDAO.addResponseListener(this);
        }

        binding.dlzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerZhglActivity.this, ManagerChangeNamaeActivity.class);
                intent.putExtra("name",ManagerUserDAO.getUser(ManagerZhglActivity.this).username);
                intent.putExtra("type",1);
                // Request code 1234 is matched in onActivityResult to trigger the info refresh.
                startActivityForResult(intent,1234);
            }
        });
        binding.phone.setText(ManagerUserDAO.getUser(this).phone);
        binding.loginName.setText(ManagerUserDAO.getUser(this).username);
        binding.updatepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerZhglActivity.this, ManagerUserPasswordEditActivity.class);
                // The password screen is started with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if(url.endsWith("/rs/manager/info")){
            // The name is read from the static user field, not through getUser(this) as in
            // onCreate.
            binding.loginName.setText(ManagerUserDAO.user.username);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1234){
            // Only a non-null result intent triggers the refresh, whatever the result code.
            if(data!=null){
                managerUserDAO.getManagerInfo();
            }
        }
    }
}
