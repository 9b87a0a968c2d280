/*
 * Runs one settings action on a ProfileFragment, chosen by mode. The action rebuilds and reloads
 * the rows, opens a change-password screen, requests a refresh, queues another SettingTask in the
 * background, or logs out one account area. Every logout branch keeps the same order: log out
 * through the main controller, null that area's SessionState fields, update the biometric flag,
 * save all preferences, then close the popup page. Modes 1, 3 and 7 only queue a new task with
 * mode 11, 12 or 9, so the logout runs as a separate step.
 */
package app.settings;

import app.config.SessionState;
import app.enums.Screen;
import app.util.MarketUtils;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class SettingTask implements Runnable {
    public final ProfileFragment owner;
    public final int mode;

    public SettingTask(ProfileFragment ret, int t) {
        this.mode = t;
        this.owner = ret;
    }

    @Override
    public final void run() {
        final ProfileFragment fg = this.owner;
      
        switch (this.mode) {
            case 0:
                // Rows are rebuilt before reloadData so the table reads the new row set. The cast
                // assumes headerViews.tableView is a UITableView.
                fg.buildRows();

                UITableView table = (UITableView) fg.headerViews.tableView;
                if (table != null) table.reloadData();
                break;
            case 1: MarketUtils.runInBackground(new SettingTask(fg, 11)); break;
            case 2: fg.dispatchEvent(Screen.StockOptionsChangePassword, null); break;
            case 3: MarketUtils.runInBackground(new SettingTask(fg, 12)); break;
            case 4: fg.dispatchEvent(Screen.EquityChangePassword, null); break;
            case 5: fg.requestRefresh(); break;
            case 6: fg.dispatchEvent(Screen.DerivativesChangePassword, null); break;
            case 7: MarketUtils.runInBackground(new SettingTask(fg, 9)); break;
            case 8: fg.dispatchEvent(Screen.EquityChangePassword, null); break;
            case 9:
                // This is the full logout. The device registration fields are cleared, and
                // updateBiometricNeeded gets (false, true), whereas the per-area branches pass the
                // current needBiometric and false.
                fg.appDelegate.mainController.logoutAll(false, false);
                SessionState ss = fg.session;
                ss.recoveryPhone = null;
                ss.mailHost = null;
                ss.deviceId = null;
                ss.deviceToken = null;
                ss.deviceSecret = null;
                ss.deviceRegistered = false;
                ss.updateBiometricNeeded(false, true);

                // Saved after the fields are nulled, so the cleared values are the ones that
                // persist.
                fg.appDelegate.settingsStore.saveAllPrefs();

                fg.closePopupPage();
                break;
            case 10:
                fg.appDelegate.mainController.logoutDerivatives(false);
                SessionState ms = fg.session;
                ms.pendingToken = null;
                ms.userName = null;
                ms.passwordHash = null;
                ms.updateBiometricNeeded(ms.needBiometric, false);

                fg.appDelegate.settingsStore.saveAllPrefs();

                fg.closePopupPage();
                break;
            case 11:
                fg.appDelegate.mainController.logoutStockOptions(false);
                SessionState ps = fg.session;
                ps.pendingOtp = null;
                ps.sessionSecret = null;
                ps.sessionKey = null;
                ps.updateBiometricNeeded(ps.needBiometric, false);

                fg.appDelegate.settingsStore.saveAllPrefs();

                fg.closePopupPage();
                break;
            // Any mode not listed, including the 12 queued by mode 3, logs out equity and clears
            // the PIN and secret question fields.
            default:
                fg.appDelegate.mainController.logoutEquity();
                SessionState guest = fg.session;
                guest.pendingPin = null;
                guest.secretQuestion = null;
                guest.secretAnswer = null;
                guest.updateBiometricNeeded(guest.needBiometric, false);

                fg.appDelegate.settingsStore.saveAllPrefs();

                fg.closePopupPage();
                break;
        }
    }
}
