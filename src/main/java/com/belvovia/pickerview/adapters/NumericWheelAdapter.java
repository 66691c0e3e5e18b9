/*
 * Supplies text views for a numeric wheel that covers minValue through maxValue inclusive. Index i
 * shows minValue + i, formatted with the given format string and followed by the unit, and indexes
 * outside the range show empty text. The wheel's recycled view is reused when it is a TextView,
 * and every view is restyled from the attached PickerConfig or with a 14sp default.
 */
package com.belvovia.pickerview.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.pickerview.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字轮子的适配器：第 index 项显示 minValue + index，按 format 格式化并加上单位。
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private Context context;
    private int minValue;
    private int maxValue;
    private String format;
    private String unit;
    private PickerConfig config;
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String unit) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.unit = unit;
    }

    public int getItem(int index) {
        // Returns the value at an index without any range check, unlike getItemText.
        return minValue + index;
    }

    public String getItemText(int index) {
        // Guards both ends, so a wheel that asks past either end gets empty text.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // With a format such as %02d, min 1 and index 4 gives "05"; a null format gives plain
            // "5", and a non-null unit is appended after either.
            String text = format != null ? String.format(format, value) : Integer.toString(value);
            return unit != null ? text + unit : text;
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        // Inclusive count, so min 1 and max 12 gives 12 items; if max is below min, the count is
        // zero or negative.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv = createTextView(convertView);
        tv.setText(getItemText(index));
        return tv;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView tv = createTextView(convertView);
        tv.setText("");
        return tv;
    }

    private TextView createTextView(View convertView) {
        // All styling is reapplied even to a reused view, so it does not keep an earlier size or
        // color.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setLines(1);
        // 8dp of vertical padding converted to pixels by screen density; for example, density 2.0
        // gives 16px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        // Without a config only the size is set, and the text keeps the platform's default color.
        if (config != null) {
            tv.setTextColor(config.mWheelTVNormalColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.mWheelTVSize);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        return tv;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    @Override
    public PickerConfig getConfig() {
        return config;
    }
}
