/*
 * Builds a page of six price boxes and four balance boxes inside a scrollable composite control,
 * binds them to cached quotes, and asks for updates by sending a shared list of quote codes.
 * onCreateView inflates one of two layouts depending on popupMode. onViewCreated detaches the
 * layout groups from the root and hands them to the composite control in an order that depends on
 * the mode. onBeforeStart binds the quotes and fills quoteCodes, then calls onShown, which locks
 * the page and sends the codes. onPageData unlocks the page when a matching reply arrives, and the
 * price buttons open the code at their index in quoteCodes.
 */
package app.equity;

import app.base.BasePageFragment;
import app.base2.ListenerRegistry;
import app.base2.ViewUpdateTask;
import app.data.Entity;
import app.enums.AppSettingKey;
import app.enums.CardColor;
import app.enums.Exchange;
import app.enums.PageType;
import app.enums.Screen;
import app.enums.ScreenMode;
import app.flags.BitFlags;
import app.flags.FeatureFlags;
import app.layout.DateUtils;
import app.lang.Language;
import login.DeferredAction;
import app.login.ResultCallback;
import app.model3.Quote2;
import app.model4.ModelBase;
import app.quote3.MarketConfig;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.text.StringUtils;
import app.ui3.StateCallback;
import app.util.MarketUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCBalanceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import java.util.ArrayList;

/**
 * Acts as the state callback and result callback for its own views: ctrl reports scrolls to it and
 * the menu reports selections to it.
 */
public class EquityAhFragment extends BasePageFragment implements StateCallback, ResultCallback {
    public static final int ZERO = 0;
    /**
     * Holds every view looked up in onCreateView; any entry can be null, so each use below checks
     * it first, and the menu is looked up only in popup mode.
     */
    public final ButtonHolder views = new ButtonHolder();
    // Raised by onPrepare and onRestore
    public boolean ready = false;
    /**
     * Holds the codes sent by onShown, in a fixed order set in onBeforeStart: indexes 0 to 5 match
     * priceBox1 to priceBox6 and their buttons, and the balance codes follow. onShown and
     * onBeforeStart lock on this list.
     */
    public final ArrayList quoteCodes = new ArrayList();

    /**
     * Marks the page type and the sub-mode for the base class.
     */
    public EquityAhFragment() {
        this.mainType = PageType.EquityInfo;
        this.subType = ScreenMode.AH;
    }

    /**
     * Runs the view update on the UI thread, then resends the quote request so the boxes pick up
     * fresh data.
     */
    @Override
    public final void onDataUpdated() {
        if (appDelegate != null) {
            appDelegate.orderManager.getClass();
            final boolean marketActive = FeatureFlags.isActive();
            // The ViewUpdateTask gets this fragment, the current FeatureFlags state and the value
            // 15.
            MarketUtils.runOnUiThread(new ViewUpdateTask(this, marketActive, 15));
        }
        onShown();
    }

    @Override
    public final void notifyEnabled(Boolean bool) {
    }

    /**
     * Sends the request only when the network is ready and onBeforeStart has filled the list, so
     * an early call does nothing.
     */
    @Override
    public final void onShown() {
        if (isNetworkReady()) {
            synchronized (this.quoteCodes) {
                if (this.quoteCodes.size() > 0) {
                    // Locks the page before sending; onPageData releases the lock when a reply
                    // with the matching priority and the pinned flag arrives.
                    setLockedState( true);
                    sendMultiMessage(this.quoteCodes, 7);
                }
            }
        }
    }

    /**
     * Only replies whose priority ordinal is 6 and that are pinned end the lock set by onShown;
     * any other entity is ignored here.
     */
    @Override
    public final void onPageData(Entity entity) {
        if (BitFlags.ordinal(entity.priority) == 6 && entity.pinned) {
            setLockedState( false);
            // Records the reply time in the session only if the entity carries one, so an entity
            // with no time keeps the previous value.
            if (entity.updatedAt != null) {
                session.setLastQueryTime(entity.updatedAt);
            }
        }
    }

    /**
     * Becoming visible resends the subscription; becoming hidden does nothing.
     */
    @Override
    public final void notifyVisible(Boolean bool) {
        if (bool) {
            onShown();
        }
    }

    /**
     * Refreshes the title and the six price boxes so their text follows the new language.
     */
    @Override
    public final void onLanguageChanged(Language language) {
        updateTitleLabel();
        if (views.priceBox1 != null) {
            views.priceBox1.onUpdate();
        }
        if (views.priceBox2 != null) {
            views.priceBox2.onUpdate();
        }
        if (views.priceBox3 != null) {
            views.priceBox3.onUpdate();
        }
        if (views.priceBox4 != null) {
            views.priceBox4.onUpdate();
        }
        if (views.priceBox5 != null) {
            views.priceBox5.onUpdate();
        }
        if (views.priceBox6 != null) {
            views.priceBox6.onUpdate();
        }
    }

    /**
     * Applies the new text scale to every price box, every balance box and the menu.
     */
    @Override
    public final void onScaleChanged(float f) {
        if (views.priceBox2 != null) {
            views.priceBox2.applyTextSize(f);
        }
        if (views.priceBox1 != null) {
            views.priceBox1.applyTextSize(f);
        }
        if (views.priceBox3 != null) {
            views.priceBox3.applyTextSize(f);
        }
        if (views.balanceBox1 != null) {
            views.balanceBox1.applyTextSizes(f);
        }
        if (views.balanceBox2 != null) {
            views.balanceBox2.applyTextSizes(f);
        }
        if (views.priceBox5 != null) {
            views.priceBox5.applyTextSize(f);
        }
        if (views.priceBox4 != null) {
            views.priceBox4.applyTextSize(f);
        }
        if (views.priceBox6 != null) {
            views.priceBox6.applyTextSize(f);
        }
        if (views.balanceBox3 != null) {
            views.balanceBox3.applyTextSizes(f);
        }
        if (views.balanceBox4 != null) {
            views.balanceBox4.applyTextSizes(f);
        }
        if (views.menu != null) {
            views.menu.applyFontScale(f);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host only when the context is an Activity; for any other context hostActivity
        // keeps its previous value.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    /**
     * Sizes the two middle price boxes after layout from the measured width of the root view; if
     * the root is missing or not yet measured, the width stays as the layout sets it.
     */
    @Override
    public final void onPageReady() {
        if (this.views.ctrl != null) {
            this.views.ctrl.relayoutGroups();
        }
        int n = 0;
        int measuredWidth = this.titleBar.c != null ? ((ViewGroup) this.titleBar.c).getMeasuredWidth() : 0;
        if (measuredWidth > 0) {
            // Outside popup mode, 46 dp is kept back from the width first. For example, with a
            // width of 1080 px and dpToPx(46) returning 138, each middle box gets (1080 - 138) / 3
            // = 314 px. In popup mode it gets 1080 / 3 = 360 px.
            if (!popupMode) {
                n = MarketUtils.settings.dpToPx(46);
            }
            // the middle price boxes take a third of the remaining width
            if (this.views.priceBox2 != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.views.priceBox2.getLayoutParams();
                layoutParams.width = (measuredWidth - n) / 3;
                this.views.priceBox2.setLayoutParams(layoutParams);
            }
            if (this.views.priceBox5 != null) {
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.views.priceBox5.getLayoutParams();
                layoutParams2.width = (measuredWidth - n) / 3;
                this.views.priceBox5.setLayoutParams(layoutParams2);
            }
        }
        if (this.views.menu != null) {
            this.views.menu.refreshLayout();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Themes the price boxes with the new card color and fills every price button with the panel
     * highlight color, with the value 2 passed to setFillColor.
     */
    @Override
    public final void onMainEvent(CardColor cardColor) {
        super.onMainEvent(cardColor);
        if (this.views.ctrl != null) {
            this.views.ctrl.applyBackground();
        }
        if (this.views.priceBox1 != null) {
            this.views.priceBox1.applyTheme( cardColor);
        }
        if (this.views.priceBox2 != null) {
            this.views.priceBox2.applyTheme( cardColor);
        }
        if (this.views.priceBox3 != null) {
            this.views.priceBox3.applyTheme( cardColor);
        }
        if (this.views.priceBox4 != null) {
            this.views.priceBox4.applyTheme( cardColor);
        }
        if (this.views.priceBox5 != null) {
            this.views.priceBox5.applyTheme( cardColor);
        }
        if (this.views.priceBox6 != null) {
            this.views.priceBox6.applyTheme( cardColor);
        }
        int themeColor = MarketUtils.getThemeColor( ResourceIds.BGCOLOR_PANEL_H);
        if (this.views.price1Button != null) {
            DateUtils.setFillColor(this.views.price1Button, themeColor, 2);
        }
        if (this.views.price2Button != null) {
            DateUtils.setFillColor(this.views.price2Button, themeColor, 2);
        }
        if (this.views.price3Button != null) {
            DateUtils.setFillColor(this.views.price3Button, themeColor, 2);
        }
        if (this.views.price4Button != null) {
            DateUtils.setFillColor(this.views.price4Button, themeColor, 2);
        }
        if (this.views.price5Button != null) {
            DateUtils.setFillColor(this.views.price5Button, themeColor, 2);
        }
        if (this.views.price6Button != null) {
            DateUtils.setFillColor(this.views.price6Button, themeColor, 2);
        }
        if (this.views.ctrl != null) {
            this.views.ctrl.applyBackground();
        }
    }

    /**
     * Opens the chosen screen with no model attached.
     */
    @Override
    public final void onResult(Screen screen) {
        dispatchEvent(screen, null);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Popup mode uses its own layout, which also holds the menu.
        View inflate = layoutInflater.inflate(!popupMode ? LayoutIds.equity_ah_view_ctrl : LayoutIds.mx_equity_ah_view_ctrl, viewGroup, false);
        // The inflated root is kept in titleBar.c. onPageReady measures it, onResume posts to it,
        // and onViewCreated detaches the layout groups from it.
        this.titleBar.c = (ViewGroup) inflate;
        this.views.ctrl = (CompositeCtrl) inflate.findViewById( ViewIds.compCtrl);
        this.views.refreshLayout = (SwipeRefreshLayout) inflate.findViewById( ViewIds.dragToRefresh);
        this.views.firstBalanceLayout = (RelativeLayout) inflate.findViewById( ViewIds.view_firstBalance);
        this.views.balanceBox1 = (UCBalanceBoxView) inflate.findViewById( ViewIds.viewBalanceBox1);
        this.views.balanceBox2 = (UCBalanceBoxView) inflate.findViewById( ViewIds.viewBalanceBox2);
        this.views.sep1 = inflate.findViewById( ViewIds.view_Container_sep1);
        this.views.sep2 = inflate.findViewById( ViewIds.view_Container_sep2);
        this.views.priceLayout = (RelativeLayout) inflate.findViewById( ViewIds.view_Price);
        this.views.priceBox1 = (UCPriceBoxView) inflate.findViewById( ViewIds.viewPriceBox1);
        this.views.priceBox2 = (UCPriceBoxView) inflate.findViewById( ViewIds.viewPriceBox2);
        this.views.priceBox3 = (UCPriceBoxView) inflate.findViewById( ViewIds.viewPriceBox3);
        this.views.price1Button = (Button) inflate.findViewById( ViewIds.btnPrice1);
        this.views.price2Button = (Button) inflate.findViewById( ViewIds.btnPrice2);
        this.views.price3Button = (Button) inflate.findViewById( ViewIds.btnPrice3);
        this.views.secondBalanceLayout = (RelativeLayout) inflate.findViewById( ViewIds.view_SecondBalance);
        this.views.balanceBox3 = (UCBalanceBoxView) inflate.findViewById( ViewIds.viewBalanceBox3);
        this.views.balanceBox4 = (UCBalanceBoxView) inflate.findViewById( ViewIds.viewBalanceBox4);
        this.views.sep3 = inflate.findViewById( ViewIds.view_Container_sep3);
        this.views.sep4 = inflate.findViewById( ViewIds.view_Container_sep4);
        this.views.priceLayout2 = (RelativeLayout) inflate.findViewById( ViewIds.view_Price2);
        this.views.priceBox4 = (UCPriceBoxView) inflate.findViewById( ViewIds.viewPriceBox4);
        this.views.priceBox5 = (UCPriceBoxView) inflate.findViewById( ViewIds.viewPriceBox5);
        this.views.priceBox6 = (UCPriceBoxView) inflate.findViewById( ViewIds.viewPriceBox6);
        this.views.price4Button = (Button) inflate.findViewById( ViewIds.btnPrice4);
        this.views.price5Button = (Button) inflate.findViewById( ViewIds.btnPrice5);
        this.views.price6Button = (Button) inflate.findViewById( ViewIds.btnPrice6);
        // Only the popup layout is searched for the menu, so outside popup mode the menu stays
        // null and every menu step below is skipped.
        if (popupMode) {
            this.views.menu = (UCMenuView) inflate.findViewById( ViewIds.viewMenu);
        }
        return inflate;
    }

    /**
     * Sets ready; nothing else here reads it.
     */
    public final void onPrepare() {
        this.ready = true;
    }

    /**
     * Removes the control's fragments and drops its scroll listener, which onViewCreated set to
     * this fragment, so the control keeps no link to it after the view is gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.views.ctrl != null) {
            this.views.ctrl.removeAllFragments();
            this.views.ctrl.scrollListener = null;
        }
    }

    /**
     * Binds every box to its cached quote and rebuilds quoteCodes, then sends them. The true flag
     * passed to getQuote is used for every lookup.
     */
    @Override
    public final void onBeforeStart() {
        if (this.appDelegate != null) {
            this.appDelegate.orderManager.getClass();
            final boolean marketActive = FeatureFlags.isActive();
            MarketUtils.runOnUiThread(new ViewUpdateTask(this, marketActive, 15));
        }
        Quote2 q = QuoteCache.getQuote("NBDQBAL", true);
        Quote2 q2 = QuoteCache.getQuote("NBSZDQBAL", true);
        // The two balance quotes go to boxes 1 and 2 in popup mode and to boxes 3 and 4 otherwise,
        // so in each mode only one pair of balance boxes gets data.
        if (popupMode) {
            if (this.views.balanceBox1 != null) {
                this.views.balanceBox1.setDataContext(q);
            }
            if (this.views.balanceBox2 != null) {
                this.views.balanceBox2.setDataContext(q2);
            }
        } else {
            if (this.views.balanceBox3 != null) {
                this.views.balanceBox3.setDataContext(q);
            }
            if (this.views.balanceBox4 != null) {
                this.views.balanceBox4.setDataContext(q2);
            }
        }
        // The first three codes are normalized with 3 and the last three with 2. The order of
        // code1 to code6 must match priceBox1 to priceBox6 and the button indexes 0 to 5.
        String code1 = MarketUtils.normalizeCode(".SSEA", Exchange.None, 3);
        String code2 = MarketUtils.normalizeCode(".SSEC", Exchange.None, 3);
        String code3 = MarketUtils.normalizeCode("/.CSI300", Exchange.None, 3);
        String code4 = MarketUtils.normalizeCode(".SZSC1", Exchange.None, 2);
        String code5 = MarketUtils.normalizeCode(".SZS100", Exchange.None, 2);
        String code6 = MarketUtils.normalizeCode(".CHINEXTP", Exchange.None, 2);
        Quote2 q3 = QuoteCache.getQuote(code1, true);
        Quote2 q4 = QuoteCache.getQuote(code2, true);
        Quote2 q5 = QuoteCache.getQuote(code3, true);
        Quote2 q6 = QuoteCache.getQuote(code4, true);
        Quote2 q7 = QuoteCache.getQuote(code5, true);
        Quote2 q8 = QuoteCache.getQuote(code6, true);
        if (this.views.priceBox1 != null) {
            this.views.priceBox1.setDataContext(q3);
        }
        if (this.views.priceBox2 != null) {
            this.views.priceBox2.setDataContext(q4);
        }
        if (this.views.priceBox3 != null) {
            this.views.priceBox3.setDataContext(q5);
        }
        if (this.views.priceBox4 != null) {
            this.views.priceBox4.setDataContext(q6);
        }
        if (this.views.priceBox5 != null) {
            this.views.priceBox5.setDataContext(q7);
        }
        if (this.views.priceBox6 != null) {
            this.views.priceBox6.setDataContext(q8);
        }
        // Clears the list and refills it under the lock, so onShown never sends a half-built list.
        // The last four entries are balance codes, and no button reaches them.
        synchronized (this.quoteCodes) {
            this.quoteCodes.clear();
            this.quoteCodes.add(code1);
            this.quoteCodes.add(code2);
            this.quoteCodes.add(code3);
            this.quoteCodes.add(code4);
            this.quoteCodes.add(code5);
            this.quoteCodes.add(code6);
            this.quoteCodes.add("NBDQBAL");
            this.quoteCodes.add(".SQUOTA.HS");
            this.quoteCodes.add("NBSZDQBAL");
            this.quoteCodes.add(".SQUOTA.HZ");
        }
        onShown();
    }

    /**
     * Posts the deferred action to the root view's queue, so it runs after the current resume work
     * has finished.
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((ViewGroup) this.titleBar.c).post(new DeferredAction(4, this));
    }

    public final void onRestore() {
        this.ready = true;
    }

    /**
     * Detaches every box from its quote after the page stops; onBeforeStart binds them again on
     * the next start.
     */
    @Override
    public final void onAfterStop() {
        if (this.views.balanceBox1 != null) {
            this.views.balanceBox1.setDataContext(null);
        }
        if (this.views.balanceBox2 != null) {
            this.views.balanceBox2.setDataContext(null);
        }
        if (this.views.balanceBox3 != null) {
            this.views.balanceBox3.setDataContext(null);
        }
        if (this.views.balanceBox4 != null) {
            this.views.balanceBox4.setDataContext(null);
        }
        if (this.views.priceBox1 != null) {
            this.views.priceBox1.setDataContext(null);
        }
        if (this.views.priceBox2 != null) {
            this.views.priceBox2.setDataContext(null);
        }
        if (this.views.priceBox3 != null) {
            this.views.priceBox3.setDataContext(null);
        }
        if (this.views.priceBox4 != null) {
            this.views.priceBox4.setDataContext(null);
        }
        if (this.views.priceBox5 != null) {
            this.views.priceBox5.setDataContext(null);
        }
        if (this.views.priceBox6 != null) {
            this.views.priceBox6.setDataContext(null);
        }
    }

    /**
     * Turns a button index into a screen. A code with a known exchange opens QuoteL1, a code with
     * no exchange but some text opens QuoteIC, and an empty code opens nothing.
     */
    public final void openQuoteAt(int index) {
        String code = null;
        // An index beyond the list, for example any index before onBeforeStart has filled it,
        // leaves the code null.
        if (index < this.quoteCodes.size()) {
            code = (String) this.quoteCodes.get(index);
        }
        if (MarketUtils.getExchange(code) != Exchange.None) {
            ModelBase modelBase = new ModelBase();
            modelBase.tag = code;
            dispatchEvent(Screen.QuoteL1, modelBase);
        } else if (!StringUtils.isNullOrEmpty(code)) {
            ModelBase modelBase2 = new ModelBase();
            modelBase2.tag = code;
            dispatchEvent(Screen.QuoteIC, modelBase2);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onChange(ListenerRegistry listenerRegistry, AppSettingKey appSettingKey) {
        super.onChange(listenerRegistry, appSettingKey);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Moves the layout groups from the inflated root into the composite control, then wires the
     * buttons and the menu.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Each group is detached from the root first, so it has no parent when it is handed to
        // addGroup below.
        if (this.views.firstBalanceLayout != null) {
            ((ViewGroup) this.titleBar.c).removeView( this.views.firstBalanceLayout);
        }
        if (this.views.secondBalanceLayout != null) {
            ((ViewGroup) this.titleBar.c).removeView( this.views.secondBalanceLayout);
        }
        if (this.views.priceLayout != null) {
            ((ViewGroup) this.titleBar.c).removeView( this.views.priceLayout);
        }
        if (this.views.priceLayout2 != null) {
            ((ViewGroup) this.titleBar.c).removeView( this.views.priceLayout2);
        }
        if (this.views.menu != null) {
            ((ViewGroup) this.titleBar.c).removeView( this.views.menu);
        }
        // Button indexes 0 to 5 map to the first six entries of quoteCodes, and openQuoteAt reads
        // them.
        if (this.views.price1Button != null) {
            this.views.price1Button.setOnClickListener(new QuoteButtonListener(this, 0));
        }
        if (this.views.price2Button != null) {
            this.views.price2Button.setOnClickListener(new QuoteButtonListener(this, 1));
        }
        if (this.views.price3Button != null) {
            this.views.price3Button.setOnClickListener(new QuoteButtonListener(this, 2));
        }
        if (this.views.price4Button != null) {
            this.views.price4Button.setOnClickListener(new QuoteButtonListener(this, 3));
        }
        if (this.views.price5Button != null) {
            this.views.price5Button.setOnClickListener(new QuoteButtonListener(this, 4));
        }
        if (this.views.price6Button != null) {
            this.views.price6Button.setOnClickListener(new QuoteButtonListener(this, 5));
        }
        if (this.views.ctrl != null) {
            this.views.ctrl.setFragmentManager(getFragmentManager());
            this.views.ctrl.stretchLast = false;
            // The control is given the pull-to-refresh layout, and this fragment becomes its
            // scroll listener until onDestroyView clears it.
            this.views.ctrl.setRefreshLayout((SwipeRefreshLayout) this.views.refreshLayout, true);
            this.views.ctrl.scrollListener = this;
        }
        // The two modes stack the groups in different orders. In popup mode, each price row comes
        // before its balance row and the menu goes last. Otherwise, each balance row comes first.
        if (popupMode) {
            if (this.views.priceLayout != null) {
                this.views.ctrl.addGroup(this.views.priceLayout);
            }
            if (this.views.firstBalanceLayout != null) {
                this.views.ctrl.addGroup(this.views.firstBalanceLayout);
            }
            if (this.views.priceLayout2 != null) {
                this.views.ctrl.addGroup(this.views.priceLayout2);
            }
            if (this.views.secondBalanceLayout != null) {
                this.views.ctrl.addGroup(this.views.secondBalanceLayout);
            }
            if (this.views.menu != null) {
                // The menu does not select an item automatically, reports choices to this fragment
                // through onResult, and lists the session search history.
                this.views.menu.autoSelect = false;
                this.views.menu.listener = this;
                this.views.menu.setItems( session.searchHistory, Screen.None);
                this.views.ctrl.addGroup(this.views.menu);
            }
        } else {
            if (this.views.firstBalanceLayout != null) {
                this.views.ctrl.addGroup(this.views.firstBalanceLayout);
            }
            if (this.views.priceLayout != null) {
                this.views.ctrl.addGroup(this.views.priceLayout);
            }
            if (this.views.secondBalanceLayout != null) {
                this.views.ctrl.addGroup(this.views.secondBalanceLayout);
            }
            if (this.views.priceLayout2 != null) {
                this.views.ctrl.addGroup(this.views.priceLayout2);
            }
        }
        // Called once all groups are added, so the control syncs with the final set.
        if (this.views.ctrl != null) {
            this.views.ctrl.syncFragments();
        }
    }
}
