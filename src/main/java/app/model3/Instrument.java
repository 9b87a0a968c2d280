/*
 * Describes an instrument by id, with rank, ticker, name, publish date and long names per
 * language. Equality holds only when this id is positive and equals the other's id. Setting a long
 * name stores it in description and calls dispatch with LongName.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.layout.DateUtils;

import app.lang.Language;
import app.locale.LocalizedText;

import java.util.Date;

public final class Instrument extends ListenerRegistry  {

  public final int id;
  public int rank = Integer.MIN_VALUE;
  public String ticker = null;
  public String name = null;
  public Date publishDate = DateUtils.now();
  public LocalizedText description = new LocalizedText();

  public Instrument(int id) {
    this.id = id;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Instrument) {
      Instrument instrument = (Instrument) o;
      int id = this.id;
      if (id > 0 && instrument.id != Integer.MIN_VALUE && id == instrument.id) {
        return true;
      }
    }
    return false;
  }

  public final void setLongName(Language language, String text) {
    // Language.None and null text are ignored and dispatch nothing.
    if (language != Language.None && text != null) {
      this.description.put(language, text);
      dispatch(AppSettingKey.LongName);
    }
  }

  @Override
  public final Object clone() {
    Instrument instrument = (Instrument) super.clone();
    instrument.publishDate = (Date) this.publishDate.clone();
    // Both mutable members are cloned, so the copy can be edited without touching the original's
    // date or names.
    instrument.description = (LocalizedText) this.description.clone();
    return instrument;
  }
}
