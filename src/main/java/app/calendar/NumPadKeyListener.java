/*
 * Handles a tap on one NumPadView key, chosen by the action code given at construction. Code 0
 * reports inputBuffer, 1 submits lastInput, 2 deletes from the end, 3 adds a decimal point, and
 * any other code goes to NumPadView.onKeyPressed. Callbacks go to the pad's listener, which must
 * implement NumPadListener or the cast throws ClassCastException.
 */
package app.calendar;

import android.view.View;

import app.base.BasePageFragment;
import com.taltelin.mobilecore.uicomponent.NumPadView;

// Click handler for the NumPadView keys.
public final class NumPadKeyListener implements View.OnClickListener {
    public final int action;
    public final NumPadView pad;

    public NumPadKeyListener(NumPadView pad, int action) {
        this.action = action;
        this.pad = pad;
    }

    @Override
    public final void onClick(View view) {
        NumPadView pad = this.pad;
        BasePageFragment l;
        switch (action) {
            case 0:
                l = pad.listener;
                if (l != null) {
                    ((NumPadListener) l).onTextChanged2(pad.inputBuffer.toString());
                }
                break;
            case 1:
                l = pad.listener;
                if (l != null) {
                    ((NumPadListener) l).onSubmit(pad, pad.lastInput.toString());
                }
                break;
            case 2:
                StringBuilder buf = pad.inputBuffer;
                int len = buf.length();
                String text = buf.toString();
                boolean hasDot = text.contains(".");

                // An empty buffer deletes nothing and sends no callback.
                if (len > 0) {
                    // An input of exactly "0." is removed as a whole
                    int deleteCount = (hasDot && text.equalsIgnoreCase("0.")) ? 2 : 1;
                    pad.inputBuffer.delete(len - deleteCount, len);

                    // onBackspace gets the text after the deletion, because buf is the same
                    // builder.
                    l = pad.listener;
                    if (l != null) {
                        ((NumPadListener) l).onBackspace(buf.toString());
                    }
                }
                break;
            case 3:
                // Only append decimal point if one does not already exist
                if (pad.inputBuffer.indexOf(".") == -1) {
                    pad.appendInput(pad.normalizeInput("."));
                }
                break;
            default:
                NumPadView.onKeyPressed(pad, view);
                break;
        }
    }
}
