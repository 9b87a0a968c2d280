/*
 * Restyles one custom edit text to show either its normal or its error look, in one of two visual
 * styles chosen by the action number. Both branches clear the highlight, pick a normal or
 * red-bordered background, and set the matching highlight background. In the error case the
 * placeholder becomes the required-field label in red; otherwise the given placeholder and the
 * theme's default gray are restored.
 */
package app.changepwd;

import app.base.BasePageFragment;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.StringResIds;

import app.util.MarketUtils;

public final class EditTextStyleTask implements Runnable {
    /**
     * 0 selects the flat white drawables, any other value the rounded gray ones.
     */
    public final int action;
    public final BasePageFragment host;
    public final CustEditText editText;
    /**
     * When true, the red background and the required-field placeholder replace the normal ones.
     */
    public final boolean isError;
    /**
     * Resource id shown as the placeholder only when not in error.
     */
    public final int placeholderId;

    public EditTextStyleTask(BasePageFragment owner, CustEditText edit, boolean isErrorActivated,
                             int placeholder, int action) {
        this.action = action;
        this.host = owner;
        this.editText = edit;
        this.isError = isErrorActivated;
        this.placeholderId = placeholder;
    }

    @Override
    public final void run() {
        int placeId = this.placeholderId;
        boolean isErrorActivated = this.isError;
        CustEditText edit = this.editText;
        // A null editText makes either branch do nothing.
        switch (this.action) {
            case 0:
                // Flat white style
                if (edit != null) {
                    edit.setHighlight(false);
                    edit.setBackgroundResource(!isErrorActivated ? DrawableIds.bg_edit_text_white_flatten
                            : DrawableIds.bg_edit_text_white_flatten_red);
                    edit.setBackgroundHighlightResource(DrawableIds.bg_edit_text_white_flatten_highlight);
                    // Placeholder and color switch together: isError true shows LBL_REQUIRED in
                    // #FFFF0000, false shows placeholderId in FGCOLOR_TEXT_DEF_GRAY.
                    edit.setPlaceHolder(isErrorActivated ? StringResIds.LBL_REQUIRED : placeId);
                    edit.setPlaceHolderColor(!isErrorActivated
                            ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY)
                            : Color.parseColor("#FFFF0000"));
                }
                return;
            default:
                // Rounded gray style
                if (edit != null) {
                    edit.setHighlight(false);
                    edit.setBackgroundResource(!isErrorActivated ? DrawableIds.bg_edit_text_gray_round
                            : DrawableIds.bg_edit_text_gray_round_red);
                    edit.setBackgroundHighlightResource(DrawableIds.bg_edit_text_gray_round_highlight);
                    edit.setPlaceHolder(isErrorActivated ? StringResIds.LBL_REQUIRED : placeId);
                    edit.setPlaceHolderColor(!isErrorActivated
                            ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY)
                            : Color.parseColor("#FFFF0000"));
                }
                return;
        }
    }
}
