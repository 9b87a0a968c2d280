/*
 * A Runnable posted for SymbolSearchFragment that performs one view update chosen by actionId.
 * Action 0 reloads the results table and toggles the clear-history button. Action 1 styles the
 * clear-history label with the theme colour and localised text, adding an icon only in popup mode.
 * Any other id shows the numpad. Views are read from controller.views, and each one is skipped
 * when it is null, e.g. before layout.
 */
package app.search;

import app.base.BasePageFragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.config.ScreenSettings;
import app.text.StringUtils;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.layout.DateUtils;
import app.util.MarketUtils;

public final class DeferredUpdateTask
    implements Runnable
{

    @Override
    public final void run()
    {
        int type = actionId;
        SymbolSearchFragment controller = owner;
        String lbl_cleanRecent;
        int top;
        switch (type)
        {
        case 0:
            // Reloading is skipped when the table has not been created yet.
            UITableView ssTable = (UITableView) controller.views.valueH;
            if (ssTable != null)
            {
                ssTable.reloadData();
            }
            RelativeLayout btnRss = (RelativeLayout) controller.views.extraK;
            if (btnRss != null)
            {
                // only shown while history is listed and no search text is entered
                btnRss.setVisibility(controller.displayList.size() <= 0
                        || !StringUtils.isEmpty(controller.searchText) ? View.GONE:View.VISIBLE);
            }
            return;

        case 1:
            lbl_cleanRecent = MarketUtils.getStringRes(StringResIds.LBL_CLEAR_SEARCH_HIST);
            ScreenSettings themeState = MarketUtils.settings;
            // 22 and 28 dp are converted to pixels for the current density before being passed to
            // setCompoundDrawables.
            int left = themeState.dpToPx(22);
            top = themeState.dpToPx(28);
            TextView lblrs = (TextView) controller.views.valueG;
            if (lblrs != null)
            {
                lblrs.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
                lblrs.setText(lbl_cleanRecent);
                // Outside popup mode the label keeps its colour and text but gets no rubbish icon.
                if (BasePageFragment.popupMode)
                    DateUtils.setCompoundDrawables(lblrs, left, top, MarketUtils.getThemeResId(ResourceIds.IMG_RUBBISH), 0);
            }
            return;

        default:
            // Ids other than 0 and 1 all end here.
            controller.toggleNumPad(true);
            break;
        }
    }

    public DeferredUpdateTask(SymbolSearchFragment s, int action)
    {
        actionId = action;
        owner = s;
    }

    public final SymbolSearchFragment owner;
    public final int actionId;
}
