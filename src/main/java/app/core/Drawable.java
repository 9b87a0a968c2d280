package app.core;

/**
 * A part of the drawing that is told when its screen pauses and resumes (the viewport manager
 * has nothing to stop or restart).
 */
public interface Drawable {
    /**
     * Called when the screen pauses; an implementation with nothing to stop leaves it empty.
     */
    void onPause();

    void onResume();
}
