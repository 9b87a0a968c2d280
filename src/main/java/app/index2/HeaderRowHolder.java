package app.index2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.list.ui.RowHolder;

import app.util.ColorUtil;
import app.util.MarketUtils;

import app.lang.Language;

/**
 * Header row of the index list.
 *
 * <p>This class displays the labels for the name, price and other
 * columns, and defines background and border styling for the header.
 */
public final class HeaderRowHolder extends RowHolder {
    public final HeaderViews views; // header views
    public AppSettingKey otherColumn; // modifiable field
    public AppSettingKey priceColumn; // modifiable field

    /**
     * Constructor
     */
    public HeaderRowHolder(final View v) {
        super(v);
        views = new HeaderViews();
        // Both columns start as None, so labelFor gives empty labels until they are set.
        priceColumn = otherColumn = AppSettingKey.None;
        views.nameText = (TextView) v.findViewById(ViewIds.txt_Name);
        views.priceText = (TextView) v.findViewById(ViewIds.txt_Price);
        views.otherText = (TextView) v.findViewById(ViewIds.txt_Other);
        views.separator = v.findViewById(ViewIds.viewSep);
        views.icon = (ImageView) v.findViewById(ViewIds.imgView_imgSep);
    }

    /**
     * Updates the labels when the language changes.
     */
    @Override
    public final void applyLanguage(final Language lang) {
        updateLabels();
    }

    /**
     * Apply font size to TextView objects
     */
    @Override
    public final void applyFontScale(float fontScale) {
        final float small = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        final float medium = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        // Each view starts at the small size and takes the medium size only when debugEnabled is
        // set.
        float size = small;
        TextView tx = views.otherText;
        if (tx != null) {
            if (debugEnabled) size = medium;
            ColorUtil.setTextSizeCompat(tx, size, true);
        }
        tx = views.priceText;
        if (tx != null) {
            size = small;
            if (debugEnabled) size = medium;
            ColorUtil.setTextSizeCompat(tx, size, true);
        }
        tx = views.nameText;
        if (tx != null) {
            size = small;
            if (debugEnabled) size = medium;
            ColorUtil.setTextSizeCompat(tx, size, true);
        }
    }

    /**
     * Apply background, separator and text colors to the header
     */
    @Override
    public final void applyTheme(final CardColor c) {
        if (itemView != null) {
            // The header takes the top header background when debugEnabled is set, and the app
            // background otherwise.
            final int id = debugEnabled ? ResourceIds.BGCOLOR_HEADER_TOP : ResourceIds.BGCOLOR_APPLICATION;
            itemView.setBackgroundColor(MarketUtils.getThemeColor(id));
        }
        if (views.separator != null) {
            views.separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
        if (views.icon != null) {
            views.icon.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
        }
        // settings for text view object
        final int textColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (views.nameText != null) {
            views.nameText.setTextColor(textColor);
        }
        if (views.priceText != null) {
            views.priceText.setTextColor(textColor);
        }
        if (views.otherText != null) {
            views.otherText.setTextColor(textColor);
        }
    }

    /**
     * Updates all header labels.
     */
    public final void updateLabels() {
        // The name label is always LongName; only the price and other labels depend on the fields.
        setText(views.nameText, labelFor(AppSettingKey.LongName));
        setText(views.priceText, labelFor(priceColumn));
        setText(views.otherText, labelFor(otherColumn));
    }

    /**
     * Returns the localized label for a specific field key.
     *
     * @param k the field key (column type)
     * @return the corresponding label string
     */
    public static String labelFor(final AppSettingKey k) {
        String label = "";
        // -1 marks keys without a label; these give an empty string with no resource lookup.
        int res = -1;
        switch (k) {
            case AFEFundFlow:
                res = StringResIds.LBL_AFE_FF;
                break;
            case NetChg:
                res = StringResIds.LBL_NETCHG;
                break;
            case Nominal:
                res = StringResIds.LBL_PRICE;
                break;
            case LongName:
                res = StringResIds.LBL_NAME;
                break;
            case PctChg:
                res = StringResIds.LBL_PCTCHG;
                break;
            case TradeDate:
                res = StringResIds.LBL_TRADE_DATE;
                break;
            case Value:
                // Value is shown under the turnover label, matching the Turnover format used by
                // IndexRowHolder.
                res = StringResIds.LBL_TOVER;
                break;
            default:
                break;
        }
        if (res != -1) {
            label = MarketUtils.getStringRes(res);
        }
        return label;
    }

    /**
     * Override from {@link RowHolder}; passes data changes to the base class.
     *
     * @param origin the registry that fired the change
     * @param k      the field key that changed
     */
    @Override
    public final void onChange(final ListenerRegistry origin, final AppSettingKey k) {
        super.onChange(origin, k);
    }

}
