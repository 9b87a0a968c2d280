/*
 * Click handler shared by the trade history toolbar controls. The mode, fixed at construction,
 * picks the action: show the panel popup, open the date picker, clear all filters and reload,
 * reload with the current filters, close the page, or open stock search for the fragment.
 */
package app.tradehistory;

import android.view.View;

import java.util.Date;

import app.base2.PopupDialog;
import app.calendar.CalendarView;
import app.config.SessionState;
import app.enums.OrderListStatus;
import app.enums.OrderSide;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.equity.ButtonHolder;
import app.layout.DateUtils;
import app.model4.ModelBase;
import app.popover.PopupAlignment;

public final class ToolbarClickListener implements View.OnClickListener
{
    public final int mode;
    public final TradeHistoryFragment host;

    public ToolbarClickListener(TradeHistoryFragment host, int mode)
    {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view)
    {
        TradeHistoryFragment fragment = this.host;
        switch (this.mode)
        {
            case 0:
            {
                ButtonHolder holder = fragment.views;
                View overlay = holder.panel;
                // Both the overlay panel and the popup must exist; otherwise the click is ignored.
                if (overlay != null && holder.popup != null)
                {
                    overlay.setVisibility(View.VISIBLE);
                    holder.popup.show();
                }
                break;
            }
            case 1:
                // The picker is optional, and without it the click does nothing.
                if (fragment.datePicker != null)
                {
                    // date starts at now, is combined with the session's latest date by copyDate
                    // and moved back one day. The result is passed to selectDate, and setSelected
                    // then marks fromDate as the selection.
                    Date date = DateUtils.now();
                    SessionState session = fragment.session;
                    DateUtils.copyDate(date, session.getLatestDate((short)1), false);
                    DateUtils.addDays(-1, date);
                    CalendarView picker = fragment.datePicker;
                    picker.mode = session.checksumLength;
                    picker.selectDate(date);
                    fragment.datePicker.setSelected(fragment.fromDate);
                    // Shows the picker as a 510 by 444 popover below the clicked view.
                    fragment.showPopupView(fragment.datePicker, view, 510, 444, PopupAlignment.Down, true);
                }
                break;
            case 2:
            {
                int defaultCode = TradeHistoryFragment.DEFAULT_CODE;
                fragment.dismissPicker();
                // The filters are cleared before reloadOrders, so the reload uses the defaults: no
                // symbol, all sides and all statuses. onShown runs last.
                fragment.setSymbol(null);
                fragment.setDirectionFilter(OrderSide.All);
                fragment.setStatusFilter(OrderListStatus.All);
                fragment.reloadOrders();
                fragment.onShown();
                break;
            }
            case 3:
            {
                int defaultCode = TradeHistoryFragment.DEFAULT_CODE;
                fragment.dismissPicker();
                // Same reload as mode 2, but the current symbol, side and status filters are kept.
                fragment.reloadOrders();
                fragment.onShown();
                break;
            }
            case 4:
            {
                int defaultCode = TradeHistoryFragment.DEFAULT_CODE;
                fragment.closePopupPage();
                break;
            }
            default:
            {
                int defaultCode = TradeHistoryFragment.DEFAULT_CODE;
                // Every mode above 4 lands here. The model names the stock search page in equity
                // mode and carries the fragment as its tag when the event is dispatched.
                ModelBase model = new ModelBase();
                model.source = PageType.StockSearch;
                model.type = ScreenMode.Equity;
                model.tag = fragment;
                fragment.dispatchEvent(Screen.StockSearch, model);
                break;
            }
        }
    }
}
