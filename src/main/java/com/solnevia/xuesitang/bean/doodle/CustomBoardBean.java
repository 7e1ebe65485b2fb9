/*
 * Holds a whiteboard's type, its current page and its integer whiteboard id.
 */
package com.solnevia.xuesitang.bean.doodle;

/**
 * 自定义白板接口，数据格式
 */
public class CustomBoardBean {
    //文本白板/自定义白板
    public String type;
    public int curPage;
    public int wbid;
}
