/*
 * Holds one price bar with open, high, low and close, plus value and volume. Each price is kept
 * both raw and divided by scale. Setting a raw price recomputes its scaled form, and dispatch is
 * called with that price's key only on change. Both constructors set scale to 1.0, so each scaled
 * price equals its raw price. Two candles are equal when they share a real id or a non-empty date.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

import app.layout.DateUtils;

import java.util.Date;

public final class Candle extends ListenerRegistry {

  public final int id;
  public final double scale;
  /**
   * Starts at the current time; the constructors copy a given time into this same Date object.
   */
  public Date date = DateUtils.now();
  public double open = Double.NaN;
  public double rawOpen = Double.NaN;
  public double high = Double.NaN;
  public double rawHigh = Double.NaN;
  public double low = Double.NaN;
  public double rawLow = Double.NaN;
  public double close = Double.NaN;
  public double rawClose = Double.NaN;
  public double value = Double.NaN;
  public double volume = Double.NaN;

  public Candle(Date date) {
    this.scale = 1.0;
    // Integer.MIN_VALUE marks a candle with no id, so equals can only match it by date.
    this.id = Integer.MIN_VALUE;
    // The time is copied, so later changes to the caller's Date do not affect this candle. A null
    // date throws NullPointerException.
    this.date.setTime(date.getTime());
  }

  public Candle(int id, Date date, double open, double high, double low, double close, double volume, double value) {
    this.scale = 1.0;
    this.id = id;
    // A null date keeps the construction time.
    if (date != null) {
      this.date.setTime(date.getTime());
    }
    setRawOpen(open);
    setRawHigh(high);
    setRawLow(low);
    setRawClose(close);
    setValue(value);
    setVolume(volume);
  }

  @Override
  public final boolean equals(Object o) {
    if (o != null && o instanceof Candle) {
      Candle candle = (Candle) o;
      int id = this.id;
      // An id match wins first; otherwise equal non-empty dates decide. For example, two candles
      // without ids at the same time are equal.
      return (id != Integer.MIN_VALUE && id == candle.id) || (!DateUtils.isEmpty(this.date) && this.date.equals(candle.date));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Equal candles may share only their id or only their date, so neither can feed the hash.
    return 0;
  }

  @Override
  public final Object clone() {
    Candle candle = (Candle) super.clone();
    // The clone gets its own Date, so setting the time on one candle does not move the other.
    candle.date = (Date) this.date.clone();
    return candle;
  }

  public final void updateClose() {
    // NaN passes through unchanged; otherwise the raw value is divided by scale, for example 250.0
    // with scale 100 gives 2.5. The other update methods follow the same rule.
    double close = Double.isNaN(this.rawClose) ? this.rawClose : this.rawClose / this.scale;
    if (this.close != close) {
      this.close = close;
      dispatch(AppSettingKey.Close);
    }
  }

  public final void setRawClose(double value) {
    if (this.rawClose != value) {
      this.rawClose = value;
      updateClose();
    }
  }

  public final void updateHigh() {
    double high = Double.isNaN(this.rawHigh) ? this.rawHigh : this.rawHigh / this.scale;
    if (this.high != high) {
      this.high = high;
      dispatch(AppSettingKey.High);
    }
  }

  public final void setRawHigh(double value) {
    if (this.rawHigh != value) {
      this.rawHigh = value;
      updateHigh();
    }
  }

  public final void updateLow() {
    double low = Double.isNaN(this.rawLow) ? this.rawLow : this.rawLow / this.scale;
    if (this.low != low) {
      this.low = low;
      dispatch(AppSettingKey.Low);
    }
  }

  public final void setRawLow(double value) {
    if (this.rawLow != value) {
      this.rawLow = value;
      updateLow();
    }
  }

  public final void updateOpen() {
    double open = Double.isNaN(this.rawOpen) ? this.rawOpen : this.rawOpen / this.scale;
    if (this.open != open) {
      this.open = open;
      dispatch(AppSettingKey.Open);
    }
  }

  public final void setRawOpen(double value) {
    if (this.rawOpen != value) {
      this.rawOpen = value;
      updateOpen();
    }
  }

  public final void setValue(double value) {
    if (this.value != value) {
      this.value = value;
      dispatch(AppSettingKey.Value);
    }
  }

  public final void setVolume(double value) {
    if (this.volume != value) {
      this.volume = value;
      dispatch(AppSettingKey.Volume);
    }
  }
}
