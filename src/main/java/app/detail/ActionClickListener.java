/*
 * Turns a click into a state-change notification on the owning QuoteRowHolder. Mode 0 always
 * reports AppSettingKey.BtnBuy. Any other mode first replaces the holder's sortKey with the value
 * DateUtils.nextInCycle returns for the current sortKey and columnFields, then reports that new
 * key.
 */
package app.detail;

import android.view.View;

import java.util.ArrayList;

import app.enums.AppSettingKey;
import app.layout.DateUtils;

public final class ActionClickListener implements View.OnClickListener {
    
    public final int mode;
    public final QuoteRowHolder owner;

    public ActionClickListener(QuoteRowHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        QuoteRowHolder owner = this.owner;
        
        switch (this.mode) {
            case 0:
                owner.notifyStateChanged(AppSettingKey.BtnBuy);
                break;
            default:
                ArrayList fields = owner.columnFields;
                AppSettingKey nextField = (AppSettingKey) DateUtils.nextInCycle(owner.sortKey, fields);
                // The key is stored before notifying, so listeners reading owner.sortKey during
                // the notification already see the new value.
                owner.sortKey = nextField;
                owner.notifyStateChanged(nextField);
                break;
        }
    }
}
