package app.equity.hk;

import android.view.View;

import app.layout.DateUtils;

import java.util.ArrayList;

import app.enums.AppSettingKey;

/**
 * Click listener for the buttons of a quote row.
 */
public final class RowClickListener implements View.OnClickListener {
	// Click listener kind
	public final int kind;
	
	// Row instance...
	public final QuoteRow owner;
	
	// Constructor...
	public RowClickListener(QuoteRow owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// Kind 0 is the price button; every other value acts as the change-field button.
		switch (this.kind) {
			case 0:	// Price button: select the nominal field
				owner.notifyStateChanged(AppSettingKey.Nominal);
				return;

			default:	// Other button: move to the next change field
				ArrayList<AppSettingKey> fields = owner.changeFields;
				// Moves sortKey on to the next entry of changeFields and passes the new key on, so
				// repeated clicks step through the change fields.
				owner.notifyStateChanged(owner.sortKey = (AppSettingKey) DateUtils.nextInCycle(owner.sortKey, fields));
				return;
		}
	}

}
