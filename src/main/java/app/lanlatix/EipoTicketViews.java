package app.lanlatix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base2.PopupDialog;

import com.google.android.material.slider.Slider;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Views of the e-IPO ticket input (UCEipoTicketInputView): the rows found in its layout, the
 * pooled number pad, and the application-type picker with the popup that shows it.
 */
public final class EipoTicketViews {

    // Rows, chained top to bottom by LayoutRelayoutTask.
    public View viewSubPriceInput;
    public View viewSubPrice;
    public View viewAppType;
    public View viewSubQty;
    public View viewMarginType;
    public View viewMarginAmt;
    public View viewMarginRate;
    public View viewMargin;
    public View viewFee;
    public View viewTotal;
    public View containerSubQty;
    public ImageView imgDownArrow;

    public UCTextSelectView selectAppType;
    public UCTextSelectView selectMarginType;

    /**
     * Most rows pair a caption (lblCap...) with a value (lblVal...); fee and total have a single
     * label each.
     */
    public TextView lblCapAppType;
    public TextView lblCapMarginType;
    public TextView lblCapSubQty;
    public TextView lblValSubQty;
    public TextView lblCapSubPrice;
    public TextView lblValSubPrice;
    public TextView lblCapMarginRate;
    public TextView lblValMarginRate;
    public TextView lblCapMarginAmt;
    public TextView lblValMarginAmt;
    public TextView lblFee;
    public TextView lblTotal;
    // Slider end captions: the lowest and highest margin value.
    public TextView lblLeft;
    public TextView lblRight;

    /**
     * A Material Slider; its ends are captioned by lblLeft and lblRight above.
     */
    public Slider sliderView;
    public View btnMarginAmt;
    public View btnMarginRate;
    /**
     * Only btnConfirm is typed as a Button; the margin buttons are plain Views, and owners cast
     * them to the widget they inflate.
     */
    public Button btnConfirm;

    // Styled by EipoTicketFragment (font size, colours, border) when present; the input view
    // finds no layout id for them, so they stay null and the fragment's null checks skip them.
    public TextView subscribePriceSubText;
    public TextView noteText;
    public TextView remarkText;
    public TextView summaryLabel;
    public TextView summaryText;
    public RelativeLayout highlightPanel;
    public View dropdownBackground;

    /** Taken from the shared pool while the view lives; null after finalize. */
    public TCUCNumPadView numPad;
    /** Application-type list shown in popupPanel, anchored to viewSubQty. */
    public EipoOptionAdapter appTypeAdapter;
    public PopupDialog popupPanel;
}
