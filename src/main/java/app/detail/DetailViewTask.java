/*
 * Runnable that applies one value to a QuoteRowHolder's detail views, with its meaning chosen by
 * mode. In mode 0 the value is a color for the exchange badge tint. In other modes it is a
 * drawable resource id for the icon view.
 */
package app.detail;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;

import app.news.ui.DetailViews;

/**
 * Mode 0 shows and tints the exchange badge; other modes set the icon image.
 */
public final class DetailViewTask implements Runnable {
    
    public final int mode;
    public final QuoteRowHolder owner;
    /**
     * Holds a color int in mode 0 but an image resource id in every other mode, so callers must
     * pass the kind of value that matches the mode.
     */
    public final int tintColor;

    public DetailViewTask(QuoteRowHolder owner, int tintColor, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.tintColor = tintColor;
    }

    @Override
    public final void run() {
        final int tintColor = this.tintColor;
        final QuoteRowHolder owner = this.owner;

        switch (this.mode) {
            case 0:
                DetailViews container = owner.views;
                View view = container.exchangeBadge;
                if (view != null) {
                    // The badge is visible only while exchangeCode is non-null, but the tint is
                    // applied either way, so a hidden badge still keeps the latest color.
                    view.setVisibility(owner.exchangeCode != null ? View.VISIBLE : View.GONE);
                    view.setBackgroundTintList(ColorStateList.valueOf(tintColor));
                }
                break;
            default:
                ImageView imageView = (ImageView) owner.views.iconView;
                if (imageView != null) {
                    imageView.setImageResource(tintColor);
                }
                break;
        }
    }
}
