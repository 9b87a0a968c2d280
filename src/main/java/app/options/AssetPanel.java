package app.options;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UIHScrollView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

/**
 * Views of the options page (OptionsFragment), found once when its layout is inflated; any of
 * them may be null when the layout lacks the id. The bid and ask tables sit in the two horizontal
 * scroll views, which mirror each other's scrolling (UIHScrollView).
 */
public final class AssetPanel {
    public UCTextSelectView productSelect;
    public Button underlyingButton;
    public CustImageButton menuButton;
    public CustImageButton backButton;
    public TextView titleLabel;
    public TextView buyCaption;
    public TextView sellCaption;
    public TextView productLabel;
    public TextView dateLabel;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepH4;
    public View sepV1;
    public View sepV2;
    public View sepV3;
    public View sepV4;
    /**
     * These captions pair with the values below them: openValue, highValue, lowValue, and
     * closeValue for prevCloseCaption.
     */
    public TextView openCaption;
    public TextView highCaption;
    public TextView lowCaption;
    public TextView prevCloseCaption;
    public TextView openValue;
    public TextView highValue;
    public TextView lowValue;
    /**
     * lastValue, lastQtyValue and the two change values have no caption field in this class.
     */
    public TextView closeValue;
    public TextView lastValue;
    public TextView lastQtyValue;
    public TextView pctChgValue;
    public TextView netChgValue;
    public TextView bidPriceValue;
    public TextView bidQtyValue;
    public TextView askPriceValue;
    public TextView askQtyValue;
    public View underlyingView;
    public View dropDownView;
    public View panelView;
    public UIHScrollView scrollLeft;
    public UIHScrollView scrollRight;
    public UITableView bidTable;
    public UITableView askTable;
    public UITableView underlyingTable;
    public View drawerView;
    public UCTextSelectView drawerSelect;
    public View titleView;
    /** The stock-options timing mark (UiUpdateRunnable 29 shows it while the cash book has an end label); no layout view is bound to it here. */
    public View overlay;
}
