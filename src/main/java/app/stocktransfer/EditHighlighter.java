/*
 * Restyles the security-key edit box as a Runnable; TransferConfirmFragment.setEditRequired builds
 * one and posts it through MarketUtils.runOnActivity. It clears the highlight, picks the error
 * background when the flag is set and the normal one otherwise, and installs the highlight
 * background, placeholder text and placeholder colour in the same pass.
 */
package app.stocktransfer;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditHighlighter implements Runnable {
    public final CustEditText editText;
    public final boolean focused;
    public final int normalBg;
    public final int errorBg;
    public final int highlightBg;
    public final String placeholder;
    public final int placeholderColor;

    public EditHighlighter(CustEditText editText, boolean focused, int normalBg, int errorBg, int highlightBg, String placeholder, int placeholderColor) {
        this.editText = editText;
        this.focused = focused;
        this.normalBg = normalBg;
        this.errorBg = errorBg;
        this.highlightBg = highlightBg;
        this.placeholder = placeholder;
        this.placeholderColor = placeholderColor;
    }

    @Override
    public final void run() {
        int index = TransferConfirmFragment.defaultIndex;
        // A missing edit box, as before onCreateView has run, makes the task do nothing.
        if (this.editText != null) {
            this.editText.setHighlight(false);
            this.editText.setBackgroundResource(this.focused ? this.errorBg : this.normalBg);
            this.editText.setBackgroundHighlightResource(this.highlightBg);
            this.editText.setPlaceHolder(this.placeholder);
            this.editText.setPlaceHolderColor(this.placeholderColor);
        }
    }
}
