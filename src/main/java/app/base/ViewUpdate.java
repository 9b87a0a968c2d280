/*
 * Runs one of several small view updates chosen by mode. It shows or hides a fragment's loading
 * overlay, sets text and visibility on a label of one of three fragment types, or switches an
 * icon's activated state and starts its animation. target and value are untyped and cast by mode,
 * so callers must pass the matching types; modes above 4 do nothing.
 */
package app.base;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.fundamental.FundamentalFragment;
import app.solrotix.SolroTixFragment;
import app.quote.ui.QuoteHKFragment;
import app.res.ResourceIds;
import app.util.MarketUtils;

import com.taltelin.mobilecore.uicomponent.UCUpdatingView;

public final class ViewUpdate implements Runnable
{
    public final Object target;
    public final int mode;
    public final boolean flag;
    public final Object value;


    /**
     * Overlay form used by MxBaseFragment.showLoading: mode 0, flag means show, and value is the
     * label.
     */
    public ViewUpdate(MxBaseFragment fragment, boolean flag, String value)
    {
        this.mode = 0;
        this.target = fragment;
        this.flag = flag;
        this.value = value;
    }

    /**
     * General form: target and value must fit the casts of the chosen mode, such as a
     * QuoteHKFragment and a String for mode 3, or an ImageView value for mode 4.
     */
    public ViewUpdate(Object category3p, Object category3m, boolean flag, int mode)
    {
        this.mode = mode;
        this.target = category3p;
        this.value = category3m;
        this.flag = flag;
    }

    @Override
    public final void run()
    {
        boolean disp = this.flag;

        switch (this.mode)
        {
        case 0:
            MxBaseFragment fragment = (MxBaseFragment)this.target;
            ViewGroup container = fragment.container.container;

            // Nothing happens until a container is stored in the fragment's ContainerHolder and
            // the loading view exists.
            if (container != null && fragment.loadingView != null)
            {
                // The overlay is detached when hiding, or when showing while it sits in another
                // parent, so it never has two parents. Showing it again in the same container
                // leaves it in place without updating the label.
                if ((disp && (fragment.loadingView.getParent() != null && fragment.loadingView.getParent() != container))
                        || !disp)
                {
                    fragment.loadingView.getClass();
                    ViewGroup prevContainer = (ViewGroup)(fragment.loadingView.getParent());
                    if (prevContainer != null) {
                        prevContainer.removeView(fragment.loadingView);
                    }
                }

                if (disp && fragment.loadingView.getParent() == null)
                {
                    ViewGroup.LayoutParams viewLayout =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);

                    fragment.loadingView.setLabel((String)(this.value == null ? "" : this.value));
                    fragment.loadingView.setLabelColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));
                    container.addView(fragment.loadingView, viewLayout);
                    fragment.loadingView.getClass();
                }
            }
            return;

        case 1:
            FundamentalFragment fundFragment = (FundamentalFragment)this.target;
            // Modes 1 to 3 set the String value as text, then show the view when flag is true or
            // hide it with GONE otherwise; a missing view skips the update.
            if (fundFragment.views.subtitleView != null)
            {
                fundFragment.views.subtitleView.setText((String)(this.value));
                fundFragment.views.subtitleView.setVisibility(disp ? View.VISIBLE : View.GONE);
            }
            break;

        case 2:
            SolroTixFragment industryView = (SolroTixFragment)this.target;
            if (industryView.views.actionButton != null)
            {
                industryView.views.actionButton.setText((String)(this.value));
                industryView.views.actionButton.setVisibility(disp ? View.VISIBLE : View.GONE);
            }
            break;

        case 3:
            QuoteHKFragment stockView = (QuoteHKFragment)this.target;
            if (stockView.views.marketLabel != null)
            {
                stockView.views.marketLabel.setText((String)this.value);
                stockView.views.marketLabel.setVisibility(disp ? View.VISIBLE : View.GONE);
            }
            break;

        case 4:
            ImageView iconView = (ImageView)this.value;
            if (iconView != null)
            {
                iconView.setActivated(disp);
                // The drawable must be a StateListDrawable. After setActivated changes the state,
                // getCurrent returns the drawable for the new state, which is started if it is an
                // AnimationDrawable.
                StateListDrawable dstate = (StateListDrawable)(iconView.getDrawable());
                Drawable drawable = dstate.getCurrent();
                if (drawable instanceof AnimationDrawable)
                {
                    AnimationDrawable animationDrawable = (AnimationDrawable)drawable;
                    animationDrawable.start();
                }
            }
            return;

        }
    }

}
