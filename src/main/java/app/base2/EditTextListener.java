/*
 * Callback interface through which a CustEditText reports text changes, clearing, an edit action,
 * and focus gain or loss; every call passes the source control.
 */
package app.base2;

import com.taltelin.mobilecore.customctrl.CustEditText;

// CustEditText callback interface

public interface EditTextListener {

    void onTextChanged(CustEditText editText, String text);
    void onTextCleared(CustEditText editText);

    void onEditAction(CustEditText editText);

    void onFocusGained(CustEditText editText);
    void onFocusLost(CustEditText editText);
}
