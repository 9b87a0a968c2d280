/*
 * Shows a grid of labelled quote fields for an instrument, acting as item source, binder and click
 * handler for an embedded UICollectionView. setTab stores a tab value, and rebuildItems turns it
 * through BitFlags.ordinal into an ordered list of TypeTracker rows, each naming a label and one
 * or more AppSettingKey fields. bindItem pairs each row with either the main quote or the
 * underlying quote, depending on the row's markedUdrly flag. A click on the underlying-symbol row
 * asks the attached EquityTicketFragment to open a QuoteL1 screen for its order's underlying code.
 * Shorter lists are built when BaseView.useSmallLayout is set.
 */
package com.taltelin.mobilecore.mxworkspace.quote;

import app.ui.refresh.CollectionHolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringResIds;

import app.base2.ChangeListener;
import app.base2.ListenerRegistry;

import app.quote.QuoteFieldCell;
import app.quote.TypeTracker;
import app.order.ui2.EquityTicketFragment;

import java.util.ArrayList;

import app.login.BaseView;

import app.text.StringUtils;

import app.flags.BitFlags;

import app.enums.Screen;
import app.enums.AppSettingKey;

import app.util.MarketUtils;
import app.util.ColorUtil;

import app.list.ui.BaseItemHolder;
import app.list.ui.CollectionCallbacks;

import app.model3.Quote2;

import app.model4.ModelBase;

public class UCQuotePairView extends BaseView implements ChangeListener, CollectionCallbacks {
    public final CollectionHolder dataView = new CollectionHolder();
    /**
     * Rows in display order, one cell each, filled by rebuildItems.
     */
    public final ArrayList<TypeTracker> items = new ArrayList<>();
    /**
     * Fragment that handles clicks on the underlying-symbol row; while it is null those clicks do
     * nothing.
     */
    public EquityTicketFragment quoteHandler;
    /**
     * This holds the tab value last accepted by setTab. rebuildItems maps it through
     * BitFlags.ordinal to choose the field set.
     */
    public int selectedTab = 1;
    /**
     * Quote bound to every row not marked as underlying; setDataContext replaces it.
     */
    public Quote2 dataContext = null;
    /**
     * Quote bound to rows whose markedUdrly is set; in rebuildItems only the underlying price and
     * change rows of cases 3 and 5 set it.
     */
    public Quote2 dataContextUdrly = null;

    /************************************************************************************************************
     * PUBLIC METHODS
     ************************************************************************************************************/
    public UCQuotePairView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(LayoutIds.uc_pair_data_view, this, true);
        final UICollectionView collectionView = (UICollectionView) view.findViewById(ViewIds.viewBox);

        // The container is stored even when the lookup finds nothing, while the setup below only
        // runs on a real view.
        dataView.container = collectionView;
        if (collectionView != null) {
            // The collection view does not scroll by itself, and this view serves as its item
            // source and click handler.
            collectionView.enabled = false;
            collectionView.callbacks = this;
        }
    }

    @Override
    public final void onUpdate() {
        // The refresh is passed to MarketUtils.runOnUiThread as a task rather than done inline.
        MarketUtils.runOnUiThread(new androidx.activity.k_2(17, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns the same count that getItemCount reports to the collection view.
     */
    public int getTotal() {
        return items.size();
    }

    @Override
    public final int getItemCount(UICollectionView view) {
        return items.size();
    }

    @Override
    public final BaseItemHolder createItemHolder(RecyclerView parent) {
        // attachToRoot is false because the RecyclerView adds the holder's view itself; every cell
        // made here is a QuoteFieldCell.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.uc_pair_data_cell, parent, false);
        return new QuoteFieldCell(view);
    }

    @Override
    public final void bindItem(UICollectionView uc, BaseItemHolder holder, int index) {
        // A holder of any other type is left untouched.
        QuoteFieldCell itemHolder = holder instanceof QuoteFieldCell ? (QuoteFieldCell) holder : null;
        // An index past the end yields a null info, and such a row is left unbound below.
        TypeTracker info = index < items.size() ? items.get(index) : null;
        if (itemHolder != null && info != null) {
            // Every row gets the same height, MarketUtils.scaledInt(25), whatever the tab.
            int fixedWidth = MarketUtils.scaledInt(25);
            ColorUtil.setViewHeight(itemHolder.itemView, fixedWidth);
            AppSettingKey primaryItem = info.primaryItem;
            // Only the underlying-symbol row is highlighted, and it is also the only row
            // onItemClicked acts on.
            itemHolder.highlighted = primaryItem == AppSettingKey.UdrlySymbolRaw;
            itemHolder.bind(info.key, primaryItem, info.secondaryItem, info.flag, info.types);
            // Rows with markedUdrly read the underlying quote and all others the main one; either
            // may still be null if its setter has not given it a quote.
            itemHolder.setQuote(info.markedUdrly ? dataContextUdrly : dataContext);
        }
    }

    @Override
    public final void recycleItem(BaseItemHolder holder) {
        QuoteFieldCell itemHolder = holder instanceof QuoteFieldCell ? (QuoteFieldCell) holder : null;
        if (itemHolder != null) {
            // Clearing key, types, flag and quote keeps a reused holder from carrying the values
            // of its previous row.
            itemHolder.bind(null, AppSettingKey.None, AppSettingKey.None, 0, null);
            itemHolder.setQuote(null);
        }
    }

    @Override
    public final void onChange(ListenerRegistry registry, AppSettingKey appSettingKey) {

    }

    @Override
    public final void onItemClicked(int position) {
        // A position past the end gives no row, and the click is ignored.
        final TypeTracker info = position < items.size() ? items.get(position) : null;
        if (info != null) {
            final EquityTicketFragment handler = quoteHandler;
            // Only the underlying-symbol row, added in cases 4 and 6 of rebuildItems, reacts, and
            // the code is read from the handler's current order rather than from dataContext.
            if (handler != null && info.primaryItem == AppSettingKey.UdrlySymbolRaw) {
                Quote2 bundle = handler.currentOrder;
                if (bundle != null) {
                    String tag = bundle.underlyingCode;
                    // An empty underlying code stops here, so no screen is requested.
                    if (!StringUtils.isEmpty(tag)) {
                        // The underlying code travels to the QuoteL1 screen in the tag of a new
                        // ModelBase.
                        ModelBase params = new ModelBase();
                        params.tag = tag;
                        handler.dispatchEvent(Screen.QuoteL1, params);
                    }
                }
            }
        }
    }

    // Fills the field list shown for the selected tab
    public final void rebuildItems() {
        // Clearing and refilling happen under one lock on items, so any block synchronized on it
        // never sees a half-built list.
        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
            }
            // The tab value is mapped through BitFlags.ordinal; results 1 to 10 pick a field set,
            // and any other result leaves the list empty.
            switch (BitFlags.ordinal(selectedTab)) {
                case 1: {
                    // In the small layout the three leading rows are dropped, so this case gives
                    // 12 rows normally and 9 when small.
                    if (!BaseView.useSmallLayout) {
                        items.add(new TypeTracker(StringResIds.LBL_OPEN, AppSettingKey.Open));
                        items.add(new TypeTracker(StringResIds.LBL_HIGH, AppSettingKey.High));
                        items.add(new TypeTracker(StringResIds.LBL_VOLUME, AppSettingKey.Volume));
                    }
                    items.add(new TypeTracker(StringResIds.LBL_YEAR_HIGH, AppSettingKey.YearHigh));
                    items.add(new TypeTracker(StringResIds.LBL_YEAR_LOW, AppSettingKey.YearLow));
                    items.add(new TypeTracker(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M));
                    items.add(new TypeTracker(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M));
                    items.add(new TypeTracker(StringResIds.LBL_MA10, AppSettingKey.EMA10));
                    items.add(new TypeTracker(StringResIds.LBL_MA50, AppSettingKey.EMA50));
                    items.add(new TypeTracker(StringResIds.LBL_RSI14, AppSettingKey.Rsi14));
                    items.add(new TypeTracker(StringResIds.LBL_IEP_IEV, AppSettingKey.IEV, AppSettingKey.IEP));
                    // This row is built without a label string, through a different TypeTracker
                    // constructor.
                    items.add(new TypeTracker(AppSettingKey.VCMState, AppSettingKey.RefPriceHK));
                    break;
                }
                case 2: {
                    // The imbalance row is built first so ImBalState can be added to it, but it is
                    // placed second to last; this case gives 12 rows, or 9 when small.
                    TypeTracker imbalQty = new TypeTracker(StringResIds.LBL_IMBAL_QTY, AppSettingKey.ImBalQty);
                    imbalQty.addType(AppSettingKey.ImBalState);
                    if (!BaseView.useSmallLayout) {
                        items.add(new TypeTracker(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose));
                        items.add(new TypeTracker(StringResIds.LBL_LOW, AppSettingKey.Low));
                        items.add(new TypeTracker(StringResIds.LBL_TOVER, AppSettingKey.Value));
                    }
                    items.add(new TypeTracker(StringResIds.LBL_PBOOK, AppSettingKey.PBook));
                    items.add(new TypeTracker(StringResIds.LBL_PE, AppSettingKey.PE));
                    items.add(new TypeTracker(StringResIds.LBL_EPS, AppSettingKey.EPS));
                    items.add(new TypeTracker(StringResIds.LBL_YIELD, AppSettingKey.Yield));
                    items.add(new TypeTracker(StringResIds.LBL_MARKET_CAP, AppSettingKey.MktCap));
                    items.add(new TypeTracker(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, AppSettingKey.BidSpread));
                    items.add(new TypeTracker(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize));
                    items.add(imbalQty);
                    items.add(new TypeTracker(StringResIds.LBL_UPPER_LOWER_PRICE, AppSettingKey.LowerPrice, AppSettingKey.UpperPrice));
                    break;
                }
                case 3: {
                    // The underlying price and change rows are marked so bindItem binds them to
                    // dataContextUdrly, and the change row also carries NetChg; this case gives 11
                    // rows, or 8 when small.
                    TypeTracker udrlyPrice = new TypeTracker(StringResIds.LBL_UDRLY_PRICE, AppSettingKey.Nominal);
                    udrlyPrice.markedUdrly = true;
                    TypeTracker udrlyChgPct = new TypeTracker(StringResIds.LBL_UDRLY_CHG_PCT, AppSettingKey.PctChg);
                    udrlyChgPct.markedUdrly = true;
                    udrlyChgPct.addType(AppSettingKey.NetChg);
                    if (!BaseView.useSmallLayout) {
                        items.add(new TypeTracker(StringResIds.LBL_OPEN, AppSettingKey.Open));
                        items.add(new TypeTracker(StringResIds.LBL_HIGH, AppSettingKey.High));
                        items.add(new TypeTracker(StringResIds.LBL_VOLUME, AppSettingKey.Volume));
                    }
                    items.add(udrlyPrice);
                    items.add(udrlyChgPct);
                    items.add(new TypeTracker(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg));
                    // The premium row is given a null label.
                    items.add(new TypeTracker(null, AppSettingKey.Premium));
                    items.add(new TypeTracker(StringResIds.LBL_OMV, AppSettingKey.Omv));
                    items.add(new TypeTracker(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio));
                    items.add(new TypeTracker(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M));
                    items.add(new TypeTracker(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M));
                    break;
                }
                // Ends with the underlying-symbol row that onItemClicked reacts to; 11 rows, or 8
                // when small.
                case 4: {
                    if (!BaseView.useSmallLayout) {
                        items.add(new TypeTracker(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose));
                        items.add(new TypeTracker(StringResIds.LBL_LOW, AppSettingKey.Low));
                        items.add(new TypeTracker(StringResIds.LBL_TOVER, AppSettingKey.Value));
                    }
                    items.add(new TypeTracker(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice));
                    items.add(new TypeTracker(StringResIds.LBL_IV, AppSettingKey.IV));
                    items.add(new TypeTracker(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear));
                    items.add(new TypeTracker(StringResIds.LBL_DELTA, AppSettingKey.Delta));
                    items.add(new TypeTracker(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate));
                    items.add(new TypeTracker(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, AppSettingKey.BidSpread));
                    items.add(new TypeTracker(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize));
                    items.add(new TypeTracker(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw));
                    break;
                }
                // Same as case 3 without the Omv row: 10 rows, or 7 when small.
                case 5: {
                    TypeTracker udrlyPrice = new TypeTracker(StringResIds.LBL_UDRLY_PRICE, AppSettingKey.Nominal);
                    udrlyPrice.markedUdrly = true;
                    TypeTracker udrlyChgPct = new TypeTracker(StringResIds.LBL_UDRLY_CHG_PCT, AppSettingKey.PctChg);
                    udrlyChgPct.markedUdrly = true;
                    udrlyChgPct.addType(AppSettingKey.NetChg);
                    if (!BaseView.useSmallLayout) {
                        items.add(new TypeTracker(StringResIds.LBL_OPEN, AppSettingKey.Open));
                        items.add(new TypeTracker(StringResIds.LBL_HIGH, AppSettingKey.High));
                        items.add(new TypeTracker(StringResIds.LBL_VOLUME, AppSettingKey.Volume));
                    }
                    items.add(udrlyPrice);
                    items.add(udrlyChgPct);
                    items.add(new TypeTracker(StringResIds.LBL_THEORE_CHG, AppSettingKey.TheorePctChg));
                    items.add(new TypeTracker(null, AppSettingKey.Premium));
                    items.add(new TypeTracker(StringResIds.LBL_CV_RATIO, AppSettingKey.CvRatio));
                    items.add(new TypeTracker(StringResIds.LBL_MONTH_HIGH, AppSettingKey.High1M));
                    items.add(new TypeTracker(StringResIds.LBL_MONTH_LOW, AppSettingKey.Low1M));
                    break;
                }
                // Like case 4 with CallPrice in place of IV and no Delta row: 10 rows, or 7 when
                // small.
                case 6: {
                    if (!BaseView.useSmallLayout) {
                        items.add(new TypeTracker(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose));
                        items.add(new TypeTracker(StringResIds.LBL_LOW, AppSettingKey.Low));
                        items.add(new TypeTracker(StringResIds.LBL_TOVER, AppSettingKey.Value));
                    }
                    items.add(new TypeTracker(StringResIds.LBL_EX_PRICE, AppSettingKey.ExPrice));
                    items.add(new TypeTracker(StringResIds.LBL_CALL_PRICE, AppSettingKey.CallPrice));
                    items.add(new TypeTracker(StringResIds.LBL_EFF_GEAR, AppSettingKey.EffGear));
                    items.add(new TypeTracker(StringResIds.LBL_LAST_TRADE_DATE, AppSettingKey.LastTradeDate));
                    items.add(new TypeTracker(StringResIds.LBL_SPREAD, AppSettingKey.AskSpread, AppSettingKey.BidSpread));
                    items.add(new TypeTracker(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize));
                    items.add(new TypeTracker(StringResIds.LBL_UDRLYING, AppSettingKey.UdrlySymbolRaw));
                    break;
                }
                // Cases 7 to 10 ignore useSmallLayout and give fixed lists of 4, 4, 1 and 2 rows.
                case 7:
                    items.add(new TypeTracker(StringResIds.LBL_OPEN, AppSettingKey.Open));
                    items.add(new TypeTracker(StringResIds.LBL_HIGH, AppSettingKey.High));
                    items.add(new TypeTracker(StringResIds.LBL_VOLUME, AppSettingKey.Volume));
                    items.add(new TypeTracker(StringResIds.LBL_PCTFLUCT, AppSettingKey.PctFluct));
                    break;
                case 8:
                    items.add(new TypeTracker(StringResIds.LBL_PREV_CLOSE, AppSettingKey.PrevClose));
                    items.add(new TypeTracker(StringResIds.LBL_LOW, AppSettingKey.Low));
                    items.add(new TypeTracker(StringResIds.LBL_TOVER, AppSettingKey.Value));
                    items.add(new TypeTracker(StringResIds.LBL_LOT_SIZE, AppSettingKey.LotSize));
                    break;
                case 9:
                    items.add(new TypeTracker(StringResIds.LBL_PCTFLUCT, AppSettingKey.PctFluct));
                    break;
                case 10:
                    items.add(new TypeTracker(StringResIds.LBL_YEAR_HIGH, AppSettingKey.YearHigh));
                    items.add(new TypeTracker(StringResIds.LBL_YEAR_LOW, AppSettingKey.YearLow));
                    break;
                default:
                    break;
            }
        }
    }

    /************************************************************************************************************
     * PUBLIC HANDLERS
     ************************************************************************************************************/
    public final void setTab(int tab) {
        // A tab of 1, or the tab already selected, returns without change; any other value is
        // stored and the list rebuilt.
        if (tab == 1 || tab == selectedTab) {
            return;
        }
        selectedTab = tab;
        rebuildItems();
    }

    public void setDataContext(Quote2 quoteBundle) {
        // The net effect is dataContext = quoteBundle, null included, and onUpdate runs even when
        // the same quote is passed again.
        if (dataContext != quoteBundle) {
            if (dataContext != null) {
                dataContext = null;
            }
            if (quoteBundle != null) {
                dataContext = quoteBundle;
            }
        }
        onUpdate();
    }

    public void setDataContextUdrly(Quote2 quoteBundle) {
        // Same replacement as setDataContext, but no refresh is started here; bound rows see the
        // new underlying quote the next time bindItem runs for them.
        if (dataContextUdrly != quoteBundle) {
            if (dataContextUdrly != null) {
                dataContextUdrly = null;
            }
            if (quoteBundle != null) {
                dataContextUdrly = quoteBundle;
            }
        }
    }
}
