/*
 * Inflates a gender layout into a styled dialog and fills its title and message. Tapping either
 * gender image swaps the colors and backgrounds and updates sex. The starting choice comes from
 * the stored login type: 0 reads the manager user's adminGender, and any other value reads the
 * regular user's gender. Callers read sex after the user confirms.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.dao.UserDAO;

/**
 * Gender picker dialog. sex is true for male and false for female. It starts from the stored
 * gender and is then changed by taps.
 */
public class MyGender {
	/**
	 * The wrapped dialog; show and dismiss forward to it.
	 */
	public Dialog mDialog;
	public TextView dialog_title, dialog_message, dialog_message2, positive,
			negative;
	public TextView male, female;
	public ImageView male1, female1;
	public UserDAO userDAO;
	/**
	 * Defaults to false, so it means female until the male image is tapped or the stored gender is
	 * exactly "male".
	 */
	public boolean sex;

	public MyGender(Context context, String title, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.gender, null);
		mDialog = new Dialog(context, R.style.dialog_alert);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(true);

		dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		dialog_message = (TextView) view.findViewById(R.id.dialog_message);
		// This field is bound to the dialog_message3 view and stays in its layout state until
		// setcontent is called.
		dialog_message2 = (TextView) view.findViewById(R.id.dialog_message3);

		dialog_title.setText(title);
		dialog_message.setText(message);

		positive = (TextView) view.findViewById(R.id.confirm);
		negative = (TextView) view.findViewById(R.id.cancel);
		// The icon field is declared further down but is assigned here with the other views.
		icon = (ImageView) view.findViewById(R.id.dialog_icon);
		male = (TextView) view.findViewById(R.id.male);
		male1 = (ImageView) view.findViewById(R.id.male1);
		// Each tap marks one side selected and the other unselected, so the two images behave like
		// a radio pair.
		male1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				male.setTextColor(Color.parseColor("#1c262e"));
				male1.setBackgroundResource(R.drawable.sex_select_icon);
				female.setTextColor(Color.parseColor("#c2c2c2"));
				female1.setBackgroundResource(R.drawable.sex_unselect_icon);
				sex=true;
			}
		});
		female = (TextView) view.findViewById(R.id.female);
		female1 = (ImageView) view.findViewById(R.id.female1);
		female1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				female.setTextColor(Color.parseColor("#1c262e"));
				female1.setBackgroundResource(R.drawable.sex_select_icon);
				male.setTextColor(Color.parseColor("#c2c2c2"));
				male1.setBackgroundResource(R.drawable.sex_unselect_icon);
				sex=false;
			}
		});
		// 判断登录身份,默认为未登录
		SharedPreferences log = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
		// A missing key reads as 1, so the regular-user path is the default and only a stored 0
		// selects the manager path.
		int viplog=log.getInt("logininfor", 1);
		if(viplog == 0){
			ManagerUserDAO managerUserDAO = new ManagerUserDAO(context);
			// Only the exact string "male" selects male; any other value, including another letter
			// case, shows female selected.
			if (managerUserDAO.user.adminGender.equals("male")) {
				male.setTextColor(Color.parseColor("#1c262e"));
				male1.setBackgroundResource(R.drawable.sex_select_icon);
				sex=true;
			} else {
				female.setTextColor(Color.parseColor("#1c262e"));
				female1.setBackgroundResource(R.drawable.sex_select_icon);
			}
		}else{
			// userDAO is assigned only on this path, so it stays null after the manager path.
			userDAO = new UserDAO(context);
			
			if (userDAO.user.gender.equals("male")) {
				male.setTextColor(Color.parseColor("#1c262e"));
				male1.setBackgroundResource(R.drawable.sex_select_icon);
				sex=true;
			} else {
				female.setTextColor(Color.parseColor("#1c262e"));
				female1.setBackgroundResource(R.drawable.sex_select_icon);
			}
		}
		

	}

	public ImageView icon;

	/**
	 * Replaces the drawable of the dialog_icon view.
	 */
	public void setIcon(Drawable icon) {
		this.icon.setImageDrawable(icon);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	/**
	 * The null checks mean these setters do nothing if the layout lacks the view.
	 */
	public void setcancle(String cancle) {
		if (negative != null) {
			negative.setText(cancle);
		}
	}

	public void setcancleColor(int color) {
		if (negative != null) {
			negative.setTextColor(color);
		}
	}

	public void confirm(String confirm) {
		if (positive != null) {
			positive.setText(confirm);
		}
	}

	/**
	 * Makes the third message line visible and sets its text and color together.
	 */
	public void setcontent(String message, int color) {
		if (dialog_message2 != null) {
			dialog_message2.setVisibility(View.VISIBLE);
			dialog_message2.setText(message);
			dialog_message2.setTextColor(color);
		}
	}

}
