/*
 * Presents a single-column, single-choice list of payee strings for a StockTransferFragment2. On
 * tap, it makes the chosen string the detail fragment's selected payee, then posts a task that
 * closes the payee dialog. setItems copies the strings in as given, selectLeft records the pick in
 * selectedItem, and the right column is always empty and disabled.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.select.Mode;
import app.select.SelectorView;
import app.text.StringUtils;
import app.util.MarketUtils;

import java.util.ArrayList;

public final class StringListPicker extends SelectorView {
	public final ArrayList<String> items;
	/**
	 * Null until a row is picked or setSelectedItem is called.
	 */
	public String selectedItem = null;
    @Nullable
    public StockTransferFragment2 detailFragment = null;

	public StringListPicker(Activity activity) {
		super(activity);
		this.items = new ArrayList<String>();
		setMode(Mode.Single);
	}

	@Override
	public final void onItemTapped(View view) {
        StockTransferFragment2 detail = detailFragment;
        if (detail == null) {
            return;
        }
        // With nothing picked, the current payee is reused, so the payee and its label change only
        // when a different non-empty string was chosen. The dialog is dismissed in every case once
        // a detail fragment is attached.
        String targetPayee = selectedItem;
        if (StringUtils.isEmpty(targetPayee)) {
            targetPayee = detail.selectedPayee;
        }
        if (!StringUtils.isEmpty(targetPayee)&& !targetPayee.equals(detail.selectedPayee)) {
            detail.selectedPayee = targetPayee;
            detail.refreshPayeeLabel();
        }
        MarketUtils.runOnActivity(new StockTransferDialogTask(detail, StockTransferDialogTask.DISMISS_PAYEE_DIALOG), detail.hostActivity);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public int getLeftSize() {
		return this.items.size();
	}

	@Override
	public final String getLeftText(int index) {
		if (index < 0 || index >= this.items.size()) {
			return "";
		}
		return this.items.get(index);
	}

	@Override
	public float getLeftWidthRatio() {
		return 1f;
	}

	@Override
	public final void selectLeft(int index) {
		if (index < 0 || index >= this.items.size()) {
			return;
		}
		this.selectedItem = this.items.get(index);
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	@Override
	public final String getRightText(int index) {
		return "";

	}

	@Override
	public final void selectRight(int index) {

	}

	@Override
	public final boolean isLeftEnabled(int index) {
		if (index < 0 || index > items.size()) {
			return false;
		} else {
			if (this.selectedItem == this.items.get(index)) {
				return true;
			} else {
				return false;
			}
		}
	}

	@Override
	public final boolean isRightEnabled(int index) {
		return false;
	}

	public void setItems(ArrayList<String> list) {
		synchronized (this.items) {
			this.items.clear();
			// A null or empty list leaves no rows; otherwise the strings are added in their given
			// order.
			if (list != null && list.size() > 0) {
				this.items.addAll(list);
			}
		}
		refreshAdapters();
	}

	public void setSelectedItem(String item) {
		this.selectedItem = item;
		refreshAdapters();
	}
}
