/*
 * Holds a market snapshot for one instrument: bid, ask, last, vwap and day range start as NaN. It
 * also keeps lists of alerts, news, events and ratings, plus point lists and volume bounds.
 */
package app.model3;

import app.base2.ListenerRegistry;

import java.util.ArrayList;

public final class Fundamentals extends ListenerRegistry  {

  public ArrayList alerts = new ArrayList();
  public ArrayList news = new ArrayList();
  public ArrayList events = new ArrayList();
  public ArrayList ratings = new ArrayList();
  public double bid = Double.NaN;
  public double ask = Double.NaN;
  public double last = Double.NaN;
  public double vwap = Double.NaN;
  public double dayHigh = Double.NaN;
  public double dayLow = Double.NaN;
  public int flags = Integer.MIN_VALUE;

  @Override
  public final Object clone() {
    Fundamentals fundamentals = (Fundamentals) super.clone();
    fundamentals.alerts = new ArrayList();
    // Each alert is cloned, so the copy's alerts have their own Dates. The news, events and
    // ratings lists are new lists holding the same elements.
    for (Alert alert : (ArrayList<Alert>) this.alerts) {
      fundamentals.alerts.add((Alert) alert.clone());
    }
    fundamentals.news = new ArrayList(this.news);
    fundamentals.events = new ArrayList(this.events);
    fundamentals.ratings = new ArrayList(this.ratings);
    return fundamentals;
  }

  /**
   * Declared final, so clone cannot give the copy a new list here.
   */
  public final ArrayList fundFlowPoints = new ArrayList();

  public final ArrayList turnoverPoints = new ArrayList();

  public double maxVolume = Double.NaN;

  public double minVolume = Double.NaN;
}
