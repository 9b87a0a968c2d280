/*
 * Shows an options chain as three tables kept row-aligned: bid-side options, ask-side options and
 * a middle column of strike prices, under a header with the underlying's quote. onViewCreated
 * loads the product list from the session and wires listeners. onResume picks the first product,
 * rebuilds the symbol keys and calls selectChain, which is the hub: it resolves the chain, binds
 * the underlying Quote2, fills the strike list, subscribes every option code and refreshes the
 * tables. Data callbacks (onObjectChanged, onLocalData, onChange) feed back into selectChain or
 * applyQuoteField. pendingRefreshCount pairs each quote request batch with its MarketPrice reply,
 * keeping the page locked until all replies arrive.
 */
package app.options;

import app.base.BasePageFragment;
import app.equity.QuoteCache;

import app.base2.ListenerRegistry;
import app.base2.PopupDialog;

import response.Response;
import app.data.Entity;

import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;

import app.layout.DateUtils;

import app.list.ui.RowHolder;
import app.list.ui.TableCallbacks;

import app.list2.DoubleSelectPanel;

import app.login.SelectCallback;

import app.model3.Quote2;

import app.model4.BaseItem;
import app.model4.ModelBase;
import app.model4.PositionItem;

import app.news.web.UiUpdateRunnable;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;

import app.ui.refresh.SummaryViews;

import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.protocol.Message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.sort.TierComparator;

import app.util2.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import market.EntryBook;
import market.PriceEntry;
import market.PriceLevels;
import market.CodeSet;
import market.SymbolRange;
import market.ItemGroup;

import app.text.StringUtils;

import app.lang.Language;


/**
 * Acts as the data source and event sink for all three UITableViews through TableCallbacks, and as
 * the callback for the two text select views through SelectCallback.
 */
public class OptionsFragment extends BasePageFragment implements TableCallbacks, SelectCallback {

    /**
     * Holder for every widget looked up in onCreateView; a field stays null when the inflated
     * layout lacks that id, which is why each use below is null-checked.
     */
    public final AssetPanel views = new AssetPanel();
    /**
     * Built once in onViewCreated and used as the dialog's content; its leftItems list mirrors
     * symbolKeys after each refreshSymbolKeys call, and onDetach drops it.
     */
    public DoubleSelectPanel selectorView = null;
    /**
     * Hosts selectorView; the menu and underlying buttons act only while both this and
     * selectorView exist, and onDestroyView dismisses it if it is showing.
     */
    public PopupDialog dialog = null;

    /**
     * AppSettingKey values the current underlying Quote2 is registered for; selectChain also walks
     * this list once to write every header label, so its order is the order labels are first
     * filled.
     */
    public final ArrayList requestedFields = new ArrayList();
    /**
     * Distinct CodeSet keys of the books whose level range matches selectedProduct, sorted with
     * TierComparator(4); selectChain falls back to the first key when no chain is set.
     */
    public final ArrayList symbolKeys = new ArrayList();
    /**
     * Sorted strike prices of selectedChain, stored as Double; its size is the row count of all
     * three tables and its index is the row index used by bindRow and onRowClicked.
     */
    public final ArrayList strikes = new ArrayList();
    /**
     * SymbolRange products for the current mode, filled in onViewCreated; the first entry becomes
     * selectedProduct in onResume.
     */
    public final ArrayList productList = new ArrayList();
    /**
     * Chain whose strikes and option maps drive the tables; it may be set without a refresh by
     * onObjectChanged and is applied later by selectChain.
     */
    public PriceLevels selectedChain = null;
    /**
     * Product whose low and high bounds filter the books in refreshSymbolKeys; while null no book
     * matches and symbolKeys stays empty.
     */
    public SymbolRange selectedProduct = null;
    /**
     * Underlying quote this fragment is registered on; it must be unregistered before being
     * replaced or when the view is destroyed, or it keeps calling onChange.
     */
    public Quote2 currentQuote = null;
    /**
     * Incremented by each market-price batch requestQuotes sends and decremented by each
     * MarketPrice reply in onLocalData; the page counts as locked while it is non-zero.
     */
    public int pendingRefreshCount = 0;
    /**
     * Zero used as the "no id" value; passing it as the anchor of RelativeLayout.addRule clears
     * that rule.
     */
    public static final int DEFAULT_FLAG = 0x0;

    /**
     * Fills requestedFields at construction so the list is never empty before the first
     * selectChain.
     */
    public OptionsFragment()
    {
        this.mainType = PageType.Options;
        this.initRequestedFields();
    }

    /**
     * Mode switch used throughout: it picks cash versus trade order books, stock versus futures
     * products, the anchor of sepH3, the selector's month mode and the ticket screen.
     */
    public final boolean isStockOptions() {

        return this.subType.equals(ScreenMode.StockOpts);
    }

    /**
     * Rebuilds symbolKeys from the session's books and copies them into the selector panel. A book
     * is taken only when it is non-null, has entries, its min and max levels equal
     * selectedProduct's low and high, and its key is not already listed, so duplicates collapse to
     * one.
     */
    public final void refreshSymbolKeys() {

        boolean stockOpts = this.isStockOptions();
        // Locked because the same list is read by selectChain when it falls back to the first key.
        synchronized (this.symbolKeys) {

            if (this.symbolKeys.size() > 0) {

                this.symbolKeys.clear();
            }
            // Stock mode reads the cash order books; any other mode reads the trade order books.
            for (EntryBook book : (ArrayList<EntryBook>) (stockOpts ? this.session.cashOrders : this.session.tradeOrders)) {
                if (book != null
                        && book.entries.size() > 0
                        && this.selectedProduct != null
                        && book.minLevel == this.selectedProduct.low
                        && book.maxLevel == this.selectedProduct.high
                        && !this.symbolKeys.contains(book.key)) {

                    this.symbolKeys.add(book.key);
                }
            }
            Collections.sort(this.symbolKeys, new TierComparator(4));
        }
        // Read into a local so the checks and the update below all act on one panel even if
        // onDetach clears the field meanwhile.
        DoubleSelectPanel panel = this.selectorView;
        if (panel != null) {

            ArrayList keys = this.symbolKeys;
            // The panel list is cleared under its own lock and refilled without duplicates; an
            // empty symbolKeys leaves the panel empty.
            synchronized (panel.leftItems) {

                panel.leftItems.clear();
                if (keys != null && keys.size() > 0) {

                    for (CodeSet key : (ArrayList<CodeSet>) keys) {

                        if (!panel.leftItems.contains(key)) {

                            panel.leftItems.add(key);
                        }
                    }
                }
            }
            // Called after the lock is released so the panel redraws with the finished list.
            panel.refreshView();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the popup layout when popupMode is set and the regular one otherwise, without
     * attaching it to the container. The root is stored in titleBar.c, and onViewCreated and
     * onMainEvent cast it back to ViewGroup, so it must stay a ViewGroup.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = (BasePageFragment.popupMode ? LayoutIds.mx_options_view_ctrl
                : LayoutIds.options_view_ctrl);
        View rootView = inflater.inflate(layoutId, container, false);
        // Later steps rely on this root reference: onViewCreated removes the drawer from it and
        // onMainEvent paints its background.
        this.titleBar.c = (ViewGroup) rootView;

        this.views.productSelect = rootView.findViewById(ViewIds.viewSelect);
        this.views.underlyingButton = (Button) rootView.findViewById(ViewIds.btn_Udrly);
        CustImageButton searchButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Search);
        this.views.menuButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Menu);
        this.views.backButton = rootView.findViewById(ViewIds.btnBack);
        this.views.titleLabel = rootView.findViewById(ViewIds.lblTitle);

        this.views.buyCaption = rootView.findViewById(ViewIds.lblCap_BuyOptions);
        this.views.sellCaption = rootView.findViewById(ViewIds.lblCap_SellOptions);
        this.views.productLabel = rootView.findViewById(ViewIds.lbl_SelProduct);
        this.views.dateLabel = rootView.findViewById(ViewIds.lbl_SelDate);

        this.views.sepH1 = rootView.findViewById(ViewIds.viewSepH1);
        this.views.sepH2 = rootView.findViewById(ViewIds.viewSepH2);
        this.views.sepH3 = rootView.findViewById(ViewIds.viewSepH3);
        this.views.sepH4 = rootView.findViewById(ViewIds.viewSepH4);

        this.views.sepV1 = rootView.findViewById(ViewIds.viewSepV1);
        this.views.sepV2 = rootView.findViewById(ViewIds.viewSepV2);
        this.views.sepV3 = rootView.findViewById(ViewIds.viewSepV3);
        this.views.sepV4 = rootView.findViewById(ViewIds.viewSepV4);

        this.views.openCaption = rootView.findViewById(ViewIds.lblCap_Open);
        this.views.highCaption = rootView.findViewById(ViewIds.lblCap_High);
        this.views.lowCaption = rootView.findViewById(ViewIds.lblCap_Low);
        this.views.prevCloseCaption = rootView.findViewById(ViewIds.lblCap_PrevClose);

        this.views.openValue = rootView.findViewById(ViewIds.lblVal_Open);
        this.views.highValue = rootView.findViewById(ViewIds.lblVal_High);
        this.views.lowValue = rootView.findViewById(ViewIds.lblVal_Low);
        this.views.closeValue = rootView.findViewById(ViewIds.lblVal_Close);

        this.views.lastValue = rootView.findViewById(ViewIds.lbl_UdrlyLast);
        this.views.lastQtyValue = rootView.findViewById(ViewIds.lbl_UdrlyLastQty);
        this.views.pctChgValue = rootView.findViewById(ViewIds.lbl_UdrlyPctChg);
        this.views.netChgValue = rootView.findViewById(ViewIds.lbl_UdrlyNetChg);

        this.views.bidPriceValue = rootView.findViewById(ViewIds.lbl_BidPrice);
        this.views.bidQtyValue = rootView.findViewById(ViewIds.lbl_BidQty);
        this.views.askPriceValue = rootView.findViewById(ViewIds.lbl_AskPrice);
        this.views.askQtyValue = rootView.findViewById(ViewIds.lbl_AskQty);

        this.views.underlyingView = rootView.findViewById(ViewIds.viewUdrly);
        this.views.dropDownView = rootView.findViewById(ViewIds.viewDropDown);
        this.views.panelView = rootView.findViewById(ViewIds.viewPanel);
        this.views.scrollLeft = rootView.findViewById(ViewIds.scrollView_Left);
        this.views.scrollRight = rootView.findViewById(ViewIds.scrollView_Right);
        this.views.bidTable = (UITableView) rootView.findViewById(ViewIds.viewTableBid);
        this.views.askTable = (UITableView) rootView.findViewById(ViewIds.viewTableAsk);
        this.views.underlyingTable = (UITableView) rootView.findViewById(ViewIds.viewTableUdrly);

        this.views.drawerView = rootView.findViewById(ViewIds.viewDrawer);
        TextView lblDrawerTitle = (TextView) rootView.findViewById(ViewIds.lbl_DrawerTitle);
        this.views.drawerSelect = (UCTextSelectView) rootView.findViewById(ViewIds.viewDrawerSelect);
        this.views.titleView = rootView.findViewById(ViewIds.viewTitle);

        return rootView;
    }

    /**
     * The delta arrives on the vertical axis and is passed to scrollBy as dy; the table that
     * reported the scroll is skipped because it has already moved.
     */
    @Override
    public final void onScrolledBy(UITableView recyclerView, int scrollDx) {

        // Keep the three tables scrolled in step
        if (recyclerView != this.views.bidTable) {

            this.views.bidTable.scrollBy(0, scrollDx);
        }
        if (recyclerView != this.views.askTable) {

            this.views.askTable.scrollBy(0, scrollDx);
        }
        if (recyclerView != this.views.underlyingTable) {

            this.views.underlyingTable.scrollBy(0, scrollDx);
        }
    }

    /**
     * Undoes everything onViewCreated wired before handing over to super: select listeners and
     * choices are cleared, the selector and dialog are dropped, and each table's callbacks are
     * nulled so no table calls back into a detached fragment.
     */
    @Override
    public final void onDetach() {

        if (this.views.productSelect != null) {

            this.views.productSelect.listener = null;
            this.views.productSelect.setSelections(null);
            this.views.productSelect.setSelected(Integer.MAX_VALUE);
        }
        if (this.views.drawerSelect != null) {

            this.views.drawerSelect.listener = null;
            this.views.drawerSelect.setSelections(null);
            this.views.drawerSelect.setSelected(Integer.MAX_VALUE);
        }
        if (this.selectorView != null) {

            this.selectorView = null;
        }
        if (this.dialog != null) {

            this.dialog = null;
        }
        if (this.views.bidTable != null) {

            this.views.bidTable.callbacks = null;
        }
        if (this.views.askTable != null) {

            this.views.askTable.callbacks = null;
        }
        if (this.views.underlyingTable != null) {

            this.views.underlyingTable.callbacks = null;
        }
        super.onDetach();
    }

    /**
     * Anchors sepH3 below dropDownView in stock mode and below panelView otherwise, then scrolls
     * the left scroll view to the right edge of the bid table.
     */
    @Override
    public final void onPageReady() {

        if (this.views.sepH3 != null) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.views.sepH3.getLayoutParams();
            // The BELOW rule is cleared first, so when the chosen anchor view is missing the
            // separator keeps no stale anchor.
            layoutParams.addRule(RelativeLayout.BELOW, DEFAULT_FLAG);

            int resId = DEFAULT_FLAG;
            int resIdDate = (this.views.dropDownView != null ? this.views.dropDownView.getId() : DEFAULT_FLAG);
            int resIdPeriod = (this.views.panelView != null ? this.views.panelView.getId() : DEFAULT_FLAG);
            // Both ids are read first and the mode picks one; a missing view yields DEFAULT_FLAG,
            // which skips the addRule below.
            resId = (this.isStockOptions() ? resIdDate : resIdPeriod);
            if (resId != DEFAULT_FLAG) {

                layoutParams.addRule(RelativeLayout.BELOW, resId);
            }
            this.views.sepH3.setLayoutParams(layoutParams);
        }
        if (this.views.scrollLeft != null && this.views.bidTable != null) {

            // Offset is the part of the bid table wider than the visible area, for example a 900
            // px table in a 600 px scroll view scrolls to 300 px, showing its right edge next to
            // the strike column.
            int offsetRight = this.views.bidTable.getWidth() - this.views.scrollLeft.getWidth();
            this.views.scrollLeft.scrollTo(offsetRight, 0);
        }
    }

    /**
     * Wires the page after the view exists. The order matters: productList must be filled before
     * updateProductSelectors reads it, and selectorView must exist before the dialog takes it as
     * content.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The drawer leaves the root container here, but it keeps its reference in views, and the
        // drop-down listener still toggles its visibility.
        if (this.views.drawerView != null) {

            ((ViewGroup) this.titleBar.c).removeView(this.views.drawerView);
        }
        if (this.views.backButton != null) {

            this.views.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    closePopupPage();
                }
            });
        }
        // Hides the product list, then runs action 3 of ActionClickListener; nothing happens until
        // the dialog and selector have been built below.
        if (this.views.menuButton != null) {

            this.views.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (views.productSelect != null) {

                        if (dialog != null && selectorView != null) {

                            views.productSelect.hideList();
                            new ActionClickListener(OptionsFragment.this, 3).onClick(view);
                        }
                    }
                }
            });
        }
        // Same action as the menu button, so both buttons open the same path.
        if (this.views.underlyingButton != null) {

            this.views.underlyingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (views.productSelect != null) {

                        if (dialog != null && selectorView != null) {

                            views.productSelect.hideList();
                            new ActionClickListener(OptionsFragment.this, 3).onClick(view);
                        }
                    }
                }
            });
        }
        // Each tap flips drawerSelect.listShown; showing makes the drawer visible and calls
        // performSelect, hiding only sets the drawer to GONE.
        if (this.views.dropDownView != null) {

            this.views.dropDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (views.drawerSelect != null) {

                        views.drawerSelect.listShown = !views.drawerSelect.listShown;
                        if (views.drawerSelect.listShown) {

                            views.drawerView.setVisibility(View.VISIBLE);
                            views.drawerSelect.performSelect();
                        } else {

                            views.drawerView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        // Rebuilt under lock from the session for the current mode with the "HK" argument; a null
        // or empty result leaves productList empty, and onResume then sets selectedProduct to
        // null.
        synchronized (this.productList) {
            if (this.productList.size() > 0) {

                this.productList.clear();
            }
            ArrayList lstProducts = (this.isStockOptions() ? this.session.findStockIntegrations("HK") : this.session.findFuturesIntegrations("HK"));
            if (lstProducts != null && lstProducts.size() > 0) {

                for (SymbolRange integration : (ArrayList<SymbolRange>) lstProducts) {

                    this.productList.add(integration);
                }
            }
        }
        this.updateProductSelectors();
        if (this.views.panelView != null) {

            // The period panel is shown only outside stock mode, which matches the sepH3 anchor
            // chosen in onPageReady.
            this.views.panelView.setVisibility(this.isStockOptions() ? View.GONE : View.VISIBLE);
        }
        // Created only when missing, so a view recreated before onDetach reuses the same selector
        // and dialog.
        if (this.selectorView == null) {

            this.selectorView = new DoubleSelectPanel(this.hostActivity);
            // Month mode is switched on only in stock mode.
            this.selectorView.useMonthMode = this.isStockOptions();
            this.selectorView.dialogFragment = this;
        }
        if (this.dialog == null) {

            this.dialog = new PopupDialog(this.hostActivity);
            this.dialog.setContentView(this.selectorView);
        }
        // In popup mode the select views get no mode and no listener, so selections made there are
        // not reported here.
        if (!BasePageFragment.popupMode) {

            if (this.views.productSelect != null) {

                this.views.productSelect.mode = 3;
                this.views.productSelect.listener = this;
            }
            if (this.views.drawerSelect != null) {

                this.views.drawerSelect.pendingLayout = true;
                this.views.drawerSelect.mode = 2;
                this.views.drawerSelect.listener = this;
            }
        }
        // All three tables report to this fragment; row counts, holders and clicks come from the
        // TableCallbacks methods below.
        if (this.views.bidTable != null) {

            this.views.bidTable.callbacks = this;
        }
        if (this.views.askTable != null) {

            this.views.askTable.callbacks = this;
        }
        if (this.views.underlyingTable != null) {

            this.views.underlyingTable.callbacks = this;
        }
        // Both scroll views report through scrollListener; onScrolledBy is the receiving end of
        // table scrolls.
        if (this.views.scrollLeft != null) {

            this.views.scrollLeft.scrollListener = this;
        }
        if (this.views.scrollRight != null) {

            this.views.scrollRight.scrollListener = this;
        }
    }

    @Override
    public final void onSelectRequest(UCTextSelectView ctrlSelect, int selIndex) {

        Object activeMenu = this.appDelegate.activityTracker;
    }

    /**
     * The order matters: symbols are first rebuilt for the previous product, then selectedProduct
     * becomes the first product (null when the list is empty) and symbols are rebuilt for it, so
     * that selectChain can fall back on the first key of the current product.
     */
    @Override
    public final void onResume() {
        super.onResume();

        this.refreshSymbolKeys();
        this.updateProductSelectors();
        this.updateHeaderSummary();
        this.selectedProduct = null;
        this.selectedProduct = (this.productList.size() > 0 ? (SymbolRange) this.productList.get(0) : null);
        this.refreshSymbolKeys();
        // Passes the current chain back in; when it is null, selectChain falls back to the first
        // usable entry of the first symbol key.
        this.selectChain(this.selectedChain);
    }

    @Override
    public final void onStart() {
        super.onStart();

    }

    @Override
    public final void onStop() {
        super.onStop();

    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    /**
     * Releases subscriptions before the view goes. The first four calls run with an empty list,
     * and requestDetails and requestQuotes return without sending anything for an empty list.
     */
    @Override
    public final void onDestroyView() {

        ArrayList<String> udrlySyms = new ArrayList<String>();
        ArrayList<String> lstHistKeys = this.filterUnselected(udrlySyms);
        this.requestDetails(this.excludeMatching(udrlySyms));
        this.addSelectedCodes(udrlySyms, true);
        this.requestQuotes(lstHistKeys);
        
        // A deleted underlying symbol remembered in pendingKey is unsubscribed once, then the
        // field is cleared so it is not sent again.
        if (!StringUtils.isNullOrEmpty(this.pendingKey)) {

            String histKey = this.pendingKey;
            if (!StringUtils.isNullOrEmpty(histKey)) {

                ArrayList<String> optionsKeys = new ArrayList<String>();
                optionsKeys.add(histKey);
                this.requestDetails(optionsKeys);
            }
            this.pendingKey = null;
        }
        // Unregistering stops the underlying quote from calling onChange once its labels are gone.
        if (this.currentQuote != null) {

            this.currentQuote.unregisterAll(this);
            this.currentQuote = null;
        }
        // The dialog is dismissed before super so it does not outlive the view it was shown over.
        if (this.dialog != null && this.dialog.isShowing()) {

            this.dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Counts outstanding quote requests: true increments, false decrements, and the base class is
     * told the page is locked while any are outstanding.
     */
    @Override
    public final void setLockedState(boolean mode) {

        if (mode) {

            this.pendingRefreshCount++;
        } else {

            this.pendingRefreshCount--;
        }
        // Once all pending requests are answered, scroll the tables to the middle strike
        if (this.pendingRefreshCount == 0 && this.strikes.size() >= 3) {

            // Middle strike index, for example 7 strikes give (7 - 1) / 2 = 3, the fourth row, and
            // 6 strikes give 2; fewer than 3 strikes skip the scroll.
            int midPos = ((this.strikes.size() - 1) / 2);
            // Posted to the UI thread because this method is also reached from requestQuotes and
            // from reply handling.
            MarketUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (views.bidTable != null) {

                        if (views.scrollLeft != null) {

                            ((LinearLayoutManager) views.bidTable.getLayoutManager())
                                    .scrollToPositionWithOffset(midPos, (views.scrollLeft.getWidth() - views.bidTable.getWidth()));
                        }
                        if (views.askTable != null) {

                            ((LinearLayoutManager) views.askTable.getLayoutManager())
                                    .scrollToPositionWithOffset(midPos, views.askTable.getWidth() - views.askTable.getWidth());
                        }
                        if (views.underlyingTable != null) {

                            ((LinearLayoutManager) views.underlyingTable.getLayoutManager())
                                    .scrollToPositionWithOffset(midPos, views.underlyingTable.getWidth() - views.underlyingTable.getWidth());
                        }
                    }
                }
            });
        }
        // Passes true while any request is outstanding and false once the count returns to zero.
        super.setLockedState(this.pendingRefreshCount != 0);
    }

    /**
     * First data drops every selected code and forgets any pending deleted symbol, so later
     * unsubscribes do not reach stale codes.
     */
    @Override
    public final void onFirstData() {

        this.clearSelectedCodes();
        this.pendingKey = null;
    }

    /**
     * Re-runs selectChain with the current chain so strikes, subscriptions and tables are rebuilt
     * from newly arrived data; with no chain it does nothing.
     */
    @Override
    public final void onDataReady() {

        if (this.selectedChain != null) {

            this.selectChain(this.selectedChain);
        }
    }

    /**
     * Takes only EntryBook data with at least one entry and uses its first entry. When the book is
     * loaded, the chain is applied at once through selectChain; otherwise it is only stored, and
     * the next selectChain call (from onResume or onDataReady) applies it.
     */
    @Override
    public final void onObjectChanged(Object data, boolean isLoaded) {

        if (data instanceof EntryBook) {

            EntryBook symbolChain = (EntryBook) data;
            if (symbolChain.entries.size() > 0) {

                PriceLevels selectedSymbol = symbolChain.entries.get(0);
                if (isLoaded) {

                    this.selectChain(selectedSymbol);
                } else {

                    this.selectedChain = selectedSymbol;
                }
            }
        }
    }

    /**
     * Extra data is always stored without a refresh, through the not-loaded path of
     * onObjectChanged.
     */
    @Override
    public final void onExtraData(Object data) {

        this.onObjectChanged(data, false);
    }

    /**
     * Handles replies to the requests sent by requestQuotes; only MarketPrice replies are acted
     * on.
     */
    @Override
    public final void onLocalData(Entity data) {

        Response quoteResult = (Response) data;

        switch (quoteResult.messageType) {
            case MarketPrice:

                // The underlying code set in selectChain is matched here. If the reply marks it
                // deleted, the symbol is kept in pendingKey for a later unsubscribe; either way
                // pendingTitle is cleared so a later reply cannot match it again.
                if (MarketUtils.isSameSymbol(quoteResult.getSymbol(), this.pendingTitle)) {

                    this.pendingKey = (quoteResult.deleted ? quoteResult.getSymbol() : null);
                    this.pendingTitle = null;
                }
                // Every MarketPrice reply, matching or not, balances one setLockedState(true) from
                // requestQuotes.
                this.setLockedState(false);
                break;

            default:

                break;
        }
    }

    /**
     * Reapplies theme colors to every header widget and separator, then reloads the three tables
     * so their rows bind again under the new theme.
     */
    @Override
    public final void onMainEvent(CardColor theme) {

        super.onMainEvent(theme);

        ViewGroup titleContainer = (ViewGroup) this.titleBar.c;
        if (titleContainer != null) {

            titleContainer.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));
        }
        if (this.views.titleLabel != null) {

            this.views.titleLabel.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_TOP));
        }
        if (this.views.titleView != null) {

            if (BasePageFragment.popupMode) {

                this.views.titleView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_VIEW_TOP));
            }
            else {

                this.views.titleView.setBackgroundResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_TITLE));
            }
        }
        // Back button images for normal and highlighted states come from the theme.
        DateUtils.setButtonImages(this.views.backButton,
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_N),
                MarketUtils.getThemeResId(ResourceIds.IMG_BTN_BACK_H), DEFAULT_FLAG);

        if (this.views.bidPriceValue != null) {

            this.views.bidPriceValue.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BID));
        }
        if (this.views.bidQtyValue != null) {

            this.views.bidQtyValue.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_BID));
        }
        if (this.views.askPriceValue != null) {

            this.views.askPriceValue.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_ASK));
        }
        if (this.views.askQtyValue != null) {

            this.views.askQtyValue.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_ASK));
        }
        int valColor = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL);

        if (this.views.openCaption != null) {

            this.views.openCaption.setTextColor(valColor);
        }
        if (this.views.highCaption != null) {

            this.views.highCaption.setTextColor(valColor);
        }
        if (this.views.lowCaption != null) {

            this.views.lowCaption.setTextColor(valColor);
        }
        if (this.views.prevCloseCaption != null) {

            this.views.prevCloseCaption.setTextColor(valColor);
        }
        // The drop-down fill and the buy and sell caption colors are set only in popup mode.
        if (BasePageFragment.popupMode) {

            DateUtils.setFillColor(this.views.dropDownView, MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BTN_DEF_H), 2);
            int colorCap = MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TABLE_TITLE);
            if (this.views.buyCaption != null) {

                this.views.buyCaption.setTextColor(colorCap);
            }
            if (this.views.sellCaption != null) {

                this.views.sellCaption.setTextColor(colorCap);
            }
        }
        if (this.selectorView != null) {

            this.selectorView.applyColors(theme);
        }

        if (this.views.underlyingTable != null) {

            this.views.underlyingTable.reloadData();
        }
        if (this.views.bidTable != null) {

            this.views.bidTable.reloadData();
        }
        if (this.views.askTable != null) {

            this.views.askTable.reloadData();
        }
        int sepColor = MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF);
        if (this.views.sepV1 != null) {

            this.views.sepV1.setBackgroundColor(sepColor);
        }
        if (this.views.sepV2 != null) {

            this.views.sepV2.setBackgroundColor(sepColor);
        }
        if (this.views.sepV3 != null) {

            this.views.sepV3.setBackgroundColor(sepColor);
        }
        if (this.views.sepV4 != null) {

            this.views.sepV4.setBackgroundColor(sepColor);
        }
        if (this.views.sepH1 != null) {

            this.views.sepH1.setBackgroundColor(sepColor);
        }
        if (this.views.sepH2 != null) {

            this.views.sepH2.setBackgroundColor(sepColor);
        }
        if (this.views.sepH3 != null) {

            this.views.sepH3.setBackgroundColor(sepColor);
        }
        if (this.views.sepH4 != null) {

            this.views.sepH4.setBackgroundColor(sepColor);
        }
        // Header text is rewritten last, after the labels have their new colors.
        this.updateHeaderSummary();
    }

    /**
     * Rewrites every localized caption after a language change and redraws the selector so its
     * items pick up the new language.
     */
    @Override
    public final void onSettingsChanged(Language newLang) {

        this.updateTitleLabel();

        if (this.views.titleLabel != null) {

            this.views.titleLabel.setText(MarketUtils.getStringRes(StringResIds.TT_OPTIONS));
        }
        if (this.views.openCaption != null) {

            this.views.openCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_OPEN));
        }
        if (this.views.highCaption != null) {

            this.views.highCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_HIGH));
        }
        if (this.views.lowCaption != null) {

            this.views.lowCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_LOW));
        }
        if (this.views.prevCloseCaption != null) {

            this.views.prevCloseCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_PREV_CLOSE));
        }
        if (this.views.buyCaption != null) {

            this.views.buyCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_OPTIONS_BUY));
        }
        if (this.views.sellCaption != null) {

            this.views.sellCaption.setText(MarketUtils.getStringRes(StringResIds.LBL_OPTIONS_SELL));
        }
        if (this.selectorView != null) {

            this.selectorView.refreshView();
        }
    }

    /**
     * Fills both select views with a one-item list: the name of the integration found with the
     * "HK" and "HKEX" arguments for the current mode, or a fallback title string when none is
     * found.
     */
    public final void updateProductSelectors() {

        ArrayList<String> arrProductNames = new ArrayList<String>();
        SymbolRange selProduct = this.session.findIntegration("HK", "HKEX", this.isStockOptions());

        arrProductNames.add(selProduct != null
                ? selProduct.attributes.getText(this.settings.language, Language.English)
                : MarketUtils.getStringRes(StringResIds.TT_DERIVATIVES_HKEX));

        // The index comes from productList; when the found product is not in it (or is null),
        // indexOf gives -1 and the index falls back to 0.
        int selIndex = this.productList.indexOf(selProduct);
        if (selIndex == -1) {

            selIndex = 0;
        }
        if (this.views.productSelect != null) {

            this.views.productSelect.setSelections(arrProductNames);
            this.views.productSelect.setSelected(selIndex);
        }
        if (this.views.drawerSelect != null) {

            this.views.drawerSelect.setSelections(arrProductNames);
            this.views.drawerSelect.setSelected(selIndex);
        }
    }

    /**
     * Shows the schedule name and expiry of selectedChain in the header, or "--" for both when
     * there is no chain.
     */
    public final void updateHeaderSummary() {

        String schedule = "--";
        String expiryDate = "--";

        if (this.selectedChain != null) {

            EntryBook book = null;
            // Stock mode looks the book up among cash orders and other modes among trade orders; a
            // missing book leaves the schedule at "--" while the date is still formatted.
            if (this.isStockOptions()) {

                book = this.session.findCashOrder(this.selectedChain.key, false);
            }
            else {

                book = this.session.findTradeOrder(this.selectedChain.key, false);
            }
            if (book != null) {

                schedule = book.attributes.getText(this.settings.language, Language.English);
            }
            // An inverted chain shows a full year-month-day date; otherwise only year and month
            // are shown.
            expiryDate = ValueFormatter.formatDate(
                    (this.selectedChain.inverted ? QuoteField.DateYMD : QuoteField.YearMth),
                    this.selectedChain.date);
        }
        final String expiryText = expiryDate;
        final String scheduleText = schedule;

        // Posted to the UI thread because this runs from data callbacks; the final copies are what
        // the runnable captures.
        MarketUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (views.productLabel != null) {

                    views.productLabel.setText(scheduleText);
                }
                if (views.dateLabel != null) {

                    views.dateLabel.setText(expiryText);
                }
            }
        });
    }

    /**
     * Makes item the current chain and rebuilds the page around it. It resolves a fallback chain,
     * updates the header, binds the underlying quote, fills the strikes, subscribes every option
     * code and posts a refresh of each table, so calling it again with the same chain is how data
     * updates reach the page.
     */
    public final void selectChain(PriceLevels item) {

        ItemGroup product = null;
        Quote2 asset = null;
        this.selectedChain = item;
        // Without a chain, take the first usable one of the first symbol key
        if (this.selectedChain == null && this.symbolKeys.size() > 0) {

            CodeSet key = (CodeSet) this.symbolKeys.get(0);
            EntryBook book = (this.isStockOptions() ? this.session.findCashOrder(key, false)
                    : this.session.findTradeOrder(key, false));
            if (book != null && book.entries.size() > 0) {

                for (PriceLevels priceLevels : book.entries) {

                    if (!priceLevels.updated) {

                        this.selectedChain = priceLevels;
                        break;
                    }
                }
            }
        }
        // The timing flag holds only in stock mode and only when the chain's cash order book has a
        // non-empty end label; the flag is applied on the UI thread.
        EntryBook book = (this.selectedChain != null ? this.session.findCashOrder(this.selectedChain.key, false) : null);
        final Boolean isTiming = (this.isStockOptions() && book != null && !StringUtils.isNullOrEmpty(book.endLabel));
        MarketUtils.runOnUiThread(new UiUpdateRunnable(this, isTiming, 29));
        this.updateHeaderSummary();

        CodeSet symbolKey = (this.selectedChain != null ? this.selectedChain.key : null);
        if (symbolKey != null) {

            // The underlying is found through the futures order with the chain's key: its children
            // are sorted with TierComparator(7) and the first child's name is looked up in
            // QuoteCache.
            product = this.session.findFuturesOrder(symbolKey, false);
        }
        if (product != null) {

            if (product.children.size() > 0) {

                Collections.sort(product.children, new TierComparator(7));
                PriceEntry tier = product.children.get(0);
                asset = QuoteCache.getQuote(tier != null ? tier.name : null, true);
            }
        }
        // The old underlying is released before the new one is bound, and a pending deleted symbol
        // is unsubscribed then, so neither leaks into the next chain.
        if (this.currentQuote != null) {

            this.currentQuote.unregisterAll(this);
            this.currentQuote = null;

            if (!StringUtils.isNullOrEmpty(this.pendingKey)) {

                String histKey = this.pendingKey;
                if (!StringUtils.isNullOrEmpty(histKey)) {

                    ArrayList<String> optionsKeys = new ArrayList<String>();
                    optionsKeys.add(histKey);
                    this.requestDetails(optionsKeys);
                }
                this.pendingKey = null;
            }
        }
        // Registration uses a freshly rebuilt field list, so the new quote reports exactly the
        // fields applyQuoteField handles.
        if (asset != null) {

            this.currentQuote = asset;
            this.initRequestedFields();
            this.currentQuote.registerAll(this, this.requestedFields);
        }
        // Without an underlying, a new Quote2 is used so that every header label is still
        // rewritten rather than keeping the previous chain's values.
        Quote2 fdmAsset = (this.currentQuote != null ? this.currentQuote : new Quote2(""));
        synchronized (this.requestedFields) {

            for (AppSettingKey ref : (ArrayList<AppSettingKey>) this.requestedFields) {

                this.applyQuoteField(ref, fdmAsset);
            }
        }
        // Only when connected is the underlying requested; its code is kept in pendingTitle so
        // onLocalData can recognise the reply.
        if (this.isConnected() || this.isFreeConnected()) {

            if (this.currentQuote != null) {

                this.pendingTitle = this.currentQuote.code;
                if (!StringUtils.isNullOrEmpty(this.pendingTitle)) {

                    ArrayList<String> udrlySyms = new ArrayList<String>();
                    udrlySyms.add(this.pendingTitle);
                    this.requestQuotes(udrlySyms);
                }
            }
        }
        // The strike list is rebuilt under lock; the sort with TierComparator(6) reorders
        // selectedChain.levels itself before they are copied.
        synchronized (this.strikes) {
            if (this.strikes.size() > 0) {

                this.strikes.clear();
            }
            if (this.selectedChain != null && this.selectedChain.levels.size() > 0) {

                Collections.sort(this.selectedChain.levels, new TierComparator(6));
                this.strikes.addAll(this.selectedChain.levels);
            }
        }
        // Collects each distinct non-empty option name, ask side first and then bid side, so a
        // code shared by both sides is subscribed once.
        ArrayList<String> quoteCodes = new ArrayList<String>();
        if (this.selectedChain != null) {

            synchronized (this.selectedChain.askMap.values()) {
                for (PriceEntry option : this.selectedChain.askMap.values()) {

                    if (!StringUtils.isNullOrEmpty(option.name) && !quoteCodes.contains(option.name)) {

                        quoteCodes.add(option.name);
                    }
                }
            }
            synchronized (this.selectedChain.bidMap.values()) {
                for (PriceEntry option : this.selectedChain.bidMap.values()) {

                    if (!StringUtils.isNullOrEmpty(option.name) && !quoteCodes.contains(option.name)) {

                        quoteCodes.add(option.name);
                    }
                }
            }
        }
        ArrayList<String> lstHistKeys = this.filterUnselected(quoteCodes);
        this.requestDetails(this.excludeMatching(quoteCodes));
        this.addSelectedCodes(quoteCodes, true);
        this.requestQuotes(lstHistKeys);

        // Each table is refreshed on the UI thread once the strike list is final, through
        // TableRefresher with indexes 1, 0 and 2.
        MarketUtils.runOnUiThread(new TableRefresher(this, 1));
        MarketUtils.runOnUiThread(new TableRefresher(this, 0));
        MarketUtils.runOnUiThread(new TableRefresher(this, 2));
    }

    @Override
    public final void refreshAfterDelay() {

    }

    /**
     * Only Quote2 sources reach the header; row holders register themselves on their own quotes,
     * so their updates go to the holders and not here.
     */
    @Override
    public final void onChange(ListenerRegistry eventSource, AppSettingKey memberName) {

        super.onChange(eventSource, memberName);

        if (eventSource instanceof Quote2) {

            this.applyQuoteField(memberName, (Quote2) eventSource);
        }
    }

    /**
     * Maps one quote field to its header label and writes its formatted value. None or a null
     * quote writes nothing, and fields without a case, such as Symbol and LongName from
     * requestedFields, return at the default branch.
     */
    public final void applyQuoteField(AppSettingKey memberName, Quote2 fdmAsset) {

        if (memberName != AppSettingKey.None && fdmAsset != null) {

            TextView refTextView = null;
            String szValue = null;
            switch (memberName) {
                // The net change is written as text, then both change labels are styled by the
                // sign of netChg in popup mode, or updated by UiUpdateRunnable 28 on the UI thread
                // otherwise; it returns early because it has already written its text.
                case NetChg:

                    szValue = ValueFormatter.formatByType(QuoteField.NetChg, fdmAsset.netChg, Integer.MIN_VALUE);
                    this.setTextAsync(this.views.netChgValue, szValue);
                    if (BasePageFragment.popupMode) {

                        this.setTextNumber(this.views.netChgValue, CellStyle.UpDownNoChg, fdmAsset.netChg, animateEnabled);
                        this.setTextNumber(this.views.pctChgValue, CellStyle.UpDownNoChg, fdmAsset.netChg, animateEnabled);
                    } else {

                        MarketUtils.runOnUiThread(new UiUpdateRunnable(this, fdmAsset, 28));
                    }
                    return;

                case PctChg:

                    refTextView = this.views.pctChgValue;
                    // Wrapped in parentheses with Locale.US, for example a formatted "1.25" is
                    // shown as "(1.25)".
                    szValue = String.format(Locale.US, "(%s)",
                            ValueFormatter.formatByType(QuoteField.PctChg, fdmAsset.pctChg, Integer.MIN_VALUE));
                    break;

                case Nominal:

                    refTextView = this.views.lastValue;
                    szValue = ValueFormatter.formatByType(QuoteField.Nominal, fdmAsset.nominal, Integer.MIN_VALUE);
                    break;

                case AskPrice:

                    refTextView = this.views.askPriceValue;
                    szValue = ValueFormatter.formatByType(QuoteField.FuturesNominal, fdmAsset.askPrice, Integer.MIN_VALUE);
                    break;

                case AskQty:

                    refTextView = this.views.askQtyValue;
                    szValue = ValueFormatter.formatByType(QuoteField.FuturesQty, fdmAsset.askQty, Integer.MIN_VALUE);
                    break;

                case BidPrice:

                    refTextView = this.views.bidPriceValue;
                    szValue = ValueFormatter.formatByType(QuoteField.FuturesNominal, fdmAsset.bidPrice, Integer.MIN_VALUE);
                    break;

                case BidQty:

                    refTextView = this.views.bidQtyValue;
                    szValue = ValueFormatter.formatByType(QuoteField.FuturesQty, fdmAsset.bidQty, Integer.MIN_VALUE);
                    break;

                // A previous-close update also rewrites open, high and low, so all four day
                // figures are refreshed together.
                case PrevClose:

                    applyQuoteField(AppSettingKey.Open, fdmAsset);
                    applyQuoteField(AppSettingKey.High, fdmAsset);
                    applyQuoteField(AppSettingKey.Low, fdmAsset);
                    refTextView = this.views.closeValue;
                    szValue = ValueFormatter.formatByType(QuoteField.PrevClose, fdmAsset.prevClose, Integer.MIN_VALUE);
                    break;

                // Open, High and Low return early because setTextWithStyle writes the text
                // together with the matching flag style.
                case Open:

                    refTextView = this.views.openValue;
                    szValue = ValueFormatter.formatByType(QuoteField.Open, fdmAsset.open, Integer.MIN_VALUE);
                    this.setTextWithStyle(refTextView, szValue, CellStyle.FlagOpen, fdmAsset.flagOpen);
                    return;

                case High:

                    refTextView = this.views.highValue;
                    szValue = ValueFormatter.formatByType(QuoteField.High, fdmAsset.high, Integer.MIN_VALUE);
                    this.setTextWithStyle(refTextView, szValue, CellStyle.FlagHigh, fdmAsset.flagHigh);
                    return;

                case Low:

                    refTextView = this.views.lowValue;
                    szValue = ValueFormatter.formatByType(QuoteField.Low, fdmAsset.low, Integer.MIN_VALUE);
                    this.setTextWithStyle(refTextView, szValue, CellStyle.FlagLow, fdmAsset.flagLow);
                    return;

                case LastQty0:

                    refTextView = this.views.lastQtyValue;
                    szValue = ValueFormatter.formatByType(QuoteField.FuturesQty, fdmAsset.lastQty0, Integer.MIN_VALUE);
                    break;

                default:

                    return;
            }
            // Shared write for the cases that break out of the switch.
            this.setTextAsync(refTextView, szValue);
        }
    }

    /**
     * Resets the field list to 14 keys. The order counts for the first pass in selectChain:
     * PrevClose comes after Open, High and Low and refreshes them again, and NetChg comes after
     * PctChg so its styling is applied last.
     */
    public final void initRequestedFields() {

        synchronized (this.requestedFields) {
            if (this.requestedFields.size() > 0) {

                this.requestedFields.clear();
            }
            this.requestedFields.add(AppSettingKey.Symbol);
            this.requestedFields.add(AppSettingKey.LongName);
            this.requestedFields.add(AppSettingKey.Nominal);
            this.requestedFields.add(AppSettingKey.Open);
            this.requestedFields.add(AppSettingKey.High);
            this.requestedFields.add(AppSettingKey.Low);
            this.requestedFields.add(AppSettingKey.PrevClose);

            this.requestedFields.add(AppSettingKey.LastQty0);
            this.requestedFields.add(AppSettingKey.BidQty);
            this.requestedFields.add(AppSettingKey.BidPrice);
            this.requestedFields.add(AppSettingKey.AskQty);
            this.requestedFields.add(AppSettingKey.AskPrice);

            this.requestedFields.add(AppSettingKey.PctChg);
            this.requestedFields.add(AppSettingKey.NetChg);
        }
    }

    /**
     * Sends market-price requests in batches; for example 65 codes make batches of 30, 30 and 5.
     * Each batch whose message is built raises pendingRefreshCount by one, and an empty list sends
     * nothing and leaves the count unchanged.
     */
    public final boolean requestQuotes(ArrayList<String> codes) {

        boolean commandSent = false;
        if (codes.size() == 0) {

            commandSent = false;
        } else {

            // Codes are requested in batches of at most 30
            ArrayList<String> batch = null;
            for (int i = 0; i < codes.size(); ) {

                batch = new ArrayList<String>();
                for (int j = i; j < codes.size() && (batch.size() < 30); j++) {

                    batch.add(codes.get(j));
                }
                // The outer index advances by the size of the batch just built, so no code is
                // skipped or sent twice.
                i = (i + batch.size());
                if (batch.size() > 0) {

                    Message msg = Logger.buildMarketPriceRequest(batch);
                    commandSent = (commandSent && (msg != null));
                    if (msg != null) {

                        // The model carries the whole codes list, not only this batch.
                        BaseItem mdl = new BaseItem(this.pendingCode);
                        mdl.setItems(codes);
                        this.setLockedState(true);
                        this.dispatchSubEvent(msg, mdl);
                    }
                }
            }
        }
        return commandSent;
    }

    /**
     * Sends unsubscribe requests in the same batches of at most 30, for example 31 codes make
     * batches of 30 and 1. It returns false for an empty list or when any batch message could not
     * be built, and it does not touch pendingRefreshCount.
     */
    public final boolean requestDetails(ArrayList<String> lstCodes) {

        boolean commandSent = true;
        if (lstCodes.size() == 0) {

            commandSent = false;
        } else {

            ArrayList<String> batch = null;
            for (int i = 0; i < lstCodes.size(); ) {

                batch = new ArrayList<String>();
                for (int j = i; j < lstCodes.size() && (batch.size() < 30); j++) {

                    batch.add(lstCodes.get(j));
                }
                i = (i + batch.size());
                if (batch.size() > 0) {

                    Message msg = Logger.buildUnsubscribePriceRequest(batch);
                    commandSent = (commandSent && (msg != null));
                    if (msg != null) {

                        BaseItem mdl = new BaseItem(this.pendingCode);
                        mdl.setItems(lstCodes);
                        this.dispatchSubEvent(msg, mdl);
                    }
                }
            }
        }
        return commandSent;
    }

    /**
     * Each table has exactly one section.
     */
    @Override
    public final int getSectionCount() {

        return 1;
    }

    /**
     * All three tables report the same count, which keeps bid, strike and ask rows aligned.
     */
    @Override
    public final int getRowCount(int tableIndex) {

        return this.strikes.size();
    }

    /**
     * Picks the header holder by table: bid and ask tables get summary headers, any other table
     * gets the strike header.
     */
    @Override
    public final RowHolder createSectionHolder(UITableView recyclerView, ViewGroup parent) {

        RowHolder sectionHolder = null;
        if (recyclerView == this.views.bidTable) {

            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.option_bid_header_ctrl, parent, false);
            sectionHolder = new SummaryRowHolderAlt(v);
        } else if (recyclerView == this.views.askTable) {

            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.option_ask_header_ctrl, parent, false);
            sectionHolder = new SummaryRowHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.options_udrly_header_ctrl, parent, false);
            sectionHolder = new ContractRowHolder(v);
        }
        return sectionHolder;
    }

    /**
     * Picks the row holder by table; the strike table uses the popup row layout in popup mode and
     * turns highlighting off.
     */
    @Override
    public final RowHolder createRowHolder(UITableView recyclerView, RecyclerView parent) {

        RowHolder rowHolder = null;
        if (recyclerView == this.views.bidTable) {

            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.option_bid_row_ctrl, parent, false);
            rowHolder = new FuturesRowHolderAlt(v);
        } else if (recyclerView == this.views.askTable) {

            View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.option_ask_row_ctrl, parent, false);
            rowHolder = new FuturesRowHolder(v);
        } else {

            int layoutId = (BasePageFragment.popupMode ? LayoutIds.mx_options_udrly_row_ctrl : LayoutIds.options_udrly_row_ctrl);
            View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            rowHolder = new PriceRowHolder(v);
            rowHolder.highlighted = false;
        }
        return rowHolder;
    }

    /**
     * Splits the header width into thirds, for example 360 px gives 120 px columns. The bid header
     * sizes its middle and left columns and the ask header its middle and right ones. A width of
     * zero, before layout, leaves the columns as they are.
     */
    @Override
    public final void bindSectionHeader(UITableView recyclerView, RowHolder sectionHolder, int tableIndex) {

        if (recyclerView == this.views.bidTable) {

            SummaryRowHolderAlt itemHolder = (sectionHolder instanceof SummaryRowHolderAlt ? (SummaryRowHolderAlt) sectionHolder : null);
            if (itemHolder != null) {

                SummaryViews annot = itemHolder.labels;
                if (annot.container != null) {

                    int itemThird = (annot.container.getWidth() / 3);
                    if (itemThird > 0) {

                        if (annot.middleColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) annot.middleColumn.getLayoutParams();
                            layoutParams.width = itemThird;
                            annot.middleColumn.setLayoutParams(layoutParams);
                        }
                        if (annot.leftColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) annot.leftColumn.getLayoutParams();
                            layoutParams.width = itemThird;
                            annot.leftColumn.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        } else if (recyclerView == this.views.askTable) {

            SummaryRowHolder itemHolder = (sectionHolder instanceof SummaryRowHolder ? (SummaryRowHolder) sectionHolder : null);
            if (itemHolder != null) {

                SummaryViews annot = itemHolder.labels;
                if (annot.container != null) {

                    // The ask header reads the measured width, while the bid header reads the
                    // laid-out width.
                    int itemThird = (annot.container.getMeasuredWidth() / 3);
                    if (itemThird > 0) {

                        if (annot.middleColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) annot.middleColumn.getLayoutParams();
                            layoutParams.width = itemThird;
                            annot.middleColumn.setLayoutParams(layoutParams);
                        }
                        if (annot.rightColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) annot.rightColumn.getLayoutParams();
                            layoutParams.width = itemThird;
                            annot.rightColumn.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        } else {

            ContractRowHolder itemHolder = (sectionHolder instanceof ContractRowHolder ? (ContractRowHolder) sectionHolder : null);
        }
    }

    @Override
    public final void unbindSectionHeader(RowHolder viewHolder) {


    }

    /**
     * Fills one row. The strike at tableIndex selects the option in the bid or ask map of the
     * current chain, and the option's quote comes from QuoteCache. The strike table only prints
     * the strike.
     */
    @Override
    public final void bindRow(UITableView recyclerView, RowHolder holder, int index, int tableIndex) {

        // An index past the strike list yields NaN, which is then used as the strike for the map
        // lookup and the printed value.
        double strikePrice = (tableIndex < this.strikes.size() ? (Double) this.strikes.get(tableIndex) : Double.NaN);

        if (recyclerView == this.views.bidTable) {

            FuturesRowHolderAlt rowHolder = (holder instanceof FuturesRowHolderAlt ? (FuturesRowHolderAlt) holder : null);
            PriceEntry optionItem = (this.selectedChain != null ? this.selectedChain.bidMap.get(strikePrice) : null);
            Quote2 asset = (optionItem != null ? QuoteCache.getQuote(optionItem.name, true) : null);
            if (rowHolder != null) {

                RowViews itemViews = rowHolder.views;
                if (itemViews.container != null
                        && rowHolder.views.container.getWidth() > 0) {

                    int itemWidth = (rowHolder.views.container.getWidth() / 3);
                    if (itemWidth > 0) {

                        if (itemViews.middleColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowHolder.views.middleColumn.getLayoutParams();
                            layoutParams.width = itemWidth;
                            rowHolder.views.middleColumn.setLayoutParams(layoutParams);
                        }
                        if (itemViews.leftColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowHolder.views.leftColumn.getLayoutParams();
                            layoutParams.width = itemWidth;
                            rowHolder.views.leftColumn.setLayoutParams(layoutParams);
                        }
                    }
                }
                // A recycled holder re-registers only when its quote changes, dropping the old
                // quote first so updates for the previous row stop reaching it.
                if (rowHolder.quote != asset) {

                    if (rowHolder.quote != null) {

                        rowHolder.quote.unregisterAll(rowHolder);
                        rowHolder.quote = null;
                    }
                    if (asset != null) {

                        rowHolder.quote = asset;
                        rowHolder.resetColumns();
                        rowHolder.quote.registerAll(rowHolder, rowHolder.columns);
                    }
                }
                // Every bind redraws all columns, even when the quote is unchanged.
                rowHolder.refreshAll();
            }
        } else if (recyclerView == this.views.askTable) {

            FuturesRowHolder rowHolder = (holder instanceof FuturesRowHolder ? (FuturesRowHolder) holder : null);
            PriceEntry optionItem = (this.selectedChain != null ? this.selectedChain.askMap.get(strikePrice) : null);
            Quote2 asset = (optionItem != null ? QuoteCache.getQuote(optionItem.name, true) : null);
            if (rowHolder != null) {

                RowViews itemViews = rowHolder.views;
                if (itemViews.container != null) {

                    // The ask row reads the measured width and has no positive-width guard before
                    // dividing, unlike the bid row above.
                    int itemWidth = (rowHolder.views.container.getMeasuredWidth() / 3);
                    if (itemWidth > 0) {

                        if (itemViews.middleColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowHolder.views.middleColumn.getLayoutParams();
                            layoutParams.width = itemWidth;
                            rowHolder.views.middleColumn.setLayoutParams(layoutParams);
                        }
                        if (itemViews.rightColumn != null) {

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowHolder.views.rightColumn.getLayoutParams();
                            layoutParams.width = itemWidth;
                            rowHolder.views.rightColumn.setLayoutParams(layoutParams);
                        }
                    }
                }
                if (rowHolder.quote != asset) {

                    if (rowHolder.quote != null) {

                        rowHolder.quote.unregisterAll(rowHolder);
                        rowHolder.quote = null;
                    }
                    if (asset != null) {

                        rowHolder.quote = asset;
                        rowHolder.resetColumns();
                        rowHolder.quote.registerAll(rowHolder, rowHolder.columns);
                    }
                }
                rowHolder.refreshAll();
            }
        } else {

            PriceRowHolder rowHolder = (holder instanceof PriceRowHolder ? (PriceRowHolder) holder : null);
            if (rowHolder != null) {

                rowHolder.price = strikePrice;
                String szValue = ValueFormatter.formatByType(QuoteField.FuturesNominal, strikePrice, Integer.MIN_VALUE);
                rowHolder.setText(rowHolder.views.price, szValue);
            }
        }
    }

    /**
     * Only strike rows are reset, to NaN and its formatted text; bid and ask holders keep their
     * quote registration until bindRow replaces it.
     */
    @Override
    public final void unbindRow(RowHolder viewHolder) {

        PriceRowHolder rowHolder = (viewHolder instanceof PriceRowHolder ? (PriceRowHolder) viewHolder : null);
        if (rowHolder != null) {

            rowHolder.price = Double.NaN;
            String szValue = ValueFormatter.formatByType(QuoteField.FuturesNominal, Double.NaN, Integer.MIN_VALUE);
            rowHolder.setText(rowHolder.views.price, szValue);
        }
    }

    /**
     * Opens an order ticket for the option under the tapped row. Only the bid and ask tables map
     * to an option, so a tap on the strike table or on a missing option or name does nothing. The
     * ticket carries the code, a price rounded from NaN and the visible flag, and goes to the
     * stock options or derivatives ticket screen depending on the mode.
     */
    @Override
    public final void onRowClicked(UITableView recyclerView, int index, int tableIndex) {

        double strikePrice = (tableIndex < this.strikes.size() ? (Double) this.strikes.get(tableIndex) : Double.NaN);
        PriceEntry option = null;
        if (recyclerView == this.views.bidTable) {

            option = (this.selectedChain != null ? this.selectedChain.bidMap.get(strikePrice) : null);
        } else if (recyclerView == this.views.askTable) {

            option = (this.selectedChain != null ? this.selectedChain.askMap.get(strikePrice) : null);
        }
        if (option != null) {

            String codeName = option.name;
            if (!StringUtils.isNullOrEmpty(codeName)) {

                PositionItem stockItem = new PositionItem();
                stockItem.code = codeName;
                stockItem.price = MarketUtils.roundToDecimal(Double.NaN);
                stockItem.visible = true;

                ModelBase ticketModel = new ModelBase();
                ticketModel.tag = stockItem;
                this.dispatchEvent(isStockOptions()
                        ? Screen.StockOptionsTicket
                        : Screen.DerivativesTicket, ticketModel);
            }
        }
    }

    @Override
    public final void onRowsMoved(int fromTableIndex, int toTableIndex) {


    }
}
