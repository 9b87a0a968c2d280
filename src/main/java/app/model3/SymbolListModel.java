/*
 * Keeps a committed symbol list and an editable copy: edits go to editingList, and syncLists then
 * either commits them into symbolList or drops them. Mutators lock the list they touch, skip
 * entries that MarketUtils.isSameSymbol matches to one already present, and call dispatch with
 * SymbolList or EditingList only when something changed and only after the lock is released.
 * syncLists takes the model, symbolList and editingList monitors in that order, so other code
 * holding more than one of them should take them in the same order.
 */
package app.model3;

import app.base2.ListenerRegistry;
import app.enums.AppSettingKey;
import app.keys.CodedText;
import app.util.MarketUtils;

import app.locale.LocalizedText;
import app.text.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public final class SymbolListModel extends ListenerRegistry {

	@NotNull public final String symbolName;
	public final int symbolType;
	@NotNull public final CodedText symbolKey;
	@NotNull public LocalizedText undoStack;
	@NotNull public ArrayList<String> symbolList, editingList;
	@NotNull public HashMap<String, String> symbolIndex;

	//region ctor
	public SymbolListModel(String name, int type) {
		symbolKey = new CodedText(name, type);
		symbolName = symbolKey.text;
		symbolType = symbolKey.kind;
		//
		undoStack = new LocalizedText();
		symbolList = new ArrayList<>();
		editingList = new ArrayList<>();
		symbolIndex = new HashMap<>();
	}//endregion

	//region overrides
	@Override
	public final Object clone() {
		// The clone gets new lists and a new map holding the same strings, so later adds or
		// removes on one model leave the other unchanged.
		SymbolListModel object = ( (SymbolListModel) super.clone() );
		object.undoStack = (LocalizedText) this.undoStack.clone();
		object.symbolList = new ArrayList<>(this.symbolList);
		object.editingList = new ArrayList<>(this.editingList);
		object.symbolIndex = new HashMap<>(this.symbolIndex);
		return object;
	}

	@Override
	public final boolean equals(@Nullable Object that) {
		boolean bool = false;
		if (that instanceof SymbolListModel) {
			SymbolListModel other = (SymbolListModel) that;
			// Needs equal symbol keys and the other model's key to report isValid.
			if (other.symbolKey.equals(symbolKey) && other.symbolKey.isValid())
				bool = true;
		}
		return bool;
	}
	//endregion

	//region utilities
	public final void addSymbol(String _symbol) {
		boolean isUpdated = false;
		synchronized (symbolList) {
			// Empty or already-present symbols are ignored; isFull is not checked here.
			if (!StringUtils.isEmpty(_symbol)) {
				Boolean isMatched = false;
				for (String target : symbolList) {
					if (MarketUtils.isSameSymbol(target, _symbol)) {
						isMatched = true;
						break;
					}
				}
				if (!isMatched) {
					symbolList.add(_symbol);
					isUpdated = true;
				}
			}
		}
		//
		if (isUpdated) {
			dispatch(AppSettingKey.SymbolList);
		}
	}

	public final void setList(ArrayList<String> _list, boolean isEditMode) {
		// Replaces the chosen list with _list minus entries that match an earlier one; a null or
		// empty _list just clears it.
		ArrayList<String> listPicked = isEditMode ? editingList : symbolList;
		boolean isUpdated = false;
		synchronized (listPicked) {
			// Clearing a non-empty list counts as an update on its own, so setting the same
			// content again still dispatches.
			if (listPicked.size() > 0) {
				listPicked.clear();
				isUpdated = true;
			}

			//
			if ((_list != null) && (_list.size() > 0))  {
				for (String _symbol : _list) {
					Boolean isInList = false;
					for (String target : listPicked) {
						if (MarketUtils.isSameSymbol(target, _symbol)) {
							isInList = true;
							break;
						}
					}
					if (!isInList) {
						listPicked.add(_symbol);
						isUpdated = true;
					}
				}
			}
		}
		//
		if (isUpdated) {
			dispatch(isEditMode ? AppSettingKey.EditingList : AppSettingKey.SymbolList);
		}
	}


	public final void syncLists(boolean restore) {
		boolean updated = false;
		// Locks the model and both lists, so it excludes code that locks the model or a single list.
		synchronized (this) {
		synchronized (symbolList) {
		synchronized (editingList) {
			// Compares position by position with String.equals, not isSameSymbol.
			boolean equal = ( symbolList.size() == editingList.size() );
			if (equal) {
				for (int index = 0; (index < symbolList.size()) && equal; index++) {
					equal &= (symbolList.get(index).equals(editingList.get(index)));
				}
			}

			//
			if (!equal) {
				// restore copies symbolList over editingList, dropping edits without a dispatch;
				// otherwise editingList is committed and SymbolList is dispatched.
				if (restore) {
					editingList.clear();
					editingList.addAll(symbolList);
				}
				else {
					symbolList.clear();
					symbolList.addAll(editingList);
				}
				updated = true;
			}
		}
		}
		}
		//
		if (!restore && updated)
			this.dispatch(AppSettingKey.SymbolList);
	}

	@SuppressWarnings("unused")
	public final boolean isFull() {
		// Counts only committed entries; 20 or more means full.
		return symbolList.size() >= 20;
	}

	public final boolean containsSymbol(String _symbol) {
		Boolean isMatched = false;
		if (!StringUtils.isEmpty(_symbol)) {
			synchronized (symbolList) {
				for (String target : symbolList) {
					if (MarketUtils.isSameSymbol(target, _symbol)) {
						isMatched = true;
						break;
					}
				}
			}
		}
		return isMatched;
	}

	@SuppressWarnings("WeakerAccess")
	public final void moveItem(int oldPos, int newPos) {
		// Negative or equal positions are rejected, and only editingList is ever moved.
		if ((oldPos == Integer.MIN_VALUE) || (oldPos < 0) || (newPos == Integer.MIN_VALUE) || (newPos < 0)
				|| (oldPos == newPos))
			return;

		boolean isUpdated = false;
		synchronized (editingList) {
			if (oldPos < editingList.size()) { // edit mode.
				String symbol = editingList.get(oldPos);
				editingList.remove(oldPos);
				// Example: in [A,B,C], moving 0 to 2 removes A to give [B,C]; 2 is not below size
				// 2, so A is appended, giving [B,C,A].
				if (newPos < editingList.size())
					editingList.add(newPos, symbol); // Insert.
				else
					editingList.add(symbol); // Append.
				isUpdated = true;
			}
		}
		//
		if (isUpdated)
			dispatch(AppSettingKey.EditingList);
	}

	public final void removeSymbol(@Nullable String _symbol, boolean isEditMode) {
		if (StringUtils.isEmpty(_symbol))
			return;

		boolean isUpdated = false;
		ArrayList<String> listPicked = isEditMode ? editingList : symbolList;

		synchronized (listPicked) {
			Boolean isMatched = false;
			int selectedIndex = -1;
			// Only the first matching entry is removed.
			for (int index = 0; index < listPicked.size(); index++) {
				String target = listPicked.get(index);
				if (MarketUtils.isSameSymbol(target, _symbol)) {
					isMatched = true;
					selectedIndex = index;
					break;
				}
			}
			if (isMatched && (selectedIndex > -1)) {
				listPicked.remove(selectedIndex);
				isUpdated = true;
			}
		}

		if (isUpdated) {
			dispatch(isEditMode ? AppSettingKey.EditingList : AppSettingKey.SymbolList);
		}
	}
	//endregion
}
