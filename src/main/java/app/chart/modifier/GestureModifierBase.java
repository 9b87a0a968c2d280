/*
 * Base for modifiers driven by an Android GestureDetector. attach builds the detector on the
 * surface's context, with this object as both the gesture listener and the double-tap listener.
 * onTouch feeds each event to the detector and ORs its result into the config's handled flag.
 * While onTouch runs, currentEvent points at the config being processed, so callbacks can read it;
 * it is cleared afterwards. After the detector has seen an up or cancel action, onTouchEnded or
 * onTouchCancelled also runs. Every boolean callback returns false except onDown.
 */
package app.chart.modifier;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.gesture.GestureConfig;
import services.ServiceProvider;

public abstract class GestureModifierBase extends ChartModifier implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public GestureDetector gestureDetector;
    public GestureConfig currentEvent;

    public GestureModifierBase() {
    }

    @Override
    public void attach(ServiceProvider serviceProvider) {
        // super.attach must run first, because it sets surface, which the next line reads.
        super.attach(serviceProvider);
        Context context = this.surface.getContext();
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public void detach() {
        // This does not call super.detach but clears the same state as ChartModifier.detach, plus
        // the detector. An onTouch call made after this would throw, because the detector is null.
        this.gestureDetector = null;
        this.surface = null;
        this.serviceRegistry.detach();
    }

    @Override
    public final void onTouch(GestureConfig gestureConfig) {
        this.currentEvent = gestureConfig;

        // Process the MotionEvent
        gestureConfig.handled = gestureConfig.handled | this.gestureDetector.onTouchEvent(gestureConfig.event);

        // getAction is used rather than getActionMasked, so pointer-index bits are kept. Only the
        // plain values 1 (ACTION_UP) and 3 (ACTION_CANCEL) reach the hooks.
        switch (gestureConfig.event.getAction()) {
            case 1: {
                this.onTouchEnded();
                break;
            }
            case 3: {
                this.onTouchCancelled();
                break;
            }
        }

        this.currentEvent = null;
    }

    public void onTouchEnded() {
    }

    public void onTouchCancelled() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes the detector report the down event as handled, and onTouch ORs that
        // into the config.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }
}
