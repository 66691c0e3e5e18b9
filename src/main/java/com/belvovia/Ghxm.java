/*
 * Edits a display name and saves it through the user DAO. A text watcher strips every character
 * outside ASCII letters, digits and the common CJK range, keeps the cursor at the end and cuts the
 * text to ten characters. Save sends the trimmed text; the DAO reply shows a success toast and
 * returns the name with result code 100.
 */
package com.belvovia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class Ghxm extends BaseActivity implements BusinessResponse
{
	private ImageView quxiao;

	private EditText ggnc;
	private TextView save;
	private String name;
	private UserDAO userdao;
	int mMaxLenth = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ggnc);

		name = getIntent().getStringExtra("name");

		quxiao = (ImageView) findViewById(R.id.top_view_back);
		quxiao.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		ggnc = (EditText) findViewById(R.id.new_name);
		User user = UserDAO.user;
		ggnc.setText(name);

		ggnc.addTextChangedListener(new TextWatcher()
		{
			private int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				cou = before + count;
				// Filters the whole current text, not just the inserted span. setText re-enters
				// this method, but the filtered text then passes unchanged, so the nesting stops
				// after one level.
				String text = ggnc.getText().toString();
				String filtered = stringFilter(text);
				if (!text.equals(filtered))
				{
					ggnc.setText(filtered);
				}
				ggnc.setSelection(ggnc.length());

				cou = ggnc.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// cou holds the length after filtering. With the cursor at the end, 13 characters
				// give delete(10, 13), which leaves the first ten.
				if (cou > mMaxLenth)
				{
					selectionEnd = ggnc.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
			}
		});

		save = (TextView) findViewById(R.id.top_view_save);
		save.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				saveUser();
			}
		});

	}

	protected void saveUser()
	{
		try
		{
			String name_temp = ggnc.getText().toString().trim();
			// The DAO and its listener are created on the first save, and onDestroy unregisters
			// only if that happened.
			if (userdao == null)
			{
				userdao = new UserDAO(this);
				userdao.addResponseListener(this);
			}
			userdao.ggnc(name_temp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		if (url.endsWith("/rs/user/edit/memberName"))
		{

		}
		// Runs for every reply, whatever its URL, and returns the box's current text.
		Util.showToastView(this, R.string.name_save_success);
		Intent intent = new Intent();
		intent.putExtra("name", ggnc.getText().toString());
		setResult(100, intent);
		finish();
	};

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (userdao != null)
		{
			userdao.removeResponseListener(this);
		}
	}

	/**
	 * Removes every character that is not A–Z, a–z, 0–9 or in U+4E00–U+9FA5, then trims. For
	 * example, "ab c-1" becomes "abc1".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException
	{
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public void onBackPressed()
	{
		// Closes without setting a result, so the caller receives no name.
		finish();
	}

}
