/*
 * Holds the live or delayed quote for one symbol: volume, a price derived from rawPrice divided by
 * scale, an auction flag, the last volume change and a price trend. Sentinels mark unset values:
 * Long.MIN_VALUE for volume, NaN for prices, and -32768 for the trend. Each update calls dispatch
 * only when its value changes.
 */
package app.model3;

import app.base2.ListenerRegistry;

import app.enums.AppSettingKey;

public final class Quote extends ListenerRegistry  {

  public final int symbolId;
  public final boolean delayed;

  public long volume = Long.MIN_VALUE;
  public double price = Double.NaN;
  public double rawPrice = Double.NaN;
  public int lastTrade = Integer.MIN_VALUE;
  public double scale = 1.0;
  public boolean auction = false;
  public double volumeChange = Double.NaN;
  public short priceTrend = -32768;

  public Quote(int symbolId, boolean delayed) {
    this.symbolId = symbolId;
    this.delayed = delayed;
    // The update methods run from the unset state, so the derived price, trend and auction flag
    // start out consistent with it.
    updateVolume(Long.MIN_VALUE);
    if (rawPrice != Double.NaN) {
      rawPrice = Double.NaN;
      updatePriceFromRaw();
      updatePrice(Double.NaN);
      updateAuction();
    }
    if (scale != 1.0) {
      scale = 1.0;
      updatePriceFromRaw();
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Quote) {
      Quote quote = (Quote) o;
      int symbolId = this.symbolId;
      // Live and delayed quotes for the same symbol are never equal, and a symbolId of
      // Integer.MIN_VALUE never matches.
      if (symbolId != Integer.MIN_VALUE && symbolId == quote.symbolId && delayed == quote.delayed) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final Object clone() {
    return (Quote) super.clone();
  }

  // trend is 1 when the stored raw price is above the given one, -1 when below, 0 otherwise
  public final void updatePrice(double rawPrice) {
    int trend = 0;
    double lastRawPrice = this.rawPrice;
    // NaN or a non-positive price on either side gives trend 0. For example, a stored 10.0 against
    // a given 12.0 gives -1. Only the trend is stored here, and it dispatches the Price key.
    if (!Double.isNaN(rawPrice) && !Double.isNaN(lastRawPrice) && rawPrice > 0.0 && lastRawPrice > 0.0) {
      if (lastRawPrice > rawPrice) {
        trend = 1;
      } else if (lastRawPrice < rawPrice) {
        trend = -1;
      }
    }
    if (this.priceTrend != trend) {
      this.priceTrend = (short) trend;
      dispatch(AppSettingKey.Price);
    }
  }

  public final void updateAuction() {
    boolean newAuction = false;
    // The quote is in auction when a known raw price is zero or below while volume is positive.
    if (!Double.isNaN(rawPrice) && rawPrice <= 0.0 && this.volume > 0) {
      newAuction = true;
    }
    if (auction != newAuction) {
      auction = newAuction;
      dispatch(AppSettingKey.IsAuction);
    }
  }

  public final void updatePriceFromRaw() {
    // With rawPrice 1234 and scale 100, the price is 12.34; NaN passes through.
    double newPrice = Double.isNaN(rawPrice) ? rawPrice : rawPrice / this.scale;
    if (price != newPrice) {
      price = newPrice;
      dispatch(AppSettingKey.Price);
    }
  }

  public final void updateVolume(long volume) {
    if (this.volume != volume) {
      double change = Double.NaN;
      long oldVolume = this.volume;
      // A change is computed only when both volumes are positive. For example, 1000 then 1500
      // gives 500; otherwise the change is NaN.
      if (oldVolume != Long.MIN_VALUE && oldVolume > 0 && volume != Long.MIN_VALUE && volume > 0) {
        change = volume - oldVolume;
      }
      this.volume = volume;
      // Recomputed here because the auction flag depends on volume.
      updateAuction();
      if (volumeChange != change) {
        volumeChange = change;
        dispatch(AppSettingKey.VolPrevChg);
      }
      dispatch(AppSettingKey.Volume);
    }
  }
}
