/*
 * Refreshes parts of the order ticket when run, choosing the work by action code. Code 0 fills the
 * quantity and lot count fields, 1 fills the PIN field, 2 re-applies pad mode and quantity
 * captions, 3 syncs keypad tabs and panels to padMode, and any other code enables or disables
 * price editing. The active flag means something different for each code, such as typed PIN text
 * versus the session value, or contract versus standard layout. Every value is read from the host
 * fragment, so the host must already hold what a code depends on.
 */
package app.ticket;

import android.view.View;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

import app.math.Conversions;
import app.base2.EditingCondition;
import app.flags.BitFlags;
import app.calendar.InputField;
import app.res.StringResIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class TradeViewUpdater implements Runnable {
    public final int action;
    public final boolean active;
    public final OrderTicketFragment host;

    public TradeViewUpdater(OrderTicketFragment viewHost, boolean active, int action) {
        super();
        this.action = action;
        this.host = viewHost;
        this.active = active;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both strings start empty, so any field the chosen case does not assign is written as an
        // empty string.
        String formatted = "";
        String qtyText = "";
        switch (this.action) {
            case 0: {
                String unitLabel = "";
                // With a positive qty, the lot count is qty divided by lotSize at 128-bit decimal
                // precision and then truncated by longValue. For example, qty 2500 and lotSize
                // 1000 give 2.5, shown as "(2) ". A null, zero or negative lotSize leaves the lot
                // text empty.
                if (this.host.qty != null && this.host.qty.compareTo(BigDecimal.ZERO) > 0) {
                    if (this.host.lotSize != null && this.host.lotSize.compareTo(BigDecimal.ZERO) > 0 && this.host.qty != null && this.host.qty.compareTo(BigDecimal.ZERO) > 0) {
                        qtyText = String.format(Locale.US, "(%s) ", ValueFormatter.formatByType(QuoteField.FormatQty, this.host.qty.divide(this.host.lotSize, MathContext.DECIMAL128).longValue(), Integer.MIN_VALUE));
                    }
                    unitLabel = ValueFormatter.formatByType(QuoteField.FormatQty, this.host.qty, Integer.MIN_VALUE);
                }
                // While active in pad mode 4, the field follows the typed input. A positive parse
                // is formatted to the stock market's decimal places, and a zero parse shows the
                // raw input unchanged. A missing stock, a null parse or a negative value leaves
                // the field empty.
                if (this.active && this.host.padMode == 4) {
                    BigDecimal parsedQty = Conversions.parseBigDecimal(this.host.qtyInput, true);
                    if (this.host.stock == null || parsedQty == null || parsedQty.compareTo(BigDecimal.ZERO) <= 0) {
                        if (parsedQty != null && parsedQty.compareTo(BigDecimal.ZERO) == 0) {
                            formatted = this.host.qtyInput;
                        }
                    } else {
                        formatted = ValueFormatter.formatDecimal(parsedQty, MarketUtils.getDecimalPlaces(this.host.stock.market), null);
                    }
                } else {
                    formatted = unitLabel;
                }
                if (this.host.views.qtyEdit != null) {
                    this.host.views.qtyEdit.setText(formatted);
                }
                if (this.host.views.lotCountText != null) {
                    this.host.views.lotCountText.setText(qtyText);
                    return;
                }
                return;
            }
            case 1:
                if (this.host.views.pinEdit != null) {
                    // When inactive the field shows session.apiSecret instead of the typed
                    // pinInput.
                    this.host.views.pinEdit.setText(this.active ? this.host.pinInput : this.host.session.apiSecret);
                    return;
                }
                return;
            case 2:
                // The current padMode is re-applied before the side buttons, quantity field and
                // lot pad values are refreshed, in that order.
                this.host.setPadMode(this.host.padMode);
                this.host.updateSideButtons();
                this.host.updateQtyField(true);
                this.host.setLotPadValues();
                if (this.host.views.qtyEdit != null) {
                    // Active uses the contract-count caption and inactive the share caption. The
                    // placeholder is the quantity label string when inactive and an empty string
                    // when active, because formatted is still empty here.
                    this.host.views.qtyEdit.setCapText(this.active ? StringResIds.LBL_NUM_OF_CONTRACT_S : StringResIds.LBL_SHARE);
                    if (this.active) {
                        qtyText = formatted;
                    } else {
                        qtyText = MarketUtils.getStringRes(StringResIds.LBL_QTY);
                    }
                    this.host.views.qtyEdit.setPlaceHolder(qtyText);
                }
                if (this.host.views.lotPadButton != null) {
                    this.host.setTextFromRes(this.host.views.lotPadButton, StringResIds.BTN_TAB_LOT);
                    return;
                }
                return;
            case 3: {
                // Each flag tests padMode for one value. Each tab button below is enabled unless
                // its own mode is current, and each indicator is visible exactly when its button
                // is disabled.
                boolean isOrderInputQty = this.host.padMode == 4;
                boolean isQtyInput = this.host.padMode == 1;
                boolean isAlphaTabQty = this.host.padMode == 2;
                boolean isLotInput = this.host.padMode == 3;
                boolean isAlphaTab = this.host.padMode == 8;
                boolean isOptionTabView = this.host.padMode == 7;
                if (this.host.views.lotPadButton != null) {
                    this.host.views.lotPadButton.setEnabled(this.host.padMode != 7);
                }
                if (this.host.views.numPadButton != null) {
                    // The number pad tab is disabled in each of modes 1 to 5, so its indicator
                    // shows for any of them.
                    this.host.views.numPadButton.setEnabled(this.host.padMode != 4 && !isQtyInput && !isAlphaTabQty && !isLotInput && this.host.padMode != 5);
                    if (this.host.views.keypadTabIndicator != null) {
                        this.host.views.keypadTabIndicator.setVisibility(this.host.views.numPadButton.isEnabled() ? View.GONE : View.VISIBLE);
                    }
                }
                if (this.host.views.extraTabButton != null) {
                    this.host.views.extraTabButton.setEnabled(this.host.padMode != 6);
                    if (this.host.views.extraTabIndicator != null) {
                        this.host.views.extraTabIndicator.setVisibility(this.host.views.extraTabButton.isEnabled() ? View.GONE : View.VISIBLE);
                    }
                }
                if (this.host.views.moreTabButton != null) {
                    this.host.views.moreTabButton.setEnabled(this.host.padMode != 8);
                }
                // The quantity pad shows only in mode 4, the price pad in modes 1 to 3, the more
                // pad in mode 8, the lot pad in mode 7, and the tab panel in 7 or 8. The hidden
                // more pad and tab panel use INVISIBLE and keep their space; the others use GONE.
                if (this.host.views.qtyPad != null) {
                    this.host.views.qtyPad.setVisibility(isOrderInputQty ? View.VISIBLE : View.GONE);
                }
                if (this.host.views.pricePad != null) {
                    this.host.views.pricePad.setVisibility((isQtyInput || isAlphaTabQty || isLotInput) ? View.VISIBLE : View.GONE);
                }
                if (this.host.views.morePadView != null) {
                    this.host.views.morePadView.setVisibility(isAlphaTab ? View.VISIBLE : View.INVISIBLE);
                }
                if (this.host.views.lotPadView != null) {
                    this.host.views.lotPadView.setVisibility(isOptionTabView ? View.VISIBLE : View.GONE);
                }
                if (this.host.views.tabPanelView != null) {
                    this.host.views.tabPanelView.setVisibility((isAlphaTab || isOptionTabView) ? View.VISIBLE : View.INVISIBLE);
                }
                if (this.host.views.standardLayout != null) {
                    this.host.views.standardLayout.setVisibility(this.active ? View.GONE : View.VISIBLE);
                }
                if (this.host.views.contractLayout != null) {
                    this.host.views.contractLayout.setVisibility(this.active ? View.VISIBLE : View.GONE);
                }
                if (this.host.views.lotHintView != null) {
                    // The lot hint appears only in mode 7 while inactive, and the quantity hint
                    // below likewise only in mode 4 while inactive.
                    this.host.views.lotHintView.setVisibility((!isOptionTabView || this.active) ? View.INVISIBLE : View.VISIBLE);
                }
                if (this.host.views.pinEdit != null) {
                    this.host.views.pinEdit.setVisibility(this.host.isActionEnabled() ? View.VISIBLE : View.GONE);
                }
                if (this.host.views.numPadView != null) {
                    // pad mode index 3 takes quantities, 4 takes a PIN, everything else takes prices
                    InputField keypadMode = InputField.Price;
                    int modeIndex = BitFlags.ordinal(this.host.padMode);
                    if (modeIndex != 0 && modeIndex != 1 && modeIndex != 2) {
                        if (modeIndex == 3) {
                            keypadMode = InputField.Qty;
                        } else if (modeIndex == 4) {
                            keypadMode = InputField.PIN;
                        }
                    }
                    this.host.views.numPadView.setMode(keypadMode);
                    // Mode 5 limits keypad input to 6 characters; every other mode allows 12.
                    this.host.views.numPadView.setMaxChar(this.host.padMode == 5 ? 6 : 12);
                }
                if (this.host.views.qtyHintView != null) {
                    this.host.views.qtyHintView.setVisibility((!isOrderInputQty || this.active) ? View.GONE : View.VISIBLE);
                    return;
                }
                return;
            }
            default:
                // The price field and both step buttons follow the active flag. When active, the
                // clear button is always shown; otherwise it shows only while editing.
                if (this.host.views.priceEdit != null) {
                    this.host.views.priceEdit.setEnabled(this.active);
                    this.host.views.priceEdit.setClearButtonMode(this.active ? EditingCondition.Always : EditingCondition.WhileEditing);
                }
                if (this.host.views.priceDownButton != null) {
                    this.host.views.priceDownButton.setEnabled(this.active);
                }
                if (this.host.views.priceUpButton != null) {
                    this.host.views.priceUpButton.setEnabled(this.active);
                    return;
                }
                return;
        }
    }
}
