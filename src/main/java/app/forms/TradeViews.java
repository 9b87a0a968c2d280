/*
 * Plain holder of the portfolio screen's view references, read directly by the portfolio listeners
 * and runnables; the int argument only decides whether the constructor assigns null to the fields.
 */
package app.forms;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds references to the views of the portfolio screen.
 */
public final class TradeViews {

    public RelativeLayout leftPanel;
    public RelativeLayout centerPanel;
    public RelativeLayout emptyPanel;

    public View headerPanel;
    public View listPanel;
    public View footer;

    public View footerLeft;
    public View footerRight;

    public View rootView;
    /**
     * Tab views are typed as View here and are cast to their concrete classes by
     * ActionClickListener when clicked.
     */
    public View orderbookTab;
    public View positionTab;
    public View tradebookTab;
    public View extraView;

    public TextView titleText;
    public TextView subtitleText;
    public TextView titleLabel;
    public TextView detailLabel;
    public TextView valueLabel;

    public ImageView menuButton;
    public ImageView icon;

    public Button actionButton;

    public TradeViews(int mode) {
        // Only mode 1 clears the references explicitly; rootView is left untouched
        if (mode != 1) {
            return;
        }
        icon = null;
        leftPanel = null;
        listPanel = null;
        menuButton = null;
        titleText = null;
        subtitleText = null;
        headerPanel = null;
        footerLeft = null;
        footerRight = null;
        actionButton = null;
        orderbookTab = null;
        positionTab = null;
        tradebookTab = null;
        extraView = null;
        centerPanel = null;
        footer = null;
        emptyPanel = null;
        titleLabel = null;
        detailLabel = null;
        valueLabel = null;
    }

}
