package com.solnevia.xuesitang.biz.doodle.view;

/**
 * Start options of a doodle view: edit mode, full screen, zoom limits, the first paint colour and
 * size, and whether a selected item can be scaled with two fingers.
 */
public class DoodleParams {
    public boolean editMode;
    public boolean fullScreen;
    public float maxScale = 5f;
    public float minScale = 0.25f;
    public int paintColor;
    public float paintPixelSize = -1;
    public float paintUnitSize = -1;
    public boolean supportScaleItem = true;
    public float zoomerScale = 2.5f;
}
