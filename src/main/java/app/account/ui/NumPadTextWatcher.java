/*
 * Watches text edits in one of two roles picked by mode. For modes 0 to 2, each change makes the
 * ChangePasswordFragment re-run validateFields(false). For any other mode, the text is trimmed,
 * capped at the number pad's _maxChar and copied into the pad's _input buffer through appendDigit.
 * The target must be a ChangePasswordFragment or a TCUCNumPadView to match the mode.
 */
package app.account.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.base2.ChangeListener;
import app.login.NumPadViews;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public final class NumPadTextWatcher implements TextWatcher {
  public final int mode;
  public final ChangeListener target;

  @Override
  public final void afterTextChanged(Editable s) {
    switch (this.mode) {
      case 0:
      case 1:
      case 2:
        break;
      default:
        // cut the input to the pad's limit and mirror it into the pad buffer
        String trimmed = s.toString().trim();
        int length = trimmed.length();
        TCUCNumPadView numPad = (TCUCNumPadView) this.target;
        if (length > numPad._maxChar) {
          trimmed = trimmed.substring(0, numPad._maxChar);
          length = numPad._maxChar;
        }
        // Example with _maxChar 4 and the text " 12345": the trimmed text becomes "1234", which
        // differs, so the field is rewritten and the cursor is set to 4. If this watcher is
        // attached to that field, setText fires it again, and that pass sees equal text, clears
        // _input and appends "1234". A change of letter case alone does not trigger a rewrite.
        if (!trimmed.equalsIgnoreCase(s.toString())) {
          NumPadViews numPadViews = numPad._views;
          if (((EditText) numPadViews.inputField) != null) {
            ((EditText) numPadViews.inputField).setText(trimmed);
            if (length > 0) {
              ((EditText) numPadViews.inputField).setSelection(length);
            }
          }
        } else {
          StringBuilder buffer = numPad._input;
          buffer.setLength(0);
          numPad.appendDigit(trimmed);
        }
        break;
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    ChangeListener listener = this.target;
    switch (this.mode) {
      case 0: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        ((ChangePasswordFragment) listener).validateFields(false);
        break;
      }
      case 1: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        ((ChangePasswordFragment) listener).validateFields(false);
        break;
      }
      case 2: {
        int defaultFlag = ChangePasswordFragment.DEFAULT_FLAG;
        ((ChangePasswordFragment) listener).validateFields(false);
        break;
      }
    }
  }

  public NumPadTextWatcher(ChangeListener changeListener, int mode) {
    this.mode = mode;
    this.target = changeListener;
  }
}
