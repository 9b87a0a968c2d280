/*
 * Routes an IME action from an edit field to one of two targets chosen by type. Type 0 passes the
 * field to ChartSettingItem.commitValue, and any other value passes the number pad's current input
 * to its listener's onConfirmed. Both paths act only for Done, Go, Send or an Enter key event.
 */
package chart.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.base2.ChangeListener;

public final class ChartEditorActionListener implements TextView.OnEditorActionListener {
	public final ChangeListener target; // ChartSettingItem or TCUCNumPadView
	public final int type;                // 0 = ChartSettingItem, any other = TCUCNumPadView

	public ChartEditorActionListener(ChangeListener target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (type) {
			case 0: // value field of a chart setting row
			{
				ChartSettingItem item = (ChartSettingItem) target;
				boolean handled = false;

				// event is null for soft-keyboard actions, hence the guard before reading its key
				// code; any other action returns false and the keyboard keeps its default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_GO ||
						actionId == EditorInfo.IME_ACTION_SEND ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// commitValue returns true only when the given field is this row's own edit
					// field.
					handled = item.commitValue((EditText) item.views.fourth);
				}

				return handled;
			}

			default: // number pad input
			{
				TCUCNumPadView view = (TCUCNumPadView) target;
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_GO ||
						actionId == EditorInfo.IME_ACTION_SEND ||
						(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					TextView inputText = view._views.inputField;
					if (view._listener != null) {
						view._listener.onConfirmed(view, view._input.toString());
					}
				}

				return handled;
			}
		}
	}
}
