package app.settings;

import app.base2.ChangeListener;
import slider.SliderChangeListener;

/**
 * Holds a target and a kind for the slider's change listener list; the kind selects which target
 * it acts for.
 */
public final class DeferredListener implements SliderChangeListener {

    public final ChangeListener target;
    public final int kind;

    public DeferredListener(ChangeListener target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
