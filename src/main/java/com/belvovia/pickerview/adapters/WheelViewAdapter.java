/*
 * Contract for feeding a wheel: an item count, a view per index that may reuse a recycled view, an
 * empty placeholder view, data-change observers and a shared PickerConfig.
 */
package com.belvovia.pickerview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.belvovia.pickerview.config.PickerConfig;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    void setConfig(PickerConfig config);

    PickerConfig getConfig();

}
