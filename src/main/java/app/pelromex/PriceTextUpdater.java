/*
 * Refreshes the quantity parts of the MelbeLioFragment2 order panel as a Runnable, reading the
 * fragment's fields when it runs. Mode 0 formats the quantity, a lot hint and, in amount pad mode,
 * the amount. Mode 1 fills the extra edit. Any other mode re-applies pad mode, the confirm button,
 * the quantity box and the lot size options, then relabels the quantity box and the lot tab. The
 * flag means something different in each mode.
 */
package app.pelromex;

import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.math.Conversions;
import app.res.StringResIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Locale;

public final class PriceTextUpdater implements Runnable {

    public final int mode;
    public final MelbeLioFragment2 owner;
    public final boolean flag;

    public PriceTextUpdater(MelbeLioFragment2 owner, boolean flag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Both strings stay empty unless qty is positive, so a null, zero or negative
                // quantity clears the box and the hint.
                String qtyDisplay = "";
                String lotHint = "";

                // 数量文本展示
                if (owner.qty != null && owner.qty.compareTo(BigDecimal.ZERO) > 0) {
                    // The lot hint also needs a positive lot size. For example, qty 500 with lot
                    // size 100 gives 5, formatted and wrapped as "(%s) ". longValue drops any
                    // fraction, so 250 over 100 shows 2.
                    if (owner.lotSize != null && owner.lotSize.compareTo(BigDecimal.ZERO) > 0 && owner.qty != null && owner.qty.compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal lotQty = owner.qty.divide(owner.lotSize, MathContext.DECIMAL128);
                        Object lotQtyFormatted = ValueFormatter.formatByType(QuoteField.FormatQty, lotQty.longValue(), Integer.MIN_VALUE);
                        lotHint = String.format(Locale.US, "(%s) ", lotQtyFormatted);
                    }
                    qtyDisplay = ValueFormatter.formatByType(QuoteField.FormatQty, owner.qty, Integer.MIN_VALUE);
                }

                // With the flag set and pad mode 2, the box shows the amount instead of the
                // quantity; the lot hint computed above is kept.
                if (flag && owner.padMode == 2) {
                    // 此模式下不显示数量，只显示金额文本
                    qtyDisplay = "";
                    BigDecimal amtText = Conversions.parseBigDecimal(owner.amountText, true);
                    // A positive amount is reformatted to the instrument market's decimal places,
                    // and a zero amount keeps the raw text. A null or negative parse, or a missing
                    // instrument, leaves the box empty.
                    if (owner.instrument != null && amtText != null && amtText.compareTo(BigDecimal.ZERO) > 0) {
                        qtyDisplay = ValueFormatter.formatDecimal(amtText,
                                MarketUtils.getDecimalPlaces(owner.instrument.market),
                                null
                        );
                    } else if (amtText != null && amtText.compareTo(BigDecimal.ZERO) == 0) {
                        qtyDisplay = owner.amountText;
                    }
                }

                // 更新数量框
                final OrderPanelViews views = owner.views;
                CustEditText qtyEdit = views.qtyEdit;
                if (qtyEdit != null) {
                    qtyEdit.setText(qtyDisplay);
                }

                // 更新手数提示
                TextView lotCountLabel = views.lotCountLabel;
                if (lotCountLabel != null) {
                    lotCountLabel.setText(lotHint);
                }
                break;
            case 1:
                // With flag set the stock name is used; otherwise the order's account code.
                String defaultText = flag ? owner.stockName : owner.pendingCode;
                CustEditText extraEdit = owner.views.extraEdit;
                if (extraEdit != null) {
                    extraEdit.setText(defaultText);
                }
                break;
            default:
                owner.setPadMode(owner.padMode);

                owner.updateConfirmButton();

                owner.updateQtyBox(true);

                owner.loadLotSizeOptions();

                // 设置数量框显示文本
                CustEditText qtyEditBox = owner.views.qtyEdit;
                if (qtyEditBox != null) {
                    // The flag picks contract units with an empty placeholder, or share units with
                    // the quantity placeholder.
                    qtyEditBox.setCapText(flag ? StringResIds.LBL_NUM_OF_CONTRACT_S : StringResIds.LBL_SHARE);
                    qtyEditBox.setPlaceHolder(flag ? "" : MarketUtils.getStringRes(StringResIds.LBL_QTY));
                }

                // 设置手数按钮显示
                Button lotTabButton = owner.views.lotTabButton;
                owner.setTextFromRes(lotTabButton, StringResIds.BTN_TAB_LOT);
                break;
        }
    }
}
