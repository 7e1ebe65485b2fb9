package com.solnevia.xuesitang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Code input drawn as a row of cellCount boxes, one character in each (the SMS code, the join
 * password). The typed text stays the EditText's own, so callers read it with getText(); input
 * beyond cellCount characters is cut off.
 */
public class PwdEditText extends AppCompatEditText {

    /** Number of boxes, set by the screen (4 for an SMS code, 8 for a join password). */
    public int cellCount = 4;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (cellCount > 0 && text != null && text.length() > cellCount && getText() != null) {
            getText().delete(cellCount, text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = Math.max(cellCount, 1);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = getResources().getDisplayMetrics().density * 8;
        float cell = Math.min((width - gap * (count - 1)) / count, height);
        float top = getPaddingTop() + (height - cell) / 2;
        CharSequence text = getText() == null ? "" : getText();
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (cell + gap);
            box.set(left, top, left + cell, top + cell);
            // the box to type into next is drawn in the accent colour
            boxPaint.setColor(i == text.length() ? Color.parseColor("#3F7CFF") : Color.parseColor("#C0C4CC"));
            canvas.drawRect(box, boxPaint);
            if (i < text.length()) {
                float baseline = box.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(String.valueOf(text.charAt(i)), box.centerX(), baseline, textPaint);
            }
        }
    }
}
