/*
 * Holds the views of one warrant cell and redraws them from dataContext. The caller sets
 * dataContext and then calls updateView. Language and theme changes also redraw through
 * updateView; a theme change additionally repaints the background, and a font scale change resizes
 * the name.
 */
package components;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.enums.CardColor;
import app.enums.PriceChange;
import app.lang.Language;
import app.list.ui.BaseItemHolder;
import app.model3.QuoteState;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.util.ColorUtil;
import app.util.MarketUtils;

/**
 * Cell of one linked warrant in a UCMxWntView: the warrant's name, coloured by the direction of
 * its price change, on the box background.
 */
public final class WntCellHolder extends BaseItemHolder {
    /** Text size of the name, in sp, before the font scale. */
    public static final float TEXT_SIZE_SP = 13f;

    public final View cellView;
    public final TextView nameLabel;
    public QuoteState dataContext = null;

    public WntCellHolder(View view) {
        super(view);
        View background = view.findViewById(ViewIds.viewBG);
        // Falls back to the root view when the layout has no separate background view, so
        // applyTheme always has a view to paint.
        this.cellView = background != null ? background : view;
        this.nameLabel = (TextView) view.findViewById(ViewIds.lblName);
    }

    /**
     * Shows the bound warrant, or a blank cell when none is bound.
     */
    public final void updateView() {
        QuoteState data = this.dataContext;
        if (nameLabel != null) {
            // With nothing bound the name is set empty, so the cell shows no earlier name.
            setTextAsync(nameLabel, data != null ? data.name : "");
            // Direction is 0 for NoChg or no data, 1 for Gain, and -1 for any other change type.
            double direction = data == null || data.changeType == PriceChange.NoChg ? 0
                    : data.changeType == PriceChange.Gain ? 1 : -1;
            nameLabel.setTextColor(ColorUtil.getPriceColor(direction, Short.MIN_VALUE));
        }
    }

    @Override
    public final void applyLanguage(Language language) {
        updateView();
    }

    @Override
    public final void applyFontScale(float fontScale) {
        if (nameLabel != null) {
            // For example, a font scale of 1.2 gives 15.6 sp.
            nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP * fontScale);
        }
    }

    @Override
    public final void applyTheme(CardColor colorType) {
        cellView.setBackgroundColor(MarketUtils.getThemeColor(ResourceIds.BGCOLOR_BOX_DEF));
        updateView();
    }
}
