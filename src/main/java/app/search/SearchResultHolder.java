/*
 * Row holder for one security in the search results, showing symbol, long name and exchange.
 * bindData detaches from any previously bound security, registers for changes on the three
 * columns, and fills each column. Later changes arrive through onChange and go to updateColumn.
 * Updates that must reach the views are posted with runOnUiThread as UiUpdateRunnable or
 * DelayedAction. Theme colours and font scale are applied separately, and applyLanguage does
 * nothing.
 */
package app.search;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;

import app.model2.Security;

import app.binding.AlertViews;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;

import app.lang.Language;
import app.locale.LocalizedText;

import search.ParseResult;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import app.layout.DateUtils;

import app.news.web.UiUpdateRunnable;

import app.list.ui.RowHolder;

import app.tasks.DelayedAction;
import app.ui.refresh.RefreshClickListener;

import app.config.ScreenSettings;

import java.util.ArrayList;

public final class SearchResultHolder extends RowHolder {

    public SearchResultHolder(View row)
    {
        super(row);
        // Any findViewById below can yield null when the row layout lacks that id, so every later
        // use of these views checks for null.
        views = new AlertViews(0);
        expanded = false;
        columns = new ArrayList();
        data = null;
        keyword = null;
        highlightSearch = Boolean.valueOf(false);
        views.addButton = (CustImageButton) row.findViewById(ViewIds.btnAdd);
        views.addedLabel = (TextView) row.findViewById(ViewIds.lbl_Added);
        views.exchangeLabel = (TextView) row.findViewById(ViewIds.lbl_Exchg);
        views.nameLabel = (TextView) row.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView) row.findViewById(ViewIds.lbl_Symbol);
        if (views.addButton != null)
        {
            ((CustImageButton) views.addButton).setOnClickListener(new RefreshClickListener(20, this));
        }
        // Filling the columns up front means updates work even before the first bind.
        rebuildColumns();
    }

    @Override
    public final void applyTheme(CardColor clr)
    {
        // The name label takes the main value colour and the symbol label takes the sub colour.
        int gray = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);
        int black = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL_SUB);
        if (views.nameLabel != null)
        {
            ((TextView) views.nameLabel).setTextColor(gray);
        }
        if (views.symbolLabel != null)
        {
            ((TextView) views.symbolLabel).setTextColor(black);
        }
        if (views.addButton != null)
        {
            DateUtils.setButtonImages((CustImageButton) views.addButton,
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_ADD_N),
                    MarketUtils.getThemeResId(ResourceIds.IMG_BTN_SEARCH_ADD_H), 0);
        }
    }

    public final void rebuildColumns()
    {
        // Clear-then-add under the lock leaves exactly Symbol, LongName and Market in that order,
        // however often this is called.
        synchronized (this.columns)
        {
            if (this.columns.size() > 0)
            {
                this.columns.clear();
            }
            this.columns.add(AppSettingKey.Symbol);
            this.columns.add(AppSettingKey.LongName);
            this.columns.add(AppSettingKey.Market);
        }
    }

    @Override
    public final void applyLanguage(Language lang)
    {
    }

    public final void bindData(Security target, String filter, Boolean useExact)
    {
        // Unregistering first stops a recycled row from still receiving changes from its previous
        // security.
        if (data != null)
        {
            data.unregisterAll(this);
            data = null;
        }
        keyword = filter;
        highlightSearch = useExact;
        if (target != null)
        {
            data = target;
            rebuildColumns();
            // Registration passes the column list, so onChange only needs to handle these three
            // keys.
            data.registerAll(this, columns);
        }
        enabled = false;
        // With no security bound, a blank Security(null) fills the columns, so the row replaces
        // the previous row's text instead of keeping it. This blank object is never registered.
        target = data;
        if (target == null) {
            target = (new Security(null));
        }
        synchronized (columns) {
            for (AppSettingKey column : (ArrayList<AppSettingKey>) columns) {
                updateColumn(column, target);
            }
        }
        // The highlight flag is applied on the UI thread after the columns are filled.
        MarketUtils.runOnUiThread(new UiUpdateRunnable(this, highlightSearch, 10));
    }

    public final void updateColumn(AppSettingKey key, Security data)
    {
        if (data != null && !key.equals(AppSettingKey.None))
        {
            String label;
            TextView nameLabel;

            // 211 = market, 195 = long name, 191 = symbol
            switch (key.ordinal())
            {
                // Switching on ordinal ties these cases to AppSettingKey's declaration order;
                // adding a constant ahead of them shifts the numbers.
                case 211:
                {
                    boolean compact = expanded;
                    if (!debugEnabled)
                    {
                        // Padding is 24 dp when expanded and 0 otherwise; it is posted to the UI
                        // thread with code 9.
                        int padding = MarketUtils.settings.dpToPx(compact ? 24 : 0);
                        MarketUtils.runOnUiThread(new DelayedAction(padding, 9, this));
                    }
                    // In debug mode an expanded row shows Exchange.Local instead of the security's
                    // own market.
                    Exchange type = debugEnabled && expanded ? Exchange.Local : data.type;
                    setViewValue((TextView) views.exchangeLabel, ValueFormatter.getMarketButtonLabel(type, false), CellStyle.Exchange, type, false);
                    // The symbol text is formatted with the market type, so it is refreshed
                    // whenever the market changes.
                    updateColumn(AppSettingKey.Symbol, data);
                    return;
                }

                case 195:
                {
                    nameLabel = (TextView) views.nameLabel;
                    LocalizedText names = data.names;
                    ScreenSettings settings = themeState;
                    Language language = settings.language;
                    // The plain name is set at once; the highlighted copy posted below replaces it
                    // on the UI thread.
                    setText(nameLabel, names.getText(language, Language.English));
                    ParseResult match = data.matchInLanguage(settings.language, keyword);
                    SpannableString highlighted = new SpannableString(data.names.getText(settings.language, Language.English));
                    // Highlights the matched span of the keyword.
                    if (match.isFound())
                    {
                        int color = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_HIGHTLIGHT);
                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                        // The span covers characters from match.start up to but not including
                        // match.end, e.g. 4 and 8 colour characters 4 through 7.
                        highlighted.setSpan(span, match.start, match.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    MarketUtils.runOnUiThread(new UiUpdateRunnable(this, highlighted, 9));
                    return;
                }

                case 191:
                    // Formatting depends on data.type as well as the symbol.
                    label = ValueFormatter.formatStockCode(data.symbol, data.type, false);
                    setText((TextView) views.symbolLabel, label);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey arg)
    {
        // Changes from sources other than a Security are ignored.
        if (source instanceof Security)
        {
            updateColumn(arg, (Security) source);
        }
    }

    @Override
    public final void applyFontScale(float fontScale)
    {
        // All four labels use the medium size, except in debug mode, where the exchange label uses
        // xxx-small and the symbol label uses small.
        float fSize = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        TextView textView;

        if ((textView = (TextView) views.addedLabel) != null)
        {
            ColorUtil.setTextSizeCompat(textView, fSize, true);
        }
        if ((textView = (TextView) views.exchangeLabel) != null)
        {
            ColorUtil.setTextSizeCompat(textView,
                    debugEnabled ?
                    MarketUtils.getFontSize(DimenIds.fontsize_xxx_small) :
                    fSize, true);
        }
        if ((textView = (TextView) views.nameLabel) != null)
        {
            ColorUtil.setTextSizeCompat(textView, fSize, true);
        }
        if ((textView = (TextView) views.symbolLabel) != null)
        {
            ColorUtil.setTextSizeCompat(textView,
                    debugEnabled ?
                    MarketUtils.getFontSize(DimenIds.fontsize_small) :
                    fSize, true);
        }
    }

    public static final int DEFAULT_TYPE = 0;
    public final AlertViews views;
    /**
     * Controls the market padding and, together with debug mode, the exchange shown.
     */
    public boolean expanded;
    public final ArrayList columns;
    public Security data;
    public String keyword;
    public Boolean highlightSearch;
}
