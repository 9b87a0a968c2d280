package app.ui.refresh;

/**
 * A page that hosts a cash holding panel (UCMilaVanView) and sizes it: the panel reports 270 for
 * an equity balance and 180 for any other account type, in dp.
 */
public interface RefreshController {

    /**
     * height is in dp and must be converted to pixels before sizing a view.
     */
    void onAccountTypeChanged(int height);
}
