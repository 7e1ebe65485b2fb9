// Stand-in for the picker library's options picker (not served by any registry): up to three
// wheels of options, the choice handed to the select listener as indexes.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OptionsPickerBuilder options;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder options) {
        super(options.context, true, null);
        this.options = options;
    }

    /** Sets the options of each wheel; a null list leaves that wheel out. */
    public void a(List<T> options1, List<T> options2, List<T> options3) {
        wheels.removeAllViews();
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] != null && !lists[i].isEmpty()) {
                pickers[i] = addWheel(options.itemsVisibleCount, false);
                String[] labels = new String[lists[i].size()];
                for (int j = 0; j < labels.length; j++) {
                    labels[j] = String.valueOf(lists[i].get(j));
                }
                pickers[i].setMinValue(0);
                pickers[i].setMaxValue(labels.length - 1);
                pickers[i].setDisplayedValues(labels);
                pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    if (this.options.changeListener != null) {
                        this.options.changeListener.onOptionsSelectChanged(index(0), index(1), index(2));
                    }
                });
            }
        }
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] values = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            if (pickers[i] != null) {
                pickers[i].setValue(Math.min(values[i], pickers[i].getMaxValue()));
            }
        }
    }

    private int index(int wheel) {
        return pickers[wheel] == null ? 0 : pickers[wheel].getValue();
    }

    /** Shows the picker. */
    public void l() {
        show();
    }

    @Override
    protected void returnData() {
        if (options.selectListener != null) {
            options.selectListener.onOptionsSelect(index(0), index(1), index(2), clickView);
        }
    }
}
