/*
 * Draws a group avatar into a new bitmap of the given size. getAvatar picks the grid from the
 * source count, centres the rows and each row's cells, and hands each cell to drawCell. drawCell
 * scales a Bitmap into the cell or draws up to two characters centred on a coloured square. Cells
 * are square when width equals height, because both sides use the column count.
 */
package com.solnevia.xuesitang.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

/**
 * A group avatar: up to nine member pictures in a grid (one alone, up to four in 2x2, more in 3x3).
 * Each source is a Bitmap, or a short text (a name's initial) drawn on a coloured cell.
 */
public final class AvatarUtils {
    /**
     * Sources after the ninth are ignored.
     */
    private static final int MAX = 9;
    private static final int GAP = 2;
    private static final int TEXT_BACKGROUND = Color.parseColor("#4A8CF7");

    private AvatarUtils() {
    }

    public static Bitmap getAvatar(List<Object> sources, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The grey fill shows through the gaps, and it is the whole result when there are no
        // sources.
        canvas.drawColor(Color.parseColor("#DDDEE0"));
        int count = Math.min(sources.size(), MAX);
        if (count == 0) {
            return result;
        }
        // 1 source gives 1 column, 2 to 4 give 2, and 5 to 9 give 3. The rows are the count
        // divided by the columns, rounded up.
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        float cellW = (width - GAP * (columns + 1)) / (float) columns;
        // The height is also divided by the column count, so a grid with fewer rows than columns
        // leaves space above and below. With 5 sources at 100x100 the cells are about 30.67 px,
        // and top is about 18.33.
        float cellH = (height - GAP * (columns + 1)) / (float) columns;
        // Rows are centred vertically when the grid is not full (e.g. 3 of a 2x2 grid).
        float top = (height - rows * cellH - (rows - 1) * GAP) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = row == rows - 1 ? count - row * columns : columns;
            // The last row is centred on its own. With 3 sources at 100x100, the cells are 47 px
            // and row 1 holds one cell, at left = (100 - 47) / 2 = 26.5.
            float left = (width - inRow * cellW - (inRow - 1) * GAP) / 2f;
            int col = i % columns;
            RectF cell = new RectF(left + col * (cellW + GAP), top + row * (cellH + GAP),
                    left + col * (cellW + GAP) + cellW, top + row * (cellH + GAP) + cellH);
            drawCell(canvas, cell, sources.get(i), paint);
        }
        return result;
    }

    private static void drawCell(Canvas canvas, RectF cell, Object source, Paint paint) {
        if (source instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) source;
            // The whole source bitmap is scaled into the cell, without keeping its aspect ratio.
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), cell, paint);
            return;
        }
        paint.setColor(TEXT_BACKGROUND);
        canvas.drawRect(cell, paint);
        String text = source == null ? "" : source.toString();
        // Longer text keeps its last two characters, so "abcd" shows "cd".
        if (text.length() > 2) {
            text = text.substring(text.length() - 2);
        }
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Two characters are drawn at 0.35 of the cell height and one at 0.5, so two still fit
        // side by side.
        textPaint.setTextSize(cell.height() * (text.length() > 1 ? 0.35f : 0.5f));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by the mean of ascent and descent centres the glyphs vertically on
        // the cell.
        canvas.drawText(text, cell.centerX(), cell.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
