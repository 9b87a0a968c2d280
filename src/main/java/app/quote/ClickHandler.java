/*
 * Click listener whose mode, fixed at construction, picks one of two actions. Mode 0 closes the
 * owner's popup page. Any other mode collects the views to share and passes them to
 * appDelegate.shareViews.
 */
package app.quote;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.base.BasePageFragment;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;
    public final QuoteFragment2 owner;

    public ClickHandler(QuoteFragment2 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        QuoteFragment2 owner = this.owner;


        if (this.mode != 0) {
            // Without an active fragment, a click does nothing, not even adding the header or
            // footer.
            if (owner.activeFragment != null) {
                ArrayList opTypes = new ArrayList();
                ProgressViews c = owner.views;
                // Collect the header and footer views plus the active fragment's views
                ViewGroup header = c.viewTop;
                if (header != null) opTypes.add(header);

                ViewGroup footer = c.viewBottom;
                    // Order in the list is header, footer, then fragment content, and shareViews
                    // receives it in that order.
                    if (footer != null) opTypes.add(footer);
                    androidx.fragment.app.Fragment fragment = owner.activeFragment;
                    // A BasePageFragment contributes only its selected codes, so a null or empty
                    // selection adds nothing from the fragment. Any other fragment contributes its
                    // whole root view.
                    if (fragment instanceof BasePageFragment) {
                       ArrayList fragmentCodes = ((BasePageFragment) fragment).getSelectedCodes();
                        if (fragmentCodes != null && !fragmentCodes.isEmpty()) {
                           opTypes.addAll(fragmentCodes);
                        }
                    } else {
                        opTypes.add(fragment.getView());
                    }
                // For example, with no header, no footer and an empty selection, shareViews is not
                // called at all.
                if (!opTypes.isEmpty()) {
                    owner.appDelegate.shareViews(opTypes);
                }
            }

        } else {
           owner.closePopupPage();
        }
    }
}
