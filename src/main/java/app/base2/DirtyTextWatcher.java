package app.base2;

import android.text.Editable;
import android.text.TextWatcher;

import com.taltelin.mobilecore.customctrl.CustEditText;

// marks the inner edit text as changed after each edit

public final class DirtyTextWatcher implements TextWatcher {

    /**
     * Sets batchEditPending after every edit and never clears it; endBatchEdit resets it.
     */
    public final CustEditText.InnerEditText editText;

    public DirtyTextWatcher(CustEditText.InnerEditText _editText) {
        editText = _editText;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Set after any edit, including one that leaves the text the same.
        editText.batchEditPending = true;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int before, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
