/*
 * Applies the visible flag to the cash transfer fragment's views as a Runnable, branching on the
 * action code. Action 0 swaps two groups of views. The first group is hidden while the other is
 * shown, and the reverse when the flag is false. Any other code enables the input fields and
 * submit button only when the flag is false and an account is selected. It also switches between
 * the empty view and the account selector according to whether any accounts matched. Every view is
 * null-checked, so views missing from the layout are skipped.
 */
package app.cashtransfer;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.chart.ui.ChartSettingViews;
import app.order.BankAccount;

public final class PickerVisibilityUpdater implements Runnable {

    public final int action;

    public final CashTransferFragment2 fragment;

    /**
     * Its meaning is inverted per branch: in action 0 it shows the second group, and in the other
     * branch it disables input.
     */
    public final boolean visible;

    public PickerVisibilityUpdater(CashTransferFragment2 fragment, boolean visible, int action) {
        this.action = action;
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    View headerView = fragment.views.oneMonthText;
                    if (headerView != null) {
                        // INVISIBLE rather than GONE keeps these views' space, so the layout does
                        // not shift when the groups swap.
                        headerView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    ChartSettingViews views = fragment.views;
                    View accountView = views.twoMonthText;
                    if (accountView != null) {
                        accountView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    View balanceView = views.threeMonthText;
                    if (balanceView != null) {
                        balanceView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    View dividerView = views.sixMonthText;
                    if (dividerView != null) {
                        dividerView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    View infoView = views.oneYearText;
                    if (infoView != null) {
                        infoView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    View noteView = views.maTitle;
                    if (noteView != null) {
                        noteView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    View editPanel = views.ma1Text;
                    if (editPanel != null) {
                        // This view and the next follow the flag directly, the opposite of the six
                        // views above; e.g. visible=true hides those six and shows these two.
                        editPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    }
                    View amountInput = (CustEditText) views.ma3View;
                    if (amountInput != null) {
                        amountInput.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
                    }
                    return;
                }
            default:
                {
                    BankAccount selectedAccount = fragment.selectedAccount;
                    // All four controls below get the same condition; e.g. visible=false with no
                    // selected account still leaves them all disabled.
                    boolean accountSelected = selectedAccount != null;
                    ChartSettingViews views = fragment.views;
                    CustEditText amountInput = (CustEditText) views.ma3View;
                    if (amountInput != null) {
                        amountInput.setEnabled(!visible && accountSelected);
                    }
                    CustEditText remarkInput = (CustEditText) views.rsiView;
                    if (remarkInput != null) {
                        remarkInput.setEnabled(!visible && accountSelected);
                    }
                    CustEditText typeLine = (CustEditText) views.typeLine;
                    if (typeLine != null) {
                        typeLine.setEnabled(!visible && accountSelected);
                    }
                    View submitButton = (CustButton) views.typeStick;
                    if (submitButton != null) {
                        submitButton.setEnabled(!visible && accountSelected);
                    }
                    // Show the empty view only when there are no matched accounts
                    boolean hasAccounts = fragment.matchedAccounts.size() > 0;
                    View emptyView = views.dayRangeTitle;
                    if (emptyView != null) {
                        emptyView.setVisibility(hasAccounts ? View.GONE : View.VISIBLE);
                    }
                    View accountSelector = views.selectViewContainer;
                    if (accountSelector != null) {
                        accountSelector.setVisibility(!hasAccounts ? View.GONE : View.VISIBLE);
                    }
                    return;
                }
        }
    }
}
