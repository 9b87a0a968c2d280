package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one welcome page (uc_welcome_view): the background image, the title and the content
 * text; and of a settings section header row (app.settings.HeaderRowHolder): the title, the
 * separator line and the separator image. Every field starts null and is filled by the view that
 * inflates the layout.
 */
public final class DetailViewHolder {
    public ImageView backgroundImage;
    public TextView titleLabel;
    public TextView contentLabel;

    /**
     * Two layouts share this class; code for one layout should not rely on the other group's
     * fields being set.
     */
    public TextView titleView;
    public View separator;
    public ImageView separatorImage;
}
