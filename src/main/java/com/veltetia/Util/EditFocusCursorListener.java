/*
 * When a watched view gains focus, sends the handler a message whose what is the configured code
 * and whose arg1 is that view's id. The handler is expected to pass the message to handlerMethod,
 * which looks the view up in the context and moves its cursor to the end of its text. The context
 * must be an Activity and the id must belong to an EditText, or the casts fail.
 */
package com.veltetia.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

public class EditFocusCursorListener implements View.OnFocusChangeListener {

    private Handler handler;
    private int messageWhat;
    private Context context;

    public EditFocusCursorListener(Handler handler, int messageWhat,
                                   Context context) {
        this.handler = handler;
        this.messageWhat = messageWhat;
        this.context = context;
    }

    @Override
    public void onFocusChange(final View v, boolean hasFocus) {
        if (hasFocus) {
            // run() is called directly, so the message is queued at once on the calling thread;
            // the cursor move itself waits until the handler processes that message.
            new Runnable() {
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = messageWhat;
                    msg.arg1 = v.getId();
                    handler.sendMessage(msg);
                }
            }.run();
        }

    }

    /**
     * setSelection with the text length places the cursor after the last character, so "abc" gives
     * position 3.
     */
    public void handlerMethod(Message msg) {
        ((EditText) ((Activity) context).findViewById(msg.arg1))
                .setSelection(((EditText) ((Activity) context)
                        .findViewById(msg.arg1)).getText().length());
    }
}
