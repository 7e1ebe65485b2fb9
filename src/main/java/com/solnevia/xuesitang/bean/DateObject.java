package com.solnevia.xuesitang.bean;

import com.solnevia.xuesitang.biz.meet.picker.DatePicker;

/**
 * One item of the meeting pickers' wheels: a day (year, month, day, week-day) or an hour or a
 * minute. getListItem() is the text the wheel shows.
 */
public class DateObject {
    private int year;
    private int month;
    private int day;
    private int week;
    private int hour = -1;
    private int minute = -1;
    private String listItem;

    /** A day; month is 1..12 and week uses Calendar.DAY_OF_WEEK numbering. */
    public DateObject(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
        this.listItem = String.format("%d年%02d月%02d日 %s", year, month, day, DatePicker.getWeekName(week));
    }

    /** An hour (isHourType) or a minute; hours past 23 wrap to the next day's. */
    public DateObject(int hour, int minute, boolean isHourType) {
        if (isHourType) {
            this.hour = hour % 24;
            this.listItem = String.format("%02d时", this.hour);
        } else {
            this.minute = minute;
            this.listItem = String.format("%02d分", minute);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getListItem() {
        return listItem;
    }
}
