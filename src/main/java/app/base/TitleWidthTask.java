package app.base;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies a measured page title to the title label on the UI thread: its text, its side
 * paddings and its layout, ellipsized at the end when the title overflows its width.
 */
public final class TitleWidthTask implements Runnable
{
    public final TextView titleLabel;
    public final ViewGroup.LayoutParams layoutParams;
    public final int paddingLeft;
    public final int paddingRight;
    public final boolean overflow;
    public final String title;

    /**
     * fragment is not kept.
     */
    public TitleWidthTask(BasePageFragment fragment, TextView titleLabel, ViewGroup.LayoutParams layoutParams,
                          int paddingLeft, int paddingRight, boolean overflow, String title)
    {
        this.titleLabel = titleLabel;
        this.layoutParams = layoutParams;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.overflow = overflow;
        this.title = title;
    }

    @Override
    public final void run()
    {
        TextView label = this.titleLabel;
        // Top and bottom paddings are read back, so only the sides change.
        label.setPadding(paddingLeft, label.getPaddingTop(), paddingRight, label.getPaddingBottom());
        label.setSingleLine(true);
        // The ellipsis is set only on overflow; null clears one left from an earlier, longer
        // title.
        label.setEllipsize(overflow ? TextUtils.TruncateAt.END : null);
        label.setText(title);
        // Null layout params keep the label's current layout.
        if (layoutParams != null)
        {
            label.setLayoutParams(layoutParams);
        }
    }
}
