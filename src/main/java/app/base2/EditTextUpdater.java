/*
 * Copies text from an inner edit view into the stored text of its host CustEditText, and tells the
 * host's listener only when the value really differs.
 */
package app.base2;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextUpdater {

    public final CustEditText editText;

    public EditTextUpdater(CustEditText _editText) {
        editText = _editText;
    }

    public final void updateText(CustEditText.InnerEditText innerView, String text) {
        CustEditText host;

        host = editText.self;

        // With a null view or null text nothing happens, not even the clear-button update.
        if (innerView != null && text != null) {
            // Equal text skips both the store and the callback, but the clear button is still
            // refreshed below.
            if (!host.text.equals(text)) {
                host.text = text;

                if (host.listener != null) {
                    host.listener.onTextChanged(host.self, text);
                }
            }

            host.updateClearButton();
        }
    }
}
