package com.solnevia.xuesitang.biz.meet.picker;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	/** The default max value */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** The default min value */
	public static final int DEFAULT_MIN_VALUE = 0;
	
	// Values
	public int minValue;
	public int maxValue;
	
	// format
	public String format;

	/**
	 * Constructor
	 */
	public NumericWheelAdapter() {
		// The defaults give the ten items "0" to "9".
		this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}
	
	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}
	
	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// The index is an offset from minValue. For example, with min 5, index 3 gives 8, or
			// "08" with format "%02d".
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 0..9 gives 10 items. If maxValue is below minValue the count
		// is zero or negative and getItem returns null.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// This is the digit count of the larger magnitude, plus one for a minus sign. For example,
		// -12..5 gives 2 + 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
