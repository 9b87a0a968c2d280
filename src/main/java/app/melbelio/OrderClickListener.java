/*
 * Click handler for the amend-order popup of MelbeLioFragment, where mode selects the action. The
 * actions are the step buttons, choosing which field the number pad edits, closing the popup,
 * validating the amend and sending it. Mode 4 checks the entered prices and quantity and marks
 * invalid fields. It then either reports that nothing changed or asks for confirmation through a
 * new listener in mode 14. Mode 14 locks the fragment, then builds and dispatches the request.
 * inputMode records the field being edited: 0 is price 1, 1 is price 2, 2 is price 3 and 3 is
 * quantity.
 */
package app.melbelio;

import android.view.View;

import app.common.MessageHelper;
import app.model4.BaseItem;
import app.model4.PositionItem;
import app.res.StringResIds;
import app.util.MarketUtils;
import app.util.RequestFactory;

import java.math.BigDecimal;

public final class OrderClickListener implements View.OnClickListener {

	public final int mode;
	public final MelbeLioFragment owner;
	
	public OrderClickListener(MelbeLioFragment owner, int classId) {
		this.mode = classId;
		this.owner = owner;
	}
	
    @Override
    public final void onClick(View view) {
		switch (mode) {
        case 0:
			// Modes 0 and 5 both call onPrice1Step. Pairs 6/7, 8/9 and 10/11 do the same for price
			// 2, price 3 and quantity, each passing the clicked view on.
			owner.onPrice1Step(view);
			return;
        case 1:
			// The price fields are gated by inputEnabled, while the quantity field in mode 2 is
			// gated by qtyEnabled.
			if (owner.inputEnabled) {
				owner.setupNumPad();
				owner.updatePrice3Label(true);
				// When the field changes, the previous field's value is committed first, then the
				// new mode is stored and the rows and number pad are redrawn. Tapping the field
				// already active only calls setupNumPad and passes true to its label update.
				if (owner.inputMode != 2) {
					owner.commitInput();
					owner.inputMode = 2;
					owner.refreshRowState();
					owner.refreshNumPad();
				}
			}
			return;
        case 2:
			if (owner.qtyEnabled) {
				owner.setupNumPad();
				owner.updateQtyLabel(true);
				if (owner.inputMode != 3) {
					owner.commitInput();
					owner.inputMode = 3;
					owner.refreshRowState();
					owner.refreshNumPad();
				}
			}
			return;
        case 3:
			owner.closePopupPage();
			return;
        case 4:
            if (owner.orderDetail != null) {
                // A price counts as valid when it doesn't apply or holds a value above zero; for
                // example, price 2 at 0 while price 2 is available fails.
                final boolean hasPrice1 = MarketUtils.isNotMarginAccount(owner.getOrderType());
                final boolean hasPrice3 = owner.isPrice3Available();
                final boolean hasPrice2 = owner.isPrice2Available();
                final boolean price1Valid = !hasPrice1 || (owner.price1Amount != null && owner.price1Amount.doubleValue() > 0);
                final boolean price2Valid = !hasPrice2 || (owner.price2Amount != null && owner.price2Amount.doubleValue() > 0);
                final boolean price3Valid = !hasPrice3 || (owner.price3Amount != null && owner.price3Amount.doubleValue() > 0);
                final boolean qtyValid = owner.qtyAmount != null && owner.qtyAmount.compareTo(BigDecimal.ZERO) > 0; 
                // The unchanged checks chain: price 1 must equal the order price, then price 2 the
                // limit price and price 3 the trigger price where they apply. Account type A never
                // counts as unchanged.
                final boolean priceUnchanged = !MarketUtils.isAccountTypeA(owner.getOrderType()) && owner.price1Amount != null && owner.orderDetail.price == owner.price1Amount.doubleValue();
                // compareTo is used rather than equals, so an entered quantity of 1.00 matches an
                // order quantity of 1.
                final boolean qtyUnchanged = owner.orderDetail != null && owner.orderDetail.qty != null && owner.orderDetail.qty.compareTo(owner.qtyAmount) == 0;
                final boolean priceUnchanged2 = priceUnchanged & (!hasPrice2 || (owner.price2Amount != null && owner.orderDetail != null && owner.orderDetail.limitPrice == owner.price2Amount.doubleValue()));
                final boolean priceUnchanged3 = priceUnchanged2 & (!hasPrice3 || (owner.price3Amount != null && owner.orderDetail != null && owner.orderDetail.triggerPrice == owner.price3Amount.doubleValue()));
                // All four labels are updated before the decision, so every invalid field is
                // marked in one pass.
                owner.updatePrice1Label(price1Valid);
                owner.updatePrice2Label(price2Valid);
                owner.updatePrice3Label(price3Valid);
                owner.updateQtyLabel(qtyValid);
                if (price1Valid && price2Valid && price3Valid && qtyValid) {
                	// Nothing is sent when neither the quantity nor any price changed. The message
                	// wording depends on whether the order is derivatives or stock options.
                	if (qtyUnchanged && priceUnchanged3) {
	                    final String msgStr = MarketUtils.getStringRes(owner.isDerivatives() || owner.isStockOptions() ? StringResIds.MSG_NOTCHG_PRICE_OR_CONTRACT : StringResIds.MSG_NOTCHG_PRICE_OR_QTY);
	                    MessageHelper.showMessageWithDetail(MarketUtils.getStringRes(StringResIds.TT_AMEND_ORDER), null, msgStr, true);
                	} else {
	                    final String confirmMsg = MessageHelper.formatOrderRef(owner.orderDetail.originalRefNo);
	                    // Confirming runs this same class in mode 14 for the same fragment.
	                    MessageHelper.showOkCancel(MarketUtils.getStringRes(StringResIds.MSG_AMEND_ORDER_CONFIRM), confirmMsg, new OrderClickListener(owner, 14));
                	}
                }
            }
			return;
        case 5:
			owner.onPrice1Step(view);
			return;
        case 6:
			owner.onPrice2Step(view);
			return;
        case 7:
			owner.onPrice2Step(view);
			return;
        case 8:
			owner.onPrice3Step(view);
			return;
        case 9:
			owner.onPrice3Step(view);
			return;
        case 10:
			owner.onQtyStep(view);
			return;
        case 11:
			owner.onQtyStep(view);
			return;
        case 12:
			if (owner.inputEnabled) {
				owner.setupNumPad();
				owner.updatePrice1Label(true);
				if (owner.inputMode != 0) {
					owner.commitInput();
					owner.inputMode = 0;
					owner.refreshRowState();
					owner.refreshNumPad();
				}
			}
			return;
        case 13:
			if (owner.inputEnabled) {
				owner.setupNumPad();
				owner.updatePrice2Label(true);
				if (owner.inputMode != 1) {
					owner.commitInput();
					owner.inputMode = 1;
					owner.refreshRowState();
					owner.refreshNumPad();
				}
			}
			return;
        default: // case 14:
    		// Locks before sending. A dispatched cash request returns early and stays locked;
    		// every other path reaches the unlock below.
    		owner.setLockedState(true);
            if (!owner.isDerivatives() && !owner.isStockOptions()) {
                if (owner.orderDetail != null) {
					final String brokerId = owner.orderDetail.clientId, refErrCode = owner.orderDetail.orderKey, refClientId = owner.orderDetail.originalRefNo;
	            	// Cash orders send only price 1 and the quantity; prices 2 and 3 don't go into
	            	// this request.
	            	final Object cmdMsg = RequestFactory.buildMelbeLio(brokerId, refErrCode, owner.price1Amount, owner.qtyAmount);
					if (cmdMsg != null) {
				        // describe the order the request belongs to
				        final BaseItem subItem = new PositionItem(brokerId);
				        subItem.title = refErrCode;
				        subItem.label = refClientId;
				        owner.dispatchCommand(cmdMsg, subItem);
				        return;
					}
                }
            } else {
                // This path always falls through to the unlock below, whatever sendMelbeLio
                // does.
                owner.submitMelbeLio(false, false);
            }
        	owner.setLockedState(false);
			return;
		}
	}
}
