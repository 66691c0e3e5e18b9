/*
 * Answers every query as an empty list would: getCount is 0, so the list never asks for row views,
 * and getView returns whatever view it is handed.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 空列表：页面内容都在 ListView 的 header 里，借它让整页一起滚动
 */
public class MyListAdapter extends BaseAdapter {
    Context context;

    public MyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Zero rows leaves the ListView showing only its headers and footers.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
