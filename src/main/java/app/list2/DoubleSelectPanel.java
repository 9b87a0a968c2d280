/*
 * Two-column picker: the left column lists CodeSet keys, and choosing one fills the right column
 * with the PriceLevels entries found for that key in the shared SessionState. Lookups use
 * findCashOrder when useMonthMode is true and findTradeOrder otherwise, both for the left labels
 * and for the right list. selectedLeft and selectedRight hold the current pair, decide which rows
 * count as enabled, and the right one is passed to the OptionsFragment when an item is tapped.
 * restoreSelection seeds the pair from a saved entry and then rebuilds the right list through
 * selectLeft.
 */
package app.list2;

import android.app.Activity;
import android.view.View;

import app.select.Mode;
import app.select.SelectorView;

import market.CodeSet;
import market.EntryBook;
import market.PriceLevels;

import app.config.SessionState;

import app.options.OptionsFragment;

import app.enums.CardColor;
import app.lang.Language;

import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public final class DoubleSelectPanel extends SelectorView {
  public final SessionState dataManager;
  public OptionsFragment dialogFragment;
  public Boolean useMonthMode;

  public final ArrayList leftItems;
  public final ArrayList rightItems;
  public CodeSet selectedLeft;
  public PriceLevels selectedRight;

  @Override
  public final void selectRight(int index) {
    // An index at or past the end of the list clears the right selection.
    this.selectedRight = index < this.rightItems.size() ? (PriceLevels)this.rightItems.get(index) : null;
  }

  @Override
  public final void selectLeft(int index) {
    // A past-the-end index yields null, which selectLeft(CodeSet) ignores, so the lists and the
    // selections stay as they were before the adapters refresh.
    CodeSet code = index < this.leftItems.size() ? (CodeSet)this.leftItems.get(index) : null;
    this.selectLeft(code);
    super.refreshAdapters();
  }

  @Override
  public final boolean isLeftEnabled(int index) {
    // A row counts as enabled only when it is the current left selection; an out-of-range index is
    // never enabled.
    if (index < 0 || index >= this.leftItems.size()) return false;
    CodeSet item = (CodeSet)this.leftItems.get(index);
    return item.equals(this.selectedLeft);
  }

  @Override
  public final boolean isRightEnabled(int index) {
    if (index < 0 || index >= this.rightItems.size()) return false;
    PriceLevels entry = (PriceLevels)this.rightItems.get(index);
    return entry.equals(this.selectedRight);
  }

  @Override
  public final void applyColors(CardColor colors) {
    super.applyColors(colors);
  }

  @Override
  public final void onItemTapped(View view) {
    OptionsFragment dialog = this.dialogFragment;
    if (dialog != null) {

      // Closes the dialog if it is showing, then hands the current right selection to the
      // fragment, which may be null.
      PriceLevels entry = this.selectedRight != null ? this.selectedRight : null;
      if (dialog != null &&dialog.dialog != null && dialog.dialog.isShowing()) dialog.dialog.dismiss();
      dialog.selectChain(entry);
    }
  }

  @Override
  public final String getLeftText(int index) {
    CodeSet code = index < this.leftItems.size() ? (CodeSet)this.leftItems.get(index) : null;
    // Uses the same mode-dependent lookup as selectLeft and shows an empty string when nothing is
    // found.
    EntryBook entry = this.useMonthMode ? this.dataManager.findCashOrder(code, false) : this.dataManager.findTradeOrder(code, false);

    return entry != null ? entry.attributes.getText(settings.language, Language.English) : "";
  }

  @Override
  public final String getRightText(int index) {
    PriceLevels entry = index < this.rightItems.size() ? (PriceLevels)this.rightItems.get(index) : null;
    // The date is formatted with DateYMD when the entry is inverted and with YearMth otherwise; a
    // past-the-end index shows an empty string.
    return entry != null ? ValueFormatter.formatDate(entry.inverted ? QuoteField.DateYMD : QuoteField.YearMth, entry.date) : "";
  }

  @Override
  public final void onCancel() {
    OptionsFragment dialog = this.dialogFragment;
    if (dialog != null) {
      if (dialog != null && dialog.dialog != null && dialog.dialog.isShowing()) dialog.dialog.dismiss();
    }
  }

  public final void selectLeft(CodeSet code) {
    // A null or unset code is ignored entirely: both lists and both selections stay untouched and
    // no refresh happens.
    if (code != null && code.isSet()) {
      EntryBook entry;
      ArrayList contracts = null;
      if (this.useMonthMode) {
        entry = this.dataManager.findCashOrder(code, false);
      } else {
        entry = this.dataManager.findTradeOrder(code, false);
      }
      if (entry != null) contracts = entry.entries;

      this.selectedLeft = code;
      // The right list is cleared and refilled while its own lock is held, so other code that
      // synchronizes on rightItems sees either the old list or the complete new one.
      synchronized (this.rightItems) {
        if (this.rightItems.size() > 0) this.rightItems.clear();

        if (contracts != null && contracts.size() > 0) {
          ArrayList newList = new ArrayList();
          Iterator iterator = contracts.iterator();
          while (iterator.hasNext()) {
            PriceLevels next = (PriceLevels)iterator.next();
            // Skips entries already added (by equals) and entries flagged updated; for example,
            // contracts [A, B, A, C(updated)] become [A, B].
            if (newList.contains(next) || next.updated) continue;
            newList.add(next);
          }
          this.rightItems.addAll(newList);
        }
      }

      // A right selection missing from the new list moves to the first entry, or to null when the
      // list is empty; a null selection stays null.
      if (this.selectedRight != null && !this.rightItems.contains(this.selectedRight)) this.selectedRight = this.rightItems.size() > 0 ? (PriceLevels)this.rightItems.get(0) : null;
      super.refreshAdapters();
    }
  }

  @Override
  public int getLeftSize() {
    return this.leftItems.size();
  }

  @Override
  public int getRightSize() {
    return this.rightItems.size();
  }

  @Override
  public float getLeftWidthRatio() {
    // Returns 0.7 when the static SelectorView.useTc flag is set and 0.5 otherwise.
    return SelectorView.useTc ? 0.7F : 0.5F;
  }

  public DoubleSelectPanel(Activity activity) {
    super(activity);
    this.useMonthMode = false;
    this.dialogFragment = null;
    this.selectedLeft = null;
    this.selectedRight = null;

    this.leftItems = new ArrayList<>();
    this.rightItems = new ArrayList<>();
    // SessionState is fetched once here and shared by every lookup; both lists start empty and
    // nothing is selected.
    this.dataManager = SessionState.getInstance();

    this.setMode(Mode.Double);
  }

  @Override
  public final void refreshAdapters() {
    super.refreshAdapters();
  }

  public final void refreshView() {
    super.refreshAdapters();
  }

  public final void restoreSelection(PriceLevels item) {
    CodeSet code = null;
    ArrayList array = this.leftItems;

    // The saved pair is restored only while its key is still among the left items; otherwise the
    // earlier left selection is kept, or the first left item if there was none.
    if (item != null && array.contains(item.key)) {
      code = item.key;
      this.selectedLeft = code;
      this.selectedRight = item;
    }
    if (this.selectedLeft == null) this.selectedLeft = array.size() > 0 ? (CodeSet)array.get(0) : null;
    // Rebuilding the right list can replace a restored right entry with the first entry, for
    // example when the restored entry is flagged updated and is filtered out.
    this.selectLeft(this.selectedLeft);
  }
}
