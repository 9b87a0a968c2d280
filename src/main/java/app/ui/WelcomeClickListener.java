/*
 * Handles the two welcome buttons. Kind 0 leaves at once with goToMain(false). Any other kind
 * either advances one page or, past the last page, calls goToMain(true), which also saves prefs.
 */
package app.ui;

import android.view.View;

import app.base2.DispatchRunnable;
import app.util.MarketUtils;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int kind;
    public final WelcomeFragment fragment;

    public WelcomeClickListener(WelcomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        WelcomeFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    int startPage = WelcomeFragment.START_PAGE;
                    fragment.goToMain(false);
                    return;
                }
            default:
                {
                    // With two pages and currentPage 0, next is 1 and valid, so a DispatchRunnable
                    // for page 1 is posted; with currentPage 1, next is 2 and out of range, so the
                    // welcome ends.
                    int next = fragment.currentPage + 1;
                    if (fragment.isValidPage(next)) {
                        if (fragment.isValidPage(next)) {
                            MarketUtils.runOnUiThread(new DispatchRunnable(fragment, next, true, 2));
                        }
                    } else {
                        fragment.goToMain(true);
                    }
                    return;
                }
        }
    }
}
