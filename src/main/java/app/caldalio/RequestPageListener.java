package app.caldalio;

import android.view.View;

import app.base.BasePageFragment;
import app.res.ResourceIds;

/**
 * Click handler of the auto-portfolio page's header buttons. Kind 0 (query button) sends the
 * portfolio query now, the same request the page sends when it is shown; kind 1 (drawer button)
 * expands or collapses the floating summary panel.
 */
public final class RequestPageListener implements View.OnClickListener {

    public final CaldaLioFragment owner;
    public final int kind;

    public RequestPageListener(CaldaLioFragment owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 0 takes the drawer path.
        switch (kind) {
            case 0:
                owner.onShown();
                break;
            default: {
                // The tag holds the expanded state (set to true in onViewCreated); it is inverted
                // and written back, so onMainEvent picks the matching arrow after a theme change.
                boolean expanded = !(Boolean) view.getTag();
                view.setTag(expanded);
                // The panel may be missing from the layout. The arrow is still toggled either way.
                if (owner.views.floatLayout != null) {
                    owner.views.floatLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                }
                // Shows the down arrow when expanded and the up arrow when collapsed.
                BasePageFragment.applyBackgroundResource(view, expanded ? ResourceIds.DRAW_BTN_EXPAND_DOWN : ResourceIds.DRAW_BTN_EXPAND_UP);
                break;
            }
        }
    }
}
