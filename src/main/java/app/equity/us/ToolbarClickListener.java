/*
 * Routes taps on the US equity fragment's toolbar controls by mode. Mode 0 opens the panel dialog
 * for the current quote. Modes 1 and 2 and any other value call onIndexRowClick with 0, 1 and 2;
 * for example, mode 7 falls to the default and selects index 2.
 */
package app.equity.us;

import android.view.View;

import app.enums.Exchange;
import app.equity.hk.PanelViews;
import app.quote3.MarketConfig;
import app.res.AppBaseDelegate;
import app.util.MarketUtils;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int mode;
    public final EquityUsFragment owner;
    public ToolbarClickListener(EquityUsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        EquityUsFragment owner;
        switch (mode) {
            case 0:
            {
                owner = this.owner;
                PanelViews panelViews = owner.views;
                // Nothing happens unless both the current quote view and the dialog exist. compact
                // stays false without an app delegate; otherwise it is true unless MarketConfig
                // reports an advanced product. The name shown as selected comes from normalizing
                // the fragment's pendingKey, and it is set before the dialog is shown.
                if (panelViews.currentQuote != null && panelViews.dialog != null) {
                    boolean compact = false;
                    AppBaseDelegate delegate = owner.appDelegate;
                    if (delegate != null) {
                        compact = !MarketConfig.isAfeAdvancedProduct();
                    }
                    panelViews.currentQuote.compact = compact;
                    String name = MarketUtils.normalizeCode(owner.pendingKey, Exchange.None, 1);
                    panelViews.currentQuote.setSelectedName(name);
                    panelViews.dialog.show();
                }
                return;
            }
            case 1:
            {
                owner = this.owner;
                owner.onIndexRowClick(0);
                return;
            }
            case 2:
            {
                owner = this.owner;
                owner.onIndexRowClick(1);
                return;
            }
            default:
            {
                owner = this.owner;
                owner.onIndexRowClick(2);
                return;
            }
        }
    }
}
