/*
 * Shows one TradeOrder as a table row of 18 fixed columns and keeps that row current as the order
 * changes. The constructor sets the column keys, and createCell stores each created cell in holder
 * under its key. setItem subscribes the row to those keys on the order; updateContent writes every
 * column, and onChange rewrites just the column the order reports. bindColumn does the per-column
 * formatting and is shared by both paths; finalize unsubscribes from the current order.
 */
package app.velvobex;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import listener.ClickListener;
import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.lang.Language;
import app.order.TradeOrder;
import app.order.ui.UiUpdateTask;
import app.quote.CellViews;
import app.res.DrawableIds;
import app.res.StringResIds;
import app.table.TableCell;
import app.table.TableRowController;
import app.flags.BitFlags;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;

public final class OrderListItemView extends TableRowController implements ChangeListener {
    /**
     * Filled by createCell and read by bindColumn; a label stays null when its column's cell was
     * never created.
     */
    public final CellViews holder;
    /**
     * Gives the column order for updateContent and also the set of keys registered on the current
     * order.
     */
    public final ArrayList<AppSettingKey> columnKeys;
    /**
     * The order shown in this row, or null for an empty row; replace it only through setItem so
     * listener registration stays paired.
     */
    public TradeOrder item;

    public OrderListItemView(Activity activity, ViewGroup container) {
        super(activity, container);
        this.holder = new CellViews();
        this.columnKeys = new ArrayList<AppSettingKey>();
        this.item = null;
        columnKeys.clear();

        columnKeys.add(AppSettingKey.RefNo);
        columnKeys.add(AppSettingKey.TransDate);
        columnKeys.add(AppSettingKey.ValueDate);
        columnKeys.add(AppSettingKey.TransCode);
        columnKeys.add(AppSettingKey.BankName);
        columnKeys.add(AppSettingKey.AccountNo);
        columnKeys.add(AppSettingKey.Remark);
        columnKeys.add(AppSettingKey.Amount);
        columnKeys.add(AppSettingKey.Status);
        columnKeys.add(AppSettingKey.BtnCancel);
        columnKeys.add(AppSettingKey.StockCode);
        columnKeys.add(AppSettingKey.Qty);
        columnKeys.add(AppSettingKey.SubscriptionAmt);
        columnKeys.add(AppSettingKey.ExerciseQty);
        columnKeys.add(AppSettingKey.TransLocateID);
        columnKeys.add(AppSettingKey.Payee);
        columnKeys.add(AppSettingKey.ClientID);
        columnKeys.add(AppSettingKey.Exchange);
        paddingDp = 0;
    }

    // Cells are matched on the ordinal of their column key
    @Override
    public final View createCell(int columnIndex, TableCell colSpec) {
        View cells = super.createCell(columnIndex, colSpec);
        // The case values here must match those in bindColumn: bindColumn writes to the label
        // stored under the same value. Values with no case still return the cell, but nothing can
        // write to it.
        switch (colSpec.align.ordinal()) {
        case 772:
            {
                holder.refNoLabel = (TextView) cells;
                break;
            }
        case 769:
            {
                holder.transDateLabel = (TextView) cells;
                break;
            }
        case 770:
            {
                holder.valueDateLabel = (TextView) cells;
                break;
            }
        case 586:
            {
                holder.transCodeLabel = (TextView) cells;
                break;
            }
        case 587:
            {
                holder.bankNameLabel = (TextView) cells;
                // Bank name, remark and status cells wrap to exactly two lines with a 0.8
                // line-spacing multiplier, so longer text fits the row height.
                holder.bankNameLabel.setSingleLine(false);
                holder.bankNameLabel.setLines(2);
                holder.bankNameLabel.setLineSpacing(0f, 0.8f);
                break;
            }
        case 785:
            {
                holder.accountNoLabel = (TextView) cells;
                break;
            }
        case 783:
            {
                holder.remarkLabel = (TextView) cells;
                holder.remarkLabel.setSingleLine(false);
                holder.remarkLabel.setLines(2);
                holder.remarkLabel.setLineSpacing(0f, 0.8f);
                break;
            }
        case 774:
            {
                holder.amountLabel = (TextView) cells;
                break;
            }
        case 497:
            {
                holder.statusLabel = (TextView) cells;
                holder.statusLabel.setSingleLine(false);
                holder.statusLabel.setLines(2);
                holder.statusLabel.setLineSpacing(0f, 0.8f);
                break;
            }
        case 578:
            {
                // This cell must be an ImageButton for the cast; it shows the cancel image and
                // routes clicks to ClickListener code 16 with this row.
                holder.cancelButton = (ImageButton) cells;
                holder.cancelButton.setImageResource(DrawableIds.btn_ob_cancel);
                holder.cancelButton.setOnClickListener(new ClickListener(16, this));
                int margin = MarketUtils.settings.dpToPx(4);
                // 4 dp of padding is added top and bottom only, converted to pixels through the
                // app settings.
                holder.cancelButton.setPadding(0, margin, 0, margin);
                break;
            }
        case 530:
            {
                holder.stockCodeLabel = (TextView) cells;
                break;
            }
        case 537:
            {
                holder.qtyLabel = (TextView) cells;
                break;
            }
        case 775:
            {
                holder.subscriptionAmtLabel = (TextView) cells;
                break;
            }
        case 776:
            {
                holder.exerciseQtyLabel = (TextView) cells;
                break;
            }
        case 495:
            {
                holder.transLocateIdLabel = (TextView) cells;
                break;
            }
        case 786:
            {
                holder.payeeLabel = (TextView) cells;
                break;
            }
        case 765:
            {
                holder.clientIdLabel = (TextView) cells;
                break;
            }
        case 212:
            {
                holder.exchangeLabel = (TextView) cells;
                break;
            }
        }
        return cells;
    }

    @Override
    public final void finalize() throws Throwable {
        // Unregisters this row from its order before the object is reclaimed; passing false keeps
        // a refresh from running during finalization.
        setItem(null, false);
        super.finalize();
    }

    @Override
    public final void updateContent() {
        // With no order, each column is still written from an order built with two empty strings,
        // so text left from an earlier order is replaced.
        TradeOrder order = item != null ? item : new TradeOrder("", "");
        for (final AppSettingKey setting : columnKeys)
            bindColumn(setting, order);
    }

    @Override
    public final void onDataBound(Language language) {
    }

    @Override
    public final void applyRowColors(CardColor card) {
        super.applyRowColors(card);
    }

    public final void setItem(TradeOrder item, boolean refresh) {
        // The old order is always unregistered first, even when the same order is passed again.
        // This way a row never listens to two orders, and re-setting the same order registers it
        // only once.
        if (this.item != null) {
            this.item.unregisterAll( this );
            this.item = null;
        }

        if ( item != null ) {
            this.item = item;
            this.item.registerAll( this, columnKeys );
        }

        // Callers that pass false must refresh the row themselves before the new order's values
        // appear.
        if ( refresh )
            refresh();
    }

    public final void bindColumn(AppSettingKey key, TradeOrder order) {
        // A null order or the None key writes nothing.
        if ( order == null || key == AppSettingKey.None )
            return;
        if (holder != null) {
            switch (key.ordinal()) {
            case 772:
                {
                    String datatype = null;
                    TextView label = holder.refNoLabel;
                    datatype = order.key;
                    postMessage( label, datatype );
                    break;
                }
            case 769:
                {
                    String datatype = null;
                    TextView label = holder.transDateLabel;
                    datatype = ValueFormatter.formatDate( QuoteField.Date, order.transDate );
                    postMessage( label, datatype );
                    break;
                }
            case 770:
                {
                    String datatype = null;
                    TextView label = holder.valueDateLabel;
                    datatype = ValueFormatter.formatDate( QuoteField.Date, order.valueDate );
                    postMessage( label, datatype );
                    break;
                }
            case 586:
                {
                    String datatype = null;
                    TextView label = holder.transCodeLabel;
                    datatype = order.transCode;
                    postMessage( label, datatype );
                    break;
                }
            case 587:
                {
                    String datatype = null;
                    TextView label = holder.bankNameLabel;
                    datatype = order.bankName;
                    postMessage( label, datatype );
                    break;
                }
            case 785:
                {
                    String datatype = null;
                    TextView label = holder.accountNoLabel;
                    datatype = order.accountNo;
                    postMessage( label, datatype );
                    break;
                }
            case 783:
                {
                    String datatype = null;
                    TextView label = holder.remarkLabel;

                    // The remark is taken in the row's current language, with Language.English
                    // passed as the second argument.
                    String s = order.remarks
                            .getText( imageHelper.language, Language.English );
                    postMessage( label, s );

                    // A remark update also rewrites the amount label, so a change reported under
                    // the remark key refreshes both cells.
                    TextView amtLabel = holder.amountLabel;
                    datatype = ValueFormatter.formatByType( QuoteField.Amount, order.amount, Integer.MIN_VALUE );
                    postMessage( amtLabel, datatype );
                    break;
                }
            case 774:
                {
                    String datatype = null;
                    TextView label = holder.amountLabel;
                    datatype = ValueFormatter.formatByType( QuoteField.Amount, order.amount, Integer.MIN_VALUE );
                    postMessage( label, datatype );
                    break;
                }
            case 497:
                {
                    int resId;
                    TextView label = holder.statusLabel;

                    // The status ordinal maps to a label: 1 processing, 2 cancel, 3 completed, 4
                    // pending update, 5 pending delete, 7 revert. Any other value, such as 0 or 6,
                    // keeps Integer.MIN_VALUE and shows an empty string.
                    switch ( BitFlags.ordinal( order.status ) ) {
                    case 1:
                        resId = StringResIds.LBL_PTRAN_STATUS_PROCESSING;
                        break;
                    case 2:
                        resId = StringResIds.LBL_PTRAN_STATUS_CANCEL;
                        break;
                    case 3:
                        resId = StringResIds.LBL_PTRAN_STATUS_COMPLETED;
                        break;
                    case 4:
                        resId = StringResIds.LBL_PTRAN_STATUS_PENDING_UPDATE;
                        break;
                    case 5:
                        resId = StringResIds.LBL_PTRAN_STATUS_PENDING_DELETE;
                        break;
                    case 7:
                        resId = StringResIds.LBL_PTRAN_STATUS_REVERT;
                        break;
                    default:
                        resId = Integer.MIN_VALUE;
                        break;
                    }

                    String txt = resId == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes( resId
                            );
                    postMessage( label, txt );

                    // Each status bind also schedules UiUpdateTask mode 3 with this row and order
                    // on the activity.
                    MarketUtils.runOnActivity( new UiUpdateTask( this, 3, order ),
                            activity );

                    break;
                }
            case 530:
                {
                    String datatype = null;
                    TextView label = holder.stockCodeLabel;
                    datatype = order.stockCode;
                    postMessage( label, datatype );
                    break;
                }
            case 537:
                {
                    String datatype = null;
                    TextView label = holder.qtyLabel;
                    datatype = ValueFormatter.formatByType( QuoteField.FormatQty, order.qty, Integer.MIN_VALUE );
                    postMessage( label, datatype );
                    break;
                }
            case 775:
                {
                    String datatype = null;
                    TextView label = holder.subscriptionAmtLabel;
                    datatype = ValueFormatter.formatByType( QuoteField.Amount, order.subscriptionAmt, Integer.MIN_VALUE );
                    postMessage( label, datatype );
                    break;
                }
            case 776:
                {
                    String datatype = null;
                    TextView label = holder.exerciseQtyLabel;
                    datatype = ValueFormatter.formatByType( QuoteField.ExecQty, order.exerciseQty, Integer.MIN_VALUE );
                    postMessage( label, datatype );
                    break;
                }
            case 495:
                {
                    String datatype = null;
                    TextView label = holder.transLocateIdLabel;
                    datatype = order.transLocateId;
                    postMessage( label, datatype );
                    break;
                }
            case 786:
                {
                    String datatype = null;
                    TextView label = holder.payeeLabel;
                    datatype = order.payee;
                    postMessage( label, datatype );
                    break;
                }
            case 765:
                {
                    String datatype = null;
                    TextView label = holder.clientIdLabel;
                    datatype = order.clientId;
                    postMessage( label, datatype );
                    break;
                }
            case 212:
                {
                    String datatype = null;
                    TextView label = holder.exchangeLabel;
                    datatype = ValueFormatter.getMarketName( order.exchange );
                    postMessage( label, datatype );
                    break;
                }
            default:
                break;
            }
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey item) {
        final Object owner = registry;
        if ( !(owner instanceof TradeOrder) )
            return;

        bindColumn( item, (TradeOrder) owner );
    }
}
