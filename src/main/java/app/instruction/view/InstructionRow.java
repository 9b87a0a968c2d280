/*
 * Binds one Order to a table row and keeps the row's text cells in step with it. createCell stores
 * each cell view it creates for a known column key in holder. setInstruction registers this row as
 * a listener on the order for every key in columns, and onChange then sends each changed key to
 * updateColumn. updateColumn formats order fields into text and posts it to the views in holder,
 * with deliberate case fall-through so that one key can refresh several cells. updateContent
 * replays every column to redraw the whole row.
 */
package app.instruction.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.table.TableRowController;
import app.table.TableCell;

import app.res.StringResIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.ArrayList;

import app.order.Order;

import app.enums.AppSettingKey;
import app.enums.CardColor;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.fundamental.RowHolder;

import app.lang.Language;

import app.flags.BitFlags;

/**
 * Row controller and change listener at once: the base class creates each cell view, while this
 * class keeps references to those views and fills them from the bound order.
 */
public final class InstructionRow extends TableRowController
		implements ChangeListener {

    /**
     * Views for each column, stored by createCell and written by updateColumn; this is the state
     * those two methods share.
     */
    public final RowHolder holder = new RowHolder();
    /**
     * Column keys this row shows and listens to. setInstruction registers all of them on the
     * order, and updateContent redraws them in this list order. RemainQty is listed but gets no
     * view in createCell; its key lands in the same branch as ActionRemark.
     */
    public final ArrayList<AppSettingKey> columns = new ArrayList<>();
    /**
     * Order currently bound, or null. Change it only through setInstruction so that listener
     * registrations stay matched to the bound order.
     */
    public Order instruction = null;

    public InstructionRow(Activity activity, ViewGroup parent) {
        super(activity, parent);

        // On device class 3 the row height becomes 55 and the padding 1. Other device classes keep
        // whatever the base constructor set.
        if(imageHelper.deviceClass == 3) {
            rowHeight = 55;
            paddingDp = 1;
        }
        this.columns.clear();
        this.columns.add(AppSettingKey.InstrType);
        this.columns.add(AppSettingKey.Qty);
        this.columns.add(AppSettingKey.Price);
        this.columns.add(AppSettingKey.Origin);
        this.columns.add(AppSettingKey.SubmitTime);
        this.columns.add(AppSettingKey.RejectCode);
        this.columns.add(AppSettingKey.Description);
        this.columns.add(AppSettingKey.InputTime);
        this.columns.add(AppSettingKey.RemainQty);
        this.columns.add(AppSettingKey.ActionRemark);
        this.columns.add(AppSettingKey.Handler);
    }

    @Override
    public View createCell(int index, TableCell cell) {
        // The base class builds the view. This override then uses cell.align as the column key to
        // decide which holder field gets the view.
        View view = super.createCell(index, cell);

        // Every matched view is cast to TextView, so a non-text view for one of these keys throws
        // ClassCastException. Unmatched keys return their view untouched.
        switch (cell.align) {
            case Price:
                holder.price = (TextView)view;
                break;
            case InstrType:
                holder.instrType = (TextView)view;
                break;
            case Qty:
                holder.execQty = (TextView)view;
                break;
            // Free-text cells (this one, and the input-time, submit-time and action-remark cells
            // below) wrap to at most two lines and end with an ellipsis when the text is longer.
            case Description:
                holder.rejectInfo = (TextView)view;
                holder.rejectInfo.setMaxLines(2);
                holder.rejectInfo.setSingleLine(false);
                holder.rejectInfo.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case InputTime:
                holder.orderTime = (TextView)view;
                holder.orderTime.setMaxLines(2);
                holder.orderTime.setSingleLine(false);
                holder.orderTime.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case SubmitTime:
                holder.submitTime = (TextView)view;
                holder.submitTime.setMaxLines(2);
                holder.submitTime.setSingleLine(false);
                holder.submitTime.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case Origin:
                holder.origin = (TextView)view;
                break;
            case RejectCode:
                holder.rejectCode = (TextView)view;
                break;
            case Handler:
                holder.handler = (TextView)view;
                break;
            case ActionRemark:
                holder.actionRemark = (TextView)view;
                holder.actionRemark.setMaxLines(2);
                holder.actionRemark.setSingleLine(false);
                holder.actionRemark.setEllipsize(TextUtils.TruncateAt.END);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Detaches from the bound order when the row is finalized, so the order no longer holds this
     * row as a listener. refresh is false because no redraw is wanted at that point.
     */
    @Override
    public void finalize() throws Throwable {
        setInstruction(null, false);
        super.finalize();
    }

    /**
     * Full redraw: calls updateColumn once for each key in columns. Because of fall-through, many
     * cells are written more than once. For example, Origin alone writes seven cells, from origin
     * down to actionRemark, and Qty also rewrites price and instrType.
     */
    @Override
    public void updateContent() {
        // updateColumn returns at once on a null order. A placeholder built with new Order(null)
        // therefore stands in when nothing is bound, so the loop still runs for every column.
        final Order instruction = this.instruction != null? this.instruction : new Order(null);

        updating = false;
        for(AppSettingKey column : this.columns)
            updateColumn(column, instruction);
        updating = true;
    }

    @Override
    public void onDataBound(Language language) {

    }

    @Override
    public void applyRowColors(CardColor color) {
        super.applyRowColors(color);
    }

    /**
     * Rebinds the row. Any old order is unregistered first so it stops calling onChange; then the
     * new one is registered for every key in columns. Passing null only unbinds. Passing the same
     * order unregisters it and registers it again. With refresh true, refresh() runs after the
     * rebind, even when null was passed.
     */
    public void setInstruction(Order instruction, boolean refresh) {
		if (this.instruction != null) {
            this.instruction.unregisterAll(this);
            this.instruction = null;
        }
		if(instruction != null) {
            this.instruction = instruction;
            this.instruction.registerAll(this, this.columns);
        }
        if(refresh)
			refresh();
	}

    /**
     * Writes the text for columnKey and, through fall-through, for every key below it in the first
     * group. The Price/InstrType and Qty groups each return on their own. Example: Handler writes
     * handler, then actionRemark; RejectCode writes rejectCode, rejectInfo, orderTime, handler and
     * actionRemark. A cell whose value is not shown is posted an empty string, so old text is
     * cleared.
     */
    public void updateColumn(AppSettingKey columnKey, Order instruction) {
        // None and a null order do nothing. Any other key without a case below reaches default and
        // also does nothing.
        if(instruction == null || columnKey == AppSettingKey.None)
            return;

        // All typed posts in this method use this one value style.
        final CellStyle style = CellStyle.StyleVal;
        String text = "";
        // each column also refreshes the ones below it
        switch (columnKey) {
            case Origin:
                text = ValueFormatter.formatCodeLabel(QuoteField.Origin, instruction.origin);
                postMessage(holder.origin, text);
            case SubmitTime:
                text = ValueFormatter.formatDate(QuoteField.InstrTime, instruction.submitTime);
                postMessage(holder.submitTime, text);
            case RejectCode:
                text = instruction.rejectCode;
                postMessage(holder.rejectCode, text);
            case Description:
                // Reject text is always read with Language.English for both arguments, whatever
                // language the row otherwise uses.
                text = instruction.rejectInfo.getText(Language.English, Language.English);
                postMessage(holder.rejectInfo, text);
            case InputTime:
                text = ValueFormatter.formatDate(QuoteField.InstrTime, instruction.orderDate);
                postMessage(holder.orderTime, text);
            case Handler:
                text = instruction.handler;
                postMessageWithType(holder.handler, text, style);
            case RemainQty:
            // RemainQty and ActionRemark share one cell. The fall-through above ends here, so
            // every key from Origin down finishes in this block.
            case ActionRemark: {
                // Any remaining quantity replaces the action label with a composite one. Example:
                // remainQty 100 gives the DEL_FROM_SVR label, " [", the PARTIAL_CANCEL label, "
                // (", 100 formatted as a quantity, a space, the FAIL label and ")]". Zero or a
                // negative value falls back to the label table.
                if (instruction.remainQty > 0)
                    text = MarketUtils.getStringRes(StringResIds.LBL_INSTRTYPE_DEL_FROM_SVR) + " ["
                            + MarketUtils.getStringRes(StringResIds.LBL_INSTRTYPE_PARTIAL_CANCEL) + " ("
                            + ValueFormatter.formatByType(QuoteField.FormatQty, instruction.remainQty, Integer.MIN_VALUE) + " "
                            + MarketUtils.getStringRes(StringResIds.LBL_INSTRTYPE_FAIL) + ")]";
                else {
                    int actionRemark = instruction.actionRemark;
                    int labelId;
                    // The label is picked by the ordinal that BitFlags derives from actionRemark.
                    // Ordinals 9 and 10, 12 and 23, and 30 and 34 share labels. Every value from 1
                    // to 34 has a label; anything else gets the Integer.MIN_VALUE sentinel.
                    switch (BitFlags.ordinal(actionRemark)) {
                        case 1:
                            labelId = StringResIds.LBL_INSTRTYPE_NEW;
                            break;
                        case 2:
                            labelId = StringResIds.LBL_INSTRTYPE_NEW_SPECIAL;
                            break;
                        case 3:
                            labelId = StringResIds.LBL_INSTRTYPE_CANCEL;
                            break;
                        case 4:
                            labelId = StringResIds.LBL_INSTRTYPE_CHANGE;
                            break;
                        case 5:
                            labelId = StringResIds.LBL_INSTRTYPE_AMEND_PT;
                            break;
                        case 6:
                            labelId = StringResIds.LBL_INSTRTYPE_AMEND_ACCT;
                            break;
                        case 7:
                            labelId = StringResIds.LBL_INSTRTYPE_NEW_INACT;
                            break;
                        case 8:
                            labelId = StringResIds.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
                            break;
                        case 9:
                        case 10:
                            labelId = StringResIds.LBL_INSTRTYPE_NEW_STOP;
                            break;
                        case 11:
                            labelId = StringResIds.LBL_INSTRTYPE_ACTIVATE;
                            break;
                        case 12:
                        case 23:
                            labelId = StringResIds.LBL_INSTRTYPE_IN_MKT;
                            break;
                        case 13:
                            labelId = StringResIds.LBL_INSTRTYPE_INACTIVATE;
                            break;
                        case 14:
                            labelId = StringResIds.LBL_INSTRTYPE_DELETE;
                            break;
                        case 15:
                            labelId = StringResIds.LBL_INSTRTYPE_TRANSFERED;
                            break;
                        case 16:
                            labelId = StringResIds.LBL_INSTRTYPE_AO_CANCEL;
                            break;
                        case 17:
                            labelId = StringResIds.LBL_INSTRTYPE_AO_TO_LIMIT;
                            break;
                        case 18:
                            labelId = StringResIds.LBL_INSTRTYPE_IGNORE_SUB;
                            break;
                        case 19:
                            labelId = StringResIds.LBL_INSTRTYPE_SYS_MODIFIED;
                            break;
                        case 20:
                            labelId = StringResIds.LBL_INSTRTYPE_SYS_DELETED;
                            break;
                        case 21:
                            labelId = StringResIds.LBL_INSTRTYPE_DEL_BY_RECOVER;
                            break;
                        case 22:
                            labelId = StringResIds.LBL_INSTRTYPE_TRADED;
                            break;
                        case 24:
                            labelId = StringResIds.LBL_INSTRTYPE_MODIFIED;
                            break;
                        case 25:
                            labelId = StringResIds.LBL_INSTRTYPE_DEL_FROM_MKT;
                            break;
                        case 26:
                            labelId = StringResIds.LBL_INSTRTYPE_DEL_FROM_SVR;
                            break;
                        case 27:
                            labelId = StringResIds.LBL_INSTRTYPE_MKT_DELETE;
                            break;
                        case 28:
                            labelId = StringResIds.LBL_INSTRTYPE_STOP_IN_MKT;
                            break;
                        case 29:
                            labelId = StringResIds.LBL_INSTRTYPE_STOP_IN_SVR;
                            break;
                        case 30:
                        case 34:
                            labelId = StringResIds.LBL_INSTRTYPE_FAIL;
                            break;
                        case 31:
                            labelId = StringResIds.LBL_INSTRTYPE_FAIL_NEW;
                            break;
                        case 32:
                            labelId = StringResIds.LBL_INSTRTYPE_FAIL_MODIFY;
                            break;
                        case 33:
                            labelId = StringResIds.LBL_INSTRTYPE_FAIL_DELETE;
                            break;
                        default:
                            labelId = Integer.MIN_VALUE;
                            break;
                    }
                    // The sentinel maps to an empty string, so an unknown ordinal clears the cell
                    // instead of keeping old text.
                    text = labelId != Integer.MIN_VALUE ? MarketUtils.getStringRes(labelId) : "";
                }
                postMessageWithType(holder.actionRemark, text, style);
                // Returning here keeps fall-through from reaching the Price/InstrType and Qty
                // groups below.
                return;
            }
            // Price and InstrType are always written together, since the price text depends on
            // instrType and qty as well as on price.
            case Price:
            case InstrType: {
                int instrType = instruction.instrType;
                // Price shows only when the raw instrType is neither 4 nor 1 and qty is not
                // negative; otherwise text stays empty and the price cell is cleared. The else
                // pairs with the inner if: when isNotCashAccount is false for the order type, the
                // code from toOrderTypeCode is shown instead of a formatted price.
                if(instrType != 4 && instrType != 1 &&
                        instruction.qty >= 0)
                    if(MarketUtils.isNotCashAccount(instruction.orderType))
                        text = ValueFormatter.formatByType(QuoteField.TablePrice, instruction.price, Integer.MIN_VALUE);
                    else
                        text = ValueFormatter.toOrderTypeCode(instruction.orderType, (short) 1);
                postMessageWithType(holder.price, text, style);

                int labelId;
                // This ordinal-to-label table matches the one used for actionRemark case for case,
                // but here it is applied to instrType.
                switch (BitFlags.ordinal(instruction.instrType)) {
                    case 1:
                        labelId = StringResIds.LBL_INSTRTYPE_NEW;
                        break;
                    case 2:
                        labelId = StringResIds.LBL_INSTRTYPE_NEW_SPECIAL;
                        break;
                    case 3:
                        labelId = StringResIds.LBL_INSTRTYPE_CANCEL;
                        break;
                    case 4:
                        labelId = StringResIds.LBL_INSTRTYPE_CHANGE;
                        break;
                    case 5:
                        labelId = StringResIds.LBL_INSTRTYPE_AMEND_PT;
                        break;
                    case 6:
                        labelId = StringResIds.LBL_INSTRTYPE_AMEND_ACCT;
                        break;
                    case 7:
                        labelId = StringResIds.LBL_INSTRTYPE_NEW_INACT;
                        break;
                    case 8:
                        labelId = StringResIds.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
                        break;
                    case 9:
                    case 10:
                        labelId = StringResIds.LBL_INSTRTYPE_NEW_STOP;
                        break;
                    case 11:
                        labelId = StringResIds.LBL_INSTRTYPE_ACTIVATE;
                        break;
                    case 12:
                    case 23:
                        labelId = StringResIds.LBL_INSTRTYPE_IN_MKT;
                        break;
                    case 13:
                        labelId = StringResIds.LBL_INSTRTYPE_INACTIVATE;
                        break;
                    case 14:
                        labelId = StringResIds.LBL_INSTRTYPE_DELETE;
                        break;
                    case 15:
                        labelId = StringResIds.LBL_INSTRTYPE_TRANSFERED;
                        break;
                    case 16:
                        labelId = StringResIds.LBL_INSTRTYPE_AO_CANCEL;
                        break;
                    case 17:
                        labelId = StringResIds.LBL_INSTRTYPE_AO_TO_LIMIT;
                        break;
                    case 18:
                        labelId = StringResIds.LBL_INSTRTYPE_IGNORE_SUB;
                        break;
                    case 19:
                        labelId = StringResIds.LBL_INSTRTYPE_SYS_MODIFIED;
                        break;
                    case 20:
                        labelId = StringResIds.LBL_INSTRTYPE_SYS_DELETED;
                        break;
                    case 21:
                        labelId = StringResIds.LBL_INSTRTYPE_DEL_BY_RECOVER;
                        break;
                    case 22:
                        labelId = StringResIds.LBL_INSTRTYPE_TRADED;
                        break;
                    case 24:
                        labelId = StringResIds.LBL_INSTRTYPE_MODIFIED;
                        break;
                    case 25:
                        labelId = StringResIds.LBL_INSTRTYPE_DEL_FROM_MKT;
                        break;
                    case 26:
                        labelId = StringResIds.LBL_INSTRTYPE_DEL_FROM_SVR;
                        break;
                    case 27:
                        labelId = StringResIds.LBL_INSTRTYPE_MKT_DELETE;
                        break;
                    case 28:
                        labelId = StringResIds.LBL_INSTRTYPE_STOP_IN_MKT;
                        break;
                    case 29:
                        labelId = StringResIds.LBL_INSTRTYPE_STOP_IN_SVR;
                        break;
                    case 30:
                    case 34:
                        labelId = StringResIds.LBL_INSTRTYPE_FAIL;
                        break;
                    case 31:
                        labelId = StringResIds.LBL_INSTRTYPE_FAIL_NEW;
                        break;
                    case 32:
                        labelId = StringResIds.LBL_INSTRTYPE_FAIL_MODIFY;
                        break;
                    case 33:
                        labelId = StringResIds.LBL_INSTRTYPE_FAIL_DELETE;
                        break;
                    default:
                        labelId = Integer.MIN_VALUE;
                        break;
                }
                // As in the action-remark branch, the sentinel becomes an empty string, so an
                // unrecognised type clears the instrType cell.
                text = labelId != Integer.MIN_VALUE ? MarketUtils.getStringRes(labelId) : "";
                postMessageWithType(holder.instrType, text, style);
                return;
            }
            // Quantity text is shown only when qty is above zero; zero or a negative value posts
            // an empty string.
            case Qty:
                if (instruction.qty > 0) {
                    text = ValueFormatter.formatByType(QuoteField.ExecQty, instruction.qty, Integer.MIN_VALUE);
                }
                postMessage(holder.execQty, text);
                // The price condition checks that qty is not negative, so a Qty change also
                // redraws the Price and InstrType cells.
                updateColumn(AppSettingKey.Price, instruction);
                return;
            default:
                return;
        }

    }

    /**
     * Called by a registry this row listens to. When the registry is an Order, the changed key is
     * sent to updateColumn together with that order, not with the bound field. Any registry that
     * is not an Order is ignored.
     */
    @Override
    public void onChange(ListenerRegistry reg, AppSettingKey key) {
        if(reg instanceof Order)
            updateColumn(key, (Order) reg);
    }

}
