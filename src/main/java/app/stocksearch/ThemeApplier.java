/*
 * Recolours the dividers and text of one of four view owners when run. The constructor stores a
 * target and three colour ints, and run() casts the target according to kind. It then gives the
 * first colour to backgrounds, or to an image in the default case, and the other two to text.
 * Views are read from each target's holder at run time, so the holder must be filled by then. In
 * cases 0 to 2 a null holder makes run() do nothing.
 */
package app.stocksearch;

import android.support.v4.media.EightViewSlots;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.melbelio.ItemViewHolder;
import app.quote4.GalraTixViewState;
import app.quotelist.QuoteRow;
import app.quotelist.RowViews;
import app.ticket.TicketFragment;
import app.util.MarketUtils;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class ThemeApplier implements Runnable {

    public final int kind;
    public final Object target;
    /**
     * Background colour for dividers in cases 0 to 2; in the default case it goes through
     * MarketUtils.getThemeResId to pick the button image.
     */
    public final int color;
    /**
     * Text colour for main labels; the default case maps it through MarketUtils.getThemeColor
     * first.
     */
    public final int secondaryColor;
    /**
     * Text colour for secondary labels such as names and sub-texts; also mapped through
     * getThemeColor in the default case.
     */
    public final int tertiaryColor;

    /**
     * The target must match kind: 0 a TitlePreviewBuilder, 1 a QuoteRow, 2 a UCGalraTixView,
     * anything else a TicketFragment, or run() throws ClassCastException.
     */
    public ThemeApplier(Object target, int color, int secondaryColor, int tertiaryColor, int kind) {
        this.kind = kind;
        this.target = target;
        this.color = color;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    @Override
    public final void run() {
        int tertiary;
        int primary;
        int secondary;
        Object target;
        int k;

        target = this.target;
        primary = this.color;
        secondary = this.secondaryColor;
        tertiary = this.tertiaryColor;
        k = this.kind;
        // kind selects which type of target gets recoloured
        switch (k) {
            case 0:
            {
                TitlePreviewBuilder _this;
                EightViewSlots views;

                _this = (TitlePreviewBuilder) target;
                views = _this.views;
                if (views == null) break;

                // Slots b, c and d take the background colour, e and h the secondary text colour,
                // and f and g the tertiary one. Each slot is null-checked, so an unfilled slot is
                // skipped rather than failing.
                View firstView = (View) views.b;
                if (firstView != null) firstView.setBackgroundColor(primary);
                View secondView = (View) views.c;
                if (secondView != null) secondView.setBackgroundColor(primary);
                View thirdView = (View) views.d;
                if (thirdView != null) thirdView.setBackgroundColor(primary);
                TextView firstText = (TextView) views.e;
                if (firstText != null) firstText.setTextColor(secondary);
                TextView secondText = (TextView) views.h;
                if (secondText != null) secondText.setTextColor(secondary);
                TextView thirdText = (TextView) views.f;
                if (thirdText != null) thirdText.setTextColor(tertiary);
                TextView fourthText = (TextView) views.g;
                if (fourthText != null) fourthText.setTextColor(tertiary);
                break;
            }
            case 1:
            {
                QuoteRow _this;
                RowViews rowViews;

                _this = (QuoteRow) target;
                rowViews = _this.views;
                // A row whose holder is null is left unchanged.
                if (rowViews == null) break;

                // Both separators take the primary colour, the symbol the secondary colour and the
                // English name the tertiary colour, each only if present.
                View sepH = rowViews.sepH;
                if (sepH != null) sepH.setBackgroundColor(primary);
                View sepV = _this.views.sepV;
                if (sepV != null) sepV.setBackgroundColor(primary);
                TextView symbol = _this.views.symbol;
                if (symbol != null) symbol.setTextColor(secondary);
                TextView nameEn = _this.views.nameEn;
                if (nameEn != null) nameEn.setTextColor(tertiary);
                break;
            }
            case 2:
            {
                UCGalraTixView _this;
                GalraTixViewState views;

                _this = (UCGalraTixView) target;
                views = _this.views;
                if (views == null) break;

                // Unlike the other cases, these views are used without null checks, so the state
                // object must hold every divider and text view or run() throws.
                views.firstDivider.setBackgroundColor(primary);
                views.secondDivider.setBackgroundColor(primary);
                views.thirdDivider.setBackgroundColor(primary);
                // Main texts take the secondary colour and sub-texts the tertiary colour, each set
                // through UCGalraTixView.setTextColorRes with the view itself passed in.
                UCGalraTixView.setTextColorRes(_this, (TextView) views.firstText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.firstSubText, tertiary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.secondText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.thirdText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.fourthText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.fifthText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.secondSubText, tertiary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.thirdSubText, tertiary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.sixthText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.seventhText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.eighthText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.ninthText, secondary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.fourthSubText, tertiary);
                UCGalraTixView.setTextColorRes(_this, (TextView) views.fifthSubText, tertiary);
                break;
            }
            // Any kind other than 0, 1 or 2 treats the target as a TicketFragment; its viewHolder
            // is used without a null check, while each view inside it is checked.
            default:
            {
                TicketFragment _this;
                app.ticket.TradeViews v;

                _this = (TicketFragment) target;
                v = _this.viewHolder;
                ImageButton button = (ImageButton) v.button;
                // Here the ints are not applied as they are: primary becomes an image resource via
                // getThemeResId, and secondary and tertiary become colours via getThemeColor.
                if (button != null) button.setImageResource(MarketUtils.getThemeResId(primary));
                TextView leftText = v.leftText;
                if (leftText != null) leftText.setTextColor(MarketUtils.getThemeColor(secondary));
                TextView rightText = v.rightText;
                if (rightText != null) rightText.setTextColor(MarketUtils.getThemeColor(tertiary));
                break;
            }
        }
    }
}
