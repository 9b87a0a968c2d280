/*
 * Runnable performing one number pad refresh selected by mode. Mode 0 recomputes the layout height
 * and mode 1 rebuilds which keyboard-mode buttons are shown. Mode 3 reflects the current keyboard
 * type in the root's visibility and the buttons' enabled states, and any other mode calls
 * onUpdate.
 */
package app.login;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import java.util.ArrayList;

public final class NumPadTask implements Runnable {
	
	public final TCUCNumPadView numPad;
	public final int mode;

	public NumPadTask(TCUCNumPadView numPad, int mode) {
		this.mode = mode;
		this.numPad = numPad;
	}

	@Override
	public final void run() {
		
		switch (mode) {
			case 0: {
				final int[] ids = TCUCNumPadView.keypadButtonIds;
				numPad.updateLayoutHeight();
				break;
			}
			case 1:
			{
				final TCUCNumPadView pad = numPad;
				final NumPadViews views = pad._views;
				
				if (null != views.modeButtonA) {
					views.modeButtonA.setVisibility(View.GONE);
				}
				if (null != views.modeButtonB) {
					views.modeButtonB.setVisibility(View.GONE);
				}
				if (null != views.modeButtonC) {
					views.modeButtonC.setVisibility(View.GONE);
				}

				// All three buttons are hidden first, then one is shown for each listed mode while
				// the list's monitor is held.
				synchronized (pad._keypadModes_copy) {
					for (InputMode mode : (ArrayList<InputMode>) pad._keypadModes_copy) {
						
						CustImageButton b;
						
						// Relies on InputMode order: Default (1) maps to modeButtonB, NumPad (2)
						// to modeButtonA and StockHKSESZ (3) to modeButtonC. None and missing
						// buttons are skipped, so reordering the enum rewires the buttons.
						final int action = mode.ordinal();
						switch (action)
						{
						case 1:
							if (null == (b = (CustImageButton) views.modeButtonB)) {
								continue;
							}
							break;
						case 2:
							if (null == (b = (CustImageButton) views.modeButtonA)) {
								continue;
							}
							break;
						case 3:
							if (null == (b = (CustImageButton) views.modeButtonC)) {
								continue;
							}
							break;
							
						default:
							continue;
						}
						
						b.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			case 2:
			default:
			{
				final int[] ids = TCUCNumPadView.keypadButtonIds;
				numPad.onUpdate();
				break;
			}
			case 3:
				final TCUCNumPadView pad = numPad;
				final NumPadViews views = pad._views;

				if (null != views.rootLayout) {
					// In Default mode the pad is made INVISIBLE, so it keeps its space; each mode
					// button is disabled while its own mode is current.
					final int mode = InputMode.Default == pad._keyboardType ? View.INVISIBLE : View.VISIBLE;
					views.rootLayout.setVisibility(mode);
				}
				if (null != views.modeButtonA) {
					views.modeButtonA.setEnabled(InputMode.NumPad != pad._keyboardType);
				}
				if (null != views.modeButtonB) {
					views.modeButtonB.setEnabled(InputMode.Default != pad._keyboardType);
				}
				if (null != views.modeButtonC) {
					views.modeButtonC.setEnabled(InputMode.StockHKSESZ != pad._keyboardType);
				}
				pad.updateLayoutHeight();
				break;
		}
	}
}
