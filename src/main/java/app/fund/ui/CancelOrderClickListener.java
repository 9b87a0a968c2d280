/*
 * Handles the two buttons of the FloatingPanel cancel page. Confirm turns the page's order id into
 * a request whose form follows the session's strictMode flag. It then hands the request, with a
 * BaseItem built from the page's pendingCode, to dispatchCommand. When the order's id is empty,
 * the page's locked state is released instead. With no order, nothing happens.
 */
package app.fund.ui;

import android.view.View;

import app.config.SessionState;
import app.layout.DateUtils;
import app.model.ResponseData;
import app.model4.BaseItem;
import app.order.Trade2;
import app.text.StringUtils;
import app.trade.message.ActionType;
import app.trade.message.FieldMap;
import app.trade.message.MessageGroup;
import app.trade.message.MessageType;
import app.trade.message.TradeFieldTag;
import app.trade.message.TradeMessage;
import app.util.RequestFactory;

import org.json.JSONObject;

/**
 * Click listener of the fund cancel-order page: back (0) closes the page, confirm (1) sends the
 * cancel request for the shown order.
 */
public final class CancelOrderClickListener implements View.OnClickListener {
    public final FloatingPanel fragment;
    public final int action;

    public CancelOrderClickListener(FloatingPanel fragment, int action) { this.action = action; this.fragment = fragment; }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        FloatingPanel f = this.fragment;
        switch (action) {
            case 0: {
                int o = FloatingPanel.DEFAULT_MODE;
                // Back only closes the popup page and sends nothing.
                f.closePopupPage();
                break;
            }
            default: {
                Trade2 order = f.order;
                if (order != null) {
                    String oid = order.orderId;
                    if (!StringUtils.isEmpty(oid)) {
                        Object request = null;
                        if (StringUtils.isEmpty(oid)) {
                            SessionState sess = RequestFactory.session;
                        } else if (RequestFactory.session.strictMode) {
                            if (!StringUtils.isEmpty(oid)) {
                                JSONObject json = new JSONObject();
                                DateUtils.putString(json, "ORDER_ID", oid);
                                ResponseData rd = new ResponseData("FUND_CANCEL_ORDER_REQUEST");
                                rd.json = json;
                                request = rd;
                            }
                        } else if (!StringUtils.isEmpty(oid)) {
                            FieldMap record = new FieldMap();
                            record.putString(TradeFieldTag.ORDER_ID, oid);
                            MessageGroup group = new MessageGroup(MessageType.DEFAULT);
                            group.addRecord(record, false);
                            TradeMessage msg = new TradeMessage(ActionType.FundCancelOrder);
                            msg.addGroup(group);
                            request = msg;
                        }
                        if (request != null) {
                            BaseItem item = new BaseItem(f.pendingCode);
                            f.dispatchCommand(request, item);
                            // Breaking out here skips the unlock below, so the page stays locked
                            // until a later result releases it, as FloatingPanel.onLocalData does.
                            break;
                        }
                    }
                    // No request was built — release the locked state
                    f.setLockedState(false);
                }
                break;
            }
        }
    }
}
