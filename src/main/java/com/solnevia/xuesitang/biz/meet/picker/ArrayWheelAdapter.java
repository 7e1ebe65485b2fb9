package com.solnevia.xuesitang.biz.meet.picker;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	/** The default items length */
	public static final int DEFAULT_LENGTH = -1;
	
	// items
	public T items[];
	// length
	public int maximumLength;
	
	/**
	 * Constructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(T items[]) {
		// A length of -1 (DEFAULT_LENGTH) is passed when no maximum is given.
		this(items, -1);
	}

	/**
	 * Constructor
	 * @param items the items
	 * @param maxLength the max items length
	 */
	public ArrayWheelAdapter(T items[], int maxLength) {
		this.items = items;
		maximumLength = maxLength;
    }
	
	@Override
	public int getItemsCount() {
		return items.length;
	}
	
	@Override
	public String getItem(int index) {
        // Indexes outside 0..length-1 return null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
	}

	@Override
	public int getMaximumLength() {
		return maximumLength;
	}

}
