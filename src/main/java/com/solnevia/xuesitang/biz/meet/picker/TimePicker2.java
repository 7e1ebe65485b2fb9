/*
 * Shows an hour wheel and a minute wheel in five-minute steps, and reports the selection to a
 * registered listener. Its hour list holds the fixed values 0 through 9 and does not depend on the
 * current time. Each wheel's change listener writes its index into a shared Calendar and calls
 * dispatchChange. dispatchChange reads the hour and minute from the list entries at the wheels'
 * current indices.
 */
package com.solnevia.xuesitang.biz.meet.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solnevia.libs.util.ViewUtils;
import com.solnevia.xuesitang.bean.DateObject;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePicker2 extends LinearLayout {

    public WheelView hourWheel;
    public WheelView minuteWheel;

    public ArrayList<DateObject> hours;
    public ArrayList<DateObject> minutes;

    public Calendar calendar = Calendar.getInstance();


    public final int rightMargin = 15;

    public interface OnChangeListener {
        void onTimeChanged(int hour, int minute);
    }

    public DateObject selectedDate;

    public OnChangeListener changeListener;

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    public TimePicker2(Context context) {
        super(context);
        initViews(context);
    }

    public TimePicker2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {


        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        hours = new ArrayList<DateObject>();
        minutes = new ArrayList<DateObject>();

        //只获取十个小时
        for (int i = 0; i < 10; i++) {
            // Each index equals its stored hour value, so index 7 holds hour value 7.
            selectedDate = new DateObject(i, -1, true);
            hours.add(selectedDate);
        }

        // minutes in steps of five
        for (int i = 0; i < 60; i++) {
            // Twelve entries are kept, 0 through 55 in steps of five, so minute index i holds five
            // times i.
            if (i % 5 == 0) {
                selectedDate = new DateObject(-1, i, false);
                minutes.add(selectedDate);

            }
        }

        hourWheel = new WheelView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewUtils.f(context)/3, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.setMargins(0, 0, rightMargin, 0);
        hourWheel.setLayoutParams(lp);
        // The adapter is given 10 as its maximum length, matching the ten hour entries.
        hourWheel.setAdapter(new StringWheelAdapter(hours, 10));
        hourWheel.setVisibleItems(5);
        hourWheel.setCyclic(true);
        hourWheel.addChangingListener(hourListener);

        addView(hourWheel);

        minuteWheel = new WheelView(context);
        // A fresh LayoutParams leaves the minute wheel without the hour wheel's right margin.
        lp = new LinearLayout.LayoutParams(
                ViewUtils.f(context)/3, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        minuteWheel.setLayoutParams(lp);
        minuteWheel.setAdapter(new StringWheelAdapter(minutes, 60));
        minuteWheel.setVisibleItems(5);
        minuteWheel.setCyclic(true);
        minuteWheel.addChangingListener(minuteListener);
        addView(minuteWheel);
    }

    public OnWheelChangedListener hourListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // For the hour wheel, the written index equals the listed hour, because the list runs
            // 0 through 9.
            calendar.set(Calendar.HOUR_OF_DAY, newValue);
            dispatchChange();
        }
    };

    public OnWheelChangedListener minuteListener = new OnWheelChangedListener() {

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // The minute index is stored as is, for example 11 for the entry 55, while
            // dispatchChange still reports 55 through getMinute.
            calendar.set(Calendar.MINUTE, newValue);
            dispatchChange();
        }
    };


    private void dispatchChange() {

        if (null != changeListener) {

            // The listener gets the list values, computed fresh from both wheels whenever either
            // wheel changes.
            changeListener.onTimeChanged(getHourOfDay(), getMinute());

        }
    }

    /**
     * Returns the hour value of the entry at the hour wheel's current index, which lies between 0
     * and 9.
     */
    public int getHourOfDay() {
        return hours.get(hourWheel.getCurrentItem()).getHour();
    }

    /**
     * Returns the minute value of the entry at the minute wheel's current index, a multiple of
     * five from 0 to 55.
     */
    public int getMinute() {
        return minutes.get(minuteWheel.getCurrentItem()).getMinute();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
