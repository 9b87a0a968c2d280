/*
 * Focus listener for a CustEditText. On every focus change it refreshes the host's clear button
 * first. Then, if a listener is set, it reports onFocusGained or onFocusLost according to
 * hasFocus.
 */
package app.base2;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;

// focus change event forwarder to registered listener

public final class FocusChangeForwarder implements View.OnFocusChangeListener {

    public final CustEditText editText;

    public FocusChangeForwarder(CustEditText _editText) {
        editText = _editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        CustEditText host;
        EditTextListener listener;

        host = editText.self;
        // This runs even when no listener is set, so the clear button follows focus either way.
        host.updateClearButton();

        listener = host.listener;
        if (listener != null) {
            if (hasFocus) {
                listener.onFocusGained(host.self);
            } else {
                listener.onFocusLost(host.self);
            }
        }
    }
}
