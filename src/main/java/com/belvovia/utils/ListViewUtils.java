/*
 * Sets a ListView's layout height to the sum of the measured heights of all its rows plus one
 * divider per row, so that the list shows every row at once.
 */
package com.belvovia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * ListView内部嵌套listview 动态计算Listview的高度
     *
     * @param lv_assess
     */
    public static void setListViewHeightBasedOnChildren(ListView lv_assess) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lv_assess.getAdapter();

        // A list with exactly one item keeps its current height, while an empty adapter falls
        // through and sets the height to 0.
        if (listAdapter == null|| listAdapter.getCount() == 1) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, lv_assess);
            // Both specs are 0, which encodes UNSPECIFIED, so each row reports its natural height
            // without a width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            // A divider is added after every row, including the last: 3 rows of 50 px with 2 px
            // dividers give 3 × 52 = 156 px.
            totalHeight += lv_assess.getDividerHeight();// ListView的divider占的高度
        }

        ViewGroup.LayoutParams params = lv_assess.getLayoutParams();
        params.height = totalHeight;
        lv_assess.setLayoutParams(params);
    }

}
