/*
 * Renders one Quote2 as a table row and keeps it live. bindQuote moves this row's listener
 * registration from the previous quote to the new one for the keys in columns, and onChange then
 * redraws just the field that changed. createCell stores each created cell view in the cells
 * holder, and updateColumn formats a quote field and posts the text and style to those stored
 * views. updateContent and applyRowColors redraw several columns in one pass with the updating
 * flag cleared around it.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.binding.CellUpdateTask;
import app.chart.ui.StockNameView;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.model3.Quote2;
import app.quote.ProgressViews;
import app.table.TableCell;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuoteRow extends TableRowController implements ChangeListener {
    public final ProgressViews cells;
    public Quote2 quote;
    public final ArrayList columns;
    
    public QuoteRow(Activity activity, ViewGroup container) {
        super(activity, container);
        cells = new ProgressViews(0);
        columns = new ArrayList();
        // Device class 3 overrides the row height and padding set by the superclass.
        if (imageHelper.deviceClass == 3) {
            rowHeight = 40;
            paddingDp = 1;
        }
        // The order of columns is the order updateContent redraws them, and the same list selects
        // the keys the bound quote notifies this row about.
        columns.clear();
        columns.add(AppSettingKey.Symbol);
        columns.add(AppSettingKey.LongName);
        columns.add(AppSettingKey.Nominal);
        columns.add(AppSettingKey.PrevClose);
        columns.add(AppSettingKey.AFEFundFlow);
        columns.add(AppSettingKey.Volume);
        columns.add(AppSettingKey.Value);
    }
    
    public final void bindQuote(Quote2 newQuote, boolean refresh) {
        // The old quote is released first so it stops calling onChange for this row.
        if (quote != null) {
            quote.unregisterAll(this);
            quote = null;
        }
        if (newQuote != null) {
            quote = newQuote;
            newQuote.registerAll(this, columns);
        }
        if (refresh) {
            refresh();
        }
    }
    
    @Override
    public final View createCell(int columnIndex, TableCell cell) {
        View view = super.createCell(columnIndex, cell);
        // cells are matched by the ordinal of their AppSettingKey column
        switch (cell.align.ordinal()) {
            case 191: {
                // A cell of weight 8 gets a StockNameView instead of the superclass view, and that
                // replacement is what the row receives; other cells of this kind keep the default
                // view as the label.
                if (cell.weight == 8) {
                    StockNameView stockNameView = new StockNameView(activity);
                    cells.stockNameView = stockNameView;
                    view = stockNameView;
                } else {
                    cells.labelView = (TextView) view;
                }
                break;
            }
            case 195: {
                cells.nameView = (TextView) view;
                break;
            }
            case 230: {
                cells.priceView = (TextView) view;
                break;
            }
            case 233: {
                cells.changeView = (TextView) view;
                break;
            }
            case 234: {
                cells.pctChgView = (TextView) view;
                break;
            }
            case 252: {
                cells.volumeView = (TextView) view;
                break;
            }
            case 258: {
                cells.turnoverView = (TextView) view;
                break;
            }
            case 384: {
                cells.afeFundFlowView = (TextView) view;
                break;
            }
        }
        return view;
    }
    
    @Override
    public final void applyRowColors(CardColor colors) {
        super.applyRowColors(colors);
        if (cells == null) {
            return;
        }
        // updating is cleared while the columns are redrawn and set again afterwards, the same
        // bracketing updateContent uses.
        updating = false;
        View stockNameView = cells.stockNameView;
        if ((stockNameView != null)) {
            ColorUtil.setColorByStyle(((StockNameView) stockNameView).stockNameViews.nameLabel, CellStyle.StyleDefCap, null, false);
            ColorUtil.setColorByStyle(((StockNameView) cells.stockNameView).stockNameViews.statusLabel, CellStyle.StyleVal, null, false);
        }
        // Only these four columns are redrawn here; with no bound quote, updateColumn returns
        // without drawing.
        updateColumn(AppSettingKey.Nominal, quote);
        updateColumn(AppSettingKey.AFEFundFlow, quote);
        updateColumn(AppSettingKey.Volume, quote);
        updateColumn(AppSettingKey.Value, quote);
        updating = true;
    }
    
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field) {
        // Both the type check and equals are needed: only notifications from the currently bound
        // quote redraw a column, so a late one from an earlier quote is ignored.
        if (((source instanceof Quote2)) && source.equals(quote)) {
            updateColumn(field, (Quote2) source);
        }
    }
    
    @Override
    public final void onDataBound(Language language) {
        // A language change only affects the name column, whose display code is looked up by
        // language.
        updateColumn(AppSettingKey.LongName, quote);
    }
    
    @Override
    public final void finalize() throws Throwable {
        // Unregisters from the bound quote without redrawing.
        bindQuote(null, false);
        super.finalize();
    }
    
    @Override
    public final void updateContent() {
        // Nothing is redrawn while touchedRow is negative.
        if (touchedRow < 0) {
            return;
        }
        updating = false;
        Quote2 quote = this.quote;
        if (quote == null) {
            // Without a bound quote, a fresh Quote2 stands in so every column is still written
            // rather than left holding old text.
            quote = new Quote2("");
        }
        Iterator c = columns.iterator();
        while (c.hasNext()) {
            updateColumn((AppSettingKey) c.next(), quote);
        }
        updating = true;
    }
    
    public final void updateColumn(AppSettingKey field, Quote2 quote) {
        if (cells == null || quote == null || field == AppSettingKey.None) {
            return;
        }
        switch (field) {
            case LongName: {
                String displayCode = quote.getDisplayCode(imageHelper.language);
                View nameView = cells.nameView;
                if ((nameView != null)) {
                    postMessage((TextView) nameView, displayCode);
                }
                View stockNameView = cells.stockNameView;
                if (stockNameView != null) {
                    postMessage(((StockNameView) stockNameView).stockNameViews.statusLabel, displayCode);
                }
                break;
            }
            case Symbol: {
                String label = ValueFormatter.formatCodeLabel(QuoteField.FormatSymbol, quote.code);
                CellUpdateTask task = new CellUpdateTask(this, 17, label);
                activity.runOnUiThread(task);
                break;
            }
            case PrevClose:
            // PrevClose shares this branch, so either change redraws price, net change and percent
            // change together. The row background takes its heatmap style from pctChg, while both
            // change cells take their up/down color from netChg.
            case Nominal: {
                Double netChg = quote.netChg;
                Double pctChg = quote.pctChg;
                String priceText = ValueFormatter.formatByType(QuoteField.TablePrice, quote.nominal, Integer.MIN_VALUE);
                String netChgText = ValueFormatter.formatByType(QuoteField.NetChg, quote.netChg, Integer.MIN_VALUE);
                String pctChgText = ValueFormatter.formatByType(QuoteField.PctChg, quote.pctChg, Integer.MIN_VALUE);
                postAction(rowViews.rowContainer, CellStyle.StyleHeatmap10, pctChg);
                postMessageFull(cells.priceView, priceText, CellStyle.StyleVal, null, true);
                postMessageFull(cells.changeView, netChgText, CellStyle.StyleUpDown, netChg, false);
                postMessageFull(cells.pctChgView, pctChgText, CellStyle.StyleUpDown, netChg, false);
                break;
            }
            case Volume: {
                postMessageFull(cells.volumeView, ValueFormatter.formatByType(QuoteField.Volume, quote.volume, Integer.MIN_VALUE), CellStyle.StyleVal, null, true);
                break;
            }
            case Value: {
                postMessageFull(cells.turnoverView, ValueFormatter.formatByType(QuoteField.Turnover, quote.value, Integer.MIN_VALUE), CellStyle.StyleVal, null, true);
                break;
            }
            case AFEFundFlow: {
                // Fund flow is styled up/down by its own value, unlike volume and turnover, which
                // use the plain value style.
                postMessageFull(cells.afeFundFlowView, ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote.afeFundFlow, Integer.MIN_VALUE), CellStyle.StyleUpDown, quote.afeFundFlow, false);
                break;
            }
            default: {
                break;
            }
        }
    }
}
