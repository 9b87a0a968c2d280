package login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a UCQuoteIndexBasicView, found in its inflated layout.
 */
public final class QuoteIndexViews {
    /**
     * Holder filled from the inflated layout; each field is null until it is looked up, and
     * nothing here checks that.
     */
    public TextView highCaption;
    public TextView highValue;
    public TextView lowCaption;
    public TextView lowValue;
    public TextView netChgLabel;
    public TextView openCaption;
    public TextView openValue;
    /**
     * pairQBView and priceView are layouts, not text views.
     */
    public RelativeLayout pairQBView;
    public TextView pctChgLabel;
    public TextView prevCloseCaption;
    public TextView prevCloseDateCaption;
    public TextView prevCloseDateValue;
    public TextView prevCloseValue;
    public TextView priceLabel;
    public RelativeLayout priceView;
    public View separatorView;
    public TextView turnoverCaption;
    public TextView turnoverValue;
    public ImageView upDownImage;
}
