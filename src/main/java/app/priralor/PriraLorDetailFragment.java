/*
 * Shows a detail screen whose header labels (name, symbol, exchange) come from one Quote2
 * subscription and whose pager holds one page per selected code. A string key from onObjectChanged
 * or handleRequest is stored in pendingKey, expanded by getItemsFor into one code per provider
 * exchange, and stored by showItems in pendingItems. When a pinned entity with priority ordinal 1
 * arrives, pendingItems is cleared and reloadPages posts the selected codes to the UI thread.
 * selectPage moves the subscription to the segment for the chosen code, after which onChange keeps
 * the labels current until onAfterStop drops it. onCreateView must run before onViewCreated and
 * onDestroy, since both use the views it stores in viewHolder.
 */
package app.priralor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.base.BasePageFragment;
import app.base.DialogListener;
import app.base2.DispatchRunnable;
import app.base2.ListPagerAdapter;
import app.base2.ListenerRegistry;
import app.common.MessageHelper;
import app.config.ItemRegistry;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.flags.BitFlags;
import app.login.ResultCallback;
import app.login.ViewUpdateTask;
import app.model3.Quote2;
import app.model4.ModelBase;
import app.model4.PositionItem;
import app.news.web.UiUpdateRunnable;
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;
import app.res.AppBaseDelegate;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui.refresh.RefreshClickListener;
import app.util.CellStyle;
import app.util.MarketUtils;
import app.util.ValueFormatter;
import app.watchlist.edit.ButtonStyleHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class PriraLorDetailFragment extends BasePageFragment implements ResultCallback, DialogListener {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Holds the views looked up in onCreateView. onDestroy clears the pager callback and the menu
     * listener and nulls those references.
     */
    public final ButtonStyleHolder viewHolder = new ButtonStyleHolder();
    /**
     * Page fragments in pager order, read by index in getPageAt and selectPage while holding the
     * list's own lock.
     */
    public final ArrayList pages = new ArrayList();
    /**
     * Keys registered on the subscription and redrawn by refreshFields; resetFields and
     * refreshFields lock this list so neither sees it half rebuilt.
     */
    public final ArrayList symbolFields = new ArrayList();
    /**
     * The Quote2 whose changes reach onChange; null when no segment is observed, and replaced or
     * dropped by selectPage and onAfterStop.
     */
    public Quote2 subscription = null;
    /**
     * Codes last handed to showItems; a pinned entity in onPageDataWithOptions empties it and
     * rebuilds the pages.
     */
    public final ArrayList pendingItems = new ArrayList();
    public final AppBaseDelegate settings2;
    /** The pager's adapter over pages (set when the pages are rebuilt, news.web.UiUpdateRunnable kind 2). */
    public ListPagerAdapter presenter;
    /**
     * Index onResult uses to pick which selected code opens a ticket.
     */
    public int currentPage = 0;

    public PriraLorDetailFragment() {
        this.mainType = PageType.PriraLorDetail;
        // The cast throws if appContext is not an AppBaseDelegate, so construction needs that
        // context already set.
        this.settings2 = (AppBaseDelegate) AppBaseDelegate.appContext;
        // Seeds symbolFields with its two keys, so refreshFields has something to draw before any
        // selectPage.
        PriraLorDetailFragment.this.resetFields();
    }

    @Override
    public final void onHide() {
    }

    public final void refreshFields() {
        PriraLorDetailFragment.this.animateEnabled = false;
        // With no subscription, an empty Quote2 is drawn instead, because updateField skips a null
        // segment and would leave stale labels in place.
        Quote2 segment = PriraLorDetailFragment.this.subscription;
        if (segment == null) {
            segment = new Quote2(null);
        }
        synchronized (PriraLorDetailFragment.this.symbolFields) {
            for (AppSettingKey item : (ArrayList<AppSettingKey>) PriraLorDetailFragment.this.symbolFields) {
                PriraLorDetailFragment.this.updateField(item, segment);
            }
        }

        // The labels are written first and the view task is posted to the UI thread after them.
        MarketUtils.runOnUiThread(new ViewUpdateTask(10, this));
    }

    public final BasePageFragment getPageAt(int index) {
        BasePageFragment page = null;
        synchronized (PriraLorDetailFragment.this.pages) {
            // Both -1 and any index at or beyond the size give null; with three pages, index 3
            // returns null.
            if (index != -1 && index < PriraLorDetailFragment.this.pages.size()) {
                page = (BasePageFragment) PriraLorDetailFragment.this.pages.get(index);
            }
        }

        return page;
    }

    @Override
    public final void handleRequest(Screen screen, ModelBase model) {
        // Only the Screen with ordinal 0x24 is handled; a null model does nothing and a model
        // other than PositionItem returns.
        if (screen.ordinal() == 0x24) {
            if (model != null) {
                if (!(model instanceof PositionItem)) {
                    return;
                }

                PositionItem item = (PositionItem) model;
                // The code is kept as pendingKey, so later reloads and showItems calls work on
                // this symbol.
                PriraLorDetailFragment.this.pendingKey = item.code;
                PriraLorDetailFragment.this.dispatchTicket(PriraLorDetailFragment.this.pendingKey, item.price);
            }
        }
    }

    @Override
    public final void onDataUpdated() {
        // Nothing happens while the info connection is down; the same steps run again on the next
        // update.
        if (this.isInfoConnected()) {
            if (this.hasSelectedCodes()) {
                // Before the items for pendingKey are sent, the request for the current selection
                // is sent again.
                this.sendMultiMessage(this.getSelectedCodes(), 2);
            }

            // An empty pendingKey passes null, which only empties pendingItems; showItems also
            // sends the list message for the current selection and clears it before sending new
            // items.
            this.showItems(!StringUtils.isEmpty(this.pendingKey) ? this.getItemsFor(this.pendingKey) : null);
            PriraLorDetailFragment.this.reloadPages();
        }
    }

    @Override
    public final void onReload() {
    }

    @Override
    public final void onShown() {
        // Locks the state while the request is out; onPageDataWithOptions unlocks it when a pinned
        // entity comes back.
        if (this.isInfoConnected() && this.hasSelectedCodes()) {
            this.setLockedState(true);
            this.sendMultiMessage(this.getSelectedCodes(), 2);
        }
    }

    @Override
    public final void onExtraData(Object data) {
        // Stores the key without showing it; onBeforeStart or onDataUpdated later sends its items.
        this.onObjectChanged(data, false);
    }

    @Override
    public final void replaceTopPage(BasePageFragment page) {
    }

    @Override
    public final void onSecondData() {
        // Runs the same teardown as a stop, dropping the subscription and releasing the selected
        // codes.
        this.onAfterStop();
    }

    @Override
    public final void onObjectChanged(Object data, boolean show) {
        // Data other than a String is ignored, so pendingKey keeps its old value.
        if (data instanceof String) {
            this.pendingKey = ((String) data);
            new ArrayList();
            ArrayList items = this.getItemsFor(this.pendingKey);
            // When show is false only pendingKey changes, and pendingItems and the requests stay
            // untouched.
            if (show) {
                this.showItems(items);
            }
        }
    }

    public final void onPageCleared() {
    }

    @Override
    public final void onPageData(Entity entity) {
        PriraLorDetailFragment.this.onPageDataWithOptions(entity, null);
    }

    @Override
    public final void onPageDataWithOptions(Entity entity, Quote2 quote) {
        // Only entities whose priority maps to ordinal 1 are handled; the rest are dropped.
        if (BitFlags.ordinal(entity.priority) == 1) {
            if (entity.deleted) {
                // A deleted entity's description is added as a selected code before the pinned
                // check, so one entity that is both deleted and pinned counts toward
                // hasSelectedCodes.
                this.addSelectedCode(entity.description, false);
            }

            if (entity.pinned) {
                this.setLockedState(false);
                if (!this.hasSelectedCodes()) {
                    // A pinned reply that leaves no selected code means no symbol matched, so the
                    // user is told the symbol is invalid.
                    MessageHelper.showInvalidSymbol(entity.description);
                }

                // The pages are rebuilt only when requests were pending, which avoids a rebuild on
                // every pinned reply.
                if (this.pendingItems.size() > 0) {
                    this.pendingItems.clear();
                    this.reloadPages();
                }

                Date updatedAt = entity.updatedAt;
                if (updatedAt != null) {
                    // A null updatedAt leaves the session's last query time unchanged.
                    this.session.setLastQueryTime(updatedAt);
                }
            }
        }
    }

    public final void onMenuClosed() {
    }

    @Override
    public final void onPageReady() {
        UCMenuView cgv = (UCMenuView) viewHolder.choiceView;
        if (cgv != null) {
            cgv.refreshLayout();
        }
    }

    @Override
    public final void onResult(Screen sg) {
        // Only ordinal 0x30 opens a ticket, and only when currentPage is inside the selection:
        // with two codes and currentPage 1, the second code opens with no price.
        if (sg.ordinal() == 0x30) {
            if (this.getSelectedCodes().size() > this.currentPage) {
                this.pendingKey = this.getSelectedCode(this.currentPage);
                PriraLorDetailFragment.this.dispatchTicket(this.pendingKey, null);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutIds.tc_priralor_view_ctrl, group, false);
        // The root view is also given to the title bar before the child lookups run.
        this.titleBar.c = rootView;
        // Each lookup yields null if the layout lacks that id; onViewCreated and onDestroy check
        // for null before use.
        viewHolder.indicator = (CustPageIndicator) rootView.findViewById(ViewIds.indicator_floatPage);
        viewHolder.viewPager = (ViewPager2) rootView.findViewById(ViewIds.view_CompContent);
        viewHolder.backButton = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
        viewHolder.titleImage = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        viewHolder.titleLayout = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        viewHolder.nameLabel = (TextView) rootView.findViewById(ViewIds.lbl_Name);
        viewHolder.symbolLabel = (TextView) rootView.findViewById(ViewIds.lbl_Symbol);
        viewHolder.exchangeLabel = (TextView) rootView.findViewById(ViewIds.lbl_Exchg);
        viewHolder.exchange2Label = (TextView) rootView.findViewById(ViewIds.lbl_Exchg2);
        viewHolder.choiceView = (UCMenuView) rootView.findViewById(ViewIds.choiceView);
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ViewPager2 viewPager = (ViewPager2) this.viewHolder.viewPager;
        if (viewPager != null) {
            // The callback is unregistered before the references go, so the pager no longer calls
            // into a destroyed fragment.
            viewPager.unregisterOnPageChangeCallback(this.viewHolder.pageCallback);
            this.viewHolder.viewPager = null;
            this.viewHolder.pageCallback = null;
        }

        UCMenuView choiceView = (UCMenuView) this.viewHolder.choiceView;
        if (choiceView != null) {
            // The menu's listener is cleared so the menu keeps no reference to this fragment.
            choiceView.listener = null;
            this.viewHolder.choiceView = null;
        }
    }

    @Override
    public final void onPauseHook() {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onBeforeStart() {
        // Labels are redrawn first, then the pager rebuild is posted, then the stored key's items
        // are requested again.
        this.refreshFields();
        this.reloadPages();
        if (!StringUtils.isEmpty(this.pendingKey)) {
            this.showItems(this.getItemsFor(this.pendingKey));
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onAfterStop() {
        if (this.subscription != null) {
            // Unregisters from every field, so onChange no longer gets updates from this quote.
            this.subscription.unregisterAll(this);
            this.subscription = null;
        }

        // With the subscription gone, refreshFields draws from an empty Quote2.
        this.refreshFields();
        if (this.hasSelectedCodes()) {
            // The list message goes out for the selection before it is cleared, so those codes are
            // sent before the local selection is emptied.
            this.sendListMessage(this.getSelectedCodes(), 2);
            this.clearSelectedCodes();
        }
    }

    public final void showItems(ArrayList<String> items) {
        // Any earlier selection is sent in a list message and cleared before the new items replace
        // it.
        if (this.hasSelectedCodes()) {
            this.sendListMessage(this.getSelectedCodes(), 2);
            this.clearSelectedCodes();
        }

        synchronized (this.pendingItems) {
            if (this.pendingItems.size() > 0) {
                this.pendingItems.clear();
            }

            // A null or empty list leaves pendingItems empty.
            if (items != null && items.size() > 0) {
                this.pendingItems.addAll(items);
            }
        }

        if (this.isInfoConnected()) {
            // Items are only sent while connected; the stored copy lets onDataUpdated send them
            // again later.
            this.sendMultiMessage(items, 2);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public final ArrayList<String> getItemsFor(String symbol) {
        ArrayList<Exchange> providers = this.settings2.orderManager.getProviders();
        ArrayList<String> arrayList = new ArrayList<String>();
        // The symbol is normalized once, then each provider exchange gives one code, in provider
        // order; two providers give two codes, and none gives an empty list.
        symbol = MarketUtils.normalizeSymbol(symbol, 4);
        for (Exchange e : providers) {
            arrayList.add(MarketUtils.normalizeCode(symbol, e, 4));
        }
        return arrayList;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void selectPage(int index) {
        // The page is started before the subscription changes, even when the market data is
        // missing.
        BasePageFragment page = getPageAt(index);
        if (page != null) {
            page.onBeforeStart();
        }
        // The index is checked against pages but used to read the selected codes, so both lists
        // must line up index for index.
        if (index != -1 && pages.size() > index) {
            ItemRegistry marketData = this.marketData;
            if (marketData != null) {
                String key = getSelectedCode(index);
                Quote2 segment = marketData.getSegment(key, false);
                if (this.subscription != null) {
                    // The old subscription is released first, so only one quote at a time sends
                    // changes here.
                    this.subscription.unregisterAll(this);
                    this.subscription = null;
                }

                if (segment != null) {
                    this.subscription = segment;
                    // The two keys are restored before registerAll, so exactly these fields are
                    // registered on the new quote.
                    this.resetFields();
                    this.subscription.registerAll(this, this.symbolFields);
                }

                // A null segment leaves subscription null, and refreshFields then draws an empty
                // quote.
                this.refreshFields();
            }
        }

        // Posted for every index, including -1 or one past the pages.
        MarketUtils.runOnUiThread(new DispatchRunnable(this, index, false, 3));
    }

    public final void dispatchTicket(String symbol, BigDecimal price) {
        ModelBase model;
        // An empty or null symbol opens the ticket screen with a null model; otherwise a visible
        // PositionItem is carried in the model's tag, and its price may be null.
        if (!StringUtils.isEmpty(symbol)) {
            PositionItem item = new PositionItem();
            item.code = symbol;
            item.price = price;
            item.visible = true;
            model = new ModelBase();
            model.tag = item;
        } else {
            model = null;
        }
        PriraLorDetailFragment.this.dispatchEvent(Screen.EquityTicket, model);
    }

    @Override
    public final void onChange(ListenerRegistry sender, AppSettingKey key) {
        super.onChange(sender, key);
        // Only changes from a Quote2 update labels; other senders get only the base handling.
        if (sender instanceof Quote2) {
            PriraLorDetailFragment.this.updateField(key, (Quote2) sender);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    public final void reloadPages() {
        ArrayList<String> codes = new ArrayList<String>();
        // The runnable gets its own copy of the selection, and an empty selection becomes one
        // empty code so the pager always has one page.
        synchronized (codes) {
            codes.addAll(this.getSelectedCodes());
            if (codes.size() == 0) {
                codes.add("");
            }
        }

        MarketUtils.runOnUiThread(new UiUpdateRunnable(this, codes, 2));
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final void resetFields() {
        synchronized (this.symbolFields) {
            // The list is cleared before adding, so repeated calls never duplicate the two keys.
            if (PriraLorDetailFragment.this.symbolFields.size() > 0) {
                PriraLorDetailFragment.this.symbolFields.clear();
            }

            PriraLorDetailFragment.this.symbolFields.add(AppSettingKey.Symbol);
            PriraLorDetailFragment.this.symbolFields.add(AppSettingKey.LongName);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        CustImageButton backButton = (CustImageButton) viewHolder.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new RefreshClickListener(0x10, this));
        }

        ViewPager2 viewPager = (ViewPager2) viewHolder.viewPager;
        if (viewPager != null) {
            // Turns off the pager's saved state, so its position is not restored from a saved
            // instance.
            viewPager.setSaveEnabled(false);
            androidx.viewpager2.adapter.PageSelectedCallback pageCallback = new androidx.viewpager2.adapter.PageSelectedCallback(5, this);
            // The callback is kept in viewHolder so onDestroy can unregister this same instance.
            viewHolder.pageCallback = pageCallback;
            ((ViewPager2) viewHolder.viewPager).registerOnPageChangeCallback(pageCallback);
        }
        boolean tradingUser = this.settings2.orderManager.isTradingUser();
        ArrayList menuItems = new ArrayList();
        // The menu offers Trade only to trading users and is otherwise empty.
        if (tradingUser) {
            menuItems.add(Screen.Trade);
        }

        boolean noItems = menuItems.size() == 0;
        UCMenuView choiceView = (UCMenuView) viewHolder.choiceView;
        if (choiceView != null) {
            choiceView.setItems(menuItems, Screen.None);
            ((UCMenuView) viewHolder.choiceView).listener = this;
            if (noItems) {
                // Collapse the menu when it has no entries
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((UCMenuView) viewHolder.choiceView).getLayoutParams();
                layoutParams.height = 0;
                ((UCMenuView) viewHolder.choiceView).setLayoutParams(layoutParams);
            }
        }
    }

    public final void updateField(AppSettingKey key, Quote2 segment) {
        // A null segment or the None key draws nothing.
        if (segment != null && key != AppSettingKey.None) {
            int ordinal = key.ordinal();
            // Keys with ordinal 191 fill the symbol and both exchange labels; ordinal 195 fills
            // the name in the current language; any other key is ignored.
            if (ordinal != 191) {
                if (ordinal == 195) {
                    String label = segment.getDisplayCode(this.settings.language);
                    PriraLorDetailFragment.this.setTextAsync(viewHolder.nameLabel, label);
                }
            } else {
                String code = segment.code;
                // The exchange comes from the quote's code, and one market label and style go to
                // both exchange labels.
                Exchange exchange = MarketUtils.getExchange(code);
                String symbol = ValueFormatter.formatStockCode(String.valueOf(code), exchange, false);
                PriraLorDetailFragment.this.setTextAsync(viewHolder.symbolLabel, symbol);
                TextView exchangeLabel = viewHolder.exchangeLabel;
                String marketLabel = ValueFormatter.getMarketButtonLabel(exchange, false);
                CellStyle style = CellStyle.Exchange;
                PriraLorDetailFragment.this.setTextWithStyle(exchangeLabel, marketLabel, style, exchange);
                PriraLorDetailFragment.this.setTextWithStyle((TextView) viewHolder.exchange2Label, ValueFormatter.getMarketButtonLabel(exchange, false), style, exchange);
            }
        }
    }
}
