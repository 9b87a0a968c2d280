package app.ui.refresh;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the cash holding panel (uc_cash_holding_view / uc_derivatives_cash_holding_view):
 * caption and value labels with their background images. Fields missing from the inflated layout
 * stay null.
 */
public final class MilaVanViews {
    /**
     * Each lblCap* caption pairs with the lblVal* value on the next line. The equity and
     * derivatives layouts bind different sets, so check each one.
     */
    public TextView lblCapStockMktVal;
    public TextView lblValStockMktVal;
    public TextView lblCapMaxBP;
    public TextView lblValMaxBP;
    public TextView lblCapAvailCash;
    public TextView lblValAvailCash;
    public TextView lblCapCash;
    public TextView lblValCash;
    public TextView lblCapMaxWithdrawableAmt;
    public TextView lblValMaxWithdrawableAmt;
    public TextView lblCapAccruedInterest;
    public TextView lblValAccruedInterest;
    public TextView lblCapCashOnHold;
    public TextView lblValCashOnHold;
    public TextView lblCapInitialMargin;
    public TextView lblValInitialMargin;
    public TextView lblCapPurchasePower;
    public TextView lblValPurchasePower;
    public TextView lblCapBalance;
    public TextView lblValBalance;
    public TextView lblCapMaintenanceMargin;
    public TextView lblValMaintenanceMargin;

    /**
     * One background image per caption and value pair, in the order of the labels above. Unbound
     * ones stay null.
     */
    public ImageView imgBGMktVal;
    public ImageView imgBGBP;
    public ImageView imgBGCash;
    public ImageView imgBGAvailCash;
    public ImageView imgBGAmt;
    public ImageView imgBGInterest;
    public ImageView imgBGCashHold;
    public ImageView imgBGIntMargin;
    public ImageView imgBGPP;
    public ImageView imgBGBalance;
    public ImageView imgBGMainMargin;
}
