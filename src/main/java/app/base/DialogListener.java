package app.base;

import app.enums.Screen;
import app.model4.ModelBase;

/**
 * Host of pages (BasePageFragment.pageHost): the main activity, or a page that shows child pages.
 * Pages ask it to open a screen (onPageRequest) and to close them (replaceTopPage); the rest are
 * notifications of the host's life. Each method does nothing by default, so a host overrides only
 * what it handles.
 */
public interface DialogListener {

    /** Opens screen for model; Screen.Popup shows the fragment held in model.tag. */
    default void onPageRequest(Screen screen, ModelBase model) {
    }

    /** Closes frag, or the popup shown over it. */
    default void replaceTopPage(BasePageFragment frag) {
    }

    /** A page asks the host to show its dialog layer. */
    default void showDialog() {
    }

    /** A page asks the host to hide its dialog layer. */
    default void hideDialog() {
    }

    /** A page asks its host to show item in its container (BasePageFragment.notifyContainer). */
    default void onEvent(ModelBase item) {
    }

    /**
     * The hooks from here down report the host's own life; each has an empty default, so adding
     * one needs no change to hosts that ignore it.
     */
    default void onStartUp() {
    }

    default void onCleanup() {
    }

    default void onDataReady() {
    }

    default void onSessionReset() {
    }

    default void onRefreshTick() {
    }

    default void onTradeAlert() {
    }
}
