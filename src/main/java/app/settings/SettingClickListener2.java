/*
 * Handles clicks with a fixed mode given at construction, which picks one action on the owning
 * ProfileFragment. The action closes the popup, opens one of three change-password screens, queues
 * a SettingTask logout, or requests a refresh. Mode 6 and any unknown mode both request a refresh.
 */
package app.settings;

import android.view.View;

import app.enums.Screen;
import app.util.MarketUtils;

public final class SettingClickListener2 implements View.OnClickListener {
    public final ProfileFragment owner;
    public final int mode;

    public SettingClickListener2(final ProfileFragment ret, final int mode) {
        this.mode = mode;
        this.owner = ret;
    }

    @Override
    public final void onClick(final View view) {

        switch (this.mode) {
            case 0: this.owner.closePopupPage(); break;
            case 1: this.owner.dispatchEvent(Screen.StockOptionsChangePassword, null); break;
            // SettingTask mode 11 logs out stock options, clears the related session fields and
            // closes the popup.
            case 2: MarketUtils.runInBackground(new SettingTask(this.owner, 11)); break;
            case 3: this.owner.dispatchEvent(Screen.EquityChangePassword, null); break;
            // SettingTask has no case for 12, so its default branch runs and logs out equity.
            case 4: MarketUtils.runInBackground(new SettingTask(this.owner, 12)); break;
            case 5: this.owner.dispatchEvent(Screen.DerivativesChangePassword, null); break;
            case 6: this.owner.requestRefresh(); break;

            default: this.owner.requestRefresh(); break;
        }


    }
}
