/*
 * Delivers one UI update, prepared elsewhere, as a Runnable. The constructor stores the owner, two
 * payload values and a kind, and run switches on the kind to cast them back and write into the
 * owner's views or adapter data. Every cast depends on the kind, so a mismatched owner or payload
 * fails with ClassCastException only when the task runs. View slots filled after inflation may be
 * null, so most cases check them before writing. The adapter cases end with notifyDataSetChanged
 * so the list redraws from the new data, and showStatus is the shared label-and-colour step for
 * order status.
 */
package androidx.emoji2.text;

import android.widget.EditText;
import android.widget.TextView;

import app.account.ui.DerivativesLoginFragment;
import app.account.ui.LoginFragment;
import app.base.BasePageFragment;
import app.base.DialogListener;
import app.caldalio.PortfolioListAdapter;
import app.enums.OrderSide;
import app.enums.OrderStatus;
import app.enums.Screen;
import app.equity.hk.EquityHkFragment;
import app.equity.us.EquityUsFragment;
import app.historyorder.OrderRowView;
import app.lanlatix.EipoOrderDetailFragment;
import app.list.ListAdapter;
import app.model3.Quote2;
import app.model3.QuoteItem;
import app.model3.QuoteSnapshot;
import app.model4.ModelBase;
import app.order.Notification;
import app.order.Order2;
import app.quote.list.QuoteAdapter;
import app.ui.holder.TradeRowHolder;
import app.ui.list.PairDataView;
import app.util.ColorUtil;
import app.util.MarketUtils;
import app.util.ValueFormatter;

import broker.list.BrokerListAdapter;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.FundSubscription.UCFundOrderBookView;

import java.util.AbstractMap;
import java.util.ArrayList;

/**
 * Posted UI task; {@link #kind} picks the action, applied to the {@link #owner} with the two values
 * {@link #h} and {@link #i} the caller worked out off the UI thread. Each kind has one caller:
 * <ul>
 * <li>3 TradeRowHolder: show the display code h of quote i in the name label, if the row is still
 * bound to that quote.</li>
 * <li>4 UCChartMiniView: fold tick i into the one-minute bar h and draw the bar.</li>
 * <li>5 EquityHkFragment, 6 EquityUsFragment: h into the rank type label, i into the rank
 * category label.</li>
 * <li>7 DerivativesLoginFragment, 8 LoginFragment: fill the user id (h) and password (i)
 * fields.</li>
 * <li>9 UCFundOrderBookView: period titles h with selected index i into the period selector.</li>
 * <li>11 EipoOrderDetailFragment, 12 e-IPO OrderRowHolder: status text h of notification i.</li>
 * <li>13 portfolio OrderRowHolder, 22 OrderRowView, 23 OrderDetailsFragment: status h of order i;
 * 14 trade history OrderRowHolder: status h with side i.</li>
 * <li>16 PairDataView: colour the caption view h with the theme colour i.</li>
 * <li>17 BasePageFragment.dispatchEvent: hand the event h with item i to the page's host.</li>
 * <li>18 QuoteAdapter: the linked contract h and the sorted contracts i become the rows.</li>
 * <li>19 BrokerListAdapter: the left (h) and right (i) broker columns.</li>
 * <li>20, 24 PortfolioListAdapter: the rows h and quotes i.</li>
 * <li>21 ListAdapter: the order rows h and their quotes i; both null empties the list.</li>
 * </ul>
 * A status is shown with its label and coloured by ColorUtil.setOrderStatusColor.
 */
public final class n_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object h;
    public final Object i;

    /**
     * The parameters come in the order owner, first, second, kind; first is stored as h and second
     * as i.
     */
    public n_2(Object owner, Object first, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.h = first;
        this.i = second;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object owner = this.owner;
        Object first = this.h;
        Object second = this.i;
        // Kinds 1, 2, 10 and 15 have no case. Any value without a case runs the default branch,
        // which treats the owner as a PortfolioListAdapter.
        switch (kind) {
            case 3: {
                TradeRowHolder row = (TradeRowHolder) owner;
                TextView nameLabel = (TextView) row.views.nameLabel;
                // A recycled row may have been bound to another quote since the text was made.
                if (nameLabel != null && row.item == second) {
                    // The check above compares references, so a row now bound to an equal but
                    // distinct quote object also drops the text.
                    nameLabel.setText((String) first);
                }
                return;
            }
            case 4: {
                UCChartMiniView view = (UCChartMiniView) owner;
                QuoteSnapshot bar = (QuoteSnapshot) first;
                QuoteItem item = (QuoteItem) second;
                double price = item.price;
                // A NaN price marks a tick without a price: open, high, low and close stay as they
                // are, but the volume below is still added.
                if (!Double.isNaN(price)) {
                    // The first tick of the minute opens the bar; every tick closes it.
                    if (Double.isNaN(bar.open)) {
                        bar.setOpen(price);
                    }
                    // Example: a bar with high 10.2 and low 9.8 and a tick at 10.5 gets high 10.5,
                    // keeps low 9.8 and closes at 10.5.
                    if (Double.isNaN(bar.high) || price > bar.high) {
                        bar.setHigh(price);
                    }
                    if (Double.isNaN(bar.low) || price < bar.low) {
                        bar.setLow(price);
                    }
                    bar.setClose(price);
                }
                long volume = item.volume;
                // Long.MIN_VALUE marks a tick without volume. A bar whose volume is still NaN
                // counts from 0, so ticks of 300 and then 200 leave it at 500.
                if (volume != Long.MIN_VALUE) {
                    bar.setVolume((Double.isNaN(bar.volume) ? 0 : bar.volume) + volume);
                }
                // A bar already drawn is redrawn in place; a new minute is appended.
                if (view.snapshotItems.contains(bar)) {
                    view.updateLastBar(bar);
                } else {
                    view.appendSnapshot(bar);
                }
                return;
            }
            case 5: {
                EquityHkFragment page = (EquityHkFragment) owner;
                // A view slot left null is skipped, so one missing label does not stop the other
                // from being set.
                if (page.views.subtitleView != null) {
                    page.views.subtitleView.setText((String) first);
                }
                if (page.views.titleView != null) {
                    page.views.titleView.setText((String) second);
                }
                return;
            }
            case 6: {
                // Same as kind 5, on the US equity page's labels.
                EquityUsFragment page = (EquityUsFragment) owner;
                if (page.views.subtitleView != null) {
                    page.views.subtitleView.setText((String) first);
                }
                if (page.views.titleView != null) {
                    page.views.titleView.setText((String) second);
                }
                return;
            }
            case 7: {
                DerivativesLoginFragment page = (DerivativesLoginFragment) owner;
                // passwordRow is the user id field and confirmRow the password field.
                if (page.views.passwordRow != null) {
                    ((EditText) page.views.passwordRow).setText((String) first);
                }
                if (page.views.confirmRow != null) {
                    ((EditText) page.views.confirmRow).setText((String) second);
                }
                return;
            }
            case 8: {
                // Same pattern as kind 7, but here each slot is named for the field it holds.
                LoginFragment page = (LoginFragment) owner;
                if (page.views.userIdInput != null) {
                    ((EditText) page.views.userIdInput).setText((String) first);
                }
                if (page.views.passwordInput != null) {
                    ((EditText) page.views.passwordInput).setText((String) second);
                }
                return;
            }
            case 9: {
                UCFundOrderBookView view = (UCFundOrderBookView) owner;
                UCTextSelectView selectView = (UCTextSelectView) view.viewHolder.selectInput;
                if (selectView != null) {
                    // updateItems takes the selected index before the list, the reverse of how the
                    // payload stores them.
                    selectView.updateItems((Integer) second, (ArrayList<String>) first);
                }
                return;
            }
            case 11: {
                EipoOrderDetailFragment page = (EipoOrderDetailFragment) owner;
                // The status text arrives ready-made; only the colour comes from the
                // notification's status.
                TextView label = (TextView) page.views.valStatusLabel;
                if (label != null) {
                    label.setText((String) first);
                    // An e-IPO application is always a subscription, that is a buy.
                    ColorUtil.setOrderStatusColor(((Notification) second).status, label, OrderSide.Buy, false);
                }
                return;
            }
            case 12: {
                // Same as kind 11, written to the row's status cell.
                app.lanlatix.OrderRowHolder row = (app.lanlatix.OrderRowHolder) owner;
                TextView label = row.cells.status;
                if (label != null) {
                    label.setText((String) first);
                    ColorUtil.setOrderStatusColor(((Notification) second).status, label, OrderSide.Buy, false);
                }
                return;
            }
            case 13: {
                app.portfolio.ui.OrderRowHolder row = (app.portfolio.ui.OrderRowHolder) owner;
                // The colour's side comes from the order's bsType, and showStatus derives the text
                // from the status.
                showStatus((TextView) row.labels.statusLabel, (OrderStatus) first, ((Order2) second).bsType);
                return;
            }
            case 14: {
                app.tradehistory.OrderRowHolder row = (app.tradehistory.OrderRowHolder) owner;
                // Here the caller passes the side itself instead of an order; curveC is the cell
                // that shows this row's status.
                showStatus((TextView) row.cells.curveC, (OrderStatus) first, (OrderSide) second);
                return;
            }
            case 16: {
                // The owner plays no part in this kind: the caption view arrives as the first
                // value and the theme colour index as the second.
                TextView caption = (TextView) first;
                caption.setTextColor(MarketUtils.getThemeColor((Integer) second));
                return;
            }
            case 17: {
                DialogListener host = ((BasePageFragment) owner).pageHost;
                // With no host attached, the event is dropped without notice.
                if (host != null) {
                    host.onPageRequest((Screen) first, (ModelBase) second);
                }
                return;
            }
            case 18: {
                QuoteAdapter adapter = (QuoteAdapter) owner;
                Quote2 linked = (Quote2) first;
                ArrayList quotes = (ArrayList) second;
                // Fresh lists replace the adapter's references instead of being filled in place,
                // so a reader still holding the old lists sees them unchanged.
                ArrayList items = new ArrayList();
                ArrayList ranges = new ArrayList();
                // Each section is a header slot in items followed by its rows: the linked
                // contract first when there is one, then the contracts in month order.
                if (linked != null) {
                    ranges.add(new AbstractMap.SimpleEntry<Integer, Integer>(items.size(), 1));
                    items.add(null);
                    items.add(linked);
                }
                // Each range entry maps a header index to a row count. With a linked contract and
                // three quotes, the ranges are (0, 1) and (2, 3) and the items are header, linked,
                // header, q1, q2, q3. Without a linked contract there is a single range (0, 3)
                // over header, q1, q2, q3. An empty quote list still gets its header, with a count
                // of 0.
                ranges.add(new AbstractMap.SimpleEntry<Integer, Integer>(items.size(), quotes.size()));
                items.add(null);
                items.addAll(quotes);
                adapter.items = items;
                adapter.sectionRanges = ranges;
                adapter.notifyDataSetChanged();
                return;
            }
            case 19: {
                BrokerListAdapter adapter = (BrokerListAdapter) owner;
                // Both lists are refilled in place, keeping the same list objects.
                // ArrayList.addAll throws NullPointerException on a null argument, so both values
                // must be non-null here.
                adapter.brokers.clear();
                adapter.brokers.addAll((ArrayList) first);
                adapter.rightBrokers.clear();
                adapter.rightBrokers.addAll((ArrayList) second);
                adapter.notifyDataSetChanged();
                return;
            }
            case 20: {
                PortfolioListAdapter adapter = (PortfolioListAdapter) owner;
                adapter.items.clear();
                // A null first value leaves the list empty.
                if (first != null) {
                    adapter.items.addAll((ArrayList) first);
                }
                // A null second value keeps the previous keyList instead of clearing it.
                if (second != null) {
                    adapter.keyList = (ArrayList) second;
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 21: {
                ListAdapter adapter = (ListAdapter) owner;
                adapter.items.clear();
                // A null first value leaves the list empty; second goes to setCheckedKeys even
                // when it is null.
                if (first != null) {
                    adapter.items.addAll((ArrayList) first);
                }
                // In order mode the checked keys are the quotes of the selected codes.
                adapter.setCheckedKeys((ArrayList) second);
                adapter.notifyDataSetChanged();
                return;
            }
            case 22: {
                OrderRowView row = (OrderRowView) owner;
                // Same as kind 13, on this row view's status text.
                showStatus((TextView) row.fieldViews.statusText, (OrderStatus) first, ((Order2) second).bsType);
                return;
            }
            case 23: {
                app.instruction.view.OrderDetailsFragment page = (app.instruction.view.OrderDetailsFragment) owner;
                // Same as kind 13, on the detail page's status label.
                showStatus(page.views.lblValStatus, (OrderStatus) first, ((Order2) second).bsType);
                return;
            }
            default: { // 24
                PortfolioListAdapter adapter = (PortfolioListAdapter) owner;
                // These kinds read items under its lock, so it is replaced under the lock too.
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (first != null) {
                        adapter.items.addAll((ArrayList) first);
                    }
                }
                // Unlike the list, keyList is replaced outside the lock; otherwise this matches
                // kind 20.
                if (second != null) {
                    adapter.keyList = (ArrayList) second;
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /** Label text and colours of an order status; a missing label is skipped. */
    public static void showStatus(TextView label, OrderStatus status, OrderSide side) {
        // The text comes from ValueFormatter for the status alone, while the colour depends on
        // both the status and the side.
        if (label != null) {
            label.setText(ValueFormatter.getOrderStatusLabel(status));
            ColorUtil.setOrderStatusColor(status, label, side, false);
        }
    }
}
