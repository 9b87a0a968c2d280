package app.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Views of the stock transfer form (app.stocktransfer.StockTransferFragment2): the sender and
 * transfer containers, the payee and type option lists, the quantity input, the caption and value
 * labels and the confirm button. Every field starts null and is filled by the fragment's
 * onCreateView.
 */
public final class FormViews {
    public ViewGroup senderContainer;
    public ViewGroup transferContainer;
    public ViewGroup payeeOptions;
    public ViewGroup typeOptions;
    public CustEditText qtyInput;
    public TextView notAvailableLabel;
    /**
     * Each caption label pairs with the value label after it: sender, payee, type and maximum
     * quantity.
     */
    public TextView senderCaption;
    public TextView senderValue;
    public TextView payeeCaption;
    public TextView payeeValue;
    public TextView typeCaption;
    public TextView typeValue;
    public TextView maxQtyCaption;
    public TextView maxQtyValue;
    public ImageView payeeNotation;
    public ImageView typeNotation;
    public CustButton confirmButton;
    public View separator1;
    public View separator2;
}
