/*
 * Styles a FundRowHolder from a Session when run, choosing the action by the index fixed at
 * construction. Index 0 colors the holder's actionText from the session's marketType through
 * setFundColor. Any other index colors its title from the session's timezone through
 * setExchangeColor.
 */
package app.fund.ui;

import app.order.Session;
import app.util.ColorUtil;

public final class StyleRunnable implements Runnable {
    public final FundRowHolder owner;
    public final Session source;
    public final int index;

    public StyleRunnable(FundRowHolder owner, Session source, int index) {
        this.index = index;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void run() {
        int index = this.index;
        Session source = this.source;
        FundRowHolder owner = this.owner;

        switch (index) {
            case 0:
                ColorUtil.setFundColor(owner.views.actionText, source.marketType);
                break;
            default:
                ColorUtil.setExchangeColor(owner.views.title, source.timezone);
        }

    }
}
