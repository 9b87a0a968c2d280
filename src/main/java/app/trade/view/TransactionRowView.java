/*
 * Drives one row of the transaction history table. It binds a Trade and an index Quote2, listens
 * to both, and writes formatted values into the row's cell views. createCell keeps a reference to
 * each cell view, chosen by the ordinal of the cell's align value. bindData moves the listener
 * registrations to new sources, updateContent redraws every column, and onChange redraws only the
 * field that changed. All values reach the views through postMessage, postMessageFull or
 * postAction.
 */
package app.trade.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.model3.Quote2;
import app.order.Trade;
import app.res.StringResIds;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.table.TableCell;
import app.table.TableRowController;
import app.ui.refresh.BrowserViews;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.lang.Language;

import app.flags.BitFlags;

import java.util.ArrayList;

public final class TransactionRowView extends TableRowController implements ChangeListener {
    /**
     * Holds the cell views captured in createCell; each field stays null until its cell has been
     * created.
     */
    public final BrowserViews vh = new BrowserViews(0);

    /**
     * Columns registered on the bound Quote2 in bindData; updateContent draws only the IndexType
     * entry.
     */
    public final ArrayList<AppSettingKey> indexColumns = new ArrayList<AppSettingKey>();

    /**
     * Columns registered on the bound Trade in bindData, and redrawn in this order by
     * updateContent.
     */
    public final ArrayList<AppSettingKey> transColumns = new ArrayList<AppSettingKey>();

    /**
     * Currently bound sources. Null means nothing is bound, and updateContent then draws from a
     * default object instead.
     */
    public Trade transaction = null;

    public Quote2 indexData = null;

    public TransactionRowView(Activity context, ViewGroup parent) {
        super(context, parent);
        indexColumns.clear();
        indexColumns.add(AppSettingKey.IndexType);
        transColumns.clear();
        transColumns.add(AppSettingKey.TradeDate);
        transColumns.add(AppSettingKey.SettleDate);
        transColumns.add(AppSettingKey.RefNo);
        transColumns.add(AppSettingKey.StockCode);
        transColumns.add(AppSettingKey.TrType);
        transColumns.add(AppSettingKey.Qty);
        transColumns.add(AppSettingKey.Description);
        transColumns.add(AppSettingKey.Deposit);
        transColumns.add(AppSettingKey.Withdraw);
    }

    @Override
    public final void finalize() throws Throwable {
        // Unregisters this row from both bound sources. Because refresh is false, nothing is
        // redrawn.
        bindData(null, null, false);
        super.finalize();
    }

    @Override
    public final View createCell(int index, TableCell cell) {
        final View view = super.createCell(index, cell);
        // Cases are AccountField ordinals.
        switch (cell.align.ordinal()) {
            // Each matching case keeps the view for later updates, cast to TextView, or to
            // ImageView for the index icon. A cell whose view is of another type throws
            // ClassCastException. An unmatched ordinal leaves vh unchanged.
            case 202:

                vh.tradeDateView = (TextView) view;
                break;
            case 756:

                vh.settleDateView = (TextView) view;
                break;
            case 765:

                vh.refNoView = (TextView) view;
                break;
            case 530:

                vh.stockCodeView = (TextView) view;
                break;
            case 755:

                vh.typeView = (TextView) view;
                break;
            case 537:

                vh.qtyView = (TextView) view;
                break;
            case 519:

                TextView tv = (TextView) view;
                vh.descriptionView = tv;
                // The description cell wraps over two lines instead of one.
                tv.setLines(2);
                vh.descriptionView.setSingleLine(false);
                break;
            case 757:

                vh.depositView = (TextView) view;
                break;
            case 758:

                vh.withdrawView = (TextView) view;
                break;
            case 377:

                vh.indexIconView = (ImageView) view;
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public final void updateContent() {
        // updating is cleared while the fields are redrawn and set to true only after both loops
        // have run.
        updating = false;

        // With no bound trade, a default Trade built from an empty string and Long.MIN_VALUE is
        // used, so every transaction cell is still posted a value.
        final Trade t = (transaction != null) ? transaction : new Trade("", Long.MIN_VALUE);
        for (AppSettingKey col : transColumns) {
            updateField(col, t);
        }

        updating = false;
        // Likewise, a Quote2 built from an empty string is used when no index is bound.
        final Quote2 q = (indexData != null) ? indexData : new Quote2("");

        for (AppSettingKey col : indexColumns) {
            // only the index type column (ordinal 377) is drawn here
            if ((col == AppSettingKey.None) || (col.ordinal() != 377)) continue;

            postAction(vh.indexIconView, CellStyle.IndexType, q.indexType);
        }
        updating = true;
    }

    /**
     * Redraws only the type and description cells. When no trade is bound, updateField returns
     * without posting anything.
     */
    @Override
    public final void onDataBound(Language formatter) {

        final Trade t = transaction;
        updateField(AppSettingKey.TrType, t);
        updateField(AppSettingKey.Description, t);
    }

    @Override
    public final void applyRowColors(CardColor color) {
        super.applyRowColors(color);

        // Deposit and withdraw are redrawn after the base row colors, so the value-based style
        // that postMessageFull gives them is set again.
        final Trade t = transaction;
        updateField(AppSettingKey.Deposit, t);
        updateField(AppSettingKey.Withdraw, t);
    }

    /**
     * Unregisters from the old trade and index before registering on the new ones, so a reused row
     * stops getting changes from its previous sources. Passing the same object unregisters and
     * then registers it again, and null only clears that binding. refresh is called last, and only
     * when asked for.
     */
    public final void bindData(Trade transaction, Quote2 indexData, boolean refresh) {

        if (this.transaction != null) {
            this.transaction.unregisterAll(this);
            this.transaction = null;
        }
        if (transaction != null) {
            this.transaction = transaction;
            transaction.registerAll(this, transColumns);
        }
        if (this.indexData != null) {
            this.indexData.unregisterAll(this);
            this.indexData = null;
        }
        if (indexData != null) {
            this.indexData = indexData;
            indexData.registerAll(this, indexColumns);
        }
        if (refresh) refresh();
    }

    /**
     * Writes one column of the given trade; a null trade or the None column does nothing. text
     * starts empty. When hasId is false, the date, reference and type cells get that empty text,
     * while stock code, quantity, description, deposit and withdraw are still formatted.
     */
    public final void updateField(AppSettingKey col, Trade t) {
        if ((t != null) && (col != AppSettingKey.None)) {
            String text = "";
            final boolean empty = !t.hasId;
            // Cases are AccountField ordinals.
            switch (col.ordinal()) {
                case 202:

                    if (!empty) {
                        text = ValueFormatter.formatDate(QuoteField.Date, t.tradeDate);
                    }
                    postMessage(vh.tradeDateView, text);
                    break;
                case 756:

                    if (!empty) {
                        text = ValueFormatter.formatDate(QuoteField.Date, t.settleDate);
                    }
                    postMessage(vh.settleDateView, text);
                    break;
                case 765:

                    if (!empty) {
                        text = t.code;
                    }
                    postMessage(vh.refNoView, text);
                    break;
                case 530:

                    text = t.stockCode;
                    postMessage(vh.stockCodeView, text);
                    break;
                case 755:

                    if (!empty) {
                        int labelId;
                        // Maps the trade type's BitFlags ordinal to a label resource, and several
                        // ordinals share one label. For example, 1 and 8 both give the deposit
                        // label, and 14 to 19, 26 and 27 all give entitlement. An ordinal with no
                        // case sets Integer.MIN_VALUE.
                        switch (BitFlags.ordinal(t.tradeType)) {
                            case 1:
                            case 8:
                                labelId = StringResIds.LBL_TRANSTYPE_DEPOSIT;
                                break;
                            case 2:
                            case 9:
                                labelId = StringResIds.LBL_TRANSTYPE_HOLD;
                                break;
                            case 3:
                            case 10:
                                labelId = StringResIds.LBL_TRANSTYPE_RELEASE;
                                break;
                            case 4:
                            case 11:
                                labelId = StringResIds.LBL_TRANSTYPE_WITHDRAW;
                                break;
                            case 5:
                                labelId = StringResIds.LBL_TRANSTYPE_INTEREST_ADJ;
                                break;
                            case 6:
                                labelId = StringResIds.LBL_TRANSTYPE_CREDIT_INTEREST;
                                break;
                            case 7:
                                labelId = StringResIds.LBL_TRANSTYPE_DEBIT_INTEREST;
                                break;
                            case 12:
                                labelId = StringResIds.LBL_TRANSTYPE_CIA_DEPOSIT;
                                break;
                            case 13:
                                labelId = StringResIds.LBL_TRANSTYPE_CIA_WITHDRAW;
                                break;
                            case 14:
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                            case 19:
                            case 26:
                            case 27:
                                labelId = StringResIds.LBL_TRANSTYPE_ENTITLEMENT;
                                break;
                            case 20:
                                labelId = StringResIds.LBL_TRANSTYPE_RETURN_BORROWING;
                                break;
                            case 21:
                                labelId = StringResIds.LBL_TRANSTYPE_SBL_PENALTY;
                                break;
                            case 22:
                                labelId = StringResIds.LBL_TRANSTYPE_STOCK_BORROW;
                                break;
                            case 23:
                                labelId = StringResIds.LBL_TRANSTYPE_STOCK_RETURN;
                                break;
                            case 24:
                                labelId = StringResIds.LBL_TRANSTYPE_SBL_EXTEND_CONTRACT;
                                break;
                            case 25:
                                labelId = StringResIds.LBL_TRANSTYPE_STOCK_LENDING;
                                break;
                            case 28:
                                labelId = StringResIds.LBL_TRANSTYPE_PREIODICAL_FEE;
                                break;
                            case 29:
                                labelId = StringResIds.LBL_TRANSTYPE_BUY;
                                break;
                            case 30:
                                labelId = StringResIds.LBL_TRANSTYPE_SELL;
                                break;
                            case 31:
                            case 32:
                                labelId = StringResIds.LBL_TRANSTYPE_MORTGAGE;
                                break;
                            default:
                                labelId = Integer.MIN_VALUE;
                                break;
                        }
                        // Integer.MIN_VALUE marks that there is no label, so the cell keeps its
                        // empty text.
                        if (labelId != Integer.MIN_VALUE) {
                            text = MarketUtils.getStringRes(labelId);
                        }
                    }
                    postMessage(vh.typeView, text);
                    break;
                case 537:

                    text = ValueFormatter.formatByType(QuoteField.FormatQty, t.qty, Integer.MIN_VALUE);
                    postMessage(vh.qtyView, text);
                    break;
                case 519:

                    // The description text is picked with imageHelper.language, with English
                    // passed as the second language.
                    text = t.description.getText(imageHelper.language, Language.English);
                    postMessage(vh.descriptionView, text);
                    break;
                case 757:

                    text = ValueFormatter.formatByType(QuoteField.Deposit, t.deposit, Integer.MIN_VALUE);
                    // postMessageFull also gets the raw deposit amount with StyleDownOnly, so the
                    // cell style follows the number as well as the text.
                    postMessageFull(vh.depositView, text, CellStyle.StyleDownOnly, t.deposit, false);
                    break;
                case 758:

                    text = ValueFormatter.formatByType(QuoteField.Withdraw, t.withdraw, Integer.MIN_VALUE);
                    postMessageFull(vh.withdrawView, text, CellStyle.StyleDownOnly, t.withdraw, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A Trade change redraws just the reported field. A Quote2 change redraws the index icon only
     * when the field is IndexType. Any other source or field is ignored.
     */
    @Override
    public final void onChange(ListenerRegistry source, AppSettingKey field) {
        if (source instanceof Trade) {
            final Trade t = (Trade)source;
            updateField(field, t);
        } else if ((source instanceof Quote2) && (field == AppSettingKey.IndexType)) {
            final Quote2 q = (Quote2)source;
            postAction(vh.indexIconView, CellStyle.IndexType, q.indexType);
        }
    }
}
