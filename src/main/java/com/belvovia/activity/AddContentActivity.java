/*
 * Opens a dialog styled Dialog_NoTitle, centred and filled with the write_content layout, as soon
 * as the activity is created; the activity sets no content view of its own.
 */
package com.belvovia.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;

public class AddContentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        writeContent();
    }

    private void writeContent() {
        Dialog dialog = new Dialog(this,R.style.Dialog_NoTitle);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.write_content);
        dialog.show();

    }
}
