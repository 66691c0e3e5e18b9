/*
 * Orders MyFriendBean items by sort key for a letter-indexed list: equal keys tie, "@" sorts
 * before everything, "#" after everything, and other keys compare as strings, giving the order
 * "@", "A", "B", "#".
 */
package com.belvovia.fragment.support.customer;

import com.belvovia.model.MyFriendBean;

import java.util.Comparator;

public class MyFriendPingYinComparator implements Comparator<MyFriendBean> {

    @Override
    public int compare(MyFriendBean o1, MyFriendBean o2) {
        // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }

}
