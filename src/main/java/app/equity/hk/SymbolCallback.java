/*
 * Lets a view report a chosen code and close its dialog.
 */
package app.equity.hk;

public interface SymbolCallback {

	void onSymbolSelected(String code);
	
	void dismissDialog();
}
