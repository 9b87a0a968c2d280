/*
 * Performs one controller action on a RootMXViewCtrl, selected by mode. Mode 0 navigates to the
 * main screen, 2 to 5 set one of four connection statuses, and 6 and 7 log out derivatives and
 * stock options. Mode 1, or any unlisted mode, logs out equity.
 */
package viewactions;

import com.taltelin.mobilecore.mxuicore.RootMXViewCtrl;

import app.enums.ConnectionState;
import app.enums.Screen;

public final class ControllerActionTask implements Runnable {
  public final int mode;
  public final RootMXViewCtrl controller;

  @Override
  public final void run() {
    // Modes 2 to 5 all set their status to Connecting; no mode reports any other state.
    ConnectionState connectionState = ConnectionState.Connecting;
    int mode = this.mode;
    RootMXViewCtrl rootMXViewCtrl = this.controller;
    switch (mode) {
      case 0: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.getClass();
        rootMXViewCtrl.navigateTo(Screen.Main, null);
        break;
      }
      case 1: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appState.mainController.logoutEquity();
        break;
      }
      case 2: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appConfig.setTradeReqStatus(connectionState);
        break;
      }
      case 3: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appConfig.setInfoConnStatus(connectionState);
        break;
      }
      case 4: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appConfig.setG2sofConnStatus(connectionState);
        break;
      }
      case 5: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appConfig.setG2ffConnStatus(connectionState);
        break;
      }
      case 6: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        // The derivatives and stock-options logouts both pass false, while the equity logout takes
        // no argument.
        rootMXViewCtrl.appState.mainController.logoutDerivatives(false);
        break;
      }
      case 7: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appState.mainController.logoutStockOptions(false);
        break;
      }
      // Unlisted modes, negative ones included, repeat the equity logout of mode 1.
      default: {
        int defaultState = RootMXViewCtrl.DEFAULT_STATE;
        rootMXViewCtrl.appState.mainController.logoutEquity();
        break;
      }
    }
  }

  public ControllerActionTask(RootMXViewCtrl rootMXViewCtrl, int mode) {
    this.mode = mode;
    this.controller = rootMXViewCtrl;
  }
}
