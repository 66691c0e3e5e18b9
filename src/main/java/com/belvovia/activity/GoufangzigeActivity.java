package com.belvovia.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

/**
 * The purchase eligibility (购房资格) text of a property, passed as the "goufangzige" extra; the
 * server may send it with HTML markup.
 */
public class GoufangzigeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goufangzige_activity);

		ImageView back = (ImageView) findViewById(R.id.top_view_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.top_view_text);
		title.setText("购房资格");

		TextView content = (TextView) findViewById(R.id.goufangzige_content);
		String goufangzige = getIntent().getStringExtra("goufangzige");
		// An empty value or the literal text "null" counts as not filled in.
		if (goufangzige == null || goufangzige.trim().length() == 0 || "null".equals(goufangzige)) {
			content.setText("暂无");
		} else {
			// Html.fromHtml renders the markup, so tags are not shown as text.
			content.setText(Html.fromHtml(goufangzige));
		}
	}
}
