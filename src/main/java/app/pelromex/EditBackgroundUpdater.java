/*
 * Restyles one custom edit text as a Runnable, so the work can be queued and run later with
 * everything it needs held in final fields. When the flag is set, it applies the on background and
 * the caller's placeholder in the theme's default gray. When the flag is clear, it applies the off
 * background and the required-field label in red. The highlight background is the same in both
 * states, and every mode applies the same steps.
 */
package app.pelromex;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.BasePageFragment;
import app.res.ResourceIds;
import app.res.StringResIds;
import app.util.MarketUtils;

public final class EditBackgroundUpdater implements Runnable {

    public final int mode;
    public final BasePageFragment model;
    public final CustEditText editText;
    /**
     * True selects the on background and the supplied placeholder; false selects the off
     * background and the required label.
     */
    public final boolean flag;
    public final int bgResOn;
    public final int bgResOff;
    public final int highlightRes;
    /**
     * Used only when flag is true; with flag false the required-field string is shown instead.
     */
    public final String placeHolderText;

    public EditBackgroundUpdater(
            BasePageFragment model,
            CustEditText editText,
            boolean flag,
            int bgResOn,
            int bgResOff,
            int highlightRes,
            String placeHolderText,
            int mode) {
        this.mode = mode;
        this.model = model;
        this.editText = editText;
        this.flag = flag;
        this.bgResOn = bgResOn;
        this.bgResOff = bgResOff;
        this.highlightRes = highlightRes;
        this.placeHolderText = placeHolderText;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // In mode 0 a null edit text makes the run do nothing.
                if (editText != null) {
                    // 设置背景
                    editText.setBackgroundResource(flag ? bgResOn : bgResOff);
                    // The highlight resource does not depend on the flag; only the plain
                    // background switches.
                    editText.setBackgroundHighlightResource(highlightRes);

                    // 设置占位提示
                    String placeholderText = flag ? placeHolderText : MarketUtils.getStringRes(StringResIds.LBL_REQUIRED);
                    editText.setPlaceHolder(placeholderText);
                    // The color switches with the placeholder text, so an unset flag pairs the
                    // required label with opaque red (ARGB #FFFF0000). A set flag reads the
                    // theme's default gray, so that color follows the active theme.
                    int placeholderColor = flag
                            ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY)
                            : Color.parseColor("#FFFF0000");
                    editText.setPlaceHolderColor(placeholderColor);
                }
                break;
            case 1:
                // 设置背景
                editText.setBackgroundResource(flag ? bgResOn : bgResOff);
                editText.setBackgroundHighlightResource(highlightRes);

                // 设置占位提示
                String placeholderText = flag ? placeHolderText : MarketUtils.getStringRes(StringResIds.LBL_REQUIRED);
                editText.setPlaceHolder(placeholderText);
                int placeholderColor = flag
                        ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY)
                        : Color.parseColor("#FFFF0000");
                editText.setPlaceHolderColor(placeholderColor);
                break;
            default:
                // 设置背景
                editText.setBackgroundResource(flag ? bgResOn : bgResOff);
                editText.setBackgroundHighlightResource(highlightRes);

                // 设置占位提示
                placeholderText = flag ? placeHolderText : MarketUtils.getStringRes(StringResIds.LBL_REQUIRED);
                editText.setPlaceHolder(placeholderText);
                placeholderColor = flag
                        ? MarketUtils.getThemeColor(ResourceIds.FGCOLOR_TEXT_DEF_GRAY)
                        : Color.parseColor("#FFFF0000");
                editText.setPlaceHolderColor(placeholderColor);
                break;
        }
    }
}
