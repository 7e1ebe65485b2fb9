/*
 * Draws the tag naming who drew a stroke as a selectable item at its location. The constructor
 * fixes the colour once, falling back to a fixed colour when the input is null or cannot be
 * parsed. The name is looked up from BoardManagerControl by the item's id when first drawn. Every
 * size is divided by the doodle scale, so the tag keeps its on-screen size whatever the zoom.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.solnevia.xuesitang.biz.doodle.utils.BoardManagerControl;
import com.solnevia.xuesitang.biz.doodle.utils.ColorUtil;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;

/**
 * The tag naming who drew a stroke, shown at (x, y) in the stroke's colour (the default orange
 * when the colour is null).
 */
public class DoodlePrompt extends DoodleSelectableItemBase {
    private final Paint bkgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int tagColor;
    private String label;

    public DoodlePrompt(String id, IDoodle doodle, String color, float x, float y) {
        super(doodle, 0, x, y);
        setId(id);
        int c;
        try {
            // Any RuntimeException from parsing falls back to the same colour as null.
            c = color != null ? ColorUtil.parseColor(color) : Color.parseColor("#FFA400");
        } catch (RuntimeException e) {
            c = Color.parseColor("#FFA400");
        }
        tagColor = c;
        setColor(new DoodleColor(c));
    }

    public void setLocation(float x, float y) {
        translateTo(x, y, true);
    }

    private String label() {
        // A name that is found is cached. A null result leaves label null, so the lookup is tried
        // again on each draw.
        if (label == null) {
            label = BoardManagerControl.getInstance().getOperatorName(getId());
            // Names over 8 characters are cut to 8 plus "...": a 10-letter name shows its first 8.
            if (label != null && label.length() > 8) {
                label = label.substring(0, 8) + "...";
            }
        }
        return label == null ? "" : label;
    }

    @Override
    public void drawItem(Canvas canvas) {
        // The tag keeps its on-screen size whatever the zoom.
        float scale = getDoodle() != null ? getDoodle().getDoodleScale() : 1f;
        float unit = getDoodle() != null ? getDoodle().getUnitSize() : 1f;
        String text = label();
        textPaint.setColor(Color.WHITE);
        // With unit 2 at zoom 2 the text is 12 canvas units, drawn as 24 pixels, the same as unit
        // 2 at zoom 1.
        textPaint.setTextSize(12 * unit / scale);
        float w = textPaint.measureText(text) + 12 * unit / scale;
        float h = 20 * unit / scale;
        bkgPaint.setStyle(Paint.Style.FILL);
        bkgPaint.setColor(tagColor);
        float r = 4 * unit / scale;
        // The box sits 6 units above the location, leaving room for the tip that runs from the
        // origin up into it.
        canvas.drawRoundRect(0, -h - 6 * unit / scale, w, -6 * unit / scale, r, r, bkgPaint);
        Path tip = new Path();
        tip.moveTo(0, 0);
        tip.lineTo(0, -8 * unit / scale);
        tip.lineTo(8 * unit / scale, -6 * unit / scale);
        tip.close();
        canvas.drawPath(tip, bkgPaint);
        canvas.drawText(text, 6 * unit / scale, -10 * unit / scale, textPaint);
    }

    @Override
    public void measureBounds(Rect bounds) {
        if (bounds != null && getDoodle() != null) {
            float unit = getDoodle().getUnitSize();
            float scale = getDoodle().getDoodleScale();
            // A fixed box 100 units wide and 26 high, scaled like the drawing and running right of
            // and above the location. Without a doodle the bounds are left as they were.
            bounds.set(0, (int) (-26 * unit / scale), (int) (100 * unit / scale), 0);
        }
    }
}
