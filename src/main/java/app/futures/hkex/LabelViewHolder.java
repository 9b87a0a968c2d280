/*
 * Builds the header row of a futures quote list. The constructor caches the name, price and
 * third-column labels and the separator in a RowViews. getLabel turns a setting key into a
 * localized caption, and bindLabels writes fixed captions for name and price and the caption of
 * sortField for the third column. applyLanguage reruns bindLabels so the captions follow a
 * language change. sortField must be set before bindLabels is called for the third column to show
 * it.
 */
package app.futures.hkex;

import android.view.View;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.equity.hk.RowViews;

import app.util.MarketUtils;

import app.list.ui.RowHolder;

import app.lang.Language;

public final class LabelViewHolder extends RowHolder {
    public final RowViews views = new RowViews();
    public AppSettingKey sortField = AppSettingKey.None;

    /**
     * Returns "" rather than null for keys with no caption, including None, Symbol, Nominal and
     * any key without a case below, and also when getStringRes yields null. For example,
     * OpenInterest gives the LBL_OI string, while Symbol falls through the switch and gives "".
     */
    public static String getLabel(AppSettingKey field) {
        if (field == AppSettingKey.None) {
            return "";
        }

        int labelRes;

        String result = null;
        switch (field) {
            case LongName:
                labelRes = StringResIds.LBL_NAME;
                result = MarketUtils.getStringRes(labelRes);
                break;
            case Price:
                labelRes = StringResIds.LBL_PRICE;
                result = MarketUtils.getStringRes(labelRes);
                break;
            case NetChg:
                labelRes = StringResIds.LBL_NETCHG;
                result = MarketUtils.getStringRes(labelRes);
                break;
            case PctChg:
                labelRes = StringResIds.LBL_PCTCHG;
                result = MarketUtils.getStringRes(labelRes);
                break;
            case Volume:
                labelRes = StringResIds.LBL_VOLUME;
                result = MarketUtils.getStringRes(labelRes);
                break;
            case OpenInterest:
                labelRes = StringResIds.LBL_OI;
                result = MarketUtils.getStringRes(labelRes);
                break;
        }

        return result != null ? result : "";
    }

    public LabelViewHolder(View view) {
        super(view);
        views.nameView = ((TextView) view.findViewById(ViewIds.lbl_Name));
        views.priceView = ((TextView) view.findViewById(ViewIds.lbl_Price));
        views.otherView = ((TextView) view.findViewById(ViewIds.lbl_Other));
        views.separatorView = view.findViewById(ViewIds.viewSep);
    }

    @Override
    public final void applyTheme(CardColor colors) {
        View separatorView = views.separatorView;
        if (separatorView != null) {
            separatorView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
    }

    public final void bindLabels() {
        setText(views.nameView, getLabel(AppSettingKey.LongName));
        setText(views.priceView, getLabel(AppSettingKey.Price));
        // The third column follows sortField, so with None it is left blank.
        setText(views.otherView, getLabel(sortField));
    }

    @Override
    public final void applyLanguage(Language value) {
        bindLabels();
    }
}
