/*
 * A Runnable with two modes, chosen by which constructor is used: one writes and colors the labels
 * and brackets of an order queue entry, the other fills and colors the four texts of a trade log
 * row held by a SettingsViewHolder. The shared fields hold different types in each mode, so run
 * casts them according to variant.
 */
package app.chart.ui;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import app.res.ResourceIds;
import app.util.CellStyle;
import app.util.ColorUtil;
import app.util.MarketUtils;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

public final class OrderQueueTextTask implements Runnable
{
    // 0: order queue label update, otherwise: trade log row update
    public final int variant;
    /**
     * In mode 0, target is a UCOrderQueueView and first, second and third are TextViews; in mode
     * 1, target is a SettingsViewHolder and they are Strings.
     */
    public final Object target;
    public final Object first;
    public final String text;
    public final Object second;
    /**
     * A text color for the brackets in mode 0; in mode 1 it is passed unchanged to
     * ColorUtil.setColorByStyle for each row view.
     */
    public final int param;
    public final Object third;

    public OrderQueueTextTask(final UCOrderQueueView target, final TextView first, final String text, final TextView second, final int param, final TextView third) {
        this.variant = 0;
        this.target = target;
        this.first = first;
        this.text = text;
        this.second = second;
        this.param = param;
        this.third = third;
    }

    /**
     * Mind the mapping: text goes to firstText, first to secondText, second to thirdText and third
     * to fourthText.
     */
    public OrderQueueTextTask(final SettingsViewHolder target, final String text, final String first, final String second, final String third, final int param) {
        this.variant = 1;
        this.target = target;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
        this.param = param;
    }

    @Override
    public final void run() {
        final int variant = this.variant;
        final int param = this.param;
        final String text = this.text;
        final Object third = this.third;
        final Object second = this.second;
        final Object first = this.first;
        final Object target = this.target;
        switch (variant) {
            case 0: {
                final UCOrderQueueView ucOrderQueueView = (UCOrderQueueView)target;
                final TextView textView = (TextView)first;
                final TextView textView2 = (TextView)second;
                final TextView textView3 = (TextView)third;
                // Only in compact mode does the first label get the text, white lettering and a
                // tinted background; otherwise that label is left untouched.
                if (UCOrderQueueView.compact) {
                    // Bid and ask rows take different theme colors, and LIGHTEN keeps the lighter
                    // of the drawable and the tint in each channel.
                    final int themeColor = MarketUtils.getThemeColor(ucOrderQueueView.isBid ? ResourceIds.BGCOLOR_ROW_BID : ResourceIds.BGCOLOR_ROW_ASK);
                    if (textView != null) {
                        textView.setText(text);
                        textView.setTextColor(Color.WHITE);
                        // The label must have a background drawable, since the result is used
                        // without a null check.
                        final Drawable background = textView.getBackground();
                        // BlendModeColorFilter exists from API 29; older releases use the
                        // PorterDuff overload with the same LIGHTEN mode.
                        if (Build.VERSION.SDK_INT >= 29) {
                            background.setColorFilter(new BlendModeColorFilter(themeColor, BlendMode.LIGHTEN));
                        }
                        else {
                            background.setColorFilter(themeColor, PorterDuff.Mode.LIGHTEN);
                        }
                    }
                }
                else {
                    ucOrderQueueView.getClass();
                }
                // The brackets are written and colored with param in both compact and normal mode.
                if (textView2 != null) {
                    textView2.setText("(");
                    textView2.setTextColor(param);
                }
                if (textView3 != null) {
                    textView3.setText(")");
                    textView3.setTextColor(param);
                }
                return;
            }
            // Any variant other than 0 lands here, though the constructors only ever set 1.
            default: {
                final SettingsViewHolder rowHolder = (SettingsViewHolder)target;
                final String text2 = (String)first;
                final String text3 = (String)second;
                final String text4 = (String)third;
                final boolean showLabels = UCTLogMiniView.showLabels;
                rowHolder.firstText.setText(text);
                rowHolder.secondText.setText(text2);
                rowHolder.thirdText.setText(text3);
                rowHolder.fourthText.setText(text4);
                final CellStyle style = CellStyle.StyleTLogBuySell;
                ColorUtil.setColorByStyle(rowHolder.firstText, style, param, false);
                ColorUtil.setColorByStyle(rowHolder.secondText, style, param, false);
                ColorUtil.setColorByStyle(rowHolder.thirdText, style, param, false);
                ColorUtil.setColorByStyle(rowHolder.fourthText, style, param, false);
                // The row background is styled only while the static showLabels flag is false,
                // read at the time the task runs.
                if (!UCTLogMiniView.showLabels) {
                    final CellStyle backgroundStyle = CellStyle.StyleTLogBG;
                    ColorUtil.setColorByStyle(rowHolder.rootLayout, backgroundStyle, param, false);
                }
                return;
            }
        }
    }
}
