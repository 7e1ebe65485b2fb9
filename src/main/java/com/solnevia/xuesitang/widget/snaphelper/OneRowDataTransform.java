package com.solnevia.xuesitang.widget.snaphelper;

/**
 * 一行数据变换，固定一行
 */
public class OneRowDataTransform<T> extends AbsRowDataTransform<T> {

    public static final int SINGLE_ROW = 1;

    /**
     * 设置数据将显示的列数
     * @param columnCount column count
     */
    public OneRowDataTransform(int columnCount) {
        // The row count is fixed at 1, so each page holds columnCount items.
        super(SINGLE_ROW, columnCount);
    }

    /**
     * Only one row
     * @param index 变换后的索引值
     * @param rowCount 固定1行
     * @param columnCount 一行的列数
     * @return index
     */
    @Override
    public int getDataIndex(int index, int rowCount, int columnCount) {
        // With a single row, the display order equals the data order, so a slot index is the data
        // index.
        return index;
    }
}
