/*
 * Holds one view change for a single target and applies it when run is called; kind picks how the
 * target is cast and which of its views are changed. The constructors only store the target and
 * the three flags, so no view is touched until run. For kind 0, run also rewrites two of the
 * flags, which lets that update fire only once.
 */
package app.base2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.pelromex.MelbeLioFragment2;
import app.pelromex.OrderPanelViews;
import app.base.BasePageFragment;
import app.binding.WebDataHandler;
import app.order.ticket.RightSubTicketFragment2;
import app.res.ResourceIds;
import app.util.MarketUtils;

/**
 * Applies a visibility or highlight change to one UI target when run. kind decides how target is
 * cast: 0 for a scroll view, 1 for NumPadView, 2 for BasePageFragment, 3 for MelbeLioFragment2,
 * 4 for RightSubTicketFragment2, any other value for TicketFragment. The three flags mean
 * something different for each kind.
 */
public final class DeferredUiUpdate
        implements Runnable {

    public final int kind;

    public final Object target;

    /**
     * Not final, because run for kind 0 flips showFlag and activeFlag after firing.
     */
    public boolean showFlag;

    public boolean activeFlag;

    public boolean disabledFlag;

    /**
     * kind comes last in the parameter list, after the three flags.
     */
    public DeferredUiUpdate(Object target, boolean show, boolean active, boolean disabled, int kind) {
        this.target = target;
        this.showFlag = show;
        this.activeFlag = active;
        this.disabledFlag = disabled;
        this.kind = kind;
    }

    /**
     * Kind 0 with showFlag true and the other two flags false, so the first run notifies the
     * scroll listener.
     */
    public DeferredUiUpdate(CustHorizontalScrollView scrollView) {
        this.target = scrollView;
        this.showFlag = true;
        this.activeFlag = false;
        this.disabledFlag = false;
        this.kind = 0;
    }

    @Override
    public final void run() {
        Object target = this.target;
        boolean flag = this.showFlag;
        switch (kind) {
            // At most one of the two views is visible. For example, show true, active false,
            // disabled false leaves the icon INVISIBLE and the button VISIBLE. Show false or
            // disabled true hides both, and INVISIBLE keeps their space in the layout.
            case 4: {
                RightSubTicketFragment2 fragment = (RightSubTicketFragment2) target;
                ImageView icon = (ImageView) fragment.views.h;
                if (icon != null) {
                    icon.setVisibility((flag && this.activeFlag && !this.disabledFlag) ? View.VISIBLE : View.INVISIBLE);
                }

                // Update Button
                View button = (ImageButton) fragment.views.f;
                if (button != null) {
                    button.setVisibility((flag && !this.activeFlag && !this.disabledFlag) ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            }
            // Each keypad button has its own flag, and GONE takes a hidden button out of the
            // layout.
            case 1: {
                NumPadView numPad = (NumPadView) target;
                WebDataHandler keypadButtons = numPad.keypadButtons;
                if (keypadButtons != null) {
                    Button button = (Button) keypadButtons.jobRef;
                    if (button != null) {
                        button.setVisibility(this.showFlag ? View.VISIBLE : View.GONE);
                    }

                    keypadButtons = numPad.keypadButtons;
                    button = (Button) keypadButtons.msgRef;
                    if (button != null) {
                        button.setVisibility(this.activeFlag ? View.VISIBLE : View.GONE);
                    }

                    button = (Button) keypadButtons.remoteRef;
                    if (button != null) {
                        // Reversed compared with the other two buttons: remoteRef is shown only
                        // when disabledFlag is true.
                        button.setVisibility(!this.disabledFlag ? View.GONE : View.VISIBLE);
                    }
                }
                break;
            }
            // showFlag picks the zoom-in or zoom-out image for titleBar.g and activeFlag sets its
            // visibility. titleBar.h always gets the menu image and is shown only when
            // disabledFlag is true.
            case 2: {
                BasePageFragment fgmt = (BasePageFragment) target;
                View button = (ImageButton) fgmt.titleBar.g;
                if (button != null) {
                    int resId = this.showFlag ? ResourceIds.DRAW_BTN_ZOOM_IN : ResourceIds.DRAW_BTN_ZOOM_OUT;
                    button.setVisibility(this.activeFlag ? View.VISIBLE : View.INVISIBLE);
                    ((ImageButton) fgmt.titleBar.g).setImageResource(MarketUtils.getThemeResId(resId));
                }


                View button2 = (ImageButton) fgmt.titleBar.h;
                if (button2 != null) {
                    button2.setVisibility(this.disabledFlag ? View.VISIBLE : View.INVISIBLE);
                    ((ImageButton) fgmt.titleBar.h).setImageResource(MarketUtils.getThemeResId(ResourceIds.DRAW_BTN_WSMENU));
                }
                break;
            }
            // Runs only while showFlag is true and disabledFlag is false. It then sets showFlag to
            // false, so a second run of the same object does nothing, and reports index 0 for the
            // linked scroll view.
            case 0: {
                CustHorizontalScrollView scrollView = (CustHorizontalScrollView) target;
                if ((this.showFlag) && (!this.disabledFlag)) {
                    this.showFlag = false;
                    this.activeFlag = true;
                    ScrollListener listener = scrollView.scrollListener;
                    if (listener != null) {
                        listener.onScrollChanged(scrollView.linkedScrollView, 0);
                    }
                }
                break;
            }
            // Each edit field is highlighted by its own flag and deactivated when that flag is
            // false. For example, show false, active true, disabled false leaves priceEdit
            // unhighlighted and deactivated, qtyEdit highlighted, and extraEdit unhighlighted and
            // deactivated.
            case 3: {
                MelbeLioFragment2 fragment = (MelbeLioFragment2) target;
                CustEditText editText = fragment.views.priceEdit;
                OrderPanelViews views = fragment.views;
                if (editText != null) {
                    editText.setHighlight(flag);
                    if (!this.showFlag) {
                        views.priceEdit.deactivate();
                    }
                }

                editText = views.qtyEdit;
                if (editText != null) {
                    editText.setHighlight(this.activeFlag);
                    if (!this.activeFlag) {
                        views.qtyEdit.deactivate();
                    }
                }

                editText = views.extraEdit;
                if (editText != null) {
                    editText.setHighlight(this.disabledFlag);
                    if (!this.disabledFlag) {
                        views.extraEdit.deactivate();
                    }
                }
                break;
            }
            default:
                // The default kind (TicketFragment: an icon / image button pair, as kind 4) has no
                // creator in the app and TicketFragment binds no such views: taken out (README).
                break;
        }
    }
}
