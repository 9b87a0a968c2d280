/*
 * Header row for the US equity list that shows localized column titles for the name, the price and
 * the column chosen by sortField. labelFor turns a key into its string resource, and refreshLabels
 * writes the three titles. applyLanguage reruns refreshLabels, while applyTheme and applyFontScale
 * restyle the same views.
 */
package app.equity.us;

import android.view.View;
import android.widget.TextView;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.equity.hk.RowViews;
import app.list.ui.RowHolder;
import app.lang.Language;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class SummaryRowHolder extends RowHolder {
    public final RowViews views = new RowViews();
    /**
     * Decides the third title. With the default None, labelFor returns an empty string, so that
     * column stays blank.
     */
    public AppSettingKey sortField = AppSettingKey.None;
    public SummaryRowHolder(View itemView) {
        super(itemView);
        views.nameView = (TextView)itemView.findViewById(ViewIds.txt_Name);
        views.priceView = (TextView)itemView.findViewById(ViewIds.txt_Price);
        views.otherView = (TextView)itemView.findViewById(ViewIds.txt_Other);
        views.separatorView = itemView.findViewById(ViewIds.viewSep);
    }

    /**
     * Maps each supported key to a string resource id and looks it up. None and any key outside
     * the list return an empty string without a lookup, and a null lookup result also becomes
     * empty, so callers never get null. Example: Value yields the LBL_TOVER text.
     */
    public static String labelFor(AppSettingKey key) {
        String text = "";
        int id;
        switch (key) {
            case None:
                return text;
            case LongName:
                id = StringResIds.LBL_NAME;
                break;
            case Price:
                id = StringResIds.LBL_PRICE;
                break;
            case NetChg:
                id = StringResIds.LBL_NETCHG;
                break;
            case PctChg:
                id = StringResIds.LBL_PCTCHG;
                break;
            case Volume:
                id = StringResIds.LBL_VOLUME;
                break;
            case Value:
                id = StringResIds.LBL_TOVER;
                break;
            case OpenInterest:
                id = StringResIds.LBL_OI;
                break;
            default:
                return text;
        }
        text = MarketUtils.getStringRes(id);
        if (text == null) {
            text = "";
        }
        return text;
    }

    @Override
    public void applyLanguage(Language language) {
        refreshLabels();
    }

    @Override
    public void applyTheme(CardColor cardColor) {
        int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        if (views.nameView != null) {
            views.nameView.setTextColor(color);
        }
        if (views.priceView != null) {
            views.priceView.setTextColor(color);
        }
        if (views.otherView != null) {
            views.otherView.setTextColor(color);
        }
        // The row background uses the top header colour in debug mode and the application colour
        // otherwise.
        int colorId = RowHolder.debugEnabled ? ResourceIds.BGCOLOR_HEADER_TOP : ResourceIds.BGCOLOR_APPLICATION;
        if (itemView != null) {
            itemView.setBackgroundColor(MarketUtils.getThemeColor(colorId));
        }
        if (views.separatorView != null) {
            views.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
    }

    public void refreshLabels() {
        setText(views.nameView, labelFor(AppSettingKey.LongName));
        setText(views.priceView, labelFor(AppSettingKey.Price));
        // The third title follows sortField only as of this call; changing sortField later needs
        // another refreshLabels.
        setText(views.otherView, labelFor(sortField));
    }

    @Override
    public void applyFontScale(float fontScale) {
        // Only the other and price titles are resized, both to the small font dimension. The name
        // title keeps its layout size, and fontScale is not read.
        float textSize = MarketUtils.getFontSize(DimenIds.fontsize_small);
        if (views.otherView != null) {
            ColorUtil.setTextSizeCompat(views.otherView, textSize, true);
        }
        if (views.priceView != null) {
            ColorUtil.setTextSizeCompat(views.priceView, textSize, true);
        }
    }
}
