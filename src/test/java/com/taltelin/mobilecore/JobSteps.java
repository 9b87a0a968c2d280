package com.taltelin.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import app.common.UserPrefs;
import app.config.SessionState;
import app.cryptobox.MarketInfoFragment;
import app.enums.ConnectionState;
import app.enums.Screen;
import app.forms.PortfolioFragment;
import app.order.ui2.EquityTicketFragment;
import app.portfolio.ui.OrderRowHolder;
import app.res.ViewIds;
import app.search.SearchResultHolder;
import app.search.SymbolSearchFragment;
import app.util.MarketUtils;
import app.watchlist.edit.WatchlistFragment;
import stub.server.StubServer;

/**
 * The steps the job tests share: the app's start against the stand-in server, the equity login, and an
 * equity order placed through the ticket and found on the portfolio's orders tab, the market info
 * hub's tabs, and symbols added to the watchlist from the main page.
 */
public final class JobSteps {

    private JobSteps() {}

    /** The main window that startMain opened last, which leaveApp sends to the background. */
    private static ActivityController<RootMXViewCtrl> mainWindow;

    /** Idles the main looper in real time until the condition holds or the time is up. */
    public static void idleUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 20 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Starts the app against the server, and returns the main window the splash opens. The server's address
     * stands in for the build's blank domains. This is the HK fee-based build (blank brokerID: a broker build
     * turns the fee-based quote meter and subscription page off), whose broker id (saved as LastBrokerID; with
     * it the splash also loads the trade config) is the user's earlier choice, which no screen of the first
     * commit makes: it is put into the app's preferences, as a phone that ran the app before holds it. The
     * application, created before the test, has read its preferences and asked for its configs already: its
     * start's loading (AppCoreDelegate.startLoading) runs again, with the broker id and the server's address.
     * Nothing else is set; the trading sessions that an earlier test of the class (same JVM, whose sessions are
     * static) left up are logged out, as a fresh start has none.
     */
    public static RootMXViewCtrl startMain(StubServer server) throws InterruptedException {
        return startMain(server, View::performClick);
    }

    /** As above, with the welcome pager's skip button tapped by the given step. */
    public static RootMXViewCtrl startMain(StubServer server, Consumer<View> tap) throws InterruptedException {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        app.mainController.logoutAll(false, false);
        UserPrefs.prefs.edit().putString("LastBrokerID", "STUBBROKER").commit();
        String domain = "127.0.0.1:" + server.httpPort();
        app.mainController.urlConfig.statusUrl = domain;
        app.mainController.urlConfig.timeSeriesUrl = domain + "/";
        app.startLoading();
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        Intent main = AppStartTest.waitForNextActivity(splash, 20, tap);
        assertNotNull("the splash never finished", main);
        mainWindow = Robolectric.buildActivity(RootMXViewCtrl.class, main).setup();
        return mainWindow.get();
    }

    /**
     * Closes the app at a test's end, as a user leaving it does: its sessions are logged out (as startMain
     * does), and the main window pauses, stops and is destroyed, which stops the app's and the status bar's
     * one-second timers; their ticks would otherwise go on redrawing the window while the next test of the
     * class sets its application up, when the window has no application to lay its text out with.
     */
    public static void leaveApp() {
        if (mainWindow != null) {
            ((AppCoreDelegate) RuntimeEnvironment.getApplication()).mainController.logoutAll(false, false);
            mainWindow.pause().stop().destroy();
            mainWindow = null;
        }
    }

    /**
     * Logs the equity account in through the login page, as the user does: the menu's trade button,
     * while no equity session is up, opens the login page in place of the portfolio.
     */
    public static void loginEquity(RootMXViewCtrl root) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        idleUntil(() -> menu.buttons.get(Screen.EquityTrade) != null, 10);
        menu.buttons.get(Screen.EquityTrade).performClick();
        idleUntil(() -> root.findViewById(ViewIds.txt_EditID) != null, 20);
        assertNotNull("the login page is not shown", root.findViewById(ViewIds.txt_EditID));
        ((EditText) root.findViewById(ViewIds.txt_EditID)).setText("user1");
        ((EditText) root.findViewById(ViewIds.txt_EditPwd)).setText("pw1");
        root.findViewById(ViewIds.btn_Login).performClick();
        SessionState state = SessionState.getInstance();
        idleUntil(() -> state.tradeReqStatus == ConnectionState.Connected, 30);
        assertEquals(ConnectionState.Connected, state.tradeReqStatus);
        // The login page closes itself once the session is up.
        idleUntil(() -> root.currentPage() != Screen.LoginEquity, 10);
    }

    /**
     * Places an equity order through the ticket as the user does: the menu's trade button opens the
     * portfolio, its ticket button the ticket, whose search button takes the code on the pad; then the
     * price and the quantity on the ticket's pad, buy (or sell) and confirm. Returns the ticket page.
     */
    public static EquityTicketFragment placeEquityOrder(RootMXViewCtrl root, String code, String price,
            String qty, boolean buy) throws InterruptedException {
        openPortfolio(root).findViewById(ViewIds.btnTicket).performClick();
        EquityTicketFragment[] ticket = new EquityTicketFragment[1];
        idleUntil(() -> (ticket[0] = find(root.getSupportFragmentManager(), EquityTicketFragment.class)) != null
                && ticket[0].getView() != null, 10);
        assertNotNull("the ticket page is not shown", ticket[0]);
        ticket[0].getView().findViewById(ViewIds.btnSearch).performClick();
        idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 15);
        root.findViewById(ViewIds.viewSearch).performClick();
        idleUntil(() -> root.findViewById(ViewIds.numPadView) != null
                && root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1) != null, 15);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        input.setText(code);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(() -> ticket[0].ticketView != null && ticket[0].ticketView.security != null, 10);
        assertNotNull("the ticket never loaded the symbol", ticket[0].ticketView.security);

        root.findViewById(ViewIds.btn_Price1).performClick();
        type(ticket[0].ticketView.numPad, price);
        type(ticket[0].ticketView.numPad, qty);
        root.findViewById(buy ? ViewIds.btn_Buy : ViewIds.btn_Sell).performClick();
        idleUntil(() -> root.findViewById(ViewIds.btn_Confirm) != null, 15);
        root.findViewById(ViewIds.btn_Confirm).performClick();
        // The confirmation page closes when the server has taken the order.
        idleUntil(() -> root.findViewById(ViewIds.btn_Confirm) == null, 10);
        return ticket[0];
    }

    /**
     * Opens the quote page of the code as the user does: the menu's main page button, the main page's
     * search button, a tap on the search row for its pad, and the code typed there and confirmed with Done.
     */
    public static void searchQuote(RootMXViewCtrl root, String code) throws InterruptedException {
        showMain(root).views.btnSearch.performClick();
        idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 15);
        root.findViewById(ViewIds.viewSearch).performClick();
        idleUntil(() -> root.findViewById(ViewIds.numPadView) != null
                && root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1) != null, 15);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        input.setText(code);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Adds the codes to the watchlist as the user does: the main page's add button opens the search page, where
     * each code typed on the pad lists its symbol first and the row's add button adds it (as "code.HK", the
     * stock list's code); the menu's main page button then shows the list. The stock list the search reads
     * comes with the quote login: the market must have quoted the codes by then, and the user's quote package
     * must give HK codes (e.g. 431).
     */
    public static void addToWatchlist(RootMXViewCtrl root, String... codes) throws InterruptedException {
        WatchlistFragment main = showMain(root);
        main.views.btnAdd.performClick();
        idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 15);
        root.findViewById(ViewIds.viewSearch).performClick();
        idleUntil(() -> root.findViewById(ViewIds.numPadView) != null
                && root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1) != null, 15);
        EditText input = root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1);
        SymbolSearchFragment search = find(root.getSupportFragmentManager(), SymbolSearchFragment.class);
        RecyclerView table = (RecyclerView) search.views.valueH;
        for (String code : codes) {
            input.setText(code);
            String listed = code + ".HK";
            View[] row = new View[1];
            idleUntil(() -> (row[0] = firstRow(table, SearchResultHolder.class)) != null && MarketUtils.isSameSymbol(
                    ((SearchResultHolder) table.getChildViewHolder(row[0])).data.symbol, listed), 10);
            assertNotNull("the search page does not list " + listed, row[0]);
            row[0].findViewById(ViewIds.btnAdd).performClick();
            idleUntil(() -> search.watchList.containsSymbol(listed), 10);
            assertTrue("not added: " + listed, search.watchList.containsSymbol(listed));
        }
        showMain(root);
    }

    /** Shows the main page by the menu's button and returns it. */
    private static WatchlistFragment showMain(RootMXViewCtrl root) throws InterruptedException {
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.Main).performClick();
        Fragment[] main = new Fragment[1];
        idleUntil(() -> (main[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)) instanceof WatchlistFragment
                && main[0].isResumed(), 10);
        assertTrue("the main page is not shown", main[0] instanceof WatchlistFragment);
        return (WatchlistFragment) main[0];
    }

    /** Opens the portfolio by the menu's trade button (the equity session is up) and returns its view. */
    public static View openPortfolio(RootMXViewCtrl root) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        menu.buttons.get(Screen.EquityTrade).performClick();
        Fragment[] page = new Fragment[1];
        idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl)) instanceof PortfolioFragment
                && page[0].isResumed() && page[0].getView() != null, 10);
        assertTrue("the portfolio is not shown", page[0] instanceof PortfolioFragment && page[0].isResumed());
        return page[0].getView();
    }

    /**
     * The portfolio's orders tab, shown by the user's tap, once it lists an order row; returns the row's
     * view (a tap on it opens the order dialog).
     */
    public static View orderRow(RootMXViewCtrl root) throws InterruptedException {
        View portfolio = openPortfolio(root);
        portfolio.findViewById(ViewIds.btnOrderbook).performClick();
        OrderbookView book = (OrderbookView) portfolio.findViewById(ViewIds.viewOrderbook);
        RecyclerView table = book.tableHolder.table;
        View[] row = new View[1];
        idleUntil(() -> (row[0] = firstOrderRow(table)) != null, 10);
        assertNotNull("the orders tab shows no order", row[0]);
        return row[0];
    }

    private static View firstOrderRow(RecyclerView table) {
        return firstRow(table, OrderRowHolder.class);
    }

    /** The first row the table shows whose holder is of the type, or null. */
    public static View firstRow(RecyclerView table, Class<?> holder) {
        for (int i = 0; i < table.getChildCount(); i++) {
            if (holder.isInstance(table.getChildViewHolder(table.getChildAt(i)))) {
                return table.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Opens the market info hub by the menu's button and taps its tab of the title; returns the page the
     * hub then shows (null if none).
     */
    public static Fragment openMarketTab(RootMXViewCtrl root, int titleRes) throws InterruptedException {
        UCMenuView menu = (UCMenuView) root.findViewById(ViewIds.viewChoice);
        menu.buttons.get(Screen.EquityInfo).performClick();
        String title = MarketUtils.getStringRes(titleRes);
        Button[] tab = new Button[1];
        idleUntil(() -> hub(root) != null && hub(root).views.symbolCache != null
                && (tab[0] = button((ViewGroup) hub(root).views.symbolCache, title)) != null, 10);
        assertNotNull("the market info hub has no tab " + title, tab[0]);
        tab[0].performClick();
        Fragment[] page = new Fragment[1];
        idleUntil(() -> (page[0] = hub(root).fragmentManager) != null && page[0].getView() != null, 10);
        return page[0];
    }

    /** The market info hub, while the main window shows it. */
    public static MarketInfoFragment hub(RootMXViewCtrl root) {
        Fragment shown = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        return shown instanceof MarketInfoFragment ? (MarketInfoFragment) shown : null;
    }

    /** The button under the group that carries the label (a tab of a selector), or null. */
    public static Button button(ViewGroup group, String label) {
        for (int i = 0; group != null && i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = button((ViewGroup) child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Finds the first fragment of the type shown by the manager or one of its fragments. */
    public static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text on the number pad's keys and presses its Next key. */
    public static void type(View pad, String text) {
        for (char c : text.toCharArray()) {
            int key = c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero
                    : TCUCNumPadView.keypadButtonIds[c - '1'];
            pad.findViewById(key).performClick();
        }
        pad.findViewById(ViewIds.btn_Next).performClick();
    }

    /**
     * Logs the equity account in through the login page, whose reply gives the quote stream its login, and
     * waits until the quote stream is logged in and has named its info web hosts.
     */
    public static void loginQuotes(RootMXViewCtrl root) throws InterruptedException {
        loginEquity(root);
        SessionState state = SessionState.getInstance();
        idleUntil(() -> state.infoConnStatus == ConnectionState.Connected && state.getThirdHost() != null, 40);
        assertEquals(ConnectionState.Connected, state.infoConnStatus);
    }
}
