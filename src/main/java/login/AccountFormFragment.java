package login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a UCQuoteBasicView, found in its inflated layout. The trade log view is a custom
 * control held as View; its users cast it.
 */
public final class AccountFormFragment {
    /**
     * Holder of looked-up views only; every field stays null until the owner finds it in the
     * inflated layout.
     */
    public RelativeLayout pairLayout;
    /**
     * Declared as View; cast it to the trade log control before use.
     */
    public View tlogView;
    public ImageView upDownIcon;
    public View separator;
    public TextView priceText;
    public TextView nominalChangeText;
    public TextView pctChangeText;
    public TextView openCaption;
    public TextView openValue;
    public TextView prevCloseCaption;
    public TextView prevCloseValue;
    public TextView highCaption;
    public TextView highValue;
    public TextView lowCaption;
    public TextView lowValue;
    public TextView volumeCaption;
    public TextView volumeValue;
    public TextView turnoverCaption;
    public TextView turnoverValue;
}
