/*
 * Bundles a pen size map, a doodle, its view and a touch gesture listener into one object that can
 * be handed over as a unit. Fields are public and also have setters, so any holder can replace a
 * part after construction. The constructor and setters store the given references as they are, so
 * later changes other code makes to the same map are seen through this event.
 */
package com.solnevia.xuesitang.biz.doodle;

import com.solnevia.xuesitang.biz.doodle.view.DoodleOnTouchGestureListener;
import com.solnevia.xuesitang.biz.doodle.view.DoodleView;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodle;
import com.solnevia.xuesitang.biz.doodle.view.core.IDoodlePen;

import java.util.Map;

public class DoodleFragmentEvent {
    /**
     * Size per pen, keyed by IDoodlePen, so lookups depend on that type's equals and hashCode.
     */
    public Map<IDoodlePen, Float> penSizes;
    public IDoodle doodle;
    public DoodleView doodleView;
    public DoodleOnTouchGestureListener touchListener;

    public DoodleFragmentEvent(Map<IDoodlePen, Float> penSizes, IDoodle doodle,
                               DoodleView doodleView, DoodleOnTouchGestureListener touchListener) {
        this.penSizes = penSizes;
        this.doodle = doodle;
        this.doodleView = doodleView;
        this.touchListener = touchListener;
    }

    public void setPenSizes(Map<IDoodlePen, Float> penSizes) {
        this.penSizes = penSizes;
    }

    public DoodleView getDoodleView() {
        return doodleView;
    }

    public Map<IDoodlePen, Float> getPenSizes() {
        return penSizes;
    }

    public DoodleOnTouchGestureListener getTouchListener() {
        return touchListener;
    }

    /**
     * Replaces touchListener, the same field that getTouchListener returns.
     */
    public void setmTouchGestureListener(DoodleOnTouchGestureListener touchListener) {
        this.touchListener = touchListener;
    }

    public IDoodle getDoodle() {
        return doodle;
    }

    public void setDoodle(IDoodle doodle) {
        this.doodle = doodle;
    }

    public void setDoodleView(DoodleView doodleView) {
        this.doodleView = doodleView;
    }
}
