/*
 * Runnable whose mode, fixed at construction, picks one of two jobs. Mode 0 reloads the fragment's
 * table. Any other mode restyles the dropdown and date picker labels with the theme text colour
 * and a down-arrow drawable, then sets their text.
 */
package app.tradehistory;

import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.config.ScreenSettings;
import app.equity.ButtonHolder;
import app.layout.DateUtils;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class ViewRefreshTask implements Runnable
{
    public final int mode;
    public final TradeHistoryFragment host;

    public ViewRefreshTask(TradeHistoryFragment host, int mode)
    {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
                // The table is looked up at run time and skipped when absent.
                UITableView tableView = (UITableView)this.host.views.table;
                if (tableView != null)
                {
                    tableView.reloadData();
                }
                break;
            default:
                TradeHistoryFragment fragment = this.host;
                int defaultCode = TradeHistoryFragment.DEFAULT_CODE;
                ScreenSettings settings = MarketUtils.settings;
                // Both sides of the arrow drawable are 35 dp, converted to pixels for this screen.
                int width = settings.dpToPx(35);
                int height = settings.dpToPx(35);
                // Theme resources are looked up on each run, so a theme switch is picked up the
                // next time the task runs.
                int arrowResId = MarketUtils.getThemeResId(ResourceIds.IMG_ARROW_DOWN_N);
                int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
                ButtonHolder holder = fragment.views;
                TextView dropdownLabel = holder.selectMenuLabel;
                // Each label is styled only if the layout has it, and the two labels are handled
                // independently.
                if (dropdownLabel != null)
                {
                    dropdownLabel.setTextColor(textColor);
                    DateUtils.setCompoundDrawables(holder.selectMenuLabel, width, height, 0, arrowResId);
                }
                TextView datePickerLabel = (TextView)holder.datePickerLabel;
                if (datePickerLabel != null)
                {
                    datePickerLabel.setTextColor(textColor);
                    DateUtils.setCompoundDrawables((TextView)holder.datePickerLabel, width, height, 0, arrowResId);
                }
                if ((TextView)holder.datePickerLabel != null)
                {
                    ((TextView)holder.datePickerLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_ALL_ORDERS));
                }
                if ((TextView)holder.datePickerLabel != null)
                {
                    ((TextView)holder.datePickerLabel).setText(MarketUtils.getStringRes(StringResIds.LBL_DATE_PICKER));
                }
                break;
        }
    }
}
