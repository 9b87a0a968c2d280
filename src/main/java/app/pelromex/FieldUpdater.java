/*
 * Writes price-related text into one of three screens as a deferred Runnable; the constructor used
 * fixes the mode. Mode 0 (MelbeLioFragment2) and mode 2 (OrderTicketFragment) set the price edit's
 * text and placeholder, then the hint label's text and visibility. Mode 1 (CashTransferFragment2)
 * restyles a single edit text passed in. The shared value and intValue fields hold different
 * things in each mode, so run casts them by mode.
 */
package app.pelromex;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.BasePageFragment;
import app.cashtransfer.CashTransferFragment2;
import app.res.DrawableIds;
import app.res.StringResIds;
import app.ticket.EditViewHolder;
import app.ticket.OrderTicketFragment;
import app.util.MarketUtils;

public final class FieldUpdater implements Runnable {

    public final int mode;
    public final BasePageFragment model;
    /**
     * In modes 0 and 2, true empties the price placeholder and false shows the price label. In
     * mode 1, true selects the red-bordered background.
     */
    public final boolean flag;
    public final String text;
    /**
     * A String hint in modes 0 and 2 and a CustEditText in mode 1. The cast in run relies on the
     * constructor having matched the value to the mode.
     */
    public final Object value;
    /**
     * A View visibility constant in modes 0 and 2; a placeholder color in mode 1.
     */
    public final int intValue;

    public FieldUpdater(
            MelbeLioFragment2 model,
            boolean flag,
            String text,
            String newPriceDec,
            int visibility) {
        this.mode = 0;
        this.model = model;
        this.flag = flag;
        this.text = text;
        this.value = newPriceDec;
        this.intValue = visibility;
    }

    public FieldUpdater(
            CashTransferFragment2 model,
            CustEditText value1,
            boolean flag,
            String text,
            int intValue) {
        this.mode = 1;
        this.model = model;
        this.value = value1;
        this.flag = flag;
        this.text = text;
        this.intValue = intValue;
    }

    public FieldUpdater(
            OrderTicketFragment model,
            String text,
            boolean flag,
            String newPriceDec,
            int visibility) {
        this.mode = 2;
        this.model = model;
        this.text = text;
        this.flag = flag;
        this.value = newPriceDec;
        this.intValue = visibility;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MelbeLioFragment2 owner = (MelbeLioFragment2) model;
                CustEditText priceEdit = owner.views.priceEdit;
                final OrderPanelViews views = owner.views;
                if (priceEdit != null) {
                    priceEdit.setPlaceHolder(flag ? "" : MarketUtils.getStringRes(StringResIds.LBL_PRICE));
                    priceEdit.setText(text);
                }

                TextView hintLabel = views.priceHintLabel;
                if (hintLabel != null) {
                    String money = (String) value;
                    hintLabel.setText(money);
                    hintLabel.setVisibility(intValue);
                }
                break;
            case 1:
                CustEditText editText = (CustEditText) value;
                if (editText != null) {
                    // Highlight is switched off before the backgrounds are replaced.
                    editText.setHighlight(false);
                    editText.setBackgroundResource(flag
                            ? DrawableIds.bg_edit_text_white_flatten_red
                            : DrawableIds.bg_edit_text_white_flatten);
                    editText.setBackgroundHighlightResource(DrawableIds.bg_edit_text_white_flatten_highlight);
                    editText.setPlaceHolder(text);
                    editText.setPlaceHolderColor(intValue);
                }
                break;
            default:
                OrderTicketFragment orderTicketFragment = (OrderTicketFragment) model;
                priceEdit = orderTicketFragment.views.priceEdit;
                EditViewHolder editViewHolder = orderTicketFragment.views;
                if (priceEdit != null) {
                    // Mode 2 mirrors mode 0 for the order ticket, reading its EditViewHolder
                    // instead of OrderPanelViews.
                    priceEdit.setText(text);
                    priceEdit.setPlaceHolder(flag ? "" : MarketUtils.getStringRes(StringResIds.LBL_PRICE));
                }

                hintLabel = editViewHolder.hintLabel;
                if (hintLabel != null) {
                    hintLabel.setText((String) value);
                    hintLabel.setVisibility(intValue);
                }
                break;
        }
    }
}
