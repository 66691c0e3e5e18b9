/*
 * Static helpers for checking text, splitting and joining strings, clamping a numeric EditText and
 * turning a picker Uri into a file path. getPath chooses a lookup by the Uri's authority or
 * scheme. Where a database row is needed, it goes through getDataColumn.
 */
package com.belvovia.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用的字符串、输入和文件路径工具。
 */
public class CommonUtils {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** 是否含有表情（emoji）等非普通字符 */
	public static boolean containsEmoji(String source) {
		if (source == null) {
			return false;
		}
		// This walks UTF-16 chars, so a character beyond the Basic Multilingual Plane arrives as
		// two surrogate halves (0xD800–0xDFFF). isNotEmojiCharacter accepts neither half, so one
		// such character is enough to return true.
		for (int i = 0; i < source.length(); i++) {
			if (!isNotEmojiCharacter(source.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNotEmojiCharacter(char codePoint) {
		// Accepted chars are NUL, tab, LF, CR, 0x20–0xD7FF except 0x2600–0x27BF, and
		// 0xE000–0xFFFD; every other char counts as emoji.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && !(codePoint >= 0x2600 && codePoint <= 0x27BF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
	}

	/** 按分隔符拆开；str 为 null 时得到空数组 */
	public static String[] getMyArray(String separator, String str) {
		if (str == null || str.length() == 0) {
			return new String[0];
		}
		// Pattern.quote makes the separator literal, so "a|b" with "|" gives ["a", "b"].
		// String.split drops trailing empty pieces, so "a,b," with "," gives two items.
		return str.split(Pattern.quote(separator));
	}

	/** 用分隔符连起来，如 [a, b] 和 "," 得到 "a,b" */
	public static String ListToString(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		// A null list yields an empty string.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append(separator);
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	/** 是否含有英文逗号或冒号（客户名和电话是用它们拼接的） */
	public static boolean isHas(String str) {
		return str != null && (str.contains(",") || str.contains(":"));
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isValidData(String phone) {
		// The number is trimmed before matching, so surrounding spaces are allowed; it must be
		// exactly eleven digits starting with 1.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** 数字输入框只能输入 min 到 max 之间的数，超过时改为 max，小于时改为 min */
	public static void setRegion(Context context, final EditText editText, final int min, final int max) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					return;
				}
				long value;
				try {
					value = Long.parseLong(s.toString());
				} catch (NumberFormatException e) {
					value = max;
				}
				String fixed = null;
				if (value > max) {
					fixed = String.valueOf(max);
				} else if (value < min) {
					fixed = String.valueOf(min);
				}
				// Example with min 1 and max 99: typing 150 sets the text to "99" and moves the
				// cursor to the end. setText fires this watcher again, but the second pass finds
				// 99 in range and changes nothing.
				if (fixed != null && !fixed.equals(s.toString())) {
					editText.setText(fixed);
					editText.setSelection(fixed.length());
				}
			}
		});
	}

	/** 相册/文件选择返回的 Uri 对应的文件路径 */
	@SuppressLint("NewApi")
	public static String getPath(final Context context, final Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// External storage ids look like "primary:dir/file.jpg". Only the primary volume
				// is mapped to a path; other volumes fall through to null.
				final String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if ("primary".equalsIgnoreCase(split[0])) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				final String id = DocumentsContract.getDocumentId(uri);
				try {
					// The downloads id must be numeric so it can be appended to the public
					// downloads Uri; a non-numeric id returns null.
					final Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media ids look like "image:42": the prefix picks the MediaStore table and the
				// number is queried as _id.
				final String[] split = DocumentsContract.getDocumentId(uri).split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		final String column = MediaStore.MediaColumns.DATA;
		Cursor cursor = null;
		try {
			// Only the DATA column is requested, and the first row's value is returned. No row, a
			// null cursor or any exception gives null. The finally block closes the cursor on
			// every path.
			cursor = context.getContentResolver().query(uri, new String[] { column }, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
