package app.res;

import android.net.ConnectivityManager;
import android.net.Network;

import app.enums.AppSettingKey;
import app.util2.Logger;

/**
 * Registered as the default network callback by AppBaseDelegate.onCreate. When the default
 * network comes or goes, the listeners of CurrNetworkType on the delegate's ScreenSettings are
 * told.
 */
public final class NetworkCallback extends ConnectivityManager.NetworkCallback {

    public final AppBaseDelegate delegate;

    public NetworkCallback(AppBaseDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAvailable(Network network) {
        Logger.logInfo("AppBaseDelegate", "Network available");
        // Events that arrive before appConfig exists are dropped. The network state is not stored
        // for later.
        if (this.delegate.appConfig != null) {
            this.delegate.appConfig.networkAvailable = true;
            // The flag is set before the dispatch, so listeners of CurrNetworkType read the new
            // state.
            this.delegate.appConfig.dispatch(AppSettingKey.CurrNetworkType);
        }
    }

    @Override
    public void onLost(Network network) {
        Logger.logInfo("AppBaseDelegate", "Network lost");
        if (this.delegate.appConfig != null) {
            this.delegate.appConfig.networkAvailable = false;
            // Same order as onAvailable: the flag is cleared first, then the listeners are told.
            this.delegate.appConfig.dispatch(AppSettingKey.CurrNetworkType);
        }
    }
}
