package app.ui.refresh;

/**
 * Marks the info pages whose composite control refreshes them (FuturesInfoFragment,
 * OptionsInfoFragment). Nothing calls through this type, so it declares no methods.
 */
public interface RefreshCallback {
}
