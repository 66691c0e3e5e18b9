/*
 * Builds the parent dialog from title and msg, then passes content with a grey colour to
 * setcontent.
 */
package com.belvovia.view;

import android.content.Context;

/**
 * 提示对话框：在 com.ZalteZa.view.MyDialog 的标题、提示之外，再显示一段说明文字（content，为空时不显示）。
 */
public class MyDialog extends com.ZalteZa.view.MyDialog {

	public MyDialog(Context context, String title, String msg, String content) {
		super(context, title, msg);
		if (content != null && content.length() > 0) {
			setcontent(content, 0xFF666666);
		}
	}
}
