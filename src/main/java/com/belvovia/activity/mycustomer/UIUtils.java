/*
 * Static UI helpers: a check that several strings are all empty, a fallback value for an empty
 * string, a click toggle for a view's visibility, and EditText input filters that reject text
 * containing emoji and cap the length.
 */
package com.belvovia.activity.mycustomer;

import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtils {
    /**
     * 判断字符串是否全部为空,任一不为空即返回false
     */
    public static boolean isEmpty(@Nullable CharSequence... strs) {
        // A null array or no arguments gives true. For example, isEmpty("", "a") returns false as
        // soon as it reaches "a".
        boolean isEmpty = true;
        if (strs != null) {
            for (CharSequence str : strs) {
                if (!TextUtils.isEmpty(str)) return false;
            }
        }

        return isEmpty;
    }

    /**
     * 字符串为空时返回默认值
     */
    @Deprecated
    public static String handleEmptyData(String str, String defaultStr) {
        // Both null and "" give defaultStr; a string of only spaces counts as non-empty and is
        // returned as is.
        return (!TextUtils.isEmpty(str)) ? str : defaultStr;
    }

    /**
     * 点击checkView时切换view的显示状态
     *
     * @param isDefaultVisible view的初始显示状态
     */
    public static void checkVisibleLayout(View checkView, final View view, final boolean isDefaultVisible) {
        // The toggle state lives in this listener rather than being read from the view, so
        // changing the view's visibility elsewhere puts the two out of step.
        checkView.setOnClickListener(new View.OnClickListener() {
            boolean visible = isDefaultVisible;

            @Override
            public void onClick(View v) {
                if (visible) {
                    view.setVisibility(View.GONE);
                    visible = false;
                } else {
                    view.setVisibility(View.VISIBLE);
                    visible = true;
                }
            }
        });
    }


    /**
     * 限制输入表情及最大长度
     *
     * @param etOther
     * @param maxInputNumber 输入字符的个数
     */
    public static void setEtFilters(EditText etOther, int maxInputNumber) {
        // Replaces every filter already on the EditText; the emoji filter runs first, then the
        // length cap.
        etOther.setFilters(
                new InputFilter[]{inputFilter
                        , new InputFilter.LengthFilter(maxInputNumber)});
    }

    /**
     * A single static instance is shared by every EditText passed to setEtFilters.
     */
    private static InputFilter inputFilter = new InputFilter() {
        // The two surrogate ranges cover U+1F000–U+1F3FF and U+1F400–U+1F7FF; the third covers the
        // symbols block U+2600–U+27FF.
        Pattern emoji = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);

            // A single match rejects the whole insertion, so pasting "ab" followed by an emoji
            // inserts nothing.
            if (emojiMatcher.find() || CommonUtils.containsEmoji(String.valueOf(source)))//emoji符号
            {
                return "";
            }
            // Returning null keeps the inserted text unchanged.
            return null;
        }
    };
}
