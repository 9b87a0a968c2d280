package app.bravinia.notify;

import app.base.BasePageFragment;

/**
 * Notification page. Only the state the shared dispatchers read is known: ViewRefreshTask kind 8
 * highlights the action button whose flag is set, and UiUpdateRunnable kind 19 hides the overlay
 * page once it is added. No page factory entry creates it in this tree.
 */
public class BraviNiaNotifyFragment extends BasePageFragment {
    public final NotifyViews views = new NotifyViews();
    /**
     * ViewRefreshTask kind 8 reads these four flags to pick the action button it highlights. All
     * four start false.
     */
    public boolean inputActive = false;
    public boolean focusRequested = false;
    public boolean submitPending = false;
    public boolean clearPending = false;
}
