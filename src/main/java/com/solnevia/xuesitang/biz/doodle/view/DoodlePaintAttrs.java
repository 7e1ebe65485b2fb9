package com.solnevia.xuesitang.biz.doodle.view;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleShape;

/**
 * The brush an item starts with: pen, shape, size, colour and alpha.
 */
public class DoodlePaintAttrs {
    public IDoodlePen pen;
    public IDoodleShape shape;
    public float size;
    public IDoodleColor color;
    public int alpha;

    public DoodlePaintAttrs() {
    }

    public DoodlePaintAttrs(IDoodlePen pen, IDoodleShape shape, float size, IDoodleColor color, int alpha) {
        this.pen = pen;
        this.shape = shape;
        this.size = size;
        this.color = color;
        this.alpha = alpha;
    }
}
