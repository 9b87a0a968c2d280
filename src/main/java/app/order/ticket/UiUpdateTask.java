/*
 * Runnable that applies one of several UI changes to RightSubTicketFragment3, chosen by its mode
 * and run on the UI thread. Mode 0 writes the quantity into the field, mode 1 runs the fragment's
 * refresh with the shadow view, mode 2 opens the number pad for quantity entry, and mode 3 closes
 * it. Mode 4 shows the loading tint and progress bar, and every other mode removes them.
 */
package app.order.ticket;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;

import app.calendar.InputField;
import app.chart.ui.ChartSettingViews;
import app.res.ResourceIds;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import java.util.Locale;

public final class UiUpdateTask implements Runnable {
    public final int mode;
    public final RightSubTicketFragment3 fragment;

    public UiUpdateTask(RightSubTicketFragment3 fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final void run() {
        switch (this.mode) {
            // Writes the formatted quantity without opening the keypad or changing the highlight.
            case 0:
                String buf = "";
                // A quantity of zero or less shows an empty field rather than 0.
                if (this.fragment.qty > 0) {
                    buf = ValueFormatter.formatByType(QuoteField.FormatQty, this.fragment.qty, Integer.MIN_VALUE);
                }

                if (this.fragment.views.rsiView != null) {
                    ((CustEditText) this.fragment.views.rsiView).setText(buf);
                }

                break;
            case 1:
                // Sends the shadow view as the handler's view argument, as a click would.
                RightSubTicketFragment3.handleRefresh(this.fragment, this.fragment.views.selectViewShadow);
                break;
            // Highlights the field and opens the keypad preset to the current quantity.
            case 2:
                String qtext = "";
                if (this.fragment.qty > 0) {
                    qtext = ValueFormatter.formatByType(QuoteField.FormatQty, this.fragment.qty, Integer.MIN_VALUE);
                }

                // The keypad gets plain digits from %d with Locale.US, for example "1500" for qty
                // 1500, while the field shows the FormatQty text.
                String qtxt = "";
                if (this.fragment.qty > 0) {
                    qtxt = String.format(Locale.US, "%d", this.fragment.qty);
                }

                ChartSettingViews v = this.fragment.views;
                if (v.rsiView != null) {
                    ((CustEditText) v.rsiView).setHighlight(true);
                    ((CustEditText) v.rsiView).setText(qtext);
                }
                // The keypad opens only if both its background and container are bound;
                // bringToFront raises the background above its siblings.
                if (v.selectViewBackground != null && v.selectViewContainer != null) {
                    ((NumPadView) v.selectViewContainer).setMode(InputField.Qty);
                    ((NumPadView) v.selectViewContainer).setInput(qtxt, qtxt);
                    v.selectViewBackground.setVisibility(View.VISIBLE);
                    v.selectViewBackground.bringToFront();
                }
                break;
            // Closes quantity entry by removing the highlight and hiding the keypad background.
            case 3:
                if (this.fragment.views.rsiView != null) {
                    ((CustEditText) this.fragment.views.rsiView).setHighlight(false);
                }
                if (this.fragment.views.selectViewBackground != null) {
                    // INVISIBLE keeps the background's layout space.
                    this.fragment.views.selectViewBackground.setVisibility(View.INVISIBLE);
                }
                break;
            // Mode 4 and the default branch assume the shadow view and progress bar are bound,
            // since neither is null-checked.
            case 4:
                this.fragment.views.selectViewShadow.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_LOADING));
                ((ProgressBar) this.fragment.views.ma3View).setVisibility(View.VISIBLE);
                break;
            // Every mode other than 0 to 4 clears the loading state: the tint becomes transparent
            // and the progress bar is GONE.
            default:
                this.fragment.views.selectViewShadow.setBackgroundColor(Color.TRANSPARENT);
                ((ProgressBar) this.fragment.views.ma3View).setVisibility(View.GONE);
        }
    }
}
