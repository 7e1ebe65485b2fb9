package com.solnevia.xuesitang.biz.doodle.view;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;

/**
 * The pen the user has chosen in the room (alpha, colour, size in dp, pen and shape), applied to
 * each page's doodle when it is shown.
 */
public class DoodleConfigParams {
    public int alpha;
    public int color;
    public float size;
    public IDoodlePen pen = DoodlePen.BRUSH;
    public IDoodleShape shape = DoodleShape.HAND_WRITE;
}
