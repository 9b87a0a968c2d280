package app.calendar;

import com.taltelin.mobilecore.uicomponent.NumPadView;

// Listener interface for number pad events (submit, backspace, text change).
public interface NumPadListener {
    /**
     * Called with the current buffer text.
     */
    void onTextChanged2(String text);

    void onSubmit(NumPadView pad, String text);

    void onBackspace(String text);
}
