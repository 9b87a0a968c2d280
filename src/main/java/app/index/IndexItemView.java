/*
 * Shows one index quote as a table row and keeps its cells current. setData moves change-listener
 * registration from the old Quote2 to the new one for the keys held in fields. onChange then
 * redraws only the cell for the key that changed, and updateContent redraws every listed key.
 * createCell records which TextView belongs to which key number so that updateField can post text
 * to it. Nominal, net change and percent change are formatted on the calling thread and written
 * together on the UI thread by IndexValueUpdater.
 */
package app.index;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.model3.Quote2;
import app.portfolio.derivatives.IndexItemViews;
import app.table.TableCell;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

public final class IndexItemView extends TableRowController
    implements ChangeListener
{

    public IndexItemView(Activity activity, ViewGroup viewgroup)
    {
        super(activity, viewgroup);
        views = new IndexItemViews();
        fields = new ArrayList();
        // On device class 3 the row is 40 high with padding 1; every other class keeps the
        // superclass values.
        if(imageHelper.deviceClass == 3)
        {
            rowHeight = 40;
            paddingDp = 1;
        }
        // The order of fields matters twice: it is the set of keys registerAll listens to in
        // setData, and the order in which updateContent redraws them.
        fields.clear();
        fields.add(AppSettingKey.LongName);
        fields.add(AppSettingKey.Nominal);
        fields.add(AppSettingKey.PrevClose);
        fields.add(AppSettingKey.AFEFundFlow);
        fields.add(AppSettingKey.Value);
        fields.add(AppSettingKey.TradeDate);
    }

    // Keeps the text view of each cell whose key ordinal this row updates.
    @Override
    public final View createCell(int i, TableCell tablecell)
    {
        View view = super.createCell(i, tablecell);
        // The case numbers are the same as in updateField: 195 long name, 202 trade date, 230
        // nominal, 258 value and 384 fund flow. 233 and 234 hold the change and percent-change
        // cells that only IndexValueUpdater writes. A cell with any other ordinal is returned but
        // not stored, so updateField cannot reach it.
        switch(tablecell.align.ordinal())
        {
        case 195:
            views.longNameView = (TextView)view;
            break;

        case 202:
            views.tradeDateView = (TextView)view;
            break;

        case 230:
            views.nominalView = (TextView)view;
            break;

        case 258:
            views.valueView = (TextView)view;
            break;

        case 384:
            views.fundFlowView = (TextView)view;
            break;

        case 233:
            views.changeView = (TextView)view;
            break;

        case 234:
            views.pctChangeView = (TextView)view;
            break;
        }
        return view;
    }

    @Override
    public final void finalize()
        throws Throwable
    {
        // Drops this row's registration on the bound quote and clears item, with no refresh.
        setData(null, false);
        super.finalize();
    }

    @Override
    public final void onChange(ListenerRegistry listenerregistry, AppSettingKey appsettingkey)
    {
        if(listenerregistry instanceof Quote2)
        {
            Quote2 quote2 = (Quote2)listenerregistry;
            // Only a notification from the quote bound through setData redraws this row. equals,
            // not identity, decides the match, and any other registry type is ignored.
            if(quote2.equals(item))
                updateField(appsettingkey, quote2);
        }
    }

    @Override
    public final void onDataBound(Language language)
    {
        // Only the long name is redrawn here, because it is the one field whose text is read in
        // imageHelper.language.
        updateField(AppSettingKey.LongName, item);
    }

    @Override
    public final void applyRowColors(CardColor cardcolor)
    {
        super.applyRowColors(cardcolor);
        // May be called from the super constructor before the views exist.
        if(views == null)
            return;
        // The styled cells are redrawn so they pick up the new colors, between the same updating
        // false/true bracket that updateContent uses.
        updating = false;
        updateField(AppSettingKey.Nominal, item);
        updateField(AppSettingKey.AFEFundFlow, item);
        updateField(AppSettingKey.Volume, item);
        updateField(AppSettingKey.Value, item);
        updating = true;
    }

    public final void setData(Quote2 quote2, boolean flag)
    {
        // The old quote is unregistered before the new one is registered, so the row never listens
        // to two quotes at once; passing null simply unbinds the row.
        if(item != null)
        {
            item.unregisterAll(this);
            item = null;
        }
        if(quote2 != null)
        {
            item = quote2;
            item.registerAll(this, fields);
        }
        // With flag false the cells keep their current text until something else redraws them.
        if(flag)
            refresh();
    }

    // Cases are AppSettingKey ordinals.
    public final void updateField(AppSettingKey appsettingkey, Quote2 quote2)
    {
        // A null quote or the None key returns before any view is touched.
        if(quote2 == null || appsettingkey == AppSettingKey.None)
            return;
        switch(appsettingkey.ordinal())
        {
        case 195:
            String longName = quote2.longName.getText(imageHelper.language, Language.English);
            postMessage(views.longNameView, longName);
            return;

        case 202:
            String tradeDate = ValueFormatter.formatDate(QuoteField.TradeDate, quote2.tradeDate);
            postMessage(views.tradeDateView, tradeDate);
            return;

        case 258:
            // The cell is styled with StyleVal, and no numeric value is passed for it.
            String valueText = ValueFormatter.formatByType(QuoteField.Turnover, quote2.value, Integer.MIN_VALUE);
            postMessageFull(views.valueView, valueText, CellStyle.StyleVal, null, true);
            return;

        case 384:
            String fundFlowText = ValueFormatter.formatByType(QuoteField.FormatAFEFF, quote2.afeFundFlow, Integer.MIN_VALUE);
            // The raw fund-flow number goes along with the text so that StyleUpDown can color the
            // cell by its sign.
            postMessageFull(views.fundFlowView, fundFlowText, CellStyle.StyleUpDown, quote2.afeFundFlow, false);
            return;

        // Keys 230 and 231 both redraw the nominal, change and percent-change cells as a group, so
        // a change to either value refreshes all three cells.
        case 230:
        case 231:
            Double netChg = quote2.netChg;
            Double prevChg = quote2.nominalPrevChg;
            String nominalText = ValueFormatter.formatByType(QuoteField.FormatIndexNominal, quote2.nominal, Integer.MIN_VALUE);
            String changeText = ValueFormatter.formatByType(QuoteField.IndexNChg, quote2.netChg, Integer.MIN_VALUE);
            String pctText = ValueFormatter.formatByType(QuoteField.PctChg, quote2.pctChg, Integer.MIN_VALUE);
            // prevChg drives the style of the nominal cell and netChg drives both change cells.
            // For example, a netChg of -1.5 styles the change cell and the percent cell alike.
            activity.runOnUiThread(new IndexValueUpdater(this, nominalText, prevChg, changeText, netChg, pctText));
            return;

        default:
            return;
        }
    }

    @Override
    public final void updateContent()
    {
        updating = false;
        // updateField returns early on a null quote, so an empty Quote2("") stands in for it. This
        // makes every listed cell get redrawn even when nothing is bound.
        Quote2 quote2 = item;
        if(quote2 == null)
            quote2 = new Quote2("");
        for(AppSettingKey appsettingkey : (ArrayList<AppSettingKey>)fields)
            updateField(appsettingkey, quote2);

        updating = true;
    }

    /**
     * The quote currently bound by setData, or null when the row is unbound.
     */
    public Quote2 item;
    public final IndexItemViews views;
    /**
     * The AppSettingKey values this row registers for and redraws, filled once in the constructor.
     */
    public final ArrayList fields;
}
