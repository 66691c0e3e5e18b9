// Stand-in for com.zzhoujay.richtext.RichText (RichText library, not served by any registry):
// shows the HTML text in the TextView through android.text.Html, without loading its images.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

public class RichText {

	private final String source;

	private RichText(String source) {
		this.source = source;
	}

	public static void initCacheDir(Context context) {
	}

	public static RichText from(String source) {
		return new RichText(source);
	}

	public static void clear(Object tag) {
	}

	public RichText bind(Object tag) {
		return this;
	}

	public void into(TextView textView) {
		textView.setText(source == null ? "" : Html.fromHtml(source));
	}
}
