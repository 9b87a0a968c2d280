/*
 * Shared steps for the derivatives and stock-options tests, each a chain of taps and waits that
 * leaves the app on a known page and returns what the next step needs. login drives a settings row
 * and then follows the session state's connection status for the product the opened page serves.
 * orderDialog, amendPage and cancelPage build on orderRow, which builds on openPortfolio, so each
 * call starts again from the main page's balance panel. placeOrder, buy and the two start methods
 * combine login and the portfolio into fixtures with an order resting at the server.
 */
package app.portfolio.derivatives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.Supplier;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.account.ui.ChangePasswordFragment;
import app.account.ui.DerivativesLoginFragment;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.ProductType;
import app.enums.Screen;
import app.base2.ActionDialog;
import app.common.MessageHelper;
import app.melbelio.CancelOrderFragment;
import app.melbelio.MelbeLioFragment;
import app.portfolio.ui.OrderRowHolder;
import app.portfolio.ui.PositionViewHolder;
import app.res.ViewIds;
import app.search.SearchResultHolder;
import app.search.SymbolSearchFragment;
import app.settings.SettingsSteps;
import app.ui.refresh.PortfolioMiniPanel;
import app.watchlist.edit.WatchlistFragment;
import stub.server.StubServer;
import ticket.derivatives.DerivativesTicketFragment;

/**
 * The steps the derivatives and stock-options job tests share, behind the futures or stock-options licence that
 * the test sets before the start: the login by the settings' account row, the portfolio by the main page's
 * balance page of the account, an order placed through the derivatives ticket and the order dialog of the
 * portfolio's orders tab.
 */
public final class DerivativesSteps {

    private DerivativesSteps() {}

    /**
     * Logs in on the derivatives (or, with only the stock-options licence, the stock-options) login page, which
     * the settings' account row after the header and the equity row opens while no session of it is up;
     * returns once the server has answered.
     */
    public static void login(RootMXViewCtrl root, String userId, String password) throws InterruptedException {
        // Row 2 with a null page check accepts whichever login page that row opens, whatever its
        // mode.
        login(root, 2, null, userId, password);
    }

    /** Logs in as above on the stock-options login page, which with both licences the row after the derivatives row opens. */
    public static void loginStockOptions(RootMXViewCtrl root, String userId, String password) throws InterruptedException {
        // Row 3 with Boolean.TRUE makes the wait accept only a page in stock-options mode.
        login(root, 3, Boolean.TRUE, userId, password);
    }

    /**
     * A boxed Boolean allows the null case: null accepts a page in either mode, while a non-null
     * value must equal the page's stockOptsMode.
     */
    private static void login(RootMXViewCtrl root, int row, Boolean stockOptsPage, String userId, String password)
            throws InterruptedException {
        // openSettings returns the settings list, and row picks the holder at the given position,
        // whose tap opens the login page.
        SettingsSteps.row(SettingsSteps.openSettings(root), row).itemView.performClick();
        DerivativesLoginFragment[] page = new DerivativesLoginFragment[1];
        // The login page the row opens takes the place of one shown before.
        JobSteps.idleUntil(() -> (page[0] = SettingsSteps.page(root, DerivativesLoginFragment.class)) != null
                && (stockOptsPage == null || stockOptsPage.equals(page[0].stockOptsMode)), 15);
        assertNotNull("the derivatives login page did not open", page[0]);
        ((EditText) page[0].getView().findViewById(ViewIds.txt_EditID)).setText(userId);
        ((EditText) page[0].getView().findViewById(ViewIds.txt_EditPwd)).setText(password);
        // The login tap is sent before the mode is read, and the mode then picks which connection
        // status to follow.
        page[0].getView().findViewById(ViewIds.btn_Login).performClick();
        SessionState state = SessionState.getInstance();
        // g2sofConnStatus is followed for a stock-options page and g2ffConnStatus otherwise; the
        // mode is copied into a local so the supplier can capture it.
        boolean stockOpts = page[0].stockOptsMode;
        java.util.function.Supplier<ConnectionState> status = () -> stockOpts ? state.g2sofConnStatus : state.g2ffConnStatus;
        // The first wait lasts until the status leaves Disconnected, so the attempt has begun; the
        // second until it settles on Connected or falls back to Disconnected. Without the first, a
        // status still Disconnected from before the tap would end the second wait at once.
        JobSteps.idleUntil(() -> status.get() != ConnectionState.Disconnected, 5);
        JobSteps.idleUntil(() -> status.get() == ConnectionState.Connected || status.get() == ConnectionState.Disconnected, 15);
    }

    /**
     * The password change the server asks for at the login: user1 logs in with pw1, the login page opens the
     * change-password page, where the user types pw2 and confirms; returns once the page has closed and the
     * forced session (its status) has ended, or the wait ran out.
     */
    public static void changePasswordAtLogin(RootMXViewCtrl root, StubServer server, Supplier<ConnectionState> status)
            throws InterruptedException {
        // Adding user1 to forcePasswordChange makes the server ask this user for a new password at
        // the next login.
        server.forcePasswordChange.add("user1");
        login(root, "user1", "pw1");
        SettingsSteps.confirmPassword(root, "pw1", "pw2");
        // The caller's supplier picks which session's end is awaited, so the method serves both
        // the derivatives and the stock-options status.
        JobSteps.idleUntil(() -> SettingsSteps.page(root, ChangePasswordFragment.class) == null
                && status.get() == ConnectionState.Disconnected, 10);
    }

    /**
     * Opens the derivatives (ProductType.Derivatives) or stock-options portfolio as the user does once logged in:
     * the menu's main page button, then a tap on the account's balance page of the main page's portfolio pager.
     */
    public static PortfolioDerivativesFragment openPortfolio(RootMXViewCtrl root, ProductType account) throws InterruptedException {
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.Main).performClick();
        // balance returns null until the main page is resumed and its pager holds a panel of the
        // account with an account id, so the wait covers both the page and its data.
        PortfolioMiniPanel[] balance = new PortfolioMiniPanel[1];
        JobSteps.idleUntil(() -> (balance[0] = balance(root, account)) != null, 10);
        assertNotNull("the main page shows no balance of the account", balance[0]);
        // The panel's tap switches navCtrl to the account's portfolio, which is awaited as a
        // resumed PortfolioDerivativesFragment.
        balance[0].performClick();
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof PortfolioDerivativesFragment && page[0].isResumed(), 10);
        assertTrue("the derivatives portfolio is not shown", page[0] instanceof PortfolioDerivativesFragment);
        return (PortfolioDerivativesFragment) page[0];
    }

    /** The main page's balance page of the account, or null while it shows none. */
    private static PortfolioMiniPanel balance(RootMXViewCtrl root, ProductType account) {
        Fragment main = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        // Only a resumed WatchlistFragment in navCtrl counts as the main page; anything else gives
        // null, which keeps the caller's wait going.
        if (!(main instanceof WatchlistFragment) || !main.isResumed()) {
            return null;
        }
        PortfolioMiniView pager = (PortfolioMiniView) ((WatchlistFragment) main).views.viewPortfolio;
        // With no data listener the pager counts as empty; otherwise its items are walked in
        // order, and the first panel with the account's balance type and a non-null account id is
        // returned, so a panel still without its account is skipped.
        for (Object page : pager.dataListener == null ? java.util.Collections.emptyList() : (java.util.List<?>) pager.dataListener.items) {
            PortfolioMiniPanel panel = (PortfolioMiniPanel) page;
            if (panel.dataContext != null && panel.dataContext.balanceType == account
                    && panel.dataContext.accountId != null) {
                return panel;
            }
        }
        return null;
    }

    /**
     * Places a limit buy through the ticket as the user does: the portfolio's ticket button, the ticket's
     * search button, the contract's row among the products the search lists for the code typed on the pad,
     * then the detailed input's price and quantity, buy and confirm. Returns the ticket once the server has
     * taken the order (the confirmation closes).
     */
    public static DerivativesTicketFragment placeOrder(RootMXViewCtrl root, String contract, String price, String qty)
            throws InterruptedException {
        // The ticket always opens from the ProductType.Derivatives portfolio's menu, whatever
        // contract is then searched.
        openPortfolio(root, ProductType.Derivatives).menuView.buttons.get(Screen.DerivativesTicket).performClick();
        DerivativesTicketFragment[] ticket = new DerivativesTicketFragment[1];
        JobSteps.idleUntil(() -> (ticket[0] = JobSteps.find(root.getSupportFragmentManager(), DerivativesTicketFragment.class)) != null
                && ticket[0].getView() != null, 10);
        assertNotNull("the ticket page is not shown", ticket[0]);
        ticket[0].getView().findViewById(ViewIds.btnSearch).performClick();
        // viewSearch is looked up in the root after the ticket's search button, and its tap brings
        // up the number pad whose text field takes the contract code.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.viewSearch) != null, 10);
        root.findViewById(ViewIds.viewSearch).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.numPadView) != null
                && root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1) != null, 15);
        ((EditText) root.findViewById(ViewIds.numPadView).findViewById(ViewIds.textview1)).setText(contract);
        // The results table is read from the SymbolSearchFragment, and the row must carry the
        // contract's symbol, since rows listed before the text was set may come first.
        RecyclerView table = (RecyclerView) JobSteps.find(root.getSupportFragmentManager(), SymbolSearchFragment.class).views.valueH;
        View[] row = new View[1];
        JobSteps.idleUntil(() -> (row[0] = JobSteps.firstRow(table, SearchResultHolder.class)) != null
                && contract.equals(((SearchResultHolder) table.getChildViewHolder(row[0])).data.symbol), 10);
        assertNotNull("the search page does not list " + contract, row[0]);
        row[0].performClick();
        // The row's tap loads the contract into the ticket; activeQuote's code matching it shows
        // the ticket is on that contract before prices are typed.
        JobSteps.idleUntil(() -> ticket[0].activeQuote != null && contract.equals(ticket[0].activeQuote.code), 10);
        assertNotNull("the ticket never loaded the contract", ticket[0].activeQuote);
        buy(root, ticket[0], price, qty);
        return ticket[0];
    }

    /**
     * On the ticket that shows a contract: the detailed input's price and quantity typed on the pad (each
     * ended with Next; an empty text keeps the field's value), buy and confirm; returns once the server has
     * taken the order (the confirmation closes).
     */
    public static void buy(RootMXViewCtrl root, DerivativesTicketFragment ticket, String price, String qty)
            throws InterruptedException {
        // The detailed input must be shown before btn_Price1 is tapped; the price is then typed
        // before the quantity, as the fields follow each other on the same pad.
        root.findViewById(ViewIds.btn_Detail).performClick();
        JobSteps.idleUntil(() -> ticket.detailInputView.isShown(), 5);
        root.findViewById(ViewIds.btn_Price1).performClick();
        JobSteps.type(ticket.detailInputView.numPad, price);
        JobSteps.type(ticket.detailInputView.numPad, qty);
        root.findViewById(ViewIds.btn_Buy).performClick();
        // btn_Confirm is looked up in the root: it appearing means the confirmation is up, and it
        // disappearing after the tap means the server took the order.
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_Confirm) != null, 5);
        root.findViewById(ViewIds.btn_Confirm).performClick();
        JobSteps.idleUntil(() -> root.findViewById(ViewIds.btn_Confirm) == null, 10);
    }

    /**
     * Starts the app against the server (the test has set the account's licence), logs in and opens the
     * account's portfolio by its balance page; returns the portfolio's view once its summary shows the
     * purchasing power the server pushes.
     */
    public static View portfolioSummary(StubServer server, ProductType account) throws InterruptedException {
        // Always logs in as user1 with pw1.
        RootMXViewCtrl root = JobSteps.startMain(server);
        login(root, "user1", "pw1");
        View page = openPortfolio(root, account).getView();
        // The purchasing power label stays empty until the server's push fills it, so non-empty
        // text shows the summary has data.
        TextView power = page.findViewById(ViewIds.lblVal_PurchasePower);
        JobSteps.idleUntil(() -> power.getText().length() > 0, 10);
        return page;
    }

    /**
     * The order dialog's amend action on the account's first order, and the amend page once it shows the order and
     * is resumed (its onResume switches the input off, so a tap before it would be lost).
     */
    public static MelbeLioFragment amendPage(RootMXViewCtrl root, ProductType account) throws InterruptedException {
        // firstButton is the order dialog's amend action; orderDialog has already reopened the
        // portfolio and tapped the first order.
        orderDialog(root, account).firstButton.performClick();
        MelbeLioFragment[] page = new MelbeLioFragment[1];
        JobSteps.idleUntil(() -> (page[0] = JobSteps.find(root.getSupportFragmentManager(), MelbeLioFragment.class)) != null
                && page[0].orderDetail != null && !page[0].isLocked && page[0].isResumed(), 10);
        assertNotNull("the amend page is not shown", page[0]);
        return page[0];
    }

    /** The order dialog's cancel action on the account's first order, and the cancel page once it shows the order and is resumed. */
    public static CancelOrderFragment cancelPage(RootMXViewCtrl root, ProductType account) throws InterruptedException {
        // secondButton is the order dialog's cancel action.
        orderDialog(root, account).secondButton.performClick();
        CancelOrderFragment[] page = new CancelOrderFragment[1];
        JobSteps.idleUntil(() -> (page[0] = JobSteps.find(root.getSupportFragmentManager(), CancelOrderFragment.class)) != null
                && page[0].getView() != null && page[0].order != null && page[0].isResumed(), 10);
        assertNotNull("the cancel page is not shown", page[0]);
        return page[0];
    }

    /** The first order's row on the account's portfolio's orders tab, opened by the balance page and the tab's button. */
    public static View orderRow(RootMXViewCtrl root, ProductType account) throws InterruptedException {
        PortfolioDerivativesFragment portfolio = openPortfolio(root, account);
        // The orders tab button shows the order book, whose table shownRow lays out and polls for
        // an OrderRowHolder row.
        portfolio.getView().findViewById(ViewIds.btnOrderbook).performClick();
        View row = shownRow(portfolio.orderbookView.tableHolder.table, OrderRowHolder.class);
        assertNotNull("the orders tab shows no order", row);
        return row;
    }

    /** The row's text of the view id once it shows the text (or the timeout passed). */
    public static String rowText(View row, int id, String text) throws InterruptedException {
        TextView view = row.findViewById(id);
        // The text is returned even after a timeout, so the caller's assertion reports what the
        // row showed.
        JobSteps.idleUntil(() -> text.equals(view.getText().toString()), 10);
        return view.getText().toString();
    }

    /**
     * Taps the first order of the account's portfolio's orders tab and returns the order dialog it opens, which
     * shows the order's reference (its one detail: the dialog offers amend and cancel only).
     */
    public static ActionDialog orderDialog(RootMXViewCtrl root, ProductType account) throws InterruptedException {
        View row = orderRow(root, account);
        row.performClick();
        // The dialog is held in MessageHelper.dialogHolder, which is awaited to be showing after
        // the row's tap.
        JobSteps.idleUntil(() -> MessageHelper.dialogHolder != null && MessageHelper.dialogHolder.isShowing(), 5);
        assertTrue("the order dialog is not shown", MessageHelper.dialogHolder.isShowing());
        // The row's parent is the RecyclerView, which maps the row to its OrderRowHolder; that
        // holder's order gives originalRefNo, which the dialog's message must equal.
        String reference = ((OrderRowHolder) ((RecyclerView) row.getParent()).getChildViewHolder(row)).order.originalRefNo;
        assertEquals("the order dialog does not show the order's reference", reference,
                MessageHelper.dialogHolder.messageView.getText().toString());
        return MessageHelper.dialogHolder;
    }

    /** The first row of the holder's type that the table shows, laid out as on a phone screen; null while it shows none. */
    public static View shownRow(RecyclerView table, Class<?> holder) throws InterruptedException {
        View[] row = new View[1];
        JobSteps.idleUntil(() -> {
            // Every poll measures the table at exactly 480 by 2000 and lays it out there, so rows
            // for data that arrived since the last poll are bound before firstRow looks.
            table.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            table.layout(0, 0, 480, 2000);
            return (row[0] = JobSteps.firstRow(table, holder)) != null;
        }, 10);
        return row[0];
    }

    /**
     * Starts the app against the server (the test has set the futures licence), logs in and places a buy of
     * two HSIZ6 at 1, under the market, which rests: the order that the orders tab's dialog acts on.
     */
    public static RootMXViewCtrl startWithOrder(StubServer server) throws InterruptedException {
        // The contract HSIZ6 under HSI is registered with the server before the app starts, so the
        // ticket's search can list it.
        server.future("HSI", "HSIZ6", "20261230");
        RootMXViewCtrl root = JobSteps.startMain(server);
        login(root, "user1", "pw1");
        placeOrder(root, "HSIZ6", "1", "2");
        return root;
    }

    /**
     * Starts the app against the server (the test has set the stock-options licence) with an account that holds
     * three HSB230C6 contracts from earlier trading, logs in and places a buy of the ticket's one contract at 1.5,
     * under the market, which rests: the held contract's row on the stock-options portfolio's positions tab opens
     * its ticket (the ticket's search is hidden for stock options).
     */
    public static RootMXViewCtrl startWithStockOptionsOrder(StubServer server) throws InterruptedException {
        // holdStockOption gives user1 three HSB230C6 before the start, so the positions tab has a
        // row to tap.
        server.holdStockOption("user1", "pw1", "HSB230C6", 3);
        RootMXViewCtrl root = JobSteps.startMain(server);
        login(root, "user1", "pw1");
        PortfolioDerivativesFragment portfolio = openPortfolio(root, ProductType.StockOpts);
        // The positions button switches the portfolio to its positions table, read below by
        // shownRow.
        portfolio.getView().findViewById(ViewIds.btnPosition).performClick();
        View row = shownRow(portfolio.positionView.tableHolder.table, PositionViewHolder.class);
        assertNotNull("the positions tab shows no holding", row);
        row.performClick();
        DerivativesTicketFragment[] ticket = new DerivativesTicketFragment[1];
        JobSteps.idleUntil(() -> (ticket[0] = JobSteps.find(root.getSupportFragmentManager(), DerivativesTicketFragment.class)) != null
                && ticket[0].activeQuote != null, 10);
        assertNotNull("the holding opened no ticket", ticket[0]);
        // An empty quantity keeps the field's value, so the buy is of the count the ticket opens
        // with.
        buy(root, ticket[0], "1.5", "");
        return root;
    }
}
