/*
 * Draws a vertical strip of section letters beside the contact list and turns touches on it into
 * section selections. setup must run first: it stores the adapter's shared displayList and
 * sectionPositions, makes the JListView the listener and builds the paint. onDraw lays out one
 * letter per section in rows INDEX_COUNT-th of the view height tall. onTouchEvent tracks a drag,
 * and updateSelection maps each touch height back to a row, reporting its header position and
 * letter.
 */
package com.solnevia.xuesitang.jcontactlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class JIndexBarView<T extends JContacts> extends View{

    /**
     * Each letter row is getMeasuredHeight() / INDEX_COUNT tall, whatever the number of sections.
     */
    public static final int INDEX_COUNT = 27;

    public ArrayList<Integer> sectionPositions;

    public Paint paint;
    public float topPadding = 5;
    public float textSize = 12;
    public ArrayList<T> contacts;
    public JIndexBarFilter listener;
    public boolean dragging = false;
    /**
     * -1 means no row is selected.
     */
    public int selectedIndex = -1;
    public float touchY;
    /**
     * Context
     */
    public Context context;

    /**
     * 定义26个字母
     */
    public static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    public static final String HASH_INDEX = "#";


    public JIndexBarView(Context context) {
        super(context);
        this.context = context;
    }

    public JIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public JIndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setup(JListView jListView, ArrayList<T> contacts, ArrayList<Integer> sectionPositions) {
        this.contacts = contacts;
        this.sectionPositions = sectionPositions;
        this.listener = jListView;

        // topPadding starts as 5 dp and is converted to pixels in place, so setup is meant to run
        // once.
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topPadding, context.getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setColor(Color.parseColor("#000000"));
        paint.setAntiAlias(true);
        paint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));

    }

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn for zero or one section.
        if (sectionPositions != null && sectionPositions.size() > 1) {

            // Integer arithmetic. Example: height 540 with 5 sections gives 540*5/27/5 = 20 px per
            // row, truncated before it becomes a float.
            float sectionHeight = getMeasuredHeight() * sectionPositions.size() / INDEX_COUNT / sectionPositions.size();

            // Centers the text's ascent-to-descent height within the row.
            float paddingTop = (sectionHeight - (paint.descent() - paint.ascent())) / 2;

            for (int i = 0; i < sectionPositions.size(); i++) {
                String text = getLetter(sectionPositions.get(i));

                // Right-aligns each letter against the view's width.
                float posX = getMeasuredWidth() - paint.measureText(getLetter(sectionPositions.get(i)));
                float posY = topPadding + i * sectionHeight + paddingTop + paint.descent();

                canvas.drawText(text, posX, posY, paint);
            }
        }

        super.onDraw(canvas);
    }

    public String getLetter(int index) {
        // index is a displayList position; a header row's item gives its section letter.
        return contacts.get(index).getjFirstWord();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Only a touch that starts on the bar begins a drag and is consumed; others return
                // false and pass through.
                if(isTouchInside(event.getX(), event.getY())) {
                    dragging = true;

                    updateSelection(event.getY());
                    return true;
                } else {
                    selectedIndex = -1;
                }

                break;
            case MotionEvent.ACTION_UP:
                if(dragging) {
                    dragging = false;

                    selectedIndex = -1;
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if(dragging) {
                    if(isTouchInside(event.getX(), event.getY())) {
                        updateSelection(event.getY());
                        return true;
                    } else {
                        selectedIndex = -1;
                    }
                }

                break;
        }

        // Unconsumed events, including ACTION_UP, end here as false.
        return false;
    }

    public boolean isTouchInside(float x, float y) {

        // Checks the left edge and the vertical range of the bar; the right edge is not tested.
        return !(x < getLeft() || y < getTop() || y > getTop() + getMeasuredHeight());
    }


    public void updateSelection(float y) {
        touchY = y;
        // Row index from touch height. Example: with getTop() 0, topPadding 10 px, 20 px rows and
        // y 75, (75-0-10)/20 truncates to 3, the fourth section.
        int tempSelection = (int) ((y - getTop() - topPadding) / (getMeasuredHeight() * sectionPositions.size() / INDEX_COUNT / sectionPositions.size()));

        selectedIndex = tempSelection;

        // Touches above the first row or below the last report nothing.
        if (selectedIndex >= 0 && selectedIndex < sectionPositions.size()) {
            int topItemIndex = sectionPositions.get(selectedIndex);
            String sectionLetter = getLetter(topItemIndex);

            listener.onLetterSelected(touchY, topItemIndex, sectionLetter);
        }
    }
}
