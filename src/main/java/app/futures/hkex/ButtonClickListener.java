/*
 * Routes a button click to its QuoteViewHolder: index 0 reports the Nominal setting, while any
 * other index moves the holder's sortField to the next entry of changeFields and reports that.
 */
package app.futures.hkex;

import android.view.View;

import app.layout.DateUtils;

import app.enums.AppSettingKey;

public final class ButtonClickListener implements View.OnClickListener {
    public final int index;
    public final QuoteViewHolder owner;

    public ButtonClickListener(QuoteViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                owner.notifyStateChanged(AppSettingKey.Nominal);
                break;
            default:
                // advance to the next change field in the cycle
                owner.sortField = (AppSettingKey) DateUtils.nextInCycle(owner.sortField, owner.changeFields);
                // The field is reassigned first, so the holder already holds the new sortField
                // when it is notified.
                owner.notifyStateChanged(owner.sortField);
                break;
        }
    }
}
