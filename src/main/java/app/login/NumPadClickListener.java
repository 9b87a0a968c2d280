/*
 * Handles clicks on a number pad's keys. Each listener is bound to one TCUCNumPadView and an
 * action code, and onClick dispatches on that code into the pad's own methods. Actions read and
 * edit the pad's shared _input buffer, reach child views through its _views holder, and report to
 * pad._listener when one is set. The submitting actions differ only in the Exchange passed along
 * with the buffer text.
 */
package app.login;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.enums.Exchange;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadClickListener implements View.OnClickListener {
    public final TCUCNumPadView numPad;
    /**
     * Selects the branch in onClick; any code without its own case falls to the SSE submit.
     */
    public final int action;
    public NumPadClickListener(TCUCNumPadView numPad, int action) {
        this.action = action;
        this.numPad = numPad;
    }

    @Override
    public final void onClick(View v) {
        final TCUCNumPadView pad = numPad;
        final NumPadViews views = pad._views;
        switch (action) {
            case 1:
                pad.submit(pad._input.toString(), Exchange.SZSE);
                break;

            case 2: {
                final int i = pad._input.indexOf(".");
                // A second dot is never added: with "12.5" in the buffer this tap does nothing.
                if (i == -1) {
                    final String digit = pad.normalizeInput(".");
                    pad.appendDigit(digit);
                }
                break;
            }

            case 5: {
                final View v2 = views.clearButton;
                pad.closeKeypad();
                break;
            }

            case 11:
                if (null != pad._listener) {
                    pad._listener.onEnterPressed(pad, pad._input.toString());
                }
                break;

            // Because this is the default, it takes every code without its own case, wherever it
            // sits in the switch.
            default: {
                pad.submit(pad._input.toString(), Exchange.SSE);
                break;
            }

            case 0:
            case 3:
            case 4: {
                final int[] ids = TCUCNumPadView.keypadButtonIds;
                pad.handleKeyTap(v);
                break;
            }

            case 6: {
                final EditText input = (EditText) views.inputField;
                if (null != input) {
                    pad.hideSoftKeyboard(input);
                }
                // Cases 6 and 8 hide the soft keyboard and refresh the pad after switching mode,
                // while case 7 shows the keyboard instead.
                pad.switchKeypad(InputMode.NumPad, false);
                pad.onUpdate();
                break;
            }

            case 7: {
                // The field is refreshed from the buffer before it takes focus and the soft
                // keyboard is asked to show.
                pad.setInputText(pad._input.toString());
                final EditText input2 = (EditText) views.inputField;
                if (null != input2) {
                    input2.requestFocus();
                    final InputMethodManager mgr = (InputMethodManager) pad.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(input2, InputMethodManager.SHOW_IMPLICIT);
                }
                pad.switchKeypad(InputMode.Default, false);
                break;
            }

            case 8: {
                final EditText input = (EditText) views.inputField;
                if (null != input) {
                    pad.hideSoftKeyboard(input);
                }
                pad.switchKeypad(InputMode.StockHKSESZ, false);
                pad.onUpdate();
                break;
            }

            case 9:
                final int[] ids3 = TCUCNumPadView.keypadButtonIds;
                pad.closeKeypad();
                break;

            case 10:
                final int[] ids2 = TCUCNumPadView.keypadButtonIds;
                if (null != pad._listener) {
                    pad._listener.onConfirmed(pad, pad._input.toString());
                }
                break;

            case 12: { // backspace

                final StringBuilder buffer = pad._input;
                final int length = buffer.length();
                final String text = buffer.toString();
                final boolean hasDot = text.contains(".");
                if (length > 0) {
                    // Two characters are deleted when the buffer is exactly "0.", which clears it,
                    // and one otherwise: "0." becomes "" and "12.5" becomes "12.".
                    buffer.delete(length - (hasDot && text.equalsIgnoreCase("0.") ? 2 : 1), length);
                    // The listener hears only real deletions; an empty buffer leaves everything
                    // unchanged.
                    if (null != pad._listener) {
                        pad._listener.onTextEdited(buffer.toString());
                    }
                }
                break;
            }

            case 13:
                pad.submit(pad._input.toString(), Exchange.Local);
                break;
        }
    }
}
