/*
 * Carries one view change to be run later, for example by posting it to a view or handler. The
 * creator packs an owner, a value and an int. When run executes, kind picks which of these are
 * cast and what is changed. Nothing is read from the views until run.
 */
package app.action;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import java.util.ArrayList;

import app.fundamental.FundamentalFragment;
import app.portfolio.ui.PortfolioEquityFragment;
import app.util.MarketUtils;

/**
 * Posted view update with a view or value and an int; kind selects what is done:
 * <ul>
 * <li>5 PortfolioEquityFragment: the currencies (value) with the selected index (number) into the
 * currency selector.</li>
 * <li>6 UCGalraTixView: the theme colour token (number) as text colour of the label (value).</li>
 * <li>7 WatchlistFragment: the theme drawable (number) behind the check-all button (value).</li>
 * <li>8 FundamentalFragment: the underlying code (value) and visibility (number) of the underlying
 * stock button.</li>
 * <li>9 NewsFragment: the colour (number) of a separator (value).</li>
 * </ul>
 */
public final class DeferredAction implements Runnable {
    /**
     * Read only by kinds 5 and 8. The other kinds act on value alone, so owner may be null for
     * them.
     */
    public final Object owner;
    /**
     * Holds the target view, the list or the text. Its type must match kind, or run throws
     * ClassCastException.
     */
    public final Object value;
    /**
     * Means an index, a theme id, a visibility constant or a raw colour, depending on kind.
     */
    public final int number;
    public final int kind;

    public DeferredAction(Object owner, Object value, int number, int kind) {
        this.owner = owner;
        this.value = value;
        this.number = number;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                PortfolioEquityFragment page = (PortfolioEquityFragment) owner;
                UCTextSelectView selector = page.viewHolder.currencySelect;
                if (selector != null) {
                    // The list is cast without a check, so its element type is trusted to be
                    // String. number is passed as the selected index alongside it.
                    selector.updateItems(number, (ArrayList<String>) value);
                }
                return;
            }
            case 6: {
                TextView label = (TextView) value;
                if (label != null) {
                    // The id is resolved to a colour only when run executes, so the theme in force
                    // at that moment decides the colour.
                    label.setTextColor(MarketUtils.getThemeColor(number));
                }
                return;
            }
            case 7: {
                View button = (View) value;
                if (button != null) {
                    button.setBackgroundResource(MarketUtils.getThemeResId(number));
                }
                return;
            }
            case 8: {
                // 4 is INVISIBLE and 0 VISIBLE
                FundamentalFragment page = (FundamentalFragment) owner;
                Button button = page.views.actionButton;
                if (button != null) {
                    button.setText((String) value);
                    // The text is set before the visibility, so the button never appears with its
                    // old caption.
                    button.setVisibility(number);
                }
                return;
            }
            case 9: {
                View separator = (View) value;
                if (separator != null) {
                    // number is used directly as an ARGB colour int, not looked up as a theme id
                    // as in kinds 6 and 7.
                    separator.setBackgroundColor(number);
                }
                return;
            }
            // Kinds outside 5 to 9 run without any effect.
            default:
                return;
        }
    }
}
