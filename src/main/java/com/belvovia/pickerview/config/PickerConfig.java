/*
 * Holds a date-time picker's settings as public fields with defaults, which callers overwrite
 * directly: picker type, ARGB colors, labels, wheel text style, the allowed range, the initial
 * time and the confirm and cancel listeners. A static helper splits the gap between two
 * millisecond timestamps into whole days, hours and minutes.
 */
package com.belvovia.pickerview.config;

import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.data.WheelCalendar;
import com.belvovia.pickerview.listener.OnCancelListener;
import com.belvovia.pickerview.listener.OnDateSetListener;

/**
 * 时间选择器的配置，由 TimePickerDialog.Builder 填写。
 */
public class PickerConfig {

    public Type mType = Type.ALL;
    public int mThemeColor = 0xFFE60012;

    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mToolBarTVColor = 0xFFFFFFFF;

    public int mWheelTVNormalColor = 0xFF999999;
    public int mWheelTVSelectorColor = 0xFF404040;
    public int mWheelTVSize = 12;
    public boolean cyclic = true;
    public boolean image = false;

    public String mYear = "";
    public String mMonth = "";
    public String mDay = "";
    public String mHour = "";
    public String mMinute = "";

    /**
     * Built from 0, both limits start out flagged as having no range.
     */
    public WheelCalendar mMinCalendar = new WheelCalendar(0);
    public WheelCalendar mMaxCalendar = new WheelCalendar(0);
    public WheelCalendar mCurrentCalendar = new WheelCalendar(System.currentTimeMillis());

    public OnDateSetListener mCallBack;
    public OnCancelListener mCancelListener;

    /**
     * 计算从 start 到 end 相差的天、小时、分钟，返回 {天, 小时, 分钟}；end 早于 start 时都为0。
     */
    public static long[] jisuanxiangchashijian(long start, long end) {
        long diff = end - start;
        if (diff < 0) {
            diff = 0;
        }
        // Leftover seconds are dropped: 90,061,000 ms gives 1501 minutes, so day 1501 / 1440 = 1,
        // hour 61 / 60 = 1, minute 1501 % 60 = 1.
        long minutes = diff / (60 * 1000);
        long day = minutes / (24 * 60);
        long hour = (minutes % (24 * 60)) / 60;
        long minute = minutes % 60;
        return new long[]{day, hour, minute};
    }
}
