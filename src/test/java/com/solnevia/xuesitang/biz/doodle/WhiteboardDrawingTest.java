/*
 * Draws on a real DoodleView under Robolectric's native graphics and checks the rendered pixels
 * after a touch stroke, an added shape, a translucent marker stroke, a laser cursor, an eraser
 * pick and two undos. The swipes and taps are dispatched to the view as MotionEvents, which reach
 * the gesture listener through the touch detector set at the start of the first test. The Picks
 * listener stores the eraser's selection in the shared picked field. Each render call paints the
 * whole view into a fresh bitmap, so a check sees only the board's current state. In the first
 * test the steps must keep their order, because the undos take strokes back in reverse drawing
 * order.
 */
package com.solnevia.xuesitang.biz.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solnevia.xuesitang.biz.doodle.view.DoodleColor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleCursor;
import com.solnevia.xuesitang.biz.doodle.view.DoodleOnTouchGestureListener;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePath;
import com.solnevia.xuesitang.biz.doodle.view.DoodlePen;
import com.solnevia.xuesitang.biz.doodle.view.DoodleShape;
import com.solnevia.xuesitang.biz.doodle.view.DoodleText;
import com.solnevia.xuesitang.biz.doodle.view.DoodleTouchDetector;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodleSelectableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The board's pixels: a finger's stroke, a received shape, the marker, the laser dot, undo. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardDrawingTest extends WhiteboardTestSupport {

    /**
     * Set only by Picks when an item is reported as selected, so it stays null unless the eraser
     * tap reached the listener.
     */
    private IDoodleSelectableItem picked;

    @Test
    public void theFingerDrawsAndTheOthersStrokesShowAndUndoTakesBack() {
        view = newView(400, 225);
        manager.setDoodleView(view);
        DoodleOnTouchGestureListener listener = new DoodleOnTouchGestureListener(
                RuntimeEnvironment.getApplication(), view, new Picks());
        // The detector wraps the listener, so the events that swipe and tap dispatch become
        // gestures, and Picks receives the selection callbacks.
        view.setDefaultTouchDetector(new DoodleTouchDetector(RuntimeEnvironment.getApplication(), listener));

        // the brush, drawn by touch across the middle
        swipe(40, 110, 360, 110);
        // One down, eight moves and one up make a single item, not one item per move.
        assertEquals(1, view.getItemCount());
        Bitmap shot = render();
        // Pixel (200, 110) lies on the swipe's path, halfway along it; 50 px above, the page stays
        // white.
        assertEquals(Color.RED, shot.getPixel(200, 110));
        assertEquals(Color.WHITE, shot.getPixel(200, 60));

        // another participant's rectangle, drawn the way the room replays it
        DoodlePath rect = new DoodlePath("u2_1", view);
        rect.setPen(DoodlePen.BRUSH);
        rect.setSize(6);
        rect.setColor(new DoodleColor(Color.BLUE));
        // The rectangle's top edge runs along y = 20, so (100, 20) is blue, while its centre (100,
        // 50) is unfilled because the shape is hollow.
        rect.setShapeLocation(DoodleShape.HOLLOW_RECT, 50, 20, 150, 80);
        view.addItem(rect);
        shot = render();
        assertEquals(Color.BLUE, shot.getPixel(100, 20));
        assertEquals(Color.WHITE, shot.getPixel(100, 50));

        // the large pen is translucent: the page shows through it
        view.setMarker(true);
        // Alpha 92 blends red over white: red stays 255, and green becomes about 255 − 92 = 163,
        // which falls inside the 100 to 255 range checked below.
        view.setAlpha(92);
        swipe(40, 180, 360, 180);
        int marked = render().getPixel(200, 180);
        assertEquals(255, Color.red(marked));
        assertTrue(Color.green(marked) > 100 && Color.green(marked) < 255);
        view.setMarker(false);

        // the laser shows a red dot where another participant points
        view.addMarker(new DoodleCursor("u2_2", view, 300, 40));
        assertEquals(Color.RED, render().getPixel(300, 40));

        // the eraser picks the stroke under the finger
        view.setPen(DoodlePen.ERASER);
        // The tap hits the middle of the brush stroke and misses the blue rectangle, so a picked
        // item with pen BRUSH shows that the stroke under the finger was chosen.
        tap(200, 110);
        assertNotNull(picked);
        assertEquals(DoodlePen.BRUSH, picked.getPen());

        // undo takes back the last stroke drawn here (the marker), then the first
        assertTrue(view.undo(1));
        assertEquals(Color.WHITE, render().getPixel(200, 180));
        assertTrue(view.undo(1));
        assertEquals(Color.WHITE, render().getPixel(200, 110));
        assertEquals(Color.BLUE, render().getPixel(100, 20));
    }

    @Test
    public void textIsDrawnAroundItsCentre() {
        view = newView(400, 225);
        // The text is placed at (200, 112); the loop counts dark pixels along that row between x =
        // 150 and x = 249.
        DoodleText text = new DoodleText("u2_3", view, 1f, "WWWW", 40, new DoodleColor(Color.BLACK), 200, 112, false);
        view.addItem(text);
        Bitmap shot = render();
        int dark = 0;
        for (int x = 150; x < 250; x++) {
            if (Color.red(shot.getPixel(x, 112)) < 128) {
                dark++;
            }
        }
        assertTrue("text crosses its centre line", dark > 10);
        // Row 180 is 68 px below the anchor, well outside glyphs of size 40, so the page must show
        // white there.
        assertEquals(Color.WHITE, shot.getPixel(200, 180));
    }

    /**
     * A new bitmap the size of the view on each call means no earlier frame's pixels can pass a
     * check.
     */
    private Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The eight moves are 16 ms apart and each sits i/8 of the way along the line; from 40 to 360,
     * x advances 40 px a step, through 80, 120 and on to 360. The up comes at +200 ms and all
     * events share one down time.
     */
    private void swipe(float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 8; i++) {
            send(down, down + i * 16, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
        }
        send(down, down + 200, MotionEvent.ACTION_UP, x2, y2);
    }

    private void tap(float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, x, y);
        send(down, down + 50, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The event is recycled after dispatch returns, so the view must not keep a reference to it.
     */
    private void send(long down, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Only a selection is recorded; the other callbacks have no effect on these tests.
     */
    private class Picks implements DoodleOnTouchGestureListener.ISelectionListener {
        @Override
        public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem item, boolean selected, float x, float y) {
            if (selected) {
                picked = item;
            }
        }

        @Override
        public void onEditText(DoodleText text) {
        }

        @Override
        public void onRemoveItem(IDoodleSelectableItem item) {
        }

        @Override
        public void onMoving(boolean isMoving) {
        }

        @Override
        public void onSingleTap() {
        }

        @Override
        public void onTouchEnd() {
        }
    }
}
