/*
 * Shows the equity_ah_view_ctrl layout and otherwise hands its lifecycle callbacks straight to
 * BaseFragment. The constructor needs the application context to be an AppBaseDelegate and caches
 * the ScreenSettings singleton.
 */
package app.res;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.config.ScreenSettings;
import app.base2.BaseFragment;

public class EquityViewFragment extends BaseFragment {
    /**
     * Taken from ScreenSettings.getInstance() at construction and final, so the fragment keeps
     * that same instance for its whole lifetime.
     */
    public final ScreenSettings config;

    public EquityViewFragment() {
        // The cast result is never used, but it fails with ClassCastException if
        // AppBaseDelegate.appContext is not the application (an AppBaseDelegate).
        AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;
        config = ScreenSettings.getInstance();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; true would attach it twice.
        return inflater.inflate(LayoutIds.equity_ah_view_ctrl, container, false);
    }

    /**
     * Does no setup after inflation and does not call super.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * This and the remaining overrides only call super and are final, so subclasses cannot hook
     * these callbacks.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
