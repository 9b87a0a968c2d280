package app.order.ui2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.PopupDialog;
import app.trade.dateselect.DateOptionAdapter;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Views of the equity ticket input (UCTicketEquityInputView.initViews): price 1-3, quantity,
 * amount, multiplier and GTD rows with their captions, step buttons and separators. A field stays
 * null when the inflated layout has no such id. The GTD date list and its popup are made on first
 * use and dropped when the view is released.
 */
public final class TicketEquityViews {
    public RelativeLayout containerExtra;
    /**
     * Price rows 1 to 3 each have a container, up and down step buttons, an input button, a
     * caption and a value label.
     */
    public RelativeLayout containerPrice1;
    public RelativeLayout containerPrice2;
    public RelativeLayout containerPrice3;
    public RelativeLayout containerQty;
    public RelativeLayout containerAmount;
    public RelativeLayout containerMultiplier;
    public RelativeLayout viewGtd;
    public ImageView imgSep;
    public ImageView imgDownArrow;
    public Button btnBuy;
    public Button btnSell;
    public Button btnPriceUp1;
    public Button btnPriceDw1;
    public Button btnPrice1;
    public TextView lblCapPrice1;
    public TextView lblValPrice1;
    /**
     * Only price 1 has this second value label besides lblValPrice1.
     */
    public TextView lblValSpecialPrice1;
    public Button btnPriceUp2;
    public Button btnPriceDw2;
    public Button btnPrice2;
    public TextView lblCapPrice2;
    public TextView lblValPrice2;
    public Button btnPriceUp3;
    public Button btnPriceDw3;
    public Button btnPrice3;
    public TextView lblCapPrice3;
    public TextView lblValPrice3;
    public Button btnQtyUp;
    public Button btnQtyDw;
    public Button btnQty;
    public TextView lblCapQty;
    public TextView lblValQty;
    public TextView lblCapMaxQty;
    public TextView lblCapAmount;
    public TextView lblValCurrency;
    public TextView lblValMaxQty;
    public TextView lblValAmount;
    public TextView lblCapMultiplier;
    public TextView lblValMultiplier;
    public TextView lblCapGtd;
    public TextView lblValGtd;
    public TextView lblOrderT1;
    public ImageButton btnGtd;
    /**
     * Price 2 is the only price row with its own enable button.
     */
    public ImageButton btnEnablePrice2;
    public View viewSep;
    public View viewSepH1;
    public View viewSepH2;
    public View viewSepH3;
    /**
     * Eight horizontal separators, H1 to H8, plus viewSep and the vertical viewSepV.
     */
    public View viewSepH4;
    public View viewSepH5;
    public View viewSepH6;
    public View viewSepH7;
    public View viewSepH8;
    public View viewSepV;
    public UCTextSelectView viewSelect;
    public RelativeLayout viewPreMkt;
    public ImageButton btnPreMkt;
    public ImageButton btnNonRth;
    public TextView lblCapPreMkt;
    public TextView lblCapNonRth;
    /**
     * Made on first GTD use and dropped on release, so check both for null before each use.
     */
    public DateOptionAdapter optionAdapter;
    public PopupDialog popupDialog;
    /**
     * The display-quantity and peak-size controls that TicketEnableStateTask mode 1 enables by
     * order type (TicketLayoutPassTask counts their row). initViews binds no view to them, so they
     * stay null and both tasks skip them.
     */
    public View quoteLeft;
    /**
     * Stays null like quoteLeft; code that reads either must null-check it.
     */
    public View quoteRight;
}
