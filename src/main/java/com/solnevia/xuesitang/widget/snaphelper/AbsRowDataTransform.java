/*
 * Lays a list out into pages of rowCount by columnCount cells. transform pads the output up to a
 * whole number of pages and fills each position from the input index returned by the subclass's
 * getDataIndex. It leaves null wherever that index falls outside the input.
 */
package com.solnevia.xuesitang.widget.snaphelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Transform<br>
 * Force layout by row and column<br>
 * 数据变换抽象类<br>
 * 通过{@link #rowCount}和{@link #columnCount}来规定布局中的行数、列数<br>
 * @param <T> 待排列的数据
 */
public abstract class AbsRowDataTransform<T> {

    public static final int DEFAULT_ROW_COUNT = 1;
    public static final int DEFAULT_COLUMN_COUNT = 1;
    public int rowCount = DEFAULT_ROW_COUNT;
    public int columnCount = DEFAULT_COLUMN_COUNT;

    /**
     * 行列数同时设定
     *
     * @param rowCount    行数
     * @param columnCount 列数
     */
    public AbsRowDataTransform(int rowCount, int columnCount) {
        // Rejects zero or negative counts, which would make the page size zero and the modulo in
        // transform divide by zero.
        if (rowCount <= 0 || columnCount <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * 返回在原有列表上变化后的数据列表
     *
     * @param list 原始数据
     * @return 返回数据
     */
    public List<T> transform(List<T> list) {
        List<T> tList = new ArrayList<>();
        int totalSize = rowCount * columnCount;
        int beforeTransformSize = list.size();

        //当原始数据的大小>=预期（行*列）时，新组的大小向上取整为（行*列）的整数倍
        if (beforeTransformSize >= totalSize) {
            if (beforeTransformSize % totalSize == 0) {
                totalSize = beforeTransformSize;
            } else {
                // Example with 2 rows and 3 columns (6 cells): 7 items give 6 * (7 / 6 + 1) = 12
                // positions, two pages. 4 items stay at 6 positions with 2 nulls, and an empty
                // list yields 6 nulls.
                totalSize *= beforeTransformSize / totalSize + 1;
            }
        }
        for (int i = 0; i < totalSize; i++) {
            int dataIndex = getDataIndex(i, rowCount, columnCount);

            //如果当前的索引值越界，补null
            if (dataIndex < 0 || dataIndex >= beforeTransformSize) {
                tList.add(null);
            } else {
                tList.add(list.get(dataIndex));
            }
        }
        return tList;
    }

    //实现此方法当前在变换后的列表index的值在原表中对应的索引值
    public abstract int getDataIndex(int index, int rowCount, int columnCount);
}
