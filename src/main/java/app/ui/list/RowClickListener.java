package app.ui.list;

import android.view.View;
import android.widget.TextView;
import app.enums.AppSettingKey;

/**
 * Click handler for tagged rows of a {@link PairDataView}. Reads the
 * {@link AccountField} from the row's tag and, unless it is
 * {@code None}, forwards it to the owner's {@link RowListener}.
 * Every mode behaves the same.
 */
public final class RowClickListener implements View.OnClickListener {

    public final int mode;
    public final PairDataView owner;
    public final TextView view;

    public RowClickListener(PairDataView owner, TextView view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The owner and view are captured when the listener is built, but the tag and listener are
        // read on each click. Rebinding the tag therefore changes what a later click reports.
        PairDataView o = owner;
        View target = view;

        switch (mode) {
            case 0: {
                Object tag = target.getTag();
                // A tag that is missing or not an AccountField does nothing, and so does
                // AccountField.None.
                if (tag instanceof AppSettingKey) {
                    AppSettingKey field = (AppSettingKey) tag;
                    if (field != AppSettingKey.None) {
                        RowListener listener = o.parentView;
                        // The owner's rowListener may be unset; the click is then dropped.
                        if (listener != null) {
                            listener.onSelect(field);
                        }
                    }
                }
                break;
            }

            default: {
                Object tag = target.getTag();
                if (tag instanceof AppSettingKey) {
                    AppSettingKey field = (AppSettingKey) tag;
                    if (field != AppSettingKey.None) {
                        RowListener listener = o.parentView;
                        if (listener != null) {
                            listener.onSelect(field);
                        }
                    }
                }
                break;
            }
        }
    }
}
