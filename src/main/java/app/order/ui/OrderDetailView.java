/*
 * Binds one table row to an order and an optional quote, and keeps the row's cells current. The
 * constructor fixes which order keys and which quote keys the row shows. createCell records each
 * built cell in the view holder so later updates can find it. setSources swaps the bound models
 * and subscribes this row for those keys, after which onChange sends each single-key change to
 * updateOrderField or updateQuoteField, while updateContent repaints every key at once. Both
 * update methods write only through the holder's views, so values appear only in cells that have
 * already been created.
 */
package app.order.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;
import app.chart.ui.StockNameView;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.OrderStatus;
import app.enums.Region;
import app.model3.Quote2;
import app.order.Order2;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.table.TableCell;
import app.table.TableRowController;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.watchlist.edit.ButtonStyleHolder;
import app.lang.Language;
import actions.ColorBarAction;

import java.util.ArrayList;
import java.util.Date;

public final class OrderDetailView
extends TableRowController
implements ChangeListener {
    /**
     * The bound order and quote, null when nothing is bound; updateContent then paints from
     * freshly built empty models instead.
     */
    public Order2 orderData = null;
    public Quote2 quoteData = null;
    /**
     * Keys this row subscribes to on the order and repaints from it, in this order; sideFields
     * plays the same part for the quote.
     */
    public final ArrayList<AppSettingKey> mainFields;
    public final ArrayList<AppSettingKey> sideFields;
    /**
     * Holds the cell views captured in createCell, which the update methods write into; a slot
     * stays null until its cell is created.
     */
    public final ButtonStyleHolder viewHolder;

    public OrderDetailView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        this.mainFields = new ArrayList<AppSettingKey>();
        this.sideFields = new ArrayList<AppSettingKey>();
        this.viewHolder = new ButtonStyleHolder();
        // Device class 3 gets a shorter row height of 40 and padding of 1 instead of the inherited
        // values.
        if (this.imageHelper.deviceClass == 3) {
            this.rowHeight = 40;
            this.paddingDp = 1;
        }
        this.mainFields.clear();
        this.mainFields.add(AppSettingKey.SMF);
        this.mainFields.add(AppSettingKey.ORN);
        this.mainFields.add(AppSettingKey.ClientID);
        this.mainFields.add(AppSettingKey.StockCode);
        this.mainFields.add(AppSettingKey.Price);
        this.mainFields.add(AppSettingKey.Qty);
        // HK rows list the plain Status key and every other region lists StatusDetail;
        // updateOrderField then reads the matching status from the order for whichever key is
        // listed.
        AppSettingKey accountField = this.imageHelper.screenType == Region.HK ? AppSettingKey.Status : AppSettingKey.StatusDetail;
        this.mainFields.add(accountField);
        this.mainFields.add(AppSettingKey.OrderType);
        this.mainFields.add(AppSettingKey.Outstanding);
        this.mainFields.add(AppSettingKey.Validity);
        this.mainFields.add(AppSettingKey.IsAllowAmendOrCancel);
        this.sideFields.clear();
        this.sideFields.add(AppSettingKey.IndexType);
        this.sideFields.add(AppSettingKey.Exchange);
    }

    @Override
    public final View createCell(int n, TableCell tableCell) {
        // Builds the default cell first, then remembers it in the holder slot for its column key;
        // a cell whose key has no case here is returned untracked and never receives values.
        View view = super.createCell(n, tableCell);
        // cases are AccountField ordinals
        switch (tableCell.align.ordinal()) {
            case 193: {
                this.viewHolder.priceText = (TextView)view;
                break;
            }
            case 377: {
                this.viewHolder.icon = (ImageView)view;
                break;
            }
            case 492: {
                this.viewHolder.refText = (TextView)view;
                break;
            }
            case 495: {
                this.viewHolder.clientIdText = (TextView)view;
                break;
            }
            // Both status keys share one text view, so only the key actually listed in mainFields
            // writes there.
            case 497: 
            case 498: {
                this.viewHolder.statusText = (TextView)view;
                break;
            }
            case 501: {
                this.viewHolder.outstandingText = (TextView)view;
                break;
            }
            case 504: {
                this.viewHolder.dateText = (TextView)view;
                break;
            }
            case 505: {
                this.viewHolder.buySellText = (TextView)view;
                break;
            }
            case 530: {
                // A weight of 8 swaps in a StockNameView as the returned cell; any other weight
                // keeps the plain text view as the fallback target for the stock code.
                if (tableCell.weight == 8) {
                    view = new StockNameView(this.activity);
                    this.viewHolder.stockNameView = view;
                } else {
                    this.viewHolder.fallbackText = (TextView)view;
                }
                break;
            }
            case 537: {
                this.viewHolder.qtyText = (TextView)view;
                break;
            }
            default: {
                break;
            }
        }
        return view;
    }

    @Override
    public final void finalize() throws Throwable {
        // Unsubscribes from both models so they stop notifying this row; no repaint is requested.
        this.setSources(null, null, false);
        super.finalize();
    }

    @Override
    public final void applyRowColors(CardColor cardColor) {
        super.applyRowColors(cardColor);
        // Only the stock-name variant of the cell has a category label to restyle.
        if (this.viewHolder.stockNameView != null) {
            ((StockNameView)this.viewHolder.stockNameView).stockNameViews.categoryLabel.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BORDER_VAL));
        }
        // All values are re-posted after the color pass so every cell is written again with its
        // style.
        this.updateContent();
    }

    @Override
    public final void onDataBound(Language language) {
        this.updateContent();
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey accountField) {
        // Change notices from any other registry type are ignored.
        if (listenerRegistry instanceof Order2) {
            this.updateOrderField(accountField, (Order2)listenerRegistry);
            return;
        }
        if (listenerRegistry instanceof Quote2) {
            this.updateQuoteField(accountField, (Quote2)listenerRegistry);
        }
    }

    /**
     * Old subscriptions are dropped before new ones are added, so passing the same order again
     * re-registers it once, and passing null only detaches. The order is subscribed only for
     * mainFields keys and the quote only for sideFields keys. With refresh false the cells keep
     * their old values until the next change or updateContent call.
     */
    public final void setSources(Order2 order2, Quote2 quote2, boolean refresh) {
        if (this.orderData != null) {
            this.orderData.unregisterAll(this);
            this.orderData = null;
        }
        if (order2 != null) {
            this.orderData = order2;
            order2.registerAll(this, this.mainFields);
        }
        if (this.quoteData != null) {
            this.quoteData.unregisterAll(this);
            this.quoteData = null;
        }
        if (quote2 != null) {
            this.quoteData = quote2;
            quote2.registerAll(this, this.sideFields);
        }
        if (refresh) {
            this.updateContent();
        }
    }

    @Override
    public final void updateContent() {
        // When no order is bound, a fresh Order2(null) is painted, so every cell is rewritten from
        // an empty order instead of keeping the last order's values.
        Order2 order2 = this.orderData != null ? this.orderData : new Order2(null);
        // updating is false while each batch of fields is pushed and is set back to true after the
        // batch.
        this.updating = false;
        for (AppSettingKey accountField : this.mainFields) {
            this.updateOrderField(accountField, order2);
        }
        this.updating = true;
        // An empty Quote2 is painted when no quote is bound; a quote key that reaches back to the
        // order still uses the bound orderData, not this empty quote.
        Quote2 quote2 = this.quoteData != null ? this.quoteData : new Quote2("");
        this.updating = false;
        for (AppSettingKey accountField : this.sideFields) {
            this.updateQuoteField(accountField, quote2);
        }
        this.updating = true;
    }

    /**
     * Writes one order key into its holder view; a null order or the None key does nothing, and
     * keys without a case are ignored. Values use StyleVal when the order allows amend or cancel
     * and StyleDefCap otherwise.
     */
    public final void updateOrderField(AppSettingKey accountField, Order2 order2) {
        if (order2 != null) {
            if (accountField == AppSettingKey.None) {
                return;
            }
            boolean bl = this.imageHelper.screenType == Region.VN;
            boolean bl2 = this.imageHelper.screenType == Region.HK;
            CellStyle defaultStyle = CellStyle.StyleDefCap;
            CellStyle cellStyle = order2.allowAmendOrCancel ? CellStyle.StyleVal : defaultStyle;
            // cases are AccountField ordinals
            switch (accountField.ordinal()) {
                case 492: {
                    this.postMessageWithType((TextView)this.viewHolder.refText, order2.originalRefNo, cellStyle);
                    return;
                }
                case 495: {
                    this.postMessageWithType((TextView)this.viewHolder.clientIdText, order2.clientId, cellStyle);
                    return;
                }
                case 501: {
                    this.postMessageWithType((TextView)this.viewHolder.outstandingText, ValueFormatter.formatByType(QuoteField.FormatQty, order2.outstandingQty, Integer.MIN_VALUE), cellStyle);
                    return;
                }
                // This key fans out into seven separate repaints through recursive calls, one for
                // each listed key.
                case 511: {
                    this.updateOrderField(AppSettingKey.ORN, order2);
                    this.updateOrderField(AppSettingKey.ClientID, order2);
                    this.updateOrderField(AppSettingKey.StockCode, order2);
                    this.updateOrderField(AppSettingKey.Price, order2);
                    this.updateOrderField(AppSettingKey.Qty, order2);
                    this.updateOrderField(AppSettingKey.Outstanding, order2);
                    this.updateOrderField(AppSettingKey.Validity, order2);
                    return;
                }
                case 537: {
                    this.postMessageWithType((TextView)this.viewHolder.qtyText, ValueFormatter.formatDecimal(order2.qty, order2.instrType, null), cellStyle);
                    return;
                }
                case 497: 
                case 498: {
                    Date date = order2.validityTime;
                    date.compareTo(this.settings.getLatestDate((short)1));
                    // Shows statusDetail for the StatusDetail key and status for the other key,
                    // then queues a ColorBarAction on the activity that colors the row from that
                    // status.
                    OrderStatus orderStatus = accountField == AppSettingKey.StatusDetail ? order2.statusDetail : order2.status;
                    this.postMessage((TextView)this.viewHolder.statusText, ValueFormatter.getOrderStatusLabel(orderStatus));
                    MarketUtils.runOnActivity(new ColorBarAction(this, orderStatus, order2, 21), this.activity);
                    return;
                }
                case 504: {
                    Date date = order2.validityTime;
                    this.postMessageWithType((TextView)this.viewHolder.dateText, ValueFormatter.formatDate(QuoteField.Date, date), cellStyle);
                    return;
                }
                case 505: {
                    CellStyle sideStyle = CellStyle.BuySell;
                    // With the indicator hidden, the side is written as a text label; otherwise
                    // the side value goes to the row's indicator view.
                    if (this.indicatorHidden) {
                        this.postMessageFull((TextView)this.viewHolder.buySellText, ValueFormatter.getSideLabel(order2.smfType, true), sideStyle, order2.smfType, false);
                    } else {
                        this.postAction(this.rowViews.indicator, sideStyle, order2.smfType);
                    }
                    // The side change also redraws the status column that fits the region:
                    // Status for HK, StatusDetail otherwise.
                    this.updateOrderField(bl2 ? AppSettingKey.Status : AppSettingKey.StatusDetail, order2);
                    return;
                }
                case 530: {
                    // The stock code goes into the StockNameView's status label when that variant
                    // was created, and into the plain fallback text otherwise; only VN rows use
                    // the amend-aware style.
                    StockNameView stockNameView = (StockNameView)this.viewHolder.stockNameView;
                    TextView textView = stockNameView != null ? stockNameView.stockNameViews.statusLabel : (TextView)this.viewHolder.fallbackText;
                    this.postMessageWithType(textView, order2.stockCode, bl ? cellStyle : defaultStyle);
                    return;
                }
                // In HK a NaN price leaves the price cell blank and a price of 0.0 shows the
                // market-price label, while a price of 12.5 is formatted as a table price. Outside
                // HK, a cash account shows an order-type code and any other account shows the
                // formatted price.
                case 193: 
                case 531: {
                    String text = "";
                    if (bl2) {
                        if (!Double.isNaN(order2.price)) {
                            text = order2.price == 0.0 ? MarketUtils.getStringRes(StringResIds.LBL_MARKET_PRICE) : ValueFormatter.formatByType(QuoteField.TablePrice, order2.price, Integer.MIN_VALUE);
                        }
                    } else if (!MarketUtils.isNotCashAccount(order2.orderType)) {
                        // Cash accounts show an order-type code, and it stays blank until a quote
                        // is bound, as the exchange code comes from the quote.
                        if (this.quoteData != null) {
                            text = ValueFormatter.toOrderTypeCode(order2.orderType, this.quoteData.exchange);
                        }
                    } else {
                        text = ValueFormatter.formatByType(QuoteField.TablePrice, order2.price, Integer.MIN_VALUE);
                    }
                    this.postMessageWithType((TextView)this.viewHolder.priceText, text, cellStyle);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    /**
     * Writes one quote key into its holder view; a null quote or the None key does nothing, and
     * keys without a case are ignored.
     */
    public final void updateQuoteField(AppSettingKey accountField, Quote2 quote2) {
        if (quote2 != null) {
            if (accountField == AppSettingKey.None) {
                return;
            }
            // cases are AccountField ordinals
            switch (accountField.ordinal()) {
                // Repaints the order's OrderType from the bound orderData; when no order is bound
                // this does nothing, because updateOrderField ignores a null order.
                case 212: {
                    this.updateOrderField(AppSettingKey.OrderType, this.orderData);
                    return;
                }
                case 377: {
                    // The index type drives the icon through postAction rather than being written
                    // as text.
                    this.postAction((ImageView)this.viewHolder.icon, CellStyle.IndexType, quote2.indexType);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }
}
