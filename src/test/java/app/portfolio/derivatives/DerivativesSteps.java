package app.portfolio.derivatives;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.JobSteps;
import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.account.ui.DerivativesLoginFragment;
import app.config.SessionState;
import app.enums.ConnectionState;
import app.enums.ProductType;
import app.enums.Screen;
import app.res.ViewIds;
import app.settings.SettingsSteps;
import app.ui.refresh.PortfolioMiniPanel;
import app.watchlist.edit.WatchlistFragment;

/**
 * The steps the derivatives job tests share, behind the futures licence that the test sets before the start:
 * the derivatives login by the settings' account row, and the derivatives portfolio by the main page's
 * derivatives balance page.
 */
public final class DerivativesSteps {

    private DerivativesSteps() {}

    /**
     * Logs in on the derivatives login page, which the settings' derivatives account row (after the header
     * and the equity row) opens while no derivatives session is up; returns once the server has answered.
     */
    public static void login(RootMXViewCtrl root, String userId, String password) throws InterruptedException {
        SettingsSteps.row(SettingsSteps.openSettings(root), 2).itemView.performClick();
        DerivativesLoginFragment[] page = new DerivativesLoginFragment[1];
        JobSteps.idleUntil(() -> (page[0] = SettingsSteps.page(root, DerivativesLoginFragment.class)) != null, 15);
        assertNotNull("the derivatives login page did not open", page[0]);
        ((EditText) page[0].getView().findViewById(ViewIds.txt_EditID)).setText(userId);
        ((EditText) page[0].getView().findViewById(ViewIds.txt_EditPwd)).setText(password);
        page[0].getView().findViewById(ViewIds.btn_Login).performClick();
        SessionState state = SessionState.getInstance();
        JobSteps.idleUntil(() -> state.g2ffConnStatus != ConnectionState.Disconnected, 5);
        JobSteps.idleUntil(() -> state.g2ffConnStatus == ConnectionState.Connected
                || state.g2ffConnStatus == ConnectionState.Disconnected, 15);
    }

    /**
     * Opens the derivatives portfolio as the user does once logged in: the menu's main page button, then a tap
     * on the derivatives balance page of the main page's portfolio pager.
     */
    public static PortfolioDerivativesFragment openPortfolio(RootMXViewCtrl root) throws InterruptedException {
        ((UCMenuView) root.findViewById(ViewIds.viewChoice)).buttons.get(Screen.Main).performClick();
        PortfolioMiniPanel[] balance = new PortfolioMiniPanel[1];
        JobSteps.idleUntil(() -> (balance[0] = derivativesBalance(root)) != null, 10);
        assertNotNull("the main page shows no derivatives balance", balance[0]);
        balance[0].performClick();
        Fragment[] page = new Fragment[1];
        JobSteps.idleUntil(() -> (page[0] = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl))
                instanceof PortfolioDerivativesFragment && page[0].isResumed(), 10);
        assertTrue("the derivatives portfolio is not shown", page[0] instanceof PortfolioDerivativesFragment);
        return (PortfolioDerivativesFragment) page[0];
    }

    /** The main page's balance page of the derivatives account, or null while it shows none. */
    private static PortfolioMiniPanel derivativesBalance(RootMXViewCtrl root) {
        Fragment main = root.getSupportFragmentManager().findFragmentById(ViewIds.navCtrl);
        if (!(main instanceof WatchlistFragment) || !main.isResumed()) {
            return null;
        }
        PortfolioMiniView pager = (PortfolioMiniView) ((WatchlistFragment) main).views.viewPortfolio;
        for (Object page : pager.dataListener == null ? java.util.Collections.emptyList() : (java.util.List<?>) pager.dataListener.items) {
            PortfolioMiniPanel panel = (PortfolioMiniPanel) page;
            if (panel.dataContext != null && panel.dataContext.balanceType == ProductType.Derivatives
                    && panel.dataContext.accountId != null) {
                return panel;
            }
        }
        return null;
    }
}
