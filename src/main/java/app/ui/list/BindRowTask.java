package app.ui.list;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import app.enums.AppSettingKey;
import app.list.ui.ClickHandler;

/**
 * Posted to the UI thread to (re)bind a row to an {@link AccountField}.
 *
 * <p>Two constructors share the class; the {@link #mode} flag selects
 * which {@link #run()} branch executes. In {@code mode=0} the row is
 * tagged with {@code item}; when {@code selected} it gets the owner's
 * background resource for {@link #size} and a {@link ClickHandler},
 * otherwise the plain {@link #backgroundColor} and no click listener.</p>
 *
 * <p>In {@code mode=1} the row is a {@link TextView}: it is tagged, set to
 * a single right-aligned, end-ellipsized line of pixel size {@link #size},
 * and when {@code selected} gets the owner's background resource for
 * {@link #backgroundColor} and a {@link RowClickListener}.</p>
 */
public final class BindRowTask implements Runnable {

    /**
     * Set only by the constructor used: 0 for a plain View row, 1 for a TextView row.
     */
    public final int mode;
    public final PairDataView owner;
    public final View row;
    public final AppSettingKey item;
    public final boolean selected;
    public final int size;
    public final int backgroundColor;

    /**
     * Builds the bind task for a generic row.
     */
    public BindRowTask(PairDataView owner, View row, AppSettingKey item, boolean selected, int size, int backgroundColor) {
        this.mode = 0;
        this.owner = owner;
        this.row = row;
        this.item = item;
        this.selected = selected;
        this.size = size;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Builds the bind task for a text row.
     */
    public BindRowTask(PairDataView owner, TextView row, AppSettingKey item, int size, boolean selected, int backgroundColor) {
        this.mode = 1;
        this.owner = owner;
        this.row = row;
        this.item = item;
        this.size = size;
        this.selected = selected;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void run() {
        PairDataView v = owner;
        View target = row;
        AppSettingKey field = item;
        boolean sel = selected;
        int sz = size;
        int color = backgroundColor;

        switch (mode) {
            case 0:
                target.setTag(field);
                if (sel) {
                    // Mode 0 picks the background resource from size; mode 1 picks it from
                    // backgroundColor.
                    target.setBackgroundResource(v.rowDividerColor(sz));
                } else {
                    target.setBackgroundColor(color);
                }
                // A row can be rebound with a different selection. The listener and the clickable
                // flag are both set every time, so an unselected row keeps no stale handler and
                // takes no clicks.
                target.setOnClickListener(sel ? new ClickHandler(v, 2, target) : null);
                // setOnClickListener makes a view clickable, so clickable is set again after it to
                // match sel.
                target.setClickable(sel);
                break;

            default:
                TextView tv = (TextView) target;
                tv.setTag(field);
                // Together with setSingleLine and END ellipsize, long text stays on one line and
                // is cut with an ellipsis.
                tv.setLines(1);
                tv.setSingleLine(true);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv.setIncludeFontPadding(false);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                if (sel) {
                    tv.setBackgroundResource(v.rowDividerColor(color));
                } else {
                    // Resource 0 removes any background left from an earlier selected binding.
                    tv.setBackgroundResource(0);
                }
                tv.setOnClickListener(sel ? new RowClickListener(v, tv, 0) : null);
                tv.setClickable(sel);
                break;
        }
    }
}
