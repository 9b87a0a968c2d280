package com.taltelin.mobilecore.tcworkspace.trade.derivativesticket;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Plain holder of the view references of UCTicketDerivativesSimpleInputView. Every field may be
 * null, and the updaters check each one before using it.
 */
public final class SimpleInputViews {
    /** The order quantity (LabelTextUpdater field 0). */
    public TextView primaryLabel;
    /** The net position (LabelTextUpdater any other field). */
    public TextView secondaryLabel;
    /** Buy and sell buttons, captioned with the ask and the bid. */
    public TextView buyButton;
    /**
     * Sell is captioned with the bid and buy with the ask, the prices each order would meet.
     */
    public TextView sellButton;
    public ImageButton clearButton;
}
