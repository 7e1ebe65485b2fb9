// Stand-in for the picker library's date and time picker (not served by any registry): a wheel
// for each field its type shows (year, month, day, hour, minute, second), kept inside its range.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder options;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance();
    private final Calendar start, end;

    public TimePickerView(TimePickerBuilder options) {
        super(options.context, options.isDialog, options.cancelListener);
        this.options = options;
        start = options.startDate;
        if (options.endDate != null) {
            end = options.endDate;
        } else {
            end = Calendar.getInstance();
            end.add(Calendar.YEAR, 10);
        }
        date.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                final int field = FIELDS[i];
                pickers[i] = addWheel(options.itemsVisibleCount, options.cyclic);
                pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    date.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                    update();
                    if (options.changeListener != null) {
                        options.changeListener.onTimeSelectChanged(date.getTime());
                    }
                });
            } else if (i > 2) {
                date.set(FIELDS[i], 0);
            }
        }
        update();
    }

    /** Clamps the date into the range and sets each wheel's bounds and value from it. */
    private void update() {
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
                pickers[i].setMinValue(0);
                pickers[i].setMaxValue(FIELDS[i] == Calendar.YEAR ? end.get(Calendar.YEAR) : date.getActualMaximum(FIELDS[i]) + offset);
                pickers[i].setMinValue(FIELDS[i] == Calendar.YEAR ? (start != null ? start.get(Calendar.YEAR) : date.get(Calendar.YEAR) - 10)
                        : date.getActualMinimum(FIELDS[i]) + offset);
                pickers[i].setValue(date.get(FIELDS[i]) + offset);
            }
        }
    }

    @Override
    protected void returnData() {
        if (options.selectListener != null) {
            options.selectListener.onTimeSelect(getDate(), clickView);
        }
    }

    public Date getDate() {
        return date.getTime();
    }
}
