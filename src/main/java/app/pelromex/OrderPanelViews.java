/*
 * Holds references to the views of the MelbeLioFragment2 order panel and has no behavior of its
 * own. The updater Runnables in this package reach these fields through owner.views, and most of
 * them null-check a field before touching it. No field is assigned here, so each one stays null
 * until it is set elsewhere.
 */
package app.pelromex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class OrderPanelViews {

    /**
     * ViewStateUpdater mode 4 enables priceUpButton and priceDownButton together with priceEdit
     * from the owner's canEditPrice.
     */
    public CustImageButton priceUpButton;
    public UCOrderQueueView askQueueView;
    /**
     * The quantity step buttons follow canEditQty the same way in ViewStateUpdater's default mode.
     */
    public CustImageButton qtyDownButton;
    public View bottomView;
    public CustImageButton qtyUpButton;
    public RelativeLayout headerLayout;
    public TextView titleLabel;
    public TextView subtitleLabel;
    /**
     * FieldUpdater mode 0 writes this hint's text and sets its visibility.
     */
    public TextView priceHintLabel;
    public TextView statusLabel;
    public CustTextView captionText;
    /**
     * The range and limit labels are shown or hidden in pairs by ThemeUpdater's two visibility
     * values.
     */
    public TextView rangeLabel;
    public TextView rangeValueLabel;
    public TextView limitLabel;
    public TextView limitValueLabel;
    public TextView noteLabel;
    public TextView messageLabel;
    /**
     * Receives the lot hint from PriceTextUpdater mode 0, or empty text when the quantity or lot
     * size is not positive.
     */
    public TextView lotCountLabel;
    public TextView orderTypeCaption;
    public TextView priceCaption;
    public TextView priceDivider;
    public TextView lastPriceLabel;
    public TextView changeLabel;
    public TextView amountCaption;
    public TextView amountDivider;
    public TextView highLabel;
    public TextView lowLabel;
    public TextView volumeLabel;
    public ViewGroup rootPanel;
    public TextView qtyCaption;
    public ViewGroup contentPanel;
    public TextView qtyDivider;
    public PricePadView pricePadView;
    public TextView currencyLabel;
    public QtyPadView qtyPadView;
    /**
     * ThemeUpdater restyles the compact views when its flag is true. When the flag is false it
     * restyles sideButton, sidePanel and the full-size captions, dividers and sections.
     */
    public TextView compactPriceCaption;
    public ViewGroup headerPanel;
    public TextView compactPriceDivider;
    public ViewGroup inputPanel;
    public TextView compactQtyCaption;
    public ViewGroup footerPanel;
    public TextView compactQtyDivider;
    public ViewGroup priceSection;
    public CustLinearLayout quoteLayout;
    public ViewGroup qtySection;
    public CustLinearLayout detailLayout;
    public ViewGroup amountSection;
    public TextView bidPriceLabel;
    public ViewGroup sidePanel;
    public TextView bidQtyLabel;
    public ViewGroup compactSidePanel;
    public TextView askPriceLabel;
    /**
     * loadingMask and progressBar form the loading overlay that ViewStateUpdater modes 1 and 2
     * show and clear.
     */
    public View loadingMask;
    public TextView askQtyLabel;
    public ProgressBar progressBar;
    public TextView turnoverLabel;
    public CustEditText priceEdit;
    public TextView openLabel;
    public CustEditText qtyEdit;
    public TextView prevCloseLabel;
    /**
     * PriceTextUpdater mode 1 fills this with the stock name or the pending code.
     */
    public CustEditText extraEdit;
    public TextView spreadLabel;
    public Button lotTabButton;
    public UCFlexiblePadView flexiblePadView;
    public Button submitButton;
    public NumPadView numPadView;
    public Button cancelButton;
    public View topSpacer;
    public Button clearButton;
    public View middleSpacer;
    public Button sideButton;
    public View bottomSpacer;
    public Button compactSideButton;
    public RelativeLayout summaryLayout;
    public Button optionButton;
    public CustLinearLayout accountLayout;
    public Button moreButton;
    public CustLinearLayout optionLayout;
    public CustImageButton priceDownButton;
    public UCOrderQueueView bidQueueView;
    /**
     * Pad panels, pad tab buttons and captions that app.layout2.ViewStateUpdater mode 1 shows, hides
     * and enables by pad mode. No layout binds them here, so they stay null and it skips them.
     */
    public View panelA;
    public View panelB;
    public View panelE;
    public View panelF;
    public View panelG;
    public View panelK;
    public View panelL;
    public Button buttonR;
    public Button buttonS;
    public Button buttonT;
    public Button buttonU;
    public TextView labelN;
    public TextView labelO;
    public TextView labelP;
}
