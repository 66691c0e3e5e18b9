// Stand-in for com.uuzuche.lib_zxing.activity.CaptureActivity (zxing-library by uuzuche, not served by any
// registry). The camera scanner is a device, not rebuilt: the screen shows a plain placeholder where the
// preview would be and, like the library when the user backs out, finishes with no result.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView placeholder = new TextView(this);
		placeholder.setBackgroundColor(Color.DKGRAY);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setText("扫描不可用");
		setContentView(placeholder);
		setResult(RESULT_CANCELED);
	}
}
