/*
 * Deferred restyling of a TextView in a BasePageFragment: width, horizontal padding, text size and
 * text are applied in one run. Nothing changes when the view or its layout params are null.
 */
package app.base;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.MarketUtils;

public final class TextStyler implements Runnable
{
    public final BasePageFragment owner;
    public final TextView label;
    public final ViewGroup.LayoutParams params;
    public final int paddingLeft;
    public final int paddingRight;
    public final boolean small;
    public final String text;


    public TextStyler(BasePageFragment fragment,
            TextView view, ViewGroup.LayoutParams params, int left, int right, boolean small,
            String text)
    {
        this.owner = fragment;
        this.label = view;
        this.params = params;
        this.paddingLeft = left;
        this.paddingRight = right;
        this.small = small;
        this.text = text;
    }

    @Override
    public final void run()
    {
        TextView label = this.label;
        if (label == null)
            return;

        ViewGroup.LayoutParams params = this.params;
        if (params == null)
            return;

        // The width is the owner's totalWidth, read when run executes; setLayoutParams is needed
        // for the new width to be laid out.
        params.width = owner.totalWidth;
        label.setLayoutParams(params);

        // padding
        int left = paddingLeft;
        int right = paddingRight;
        label.setPadding(left, 0, right, 0);

        // text size
        double ratio = (small ? 0.8d : 1.0d);
        // The base size is 14, scaled by 0.8 when small and truncated: 0.8 × 14 = 11.2 gives 11,
        // otherwise 14. The dpToPx result is passed as a pixel size, so setTextSize applies no
        // further scaling.
        int size = (int)(ratio * 14d);
        float texPixels =
                (float) MarketUtils.settings.dpToPx(size);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, texPixels);

        // set text
        String text = this.text;
        label.setText(text);
    }
}
