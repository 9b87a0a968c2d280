package app.portfolio.derivatives;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of a portfolio summary page (the derivatives portfolio and the CaldaLio page) and of
 * a quote detail row; any of them may be null. Pages cast the plain views to the widget they inflate.
 */
public final class CaldaLioViews {
    // Derivatives portfolio: account summary, page buttons, pager and drawer.
    public View compCtrl;
    public View currencySelect;
    public View titleView;
    public View bottomPanel;
    public View cashPanel;
    public View positionButton;
    public View orderbookButton;
    public View tradebookButton;
    public View menuButton;
    public View searchButton;
    public View pager;
    public View pageIndicator;
    public View drawerView;
    public View drawerSelect;
    /**
     * Captions and values are separate views. Either may be null, so a page checks each one before
     * writing it.
     */
    public TextView clientIdText;
    public TextView currencyText;
    public TextView purchasePowerCaption;
    public TextView profitCaption;
    public TextView balanceCaption;
    public TextView equityCaption;
    public TextView initialMarginCaption;
    public TextView maintenanceMarginCaption;
    public TextView purchasePowerText;
    public TextView netProfitText;
    public TextView pctProfitText;
    public TextView balanceText;
    public TextView equityText;
    public TextView initialMarginText;
    public TextView maintenanceMarginText;
    public TextView drawerTitle;
    // CaldaLio page: query bar, totals and notes.
    public TextView queryButton;
    /**
     * queryIcon and drawerButton are plain views; of the query bar only queryButton is typed as a
     * TextView.
     */
    public View queryIcon;
    public View drawerButton;
    public View floatLayout;
    public View plLayout;
    public View totalLayout;
    public View accLayout;
    public TextView remarkView;
    public TextView startingDateView;
    public TextView unrealizedPlCap;
    public TextView unrealizedPlVal;
    public TextView realizedPlCap;
    public TextView realizedPlVal;
    public TextView plCap;
    public TextView plVal;
    public TextView avgPlPctCap;
    public TextView avgPlPctVal;
    public TextView totalAssetCap;
    public TextView totalAssetVal;
    public TextView cashBalCap;
    public TextView cashBalVal;
    public TextView marketValueCap;
    public TextView marketValueVal;
    /**
     * The accrued fee and cost captions and values are plain View, unlike the other totals, so a
     * page must cast them to the widget it inflated before setting text.
     */
    public View accruedFeeCap;
    public View accruedFeeVal;
    public View accruedCostCap;
    public View accruedCostVal;
    public TextView disclaimerView;
    public View floatSep;
    public View unavailableView;
    // Quote detail row.
    public TextView nameView;
    public TextView priceView;
    public TextView changeView;
    public TextView pctChangeView;
    public TextView statusView;
    public TextView highView;
    public TextView lowView;
    public TextView openView;
    public TextView prevCloseView;
    public TextView volumeView;
    public TextView turnoverView;
    public TextView bidPriceView;
    public TextView bidQtyView;
    public TextView askPriceView;
    public TextView askQtyView;
    public TextView peView;
    public TextView epsView;
    public TextView afeView;
    public TextView oiView;
    public TextView expiryView;
    public TextView premiumView;
    public TextView fBuyView;
    public TextView fSellView;
    public TextView pctOmvView;
    public TextView changeLabel;
    public TextView nameLabel;
    /**
     * indexTypeView and upArrowBtn are typed ImageView, while downArrowBtn stays a plain View, so
     * the two arrows are not interchangeable without a cast.
     */
    public ImageView indexTypeView;
    public ImageView upArrowBtn;
    public View codeView;
    public View stockNameView;
    public View indexCheckBtn;
    public View downArrowBtn;
    public View starButton;
}
