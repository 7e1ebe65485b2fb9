/*
 * Text doodle item that measures and draws a multi-line string in a fixed typeface with y running
 * upward (yFlipped). Bounds span the widest line by the tallest line times the line count, with a
 * negative height. Pivots and scaled bounds are refreshed whenever the content changes. When
 * created in editing mode, drawing schedules a one-second callback that clears the flashing flag
 * and redraws.
 */
package com.solnevia.xuesitang.biz.doodle.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;

import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleColor;

/**
 * Text item
 */
public class DoodleText extends DoodleRotatableItemBase {

    public Rect textBounds = new Rect();
    public String content;
    public final Paint textPaint = new Paint();
    public float fontSize;
    public String itemId;
    public boolean flashing = false;

    public int lineHeight = 0;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the item.
     */
    public Handler handler = new Handler();
    public boolean flashEnabled = false;

    public DoodleText(String id, IDoodle doodle, float size, String Txt,
                      float txtSize, IDoodleColor color, float centerX, float centerY, boolean isEditing) {
        // The item's rotation is the negative of the doodle's rotation. setSize below already
        // measures and recenters, so content must be assigned before it; the measured size is
        // txtSize, while size only goes to fontSize.
        super(doodle, -doodle.getDoodleRotation(), centerX, centerY);

        setPen(DoodlePen.TEXT);
        // 坐标Y方向由从上向下逐步递增
        yFlipped = true;

        content = Txt;

        setSize(txtSize);
        setColor(color);
        setId(id);
        this.fontSize = size;
        this.flashing = true;
        this.flashEnabled = isEditing;
    }

    public void setContent(String newTxt) {
        content = newTxt;
        // Pivot sits at center plus half the extents; text height is negative, so e.g. bounds
        // 120x-60 put the pivot at (x + 60, y - 30).
        measureBounds(textBounds);
        float cx = getCenter().x + textBounds.width() / 2;
        setPivotX(cx);
        float cy = getCenter().y + textBounds.height() / 2;
        setPivotY(cy);
        measureScaledBounds(getBounds());

        recycle();
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getId() {
        return itemId;
    }

    @Override
    public void setId(String id) {
        itemId = id;
    }

    /**
     * 重载
     *
     * @param bounds
     */
    @Override
    public void measureBounds(Rect bounds) {
        // Empty or null content leaves the target rectangle unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        textPaint.setTextSize(getSize());

        textPaint.setStyle(Paint.Style.FILL);
        Typeface tf = Typeface.create("Arial", Typeface.NORMAL);
        textPaint.setTypeface(tf);

        Rect lineBounds = new Rect();
        int maxLineWidth = 0;
        lineHeight = 0;

        // The -1 limit keeps trailing empty lines, so "a\n" measures as two lines; an empty line
        // is measured with a placeholder character so it still contributes height.
        String[] textLines = content.split("\n", -1);
        for (String line : textLines) {
            if (line.length() == 0) {
                line = "我";
            }
            textPaint.getTextBounds(line, 0, line.length(), lineBounds);

            if (lineBounds.width() > maxLineWidth) {
                maxLineWidth = lineBounds.width();
            }

            if (lineHeight < lineBounds.height()) {
                lineHeight = lineBounds.height();
            }
        }
        lineHeight += getDoodle().getUnitSize() * 3;
        // 坐标Y方向由从上向下逐步递增，故Y方向的bounds值永远为负值
        bounds.set(0, 0, maxLineWidth, -lineHeight * textLines.length);
    }

    @Override
    public void drawText(Canvas canvas) {
        getColor().config(this, textPaint);
        textPaint.setTextSize(getSize());
        textPaint.setStyle(Paint.Style.FILL);

        canvas.save();
        //高度 / 缩放比例
        canvas.translate(0, getBounds().height() / getScale());

        // Unlike measureBounds, this split drops trailing empty lines, which therefore take no
        // drawing space; baselines start at lineHeight and then step by the font's descent minus
        // ascent.
        String[] textLines = content.split("\n");
        int y = lineHeight;
        //文字中有换行符 需要逐行绘制文字
        for (String line : textLines) {
            canvas.drawText(line, 0, y, textPaint);
            y += textPaint.descent() - textPaint.ascent();
        }

        canvas.restore();
        // Every draw while both flags are set posts another callback; each one only clears
        // flashing and redraws.
        if (flashing && flashEnabled) {
            canvas.save();
            canvas.restore();
            //1秒后消除闪动效果
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flashing = false;
                    recycle();
                }
            }, 1000);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // no-op
    }
}
