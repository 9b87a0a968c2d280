/*
 * Handles taps on a quote row's buttons. Mode 0 tells the holder that Nominal changed. Any other
 * mode replaces the holder's sortField with what DateUtils.nextInCycle returns for it and
 * mainFields, then notifies the holder with that new field.
 */
package app.equity.us;

import android.view.View;

import app.enums.AppSettingKey;
import app.layout.DateUtils;

public final class HolderClickListener implements View.OnClickListener {
    public final int mode;
    public final QuoteRowHolder holder;

    public HolderClickListener(QuoteRowHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        QuoteRowHolder holder = this.holder;
        switch (this.mode) {
            case 0:
                holder.notifyStateChanged(AppSettingKey.Nominal);
                break;
            default:
                holder.sortField = (AppSettingKey)DateUtils.nextInCycle(holder.sortField, holder.mainFields);
                holder.notifyStateChanged(holder.sortField);
                break;
        }
    }
}
