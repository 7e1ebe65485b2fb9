/*
 * Shows a single scrolling wheel of dates and reports the date under the wheel to a registered
 * listener. initViews builds a list of DateObject entries around today, wraps it in a
 * StringWheelAdapter and attaches a WheelView whose change callback calls dispatchChange.
 * dispatchChange reads year, month, day and weekday from the list entry at the wheel's current
 * index, so the order of the list decides which date each index means. getWeekName turns a
 * Calendar day-of-week number into a weekday name.
 */
package com.solnevia.xuesitang.biz.meet.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.bean.DateObject;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePicker extends LinearLayout {

    public WheelView wheelView;

    public ArrayList<DateObject> dates;

    public Calendar calendar = Calendar.getInstance();

    public final int rightMargin = 20;

    public interface OnChangeListener {
        void onDateChanged(int year, int month, int day, int week);
    }

    public DateObject selectedDate;

    public OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    public DatePicker(Context context) {
        super(context);
        initViews(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {


        // five years from today forward, then five years back inserted in front of the forward part
        dates = new ArrayList<DateObject>();
        // Days 0..1824 are today and the 1824 days after it, 1825 entries stepped by one
        // calendar day.
        for (int i = 0; i < 365 * 5; i++) {
            int year = calendar.get(Calendar.YEAR);
            // Month is shifted from Calendar's zero-based value to the range 1 through 12, while
            // week keeps Calendar's DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            selectedDate = new DateObject(year, month, day, week);
            dates.add(selectedDate);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The forward loop moved the calendar 1825 days ahead, so it is reset to the current time
        // and stepped back one day before the past dates are built.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 365 * 5; i++) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            selectedDate = new DateObject(year, month, day, week);
            // Inserting each older day at index 1825 pushes the newer days inserted before it to
            // the right. Yesterday goes in first and ends at index 3649, and the day 1825 days
            // back ends at index 1825. The list therefore has 3650 entries: today first, the past
            // block after the future block, and the last entry one day before the first.
            dates.add(365 * 5, selectedDate);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }

        wheelView = new WheelView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewUtils.f(context)/2, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, 0, rightMargin, 0);
        wheelView.setLayoutParams(lp);
        // The adapter shows each entry through DateObject.getListItem, indexed exactly as the
        // dates list.
        wheelView.setAdapter(new StringWheelAdapter(dates, 5));
        wheelView.setVisibleItems(5);
        wheelView.setCyclic(true);
        wheelView.addChangingListener(wheelListener);

        addView(wheelView);

    }

    public OnWheelChangedListener wheelListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            calendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
            dispatchChange();
        }
    };


    private void dispatchChange() {

        if (null != changeListener) {

            // The reported values come from the list entry at the wheel's current index, not from
            // the calendar field; for example, index 0 reports today and index 1 reports tomorrow.
            changeListener.onDateChanged(dates.get(wheelView.getCurrentItem()).getYear()
                    ,dates.get(wheelView.getCurrentItem()).getMonth(),dates.get(wheelView.getCurrentItem()).getDay()
                    ,dates.get(wheelView.getCurrentItem()).getWeek()
            );
        }
    }

    /**
     * Takes Calendar's DAY_OF_WEEK numbering, 1 for Sunday up to 7 for Saturday, and returns null
     * for any other number.
     */
    public static String getWeekName(int week) {
        String weekName = null;
        switch (week) {
            case 1:
                weekName = "星期日";
                break;
            case 2:
                weekName = "星期一";
                break;
            case 3:
                weekName = "星期二";
                break;
            case 4:
                weekName = "星期三";
                break;
            case 5:
                weekName = "星期四";
                break;
            case 6:
                weekName = "星期五";
                break;
            case 7:
                weekName = "星期六";
                break;
        }
        return weekName;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
