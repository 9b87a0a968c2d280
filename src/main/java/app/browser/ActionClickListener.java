/*
 * Click handler that BrowserFragment attaches to its two back buttons; every type value, 0 or any
 * other, makes the owning fragment close its popup page.
 */
package app.browser;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final BrowserFragment owner;

    public ActionClickListener(BrowserFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.owner.closePopupPage();
                return;
            default:
                this.owner.closePopupPage();
                return;
        }
    }
}
