/*
 * Keeps one process-wide Toast and reuses it, so a new message replaces the one on screen instead
 * of queueing behind it.
 */
package com.ZalteZa.Utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class ToastFactory
{
	private static ToastFactory instance = null;

	private Toast toast = null;
	private TextView textView;

	private ToastFactory()
	{
		
	}

	public static ToastFactory getInstance()
	{
		// The single instance is created on the first call.
		if (instance == null)
		{
			instance = new ToastFactory();
		}
		return instance;
	}

	public void cancelToast()
	{
		if (toast != null)
		{
			toast.cancel();
		}
	}

	public void showToast(Context context, String text)
	{
		// The context from the first call builds the Toast; later calls only change its text and
		// duration.
		if (toast == null)
		{
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);

		}
		else
		{
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
			
		}
		toast.show();
	}


	

}
