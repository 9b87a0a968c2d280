/*
 * Accumulates charge amounts per component code in a map, and keeps their running sum in total.
 * Getters read the "A" and "B" entries and the sum of everything else. Two tables are equal only
 * when both have the same non-NaN rate.
 */
package app.model3;

import app.base2.ListenerRegistry;

import java.util.HashMap;
import java.util.Set;

public final class ChargeTable extends ListenerRegistry {

  public double rate;
  public long total;
  public HashMap charges = new HashMap();

  @Override
  public final boolean equals(Object o) {
    if (o != null && o instanceof ChargeTable) {
      ChargeTable table = (ChargeTable) o;
      double rate = this.rate;
      if (!Double.isNaN(rate)) {
        double otherRate = table.rate;
        if (!Double.isNaN(otherRate) && rate == otherRate) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final Object clone() {
    ChargeTable clone = (ChargeTable) super.clone();
    // The clone gets a fresh map, so adding charges to it leaves the original's map unchanged.
    clone.charges = new HashMap();
    for (String key : (Set<String>) this.charges.keySet()) {
      clone.charges.put(key, (Long) this.charges.get(key));
    }
    return clone;
  }

  public final long getChargeA() {
    return this.charges.containsKey("A") ? (long)this.charges.get("A") : 0;
  }

  // sum of all charges except "A" and "B"
  public final long getOtherCharges() {
    long total = 0;
    for (String code : (Set<String>) this.charges.keySet()) {
      if (!code.equals("A") && !code.equals("B")) {
        // With charges {A: 5, B: 2, C: 4, D: 1}, the result is 4 + 1 = 5.
        total += this.charges.containsKey(code) ? (long)this.charges.get(code) : 0;
      }
    }
    return total;
  }

  public final long getChargeB() {
    return this.charges.containsKey("B") ? (long)this.charges.get("B") : 0;
  }

  public final void addCharge(long value, String component, boolean reset) {
    // A reset clears the map and total even when the value that follows is ignored.
    if (reset) {
      this.charges.clear();
      this.total = 0;
    }
    if (component == null || component.length() <= 0) {
      component = "FlagOther";
    }
    // Zero and negative values are dropped. Adding 5 and then 3 under "A" leaves A at 8 and total
    // at 8.
    if (value > 0) {
      total += value;
      synchronized (this.charges) {
        long sum = value + (this.charges.containsKey(component) ? (long) this.charges.get(component) : 0);
        this.charges.put(component, sum);
      }
    }
  }
}
