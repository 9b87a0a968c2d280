package app.ui.refresh;

import android.view.View;

import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

/**
 * Click handler of the menu views; kind selects the cast of target and the action.
 * 7: a UCMenuView button (k_2 kind 28 builds them, each tagged with its item) selects its item.
 * 2: a tap on a PortfolioMiniPanel hands its account to the page that shows the panel.
 * Kind 0, UCMilaVanView's tap on its balance panel, has no known action and is not handled.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // The tag must be the item object; a button without a tag passes null.
            case 7: {
                // the tapped button's item becomes the selected one and goes to the menu's listener
                ((UCMenuView) target).selectItem(view.getTag());
                return;
            }
            // The tapped view is not read; the panel does the hand-off itself.
            case 2: {
                ((PortfolioMiniPanel) target).onLoginRequested();
                return;
            }
            // Kind 0 and any other kind do nothing, so an unexpected kind is silently ignored.
            default:
                return;
        }
    }
}
