/*
 * Holds the views of one compact list row and fills them with column labels, theme colours and
 * font sizes. The constructor looks up the name, price and other-value text views, a separator and
 * a mode button, and gives the mode button a RefreshClickListener with action 19 and this holder
 * as its target. The static labelFor turns a sort key into a localized header string.
 * refreshLabels puts that string in the three columns, and applyLanguage simply calls
 * refreshLabels. Set sortKey and viewMode before calling refreshLabels, because it reads both.
 */
package app.detail;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.list.ui.RowHolder;

import app.util.MarketUtils;
import app.util.ColorUtil;

import app.ui.refresh.RefreshClickListener;

import app.lang.Language;

/**
 * Holds view for compact list row.
 */
public final class CompactRowHolder extends RowHolder {
    /////////////////////////////////////////////////////////////////////////////////////
    // Member data
    /////////////////////////////////////////////////////////////////////////////////////

    /*
     * Control references
     */
    public final androidx.fragment.app.FiveViewSlots views = new androidx.fragment.app.FiveViewSlots();

    /*
     * The field to sort this quote item.
     */
    public AppSettingKey sortKey = AppSettingKey.None;

    public boolean hasValue = false;

    /**
     * The view mode.
     */
    public int viewMode = defaultMode;

    /**
     * The default view mode.
     */
    public static final int defaultMode = 0;

    /////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes a new instance of the CompactRowHolder class.
     *
     * @param itemView The item view for the quote.
     */
    public CompactRowHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the inflated layout has no view with that id, so every
        // later method null-checks each slot before using it.
        views.g = (TextView) itemView.findViewById(ViewIds.txt_Name);
        views.h = (TextView) itemView.findViewById(ViewIds.txt_Price);
        views.i = (TextView) itemView.findViewById(ViewIds.txt_Other);
        views.f = itemView.findViewById(ViewIds.viewSep);
        View modeButton = (ImageButton) itemView.findViewById(ViewIds.btnMode);
        views.j = modeButton;
        // Add onClick event for mode button
        if (modeButton != null) {
            // Action 19 is handled by RefreshClickListener with this holder as its target.
            modeButton.setOnClickListener(new RefreshClickListener(19, this));
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the corresponding label for the given field.
     *
     * @param field The field whose label is returned.
     * @return The label for the field.
     */
    public static String labelFor(AppSettingKey field) {
        // An unset sort key returns early, so refreshLabels leaves the third column blank instead
        // of looking up a resource.
        if (field == AppSettingKey.None) {
            return "";
        }

        int labelId;

        switch (field) {
            case PctChg: {
                labelId = StringResIds.LBL_PCTCHG;
                break;
            }
            case NetChg: {
                labelId = StringResIds.LBL_NETCHG;
                break;
            }
            case Nominal: {
                labelId = StringResIds.LBL_NOMINAL;
                break;
            }
            case Value: {
                labelId = StringResIds.LBL_TOVER;
                break;
            }
            case OpenInterest: {
                labelId = StringResIds.LBL_OI;
                break;
            }
            case Volume: {
                labelId = StringResIds.LBL_VOLUME;
                break;
            }
            case LongName: {
                labelId = StringResIds.LBL_NAME;
                break;
            }
            case Price: {
                labelId = StringResIds.LBL_PRICE;
                break;
            }
            // Keys with no header, such as Symbol, also give an empty string.
            default:
                return "";
        }

        // A null resource result becomes an empty string, so setText always receives a non-null
        // label. For example, labelFor(Value) reads LBL_TOVER.
        String label = MarketUtils.getStringRes(labelId);
        return label != null ? label : "";
    }

    @Override
    public final void applyTheme(CardColor cardColor) {
        int textTheme = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        if (views.g != null) {
            ((TextView) views.g).setTextColor(textTheme);
        }

        if (views.h != null) {
            ((TextView) views.h).setTextColor(textTheme);
        }

        if (views.i != null) {
            ((TextView) views.i).setTextColor(textTheme);
        }

        if (views.f != null) {
            ((View) views.f).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }

        if (itemView != null) {
            // With debugEnabled the row takes the top-header background colour; otherwise it takes
            // the application background colour.
            int bgColor = debugEnabled ? MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_TOP) : MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION);
            itemView.setBackgroundColor(bgColor);
        }
    }

    /**
     * Refresh the column labels with with updated values.
     */
    public final void refreshLabels() {
        // Only viewMode 2 hides the price column, and every other mode shows it. The label text is
        // still set below, so the column is filled when it is shown again.
        if (views.h != null) {
            ((TextView) views.h).setVisibility(viewMode == 2 ? View.GONE : View.VISIBLE);
        }
        setText((TextView) views.g, labelFor(AppSettingKey.LongName));
        setText((TextView) views.h, labelFor(AppSettingKey.Price));
        // The third column's header follows sortKey, so call this again after changing sortKey or
        // the header goes stale.
        setText((TextView) views.i, labelFor(sortKey));
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void applyLanguage(Language languageCode) {
        // The language argument is not read; labelFor fetches the strings from resources again in
        // the current language.
        refreshLabels();
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // Both value columns get the small font dimension resource, whatever fontScale is passed.
        // The name view keeps its current size.
        float smallerFontSize = MarketUtils.getFontSize(DimenIds.fontsize_small);

        if (views.i != null) {
            ColorUtil.setTextSizeCompat((TextView) views.i, smallerFontSize, true);
        }

        if (views.h != null) {
            ColorUtil.setTextSizeCompat((TextView) views.h, smallerFontSize, true);
        }
    }
}
