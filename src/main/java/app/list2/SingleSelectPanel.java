/*
 * One-column picker over CodeSet keys; both the labels and the selection results come from
 * SessionState.findFuturesOrder. setLeftItems replaces the list while dropping duplicates, then
 * runs updateSelection, which falls back to the first item when autoSelectFirst is on and no valid
 * selection exists. Picking a row stores it as selected and passes its looked-up ItemGroup to the
 * listener fragment. The right column never responds: its size is zero, it has no text, and no row
 * in it is ever enabled.
 */
package app.list2;

import app.base.BasePageFragment;

import android.app.Activity;
import android.view.View;

import app.select.Mode;
import app.select.SelectorView;

import market.CodeSet;
import market.ItemGroup;

import java.util.ArrayList;
import java.util.Collection;

import app.enums.CardColor;
import app.lang.Language;

import app.config.SessionState;

public final class SingleSelectPanel extends SelectorView {
  public final SessionState dataManager;

  public final ArrayList leftItems;
  public CodeSet selected;
  public boolean autoSelectFirst;
  public BasePageFragment listener;

  @Override
  public final void selectLeft(int index) {
    // Out-of-range indexes are ignored, so neither the selection nor the listener changes.
    if (index >= 0 && index < this.leftItems.size()) {
      this.selected = (CodeSet)this.leftItems.get(index);
      if (index >= 0) {
        CodeSet code = index < this.leftItems.size()
                ? (CodeSet)this.leftItems.get(index)
                : null;
        // The lookup result is passed on unchanged, including when it is null.
        ItemGroup item = this.dataManager.findFuturesOrder(code, true);
        // The listener fragment must implement SelectionListener, otherwise the cast throws
        // ClassCastException.
        if (this.listener != null) {
          ((SelectionListener)this.listener).onSelected(item);
        }
      }
    }
  }

  @Override
  public final String getLeftText(int index) {
    CodeSet code = index < this.leftItems.size() ? (CodeSet)this.leftItems.get(index) : null;
    ItemGroup entry = this.dataManager.findFuturesOrder(code, true);
    return entry != null ? entry.attributes.getText(settings.language, Language.English) : "";
  }

  @Override
  public final void selectRight(int index) {

  }

  @Override
  public final boolean isLeftEnabled(int index) {
    if (index < 0 || index >= this.leftItems.size()) return false;
    return ((CodeSet)this.leftItems.get(index)).equals(this.selected);
  }

  @Override
  public final boolean isRightEnabled(int index) {
    return false;
  }

  @Override
  public final void applyColors(CardColor colors) {
    // Unlike DoubleSelectPanel, a color change here also refreshes the adapters.
    super.applyColors(colors);
    super.refreshAdapters();
  }

  @Override
  public final String getRightText(int index) {
    return null;
  }

  @Override
  public final void refreshAdapters() {
    super.refreshAdapters();
  }

  public final void refreshView() {
    super.refreshAdapters();
  }

  @Override
  public final void onCancel(){

  }

  @Override
  public final void onItemTapped(View view) {

  }

  @Override
  public int getLeftSize() {
    return this.leftItems.size();
  }

  @Override
  public int getRightSize() {
    return 0;
  }

  @Override
  public float getLeftWidthRatio() {
    return 0.5F;
  }

  public SingleSelectPanel(Activity activity) {
    super(activity);
    this.listener = null;
    this.autoSelectFirst = true;
    this.selected = null;
    this.leftItems = new ArrayList();
    this.dataManager = SessionState.getInstance();
    this.setMode(Mode.Single);
  }

  public final void updateSelection(CodeSet code) {
    // A set code replaces the selection; a null or unset code keeps the current one.
    if (code != null && code.isSet()) this.selected = code;
    // With autoSelectFirst on, a missing or unset selection becomes the first item, or null when
    // the list is empty; for example, items [X, Y] with no selection give X. A set selection is
    // kept even if it is no longer in the list.
    if (this.autoSelectFirst) {
      if (this.selected == null || !this.selected.isSet()) {
        if (this.leftItems.size() > 0) {
          this.selected = (CodeSet)this.leftItems.get(0);
        } else {
          this.selected = null;
        }
      }
    }
  }

  public final void setLeftItems(ArrayList array) {
    // Clears and refills the list while holding its lock and skips duplicates by equals; a null or
    // empty array leaves the list empty, and each element must be a CodeSet or the cast throws.
    synchronized (this.leftItems) {
      this.leftItems.clear();
      if (array != null && array.size() > 0) {
        for (Object entry : (Collection)array) {
          if (this.leftItems.contains(entry)) continue;
          this.leftItems.add((CodeSet)entry);
        }
      }

    }
    // Passing null keeps any existing set selection across a list change, so only an unset
    // selection is replaced.
    this.updateSelection(null);
  }
}
