package com.solnevia.xuesitang.biz.meet.picker;

import com.solnevia.xuesitang.bean.DateObject;

import java.util.ArrayList;

/**
 * Wheel adapter over a list of DateObject items
 */
public class StringWheelAdapter implements WheelAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_INDEX = -1;

    // items
    public ArrayList<DateObject> items;
    // length
    public int maximumLength;

    /**
     * Constructor
     * @param items the items
     * @param maxLength the max items length
     */
    public StringWheelAdapter(ArrayList<DateObject> items, int maxLength) {
        this.items = items;
        maximumLength = maxLength;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes return null. Item text comes from DateObject.getListItem().
        if (index >= 0 && index < items.size()) {
            return items.get(index).getListItem();
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        return maximumLength;
    }

}
