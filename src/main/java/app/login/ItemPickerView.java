/*
 * Shows a list of unique strings on the left side only, with one selected index, and turns a
 * left-side tap into an account choice on the host LoginFragment. setItems fills the list, clamps
 * the selection and refreshes the adapters. getLeftText and isLeftEnabled then read that list and
 * index when rows are drawn. selectLeft uses the tapped position on the host's account list,
 * copies that account's flags into shared app state and dismisses the host's loading dialog.
 */
package app.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.account.ui.LoginFragment;
import app.enums.CardColor;
import app.model2.Account;
import app.select.Mode;
import app.select.SelectorView;

import java.util.ArrayList;

public final class ItemPickerView extends SelectorView {
	public LoginFragment host = null;
	public final ArrayList items = new ArrayList();
	/**
	 * -1 means no selection; setItems keeps it inside the list, or at -1 when the list is empty.
	 */
	public int selectedIndex = -1;

	public ItemPickerView(Context ctx) {
		super(ctx);
		setMode(Mode.Single);
	}

	@Override
	public int getLeftSize() {
		// Only the left side has rows; the right side reports none, and the left side takes the
		// full width ratio of 1.0.
		return items.size();
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	@Override
	public float getLeftWidthRatio() {
		return 1.0f;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onItemTapped(View v) {
	}

	@Override
	public final void selectLeft(int position) {
		if (host != null) {
			// Positions are checked against the host's account list, not against items; a null
			// account is still stored, but its flags are not copied.
			if (position >= 0 && position < host.appState.accounts.size()) {
				Account link = (Account) host.appState.accounts.get(position);
				host.selectedAccount = link;
				host.appState.connectionInfo = link;
				if (link != null) {
					host.appState.strictMode = link.selected;
					host.appState.autoRefresh = link.enabled;
				}
				// setupAccountSelector runs after the account and flags are stored, so it sees the
				// new choice.
				host.setupAccountSelector();
			}
			// The loading dialog is dismissed whether or not the position matched an account.
			Dialog dialog = host.loadingDialog;
			if (dialog != null && dialog.isShowing()) {
				host.loadingDialog.dismiss();
			}
		}
	}

	@Override
	public final void selectRight(int pos) {
	}

	@Override
	public final boolean isLeftEnabled(int position) {
		return selectedIndex >= 0 && position == selectedIndex;
	}

	@Override
	public final boolean isRightEnabled(int position) {
		return false;
	}

	@Override
	public final String getLeftText(int position) {
		String val = null;
		if (position >= 0 && position < items.size()) {
			val = (String) items.get(position);
		}
		return (val != null) ? val : "";
	}

	@Override
	public final String getRightText(int position) {
		return "";
	}

	public final void reload() {
		super.refreshAdapters();
	}

	@Override
	public final void applyColors(CardColor color) {
		super.applyColors(color);
		super.refreshAdapters();
	}

	/**
	 * Example: it = ["A", null, "B", "A"] with pos 5 gives items ["A", "B"] and selectedIndex 0; a
	 * null or empty it gives selectedIndex -1.
	 */
	public final void setItems(int pos, ArrayList it) {
		synchronized (items) {
			if (!items.isEmpty()) {
				items.clear();
			}
			if (it != null && it.size() > 0) {
				for (Object obj : it) {
					String s = (String) obj;
					// Nulls are dropped, and each duplicate keeps its first position.
					if (s != null && !items.contains(s)) {
						items.add(s);
					}
				}
			}
		}
		synchronized (items) {
			int count = items.size();
			if (pos < 0 || pos >= count) {
				pos = count > 0 ? 0 : -1;
			}
			selectedIndex = pos;
			super.refreshAdapters();
		}
	}

	public final void refresh() {
		super.refreshAdapters();
	}

	public final void reloadAll() {
		super.refreshAdapters();
		super.refreshAdapters();
	}
}
