/*
 * Styles a row made of a title label, a separator view and a separator image. The constructor
 * looks up the three views once, and the apply methods later resize and recolor them for the
 * current theme. Each method skips any view the inflated layout does not contain. Language changes
 * leave the row untouched.
 */
package app.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.enums.CardColor;
import app.lang.Language;
import app.list.ui.RowHolder;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.holder.DetailViewHolder;
import app.util.ColorUtil;
import app.util.MarketUtils;

public final class HeaderRowHolder extends RowHolder {
    public final DetailViewHolder views = new DetailViewHolder();

    public HeaderRowHolder(final View itemView) {
        super(itemView);
        this.views.titleView = (TextView) itemView.findViewById(ViewIds.lblTitle);
        this.views.separator = itemView.findViewById(ViewIds.viewSep);
        this.views.separatorImage = (ImageView) itemView.findViewById(ViewIds.imgView_imgSep);
    }

    @Override
    public final void applyFontScale(final float fontScale) {
        if (this.views.titleView != null) {
            // The base size is the large font when RowHolder.debugEnabled is set and the medium
            // font otherwise. MarketUtils.getFontSize turns it into the size that is applied, so
            // the fontScale argument is never read.
            final int baseSize = RowHolder.debugEnabled ? DimenIds.fontsize_large : DimenIds.fontsize_medium;
            final float fontSize = MarketUtils.getFontSize(baseSize);

            ColorUtil.setTextSizeCompat(this.views.titleView, fontSize, true);
        }
    }

    /**
     * Applies theme colors to the row views.
     */
    @Override
    public final void applyTheme(CardColor themeItem) {
        final View itemView = this.itemView;
        if (itemView != null) itemView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_APPLICATION));

        final TextView messageView = this.views.titleView;
        if (messageView != null) messageView.setTextColor(MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_VAL));

        final View separator = this.views.separator;
        if (separator != null) separator.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BDCOLOR_SEP_DEF));

        final ImageView separatorImage = this.views.separatorImage;
        // The separator image takes a theme-dependent drawable resource id, not a color like the
        // other three views.
        if (separatorImage != null) separatorImage.setImageResource(MarketUtils.getThemeResId(ResourceIds.IMG_BG_SEP_HEAD));
    }

    @Override
    public final void applyLanguage(Language language) {
    }
}
