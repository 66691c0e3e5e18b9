/*
 * Bottom-anchored date and time picker that is built from a PickerConfig and a TimeRepository,
 * which supplies the allowed minimum and maximum for each field. Each wheel holds an index, and
 * the real value is that index plus the field's current minimum kept in mMinYear through
 * mMinMinute, so those minimums must be refreshed whenever a range changes. Changing a wheel
 * cascades downward: year rebuilds months, months rebuild days, days rebuild hours and hours
 * rebuild minutes, each keeping its old value clamped into the new range. The picked time becomes
 * epoch milliseconds in the device's default time zone.
 */
package com.belvovia.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvovia.pickerview.adapters.NumericWheelAdapter;
import com.belvovia.pickerview.config.PickerConfig;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.data.WheelCalendar;
import com.belvovia.pickerview.data.source.TimeRepository;
import com.belvovia.pickerview.listener.OnCancelListener;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.pickerview.utils.PickerContants;
import com.belvovia.pickerview.utils.Utils;
import com.belvovia.pickerview.wheel.OnWheelChangedListener;
import com.belvovia.pickerview.wheel.WheelView;
import com.soldatec.newhouse.R;

import java.util.Calendar;

/**
 * 底部弹出的年月日时分选择框。用 Builder 配置后 show(FragmentManager, tag) 显示；
 * 点"确认"把选中的时间（毫秒）交给 OnDateSetListener，点"取消"通知 OnCancelListener。
 * 轮子建好后回调 LoaderFinishListener.finish()，此时 year…minute、getView、setTextViewContent 可用。
 */
public class TimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Fires once the wheels exist, either at the end of initView or at once in
     * setLoaderFinishListener if they are already built.
     */
    public interface LoaderFinishListener {
        void finish();
    }

    private PickerConfig mPickerConfig;
    private TimeRepository mRepository;
    private View mRootView;
    private LoaderFinishListener mLoaderFinishListener;
    /**
     * Becomes true at the end of initView; before that the wheels are null and
     * getmCurrentMillSeconds falls back to the configured start time.
     */
    private boolean mLoaded = false;

    /**
     * Public so callers can reach the wheels after finish(); null until initView runs.
     */
    public WheelView year, month, day, hour, minute;

    /**
     * Each holds the value shown at index 0 of its wheel, and getCurrentX adds it to the index;
     * for example, mMinMonth 3 with index 2 gives month 5.
     */
    private int mMinYear, mMinMonth, mMinDay, mMinHour, mMinMinute;

    /**
     * Each cascade listener only calls the next level's update, which calls the one below it, so a
     * year change refreshes months, days, hours and minutes in that order.
     */
    private OnWheelChangedListener yearListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonths();
        }
    };
    private OnWheelChangedListener monthListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDays();
        }
    };
    private OnWheelChangedListener dayListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateHours();
        }
    };
    private OnWheelChangedListener hourListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinutes();
        }
    };
    /**
     * Added to all five wheels so each one redraws as its value changes.
     */
    private OnWheelChangedListener repaintListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            wheel.invalidate();
        }
    };

    /**
     * The config is kept only in fields, not fragment arguments, which is why onCreateDialog falls
     * back to a default config when mPickerConfig is null.
     */
    private static TimePickerDialog newInstance(PickerConfig pickerConfig) {
        TimePickerDialog timePickerDialog = new TimePickerDialog();
        timePickerDialog.initialize(pickerConfig);
        return timePickerDialog;
    }

    /**
     * The repository is built from the same config, so the wheel ranges and the start time come
     * from one source.
     */
    private void initialize(PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        mRepository = new TimeRepository(pickerConfig);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog has no title and closes on a touch outside; the content view is set before
        // the window is adjusted.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        if (mPickerConfig == null) {
            // 被系统重建时没有配置，用默认配置
            initialize(new PickerConfig());
        }
        dialog.setContentView(initView(getActivity()));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background shows only the layout's own drawing, and bottom gravity
            // with full width and wrapped height makes it a bottom sheet.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private View initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.timepicker_layout, null);
        TextView cancel = (TextView) mRootView.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) mRootView.findViewById(R.id.tv_sure);
        TextView title = (TextView) mRootView.findViewById(R.id.tv_title);
        View toolbar = mRootView.findViewById(R.id.toolbar);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
        toolbar.setBackgroundColor(mPickerConfig.mThemeColor);
        cancel.setText(mPickerConfig.mCancelString);
        sure.setText(mPickerConfig.mSureString);
        title.setText(mPickerConfig.mTitleString);
        // Both toolbar buttons use the selected wheel text color.
        cancel.setTextColor(mPickerConfig.mWheelTVSelectorColor);
        sure.setTextColor(mPickerConfig.mWheelTVSelectorColor);

        year = (WheelView) mRootView.findViewById(R.id.year);
        month = (WheelView) mRootView.findViewById(R.id.month);
        day = (WheelView) mRootView.findViewById(R.id.day);
        hour = (WheelView) mRootView.findViewById(R.id.hour);
        minute = (WheelView) mRootView.findViewById(R.id.minute);

        // Unused wheels are hidden but still built and read, so every type yields a full
        // year-to-minute time; for example, HOURS_MINS keeps the initial year, month and day from
        // initYear.
        switch (mPickerConfig.mType) {
            case YEAR_MONTH_DAY:
                Utils.hideViews(hour, minute);
                break;
            case YEAR_MONTH:
                Utils.hideViews(day, hour, minute);
                break;
            case MONTH_DAY_HOUR_MIN:
                Utils.hideViews(year);
                break;
            case HOURS_MINS:
                Utils.hideViews(year, month, day);
                break;
            case YEAR:
                Utils.hideViews(month, day, hour, minute);
                break;
            default:
                break;
        }

        // Shared setup for all five wheels, the hidden ones included.
        for (WheelView wheel : new WheelView[]{year, month, day, hour, minute}) {
            wheel.setCyclic(mPickerConfig.cyclic);
            wheel.setSelectedTextColor(mPickerConfig.mWheelTVSelectorColor);
            wheel.addChangingListener(repaintListener);
        }
        // Ranges and positions are set before the cascade listeners are attached, so the initial
        // setup does not run the update chain.
        initYear();
        year.addChangingListener(yearListener);
        month.addChangingListener(monthListener);
        day.addChangingListener(dayListener);
        hour.addChangingListener(hourListener);
        // Set only after every wheel has an adapter and a position, so finish() and the getters
        // see valid values.
        mLoaded = true;
        if (mLoaderFinishListener != null) {
            mLoaderFinishListener.finish();
        }
        return mRootView;
    }

    /**
     * Every wheel uses the shared number format and gets the config for its text color and size.
     */
    private NumericWheelAdapter adapter(int min, int max, String unit) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(getActivity(), min, max, PickerContants.FORMAT, unit);
        adapter.setConfig(mPickerConfig);
        return adapter;
    }

    /** 在新的范围内保留原来选中的值，超出范围时取边界 */
    private void setWheel(WheelView wheel, int min, int max, int value, String unit) {
        wheel.setViewAdapter(adapter(min, max, unit));
        // Clamps the old value into the new range and converts it to an index; for example, day 31
        // in a range of 1 to 30 gives v = 30, which is index 29.
        int v = Math.max(min, Math.min(max, value));
        wheel.setCurrentItem(v - min);
        wheel.invalidateWheel();
    }

    /**
     * Places each wheel at the repository's default calendar and works out each level's range from
     * the values actually selected above it.
     */
    private void initYear() {
        WheelCalendar current = mRepository.getDefaultCalendar();
        mMinYear = mRepository.getMinYear();
        year.setViewAdapter(adapter(mMinYear, mRepository.getMaxYear(), mPickerConfig.mYear));
        // A default year below the minimum lands on index 0.
        year.setCurrentItem(Math.max(0, current.year - mMinYear));
        // Later levels read back the wheel instead of using current, because setWheel may have
        // clamped the value.
        int y = getCurrentYear();
        mMinMonth = mRepository.getMinMonth(y);
        setWheel(month, mMinMonth, mRepository.getMaxMonth(y), current.month, mPickerConfig.mMonth);
        int m = getCurrentMonth();
        mMinDay = mRepository.getMinDay(y, m);
        setWheel(day, mMinDay, mRepository.getMaxDay(y, m), current.day, mPickerConfig.mDay);
        int d = getCurrentDay();
        mMinHour = mRepository.getMinHour(y, m, d);
        setWheel(hour, mMinHour, mRepository.getMaxHour(y, m, d), current.hour, mPickerConfig.mHour);
        int h = getCurrentHour();
        mMinMinute = mRepository.getMinMinute(y, m, d, h);
        setWheel(minute, mMinMinute, mRepository.getMaxMinute(y, m, d, h), current.minute, mPickerConfig.mMinute);
    }

    private void updateMonths() {
        // The month is read before its range changes, because getCurrentMonth still uses the old
        // mMinMonth at this point; swapping these steps would shift the kept value.
        int value = getCurrentMonth();
        int y = getCurrentYear();
        mMinMonth = mRepository.getMinMonth(y);
        setWheel(month, mMinMonth, mRepository.getMaxMonth(y), value, mPickerConfig.mMonth);
        updateDays();
    }

    private void updateDays() {
        // The same pattern: the day is captured under the old minimum, the wheel is rebuilt for
        // the newly selected year and month, and the change cascades to hours.
        int value = getCurrentDay();
        int y = getCurrentYear();
        int m = getCurrentMonth();
        mMinDay = mRepository.getMinDay(y, m);
        setWheel(day, mMinDay, mRepository.getMaxDay(y, m), value, mPickerConfig.mDay);
        updateHours();
    }

    private void updateHours() {
        // The hour is captured under the old mMinHour before the range is rebuilt for the selected
        // date.
        int value = getCurrentHour();
        int y = getCurrentYear();
        int m = getCurrentMonth();
        int d = getCurrentDay();
        mMinHour = mRepository.getMinHour(y, m, d);
        setWheel(hour, mMinHour, mRepository.getMaxHour(y, m, d), value, mPickerConfig.mHour);
        updateMinutes();
    }

    private void updateMinutes() {
        // This is the last level, so nothing cascades from minutes.
        int value = getCurrentMinute();
        int y = getCurrentYear();
        int m = getCurrentMonth();
        int d = getCurrentDay();
        int h = getCurrentHour();
        mMinMinute = mRepository.getMinMinute(y, m, d, h);
        setWheel(minute, mMinMinute, mRepository.getMaxMinute(y, m, d, h), value, mPickerConfig.mMinute);
    }

    /**
     * Valid only after initView, because the wheel fields are null before it runs.
     */
    public int getCurrentYear() {
        return year.getCurrentItem() + mMinYear;
    }

    public int getCurrentMonth() {
        return month.getCurrentItem() + mMinMonth;
    }

    public int getCurrentDay() {
        return day.getCurrentItem() + mMinDay;
    }

    public int getCurrentHour() {
        return hour.getCurrentItem() + mMinHour;
    }

    public int getCurrentMinute() {
        return minute.getCurrentItem() + mMinMinute;
    }

    /** 当前选中的时间（毫秒）；轮子还没建好时是配置的初始时间 */
    public long getmCurrentMillSeconds() {
        if (!mLoaded) {
            WheelCalendar c = mPickerConfig.mCurrentCalendar;
            return toMillis(c.year, c.month, c.day, c.hour, c.minute);
        }
        return toMillis(getCurrentYear(), getCurrentMonth(), getCurrentDay(), getCurrentHour(), getCurrentMinute());
    }

    /**
     * The wheels count months from 1 and Calendar from 0, hence m - 1; for example, wheel month 3
     * becomes Calendar month 2. clear() zeroes the milliseconds, and the default time zone
     * applies.
     */
    private static long toMillis(int y, int m, int d, int h, int min) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, d, h, min, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns null until initView has inflated the layout, so look views up after finish().
     */
    public View getView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * Ids that are missing or that are not TextViews are ignored without error.
     */
    public void setTextViewContent(int id, String content) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(content);
        }
    }

    /**
     * If the wheels are already built, the listener fires at once, so it runs whether it is
     * registered before or after loading.
     */
    public void setLoaderFinishListener(LoaderFinishListener listener) {
        mLoaderFinishListener = listener;
        if (mLoaded && listener != null) {
            listener.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Listeners run before dismiss, so the confirm callback can still read the wheels; it
        // receives the current selection in milliseconds.
        int i = v.getId();
        if (i == R.id.tv_cancel) {
            if (mPickerConfig.mCancelListener != null) {
                mPickerConfig.mCancelListener.onCancel(this);
            }
            dismiss();
        } else if (i == R.id.tv_sure) {
            if (mPickerConfig.mCallBack != null) {
                mPickerConfig.mCallBack.onDateSet(this, getmCurrentMillSeconds());
            }
            dismiss();
        }
    }

    /**
     * Collects settings into one PickerConfig; build hands over that same object, so changes made
     * to the Builder after build reach the built dialog.
     */
    public static class Builder {
        PickerConfig mPickerConfig;

        public Builder() {
            mPickerConfig = new PickerConfig();
        }

        public Builder setType(Type type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mPickerConfig.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mPickerConfig.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setToolBarTextColor(int color) {
            mPickerConfig.mToolBarTVColor = color;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        public Builder setImage(boolean image) {
            mPickerConfig.image = image;
            return this;
        }

        /**
         * The bounds and start time are stored as WheelCalendar values made from epoch
         * milliseconds, and the repository derives the wheel ranges from them.
         */
        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setYearText(String year) {
            mPickerConfig.mYear = year;
            return this;
        }

        public Builder setMonthText(String month) {
            mPickerConfig.mMonth = month;
            return this;
        }

        public Builder setDayText(String day) {
            mPickerConfig.mDay = day;
            return this;
        }

        public Builder setHourText(String hour) {
            mPickerConfig.mHour = hour;
            return this;
        }

        public Builder setMinuteText(String minute) {
            mPickerConfig.mMinute = minute;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public Builder setCancel(OnCancelListener listener) {
            mPickerConfig.mCancelListener = listener;
            return this;
        }

        public TimePickerDialog build() {
            return newInstance(mPickerConfig);
        }
    }
}
