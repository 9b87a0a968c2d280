/*
 * Fills the left list of a single-choice SelectorView with EnumIntKey entries and passes the
 * choice back to FundamentalFragment. selectLeft only records selectedItem; the fragment changes
 * in onItemTapped. That method first posts a ViewCleaner on the host activity, then applies the
 * selection if it is one of the fragment's selections, differs from the current one and a quote is
 * loaded. The right list is always empty.
 */
package app.fundamental;

import android.app.Activity;
import android.view.View;

import app.enums.FinancialReport;
import app.lang.Language;
import app.select.Mode;
import app.select.SelectorView;
import app.util.MarketUtils;
import market.EnumIntKey;

import java.util.ArrayList;

public final class SelectorAdapter extends SelectorView {
	public final ArrayList items = new ArrayList();
	public FundamentalFragment listener = null;
	public EnumIntKey selectedItem = null;
	@Override
	public int getLeftSize() {
		return this.items.size();
	}

	@Override
	public int getRightSize() {
		return 0;
	}

	@Override
	public float getLeftWidthRatio() {
		return 0.4F;
	}

	@Override
	public final boolean isLeftEnabled(int a_) {
		// An entry counts as enabled only when it is the very object held in selectedItem,
		// compared by reference.
		return a_ >= 0 && a_ < this.items.size() && this.selectedItem == this.items.get(a_);
	}


	@Override
	public final boolean isRightEnabled(int a_) {
		return false;
	}

	@Override
	public final String getLeftText(int a_) {
		// The text is the entry's localized attribute with English as fallback; out-of-range
		// positions give an empty string.
		return a_ >= 0 && a_ < this.items.size() ? ((EnumIntKey) this.items.get(a_)).attributes.getText(settings.language, Language.English) : "";
	}

	@Override
	public final String getRightText(int a_) {
		return "";
	}

	@Override
	public final void selectLeft(int a_) {
		if (a_ >= 0 && a_ < this.items.size()) {
			this.selectedItem = (EnumIntKey) this.items.get(a_);
		} 
		return;
	}

	@Override
	public final void selectRight(int a_) {
		return;
	}

	@Override
	public final void onCancel() {
		return;
	}

	@Override
	public final void onItemTapped(View a_) {
		final FundamentalFragment updateTask = this.listener;
		if (updateTask != null) {
			final EnumIntKey localSelection = this.selectedItem;
			MarketUtils.runOnActivity(new ViewCleaner(updateTask, 1), updateTask.hostActivity);
			if (localSelection != null && updateTask.selections.contains(localSelection) && !localSelection.equals(updateTask.selection) && updateTask.currentQuote != null) {
				updateTask.selection = localSelection;
				updateTask.updateSelectionTitle();
				updateTask.refreshStatement(FinancialReport.None);
				// The fragment is locked while data is requested and unlocked at once if
				// requestFundamentalData returns false.
				updateTask.setLockedState(true);
				if (!updateTask.requestFundamentalData()) {
					updateTask.setLockedState(false);
				} 
			} 
		} 
		return;
	} 

	public void setItems(ArrayList a_) {
		this.items.clear();
		// A null or empty list leaves items empty; either way the adapters are refreshed.
		if (a_ != null && a_.size() > 0) {
			this.items.addAll(a_);
		} 
		this.refreshAdapters();
		return;
	} 

	public void setSelectedItem(EnumIntKey a_) {
		this.selectedItem = a_;
		this.refreshAdapters();
		return;
	} 
	public SelectorAdapter(Activity a_) {
		super(a_);
		
		this.setMode(Mode.Single);
		return;
	} 
}
