package app.stockholding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cells of one stock holding row (StockTableView): quote, quantity and profit columns and the
 * Buy, Sell, Transfer and Buy/Sell buttons. A cell that the row's column list leaves out stays null.
 */
public final class StockRowViews {
    /**
     * Held as View, unlike the TextView name cells.
     */
    public View stockNameView;
    public TextView nameView;
    public TextView marketLabelView;
    public TextView marketNameView;
    public TextView avgPriceView;
    public TextView bidPriceView;
    public TextView askPriceView;
    public ImageView indexImageView;
    public TextView marketCodeView;
    public TextView availQtyView;
    public TextView sellQtyView;
    public TextView netQtyView;
    public TextView sellingQtyView;
    public TextView unrealizedPLView;
    public TextView realizedPLView;
    /**
     * Any button is null when the row's column list leaves it out, so check it before attaching a
     * listener.
     */
    public Button buyButton;
    public Button sellButton;
    public ImageButton transferButton;
    public TextView receivingQtyView;
    public TextView acbsReceivingQtyView;
    public TextView unsettledT1View;
    public TextView unsettledT2View;
    public TextView unsettledT3View;
    public TextView onHoldQtyView;
    public TextView availMarginValueView;
    public TextView bfQtyView;
    public TextView longQtyView;
    public TextView shortQtyView;
    public Button buyOrSellButton;
}
