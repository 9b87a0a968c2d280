package app.login;

import android.view.View;

/**
 * Plain holder of the stacked form rows of an input view. switchmap.UiUpdateTask kind 4 stacks
 * the shown rows one below the other and sums their heights; every field may be null.
 */
public final class FormLayouts {
    public View firstRow;
    public View secondRow;
    public View thirdRow;
    public View thirdRowSide;
    public View fourthRow;
    public View fourthRowSide;
    /** Shown only while the input view's extraRowVisible is set. */
    public View optionalRow;
}
