/*
 * Carries one deferred UI change to run on the UI thread: kind selects which screen element to
 * update, target is the object that owns it, and flag is the single on/off value the update
 * applies. run switches on kind, casts target to the type that kind expects, and toggles
 * visibility, enabled state, text or fragments. Any kind without a case shows the soft keyboard
 * for a View target. PositionViewHolder posts kind 0 to show or hide a row's profit label.
 */
package app.portfolio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.pelromex.MelbeLioFragment;
import app.base.BasePageFragment;
import app.base.MxBaseFragment;
import app.binding.AlertViews;
import app.changepwd.ChangePasswordFragment;
import app.changepwd.ForgotPasswordFragment;
import app.changepwd.OtpFragment;
import app.chart.ui.InfoBarHolder;
import app.chart.ui.InfoBarView;
import androidx.core.content.ContextCompat;
import app.index.IndexFragment;
import app.layout.DateUtils;
import app.list.QuoteDetailView;
import app.login.FormViews;
import app.order.ui2.EquityConfirmFragment;
import app.order.ui2.TicketEquityViews;
import app.quote.HistOrderBookViews;
import app.quote.ProgressViews;
import app.quote.list.FuturesFragment;
import app.res.AnimRes;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.res.ViewIds;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFragment2;
import app.tlog.TLogFragment;
import app.tlog.TagViews;
import app.tradehistory.TradeHistoryFragment;
import app.ui.refresh.BrowserViews;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import app.util.MarketUtils;
import chart.settings.ChartHolder;
import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.WeakHashMap;

public final class UiUpdateTask implements Runnable {
    /**
     * Selects the case in run; target must be of the type that case casts to, or run fails with a
     * ClassCastException.
     */
    public final int kind;
    public final Object target;
    /**
     * Its meaning depends on kind: mostly visible or enabled, but in some cases busy, buy versus
     * sell, or whether to animate.
     */
    public final boolean flag;

    public UiUpdateTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /** Shows the soft keyboard for the target view, through the window's insets controller when the flag is set. */
    private void showSoftInput() {
        // Every kind without its own case reaches here, so target must be a View.
        View view = (View)target;

        Context context;
        WindowInsetsControllerCompat insetsController = null;

        if (this.flag) {
            // Below API 30 the controller is built from the hosting Activity's window, found by
            // unwrapping ContextWrapper layers until an Activity turns up; if the chain ends
            // without one, the controller stays null.
            if (Build.VERSION.SDK_INT < 30) {
                context = view.getContext();
                while (context instanceof ContextWrapper) {
                    if (context instanceof Activity) {
                        Window w = ((Activity) context).getWindow();
                        if (w != null)
                            insetsController = new WindowInsetsControllerCompat(w, view);
                        break;
                    }
                    context = ((ContextWrapper) context).getBaseContext();
                }
            }
            else
                insetsController = ViewCompat.getWindowInsetsController(view);
            // When no controller could be obtained, or flag is false, the InputMethodManager call
            // below is used instead.
            if (insetsController != null) {
                insetsController.show(WindowInsetsCompat.Type.ime());
                return;
            }
        }

        ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0: flag true means there is no usable average price, so the profit label
                // goes INVISIBLE and keeps its space; false shows it.
                TextView profitLabel = (TextView)((PositionViewHolder)target).labels.profitLabel;
                if (profitLabel != null)
                    profitLabel.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
                break;
            case 1:
                // Kind 1: flag true sets the side button to buy with bid colours, false to sell
                // with ask colours; the three setFillColor calls pass indices 1, 2 and 3, each
                // with the matching bid or ask colour.
                ChartHolder holder = ((EquityConfirmFragment)target).viewHolder;

                TextView buttonText = (Button) holder.sideButton;
                if (buttonText != null) {
                    buttonText.setText(MarketUtils.getStringRes((flag ? StringResIds.LBL_BUY : StringResIds.LBL_SELL)));

                    DateUtils.setFillColor((Button) holder.sideButton, MarketUtils.getThemeColor(flag ? ResourceIds.BGCOLOR_BID_N : ResourceIds.BGCOLOR_ASK_N), 1);
                    DateUtils.setFillColor((Button) holder.sideButton, MarketUtils.getThemeColor(flag ? ResourceIds.BGCOLOR_BID_H : ResourceIds.BGCOLOR_ASK_H), 2);
                    DateUtils.setFillColor((Button) holder.sideButton, MarketUtils.getThemeColor(flag ? ResourceIds.BGCOLOR_BID_D : ResourceIds.BGCOLOR_ASK_D), 3);
                }
                break;
            case 2:
                // Kind 2 shows one of the two price labels, the special one when flag is true and
                // the plain one otherwise; GONE also removes the hidden label from layout.
                TicketEquityViews views = ((UCTicketEquityInputView)target).views;

                if (views.lblValSpecialPrice1 != null)
                    views.lblValSpecialPrice1.setVisibility(flag ? View.VISIBLE : View.GONE);
                if (views.lblValPrice1 != null)
                    views.lblValPrice1.setVisibility(flag ? View.GONE : View.VISIBLE);
                break;
            case 3:
                // Kind 3 drives the table's refresh indicator directly from flag.
                UITableView tableView = (UITableView)((TradeHistoryFragment)target).views.table;
                if (tableView != null)
                    tableView.setRefreshing(flag);
                break;
            case 4:
                // Kind 4 acts only when flag differs from initialized, so posting the same state
                // twice does nothing. Afterwards initialized equals flag: true hides the content
                // and shows the placeholder view, and false does the reverse.
                InfoBarView inBarView = (InfoBarView)target;
                InfoBarHolder viewHolder = inBarView.views;

                if (viewHolder != null) {
                    if (inBarView.initialized != flag) {
                        inBarView.initialized = flag;

                        RelativeLayout contentView = (RelativeLayout) viewHolder.contentLayout;
                        if (contentView!=null)
                            contentView.setVisibility(this.flag? View.INVISIBLE:View.VISIBLE);

                        if (viewHolder.placeholderView!=null) {
                            viewHolder.placeholderView.setVisibility(inBarView.initialized ? View.VISIBLE:View.INVISIBLE);
                        }
                    }
                }
                break;
            case 5:
                // Kind 5 runs only while pendingFragment is set and an activity is tracked; if the
                // activity is missing, pendingFragment is kept so a later run can still act. flag
                // picks the slide animations.
                MxBaseFragment pageFragment = ((MxBaseFragment)target);
                if (pageFragment.pendingFragment != null) {
                    FragmentActivity activity = pageFragment.appDelegate.activityTracker;
                    if (activity != null) {
                        FragmentManager fragmentMan = activity.getSupportFragmentManager();

                        androidx.fragment.app.FragmentTransaction transaction = fragmentMan.beginTransaction();
                        if (flag)
                            transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                        // The overlay frame gets a new Fragment instance and the transaction joins
                        // the back stack, so Back pops it; commit() throws if the activity has
                        // already saved its state.
                        transaction.replace(ViewIds.frame_Overlay, new Fragment());
                        transaction.addToBackStack(null);
                        transaction.commit();

                        // Clearing pendingFragment afterwards makes a repeated run do nothing.
                        pageFragment.showLoading(null, false);
                        pageFragment.pendingFragment = null;
                    }
                }
                break;
            case 6:
                // Kind 6 moves updatingView into the title bar container, using titleBar.b when
                // present and titleBar.c otherwise; flag true attaches the view and false detaches
                // it.
                BasePageFragment nextPageFragment = ((BasePageFragment)target);
                ViewGroup containView = (ViewGroup)nextPageFragment.titleBar.b;
                if (containView==null)
                    containView = (ViewGroup)nextPageFragment.titleBar.c;

                if (nextPageFragment.updatingView!=null && containView!=null) {
                    // Detach the view when hiding it, or when it sits in another container
                    if (!flag || (nextPageFragment.updatingView.getParent() != null &&
                        nextPageFragment.updatingView.getParent() != containView)) {
                        // addView below throws if the view still has a parent, so it is first
                        // removed from any other container.
                        ViewGroup origContain = (ViewGroup)nextPageFragment.updatingView.getParent();
                        if (origContain != null)
                            origContain.removeView(nextPageFragment.updatingView);
                    }

                    // Attach the view at the progress view's position
                    if (flag && nextPageFragment.updatingView.getParent() == null) {
                        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // indexOfChild gives -1 when progressView is not in this container, and
                        // addView with -1 appends at the end; with progressView at index 2, the
                        // view goes in at 2 and progressView moves to 3.
                        int i = containView.indexOfChild(nextPageFragment.progressView);
                        containView.addView(nextPageFragment.updatingView, i, layout);
                    }
                }
                break;
            case 7:
                FuturesFragment futuresFragment = (FuturesFragment)target;
                // Kinds 7 and 8 reload their table before passing flag to updateLoadingState; only
                // kind 8 checks the table for null.
                futuresFragment.tableView.reload(true);
                futuresFragment.updateLoadingState(flag);
                break;
            case 8:
                IndexFragment indexFragment = (IndexFragment)target;
                TableBaseView tableView1 = indexFragment.tableView;
                if (tableView1!=null)
                    tableView1.reload(true);
                indexFragment.updateLoadingState(flag);
                break;
            case 9:
                TagViews views1 = ((TLogFragment)target).views;

                // Kind 9 makes one of icon and message VISIBLE and the other INVISIBLE, chosen by
                // flag.
                if (views1.iconView != null)
                    views1.iconView.setVisibility(flag?View.VISIBLE:View.INVISIBLE);
                if (views1.messageView != null)
                    views1.messageView.setVisibility(flag?View.INVISIBLE:View.VISIBLE);
                break;
            case 10:
                QuoteDetailView detailView = (QuoteDetailView)target;
                // Kind 10 stores flag as the checked state before swapping the button's drawable,
                // so the field stays in step even when the button is absent.
                detailView.checked = flag;

                ImageButton wlBtn = (ImageButton) detailView.views.indexCheckBtn;
                if (wlBtn!=null)
                    wlBtn.setImageResource(MarketUtils.getThemeResId(flag? ResourceIds.DRAW_BTN_CHECKED:ResourceIds.DRAW_BTN_UNCHECKED));
                break;
            case 11:
                BrowserViews views2 = ((ChangePasswordFragment)target).views;

                // Kind 11 treats flag as busy: while it is true the submit button and all three
                // password inputs are disabled and the progress bar shows; false reverses both.
                if (views2.submitButton!=null)
                    ((CustButton) views2.submitButton).setEnabled(!flag);
                if (views2.oldPasswordInput!=null)
                    ((CustEditText) views2.oldPasswordInput).setEnabled(!flag);
                if (views2.newPasswordInput!=null)
                    ((CustEditText) views2.newPasswordInput).setEnabled(!flag);
                if (views2.confirmPasswordInput!=null)
                    ((CustEditText) views2.confirmPasswordInput).setEnabled(!flag);

                if (views2.progressBar!=null)
                    views2.progressBar.setVisibility(flag ? View.VISIBLE:View.INVISIBLE);
                break;
            case 12:
                ProgressViews views3 = ((ForgotPasswordFragment)target).views;

                // Kind 12 works the same way for its form and also tolerates a null views holder.
                if (views3!=null) {
                    if (views3.submitButton!=null)
                        ((CustButton) views3.submitButton).setEnabled(!flag);
                    if (views3.accountInput!=null)
                        ((CustEditText) views3.accountInput).setEnabled(!flag);
                    if (views3.contactInput!=null)
                        ((CustEditText) views3.contactInput).setEnabled(!flag);

                    if (views3.progressBar!=null)
                        ((ProgressBar) views3.progressBar).setVisibility(flag ? View.VISIBLE:View.INVISIBLE);
                }
                break;
            case 13:
                OtpFragment otpFragment = (OtpFragment)target;
                HistOrderBookViews views4 = otpFragment.views;

                // Kind 13: modeView depends only on the fragment's mode and its soft-token check,
                // not on flag; flag governs only the action button.
                if (views4.modeView!=null)
                    views4.modeView.setVisibility((otpFragment.mode==1 && otpFragment.isSoftToken())?View.VISIBLE:View.GONE);
                if (views4.actionButton!=null)
                    ((CustButton) views4.actionButton).setVisibility(flag? View.VISIBLE:View.GONE);
                break;
            case 14:
                InfoBarHolder views5 = ((MelbeLioFragment)target).views;

                View closeButton = views5.closeButton;
                // Kind 14: the close and refresh buttons both follow flag and are GONE when it is
                // false.
                if (closeButton!=null)
                    closeButton.setVisibility(flag?View.VISIBLE:View.GONE);

                CustImageButton refreshBtnView = views5.refreshButton;
                if (refreshBtnView!=null)
                    refreshBtnView.setVisibility(flag?View.VISIBLE:View.GONE);
                break;
            case 15:
                StockTransferFragment stockTransferFragment = (StockTransferFragment)target;
                // Kind 15 clears the order selection, resets the detail form only when flag is
                // true, then swaps detailFragment into the frame container.
                if (stockTransferFragment.orderFragment != null)
                    stockTransferFragment.orderFragment.setSelection(null);
                if (flag && stockTransferFragment.detailFragment != null)
                    stockTransferFragment.detailFragment.resetForm();

                if ((FrameLayout) stockTransferFragment.views.frameContainer != null) {
                    FragmentManager fragmentManager = stockTransferFragment.getChildFragmentManager();
                    androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(((FrameLayout) stockTransferFragment.views.frameContainer).getId(), stockTransferFragment.detailFragment);
                    fragmentTransaction.addToBackStack(null);
                    // commitAllowingStateLoss does not throw after the state is saved, but the
                    // change can be lost if the activity is restored.
                    fragmentTransaction.commitAllowingStateLoss();
                }
                break;
            case 16:
                FormViews views6 = ((StockTransferFragment2)target).views;

                // Kind 16: flag true enables the inputs and the confirm button, hides the
                // not-available label and shows the notations and both separators; false reverses
                // every one of them.
                if (views6.payeeOptions!=null)
                    views6.payeeOptions.setEnabled(flag);
                if (views6.typeOptions!=null)
                    views6.typeOptions.setEnabled(flag);
                if (views6.qtyInput!=null)
                    views6.qtyInput.setEnabled(flag);

                View sourceIdButton = views6.confirmButton;
                if (sourceIdButton!=null)
                    sourceIdButton.setEnabled(flag);

                View sourceIdDivider = views6.notAvailableLabel;
                if (sourceIdDivider!=null)
                    sourceIdDivider.setVisibility(flag? View.GONE:View.VISIBLE);
                sourceIdDivider = views6.payeeNotation;
                if (sourceIdDivider!=null)
                    sourceIdDivider.setVisibility(flag? View.VISIBLE:View.GONE);
                sourceIdDivider = views6.typeNotation;
                if (sourceIdDivider!=null)
                    sourceIdDivider.setVisibility(flag? View.VISIBLE:View.GONE);
                sourceIdDivider = views6.separator1;
                if (sourceIdDivider!=null)
                    sourceIdDivider.setVisibility(flag? View.VISIBLE:View.GONE);
                sourceIdDivider = views6.separator2;
                if (sourceIdDivider!=null)
                    sourceIdDivider.setVisibility(flag? View.VISIBLE:View.GONE);
                break;
            default:
                showSoftInput();
                break;
        }
    }
}
