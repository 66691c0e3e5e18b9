/*
 * Shows the account details kept in the "liquanadmin" preferences (area, username, tel, name) and
 * offers a logout. The logout waits for confirmation in a MyDialog, then closes the
 * LiquanShopingAcitivity instance if one is registered, wipes those preferences and closes this
 * screen.
 */
package com.belvovia.activity.liquan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.view.MyDialog;
import com.soldatec.newhouse.R;

public class LiquanAdmininfoActivity extends BaseActivity {

	private ImageView back;
	private TextView title;
	private TextView area;
	private TextView login;
	private TextView name;
	private TextView tel;
	private SharedPreferences liquanadamin;
	private Button out;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liquanadmininfo);
		// This preferences file is also cleared by LiquanShopingAcitivity on error code 201, so
		// any key may be missing and shows as an empty string.
		liquanadamin=getSharedPreferences("liquanadmin", Activity.MODE_PRIVATE);
		back=(ImageView) findViewById(R.id.top_view_back);
		title=(TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		area=(TextView) findViewById(R.id.area);
		login=(TextView) findViewById(R.id.loginname);
		name=(TextView) findViewById(R.id.name);
		tel=(TextView) findViewById(R.id.tel);
		out=(Button) findViewById(R.id.out);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("礼券管理员信息");
		area.setText(liquanadamin.getString("area", ""));
		login.setText(liquanadamin.getString("username", ""));
		tel.setText(liquanadamin.getString("tel", ""));
		name.setText(liquanadamin.getString("name", ""));
		
		out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Resources resource = getBaseContext().getResources();
				final MyDialog dialog = new MyDialog(LiquanAdmininfoActivity.this, "提示", "是否退出登录");
				dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
				dialog.positive.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Ends the list screen registered in the static instance before the stored
						// account is wiped, so both screens close together instead of leaving the
						// list open with no account behind it.
						if (LiquanShopingAcitivity.instance != null) {
							LiquanShopingAcitivity.instance.finish();
						}
						// commit() writes the clear synchronously and removes every key in this
						// preferences file, not only the four shown here.
						liquanadamin.edit().clear().commit();
						finish();
						dialog.dismiss();
					}
				});
				dialog.negative.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}
	
}
