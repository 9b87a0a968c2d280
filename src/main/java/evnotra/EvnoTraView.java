package evnotra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.lang.Language;
import app.order.PriceRecord;
import app.res.DrawableIds;
import app.table.TableCell;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * One row of the rights-entitlement table (kind 2 of caldalio.PortfolioListAdapter): the cells of
 * the columns EvnoTraFragment configures, filled from the bound PriceRecord, which the row
 * listens to. The exec button opens the subscription ticket and the detail button the detail
 * popover, both through the adapter (evnotra.ActionClickListener).
 */
public final class EvnoTraView extends TableRowController implements ChangeListener {

    /** The record fields the row listens to; RateFrom and RateTo both redraw the Rate cell. */
    public final ArrayList<AppSettingKey> fields = new ArrayList<AppSettingKey>();

    /** Text cell of each column, keyed by the column's field. */
    public final HashMap<AppSettingKey, TextView> cells = new HashMap<AppSettingKey, TextView>();

    public PriceRecord item = null;

    public Language language = Language.English;

    public EvnoTraView(final Activity activity, final ViewGroup parent) {
        super(activity, parent);
        // registerAll listens to these keys and updateContent walks them. A column whose key is
        // missing here is never filled. Rate is absent because RateFrom and RateTo both draw it.
        fields.add(AppSettingKey.DateFrom);
        fields.add(AppSettingKey.DateTo);
        fields.add(AppSettingKey.EntID);
        fields.add(AppSettingKey.Description);
        fields.add(AppSettingKey.Exchange);
        fields.add(AppSettingKey.StockCode);
        fields.add(AppSettingKey.RateFrom);
        fields.add(AppSettingKey.RateTo);
        fields.add(AppSettingKey.Price);
        fields.add(AppSettingKey.ExercisedQty);
        fields.add(AppSettingKey.ExercisableQty);
    }

    @Override
    public final void finalize() throws Throwable {
        // Unbinds, so the record no longer holds this row as a listener.
        setItem(null, false);
        super.finalize();
    }

    @Override
    public final View createCell(final int index, final TableCell cell) {
        final View view = super.createCell(index, cell);
        // Button cells never enter cells, so updateField never writes text to them.
        switch (cell.align) {
            case BtnExec:
                // Opens the subscription ticket of the row's entitlement.
                ((ImageButton) view).setImageResource(DrawableIds.btn_confirm_rightsub);
                // ActionClickListener kind 0 opens the subscription ticket and kind 1 opens the
                // detail popover.
                view.setOnClickListener(new ActionClickListener(this, 0));
                break;
            case BtnDetail:
                ((ImageButton) view).setImageResource(DrawableIds.btn_ob_detail);
                view.setOnClickListener(new ActionClickListener(this, 1));
                break;
            default:
                // Only text cells are recorded, so cells.get returns null for a column that was
                // not created as a TextView.
                if (view instanceof TextView) {
                    cells.put(cell.align, (TextView) view);
                }
                break;
        }
        return view;
    }

    @Override
    public final void updateContent() {
        // Without a record an empty one is drawn, so every cell is cleared.
        final PriceRecord record = (item != null) ? item : new PriceRecord(null, null);
        for (AppSettingKey key : fields) {
            updateField(key, record);
        }
    }

    /** The entitlement remarks and the market name are the language-dependent cells. */
    @Override
    public final void onDataBound(final Language language) {
        // With no record bound, both calls do nothing, because updateField returns on a null
        // record.
        this.language = language;
        updateField(AppSettingKey.Description, item);
        updateField(AppSettingKey.Exchange, item);
    }

    /**
     * Unregisters from the old record before registering on the new one, so the row never listens
     * to two records; null unbinds.
     */
    public final void setItem(final PriceRecord record, final boolean refresh) {
        // Unregistering first keeps an old record from calling onChange for a row that now shows
        // another record.
        if (item != null) {
            item.unregisterAll(this);
            item = null;
        }
        if (record != null) {
            item = record;
            // Only the keys in fields are registered, so changes to other record fields never
            // reach onChange.
            record.registerAll(this, fields);
        }
        // With refresh false, the cells keep their current text.
        if (refresh) refresh();
    }

    @Override
    public final void onChange(final ListenerRegistry source, final AppSettingKey key) {
        // Only changes from a PriceRecord redraw a cell, and only the cell of the changed key.
        if (source instanceof PriceRecord) {
            updateField(key, (PriceRecord) source);
        }
    }

    /** Same texts as EvnoTraDetailsDataView shows for the record. */
    public final void updateField(final AppSettingKey key, final PriceRecord record) {
        if (record == null || key == AppSettingKey.None) return;
        switch (key) {
            case DateFrom:
                postMessageWithType(cells.get(AppSettingKey.DateFrom), ValueFormatter.formatDate(QuoteField.Date, record.dateFrom), CellStyle.StyleVal);
                break;
            case DateTo:
                postMessageWithType(cells.get(AppSettingKey.DateTo), ValueFormatter.formatDate(QuoteField.Date, record.dateTo), CellStyle.StyleVal);
                break;
            case EntID:
                // PriceRecord(clientId, entitlementId): suffix is the entitlement id.
                postMessageWithType(cells.get(AppSettingKey.EntID), record.suffix, CellStyle.StyleVal);
                break;
            case Description:
                // The remarks dispatch Description; English when the current language has none.
                postMessageWithType(cells.get(AppSettingKey.Description), record.remarks.getText(language, Language.English), CellStyle.StyleVal);
                break;
            case Exchange:
                postMessageWithType(cells.get(AppSettingKey.Exchange), ValueFormatter.getMarketName(record.exchange), CellStyle.StyleVal);
                break;
            case StockCode:
                postMessageWithType(cells.get(AppSettingKey.StockCode), record.stockCode, CellStyle.StyleVal);
                break;
            case Rate:
            case RateFrom:
            // Either rate changing redraws the whole ratio, because both sides are read from the
            // record each time.
            case RateTo: {
                // The subscription ratio as "from:to"; an invalid record leaves it empty.
                String text = "";
                if (record.valid) {
                    text = String.format(Locale.US, "%s:%s",
                            ValueFormatter.formatByType(QuoteField.FormatSubRatio, record.rateFrom, Integer.MIN_VALUE),
                            ValueFormatter.formatByType(QuoteField.FormatSubRatio, record.rateTo, Integer.MIN_VALUE));
                }
                postMessageWithType(cells.get(AppSettingKey.Rate), text, CellStyle.StyleVal);
                break;
            }
            case Price:
                postMessageWithType(cells.get(AppSettingKey.Price), ValueFormatter.formatByType(QuoteField.Nominal, record.price, Integer.MIN_VALUE), CellStyle.StyleVal);
                break;
            case ExercisedQty:
                postMessageWithType(cells.get(AppSettingKey.ExercisedQty), ValueFormatter.formatByType(QuoteField.FormatQty, record.exercisedQty, Integer.MIN_VALUE), CellStyle.StyleVal);
                break;
            case ExercisableQty:
                postMessageWithType(cells.get(AppSettingKey.ExercisableQty), ValueFormatter.formatByType(QuoteField.FormatQty, record.exercisableQty, Integer.MIN_VALUE), CellStyle.StyleVal);
                break;
            default:
                break;
        }
    }
}
