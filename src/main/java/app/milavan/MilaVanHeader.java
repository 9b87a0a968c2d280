/*
 * Builds one header row from a layout and keeps its caption and cash amount in step with an
 * account balance. inflateHeader fills the shared holder with the row and its two text views. bind
 * then records a label and a setting key, and registers this object as a change listener on the
 * balance. onChange and bind re-derive the title and amount from that state. All display changes
 * are posted as tasks through MarketUtils.runOnActivity, not set on the views directly.
 */
package app.milavan;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import java.util.Locale;

import app.binding.CellUpdateTask;
import app.enums.AppSettingKey;
import app.order.AccountBalance;
import app.quotelist.RowViews;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.tasks.ValueTask;
import app.text.StringUtils;

public final class MilaVanHeader implements app.base2.ChangeListener {

    public final RowViews holder = new RowViews();
    public final Activity activity;
    public final ViewGroup container;

    public MilaVanHeader(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public AccountBalance cashData = null;
    public String label = null;
    public AppSettingKey status = null;

    public final void inflateHeader() {
        // Holder references are cleared first, so if inflation throws, no views from an earlier
        // row remain.
        holder.root = null;

        holder.sepH = null;
        holder.symbol = null;
        holder.nameEn = null;

        // With attachToRoot false, the row is not added to the container; the container only
        // supplies layout parameters.
        final ViewGroup row = (ViewGroup) activity.getLayoutInflater().inflate(LayoutIds.milavan_header_ctrl, container, false);

        holder.root = row;

        holder.sepH = null;
        holder.sepV = null;
        holder.symbol = (TextView) row.findViewById(ViewIds.lblCap_Key);
        holder.nameEn = (TextView) row.findViewById(ViewIds.lblVal_Val);

        holder.root.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_HEADER_SUB));
        // The tag lets code holding only the row view get back to this header.
        holder.root.setTag(this);
    }

    /**
     * Unregistering comes before registering, so the header never listens to two balances at once.
     * reset true redraws at once; reset false leaves the display until a change arrives.
     */
    public final void bind(final AccountBalance cashData, final String label, AppSettingKey status, boolean reset) {

        this.status = status;
        this.label = label;

        if (this.cashData != null) {
            this.cashData.unregisterAll(this);
            this.cashData = null;
        }

        // For example, bind(b, "Cash", None, true) registers nothing, shows "Cash" and blanks the
        // amount.
        if (cashData != null && this.status != AppSettingKey.None) {
            this.cashData = cashData;
            this.cashData.register(this, status);

        }

        if (reset) {
            this.updateTitle(this.status, this.label);
            this.updateAmount(this.status, this.cashData);

        }
    }

    /**
     * A None key or null balance blanks the amount. An ordinal outside the switch returns early,
     * leaving the previous amount on screen.
     */
    public final void updateAmount(final AppSettingKey status, final AccountBalance cashData) {

        if (status == AppSettingKey.None || cashData == null) {
            this.showValue("", CellStyle.StyleDef, null);
            return;
        }

        final Double value;
        QuoteField fmt = QuoteField.FormatCashAmount;

        // Only the account fields that carry a cash amount are shown; others are ignored.
        switch (status.ordinal()) {
            case 656:
                value = cashData.cashBalance;
                break;
            case 657:
                value = cashData.cashDeposits;
                break;
            case 663:
                value = cashData.closedPL;
                break;
            case 664:
                value = cashData.cashBalanceBGW;
                break;
            case 677:
                value = cashData.lastUpdateValue;
                break;
            case 678:
                value = cashData.monthPL;
                break;
            case 689:
                value = cashData.fundValue;
                break;
            case 710:
                value = cashData.utilizationValue;
                break;
            case 720:
                value = cashData.maxDrawdown;
                break;
            case 739:
                value = cashData.marginExcessDay;
                break;
            case 744:
                value = cashData.marginExcessNight;
                break;
            case 696:
                value = cashData.buyingPowerValue;
                break;
            case 697:
                value = cashData.cashPending;
                break;
            case 670:
                value = cashData.marginCalls;
                break;
            case 671:
                value = cashData.marginDeposits;
                break;
            case 672:
                value = cashData.dividendIncome;
                break;
            default:
                return;
        }

        // Every listed field is formatted as a cash amount and shown with the down-only style; the
        // raw Double is passed along too.
        final String strValue = ValueFormatter.formatByType(fmt, value, Integer.MIN_VALUE);
        final CellStyle cs = CellStyle.StyleDownOnly;
        this.showValue(strValue, cs, value);
    }

    public final void updateTitle(final AppSettingKey status, String label) {

        // Past this line the label is never null, so the next check only rules out the empty
        // string.
        if (StringUtils.isNullOrEmpty(label))
            label = "";

        // No suffix is added to an empty label. For example, "Balance" with ordinal 729 becomes
        // "Balance (HKD)".
        if (!StringUtils.isNullOrEmpty(label)) {

            // Two account fields get a currency suffix on their title.
            switch (status.ordinal()) {
                case 729:
                    label = String.format(Locale.US, "%s (HKD)", label);
                    break;
                case 730:
                    label = String.format(Locale.US, "%s (CNY)", label);
                    break;
            }
        }

        // The title is posted as a task instead of being written to the view here.
        CellUpdateTask task = new CellUpdateTask(this, 26, label);
        MarketUtils.runOnActivity(task, activity);
    }

    public final void showValue(final String strValue, final CellStyle cs, Double fld) {
        // Null text is shown as an empty string.
        final String text = (StringUtils.isNullOrEmpty(strValue)) ? "" : strValue;

        ValueTask task = new ValueTask(this, text, cs, fld, 2);
        MarketUtils.runOnActivity(task, activity);
    }

    @Override
    public final void finalize() throws Throwable {
        // Binding with None and no balance drops the listener registration; reset false keeps the
        // finalizer from posting display tasks.
        this.bind(null, "", AppSettingKey.None, false);
        super.finalize();
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey fld) {
        // Senders other than AccountBalance are ignored. The reported key, not the stored status,
        // picks the amount and suffix, and the stored label is reused.
        if (sender instanceof AccountBalance) {
            AccountBalance balance = (AccountBalance) (sender);
            updateTitle(fld, label);
            updateAmount(fld, balance);
        }
    }

}
