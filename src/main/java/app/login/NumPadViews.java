/*
 * Holder for references to a number pad's child views. Every slot starts null, and NumPadTask and
 * NumPadLayoutUpdater null-check most slots so that an absent view is skipped.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

public final class NumPadViews {
    public View titleView         = null;
    public View rootLayout        = null;
    public View hintView          = null;

    public TextView inputField    = null;

    public View modeButtonA       = null;
    public View modeButtonB       = null;
    public View modeButtonC       = null;
    public View clearButton       = null;

    public TextView priceLabel    = null;

    public View backspaceButton   = null;
    public TextView qtyLabel      = null;
    public TextView confirmButton = null;
    public TextView leftButton    = null;
    public TextView rightButton   = null;
    public TextView enterButton   = null;
    public View okLabel           = null;
    public TextView valueLabel    = null;

    public NumPadViews() {
    }

    /**
     * The int argument is unused; this builds the same empty holder as the no-argument
     * constructor.
     */
    public NumPadViews(int ignored) {
    }

}
