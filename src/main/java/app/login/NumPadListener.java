/*
 * Callbacks a number pad reports to; NumPadClickListener calls onEnterPressed, onConfirmed and
 * onTextEdited, the last after each backspace deletion.
 */
package app.login;

import android.view.View;

import app.enums.Exchange;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

public interface NumPadListener {

	public void onValueSelected(String value, Exchange key);

	public void onEnterPressed(TCUCNumPadView pad, String value);

	public void onConfirmed(View pad, String value);

	public void onRelease(View pad, String value);

	public void onTextEdited(String value);
}
