/*
 * Presents a single-column, single-choice list of record reference strings and, on tap, applies
 * the chosen reference to the attached StockTransferFragment2 as its selected type. setItems
 * copies each record's reference into items, selectLeft records the picked string in selectedItem,
 * and onItemTapped maps that string back to a record in the detail fragment's typeItems before
 * posting a task that closes the type dialog. The right-hand column is always empty and disabled.
 */
package app.stocktransfer;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.order.AccountKeyRecord;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;

import java.util.ArrayList;

import app.text.StringUtils;

public final class ItemListPicker extends SelectorView {
	public final ArrayList<String> items;
	/**
	 * Starts as an empty string rather than null, so the equals call in isLeftEnabled always has a
	 * non-null receiver.
	 */
	public String selectedItem = "";
    @Nullable
    public StockTransferFragment2 detailFragment = null;

	public ItemListPicker(Activity activity) {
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
		// With nothing picked, the detail fragment's current type reference is used instead, so a
		// tap without a selection leaves the type as it is.
		String code = selectedItem;
		if (StringUtils.isEmpty(selectedItem)) {
			code = detail.selectedType != null ? detail.selectedType.reference : "";
		}
		if (!StringUtils.isEmpty(code)) {
			AccountKeyRecord item = null;
			// Takes the first record whose reference matches; if none matches, the type is left
			// untouched but the dialog is still dismissed below.
			for (AccountKeyRecord record : detail.typeItems) {
				if (record != null && record.reference.equals(code)) {
					item = record;
                    break;
				}
			}
			if (item != null) {
				if (!item.equals(detail.selectedType)) {
					detail.setSelectedType(item);
				}
			}
		}
        MarketUtils.runOnActivity(new StockTransferDialogTask(detail, StockTransferDialogTask.DISMISS_TYPE_DIALOG), detail.hostActivity);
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
			if (this.selectedItem.equals(this.items.get(index))) {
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

	public void setItems(ArrayList<AccountKeyRecord> list) {
		synchronized (this.items) {
			this.items.clear();
			// A null or empty list leaves the picker with no rows.
			if (list != null && list.size() > 0) {
				for (AccountKeyRecord record : list) {
					this.items.add(record.reference);
				}
			}
		}
		refreshAdapters();
	}

	public void setSelectedItem(AccountKeyRecord item) {
		this.selectedItem = item.reference;
		refreshAdapters();
	}
}
