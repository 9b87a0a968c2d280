package app.gesture;

import android.view.MotionEvent;

/**
 * A touch event as it is passed to the chart modifiers. isMaster is true on the surface where the
 * touch happened and false on surfaces that only follow it; isInBounds is true when the touch lies
 * within the bounds of the source modifier. A modifier that consumes the event sets handled.
 */
public final class GestureConfig {
    public MotionEvent event;
    public Object source;
    public boolean isMaster;
    public boolean isInBounds;
    /**
     * All fields are plain and mutable; handled starts false and event null until the dispatcher
     * sets them.
     */
    public boolean handled;
}
