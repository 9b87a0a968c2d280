/*
 * Restyles views held in the owning equity ticket fragment's quoteViews, picking one of two jobs
 * by kind. Kind 0 turns the status text into the pie info label with a themed info icon; any other
 * kind relabels the four navigation buttons and paints the background of the layout whose panel is
 * selected. Colours, icons and strings are read from the current theme and string resources each
 * time it runs, so running it again reapplies them after a theme or language change.
 */
package app.quote;

import app.order.ui2.EquityTicketFragment;
import app.layout.DateUtils;
import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

/** @param kind 0=pie info label, default=navigation buttons and backgrounds */
public final class ButtonStyler implements Runnable {
	public final EquityTicketFragment owner;
	public final int padStart;
	public final int padEnd;
	public final int kind;

	public ButtonStyler(EquityTicketFragment owner, int padStart, int padEnd, int kind) { this.owner = owner; this.padStart = padStart; this.padEnd = padEnd; this.kind = kind; }

	@Override
	public final void run() {
		// Any kind other than 0 takes the navigation branch, so 1, 7 or -1 all behave the same.
		switch (kind) {
            case 0:
                // Text and colour are set only when statusText exists, but the compound drawable
                // call below still runs with whatever statusText holds.
                int labelColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_SECTION);
                QuoteScreenViews screenViews = owner.quoteViews;
                if (screenViews.statusText != null) {
                    screenViews.statusText.setText(MarketUtils.getStringRes(StringResIds.LBL_FF_PIE));
                    screenViews.statusText.setTextColor(labelColor);
                }
                DateUtils.setCompoundDrawables(screenViews.statusText, padStart, padEnd, 0, MarketUtils.getThemeResId(ResourceIds.IMG_BTN_INFO_N));
                break;
            default:
                int subColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_BTN_SUB);
                QuoteScreenViews views = owner.quoteViews;
                // All four buttons share the sub-button colour and differ only in icon and label:
                // askText shows position, highText the order book, lowText order history and
                // bidText trade. A missing view is skipped on its own without affecting the
                // others.
                if (views.askText != null) {
                    DateUtils.setCompoundDrawables(views.askText, padStart, padEnd, DrawableIds.ic_mx_position, 0);
                    views.askText.setTextColor(subColor);
                    views.askText.setText(MarketUtils.getStringRes(StringResIds.BTN_POSITION));
                }
                if (views.highText != null) {
                    DateUtils.setCompoundDrawables(views.highText, padStart, padEnd, DrawableIds.ic_mx_orderbook, 0);
                    views.highText.setTextColor(subColor);
                    views.highText.setText(MarketUtils.getStringRes(StringResIds.BTN_ORDERBOOK));
                }
                if (views.lowText != null) {
                    DateUtils.setCompoundDrawables(views.lowText, padStart, padEnd, DrawableIds.ic_mx_history, 0);
                    views.lowText.setTextColor(subColor);
                    views.lowText.setText(MarketUtils.getStringRes(StringResIds.BTN_HISTORDER));
                }
                if (views.bidText != null) {
                    DateUtils.setCompoundDrawables(views.bidText, padStart, padEnd, DrawableIds.ic_mx_ticket, 0);
                    views.bidText.setTextColor(subColor);
                    views.bidText.setText(MarketUtils.getStringRes(StringResIds.BTN_TRADE));
                }
                // Each pressed colour stays 0 unless owner.selectedPanel is that exact panel
                // object, compared by reference. For example, with selectedPanel equal to
                // views.positionView, posTouch takes BGCOLOR_BTN_POSITION_D and the other three
                // stay 0.
                int touchColor = 0;
                if (owner.selectedPanel == views.equityTicketInputView) touchColor = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_TICKET_D);
                int posTouch = 0;
                if (owner.selectedPanel == views.positionView) posTouch = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_POSITION_D);
                int orderTouch = 0;
                if (owner.selectedPanel == views.orderbookView) orderTouch = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_ORDERBOOK_D);
                int histTouch = 0;
                // The history tab is compared with owner.histOrderbookFragment and not with a field of
                // screenViews.
                if (owner.selectedPanel == owner.histOrderbookFragment) histTouch = MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_HISTORDER_D);
                // Layouts pair with panels as body with position, footer with order book, history
                // with order history and header with ticket input. Every present layout is filled
                // even when its colour is 0, so one painted on an earlier run is repainted once
                // its panel is no longer selected.
                if (views.bodyLayout != null) DateUtils.setFillColor(views.bodyLayout, posTouch, 1);
                if (views.footerLayout != null) DateUtils.setFillColor(views.footerLayout, orderTouch, 1);
                if (views.historyLayout != null) DateUtils.setFillColor(views.historyLayout, histTouch, 1);
                if (views.headerLayout != null) DateUtils.setFillColor(views.headerLayout, touchColor, 1);
                break;
        }
	}
}
