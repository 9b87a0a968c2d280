/*
 * Describes a symbol of a given market kind, identified by a SymbolKey built from the kind and the
 * symbol string, where a blank symbol becomes "". equals and hashCode both use only that key, so
 * the two stay consistent in hash-based collections. Cloning gives the copy its own titles list,
 * header and update time.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.MarketCode;

import app.keys.SymbolKey;

import app.layout.DateUtils;

import app.locale.LocalizedText;

import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public final class Symbol extends ListenerRegistry {

  public final MarketCode kind;
  public final SymbolKey key;
  public ArrayList titles = new ArrayList();
  public LocalizedText header = new LocalizedText();
  public String colorHex = "#FFA0A0A0";
  public String label = null;
  public int sortOrder = 0;
  public Date updated = DateUtils.now();

  public Symbol(MarketCode kind) {
    this.kind = kind;
    this.key = new SymbolKey(this.kind, "");
  }

  public Symbol(MarketCode kind, String symbol) {
    this.kind = kind;
    this.key = new SymbolKey(this.kind, StringUtils.isBlank(symbol) ? "" : symbol);
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof Symbol && ((Symbol) o).key.equals(this.key);
  }

  @Override
  public final int hashCode() {
    return this.key.hashCode();
  }

  @Override
  public final Object clone() {
    Symbol symbol = (Symbol) super.clone();
    symbol.titles = new ArrayList();
    // The new list holds the same title objects, so only adding to or removing from the list is
    // independent.
    symbol.titles.addAll(this.titles);
    symbol.header = (LocalizedText) this.header.clone();
    symbol.updated = (Date) this.updated.clone();
    return symbol;
  }
}
