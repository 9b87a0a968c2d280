/*
 * Builds the header row of the execution table. The constructor binds five column labels and a
 * separator from the inflated layout into a shared view-slot object. fillTitles writes localized
 * titles into those labels, and the font and theme hooks restyle them. fillTitles gets each text
 * through columnTitle, so a key with no string resource, or a key columnTitle does not handle,
 * leaves its label empty. applyLanguage just reruns fillTitles, and OrderExecTable also calls
 * fillTitles each time it binds the header.
 */
package app.orders.ui;

import android.view.View;
import android.widget.TextView;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.fund.ui.FundViewHolder;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

/**
 * The header row above the execution table. It provides descriptive strings for
 * each column.
 */
public final class ExecHeaderHolder extends RowHolder {

    /**
     * Generic slots reused as header labels. title, subtitle, hint, valueText and actionText hold
     * the match ID, quantity, price, broker and date labels, in the same order fillTitles writes
     * them. rootView holds the separator line.
     */
    public final FundViewHolder views = new FundViewHolder();

    public ExecHeaderHolder(View root) {
        super(root);

        // Find view handles
        views.title = (TextView) root.findViewById(ViewIds.lbl_MatchID);
        views.subtitle = (TextView) root.findViewById(ViewIds.lbl_Qty);
        views.hint = (TextView) root.findViewById(ViewIds.lbl_Price);
        views.valueText = (TextView) root.findViewById(ViewIds.lbl_BrokerID);
        views.actionText = (TextView) root.findViewById(ViewIds.lbl_Date);
        // rootView holds the separator here, not the row's root view, which is why applyTheme
        // gives it the separator color rather than the text color.
        views.rootView = root.findViewById(ViewIds.viewSep);                  // Separator line
    }

    /** Title string for the specified column. */
    public static String columnTitle(AppSettingKey field) {
        int srcId;
        String text = "";

        // An empty string comes back for None, for any key without a case below (for example
        // Price), and when the resource lookup yields null. Callers can therefore pass the result
        // straight to setText.
        if (field == AppSettingKey.None) {
            return text;
        }
        switch (field) {
            case ExecutedPrice:
                srcId = StringResIds.LBL_EXEC_PRICE;
                text = MarketUtils.getStringRes(srcId);
                break;
            case MatchNum:
                srcId = StringResIds.LBL_MATCH_ID;
                text = MarketUtils.getStringRes(srcId);
                break;
            case ExecQty:
                srcId = StringResIds.LBL_EXEC_QTY;
                text = MarketUtils.getStringRes(srcId);
                break;
            case ExecTime:
                srcId = StringResIds.LBL_EXEC_TIME;
                text = MarketUtils.getStringRes(srcId);
                break;
            case BrokerID:
                srcId = StringResIds.LBL_COUNTER_BROKER;
                text = MarketUtils.getStringRes(srcId);
                break;
        }
        // Guards against getStringRes returning null, which would otherwise reach the label as the
        // title.
        if (text == null) {
            text = "";
        }
        return text;
    }

    @Override
    public final void applyFontScale(float fontScale) {
        // Every label gets the same extra-small size from the dimension resources; the fontScale
        // argument is not read here.
        float fsz2 = MarketUtils.getFontSize(DimenIds.fontsize_x_small);
        TextView temp;

        temp = views.title;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, fsz2, true);
        }
        temp = views.hint;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, fsz2, true);
        }
        temp = views.subtitle;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, fsz2, true);
        }
        temp = views.valueText;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, fsz2, true);
        }
        temp = views.actionText;
        if (temp != null) {
            ColorUtil.setTextSizeCompat(temp, fsz2, true);
        }
    }

    @Override
    public final void applyLanguage(Language lang) {
        fillTitles();
    }

    @Override
    public final void applyTheme(CardColor color) {
        // With debugEnabled set, the header takes the header-top background and stands apart from
        // the rows. Otherwise it uses the same application background that ExecRowHolder gives
        // each row.
        View view = itemView;
        if (view != null) {
            view.setBackgroundColor(MarketUtils.getThemeColor(
                    debugEnabled ? ResourceIds.BGCOLOR_HEADER_TOP : ResourceIds.BGCOLOR_APPLICATION));
        }

        int fgColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        TextView temp;

        temp = views.title;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.hint;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.subtitle;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.valueText;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        temp = views.actionText;
        if (temp != null) {
            temp.setTextColor(fgColor);
        }
        View separator = views.rootView;
        if (separator != null) {
            separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
    }

    // Retranslate strings
    public final void fillTitles() {
        // The order of this array decides which label gets which title. Index 0 to 4 map to title,
        // subtitle, hint, valueText and actionText, which the constructor bound to the match ID,
        // quantity, price, broker and date labels. Reordering one side without the other puts
        // titles over the wrong column.
        AppSettingKey[] orderCols = {
                AppSettingKey.MatchNum,
                AppSettingKey.ExecQty,
                AppSettingKey.ExecutedPrice,
                AppSettingKey.BrokerID,
                AppSettingKey.ExecTime
        };
        String text;
        TextView target;

        // Set each label's value
        for (int i=0;i<orderCols.length;++i) {
            text = columnTitle(orderCols[i]);
            // Index 4 reaches actionText through the default branch, as would any further index if
            // the array grew.
            switch (i) {
                case 0:
                    target = views.title;
                    break;
                case 1:
                    target = views.subtitle;
                    break;
                case 2:
                    target = views.hint;
                    break;
                case 3:
                    target = views.valueText;
                    break;
                default:
                    target = views.actionText;
                    break;
            }
            setText(target, text);
        }
    }
}
