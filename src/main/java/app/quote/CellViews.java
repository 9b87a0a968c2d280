package app.quote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.chart.ui.StockNameView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

/**
 * Shared view holder of the quote snap page, quote table rows and order list rows; every field
 * starts null and is filled by whoever inflates the layout.
 */
public final class CellViews {
    public TextView accountNoLabel;
    public TextView afeFund;
    public TextView amountLabel;
    public TextView bankNameLabel;
    /**
     * The broker queues are typed as the library's UCBrokerCodeView, so they need no cast, unlike
     * the plain View fields.
     */
    public UCBrokerCodeView brokerAsk;
    public UCBrokerCodeView brokerBid;
    public ImageButton brokerExpandButton;
    public RelativeLayout brokerLayout;
    public TextView brokerTitleLabel;
    public View brokerTitleView;
    public View button;
    public ImageButton cancelButton;
    public TextView clientIdLabel;
    public View composite;
    public ImageButton detailExpandButton;
    public TextView exchangeLabel;
    public TextView exerciseQtyLabel;
    public TextView fBuyVol;
    public TextView fSellVol;
    public TextView high;
    /**
     * An ImageView, because QuoteTableRow posts the index type to it as an action rather than as
     * text.
     */
    public ImageView indexIcon;
    public TextView lastQueryLabel;
    public TextView low;
    public TextView modeLabel;
    public TextView name;
    public TextView netChg;
    public TextView open;
    public OrderQueueView orderQueue;
    public TextView pFluct;
    public RelativeLayout pairLayout;
    public UCQuotePairView pairLeft;
    public UCQuotePairView pairRight;
    public TextView payeeLabel;
    public TextView pctChg;
    public TextView price;
    public TextView qtyLabel;
    public UCQuoteBasicView quoteBasic;
    /**
     * QuoteTableRow writes the 1-based row number here on every Symbol update.
     */
    public TextView rank;
    public TextView refNoLabel;
    public ImageButton refreshButton;
    public SwipeRefreshLayout refreshLayout;
    public TextView relVol;
    public TextView remarkLabel;
    public RelativeLayout snapLayout;
    public TextView statusLabel;
    public TextView stockCodeLabel;
    /**
     * QuoteTableRow.createCell sets this when a name cell of weight 8 is swapped for a
     * StockNameView. From then on the code and name go to its sub-views, and symbol and name
     * receive nothing.
     */
    public StockNameView stockName;
    public TextView subscriptionAmtLabel;
    public TextView symbol;
    public TextView transCodeLabel;
    public TextView transDateLabel;
    public TextView transLocateIdLabel;
    public TextView turnover;
    public TextView valueDateLabel;
    public TextView volume;
}
