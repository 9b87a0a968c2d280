package app.index2;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ListenerRegistry;

import app.model3.Quote2;

import app.login.ViewUpdateTask;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.list.ui.RowHolder;

import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.ui.refresh.RefreshClickListener;

import app.lang.Language;

import java.util.ArrayList;

/**
 * Row holder showing one market index with its name, price and one selectable column.
 */
public final class IndexRowHolder extends RowHolder {
    public static final int DEFAULT_INT = 0;

    public Quote2 index;
    /**
     * Field letters map to views: g other button, h name, i other value, j price, f separator.
     */
    public final androidx.fragment.app.FiveViewSlots views = new androidx.fragment.app.FiveViewSlots();
    public IndexMode indexMode;
    public final ArrayList<AppSettingKey> allColumns;
    public final ArrayList<AppSettingKey> visibleColumns;
    public AppSettingKey selectedColumn;

    /**
     * Constructor
     */
    public IndexRowHolder(final View v) {
        super(v);
        indexMode = IndexMode.None;
        selectedColumn = AppSettingKey.None;
        allColumns = new ArrayList<>();
        visibleColumns = new ArrayList<>();
        views.g = (CustButton) v.findViewById(ViewIds.btn_Other);
        views.h = (TextView) v.findViewById(ViewIds.lbl_Name);
        views.i = (TextView) v.findViewById(ViewIds.lbl_Other);
        views.j = (TextView) v.findViewById(ViewIds.lbl_Price);
        views.f = v.findViewById(ViewIds.viewSep);
        View b = (View) views.g;
        if (b != null) {
            ((CustButton) b).setOnClickListener(new RefreshClickListener(17, this));
        }
        buildAllColumns(); // initial
        rebuildVisibleColumns(); // initial
    }

    /**
     * Refreshes all columns when the language changes.
     */
    @Override
    public final void applyLanguage(final Language lang) {
        refreshAll();
    }

    /**
     * Apply font size to TextView objects
     */
    @Override
    public final void applyFontScale(float fontScale) {
        final float size = MarketUtils.getFontSize(DimenIds.fontsize_medium);
        TextView tx = (TextView) views.i;
        if (tx != null) {
            ColorUtil.setTextSizeCompat(tx, size, true);
        }
        tx = (TextView) views.j;
        if (tx != null) {
            ColorUtil.setTextSizeCompat(tx, size, true);
        }
        tx = (TextView) views.h;
        if (tx != null) {
            ColorUtil.setTextSizeCompat(tx, size, true);
        }
    }

    /**
     * Apply background and text colors to the row
     */
    @Override
    public final void applyTheme(final CardColor c) {
        if (itemView != null) {
            itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (views.h != null) {
            ((TextView) views.h).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
        }
        if (views.f != null) {
            ((View) views.f).setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));
        }
        if (debugEnabled) {
            if (views.i != null) {
                ((TextView) views.i).setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
            }
        }
    }

    /**
     * Build the visible column list for current index mode.
     *
     * <p>Each mode defines which fields are displayed in the list.
     */
    public final void rebuildVisibleColumns() {
        // Locked because refreshAll and this rebuild read and rewrite the lists shared by the
        // holder.
        synchronized (visibleColumns) {
            // Clear old list and rebuild based on index mode
            if (visibleColumns.size() > 0) visibleColumns.clear();
            // Column order matters: the first entry becomes the default selection, so LOCAL_INDEX
            // defaults to AFEFundFlow and world modes to NetChg.
            switch (indexMode) {
                case LOCAL_INDEX:
                    // Local market: show fund flow, change, % change, value, date
                    visibleColumns.add(AppSettingKey.AFEFundFlow);
                    visibleColumns.add(AppSettingKey.NetChg);
                    visibleColumns.add(AppSettingKey.PctChg);
                    visibleColumns.add(AppSettingKey.Value);
                    visibleColumns.add(AppSettingKey.TradeDate);
                    break;
                case WORLD_INDEX_DELAY:
                case WORLD_INDEX_LTD:
                    // World market: show change, % change, date
                    visibleColumns.add(AppSettingKey.NetChg);
                    visibleColumns.add(AppSettingKey.PctChg);
                    visibleColumns.add(AppSettingKey.TradeDate);
                    break;
                case HSI_Industry:
                    // Industry: show turnover only
                    visibleColumns.add(AppSettingKey.Value);
                    break;
                case None:
                    break;
            }
            // If current selectedColumn is no longer visible, reset to first
            if (selectedColumn == AppSettingKey.None ||
                !visibleColumns.contains(selectedColumn)) {
                // Falls back to the first visible column, or None when the mode shows no columns,
                // such as None.
                selectedColumn = (visibleColumns.size() > 0) ?
                    visibleColumns.get(0) : AppSettingKey.None;
            }
        }
    }

    /**
     * Build the complete list of all supported columns.
     *
     * <p>This list includes all possible fields available in the list.
     */
    public final void buildAllColumns() {
        // this list should include all supported columns
        synchronized (allColumns) {
            // Cleared before refill so repeated calls from setIndex never add duplicate keys.
            if (allColumns.size() > 0) allColumns.clear();
            allColumns.add(AppSettingKey.Symbol);
            allColumns.add(AppSettingKey.LongName);
            allColumns.add(AppSettingKey.Nominal);
            allColumns.add(AppSettingKey.PctChg);
            allColumns.add(AppSettingKey.NetChg);
            allColumns.add(AppSettingKey.TradeDate);
            allColumns.add(AppSettingKey.Value);
            allColumns.add(AppSettingKey.AFEFundFlow);
        }
    }

    /**
     * Binds or unbinds an index Quote2 (and index mode) to this holder.
     *
     * <p>Affects visible fields and updates column bindings.
     *
     * @param q     the Quote2 to bind, or null to unbind
     * @param iMode determines which fields are shown or hidden
     */
    public final void setIndex(final Quote2 q, final IndexMode iMode) {
        // update binding attributes
        if (index != null) {
            // Unregister before switching so updates from the previous quote stop reaching this
            // holder.
            index.unregisterAll(this);
            index = null;
        }
        // Mode is set before the null check, so unbinding still changes which columns refreshAll
        // shows.
        indexMode = iMode;
        if (q != null) {
            // update to new attributes
            index = q;
            // Columns are rebuilt before register, so registration uses the list for the new mode.
            buildAllColumns();
            rebuildVisibleColumns();
            index.registerAll(this, allColumns);
        }
        // Runs even when q is null, so an unbound row is redrawn from an empty quote.
        refreshAll();
    }

    /**
     * Updates the specified field in a column with its value.
     *
     * <p>This method is the central update point for all column changes.
     *
     * @param k field to update
     * @param q Quote containing the field value
     */
    public final void updateColumn(final AppSettingKey k, final Quote2 q) {
        // A null quote or the None key leaves the views untouched.
        if (q == null || k == AppSettingKey.None) return;
        switch (k) {
            case Symbol:
                // code
                setText((TextView) views.h, q.getDisplayCode(themeState.language));
                break;
            case Nominal:
                // nominal for all
                setViewValue((TextView) views.j, ValueFormatter.formatByType(QuoteField.FormatIndexNominal, q.nominal, Integer.MIN_VALUE),
                    CellStyle.StyleUpDown, q.pctChg, true);
                break;
            case PctChg:
                // When debugEnabled is set, the other-value label is not written with the
                // percentage style here.
                if (!debugEnabled) {
                    setValue((TextView) views.i, CellStyle.PctChg, q.pctChg, false);
                    // price color follows the percentage change
                    updateColumn(AppSettingKey.Nominal, q);
                }
                break;
            case AFEFundFlow:
                // AFEFundFlow replaces the price text only in HSI_Industry mode; other modes show
                // it through the selected column below.
                if (indexMode == IndexMode.HSI_Industry) {
                    setViewValue((TextView) views.j, ValueFormatter.formatByType(QuoteField.FormatAFEFF, q.afeFundFlow, Integer.MIN_VALUE),
                        CellStyle.StyleUpDown, q.afeFundFlow, true);
                    if (!debugEnabled) {
                        setValue((TextView) views.i, CellStyle.PctChg, q.afeFundFlow, false);
                    }
                }
                break;
            default:
                break;
        }
        // force update current selected one
        if (k == selectedColumn) {
            // Keys without a formatter leave the label empty.
            String s = "";
            switch (selectedColumn) {
                case NetChg:
                    s = ValueFormatter.formatByType(QuoteField.IndexNChg, q.netChg, Integer.MIN_VALUE);
                    break;
                case PctChg:
                    s = ValueFormatter.formatByType(QuoteField.PctChg, q.pctChg, Integer.MIN_VALUE);
                    break;
                case TradeDate:
                    s = ValueFormatter.formatDate(QuoteField.TradeDate, q.tradeDate);
                    break;
                case Value:
                    s = ValueFormatter.formatByType(QuoteField.Turnover, q.value, Integer.MIN_VALUE);
                    break;
                case AFEFundFlow:
                    s = ValueFormatter.formatByType(QuoteField.FormatAFEFF, q.afeFundFlow, Integer.MIN_VALUE);
                    break;
                default:
                    break;
            }
            setText((TextView) views.i, s);
        }
    }

    /**
     * Resolves the Quote2 and updates all bound columns.
     */
    public final void refreshAll() {
        // Disabled before the full redraw; the queued ViewUpdateTask then runs on the UI thread.
        enabled = false;
        // An empty quote stands in when unbound, so every column is cleared without null checks.
        Quote2 q = (index != null) ? index : new Quote2("");
        synchronized (allColumns) {
            for (AppSettingKey k : allColumns) {
                updateColumn(k, q);
            }
        }
        MarketUtils.runOnUiThread(new ViewUpdateTask(11, this));
    }

    /**
     * Override from RowHolder to handle data changes.
     */
    @Override
    public final void onChange(final ListenerRegistry origin, final AppSettingKey k) {
        if (origin instanceof Quote2) {
            Quote2 q = (Quote2) origin;
            // Ignores events from quotes other than the bound one, such as late events from an old
            // binding.
            if (q.equals(index)) {
                updateColumn(k, q);
            }
        }
    }
}
